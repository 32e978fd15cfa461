/*
 * Wraps one rectangular ad, a BaseRect built as MkRectDfp, and starts loading it as soon as the
 * object is built. The application's Activity lifecycle events are passed on to that ad, each
 * behind a null check. This is not a singleton: every new RectAds registers its own lifecycle
 * callbacks with the Application, so each one needs onDestroy to unregister them. The context must
 * be an Activity.
 */
package com.common.android.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseRect;
import com.common.android.ads.platform.dfp.MkRectDfp;

/**
 * <h2>自定义方形广告</h2>
 * <br>
 * 
 * <pre>
 * 使用：
 * 
 * 1.预加载：{@link #preload()}
 * 
 * 2.显示：onLoaded && call rv add parent
 * 
 * 3.移除，在添加到布局之前，移除先前的广告：{@link #remove()}
 * 
 * 3.摧毁：{@link #onDestroy()}
 * </pre>
 */

public class RectAds implements Application.ActivityLifecycleCallbacks {

  protected BaseRect mRect;

  protected Context context;

  protected FrameLayout.LayoutParams rectAdViewLayoutParams;

  /**
   * Public, unlike the singleton ad classes, so callers can create several instances.
   */
  public RectAds(Context context) {
    super();
    this.context = context;
    // init runs before registration so mRect already exists when the first lifecycle callback
    // arrives.
    init();
    // The cast throws ClassCastException for a non-Activity context.
    Activity activity = (Activity) context;
    activity.getApplication().registerActivityLifecycleCallbacks(this);
  }


  /**
   * 获取广告的view
   * 
   * @return 可以为null
   */
  public View getAdView() {
    return mRect != null ? mRect.getAdView() : null;
  }

  protected void init() {
    mRect = new MkRectDfp(context);
    // Construction itself starts a load, so a separate preload() call is only needed to load
    // again.
    mRect.preload();
  }


  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (mRect != null) {
      mRect.onActivityCreated(activity, savedInstanceState);
    }
  }


  @Override
  public void onActivityDestroyed(Activity activity) {
    if (mRect != null) {
      mRect.onActivityDestroyed(activity);
    }
  }


  @Override
  public void onActivityPaused(Activity activity) {
    if (mRect != null) {
      mRect.onActivityPaused(activity);
    }
  }


  @Override
  public void onActivityResumed(Activity activity) {
    if (mRect != null) {
      mRect.onActivityResumed(activity);
    }
  }


  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    if (mRect != null) {
      mRect.onActivitySaveInstanceState(activity, outState);
    }
  }


  @Override
  public void onActivityStarted(Activity activity) {
    if (mRect != null) {
      mRect.onActivityStarted(activity);
    }
  }


  @Override
  public void onActivityStopped(Activity activity) {
    if (mRect != null) {
      mRect.onActivityStopped(activity);
    }
  }

  /**
   * <pre>
   * 移除并销毁广告
   * </pre>
   */
  public void onDestroy() {
    // remove() runs while mRect is still live, and only then is it destroyed. The lifecycle
    // callbacks are unregistered before the context is cleared.
    remove();
    // Since context is set to null just below, a second onDestroy skips the unregister step.
    if (context != null) {
      ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
    }
    context = null;
    if (mRect != null) {
      mRect.destory();
    }
  }


  /**
   * 加载广告
   */
  public void preload() {
    if (mRect != null) {
      mRect.preload();
    }
  }

  /**
   * 移除广告
   */
  public void remove() {
    if (mRect != null) {
      mRect.remove();
    }
  }

  /**
   * 广告分析侦听
   * 
   * @param listener {@link AdsAnalyticsListener}
   */
  public void setAdsAnalyticsListener(AdsAnalyticsListener listener) {
    if (mRect != null) {
      mRect.setAdsAnalyticsListener(listener);
    }
  }

  public void setAdsListener(AdsListener listener) {
    if (mRect != null) {
      mRect.setAdsListener(listener);
    }
  }

  /**
   * 调试模式开关
   * 
   * @param debug {@code true}开启，{@code false}关闭
   */
  public void setDebugMode(boolean debug) {
    if (mRect != null) {
      mRect.setDebug(debug);
    }
  }
}
