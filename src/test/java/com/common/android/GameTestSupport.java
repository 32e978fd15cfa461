/*
 * Helpers for running the game activity under Robolectric and watching it. start resets the SDK's
 * static singletons through reflection, then creates the activity and runs it through to visible.
 * idle and idleUntil drain the main looper, and the log readers collect what the game wrote
 * through ShadowLog. setMetaData edits the application's meta-data in place, so the game reads the
 * new value the next time it looks. AdEvents can serve as both ad listener and analytics listener
 * and records each callback as a string.
 */
package com.common.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.common.android.ads.AdType;
import com.common.android.ads.AdsErrorCode;
import com.common.android.ads.AdsManager;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.NativeAds;
import com.common.android.ads.NativeBannerAds;
import com.common.android.ads.RewardedAds;
import com.common.android.ads.listener.AdsAnalyticsListener;
import com.common.android.ads.listener.AdsListener;
import com.common.android.ads.platform.BaseInterstitial;
import com.common.android.ads.platform.adcolony.MkRewardedAdcolony;
import com.common.android.ads.platform.admob.MkBannerAdmob;
import com.common.android.ads.platform.admob.MkInterstitialAdmob;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.moregame.MoreGames;
import com.common.android.permission.PermissionHelper;
import com.common.android.system.SystemFunction;
import com.zalrazo.android_petsvetdoctor.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import plugins.ScreenShot;

/**
 * Starts the game as Android does. The SDK keeps its singletons in static fields, which outlive a
 * test in Robolectric's shared class loader, so each start first clears what an earlier test left.
 */
public final class GameTestSupport {

    public static ActivityController<UnityPlayerActivity> start() {
        // Must run first. Building the activity creates the singletons again and would otherwise
        // reuse the ones the last test left.
        resetSingletons();
        // setup() runs create, start, post-create, resume and visible, so onPostCreate's ad
        // analytics wiring has already happened when this returns.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** Runs what was posted to the main thread, up to now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main thread and the reload timers post, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is real time. The condition is checked after each idle, so a condition that
        // already holds returns after one idle without sleeping.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Puts an application meta-data value (null removes it) before the game reads it. */
    public static void setMetaData(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // putString with null keeps the key with a null value. Utils.getMetaData treats that the
        // same as a missing key.
        metaData.putString(key, value);
    }

    /** The messages the Unity stand-in received, as "object method text". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only lines with the UnitySendMessage prefix count, and the prefix is removed:
            // UnitySendMessage Ads onLoaded banner becomes Ads onLoaded banner.
            if (item.msg.startsWith("UnitySendMessage ")) {
                messages.add(item.msg.substring("UnitySendMessage ".length()));
            }
        }
        return messages;
    }

    /** The activity lifecycle callbacks registered on the application. */
    public static List<?> lifecycleCallbacks() {
        try {
            // Read by reflection from the Application's private field. The list returned is that
            // object itself, so later registrations show up in it.
            return (List<?>) field(android.app.Application.class, "mActivityLifecycleCallbacks")
                    .get(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static List<String> logs(String tag) {
        // Collects every message logged under the tag with no prefix filtering, unlike
        // unityMessages.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Records the ad callbacks and analytics an ad reports, as "callback type" and "action label". */
    public static class AdEvents implements AdsListener, AdsAnalyticsListener {
        public final List<String> events = new ArrayList<String>();

        @Override
        public void onAdsLoaded(AdType adType) {
            events.add("loaded " + adType);
        }

        @Override
        public void onAdsFailed(AdType adType, AdsErrorCode errorCode) {
            events.add("failed " + adType + " " + errorCode);
        }

        @Override
        public void onAdsClicked(AdType adType) {
            events.add("clicked " + adType);
        }

        @Override
        public void onAdsExpanded(AdType adType) {
            events.add("expanded " + adType);
        }

        @Override
        public void onAdsCollapsed(AdType adType) {
            events.add("collapsed " + adType);
        }

        @Override
        public void onAdsAnalytics(HashMap<String, Object> hashMap) {
            // Records Action then Label and drops Category: a map with Action load and Label
            // native becomes load native.
            events.add(hashMap.get("Action") + " " + hashMap.get("Label"));
        }
    }

    private static void resetSingletons() {
        try {
            // These ad classes can have reload timers running, so each timer is cancelled before
            // its instance is dropped. A timer left over from an earlier test could otherwise fire
            // into the next one.
            for (Class<?> c : new Class<?>[] {MkBannerAdmob.class, MkInterstitialAdmob.class, MkRewardedAdcolony.class}) {
                Object ad = field(c, "instance").get(null);
                if (ad != null) {
                    c.getMethod("cancelReloadTimer").invoke(ad);
                }
                // Cleared whether or not an instance existed. Every class listed must declare a
                // static field named instance, or the reset fails with an AssertionError.
                field(c, "instance").set(null, null);
            }
            for (Class<?> c : new Class<?>[] {AdsManager.class, BannerAds.class, InterstitialAds.class, NativeAds.class,
                    NativeBannerAds.class, InternalInterfaceManager.class, SystemFunction.class, AnalyticsCenter.class,
                    MoreGames.class, PermissionHelper.class}) {
                field(c, "instance").set(null, null);
            }
            // RewardedAds names its singleton _instance, and BaseInterstitial keeps a static
            // showing flag, so each needs its own reset.
            field(RewardedAds.class, "_instance").set(null, null);
            field(BaseInterstitial.class, "isAdsShowing").set(null, false);
            // The screenshot path is static too. Clearing it stops a test from seeing an image
            // path that an earlier test stored.
            field(ScreenShot.class, "imgPath").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones, so
        // each listed class must declare its own field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
