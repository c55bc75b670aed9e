/*
 * Shows a pre-game countdown as an overlay: a half-transparent full-size layer over the parent
 * holding a dialog image, a clock ring with eight stacked point images and a message. The
 * constructor builds the views and adds them hidden to the parent, which must be a ViewGroup.
 * start shows the layer with the message from text and runs a five-second timer that reveals
 * points with a tick sound; at the end the layer hides and onStartGame is called, while cancel
 * hides it without calling the listener.
 */
package com.lorrezo.infinitywords.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.listener.StartGameListener;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;

@SuppressLint("NewApi")
public class DownCountToStartGame {

	private ImageView time;
	private ImageView[] segundero;
	/**
	 * Number of point images, and so the length of segundero.
	 */
	private static int TOTAL_TIME = 8;
	private TextView txt;
	
	CountDownTimer counterDownTimer;
	boolean isRunning;
	StartGameListener startGameListener;
	
	/**
	 * Lamina contenedora.
	 */
	LinearLayout layout;
	
	public void setVisible(int visibility) {
		layout.setVisibility(visibility);
	}
	
	/**
	 * Constructor que carga los elementos.
	 * @param parent
	 */
	public DownCountToStartGame(View parent) {

		segundero = new ImageView[TOTAL_TIME];
        
        layout = new LinearLayout(parent.getContext());
    	LinearLayout.LayoutParams pL	=	new	LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, 
    			LinearLayout.LayoutParams.MATCH_PARENT);
    	layout.setBackgroundColor(Color.parseColor("#88000000")); // Negro semitransparente.
    	layout.setLayoutParams(pL);
    	layout.setGravity(Gravity.CENTER);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	// Being clickable, the overlay takes the touches, so views beneath it do not react while
    	// it is shown.
    	layout.setClickable(true);
        
		/**
		 * Formulario de dialogo.
		 */
		ImageView bg = new ImageView(parent.getContext());
		// The id lets the message's alignment rules refer to this image.
		bg.setId(R.id.bg);
		ImageCached.getInstance().loadBitmap(R.drawable.form_2, bg);
		RelativeLayout.LayoutParams paramsBg = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsBg.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paramsBg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		bg.setLayoutParams(paramsBg);
        
		/**
		 * Layout contenedor.
		 */
		RelativeLayout	picLL	=	new	RelativeLayout(parent.getContext());
		RelativeLayout.LayoutParams	params	=	
				new	RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL,	RelativeLayout.TRUE);
		picLL.setLayoutParams(params);
        
		/**
		 * Carga imagen del reloj.
		 */
		time = new ImageView(parent.getContext());
		ImageCached.getInstance().loadBitmap(R.drawable.time_circle, time);
		/**
		 * Capa que contendra los segundos.
		 */
		RelativeLayout rlTime = new RelativeLayout(parent.getContext());
        // Given an id so the message can be placed under it with the BELOW rule.
        rlTime.setId(R.id.board_casilla_1);
		RelativeLayout.LayoutParams paramsTime = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsTime.setMargins(0, 25, 0, 0);
		paramsTime.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlTime.setLayoutParams(paramsTime);
        rlTime.addView(time);

        
        /**
         * Segundero
         */
        int pos = TOTAL_TIME;
        for (int i = 0; i < TOTAL_TIME; i++) {
        	
        	// Looks drawables up by name, from time_point_8 for index 0 down to time_point_1 for
        	// index 7; all start hidden, stacked in the same layer over the clock ring.
        	int id = parent.getResources().getIdentifier("time_point_" + pos, "drawable", parent.getContext().getPackageName());
   		 	segundero[i] = new ImageView(parent.getContext());
   		 	segundero[i].setVisibility(ImageView.GONE);
            ImageCached.getInstance().loadBitmap(id, segundero[i]);
    		rlTime.addView(segundero[i]);
		 	
    		pos--;
        }
        // The last index, time_point_1, is the only point shown before the countdown runs.
        segundero[TOTAL_TIME -1].setVisibility(ImageView.VISIBLE);

		/**
		 * Segunda capa de texto para imprimir el msj centrado.
		 */
		 txt = new TextView(parent.getContext());
		 RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The start and end rules exist only from API 17; the left and right rules below give
			// the same alignment on older versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				paramsTxt.addRule(RelativeLayout.ALIGN_START, bg.getId());
				paramsTxt.addRule(RelativeLayout.ALIGN_END, bg.getId());
			}
			paramsTxt.addRule(RelativeLayout.ALIGN_LEFT, bg.getId());
			paramsTxt.addRule(RelativeLayout.ALIGN_RIGHT, bg.getId());
			paramsTxt.addRule(RelativeLayout.BELOW, rlTime.getId());
			paramsTxt.setMargins(25, 5, 10, 5);
			txt.setLayoutParams(paramsTxt);
			Utils.setStyleTextDialog(txt);

        /**
         * Enlazo todo.
         */
		picLL.addView(bg);
		picLL.addView(rlTime);
		picLL.addView(txt);
        layout.addView(picLL);

        /**
         * Lo oculto primeramente.
         */
        layout.setVisibility(LinearLayout.GONE);
        
		/**
		 * Lo agrego al padre.
		 */
		((ViewGroup) parent).addView(layout);
	}
	
    /**
     * Set el listener de eventos
     * @param listener {@link StartGameListener}
     */
    public void setStartGameListener(StartGameListener listener) {
    	startGameListener = listener;
    }
    
    /**
     * Inicia el CountDown.
     */
    public void start() {

    	isRunning = true;
		layout.setVisibility(LinearLayout.VISIBLE);
		// text must be set through setText before start; it is read only here.
		txt.setText(text);
	    	
    	// Hides every point but the last, so a restart begins from the same state as the first
    	// run.
    	for (int i = 0; i < TOTAL_TIME -1; i++) {
    		segundero[i].setVisibility(ImageView.GONE);
		}
    	
    	// A new timer is made on each start; the field keeps the latest one for cancel.
    	counterDownTimer = new CountDownTimer(5000, 555) {   		
    		
                @Override
                public void onTick(long millisUntilFinished) {
                	// Only the first digit of the count is used. Traced: just under 5000 ms gives
                	// 9, index 8, past the array, and the exception is caught and ignored; 4445 ms
                	// gives 8 and is skipped; 3890 ms gives 7 and shows index 6; a count of 0
                	// gives index -1 and is likewise ignored.
                	String count = String.valueOf(millisUntilFinished / 555);
                	char seg = count.charAt(0);
                	if (seg != '8') {
                		SoundEffectPlayer.playSound(time.getContext(), R.raw.tic_tac);
                		try {
                			segundero[Integer.parseInt("" + seg) -1].setVisibility(ImageView.VISIBLE);
						} catch (Exception e) {}
                	}
                }
    
                @Override
                public void onFinish() {
            		isRunning = false;
        			layout.setVisibility(LinearLayout.GONE);
        			// The listener must have been set by now; there is no null check.
        			startGameListener.onStartGame();
                }
            };
            
            counterDownTimer.start();
    }

    /**
     * Devuelve true si esta corriendo la cuenta regressiva.
     * @return isRunning
     */
    public boolean isRunning() {
    	return isRunning;
    }
    
    /**
     * Cancela la cuenta regressiva para el inicio del juego.
     */
    public void cancel() {
    	// The timer exists only after the first start, so cancelling earlier just hides the layer.
    	if (counterDownTimer != null) {
    		counterDownTimer.cancel();
    	}
    	isRunning = false;
    	layout.setVisibility(LinearLayout.GONE);
    }
    
    /**
     * Texto a mostrar.
     */
    private String text;
    public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
