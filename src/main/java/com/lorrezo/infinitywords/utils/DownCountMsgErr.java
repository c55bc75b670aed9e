/*
 * Starts a countdown when an error panel is shown and, when the countdown ends, runs the given
 * animation on the panel. A new start or a cancel drops the pending countdown, so only the latest
 * one ever fires.
 */
package com.lorrezo.infinitywords.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides an error panel a few seconds after it is shown, by running the given animation on it.
 */
public class DownCountMsgErr {

    /**
     * Milliseconds: the panel stays three seconds before it hides.
     */
    private static final long TIME_SHOW = 3000;

    private CountDownTimer counterDownTimer;

    public void start(final Animation animation, final View panel, final Activity activity) {
        // Restarting counts the three seconds from the newest error, not from the first.
        cancel();
        // The tick interval equals the whole span, so onTick has no work and only onFinish
        // matters.
        counterDownTimer = new CountDownTimer(TIME_SHOW, TIME_SHOW) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Posts to the UI thread, since views may only be animated there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.startAnimation(animation);
                    }
                });
            }
        };
        counterDownTimer.start();
    }

    /**
     * Drops a pending hide; does nothing when none is pending.
     */
    public void cancel() {
        if (counterDownTimer != null) {
            counterDownTimer.cancel();
        }
    }
}
