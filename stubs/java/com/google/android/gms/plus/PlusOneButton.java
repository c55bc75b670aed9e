package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google Play services' +1 button, which no registry serves: it stays disabled until
 * it is initialised with the address it stands for, kept as its tag.
 */
public class PlusOneButton extends Button {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setEnabled(false);
    }

    /**
     * The request code is ignored, and a click starts nothing; Play services' button opens its +1
     * activity with that code.
     */
    public void initialize(String url, int activityRequestCode) {
        setTag(url);
        setEnabled(true);
    }
}
