/*
 * Relays API results to APIHelper's static callbacks, tagging each one with the uuid given at
 * construction.
 */
package com.aliyun.iotx.linkvisual.apiclient;

public class APIHelperListenerImpl implements IAPIHelperListener {

    private String uuid;

    public APIHelperListenerImpl(String uuid) {
        this.uuid = uuid;
    }


    @Override
    public void onFailed(APIResponse apiResponse) {
        APIHelper.onFailure(uuid, apiResponse.getCode(), apiResponse.getMsg());
    }

    @Override
    public void onResponse(APIResponse apiResponse) {
        // A null data value would throw here.
        APIHelper.onResponse(uuid, apiResponse.getCode(), apiResponse.getLocalizedMsg(), apiResponse.getData().toString());
    }
}
