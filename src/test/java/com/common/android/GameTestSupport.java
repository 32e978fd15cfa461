package com.common.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.android.ads.AdsManager;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.NativeAds;
import com.common.android.ads.NativeBannerAds;
import com.common.android.ads.RewardedAds;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does. The SDK keeps its singletons in static fields, which outlive a
 * test in Robolectric's shared class loader, so each start first clears what an earlier test left.
 */
public final class GameTestSupport {

    public static ActivityController<UnityPlayerActivity> start() {
        resetSingletons();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** Runs what was posted to the main thread, up to now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the Unity stand-in received, as "object method text". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage ")) {
                messages.add(item.msg.substring("UnitySendMessage ".length()));
            }
        }
        return messages;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void resetSingletons() {
        try {
            for (Class<?> c : new Class<?>[] {MkBannerAdmob.class, MkInterstitialAdmob.class, MkRewardedAdcolony.class}) {
                Object ad = field(c, "instance").get(null);
                if (ad != null) {
                    c.getMethod("cancelReloadTimer").invoke(ad);
                }
                field(c, "instance").set(null, null);
            }
            for (Class<?> c : new Class<?>[] {AdsManager.class, BannerAds.class, InterstitialAds.class, NativeAds.class,
                    NativeBannerAds.class, InternalInterfaceManager.class, SystemFunction.class, AnalyticsCenter.class,
                    MoreGames.class, PermissionHelper.class}) {
                field(c, "instance").set(null, null);
            }
            field(RewardedAds.class, "_instance").set(null, null);
            field(BaseInterstitial.class, "isAdsShowing").set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
