/*
 * Plays one looping background track through a single shared MediaPlayer held in static state.
 * init must run before playMusicGame does anything, and the active flag gates every start.
 */
package com.lorrezo.infinitywords.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.lorrezo.infinitywords.R;

public class MusicPlayer {

    public static boolean active = true;
    private static MediaPlayer musicGame;

    /**
     * Creates the player only once; later calls with another context keep the first player.
     */
    public static void init(Context ctx) {
        if (musicGame == null) {
            musicGame = MediaPlayer.create(ctx, R.raw.musicintro);
            /* Es por ciclo infinito */
            musicGame.setLooping(true);
        }
    }

    public static void setActive(boolean activar) {
        active = activar;
        if (!active) {
            pause();
        } else {
            playMusicGame();
        }
    }

    /**
     * Does nothing if inactive, not yet initialized or already playing, so it can be called
     * repeatedly.
     */
    public static void playMusicGame() {
        if (active && musicGame != null) {
            if (!musicGame.isPlaying()) {
                musicGame.start();
            }
        }
    }

    public static void pause() {
        if (musicGame != null && musicGame.isPlaying()) {
            musicGame.pause();
        }
    }
}
