/*
 * Callbacks for rendering outside the player: the size and timestamp of each video frame, the
 * audio format through a header call, and audio payloads through data calls.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVPlayerExternalRenderListener {
    void onVideoFrameUpdate(int width, int height, long stamp);

    void onAudioHeader(int sampleRate, int bitRate, int format);

    boolean onAudioData(byte[] data, int size, long stamp);
}
