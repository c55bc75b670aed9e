package com.lorrezo.infinitywords.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.StartPageActivity;
import com.lorrezo.infinitywords.db.SQLLiteData;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.model.Juego.TipoJuego;
import com.lorrezo.infinitywords.model.Nivel;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Utils {


	private static SQLLiteData db;

	/**
	 * Pauses the music when the most recent task belongs to another package, or still has the
	 * pausing screen on top (current platforms list only the app's own tasks and home), meaning
	 * the app has left the foreground.
	 */
	public static void checkOnPause(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())
					|| topActivity.getClassName().equals(context.getClass().getName())) {
				MusicPlayer.pause();
			}
		}
	}

	/**
	 * The first context passed is kept for the whole process. Later contexts are ignored.
	 */
	public static SQLLiteData getDBInstance(Context context ) {

		if (db == null) {
			db = new SQLLiteData(context, null);

		}

		return db;
	}

	public static void closeDB() {
		if (db != null) {
			db.close();
		}
	}



	public static void setStyleTextDialog(TextView txt) {
		// StartPageActivity.dialogFont must be loaded before this is called.
		txt.setTypeface(StartPageActivity.dialogFont);
		txt.setTextColor(txt.getContext().getResources().getColor(R.color.dialog_text));
	}

	public static void setStyleTextRibon(TextView txt) {
		txt.setTypeface(StartPageActivity.dialogFont);
		txt.setTextColor(txt.getContext().getResources().getColor(R.color.map_ribon_dialog_text));
	}

	/**
	 * Obtiene el proximo nivel.
	 * @param num: numero a buscar.
	 * @param nivel_old: nivel previo.
	 * @return Nivel buscado
	 */
	public static Nivel obtainNewNivel(int num, Nivel nivel_old) {
		
		/**
		 * Obtengo un tipo de juego al azar.
		 * Si el juego ya salio muchas veces da mayor dificultad.
		 * Reseteo la cant de juegos jugados.
		 */
		if (nivel_old != null) {
			// juegosJugados exists only after resetJuegos, so the first call must pass a null
			// nivel_old. This counts the finished level's type before picking the next one.
			Integer cant = juegosJugados.get(nivel_old.getTipoJuego().getId()) + 1;
			juegosJugados.put(nivel_old.getTipoJuego().getId(), cant);
		} else {
			resetJuegos();
		}
		
		Random tipojuego = new Random();
		TipoJuego juego = TipoJuego.PALABRA_LETRAS;
		int rJuego = tipojuego.nextInt(4);
		switch (rJuego) {
		case 0:
			juego = TipoJuego.PALABRA_PUNTOS;
			break;

		case 1:
			juego = TipoJuego.PALABRA_LETRAS;
			break;
			
		case 2:
			juego = TipoJuego.PALABRAS_PUNTOS;
			break;	
			
		case 3:
			juego = TipoJuego.PALABRA_LETRAS_OBLIGATORIAS;
			break;
			
		case 4:
			juego = TipoJuego.PALABRAS_LETRAS;
			break;
			
		case 5:
			juego = TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS;
			break;
		default:
			break;
		}
		
		/**
		 * Calculo la dificultad.
		 */
		Integer numJugados = 0;
		// Difficulty depends on how often the picked type was already played: 2 plays give 2, and
		// 3 or more give 3. The first level always gets 1.
		if (nivel_old != null) {
			numJugados = juegosJugados.get(juego.getId());
		}
		int dificultad = 1;
		if (numJugados != null) { 
			if (numJugados > 2) {
				dificultad = 3;
			} else if (numJugados > 1) {
				dificultad = 2;
			}
		}


		Nivel nivel = new Nivel(num, dificultad, juego);

		return nivel;
	}

	/**
	 * Reinicia la cantidad de juegos jugados por tipo.
	 */
	public static void resetJuegos() {
		// Replaces the map and puts every type back to 0.
		juegosJugados = new HashMap<Integer, Integer>();
		juegosJugados.put(TipoJuego.PALABRA_PUNTOS.getId(), 0);
		juegosJugados.put(TipoJuego.PALABRA_LETRAS.getId(), 0);
		juegosJugados.put(TipoJuego.PALABRAS_PUNTOS.getId(), 0);
		juegosJugados.put(TipoJuego.PALABRA_LETRAS_OBLIGATORIAS.getId(), 0);
		juegosJugados.put(TipoJuego.PALABRAS_LETRAS.getId(), 0);
		juegosJugados.put(TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS.getId(), 0);
	}
	

	private static HashMap<Integer, Integer> juegosJugados;
}
