package com.aliyun.iotx.linkvisual.media.audio.in;

/**
 * 采集的状态枚举
 */
public enum AudioRecorderState {
    /**
     * 空闲中
     */
    IDLE,
    /**
     * 已开始采集
     */
    STARTED,
}
