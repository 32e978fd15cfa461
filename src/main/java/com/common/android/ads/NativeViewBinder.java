/*
 * Immutable set of resource ids. layoutId is the layout that gets inflated as the ad view. The
 * other five ids are looked up inside that layout to receive the title, body, call-to-action, icon
 * and cover image, as MkNativeFAN does.
 */
package com.common.android.ads;

/**
 * 原生广告的布局与其中各个View的id
 */
public class NativeViewBinder {
  public final int layoutId;
  public final int titleId;
  public final int textId;
  public final int callToActionId;
  public final int iconImageId;
  public final int mainImageId;

  public NativeViewBinder(int layoutId, int titleId, int textId, int callToActionId,
      int iconImageId, int mainImageId) {
    this.layoutId = layoutId;
    this.titleId = titleId;
    this.textId = textId;
    this.callToActionId = callToActionId;
    this.iconImageId = iconImageId;
    this.mainImageId = mainImageId;
  }
}
