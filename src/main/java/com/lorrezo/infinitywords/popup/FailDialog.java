/*
 * Dialog for a failed level: it plays a fail sound, shows a message and forwards its buttons to a
 * ClickDialogListener, which must be set before any click. Outside touches and Back are both
 * ignored, so only the cancel and OK buttons close it. After onCreate has built the layout,
 * callers switch it between states: resetButtons restores the normal view, setButtonOnlyRetry
 * disables the video button, and setButtonPlayAgain swaps everything for an extra-time button. It
 * can also slide up a timed error panel and share the level id and score through the Facebook
 * share dialog.
 */
package com.lorrezo.infinitywords.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorrezo.infinitywords.R;
import com.lorrezo.infinitywords.listener.ClickDialogListener;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.utils.AnimationAppUtils;
import com.lorrezo.infinitywords.utils.DownCountMsgErr;
import com.lorrezo.infinitywords.utils.ImageCached;
import com.lorrezo.infinitywords.utils.Utils;

public class FailDialog extends Dialog implements android.view.View.OnClickListener {

    private ClickDialogListener clickDialogListener;
    private String text;
    private TextView txt;
    /**
     * Created in onCreate; until then setMsgError does nothing.
     */
    private DownCountMsgErr downCountMsgErr;
    private Activity activity;
    private String lastWord;
    private String lastPoints;
    /**
     * Score and level used in the Facebook share; both stay 0 until their setters run.
     */
    private long points;
    private int levelId;
    /**
     * Supplied by the owning activity and used to register the share callback.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    private String lastBoard;
    private ImageButton shareFacebook;

    public FailDialog(Activity a, CallbackManager callbackManager) {
        super(a);
        this.activity = a;
        this.callbackManager = callbackManager;
    }

    private AnimationAppUtils animUtils = new AnimationAppUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.downCountMsgErr = new DownCountMsgErr();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.fail_game_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt = (TextView) findViewById(R.id.dialog_fail_game_text);
        Utils.setStyleTextDialog(txt);
        // Applies any text set through setText before the dialog was first shown; later calls
        // update the view directly.
        txt.setText(text);
        //Ribon
        TextView txt_ribon = (TextView) findViewById(R.id.dialog_fail_ribon_text);
        Utils.setStyleTextRibon(txt_ribon);
        txt_ribon.setText(this.getContext().getResources().getString(R.string.dialog_fail_text_ribon));
        // Show Valids
        TextView txtValids = (TextView) findViewById(R.id.text_words_valids);
        Utils.setStyleTextDialog(txtValids);
        ImageButton ok = (ImageButton) findViewById(R.id.dialog_fail_game_ok);
        ImageButton cancel = (ImageButton) findViewById(R.id.dialog_fail_game_cancel);
        ImageButton video = (ImageButton) findViewById(R.id.dialog_fail_game_video);
        ImageButton wordsValids = (ImageButton) findViewById(R.id.dialog_fail_game_help);
        // Kept in a field because setLastWord toggles its visibility after creation.
        shareFacebook = (ImageButton) findViewById(R.id.dialog_fail_game_facebook);

        ImageCached.getInstance().loadBitmap(R.drawable.ic_close_24dp, cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        video.setOnClickListener(this);
        wordsValids.setOnClickListener(this);
        shareFacebook.setOnClickListener(this);

        // Played each time the dialog is created.
        SoundEffectPlayer.playSound(getContext(), R.raw.fail);


    }

    @Override
    public void onClick(View v) {
        // Cancel and OK dismiss the dialog after notifying the listener, while video and valid
        // words leave it open so the listener can act on top of it.
        switch (v.getId()) {
            case R.id.dialog_fail_game_cancel:
                SoundEffectPlayer.playPressButton(v.getContext());
                clickDialogListener.onClickCancel();
                dismiss();
                break;
            case R.id.dialog_fail_game_video:
                SoundEffectPlayer.playPressButton(v.getContext());
                clickDialogListener.onClickVideo();
                break;
            case R.id.dialog_fail_game_ok:
                SoundEffectPlayer.playPressButton(v.getContext());
                clickDialogListener.onClickOk();
                dismiss();
                break;
            case R.id.dialog_fail_game_help:
                SoundEffectPlayer.playPressButton(v.getContext());
                clickDialogListener.onClickValidWords();
                break;
            case R.id.dialog_fail_game_facebook:
                SoundEffectPlayer.playPressButton(v.getContext());
                // The SDK is initialised before the ShareDialog is built; a new dialog and
                // callback are created on every press.
                FacebookSdk.sdkInitialize(activity);
                shareDialog = new ShareDialog(activity);
                // Success and error each show a short toast from string resources; a cancelled
                // share shows nothing.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        CharSequence text = activity.getResources().getString(R.string.share_facebook_success);
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(activity, text, duration);
                        toast.show();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        CharSequence text = activity.getResources().getString(R.string.share_facebook_error);
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(activity, text, duration);
                        toast.show();
                    }
                });

                // When no share dialog can show link content, the press only plays the click
                // sound.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The title takes points, the description takes levelId then points, and the
                    // image URL appends both as a query, so level 4 with 250 points ends in
                    // l=4&p=250.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(activity.getResources().getString(R.string.share_facebook_title, points))
                            .setContentDescription(activity.getResources().getString(R.string.share_facebook_description, levelId, points))
                            .setContentUrl(Uri.parse(activity.getResources().getString(R.string.share_facebook_uri)))
                            .setImageUrl(Uri.parse(activity.getResources().getString(R.string.share_facebook_win_image_uri) + "l=" + levelId + "&p=" + points))
                            .build();

                    shareDialog.show(linkContent);
                }
                break;
            default:
                break;
        }


    }

    /**
     * Undoes both other states. The video button becomes visible, opaque and clickable, OK and the
     * valid-words panel are shown, the extra-time button is hidden, and the ribbon and message
     * texts return to their defaults. Like the other state methods, it needs the layout built in
     * onCreate.
     */
    public void resetButtons() {
        //State enable
        ImageButton video = (ImageButton) findViewById(R.id.dialog_fail_game_video);
        video.setVisibility(View.VISIBLE);
        video.setAlpha(1f);
        video.setClickable(true);
        findViewById(R.id.dialog_fail_game_ok).setVisibility(View.VISIBLE);
        //Show valids words
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.layout_words_valids);
        rl.setVisibility(View.VISIBLE);
        //Button Play Extra Time
        findViewById(R.id.dialog_fail_game_play).setVisibility(View.INVISIBLE);


        ((TextView) findViewById(R.id.dialog_fail_ribon_text)).setText(this.getContext().getResources().getString(R.string.dialog_fail_text_ribon));
        ((TextView) findViewById(R.id.dialog_fail_game_text)).setText(this.getContext().getResources().getString(R.string.dialog_fail_msg));
    }

    /**
     * Leaves the video button visible but dimmed to 70% opacity and unclickable, so only retry
     * stays usable; the texts are unchanged.
     */
    public void setButtonOnlyRetry() {
        //State Disable
        ImageButton video = (ImageButton) findViewById(R.id.dialog_fail_game_video);
        video.setAlpha(0.7f);
        video.setClickable(false);
        //Only Retry
        findViewById(R.id.dialog_fail_game_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_fail_game_play).setVisibility(View.INVISIBLE);
    }

    /**
     * Hides video, OK and the valid-words panel, then shows the extra-time button and swaps the
     * ribbon and message texts.
     */
    public void setButtonPlayAgain() {
        ImageButton video = (ImageButton) findViewById(R.id.dialog_fail_game_video);
        video.setVisibility(View.INVISIBLE);
        findViewById(R.id.dialog_fail_game_ok).setVisibility(View.INVISIBLE);
        findViewById(R.id.dialog_fail_game_play).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_words_valids).setVisibility(View.INVISIBLE);

        final ImageButton extraTime = (ImageButton) findViewById(R.id.dialog_fail_game_play);
        extraTime.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_fail_ribon_text)).setText(this.getContext().getResources().getString(R.string.dialog_fail_text_ribon_extra_Time));
        ((TextView) findViewById(R.id.dialog_fail_game_text)).setText(this.getContext().getResources().getString(R.string.video_visto_seg_extra));
        // This click only notifies the listener; it neither plays a sound nor dismisses the
        // dialog.
        extraTime.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDialogListener.onClickPlayExtraTime();
            }
        });
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Before onCreate txt is null, so the text is only stored and is applied when the view is
        // built.
        if (txt != null) {
            this.txt.setText(text);
        }
    }

    public ClickDialogListener getClickDialogListener() {
        return clickDialogListener;
    }

    public void setClickDialogListener(ClickDialogListener clickDialogListener) {
        this.clickDialogListener = clickDialogListener;
    }

    /**
     * Consumes Back so the dialog cannot be dismissed that way; other keys get the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a message in a panel that slides up. When the slide ends, downCountMsgErr is started
     * with the slide-down animation, the panel and the activity. A new call first cancels any
     * running countdown, so a second error restarts the sequence.
     */
    public void setMsgError(String string, Typeface type) {

        if (this.downCountMsgErr != null) {
            this.downCountMsgErr.cancel();
            // The fail sound plays again for each error shown.
            SoundEffectPlayer.playSound(this.getContext(), R.raw.fail);
            TextView msgErr = (TextView) findViewById(R.id.text_msg_err_faildialog);
            msgErr.setText(string);
            msgErr.setTypeface(type);
            msgErr.setTextSize(12);

            Animation animation1 = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_up);
            final RelativeLayout hiddenPanel = (RelativeLayout) findViewById(R.id.layout_wrong_msg_faildialog);
            // Brought to the front so it draws over the other dialog views.
            hiddenPanel.bringToFront();
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    downCountMsgErr.start(animUtils.getAnimationMsgErrDown(getContext(), hiddenPanel), hiddenPanel, activity);
                }
            });

            ImageButton closeButton = (ImageButton) findViewById(R.id.close_msg_error_faildialog);
            // Closing slides the panel down at once and cancels the pending countdown.
            closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animation = animUtils.getAnimationMsgErrDown(getContext(), hiddenPanel);
                    hiddenPanel.startAnimation(animation);
                    downCountMsgErr.cancel();
                }
            });
            hiddenPanel.startAnimation(animation1);
            hiddenPanel.setVisibility(View.VISIBLE);

        }
    }

    public void setLastBoard(String lastBoard) {
        this.lastBoard = lastBoard;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLastWord(String lastWord) {
        // Requires onCreate to have run, since shareFacebook is assigned there. A null, empty or
        // whitespace-only word such as "  " hides the share button; any other word shows it.
        if (lastWord == null || "".equals(lastWord.trim())) {
            shareFacebook.setVisibility(View.INVISIBLE);
        } else {
            shareFacebook.setVisibility(View.VISIBLE);
        }
        this.lastWord = lastWord;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setLastPoints(String lastPoints) {
        this.lastPoints = lastPoints;
    }
}
