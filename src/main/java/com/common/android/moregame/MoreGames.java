/*
 * Shows the server's more-games page in a dialog. A lazily created singleton keeps the first
 * Context it is given. show posts to that Activity's UI thread, opens the page through
 * SystemFunction.showServerPage, attaches the dismiss listener and can play a bounce. The stored
 * Context must be an Activity, because show casts it.
 */
package com.common.android.moregame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

import com.common.android.moregame.moregameanimation.MoreGameAnimation;
import com.common.android.system.SystemFunction;

/**
 * 更多游戏：在对话框中显示服务器上的更多游戏页面
 */
public class MoreGames {
    private static MoreGames instance = null;

    private final Context context;

    private MoreGames(Context context) {
        this.context = context;
    }

    public static MoreGames getInstance(Context context) {
        // The check isn't synchronized. Later calls ignore their context argument and get the
        // instance built with the first one.
        if (instance == null) {
            instance = new MoreGames(context);
        }
        return instance;
    }

    /**
     * @param animation {@link MoreGameAnimation}的ordinal
     * @param listener 页面关闭时回调，可以为null
     */
    public void show(final int animation, final DialogInterface.OnDismissListener listener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = SystemFunction.showServerPage(context, "moregames");
                dialog.setOnDismissListener(listener);
                // Any value other than the bounce ordinal shows the dialog with no animation.
                if (animation == MoreGameAnimation.MGAT_BOUNCE.ordinal()) {
                    // Scales the dialog content from zero to full size around its centre over 600
                    // ms, with a bounce at the end.
                    ScaleAnimation bounce = new ScaleAnimation(0f, 1f, 0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    bounce.setDuration(600);
                    bounce.setInterpolator(new BounceInterpolator());
                    dialog.findViewById(android.R.id.content).startAnimation(bounce);
                }
            }
        });
    }
}
