/*
 * Builds view animations in code for the game screens, each with a listener that changes the
 * view's state when the animation ends.
 */
package com.lorrezo.infinitywords.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animations built in code for the game screens.
 */
public class AnimationAppUtils {

    /**
     * Slides the error panel down out of sight, the reverse of slide_in_up, and hides it at the
     * end.
     */
    public Animation getAnimationMsgErrDown(Context context, final View panel) {
        // X stays put while Y moves from 0 to the parent's full height, so the panel slides down
        // by one parent height.
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A translate animation does not move the view itself, so without this the panel
                // would be drawn back in place once the slide ends.
                panel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
