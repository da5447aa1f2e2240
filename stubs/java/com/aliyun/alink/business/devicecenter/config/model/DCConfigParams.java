// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.config.model;

import com.aliyun.alink.business.devicecenter.api.add.LinkType;

/** The settings of one provisioning: the Wi-Fi to join, how it reaches the device, the protocol version. */
public class DCConfigParams {
    public LinkType linkType;
    public String ssid;
    public String password;
    public String protocolVersion;

    @Override
    public String toString() {
        return "DCConfigParams{ssid=" + ssid + ", protocolVersion=" + protocolVersion + "}";
    }
}
