/*
 * Checks UnityPlayerActivity as the host of the game: what it builds at start-up, how it forwards
 * lifecycle, input and messages to UnityPlayer, and how ad, analytics, billing and permission
 * results pass through it. Evidence comes from GameTestSupport logs grouped by tag, such as
 * "Unity", "AnalyticsCenter" and "SSCIAPHelper", and from unityMessages(), so the asserts check
 * recorded strings rather than internal state. Every test starts the activity through
 * GameTestSupport.start(); some first prepare the package manager, or set the task list between
 * start-up and a lifecycle step.
 */
package com.zalrazo.android_petsvetdoctor;

import static com.common.android.GameTestSupport.logs;
import static com.common.android.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.common.android.GameTestSupport;
import com.common.android.ads.AdsManager;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.RewardedAds;
import com.common.android.ads.platform.admob.MkBannerAdmob;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.permission.PermissionHelper;
import com.common.android.system.SystemFunction;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void startsTheGame() {
        UnityPlayerActivity activity = GameTestSupport.start().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the first child of the content frame, and its own first child is a
        // SurfaceView.
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
        assertNotNull(BannerAds.getInstance());
        assertNotNull(InterstitialAds.getInstance());
        assertNotNull(RewardedAds.getInstance());
        // Without an explicit position the banner sits at the bottom, centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                MkBannerAdmob.getInstance(activity).getAdViewLayoutParams().gravity);
        assertEquals("started with app id CROSSPROMOTION_APP_ID", logs("Chartboost").get(0));
        assertTrue(logs("AnalyticsCenter").get(0).startsWith("session started"));
        // With no billing service installed, the billing helper's first log reports failure; the
        // next test installs one.
        assertTrue(logs("SSCIAPHelper").get(0).contains("failure"));
        assertNotNull(SystemFunction.getInstance());
    }

    @Test
    public void billingSetUpSucceedsWhereGooglePlayBillingResolves() {
        Context app = RuntimeEnvironment.getApplication();
        // Registering the billing service together with its bind intent filter lets the service
        // resolve, so the helper's first log reports success.
        ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(billing);
        shadowOf(app.getPackageManager()).addIntentFilterForService(billing,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));

        GameTestSupport.start();

        assertTrue(logs("SSCIAPHelper").get(0).contains("success"));
    }

    @Test
    public void messagesReachUnityAndNullNamesAreDropped() {
        UnityPlayerActivity activity = GameTestSupport.start().get();

        // A null body is still forwarded and shows up as the text "null", while a null object name
        // is dropped and logged as an error.
        activity.getUnityMessageListener().sendMessage("Game", "OnScore", null);
        activity.getUnityMessageListener().sendMessage(null, "OnScore", "1");

        assertEquals(Collections.singletonList("Game OnScore null"), unityMessages());
        assertEquals("Unity message was sended with errors", logs("LaunchActivity").get(0));
    }

    @Test
    public void resumeAtTheTopOfItsTaskTellsUnity() throws Exception {
        ActivityController<UnityPlayerActivity> controller = GameTestSupport.start();
        ActivityManager am = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The task list says this activity is on top, so resuming tells [GlobalManager] the app is
        // entering the foreground, with an empty body that leaves a trailing space.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(controller.get(), UnityPlayerActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));

        controller.pause().resume();

        assertEquals(Collections.singletonList("[GlobalManager] OnApplicationWillEnterForeground "), unityMessages());
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        ActivityController<UnityPlayerActivity> controller = GameTestSupport.start();
        UnityPlayerActivity activity = controller.get();
        long now = SystemClock.uptimeMillis();

        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // A KeyEvent built from the characters "ab" is an ACTION_MULTIPLE event; every input
        // handler returns true because the event goes to the player.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, 1, 0)));
        // Pausing, stopping and destroying produce the player's "pause" and "quit" calls.
        controller.pause().stop().destroy();

        // The log lines are joined so each expected call can be found as a substring of one
        // string.
        String calls = String.join("|", logs("Unity"));
        for (String call : new String[] {"resume", "windowFocusChanged true", "configurationChanged",
                "injectEvent KeyEvent { action=ACTION_MULTIPLE", "injectEvent KeyEvent { action=ACTION_DOWN",
                "injectEvent KeyEvent { action=ACTION_UP", "injectEvent MotionEvent { action=ACTION_DOWN",
                "injectEvent MotionEvent { action=ACTION_MOVE", "pause", "quit"}) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void platformCodeComesFromTheManifest() {
        // 32 is the platform code declared in the manifest meta-data.
        assertEquals(32, GameTestSupport.start().get().getPlatformCode());
    }

    @Test
    public void adAnalyticsBecomeAnalyticsEventsAndQuitEndsTheSession() {
        UnityPlayerActivity activity = GameTestSupport.start().get();

        // Preloading logs analytics events shaped ads/<stage>/<format>/-1 for each ad format.
        AdsManager.getInstance(activity).preloadAll();
        GameTestSupport.idle();
        activity.onAnalytics("game", "level");
        activity.quitGame();
        AnalyticsCenter.getInstace().sendEvent("game", "after quit");

        String events = String.join("|", logs("AnalyticsCenter"));
        // The trailing "|" makes sure the banner request entry ends right after /-1.
        assertTrue(events, events.contains("event ads/request/banner/-1|"));
        assertTrue(events, events.contains("event ads/load/interstitial/-1"));
        assertTrue(events, events.contains("event ads/request/rewarded/-1"));
        // The game event is followed directly by "session ended", and the event sent after
        // quitting is never logged.
        assertTrue(events, events.contains("event game/level|session ended"));
        assertFalse(events, events.contains("after quit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionResultsReachThePermissionHelper() {
        UnityPlayerActivity activity = GameTestSupport.start().get();
        String[] camera = {"android.permission.CAMERA"};

        // Both results use request code 1, and the helper reflects whichever result arrived last:
        // denied first, then granted.
        activity.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(PermissionHelper.getInstance().checkPermissionsGranted(1));
        activity.onRequestPermissionsResult(1, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(PermissionHelper.getInstance().checkPermissionsGranted(1));
    }
}
