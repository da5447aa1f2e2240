/*
 * Extends StatusCallback with one method delivering a list of scanned ExtendedBluetoothDevice
 * results.
 */
package com.alibaba.ailabs.iot.mesh;

import com.alibaba.ailabs.iot.mesh.bean.ExtendedBluetoothDevice;

import java.util.List;

public interface ScanStatusCallback extends StatusCallback {
    void onScannResult(List<ExtendedBluetoothDevice> results, boolean keyErrorProhibited);
}
