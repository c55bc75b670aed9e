/*
 * Three grade levels, each tied to an integer code, with a lookup from that code back to the
 * constant.
 */
package com.lorrezo.infinitywords.model;

public enum Nota {
    A (0),
    A_PLUS (1),
    A_PLUS_PLUS (2);

    private int type;

    Nota(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Overloads the generated valueOf(String). Codes 0 to 2 map to A, A_PLUS and A_PLUS_PLUS, and
     * any other value, such as -1 or 7, falls back to A instead of throwing.
     */
    public static Nota valueOf(int num) {
        Nota nota;
        switch( num ){
            case 0: nota = A;
                break;
            case 1: nota = A_PLUS;
                break;
            case 2: nota = A_PLUS_PLUS;
                break;
            default :
                nota = A;
                break;
        }
        return nota;
    }

}
