package com.zalrazo.android_petsvetdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.common.android.GameTestSupport;
import com.common.android.ads.BannerAds;
import com.common.android.ads.InterstitialAds;
import com.common.android.ads.RewardedAds;
import com.common.android.ads.platform.admob.MkBannerAdmob;
import com.common.android.system.SystemFunction;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void startsTheGame() {
        UnityPlayerActivity activity = GameTestSupport.start().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
        assertNotNull(BannerAds.getInstance());
        assertNotNull(InterstitialAds.getInstance());
        assertNotNull(RewardedAds.getInstance());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                MkBannerAdmob.getInstance(activity).getAdViewLayoutParams().gravity);
        assertTrue(GameTestSupport.logs("AnalyticsCenter").get(0).startsWith("session started"));
        assertTrue(GameTestSupport.logs("SSCIAPHelper").get(0).contains("failure"));
        assertNotNull(SystemFunction.getInstance());
    }
}
