// Stand-in for the unserved AliGenie IoT (BLE mesh) library: only the members this app calls.
package com.alibaba.ailabs.iot.mesh.bean;

import android.bluetooth.BluetoothDevice;

/** A BLE device found by a mesh scan, with its signal strength and advertising data. */
public class ExtendedBluetoothDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public ExtendedBluetoothDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() { return device; }
    public int getRssi() { return rssi; }
    public byte[] getScanRecord() { return scanRecord; }
}
