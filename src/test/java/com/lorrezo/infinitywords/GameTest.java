/*
 * Drives MainActivity under Robolectric on levels answered by AppTestBase's server, each level
 * built by level() with letters m, a, r and squares x1, x2, x4. play opens the game from the start
 * page, lay and the tile and square helpers act on the views as a player would, and idle moves the
 * main looper's clock so countdowns and timers pass without real waiting. Each test checks one
 * part of the screen: goal display, scoring, error panel, server word checks, moving to the next
 * level, timeout dialog, videos, valid-words list, configuration change and music.
 */
package com.lorrezo.infinitywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.model.CasillaImageView;
import com.lorrezo.infinitywords.model.CharacterImageView;
import com.lorrezo.infinitywords.model.Juego.TipoJuego;
import com.lorrezo.infinitywords.model.Nivel;
import com.lorrezo.infinitywords.popup.FailDialog;
import com.lorrezo.infinitywords.popup.PalabrasValidasDialog;
import com.lorrezo.infinitywords.utils.DownCountToStartGame;
import com.lorrezo.infinitywords.utils.LangUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/**
 * The game screen, opened from the start page's Start button, on levels of the
 * test's own server. Letters m, a, r (values 3, 1, 1) on squares x1, x2, x4: "ram" and "arm"
 * make 15 points, "mar" 9.
 */
public class GameTest extends AppTestBase {

    /**
     * Set by play and kept so tests can pause, resume and change the configuration of the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Builds a level's JSON: type, adsProvider, minPoints, minCharacters and the required-letters
     * array vary; maxTime 60, letters, wordsOK and board multipliers stay fixed. Callers pair type
     * 1 with PALABRA_PUNTOS, 3 with PALABRAS_PUNTOS and 5 with PALABRA_LETRAS_OBLIGATORIAS.
     */
    static String level(int type, int adsProvider, int minPoints, int minCharacters, String required) {
        return "{\"_id\": {\"$oid\": \"lvl1\"}, \"type\": " + type + ", \"background\": 1, \"adsProvider\": " + adsProvider
                + ", \"maxTime\": 60, \"difficulty\": 1, \"characters\": [\"m\", \"a\", \"r\"],"
                + " \"wordsOK\": [\"ram\", \"mar\", \"am\"], \"board\": [{\"position\": 0, \"plusValue\": 1},"
                + " {\"position\": 1, \"plusValue\": 2}, {\"position\": 2, \"plusValue\": 4}], \"minPoints\": " + minPoints
                + ", \"minCharacters\": " + minCharacters + ", \"clue\": \"mra\", \"requiredCharacters\": " + required + "}";
    }

    /**
     * Opens the game from the start page, as the app does, for a first level of the given type,
     * and runs the start countdown when asked.
     */
    private void play(TipoJuego tipo, String level, boolean countdown) throws Exception {
        // Registered before the page is built, so the level request is answered from the first
        // attempt.
        answer("/getGameInfinity", 200, level);
        LangUtils.getLanguage(RuntimeEnvironment.getApplication());
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        page.findViewById(R.id.start_button).performClick();
        // Replays the intent the Start button sent, so MainActivity gets the same extras as in the
        // app's own flow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The lifecycle stops short of visible and focused so that nivel can be replaced before
        // focus arrives.
        controller = Robolectric.buildActivity(MainActivity.class, intent).create().start().postCreate(null).resume();
        main = controller.get();
        // Sets level number 1, difficulty 1 and the test's game type before window focus; the
        // level number shown by the screen later starts from this object.
        setField(main, "nivel", new Nivel(1, 1, tipo));
        controller.visible().windowFocusChanged(true);
        // game is non-null once the level answer has been handled.
        waitFor(() -> field(main, "game") != null);
        if (countdown) {
            // The first test shows the tiles appear after five seconds of idling, so six seconds
            // covers the start countdown.
            idle(6);
        }
    }

    static void idle(int seconds) {
        // idleFor advances Robolectric's clock and runs everything that falls due, so a 61-second
        // timeout takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private CharacterImageView tile(int i) {
        return (CharacterImageView) ((ViewGroup) view(R.id.layout_characters)).getChildAt(i);
    }

    private CasillaImageView square(int i) {
        // Each board position is a ViewGroup whose first child is the square's view.
        return (CasillaImageView) ((ViewGroup) ((ViewGroup) view(R.id.layout_board)).getChildAt(i)).getChildAt(0);
    }

    private int seconds() {
        return Integer.parseInt(text(R.id.time));
    }

    /** Taps the tiles holding these letters, in order. */
    private void lay(String word) {
        for (char c : word.toCharArray()) {
            for (int i = 0; i < 3; i++) {
                // The null check comes first because comparing a null Character with a char would
                // unbox it and throw; tiles already laid hold null and are skipped, and a letter
                // with no free tile is skipped silently.
                if (tile(i).getCharacter() != null && tile(i).getCharacter() == c) {
                    tile(i).performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void levelShowsGoalCountdownSquaresTilesTimerAndBanner() throws Exception {
        play(TipoJuego.PALABRA_LETRAS_OBLIGATORIAS, level(5, 1, 0, 0, "[\"m\", \"r\"]"), false);

        assertTrue(requests.contains("/getGameInfinity/difficulty/1/gameType/5/lang/en"));
        // Required letters m and r are shown uppercase, each followed by a space.
        assertEquals("M R ", text(R.id.meta_text));
        assertEquals("1", text(R.id.level_number));
        DownCountToStartGame countDown = (DownCountToStartGame) field(main, "countDown");
        // Tiles, squares and banner are checked while the start countdown is still running.
        assertTrue(countDown.isRunning());
        assertEquals(main.getString(R.string.dialog_show_type_game_msg_5), countDown.getText());
        assertSame(StartTest.image(R.drawable.board_1), StartTest.shown(square(0)));
        assertSame(StartTest.image(R.drawable.board_2), StartTest.shown(square(1)));
        // The x4 square uses an English-specific image; the Spanish test expects board_4 for the
        // same square.
        assertSame(StartTest.image(R.drawable.board_4_en), StartTest.shown(square(2)));
        // Tiles appear only when the countdown ends.
        assertEquals(0, ((ViewGroup) view(R.id.layout_characters)).getChildCount());
        assertEquals("Ad", text(R.id.adView));

        idle(5);
        assertEquals(3, ((ViewGroup) view(R.id.layout_characters)).getChildCount());
        assertEquals('m', (char) tile(0).getCharacter());
        assertTrue(seconds() >= 59);
        idle(10);
        // After the ten seconds idled, 60 leaves 50; the lower bound of 48 allows for ticks
        // already counted.
        assertTrue(seconds() >= 48 && seconds() <= 50);
    }

    @Test
    public void aSpanishLevelAfterAnEnglishOneIsAskedAndDrawnInSpanish() throws Exception {
        LangUtils.getLanguage(RuntimeEnvironment.getApplication());
        // Opening and closing the game once in English first, so the Spanish level follows an
        // English one.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        LangUtils.changeLanguage(RuntimeEnvironment.getApplication(), LangUtils.Lang.ES);

        play(TipoJuego.PALABRA_PUNTOS, level(1, 1, 15, 0, "[]"), false);
        assertTrue(requests.contains("/getGameInfinity/difficulty/1/gameType/1/lang/es"));
        assertSame(StartTest.image(R.drawable.board_4), StartTest.shown(square(2)));
    }

    @Test
    public void failedLevelRequestToastsAndClosesTheScreen() throws Exception {
        answer("/getGameInfinity", 500, "{}");
        LangUtils.getLanguage(RuntimeEnvironment.getApplication());
        // No answer is set for the level request in this test, so it gets the registered 500 and
        // the screen must close with the connection error toast.
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        waitFor(() -> main.isFinishing());
        assertEquals(main.getString(R.string.connection_http_error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesAndSquaresTradeLettersAndPointsFollowTheGoal() throws Exception {
        play(TipoJuego.PALABRA_PUNTOS, level(1, 2, 15, 0, "[]"), true);
        // adsProvider 2 puts a Facebook AdView as the ad layout's second child; with 1 the first
        // test reads "Ad" from adView.
        assertTrue(((ViewGroup) view(R.id.ad_layout)).getChildAt(1) instanceof com.facebook.ads.AdView);
        View send = view(R.id.send_button);

        // Tiles start as m, a, r at indexes 0, 1, 2. Laying "ram" puts r on x1, a on x2 and m on
        // x4: 1 + 2 + 12 = 15, which meets minPoints 15, so the total turns green and send is
        // activated.
        lay("ram");
        assertEquals('r', (char) square(0).getCasilla().getCharacter());
        // The r came from tile 2, which is now empty.
        assertNull(tile(2).getCharacter());
        assertEquals("Total: 15", text(R.id.points));
        assertEquals(Color.GREEN, ((TextView) view(R.id.points)).getCurrentTextColor());
        assertTrue(send.isActivated());

        // All tiles are empty, so the a goes back to the first empty tile, index 0. That leaves
        // r×1 + m×4 = 1 + 12 = 13, below 15, so the total is red.
        square(1).performClick();
        assertNull(square(1).getCasilla().getCharacter());
        assertEquals('a', (char) tile(0).getCharacter());
        assertEquals("Total: 13", text(R.id.points));
        assertEquals(Color.RED, ((TextView) view(R.id.points)).getCurrentTextColor());
        assertFalse(send.isActivated());

        // With the goal unmet, send shows no error panel.
        send.performClick();
        assertEquals(View.INVISIBLE, view(R.id.layout_wrong_msg).getVisibility());

        view(R.id.reset_button).performClick();
        for (int i = 0; i < 3; i++) {
            assertNull(square(i).getCasilla().getCharacter());
            assertTrue(tile(i).getCharacter() != null);
        }
        assertEquals("Total: 0", text(R.id.points));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void emptyGappedAndDuplicateWordsShowTheErrorPanel() throws Exception {
        // xhdpi gives the dimension check on the word row a density other than 1.
        play(TipoJuego.PALABRAS_PUNTOS, level(3, 1, 40, 0, "[]"), true);
        View panel = view(R.id.layout_wrong_msg);

        // Laying r and taking it back leaves an empty board; sending it is a wrong word.
        lay("r");
        square(0).performClick();
        view(R.id.send_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(main.getString(R.string.msg_err_wrong_word), text(R.id.text_msg_err));
        // DownCountMsgErr hides the panel three seconds after it is shown; five seconds covers the
        // countdown and the slide.
        idle(5);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        lay("ra");
        // Removing r from the first square leaves a on the second with a gap before it, which also
        // counts as a wrong word.
        square(0).performClick();
        view(R.id.send_button).performClick();
        assertEquals(main.getString(R.string.msg_err_wrong_word), text(R.id.text_msg_err));
        // The close button hides the panel without waiting for the countdown.
        view(R.id.close_msg_error).performClick();
        idle(1);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        view(R.id.reset_button).performClick();
        lay("ram");
        view(R.id.send_button).performClick();
        // In this multi-word level the current word and the running total both show 15 after the
        // first word.
        assertEquals("Actual: 15", text(R.id.points_current));
        assertEquals("Total: 15", text(R.id.points));
        ViewGroup row = (ViewGroup) ((ViewGroup) view(R.id.layout_words_sent)).getChildAt(0);
        assertEquals("15", ((TextView) row.getChildAt(0)).getText().toString());
        // A sent row shows the points first, then the word in uppercase.
        assertEquals("RAM", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(main.getResources().getDimension(R.dimen.words_list_text_size), ((TextView) row.getChildAt(1)).getTextSize(), 0.01f);

        view(R.id.reset_button).performClick();
        lay("ram");
        view(R.id.send_button).performClick();
        assertEquals(main.getString(R.string.msg_err_word_duplicada), text(R.id.text_msg_err));
        assertEquals(1, ((ViewGroup) view(R.id.layout_words_sent)).getChildCount());
        // With no /checkWord answer set, a server check would have answered 404; only two requests
        // in the whole test show that neither send of ram, which is in wordsOK, asked the server.
        assertTrue(requests.size() == 2);
    }

    @Test
    public void wordsOutsideTheListAreCheckedByTheServerWhileTheTimerWaits() throws Exception {
        play(TipoJuego.PALABRAS_PUNTOS, level(3, 1, 40, 0, "[]"), true);
        // "arm" is not in wordsOK, so sending it goes to /checkWord; no answer is set yet, so the
        // server returns 404.
        lay("arm");
        int left = seconds();
        view(R.id.send_button).performClick();
        // The timer is paused while the server decides.
        assertTrue(((com.lorrezo.infinitywords.utils.DownCount) field(main, "downCount")).isPaused());
        waitFor(() -> main.getString(R.string.msg_err_word_not_exists).equals(text(R.id.text_msg_err)));
        assertTrue(requests.contains("/checkWord/word/arm/gameId/lvl1/lang/en"));
        assertEquals(0, ((ViewGroup) view(R.id.layout_words_sent)).getChildCount());
        // While paused, the timer loses at most the one second already under way.
        assertTrue(seconds() >= left - 1);

        // A 200 now accepts arm: a×1 + r×2 + m×4 = 1 + 2 + 12 = 15.
        answer("/checkWord", 200, "{}");
        view(R.id.send_button).performClick();
        waitFor(() -> ((ViewGroup) view(R.id.layout_words_sent)).getChildCount() == 1);
        assertEquals("Total: 15", text(R.id.points));
        idle(3);
        // After the check the timer runs again: three idle seconds take it below left but by no
        // more than four.
        assertTrue(seconds() >= left - 4 && seconds() < left);
    }

    @Test
    public void aMetGoalMovesToTheNextLevelWithItsPoints() throws Exception {
        play(TipoJuego.PALABRA_PUNTOS, level(1, 1, 15, 0, "[]"), true);
        lay("ram");
        view(R.id.send_button).performClick();
        // Meeting minPoints 15 with the first word moves straight on to level 2, carrying the 15
        // points.
        assertEquals("2", text(R.id.level_number));
        assertEquals("15", text(R.id.points_totales));
        waitFor(() -> requests.size() == 3);
        // The third request asks for the next level.
        assertTrue(requests.get(2).startsWith("/getGameInfinity/difficulty/"));
    }

    private FailDialog timeOut(int seconds) {
        // The level's maxTime is 60, so 61 seconds always runs past it.
        idle(seconds);
        FailDialog dialog = (FailDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void timeOutShowsTheScoreAndCancelClosesTheGame() throws Exception {
        play(TipoJuego.PALABRA_PUNTOS, level(1, 1, 15, 0, "[]"), true);
        FailDialog dialog = timeOut(61);
        assertEquals("You made 0 points.", ((TextView) dialog.findViewById(R.id.dialog_fail_game_text)).getText().toString());
        // With 0 points there is no record, so the share button stays hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_fail_game_facebook).getVisibility());

        dialog.findViewById(R.id.dialog_fail_game_cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMultiWordLevelWhoseGoalIsMetMovesOnAtTimeOut() throws Exception {
        // minPoints 0 is met from the start, so the timeout moves to level 2 instead of showing
        // the fail dialog.
        play(TipoJuego.PALABRAS_PUNTOS, level(3, 1, 0, 0, "[]"), true);
        idle(61);
        assertEquals("2", text(R.id.level_number));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aRecordIsStoredAndShownThenSharedAndRetryStartsANewRun() throws Exception {
        play(TipoJuego.PALABRA_PUNTOS, level(1, 1, 15, 0, "[]"), true);
        lay("ram");
        view(R.id.send_button).performClick();
        waitFor(() -> requests.size() == 3);
        // Waits for the next level's start countdown, after which the record animation text can be
        // read.
        waitFor(() -> ((DownCountToStartGame) field(main, "countDown")).isRunning());
        idle(5);
        assertEquals("New Record!! 15", text(R.id.sum_points));
        assertEquals(main.getResources().getDimension(R.dimen.main_anim_points_size_points),
                ((TextView) view(R.id.sum_points)).getTextSize(), 0.01f);
        // The record of 15 is stored in the preference database as well as shown.
        assertEquals(15, com.lorrezo.infinitywords.utils.Utils.getDBInstance(main).obtainPreferenceValue(4));
        // A level-2 object makes the share text name level 2.
        setField(main, "nivel", new Nivel(2, 3, TipoJuego.PALABRA_PUNTOS));

        FailDialog dialog = timeOut(61);
        assertEquals("New record: 15 points!", ((TextView) dialog.findViewById(R.id.dialog_fail_game_text)).getText().toString());
        View share = dialog.findViewById(R.id.dialog_fail_game_facebook);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Bundle feed = shadowOf(main).getNextStartedActivityForResult().intent
                .getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        // The share dialog's arguments are read from the intent the Facebook SDK started for a
        // result.
        assertEquals("I made 15 points in Infinity Words", feed.getString("name"));
        assertEquals("I reached level 2 with 15 points.", feed.getString("description"));

        dialog.findViewById(R.id.dialog_fail_game_ok).performClick();
        assertFalse(dialog.isShowing());
        // OK starts a new run: level 1, 0 points, and a new level request at difficulty 1.
        assertEquals("1", text(R.id.level_number));
        assertEquals("0", text(R.id.points_totales));
        waitFor(() -> requests.size() == 4);
        assertTrue(requests.get(3).startsWith("/getGameInfinity/difficulty/1/"));
    }

    @Test
    public void videoOffersThirtySecondsUntilMoreThanTwoVideos() throws Exception {
        play(TipoJuego.PALABRA_PUNTOS, level(1, 1, 15, 0, "[]"), true);
        // The first timeout needs the full 61 seconds, and after each video the next timeout needs
        // 31.
        int wait = 61;
        for (int video = 0; video < 3; video++) {
            FailDialog dialog = timeOut(wait);
            dialog.findViewById(R.id.dialog_fail_game_video).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_fail_game_play).getVisibility());
            assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_fail_game_ok).getVisibility());
            dialog.findViewById(R.id.dialog_fail_game_play).performClick();
            assertFalse(dialog.isShowing());
            idle(5);
            // A video grants 30 seconds; after the five idle seconds of the restart countdown the
            // timer shows 29 or 30, with tiles dealt again.
            assertTrue(seconds() >= 29 && seconds() <= 30);
            assertEquals(3, ((ViewGroup) view(R.id.layout_characters)).getChildCount());
            assertTrue(tile(0).getCharacter() != null);
            wait = 31;
        }
        FailDialog dialog = timeOut(wait);
        // After three videos the video button no longer responds and OK is offered instead.
        assertFalse(dialog.findViewById(R.id.dialog_fail_game_video).isClickable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_fail_game_ok).getVisibility());
    }

    @Test
    public void validWordsListsUnsentWordsWithTheirPointsEveryThirdBehindAnAd() throws Exception {
        play(TipoJuego.PALABRAS_PUNTOS, level(3, 1, 40, 0, "[]"), true);
        // ram is sent first, so the list may hold only mar and am among wordsOK.
        lay("ram");
        view(R.id.send_button).performClick();
        FailDialog dialog = timeOut(61);
        for (int request = 1; request <= 3; request++) {
            dialog.findViewById(R.id.dialog_fail_game_help).performClick();
            Dialog valid = ShadowDialog.getLatestDialog();
            assertTrue(valid instanceof PalabrasValidasDialog);
            ViewGroup rows = valid.findViewById(R.id.layout_words_valids);
            assertEquals(4, rows.getChildCount());
            ViewGroup mar = (ViewGroup) rows.getChildAt(0);
            assertEquals(3, ((ViewGroup) mar.getChildAt(0)).getChildCount());
            // mar is 3×1 + 1×2 + 1×4 = 9, with one image per letter.
            assertEquals("9", ((TextView) mar.getChildAt(1)).getText().toString());
            // The third row is am: a×1 + m×2 = 1 + 6 = 7.
            assertEquals("7", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(1)).getText().toString());
            valid.findViewById(R.id.unlock_palabras_cancel).performClick();
            assertFalse(valid.isShowing());
            // The ad counter goes 2, 1, 0 over the first two requests and is back at 2 on the
            // third.
            assertEquals(request == 3 ? 2 : 2 - request, getStatic(MainActivity.class, "contadorPubliInter"));
        }
        assertFalse(dialog.findViewById(R.id.dialog_fail_game_video).isClickable());
        assertTrue(dialog.isShowing());

        // With no ad loaded yet when its turn comes, the list opens and the ad waits for the next.
        InterstitialAd ad = new InterstitialAd(main);
        setField(main, "mInterstitialAd", ad);
        // Three taps with an ad that has not loaded still open the list each time.
        for (int request = 1; request <= 3; request++) {
            dialog.findViewById(R.id.dialog_fail_game_help).performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ad.loadAd(null);
        dialog.findViewById(R.id.dialog_fail_game_help).performClick();
        assertFalse(ad.isLoaded());
    }

    @Test
    public void aConfigurationChangeKeepsTheLevel() throws Exception {
        play(TipoJuego.PALABRAS_PUNTOS, level(3, 1, 40, 0, "[]"), true);
        lay("ram");
        view(R.id.send_button).performClick();
        // Ten seconds of play before the rotation, so the timer has a value to keep.
        idle(10);
        int left = seconds();
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance after the change shows the activity handles rotation itself instead of
        // being recreated.
        assertSame(main, controller.get());

        assertEquals("1", text(R.id.level_number));
        assertEquals("0", text(R.id.points_totales));
        assertEquals(3, ((ViewGroup) view(R.id.layout_characters)).getChildCount());
        assertEquals('r', (char) square(0).getCasilla().getCharacter());
        assertEquals(1, ((ViewGroup) view(R.id.layout_words_sent)).getChildCount());
        idle(1);
        // The timer keeps running across the change: one idle second takes off at most two.
        assertTrue(seconds() >= left - 2 && seconds() <= left);

        view(R.id.reset_button).performClick();
        lay("arm");
        view(R.id.send_button).performClick();
        // A server check shows the loading overlay until the answer comes back.
        assertEquals(View.VISIBLE, view(R.id.loading_net_layout).getVisibility());
        waitFor(() -> main.getString(R.string.msg_err_word_not_exists).equals(text(R.id.text_msg_err)));
        assertEquals(View.GONE, view(R.id.loading_net_layout).getVisibility());
    }

    @Test
    public void gameMenuAndLeavingTheAppPauseAndPlayTheMusic() throws Exception {
        MusicPlayer.init(RuntimeEnvironment.getApplication());
        play(TipoJuego.PALABRA_PUNTOS, level(1, 1, 15, 0, "[]"), true);
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Home");
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = new ComponentName(main, StartPageActivity.class);

        // With the app's own task topped by the start page, pausing the game keeps the music on.
        shadowOf(am).setTasks(Collections.singletonList(own));
        controller.pause();
        assertTrue(StartTest.music().isPlaying());
        controller.resume();
        // Another app in front: a current platform lists only the app's task, this screen on top.
        own.topActivity = new ComponentName(main, MainActivity.class);
        // With the game itself on top after pause, or another app's task in front, the music
        // stops; resuming starts it again.
        controller.pause();
        assertFalse(StartTest.music().isPlaying());
        controller.resume();
        shadowOf(am).setTasks(Collections.singletonList(other));
        controller.pause();
        assertFalse(StartTest.music().isPlaying());
        controller.resume();
        assertTrue(StartTest.music().isPlaying());

        view(R.id.settings_button).performClick();
        // The settings button toggles the menu, first showing it and then hiding it.
        assertEquals(View.VISIBLE, view(R.id.relativeLayoutMenu_Ruleta).getVisibility());
        view(R.id.menu_button_music).performClick();
        // The music button stops playback and switches its icon to the off image.
        assertFalse(StartTest.music().isPlaying());
        assertSame(StartTest.image(R.drawable.menu_musicnote_icon_off), StartTest.shown(view(R.id.menu_button_music)));
        view(R.id.menu_button_sonidos).performClick();
        assertFalse(SoundEffectPlayer.soundActive);
        view(R.id.settings_button).performClick();
        assertEquals(View.INVISIBLE, view(R.id.relativeLayoutMenu_Ruleta).getVisibility());
        view(R.id.menu_button_home).performClick();
        assertTrue(main.isFinishing());
    }

    static Object field(Object target, String name) {
        // Wraps the checked exceptions of getField so the lookup can be used inside the
        // BooleanSupplier lambdas given to waitFor.
        try {
            return getField(target, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
