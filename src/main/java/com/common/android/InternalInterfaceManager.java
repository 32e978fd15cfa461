/*
 * Gives the game side one entry point to native helpers: most methods forward to SystemFunction's
 * shared instance and fall back to null, false, 0 or -1 when none exists yet, so callers never
 * reach a null instance. It also keeps the Unity messaging state, a listener and a target game
 * object name, and handleActivityResult needs both before it can report a finished share back to
 * the game. The context passed to the first getInstance call is kept for the life of the instance
 * and is used only to open the more-games screen.
 */
package com.common.android;

import android.content.Context;
import android.content.Intent;

import com.common.android.analyticscenter.listener.UnityMessageListener;
import com.common.android.listener.InternalUnityMsgListener;
import com.common.android.moregame.MoreGames;
import com.common.android.moregame.moregameanimation.MoreGameAnimation;
import com.common.android.system.SystemFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalInterfaceManager {
    private static final String TAG = "UnityInternalManager";
    /**
     * Created lazily by getInstance, and then returned for every later call.
     */
    private static InternalInterfaceManager instance = null;
    private  final static String SDK_VERSION = "internal_sdk-android-lib-v1.0.5";
    private UnityMessageListener unityMessageListener;
    private Context context = null;

    /**
     * Stores the same object in both listener fields. The second assignment compiles only because
     * UnityMessageListener is an InternalUnityMsgListener, and it is that internal field that
     * handleActivityResult reads.
     */
    public void setUnityMessageListener(UnityMessageListener unityMessageListener) {
        this.unityMessageListener = unityMessageListener;
        this.internalUnityMsgListener = unityMessageListener;
    }
    public UnityMessageListener getUnityMessageListener() {
        return unityMessageListener;
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument, so the first caller decides which context is kept.
     */
    public static InternalInterfaceManager getInstance(Context context) {
        if (instance == null) {
            instance = new InternalInterfaceManager(context);
        }
        return instance;
    }

    private InternalInterfaceManager(Context context) {
        this.context = context;
    }
    public void setNeedRateUsDlg(boolean need) {
        if (SystemFunction.getInstance() != null)
            SystemFunction.getInstance().setNeedRateUsDlg(need);
    }
    /**
     * Returns null when SystemFunction has no instance yet, so callers must handle a null path.
     */
    public String getSdCardPath() {
        if (SystemFunction.getInstance() != null)
            return SystemFunction.getInstance().getSdCardPath();
        return null;
    }
    public boolean checkNetworkAvailable() {
        if (SystemFunction.getInstance() != null)
            return SystemFunction.getInstance().checkNetworkAvailable();
        return false;
    }

    public void makeToast(String str) {
        if (SystemFunction.getInstance() != null)
            SystemFunction.getInstance().makeToast(str);
    }

    /**
     * Returns 0 rather than a real scale when SystemFunction is not ready, so code that divides by
     * the result must check for it.
     */
    public float densityScale() {
        if (SystemFunction.getInstance() != null)
            return SystemFunction.getInstance().densityScale();
        return 0;
    }
    public boolean isTablet() {
        if (SystemFunction.getInstance() != null)
            return SystemFunction.getInstance().isTablet();
        return false;
    }
    public void doNewsBlast() {
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().newsBlast();
    }
    public String getGameObjectName() {
        return gameObjectName;
    }

    /**
     * Name of the Unity game object that share results are sent to. It stays null until
     * setGameObjectName is called, and while it is null handleActivityResult sends nothing.
     */
    private String gameObjectName;
    public void setGameObjectName(String name) {
        gameObjectName = name;
    }

    public void popAlertDialog(String message) {
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().popAlertDialog(message);
    }

    public void sendEmailAndFilePic(String msg, String emailData, String filePath) {
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().sendEmailAndFilePic(msg, emailData, filePath);
    }

    public void endSession() {
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().endSession();
    }


    public void rateUs() {
        if (SystemFunction.getInstance() != null) {
            SystemFunction.getInstance().rateUs();
        }
    }

    /**
     * Forwards to SystemFunction's dismissRateUs despite the spelling of this method's own name,
     * so callers must use the name as written here.
     */
    public void dissmissRateUs() {

        if (SystemFunction.getInstance() != null) {
            SystemFunction.getInstance().dismissRateUs();
        }
    }

    public boolean isRated() {
        if (SystemFunction.getInstance() != null) {
            return SystemFunction.getInstance().isRate();
        }
        return false;
    }

    public void sendEmailAndAssetPic(String msg, String emailData, String  filePath) {
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().sendEmailAndAssetPic(msg, emailData, filePath);
    }

    public void sendMailByIntent(String subject, String attachPath) {
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().sendMailByIntent(subject, attachPath);
    }

    /**
     * Reacts only to SystemFunction.REQUEST_CODE_SHARE, and only once both a listener and a game
     * object name are set; resultCode and data are not read. For example, with the name set to
     * "Main", it calls OnShareSuccessed on Main with the text {"share_type":"0"}.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SystemFunction.REQUEST_CODE_SHARE && internalUnityMsgListener != null && gameObjectName != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("share_type", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String dataStr = jsonObject.toString();
            internalUnityMsgListener.sendMessage(gameObjectName, "OnShareSuccessed", dataStr);
        }
    }

    private InternalUnityMsgListener internalUnityMsgListener;

    /**
     * Returns SystemFunction's result for the asset path unchanged, or -1 when SystemFunction is
     * not ready.
     */
    public int listAssetFiles(String path) {
        if (SystemFunction.getInstance() != null)
            return SystemFunction.getInstance().listAssetFiles(path);
        return -1;
    }


    /**
     * Static, so it works before any instance exists; it prefixes "InternalSDK:" to the
     * SDK_VERSION constant.
     */
    public static String getVersion() {
        return "InternalSDK:" + SDK_VERSION;
    }

    public void refreshDCIM(String fileName){
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().refreshDCIM(fileName);
    }

    public void go2MarketDetail(String pkgName){
        if(SystemFunction.getInstance() != null)
            SystemFunction.getInstance().go2MarketDetail(pkgName);
    }

    public void openUrl(String url) {
        if (SystemFunction.getInstance() != null) {
            SystemFunction.getInstance().openUrl(url);
        }
    }

    /**
     * Does nothing if the manager was built with a null context or MoreGames returns no instance.
     * Otherwise it shows the screen with the bounce animation, passed as the enum's ordinal int,
     * and null as the second argument.
     */
    public void showMoreGame() {
        if (context != null)
            if (MoreGames.getInstance(context) != null)
                MoreGames.getInstance(context).show(MoreGameAnimation.MGAT_BOUNCE.ordinal(), null);
    }
}
