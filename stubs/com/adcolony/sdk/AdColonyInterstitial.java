package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): a filled ad. It expires an hour after it fills,
 * and then tells its listener. show() opens it, grants its zone's reward through the reward listener and closes it; an
 * ad is shown once, and an expired ad not at all.
 */
public class AdColonyInterstitial {
    static final long EXPIRY_MS = 60 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                expired = true;
                listener.onExpiring(AdColonyInterstitial.this);
            }
        }, EXPIRY_MS);
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired || shown) {
            return;
        }
        shown = true;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.rewardListener != null) {
                    // The reward here is always named after the zone id with amount 1, while the
                    // real SDK reports the reward name and amount configured for the zone.
                    AdColony.rewardListener.onReward(new AdColonyReward(true, zoneId, 1));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
    }
}
