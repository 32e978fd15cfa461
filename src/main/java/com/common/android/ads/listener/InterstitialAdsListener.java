package com.common.android.ads.listener;

/**
 * Interstitial广告侦听
 */
public interface InterstitialAdsListener extends AdsListener {
}
