package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewGunBallCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {


    LanSettingCtrl mCtrl;

    private DeviceManager.Device mChannelDevice;
    private LVLiveIntercom liveIntercom;

    /**
     * Inner (non-static) class, so each instance can only be created from an activity instance and
     * keeps a reference to it. It gathers one NVR channel's capability flags and alarm configs;
     * the configs stay null until filled.
     */
    class NvrInfo {
        /**
         * Defaults to channel 0 until set.
         */
        int channel = 0;
        boolean support = true;  //Nvr是否有该通道ipc的信息
        boolean isChecked = false;  //用于规定通道是否选定。
        NetSDK_SysControlString mSysCtrlStr = null;
        /**
         * Starts false, matching pdSupport, so motion detect counts as unsupported until set to
         * true.
         */
        boolean mdSupport = false;
        boolean pdSupport = false; //false没有能力级，true有该能力集
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;

        /**
         * Prints only channel, support, isChecked, mSysCtrlStr, pdSupport and the person-detect
         * config, so logs of this object show nothing about mdSupport or the motion-detect config.
         */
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

    public static final String TAG = "P2pRealplayGunBall";

    private String getStatusUid;
    private String provider;
    private String builtInIccid;
    private String thirdIccid;
    private String iccid;

    @BindView(R.id.icon_realplay)
    TextView icon_realplay;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;

    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;


    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;


    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;

    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;

    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;

    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;

    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;

    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;

    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;

    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;

    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;

    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;

    private Dialog mNewDialog;
    private ToastUtils mToast;

    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;

    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;

    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;

    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;

    private boolean chn_sync;
    /**
     * These are compile-time String constants, so other classes copy their values in at compile
     * time; after changing a value, recompile every class that uses it. A sender and its reader
     * must also use the same key.
     */
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_SYNC = "ARG_SYNC";
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    public static final String ARG_DEVICE_ISONLINE = "ARG_DEVICE_ISONLINE";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";//播放标题
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static  final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_DEVICE_MSG = "ARG_DEVICE_MSG";
    public static final String ARG_NVR_STATUS = "ARG_NVR_STATUS";
    public static final String ARG_SUP4G = "ARG_SUP4G";
    /**
     * Two channels, one for each set of views suffixed 0 and 1. It is static and not final, so a
     * change made by one instance is seen by every instance of this activity.
     */
    private static int CHN_NUM = 2;
    static int DEFAULT_SPLIT_NUM = 2;
    /**
     * Static, so the value is shared by all instances and kept for as long as the process lives,
     * even after this activity is finished and recreated.
     */
    private static boolean isPageIndicatorOpen;
    private String uid;
    String mTitle;
    boolean mIsInBackground;
    boolean mIsSDCardChecked;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so its tasks must post any
     * view change to the main thread. Cancel it to stop that thread.
     */
    Timer mSDCardErrorFlash;
    int mFlashWarnColor;
    String mMainDeviceUid;
    int mPlayChNum;
    int mDispChSel;
    int mPlayNVRChannelStart;
    int mNVRTotalChannelNum;
    boolean mIsNVR;

    PermissionsUtil permissionsUtil;


    @BindView(R.id.check_ptz)
    LinearLayout check_ptz;
    @BindView(R.id.btn_check_ptz)
    Button btn_check_ptz;

    @BindView(R.id.ptz_ctrl_view)
    PTZNewGunBallCtrlView ptz_ctrl_view;

    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewGunBallCtrlView ptz_ctrl_view_f;
    @BindView(R.id.ptz_seek_bar)
    SeekBar ptz_seek_bar;
    @BindView(R.id.tv_ptz_speed)
    TextView tv_ptz_speed;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;
    private boolean isSwitchOp;
    private boolean isThirdCard;
    /**
     * Public and static, so the last value stays reachable from any class after this activity is
     * gone until it is overwritten or cleared.
     */
    public static EventMsg.LanSettingExchangeResult result;


    @BindView(R.id.iv_gun_)
    ImageView iv_gun_;
    @BindView(R.id.iv_ball_)
    ImageView iv_ball_;

    @BindView(R.id.ll_due_to)
    LinearLayout ll_due_to;
    @BindView(R.id.tvTopUp)
    TextView tvTopUp;
    @BindView(R.id.tv_due_to)
    MarqueeTextView tv_due_to;
    @BindView(R.id.ll_remain_due_to)
    LinearLayout ll_remain_due_to;
    @BindView(R.id.ll_flow)
    LinearLayout ll_flow;
    @BindView(R.id.tv_flow_remaining)
    TextView tv_flow_remaining;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    private int smallPlayerWidth;
    private boolean mIsOnline;

    private Runnable limitRun;

    /**
     * Work posted here runs on the UI thread. Pending callbacks, such as limitRun, keep running
     * after the activity is destroyed unless they are removed.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    private String account;
    int bottom;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    private RelativeLayout canDragGunBallPlayerView;
    private PlayChannel chn0;
    private PlayChannel chn1;
    int dX;
    int dY;
    private float downX;
    private float downY;
    private int dragViewLeftMargin;
    private int dragViewTopMargin;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    private boolean isFullPtz;
    private boolean isFullTalk;
    private boolean isIpcVideoPlayConfig;
    private boolean isPtz;
    private boolean isTalkState;
    private String isThirdPlatfromType;
    private boolean isTouchPtzDirection;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.iv_ptz_close)
    ImageView iv_ptz_close;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    int left;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.llDueAndFlow)
    LinearLayout llDueAndFlow;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.ll_flow_will_expire_remind)
    LinearLayout ll_flow_will_expire_remind;
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;
    private long mCurrentLoadTime;
    LanSettingCtrl mFourSwitchCtrl;
    Typeface mIconfont;
    DeviceManager.Device mMainDevice;
    int mUserVisibility;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    private String mainIccid;
    int moveX;
    int moveY;
    private DeviceManager.Device nvrDevice;
    private boolean openPtz;
    private String password_main;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;
    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    int right;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    DeviceManager.Device.SubDevice subDevice1;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    int top;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.tv_flow_will_expire)
    MarqueeTextView tv_flow_will_expire;
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    private String username_main;
    private String xcxPath;
    private String xcxUserName;
    /**
     * Every capability flag starts as true, so a feature counts as available until code clears its
     * flag.
     */
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;
    boolean canGunballTrack1 = true;
    boolean canGunballTrack2 = true;
    /**
     * parseColor reads #AARRGGBB. Alpha 0x33 is 51 of 255, about 20% opacity, so the pressed
     * background is a faint overlay.
     */
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    /**
     * Six hex digits carry no alpha, so this color is fully opaque.
     */
    int color_text_pressed = Color.parseColor("#2498bb");
    /**
     * These per-channel view arrays are null until assigned, so they can't be indexed before
     * setup.
     */
    RelativeLayout[] render_layout;
    LinearLayout[] buffering_tips;
    ImageView[] iv_backgrouds;
    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    LinearLayout[] mShowSpeedLayouts;
    TextView[] mShowSpeedTvList;
    RecordIndicator[] mRecIndicators;
    List<PlayChannel> mChannels;
    /**
     * These two threads run apart from the UI thread, so any view update from them must go through
     * a main-thread Handler.
     */
    Thread mUpdateTimeThread;
    Thread mRecordTimeCheckThread;
    long mStartPlayTime;
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so this instance must not be
     * used from more than one thread at a time.
     */
    SimpleDateFormat format0;
    boolean isInFullScreen;
    private Drawable[] talkUiProgressImgs;
    String mDeployOrRemoval;
    boolean alarmOpen;
    /**
     * Null until assigned, unlike mLimitHandler, which is created with the activity.
     */
    Handler mHandle;
    Handler mPtzLocationHandler;
    NvrInfo nvrInfo;
    int fourIndex;
    private boolean mScare;
    private int midTime;
    private boolean isShowDueTo;
    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel;
    ILVLiveIntercomListener ilvLiveIntercomListener;
    Handler talkWaitHandler;
    boolean isPtzViewInit;
    View.OnTouchListener m3DTouchListener;
    boolean swipeBegin;
    PointF lastClickPoint;
    int swipe_distance;
    View.OnTouchListener mSlideTouchListener;
    boolean firstTimePlay;
    Runnable mRunFullScreen;
    boolean onViewAnimate;
    View.OnTouchListener zoomInTouchListener;
    View.OnTouchListener zoomOutTouchListener;
    boolean isFullScreenCtrlShow;
    long talkLastPressTime;
    Runnable mRun1;
    boolean isPressSmallPlayer;


}
