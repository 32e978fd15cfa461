/*
 * Google Mobile Ads medium-rectangle ad. The constructor builds a main-looper reload handler and
 * the AdView, and preload requests an ad. The AdListener sets isLoad and notifies adsListener. A
 * failure reported by the SDK and an exception thrown by loadAd both schedule a reload, whose
 * handler message runs preload again. destory detaches the view, cancels the timer and drops the
 * AdView, after which preload returns at once.
 */
package com.common.android.ads.platform.dfp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.platform.BaseRect;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * 方形广告：加载成功后由调用者把{@link #getAdView()}添加到布局中，失败后延时重新加载
 */
public class MkRectDfp extends BaseRect {

	private static final String TAG = "MkRectDfp";

	private AdView rectView;

	public MkRectDfp(Context context) {
		super(context);
		initReloadHandler();
		initBanner();
	}

	@SuppressLint("HandlerLeak")
	private void initReloadHandler() {
		// Bound to the main looper, so a reload runs on the UI thread whichever thread scheduled
		// it. Only message 60001 triggers preload; other messages are ignored.
		mReloadHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 60001) {
					preload();
				}
			}
		};
	}

	@Override
	protected void initBanner() {
		rectView = new AdView(context);
		// Screens of size large or more read the tablet rect key from the manifest meta-data,
		// other screens read the phone key. A missing key gives a null unit id.
		String ad_id = AdsTools.getMetaData(context, AdsTools.isTablet(context) ? TABLET_RECT_KEY : PHONE_RECT_KEY);
		setAdId(ad_id);
		rectView.setAdUnitId(ad_id);
		rectView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		rectView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				isLoad = true;
				if (adsListener != null) {
					adsListener.onAdsLoaded(AdType.AdTypeRectAds);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				isLoad = false;
				if (isDebug) {
					Log.i(TAG, "JavaLog onRectFailed errorCode = " + errorCode);
				}
				if (adsListener != null) {
					// The SDK error code is only logged. Listeners always get NETWORK_NO_FILL for
					// any load failure.
					adsListener.onAdsFailed(AdType.AdTypeRectAds, AdsErrorCode.NETWORK_NO_FILL);
				}
				/* 失败后延时重新加载 */
				resetReloadTimer(mReloadInterval);
			}
		});
	}

	@Override
	public void preload() {
		// 销毁之后不再加载
		if (rectView == null) {
			return;
		}
		// Cleared before each request, so isLoad is never true while a new request is pending.
		isLoad = false;
		try {
			rectView.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			// A thrown load is reported as NETWORK_INVALID_STATE instead of no-fill, and it still
			// schedules a retry.
			if (adsListener != null) {
				adsListener.onAdsFailed(AdType.AdTypeRectAds, AdsErrorCode.NETWORK_INVALID_STATE);
			}
			resetReloadTimer(mReloadInterval);
		}
	}

	@Override
	public View getAdView() {
		return rectView;
	}

	@Override
	public void remove() {
		// Detaches only when the view has a parent, so calling remove before the view is added, or
		// twice, does nothing.
		if (rectView != null && rectView.getParent() != null) {
			((ViewGroup) rectView.getParent()).removeView(rectView);
		}
	}

	@Override
	public void destory() {
		// The view is detached and the timer cancelled before rectView is nulled. Any preload that
		// still runs afterwards sees null and returns.
		remove();
		cancelReloadTimer();
		if (rectView != null) {
			rectView.destroy();
			rectView = null;
		}
		context = null;
	}

	@Override
	public void setLayout(FrameLayout.LayoutParams layoutParams) {
		// adViewLayoutParams is stored even after destory, when rectView is null, so it can hold
		// params the view never received.
		adViewLayoutParams = layoutParams;
		if (rectView != null && layoutParams != null) {
			rectView.setLayoutParams(layoutParams);
		}
	}
}
