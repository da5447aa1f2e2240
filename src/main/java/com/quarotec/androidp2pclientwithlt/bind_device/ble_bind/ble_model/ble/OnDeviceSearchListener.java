/*
 * Callbacks for a device scan: each found device is reported, and a timeout is reported
 * separately.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble;

import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.BLEDevice;

//蓝牙扫描搜索设备监听
public interface OnDeviceSearchListener {
    void onDeviceFound(BLEDevice tempDev);
    void onDiscoveryOutTime();
}
