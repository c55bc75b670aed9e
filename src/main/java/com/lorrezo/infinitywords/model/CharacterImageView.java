/*
 * Ties a tile's view to its letter; Board.getFirstCharacterFree treats a null letter as an empty
 * tile.
 */
package com.lorrezo.infinitywords.model;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image of a letter tile. The letter is null while it stands on the board.
 */
public class CharacterImageView extends ImageView {

    private Character character;

    public CharacterImageView(Context context, Character character) {
        super(context);
        this.character = character;
    }

    public Character getCharacter() {
        return character;
    }

    /**
     * Null marks the letter as laid on the board; setting a letter back refills the tile.
     */
    public void setCharacter(Character character) {
        this.character = character;
    }
}
