/*
 * Delivers raw encoded video and audio in ByteBuffers together with a native stream handle and a
 * pts. For video, encodeType is compared against VIDEO_ENCODE_H264 (0) or VIDEO_ENCODE_H265 (1).
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

import java.nio.ByteBuffer;

public interface ILVPlayerStreamListener {
    int VIDEO_ENCODE_H264 = 0;
    int VIDEO_ENCODE_H265 = 1;

    void onVideoStream(long cStream, int encodeType, boolean isKeyFrame, ByteBuffer buffer, int length, long pts);

    void onAudioStream(long cStream, int sampleRate, int bitsPerSample, int channels, int micId, ByteBuffer buffer, int length, long pts);

}
