/*
 * Holds the singleton for a native ad shown as a banner. instance is protected, so getInstance
 * stays null until a subclass or package code assigns it.
 */
package com.common.android.ads;

import android.content.Context;

/**
 * 以Banner形式显示的原生广告
 */
public class NativeBannerAds extends NativeAds {

  protected static NativeBannerAds instance = null;

  protected NativeBannerAds(Context context) {
    super(context);
  }

  /**
   * @return 可能为null
   */
  public static NativeBannerAds getInstance() {
    return instance;
  }
}
