/*
 * Exercises AdsManager for banner, interstitial and rewarded ads on a test activity, checking
 * where views are placed, which ad unit IDs are chosen and which messages reach Unity. startAds
 * fetches the shared manager for an activity and names the game object "AdsObj", so every expected
 * message starts with that name, then the event, then a JSON body whose ad_type is 1 for the
 * banner, 4 for the interstitial and 16 for the rewarded ad. Loading and showing complete on the
 * main looper, so each test runs idle() or idleFor before asserting.
 */
package com.common.android.ads;

import static com.common.android.GameTestSupport.idle;
import static com.common.android.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.common.android.GameTestSupport;
import com.zalrazo.android_petsvetdoctor.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /**
     * The JSON body carried by every banner event.
     */
    private static final String BANNER = "{\"ad_type\":\"1\"}";

    /**
     * Every expected message in this class relies on the "AdsObj" name set here.
     */
    private AdsManager startAds(UnityPlayerActivity activity) {
        AdsManager ads = AdsManager.getInstance(activity);
        ads.setGameObjName("AdsObj");
        return ads;
    }

    @Test
    public void bannerShowsAtItsPositionAndIsRemoved() {
        UnityPlayerActivity activity = GameTestSupport.start().get();
        AdsManager ads = startAds(activity);

        // kLayoutTopLeft becomes LEFT|TOP gravity on the panel's FrameLayout params.
        ads.setBannerPosition(AdsManager.AD_BANNER, BannerAds.LAYOUT_TYPE.kLayoutTopLeft);
        ads.setRefreshInterval(AdsManager.AD_BANNER, 30000);
        // Preloading first is what lets showAd return true for the banner.
        ads.preloadAll();
        assertTrue(ads.showAd(AdsManager.AD_BANNER));
        idle();

        View panel = BannerAds.getInstance().getAdView();
        // The banner panel is added directly to the activity's content frame.
        assertSame(activity.findViewById(android.R.id.content), panel.getParent());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(Gravity.LEFT | Gravity.TOP, ((android.widget.FrameLayout.LayoutParams) panel.getLayoutParams()).gravity);
        assertEquals(30000, BannerAds.getInstance().getRefreshInterval());
        // The default qualifiers describe a phone, so the phone unit is chosen; the xlarge test
        // below gets the pad units.
        assertEquals("PHONE_BANNER_AD_UNIT", ads.getAdid(AdsManager.AD_BANNER));
        assertTrue(ads.getAdBannerHeight(AdsManager.AD_BANNER) > 0);
        assertTrue(ads.getAdBannerWidth(AdsManager.AD_BANNER) > 0);

        ads.removeAd(AdsManager.AD_BANNER);
        idle();

        // Removing the ad detaches the panel; over the banner's life the loaded, expanded and
        // collapsed events all reach Unity.
        assertNull(panel.getParent());
        assertTrue(unityMessages().containsAll(Arrays.asList("AdsObj OnAdsLoaded " + BANNER,
                "AdsObj OnAdsExpanded " + BANNER, "AdsObj OnAdsCollapsed " + BANNER)));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletsTakeThePadAdUnits() {
        AdsManager ads = startAds(GameTestSupport.start().get());

        ads.preloadAll();
        idle();

        assertEquals("PAD_BANNER_AD_UNIT", ads.getAdid(AdsManager.AD_BANNER));
        assertEquals("PAD_INTERSTITIAL_AD_UNIT", ads.getAdid(AdsManager.AD_INTERSTITIAL));
    }

    @Test
    public void interstitialShowsOnceLoadedThenLoadsTheNext() {
        AdsManager ads = startAds(GameTestSupport.start().get());
        String interstitial = "{\"ad_type\":\"4\"}";

        // Showing before anything has loaded returns false but starts a load; idling completes it,
        // so the only message so far is OnAdsLoaded.
        assertFalse(ads.showAd(AdsManager.AD_INTERSTITIAL));
        idle();
        assertEquals(Arrays.asList("AdsObj OnAdsLoaded " + interstitial), unityMessages());

        assertTrue(ads.showAd(AdsManager.AD_INTERSTITIAL));
        idle();
        assertTrue(ads.showAd(AdsManager.AD_INTERSTITIAL));
        // Closing the ad is delayed, so 300 ms of fake time must pass before OnAdsCollapsed
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The order shows the next interstitial loading right after the first one expands, and the
        // collapse only at the end.
        assertEquals(Arrays.asList("AdsObj OnAdsLoaded " + interstitial, "AdsObj OnAdsExpanded " + interstitial,
                "AdsObj OnAdsLoaded " + interstitial, "AdsObj OnAdsCollapsed " + interstitial), unityMessages());
        assertEquals("PHONE_INTERSTITIAL_AD_UNIT", ads.getAdid(AdsManager.AD_INTERSTITIAL));
    }

    @Test
    public void rewardedVideoRewardsUnityThenRequestsTheNext() {
        AdsManager ads = startAds(GameTestSupport.start().get());
        String rewarded = "{\"ad_type\":\"16\"}";

        assertFalse(ads.showAd(AdsManager.AD_REWARDED));
        idle();
        assertTrue(ads.showAd(AdsManager.AD_REWARDED));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // OnRewarded, with amount 1 and isskipped 0, lands between expand and collapse, and a
        // fresh load follows the collapse.
        assertEquals(Arrays.asList("AdsObj OnAdsLoaded " + rewarded, "AdsObj OnAdsExpanded " + rewarded,
                "AdsObj OnRewarded {\"item_name\":\"PHONE_REWARDED_ZONE\",\"amount\":\"1\",\"isskipped\":\"0\"}",
                "AdsObj OnAdsCollapsed " + rewarded, "AdsObj OnAdsLoaded " + rewarded), unityMessages());
        // For the rewarded format getAdid returns an empty string, unlike the banner and
        // interstitial units.
        assertEquals("", ads.getAdid(AdsManager.AD_REWARDED));
    }

    @Test
    public void expiredRewardedVideoIsRequestedAgainBeforeItShows() {
        AdsManager ads = startAds(GameTestSupport.start().get());
        String loaded = "AdsObj OnAdsLoaded {\"ad_type\":\"16\"}";

        ads.preloadAll();
        idle();
        // Advancing 61 minutes past a preloaded rewarded ad yields a second OnAdsLoaded, so the
        // stale ad is requested again before showAd uses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(2, java.util.Collections.frequency(unityMessages(), loaded));

        assertTrue(ads.showAd(AdsManager.AD_REWARDED));
        idle();
        assertTrue(unityMessages().contains("AdsObj OnAdsExpanded {\"ad_type\":\"16\"}"));
    }

    @Test
    public void bannerMovesToTheRegisteredActivityThatResumes() {
        UnityPlayerActivity first = GameTestSupport.start().get();
        AdsManager ads = startAds(first);
        ads.showAd(AdsManager.AD_BANNER);
        ads.preloadAll();
        idle();

        // Building and resuming a second activity moves the banner panel into that activity's
        // content frame.
        UnityPlayerActivity second = org.robolectric.Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        assertSame(second.findViewById(android.R.id.content), BannerAds.getInstance().getAdView().getParent());
    }

    @Test
    public void destoryTakesTheBannerDown() {
        UnityPlayerActivity activity = GameTestSupport.start().get();
        AdsManager ads = startAds(activity);
        ads.preloadAll();
        ads.showAd(AdsManager.AD_BANNER);
        idle();
        BannerAds banner = BannerAds.getInstance();
        View panel = banner.getAdView();

        // destory, spelled as in the API, detaches the panel, clears both banner singletons and
        // unregisters the banner's lifecycle callback.
        ads.destory();
        idle();

        assertNull(panel.getParent());
        assertNull(NativeBannerAds.getInstance());
        assertNull(BannerAds.getInstance());
        assertFalse(GameTestSupport.lifecycleCallbacks().contains(banner));
    }
}
