package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean;

import java.io.Serializable;

/**
 * The firmware state of a device: the version it runs, the newest version with its notes, and
 * the upgrade status (TO_BE_UPGRADED, UPGRADING, SUCCEEDED, FAILED).
 */
public class CheckFirmwareRsp implements Serializable {
    private String status;
    private String currentVersion;
    private String firmwareVersion;
    private String details;

    public String getStatus() {
        return status;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "CheckFirmwareRsp{status=" + status + ", currentVersion=" + currentVersion
                + ", firmwareVersion=" + firmwareVersion + "}";
    }
}
