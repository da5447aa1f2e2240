/*
 * Receives log lines as a level byte plus the message text.
 */
package com.aliyun.iotx.linkvisual.media.utils;

public interface ILVLogCallback {
    void onLogCallback(byte level, String msg);
}
