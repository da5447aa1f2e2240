/*
 * Results of intercom calls as named constants: 0 is success, and -1, -2 and -3 are failure,
 * invalid parameter and unsupported. value is private and read through getValue.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomCode {

    LV_LIVE_INTERCOM_SUCCESS(0),
    LV_LIVE_INTERCOM_ERROR_FAILED(-1),
    LV_LIVE_INTERCOM_ERROR_INVALID_PARAMETER(-2),
    LV_LIVE_INTERCOM_ERROR_UNSUPPORTED(-3);


    private int value;

    LVLiveIntercomCode(int value) {
        this.value = value;
    }

    /**
     * Returns null for an unlisted code such as 1, and LVLiveIntercom methods then pass that null
     * to their callers.
     */
    public static LVLiveIntercomCode parseInt(int value) {
        for (LVLiveIntercomCode message : LVLiveIntercomCode.values()) {
            if (message.value == value) {
                return message;
            }
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
