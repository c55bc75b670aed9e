/*
 * Caches the game language, Spanish or English, in a static field backed by database preference 3;
 * the first getLanguage call fills it, falling back to the device locale when nothing is stored.
 */
package com.lorrezo.infinitywords.utils;

import android.content.Context;

import com.lorrezo.infinitywords.db.SQLLiteData;

import java.util.Locale;

public class LangUtils {

		public enum Lang {
		
		ES(1), EN(2);
		
		Lang(int id) {
			this.id = id;
		}
		
		int id;
		
		public int getId() {
			return id;
		}
		
		public String getLangValue() {
			
			String lang = "es";
			
			// Ids other than 1 and 2 fall back to "es".
			switch (id) {
			case 1:
				lang = "es";
				break;
			case 2:
				lang = "en";
				break;
			default:
				lang = "es";
				break;
			}
			
			return lang;
		}
	}
	
	private static Lang LANG = null;
	
	
	public static Lang getLanguage(Context context) {
		
		if (LANG == null) {
			SQLLiteData db = Utils.getDBInstance(context);
			int lang = db.obtainPreferenceValue(3);
			// 0 means nothing stored yet; the locale's choice is written back so later starts read
			// it.
			if (lang == 0) {
				if ("en".equals((Locale.getDefault()).getLanguage().toLowerCase())) {
					db.updatePreference(3, Lang.EN.getId());
					lang = Lang.EN.getId();
				} else {
					db.updatePreference(3, Lang.ES.getId());
					lang = Lang.ES.getId();
				}
			}
			
			// Any stored id other than EN's, unknown ones included, becomes ES.
			if (lang == Lang.EN.getId()) {
				LANG = Lang.EN;
			} else {
				LANG = Lang.ES;
			}
		}
		
		return LANG;
	}
	
	public static String getLangValue() {
		// Reads the cache without loading it, so getLanguage or changeLanguage must have run
		// first.
		return LANG.getLangValue();
	}

	public static void changeLanguage(Context context, Lang lang) {
		SQLLiteData db = Utils.getDBInstance(context);
		db.updatePreference(3, lang.getId());
		LANG = lang;
	}
}
