package com.common.android.ads.listener;

/**
 * Banner广告侦听
 */
public interface BannerAdsListener extends AdsListener {
}
