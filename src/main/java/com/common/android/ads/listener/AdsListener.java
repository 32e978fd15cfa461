/*
 * Callbacks an ad reports, tagged with its AdType. The shown ad classes call onAdsLoaded and
 * onAdsFailed, and a failure carries an AdsErrorCode.
 */
package com.common.android.ads.listener;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;

/**
 * 广告侦听
 */
public interface AdsListener {
  void onAdsLoaded(AdType adType);

  void onAdsFailed(AdType adType, AdsErrorCode errorCode);

  void onAdsClicked(AdType adType);

  void onAdsExpanded(AdType adType);

  void onAdsCollapsed(AdType adType);
}
