// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

/**
 * Told what a device reports: method ends with "properties" (value {"items":{..}}), "events"
 * (value {"identifier":..,"value":{..}}) or "status".
 */
public interface IPanelEventCallback {
    void onNotify(String iotId, String method, Object value);
}
