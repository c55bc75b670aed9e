/*
 * Stores the music and sound switches as database preferences 1 and 2, with 1 meaning on, and
 * pushes them into the players; saveSharedPreference flips one of them, and initImagesMenu loads
 * both and sets the menu icons to match.
 */
package com.lorrezo.infinitywords.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.db.SQLLiteData;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;

public class SharedPreferences {
	
	/**
	 * Sets the current active status of either music or sound.
	 */
    public static int saveSharedPreference(int resource, View view) {
        int data = 0;
        SQLLiteData db = Utils.getDBInstance(view.getContext());
        
        if (resource == R.string.saved_music_preference) {
        	// Flips the stored value: 0 becomes 1, and any other value, 1 included, becomes 0,
        	// which is also returned.
        	data = db.obtainPreferenceValue(1) == 0? 1 : 0;
    		db.updatePreference(1, data);
    		MusicPlayer.setActive(data == 1);	//	data is either 0 or 1, so here he decides whether to activate it or not.
        } else if (resource == R.string.saved_sound_preference) {
    		data = db.obtainPreferenceValue(2) == 0? 1 : 0;
    		db.updatePreference(2, data);
    		SoundEffectPlayer.soundActive = data == 1;
        }
        
        // A resource other than the two preference strings leaves the database untouched and
        // returns 0.
        return data;
    }
    
    
    public static void initImagesMenu(Activity activity) {
    	SQLLiteData db = Utils.getDBInstance(activity);
    	
    	int dataMusic = db.obtainPreferenceValue(1);
    	MusicPlayer.setActive(dataMusic == 1);
    	
    	int dataSound = db.obtainPreferenceValue(2);
    	SoundEffectPlayer.soundActive = dataSound == 1;
		ImageView vMusic = (ImageView) activity.findViewById(R.id.menu_button_music);
		ImageView vSound = (ImageView) activity.findViewById(R.id.menu_button_sonidos);
		
		// Only a stored 1 counts as on; 0 or any other value loads the off icon.
		if (dataMusic == 1)
			ImageCached.getInstance().loadBitmap(R.drawable.menu_musicnote_icon, vMusic);
		else
			ImageCached.getInstance().loadBitmap(R.drawable.menu_musicnote_icon_off, vMusic);
    	
		if (dataSound == 1)
			ImageCached.getInstance().loadBitmap(R.drawable.menu_sound_icon, vSound);
		else 
			ImageCached.getInstance().loadBitmap(R.drawable.menu_sound_icon_off, vSound);
    
    }
}
