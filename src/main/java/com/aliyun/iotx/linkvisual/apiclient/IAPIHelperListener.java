/*
 * Callback contract with one method for failed API calls and one for responses.
 */
package com.aliyun.iotx.linkvisual.apiclient;

public interface IAPIHelperListener {

    public void onFailed(APIResponse apiResponse);

    public void onResponse(APIResponse apiResponse);

}
