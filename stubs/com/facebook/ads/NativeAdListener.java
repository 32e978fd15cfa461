package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): a native ad's load
 * callbacks.
 */
public interface NativeAdListener {
    void onAdLoaded(NativeAd ad);

    /**
     * The real SDK passes an AdError object here, not a message string.
     */
    void onError(NativeAd ad, String errorMessage);
}
