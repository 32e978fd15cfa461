/*
 * Base for full-screen ads that holds load and show flags, the listener set and a one-shot timer
 * that posts a caller-chosen message to mReloadHandler. The constructor starts autoShow, loaded
 * and debug as false; subclasses implement init, preload, show, destroy and the preload and
 * autoShow queries. isLoad and setLoad share the isLoaded field, which RewardedAds.setPreloadState
 * writes through setLoad.
 */
package com.common.android.ads.platform;

import android.content.Context;
import android.os.Handler;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.listener.CrosspromoAdsListener;
import com.common.android.ads.listener.InterstitialAdsListener;
import com.common.android.ads.listener.NativeAdsListener;
import com.common.android.ads.listener.RewardedAdsListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseInterstitial {

	public static final String PHONE_FULL_SCREEN_KEY = "Phone Interstitial";
	public static final String TABLET_FULL_SCREEN_KEY = "Pad Interstitial";
	
	public static final String APP_ID_KEY = "Crosspromotion AppID";
	public static final String APP_SIGNATURE = "Crosspromotion Signature";
	
	public static final String REWARD_APP_ID = "Rewarded AppID";
	public static final String REWARD_SIGNATURE = "Rewarded Signature";
	public static final String REWARD_ZONEID_PHONE = "Phone_Rewarded_Zoneid";
	public static final String REWARD_ZONEID_TABLET = "Tablet_Rewarded_Zoneid";
	
	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	protected static boolean isAdsShowing;
	
	/**
	 * bLoading and bWaittingLoaded are for subclasses; nothing in this class reads them.
	 */
	protected boolean bLoading = false;
	
	protected boolean bWaittingLoaded = false;
	
	protected Context context;
	
	protected boolean isAutoShow;
	
	protected boolean isLoaded;

	protected boolean isDebug;
	
	protected String adId;
	
	protected AdsListener adsListener;
	
	protected CrosspromoAdsListener crosspromoAdsListener;
	
	protected NativeAdsListener nativeAdsListener;
	
	protected InterstitialAdsListener interstitialAdsListener;
	
	protected RewardedAdsListener rewardedAdsListener;
	
	protected AdsAnalyticsListener adsAnalyticsListener;
	
	protected Handler mReloadHandler = null;
	
	/**
	 * 60 * 1000 = 60000, with the same value as BaseBanner's refresh interval.
	 */
	protected int mRefreshInterval = 60*1000;
	
	/**
	 * 10 * 1000 = 10000, twice the banner reload interval.
	 */
	protected int mReloadInterval = 10*1000;
	

	protected Timer mTimer = null;
	
	/**
	 * Unlike BaseBanner, the caller picks the message code; cancelling first leaves at most one
	 * pending task, so an older delay cannot fire as well.
	 */
	protected synchronized void resetReloadTimer(int delay,final int what){
		cancelReloadTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(mReloadHandler != null){
					// Runs on the Timer thread; the handler delivers the message on its own looper
					// thread.
					mReloadHandler.sendEmptyMessage(what);
				}
			}
		}, delay);
	}
	
	public void cancelReloadTimer(){
		if(mTimer != null){
			// purge clears cancelled tasks, cancel stops the thread, and nulling the field marks
			// that no timer is pending.
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	protected BaseInterstitial(Context context){
		this.context = context;
		this.isAutoShow = false;
		this.isLoaded = false;
		this.isDebug = false;
	}
	
	public abstract void initInterstitial();
	
	public abstract void preload();
	
	public abstract boolean show();
	
	public abstract void onDestroy();
	
	public abstract boolean isAutoShow();
	
	public abstract boolean isPreloaded();
	
	public abstract void setAutoShow(boolean isAutoShow);
	
	public boolean isLoad() {
		return isLoaded;
	}

	/**
	 * Writes isLoaded directly, so isLoad reports whatever was last set, whether or not an ad
	 * loaded; the abstract isPreloaded is separate and may differ.
	 */
	public void setLoad(boolean isLoad) {
		this.isLoaded = isLoad;
	}
	
	/**
	 * Sends Category, Action and Label as one map; does nothing while the analytics listener is
	 * null.
	 */
	protected void adsActionAnalystics(String category,String action,String label){
		if(adsAnalyticsListener != null){
			HashMap<String, Object> analysticsKeyValue = new HashMap<String, Object>();
			analysticsKeyValue.put("Category", category);
	        analysticsKeyValue.put("Action", action);
	        analysticsKeyValue.put("Label", label);
	        adsAnalyticsListener.onAdsAnalytics(analysticsKeyValue);
		}
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public AdsListener getAdsListener() {
		return adsListener;
	}

	public void setAdsListener(AdsListener adsListener) {
		this.adsListener = adsListener;
	}

	public AdsAnalyticsListener getAdsAnalyticsListener() {
		return adsAnalyticsListener;
	}

	public void setAdsAnalyticsListener(AdsAnalyticsListener adsAnalyticsListener) {
		this.adsAnalyticsListener = adsAnalyticsListener;
	}
	
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	public CrosspromoAdsListener getCrosspromoAdsListener() {
		return crosspromoAdsListener;
	}

	public void setCrosspromoAdsListener(CrosspromoAdsListener crosspromoAdsListener) {
		this.crosspromoAdsListener = crosspromoAdsListener;
	}
	
	public NativeAdsListener getNativeAdsListener() {
		return nativeAdsListener;
	}

	public void setNativeAdsListener(NativeAdsListener nativeAdsListener) {
		this.nativeAdsListener = nativeAdsListener;
	}
	
	public RewardedAdsListener getRewardedAdsListener() {
		return rewardedAdsListener;
	}


	public void setRewardedAdsListener(RewardedAdsListener rewardedAdsListener) {
		this.rewardedAdsListener = rewardedAdsListener;
	}


	public InterstitialAdsListener getInterstitialAdsListener() {
		return interstitialAdsListener;
	}


	public void setInterstitialAdsListener(InterstitialAdsListener interstitialAdsListener) {
		this.interstitialAdsListener = interstitialAdsListener;
	}
}
