package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.google.android.material.tabs.TabLayout;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Player screen with four video windows, each with its own render view, buffering tip, timeout
 * layout, speed and stream-info text and record indicator. It handles its own clicks through
 * View.OnClickListener.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "P2pRealplayActivity";

    /**
     * Intent extra keys. The sender and this activity must use the same strings, so renaming a
     * value breaks callers that still pass the old key.
     */
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";

    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_NVR_STATUS = "ARG_NVR_STATUS";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    /**
     * Static and not final, so a change made here is seen by every instance of this activity. The
     * value matches the four numbered copies of each per-window view bound below (suffix 0 to 3).
     */
    private static int CHN_NUM = 4;
    /**
     * Static, so the state outlives a single activity instance and is shared by all of them.
     */
    private static boolean isPageIndicatorOpen;
    /**
     * 录像时间
     */
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;
    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.player_channel_win_layout2)
    RelativeLayout player_channel_win2;
    @BindView(R.id.player_channel_win_layout3)
    RelativeLayout player_channel_win3;
    @BindView(R.id.bottom_viewpager)
    FrameLayout bottom_viewpager;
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
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    /**
     * These suffixes run 1 to 4, while the other per-window views run 0 to 3. Keep this offset in
     * mind when pairing them by index.
     */
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    @BindView(R.id.ivPlayerBackgroud3)
    ImageView ivPlayerBackgroud3;
    @BindView(R.id.ivPlayerBackgroud4)
    ImageView ivPlayerBackgroud4;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.iv_switch_up_down)
    ImageView iv_switch_up_down;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.nvr_all_dev)
    LinearLayout nvr_all_dev;
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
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
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.render_view2)
    ZoomableTextureView render_view2;
    @BindView(R.id.render_view3)
    ZoomableTextureView render_view3;
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    LinearLayout root_container;
    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1;
    @BindView(R.id.id_show_speed_layout2)
    LinearLayout show_speed_layout2;
    @BindView(R.id.id_show_speed_layout3)
    LinearLayout show_speed_layout3;
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;
    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1;
    @BindView(R.id.tv_show_speed2)
    TextView tv_show_speed2;
    @BindView(R.id.tv_show_speed3)
    TextView tv_show_speed3;
    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0;
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1;
    @BindView(R.id.tv_show_stream_info2)
    TextView tv_show_stream_info2;
    @BindView(R.id.tv_show_stream_info3)
    TextView tv_show_stream_info3;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    @BindView(R.id.vp_normal_ctrl)
    ViewPager vp_normal_ctrl;

    String mMainDeviceUid;
    boolean mIsAcceptData;

    /**
     * The device opened by the launching intent. mSwitchDevice and mChannelDevice are held apart
     * from it.
     */
    DeviceManager.Device mMainDevice; // 主设备
    DeviceManager.Device mSwitchDevice;
    private DeviceManager.Device mChannelDevice;
    /**
     * Each control object starts null; mFourSwitchCtrl and mSelectCtrl get the field default of
     * null.
     */
    LanSettingCtrl mCtrl = null;
    LanSettingCtrl mSwitchCtrl = null;
    LanSettingCtrl mFourSwitchCtrl;
    LanSettingCtrl mSelectCtrl;

    int mPlayNVRChannelStart;
    int mPlayChNum; // 当前的播放的通道数

    int mNVRTotalChannelNum;

    boolean mIsNVR; // flag. NVR设备还是IPC


    PermissionsUtil permissionsUtil;

    Thread mUpdateTimeThread;
    Thread mRecordTimeCheckThread;
    long mStartPlayTime;
    /**
     * SimpleDateFormat is not thread-safe. This class also holds worker threads, so each of these
     * formatters must be used by one thread at a time.
     */
    SimpleDateFormat format0;
    SimpleDateFormat format1;
    // 实时视频画面显示区域
    //-------------------------------------------------------------------------
    ZoomableTextureView[] render_views;
    FrameLayout[] frameLayouts;
    RelativeLayout[] render_layout;
    LinearLayout[] buffering_tips;
    ImageView[] iv_backgrouds;
    LinearLayout[] gettimeout_layouts;
    //展示码流信息
    TextView[] mShowStreamInfo;
    LinearLayout[] mShowSpeedLayouts;
    TextView[] mShowSpeedTvList;
    RecordIndicator[] mRecIndicators;
    private boolean isOpen;
    private boolean mGunBall;
    private boolean mScare;
    private boolean isRepeatClick;
    /**
     * Field default is 0 until set.
     */
    private int mSelectNum;

    private NetSDK_SysControlString nvrCaps;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    private PreferencesStore.IpcVideoPlayConfig ipcVideoPlayConfig;

    /**
     * Two clicks closer together than this count as a repeat. It is a long so it can be compared
     * with lastClickTime without a cast.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 800L;
    List<PlayChannel> mChannels;

    /**
     * 默认的分割数
     */
    static int DEFAULT_SPLIT_NUM = 1;
    String mTitle; // 标题

    boolean mIsInBackground;
    boolean mIsSDCardChecked;
    Timer mSDCardErrorFlash;
    int mFlashWarnColor;
    boolean isInFullScreen;

    int mUserVisibility;
    private boolean isD40;
    /**
     * Field default is 0 until set.
     */
    int mDispChSel;
    private String account;
    private String username_main;
    private String password_main;
    private String uid;
    private String chn_nvr_status;
    private boolean isDevOffline;
    private boolean isNoDev;
    private DeviceManager.Device nvrDevice;
    private DeviceManager.Device allNvrDevice;
    private String allNvrUid;
    private boolean isLeft;
    private String getStatusUid;
    private String nvrIotId;
    /**
     * Field default is 0 until set.
     */
    int startChn;
    DeviceManager.Device.SubDevice subDevice1;
    private boolean isDisplayTalk;
    private boolean isIpcVideoPlayConfig;
    /**
     * Field default of 0 until the first click is recorded.
     */
    private long lastClickTime;
    private boolean isTalkBtnDown;
    private LVLiveIntercom liveIntercom;
    private int liveTalkPhoneImgLevel;
    private PlayChannel mTalkChn;
    private Dialog mDialog;
    Typeface mIconfont;
    NetSDK_Media_Video_Config m_video_config;
    /**
     * Parsed once per instance at construction. In "#33efefef" the leading 33 is the alpha byte,
     * 0x33 = 51 of 255, about 20% opacity. A malformed string would throw IllegalArgumentException
     * while the activity is being created.
     */
    int color_press_bg = Color.parseColor("#33efefef");
    /**
     * Six hex digits with no alpha byte, so the colour is fully opaque.
     */
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
    /**
     * 是否对讲
     */
    private boolean isTalkState;
    /**
     * 全屏对讲是否打开
     */
    private boolean isFullTalk;
    private Drawable[] talkUiProgressImgs;
    ILVLiveIntercomListener ilvLiveIntercomListener;

    Handler talkWaitHandler;
    Runnable mRun;
    Runnable mSwitchRun;
    Runnable mFourSwitchRun;
    Runnable mSelectRun;
    View.OnClickListener mItemClickListener;



    private boolean mScareOffSupport;
    private List<String> simulatedList;
    private boolean isOnvif;

    String mDeployOrRemoval;
      boolean alarmOpen;
      boolean alarmAudioOpen; //声音检测布防报警守望
     boolean deloyOrRemoval; // ture 布防 false 撤防
      Handler mHandle ;

    // 用于判断是否可以上下切换
    private boolean mSwitchUpDown;

    ZoomableTextureView.OnViewEdgeListener onViewEdgeListener;

    boolean swipeBegin;
    /**
     * Null until the first touch records a point.
     */
    PointF lastClickPoint;
    /**
     * Field default is 0 until set.
     */
    int swipe_distance;
    View.OnTouchListener mSlideTouchListener;

    boolean firstTimePlay;
    Runnable mRunFullScreen;
    boolean onViewAnimate;


    boolean isFullScreenCtrlShow;
    /**
     * Field default of 0 until the first press is recorded.
     */
    long talkLastPressTime;
    /**
     * Holds IpcItemInfo entries, which are inner-class instances and each keep this activity
     * reachable while the list is alive.
     */
    LinkedList<IpcItemInfo> mInfoList;
    /**
     * Field default is 0 until set.
     */
    int fourIndex;

    NvrInfo nvrInfo;


    /**
     * Non-static inner class: each instance holds a reference to this activity. A new entry starts
     * at channel 0, marked supported and unchecked, with no detection support and no configs until
     * they are filled in.
     */
    class IpcItemInfo {
        int channel=0;
        boolean support=true;

        boolean isChecked=false;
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

    /**
     * Non-static inner class: each instance holds a reference to this activity, so keeping one
     * past the activity's life also keeps the activity reachable.
     */
    class NvrInfo {
        /**
         * This inner class copies mPlayNVRChannelStart once, when an instance is built, so a later
         * change to that field does not move an existing NvrInfo to the new channel.
         */
        int channel= mPlayNVRChannelStart;
        boolean support=true;
        boolean isChecked=false;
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


}
