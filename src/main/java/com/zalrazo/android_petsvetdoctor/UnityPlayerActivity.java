/*
 * Hosts the Unity player as the game's screen and connects it to ads, analytics, billing and the
 * native helper layer. onCreate wires these in a fixed order: window setup, the Unity view, the
 * message listener that routes native calls into Unity, then ads, analytics and billing.
 * Lifecycle, focus, configuration, key and touch events are forwarded to the player, and on resume
 * the game's GlobalManager object is told the app is back in the foreground. getDebugMode is fixed
 * to false, which also turns on event tracking and silences most billing logs.
 */
package com.zalrazo.android_petsvetdoctor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.common.android.InternalInterfaceManager;
import com.common.android.LaunchActivity;
import com.common.android.ads.AdsManager;
import com.common.android.ads.BannerAds;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.analyticscenter.listener.UnityMessageListener;
import com.common.android.analyticscenter.utils.AppPlateform;
import com.common.android.iap.IapResult;
import com.common.android.iap.OnSetupListener;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import ru.lenovo.banner_2;

public class UnityPlayerActivity extends LaunchActivity {
    private UnityPlayer mUnityPlayer;
    SurfaceView unitySurfaceView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        banner_2.lenovo(this);
        // Must run before any content view is set, because Android rejects window feature requests
        // after that; here it also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);


        AppPlateform.setPlateform(AppPlateform.UNITY3D);
        // The player view becomes the whole content view, and requestFocus lets it take key input
        // right away.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //please put Unity Message Listener initialization code here
        setUnityMessageListener(new UnityMessageListener() {

            @Override
            public void sendMessage(String gameObjectName, String funcName,String str) {
                // Locks on the player so that messages from different threads reach
                // UnitySendMessage one at a time. A null object or function name is logged and
                // dropped instead of being sent.
                synchronized (mUnityPlayer) {
                    if(gameObjectName!=null&&funcName!=null)
                        UnityPlayer.UnitySendMessage(gameObjectName, funcName, str);
                    else
                        Log.e("LaunchActivity", "Unity message was sended with errors");
                }
            }
        });
        // Enables banner, interstitial and rewarded ads by OR-ing their flags, then anchors the
        // banner at the bottom center.
        AdsManager.getInstance(this).setup(AdsManager.AD_BANNER | AdsManager.AD_INTERSTITIAL | AdsManager.AD_REWARDED, getDebugMode());
        AdsManager.getInstance(this).setBannerPosition(AdsManager.AD_BANNER, BannerAds.LAYOUT_TYPE.kLayoutBottomCenter);

        /*
         * Debug Mode
         */
        AnalyticsCenter.getInstace().setDebugMode(getDebugMode());

        /*
         * Start Tracking Session
         */
		AnalyticsCenter.getInstace().startSession(this, 69);


        //Start initializing iap environment
        if (getPlatformCode() == 32) {
            // Set only when the platform code read from the meta-data is 32; any other code skips
            // setting the key.
            mIAPHelper.setPublicKey("YOUR_GOOGLE_PLAY_LICENSE_KEY");
        }
        // The setup callback only logs the outcome. With debug mode off, only the first line,
        // carrying the full result, is written.
        mIAPHelper.setSetupBillingListener(new OnSetupListener() {
            @Override
            public void onIabSetupFinished(IapResult result) {
                Log.i("SSCIAPHelper", "----------------SSCIAPHelper" + result.toString());
                if (result.isSuccess()) {
                    if (getDebugMode())
                        Log.i("", "=======Billing support======");
                } else {
                    if (getDebugMode())
                        Log.i("SSCIAPHelper", "=======Billing unsupported======");
                }
            }
        });
        mIAPHelper.onStartSetupBilling();

        //Init Native Environment
        setupNativeEnvironment();

        //The following code sets need_rateus_dialog to be false
        InternalInterfaceManager.getInstance(this).setNeedRateUsDlg(false);


        changeSurfaceViewZOrder();
    }

    /**
     * Finds the first SurfaceView among the player's children and places it behind the window
     * rather than on top of it, so other views in the window can draw over the game. Any later
     * SurfaceViews are left unchanged.
     */
    private void changeSurfaceViewZOrder() {
        for (int i = 0; i < mUnityPlayer.getChildCount(); i++) {
            View view = mUnityPlayer.getChildAt(i);
            if (view instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) view;
                surfaceView.setZOrderOnTop(false);
                break;
            }
        }
    }


    public void gameViewScaleWithBannerVisible(boolean isVisible) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        //Notify Unity when this activity is back in the foreground
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task. The message is sent just when this activity is on top of
        // that task, and an empty list sends nothing.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ComponentName topActivity = runningTasks.get(0).topActivity;
            if (topActivity.getClassName().equals(getClass().getName())) {
                // Goes through the listener set in onCreate, so it relies on onCreate having run;
                // the payload is an empty string.
                getUnityMessageListener().sendMessage("[GlobalManager]", "OnApplicationWillEnterForeground", "");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is shut down before the activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to the player here. Other key events take the
        // normal route, which reaches onKeyDown and onKeyUp below, and they are injected there.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is handed to the player, and its return value tells Android whether the
        // event was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean getDebugMode() {
        //set the debug Mode
        return false;
    }

    @Override
    public boolean enableEvent() {
        // Event tracking is on exactly when debug mode is off, so with getDebugMode fixed to false
        // this always returns true.
        return !getDebugMode();
    }


    @Override
    public int getPlatformCode() {
        //Read the platform code from the application meta-data
        int platform_code = 32;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            platform_code = info.metaData.getInt("PlatformCode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            platform_code = 32;
        }
        return platform_code;
    }

    public void quitGame() {
        /*
         * end session
         */
        endSession();
        // Runs after endSession, so the session is ended while the activity is still alive.
        finish();
    }

}
