package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean;

/**
 * How far a firmware upgrade has come: step 0..100, the status (as in CheckFirmwareRsp) and the
 * versions before and after.
 */
public class GetProgressFirmwareRsp {
    private Integer step;
    private String status;
    private String currentVersion;
    private String firmwareVersion;

    public Integer getStep() {
        return step;
    }

    public String getStatus() {
        return status;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
