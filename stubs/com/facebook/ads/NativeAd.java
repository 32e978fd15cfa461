package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Facebook Audience Network's native ad (an ad service: its ads come only from
 * Facebook's servers, which cannot be reached here). A load fills when a placement id is set and
 * fails otherwise; the filled ad's texts name its placement and its images are solid colours.
 */
public class NativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    /**
     * The context is ignored here, whereas the real native ad uses it.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, "No fill");
                }
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBody() {
        return loaded ? "Native ad of placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public Drawable getAdIcon() {
        return loaded ? new ColorDrawable(Color.rgb(0x15, 0x65, 0xc0)) : null;
    }

    public Drawable getAdCoverImage() {
        return loaded ? new ColorDrawable(Color.rgb(0xef, 0x6c, 0x00)) : null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }
}
