/*
 * Plays live video over P2P from one camera or from up to four channels of a recorder, in one
 * window or a 2x2 grid, with snapshot, recording, stream switching, PTZ, two-way talk and alarm
 * arming around it. onCreate builds one PlayChannel per window, each with its own LVLivePlayer,
 * and the first layout pass of switchScreenOrientation attaches the render views and calls
 * _StartPlay. Each start launches a WaitStreamTask whose state messages arrive in Event on the
 * main thread, together with device replies. mDispChSel, mPlayNVRChannelStart and mPlayChNum are
 * shared by many methods, and every channel change resets nvrInfo and schedules a delayed device
 * query.
 */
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
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;
import androidx.core.content.ContextCompat;
import butterknife.ButterKnife;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import ipc.android.sdk.com.NetSDK_ScareOff;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player screen with four video windows, each with its own render view, buffering tip, timeout
 * layout, speed and stream-info text and record indicator. It handles its own clicks through
 * View.OnClickListener.
 *
 * Live view for a single-channel device or for four channels of an NVR, with split views,
 * orientation and scaling panels, and half-screen and full-screen talk.
 *
 * Live view screen for a P2P channel, with two-way talk and a phone-call mode for each device.
 *
 * Live view of NVR channels over P2P. Playback starts and stops with onStart and onStop, and
 * device replies and player states arrive as EventBus messages on the main thread.
 *
 * 实时预览 p2p 功能页面
 *
 * Live view for up to CHN_NUM windows in a 2x2 grid. play_win_line1 holds windows 0 and 1, and
 * play_win_line2 holds 2 and 3. mChannels is indexed by window and must hold at least CHN_NUM
 * entries.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "P2pRealplayActivity";
    /**
     * Intent extra keys. onCreate reads the extras through identical string literals, not through
     * these constants, so a constant and its literal must stay equal. ARG_DEVICE_LIST is not read
     * by onCreate.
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
     *
     * Fixed number of render slots; every per-slot array and the player loop below use indices 0
     * to 3.
     *
     * Number of render windows; the window loops only compare views up to this count.
     */
    private static int CHN_NUM = 4; //播放窗口数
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
    /**
     * Window containers 0 to 3. onCreate copies them into render_layout. ChangeSelectWin marks the
     * selected one with a coloured 2 dp padding border, and ChangeSplitViews hides or shows them.
     */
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
    // 全屏时控制栏
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    // 全屏时顶部栏
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    /**
     * Per-window retry panels. onCreate tags each one with its window index 0 to 3, and onClick
     * reads the tag back to restart that window. _StartPlay hides the panel on a real start and
     * shows it with a reason text when it refuses to play.
     */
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
    /**
     * Per-window loading panels. The 4100 event shows one on state 0 and hides it on state 1 or
     * -1.
     */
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
    //播放窗口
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
    /**
     * Alarm arm/disarm button. Its icon, label and enabled flag are rewritten from many places. A
     * channel switch disables it with a loading icon until a reply arrives, updateUI draws it
     * armed or disarmed, and _StartPlay disables it for a window without a uid.
     */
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
    /**
     * Half-screen talk toggle. Its background shows the cached call mode for the selected uid, and
     * updateCtrlBtnState enables it according to the share permissions.
     */
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    // 通道状态
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl; //全屏时可隐藏的控制栏
    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    /**
     * Render surfaces. Each one gets mSlideTouchListener for channel swipes and a
     * MyPlayerStateListener for taps and zoom. Its player is attached to it in the first layout
     * pass of switchScreenOrientation.
     */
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
    /**
     * switchScreenOrientation removes every child of this ConstraintLayout and re-adds the bound
     * views with new constraints. Between those two steps the views live on only as fields, and
     * their ids serve as constraint anchors.
     */
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    /**
     * Not bound. It is set each time the NVR list dialog is inflated, and getAllNvr adds one row
     * per sub-device into it.
     */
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
    String mMainDeviceUid = "";
    boolean mIsAcceptData = true; //数据接收
    //主路Device
    DeviceManager.Device mMainDevice; // 主设备
    /**
     * Device record of the selected window after a swipe or a list pick; it is set next to
     * mSwitchCtrl.
     */
    DeviceManager.Device mSwitchDevice;
    /**
     * Device record for the start channel's sub-device uid, looked up once in onCreate.
     */
    private DeviceManager.Device mChannelDevice;
    /**
     * Each control object starts null; mFourSwitchCtrl and mSelectCtrl get the field default of
     * null.
     *
     * 设备端ipc控制接口
     */
    LanSettingCtrl mCtrl = null; //远程控制接口类
    LanSettingCtrl mSwitchCtrl = null;
    LanSettingCtrl mFourSwitchCtrl;
    LanSettingCtrl mSelectCtrl;
    // 当前第一个播放的通道号, 从0开始, 例如两路同时播放,应该从0播放,也可以从4、8开始.
    //当前播放通道起始索引  用于动态布局
    /**
     * Channel number played in the first pane, starting at 0. Pane i plays channel
     * mPlayNVRChannelStart + i.
     *
     * Offset added to mDispChSel to get the device's channel number.
     *
     * Absolute channel shown in window 0; window i shows mPlayNVRChannelStart + i.
     */
    int mPlayNVRChannelStart = 0; //启始通道
    // 当前的播放的通道数
    // 有几路同时播放, 例如四分屏就是4,1分屏则是1,3分屏则是3
    int mPlayChNum = DEFAULT_SPLIT_NUM; //播放的通道数量
    // NVR支持的通道数
    //当前nvr的总通道数
    int mNVRTotalChannelNum  = 0; //设备下的子设备总数量
    // flag. NVR设备还是IPC
    //是否为NVR标志
    boolean mIsNVR = false; //是否为NVR
    /**
     * Storage permission helper used by the snapshot and record buttons.
     */
    PermissionsUtil permissionsUtil = null;
    /**
     * Clock thread created on each onStart. stopAll interrupts it, which makes its sleep throw and
     * ends its loop.
     */
    Thread mUpdateTimeThread = null;
    /**
     * Interrupted and cleared whenever recording stops, either from the record button or from
     * _StopPlay.
     */
    Thread mRecordTimeCheckThread = null;
    long mStartPlayTime = 0; //开始播放的时间
    /**
     * SimpleDateFormat instances are not thread-safe, so each should be used from one thread only.
     *
     * SimpleDateFormat is not thread-safe. This class also holds worker threads, so each of these
     * formatters must be used by one thread at a time.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置日期格式
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
    // 实时视频画面显示区域
    //-------------------------------------------------------------------------
    ZoomableTextureView render_views[] = new ZoomableTextureView[CHN_NUM]; //播放窗口
    FrameLayout frameLayouts[] = new FrameLayout[CHN_NUM];
    /**
     * Per-window view arrays, all indexed by PlayChannel.myIndex (0 to 3) and filled from the
     * bound fields in onCreate. Event handlers receive a window index and use it on these arrays
     * directly.
     */
    RelativeLayout render_layout[] = new RelativeLayout[CHN_NUM];
    LinearLayout buffering_tips[] = new LinearLayout[CHN_NUM]; //正在缓冲
    ImageView iv_backgrouds[] = new ImageView[CHN_NUM]; //连接状态背景图
    LinearLayout gettimeout_layouts[] = new LinearLayout[CHN_NUM];
    //展示码流信息
    TextView mShowStreamInfo[] = new TextView[CHN_NUM];
    LinearLayout mShowSpeedLayouts[] = new LinearLayout[CHN_NUM];
    TextView mShowSpeedTvList[] = new TextView[CHN_NUM];
    //录制中显示红点
    RecordIndicator mRecIndicators[] = new RecordIndicator[CHN_NUM]; //录制指示灯
    private boolean isOpen;
    /**
     * Read from ARG_GUN_BALL. When true, _StartPlay skips the shared-channel permission check.
     */
    private boolean mGunBall;
    /**
     * Set together with mScareOffSupport from the 1020 reply. _StartPlay clears it for a window
     * without a uid.
     */
    private boolean mScare;
    /**
     * Cleared at the end of SwitchPlayNextScreen.
     */
    private boolean isRepeatClick;
    private int mSelectNum;
    /**
     * Parsed reply to command 1020. updateUI, dePloy, reMoval and the settings button read its
     * SystemConfigString, so they depend on that reply having arrived; before it arrives the field
     * is null.
     */
    private NetSDK_SysControlString nvrCaps;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    private PreferencesStore.IpcVideoPlayConfig ipcVideoPlayConfig;
    /**
     * Same 800 ms that the NVR list button compares against, written there as a literal.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 800L;
    /**
     * Filled in onCreate with CHN_NUM entries in window order, so mChannels.get(i) drives
     * render_views[i] and every other per-window array at index i.
     */
    List<PlayChannel> mChannels = new ArrayList<PlayChannel>();
    /**
     * 默认的分割数
     *
     * CHN_NUM fixes the size of every per-window array below, so window indexes run from 0 to 3.
     *
     * Split count passed to ChangeSplitViews at startup, so one channel is shown first.
     */
    static int DEFAULT_SPLIT_NUM = 1;
    /**
     * Title from ARG_PLAY_TITLE. ChangeTitle appends channel numbers to it.
     */
    String mTitle = ""; // 标题
    /* check sd card */
    boolean mIsInBackground = true; //后台
    /**
     * Set on the first state-1 event.
     */
    boolean mIsSDCardChecked = false;
    /**
     * _StopPlay cancels and clears this timer on every channel stop.
     */
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;
    //视频全屏
    boolean isInFullScreen = false; //当前是否是全屏状态
    /**
     * System UI flags, captured in onCreate and again when entering full screen, and restored when
     * returning to portrait.
     */
    int mUserVisibility;
    /**
     * Set by the 1020 reply when the capability string contains FUNCTION_TWOLENS_STICH. It
     * switches the display-mode button to its width-changing behaviour and selects fit scaling.
     */
    private boolean isD40;
    // 当前选中要操作的分屏号
    //当前显示通道
    /**
     * Field default is 0 until set.
     *
     * Index into mChannels for the channel on screen. Every talk and mute method assumes it is in
     * range.
     *
     * Index into mChannels of the selected pane. PTZ commands, the title and the settings control
     * all follow it.
     *
     * Index into mChannels and mRecIndicators for the channel on screen.
     */
    int mDispChSel = 0; //当前窗口
    /**
     * Login phone number from preferences. It is the key for the decoding preference read in
     * onCreate.
     */
    private String account; // 登录手机号用于区分是否硬解
    /**
     * NVR设备的登陆账号和密码，普通ipc没有
     */
    private String username_main;
    private String password_main;
    /**
     * Uid of the sub-device at the start channel. The first LanSettingCtrl and mChannelDevice are
     * built from it.
     */
    private String uid;
    private String chn_nvr_status;
    // 状态标记
    private boolean isDevOffline;
    /**
     * isNoDev and isDevOffline are set by getAllNvr when a row has status 0 or 2.
     */
    private boolean isNoDev;
    /**
     * Looked up with the same serial extra as mMainDevice. onCreate finishes when allNvrDevice is
     * null.
     */
    private DeviceManager.Device nvrDevice;
    private DeviceManager.Device allNvrDevice;
    private String allNvrUid;
    private boolean isLeft;
    private String getStatusUid;
    /**
     * Uid passed to the most recent _StartPlay call. It names the PTZ preset thumbnails and is the
     * PanelDevice id for the 808 read and the 829 alarm writes. In the four-window layout it
     * therefore belongs to the last window started, which is not necessarily the selected one.
     */
    private String nvrIotId = "";
    /**
     * Start channel computed by SwitchPlayNextScreen; mSwitchRun passes it to the control.
     */
    int startChn;
    /**
     * Sub-device entry for the start channel.
     */
    DeviceManager.Device.SubDevice subDevice1;
    private boolean isDisplayTalk;
    /**
     * Display-mode toggle for devices without isD40. True selects fit and false selects fill.
     */
    private boolean isIpcVideoPlayConfig = false;
    /**
     * Field default of 0 until the first click is recorded.
     *
     * Time of the last NVR list open, used for the 800 ms guard.
     */
    private long lastClickTime = 0;
    /**
     * Gate for the microphone. While it is false, the voice-change callback in initLiveTalk
     * overwrites each captured PCM frame with zeros. Push-to-talk sets it only between press and
     * release, and phone mode sets it for the whole session. resetTalkPhoneState and the close
     * paths clear it.
     */
    private boolean isTalkBtnDown = false;
    /**
     * One intercom shared by all windows, and each start targets the selected window's playUid. It
     * is created in showSetView and released in onDestroy.
     */
    private LVLiveIntercom liveIntercom;
    /**
     * Holds 0 or 1. It goes to 1 when the half-screen talk panel opens and back to 0 when a talk
     * UI closes. showOnCallState receives level == 1 and sets image levels from it.
     */
    private int liveTalkPhoneImgLevel = 0;
    private PlayChannel mTalkChn;
    /**
     * NVR channel list dialog, recreated on each open. The row click handler dismisses it first.
     */
    private Dialog mDialog;
    /**
     * Icon font loaded from assets. The toolbar and talk buttons draw their glyph strings with it.
     */
    Typeface mIconfont;
    /**
     * Video configuration from the 501 reply, null until mRunFullScreen gets an answer. The
     * orientation buttons edit its capture flip fields and send it back, and their handler catches
     * the exception raised while it is still null.
     */
    NetSDK_Media_Video_Config m_video_config;
    /**
     * Idle background and text colours for ImgButton. color_text_pressed marks the active choice
     * in the orientation and scale panels.
     */
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
    /**
     * 是否对讲
     *
     * While true, the mute button refuses to toggle.
     */
    private boolean isTalkState = false;
    /**
     * 全屏对讲是否打开
     */
    private boolean isFullTalk;
    /**
     * Seven microphone level drawables, loaded in onCreate.
     */
    private Drawable[] talkUiProgressImgs = new Drawable[7];
    /**
     * Receives intercom callbacks. It updates the talk prompts, the wave animation and the hold
     * button, and on failure closes the half-screen talk panel.
     */
    ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
        // Runs when the intercom session is ready and enables the hold button. In phone mode
        // isTalkBtnDown is already true, so the prompt switches to speaking and the wave animation
        // starts at once. In push-to-talk mode the prompt asks the user to hold the button.
        @Override
        public void onTalkReady() {
            Log.d("talk", "onTalkReady: --------------"+isTalkBtnDown);
            btnLiveTalk.setEnabled(true);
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

        // On failure the prompt depends on whether the user was talking. One code pair gets a
        // dedicated busy message, and any other code is shown in brackets. The hold button is then
        // disabled and the half-screen talk panel gives way to the PTZ area.
        @Override
        public void onError(LVLiveIntercomError error) {
            LogUtils.dTag("talk", "onRecorderVolume..." + error.getLocalizedMessage());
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
            btnLiveTalk.setEnabled(false);
            rlSpeech.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Carries the one-second delayed intercom start. startSpeech and stopSpeech remove everything
     * queued on it, so a fast open and close does not leave a start pending.
     */
    Handler talkWaitHandler = new Handler();
    /**
     * Posted 500 ms after onCreate for the start channel, and it runs once. If the control is not
     * yet authorised, or nvrInfo.support is false, it does nothing and is not reposted. While
     * capabilities are still null it requests them (1020) and the alarm config (808). Both replies
     * are handled in Event, which also reads the nvrInfo.channel set here.
     */
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mCtrl.isCfgChnAuthed) {
                if (nvrInfo.support) {
                    nvrInfo.channel = mPlayNVRChannelStart;
                    mCtrl.setChannel(nvrInfo.channel);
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
    /**
     * Posted one second after a swipe. It makes mSwitchCtrl the active control, so later scare,
     * flip, video-config and alarm requests go through the new channel's control. It then sends
     * the same requests as mRun, using startChn and P2PSystemControl2.
     */
    Runnable mSwitchRun = new Runnable() {
        @Override
        public void run() {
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
    /**
     * Posted one second after a tap or double tap picks another window. Same steps, with
     * mFourSwitchCtrl and fourIndex.
     */
    Runnable mFourSwitchRun = new Runnable() {
        @Override
        public void run() {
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
        // Runs one second after a pick from the NVR list. Same steps, with mSelectCtrl and the
        // picked channel mSelectNum.
        @Override
        public void run() {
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
    //列表项点击监听
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        // Handles a tap on a row of the NVR channel list. Only status 1 rows switch playback;
        // status 0 and 2 just show a toast. A switch resets the capability state, re-targets every
        // window relative to the new start channel, restarts the windows, then schedules
        // mSelectRun to query the device again.
        @Override
        public void onClick(View v) {

            mDialog.dismiss();

            // getAllNvr stored an ItemViewHolder as the row tag, and its info carries the 0-based
            // channel index.
            IpcItemInfo iinfo = ((ItemViewHolder) v.getTag()).info;
            DeviceManager.Device.SubDevice subDevice = allNvrDevice.subDevicesList.get(iinfo.channel);
            String info = "";
            if (subDevice.status == 0) {
                info = getString(R.string.no_device);
                ToastUtils.showShort(info);
            } else if (subDevice.status == 1) {
                //重置检查状态,新设备要重新检查
                nvrInfo.support = true;
                // Clears the cached capability and alarm state, so the delayed runnable queries
                // the new channel instead of reusing the old answers.
                nvrInfo.mPersonDetectAlarmCfg = null;
                nvrInfo.pdSupport = false;
                nvrInfo.mSysCtrlStr = null;
                alarmOpen = false;

                //设置按钮
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                // Loading look until updateUI or a capability reply re-enables the button.
                portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                portrait_ctrl_btn15.setEnabled(false);

                // Built from the selected window's uid as it stands before the loop below
                // reassigns the windows.
                mSelectCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");

                // The picked channel becomes the start channel, so window i now targets channel
                // iinfo.channel + i. The title shows it 1-based: channel 4 appears as CH5.
                mSelectNum = iinfo.channel;
                mPlayNVRChannelStart = iinfo.channel;
                toolbar_title.setText(mTitle + " CH" + (iinfo.channel + 1));

                // Windows whose channel lies inside both the device's channel count and the
                // current split are reassigned and restarted; the rest are stopped. Example with 8
                // channels, split 4 and a pick of 6: windows 0 and 1 play channels 6 and 7, while
                // windows 2 and 3 (channels 8 and 9) stop.
                for (PlayChannel chn : mChannels) {
                    int playChindex = mPlayNVRChannelStart + chn.myIndex;
                    //判断index通道是否正确
                    if (playChindex >= 0
                            && playChindex < mNVRTotalChannelNum
                            && playChindex < (mPlayNVRChannelStart + mPlayChNum) //playChindex为实际应对NVR通道号
                        ) {//chn.myIndex当前播放窗口

                        // Single-pass block. An exception from the list or device lookup is
                        // logged, and the window still goes to _StartPlay with whatever it held
                        // before.
                        do {
                            try {
                                DeviceManager.Device.SubDevice subDev;
                                subDev = mMainDevice.subDevicesList.get(playChindex);
                                DeviceManager.Device dev;
                                dev = DeviceManager.getInstance().findDeviceFromUid(subDev.uid);

                                int pc = playChindex;
                                if (subDev.status == 1) {
                                    chn.playUid = subDev.uid;
                                    // Multi-stream recorders start on stream 1. Otherwise a
                                    // channel whose quality setting is 2 uses stream 0. _StartPlay
                                    // overwrites mPlayStream from the saved per-uid preference, so
                                    // this value lasts only until the start.
                                    if (mMainDevice.multiStreamSupport) {
                                        chn.mPlayStream = 1; //默认小流畅//多码流设备
                                    } else {
                                        chn.mPlayStream = (dev.streamVideoQuality == 2 ? 0 : 1);//不支持多码流按画质选择码流
                                    }
                                    chn.initHelper();

                                    chn.username = subDev.username;
                                    chn.password = subDev.password;
                                    chn.play_ch = pc;
                                } else {
                                    // An offline channel keeps its window with an empty uid, so
                                    // _StartPlay shows the no-stream text there. initHelper keeps
                                    // the previous helper when the uid is empty.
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
                // Recomputes the title from the new start channel and split.
                ChangeTitle();

                // onDestroy sets nvrInfo to null, so it is recreated here before the reset below.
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
                // mSwitchCtrl and mSwitchDevice also follow the selected window's new uid.
                mSwitchCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");
                mSwitchDevice = DeviceManager.getInstance().findDeviceFromUid(mChannels.get(mDispChSel).playUid);
                // One-second delay before mSelectRun queries the new channel. onStop and onDestroy
                // clear mHandle, which drops the query if the screen goes away first.
                mHandle.postDelayed(mSelectRun, 1000);
                //设置按钮
                updateCtrlBtnState();
            } else if (subDevice.status == 2) {
                info = getString(R.string.offline);
                ToastUtils.showShort(info);
            }
        }
    };
    /**
     * Set together with mScare from the 1020 reply.
     */
    private boolean mScareOffSupport = false;
    private List<String> simulatedList = new ArrayList<>();
    /**
     * Set by Event: cleared when an 808 reply starts the alarm read, and set when handling any
     * reply throws. While it is true, the settings, scare and alarm buttons only show a
     * not-supported toast.
     */
    private boolean isOnvif = false;
    /**
     * "1" after an arm request and "0" after a disarm request. updateUI mode 2 draws the button
     * from it.
     */
    String mDeployOrRemoval = "1";
    /**
     * Armed state shown by the alarm button; onClick chooses between arming and disarming from it.
     */
    boolean alarmOpen = false;
    boolean alarmAudioOpen = false; //声音检测布防报警守望
    boolean deloyOrRemoval = false; // ture 布防 false 撤防
    /**
     * Main-thread handler for all delayed device queries and the video-config poll. onStop and
     * onDestroy remove everything queued on it.
     */
    Handler mHandle = new Handler(); //用于延迟执行mFourSwitchRun
    // 用于判断是否可以上下切换
    private boolean mSwitchUpDown = true;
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
     * 12 dp in pixels at the application density, for example 36 px at density 3.
     */
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(),12.0f); //滑动距离
    /**
     * onTouch触摸监听
     */
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        // Turns a horizontal swipe on an unzoomed render view into a channel page change. It
        // returns false for every event, so the zoom view still receives taps and pinches.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ZoomableTextureView childView = (ZoomableTextureView) v;
            float scale = childView.getScale();
            // Swipes are ignored on single-channel devices and while the view is zoomed.
            if (mNVRTotalChannelNum <= 1 //mNVRTotalChannelNum没有多个通道
                    || childView.getScale() != 1.0f //getScale没缩放
            ) {
                return false;
            }
            switch (event.getActionMasked()) { //event.getActionMasked()返回动作的实际掩码
                case MotionEvent.ACTION_DOWN://按下
                    swipeBegin = true;
                    // Raw screen coordinates, so the distance does not depend on where the view
                    // sits.
                    lastClickPoint.set(event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_CANCEL:  //事件取消
                // CANCEL is handled like UP, so a gesture taken over by a parent can still count
                // as a swipe.
                case MotionEvent.ACTION_UP: //抬起
                    if (swipeBegin) {
                        swipeBegin = false;
                        // Example with a 36 px threshold. Down at x=500 and up at x=540 gives dx
                        // 40 to the right, so SwitchPlayNextScreen(true) moves to the previous
                        // page. Up at x=480 gives dx 20 and nothing happens. Vertical movement is
                        // not checked.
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
            return false;

        }
    };
    //视频播放
    boolean firstTimePlay = true; //第一次初始化播放
    /**
     * 定时获取视频配置，未取到则重试
     */
    Runnable mRunFullScreen = new Runnable() {
        // Polls the video configuration that the orientation panel needs. It asks for 501 every 3
        // s until m_video_config is set, and retries after 2 s while the control is not
        // authorised. First posted one second after onCreate; onStop clears mHandle, which ends
        // the polling.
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
    /**
     * True while the full-screen bars slide in or out. The back key does not leave full screen
     * during the animation.
     */
    boolean onViewAnimate = false; //控件显示/隐藏动画是否正在进行
    //是否显示全屏幕按钮
    //全屏下控件是否可见
    boolean isFullScreenCtrlShow = true; //视屏或者按钮是否显示
    long talkLastPressTime;
    /**
     * getAllNvr appends one entry per sub-device each time the list opens.
     */
    LinkedList<IpcItemInfo> mInfoList = new LinkedList<IpcItemInfo>();
    /**
     * Absolute channel of the window picked by tap or double tap, that is the start channel plus
     * the window index. mFourSwitchRun hands it to the control.
     */
    int fourIndex = -1;
    //nvr部分
    NvrInfo nvrInfo;

    /**
     * Binds views, reads the device from the intent, creates one player per window and wires the
     * talk controls. Nothing plays here: ChangeSplitViews sets the layout, and the first layout
     * pass of switchScreenOrientation, run from onStart, attaches the render views and starts
     * playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_realplay);
        ButterKnife.bind(this);
        // Registers for EventBus so that Event receives device replies and the 4100 and 4118 state
        // messages; onDestroy unregisters.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);  // StatusBarUtil是第三方库
        StatusBarUtil.setLightMode(this);  // 亮色模式
        StatusBarUtil.hideFakeStatusBarView(this);  // 隐藏顶部导航条
        setKeepScreenOn(); // 保持常亮
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();  // 当前活动窗口的可见性
        // The icon font backs the glyph text set on the toolbar and full-screen buttons just
        // below.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);  // 本地字体
        permissionsUtil = new PermissionsUtil(this);  // 权限申请工具类

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        portrait_ctrl_talk.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        main_toolbar_iv_left.setOnClickListener(this);   //竖屏下左侧返回键
        main_toolbar_iv_right.setOnClickListener(this);  //竖屏下右侧全屏
        fullscreen_back.setOnClickListener(this);        //横屏下左侧返回键
        fullscreen_minimize.setOnClickListener(this);    //横屏下右侧退出全屏
        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);

        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);
        get_timeout_layout2.setOnClickListener(this);
        get_timeout_layout3.setOnClickListener(this);

        nvr_all_dev.setOnClickListener(this);
        iv_switch_up_down.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);
        player_overlay_close_btn.setOnClickListener(this);

        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);  //对讲时根据声音大小变化的图标
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        // The per-window arrays are filled in window order, so index i refers to the same window
        // in every array.
        render_layout[0] = player_channel_win0;
        render_layout[1] = player_channel_win1;
        render_layout[2] = player_channel_win2;
        render_layout[3] = player_channel_win3;

        buffering_tips[0] = layout_bufferingTip0;  //"正在加载..."提示框
        buffering_tips[1] = layout_bufferingTip1;
        buffering_tips[2] = layout_bufferingTip2;
        buffering_tips[3] = layout_bufferingTip3;

        iv_backgrouds[0] = ivPlayerBackgroud1;  //视频未加载时的背景图
        iv_backgrouds[1] = ivPlayerBackgroud2;
        iv_backgrouds[2] = ivPlayerBackgroud3;
        iv_backgrouds[3] = ivPlayerBackgroud4;

        gettimeout_layouts[0] = get_timeout_layout0;  //重新加载按钮
        gettimeout_layouts[1] = get_timeout_layout1;
        gettimeout_layouts[2] = get_timeout_layout2;
        gettimeout_layouts[3] = get_timeout_layout3;

        mShowStreamInfo[0] = tv_show_stream_info0;  //码流信息
        mShowStreamInfo[1] = tv_show_stream_info1;
        mShowStreamInfo[2] = tv_show_stream_info2;
        mShowStreamInfo[3] = tv_show_stream_info3;

        mShowSpeedLayouts[0] = show_speed_layout0;  //码率信息的布局
        mShowSpeedLayouts[1] = show_speed_layout1;
        mShowSpeedLayouts[2] = show_speed_layout2;
        mShowSpeedLayouts[3] = show_speed_layout3;

        mShowSpeedTvList[0] = tv_show_speed0;  //码率信息
        mShowSpeedTvList[1] = tv_show_speed1;
        mShowSpeedTvList[2] = tv_show_speed2;
        mShowSpeedTvList[3] = tv_show_speed3;

        mRecIndicators[0] = RecordIndicator0;  //手动录像指示灯和提示文字
        mRecIndicators[1] = RecordIndicator1;
        mRecIndicators[2] = RecordIndicator2;
        mRecIndicators[3] = RecordIndicator3;

        // These tags are the window indexes that the retry case in onClick reads back.
        get_timeout_layout0.setTag(0);  //点击重新加载按钮时会加载对应的通道
        get_timeout_layout1.setTag(1);
        get_timeout_layout2.setTag(2);
        get_timeout_layout3.setTag(3);

        final FrameLayout.LayoutParams layoutParamsTalking = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(this,38), DensityUtils.dp2px(this,38));
        layoutParamsTalking.gravity = Gravity.CENTER;  // 居中

        mFlashWarnColor = Color.parseColor("#FF0000");  // 当前红色
        render_views[0] = render_view0;  //视频窗口
        render_views[1] = render_view1;
        render_views[2] = render_view2;
        render_views[3] = render_view3;

        line_wave_animation.setText(getString(R.string.talking)); // 对讲时显示的文字
        Intent intent = getIntent();
        final String title = intent.getStringExtra("ARG_PLAY_TITLE");
        mMainDeviceUid = intent.getStringExtra("ARG_SERIAL_ID");
        username_main = intent.getStringExtra("ARG_PLAY_USERNAME");
        password_main = intent.getStringExtra("ARG_PLAY_PASSWORD");
        // ARG_PLAY_CHANNEL is the 0-based start channel and ARG_TOTAL_CHANNEL the channel count;
        // they default to 0 and 1.
        mPlayNVRChannelStart = intent.getIntExtra("ARG_PLAY_CHANNEL", 0);
        mNVRTotalChannelNum = intent.getIntExtra("ARG_TOTAL_CHANNEL", 1);
        mIsNVR = intent.getBooleanExtra("ARG_IS_NVR", false);
        chn_nvr_status = intent.getStringExtra("ARG_NVR_STATUS");
        mGunBall = intent.getBooleanExtra("ARG_GUN_BALL", false);
        // With a serial, the main device and the start channel's sub-device are looked up. A
        // device without sub-device entries closes the screen with a re-add hint.
        if(!TextUtils.isEmpty(mMainDeviceUid)) {
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);// 找到主设备（单通道设备）或NVR(或DVR)设备
            if (mMainDevice != null && mMainDevice.subDevicesList.size() > 0) {
                subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
                uid = subDevice1.uid;
            } else {
                Toast.makeText(this, getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);  // 获得当前登录手机的账号

        // The first control targets the start channel's sub-device uid. The switch runnables later
        // replace mCtrl.
        mCtrl = new LanSettingCtrl(uid, mPlayNVRChannelStart, "", "");

        // Half-second delay before the first capability and alarm query.
        mHandle.postDelayed(mRun, 500);
        toolbar_title.setText(mTitle);

        // add viewpager
        List<View> viewList = new ArrayList<>();//页卡
        List<String> title_viewpage = new ArrayList<>();

        // Two overlay pages, orientation and scaling, shown as tabs over the player. Their buttons
        // are the unbound ImgButton fields.
        View v2 = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.video_orientation_layout, null);
        View v3 = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.video_scale_mode_layout, null);
        viewList.add(v2);
        viewList.add(v3);

        title_viewpage.add(getString(R.string.video_orientation));
        title_viewpage.add(getString(R.string.video_scale_mode));

        btn_ori_normal = (ImgButton) v2.findViewById(R.id.btn_ori_normal);
        btn_ori_h_flip = (ImgButton) v2.findViewById(R.id.btn_ori_h_flip);
        btn_ori_v_flip = (ImgButton) v2.findViewById(R.id.btn_ori_v_flip);
        btn_ori_rotate = (ImgButton) v2.findViewById(R.id.btn_ori_rotate);
        btn_scale_fill = (ImgButton) v3.findViewById(R.id.btn_scale_fill);
        btn_scale_keep_ratio = (ImgButton) v3.findViewById(R.id.btn_scale_keep_ratio);

        btn_ori_normal.setColors(color_press_bg,color_text);
        btn_ori_h_flip.setColors(color_press_bg,color_text);
        btn_ori_v_flip.setColors(color_press_bg,color_text);
        btn_ori_rotate.setColors(color_press_bg,color_text);
        btn_scale_fill.setColors(color_press_bg,color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);

        btn_ori_normal.setOnClickListener(this);
        btn_ori_h_flip.setOnClickListener(this);
        btn_ori_v_flip.setOnClickListener(this);
        btn_ori_rotate.setOnClickListener(this);
        btn_scale_fill.setOnClickListener(this);
        btn_scale_keep_ratio.setOnClickListener(this);
        //创建适配器
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList,title_viewpage,this);
        //viewpager加载adapter
        player_overlay_viewpager.setAdapter(adapter);
        //TabLayout加载viewpager
        player_overlay_tab.setupWithViewPager(player_overlay_viewpager);

        mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        // Before any capability reply arrives, a main device that lacks either the polygon or the
        // person-detect capability shows the alarm button in its disarmed look.
        if (mMainDevice != null && (!mMainDevice.allCaps.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) || !mMainDevice.allCaps
                .contains(NetSDK_SysControlString.FUNCTION_ALARM_PD))) {
            // 不支持多边形
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
        }
        allNvrUid = getIntent().getStringExtra("ARG_SERIAL_ID");  //allNvrUid等于mMainDeviceUid
        allNvrDevice = DeviceManager.getInstance().findDeviceFromUid(allNvrUid);
        // Both lookups use the same serial. The screen closes when either device is unknown, which
        // also covers an empty serial.
        if (allNvrDevice == null) {
            finish();
            return;
        }
        if (mMainDevice == null) {
            finish();
            return;
        }
        getStatusUid = intent.getStringExtra("ARG_SERIAL_ID");  //getStatusUid等于mMainDeviceUid
        DeviceManager.Device nvr_device = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);
        nvrDevice = nvr_device;

        // Fresh capability state for the start channel; its channel field copies
        // mPlayNVRChannelStart now. Each later channel change resets support, pdSupport,
        // mSysCtrlStr and the alarm config so that the delayed runnable queries again. onDestroy
        // sets it to null.
        nvrInfo = new NvrInfo();

        // Creates the player stack for each window once. One MyPlayerStateListener serves as both
        // player listener and zoom listener, so player errors and taps for window i reach the same
        // PlayChannel.
        for (int i = 0; i < CHN_NUM; i++) {
            PlayChannel play_channel = new PlayChannel(render_views[i], i, buffering_tips[i], iv_backgrouds[i]);
            render_views[i].setOnTouchListener(mSlideTouchListener);
            play_channel.player = new LVLivePlayer(getApplicationContext());  //播放器
            MyPlayerStateListener listener = new MyPlayerStateListener(play_channel.player, play_channel);
            play_channel.mRenderView.setOnZoomableTextureListener(listener);
            play_channel.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);  // 播放器的画面每次丢失后始终为黑屏(而不是最后一帧画面)
            play_channel.player.setBufferedFrameCount(5);
            play_channel.player.setPlayerListener(listener);  //设置监听状态的回掉
            play_channel.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);// 填充
            // Hardware-first decoding when the saved per-account setting is on, forced software
            // decoding otherwise.
            final boolean encode = PreferencesStoreCw.GetEncode(this, account);
            play_channel.player.setDecoderStrategy(encode ?
                    LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST :   // 硬解优先
                    LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);  // 强制软解
            mChannels.add(play_channel);
        }
        showSetView();
        // A single-channel device uses window 0 only, with the main serial as its uid.
        if(!mIsNVR) {  // 当前不是NVR
            try {
                PlayChannel play_channel = mChannels.get(0);  // mChannels中存放了render_view，播放器，播放控制相关变量
                play_channel.playTitle = title;
                play_channel.playUid = mMainDeviceUid;
                play_channel.initHelper();
                play_channel.username = username_main;
                play_channel.password = password_main;
                play_channel.play_ch = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{ // 当前通道是NVR
            // Window i takes sub-device mPlayNVRChannelStart + i. Example with start 4 and six
            // list entries: windows 0 and 1 get entries 4 and 5, while windows 2 and 3 reach past
            // the end of the list and fall into the catch, which blanks them.
            for (int i = 0; i < CHN_NUM; i++) {
                PlayChannel play_channel = mChannels.get(i);
                try {
                    DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(mPlayNVRChannelStart + i);
                    DeviceManager.Device channelDevice = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                    // Only status 1 entries get a uid and credentials. Any other status blanks the
                    // window, so _StartPlay shows the no-stream text.
                    if (subDevice.status == 1) {
                        play_channel.playTitle = title;
                        play_channel.playUid = subDevice.uid;
                        if(mMainDevice.multiStreamSupport) {  // 开启了多码流功能
                            play_channel.mPlayStream = 1;
                        }else{ //不支持多码流
                            if (channelDevice.streamVideoQuality == 2) {
                                play_channel.mPlayStream = 0;  //使用流畅码流
                            } else {
                                play_channel.mPlayStream = 1;
                            }
                        }
                        play_channel.initHelper();
                        play_channel.username = subDevice.username;
                        play_channel.password = subDevice.password;
                        play_channel.play_ch = mPlayNVRChannelStart + i;
                    } else {  //通道不在线
                        play_channel.playTitle = "";
                        play_channel.playUid = "";
                        play_channel.username = "";
                        play_channel.password = "";
                        play_channel.play_ch = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    play_channel.playTitle = "";
                    play_channel.playUid = "";
                    play_channel.username = "";
                    play_channel.password = "";
                    play_channel.play_ch = 0;
                }
            }
        }

        mTitle = title;
        // A one-channel device has no split button.
        if (mNVRTotalChannelNum == 1) {  // 总通道数1
            portrait_ctrl_btn4.setVisibility(View.GONE);
        }
        mStartPlayTime = System.currentTimeMillis();  // 开始播放时的系统时间
        // Starts the video-config polling one second in.
        mHandle.postDelayed(mRunFullScreen, 1000);
        updateCtrlBtnState();

        // Starts in single-window mode on window mDispChSel (0). The other windows are stopped and
        // hidden, and the second row is hidden.
        ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);   // 刷新展示的视频流
        // 竖屏模式下对讲
        portrait_ctrl_talk.setOnClickListener(v -> {
            // Half-screen talk toggle. If the talk panel is open, this tap closes it and stops the
            // intercom. Otherwise it opens the panel, draws the talk buttons for the cached call
            // mode and starts the intercom through the permission check in initSpeech.
            tv_content_switch.setText("连接设备中");
            int visibility = rlSpeech.getVisibility();
            if(visibility == View.VISIBLE){
                liveIntercom.stop();
                rlSpeech.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.VISIBLE);
                liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
                showOnCallState(liveTalkPhoneImgLevel == 1);
                //更改状态，停止对讲
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                isTalkState = false;
            }else {
                // isTalkState stops the sound button from toggling while the panel is open.
                isTalkState = true;
                //半屏对讲按钮出现
                rlSpeech.setVisibility(View.VISIBLE);
                btnLiveTalk.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.GONE);
                //更改声音按钮图标
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();  //加载对讲的图标
                initSpeech();
                // 开启对话模式
                if (liveTalkPhoneImgLevel == 0) {
                    // Level 1 marks the session as open. In cached phone mode the mic gate opens
                    // now; in push-to-talk mode it waits for a press.
                    liveTalkPhoneImgLevel = 1;
                    boolean isChecked = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
                    if (isChecked) {
                        isTalkBtnDown = true;   // 对讲中
                    }else{
                        isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
                    }
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);  //通话模式
            }
        });

        // 切换通话模式和按住说话
        ivTalkSwitchButton.setOnClickListener(v -> {
            // Switches the cached call mode for the selected window's uid and restarts the
            // intercom at once, without the one-second delay of startSpeech.
            tv_content_switch.setText("连接设备中");
            liveIntercom.stop();
            final Boolean phoneCallStateByIotId = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
            final boolean b = !phoneCallStateByIotId;
            // The talk buttons are redrawn only when this cache write reports success.
            boolean isCachePhoneCallState = CacheUtils.cachePhoneCallStateByIotId(mChannels.get(mDispChSel).playUid,b);
            // 从按住说话切换到对话
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            // Live audio is unmuted after the switch in either mode.
            mChannels.get(mDispChSel).player.mute(false);  // 声音使能(对方的声音)
            // Phone mode keeps the mic gate open. Push-to-talk closes it and stops the wave
            // animation.
            if (b) {
                Log.d("P2pRealplayActivity", "onCreate:当前   通话模式");
                isTalkBtnDown = true;  // 对讲中
            } else {
                Log.d("P2pRealplayActivity", "onCreate:当前   按住对讲");
                isTalkBtnDown = false; // 设置对讲模式为"按住说话"
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
            if(isCachePhoneCallState) {
                showTalkPhoneState();
            }
            liveIntercom.start(mChannels.get(mDispChSel).playUid);      //开始对讲功能
        });

        //半屏下点击"X"关闭对讲
        iv_talk_gone.setOnClickListener(v -> {
            // Closes the half-screen talk panel: stops the intercom, resets the level and clears
            // isTalkState so the sound button works again.
            tv_content_switch.setText("连接设备中");
            liveIntercom.stop();
            rlSpeech.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
            showOnCallState(liveTalkPhoneImgLevel == 1);
            //更改状态，停止对讲
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
            isTalkState = false;
        });

        // 半屏模式下按住对讲
        btnLiveTalk.setOnTouchListener((v, event) -> {
            // Hold-to-talk. A press opens the mic gate, mutes the live player, vibrates for 200 ms
            // and starts the wave animation. A release closes the gate, unmutes the player and
            // stops the animation. Returning true keeps the whole gesture on this button.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: //按下
                    liveIntercom.mute(true); // 关闭麦克风(我的声音)
                    liveIntercom.listen(true); // 承若监听(对方的声音)
                    isTalkBtnDown = true;  // 对讲中
                    if (mChannels.get(mDispChSel).player != null) {
                        mChannels.get(mDispChSel).player.mute(true);  // 关闭声音使能(对方的声音)
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                    //按住说话切换成对讲
                    VibrateUtils.vibrate(200L);     //手机震动200毫秒
                    line_wave_animation.setVisibility(View.VISIBLE);
                    line_wave_animation.setText("请讲话");
                    line_wave_animation.startRecord();
                    break;
                case MotionEvent.ACTION_UP: //弹起
                    isTalkBtnDown = false;     // 设置对讲模式为"非对讲"false
                    liveIntercom.mute(true);   // 关闭麦克风(我的声音)
                    liveIntercom.listen(false);// 不承若监听(对方的声音)
                    if (mChannels.get(mDispChSel).player != null) {
                        mChannels.get(mDispChSel).player.mute(false);
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    }
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    break;
            }
            return true;
        });

        // 半屏模式下拨打电话
        btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hangs up the half-screen call: the level goes back to 0, the gate closes, the
                // intercom stops and the talk panel hides.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
                }

                liveIntercom.stop();
                showOnCallState(liveTalkPhoneImgLevel == 1);
                rlSpeech.setVisibility(View.GONE);

                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
        });

        // 全屏模式 关闭对讲
        ivCloseFullTalk.setOnClickListener(v -> {
            // Closes the full-screen talk panel. showFullTalkView(false) also clears the gate and
            // runs stopSpeech.
            showFullTalkView(false);
            liveIntercom.stop();
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });

        // 全屏模式下开启对讲
        btn_talk_l.setOnClickListener(v -> {
            // Full-screen talk is refused in the four-window layout, and in landscape while the
            // full-screen talk panel is already showing.
            if (mPlayChNum == 4) {  //4路视频，不支持对讲
                return;
            }
            // 被遮挡时提示
            if (ScreenUtils.isLandscape()) {
                if(llLayoutFullTalk.getVisibility() == View.VISIBLE){
                    ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                    return;
                }
            }

            // The gate follows the cached call mode: open in phone mode, closed for push-to-talk.
            isFullTalk = true;
            liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
            boolean isChecked = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
            if (isChecked) {
                isTalkBtnDown = true;   // 对讲中
            }else{
                isTalkBtnDown = false;  // 设置对讲模式为"按住说话"
            }

            showFullTalkView(true);
            initSpeech();
        });

        // 全屏模式下按住对讲
        ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Full-screen hold-to-talk. Same steps as the half-screen button, plus prompt text
                // changes.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //按下

                        isTalkBtnDown = true;   // 对讲中
                        tv_content_switch.setText("对讲中");
                        liveIntercom.mute(true);   // 关闭麦克风 (我的声音)
                        liveIntercom.listen(true); // 承若监听(对方的声音)
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(true);  // 关闭 声音使能(对方的声音)
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                        }
                        VibrateUtils.vibrate(200L);     //手机震动200毫秒
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.setText("请讲话");
                        line_wave_animation.startRecord();
                        break;
                    case MotionEvent.ACTION_UP: //弹起

                        isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
                        tv_content_switch.setText("按下对讲");

                        liveIntercom.mute(true);   // 关闭麦克风 (我的声音)
                        liveIntercom.listen(false);// 不承若监听(对方的声音)
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(false);  // 开启能声音使能(对方的声音)
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        }
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        break;
                }
                return true;
            }
        });

        // 全屏模式下拨打电话
        ivFullTalkStartPhone.setOnClickListener(v -> {
            // Ends a full-screen call: closes the gate, redraws the full-screen talk layout, stops
            // the intercom and hides the panel.
            liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
            isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
            showOnCallState(liveTalkPhoneImgLevel == 1);
            showFullScreenTalkLayoutState();
            liveIntercom.stop();
            showFullTalkView(false);    //关闭全屏时的对讲布局
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });

    }

    /**
     * Sets the starting talk state for the screen. It creates the intercom, resets the call UI
     * from the cache and syncs the sound icon with the selected player. It then runs stopSpeech,
     * which leaves the hold button disabled until onTalkReady enables it.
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

    /**
     * Builds the shared intercom as mono 8 kHz G.711A, in the mode that runs alongside live
     * playback.
     */
    private void initLiveTalk() {
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);

        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);

        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);

        /**
         * 对讲按钮未按下时，将采集到的音频数据清零
         */
        liveIntercom.setUseExternalVoiceChange(true, (pcmData, size) -> {
            // pcmData: 音频帧数据
            if (!isTalkBtnDown) {
                // Overwrites the captured frame in place with zeros from a fresh array of the same
                // length, so nothing the microphone picked up is passed on while the gate is
                // closed.
                System.arraycopy(new byte[pcmData.length], 0, pcmData, 0, pcmData.length);
            }
            return true;
        });
    }

    /**
     * Starts the intercom for the selected window after one second and first clears any start
     * still queued. The mode-dependent gate value is already in isTalkBtnDown, and the live player
     * is unmuted.
     */
    private void startSpeech() {
        // 隔一秒后启动对讲
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            tv_content_switch.setText("连接设备中");
            tvFullTalkTips.setText("连接设备中");
            Log.d("talk", "startSpeech:mMainDevice.uid=" + mChannels.get(mDispChSel).playUid);
            liveIntercom.start(mChannels.get(mDispChSel).playUid); // 启动讲话功能
            liveIntercom.mute(true);
            liveIntercom.listen(false);
            if (mChannels.get(mDispChSel).player != null) {
                mChannels.get(mDispChSel).player.mute(false);
            }
        }, 1000);
    }

    /**
     * Cancels a pending start, resets the prompts, disables the hold button until the next
     * onTalkReady, stops the intercom and resyncs the sound icon.
     */
    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("连接设备中");
        tvFullTalkTips.setText("连接设备中");
        btnLiveTalk.setEnabled(false);
        liveIntercom.stop();
        showPlayerMuteState();
    }

    /**
     * Makes the sound icon match the selected player's mute flag. mutePlayer and unMutePlayer
     * change the player only when its flag differs, so here they only redraw the icon.
     */
    private void showPlayerMuteState() {
        Log.d("P2pRealplayActivity", "showPlayerMuteState: ="
                + mChannels.get(mDispChSel).player.isMute());
        if (mChannels.get(mDispChSel).player.isMute()) {
            mutePlayer();
        } else {
            unMutePlayer();
        }
    }

    private void unMutePlayer() {
        Log.d("P2pRealplayActivity", "mutePlayer: 当前播放器非静音="
                + mChannels.get(mDispChSel).player.isMute());
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        // Unmutes only when the player is muted, so repeated calls change nothing.
        if (mChannels.get(mDispChSel).player != null && mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(false);// 取消静音
        }
    }

    private void mutePlayer() {
        Log.d("P2pRealplayActivity", "mutePlayer: 当前播放器静音="
                + mChannels.get(mDispChSel).player.isMute());
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mChannels.get(mDispChSel).player != null && !mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(true);// 静音
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    // 初始化并开始对讲
    private void initSpeech() {
        // Talk needs RECORD_AUDIO. Without it, a mask explaining the request is shown and the
        // permission is requested; talk starts only when every requested permission is granted. A
        // partial grant or a permanent refusal offers the system settings page, and a plain
        // refusal only removes the mask.
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            // 弹出遮罩
            Dialog dialogPermission = PermissionMaskUtils.showTips(this
                    , Manifest.permission.RECORD_AUDIO
                    , getResources().getString(R.string.record_audio_premisson));

            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissons, boolean all) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            if (all) {
                                Log.d("P2pRealplayActivity", "initSpeech: 。。。。。。同意了麦克风权限-");
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pRealplayActivity.this
                                        , getString(R.string.permission_remind)
                                        , getString(R.string.need_record_permission)
                                        , getString(R.string.go_open)
                                        , (v,type) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayActivity.this, permissons);
                                            dialogPermission.dismiss();
                                        }
                                        , getString(R.string.cancel)
                                        , (v,type) -> {
                                            v.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissons, boolean never) {
                            if (never) { //选择了"永久拒绝"提醒用户到设置中去打开
                                TipDialogs.showQuestionDialog(P2pRealplayActivity.this
                                        , getString(R.string.permission_remind)
                                        , getString(R.string.need_record_permission)
                                        , getString(R.string.go_open)
                                        , (v,type) -> {
                                            XXPermissions.startPermissionActivity(P2pRealplayActivity.this, permissons);
                                            dialogPermission.dismiss();
                                        }
                                        , getString(R.string.cancel)
                                        , (v,type) -> {
                                            v.dismiss();
                                            dialogPermission.dismiss();
                                            ToastUtil.showShort(getString(R.string.need_record_permission));
                                        });
                            }else {
                                if (dialogPermission != null && dialogPermission.isShowing()) {
                                    dialogPermission.dismiss();
                                }
                            }
                        }
                    });

        } else {
            //已有权限，直接开始对讲
            Log.d("P2pRealplayActivity", "initSpeech: 。。。。。。已经有麦克风权限-");
            startSpeech();
        }
    }

    //通话按钮显示 和 横屏对讲菜单 状态显示
    private void showTalkPhoneState() {
        // Draws the half-screen talk controls for the cached call mode. Phone mode shows the
        // hang-up button and hides the hold button, and push-to-talk does the reverse. The
        // full-screen menu button is updated to match.
        boolean isOnPhone = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
        if (isOnPhone) {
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
        showFullScreenTalkMenuState(isOnPhone);
    }

    private void showFullScreenTalkMenuState(boolean isOnPhone) {
        if (isOnPhone) {
            btn_talk_l.setImageResource(R.drawable.btn_voice_full);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        } else {
            btn_talk_l.setImageResource(R.drawable.btn_voice_f_w);
            btn_talk_l.setBottomText(R.string.btn_talk);
        }
    }

    /**
     * Picks image levels for the call and switch buttons. Level 1 of btnLiveTalkPhone is the
     * in-call look.
     */
    private void showOnCallState(boolean talkPhone) {
        if (talkPhone) {
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        }

    }

    /**
     * Returns the talk controls to their closed state. It hides the full-screen talk panel, draws
     * the talk button for the cached call mode, and clears the level and the gate.
     */
    private void resetTalkPhoneState() {
        llLayoutFullTalk.setVisibility(View.GONE);
        //通话界面复位
        boolean talkPhone = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
        Log.d("P2pRealplayActivity", "resetTalkPhoneState: 对讲模式=" + talkPhone);
        if (talkPhone) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        btn_talk_text.setText(talkPhone ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    /**
     * Shows or hides the full-screen talk panel. Showing sets isTalkState and lays out the panel
     * for the cached call mode; hiding closes the gate and runs stopSpeech.
     */
    private void showFullTalkView(boolean full) {
        if (full) {
            Log.d("P2pRealplayActivity", "showFullTalkView:横屏显示对讲");
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            Log.d("P2pRealplayActivity", "showFullTalkView:横屏隐藏对讲");
            llLayoutFullTalk.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    /**
     * Lays out the full-screen talk panel for the cached call mode. Phone mode shows the hang-up
     * button and its tip; push-to-talk shows the hold button and its tip.
     */
    private void showFullScreenTalkLayoutState() {
        //如果是在电话模式下
        boolean isOnPhone = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
        showFullScreenTalkMenuState(isOnPhone);
        if (isOnPhone) {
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

    /**
     * Shows the cached thumbnail for the channel's uid as the window background while it buffers.
     * Without a thumbnail file the background is left unchanged.
     */
    private void showPlayerBg(ImageView ivBg, PlayChannel currentDevice) {
        File file = VideoThumbCache.getThumbFile(currentDevice.playUid);
        if (file != null && file.exists()) {
            ivBg.setBackground(VideoThumbCache.getBitmapByViewSize(ivBg, file));
        }
    }

    /**
     * Rebuilds the PTZ panel for a channel. _StartPlay calls it on each start, passing null for a
     * window without a uid. Panel actions go to the selected window's device helper, not to iotid,
     * which only names the preset thumbnails.
     */
    public void PtzInit(final String iotid) {
        ptz_ctrl_view.removeAllViews();

        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int action, final int param) {
                final PlayChannel channel = mChannels.get(mDispChSel);
                // initHelper leaves the helper null for a window that never had a uid, and actions
                // are then dropped.
                if(channel.deviceHelper == null) {
                    Log.w("P2pRealplayActivity", "deviceHelper not init");
                    return;
                }

                try {
                    // Directions: actions 1, 3, 2 and 4 send codes 0, 1, 2 and 3 at speed 5.
                    // Action 0 sends 100 with 0, actions 20 and 21 pass the panel's preset
                    // parameter, and the remaining actions send fixed codes with 1.
                    if(action == 1) {
                        channel.deviceHelper.ptzControl(0, 5);
                    }else if(action == 3) {
                        channel.deviceHelper.ptzControl(1, 5);
                    }else if(action == 2) {
                        channel.deviceHelper.ptzControl(2, 5);
                    }else if(action == 4) {
                        channel.deviceHelper.ptzControl(3, 5);
                    }else if(action == 0) {
                        channel.deviceHelper.ptzControl(100, 0);
                    }else if(action == 20) {
                        channel.deviceHelper.ptzControl(101, param);
                    }else if(action == 21) {
                        channel.deviceHelper.ptzControl(102, param);
                        // The success toast appears right after sending, without waiting for a
                        // reply.
                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                    }else if(action == 13) {
                        channel.deviceHelper.ptzControl(103, 1);
                    }else if(action == 14) {
                        channel.deviceHelper.ptzControl(104, 1);
                    }else if(action == 15) {
                        channel.deviceHelper.ptzControl(105, 1);
                    }else if(action == 16) {
                        channel.deviceHelper.ptzControl(106, 1);
                    }else if(action == 11) {
                        channel.deviceHelper.ptzControl(8, 1);
                    }else if(action == 12) {
                        channel.deviceHelper.ptzControl(9, 1);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetConfigDialogOpen() {
                View content = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                final RegionNumberEditText et_input_preset = (RegionNumberEditText)content.findViewById(R.id.et_input_preset);
                // Preset numbers are limited to the range 1 to 255 and default to 1.
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pRealplayActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
                        .setCustomView(content)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    // A value that is not a number, or a null helper, throws into
                                    // the catch, which returns true. A successful send returns
                                    // false. The reply toast is posted back to the main thread.
                                    int preset_index = Integer.parseInt(et_input_preset.getEditableText().toString().trim());
                                    PlayChannel channel = mChannels.get(mDispChSel);
                                    channel.deviceHelper.ptzControl(101, preset_index, new CwPanelDeviceHelper.EasyResponse() {
                                        @Override
                                        public void onResp(boolean code, String msg) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (code) {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // 如果预置位小于等于6时，顺便生成个预览图
                                    if(preset_index <= 6) {
                                        // Presets 1 to 6 own preview slots 0 to 5. For example,
                                        // preset 3 saves a 200x150 snapshot as <iotid>_preset3.jpg
                                        // into slot 2. Higher presets get no preview, and none is
                                        // made when the snapshot is null.
                                        final int index = preset_index-1;
                                        // 截图
                                        Bitmap bt = channel.player.snapShot();
                                        if(bt != null) {
                                            Bitmap srcBt = Bitmap.createScaledBitmap(bt, 200, 150, true);
                                            final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + iotid + "_preset" + preset_index + ".jpg";
                                            ExtraFunc.SaveBitmapToImage(srcBt, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
                                                @Override
                                                public void onBitMapSaved() {
                                                    runOnUiThread(()->{
                                                        try {
                                                            ptz_ctrl_view.setPresetPreviewFile(index, thumb_path);
                                                        }
                                                        catch(Exception e) { e.printStackTrace(); }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return true;
                                }
                                return false;
                            }

                        });
            }

            @Override
            public void onPresetCallDialogOpen() {
                View content = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                final RegionNumberEditText et_input_preset = (RegionNumberEditText)content.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pRealplayActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
                        .setCustomView(content)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    // Parses the number, sends the call and selects the text
                                    // again. This handler returns true in every case.
                                    int preset_index = Integer.parseInt(et_input_preset.getEditableText().toString());
                                    PlayChannel channel = mChannels.get(mDispChSel);
                                    channel.deviceHelper.ptzControl(102, preset_index, new CwPanelDeviceHelper.EasyResponse() {
                                        @Override
                                        public void onResp(boolean code, final String msg) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (code) {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                }
                                et_input_preset.selectAll();
                                return true;
                            }
                        });
            }
        }, true, false);

        // Loads the six saved previews for nvrIotId, which _StartPlay set just before calling this
        // method.
        for(int i = 0; i < 6; i++) {
            ptz_ctrl_view.setPresetPreviewFile(i, ExtraFunc.DCIM_THUMB_TMP + "/" + this.nvrIotId + "_preset" + (i+1) + ".jpg");
        }
    }

    /**
     * Fills the NVR list dialog with one row per sub-device of allNvrDevice, in list order. Each
     * row's tag holds an ItemViewHolder whose info carries the 0-based channel index for
     * mItemClickListener. Rows with status 0 or 2 show an overlay text. A cached thumbnail is
     * shown when one exists, and an empty-list image otherwise.
     */
    private void getAllNvr() {
        for (int i = 0; i < allNvrDevice.subDevicesList.size(); i++) {
            final DeviceManager.Device.SubDevice device = allNvrDevice.subDevicesList.get(i);
            IpcItemInfo item = new IpcItemInfo();
            item.channel = i;
            mInfoList.add(item);

            View sView = LayoutInflater.from(this).inflate(R.layout.item_nvr_list, root_container, false);
            sView.setOnClickListener(mItemClickListener);

            ItemViewHolder holder = new ItemViewHolder();
            holder.info = item;
            ImageView id_thumbnail = (ImageView) sView.findViewById(R.id.id_thumbnail);
            Button id_title = (Button) sView.findViewById(R.id.tv_nvr_title);
            holder.offline_layout = (RelativeLayout) sView.findViewById(R.id.offline_layout);
            holder.tv_offline = (TextView) sView.findViewById(R.id.tv_offline);

            sView.setTag(holder);
            root_container.addView(sView);

            File thumb = VideoThumbCache.getThumbFile(device.uid);
            if (device.status == 0) {
                isNoDev = true;
                id_thumbnail.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.VISIBLE);
                if (thumb != null && thumb.exists()) {
                    id_thumbnail.setImageURI(Uri.parse("file://" + thumb.getAbsolutePath()));
                }else {
                    id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                holder.tv_offline.setText(getString(R.string.no_device));
            }else if (device.status == 1) {
                id_thumbnail.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.GONE);
                if (thumb != null && thumb.exists()) {
                    id_thumbnail.setImageURI(Uri.parse("file://" + thumb.getAbsolutePath()));
                }else {
                    id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
            }else if (device.status == 2) {
                isDevOffline = true;
                id_thumbnail.setVisibility(View.VISIBLE);
                holder.offline_layout.setVisibility(View.VISIBLE);
                if (thumb != null && thumb.exists()) {
                    id_thumbnail.setImageURI(Uri.parse("file://" + thumb.getAbsolutePath()));
                }else {
                    id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                holder.tv_offline.setText(getString(R.string.offline));
            }

            // Row titles are 1-based, so channel 0 is labelled 1.
            id_title.setText((i+1)+"");
        }
    }

    /**
     * Shows the title alone for a one-channel device. Single-window mode adds the selected
     * channel, 1-based: title Home, start 4 and window 0 give Home CH5. Grid mode shows the
     * visible range clipped to the channel count: start 4, split 4 and 6 channels give Home CH5-6.
     */
    void ChangeTitle() {
        if(mNVRTotalChannelNum <= 1) {
            toolbar_title.setText(mTitle);
        }
        else {
            if(mPlayChNum == 1) {
                String sTitle = String.format("%s CH%d", mTitle, this.mPlayNVRChannelStart+this.mDispChSel+1);
                toolbar_title.setText(sTitle);
            }
            else {
                int s = this.mPlayNVRChannelStart, e = this.mPlayNVRChannelStart+mPlayChNum;
                e = e <= mNVRTotalChannelNum ? e : mNVRTotalChannelNum;
                String sTitle = String.format("%s CH%d-%d", mTitle, s+1, e);
                toolbar_title.setText(sTitle);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the alarm configuration (808) on each resume; the reply redraws the alarm
        // button through Event.
        if(mCtrl != null) {
            mCtrl.P2PGetDevConfig(808, null);
        }
    }

    /**
     * Stops all channels and the clock, releases every player and the intercom, and drops queued
     * device queries. It then nulls nvrInfo and the runnables, clears the PTZ preset lists and
     * unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopAll();
        if(mChannels != null) {
            for(PlayChannel c : mChannels) {
                c.player.release();
                c.mRenderView = null;
            }
        }

        if(liveIntercom != null){
            Log.d("P2pRealplayActivity", "onDestroy: "+ "11111111");
            liveIntercom.release();
            liveIntercom = null;
        }

        if(mHandle != null){
            mHandle.removeCallbacksAndMessages(null);
        }

        try {
            nvrInfo = null;
            mRun = null;
            mSwitchRun = null;

            mFourSwitchRun = null;
            mSelectRun = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(ptz_ctrl_view.btn_preset_list_ != null) {
            ptz_ctrl_view.btn_preset_list_.clear();
        }

        if(ptz_ctrl_view.btn_preset_list != null) {
            ptz_ctrl_view.btn_preset_list.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Pages the channels by mPlayChNum. bNext true (a rightward swipe) moves back one page, false
     * moves forward. Each window is then re-targeted to start + index and restarted if it is in
     * range. The capability state is reset, and mSwitchRun queries the device again one second
     * later.
     */
    void SwitchPlayNextScreen(boolean bNext) {
        // The alarm button shows loading until the new channel's replies arrive.
        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
        portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
        portrait_ctrl_btn15.setEnabled(false);

        startChn = mPlayNVRChannelStart;
        if (bNext) {
            startChn = mPlayNVRChannelStart - mPlayChNum;
        } else {
            startChn = mPlayNVRChannelStart + mPlayChNum;
        }

        // 防越界修正
        if (startChn < 0 || startChn >= mNVRTotalChannelNum) {
            // Any start outside 0 to count - 1 wraps to 0. With 8 channels and split 4, moving
            // forward from 4 gives 8, so the start returns to 0; moving backward from 0 gives -4,
            // which also becomes 0.
            startChn = 0;
        }
        mPlayNVRChannelStart = startChn;

        for (PlayChannel c : mChannels) {
            int ch = mPlayNVRChannelStart + c.myIndex;
            // Windows beyond the channel count or beyond the split are stopped; in single mode
            // only window 0 passes this test.
            if (ch < 0 || ch >= mNVRTotalChannelNum || ch >= (mPlayNVRChannelStart+mPlayChNum)) {
                _StopPlay(c);
                continue;
            }

            try {
                DeviceManager.Device.SubDevice subDev = mMainDevice.subDevicesList.get(ch);
                DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(subDev.uid);

                // 默认选择子通道信息进行播放
                if (subDev.status == 1) {
                    c.playUid = subDev.uid;
                    if (mMainDevice.multiStreamSupport) {
                        c.mPlayStream = 1;
                    } else {
                        c.mPlayStream = dev.streamVideoQuality == 2 ? 0 : 1;
                    }
                    c.initHelper();
                    c.username = subDev.username;
                    c.password = subDev.password;
                    c.play_ch = ch;
                } else {
                    c.playUid = "";
                    c.initHelper();
                    c.username = "";
                    c.password = "";
                    c.play_ch = ch;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Windows in range restart even if their reassignment failed in the catch above.
            if (c != null) {
                _StopPlay(c);
                _StartPlay(c);
            }
        }
        isRepeatClick = false;
        ChangeTitle();

        updateCtrlBtnState();
        updateCloudBtnState();

        if (nvrInfo == null) {
            nvrInfo = new NvrInfo();
        }
        try {
            nvrInfo.support = true;
            nvrInfo.mPersonDetectAlarmCfg = null;
            nvrInfo.pdSupport = false;
            nvrInfo.mSysCtrlStr = null;
            alarmOpen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The new control and device follow the selected window's uid after the reassignment.
        mSwitchCtrl = new LanSettingCtrl(mChannels.get(mDispChSel).playUid, -1, "", "");
        mSwitchDevice = DeviceManager.getInstance().findDeviceFromUid(mChannels.get(mDispChSel).playUid);
        mHandle.postDelayed(mSwitchRun, 1000);
    }

    /**
     * Rebuilds the layout for the current orientation and shows a 4-second traffic warning when
     * not on Wi-Fi. It restarts the channels stopped in onStop, except on the first start, which
     * the layout pass handles, and starts a new clock thread.
     */
    @Override
    protected void onStart() {
        super.onStart();

        mIsInBackground = false;
        mSwitchUpDown = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        if (!XWifiManager.GetNetworkType(this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4000);
        }
        //启动了其他activity后，当前activity又可见时，继续上次是否停止播放的状态
        if (!firstTimePlay) {
            try {

                // Grid mode restarts all four windows; single mode restarts only the selected one.
                if (mPlayChNum == 4) {
                    for (int i = 0; i < mPlayChNum; i++) {
                        _StartPlay(mChannels.get(i));
                    }
                } else {
                    _StartPlay(mChannels.get(mDispChSel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Updates the clock text every 500 ms, and the weekday label only when the day
            // changes. preDay starts at -1, so the first pass always sets the weekday. An
            // interrupt from stopAll makes sleep throw, which ends the loop.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int preDay = -1;
                    while (true) {
                        try {
                            Thread.sleep(500);

                            Calendar c = Calendar.getInstance();
                            int displayDay = c.get(Calendar.DAY_OF_WEEK);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                }
                            });
                            if (preDay != displayDay) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), displayDay));
                                    }
                                });
                                preDay = displayDay;
                            }

                        } catch (Exception ex) {
                            break;
                        }
                    }
                }
            });
            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止所有通道播放
     */
    void stopAll() {
        // Stops every window inside its own try, so one failure does not skip the rest. It then
        // interrupts the clock thread and stops the PTZ panel.
        for (PlayChannel ch : mChannels) {
            try {
                _StopPlay(ch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mUpdateTimeThread != null)
            mUpdateTimeThread.interrupt();

        if (ptz_ctrl_view != null) {
            ptz_ctrl_view.stop();
        }
    }

    @Override
    protected void onStop() {
        // Stops playback while hidden and drops queued device queries, including the video-config
        // poll. mIsInBackground makes Event ignore 4100 messages until onStart. The same 66563
        // event is also posted when a first frame renders.
        super.onStop();
        stopAll();
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }

        mIsInBackground = true;
        mIsAcceptData = false;
        EventBus.getDefault().post(new EventMsg(66563, ""));
    }

    /**
     *
     * @param opt
     *            0, fit, 1 fill
     */
    private void UpdatePlayScaleMode(int opt)
    {
        // Resets both scale buttons to idle colours, then highlights the chosen mode and applies
        // it to the selected window's player only.
        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);
        if(opt == 0) // fit
        {
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);

            btn_scale_keep_ratio.setColors(color_press_bg, color_text_pressed);
        }
        else // fill
        {
            btn_scale_fill.setColors(color_press_bg, color_text_pressed);
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    /**
     * Main-thread handler for all EventBus messages. 12289 carries a LanSettingCtrl reply, told
     * apart by its command code; 4118 carries a byte rate for a window; 4100 carries a play state
     * for a window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    // 808 reply: reads the channel's person-detect alarm config through a
                    // PanelDevice on nvrIotId, addressing the channel 1-based (nvrInfo.channel +
                    // 1). The send runs only when the init callback's first argument is true, and
                    // a result is stored and drawn only when the send callback's first argument is
                    // true.
                    if (result.cmd == 808) {
                        String strCmd = PrivateProtocolUtil.generateAJNormalConfigString(
                                (nvrInfo.channel + 1), "SYSTEM_CONFIG_GET_MESSAGE",
                                808, "");
                        PanelDevice panelDevice = new PanelDevice(nvrIotId);
                        panelDevice.init(getApplicationContext(), new IPanelCallback() {
                            @Override
                            public void onComplete(boolean error, Object o) {
                                isOnvif = false;
                                if (error) {
                                    PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, strCmd.getBytes(), 808,
                                            (error1, result1) -> {
                                                // The callback can arrive after onDestroy has set
                                                // nvrInfo to null.
                                                if (nvrInfo == null)
                                                    return;

                                                if (error1) {
                                                    nvrInfo.mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) result1;
                                                    updateUI(1,nvrInfo.mPersonDetectAlarmCfg);
                                                }
                                            });
                                }
                            }
                        });
                    } else if (result.cmd == 1020) {

                        // 1020 reply: parses the capability string under the shared API lock, then
                        // derives person-detect support, the isD40 display mode and scare-off
                        // support from it.
                        synchronized (GlobalData.ltApiLocker) {
                            nvrCaps = (NetSDK_SysControlString) new NetSDK_SysControlString()
                                    .fromXML(result.response);
                            nvrInfo.mSysCtrlStr = nvrCaps;
                            if(nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) ||
                                    nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD)){
                                nvrInfo.pdSupport = true;
                                // With person detection supported and no alarm config yet, the
                                // config is requested through the current control.
                                if(nvrInfo.pdSupport && nvrInfo.mPersonDetectAlarmCfg == null) {
                                    portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                                    mCtrl.P2PGetDevConfig(808,null);
                                }
                            }else{
                                // Without a person-detect capability, the alarm button stays
                                // disabled in its disarmed look.
                                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                                portrait_ctrl_btn15.setEnabled(false);
                            }

                            // Devices with FUNCTION_TWOLENS_STICH start in fit mode with the
                            // display-mode button hidden; all others start in fill mode.
                            if (nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH)) {
                                portrait_ctrl_btn5.setVisibility(View.GONE);
// for d40
                                UpdatePlayScaleMode(0);
                                portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                                isD40 = true;
                            }else{
                                UpdatePlayScaleMode(1);
                                portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                                isD40 = false;
                            }

                            if(nvrCaps.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)){
                                mScareOffSupport = true;
                                mScare = true;
                            }else{
                                mScareOffSupport = false;
                                mScare = false;
                            }

                            // This reply does not set mdSupport, so support follows pdSupport
                            // here.
                            if (!nvrInfo.pdSupport && !nvrInfo.mdSupport)
                                nvrInfo.support = false;
                        }
                    } else if (result.cmd == 501) {
                        // 501 reply: parses the video configuration and highlights the matching
                        // orientation button. Any value other than "0" counts as flipped.
                        synchronized (GlobalData.ltApiLocker) {
                            m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config()
                                    .fromXML(result.response);
                        }
                        //获取视频翻转情况
                        UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                    }
                } catch (Exception ex) {
                    // Any exception while handling a reply, including a parse failure, sets
                    // isOnvif and shows the alarm button in its disarmed look.
                    ex.printStackTrace();
                    isOnvif = true;
                    portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                    portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                    portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);

                }
                break;
            case 4117:
                ((Integer) msg._msg_body).intValue();
                break;
            // Byte-rate report for one window, shown in KB/s: 51200 becomes 50.00 KB/s. Three zero
            // readings in a row show the rate for six reports, this one and five more. If zeros
            // continue, the counter re-arms every third report, so the rate stays visible.
            case 4118: {
                VideoState vs = (VideoState)msg._msg_body;
                int disp_ch = vs.disp_ch;
                float speed = vs.state / 1024.0f;
                // Reports for a window that has not yet reached state 1 are ignored.
                if (mChannels.get(disp_ch).isLivePlay) {
                    if (speed <= 0) {
                        mChannels.get(disp_ch).mNoStreamTimes += 1;
                        if (mChannels.get(disp_ch).mNoStreamTimes >= 3) {
                            mChannels.get(disp_ch).mNoStreamTimes = 0;
                            mChannels.get(disp_ch).mSpeedShowTimes = 6;
                            if (mShowSpeedLayouts[disp_ch].getVisibility() != View.VISIBLE) {
                                mShowSpeedLayouts[disp_ch].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mChannels.get(disp_ch).mNoStreamTimes = 0;
                    }

                    if (mChannels.get(disp_ch).mSpeedShowTimes > 0) {
                        mChannels.get(disp_ch).mSpeedShowTimes -= 1;

                        if (mShowSpeedLayouts[disp_ch].getVisibility() != View.VISIBLE) {
                            mShowSpeedLayouts[disp_ch].setVisibility(View.VISIBLE);
                        }

                        String s = String.format("%.2f", speed);
                        mShowSpeedTvList[disp_ch].setText(s + " KB/s");

                    } else {
                        if (mShowSpeedLayouts[disp_ch].getVisibility() == View.VISIBLE) {
                            mShowSpeedLayouts[disp_ch].setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
            // Play state for one window, from WaitStreamTask or the player listener: 1 playing, 0
            // buffering, -1 timeout, 2 retry. Ignored while the screen is in the background.
            case 4100:
                if (mIsInBackground)
                    return;
                VideoState vs = (VideoState)msg._msg_body;
                // State 1 comes from cancelling the wait task once the stream is ready. It hides
                // the loading panel and background and marks the window live, which enables
                // snapshot and record.
                if (vs.state == 1) {
                    PlayChannel ch = mChannels.get(vs.disp_ch);
                    ch.mBufferingTipLayout.setVisibility(View.GONE);
                    ch.mIvBackgroud.setVisibility(View.GONE);

                    ch.isLivePlay = true;
                    if (!mIsSDCardChecked) {
                        mIsSDCardChecked = true;
                    }
                } else if (vs.state == -1) {
                    // Timeout: stops the window and offers the retry panel with the timeout text.
                    PlayChannel ch = mChannels.get(vs.disp_ch);
                    ch.mBufferingTipLayout.setVisibility(View.GONE);
                    ch.mIvBackgroud.setVisibility(View.GONE);
                    _StopPlay(mChannels.get(vs.disp_ch));

                    mShowStreamInfo[vs.disp_ch].setText(R.string.tip_get_stream_timeout);
                    gettimeout_layouts[vs.disp_ch].setVisibility(View.VISIBLE);
                } else if (vs.state == 0) {
                    // Buffering: shows the loading panel over the cached thumbnail.
                    mChannels.get(vs.disp_ch).mIvBackgroud.setVisibility(View.VISIBLE);
                    mChannels.get(vs.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);

                   showPlayerBg(mChannels.get(vs.disp_ch).mIvBackgroud, mChannels.get(vs.disp_ch));

                } else if (vs.state == 2) {
                    // Retry: restarts the player on the same uid, with the stream taken from
                    // CwUserClientData.playerStream, where no entry counts as minor. The wait task
                    // keeps running, so a timeout still follows unless the stream becomes ready.
                    PlayChannel pChannel = mChannels.get(vs.disp_ch);
                    Log.i("P2pRealplayActivity", "Not timeout, retry play");
                    pChannel.player.stop();
                    boolean main = CwUserClientData.playerStream.get(pChannel.playUid) != null ? CwUserClientData.playerStream.get(pChannel.playUid) : false;
                    LVStreamType stream = null;
                    if (main) {
                        stream = LVStreamType.LV_STREAM_TYPE_MAJOR;
                        pChannel.mPlayStream = 0;
                    } else {
                        stream = LVStreamType.LV_STREAM_TYPE_MINOR;
                        pChannel.mPlayStream = 1;
                    }
                    pChannel.player.reset();
                    pChannel.player.setLiveDataSource(pChannel.playUid, stream, 1000);
                    pChannel.player.start();
                }
                // Redraws the buttons after any state change, for example enabling snapshot and
                // record once the window is live.
                updateCtrlBtnState();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the alarm button. Mode 1 reads the device config: with the alarm_arming capability,
     * arming_flag "0" means disarmed; without it, armed needs both EnableDay and EnableNight at
     * "1". Any other mode draws from mDeployOrRemoval. Finally, a device shared by another user
     * without settings permission gets a disabled, disarmed button.
     */
    private void updateUI(int updateMode, NetSDK_PersonDetectAlarm personDetectAlarm){
        portrait_ctrl_btn15.setEnabled(true);
        if (updateMode == 1){
            try {
                if (nvrInfo.pdSupport){
                    // A null nvrCaps (no 1020 reply yet) throws here, and the catch leaves the
                    // button as it was apart from the enable above.
                    if (nvrCaps.SystemConfigString.contains("alarm_arming")){
                        if (personDetectAlarm.arming_flag.equals("0")) {
                            alarmOpen = false;
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
                        } else {
                            alarmOpen = true;
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                            portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
                        }
                    }else {
                        if (personDetectAlarm.EnableDay.equals("1") && personDetectAlarm.EnableNight.equals("1")){
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                            portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
                            alarmOpen = true;
                        }else{
                            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
                            alarmOpen = false;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            if (mDeployOrRemoval.equals("0")) {
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
            }else{
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_enable);
                portrait_ctrl_btn15.setBottomText(R.string.removal_alarm);
            }
        }

        portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        if(mMainDevice.sharedByOther){
            if(mMainDevice.isSettingsSupport)
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            else{
                portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
                portrait_ctrl_btn15.setVisibility(View.VISIBLE);
                portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
                portrait_ctrl_btn15.setEnabled(false);
            }

        }else{
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arms person-detect alarms for nvrInfo.channel. It turns on day and night detection, the
     * arming flag when the device has alarm_arming, and the audio action. The config is then sent
     * as command 829, encoded in GB2312, through a PanelDevice on nvrIotId. Nothing happens
     * without person-detect support; the toast reports the send result.
     */
    void dePloy(){
        if(nvrInfo.pdSupport) {
            if (nvrCaps.SystemConfigString.contains("alarm_arming")) {
                nvrInfo.mPersonDetectAlarmCfg.EnableDay = "1";
                nvrInfo.mPersonDetectAlarmCfg.EnableNight = "1";
                nvrInfo.mPersonDetectAlarmCfg.arming_flag = "1";
            } else {
                nvrInfo.mPersonDetectAlarmCfg.EnableDay = "1";
                nvrInfo.mPersonDetectAlarmCfg.EnableNight = "1";
            }
            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = "1";
            nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.EnableNight = "1";

            // addHead(false) and toXMLString build the XML body, which
            // generateAJNormalConfigString wraps with the 1-based channel and the message type.
            nvrInfo.mPersonDetectAlarmCfg.addHead(false);
            String xmlData = nvrInfo.mPersonDetectAlarmCfg.toXMLString();
            String strCmd = PrivateProtocolUtil.generateAJNormalConfigString(
                    (nvrInfo.channel + 1), "SYSTEM_CONFIG_SET_MESSAGE",
                    829, xmlData);

            PanelDevice panelDevice = new PanelDevice(nvrIotId);
            panelDevice.init(this, new IPanelCallback() {
                @Override
                public void onComplete(boolean error, Object o) {
                    // The send runs only when the init callback's first argument is true;
                    // otherwise an operation-failed toast is shown.
                    if(error){
                        try {
                            PrivateProtocolUtil.p2PSendXml(
                                    panelDevice, strCmd.getBytes("gb2312"),
                                    829
                                    , (result, result1) -> {
                                if (result)  {
                                    Toast.makeText(P2pRealplayActivity.this, getString(R.string.deploy_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pRealplayActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }else{
                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Disarms person-detect alarms. With alarm_arming, the day and night flags stay on and only
     * arming_flag goes to "0"; without it, day and night detection are turned off. The audio
     * action is turned off in both cases, and the config is sent as 829 as in dePloy.
     */
    void reMoval(){
        if(nvrInfo.pdSupport) {
            String xmlData = null;
            try {
                if (nvrCaps.SystemConfigString.contains("alarm_arming")) {
                    nvrInfo.mPersonDetectAlarmCfg.EnableDay = "1";
                    nvrInfo.mPersonDetectAlarmCfg.EnableNight = "1";
                    nvrInfo.mPersonDetectAlarmCfg.arming_flag = "0";
                } else {
                    nvrInfo.mPersonDetectAlarmCfg.EnableDay = "0";
                    nvrInfo.mPersonDetectAlarmCfg.EnableNight = "0";
                }
                nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.Enable = "0";
                nvrInfo.mPersonDetectAlarmCfg.audioPlayAction.EnableNight = "0";
                nvrInfo.mPersonDetectAlarmCfg.addHead(false);
                xmlData = nvrInfo.mPersonDetectAlarmCfg.toXMLString();
                String strCmd = PrivateProtocolUtil.generateAJNormalConfigString(
                        (nvrInfo.channel + 1), "SYSTEM_CONFIG_SET_MESSAGE",
                        829, xmlData);

                PanelDevice panelDevice = new PanelDevice(nvrIotId);
                panelDevice.init(this, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean error, Object o) {
                        if(error){
                            try {
                                PrivateProtocolUtil.p2PSendXml(panelDevice, strCmd.getBytes("gb2312"),
                                        829
                                        , (result, result1) -> {
                                    if (result) {
                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.removal_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pRealplayActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }
                        }else{
                            Toast.makeText(P2pRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (NullPointerException e) {
                // A null config or capability object, before the replies arrive, ends here without
                // sending.
                e.printStackTrace();
            }
        }
    }

    /**
     * Central click handler for the bound control buttons, the overlay panel buttons, the retry
     * panels and the toolbar buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_portrait_ctrl_btn0: { //竖屏模式下抓拍

                // Snapshot of the selected window. The storage permissions needed depend on the
                // SDK level; if they are not granted they are requested and the tap ends, so the
                // user taps again after granting. Picture and thumbnail are named by the current
                // millisecond time, handed to the media scanner, and a notification opens the
                // picture.
                Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
                Window window = mDialogSnap.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);
                String[] needPermissions = new String[]{""};
                // Above API 33 the media read permissions are requested; otherwise external
                // storage read and write.
                if (Build.VERSION.SDK_INT > 33) {
                    needPermissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    needPermissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (!permissionsUtil.hasPermissions(needPermissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                            tv_remind.setText(P2pRealplayActivity.this.getString(R.string.tip));
                            tv_content.setText(P2pRealplayActivity.this.getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(P2pRealplayActivity.this.getString(R.string.ok));
                            btn_cancel.setText(P2pRealplayActivity.this.getString(R.string.cancel));
                            Dialog permissionDialog = new Dialog(P2pRealplayActivity.this);
                            permissionDialog.setContentView(view);
                            permissionDialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                }
                            });
                            permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            permissionDialog.setCancelable(false);
                        }
                    }, mDialogSnap, needPermissions);
                    return;
                }
                long curTime = System.currentTimeMillis();
                String pic_name = ExtraFunc.DCIM_VIDEO + "/" + curTime + ".jpg";
                String thumb_name = ExtraFunc.DCIM_VIDEO_THUMB + "/" + curTime + ".jpg";
                if (mChannels.get(mDispChSel).mRenderView != null) {
                    Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
                    if (bmp != null) {
                        ExtraFunc.SaveBitmapToImage(bmp, pic_name, thumb_name);

                        Uri file = Uri.fromFile(new File(pic_name));
                        Intent videoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
                        sendBroadcast(videoIntent);

                        TipDialogs.NotificationMsg.show(
                                this,
                                R.drawable.logo_color,
                                getString(R.string.app_name),
                                getString(R.string.tip_snap_success)
                        ).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int currentid) {
                                Intent intent = new Intent(P2pRealplayActivity.this, ImageViewerActivity.class);
                                intent.putExtra("ARG_IMG_PATH", pic_name);
                                ActivityUtils.startActivity(intent);
                            }
                        });
                    } else {
                        Log.w("P2pRealplayActivity", "snap fail!");
                    }
                }
            }
            break;

            // Starts or stops recording of the selected window, after the same permission check as
            // the snapshot.
            case R.id.id_portrait_ctrl_btn1: { //竖屏模式下录像

                Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
                Window window = mDialogSnap.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);
                String[] needPermissions = new String[]{""};
                if (Build.VERSION.SDK_INT > 33) {
                    needPermissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    needPermissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (!permissionsUtil.hasPermissions(needPermissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                            tv_remind.setText(P2pRealplayActivity.this.getString(R.string.tip));
                            tv_content.setText(P2pRealplayActivity.this.getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(P2pRealplayActivity.this.getString(R.string.ok));
                            btn_cancel.setText(P2pRealplayActivity.this.getString(R.string.cancel));
                            Dialog permissionDialog = new Dialog(P2pRealplayActivity.this);
                            permissionDialog.setContentView(view);
                            permissionDialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                }
                            });
                            permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            permissionDialog.setCancelable(false);
                        }
                    }, mDialogSnap, needPermissions);
                    return;
                }

                if (mChannels.get(mDispChSel).mRecHandle) {
                    // Stop: hides the indicator and stops the recorder, then warns if the
                    // recording lasted under 5000 ms and shows a finished notification otherwise.
                    mRecIndicators[mDispChSel].Hide();

                    mChannels.get(mDispChSel).player.stopRecordingContent();
                    mChannels.get(mDispChSel).mRecHandle = false;

                    if (mRecordTimeCheckThread != null) {
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }

                    long interval = System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime;
                    if (interval < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg.show(
                                this,
                                R.drawable.logo_color,
                                getString(R.string.app_name),
                                getString(R.string.tip_record_finished)
                        ).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int currentid) {
                            }
                        });
                    }
                } else {
                    // Start: the MP4 and its thumbnail share one millisecond timestamp name. The
                    // thumbnail is a snapshot taken right after recording begins, and the video is
                    // handed to the media scanner only when that snapshot works.
                    String name = String.valueOf(System.currentTimeMillis());
                    String thumb_name = ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg";
                    String video_name = ExtraFunc.DCIM_VIDEO + "/" + name + ".mp4";

                    try {
                        if (mChannels.get(mDispChSel).player.startRecordingContent(video_name) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            mChannels.get(mDispChSel).mRecHandle = true;
                            mRecIndicators[mDispChSel].Show();

                            Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
                            if (bmp != null){
                                ExtraFunc.SaveBitmapToImage(bmp, null, thumb_name);

                                Uri file = Uri.fromFile(new File(video_name));
                                Intent videoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
                                sendBroadcast(videoIntent);
                            }

                        } else {
                            Log.w("P2pRealplayActivity", "Fail startRecordingContent!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Redraws the record icon for the new state.
                updateCtrlBtnState();
            }
            break;

            case R.id.id_portrait_ctrl_btn2: { //竖屏模式下开关声音,对讲的时候不允许切换
                // Blocked while talk is open, because the talk handlers mute and unmute the live
                // player themselves.
                if (isTalkState) {
                    ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }
                PlayChannel mCh = mChannels.get(mDispChSel);
                if (mCh.player.isMute()) {
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    mCh.player.mute(false);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    mCh.player.mute(true);
                }
            }
            break;

            // Toggles the selected window between stream 0 and stream 1 and saves the choice per
            // uid, where true means stream 0. _StartPlay reads this saved choice when it restarts.
            case R.id.id_portrait_ctrl_btn3: { //竖屏模式下切换码流
                PlayChannel channel = mChannels.get(mDispChSel);
                if (channel.mPlayStream == 0) {
                    channel.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, channel.playUid, false);
                } else {
                    channel.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, channel.playUid, true);
                }
                // Nothing is applied without a device helper, that is for a window without a uid,
                // although the preference is already saved.
                if (channel.deviceHelper != null) {
                    // Quality code sent to the device: 2 for stream 0, 1 for stream 1.
                    int quality = (channel.mPlayStream == 0) ? 2 : 1;
                    // A multi-stream recorder and a single camera restart the window to pick up
                    // the saved stream. A recorder without multi-stream asks the device to change
                    // the channel's quality instead, and only toasts on success.
                    if (mIsNVR) {
                        if (mMainDevice.multiStreamSupport) {  //NVR双码流支持
                            Log.d("P2pRealplayActivity", "NVR multi stream is support!");
                            _StopPlay(channel);
                            _StartPlay(channel);
                        } else {
                            channel.deviceHelper.setStreamVideoQuality(quality, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean b, Object o) {

                                    try {
                                        Log.d("P2pRealplayActivity", "b: " + b + ", o --> " + o);
                                        if (b) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(P2pRealplayActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {//IPC双码流支持
                        _StopPlay(channel);
                        _StartPlay(channel);
                    }
                }

                updateCtrlBtnState();
            }
            break;

            case R.id.main_toolbar_iv_left: { //返回
                finish();
            }
            break;

            case R.id.main_toolbar_iv_right: { //切换到横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            }
            break;

            case R.id.id_portrait_ctrl_btn4: { //竖屏模式下切换分屏
                // Toggles between one and four windows around the selected window, then resets
                // every view's zoom.
                if (mPlayChNum == 1)
                    ChangeSplitViews(mDispChSel, 4);
                else
                    ChangeSplitViews(mDispChSel, 1);

                for (ZoomableTextureView view : render_views) {
                    view.zoomOut(false);
                }

                updateCtrlBtnState();
            }
            break;

            case R.id.id_portrait_ctrl_btn5://切换显示方式
                // isD40 devices toggle the saved display type and resize play_win. Screen width is
                // converted to dp and back: 1080 px at density 3 is 360 dp, dip2px(360) is 1080
                // px, and the wide mode doubles that to 2160 px. In grid mode only the type and
                // icon change, and the width stays at one screen.
                if (isD40) {
                    PreferencesStore.IpcVideoPlayConfig mPlayConfig = PreferencesStore.GetIpcVideoPlayMode(this);
                    PreferencesStore.IpcVideoPlayConfig mPlayConfigNew = new PreferencesStore.IpcVideoPlayConfig();
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    float scale = getResources().getDisplayMetrics().density;
                    int width = (int) (dm.widthPixels / scale + 0.5f);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) play_win.getLayoutParams();
                    if (mPlayChNum == 4) {
                        params.width = dip2px(width);
                        if (mPlayConfig.type == 0) {
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                            mPlayConfigNew.type = 1;
                        } else {
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                            mPlayConfigNew.type = 0;
                        }
                    } else {
                        if (mPlayConfig.type == 0) {
                            params.width = dip2px(width * 2);
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                            mPlayConfigNew.type = 1;
                        } else {
                            params.width = dip2px(width);
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                            mPlayConfigNew.type = 0;
                        }
                    }
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    play_win.setLayoutParams(params);
                    PreferencesStore.SetIpcVideoPlayMode(this, mPlayConfigNew);
                    UpdatePlayScaleMode(mPlayConfigNew.type);

                    break;
                }
                // Other devices just alternate fit and fill on the selected window, without saving
                // the choice.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    UpdatePlayScaleMode(0);
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                } else {
                    UpdatePlayScaleMode(1);
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                }

                break;

            // Opens device settings for the selected window with both its own credentials and the
            // main device's. The caps string comes from the 1020 reply, so this depends on that
            // reply having arrived.
            case R.id.id_portrait_ctrl_btn10://设备设置
                if(!isOnvif) {
                    // Absolute channel: the start channel plus the selected window.
                    int dispch = mPlayNVRChannelStart + mDispChSel;
                    Intent intent = new Intent(this, DeviceSettingsActivity.class);

                    intent.putExtra("ARG_LAN_OR_P2P", 0);
                    intent.putExtra("ARG_PLAY_TITLE", mChannels.get(mDispChSel).playTitle);
                    intent.putExtra("ARG_SERIAL_ID", mChannels.get(mDispChSel).playUid);
                    intent.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                    intent.putExtra("ARG_PLAY_USERNAME", mChannels.get(mDispChSel).username);
                    intent.putExtra("ARG_PLAY_PASSWORD", mChannels.get(mDispChSel).password);
                    intent.putExtra("ARG_PLAY_USERNAME_MAIN", username_main);
                    intent.putExtra("ARG_PLAY_PASSWORD_MAIN", password_main);
                    intent.putExtra("ARG_PLAY_CHANNEL", dispch);
                    intent.putExtra("ARG_CHANNEL_NUM", mNVRTotalChannelNum);
                    intent.putExtra("ARG_IS_NVR", mIsNVR);
                    intent.putExtra("ARG_ABILITY_CAPS", nvrCaps.SystemConfigString);
                    ActivityUtils.startActivity(intent);
                }else {
                    ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                }
                break;
            // Opens playback. For a recorder, the sub-device at start + selected window is used
            // with its own credentials, time zone and cloud info, and nothing opens when that
            // index is outside the list. For a single camera, the selected window's values are
            // used.
            case R.id.id_portrait_ctrl_btn12://云录像
                if (mMainDevice.isNVR) {

                    int dispch = mPlayNVRChannelStart + mDispChSel;
                    if (dispch >= 0 && dispch < mMainDevice.subDevicesList.size()) {
                        DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(dispch);
                        Integer timeZone = CwUserClientData.devTimeZone.get(subDevice.uid);

                        cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(subDevice.uid);
                        if (isD40) {
                            Intent i = new Intent(this,VideoPlayBackActivity.class);
                            i.putExtra("ARG_PLAY_TITLE", mTitle);
                            i.putExtra("ARG_SERIAL_ID", subDevice.uid);
                            i.putExtra("ARG_GUN_BALL", false);
                            i.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                            i.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                            i.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                            i.putExtra("ARG_PLAY_CHANNEL", dispch);
                            i.putExtra("ARG_D_FOUR_ZERO", isD40);
                            i.putExtra("ARG_ISNVR", true);
                            i.putExtra("ARG_DEVICE_CLOUD_INFO", (cloudInfo != null) ? cloudInfo : null);
                            i.putExtra("ARG_TIME_ZONE",timeZone);
                            ActivityUtils.startActivity(i);
                        } else {
                            Intent i = new Intent(this,VideoPlayBackActivity.class);
                            i.putExtra("ARG_PLAY_TITLE", mTitle);
                            i.putExtra("ARG_GUN_BALL", false);
                            i.putExtra("ARG_SERIAL_ID", subDevice.uid);
                            i.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                            i.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                            i.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                            i.putExtra("ARG_PLAY_CHANNEL", dispch);
                            i.putExtra("ARG_D_FOUR_ZERO", isD40);
                            i.putExtra("ARG_ISNVR", true);
                            i.putExtra("ARG_DEVICE_CLOUD_INFO", (cloudInfo != null) ? cloudInfo : null);
                            i.putExtra("ARG_TIME_ZONE",timeZone);
                            ActivityUtils.startActivity(i);
                        }
                    }
                } else {
                    Intent i = new Intent(this, VideoPlayBackActivity.class);
                    i.putExtra("ARG_PLAY_TITLE", mChannels.get(mDispChSel).playTitle);
                    i.putExtra("ARG_SERIAL_ID", mChannels.get(mDispChSel).playUid);
                    i.putExtra("ARG_GUN_BALL", false);
                    i.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                    i.putExtra("ARG_PLAY_USERNAME", mChannels.get(mDispChSel).username);
                    i.putExtra("ARG_PLAY_PASSWORD", mChannels.get(mDispChSel).password);
                    i.putExtra("ARG_DEVICE_CLOUD_INFO", (cloudInfo != null) ? cloudInfo : null);
                    ActivityUtils.startActivity(i);
                }
                break;
            // After confirmation, sends 1112 with a NetSDK_ScareOff body through the current
            // control, then reports completion without waiting for a reply.
            case R.id.id_portrait_ctrl_btn14://驱赶报警

                if (isOnvif) {
                    ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                    return;
                }
                TipDialogs.showQuestionDialog(
                        P2pRealplayActivity.this,
                        getString(R.string.tip),
                        getString(R.string.send_drive_cmd),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int btnid) {
                                NetSDK_ScareOff scareOff = new NetSDK_ScareOff(1, 1, 1);
                                mCtrl.P2PSystemControl(1112, scareOff.toXmlString());
                                TipDialogs.showNormalInfoDialog(
                                        P2pRealplayActivity.this,
                                        getString(R.string.tip),
                                        getString(R.string.scare_finished));
                            }
                        },
                        getString(R.string.cancel)
                );
                break;
            // Arms or disarms after confirmation, as chosen by alarmOpen. The button is redrawn
            // from mDeployOrRemoval at once, before the device answers.
            case R.id.id_portrait_ctrl_btn15://异常报警

                if (isOnvif) {
                    ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                    return;
                }
                if (alarmOpen) {
                    TipDialogs.showQuestionDialog(
                            P2pRealplayActivity.this,
                            getString(R.string.tip),
                            getString(R.string.send_removel_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int btnid) {
                                    mDeployOrRemoval = "0";
                                    reMoval();
                                    alarmOpen = false;
                                    updateUI(2, null);
                                }
                            },
                            getString(R.string.cancel)
                    );
                } else {
                    TipDialogs.showQuestionDialog(
                            P2pRealplayActivity.this,
                            getString(R.string.tip),
                            getString(R.string.send_deploy_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int btnid) {
                                    mDeployOrRemoval = "1";
                                    dePloy();
                                    alarmOpen = true;
                                    updateUI(2, null);
                                }
                            },
                            getString(R.string.cancel)
                    );
                }
                break;

            // Orientation panel: sets the capture flip flags (normal 0/0, horizontal 1/0, vertical
            // 0/1, rotate 1/1), sends them as 524 and highlights the chosen button. Before the 501
            // reply m_video_config is null, and the catch swallows the attempt.
            case R.id.btn_ori_normal:
            case R.id.btn_ori_h_flip:
            case R.id.btn_ori_v_flip:
            case R.id.btn_ori_rotate: {
                try {
                    if (v.getId() == R.id.btn_ori_h_flip) {
                        m_video_config.capture.HFlip = "1";
                        m_video_config.capture.VFlip = "0";
                    } else if (v.getId() == R.id.btn_ori_v_flip) {
                        m_video_config.capture.HFlip = "0";
                        m_video_config.capture.VFlip = "1";
                    } else if (v.getId() == R.id.btn_ori_rotate) {
                        m_video_config.capture.HFlip = "1";
                        m_video_config.capture.VFlip = "1";
                    } else {
                        m_video_config.capture.HFlip = "0";
                        m_video_config.capture.VFlip = "0";
                    }
                    m_video_config.addHead(false);
                    mCtrl.P2PSetDevConfig(524, m_video_config.getCaptureXMLString());

                    UpdateVideoFlip(!(m_video_config.capture.HFlip.equals("0")), !(m_video_config.capture.VFlip.equals("0")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.btn_scale_fill: {
                // The scale buttons save the choice as the play mode (1 fill, 0 fit) and apply it
                // to the selected window.
                PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
                config.type = 1;
                PreferencesStore.SetIpcVideoPlayMode(this, config);
                UpdatePlayScaleMode(config.type);
            }
            break;
            case R.id.btn_scale_keep_ratio: {
                PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
                config.type = 0;
                PreferencesStore.SetIpcVideoPlayMode(this, config);
                UpdatePlayScaleMode(config.type);
            }
            break;
            case R.id.fullscreen_minimize: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
            break;
            case R.id.fullscreen_back: {
                finish();
            }
            break;
            case R.id.id_get_timeout_layout0://播放窗口的tag
            case R.id.id_get_timeout_layout1:
            case R.id.id_get_timeout_layout2:
            case R.id.id_get_timeout_layout3: {
                try {
                    // The tag set in onCreate is the index of the window to restart.
                    int channel = (Integer) v.getTag();
                    _StartPlay(mChannels.get(channel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.iv_switch_up_down://显示NVR列表
                // Opens the NVR channel list at most once per 800 ms: a tap at 1000 ms followed by
                // one at 1500 ms is ignored. The dialog's shadow area closes it, and
                // root_container is taken from the new dialog before getAllNvr fills it.
                long currenttime = System.currentTimeMillis();
                if (currenttime - lastClickTime > 800) {

                    View view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_nvr_list, null);

                    View viewShadow = view.findViewById(R.id.viewShadow);
                    root_container = (LinearLayout) view.findViewById(R.id.root_container);
                    mDialog = new Dialog(this);
                    mDialog.setContentView(view);
                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mDialog.show();
                    viewShadow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    getAllNvr();
                    lastClickTime = currenttime;
                }

                break;

            case R.id.player_overlay_close_btn://关闭弹窗
                player_overlay_layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the layout for the new orientation, then stops any running intercom and wave
		// animation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			switchScreenOrientation(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			switchScreenOrientation(false);
		}

		// 切换屏幕方向关掉对讲
		liveIntercom.stop();
		if (line_wave_animation.getVisibility() == View.VISIBLE) {
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In full screen, back returns to portrait instead of closing the screen, and the key is
		// consumed even while the bars are animating. The volume keys change media volume directly
		// and are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isInFullScreen) {
				if (!onViewAnimate)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			SystemInfoUtil.adjustMediaVolumeValue(this, true);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			SystemInfoUtil.adjustMediaVolumeValue(this, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the selection frame on all windows. Then, in grid mode only, it selects win_id with a
	 * 2 dp coloured padding border. In single mode it returns before updating mDispChSel, so the
	 * current selection is kept.
	 */
	void ChangeSelectWin(int win_id) {
		int boundingSize = DensityUtils.dp2px(P2pRealplayActivity.this, 2);
		for (int i = 0; i < CHN_NUM; i++) {
			render_layout[i].setBackgroundColor(Color.rgb(240, 240, 240));
			render_layout[i].setPadding(0, 0, 0, 0);
		}

		if (mPlayChNum == 1)
			return;

		mDispChSel = win_id;
		render_layout[win_id].setBackgroundColor(getResources().getColor(R.color.color_channel_win_selected_bg));
		render_layout[win_id].setPadding(boundingSize, boundingSize, boundingSize, boundingSize);

		updateCtrlBtnState();
	}

	/**
	 * Sets the split count. For one window, it stops and hides every other window and hides the
	 * row that does not hold screen_id; the rows are windows 0-1 and 2-3. For more windows, it
	 * shows both rows and starts and shows every other window in fill mode. It then resets the
	 * selection frame, the buttons and the title.
	 */
	void ChangeSplitViews(int screen_id, int num) {
		mPlayChNum = num;

		if (num == 1) {// 当前只显示一个窗口

			for (int i = 0; i < CHN_NUM; i++) {
				if (i != screen_id) {
					_StopPlay(mChannels.get(i));
					render_layout[i].setVisibility(View.GONE);

				}
			}
			
			if(screen_id < 2)
				play_win_line2.setVisibility(View.GONE);
			else
				play_win_line1.setVisibility(View.GONE);
			

		} else {// 当前显示多个窗口

			
			play_win_line1.setVisibility(View.VISIBLE);
			play_win_line2.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < CHN_NUM; i++) {
				if (i != screen_id) {
					_StartPlay(mChannels.get(i));
					render_layout[i].setVisibility(View.VISIBLE);
					mChannels.get(i).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);

				}

			}
		}

		// 选择窗口为0的窗口
		ChangeSelectWin(0);
		updateCtrlBtnState();

		ChangeTitle();
	}

	/**
	 * Rebuilds the whole screen for landscape (isFull) or portrait, removing all children of
	 * rootView and adding the needed views back with new constraints. A one-shot layout listener
	 * reapplies the selection frame, and on the very first pass it also attaches each player to
	 * its render view and starts playback.
	 */
	void switchScreenOrientation(boolean isFull) {

		isInFullScreen = isFull;
		rootView.removeAllViews();
		isFullScreenCtrlShow = isFull;
		ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
		ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);

		play_win.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						ChangeSelectWin(mDispChSel);
						Log.i("P2pRealplayActivity", "onGlobalLayout finished");
						// First layout pass only: each player gets its texture view before any
						// start. Grid mode then starts all four windows and single mode only the
						// selected one; afterwards firstTimePlay stays false and onStart handles
						// restarts.
						if (firstTimePlay) {
							firstTimePlay = false;// 只在第一次进这里的时候才执行这里的代码
							try {
								for (int i = 0; i < CHN_NUM; i++) {
									PlayChannel channel = mChannels.get(i);
									channel.player.setTextureView(channel.mRenderView);
								}

								if (mPlayChNum == 4) {
									for (int i = 0; i < mPlayChNum; i++) {
										_StartPlay(mChannels.get(i));
									}
								} else {
									_StartPlay(mChannels.get(mDispChSel));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

				});
		// Landscape: the player fills the screen, with the top bar, the bottom control bar and the
		// talk panel laid over it. System UI is hidden, and after 2 s the bars slide away if they
		// are still shown.
		if (isFull) {
			// 竖屏变全屏时，隐藏标题和底部状态条

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// 屏幕宽度
			int screenWidth = dm.widthPixels;
			// 屏幕高度
			int screenHeight = dm.heightPixels;
			// 屏幕密度
			float density = getResources().getDisplayMetrics().density;

			btn_talk_l.setVisibility(View.VISIBLE);
			showTalkPhoneState();
			SystemInfoUtil.setNavigationBarColor(this,
					ContextCompat.getColor(this, R.color.black));

			// Saves the current system UI flags for the return to portrait.
			mUserVisibility = getWindow().getDecorView()
					.getSystemUiVisibility();

			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			rootView.addView(play_win, layoutParams1);

			LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams2.topToTop = R.id.root_view;
			fullscreen_toolbar.setVisibility(View.VISIBLE);
			rootView.addView(fullscreen_toolbar, layoutParams2);

			fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
			portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

			LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams3.bottomToBottom = R.id.root_view; //将工具条置于底部
			rootView.addView(portrait_realplay_ctrl, layoutParams3);

			LayoutParams layoutParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams4.rightToRight = R.id.root_view;
			layoutParams4.topToTop = R.id.root_view;
			layoutParams4.bottomToBottom = R.id.root_view;
			layoutParams4.setMargins(0, 0, DensityUtils.dp2px(this, 16), 0);
			rootView.addView(llLayoutFullTalk, layoutParams4);

			// The auto-hide after 2 s runs only if the screen is still in full screen with the
			// bars shown. It also sets isFullScreenCtrlShow to false, so the next tap shows the
			// bars again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isInFullScreen && isFullScreenCtrlShow) {

						ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
						ToggleViewOutBound.hideToRight(400, llLayoutFullTalk, null);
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
			}, 2000);

		}
		else {
			// Portrait: restores the saved system UI flags, then stacks toolbar, player, control
			// bar and bottom bar. The talk panel, PTZ area, bottom pager and list button share the
			// space between the control bar and the bottom bar.
			SystemInfoUtil.setNavigationBarColor(P2pRealplayActivity.this,
					ContextCompat.getColor(this, R.color.white));
			getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			LayoutParams layoutParams =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topToTop = R.id.root_view;
			rootView.addView(toolbar_normal, layoutParams);

			LayoutParams layoutParams1 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams1.topToBottom = R.id.id_toolbar_normal;
			rootView.addView(realplay_padding_area, layoutParams1);

			LayoutParams layoutParams2 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			// Height follows the width at 16:9.
			layoutParams2.dimensionRatio = "h,16:9";
			layoutParams2.topToBottom = R.id.id_toolbar_normal;
			rootView.addView(play_win, layoutParams2);

			LayoutParams layoutParams3 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams3.topToBottom = R.id.id_toolbar_normal;
			rootView.addView(tip_traffic_attention_layout, layoutParams3);

			LayoutParams layoutParams4 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams4.topToBottom = R.id.id_play_win;
			rootView.addView(portrait_realplay_ctrl, layoutParams4);
			portrait_realplay_ctrl.setVisibility(View.VISIBLE);

			portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

			LayoutParams layoutParams6 =
					new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams6.bottomToBottom = R.id.root_view; //将工具条置于底部
			rootView.addView(mBottomNavigationBar, layoutParams6);

			LayoutParams layoutParams7 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams7.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams7.bottomToTop = R.id.bottom_navigation_bar;
			rootView.addView(bottom_viewpager, layoutParams7);

			LayoutParams layoutParams8 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams8.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams8.bottomToTop = R.id.bottom_navigation_bar;

			rootView.addView(rlSpeech, layoutParams8);

			// The talk panel starts hidden. The PTZ area added after it occupies the same space.
			rlSpeech.setVisibility(View.GONE);

			LayoutParams layoutParams9 =
					new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			layoutParams9.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams9.bottomToTop = R.id.bottom_navigation_bar;
			rootView.addView(center_ptz_area, layoutParams9);

			LayoutParams layoutParams10 =
					new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams10.topToBottom = R.id.id_portrait_realplay_ctrl;
			layoutParams10.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
			layoutParams10.bottomToTop = R.id.bottom_navigation_bar;
			rootView.addView(nvr_all_dev, layoutParams10);

		}

		updateCtrlBtnState();

		rootView.invalidate();

	}

	/**
	 * Checks a channel against the share mask of a device shared by another user: character ch of
	 * shareChannels must be '1'. With mask 1010, channel 0 is allowed and channel 1 refused, while
	 * channel 5 is past the end, throws and is refused. Devices not shared by another user, and an
	 * empty mask, allow every channel.
	 */
	boolean isShareChannelPermit(int ch){
		if(mMainDevice.sharedByOther){
			if(!TextUtils.isEmpty(mMainDevice.shareChannels)){
				try {
					char enable = mMainDevice.shareChannels.charAt(ch);
					if('1' == enable){
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Redraws the control buttons from the selected window's state. The split icon follows
	 * mPlayChNum; snapshot and record are enabled only for a live window with a storage folder;
	 * the sound, stream and talk icons come from the channel. Then PTZ, playback, settings, scare
	 * and talk follow the share flags, a part skipped when mMainDevice is null.
	 */
	void updateCtrlBtnState() {

		if (isInFullScreen) {
			int fullBtnColor = getResources().getColor(R.color.player_ctrl_btn_color);
			//全屏时，顶部返回和缩小按钮颜色调整
			fullscreen_back.setTextColor(fullBtnColor);
			fullscreen_minimize.setTextColor(fullBtnColor);
		}

		int bgColor = Color.parseColor("#33efefef");
		int fgColor = Color.parseColor("#ffffff");

		portrait_ctrl_btn0.setColors(bgColor, fgColor);
		portrait_ctrl_btn1.setColors(bgColor, fgColor);
		portrait_ctrl_btn2.setColors(bgColor, fgColor);
		portrait_ctrl_btn3.setColors(bgColor, fgColor);
		portrait_ctrl_btn4.setColors(bgColor, fgColor);
		portrait_ctrl_btn5.setColors(bgColor, fgColor);
		btn_talk_l.setColors(bgColor, fgColor);

		if(mPlayChNum == 1){
			portrait_ctrl_btn4.setImageResource(R.drawable.split4);
		}else{
			portrait_ctrl_btn4.setImageResource(R.drawable.split1);
		}

		if (!mChannels.get(mDispChSel).isLivePlay || GlobalData.storage_dir0 == null) {
			portrait_ctrl_btn1.setImageResource(isInFullScreen ? R.drawable.btn_rec_white : R.drawable.btn_rec_white);
			portrait_ctrl_btn0.setEnabled(false);
			portrait_ctrl_btn1.setEnabled(false);
		}
		else {
			portrait_ctrl_btn0.setEnabled(true);
			portrait_ctrl_btn1.setEnabled(true);
			if (mChannels.get(mDispChSel).mRecHandle) {
				portrait_ctrl_btn1.setImageResource(isInFullScreen ? R.drawable.btn_rec_ing_white : R.drawable.btn_rec_ing_white);
			} else {
				portrait_ctrl_btn1.setImageResource(isInFullScreen ? R.drawable.btn_rec_white : R.drawable.btn_rec_white);
			}
		}

		if (!mChannels.get(mDispChSel).player.isMute()) {
			portrait_ctrl_btn2.setImageResource(isInFullScreen ? R.drawable.btn_sound_enable_icon : R.drawable.btn_sound_enable_icon);
		} else {
			portrait_ctrl_btn2.setImageResource(isInFullScreen ? R.drawable.btn_sound_disable_icon : R.drawable.btn_sound_disable_icon);
		}

		if (mChannels.get(mDispChSel).mPlayStream == 0) {// 主流
			// GetPlang() == 1 picks the _cn icons, and any other value picks the _en icons.
			if (ExtraFunc.GetPlang() == 1) {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_hd_icon_cn : R.drawable.btn_hd_icon_cn);
			} else {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_hd_icon_en : R.drawable.btn_hd_icon_en);
			}
		} else {
			if (ExtraFunc.GetPlang() == 1) {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_low_icon_cn : R.drawable.btn_low_icon_cn);
			} else {
				portrait_ctrl_btn3.setImageResource(isInFullScreen ? R.drawable.btn_low_icon_en : R.drawable.btn_low_icon_en);
			}
		}

		if (mChannels.get(mDispChSel).mIsTalkOpen) {
			portrait_ctrl_talk.setSelected(true);
		} else {
			portrait_ctrl_talk.setSelected(false);
		}

		int darkColor = Color.parseColor("#33efefef");
		int fontColor = Color.parseColor("#c7c7c7");

		if(null == mMainDevice){
			return;
		}

		// PTZ is hidden for a shared device without PTZ rights, or for a channel refused by the
		// share mask.
		if((mMainDevice.sharedByOther && !mMainDevice.isPtzSupport) || (!isShareChannelPermit(mChannels.get(mDispChSel).play_ch))){
			center_ptz_area.setVisibility(View.GONE);
		}else{
			center_ptz_area.setVisibility(View.VISIBLE);
		}

		if(mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport || (!isShareChannelPermit(mChannels.get(mDispChSel).play_ch))){
			portrait_ctrl_btn12.setEnabled(false);
			portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback_disable);
			portrait_ctrl_btn12.setColors(darkColor,Color.BLACK);
		}else{
			portrait_ctrl_btn12.setEnabled(true);
			portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback);
			portrait_ctrl_btn12.setColors(darkColor,Color.BLACK);
		}

		if(mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport || !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)){

			portrait_ctrl_btn10.setEnabled(false);
			portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings_disable);
			portrait_ctrl_btn10.setColors(darkColor,Color.BLACK);

			portrait_ctrl_btn14.setEnabled(false);
			portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away_disable);
			portrait_ctrl_btn14.setColors(darkColor,Color.BLACK);
		}else{
			portrait_ctrl_btn10.setEnabled(true);
			portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings);
			portrait_ctrl_btn10.setColors(darkColor,Color.BLACK);

			portrait_ctrl_btn14.setEnabled(true);
			portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away);
			portrait_ctrl_btn14.setColors(darkColor,Color.BLACK);
		}

		if(mMainDevice.sharedByOther && !mMainDevice.isTalkSupport || !isShareChannelPermit(mChannels.get(mDispChSel).play_ch)){
			portrait_ctrl_talk.setEnabled(false);
			btn_talk_text.setTextColor(Color.BLACK);
		}else{
			portrait_ctrl_talk.setEnabled(true);
			btn_talk_text.setTextColor(Color.BLACK);
		}

	}

    /**
     * Highlights the orientation button for the given flip pair: both flips select rotate, a
     * single flip selects its own button, and none selects normal.
     */
    private void UpdateVideoFlip(boolean bHFlip, boolean bVFlip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);

        if (bHFlip == true && bVFlip == true) {

            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);

        } else if (bHFlip == true && bVFlip == false) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);

        } else if (bHFlip == false && bVFlip == true) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);

        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);

        }
    }

    /**
     * Starts one window. It rebuilds the PTZ panel for the window's uid, stops anything running
     * and checks share permission. It then starts the player on the saved stream and launches a
     * WaitStreamTask. A refused or empty channel shows the retry panel with a reason instead.
     */
    void _StartPlay(PlayChannel chn) {
        Log.d("NVR调试", "_StartPlay: =========="+chn);
        //PtzInit
        nvrIotId = chn.playUid;
        if (!TextUtils.isEmpty(nvrIotId)){
            PtzInit(nvrIotId);
        } else {
            PtzInit(null);
        }
        _StopPlay(chn);

        if (mMainDevice == null) {
            return;
        }

        // When mGunBall is false, a channel of a device shared by another user needs a '1' at
        // play_ch in shareChannels. A refused channel, or a play_ch past the end of the mask,
        // shows the no-permission text.
        if (!mGunBall && mMainDevice.sharedByOther) {
            if (!TextUtils.isEmpty(mMainDevice.shareChannels)) {
                try {
                    char shareFlag = mMainDevice.shareChannels.charAt(chn.play_ch);
                    if (shareFlag != '1') {
                        mShowStreamInfo[chn.myIndex].setText(R.string.no_permission_nvr_channel);
                        gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mShowStreamInfo[chn.myIndex].setText(R.string.no_permission_nvr_channel);
                    gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        // A window without a uid disables the alarm button, clears mScare and shows the no-stream
        // text.
        if (TextUtils.isEmpty(chn.playUid) == true) {
            Log.d("P2pRealplayActivity", "Uid empty, not play.");
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
            portrait_ctrl_btn15.setEnabled(false);
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            mScare = false;
            return;
        }
        try
        {
            gettimeout_layouts[chn.myIndex].setVisibility(View.GONE);

            chn.player.stop();

            LVStreamType streamType;
            // The saved per-uid choice: true selects the major stream (mPlayStream 0), while false
            // or no entry selects the minor stream (1).
            Boolean isHd = PreferencesStore.getVideoStream(this,chn.playUid);
            if (isHd!=null && isHd){//高清
                streamType=LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream=0;
            }else{
                streamType=LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream=1;
            }
            chn.player.reset();

            chn.player.setLiveDataSource(chn.playUid,streamType, 1000);
            chn.player.start();
            // Each window starts muted; the sound button or the talk controls unmute it.
            chn.player.mute(true);

                Log.d("NVR调试", "_StartPlay:开始播放的设备="+chn);
                chn.mWaitStreamTask = new P2pRealplayActivity.WaitStreamTask(chn);
                // Wait budget of 16 (8 * 2). The task reports buffering now, retry after 8 s and
                // timeout 17 s after that, unless the stream becomes ready first and the player
                // listener cancels it.
                chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 8 * 2);
        }

        catch (Exception e) {
            e.printStackTrace();
            Log.i("P2pRealplayActivity", "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }

        updateCtrlBtnState();
    }

    //停止播放某个通道
    void _StopPlay(PlayChannel chn) {

        // Stops one window. It ends a running recording, stops the player and cancels the wait
        // task silently, so no state-1 event follows, then resets the channel's transient state.
        // Errors are swallowed, and the SD-card flash timer is cancelled afterwards on every stop.
        try {
            if (chn.mRecHandle) {
                Log.e("P2pRealplayActivity", "chn.mRecHandle");
                mRecIndicators[mDispChSel].Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null)
            {
                chn.player.stop();

            }

            if (chn.mWaitStreamTask != null) {
                // The cancel signal is turned off before cancelling; otherwise onCancelled would
                // post state 1 and mark the stopped window as live.
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            chn.reset();

        } catch (Exception ex) {

        }
        if (mSDCardErrorFlash != null) {
            mSDCardErrorFlash.cancel();
            mSDCardErrorFlash = null;
        }

        Log.i("P2pRealplayActivity", "Stop finish of " + chn.myIndex);
    }

    /**
     * Resizes the tabs of a BottomNavigationBar by reflection on its private mTabContainer field:
     * tabs 48 dp tall with 12 dp side padding, label size textSize and icon size iconSize. The
     * label's bottom padding is 20 - textSize - bottomPadding / 2 dp, so textSize 10 and
     * bottomPadding 4 give 8 dp.
     */
    private void setBottomNavigationItem(BottomNavigationBar bar, int bottomPadding, int iconSize, int textSize) {
        Field[] fields = bar.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout mTabContainer = (LinearLayout) field.get(bar);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTabContainer.getLayoutParams();
                    layoutParams.height = dip2px(48);
                    mTabContainer.setLayoutParams(layoutParams);
                    mTabContainer.setPadding(0, 0, 0, 0);
                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View tabView = mTabContainer.getChildAt(j);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout container = (FrameLayout) tabView.findViewById(R.id.fixed_bottom_navigation_container);
                        container.setLayoutParams(params);
                        container.setPadding(dip2px(12), dip2px(0), dip2px(12), dip2px(0));
                        TextView labelView = tabView.findViewById(R.id.fixed_bottom_navigation_title);
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        labelView.setIncludeFontPadding(false);
                        labelView.setPadding(0, 0, 0, dip2px(20 - textSize - bottomPadding / 2));
                        ImageView iconView = tabView.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dip2px(iconSize), dip2px(iconSize));
                        iconParams.setMargins(0, 0, 0, bottomPadding / 2);
                        iconParams.gravity = Gravity.CENTER;
                        iconView.setLayoutParams(iconParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts dp to px with rounding: 48 dp at density 2.75 is 132 + 0.5, truncated to 132 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    void updateCloudBtnState() {

    }

    /**
     * Non-static inner class: each instance holds a reference to this activity. A new entry starts
     * at channel 0, marked supported and unchecked, with no detection support and no configs until
     * they are filled in.
     *
     * Per-channel switch state and alarm configuration for one list item.
     */
    class IpcItemInfo {
        // 下标通道：默认从零开始。
        int channel=0; //通道号
        // 是否支持该功能
        boolean support=true; // 支持
        // 是否选中
        boolean isChecked=false; //标记是否打开
        // 设备信息
        NetSDK_SysControlString mSysCtrlStr = null;
        // 移动侦测
        boolean mdSupport = false; //是否支持
        // 人体侦测
        boolean pdSupport = false; //是否支持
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
     * Capability and alarm state for the channel being controlled. Every channel change resets it,
     * and Event, updateUI, dePloy and reMoval read it. channel is the 0-based recorder channel,
     * and commands send it 1-based.
     */
    class NvrInfo {
        // 下标通道
        /**
         * This inner class copies mPlayNVRChannelStart once, when an instance is built, so a later
         * change to that field does not move an existing NvrInfo to the new channel.
         *
         * Taken from mPlayNVRChannelStart when the object is built and not updated when the start
         * index changes later.
         */
        int channel= mPlayNVRChannelStart; //通道号 也是索引
        // 是否支持该功能
        boolean support=true; //是否支持
        // 是否选中
        boolean isChecked=false; //是否打开状态
        // 设备信息
        NetSDK_SysControlString mSysCtrlStr = null; //协议
        // 移动侦测
        boolean mdSupport = false; //是否支持
        // 人体侦测
        boolean pdSupport = false; //是否支持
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

        /**
         * Repeats the field defaults, so a new instance starts supported, unchecked and without
         * configs.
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
    }

    /**
     * Row holder for the NVR list dialog; getAllNvr fills info, offline_layout and tv_offline.
     */
    class ItemViewHolder {
        IpcItemInfo info;
        LinearLayout root_container;
        ImageView id_thumbnail;
        Button id_title;
        SimpleDraweeView id_check_box;
        LinearLayout id_status2_layout;
        TextView id_status2_txt;
        SimpleDraweeView id_status2_icon;
        TextView id_status1_txt;
        SimpleDraweeView id_status1_icon;
        RelativeLayout offline_layout;
        TextView tv_offline;
    }

    /**
     * Event payload that pairs a display channel index with a value. For 4100 the value is a play
     * state (1 playing, 0 buffering, -1 timeout, 2 retry); for 4118 it is a byte rate.
     *
     * disp_ch is the display slot (PlayChannel.myIndex). state is 0 at start, 2 at half time, 1 on
     * a signalled cancel and -1 when the wait runs out.
     *
     * Window index and state value carried by event 4100.
     */
    static class VideoState{
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch,int state){
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    /**
     * Watchdog for one start. It posts state 0 before starting, state 2 (retry) after half the
     * budget and state -1 (timeout) at the end, plus state 1 if it is cancelled while its signal
     * flag is set. It is static and reaches the activity only through EventBus.
     */
    static private class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;
        /**
         * True by default, so a cancel from the player listener (stream ready) posts state 1.
         * _StopPlay clears it first, so its own cancel posts nothing.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel chn) {
            super();

            mPlayChannel = chn;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
            Log.d("NVR调试", "SetCancelSignalNotSend: ");
        }

        @Override
        protected String doInBackground(Integer... params) {

            // The budget in seconds is halved for the first wait: 16 gives 8 one-second sleeps.
            // That loop ends with remain_secs at -1, so the second wait is waittimes + 1 sleeps,
            // which is 17 for a budget of 16. cancel(true) interrupts a sleep, the catch ends the
            // work, and onCancelled runs instead of onPostExecute.
            int waittimes = params[0];
            int remain_secs = waittimes / 2;
            try {
                while (remain_secs-- > 0)
                    Thread.sleep(1000);
                Log.d("NVR调试", "异步操作执行  doInBackground");
                //处理超时的处理
                    //发消息，让页面处理超时的问题
                EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,2));
                    EventBus.getDefault().post(eventMsg);
                remain_secs = waittimes - remain_secs;
                while (remain_secs-- > 0)
                    Thread.sleep(1000);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        /**
         * Reached only when the whole budget runs out without a cancel; it posts the timeout
         * state.
         */
        @Override
        protected void onPostExecute(String result) {

            Log.d("NVR调试", "异步操作执行结束，获取流超时"+result);

            EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,-1));
            EventBus.getDefault().post(eventMsg);
        }

        /**
         * Runs on the main thread after a cancel, and posts state 1 only for a cancel from the
         * player listener.
         */
        @Override
        protected void onCancelled() {
            Log.d("NVR调试", "异步操作执行取消 = "+mCancelSignalSend);

            if (mCancelSignalSend) {
                EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,1));
                EventBus.getDefault().post(eventMsg);
            }
        }

        /**
         * Posts state 0 so the window shows its loading panel before the wait begins.
         */
        @Override
        protected void onPreExecute() {
            Log.d("NVR调试", "异步操作执行开始onPreExecute=");
            EventMsg eventMsg=new EventMsg(4100,new VideoState(mPlayChannel.myIndex,0));
            EventBus.getDefault().post(eventMsg);
        }
    }

    /**
     * State of one window: its render view, player and device helper, its current assignment (uid,
     * credentials and absolute channel play_ch), and the bookkeeping for recording, talk, rate
     * display and zoom.
     */
    public class PlayChannel {
        public ZoomableTextureView mRenderView; //播放窗口
        /**
         * Window index 0 to 3. Every per-window array and every VideoState uses it.
         */
        public int myIndex; //索引 0 1 2 3
        public LVLivePlayer player = null;
        /**
         * Created by initHelper for a non-empty uid. PTZ and quality changes go through it.
         */
        public CwPanelDeviceHelper deviceHelper = null;
        public boolean mRecHandle = false; //是否录像
        /**
         * Compared with the current time when recording stops, to flag recordings shorter than 5
         * s.
         */
        public long mStartRecTime = 0;
        public boolean mIsTalkOpen = false; //对讲是否打开
        public LVLiveIntercom mLiveIntercomV2; //对讲对象
        public boolean mIsText2SpeechOpen = false; //文字转语音是否打开
        //播放相关的参数
        public int mPlayStream = 1; //码流
        /**
         * Set to true by the state-1 event. updateCtrlBtnState and the rate display both require
         * it.
         */
        public boolean isLivePlay = false; //标记是否正在播放
        public boolean isAudioPlay = true; //默认声音打开
        /**
         * mNoStreamTimes counts consecutive zero-rate reports; mSpeedShowTimes is how many more
         * reports keep the rate visible.
         */
        public int mNoStreamTimes = 0;
        public int mSpeedShowTimes = 0;
        public String playTitle = "";
        public String playUid = ""; //iot id 或者 P2P UID
        public String username = ""; //用户名
        public String password = ""; //密码
        /**
         * Absolute recorder channel for this window; the share mask is checked against it.
         */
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

        PlayChannel(ZoomableTextureView tv, int index, LinearLayout mBufferingTipLayout, ImageView mIvBackgroud) {
            mRenderView = tv;
            myIndex = index;
            this.mBufferingTipLayout = mBufferingTipLayout;
            this.mIvBackgroud = mIvBackgroud;
            reset();
        }

        /**
         * Clears the talk flags, the rate-display counter, the zoom and pan bookkeeping and the
         * audio flag. It leaves uid, credentials, play_ch, mPlayStream, mNoStreamTimes and
         * isLivePlay unchanged.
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
         * Creates a device helper for a non-empty uid. With an empty uid, the previous helper is
         * kept.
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
     * Connects one window's player and render view to the activity. Player states cancel the wait
     * task, player errors post a retry, taps change the selection or toggle the full-screen bars,
     * double taps expand a window, and the first frame refreshes the thumbnail.
     */
    class MyPlayerStateListener implements ILVPlayerListener, ZoomableTextureView.OnZoomableTextureListener {
        //播放状态监听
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
                // The stream is flowing, so cancelling the wait task with its signal flag set
                // posts state 1. A null task, left by a stop, throws and is ignored.
                case STATE_READY: //播放就绪状态
                    try {
                        Log.d("NVR调试", "STATE_READY=");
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

        /**
         * Any player error asks Event for a retry (state 2) of this window.
         */
        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.d("P2pRealplayActivity","lvPlayerError:nvr出流错误码："+lvPlayerError.getSubCode()+";错误信息："+lvPlayerError.getMessage());
            EventMsg eventMsg = new EventMsg(4100, new VideoState(mChn.myIndex, 2));
            EventBus.getDefault().post(eventMsg);
        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onScaleChanged(ZoomableTextureView view, float scaleFactor) {
        }

        /**
         * A tap on an unselected window selects it, resets the capability state and schedules
         * mFourSwitchRun one second later for the tapped window's uid. In full screen the tap then
         * toggles the bars, except that a tap which changed the selection while the bars are shown
         * leaves them visible.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView e, MotionEvent me) {
            boolean ret = false;
            for (int i = 0; i < CHN_NUM; i++) {
                if (render_views[i] == e) {
                    if (i != mDispChSel) {//改变选中窗口，如果和上次是同一个窗口就不走这个方法
                        ChangeSelectWin(i);
                        portrait_ctrl_btn15.setImageResource(R.drawable.loading_nvr);
                        portrait_ctrl_btn15.setBottomText(R.string.nvr_load);
                        portrait_ctrl_btn15.setEnabled(false);//禁用
                        fourIndex = mPlayNVRChannelStart + mDispChSel;
                        nvrInfo.support = true;//是否支持
                        nvrInfo.mPersonDetectAlarmCfg = null;
                        nvrInfo.pdSupport = false;
                        nvrInfo.mSysCtrlStr = null;
                        alarmOpen = false;

                        //获取当前点击的播放通道，并且请求协议
                        PlayChannel currentPlayChannel = mChannels.get(i);
                        mFourSwitchCtrl = new LanSettingCtrl(currentPlayChannel.playUid, -1, "", "");//刷新数据
                        mHandle.postDelayed(mFourSwitchRun, 1000);
                        ret = true;
                    }
                    break;
                }
            }

            if (isInFullScreen) { //全屏状态下点击切换控件的显示与隐藏
                if (isFullScreenCtrlShow) { //控件可见时隐藏
                    if (ret) return false;

                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, llLayoutFullTalk, null);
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
            return false;
        }

        /**
         * In grid mode, a double tap expands the tapped window to single mode, resets the
         * capability state and queries again through mFourSwitchRun. It also replaces mMainDevice
         * with the tapped channel's device record. Ignored for one-channel devices and in single
         * mode.
         */
        @Override
        public boolean onDoubleTap(ZoomableTextureView view, MotionEvent motionEvent) {
            if (mNVRTotalChannelNum == 1) {//当前nvr的总通道数量为1 就不允许动态布局
                return false;
            }

            if (mPlayChNum == 1) {//如果已经是单窗口了就返回
                return false;
            }

            for (int i = 0; i < CHN_NUM; i++) {
                if (render_views[i] == view) {
                    ChangeSelectWin(i);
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
                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(currentPlayChannel.playUid);
                    mFourSwitchCtrl = new LanSettingCtrl(currentPlayChannel.playUid, -1, "", "");//获取新的协议。
                    mHandle.postDelayed(mFourSwitchRun, 1000);
                    return true;
                }
            }
            return true;
        }

        @Override
        public void onLongPress(ZoomableTextureView view, MotionEvent motionEvent) {
        }

        /**
         * When a first frame renders, refreshes the cached thumbnail of the selected window: any
         * old file for its uid is deleted, a new snapshot is saved, and it is registered if the
         * snapshot succeeds. Also posts event 66563.
         */
        @Override
        public void onRenderedFirstFrame(int index) {
            EventBus.getDefault().post(new EventMsg(66563, ""));

            PlayChannel channel = mChannels.get(mDispChSel);
            if (channel != null) {//如果已有缩略图就先删除再生成
                if (!TextUtils.isEmpty(channel.playUid)) {
                    if (FileUtils.createOrExistsDir(DCIM_Util.getLiveScreenShotPathDir())) {
                        String screenshotPath = VideoThumbCache.getPicPathByIotId(channel.playUid);
                        LogUtils.dTag(VideoThumbCache.TAG, "screenshotPath:" + screenshotPath);

                        if (!TextUtils.isEmpty(screenshotPath) && FileUtils.isFileExists(screenshotPath)) {
                            FileUtils.delete(screenshotPath);
                        }

                        screenshotPath = DCIM_Util.getNowLiveScreenShotPicFilePath(channel.playUid);
                        LVPlayerCode lvPlayerCode = channel.player.snapShotToFile(screenshotPath);
                        LogUtils.dTag(VideoThumbCache.TAG, "缩略图获取状态：" + lvPlayerCode.toString());
                        if (lvPlayerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            VideoThumbCache.saveThumb(channel.playUid, screenshotPath);
                        }
                    }
                }
            }
        }
    }
}
