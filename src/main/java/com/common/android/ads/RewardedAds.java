/*
 * Keeps one process-wide rewarded-video object that forwards every call to a single
 * BaseInterstitial, which init obtains from MkRewardedAdcolony.getInstance while the constructor
 * runs. getInstance(context) must run first; until then the no-argument getInstance only logs and
 * returns null. Each forwarding method checks the delegate for null, so with no delegate the
 * boolean queries return false and the void calls do nothing.
 */
package com.common.android.ads;

import android.content.Context;
import android.util.Log;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.platform.adcolony.MkRewardedAdcolony;

/**
* 视频广告通用类
*/
public class RewardedAds {
	
	/**
	 * Static and protected so RewardedAdsJni can fill the same slot; whichever getInstance runs
	 * first decides the concrete class that every later caller gets.
	 */
	protected static RewardedAds _instance;
	
	protected Context context;
	
	private BaseInterstitial mRewarded;

	/**
	 * Not synchronized; only the first call's context is kept, and later contexts are ignored once
	 * the instance exists.
	 */
	public static RewardedAds getInstance(Context context){
		if(_instance == null){
			_instance = new RewardedAds(context);
		}
		return _instance;
	}
	
	public static RewardedAds getInstance(){
		if(_instance == null){
			Log.i("RewardedAds", "The instance is null,You should call \'RewardedAds.getInstance(context)\' to initialize frist!");
		}
		return _instance;
	}
	
	protected RewardedAds(Context context){
		this.context = context;
		// init runs inside the base constructor, so a subclass constructor body already sees the
		// delegate set.
		init();
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		mRewarded = MkRewardedAdcolony.getInstance(context);
	}
	
	@Deprecated
	protected void setAutoShow(boolean isAutoShow){
		if(mRewarded != null){
			mRewarded.setAutoShow(isAutoShow);
		}
	}
	
	@Deprecated
	protected void setPreloadState(final boolean pre){
		if(mRewarded != null){
			mRewarded.setLoad(pre);
		}
	}
	
	/**
	 * 设置广告调试模式
	 */
	public void setDebugMode(final boolean on){
		if(mRewarded != null){
			mRewarded.setDebug(on);
		}
	}
	
	/**
	 * 设置统计监听器
	 * @param adsAnalyticsListener
	 */
	public void setAdsAnalyticsListener(AdsAnalyticsListener adsAnalyticsListener){
		if(mRewarded != null){
			mRewarded.setAdsAnalyticsListener(adsAnalyticsListener);
		}
	}
	
	protected void setAdsListener(AdsListener adsListener){
		if(mRewarded != null){
			mRewarded.setAdsListener(adsListener);
		}
	}
	
	/**
	 * 预加载广告
	 */
	public void preload(){
		if(mRewarded != null){
			mRewarded.preload();
		}
	}
	
	@Deprecated
	protected boolean isPreloaded(){
		return mRewarded!=null? mRewarded.isPreloaded() : false;
	}
	
	/**
	 * 显示广告
	 */
	public boolean show(){
		return mRewarded!=null? mRewarded.show() : false;
	}
	
	public void onDestroy(){
		if(mRewarded != null){
			mRewarded.onDestroy();
		}
	}
	
	@Deprecated
	protected boolean isAutoShow(){
		return mRewarded!=null? mRewarded.isAutoShow() : false;
	}

}
