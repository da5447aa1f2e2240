// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

/** Told the end of a device call: success with the answer's JSON text, or failure with an AError. */
public interface IPanelCallback {
    void onComplete(boolean success, Object result);
}
