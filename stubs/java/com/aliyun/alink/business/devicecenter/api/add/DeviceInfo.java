// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/** A device to provision, or one that was provisioned or found on the LAN. */
public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String productId;
    public String id;
    /** How the Wi-Fi settings reach the device, e.g. "ForceAliLinkTypeBroadcast". */
    public String linkType;

    @Override
    public String toString() {
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", linkType=" + linkType + "}";
    }
}
