/*
 * Intercom modes mapped to the integers 0 through 4, which LVLiveIntercom.setLiveIntercomMode
 * sends to native code. parseInt maps back and returns null for anything outside that range.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {

    SingleTalk(0),

    DoubleTalk(1),

    DoubleTalkWithLive(2),

    HalfDuplexTalk(3),

    HalfDuplexTalkWithLive(4);

    private int value;

    LVLiveIntercomMode(int value) {
        this.value = value;
    }

    public static LVLiveIntercomMode parseInt(int value) {
        for (LVLiveIntercomMode message : LVLiveIntercomMode.values()) {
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
