/*
 * Forwards interstitial ad events to native code. The constructor calls nativeInit and then
 * registers this object as its own AdsListener, so each callback maps one-to-one onto a native
 * method, with failures passing errorCode.toString(). Unlike the banner bridge, nativeInit is not
 * wrapped, so an UnsatisfiedLinkError leaves the constructor.
 */
package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.listener.AdsListener;

public class InterstitialAdsJni extends InterstitialAds implements AdsListener{

	protected InterstitialAdsJni(Context context) {
		super(context);
		nativeInit();
		// Registration comes after nativeInit, so no event reaches native code before it is
		// initialised.
		super.setAdsListener(this);
	}
	
	/**
	 * Uses the static instance inherited through InterstitialAds; if one already exists, it is
	 * returned even when it is not this subclass.
	 */
	public static InterstitialAds getInstance(Context context){
		if(instance == null){
			instance = new InterstitialAdsJni(context);
		}
		return instance;
	}

	protected native void nativeInit();
	protected native void nativeOnInterstitialLoaded();
	protected native void nativeOnInterstitialFailed(String message);
	protected native void nativeOnInterstitialClicked();
	protected native void nativeOnInterstitialExpanded();
	protected native void nativeOnInterstitialCollapsed();
	
	
	@Override
	public void onAdsLoaded(AdType adType) {
		nativeOnInterstitialLoaded();
	}

	@Override
	public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
		nativeOnInterstitialFailed(errorCode.toString());
	}

	@Override
	public void onAdsClicked(AdType adType) {
		nativeOnInterstitialClicked();
	}

	@Override
	public void onAdsExpanded(AdType adType) {
		nativeOnInterstitialExpanded();
	}

	@Override
	public void onAdsCollapsed(AdType adType) {
		nativeOnInterstitialCollapsed();
	}
	
	@Deprecated
	@Override
	protected void setAdsListener(AdsListener adsListener) {
		super.setAdsListener(adsListener);
	}

}
