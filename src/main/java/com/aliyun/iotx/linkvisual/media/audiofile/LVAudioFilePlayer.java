/*
 * Wraps a native audio file player whose handle lives in nativePlayer. The constructor sets native
 * logging and the dump directory, creates the player and registers a callback bridge. startPlay,
 * stopPlay and release forward to native and map each int result to an LVAudioFileCode. Native
 * completion events are reposted to a Handler on the constructing thread's looper, or on the main
 * looper if that thread has none, and reach whichever listener is set when they run.
 */
package com.aliyun.iotx.linkvisual.media.audiofile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.audiofile.bean.LVAudioFileCode;
import com.aliyun.iotx.linkvisual.media.audiofile.bean.LVAudioFileType;
import com.aliyun.iotx.linkvisual.media.audiofile.listener.ILVAudioFilePlayerListener;

import storage.DumpDirUtils;

/**
 * 音频文件播放
 */
public class LVAudioFilePlayer {
    public static final String TAG = "LVAudioFilePlayer";

    /**
     * volatile, so a handle cleared by release on one thread reads as 0 on another.
     */
    public volatile long nativePlayer;

    public final Handler mainHandler;

    public ILVAudioFilePlayerListener listener;

    public LVAudioFilePlayer(Context context) {
        // A null context is accepted; any context that is not the Application is rejected.
        if (context != null && !(context instanceof Application)) {
            throw new IllegalArgumentException("Context should be Application Context.");
        }
        LVMedia.native_set_log_level(ALog.getLevel());
        LVMedia.native_set_dump_dir(DumpDirUtils.getDumpDir(context));

        nativePlayer = native_new_audio_file_player();

        // Set native player listener.
        native_set_player_listener(nativePlayer, new ILVAudioFilePlayerListener() {
            @Override
            public void onCompletion() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompletion();
                        }
                    }
                });
            }
        });

        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mainHandler = new Handler(looper);
    }

    /**
     * 设置监听器
     *
     * @param listener 播放器的监听回调
     * @return 调用是否成功
     */
    public LVAudioFileCode setPlayerListener(ILVAudioFilePlayerListener listener) {
        this.listener = listener;
        return LVAudioFileCode.LV_AUDIO_FILE_SUCCESS;
    }

    /**
     * 开始音频文件播放
     *
     * @param fileType 音频文件格式
     * @param filePath 播放文件路径
     * @return 调用是否成功
     */
    public LVAudioFileCode startPlay(LVAudioFileType fileType, String filePath) {
        // fileType is sent as its int value, and the native result is mapped back through
        // LVAudioFileCode.parseInt.
        int code = native_start_play(nativePlayer, fileType.getValue(), filePath);
        return LVAudioFileCode.parseInt(code);
    }

    /**
     * 停止将音频文件播放
     *
     * @return 调用是否成功
     */
    public LVAudioFileCode stopPlay() {
        int code = native_stop_play(nativePlayer);
        return LVAudioFileCode.parseInt(code);
    }

    /**
     * 释放播放器
     *
     * @return 调用是否成功
     */
    public LVAudioFileCode release() {
        long playerHandler = nativePlayer;
        // The handle is zeroed before the native release, so later calls pass 0 rather than the
        // freed handle.
        nativePlayer = 0;

        int ret = native_release(playerHandler);
        return LVAudioFileCode.parseInt(ret);
    }

    public native static long native_new_audio_file_player();

    public native static int native_set_player_listener(long session, ILVAudioFilePlayerListener listener);

    public native static int native_start_play(long session, int fileType, String filePath);

    public native static int native_stop_play(long session);

    public native static int native_release(long session);
}
