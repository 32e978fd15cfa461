package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the ad callbacks, each empty.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
