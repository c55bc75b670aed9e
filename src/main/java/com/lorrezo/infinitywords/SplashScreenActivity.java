/*
 * Shows a full-screen portrait splash while a background task opens the database, loads the
 * language and sets up music and sound effects, then opens StartPageActivity and closes itself. At
 * the same time it reports a view action to App Indexing. onCreate fills the client, URI, title
 * and description fields, onStart connects and starts the action, and onStop ends it and
 * disconnects. All of these steps rely on onCreate having run first.
 */
package com.lorrezo.infinitywords;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lorrezo.infinitywords.db.SQLLiteData;
import com.lorrezo.infinitywords.media.MusicPlayer;
import com.lorrezo.infinitywords.media.SoundEffectPlayer;
import com.lorrezo.infinitywords.utils.LangUtils;
import com.lorrezo.infinitywords.utils.Utils;

public class SplashScreenActivity extends Activity {

    private GoogleApiClient mClient;
    private Uri mUrl;
    private String mTitle;
    private String mDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws, so this
        // order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash_screen);
        // The client and the three fields below are shared by onStart, onStop and getAction.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mUrl = Uri.parse("android-app://com.lorrezo.infinitywords/http/www.wordgame.example/infinitywords/");
        mTitle = getResources().getString(R.string.appIndex_title);
        mDescription = getResources().getString(R.string.appIndex_desc);

        // Passes the launch intent through onNewIntent, so a first launch takes the same path as a
        // later delivered intent.
        onNewIntent(getIntent());

        // Setup runs off the UI thread. The empty string argument is never read by doInBackground.
        new GetAllNiveles().execute("");
    }

    protected void onPause() {
        super.onPause();
        Utils.checkOnPause(this);
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, while GetAllNiveles may still be initialising
        // MusicPlayer.
        MusicPlayer.playMusicGame();
    }

    /**
     * Builds a completed view action from the same title, description and URI that onStart and
     * onStop use.
     */
    public Action getAction() {
        Thing object = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(mUrl)
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        mClient.connect();
        // buildUpon().build() yields a Uri equal to mUrl.
        Uri APP_URI = mUrl.buildUpon().build();
        Action viewAction = Action.newAction("http://schema.org/ViewAction", mTitle, APP_URI);
        PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    @Override
    public void onStop() {
        // The action is rebuilt with the same type, title and URI as in onStart, so end matches
        // the action that was started. The disconnect comes after end because end needs the
        // client.
        Uri APP_URI = mUrl.buildUpon().build();
        Action viewAction = Action.newAction("http://schema.org/ViewAction", mTitle, APP_URI);
        PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
        mClient.disconnect();
        super.onStop();
    }


    /**
     * Does all slow setup in the background, then navigates on the UI thread in onPostExecute.
     */
    private class GetAllNiveles extends AsyncTask<String, Void, Void>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... data) {
            SQLLiteData sqLiteData = Utils.getDBInstance(SplashScreenActivity.this);
            LangUtils.getLanguage(SplashScreenActivity.this);
            try {
               // Keeps the splash visible at least half a second even when setup is fast. An
               // interrupt only cuts the wait short.
               Thread.sleep(500);
            } catch (Exception e) {
            }
            // audio initialization
            MusicPlayer.init(SplashScreenActivity.this);
            // Only a stored 1 turns music on; any other value, such as 0, turns it off.
            int valueMusicActive = sqLiteData.obtainPreferenceValue(1);
            if (valueMusicActive == 1) {
               MusicPlayer.setActive(true);
            } else {
               MusicPlayer.setActive(false);
            }
            SoundEffectPlayer.initSounds(SplashScreenActivity.this);
            // Same rule as for music, using preference 2.
            int valueSoundActive = sqLiteData.obtainPreferenceValue(2);
            if (valueSoundActive == 1) {
               SoundEffectPlayer.soundActive = true;
            } else {
               SoundEffectPlayer.soundActive = false;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // Called after doInBackground returns. Finishing removes the splash, so Back from the
            // start page does not return to it.
            Intent myIntent = new Intent(SplashScreenActivity.this,
                    StartPageActivity.class);
            SplashScreenActivity.this.startActivity(myIntent);
            SplashScreenActivity.this.finish();
        }
    }


}
