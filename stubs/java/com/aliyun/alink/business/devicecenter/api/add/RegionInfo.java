// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/** Where the device connects after provisioning: a full MQTT address, or a short region id (-1: none). */
public class RegionInfo {
    public String mqttUrl;
    public int shortRegionId = -1;
}
