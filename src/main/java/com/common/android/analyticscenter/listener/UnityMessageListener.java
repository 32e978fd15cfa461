/*
 * Repeats the sendMessage signature of InternalUnityMsgListener. LaunchActivity hands one instance
 * of it to both the ad manager and the internal manager.
 */
package com.common.android.analyticscenter.listener;

import com.common.android.listener.InternalUnityMsgListener;

/**
 * 向Unity的GameObject发送消息，广告回调与内部接口的回调都经由它
 */
public interface UnityMessageListener extends InternalUnityMsgListener {
    void sendMessage(String gameObjectName, String funcName, String str);
}
