package ru.lenovo;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for a third-party banner SDK (an ad service, not rebuilt here): it only logs that it was
 * started for the activity.
 */
public class banner_2 {
    public static void lenovo(Activity activity) {
        Log.i("banner_2", "started for " + activity.getClass().getName());
    }
}
