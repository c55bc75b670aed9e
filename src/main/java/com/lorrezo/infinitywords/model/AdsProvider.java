/*
 * Lists the ad providers a level can use, each with a numeric id. valueOf(int) maps 1 and 2 back
 * to a constant and returns null for any other id.
 */
package com.lorrezo.infinitywords.model;

public enum AdsProvider {
    ADMOB(1),
    FACEBOOK(2);
    private int idProvider;

    private AdsProvider(int idProvider) {
        this.idProvider = idProvider;
    }

    public static AdsProvider valueOf(int idProvider) {
        AdsProvider adsProvider = null;
        switch (idProvider) {
            case 1:
                adsProvider = ADMOB;
                break;
            case 2:
                adsProvider = FACEBOOK;
                break;
        }

        return adsProvider;
    }
}
