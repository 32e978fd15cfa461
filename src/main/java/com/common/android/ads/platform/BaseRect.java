/*
 * Abstract base for rectangle ads that holds listeners, the ad id, layout and flag fields. It
 * forwards activity pause and resume to an optional BannerViewLifecycleCallback, so the ad view
 * follows its activity. Reloading uses a one-shot java.util.Timer: resetReloadTimer replaces any
 * pending timer and, after the given delay, sends message 60001 to mReloadHandler if one is set.
 * The size getters read the measured size of the view from getAdView.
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

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.listener.BannerAdsListener;
import com.common.android.ads.listener.NativeAdsListener;
import com.common.android.ads.listener.RectAdsListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseRect {

    private final static String TAG = "BaseRect";

    public static final String TABLET_RECT_KEY = "Pad Rect";
    public static final String PHONE_RECT_KEY = "Phone Rect";

    protected Context context;

    protected AdsListener adsListener;
    protected BannerAdsListener bannerAdsListener;
    protected RectAdsListener rectAdsListener;
    protected NativeAdsListener nativeAdsListener;
    protected AdsAnalyticsListener adsAnalyticsListener;

    protected String adId;

    protected FrameLayout.LayoutParams adViewLayoutParams;
    protected VisibilityChangedListener adsViewVisibilityChangedListener;

    protected boolean isAutoShow;
    protected boolean isLoad;
    protected boolean isDebug;
    protected boolean bVisible;

    /**
     * Static, so one map is shared by every instance of every subclass, keyed by activity.
     */
    private static Map<Activity, ViewGroup> adViewContainerMap = new HashMap<Activity, ViewGroup>();

    protected BannerViewLifecycleCallback mBannerViewLifecycleCallback;

    protected boolean bNeedShow = false;
    protected int loadingCounter = 0;

    /**
     * Stays null in this class; the timer task sends its message only once a subclass has assigned
     * a handler.
     */
    protected Handler mReloadHandler = null;
    /**
     * Both intervals are milliseconds: 60 * 1000 is 60 s for refresh and 5 * 1000 is 5 s for
     * reload. resetReloadTimer takes its delay only from its argument.
     */
    protected int mRefreshInterval = 60 * 1000;
    protected int mReloadInterval = 5 * 1000;
    /**
     * Non-null from resetReloadTimer until cancelReloadTimer sets it back to null.
     */
    protected Timer mTimer = null;

    public BaseRect(Context context) {
        this.context = context;
        isDebug = false;
    }

    protected void adsActionAnalystics(String category, String action, String label) {
    }

    /**
     * Does nothing when no timer exists. cancel stops the timer thread and drops its scheduled
     * task, and nulling the field lets the next resetReloadTimer start fresh.
     */
    public void cancelReloadTimer() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    public abstract void destory();

    public String getAdId() {
        return adId;
    }

    public abstract View getAdView();

    /**
     * Returns 0 both when there is no view and when the view has not been measured yet by a layout
     * pass.
     */
    public int getAdViewHeight() {
        int height = 0;
        if (getAdView() != null) {
            height = getAdView().getMeasuredHeight();
        }

        Log.d(TAG, "Rect Adview height = " + height);

        return height;
    }

    public int getAdViewWidth() {
        int width = 0;
        if (getAdView() != null) {
            width = getAdView().getMeasuredWidth();
        }

        Log.d(TAG, "Rect Adview width = " + width);

        return width;
    }

    public AdsAnalyticsListener getAdsAnalyticsListener() {
        return adsAnalyticsListener;
    }

    public AdsListener getAdsListener() {
        return adsListener;
    }

    public VisibilityChangedListener getAdsViewVisibilityChangedListener() {
        return adsViewVisibilityChangedListener;
    }

    public int getRefreshInterval() {
        return mRefreshInterval;
    }

    protected abstract void initBanner();

    public boolean isAutoShow() {
        return isAutoShow;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, this + " ==>onActivityCreated->" + activity);
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
        // When the activity goes to the background, the banner view is paused.
        if (mBannerViewLifecycleCallback != null) {
            mBannerViewLifecycleCallback.onBannerViewPause(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        // When the activity comes to the front, the banner view is resumed.
        if (mBannerViewLifecycleCallback != null) {
            mBannerViewLifecycleCallback.onBannerViewResume(activity);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {

    }

    public abstract void preload();

    public abstract void remove();

    /**
     * synchronized so a cancel and a create from two threads cannot interleave. schedule(task,
     * delay) runs once: for example, resetReloadTimer(5000) sends message 60001 about five seconds
     * later.
     */
    protected synchronized void resetReloadTimer(final int refreshInterval) {
        cancelReloadTimer();
        mTimer = new Timer();
        Log.d(TAG, "Create a new timer for Rect Ad reloading......<--->");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mReloadHandler != null) {
                    // The TimerTask runs on the Timer's background thread, so the reload is handed
                    // to the handler's looper instead of being done here.
                    mReloadHandler.sendEmptyMessage(60001);
                }
                Log.d(TAG, "Send a msg for Rect Ad reloading......<--->");
            }
        }, refreshInterval);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdsAnalyticsListener(AdsAnalyticsListener adsAnalyticsListener) {
        this.adsAnalyticsListener = adsAnalyticsListener;
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    public void setAdsViewVisibilityChangedListener(VisibilityChangedListener adsViewVisibilityChangedListener) {
        this.adsViewVisibilityChangedListener = adsViewVisibilityChangedListener;
    }


    public void setAutoShow(boolean isAutoShow) {
        this.isAutoShow = isAutoShow;
    }

    public void setBannerViewLifecycleCallback(BannerViewLifecycleCallback mBannerViewLifecycleCallback) {
        this.mBannerViewLifecycleCallback = mBannerViewLifecycleCallback;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public abstract void setLayout(FrameLayout.LayoutParams layoutParams);

    /**
     * Only stores the value; a timer already scheduled keeps the delay it was given.
     */
    public void setRefreshInterval(int refreshInterval) {
        this.mRefreshInterval = refreshInterval;
    }

    /**
     * onActivityPaused and onActivityResumed call the pause and resume methods; nothing in this
     * class calls onBannerViewDestory.
     */
    public static interface BannerViewLifecycleCallback {
        public void onBannerViewDestory(Activity activity);

        public void onBannerViewPause(Activity activity);

        public void onBannerViewResume(Activity activity);
    }

    public static interface VisibilityChangedListener {
        public void onVisibilityChanged(int visibility);
    }

}
