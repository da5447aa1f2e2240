/*
 * Wraps three HTTPS calls made through the Aliyun IoT API client for over-the-air firmware
 * updates: checking a device's pending firmware, confirming an upgrade, and reading its progress.
 * Each method builds a parameter map with the device's iotId, productKey and deviceName. It sends
 * that map on a new client with iotAuth and API version 1.0.0, and reports back through a
 * one-method callback interface. A response code of 200 counts as success, and the reply's data is
 * turned into a bean by Gson from its string form. Callbacks may be null, and every invocation
 * checks for that first.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.GetProgressFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.IotIdObject;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.framework.common_lib.base.BaseViewModel;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirmWareUpdateViewModel extends BaseViewModel {
    public static final String TAG = FirmWareUpdateViewModel.class.getSimpleName();

    /**
     * 检查固件更新
     */
    public void checkFirmwareUpdate(CommonDevice commonDevice, IFirmwareCheckCallBack callBack) {
        // Requests the pending firmware record for the device. The callback runs only for a 200
        // reply with non-null data, always with success true; a transport failure or any other
        // code is only logged, so the caller gets no call in those cases.
        Log.d(TAG, "checkFirmwareUpdate: nickName:" + commonDevice.getNickName() + ",iotId:" + commonDevice.getIotId());
        Map<String, Object> params = new ArrayMap<>();
        params.put("iotId", commonDevice.getIotId());
        params.put("productKey", commonDevice.getProductKey());
        params.put("deviceName", commonDevice.getDeviceName());

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/living/ota/firmware/file/get")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        // A client is taken from the factory on each call, and nothing is held between requests.
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                LogUtils.eTag(TAG, "checkFirmwareUpdate onFailure error: " + e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                LogUtils.dTag(TAG, "checkFirmwareUpdate onResponse:" + ioTResponse + ",code:" + ioTResponse.getCode());

                int response_status_code = ioTResponse.getCode();
                // Only code 200 is treated as success; for any other code the code, message and
                // localized message are logged.
                if (response_status_code == 200) {
                    Object data = ioTResponse.getData();
                    Log.d(TAG, "onResponse: data==>"+data);
                    if (data != null) {
                        // Gson parses the string form of data, so that string has to be JSON
                        // matching CheckFirmwareRsp.
                        CheckFirmwareRsp checkFirmwareRsp = new Gson().fromJson(data.toString(), CheckFirmwareRsp.class);
                        if (callBack != null)
                            callBack.onFirmwareCheck(true, checkFirmwareRsp, "");
                    }
                } else {
                    LogUtils.dTag(TAG, "checkFirmwareUpdate request failed. code; " + response_status_code
                            + ", message: " + ioTResponse.getMessage()
                            + ", localizedMsg: " + ioTResponse.getLocalizedMsg());
                }

            }
        });
    }

    /**
     * 更新固件
     *
     * @param commonDevice 设备
     * @param callBack     回调
     */
    public void confirmFirmwareUpdate(CommonDevice commonDevice, IConfirmFirmwareUpdate callBack) {
        // Asks the service to start the upgrade. Every outcome reaches the callback: true with an
        // empty message on 200, otherwise false with the exception's or the server's localized
        // message. A null message is passed on as the text null because it is joined to an empty
        // string.
        Log.d(TAG, "confirmFirmwareUpdate: nickName:" + commonDevice.getNickName() + ",iotId:" + commonDevice.getIotId());
        Map<String, Object> params = new ArrayMap<>();
        // The devices field is a one-element list wrapping this device's iotId; JSONArray.toJSON
        // converts that list to fastjson's JSON form before it goes into the params, next to the
        // same three identity fields the other calls send.
        List<IotIdObject> ids = new ArrayList<>();
        ids.add(new IotIdObject(commonDevice.getIotId()));
        params.put("devices", JSONArray.toJSON(ids));
        params.put("iotId", commonDevice.getIotId());
        params.put("productKey", commonDevice.getProductKey());
        params.put("deviceName", commonDevice.getDeviceName());
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/living/ota/confirm")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                LogUtils.eTag(TAG, "confirmFirmwareUpdate onFailure error: " + e.getMessage());
                if (callBack != null)
                    callBack.onConfirmFirmwareUpdate(false, "" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                LogUtils.dTag(TAG, "confirmFirmwareUpdate onResponse:" + ioTResponse + ",code:" + ioTResponse.getCode());

                int response_status_code = ioTResponse.getCode();
                if (response_status_code == 200) {
                    if (callBack != null)
                        callBack.onConfirmFirmwareUpdate(true, "");
                } else {
                    LogUtils.dTag(TAG, "confirmFirmwareUpdate request failed. code; " +
                            response_status_code
                            + ", message: " + ioTResponse.getMessage()
                            + ", localizedMsg: " + ioTResponse.getLocalizedMsg());
                    if (callBack != null)
                        callBack.onConfirmFirmwareUpdate(false, "" + ioTResponse.getLocalizedMsg());
                }
            }
        });
    }

    /**
     * 获取固件更新进度
     *
     * @param commonDevice 设备
     * @param callBack     回调
     */
    public void getProgressFirmwareUpdate(CommonDevice commonDevice, IGetProgressFirmwareUpdate callBack) {
        // Reads the upgrade progress for the device. On a transport failure or a non-200 code the
        // callback gets false, a null bean and the message, so callers must check success before
        // reading the bean.
        Log.d(TAG, "getProgressFirmwareUpdate: nickName:" + commonDevice.getNickName() + ",iotId:" + commonDevice.getIotId()+";pk:"+commonDevice.getProductKey()+";dn:"+commonDevice.getDeviceName());
        Map<String, Object> params = new ArrayMap<>();
        params.put("iotId", commonDevice.getIotId());
        params.put("productKey", commonDevice.getProductKey());
        params.put("deviceName", commonDevice.getDeviceName());
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/living/ota/progress/get")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                e.printStackTrace();
                LogUtils.eTag(TAG, "getProgressFirmwareUpdate onFailure error: " + e.getMessage());
                if (callBack != null)
                    callBack.onGetProgressFirmwareUpdate(false, null, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                LogUtils.dTag(TAG, "getProgressFirmwareUpdate onResponse:" + ioTResponse.getData().toString() + ",code:" + ioTResponse.getCode());
                int response_status_code = ioTResponse.getCode();
                if (response_status_code == 200) {
                    Object data = ioTResponse.getData();
                    Log.d(TAG, "onResponse: data==>" + data);
                    // Parsed from data's string form with a new Gson instance, in the same way as
                    // the check reply.
                    GetProgressFirmwareRsp checkFirmwareRsp = new Gson().fromJson(data.toString(), GetProgressFirmwareRsp.class);
                    if (callBack != null)
                        callBack.onGetProgressFirmwareUpdate(true, checkFirmwareRsp, "");
                } else {
                    LogUtils.dTag(TAG, "getProgressFirmwareUpdate request failed. code; " + response_status_code
                            + ", message: " + ioTResponse.getMessage()
                            + ", localizedMsg: " + ioTResponse.getLocalizedMsg());
                    if (callBack != null)
                        callBack.onGetProgressFirmwareUpdate(false, null, "" + ioTResponse.getLocalizedMsg());
                }
            }
        });
    }

    /**
     * Callback for checkFirmwareUpdate; as called above it always receives success true and an
     * empty message.
     */
    public interface IFirmwareCheckCallBack {
        void onFirmwareCheck(boolean success, CheckFirmwareRsp checkFirmwareRsp, String msg);
    }

    /**
     * Callback for confirmFirmwareUpdate; msg is empty on success and holds the failure text
     * otherwise.
     */
    public interface IConfirmFirmwareUpdate {
        void onConfirmFirmwareUpdate(boolean success, String msg);
    }

    /**
     * Callback for getProgressFirmwareUpdate; the bean is null whenever success is false.
     */
    public interface IGetProgressFirmwareUpdate {
        void onGetProgressFirmwareUpdate(boolean success,
                                         GetProgressFirmwareRsp getProgressFirmwareRsp,
                                         String msg);
    }

}
