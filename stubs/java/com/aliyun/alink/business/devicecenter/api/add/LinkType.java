// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/** How a device gets its Wi-Fi settings. */
public enum LinkType {
    ALI_BROADCAST, ALI_SOFT_AP, ALI_PHONE_AP, ALI_BLE, ALI_ZERO_AP, ALI_DEFAULT
}
