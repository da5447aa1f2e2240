/*
 * Forwards connection events to whatever callback the BleConnector holds when each event arrives.
 * The callback is looked up again on every event, and nothing is forwarded when it is null.
 */
package app.mesh.provision;

import android.bluetooth.BluetoothDevice;

import com.alibaba.ailabs.iot.mesh.callback.IConnectCallback;

public class ConnectCallbackDelegate implements IConnectCallback {
    public final BleConnector delegate;

    public ConnectCallbackDelegate(BleConnector owner) {
        this.delegate = owner;
    }

    @Override
    public void onConnected(BluetoothDevice device) {

        if (BleConnector.getCallback(delegate) != null) {
            BleConnector.getCallback(delegate).onConnected(device);
        }
    }

    @Override
    public void onFailure(BluetoothDevice device, int i, String s) {

        if (BleConnector.getCallback(delegate) != null) {
            BleConnector.getCallback(delegate).onFailure(device, i, s);
        }
    }

    @Override
    public void onReady(BluetoothDevice device) {
        // The connector's state is reset before the ready callback runs, even when no callback is
        // set, so a listener reacting to onReady sees the reset connector.
        BleConnector.resetState(delegate);
        if (BleConnector.getCallback(delegate) != null) {
            BleConnector.getCallback(delegate).onReady(device);
        }
    }
}
