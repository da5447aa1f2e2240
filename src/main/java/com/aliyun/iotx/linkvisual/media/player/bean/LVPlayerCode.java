/*
 * Result codes for player calls, with zero for success and a negative value for each of the three
 * failure kinds; parseInt maps a raw int back to its constant.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS(0),
    LV_PLAYER_ERROR_FAILED(-1),
    LV_PLAYER_ERROR_INVALID_PARAMETER(-2),
    LV_PLAYER_ERROR_UNSUPPORTED(-3);
    private int value;

    LVPlayerCode(int value) {
        this.value = value;
    }

    /**
     * A code outside 0 to -3, such as -4 or 1, matches nothing and returns null.
     */
    static public LVPlayerCode parseInt(int value) {
        for (LVPlayerCode type : values()) {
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
