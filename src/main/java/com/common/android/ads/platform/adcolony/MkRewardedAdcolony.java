/*
 * Serves AdColony rewarded video ads through one shared instance built on BaseInterstitial.
 * Construction sets up a main-looper reload handler and reads the app id plus a tablet- or
 * phone-specific zone id from app metadata. It then configures AdColony with them and registers
 * itself as the reward listener. preload requests an ad on the UI thread unless a request is
 * pending or a usable ad is held. The AdColony listener then marks the ad loaded, or on no-fill
 * reports failure and schedules message 60004, which the handler turns into another preload. show
 * plays a loaded ad, and a close or an expiry leads to the next preload.
 */
package com.common.android.ads.platform.adcolony;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.listener.AdsListenerWithRewarded;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.tools.AdsTools;

public class MkRewardedAdcolony extends BaseInterstitial implements AdColonyRewardListener {
    private final String TAG = "MkRewardedAdcolony";

    /**
     * Created by the first getInstance call and kept for the life of the process, together with
     * that call's context.
     */
    private static MkRewardedAdcolony instance;
    private String appid = null;
    private String zoneid = null;

    private AdColonyInterstitial ad;

    protected int request_times = 0;
    protected static final int MAX_REQUEST_TIMES = 3;

    /**
     * onReward sets it to false just before passing it to onRewarded.
     */
    protected boolean isSkipped;


    protected AdColonyInterstitialListener listener;
    private AdColonyAdOptions ad_options;

    /**
     * Private, so instances come only from getInstance. The handler is built before configuration
     * so it already exists when a failed request schedules message 60004. No ad is requested here;
     * that waits for preload.
     */
    private MkRewardedAdcolony(Context context) {
        super(context);
        initReloadHandler();
        initInterstitial();
    }

    /**
     * The listener is built first so preload always has one to pass to requestInterstitial. The id
     * has the form "Rewarded AppID:" + appid + ";" + zoneKey + ":" + zoneid. The cast to Activity
     * throws ClassCastException if the context is not an Activity.
     */
    private void adcolonyConfigure() {
        initListener();

        appid = AdsTools.getMetaData(context, REWARD_APP_ID);
        String zoneKey;
        if (AdsTools.isTablet(context)) {
            zoneKey = REWARD_ZONEID_TABLET;
        } else {
            zoneKey = REWARD_ZONEID_PHONE;
        }

        zoneid = AdsTools.getMetaData(context, zoneKey);

        String adId = "Rewarded AppID:" + appid + ";" + zoneKey + ":" + zoneid;
        Log.d(TAG, "adcolony appid&zoneid:" + adId);
        setAdId(adId);

        AdColonyAppOptions options = new AdColonyAppOptions();
        AdColony.configure((Activity) context, options, appid, zoneid);
    }

    /**
     * Not synchronized, and a later call with a different context still returns the first
     * instance.
     */
    public static MkRewardedAdcolony getInstance(Context context) {
        if (instance == null) {
            instance = new MkRewardedAdcolony(context);
        }
        return instance;
    }

    private void initListener(){
        // Built once and reused for every request.
        if(listener == null){
            listener = new AdColonyInterstitialListener(){

                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    notifyRewardCollapse();
                }

                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    // An expired ad can no longer be shown, so it stops counting as loaded and the
                    // next one is requested.
                    isLoaded = false;
                    preload();
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    if (isDebug)
                        Log.i(TAG, "JavaLog onRewardedVideoExpanded.");
                    if (adsListener != null) {
                        adsListener.onAdsExpanded(AdType.AdTypeRewardedAds);
                    }
                    adsActionAnalystics("ads", "impression", "rewarded");
                    isAdsShowing = true;
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    // Keeps the filled ad so that show can play it and preload sees that an ad is
                    // held.
                    MkRewardedAdcolony.this.ad = ad;
                    notifyRewardLoaded();
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    isLoaded = false;
                    bWaittingLoaded = false;
                    if (isDebug)
                        Log.i(TAG,
                                "JavaLog: rewarded video is not available with an error，will try to reload after 10s.");
                    if (adsListener != null) {
                        adsListener.onAdsFailed(AdType.AdTypeRewardedAds, AdsErrorCode.UNSPECIFIED);
                    }
                    // Schedules message 60004 after mReloadInterval. The handler turns it into
                    // preload, so no-fill keeps retrying until a fill cancels the timer in
                    // notifyRewardLoaded.
                    resetReloadTimer(MkRewardedAdcolony.this.mReloadInterval, 60004);

                }
            };
        }
    }
    /**
     * Bound to the main looper, so the retry message is handled on the UI thread whichever thread
     * the timer fires on.
     */
    private void initReloadHandler() {
        if (mReloadHandler == null) {
            mReloadHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only message 60004 triggers a preload; any other code is ignored.
                    if (msg.what == 60004) {
                        preload();
                    }
                }
            };
        }
    }
    /**
     * Runs on fill. Clearing bWaittingLoaded lets a later preload request again, and cancelling
     * the timer drops any pending no-fill retry.
     */
    private void notifyRewardLoaded() {
        if (isDebug) {
            Log.i(TAG, "JavaLog onRewardedVideoLoadSuccess.");
        }

        if (adsListener != null) {
            adsListener.onAdsLoaded(AdType.AdTypeRewardedAds);
        }
        adsActionAnalystics("ads", "load", "rewarded");

        isLoaded = true;
        bWaittingLoaded = false;
        cancelReloadTimer();
    }

    private void notifyRewardCollapse(){
        // After a 300 ms delay, the ad is marked closed and not loaded, and the shown ad is dropped.
        // This stops show() from reusing the closed ad, and lets preload() request the next one.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDebug)
                    Log.i(TAG, "JavaLog: rewarded video collposed");
                isAdsShowing = false;
                if (adsListener != null) {
                    adsListener.onAdsCollapsed(AdType.AdTypeRewardedAds);
                }
                adsActionAnalystics("ads", "collapse", "rewarded");
                isLoaded = false;
                ad = null;
                preload();
            }
        },300);
    }

    @Override
    public void initInterstitial() {
        adcolonyConfigure();
        AdColony.setRewardListener(this);
    }

    @Override
    public boolean isAutoShow() {
        return isAutoShow;
    }

    @Override
    public boolean isPreloaded() {
        return isLoaded;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onReward(AdColonyReward reward) {
        // Only a successful reward is forwarded; a failed one produces no callback and no
        // analytics.
        if ( reward.success() ) {
            String name = reward.getRewardName();
            int amount = reward.getRewardAmount();
            if (isDebug) {
                Log.i(TAG, "JavaLog onRewarded.");
                Log.i(TAG, "JavaLog Reward name : " + name);
                Log.i(TAG, "JavaLog Reward amount : " + amount);
            }

            isSkipped = false;
            // The reward goes only to listeners that implement AdsListenerWithRewarded.
            if (adsListener != null &&
                    adsListener instanceof AdsListenerWithRewarded) {
                ((AdsListenerWithRewarded) adsListener).onRewarded(name, amount, isSkipped);
            }
            adsActionAnalystics("ads", "reward", "rewarded");
        }
    }

    @Override
    public void preload() {
        if (isDebug)
            Log.i(TAG, "JavaLog Rewarded ads preload()");

        // The lock covers only posting the runnable. The bWaittingLoaded check runs later on the
        // UI thread, so two quick preloads post two runnables but only the first sends a request.
        // If the context is not an Activity, nothing is requested.
        synchronized (this) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!bWaittingLoaded) {
                            // A request goes out only when no ad is held or the held one has
                            // expired. After onExpiring the stale ad is still held, but isExpired
                            // lets it through.
                            if (ad == null || ad.isExpired()) {
                                bWaittingLoaded = true;
                                AdColony.requestInterstitial(zoneid, listener);
                                adsActionAnalystics("ads", "request", "rewarded");
                            }
                        } else {
                            Log.d(TAG, "preload is already started,waitting the task done");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setAutoShow(boolean isAutoShow) {
        this.isAutoShow = isAutoShow;
    }

    @Override
    public boolean show() {
        if (isDebug)
            Log.i(TAG, "Javalog show Rewarded ads");
        // An ad already on screen counts as success and is not shown a second time.
        if (isAdsShowing) {
            return true;
        } else if (isPreloaded() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside the posted runnable because the ad can be cleared
                    // between show returning and the runnable running.
                    if (ad != null){
                        ad.show();
                    }
                }
            });
            return true;
        }
        // Reached when the ad is not loaded or the context is null. It starts a load and returns
        // false so the caller can try again later.
        preload();
        return false;
    }

}
