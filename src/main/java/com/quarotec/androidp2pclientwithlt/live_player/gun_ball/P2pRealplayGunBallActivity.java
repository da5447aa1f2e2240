/*
 * Plays the two live streams of one gun-ball device and sends the device's PTZ, preset,
 * lens-cover, light, tracking, intercom, snapshot and recording commands. The streams are shown
 * stacked in portrait, or in landscape as a large view with a draggable inset. onCreate finds the
 * main device in DeviceManager, builds chn0 and chn1 from its two sub devices, starts both players
 * and wires every control to chn0's CwPanelDeviceHelper or to mCtrl. Each start also launches a
 * WaitStreamTask or WaitStreamTask1 whose EventBus messages (4100 for chn0, 65601 for chn1) drive
 * the buffering, retry, playing and timeout views in Event; the player listener cancels the task
 * once the stream is ready. onStart and onStop restart and stop both channels, and every
 * orientation change clears rootView and re-adds views through switchScreenOrientation or
 * switchPlayer.
 */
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
import com.google.android.material.tabs.TabLayout;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import butterknife.ButterKnife;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view for a device with exactly two sub devices, played side by side: chn0 and chn1 each own
 * one LVLivePlayer. Every PTZ, preset, lens-cover, light and intercom command goes through chn0
 * and its helper.
 *
 * The type P2p realplay gun ball activity.
 * 枪球联动播放
 *
 * 枪球眼通道的实时播放器：大、小窗口的切换、
 * 小窗口的拖拽布局
 *
 * Hosts two players, chn0 drawn in play_win and chn1 in play_win2, and rebuilds the whole layout
 * each time the orientation mode changes.
 *
 * 枪球联动p2p直播监控
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * LAN/P2P control object for the sub device chosen by ARG_PLAY_CHANNEL, built in onCreate. It
     * sends system-control commands (3D positioning, scare-off, 1126/1020 in mRun1), config reads
     * (501, 808) and the SD format. Replies come back through Event as 12289 messages.
     */
    LanSettingCtrl mCtrl;
    private DeviceManager.Device mChannelDevice;
    /**
     * Created by initLiveTalk, which showSetView runs at the end of onCreate. The talk listeners
     * and onConfigurationChanged call it without a null check, so it must exist before any of them
     * can fire. onDestroy releases it and sets it to null.
     */
    private LVLiveIntercom liveIntercom;
    public static final String TAG = "P2pRealplayGunBall";
    /**
     * Second read of ARG_SERIAL_ID, used only to look up nvrDevice.
     */
    private String getStatusUid;
    private String provider;
    /**
     * Filled from the ICCID in a 1037 reply in Event. When the device is online and this value is
     * known, a tap on ll_flow_remind uses it instead of the ICCID from the intent.
     */
    private String builtInIccid; //内置iccid
    private String thirdIccid;
    //flow_check
    private String iccid; //iccid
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
    /**
     * Channel 0 buffering tip. Event shows it for state 0 and hides it for states 1 and -1;
     * onCreate also stores it in buffering_tips[0].
     */
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0; // channel 0
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1; // channel 1
    /**
     * Texture view that chn0's player draws into once switchScreenOrientation's first layout pass
     * binds it. onDestroy sets it to null, after which the snapshot button returns early.
     */
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0; // channel 0
    // channel 1
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1; //主视图渲染视图
    /**
     * Placeholder over channel 0 while it buffers. showPlayerBg fills it with the cached
     * thumbnail, and it is hidden on play or timeout.
     */
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1; // channel 0
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2; // channel 1
    /**
     * Shown when channel 0 times out or cannot start; tapping it restarts chn0 through onClick.
     * onCreate tags it with 0 and stores it in gettimeout_layouts[0].
     */
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0; // channel 0
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1; // channel 1
    @BindView(R.id.id_show_speed_layout0)
    LinearLayout show_speed_layout0;
    /**
     * Speed overlay for channel 1. The 4118 branch of Event shows it while chn1.mSpeedShowTimes
     * counts down and hides it when the count reaches zero.
     */
    @BindView(R.id.id_show_speed_layout1)
    LinearLayout show_speed_layout1; // channel 1
    @BindView(R.id.tv_show_speed0)
    TextView tv_show_speed0;
    @BindView(R.id.tv_show_speed1)
    TextView tv_show_speed1; // channel 1
    /**
     * Status line for channel 0. It shows the stream-timeout text when the channel never played,
     * and the start methods write the no-stream or offline text here through mShowStreamInfo.
     */
    @BindView(R.id.tv_show_stream_info0)
    TextView tv_show_stream_info0; // channel 0
    @BindView(R.id.tv_show_stream_info1)
    TextView tv_show_stream_info1; // channel 1
    /**
     * Loading dialog shown while the SD card formats. The format timer dismisses it after its
     * countdown.
     */
    private Dialog mNewDialog;
    private com.quarotec.androidp2pclientwithlt.utils.ToastUtils mToast;
    //遥控模式
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    /**
     * Container of the draggable 3D positioning marker. show3dPtz shows it in portrait and hides
     * it again five seconds later.
     */
    @BindView(R.id.id_ptz_location)
    RelativeLayout id_ptz_location;
    //温馨提示框
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    /**
     * Paged by MyViewPagerAdapter over the two views inflated in onCreate: the orientation page
     * first and the scale-mode page second.
     */
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    /**
     * Frame around channel 0. In full screen the inset window gets a blue background plus
     * smallPlayerWidth padding as a border, and the large window gets neither; portrait clears
     * both.
     */
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    /**
     * Every layout change calls removeAllViews on this view and re-adds only the views that branch
     * needs, each with fresh ConstraintLayout params. A view that a branch does not re-add
     * vanishes from the screen until a later rebuild adds it.
     */
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    /**
     * Hidden while the portrait PTZ panel is open. It is shown again when the panel closes or when
     * the screen returns to portrait.
     */
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    /**
     * Read from ARG_SYNC. In portrait, the control row, traffic banner, PTZ panel, speech panel
     * and bottom bar are re-added below the players only when it is true. NVR playback also uses
     * it to decide whether to pass the paired gun channel.
     */
    private boolean chn_sync; // 快速通道同步
    /**
     * Intent extra keys. onCreate reads the same strings as literals, so changing a constant's
     * value would break the link with callers that use the constant.
     */
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_SYNC = "ARG_SYNC";
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    public static final String ARG_DEVICE_ISONLINE = "ARG_DEVICE_ISONLINE";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE"; //播放标题
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static  final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_DEVICE_MSG = "ARG_DEVICE_MSG";
    public static final String ARG_NVR_STATUS = "ARG_NVR_STATUS";
    public static final String ARG_SUP4G = "ARG_SUP4G";
    /**
     * Length of every per-channel view array below; index 0 belongs to chn0 and index 1 to chn1.
     */
    private static int CHN_NUM = 2;
    static int DEFAULT_SPLIT_NUM = 2; //默认分屏数
    /**
     * Static flag declared here; no code in this class reads or writes it.
     */
    private static boolean isPageIndicatorOpen;
    private String uid;
	String mTitle                    = "";
	/**
	 * True before onStart and again after onStop. While it is set, the 4100 and 65601 branches of
	 * Event return early, so late events from wait tasks do not touch views of a hidden screen.
	 */
	boolean mIsInBackground          = true;
	//SD卡状态检查
	boolean mIsSDCardChecked = false;
	/**
	 * Timer slot that both stop methods cancel and clear.
	 */
	Timer mSDCardErrorFlash = null;
	/**
	 * Set to red in onCreate.
	 */
	int mFlashWarnColor = 0;
	/**
	 * Main device id from ARG_SERIAL_ID. It is the key for device lookups, for both
	 * CwPanelDeviceHelper instances, for the preset thumbnail file names and for the extras passed
	 * to child activities.
	 */
	String mMainDeviceUid = "";
	/**
	 * Number of channels shown per page. The swipe page math divides by it, and btn5 returns early
	 * when it equals 4.
	 */
	int mPlayChNum            = DEFAULT_SPLIT_NUM;
	//当前选中的显示通道
	int mDispChSel           = 0; // 显示通道
	//开始显示的nvr通道起始
	int mPlayNVRChannelStart = 0; // 播放的起始通道, 两个通道一播放
	/**
	 * From ARG_TOTAL_CHANNEL, default 1. mSlideTouchListener does nothing while it is 1 or less,
	 * and the settings screen receives it as ARG_CHANNEL_NUM.
	 */
	int mNVRTotalChannelNum = 0;
	boolean mIsNVR = false;
	/**
	 * Checks and requests the storage permissions that the snapshot and record buttons need.
	 */
	PermissionsUtil permissionsUtil = null;
    /**
     * Added below play_win2 in portrait only when chn_sync is true.
     */
    @BindView(R.id.check_ptz)
    LinearLayout check_ptz;
    @BindView(R.id.btn_check_ptz)
    Button btn_check_ptz;
    /**
     * Portrait PTZ panel. The listener set on it in onCreate handles every PTZ action code, and
     * ptz_ctrl_view_f reuses that same listener.
     */
    @BindView(R.id.ptz_ctrl_view)
    PTZNewGunBallCtrlView ptz_ctrl_view;
    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewGunBallCtrlView ptz_ctrl_view_f;
    /**
     * PTZ speed bar. Progress equals speed minus one, and the maximum is 9 with supportAf4 or 4
     * without it.
     */
    @BindView(R.id.ptz_seek_bar)
    SeekBar ptz_seek_bar;
    @BindView(R.id.tv_ptz_speed)
    TextView tv_ptz_speed;
    /**
     * Full-screen PTZ panel. btn4 and iv_close_ptz_full show and hide it together with
     * rl_full_zoom, and isFullPtz records which state is on screen.
     */
    @BindView(R.id.ptz_layout_fullscreen)
    LinearLayout ptz_layout_fullscreen;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;
    /**
     * Set by the tap handlers. It is true when the last tap swapped the large and inset windows,
     * and then that tap does not also toggle the full-screen bars.
     */
    private boolean isSwitchOp;
    /**
     * Set from the traffic reply. It decides whether a tap on ll_flow_remind opens
     * ThirdPartyCardActivity or the traffic page.
     */
    private boolean isThirdCard; //是否是第三方卡片
    /**
     * Static slot of the same type as the result value parsed in Event. The branch there declares
     * its own local named result, so that branch never assigns this field.
     */
    public static EventMsg.LanSettingExchangeResult result;
    @BindView(R.id.iv_gun_)
    ImageView iv_gun_;
    @BindView(R.id.iv_ball_)
    ImageView iv_ball_;
    @BindView(R.id.ll_due_to)
    LinearLayout ll_due_to;
    /**
     * Top-up label. The surplus and expiry branches of the traffic reply set its text.
     */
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
    /**
     * 2 dp converted to pixels. It is used as the padding that draws a border around the inset
     * window.
     */
    private int smallPlayerWidth;
    /**
     * From ARG_DEVICE_ISONLINE. While it is false, both start methods show the offline text and
     * return without playing; when it is true, a tap on the banner prefers builtInIccid.
     */
    private boolean mIsOnline; //设备是否在线
    /**
     * Runnable posted on mLimitHandler after a delay taken from the traffic reply. It posts a chn0
     * timeout (state -1) or playing (state 1) event, depending on which branch built it.
     */
    private Runnable limitRun;
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    /**
     * Owner login phone number read from preferences. It keys the decoder preference read for both
     * players.
     */
    private String account;
    /**
     * left, top, right and bottom hold the 3D marker's bounds during a drag. show3dPtz reuses left
     * and top as margins, and the chn1 ready state sets them to the centre of play_win2.
     */
    int bottom;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    /**
     * These four orientation buttons and the two scale buttons are looked up in the pages inflated
     * in onCreate. UpdateVideoFlip highlights whichever orientation the device reports.
     */
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    /**
     * Whichever of play_win and play_win2 is narrower, meaning the inset. dispatchTouchEvent drags
     * it in full screen, and it is null after a change to portrait.
     */
    private RelativeLayout canDragGunBallPlayerView; // 可以拖拽的枪球播放窗口
    // 主画面通道
    //主要监控播放
    private PlayChannel chn0; //主通道
    /**
     * Second channel, drawn in render_view1 inside play_win2. It is driven by the separate 1
     * variants (_StartPlay1, _StopPlay1, WaitStreamTask1, event 65601). chn0 carries all device
     * commands, audio and the recording flag.
     */
    private PlayChannel chn1; // 次画面通道
    /**
     * dX and dY are the touch offset inside the 3D marker, captured on ACTION_DOWN so the marker
     * stays under the finger while it is dragged.
     */
    int dX;
    int dY;
    /**
     * Last raw touch point used for dragging the inset. It is advanced after each drag step, so
     * each ACTION_MOVE applies only the change since the previous one.
     */
    private float downX;
    private float downY;
    /**
     * Inset margins after the last drag. switchPlayer reapplies them; when both are zero it uses
     * the default 500 px left and dpWidth - 60 top instead.
     */
    private int dragViewLeftMargin;
    private int dragViewTopMargin;
    // 返回并关闭
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    /**
     * Full-screen PTZ and zoom panel state, flipped on each toggle and cleared when returning to
     * portrait.
     */
    private boolean isFullPtz = false; //全屏ptz
    private boolean isFullTalk;
    /**
     * Toggled by btn6. True selects FIT scaling with the centre icon, false selects FILL with the
     * fill icon.
     */
    private boolean isIpcVideoPlayConfig = false;
    private boolean isPtz;
    /**
     * True while the talk panel or the full-screen talk panel is open. While it is set, the mute
     * button shows a toast and refuses to change audio.
     */
    private boolean isTalkState = false; //是否在对讲中
    /**
     * Platform type of a third-party card, read from thirdData.type. "h5mall" selects the
     * redirect-path form when the card page opens.
     */
    private String isThirdPlatfromType = ""; //第三方卡片平台类型
    /**
     * True while a direction key on the PTZ panel is held. Action codes 34 and 35 are ignored
     * during that time, and onStop and onDestroy clear it.
     */
    private boolean isTouchPtzDirection;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    //手动关闭ptz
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
    //云对讲
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.ll_flow_will_expire_remind)
    LinearLayout ll_flow_will_expire_remind;
    //系统默认的点位
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;
    private long mCurrentLoadTime;
    LanSettingCtrl mFourSwitchCtrl;
    /**
     * Icon font loaded from assets in onCreate. The toolbar, talk and full-screen buttons draw
     * their glyph strings with it.
     */
    Typeface mIconfont;
    DeviceManager.Device mMainDevice;
    /**
     * System UI visibility saved before entering full screen and restored when returning to
     * portrait.
     */
    int mUserVisibility;
    /**
     * mRun1 keeps requesting 1020 while this is null.
     */
    NetSDK_SysControlString m_sys_ctrl_config;
    /**
     * Filled by a 501 reply in Event. mRunFullScreen keeps requesting 501 every three seconds
     * until it is set.
     */
    NetSDK_Media_Video_Config m_video_config;
    private String mainIccid;
    /**
     * Per-move drag delta computed in dispatchTouchEvent and reset to zero on ACTION_DOWN.
     */
    int moveX;
    int moveY;
    private DeviceManager.Device nvrDevice;
    /**
     * Portrait PTZ panel state. btn4 flips it, while iv_ptz_close and entering full screen set it
     * to false.
     */
    private boolean openPtz = false;
    private String password_main; //用户名密码
    /**
     * Holds chn0's render view. In full screen it starts as the large window until a tap on the
     * inset makes switchPlayer swap the two windows.
     */
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    //枪球联动,小player区域起始位置
    @BindView(R.id.id_play_win2)
    RelativeLayout play_win2;
    /**
     * Snapshot button. It merges both players' current frames vertically into one JPEG after
     * checking storage permission.
     */
    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    /**
     * Record button. It starts or stops recording on both players at once, and chn0.mRecHandle
     * decides which.
     */
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    /**
     * Opens DeviceSettingsActivity for the main device.
     */
    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    /**
     * Opens VideoPlayBackActivity. Extras are built differently for NVR main devices.
     */
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    /**
     * Scare-off button. It asks for confirmation and then sends command 1112 through mCtrl.
     */
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;
    /**
     * Opens the alarm list for the main device, passing the gun-ball flag.
     */
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;
    /**
     * Toggles chn0's audio. The icon also changes during push-to-talk and in updateCtrlBtnState.
     */
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    /**
     * Toggles HD/SD on both channels and saves the choice per uid.
     */
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    /**
     * Opens the PTZ panel: the portrait panel, or the full-screen panel when isInFullScreen is
     * set.
     */
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;
    /**
     * Full-screen talk entry. switchScreenOrientation makes it visible only in landscape, and its
     * lambda in onCreate replaces the onClick listener set earlier.
     */
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    /**
     * Video scale toggle between FIT and FILL for both players.
     */
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    /**
     * Portrait talk button. The lambda set late in onCreate replaces the shared onClick listener,
     * and updateCtrlBtnState swaps its background by share permission.
     */
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    /**
     * Control button row. It sits under play_win2 in portrait (only with chn_sync) and at the
     * bottom right at half width in full screen.
     */
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    int right;
    /**
     * Speech panel under the control row in portrait. The talk button and the hang-up buttons
     * toggle it, and the intercom onError hides it.
     */
    @BindView(R.id.rlSpeech)
    RelativeLayout rlSpeech;
    /**
     * Full-screen zoom buttons, shown and hidden together with ptz_layout_fullscreen.
     */
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    /**
     * Sub device at mPlayNVRChannelStart; its uid feeds mCtrl and the uid field.
     */
    DeviceManager.Device.SubDevice subDevice1;
    /**
     * Notice shown for four seconds in onStart when the network is not Wi-Fi.
     */
    @BindView(R.id.tip_traffic_attention_layout)
    RelativeLayout tip_traffic_attention_layout;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    int top;
    /**
     * Talk status text. The intercom callbacks and the talk buttons write connecting, ready and
     * error prompts here.
     */
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    @BindView(R.id.tv_flow_will_expire)
    MarqueeTextView tv_flow_will_expire;
    /**
     * Clock text that the clock thread updates every 500 ms.
     */
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    /**
     * Main device credentials from the intent. The traffic request and the traffic page receive
     * them joined as password@username.
     */
    private String username_main;
    /**
     * Card page path taken from the traffic reply: the mini-app path, or the redirect path for
     * h5mall.
     */
    private String xcxPath; //源数据 路径
    private String xcxUserName;
    /**
     * Every capability flag starts as true, so a feature counts as available until code clears its
     * flag.
     *
     * These flags default to true until initPtzView overwrites them from the capability string.
     */
    boolean canKeepOut = true;
    /**
     * initPtzView sets each of these from a substring test on the capability string and passes
     * them to ptz_ctrl_view.initPtzView.
     */
    boolean canLowPower = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    /**
     * initPtzView never reassigns this flag and passes it unchanged to ptz_ctrl_view, so the
     * panel's preset feature stays on.
     */
    boolean canPreset = true;
    boolean canSeniorSet = true;
    //是否有球机枪机功能
    boolean canGunballTrack1 = true;
    boolean canGunballTrack2 = true;
    /**
     * ImgButton colours: the translucent pressed background, white normal text, and the highlight
     * that UpdateVideoFlip gives the active orientation.
     */
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
	RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM]; //渲染视图的底层布局
	/**
	 * onCreate fills these arrays so that index 0 and index 1 reach each channel's views; the
	 * start methods index them by myIndex or play_ch.
	 */
	LinearLayout[] buffering_tips  = new LinearLayout[CHN_NUM]; //缓冲视图
	ImageView[] iv_backgrouds      = new ImageView[CHN_NUM]; //视频默认的背景图片
	LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM]; //超时无响应的布局
	TextView[] mShowStreamInfo     = new TextView[CHN_NUM]; //分辨率信息栏
	LinearLayout[] mShowSpeedLayouts  = new LinearLayout[CHN_NUM];
	TextView[] mShowSpeedTvList          = new TextView[CHN_NUM];
	RecordIndicator[] mRecIndicators  = new RecordIndicator[CHN_NUM]; //录像指示器
	/**
	 * List declared here; no code in this class adds to it.
	 */
	List<PlayChannel> mChannels    = new ArrayList<PlayChannel>();
	/**
	 * Clock thread started on every onStart and interrupted by stopAll; the interrupt ends its
	 * loop through the catch block.
	 */
	Thread mUpdateTimeThread         = null;
	/**
	 * Interrupted and cleared whenever a recording stops.
	 */
	Thread mRecordTimeCheckThread   = null; //检测录像时间线程
	/**
	 * Time at which onCreate started both players.
	 */
	long mStartPlayTime = 0;
	/**
	 * Clock format. Only the runnables that the clock thread posts to the UI thread use it.
	 */
	SimpleDateFormat format0      = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * true = 全屏
	 */
	boolean isInFullScreen           = false;
	/**
	 * Seven microphone level drawables loaded in onCreate.
	 */
	private Drawable[] talkUiProgressImgs = new Drawable[7];
	//布防撤防
	String mDeployOrRemoval = "1";
	boolean alarmOpen = false;
	/**
	 * Main-thread handler for mRunFullScreen and mRun1. onDestroy removes all of its callbacks.
	 */
	Handler mHandle = new Handler();
	/**
	 * 3d 云台查看位置显示
	 */
	Handler mPtzLocationHandler = new Handler();
	/**
	 * Created in onCreate. Event stores the 808 and 1020 replies in it and reads pdSupport when
	 * handling 829.
	 */
	NvrInfo nvrInfo = null;
	int fourIndex = -1;
    /**
     * Copied from supportScareOff. A start method that finds an empty uid clears it, after which
     * btn14 shows the offline toast instead of the scare dialog.
     */
    private boolean mScare = false;
	/**
	 * Countdown for the SD format dialog. The timer decrements it each second and acts when
	 * midTime % 60 == 0: from 5 it reads 4, 3, 2, 1, 0, so the fifth tick, four seconds after the
	 * first, dismisses the dialog.
	 */
	private int midTime=5;
	/**
	 * onResume resets ll_flow_remind only when this is true.
	 */
	private boolean isShowDueTo = false;
	/**
	 * True while push-to-talk is held or while call mode is active. The voice-change callback in
	 * initLiveTalk zeroes the microphone audio whenever it is false, and the intercom listener
	 * picks its prompt text by it.
	 */
	private boolean isTalkBtnDown = false;
	/**
	 * 0 or 1. A value of 1 makes showOnCallState show an active call; opening the talk panel with
	 * 0 reads the cached call mode into isTalkBtnDown.
	 */
	private int liveTalkPhoneImgLevel = 0;
	/**
	 * Intercom callbacks. onTalkReady enables the talk button and picks a prompt by isTalkBtnDown;
	 * onError shows a failure prompt and toast, disables the button and hides the speech panel.
	 */
	ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
		@Override
		public void onTalkReady() {
			Log.d("P2pRealplayGunBall","onTalkReady: --------------" + isTalkBtnDown);
			// Re-enables the button that stopSpeech and onError disabled.
			btnLiveTalk.setEnabled(true);
			// In call mode or while the button is held, the user is told to speak and the wave
			// animation starts; otherwise the user is told to press and hold.
			if (isTalkBtnDown){
				tv_content_switch.setText("请讲话");
				tvFullTalkTips.setText("请讲话");
				tvFullTalkTipsPhone.setText("请讲话");
				line_wave_animation.setVisibility(View.VISIBLE);
				line_wave_animation.setText("请讲话");
				line_wave_animation.startRecord();
			}else {
				tv_content_switch.setText("按住对讲");
				tvFullTalkTips.setText("按住对讲");
				tvFullTalkTipsPhone.setText("按住对讲");
                Log.d("P2pRealplayGunBall","onTalkReady:横屏对讲===========");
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
		public void onRecorderVolume(int volume) {
			//话筒采样到的音量，这里不处理
		}

		@Override
		public void onError(LVLiveIntercomError error) {
			// The prompt depends on whether talking was being attempted: idle shows press-to-talk
			// again, pressed shows the open failure.
			if (!isTalkBtnDown){
				tv_content_switch.setText("按住对讲");
				tvFullTalkTips.setText("按住对讲");
			}else {
				tv_content_switch.setText("开启对讲失败！");
				tvFullTalkTips.setText("开启对讲失败！");
			}
			if((error.getCode()==2)&&(error.getSubCode()==9543)) {  //设备正在对讲中
				ToastTools.showTips(P2pRealplayGunBallActivity.this,"打开对讲失败-设备正在对讲中，请稍后重试",0);
			}else{
				ToastTools.showWarningTips(P2pRealplayGunBallActivity.this,"开启对讲失败，请稍后重试！",0);
			}
			LogUtils.dTag("talk", error.getLocalizedMessage() + ":" + error.getCode() + "]" + error.getSubCode() + ":" + error.getMessage());
			// Stays disabled until the next onTalkReady.
			btnLiveTalk.setEnabled(false);
			rlSpeech.setVisibility(View.GONE);
		}
	};
	/**
	 * Delays the intercom start by one second. startSpeech and stopSpeech both remove pending
	 * posts first, so a quick stop cancels a queued start.
	 */
	Handler talkWaitHandler = new android.os.Handler();
	/**
	 * Set at the end of initPtzView.
	 */
	boolean isPtzViewInit                = false;
	//拖动定位图标，松开后按图标中心位置做3D定位
	View.OnTouchListener m3DTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// dX is the touch x inside the marker, and dY is raw y minus the marker's top,
					// so left and top below keep the marker under the finger.
					dX = (int) event.getX();
					dY = (int) (y - v.getTop());
					break;
				case MotionEvent.ACTION_MOVE:
					left = x - dX;
					top = y - dY;
					right = x + v.getWidth() - dX;
					bottom = y - dY + v.getHeight();
					// Clamp to render_view1: a negative left sticks at 0, and a right edge past
					// the view's width sticks at that width with left recomputed from the marker
					// width.
					if (left < 0) {
						left = 0;
						right = left + iv_ptz_location.getWidth();
					} else if (right >= render_view1.getWidth()) {
						right = render_view1.getWidth();
						left = right - iv_ptz_location.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = +iv_ptz_location.getHeight();
					} else if (bottom >= render_view1.getHeight()) {
						bottom = render_view1.getHeight();
						top = bottom - iv_ptz_location.getHeight();
					}
					// layout() moves the view directly without changing its params. show3dPtz
					// later turns left and top into margins so the position survives a relayout.
					v.layout(left, top, right, bottom);
					v.postInvalidate();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Worked example: render_view1 is 800×450 and the marker is 60 wide at left
					// 370, top 195, so the centre x is 400 → 400*100/800 = 50, and y is 195+30 =
					// 225 → 225*100/450 = 50.
					x = left + iv_ptz_location.getWidth() / 2;
					y = top + iv_ptz_location.getWidth() / 2;
					// Integer division truncates, so both values land in 0–100.
					x = x * 100 / render_view1.getWidth();
					y = y * 100 / render_view1.getHeight();
					NetSDK_positioning_3d location = new NetSDK_positioning_3d(x, y);
					// Sent as system-control 1128 with the XML of the percentage point.
					mCtrl.P2PSystemControl(1128, location.toXmlString());
					break;
				default:
					return false;
			}
			// Returning false lets the marker's own touch handling run, so the click listener set
			// on iv_ptz_location still gets taps.
			return false;
		}
	};
	/**
	 * Swipe state for mSlideTouchListener: swipeBegin marks an active press, and lastClickPoint
	 * holds its raw down point.
	 */
	boolean swipeBegin = false;
	PointF lastClickPoint = new PointF();
	/**
	 * 12 dp in pixels, computed once from the application context.
	 */
	int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 12);
	/**
	 * Attached to both render views. It records swipe offsets and always returns false, so
	 * ZoomableTextureView keeps handling its own gestures.
	 */
	View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ZoomableTextureView tv = (ZoomableTextureView) v;

			// Does nothing with at most one channel or while the view is zoomed (scale other than
			// 1).
			if (mNVRTotalChannelNum <= 1 || tv.getScale() != 1){	//通道小于两个则不需要使用
				return false;
			}

			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					swipeBegin = true;
					lastClickPoint.set(event.getRawX(), event.getRawY());
					break;
				case MotionEvent.ACTION_MOVE: {
					float ofsx = Math.abs(event.getRawX() - lastClickPoint.x);
					float ofsy = event.getRawY();
					// pageNum is a ceiling division: 5 channels at 2 per page gives (5+1)/2 = 3
					// pages. curStartPage for start channel 2 is 2/2 = 1.
					final int pageNum = (mNVRTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
					final int curStartPage = mPlayNVRChannelStart / mPlayChNum;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (swipeBegin) {
						swipeBegin = false;
						float ofsx = Math.abs(event.getRawX() - lastClickPoint.x);
						float ofsx2 = event.getRawX() - lastClickPoint.x;
					}
					break;
			}
			return false;
		}
	};
	/**
	 * True until the first layout pass after switchScreenOrientation binds the textures and starts
	 * play. After that, onStart restarts both channels directly.
	 */
	boolean firstTimePlay = true;
	//等待配置通道认证后读取视频配置，未取到则定时重试
	Runnable mRunFullScreen = new Runnable() {
		@Override
		public void run() {
			if (mCtrl.isCfgChnAuthed) {
				if (m_video_config == null) {
					mCtrl.P2PGetDevConfig(501, "");
					mHandle.postDelayed(this, 3000);
				}
			} else {
				mHandle.postDelayed(this, 2000);
			}
		}
	};
	/**
	 * True while the full-screen bars slide. The back key ignores leaving full screen during that
	 * time, but still consumes the press.
	 */
	boolean onViewAnimate = false;
	/**
	 * Press-and-hold zoom. Down sends ptzControl(8,1), and release or cancel sends (100,0), the
	 * same stop command the direction keys send. Each edge also posts mRun1.
	 */
	View.OnTouchListener zoomInTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mHandle.postDelayed(mRun1, 0);
					// Called without a null check on deviceHelper, which initHelper builds only
					// when chn0 has a uid.
					chn0.deviceHelper.ptzControl(8, 1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mHandle.postDelayed(mRun1, 0);
					chn0.deviceHelper.ptzControl(100, 0);
					break;
			}
			return true;
		}
	};
	/**
	 * Same as zoom-in but with command 9. Returning true consumes the gesture, so the click case
	 * for iv_zoom_out in onClick never sees these touches.
	 */
	View.OnTouchListener zoomOutTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mHandle.postDelayed(mRun1, 0);
					chn0.deviceHelper.ptzControl(9, 1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mHandle.postDelayed(mRun1, 0);
					chn0.deviceHelper.ptzControl(100, 0);
					break;
			}
			return true;
		}
	};
	/**
	 * @description 播放全屏控制栏是否显示
	 *
	 * Tracks whether the full-screen bars are showing. It is flipped on each toggle tap.
	 */
	boolean isFullScreenCtrlShow = false;
	long talkLastPressTime = 0;
	/**
	 * Sends system-control 1126 and, while m_sys_ctrl_config is still null, also requests 1020,
	 * whose reply Event parses into nvrInfo.
	 */
	Runnable mRun1 = new Runnable() {
		@Override
		public void run() {
			mCtrl.P2PSystemControl(1126, null);
			if (m_sys_ctrl_config == null) {
				mCtrl.P2PSystemControl(1020, null);
			}
		}
	};
	/**
	 * Set on ACTION_DOWN when the press lands inside canDragGunBallPlayerView; only then do move
	 * events drag the inset.
	 */
	boolean isPressSmallPlayer = false;

	public P2pRealplayGunBallActivity(){
	}

    /**
     * Order matters: ButterKnife binds before any view is used, EventBus registers before players
     * can post state, and the device must be found with exactly two sub devices or the screen
     * toasts and finishes. Then both PlayChannels are built and started, PTZ speed, preset and
     * talk controls are wired to chn0, and showSetView creates liveIntercom last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_gun_ball);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        setKeepScreenOn();
        // Saved so that a later change to portrait can restore these flags.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        /* 获取权限部分 */
        permissionsUtil = new PermissionsUtil(this);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        icon_realplay.setTypeface(mIconfont);

        portrait_ctrl_talk.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        // These strings are glyphs of the icon font set above, so they render as icons.
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        // All of these go to onClick, which switches on the view id.
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn6.setOnClickListener(this);

        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);

        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);

        // portrait_ctrl_btn5 and portrait_ctrl_talk get their own lambdas later in onCreate, which
        // replace this listener.
        portrait_ctrl_btn5.setOnClickListener(this);
        player_overlay_close_btn.setOnClickListener(this);
        iv_ptz_close.setOnClickListener(this);
        iv_ptz_location.setOnClickListener(this);
        portrait_ctrl_talk.setOnClickListener(this);

        render_view0.setOnClickListener(this);
        render_view1.setOnClickListener(this);

        iv_close_ptz_full.setOnClickListener(this);
        ll_flow_remind.setOnClickListener(this);
        ll_ptz_defalut.setOnClickListener(this);
        // iv_ptz_location has both a click listener and this touch listener; the touch listener
        // returns false, so clicks still reach it.
        iv_ptz_location.setOnTouchListener(m3DTouchListener);
        iv_zoom_in.setOnTouchListener(zoomInTouchListener);
        iv_zoom_out.setOnTouchListener(zoomOutTouchListener);

        permissionsUtil = new PermissionsUtil(this);
        // Seven microphone level images for the talk UI.
        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);

        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        // Per-channel views are packed into arrays so the start methods can reach a channel's
        // views by index.
        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;

        iv_backgrouds[0] = ivPlayerBackgroud1;
        iv_backgrouds[1] = ivPlayerBackgroud2;

        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;

        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;

        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;

        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;

        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;

        // Tags record which channel each timeout layout belongs to.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);

        FrameLayout.LayoutParams FpLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this,38),DensityUtils.dp2px(this,38));
        FpLayoutParams.gravity = Gravity.CENTER;

        // Red used for warnings.
        mFlashWarnColor = Color.parseColor("#FF0000");
        line_wave_animation.setText(getString(R.string.talking));

        // Missing extras fall back to the defaults given: channel 0, one channel in total, not an
        // NVR, no sync, offline.
        Intent intent = getIntent();
        String title = intent.getStringExtra("ARG_PLAY_TITLE");
        mMainDeviceUid = intent.getStringExtra("ARG_SERIAL_ID");

        username_main = intent.getStringExtra("ARG_PLAY_USERNAME");
        password_main = intent.getStringExtra("ARG_PLAY_PASSWORD");

        // Index into subDevicesList. Because the list size is checked for 2 below, only 0 or 1 can
        // be read safely.
        mPlayNVRChannelStart = intent.getIntExtra("ARG_PLAY_CHANNEL", 0);
        mNVRTotalChannelNum = intent.getIntExtra("ARG_TOTAL_CHANNEL",1);
        mIsNVR = intent.getBooleanExtra("ARG_IS_NVR",false);
        chn_sync = intent.getBooleanExtra("ARG_SYNC",false);

        mIsOnline = intent.getBooleanExtra("ARG_DEVICE_ISONLINE", false);
        iccid = intent.getStringExtra("ARG_SUP4G");

        /* 这里比较麻烦，接收到的只是主设备的ID，不是逻辑上的播放uid */

        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);

        // Any state other than a found device with exactly two sub devices ends in the
        // reset_add_dev toast and finish().
        if(mMainDevice!= null){
            if(mMainDevice.subDevicesList.size()==2){
                // The sub device chosen by ARG_PLAY_CHANNEL only supplies the uid for mCtrl. chn0
                // and chn1 always use sub devices 0 and 1.
                subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
                uid = subDevice1.uid;
                mCtrl = new LanSettingCtrl(uid,0,"","");
                // The toolbar shows mTitle here and is overwritten with chn1's title once play
                // starts.
                toolbar_title.setText(mTitle);
                //init rotate & flip ui
                List<View> viewList = new ArrayList<>();
                List<String> titleList = new ArrayList<>();
                // The two pages of the overlay ViewPager; their buttons route to onClick.
                View view_orient = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout, null);
                View view_scale_mode = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout, null);

                viewList.add(view_orient);
                viewList.add(view_scale_mode);

                titleList.add(getString(R.string.video_orientation));
                titleList.add(getString(R.string.video_scale_mode));
                btn_ori_normal = (ImgButton) view_orient.findViewById(R.id.btn_ori_normal);
                btn_ori_h_flip = (ImgButton)view_orient.findViewById(R.id.btn_ori_h_flip);
                btn_ori_v_flip = (ImgButton)view_orient.findViewById(R.id.btn_ori_v_flip);
                btn_ori_rotate = (ImgButton)view_orient.findViewById(R.id.btn_ori_rotate);
                btn_scale_fill = (ImgButton) view_scale_mode.findViewById(R.id.btn_scale_fill);
                btn_scale_keep_ratio = (ImgButton) view_scale_mode.findViewById(R.id.btn_scale_keep_ratio);
                // Every orientation and scale button starts unhighlighted; UpdateVideoFlip
                // highlights one once config 501 arrives.
                btn_ori_normal.setColors(color_press_bg,color_text);
                btn_ori_h_flip.setColors(color_press_bg,color_text);
                btn_ori_v_flip.setColors(color_press_bg,color_text);
                btn_ori_rotate.setColors(color_press_bg,color_text);
                btn_scale_fill.setColors(color_press_bg,color_text);
                btn_scale_keep_ratio.setColors(color_press_bg,color_text);
                btn_ori_normal.setOnClickListener(this);
                btn_ori_h_flip.setOnClickListener(this);
                btn_ori_v_flip.setOnClickListener(this);
                btn_ori_rotate.setOnClickListener(this);
                btn_scale_fill.setOnClickListener(this);
                btn_scale_keep_ratio.setOnClickListener(this);

                MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(viewList, titleList,this);
                player_overlay_viewpager.setAdapter(viewPagerAdapter);
                player_overlay_tab.setupWithViewPager(player_overlay_viewpager);
                //init rotate & flip ui end

                mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

                // 2 dp in pixels, used as the inset border padding.
                this.smallPlayerWidth = DensityUtils.dp2px(this, 2);

                account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
                // Scare-off is available only when the device reports support; a start method can
                // clear it later.
                if (mMainDevice.supportScareOff){
                    mScare = true;
                }else {
                    mScare = false;
                }
                if(mMainDevice == null){
                    finish();
                    return;
                }

                getStatusUid = intent.getStringExtra("ARG_SERIAL_ID");
                nvrDevice = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);
                // Shared capability and config record that Event fills.
                nvrInfo = new NvrInfo();

                // chn0's listener serves both as the player listener and as the tap listener of
                // render_view0, so playback state and taps share one object.
                chn0 = new PlayChannel();
                render_view0.setOnTouchListener(mSlideTouchListener);

                chn0.player = new LVLivePlayer(getApplicationContext());
                PlayChannel playChannel = chn0;

                MyPlayerStateListener myPlayerStateListener = new MyPlayerStateListener(playChannel.player, playChannel);
                render_view0.setOnZoomableTextureListener(myPlayerStateListener);
                // The texture shows black rather than the last frame when playback stops.
                chn0.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
                //设置播放器播放缓冲区大小
                chn0.player.setBufferedFrameCount(5);
                chn0.player.setPlayerListener(myPlayerStateListener);
                // FILL to start with; UpdatePlayScaleMode later always sets both players together.
                chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                // Decoder choice comes from a per-account preference: hardware-first when it is
                // set, forced software otherwise.
                chn0.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this,account)?LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST:LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);

                chn1 = new PlayChannel();

                render_view1.setOnTouchListener(mSlideTouchListener);

                // chn1 gets its own player and its own listener class, which also positions the 3D
                // marker when chn1 becomes ready.
                chn1.player = new LVLivePlayer(getApplicationContext());
                MyPlayerStateListener1 myPlayerStateListener1 = new MyPlayerStateListener1(chn1.player, chn1);
                render_view1.setOnZoomableTextureListener(myPlayerStateListener1);
                chn1.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
                //设置播放器播放缓冲区大小
                chn1.player.setBufferedFrameCount(5);
                chn1.player.setPlayerListener(myPlayerStateListener1);
                chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                chn1.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this,account)?LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST:LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);

                // Sub device 0 feeds chn0, and sub device 1 feeds chn1 below.
                DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(0);

                /* 这里初始化 逻辑通道 */
                DeviceManager.Device subsDievice = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                chn0.playTitle = title;
                chn0.playUid = subDevice.uid;
                // With multi-stream support the channel starts on stream 1; otherwise quality 2
                // maps to stream 0 and any other value to 1. _StartPlay then overwrites
                // mPlayStream from the stored HD preference.
                if(mMainDevice.multiStreamSupport){
                    chn0.mPlayStream = 1;
                }else{
                    chn0.mPlayStream = subsDievice.streamVideoQuality==2?0:1;
                }
                // initHelper builds the CwPanelDeviceHelper only when playUid is not empty, so
                // playUid must be set first. The helper itself is keyed by the main uid.
                chn0.initHelper();
                chn0.username = subDevice.username;
                chn0.password = subDevice.password;
                // play_ch indexes gettimeout_layouts in the start methods; chn1 below uses 1.
                chn0.play_ch = 0;
                layout_bufferingTip0.setVisibility(View.VISIBLE);

                DeviceManager.Device.SubDevice subDevice01 = mMainDevice.subDevicesList.get(1);
                DeviceManager.Device subsDievice01 = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                chn1.playTitle = title;
                chn1.playUid = subDevice01.uid;
                if(mMainDevice.multiStreamSupport){
                    chn1.mPlayStream = 1;
                }else{
                    chn1.mPlayStream = subsDievice01.streamVideoQuality==2?0:1;
                }
                chn1.initHelper();
                chn1.username = subDevice01.username;
                chn1.password = subDevice01.password;
                chn1.play_ch = 1;
                layout_bufferingTip1.setVisibility(View.VISIBLE);

                // Starts both channels right away. On the first layout, switchScreenOrientation's
                // listener binds the textures and starts them again.
                _StartPlay(chn0);
                _StartPlay1(chn1);
                toolbar_title.setText(chn1.playTitle);
                // Time at which both players were started.
                mStartPlayTime = System.currentTimeMillis();
                // Begins polling for the video config through mRunFullScreen one second after play
                // starts.
                mHandle.postDelayed(mRunFullScreen, 1000);//设置 1S 后全屏
                try {
                    // Only 4G devices query traffic. An empty iccid hides the banner, but the
                    // request is still sent.
                    if(mMainDevice.support4G && mMainDevice!=null) {
                        if(TextUtils.isEmpty(iccid)){
                            ll_flow_remind.setVisibility(View.INVISIBLE);
                        }else{
                            ll_flow_remind.setVisibility(View.VISIBLE);
                        }
                        // The second argument joins password and username with '@' as the device
                        // account string.
                        requestTraffic(iccid,password_main+"@"+username_main);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                // GetPlang() == 1 selects the Chinese label images.
                if(ExtraFunc.GetPlang() == 1){
                    iv_gun_.setBackgroundResource(R.drawable.gun_user_zh);
                    iv_ball_.setBackgroundResource(R.drawable.ball_user_zh);
                }else{
                    iv_gun_.setBackgroundResource(R.drawable.gun_user);
                    iv_ball_.setBackgroundResource(R.drawable.ball_user);
                }
                // The restore-default PTZ button is hidden when the device lacks ptzRestore.
                if(!mMainDevice.ptzRestore){
                    ll_ptz_defalut.setVisibility(View.INVISIBLE);
                }
                // Speeds run 1..10 with supportAf4 (bar max 9) or 1..5 without it (max 4), and
                // progress = speed - 1, so speed 7 gives progress 6. A positive speed outside the
                // range leaves the progress unchanged but still sets the label.
                if(mMainDevice.supportAf4){
                    ptz_seek_bar.setMax(9);
                    if(!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))){
                        if(mMainDevice.ptzSpeed>0&&mMainDevice.ptzSpeed!=-1){
                            if(mMainDevice.ptzSpeed==1){
                                ptz_seek_bar.setProgress(0);
                            }else if(mMainDevice.ptzSpeed==2){
                                ptz_seek_bar.setProgress(1);
                            }else if(mMainDevice.ptzSpeed==3){
                                ptz_seek_bar.setProgress(2);
                            }else if(mMainDevice.ptzSpeed==4){
                                ptz_seek_bar.setProgress(3);
                            }else if(mMainDevice.ptzSpeed==5){
                                ptz_seek_bar.setProgress(4);
                            }else if(mMainDevice.ptzSpeed==6){
                                ptz_seek_bar.setProgress(5);
                            }else if(mMainDevice.ptzSpeed==7){
                                ptz_seek_bar.setProgress(6);
                            }else if(mMainDevice.ptzSpeed==8){
                                ptz_seek_bar.setProgress(7);
                            }else if(mMainDevice.ptzSpeed==9){
                                ptz_seek_bar.setProgress(8);
                            }else if(mMainDevice.ptzSpeed==10){
                                ptz_seek_bar.setProgress(9);
                            }

                            tv_ptz_speed.setText(""+mMainDevice.ptzSpeed);
                        }
                    }

                }else{
                    ptz_seek_bar.setMax(4);
                    if(!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))){
                        if(mMainDevice.ptzSpeed>0&&mMainDevice.ptzSpeed!=-1){
                            if(mMainDevice.ptzSpeed==1){
                                ptz_seek_bar.setProgress(0);
                            }else if(mMainDevice.ptzSpeed==2){
                                ptz_seek_bar.setProgress(1);
                            }else if(mMainDevice.ptzSpeed==3){
                                ptz_seek_bar.setProgress(2);
                            }else if(mMainDevice.ptzSpeed==4){
                                ptz_seek_bar.setProgress(3);
                            }else if(mMainDevice.ptzSpeed==5){
                                ptz_seek_bar.setProgress(4);
                            }

                            tv_ptz_speed.setText(""+mMainDevice.ptzSpeed);
                        }
                    }

                }

                // On release, the label shows progress + 1 and that value is sent as the PTZ
                // speed; for example progress 3 sends speed 4. The callback writes the new speed
                // into mMainDevice.ptzSpeed.
                if(mMainDevice.supportAf4){
                    ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            tv_ptz_speed.setText(""+(seekBar.getProgress() +1));
                            switch (seekBar.getProgress()){
                                case 0:
                                    chn0.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 1;
                                        }
                                    });
                                    break;
                                case 1:
                                    chn0.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 2;
                                        }
                                    });
                                    break;
                                case 2:
                                    chn0.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 3;
                                        }
                                    });
                                    break;
                                case 3:
                                    chn0.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 4;
                                        }
                                    });
                                    break;
                                case 4:
                                    chn0.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 5;
                                        }
                                    });
                                    break;
                                case 5:
                                    chn0.deviceHelper.setPtzSpeed(6, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 6;
                                        }
                                    });
                                    break;
                                case 6:
                                    chn0.deviceHelper.setPtzSpeed(7, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 7;
                                        }
                                    });
                                    break;
                                case 7:
                                    chn0.deviceHelper.setPtzSpeed(8, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 8;
                                        }
                                    });
                                    break;
                                case 8:
                                    chn0.deviceHelper.setPtzSpeed(9, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 9;
                                        }
                                    });
                                    break;
                                case 9:
                                    chn0.deviceHelper.setPtzSpeed(10, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 10;
                                        }
                                    });
                                    break;
                            }

                        }
                    });
                }else{
                    // Same mapping for the five-step bar: progress 0..4 sends speeds 1..5.
                    ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            tv_ptz_speed.setText(""+(seekBar.getProgress() +1));
                            switch (seekBar.getProgress()){
                                case 0:
                                    chn0.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 1;
                                        }
                                    });
                                    break;
                                case 1:
                                    chn0.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 2;
                                        }
                                    });
                                    break;
                                case 2:
                                    chn0.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 3;
                                        }
                                    });
                                    break;
                                case 3:
                                    chn0.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 4;
                                        }
                                    });
                                    break;
                                case 4:
                                    chn0.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 5;
                                        }
                                    });
                                    break;
                            }

                        }
                    });
                }

                // A tfStatus of 81 on a device the user owns, not shared, prompts to format the SD
                // card.
                int tf_status = mMainDevice.tfStatus;
                if(!mMainDevice.sharedByOther && tf_status == 81){
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                            getString(R.string.sd_card_exception),
                            getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mNewDialog = DialogUtils.createLoadingDialog(P2pRealplayGunBallActivity.this,
                                            getString(R.string.tip_waitting));
                                    mNewDialog.show();

                                    // formatStorage returns at once. A timer every second then
                                    // counts midTime down and, on reaching zero, dismisses the
                                    // dialog and toasts success on the UI thread. A false return
                                    // toasts failure immediately.
                                    if (mCtrl.formatStorage("sd1")){
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                --midTime;
                                                if(midTime%60 == 0){
                                                    mNewDialog.dismiss();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                    getString(R.string.format_success),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    if(timer!=null){
                                                        timer.cancel();
                                                    }
                                                }

                                            }
                                        }, 0,1000);
                                    }else {
                                        Toast.makeText(P2pRealplayGunBallActivity.this,
                                                getString(R.string.format_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, getString(R.string.no));
                }

                //ptz control
                ptz_ctrl_view.setPtzListener(new PTZNewGunBallCtrlView.OnPTZCtrlListener() {
                    // Maps panel action codes to chn0 helper commands. 0 stops with (100,0), 1–4
                    // move at speed 5, 11/12 zoom, 13–16 and 20–33 send fixed commands, 17 and 18
                    // toggle the lens cover and the weak-light switch, and 34/35 toggle tracking.
                    // Exceptions are caught and printed.
                    @Override
                    public void onPTZAction(int code, int speed) {
                        if(chn0.deviceHelper == null){
                            Log.w("P2pRealplayGunBall", "deviceHelper not init");
                            return;
                        }

                        // Same lock as Event's 1020 and 501 parsing, so PTZ sends and that reply
                        // parsing run one at a time.
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                switch (code){
                                    // Code 0 is the key release: stop motion and clear
                                    // isTouchPtzDirection.
                                    case 0:{
                                        chn0.deviceHelper.ptzControl( 100,0);
                                        isTouchPtzDirection = false;
                                    } break;
                                    case 1:{
                                        // Direction keys map view code 1 → command 0, 2 → 2, 3 → 1
                                        // and 4 → 3, each at speed 5, and mark a direction as
                                        // held.
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 0,5);
                                    } break;
                                    case 2:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 2,5);
                                    } break;
                                    case 3:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 1,5);
                                    } break;
                                    case 4:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 3,5);
                                    } break;

                                    case 11:{
                                        // Zoom keys also post mRun1, which sends 1126 and may
                                        // request 1020.
                                        mHandle.postDelayed(mRun1,0);
                                        chn0.deviceHelper.ptzControl( 8,1);
                                    }
                                    break;
                                    case 12:{
                                        mHandle.postDelayed(mRun1,0);
                                        chn0.deviceHelper.ptzControl( 9,1);
                                    }
                                    break;

                                    case 13:{
                                        chn0.deviceHelper.ptzControl( 103,1);
                                    }
                                    break;
                                    case 14:{
                                        chn0.deviceHelper.ptzControl( 104,1);
                                    }
                                    break;
                                    case 15:{
                                        chn0.deviceHelper.ptzControl( 105,1);
                                    }
                                    break;
                                    case 16:{
                                        chn0.deviceHelper.ptzControl( 106,1);
                                    }
                                    break;

                                    case 17:
                                    {
                                        // Toggles from the cached mMainDevice.lensCover: 1 sends 0
                                        // and any other value sends 1. The cache, icon and toast
                                        // change only on a successful callback, on the UI thread.
                                        if(mMainDevice.lensCover==1){
                                            chn0.deviceHelper.setLensCover(0, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.lensCover = 0;
                                                                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }else{
                                            chn0.deviceHelper.setLensCover(1, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.lensCover = 1;
                                                                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }

                                    }
                                    break;
                                    case 18:
                                    {
                                        // Toggles from the cached weakLightSwitch the same way. On
                                        // success, the icon and label switch between normal mode
                                        // (0) and low power (1).
                                        if(mMainDevice.weakLightSwitch==1){
                                            chn0.deviceHelper.setWeakLightSwitch(0, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.weakLightSwitch = 0;
                                                                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                                                                ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }else{
                                            chn0.deviceHelper.setWeakLightSwitch(1, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.weakLightSwitch = 1;
                                                                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                                                                ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }

                                    }
                                    break;

                                    case 20:{
                                        // 101 is the same command that onPresetConfigDialogOpen
                                        // uses to save a preset, here with the panel's speed value
                                        // as the argument.
                                        chn0.deviceHelper.ptzControl( 101,speed);
                                    }
                                    break;
                                    case 21:{
                                        // 102 is the preset-call command used by the call dialogs;
                                        // the result toast is posted to the UI thread.
                                        chn0.deviceHelper.ptzControl( 102,speed, new CwPanelDeviceHelper.EasyResponse() {
                                            @Override
                                            public void onResp(final boolean success, String message) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(success){
                                                            Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                    getString(R.string.ptz_preset_call_success),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                    getString(R.string.operation_fail),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    break;
                                    //打开鹰眼追踪
                                    case 22:{
                                        chn0.deviceHelper.ptzControl( 110,1);
                                    }
                                    break;
                                    //关闭鹰眼追踪
                                    case 23:{
                                        chn0.deviceHelper.ptzControl( 111,1);
                                    }
                                    break;
                                    //打开巡航
                                    case 24:{
                                        chn0.deviceHelper.ptzControl( 116,1);
                                    }
                                    break;
                                    //关闭巡航
                                    case 25:{
                                        chn0.deviceHelper.ptzControl( 117,1);
                                    }
                                    break;
                                    //左边界
                                    case 26:{
                                        chn0.deviceHelper.ptzControl( 126,1);
                                    }
                                    break;
                                    //右边界
                                    case 27:{
                                        chn0.deviceHelper.ptzControl( 127,1);
                                    }
                                    break;
                                    //打开电子围栏
                                    case 28:{
                                        chn0.deviceHelper.ptzControl( 114,1);
                                    }
                                    break;
                                    //关闭电子围栏
                                    case 29:{
                                        chn0.deviceHelper.ptzControl( 115,1);
                                    }
                                    break;
                                    //哨兵模式1-预置位1
                                    case 30:{
                                        chn0.deviceHelper.ptzControl( 118,1);
                                    }
                                    break;
                                    //哨兵模式2-持续跟踪监视
                                    case 31:{
                                        chn0.deviceHelper.ptzControl( 120,1);
                                    }
                                    break;
                                    //哨兵模式3-巡航监视
                                    case 32:{
                                        chn0.deviceHelper.ptzControl( 122,1);
                                    }
                                    break;
                                    //哨兵模式4-电子围栏监视
                                    case 33:{
                                        chn0.deviceHelper.ptzControl( 124,1);
                                    }
                                    break;

                                    case 34:
                                    {
                                        // Tracking toggles 34 and 35 are ignored while a direction
                                        // key is held.
                                        if(isTouchPtzDirection == false)
                                            handleGunBallTrack(chn0);
                                    }
                                    break;
                                    case 35:
                                    {
                                        if(isTouchPtzDirection == false)
                                            handleHumanTrack(chn0);
                                    }
                                    break;
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onPresetCallDialogOpen() {

                        View v = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.preset_input_dialog_layout,null);
                        final RegionNumberEditText et_input_preset = (RegionNumberEditText)v.findViewById(R.id.et_input_preset);

                        et_input_preset.setRegion(1,255);
                        et_input_preset.setText("1");
                        et_input_preset.setSelectAllOnFocus(true);

                        MessageDialog.show(P2pRealplayGunBallActivity.this
                                ,getString(R.string.ptz_preset_call_tip)
                                ,""
                                ,getString(R.string.ptz_preset_call)
                                ,getString(R.string.cancel))
                                .setCustomView(v)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try{

                                            // A value that does not parse throws and is caught, so
                                            // nothing is sent.
                                            int presetNo = Integer.parseInt(et_input_preset.getEditableText().toString());

                                            chn0.deviceHelper.ptzControl( 102,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                                @Override
                                                public void onResp(final boolean success, String message) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(success){
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.ptz_preset_call_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.operation_fail),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        // Re-selects the text so the next entry replaces it.
                                        et_input_preset.selectAll();
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onPresetCallDialogOpen(int presetNo) {
                        try{
                            chn0.deviceHelper.ptzControl( 102,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_call_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPresetCallDialogOpen(int presetNo, int speed) {
                        try{
                            chn0.deviceHelper.ptzControl( 102,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_call_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPresetConfigDialogOpen() {
                        View v = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.preset_input_dialog_layout,null);
                        final RegionNumberEditText et_input_preset = (RegionNumberEditText)v.findViewById(R.id.et_input_preset);

                        et_input_preset.setRegion(1,255);
                        et_input_preset.setText("1");
                        et_input_preset.setSelectAllOnFocus(true);

                        MessageDialog.show(P2pRealplayGunBallActivity.this
                                ,getString(R.string.ptz_preset_set_tip)
                                ,""
                                ,getString(R.string.ptz_preset_set)
                                ,getString(R.string.cancel))
                                .setCustomView(v)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try{

                                            final int presetNo = Integer.parseInt(et_input_preset.getEditableText().toString().trim());

                                            chn0.deviceHelper.ptzControl( 101,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                                @Override
                                                public void onResp(final boolean success, String message) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(success){
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.ptz_preset_set_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.operation_fail),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            // The panel has six preview slots (initPtzView loads
                                            // slots 0–5), so higher presets get no thumbnail.
                                            if(presetNo <= 6){

                                                // Slots are zero-based: preset 3 goes to slot 2.
                                                final int finalPresetNo = presetNo - 1;

                                                // The snapshot is taken right after the save is
                                                // sent, before its callback arrives, so it shows the
                                                // current view.
                                                Bitmap bm = chn0.player.snapShot();

                                                if(bm != null){
                                                    //生成预置位预览图
                                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);

                                                    // The file name joins the main uid and the preset
                                                    // number, the same name initPtzView reads back for
                                                    // that slot.
                                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";
                                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                                        @Override
                                                        public void onBitMapSaved() {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        // Evicts Fresco's cached copy of this file so the
                                                                        // preview reloads the new picture.
                                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                                        ptz_ctrl_view.setPresetPreviewFile(finalPresetNo,dstImageFile);
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            // Reached when parsing or sending threw.
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onPresetConfigDialogOpen(int presetNo) {
                        try{
                            chn0.deviceHelper.ptzControl( 101,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_set_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPresetConfigDialogOpen(int presetNo, int speed) {
                        try{
                            chn0.deviceHelper.ptzControl( 101,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_set_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });

                            if(presetNo <= 6){

                                final int finalPresetNo = presetNo - 1;

                                Bitmap bm = chn0.player.snapShot();

                                if(bm != null){
                                    //生成预置位预览图
                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);
                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";

                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                        @Override
                                        public void onBitMapSaved() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                        ptz_ctrl_view.setPresetPreviewFile(finalPresetNo,dstImageFile);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDeleteConfigDialogOpen() {

                        View v = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.predelete_input_dialog_layout,null);
                        final RegionNumberEditText et_input_preset = (RegionNumberEditText)v.findViewById(R.id.et_input_preset);

                        et_input_preset.setRegion(1,255);
                        et_input_preset.setText("1");
                        et_input_preset.setSelectAllOnFocus(true);

                        MessageDialog.show(P2pRealplayGunBallActivity.this
                                ,getString(R.string.ptz_delete_set_tip)
                                ,""
                                ,getString(R.string.ptz_delete)
                                ,getString(R.string.cancel))
                                .setCustomView(v)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try{

                                            final int presetNo = Integer.parseInt(et_input_preset.getEditableText().toString());

                                            chn0.deviceHelper.ptzControl( 107,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                                @Override
                                                public void onResp(final boolean success, String message) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(success){
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.ptz_predel_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.operation_fail),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            if(presetNo <= 6){

                                                final int finalPresetNo = presetNo - 1;

                                                Bitmap bm = chn0.player.snapShot();

                                                if(bm != null){
                                                    //生成预置位预览图
                                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);

                                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";
                                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                                        @Override
                                                        public void onBitMapSaved() {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                                        ptz_ctrl_view.delPresetPreviewFile(finalPresetNo,dstImageFile);
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onDeleteConfigDialogOpen(int presetNo) {
                        try{

                            chn0.deviceHelper.ptzControl( 107,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_predel_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onDeleteConfigDialogOpen(int presetNo , int speed) {
                        try{

                            chn0.deviceHelper.ptzControl( 107,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_predel_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });

                            if(presetNo <= 6){

                                final int finalPresetNo = presetNo - 1;

                                Bitmap bm = chn0.player.snapShot();

                                if(bm != null){
                                    //生成预置位预览图
                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);

                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";
                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                        @Override
                                        public void onBitMapSaved() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                        ptz_ctrl_view.delPresetPreviewFile(finalPresetNo,dstImageFile);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Each callback from here to onStopGuards sends one fixed command with
                    // argument 1, using the same numbers as the code switch above (110/111,
                    // 116/117, 126/127, 114/115, 118–124). 128 and 129 are sent only by
                    // onClearPreset and onStopGuards.
                    @Override
                    public void onOpenTracking() {
                        try{
                            chn0.deviceHelper.ptzControl( 110,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseTracking() {
                        try{
                            chn0.deviceHelper.ptzControl( 111,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenCruise() {
                        try{
                            chn0.deviceHelper.ptzControl( 116,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseCruise() {
                        try{
                            chn0.deviceHelper.ptzControl( 117,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSetLeftBorder() {
                        try{
                            chn0.deviceHelper.ptzControl( 126,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSetRightBorder() {
                        try{
                            chn0.deviceHelper.ptzControl( 127,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenScanArea() {
                        try{
                            chn0.deviceHelper.ptzControl( 114,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseScanArea() {
                        try{
                            chn0.deviceHelper.ptzControl( 115,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsPresetOne() {
                        try{
                            chn0.deviceHelper.ptzControl( 118,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsTracking() {
                        try{
                            chn0.deviceHelper.ptzControl( 120,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsCruise() {
                        try{
                            chn0.deviceHelper.ptzControl( 122,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsScanArea() {
                        try{
                            chn0.deviceHelper.ptzControl( 124,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClearPreset() {
                        try{
                            chn0.deviceHelper.ptzControl( 128,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStopGuards() {
                        try{
                            chn0.deviceHelper.ptzControl( 129,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                });

                //全屏ptz设置
                ptz_ctrl_view_f.setPtzListener(ptz_ctrl_view.getPtzListener());

                // Refreshes the control button state now that both channels exist.
                updateCtrlBtnState();
                // Mode 1 sets FILL on both players, matching isIpcVideoPlayConfig = false.
                UpdatePlayScaleMode(1);

                // The firmware prompt is skipped for devices shared by others.
                if(!mMainDevice.sharedByOther){
                    checkFirmwareUpdate();
                }
                // Creates liveIntercom and resets the talk UI; it must run before any of the talk
                // listeners below can fire.
                showSetView();

                // 通话模式控制
                portrait_ctrl_talk.setOnClickListener(v -> {
                    // Toggles the speech panel. If it is visible, the intercom stops and the talk
                    // state resets; if it is hidden, the panel opens, the talk mode is refreshed
                    // and speech starts after the permission check.
                    if (rlSpeech.getVisibility() == View.VISIBLE) {
                        tv_content_switch.setText("连接设备中");
                        liveIntercom.stop();
                        rlSpeech.setVisibility(View.GONE);
                        liveTalkPhoneImgLevel = 0;
                        showOnCallState(false);
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        isTalkState = false;
                    } else {
                        isTalkState = true;
                        rlSpeech.setVisibility(View.VISIBLE);
                        btnLiveTalk.setVisibility(View.VISIBLE);
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        showTalkPhoneState();
                        initSpeech();
                        // Level 0 means the panel was closed. Opening moves it to 1 and copies the
                        // cached call mode into isTalkBtnDown, so in call mode audio passes
                        // without holding the button.
                        if (liveTalkPhoneImgLevel == 0) {
                            liveTalkPhoneImgLevel = 1;
                            if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                                isTalkBtnDown = true;
                            } else {
                                isTalkBtnDown = false;
                            }
                        }
                        showOnCallState(liveTalkPhoneImgLevel == 1);
                    }
                });
                ivTalkSwitchButton.setOnClickListener(v -> {
                    // Switches between call mode and push-to-talk for the main device: the
                    // intercom stops, the cached mode flips, the live player is unmuted, and the
                    // intercom restarts on chn0's uid.
                    tv_content_switch.setText("连接设备中");
                    liveIntercom.stop();

                    boolean state = !CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
                    // The cached mode is flipped first, and the UI is refreshed only if the cache
                    // write succeeded.
                    boolean cacheOk = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, state);
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    chn0.player.mute(false);
                    // Call mode keeps isTalkBtnDown true so microphone audio always passes;
                    // push-to-talk clears it and stops the wave animation.
                    if (state) {
                        Log.d("P2pRealplayGunBall", "onCreate:当前   通话模式");
                        isTalkBtnDown = true;
                    } else {
                        Log.d("P2pRealplayGunBall", "onCreate:当前   按住对讲");
                        isTalkBtnDown = false;
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                    }
                    if(cacheOk){
                        /* 刷新对讲UI */
                        showTalkPhoneState();
                    }
                    /* 需要在这里重启对讲 */
                    liveIntercom.start(chn0.playUid);
                });
                iv_talk_gone.setOnClickListener(v -> {
                    // Hides the speech panel and resets the talk state, the same as closing it
                    // with the talk button.
                    tv_content_switch.setText("连接设备中");
                    liveIntercom.stop();
                    rlSpeech.setVisibility(View.GONE);
                    liveTalkPhoneImgLevel = 0;
                    showOnCallState(false);
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    isTalkState = false;
                });

                btnLiveTalk.setOnTouchListener((v, event) -> {
                    // Push-to-talk. On press the microphone audio passes (isTalkBtnDown) and the
                    // live player is muted with the disabled icon; on release both are reversed.
                    // Returning true consumes the gesture.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:{
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                            isTalkBtnDown = true;
                            if(chn0.player!=null){
                                chn0.player.mute(true);
                                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                            }

                            // A 200 ms vibration confirms the press.
                            VibrateUtils.vibrate(200);
                            line_wave_animation.setVisibility(View.VISIBLE);
                            line_wave_animation.setText("请讲话");
                            line_wave_animation.startRecord();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            isTalkBtnDown = false;
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                            if(chn0.player!=null){
                                chn0.player.mute(false);
                                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                            }

                            line_wave_animation.setVisibility(View.GONE);
                            line_wave_animation.stopRecord();
                            break;
                        }
                    }
                    return true;
                });
                btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hangs up call mode: level 1 drops to 0, the microphone gate closes, the
                        // intercom stops and the panel hides.
                        if(liveTalkPhoneImgLevel == 1){
                            liveTalkPhoneImgLevel = 0;
                            isTalkBtnDown = false;
                        }

                        liveIntercom.stop();
                        showOnCallState(liveTalkPhoneImgLevel == 1);
                        rlSpeech.setVisibility(View.GONE);

                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                    }
                });

                // fullscreen
                ivCloseFullTalk.setOnClickListener(v -> {
                    // Closing the full-screen talk panel also clears isTalkBtnDown and stops
                    // speech through showFullTalkView(false).
                    showFullTalkView(false);
                    liveIntercom.stop();

                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                });
                portrait_ctrl_btn5.setOnClickListener(v -> {
                    // Does nothing with 4 split channels, or in landscape while the talk panel is
                    // already showing.
                    if(mPlayChNum == 4)return;
                    if(ScreenUtils.isLandscape() && llLayoutFullTalk.getVisibility() == View.VISIBLE){
                        ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                        return;
                    }
                    // Resets the level and reads the cached call mode before showing the panel and
                    // starting speech.
                    isFullTalk = true;
                    liveTalkPhoneImgLevel = 0;
                    if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                        isTalkBtnDown = true;
                    } else {
                        isTalkBtnDown = false;
                    }
                    showFullTalkView(true);
                    initSpeech();
                });
                ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Full-screen push-to-talk, mirroring btnLiveTalk and also updating the
                        // status text.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:{
                                isTalkBtnDown = true;
                                tv_content_switch.setText("对讲中");
                                liveIntercom.mute(true);
                                liveIntercom.listen(true);
                                if (chn0.player != null) {
                                    chn0.player.mute(true);
                                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                                }

                                VibrateUtils.vibrate(200);
                                line_wave_animation.setVisibility(View.VISIBLE);
                                line_wave_animation.setText("请讲话");
                                line_wave_animation.startRecord();
                                break;
                            }
                            case MotionEvent.ACTION_UP:{
                                isTalkBtnDown = false;
                                tv_content_switch.setText("按下对讲");
                                liveIntercom.mute(true);
                                liveIntercom.listen(false);
                                if (chn0.player != null) {
                                    chn0.player.mute(false);
                                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                                }

                                line_wave_animation.setVisibility(View.GONE);
                                line_wave_animation.stopRecord();
                                break;
                            }
                        }
                        return true;
                    }
                });
                // Hangs up in full screen: clears call state, refreshes the panel, stops the
                // intercom and hides the panel.
                ivFullTalkStartPhone.setOnClickListener(v -> {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                    showOnCallState(false);
                    showFullScreenTalkLayoutState();
                    liveIntercom.stop();
                    showFullTalkView(false);
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                });
            }else{
                // Reached when the main device is found but does not have exactly two sub devices.
                Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sets the initial talk state: creates the intercom, applies the cached mode to the buttons,
     * syncs the mute icon with the player, then stopSpeech through unInitSpeech, which disables
     * the talk button until onTalkReady. Both talk buttons start hidden.
     */
    private void showSetView() {
        initLiveTalk();
        resetTalkPhoneState();
        isTalkState = false;
        showPlayerMuteState();
        unInitSpeech();

        btnLiveTalk.setVisibility(View.GONE);
        btnLiveTalkPhone.setVisibility(View.GONE);

    }

    private void initLiveTalk() {
        // Mono 8 kHz G.711A audio in the two-way talk mode that runs alongside live video.
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
        // 未按下对讲键时用静音数据覆盖采集到的音频
        liveIntercom.setUseExternalVoiceChange(true, (pcmSourceArray, len) -> {
            if (!isTalkBtnDown) {
                // A new byte array is all zeros, so copying it over the buffer silences the
                // microphone data in place; both paths return true.
                System.arraycopy(new byte[pcmSourceArray.length], 0, pcmSourceArray, 0, pcmSourceArray.length);
                return true;
            }

            return true;

        });
    }

    /**
     * Waits one second before starting on the main device uid, then sets intercom mute on with
     * listen off and unmutes the live player. The push-to-talk handlers change listen on press and
     * release.
     */
    private void startSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            tv_content_switch.setText("连接设备中");
            tvFullTalkTips.setText("连接设备中");
            liveIntercom.start(mMainDevice.uid);
            liveIntercom.mute(true);
            liveIntercom.listen(false);

            if (chn0.player != null) {
                chn0.player.mute(false);
            }
            LogUtils.dTag("talk", "liveIntercom start.." + mMainDevice.uid);
        }, 1000);
    }

    /**
     * Cancels a pending start, shows the connecting text, disables the talk button and stops the
     * intercom, then syncs the mute icon with the player.
     */
    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("连接设备中");
        tvFullTalkTips.setText("连接设备中");
        btnLiveTalk.setEnabled(false);

        liveIntercom.stop();
        LogUtils.dTag("talk", "stopSpeech liveIntercom.stop()...." + mMainDevice.uid);
        showPlayerMuteState();
    }

    /**
     * Player state is already correct here; the helper called only changes the icon, and the mute
     * call inside it is skipped because the state already matches.
     */
    private void showPlayerMuteState() {
        if (chn0.player.isMute()) {
            //播放器静音了，显示禁用图标
            mutePlayer();
        } else {
            //播放器未静音了，显示启用图标
            unMutePlayer();
        }
    }

    /**
     * Sets the enabled icon and unmutes chn0 only if it is currently muted.
     */
    private void unMutePlayer() {
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        if (chn0.player != null && chn0.player.isMute()) {
            chn0.player.mute(false);
        }
    }

    /**
     * Sets the disabled icon and mutes chn0 only if it is currently unmuted.
     */
    private void mutePlayer() {
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        if (chn0.player != null && !chn0.player.isMute()) {
            chn0.player.mute(true);
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    /**
     * Starts speech only once RECORD_AUDIO is granted. Otherwise it shows an explanation overlay
     * and requests the permission; partial or permanent denial offers the settings page, and
     * cancelling shows a toast.
     */
    private void initSpeech() {
        if (XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            startSpeech();
        } else {

            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.record_audio_premisson));
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            if (allGranted) {
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, getString(R.string.permission_remind),
                                        getString(R.string.need_record_permission),
                                        getString(R.string.go_open), (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayGunBallActivity.this, permissions);
                                            dialogPermission.dismiss();
                                        }, getString(R.string.cancel), (dialog, which) -> {
                                            dialog.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, getString(R.string.permission_remind),
                                        getString(R.string.need_record_permission),
                                        getString(R.string.go_open), (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayGunBallActivity.this, permissions);
                                            dialogPermission.dismiss();
                                        }, getString(R.string.cancel), (dialog, which) -> {
                                            dialog.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            } else {
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }

                            }
                        }
                    });
        }

    }

    /**
     * Call mode shows the hang-up art and the call button; push-to-talk shows the hold-to-talk
     * button. The full-screen menu is updated to match.
     */
    private void showTalkPhoneState() {
        boolean talkPhoneOn = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        if (talkPhoneOn) {
            btnLiveTalkPhone.setVisibility(View.VISIBLE);
            ivTalkSwitchButton.setImageResource(R.drawable.liveview_switch);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
            btnLiveTalk.setVisibility(View.GONE);
            btn_talk_text.setText("通话");

        } else {
            btnLiveTalk.setVisibility(View.VISIBLE);
            ivTalkSwitchButton.setImageResource(R.mipmap.liveview_phone_on);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
            btnLiveTalkPhone.setVisibility(View.GONE);
            btn_talk_text.setText("对讲");
        }
        showFullScreenTalkMenuState(talkPhoneOn);
    }

    private void showFullScreenTalkMenuState(boolean talkPhoneOn) {
        // The full-screen talk entry shows the call icon and label in call mode and the talk icon
        // and label otherwise.
        if (talkPhoneOn) {
            portrait_ctrl_btn5.setImageResource(R.drawable.btn_voice_full);
            portrait_ctrl_btn5.setBottomText(R.string.static_on_the_phone);
        } else {
            portrait_ctrl_btn5.setImageResource(R.drawable.btn_voice_f_w);
            portrait_ctrl_btn5.setBottomText(R.string.btn_talk);
        }
    }

    private void showOnCallState(boolean isOnCalling) {
        // Sets drawable levels on the two call buttons: 1/2 for an active call and 0/1 otherwise.
        if (isOnCalling) {
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            portrait_ctrl_btn5.setBottomText(R.string.static_on_the_phone);
        }

    }

    /**
     * 重置通话/对讲模式
     */
    private void resetTalkPhoneState() {
        // Hides the full-screen talk panel, sets the talk button art and label from the cached
        // mode, and clears the level and the microphone gate.
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean talkPhoneOn = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        Log.d("P2pRealplayGunBall", "resetTalkPhoneState: 对讲模式=" + talkPhoneOn);
        if (talkPhoneOn) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }

        btn_talk_text.setText(talkPhoneOn ? R.string.static_on_the_phone : R.string.btn_talk);

        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    private void showFullTalkView(boolean show) {
        // Showing marks talk as active and lays out the panel for the cached mode; hiding closes
        // the microphone gate and stops speech.
        if (show) {
            Log.d("P2pRealplayGunBall", "showFullTalkView:横屏显示对讲");
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            Log.d("P2pRealplayGunBall", "showFullTalkView:横屏隐藏对讲");
            llLayoutFullTalk.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    private void showFullScreenTalkLayoutState() {
        // Call mode shows the phone tips and the hang-up button; push-to-talk shows the hold
        // button and its tips.
        boolean talkPhoneOn = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(talkPhoneOn);
        if (talkPhoneOn) {
            tvFullTalkTips.setVisibility(View.GONE);
            tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            ivFullTalkStart.setVisibility(View.GONE);
            ivFullTalkStartPhone.setVisibility(View.VISIBLE);

            ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);
        } else {
            tvFullTalkTips.setVisibility(View.VISIBLE);
            tvFullTalkTipsPhone.setVisibility(View.GONE);
            ivFullTalkStart.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setVisibility(View.GONE);
        }
    }

    public Drawable fileToDrawable(File f) {
        // Decodes the file at full size. A failed decode leaves a null bitmap inside the drawable.
        Bitmap bt = BitmapFactory.decodeFile(f.getAbsolutePath());
        Drawable dw = new BitmapDrawable(getResources(), bt);
        return dw;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the traffic banner's slide position only when isShowDueTo is set.
        if (isShowDueTo) {
            ToggleViewOutBound.resetView(ll_flow_remind, 0);
        }

    }

    private void checkFirmwareUpdate() {
        // Shows a prompt that cannot be cancelled when the device flags a firmware upgrade. OK
        // opens FirmWareUpdateActivity with a CommonDevice whose name and product key come from
        // the device's username and password fields and whose channel number is channel_num + 1.
        if (mMainDevice.isFirmWareUpgrade) {
            runOnUiThread(() -> {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.static_firm_ware_remind), getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonDevice device = new CommonDevice();
                                device.setDeviceName(mMainDevice.username);
                                device.setProductKey(mMainDevice.password);
                                device.setChannelNumber(mMainDevice.channel_num + 1);
                                device.setIotId(mMainDevice.uid);
                                device.setStatus(1);
                                FirmWareUpdateActivity.startActivity(P2pRealplayGunBallActivity.this, device);
                            }
                        }, getString(R.string.cancel)).setCanCancel(false);
            });

        }
    }

    private void handleHumanTrack(PlayChannel primaryChannel) {
        // Toggles from the cached trackHumanSwitch: 1 sends 0 and any other value sends 1. The
        // cache, icon and toast change only on success, on the UI thread.
        if (mMainDevice.trackHumanSwitch == 1) {
            primaryChannel.deviceHelper.setHumanTrack(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainDevice.trackHumanSwitch = 0;
                                ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_close);
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        } else {
            primaryChannel.deviceHelper.setHumanTrack(1, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mMainDevice.trackHumanSwitch = 1;
                                ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_open);
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        }
    }

    private void handleGunBallTrack(PlayChannel primaryChannel) {
        // Mode 1 sends 0 and shows ball mode; any other mode sends 1 and shows gun-ball mode. The
        // cache changes only on success.
        if (mMainDevice.gunballTrackMode == 1) {
            primaryChannel.deviceHelper.setGunballTrack(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("P2pRealplayGunBall", "run:枪球模式切换1");
                                mMainDevice.gunballTrackMode = 0;
                                ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.ball_track_open);
                                ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.ball_mode));
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        } else {
            primaryChannel.deviceHelper.setGunballTrack(1, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object value) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("P2pRealplayGunBall", "run:枪球模式切换2");
                                mMainDevice.gunballTrackMode = 1;
                                ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.gunball_track_open);
                                ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.gun_ball_mode));
                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * PTZSpeed is the capability string (onStart passes gunBallCaps) and uid names the device and
     * the preview files. Each can* flag is a substring test on the string; the main panel gets
     * them, and the full-screen panel gets mode 1 with everything off.
     */
    private void initPtzView(String PTZSpeed, String uid) {
        // The lookup result is used without a null check, so the uid must belong to a known
        // device.
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
        // A shared device without PTZ permission, or an empty capability string, disables the
        // speed bar and both tracking toggles. The capability tests below still run.
        if ((device.sharedByOther && !device.isPtzSupport) || TextUtils.isEmpty(PTZSpeed)) {
            //获取不到速度设置控件
            ptz_seek_bar.setEnabled(false);
            ptz_ctrl_view.scene2_iv_gunball.setEnabled(false);
            ptz_ctrl_view.scene2_iv_human_track.setEnabled(false);
        }

        // Marks the device as PTZ-capable once the panel is set up.
        isPtz = true;
        canLowPower = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
        canScale = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PTZ_ZOOM);
        canFocus = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PTZ_FOCUS);
        canIris = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PTZ_IRIS);
        canKeepOut = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_KEEP_OUT);

        canSeniorSet = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_AF_PROTOCOL_4);
        canGunballTrack1 = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_GUNBALL_ADV);
        canGunballTrack2 = PTZSpeed.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_GUNBALL_SIMPLE);

        ptz_ctrl_view.initPtzView(0, false, canScale, canFocus, canIris, canSeniorSet, canPreset, canKeepOut, false, device.isPtzSupport);

        // Icons follow the cached tracking values: human tracking 0 shows closed, and gun-ball
        // mode 0 shows ball mode.
        if (mMainDevice.trackHumanSwitch == 0) {
            ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_close);
        } else {
            ptz_ctrl_view.scene2_iv_human_track.setBackgroundResource(R.drawable.huma_track_open);
        }

        if (mMainDevice.gunballTrackMode == 0) {
            ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.ball_track_open);
            ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.ball_mode));
        } else {
            ptz_ctrl_view.scene2_iv_gunball.setBackgroundResource(R.drawable.gunball_track_open);
            ptz_ctrl_view.scene2_tv_gunball.setText(getResources().getString(R.string.gun_ball_mode));
        }

        ptz_ctrl_view_f.initPtzView(1, false, false, false, false, false, false, false, false, false);

        // Clears the previews, then reloads slots 0–5 from files named by uid and preset numbers
        // 1–6.
        ptz_ctrl_view.clearPresetPreviews();
        for (int i = 0; i < 6; i++) {
            String path = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + "_preset" + (i + 1) + ".jpg";
            ptz_ctrl_view.setPresetPreviewFile(i, path);
        }

        isPtzViewInit = true;
    }

    /**
     * Unregisters from EventBus first so no late events arrive, then stops both channels and the
     * clock, releases both players, clears handler posts and releases the intercom.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        stopAll();
        if (chn0 != null) {
            // Released only after stopAll has stopped the player.
            chn0.player.release();
            render_view0 = null;
        }

        if (chn1 != null) {
            chn1.player.release();
            render_view1 = null;
        }
        Log.w("P2pRealplayGunBall", "onDestroy");

        if(mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }

        if(nvrInfo != null) {
            nvrInfo = null;
        }

        isTouchPtzDirection = false;
        if (liveIntercom != null) {
            liveIntercom.release();
            liveIntercom = null;
        }
    }

    /**
     * Rebuilds the layout for the current orientation, shows a four-second notice off Wi-Fi,
     * restarts both channels unless this is the first start (the first layout pass does that),
     * starts the clock thread, and fills the PTZ panel from gunBallCaps.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mIsInBackground = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            switchScreenOrientation(true);
        else
            switchScreenOrientation(false);

        String note = XWifiManager.GetNetworkType(this);
        // Any network type string other than WIFI counts as metered.
        if (!note.equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);

            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            };
            handler.postDelayed(runnable, 4000);
        }

        // On later starts the textures are already bound, so the channels are started directly.
        if (firstTimePlay == false) {
            try {
                _StartPlay(chn0);
                _StartPlay1(chn1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Every 500 ms posts the time text. The weekday label is posted only when the day
            // changes, including the first tick because local_weekday starts at -1.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int local_weekday = -1;
                        while(true) {
                            Thread.sleep(500);//ms
                            //time
                            int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });

                            if (local_weekday != weekday) {
                                //weekday
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String week_name = ExtraFunction.getWeekDayName(P2PApplication.getInstance(), weekday);
                                        tv_time_show.setText(week_name);

                                    }
                                });

                                local_weekday = weekday;

                            }
                        }

                    } catch (Exception e) {
                        // interrupted by stopAll
                        return;
                    }
                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PTZ panel is filled only when capabilities are known.
        if (!TextUtils.isEmpty(mMainDevice.gunBallCaps)) {
            initPtzView(mMainDevice.gunBallCaps, mMainDeviceUid);
        }

    }

    /**
     * Used by onStop and onDestroy. It stops both channels (ending any recording and cancelling
     * wait tasks silently), interrupts the clock thread and stops the PTZ panel.
     */
    void stopAll() {
        if (chn0 != null)
            _StopPlay(chn0);

        if (chn1 != null)
            _StopPlay1(chn1);

        if(mUpdateTimeThread != null){
            mUpdateTimeThread.interrupt();
        }

        if(ptz_ctrl_view != null) {
            ptz_ctrl_view.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts EventMsg 66563 and then stops everything; mIsInBackground makes Event ignore late
     * channel states.
     */
    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().post(new EventMsg(66563, ""));

        stopAll();
        mIsInBackground = true;
        isTouchPtzDirection = false;
    }

    private void UpdatePlayScaleMode(int mode) {
        // 0 selects FIT and any other value FILL, always for both players together.
        if (mode == 0) {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    /**
     * EventBus entry on the main thread. 4100 and 65601 carry a VideoState for chn0 and chn1, 4118
     * carries chn1's byte rate, and 12289 carries a LanSettingExchangeResult whose cmd selects the
     * parser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        //msg handler
        switch (msg._msg_type) {
            case 4100:
                if (mIsInBackground)
                    return;
                VideoState videoState = (VideoState)msg._msg_body;
                // state: 1 playing, -1 stream timeout, 0 buffering, 2 stopped without timeout
                if (videoState.state == 1) {
                    Log.d("P2pRealplayGunBall", "播放器0开始播放=======");
                    try {
                        get_timeout_layout0.setVisibility(View.GONE);
                        layout_bufferingTip0.setVisibility(View.GONE);
                        ivPlayerBackgroud1.setVisibility(View.GONE);
                        chn0.isLivePlay = true;

                        // Set once, on the first channel that plays.
                        if(!mIsSDCardChecked) {
                            mIsSDCardChecked = true;
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }else if(videoState.state == -1){
                    layout_bufferingTip0.setVisibility(View.GONE);
                    ivPlayerBackgroud1.setVisibility(View.GONE);
                    if(!chn0.isLivePlay) {
                        tv_show_stream_info0.setText(R.string.tip_get_stream_timeout);
                    }
                    _StopPlay(chn0);
                    get_timeout_layout0.setVisibility(View.VISIBLE);
                } else if (videoState.state == 0) {
                    Log.d("P2pRealplayGunBall", "Event:播放器0缓冲中");
                    showPlayerBg();
                    layout_bufferingTip0.setVisibility(View.VISIBLE);

                } else if (videoState.state == 2) {
                    Log.i("P2pRealplayGunBall", "Not timeout, retry play");
                    chn0.player.stop();
                    Boolean isMajorStream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn0.playUid);
                    LVStreamType stream = isMajorStream == null ? LVStreamType.LV_STREAM_TYPE_MINOR : (isMajorStream ? LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR);
                    if (stream == LVStreamType.LV_STREAM_TYPE_MAJOR)
                        chn0.mPlayStream = 0;
                    else
                        chn0.mPlayStream = 1;

                    chn0.player.reset();
                    chn0.player.setLiveDataSource(chn0.playUid, stream, 1000);
                    chn0.player.start();
                }
                // Refreshes the buttons after every state, since snapshot and record depend on
                // chn0 playing.
                updateCtrlBtnState();
                break;
            case 4118:
                Object videoSpeed;
                videoSpeed = msg._msg_body;
                // Bytes per second divided by 1024 gives KB/s: 51200 shows as 50.00.
                float speedKbps = (float)(((VideoState)videoSpeed).state) / 1024.0f;
                // Only while chn1 plays: three zero readings in a row arm six displays. Every
                // reading then shows the speed and counts down, and the overlay hides when the
                // count reaches zero.
                if (chn1.isLivePlay) {
                    if (speedKbps <= 0.00f) {
                        chn1.mNoStreamTimes++;
                        if (chn1.mNoStreamTimes >= 3) {
                            chn1.mNoStreamTimes = 0;
                            chn1.mSpeedShowTimes = 6;
                            if (show_speed_layout1.getVisibility() != View.VISIBLE)
                                show_speed_layout1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        chn1.mNoStreamTimes = 0;
                    }
                    if (chn1.mSpeedShowTimes > 0) {
                        chn1.mSpeedShowTimes--;
                        if (show_speed_layout1.getVisibility() != View.VISIBLE)
                            show_speed_layout1.setVisibility(View.VISIBLE);

                        String speedText = String.format("%.2f", speedKbps);
                        tv_show_speed1.setText(speedText + " KB/s");
                    } else {
                        if (show_speed_layout1.getVisibility() == View.VISIBLE)
                            show_speed_layout1.setVisibility(View.GONE);
                    }
                }
                break;

            // chn1 mirror of the 4100 branch. It also shows the 3D marker container when chn1
            // starts playing.
            case 65601:
                if (mIsInBackground)
                    return;
                videoState = (VideoState)msg._msg_body;
                if (videoState.state == 1) {
                    Log.d("P2pRealplayGunBall", "播放器1开始播放=======");
                    try {
                        get_timeout_layout1.setVisibility(View.GONE);
                        layout_bufferingTip1.setVisibility(View.GONE);
                        ivPlayerBackgroud2.setVisibility(View.GONE);

                        chn1.isLivePlay = true;
                        id_ptz_location.setVisibility(View.VISIBLE);
                        if(!mIsSDCardChecked) {
                            mIsSDCardChecked = true;
                        }

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                } else if(videoState.state == -1){
                    layout_bufferingTip1.setVisibility(View.GONE);
                    ivPlayerBackgroud2.setVisibility(View.GONE);
                    boolean connected = chn1.isLivePlay;
                    Log.d("P2pRealplayGunBall", "Event:取流超时=" + connected);
                    if(!connected) {
                        tv_show_stream_info1.setText(R.string.tip_get_stream_timeout);
                    }
                    _StopPlay1(chn1);
                    get_timeout_layout1.setVisibility(View.VISIBLE);
                } else if (videoState.state == 0) {
                    Log.d("P2pRealplayGunBall", "Event:播放器1缓冲中");
                    showPlayerBg1();
                    layout_bufferingTip1.setVisibility(View.VISIBLE);

                } else if (videoState.state == 2) {
                    Log.i("P2pRealplayGunBall", "Not timeout, retry play");
                    chn1.player.stop();
                    Boolean isMajorStream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn1.playUid);
                    LVStreamType stream = isMajorStream == null ? LVStreamType.LV_STREAM_TYPE_MINOR : (isMajorStream ? LVStreamType.LV_STREAM_TYPE_MAJOR : LVStreamType.LV_STREAM_TYPE_MINOR);
                    if (stream == LVStreamType.LV_STREAM_TYPE_MAJOR)
                        chn1.mPlayStream = 0;
                    else
                        chn1.mPlayStream = 1;

                    chn1.player.reset();
                    chn1.player.setLiveDataSource(chn1.playUid, stream, 1000);
                    chn1.player.start();
                }
                updateCtrlBtnState();
                break;
            case 4117:
                int ch_rec_start = (int)msg._msg_body;
                break;
            // Replies to mCtrl requests. Parse failures anywhere below are caught and printed.
            case 12289:
                try {

                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                    // 1037 supplies the built-in ICCID.
                    if (result.cmd == 1037)
                    {
                        NetSDK_MobileNetStatus netSDK_mobileNetStatus = new NetSDK_MobileNetStatus();
                        NetSDK_MobileNetStatus mobileNetStatus = (NetSDK_MobileNetStatus) netSDK_mobileNetStatus.fromXML(result.response);
                        builtInIccid = mobileNetStatus.ICCID;
                    }

                    // 808 is the person-detect config, stored for later 829 replies.
                    if (result.cmd == 808){
                        NetSDK_PersonDetectAlarm tmp = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm
                                .fromXML(result.response);
                        nvrInfo.mPersonDetectAlarmCfg = tmp;
                    } else if (result.cmd == 1020) {
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                NetSDK_SysControlString tmpSS = (NetSDK_SysControlString) new NetSDK_SysControlString()
                                        .fromXML(result.response);

                                nvrInfo.mSysCtrlStr = tmpSS;
                                if (tmpSS.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) ||
                                        tmpSS.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD)) {
                                    nvrInfo.pdSupport = true;
                                    if (nvrInfo.pdSupport) {
                                        if (nvrInfo.mPersonDetectAlarmCfg == null) {
                                            mCtrl.P2PGetDevConfig(808, null);
                                        }
                                    }
                                }

                                if (!nvrInfo.pdSupport && !nvrInfo.mdSupport)
                                    nvrInfo.support = false;

                            } catch (Exception e) {
                                e.printStackTrace();
                                try{
                                    nvrInfo.support = false;
                                }catch (Exception e1) {e1.printStackTrace();}
                            }

                        }
                    } else if (result.cmd == 829) {
                        // 829 copies mDeployOrRemoval into the cached person-detect config's day,
                        // night and audio enables, only when pdSupport is set.
                        if (nvrInfo.pdSupport) {
                            nvrInfo.mPersonDetectAlarmCfg.EnableDay = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.EnableNight = mDeployOrRemoval;
                            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable=mDeployOrRemoval;
                        }
                    }  else if (result.cmd == 501) {

                        // 501 is parsed under the lock, then the matching orientation button is
                        // highlighted; any flip value other than "0" counts as flipped.
                        synchronized (GlobalData.ltApiLocker) {
                            NetSDK_Media_Video_Config config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            m_video_config = config;
                        }

                        UpdateVideoFlip((!m_video_config.capture.HFlip.equals("0")), (!m_video_config.capture.VFlip.equals("0")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles every control registered with this listener by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_overlay_close_btn:
                player_overlay_layout.setVisibility(View.GONE);
                break;
            case R.id.fullscreen_minimize:
                // Requesting an orientation triggers onConfigurationChanged, which rebuilds the
                // layout.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left:
                // Back leaves full screen first and finishes the screen only from portrait.
                if (isInFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            case R.id.main_toolbar_iv_right:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //切换全屏幕
                break;
            case R.id.id_portrait_ctrl_btn0: {
                // The storage permission set depends on the SDK: above 33 it asks for the media
                // read permissions, otherwise read/write external storage. Without them it
                // requests the permissions and drops this tap, since the granted callback is
                // empty.
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pRealplayGunBallActivity.this, getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(params);
                String[] permissions = {""};
                if (Build.VERSION.SDK_INT > 33) {//新版本适配
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (!permissionsUtil.hasPermissions(permissions)) {
                    //如果dialog没取消，取消
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View mView = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                            TextView messageTitle = (TextView) mView.findViewById(R.id.tv_remind);
                            TextView messageText = (TextView) mView.findViewById(R.id.tv_content);
                            messageTitle.setText(P2pRealplayGunBallActivity.this.getString(R.string.tip));
                            messageText.setText(P2pRealplayGunBallActivity.this.getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(P2pRealplayGunBallActivity.this.getString(R.string.ok));
                            btnCancel.setText(P2pRealplayGunBallActivity.this.getString(R.string.cancel));
                            final Dialog mDialog = new Dialog(P2pRealplayGunBallActivity.this);
                            mDialog.setContentView(mView);
                            mDialog.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            mDialog.setCancelable(false);
                        }
                    }, mDialogSnap, permissions);
                    //拒绝 返回提示框
                } else {
                    // Picture and thumbnail share the millisecond timestamp as their file name.
                    long saveTimes = System.currentTimeMillis();
                    final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + saveTimes + ".jpg";
                    String thumb_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + saveTimes + ".jpg";
                    if (render_view0 == null || render_view1 == null) return;
                    // Stacks chn0's frame above chn1's; mergeBitmap_TB returns null if either
                    // frame is missing.
                    Bitmap bitmap = mergeBitmap_TB(chn0.player.snapShot(), chn1.player.snapShot(), true);
                    if (bitmap != null) {
                        // 先将截取的图像保存到本地
                        ExtraFunc.SaveBitmapToImage(bitmap, pic_path, thumb_path);
                        // 同时更新媒体库
                        Uri uri = Uri.fromFile(new File(pic_path));
                        // Media scanner broadcast so the gallery picks up the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        // Tapping the notification opens the saved picture in ImageViewerActivity.
                        TipDialogs.NotificationMsg.show(P2pRealplayGunBallActivity.this,
                                R.drawable.logo_color, getString(R.string.app_name),
                                getString(R.string.tip_snap_success))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int index) {
                                        Intent intent = new Intent(P2pRealplayGunBallActivity.this, ImageViewerActivity.class);
                                        intent.putExtra("ARG_IMG_PATH", pic_path);
                                        ActivityUtils.startActivity(intent);
                                    }
                                });
                    } else {
                        Log.w("P2pRealplayGunBall", "snap fail!");
                    }
                }
                break;
            }
            case R.id.id_portrait_ctrl_btn1: {
                // Recording covers both players; chn0.mRecHandle alone decides between stop and
                // start.
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pRealplayGunBallActivity.this, getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(params);
                String[] permissions = {""};
                if (Build.VERSION.SDK_INT > 33) {//新版本适配
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (!permissionsUtil.hasPermissions(permissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View mView = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
                            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                            TextView messageTitle = (TextView) mView.findViewById(R.id.tv_remind);
                            TextView messageText = (TextView) mView.findViewById(R.id.tv_content);
                            messageTitle.setText(P2pRealplayGunBallActivity.this.getString(R.string.tip));
                            messageText.setText(P2pRealplayGunBallActivity.this.getString(R.string.apply_permiss_storage));
                            btnConfirm.setText(P2pRealplayGunBallActivity.this.getString(R.string.ok));
                            btnCancel.setText(P2pRealplayGunBallActivity.this.getString(R.string.cancel));
                            final Dialog mDialog = new Dialog(P2pRealplayGunBallActivity.this);
                            mDialog.setContentView(mView);
                            mDialog.show();
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            mDialog.setCancelable(false);
                        }
                    }, mDialogSnap, permissions);
                    break;
                } else {
                    // Stopping hides both indicators and ends both recordings. It warns when less
                    // than 5000 ms have passed since chn0.mStartRecTime and otherwise shows the
                    // finished notification.
                    if (chn0.mRecHandle) {    // 录像结束
                        RecordIndicator0.Hide();
                        RecordIndicator1.Hide();
                        chn0.player.stopRecordingContent();
                        chn1.player.stopRecordingContent();
                        chn0.mRecHandle = false;
                        if (mRecordTimeCheckThread != null) {
                            mRecordTimeCheckThread.interrupt();
                            mRecordTimeCheckThread = null;
                        }
                        if (System.currentTimeMillis() - chn0.mStartRecTime < 5000) {
                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                        } else {
                            TipDialogs.NotificationMsg.show(P2pRealplayGunBallActivity.this,
                                    R.drawable.logo_color, getString(R.string.app_name),
                                    getString(R.string.tip_record_finished))
                                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                        @Override
                                        public void OnClick(int index) {
                                        }
                                    });
                        }
                    } else {
                        // chn1's file name comes from a second clock read minus one millisecond,
                        // so it normally differs from chn0's.
                        String saveTimes_head = String.valueOf(System.currentTimeMillis());
                        String saveTimes_behind = String.valueOf(System.currentTimeMillis() - 1);
                        //保存缩略图
                        //主设备
                        final String pic_path_head = ExtraFunc.DCIM_VIDEO_THUMB + "/" + saveTimes_head + ".jpg";
                        final String video_path_head = ExtraFunc.DCIM_VIDEO + "/" + saveTimes_head + ".mp4";
                        //子设备
                        final String pic_path_behind = ExtraFunc.DCIM_VIDEO_THUMB + "/" + saveTimes_behind + ".jpg";
                        final String video_path_behind = ExtraFunc.DCIM_VIDEO + "/" + saveTimes_behind + ".mp4";
                        try {
                            // Only a successful start on chn0 sets the recording flag and shows
                            // its indicator. The thumbnail goes to the thumb folder, and the
                            // scanner is told about the video path.
                            if (chn0.player.startRecordingContent(video_path_head) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                chn0.mRecHandle = true;
                                RecordIndicator0.Show();
                                Bitmap bitmap = chn0.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, pic_path_head);
                                    Uri uri = Uri.fromFile(new File(video_path_head));
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w("P2pRealplayGunBall", "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // chn1 shows its indicator on success but has no flag of its own;
                            // stopping is driven by chn0's flag.
                            if (chn1.player.startRecordingContent(video_path_behind) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                RecordIndicator1.Show();
                                Bitmap bitmap = chn1.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, pic_path_behind);
                                    Uri uri = Uri.fromFile(new File(video_path_behind));
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w("P2pRealplayGunBall", "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 更新控制按钮状态
                updateCtrlBtnState();
                break;
            }
            case R.id.id_get_timeout_layout0:
                // Retry after a timeout; _StartPlay stops the channel first, so this also acts as
                // a restart.
                if (chn0 != null) {
                    _StartPlay(chn0);
                    get_timeout_layout0.setVisibility(View.GONE);
                }
                break;
            case R.id.id_get_timeout_layout1:
                if (chn1 != null) {
                    _StartPlay1(chn1);
                    get_timeout_layout1.setVisibility(View.GONE);
                }
                break;
            case R.id.id_portrait_ctrl_btn2:
                // While talking, audio cannot be toggled. Only chn0's player is affected; chn1
                // stays muted from its start call.
                if (isTalkState) {
                    com.blankj.utilcode.util.ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }
                if (chn0.player.isMute()) {//默认自带声音
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    chn0.player.mute(false);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);//静音
                    chn0.player.mute(true);
                }
                break;
            case R.id.id_portrait_ctrl_btn3:
                //高清 标清 切换并存储状态
                if (chn0.mPlayStream == 0) {    // hd -> ld mPlayStream
                    chn0.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, chn0.playUid, false);
                } else {                                // ld -> hd
                    chn0.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, chn0.playUid, true);
                }
                if (chn1.mPlayStream == 0) {
                    chn1.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, chn1.playUid, false);
                } else {
                    chn1.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, chn1.playUid, true);
                }
                int streamVideoQuality;

                // The channel restarts so the start method reads the new preference, then the
                // device is told quality 2 for HD or 1 for SD. Only chn0's callback shows a
                // success toast.
                if (chn0.deviceHelper != null) {
                    streamVideoQuality = chn0.mPlayStream == 0 ? 2 : 1;
                    _StopPlay(chn0);
                    _StartPlay(chn0);
                    chn0.deviceHelper.setStreamVideoQuality(streamVideoQuality, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            try {
                                Log.d("P2pRealplayGunBall", "b: " + b + ", o --> " + o);
                                if (b) {
                                    P2pRealplayGunBallActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(P2pRealplayGunBallActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                if (chn1.deviceHelper != null) {
                    streamVideoQuality = chn1.mPlayStream == 0 ? 2 : 1;
                    _StopPlay1(chn1);
                    _StartPlay1(chn1);
                    chn1.deviceHelper.setStreamVideoQuality(streamVideoQuality, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                        }
                    });
                }
                updateCtrlBtnState();
                break;
            case R.id.id_portrait_ctrl_btn4:
                //云台方向移动
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                } else {
                    if (!openPtz) {
                        center_ptz_area.setVisibility(View.VISIBLE);
                        mBottomNavigationBar.setVisibility(View.GONE);
                        portrait_realplay_ctrl.setVisibility(View.GONE);
                    } else {
                        center_ptz_area.setVisibility(View.GONE);
                        mBottomNavigationBar.setVisibility(View.VISIBLE);
                        portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                    }
                    openPtz = !openPtz;
                }
                break;
            case R.id.ll_flow_remind:
                String app_id = "";
                if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO)
                    app_id = "YOUR_WECHAT_APP_ID_AC18PRO";
                if (4 == P2PDefines.APP_CUSTOM_TYPE_FN)
                    app_id = "YOUR_WECHAT_APP_ID_FN";
                // Third-party cards open the card page with the stored path and type, using the
                // h5mall form when that type was returned.
                if (isThirdCard) {
                    //根据平台类型跳转第三方卡片
                    if (isThirdPlatfromType.equals("h5mall")) {
                        CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO thirdDataDTO = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                        thirdDataDTO.setRedirectPath(xcxPath);
                        thirdDataDTO.setType(isThirdPlatfromType);
                        ThirdPartyCardActivity.startActivity(this, thirdDataDTO, app_id, isThirdPlatfromType);
                    } else {
                        CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO thirdDataDTO = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                        thirdDataDTO.setUserName(xcxUserName);
                        thirdDataDTO.setPath(xcxPath);
                        thirdDataDTO.setType(isThirdPlatfromType);
                        ThirdPartyCardActivity.startActivity(this, thirdDataDTO, app_id, isThirdPlatfromType);
                    }
                } else {
                    // Own cards need an ICCID. When the device is online and the built-in ICCID is
                    // known, it replaces the intent value.
                    if (TextUtils.isEmpty(iccid)) {
                        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                        return;
                    }
                    //判断设备是否在线   而不是手机
                    if (mIsOnline) {
                        if (!TextUtils.isEmpty(builtInIccid)) {
                            iccid = builtInIccid;
                        }
                    }
                    PreferencesStore.LoginConfig loginConfig = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                    String token = loginConfig.getAccessToken;
                    String getOpenId = loginConfig.getOpenId;
                    //适配所有国家 有可能是19位    所有取20位
                    String sixiccid = "";
                    // ICCIDs that match this prefix pattern are cut to 19 characters and all
                    // others to 20; Math.min keeps shorter values whole, so a 15-character ICCID
                    // stays 15.
                    if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                        sixiccid = iccid.substring(0, Math.min(19, iccid.length()));
                    } else {
                        sixiccid = iccid.substring(0, Math.min(20, iccid.length()));
                    }
                    // The traffic page gets the login open id and token plus the device account as
                    // password@username.
                    String deviceId = password_main + "@" + username_main;
                    String urlAddress = "https://mall.example/h5mall/traffic4g/info?openId=" + getOpenId + "&iccid=" + sixiccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + token + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";
                    Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
                    intent.putExtra("ARG_URL", urlAddress);
                    intent.putExtra("ARG_TITLE", "");
                    ActivityUtils.startActivity(intent);
                }
                break;
            case R.id.ll_ptz_defalut:
                //恢复云台默认位置
                chn0.deviceHelper.ptzAdvancedControl(10000, 0, "PtzRestore", new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b) {
                            com.blankj.utilcode.util.ToastUtils.showShort(P2pRealplayGunBallActivity.this.getString(R.string.ptz_af5_ptz_restore_success));
                        } else {
                            com.blankj.utilcode.util.ToastUtils.showShort(P2pRealplayGunBallActivity.this.getString(R.string.ptz_af5_ptz_restore_fail));
                        }
                    }
                });
                break;
            case R.id.iv_ptz_close:
                // Closes the portrait PTZ panel and brings back the bottom bar and control row.
                center_ptz_area.setVisibility(View.GONE);
                mBottomNavigationBar.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                openPtz = false;
                break;
            case R.id.iv_zoom_in://放大
                try {
                    // Same zoom step as the touch listener but without a stop command.
                    mHandle.postDelayed(mRun1, 0);
                    chn0.deviceHelper.ptzControl(8, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_zoom_out://缩小
                try {
                    mHandle.postDelayed(mRun1, 0);
                    chn0.deviceHelper.ptzControl(9, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_portrait_ctrl_btn15://告警列表
                // The alarm list gets the main uid, chn0's title and credentials, and the gun-ball
                // flag.
                Intent intent = new Intent(this, AlarmListActivity.class);
                intent.putExtra("ARG_GID", mMainDeviceUid);
                intent.putExtra("ARG_TITLE", chn0.playTitle);
                intent.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                intent.putExtra("ARG_USERNAME", chn0.username);
                intent.putExtra("ARG_PWD", chn0.password);
                intent.putExtra("ARG_GUN_BALL", true);  //说明是枪球联动
                intent.putExtra("ARG_IS_BUY_CLOUD", false);
                intent.putExtra("ARG_IS_SHARED_BY_OTHER", false);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.id_portrait_ctrl_btn14://吓跑
                // Confirming sends system-control 1112 with NetSDK_ScareOff(1,1,1) XML and shows
                // the finished dialog right away, without waiting for a reply.
                if (mScare) {
                    TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this,
                            getString(R.string.tip),
                            getString(R.string.send_drive_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //发送吓跑指令
                                    mCtrl.P2PSystemControl(1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                                    TipDialogs.showNormalInfoDialog(P2pRealplayGunBallActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                }
                            }, getString(R.string.cancel));
                } else {
                    // Shown whenever mScare is false, either because the device lacks support or
                    // because a channel had no uid.
                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.id_portrait_ctrl_btn10://远程配置
                //跳转设置界面
                Intent intentSetting = new Intent(this, DeviceSettingsActivity.class);
                intentSetting.putExtra("ARG_LAN_OR_P2P", 0);
                intentSetting.putExtra("ARG_PLAY_TITLE", mMainDevice.titleName);
                intentSetting.putExtra("ARG_SERIAL_ID", mMainDeviceUid);
                intentSetting.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                intentSetting.putExtra("ARG_PLAY_USERNAME", chn0.username);
                intentSetting.putExtra("ARG_PLAY_PASSWORD", chn0.password);
                intentSetting.putExtra("ARG_PLAY_CHANNEL", chn0.play_ch);
                intentSetting.putExtra("ARG_CHANNEL_NUM", mNVRTotalChannelNum);
                intentSetting.putExtra("ARG_IS_SUPPORT_PTZ", mMainDevice.isPtzSupport);
                intentSetting.putExtra("ARG_PLAY_USERNAME_MAIN", username_main);
                intentSetting.putExtra("ARG_PLAY_PASSWORD_MAIN", password_main);
                intentSetting.putExtra("ARG_IS_NVR", false);
                intentSetting.putExtra("ARG_ABILITY_CAPS", mMainDevice.gunBallCaps);
                ActivityUtils.startActivity(intentSetting);
                break;
            case R.id.id_portrait_ctrl_btn12:
                //跳转PlayBack！
                if (mMainDevice.isNVR) {
                    int subDeviceIndex = mPlayNVRChannelStart + mDispChSel;
                    DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(subDeviceIndex);
                    DeviceManager.Device.SubDevice subDeviceGunBall = mMainDevice.subDevicesList.get(subDeviceIndex + 1);
                    if (chn_sync) {
                        Intent intentPlayback = new Intent(this, VideoPlayBackActivity.class);
                        intentPlayback.putExtra("ARG_PLAY_TITLE", mMainDevice.titleName);
                        intentPlayback.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                        intentPlayback.putExtra("ARG_SERIAL_ID", subDevice.uid);//NVR下子设备的uid
                        intentPlayback.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                        intentPlayback.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                        intentPlayback.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                        intentPlayback.putExtra("ARG_PLAY_CHANNEL", subDeviceIndex);
                        intentPlayback.putExtra("ARG_D_FOUR_ZERO", false);
                        intentPlayback.putExtra("ARG_SERIAL_ID_GUN", subDeviceGunBall.uid);
                        intentPlayback.putExtra("ARG_TIME_ZONE", subDevice.timeZone);
                        intentPlayback.putExtra("ARG_GUN_BALL", mMainDevice.isGunBall);
                        ActivityUtils.startActivity(intentPlayback);
                    } else {
                        Intent intentPlayback = new Intent(this, VideoPlayBackActivity.class);
                        intentPlayback.putExtra("ARG_PLAY_TITLE", mMainDevice.titleName);
                        intentPlayback.putExtra("ARG_SERIAL_ID", subDevice.uid);//NVR下子设备的uid
                        intentPlayback.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                        intentPlayback.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                        intentPlayback.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                        intentPlayback.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                        intentPlayback.putExtra("ARG_PLAY_CHANNEL", subDeviceIndex);
                        intentPlayback.putExtra("ARG_D_FOUR_ZERO", false);
                        intentPlayback.putExtra("ARG_TIME_ZONE", subDevice.timeZone);
                        ActivityUtils.startActivity(intentPlayback);
                    }
                } else {
                    Intent intentPlayback = new Intent(this, VideoPlayBackActivity.class);
                    intentPlayback.putExtra("ARG_PLAY_TITLE", chn0.playTitle);
                    intentPlayback.putExtra("ARG_SERIAL_ID", chn0.playUid);
                    intentPlayback.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                    intentPlayback.putExtra("ARG_PLAY_USERNAME", chn0.username);
                    intentPlayback.putExtra("ARG_PLAY_PASSWORD", chn0.password);
                    intentPlayback.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                    ActivityUtils.startActivity(intentPlayback);
                }
                break;
            case R.id.iv_close_ptz_full:
                // Only acts in full screen, toggling the same panels as btn4.
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                }
                break;
            case R.id.id_portrait_ctrl_btn6:
                //视屏显示方式
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    UpdatePlayScaleMode(0);
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_center);
                } else {
                    UpdatePlayScaleMode(1);
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_fill);//填充切换视频
                }
                break;
            default:
                break;
        }
    }

    /**
     * Volume keys change media volume directly and are consumed. Back in full screen returns to
     * portrait unless the bars are sliding, and is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(P2pRealplayGunBallActivity.this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(P2pRealplayGunBallActivity.this, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rebuilds the layout for the new orientation. In landscape the narrower window, measured at
     * this moment, becomes the draggable inset; in portrait there is none. Any talk is stopped and
     * the wave animation hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
            canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
        }

        //取消其他操作
        liveIntercom.stop();
        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 切换大小窗口
    private void switchPlayer(boolean isFullScreen) {
        // Rebuilds the full-screen layout with one channel large: true makes play_win full size
        // with play_win2 as the quarter-screen inset, false does the reverse. The toolbar, control
        // bar, zoom, PTZ and talk panels are re-added in the same places either way.
        rootView.removeAllViews();
        DisplayMetrics s = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(s);
        int width = s.widthPixels;
        int height = s.heightPixels;
        // Pixels to dp, rounded: 2400 px at density 3 gives 800 dp.
        int dpWidth = (int) (width / getResources().getDisplayMetrics().density + 0.5f);//转换成DP
        int dpHeight = (int) (height / getResources().getDisplayMetrics().density + 0.5f);//转换成DP
        // full
        if (isFullScreen) {
            //云台定位点显示隐藏
            iv_ptz_location.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams mParam1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams param1 = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            // The large window is the screen width in dp plus 48, converted back to pixels.
            param1.width = dip2px(dpWidth + 48);
            param1.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(param1);
            rootView.addView(play_win, mParam1);

            ConstraintLayout.LayoutParams mParam2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mParam2.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, mParam2);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            // 底部控制条布局属性
            ConstraintLayout.LayoutParams dmParam = new ConstraintLayout.LayoutParams((int) (width / 2), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dmParam.bottomToBottom = R.id.root_view;
            dmParam.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, dmParam);

            // The inset is a quarter of the screen in each direction. With no earlier drag it sits
            // 500 px from the left and dpWidth - 60 from the top; otherwise it uses the dragged
            // margins.
            ConstraintLayout.LayoutParams mParam4 = new ConstraintLayout.LayoutParams(width / 4, height / 4);
            mParam4.leftToLeft = R.id.root_view;
            mParam4.topToTop = R.id.root_view;
            if (dragViewLeftMargin == 0 && dragViewTopMargin == 0) {
                mParam4.leftMargin = 500;
                mParam4.topMargin = dpWidth - 60;
            } else {
                mParam4.topMargin = dragViewTopMargin;
                mParam4.leftMargin = dragViewLeftMargin;
            }
            rootView.addView(play_win2, mParam4);

            // 放大缩小Button属性
            ConstraintLayout.LayoutParams zoomParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomParam.topToTop = R.id.root_view;
            zoomParam.rightToRight = R.id.root_view;
            // Zoom buttons are placed dpHeight from the top and 116 dp from the right.
            zoomParam.setMargins(0, dpHeight, DensityUtils.dp2px(this, 116), 0);
            rootView.addView(rl_full_zoom, zoomParam);

            // 云台控制按钮属性
            ConstraintLayout.LayoutParams ptzParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ptzParam.leftToLeft = R.id.root_view;
            ptzParam.topToTop = R.id.root_view;
            ptzParam.setMargins(115, dpHeight - 48, DensityUtils.dp2px(this, 56), 100);
            rootView.addView(ptz_layout_fullscreen, ptzParam);

            ConstraintLayout.LayoutParams talkParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            talkParam.rightToRight = R.id.root_view;
            talkParam.topToTop = R.id.root_view;
            talkParam.bottomToBottom = R.id.root_view;
            talkParam.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, talkParam);

        } else {
            ConstraintLayout.LayoutParams mParam1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams param2 = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
            param2.width = dip2px(dpWidth + 48);
            param2.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            play_win2.setLayoutParams(param2);
            rootView.addView(play_win2, mParam1);

            ConstraintLayout.LayoutParams mParam2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mParam2.topToTop = R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, mParam2);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));

            // 底部控制条布局属性
            ConstraintLayout.LayoutParams dmParam = new ConstraintLayout.LayoutParams((int) (width / 2), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dmParam.bottomToBottom = R.id.root_view;
            dmParam.rightToRight = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, dmParam);

            ConstraintLayout.LayoutParams mParam4 = new ConstraintLayout.LayoutParams(width / 4, height / 4);
            mParam4.leftToLeft = R.id.root_view;
            mParam4.topToTop = R.id.root_view;
            if (dragViewLeftMargin == 0 && dragViewTopMargin == 0) {
                mParam4.leftMargin = 500;
                mParam4.topMargin = dpWidth - 60;
            } else {
                mParam4.topMargin = dragViewTopMargin;
                mParam4.leftMargin = dragViewLeftMargin;
            }
            rootView.addView(play_win, mParam4);

            // 放大缩小Button属性
            ConstraintLayout.LayoutParams zoomParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            zoomParam.topToTop = R.id.root_view;
            zoomParam.rightToRight = R.id.root_view;
            zoomParam.setMargins(0, dpHeight, DensityUtils.dp2px(this, 116), 0);
            rootView.addView(rl_full_zoom, zoomParam);

            // 云台控制按钮属性
            ConstraintLayout.LayoutParams ptzParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            ptzParam.leftToLeft = R.id.root_view;
            ptzParam.topToTop = R.id.root_view;
            ptzParam.setMargins(115, dpHeight - 48, DensityUtils.dp2px(this, 56), 100);
            rootView.addView(ptz_layout_fullscreen, ptzParam);

            ConstraintLayout.LayoutParams talkParam = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            talkParam.rightToRight = R.id.root_view;
            talkParam.topToTop = R.id.root_view;
            talkParam.bottomToBottom = R.id.root_view;
            talkParam.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
            rootView.addView(llLayoutFullTalk, talkParam);
        }

        // After layout, whichever window came out narrower becomes the draggable inset.
        play_win.post(new Runnable() {
            @Override
            public void run() {
                canDragGunBallPlayerView = play_win.getWidth() < play_win2.getWidth() ? play_win : play_win2;
            }
        });
    }

    /**
     * Clears rootView and re-adds views for the mode. Landscape puts play_win full size, play_win2
     * as a bordered quarter inset, hides the system bars and auto-hides the toolbars after two
     * seconds. Portrait stacks the toolbar and both 16:9 windows, adding the controls below only
     * with chn_sync. One-shot layout listeners start play on the first layout.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        this.isInFullScreen = isInFullScreen;
        rootView.removeAllViews();
        // The bars count as shown only in full screen.
        isFullScreenCtrlShow = true && isInFullScreen;
        // Slid-out bars return to their normal place; the talk, zoom and PTZ panels start hidden
        // in either mode.
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, View.VISIBLE);
        ToggleViewOutBound.resetView(llLayoutFullTalk, View.GONE);
        ToggleViewOutBound.resetView(rl_full_zoom, View.GONE);
        ToggleViewOutBound.resetView(ptz_layout_fullscreen, View.GONE);
        if(!isInFullScreen){
            portrait_ctrl_btn5.setVisibility(View.GONE);
        }else{
            portrait_ctrl_btn5.setVisibility(View.VISIBLE);
        }

        // The listener removes itself on its first callback; while firstTimePlay is still true it
        // binds both textures and starts both channels. The play_win2 listener does the same for
        // chn1 if it fires first, and whichever runs first clears the flag.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        chn0.player.setTextureView(render_view0);
                        _StartPlay(chn0);
                        chn1.player.setTextureView(render_view1);
                        _StartPlay1(chn1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        play_win2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                play_win2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (firstTimePlay) {
                    firstTimePlay = false;
                    try {
                        chn1.player.setTextureView(render_view1);
                        _StartPlay(chn1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        if(isInFullScreen) {

            // Entering full screen hides the 3D marker and closes the portrait PTZ panel.
            show3dPtz(false);
            openPtz=false;

            iv_ptz_location.setVisibility(View.GONE);
            DisplayMetrics displayMetrics1  =   new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics( displayMetrics1 );
            int w = displayMetrics1.widthPixels;
            int h = displayMetrics1.heightPixels;
            final int width = (int) (w / getResources().getDisplayMetrics().density + 0.5f);
            final int height = (int) (h / getResources().getDisplayMetrics().density + 0.5f);

            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // Layout under the status bar plus the full-screen window flag; portrait restores
            // mUserVisibility and clears the flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams large_play_lp = new ConstraintLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ConstraintLayout.LayoutParams lp31 = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            lp31.width = dip2px(width+48);
            lp31.height = ViewGroup.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(lp31);
            rootView.addView(play_win,large_play_lp);
            //主播窗口在下层，下一个视图在上层
            ConstraintLayout.LayoutParams toolbar_full_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbar_full_lp.topToTop=R.id.root_view;
            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar,toolbar_full_lp);

            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.background_black_trans_round));
            ConstraintLayout.LayoutParams ctrl_lp=new ConstraintLayout.LayoutParams(w/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            ctrl_lp.bottomToBottom =R.id.root_view;
            ctrl_lp.rightToRight=R.id.root_view;
            rootView.addView(portrait_realplay_ctrl,ctrl_lp);
            //主播动作窗口
            ConstraintLayout.LayoutParams second_play_lp = new ConstraintLayout.LayoutParams(w/4, h/4);
            second_play_lp.leftToLeft=R.id.root_view;
            second_play_lp.topToTop=R.id.root_view;
            // Default inset placement: 500 px from the left and width-in-dp minus 60 from the top.
            // This path does not reuse a previous drag, unlike switchPlayer.
            second_play_lp.leftMargin=700-200;
            second_play_lp.topMargin =width-60;
            rootView.addView(play_win2,second_play_lp);

            // Blue background with smallPlayerWidth padding draws a border around the inset.
            player_channel_win1.setBackgroundColor(getResources().getColor(R.color.blue_0));
            player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
            ConstraintLayout.LayoutParams toolbar_zoom_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            toolbar_zoom_lp.topToTop=R.id.root_view;
            toolbar_zoom_lp.rightToRight=R.id.root_view;
            toolbar_zoom_lp.setMargins(0, height,DensityUtils.dp2px(this, 116),0);
            rootView.addView(rl_full_zoom,toolbar_zoom_lp);

            ConstraintLayout.LayoutParams ptz_full_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ptz_full_lp.leftToLeft=R.id.root_view;
            ptz_full_lp.topToTop=R.id.root_view;
            ptz_full_lp.setMargins(115, height-48,DensityUtils.dp2px(this, 56),100);
            rootView.addView(ptz_layout_fullscreen,ptz_full_lp);

            ConstraintLayout.LayoutParams ll_zoom_full_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_zoom_full_lp.rightToRight=R.id.root_view;
            ll_zoom_full_lp.topToTop=R.id.root_view;
            ll_zoom_full_lp.bottomToBottom=R.id.root_view;
            ll_zoom_full_lp.setMargins(0,0,DensityUtils.dp2px(this, 16),0);
            rootView.addView(llLayoutFullTalk,ll_zoom_full_lp);

            // Hide the full-screen toolbars after two seconds if they are still shown
            Handler handler = new Handler();
            // Checked again when it runs, so a return to portrait or a manual hide within the two
            // seconds leaves the bars alone.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (P2pRealplayGunBallActivity.this.isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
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
                        isFullScreenCtrlShow = false;
                    }
                }
            };
            handler.postDelayed(runnable, 2000);

        }
        else{
            // Returning to portrait shows the 3D marker for five seconds and closes the
            // full-screen PTZ state.
            show3dPtz(true);
            isFullPtz=false;
            if(mBottomNavigationBar.getVisibility()==View.GONE){
                mBottomNavigationBar.setVisibility(View.VISIBLE);
            }
            iv_ptz_location.setVisibility(View.VISIBLE);
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams toolbar_normal_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toolbar_normal_lp.topToTop=R.id.root_view;
            rootView.addView(toolbar_normal,toolbar_normal_lp);

            ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // Height follows width at 16:9: a 1080 px wide screen gives about 607 px.
            lp1.dimensionRatio = "h,16:9";
            lp1.topToBottom=R.id.id_toolbar_normal;

            WindowManager windowManager1 = (WindowManager)getSystemService(WINDOW_SERVICE);
            DisplayMetrics displayMetrics1  =   new DisplayMetrics();
            windowManager1.getDefaultDisplay().getMetrics( displayMetrics1 );
            int w = displayMetrics1.widthPixels;

            ConstraintLayout.LayoutParams lp31 = (ConstraintLayout.LayoutParams) play_win.getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            // Pixel width converted to dp and back, so it matches the screen width up to rounding.
            lp31.width = dip2px((int) (w / density + 0.5f));
            lp31.height = ViewGroup.LayoutParams.MATCH_PARENT;
            play_win.setLayoutParams(lp31);

            rootView.addView(play_win,lp1);

            ConstraintLayout.LayoutParams second_play_lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            second_play_lp.dimensionRatio = "h,16:9";

            ConstraintLayout.LayoutParams lp11 = (ConstraintLayout.LayoutParams) play_win2.getLayoutParams();
            float density1 = getResources().getDisplayMetrics().density;
            lp11.width = dip2px((int) (w / density1 + 0.5f));
            lp11.height = ViewGroup.LayoutParams.MATCH_PARENT;
            play_win2.setLayoutParams(lp11);

            // play_win2 sits directly under play_win in portrait.
            second_play_lp.topToBottom=R.id.id_play_win;
            rootView.addView(play_win2,second_play_lp);

            ConstraintLayout.LayoutParams lp =new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topToBottom=R.id.id_toolbar_normal;

            // Portrait has no inset, so both frames lose their border.
            player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
            player_channel_win0.setPadding(0, 0, 0, 0);
            player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
            player_channel_win1.setPadding(0,0,0,0);

            if(chn_sync){
                ConstraintLayout.LayoutParams ptz_lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ptz_lp.topToBottom=R.id.id_play_win2;
                rootView.addView(portrait_realplay_ctrl,ptz_lp);
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

                ConstraintLayout.LayoutParams ll_flow_lp=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_flow_lp.topToBottom=R.id.id_portrait_realplay_ctrl;
                ll_flow_lp.topMargin=3;
                ll_flow_lp.leftMargin=3;
                ll_flow_lp.rightMargin=3;
                ll_flow_lp.bottomMargin=3;
                ll_flow_remind.setBackgroundResource(R.drawable.card_bg_round_flow);
                rootView.addView(ll_flow_remind,ll_flow_lp);

                ConstraintLayout.LayoutParams lp6= new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp6.topToBottom=R.id.id_portrait_realplay_ctrl;
                // Panels below the control row stretch to the bottom of rootView.
                lp6.bottomToBottom=rootView.getId();
                rootView.addView(center_ptz_area,lp6);

                ConstraintLayout.LayoutParams lp7= new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp7.topToBottom=R.id.id_play_win2;
                lp7.bottomToBottom=rootView.getId();
                rootView.addView(check_ptz,lp7);

                ConstraintLayout.LayoutParams lp71= new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                lp71.topToBottom=R.id.id_portrait_realplay_ctrl;
                lp71.bottomToBottom=rootView.getId();
                rootView.addView(rlSpeech,lp71);

                ConstraintLayout.LayoutParams lp8=new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp8.bottomToBottom =R.id.root_view;
                rootView.addView(mBottomNavigationBar,lp8);

            }

            // The PTZ and speech panels always start hidden after returning to portrait, and the
            // control row visible.
            if(center_ptz_area.getVisibility()==View.VISIBLE){
                center_ptz_area.setVisibility(View.GONE);
            }

            if(rlSpeech.getVisibility()==View.VISIBLE){
                rlSpeech.setVisibility(View.GONE);
            }

            if(portrait_realplay_ctrl.getVisibility()==View.GONE){
                portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            }

        }
        updateCtrlBtnState();
        rootView.invalidate();
    }

    /**
     * Recomputes enabled states, icons and colours of the control buttons from chn0's state and
     * the main device's share permissions. Both orientation branches set the same colours; full
     * screen also colours the back and minimize glyphs.
     */
    void updateCtrlBtnState() {

        if (isInFullScreen) {

            int main_color_enable = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(main_color_enable);
            fullscreen_minimize.setTextColor(main_color_enable);

            int color_press_bg = Color.parseColor("#33efefef");
            int color_text_normal = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn1.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn2.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn3.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn4.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn5.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn6.setColors(color_press_bg, color_text_normal);
        } else {
            int color_press_bg = Color.parseColor("#33efefef");
            int color_text_normal = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn1.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn2.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn3.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn4.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn5.setColors(color_press_bg, color_text_normal);
            portrait_ctrl_btn6.setColors(color_press_bg, color_text_normal);
        }

        // Snapshot and record need chn0 playing and a storage directory; otherwise both are
        // disabled and the record icon reset.
        if (!chn0.isLivePlay || GlobalData.storage_dir0 == null) {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        } else {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);
            if (chn0.mRecHandle) {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            }
        }

        // 声音
        if (!chn0.player.isMute()) {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        }

        // 高低清
        if (chn0.mPlayStream == 0) {
            // Stream 0 shows the HD badge and any other value the low badge, with Chinese art when
            // GetPlang() == 1.
            if (ExtraFunc.GetPlang() == 1)
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
            else
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_en);
        } else {
            if (ExtraFunc.GetPlang() == 1)
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
            else
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_en);
        }

        // Reflects chn0.mIsTalkOpen, which reset() clears.
        if (chn0.mIsTalkOpen) {
            portrait_ctrl_talk.setSelected(true);
        } else {
            portrait_ctrl_talk.setSelected(false);
        }

        int color_press_bg_pressed = Color.parseColor("#33efefef");
        int color_text_pressed = Color.parseColor("#c7c7c7");
        int color_text_pressed_disable = Color.parseColor("#727272");

        // The permission checks below need the device record. A shared device loses each feature
        // whose permission flag is false.
        if (mMainDevice == null) return;
        //云台控制
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport) {
            portrait_ctrl_btn4.setEnabled(false);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz_disable);
            portrait_ctrl_btn4.setColors(color_press_bg_pressed, color_text_pressed_disable);
        } else {
            portrait_ctrl_btn4.setEnabled(true);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz);
        }
        //录像回放
        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) {
            portrait_ctrl_btn12.setEnabled(false);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback_disable);
            portrait_ctrl_btn12.setColors(color_press_bg_pressed, Color.BLACK);
        } else {
            portrait_ctrl_btn12.setEnabled(true);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback);
            portrait_ctrl_btn12.setColors(color_press_bg_pressed, Color.BLACK);
        }
        //设备设置
        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            portrait_ctrl_btn10.setEnabled(false);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings_disable);
            portrait_ctrl_btn10.setColors(color_press_bg_pressed, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(false);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away_disable);
            portrait_ctrl_btn14.setColors(color_press_bg_pressed, Color.BLACK);
        } else {
            portrait_ctrl_btn10.setEnabled(true);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings);
            portrait_ctrl_btn10.setColors(color_press_bg_pressed, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(true);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away);
            portrait_ctrl_btn14.setColors(color_press_bg_pressed, Color.BLACK);
        }
        //语音对讲
        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);

        }

    }

    /**
     * Resets all four buttons and highlights one: both flips → rotate, horizontal only → h-flip,
     * vertical only → v-flip, neither → normal.
     */
    private void UpdateVideoFlip(boolean hFlip, boolean vFlip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);
        if (hFlip && vFlip) {
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        } else if (hFlip && !vFlip) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        } else if (!hFlip && vFlip) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
        }
    }

    /**
     * Stops chn1: ends any recording with a warning under five seconds, stops the player, cancels
     * the wait task without a playing signal, then resets transient fields. Errors are swallowed
     * so it is always safe to call before a start.
     */
    void _StopPlay1(final PlayChannel chn) {
        try {

            if (chn.mRecHandle) {
                Log.e("P2pRealplayGunBall", "chn.mRecHandle");
                RecordIndicator1.Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;

                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                long ts = System.currentTimeMillis() - chn.mStartRecTime;
                //不到5秒提示录像时长过短
                if (ts < 5 * 1000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }

            }
            if (chn.player != null) {
                chn.player.stop();
            }

            if (chn.mWaitStreamTask1 != null) {
                // Must come before cancel(true): onCancelled checks this flag, and without it a
                // stop would post a playing state.
                chn.mWaitStreamTask1.SetCancelSignalNotSend();
                chn.mWaitStreamTask1.cancel(true);
            }
            chn.mWaitStreamTask1 = null;
            // reset() leaves uid, stream, isLivePlay and the recording flag as they are.
            chn.reset();
        } catch (Exception e) {
        }
        try {
            // The shared timer is cancelled by either stop method.
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {
        }
        Log.i("P2pRealplayGunBall", "Stop finish of " + chn1.play_ch);
    }

    /**
     * chn0 counterpart of _StopPlay1, using RecordIndicator0 and mWaitStreamTask.
     */
    void _StopPlay(final PlayChannel chn) {
        try {

            if (chn.mRecHandle) {
                Log.e("P2pRealplayGunBall", "chn.mRecHandle");
                RecordIndicator0.Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;

                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                long ts = System.currentTimeMillis() - chn.mStartRecTime;
                //不到5秒提示录像时长过短
                if (ts < 5 * 1000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }

            }
            if (chn.player != null) {
                chn.player.stop();
            }
            if (chn.mWaitStreamTask != null) {
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            chn.reset();
        } catch (Exception e) {
        }
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {
        }
        Log.i("P2pRealplayGunBall", "Stop finish of " + chn0.play_ch);
    }

    /**
     * Always stops first, so it also serves as restart. It skips play with a message when the uid
     * is empty (also turning off scare) or the device is offline. Otherwise it plays the major
     * stream when the stored preference is true and the minor stream otherwise, including null,
     * starts muted and launches a 16-second WaitStreamTask.
     */
    void _StartPlay(final PlayChannel chn) {

        _StopPlay(chn);

        if (mMainDevice == null) return;

        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        if (!this.mIsOnline) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.offline);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        try {

            // Hides this channel's timeout layout before starting.
            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean isHd = PreferencesStore.getVideoStream(this, chn.playUid);
            LVStreamType scream;
            if (isHd != null && isHd) {
                scream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                scream = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }

            // reset() before setLiveDataSource clears the previous session so the same player
            // object can start again.
            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, scream, 1000);
            chn.player.start();
            // Players start muted; only chn0's mute button unmutes.
            chn.player.mute(true);
            chn.mWaitStreamTask = new WaitStreamTask(chn);
            // 16 is the wait length handed to doInBackground; the thread pool executor lets both
            // channels' tasks run at the same time.
            chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("P2pRealplayGunBall", "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        updateCtrlBtnState();
    }

    /**
     * chn1 counterpart of _StartPlay, storing the task in mWaitStreamTask1 so the 65601 events
     * follow.
     */
    void _StartPlay1(final PlayChannel chn) {

        _StopPlay1(chn);

        if (mMainDevice == null) return;

        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        if (!this.mIsOnline) {
            Log.d("P2pRealplayGunBall", "Uid empty, not play.");
            mShowStreamInfo[chn.myIndex].setText(R.string.offline);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        try {

            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean isHd = PreferencesStore.getVideoStream(this, chn.playUid);
            LVStreamType scream;
            if (isHd != null && isHd) {
                scream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                scream = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }

            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, scream, 1000);
            chn.player.start();
            chn.player.mute(true);
            chn.mWaitStreamTask1 = new WaitStreamTask1(chn);
            chn.mWaitStreamTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("P2pRealplayGunBall", "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        updateCtrlBtnState();
    }

    /**
     * Reaches the library's private mTabContainer field by reflection to set a 48 dp tab height,
     * icon size and text size. It depends on that field name and on the item view ids looked up
     * below.
     */
    private void setBottomNavigationItem(BottomNavigationBar bar, int height, int icon_size, int title_size) {
        Field[] fields = bar.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            if (f.getName().equals("mTabContainer")) {
                try {
                    LinearLayout tabContainer = (LinearLayout) f.get(bar);
                    FrameLayout.LayoutParams barContainer = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    barContainer.height = dip2px(48);
                    tabContainer.setLayoutParams(barContainer);
                    tabContainer.setPadding(0, 0, 0, 0);

                    for (int j = 0; j < tabContainer.getChildCount(); j++) {
                        View tabView = tabContainer.getChildAt(j);
                        //Item 布局参数
                        FrameLayout.LayoutParams tabParam = new FrameLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout container = (FrameLayout) tabView.findViewById(R.id.fixed_bottom_navigation_container);
                        container.setLayoutParams(tabParam);
                        container.setPadding(dip2px(12f), dip2px(0), dip2px(12f), dip2px(0));

                        //Text 布局参数
                        TextView textView = (TextView) tabView.findViewById(R.id.fixed_bottom_navigation_title);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
                        textView.setIncludeFontPadding(false);
                        // Bottom text padding is 20 - title_size - height/2 in dp: title 12 with
                        // height 8 gives 4 dp.
                        textView.setPadding(0, 0, 0, dip2px(20 - title_size - height / 2));

                        //Icon 布局参数
                        ImageView icon = (ImageView) tabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                                dip2px(icon_size), dip2px(icon_size));
                        // Icons are lifted by half of height in pixels so the title fits below
                        // them.
                        iconParams.setMargins(0, 0, 0, height / 2);
                        iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        icon.setLayoutParams(iconParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Rounds to the nearest pixel: 48 dp at density 2.75 is 132.0, plus 0.5 gives 132.5, truncated
     * to 132.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 上下合并bitmap
     *
     * @param first   第一张
     * @param second  第二张
     * @param fromTop true取两张中较大的宽度，false取较小的宽度
     */
    public static Bitmap mergeBitmap_TB(Bitmap first, Bitmap second, boolean fromTop) {
        // A missing or recycled input gives null, which the snapshot button treats as a failed
        // snap.
        if (first == null || first.isRecycled() || second == null || second.isRecycled()) {
            return null;
        }
        Bitmap res = null;
        int width, height;

        // fromTop true takes the wider width and false the narrower one.
        width = fromTop ? first.getWidth() > second.getWidth() ? first.getWidth() : second.getWidth() :
                first.getWidth() < second.getWidth() ? first.getWidth() : second.getWidth();

        // 自适应宽度
        if (first.getWidth() != width) {
            // Only one bitmap is rescaled, keeping its aspect ratio: a 640×360 first against a
            // 1280 target becomes 1280×720. With the wider width chosen, one of the two always
            // already matches.
            first = Bitmap.createScaledBitmap(first, width,
                    (int) (((float) first.getHeight() / (float) first.getWidth()) * width), false);
        } else if (second.getWidth() != width) {
            second = Bitmap.createScaledBitmap(second, width,
                    (int) (((float) second.getHeight() / (float) second.getWidth()) * width), false);
        }
        height = first.getHeight() + second.getHeight();
        // The canvas is tall enough for both: 720 + 720 gives 1440 rows.
        res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 产生一个同样大小的画布
        Canvas canvas = new Canvas(res);

        Rect blank = new Rect(0, 0, first.getWidth(), first.getHeight());
        Rect blank1 = new Rect(0, 0, second.getWidth(), second.getHeight());
        Rect blank2 = new Rect(0, first.getHeight(), width, height);
        // first is drawn at the top unscaled; second goes into the band below, spanning the full
        // width.
        canvas.drawBitmap(first, blank, blank, null);
        canvas.drawBitmap(second, blank1, blank2, null);
        return res;
    }

    /**
     * In full screen, every touch is tracked to drag the inset before normal dispatch. The event
     * is always passed on, so the inset's own tap handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isInFullScreen)
            return super.dispatchTouchEvent(ev);

        int[] vs = new int[2];
        canDragGunBallPlayerView.getLocationInWindow(vs);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                moveX = 0;
                moveY = 0;

                // Hit test against the inset's window position using raw coordinates; the two
                // agree while the window fills the screen.
                if (downX > vs[0] && downX < vs[0] + canDragGunBallPlayerView.getWidth()
                        && downY > vs[1] && downY < vs[1] + canDragGunBallPlayerView.getHeight()) {
                    isPressSmallPlayer = true;
                } else {
                    isPressSmallPlayer = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                // Delta since the last move; downX and downY advance after each step.
                moveX = (int) (currentX - downX);
                moveY = (int) (currentY - downY);
                //判断小窗口有没有被拖动
                if (isPressSmallPlayer) {
                    updateSmallPlayerPosition(moveX, moveY);
                    downX = currentX;
                    downY = currentY;
                }

                break;
            case MotionEvent.ACTION_UP:
                isPressSmallPlayer = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds the delta to the inset's margins and stores them, so switchPlayer restores the
     * position. For example, margins 500/300 and a move of (+12, -5) give 512/295.
     */
    private void updateSmallPlayerPosition(int moveX, int moveY) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) canDragGunBallPlayerView.getLayoutParams();
        dragViewTopMargin = (params.topMargin += moveY);
        dragViewLeftMargin = (params.leftMargin += moveX);
        canDragGunBallPlayerView.setLayoutParams(params);
    }

    /**
     * 流量运营请求
     */
    private void requestTraffic(String deviceId,String userPass) {
        // Records when the traffic request was made.
        mCurrentLoadTime = (new Date()).getTime();
        // onSuccess branches on isThird. Mini-app and h5mall third-party cards store their path
        // and type for ll_flow_remind and stop there; other third-party types hide the banner. Own
        // cards either run first activation for the provider value checked below, or apply the
        // plan banner and viewing limits.
        CwUserClient.getInstance().requestTrafficInfo(deviceId, userPass, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse resp) {
                CwUserClient.OwnerTrafficInfoResponse trafficResp = (CwUserClient.OwnerTrafficInfoResponse) resp;
                JsonObject dataObj = trafficResp.data;
                String str = new Gson().toJson(dataObj);
                // JSONPath reads isThird from the data re-serialized to a string; if it is absent,
                // nothing else happens.
                Object object = JSONPath.eval(str, "$.isThird");
                if (object != null) {
                    //第三方卡，根据第三方平台类型处理
                    if (!"false".equalsIgnoreCase(object.toString())) {
                        Object type = JSONPath.eval(str, "$.thirdData.type");
                        if (type != null) {
                            String typeStr = type.toString();
                            //第三方小程序
                            if (typeStr.equals("wxMiniApp")) {
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardBean.DataDTO bean = new Gson().fromJson(str, CwUserClient.ThirdPartyCardBean.DataDTO.class);
                                xcxPath = bean.getThirdData().getPath();//小程序路径
                                xcxUserName = bean.getThirdData().getUserName();
                                isThirdCard = bean.getIsThird();//第三方卡
                                isThirdPlatfromType = bean.getThirdData().getType();
                                mainIccid = bean.getMainIccid();
                                thirdIccid = bean.getIccid();
                                provider = bean.getProvider();
                            } else if (typeStr.equals("h5mall")) {
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardH5MallBean.DataDTO h5Bean = new Gson().fromJson(str, CwUserClient.ThirdPartyCardH5MallBean.DataDTO.class);
                                xcxPath = h5Bean.getThirdData().getRedirectPath();//小程序路径
                                isThirdCard = h5Bean.getIsThird();//第三方卡
                                isThirdPlatfromType = h5Bean.getThirdData().getType();
                                mainIccid = h5Bean.getMainIccid();
                                thirdIccid = h5Bean.getIccid();
                                provider = h5Bean.getProvider();
                            } else {
                                ll_flow_remind.setVisibility(View.INVISIBLE);
                            }
                        }
                        return;
                    } else {
                        CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData data = new Gson().fromJson(str, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                        mainIccid = data.getMainIccid();
                        isThirdCard = data.isThird();
                        // For the provider value tested here with a main ICCID, the banner tap is
                        // disabled and the card activated. Success caches the card as third-party
                        // and reads the first body entry.
                        if (data.getProvider().equals("aiot99") && !TextUtils.isEmpty(mainIccid)) {
                                ll_flow_remind.setEnabled(false);
                                CwUserClient.getInstance().thirdPartyFirstActive(mainIccid, new CwUserClient.ThirdPartyCardListener() {
                                    @Override
                                    public void onSuccess(boolean finish, int code, String response, String errorMsg) {
                                        if (finish && code == 0 && errorMsg.equals("successed")) {
                                            PreferencesStore.saveThirdPartyCard(P2PApplication.getInstance(), mainIccid, true);
                                            CwUserClient.OwnerThirdCardInfoRsp objBean = new Gson().fromJson(response, CwUserClient.OwnerThirdCardInfoRsp.class);
                                            CwUserClient.OwnerThirdCardInfoRsp.BodyDTO bodyDTO = objBean.getBody().get(0);
                                            bodyDTO.getPackageEndTime();//结束时间
                                            double traffic = bodyDTO.getPackageTraffic().intValue();
                                            //status=5-没有可用套餐
                                            if (mMainDevice.netWorkType == 2) {
                                                if (bodyDTO.getStatus() == 5) {
                                                    _StopPlay(chn0);
                                                    _StopPlay1(chn1);
                                                    TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, getResources().getString(R.string.combo_inactivated), getResources().getString(R.string.no_available_combo), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            if (TextUtils.isEmpty(bodyDTO.getIccid())) {
                                                                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                                                                return;
                                                            }
                                                            PreferencesStore.LoginConfig config = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                                                            String token = config.getAccessToken;
                                                            String openId = config.getOpenId;
                                                            String matchIccid;
                                                            if (RegexUtils.isMatch("^(8986)(03|11).*$", bodyDTO.getIccid()))
                                                                matchIccid = bodyDTO.getIccid().substring(0, 19);
                                                            else {
                                                                matchIccid = bodyDTO.getIccid().substring(0, 20);
                                                            }
                                                            String encryptUA = password_main + "@" + username_main;
                                                            String url = String.format("https://shop.example/h5mall/traffic4g/info?openId=%s&iccid=%s&Authorization=%s&AnjToken=%s&deviceId=%s&clientId=%s",
                                                                    openId,
                                                                    matchIccid,
                                                                    "YOUR_CLIENT_ID",
                                                                    token,
                                                                    encryptUA,
                                                                    "YOUR_CLIENT_ID");
                                                            Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
                                                            intent.putExtra("ARG_URL", url);
                                                            intent.putExtra("ARG_TITLE", "");
                                                            ActivityUtils.startActivity(intent);
                                                            finish();
                                                        }
                                                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            finish();
                                                        }
                                                    }).setCanCancel(false);
                                                }
                                            }
                                            // Negative package traffic schedules limitRun after
                                            // onlineMonitoringTime seconds, which posts a chn0
                                            // timeout if the device is still on netWorkType 2. For
                                            // example, 300 becomes a 300000 ms delay.
                                            if (traffic < 0) {
                                                int onlineMonitoringTime = data.getOnlineMonitoringTime();
                                                limitRun = () -> {
                                                    if (mMainDevice.netWorkType == 2) {
                                                        EventMsg msg = new EventMsg(4100, new P2pIPCRealplayActivity.VideoState(0, -1));
                                                        EventBus.getDefault().post(msg);
                                                    }
                                                };
                                                mLimitHandler.postDelayed(limitRun, (long) (onlineMonitoringTime * 1000));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(boolean finish, int code, String errorMsg, String moreMsg) {
                                        if (finish) {
                                            if (code == -1) {
                                                //服务器查询失败，默认不是第三方卡
                                                PreferencesStore.saveThirdPartyCard(P2PApplication.getInstance(), mainIccid, false);
                                            }
                                        }
                                    }
                                });
                        } else {
                            // A netWorkType 2 device whose clientKinds lacks Android stops both
                            // channels and offers the traffic page; both buttons finish the
                            // screen.
                            String clientKinds = data.getClientKinds();
                            if (mMainDevice.netWorkType == 2 && !clientKinds.contains("Android")) {
                                _StopPlay(chn0);
                                _StopPlay1(chn1);
                                TipDialogs.showQuestionDialog(P2pRealplayGunBallActivity.this, data.getStatus(), getResources().getString(R.string.no_available_combo), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (TextUtils.isEmpty(data.getIccid())) {
                                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                                            return;
                                        }
                                        PreferencesStore.LoginConfig config = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
                                        String token = config.getAccessToken;
                                        String openId = config.getOpenId;
                                        String matchIccid;
                                        if (RegexUtils.isMatch("^(8986)(03|11).*$", data.getIccid()))
                                            matchIccid = data.getIccid().substring(0, 19);
                                        else {
                                            matchIccid = data.getIccid().substring(0, 20);
                                        }
                                        String encryptUA = password_main + "@" + username_main;
                                        String url = String.format("https://shop.example/h5mall/traffic4g/info?openId=%s&iccid=%s&Authorization=%s&AnjToken=%s&deviceId=%s&clientId=%s",
                                                openId,
                                                matchIccid,
                                                "YOUR_CLIENT_ID",
                                                token,
                                                encryptUA,
                                                "YOUR_CLIENT_ID");
                                        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
                                        intent.putExtra("ARG_URL", url);
                                        intent.putExtra("ARG_TITLE", "");
                                        ActivityUtils.startActivity(intent);
                                        finish();
                                    }
                                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                            // Code 200 fills the plan banner on the UI thread.
                            if (trafficResp.code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //获取剩余流量
                                            String surplusFlow = data.getSurplusFlow();
                                            //可能会出现负值
                                            float totalFlowNumber = Float.parseFloat(data.getTotalFlow());
                                            data.getUnusedPackage();
                                            String expiryDate = data.getExpiryDate();
                                            // Integer part of the remaining-flow text, with empty
                                            // treated as 0: "123.45" gives 123.
                                            int flowRemaining = Integer.valueOf((TextUtils.isEmpty(surplusFlow)? "0" : surplusFlow).split("\\.")[0]);
                                            //是否快到期 0-不提示
                                            int almostExpired = data.getAlmostExpired();
                                            //到期时间是否可见 0-不可见 1-可见 2-今天到期 99-已经到期
                                            int expiryDateVisible = data.getExpiryDateVisible();
                                            int surplusVisible = data.getSurplusVisible();
                                            Log.d("P2pRealplayGunBall", "run:是否快过期=" + almostExpired
                                                    + ";过期时间=" + expiryDateVisible
                                                    + ";剩余流量=" + surplusVisible
                                                    + ";剩下的流量总值=" + flowRemaining
                                                    + ";到期的实际时间=" + expiryDate
                                            );
                                            // almostExpired 0 hides the banner and disables its
                                            // tap. Otherwise surplusVisible and expiryDateVisible
                                            // each choose how flow and expiry show, and values 2
                                            // and 99 use red text.
                                            if (almostExpired == 0) {
                                                llDueAndFlow.setVisibility(View.INVISIBLE);
                                                ll_flow_remind.setEnabled(false);
                                            } else {
                                                //流量相关显隐
                                            if (surplusVisible == 0) {
                                                ll_flow.setVisibility(View.GONE);
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("立即充值");
                                            } else if (surplusVisible == 1) {
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_flow.setVisibility(View.VISIBLE);
                                                tv_flow_remaining.setText(flowRemaining + "M");
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("续费充值");
                                            } else if (surplusVisible == 2) {
                                                //剩余流量不足，字体变红
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_flow.setVisibility(View.VISIBLE);
                                                tv_flow_remaining.setText(flowRemaining + "M");
                                                tv_flow_remaining.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("续费充值");
                                            }
                                                //过期时间相关显隐
                                            if (expiryDateVisible == 0) {
                                                ll_due_to.setVisibility(View.GONE);
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("立即充值");
                                            } else if (expiryDateVisible == 1) {
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_due_to.setVisibility(View.VISIBLE);
                                                tv_due_to.setText(expiryDate);
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                tvTopUp.setText("续费充值");
                                            } else if (expiryDateVisible == 2) {
                                                //今天到期，字体变红
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_due_to.setVisibility(View.VISIBLE);
                                                tv_due_to.setText(expiryDate);
                                                tv_due_to.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setText(getResources().getString(R.string.combo_will_expire));
                                                tv_flow_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                tvTopUp.setText("续费充值");
                                            } else if (expiryDateVisible == 99) {
                                                llDueAndFlow.setVisibility(View.VISIBLE);
                                                ll_flow_remind.setEnabled(true);
                                                ll_due_to.setVisibility(View.VISIBLE);
                                                tv_due_to.setText(expiryDate);
                                                tv_due_to.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setVisibility(View.VISIBLE);
                                                tv_flow_will_expire.setText(getResources().getString(R.string.ipc_flow_expired));
                                                tv_flow_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                tvTopUp.setText("续费充值");
                                            }
                                            }
                                            // A negative total flow applies the same delayed chn0
                                            // timeout as the third-party branch.
                                            if (totalFlowNumber < 0) {
                                                int onlineMonitoringTime = data.getOnlineMonitoringTime();
                                                limitRun = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (mMainDevice.netWorkType == 2) {
                                                            EventMsg msg = new EventMsg(4100, new VideoState(0, -1));
                                                            EventBus.getDefault().post(msg);
                                                        }
                                                    }
                                                };
                                                mLimitHandler.postDelayed(limitRun, (long) (onlineMonitoringTime * 1000));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (trafficResp.code == 100105001) {
                                //隐藏流量提醒
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_flow_remind.setVisibility(View.INVISIBLE);
                                    }
                                });
                                // For this response code the banner hides and a playing state (1)
                                // for chn0 is posted at once.
                                limitRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        EventMsg msg = new EventMsg(4100, new VideoState(0, 1));
                                        EventBus.getDefault().post(msg);
                                    }
                                };
                                mLimitHandler.postDelayed(limitRun, (long) (0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Log.d("P2pRealplayGunBall", "onResponse:errorMsg" + errorMsg);
                ll_flow_remind.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Showing in portrait places the marker at the last drag point, or at 468/231 before any drag,
     * shows it and hides it again after five seconds; a pending hide is cancelled first. Hiding
     * cancels the timer and hides at once.
     */
    private void show3dPtz(boolean show) {
        if (show) {
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            if (!isInFullScreen) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_ptz_location.getLayoutParams(); //取控件当前的布局参数
                if(left==0&&top==0){
                    linearParams.leftMargin=468;
                    linearParams.topMargin=231;
                }else{
                    linearParams.leftMargin=left;
                    linearParams.topMargin=top;
                }
                iv_ptz_location.setLayoutParams(linearParams);
                Log.d(TAG, "show3dPtz:"+"left = "+left+";top="+top);
                id_ptz_location.setVisibility(View.VISIBLE);
            }

            mPtzLocationHandler.postDelayed(() -> {
                if (!isInFullScreen) {
                    id_ptz_location.setVisibility(View.GONE);
                }
            }, 5000);
        } else {
            mPtzLocationHandler.removeCallbacksAndMessages(null);
            id_ptz_location.setVisibility(View.GONE);
        }
    }

    /**
     * Shows channel 0's placeholder and fills it with the cached thumbnail when the file exists.
     */
    private void showPlayerBg() {
        ivPlayerBackgroud1.setVisibility(View.VISIBLE);
        File picFile = VideoThumbCache.getThumbFile(chn0.playUid);
        if (picFile != null && picFile.exists())
            ivPlayerBackgroud1.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud1, picFile));
    }

    /**
     * Channel 1 version of showPlayerBg.
     */
    private void showPlayerBg1() {
        ivPlayerBackgroud2.setVisibility(View.VISIBLE);
        File picFile = VideoThumbCache.getThumbFile(chn1.playUid);
        if (picFile != null && picFile.exists())
            ivPlayerBackgroud2.setImageDrawable(VideoThumbCache.getBitmapByViewSize(ivPlayerBackgroud2, picFile));
    }

    /**
     * Capability and detection config for the device, filled from Event replies.
     */
    class NvrInfo {
        int channel = 0;
        boolean support = true; //Nvr是否有该通道ipc的信息
        boolean isChecked = false; //用于规定通道是否选定。
        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false; //false没有能力级，true有该能力集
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

    /**
     * disp_ch and state come from the connect id and the player state. For the speed event, state
     * holds bytes per second instead.
     *
     * disp_ch is 0 from WaitStreamTask and 1 from WaitStreamTask1 or the player error callback.
     *
     * Event payload pairing a display channel index with a numeric state, posted with event 4100.
     */
    static class VideoState
    {
        /**
         * Event tells channels apart by message type (4100 or 65601), not by this field.
         */
        public int disp_ch; //通道索引
        //-1：结束，
        // 0,开始，
        // 1，没收到取消，
        // 2，没收到超时
        public int state; //状态

        protected VideoState(int connect_id, int state) {
            this.disp_ch = connect_id;
            this.state = state;
        }
    }

    /**
     * Wait timer for one chn0 start. onPreExecute posts buffering (0), the midpoint posts retry
     * (2), finishing posts timeout (-1), and cancellation posts playing (1) unless the signal was
     * turned off.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        /**
         * Cleared by the stop methods so that their cancel does not post a playing state.
         */
        boolean mCancelSignalSend = true;
        PlayChannel mPlayChannel;

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        public WaitStreamTask(PlayChannel channel) {
            mPlayChannel = channel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int timeOut = params[0];
            // With 16: it sleeps 8 s and posts state 2; the loop leaves count at -1, so the second
            // wait is 16 - (-1) = 17 s, about 25 s in total before the timeout.
            int count = timeOut / 2;
            try {
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
                EventMsg msg = new EventMsg(4100,
                        new VideoState(0, 2));
                EventBus.getDefault().post(msg);
                count = timeOut - count;
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {

            // Reached only when the wait ran to the end without cancellation.
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            EventMsg msg = new EventMsg(4100,
                    new VideoState(0, -1));
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            // Readiness cancels with the signal armed, which posts playing; the stop methods
            // disarm it first.
            if (mCancelSignalSend) {
                EventMsg msg = new EventMsg(4100,
                        new VideoState(0, 1));
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background wait, so the buffering view shows at
            // once.
            EventMsg msg = new EventMsg(4100,
                    new VideoState(0, 0));
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Same timing as WaitStreamTask but posts 65601 with channel index 1 for chn1.
     */
    private static class WaitStreamTask1 extends AsyncTask<Integer, String, String> {
        boolean mCancelSignalSend = true;
        PlayChannel mPlayChannel;

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        public WaitStreamTask1(PlayChannel playChannel) {
            mPlayChannel = playChannel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int timeOut = params[0];
            int count = timeOut / 2;
            try {
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
                EventMsg msg = new EventMsg(65601,
                        new VideoState(1, 2));
                EventBus.getDefault().post(msg);
                count = timeOut - count;
                while (count-- > 0) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            EventMsg msg = new EventMsg(65601,
                    new VideoState(1, -1));
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend) {
                EventMsg msg = new EventMsg(65601,
                        new VideoState(1, 1));
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        protected void onPreExecute() {
            EventMsg msg = new EventMsg(65601,
                    new VideoState(1, 0));
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Player and tap listener for chn1 and render_view1. Readiness also centres and shows the 3D
     * marker, which sits over channel 1.
     */
    class MyPlayerStateListener1 implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        LVLivePlayer mPlayer;
        PlayChannel mChn;

        public MyPlayerStateListener1(LVLivePlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            switch (lvPlayerState) {
                case STATE_READY:

                    // Centres the marker on play_win2: a 640×360 window with a 60×60 marker gives
                    // left 290, top 150.
                    left =(int) (play_win2.getMeasuredWidth()/2f-(iv_ptz_location.getMeasuredWidth()/2f));
                    top =(int) (play_win2.getMeasuredHeight()/2f-(iv_ptz_location.getMeasuredHeight()/2f));

                    show3dPtz(true);
                    try{
                        // Cancels with the signal armed, so Event receives state 1 for chn1.
                        if (mChn != null) {
                            mChn.mWaitStreamTask1.cancel(true);
                        }
                    }catch (Exception e){
                    }
                    break;

                case STATE_ENDED:

                    break;

                case STATE_IDLE:

                    break;

                case STATE_BUFFERING:

                    break;
                // Any state not listed hides the marker.
                default:
                    show3dPtz(false);
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] uuid, int s, long l) {
        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {
        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {
            return false;
        }

        /**
         * In full screen, a tap on the inset swaps it with the large view through switchPlayer and
         * moves the border; a tap on the large view slides the bars in or out over 400 ms. In
         * portrait only the marker shows.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView zoomableTextureView, MotionEvent e) {
            show3dPtz(true);
            if (zoomableTextureView == render_view0) {
                if (isInFullScreen) {
                    // The wider render view is the large one; tapping it only toggles the bars.
                    if (render_view0.getWidth() > render_view1.getWidth()) {
                        isSwitchOp = false;
                    } else {
                        switchPlayer(true);
                        isSwitchOp = true;
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win0.setPadding(0, 0, 0, 0);
                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.blue_0));
                        player_channel_win1.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
                    }
                }
            } else if (zoomableTextureView == render_view1) {
                if (isInFullScreen) {
                    if (render_view1.getWidth() > render_view0.getWidth()) {
                        isSwitchOp = false;
                    } else {
                        switchPlayer(false);
                        isSwitchOp = true;
                        player_channel_win0.setBackgroundColor(getResources().getColor(R.color.blue_0));
                        player_channel_win0.setPadding(smallPlayerWidth, smallPlayerWidth, smallPlayerWidth, smallPlayerWidth);
                        player_channel_win1.setBackgroundColor(getResources().getColor(R.color.transparent));
                        player_channel_win1.setPadding(0, 0, 0, 0);
                    }
                }
            }

            // Toggles the bars only when this tap did not swap the windows.
            if (isInFullScreen && !isSwitchOp) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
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
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
            return false;
        }

        @Override
        public void onLongPress(ZoomableTextureView zoomableTextureView, MotionEvent motionEvent) {

        }

        @Override
        public void onScaleChanged(ZoomableTextureView zoomableTextureView, float v) {

        }

        /**
         * Replaces chn1's cached thumbnail with a snapshot of the first frame. The old file is
         * deleted only after the new one is written, then the new path is saved and 66563 posted.
         */
        @Override
        public void onRenderedFirstFrame(int i) {
            //首帧渲染出来后截取一张缩略图保存到本地
            if (chn1 != null && !TextUtils.isEmpty(chn1.playUid)) {
                if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {//创建缓存目录
                    String oldThumbPath = VideoThumbCache.getPicPathByIotId(chn1.playUid);
                    LogUtils.dTag(VideoThumbCache.TAG,"screenshotPath:" + oldThumbPath);
                    String tempPath1 = DCIM_Util.getNowLiveScreenShotPicFilePath(chn1.playUid);
                    LVPlayerCode mLVPlayerCode1 = chn1.player.snapShotToFile(tempPath1);
                    LogUtils.dTag(VideoThumbCache.TAG,"缩略图获取状态：" + mLVPlayerCode1.toString());
                    if (mLVPlayerCode1 == LVPlayerCode.LV_PLAYER_SUCCESS) {//获取成功则替换旧缩略图
                        if (!TextUtils.isEmpty(oldThumbPath) && FileUtils.isFileExists(oldThumbPath)) {
                            FileUtils.delete(oldThumbPath);
                        }

                        VideoThumbCache.saveThumb(chn1.playUid, tempPath1);
                    }
                }
                EventMsg msg1 = new EventMsg(66563, "");
                EventBus.getDefault().post(msg1);
            }

        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.e(TAG, "1 play onError = " + lvPlayerError.getMessage());
            Log.e(TAG, "code:" + lvPlayerError.getCode() + " subCode:" + lvPlayerError.getSubCode() + " play onError = " + lvPlayerError.getMessage());

            EventMsg msg = new EventMsg(65601,
                    new VideoState(1, 2));
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Player and tap listener for chn0 and render_view0; readiness cancels chn0's wait task.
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
                    String screenshotPath = VideoThumbCache.getPicPathByIotId(chn0.playUid);
                    LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);
                    String picName = DCIM_Util.getNowLiveScreenShotPicFilePath(chn0.playUid);

                    LVPlayerCode lv_code = chn0.player.snapShotToFile(picName);
                    Log.d("loadPic", "缩略图获取状态：" + lv_code.toString());

                    if (lv_code == LVPlayerCode.LV_PLAYER_SUCCESS) {
                        if (!TextUtils.isEmpty(screenshotPath) && FileUtils.isFileExists(screenshotPath)){
                            FileUtils.delete(screenshotPath);
                        }
                        VideoThumbCache.saveThumb(chn0.playUid, picName);
                    }

                }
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

            VideoState status = new VideoState(0, 2);
            EventMsg msg = new EventMsg(4100, status);
            EventBus.getDefault().post(msg);

        }

        @Override
        public boolean onDoubleTap(ZoomableTextureView textureView, MotionEvent motionEvent) {
            return false;
        }

        /**
         * Same swap-or-toggle tap logic as the chn1 listener.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView textureView, MotionEvent motionEvent) {
            show3dPtz(true);
            if (textureView == render_view0) {//点击render_view0
                if (isInFullScreen) {
                    if (render_view0.getWidth() > render_view1.getWidth()) {
                        isSwitchOp = false;
                    } else {

                        switchPlayer(true);
                        isSwitchOp = true;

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

            if (isInFullScreen && !isSwitchOp) {
                if (isFullScreenCtrlShow) {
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
            // Ready cancels the wait task with the signal armed, giving Event state 1.
            switch (lvPlayerState) {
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
     * Per-channel state. player and deviceHelper are set in onCreate, and the wait tasks by the
     * start methods.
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
         * 0 is the main (HD) stream and 1 the sub stream; updateCtrlBtnState shows chn0's value as
         * the badge.
         */
        public int mPlayStream = 1;
        /**
         * Set true on the first playing event and not cleared by reset(); it decides whether a
         * timeout shows the timeout text.
         */
        public boolean isLivePlay = false;
        public boolean isAudioPlay = false;
        /**
         * Consecutive zero-speed readings; three in a row arm six speed displays.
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

        PlayChannel() {

            reset();
        }

        /**
         * Clears talk, speech, zoom and pan fields only; uid, stream, isLivePlay and the recording
         * flag stay.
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
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;
            FirstClickTime = 0;
            isAudioPlay = false;
        }

        /**
         * The helper is built for the main uid, not playUid; playUid only decides whether it is
         * built.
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

    /**
     * Per-channel capability and detection record with the same fields as NvrInfo.
     */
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

    /**
     * Holds the views of one item row together with its IpcItemInfo.
     */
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
