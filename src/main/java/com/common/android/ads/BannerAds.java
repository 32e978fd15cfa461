package com.common.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseBanner;
import com.common.android.ads.platform.admob.MkBannerAdmob;

/**
 * <h3>Banner广告类，用于控制与管理Banner广告<br>
 * <br>
 * <h4>
 * 使用流程
 * </h4>
 * 顺序：
 * <ol>
 * <li>初始化
 * <ul>
 * <li>{@link #getInstance(Context)}</li>
 * </ul>
 * </li>
 * <li>设置位置
 * <ul>
 * <li>{@link #setLayout(int)}</li>
 * </ul>
 * </li>
 * <li>(可选)设置刷新间隔
 * <ul>
 * <li>{@link #setRefreshInterval(int)}</li>
 * </ul>
 * </li>
 * <li>加载广告
 * <ul>
 * <li>{@link #preload()}</li>
 * </ul>
 * </li>
 * <li>显示
 * <ul>
 * <li>{@link #show()}</li>
 * </ul>
 * </li>
 * <li>设置侦听，可选
 * <li>移除
 * <ul>
 * <li>{@link #remove()}</li>
 * </ul>
 * </li>
 * <li>销毁
 * <ul>
 * <li>{@link #onDestroy()}</li>
 * </ul>
 * </li>
 * </ol>
 * </h3>
 */

@SuppressLint("InlinedApi")
public class BannerAds implements Application.ActivityLifecycleCallbacks {

  /**
   * <h2>Banner位置常量</h2>
   * 
   */
  public final static class LAYOUT_TYPE {
    /**
     * The nine positions are consecutive values, 0xa0 through 0xa8. setLayout maps each one to a
     * gravity; any other value leaves the current gravity unchanged.
     */
    public final static int kLayoutTopLeft = 0x000000a0;
    public final static int kLayoutTopCenter = 0x000000a1;
    public final static int kLayoutTopRight = 0x000000a2;
    public final static int kLayoutCenterLeft = 0x000000a3;
    public final static int kLayoutCenter = 0x000000a4;
    public final static int kLayoutCenterRight = 0x000000a5;
    public final static int kLayoutBottomLeft = 0x000000a6;
    public final static int kLayoutBottomCenter = 0x000000a7;
    public final static int kLayoutBottomRight = 0x000000a8;
  }

  protected static BannerAds instance = null;

  protected Context context;
  /**
   * Banner广告View的布局参数
   */
  protected FrameLayout.LayoutParams bannerAdViewLayoutParams;
  protected BaseBanner mBanner;

  protected BannerAds(Context context) {
    this.context = context;
    // init runs before the lifecycle callbacks are registered, so mBanner is already assigned when
    // the first callback arrives.
    this.init();
    // The context must be an Activity. The callbacks are registered on the Application, so events
    // from every activity in the app are forwarded to mBanner.
    Activity activity = (Activity) context;
    activity.getApplication().registerActivityLifecycleCallbacks(this);
  }

  /**
   * <p>
   * 获取广告类的对象，用于控制广告的显示与隐藏
   * </p>
   * 
   * @return 有可能为null
   */
  public static BannerAds getInstance() {
    // Returns null until getInstance(Context) has run once, which is why every caller checks for
    // null.
    if (instance == null) {
      Log.i("BannerAds",
          "The instance is null," + "You should call '" + "BannerAds.getInstance(context)"
              + "' to initialize frist!");
    }
    return instance;
  }

  /**
   * <p>
   * 获取广告类的对象，用于控制广告的显示与隐藏
   * </p>
   * 
   * @param cx
   * @return
   */
  public static BannerAds getInstance(Context cx) {
    // Only the first Context is used; later arguments are ignored.
    if (instance == null) {
      instance = new BannerAds(cx);
    }
    return instance;
  }

  /**
   * 获取广告View<br>
   * 主要用于判断是否有广告来显示
   * 
   * @return null 表示没有广告
   */
  public View getAdView() {
    return mBanner != null ? mBanner.getAdView() : null;
  }

  /**
   * 获取广告View的高度<br>
   * 主要用于判断是否有广告来显示
   * 
   * @return 0 表示没有广告
   */
  public int getAdViewHeight() {
    return mBanner != null ? mBanner.getAdViewHeight() : 0;
  }

  /**
   * 获取广告View的宽度<br>
   * 主要用于判断是否有广告来显示
   * 
   * @return 0 表示没有广告
   */
  public int getAdViewWidth() {
    return mBanner != null ? mBanner.getAdViewWidth() : 0;
  }

  /**
   * Banner刷新间隔<br>
   * 
   * @return 刷新间隔，没有Banner时为0
   */
  public int getRefreshInterval() {
    return mBanner != null ? mBanner.getRefreshInterval() : 0;
  }


  protected void init() {
    // The default position is bottom-centre, used until setLayout is called.
    bannerAdViewLayoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM);
    // The banner implementation comes from a shared getInstance, not a new object.
    mBanner = MkBannerAdmob.getInstance(context);
  }

  /**
   * <h3>该方法在当前版本废弃<br>
   * </h3>
   * 在banner加载后，是否自动显示
   * 
   * @see #setAutoShow(boolean)
   * @return true表示自动显示
   */
  @Deprecated
  protected boolean isAutoShow() {
    return mBanner != null ? mBanner.isAutoShow() : false;
  }


  /**
   * The lifecycle forwarders do not null-check mBanner. They rely on init having assigned it.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    mBanner.onActivityCreated(activity, savedInstanceState);
  }


  @Override
  public void onActivityDestroyed(Activity activity) {
    mBanner.onActivityDestroyed(activity);
  }


  @Override
  public void onActivityPaused(Activity activity) {
    mBanner.onActivityPaused(activity);
  }


  @Override
  public void onActivityResumed(Activity activity) {
    mBanner.onActivityResumed(activity);
  }


  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    mBanner.onActivitySaveInstanceState(activity, outState);
  }


  @Override
  public void onActivityStarted(Activity activity) {
    mBanner.onActivityStarted(activity);
  }


  @Override
  public void onActivityStopped(Activity activity) {
    mBanner.onActivityStopped(activity);
  }

  /**
   * 广告销毁
   */
  public void onDestroy() {
    // This clears the layout params, stops the lifecycle callbacks and drops the singleton, so the
    // next getInstance(Context) builds a fresh banner. setLayout rebuilds the params if it is called
    // afterwards.
    bannerAdViewLayoutParams = null;
    if (mBanner != null) {
      mBanner.destory();
    }
    ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
    instance = null;
  }

  /**
   * <p>
   * 加载广告
   * </p>
   * 预加载广告，不表示显示出来<br>
   * 显示请调用{@link #show()}方法
   */
  public void preload() {
    if (mBanner != null) {
      mBanner.preload();
    }
  }

  /**
   * <p>
   * 移除广告
   * </p>
   * 在广告移除之后，可以再次使用{@link #preload()} 方法预加载
   */
  public void remove() {
    if (mBanner != null) {
      mBanner.remove();
    }
  }

  /**
   * 广告分析侦听
   * 
   * @param listener {@link AdsAnalyticsListener}
   */
  public void setAdsAnalyticsListener(AdsAnalyticsListener listener) {
    if (mBanner != null) {
      mBanner.setAdsAnalyticsListener(listener);
    }
  }


  /**
   * 广告侦听
   * 
   * @param listener
   */
  protected void setAdsListener(AdsListener listener) {
    // This is protected so that AdsManager, in the same package, can attach itself.
    if (mBanner != null) {
      mBanner.setAdsListener(listener);
    }
  }

  /**
   * <h3>该方法在当前版本废弃<br>
   * 即不要调用该方法</h3>
   * 
   * 该方法控制banner在加载后，是否自动显示
   * 
   * @param enabled true,加载成功后自动显示
   */
  @Deprecated
  protected void setAutoShow(boolean enabled) {
    if (mBanner != null) {
      mBanner.setAutoShow(enabled);
    }
  }


  /**
   * 调试模式开关
   * 
   * @param debug {@code true}开启，{@code false}关闭
   */
  public void setDebugMode(boolean debug) {
    if (mBanner != null) {
      mBanner.setDebug(debug);
    }
  }

  /**
   * 设置banner位置
   * 
   * @param layoutType {@link LAYOUT_TYPE}
   */
  public void setLayout(int layoutType) {
    // After onDestroy, the params are recreated with BOTTOM gravity only. An unknown layoutType
    // then leaves them at BOTTOM rather than bottom-centre.
    if (bannerAdViewLayoutParams == null) {
      bannerAdViewLayoutParams =
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
    switch (layoutType) {
      case LAYOUT_TYPE.kLayoutTopLeft:
        bannerAdViewLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        break;
      case LAYOUT_TYPE.kLayoutTopCenter:
        bannerAdViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        break;
      case LAYOUT_TYPE.kLayoutTopRight:
        bannerAdViewLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        break;
      case LAYOUT_TYPE.kLayoutCenterLeft:
        bannerAdViewLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        break;
      case LAYOUT_TYPE.kLayoutCenter:
        bannerAdViewLayoutParams.gravity = Gravity.CENTER;
        break;
      case LAYOUT_TYPE.kLayoutCenterRight:
        bannerAdViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        break;
      case LAYOUT_TYPE.kLayoutBottomLeft:
        bannerAdViewLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        break;
      case LAYOUT_TYPE.kLayoutBottomCenter:
        bannerAdViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        break;
      case LAYOUT_TYPE.kLayoutBottomRight:
        bannerAdViewLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        break;
      default:
        break;
    }
    if (mBanner != null) {
      // The same params object is passed each time, with only its gravity changed.
      mBanner.setLayout(bannerAdViewLayoutParams);
    }
  }

  /**
   * 扩展用，目前不做任何处理
   * 
   * @param p1
   * @param p2
   */
  public void setLayout(int p1, int p2) {
  }


  /**
   * Banner刷新间隔
   * 
   * @param refreshinterval 刷新间隔
   */
  public void setRefreshInterval(int refreshinterval) {
    if (mBanner != null) {
      mBanner.setRefreshInterval(refreshinterval);
    }
  }

  /**
   * 设置可见
   * 
   * @param visible
   */
  public void setVisible(boolean visible) {
    if (mBanner != null) {
      mBanner.setVisible(visible);
    }

  }

  /**
   * 显示广告
   */
  public void show() {
    if (mBanner != null) {
      mBanner.show();
    }
  }
  
}
