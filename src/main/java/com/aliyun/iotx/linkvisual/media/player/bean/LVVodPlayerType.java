/*
 * Tells whether on-demand playback reads from the device (code 0) or the cloud (code 1), with int
 * conversion in both directions.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVodPlayerType {
    /**
     * 设备端vod
     */
    LV_VOD_PLAYER_TYPE_DEVICE(0),
    /**
     * 云端vod
     */
    LV_VOD_PLAYER_TYPE_CLOUD(1);
    private int value;

    LVVodPlayerType(int value) {
        this.value = value;
    }

    /**
     * Unmatched codes, for example 2, return null.
     */
    static public LVVodPlayerType parseInt(int value) {
        for (LVVodPlayerType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
