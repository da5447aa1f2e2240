/*
 * Wraps a native live-video player behind a Java API. The constructor creates the native instance
 * and keeps its handle in nativePlayer, which is then passed to the static native_ methods, and
 * the int results are mapped through LVPlayerCode.parseInt. Native events reach the application
 * listener through an internal ILVPlayerListener, most of them posted to a Handler on the
 * constructing thread's looper. The caller sets a data source before start(), gives native code a
 * TextureView surface to draw on, and can copy decoded frames into a shared Yuv420pFrame between
 * lock and unlock calls. release() hands the handle off for destruction on another thread.
 */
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
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerStreamListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import storage.DumpDirUtils;
import dradetec.YuvUtils;

/**
 * 直播播放器
 * <p>
 * 播放实时视频和音频流
 * </p>
 */
public class LVLivePlayer {

    public static final String TAG = "LVLivePlayer";
    /**
     * Handle to the native player created in the constructor. It is volatile so other threads see
     * the zero that release() writes before the native object is destroyed on LVMedia's handler
     * thread.
     */
    public volatile long nativePlayer;
    /**
     * Application listener, set through setPlayerListener. Each event reads it at delivery time,
     * so the listener current at that moment receives the event, and a null value drops the event.
     */
    public ILVPlayerListener playerListener;
    // 防止推送消息不在同一个线程回调
    public final Handler handler;
    /**
     * Application context or null, kept so start() can query the current network class.
     */
    public Context context;
    /**
     * Direct buffer shared with native code for stream callbacks. setPlayerStreamListener creates
     * it lazily and reuses it afterwards.
     */
    public ByteBuffer streamBuffer = null;
    /**
     * Frame that receives YUV copies from native code. It stays null until the first
     * onVideoSizeChanged event and is relocated on later size changes.
     */
    public Yuv420pFrame yuvFrame;
    /**
     * Surface built from the current TextureView's SurfaceTexture. It is replaced when a new
     * texture becomes available and is released on destroy or by release().
     */
    public Surface surface;

    static {
        // Loads the native library when the class is initialized, so the static native_ methods
        // are bound before any instance exists.
        System.loadLibrary("lvmedia");
    }

    /**
     * 构造方法
     *
     * @param context 上下文，需要传入ApplicationContext
     */
    public LVLivePlayer(Context context) {
        // Only an Application context or null passes this check. Any other context fails fast, so
        // the player does not keep a short-lived context.
        if (context != null && !(context instanceof Application)) {
            throw new IllegalArgumentException("Context should be Application Context.");
        }
        this.context = context;
        // Global native setup runs before the player is created: the log level follows ALog, the
        // dump directory comes from the context, and the shared audio environment is initialised.
        LVMedia.native_set_log_level(ALog.getLevel());
        LVMedia.native_set_dump_dir(DumpDirUtils.getDumpDir(context));
        LVAudioEnvironment.getInstance().init(context);
        nativePlayer = native_new_live_player();
        // Bridge between native events and the application listener. Error, state, first-frame,
        // jitter-buffer-empty and size events are posted to handler. The two SEI events call the
        // listener directly on the thread that invokes the callback.
        ILVPlayerListener playerCallback = new ILVPlayerListener() {
            @Override
            public void onError(final LVPlayerError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onPlayerStateChange(final LVPlayerState state) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onPlayerStateChange(state);
                        }
                    }
                });
            }

            @Override
            public void onSeiInfoUpdate(byte[] seiInfo, int infoSize, long timestamp) {
                // SEI data is forwarded synchronously with the arrays as given, so a slow listener
                // holds up the thread that delivered the event.
                if (playerListener != null) {
                    playerListener.onSeiInfoUpdate(seiInfo, infoSize, timestamp);
                }
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] seiInfo, int infoSize, long timestamp) {
                if (playerListener != null) {
                    playerListener.onStandardSeiInfoUpdate(seiInfo, infoSize, timestamp);
                }
            }

            @Override
            public void onRenderedFirstFrame(final int millisecond) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onRenderedFirstFrame(millisecond);
                        }
                    }
                });
            }

            @Override
            public void onVideoJitterBufferEmpty() {
                handler.post(new Runnable() {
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
                // This runs on the callback thread before the post, so yuvFrame is created or
                // relocated for the new width and height before the application listener is told
                // of the change.
                if (yuvFrame == null) {
                    yuvFrame = new Yuv420pFrame(width, height);
                } else {
                    yuvFrame.relocateDirectBuffer(width, height);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playerListener != null) {
                            playerListener.onVideoSizeChanged(width, height);
                        }
                    }
                });
            }
        };
        // Registers the bridge with the native player; from here on native code may deliver events
        // through it.
        native_set_player_callback(nativePlayer, playerCallback);

        final Looper looper;
        // Posted events go to the constructing thread's looper when it has one, otherwise to the
        // main thread. For example, a player built on a plain background thread without a looper
        // delivers its events on the main thread.
        if (Looper.myLooper() != null) {
            looper = Looper.myLooper();
        } else {
            looper = Looper.getMainLooper();
        }

        handler = new Handler(looper);
    }

    /**
     * 设置播放的数据源，直播地址
     *
     * @param liveUrl 直播地址
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS} 表示设置成功
     */
    public LVPlayerCode setDataSource(String liveUrl) {
        // A null or empty URL is rejected before any native call is made.
        if (TextUtils.isEmpty(liveUrl)) {
            throw new IllegalArgumentException("url is required!");
        }
        return LVPlayerCode.parseInt(native_set_live_data_source_url(nativePlayer, liveUrl));
    }

    /**
     * 设置播放的数据源，直播地址
     *
     * @param liveUrl              直播地址
     * @param encrypted            是否加密
     * @param encryptedArchiveIv   解密参数 iv
     * @param encryptedArchiveKey  解密参数 key
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS} 表示设置成功
     */

    public LVPlayerCode setDataSource(String liveUrl, boolean encrypted, String encryptedArchiveIv , String encryptedArchiveKey) {
        if (TextUtils.isEmpty(liveUrl)) {
            throw new IllegalArgumentException("url is required!");
        }
        // The decryption parameters are required only when encrypted is true. With encrypted
        // false, iv and key are passed through unchecked and may be empty.
        if(encrypted && (TextUtils.isEmpty(encryptedArchiveIv) || TextUtils.isEmpty(encryptedArchiveKey))){
            throw new IllegalArgumentException("setDataSource decryptIv or decryptKey is missing!");
        }
        return LVPlayerCode.parseInt(native_set_live_data_source_url_encrypted(nativePlayer, liveUrl, encrypted, encryptedArchiveIv, encryptedArchiveKey));
    }

    /**
     * 设置播放的数据源，直播地址
     *
     * @param liveUrl              直播地址
     * @param encrypted            是否加密
     * @param encryptedArchiveIv   解密参数 iv
     * @param encryptedArchiveKey  解密参数 key
     * @param stunInfo             stun信息
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS} 表示设置成功
     */
    public LVPlayerCode setDataSource(String liveUrl, boolean encrypted, String encryptedArchiveIv , String encryptedArchiveKey, String stunInfo) {
        if (TextUtils.isEmpty(liveUrl)) {
            throw new IllegalArgumentException("url is required!");
        }
        // This variant always requires STUN info, whether or not the stream is encrypted.
        if (TextUtils.isEmpty(stunInfo)) {
            throw new IllegalArgumentException("stunInfo is required!");
        }
        if(encrypted && (TextUtils.isEmpty(encryptedArchiveIv) || TextUtils.isEmpty(encryptedArchiveKey))){
            throw new IllegalArgumentException("setDataSource decryptIv or decryptKey is missing!");
        }
        return LVPlayerCode.parseInt(native_set_live_data_source_url_encrypted_p2p(nativePlayer, liveUrl, encrypted, encryptedArchiveIv, encryptedArchiveKey, stunInfo));
    }


    /**
     * 设置播放的数据源
     *
     * @param iotId      设备的iotId
     * @param streamType 流的类型
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS} 表示设置成功
     */
    public LVPlayerCode setLiveDataSource(String iotId, LVStreamType streamType) {
        if (TextUtils.isEmpty(iotId)) {
            throw new IllegalArgumentException("iotId is required!");
        }
        // streamType must be non-null, because native code receives the result of its getValue().
        return LVPlayerCode.parseInt(native_set_live_data_source_iotid_streamtype(nativePlayer, iotId, streamType.getValue()));
    }

    /**
     * 设置播放的数据源
     *
     * @param iotId      设备的iotId
     * @param streamType 流的类型
     * @param cacheDurationInMs 打开直播连接之后多久开始播放
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS} 表示设置成功
     */
    public LVPlayerCode setLiveDataSource(String iotId, LVStreamType streamType, int cacheDurationInMs) {
        if (TextUtils.isEmpty(iotId)) {
            throw new IllegalArgumentException("iotId is required!");
        }
        // cacheDurationInMs is passed through unchecked, so any range limit is applied in native
        // code.
        return LVPlayerCode.parseInt(native_set_live_data_source_iotid_streamtype_cacheduration(nativePlayer, iotId, streamType.getValue(), cacheDurationInMs));
    }

    /**
     * 开始预览
     * <p>
     * 在调用{@link LVLivePlayer#setDataSource(String)}或者{@link LVLivePlayer#setLiveDataSource(String, LVStreamType)}之后调用
     * </p>
     *
     * @return 开始结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS}:开始播放成功
     */
    public LVPlayerCode start() {
        // Set network type when start player.
        LVMedia.native_set_network_type(NetworkUtils.getNetworkClass(context));
        // The network class is read again on each start, so starting after a network change
        // reports the new type before native playback begins.
        return LVPlayerCode.parseInt(native_start(nativePlayer));
    }

    /**
     * 添加播放器事件监听接口
     * <p>
     * 重复调用会覆盖前面传入的监听接口
     * 传入null会清空监听接口
     * </p>
     *
     * @param listener LVPlayerListener
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS}
     */
    public LVPlayerCode setPlayerListener(ILVPlayerListener listener) {
        // Only the field is replaced. Events already posted but not yet run go to the new
        // listener, or are dropped if it is null.
        this.playerListener = listener;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * 发送扩展命令
     *
     * @param extendCommand 扩展命令
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS}
     */
    public LVPlayerCode sendExtendedCommand(String extendCommand) {
        // The command string goes to native code unchanged, and its status int is mapped to
        // LVPlayerCode.
        return LVPlayerCode.parseInt(native_send_extend_command(nativePlayer, extendCommand));
    }

    /**
     * 设置使用通话音频流
     *
     * @param started true: 使用, false: 停止使用
     * @return 设置结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS}
     */
    public LVPlayerCode setAudioStreamInCall(boolean started) {
        return LVPlayerCode.parseInt(native_set_audio_stream_in_call(nativePlayer, started));
    }

    /**
     * 设置最大等待播放的帧数量
     *
     * @param bufferCount 最大帧数量
     * @return 是否设置成功
     */
    public LVPlayerCode setBufferedFrameCount(int bufferCount) {
        // The count is not checked in Java; native code decides whether the value is accepted and
        // reports the result.
        return LVPlayerCode.parseInt(native_set_buffered_frame_count(nativePlayer, bufferCount));
    }

    /**
     * 设置解码策略
     *
     * @param strategy 解码策略
     * @return 是否设置成功
     */
    public LVPlayerCode setDecoderStrategy(LVDecoderStrategy strategy) {
        return LVPlayerCode.parseInt(native_set_decoder_strategy(nativePlayer, strategy.getValue()));
    }

    /**
     * 设置重连次数
     *
     * @param reconnectCount 重连次数
     * @return 是否设置成功
     */
    public LVPlayerCode setReconnectCount(int reconnectCount) {
        return LVPlayerCode.parseInt(native_set_reconnect_count(nativePlayer, reconnectCount));
    }

    /**
     * 停止预览
     * <p>
     * 在调用{@link #start()}之后调用
     * </p>
     *
     * @return 停止结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS}:停止播放成功
     */
    public LVPlayerCode stop() {
        // Stops playback but, unlike release(), keeps the handle, so later calls still reach the
        // same native player.
        return LVPlayerCode.parseInt(native_stop(nativePlayer));
    }

    /**
     * 设置视屏纹理视图
     *
     * @param textureView 纹理试图
     * @return {@link LVPlayerCode#LV_PLAYER_SUCCESS}:设置成功
     */
    public LVPlayerCode setTextureView(final TextureView textureView) {
        // Uses the unrotated mode by default.
        return setTextureView(textureView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * 设置视屏纹理视图
     *
     * @param textureView 纹理试图
     * @param mode 方向模式
     * @return {@link LVPlayerCode#LV_PLAYER_SUCCESS}:设置成功
     */
    public LVPlayerCode setTextureView(final TextureView textureView, final LVVideoRotationMode mode) {

        // A texture that is already available is attached at once, because
        // onSurfaceTextureAvailable does not fire for it. The listener below covers textures that
        // become available later.
        if (textureView.isAvailable()) {
            surface = new Surface(textureView.getSurfaceTexture());
            native_set_window(nativePlayer, surface, mode.getValue());
        }

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                ALog.d(TAG, "onSurfaceTextureAvailable");
                // Replaces the stored surface and attaches it with the rotation mode given to
                // setTextureView.
                LVLivePlayer.this.surface = new Surface(surface);
                native_set_window(nativePlayer, LVLivePlayer.this.surface, mode.getValue());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                ALog.d(TAG, "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                ALog.d(TAG, "onSurfaceTextureDestroyed");
                // The window is detached from native code before the Surface is released, so
                // native drawing loses its target first. Returning true lets the TextureView
                // release the SurfaceTexture itself.
                native_unset_window(nativePlayer);
                LVLivePlayer.this.surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Always reports success, whether or not a surface was attached yet.
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * 获取当前播放器状态
     *
     * @return 当前播放器状态
     */
    public LVPlayerState getPlayerState() {
        // The native state int is mapped to the LVPlayerState enum.
        return LVPlayerState.parseInt(native_get_player_state(nativePlayer));
    }

    /**
     * 获取当前播放器连接方式
     *
     * @return 当前播放器连接方式
     */
    public LVStreamConnectType getStreamConnectType() {
        return LVStreamConnectType.parseInt(native_get_stream_connect_type(nativePlayer));
    }

    /**
     * 获取当前解码器类型
     *
     * @return 当前播放器解码器类型
     */
    public LVDecoderType getDecoderType() {
        return LVDecoderType.parseInt(native_get_decoder_type(nativePlayer));
    }

    /**
     * 获取视频流原始的宽
     *
     * @return 视频的宽
     */
    public int getVideoWidth() {
        // Width and height are read from native code on each call, not from yuvFrame.
        return native_get_video_width(nativePlayer);
    }

    /**
     * 获取视频流原始的高
     *
     * @return 视频的高
     */
    public int getVideoHeight() {
        return native_get_video_height(nativePlayer);
    }

    /**
     * 获取视频描画旋转模式
     *
     * @return 视频旋转模式
     */
    public LVVideoRotationMode getWindowRotationMode() {
        return LVVideoRotationMode.parseInt(native_get_window_rotation_mode(nativePlayer));
    }

    /**
     * 接管视频的音频焦点
     *
     * @return 设置结果
     */
    public LVPlayerCode audioFocus(){
        // Requests audio focus through native code; isAudioFocus reports whether it was obtained.
        return LVPlayerCode.parseInt(native_audio_focus(nativePlayer));
    }

    /**
     * 获取视频的是否获取音频焦点成功
     *
     * @return 是否获取音频焦点
     */
    public boolean isAudioFocus(){
        return native_is_audio_focus(nativePlayer);
    }

    /**
     * 设置视频缩放模式
     *
     * @param mode 视频缩放模式
     * @return 是否设置成功
     */
    public LVPlayerCode setVideoScalingMode(LVVideoScalingMode mode) {
        return LVPlayerCode.parseInt(native_set_video_scaling_mode(nativePlayer,
                mode.getValue()));
    }

    /**
     * 设置静音
     */
    public LVPlayerCode mute(boolean mute){
        return LVPlayerCode.parseInt(native_mute(nativePlayer, mute));
    }

    public boolean isMute(){
        return native_is_mute(nativePlayer);
    }

    /**
     * 设置是否支持外部耳机
     */
    public void setSupportExternalHeadset(boolean isSupportExternalHeadset) {
        // Delegates to the shared LVAudioEnvironment singleton, so the setting is not tied to this
        // player instance.
        LVAudioEnvironment.getInstance().setSupportExternalHeadset(isSupportExternalHeadset);
    }

    /**
     * 是否支持外部耳机
     */
    public boolean isSupportExternalHeadset() {
        return LVAudioEnvironment.getInstance().isSupportExternalHeadset();
    }

    /**
     * 视频快照到指定文件
     *
     * @param fileName 文件名
     * @return 是否成功
     */
    public LVPlayerCode snapShotToFile(String fileName) {
        return this.snapShotToFile(fileName, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * 视频快照到指定文件
     *
     * @param fileName 文件名
     * @return 是否成功
     */
    public LVPlayerCode snapShotToFile(String fileName, LVVideoRotationMode mode) {
        // The file write is done by native code, which receives the name and the rotation mode's
        // int value.
        return LVPlayerCode.parseInt(native_snapshot_to_file(nativePlayer, fileName, mode.getValue()));
    }

    /**
     * 视频截屏
     *
     * @return 返回带截屏的bitmap  建议在子线程中调用
     */
    public Bitmap snapShot() {
        return snapShot(LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * 视频截屏
     *
     * @param mode 截屏图片的方向
     * @return 返回带截屏的bitmap  建议在子线程中调用
     */
    public Bitmap snapShot(LVVideoRotationMode mode) {
        // Locks the shared frame for the copy. Every exit path below calls unlockYuv420pFrame,
        // including the null-frame case.
        Yuv420pFrame yuvFrame = lockAndGetYuv420pFrame(mode);
        if(yuvFrame != null){
            // A 4:2:0 frame holds a full-size luma plane plus two quarter-size chroma planes, so
            // it takes width*height*3/2 bytes. For example, 640x480 gives 307200 + 153600 = 460800
            // bytes.
            byte[] yuvBuffer = new byte[yuvFrame.width * yuvFrame.height * 3 /2];
            try {
                // get(byte[]) advances the buffer position, so the position is saved and restored
                // to leave the shared frame readable again. If fewer bytes remain than the array
                // length, get throws, and the frame is unlocked and null is returned.
                int position = yuvFrame.getDirectBuffer().position();
                yuvFrame.getDirectBuffer().get(yuvBuffer);
                yuvFrame.getDirectBuffer().position(position);
            }catch (Exception e){
                e.printStackTrace();
                ALog.e(TAG, "Invalid content to snapshot.");
                unlockYuv420pFrame();
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The copy is converted with YuvUtils, wrapped as an NV21 YuvImage, compressed to JPEG
            // at quality 100, and decoded back into a Bitmap below.
            YuvImage yuv = new YuvImage(YuvUtils.nv21ToNv12(yuvBuffer, yuvFrame.width, yuvFrame.height), ImageFormat.NV21, yuvFrame.width, yuvFrame.height, null);
            yuv.compressToJpeg(new Rect(0, 0, yuvFrame.width, yuvFrame.height), 100, outputStream);
            // The frame is unlocked once compression is done, because the JPEG bytes no longer
            // depend on the native frame.
            unlockYuv420pFrame();

            byte[] bytes = outputStream.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }else {
            ALog.w(TAG, "No content to snapshot.");
            unlockYuv420pFrame();
            return null;
        }
    }

    /**
     * 设置直播播放器播放状态回调流信息
     *
     * @param enable 是否开启回调
     * @param streamListener 回调监听
     * @return 是否设置成功
     */
    public LVPlayerCode setPlayerStreamListener(boolean enable, ILVPlayerStreamListener streamListener) {
        // Allocated once at 1024*1024 = 1048576 bytes and reused, so toggling the listener does
        // not reallocate; native code receives the same buffer each time.
        if(streamBuffer == null){
            streamBuffer = ByteBuffer.allocateDirect(1024 * 1024);
        }
        return LVPlayerCode.parseInt(native_set_player_stream_callback(nativePlayer, enable, streamListener, streamBuffer));
    }

    /**
     * 获取视频数据统计信息
     */
    public String getStatisticsInfo() {
        // Statistics come back from native code as a String; its format is defined there.
        return native_get_statistics_info(nativePlayer);
    }

    public LVPlayerCode startRecordingContent(String contentFileName) {
        // Records to contentFileName through native code. Stop the recording with
        // stopRecordingContent and query its length with getCurrentRecordingContentDurationInMs.
        return LVPlayerCode.parseInt(native_start_recording_content(nativePlayer, contentFileName));
    }

    /**
     * 获取当前获取的视频内容的录制内容的 duration
     * @return duration 的单位是 毫秒
     */
    public long getCurrentRecordingContentDurationInMs() {
        return native_get_current_recording_content_duration_in_ms(nativePlayer);
    }

    /**
     * 获取当前播放信息
     */
    public LVPlayInfo getCurrentPlayInfo() {
        return native_get_current_play_info(nativePlayer);
    }

    public LVPlayerCode stopRecordingContent() {
        return LVPlayerCode.parseInt(native_stop_recording_content(nativePlayer));
    }

    /**
     * 设置播放停止后的画面展示状态
     *
     * @param mode 需要直播停止后显示的模式
     */
    public LVPlayerCode setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        // The mode's int value is passed to native code, which keeps it for when playback stops.
        return LVPlayerCode.parseInt(native_set_player_stopped_drawing_mode(nativePlayer, mode.getValue()));
    }

    /**
     * 设置使用外部渲染器
     *
     * @param useExternalRenderer 使用外部渲染器
     * @param receiveYuv 使用渲染YUV数据回调
     * @return 设置是否成功
     * @see #lockAndGetYuv420pFrame(LVVideoRotationMode)
     * @see #unlockYuv420pFrame()
     */
    public LVPlayerCode setUseExternalRender(boolean useExternalRenderer, boolean receiveYuv, ILVPlayerExternalRenderListener externalRenderListener) {
        // A listener is required when either flag is true. With both flags false, null is allowed
        // and reaches native code as is.
        if((receiveYuv || useExternalRenderer) && externalRenderListener == null) {
            throw new IllegalArgumentException("ILVPlayerExternalRenderListener should not be null when using external render.");
        }
        return LVPlayerCode.parseInt(native_set_use_external_render(nativePlayer, useExternalRenderer, receiveYuv, externalRenderListener));
    }

    /**
     * 获取当前的原始渲染的YUV数据
     *
     * @return YUV数据帧，失败时返回null
     * @note 使用完成之后，调用者必须调用{@link #unlockYuv420pFrame()}函数
     * @see #setUseExternalRender(boolean, boolean, ILVPlayerExternalRenderListener)
     * @see #unlockYuv420pFrame()
     */
    public Yuv420pFrame lockAndGetYuv420pFrame(LVVideoRotationMode mode) {
        // Returns null before any video size has been reported, because no frame buffer exists
        // yet; no native call is made in that case.
        if(yuvFrame == null){
            return null;
        }
        // Native code fills the frame's direct buffer for the requested rotation. The position is
        // reset to 0 whatever the result, so readers start at the first byte, and a failure code
        // turns into a null return.
        LVPlayerCode playerCode = LVPlayerCode.parseInt(native_lock_and_get_yuv420p_frame(nativePlayer, yuvFrame.getDirectBuffer(), yuvFrame, mode.getValue()));
        yuvFrame.getDirectBuffer().position(0);
        return playerCode == LVPlayerCode.LV_PLAYER_SUCCESS ? yuvFrame : null;
    }

    /**
     * 获取当前的原始YUV数据
     *
     * @return 并返回YUV数据Yuv420pFrame
     * @see #setUseExternalRender(boolean, boolean, ILVPlayerExternalRenderListener)
     */
    public Yuv420pFrame getYuv420pFrame() {
        return getYuv420pFrame(LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
    }

    /**
     * 获取当前的原始YUV数据
     *
     * @return 并返回YUV数据Yuv420pFrame
     * @see #setUseExternalRender(boolean, boolean, ILVPlayerExternalRenderListener)
     */
    public Yuv420pFrame getYuv420pFrame(LVVideoRotationMode mode) {
        // Locks and unlocks at once, so the caller need not call unlockYuv420pFrame. The returned
        // object is the same shared frame that later lock calls write into.
        Yuv420pFrame yuv420pFrame = lockAndGetYuv420pFrame(mode);
        unlockYuv420pFrame();
        return yuv420pFrame;
    }

    /**
     * 释放{@link #lockAndGetYuv420pFrame(LVVideoRotationMode)}方法的占用资源
     * <p>
     * 标识YUV数据帧的资源已使用完毕可以重用了
     * </p>
     * @see #lockAndGetYuv420pFrame(LVVideoRotationMode)
     * @see #setUseExternalRender(boolean, boolean, ILVPlayerExternalRenderListener)
     */
    public LVPlayerCode unlockYuv420pFrame() {
        // Call this after each lockAndGetYuv420pFrame so native code can reuse the frame.
        return LVPlayerCode.parseInt(native_unlock_yuv420p_frame(nativePlayer));
    }

    /**
     * 设置jitter buffer缓存的最大时长
     *
     * @param maxJitterBufferInMS jitter buffer缓存的最大时长
     */
    public LVPlayerCode setMaxJitterBufferSizeInMs(int maxJitterBufferInMS) {
        // The limit is passed to native code unchecked, and its status is mapped to LVPlayerCode.
        return LVPlayerCode.parseInt(native_set_max_jitter_buffer_size_in_ms(nativePlayer, maxJitterBufferInMS));
    }

    /**
     * 停止播放，并释放播放器资源
     * <p>
     * 调用后播放器无法再使用，建议在onStop()中调用，并在onStart()中重新new播放器
     * </p>
     *
     * @return 释放结果 {@link LVPlayerCode#LV_PLAYER_SUCCESS}:释放成功
     */
    public LVPlayerCode release() {
        // The handle is copied and the field zeroed first, so calls made after release() pass 0
        // rather than the handle being destroyed.
        final long nativePlayer = this.nativePlayer;
        this.nativePlayer = 0;
        // Destruction runs on LVMedia's handler thread, so release() returns LV_PLAYER_SUCCESS at
        // once and the real native result is only logged.
        LVMedia.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                LVPlayerCode playerCode = LVPlayerCode.parseInt(native_release(nativePlayer));
                ALog.d(TAG, "Player [" + nativePlayer +"] released ="+ playerCode);
                // The last attached surface is released only after native_release has returned.
                if(surface != null) {
                    surface.release();
                }

            }
        });
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    /**
     * 强制重置播放器
     *
     * @return 重置结果
     */
    public LVPlayerCode reset() {
        // Forces a native reset while keeping the same handle.
        return LVPlayerCode.parseInt(native_reset(nativePlayer));
    }

    /**
     * Native entry points. This one creates the player and returns its handle, and every other
     * method takes that handle first. Most return an int status that the wrappers above map
     * through LVPlayerCode.parseInt.
     */
    public static native long native_new_live_player();

    public static native int native_start(long nativePlayer);

    public static native int native_stop(long nativePlayer);

    public static native int native_release(long nativePlayer);

    public static native int native_set_live_data_source_url(long nativePlayer, String liveDataSource);

    public static native int native_set_live_data_source_url_encrypted(long nativePlayer, String liveDataSource, boolean encrypted , String encryptedArchiveIv, String encryptedArchiveKey);

    public static native int native_set_live_data_source_url_encrypted_p2p(long nativePlayer, String liveDataSource, boolean encrypted , String encryptedArchiveIv, String encryptedArchiveKey, String stunInfo);
    public static native int native_set_live_data_source_iotid_streamtype(long nativePlayer, String iotId, int streamType);

    public static native int native_set_live_data_source_iotid_streamtype_cacheduration(long nativePlayer, String iotId, int streamType, int cacheDurationInMs);

    /**
     * rotationMode is the int value of an LVVideoRotationMode.
     */
    public static native int native_set_window(long nativePlayer, Surface surface, int rotationMode);

    public static native int native_set_player_callback(long nativePlayer, ILVPlayerListener listener);

    /**
     * directByteBuffer is the streamBuffer allocated by setPlayerStreamListener.
     */
    public static native int native_set_player_stream_callback(long nativePlayer, boolean enabled, ILVPlayerStreamListener listener, ByteBuffer directByteBuffer);

    public static native int native_unset_window(long nativePlayer);

    public static native int native_get_player_state(long nativePlayer);

    public static native int native_get_stream_connect_type(long nativePlayer);

    public static native int native_get_decoder_type(long nativePlayer);

    public static native int native_get_video_width(long nativePlayer);

    public static native int native_get_video_height(long nativePlayer);

    public static native int native_get_window_rotation_mode(long nativePlayer);

    public static native boolean native_is_audio_focus(long nativePlayer);

    public static native int native_audio_focus(long nativePlayer);

    public static native int native_mute(long nativePlayer, boolean enable);

    public static native boolean native_is_mute(long nativePlayer);

    public static native String native_get_statistics_info(long nativePlayer);

    public static native int native_send_extend_command(long nativePlayer, String extendCommand);

    public static native int native_set_audio_stream_in_call(long nativePlayer, boolean inCall);

    public static native int native_set_video_scaling_mode(long nativePlayer, int ScalingMode);

    public static native int native_set_buffered_frame_count(long nativePlayer, int bufferedFrameCount);

    public static native int native_set_decoder_strategy(long nativePlayer, int decoderStrategy);

    public static native int native_set_reconnect_count(long nativePlayer, int reconnectCount);

    public static native int native_snapshot_to_file(long nativePlayer, String fileName, int rotationMode);

    public static native int native_start_recording_content(long nativePlayer, String contentFileName);

    public static native int native_stop_recording_content(long nativePlayer);

    public static native long native_get_current_recording_content_duration_in_ms(long nativePlayer);

    /**
     * Returns an LVPlayInfo object built by native code instead of a status int.
     */
    public static native LVPlayInfo native_get_current_play_info(long nativePlayer);

    public static native int native_set_player_stopped_drawing_mode(long nativePlayer, int mode);

    public static native int native_set_use_external_render(long nativePlayer, boolean useExternalRenderer, boolean receiveYuv, ILVPlayerExternalRenderListener externalRenderListener);

    /**
     * Receives both the frame's direct buffer to fill and the frame object itself; it is paired
     * with native_unlock_yuv420p_frame.
     */
    public static native int native_lock_and_get_yuv420p_frame(long nativePlayer, ByteBuffer buffer, Yuv420pFrame yuv420pFrame, int rotationType);

    public static native int native_unlock_yuv420p_frame(long nativePlayer);

    public static native int native_set_max_jitter_buffer_size_in_ms(long nativePlayer, int maxJitterBufferSizeInMS);

    /**
     * Backs reset(); the handle stays valid for later calls.
     */
    public static native int native_reset(long nativePlayer);

}
