/*
 * Checks retry and pause behaviour on three ad platform classes through their open test fields:
 * the banner's mTimer and each platform's mReloadInterval. Every failure test changes a unit ID in
 * the manifest meta-data through setMetaData, lowers mReloadInterval to 10 before the first load,
 * then idles until the same failure has been recorded twice, since a second identical failure is
 * the proof of a retry. Banner and rewarded failures are read from unityMessages(); the rect
 * reports to its own AdEvents listener.
 */
package com.common.android.ads.platform;

import static com.common.android.GameTestSupport.idleUntil;
import static com.common.android.GameTestSupport.setMetaData;
import static com.common.android.GameTestSupport.unityMessages;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.common.android.GameTestSupport;
import com.common.android.ads.AdsManager;
import com.common.android.ads.platform.adcolony.MkRewardedAdcolony;
import com.common.android.ads.platform.admob.MkBannerAdmob;
import com.common.android.ads.platform.dfp.MkRectDfp;
import com.zalrazo.android_petsvetdoctor.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * A failed load is reported and tried again after the reload interval, shortened here; a banner's
 * refresh waits while its activity is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReloadTest {

    @Test
    public void bannerRefreshStopsWhileItsActivityIsPaused() {
        ActivityController<UnityPlayerActivity> controller = GameTestSupport.start();
        MkBannerAdmob banner = MkBannerAdmob.getInstance(controller.get());
        AdsManager.getInstance(controller.get()).preloadAll();
        GameTestSupport.idle();
        // Once the banner has loaded, its refresh timer is running.
        assertNotNull(banner.mTimer);

        controller.pause();
        // Pausing the activity drops the timer, and resuming creates a new one.
        assertNull(banner.mTimer);
        controller.resume();
        assertNotNull(banner.mTimer);
    }

    @Test
    public void bannerFailureIsReportedAndRetried() {
        // An empty unit ID fails with NETWORK_NO_FILL and a missing one with
        // NETWORK_INVALID_STATE; both must be retried.
        for (String unitId : new String[] {"", null}) {
            setMetaData("Phone Banner", unitId);
            // A new activity is started on each pass after the meta-data change.
            UnityPlayerActivity activity = GameTestSupport.start().get();
            AdsManager.getInstance(activity).setGameObjName("AdsObj");
            // The short interval is set before preloadAll so the first retry is scheduled with it.
            MkBannerAdmob.getInstance(activity).mReloadInterval = 10;

            AdsManager.getInstance(activity).preloadAll();

            final String failed = "AdsObj OnAdsFailed {\"ad_type\":\"1\",\"error_msg\":\""
                    + (unitId == null ? "NETWORK_INVALID_STATE" : "NETWORK_NO_FILL") + "\"}";
            idleUntil(() -> frequency(unityMessages(), failed) >= 2);
        }
    }

    @Test
    public void unfilledRewardedIsReportedAndRetried() {
        // With no rewarded zone in the meta-data the failure is reported as UNSPECIFIED.
        setMetaData("Phone_Rewarded_Zoneid", null);
        UnityPlayerActivity activity = GameTestSupport.start().get();
        AdsManager.getInstance(activity).setGameObjName("AdsObj");
        MkRewardedAdcolony.getInstance(activity).mReloadInterval = 10;

        AdsManager.getInstance(activity).preloadAll();

        final String failed = "AdsObj OnAdsFailed {\"ad_type\":\"16\",\"error_msg\":\"UNSPECIFIED\"}";
        idleUntil(() -> frequency(unityMessages(), failed) >= 2);
    }

    @Test
    public void rectFailureIsReportedAndRetried() {
        UnityPlayerActivity activity = GameTestSupport.start().get();
        // One activity serves both passes; a new MkRectDfp is built after each meta-data change.
        for (String unitId : new String[] {"", null}) {
            setMetaData("Phone Rect", unitId);
            MkRectDfp rect = new MkRectDfp(activity);
            final GameTestSupport.AdEvents listener = new GameTestSupport.AdEvents();
            rect.setAdsListener(listener);
            rect.mReloadInterval = 10;

            rect.preload();

            idleUntil(() -> listener.events.size() >= 2);
            String failed = "failed AdTypeRectAds " + (unitId == null ? "NETWORK_INVALID_STATE" : "NETWORK_NO_FILL");
            // The first two events must be the same failure, the initial load and its retry.
            assertEquals(Arrays.asList(failed, failed), listener.events.subList(0, 2));
            // Each rect is torn down before the next pass starts.
            rect.destory();
        }
    }
}
