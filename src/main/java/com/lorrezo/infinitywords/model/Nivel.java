/*
 * Serializable record of one level in a game: its id, difficulty and game type, plus outcome data
 * filled in later through setters (solved flag, score, grade, solution time, solution words,
 * owning game id) and whether it is active. Apart from the constructor and toString, each member
 * reads or writes a single field.
 */
package com.lorrezo.infinitywords.model;

import java.io.Serializable;
import java.util.List;

public class Nivel implements Serializable {

    private int id;
    private int dificultad;
    private Juego.TipoJuego tipoJuego;
    private boolean resuelto;
    /**
     * Left at 0 until a setter assigns it, like tiempoSolucion; the String and List fields start
     * as null.
     */
    private int puntuacionAlcanzada;
    private List<String> palabrasSolucion;
    private String calificacion;
    private int tiempoSolucion;
    private String idJuego;
    /**
     * Decided only by the constructor; afterwards it changes only through setActivo.
     */
    private boolean activo;

    /**
     * Builds an unsolved level whose outcome fields keep Java defaults. Activity depends only on
     * the id: level 1 starts active, and any other id, for example 2 or 0, starts inactive until
     * setActivo(true) is called.
     */
    public Nivel(int id, int dificultad, Juego.TipoJuego tipoJuego) {
        this.tipoJuego = tipoJuego;
        this.id = id;
        this.dificultad = dificultad;
        this.resuelto = false;
        if (id == 1) {
            this.activo = true;
        } else {
            this.activo = false;
        }
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public int getId() {
        return id;
    }

    public int getTiempoSolucion() {
        return tiempoSolucion;
    }

    public void setTiempoSolucion(int tiempoSolucion) {
        this.tiempoSolucion = tiempoSolucion;
    }


    public int getDificultad() {
        return dificultad;
    }

    public void setDificultad(int dificultad) {
        this.dificultad = dificultad;
    }

    public Juego.TipoJuego getTipoJuego() {
        return tipoJuego;
    }

    public void setTipoJuego(Juego.TipoJuego tipoJuego) {
        this.tipoJuego = tipoJuego;
    }

    public boolean isResuelto() {
        return resuelto;
    }

    public void setResuelto(boolean resuelto) {
        this.resuelto = resuelto;
    }

    public int getPuntuacionAlcanzada() {
        return puntuacionAlcanzada;
    }

    public void setPuntuacionAlcanzada(int puntuacionAlcanzada) {
        this.puntuacionAlcanzada = puntuacionAlcanzada;
    }

    public String getCalificacion() {
        return calificacion;
    }

    public void setCalificacion(String calificacion) {
        this.calificacion = calificacion;
    }

    public String getIdJuego() {

        return idJuego;
    }

    public void setIdJuego(String idJuego) {
        this.idJuego = idJuego;
    }

    public List<String> getPalabrasSolucion() {
        return palabrasSolucion;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getPalabrasSolucion.
     */
    public void setPalabrasSolucion(List<String> palabrasSolucion) {
        this.palabrasSolucion = palabrasSolucion;
    }

    @Override
    public String toString() {
        // Quotes only the two String fields; null values print as null.
        return "Nivel{" +
                "id=" + id +
                ", dificultad=" + dificultad +
                ", tipoJuego=" + tipoJuego +
                ", resuelto=" + resuelto +
                ", puntuacionAlcanzada=" + puntuacionAlcanzada +
                ", palabrasSolucion=" + palabrasSolucion +
                ", calificacion='" + calificacion + '\'' +
                ", tiempoSolucion=" + tiempoSolucion +
                ", idJuego='" + idJuego + '\'' +
                ", activo=" + activo +
                '}';
    }
}
