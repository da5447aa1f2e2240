/*
 * Selects the main stream (code 0) or the sub stream (code 1), converting between code and
 * constant in both directions.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamType {

    /**
     * 主码流
     */
    LV_STREAM_TYPE_MAJOR(0),

    /**
     * 副码流
     */
    LV_STREAM_TYPE_MINOR(1);

    private int value;

    LVStreamType(int value) {
        this.value = value;
    }

    /**
     * Codes other than 0 and 1 return null, so the result must be checked before calling getValue
     * on it.
     */
    static public LVStreamType parseInt(int value) {
        for (LVStreamType type : values()) {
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
