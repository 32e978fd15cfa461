/*
 * LaunchActivity registers itself through this interface on the banner, interstitial and rewarded
 * ads when events are enabled.
 */
package com.common.android.ads.listener;

import java.util.HashMap;

/**
 * 广告分析侦听，参数的key为Category、Action和Label
 */
public interface AdsAnalyticsListener {
  void onAdsAnalytics(HashMap<String, Object> hashMap);
}
