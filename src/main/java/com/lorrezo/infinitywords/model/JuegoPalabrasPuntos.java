/*
 * Describes a several-word level whose only goal is reaching a total score. It adds no fields and
 * only fixes the goal type to PALABRAS_PUNTOS.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

public class JuegoPalabrasPuntos extends JuegoPalabras {
    public JuegoPalabrasPuntos(String identificador, int puntuacionMinima, int dificultad,
                               List<Character> letras, List<Casilla> casillas, int tiempoMaximo,
                               List<String> palabrasValidas, Integer[] starsMinPoints, int background) {
        super(identificador, puntuacionMinima, dificultad, letras, casillas, tiempoMaximo,
                palabrasValidas, starsMinPoints, TipoJuego.PALABRAS_PUNTOS, background);
    }
}
