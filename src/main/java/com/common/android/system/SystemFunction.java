/*
 * Helper behind the native calls. setup stores a new instance for the given Activity, replacing
 * any earlier one. The methods use that Activity for toasts, dialogs, connectivity, assets,
 * shares, the rate-us flow and opening URLs. UI work is posted to its UI thread, while asset
 * copying and starting intents run on the caller's thread. Shares start a chooser for result with
 * REQUEST_CODE_SHARE. The rated flag lives in the system_function preferences file.
 */
package com.common.android.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.common.android.ads.tools.AdsTools;
import com.common.android.analyticscenter.AnalyticsCenter;
import com.common.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统功能：提示、对话框、网络、分享、评分、市场与网页，由LaunchActivity创建
 */
public class SystemFunction {
    private static final String TAG = "SystemFunction";
    /**
     * 分享与邮件的requestCode，InternalInterfaceManager.handleActivityResult据此回调
     */
    public static final int REQUEST_CODE_SHARE = 161;
    private static final String PREFS_NAME = "system_function";
    private static final String KEY_RATED = "is_rated";

    private static SystemFunction instance = null;

    private final Activity activity;
    /**
     * Defaults to true, so rateUs shows its dialog unless setNeedRateUsDlg(false) was called
     * first.
     */
    private boolean needRateUsDlg = true;
    /**
     * Holds the last dialog rateUs built so dismissRateUs can close it. Each rateUs call that
     * shows a dialog replaces it.
     */
    private AlertDialog rateUsDialog;

    private SystemFunction(Activity activity) {
        this.activity = activity;
    }

    public static void setup(Activity activity) {
        instance = new SystemFunction(activity);
    }

    /**
     * @return setup之前为null
     */
    public static SystemFunction getInstance() {
        return instance;
    }

    public void setNeedRateUsDlg(boolean need) {
        needRateUsDlg = need;
    }

    /**
     * SD卡已挂载时为SD卡路径，否则为应用内部文件目录
     */
    public String getSdCardPath() {
        // Storage state is checked on every call, so the returned path changes when the card is
        // mounted or removed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return activity.getFilesDir().getAbsolutePath();
    }

    public boolean checkNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false. Only a connected network gives
        // true.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void makeToast(final String str) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public float densityScale() {
        // The display density factor, for example 1.0 at 160 dpi and 2.0 at 320 dpi.
        return activity.getResources().getDisplayMetrics().density;
    }

    public boolean isTablet() {
        return AdsTools.isTablet(activity);
    }

    public void newsBlast() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted because showServerPage creates a WebView and a Dialog, which need the UI
                // thread.
                showServerPage(activity, "newsblast");
            }
        });
    }

    /**
     * 在对话框中显示服务器（meta-data ServerBaseUrl）上的页面
     */
    public static Dialog showServerPage(Context context, String page) {
        WebView webView = new WebView(context);
        // For page moregames the URL is the ServerBaseUrl value, then /moregames/?bundleID= and
        // the package name. A missing meta-data value puts the text null at the front.
        webView.loadUrl(Utils.getMetaData(context, "ServerBaseUrl") + "/" + page + "/?bundleID=" + context.getPackageName());
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        // The dialog is already on screen when it is returned, so callers such as MoreGames attach
        // listeners and animations to a visible dialog.
        dialog.show();
        return dialog;
    }

    public void popAlertDialog(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
            }
        });
    }

    public void sendEmailAndFilePic(String msg, String emailData, String filePath) {
        share(msg, emailData, new File(filePath));
    }

    /**
     * assets中的图片先复制到SD卡，再分享
     */
    public void sendEmailAndAssetPic(String msg, String emailData, String assetPath) {
        // The copy keeps only the asset's file name: img/shot.png becomes shot.png under
        // getSdCardPath(), overwriting any earlier file with that name.
        File file = new File(getSdCardPath(), new File(assetPath).getName());
        try {
            InputStream in = activity.getAssets().open(assetPath);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 or 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // If the copy fails, nothing is shared and the error is only logged.
            Log.e(TAG, "copy asset " + assetPath + " failed", e);
            return;
        }
        share(msg, emailData, file);
    }

    public void sendMailByIntent(String subject, String attachPath) {
        // The subject is also the chooser title, and no body text is set.
        share(subject, null, new File(attachPath));
    }

    private void share(String subject, String text, File picture) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // The picture is attached as a file Uri built from its path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        // REQUEST_CODE_SHARE brings the result back through this activity's onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, subject), REQUEST_CODE_SHARE);
    }

    public void endSession() {
        AnalyticsCenter.getInstace().endSession();
    }

    /**
     * 需要评分对话框时先弹出对话框，否则直接打开本应用的市场页面
     */
    public void rateUs() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read inside the posted runnable, so the flag's value at run time decides whether
                // a dialog appears.
                if (!needRateUsDlg) {
                    rate();
                    return;
                }
                rateUsDialog = new AlertDialog.Builder(activity)
                        .setTitle("Rate us")
                        .setMessage("If you enjoy this game, please take a moment to rate it.")
                        .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rate();
                            }
                        })
                        .setNegativeButton("Later", null)
                        .show();
            }
        });
    }

    private void rate() {
        // The flag is saved before the market page opens, so isRate turns true as soon as the user
        // picks rating, even if no app opens the link.
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply();
        go2MarketDetail(activity.getPackageName());
    }

    public void dismissRateUs() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes only the last dialog rateUs built, and only while it is showing. Calling
                // it with no dialog does nothing.
                if (rateUsDialog != null && rateUsDialog.isShowing()) {
                    rateUsDialog.dismiss();
                }
            }
        });
    }

    public boolean isRate() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // False until rate() has run once. Because it sits in the preferences file, the value
        // persists across launches.
        return prefs.getBoolean(KEY_RATED, false);
    }

    /**
     * @return assets中该目录下的条目数，读取失败时为-1
     */
    public int listAssetFiles(String path) {
        try {
            // Counts the entries directly in that folder, so a folder holding three files gives 3.
            // A listing failure gives -1.
            return activity.getAssets().list(path).length;
        } catch (IOException e) {
            Log.e(TAG, "list assets " + path + " failed", e);
            return -1;
        }
    }

    public void refreshDCIM(String fileName) {
        // Asks the media scanner to index the file so gallery apps can see it.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
    }

    public void go2MarketDetail(String pkgName) {
        openUrl("market://details?id=" + pkgName);
    }

    public void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
