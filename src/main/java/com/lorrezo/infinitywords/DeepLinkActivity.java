package com.lorrezo.infinitywords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Reopens the app through its own launcher intent rather than reading anything from the incoming
 * link, then closes itself.
 */
public class DeepLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appPackage = this.getApplicationContext().getPackageName();
        Intent i = getPackageManager().getLaunchIntentForPackage(appPackage);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // activity can come to top, but won't created new instance on top
        startActivity(i);

        finish(); // close your activity
    }
}
