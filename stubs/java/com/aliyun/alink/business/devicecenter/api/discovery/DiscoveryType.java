// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.discovery;

/** What LocalDeviceMgr looks for. */
public enum DiscoveryType {
    /** Devices on the phone's LAN that are online (provisioned). */
    LOCAL_ONLINE_DEVICE
}
