package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): one SurfaceView in
 * a FrameLayout. Each message to Unity and each call from the activity is written to the log.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        addView(new SurfaceView(activity));
    }

    /**
     * Nothing reaches a game object here, unlike Unity, which calls the named method on the named
     * GameObject with the message.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, "UnitySendMessage " + obj + " " + method + " " + msg);
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig.orientation);
    }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
