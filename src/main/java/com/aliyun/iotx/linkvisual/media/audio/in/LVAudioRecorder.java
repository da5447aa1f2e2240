/*
 * Captures microphone PCM on a dedicated urgent-audio HandlerThread and passes each chunk read,
 * along with start, stop and error events, to native code identified by nativePtr. start() builds
 * the AudioParams and read buffer, then posts startRunnable. That runnable opens an AudioRecord
 * and, on success, moves the state to STARTED and posts readTask, which reposts itself after each
 * successful read to form a read loop. stop() cancels a pending read and posts stopRunnable, which
 * releases the recorder and returns the state to IDLE. All three runnables run on one looper, so
 * they touch state, audioRecord and the buffer in posting order.
 */
package com.aliyun.iotx.linkvisual.media.audio.in;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;

import java.nio.ByteBuffer;

import audio.AudioUtils;

/**
 * LinkVisual audio recorder capture raw pcm from microphone.
 * <p>
 * 音频采集。只负责采集和传递数据。
 */
public class LVAudioRecorder {
    public static final String TAG = "LVAudioRecord";
    /**
     * Error codes sent to native_on_recorder_error: -1 when the AudioRecord constructor rejects
     * its arguments, -2 when starting fails, -3 when a read returns a negative count.
     */
    public static final int ERR_INIT_RECORD = -1;
    public static final int ERR_START_RECORD = -2;
    public static final int ERR_READ_BUFFER = -3;

    /**
     * Native handle set once in the constructor and passed unchanged as the first argument of
     * every native callback.
     */
    public long nativePtr;

    /**
     * Moved only through changeState, which also fires the matching native start or stop event.
     */
    public AudioRecorderState state = AudioRecorderState.IDLE;

    public AudioParams audioParams;

    /**
     * Every runnable is posted to handler, so capture work runs serially on handlerThread and
     * never on the caller's thread.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    public AudioRecord audioRecord;

    /**
     * Set up in start(); readTask reads up to bufferSize bytes into it on each cycle.
     */
    public ByteBuffer audioBuffer;
    public int bufferSize;

    /**
     * Changes the recorder state to {@code newState} and notifies native.
     *
     * @param newState new state 新状态
     */
    public static void changeState(LVAudioRecorder recorder, AudioRecorderState newState) {
        // A same-state call returns early, so native never sees a duplicate start or stop event.
        if (recorder.state == newState) {
            return;
        }

        // Notify native event first.
        if (recorder.state == AudioRecorderState.IDLE
                && newState == AudioRecorderState.STARTED) {
            native_on_recorder_start(recorder.nativePtr);
        }
        if (recorder.state == AudioRecorderState.STARTED
                && newState == AudioRecorderState.IDLE) { // STOP
            native_on_recorder_stop(recorder.nativePtr);
        }

        // Update state.
        recorder.state = newState;
    }

    public final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A second start while capture is running is ignored, so the live AudioRecord is
                // not replaced.
                if (state != AudioRecorderState.IDLE) {
                    ALog.w(TAG, "ignore start recorder due to not idle.");
                    return;
                }

                ALog.d(TAG, "sampleRate: " + audioParams.getSampleRate()
                        + ", channelConf:" + AudioUtils.toChannelConfig(audioParams.getChannelCount())
                        + ", audioEncoding:" + audioParams.getAudioEncoding()
                        + ", readBufferSize:" + bufferSize);

                // An invalid rate, channel config, encoding or buffer size makes this constructor
                // throw IllegalArgumentException, which is reported below as ERR_INIT_RECORD.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        audioParams.getSampleRate(),
                        AudioUtils.toChannelConfig(audioParams.getChannelCount()),
                        audioParams.getAudioEncoding(),
                        bufferSize);

                ALog.d(TAG, "startRecording...");
                audioRecord.startRecording();

                // startRecording can return without throwing yet leave the recorder stopped, so
                // the recording state is checked explicitly; on failure the state stays IDLE.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    native_on_recorder_error(nativePtr, ERR_START_RECORD, "Recorder start failed.");
                    // release when failure occurred.
                    audioRecord.release();
                    audioRecord = null;
                } else {
                    changeState(LVAudioRecorder.this, AudioRecorderState.STARTED);
                    // 开始读
                    handler.post(readTask);
                }

            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();
                native_on_recorder_error(nativePtr, ERR_INIT_RECORD, ie.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                native_on_recorder_error(nativePtr, ERR_START_RECORD, "Recorder start failed.");
            }
        }
    };

    public final Runnable readTask = new Runnable() {
        @Override
        public void run() {
            if (state != AudioRecorderState.STARTED) {
                ALog.w(TAG, "ignore read recorder due to not started.");
                return;
            }

            // Blocks the handler thread until up to bufferSize bytes are captured; a negative
            // result is an AudioRecord error code.
            int bytesRead = audioRecord.read(audioBuffer, bufferSize);
            if (bytesRead >= 0) {
                // Data is forwarded only when the buffer exposes a backing array, with an offset
                // of arrayOffset plus position. A zero-byte read still reposts the task.
                if (audioBuffer.hasArray()) {
                    native_on_recorder_raw_pcm(nativePtr,
                            audioBuffer.array(),
                            bytesRead,
                            audioBuffer.arrayOffset() + audioBuffer.position());
                }

                // handler looper next
                handler.post(readTask);
            } else {
                // After a read error the loop ends without reposting, but the state stays STARTED,
                // so stop() is still needed to release the recorder and notify native.
                native_on_recorder_error(nativePtr, ERR_READ_BUFFER, "Read buffer return " + bytesRead);
            }
        }
    };

    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // Ignored unless capture started, so a stop after a failed start neither releases
            // anything nor fires a stop event.
            if (state != AudioRecorderState.STARTED) {
                ALog.w(TAG, "ignore stop recorder due to not started.");
                return;
            }

            // stop looper first
            handler.removeCallbacks(readTask);
            if (audioRecord != null) {
                audioRecord.release();
            }
            changeState(LVAudioRecorder.this, AudioRecorderState.IDLE);
        }
    };

    public LVAudioRecorder(long nativePtr) {
        this.nativePtr = nativePtr;
        // The thread starts at once, and its looper must exist before the Handler is built on it.
        handlerThread = new HandlerThread("LVAudioRecorderThread", Process.THREAD_PRIORITY_URGENT_AUDIO);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only a bitsPerSample of exactly 8 selects 8-bit PCM; any other value gives 16-bit.
     */
    public void start(int sampleRate, int channelCount, int bitsPerSample) {
        audioParams = new AudioParams(sampleRate, channelCount,
                bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT, 0);
        int minBufferSize = AudioRecord.getMinBufferSize(audioParams.getSampleRate(),
                AudioUtils.toChannelConfig(audioParams.getChannelCount()), audioParams.getAudioEncoding());

        ALog.d(TAG, "minBufferSize=" + minBufferSize);
        // The buffer must align with 10ms of 16bit mono data (hz / 100 * 2 bytes);
        // otherwise use 40ms of such data.
        if (minBufferSize % (audioParams.getSampleRate() / 100 * 2) != 0) {
            // Example: at 16000 Hz the 10 ms unit is 16000 / 100 * 2 = 320 bytes, so a minimum of
            // 1280 is kept, while 1300 becomes 16000 / 100 * 4 * 2 = 1280. A negative error value
            // from getMinBufferSize, such as -1, is replaced as well. A rate below 100 makes the
            // divisor zero and throws ArithmeticException.
            minBufferSize = audioParams.getSampleRate() / 100 * 4 * 2;
        }

        bufferSize = minBufferSize;
        // A new direct buffer is allocated on every start call.
        audioBuffer = ByteBuffer.allocateDirect(minBufferSize);

        // start looper first
        handler.post(startRunnable);
    }

    public void stop() {
        // Dropping the queued read lets stopRunnable run next rather than after one more read
        // cycle.
        handler.removeCallbacks(readTask);
        handler.post(stopRunnable);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();

        // When the object is collected, this ends the read loop, quits the handler thread and
        // releases any recorder still held.
        handler.removeCallbacks(readTask);
        handlerThread.quit();

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Native callbacks; each one takes nativePtr as its first argument.
     */
    public native static int native_on_recorder_raw_pcm(long ptr, byte[] data, int length, int offset);

    public native static int native_on_recorder_error(long ptr, int error_code, String desc);

    public native static int native_on_recorder_start(long ptr);

    public native static int native_on_recorder_stop(long ptr);
}
