/*
 * Base activity for the game. onCreate builds the billing helper. onPostCreate points the banner,
 * interstitial and rewarded ad analytics back at this activity when enableEvent() is true.
 * setUnityMessageListener hands one Unity listener to AdsManager and InternalInterfaceManager.
 * setupNativeEnvironment makes this activity the one SystemFunction works with, so the shares it
 * starts for result come back through onActivityResult. Subclasses supply the debug flag, the
 * event switch and the platform code.
 */
package com.common.android;

import android.content.Intent;
import android.os.Bundle;

import com.common.android.ads.AdsManager;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.RewardedAds;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.analyticscenter.listener.UnityMessageListener;
import com.common.android.iap.SSCIAPHelper;
import com.common.android.system.SystemFunction;
import com.common.android.utils.BaseActivity;

/**
 * 游戏的启动Activity：Unity消息侦听、支付环境、系统功能与统计会话
 */
public abstract class LaunchActivity extends BaseActivity {

    private UnityMessageListener unityMessageListener;

    protected SSCIAPHelper mIAPHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so any code that runs inside super.onCreate still
        // sees mIAPHelper as null.
        mIAPHelper = new SSCIAPHelper(this);
    }

    /**
     * 广告在onCreate中初始化，之后事件开启时把广告统计转给AnalyticsCenter
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each ad singleton is checked for null on its own. An ad created after this point gets no
        // analytics listener from here.
        if (enableEvent()) {
            if (BannerAds.getInstance() != null)
                BannerAds.getInstance().setAdsAnalyticsListener(this);
            if (InterstitialAds.getInstance() != null)
                InterstitialAds.getInstance().setAdsAnalyticsListener(this);
            if (RewardedAds.getInstance() != null)
                RewardedAds.getInstance().setAdsAnalyticsListener(this);
        }
    }

    /**
     * 广告回调与内部接口的回调都经由该侦听发给Unity
     */
    public void setUnityMessageListener(UnityMessageListener unityMessageListener) {
        // The field keeps whatever was passed last, including null, and getUnityMessageListener
        // returns it. The same reference is then given to both managers.
        this.unityMessageListener = unityMessageListener;
        AdsManager.getInstance(this).setUnityMsgLister(unityMessageListener);
        InternalInterfaceManager.getInstance(this).setUnityMessageListener(unityMessageListener);
    }

    public UnityMessageListener getUnityMessageListener() {
        return unityMessageListener;
    }

    /**
     * 初始化系统功能
     */
    protected void setupNativeEnvironment() {
        SystemFunction.setup(this);
    }

    /**
     * 结束统计会话
     */
    public void endSession() {
        AnalyticsCenter.getInstace().endSession();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the BaseActivity handling. Every request code is forwarded, and the share and
        // mail flows in SystemFunction use REQUEST_CODE_SHARE for this path.
        InternalInterfaceManager.getInstance(this).handleActivityResult(requestCode, resultCode, data);
    }

    public abstract boolean getDebugMode();

    /**
     * Read in onPostCreate to decide whether the ad analytics listeners are attached at all.
     */
    public abstract boolean enableEvent();

    public abstract int getPlatformCode();
}
