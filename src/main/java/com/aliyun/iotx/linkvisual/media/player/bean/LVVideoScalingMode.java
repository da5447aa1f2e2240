/*
 * Picks how a frame fills the display window: code 0 keeps the aspect ratio and fills the margins
 * with black, and code 1 stretches the frame to fill.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    /**
     * 保持显示画面比例，当画面比例和显示窗口比例不一致时，显示区域外为黑色背景
     */
    LV_VIDEO_SCALING_MODE_FIT(0),
    /**
     * 拉伸画面，填满显示窗口
     */
    LV_VIDEO_SCALING_MODE_FILL(1);

    private int value;

    LVVideoScalingMode(int value) {
        this.value = value;
    }

    /**
     * Any code except 0 or 1 yields null, so the caller must pick its own default.
     */
    static public LVVideoScalingMode parseInt(int value) {
        for (LVVideoScalingMode type : values()) {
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
