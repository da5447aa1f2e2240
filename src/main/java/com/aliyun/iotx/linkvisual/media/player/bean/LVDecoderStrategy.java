/*
 * Maps decoder-selection choices to fixed integer codes, and parseInt turns a code back into its
 * constant by a linear scan over values().
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVDecoderStrategy {
    /**
     * 硬解优先
     */
    LV_DECODER_STRATEGY_HARDWARE_FIRST(0),
    /**
     * 强制软解
     */
    LV_DECODER_STRATEGY_FORCE_SOFT(1);
    private int value;

    LVDecoderStrategy(int value) {
        this.value = value;
    }

    /**
     * Returns null for a code that no constant carries, for example parseInt(2) or parseInt(-1),
     * so callers must check for null before use.
     */
    static public LVDecoderStrategy parseInt(int value) {
        for (LVDecoderStrategy type : values()) {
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
