/*
 * Describes one call to the device base-info-with-status API as a plain data object. It holds the
 * API name, the version, two flags and an auth string. Each is a public field with a getter and
 * setter.
 */
package datasource.implemention.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IotGetListDeviceBaseInfoWithStatusRequest implements IMTOPDataObject {

    /**
     * Each new instance starts with this API name and version 1.0. Setters or direct field writes
     * change only that instance.
     */
    public String API_NAME = "mtop.alibaba.aicloud.device.getListDeviceBaseInfoWithStatus";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    /**
     * Starts null, so no auth string is set until setAuthInfo is called.
     */
    public String authInfo = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getAuthInfo() {
        return authInfo;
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

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
