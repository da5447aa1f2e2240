package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.util.LogUtils;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import org.greenrobot.eventbus.EventBus;

/**
 * 枪球联动p2p直播监控
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "P2pRealplayGunBall";

    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;


    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    private PlayChannel chn0; //主要监控播放
    boolean isInFullScreen;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    /**
     * Padding in pixels that forms the coloured frame around the small window in full screen.
     */
    private int smallPlayerWidth;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    /**
     * True when the last tap swapped the large and small windows; such a tap must not also toggle
     * the toolbars.
     */
    private boolean isSwitchOp;
    String mMainDeviceUid;
    /**
     * True while the control-panel slide animation is running.
     */
    boolean onViewAnimate;
    /**
     * Tracks whether the full-screen bars are showing. It is flipped on each toggle tap.
     */
    boolean isFullScreenCtrlShow;

    /**
     * Serves one player both as its state listener and as its render view's tap listener. mChn is
     * used only for the ready state; the first-frame thumbnail always comes from chn0's player,
     * whichever player fired.
     */
    class MyPlayerStateListener implements ILVPlayerListener,
            ZoomableTextureView.OnZoomableTextureListener {
        PlayChannel mChn;
        LVLivePlayer mPlayer;

        public MyPlayerStateListener(LVLivePlayer player, PlayChannel Chn) {
            mPlayer = player;
            mChn = Chn;
        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {

        }

        @Override
        public void onRenderedFirstFrame(int i) {
            Log.d(TAG, "onRenderedFirstFrame00000000:"+chn0.playUid);

            if (chn0 != null &&
                    !TextUtils.isEmpty(chn0.playUid)) {
                //渲染出了第一帧图片，就保存这一帧图片到文件

                //如果这时本地存储是可用的
                if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                    // Read the cached path before taking the new snapshot, so the old file can
                    // still be found and removed once the new one succeeds.
                    String screenshotPath = VideoThumbCache.getPicPathByIotId(chn0.playUid);
                    LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);
                    // Each snapshot gets a fresh file name, so the old thumbnail is never
                    // overwritten in place.
                    String picName = DCIM_Util.getNowLiveScreenShotPicFilePath(chn0.playUid);


                    LVPlayerCode lv_code = chn0.player.snapShotToFile(picName);
                    Log.d("loadPic", "缩略图获取状态：" + lv_code.toString());


                    // The old thumbnail is deleted and the cache repointed only on success, so a
                    // failed snapshot keeps the previous thumbnail.
                    if (lv_code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        // A device with no cached thumbnail yet gives an empty path, which is
                        // skipped.
                        if (!TextUtils.isEmpty(screenshotPath) && FileUtils.isFileExists(screenshotPath)){
                            FileUtils.delete(screenshotPath);
                        }
                        VideoThumbCache.saveThumb(chn0.playUid, picName);
                    }

                }
                // Posted whenever chn0 has a playUid, even if the directory could not be made or
                // the snapshot failed.
                EventBus.getDefault()
                        .post(new EventMsg(66563, ""));

            }
        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.e(TAG, "0 play onError = " + lvPlayerError.getMessage());
            Log.e(TAG, "code:" + lvPlayerError.getCode()
                    + " subCode:" + lvPlayerError.getSubCode()
                    + " play" + " onError = " + lvPlayerError.getMessage());


            // Always reports channel index 0 with state 2, even when the error comes from the
            // second player, because mChn is not consulted here.
            VideoState status = new VideoState(0, 2);
            EventMsg msg = new EventMsg(4100, status);
            EventBus.getDefault().post(msg);

        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent motionEvent) {
            // Runs on every single tap, before the full-screen checks.
            show3dPtz(true);
            if (textureView == render_view0) {//点击render_view0
                if (isInFullScreen) {
                    // Width tells which view is the large one. Tapping the large view leaves
                    // isSwitchOp false, so the tap falls through to the toolbar toggle below.
                    if (render_view0.getWidth() > render_view1.getWidth()) {
                        isSwitchOp = false;
                    } else {

                        // Tapping the small view swaps the players. isSwitchOp then stops this
                        // same tap from also toggling the toolbars.
                        switchPlayer(true);
                        isSwitchOp = true;

                        // win0 loses its frame and win1 gets the blue frame. smallPlayerWidth is
                        // used as the frame thickness on all four sides. The render_view1 branch
                        // mirrors this.
                        player_channel_win0.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0,0,0,0);

                        player_channel_win1.setBackgroundColor(
                                getResources().getColor(R.color.blue_0));
                        player_channel_win1.setPadding(smallPlayerWidth,
                                smallPlayerWidth,
                                smallPlayerWidth,
                                smallPlayerWidth);

                    }
                }
            } else if (textureView == render_view1) {//点击render_view1
                if (isInFullScreen) {
                    if (render_view1.getWidth() > render_view0.getWidth()) {
                        isSwitchOp = false;
                    } else {
                        switchPlayer(false);
                        isSwitchOp = true;

                        player_channel_win0.setBackgroundColor(
                                getResources().getColor(R.color.blue_0));
                        player_channel_win0.setPadding(smallPlayerWidth,
                                smallPlayerWidth,
                                smallPlayerWidth,
                                smallPlayerWidth);

                        player_channel_win1.setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        player_channel_win1.setPadding(0,0,0,0);
                    }
                }
            }


            // The isInFullScreen check is what keeps a stale isSwitchOp from an earlier tap from
            // mattering outside full screen.
            if (isInFullScreen && !isSwitchOp) {
                if (isFullScreenCtrlShow) {
                    // Both bars slide over 400 ms. Only the control panel's callback drives
                    // onViewAnimate, so the flag follows the bottom panel alone.
                    ToggleViewOutBound.hideToTop(400,
                            fullscreen_toolbar,null);
                    // 视频控制面板动画
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl,
                            new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {onViewAnimate = true;}
                                @Override
                                public void onToggleEnd() { onViewAnimate = false; }
                            });
                }else{
                    ToggleViewOutBound.showFromTop(400,
                            fullscreen_toolbar,null);
                    // 视频控制面板动画
                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl,
                            new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() { onViewAnimate = true; }
                                @Override
                                public void onToggleEnd() { onViewAnimate = false; }
                            });
                }
                // Flipped as soon as the animations start, not when they end. A second tap during
                // the slide reverses the direction.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }

            return false;
        }

        @Override
        public void onLongPress(ZoomableTextureView textureView, MotionEvent motionEvent) {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView textureView, float v) {

        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            switch (lvPlayerState) {
                // Once the player is ready, the pending wait-stream task is no longer needed.
                // cancel(true) may interrupt it if it is running. Any exception here is only
                // printed, so the state callback never throws.
                case STATE_READY: {
                    try {
                        if (mChn != null) {
                            mChn.mWaitStreamTask.cancel(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiInfo, int seiType, long timestamp) {

        }

        @Override
        public void onSeiInfoUpdate(byte[] seiInfo, int seiType, long timestamp) {

        }

    }

    /**
     * Event payload pairing a display channel index with a numeric state, posted with event 4100.
     */
    static class VideoState {
        public int disp_ch;//通道索引
        public int state; //状态

        protected VideoState(int ch, int state) {
            this.disp_ch = ch;
            this.state = state;
        }
    }


    /**
     * Holds per-window playback state: the player, its render view, the device identity, talk and
     * record flags, and zoom and pan tracking.
     */
    public class PlayChannel {
        public int myIndex = 0;
        public ZoomableTextureView mRenderView = null;
        public LVLivePlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        public boolean mRecHandle = false;
        public long mStartRecTime = 0;
        public boolean mIsTalkOpen = false; //是否打开了对讲功能

        public LVLiveIntercom mLiveIntercomV2;

        public boolean mIsText2SpeechOpen = false;

        /**
         * Defaults to 1. reset() does not touch it, so a chosen stream survives a reset.
         */
        public int mPlayStream = 1;
        public boolean isLivePlay = false;

        public boolean isAudioPlay = false;
        /**
         * Not cleared by reset(). A caller that reuses a channel must zero it itself.
         */
        public int mNoStreamTimes = 0; // 没有读到视频数据的次数
        public int mSpeedShowTimes = 0; // 码率显示次数
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int play_ch = 0;


        WaitStreamTask mWaitStreamTask = null;
        WaitStreamTask1 mWaitStreamTask1 = null;

        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;

        int preMoveSpacingX;
        int preMoveSpacingY;

        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX;
        float beginMovePosY;
        boolean isScaleIng;

        LinearLayout mBufferingTipLayout = null;
        ImageView mIvBackgroud = null;


        /**
         * Starts from the same baseline that reset() restores.
         */
        PlayChannel() {

            reset();
        }

        /**
         * Clears talk, text-to-speech, speed-display, audio and zoom/pan state only. The player,
         * uid, credentials, recording and live flags, and the wait tasks are kept, so a channel
         * can be reset without reconnecting.
         */
        public void reset() {
            mIsTalkOpen = false;
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0;

            // The zoom baseline is 1.0 with no offset. beginScaleFactor matches it, so a pinch
            // that begins right after reset scales from unscaled.
            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;
            FirstClickTime = 0;
            isAudioPlay = false;
        }

        /**
         * playUid only gates creation. The helper is always built for mMainDeviceUid. An empty
         * playUid leaves deviceHelper as it was, null on a fresh channel.
         */
        public void initHelper() {
            Log.d(TAG, "initHelper: nvr id:"+playUid);
            if (!TextUtils.isEmpty(playUid)) {
                deviceHelper = new CwPanelDeviceHelper(P2pRealplayGunBallActivity.this,
                        mMainDeviceUid);
            }
        }

        @Override
        public String toString() {
            return "PlayChannel{" +
                    "myIndex=" + myIndex +
                    ", mRenderView=" + mRenderView +
                    ", player=" + player +
                    ", deviceHelper=" + deviceHelper +
                    ", mRecHandle=" + mRecHandle +
                    ", mStartRecTime=" + mStartRecTime +
                    ", mIsTalkOpen=" + mIsTalkOpen +
                    ", mLiveIntercomV2=" + mLiveIntercomV2 +
                    ", mIsText2SpeechOpen=" + mIsText2SpeechOpen +
                    ", mPlayStream=" + mPlayStream +
                    ", isLivePlay=" + isLivePlay +
                    ", isAudioPlay=" + isAudioPlay +
                    ", mNoStreamTimes=" + mNoStreamTimes +
                    ", mSpeedShowTimes=" + mSpeedShowTimes +
                    ", playTitle='" + playTitle + '\'' +
                    ", playUid='" + playUid + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", play_ch=" + play_ch +
                    ", mWaitStreamTask=" + mWaitStreamTask +
                    ", scaleFactor=" + scaleFactor +
                    ", moveSpacingX=" + moveSpacingX +
                    ", moveSpacingY=" + moveSpacingY +
                    ", preMoveSpacingX=" + preMoveSpacingX +
                    ", preMoveSpacingY=" + preMoveSpacingY +
                    ", beginScaleFactor=" + beginScaleFactor +
                    ", beginScaleSpacing=" + beginScaleSpacing +
                    ", beginMovePosX=" + beginMovePosX +
                    ", beginMovePosY=" + beginMovePosY +
                    ", isScaleIng=" + isScaleIng +
                    ", FirstClickTime=" + FirstClickTime +
                    ", mBufferingTipLayout=" + mBufferingTipLayout +
                    '}';
        }
    }


    class NvrInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "NvrInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", pdSupport=" + pdSupport +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }


    class IpcItemInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "IpcItemInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", mdSupport=" + mdSupport +
                    ", pdSupport=" + pdSupport +
                    ", mMotionDetectAlarmCfg=" + mMotionDetectAlarmCfg +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }


    class ItemViewHolder {
        LinearLayout root_container;

        ImageView id_thumbnail;

        Button id_title;
        TextView id_status1_txt;
        SimpleDraweeView id_status1_icon;
        LinearLayout id_status2_layout;
        SimpleDraweeView id_status2_icon;
        TextView id_status2_txt;

        RelativeLayout offline_layout;
        TextView tv_offline;

        SimpleDraweeView id_check_box;

        IpcItemInfo info;
    }
}
