/*
 * Describes a single-word level that needs a minimum score. It fixes the goal type to
 * PALABRA_PUNTOS and keeps that minimum beside the shared level data.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego de una palabra con puntos min
 * <obj>Palabra de *min* puntos *</obj>
 */
public class JuegoPalabraPuntos extends Juego{
    /**
     * Puntuacion minima para alcanzar el objetivo
     */
    private int puntuacionMinima;

    /**
     * The minimum score is the second argument, right after the identifier, and is stored only
     * here rather than passed to Juego.
     */
    public JuegoPalabraPuntos(String identificador,int puntuacionMinima, int dificultad,
                              List<Character> letras, List<Casilla> casillas, int tiempoMaximo,
                              List<String> palabrasValidas, Integer[] starsMinPoints, int background) {
        super(identificador, TipoJuego.PALABRA_PUNTOS, dificultad, letras, casillas, tiempoMaximo,
                palabrasValidas, starsMinPoints, background);
        this.puntuacionMinima = puntuacionMinima;
    }

    public int getPuntuacionMinima() {
        return puntuacionMinima;
    }

    public void setPuntuacionMinima(int puntuacionMinima) {
        this.puntuacionMinima = puntuacionMinima;
    }
}
