package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records PCM from the microphone on its own thread and hands each chunk of the requested size
 * to an AudioDataCallback (used by the LAN player's talk-back). One recording at a time: start
 * stops a running one first.
 */
public class StreamAudioRecorder {
    private static final String TAG = "StreamAudioRecorder";

    private static StreamAudioRecorder mInstance;

    private AudioRecord mAudioRecord;
    private Thread mRecordThread;
    private volatile boolean mIsRecording;

    public interface AudioDataCallback {
        // 采集到的PCM数据
        void onAudioRawDataCB(byte[] data, int nLen, long timestamp);

        // 录音出错
        void onAudioRecordError();
    }

    public static synchronized StreamAudioRecorder getInstance() {
        if (mInstance == null) {
            mInstance = new StreamAudioRecorder();
        }
        return mInstance;
    }

    private StreamAudioRecorder() {
    }

    /**
     * Starts recording. Throws when the microphone cannot be opened, so the caller can tell the
     * user that talking is not possible.
     *
     * @param frameSize bytes handed to the callback each time
     */
    public synchronized void start(int sampleRate, int channelConfig, int audioFormat, int frameSize,
                                   final AudioDataCallback callback) throws Exception {
        stop();
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (minSize <= 0) {
            throw new Exception("unsupported audio parameters");
        }
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                channelConfig, audioFormat, Math.max(minSize, frameSize * 2));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new Exception("AudioRecord not initialized");
        }
        record.startRecording();
        mAudioRecord = record;
        mIsRecording = true;
        final int size = frameSize;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                while (mIsRecording) {
                    int read = record.read(buffer, 0, size);
                    if (read > 0) {
                        if (callback != null) {
                            callback.onAudioRawDataCB(buffer, read, System.currentTimeMillis());
                        }
                    } else if (read < 0) {
                        Log.e(TAG, "read error " + read);
                        if (callback != null) {
                            callback.onAudioRecordError();
                        }
                        break;
                    }
                }
            }
        }, TAG);
        mRecordThread.start();
    }

    public synchronized void stop() {
        mIsRecording = false;
        if (mRecordThread != null) {
            try {
                mRecordThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mRecordThread = null;
        }
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
