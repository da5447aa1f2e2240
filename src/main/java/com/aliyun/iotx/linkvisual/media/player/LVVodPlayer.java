package com.aliyun.iotx.linkvisual.media.player;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.iot.common.NetworkUtils;
import com.aliyun.iotx.linkvisual.media.LVMedia;
import com.aliyun.iotx.linkvisual.media.audio.LVAudioEnvironment;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVodPlayerType;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerStreamListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import storage.DumpDirUtils;
import dradetec.YuvUtils;

public class LVVodPlayer {
    public static final String TAG = "LVVodPlayer";
    /**
     * player instance native object.
     */
    public long nativePlayer;
    public Context context;

    public ILVPlayerListener playerListener;
    public ILVVodPlayerCompletionListener completionListener;

    /**
     * frame object to receive frame data from native function.
     */
    public Yuv420pFrame yuv420pFrame;

    /**
     * surface for rendering
     */
    public Surface surface;

    /**
     * handler delivering listener callbacks.
     */
    public final Handler mainHandler;

    static {
        // The library is loaded when the class initialises, before the constructor makes its first
        // native call.
        System.loadLibrary("lvmedia");
    }

    /**
     * the ByteBuffer for callback stream data, at most 1M bytes.
     */
    public ByteBuffer streamBuffer = null;

    /**
     * Player constructor
     *
     * @param context SDK使用 Application Context, 用于获取系统能力
     */
    public LVVodPlayer(Context context) {
        // A null context is accepted; only a non-null context that is not an Application is
        // rejected.
        if (context != null && !(context instanceof Application)) {
            throw new IllegalArgumentException("Context should be Application Context.");
        }
        this.context = context;
        // The log level and dump directory are pushed to native code before the native player is
        // created.
        LVMedia.native_set_log_level(com.aliyun.alink.linksdk.tools.ALog.getLevel());
        LVMedia.native_set_dump_dir(DumpDirUtils.getDumpDir(context));
        LVAudioEnvironment.getInstance().init(context);
        // 创建native 播放器
        nativePlayer = native_new_vod_player();
        // 设置播放回调
        native_set_player_callback(nativePlayer, new ILVPlayerListener() {
            @Override
            public void onError(final LVPlayerError error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // playerListener is read when the posted Runnable runs, not when it is
                        // posted. A listener replaced or cleared in between receives nothing.
                        if (playerListener != null) {
                            playerListener.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onRenderedFirstFrame(final int ms) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onRenderedFirstFrame(ms);
                        }
                    }
                });
            }

            @Override
            public void onPlayerStateChange(final LVPlayerState playerState) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onPlayerStateChange(playerState);
                        }
                    }
                });
            }

            @Override
            public void onSeiInfoUpdate(byte[] seiInfo, int seiInfoLen, long timeMs) {
                // Unlike the other callbacks, the SEI updates are not posted to mainHandler. The
                // listener runs on whatever thread native code calls from.
                if (playerListener != null) {
                    playerListener.onSeiInfoUpdate(seiInfo, seiInfoLen, timeMs);
                }
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] standardSeiInfo, final int seiInfoLen, long timeMs) {
                // Same as onSeiInfoUpdate: delivered directly on the calling thread, not through
                // mainHandler.
                if (playerListener != null) {
                    playerListener.onStandardSeiInfoUpdate(standardSeiInfo, seiInfoLen, timeMs);
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onVideoJitterBufferEmpty();
                        }
                    }
                });
            }

            @Override
            public void onVideoSizeChanged(final int width, final int height) {
                // The frame object is created or resized on the callback's own thread before the
                // listener is notified. A lock made after this point then gets a buffer sized for
                // the new dimensions.
                if (yuv420pFrame == null) {
                    yuv420pFrame = new Yuv420pFrame(width, height);
                } else {
                    yuv420pFrame.relocateDirectBuffer(width, height);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onVideoSizeChanged(width, height);
                        }
                    }
                });
            }
        });
        // 设置播放完成回调
        ILVVodPlayerCompletionListener listener = new ILVVodPlayerCompletionListener() {
            @Override
            public void onCompletion() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // completionListener is likewise read at run time, so
                        // setVodCompletionListener can be called after construction and still take
                        // effect.
                        if (completionListener != null) {
                            completionListener.onCompletion();
                        }
                    }
                });
            }
        };
        native_set_player_completion_callback(nativePlayer, listener);
        // 回调投递到当前线程的 Looper, 没有则使用主线程
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mainHandler = new Handler(looper);
    }

    /**
     * Set data source url.
     *
     * @param url 视频流地址
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSource(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is required!");
        }
        return LVPlayerCode.parseInt(native_set_data_source_url(nativePlayer, url));
    }

    /**
     * Set data source url.
     *
     * @param url           The url of video source.
     * @param encrypted     Is the uri encrypted, true for Encrypted.
     * @param decryptIv     Decrypt Initial Vector, required when encrypted.
     * @param decryptKey    Decrypt Key, required when encrypted.
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSource(String url, boolean encrypted, String decryptIv, String decryptKey) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is required!");
        }
        // The IV and key are checked only when encrypted is true; otherwise they are passed
        // through unchecked and may be empty or null.
        if (encrypted && (TextUtils.isEmpty(decryptIv) || TextUtils.isEmpty(decryptKey))) {
            throw new IllegalArgumentException("setDataSource decryptIv or decryptKey is missing!");
        }
        return LVPlayerCode.parseInt(native_set_data_source_url_encrypted(nativePlayer, url, encrypted, decryptIv,
                decryptKey));
    }

    /**
     * Set data source url.
     *
     * @param url           The url of video source.
     * @param encrypted     Is the uri encrypted, true for Encrypted.
     * @param decryptIv     Decrypt Initial Vector, required when encrypted.
     * @param decryptKey    Decrypt Key, required when encrypted.
     * @param stunInfo      The stun info, required.
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSource(String url, boolean encrypted, String decryptIv, String decryptKey, String stunInfo) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is required!");
        }
        // stunInfo is required whether or not the stream is encrypted.
        if (TextUtils.isEmpty(stunInfo)) {
            throw new IllegalArgumentException("stunInfo is required!");
        }
        if (encrypted && (TextUtils.isEmpty(decryptIv) || TextUtils.isEmpty(decryptKey))) {
            throw new IllegalArgumentException("setDataSource decryptIv or decryptKey is missing!");
        }
        return LVPlayerCode.parseInt(native_set_data_source_url_encrypted_p2p(nativePlayer, url, encrypted,
                decryptIv, decryptKey, stunInfo));
    }

    /**
     * 设置回放视频源文件ID索引
     *
     * @param iotId    回放设备的iotId
     * @param fileName 回放文件名称
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSourceByCloudRecordFileName(String iotId, String fileName) {
        // Delegates with a start position of 0 ms.
        return setDataSourceByCloudRecordFileName(iotId, fileName, 0);
    }

    /**
     * 设置回放视频源文件ID索引
     *
     * @param iotId        回放设备的iotId
     * @param fileName     回放文件名称 file name
     * @param seekPosition 起始时间(ms)
     *
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSourceByCloudRecordFileName(String iotId, String fileName, long seekPosition) {
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("iotId and fileName is required!");
        }

        return LVPlayerCode.parseInt(native_set_data_source_by_cloud_record_file_name_seekposition(nativePlayer,
                iotId, fileName, seekPosition));
    }

    /**
     * 设置本地回放的源文件ID索引
     *
     * @param iotId    回放设备的iotId
     * @param fileName 回放文件名称
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSourceByLocalRecordFileName(String iotId, String fileName) {
        // Delegates with a start position of 0 ms.
        return setDataSourceByLocalRecordFileName(iotId, fileName, 0);
    }

    /**
     * 设置本地回放的源文件ID索引
     *
     * @param iotId        回放设备的iotId
     * @param fileName     回放文件名称 file name
     * @param seekPosition 起始时间(ms)
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSourceByLocalRecordFileName(String iotId, String fileName, long seekPosition) {
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("iotId and fileName is required!");
        }
        return LVPlayerCode.parseInt(native_set_data_source_by_local_record_file_name_seekposition(nativePlayer,
                iotId, fileName, seekPosition));
    }

    /**
     * 设置本地回放的源文件开始,结束时间
     *
     * @param iotId          回放设备的iotId
     * @param startTime      回放文件开始时间
     * @param endTime        回放文件结束时间
     * @param seekPositionMs 起始时间(ms)
     * @param mode           回放模式
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDataSourceByLocalRecordTime(String iotId, int startTime, int endTime, long seekPositionMs, int mode) {
        // Only iotId is validated; the times, seek position and mode go to native code as given.
        if (TextUtils.isEmpty(iotId)) {
            throw new IllegalArgumentException("iotId is required!");
        }
        return LVPlayerCode.parseInt(native_set_data_source_by_local_record_time(nativePlayer,
                iotId, startTime, endTime, seekPositionMs, mode));
    }

    /**
     * Get the player instance type.
     *
     * @return player type.
     */
    public LVVodPlayerType getVodPlayerType() {
        return LVVodPlayerType.parseInt(native_get_vod_player_type(nativePlayer));
    }

    /**
     * 获取当前视频内容的时间戳
     *
     * @return 当前视频内容的时间属性 毫秒
     */
    public long getCurrentPositionMs() {
        return native_get_current_position_ms(nativePlayer);
    }

    /**
     * get video content duration in ms.
     *
     * @return duration duration in ms.
     */
    public long getDurationMs() {
        return native_get_duration_ms(nativePlayer);
    }

    /**
     * Set window for rendering, without rotation.
     *
     * @param mTextureView view for rendering.
     */
    public LVPlayerCode setTextureView(TextureView mTextureView) {
        return setTextureView(mTextureView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * Set window for rendering
     *
     * @param mode mode for rendering.
     */
    public LVPlayerCode setTextureView(TextureView mTextureView, final LVVideoRotationMode mode) {
        // If the TextureView already has a SurfaceTexture, onSurfaceTextureAvailable will not fire
        // for it, so the window is attached immediately.
        if (mTextureView.isAvailable()) {
            surface = new Surface(mTextureView.getSurfaceTexture());
            native_set_window(nativePlayer, surface, mode.getValue());
        }

        // This replaces any SurfaceTextureListener already set on the view. The rotation mode
        // captured here is reused whenever the texture becomes available again.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                ALog.d(TAG, "onSurfaceTextureAvailable");
                LVVodPlayer.this.surface = new Surface(surface);
                native_set_window(nativePlayer, LVVodPlayer.this.surface, mode.getValue());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                ALog.d(TAG, "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                ALog.d(TAG, "onSurfaceTextureDestroyed");
                // The native window is unset before the Surface is released, so native rendering
                // stops using it first.
                native_unset_window(nativePlayer);
                LVVodPlayer.this.surface.release();
                // Returning true tells TextureView to release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // Success is returned even when the view is not yet available; attachment then happens
        // later from the listener.
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * Get current rotation mode.
     *
     * @return rotation mode.
     */
    public LVVideoRotationMode getWindowRotationMode() {
        return LVVideoRotationMode.parseInt(native_get_window_rotation_mode(nativePlayer));
    }

    /**
     * Set player configs of stream...
     *
     * @param enable enable or not.
     * @param listener stream listener
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setPlayerStreamListener(boolean enable, ILVPlayerStreamListener listener) {
        if (streamBuffer == null) {
            // The stream buffer is allocated once, as 1024 * 1024 = 1048576 direct bytes. The same
            // buffer is passed on every later call, including calls that disable the stream.
            streamBuffer = ByteBuffer.allocateDirect(1024 * 1024);
        }
        return LVPlayerCode.parseInt(native_set_player_stream_callback(nativePlayer, enable, listener, streamBuffer));
    }

    /**
     * Get current stream-connect type.
     *
     * @return stream connect type.
     */
    public LVStreamConnectType getStreamConnectType() {
        return LVStreamConnectType.parseInt(native_get_stream_connect_type(nativePlayer));
    }

    /**
     * set use-external-render-flag and whether need to deal-with the Addition_Info.
     *
     * @param use              use external render or not.
     * @param needAddditionInfo need addition info or not.
     * @param listener         external-render callback
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setUseExternalRender(boolean use, boolean needAddditionInfo, ILVPlayerExternalRenderListener listener) {
        // A listener is required whenever either flag is true. With both false, null is accepted
        // and passed to native code.
        if ((use || needAddditionInfo) && listener == null) {
            throw new IllegalArgumentException("ILVPlayerExternalRenderListener should not be null when using external render.");
        }
        return LVPlayerCode.parseInt(native_set_use_external_render(nativePlayer, use, needAddditionInfo, listener));
    }

    /**
     * Set playback speed.
     *
     * @param speed speed
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setPlaybackSpeed(float speed) {
        return LVPlayerCode.parseInt(native_set_playback_speed(nativePlayer, speed));
    }

    /**
     * Current recording content duration in milliseconds.
     *
     * @return duration in ms.
     */
    public long getCurrentRecordingContentDurationInMs() {
        return native_get_current_recording_content_duration_in_ms(nativePlayer);
    }

    /**
     * Set decoder strategy.
     *
     * @param decoderStrategy one of the LVDecoderStrategy
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setDecoderStrategy(LVDecoderStrategy decoderStrategy) {
        return LVPlayerCode.parseInt(native_set_decoder_strategy(nativePlayer, decoderStrategy.getValue()));
    }

    /**
     * Get decoder type.
     *
     * @return decoder type
     */
    public LVDecoderType getDecoderStrategy() {
        return LVDecoderType.parseInt(native_get_decoder_type(nativePlayer));
    }

    /**
     * Get player statistics info.
     *
     * @return statistics string.
     */
    public String getStatisticsInfo() {
        return native_get_statistics_info(nativePlayer);
    }

    /**
     * Set stop drawing mode.
     *
     * @param mode @see LVPlayerStoppedDrawingMode
     * @return one of LVPlayerCode
     */
    public LVPlayerCode setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        return LVPlayerCode.parseInt(native_set_player_stopped_drawing_mode(nativePlayer, mode.getValue()));
    }

    /**
     * Set scaling mode for player video rendering.
     *
     * @param scalingMode @see LVVideoScalingMode scaling mode.
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setVideoScalingMode(LVVideoScalingMode scalingMode) {
        return LVPlayerCode.parseInt(native_set_video_scaling_mode(nativePlayer, scalingMode.getValue()));
    }

    /**
     * Get current media content playback state.
     *
     * @return player state
     */
    public LVPlayerState getPlayerState() {
        return LVPlayerState.parseInt(native_get_player_state(nativePlayer));
    }

    /**
     * Set player listener to receive playback state.
     *
     * @param listener player listener.
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setPlayerListener(ILVPlayerListener listener) {
        // The listener is only stored. Callbacks already posted but not yet run will see the new
        // value.
        this.playerListener = listener;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * 设置当前视频结束的回调
     *
     * @param listener 当前视频结束的回调接口
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setVodCompletionListener(ILVVodPlayerCompletionListener listener) {
        this.completionListener = listener;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * Start media content playback.
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode start() {
        // The current network class is pushed to native code on every start, so a network change
        // between plays is picked up.
        LVMedia.native_set_network_type(NetworkUtils.getNetworkClass(context));
        return LVPlayerCode.parseInt(native_start(nativePlayer));
    }

    /**
     * Pause media content playback.
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode pause() {
        return LVPlayerCode.parseInt(native_pause(nativePlayer));
    }

    /**
     * Resume media content playback.
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode resume() {
        return LVPlayerCode.parseInt(native_resume(nativePlayer));
    }

    /**
     * Stop media content playback.
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode stop() {
        return LVPlayerCode.parseInt(native_stop(nativePlayer));
    }

    /**
     * Seek position in media content.
     *
     * @param newPositionMs new position in media content.
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode seekTo(long newPositionMs) {
        return LVPlayerCode.parseInt(native_seek_to(nativePlayer, newPositionMs));
    }

    /**
     * 拍摄快照
     *
     * @param mode 快照旋转模式
     *
     * @return {@link Bitmap} 如果当前帧数据为空返回null; 否则为快照成功.
     */
    public Bitmap snapShot(LVVideoRotationMode mode) {
        // The native frame stays locked from here until unlockYuv420pFrame, covering the copy out
        // of the direct buffer.
        Yuv420pFrame yuv420pFrame = lockAndGetYuv420pFrame(mode);
        if (yuv420pFrame != null) {
            // An NV12/NV21 frame holds a full-size Y plane plus interleaved UV at quarter size, so
            // it takes width * height * 3 / 2 bytes: 640x480 gives 307200 + 153600 = 460800.
            byte[] nv12Data = new byte[yuv420pFrame.width * yuv420pFrame.height * 3 / 2];
            try {
                // The bulk get advances the direct buffer's position, so it is saved and put back.
                // Later readers of the shared frame then start at the same offset.
                int pos = yuv420pFrame.getDirectBuffer().position();
                yuv420pFrame.getDirectBuffer().get(nv12Data);
                yuv420pFrame.getDirectBuffer().position(pos);
            } catch (Exception e) {
                e.printStackTrace();
                ALog.e(TAG, "Invalid content to snapshot.");
                // Every exit path after lockAndGetYuv420pFrame calls unlockYuv420pFrame, so a
                // failed copy does not leave the native frame locked.
                unlockYuv420pFrame();
                return null;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // YuvImage can compress only NV21 or YUY2, so the copied bytes go through
            // YuvUtils.nv21ToNv12 and are then labelled NV21 for JPEG compression.
            byte[] turnedData = YuvUtils.nv21ToNv12(nv12Data, yuv420pFrame.width, yuv420pFrame.height);
            YuvImage yuvImage = new YuvImage(turnedData, ImageFormat.NV21, yuv420pFrame.width, yuv420pFrame.height,
                    null); // yuv to jpeg
            // Quality 100 is the highest JPEG quality. The JPEG is then decoded back into a
            // Bitmap, so each snapshot costs one encode and one decode.
            yuvImage.compressToJpeg(new Rect(0, 0, yuv420pFrame.width, yuv420pFrame.height), 100, os);
            unlockYuv420pFrame();
            byte[] data = os.toByteArray();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            ALog.w(TAG, "No content to snapshot.");
            // Unlock is called here even though the lock returned null. That covers both cases: no
            // frame object exists yet, or the native lock call failed.
            unlockYuv420pFrame();
            return null;
        }
    }

    /**
     * 拍摄快照
     *
     * @return {@link Bitmap} 如果当前帧数据为空返回null; 否则为快照成功.
     */
    public Bitmap snapShot() {
        return snapShot(LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * 拍摄快照到本地文件
     *
     * @param fileName 文件存储路径到本地文件(jpeg)
     * @param mode     指定Snapshot的图像旋转方向
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode snapShotToFile(String fileName, LVVideoRotationMode mode) {
        // This snapshot is taken entirely in native code, without the Java-side frame lock or the
        // JPEG round trip used by snapShot.
        return LVPlayerCode.parseInt(native_snapshot_to_file(nativePlayer, fileName, mode.getValue()));
    }

    /**
     * 拍摄快照到本地文件
     * @param fileName 文件存储路径到本地文件(jpeg)
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode snapShotToFile(String fileName) {
        return snapShotToFile(fileName, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * Get Video width.
     *
     * @return width
     */
    public int getVideoWidth() {
        return native_get_video_width(nativePlayer);
    }

    /**
     * Get Video height.
     *
     * @return height
     */
    public int getVideoHeight() {
        return native_get_video_height(nativePlayer);
    }

    /**
     * 锁定视频帧.
     *
     * 视频数据在DirectBuffer中
     *
     * @param videoNaturalOrientation 旋转方向参数
     *
     * @return {@link Yuv420pFrame} 视频帧, 使用完毕之后，通过 {@link #unlockYuv420pFrame()} 释放
     */
    public Yuv420pFrame lockAndGetYuv420pFrame(LVVideoRotationMode videoNaturalOrientation) {
        // yuv420pFrame is created only by onVideoSizeChanged, so before the first size report this
        // returns null without calling into native code.
        if (yuv420pFrame == null) {
            return null;
        }
        LVPlayerCode code = LVPlayerCode.parseInt(native_lock_and_get_yuv420p_frame(nativePlayer,
                yuv420pFrame.getDirectBuffer(), yuv420pFrame, videoNaturalOrientation.getValue()));
        // The buffer is rewound to 0 after every lock attempt, successful or not, so readers
        // always start at the beginning of the frame data.
        yuv420pFrame.getDirectBuffer().position(0);
        // On any non-success code the caller gets null. Callers still need to call
        // unlockYuv420pFrame, as snapShot does.
        return code == LVPlayerCode.LV_PLAYER_SUCCESS ? yuv420pFrame : null;
    }

    /**
     * 与 {@link #lockAndGetYuv420pFrame(LVVideoRotationMode)}配对使用，用于解锁视频帧
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode unlockYuv420pFrame() {
        return LVPlayerCode.parseInt(native_unlock_yuv420p_frame(nativePlayer));
    }

    /**
     * 获取当前SDK缓存了一帧数据可用
     *
     * @param rotationMode 渲染方向参数
     *
     * @return {@link Yuv420pFrame} 视频帧
     */
    public Yuv420pFrame getYuv420pFrame(LVVideoRotationMode rotationMode){
        // The frame is unlocked before it is returned. The object is the player's single shared
        // frame, so a later lock or size change rewrites its contents.
        Yuv420pFrame yuv420pFrame = lockAndGetYuv420pFrame(rotationMode);
        unlockYuv420pFrame();
        return yuv420pFrame;
    }

    /**
     * 获取当前SDK缓存了一帧数据可用
     *
     * @return {@link Yuv420pFrame} 视频帧
     */
    public Yuv420pFrame getYuv420pFrame(){
        return getYuv420pFrame(LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * Release native resource of player.
     *
     */
    public LVPlayerCode release(){
        // The handle is copied and the field zeroed before the release is posted, so calls made on
        // this instance afterwards pass 0 instead of a handle that is being freed. The native
        // release runs later on the LVMedia handler thread, so the success returned here never
        // reflects the native result.
        final long handle = nativePlayer;
        nativePlayer = 0;
        // 在 LVMedia 的 Handler 线程上异步释放
        LVMedia.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                LVPlayerCode code = LVPlayerCode.parseInt(native_release(handle));
                ALog.d(TAG, "Player [" + handle + "] released =" + code);
                // The surface is released only after native_release has returned, so the native
                // side has let go of the window before the Surface is torn down.
                if (surface != null) {
                    surface.release();
                }
            }
        });
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * Reset native resource of player.
     */
    public LVPlayerCode reset() {
        return LVPlayerCode.parseInt(native_reset(nativePlayer));
    }

    /**
     * Audio focus request.
     *
     * @return one of LVPlayerCode
     */
    public LVPlayerCode audioFocus() {
        return LVPlayerCode.parseInt(native_audio_focus(nativePlayer));
    }

    /**
     * Check the device is support external headset.
     *
     * @return support state, true is support.
     */
    public boolean isSupportExternalHeadset(){
        return LVAudioEnvironment.getInstance().isSupportExternalHeadset();
    }

    /**
     * Set the device support external headset state.
     *
     * @param supportExternalHeadset support state.
     */
    public void setSupportExternalHeadset(boolean supportExternalHeadset){
        LVAudioEnvironment.getInstance().setSupportExternalHeadset(supportExternalHeadset);
    }

    /**
     * Check current audio state
     *
     * @return audio state
     */
    public boolean isAudioFocus() {
        return native_is_audio_focus(nativePlayer);
    }

    /**
     * 设置是否是通话的声音
     *
     * @param audioStreamInCall true 为通话的声音
     * @return 状态
     */
    public LVPlayerCode setAudioStreamInCall(boolean audioStreamInCall) {
        return LVPlayerCode.parseInt(native_set_audio_stream_in_call(nativePlayer, audioStreamInCall));
    }

    /**
     * Set mute state of media content player.
     *
     * @return one of LVPlayerCode
     */
    public LVPlayerCode mute(boolean mute) {
        return LVPlayerCode.parseInt(native_mute(nativePlayer, mute));
    }

    /**
     * Is mute or not.
     * @return True for mute, otherwise unmute.
     */
    public boolean isMute() {
        return native_is_mute(nativePlayer);
    }

    /**
     * Start recording media content.
     *
     * @return one of LVPlayerCode
     */
    public LVPlayerCode startRecordingContent(String filePath) {
        return LVPlayerCode.parseInt(native_start_recording_content(nativePlayer, filePath));
    }

    /**
     * Stop recording media content.
     *
     * @return one of LVPlayerCode
     */
    public LVPlayerCode stopRecordingContent() {
        return LVPlayerCode.parseInt(native_stop_recording_content(nativePlayer));
    }

    /**
     * Get current play info.
     *
     * @return current play info bean.
     *
     */
    public LVPlayInfo getCurrentPlayInfo() {
        return native_get_current_play_info(nativePlayer);
    }

    /**
     * Set play-when-ready state of the player.
     *
     * @param playWhenReady set playing state.
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode setPlayWhenReady(boolean playWhenReady) {
        return LVPlayerCode.parseInt(native_set_play_when_ready(nativePlayer, playWhenReady));
    }

    /**
     * play video frame by frame
     *
     * @return LV_PLAYER_SUCCESS 成功
     */
    public LVPlayerCode playFrameByFrame() {
        return LVPlayerCode.parseInt(native_play_frame_by_frame(nativePlayer));
    }

    /***************************************************JNI FUNCTIONS****************************************/

    public native static long native_new_vod_player();

    public native static int native_get_vod_player_type(long handle);
    
    public native static long native_get_current_position_ms(long handle);

    public native static long native_get_duration_ms(long handle);

    public native static int native_start(long handle);

    public native static int native_pause(long handle);

    public native static int native_resume(long handle);

    public native static int native_stop(long handle);

    public native static int native_seek_to(long handle, long newPositionMs);

    public native static int native_set_data_source_url_encrypted(long handle, String url, boolean encrypted, String
            decryptIv, String decryptKey);

    public native static int native_set_data_source_url_encrypted_p2p(long handle, String url, boolean encrypted,
                                                                       String decryptIv, String decryptKey,
                                                                       String stunInfo);
    public native static int native_set_data_source_by_local_record_time(long handle, String iotId, int startTime,
                                                                          int endTime, long seekPos, int mode);

    public native static int native_set_data_source_by_cloud_record_file_name_seekposition(long handle, String iotId,
                                                                                       String fileName, long seekPos);

    public native static int native_set_data_source_by_local_record_file_name_seekposition(long handle, String iotId,
                                                                                            String fileName,
                                                                                           long seekPos);


    public native static int native_set_data_source_url(long handle, String url);

    public native static int native_set_player_callback(long handle, ILVPlayerListener nativePlayerCallback);

    public native static int native_set_player_completion_callback(long handle, ILVVodPlayerCompletionListener
            completionCallback);

    public native static int native_set_window(long handle, Surface surface, int rotationMode);

    public native static int native_unset_window(long handle);

    public native static int native_get_window_rotation_mode(long handle);

    public native static int native_set_playback_speed(long handle, float playbackSpeed);

    public native static long native_get_current_recording_content_duration_in_ms(long handle);

    public native static int native_set_player_stream_callback(long handle, boolean enable, ILVPlayerStreamListener
            streamCallback, ByteBuffer streamBuffer);

    public native static int native_get_stream_connect_type(long handle);

    public native static int native_set_use_external_render(long handle, boolean use, boolean needAddtionInfo, ILVPlayerExternalRenderListener renderListener);

    public native static int native_set_decoder_strategy(long handle, int decoderStrategy);

    public native static int native_get_decoder_type(long handle);

    public native static String native_get_statistics_info(long handle);

    public native static int native_set_player_stopped_drawing_mode(long handle, int mode);

    public native static int native_set_video_scaling_mode(long handle, int scalingMode);

    public native static int native_get_player_state(long handle);

    public native static int native_release(long handle);

    public native static int native_reset(long handle);

    public native static int native_audio_focus(long handle);

    public native static boolean native_is_audio_focus(long handle);

    public native static int native_set_audio_stream_in_call(long handle, boolean audioStreamInCall);

    public native static int native_mute(long handle, boolean mute);

    public native static boolean native_is_mute(long handle);

    public native static int native_start_recording_content(long handle, String filePath);

    public native static int native_stop_recording_content(long handle);

    public native static LVPlayInfo native_get_current_play_info(long handle);

    public native static int native_play_frame_by_frame(long handle);

    public native static int native_set_play_when_ready(long handle, boolean playWhenReady);

    public native static int native_get_video_width(long handle);

    public native static int native_get_video_height(long handle);

    public native static int native_lock_and_get_yuv420p_frame(long handle, ByteBuffer directBuffer, Yuv420pFrame
            yuv420pFrame, int videoNaturalOrientation);

    public native static int native_unlock_yuv420p_frame(long handle);

    public native static int native_snapshot_to_file(long handle, String fileName, int videoRenderRotation);







}
