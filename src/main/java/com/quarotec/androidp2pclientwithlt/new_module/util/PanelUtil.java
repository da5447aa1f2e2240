package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

/**
 * Calls a service of a device through its panel, initialising the panel first when that has not
 * been done yet.
 */
public class PanelUtil {

    private final Context mContext;
    private final PanelDevice mPanelDevice;

    /**
     * @param panelDevice the device's panel; when null a new one is made for iotId
     */
    public PanelUtil(Context context, String iotId, PanelDevice panelDevice) {
        mContext = context;
        mPanelDevice = panelDevice != null ? panelDevice : new PanelDevice(iotId);
    }

    /**
     * Sends the service call (params as JSON). A failed init is reported to the callback as the
     * call's failure.
     */
    public void invokeService(final String params, final IPanelCallback callback) {
        if (mPanelDevice.isInit()) {
            mPanelDevice.invokeService(params, callback);
            return;
        }
        mPanelDevice.init(mContext, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                    mPanelDevice.invokeService(params, callback);
                } else if (callback != null) {
                    callback.onComplete(false, result);
                }
            }
        });
    }
}
