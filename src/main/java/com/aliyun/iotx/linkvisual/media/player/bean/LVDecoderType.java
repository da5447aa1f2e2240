/*
 * Pairs the two decoder kinds with integer codes 0 and 1, and converts in both directions between
 * a code and its constant.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVDecoderType {
    /**
     * 硬件解码器
     */
    LV_DECODER_TYPE_HARDWARE(0),
    /**
     * 软件解码器
     */
    LV_DECODER_TYPE_SOFT(1);
    private int value;

    LVDecoderType(int value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order; any code other than 0 or 1 finds no match and yields
     * null.
     */
    static public LVDecoderType parseInt(int value) {
        for (LVDecoderType type : values()) {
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
