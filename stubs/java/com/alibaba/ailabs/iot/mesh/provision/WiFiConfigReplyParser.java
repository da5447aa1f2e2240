// Stand-in for the unserved AliGenie IoT (BLE mesh) library: only the members this app calls.
package com.alibaba.ailabs.iot.mesh.provision;

/** Reads a device's replies to the Wi-Fi settings it was sent over BLE. */
public class WiFiConfigReplyParser {
    /** Where the device is in joining the Wi-Fi. */
    public enum Status {
        RECEIVED, CONNECTING, CONNECTED, FAILED
    }

    /** Told the replies. */
    public interface ReplyCallback<T> {
        void onStatusChanged(Status status);

        void onConfigResult(int result, int code, String message);

        void onSuccess(T extra);

        void onFailure(int code, String message);
    }
}
