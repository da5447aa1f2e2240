package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by the BLE scan: the platform device and the signal strength it was seen with.
 */
public class BLEDevice {
    private BluetoothDevice bluetoothDevice;
    private int RSSI;
    private String deviceName;

    public BLEDevice(BluetoothDevice bluetoothDevice, int RSSI, String deviceName) {
        this.bluetoothDevice = bluetoothDevice;
        this.RSSI = RSSI;
        this.deviceName = deviceName;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    /**
     * The advertised name; null when the device advertises none.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public String getAddress() {
        return bluetoothDevice == null ? null : bluetoothDevice.getAddress();
    }
}
