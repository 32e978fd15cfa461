/*
 * Keeps one shared manager that turns integer ad type codes into calls on the banner, interstitial
 * and rewarded singletons, and passes their events on to Unity as JSON messages.
 * getInstance(Context) must come first: it starts Chartboost with IDs read from meta-data. Then
 * setup builds only the ad singletons whose bits are set. Until setup has run, preload, show and
 * remove find null instances and do nothing, and showAd returns false. Every callback reads the
 * shared unityMessageListener and gameObjName at send time. On Unity the manager registers itself
 * as each ad's listener.
 */
package com.common.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.common.android.ads.jni.BannerAdsJni;
import com.common.android.ads.jni.InterstitialAdsJni;
import com.common.android.ads.jni.RewardedAdsJni;
import com.common.android.ads.listener.AdsListenerWithRewarded;
import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.listener.UnityMessageListener;
import com.common.android.analyticscenter.utils.AppPlateform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>广告类,用于控制和管理广告的类<br>
 * 1.初始化{@link #getInstance(Context)}<br>
 * 2.加载{@link #preloadAll()} 或 {@link #preloadAd(int)}<br>
 * 3.显示{@link #showAd(int)}<br>
 * 4.移除{@link #removeAd(int)}<br>
 * 5.销毁{@link #destory()}<br>
 * 
 * <p>
 * 广告类型有如下：{@link #AD_BANNER} {@link #AD_INTERSTITIAL} {@link #AD_REWARDED}
 * {@link #AD_NATIVEBANNER}
 * </p>
 */
public class AdsManager implements AdsListenerWithRewarded {
  private static final String TAG = "AdsManager";
  /**
   * Banner
   */
  public static final int AD_BANNER = 1;
  /**
   * 插页
   */
  public static final int AD_INTERSTITIAL = 4;
  /**
   * 奖励
   */
  public static final int AD_REWARDED = 16;
  /**
   * 原生Banner
   */
  public static final int AD_NATIVEBANNER = 32;

  /**
   * The one shared manager, set by the first getInstance(Context) call; nothing in this class ever
   * sets it back to null.
   */
  private static AdsManager instance = null;
  /**
   * Kept from the first getInstance call and passed to each ad singleton in setup; cbcpConfig
   * casts it to Activity, so it must be an Activity.
   */
  private Context context;
  /**
   * Null until setUnityMsgLister is called; every callback checks it and sends nothing while it is
   * null.
   */
  private UnityMessageListener unityMessageListener;
  /**
   * Receiver name for every Unity message; it is read when each event is sent, so set it before
   * ads start loading.
   */
  private String gameObjName;

  /**
   * Construction starts Chartboost at once, so the first getInstance call must pass an Activity
   * whose manifest holds both meta-data entries.
   */
  private AdsManager(Context context) {
    super();
    this.context = context;
    cbcpConfig();
  }

  /**
   * chartboost cp 配置，从meta-data读取AppID与Signature
   */
  private void cbcpConfig() {
    String key = AdsTools.getMetaData(this.context, "Crosspromotion AppID");
    String sign = AdsTools.getMetaData(this.context, "Crosspromotion Signature");
    // Only the app ID goes into the log line; the signature is passed on but not printed.
    String config = "APP_ID_KEY :" + key;
    Log.d(TAG, "CBCP cofing:" + config);
    // The cast throws ClassCastException if the manager was created with a non-Activity context
    // such as the Application.
    Chartboost.startWithAppId((Activity) context, key, sign);

  }

  /**
   * Compares the code with each AdType value in turn, so a code only reaches a branch if it equals
   * that AdType's getValue(); any code that matches none, such as 99, falls back to AdTypeNone and
   * every switch here ignores it.
   */
  private AdType getAdType(int type) {
    return type == AdType.AdTypeBannerAds.getValue() ? AdType.AdTypeBannerAds
        : type == AdType.AdTypeInterstitialAds.getValue() ? AdType.AdTypeInterstitialAds
            : type == AdType.AdTypeRewardedAds.getValue() ? AdType.AdTypeRewardedAds
                : type == AdType.AdTypeNativeAds.getValue() ? AdType.AdTypeNativeAds
                    : type == AdType.AdTypeNone.getValue() ? AdType.AdTypeNone
                        : type == AdType.AdTypeRectAds.getValue() ? AdType.AdTypeRectAds
                            : AdType.AdTypeNone;
  }

  /**
   * <p>
   * 获取广告类的对象，用于控制广告的显示与隐藏
   * </p>
   * 
   * @param context
   * @return
   */
  public static AdsManager getInstance(Context context) {
    // The first call's context is kept; later calls return the same object and ignore their
    // argument.
    if (instance == null) {
      instance = new AdsManager(context);
    }
    return instance;
  }

  /**
   * banner必须注册context
   * 
   * @param context
   */
  public static void registerContextForBanner(Context context) {
    AdsTools.registerContextForBanner(context);
  }

  public static void unRegisterContextForBanner(Context context) {
    AdsTools.unRegisterContextForBanner(context);
  }

  public UnityMessageListener getUnityMsgLister() {
    return unityMessageListener;
  }

  public void setUnityMsgLister(UnityMessageListener unityMessageListener) {
    this.unityMessageListener = unityMessageListener;
  }


  /**
   * The ad-event callbacks share one pattern: log, and if a Unity listener is set, send a JSON
   * object keyed by ad_type to the game object, using the event name as the method name.
   */
  @Override
  public synchronized void onAdsClicked(AdType at) {
    Log.d(TAG, "call back onAdsClicked----" + at);
    // for unity
    if (getUnityMsgLister() != null) {
      JSONObject jsonObject = new JSONObject();
      try {
        // ad_type is sent as a string, so a value of 1 arrives as "1" and the Unity side must
        // parse it.
        jsonObject.put("ad_type", String.valueOf(at.getValue()));
      } catch (JSONException e) {
        // If put fails, the message below is still sent with whatever keys were already added.
        e.printStackTrace();
      }
      String msg = jsonObject.toString();
      getUnityMsgLister().sendMessage(getGameObjName(), "OnAdsClicked", msg);
    }
  }


  @Override
  public synchronized void onAdsCollapsed(AdType at) {
    Log.d(TAG, "call back onAdsCollapsed----" + at);
    // for unity
    if (getUnityMsgLister() != null) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("ad_type", String.valueOf(at.getValue()));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String msg = jsonObject.toString();
      getUnityMsgLister().sendMessage(getGameObjName(), "OnAdsCollapsed", msg);
    }
  }


  @Override
  public synchronized void onAdsExpanded(AdType at) {
    Log.d(TAG, "call back onAdsExpanded----" + at);
    // for unity
    if (getUnityMsgLister() != null) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("ad_type", String.valueOf(at.getValue()));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String msg = jsonObject.toString();
      getUnityMsgLister().sendMessage(getGameObjName(), "OnAdsExpanded", msg);
    }
  }


  @Override
  public synchronized void onAdsFailed(AdType at, AdsErrorCode errorCode) {
    Log.d(TAG, "call back onAdsFailed----" + at);
    // for unity
    if (getUnityMsgLister() != null) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("ad_type", String.valueOf(at.getValue()));
        // error_msg carries errorCode.toString(), so Unity gets that text and not a numeric code.
        jsonObject.put("error_msg", errorCode.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String msg = jsonObject.toString();
      getUnityMsgLister().sendMessage(getGameObjName(), "OnAdsFailed", msg);
    }
  }


  @Override
  public synchronized void onAdsLoaded(AdType at) {
    Log.d(TAG, "call back onAdsLoaded----" + at);
    // for unity
    if (getUnityMsgLister() != null) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("ad_type", String.valueOf(at.getValue()));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String msg = jsonObject.toString();
      getUnityMsgLister().sendMessage(getGameObjName(), "OnAdsLoaded", msg);
    }
  }


  @Override
  public synchronized void onRewarded(String itemName, int amount, boolean isSkipped) {
    Log.d(TAG, "call back onRewarded----");
    // for unity
    if (getUnityMsgLister() != null) {
      // Unlike the other callbacks, the send sits inside the try, so a JSONException here stops
      // the message.
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("item_name", itemName);
        jsonObject.put("amount", String.valueOf(amount));
        // Booleans go out as "1" or "0"; itemName "coin", amount 5, not skipped gives
        // {"item_name":"coin","amount":"5","isskipped":"0"}.
        jsonObject.put("isskipped", String.valueOf(isSkipped ? 1 : 0));
        String msg = jsonObject.toString();
        getUnityMsgLister().sendMessage(getGameObjName(), "OnRewarded", msg);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Deprecated
  protected void preloadAd(int type) {
    // Only banner, interstitial and rewarded preload here; native and any unmatched code do
    // nothing.
    AdType t = getAdType(type);
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          BannerAds.getInstance().preload();
        }
        break;
      case AdTypeNativeAds:
        break;
      case AdTypeInterstitialAds:
        if (InterstitialAds.getInstance() != null) {
          InterstitialAds.getInstance().preload();
        }
        break;
      case AdTypeRewardedAds:
        if (RewardedAds.getInstance() != null) {
          RewardedAds.getInstance().preload();
        }
        break;
      default:
        break;
    }
  }

  /**
   * <p>
   * 为所有广告加载一次，在广告未加载时，可以多次调用
   * </p>
   */
  public void preloadAll() {
    // Each type is skipped unless setup created its singleton, so calling this before setup loads
    // nothing.
    if (BannerAds.getInstance() != null) {
      BannerAds.getInstance().preload();
    }
    if (InterstitialAds.getInstance() != null) {
      InterstitialAds.getInstance().preload();
    }
    if (RewardedAds.getInstance() != null) {
      RewardedAds.getInstance().preload();
    }
  }

  /**
   * <p>
   * 移除广告类型为type的广告，目前只支持Banner
   * </p>
   * 
   * @param type Banner：{@link #AD_BANNER}
   */
  public void removeAd(int type) {
    // Only the banner can be removed; any other code is ignored with no error.
    AdType t = getAdType(type);
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          BannerAds.getInstance().remove();
        }
        break;
      default:
        break;
    }
  }

  /**
   * 设置banner显示的位置
   * 
   * @param type {@link #AD_BANNER}
   * @param layout {@link BannerAds.LAYOUT_TYPE}
   */
  public void setBannerPosition(int type, int layout) {
    AdType t = getAdType(type);
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          // The layout value goes to BannerAds.setLayout, where a value outside LAYOUT_TYPE leaves
          // the previous gravity in place but still re-applies the params.
          BannerAds.getInstance().setLayout(layout);
        }
        break;
      default:
        break;
    }
  }

  public void setGameObjName(String gameObjName) {
    this.gameObjName = gameObjName;
  }

  /**
   * 获取Game Object Name<br>
   * 此参数在Unity中用作回调消息的接收对象
   * 
   * @return
   */
  public String getGameObjName() {
    return gameObjName;
  }


  /**
   * 设置广告是否隐藏，目前只对Banner有效
   * 
   * @param type {@link #AD_BANNER}
   * @param isHidden true表示隐藏
   */
  @Deprecated
  protected void setHidden(int type, boolean isHidden) {
    AdType t = getAdType(type);
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          // BannerAds takes a visibility flag, so the hidden flag is inverted.
          BannerAds.getInstance().setVisible(!isHidden);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 广告销毁
   */
  @Deprecated
  protected void destory() {
    // Only the banner's onDestroy clears its singleton, so later calls through this manager still
    // reach the other destroyed objects.
    if (BannerAds.getInstance() != null) {
      BannerAds.getInstance().onDestroy();
    }
    if (InterstitialAds.getInstance() != null) {
      InterstitialAds.getInstance().onDestroy();
    }
    if (RewardedAds.getInstance() != null) {
      RewardedAds.getInstance().onDestroy();
    }
    if (NativeBannerAds.getInstance() != null) {
    }

  }

  /**
   * Banner刷新间隔
   * 
   * @param type {@link #AD_BANNER}
   * @param refreshinterval 刷新间隔
   */
  public void setRefreshInterval(int type, int refreshinterval) {
    AdType t = getAdType(type);
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          // Only banners have a refresh interval; other type codes are ignored.
          BannerAds.getInstance().setRefreshInterval(refreshinterval);
        }
        break;
      default:
        break;
    }
  }

  /**
   * 广告显示出来
   * 
   * @param type {@link #AD_BANNER}{@link #AD_REWARDED}
   *        {@link #AD_INTERSTITIAL}
   *        
   * @return true表示成功显示出来
   */
  public boolean showAd(int type) {
    // Stays false for native, unknown codes, or when the matching singleton has not been created.
    boolean ret = false;
    AdType t = getAdType(type);
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          BannerAds.getInstance().show();
          // For a banner, true only means the instance existed and show() was called, not that an
          // ad was on screen.
          ret = true;
        }
        break;
      case AdTypeNativeAds:
        break;
      case AdTypeInterstitialAds:
        if (InterstitialAds.getInstance() != null) {
          // Interstitial and rewarded report whatever their own show() returns.
          ret = InterstitialAds.getInstance().show();
        }
        break;
      case AdTypeRewardedAds:
        if (RewardedAds.getInstance() != null) {
          ret = RewardedAds.getInstance().show();
        }
        break;
      default:
        break;
    }
    return ret;
  }

  /**
   * 初始化指定类型的广告并设置Debug模式
   * 
   * @param adTypes {@link #AD_BANNER}|{@link #AD_INTERSTITIAL}|{@link #AD_REWARDED}
   * @param debug true表示开启Debug模式
   */
  public void setup(int adTypes, boolean debug) {
    // On Android or Unity the Java ad singletons are used; on any other platform the JNI wrappers
    // get the debug flag instead, and no listener is attached.
    if (AppPlateform.isAndroid() || AppPlateform.isUnity3D()) {
      // adTypes is a bitmask: AD_BANNER|AD_REWARDED = 1|16 = 17, so 17&1 = 1 sets up the banner,
      // 17&4 = 0 skips the interstitial, and 17&16 = 16 sets up rewarded.
      if ((adTypes & AD_BANNER) == AD_BANNER) {
        BannerAds.getInstance(context).setDebugMode(debug);
        if (AppPlateform.isUnity3D()) {
          // Only under Unity does the manager listen to ad events; in a plain Android build its
          // callbacks are not wired to these ads.
          BannerAds.getInstance(this.context).setAdsListener(this);
        }
      }

      if ((adTypes & AD_INTERSTITIAL) == AD_INTERSTITIAL) {
        InterstitialAds.getInstance(context).setDebugMode(debug);
        if (AppPlateform.isUnity3D()) {
          InterstitialAds.getInstance(this.context).setAdsListener(this);
        }
      }

      if ((adTypes & AD_REWARDED) == AD_REWARDED) {
        RewardedAds.getInstance(context).setDebugMode(debug);
        if (AppPlateform.isUnity3D()) {
          RewardedAds.getInstance(this.context).setAdsListener(this);
        }
      }

    } else {
      if ((adTypes & AD_BANNER) == AD_BANNER) {
        BannerAdsJni.getInstance(context).setDebugMode(debug);
      }

      if ((adTypes & AD_INTERSTITIAL) == AD_INTERSTITIAL) {
        InterstitialAdsJni.getInstance(context).setDebugMode(debug);
      }

      if ((adTypes & AD_REWARDED) == AD_REWARDED) {
        RewardedAdsJni.getInstance(context).setDebugMode(debug);
      }
    }

  }

  /**
   * 获取Banner高度
   * 
   * @return 高度值
   */
  public int getAdBannerHeight(int type){
    // The type argument is not used; the result is the banner's height, or 0 when no banner
    // singleton exists.
    int height=0;
    if (BannerAds.getInstance()!=null) {
      height = BannerAds.getInstance().getAdViewHeight();
    }
    return height;
  }
  /**
   * 获取Banner宽度
   * 
   * @return 宽度值
   */
  public int getAdBannerWidth(int type){
    // As with height, type is ignored and 0 means no banner singleton.
    int width = 0;
    if(BannerAds.getInstance()!=null){
      width = BannerAds.getInstance().getAdViewWidth();
    }
    return width;
  }

  /**
   * 获取广告的adid
   * 
   * @param type
   * @return
   */
  public String getAdid(int type) {
    AdType t = getAdType(type);
    // Starts as "", so native, rewarded, unknown codes or a missing singleton all return an empty
    // string.
    String adid = "";
    switch (t) {
      case AdTypeBannerAds:
        if (BannerAds.getInstance() != null) {
          // Reads the protected mBanner field directly, which works because BannerAds is in the
          // same package.
          adid = BannerAds.getInstance().mBanner.getAdId();
        }
        break;
      case AdTypeNativeAds:
        break;
      case AdTypeInterstitialAds:
        if (InterstitialAds.getInstance() != null) {
          adid = InterstitialAds.getInstance().mInterstitial.getAdId();
        }
        break;
      case AdTypeRewardedAds:
        if (RewardedAds.getInstance() != null) {
        }
        break;
      default:
        break;
    }
    // A null ID from the platform is also turned into "", so callers never get null.
    return adid == null ? "" : adid;
  }

}
