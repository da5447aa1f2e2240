// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;

/**
 * The channel to one device (by iotId) through the cloud: its properties, status, services and
 * reports. Each call is answered from the platform's state of the device, on the main looper:
 * success with the answer's JSON text, or failure with an AError (the device is not one of the
 * signed-in account's, or init was not done).
 */
public class PanelDevice {
    /** The device is not reachable by the signed-in account. */
    public static final int ERR_NOT_REACHABLE = 9201;
    /** A call before init. */
    public static final int ERR_NOT_INIT = 9202;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String iotId;
    private boolean init;
    private CloudPlatform.DeviceListener listener;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public boolean isInit() {
        return init;
    }

    /** Opens the channel; fails when the signed-in account cannot reach the device. */
    public void init(Context context, final IPanelCallback callback) {
        final boolean ok = CloudPlatform.getInstance().canReach(iotId);
        init = ok;
        answer(callback, ok, ok ? "{\"code\":200}" : error(ERR_NOT_REACHABLE, "device not reachable"));
    }

    /** Closes the channel and stops the reports. */
    public void uninit() {
        init = false;
        if (listener != null) {
            CloudPlatform.getInstance().removeDeviceListener(listener);
            listener = null;
        }
    }

    public void getProperties(IPanelCallback callback) {
        if (usable(callback)) {
            answer(callback, true, CloudPlatform.getInstance().getProperties(iotId));
        }
    }

    /** params: {"iotId":..,"items":{"Name":value}}. */
    public void setProperties(String params, IPanelCallback callback) {
        if (usable(callback)) {
            answer(callback, true, CloudPlatform.getInstance().setProperties(iotId, params));
        }
    }

    public void getStatus(IPanelCallback callback) {
        if (usable(callback)) {
            answer(callback, true, CloudPlatform.getInstance().getStatus(iotId));
        }
    }

    /** params: {"iotId":..,"identifier":..,"args":{..}}. */
    public void invokeService(String params, IPanelCallback callback) {
        if (usable(callback)) {
            answer(callback, true, CloudPlatform.getInstance().invokeService(iotId, params));
        }
    }

    /** eventCallback hears every report of this device on the main looper from now on (no init needed). */
    public void subAllEvents(final IPanelEventCallback eventCallback, IPanelCallback callback) {
        if (!CloudPlatform.getInstance().canReach(iotId)) {
            answer(callback, false, error(ERR_NOT_REACHABLE, "device not reachable"));
            return;
        }
        if (listener != null) {
            CloudPlatform.getInstance().removeDeviceListener(listener);
        }
        listener = new CloudPlatform.DeviceListener() {
            @Override
            public void onNotify(final String from, final String method, final String payload) {
                if (iotId.equals(from)) {
                    MAIN.post(() -> eventCallback.onNotify(from, method, payload));
                }
            }
        };
        CloudPlatform.getInstance().addDeviceListener(listener);
        answer(callback, true, "{\"code\":200}");
    }

    private boolean usable(IPanelCallback callback) {
        if (!init) {
            answer(callback, false, error(ERR_NOT_INIT, "panel device not initialised"));
            return false;
        }
        if (!CloudPlatform.getInstance().canReach(iotId)) {
            answer(callback, false, error(ERR_NOT_REACHABLE, "device not reachable"));
            return false;
        }
        return true;
    }

    private static AError error(int code, String msg) {
        AError e = new AError();
        e.setCode(code);
        e.setMsg(msg);
        e.setSubMsg(msg);
        return e;
    }

    private static void answer(final IPanelCallback callback, final boolean success, final Object result) {
        if (callback != null) {
            MAIN.post(() -> callback.onComplete(success, result));
        }
    }
}
