/*
 * Facebook Audience Network native ad bound to a layout the caller supplies. The constructor reads
 * the unit id and inflates the layout hidden. loadAd replaces any earlier NativeAd and requests a
 * new one; on success it fills the layout's text and image views and sets bLoaded. show() and
 * getAdView() depend on bLoaded, so they do nothing or return null until a load succeeds.
 * Requests, loads and impressions go to adsActionAnalystics. destory frees the ad and detaches the
 * view but keeps the inflated layout for a later loadAd.
 */
package com.common.android.ads.platform.fan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.NativeAds;
import com.common.android.ads.NativeViewBinder;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseNative;
import com.common.android.ads.tools.AdsTools;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * FAN原生广告：按NativeViewBinder解析布局，加载后填充其中的View
 */
public class MkNativeFAN extends BaseNative {

    private final NativeViewBinder viewBinder;
    private final View adView;
    private NativeAd nativeAd;
    private AdsListener adsListener;

    public MkNativeFAN(Context context, NativeViewBinder viewBinder) {
        super(context);
        this.viewBinder = viewBinder;
        // The phone or tablet key is chosen by screen size. The id is read only once here, so
        // every later load reuses it.
        setAdUnitId(AdsTools.getMetaData(context,
                AdsTools.isTablet(context) ? NativeAds.TABLET_NATIVE_KEY : NativeAds.PHONE_NATIVE_KEY));
        // Inflated without a parent, so the caller must add it to a layout. The same view object
        // is refilled on every load.
        adView = LayoutInflater.from(context).inflate(viewBinder.layoutId, null);
        // 调用show()之后才显示
        adView.setVisibility(View.INVISIBLE);
    }

    public void setAdsListener(AdsListener adsListener) {
        this.adsListener = adsListener;
    }

    @Override
    public boolean isLoaded() {
        return bLoaded;
    }

    @Override
    public void loadAd() {
        // The previous ad is destroyed before it is replaced. bLoaded drops to false, so getAdView
        // returns null while the new request is running.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        bLoaded = false;
        nativeAd = new NativeAd(context, adUnitId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                bLoaded = true;
                // setText and setImage skip ids that are missing from the layout or point to the
                // wrong view type, so a binder id that doesn't match leaves that field unfilled.
                setText(viewBinder.titleId, ad.getAdTitle());
                setText(viewBinder.textId, ad.getAdBody());
                setText(viewBinder.callToActionId, ad.getAdCallToAction());
                setImage(viewBinder.iconImageId, ad.getAdIcon());
                setImage(viewBinder.mainImageId, ad.getAdCoverImage());
                if (adsListener != null) {
                    adsListener.onAdsLoaded(AdType.AdTypeNativeAds);
                }
                adsActionAnalystics("ads", "load", "native");
            }

            @Override
            public void onError(NativeAd ad, String errorMessage) {
                // Unlike a request or a load, a failure sends no analytics event.
                bLoaded = false;
                if (adsListener != null) {
                    adsListener.onAdsFailed(AdType.AdTypeNativeAds, AdsErrorCode.NETWORK_NO_FILL);
                }
            }
        });
        nativeAd.loadAd();
        // The request event is counted as soon as loadAd is called, not when the request
        // completes.
        adsActionAnalystics("ads", "request", "native");
    }

    private void setText(int id, String text) {
        View view = adView.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setImage(int id, Drawable drawable) {
        View view = adView.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    public void show() {
        // Does nothing before a successful load. While loaded, every call counts another
        // impression, including repeated calls.
        if (bLoaded) {
            adView.setVisibility(View.VISIBLE);
            adsActionAnalystics("ads", "impression", "native");
        }
    }

    /**
     * @return 没有广告时为null
     */
    public View getAdView() {
        return bLoaded ? adView : null;
    }

    public void destory() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        bLoaded = false;
        // adView is final and stays inflated. nativeAd is nulled, so a later loadAd skips the
        // destroy step and can fill the same view again.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
