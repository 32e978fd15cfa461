package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt here). A load throws when no ad
 * unit id is set, fails with no fill for an empty one and fills otherwise; a filled ad shows as a
 * solid block of its size.
 */
public class AdView extends FrameLayout {
    static final int ERROR_CODE_NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Only the ad unit id is checked here; the real AdView also throws when no ad size was
        // set.
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth(adSize != null && adSize.width > 0 ? (int) (adSize.width * density) : 0);
                setMinimumHeight(adSize != null ? (int) (adSize.height * density) : 0);
                setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Empty here, whereas the real AdView pauses ad refresh and its other processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
