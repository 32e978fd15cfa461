/*
 * One call per message: the target GameObject name, the method name and one string argument.
 */
package com.common.android.listener;

/**
 * 向Unity的GameObject发送消息
 */
public interface InternalUnityMsgListener {
    void sendMessage(String gameObjectName, String funcName, String str);
}
