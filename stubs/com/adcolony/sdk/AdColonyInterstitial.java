package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt here): a filled ad. show() opens it, grants its zone's
 * reward through the reward listener and closes it; a shown ad has expired.
 */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired) {
            return;
        }
        expired = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(true, zoneId, 1));
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
    }
}
