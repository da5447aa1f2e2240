/*
 * Turns device records held by the device manager into JSON strings for a web page: either the
 * single record given at construction or a filtered list of every device. Both paths share one
 * mapping into H5DeviceInfo, then serialize the result with Gson and log it at debug level.
 */
package com.quarotec.androidp2pclientwithlt.CW.market;

import android.util.Log;

import com.quarotec.androidp2pclientwithlt.main_fragments.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DeviceAction implements IDeviceAction {

    private String TAG = DeviceAction.class.getSimpleName();

    /**
     * The one record reported by getAllocatedDeviceInfo; it may be null, which the mapping
     * tolerates.
     */
    private AliDeviceInfo deviceInfo;

    public DeviceAction(AliDeviceInfo deviceInfo){
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String getAllocatedDeviceInfo() {
        H5DeviceInfo info = buildH5DeviceInfo(deviceInfo);

        Gson gson = new Gson();
        String content = gson.toJson(info);
        Log.d(TAG, "getAllocatedDeviceInfo: "+content);

        return content;
    }

    /**
     * Copies fields one by one. A null record still yields an object with productCode set, so Gson
     * emits at least that field instead of nothing.
     */
    private H5DeviceInfo buildH5DeviceInfo(AliDeviceInfo info1){
        H5DeviceInfo info = new H5DeviceInfo();
        if (info1 != null){
        info.setIotId(info1.getIotId());
        info.setDeviceId(info1.getDeviceName());
        info.setNickName(info1.getNickName());
        info.setModel(info1.getProductModel());
        info.setOwned(info1.getOwned());
        String iotId = info1.getIotId();
        DeviceManager.getInstance().getDeviceThumbName(iotId);
        }
        // Set outside the null check, so every mapped entry reports "IPC".
        info.setProductCode("IPC");

        return info;
    }


    @Override
    public String getAllDeviceInfo() {
        List<AliDeviceInfo> list1 = DeviceManager.getInstance().getAliDeviceList();
        if (list1 == null){
            Log.w(TAG, "device list is null");
            // A missing list gives an empty string, not "[]", so callers must handle both forms.
            return "";
        }

        // Sized to the unfiltered list as an upper bound, since the loop may drop entries.
        List<H5DeviceInfo> list = new ArrayList<>(list1.size());

        for (AliDeviceInfo info1 : list1){

            // skip devices not owned by the user and gateways
            if (info1.getOwned() != 0 && !info1.getNodeType().equals("GATEWAY")){

                H5DeviceInfo info = buildH5DeviceInfo(info1);
                list.add(info);
            }
        }

        Gson gson = new Gson();
        String content = gson.toJson(list);
        Log.d(TAG, "getAllDeviceInfo: " + content);

        return content;
    }

}
