// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.iot.aep.sdk.apiclient.CloudPlatform;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Searches the LAN for online devices: every second until stopDiscovery, the devices that are on
 * the phone's LAN (as the platform knows them) are handed to the listener on the main looper.
 */
public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    private static final long PERIOD_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable search;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void startDiscovery(Context context, final EnumSet<DiscoveryType> types, Map<String, Object> params,
                               final IDeviceDiscoveryListener listener) {
        stopDiscovery();
        search = new Runnable() {
            @Override
            public void run() {
                List<DeviceInfo> found = new ArrayList<>();
                for (String[] pkDn : CloudPlatform.getInstance().lanDevices()) {
                    DeviceInfo info = new DeviceInfo();
                    info.productKey = pkDn[0];
                    info.deviceName = pkDn[1];
                    found.add(info);
                }
                for (DiscoveryType type : types) {
                    listener.onDeviceFound(type, found);
                }
                handler.postDelayed(this, PERIOD_MS);
            }
        };
        handler.post(search);
    }

    public void stopDiscovery() {
        if (search != null) {
            handler.removeCallbacks(search);
            search = null;
        }
    }
}
