/*
 * Launches the app's launcher intent on SplashScreenActivity under Robolectric and waits for it to
 * start its next activity. It then builds StartPageActivity from that intent, runs the main looper
 * for about six seconds, and prints the texts and update banner the page shows. Only prepareHost
 * is called, not startServer, so whatever server the app reaches is not started by this class.
 */
package com.lorrezo.infinitywords;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part when the app is run by hand (README's run.sh): it launches the manifest's
 * launcher activity against the game server stand-in, opens what the app's flow starts and prints
 * what the start page shows. Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        // Resets the app's statics and the host setup first, so a previous run in the same JVM
        // does not leak state.
        AppTestBase.prepareHost();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // Fails if the splash does not start another activity within waitFor's limit of about 500
        // × 10 ms.
        AppTestBase.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Started: " + next.getComponent().getClassName());
        // The intent is built as StartPageActivity whatever class the splash named; the printed
        // name shows what it actually started.
        StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class, next).setup().get();
        // Gives the version request the time ServerClient allows it.
        for (int i = 0; i < 60; i++) {
            // 60 × 100 ms gives background work about six seconds of real time, and idling the
            // looper delivers its results to the page.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int id : new int[] {R.id.start_button, R.id.start_page_language_text, R.id.start_page_facebook_text,
                R.id.new_version_title}) {
            TextView text = page.findViewById(id);
            // isShown is false when the view or any ancestor is hidden, so only texts the user
            // would see are printed.
            if (text.isShown()) {
                System.out.println("Start page shows: " + text.getText());
            }
        }
        System.out.println("Update banner shown: "
                + (page.findViewById(R.id.update_version_layout).getVisibility() == View.VISIBLE));
    }
}
