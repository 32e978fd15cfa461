package com.common.android.ads.listener;

/**
 * Native广告侦听
 */
public interface NativeAdsListener extends AdsListener {
}
