package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean;

/**
 * One entry of the "devices" list of an upgrade confirmation: the device's iotId.
 */
public class IotIdObject {
    private String iotId;

    public IotIdObject(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }
}
