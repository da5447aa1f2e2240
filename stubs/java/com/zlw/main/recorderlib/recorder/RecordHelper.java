// Stand-in for the unserved RecorderLib (com.zlw.main.recorderlib): only the members this app calls.
package com.zlw.main.recorderlib.recorder;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from the microphone with AudioRecord on its own thread into a PCM file, or a WAV file
 * whose header is completed on stop. Listeners are called on the main thread.
 */
public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordConfig config;
    private File file;
    private Thread thread;

    public void setRecordStateListener(RecordStateListener listener) { stateListener = listener; }
    public void setRecordResultListener(RecordResultListener listener) { resultListener = listener; }
    public RecordState getState() { return state; }

    public synchronized void start(String path, RecordConfig config) {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            return;
        }
        this.config = config;
        file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            notifyError("cannot create " + dir);
            return;
        }
        state = RecordState.RECORDING;
        notifyState();
        thread = new Thread(this::record, "RecordHelper");
        thread.start();
    }

    public synchronized void pause() {
        if (state == RecordState.RECORDING) {
            state = RecordState.PAUSE;
            notifyState();
        }
    }

    public synchronized void resume() {
        if (state == RecordState.PAUSE) {
            state = RecordState.RECORDING;
            notifyState();
        }
    }

    public synchronized void stop() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            state = RecordState.STOP;
        }
    }

    @SuppressLint("MissingPermission")
    private void record() {
        final File out = file;
        final RecordConfig cfg = config;
        boolean wav = cfg.getFormat() != RecordConfig.RecordFormat.PCM;
        int minBuffer = AudioRecord.getMinBufferSize(cfg.getSampleRate(), cfg.getChannelConfig(), cfg.getEncodingConfig());
        AudioRecord audioRecord = null;
        long dataBytes = 0;
        try (FileOutputStream os = new FileOutputStream(out)) {
            if (wav) {
                os.write(new byte[44]);
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, cfg.getSampleRate(),
                    cfg.getChannelConfig(), cfg.getEncodingConfig(), Math.max(minBuffer, 2048));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("AudioRecord not initialized");
            }
            audioRecord.startRecording();
            byte[] buffer = new byte[Math.max(minBuffer, 2048)];
            // While paused, the microphone stays open and each buffer it reads is dropped. The
            // library instead ends its recording thread on pause, starts a new part on resume and
            // joins the parts when recording stops.
            while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n > 0 && state == RecordState.RECORDING) {
                    os.write(buffer, 0, n);
                    dataBytes += n;
                }
                if (n < 0) {
                    throw new IOException("AudioRecord read error " + n);
                }
            }
        } catch (Exception e) {
            state = RecordState.IDLE;
            notifyError(e.getMessage());
            return;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
        }
        if (wav) {
            try {
                writeWavHeader(out, dataBytes, cfg);
            } catch (IOException e) {
                notifyError(e.getMessage());
            }
        }
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(RecordState.STOP, out);
            }
            state = RecordState.FINISH;
            if (stateListener != null) {
                stateListener.onStateChange(RecordState.FINISH, out);
            }
            if (resultListener != null) {
                resultListener.onResult(out);
            }
            state = RecordState.IDLE;
        });
    }

    private static void writeWavHeader(File out, long dataBytes, RecordConfig cfg) throws IOException {
        int channels = 1;
        int bits = cfg.getBitsPerSample();
        int rate = cfg.getSampleRate();
        int byteRate = rate * channels * bits / 8;
        try (RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            raf.seek(0);
            raf.writeBytes("RIFF");
            raf.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
            raf.writeBytes("WAVEfmt ");
            raf.writeInt(Integer.reverseBytes(16));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeShort(Short.reverseBytes((short) channels));
            raf.writeInt(Integer.reverseBytes(rate));
            raf.writeInt(Integer.reverseBytes(byteRate));
            raf.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
            raf.writeShort(Short.reverseBytes((short) bits));
            raf.writeBytes("data");
            raf.writeInt(Integer.reverseBytes((int) dataBytes));
        }
    }

    private void notifyState() {
        final RecordState s = state;
        final File f = file;
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChange(s, f);
            }
        });
    }

    private void notifyError(String error) {
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onError(error);
            }
        });
    }
}
