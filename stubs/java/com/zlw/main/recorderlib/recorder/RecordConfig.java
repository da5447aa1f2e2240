// Stand-in for the unserved RecorderLib (com.zlw.main.recorderlib): only the members this app calls.
// MP3 is not encoded by this stand-in: a recording asked for as MP3 is written as WAV.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

/** Format, sample rate, sample encoding and folder of the recordings. */
public class RecordConfig {

    public enum RecordFormat {
        MP3(".wav"), WAV(".wav"), PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private String recordDir = "";

    public RecordFormat getFormat() { return format; }
    public RecordConfig setFormat(RecordFormat format) { this.format = format; return this; }
    public int getSampleRate() { return sampleRate; }
    public RecordConfig setSampleRate(int sampleRate) { this.sampleRate = sampleRate; return this; }
    public int getChannelConfig() { return channelConfig; }
    /** AudioFormat.ENCODING_PCM_8BIT (3) or ENCODING_PCM_16BIT (2). */
    public int getEncodingConfig() { return encodingConfig; }
    public RecordConfig setEncodingConfig(int encodingConfig) { this.encodingConfig = encodingConfig; return this; }
    public String getRecordDir() { return recordDir; }
    public RecordConfig setRecordDir(String recordDir) { this.recordDir = recordDir; return this; }

    public int getBitsPerSample() {
        return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }
}
