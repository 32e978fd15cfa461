package com.common.android.ads;

import android.content.Context;
import android.util.Log;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.platform.admob.MkInterstitialAdmob;

/**
 * <h3>插页广告类，用于控制插页广告，{@link AdsManager#AD_INTERSTITIAL}的创建用于此类</h3>
 * <br>
 * <h4>使用流程</h4><br>
 * <ol>
 * <li>初始化 {@link #getInstance(Context)}
 * <li>加载广告 {@link #preload()}
 * <li>显示广告 {@link #show()}, (可选)可监听在loaded后再显示
 * <li>销毁 {@link #onDestroy()}
 * </ol>
 */
public class InterstitialAds {

  /**
   * The singleton is created once and never cleared in this class, not even by onDestroy.
   */
  protected static InterstitialAds instance = null;
  /** context */
  private Context context;
  /**
   * 插页广告实现
   */
  protected BaseInterstitial mInterstitial;


  /**
   * Unlike BannerAds, this constructor neither casts the context nor registers lifecycle
   * callbacks.
   */
  protected InterstitialAds(Context context) {
    this.context = context;
    this.init();
  }

  /**
   * <p>
   * 获取广告类的对象，用于控制广告的显示与隐藏
   * </p>
   * 
   * @return 可能为null
   */
  public static InterstitialAds getInstance() {
    // Returns null until getInstance(Context) has been called.
    if (instance == null) {
      Log.i("InterstitialAds",
          "The instance is null," + "You should call '" + "InterstitialAds.getInstance(context)"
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
  public static InterstitialAds getInstance(Context cx) {
    if (instance == null) {
      instance = new InterstitialAds(cx);
    }
    return instance;
  }


  protected void init() {
    mInterstitial = MkInterstitialAdmob.getInstance(context);
  }

  /**
   * <h3>该方法在当前版本废弃<br>
   * </h3>
   * 在广告加载后，是否自动显示
   * 
   * @see #setAutoShow(boolean)
   * @return true表示自动显示
   */
  @Deprecated
  protected boolean isAutoShow() {
    return mInterstitial != null ? mInterstitial.isAutoShow() : false;
  }

  /**
   * <h3>该方法在当前版本无用<br>
   * </h3>
   *
   * @see #preload()
   * @return true表示已经加载好(预加载)广告
   */
  @Deprecated
  protected boolean isPreloaded() {
    return mInterstitial != null ? mInterstitial.isLoad() : false;
  }



  /**
   * <h3>广告移除，释放资源</h3><br>
   * 尽量在Activity的onDestroy中显示调用
   */
  public void onDestroy() {
    // Only the implementation is torn down. The instance and mInterstitial stay set, so
    // getInstance keeps returning this object.
    if (mInterstitial != null) {
      mInterstitial.onDestroy();
    }
  }

  /**
   * 加载广告
   */
  public void preload() {
    if (mInterstitial != null) {
      mInterstitial.preload();
    }
  }

  /**
   * 广告分析侦听
   * 
   * @param listener {@link AdsAnalyticsListener}
   */
  public void setAdsAnalyticsListener(AdsAnalyticsListener listener) {
    if (mInterstitial != null) {
      mInterstitial.setAdsAnalyticsListener(listener);
    }
  }



  /**
   * 广告侦听
   * 
   * @param listener {@link AdsListener}
   */
  protected void setAdsListener(AdsListener listener) {
    if (mInterstitial != null) {
      mInterstitial.setAdsListener(listener);
    }
  }

  /**
   * <h3>该方法在当前版本废弃<br>
   * 即不要调用该方法</h3>
   * 
   * 该方法控制广告在加载后，是否自动显示
   * 
   * @param enabled true,加载成功后自动显示
   */
  @Deprecated
  protected void setAutoShow(boolean enabled) {
    if (mInterstitial != null) {
      mInterstitial.setAutoShow(enabled);
    }
  }

  /**
   * 调试模式开关
   * 
   * @param debug {@code true}开启，{@code false}关闭
   */
  public void setDebugMode(boolean debug) {
    if (mInterstitial != null) {
      mInterstitial.setDebug(debug);
    }
  }


  /**
   * <p>
   * 显示广告
   * </p>
   * 
   * @return true表示成功显示出来
   */
  public boolean show() {
    // Returns false when there is no implementation; otherwise it returns the implementation's own
    // result.
    return mInterstitial != null ? mInterstitial.show() : false;
  }

}
