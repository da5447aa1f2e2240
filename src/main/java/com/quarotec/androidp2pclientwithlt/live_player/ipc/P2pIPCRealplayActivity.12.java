package com.quarotec.androidp2pclientwithlt.live_player.ipc;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class P2pIPCRealplayActivity extends BaseActivity
        implements View.OnClickListener, Serializable {

    /**
     * Playback state of one display window, sent to EventBus subscribers. disp_ch is the window
     * index, not the device channel.
     */
    public static class VideoState
    {
        public VideoState(int disp_ch, int state)
        {
            this.disp_ch = disp_ch;
            this.state = state;
        }
        public int disp_ch;
        public int state;//0-正在缓冲，1-缓冲完毕， 2-停止播放

    }

    /**
     * Number of display windows. render_views is indexed from 0 to CHN_NUM - 1.
     */
    private static int CHN_NUM = 4;
    List<PlayChannel> mChannels;
    private int mPlayIPCChannelStart = 0;
    List<HomeDeviceListAdapter2.DeviceInfo> mRealDevList = new ArrayList<HomeDeviceListAdapter2.DeviceInfo>();
    private int isSelectDev = 0;
    private boolean isShowFull = false;
    boolean isFullScreenCtrlShow;
    boolean onViewAnimate;
    private int mDispChSel = 0;

    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;

    @BindView(R.id.top_bar)
    LinearLayout top_bar;

    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;
    // device info
    String uid = null;
    String name = null;
    String pwd = null;

    DeviceManager.Device mMainDevice;

    boolean isInFullScreen = false;
    int mPlayChNum = 0;

    // zoomable TextureView
    boolean canScale = true;

    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    private LinearLayout ll_bubble_seekbar;
    MyZoomableTextureView render_views[] = null;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    private boolean isOnline;
    private String iccid;
    private boolean mScare;

    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.ll_cloud_remind)
    FrameLayout ll_cloud_remind;

    /**
     * One listener per channel. Each instance is bound to that channel's player and PlayChannel
     * and also receives gestures from its render view.
     */
    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;
        public MyPlayerStateListener(LVLivePlayer player, PlayChannel mChn)
        {
            this.mPlayer = player;
            this.mChn = mChn;
        }
        @Override
        public void onPlayerStateChange(LVPlayerState playerState) {
            Log.d("P2pIPCRealplayActivity", "ch"+this.mChn.myIndex+" play state= "+playerState);
            switch (playerState)
            {
                case STATE_READY:
                    try {
                        // mWaitStreamTask starts as null and is only set elsewhere, so the catch
                        // also absorbs the case where no wait task exists when the stream becomes
                        // ready.
                        mChn.mWaitStreamTask.cancel(true);
                    }catch (Exception e){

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
        public void onError(LVPlayerError lvPlayerError) {
            // Posts state 2 (stopped, as VideoState defines it) for this channel's window index,
            // so subscribers can react to the player error.
            VideoState message = new VideoState(mChn.myIndex, 2);
            EventMsg event = new EventMsg(4100, message);
            EventBus.getDefault().post(event);

        }
        @Override
        public void onRenderedFirstFrame(int renderedFrameIndex){
            EventBus.getDefault().post(new EventMsg(66563,""));
            // Takes the thumbnail from the currently selected window's channel, whichever channel
            // rendered this frame. The old thumbnail file is deleted first, and the new path is
            // saved to the cache only when the snapshot succeeds.
            final PlayChannel chn = mChannels.get(mDispChSel);
            if (chn != null && !TextUtils.isEmpty(chn.playUid)) {
                if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                    String picPathByIotId = VideoThumbCache.getPicPathByIotId(chn.playUid);
                    if(!TextUtils.isEmpty(picPathByIotId) && FileUtils.isFileExists(picPathByIotId)){
                        FileUtils.delete(picPathByIotId);
                    }
                    String nowLiveScreenShotPicFilePath = DCIM_Util.getNowLiveScreenShotPicFilePath(chn.playUid);
                    LVPlayerCode res = chn.player.snapShotToFile(nowLiveScreenShotPicFilePath);
                    if(res == LVPlayerCode.LV_PLAYER_SUCCESS){
                        VideoThumbCache.saveThumb(chn.playUid,nowLiveScreenShotPicFilePath);
                    }
                }
            }
        }
        @Override
        public void onVideoSizeChanged(int i, int i1) {
        }
        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }


        @Override
        public boolean onDoubleTap(ZoomableTextureView view, MotionEvent event)
        {
            // The double tap is reported as handled only in the four-window layout.
            return mPlayChNum == 4;
        }

        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event)
        {
            if (player_overlay_layout.getVisibility() == View.VISIBLE) {
                //如果底部控制栏 播放全屏控制view出现
                player_overlay_layout.setVisibility(View.GONE);
            }
            boolean redraw = false;
            // Finds which of the CHN_NUM windows was tapped. A tap on the already-selected window
            // changes nothing.
            for(int i = 0; i < CHN_NUM; i++)
            {
                if (render_views[i] == view)
                {
                    if (i != mDispChSel) {
                        ChangeSelectWin(i);
                        isSelectDev = i;//设置被选中的通道
                        redraw = true;
                    }
                    break;
                }
            }

            if(mPlayChNum != 1){
                try {
                    // Maps the selected window to a device in the list by adding the page offset.
                    // For example, offset 4 and window 2 give device index 6. When a window has no
                    // device behind it, the IndexOutOfBoundsException below hides the PTZ and zoom
                    // controls instead.
                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(mPlayIPCChannelStart + mDispChSel);
                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                    initPower(mMainDevice.allCaps);
                    // An offline device or one with an empty uid turns off mScare and hides the
                    // PTZ area. When the capability string is empty, the PTZ area is hidden too.
                    if(deviceInfo.isOnline && !TextUtils.isEmpty(deviceInfo.uid)){
                        if(!TextUtils.isEmpty(mMainDevice.allCaps)){
                            initPtzView(mMainDevice.allCaps, deviceInfo.uid);//init ptz and Devhelepr
                            initScareOff(2, mMainDevice.allCaps);
                            mScare = true;
                            magnification(mMainDevice);
                            // The PTZ area is hidden for devices without PTZ support, even after
                            // it was just initialised.
                            if (!mMainDevice.isPtzSupport) {
                                ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                            }
                        }else{
                            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                        }
                    }else{
                        mScare = false;
                        if (center_ptz_area.getVisibility() == View.VISIBLE) {
                            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    iv_zoom_in.setVisibility(View.GONE);
                    iv_zoom_out.setVisibility(View.GONE);
                    ll_bubble_seekbar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }


            updateCtrlBtnState();
            if(!isShowFull && isInFullScreen){
                if (isFullScreenCtrlShow) {
                    // If this tap only moved the selection, the full-screen controls stay shown.
                    // This return also skips the 4G and cloud reminder update below.
                    if (redraw) {
                        return false;
                    }
                    // The zoom column is set to GONE before its hide animation.
                    ToggleViewOutBound.resetView(rl_full_zoom, View.GONE);
                    ToggleViewOutBound.hideToTop(400, top_bar, null);
                    if (canScale)
                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
                    ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
                    // Only the bottom bar's animation drives onViewAnimate. The top bar, zoom and
                    // PTZ animations run alongside it without being tracked.
                    ToggleViewOutBound.hideToBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                    ToggleViewOutBound.showFromTop(400, top_bar, null);
                    // The zoom column is made VISIBLE before sliding in, so the animation has
                    // something to show.
                    ToggleViewOutBound.resetView(rl_full_zoom, View.VISIBLE);
                    if (canScale)
                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, null);
                    ToggleViewOutBound.showVisible(400, ptz_layout_fullscreen, null);
                    ToggleViewOutBound.showFromBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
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
                // Flips only inside the full-screen branch. Outside full screen, or while
                // isShowFull is set, the control bars are left as they are.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
            if (mMainDevice.support4G) {
                ll_flow_remind.setVisibility(View.VISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                // The 4G traffic query is keyed by the device ICCID and sends the activity-level
                // pwd and name as "pwd@name". The cloud query below uses the device's own
                // password@username.
                requestTraffic(mMainDevice.iccid,pwd + "@" + name );
            }else{
                ll_flow_remind.setVisibility(View.INVISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                if(!mMainDevice.support4G){
                    CwCloudClient.getInstance().GetCloudInfo(mMainDevice.uid, mMainDevice.password + "@" + mMainDevice.username, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse response) {
                                    cloudInfo = (CwCloudClient.DeviceCloudInfo) response;
                                    // The cloud reminder appears only for devices not shared by
                                    // another user, with capabilities known and no 4G. cloudStatus
                                    // 0 and 1 each show it, with a different flag to requestCloud.
                                    // Any other value leaves it invisible.
                                    if(!mMainDevice.sharedByOther&&cloudInfo!=null&&!TextUtils.isEmpty(mMainDevice.allCaps) && !mMainDevice.support4G){
                                        if (cloudInfo.cloudStatus == 0) {
                                            ll_cloud_remind.setVisibility(View.VISIBLE);
                                            requestCloud(false);
                                        } else if (cloudInfo.cloudStatus == 1) {
                                            ll_cloud_remind.setVisibility(View.VISIBLE);
                                            requestCloud(true);
                                        }
                                    }
                        }

                        @Override
                        public void onFail(int i, String s) {
                            ll_cloud_remind.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
            return false;
        }

        @Override
        public void onLongPress(ZoomableTextureView view, MotionEvent event)
        {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView view, float factor)
        {
        }
    }

    // PlayChannel记录了播放通道至关重要的信息
    public class PlayChannel {
        public int myIndex;
        public ZoomableTextureView mRenderView;
        public LVLivePlayer player = null;
        public LVLiveIntercom mLiveIntercomV2;
        public boolean mRecHandle = false;
        public long mStartRecTime = 0;
        public boolean mIsTalkOpen = false;
        public boolean mIsText2SpeechOpen = false;
        public int mPlayStream = 1;
        public boolean isLivePlay = false;
        public boolean isAudioPlay = true;
        public int mNoStreamTimes = 0;
        public int mSpeedShowTimes = 0;
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int play_ch = 0;
        WaitStreamTask mWaitStreamTask = null;
        public float scaleFactor = 1;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;

        public ImageView mIvBackgroud;

        public CwPanelDeviceHelper deviceHelper = null;

        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX, beginMovePosY;

        int preMoveSpacingX; //上次移动距离。
        int preMoveSpacingY;

        boolean isScaleIng = false;
        LinearLayout mBufferingTipLayout;

        /**
         * reset() runs before myIndex is assigned, and it never touches myIndex.
         */
        PlayChannel(ZoomableTextureView textureView, int idx, LinearLayout mBufferingTipLayout, ImageView background)
        {
            mRenderView = textureView;
            this.mBufferingTipLayout = mBufferingTipLayout;
            mIvBackgroud = background;
            reset();
            myIndex = idx;
        }
        /**
         * Clears zoom, pan, talk and speech state and turns audio back on. The player, uid,
         * credentials, stream choice, recording flag and wait task are all kept.
         */
        public void reset(){
            mIsTalkOpen = false;
            mIsText2SpeechOpen = false;
            mSpeedShowTimes = 0;
            scaleFactor = 1;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1;
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;
            FirstClickTime = 0;
            isAudioPlay = true;
        }
        /**
         * A helper is built only when playUid is set. Otherwise deviceHelper keeps its earlier
         * value, which starts as null.
         */
        public void initHelper(){
            if(!TextUtils.isEmpty(playUid))
                deviceHelper = new CwPanelDeviceHelper(P2pIPCRealplayActivity.this, playUid);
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
     * Message 1 hides the bubble seek bar. The bar is reset to INVISIBLE before the 400 ms hide
     * animation runs.
     */
    private class EffectInVisiableHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 1:
                    ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                    ToggleViewOutBound.hideInVisible(400, ll_bubble_seekbar, null);
                    break;
            }
        }
    }


}
