/*
 * Tests the rectangle and native ad wrappers directly, without AdsManager, recording their
 * callbacks as short strings in a GameTestSupport.AdEvents listener. RectAds starts loading when
 * it is built and hands its view to the caller, who attaches it; remove() and onDestroy() detach
 * it, and the platform rect's lifecycle callback follows the activity's pause and resume.
 * NativeAds inflates the layout described by BINDER, fills it from the loaded ad and reports
 * request, load and impression analytics when the same listener is also set for analytics.
 */
package com.common.android.ads;

import static com.common.android.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.GameTestSupport;
import com.common.android.ads.platform.BaseRect;
import com.google.android.gms.ads.AdView;
import com.zalrazo.android_petsvetdoctor.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RectAndNativeAdsTest {

    /**
     * Binds to a stock framework layout so no layout of its own is needed; only the text1 and icon
     * views are checked below.
     */
    private static final NativeViewBinder BINDER = new NativeViewBinder(android.R.layout.activity_list_item,
            android.R.id.text1, 0, 0, android.R.id.icon, 0);

    @Test
    public void rectLoadsAndTheCallerPlacesRemovesAndDestroysIt() {
        ActivityController<UnityPlayerActivity> controller = GameTestSupport.start();
        UnityPlayerActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        RectAds rect = new RectAds(activity);
        final GameTestSupport.AdEvents listener = new GameTestSupport.AdEvents();
        rect.setAdsListener(listener);
        // The load finishes on the main looper, so the "loaded" event appears only after idling.
        idle();

        assertEquals(Collections.singletonList("loaded AdTypeRectAds"), listener.events);
        View view = rect.getAdView();
        // The class must be exactly AdView, not a subclass.
        assertEquals(AdView.class, view.getClass());
        content.addView(view);
        // remove() only detaches the view; getAdView keeps returning it until onDestroy.
        rect.remove();
        assertNull(view.getParent());

        // The platform rect is reached through its mRect field so the pause and resume callbacks
        // can be recorded in the same event list.
        rect.mRect.setBannerViewLifecycleCallback(new BaseRect.BannerViewLifecycleCallback() {
            @Override
            public void onBannerViewPause(Activity activity) {
                listener.events.add("pause");
            }

            @Override
            public void onBannerViewResume(Activity activity) {
                listener.events.add("resume");
            }

            @Override
            public void onBannerViewDestory(Activity activity) {
            }
        });
        // Pausing and then resuming the activity appends "pause" and "resume" in that order after
        // the load event.
        controller.pause().resume();
        assertEquals(Arrays.asList("loaded AdTypeRectAds", "pause", "resume"), listener.events);

        content.addView(view);
        rect.onDestroy();
        assertNull(view.getParent());
        // onDestroy both detaches the view and drops it, and removes the rect from the registered
        // lifecycle callbacks.
        assertNull(rect.getAdView());
        assertFalse(GameTestSupport.lifecycleCallbacks().contains(rect));
    }

    @Test
    public void nativeAdFillsTheBoundLayoutAndReportsItsAnalytics() {
        NativeAds ads = NativeAds.getInstace(GameTestSupport.start().get());
        ads.layoutInflatorFormViewBinder(BINDER);
        GameTestSupport.AdEvents listener = new GameTestSupport.AdEvents();
        ads.setAdsListener(listener);
        ads.setAdsAnalyticsListener(listener);

        // No view exists until an ad has loaded.
        assertNull(ads.getAdView());
        ads.loadAds();
        idle();
        // show() runs after idling so the loaded ad is already there to fill the layout.
        ads.show();

        View view = ads.getAdView();
        assertEquals(View.VISIBLE, view.getVisibility());
        // The title text is "Ad " plus the native placement ID read from the manifest meta-data.
        assertEquals("Ad PHONE_NATIVE_PLACEMENT", ((TextView) view.findViewById(android.R.id.text1)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(android.R.id.icon)).getDrawable());
        // Because the listener is both the ads and the analytics listener, the two kinds of events
        // interleave in this exact order.
        assertEquals(Arrays.asList("request native", "loaded AdTypeNativeAds", "load native", "impression native"),
                listener.events);

        ads.destory();
        assertNull(ads.getAdView());
    }

    @Test
    public void nativeAdWithoutPlacementFails() {
        // Removing the native placement from the meta-data before start-up makes the load fail
        // with NETWORK_NO_FILL and leaves no view; no analytics listener is set, so the failure is
        // the only event.
        GameTestSupport.setMetaData("MoPub_phone_native", null);
        NativeAds ads = NativeAds.getInstace(GameTestSupport.start().get());
        ads.layoutInflatorFormViewBinder(BINDER);
        GameTestSupport.AdEvents listener = new GameTestSupport.AdEvents();
        ads.setAdsListener(listener);

        ads.loadAds();
        idle();
        ads.show();

        assertEquals(Collections.singletonList("failed AdTypeNativeAds NETWORK_NO_FILL"), listener.events);
        assertNull(ads.getAdView());
    }
}
