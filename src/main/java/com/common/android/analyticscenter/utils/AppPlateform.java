/*
 * Process-wide platform flag, ANDROID by default. setPlateform accepts any int; a value other than
 * 1 or 4 makes isAndroid and isUnity3D both false.
 */
package com.common.android.analyticscenter.utils;

/**
 * 当前运行的平台：Android原生、Unity3D，其它平台的广告走JNI
 */
public class AppPlateform {
    private static final int ANDROID = 1;
    public static final int UNITY3D = 4;

    private static int plateform = ANDROID;

    public static void setPlateform(int plateform) {
        AppPlateform.plateform = plateform;
    }

    public static boolean isAndroid() {
        return plateform == ANDROID;
    }

    public static boolean isUnity3D() {
        return plateform == UNITY3D;
    }
}
