/*
 * Queues PCM buffers and plays them in arrival order on a background thread through
 * StreamAudioPlayer. StartPlay must run first: it empties the queue, initialises the player and
 * replaces any earlier play thread. AddPcmDataToPlay appends to the queue and the play thread
 * takes from it, both under mAudioVectorLock. StopPlay empties the queue and releases the player
 * but leaves the thread polling. release does the same and also interrupts the thread.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.audio;

import android.media.AudioFormat;
import android.util.Log;

import java.util.Vector;

public class AudioPlayMng {
    private static final String TAG = "AudioPlayMng";
    StreamAudioPlayer streamAudioPlayer = new StreamAudioPlayer();
    final Object mAudioVectorLock = new Object();
    private Vector<AudioBuffer> mAudioVector = new Vector<AudioBuffer>();
    Thread playThread;

    public static AudioPlayMng newInstance(){
        return new AudioPlayMng();
    }

    private AudioPlayMng(){
    }

    public static class MyAudioParameter {
        public int sampleRate;
        public int channelConfig;
        public int audioFormat;

        public MyAudioParameter() {
            this(8000);
        }

        public MyAudioParameter(int sampleHz) {
            this.sampleRate = sampleHz;
            this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }

        /**
         * Out-of-range values fall back to defaults. For example, 96000 Hz becomes 8000, any
         * channel count but 2 gives mono, and any bit depth but 8 gives 16-bit.
         */
        public MyAudioParameter(int sampleHz, int channelNum, int bitsPerSample) {
            this.sampleRate = (sampleHz >= 4000 && sampleHz <= 48000) ? sampleHz : 8000;
            this.channelConfig = (channelNum == 2) ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
            this.audioFormat = (bitsPerSample == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        }

    }

    public void StartPlay(int sampleHz, int channelNum, int bitsPerSample){
        synchronized (mAudioVectorLock) {
            // Drops buffers left from an earlier session so they are not played at the new format.
            mAudioVector.clear();
        }
        Log.w(TAG, "StartPlay pcm -sampleRate:"+sampleHz+" -channelConfig:"+channelNum);
        streamAudioPlayer.init(sampleHz, channelNum, bitsPerSample, 2048);
        // Interrupting makes the old thread's next sleep throw InterruptedException, which the
        // catch below turns into the end of its loop.
        if( null != playThread ){
            playThread.interrupt();
            playThread = null;
        }
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (;;) {
                        AudioBuffer audioBuffer = null;
                        synchronized (mAudioVectorLock) {
                            if (mAudioVector.size() > 0) {
                                // Taking index 0 keeps FIFO order. Playback happens after the lock
                                // is released, so producers are not blocked while a buffer plays.
                                audioBuffer = mAudioVector.remove(0);
                            } else {
                                audioBuffer = null;
                            }
                        }

                        if (null != audioBuffer) {
                            boolean result = streamAudioPlayer.play(audioBuffer.mAudioBuf.array(), audioBuffer.mDataLen);
                            // A buffer that fails to play is dropped, not requeued. The loop waits
                            // 5 ms after success, 10 ms after failure and 20 ms when the queue is
                            // empty.
                            if (result) {
                                Thread.sleep(5);
                            } else {
                                Thread.sleep(10);
                            }
                        } else {
                            Thread.sleep(20);
                        }
                    } // for()
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        playThread.start();
    }

    public boolean AddPcmDataToPlay(AudioBuffer audioBuffer) {

        synchronized (mAudioVectorLock) {
            // The check runs before adding, so the queue holds up to 51 buffers. The 52nd is
            // refused and false tells the caller it was not queued.
            if (mAudioVector.size() > 50) {
                Log.w(TAG, "pcm queue waitting play is full.");
                return false;
            } else {
                mAudioVector.add(audioBuffer);
            }
        }

        return  true;
    }

    // 停止播放
    public void StopPlay() {
        synchronized (mAudioVectorLock) {
            mAudioVector.clear();
        }
        // Only release(), not this method, interrupts the play thread, so it keeps polling the
        // queue.
        streamAudioPlayer.release();
    }

    public void release() {
        synchronized (mAudioVectorLock) {
            mAudioVector.clear();
        }
        streamAudioPlayer.release();

        // Clearing the reference lets a later StartPlay create a fresh thread.
        if( null != playThread ){
            playThread.interrupt();
            playThread = null;
        }
    }
}
