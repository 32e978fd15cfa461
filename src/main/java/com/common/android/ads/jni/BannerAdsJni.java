/*
 * Bridges banner ad events to native code. The constructor calls nativeInit, then registers this
 * object as its own AdsListener, so each loaded, failed, clicked, expanded or collapsed callback
 * goes straight to the matching native method. A failure passes only errorCode.toString() across.
 */
package com.common.android.ads.jni;

import android.content.Context;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.BannerAds;
import com.common.android.ads.listener.AdsListener;

public class BannerAdsJni extends BannerAds implements AdsListener{

	protected BannerAdsJni(Context context) {
		super(context);
		try {
			// An UnsatisfiedLinkError here is swallowed, so construction and listener registration
			// still complete when the native method is not bound.
			nativeInit();
		} catch (UnsatisfiedLinkError e) {
			
		}
		// Must follow nativeInit, so native code is set up before any event can be forwarded.
		super.setAdsListener(this);
	}
	
	/**
	 * Reads and writes the static instance inherited through BannerAds, so an instance created
	 * earlier by another getInstance is returned as is.
	 */
	public static BannerAds getInstance(Context context){
		if(instance == null){
			instance = new BannerAdsJni(context);
		}
		return instance;
	}

	public native void nativeInit();
	public native void nativeOnBannerLoaded();
	public native void nativeOnBannerFailed(String message);
	public native void nativeOnBannerClicked();
	public native void nativeOnBannerExpanded();
	public native void nativeOnBannerCollapsed();
	
	@Override
	public void onAdsLoaded(AdType adType) {
		nativeOnBannerLoaded();
	}

	@Override
	public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
		nativeOnBannerFailed(errorCode.toString());
	}

	@Override
	public void onAdsClicked(AdType adType) {
		nativeOnBannerClicked();
	}

	@Override
	public void onAdsExpanded(AdType adType) {
		nativeOnBannerExpanded();
	}

	@Override
	public void onAdsCollapsed(AdType adType) {
		nativeOnBannerCollapsed();
	}
	
	@Deprecated
	@Override
	protected void setAdsListener(AdsListener adsListener) {
		super.setAdsListener(adsListener);
	}
	
}
