/*
 * Fetches every device bound to the account by paging through one HTTPS IoT endpoint, 100 devices
 * per page. Each response appends its page and sends the next request from inside the callback,
 * until a page comes back empty; then the gathered list goes to onSuccess. Any transport error,
 * non-200 code or missing data ends the chain with onFailed instead. The page counter lives on the
 * instance, so request resets it and one instance should run one chain at a time.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListBindingDeviceRequest {
    private static final String TAG = "ListBindingDeviceRequest";

    /**
     * reqType values; TOTAL_DEVICE, like any unknown value, sends no isSubDevice filter.
     */
    public static final int TOTAL_DEVICE = 0;
    public static final int SUB_DEVICE_ONLY = 1;
    public static final int NORMAL_DEVICE_ONLY = 2;

    /**
     * 1-based number of the next page to ask for, shared by every step of a paging chain.
     */
    private int mPageNum = 1;

    /**
     * Each chain ends in exactly one onSuccess or onFailed; isPointToMainThread chooses whether
     * that call is posted to the main looper.
     */
    public interface Callback {
        boolean isPointToMainThread();

        void onSuccess(List<AliDeviceInfo> deviceList);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Sends one page request and recurses from its response. With 230 devices, pages 1, 2 and 3
     * return 100, 100 and 30, page 4 is empty, and onSuccess gets 230 items while mPageNum ends at
     * 5.
     */
    public void requestInternal(final int reqType, final ArrayList<AliDeviceInfo> deviceList, final Callback callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", mPageNum);
        params.put("pageSize", 100);
        switch (reqType) {
            case SUB_DEVICE_ONLY:
                //获取托管设备
                params.put("isSubDevice", true);
                break;
            case NORMAL_DEVICE_ONLY:
                //获取非托管设备
                params.put("isSubDevice", false);
                break;
            default:
                break;
        }

        // Incremented before the send, so the recursive call made from onResponse asks for the
        // following page.
        mPageNum++;

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/uc/listBindingByAccount")
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        Log.d(TAG, "requestInternal:请求参数=" + request.toString());
        // The send is asynchronous; this method returns at once and the result arrives in one of
        // the two callbacks below.
        CwUserClient.ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                Log.e(TAG, "onFailure error: " + e.getMessage());
                smartPostFail(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest aliRequest, IoTResponse response) {
                int code = response.getCode();
                // A non-200 code stops the whole chain, and the devices gathered from earlier
                // pages are not delivered.
                if (200 != code) {
                    Log.w(TAG, "request failed. code; " + code + ", message: " + response.getMessage() +
                            ", localizedMsg: " + response.getLocalizedMsg());
                    smartPostFail(callback, code, response.getMessage());
                    return;
                }

                Object objData = response.getData();
                if (null == objData) {
                    smartPostFail(callback, -1, "data is null");
                    return;
                }

                Gson gson = new GsonBuilder().serializeNulls().create();

                // The payload is parsed from its string form; its "data" array fills deviceList
                // and "total" fills total.
                DeviceListResp infoResp = gson.fromJson(objData.toString(), DeviceListResp.class);
                // An absent or empty page is the only way paging stops with success; the list
                // handed over can be empty.
                if (null == infoResp.getDeviceList() || infoResp.getDeviceList().size() <= 0) {
                    smartPostSuccess(callback, deviceList);
                } else {
                    // keep fetching the next page until an empty page is returned
                    deviceList.addAll(infoResp.getDeviceList());
                    requestInternal(reqType, deviceList, callback);
                }
            }
        });
    }

    /**
     * Entry point that starts a fresh chain with an empty list from page 1.
     */
    public void request(final int reqType, final Callback callback) {
        ArrayList<AliDeviceInfo> deviceList = new ArrayList<>();
        mPageNum = 1;
        requestInternal(reqType, deviceList, callback);
    }

    /**
     * Without main-thread posting, onSuccess runs on whatever thread delivered the IoT response.
     */
    private void smartPostSuccess(final Callback callback, final List<AliDeviceInfo> deviceList) {
        if (callback.isPointToMainThread()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceList);
                }
            });
        } else {
            callback.onSuccess(deviceList);
        }
    }

    private void smartPostFail(final Callback callback, final int errorCode, final String errorMsg) {
        if (callback.isPointToMainThread()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> callback.onFailed(errorCode, errorMsg));
        } else {
            callback.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * Gson target for one page. total is parsed, but paging stops on an empty page and never
     * compares against it.
     */
    private static class DeviceListResp {
        @SerializedName("total")
        private int total;

        @SerializedName("data")
        private List<AliDeviceInfo> deviceList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<AliDeviceInfo> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<AliDeviceInfo> deviceList) {
            this.deviceList = deviceList;
        }
    }
}
