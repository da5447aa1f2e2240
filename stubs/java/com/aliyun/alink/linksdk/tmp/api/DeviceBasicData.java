// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.api;

/** A device known to the thing model layer: product key, device name, LAN address. */
public class DeviceBasicData {
    private String productKey;
    private String deviceName;
    private String addr;

    public DeviceBasicData(String productKey, String deviceName, String addr) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.addr = addr;
    }

    public String getProductKey() { return productKey; }
    public String getDeviceName() { return deviceName; }
    public String getAddr() { return addr; }
}
