/*
 * Player lifecycle states numbered 0 to 3; this is the type passed to
 * ILVPlayerListener.onPlayerStateChange, and parseInt returns null for any other number.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerState {

    STATE_IDLE(0),

    STATE_BUFFERING(1),

    STATE_READY(2),

    STATE_ENDED(3);

    private int value;

    LVPlayerState(int value) {
        this.value = value;
    }

    static public LVPlayerState parseInt(int value) {
        for (LVPlayerState type : values()) {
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
