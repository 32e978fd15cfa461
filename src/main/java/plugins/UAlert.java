/*
 * Shows a native alert dialog for Unity and reports the pressed button back to a Unity GameObject.
 * It does this through UnitySendMessage to OnAlertCallBack, with "0" for the first button and "1"
 * for the second. The GameObject name lives in a static field that is read only when a button is
 * clicked. setUAlertGameObjectName must therefore have been called by then. The second button
 * appears only when btn2 is non-empty.
 */
package plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

public class UAlert {

    /**
     * OnAlert之后消息回传给Unity的GameObject
     */
    private static String _gameObjectName;

    /**
     * 打开消息框，并且注册监听事件OnAlertCallBack
     *
     * @param title   标题
     * @param message 消息内容
     * @param btn1    对话框确定按钮
     * @param btn2    对话框取消按钮（可选参数）
     */
    public static void openAlert(final String title, final String message, final String btn1, final String btn2) {
        // Dialog work runs on the UI thread, because openAlert may be called from Unity's thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
                builder.setMessage(message);
                builder.setTitle(title);
                // Taps outside the dialog do not close it, so it ends only through its buttons.
                builder.setCancelable(false);
                builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is read at click time, so the most recently set GameObject gets
                        // the reply.
                        UnityPlayer.UnitySendMessage(_gameObjectName, "OnAlertCallBack", "0");
                        dialog.dismiss();
                    }
                });

                // A null or empty btn2 gives a one-button dialog.
                if (btn2 != null && !btn2.isEmpty()) {
                    builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnityPlayer.UnitySendMessage(_gameObjectName, "OnAlertCallBack", "1");
                            dialog.dismiss();
                        }
                    });
                }

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key; other keys pass on to the dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK)//如果返回值是true，则按返回键屏蔽有效
                        {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * 添加回调的GameObject游戏对象名称
     *
     * @param gameObjectName 为Unity中你创建的游戏对象
     */
    public static void setUAlertGameObjectName(String gameObjectName) {
        // One static name is shared by every dialog, including dialogs already open.
        _gameObjectName = gameObjectName;
    }
}
