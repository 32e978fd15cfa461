package com.common.android.ads.listener;

/**
 * Rewarded广告侦听
 */
public interface RewardedAdsListener extends AdsListener {
}
