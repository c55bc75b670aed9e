/*
 * Keeps a level's squares and letter tiles as two ordered lists and scores letters laid on the
 * squares. A square holds its letter in its Casilla, and a tile's letter becomes null while that
 * letter stands on the board, so the two lists together show where every letter is.
 * getFirstCasillaFree and getFirstCharacterFree give the next empty slot on each side when a
 * letter moves. Both scoring methods go through getValor and multiply each letter's value by its
 * square's multiplier.
 */
package com.lorrezo.infinitywords.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Squares and letter tiles of the level on screen, in the order they were added.
 */
public class Board {

    /**
     * Valor de cada letra, de la a a la z, sin distinguir mayusculas; la ñ vale 8.
     */
    private static final int[] VALORES = {1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10};
    /**
     * 'ñ' lies outside the a..z range of VALORES, so getValor checks for it before indexing the
     * table.
     */
    private static final int VALOR_ENHE = 8;

    /**
     * List order is board order: getPoints pairs the word's i-th letter with the i-th square.
     */
    private List<CasillaImageView> casillas = new LinkedList<CasillaImageView>();
    private List<CharacterImageView> characters = new LinkedList<CharacterImageView>();

    public List<CasillaImageView> getCasillas() {
        return casillas;
    }

    public List<CharacterImageView> getCharacters() {
        return characters;
    }

    /**
     * Replaces the list itself, so getFirstCharacterFree afterwards scans whatever list was passed
     * here.
     */
    public void setCharacters(List<CharacterImageView> characters) {
        this.characters = characters;
    }

    /**
     * First square without a letter, or null when all are filled.
     */
    public CasillaImageView getFirstCasillaFree() {
        for (CasillaImageView casilla : casillas) {
            if (casilla.getCasilla().getCharacter() == null) {
                return casilla;
            }
        }
        return null;
    }

    /**
     * First tile whose letter is on the board, or null when every tile holds its letter.
     */
    public CharacterImageView getFirstCharacterFree() {
        for (CharacterImageView character : characters) {
            if (character.getCharacter() == null) {
                return character;
            }
        }
        return null;
    }

    /**
     * Each letter on the board times the multiplier of its square, summed.
     */
    public int getTotalPoints() {
        int total = 0;
        for (CasillaImageView casilla : casillas) {
            Character character = casilla.getCasilla().getCharacter();
            if (character != null) {
                // With m, a, r valued 3, 1, 1 on squares x1, x2, x4, "ram" gives 1×1 + 1×2 + 3×4 =
                // 15 and "mar" gives 3×1 + 1×2 + 1×4 = 9.
                total += getValor(character) * casilla.getCasilla().getMultiplicando();
            }
        }
        return total;
    }

    /**
     * Points the word would make laid on the board from the first square on.
     */
    public int getPoints(String word) {
        int total = 0;
        // The shorter of word and board bounds the loop: letters past the last square add nothing,
        // and an empty word or an empty board scores 0.
        for (int i = 0; i < word.length() && i < casillas.size(); i++) {
            total += getValor(word.charAt(i)) * casillas.get(i).getCasilla().getMultiplicando();
        }
        return total;
    }

    private static int getValor(char letra) {
        // Lowering first lets 'M' and 'm' share one entry and makes 'Ñ' match 'ñ'.
        char minuscula = Character.toLowerCase(letra);
        if (minuscula == 'ñ') {
            return VALOR_ENHE;
        }
        if (minuscula >= 'a' && minuscula <= 'z') {
            return VALORES[minuscula - 'a'];
        }
        // Digits, accented vowels and any other character score 0 rather than failing.
        return 0;
    }
}
