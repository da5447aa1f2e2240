/*
 * Mutable holder for a stream's bit rate and frame rate, both public ints set by the constructor.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayInfo {

    /**
     * 码率
     */
    public int bitRate;

    /**
     * 帧率
     */
    public int frameRate;

    public LVPlayInfo(int bitRate, int frameRate) {
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        // Puts a tab between the two fields, so new LVPlayInfo(512, 15) prints bitRate:512, then a
        // tab, then frameRate:15.
        return "bitRate:" + this.bitRate + "\tframeRate:" + this.frameRate;
    }
}
