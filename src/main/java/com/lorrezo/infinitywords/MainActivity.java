/*
 * Runs one game session: it fetches a level's game from the server, builds the board squares and
 * letter tiles, lets the player move letters between them, checks the word formed, and adds up
 * points across levels until a round ends in failure. Control starts on the first window focus,
 * which calls getJSONGame; its ServerClient answer reaches onFinish, which parses the Juego, lays
 * out the board and starts the pre-round countdown; onStartGame then adds the tiles and starts the
 * round timer, and onEndGame either moves to the next level or opens the fail dialog. The fields
 * game, board, nivel, contador, points, downCount and timeToPaused are shared by all these steps
 * and by the click handlers. On a configuration change the same square and tile views are moved
 * into a freshly inflated layout instead of being rebuilt.
 */
package com.lorrezo.infinitywords;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrezo.infinitywords.db.SQLLiteData;
import com.lorrezo.infinitywords.listener.ClickDialogListener;
import com.lorrezo.infinitywords.listener.ServerClientListener;
import com.lorrezo.infinitywords.listener.StartGameListener;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.model.Board;
import com.lorrezo.infinitywords.model.Casilla;
import com.lorrezo.infinitywords.model.CasillaImageView;
import com.lorrezo.infinitywords.model.CharacterImageView;
import com.lorrezo.infinitywords.model.Juego;
import com.lorrezo.infinitywords.model.JuegoPalabraLetras;
import com.lorrezo.infinitywords.model.JuegoPalabraLetrasObligatorias;
import com.lorrezo.infinitywords.model.JuegoPalabraPista;
import com.lorrezo.infinitywords.model.JuegoPalabraPuntos;
import com.lorrezo.infinitywords.model.JuegoPalabras;
import com.lorrezo.infinitywords.model.JuegoPalabrasLetras;
import com.lorrezo.infinitywords.model.JuegoPalabrasLetrasObligatorias;
import com.lorrezo.infinitywords.model.JuegoPalabrasPuntos;
import com.lorrezo.infinitywords.model.Nivel;
import com.lorrezo.infinitywords.net.ServerClient;
import com.lorrezo.infinitywords.popup.FailDialog;
import com.lorrezo.infinitywords.popup.PalabrasValidasDialog;
import com.lorrezo.infinitywords.utils.AdsSelector;
import com.lorrezo.infinitywords.utils.AnimationAppUtils;
import com.lorrezo.infinitywords.utils.DownCount;
import com.lorrezo.infinitywords.utils.DownCountMsgErr;
import com.lorrezo.infinitywords.utils.DownCountToStartGame;
import com.lorrezo.infinitywords.utils.ImageCached;
import com.lorrezo.infinitywords.utils.LangUtils;
import com.lorrezo.infinitywords.utils.ParserJSONGame;
import com.lorrezo.infinitywords.utils.SharedPreferences;
import com.lorrezo.infinitywords.utils.Utils;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * Receives network results through onFinish (ServerClientListener) and the start and end of a
 * round through onStartGame and onEndGame (StartGameListener).
 */
public class MainActivity extends AppCompatActivity implements ServerClientListener, StartGameListener {

    /**
     * Seconds given to a retried round after onClickPlayExtraTime, in place of the game's own
     * maximum time; onStartGame multiplies it by 1000 for DownCount.
     */
    private static final int EXTRA_TIME = 30;

    /**
     * Start and reset value of contadorPubliInter. With 2, the first two clicks on the valid-words
     * button open the list directly (2 to 1, then 1 to 0), and the third shows the interstitial if
     * one is loaded.
     */
    private static final int MAX_CLICK_WITHOUT_ADS = 2;

    /**
     * Pre-round countdown overlay bound to root_layout; it must be rebuilt in updateLayout because
     * the old root view is dropped by setContentView.
     */
    private DownCountToStartGame countDown;

    /**
     * Interstitial shown before the valid-words list; its onAdClosed opens that list.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Interstitial shown from the fail dialog's video button; closing it turns on the dialog's
     * play-again button.
     */
    private InterstitialAd mInterstitialVideoAd;

    /**
     * True until the new-record animation has run once in the current run; onEndGame also uses it
     * to pick the fail message, and onClickOk sets it back to true.
     */
    private boolean showNewRecordAnim = true;

    /**
     * Number of video ads shown in this run; once it is above 2, onEndGame offers only the retry
     * button.
     */
    private int pressVideo = 0;

    /**
     * Current level number, starting at 1; it is raised by one per level passed, shown in
     * level_number and passed to Utils.obtainNewNivel and the fail dialog.
     */
    private int contador;

    private Typeface typeFace;

    private Typeface timeFont;

    /**
     * Round timer. Pausing it for a server check or a rotation is followed by a new DownCount
     * built from timeToPaused, so this reference is replaced rather than resumed.
     */
    private DownCount downCount;

    private DownCountMsgErr downCountMsgErr;

    private CallbackManager callbackManager;

    private PalabrasValidasDialog palabrasValidasDialog;

    private FailDialog failDialog;

    /**
     * Points summed over all passed levels of the current run; reset to 0 only in onCreate and
     * onClickOk.
     */
    private long points;

    private Juego game;

    private Nivel nivel;

    private Board board;

    /**
     * String of square multipliers of the last passed level, handed to the fail dialog.
     */
    private String lastBoard;

    /**
     * Best single-word score of the last passed level, as text, for the fail dialog.
     */
    private String lastPoints;

    /**
     * Best word of the last passed level, with 'ñ' replaced by '1', for the fail dialog.
     */
    private String lastWord;

    /**
     * Seconds left on downCount when it was paused, either for a CHECK_WORD request or for a
     * configuration change; the replacement timer starts from it.
     */
    private int timeToPaused;

    /**
     * Best score stored in the database; compared with points to detect a new record.
     */
    private int puntacionAlcanzada;

    /**
     * Makes onWindowFocusChanged fetch the first game only on the first focus gain.
     */
    private boolean isFirst = true;

    /**
     * One-shot flag set by onClickPlayExtraTime and cleared by onStartGame after it has used
     * EXTRA_TIME.
     */
    private boolean isExtraTime = false;

    /**
     * Loading overlay, inflated on the first getJSONGame call and null before it;
     * onConfigurationChanged moves it into the new root layout.
     */
    private RelativeLayout loading_net_layout;

    private TextView pointsTotales;

    private AnimationAppUtils animUtils = new AnimationAppUtils();

    /**
     * Clicks left before the valid-words list is preceded by an ad. Being static, it keeps its
     * value across instances of this activity in the same process.
     */
    private static int contadorPubliInter = MAX_CLICK_WITHOUT_ADS;

    /**
     * Static; set on each onCreate, to "_en" only when the language is not Spanish. Board and
     * square image names use it for multipliers above 3.
     */
    private static String langSuffix = "";


    /**
     * Sets up state, fonts, dialogs, views and both interstitials but does not fetch a game; the
     * first fetch waits for onWindowFocusChanged, so the layout is attached before the loading
     * overlay is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field is static, so it is reset here before the language check; otherwise an earlier
        // "_en" could outlive a switch back to Spanish.
        langSuffix = "";
        if (!LangUtils.getLanguage(this).equals(LangUtils.Lang.ES)) {
            langSuffix = "_en";
        }

        // Full-screen flags are set before setContentView so the layout is measured without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // isFirst is reset so that the first focus of this instance triggers the first game fetch.
        isFirst = true;

        // Facebook callback manager shared with FailDialog; onActivityResult forwards results to
        // it.
        callbackManager = CallbackManager.Factory.create();

        typeFace = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");
        timeFont = Typeface.createFromAsset(getAssets(), "fonts/FredokaOne-Regular.ttf");

        points = 0;

        contador = 1;

        pressVideo = 0;

        showNewRecordAnim = true;

        // Loads the stored best score, which onStartGame and onEndGame compare against points.
        puntacionAlcanzada = Utils.getDBInstance(this).obtainPreferenceValue(4);

        // The null second argument asks Utils for the level of counter 1 with no previous level.
        nivel = Utils.obtainNewNivel(contador, null);

        downCountMsgErr = new DownCountMsgErr();

        // Dialogs are built once and reused for every failure and for every level of the run.
        failDialog = new FailDialog(this, callbackManager);

        palabrasValidasDialog = new PalabrasValidasDialog(this);

        // Views are looked up only after this call; the text views below depend on it.
        setContentView(R.layout.activity_main);

        pointsTotales = (TextView) findViewById(R.id.points_totales);
        TextView pointsTotalesTitle = (TextView) findViewById(R.id.points_totales_title);

        pointsTotales.setTypeface(timeFont);
        pointsTotalesTitle.setTypeface(timeFont);

        // Shows 0, since points was just reset.
        pointsTotales.setText("" + points);

        // Locks portrait orientation when no landscape layout is available.
        if (!getResources().getBoolean(R.bool.has_land)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Prepares the settings menu icons for the current music and sound preferences.
        SharedPreferences.initImagesMenu(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The countdown is attached to the root layout so it can draw over the whole game screen.
        RelativeLayout layoutCountDown = (RelativeLayout) findViewById(R.id.root_layout);
        countDown = new DownCountToStartGame(layoutCountDown);

        //Publicidad Inter
        mInterstitialAd = new InterstitialAd(this);
        // Both interstitials use the same ad unit id; only their close handlers differ.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_intersicial_unit_id));
        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A new ad is requested right after closing, so the next valid-words click can
                // show one.
                AdsSelector.requestNewInterstitial(mInterstitialAd);
                // The list that the click deferred in favour of the ad is opened here.
                showPalabrasValidas();
            }
        });
        // First load, so an ad may be ready by the time the valid-words button is used.
        AdsSelector.requestNewInterstitial(mInterstitialAd);

        //Publicidad Video Inter
        mInterstitialVideoAd = new InterstitialAd(this);
        mInterstitialVideoAd.setAdUnitId(getResources().getString(R.string.banner_intersicial_unit_id));
        // Set the AdListener.
        mInterstitialVideoAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A new video ad is requested so the video button can work again in a later
                // failure.
                AdsSelector.requestNewInterstitial(mInterstitialVideoAd);
                // Closing the video ad is what lets the player continue, through the play-again
                // button.
                failDialog.setButtonPlayAgain();
            }
        });
        // First load of the video interstitial.
        AdsSelector.requestNewInterstitial(mInterstitialVideoAd);
    }

    /**
     * Shows the loading overlay, styles the level texts and asks the server for a game of the
     * level's difficulty and type; the answer arrives asynchronously in onFinish. For difficulty 2
     * and game type id 5 the path is "/difficulty/2/gameType/5".
     */
    private void getJSONGame(Nivel nivel) {

        // Inflating with root_layout as parent adds the overlay to it and returns the parent, so
        // the overlay itself is then found by id; the null check keeps it to one copy.
        if (loading_net_layout == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.loading_net_layout, (ViewGroup) findViewById(R.id.root_layout));
            loading_net_layout = (RelativeLayout) findViewById(R.id.loading_net_layout);
        }

        loading_net_layout.setVisibility(View.VISIBLE);

        // Also writes the current contador into level_number, so a new level shows its number
        // while loading.
        setLevelAndTimeTextStyles(nivel);

        ServerClient.Operation getGame = ServerClient.Operation.GET_GAME;

        // The parameters are stored on the shared enum constant, so they are set right before
        // execute for each request.
        getGame.setParams("/difficulty/" + nivel.getDificultad() + "/gameType/" + nivel.getTipoJuego().getId());

        new ServerClient(this).execute(getGame);

    }

    /**
     * Applies the time font to the goal, time and level texts and shows contador as the level
     * number; called again after a rotation because the views are new.
     */
    private void setLevelAndTimeTextStyles(Nivel nivel) {
        TextView metaTextView = (TextView) findViewById(R.id.meta_text);
        metaTextView.setTypeface(timeFont);

        TextView time = (TextView) findViewById(R.id.time);
        time.setTypeface(timeFont);

        TextView tvLevel = (TextView) findViewById(R.id.level_number);
        TextView tvLevelText = (TextView) findViewById(R.id.level_text);

        tvLevel.setTypeface(timeFont);
        tvLevelText.setTypeface(timeFont);

        tvLevel.setText("" + contador);
    }


    /**
     * Handles both requests. GET_GAME builds a new level; any other operation resumes the round
     * timer paused by the send button and, for CHECK_WORD, reports whether the server accepted the
     * word.
     */
    @Override
    public void onFinish(ServerClient.Operation operation, int httpCode, String json) {

        if (operation.equals(ServerClient.Operation.GET_GAME)) {
            // Without a 200 answer there is no game to play, so a toast is shown and the activity
            // closes.
            if (httpCode != HttpURLConnection.HTTP_OK) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.connection_http_error_msg), Toast.LENGTH_SHORT);
                toast.show();
                this.finish();

            } else {
                try {
                    // A JSONException skips the rest of this block and is only printed, so the
                    // loading overlay stays visible.
                    game = ParserJSONGame.parse(json);

                    // Ads are configured per game, since AdsSelector receives the parsed game.
                    AdsSelector.setAds(game, this);

                    if (loading_net_layout != null) {
                        loading_net_layout.setVisibility(View.GONE);
                    }

                    countDown.setStartGameListener(this);
                    // The intro text is a string resource named by the game type id, so type 3
                    // reads "dialog_show_type_game_msg_3"; such a resource must exist for each
                    // type id.
                    countDown.setText(getResources().getString(getResources().getIdentifier("dialog_show_type_game_msg_" + nivel.getTipoJuego().getId(), "string", getPackageName())));
                    // The countdown calls onStartGame when it is done, which is where the letter
                    // tiles are added.
                    countDown.start();

                    // Each level gets a new Board; its squares are filled below and its tiles in
                    // onStartGame.
                    board = new Board();

                    // Runs with an empty board, so points and the send button show the start state
                    // for this game type.
                    updateGameScreenData();

                    // Send starts disabled until placed letters meet the game's rule.
                    disabledButton(findViewById(R.id.send_button));

                    final LinearLayout boardLayout = (LinearLayout) findViewById(R.id.layout_board);
                    final LinearLayout layoutCharacteres = (LinearLayout) findViewById(R.id.layout_characters);

                    int total = boardLayout.getChildCount();

                    // Each child of layout_board holds one square; the previous level's squares,
                    // tiles and sent words are removed before the new ones are added.
                    for (int icasilla = 0; icasilla < total ; icasilla++) {
                        LinearLayout layout_child = (LinearLayout) boardLayout.getChildAt(icasilla);

                        layout_child.removeAllViews();
                    }
                    layoutCharacteres.removeAllViews();

                    final LinearLayout layoutWordsSent = (LinearLayout) findViewById(R.id.layout_words_sent);
                    layoutWordsSent.removeAllViews();

                    // Squares go into layout_board's children by index, so the layout needs at
                    // least as many children as the game has squares.
                    int indexCasilla = 0;
                    for (Casilla casilla : game.getCasillas()) {
                        CasillaImageView fondo = new CasillaImageView(this, casilla);
                        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                                getResources().getDimensionPixelSize(R.dimen.character_w),
                                getResources().getDimensionPixelSize(R.dimen.character_h));

                        lparams.gravity = Gravity.CENTER;
                        lparams.setMargins(Float.valueOf(getResources().getDimension(R.dimen.board_margin_left)).intValue(),
                                Float.valueOf(getResources().getDimension(R.dimen.board_margin_top)).intValue(), 0, 0);
                        fondo.setLayoutParams(lparams);

                        // Square background named by multiplier: multiplier 2 gives "board_2",
                        // multiplier 4 in a non-Spanish language gives "board_4_en".
                        String nameImage = ("board_" + casilla.getMultiplicando()) + (casilla.getMultiplicando() > 3 ? langSuffix : "");
                        ImageCached.getInstance().loadBitmap(getResources().getIdentifier(nameImage, "drawable", getPackageName()), fondo);

                        fondo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SoundEffectPlayer.playSound(MainActivity.this, R.raw.press_letra);
                                // Tapping a square sends its letter back to a free tile slot; an
                                // empty square does nothing.
                                removeCharacterOfBoard((CasillaImageView) v, layoutCharacteres);
                            }
                        });

                        LinearLayout layoutCasilla = (LinearLayout) boardLayout.getChildAt(indexCasilla++);
                        layoutCasilla.addView(fondo);
                        // The board keeps the views in square order, which getWordOfBoard reads
                        // left to right.
                        board.getCasillas().add(fondo);
                    }

                    // Reset returns every placed letter to the tiles, one square at a time.
                    findViewById(R.id.reset_button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            SoundEffectPlayer.playSound(MainActivity.this, R.raw.press);

                            for (CasillaImageView casilla : board.getCasillas()) {
                                if (casilla.getCasilla().getCharacter() != null) {
                                    removeCharacterOfBoard(casilla, layoutCharacteres);
                                }
                            }

                        }
                    });

                    findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // disabledButton clears the activated state, so a disabled send button
                            // ignores clicks even if they still reach it.
                            if (!v.isActivated()) {
                                return;
                            }

                            SoundEffectPlayer.playSound(MainActivity.this, R.raw.press);

                            // An empty result means no letters or letters after a gap.
                            StringBuffer word = getWordOfBoard();

                            if (word.length() > 0) {
                                // In multi-word games a word already in the list, in any letter
                                // case, is rejected before any other check.
                                if (game instanceof JuegoPalabras) {
                                    for (String palabra : ((JuegoPalabras) game).getListaPalabras().keySet()) {
                                        if (palabra.equalsIgnoreCase(word.toString())) {
                                            setMsgError(getResources().getString(R.string.msg_err_word_duplicada));
                                            return;
                                        }
                                    }

                                }
                                // Type rules are checked first; only a word passing them is looked
                                // up in the game's local list, and only a word missing there is
                                // sent to the server.
                                if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PUNTOS) && !isPointsReached()) {
                                    setMsgError(getResources().getString(R.string.msg_err_min_points));
                                } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS) && (!isMinCharactersReached(((JuegoPalabraLetras)game).getLetrasMinimas()))) {
                                    setMsgError(getResources().getString(R.string.msg_err_min_chars));
                                } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS) && (!isMinCharactersReached(((JuegoPalabrasLetras)game).getLetrasMinimas()))) {
                                    setMsgError(getResources().getString(R.string.msg_err_min_chars));
                                } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS_OBLIGATORIAS) && (!checkRequiredCharacters(((JuegoPalabraLetrasObligatorias)game).getLetrasObligatorias()))) {
                                    setMsgError(getResources().getString(R.string.msg_err_required_chars));
                                } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS) && (!checkRequiredCharacters(((JuegoPalabrasLetrasObligatorias)game).getLetrasObligatorias()))) {
                                    setMsgError(getResources().getString(R.string.msg_err_required_chars));
                                } else if (isWordInValidsWords(word.toString())) {
                                    WordOkActions(HttpURLConnection.HTTP_OK);
                                } else {

                                    // The timer is paused while the server checks the word;
                                    // onFinish hides the overlay and restarts timing from
                                    // timeToPaused.
                                    loading_net_layout.setVisibility(View.VISIBLE);

                                    timeToPaused = Integer.parseInt(downCount.getSecondsLeft());

                                    downCount.pause();

                                    ServerClient.Operation getGame = ServerClient.Operation.CHECK_WORD;

                                    // Path for the word check, e.g. "/word/casa/gameId/" followed
                                    // by the game's identifier.
                                    getGame.setParams("/word/" + word.toString() + "/gameId/" + game.getIdentificador());

                                    new ServerClient(MainActivity.this).execute(getGame);
                                }
                            } else {
                                // Shown when the board is empty or has letters after a gap.
                                setMsgError(getResources().getString(R.string.msg_err_wrong_word));
                            }
                        }
                    });

                    // Writes the goal text and shows the word list for multi-word types.
                    setMetaACumplir();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any answer other than GET_GAME comes from the word check, during which the overlay
            // was shown.
            if (loading_net_layout != null) {
                loading_net_layout.setVisibility(View.GONE);
            }

            // The new timer starts from the seconds saved before the request, e.g. 17 seconds left
            // gives 17000, with the game's full time times 1000 as its last argument.
            downCount = new DownCount(timeToPaused * 1000, (TextView) findViewById(R.id.time), this, game.getTiempoMaximo() * 1000);
            downCount.start();

            // A 200 counts the word as valid; any other code plays the error sound and reports
            // that the word does not exist.
            if (operation.equals(ServerClient.Operation.CHECK_WORD)) {
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    WordOkActions(httpCode);
                } else {
                    SoundEffectPlayer.playSound(this, R.raw.error);
                    setMsgError(getResources().getString(R.string.msg_err_word_not_exists));
                }
            }
        }

    }

    /**
     * Writes the level goal into meta_text according to the game type, and shows the sent-words
     * list only for the three multi-word types that call setVisibleWordList; a type without a
     * branch leaves the previous text.
     */
    private void setMetaACumplir() {
        findViewById(R.id.word_list).setVisibility(View.INVISIBLE);
        findViewById(R.id.layout_scroll_word).setVisibility(View.INVISIBLE);

        // PALABRA_PUNTOS shows the minimum score, e.g. "40 " followed by the points string.
        if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PUNTOS)) {
            ((TextView) findViewById(R.id.meta_text)).setText(((JuegoPalabraPuntos) game).getPuntuacionMinima() + " " + getResources().getString(R.string.puntos));
        } else  if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_PUNTOS)) {
            ((TextView) findViewById(R.id.meta_text)).setText(((JuegoPalabrasPuntos) game).getPuntuacionMinima() + " " + getResources().getString(R.string.puntos));
            // PALABRAS_PUNTOS also needs the list of sent words.
            setVisibleWordList();
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS)) {
            ((TextView) findViewById(R.id.meta_text)).setText(((JuegoPalabraLetras) game).getLetrasMinimas() + " " + getResources().getString(R.string.letras));
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS_OBLIGATORIAS)) {
            // Required letters are shown upper case with a trailing space each, so 'a' and 'r'
            // give "A R ".
            StringBuffer letrasObligatorias = new StringBuffer();
            for (Character letraObligatoria : ((JuegoPalabraLetrasObligatorias) game).getLetrasObligatorias()) {
                letrasObligatorias.append(Character.toUpperCase(letraObligatoria) + " ");
            }
            ((TextView) findViewById(R.id.meta_text)).setText(letrasObligatorias.toString());
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PISTA)) {
            ((TextView) findViewById(R.id.meta_text)).setText(getResources().getString(R.string.pista) + ": " + ((JuegoPalabraPista) game).getPista());
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS)) {
            ((TextView) findViewById(R.id.meta_text)).setText(
                    ((JuegoPalabrasLetras) game).getPuntuacionMinima() + " " + getResources().getString(R.string.puntos_short)
                    +
                    ", " + ((JuegoPalabrasLetras) game).getLetrasMinimas() + " " + getResources().getString(R.string.letras_short));
            // Goal text for PALABRAS_LETRAS combines minimum score and minimum letters.
            setVisibleWordList();
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS)) {
            // Same letter formatting as the single-word case, placed after the minimum score.
            StringBuffer letrasObligatorias = new StringBuffer();
            for (Character letraObligatoria : ((JuegoPalabrasLetrasObligatorias) game).getLetrasObligatorias()) {
                letrasObligatorias.append(Character.toUpperCase(letraObligatoria) + " ");
            }
            ((TextView) findViewById(R.id.meta_text)).setText(
                    ((JuegoPalabrasLetrasObligatorias) game).getPuntuacionMinima() + " " + getResources().getString(R.string.puntos_short)
                    + ", " + letrasObligatorias.toString());
            setVisibleWordList();
        }
    }

    /**
     * Runs after a word is accepted, locally or by the server: plays a sound, records the word in
     * multi-word games, animates the points gained and, if the level goal is met, moves to the
     * next level.
     */
    private void WordOkActions(int httpCode) {
        SoundEffectPlayer.playSound(this, R.raw.taskdone);

        if (game instanceof JuegoPalabras) {
            // Reads letters from the first square up to the first empty one; the send handler has
            // already rejected boards with gaps.
            StringBuffer word = new StringBuffer();
            for (CasillaImageView casilla : board.getCasillas()) {
                if (casilla.getCasilla().getCharacter() == null) {
                    break;
                } else {
                    word.append(casilla.getCasilla().getCharacter());
                }
            }

            // Stores the word with the board's current points and adds a row to the sent-words
            // list.
            updateWordsList(word.toString());
        }

        final TextView animacionPoints = (TextView) findViewById(R.id.sum_points);
        animacionPoints.setVisibility(View.VISIBLE);
        // The floating text shows the points of the board as it stands when the word is accepted.
        animacionPoints.setText("+ " + board.getTotalPoints() + " ");

        Animation anim = new AlphaAnimation(0.0f, 0.8f);
        anim.setDuration(1500);
        anim.setStartOffset(10);
        anim.setRepeatMode(Animation.REVERSE);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text is hidden when the fade ends so it does not remain on screen.
                animacionPoints.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animacionPoints.startAnimation(anim);

        // The HTTP code is passed so that a PALABRA_PISTA goal can be met only once the word has
        // been accepted.
        boolean success = isMetaSuperada(httpCode);

        if (success) {
            showContinueDialog();
        }
    }

    /**
     * Despite the name no dialog is shown: it stops the timer, stores the last level for the fail
     * dialog, adds the level's points to the total, moves to the next level and fetches its game.
     */
    private void showContinueDialog() {
        downCount.cancel();

        String wordDialog = getWordOfBoard().toString();

        int maxpoints = 0;

        // In multi-word games the best word is the highest-scoring one in the list; only a
        // strictly greater score replaces it, so on a tie the first word visited is kept.
        if (game instanceof JuegoPalabras) {
            for (String word : ((JuegoPalabras) game).getListaPalabras().keySet()) {
                if (((JuegoPalabras) game).getListaPalabras().get(word) > maxpoints) {
                    maxpoints = ((JuegoPalabras) game).getListaPalabras().get(word);
                    wordDialog = word;
                }
            }
        } else {
            // Single-word games use the board word and its points.
            maxpoints = board.getTotalPoints();
        }

        // Level points: the sum of the word list in multi-word games, otherwise the board's
        // points.
        int points = 0;

        if (game instanceof JuegoPalabras) {
            points = ((JuegoPalabras) game).getTotalPuntosLista();
        } else {
            points = board.getTotalPoints();
        }

        // The counter is raised before obtainNewNivel so the next level is fetched with its own
        // number.
        contador += 1;

        this.points += points;

        pointsTotales.setTypeface(timeFont);
        pointsTotales.setText("" + this.points);

        // The finished level keeps its score and is passed as the previous level below.
        nivel.setPuntuacionAlcanzada(points);

        // Squares with multipliers 1, 2, 1 and 3 give lastBoard "1213".
        lastBoard = "";

        for (CasillaImageView casilla : board.getCasillas()) {
            lastBoard += casilla.getCasilla().getMultiplicando();
        }

        // Every 'ñ' becomes '1', so "niño" is stored as "ni1o".
        lastWord = wordDialog.replace('ñ', '1');

        lastPoints = "" + maxpoints;

        Nivel nextNivel = Utils.obtainNewNivel(contador, nivel);

        // The returned level is marked active only when one is returned.
        if (nextNivel != null) {
            nextNivel.setActivo(true);
        }

        nivel = nextNivel;

        // Fetching the next game rebuilds the board in onFinish.
        getJSONGame(nivel);
    }

    /**
     * Shows "New Record!!" with the total once per run, reusing the sum_points view;
     * showNewRecordAnim blocks further runs until onClickOk resets it.
     */
    private void showNewRecord() {
        if (showNewRecordAnim) {
            showNewRecordAnim = false;

            final TextView newRecord = (TextView) findViewById(R.id.sum_points);
            newRecord.setTypeface(typeFace);
            // Text size comes from a dimension in pixels, the same size updatePoints sets.
            newRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_anim_points_size_points));
            newRecord.setVisibility(View.INVISIBLE);
            newRecord.setVisibility(View.VISIBLE);
            newRecord.setText("New Record!! " + points);

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(2000);
            anim.setStartOffset(10);
            anim.setRepeatMode(Animation.REVERSE);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden at the end of the fade.
                    newRecord.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            newRecord.startAnimation(anim);
        }
    }

    /**
     * Slides the error panel up with the given text; when the slide ends, downCountMsgErr is
     * started with the slide-down animation, and the close button slides it down and stops that
     * timer.
     */
    private void setMsgError(String text) {

        // Stops any running auto-hide from an earlier message before this one is shown.
        downCountMsgErr.cancel();

        SoundEffectPlayer.playSound(this, R.raw.fail);

        TextView msgErr = (TextView) findViewById(R.id.text_msg_err);

        msgErr.setText(text);
        msgErr.setTypeface(typeFace);
        // With no unit given, TextView.setTextSize uses scaled pixels, so this is 12sp.
        msgErr.setTextSize(12);

        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
        final FrameLayout hiddenPanel = (FrameLayout) findViewById(R.id.layout_wrong_msg);

        // Raised above its siblings so the board and tiles do not cover the panel.
        hiddenPanel.bringToFront();

        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The auto-hide timer gets the panel and the animation that slides it down.
                downCountMsgErr.start(animUtils.getAnimationMsgErrDown(MainActivity.this, hiddenPanel), hiddenPanel, MainActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ImageButton closeButton = (ImageButton) findViewById(R.id.close_msg_error);
        // The listener is set again on each message; setOnClickListener replaces the previous one.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation bottomDown = animUtils.getAnimationMsgErrDown(MainActivity.this, hiddenPanel);
                hiddenPanel.startAnimation(bottomDown);
                downCountMsgErr.cancel();

            }
        });


        hiddenPanel.startAnimation(bottomUp);
        // Made visible after the slide-in starts so the panel appears with the animation.
        hiddenPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Reads letters in square order up to the first empty square. Any letter after that gap
     * empties the result, so "C","A","S",empty gives "CAS" while "C","A",empty,"S" gives "".
     */
    @NonNull
    private StringBuffer getWordOfBoard() {
        StringBuffer word = new StringBuffer();

        boolean completa = false;

        for (CasillaImageView casilla : board.getCasillas()) {
            if (!completa) {
                if (casilla.getCasilla().getCharacter() == null) {
                    completa = true;
                } else {
                    word.append(casilla.getCasilla().getCharacter());
                }
            } else {
                if (casilla.getCasilla().getCharacter() != null) {
                    word = new StringBuffer();
                    break;
                }
            }
        }
        return word;
    }

    /**
     * Shows the sent-words list and its scroll container with the time font.
     */
    private void setVisibleWordList() {
        TextView textViewWordList = (TextView) findViewById(R.id.word_list);

        textViewWordList.setTypeface(timeFont);
        textViewWordList.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_scroll_word).setVisibility(View.VISIBLE);
    }

    /**
     * Clears a filled square, restores its plain background, returns the letter to a free tile
     * slot and refreshes points and the send button; an empty square is left as it is.
     */
    private void removeCharacterOfBoard(CasillaImageView v, final LinearLayout layoutCharacteres) {
        Character character = v.getCasilla().getCharacter();

        if (character != null) {
            v.getCasilla().setCharacter(null);
            String nameImage = ("board_" + v.getCasilla().getMultiplicando()) + (v.getCasilla().getMultiplicando() > 3 ? langSuffix : "");
            // Same background naming as in onFinish, e.g. "board_5_en" for multiplier 5 outside
            // Spanish.
            ImageCached.getInstance().loadBitmap(getResources().getIdentifier(nameImage, "drawable", getPackageName()), v);

            resetCharacterImageView(character);

            updateGameScreenData();
        }
    }

    /**
     * Refreshes points and the send button. Single-word types enable send only when the goal is
     * met; PALABRA_PISTA and PALABRAS_PUNTOS always enable it, and the other two multi-word types
     * enable it by their letter rule.
     */
    private void updateGameScreenData() {
        // Code 0 is never HTTP_OK, so a PALABRA_PISTA goal is never met here; the branch below
        // enables send for that type anyway.
        boolean metaSuperada = isMetaSuperada(0);

        // updatePoints returns its argument unchanged; it is called here for the text and colour.
        metaSuperada = updatePoints(metaSuperada);

        ImageButton buttonSend = (ImageButton) findViewById(R.id.send_button);

        boolean enabledButton = metaSuperada;

        // Per-type override of the goal-based choice.
        if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PISTA) || game.getTipo().equals(Juego.TipoJuego.PALABRAS_PUNTOS)) {
            enabledButton = true;
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS)) {
            enabledButton = (isMinCharactersReached(((JuegoPalabrasLetras)game).getLetrasMinimas()));
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS)) {
            enabledButton = (checkRequiredCharacters(((JuegoPalabrasLetrasObligatorias)game).getLetrasObligatorias()));
        }

        if (enabledButton) {
            enabledButton(buttonSend);
        } else {
            disabledButton(buttonSend);
        }
    }

    /**
     * Shows the points: in multi-word games the list total plus the current board as a second
     * line, otherwise the board points alone. The total turns green when the given goal flag is
     * true and red otherwise, and the flag is returned.
     */
    private boolean updatePoints(boolean metaSuperada) {
        int points = board.getTotalPoints();

        TextView currentPointsTextView = (TextView) findViewById(R.id.points);
        TextView tv = (TextView) findViewById(R.id.points_current);

        currentPointsTextView.setTypeface(typeFace);

        if (game instanceof JuegoPalabras) {
            currentPointsTextView.setText(getResources().getString(R.string.total) + ": " + ((JuegoPalabras) game).getTotalPuntosLista());

            tv.setVisibility(View.VISIBLE);
            tv.setTypeface(typeFace);
            tv.setText(getResources().getString(R.string.actual) + ": " + points);

        } else {
            currentPointsTextView.setText(getResources().getString(R.string.total) + ": " + points);
            tv.setVisibility(View.INVISIBLE);
        }

        final TextView animacionSumaPuntos = (TextView) findViewById(R.id.sum_points);
        animacionSumaPuntos.setTypeface(typeFace);
        animacionSumaPuntos.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_anim_points_size_points));
        // Hides the floating sum text, which WordOkActions shows again on an accepted word.
        animacionSumaPuntos.setVisibility(View.INVISIBLE);

        if (metaSuperada) {
            currentPointsTextView.setTextColor(Color.GREEN);
        } else {
            currentPointsTextView.setTextColor(Color.RED);
        }
        return metaSuperada;
    }

    /**
     * Records an accepted word in multi-word games with the board's current points, refreshes the
     * points display with the goal as it now stands and appends a row to the sent-words list.
     */
    private void updateWordsList(String newWord)
    {

        if (game instanceof JuegoPalabras) {

            ((JuegoPalabras) game).getListaPalabras().put(newWord, board.getTotalPoints());

            final LinearLayout layoutSumPoints = (LinearLayout) findViewById(R.id.layout_sum_points);

            // Keeps the points layout above the board after the list grows.
            layoutSumPoints.bringToFront();

            // HTTP_OK is passed so the goal check reflects a word that has been accepted.
            updatePoints(isMetaSuperada(HttpURLConnection.HTTP_OK));

            final LinearLayout layoutWords = (LinearLayout) findViewById(R.id.layout_words_sent);

            addWordToListWordsSent(newWord, layoutWords);
        }
    }

    /**
     * Adds one row with the word in upper case at the left and its stored points at the right; the
     * start and end rules are added from API 17 for right-to-left layouts.
     */
    private void addWordToListWordsSent(String newWord, LinearLayout layoutWords) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.setLayoutParams(rlParams);

        RelativeLayout.LayoutParams rlParamsPoints = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlParamsPoints.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rlParamsPoints.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        }

        TextView textPoints = new TextView(this);
        // Points are read back from the game's word map, so the word must already be in it.
        textPoints.setText(String.valueOf(((JuegoPalabras) game).getListaPalabras().get(newWord)));
        textPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.words_list_text_size));
        textPoints.setTypeface(timeFont);

        textPoints.setLayoutParams(rlParamsPoints);
        relativeLayout.addView(textPoints);

        RelativeLayout.LayoutParams rlParamsWord = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlParamsWord.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rlParamsWord.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rlParamsWord.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        }

        TextView textPalabra = new TextView(this);
        textPalabra.setText(newWord.toUpperCase());
        textPalabra.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.words_list_text_size));
        textPalabra.setTypeface(timeFont);

        textPalabra.setLayoutParams(rlParamsWord);
        relativeLayout.addView(textPalabra);

        layoutWords.addView(relativeLayout);
    }

    /**
     * Puts a letter back into the first tile slot that holds none, with the tile background and
     * the letter's drawable layered, and pops it; if no slot is free the letter is not shown
     * again.
     */
    private void resetCharacterImageView(Character letra) {
        CharacterImageView imgLetra = board.getFirstCharacterFree();
        if (imgLetra != null) {
            imgLetra.setCharacter(letra);

            String nameImage = letra.toString();
            // A letter equal to "ñ" after lower-casing uses the drawable "enhe", since Android
            // resource names may only contain a to z, digits and underscores.
            if (nameImage.toLowerCase().compareTo("ñ") == 0) {
                nameImage = "enhe";
            }

            int[] resIds = new int[] { getResources().getIdentifier("fondo_letra_1", "drawable", getPackageName()),
                    getResources().getIdentifier(nameImage, "drawable", getPackageName())};

            ImageCached.getInstance().loadBitmap(resIds, imgLetra);

            imgLetra.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop));
        }
    }

    /**
     * Creates one letter tile sized like a square, registers it in the board's tile list and
     * returns it for the caller to add to the layout. Tapping it moves its letter into the first
     * empty square.
     */
    @NonNull
    private CharacterImageView getCharacterImageView(Character letra) {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_characters);

        final CharacterImageView imgLetra = new CharacterImageView(this, letra);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.character_w), getResources().getDimensionPixelSize(R.dimen.character_h));
        imgLetra.setLayoutParams(params);

        String nameImage = letra.toString();
        if (nameImage.toLowerCase().compareTo("ñ") == 0) {
            nameImage = "enhe";
        }

        int[] resIds = new int[]{getResources().getIdentifier("fondo_letra_1", "drawable", getPackageName()),
                getResources().getIdentifier(nameImage, "drawable", getPackageName())};

        ImageCached.getInstance().loadBitmap(resIds, imgLetra);

        imgLetra.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pop));

        imgLetra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Character character = ((CharacterImageView) v).getCharacter();

                // Buscamos el primero vacío
                CasillaImageView firstCasilla = board.getFirstCasillaFree();

                // Nothing happens if the tile is already empty or every square holds a letter.
                if (character != null && firstCasilla != null) {
                    SoundEffectPlayer.playSound(MainActivity.this, R.raw.press_letra);
                    ((CharacterImageView) v).setCharacter(null);
                    // The tile stays in place with an empty background, so resetCharacterImageView
                    // can refill it later.
                    ImageCached.getInstance().loadBitmap(getResources().getIdentifier("fondo_letra_1", "drawable", getPackageName()), (ImageView) v);

                    firstCasilla.getCasilla().setCharacter(character);

                    String nameImage = character.toString();
                    if (nameImage.toLowerCase().compareTo("ñ") == 0) {
                        nameImage = "enhe";
                    }

                    int[] resIds = new int[2];

                    // Square background with a letter, named by multiplier: 2 gives
                    // "fondo_letra_2", 5 outside Spanish gives "fondo_letra_5_en".
                    resIds[0] = getResources().getIdentifier("fondo_letra_" + firstCasilla.getCasilla().getMultiplicando() + (firstCasilla.getCasilla().getMultiplicando() > 3 ? langSuffix : ""), "drawable", getPackageName());
                    resIds[1] = getResources().getIdentifier(nameImage, "drawable", getPackageName());

                    ImageCached.getInstance().loadBitmap(resIds, firstCasilla);

                    firstCasilla.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.pop));

                    // Each placed letter refreshes points and may enable the send button.
                    updateGameScreenData();
                }

            }
        });

        // Kept in the board so a rotation can move the same tile views to the new layout.
        board.getCharacters().add(imgLetra);
        return imgLetra;
    }

    /**
     * Called when the pre-round countdown ends: sets the round time, adds one tile per game
     * letter, saves a new best score and starts the round timer.
     */
    @Override
    public void onStartGame() {
        int timeMax = game.getTiempoMaximo();

        // One round after onClickPlayExtraTime uses EXTRA_TIME; the flag is cleared so the next
        // level uses the game's own time.
        if (isExtraTime) {
            timeMax = EXTRA_TIME;
            isExtraTime = false;
        }

        final TextView time = (TextView) findViewById(R.id.time);
        time.setText("" + timeMax);

        disabledButton(findViewById(R.id.send_button));

        final LinearLayout layoutCharacteres = (LinearLayout) findViewById(R.id.layout_characters);

        // Tiles are appended; onFinish and onClickPlayExtraTime clear the tile layout beforehand,
        // so tiles are not doubled.
        for (Character letra : game.getLetras()) {
            final CharacterImageView imgLetra = getCharacterImageView(letra);

            layoutCharacteres.addView(imgLetra);
        }

        // A new error-message timer for each round.
        downCountMsgErr = new DownCountMsgErr();

        // points only grows in showContinueDialog, so a record is detected at the start of the
        // level after the one that beat it.
        if (points > puntacionAlcanzada) {
            SQLLiteData db = Utils.getDBInstance(this);
            db.updatePoints(points);
            // The long total is copied into the int field through its text form.
            puntacionAlcanzada = Integer.parseInt("" + points);

            showNewRecord();
        }

        // Both the start value and the last argument are the round length in milliseconds.
        downCount = new DownCount(timeMax * 1000, time, this, timeMax * 1000);
        downCount.start();
    }

    /**
     * Ends a round: a multi-word game whose list already meets the goal moves on to the next
     * level; otherwise the best score is saved and the fail dialog opens with retry, extra time,
     * video and valid-word options.
     */
    @Override
    public void onEndGame() {

        if ((game instanceof JuegoPalabras) && isMetaSuperada(HttpURLConnection.HTTP_OK)) {
            showContinueDialog();
        } else {

            // After three or more video ads in this run, only the retry button is offered.
            if (pressVideo > 2) {
                failDialog.setButtonOnlyRetry();
            }

            SQLLiteData db = Utils.getDBInstance(this);
            // The best field is updated only when the database reports that it stored the total.
            if (db.updatePoints(points)) {
                puntacionAlcanzada = Integer.parseInt("" + points);
            }

            // If the record animation already ran in this run, the second fail message is used.
            if (!showNewRecordAnim) {
                failDialog.setText(getResources().getString(R.string.dialog_fail_msg_2, points));
            } else {
                failDialog.setText(getResources().getString(R.string.dialog_fail_msg, points));
            }

            // The dialog gets the last passed level's board, score, level number and the run
            // total.
            failDialog.setLastBoard(lastBoard);
            failDialog.setLastPoints(lastPoints);
            failDialog.setLevelId(contador);
            failDialog.setPoints(points);

            failDialog.setClickDialogListener(new ClickDialogListener() {

                @Override
                public void onClickReset() {
                }

                @Override
                public void onClickOk() {
                    // Starts a new run: level counter, video count, points, word list and tiles
                    // are reset, and a first level is drawn again before it is fetched.
                    showNewRecordAnim = true;

                    TextView tvLevelText = (TextView) findViewById(R.id.level_number);
                    contador = 1;
                    pressVideo = 0;
                    tvLevelText.setText("1");

                    points = 0;
                    pointsTotales.setTypeface(timeFont);
                    pointsTotales.setText("0");

                    if (game instanceof JuegoPalabras) {
                        ((JuegoPalabras) game).setListaPalabras(new LinkedHashMap<String, Integer>());
                    }
                    final LinearLayout layoutWordsSent = (LinearLayout) findViewById(R.id.layout_words_sent);
                    layoutWordsSent.removeAllViews();

                    // Tile views are dropped so onStartGame can build fresh ones for the new game.
                    board.setCharacters(new LinkedList<CharacterImageView>());
                    final LinearLayout layoutCharacteres = (LinearLayout) findViewById(R.id.layout_characters);

                    layoutCharacteres.removeAllViews();

                    failDialog.resetButtons();

                    // Utils clears its game state before the first level is requested again.
                    Utils.resetJuegos();

                    nivel = Utils.obtainNewNivel(contador, null);
                    getJSONGame(nivel);
                }

                @Override
                public void onClickVideo() {

                    // The video is counted only when one is loaded and shown; closing it enables
                    // play-again in the dialog.
                    if (mInterstitialVideoAd.isLoaded()) {

                        pressVideo++;

                        mInterstitialVideoAd.show();
                    }
                }

                // Retries the same game with extra time: drops the tiles, empties every square,
                // disables send and restarts the pre-round countdown, which leads to onStartGame
                // with EXTRA_TIME and fresh tiles.
                @Override
                public void onClickPlayExtraTime() {
                    isExtraTime = true;

                    board.setCharacters(new LinkedList<CharacterImageView>());
                    final LinearLayout layoutCharacteres = (LinearLayout) findViewById(R.id.layout_characters);

                    layoutCharacteres.removeAllViews();

                    // Letters are not returned to tiles because the tile list was just replaced;
                    // onStartGame builds new tiles from the game's letters.
                    for (CasillaImageView casilla : board.getCasillas()) {
                        Character character = casilla.getCasilla().getCharacter();
                        if (character != null) {
                            casilla.getCasilla().setCharacter(null);
                            String nameImage = ("board_" + casilla.getCasilla().getMultiplicando()) + (casilla.getCasilla().getMultiplicando() > 3 ? langSuffix : "");
                            ImageCached.getInstance().loadBitmap(getResources().getIdentifier(nameImage, "drawable", getPackageName()), casilla);
                        }
                    }

                    updateGameScreenData();

                    disabledButton(findViewById(R.id.send_button));

                    failDialog.resetButtons();

                    failDialog.dismiss();

                    // The countdown ends in onStartGame, which reads isExtraTime.
                    countDown.start();
                }

                @Override
                public void onClickCancel() {
                    // Cancel leaves the game screen.
                    finish();
                }

                @Override
                public void onClickValidWords() {
                    // The ad is shown only when the counter is exactly 0 and an ad is loaded.
                    // Otherwise the counter drops, not below 0, and the list opens at once; after
                    // an ad, the list opens from onAdClosed.
                    if (contadorPubliInter == 0 && mInterstitialAd.isLoaded()) {
                        contadorPubliInter = MAX_CLICK_WITHOUT_ADS;
                        mInterstitialAd.show();
                    } else {
                        if (contadorPubliInter > 0) {
                            contadorPubliInter--;
                        }
                        showPalabrasValidas();
                    }
                }
            });

            failDialog.show();

            // The last word is set after show, unlike the other dialog values.
            failDialog.setLastWord(lastWord);

        }
    }

    /**
     * Tells whether the level goal is met. PALABRA_PUNTOS is tested before the multi-word branch,
     * which compares the word-list total with the minimum score; PALABRA_PISTA needs HTTP_OK and a
     * board word found in the local valid list; any other type returns false.
     */
    private boolean isMetaSuperada(int httpCode) {
        boolean metaSuperada = false;

        if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PUNTOS)) {
            metaSuperada = isPointsReached();
        } else if (game instanceof JuegoPalabras) {
            int points = ((JuegoPalabras)game).getTotalPuntosLista();
            if (points >= ((JuegoPalabras)game).getPuntuacionMinima()) {
                metaSuperada = true;
            }
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS)) {
            metaSuperada = isMinCharactersReached(((JuegoPalabraLetras) game).getLetrasMinimas());
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PISTA)) {
            if (httpCode == HttpURLConnection.HTTP_OK) {
                // For PALABRA_PISTA the board word must be in the game's own list, not only
                // accepted by the server.
                metaSuperada = isWordInValidsWords(getWordOfBoard().toString());
            }
        } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS_OBLIGATORIAS)) {
            metaSuperada = checkRequiredCharacters(((JuegoPalabraLetrasObligatorias)game).getLetrasObligatorias());
        }

        return metaSuperada;
    }

    /**
     * Case-insensitive linear search of the game's valid words; false when the list is empty.
     */
    private boolean isWordInValidsWords(String word) {
        boolean found = false;

        for (String palabraValida : game.getPalabrasValidas()) {
            if (word.compareToIgnoreCase(palabraValida) == 0) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Casts the game to JuegoPalabraPuntos, so it is called only when the type is PALABRA_PUNTOS.
     * With a minimum of 30, board points 30 pass and 29 fail.
     */
    private boolean isPointsReached() {
        int points = board.getTotalPoints();

        if (points >= ((JuegoPalabraPuntos)game).getPuntuacionMinima()) {
            return true;
        }

        return false;
    }

    /**
     * Counts filled squares wherever they are, gaps included; with a minimum of 4 and three filled
     * squares it returns false.
     */
    private boolean isMinCharactersReached(int minChars) {
        int totalChar = 0;

        for (CasillaImageView casilla : board.getCasillas()) {
            if (casilla.getCasilla().getCharacter() != null) {
                totalChar++;
            }
        }

        if (totalChar >= minChars) {
            return true;
        }

        return false;
    }

    /**
     * Every required letter must match some filled square exactly, so letter case matters.
     * Required 'a' and 'e' on a board reading "CASA" fail on 'e'; an empty list returns false.
     */
    private boolean checkRequiredCharacters(List<Character> letrasObligatorias) {

        boolean metaSuperada = false;

        for (Character character : letrasObligatorias) {
            metaSuperada = false;
            for (CasillaImageView casilla : board.getCasillas()) {
                Character casillaChar = casilla.getCasilla().getCharacter();
                if (casillaChar != null) {
                    if (casillaChar.compareTo(character) == 0) {
                        metaSuperada = true;
                        break;
                    }
                }
            }

            // Stops at the first required letter not found on the board.
            if (!metaSuperada) {
                return metaSuperada;
            }
        }
        return metaSuperada;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the Facebook callback manager that FailDialog was given.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Timers are cancelled so none of them calls back into a destroyed activity.
        super.onDestroy();

        if (countDown != null) {
            countDown.cancel();
        }

        if (downCount != null) {
            downCount.cancel();
        }

        if (downCountMsgErr != null) {
            downCountMsgErr.cancel();
        }

        // Releases the ads that AdsSelector set up for the current game.
        AdsSelector.destroy(game, this);
    }

    /**
     * Toggles the settings menu between visible and invisible.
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

    public void onClickHomeMenu(View v) {

        SoundEffectPlayer.playPressButton(this);

        finish();
    }

    public void onClickMusicMenu(View v) {

        SoundEffectPlayer.playPressButton(this);

        // A result of 0 shows the music icon in its off state, anything else the on icon.
        int result = SharedPreferences.saveSharedPreference(R.string.saved_music_preference, v);

        if (result == 0) {
            ImageCached.getInstance().loadBitmap(R.drawable.menu_musicnote_icon_off, (ImageView) v);
        } else {
            ImageCached.getInstance().loadBitmap(R.drawable.menu_musicnote_icon, (ImageView) v);
        }
    }

    public void onClickSoundsMenu(View v) {

        SoundEffectPlayer.playPressButton(this);

        // Same pattern as the music button, for sound effects.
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

        // Utils decides what to do when the screen is paused.
        Utils.checkOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Game music is started again each time the screen resumes.
        MusicPlayer.playMusicGame();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The first game is fetched here rather than in onCreate, once per instance.
            if (isFirst) {
                getJSONGame(nivel);
                isFirst = false;
            }
        }
    }

    /**
     * Sets the activated flag that the send handler checks, besides dimming the view and turning
     * off clicks.
     */
    private void disabledButton(View button) {
        button.setActivated(false);
        button.setAlpha(0.5f);
        button.setClickable(false);
    }

    private void enabledButton(View button) {
        button.setActivated(true);
        button.setAlpha(1.0f);
        button.setClickable(true);
    }

    /**
     * Keeps the running game across a configuration change: saves the shown time, detaches the
     * square and tile views, pauses the round timer, cancels the countdown, inflates the layout
     * again and hands over to updateLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final TextView time = (TextView) findViewById(R.id.time);
        CharSequence currentTime = time.getText();

        boolean enabledOk = findViewById(R.id.send_button).isEnabled();

        final LinearLayout boardLayout = (LinearLayout) findViewById(R.id.layout_board);
        final LinearLayout layoutCharacteres = (LinearLayout) findViewById(R.id.layout_characters);

        int total = boardLayout.getChildCount();

        // A view can have only one parent, so squares and tiles are removed from the old layout
        // before updateLayout adds them to the new one.
        for (int icasilla = 0; icasilla < total ; icasilla++) {
            LinearLayout layout_child = (LinearLayout) boardLayout.getChildAt(icasilla);

            layout_child.removeAllViews();
        }
        layoutCharacteres.removeAllViews();

        boolean startDownCount = false;

        // Timing is saved only when a round timer exists and has not been cancelled.
        if (downCount != null && !downCount.isCancel()) {

            startDownCount = true;
            timeToPaused = Integer.parseInt(downCount.getSecondsLeft());

            downCount.pause();
        }

        // Remembers whether the pre-round countdown was running so updateLayout starts the new one
        // only in that case.
        boolean isRunningCountDown = countDown.isRunning();

        countDown.cancel();
        setContentView(R.layout.activity_main);

        updateLayout(enabledOk, currentTime, isRunningCountDown, startDownCount);

    }

    /**
     * Rebuilds the screen after setContentView with the same game: moves the loading overlay,
     * recreates the countdown, restores texts, reattaches squares and tiles, rebuilds the word
     * list, sets the button handlers again and restarts the round timer if one was running.
     */
    private void updateLayout(boolean enabledOk, CharSequence currentTime, boolean isRunningCountDown, boolean startDownCount) {

        RelativeLayout layoutCountDown = (RelativeLayout) findViewById(R.id.root_layout);
        // The overlay is moved from its old parent to the new root layout.
        if (loading_net_layout != null) {
            ((ViewGroup) loading_net_layout.getParent()).removeView(loading_net_layout);
            layoutCountDown.addView(loading_net_layout);
        }
        // The old countdown was bound to the discarded root layout, so a new one is made with the
        // same listener and text.
        countDown = new DownCountToStartGame(layoutCountDown);
        countDown.setStartGameListener(this);
        countDown.setText(getResources().getString(getResources().getIdentifier("dialog_show_type_game_msg_" + nivel.getTipoJuego().getId(), "string", getPackageName())));
        if (isRunningCountDown) {
            countDown.start();
        }
        setLevelAndTimeTextStyles(nivel);

        pointsTotales = (TextView) findViewById(R.id.points_totales);
        pointsTotales.setTypeface(timeFont);
        pointsTotales.setText("" + points);

        setMetaACumplir();

        final LinearLayout boardLayout = (LinearLayout) findViewById(R.id.layout_board);
        final LinearLayout layoutCharacteres = (LinearLayout) findViewById(R.id.layout_characters);

        // The same tile and square views are reused, so their letters and images survive the
        // rotation.
        for (CharacterImageView characterView : board.getCharacters()) {
            layoutCharacteres.addView(characterView);
        }

        int indexCasilla = 0;
        for (CasillaImageView casillaView : board.getCasillas()) {
            LinearLayout layoutCasilla = (LinearLayout) boardLayout.getChildAt(indexCasilla++);
            layoutCasilla.addView(casillaView);
        }

        //Ads
        AdsSelector.setAds(game, this);

        // The sent-words list is rebuilt from the game's word map in its iteration order.
        if (game instanceof JuegoPalabras) {
            setVisibleWordList();
            final LinearLayout layoutWords = (LinearLayout) findViewById(R.id.layout_words_sent);

            for (String palabra : ((JuegoPalabras) game).getListaPalabras().keySet()) {
                addWordToListWordsSent(palabra, layoutWords);
            }

        }

        // The new layout's buttons are new views, so the reset and send handlers are attached
        // again with the same logic as in onFinish.
        findViewById(R.id.reset_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffectPlayer.playSound(MainActivity.this, R.raw.press);

                for (CasillaImageView casilla : board.getCasillas()) {
                    if (casilla.getCasilla().getCharacter() != null) {
                        removeCharacterOfBoard(casilla, layoutCharacteres);
                    }
                }
            }
        });

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!v.isActivated()) {
                    return;
                }

                SoundEffectPlayer.playSound(MainActivity.this, R.raw.press);

                StringBuffer word = getWordOfBoard();

                if (word.length() > 0) {
                    if (game instanceof JuegoPalabras) {
                        for (String palabra : ((JuegoPalabras) game).getListaPalabras().keySet()) {
                            if (palabra.equalsIgnoreCase(word.toString())) {
                                setMsgError(getResources().getString(R.string.msg_err_word_duplicada));
                                return;
                            }
                        }

                    }
                    if (game.getTipo().equals(Juego.TipoJuego.PALABRA_PUNTOS) && !isPointsReached()) {
                        setMsgError(getResources().getString(R.string.msg_err_min_points));
                    } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS) && (!isMinCharactersReached(((JuegoPalabraLetras)game).getLetrasMinimas()))) {
                        setMsgError(getResources().getString(R.string.msg_err_min_chars));
                    } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS) && (!isMinCharactersReached(((JuegoPalabrasLetras)game).getLetrasMinimas()))) {
                        setMsgError(getResources().getString(R.string.msg_err_min_chars));
                    } else if (game.getTipo().equals(Juego.TipoJuego.PALABRA_LETRAS_OBLIGATORIAS) && (!checkRequiredCharacters(((JuegoPalabraLetrasObligatorias)game).getLetrasObligatorias()))) {
                        setMsgError(getResources().getString(R.string.msg_err_required_chars));
                    } else if (game.getTipo().equals(Juego.TipoJuego.PALABRAS_LETRAS_OBLIGATORIAS) && (!checkRequiredCharacters(((JuegoPalabrasLetrasObligatorias)game).getLetrasObligatorias()))) {
                        setMsgError(getResources().getString(R.string.msg_err_required_chars));
                    } else if (isWordInValidsWords(word.toString())) {
                        WordOkActions(HttpURLConnection.HTTP_OK);
                    } else {

                        loading_net_layout.setVisibility(View.VISIBLE);

                        timeToPaused = Integer.parseInt(downCount.getSecondsLeft());

                        downCount.pause();

                        ServerClient.Operation getGame = ServerClient.Operation.CHECK_WORD;

                        getGame.setParams("/word/" + word.toString() + "/gameId/" + game.getIdentificador());

                        new ServerClient(MainActivity.this).execute(getGame);
                    }
                } else {
                    setMsgError(getResources().getString(R.string.msg_err_wrong_word));
                }
            }
        });

        // Recomputes points and the send button state from the board.
        updateGameScreenData();

        if (startDownCount) {

            // The round continues from the seconds saved in onConfigurationChanged.
            downCount = new DownCount(timeToPaused * 1000, (TextView) findViewById(R.id.time), this, game.getTiempoMaximo() * 1000);
            downCount.start();
        }

    }

    /**
     * Opens a new valid-words dialog for the current game and board each time; its cancel button
     * leaves the fail dialog with only the retry option and closes the list.
     */
    public void showPalabrasValidas() {
        final PalabrasValidasDialog palabrasValidasDialog = new PalabrasValidasDialog(this);
        palabrasValidasDialog.setGame(game);
        palabrasValidasDialog.setBoard(board);
        palabrasValidasDialog.setListener(new ClickDialogListener() {

            @Override
            public void onClickReset() {

            }

            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickVideo() {

            }

            @Override
            public void onClickPlayExtraTime() {

            }

            @Override
            public void onClickCancel() {
                // After the list of valid words has been shown, the fail dialog offers only retry.
                failDialog.setButtonOnlyRetry();
                palabrasValidasDialog.dismiss();
            }

            @Override
            public void onClickValidWords() {

            }
        });

        palabrasValidasDialog.show();
    }


}
