package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego de una palabra con letras min
 * <obj>Palabra de</obj>
 * <obj>[letras_min] letras</obj>
 */
public class JuegoPalabraLetras extends Juego {
    /**
     * Letras minimas que debe tener la palabra
     */
    private int letrasMinimas;

    /**
     * The type is always PALABRA_LETRAS. letrasMinimas comes second, before dificultad, and both
     * are int, so swapping them still compiles.
     */
    public JuegoPalabraLetras(String identificador, int letrasMinimas, int dificultad,
                              List<Character> letras, List<Casilla> casillas, int tiempoMaximo,
                              List<String> palabrasValidas, Integer[] starsMinPoints, int background) {
        super(identificador, TipoJuego.PALABRA_LETRAS, dificultad, letras, casillas,
                tiempoMaximo, palabrasValidas, starsMinPoints, background);
        this.letrasMinimas = letrasMinimas;
    }

    public int getLetrasMinimas() {
        return letrasMinimas;
    }

    public void setLetrasMinimas(int letrasMinimas) {
        this.letrasMinimas = letrasMinimas;
    }
}
