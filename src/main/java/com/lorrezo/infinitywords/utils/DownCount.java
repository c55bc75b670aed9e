/*
 * Runs a one-second countdown that writes the remaining seconds into a TextView, zero-padded to
 * the digit count of the full game time, and tells a StartGameListener when time runs out. The
 * constructor builds the timer, start launches it, and cancel or pause stop it; the timer does not
 * resume, so getSecondsLeft exposes the last count shown.
 */
package com.lorrezo.infinitywords.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.listener.StartGameListener;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;

public class DownCount {

    /**
     * Set only by pause, which also cancels; isRunning is just its negation, so a plain cancel
     * still reports running.
     */
    private boolean pause = false;
    private boolean cancel = false;
    private TextView time;
    private StartGameListener listener;
    private CountDownTimer counterDownTimer;
    private String secondsLeft;
    private String pauseTime;
    
    /**
     * Constructor de la cuenta regresiva.
     *  
     * @param countdownTime
     * @param time
     * @param listener
     */
    public DownCount(long countdownTime, TextView time, StartGameListener listener, long fullTime) {
        
        super();
        this.listener = listener;
        this.time = time;
        pause = false;
        cancel = false;
        // Whole seconds of the countdown, truncated, e.g. 90500 ms gives "90"; each tick
        // overwrites it.
        secondsLeft = String.valueOf(countdownTime / 1000);
        // Padding width, e.g. fullTime 120000 ms gives "120", three digits.
        final int numDigit = String.valueOf(fullTime / 1000).length();
        
        
            counterDownTimer = new CountDownTimer(countdownTime, 1000) {
    
                @Override
                public void onTick(long millisUntilFinished) {
                	StringBuffer sb = new StringBuffer();
                	String count = String.valueOf(millisUntilFinished / 1000);
                	// Pads with zeros up to numDigit: with three digits, "9" gets one zero here
                	// and one from the loop, giving "009", while "45" gets only this one, giving
                	// "045".
                	if(count.length() < numDigit){
                		sb.append("0");
                		for (int i = (count.length()+1); i < numDigit; i++) {
                			sb.append("0");
                		}
                	}
                	sb.append(count);
                    time.setText(sb.toString());
                    secondsLeft = count;
                    // From five seconds down, every tick plays the alarm and turns the text red;
                    // start sets the colour back to white.
                    if(Integer.parseInt(count) <= 5) {
						SoundEffectPlayer.playSound(time.getContext(), R.raw.alarm);
						time.setTextColor(Color.parseColor("#FF0000"));
					}
                }
    
                @Override
                public void onFinish() {
                	// Shows numDigit zeros, e.g. "000", before telling the listener the game has
                	// ended.
                	StringBuffer sb = new StringBuffer();
                	for (int i = 0; i < numDigit; i++) {
                		sb.append("0");
                	}
                	time.setText(sb.toString());
                    DownCount.this.listener.onEndGame();
                }
            };
    }
    
    
	public String getSecondsLeft() {
		return secondsLeft;
	}

	/**
	 * Inicia el contador.
	 */
	public void start() {
		time.setTextColor(Color.parseColor("#FFFFFF"));
    	pause = false;
    	cancel = false;
        counterDownTimer.start();
    }
    
	/**
	 * Anula el DownCount.
	 */
    public void cancel( ) {
    	cancel = true;
        counterDownTimer.cancel();
    }
    
    /**
     * Se pausa el temporal para que no siga contabilizando el DownCount.
     */
    public void pause() {
    	
    	// Acts only when not already paused, so a second pause changes nothing.
    	if (isRunning()) {
    		pause = true;
    		cancel();
    	}
    }
    
    /**
     * 
     * @return Devuelve true si se pauso su ejecucion.
     */
    public boolean isPaused() {
    	return pause;
    }
    
    /**
     * 
     * @return Devuelve true si continua en ejecucion.
     */
    public boolean isRunning() {
    	return !isPaused();
    }


    /**
     * 
     * @return Devuelve true si se anulo el DownCount.
     */
	public boolean isCancel() {
		return cancel;
	}

}
