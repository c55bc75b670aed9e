package com.lorrezo.infinitywords.model;

/**
 * Representa una casilla en el tablero
 */
public class Casilla {
    /**
     * Posicion en el tablero de la casilla
     */
    private int posicion;
    /**
     * Letter placed in the square; it is null until setCharacter is called.
     */
    private Character character;
    /**
     * multiplicando en propiedad de la casilla
     * 1 = x1; 2 = x2; etc..
     */
    private int multiplicando;

    /**
     * Only position and multiplier are set; the square starts with no letter.
     */
    public Casilla(int posicion, int multiplicando) {
        this.multiplicando = multiplicando;
        this.posicion = posicion;
    }

    public Character getCharacter() {
        return character;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public int getMultiplicando() {
        return multiplicando;
    }

    public void setMultiplicando(int multiplicando) {
        this.multiplicando = multiplicando;
    }
}
