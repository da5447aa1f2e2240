/*
 * Voice change choices, 0 for LV_LIVE_INTERCOM_VOICE_TYPE_ORIGINAL and 1 for
 * LV_LIVE_INTERCOM_VOICE_TYPE_UNCLE, sent as integers by LVLiveIntercom.setVoiceChangeType.
 * parseInt returns null for any other integer.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomVoiceType {

    LV_LIVE_INTERCOM_VOICE_TYPE_ORIGINAL(0),
    LV_LIVE_INTERCOM_VOICE_TYPE_UNCLE(1);


    private int value;

    LVLiveIntercomVoiceType(int value) {
        this.value = value;
    }

    public static LVLiveIntercomVoiceType parseInt(int value) {
        for (LVLiveIntercomVoiceType message : LVLiveIntercomVoiceType.values()) {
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
