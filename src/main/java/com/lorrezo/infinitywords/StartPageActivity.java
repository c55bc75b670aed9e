/*
 * Start screen of the word game. It asks the server for the current version as soon as it is
 * created, builds the fullscreen menu, and opens MainActivity from the start button. It also
 * offers a language picker, a Facebook link-share button, and music, sound, settings and quit
 * handlers that take a View. The server's answer comes back through onFinish, which shows an
 * update banner when the server reports a newer version, and onWindowFocusChanged replays that
 * banner's animation. Share results come back through onActivityResult into the CallbackManager
 * created in onCreate, so that manager must exist before any share starts.
 */
package com.lorrezo.infinitywords;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.google.android.gms.plus.PlusOneButton;
import com.lorrezo.infinitywords.listener.ServerClientListener;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.net.ServerClient;
import com.lorrezo.infinitywords.net.ServerClient.Operation;
import com.lorrezo.infinitywords.utils.ImageCached;
import com.lorrezo.infinitywords.utils.LangUtils;
import com.lorrezo.infinitywords.utils.SharedPreferences;
import com.lorrezo.infinitywords.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Implements ServerClientListener so that the ServerClient started in onCreate with this activity
 * can report its result to onFinish.
 */
public class StartPageActivity extends AppCompatActivity implements
        ServerClientListener {

    /**
     * Passed to the +1 button each time the activity resumes.
     */
    private static final String APPURL = "https://play.google.com/store/apps/details?id=com.lorrezo.infinitywords";
    @SuppressWarnings("FieldCanBeLocal")
    private final static int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Compared with the "version" number in the server reply. The banner appears only when the
     * server number is strictly larger: a reply of 3 shows it, while 2 or 1 does not.
     */
    private static final int VERSION = 2;
    /**
     * Static so that code without a reference to this activity can read the fonts. Both stay null
     * until onCreate has run at least once, and each later onCreate replaces them.
     */
    public static Typeface dialogFont;
    public static Typeface timeFont;
    private Typeface typeFace;
    private ShareDialog shareDialog;
    private PlusOneButton mPlusOneButton;
    /**
     * Created in onCreate and fed every activity result, so that the share dialog's registered
     * callback gets its outcome.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request path is set on the shared CHECK_VERSION constant just before it runs. The
        // reply is handled in onFinish, not here.
        Operation ope = Operation.CHECK_VERSION;
        ope.setParams("/words/version");
        new ServerClient(this).execute(ope);
        timeFont = Typeface.createFromAsset(getAssets(), "fonts/FredokaOne-Regular.ttf");
        dialogFont = Typeface.createFromAsset(getAssets(), "fonts/Dialog-Font.ttf");
        // The window flags are applied before setContentView so the layout is laid out fullscreen
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_page);
        // When the has_land resource is false for this configuration, the screen is locked to
        // portrait.
        if (!getResources().getBoolean(R.bool.has_land)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.callbackManager = CallbackManager.Factory.create();

        // Hide action bar
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so it is hidden only
        // if present.
        if (actionBar != null) {
            actionBar.hide();
        }
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/FredokaOne-Regular.ttf");
        Button textStart = (Button) findViewById(R.id.start_button);
        textStart.setTypeface(typeFace);
        textStart.setTextSize(20);

        // Add listener to change activity to Main Activity
        textStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectPlayer.playPressButton(StartPageActivity.this);
                Intent i = new Intent(StartPageActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

        // Init menu images
        SharedPreferences.initImagesMenu(this);
        ImageButton quit = (ImageButton) findViewById(R.id.menu_button_home);
        ImageCached.getInstance().loadBitmap(R.drawable.icon_quit, quit);
        // The language submenu starts hidden. The language button toggles it, and picking a
        // language hides it again.
        final View languages = findViewById(R.id.start_submenu_langs);
        languages.setVisibility(View.INVISIBLE);

        final TextView language = (TextView) findViewById(R.id.start_page_language_text);
        language.setTypeface(typeFace);
        language.setTextSize(15);
        final ImageView iconLang = (ImageView) findViewById(R.id.start_page_language_icon);
        // The English flag is loaded first and replaced only when the stored language is ES. Any
        // other value keeps the English flag with whatever text the layout already holds.
        ImageCached.getInstance().loadBitmap(R.drawable.flag_en, iconLang);
        LangUtils.Lang lang = LangUtils.getLanguage(this);
        if (LangUtils.Lang.ES.equals(lang)) {
            language.setText(getResources().getString(R.string.language_es));
            ImageCached.getInstance().loadBitmap(R.drawable.flag_es, iconLang);
        }

        ImageButton langButton = (ImageButton) findViewById(R.id.start_language_button);
        // Each press flips the submenu between VISIBLE and INVISIBLE.
        langButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectPlayer.playPressButton(v.getContext());
                if (languages.getVisibility() == View.VISIBLE) {
                    languages.setVisibility(View.INVISIBLE);
                } else {
                    languages.setVisibility(View.VISIBLE);
                }
            }
        });
        ImageButton langButtonEn = (ImageButton) findViewById(R.id.select_language_button_en);
        TextView languageTxtEn = (TextView) findViewById(R.id.select_language_text_en);
        languageTxtEn.setTypeface(typeFace);
        languageTxtEn.setTextSize(15);

        ImageButton langButtonEs = (ImageButton) findViewById(R.id.select_language_button_es);
        TextView languageTxtEs = (TextView) findViewById(R.id.select_language_text_es);
        languageTxtEs.setTypeface(typeFace);
        languageTxtEs.setTextSize(15);

        // The label and flag change at once, before LangUtils.changeLanguage stores the choice.
        // The submenu is closed either way.
        langButtonEn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectPlayer.playPressButton(v.getContext());
                language.setText(getResources().getString(R.string.language_en));
                ImageCached.getInstance().loadBitmap(R.drawable.flag_en, iconLang);
                languages.setVisibility(View.INVISIBLE);
                LangUtils.changeLanguage(v.getContext(), LangUtils.Lang.EN);
            }
        });
        langButtonEs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectPlayer.playPressButton(v.getContext());
                language.setText(getResources().getString(R.string.language_es));
                ImageCached.getInstance().loadBitmap(R.drawable.flag_es, iconLang);
                languages.setVisibility(View.INVISIBLE);
                LangUtils.changeLanguage(v.getContext(), LangUtils.Lang.ES);
            }
        });

        TextView facebook = (TextView) findViewById(R.id.start_page_facebook_text);
        facebook.setTypeface(typeFace);
        facebook.setTextSize(15);

        ImageButton bFacebook = (ImageButton) findViewById(R.id.share_facebook_button);

        bFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffectPlayer.playPressButton(v.getContext());
                // The SDK is initialised on each click, just before a new ShareDialog is built.
                // Every click replaces the shareDialog field and registers a new callback on the
                // same callbackManager.
                FacebookSdk.sdkInitialize(StartPageActivity.this);
                shareDialog = new ShareDialog(StartPageActivity.this);

                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast toast = Toast.makeText(StartPageActivity.this,
                                getResources().getString(R.string.share_facebook_success), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    // A cancelled share gives no feedback.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast toast = Toast.makeText(StartPageActivity.this,
                                getResources().getString(R.string.share_facebook_error), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });


                // When the dialog cannot show link content, the click does nothing beyond the
                // press sound.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(getResources().getString(R.string.share_facebook_title_compartir))
                            .setContentDescription(
                                    getResources().getString(R.string.share_facebook_description_compartir))
                            .setContentUrl(Uri.parse(getResources().getString(R.string.share_facebook_uri)))
                            .setImageUrl(Uri.parse(getResources().getString(R.string.share_facebook_image_uri))).build();

                    shareDialog.show(linkContent);
                }

            }
        });

        // Only looked up here; it is initialised in onResume, which runs after onCreate.
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the share callback's onSuccess and onError would not run and
        // their toasts would not appear.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toggles the settings panel. Only INVISIBLE switches it to VISIBLE; any other state,
     * including GONE, sets it to INVISIBLE.
     */
    public void onClikSettingsMenu(View v) {
        SoundEffectPlayer.playPressButton(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutMenu_Ruleta);

        if (View.INVISIBLE == rl.getVisibility()) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The music is paused before finish so it does not keep playing after this screen closes.
     */
    public void onClickHomeMenu(View v) {
        SoundEffectPlayer.playPressButton(this);
        MusicPlayer.pause();
        finish();
    }

    public void onClickMusicMenu(View v) {
        SoundEffectPlayer.playPressButton(this);
        // The View must be an ImageView because of the casts below. A result of 0 loads the
        // music-off icon, and any other value loads the music-on icon.
        int result = SharedPreferences.saveSharedPreference(R.string.saved_music_preference, v);
        if (result == 0) {
            ImageCached.getInstance().loadBitmap(R.drawable.menu_musicnote_icon_off, (ImageView) v);
        } else {
            ImageCached.getInstance().loadBitmap(R.drawable.menu_musicnote_icon, (ImageView) v);
        }

    }


    public void onClickSoundsMenu(View v) {
        SoundEffectPlayer.playPressButton(this);
        // Works like the music handler but for sound effects: 0 loads the sound-off icon, and any
        // other value loads the sound-on icon.
        int result = SharedPreferences.saveSharedPreference(R.string.saved_sound_preference, v);
        if (result == 0) {
            ImageCached.getInstance().loadBitmap(R.drawable.menu_sound_icon_off, (ImageView) v);
        } else {
            ImageCached.getInstance().loadBitmap(R.drawable.menu_sound_icon, (ImageView) v);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Delegated to Utils on every pause of this screen.
        Utils.checkOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game music starts again and the +1 button is re-initialised on every resume,
        // including the first one after onCreate.
        MusicPlayer.playMusicGame();
        mPlusOneButton.initialize(APPURL, PLUS_ONE_REQUEST_CODE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus comes back, for example after returning from the store, the bounce animation
        // is replayed, but only if the update banner is currently showing.
        if (hasFocus) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.update_version_layout);
            if (null != rl && View.VISIBLE == rl.getVisibility()) {
                Animation a = AnimationUtils.loadAnimation(this, R.anim.skip);    // Load the animation
                a.reset(); // reset the animation
                rl.clearAnimation(); // clear the view's animation
                rl.startAnimation(a);   // start the animation
            }
        }
    }

    @Override
    public void onFinish(Operation operation, int httpCode, String json) {
        // Only a CHECK_VERSION reply with HTTP 200 is handled. Other operations and status codes
        // leave the screen unchanged.
        if (operation.equals(Operation.CHECK_VERSION) && httpCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // getInt throws JSONException if "version" is missing or not a number. The catch
                // below then leaves the banner hidden.
                int version = jsonObj.getInt("version");
                if (VERSION < version) {
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.update_version_layout);
                    rl.setVisibility(View.VISIBLE);
                    TextView txt = (TextView) findViewById(R.id.new_version_title);
                    // The title gets a black drop shadow, the round font, a size taken from the
                    // dialog_text dimension in pixels, and the map_numbers colour.
                    txt.setShadowLayer(1.6f, 1.5f, 1.3f, Color.parseColor("#000000"));
                    txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/FredokaOne-Regular.ttf"));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_text));
                    txt.setTextColor(getResources().getColor(R.color.map_numbers));

                    // Resetting and clearing before starting makes the animation play from the
                    // beginning.
                    Animation a = AnimationUtils.loadAnimation(this, R.anim.skip);    // Load the animation
                    a.reset(); // reset the animation
                    rl.clearAnimation(); // clear the view's animation
                    rl.startAnimation(a);   // start the animation
                    ImageButton newVersion = (ImageButton) findViewById(R.id.button_update_version);
                    newVersion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The store app is tried first through the market scheme. If no
                            // activity can handle that, the same package page opens through the
                            // web store address.
                            final String appPackageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
                }
            } catch (JSONException ignored) {

            }
        }
    }
}
