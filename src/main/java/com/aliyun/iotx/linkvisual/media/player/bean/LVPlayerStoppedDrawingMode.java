/*
 * Chooses what the view shows once playback stops: code 0 keeps the last frame and code 1 shows
 * black. Values convert between int and constant in both directions.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {

    /**
     * 停止显示时总是保持最后一帧
     */
    LV_ALWAYS_KEEP_LAST_FRAME(0),
    /**
     * 停止显示时总是显示黑屏
     */
    LV_ALWAYS_BLACK(1);

    private int value;

    LVPlayerStoppedDrawingMode(int value) {
        this.value = value;
    }

    /**
     * Linear scan over the two constants; an unknown code such as 2 gives null rather than a
     * default mode.
     */
    static public LVPlayerStoppedDrawingMode parseInt(int value) {
        for (LVPlayerStoppedDrawingMode type : values()) {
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
