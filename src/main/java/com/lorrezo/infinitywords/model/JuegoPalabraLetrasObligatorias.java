/*
 * Describes a single-word level whose word must include the given required letters. It fixes the
 * goal type to PALABRA_LETRAS_OBLIGATORIAS and keeps those letters alongside the shared level
 * data.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego de una palabra con letras obligatorias
 * <obj>Buscar palabras que contengan</obj>
 * <obj>[letras obligatorias]</obj>
 */
public class JuegoPalabraLetrasObligatorias extends Juego {
    /**
     * Public, and also reachable through the getter and setter, so it can be replaced from outside
     * either way.
     */
    public List<Character> letrasObligatorias;

    public JuegoPalabraLetrasObligatorias(String identificador, List<Character> letrasObligatorias,
                                         int dificultad, List<Character> letras, List<Casilla> casillas,
                                         int tiempoMaximo, List<String> palabrasValidas,
                                         Integer[] starsMinPoints, int background) {
        super(identificador, TipoJuego.PALABRA_LETRAS_OBLIGATORIAS, dificultad, letras, casillas,
                tiempoMaximo, palabrasValidas, starsMinPoints, background);
        this.letrasObligatorias = letrasObligatorias;
    }

    public List<Character> getLetrasObligatorias() {
        return letrasObligatorias;
    }

    public void setLetrasObligatorias(List<Character> letrasObligatorias) {
        this.letrasObligatorias = letrasObligatorias;
    }
}
