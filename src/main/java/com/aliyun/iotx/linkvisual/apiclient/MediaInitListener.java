/*
 * Supplies authorisation text on request through its single method.
 */
package com.aliyun.iotx.linkvisual.apiclient;

public interface MediaInitListener {
    String getAuthInfo();
}
