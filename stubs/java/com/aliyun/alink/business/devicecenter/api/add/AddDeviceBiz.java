// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;

/**
 * Provisions a device: hands it the Wi-Fi name and password, then waits (up to the timeout) for a
 * device of the product to come online on the LAN. The steps are told on the main looper.
 */
public class AddDeviceBiz {
    private static final AddDeviceBiz INSTANCE = new AddDeviceBiz();
    private static final long POLL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceInfo device;
    private IAddDeviceListener listener;
    private Runnable waiting;

    public static AddDeviceBiz getInstance() {
        return INSTANCE;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    /** Checks the device set by setDevice, then asks for the Wi-Fi settings (onProvisionPrepare(1)). */
    public void startAddDevice(Context context, final IAddDeviceListener listener) {
        stop();
        this.listener = listener;
        final boolean ready = device != null && device.productKey != null && !device.productKey.isEmpty();
        handler.post(() -> {
            listener.onPreCheck(ready, ready ? null : new DCErrorCode("PRE_CHECK_FAILED", "no product key"));
            if (ready) {
                listener.onProvisionPrepare(1);
            }
        });
    }

    /** Sends the Wi-Fi settings and waits timeoutSeconds for the device to come online. */
    public void toggleProvision(String ssid, String password, int timeoutSeconds) {
        final IAddDeviceListener l = listener;
        final DeviceInfo d = device;
        if (l == null || d == null) {
            return;
        }
        final long deadline = System.currentTimeMillis() + timeoutSeconds * 1000L;
        handler.post(l::onProvisioning);
        handler.post(() -> l.onProvisionStatus(new ProvisionStatus(1, "wifi settings sent to " + ssid)));
        waiting = new Runnable() {
            @Override
            public void run() {
                for (String[] pkDn : CloudPlatform.getInstance().lanDevices()) {
                    if (pkDn[0].equals(d.productKey) && (d.deviceName == null || d.deviceName.isEmpty() || pkDn[1].equals(d.deviceName))) {
                        DeviceInfo found = new DeviceInfo();
                        found.productKey = pkDn[0];
                        found.deviceName = pkDn[1];
                        found.linkType = d.linkType;
                        waiting = null;
                        l.onProvisionedResult(true, found, null);
                        return;
                    }
                }
                if (System.currentTimeMillis() >= deadline) {
                    waiting = null;
                    l.onProvisionedResult(false, d, new DCErrorCode("PROVISION_TIMEOUT", "no device came online"));
                    return;
                }
                handler.postDelayed(this, POLL_MS);
            }
        };
        handler.post(waiting);
    }

    /** Stops a provisioning under way; nothing more is told. */
    public void stopAddDevice() {
        stop();
    }

    private void stop() {
        if (waiting != null) {
            handler.removeCallbacks(waiting);
            waiting = null;
        }
    }
}
