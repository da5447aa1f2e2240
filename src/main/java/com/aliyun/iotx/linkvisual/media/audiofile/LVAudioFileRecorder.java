/*
 * Wraps a native recorder that writes captured audio to a file and reports volume. The constructor
 * sets native logging and the dump directory, creates the recorder handle and registers a bridge
 * listener. The bridge's four callbacks, for error, start, volume and end, are each reposted to a
 * Handler on the constructing thread's looper. startRecorder, stopRecorder and release forward to
 * native through nativeRecorder and turn each int result into an LVAudioFileCode; release zeroes
 * the handle first.
 */
package com.aliyun.iotx.linkvisual.media.audiofile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.audiofile.bean.LVAudioFileCode;
import com.aliyun.iotx.linkvisual.media.audiofile.bean.LVAudioFileErrorCode;
import com.aliyun.iotx.linkvisual.media.audiofile.listener.ILVAudioFileRecorderListener;

import storage.DumpDirUtils;

/**
 * 音频文件录制
 */
public class LVAudioFileRecorder {
    public static final String TAG = "LVAudioFileRecorder";

    /**
     * volatile, so a handle cleared by release on one thread reads as 0 on another.
     */
    public volatile long nativeRecorder;

    public final Handler mainHandler;

    public ILVAudioFileRecorderListener listener;

    public LVAudioFileRecorder(Context context) {
        // A null context is accepted; any context that is not the Application is rejected.
        if (context != null && !(context instanceof Application)) {
            throw new IllegalArgumentException("Context should be Application Context.");
        }
        LVMedia.native_set_log_level(ALog.getLevel());
        LVMedia.native_set_dump_dir(DumpDirUtils.getDumpDir(context));

        nativeRecorder = native_new_audio_file_recorder();

        // 启动音频文件录制监听
        native_set_recorder_listener(nativeRecorder, new ILVAudioFileRecorderListener() {
            @Override
            public void onError(final LVAudioFileErrorCode code, final String message) {
                // The parameters are final so the posted Runnable can capture them. The user
                // listener is read when the Runnable runs, not when native fires, so a listener
                // set or cleared in between decides who receives the event.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
            }

            @Override
            public void onRecordStart() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                    }
                });
            }

            @Override
            public void onRecordVolume(final int volume) {
                // Volume arrives repeatedly during recording; each report becomes its own posted
                // message, delivered in order on the listener's looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRecordVolume(volume);
                        }
                    }
                });
            }

            @Override
            public void onRecordEnd() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRecordEnd();
                        }
                    }
                });
            }
        });

        // 监听器在当前线程的 Looper（没有则主线程）回调
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mainHandler = new Handler(looper);
    }

    /**
     * 设置录制事件监听器
     *
     * @param listener 监听器实现
     * @return 调用状态是否成功
     */
    public LVAudioFileCode setRecorderListener(ILVAudioFileRecorderListener listener) {
        // Only stores the reference; the constructor's bridge reads it for every event, and null
        // silences the callbacks.
        this.listener = listener;
        return LVAudioFileCode.LV_AUDIO_FILE_SUCCESS;
    }

    /**
     * 将本地音频数据录制到文件中（并上报音量）
     *
     * @param audioParams 录制音频参数配置
     * @param filePath    保存音频文件路径
     * @return 调用是否成功
     */
    public LVAudioFileCode startRecorder(AudioParams audioParams, String filePath) {
        // audioType goes in as the native fileType argument, next to the rate, channel count and
        // bits per sample from audioParams; a null audioParams throws NullPointerException here.
        int code = native_start_recorder(nativeRecorder,
                audioParams.getSampleRate(),
                audioParams.getChannelCount(),
                audioParams.getBitsPerSample(),
                audioParams.getAudioType(),
                filePath);
        return LVAudioFileCode.parseInt(code);
    }

    /**
     * 停止将音频数据录制到文件
     *
     * @return 调用是否成功
     */
    public LVAudioFileCode stopRecorder() {
        int code = native_stop_recorder(nativeRecorder);
        return LVAudioFileCode.parseInt(code);
    }

    /**
     * 释放音频文件录制器
     *
     * @return 调用是否成功
     */
    public LVAudioFileCode release() {
        long recorderHandler = nativeRecorder;
        // Zeroing the handle before the native release makes later calls pass 0 rather than the
        // freed handle.
        nativeRecorder = 0;

        int ret = native_release(recorderHandler);
        return LVAudioFileCode.parseInt(ret);
    }

    /**
     * Native entry points; each of the others takes the handle that this one returns.
     */
    public native static long native_new_audio_file_recorder();

    public native static int native_set_recorder_listener(long session, ILVAudioFileRecorderListener listener);

    public native static int native_start_recorder(long session,
                                                   int sampleRate,
                                                   int channelCount,
                                                   int bitsPerSample,
                                                   int fileType,
                                                   String filePath);

    public native static int native_stop_recorder(long session);

    public native static int native_release(long session);
}
