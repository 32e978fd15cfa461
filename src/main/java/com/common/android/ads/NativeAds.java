package com.common.android.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.fan.MkNativeFAN;

import java.util.HashMap;
import java.util.Map;

/**
 * <h3>原生广告类，其实用的是FAN的<br>
 * <h4>使用流程</h4>
 * 
 * <pre>
 * 1. 得到实例 {@link #getInstace(Context)}
 * 2. 加载/绑定 布局 {@link #layoutInflatorFormViewBinder(NativeViewBinder)}
 * 3. 显示 {@link #show()}
 * 4. 销毁 {@link #destory()}
 * </pre>
 */

public class NativeAds {
  public static final String TABLET_NATIVE_KEY = "MoPub_tablet_native";
  public static final String PHONE_NATIVE_KEY = "MoPub_phone_native";

  protected static NativeAds instance = null;

  protected Context context;

  /**
   * extras is created in the constructor, so it is never null afterwards.
   */
  @NonNull
  protected Map<String, Integer> extras;

  protected MkNativeFAN mkNativeFAN;

  /** nativeViewBinder **/
  protected int layoutId;
  protected int titleId;
  protected int textId;
  protected int callToActionId;
  protected int iconImageId;
  protected int mainImageId;

  /** adlistener **/
  protected AdsListener mListener;

  protected String mUnitId;

  protected NativeAds(Context context) {
    this.context = context;
    extras = new HashMap<String, Integer>();
  }

  /**
   * 单例NativeAds
   * 
   * @param context
   * @return
   */
  public static NativeAds getInstace(Context context) {
    // The first Context is kept, and later arguments are ignored.
    if (instance == null) {
      instance = new NativeAds(context);
    }
    return instance;
  }

  /**
   * 销毁
   */
  public void destory() {
    if (mkNativeFAN != null) {
      mkNativeFAN.destory();
    }
  }

  /**
   * 获取AdView，如果没有广告，将为空
   * 
   * @return AdView
   */
  public View getAdView() {
    return mkNativeFAN == null ? null : mkNativeFAN.getAdView();
  }

  /**
   * 布局形式的解析，只需要解析一次就好
   * 
   * @param viewBinder
   */
  public void layoutInflatorFormViewBinder(@NonNull NativeViewBinder viewBinder) {
    // Every call destroys the previous MkNativeFAN and builds a new one. Any listeners set on the
    // old one do not carry over.
    if (mkNativeFAN != null) {
      mkNativeFAN.destory();
    }
    mkNativeFAN = new MkNativeFAN(context, viewBinder);
  }

  /**
   * 加载广告
   */
  public void loadAds() {
    // Until layoutInflatorFormViewBinder has been called, this and the other forwarding methods do
    // nothing.
    if (mkNativeFAN != null) {
      mkNativeFAN.loadAd();
    }
  }

  /**
   * 广告分析侦听
   * 
   * @param listener {@link AdsAnalyticsListener}
   */
  public void setAdsAnalyticsListener(AdsAnalyticsListener listener) {
    if (mkNativeFAN != null) {
      mkNativeFAN.setAdsAnalyticsListener(listener);
    }
  }

  /**
   * 侦听
   * 
   * @param listener
   */
  public void setAdsListener(AdsListener listener) {
    // A listener set before the view binder is silently dropped, so set it after binding.
    if (mkNativeFAN != null) {
      mkNativeFAN.setAdsListener(listener);
    }
  }

  /**
   * 显示广告
   */
  public void show() {
    if (mkNativeFAN != null) {
      mkNativeFAN.show();
    }
  }



}
