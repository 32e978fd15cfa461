package com.common.android.ads.listener;

/**
 * Crosspromo广告侦听
 */
public interface CrosspromoAdsListener extends AdsListener {
}
