/*
 * Turns one level's JSON text into a Juego: it reads the fields common to every game, builds the
 * subclass matching the numeric type with the extra fields only that subclass needs, and then sets
 * the ads provider. Missing fields or values of the wrong type surface as JSONException from the
 * org.json getters.
 */
package com.lorrezo.infinitywords.utils;

import android.support.annotation.NonNull;

import com.lorrezo.infinitywords.model.AdsProvider;
import com.lorrezo.infinitywords.model.Casilla;
import com.lorrezo.infinitywords.model.Juego;
import com.lorrezo.infinitywords.model.Juego.TipoJuego;
import com.lorrezo.infinitywords.model.JuegoPalabraLetras;
import com.lorrezo.infinitywords.model.JuegoPalabraLetrasObligatorias;
import com.lorrezo.infinitywords.model.JuegoPalabraPista;
import com.lorrezo.infinitywords.model.JuegoPalabraPuntos;
import com.lorrezo.infinitywords.model.JuegoPalabrasLetras;
import com.lorrezo.infinitywords.model.JuegoPalabrasLetrasObligatorias;
import com.lorrezo.infinitywords.model.JuegoPalabrasPuntos;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserJSONGame {
	/**
	 * Obtiene un objeto juego.
	 */
	public static Juego parse(String json) throws JSONException {
		JSONObject juegoObject = new JSONObject(json);
		// The type is looked up by its numeric id; an unknown id gives null and an
		// IllegalArgumentException.
		TipoJuego	tipo	=	TipoJuego.valueOf(juegoObject.getInt("type"));
		//	Tipo de juego no reconocido.
		if	(tipo	==	null)	throw new	IllegalArgumentException("Unrecognized type");
		int background = juegoObject.getInt("background");
		int adsProvider = juegoObject.getInt("adsProvider");
		// The id comes from a nested object of the form {"_id":{"$oid":...}}.
		JSONObject idObject = juegoObject.getJSONObject("_id");
		String	id	=	idObject.getString("$oid");
		int	tiempo	=	juegoObject.getInt("maxTime");
		int dificultad = juegoObject.getInt("difficulty");
		List<Character>	letras	=	new LinkedList<>();
		JSONArray letrasArray = juegoObject.getJSONArray("characters");
		if (letrasArray != null) {
			for (int i = 0; i < letrasArray.length(); i++) {
				// Each entry adds only its first character, so "ab" adds 'a' and an empty string
				// throws StringIndexOutOfBoundsException.
				letras.add(letrasArray.getString(i).charAt(0));
			}
		}
		List<String> palabrasOK = new LinkedList<>();
		JSONArray palabrasOKArray = juegoObject.getJSONArray("wordsOK");
		if (palabrasOKArray != null) {
			for (int i = 0; i < palabrasOKArray.length(); i++) {
				palabrasOK.add(palabrasOKArray.getString(i));
			}
		}

		List<Casilla> casillas = new LinkedList<>();
		List<Character> letrasObligatorias = new LinkedList<>();
		
		// Each board entry must be an object with integer position and plusValue, which become one
		// Casilla.
		JSONArray casillasArray = juegoObject.getJSONArray("board");
		if (casillasArray != null) {
			for (int i = 0; i < casillasArray.length(); i++) {
				JSONObject casillaObject = casillasArray.getJSONObject(i);
				if (casillaObject != null) {
					casillas.add(new Casilla(casillaObject.getInt("position"), casillaObject.getInt("plusValue")));
				}
			}
		}
		
		Integer[] starsMinPoints = new Integer[3];
		// Guardo la puntuacion minima.
		int minPoints = juegoObject.getInt("minPoints");

		/**
		 * Los creo según su tipo.
		 */
		Juego juego = null;
		// The branches are separate ifs; since tipo holds one value, at most one of them builds
		// the game.
		if (tipo.equals(TipoJuego.PALABRA_PUNTOS)) {
			juego = new JuegoPalabraPuntos(id, 
					minPoints, 
					dificultad, 
					letras, 
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints, background);
		}
		if (tipo.equals(TipoJuego.PALABRA_LETRAS)) {
			// minCharacters is needed only by the two letter-count types, and clue only by
			// PALABRA_PISTA.
			int minCharacters = juegoObject.getInt("minCharacters");
			juego = new JuegoPalabraLetras(id,
					minCharacters,
					dificultad,
					letras,
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints, background);
		}
		if(tipo.equals(TipoJuego.PALABRAS_LETRAS)){
			int minCharacters = juegoObject.getInt("minCharacters");
			juego = new JuegoPalabrasLetras(id,
					minCharacters,
					dificultad,
					letras,
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints,
					minPoints, background);	
		}
		if(tipo.equals(TipoJuego.PALABRAS_PUNTOS)){
			juego = new JuegoPalabrasPuntos(id, 
					minPoints, 
					dificultad, 
					letras, 
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints, background);
		}
		if(tipo.equals(TipoJuego.PALABRA_PISTA)){
			String pista = juegoObject.getString("clue");
			juego = new JuegoPalabraPista(id, 
					pista, 
					dificultad, 
					letras, 
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints, background);
		}
		if(tipo.equals(TipoJuego.PALABRA_LETRAS_OBLIGATORIAS)){
			// Only the two required-letter types read requiredCharacters; for the others the list
			// made above stays empty.
			letrasObligatorias = getLetrasObligatorias(juegoObject);
			juego = new JuegoPalabraLetrasObligatorias(id, 
					letrasObligatorias, 
					dificultad, 
					letras, 
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints,
					background);			
		}
		if(tipo.equals(TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS)){
			letrasObligatorias = getLetrasObligatorias(juegoObject);
			juego = new JuegoPalabrasLetrasObligatorias(id, 
					letrasObligatorias, 
					dificultad, 
					letras, 
					casillas,
					tiempo,
					palabrasOK,
					starsMinPoints,
					minPoints, background);
		}
		// A type that TipoJuego knows but no branch handles returns null, with no ads provider
		// set.
		if (juego != null) {
			juego.setAdsProvider(AdsProvider.valueOf(adsProvider));
		}
		return juego;
	}
	
	@NonNull
	private static List<Character> getLetrasObligatorias(JSONObject juegoObject) throws JSONException {
		List<Character> letrasObligatorias = new LinkedList<>();
		JSONArray letrasObligatoriasArray = juegoObject.getJSONArray("requiredCharacters");
		if (letrasObligatoriasArray != null) {
			for (int i = 0; i < letrasObligatoriasArray.length(); i++) {
				letrasObligatorias.add(letrasObligatoriasArray.getString(i).charAt(0));
			}
		}
		return letrasObligatorias;
	}
}
