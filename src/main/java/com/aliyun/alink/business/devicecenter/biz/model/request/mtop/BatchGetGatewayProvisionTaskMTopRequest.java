/*
 * Carries the inherited batch-get gateway provision task request as an MTOP data object. It adds
 * an API name, a version, two flags that both default to true, and an authInfo string. Each is a
 * public instance field with a getter and setter, so callers can reach the value either directly
 * or through the bean accessors.
 */
package com.aliyun.alink.business.devicecenter.biz.model.request.mtop;

import com.aliyun.alink.business.devicecenter.biz.model.request.BatchGetGatewayProvisionTaskRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BatchGetGatewayProvisionTaskMTopRequest extends BatchGetGatewayProvisionTaskRequest implements IMTOPDataObject {

    /**
     * Per-instance and mutable: setAPI_NAME or setVERSION on one request leaves all other
     * instances at these values.
     */
    public String API_NAME = "mtop.alibaba.ai.IotAppService.batchGetGatewayProvisionTask";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Initialised at construction even though it is declared below its accessors, so it is an
     * empty string before any setter runs.
     */
    public String authInfo = "";

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
