package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad SDK (an ad service, not rebuilt here): starting it only logs the
 * app id.
 */
public class Chartboost {
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "started with app id " + appId);
    }
}
