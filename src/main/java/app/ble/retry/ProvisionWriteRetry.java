/*
 * Handles a failed provisioning write: logs the status, then resends the same bytes through
 * BleMeshManager.send with one fewer retry, or reports an error once none remain.
 */
package app.ble.retry;

import app.ble.log.Logger2;

import aisble.callback.FailCallback;

import android.bluetooth.BluetoothDevice;

import com.alibaba.ailabs.iot.mesh.ble.BleMeshManager;

public class ProvisionWriteRetry implements FailCallback {

    public final BleMeshManager manager;
    public final byte[] data;
    public final int retries;

    public ProvisionWriteRetry(BleMeshManager manager, int retries, final byte[] data) {
        this.manager = manager;
        this.retries = retries;
        this.data = data;
    }

    @Override
    public void onRequestFailed(final BluetoothDevice device, final int status) {
        Logger2.error(this.manager.TAG, "writeProvisionCharacteristic error: " + status);
        // Resend while attempts remain, otherwise report the error.
        if (this.retries > 0) {
            // For example, retries 2 resends with 1; a failure seen with retries 0 goes to onError
            // instead of resending.
            this.manager.send(this.data, this.retries - 1);
        } else {
            this.manager.mCallbacks.onError(device, "Error on retry writing characteristic", status);
        }
    }
}
