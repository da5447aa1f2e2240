/*
 * Plays queued PCM audio: StartPlay sets up a StreamAudioPlayer and starts a worker thread,
 * AddPcmDataToPlay appends AudioBuffer chunks to a lock-guarded queue, and the worker takes chunks
 * off the front in arrival order and hands them to the player. StopPlay empties the queue and
 * releases the player, while release also interrupts the worker. MyAudioParameter turns raw rate,
 * channel and bit values into AudioFormat constants that can be passed to StartPlay.
 */
package com.quarotec.androidp2pclientwithlt.audio;

import android.media.AudioFormat;
import android.util.Log;

import java.util.Vector;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.StreamAudioPlayer;

public class AudioPlayMng {
    private static final String TAG = "AudioPlayMng";

    StreamAudioPlayer streamAudioPlayer = new StreamAudioPlayer();

    Thread playThread;
    /**
     * Guards every access to mAudioVector from caller threads and from the worker thread.
     */
    final Object mAudioVectorLock = new Object();
    private Vector<AudioBuffer> mAudioVector = new Vector<AudioBuffer>();

    public static AudioPlayMng newInstance() {
        return new AudioPlayMng();
    }

    private AudioPlayMng() {

    }

    public static class MyAudioParameter {
        public int sampleRate;
        public int channelConfig;
        public int audioFormat;

        public MyAudioParameter() {
            this(8000);
        }

        public MyAudioParameter(int samplerate) {
            this.sampleRate = samplerate;
            channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }

        /**
         * Out-of-range input falls back to defaults: a rate of 2000 or 96000 becomes 8000, any
         * channel count but 2 gives mono, and any bit depth but 8 gives 16-bit.
         */
        public MyAudioParameter(int samplerate, int channels, int sampleBit) {
            this.sampleRate =
                    (samplerate < 4000 || samplerate > 48000) ? 8000 : samplerate;
            this.channelConfig = (channels == 2) ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
            this.audioFormat = (sampleBit == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        }
    }

    public void StartPlay(int sampleRate, int channelConfig, int audioFormat) {
        synchronized (mAudioVectorLock) {
            mAudioVector.clear();
        }

        Log.w(TAG, "StartPlay pcm -sampleRate:" + sampleRate + " -channelConfig:" + channelConfig);
        streamAudioPlayer.init(sampleRate, channelConfig, audioFormat, 2048);

        // A worker from an earlier StartPlay is interrupted so that only one thread drains the
        // queue.
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }

        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        AudioBuffer pcmbuf = null;
                        synchronized (mAudioVectorLock) {
                            if (mAudioVector.size() > 0) {
                                pcmbuf = mAudioVector.remove(0);
                            }
                        }

                        if (pcmbuf != null) {
                            // After a chunk the worker sleeps 5 ms if play reports success and 10
                            // ms if not; with an empty queue it sleeps 20 ms.
                            if (streamAudioPlayer.play(pcmbuf.mAudioBuf.array(), pcmbuf.mDataLen)) {
                                Thread.sleep(5);
                            } else
                                Thread.sleep(10);
                        } else {
                            Thread.sleep( 20 );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        playThread.start();
    }

    public boolean AddPcmDataToPlay(AudioBuffer pcmbuf) {
        synchronized (mAudioVectorLock) {
            // Rejection starts only above 50, so the queue can hold 51 chunks: at size 50 one more
            // is still added.
            if (mAudioVector.size() > 50) {
                Log.w(TAG, "pcm queue waitting play is full.");
                return false;
            } else {
                mAudioVector.add(pcmbuf);
                return true;
            }
        }
    }

    /**
     * The worker thread is left running and keeps polling the now empty queue.
     */
    public void StopPlay() {
        synchronized (mAudioVectorLock) {
            mAudioVector.clear();
        }
        streamAudioPlayer.release();
    }

    public void release() {
        synchronized (mAudioVectorLock) {
            mAudioVector.clear();
        }
        streamAudioPlayer.release();

        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
    }
}
