package com.common.android.ads.listener;

/**
 * Rect广告侦听
 */
public interface RectAdsListener extends AdsListener {
}
