// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.api;

import java.util.HashMap;
import java.util.Map;

/** The devices known on the LAN, by device id (productKey + deviceName). */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private final Map<String, DeviceBasicData> devices = new HashMap<>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized DeviceBasicData getDeviceBasicData(String deviceId) {
        return devices.get(deviceId);
    }

    public synchronized void addDeviceBasicData(String deviceId, DeviceBasicData data) {
        devices.put(deviceId, data);
    }
}
