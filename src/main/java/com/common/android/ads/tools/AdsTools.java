/*
 * Static ad helpers. Meta-data lookup goes to Utils, tablet detection reads the screen size class,
 * and a synchronized list records which Contexts may host a banner. Registering a Context twice
 * keeps one entry, and removing one that was never registered does nothing.
 */
package com.common.android.ads.tools;

import android.content.Context;
import android.content.res.Configuration;

import com.common.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告工具类
 */
public class AdsTools {

  /**
   * 注册了横幅广告的Context
   */
  private static final List<Context> bannerContexts = new ArrayList<Context>();

  /**
   * 可以显示横幅广告的Activity包名，为空时按应用包名判断
   */
  private static final List<String> activitiesPkg = new ArrayList<String>();

  public static String getMetaData(Context context, String key) {
    return Utils.getMetaData(context, key);
  }

  /**
   * 屏幕尺寸为large及以上时为平板
   */
  public static boolean isTablet(Context context) {
    // The mask keeps only the size bits. Large and xlarge count as tablet; small and normal don't.
    return (context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static synchronized void registerContextForBanner(Context context) {
    if (!bannerContexts.contains(context)) {
      bannerContexts.add(context);
    }
  }

  public static synchronized void unRegisterContextForBanner(Context context) {
    bannerContexts.remove(context);
  }

  public static synchronized boolean isContextRegisteredForBanner(Context context) {
    return bannerContexts.contains(context);
  }

  /**
   * Returns the field itself, not a copy, so a caller's change is seen by every later caller, and
   * access to it isn't guarded by the class lock.
   */
  public static List<String> getActivitiesPkg() {
    return activitiesPkg;
  }
}
