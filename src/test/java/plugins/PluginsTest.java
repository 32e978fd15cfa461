/*
 * Robolectric tests that drive the game's native plugins from their static entry points: saving
 * and sharing a screenshot, native alert dialogs answering Unity, and the app-promotion request
 * sent to a configured server. Each test starts the game activity through GameTestSupport, calls a
 * plugin, runs pending main-looper work with idle(), then checks what Android recorded
 * (broadcasts, started activities, dialogs), what reached Unity, or what a local HTTP server
 * received.
 */
package plugins;

import static com.common.android.GameTestSupport.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.common.android.GameTestSupport;
import com.common.android.utils.AppPromotionUtil;
import com.sun.net.httpserver.HttpServer;
import com.zalrazo.android_petsvetdoctor.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    @Test
    public void screenShotIsSavedAnnouncedAndShared() {
        UnityPlayerActivity activity = GameTestSupport.start().get();
        // Sharing before any screenshot exists must start no activity, so share has nothing to
        // send until saveImage has stored a file.
        ScreenShot.share();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG gives saveImage real image bytes, yet the file is still expected under a .jpg
        // name.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ScreenShot.saveImage(png.toByteArray(), png.size());
        // idle() runs work left on the main looper so that the scan broadcast and the alert exist
        // before they are checked.
        GameTestSupport.idle();

        // The first broadcast is the media-scanner request, and its data URI holds the saved
        // file's path, which the asserts use to locate the file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        File saved = new File(scan.getData().getPath());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(activity.getFilesDir(), saved.getParentFile());
        assertTrue(saved.getName().matches("screenshot\\d+\\.jpg") && saved.length() > 0);
        assertEquals("Your image has been saved!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With invalid image data no longer allowed, the three arbitrary bytes below fail to
        // decode, and the count shows that no second screenshot file was written.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ScreenShot.saveImage(new byte[] {1, 2, 3}, 3);
        assertEquals(1, activity.getFilesDir().list((dir, name) -> name.startsWith("screenshot")).length);

        // After a successful save, share has a file to send, and its stream extra must be the very
        // URI the scanner was given.
        ScreenShot.share();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(scan.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void alertButtonsAnswerTheGameObject() {
        GameTestSupport.start();
        // Answers go to this game object, so it is set before any alert opens; the expected
        // messages below start with its name.
        UAlert.setUAlertGameObjectName("Dialogs");

        UAlert.openAlert("Quit", "Leave the party?", "Yes", "No");
        GameTestSupport.idle();
        AlertDialog twoButtons = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(twoButtons).isCancelable());
        // The negative button of a two-button alert is reported as 1 in the messages checked at
        // the end.
        twoButtons.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // An empty negative label gives a one-button alert whose negative button is hidden (GONE)
        // rather than removed, and its positive click reports 0.
        UAlert.openAlert("Saved", "Done", "OK", "");
        GameTestSupport.idle();
        AlertDialog oneButton = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, oneButton.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        oneButton.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();

        // Order matters here: the first alert's negative answer comes before the second alert's
        // positive answer.
        assertEquals(Arrays.asList("Dialogs OnAlertCallBack 1", "Dialogs OnAlertCallBack 0"), unityMessages());
    }

    @Test
    public void appPromotionCallsTheServerWithAndWithoutAnId() throws Exception {
        // Requests pass from the server thread to the test through this queue, and each poll waits
        // at most 10 seconds, so a missing request fails the test instead of hanging it.
        final BlockingQueue<URI> requests = new LinkedBlockingQueue<URI>();
        // Port 0 lets the OS pick a free port, and the metadata URL uses the port that was
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI());
            // Status 200 with length -1 sends an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            GameTestSupport.setMetaData("ServerBaseUrl", "http://localhost:" + server.getAddress().getPort());
            UnityPlayerActivity activity = GameTestSupport.start().get();
            String query = "bundleID=net.beautysalongames.pool_party_drama&platform=32";

            // With no ANDROID_ID set yet, the path has no id segment; the second call shows the id
            // inserted after the language.
            AppPromotionUtil.callAppPromotionInterface(activity, 32);
            URI withoutId = requests.poll(10, TimeUnit.SECONDS);
            assertEquals("/f/pool_party_drama/en/?" + query, withoutId.toString());

            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
            AppPromotionUtil.callAppPromotionInterface(activity, 32);
            URI withId = requests.poll(10, TimeUnit.SECONDS);
            assertEquals("/f/pool_party_drama/en/device42/?" + query, withId.toString());
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above fails.
            server.stop(0);
        }
    }
}
