/*
 * Lazily created singleton that logs events only while a session runs. startSession turns logging
 * on. endSession turns it off and logs once. Events outside a session are dropped, with a debug
 * line only when debug mode is on.
 */
package com.common.android.analyticscenter;

import android.content.Context;
import android.util.Log;

/**
 * 统计中心：会话开始后，每个事件写入日志
 */
public class AnalyticsCenter {
    private static final String TAG = "AnalyticsCenter";
    private static AnalyticsCenter instance = null;

    private boolean debugMode;
    private boolean sessionRunning;

    public static synchronized AnalyticsCenter getInstace() {
        if (instance == null) {
            instance = new AnalyticsCenter();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void startSession(Context context, int appCode) {
        sessionRunning = true;
        Log.i(TAG, "session started: " + context.getPackageName() + " " + appCode);
    }

    public void endSession() {
        // The flag is checked first, so repeated calls log the end only once.
        if (sessionRunning) {
            sessionRunning = false;
            Log.i(TAG, "session ended");
        }
    }

    public void sendEvent(String category, String action) {
        send(category + "/" + action);
    }

    /**
     * Fields are joined with slashes: ads, load, native and 1 become ads/load/native/1.
     */
    public void sendEvent(String category, String action, String label, long value) {
        send(category + "/" + action + "/" + label + "/" + value);
    }

    private void send(String event) {
        // Both sendEvent forms end here, so the session check applies to every event.
        if (sessionRunning) {
            Log.i(TAG, "event " + event);
        } else if (debugMode) {
            Log.d(TAG, "no session, event dropped: " + event);
        }
    }
}
