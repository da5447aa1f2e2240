/*
 * Callback contract through which one BLE connection reports back: connection and disconnection
 * progress, service discovery, incoming characteristic data, write results, RSSI reads and MTU
 * negotiation each arrive on their own method, mostly with the BluetoothGatt and BluetoothDevice
 * involved.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

//蓝牙连接、收发数据监听
// BLEManager calls these from the Bluetooth binder threads, not from the main thread.
public interface OnBleConnectListener {
    void onConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice);

    void onConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    /**
     * Failures carry a text reason next to the status code.
     */
    void onConnectFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, String exception, int status);

    void onDisConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice);

    void onDisConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    // 发现服务且找到读写特征值
    void onServiceDiscoverySucceed(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    void onServiceDiscoveryFailed(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, String failMsg);

    void onReceiveMessage(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic, byte[] msg);

    /**
     * Unlike the other data callbacks, receive errors pass only a message, with no gatt or device.
     */
    void onReceiveError(String errorMsg);

    void onWriteSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] msg);

    void onWriteFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] msg, String errorMsg);

    void onReadRssi(BluetoothGatt bluetoothGatt, int rssi, int status);

    /**
     * On success the MTU result is given both as text and as the new size.
     */
    void onMTUSetSuccess(String successMTU, int newMtu);

    void onMTUSetFailure(String failMTU);
}
