/*
 * Handles a failed notification-enable request by asking the BleMeshManager to enable
 * notifications on the same characteristic again with one fewer attempt, or by reporting the error
 * with the GATT status through the manager's callbacks.
 */
package app.ble.retry;

import aisble.callback.FailCallback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.alibaba.ailabs.iot.mesh.ble.BleMeshManager;

public class NotificationEnableRetry implements FailCallback {
    public final BleMeshManager manager;
    public final int retries;
    public final BluetoothGattCharacteristic characteristic;

    public NotificationEnableRetry(BleMeshManager manager, int retries, final BluetoothGattCharacteristic characteristic) {
        this.manager = manager;
        this.retries = retries;
        this.characteristic = characteristic;
    }

    @Override
    public void onRequestFailed(final BluetoothDevice device, final int status) {
        // Try enabling notifications again while more than one attempt remains, otherwise report the error.
        if (this.retries > 1) {
            // For example, retries 3 leads to a retry given 2; when retries is 1 the else branch
            // reports instead.
            this.manager.internalEnableNotification(characteristic, retries - 1);
        } else {
            this.manager.mCallbacks.onError(device, "Error on retry enable notification", status);
        }
    }
}
