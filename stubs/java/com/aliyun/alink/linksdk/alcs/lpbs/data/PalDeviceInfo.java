// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.data;

/** A device of the local channel: product key, device name and, when known, its address. */
public class PalDeviceInfo {
    public String productKey;
    public String deviceName;
    public String addr;

    public PalDeviceInfo(String productKey, String deviceName) {
        this(productKey, deviceName, null);
    }

    public PalDeviceInfo(String productKey, String deviceName, String addr) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.addr = addr;
    }
}
