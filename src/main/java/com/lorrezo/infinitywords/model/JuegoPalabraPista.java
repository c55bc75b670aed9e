/*
 * Describes a single-word level that shows a clue string. It fixes the goal type to PALABRA_PISTA
 * and stores the clue next to the shared level data.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego de una palabra con una pista en letras mezcladas
 * <obj>Palabra de [pista]</obj>
 */
public class JuegoPalabraPista extends Juego {
    private String pista;

    public JuegoPalabraPista(String identificador, String pista, int dificultad,
                             List<Character> letras, List<Casilla> casillas, int tiempoMaximo,
                             List<String> palabrasValidas, Integer[] starsMinPoints, int background) {
        super(identificador, TipoJuego.PALABRA_PISTA, dificultad, letras, casillas, tiempoMaximo,
                palabrasValidas, starsMinPoints, background);
        // The clue is stored as given, with no check for null.
        this.pista = pista;
    }

    public String getPista() {
        return pista;
    }

    public void setPista(String pista) {
        this.pista = pista;
    }
}
