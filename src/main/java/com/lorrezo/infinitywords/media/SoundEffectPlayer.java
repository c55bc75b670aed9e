/*
 * Plays short sound effects through one static SoundPool, keyed by raw resource id. initSounds
 * loads all eight effects and records the pool's sound id for each one. playSound loads them on
 * first use if needed, then hands the resource id to a background task that looks up the pool id
 * and plays the sound. The soundActive flag turns every effect off at once.
 */
package com.lorrezo.infinitywords.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.lorrezo.infinitywords.R;

import java.util.HashMap;

public class SoundEffectPlayer {

    public static boolean soundActive = true;

    /* SoundPool */
    private static SoundPool soundPool;
    /**
     * Maps each raw resource id below to the id SoundPool returned when loading it.
     */
    private static HashMap<Integer, Integer> soundPoolMap;

    public static final int pressButton = R.raw.press;
    public static final int winLevel = R.raw.win;
    public static final int failLevel = R.raw.fail;
    public static final int errorPalabra = R.raw.error;
    public static final int pressLetra = R.raw.press_letra;
    public static final int alarmaTime = R.raw.alarm;
    public static final int ticTac = R.raw.tic_tac;
    public static final int taskdone = R.raw.taskdone;

    public static void initSounds(Context ctx) {
        // At most two streams play at the same time; the last argument is the source quality.
        soundPool = new SoundPool(2,AudioManager.STREAM_MUSIC,100);
        /* Cargamos un map con todos los sonidos */
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(pressButton, soundPool.load(ctx, pressButton, 2));
        soundPoolMap.put(winLevel, soundPool.load(ctx, winLevel, 1));
        soundPoolMap.put(failLevel, soundPool.load(ctx, failLevel, 1));
        soundPoolMap.put(errorPalabra, soundPool.load(ctx, errorPalabra, 2));
        soundPoolMap.put(pressLetra, soundPool.load(ctx, pressLetra, 2));
        soundPoolMap.put(alarmaTime, soundPool.load(ctx, alarmaTime, 1));
        soundPoolMap.put(ticTac, soundPool.load(ctx, ticTac, 1));
        soundPoolMap.put(taskdone, soundPool.load(ctx, taskdone, 1));

    }

    public static void playPressButton(Context ctx) {
        playSound(ctx, pressButton);
    }

    /**
     * soundId must be one of the resource constants here. Any other value finds no map entry, and
     * that null fails when it is unboxed in doInBackground.
     */
    public static void playSound(Context ctx, int soundId) {
        if (soundActive) {
            if (soundPool == null || soundPoolMap == null){
                initSounds(ctx);
            }
            /* Es una tarea asincrona */
            PlaySoundWorkerTask workerTask =
                    new PlaySoundWorkerTask();
            workerTask.execute(soundId);
        }
    }

    static class PlaySoundWorkerTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... sound) {
            /* Play the sound */
            float volume = 0.5f;
            // Plays at half volume on both channels, with priority 1, no loop (0) and normal rate
            // 1.0.
            soundPool.play(soundPoolMap.get(sound[0]), volume, volume, 1, 0, 1.0f);
            return true;
        }
    }
}
