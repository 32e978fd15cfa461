/*
 * Abstract base activity that ties each screen's lifecycle to banner-ad context registration and
 * sends analytics events from app code and ad code to AnalyticsCenter. It also passes permission
 * results to PermissionHelper. onCreate registers the activity with AdsTools and onDestroy
 * unregisters it, so subclasses that override these must call super to keep them paired.
 * Permission results arrive through two paths: runtime grant results, and returns from other
 * activities, where only the request code is passed on.
 */
package com.common.android.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.listener.AnalyticsListener;
import com.common.android.permission.PermissionHelper;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity implements AnalyticsListener, AdsAnalyticsListener{
	
	private static final String TAG = "BaseActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		/**
		 * 注册横幅广告的Context
		 */
		AdsTools.registerContextForBanner(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		/**
		 * 释放之前注册的横幅广告Context
		 */
		AdsTools.unRegisterContextForBanner(this);
	}
	
    //------------------------------------------------AnalyticsListener------------------------------------------------
	@Override
	public void onAnalytics(String category, String action) {
		// Category and action only; the overload below also carries a label and a value.
		AnalyticsCenter.getInstace().sendEvent(category, action);
	}
	
	@Override
	public void onAnalytics(String category, String action, String label, long value)
	{
		AnalyticsCenter.getInstace().sendEvent(category, action, label, value);
	}

	//------------------------------------------------AdsAnalyticsListener------------------------------------------------
	@Override
	public void onAdsAnalytics(HashMap<String, Object> hashMap) {
		// A null or empty map sends nothing.
		if(hashMap == null || hashMap.isEmpty()) {
			return;
		}

		//HashMap中传过来的是广告对应Analytics的相关参数
		String category = hashMap.get("Category").toString();
		// The map must hold non-null Category, Action and Label entries, because toString is
		// called on each one.
		String action = hashMap.get("Action").toString();
		String label = hashMap.get("Label").toString();
		// Every ad event is sent with -1, whatever the map contains.
		long   value = -1;//广告配置我们先忽略 value 字段

		AnalyticsCenter.getInstace().sendEvent(category, action, label, value);
	}

	//------------------------------------------------Permission------------------------------------------------
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Every result goes to PermissionHelper, whatever its request code, along with the
		// permission names and grant codes.
		Log.d(TAG, "-----onRequestPermissionsResult-------");
		/*权限授权结果回调，通知PermissionHelper权限变化*/
		PermissionHelper.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	/**
	 * 返回本界面时检查权限是否已授权
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are not used; PermissionHelper gets only the request code.
		PermissionHelper.getInstance().checkPermissionsGranted(requestCode);
	}
}
