/*
 * Wraps PanelDevice.invokeService, first initialising the device when needed, and retries failed
 * calls on the same instance. Retries happen at once and only for AError codes 20056, 6205 and
 * 429, or for failures that are not an AError at all. Any other error is passed straight to the
 * caller. mPanelDevInitCount is shared by every call on the instance, and nothing here resets it,
 * so retries used by earlier calls reduce those left for later ones.
 */
package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.framework.common_lib.util.LogUtils;

public class TimeOutReTryUtil {
    public static final String TAG = TimeOutReTryUtil.class.getSimpleName();
    private final String iotId;
    private final PanelDevice panelDevice;
    private final Context context;
    private int mPanelDevInitCount = 0;
    /**
     * Retry limit checked with greater-than: on a fresh instance the count goes from 0 to 6,
     * giving six retries and seven attempts before the failure is reported.
     */
    private int INIT_COUNT_MAX = 5;

    public TimeOutReTryUtil(Context context, String iotId, PanelDevice panelDevice) {
        this.iotId = iotId;
        this.panelDevice = panelDevice;
        // Only the application context is kept, so the wrapper does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public String getIotId() {
        return iotId;
    }

    /**
     * 调用产品服务
     *
     * @param params   服务参数
     * @param callback 执行回调
     */
    public void invokeService(String params, IPanelCallback callback) {
        // Each failed attempt calls invokeService again with the same arguments and callback, so
        // the callback fires once, with the final result.
        realGetProperties(params, (isSuccess, response) -> {
            if (!isSuccess) {

                LogUtils.dTag(TAG, "getProps(), fail try again,mPanelDevInitCount=" + (mPanelDevInitCount+1));
                if (response instanceof AError) {
                    AError error = (AError) response;
                    LogUtils.iTag(TAG, "callService(), request complete," + isSuccess + " resp:" + response + ",deviceName:" + "" + ",error:" + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                    //只有这几种错误码才重试
                    if (error.getCode() != 20056 && error.getCode() != 6205 && error.getCode() != 429) {
                        callback.onComplete(false, response);
                        return;
                    }
                }
                // Checked before the increment: with the count at 5 one more retry still runs, and
                // at 6 the last response is returned as a failure.
                if( mPanelDevInitCount > INIT_COUNT_MAX){
                    callback.onComplete(false, response);
                    return;
                }
                mPanelDevInitCount++;
                LogUtils.dTag(TAG, "重试次数增加" + mPanelDevInitCount);

                invokeService(params, callback);
            } else {
                callback.onComplete(true, response);
            }
        });
    }

    /**
     * 调用服务，设备未初始化时先初始化
     *
     * @param callback 执行回调
     */
    private void realGetProperties(String params, IPanelCallback callback) {
        // An uninitialised device is initialised first. An init failure goes to the same callback,
        // where it is retried under the same rules as a call failure.
        if (panelDevice.isInit()) {
            panelDevice.invokeService(params, callback);
        } else {
            panelDevice.init(context, (isSuccess, response) -> {
                if (isSuccess) {
                    panelDevice.invokeService(params, callback);
                } else {
                    callback.onComplete(false, response);
                }
            });
        }
    }

}
