/*
 * Singleton that keeps the latest grant result for every permission reported to it and answers
 * whether any recorded permission is denied.
 */
package com.common.android.permission;

import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录权限授权结果
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private static PermissionHelper instance = null;

    private final Map<String, Boolean> grants = new HashMap<String, Boolean>();

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * 权限授权结果回调
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // Stops at the shorter array. A later result for the same permission overwrites the
        // earlier one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            grants.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * @return 已记录的权限都已授权时为true
     */
    public synchronized boolean checkPermissionsGranted(int requestCode) {
        // True when nothing has been recorded yet. The answer covers every permission seen so far,
        // and requestCode only appears in the log line.
        boolean granted = !grants.containsValue(false);
        Log.d(TAG, "request " + requestCode + " permissions granted: " + granted);
        return granted;
    }
}
