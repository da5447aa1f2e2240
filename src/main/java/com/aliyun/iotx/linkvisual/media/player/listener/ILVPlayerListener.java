/*
 * Event sink the player calls for video geometry, first-frame timing, embedded SEI payloads,
 * lifecycle state changes and failures. Errors arrive as LVPlayerError, which carries a category
 * code and a sub-code.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {

    /**
     * 分辨率改变后回调
     *
     * @param width  分辨率-宽
     * @param height 分辨率-高
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 第一帧渲染后回调
     *
     * @param timeMs 从开始播放到回调第一帧渲染的时间，单位：ms
     */
    void onRenderedFirstFrame(int timeMs);

    /**
     * 收到sei
     */
    @Deprecated
    void onSeiInfoUpdate(byte[] content, int type, long timestamp);

    /**
     * 收到标准sei
     */
    void onStandardSeiInfoUpdate(byte[] content, int type, long timestamp);

    /**
     * 播放器状态改变
     */
    void onPlayerStateChange(LVPlayerState playerState);

    /**
     * 暂停播放时，缓冲区耗尽时回调
     */
    void onVideoJitterBufferEmpty();

    /**
     * 播放器发生错误
     */
    void onError(LVPlayerError e);
}
