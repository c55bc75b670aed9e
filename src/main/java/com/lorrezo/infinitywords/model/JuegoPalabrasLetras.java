/*
 * Describes a several-word scoring level where each word needs a minimum number of letters. It
 * reuses JuegoPalabras for the score goal and the word list, and fixes the goal type to
 * PALABRAS_LETRAS.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego de TIPO JuegoPalabras con letras minimas por palabras
 */
public class JuegoPalabrasLetras extends JuegoPalabras {
    private int letrasMinimas;

    /**
     * Note the order: puntuacionMinima comes after starsMinPoints here, while JuegoPalabras takes
     * it as its second argument.
     */
    public JuegoPalabrasLetras(String identificador, int letrasMinimas, int dificultad,
                               List<Character> letras, List<Casilla> casillas, int tiempoMaximo,
                               List<String> palabrasValidas, Integer[] starsMinPoints,
                               int puntuacionMinima, int background) {
        super(identificador, puntuacionMinima, dificultad, letras, casillas,
                tiempoMaximo, palabrasValidas, starsMinPoints, TipoJuego.PALABRAS_LETRAS, background);
        this.letrasMinimas = letrasMinimas;
    }

    public int getLetrasMinimas() {
        return letrasMinimas;
    }

    public void setLetrasMinimas(int letrasMinimas) {
        this.letrasMinimas = letrasMinimas;
    }
}
