/*
 * Keeps one AdMob smart banner, sized for phone or tablet, inside a half-transparent black panel
 * that is attached to adViewContainer when shown. preload sends a request on the activity's UI
 * thread, and loadingCounter keeps a second one from starting while one is in flight. The listener
 * callbacks lower that counter and set isLoad, then arm the reload timer: mRefreshInterval after a
 * success, mReloadInterval after a failure. Pause and resume of the owning activity pause the
 * AdView and cancel the timer, and on resume the banner either loads at once or waits out the rest
 * of the interval since lastRequestTime. show and setVisible act only once an ad has loaded, and
 * bNeedShow or isAutoShow make onAdLoaded call show.
 */
package com.common.android.ads.platform.admob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.platform.BaseBanner;
import com.common.android.ads.tools.AdsTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MkBannerAdmob extends BaseBanner implements BaseBanner.BannerViewLifecycleCallback {

	/**
	 * Created lazily by getInstance; destory sets it back to null so the next getInstance builds a
	 * fresh banner.
	 */
	private static MkBannerAdmob instance = null;
	private static String TAG = "MkBannerAdmob";

	private AdView admobView;
	private AdmobAdListener admobAdListener = new AdmobAdListener();
	/**
	 * Time of the latest loadAd attempt in ms; while it is still -1, resume schedules nothing.
	 */
	private long lastRequestTime = -1;
	/**
	 * True while the owning activity is paused; load callbacks then skip arming the timer so
	 * nothing reloads in the background.
	 */
	private boolean bannerViewPaused = false;

	/**
	 * The handler must exist before anything arms the timer, and initBanner builds the AdView and
	 * panel before the lifecycle callback is registered.
	 */
	protected MkBannerAdmob(Context context) {
		super(context);
		initReloadHandler();
		initBanner();
		setBannerViewLifecycleCallback(this);
	}

	private void createNewAdview() {
		admobView = new AdView(context);
		String ad_id;
		if (AdsTools.isTablet(context)) {
			ad_id = AdsTools.getMetaData(context, TABLET_BANNER_KEY);
		} else {
			ad_id = AdsTools.getMetaData(context, PHONE_BANNER_KEY);
		}
		setAdId(ad_id);
		admobView.setAdUnitId(ad_id);
		admobView.setAdSize(AdSize.SMART_BANNER);
		admobView.setAdListener(admobAdListener);

		if (adViewPanel != null) {
			adViewPanel.removeAllViews();
			if (adViewPanel.getParent() != null) {
				((ViewGroup) adViewPanel.getParent()).removeView(adViewPanel);
			}
		}
	}

	/**
	 * Not synchronized; once the instance exists, the context passed to later calls is ignored.
	 */
	public static MkBannerAdmob getInstance(Context context) {
		if (instance == null) {
			instance = new MkBannerAdmob(context);
		}
		return instance;
	}

	@SuppressLint("HandlerLeak")
	private void initReloadHandler() {
		// Built once on the main looper; only messages whose what is 60001 lead to preload, and
		// the rest are ignored.
		if (mReloadHandler == null) {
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
	}

	@Override
	public void destory() {
		// remove runs while context is still set, because it needs the activity to post the detach
		// to the UI thread.
		remove();
		context = null;
		instance = null;

		if (admobView != null) {
			admobView.destroy();
		}

		// After this, a leftover preload finds context null and sends nothing.
		cancelReloadTimer();
	}

	@Override
	public View getAdView() {
		// Returns the panel, not the AdView; the AdView is placed inside it only by show.
		return adViewPanel;
	}

	@Override
	protected void initBanner() {
		admobView = new AdView(context);
		String ad_id;
		if (AdsTools.isTablet(context)) {
			ad_id = AdsTools.getMetaData(context, TABLET_BANNER_KEY);
		} else {
			ad_id = AdsTools.getMetaData(context, PHONE_BANNER_KEY);
		}
		setAdId(ad_id);
		admobView.setAdUnitId(ad_id);
		admobView.setAdSize(AdSize.SMART_BANNER);
		admobView.setAdListener(admobAdListener);

		// Default placement is bottom centre; setLayout replaces it.
		adViewLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		// An existing panel is kept, so calling this again from preload does not replace the view
		// already in the layout.
		if (adViewPanel == null) {
			adViewPanel = new RelativeLayout(context);
		}
		adViewPanel.setBackgroundColor(Color.BLACK);
		// Alpha 128 of 255 makes the black backing about half opaque; it stays invisible until
		// show makes it visible.
		adViewPanel.getBackground().setAlpha(128);
		adViewPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBannerViewDestory(Activity activity) {
	}

	@Override
	public void onBannerViewPause(Activity activity) {
		// Only the activity this banner was created with counts, so pauses of other activities are
		// ignored.
		if (context != null && context == activity && admobView != null) {
			admobView.pause();
			bannerViewPaused = true;
			Log.d(TAG, "Admob banner view pause.<----> cancel running timer!");
			// 取消计时器
			cancelReloadTimer();
		}
	}

	@Override
	public void onBannerViewResume(Activity activity) {
		if (context != null && context == activity && admobView != null) {
			Log.d(TAG, "Admob banner view resume.<---->");
			admobView.resume();
			bannerViewPaused = false;

			// 是否有正在请求广告
			if (loadingCounter > 0) {
				// The callback of the request in flight arms the next load, since bannerViewPaused
				// is already false again.
				Log.d(TAG,
						"Admob banner is loading,skiped the resume logic...");
				return;
			}

			// 广告的销毁刷新时间以及限时
			if (lastRequestTime > -1) {
				// Example: with mRefreshInterval 30000 and a request 12000 ms ago, diff 12000 is
				// short, so the timer is set to 18000; at 45000 ms ago it loads at once.
				long diff = System.currentTimeMillis() - lastRequestTime;
				if (diff >= mRefreshInterval) {
					Log.d(TAG,
							"Admob banner view resumed after a long time (> "
									+ mRefreshInterval
									+ " ms),preload ad immediately!");
					preload();
				} else {
					diff = mRefreshInterval - diff;
					Log.d(TAG,
							"Admob banner view resumed,ad will be loaded after "
									+ diff + " ms");
					resetReloadTimer((int) diff);
				}
			}
		}
	}

	@Override
	public void preload() {
		if (loadingCounter > 0) {
			return;
		}
		if (isDebug) {
			Log.i(TAG, "JavaLog banner admob preload()");
		}
		// Drops any pending timer so it cannot fire a second request on top of this one.
		cancelReloadTimer();
		synchronized (this) {
			// With a context that is not an Activity, including the null left by destory, no
			// request is sent and no timer is armed.
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						/* 初始化adView 避免重复创建 */
						if (admobView == null) {
							initBanner();
						}

						// Cleared before every request; show and setVisible only act again after
						// onAdLoaded sets it.
						isLoad = false;
						loadingCounter++;
						// Stamped before loadAd, so resume measures from the request even when it
						// fails.
						lastRequestTime = System.currentTimeMillis();
						final AdRequest adRequest = new AdRequest.Builder()
								.build();
						try {
							Log.d(TAG,
									"Send an adx banner ads URL requesting<--->");
							admobView.loadAd(adRequest);
						} catch (Exception e) {
							// No request went out, so it is counted as done and retried later.
							loadingCounter--;
							if (adsListener != null) {
								adsListener
										.onAdsFailed(
												AdType.AdTypeBannerAds,
												AdsErrorCode.NETWORK_INVALID_STATE);
							}
							resetReloadTimer(mReloadInterval);
						}
						// Counted even when loadAd threw.
						adsActionAnalystics("ads", "request", "banner");
					}
				});
			}
		}
	}

	@Override
	public void remove() {
		// Clearing these flags stops a late onAdLoaded from showing the banner, and zeroing the
		// counter lets the next preload through.
		isAutoShow = false;
		isActive = false;
		bNeedShow = false;
		loadingCounter = 0;

		if (isDebug) {
			Log.i(TAG, "JavaLog remove Banner Ads.");
		}
		synchronized (this) {
			// Acts only when the AdView is attached. The collapsed event fires on the calling
			// thread, before the posted runnable has detached the views.
			if (admobView != null && admobView.getParent() != null
					&& context != null) {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (adViewPanel != null) {
							adViewPanel.removeView(admobView);
							if (adViewPanel.getParent() != null) {
								// Assumes the panel's parent is adViewContainer, which is where
								// show adds it.
								adViewContainer.removeView(adViewPanel);
							}
						}
					}
				});
				if (isDebug) {
					Log.i(TAG, "JavaLog onBannerCollapsed.");
				}
				if (adsListener != null) {
					adsListener.onAdsCollapsed(AdType.AdTypeBannerAds);
				}
			}
		}
	}

	@Override
	public void setLayout(FrameLayout.LayoutParams layoutParams) {
		if (context instanceof Activity && layoutParams != null) {
			// The caller's params object is kept and its width is overwritten with MATCH_PARENT.
			adViewLayoutParams = layoutParams;
			adViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adViewPanel != null) {
						adViewPanel.setLayoutParams(adViewLayoutParams);
					}
				}
			});
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (isDebug) {
			Log.i(TAG, "JavaLog set Banner Ads visible. visibiliy = " + visible);
		}
		this.isActive = visible;
		// Hiding also turns off auto show, but showing does not turn it back on.
		if (!visible) {
			isAutoShow = visible;
		}

		// Before an ad has loaded, only the flags change; the panel keeps its INVISIBLE state from
		// initBanner.
		if (isLoad()) {
			synchronized (this) {
				if (context == null) {
					return;
				}
				final int vis = visible ? View.VISIBLE : View.GONE;
				if (admobView != null) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (adViewPanel != null) {
								adViewPanel.setVisibility(vis);
							}
						}
					});
				}
			}
		}
	}

	@Override
	public void show() {
		isActive = true;
		// bNeedShow records the request so that onAdLoaded calls show again when the ad arrives.
		bNeedShow = true;
		if (isLoad()) {
			if (isDebug) {
				Log.i(TAG, "JavaLog show Banner Ads.");
			}
			synchronized (this) {
				if (context == null) {
					return;
				}
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On the first show the AdView goes into the panel and the panel into
							// the container; later shows only make it visible. The impression is
							// counted only when it is attached.
							if (admobView != null
									&& admobView.getParent() == null) {
								if (adViewPanel != null) {
									adViewPanel
											.setLayoutParams(adViewLayoutParams);
									adViewPanel.addView(admobView);
									adViewContainer.addView(adViewPanel);
									// Checked again inside the runnable because a preload run in
									// between may have cleared isLoad.
									if (isLoad()) {
										adViewPanel.setVisibility(View.VISIBLE);
										if (adsListener != null) {
											adsListener
													.onAdsExpanded(AdType.AdTypeBannerAds);
										}
										adsActionAnalystics("ads",
												"impression", "banner");
									}
								}
							} else {
								if (admobView != null && adViewPanel != null) {
									if (isLoad()) {
										adViewPanel.setVisibility(View.VISIBLE);
										if (adsListener != null) {
											adsListener
													.onAdsExpanded(AdType.AdTypeBannerAds);
										}
									}
								}
							}
						}
					});
					// Cleared once the runnable is posted, not after it has run.
					bNeedShow = false;
				}
			}
		}
	}

	/**
	 * Built once as a field and reused by every AdView made in initBanner.
	 */
	private class AdmobAdListener extends AdListener {

		public AdmobAdListener() {
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			// Each completed request lowers the counter, which lets the next preload through. After
			// remove() has reset it, a late callback leaves it at 0.
			if (loadingCounter > 0) {
				loadingCounter--;
			}
			if (isDebug) {
				Log.i(TAG, "JavaLog onBannerFailed errorCode = " + errorCode);
			}

			// 延时再次请求广告
			if (adsListener != null) {
				Log.d(TAG, "Banner ad failed to load.");
				adsListener.onAdsFailed(AdType.AdTypeBannerAds,
						AdsErrorCode.NETWORK_NO_FILL);
			}
			if (context != null && !bannerViewPaused) {
				// A failure retries after mReloadInterval; a success refreshes after
				// mRefreshInterval. While paused, resume schedules the next load instead.
				resetReloadTimer(mReloadInterval);
			}
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			if (loadingCounter > 0) {
				loadingCounter--;
			}
			isLoad = true;
			if (isDebug) {
				Log.i(TAG, "JavaLog  onBannerLoaded and will be refreshed after "
						+ mRefreshInterval + " ms");
			}
			/* 刷新间隔 */
			if (!bannerViewPaused) {
				// While paused, resume works out the remaining time from lastRequestTime instead.
				resetReloadTimer(mRefreshInterval);
			}
			if (adsListener != null) {
				adsListener.onAdsLoaded(AdType.AdTypeBannerAds);
			}
			adsActionAnalystics("ads", "load", "banner");
			// Either flag leads to show, and show clears bNeedShow again.
			if (bNeedShow) {
				show();
			} else if (isAutoShow) {
				show();
			}
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			if (isDebug) {
				Log.i(TAG, "JavaLog onBannerClicked.");
			}
		}
	}

}
