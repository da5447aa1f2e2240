/*
 * One tile of a live-video grid: it inflates a texture view with loading and status overlays,
 * binds one device from a list and drives a live player for it. setCurrentDevice picks the device,
 * rebuilds the player through initPlayer and installs the tap handlers. start must be called
 * afterwards, because initPlayer only configures the player. Player callbacks switch the overlays
 * between spinner, offline, not-added and retry messages. On errors the view re-requests the
 * stream up to RE_CONNECT_TIMES times, then asks the user to tap, and the tap re-runs the same
 * reconnect path.
 */
package com.quarotec.androidp2pclientwithlt.new_module.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.framework.common_lib.util.LogUtils;

import java.util.ArrayList;

public class LivePlayerView extends RelativeLayout {
    public static final String TAG = "LivePlayerView";

    private ZoomableTextureView textureView;
    private LVLivePlayer player;
    private TextView tvLiveViewNoVideo;
    private ProgressBar pdLiveDataLoading;
    private String mIotId;
    private View viewSelect;
    private boolean isFullScreen;
    private boolean isNvr;
    private ConstraintLayout clPlayer0;
    private boolean isShow4Screen = true;
    private Context context;
    private ArrayList<CommonDevice> mDevices;
    private CommonDevice commonDevice;
    private int mIndex;
    private final static int RE_CONNECT_TIMES = 10;
    /**
     * Automatic reconnects left after playback errors. start() refills it to RE_CONNECT_TIMES, and
     * onError lowers it by one on each non-code-6 error.
     */
    private int retryCount = RE_CONNECT_TIMES;
    /**
     * This also marks the retry state: a single tap retries only while the no-video label shows
     * exactly this text.
     */
    private String retryString = "播放出错,点击重试";

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initData();
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_item_layout, this, true);
        textureView = view.findViewById(R.id.textureView00);
        clPlayer0 = view.findViewById(R.id.clPlayer0);
        tvLiveViewNoVideo = view.findViewById(R.id.tvLiveViewNoVideo00);
        pdLiveDataLoading = view.findViewById(R.id.pdLiveDataLoading00);
        viewSelect = view.findViewById(R.id.viewSelect);
    }

    /**
     * Resets the existing player, re-applies source and settings from commonDevice, then calls
     * start(), which also refills retryCount. This needs commonDevice to be set whenever a player
     * exists. Player exceptions are caught and printed, and the overlays are left as they are.
     */
    private void retryRePlay() {
        if (null != player) {
            try {
                LogUtils.dTag(TAG, "retryRePlay---出错重连---");
                player.reset();
                //设置播放地址和码流
                int streamVideoQuality = commonDevice.getStreamVideoQuality();
                int isMute = commonDevice.getIsMute();
                // Unlike initPlayer, the stored quality is honoured here: 2 selects the major
                // stream, and any other value selects the minor one. No timeout argument is
                // passed.
                player.setLiveDataSource(commonDevice.getIotId(), streamVideoQuality == 2 ? LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR);
                // This is the player's own reconnect setting, separate from the view's retryCount
                // loop.
                player.setReconnectCount(3);
                player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
                player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
                player.mute(isMute != 2 ? false : true);
                start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives tap callbacks carrying this tile's index. It may be null, which also turns off
     * tap-to-retry.
     */
    private IGestureDetectListener gestureDetectListener;


    private void initPlayerListener(int index) {

        textureView.setOnZoomableTextureListener(new ZoomableTextureView.OnZoomableTextureListener() {

            @Override
            public boolean onDoubleTap(ZoomableTextureView view, MotionEvent e) {
                Log.d("xtm", "===>onDoubleTap");
                if (gestureDetectListener != null) {
                    gestureDetectListener.doubleClick(index, view.getScale());
                }
                // A double tap on a zoomed view resets it to scale 1 and returns false, while an
                // unzoomed double tap returns true. The listener gets the scale from before any
                // reset.
                if (view.getScale() != 1) {
                    view.setZoomScale(true, 1.0f);
                    return false;
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e) {
                Log.d("xtm", "===>onSingleTapConfirmed");
                if (gestureDetectListener != null) {
                    gestureDetectListener.click(index);
                    // A retry happens only when the label shows the retry text, that is, after the
                    // automatic retries have run out. In any other state a tap only notifies the
                    // listener.
                    if (tvLiveViewNoVideo.getVisibility() == View.VISIBLE
                            && retryString.equals(tvLiveViewNoVideo.getText().toString())) {
                        retryRePlay();
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(ZoomableTextureView view, MotionEvent e) {

            }

            @Override
            public void onScaleChanged(ZoomableTextureView view, float scale) {

            }
        });
    }


    public void setSelectBgShape(boolean isSelect) {
        viewSelect.setVisibility(isSelect ? VISIBLE : GONE);
    }

    /**
     * Check order: a null device shows not-added, an NVR with channel state 2 shows offline, and
     * one with state 0 shows not-added. Any other device whose status is not 1 shows offline. Only
     * status 1 gets a new player, which is configured here but not started.
     */
    private void initPlayer(Context context, CommonDevice device, int index) {

        Log.d("split", "initPlayer=-===>" + (device != null ? device.getIotId() : null));
        // The old player is released before the status checks, so a device that cannot play leaves
        // player null and makes start() a no-op.
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        Log.d("split", "initPlayer2");
        Log.d("split", "init player,device[" + index + "]-- " + device);
        //先重置界面状态
        pdLiveDataLoading.setVisibility(GONE);
        tvLiveViewNoVideo.setText(getResources().getString(R.string.area_mix_line_not_add));
        Log.d("split", "initPlayer3");

        if (null == device) {
            tvLiveViewNoVideo.setVisibility(VISIBLE);
        } else {

            if (device.isNVR() && device.getChannelState() == 2) {
                tvLiveViewNoVideo.setVisibility(VISIBLE);
                tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
            } else if (device.isNVR() && device.getChannelState() == 0) {
                tvLiveViewNoVideo.setVisibility(VISIBLE);
                tvLiveViewNoVideo.setText(getResources().getString(R.string.area_mix_line_not_add));
            } else if (device.getStatus() != 1) {
                tvLiveViewNoVideo.setVisibility(VISIBLE);
                tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
            } else {
                stop();
                tvLiveViewNoVideo.setVisibility(GONE);
                pdLiveDataLoading.setVisibility(VISIBLE);

                player = new LVLivePlayer(context.getApplicationContext());
                player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                player.setTextureView(textureView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);

                player.setPlayerListener(new ILVPlayerListener() {
                    @Override
                    public void onRenderedFirstFrame(int width) {

                    }

                    //宽高比改变
                    @Override
                    public void onVideoSizeChanged(int width, int height) {

                    }

                    @Override
                    public void onError(LVPlayerError lvPlayerError) {
                        LogUtils.dTag(TAG, "播放出错：" + lvPlayerError.getCode() + "," + lvPlayerError.getMessage() + "," + lvPlayerError.getLocalizedMessage());
                        tvLiveViewNoVideo.setVisibility(VISIBLE);
                        // Code 6 is split by message. "device offline" shows the offline text, and
                        // "auth error" clears the label without touching retryCount. All other
                        // errors go to the retry branch.
                        if (lvPlayerError.getCode() == 6 && "device offline".equals(lvPlayerError.getMessage())) {
                            tvLiveViewNoVideo.setText(getResources().getString(R.string.offline));
                        } else if (lvPlayerError.getCode() == 6 && "auth error".equals(lvPlayerError.getMessage())) {
                            tvLiveViewNoVideo.setText("");
                        } else {
                            //重试次数用完后提示点击重试
                            if (retryCount <= 0) {
                                tvLiveViewNoVideo.setText(retryString);
                            } else {
                                // retryRePlay calls start(), which sets retryCount back to
                                // RE_CONNECT_TIMES. Saving and restoring the count here lets the
                                // automatic retries count down instead of restarting at 10 on
                                // every error.
                                int remaining = retryCount;
                                retryRePlay();
                                retryCount = remaining;
                                tvLiveViewNoVideo.setText(getResources().getString(R.string.area_mix_line_establishing_secure_connection));
                            }
                            retryCount--;
                        }
                    }

                    @Override
                    public void onVideoJitterBufferEmpty() {

                    }

                    @Override
                    public void onPlayerStateChange(LVPlayerState lvPlayerState) {
                        LogUtils.dTag(TAG, "play state= " + lvPlayerState.name());
                        // READY and ENDED hide both overlays, BUFFERING shows only the spinner,
                        // and other states leave the overlays unchanged.
                        switch (lvPlayerState) {

                            case STATE_READY:
                                pdLiveDataLoading.setVisibility(GONE);
                                tvLiveViewNoVideo.setVisibility(GONE);
                                break;
                            case STATE_BUFFERING:             //播放过程中重新开始缓冲
                                pdLiveDataLoading.setVisibility(VISIBLE);
                                tvLiveViewNoVideo.setVisibility(GONE);
                                break;
                            case STATE_ENDED:

                                pdLiveDataLoading.setVisibility(GONE);
                                tvLiveViewNoVideo.setVisibility(GONE);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

                    }

                    @Override
                    public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

                    }
                });

                //设置播放地址，码流和超时时间
                try {
                    int isMute = device.getIsMute();
                    // The first binding always asks for the minor stream with a timeout argument
                    // of 3000, whatever quality the device has stored.
                    player.setLiveDataSource(device.getIotId(), LVStreamType.LV_STREAM_TYPE_MINOR, 3000);
                    player.setReconnectCount(3);
                    player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
                    player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
                    // Mute is on only when isMute is 2; the same rule applies in retryRePlay.
                    player.mute(isMute != 2 ? false : true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initData() {

    }

    public LVLivePlayer getPlayer() {
        return player;
    }

    /**
     * An index past the end skips initPlayer and keeps the previous player and commonDevice, but
     * the listener and tap handler are still replaced. devices must not be null, because its size
     * is read first.
     */
    public void setCurrentDevice(Context context, ArrayList<CommonDevice> devices, int index, IGestureDetectListener gestureDetectListener) {
        this.context = context;
        this.mDevices = devices;
        this.mIndex = index;
        Log.d("split", "setCurrentDevice index:" + mIndex + ",data size:" + devices.size());
        if (index < devices.size()) {
            this.commonDevice = devices.get(index);
            initPlayer(context, devices.get(index), index);
        }
        this.gestureDetectListener = gestureDetectListener;
        initPlayerListener(mIndex);

    }

    public ZoomableTextureView getTextureView() {
        return textureView;
    }

    /**
     * Refills the error-retry budget, then starts playback only when a player exists and the bound
     * device's status is 1.
     */
    public void start() {
        retryCount = RE_CONNECT_TIMES;
        Log.d("split", "LivePlayerView index[" + mIndex + "]-start player是否为空:" + (player == null) + ",device是否为空：" + (commonDevice == null));
        if (null != player && commonDevice.getStatus() == 1) {
            Log.d("split", "LivePlayerView index[" + mIndex + "]-Player start");
            player.start();
        }
    }

    /**
     * Playback stops but the player is kept, so a later start() can resume it.
     */
    public void stop() {
        Log.d("split", "LivePlayerView index[" + mIndex + "]-stop player是否為空:" + (player == null) + ",device是否为空：" + (commonDevice == null));
        if (null != player) {
            Log.d("split", "LivePlayerView index[" + mIndex + "]-Player stop");
            player.stop();
        }
    }

    public void release() {
        if (null != player) {
            player.release();
        }
    }


    /**
     * Tap callbacks for a tile. index is the position passed to setCurrentDevice, and doubleClick
     * receives the scale from before any reset to 1.
     */
    public interface IGestureDetectListener {
        void click(int index);

        void doubleClick(int index, float curScale);
    }

}
