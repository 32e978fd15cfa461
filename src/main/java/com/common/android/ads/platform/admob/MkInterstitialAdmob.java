/*
 * Keeps one AdMob interstitial, with a phone or tablet unit id, that is built lazily and loaded on
 * the activity's UI thread. On a failed load the listener reports the error and retries after
 * mReloadInterval through a handler message with what 60002. After a close it preloads the next ad
 * right away and, 300 ms later, clears isAdsShowing and reports the collapse. show reports success
 * when an ad is already open or a show was posted; otherwise it starts a preload and returns
 * false.
 */
package com.common.android.ads.platform.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MkInterstitialAdmob extends BaseInterstitial {

	private static MkInterstitialAdmob instance = null;
	private static String TAG = "MkInterstitialAdmob";

	private InterstitialAd admobInterstitial;
	private AdmobAdListener admobAdListener = new AdmobAdListener();

	/**
	 * Private; the ad object itself is made on the first preload.
	 */
	private MkInterstitialAdmob(Context context) {
		super(context);
		initReloadHandler();
	}

	public static MkInterstitialAdmob getInstance(Context context) {
		if (instance == null) {
			instance = new MkInterstitialAdmob(context);
		}
		return instance;
	}

	@SuppressLint("HandlerLeak")
	private void initReloadHandler() {
		if (mReloadHandler == null) {
			mReloadHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// onAdFailedToLoad arms the timer with 60002, which this handler matches to
					// retry.
					if (msg.what == 60002) {
						preload();
					}
				}
			};
		}
	}

	@Override
	public void initInterstitial() {
		admobInterstitial = new InterstitialAd(context);
		admobInterstitial.setAdListener(admobAdListener);
		String ad_id;
		if (AdsTools.isTablet(context)) {
			ad_id = AdsTools.getMetaData(context, TABLET_FULL_SCREEN_KEY);
		} else {
			ad_id = AdsTools.getMetaData(context, PHONE_FULL_SCREEN_KEY);
		}
		setAdId(ad_id);
		// With an empty id no unit id is set on the ad.
		if (!TextUtils.isEmpty(ad_id)) {
			admobInterstitial.setAdUnitId(ad_id);
		}
	}

	@Override
	public boolean isAutoShow() {
		return isAutoShow;
	}

	@Override
	public boolean isPreloaded() {
		return isLoad();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void preload() {
		if (isDebug) {
			Log.i(TAG, "JavaLog preload Interstitial ads.");
		}
		// Cleared before each request; onAdLoaded sets it again.
		isLoaded = false;
		// A null context means no request and no analytics event; a non-null one is cast to
		// Activity.
		if (context != null) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (admobInterstitial == null) {
						initInterstitial();
					}
					AdRequest adRequest = new AdRequest.Builder().build();
					try {
						admobInterstitial.loadAd(adRequest);
					} catch (Exception e) {
						if (adsListener != null) {
							adsListener.onAdsFailed(
									AdType.AdTypeInterstitialAds,
									AdsErrorCode.NETWORK_NO_FILL);
						}
					}
				}
			});
			// Counted as soon as the request is posted, before loadAd runs.
			adsActionAnalystics("ads", "request", "interstitial");
		}
	}

	@Override
	public void setAutoShow(boolean autoShow) {
		this.isAutoShow = autoShow;
	}

	@Override
	public boolean show() {
		if (isDebug) {
			Log.i(TAG, "JavaLog show Interstitial ads.");
		}
		// An ad that is already open counts as success, with no second show.
		if (isAdsShowing) {
			return true;
		}

		if (admobInterstitial != null && context != null && isPreloaded()) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					}
				}
			});
			// True once the show is posted, even if the runnable finds the ad not loaded and shows
			// nothing.
			return true;
		} else {
			// When not ready a load starts, and the caller must call show again later.
			preload();
		}
		return false;
	}

	private class AdmobAdListener extends AdListener {

		public AdmobAdListener() {
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			isLoaded = false;

			if (isDebug) {
				Log.i(TAG, "JavaLog onInterstitialDismissed.");
			}

			// 延时重置展示状态并通知关闭
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isAdsShowing = false;
					if (adsListener != null) {
						adsListener
								.onAdsCollapsed(AdType.AdTypeInterstitialAds);
					}
				}
			}, 300);

			adsActionAnalystics("ads", "collapse", "interstitial");
			preload();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			if (isDebug) {
				Log.i(TAG, "JavaLog onInterstitialFailed errorCode = "
						+ errorCode + ",will try again 10 later");
			}
			if (adsListener != null) {
				adsListener.onAdsFailed(AdType.AdTypeInterstitialAds,
						AdsErrorCode.NETWORK_NO_FILL);
			}
			/* 失败后延时重新加载 */
			resetReloadTimer(mReloadInterval, 60002);
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			if (isDebug) {
				Log.i(TAG, "JavaLog onInterstitialLoaded.");
			}
			isLoaded = true;
			if (adsListener != null) {
				adsListener.onAdsLoaded(AdType.AdTypeInterstitialAds);
			}
			adsActionAnalystics("ads", "load", "interstitial");
			// A ready ad makes any pending retry unnecessary.
			cancelReloadTimer();
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			if (isDebug) {
				Log.i(TAG, "JavaLog onInterstitialShown.");
			}
			// Set here rather than in show, so show returns true for as long as the ad is open.
			isAdsShowing = true;
			if (adsListener != null) {
				adsListener.onAdsExpanded(AdType.AdTypeInterstitialAds);
			}
			adsActionAnalystics("ads", "impression", "interstitial");
		}
	}

}
