/*
 * Plays PCM through a streaming AudioTrack. startPlay creates and starts the track, write feeds
 * raw bytes into it, stopPlay stops and releases it, and mute switches the volume between 0 and 1.
 * The muted flag outlives each track: a mute set before or between plays is applied when the next
 * track starts, and write may skip the track entirely while muted.
 */
package com.aliyun.iotx.linkvisual.media.audio.out;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.ArrayMap;

import com.aliyun.alink.linksdk.tools.ALog;

import audio.AudioUtils;

/**
 * 音频播放。只负责播放数据。
 */
public class LVAudioTrack {
    public static final String TAG = "LVAudioTrack";

    public AudioTrack audioTrack;

    /**
     * Kept even when no track exists, and applied again by startPlay.
     */
    public boolean muted = false;

    /**
     * @return AudioTrack 已经开始准备播放音频
     */
    public boolean isPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * 是否控制播放回路
     *
     * @param mute   是否静音
     * @return 调用是否成功
     */
    public boolean mute(boolean mute) {
        // Repeating the current value returns true without touching the track.
        if (muted == mute) {
            return true;
        }
        ALog.d(TAG, "mute " + mute);
        muted = mute;

        // The flag is already stored above, so with no track both branches fall through to false
        // while the new value is still kept. Muting reports true whatever setVolume returns;
        // unmuting returns whether setVolume succeeded.
        if (mute) {
            if (audioTrack != null) {
                audioTrack.setVolume(0.0f);
                return true;
            }
        } else {
            if (audioTrack != null) {
                return audioTrack.setVolume(1) == AudioTrack.SUCCESS;
            }
        }

        return false;
    }

    /**
     * 开始播放
     *
     * @param sampleRate        采样率
     * @param channelCount      声道数
     * @param bitsPerSample     bit采样率
     * @param echoCancelEnabled 是否开启回音消除
     * @return 调用是否成功
     */
    public boolean startPlay(int sampleRate, int channelCount, int bitsPerSample, boolean echoCancelEnabled) {
        ALog.d(TAG, "startPlay");

        // With echo cancellation the voice-call stream is used; otherwise the music stream.
        int streamType = echoCancelEnabled ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;

        try {
            ArrayMap manufacturerDevices = AudioUtils.devicesByManufacturer;
            // Mono unless channelCount is exactly 2, and 16-bit unless bitsPerSample is exactly 8;
            // the buffer size comes from AudioUtils.getMinBufferSize with the same inputs.
            audioTrack = new AudioTrack(streamType,
                    sampleRate,
                    channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                    bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT,
                    AudioUtils.getMinBufferSize(sampleRate, channelCount, bitsPerSample),
                    AudioTrack.MODE_STREAM);

            audioTrack.play();

            // Applies a mute requested before this track existed.
            if (muted) {
                audioTrack.setVolume(0.0f);
            }
            return true;
        } catch (IllegalStateException | IllegalArgumentException e) {
            ALog.e(TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 停止播放
     *
     * @return 调用是否成功
     */
    public boolean stopPlay() {
        ALog.d(TAG, "stopPlay");
        // audioTrack is cleared only on success, so afterwards isPlaying and write see no track;
        // with no track the call returns false.
        if (audioTrack != null) {
            try {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                return true;
            } catch (IllegalStateException | IllegalArgumentException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 播放音频数据
     *
     * @param buffer 音频数据
     * @param offset 音频数据起始偏移
     * @param length 音频数据长度
     * @return 调用是否成功
     */
    public boolean write(byte[] buffer, int offset, int length) {
        // When AudioUtils reports writes as suppressed, muted data is dropped and still reported
        // as written.
        if (AudioUtils.isWriteSuppressed() && muted) {
            return true;
        }

        if (audioTrack != null) {
            int rawWriteFrames = audioTrack.write(buffer, offset, length);
            if (rawWriteFrames < 0) {
                ALog.e(TAG, "write error ret=" + rawWriteFrames);
                return false;
            }

            // Example: for a length of 640, a write that returns fewer than 320 is treated as a
            // failure.
            if (rawWriteFrames < length / 2) {
                ALog.e(TAG, "write error ret=" + rawWriteFrames + " < " + length);
                return false;
            }
            return true;
        }

        return false;
    }
}
