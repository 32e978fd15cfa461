/*
 * Base for banner-style ads that keeps configuration, listeners and a one-shot reload timer, and
 * moves the ad view to whichever registered activity is created or resumed. The constructor takes
 * the activity's android.R.id.content view as the container; reset later swaps context to the new
 * activity, detaches the ad view from its old parent and, while isActive, adds it to the new
 * content view. resetReloadTimer posts message 60001 to mReloadHandler after a delay. Subclasses
 * supply the view, loading, showing, layout and removal.
 */
package com.common.android.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.listener.NativeAdsListener;
import com.common.android.ads.listener.RectAdsListener;
import com.common.android.ads.tools.AdsTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseBanner {

	public static final String PHONE_BANNER_KEY = "Phone Banner";
	public static final String TABLET_BANNER_KEY = "Pad Banner";
	
	
	public static final String PHONE_RECT_KEY = "";
	public static final String TABLET_RECT_KEY = "";
	
	public static final String PHONE_NATIVE_KEY = "";
	public static final String TABLET_NATIVE_KEY = "";
	
	private static final String TAG = "BaseBanner";
	
	//需要显示广告
	protected boolean bNeedShow =false;
	//不断加载失败的计数
	protected int loadingCounter=0;
	
	/**
	 * Returned by isbVisible; nothing in this class assigns it, so it stays false unless a
	 * subclass sets it.
	 */
	protected boolean bVisible;
	
	private static Map<Activity, ViewGroup> adViewContainerMap = new HashMap<Activity, ViewGroup>();
	

	protected Context context;
	
	/**
	 * The current activity's content view, fetched again by reset on each activity switch.
	 */
	protected ViewGroup adViewContainer;
	
	protected RelativeLayout adViewPanel;
	
	protected VisibilityChangedListener adsViewVisibilityChangedListener;
	
	protected boolean isDebug;
	
	protected boolean isLoad;
	
	protected boolean isActive;
	
	protected String adId;
	
	protected AdsListener adsListener;
	
	protected AdsAnalyticsListener adsAnalyticsListener;
	
	protected RectAdsListener rectAdsListener;
	
	protected NativeAdsListener nativeAdsListener;
	
	protected BannerAdsListener bannerAdsListener;
	
	protected boolean isAutoShow;
	
	/**
	 * Stays null unless a subclass sets it; while null, a fired timer sends nothing.
	 */
	protected Handler mReloadHandler = null;
	
	/**
	 * 60 * 1000 = 60000; read and changed through getRefreshInterval and setRefreshInterval.
	 */
	protected int mRefreshInterval = 60*1000;
	
	/**
	 * 5 * 1000 = 5000, half of BaseInterstitial's 10000.
	 */
	protected int mReloadInterval = 5*1000;
	
	protected FrameLayout.LayoutParams adViewLayoutParams;
	
	protected Timer mTimer = null;
	
	/**
	 * Cancels any pending timer first, so at most one reload is scheduled. The task fires once,
	 * after the delay passed in.
	 */
	protected synchronized void resetReloadTimer(int delay){
		cancelReloadTimer();
		mTimer = new Timer();
		Log.d(TAG, "Create a new timer for banner reloading......<--->");
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(mReloadHandler != null){
					// A subclass handler must match what code 60001; the message is sent from the
					// Timer thread and delivered on the handler's own looper thread.
					mReloadHandler.sendEmptyMessage(60001);
				}
				Log.d(TAG, "Send a msg for banner reloading......<--->");
			}
		}, delay);
	}
	
	public void cancelReloadTimer(){
		if(mTimer != null){
			// purge drops cancelled tasks, cancel ends the timer thread, and nulling the field
			// lets the next reset or cancel see no timer.
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	public BaseBanner(Context context){
		this.context = context;
		this.isDebug = false;
		// The cast requires an Activity; any other Context throws ClassCastException here.
		adViewContainer = ((Activity)context).findViewById ( android.R.id.content ); 
	}
	
	/**
	 * With no list from AdsTools, matches when the activity class name contains the package name
	 * (com.demo.app.MainActivity contains com.demo.app) or the activity is the stored context;
	 * otherwise matches when the class name contains any listed entry.
	 */
	public boolean isAppOwnerActivity(final Activity activity) {
		boolean flag = false;
		if (null == activity || null == context) {
			return flag;
		}
		String activityPkg = activity.getClass().getName();
    	String appPkg = context.getPackageName();
    	List<String> activitiesPkg = AdsTools.getActivitiesPkg();
    	if ((null == activitiesPkg || activitiesPkg.isEmpty())) {
    		if (null != activityPkg && null != appPkg && activityPkg.contains(appPkg)) {
        		flag = true;
        	} else if (context == activity) {
        		flag = true;
        	}
    	} else {
    		Iterator<String> itr = activitiesPkg.iterator();
    		while (itr.hasNext()) {
    			if (activityPkg.contains(itr.next())) {
    				flag = true;
    				break;
    			}
    		}
    	}
		return flag;
	}
	
	private void reset(Activity activity) {
		// Skips when the same activity comes back, so the view is not detached and re-added for
		// nothing.
		if (null != context && context != activity) {
			context = activity;
			View adView = getAdView();
			// A View can have only one parent, so it must leave the old activity's layout before
			// addView or addView throws IllegalStateException.
			if (null != adView && null != adView.getParent()) {
				Log.d(TAG, "adview.getParent() ->" + adView.getParent() + " removeview <-> adview =" + adView );
				((ViewGroup)adView.getParent()).removeView(adView);
			}
			adViewContainer = ((Activity)context).findViewById ( android.R.id.content );
			// Also adds only while isActive, so an inactive banner is detached but not shown in
			// the new activity.
			if (null != adView && null != adViewContainer && adViewContainer.indexOfChild(adView) < 0 && this.isActive) {//防止重复添加
				Log.d(TAG, "adViewContainer ->" + adViewContainer + " addview <-> adview =" + adView );
				adViewContainer.addView(adView);
			}
		}
	}
	
	public void onActivityStopped(Activity activity) {
		
	}

	public void onActivityStarted(Activity activity) {
		
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}

	public void onActivityResumed(Activity activity) {
		// Only activities registered with AdsTools for banners trigger reset and the resume
		// callback; onActivityPaused forwards for every activity.
		if (AdsTools.isContextRegisteredForBanner(activity)) {
			Log.d(TAG, this + " ==>onActivityResumed->" + activity);
			reset(activity);
			if (null != mBannerViewLifecycleCallback ) {
				mBannerViewLifecycleCallback.onBannerViewResume(activity);
			}
		}
	}

	public void onActivityPaused(Activity activity) {
		if (null != mBannerViewLifecycleCallback ) {
			mBannerViewLifecycleCallback.onBannerViewPause(activity);
		}
	}

	public void onActivityDestroyed(Activity activity) {
		
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (AdsTools.isContextRegisteredForBanner(activity)) {
			Log.d(TAG, this + " ==>onActivityCreated->" + activity);
			reset(activity);
		}
	}

	protected BannerViewLifecycleCallback mBannerViewLifecycleCallback;
	
	public void setBannerViewLifecycleCallback(BannerViewLifecycleCallback bannerViewLifecycleCallback) {
		this.mBannerViewLifecycleCallback = bannerViewLifecycleCallback;
	}
	
	public interface BannerViewLifecycleCallback {
		void onBannerViewPause(Activity activity);
		void onBannerViewResume(Activity activity);
		void onBannerViewDestory(Activity activity);
	}
	
	
	protected abstract void initBanner();
	
	public boolean isAutoShow() {
		return isAutoShow;
	}

	public void setAutoShow(boolean isAutoShow) {
		this.isAutoShow = isAutoShow;
	}
	
	public boolean isLoad() {
		return isLoad;
	}

	/**
	 * Builds a map with the keys Category, Action and Label; with no analytics listener nothing is
	 * built or sent.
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
	
	public RectAdsListener getRectAdsListener() {
		return rectAdsListener;
	}

	public void setRectAdsListener(RectAdsListener rectAdsListener) {
		this.rectAdsListener = rectAdsListener;
	}

	public NativeAdsListener getNativeAdsListener() {
		return nativeAdsListener;
	}

	public void setNativeAdsListener(NativeAdsListener nativeAdsListener) {
		this.nativeAdsListener = nativeAdsListener;
	}
	
	
	public BannerAdsListener getBannerAdsListener() {
		return bannerAdsListener;
	}

	public void setBannerAdsListener(BannerAdsListener bannerAdsListener) {
		this.bannerAdsListener = bannerAdsListener;
	}

	public AdsAnalyticsListener getAdsAnalyticsListener() {
		return adsAnalyticsListener;
	}

	public void setAdsAnalyticsListener(
			AdsAnalyticsListener adsAnalyticsListener) {
		this.adsAnalyticsListener = adsAnalyticsListener;
	}
	
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	public boolean isbVisible() {
		return bVisible;
	}

	public void setVisible(boolean visible) {
	}
	
	public FrameLayout.LayoutParams getAdViewLayoutParams() {
		return adViewLayoutParams;
	}
	
	public VisibilityChangedListener getAdsViewVisibilityChangedListener() {
		return adsViewVisibilityChangedListener;
	}

	public void setAdsViewVisibilityChangedListener(
			VisibilityChangedListener adsViewVisibilityChangedListener) {
		this.adsViewVisibilityChangedListener = adsViewVisibilityChangedListener;
	}
	
	public int getRefreshInterval() {
		return mRefreshInterval;
	}

	public void setRefreshInterval(int mRefreshInterval) {
		this.mRefreshInterval = mRefreshInterval;
	}
	
	public static interface VisibilityChangedListener{
		public void onVisibilityChanged(int isVisible);
	}
	
	public abstract void preload();
	public abstract void show();
	public abstract void setLayout(FrameLayout.LayoutParams params);
	public abstract View getAdView();
	/**
	 * Uses the measured size, so it is 0 before the view has been measured or when there is no
	 * view; getAdViewWidth works the same way.
	 */
	public int getAdViewHeight(){
		int height = 0;
		if(getAdView() != null){
			height = getAdView().getMeasuredHeight();
		}
		Log.d(TAG, "Banner height = " + height);
		return height;
	}
	public int getAdViewWidth(){
		int width = 0;
		if(getAdView() != null){
			width = getAdView().getMeasuredWidth();
		}
		Log.d(TAG, "Banner width = " + width);
		return width;
	}
	public abstract void destory();
	public abstract void remove();
	
}
