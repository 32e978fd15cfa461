/*
 * Sends a single GET request to a promotion server on a new background thread, building the URL
 * from the app's package name, the device language, an optional device UDID and a caller-given
 * platform code. callAppPromotionInterface starts the thread, which asks getUrl for the URL, logs
 * it and opens the connection. Only the status code is checked, and only for logging. getUrl
 * returns null when package info cannot be read, and the thread's catch then absorbs the resulting
 * failure.
 */
package com.common.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App推广接口调用
 *
 */
public class AppPromotionUtil {
	
	private static final String TAG = "AppPromotionUtil";
	
	/**
	 * 调用程序推广接口
	 * @param context 上下文句柄，上下文环境
	 * @param platform 平台标识，作为platform参数发送
	 */
	public static void callAppPromotionInterface(final Context context, final int platform){		
		//开启子线程进行网络请求
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					// May be null; the URL constructor then throws and the catch below ends the
					// thread.
					String url = getUrl(context, platform);
					
					Log.d(TAG, "app promotion url:" + url);
					
					//Http请求
					URL httpUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
					conn.setRequestMethod("GET");	
					// The body is never read, and a non-200 status is not treated as an error.
					if(HttpURLConnection.HTTP_OK == conn.getResponseCode()){
						Log.d(TAG, "send request successfully!!!");
					}
					conn.disconnect();
				} catch (Exception e) {
					// Network, URL or null failures are only printed; the caller is never told.
					e.printStackTrace();
				}					
			}			
		}).start();		
	}
	
	private static String getUrl(Context context, int platform){
		StringBuffer buffer = new StringBuffer();
		PackageInfo packageInfo = null;
		PackageManager pm = context.getApplicationContext().getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo == null)
		{
			return null;
		}
		
		//"com.common.android.promotion"
		//lastEntryPackageName == promotion
		buffer.append(packageInfo.packageName);
		// A name with no dot gives the whole name, since lastIndexOf returns -1 and substring
		// starts at 0.
		String lastEntryPackageName =buffer.substring(buffer.lastIndexOf(".")+1);
		// Empties the buffer so it can be reused to build the URL.
		buffer.delete(0, buffer.length());
		String openUDIDStr = UDID.getUDID(context);
		// With a UDID the path gets one more segment:
		// base/f/promotion/en/<udid>/?bundleID=…&platform=2, otherwise
		// base/f/promotion/en/?bundleID=…&platform=2.
		if(openUDIDStr != null)
		{
			/**
			 * ServerBaseUrl是在AndroidManifest.xml配置的meta-data
			 */
			buffer
			.append(Utils.getMetaData(context, "ServerBaseUrl")).append("/f/")
			.append(lastEntryPackageName).append("/")
			.append(context.getResources().getConfiguration().locale.getLanguage()).append("/")
			.append(openUDIDStr).append("/?")
			.append("bundleID=").append(packageInfo.packageName).append("&")
			.append("platform=").append(platform);
		}
		else
		{
			buffer
			.append(Utils.getMetaData(context, "ServerBaseUrl")).append("/f/")
			.append(lastEntryPackageName).append("/")
			.append(context.getResources().getConfiguration().locale.getLanguage()).append("/?")
			.append("bundleID=").append(packageInfo.packageName).append("&")
			.append("platform=").append(platform);
		}
		
		return buffer.toString();
	}
}
