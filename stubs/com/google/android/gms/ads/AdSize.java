package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad's size in dp, -1 for the
 * full width.
 */
public final class AdSize {
    /**
     * In the real SDK a smart banner's height is automatic (-2), not a fixed 50.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
