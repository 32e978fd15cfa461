/*
 * Forwards native-style banner ad events to native code. The constructor calls nativeInit, then
 * makes this object its own AdsListener, so each of the five callbacks calls the matching native
 * method, with failures passing errorCode.toString(). An UnsatisfiedLinkError from nativeInit is
 * not caught here.
 */
package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.NativeBannerAds;
import com.common.android.ads.listener.AdsListener;

public class NativeBannerAdsJni extends NativeBannerAds implements AdsListener{

	protected NativeBannerAdsJni(Context context) {
		super(context);
		nativeInit();
		super.setAdsListener(this);
	}
	
	/**
	 * Checks the static instance inherited through NativeBannerAds, so an existing instance is
	 * returned unchanged.
	 */
	public static NativeBannerAds getInstance(Context context){
		if(instance == null){
			instance = new NativeBannerAdsJni(context);
		}
		return instance;
	}

	public native void nativeInit();
	public native void nativeOnNativeAdsLoaded();
	public native void nativeOnNativeAdsFailed(String message);
	public native void nativeOnNativeAdsClicked();
	public native void nativeOnNativeAdsExpanded();
	public native void nativeOnNativeAdsCollapsed();
	
	@Override
	public void onAdsLoaded(AdType adType) {
		nativeOnNativeAdsLoaded();
	}

	@Override
	public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
		nativeOnNativeAdsFailed(errorCode.toString());
	}

	@Override
	public void onAdsClicked(AdType adType) {
		nativeOnNativeAdsClicked();
	}

	@Override
	public void onAdsExpanded(AdType adType) {
		nativeOnNativeAdsExpanded();
	}

	@Override
	public void onAdsCollapsed(AdType adType) {
		nativeOnNativeAdsCollapsed();
	}

}
