/*
 * Reads application meta-data from the package manager on every call and returns it as a string.
 * Numeric or boolean values come back through toString, so an integer 5 returns "5".
 */
package com.common.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 通用工具
 */
public class Utils {

	/**
	 * 读取AndroidManifest.xml中application的meta-data
	 * @return 值的字符串形式，没有该key时为null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name is treated like a missing key: the trace is printed and null
			// is returned.
			e.printStackTrace();
			return null;
		}
	}
}
