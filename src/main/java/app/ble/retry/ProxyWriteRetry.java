/*
 * Handles a failed proxy write like the provisioning case: logs the status and resends the same
 * bytes with one fewer retry, but stays silent when retries run out after provisioning.
 */
package app.ble.retry;

import app.ble.log.Logger2;

import aisble.callback.FailCallback;

import android.bluetooth.BluetoothDevice;

import com.alibaba.ailabs.iot.mesh.ble.BleMeshManager;

public class ProxyWriteRetry implements FailCallback {

    public final BleMeshManager manager;
    public final byte[] data;
    public final int retries;

    public ProxyWriteRetry(BleMeshManager manager, int retries, final byte[] data) {
        this.manager = manager;
        this.retries = retries;
        this.data = data;
    }

    @Override
    public void onRequestFailed(final BluetoothDevice device, final int status) {
        Logger2.error(this.manager.TAG, "writeProxyCharacteristic error: " + status);
        // Resend while attempts remain; report the error only before provisioning has completed.
        if (this.retries > 0) {
            this.manager.send(this.data, this.retries - 1);
        } else if (!this.manager.isProvisioningComplete) {
            this.manager.mCallbacks.onError(device, "Error on retry writing characteristic", status);
        }
    }
}
