package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt here). A request fills for a zone that was given to
 * configure and is not filled for any other.
 */
public class AdColony {
    private static final Set<String> zones = new HashSet<String>();
    static AdColonyRewardListener rewardListener;

    /**
     * The activity, options and appId are ignored here and no server is contacted, whereas the
     * real SDK registers the app with AdColony.
     */
    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        zones.clear();
        zones.addAll(Arrays.asList(zoneIds));
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneId != null && zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
    }
}
