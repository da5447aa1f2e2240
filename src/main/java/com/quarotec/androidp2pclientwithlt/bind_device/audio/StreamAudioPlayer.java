package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays PCM chunks through a streaming AudioTrack. AudioPlayMng keeps its own instance and
 * describes the format by channel count and bits per sample (1/2, 8/16); the sound-wave screen
 * uses the shared instance and passes the AudioFormat constants. init accepts both forms.
 */
public class StreamAudioPlayer {
    private static final String TAG = "StreamAudioPlayer";

    private static StreamAudioPlayer mInstance;

    private final Object mLock = new Object();
    private AudioTrack mAudioTrack;

    public static synchronized StreamAudioPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new StreamAudioPlayer();
        }
        return mInstance;
    }

    public StreamAudioPlayer() {
    }

    /**
     * (Re)creates the track and starts it. A track left from an earlier init is released first.
     *
     * @param sampleRate    采样率
     * @param channel       声道数(1/2) 或 AudioFormat.CHANNEL_OUT_*
     * @param audioFormat   位宽(8/16) 或 AudioFormat.ENCODING_PCM_*
     * @param bufferSize    最小缓冲区, 小于系统最小值时取系统最小值
     */
    public void init(int sampleRate, int channel, int audioFormat, int bufferSize) {
        int channelConfig = (channel == 2 || channel == AudioFormat.CHANNEL_OUT_STEREO)
                ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = (audioFormat == 8 || audioFormat == AudioFormat.ENCODING_PCM_8BIT)
                ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        synchronized (mLock) {
            releaseTrack();
            int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
            int size = Math.max(minSize, bufferSize);
            try {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                        encoding, size, AudioTrack.MODE_STREAM);
                mAudioTrack.play();
            } catch (Exception e) {
                Log.e(TAG, "init AudioTrack failed: " + e.getMessage());
                releaseTrack();
            }
        }
    }

    /**
     * Writes len bytes of data; false when no track is playing or the write fails.
     */
    public boolean play(byte[] data, int len) {
        synchronized (mLock) {
            if (mAudioTrack == null || data == null || len <= 0) {
                return false;
            }
            int written = mAudioTrack.write(data, 0, Math.min(len, data.length));
            return written > 0;
        }
    }

    public void release() {
        synchronized (mLock) {
            releaseTrack();
        }
    }

    private void releaseTrack() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
