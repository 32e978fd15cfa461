/*
 * Reads the device's ANDROID_ID from secure settings on every call; nothing is cached.
 */
package com.common.android.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备唯一标识
 */
public class UDID {

	/**
	 * @return 本设备的ANDROID_ID，没有时为null
	 */
	public static String getUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
