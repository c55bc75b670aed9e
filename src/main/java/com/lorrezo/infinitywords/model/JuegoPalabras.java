package com.lorrezo.infinitywords.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Juego de una o varias palabras con puntos min
 * <obj>Realizar *min* puntos</obj>
 */
public class JuegoPalabras extends  Juego{
    /**
     * Puntuacion minima para alcanzar el objetivo
     */
    private int puntuacionMinima;
    /**
     * Listado de palabras en el nivel
     * <String, Integer>: <palabra,puntos>
     * Ordenadas por su registro de entrada
     */
    private Map<String, Integer> listaPalabras;

    /**
     * The type comes from the caller, so this class serves several types. Each game starts with an
     * empty word map that keeps insertion order.
     */
    public JuegoPalabras(String identificador, int puntuacionMinima, int dificultad, List<Character> letras,
                         List<Casilla> casillas, int tiempoMaximo, List<String> palabrasValidas,
                         Integer[] starsMinPoints, TipoJuego tipoJuego, int background) {
        super(identificador, tipoJuego, dificultad, letras, casillas,
                tiempoMaximo, palabrasValidas, starsMinPoints, background);
        this.puntuacionMinima = puntuacionMinima;
        listaPalabras = new LinkedHashMap<String, Integer>();
    }


    public int getPuntuacionMinima() {
        return puntuacionMinima;
    }

    public void setPuntuacionMinima(int puntuacionMinima) {
        this.puntuacionMinima = puntuacionMinima;
    }


    public Map<String, Integer> getListaPalabras() {
        return listaPalabras;
    }

    /**
     * A map passed here replaces the insertion-ordered one and may not keep that order.
     */
    public void setListaPalabras(Map<String, Integer> listaPalabras) {
        this.listaPalabras = listaPalabras;
    }

    /**
     * Agregar una palabra en el map
     */
    public void addPalabra(String palabra, int puntos){
        // A word already listed keeps its first points; adding it again neither replaces nor adds
        // points.
        if (!listaPalabras.containsKey(palabra)){
            listaPalabras.put(palabra, puntos);
        }
    }

    /**
     * Sum of the listed points; for example {"sol"=3, "mar"=5} gives 8, and an empty map gives 0.
     */
    public int getTotalPuntosLista(){
        int total = 0;
        for (String k: listaPalabras.keySet()) {
            total += listaPalabras.get(k);
        }
        return total;
    }
}
