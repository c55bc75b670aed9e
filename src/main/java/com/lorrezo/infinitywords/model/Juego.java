/*
 * Holds the shared data of one level: its goal type, letters, board cells, time limit, accepted
 * words, star thresholds, background and ad provider. The class is abstract. Each subclass
 * constructor fixes the goal type and adds the fields its goal needs, such as a minimum score or
 * required letters. TipoJuego gives each goal type a numeric id, and its valueOf(int) turns such
 * an id back into a constant.
 */
package com.lorrezo.infinitywords.model;

import java.util.List;

/**
 * Juego con su tipo de objetivos
 * <obj>[tipo]Juego</obj>
 */
public abstract class Juego {
    /**
     * Ids run from 1 to 7 in declaration order; when a type is added, the switch in valueOf(int)
     * has to gain a matching case.
     */
    public enum TipoJuego {
        PALABRA_PUNTOS(1),
        PALABRA_LETRAS(2),
        PALABRAS_PUNTOS(3),
        PALABRA_PISTA(4),
        PALABRA_LETRAS_OBLIGATORIAS(5),
        PALABRAS_LETRAS(6),
        PALABRAS_LETRAS_OBLIGATORIAS(7);
        private int id;

        private TipoJuego(int id) {
            this.id = id;
        }

        /**
         * Overloads the enum's built-in valueOf(String). Any id outside 1 to 7 returns null, so
         * callers must check the result before using it.
         */
        public static TipoJuego valueOf(int id) {
            TipoJuego tipo = null;
            switch (id) {
                case 1:
                    tipo = PALABRA_PUNTOS;
                    break;
                case 2:
                    tipo = PALABRA_LETRAS;
                    break;
                case 3:
                    tipo = PALABRAS_PUNTOS;
                    break;
                case 4:
                    tipo = PALABRA_PISTA;
                    break;
                case 5:
                    tipo = PALABRA_LETRAS_OBLIGATORIAS;
                    break;
                case 6:
                    tipo = PALABRAS_LETRAS;
                    break;
                case 7:
                    tipo = PALABRAS_LETRAS_OBLIGATORIAS;
                    break;

            }
            return tipo;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Tipo de juego que se va a utilizar para este nivel
     */
    private TipoJuego tipo;
    /**
     * Identificador del juego
     */
    private String identificador;
    /**
     * Rango de dificultad
     */
    private int dificultad;
    /**
     * Listado de caracteres en los circulos de letras
     */
    private List<Character> letras;
    /**
     * Listado de casillas del juego (palabra a realizar)
     * Incluyendo los puntos multiplicadores
     */
    private List<Casilla> casillas;
    /**
     * Tiempo maximo para realizar la operacion solicitada
     */
    private int tiempoMaximo;
    /**
     * Listado de palabras validas para realizar la operacion solicitada
     */
    private List<String> palabrasValidas;
    /**
     * Standares para evaluar como son las estrellas del juego
     */
    private Integer[] starsMinPoints = new Integer[3];

    /**
     * Identificador del background que se esta utilizando para el juego
     */
    private int background;

    /**
     * Proveedor de anuncios
     */
    private AdsProvider adsProvider;


    /**
     * Stores each argument as given, keeping lists and arrays by reference, so changes made later
     * through the caller's lists show up here as well.
     */
    protected Juego(String identificador, TipoJuego tipo, int dificultad, List<Character> letras,
                    List<Casilla> casillas, int tiempoMaximo, List<String> palabrasValidas,
                    Integer[] starsMinPoints, int background) {
        this.tipo = tipo;
        this.identificador = identificador;
        this.dificultad = dificultad;
        this.letras = letras;
        this.casillas = casillas;
        this.tiempoMaximo = tiempoMaximo;
        this.palabrasValidas = palabrasValidas;
        // Replaces the default three-slot array with the caller's array, so its length is whatever
        // the caller passed.
        this.starsMinPoints = starsMinPoints;
        this.background = background;
        // Every level starts with ADMOB; setAdsProvider is the only way to change it.
        adsProvider = AdsProvider.ADMOB;
    }

    public String getIdentificador() {
        return identificador;
    }


    public int getDificultad() {
        return dificultad;
    }

    public void setDificultad(int dificultad) {
        this.dificultad = dificultad;
    }

    public List<Character> getLetras() {
        return letras;
    }

    public void setLetras(List<Character> letras) {
        this.letras = letras;
    }

    public List<Casilla> getCasillas() {
        return casillas;
    }

    public void setCasillas(List<Casilla> casillas) {
        this.casillas = casillas;
    }

    public int getTiempoMaximo() {
        return tiempoMaximo;
    }

    public void setTiempoMaximo(int tiempoMaximo) {
        this.tiempoMaximo = tiempoMaximo;
    }

    public List<String> getPalabrasValidas() {
        return palabrasValidas;
    }

    public void setPalabrasValidas(List<String> palabrasValidas) {
        this.palabrasValidas = palabrasValidas;
    }

    /**
     * Returns the stored array itself, so writing into it changes this level's thresholds.
     */
    public Integer[] getStarsMinPoints() {
        return starsMinPoints;
    }

    public void setStarsMinPoints(Integer[] starsMinPoints) {
        this.starsMinPoints = starsMinPoints;
    }

    /**
     * Set by each subclass constructor. setTipo can change it later without changing the subclass,
     * so the two can then disagree.
     */
    public TipoJuego getTipo() {
        return tipo;
    }

    public void setTipo(TipoJuego tipo) {
        this.tipo = tipo;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public AdsProvider getAdsProvider() {
        return adsProvider;
    }

    public void setAdsProvider(AdsProvider adsProvider) {
        this.adsProvider = adsProvider;
    }
}
