package com.facebook.ads;

/**
 * Stand-in for Facebook's banner sizes, which no registry serves.
 */
public class AdSize {

    /**
     * Unlike the SDK, only this banner size exists here.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    int getHeight() {
        return height;
    }
}
