/*
 * Turns a registration response into a callback outcome. If the response code contains the success
 * code, onSuccess gets the message. Any other code goes to onFailed and is then reported along
 * with the device id from the security box service, provided the report manager and that service
 * are both available.
 */
package com.alibaba.sdk.android.push.vip;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.common.global.PushErrorCode;
import com.alibaba.sdk.android.push.report.ReportManager;

public class CallbackConvert {

    public static void callbackwithresult(CommonCallback callback, RegisterResponse response) {
        ErrorCode errorCode = response.getCode();
        AmsLogger.getImportantLogger().i("errorCode:" + errorCode);
        // Success is decided by a substring match rather than equality, so any code whose text
        // contains the success code counts as success.
        if (errorCode.getCode().contains(PushErrorCode.SUCCESS.getCode())) {
            if (callback != null) {
                callback.onSuccess(errorCode.getMsg());
            }
        } else {
            if (callback != null) {
                callback.onFailed(errorCode.getCode(), errorCode.getMsg());
            }
            // The failure is reported even when callback is null.
            reportInitError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    private static void reportInitError(String errorCode, String errorMsg) {
        SecurityBoxService securityBoxService = SecurityBoxServiceFactory.getSecurityBoxService();
        ReportManager reportManager = ReportManager.getInstance();
        if(reportManager != null && securityBoxService != null){
            reportManager.reportErrorInit(errorCode, errorMsg, securityBoxService.getMpsDeviceId());
        }
    }

}
