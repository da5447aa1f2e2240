package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBeanMainDevice;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.google.android.material.tabs.TabLayout;

import ipc.android.sdk.com.NetSDK_Ele_Zoom;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {

    public static final String TAG = "P2pIPCRealplayActivity";
    /**
     * The ARG_ strings are Intent extra keys. Senders and this activity must use the same value,
     * so renaming a constant is safe but changing its text is not.
     */
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_SUP4G = "ARG_SUP4G";
    public static final String ARG_ECHO_CANCELLATION = "ARG_ECHO_CANCELLATION";
    /**
     * Static, so a single value is shared by every instance and outlives any one activity.
     */
    public static EventMsg.LanSettingExchangeResult result;
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_DEVICE_MSG = "ARG_DEVICE_MSG";
    public static final String ARG_DEVICE_CLOUD_INFO = "ARG_DEVICE_CLOUD_INFO";
    public static final String ARG_DEVICE_CLOUD_STATE = "ARG_DEVICE_CLOUD_STATE";

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_DEVICE_OFFLINE = "ARG_DEVICE_OFFLINE";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    /**
     * Static and null until set; every instance of this screen reads and writes the same id.
     */
    public static String devIotId = null;
    /**
     * The layout binds exactly four play windows, each with its own views suffixed 0 to 3. Raising
     * this count needs matching views in the layout and in the per-window arrays.
     */
    private static int CHN_NUM = 4;
    static int DEFAULT_SPLIT_NUM = 1;
    /**
     * ButterKnife fills the annotated fields when bind runs, so they are null before that. Bound
     * fields must stay non-private and non-static.
     */
    @BindView(R.id.id_realplay_ctrl)
    LinearLayout realplay_ctrl;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout bottom_navigation_bar;
    @BindView(R.id.top_bar)
    LinearLayout top_bar;
    @BindView(R.id.btn_audio)
    ImgButton btn_audio;
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.portrait_ctrl_talk)
    Button portrait_ctrl_talk;
    //全屏下对讲过程需要显示的文字描述
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.btn_record)
    ImgButton btn_record;
    @BindView(R.id.btn_snap)
    ImgButton btn_snap;
    @BindView(R.id.btn_playback)
    ImgButton btn_playback;
    @BindView(R.id.btn_stream_switch)
    ImgButton btn_stream_switch;
    @BindView(R.id.btn_full_screen)
    ImgButton btn_full_screen;
    @BindView(R.id.btn_msg)
    ImgButton btn_msg;
    @BindView(R.id.btn_settings)
    ImgButton btn_settings;
    @BindView(R.id.btn_flip)
    ImgButton btn_flip;
    @BindView(R.id.btn_drive_away)
    ImgButton btn_drive_away;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    @BindView(R.id.ptz_ctrl_view)
    PTZNewCtrlView ptz_ctrl_view;
    @BindView(R.id.ptz_seek_bar)
    SeekBar ptz_seek_bar;
    @BindView(R.id.render_view0)
    MyZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    MyZoomableTextureView render_view1;
    @BindView(R.id.render_view2)
    MyZoomableTextureView render_view2;
    @BindView(R.id.render_view3)
    MyZoomableTextureView render_view3;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;
    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;
    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;
    @BindView(R.id.id_show_speed_layout2)
    LinearLayout show_speed_layout2;
    @BindView(R.id.id_show_speed_layout3)
    LinearLayout show_speed_layout3;
    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;
    @BindView(R.id.tv_show_stream_info2)
    TextView tv_show_stream_info2;
    @BindView(R.id.tv_show_stream_info3)
    TextView tv_show_stream_info3;
    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;
    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;
    @BindView(R.id.tv_show_speed2)
    TextView tv_show_speed2;
    @BindView(R.id.tv_show_speed3)
    TextView tv_show_speed3;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.player_channel_win_layout2)
    RelativeLayout player_channel_win2;
    @BindView(R.id.player_channel_win_layout3)
    RelativeLayout player_channel_win3;
    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.ll_cloud_remind)
    FrameLayout ll_cloud_remind;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.ll_cloud_expire)
    LinearLayout ll_cloud_expire;
    @BindView(R.id.ll_flow)
    LinearLayout ll_flow;
    @BindView(R.id.ll_flow_will_expire_remind)
    LinearLayout ll_flow_will_expire_remind;
    @BindView(R.id.tv_cloud_will_expire)
    MarqueeTextView tv_cloud_will_expire;
    @BindView(R.id.tv_cloud_expire_time)
    MarqueeTextView tv_cloud_expire_time;
    @BindView(R.id.tv_cloud_type)
    MarqueeTextView tv_cloud_type;
    @BindView(R.id.tv_flow_will_expire)
    MarqueeTextView tv_flow_will_expire;
    @BindView(R.id.tv_remaining_traffic)
    TextView tv_remaining_traffic;
    @BindView(R.id.tv_go_buy)
    MarqueeTextView tv_go_buy;
    @BindView(R.id.ll_function)
    LinearLayout ll_function;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    //全屏状态控制控件
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewCtrlView ptz_ctrl_view_f;
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.ll_3d_fullscreen)
    RelativeLayout ll_3d_fullscreen;
    @BindView(R.id.ll_due_to)
    LinearLayout ll_due_to;
    @BindView(R.id.ll_remain_due_to)
    LinearLayout ll_remain_due_to;
    /**
     * Private and unannotated, unlike its neighbours, so ButterKnife cannot bind it. It stays null
     * until assigned in code.
     */
    private MarqueeTextView tv_due_to;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    @BindView(R.id.ll_show_ele_zoom)
    LinearLayout ll_show_ele_zoom;
    @BindView(R.id.tv_show_ele_zoom)
    TextView tv_show_ele_zoom;
    @BindView(R.id.tv_time_remind)
    TextView tv_time_remind;
    @BindView(R.id.tv_flow_remaining)
    TextView tv_flow_remaining;
    @BindView(R.id.btn_3d_f)
    Button btn_3d_f;
    @BindView(R.id.btn_3d_f_layout)
    FrameLayout btn_3d_f_layout;
    @BindView(R.id.llDueAndFlow)
    LinearLayout llDueAndFlow;
    @BindView(R.id.iv_power_display)
    ImageView iv_power_display;
    @BindView(R.id.tv_power_display)
    TextView tv_power_display;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;
    @BindView(R.id.tvTopUp)
    TextView tvTopUp;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    //ptz速度设置
    @BindView(R.id.ll_ptz_speed)
    LinearLayout ll_ptz_speed;
    @BindView(R.id.tv_ptz_speed)
    TextView tv_ptz_speed;
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.ll_add_prepoint)
    LinearLayout ll_add_prepoint;
    @BindView(R.id.iv_add_prepiont)
    ImageView iv_add_prepiont;
    String title = null;
    String uid = null;
    String name = null;
    String pwd = null;
    /**
     * Starts as an empty list, so it is never null at construction. mAllDevicelist below starts as
     * null.
     */
    List<HomeDeviceListAdapter2.DeviceInfo> mRealDevList = new ArrayList<>();
    private List<HomeDeviceListAdapter2.DeviceInfo> mAllDevicelist;
    DeviceManager.Device mMainDevice;
    /**
     * The channel start index begins at 0 until reassigned.
     */
    private int mPlayIPCChannelStart = 0;

    private boolean mInFormatState = false;

    private int mIPCTotalChannelNum;
    DialogTimeoutChecker timeoutChecker = null;
    LVLivePlayer child_player = null;
    /**
     * Boolean state fields default to false and int fields to 0 until set.
     */
    boolean isInFullScreen;
    String mTitle;
    boolean mIsInBackground;
    Handler mHandle;
    boolean mIsSDCardChecked;
    Timer mSDCardErrorFlash;
    int mFlashWarnColor;
    LanSettingCtrl mCtrl;
    String mMainDeviceUid;
    int mPlayChNum;
    private int mDispChSel;
    private String mWorkingFormatDev;
    PermissionsUtil permissionsUtil;
    private Dialog mNewDialog;
    int color_press_bg;
    int color_text;
    int color_text_pressed;
    private PrePointSetAdapter prePointAdapter;
    private int midTime;
    /**
     * Public and null until assigned, so callers must check for null before reading it.
     */
    public ArrayList<PrePointBean> mPrePointBeans;
    private EffectInVisiableHandler mtimeHandler;
    private float oldPercent;
    private BubbleSeekBar bubble_seek_bar;
    private LinearLayout ll_bubble_seekbar;
    private LVLiveIntercom liveIntercom;
    ILVLiveIntercomListener ilvLiveIntercomListener;
    private PlayChannel mTalkChn;
    private boolean isFullTalk;
    private boolean isHaveEchoCancellation;
    private boolean isIpcVideoPlayConfig;
    private boolean isTalkBtnDown;
    private int liveTalkPhoneImgLevel;
    private String accessToken;
    private boolean isThirdCard;
    private boolean is3dOperation;
    private boolean isPosition3d;
    private CheckFirmwareRsp mCheckFirmwareRsp;
    //media数据结构
    NetSDK_Ele_Zoom m_ele_zoom_config;
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    private boolean isShowFull;
    private boolean isShowDueTo;
    private int isSelectDev;
    private boolean isFourScreen;
    boolean swipeBegin;
    boolean isShowEleZoom;
    PointF lastClickPoint;
    int swipe_distance;
    private boolean isSupportEleZoom;
    private boolean isSupportDigitZoom;
    View.OnTouchListener mSlideTouchListener;
    boolean isPtzViewInit;
    boolean firstTimePlay;
    /**
     * Bound to the main looper at construction, so runnables posted here run on the UI thread
     * whichever thread posts them.
     */
    Handler mLimitHandler = new Handler (Looper.getMainLooper ());
    Runnable mRun;
    Runnable mRun1;

    boolean onViewAnimate;
    boolean isFullScreenCtrlShow;
    /**
     * The capability flags start true, so each feature counts as available until code clears its
     * flag.
     */
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canPowerDisplay = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;
    private boolean isTalkState;

    private boolean isOnline;
    private String account;
    View.OnTouchListener ThreeDtouchListener;
    private boolean setPtzVisible;
    int mUserVisibility;
    /**
     * A blank final field: every constructor of this class must assign MOBILE_QUERY exactly once,
     * or the class will not compile.
     */
    private final int MOBILE_QUERY;

    /**
     * Non-static inner class, so each instance holds a reference to this activity. The no-argument
     * Handler constructor binds to the looper of the thread that creates it, and throws on a
     * thread that has no looper.
     */
    private class EffectInVisiableHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is handled; any other what value is dropped without effect.
            switch (msg.what) {
                //定时隐藏
                case 1:
                    ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                    ToggleViewOutBound.hideInVisible(400, ll_bubble_seekbar, null);
                    break;
            }
        }
    }

    /**
     * These arrays are null until filled. Entry i should line up across all of them for the same
     * play window.
     */
    MyZoomableTextureView[] render_views;
    RelativeLayout[] render_layout;
    LinearLayout[] buffering_tips;
    /**
     * The background image views are numbered 1 to 4, while the other per-window views are
     * numbered 0 to 3.
     */
    ImageView[] iv_backgrouds;
    LinearLayout[] gettimeout_layouts;
    TextView[] mShowStreamInfo;
    LinearLayout[] mShowSpeedLayouts;
    TextView[] mShowSpeedTvList;
    RecordIndicator[] mRecIndicators;

    List<PlayChannel> mChannels;
    private boolean canF18S;

    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    @BindView(R.id.ivPlayerBackgroud3)
    ImageView ivPlayerBackgroud3;
    @BindView(R.id.ivPlayerBackgroud4)
    ImageView ivPlayerBackgroud4;
    private boolean canPtzAbScan;
    private boolean canPtzContrl;
    private boolean canPtzCruise;
    /**
     * Zero until the first press is recorded.
     */
    long talkLastPressTime;
    Handler talkWaitHandler;
    //是否第三方
    private String isThirdPlatfromType;
    private boolean mScareOffSupport;
    private boolean mScare;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    View.OnTouchListener zoomInTouchListener;
    View.OnTouchListener zoomOutTouchListener;
    private String thirdIccid;
    private String builtInIccid;
    private String mainIccid;
    private String provider;
    private int mAmplification;
    private boolean isPtz;
    private Runnable limitRun;
    private boolean mlimit;
    int allDevicePosition;
    private long mCurrentLoadTime;
    private String xcxUserName;
    private String xcxPath;
    private PrePointBeanMainDevice mPrePointBeanMain;
    private String iccid;

}
