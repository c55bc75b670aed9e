package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad listener, which no registry serves.
 */
public class AdListener {

    public void onAdClosed() {
    }
}
