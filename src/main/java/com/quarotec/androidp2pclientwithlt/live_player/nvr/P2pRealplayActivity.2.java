package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.util.LogUtils;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class P2pRealplayActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * CHN_NUM fixes the size of every per-window array below, so window indexes run from 0 to 3.
     */
    static int DEFAULT_SPLIT_NUM = 1;
    private static int CHN_NUM = 4;
    Thread mRecordTimeCheckThread = null;

    class NvrInfo {
        int channel;
        boolean support;
        boolean isChecked;

        NetSDK_SysControlString mSysCtrlStr;

        boolean mdSupport;
        boolean pdSupport;

        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg;

        /**
         * Takes the outer mPlayNVRChannelStart at the moment of construction; later changes to the
         * start channel do not follow automatically.
         */
        NvrInfo() {
            channel = mPlayNVRChannelStart;
            support = true;
            isChecked = false;

            mSysCtrlStr = null;
            mdSupport = false;
            pdSupport = false;
            mPersonDetectAlarmCfg = null;
            mMotionDetectAlarmCfg = null;

        }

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

    private Dialog mDialog;

    private DeviceManager.Device allNvrDevice;

    private String uid;

    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;

    ZoomableTextureView render_views[] = new ZoomableTextureView[CHN_NUM];
    FrameLayout frameLayouts[] = new FrameLayout[CHN_NUM];
    RelativeLayout render_layout[] = new RelativeLayout[CHN_NUM];
    LinearLayout buffering_tips[] = new LinearLayout[CHN_NUM]; //正在缓冲
    ImageView iv_backgrouds[] = new ImageView[CHN_NUM];  //连接状态背景图
    LinearLayout gettimeout_layouts[] = new LinearLayout[CHN_NUM];
    TextView mShowStreamInfo[] = new TextView[CHN_NUM];
    LinearLayout mShowSpeedLayouts[] = new LinearLayout[CHN_NUM];
    TextView mShowSpeedTvList[] = new TextView[CHN_NUM];
    RecordIndicator mRecIndicators[] = new RecordIndicator[CHN_NUM];//录制指示灯

    List<PlayChannel> mChannels = new ArrayList<PlayChannel>();

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;

    Thread mUpdateTimeThread = null;
    long mStartPlayTime = 0; //开始播放的时间

    /**
     * SimpleDateFormat instances are not thread-safe, so each should be used from one thread only.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

    //视频全屏
    boolean isInFullScreen = false;

    private Drawable[] talkUiProgressImgs = new Drawable[7];

    String mTitle = "";
    String mMainDeviceUid = "";

    int mPlayChNum = DEFAULT_SPLIT_NUM; //播放的通道数量
    int mDispChSel = 0; //当前窗口
    int mPlayNVRChannelStart = 0; //启始通道
    int mNVRTotalChannelNum  = 0; //设备下的子设备总数量
    boolean mIsNVR = false;//是否为NVR
    DeviceManager.Device mMainDevice;
    PermissionsUtil permissionsUtil = null;
    private boolean mScareOffSupport = false;
    private List<String> simulatedList = new ArrayList<>();
    private boolean mSwitchUpDown = true;
    private boolean isOnvif = false;
    String mDeployOrRemoval = "1";
    boolean alarmOpen = false;
    boolean alarmAudioOpen = false;
    boolean deloyOrRemoval = false;
    private boolean mScare;
    private boolean isDevOffline;
    private boolean isNoDev;
    private boolean isLeft;
    private boolean isDisplayTalk;
    private String nvrIotId = "";
    private boolean isIpcVideoPlayConfig = false;
    private long lastClickTime = 0;

    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel = 0;


    ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
        @Override
        public void onTalkReady() {
            Log.d("talk", "onTalkReady: --------------"+isTalkBtnDown);
            // Re-enables the talk button that onError disables; in this listener only this
            // callback turns it back on.
            btnLiveTalk.setEnabled(true);
            // The user may have released the button before the session was ready. The recording
            // animation starts only if it is still held; otherwise the hint goes back to "hold to
            // talk".
            if(isTalkBtnDown) {
                tv_content_switch.setText("请讲话");
                tvFullTalkTips.setText("请讲话");
                tvFullTalkTipsPhone.setText("请讲话");

                line_wave_animation.setVisibility(View.VISIBLE);
                line_wave_animation.setText("请讲话");
                line_wave_animation.startRecord();
            } else {
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
                tvFullTalkTipsPhone.setText("按住对讲");
                Log.d("P2pRealplayActivity", "onTalkReady:横屏对讲==========="  );
            }

        }

        @Override
        public void onRecorderStart() {
            LogUtils.dTag("talk", "onRecorderStart...");
        }

        @Override
        public void onRecorderEnd() {
            LogUtils.dTag("talk", "onRecorderEnd...");
        }

        @Override
        public void onRecorderVolume(int audioVolumeRange) {
            LogUtils.dTag("talk", "onRecorderVolume..." + audioVolumeRange);
        }

        @Override
        public void onError(LVLiveIntercomError error) {
            LogUtils.dTag("talk", "onRecorderVolume..." + error.getLocalizedMessage());
            // The tip reflects the button state: "hold to talk" if it was already released, a
            // failure message if it is still held.
            if(!isTalkBtnDown) {
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
            } else {
                tv_content_switch.setText("开启对讲失败！");
                tvFullTalkTips.setText("开启对讲失败！");
            }
            if(error.getCode() == 2 && error.getSubCode() == 9543) {  //对讲被占用
                ToastTools.showTips(P2pRealplayActivity.this, "打开对讲失败-设备正在对讲中，请稍后重试", 0);
            } else {
                ToastTools.showWarningTips(P2pRealplayActivity.this, "开启对讲失败，请稍后重试！["+ error.getCode() + "]", 0);
            }
            // Hides the speech panel and restores the PTZ area so the screen returns to the
            // non-talking layout.
            btnLiveTalk.setEnabled(false);
            rlSpeech.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.VISIBLE);
        }
    };


    /* check sd card */
    boolean mIsInBackground = true; //后台
    boolean mIsAcceptData = true; //数据接收
    boolean mIsSDCardChecked = false;
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;


    /**
     * 设备端ipc控制接口
     */
    LanSettingCtrl mCtrl;
    LanSettingCtrl mSelectCtrl;
    LanSettingCtrl mFourSwitchCtrl;
    LanSettingCtrl mSwitchCtrl;
    int startChn;
    int fourIndex = -1;
    private int mSelectNum;


    DeviceManager.Device mSwitchDevice;
    NetSDK_Media_Video_Config m_video_config;

    //nvr部分
    NvrInfo nvrInfo;

    Handler talkWaitHandler = new Handler();

    long talkLastPressTime;


    /**
     * Runs once and is not rescheduled. If the channel is not yet authorised, nothing is requested
     * and the button stays as it was.
     */
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = mPlayNVRChannelStart;
                    mCtrl.setChannel(nvrInfo.channel);
                    // The requests are sent only while no mSysCtrlStr is cached; once it is
                    // present, the button is just shown.
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl.P2PSystemControl(1020, null);
                        mCtrl.P2PGetDevConfig(808, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    Runnable mSwitchRun = new Runnable() {
        @Override
        public void run() {
            // Replaces mCtrl, so later runnables such as mRunFullScreen talk to this controller
            // from now on.
            mCtrl = mSwitchCtrl;
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = startChn;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl = mSwitchCtrl;
                        mCtrl.P2PSystemControl2(1020, null);
                        mCtrl.P2PGetDevConfig(808, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    Runnable mFourSwitchRun = new Runnable() {
        @Override
        public void run() {
            // Replaces mCtrl with the four-window controller; nvrInfo.channel then takes fourIndex
            // as it stands when this runs.
            mCtrl = mFourSwitchCtrl;
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = fourIndex;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl = mFourSwitchCtrl;
                        mCtrl.P2PSystemControl2(1020, null);
                        mCtrl.P2PGetDevConfig(808, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    //对话框选择通道后执行
    Runnable mSelectRun = new Runnable() {
        @Override
        public void run() {
            // Replaces mCtrl with the controller built when a channel was picked from the dialog.
            mCtrl = mSelectCtrl;
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = mSelectNum;
                    mCtrl.setChannel(nvrInfo.channel);
                    if (nvrInfo.mSysCtrlStr == null) {
                        mCtrl = mSelectCtrl;
                        mCtrl.P2PSystemControl2(1020, null);
                        mCtrl.P2PGetDevConfig(808, null);
                    } else {
                        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    Handler mHandle = new Handler();

    LinkedList<IpcItemInfo> mInfoList = new LinkedList<IpcItemInfo>();

    //列表项点击监听
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mDialog.dismiss();

            IpcItemInfo iinfo = ((ItemViewHolder) v.getTag()).info;
            // iinfo.channel indexes subDevicesList directly. Status 0 shows "no device", 1
            // switches playback, and 2 shows "offline"; any other status does nothing beyond
            // closing the dialog.
            DeviceManager.Device.SubDevice subDevice = allNvrDevice.subDevicesList.get(iinfo.channel);
            String info = "";
            if (subDevice.status == 0) {
                info = getString(R.string.no_device);
                ToastUtils.showShort(info);
            } else if (subDevice.status == 1) {
                //重置检查状态,新设备要重新检查
                nvrInfo.support = true;
                nvrInfo.mPersonDetectAlarmCfg = null;
                nvrInfo.pdSupport = false;
                nvrInfo.mSysCtrlStr = null;
                alarmOpen = false;

                //设置按钮
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                // The button stays disabled with loading text until the delayed check runs.
                portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                portrait_ctrl_btn15.setEnabled(false);

                mSelectCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");

                // mSelectRun reads mSelectNum and mSelectCtrl, so both must be set before it is
                // posted below.
                mSelectNum = iinfo.channel;
                mPlayNVRChannelStart = iinfo.channel;
                // Channels are 0-based here but shown 1-based, so channel 0 is titled "CH1".
                toolbar_title.setText(mTitle + " CH" + (iinfo.channel + 1));

                for (PlayChannel chn : mChannels) {
                    // Maps a display window to its NVR channel. With start 2, mPlayChNum 1 and 4
                    // channels in total, window 0 plays channel 2, and window 1 (channel 3) is
                    // stopped because 3 is not below 2 + 1.
                    int playChindex = mPlayNVRChannelStart + chn.myIndex;
                    //判断index通道是否正确
                    if (playChindex >= 0
                            && playChindex < mNVRTotalChannelNum
                            && playChindex < (mPlayNVRChannelStart + mPlayChNum) //playChindex为实际应对NVR通道号
                        ) {//chn.myIndex当前播放窗口

                        // Runs exactly once. An exception while filling the channel is only
                        // logged, and _StartPlay below still runs with whatever fields were set.
                        do {
                            try {
                                DeviceManager.Device.SubDevice subDev;
                                subDev = mMainDevice.subDevicesList.get(playChindex);
                                DeviceManager.Device dev;
                                dev = DeviceManager.getInstance().findDeviceFromUid(subDev.uid);

                                int pc = playChindex;
                                if (subDev.status == 1) {
                                    chn.playUid = subDev.uid;
                                    if (mMainDevice.multiStreamSupport) {
                                        chn.mPlayStream = 1; //默认小流畅//多码流设备
                                    } else {
                                        // Without multi-stream support, quality 2 selects stream 0
                                        // and any other quality selects stream 1.
                                        chn.mPlayStream = (dev.streamVideoQuality == 2 ? 0 : 1);//不支持多码流按画质选择码流
                                    }
                                    chn.initHelper();

                                    chn.username = subDev.username;
                                    chn.password = subDev.password;
                                    chn.play_ch = pc;
                                } else {
                                    chn.playUid = "";
                                    chn.initHelper();

                                    chn.username = "";
                                    chn.password = "";
                                    chn.play_ch = pc;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (false);

                        _StartPlay(chn);
                    } else {
                        _StopPlay(chn);
                    }
                }
                ChangeTitle();

                if (nvrInfo == null) {
                    nvrInfo = new NvrInfo();
                }
                try {
                    //重置检查状态,新设备要重新检查
                    nvrInfo.support = true;
                    nvrInfo.mPersonDetectAlarmCfg = null;
                    nvrInfo.pdSupport = false;
                    nvrInfo.mSysCtrlStr = null;
                    alarmOpen = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSwitchCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");
                mSwitchDevice = DeviceManager.getInstance().findDeviceFromUid(mChannels.get(mDispChSel).playUid);
                // The check runs 1 s later on the main thread rather than immediately.
                mHandle.postDelayed(mSelectRun, 1000);
                //设置按钮
                updateCtrlBtnState();
            } else if (subDevice.status == 2) {
                info = getString(R.string.offline);
                ToastUtils.showShort(info);
            }
        }
    };

    //视图边缘监听
    ZoomableTextureView.OnViewEdgeListener onViewEdgeListener = new ZoomableTextureView.OnViewEdgeListener() {
        @Override
        public void onViewEdgeFirstTouched() {
            Log.d("P2pRealplayActivity", "onViewEdgeFirstTouched");
        }

        @Override
        public void onBottomEdge(ZoomableTextureView v, float velocity) {
            Log.d("P2pRealplayActivity", "onBottomEdge" + velocity);
        }

        @Override
        public void onTopEdge(ZoomableTextureView v, float velocity) {
            Log.d("P2pRealplayActivity", "onTopEdge" + velocity);
        }

        @Override
        public void onRightEdge(ZoomableTextureView v, float velocity) {
            Log.d("P2pRealplayActivity", "onRightEdge" + velocity);
        }

        @Override
        public void onLeftEdge(ZoomableTextureView v, float velocity) {
            Log.d("P2pRealplayActivity", "onLeftEdge" + velocity);
        }
    };

    //触摸监听
    boolean swipeBegin = false;
    PointF lastClickPoint = new PointF();
    /**
     * Computed once at field initialisation from the application context, so it is in pixels for
     * the device density.
     */
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(),12.0f);  //滑动距离

    /**
     * onTouch触摸监听
     */
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ZoomableTextureView childView = (ZoomableTextureView) v;
            float scale = childView.getScale();
            // Swipes are ignored when there is one channel or fewer, or while the view is zoomed
            // (scale not 1.0), so panning a zoomed picture never switches channels.
            if (mNVRTotalChannelNum <= 1 //mNVRTotalChannelNum没有多个通道
                    || childView.getScale() != 1.0f //getScale没缩放
            ) {
                return false;
            }
            switch (event.getActionMasked()) { //event.getActionMasked()返回动作的实际掩码
                case MotionEvent.ACTION_DOWN://按下
                    swipeBegin = true;
                    lastClickPoint.set(event.getRawX(), event.getRawY());
                    break;
                // A cancelled gesture is treated like a lift, so it can also trigger a switch if
                // it travelled far enough.
                case MotionEvent.ACTION_CANCEL:  //事件取消
                case MotionEvent.ACTION_UP: //抬起
                    if (swipeBegin) {
                        swipeBegin = false;
                        // Only horizontal travel counts. With swipe_distance of 12 dp, a 30 px
                        // move to the right at density 2 (24 px) switches; a 20 px move does not.
                        int dx = (int) Math.abs(event.getRawX() - lastClickPoint.x);
                        boolean right = (event.getRawX() - lastClickPoint.x > 0);
                        if (dx > swipe_distance) {
                            SwitchPlayNextScreen(right);//左右滑动 切换
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:  //移动中
                    break;

            }
            // Always returns false, so the view's own touch handling (zoom, pan) still gets every
            // event.
            return false;

        }
    };

    //视频播放
    boolean firstTimePlay = true; //第一次初始化播放
    /**
     * 定时获取视频配置，未取到则重试
     */
    Runnable mRunFullScreen = new Runnable() {
        @Override
        public void run() {
            if (mCtrl.isCfgChnAuthed) {
                boolean ok = true;
                if (m_video_config == null) {
                    ok = false;
                    mCtrl.P2PGetDevConfig(501, "");
                }
                if (!ok) {
                    mHandle.postDelayed(this, 3000);//延后3s再循环
                }
            } else {
                mHandle.postDelayed(this, 2000);
            }
        }
    };
    boolean onViewAnimate = false;

    //是否显示全屏幕按钮
    boolean isFullScreenCtrlShow = true; //视屏或者按钮是否显示

}
