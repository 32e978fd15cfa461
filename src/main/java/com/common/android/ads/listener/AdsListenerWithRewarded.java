/*
 * Adds a reward callback with the item name, the amount and whether the ad was skipped.
 */
package com.common.android.ads.listener;

/**
 * 带奖励回调的广告侦听
 */
public interface AdsListenerWithRewarded extends AdsListener {
  void onRewarded(String itemName, int amount, boolean isSkipped);
}
