/*
 * Describes a several-word scoring level with required letters. It builds on JuegoPalabras, which
 * starts with an empty ordered word map, and fixes the goal type to PALABRAS_LETRAS_OBLIGATORIAS.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego de TIPO JuegoPalabras con letras obligatorias
 */
public class JuegoPalabrasLetrasObligatorias extends JuegoPalabras {
    /**
     * Public field, also exposed through the getter and setter.
     */
    public List<Character> letrasObligatorias;

    /**
     * puntuacionMinima is passed after starsMinPoints and forwarded to JuegoPalabras as its second
     * argument.
     */
    public JuegoPalabrasLetrasObligatorias(String identificador, List<Character> letrasObligatorias,
                                           int dificultad, List<Character> letras, List<Casilla> casillas,
                                           int tiempoMaximo, List<String> palabrasValidas,
                                           Integer[] starsMinPoints, int puntuacionMinima, int background) {
        super(identificador, puntuacionMinima, dificultad, letras, casillas, tiempoMaximo, palabrasValidas,
                starsMinPoints, TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS, background);
        this.letrasObligatorias = letrasObligatorias;
    }

    public List<Character> getLetrasObligatorias() {
        return letrasObligatorias;
    }

    public void setLetrasObligatorias(List<Character> letrasObligatorias) {
        this.letrasObligatorias = letrasObligatorias;
    }
}
