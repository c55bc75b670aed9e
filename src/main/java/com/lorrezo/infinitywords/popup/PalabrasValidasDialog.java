/*
 * Dialog listing up to six valid words of the current game that the player has not yet submitted.
 * Each word is drawn as a row of letter images, with its score from the board and a separator line
 * below. setGame and setBoard must be called before the dialog is shown, because onCreate builds
 * the list from them once. Only the close button dismisses it, after telling the listener, which
 * must also be set; Back and outside touches are ignored.
 */
package com.lorrezo.infinitywords.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.listener.ClickDialogListener;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.model.Board;
import com.lorrezo.infinitywords.model.Juego;
import com.lorrezo.infinitywords.model.JuegoPalabras;
import com.lorrezo.infinitywords.utils.ImageCached;
import com.lorrezo.infinitywords.utils.Utils;

import java.util.HashSet;
import java.util.Set;

public class PalabrasValidasDialog extends Dialog implements android.view.View.OnClickListener {

    private Activity activity;
    private Juego game;
    private Board board;
    private ClickDialogListener listener;
    /**
     * Cap on listed words; submitted words that are skipped do not count toward it.
     */
    private final int MAX_PALABRAS_VALIDAS = 6;

    public PalabrasValidasDialog(Activity a) {
        super(a);
        this.activity = a;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.palabras_validas_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout lValids = (LinearLayout) findViewById(R.id.layout_words_valids);
        // Stays empty for games that are not JuegoPalabras, so then no word is skipped.
        Set<String> palabrasEnviadas = new HashSet<String>();

        if (game instanceof JuegoPalabras) {
            // Submitted words are the keys of the game's word map.
            palabrasEnviadas = ((JuegoPalabras) game).getListaPalabras().keySet();
        }

        int numPalabrasShow = 0;
        // Example: with valid words iterated as w1 to w9 and only w2 submitted, the list shows w1
        // and w3 to w7, then the check breaks on w8 because six are shown.
        for (String valid : game.getPalabrasValidas()) {
            if (numPalabrasShow == MAX_PALABRAS_VALIDAS) {
                break;
            }
            if (palabrasEnviadas.contains(valid)) {
                continue;
            }
            numPalabrasShow++;
            //rlwords
            RelativeLayout rlwords = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlwords.setLayoutParams(rlparams);
            //Linear Palabras
            LinearLayout lwords = new LinearLayout(activity);
            LinearLayout.LayoutParams lparamsWords = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lparamsWords.setMargins(2, 0, 0, 0);
            lwords.setLayoutParams(lparamsWords);
            lparamsWords.gravity = Gravity.START;

            // One LayoutParams instance, sized from dimension resources, is shared by every letter
            // image in the word.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.character_valids_w),
                    activity.getResources().getDimensionPixelSize(R.dimen.character_valids_h));

            for (char character : valid.toCharArray()) {
                ImageView fondo = new ImageView(activity);
                lparams.setMargins(0, 0, 0, 0);
                fondo.setLayoutParams(lparams);

                int[] resIds = new int[2];
                // Each letter passes two resource ids to ImageCached: the common tile and the
                // drawable named after the character.
                resIds[0] = activity.getResources().getIdentifier("fondo_letra_1", "drawable", activity.getPackageName());
                // Android resource names allow only lowercase ASCII letters, digits and
                // underscores, so ñ uses the drawable named enhe; every other character is looked
                // up by its own name.
                if (character != 'ñ') {
                    resIds[1] = activity.getResources().getIdentifier(character + "", "drawable", activity.getPackageName());
                } else {
                    resIds[1] = activity.getResources().getIdentifier("enhe", "drawable", activity.getPackageName());
                }
                ImageCached.getInstance().loadBitmap(resIds, fondo);
                lwords.addView(fondo);
            }

            // The score shown comes from the board, not from the game.
            int pointsValid = board.getPoints(valid);
            //Score
            TextView tv = new TextView(activity);
            RelativeLayout.LayoutParams tvparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvparams.setMargins(0, 0, 3, 0);
            tv.setLayoutParams(tvparams);

            // ALIGN_PARENT_END exists only from API 17; ALIGN_PARENT_RIGHT below covers older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tvparams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            }
            tvparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            Utils.setStyleTextDialog(tv);
            tv.setText(pointsValid + "");

            //Add line
            View v = new View(activity);
            // Height is 4 raw pixels rather than density-independent units, so its physical
            // thickness varies with screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 4); //Pixels
            params.setMargins(15, 15, 15, 15);
            v.setLayoutParams(params);
            v.setBackgroundColor(Color.rgb(51, 51, 51));
            // Letters and score share one RelativeLayout so the score can sit at its right edge,
            // and the separator goes into the outer list after it.
            rlwords.addView(lwords);
            rlwords.addView(tv);
            lValids.addView(rlwords);
            lValids.addView(v);

        }
        TextView txtTitle = (TextView) findViewById(R.id.dialog_unlock_ribon_text);
        // Only the ribbon's style is set here; its text comes from the layout.
        Utils.setStyleTextRibon(txtTitle);
        ImageButton cancel = (ImageButton) findViewById(R.id.unlock_palabras_cancel);
        ImageCached.getInstance().loadBitmap(R.drawable.ic_close_24dp, cancel);

        cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unlock_palabras_cancel:
                SoundEffectPlayer.playPressButton(v.getContext());
                // The listener must be set before the close button is pressed.
                listener.onClickCancel();
                dismiss();
                break;
            default:
                break;
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so only the close button dismisses the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Juego getGame() {
        return game;
    }

    public void setGame(Juego game) {
        this.game = game;
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public ClickDialogListener getListener() {
        return listener;
    }

    public void setListener(ClickDialogListener listener) {
        this.listener = listener;
    }
}
