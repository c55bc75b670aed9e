package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for Facebook's banner view, which no registry serves: a loaded ad is a plain grey
 * strip of the size asked.
 */
public class AdView extends TextView {

    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /**
     * loadAd draws a grey strip and fetches nothing, unlike the SDK.
     */
    public void loadAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        setVisibility(View.VISIBLE);
    }

    public void destroy() {
        setVisibility(View.GONE);
    }
}
