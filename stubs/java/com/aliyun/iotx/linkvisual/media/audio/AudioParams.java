// Stand-in for the unserved LinkVisual media SDK class: only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio;

import android.media.AudioFormat;

/**
 * Format of the audio that talk and audio recording capture: sample rate, channel count, PCM
 * encoding ({@link AudioFormat#ENCODING_PCM_8BIT} or {@link AudioFormat#ENCODING_PCM_16BIT}) and
 * the type the native side sends it as.
 */
public class AudioParams {
    /** Raw PCM. */
    public static final int AUDIO_TYPE_PCM = 0;
    /** G.711 A-law. */
    public static final int AUDIO_TYPE_G711A = 1;

    /** 8 kHz mono 16-bit, sent as G.711 A-law: what the cameras' talk takes. */
    public static final AudioParams AUDIOPARAM_MONO_8K_G711A =
            new AudioParams(8000, 1, AudioFormat.ENCODING_PCM_16BIT, AUDIO_TYPE_G711A);

    public int mSampleRate;
    public int mChannelCount;
    public int mAudioEncoding;
    public int mAudioType;

    public AudioParams(int sampleRate, int channelCount, int audioEncoding, int audioType) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
        mAudioEncoding = audioEncoding;
        mAudioType = audioType;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public int getAudioEncoding() {
        return mAudioEncoding;
    }

    public int getAudioType() {
        return mAudioType;
    }

    public int getBitsPerSample() {
        return mAudioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /**
     * 8, 16, 32 or 48 kHz, one or two channels, 8- or 16-bit PCM, and a known type.
     */
    public boolean checkSupport() {
        boolean rate = mSampleRate == 8000 || mSampleRate == 16000 || mSampleRate == 32000 || mSampleRate == 48000;
        boolean channels = mChannelCount == 1 || mChannelCount == 2;
        boolean encoding = mAudioEncoding == AudioFormat.ENCODING_PCM_8BIT || mAudioEncoding == AudioFormat.ENCODING_PCM_16BIT;
        boolean type = mAudioType == AUDIO_TYPE_PCM || mAudioType == AUDIO_TYPE_G711A;
        return rate && channels && encoding && type;
    }

    @Override
    public String toString() {
        return "AudioParams{sampleRate=" + mSampleRate + ", channelCount=" + mChannelCount
                + ", bitsPerSample=" + getBitsPerSample() + ", audioType=" + mAudioType + "}";
    }
}
