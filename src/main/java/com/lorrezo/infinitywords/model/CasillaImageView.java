/*
 * Ties a square's view to its Casilla, where Board reads the laid letter and the multiplier.
 */
package com.lorrezo.infinitywords.model;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image of a board square that keeps the Casilla it shows.
 */
public class CasillaImageView extends ImageView {

    private Casilla casilla;

    public CasillaImageView(Context context, Casilla casilla) {
        super(context);
        this.casilla = casilla;
    }

    public Casilla getCasilla() {
        return casilla;
    }
}
