/*
 * Clockwise rotation settings whose code counts quarter turns, so the angle is the code times 90
 * degrees; code 3 means 270 degrees.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoRotationMode {
    /**
     * 顺时针旋转0度
     */
    LV_VIDEO_ROTATE_0_CLOCKWISE(0),

    /**
     * 顺时针旋转90度
     */
    LV_VIDEO_ROTATE_90_CLOCKWISE(1),

    /**
     * 顺时针旋转180度
     */
    LV_VIDEO_ROTATE_180_CLOCKWISE(2),

    /**
     * 顺时针旋转270度
     */
    LV_VIDEO_ROTATE_270_CLOCKWISE(3);

    private int value;

    LVVideoRotationMode(int value) {
        this.value = value;
    }

    /**
     * Codes do not wrap around, so parseInt(4) returns null rather than the 0-degree constant;
     * parseInt(2) gives the 180-degree mode.
     */
    static public LVVideoRotationMode parseInt(int value) {
        for (LVVideoRotationMode type : values()) {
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
