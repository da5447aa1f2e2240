/*
 * Drives the BLE side of device binding as a process-wide singleton whose state every caller
 * shares. A connection runs in a fixed sequence: connectBleDevice opens GATT and arms a timeout,
 * onConnectionStateChange starts service discovery, onServicesDiscovered looks up the
 * characteristics and writes the notification descriptor, onDescriptorWrite requests a larger MTU,
 * and onMtuChanged ends in onReady. Outgoing text is split into packets queued in mSendQueue, with
 * one characteristic write in flight at a time; onCharacteristicWrite starts the next. Nearly
 * every GATT callback first checks that it belongs to the current mBluetoothGatt, so late events
 * from a closed connection are dropped.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.BLEDevice;

import java.util.LinkedList;
import java.util.UUID;

/**
 * One shared helper for the BLE binding flow, on the platform Bluetooth API: scans for devices
 * (BluetoothLeScanner), connects to one (BluetoothGatt), finds the read (notify) and write
 * characteristics, and sends text to the device in MTU-sized pieces. Scan results go to an
 * OnDeviceSearchListener, connection events and data to an OnBleConnectListener.
 *
 * A connection counts as ready once the services are found, notifications on the read
 * characteristic are on and the MTU exchange has ended (either way); only then is
 * onServiceDiscoverySucceed called. The connect timeout covers all of it.
 */
@SuppressLint("MissingPermission")
public class BLEManager {
    private static final String TAG = "BLEManager";

    // 客户端特征配置描述符(开启通知)
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * This MTU is requested once notifications are on. The device may grant less, and onMtuChanged
     * sizes the packets from whatever it grants.
     */
    private static final int REQUEST_MTU = 512;
    // ATT header takes 3 bytes of each packet
    private static final int ATT_HEADER_SIZE = 3;

    /**
     * The single instance is shared by every caller, so the scan listener, the connection and the
     * send queue are global. A new scan or connection replaces the previous listener.
     */
    private static BLEManager instance;

    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Both timeout runnables are posted here, so they run on the main thread; GATT callbacks may
     * arrive on other threads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //region scan
    private boolean isDiscovery;
    /**
     * The listener is kept after the scan stops so that the timeout runnable can still report
     * onDiscoveryOutTime.
     */
    private OnDeviceSearchListener onDeviceSearchListener;
    //endregion

    //region connection
    private BluetoothGatt mBluetoothGatt;
    /**
     * The device and UUIDs of the current connection attempt are set by connectBleDevice and read
     * by the GATT callbacks.
     */
    private BluetoothDevice curConnDevice;
    private OnBleConnectListener onBleConnectListener;
    private UUID serviceUUID;
    private UUID readUUID;
    private UUID writeUUID;
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean isConnected;  // services found, ready to send
    private boolean isLinked;     // GATT link up
    /**
     * This is the number of bytes per write packet. 20 is the default 23-byte MTU minus the 3-byte
     * ATT header; closeGatt resets the value to it.
     */
    private int mPayloadSize = 20;
    /**
     * The queue is guarded by synchronizing on the list itself, because sendMessage and the write
     * callback both change it.
     */
    private final LinkedList<byte[]> mSendQueue = new LinkedList<>();
    /**
     * A non-null value means a write is in flight and its callback is pending, so sendMessage must
     * not start another write.
     */
    private byte[] mWritingPacket;
    //endregion

    public static synchronized BLEManager newInstance() {
        // The factory method is synchronized, so concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new BLEManager();
        }
        return instance;
    }

    private BLEManager() {
    }

    /**
     * @return false when the phone has no BLE or no Bluetooth adapter
     */
    public boolean initBle(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        // Without the BLE feature, the method returns false before bluetoothAdapter is touched.
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    //蓝牙是否打开
    public boolean isEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Turns Bluetooth on: directly when isFast, otherwise through the system's enable prompt.
     */
    public void openBluetooth(Context context, boolean isFast) {
        // Nothing is done when there is no adapter or the adapter is already on.
        if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
            return;
        }
        try {
            if (isFast) {
                // enable() switches Bluetooth on without asking the user; its boolean result is
                // not checked.
                bluetoothAdapter.enable();
            } else {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "openBluetooth: " + e.getMessage());
        }
    }

    public boolean isDiscovery() {
        return isDiscovery;
    }

    //region scan
    /**
     * Scans for BLE devices; each result goes to listener.onDeviceFound (the same device may come
     * several times). After scanTime ms the scan stops and listener.onDiscoveryOutTime is called.
     */
    public void startDiscoveryDevice(OnDeviceSearchListener listener, long scanTime) {
        // When Bluetooth is off or no scanner is available, the method returns quietly and the
        // listener never receives onDiscoveryOutTime.
        if (!isEnable()) {
            Log.d(TAG, "startDiscoveryDevice: bluetooth off");
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        onDeviceSearchListener = listener;
        try {
            // The same scanCallback instance is used for starting and stopping, which lets
            // stopScan identify this scan.
            scanner.startScan(scanCallback);
        } catch (Exception e) {
            Log.e(TAG, "startScan: " + e.getMessage());
            return;
        }
        // The flag is set only after startScan succeeds, so after a failed start
        // stopDiscoveryDevice does nothing beyond cancelling the timer.
        isDiscovery = true;
        // Removing the old timer first means a repeat call restarts it. For example, with scanTime
        // 10000, a second call 4 s in makes the timeout fire 14 s after the first start.
        mHandler.removeCallbacks(discoveryOutTimeRunnable);
        mHandler.postDelayed(discoveryOutTimeRunnable, scanTime);
    }

    public void stopDiscoveryDevice() {
        // The timeout is cancelled even when no scan is marked active, so a stale runnable cannot
        // fire later.
        mHandler.removeCallbacks(discoveryOutTimeRunnable);
        if (!isDiscovery) {
            return;
        }
        isDiscovery = false;
        try {
            BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            Log.e(TAG, "stopScan: " + e.getMessage());
        }
    }

    private final Runnable discoveryOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stopping first clears isDiscovery, so the listener can start a fresh scan from
            // inside onDiscoveryOutTime.
            stopDiscoveryDevice();
            if (onDeviceSearchListener != null) {
                onDeviceSearchListener.onDiscoveryOutTime();
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null || result.getDevice() == null) {
                return;
            }
            // The name comes from the advertisement record and is null when the record carries
            // none.
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (onDeviceSearchListener != null) {
                // A new BLEDevice is built for each result, so the listener receives repeats of
                // one device with updated RSSI values.
                onDeviceSearchListener.onDeviceFound(new BLEDevice(result.getDevice(), result.getRssi(), name));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "onScanFailed: " + errorCode);
            // After a failed scan, only the flag is cleared: the timeout stays posted and still
            // calls onDiscoveryOutTime later.
            isDiscovery = false;
        }
    };
    //endregion

    //region connection
    /**
     * Connects to device. A connection left from before is closed first. Failures and the
     * timeout (outTime ms until ready) end in listener.onConnectFailure.
     */
    public void connectBleDevice(Context context, BluetoothDevice device, long outTime, String serviceUUID,
                                 String readUUID, String writeUUID, OnBleConnectListener listener) {
        if (bluetoothAdapter == null) {
            // The adapter is set up lazily if initBle was never called; the result is not checked,
            // because connectGatt works on the device directly.
            initBle(context);
        }
        // Closing first cancels any pending timeout and detaches the old GATT, so its late
        // callbacks fail the gatt == mBluetoothGatt check.
        closeGatt();
        this.onBleConnectListener = listener;
        this.curConnDevice = device;
        // UUID.fromString throws IllegalArgumentException on a malformed string, and by then the
        // old connection has already been closed.
        this.serviceUUID = UUID.fromString(serviceUUID);
        this.readUUID = UUID.fromString(readUUID);
        this.writeUUID = UUID.fromString(writeUUID);
        BluetoothGatt gatt;
        try {
            // From API 23 on, the LE transport is forced. autoConnect is false, so this is a
            // direct connect attempt rather than a background one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context.getApplicationContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context.getApplicationContext(), false, gattCallback);
            }
        } catch (Exception e) {
            Log.e(TAG, "connectGatt: " + e.getMessage());
            gatt = null;
        }
        if (gatt == null) {
            if (listener != null) {
                listener.onConnectFailure(null, device, "connectGatt failed", -1);
            }
            return;
        }
        mBluetoothGatt = gatt;
        if (listener != null) {
            listener.onConnecting(gatt, device);
        }
        // The timer runs from here until onReady and covers the link, discovery, the descriptor
        // write and the MTU exchange. For example, with outTime 10000, a device that links at 2 s
        // but never finishes discovery still fails at 10 s.
        mHandler.removeCallbacks(connectOutTimeRunnable);
        mHandler.postDelayed(connectOutTimeRunnable, outTime);
    }

    private final Runnable connectOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable does nothing if the connection was already closed or has reached
            // onReady.
            if (mBluetoothGatt == null || isConnected) {
                return;
            }
            // The GATT is captured before closeGatt nulls the field, so the listener still
            // receives the GATT that timed out.
            BluetoothGatt gatt = mBluetoothGatt;
            closeGatt();
            if (onBleConnectListener != null) {
                onBleConnectListener.onConnectFailure(gatt, curConnDevice, "connect timeout", -1);
            }
        }
    };

    /**
     * Ends the connection and reports onDisConnectSuccess. Nothing happens when not connected.
     */
    public void disConnectDevice() {
        mHandler.removeCallbacks(connectOutTimeRunnable);
        if (mBluetoothGatt == null) {
            return;
        }
        // The listener hears onDisConnecting before the close and onDisConnectSuccess right after
        // it. No platform callback is awaited, because closeGatt already makes that connection's
        // callbacks ignored.
        BluetoothGatt gatt = mBluetoothGatt;
        if (onBleConnectListener != null) {
            onBleConnectListener.onDisConnecting(gatt, curConnDevice);
        }
        closeGatt();
        if (onBleConnectListener != null) {
            onBleConnectListener.onDisConnectSuccess(gatt, curConnDevice, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /**
     * Every per-connection field is reset, so the next connection starts with no characteristics,
     * a 20-byte payload and an empty queue.
     */
    private void closeGatt() {
        mHandler.removeCallbacks(connectOutTimeRunnable);
        // let go of the connection first: a disconnect callback that comes at once finds it closed
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (Exception e) {
                Log.e(TAG, "closeGatt: " + e.getMessage());
            }
        }
        readCharacteristic = null;
        writeCharacteristic = null;
        isConnected = false;
        isLinked = false;
        mPayloadSize = 20;
        // Pending packets are discarded here without any onWriteFailure report.
        synchronized (mSendQueue) {
            mSendQueue.clear();
            mWritingPacket = null;
        }
    }

    /**
     * Sends msg (its bytes in the platform charset) to the write characteristic, split into
     * packets of the negotiated MTU. Each packet is reported by onWriteSuccess/onWriteFailure.
     */
    public void sendMessage(String msg) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] data = msg.getBytes();
        BluetoothGatt gatt = mBluetoothGatt;
        // Before onReady, nothing is queued, and the whole message is reported as a single
        // failure.
        if (gatt == null || writeCharacteristic == null || !isConnected) {
            if (onBleConnectListener != null) {
                onBleConnectListener.onWriteFailure(gatt, curConnDevice, data, "device not connected");
            }
            return;
        }
        synchronized (mSendQueue) {
            // For example, with mPayloadSize 20, a 45-byte message becomes packets of 20, 20 and 5
            // bytes; an empty message queues nothing.
            for (int offset = 0; offset < data.length; offset += mPayloadSize) {
                int len = Math.min(mPayloadSize, data.length - offset);
                byte[] packet = new byte[len];
                System.arraycopy(data, offset, packet, 0, len);
                mSendQueue.add(packet);
            }
            // Writing starts only when idle. Otherwise the new packets wait behind the one in
            // flight, and onCharacteristicWrite picks them up.
            if (mWritingPacket == null) {
                writeNextPacket();
            }
        }
    }

    // called with mSendQueue held
    private void writeNextPacket() {
        // A null result means the queue is drained, which marks the sender as idle.
        mWritingPacket = mSendQueue.poll();
        if (mWritingPacket == null) {
            return;
        }
        boolean started = false;
        try {
            writeCharacteristic.setValue(mWritingPacket);
            started = mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(writeCharacteristic);
        } catch (Exception e) {
            Log.e(TAG, "writeCharacteristic: " + e.getMessage());
        }
        // The write was refused or threw. The rest of the queue is dropped, so no later packet of
        // that message is sent.
        if (!started) {
            byte[] failed = mWritingPacket;
            mWritingPacket = null;
            mSendQueue.clear();
            if (onBleConnectListener != null) {
                onBleConnectListener.onWriteFailure(mBluetoothGatt, curConnDevice, failed, "write not started");
            }
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID uuid) {
        // The wanted service first, then any service that has the characteristic.
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (service != null && service.getCharacteristic(uuid) != null) {
            return service.getCharacteristic(uuid);
        }
        for (BluetoothGattService s : gatt.getServices()) {
            BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    // Last setup step: the link is ready for sendMessage.
    private void onReady(BluetoothGatt gatt) {
        // Setting isConnected here also keeps onDescriptorWrite and onMtuChanged from triggering
        // setup a second time.
        mHandler.removeCallbacks(connectOutTimeRunnable);
        isConnected = true;
        if (onBleConnectListener != null) {
            onBleConnectListener.onServiceDiscoverySucceed(gatt, curConnDevice, BluetoothGatt.GATT_SUCCESS);
        }
    }

    private void requestMtu(BluetoothGatt gatt) {
        boolean started = false;
        try {
            // A false return or an exception means no onMtuChanged will follow, so readiness is
            // declared here with the default 20-byte payload.
            started = gatt.requestMtu(REQUEST_MTU);
        } catch (Exception e) {
            Log.e(TAG, "requestMtu: " + e.getMessage());
        }
        if (!started) {
            if (onBleConnectListener != null) {
                onBleConnectListener.onMTUSetFailure("MTU request not started");
            }
            onReady(gatt);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != mBluetoothGatt) {
                return;   // a connection closed before
            }
            // A state change with a non-success status counts as a failure even when newState is
            // CONNECTED.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                isLinked = true;
                if (onBleConnectListener != null) {
                    onBleConnectListener.onConnectSuccess(gatt, curConnDevice, status);
                }
                // If discovery cannot start, the connection is torn down at once.
                if (!gatt.discoverServices()) {
                    BluetoothGatt g = mBluetoothGatt;
                    closeGatt();
                    if (onBleConnectListener != null) {
                        onBleConnectListener.onServiceDiscoveryFailed(g, curConnDevice, "discoverServices not started");
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // isLinked tells the loss of a working link (onDisConnectSuccess) apart from a
                // failed connect attempt (onConnectFailure). It must be read before closeGatt
                // clears it.
                boolean wasLinked = isLinked;
                closeGatt();
                if (onBleConnectListener == null) {
                    return;
                }
                if (wasLinked) {
                    onBleConnectListener.onDisConnectSuccess(gatt, curConnDevice, status);
                } else {
                    onBleConnectListener.onConnectFailure(gatt, curConnDevice, "connect failed, status " + status, status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                readCharacteristic = findCharacteristic(gatt, readUUID);
                writeCharacteristic = findCharacteristic(gatt, writeUUID);
            }
            // A failed discovery, a missing read characteristic or a missing write characteristic
            // each ends the attempt.
            if (status != BluetoothGatt.GATT_SUCCESS || readCharacteristic == null || writeCharacteristic == null) {
                closeGatt();
                if (onBleConnectListener != null) {
                    onBleConnectListener.onServiceDiscoveryFailed(gatt, curConnDevice,
                            "service or characteristic not found, status " + status);
                }
                return;
            }
            // 开启读特征值通知, 描述符写完后再协商MTU
            gatt.setCharacteristicNotification(readCharacteristic, true);
            // Notifications also require writing the client configuration descriptor on the
            // device. That write completes in onDescriptorWrite, which moves on to the MTU
            // request.
            BluetoothGattDescriptor descriptor = readCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            boolean started = false;
            if (descriptor != null) {
                // Indication is chosen only when the characteristic supports indicate but not
                // notify; when it supports both, notify is used.
                boolean indicate = (readCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                        && (readCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                started = gatt.writeDescriptor(descriptor);
            }
            // If there is no descriptor or the write is refused, setup goes straight to the MTU
            // step.
            if (!started) {
                requestMtu(gatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The descriptor write status is not checked, so setup continues either way; callbacks
            // arriving after onReady are ignored.
            if (gatt != mBluetoothGatt || isConnected) {
                return;
            }
            requestMtu(gatt);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (gatt != mBluetoothGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The payload is the granted MTU minus the ATT header, never below 20. For
                // example, MTU 185 gives 182-byte packets and MTU 512 gives 509.
                mPayloadSize = Math.max(20, mtu - ATT_HEADER_SIZE);
                if (onBleConnectListener != null) {
                    onBleConnectListener.onMTUSetSuccess("MTU set to " + mtu, mtu);
                }
            } else if (onBleConnectListener != null) {
                onBleConnectListener.onMTUSetFailure("MTU set failed, status " + status);
            }
            // Whether it succeeded or failed, the first MTU answer completes setup; later answers
            // only update the payload size.
            if (!isConnected) {
                onReady(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gatt != mBluetoothGatt) {
                return;
            }
            synchronized (mSendQueue) {
                // The in-flight packet is taken here so the result is reported against the packet
                // actually written, and the sender becomes idle.
                byte[] packet = mWritingPacket;
                mWritingPacket = null;
                if (onBleConnectListener != null && packet != null) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onBleConnectListener.onWriteSuccess(gatt, curConnDevice, packet);
                    } else {
                        onBleConnectListener.onWriteFailure(gatt, curConnDevice, packet, "write failed, status " + status);
                    }
                }
                // On success the next queued packet is written. On failure the rest is discarded,
                // so a message is delivered only up to its first failed packet.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writeNextPacket();
                } else {
                    mSendQueue.clear();
                }
            }
        }

        // Before Android 13 the platform calls this form, with the data in the characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The data is read from the characteristic's stored value.
            onNotify(gatt, characteristic, characteristic.getValue());
        }

        // From Android 13 on the platform calls this form instead.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onNotify(gatt, characteristic, value);
        }

        private void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Notifications from a closed GATT, or arriving with no listener set, are dropped.
            if (gatt != mBluetoothGatt || onBleConnectListener == null) {
                return;
            }
            if (value == null) {
                onBleConnectListener.onReceiveError("empty notification");
            } else {
                onBleConnectListener.onReceiveMessage(gatt, curConnDevice, characteristic, value);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // The RSSI is forwarded without the current-GATT check used by the other callbacks.
            if (onBleConnectListener != null) {
                onBleConnectListener.onReadRssi(gatt, rssi, status);
            }
        }
    };
    //endregion
}
