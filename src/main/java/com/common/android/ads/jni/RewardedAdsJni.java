/*
 * Sends rewarded-video events to native code. The RewardedAds constructor has already created the
 * delegate, so after nativeInit the super.setAdsListener call reaches it and this object receives
 * every callback. Each callback calls one native method; onRewarded also passes the zone id,
 * amount and completion flag unchanged.
 */
package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.RewardedAds;
import com.common.android.ads.listener.AdsListenerWithRewarded;

public class RewardedAdsJni extends RewardedAds implements AdsListenerWithRewarded{

	protected RewardedAdsJni(Context context) {
		super(context);
		nativeInit();
		// The protected RewardedAds.setAdsListener hands this object to the delegate; if the
		// delegate were null the call would do nothing and no events would arrive.
		super.setAdsListener(this);
	}
	
	/**
	 * Shares the static _instance with RewardedAds, so calling RewardedAds.getInstance(context)
	 * first would keep the plain base class.
	 */
	public static RewardedAds getInstance(Context context){
		if(_instance == null){
			_instance = new RewardedAdsJni(context);
		}
		return _instance;
	}

	public native void nativeInit();
	public native void nativeOnRewardedLoaded();
	public native void nativeOnRewardedFailed(String message);
	public native void nativeOnRewardedClicked();
	public native void nativeOnRewardedExpanded();
	public native void nativeOnRewardedCollapsed();
	public native void nativeOnRewarded(String zoneId,int amount,boolean completed);
	
	
	@Override
	public void onAdsLoaded(AdType adType) {
		nativeOnRewardedLoaded();
	}

	@Override
	public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
		nativeOnRewardedFailed(errorCode.toString());
	}

	@Override
	public void onAdsClicked(AdType adType) {
		nativeOnRewardedClicked();
	}

	@Override
	public void onAdsExpanded(AdType adType) {
		nativeOnRewardedExpanded();
	}

	@Override
	public void onAdsCollapsed(AdType adType) {
		nativeOnRewardedCollapsed();
	}
	
	@Override
	public void onRewarded(String zoneId, int amount, boolean shouldComplete) {
		nativeOnRewarded(zoneId,amount, shouldComplete);
	}

}
