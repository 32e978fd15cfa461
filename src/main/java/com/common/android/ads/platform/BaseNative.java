/*
 * Base class for native ads that keeps the context, the ad unit id, a debug flag and an optional
 * analytics listener, each set through setters. Subclasses supply loadAd and isLoaded.
 * adsActionAnalystics packs category, action and label into a map under the keys Category, Action
 * and Label, and passes it on only when a listener is set.
 */
package com.common.android.ads.platform;

import android.content.Context;

import com.common.android.ads.listener.AdsAnalyticsListener;

import java.util.HashMap;

public abstract class BaseNative {

    protected Context context;

    protected String adUnitId;
    protected boolean bDebug;
    protected boolean bLoaded;

    protected AdsAnalyticsListener adsAnalyticsListener;

    /**
     * Only the context is set here; the ad unit id and listener stay null and the flags stay false
     * until their setters are called.
     */
    protected BaseNative(Context context) {
        this.context = context;
    }

    protected void adsActionAnalystics(String category, String action, String label) {
        if (adsAnalyticsListener != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("Category", category);
            map.put("Action", action);
            map.put("Label", label);
            adsAnalyticsListener.onAdsAnalytics(map);
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdsAnalyticsListener getAdsAnalyticsListener() {
        return adsAnalyticsListener;
    }

    public boolean isDebug() {
        return bDebug;
    }

    public abstract boolean isLoaded();

    public abstract void loadAd();

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdsAnalyticsListener(AdsAnalyticsListener adsAnalyticsListener) {
        this.adsAnalyticsListener = adsAnalyticsListener;
    }

    public void setDebug(boolean bDebug) {
        this.bDebug = bDebug;
    }

}
