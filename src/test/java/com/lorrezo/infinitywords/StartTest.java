/*
 * Drives the app on Robolectric from launch through the splash and deep link to the start page and
 * its controls. Results are read through the app's shared SQLLiteData, MusicPlayer and
 * SoundEffectPlayer state, started intents, toasts and the bitmaps views show. Preference 1 is
 * music, 2 sounds, 3 language and 4 the points record. AppTestBase supplies waitFor, the requests
 * log, answer and stopServer for the version server, and getStatic for private statics. Bitmap
 * checks use assertSame, so they pass only when ImageCached hands out the same Bitmap object for a
 * drawable.
 */
package com.lorrezo.infinitywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrezo.infinitywords.db.SQLLiteData;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.net.ServerClient;
import com.lorrezo.infinitywords.utils.ImageCached;
import com.lorrezo.infinitywords.utils.LangUtils;
import com.lorrezo.infinitywords.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * From the launcher to the start page.
 */
public class StartTest extends AppTestBase {

    /**
     * The store's web address: the tag expected on the plus-one button, and the link opened when
     * nothing handles market: links.
     */
    private static final String APPURL = "https://play.google.com/store/apps/details?id=com.lorrezo.infinitywords";

    /**
     * Takes the next recorded activity start off the application's queue, so each call consumes
     * one; the waitFor checks use peekNextStartedActivity, which leaves it in place.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The app's own database instance, so reads see what the activities wrote.
     */
    private static SQLLiteData db() {
        return Utils.getDBInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads MusicPlayer's private static musicGame by reflection, so renaming that field breaks
     * every music check.
     */
    static MediaPlayer music() throws Exception {
        return (MediaPlayer) getStatic(MusicPlayer.class, "musicGame");
    }

    /** The image an ImageView shows, and the one ImageCached keeps for a drawable. */
    static Bitmap shown(View view) {
        // Throws ClassCastException if the view is not an ImageView or its drawable is not a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    static Bitmap image(int resId) {
        ImageView probe = new ImageView(RuntimeEnvironment.getApplication());
        // Loads the drawable into a throwaway view through the cache and reads the bitmap back,
        // giving the instance to compare against a view's bitmap.
        ImageCached.getInstance().loadBitmap(resId, probe);
        return shown(probe);
    }

    /** The start page as the splash screen leaves the app: language settled, music prepared. */
    private StartPageActivity startPage() {
        LangUtils.getLanguage(RuntimeEnvironment.getApplication());
        MusicPlayer.init(RuntimeEnvironment.getApplication());
        // setup() runs create, start, post-create, resume and visible, so the page comes back
        // fully shown.
        return Robolectric.buildActivity(StartPageActivity.class).setup().get();
    }

    @Test
    public void launchSeedsPreferencesPreparesAudioAndOpensTheStartPage() throws Exception {
        // The launcher intent the package manager gives for this app, so the splash starts as it
        // would from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // The splash hands over to the start page later, so wait until a start is recorded;
        // peeking leaves it for nextStarted below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals(StartPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // A first launch stores the defaults: music and sounds at 1, language English and points
        // record 0.
        assertEquals(1, db().obtainPreferenceValue(1));
        assertEquals(1, db().obtainPreferenceValue(2));
        assertEquals(LangUtils.Lang.EN.getId(), db().obtainPreferenceValue(3));
        assertEquals(0, db().obtainPreferenceValue(4));
        assertEquals("en", LangUtils.getLangValue());
        assertTrue(music().isLooping());
        assertTrue(music().isPlaying());
        assertTrue(SoundEffectPlayer.soundActive);
        // Ends the splash's lifecycle before the test finishes.
        splash.pause().stop().destroy();
    }

    @Test
    public void launchKeepsMusicAndSoundsOffWhenTheirPreferencesAreNotOne() throws Exception {
        // Stored before launch: music 0, sounds 2 rather than 1, and language Spanish; the splash
        // reads them as it starts.
        db().updatePreference(1, 0);
        db().updatePreference(2, 2);
        db().updatePreference(3, LangUtils.Lang.ES.getId());
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // Neither 0 nor 2 turns anything on, so only 1 enables music and sounds; the language
        // comes back as es.
        assertFalse(MusicPlayer.active);
        assertFalse(music().isPlaying());
        assertFalse(SoundEffectPlayer.soundActive);
        assertEquals("es", LangUtils.getLangValue());
    }

    @Test
    public void deepLinkReopensTheAppThroughItsLauncher() {
        // An http link with the browsable category, which the manifest resolves to
        // DeepLinkActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wordgame.example/infinitywords"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        Activity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();

        // The deep link only restarts the app: it starts SplashScreenActivity and finishes itself.
        assertEquals(SplashScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void startButtonOpensTheGame() {
        StartPageActivity page = startPage();
        // The start button opens MainActivity.
        page.findViewById(R.id.start_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void languageSubmenuTogglesAndChoosingStoresTheLanguage() throws Exception {
        StartPageActivity page = startPage();
        View submenu = page.findViewById(R.id.start_submenu_langs);
        TextView label = page.findViewById(R.id.start_page_language_text);
        assertEquals(View.INVISIBLE, submenu.getVisibility());
        // Before any choice the page shows the English flag, matching the default language.
        assertSame(image(R.drawable.flag_en), shown(page.findViewById(R.id.start_page_language_icon)));

        // The language button toggles the submenu: one click shows it, the next hides it.
        page.findViewById(R.id.start_language_button).performClick();
        assertEquals(View.VISIBLE, submenu.getVisibility());
        page.findViewById(R.id.start_language_button).performClick();
        assertEquals(View.INVISIBLE, submenu.getVisibility());

        page.findViewById(R.id.start_language_button).performClick();
        // Choosing Spanish updates the label and flag, closes the submenu and stores the Spanish
        // id under preference 3.
        page.findViewById(R.id.select_language_button_es).performClick();
        assertEquals("Español", label.getText().toString());
        assertSame(image(R.drawable.flag_es), shown(page.findViewById(R.id.start_page_language_icon)));
        assertEquals(View.INVISIBLE, submenu.getVisibility());
        assertEquals(LangUtils.Lang.ES.getId(), db().obtainPreferenceValue(3));

        // setParams changes the object CHECK_VERSION refers to, so later uses of it keep these
        // params. The request path is /checkVersionInfinity, then the params, then /lang/es, so
        // the stored choice reaches server requests.
        ServerClient.Operation version = ServerClient.Operation.CHECK_VERSION;
        version.setParams("/words/version");
        new ServerClient(page).execute(version);
        waitFor(() -> requests.contains("/checkVersionInfinity/words/version/lang/es"));

        // Switching back to English restores the label and the stored id.
        page.findViewById(R.id.select_language_button_en).performClick();
        assertEquals("English", label.getText().toString());
        assertEquals(LangUtils.Lang.EN.getId(), db().obtainPreferenceValue(3));
    }

    @Test
    public void startPageMenuTogglesMusicSoundsAndGoesHome() throws Exception {
        StartPageActivity page = startPage();
        // The settings button shows and hides the menu panel on alternate clicks.
        View menu = page.findViewById(R.id.relativeLayoutMenu_Ruleta);
        page.findViewById(R.id.settings_button).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        page.findViewById(R.id.settings_button).performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());

        View musicButton = page.findViewById(R.id.menu_button_music);
        assertTrue(music().isPlaying());
        // The music button flips preference 1 between 0 and 1, swaps its icon, and stops or
        // restarts the music to match.
        musicButton.performClick();
        assertEquals(0, db().obtainPreferenceValue(1));
        assertSame(image(R.drawable.menu_musicnote_icon_off), shown(musicButton));
        assertFalse(music().isPlaying());
        musicButton.performClick();
        assertEquals(1, db().obtainPreferenceValue(1));
        assertSame(image(R.drawable.menu_musicnote_icon), shown(musicButton));
        assertTrue(music().isPlaying());

        View soundButton = page.findViewById(R.id.menu_button_sonidos);
        // The sounds button does the same for preference 2 and SoundEffectPlayer.soundActive.
        soundButton.performClick();
        assertEquals(0, db().obtainPreferenceValue(2));
        assertFalse(SoundEffectPlayer.soundActive);
        assertSame(image(R.drawable.menu_sound_icon_off), shown(soundButton));
        soundButton.performClick();
        assertTrue(SoundEffectPlayer.soundActive);
        assertSame(image(R.drawable.menu_sound_icon), shown(soundButton));

        // Home finishes the page and stops the music.
        page.findViewById(R.id.menu_button_home).performClick();
        assertTrue(page.isFinishing());
        assertFalse(music().isPlaying());
    }

    @Test
    public void facebookShareGoesThroughTheSdkAndToastsItsResult() {
        StartPageActivity page = startPage();
        // Sharing starts FacebookActivity for a result, with feed params carrying the game's name
        // and link.
        page.findViewById(R.id.share_facebook_button).performClick();
        Intent share = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        Bundle feed = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("Infinity Words", feed.getString("name"));
        assertEquals("http://www.wordgame.example/infinitywords", feed.getString("link"));

        // Both replies come back as RESULT_OK; only the error bundle in the bridge args tells
        // success from failure, which decides between the two toasts.
        shadowOf(page).receiveResult(share, Activity.RESULT_OK, shareResult(share, null));
        assertEquals("Shared on Facebook", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.share_facebook_button).performClick();
        share = shadowOf(page).getNextStartedActivityForResult().intent;
        Bundle error = new Bundle();
        error.putString("error_description", "no network");
        shadowOf(page).receiveResult(share, Activity.RESULT_OK, shareResult(share, error));
        assertEquals("Facebook share failed", ShadowToast.getTextOfLatestToast());
    }

    /** What FacebookActivity hands back for a share call: its call id, and an error if any. */
    static Intent shareResult(Intent share, Bundle error) {
        // Copies the request's bridge args so the call id matches the pending share; the copy
        // leaves the request's own bundle unchanged.
        Bundle bridge = new Bundle(share.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS"));
        // A null error marks success, and a non-null bundle marks the share as failed.
        bridge.putBundle("error", error);
        return new Intent()
                .putExtra("com.facebook.platform.protocol.PROTOCOL_VERSION", 20141218)
                .putExtra("com.facebook.platform.protocol.BRIDGE_ARGS", bridge)
                .putExtra("com.facebook.platform.protocol.RESULT_ARGS", new Bundle());
    }

    @Test
    public void plusOneButtonIsInitialisedOnEveryResume() {
        // Only the language is set here; MusicPlayer.init is not called.
        LangUtils.getLanguage(RuntimeEnvironment.getApplication());
        ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class).setup();
        View plusOne = controller.get().findViewById(R.id.plus_one_button);
        assertEquals(APPURL, plusOne.getTag());
        assertTrue(plusOne.isEnabled());

        // Clearing the tag while paused and finding it back after resume shows the button is set
        // up on every resume, not only at creation.
        controller.pause();
        plusOne.setTag(null);
        controller.resume();
        assertEquals(APPURL, plusOne.getTag());
    }

    /**
     * Loads xhdpi resources, so the getDimension compared below is the xhdpi value.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void updateBannerShowsOnlyAboveVersionTwoAndOpensTheStore() throws Exception {
        // With the server reporting version 2, the banner stays hidden.
        answer("/checkVersionInfinity", 200, "{\"version\": 2}");
        StartPageActivity page = startPage();
        waitFor(() -> requests.contains("/checkVersionInfinity/words/version/lang/en"));
        // Runs whatever the reply posted to the main thread before the GONE check, so the check
        // sees the reply handled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.update_version_layout).getVisibility());

        // Version 3 shows the banner with an animation, and titles it at the dialog_text size.
        answer("/checkVersionInfinity", 200, "{\"version\": 3}");
        // A new page, so the version check runs again against the new answer.
        page = startPage();
        View banner = page.findViewById(R.id.update_version_layout);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertNotNull(banner.getAnimation());
        assertEquals(page.getResources().getDimension(R.dimen.dialog_text),
                ((TextView) page.findViewById(R.id.new_version_title)).getTextSize(), 0.01f);
        page.findViewById(R.id.button_update_version).performClick();
        // The update button opens a market: link to the app.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorrezo.infinitywords", store.getDataString());

        // Without a store app the link opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, an intent nothing resolves is not started. A browser is
        // registered for this web link, and the same click now opens APPURL.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(APPURL));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        page.findViewById(R.id.button_update_version).performClick();
        assertEquals(APPURL, nextStarted().getDataString());
    }

    @Test
    public void updateBannerStaysHiddenWhenTheServerIsDown() throws Exception {
        // With no server, the page gets 30 rounds of a 10 ms sleep and main-looper idling, about
        // 300 ms, for the failed check to come back.
        stopServer();
        StartPageActivity page = startPage();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // A failed check leaves the banner hidden and shows no toast.
        assertEquals(View.GONE, page.findViewById(R.id.update_version_layout).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }
}
