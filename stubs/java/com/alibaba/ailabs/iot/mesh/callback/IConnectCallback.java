// Stand-in for the unserved AliGenie IoT (BLE mesh) library: only the members this app calls.
package com.alibaba.ailabs.iot.mesh.callback;

import android.bluetooth.BluetoothDevice;

/** Told how a BLE connection to a mesh device goes. */
public interface IConnectCallback {
    void onConnected(BluetoothDevice device);

    void onReady(BluetoothDevice device);

    void onFailure(BluetoothDevice device, int code, String message);
}
