// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

/** Hears the devices found, each time the LAN is searched. */
public interface IDeviceDiscoveryListener {
    void onDeviceFound(DiscoveryType type, List<DeviceInfo> list);
}
