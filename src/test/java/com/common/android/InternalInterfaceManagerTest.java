/*
 * Drives InternalInterfaceManager through a game activity started under Robolectric and checks
 * what each call visibly does: toasts, dialogs, started intents, broadcasts, asset counts and
 * messages forwarded to Unity. Most tests call start() first, which creates the activity through
 * GameTestSupport and only then fetches the manager for it. Results are read back from Robolectric
 * shadows, not from the manager's own state, and unityMessages() collects what the manager sends
 * to the game. The first test is the exception: it clears SystemFunction's static instance and
 * passes a null activity to show that every call falls back to a default value.
 */
package com.common.android;

import static com.common.android.GameTestSupport.idle;
import static com.common.android.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.animation.BounceInterpolator;
import android.webkit.WebView;

import com.zalrazo.android_petsvetdoctor.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InternalInterfaceManagerTest {

    private UnityPlayerActivity activity;
    private InternalInterfaceManager manager;

    /**
     * The activity is built first so that getInstance receives a running activity rather than
     * null; every test that calls this shares the same pair of fields.
     */
    private void start() {
        activity = GameTestSupport.start().get();
        manager = InternalInterfaceManager.getInstance(activity);
    }

    @Test
    public void everyCallDoesNothingBeforeTheSystemFunctionsExist() {
        GameTestSupport.start();
        // Clearing the static field after start-up leaves the manager with no SystemFunction, so
        // each query below has to return its fallback: a null path, zero density, -1 assets and no
        // network.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.common.android.system.SystemFunction.class, "instance", null);
        manager = InternalInterfaceManager.getInstance(null);

        assertNull(manager.getSdCardPath());
        assertEquals(0, manager.densityScale(), 0);
        // -1 is the failure value here; an existing manager asked about an unknown folder returns
        // 0 instead, as the asset test further down shows.
        assertEquals(-1, manager.listAssetFiles(""));
        assertFalse(manager.checkNetworkAvailable());
    }

    @Test
    public void toastAlertNetworkAndScreen() {
        start();

        manager.makeToast("hello");
        manager.popAlertDialog("careful");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("careful", shadowOf(alert).getMessage().toString());
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        assertTrue(manager.checkNetworkAvailable());
        // Robolectric reports an active network by default, so only removing the active network
        // info makes checkNetworkAvailable return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(manager.checkNetworkAvailable());

        assertEquals(activity.getResources().getDisplayMetrics().density, manager.densityScale(), 0);
        // With the default qualifiers the screen is not large, so isTablet is false; the next test
        // adds the "large" qualifier to flip it.
        assertFalse(manager.isTablet());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensAreTablets() {
        start();
        assertTrue(manager.isTablet());
    }

    @Test
    public void sdCardPathFallsBackToTheFilesFolder() {
        start();
        assertEquals(activity.getFilesDir().getAbsolutePath(), manager.getSdCardPath());
        // External storage starts unmounted under Robolectric, which is why the first assert sees
        // the files folder; mounting it switches the result to the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), manager.getSdCardPath());
    }

    @Test
    public void urlsMarketMediaScanAndAssets() {
        start();

        manager.openUrl("http://localhost/page");
        // getNextStartedActivity removes the intent it returns, so the following check sees only
        // the market intent started by go2MarketDetail.
        assertEquals(Uri.parse("http://localhost/page"), shadowOf(activity).getNextStartedActivity().getData());
        manager.go2MarketDetail("com.example.game");
        assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(activity).getNextStartedActivity().getData());

        manager.refreshDCIM("/sdcard/DCIM/shot.jpg");
        // The media scan is the only broadcast sent in this test, so it is entry 0.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/shot.jpg")), scan.getData());

        // The test assets hold four entries under "images"; a folder that does not exist counts as
        // 0 rather than failing.
        assertEquals(4, manager.listAssetFiles("images"));
        assertEquals(0, manager.listAssetFiles("no-such-folder"));
    }

    /**
     * Each share is expected to open a chooser started for a result with request code 161, and the
     * chooser wraps the real share intent in EXTRA_INTENT. Every call removes one started intent,
     * so calls must follow the share calls in the same order.
     */
    private Intent nextShare() {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(161, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharesStartForResultAndTheResultReachesTheGame() throws Exception {
        start();
        // The game object name prefixes the Unity message sent when the share result arrives.
        manager.setGameObjectName("Share");
        File picture = new File(activity.getFilesDir(), "shot.jpg");
        // An empty file is created so the shared path points at something that exists.
        new FileOutputStream(picture).close();

        manager.sendMailByIntent("Look", picture.getPath());
        Intent mail = nextShare();
        assertEquals("Look", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.fromFile(picture), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        manager.sendEmailAndFilePic("Subject", "Body", picture.getPath());
        Intent filePic = nextShare();
        assertEquals("Body", filePic.getStringExtra(Intent.EXTRA_TEXT));

        // An asset picture is first copied into the files folder under its base name; the non-zero
        // length proves bytes were actually copied, not just a path built.
        manager.sendEmailAndAssetPic("Subject", "Body", "images/clock_font.png");
        Uri copied = nextShare().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(activity.getFilesDir(), "clock_font.png"), new File(copied.getPath()));
        assertTrue(new File(copied.getPath()).length() > 0);

        // One OK result for the chooser yields exactly one message, "Share OnShareSuccessed" with
        // share_type 0.
        shadowOf(activity).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("Share OnShareSuccessed {\"share_type\":\"0\"}"), unityMessages());
    }

    @Test
    public void rateUsGoesStraightToTheStoreWhenNoDialogIsNeeded() {
        start();

        assertFalse(manager.isRated());
        manager.rateUs();

        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        // A fresh activity and a new getInstance still report the app as rated, so the flag
        // outlives the activity that set it.
        assertTrue(InternalInterfaceManager.getInstance(GameTestSupport.start().get()).isRated());
    }

    @Test
    public void rateUsDialogRatesOrIsDismissed() {
        start();
        // With this flag on, rateUs shows an alert first instead of starting the store straight
        // away.
        manager.setNeedRateUsDlg(true);

        manager.rateUs();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing closes the dialog without marking the app rated, so a later rateUs shows the
        // dialog again.
        manager.dissmissRateUs();
        assertFalse(first.isShowing());
        assertFalse(manager.isRated());

        manager.rateUs();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the main looper is idled before checking the
        // flag and the store intent.
        idle();
        assertTrue(manager.isRated());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void endSessionEndsTheAnalyticsSession() {
        start();
        manager.endSession();
        assertTrue(GameTestSupport.logs("AnalyticsCenter").contains("session ended"));
    }

    @Test
    public void newsBlastAndMoreGamesShowTheServersPages() {
        start();

        manager.doNewsBlast();
        Dialog news = ShadowDialog.getLatestDialog();
        // The page URL is pinned exactly: a server base, the page path and the bundleID query.
        assertEquals("http://localhost:8080/newsblast/?bundleID=net.beautysalongames.pool_party_drama",
                shadowOf(webViewOf(news)).getLastLoadedUrl());

        manager.showMoreGame();
        Dialog moreGames = ShadowDialog.getLatestDialog();
        assertTrue(moreGames.isShowing());
        assertEquals("http://localhost:8080/moregames/?bundleID=net.beautysalongames.pool_party_drama",
                shadowOf(webViewOf(moreGames)).getLastLoadedUrl());
        // The content view of the more-games dialog carries an animation using BounceInterpolator;
        // running the looper afterwards leaves the dialog still showing.
        assertTrue(moreGames.findViewById(android.R.id.content).getAnimation().getInterpolator() instanceof BounceInterpolator);
        idle();
        assertTrue(moreGames.isShowing());
        assertEquals("InternalSDK:internal_sdk-android-lib-v1.0.5", InternalInterfaceManager.getVersion());
    }

    /**
     * Assumes the dialog's content frame holds the WebView as its first child; any other layout
     * makes the cast fail.
     */
    private static WebView webViewOf(Dialog dialog) {
        return (WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
