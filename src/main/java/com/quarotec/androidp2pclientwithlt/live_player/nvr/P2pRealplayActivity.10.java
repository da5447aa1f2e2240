package com.quarotec.androidp2pclientwithlt.live_player.nvr;
import android.os.Handler;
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
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.util.LogUtils;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "P2pRealplayActivity";

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl; //全屏时可隐藏的控制栏
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;

    List<PlayChannel> mChannels;

    boolean isInFullScreen; //当前是否是全屏状态
    boolean isFullScreenCtrlShow; //全屏下控件是否可见
    /**
     * Number of render windows; the window loops only compare views up to this count.
     */
    private static int CHN_NUM = 4;  //播放窗口数

    int mPlayChNum;
    int mDispChSel;
    /**
     * Absolute channel shown in window 0; window i shows mPlayNVRChannelStart + i.
     */
    int mPlayNVRChannelStart;//当前播放通道起始索引  用于动态布局
    int mNVRTotalChannelNum;//当前nvr的总通道数
    NvrInfo nvrInfo;
    DeviceManager.Device mMainDevice; //主路Device
    boolean alarmOpen;

    Handler mHandle; //用于延迟执行mFourSwitchRun
    LanSettingCtrl mFourSwitchCtrl;
    int fourIndex;
    Runnable mFourSwitchRun;
    boolean onViewAnimate; //控件显示/隐藏动画是否正在进行

    class NvrInfo {
        /**
         * Taken from mPlayNVRChannelStart when the object is built and not updated when the start
         * index changes later.
         */
        int channel = mPlayNVRChannelStart;//通道号 也是索引
        boolean support = true;//是否支持
        boolean isChecked = false;//是否打开状态
        NetSDK_SysControlString mSysCtrlStr = null;//协议
        boolean mdSupport = false;//是否支持
        boolean pdSupport = false;//是否支持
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

    ZoomableTextureView[] render_views; //播放窗口

    public class PlayChannel {
        public ZoomableTextureView mRenderView; //播放窗口
        public int myIndex; //索引 0 1 2 3
        public LVLivePlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        public boolean mRecHandle = false; //是否录像
        public long mStartRecTime = 0;

        public boolean mIsTalkOpen = false; //对讲是否打开
        public LVLiveIntercom mLiveIntercomV2;//对讲对象
        public boolean mIsText2SpeechOpen = false; //文字转语音是否打开

        //播放相关的参数
        public int mPlayStream = 1;//码流
        public boolean isLivePlay = false;//标记是否正在播放
        public boolean isAudioPlay = true; //默认声音打开
        public int mNoStreamTimes = 0;
        public int mSpeedShowTimes = 0;

        public String playTitle = "";
        public String playUid = ""; //iot id 或者 P2P UID
        public String username = ""; //用户名
        public String password = ""; //密码

        public int play_ch = 0;

        WaitStreamTask mWaitStreamTask = null;

        public float scaleFactor = 1.0f;

        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        int preMoveSpacingX;
        int preMoveSpacingY;

        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX;
        float beginMovePosY;
        boolean isScaleIng;
        public long FirstClickTime = 0;
        LinearLayout mBufferingTipLayout;
        ImageView mIvBackgroud;

        /**
         * reset() runs last so a new channel starts unzoomed with audio on and talk off.
         */
        PlayChannel(ZoomableTextureView tv, int index, LinearLayout mBufferingTipLayout, ImageView mIvBackgroud) {
            mRenderView = tv;
            myIndex = index;
            this.mBufferingTipLayout = mBufferingTipLayout;
            this.mIvBackgroud = mIvBackgroud;
            reset();
        }

        /**
         * Clears only talk, zoom, pan and audio state; the player, recording, stream and UID
         * fields are left as they are.
         */
        public void reset() {
            mIsTalkOpen = false;
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0;
            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0f;
            beginMovePosX = 0f;
            beginMovePosY = 0f;
            isScaleIng = false;
            FirstClickTime = 0;
            isAudioPlay = true;
        }

        /**
         * An empty UID leaves deviceHelper unchanged, which is null until a helper has been
         * created.
         */
        public void initHelper() {
            Log.d(TAG, "initHelper: nvr id:" + playUid);
            if (!TextUtils.isEmpty(playUid)) {
                deviceHelper = new CwPanelDeviceHelper(P2pRealplayActivity.this, playUid);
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

    /**
     * Window index and state value carried by event 4100.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    /**
     * One listener per player and window; taps are matched against render_views by reference to
     * find the window.
     */
    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {//播放状态监听
        LVLivePlayer mPlayer;
        PlayChannel mChn; //播放通道

        public MyPlayerStateListener(LVLivePlayer player, PlayChannel playChannel) {
            mPlayer = player;
            mChn = playChannel;
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            Log.d("NVR调试", "onPlayerStateChange lvPlayerState=" + lvPlayerState);
            switch (lvPlayerState) {
                case STATE_IDLE: //空闲
                    Log.d("NVR调试", "STATE_IDLE=");
                    break;
                case STATE_BUFFERING: //缓冲
                    Log.d("NVR调试", "STATE_BUFFERING=");
                    break;
                case STATE_READY: //播放就绪状态
                    try {
                        Log.d("NVR调试", "STATE_READY=");
                        // The catch also covers a channel whose wait task was never set, so a null
                        // task leaves the ready state with no further effect.
                        mChn.mWaitStreamTask.cancel(true); //已出流，不再等待出流
                    } catch (Exception e) {
                    }
                    break;
                case STATE_ENDED: //播放终止
                    Log.d("NVR调试", "STATE_ENDED=");
                    break;
            }
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {

        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.d("P2pRealplayActivity","lvPlayerError:nvr出流错误码："+lvPlayerError.getSubCode()+";错误信息："+lvPlayerError.getMessage());
            // Errors are not handled here; they are posted with this window's index so the
            // subscriber knows which window failed.
            EventMsg eventMsg = new EventMsg(4100, new VideoState(mChn.myIndex, 2));
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onScaleChanged(ZoomableTextureView view, float scaleFactor) {
        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView e, MotionEvent me) {
            boolean ret = false;
            // Stops at the first window whose view is the tapped one; a view not in render_views
            // changes nothing.
            for (int i = 0; i < CHN_NUM; i++) {
                if (render_views[i] == e) {
                    if (i != mDispChSel) {//改变选中窗口，如果和上次是同一个窗口就不走这个方法
                        ChangeSelectWin(i);
                        // The button stays disabled with a loading look until the new channel's
                        // data is handled.
                        portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                        portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                        portrait_ctrl_btn15.setEnabled(false);//禁用
                        // Absolute NVR channel of the selected window, e.g. start 4 with window 2
                        // selected gives 6.
                        fourIndex = mPlayNVRChannelStart + mDispChSel;
                        // Cached protocol and alarm data of the previous channel is cleared so
                        // none of it applies to the new channel before mFourSwitchRun refreshes
                        // it.
                        nvrInfo.support = true;//是否支持
                        nvrInfo.mPersonDetectAlarmCfg = null;
                        nvrInfo.pdSupport = false;
                        nvrInfo.mSysCtrlStr = null;
                        alarmOpen = false;

                        //获取当前点击的播放通道，并且请求协议
                        PlayChannel currentPlayChannel = mChannels.get(i);
                        // A new controller is built for the tapped channel's UID and used one
                        // second later by mFourSwitchRun; earlier pending posts are not removed,
                        // so quick taps queue several runs.
                        mFourSwitchCtrl = new LanSettingCtrl(currentPlayChannel.playUid, -1, "", "");//刷新数据
                        mHandle.postDelayed(mFourSwitchRun, 1000);
                        ret = true;
                    }
                    break;
                }
            }

            if (isInFullScreen) { //全屏状态下点击切换控件的显示与隐藏
                if (isFullScreenCtrlShow) { //控件可见时隐藏
                    // A tap that selected a different window returns before the toggle, so visible
                    // controls stay shown and isFullScreenCtrlShow is not flipped.
                    if (ret) return false;


                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, llLayoutFullTalk, null);
                    // Only the bottom bar reports progress, so onViewAnimate follows its
                    // animation; all three bars use the same 400 ms.
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;
                        }
                    });
                } else {
                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromRight(400, llLayoutFullTalk, null);
                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;
                        }
                    });
                }
                isFullScreenCtrlShow = !isFullScreenCtrlShow;    //显示与隐藏控制
            }
            // Always false, including the early return above; the tap result is never reported as
            // consumed.
            return false;
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView view, MotionEvent motionEvent) {
            // No layout change for a single-channel NVR or when one window is already shown; the
            // double tap is left unconsumed.
            if (mNVRTotalChannelNum == 1) {//当前nvr的总通道数量为1 就不允许动态布局
                return false;
            }

            if (mPlayChNum == 1) {//如果已经是单窗口了就返回
                return false;
            }

            for (int i = 0; i < CHN_NUM; i++) {
                if (render_views[i] == view) {
                    ChangeSelectWin(i);
                    // Switches the layout to one window showing the tapped channel.
                    ChangeSplitViews(mDispChSel, 1);
                    portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                    portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                    portrait_ctrl_btn15.setEnabled(false);
                    fourIndex = mPlayNVRChannelStart + mDispChSel;
                    nvrInfo.support = true;//是否支持
                    nvrInfo.mPersonDetectAlarmCfg = null;
                    nvrInfo.pdSupport = false;
                    nvrInfo.mSysCtrlStr = null;
                    alarmOpen = false;

                    PlayChannel currentPlayChannel = mChannels.get(i);
                    // Unlike a single tap, a double tap also replaces mMainDevice with the device
                    // found for this channel's UID.
                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(currentPlayChannel.playUid);
                    mFourSwitchCtrl = new LanSettingCtrl(currentPlayChannel.playUid, -1, "", "");//获取新的协议。
                    mHandle.postDelayed(mFourSwitchRun, 1000);
                    return true;
                }
            }
            // Returns true even when the view matches none of the render windows.
            return true;
        }

        @Override
        public void onLongPress(ZoomableTextureView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRenderedFirstFrame(int index) {
            EventBus.getDefault().post(new EventMsg(66563, ""));

            // The index argument is unused; the snapshot is taken from the currently selected
            // window's player.
            PlayChannel channel = mChannels.get(mDispChSel);
            if (channel != null) {//如果已有缩略图就先删除再生成
                if (!TextUtils.isEmpty(channel.playUid)) {
                    if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                        String screenshotPath = VideoThumbCache.getPicPathByIotId(channel.playUid);
                        LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);

                        // The old thumbnail is deleted first, so if the new snapshot fails this
                        // UID is left with no saved thumbnail.
                        if (!TextUtils.isEmpty(screenshotPath) && FileUtils.isFileExists(screenshotPath)) {
                            FileUtils.delete(screenshotPath);
                        }

                        screenshotPath = DCIM_Util.getNowLiveScreenShotPicFilePath(channel.playUid);
                        LVPlayerCode lvPlayerCode = channel.player.snapShotToFile(screenshotPath);
                        LogUtils.dTag(VideoThumbCache.TAG, "缩略图获取状态：" + lvPlayerCode.toString());
                        // The cache is only pointed at the new file when the snapshot succeeded.
                        if (lvPlayerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            VideoThumbCache.saveThumb(channel.playUid, screenshotPath);
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-channel switch state and alarm configuration for one list item.
     */
    class IpcItemInfo {
        int channel = 0;//通道号
        boolean support = true;// 支持
        boolean isChecked = false;//标记是否打开
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;//是否支持
        boolean pdSupport = false;//是否支持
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

    /**
     * Holds the views of one list row together with the item data it shows.
     */
    class ItemViewHolder {
        ImageView id_thumbnail;
        SimpleDraweeView id_check_box;
        Button id_title;
        TextView tv_offline;
        LinearLayout id_status2_layout;
        TextView id_status2_txt;
        SimpleDraweeView id_status2_icon;
        TextView id_status1_txt;
        SimpleDraweeView id_status1_icon;
        IpcItemInfo info;
        LinearLayout root_container;
        RelativeLayout offline_layout;
    }

}
