/*
 * Maps each ad kind to the integer AdsManager uses for it, returned by getValue. AdTypeNone is 0,
 * and the rect type carries its own literal instead of an AdsManager constant.
 */
package com.common.android.ads;

/**
 * 广告类型，value与{@link AdsManager}的AD_*常量一致
 */
public enum AdType {
  AdTypeNone(0),
  AdTypeBannerAds(AdsManager.AD_BANNER),
  AdTypeInterstitialAds(AdsManager.AD_INTERSTITIAL),
  AdTypeRewardedAds(AdsManager.AD_REWARDED),
  AdTypeNativeAds(AdsManager.AD_NATIVEBANNER),
  AdTypeRectAds(64);

  private final int value;

  AdType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
