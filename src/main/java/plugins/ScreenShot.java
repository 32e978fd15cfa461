/*
 * Turns encoded image bytes from Unity into a JPEG file and asks the media scanner to index it.
 * The file is written to external storage, or to the app's files directory when none is mounted. A
 * confirmation dialog is then shown. share then sends the last saved file to other apps. The
 * static imgPath links the two calls: share does nothing until a save has succeeded. Every step
 * relies on UnityPlayer.currentActivity being set.
 */
package plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ScreenShot {
    //新图片的路径
    private static Uri imgPath = null;

    // 获取系统默认SD卡的路径，SD卡不可用时使用应用内部文件目录
    private static String getSdCardPath() {
        String sdCardRoot = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Falls back to the app's own files directory when external storage is not mounted.
            sdCardRoot = UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
        }

        return sdCardRoot;
    }

    //保存截屏所得图片
    public static void saveFile(Bitmap bm, String filePath) throws IOException {
        // Data that did not decode to an image fails the save before any file is made.
        if (bm == null) {
            throw new IOException("no image to save");
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        try {
            // JPEG at quality 90 of 100, whatever format the bytes were in.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
        } finally {
            // Closes the stream even when compress or flush throws.
            bos.close();
        }

    }

    //保存截屏图片
    public static void saveImage(byte[] imgBuff, int len) {

        // Only the first len bytes of imgBuff are decoded.
        Bitmap myCaptureBitmap = BitmapFactory.decodeByteArray(imgBuff, 0, len);
        try {
            // The current time in milliseconds keeps names distinct, as in screenshot<millis>.jpg.
            String myCaptureFileName = "screenshot" + new Date().getTime() + ".jpg";
            String sdcardPath = getSdCardPath();
            saveFile(myCaptureBitmap, sdcardPath + "/" + myCaptureFileName);
            // Set only after the write succeeds, so a failed save leaves the previous path for
            // share.
            imgPath = Uri.parse("file://" + getSdCardPath() + "/" + myCaptureFileName);
            // Asks the media scanner to add the new file so gallery apps can list it.
            UnityPlayer.currentActivity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgPath));

            // The dialog is built on the UI thread, because this method may be called from Unity's
            // thread.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder b = new AlertDialog.Builder(UnityPlayer.currentActivity);
                    b.setMessage("Your image has been saved!");
                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    b.show();
                }
            });

        } catch (IOException e) {
            // A failed save is only logged: no dialog is shown and imgPath keeps its old value.
            Log.e("screenshot", e.toString());
        }
    }

    //分享最近保存的截图
    public static void share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Without a successful save, no intent is started.
        if (imgPath != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);
            shareIntent.setType("image/*");
            // The SMS body and text extras are sent empty, so only the image is shared.
            shareIntent.putExtra("sms_body", "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");

            UnityPlayer.currentActivity.startActivity(shareIntent);
        }
    }
}
