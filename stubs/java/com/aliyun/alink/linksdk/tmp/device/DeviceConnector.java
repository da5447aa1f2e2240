// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device;

import com.aliyun.alink.linksdk.tmp.connect.ConnectSession;

/** The connection to one device. */
public class DeviceConnector {
    private ConnectSession connectSession;

    public ConnectSession getConnectSession() {
        return connectSession;
    }

    public void setConnectSession(ConnectSession connectSession) {
        this.connectSession = connectSession;
    }
}
