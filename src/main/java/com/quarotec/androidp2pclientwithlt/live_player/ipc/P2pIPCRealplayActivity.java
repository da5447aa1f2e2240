/*
 * Shows live video from IP cameras chosen from a device list passed in the launching Intent. It
 * plays either one non-NVR device in a single window or up to four consecutive ones in a 2x2 grid.
 * onCreate builds four PlayChannel slots, each pairing a render view with an LVLivePlayer and a
 * MyPlayerStateListener, then wires PTZ, zoom, talk, recording and navigation controls to the
 * selected slot. Stream progress comes back as EventBus 4100 messages from WaitStreamTask and the
 * listener, and LanSettingCtrl replies arrive as 12289 messages that fill the video, capability
 * and zoom configs. switchScreenOrientation rebuilds the root layout for each orientation and
 * starts the first playback once that layout has settled.
 */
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
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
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
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionMaskUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import ipc.android.sdk.com.NetSDK_MobileNetStatus;
import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_positioning_3d;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live-view screen that sets up the PTZ controls, the battery display and the cloud package expiry
 * text for the main device.
 *
 * Live view of one device shown in up to four display channels. Player state arrives as EventBus
 * messages on the main thread, and playback is stopped in onStop and restarted in onStart.
 *
 * Live view screen for IPC devices that shows one channel or a four-way split. All button clicks
 * are routed through onClick.
 *
 * Live view over mRealDevList, shown either as one window or as a 2x2 grid of PlayChannel windows.
 */
public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {

    public static final String TAG = "P2pIPCRealplayActivity";
    /**
     * Extra-key names for launching this screen. onCreate reads several of the same keys as string
     * literals ("ARG_DEVICE_LIST", "ARG_POSITION", "ARG_SUP4G", "ARG_DEVICE_OFFLINE"), so renaming
     * one of these constants does not change what onCreate reads.
     */
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_SUP4G = "ARG_SUP4G";
    public static final String ARG_ECHO_CANCELLATION = "ARG_ECHO_CANCELLATION";
    /**
     * Static, so a single value is shared by every instance and outlives any one activity.
     *
     * Shared across instances; the flip handler reads it to apply a cmd 501 result.
     */
    public static EventMsg.LanSettingExchangeResult result;
    /**
     * Index into the ARG_DEVICE_LIST list. The entry at that index becomes the main device, and
     * onCreate falls back to 0 when the extra is absent.
     */
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_DEVICE_MSG = "ARG_DEVICE_MSG";
    public static final String ARG_DEVICE_CLOUD_INFO = "ARG_DEVICE_CLOUD_INFO";
    public static final String ARG_DEVICE_CLOUD_STATE = "ARG_DEVICE_CLOUD_STATE";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_DEVICE_OFFLINE = "ARG_DEVICE_OFFLINE";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_TOTAL_CHANNEL = "ARG_TOTAL_CHANNEL";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    /**
     * Carries a Serializable List of HomeDeviceListAdapter2.DeviceInfo. onCreate casts it without
     * a type check, takes the ARG_POSITION entry as the main device and copies only the non-NVR
     * entries into mRealDevList.
     */
    public static final String ARG_DEVICE_LIST = "ARG_DEVICE_LIST";
    /**
     * Static and null until set; every instance of this screen reads and writes the same id.
     *
     * This is static, so it holds the uid of the most recently created instance's main device.
     */
    public static String devIotId = null;
    /**
     * The layout binds exactly four play windows, each with its own views suffixed 0 to 3. Raising
     * this count needs matching views in the layout and in the per-window arrays.
     *
     * onDestroy releases exactly this many entries of mChannels.
     *
     * Number of display windows. render_views is indexed from 0 to CHN_NUM - 1.
     */
    private static int CHN_NUM = 4;
    /**
     * Starting window count. SwitchPlayNextScreen compares mPlayChNum with this value: when they
     * are equal it steps one device at a time, and otherwise it pages through the list four
     * devices at a time.
     */
    static int DEFAULT_SPLIT_NUM = 1;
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
    /**
     * These six buttons are not bound by ButterKnife. onCreate finds them inside the two inflated
     * overlay pages, so they are null until that point and nothing may use them earlier.
     */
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
    /**
     * onCreate copies the four render views into render_views in this order. render_view0 is
     * therefore slot 0 in every per-window array and in mChannels, render_view1 is slot 1, and so
     * on.
     */
    @BindView(R.id.render_view0)
    MyZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    MyZoomableTextureView render_view1;
    @BindView(R.id.render_view2)
    MyZoomableTextureView render_view2;
    @BindView(R.id.render_view3)
    MyZoomableTextureView render_view3;
    /**
     * Overlays shown when a window has no device, its device is offline or its stream timed out.
     * onCreate tags each one with its window index, and the click handler reads that tag to
     * restart the matching slot.
     */
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    /**
     * Buffering overlays, handed to each PlayChannel. Event state 0 shows one of them, and states
     * 1 and -1 hide it again.
     */
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    /**
     * Recording badges indexed like mChannels. The record button shows or hides the badge at
     * mDispChSel.
     */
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
    /**
     * Overlay holding the orientation and scale pages. _StopPlay hides it and returns the pager to
     * page 0, so a restarted stream always begins with the overlay closed.
     */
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
    /**
     * Talk status text that several handlers share. The intercom listener, the talk buttons,
     * startSpeech and stopSpeech each overwrite it, so whichever writes last decides what is
     * shown.
     */
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;
    /**
     * The two rows of the 2x2 grid. In single-window mode the row that does not hold the chosen
     * window is hidden: windows 0 and 1 count as row 1, and windows 2 and 3 as row 2.
     */
    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    /**
     * Container for all four windows. switchScreenOrientation detaches it from rootView and
     * re-adds it with new constraints: full screen in landscape, or 16:9 below the power bar in
     * portrait.
     */
    @BindView(R.id.id_play_win)
    RelativeLayout play_win;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    //云存储控件
    @BindView(R.id.ll_cloud_remind)
    FrameLayout ll_cloud_remind; // 云存储提醒
    //流量管理控件
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind; // 流量提醒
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
    /** 组合包到期信息 */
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
    /**
     * Constraint root. switchScreenOrientation empties it with removeAllViews and refills it, so
     * any view that is not re-added there disappears after an orientation change.
     */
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
     * Looked up with findViewById in onCreate instead of being bound, as are ll_bubble_seekbar and
     * bubble_seek_bar below. Traffic replies write the package expiry date into it.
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
    LinearLayout ll_power_display; //电量显示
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
    LineWaveVoiceView line_wave_animation; // 音频输出动画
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
    /**
     * title, uid, name and pwd describe the current device. name and pwd start out as the main
     * device's credentials, and SwitchPlayNextScreen overwrites all four. The traffic and
     * flow-page code builds its "pwd@name" device id from them, so that id follows the last device
     * stepped to.
     */
    String title = null;
    // device info
    String uid = null;
    String name = null;
    String pwd = null;
    /**
     * Non-NVR devices from the Intent list, in their original order. mPlayIPCChannelStart,
     * ChangeSplitViews, changePage, _StartPlay and the single-tap handler all index into this
     * list.
     */
    List<HomeDeviceListAdapter2.DeviceInfo> mRealDevList = new ArrayList<>();
    /**
     * The full list from the Intent, NVRs included. The flow-reminder click indexes it with
     * mDispChSel.
     */
    private List<HomeDeviceListAdapter2.DeviceInfo> mAllDevicelist; //总设备列表
    //dev
    DeviceManager.Device mMainDevice;
    /**
     * Index in mRealDevList of the device shown in single mode, or of the first device on the
     * current grid page. Example: with five devices, paging right from 0 moves it to 4, so slot 0
     * plays device 4 and slots 1 to 3 show the no-device overlay.
     */
    private int mPlayIPCChannelStart = 0;
    private boolean mInFormatState = false;
    /**
     * IPC 通道总数
     */
    private int mIPCTotalChannelNum = 1; // 设备实际通道号
    /**
     * Only stopPlay uses timeoutChecker and child_player; it stops each one that is set and then
     * clears the checker.
     */
    DialogTimeoutChecker timeoutChecker = null;
    LVLivePlayer child_player = null;
    //full screen flag
    boolean isInFullScreen = false;
    String mTitle = "";
    /**
     * Starts true, is cleared in onStart and is set again in onStop. While it is true, the 4100
     * branch of Event returns at once, so late stream events cannot change a screen that is not
     * visible.
     */
    boolean mIsInBackground = true;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * mRun and mRun1, which are posted here, also run on the main thread.
     */
    Handler mHandle = new Handler();
    boolean mIsSDCardChecked = false;
    /**
     * _StopPlay cancels this timer and clears the field when one is set.
     */
    Timer mSDCardErrorFlash = null;
    int mFlashWarnColor = 0;
    /**
     * Control connection to the current device. onCreate opens it on channel 0 for the main
     * device. Single-device stepping and the return from grid mode replace it with a connection on
     * channel -1. Replies come back to Event as message 12289.
     */
    LanSettingCtrl mCtrl;
    String mMainDeviceUid = "";
    /**
     * Number of visible windows, either 1 or 4. ChangeSplitViews sets it. The audio button, the
     * landscape talk button and onStart read it to choose between the selected slot and all four
     * slots.
     */
    int mPlayChNum = DEFAULT_SPLIT_NUM;
    /**
     * Index into mChannels of the displayed channel; this is the channel stopped before a plan
     * dialog.
     *
     * Index of the displayed channel, used with mChannels, mRecIndicators, mAllDevicelist and
     * mRealDevList alike.
     *
     * Index into mChannels of the selected window, re-applied after every layout switch.
     */
    private int mDispChSel = 0; // 当前选中的窗口
    private String mWorkingFormatDev = "";
    PermissionsUtil permissionsUtil = null;
    private Dialog mNewDialog;
    /**
     * Colour pairs for ImgButton.setColors: the pressed background and the text colour.
     * color_text_pressed marks the active choice on the orientation and scale pages.
     */
    int color_press_bg = Color.parseColor("#33efefef");
    int color_text = Color.parseColor("#ffffff");
    int color_text_pressed = Color.parseColor("#2498bb");
    private PrePointSetAdapter prePointAdapter;
    /**
     * Countdown for the SD-card format timer, which ticks once a second starting at scheduling.
     * Starting from 5, the fifth tick brings it to 0; 0 % 60 is 0, so the wait dialog closes about
     * four seconds after the format request.
     */
    private int midTime = 5; //中间加速时间
    /**
     * Preset entries parsed by showPresetListState. The same list object is handed to
     * ptz_ctrl_view.initF18S, and showPresetListState clears and refills it in place instead of
     * replacing it, so the view keeps seeing current data.
     */
    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>(); //预置点
    /**
     * Hides the bubble seek bar when message 1, posted by resetTime, comes due 8 seconds later.
     */
    private EffectInVisiableHandler mtimeHandler;
    private float oldPercent = 0f;
    private BubbleSeekBar bubble_seek_bar;
    private LinearLayout ll_bubble_seekbar; //气泡拖动条
    /**
     * Created by initLiveTalk, which runs when resetChanels calls showSetView. Every talk handler
     * assumes it exists, so resetChanels has to run in onCreate before any talk button can fire.
     */
    private LVLiveIntercom liveIntercom;
    /**********        对讲部分            *********/
    /**
     * 回调监听
     */
    ILVLiveIntercomListener ilvLiveIntercomListener = new ILVLiveIntercomListener() {
        // Called when a talk session is ready. It re-enables hold-to-talk. If isTalkBtnDown is
        // true (the button is held, or call mode was taken from the cache), the prompts say
        // "please speak" and the wave animation starts; otherwise they say "hold to talk".
        @Override
        public void onTalkReady() {
            Log.d("talk", "onTalkReady: --------------"+isTalkBtnDown);
            btnLiveTalk.setEnabled(true);
            if (isTalkBtnDown){
                tv_content_switch.setText("请讲话");
                tvFullTalkTips.setText("请讲话");
                tvFullTalkTipsPhone.setText("请讲话");
                line_wave_animation.setVisibility(View.VISIBLE);
                line_wave_animation.setText("请讲话");
                line_wave_animation.startRecord();
            }else{
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
                tvFullTalkTipsPhone.setText("按住对讲");
            }
        }

        @Override
        public void onRecorderStart() {

            LogUtils.dTag("talk","onRecorderStart...");
        }

        @Override
        public void onRecorderEnd() {
            LogUtils.dTag("talk","onRecorderEnd...");
        }

        @Override
        public void onRecorderVolume(int volume) {
            Log.d("talk", "onRecorderVolume: ");
        }

        @Override
        public void onError(LVLiveIntercomError error) {
            if (!isTalkBtnDown){
                tv_content_switch.setText("按住对讲");
                tvFullTalkTips.setText("按住对讲");
            }else {
                tv_content_switch.setText("开启对讲失败！");
                tvFullTalkTips.setText("开启对讲失败！");
            }
            // Code 2 with sub-code 9543 gets a toast saying the device is already in a talk
            // session. Every other error gets the generic try-again toast.
            if (error.getCode() == 2 && error.getSubCode() == 9543){
                ToastTools.showTips(P2pIPCRealplayActivity.this, "打开对讲失败-设备正在对讲中，请稍后重试", Toast.LENGTH_SHORT);
            }else {
                ToastTools.showWarningTips(P2pIPCRealplayActivity.this, "开启对讲失败，请稍后重试！", Toast.LENGTH_SHORT);
            }
            // After an error the talk panel closes. The PTZ area is first made visible, then shown
            // or hidden again below according to the device's PTZ permission, both PTZ
            // capabilities in allCaps and a positive ptzSpeed.
            btnLiveTalk.setEnabled(false);
            rlSpeech.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.VISIBLE);
            if (mMainDevice.isPtzPermissonSupport && mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)
                    && mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)
                    && mMainDevice.ptzSpeed > 0){
                ll_ptz_speed.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.VISIBLE);
            }else {
                ll_ptz_speed.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Set to the displayed slot at the top of every onClick. The PTZ-restore button sends its
     * command through it.
     */
    private PlayChannel mTalkChn;
    private boolean isFullTalk;
    private boolean isHaveEchoCancellation;
    /**
     * btn_full_screen flips this with ^=. A new value of true selects fit scaling (mode 0), and
     * false selects fill scaling (mode 1).
     */
    private boolean isIpcVideoPlayConfig = false; //是否是竖屏的IPC设备
    /**
     * Read by the voice-change hook set in initLiveTalk. While this is false, every captured audio
     * buffer is overwritten with zeros. The hold buttons, the cached call mode and the hang-up
     * paths all write it.
     */
    private boolean isTalkBtnDown = false; //是否按下对讲按钮
    /**
     * 0 while the talk panel is idle, and 1 once the portrait talk button has opened it.
     * showOnCallState uses it to choose image levels, and the hang-up button resets it.
     */
    private int liveTalkPhoneImgLevel = 0; //对讲中手机图标
    private String accessToken;
    /**
     * Set from the traffic reply. When true, the flow-reminder click opens ThirdPartyCardActivity
     * instead of the flow-management page.
     */
    private boolean isThirdCard; //是否是第三方卡流量管理设备
    /**
     * True from PTZ action 7 until the next press on btn_3d_f. While it is set, touching a window
     * does not bring back the bubble seek bar.
     */
    private boolean is3dOperation = false;
    /**
     * When true, a touch in landscape 3D mode sends its position with command 1128. onCreate sets
     * it from the device's suppot3D_PTZ flag, and event 12308 can update it.
     */
    private boolean isPosition3d = false; //是否支持三维定位
    /**
     * Passed to the settings screen. updateCtrlBtnState swaps the settings icon when the status of
     * this value is "TO_BE_UPGRADED".
     */
    private CheckFirmwareRsp mCheckFirmwareRsp; //固件版本信息
    //media数据结构
    NetSDK_Ele_Zoom m_ele_zoom_config;
    /**
     * Device configs decoded from 12289 replies. mRun keeps requesting until m_video_config and
     * m_sys_ctrl_config are both non-null. The flip buttons edit m_video_config and send it back
     * with command 524.
     */
    NetSDK_SysControlString m_sys_ctrl_config;
    NetSDK_Media_Video_Config m_video_config;
    /**
     * 是否全屏显示
     */
    private boolean isShowFull = false;
    /**
     * onResume resets ll_flow_remind to visible when this is true.
     */
    private boolean isShowDueTo = false;
    /**
     * The window that PTZ, the zoom bar and, in grid mode, the audio button act on. Only a single
     * tap on a different window changes it; ChangeSelectWin does not, so it can differ from
     * mDispChSel.
     */
    private int isSelectDev = 0;
    /**
     * Mirrors mPlayChNum: updateCtrlBtnState sets it true for four windows and false for one. The
     * touch handler uses it to keep the zoom bar hidden in the grid, and it is also passed to the
     * playback screen.
     */
    private boolean isFourScreen = false; //是否是四分屏
    /**
     * Swipe tracking for mSlideTouchListener. swipeBegin marks a press in progress, and
     * lastClickPoint holds that press's raw screen position.
     */
    boolean swipeBegin = false;
    boolean isShowEleZoom = false;
    PointF lastClickPoint = new PointF();
    /**
     * 120 dp converted to pixels once, at construction. At a density of 3, a finger must travel
     * more than 360 px horizontally before a swipe switches screens.
     */
    int swipe_distance = DensityUtils.dp2px(P2PApplication.getInstance(), 120);
    /**
     * magnification and the grid-exit path always set these two flags together, from the device's
     * electronic and digital zoom support.
     */
    private boolean isSupportEleZoom = false; //是否支持电子放大，默认false不支持
    private boolean isSupportDigitZoom = false; //是否支持数字放大，默认false
    // 未缩放的单指滑动超过 swipe_distance 时切换到下一屏
    View.OnTouchListener mSlideTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            MyZoomableTextureView view = (MyZoomableTextureView) v;
            if (mIPCTotalChannelNum >= 1) {
                // Swipes count only at scale 1 with a single pointer, so pinching or panning a
                // zoomed picture never switches devices.
                if (view.getScale() == 1f) {
                    if (view.getPointCount() == 1) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                isShowEleZoom = true;
                                swipeBegin = true;
                                lastClickPoint.set(event.getRawX(), event.getRawY());
                                // In landscape 3D mode the touch is converted to whole-percent
                                // coordinates of the display. For example, x = 540 on a display
                                // 1080 px wide gives 50. The coordinates are sent with command
                                // 1128 only when isPosition3d is set.
                                if (isInFullScreen && isShowFull) {
                                    DisplayMetrics d = new DisplayMetrics();
                                    d = getApplicationContext().getResources()
                                            .getDisplayMetrics();
                                    int screenWidth = d.widthPixels;
                                    int screenHeight = d.heightPixels;
                                    float pointXpercent = event.getX() / screenWidth * 100;
                                    float pointYpercent = event.getY() / screenHeight * 100;
                                    int pointXValue = (int) Math.floor(pointXpercent);
                                    int pointYValue = (int) Math.floor(pointYpercent);
                                    if (isPosition3d) {
                                        mCtrl.P2PSystemControl(1128,
                                                new NetSDK_positioning_3d(pointXValue, pointYValue).toXmlString());
                                    }

                                }
                                // In single mode, a press shows the bubble seek bar if the device
                                // supports either zoom kind and 3D mode is off, and resetTime
                                // schedules it to hide 8 seconds later. In grid mode the bar is
                                // hidden instead.
                                if (!isFourScreen) {
                                    if (!isSupportEleZoom && !isSupportDigitZoom) {
                                        ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                                    } else if (ll_bubble_seekbar.getVisibility() != View.VISIBLE && !is3dOperation) {
                                        resetTime();
                                        ToggleViewOutBound.resetView(ll_bubble_seekbar, View.VISIBLE);
                                        ToggleViewOutBound.showVisible(400L, ll_bubble_seekbar, null);
                                    }
                                } else {
                                    ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                                    ToggleViewOutBound.hideInVisible(400L, ll_bubble_seekbar, null);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float deltaX = Math.abs(event.getRawX()
                                        - lastClickPoint.x);
                                float realY = event.getRawY();

                                float lastX = lastClickPoint.x;
                                int swipeDistance = swipe_distance;
                                int pageCount = (mIPCTotalChannelNum + mPlayChNum - 1) / mPlayChNum;
                                int curPage = mPlayIPCChannelStart / mPlayChNum;
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // Only horizontal travel counts. A finger moving right gives a
                                // positive delta, so toLeft is true and SwitchPlayNextScreen steps
                                // back one device (or one page); moving left steps forward. Travel
                                // of swipe_distance or less does nothing.
                                if (swipeBegin) {
                                    swipeBegin = false;
                                    int distance = (int) Math.abs(event.getRawX()
                                            - lastClickPoint.x);
                                    boolean toLeft = event.getRawX()
                                            - lastClickPoint.x > 0 ? true : false;
                                    if (distance > swipe_distance) {
                                        SwitchPlayNextScreen(toLeft);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // Returning false leaves the event to the view's own touch handling, so pinch zoom and
            // tap detection still run after this listener.
            return false;
        }
    };
    /**
     * Set at the end of initPtzView and on its no-PTZ return. A 12289 capability reply runs
     * initPtzView again only while this is false, so a later caps change does not rebuild a view
     * that is already set up.
     */
    boolean isPtzViewInit = false;
    /**
     * True until the first global layout after switchScreenOrientation binds the textures and
     * starts playback. onStart restarts playback only once this is false, so the very first start
     * does not happen twice.
     */
    boolean firstTimePlay = true;
    /**
     * Bound to the main looper at construction, so runnables posted here run on the UI thread
     * whichever thread posts them.
     *
     * Bound to the main looper, so the limit runnables run on the UI thread.
     */
    Handler mLimitHandler = new Handler (Looper.getMainLooper ());
    // 轮询获取视频配置和能力集，直到两者都已获取
    Runnable mRun = new Runnable() {

        @Override
        public void run() {
            // Until mCtrl reports isCfgChnAuthed, it only reschedules itself every 2 seconds.
            // After that it requests whichever config is still null and reschedules every 3
            // seconds until both are present.
            if (mCtrl.isCfgChnAuthed) {
                int flag = 0;
                if (m_video_config == null) {
                    mCtrl.P2PGetDevConfig(501, null);
                } else {
                    flag++;
                }

                if (m_sys_ctrl_config == null) {
                    mCtrl.P2PSystemControl(1020, null);
                } else {
                    flag++;
                }
                // flag counts the configs already held, and the loop stops at 2. Example: video
                // config present and capabilities missing gives flag 1, so command 1020 is sent
                // and another run follows in 3 seconds.
                if (flag < 2) {
                    mHandle.postDelayed(this, 1000 * 3);
                }
            } else {
                mHandle.postDelayed(this, 1000 * 2);
            }

        }
    };
    /**
     * Requests command 1126. Event parses the reply as NetSDK_Ele_Zoom and moves the bubble seek
     * bar to the current multiple. The zoom buttons post this runnable at once; magnification
     * posts it after one second.
     */
    Runnable mRun1 = new Runnable() {

        @Override
        public void run() {

            mCtrl.P2PSystemControl(1126, null);
        }
    };
    /**
     * True while a realplay_ctrl show or hide animation runs. The back key does not switch to
     * portrait until it is false again.
     */
    boolean onViewAnimate = false;
    /**
     * Whether the landscape controls are showing. switchScreenOrientation sets it to
     * isInFullScreen, and each plain tap in landscape flips it.
     */
    boolean isFullScreenCtrlShow = false;
    /**
     * The capability flags start true, so each feature counts as available until code clears its
     * flag.
     *
     * These defaults are what the partial-PTZ branches of initPtzView pass on. Changing them
     * changes what those cameras show.
     */
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canPowerDisplay = true;
    // zoomable TextureView
    boolean canScale = true; //是否显示变倍
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;
    /**
     * True while a talk panel is open. The audio button refuses to change the mute state while it
     * is set, because talk handling mutes and unmutes the player itself.
     */
    private boolean isTalkState;
    /**
     * Read from the ARG_DEVICE_OFFLINE extra, with false as the default. btn_drive_away offers its
     * command only when this is true.
     */
    private boolean isOnline; // 判断设备是否在线，是否可以拨打对讲
    private String account;
    /**
     * On a press on btn_3d_f, leaves 3D mode: clears both 3D flags, hides the 3D panel and slides
     * the top bar, seek bar, zoom column, PTZ pad and control bar back in. Returning false lets
     * the button also handle the event itself.
     */
    View.OnTouchListener ThreeDtouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(event.getAction()==MotionEvent.ACTION_DOWN)
            {
                is3dOperation = false;
                isShowFull = false;
                ToggleViewOutBound.resetView(ll_3d_fullscreen, View.GONE);
                ToggleViewOutBound.showFromTop(400L, top_bar, null);
                ToggleViewOutBound.showFromBottom(0, ll_bubble_seekbar, null);
                if (canScale)
                    ToggleViewOutBound.showFromRight(400L, rl_full_zoom, null);
                ToggleViewOutBound.showVisible(400L, ptz_layout_fullscreen, null);
                ToggleViewOutBound.showFromBottom(400L, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {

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
            return false;
        }
    };
    /**
     * Set when the screen is left for settings, playback or alarms, or when returning to portrait.
     * onResume then rebuilds the PTZ view from the device's current caps.
     */
    private boolean setPtzVisible;
    /**
     * System UI flags saved before entering full screen, so that portrait mode can restore them.
     */
    int mUserVisibility;
    private final int MOBILE_QUERY = 1;
    /**
     * Each per-screen view array has CHN_NUM (4) slots, so slot indexes must stay below 4.
     *
     * Entry i should line up across all of them for the same play window.
     */
    MyZoomableTextureView[] render_views = new MyZoomableTextureView[CHN_NUM];
    /**
     * Per-window views filled in onCreate. Entry i in each array belongs to the same window as
     * mChannels.get(i).
     */
    RelativeLayout[] render_layout = new RelativeLayout[CHN_NUM];
    LinearLayout[] buffering_tips = new LinearLayout[CHN_NUM];
    ImageView[] iv_backgrouds = new ImageView[CHN_NUM];
    LinearLayout[] gettimeout_layouts = new LinearLayout[CHN_NUM];
    TextView[] mShowStreamInfo = new TextView[CHN_NUM];
    LinearLayout[] mShowSpeedLayouts = new LinearLayout[CHN_NUM];
    TextView[] mShowSpeedTvList = new TextView[CHN_NUM];
    RecordIndicator[] mRecIndicators = new RecordIndicator[CHN_NUM];
    /**
     * Filled by resetChanels with CHN_NUM slots in index order, so mChannels.get(i).myIndex equals
     * i and matches render_views[i].
     */
    List<PlayChannel> mChannels = new ArrayList<>();
    /**
     * Set by initPtzView from the capabilities. True gives the editable preset list and add
     * button; false gives the six fixed preset thumbnails.
     */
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
    long talkLastPressTime = 0;
    /**
     * Holds the delayed intercom start posted by startSpeech. startSpeech and stopSpeech both
     * clear it first, so at most one start is ever pending.
     */
    Handler talkWaitHandler = new Handler();
    //是否第三方
    private String isThirdPlatfromType; //第三方卡的平台类型
    /**
     * initScareOff always sets mScareOffSupport and mScare to the same value. Switching to an
     * offline device clears mScare.
     */
    private boolean mScareOffSupport = false; // 设备是否支持威慑
    // 是否开启防盗防丢，默认不开启
    private boolean mScare = false; // 是否启动威慑
    /** 云存储到期信息 */
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    /**
     * A press sends ptzControl(8, 1) and a release or cancel sends (100, 0) to the displayed slot,
     * each time posting mRun1 to refresh the zoom readout. Returning true consumes the whole
     * gesture, so the release also reaches this listener.
     */
    View.OnTouchListener zoomInTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            PlayChannel pc = mChannels.get(mDispChSel);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    mHandle.postDelayed(mRun1, 0);

                    pc.deviceHelper.ptzControl(8, 1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mHandle.postDelayed(mRun1, 0);
                    pc.deviceHelper.ptzControl(100, 0);

                    break;
            }
            return true;
        }
    };
    /**
     * Works like zoomInTouchListener, except that presses send code 9 instead of 8.
     */
    View.OnTouchListener zoomOutTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            PlayChannel pc = mChannels.get(mDispChSel);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    mHandle.postDelayed(mRun1, 0);

                    pc.deviceHelper.ptzControl(9, 1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mHandle.postDelayed(mRun1, 0);
                    pc.deviceHelper.ptzControl(100, 0);

                    break;
            }
            return true;
        }
    };
    /**
     * ICCID sources. thirdIccid and mainIccid come from traffic replies, and builtInIccid comes
     * from the device's 1037 reply.
     */
    private String thirdIccid;
    private String builtInIccid; //内置iccid
    private String mainIccid;
    private String provider;
    /**
     * The last bubble-seek-bar level, sent as the value of ptzControl code 8.
     */
    private int mAmplification;
    private boolean isPtz;
    /**
     * limitRun is the pending task on mLimitHandler; each traffic reply that schedules one
     * replaces it, and onDestroy removes the latest. mlimit is set just before a limit posts state
     * -1, so Event blanks the timeout text for that event and then clears the flag.
     */
    private Runnable limitRun;
    private boolean mlimit;
    int allDevicePosition;
    /**
     * Time of the latest cloud or traffic query, in milliseconds. requestCloud also derives
     * today's date from it.
     */
    private long mCurrentLoadTime;
    private String xcxUserName;
    private String xcxPath;
    /**
     * Carries the main uid into the F18S preset UI. initPtzView creates a new one on every call.
     */
    private PrePointBeanMainDevice mPrePointBeanMain;
    /**
     * The ICCID used for the flow page. It starts from the ARG_SUP4G extra. The flow-reminder
     * click replaces it with builtInIccid when the selected device is online and a built-in ICCID
     * is known.
     */
    private String iccid = ""; //实际使用的iccid

	/**
	 * Binds the views, reads the device list and finishes at once if DeviceManager has no record
	 * of the main device. Otherwise it starts the cloud and traffic lookups, sets up PTZ speed,
	 * creates the four play slots, wires every control to the selected slot, starts the config
	 * poll and shows a single window. Playback itself starts later, on the first layout pass after
	 * onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_p2p_ipc_realplay);
		ButterKnife.bind(this);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.hideFakeStatusBarView(this);
		setKeepScreenOn();
		// Saved before any full-screen flags are applied, so that portrait mode can restore it.
		mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

		permissionsUtil = new PermissionsUtil(this);
		tv_due_to = (MarqueeTextView) findViewById(R.id.tv_due_to);
		ll_bubble_seekbar = (LinearLayout) findViewById(R.id.ll_bubble_seekbar);
		bubble_seek_bar = (BubbleSeekBar) findViewById(R.id.bubble_seek_bar);

		// The owner's login phone number. Besides the reduced-controls check below, resetChanels
		// uses it as the key for the stored decoder preference.
		account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
		// these accounts get a reduced set of controls
		if ((P2PDefines.APP_CUSTOM_TYPE_FN == 4 && account.equals("10000000001")) ||
		(P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 4 && account.equals("10000000002"))) {
			btn_msg.setVisibility(View.GONE);
			btn_drive_away.setVisibility(View.GONE);
			btn_playback.setVisibility(View.GONE);
			btn_settings.setVisibility(View.GONE);
			ll_function.setVisibility(View.GONE);
			center_ptz_area.setVisibility(View.INVISIBLE);
			ll_cloud_remind.setVisibility(View.GONE);
		}
		// These registrations route clicks through onClick. Several of these views get a lambda
		// later in this method; a view keeps only its last OnClickListener, so the lambda is what
		// runs for portrait_ctrl_talk, ivTalkSwitchButton, iv_talk_gone and btn_talk_l.
		main_toolbar_iv_left.setOnClickListener(this);
		main_toolbar_iv_right.setOnClickListener(this);
		btn_snap.setOnClickListener(this);
		btn_record.setOnClickListener(this);
		btn_audio.setOnClickListener(this);
		btn_stream_switch.setOnClickListener(this);
		btn_full_screen.setOnClickListener(this);
		btn_flip.setOnClickListener(this);
		btn_settings.setOnClickListener(this);
		btn_playback.setOnClickListener(this);
		btn_drive_away.setOnClickListener(this);
		btn_msg.setOnClickListener(this);

		get_timeout_layout0.setOnClickListener(this);
		btn_talk_l.setOnClickListener(this);
		ll_flow_remind.setOnClickListener(this);
		iv_add_prepiont.setOnClickListener(this);
		ll_ptz_defalut.setOnClickListener(this);
		portrait_ctrl_talk.setOnClickListener(this);
		btn_3d_f.setOnTouchListener(ThreeDtouchListener);
		ivTalkSwitchButton.setOnClickListener(this);

		btn_3d_f.setOnTouchListener(ThreeDtouchListener);
		iv_zoom_in.setOnTouchListener(zoomInTouchListener);
		iv_zoom_out.setOnTouchListener(zoomOutTouchListener);
		iv_talk_gone.setOnClickListener(this);
		tvFullTalkTips.setOnClickListener(this);

		mtimeHandler =  new EffectInVisiableHandler();
		ll_cloud_remind.setOnClickListener(this);

		// Slot i of every per-window array must be the same window. PlayChannel, Event, _StartPlay
		// and _StopPlay all index these arrays by myIndex.
		render_layout[0] = player_channel_win0;
		render_layout[1] = player_channel_win1;
		render_layout[2] = player_channel_win2;
		render_layout[3] = player_channel_win3;

		buffering_tips[0] = layout_bufferingTip0;
		buffering_tips[1] = layout_bufferingTip1;
		buffering_tips[2] = layout_bufferingTip2;
		buffering_tips[3] = layout_bufferingTip3;

		iv_backgrouds[0] = ivPlayerBackgroud1;
		iv_backgrouds[1] = ivPlayerBackgroud2;
		iv_backgrouds[2] = ivPlayerBackgroud3;
		iv_backgrouds[3] = ivPlayerBackgroud4;
		gettimeout_layouts[0] = get_timeout_layout0;
		gettimeout_layouts[1] = get_timeout_layout1;
		gettimeout_layouts[2] = get_timeout_layout2;
		gettimeout_layouts[3] = get_timeout_layout3;
		mShowStreamInfo[0] = tv_show_stream_info0;
		mShowStreamInfo[1] = tv_show_stream_info1;
		mShowStreamInfo[2] = tv_show_stream_info2;
		mShowStreamInfo[3] = tv_show_stream_info3;
		mShowSpeedLayouts[0] = show_speed_layout0;
		mShowSpeedLayouts[1] = show_speed_layout1;
		mShowSpeedLayouts[2] = show_speed_layout2;
		mShowSpeedLayouts[3] = show_speed_layout3;
		mShowSpeedTvList[0] = tv_show_speed0;
		mShowSpeedTvList[1] = tv_show_speed1;
		mShowSpeedTvList[2] = tv_show_speed2;
		mShowSpeedTvList[3] = tv_show_speed3;
		mRecIndicators[0] = RecordIndicator0;
		mRecIndicators[1] = RecordIndicator1;
		mRecIndicators[2] = RecordIndicator2;
		mRecIndicators[3] = RecordIndicator3;

		// Each tag is the window index that the timeout click handler restarts.
		get_timeout_layout0.setTag(0);
		get_timeout_layout1.setTag(1);
		get_timeout_layout2.setTag(2);
		get_timeout_layout3.setTag(3);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				(int) DensityUtils.dp2px(this, 38),
				(int) DensityUtils.dp2px(this, 38));
		param.gravity = Gravity.CENTER;

		mFlashWarnColor = Color.parseColor("#FF0000");

		render_views[0] = render_view0;
		render_views[1] = render_view1;
		render_views[2] = render_view2;
		render_views[3] = render_view3;

		Intent intent = getIntent();

		// ARG_POSITION defaults to 0. ARG_DEVICE_OFFLINE defaults to false and is stored as
		// isOnline.
		mAllDevicelist = (List<HomeDeviceListAdapter2.DeviceInfo>) intent.getSerializableExtra("ARG_DEVICE_LIST");
		allDevicePosition = intent.getIntExtra("ARG_POSITION", 0);
		iccid = intent.getStringExtra("ARG_SUP4G");
		isOnline = intent.getBooleanExtra("ARG_DEVICE_OFFLINE", false);

		HomeDeviceListAdapter2.DeviceInfo main_dev = mAllDevicelist.get(allDevicePosition);

		name = main_dev.username;
		pwd = main_dev.password;
		mTitle = main_dev.title;
		mMainDeviceUid = main_dev.uid;

		// Keeps the non-NVR entries in order, then finds the main device among them by reference.
		// Example: [camera A, NVR B, camera C] with position 2 gives [A, C] and a start index of
		// 1. If the main device is an NVR, the start index stays 0.
		mRealDevList.clear();
		for(int i=0;i<mAllDevicelist.size();i++){
			HomeDeviceListAdapter2.DeviceInfo device = mAllDevicelist.get(i);
			if(!device.isNVR){
				mRealDevList.add(device);
			}
		}
		for(int i=0;i<mRealDevList.size();i++){
			if(main_dev == mRealDevList.get(i)){
				mPlayIPCChannelStart = i;
			}
		}

		devIotId = mMainDeviceUid;

		mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);

		toolbar_title.setText(mTitle);

		// Builds the two overlay pages, orientation and scale mode, with their titles for the
		// ViewPager and its TabLayout.
		List<View> viewList = new ArrayList<>();
		List<String> titleList = new ArrayList<>();
		View view1 = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout, null);
		viewList.add(view1);
		viewList.add(view2);
		titleList.add(getString(R.string.video_orientation));
		titleList.add(getString(R.string.video_scale_mode));

		btn_ori_normal  = (ImgButton) view1.findViewById(R.id.btn_ori_normal);
		btn_ori_h_flip  = (ImgButton) view1.findViewById(R.id.btn_ori_h_flip);
		btn_ori_v_flip = (ImgButton) view1.findViewById(R.id.btn_ori_v_flip);
		btn_ori_rotate = (ImgButton) view1.findViewById(R.id.btn_ori_rotate);
		btn_scale_fill = (ImgButton) view2.findViewById(R.id.btn_scale_fill);
		btn_scale_keep_ratio = (ImgButton) view2.findViewById(R.id.btn_scale_keep_ratio);

		btn_ori_normal.setColors(color_press_bg, color_text);
		btn_ori_h_flip.setColors(color_press_bg, color_text);
		btn_ori_v_flip.setColors(color_press_bg, color_text);
		btn_ori_rotate.setColors(color_press_bg, color_text);
		btn_scale_fill.setColors(color_press_bg, color_text);
		btn_scale_keep_ratio.setColors(color_press_bg, color_text);

		btn_ori_normal.setOnClickListener(this);
		btn_ori_h_flip.setOnClickListener(this);
		btn_ori_v_flip.setOnClickListener(this);
		btn_ori_rotate.setOnClickListener(this);
		btn_scale_fill.setOnClickListener(this);
		btn_scale_keep_ratio.setOnClickListener(this);

		MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList, titleList, this);
		player_overlay_viewpager.setAdapter(adapter);
		player_overlay_tab.setupWithViewPager(player_overlay_viewpager);
		player_overlay_close_btn.setOnClickListener(this);

		// An unknown uid ends the screen here, before any player or listener exists. Everything
		// below can rely on mMainDevice being non-null.
		if (mMainDevice == null) {
			finish();
			return;
		}

		if (mMainDevice != null) {

			ptz_ctrl_view.setWiper(mMainDevice.wiper);
			ptz_ctrl_view.setDfog(mMainDevice.dfog);

		}

		// The flow reminder and traffic query start only for a 4G device whose caps are known and
		// only when the Intent supplied an ICCID. The query's code argument is
		// "password@username".
		if (mMainDevice != null && !TextUtils.isEmpty(mMainDevice.allCaps)) {
			if (mMainDevice.support4G && !TextUtils.isEmpty(iccid)) {
				ll_flow_remind.setVisibility(View.VISIBLE);

				requestTraffic(iccid, pwd + "@" + name);
			}

		}

		// Asynchronous cloud lookup. Only owned, non-4G devices with known caps show the cloud
		// card: status 0 gives the not-activated text and status 1 gives the package details. A
		// failure hides the card.
		CwCloudClient.getInstance().GetCloudInfo(mMainDeviceUid, mMainDevice.password + "@" + mMainDevice.username, new CwUserClient.SubscriberListener() {
			@Override
			public void onSuccess(CwUserClient.CwResponse data) {
				cloudInfo = (CwCloudClient.DeviceCloudInfo) data;
				if (!mMainDevice.sharedByOther && cloudInfo != null && !TextUtils.isEmpty(mMainDevice.allCaps) && !mMainDevice.support4G) {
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
			public void onFail(int errCode, String errMsg) {
				ll_cloud_remind.setVisibility(View.INVISIBLE);
			}
		});

		// 3D positioning is enabled only for a non-NVR main device, and zoom support is read only
		// when that device is online.
		if (!main_dev.isNVR) {
			try {
				if (mMainDevice.suppot3D_PTZ) {
					isPosition3d = true;
				}
			}catch (NullPointerException e){
				e.printStackTrace();
			}

		}

		if (main_dev.isOnline && !main_dev.isNVR) {
			try {
				magnification(mMainDevice);
			}catch (NullPointerException e){
				e.printStackTrace();
			}

		}
		// The bar reports its level as a string. An empty level hides the label. Otherwise the
		// level goes to the selected slot as ptzControl code 8, and the label shows 1 + (level −
		// 10) × 0.25 rounded to one decimal: "14" gives "2.0X" and "10" gives "1.0X".
		bubble_seek_bar.setOnDataCallback(new BubbleSeekBar.OnDataCallback() {
			@Override
			public void callback(String amplification) {
				if(TextUtils.isEmpty(amplification)){
					ll_show_ele_zoom.setVisibility(View.INVISIBLE);
				}else {
					mAmplification = Integer.valueOf(amplification);
					PlayChannel chn_ptz = mChannels.get(isSelectDev);

					try {
						chn_ptz.deviceHelper.ptzControl(8, mAmplification);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ll_show_ele_zoom.setVisibility(View.VISIBLE);
					tv_show_ele_zoom.setText((Math.round(( 1+(Float.parseFloat(amplification)-10)*0.25)*10))/(float)10 + "X");
				}
			}
		});

		// Control connection on channel 0 for the main device. mRun and the 1037 request below
		// depend on it, so it must exist before they run.
		mCtrl = new LanSettingCtrl(mMainDeviceUid,0,"","");

		if(!mMainDevice.ptzRestore){
			ll_ptz_defalut.setVisibility(View.INVISIBLE);
		}

		// The speed row shows only for PTZ devices with a positive speed that lack supportSpeed.
		// The supportAf4 block below can still hide it.
		if (mMainDevice.isPtzSupport && mMainDevice.ptzSpeed > 0) {
			if (mMainDevice.supportSpeed) {
				ll_ptz_speed.setVisibility(View.GONE);
			} else {
				Log.d("P2pIPCRealplayActivity", "updateCtrlBtnState: 云台权限1");

				ll_ptz_speed.setVisibility(View.VISIBLE);
			}
		} else {
			ll_ptz_speed.setVisibility(View.GONE);
		}

		// AF4 devices get a ten-step bar (max 9) and others a five-step bar (max 4); speed n maps
		// to progress n − 1. Example: speed 7 on an AF4 device sets progress 6 and the label "7".
		// A speed above the range leaves the progress unchanged but still sets the label.
		if(mMainDevice.supportAf4) {
			ptz_seek_bar.setMax(9);
			if (!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))) {
					if(mMainDevice.ptzSpeed <= 0 || mMainDevice.ptzSpeed == -1) {
						ll_ptz_speed.setVisibility(View.GONE);
					}else {
						if (mMainDevice.ptzSpeed ==1){
							ptz_seek_bar.setProgress(0);
						}else  if (mMainDevice.ptzSpeed ==2){
							ptz_seek_bar.setProgress(1);
						}else  if (mMainDevice.ptzSpeed ==3){
							ptz_seek_bar.setProgress(2);
						}else  if (mMainDevice.ptzSpeed ==4){
							ptz_seek_bar.setProgress(3);
						}else  if (mMainDevice.ptzSpeed ==5){
							ptz_seek_bar.setProgress(4);
						}else  if (mMainDevice.ptzSpeed ==6){
							ptz_seek_bar.setProgress(5);
						}else  if (mMainDevice.ptzSpeed ==7){
							ptz_seek_bar.setProgress(6);
						}else  if (mMainDevice.ptzSpeed ==8){
							ptz_seek_bar.setProgress(7);
						}else  if (mMainDevice.ptzSpeed ==9){
							ptz_seek_bar.setProgress(8);
						}else  if (mMainDevice.ptzSpeed ==10){
							ptz_seek_bar.setProgress(9);
						}
						tv_ptz_speed.setText("" + mMainDevice.ptzSpeed);
					}

			}else {
				ll_ptz_speed.setVisibility(View.GONE);
			}

		}else {
			ptz_seek_bar.setMax(4);
			if(!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))){

					if(mMainDevice.ptzSpeed <= 0 || mMainDevice.ptzSpeed == -1) {
						ll_ptz_speed.setVisibility(View.GONE);
					}else {
						if (mMainDevice.ptzSpeed ==1){
							ptz_seek_bar.setProgress(0);
						}else  if (mMainDevice.ptzSpeed ==2){
							ptz_seek_bar.setProgress(1);
						}else  if (mMainDevice.ptzSpeed ==3){
							ptz_seek_bar.setProgress(2);
						}else  if (mMainDevice.ptzSpeed ==4){
							ptz_seek_bar.setProgress(3);
						}else  if (mMainDevice.ptzSpeed ==5){
							ptz_seek_bar.setProgress(4);
						}
						tv_ptz_speed.setText("" + mMainDevice.ptzSpeed);
					}

			}else {
				ll_ptz_speed.setVisibility(View.GONE);
			}
		}

		// Light grey behind the windows. ChangeSelectWin repaints every window with the same
		// colour before marking the selected one.
		play_win.setBackgroundColor(Color.rgb(240, 240, 240));

		// Creates the four slots and the intercom. Everything below that touches mChannels or
		// liveIntercom depends on this call coming first.
		resetChanels();

		// Gives the displayed slot the main device. playUid is set before initHelper because the
		// helper is created only for a non-empty uid.
		try {
			PlayChannel chn = mChannels.get(mDispChSel);
			chn.playTitle = mTitle;
			chn.playUid = mMainDeviceUid;
			chn.initHelper();
			chn.username = name;
			chn.password = pwd;
			chn.play_ch = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every PTZ action goes to mChannels.get(isSelectDev), the window tapped last, which need
		// not be mDispChSel. The full-screen PTZ pad reuses this same listener object.
		ptz_ctrl_view.setPtzListener(new PTZNewCtrlView.OnPTZCtrlListener() {
			@Override
			public void onPTZAction(int operation_id, int param) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);

				// A slot that has never had a uid has no helper, so the action is dropped with a
				// warning.
				if (chn_ptz.deviceHelper == null) {
					Log.w("P2pIPCRealplayActivity", "deviceHelper not init");
					return;
				}

				// Action ids map onto ptzControl codes. 0 sends (100, 0). 1 to 4 send codes 0, 2,
				// 1 and 3 with the value 5. 13 to 16 send 103 to 106. 20 and 21 pass param as the
				// value. 22 to 33 send the listed codes with 1. Any other id returns without
				// sending anything.
				switch (operation_id) {
					case 0:
						try {
							chn_ptz.deviceHelper.ptzControl(100, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							chn_ptz.deviceHelper.ptzControl(0, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							chn_ptz.deviceHelper.ptzControl(2, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							chn_ptz.deviceHelper.ptzControl(1, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 4:
						try {
							chn_ptz.deviceHelper.ptzControl(3, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Action 7 enters 3D mode. The flags are set first, so the next touches are
					// read as positions; then the controls are hidden on the main looper and code
					// 4 is sent.
					case 7:
						try {
							isShowFull = true;
							is3dOperation = true;
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable(){
								public void run(){
									try {

										ToggleViewOutBound.resetView(ll_3d_fullscreen, 0);
										ToggleViewOutBound.hideToBottom(400, ll_bubble_seekbar, null);

										if (isInFullScreen) {
											ToggleViewOutBound.hideToTop(400, top_bar, null);
										}
										if (canScale) {
											ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
										}
										ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
												ToggleViewOutBound.showFromBottom(400, ll_3d_fullscreen, null);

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
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
							chn_ptz.deviceHelper.ptzControl(4, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case 13:
						try {
							chn_ptz.deviceHelper.ptzControl(103, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 14:
						try {
							chn_ptz.deviceHelper.ptzControl(104, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 15:
						try {
							chn_ptz.deviceHelper.ptzControl(105, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 16:
						try {
							chn_ptz.deviceHelper.ptzControl(106, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// The lens cover toggles against the cached value: 1 requests 0, and anything
					// else requests 1. The cached value and the icon change only after a
					// successful callback, and are applied through runOnUiThread.
					case 17:
						try {
							if (mMainDevice.lensCover == 1) {
								chn_ptz.deviceHelper.setLensCover(0, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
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
							} else {
								chn_ptz.deviceHelper.setLensCover(1, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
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
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Same pattern as the lens cover, for the weak-light switch. The new mode also
					// shows or hides the power display.
					case 18:
						try {
							if (mMainDevice.weakLightSwitch == 1) {
								chn_ptz.deviceHelper.setWeakLightSwitch(0, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mMainDevice.weakLightSwitch = 0;
													ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
													ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
													ll_power_display.setVisibility(View.GONE);
													ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
												}
											});
										}
									}
								});
							} else {
								chn_ptz.deviceHelper.setWeakLightSwitch(1, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mMainDevice.weakLightSwitch = 1;
													ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
													ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
													ll_power_display.setVisibility(View.VISIBLE);
													ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
												}
											});
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 20:
						try {
							chn_ptz.deviceHelper.ptzControl(101, param);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 21:
						try {
							chn_ptz.deviceHelper.ptzControl(102, param, new CwPanelDeviceHelper.EasyResponse() {
								@Override
								public void onResp(boolean success, String payload) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (success) {
												Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 22:
						try {
							chn_ptz.deviceHelper.ptzControl(110, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 23:
						try {
							chn_ptz.deviceHelper.ptzControl(111, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 24:
						try {
							chn_ptz.deviceHelper.ptzControl(116, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 25:
						try {
							chn_ptz.deviceHelper.ptzControl(117, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 26:
						try {
							chn_ptz.deviceHelper.ptzControl(126, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 27:
						try {
							chn_ptz.deviceHelper.ptzControl(127, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 28:
						try {
							chn_ptz.deviceHelper.ptzControl(114, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 29:
						try {
							chn_ptz.deviceHelper.ptzControl(115, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 30:
						try {
							chn_ptz.deviceHelper.ptzControl(118, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 31:
						try {
							chn_ptz.deviceHelper.ptzControl(120, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 32:
						try {
							chn_ptz.deviceHelper.ptzControl(122, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 33:
						try {
							chn_ptz.deviceHelper.ptzControl(124, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						return;
				}
			}

			// Asks for a preset number limited to 1..255, prefilled with 1, and sends it as
			// ptzControl code 102. The reply is toasted on the UI thread.
			public void onPresetCallDialogOpen() {
				View preset = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
				RegionNumberEditText et_input_preset = (RegionNumberEditText) preset.findViewById(R.id.et_input_preset);

				et_input_preset.setRegion(1, 255);
				et_input_preset.setText("1");
				et_input_preset.setSelectAllOnFocus(true);

				MessageDialog.show(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
						.setCustomView(preset)
						.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
							@Override
							public boolean onClick(BaseDialog baseDialog, View v) {
								try {

									int preset_no = Integer.parseInt(et_input_preset.getEditableText().toString());
									PlayChannel chn_ptz = mChannels.get(isSelectDev);
									chn_ptz.deviceHelper.ptzControl(102, preset_no, new CwPanelDeviceHelper.EasyResponse() {
										@Override
										public void onResp(boolean success, String payload) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (success) {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
								et_input_preset.selectAll();
								return false;
							}
						});
			}

			// Sends code 102 with its argument as the value and toasts the result on the UI
			// thread.
			public void onPresetCallDialogOpen(int ptz_speed) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(102, ptz_speed, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onPresetCallDialogOpen(int presetno, int ptz_speed) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(102, presetno, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Sets the entered preset with code 101. For presets 1 to 6 it also saves a 200x150
			// snapshot as <uid>_preset<N>.jpg and shows it in preview slot N − 1; for example,
			// preset 3 fills slot 2. A parse failure returns true instead of false.
			public void onPresetConfigDialogOpen() {
				View preset = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
				RegionNumberEditText et_input_preset = (RegionNumberEditText) preset.findViewById(R.id.et_input_preset);

				et_input_preset.setRegion(1, 255);
				et_input_preset.setText("1");
				et_input_preset.setSelectAllOnFocus(true);

				MessageDialog.show(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
						.setCustomView(preset)
						.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
							@Override
							public boolean onClick(BaseDialog baseDialog, View v) {

								try {
									final int preset_no = Integer.parseInt(et_input_preset.getEditableText().toString().trim());

									final PlayChannel chn_ptz = mChannels.get(isSelectDev);
									chn_ptz.deviceHelper.ptzControl(101, preset_no, new CwPanelDeviceHelper.EasyResponse() {
										@Override
										public void onResp(boolean success, String payload) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (success) {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									});
									// The snapshot is taken right after the command is sent,
									// without waiting for the reply, so it shows the frame on
									// screen at that moment.
									if (preset_no <= 6) {
										Bitmap bitmap = chn_ptz.player.snapShot();
										if (bitmap != null) {
											final int presetNo = preset_no - 1;
											bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
											final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset_no + ".jpg";
											ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
												@Override
												public void onBitMapSaved() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															try {
																// A preset always reuses the same file path, so the
																// cached image for that URI is evicted first;
																// otherwise the old picture would keep showing.
																Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));
																ptz_ctrl_view.setPresetPreviewFile(presetNo, thumb_path);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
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

			public void onPresetConfigDialogOpen(int ptz_speed) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(101, ptz_speed, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Sets preset p_no with code 101 and, for numbers 1 to 6, refreshes its thumbnail the
			// same way as the dialog version.
			public void onPresetConfigDialogOpen(final int p_no, final int ptz_speed) {
				try {
					final PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(101, p_no, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
					if (p_no <= 6) {
						Bitmap bitmap = chn_ptz.player.snapShot();
						if (bitmap != null) {
							final int presetNo = p_no - 1;
							bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
							final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + p_no + ".jpg";
							ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
								@Override
								public void onBitMapSaved() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));
												ptz_ctrl_view.setPresetPreviewFile(presetNo, thumb_path);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});

								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Deletes the entered preset with code 107. For presets 1 to 6 it writes a fresh
			// snapshot to the thumbnail file and calls delPresetPreviewFile for slot N − 1.
			public void onDeleteConfigDialogOpen() {
				View preset = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.predelete_input_dialog_layout, null);
				RegionNumberEditText et_input_preset = (RegionNumberEditText) preset.findViewById(R.id.et_input_preset);

				et_input_preset.setRegion(1, 255);
				et_input_preset.setText("1");
				et_input_preset.setSelectAllOnFocus(true);
				MessageDialog.show(P2pIPCRealplayActivity.this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete), getString(R.string.cancel))
						.setCustomView(preset)
						.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
							@Override
							public boolean onClick(BaseDialog baseDialog, View v) {
								try {
									final int preset_no = Integer.parseInt(et_input_preset.getEditableText().toString());
									final PlayChannel chn_ptz = mChannels.get(isSelectDev);
									chn_ptz.deviceHelper.ptzControl(107, preset_no, new CwPanelDeviceHelper.EasyResponse() {
										@Override
										public void onResp(boolean success, String payload) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (success) {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									});

									if (preset_no <= 6) {
										Bitmap bitmap = chn_ptz.player.snapShot();
										if (bitmap != null) {
											final int presetNo = preset_no - 1;
											bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
											final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset_no + ".jpg";
											ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
												@Override
												public void onBitMapSaved() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															try {
																Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));

																ptz_ctrl_view.delPresetPreviewFile(presetNo, thumb_path);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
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
			public void onDeleteConfigDialogOpen(int p_no) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(107, p_no, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Deletes preset p_no with code 107 and updates its thumbnail slot the same way as the
			// dialog version.
			@Override
			public void onDeleteConfigDialogOpen(int p_no, int ptz_speed) {
				try {
					final PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(107, p_no, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});

					if (p_no <= 6) {
						Bitmap bitmap = chn_ptz.player.snapShot();
						if (bitmap != null) {
							final int presetNo = p_no - 1;
							bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
							final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + p_no + ".jpg";
							ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
								@Override
								public void onBitMapSaved() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));
												ptz_ctrl_view.delPresetPreviewFile(presetNo, thumb_path);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});
								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The tracking, cruise, border, scan-area and guard actions below each send one fixed
			// ptzControl code with the value 1 to the selected slot. Exceptions are only printed.
			@Override
			public void onOpenTracking() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(110, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Advanced features go through ptzAdvancedControl with code 10000, value 0 and a
			// feature name, handing the view's callback through so it receives the result.
			@Override
			public void onOpenWiper(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "Wiper", callback);
			}

			@Override
			public void onOpenDfog(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "Defog", callback);
			}

			@Override
			public void startXunhang(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "CruiseOn", callback);
			}

			@Override
			public void stopXunhang(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "CruiseOff", callback);
			}

			@Override
			public void setLeftBround(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "LeftMargin", callback);
			}

			@Override
			public void setRightBround(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "RightMargin", callback);
			}

			@Override
			public void startScan(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "AutoScanOn", callback);
			}

			@Override
			public void stopScan(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "AutoScanOff", callback);
			}

			@Override
			public void onCloseTracking() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(111, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenCruise() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(116, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCloseCruise() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(117, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSetLeftBorder() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(126, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSetRightBorder() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(127, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenScanArea() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(114, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCloseScanArea() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(115, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsPresetOne() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(118, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsTracking() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(120, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsCruise() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(122, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsScanArea() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(124, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Codes 128 and 129 follow the same pattern as the actions above.
			@Override
			public void onClearPreset() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(128, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStopGuards() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(129, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Writes the selected slot's current frame to the given path.
			@Override
			public void snapShot(String path) {
				mChannels.get(isSelectDev).player.snapShotToFile(path);
			}
		});
		Log.d("aj", "initView:scene1_btn_zoom_in111" + ptz_ctrl_view.scene1_btn_zoom_in.isEnabled() +
		",clickAble:" + ptz_ctrl_view.scene1_btn_zoom_in.isClickable() + ",view:" + ptz_ctrl_view.scene1_btn_zoom_in);
		// A press sends (8, 1) and a release or cancel sends (100, 0) to the selected slot.
		// Returning true consumes the gesture, so the release also arrives here.
		ptz_ctrl_view.setOnTouchZoomInListener((v, event) -> {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							PlayChannel chn_ptz = mChannels.get(isSelectDev);
							Log.d("aj", "onCreate: MotionEvent.ACTION_DOWN==============>" + chn_ptz);
							chn_ptz.deviceHelper.ptzControl(8, 1);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL: {
							PlayChannel chn_ptz2 = mChannels.get(isSelectDev);
							Log.d("aj", "onCreate: MotionEvent.ACTION_UP==============>" + chn_ptz2);
							chn_ptz2.deviceHelper.ptzControl(100, 0);
							break;
						}
					}
					return true;
				}
		);
		ptz_ctrl_view.setOnTouchZoomOutListener((v, event) -> {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							PlayChannel chn_ptz = mChannels.get(isSelectDev);
							chn_ptz.deviceHelper.ptzControl(9, 1);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL: {
							PlayChannel chn_ptz2 = mChannels.get(isSelectDev);
							chn_ptz2.deviceHelper.ptzControl(100, 0);
							break;
						}
					}
					return true;
				}
		);

		// The full-screen pad shares the portrait listener, so both pads act on isSelectDev.
		ptz_ctrl_view_f.setPtzListener(ptz_ctrl_view.getPtzListener());

		// Starts in fill mode. This needs mChannels to be filled, which resetChanels did above.
		UpdatePlayScaleMode(1);

		// Both branches build the PTZ view from allCaps; only the scare-off source differs. With
		// caps set, scare-off comes from the caps string; otherwise it comes from the device's
		// suppotScareOff flag.
		if (mMainDevice.isCapSet && !TextUtils.isEmpty(mMainDevice.allCaps)) {
			initPtzView(mMainDevice.allCaps, mMainDeviceUid);

			initScareOff(2, mMainDevice.allCaps);
		} else {
			initPtzView(mMainDevice.allCaps, mMainDeviceUid);

			initScareOff(1, mMainDevice.allCaps);
		}

		// First config poll after one second. mRun reschedules itself until both configs arrive.
		mHandle.postDelayed(mRun, 1000);
		// Shows the main device in a single window, which also stops the other three slots.
		ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);

		// The reply, handled in Event, carries the built-in ICCID used for the traffic query when
		// the Intent gave none.
		mCtrl.P2PSystemControl(1037,"");

		// Captures the slot selected now. Its deviceHelper field is read each time the bar is
		// released, so the speed goes to whichever device that slot holds at that moment.
		final PlayChannel chn_ptz = mChannels.get(mDispChSel);
		if (mMainDevice.supportAf4){
			ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					// Progress p becomes speed p + 1; for example, progress 3 sends 4. The
					// callback then stores the value in mMainDevice.ptzSpeed.
					tv_ptz_speed.setText("" + (seekBar.getProgress() + 1));
					switch (seekBar.getProgress()) {
						case 0:
							chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 1;
								}
							});
							break;
						case 1:
							chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 2;
								}
							});
							break;
						case 2:
							chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 3;
								}
							});
							break;
						case 3:
							chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 4;
								}
							});
							break;
						case 4:
							chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 5;
								}
							});
							break;
						case 5:
							chn_ptz.deviceHelper.setPtzSpeed(6, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 6;
								}
							});
							break;
						case 6:
							chn_ptz.deviceHelper.setPtzSpeed(7, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 7;
								}
							});
							break;
						case 7:
							chn_ptz.deviceHelper.setPtzSpeed(8, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 8;
								}
							});
							break;
						case 8:
							chn_ptz.deviceHelper.setPtzSpeed(9, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 9;
								}
							});
							break;
						case 9:
							chn_ptz.deviceHelper.setPtzSpeed(10, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 10;
								}
							});
							break;
					}
				}

			});
		}else {
			// Five-step version of the same mapping, for non-AF4 devices.
			ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					tv_ptz_speed.setText("" + (seekBar.getProgress() + 1));
					switch (seekBar.getProgress()) {
						case 0:
							chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 1;
								}
							});
							break;
						case 1:
							chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 2;
								}
							});
							break;
						case 2:
							chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 3;
								}
							});
							break;
						case 3:
							chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 4;
								}
							});
							break;
						case 4:
							chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 5;
								}
							});
							break;
					}
				}

			});
		}
		// A tfStatus of 81 on an owned device prompts the user to format storage "sd1".
		int tfStatus = mMainDevice.tfStatus;

		if (!mMainDevice.sharedByOther && tfStatus == 81) {
			TipDialogs.showQuestionDialog(this,getString(R.string.tip), getString(R.string.sd_card_exception), getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mNewDialog = DialogUtils.createLoadingDialog(P2pIPCRealplayActivity.this, getString(R.string.tip_waitting));
					mNewDialog.show();

					// On success, a one-second Timer counts midTime down and closes the wait
					// dialog at 0. The timer runs on its own thread, which is why the toast goes
					// through runOnUiThread.
					if (mCtrl.formatStorage("sd1")) {

						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
							midTime--;
								if (midTime%60==0){
									mNewDialog.dismiss();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.format_success), Toast.LENGTH_SHORT).show();
										}
									});
									if (timer != null){
										timer.cancel();
									}
								}

							}
						}, 0, 1000);
					} else {
						Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.format_fail), Toast.LENGTH_SHORT).show();
					}
				}
			}, getString(R.string.no));
		}

		// Shared devices are not offered firmware updates.
		if(!mMainDevice.sharedByOther){
			checkFirmwareUpdate();
		}

		// Toggles the portrait talk panel. Closing stops the session and resets the talk state.
		// Opening shows the panel, hides the PTZ area and starts a session through initSpeech,
		// which may first ask for the microphone permission.
		portrait_ctrl_talk.setOnClickListener(v -> {
			tv_content_switch.setText("连接设备中");
			int visible = rlSpeech.getVisibility();
			if (visible == View.VISIBLE) {
				liveIntercom.stop();
				rlSpeech.setVisibility(View.GONE);
				center_ptz_area.setVisibility(View.VISIBLE);
				liveTalkPhoneImgLevel = 0;
				showOnCallState(!true);
				line_wave_animation.setVisibility(View.GONE);
				line_wave_animation.stopRecord();
				isTalkState = false;
			} else {
				isTalkState = true;
				rlSpeech.setVisibility(View.VISIBLE);
				center_ptz_area.setVisibility(View.GONE);
				btnLiveTalk.setVisibility(View.VISIBLE);
				btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
				showTalkPhoneState();
				initSpeech();
				// On the first open, call mode read from the per-device cache sets isTalkBtnDown,
				// so audio flows without holding the button.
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

		// Flips the cached call mode for this device, stops the session, unmutes the player and
		// starts a new session on the displayed slot's uid. The button rows are redrawn only if
		// the cache write reported success.
		ivTalkSwitchButton.setOnClickListener(v -> {
			tv_content_switch.setText("连接设备中");
			liveIntercom.stop();
			boolean phoneCallState = !CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
			boolean result = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, phoneCallState);
			btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
			mChannels.get(mDispChSel).player.mute(false);
			if (phoneCallState) {
				Log.d("P2pIPCRealplayActivity", "onCreate:当前   通话模式");

				isTalkBtnDown = true;
			} else {
				Log.d("P2pIPCRealplayActivity", "onCreate:当前   按住对讲");

				isTalkBtnDown = false;
					line_wave_animation.setVisibility(View.GONE);
					line_wave_animation.stopRecord();
			}
			if (result) {
				showTalkPhoneState();
			}

			this.liveIntercom.start(mChannels.get(mDispChSel).playUid);

		});

		

		// Closes the portrait talk panel, stops the session and resets the talk state.
		iv_talk_gone.setOnClickListener(v -> {
			tv_content_switch.setText("连接设备中");
			liveIntercom.stop();

			rlSpeech.setVisibility(View.GONE);
			center_ptz_area.setVisibility(View.VISIBLE);
			liveTalkPhoneImgLevel = 0;
			showOnCallState(!true);
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
			isTalkState = false;
		});
		// Hold to talk. A press sets isTalkBtnDown so captured audio is no longer zeroed, mutes
		// the live player and starts the wave animation; a release undoes each step. Returning
		// true keeps the release coming to this listener.
		btnLiveTalk.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					liveIntercom.mute(true);
					liveIntercom.listen(true);
					isTalkBtnDown = true;
					if (mChannels.get(mDispChSel).player != null) {
						mChannels.get(mDispChSel).player.mute(true);
						btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
					}
					VibrateUtils.vibrate(200);
					line_wave_animation.setVisibility(View.VISIBLE);
					line_wave_animation.setText("请讲话");
					line_wave_animation.startRecord();

					break;
				case MotionEvent.ACTION_UP:

					isTalkBtnDown = false;
					liveIntercom.mute(true);
					liveIntercom.listen(false);
					if (mChannels.get(mDispChSel).player != null) {
						mChannels.get(mDispChSel).player.mute(false);
						btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
					}
					line_wave_animation.setVisibility(View.GONE);
					line_wave_animation.stopRecord();
					break;
			}
			return true;
		});
		// Hangs up call mode: clears the level and the hold flag, stops the session and closes the
		// panel.
		btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (liveTalkPhoneImgLevel == 1) {
					liveTalkPhoneImgLevel = 0;
					isTalkBtnDown = false;
				}
				liveIntercom.stop();
				showOnCallState((liveTalkPhoneImgLevel == 1) ? true : false);
				rlSpeech.setVisibility(View.GONE);
				center_ptz_area.setVisibility(View.VISIBLE);
				line_wave_animation.setVisibility(View.GONE);
				line_wave_animation.stopRecord();
			}
		});
		// Closes the landscape talk bar. showFullTalkView(false) already stops the session.
		this.ivCloseFullTalk.setOnClickListener(v -> {
			showFullTalkView(false);
			liveIntercom.stop();
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
		});

		// Landscape talk is not available with four windows, or while the landscape talk bar is
		// already open. Otherwise it opens the bar with the hold state taken from the cached call
		// mode and starts a session.
		btn_talk_l.setOnClickListener(view -> {
			if (mPlayChNum == 4) {
				return;
			}
			if (ScreenUtils.isLandscape()&&View.VISIBLE==llLayoutFullTalk.getVisibility()){
				ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
				return;
			}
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

		// Landscape hold-to-talk: the same steps as btnLiveTalk, plus the status text.
		ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						isTalkBtnDown = true;

						tv_content_switch.setText("对讲中");
						liveIntercom.mute(true);
						liveIntercom.listen(true);
						if (mChannels.get(mDispChSel).player != null) {
							mChannels.get(mDispChSel).player.mute(true);
							btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
						}
						VibrateUtils.vibrate(200);
						line_wave_animation.setVisibility(View.VISIBLE);
						line_wave_animation.setText("请讲话");
						line_wave_animation.startRecord();

						break;
					case MotionEvent.ACTION_UP:
						isTalkBtnDown = false;
						tv_content_switch.setText("按下对讲");

						liveIntercom.mute(true);
						liveIntercom.listen(false);
						if (mChannels.get(mDispChSel).player != null) {
							mChannels.get(mDispChSel).player.mute(false);
							btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
						}
						line_wave_animation.setVisibility(View.GONE);
						line_wave_animation.stopRecord();

						break;
				}
				return true;
			}
		});
		// Ends a landscape call-mode session and hides the talk bar.
		ivFullTalkStartPhone.setOnClickListener(v -> {
			liveTalkPhoneImgLevel = 0;
			isTalkBtnDown = false;
			showOnCallState(!true);
			showFullScreenTalkLayoutState();
			liveIntercom.stop();
			showFullTalkView(false);
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
		});
	}

    /**
     * Runs once, from resetChanels. It creates the intercom, puts the talk UI in its idle state,
     * syncs the audio icon with the player and hides both talk buttons.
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
     * Configures the intercom for mono 8 kHz G.711A in live double-talk mode. The voice-change
     * hook zeroes each captured buffer while isTalkBtnDown is false, so a session can stay open
     * while only held presses carry sound.
     */
    private void initLiveTalk() {
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
        liveIntercom.setUseExternalVoiceChange(true, (data, length) -> {
            if (!isTalkBtnDown) {
                // A fresh zero-filled array of the same length is copied over the captured data,
                // blanking the whole buffer.
                byte[] zeros = new byte[data.length];
                // 对讲按钮未按下时，将采集的音频数据全部置0
                System.arraycopy(zeros, 0, data, 0, data.length);
            }
            return true;
        });
    }

    /**
     * Waits one second, then starts a session on the main device's uid and unmutes the displayed
     * player. Clearing pending callbacks first means repeated calls lead to a single start.
     */
    private void startSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        talkWaitHandler.postDelayed(() -> {
            tv_content_switch.setText("连接设备中");
            tvFullTalkTips.setText("连接设备中");
            liveIntercom.start(mMainDevice.uid);
            liveIntercom.mute(true);
            liveIntercom.listen(false);
            if (mChannels.get(mDispChSel).player != null) mChannels.get(mDispChSel).player.mute(false);
        }, 1000);
    }

    /**
     * Cancels any pending start, disables hold-to-talk until onTalkReady enables it again, stops
     * the session and resyncs the audio icon with the player.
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
     * Re-applies the displayed player's current mute state to the icon. mutePlayer and
     * unMutePlayer change the player only when its state differs.
     */
    private void showPlayerMuteState() {
        Log.d("P2pIPCRealplayActivity", "showPlayerMuteState:-------" + mChannels.get(isSelectDev).player.isMute());
        if (mChannels.get(mDispChSel).player.isMute()) {
            mutePlayer();
        } else {
            unMutePlayer();
        }
    }

    /**
     * Calls mute(false) only when the player is currently muted; the icon is updated in either
     * case.
     */
    private void unMutePlayer() {
        Log.d("P2pIPCRealplayActivity", "unMutePlayer:非静音" + mChannels.get(mDispChSel).playTitle + "1111");
        btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        if (mChannels.get(mDispChSel).player != null && mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(false);
        }
    }

    private void mutePlayer() {
        Log.d("P2pIPCRealplayActivity", "unMutePlayer:静音");
        btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mChannels.get(mDispChSel).player != null && !mChannels.get(mDispChSel).player.isMute()) {
            mChannels.get(mDispChSel).player.mute(true);
        }
    }

    private void unInitSpeech() {
        stopSpeech();
    }

    /**
     * Talk starts only with the microphone permission. If it is missing, a mask is shown and the
     * permission requested. Full grant starts talk; a partial grant or a permanent denial offers
     * the settings page; a plain denial just removes the mask.
     */
    private void initSpeech() {
        if (!XXPermissions.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            Dialog dialogPermission = PermissionMaskUtils.showTips(this, Manifest.permission.RECORD_AUDIO, getResources().getString(R.string.record_audio_premisson));
            XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (dialogPermission != null && dialogPermission.isShowing()) {
                                dialogPermission.dismiss();
                            }
                            if (all) {
                                startSpeech();
                            } else {
                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open),
                                        (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pIPCRealplayActivity.this, permissions);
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
                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this, getString(R.string.permission_remind), getString(R.string.need_record_permission), getString(R.string.go_open),
                                        (dialog, which) -> {
                                            XXPermissions.startPermissionActivity(P2pIPCRealplayActivity.this, permissions);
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
        } else {
            startSpeech();
        }
    }

    /**
     * The cached per-device call mode decides the layout: call mode shows the hang-up button and
     * phone icons, and hold mode shows hold-to-talk. The landscape talk button is updated to
     * match.
     */
    private void showTalkPhoneState() {
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);

        if (phoneCallState) {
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
        showFullScreenTalkMenuState(phoneCallState);
    }

    /**
     * 显示对讲状态
     */
    private void showFullScreenTalkMenuState(boolean phoneCallState) {
        if (phoneCallState) {
            btn_talk_l.setImageResource(R.drawable.btn_voice_full);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        } else {
            btn_talk_l.setImageResource(R.drawable.btn_voice_f_w);
            btn_talk_l.setBottomText(R.string.btn_talk);
        }
    }

    /**
     * Sets image levels for the call state. The idle branch also sets the landscape talk button's
     * text to the on-the-phone label.
     */
    private void showOnCallState(boolean isCall) {
        if (isCall) {
            btnLiveTalkPhone.setImageLevel(1);
            ivTalkSwitchButton.setImageLevel(2);
        } else {
            btnLiveTalkPhone.setImageLevel(0);
            ivTalkSwitchButton.setImageLevel(1);
            btn_talk_l.setBottomText(R.string.static_on_the_phone);
        }
    }

    /**
     * Returns the talk UI to idle for the cached mode: hides the landscape talk bar and clears the
     * level and the hold flag.
     */
    private void resetTalkPhoneState() {
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        Log.d("P2pIPCRealplayActivity", "resetTalkPhoneState: 对讲模式=" + phoneCallState);
        if (phoneCallState) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        btn_talk_text.setText(phoneCallState ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    /**
     * Showing only changes views and marks isTalkState. Hiding also clears isTalkBtnDown and stops
     * the session.
     */
    private void showFullTalkView(boolean talkState) {
        if (talkState) {
            Log.d("P2pIPCRealplayActivity", "showFullTalkView:横屏显示对讲");
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            Log.d("P2pIPCRealplayActivity", "showFullTalkView:横屏隐藏对讲");
            llLayoutFullTalk.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    /**
     * Lays out the landscape talk bar for the cached mode: call mode shows the hang-up icon, and
     * hold mode shows the hold button with its tip.
     */
    private void showFullScreenTalkLayoutState() {
        boolean phoneCallState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(phoneCallState);
        if (phoneCallState) {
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
     * For devices flagged for upgrade, offers the firmware screen in a dialog that cannot be
     * cancelled. The CommonDevice takes username as the device name, password as the product key
     * and channel_num + 1 as the channel number.
     */
    private void checkFirmwareUpdate() {
        if (mMainDevice.isFirmWareUpgrade) {
            runOnUiThread(() -> {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.static_firm_ware_remind), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonDevice currentDevice = new CommonDevice();
                        currentDevice.setDeviceName(mMainDevice.username);
                        currentDevice.setProductKey(mMainDevice.password);
                        currentDevice.setChannelNumber(mMainDevice.channel_num + 1);
                        currentDevice.setIotId(mMainDevice.uid);
                        currentDevice.setStatus(1);
                        // 跳转到固件升级页面
                        FirmWareUpdateActivity.startActivity(P2pIPCRealplayActivity.this, currentDevice);
                    }
                }, getString(R.string.cancel)).setCanCancel(false);
            });
        }
    }

    /**
     * BitmapFactory.decodeFile returns null for a file it cannot decode, and the drawable is built
     * from whatever it returns.
     */
    public Drawable fileToDrawable(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Creates one slot per window: a player bound to that render view, with reconnect count 5, 5
     * buffered frames and fill scaling, plus a listener that also receives the view's zoom and tap
     * events. The per-account preference chooses hardware-first or forced software decoding. Slots
     * are appended, so onCreate calls this once, before anything reads mChannels.
     */
    private void resetChanels() {
        for (int i = 0; i < CHN_NUM; i++) {

            PlayChannel ch = new PlayChannel(render_views[i], i, buffering_tips[i], iv_backgrouds[i]);
            render_views[i].setOnTouchListener(mSlideTouchListener);
            ch.player = new LVLivePlayer(getApplicationContext());

            MyPlayerStateListener listener = new MyPlayerStateListener(ch.player, ch);

            ch.mRenderView.setOnZoomableTextureListener(listener);
            ch.player.setTextureView(ch.mRenderView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);
            ch.player.setReconnectCount(5);
            ch.player.setBufferedFrameCount(5);
            ch.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ?
                    LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT
            );
            ch.player.setPlayerListener(listener);
            ch.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            mChannels.add(ch);
            Log.d("P2pIPCRealplayActivity", "resetChanels: 添加到==mChannels==");
        }

        showSetView();
    }

    /**
     * Removing the pending message first keeps a single countdown. Each touch that shows the bar
     * pushes the hide back to 8 seconds from that touch.
     */
    public void resetTime(){
        mtimeHandler.removeMessages(1);
        Message message = mtimeHandler.obtainMessage(1);
        mtimeHandler.sendMessageDelayed(message, 8000);
    }

    /**
     * devType 1 reads the device's suppotScareOff flag; any other value searches the caps string
     * for the scare-off capability. Both flags are always set together.
     */
    private void initScareOff(int devType, String nvrAbility) {
        if (devType == 1) {
            if (mMainDevice.suppotScareOff) {
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        } else {
            if (nvrAbility.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        }
    }

    /**
     * Shows the power display when the caps string contains the low-power capability, and hides it
     * otherwise.
     */
    private void initPower(String nvrAbility) {
        if (nvrAbility.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER)) {
            ll_power_display.setVisibility(View.VISIBLE);
        } else {
            ll_power_display.setVisibility(View.GONE);
        }
    }

    /** 初始化 PTZ界面 */
    private void initPtzView(String ptzAbility, String uid) {

        // Leaves shared devices without PTZ rights untouched. Otherwise capabilities come from the
        // device flags when the caps string is empty, or from the string when it holds both PTZ
        // capabilities; with only the plain PTZ capability, the current can* values are kept.
        // Without PTZ the area is hidden and the method returns. After that it sets up the
        // presets, power, low-power and lens-cover views.
        DeviceManager.Device currentDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        // This return leaves isPtzViewInit false, so a later capability reply can run this method
        // again.
        if (currentDevice.sharedByOther && !currentDevice.isPtzPermissonSupport) {//当前的设备是被其他账号分享过来的，并且不支持云台控制，不初始化云台控制。
            return;
        }

        // With an empty caps string the same decisions are made from the boolean fields of the
        // device record.
        if (TextUtils.isEmpty(ptzAbility)) {
            if (mMainDevice.supportAllPtz && mMainDevice.supportPtzConTrol) {
                isPtz = true;
                canLowPower = mMainDevice.supportLowPower;
                canPowerDisplay = mMainDevice.supportPowerDisplay;
                boolean canPtz2Direction = mMainDevice.supportPtz2Direction;
                canScale = mMainDevice.supportZoom;
                canFocus = mMainDevice.supportFocus;
                canIris = mMainDevice.supportIris;
                canKeepOut = mMainDevice.supportKeepOut;
                canPtzContrl = mMainDevice.supportPtzConTrol;
                canSeniorSet = mMainDevice.supportAf4;
                canF18S = mMainDevice.supportAf5;
                canPtzCruise = mMainDevice.supportAf5_ptz_cruise;
                canPtzAbScan = mMainDevice.supportAf5_ptz_ab_scan;
            } else if (mMainDevice.supportPtzConTrol) {
                // Plain PTZ keeps the current can* values. These start out true, so such devices
                // get every control unless an earlier call cleared some.
                Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
            } else {
                isPtz = false;
                Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL No Ptz support.");
                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                isPtzViewInit = true;
                return;
            }
        } else if (ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL) && ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)) {
            isPtz = true;
            canLowPower = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            canPowerDisplay = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY);
            boolean canPtz2Direction = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_2_DIRECTION);
            canScale = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_ZOOM);
            canFocus = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_FOCUS);
            canIris = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_IRIS);
            canKeepOut = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_KEEP_OUT);
            canPtzContrl = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL);
            canSeniorSet = ptzAbility.contains(NetSDK_SysControlString.FUNCTION_AF_PROTOCOL_4);
            canF18S = ptzAbility.contains(AbilityConfig.FUNCTION_AF5);
            canPtzCruise = ptzAbility.contains(AbilityConfig.FUNCTION_PTZ_CRUISE);
            canPtzAbScan = ptzAbility.contains(AbilityConfig.FUNCTION_PTZ_AB_SCAN);

            Log.d("P2pIPCRealplayActivity", "initPtzView:111111111111=" + canScale);
        } else if (ptzAbility.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)){
            //旧的IPC,有云台控制,默认全部支持吧.
            Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
        } else {
            isPtz = false;
            Log.d("P2pIPCRealplayActivity", "FUNCTION_PTZ_CONTROL No Ptz support.");
            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
            isPtzViewInit = true;
            return;
        }

        // Shown again here because the no-PTZ paths hide it.
        ToggleViewOutBound.resetView(center_ptz_area, View.VISIBLE);

        mPrePointBeanMain = new PrePointBeanMainDevice();
        mPrePointBeanMain.setIotId(mMainDeviceUid);
        ptz_ctrl_view.initF18S(mPrePointBeanMain, mPrePointBeans);

        // Mode 0 is the portrait pad, given every capability flag. The full-screen pad below uses
        // mode 1 with only 3D positioning enabled.
        ptz_ctrl_view.initPtzView(0, false, canScale,
                canFocus, canIris, canSeniorSet, canPreset, canKeepOut, canLowPower, canF18S, canPtzCruise, canPtzAbScan);

        // Only a reading of 0 or more updates the level. A negative reading leaves the display
        // visible at its previous level.
        if (canPowerDisplay) {
            ll_power_display.setVisibility(View.VISIBLE);
            if (mMainDevice.electricity >= 0) {
                int realPower = mMainDevice.electricity;
                setPowerDisplay(realPower);
            }
        }

        // With low-power control, the icon and label follow weakLightSwitch, and the power display
        // shows only in low-power mode. Without it, the switch value alone decides the power
        // display.
        if (canLowPower) {
            ptz_ctrl_view.iv_low_power.setVisibility(View.VISIBLE);
            if (mMainDevice.weakLightSwitch == 1) {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
                ll_power_display.setVisibility(View.VISIBLE);
            } else {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
                ll_power_display.setVisibility(View.GONE);
            }
        } else {
            ptz_ctrl_view.iv_low_power.setVisibility(View.GONE);
            if (mMainDevice.weakLightSwitch == 1)
                ll_power_display.setVisibility(View.VISIBLE);
            else
                ll_power_display.setVisibility(View.GONE);
        }

        if (canKeepOut) {
            // 判断镜头遮挡是否开启
            int keepOut = mMainDevice.lensCover;
            if (keepOut == 1) {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
            } else {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
            }
        }

        // The full-screen pad passes isPosition3d as its only enabled feature; every other
        // capability argument is false.
        ptz_ctrl_view_f.initPtzView(1, isPosition3d, false,
                false, false, false, false, false, false, false, false, false);

        // Without F18S, the six preview slots load <uid>_preset1.jpg to _preset6.jpg from the
        // thumbnail folder. With F18S, the list from the device record is shown and the add button
        // calls ptz_ctrl_view.addPoint.
        ptz_ctrl_view.clearPresetPreviews();
        if (!canF18S) {
            ll_add_prepoint.setVisibility(View.GONE);
            //获取预置点
            for (int i = 0; i < 6; i++) {
                String fileName = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + "_preset" + (i+1) + ".jpg";
                ptz_ctrl_view.setPresetPreviewFile(i, fileName);
            }
        } else {
            ll_add_prepoint.setVisibility(View.VISIBLE);
            //获取预置列表
            showPresetListState();
            iv_add_prepiont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ptz_ctrl_view.addPoint();
                }
            });
        }

        isPtzViewInit = true;

    }

    /**
     * The icon steps every 10 points: 37 gives power_3 and 100 gives power_10. Anything below 10,
     * negatives included, gives power_0. A value above 100 leaves the icon unchanged while the
     * text still shows the raw number.
     */
    public void setPowerDisplay(int realPower) {
        tv_power_display.setText(realPower + "");
        if (realPower < 10)
            iv_power_display.setBackgroundResource(R.drawable.power_0);
        else if (realPower >= 10 && realPower < 20)
            iv_power_display.setBackgroundResource(R.drawable.power_1);
        else if (realPower >= 20 && realPower < 30)
            iv_power_display.setBackgroundResource(R.drawable.power_2);
        else if (realPower >= 30 && realPower < 40)
            iv_power_display.setBackgroundResource(R.drawable.power_3);
        else if (realPower >= 40 && realPower < 50)
            iv_power_display.setBackgroundResource(R.drawable.power_4);
        else if (realPower >= 50 && realPower < 60)
            iv_power_display.setBackgroundResource(R.drawable.power_5);
        else if (realPower >= 60 && realPower < 70)
            iv_power_display.setBackgroundResource(R.drawable.power_6);
        else if (realPower >= 70 && realPower < 80)
            iv_power_display.setBackgroundResource(R.drawable.power_7);
        else if (realPower >= 80 && realPower < 90)
            iv_power_display.setBackgroundResource(R.drawable.power_8);
        else if (realPower >= 90 && realPower < 100)
            iv_power_display.setBackgroundResource(R.drawable.power_9);
        else if (realPower == 100)
            iv_power_display.setBackgroundResource(R.drawable.power_10);
    }

    /**
     * With an active package, compares DateContrastUtils.differentDays(today, end date) with 7:
     * exactly 7 shows the seven-day notice, fewer shows the will-expire notice, and more hides it.
     * For example, an end date three days ahead gives 3 and the will-expire text. A parse failure
     * leaves that notice unchanged. Without a package, the not-activated texts are shown.
     */
    private void requestCloud(boolean success) {
        if (success) {
            String comboInfo = cloudInfo.getPackageName();
            String endTime = cloudInfo.getEndTime();
            mCurrentLoadTime = new Date().getTime();
            String currentDate = DateUtils.timeStamp3Date(mCurrentLoadTime, null);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endDate = simpleDateFormat.parse(endTime);
                int differentDays = DateContrastUtils.differentDays(simpleDateFormat.parse(currentDate), endDate);
                if (differentDays == 7) {
                    tv_cloud_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                    tv_cloud_will_expire.setText(R.string.combo_seven_expire);
                    tv_cloud_will_expire.setVisibility(View.VISIBLE);
                } else if (differentDays < 7) {
                    tv_cloud_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                    tv_cloud_will_expire.setText(R.string.combo_will_expire);
                    tv_cloud_will_expire.setVisibility(View.VISIBLE);
                } else {
                    tv_cloud_will_expire.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_cloud_type.setText(comboInfo);
            tv_cloud_expire_time.setText(getString(R.string.due_time) + endTime);
            tv_go_buy.setText(R.string.dev_cloud_recharge);
        } else {
            tv_cloud_expire_time.setText(R.string.dev_cloud_safe_etc);
            tv_cloud_type.setText(R.string.dev_cloud_inactivated);
            tv_cloud_will_expire.setVisibility(View.INVISIBLE);
            tv_go_buy.setText(R.string.dev_cloud_experience_now);
        }
    }

    /**
     * 请求设备物联卡的流量及套餐信息
     */
    private void requestTraffic(String brand, String code) {
        // Fetches traffic data for an ICCID, with "password@username" as the code. isThird false
        // means a built-in card, handled either through the third-party activation query or from
        // the reply's own fields; isThird true reads the platform type used by the flow-reminder
        // click. A failure hides the flow reminder.
        mCurrentLoadTime = new Date().getTime();
        CwUserClient.getInstance().requestTrafficInfo(brand, code,
                new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse baseResponse) {
                CwUserClient.OwnerTrafficInfoResponse response = (CwUserClient.OwnerTrafficInfoResponse) baseResponse;
                JsonObject jsonObject = response.data;
                String json = new Gson().toJson(jsonObject);
                Object isThirdObj = JSONPath.eval(json, "$.isThird");
                if (isThirdObj != null) {
                    if ("false".equalsIgnoreCase(isThirdObj.toString())) {  // 内置卡进入
                        CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData readTrafficBean = new Gson()
                                .fromJson(json, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                        mainIccid = readTrafficBean.getMainIccid();
                        isThirdCard = readTrafficBean.isThird();
                        // 主卡由aiot99提供时走三方平台接口，否则走原始流程
                        if (readTrafficBean.getProvider().equals("aiot99") && !TextUtils.isEmpty(mainIccid)) {
                            CwUserClient.getInstance()
                                    .thirdPartyFirstActive(mainIccid,
                                    new CwUserClient.ThirdPartyCardListener() {
                                @Override
                                public void onSuccess(boolean success, int code, String returnObject, String errorMsg) {
                                    if (success && code == 200) {
                                        if (errorMsg.equals("successed")) {
                                            CwUserClient.OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = new Gson()
                                                    .fromJson(returnObject, CwUserClient.OwnerThirdCardInfoRsp.class);
                                            // Uses the first body entry. Its package traffic,
                                            // truncated to a whole number, decides whether a limit
                                            // is scheduled.
                                            CwUserClient.OwnerThirdCardInfoRsp.BodyDTO selectedBodyDTO = ownerThirdCardInfoRsp.getBody().get(0);
                                            selectedBodyDTO.getPackageEndTime();
                                            double flow = selectedBodyDTO.getPackageTraffic().intValue();//剩余流量
                                            ll_flow_remind.setEnabled(false);
                                            // A device with netWorkType 2 whose card status is 5
                                            // stops the displayed slot, and the user must choose:
                                            // OK opens the flow page and closes this screen, and
                                            // cancel closes it as well.
                                            if (mMainDevice.netWorkType == 2 && selectedBodyDTO.getStatus().intValue() == 5) {//优先禁止播放然后弹窗
                                                _StopPlay(mChannels.get(mDispChSel));
                                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this,
                                                        getResources().getString(R.string.combo_inactivated), getResources().getString(R.string.no_available_combo),
                                                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if (TextUtils.isEmpty(selectedBodyDTO.getIccid())) {
                                                                    ToastUtils.showShort(getString(R.string.iccid_empty));
                                                                    return;
                                                                }
                                                                PreferencesStore.LoginConfig loginbackInfo = PreferencesStore
                                                                        .getLoginbackInfo(P2PApplication.getInstance());
                                                                String accessToken = loginbackInfo.getAccessToken;
                                                                String uId = loginbackInfo.getOpenId;
                                                                String substring;
                                                                // ICCIDs starting with 8986 followed by 03 or 11
                                                                // keep 19 characters, and all others keep 20. For
                                                                // example, a 20-character value starting with 898611
                                                                // becomes its first 19 characters.
                                                                if (RegexUtils.isMatch("^(8986)(03|11).*$", selectedBodyDTO.getIccid())) {
                                                                    substring = selectedBodyDTO.getIccid().substring(0, 19);
                                                                } else {
                                                                    substring = selectedBodyDTO.getIccid().substring(0, 20);
                                                                }
                                                                String deviceId = pwd + "@" + name;
                                                                // The page address carries the open id, the trimmed
                                                                // ICCID, the access token and "pwd@name" as query
                                                                // parameters.
                                                                String url = "https://h5mall.aiot99.com/h5mall/traffic4g/info?openId=" + uId + "&iccid=" + substring + "&Authorization=CLIENT_ID_PLACEHOLDER&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=CLIENT_ID_PLACEHOLDER";
                                                                Intent intent = new Intent(P2pIPCRealplayActivity.this, FlowManageMentActivity.class);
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
                                            // A negative flow schedules a limit after
                                            // onlineMonitoringTime seconds. When it fires on a
                                            // netWorkType 2 device, it sets mlimit and posts state
                                            // -1 for window 0, which stops that window and shows a
                                            // blank timeout overlay.
                                            if (flow < 0.0) {
                                                int onlineMonitoringTime = readTrafficBean.getOnlineMonitoringTime();//获取到限流时长
                                                limitRun = () -> { //设置定时任务;
                                                    if (mMainDevice.netWorkType == 2) {
                                                        mlimit = true;
                                                        EventMsg eventMsg = new EventMsg(4100,
                                                                new VideoState(0, -1));
                                                        EventBus.getDefault().post(eventMsg);
                                                    }
                                                };
                                                mLimitHandler.postDelayed(limitRun, onlineMonitoringTime * 1000);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFail(boolean success, int code, String returnObject, String errorMsg) {
                                }
                            });
                        } else { // 其余情况走原始流程
                            // If clientKinds does not contain "Android", a netWorkType 2 device
                            // gets the same stop-and-choose dialog as the branch above.
                            String clientKinds = readTrafficBean.getClientKinds();
                            if (mMainDevice.netWorkType == 2 && !clientKinds.contains("Android")) {   // 内置卡的状态
                                _StopPlay(mChannels.get(mDispChSel));//表示客户没有购买安卓切量套餐
                                TipDialogs.showQuestionDialog(P2pIPCRealplayActivity.this,
                                        getResources().getString(R.string.combo_inactivated),
                                        getResources().getString(R.string.no_available_combo),
                                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (TextUtils.isEmpty(readTrafficBean.getIccid())) {
                                                    ToastUtils.showShort(getString(R.string.iccid_empty));
                                                    return;
                                                }
                                                PreferencesStore.LoginConfig loginbackInfo = PreferencesStore.getLoginbackInfo
                                                        (P2PApplication.getInstance());
                                                String accessToken = loginbackInfo.getAccessToken;
                                                String uId = loginbackInfo.getOpenId;
                                                String substring;
                                                if (RegexUtils.isMatch("^(8986)(03|11).*$", readTrafficBean.getIccid())) {
                                                    substring = readTrafficBean.getIccid().substring(0, 19);
                                                } else {
                                                    substring = readTrafficBean.getIccid().substring(0, 20);
                                                }
                                                String deviceId = pwd + "@" + name;
                                                String url = "https://h5mall.aiot99.com/h5mall/traffic4g/info?openId=" + uId + "&iccid=" +
                                                        substring + "&Authorization=CLIENT_ID_PLACEHOLDER&AnjToken=" +
                                                        accessToken + "&deviceId=" + deviceId +
                                                        "&clientId=CLIENT_ID_PLACEHOLDER";
                                                Intent intent = new Intent(P2pIPCRealplayActivity.this, FlowManageMentActivity.class);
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

                            // Code 200 fills the flow card, on the UI thread.
                            if (response.code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String strSurplusFlow = readTrafficBean.getSurplusFlow();//剩余流量
                                            readTrafficBean.getUnusedPackage();
                                            String totalFlowStr = readTrafficBean.getTotalFlow();
                                            float totalFlow = Float.parseFloat(totalFlowStr);//套餐剩余总流量
                                            String expiryDate = readTrafficBean.getExpiryDate();//套餐到期时间
                                            if (TextUtils.isEmpty(strSurplusFlow)) {
                                                strSurplusFlow = "0";
                                            }
                                            // The surplus flow keeps only its whole part: "123.75"
                                            // is shown as "123M", and an empty value counts as 0.
                                            int flow = Integer.valueOf(strSurplusFlow.split("\\.")[0]);//套餐剩余流量 去掉小数点后面的数字
                                            int fullFlowExpireSoon = readTrafficBean.getAlmostExpired();//流量即将或已经过期
                                            int almostExpired = readTrafficBean.getExpiryDateVisible(); //是否即将到期或者已到期
                                            int visible = readTrafficBean.getSurplusVisible();   //是否显示流量即将或已过期
                                            Log.d("内置卡", "onSuccess:====9999=====>" + fullFlowExpireSoon);
                                            // A fullFlowExpireSoon of 0 hides the card and
                                            // disables its click. Any other value is shown through
                                            // the two value checks below.
                                            if (fullFlowExpireSoon == 0) {

                                                llDueAndFlow.setVisibility(View.INVISIBLE);
                                                ll_flow_remind.setEnabled(false);
                                            } else {
                                                // visible: 0 offers a first top-up, 1 shows the
                                                // remaining flow, and 2 shows it in the warning
                                                // colour.
                                                if (visible == 0) {  //若未订购互联网套餐需要显示订购
                                                    ll_flow.setVisibility(View.GONE);
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("立即充值");
                                                } else if (visible == 1) {  //正常,续费充值
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_flow.setVisibility(View.VISIBLE);
                                                    tv_flow_remaining.setText(flow + "M");
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("续费充值");

                                                } else if (visible == 2) {  //红色即将过期
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_flow.setVisibility(View.VISIBLE);
                                                    tv_flow_remaining.setText(flow + "M");
                                                    tv_flow_remaining.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tv_flow_will_expire.setTextColor(getResources().getColor(R.color.rec_date_color));
                                                    tvTopUp.setText("续费充值");
                                                }
                                                // Here almostExpired holds getExpiryDateVisible: 0
                                                // hides the expiry row and offers a top-up, 1 shows
                                                // the date, 2 adds the will-expire notice, and 99
                                                // adds the expired notice. Values 2 and 99 use the
                                                // warning colour.
                                                if (almostExpired == 0) {  //若未开通套餐需要显示开通
                                                    ll_due_to.setVisibility(View.GONE);
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("立即充值");
                                                } else if (almostExpired == 1) {  //正常状态
                                                    llDueAndFlow.setVisibility(View.VISIBLE);
                                                    ll_flow_remind.setEnabled(true);
                                                    ll_due_to.setVisibility(View.VISIBLE);
                                                    tv_due_to.setText(expiryDate);
                                                    ll_flow_will_expire_remind.setVisibility(View.VISIBLE);
                                                    tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                                    tvTopUp.setText("续费充值");
                                                } else if (almostExpired == 2) {  //套餐即将过期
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
                                                } else if (almostExpired == 99) {  //套餐已经过期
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
                                            // A negative total flow schedules the same limit task
                                            // as the activation branch above.
                                            if (totalFlow < 0) {    //1.总流量小于0的时候进入
                                                int onlineMonitoringTime = readTrafficBean.getOnlineMonitoringTime();//获取到限流时长
                                                limitRun = new Runnable() { //设置定时任务
                                                    @Override
                                                    public void run() {
                                                        if (mMainDevice.netWorkType == 2) {
                                                            mlimit = true;
                                                            EventMsg eventMsg = new EventMsg(4100,
                                                                    new VideoState(0, -1));
                                                            EventBus.getDefault().post(eventMsg);
                                                        }
                                                    }
                                                };
                                                mLimitHandler.postDelayed(limitRun, onlineMonitoringTime * 1000);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (response.code == 100105001) {//2,服务器返回100105001时隐藏流量提醒并解除限流
                                // Code 100105001 hides the flow reminder and immediately posts
                                // state 1 with mlimit cleared, which hides window 0's buffering
                                // overlay.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ll_flow_remind.setVisibility(View.INVISIBLE);
                                    }
                                });
                                limitRun = new Runnable() {
                                    @Override
                                    public void run() {
                                        mlimit = false;
                                        EventMsg eventMsg = new EventMsg(4100,
                                                new VideoState(0, 1));
                                        EventBus.getDefault().post(eventMsg);
                                    }
                                };
                                mLimitHandler.postDelayed(limitRun, 0);
                            }
                        }
                    } else {
                        // For third-party cards, thirdData.type chooses the bean to parse. The
                        // first recognised type stores a user name and a path, and the second
                        // stores a redirect path; both hide the expiry row. Any other type hides
                        // the flow reminder.
                        Object type = JSONPath.eval(json, "$.thirdData.type");
                        if (type != null) {
                            String strType = type.toString();
                            if (strType.equals("wxMiniApp")) { // 三方平台是微信小程序的时候
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardBean.DataDTO dataJO = new Gson()
                                        .fromJson(json, CwUserClient.ThirdPartyCardBean.DataDTO.class);
                                xcxPath = dataJO.getThirdData().getPath();
                                xcxUserName = dataJO.getThirdData().getUserName();
                                isThirdCard = dataJO.getIsThird();
                                isThirdPlatfromType = dataJO.getThirdData().getType();
                                provider = dataJO.getProvider();
                                mainIccid = dataJO.getMainIccid();
                                thirdIccid = dataJO.getIccid();
                            } else if (strType.equals("h5mall")) { // 当服务提供商是h5mall的时候
                                ll_remain_due_to.setVisibility(View.INVISIBLE);
                                tv_flow_will_expire.setVisibility(View.INVISIBLE);
                                CwUserClient.ThirdPartyCardH5MallBean.DataDTO dataJO = new Gson()
                                        .fromJson(json, CwUserClient.ThirdPartyCardH5MallBean.DataDTO.class);
                                xcxPath = dataJO.getThirdData().getRedirectPath();
                                isThirdCard = dataJO.getIsThird();
                                isThirdPlatfromType = dataJO.getThirdData().getType();
                                mainIccid = dataJO.getMainIccid();
                                thirdIccid = dataJO.getIccid();
                            } else {
                                ll_flow_remind.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail( int code,String errorMsg) {
                Log.d("P2pIPCRealplayActivity", "onResponse:errorMsg" + errorMsg);
                ll_flow_remind.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Fetches the device record again, maps the stored phone-call preference to voiceIntercomType
     * 1 or 0, and rebuilds the PTZ view after returning from a screen that set setPtzVisible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isShowDueTo) {
            ToggleViewOutBound.resetView(ll_flow_remind, 0);
        }

        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);
        if (PreferencesStore.getPhoneCallState(this, mMainDevice.uid)) {
            mMainDevice.voiceIntercomType = 1;
        } else {
            mMainDevice.voiceIntercomType = 0;
        }
        if (setPtzVisible) {
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
        }

    }

    /**
     * Removes the scheduled tasks, stops and releases the intercom, and releases each of the
     * CHN_NUM players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mHandle.removeCallbacks(mRun);
            mLimitHandler.removeCallbacks(limitRun);
            mtimeHandler.removeMessages(1);
            GlobalData.isActiveCalling = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        liveIntercom.stop();
        liveIntercom.release();

        Log.w("P2pIPCRealplayActivity", "onDestroy");
        if (mSDCardErrorFlash != null) {
            mSDCardErrorFlash = null;
        }

        if (permissionsUtil != null) {
            permissionsUtil = null;
        }
        if (mChannels != null && mChannels.size() > 0) {
            for (int i = 0; i < CHN_NUM; i++) {
                PlayChannel channel = mChannels.get(i);
                channel.player.release();
                channel.mRenderView = null;
            }
        }
        if (liveIntercom != null) {
            liveIntercom.stop();
            liveIntercom = null;
        }
    }

    /**
     * Registers for EventBus before anything posts, then lays out for the current orientation.
     * When not on WiFi it shows the mobile-data tip for 4 seconds. It restarts playback once the
     * first start has happened, then refreshes the PTZ view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        mIsInBackground = false;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        if (!XWifiManager.GetNetworkType(P2pIPCRealplayActivity.this).equals("WIFI")) {
            tip_traffic_attention_layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tip_traffic_attention_layout.setVisibility(View.GONE);
                }
            }, 4 * 1000);
        }
        if (!firstTimePlay) {
            try {
                // The grid restarts all four slots; a single window restarts only the displayed
                // slot.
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
        initPtzView(mMainDevice.allCaps, mMainDeviceUid);
    }

    /**
     * Stops every slot, catching each failure so that one failing slot does not skip the rest.
     */
    void stopAll() {
        if (mChannels != null && mChannels.size() > 0) {
            for (PlayChannel channel : mChannels) {
                try {
                    _StopPlay(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts 66563 while still registered, then unregisters and stops every slot. _StopPlay
     * suppresses the wait task's cancel event, so stopping sends no 4100 messages.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new EventMsg(66563, ""));
        mIsInBackground = true;
        EventBus.getDefault().unregister(this);
        stopAll();
    }

    /**
     * Mode 0 selects fit scaling and the centre icon; any other value selects fill. Only the
     * displayed slot's player changes.
     */
    private void UpdatePlayScaleMode(int mode) {
        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);
        if (mode == 0) {
            btn_full_screen.setImageResource(R.drawable.video_center);
            btn_scale_keep_ratio.setColors(color_press_bg, color_text_pressed);
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            btn_full_screen.setImageResource(R.drawable.video_fill);
            btn_scale_fill.setColors(color_press_bg, color_text_pressed);
            mChannels.get(mDispChSel).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    /**
     * Highlights one orientation button: both flips mean rotate, a single flip highlights its own
     * button, and no flip highlights normal.
     */
    private void UpdateVideoFlip(boolean bHFlip, boolean bVFlip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);

        if (bHFlip && bVFlip) {
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        } else if (bHFlip && !bVFlip) {
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        } else if (!bHFlip && bVFlip) {
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        } else {
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
        }
    }

    /**
     * Runs on the main thread. 4100 carries window state, 66326 refreshes the battery, 12308
     * updates 3D support, and 12289 carries LanSettingCtrl replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type) {
            case 4117: {
                try {
                    int nState = (Integer) msg._msg_body;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case 4100: {
                if (mIsInBackground) {
                    return;
                }

                // States: 1 hides the overlays and marks the slot live; -1 stops the slot and
                // shows the timeout overlay, blank after a limit; 0 shows the buffering view over
                // the cached thumbnail; 2 restarts the player on the stored stream. Every state
                // ends with a button refresh.
                VideoState state = (VideoState) msg._msg_body;

                Log.d("dogcat", "Event: " + state.disp_ch + ",mChannels.get(state.disp_ch).mIvBackgroud:" + mChannels.get(state.disp_ch).mIvBackgroud.getId());
                if (1 == state.state) {
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).isLivePlay = true;
                    if (!mIsSDCardChecked) {
                        mIsSDCardChecked = true;
                    }
                } else if (-1 == state.state) {
                    mChannels.get(state.disp_ch).mIvBackgroud.setVisibility(View.GONE);
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.GONE);
                    _StopPlay(mChannels.get(state.disp_ch));
                    gettimeout_layouts[state.disp_ch].setVisibility(View.VISIBLE);
                    if (mlimit) {
                        mShowStreamInfo[state.disp_ch].setText("");
                    } else {
                        mShowStreamInfo[state.disp_ch].setText(R.string.tip_get_stream_timeout);
                    }

                    mlimit = false;
                } else if (0 == state.state) {
                    mChannels.get(state.disp_ch).mIvBackgroud.setVisibility(View.VISIBLE);
                    mChannels.get(state.disp_ch).mBufferingTipLayout.setVisibility(View.VISIBLE);
                    showPlayerBg(mChannels.get(state.disp_ch).mIvBackgroud, mChannels.get(state.disp_ch));
                } else if (state.state == 2) {
                    // The restart reads the stored stream choice for the slot's uid. true means
                    // main stream and mPlayStream 0; missing or false means sub stream and 1.
                    PlayChannel channel = mChannels.get(state.disp_ch);
                    channel.player.stop();

                    boolean bVideoStream = false;
                    Boolean value = PreferencesStore.getVideoStream(this, channel.playUid);
                    if (value != null) {
                        bVideoStream = value;
                    }
                    LVStreamType streamType = null;
                    if (bVideoStream) {
                        streamType =
                                LVStreamType.LV_STREAM_TYPE_MAJOR;
                        channel.mPlayStream = 0;
                    } else {
                        streamType =
                                LVStreamType.LV_STREAM_TYPE_MINOR;
                        channel.mPlayStream = 1;
                    }

                    channel.player.reset();
                    channel.player.setLiveDataSource(channel.playUid, streamType, 3000);
                    channel.player.start();

                }
                updateCtrlBtnState();
            }
            break;
            // Only a positive electricity updates the display.
            case 66326: {
                if (mMainDevice.electricity > 0) {
                    setPowerDisplay(mMainDevice.electricity);
                }
            }
            break;
            // Only channel 0 updates isPosition3d, taken from the current control object.
            case 12308: {
                try {
                    int channelNo = (Integer) msg._msg_body;
                    if (channelNo == 0) {
                        isPosition3d = CurrentCtrl.getInstance().getCurrentCtrl().position3DSupport;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Keeps every reply in the static result, which the flip button and device stepping
            // read later. A null body ends handling here.
            case 12289: {
                try {

                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    this.result = result;
                    if (result == null) {
                        return;
                    }
                    // SIM card ICCID of the device, used for the traffic query
                    if (result.cmd == 1037) {
                        NetSDK_MobileNetStatus obj =
                                (NetSDK_MobileNetStatus) (new NetSDK_MobileNetStatus().fromXML(this.result.response));
                        this.builtInIccid = obj.ICCID;
                        // Runs only when the Intent gave no ICCID and the device reports one. It
                        // shows the flow reminder and queries traffic with the trimmed value.
                        if (TextUtils.isEmpty(iccid) && !TextUtils.isEmpty(this.builtInIccid)) {
                            if (!TextUtils.isEmpty(this.builtInIccid)) {

                                ll_flow_remind.setVisibility(View.VISIBLE);

                            }
                            // trim the ICCID to 19 or 20 characters depending on its prefix
                            String iit = " ";
                            if (RegexUtils.isMatch("^(8986)(03|11).*$", builtInIccid)) {
                                iit = builtInIccid.substring(0, 19);
                            } else {
                                iit = builtInIccid.substring(0, 20);
                            }
                            requestTraffic(iit, pwd + "@" + name);

                        }
                    }

                    // Video, capability and zoom replies are applied only when tagged with channel
                    // -1.
                    if (this.result.channel == -1) {
                        if (result.cmd == 501) {
                            synchronized (GlobalData.ltApiLocker) {
                                m_video_config =
                                        (NetSDK_Media_Video_Config) (new NetSDK_Media_Video_Config().fromXML(this.result.response));
                            }
                            // Any flip value other than "0" counts as on.
                            boolean bHFlip = !m_video_config.capture.HFlip.equals("0");
                            boolean bVFlip = m_video_config.capture.VFlip.equals("0") ? false : true;
                            UpdateVideoFlip(bHFlip, bVFlip);
                        } else if (result.cmd == 1020) {
                            if (!TextUtils.isEmpty(this.result.response)) {
                                m_sys_ctrl_config = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(this.result.response);
                                if (m_sys_ctrl_config != null) {
                                    // A changed caps string is merged into the device record, and
                                    // the PTZ view is built from it unless that has already
                                    // happened. If building throws, it retries with empty strings.
                                    if (!m_sys_ctrl_config.SystemConfigString.equals(mMainDevice.allCaps)) {
                                        DeviceManager.addCapFuns(mMainDevice, m_sys_ctrl_config.SystemConfigString);
                                        if (!isPtzViewInit) {
                                            try {
                                                initPtzView(m_sys_ctrl_config.SystemConfigString, mMainDeviceUid);
                                                initScareOff(2, m_sys_ctrl_config.SystemConfigString);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                initPtzView("", "");
                                                initScareOff(2, "");
                                            }

                                        }
                                    }

                                }
                            }
                        } else if (result.cmd == 1126) {
                            // Moves the bubble seek bar to the device's current zoom multiple.
                            m_ele_zoom_config = (NetSDK_Ele_Zoom) NetSDK_Ele_Zoom.fromXML(this.result.response);
                            bubble_seek_bar.setProgress(Float.parseFloat(m_ele_zoom_config.CurrentMultiple));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the preset list from the device record's JSON array (PresetNum, PresetName,
     * optional IsHome). Each entry gets the picture named <PresetNum>.jpg from the device's preset
     * folder when that file exists; for example, preset 5 uses 5.jpg.
     */
    private void showPresetListState() {
        mPrePointBeans.clear();
        if (mMainDevice.getPrePointList() != null) {
            try {
                JSONArray jsonArray = new JSONArray(mMainDevice.getPrePointList().toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    PrePointBean prePointBean = new PrePointBean();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    prePointBean.setPrePointValue(jsonObject.getInt("PresetNum"));
                    prePointBean.setName(jsonObject.getString("PresetName"));
                    prePointBean.setCheck(false);
                    try {
                        prePointBean.setHomePoint(jsonObject.getInt("IsHome"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPrePointBeans.add(prePointBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean bean = mPrePointBeans.get(i);
                bean.setIotId(mMainDeviceUid);
                File dir = new File(DCIM_Util.getPrePointPicPathDir(mMainDeviceUid));
                if (!dir.exists()) {
                    continue;
                } else {
                    List<File> files = FileUtils.listFilesInDir(dir.getAbsolutePath());
                    for (int j = 0; j < files.size(); j++) {
                        File file = files.get(j);
                        String name = bean.getPrePointValue() + ".jpg";
                        if (file.getName().equals(name)) {
                            bean.setPicPath(file.getAbsolutePath());
                        }

                    }
                }
            }
            ptz_ctrl_view.prePointAdapter.setData(mPrePointBeans);
        }

    }

    /**
     * Stops and releases the timeout checker and the extra player when set, and always returns
     * true.
     */
    public boolean stopPlay() {
        Log.i("P2pIPCRealplayActivity", "Stop play");
        try {
            if (timeoutChecker != null) {
                timeoutChecker.stop();
            }
            timeoutChecker = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (child_player != null) {
            child_player.stop();
            child_player.release();
        }

        return true;

    }

	/**
	 * Dispatches clicks by view id. mTalkChn is refreshed first so that PTZ restore targets the
	 * displayed slot.
	 */
	@Override
	public void onClick(View v) {
		mTalkChn = mChannels.get(mDispChSel);
		switch (v.getId())
		{
		// Needs storage access. Without it, the permission is requested and a refusal opens a
		// dialog pointing to settings. With it, the button toggles recording on the displayed
		// slot.
		case R.id.btn_record:
		{
			Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pIPCRealplayActivity.this, getResources().getString(R.string.storage_premisson));
			WindowManager.LayoutParams lp = mDialogSnap.getWindow().getAttributes();
			lp.gravity = Gravity.TOP;
			mDialogSnap.getWindow().setAttributes(lp);
			String permission[]={""};
			PermissionsUtil.PermissionsGrantedListener permissionsGrantedListener = new PermissionsUtil.PermissionsGrantedListener() {
				@Override
				public void onPermissionsRefused() {
					mDialogSnap.dismiss();
					View view = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.dialog_ban_promission,null);
					Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
					tv_remind.setText(getString(R.string.tip));
					tv_content.setText(getString(R.string.apply_permiss_storage));
					btn_confirm.setText(getString(R.string.ok));
					btn_cancel.setText(getString(R.string.cancel));
					final Dialog mDialog = new Dialog(P2pIPCRealplayActivity.this);
					mDialog.setContentView(view);
					mDialog.show();
					btn_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							ExtraFunc.intentSetPermission();
						}
					});
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					mDialog.setCancelable(false);
				}

				@Override
				public void onPermissionsAllGranted() {

				}
			};
			// SDK_INT above 33 means API 34 and later, which ask for the media read permissions.
			// API 33 and below ask for external storage read and write.
			if (Build.VERSION.SDK_INT > 33) {
				permission = new String[]{
						Manifest.permission.READ_MEDIA_IMAGES,
						Manifest.permission.READ_MEDIA_VIDEO
				};
			}else {
				permission= new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}
			if(!permissionsUtil.hasPermissions(permission)) {
				permissionsUtil.requestPermissions(permissionsGrantedListener,mDialogSnap, permission);
			}else{
				if (mChannels.get(mDispChSel).mRecHandle) {
					mRecIndicators[mDispChSel].Hide();
					mChannels.get(mDispChSel).player.stopRecordingContent();
					mChannels.get(mDispChSel).mRecHandle = false;
					// A recording that ran less than 5 seconds from mStartRecTime gets a too-short
					// toast instead of the finished notice.
					if(System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime < 5000){
						ToastUtils.showShort(R.string.record_duration_too_short);
					}else{
						TipDialogs.NotificationMsg.show(this,
								R.drawable.logo_color,
								getString(R.string.app_name),
								getString(R.string.tip_record_finished)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {

							@Override
							public void OnClick(int which) {
							}
						});
					}
				}else {
					// The video and its thumbnail share a millisecond-timestamp name. A successful
					// start shows the badge, saves a snapshot thumbnail and broadcasts a media
					// scan for the video path.
					String name = String.valueOf(System.currentTimeMillis());
					String thumbpath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg";
					String recordpath = ExtraFunc.DCIM_VIDEO + "/" + name + ".mp4";
					try{
						if(mChannels.get(mDispChSel).player.startRecordingContent(recordpath) == LVPlayerCode.LV_PLAYER_SUCCESS){
							mChannels.get(mDispChSel).mRecHandle = true;
							mRecIndicators[mDispChSel].Show();
							Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
							if(bmp != null) {
								ExtraFunc.SaveVideo(bmp,null,thumbpath,null);
								Uri uri = Uri.fromFile(new File(recordpath));
								Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
								P2PApplication.getInstance().sendBroadcast(intent);
							}
						}else{
							Log.w("P2pIPCRealplayActivity","Fail startRecordingContent!");
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				updateCtrlBtnState();
			}
		}
			break;
		case R.id.btn_snap:
		{
			Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pIPCRealplayActivity.this, getResources().getString(R.string.storage_premisson));
			WindowManager.LayoutParams lp = mDialogSnap.getWindow().getAttributes();
			lp.gravity = Gravity.TOP;
			mDialogSnap.getWindow().setAttributes(lp);
			String[] permission={""};
			PermissionsUtil.PermissionsGrantedListener permissionsGrantedListener = new PermissionsUtil.PermissionsGrantedListener() {
				@Override
				public void onPermissionsRefused() {
					mDialogSnap.dismiss();
					View view = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.dialog_ban_promission,null);
					Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
					tv_remind.setText(getString(R.string.tip));
					tv_content.setText(getString(R.string.apply_permiss_storage));
					btn_confirm.setText(getString(R.string.ok));
					btn_cancel.setText(getString(R.string.cancel));
					final Dialog mDialog = new Dialog(P2pIPCRealplayActivity.this);
					mDialog.setContentView(view);
					mDialog.show();
					btn_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							ExtraFunc.intentSetPermission();
						}
					});
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					mDialog.setCancelable(false);
				}

				@Override
				public void onPermissionsAllGranted() {
				}
			};
			if (Build.VERSION.SDK_INT > 33) {
				permission = new String[]{
						Manifest.permission.READ_MEDIA_IMAGES,
						Manifest.permission.READ_MEDIA_VIDEO
				};
			}else {
				permission= new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}
			if(!permissionsUtil.hasPermissions(permission)) {
				permissionsUtil.requestPermissions(permissionsGrantedListener,mDialogSnap, permission);
			}else{

				// The picture and its thumbnail share a millisecond-timestamp name. Tapping the
				// notice opens the picture.
				String name = String.valueOf(System.currentTimeMillis());
				String picpath = ExtraFunc.DCIM_VIDEO + "/" + name + ".jpg";
				String thumbpath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg";
				if(mChannels.get(mDispChSel).mRenderView != null) {
					Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
					if (bmp != null) {
						ExtraFunc.SaveBitmapToImage_(bmp,picpath,thumbpath,null);

						TipDialogs.NotificationMsg.show(this,
								R.drawable.logo_color,
								getString(R.string.app_name),
								getString(R.string.tip_snap_success)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {

							@Override
							public void OnClick(int which) {
								Intent intent = new Intent(P2pIPCRealplayActivity.this,ImageViewerActivity.class);
								intent.putExtra("ARG_IMG_PATH",picpath);
								ActivityUtils.startActivity(intent);
							}
						});
					} else {
						Log.w("P2pIPCRealplayActivity", "snap fail!");
					}

				}
			}
		}
			break;
		// Refused while talking. With four windows the tapped slot is toggled; otherwise the
		// displayed slot is.
		case R.id.btn_audio:
			if(isTalkState){
				ToastUtils.showShort("对讲中,无法关闭!");
				return;
			}
			PlayChannel ch = null;
			if(mPlayChNum == 4){
				ch = mChannels.get(isSelectDev);
			}else{
				ch = mChannels.get(mDispChSel);
			}
			if (ch.player.isMute()){
				btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
				ch.player.mute(false);
			}else{
				btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
				ch.player.mute(true);
			}
			break;
			// Click versions of the zoom buttons: code 9 or 8 with value 1, plus a zoom readout
			// refresh.
			case R.id.iv_zoom_out:
				try {
					PlayChannel ch2 = mChannels.get(mDispChSel);
					mHandle.postDelayed(mRun1,0);
					ch2.deviceHelper.ptzControl(9,1);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.iv_zoom_in:
				try {
					PlayChannel ch2 = mChannels.get(mDispChSel);
					mHandle.postDelayed(mRun1,0);
					ch2.deviceHelper.ptzControl(8,1);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			// In landscape this returns to portrait and marks PTZ for a rebuild; in portrait it
			// closes the screen.
			case R.id.main_toolbar_iv_left:
				if(isInFullScreen){
					setPtzVisible = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else {
					finish();
				}
				break;
			case R.id.main_toolbar_iv_right:
				if(isInFullScreen){
				}else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			// Shared devices without settings rights are refused. Otherwise ^= flips the flag and
			// tests its new value: true selects fit, false selects fill.
			case R.id.btn_full_screen:
			{
				if ( mMainDevice.sharedByOther && mMainDevice.isSettingsSupport == false){
					Toast.makeText(this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
				}else{
					if (isIpcVideoPlayConfig^=true) {
						UpdatePlayScaleMode(0);
					}else {
						UpdatePlayScaleMode(1);
					}
				}
			}
			break;
			// Opens device settings for the displayed slot, passing along the firmware check
			// result.
			case R.id.btn_settings:
			{
				setPtzVisible = true;
				Intent intent = new Intent(this, DeviceSettingsActivity.class);
				intent.putExtra("ARG_LAN_OR_P2P",0);
				intent.putExtra("ARG_PLAY_TITLE",mChannels.get(mDispChSel).playTitle);
				intent.putExtra("ARG_SERIAL_ID",mChannels.get(mDispChSel).playUid);
				intent.putExtra("ARG_SERIAL_ID_MAIN",mMainDeviceUid);
				intent.putExtra("ARG_PLAY_USERNAME",
						mChannels.get(mDispChSel).username);
				intent.putExtra("ARG_PLAY_PASSWORD",
						mChannels.get(mDispChSel).password );
				intent.putExtra("ARG_PLAY_CHANNEL",
						mChannels.get(mDispChSel).play_ch);
				intent.putExtra("ARG_CHANNEL_NUM",1);
				intent.putExtra("ARG_IS_SUPPORT_PTZ",
						mMainDevice.isPtzSupport);
				intent.putExtra("ARG_IS_NVR",false);
				intent.putExtra("ARG_ABILITY_CAPS",mMainDevice.allCaps);
				intent.putExtra("ARG_FIRM_WARE",mCheckFirmwareRsp);
				ActivityUtils.startActivity(intent);
			}
			break;
			// Opens the cloud storage page with the open id, iot id, token, "password@username"
			// and device name as query parameters.
			case R.id.ll_cloud_remind:
			{
				PreferencesStore.LoginConfig preferences = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
				String openId = preferences.getOpenId;
				String token  = preferences.getAccessToken;
				accessToken = token;
				String deviceId = mMainDevice.password + "@" + mMainDevice.username;
				String deviceName = mMainDevice.titleName;
				String finalUrl = "https://shop.example/h5mall/cloudStorage/product?openId="+openId+"&iotId="+mMainDevice.uid+"&Authorization=YOUR_CLIENT_KEY&AnjToken="+token+"&deviceId="+deviceId+"&deviceName="+deviceName+"&clientId=YOUR_CLIENT_KEY";
				Intent intent = new Intent(this, CloudStorageActivity.class);
				intent.putExtra("ARG_URL", finalUrl);
				intent.putExtra("ARG_TITLE","");
				ActivityUtils.startActivity(intent);
			}
				break;
			// Third-party cards open ThirdPartyCardActivity with the stored platform data. Other
			// cards open the flow page for the chosen ICCID.
			case R.id.ll_flow_remind:
				//判断是否是第三方卡的id
				if (isThirdCard) {
					String appid = "";
					if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
						 appid = "YOUR_WECHAT_APP_ID_AC18PRO";
					}else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN){
						appid = "YOUR_WECHAT_APP_ID_FN";
					}
					//需要跳转到第三方卡流量管理页面
					if (isThirdPlatfromType.equals("h5mall")){//公众号跳转
						CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO dataDTO = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
						dataDTO.setRedirectPath(xcxPath);
						dataDTO.setType(isThirdPlatfromType);
						ThirdPartyCardActivity.startActivity(this,dataDTO,appid,isThirdPlatfromType);
					}else {//其余的是小程序跳转。
						CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO dataDTO = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
						dataDTO.setUserName(xcxUserName);
						dataDTO.setPath(xcxPath);
						dataDTO.setType(isThirdPlatfromType);
						ThirdPartyCardActivity.startActivity(this,dataDTO,appid,isThirdPlatfromType);
					}
				}else {
					//选中的设备
					HomeDeviceListAdapter2.DeviceInfo selectDevice = mAllDevicelist.get(mDispChSel);
					// Stops with a toast when neither ICCID is known. For an online selected
					// device, a known built-in ICCID replaces the one from the Intent.
					if (TextUtils.isEmpty(iccid)&&TextUtils.isEmpty(builtInIccid)){//都为空
						ToastUtils.showShort(getString(R.string.iccid_empty));
						return;
					}
					if (selectDevice.isOnline&&!TextUtils.isEmpty(builtInIccid)){
						iccid = builtInIccid;
					}
					
					PreferencesStore.LoginConfig loginbackInfo = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
					String accessToken = loginbackInfo.getAccessToken;
					String openId  = loginbackInfo.getOpenId;
					String realIccid;
					// Math.min keeps shorter values whole; for example, a 15-character ICCID stays
					// at 15 characters.
					if (RegexUtils.isMatch("^(8986)(03|11).*$",iccid)){//以898603或898611开头的iccid只传递前19位，其余传递前20位
						realIccid = iccid.substring(0,Math.min(19, iccid.length()));
					}else {
						realIccid = iccid.substring(0,Math.min(20, iccid.length()));
					}
					String deviceId = pwd + "@" + name;
					String finalUrl = "https://shop.example/h5mall/traffic4g/info?openId="+openId+"&iccid="+realIccid+"&Authorization=YOUR_CLIENT_KEY&AnjToken="+accessToken+"&deviceId="+deviceId+"&clientId=YOUR_CLIENT_KEY";
					Intent intent = new Intent(this, FlowManageMentActivity.class);
					intent.putExtra("ARG_URL", finalUrl);
					intent.putExtra("ARG_TITLE","");
					ActivityUtils.startActivity(intent);
				}

				break;
			// Opens playback for the displayed slot with the 4G, sharing, replay-speed and grid
			// flags. The cloud extra is passed on only when present.
			case R.id.btn_playback:
			{
				CwCloudClient.DeviceCloudInfo deviceCloudInfo = (CwCloudClient.DeviceCloudInfo) getIntent().getSerializableExtra("ARG_DEVICE_CLOUD_INFO");
				setPtzVisible = true;
				boolean is4GDevice = false;
				if (mMainDevice!=null&&mMainDevice.support4G){
					is4GDevice = true;
				}
				boolean isShareByOther = false;
				if (mMainDevice!=null&& mMainDevice.sharedByOther){
					isShareByOther = true;
				}

				Intent intent = new Intent(this, VideoPlayBackActivity.class);
				intent.putExtra("ARG_PLAY_TITLE",mChannels.get(mDispChSel).playTitle);
				intent.putExtra("ARG_SERIAL_ID",mChannels.get(mDispChSel).playUid);
				intent.putExtra("ARG_GUN_BALL",false);
				intent.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
				intent.putExtra("ARG_PLAY_USERNAME",
						mChannels.get(mDispChSel).username);
				intent.putExtra("ARG_PLAY_PASSWORD",
						mChannels.get(mDispChSel).password );
				intent.putExtra("ARG_G4_SUPPORT",is4GDevice);
				intent.putExtra("ARG_SHARE",isShareByOther);
				if (deviceCloudInfo!=null){
					intent.putExtra("ARG_DEVICE_CLOUD_INFO",deviceCloudInfo);
				}
				intent.putExtra("ARG_D_FOUR_ZERO",isFourScreen);
				ActivityUtils.startActivity(intent);
			}
			break;
			// Opens the alarm list for the displayed slot.
			case R.id.btn_msg:
			{
				setPtzVisible = true;
				Intent intent = new Intent(this, AlarmListActivity.class);
				intent.putExtra("ARG_GID",mChannels.get(mDispChSel).playUid);
				intent.putExtra("ARG_TITLE",mChannels.get(mDispChSel).playTitle);
				intent.putExtra("ARG_REPLAY_SPEED",mMainDevice.replaySpeedSupport);
				intent.putExtra("ARG_USERNAME",mChannels.get(mDispChSel).username);
				intent.putExtra("ARG_PWD",mChannels.get(mDispChSel).password);
				intent.putExtra("ARG_IS_BUY_CLOUD",false);
				intent.putExtra("ARG_IS_SHARED_BY_OTHER",false);
				ActivityUtils.startActivity(intent);
			}
			break;
			// Only for an online device: after confirmation it sends command 1112 with
			// NetSDK_ScareOff(1, 1, 1) and reports completion without waiting for a reply.
			case R.id.btn_drive_away:
				if(isOnline == true){
					TipDialogs.showQuestionDialog(
							P2pIPCRealplayActivity.this,
							getString(R.string.tip),
							getString(R.string.send_drive_cmd),
							getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									NetSDK_ScareOff mo = new NetSDK_ScareOff(1, 1, 1);
									mCtrl.P2PSystemControl(1112, mo.toXmlString());
									TipDialogs.showNormalInfoDialog(P2pIPCRealplayActivity.this, getString(R.string.tip),
											getString(R.string.scare_finished));
								}
							},
							getString(R.string.cancel));

				}else{
					Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
				}
				break;
			// Flips between main (0) and sub (1) stream, stores the choice per uid and restarts
			// the slot when it has a helper.
			case R.id.btn_stream_switch:
			{
				PlayChannel ch1 = mChannels.get(mDispChSel);
				if (ch1.mPlayStream == 0) {
					ch1.mPlayStream = 1;
					PreferencesStore.setVideoStream(P2pIPCRealplayActivity.this,ch1.playUid,false);
				}else {
					ch1.mPlayStream = 0;
					PreferencesStore.setVideoStream(P2pIPCRealplayActivity.this,ch1.playUid,true);
				}
				if (ch1.deviceHelper != null){
					_StopPlay(ch1);
					_StartPlay(ch1);
				}
				updateCtrlBtnState();
			}
			break;
			// Shared devices without settings rights are refused. Otherwise the flip flags in
			// m_video_config are set and sent with command 524. This depends on m_video_config
			// from the 501 reply; before that reply arrives, the exception is caught and nothing
			// is sent.
			case R.id.btn_ori_normal:
			case R.id.btn_ori_rotate:
			case R.id.btn_ori_h_flip:
			case R.id.btn_ori_v_flip:
			{
				if ( mMainDevice.sharedByOther && mMainDevice.isSettingsSupport == false){
					Toast.makeText(this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
				}else {
					try {
						if (v.getId() == R.id.btn_ori_h_flip) {
							m_video_config.capture.HFlip = "1";
							m_video_config.capture.VFlip = "0";
						} else if (v.getId() == R.id.btn_ori_v_flip) {
							m_video_config.capture.HFlip = "0";
							m_video_config.capture.VFlip = "1";
						} else if (v.getId() == R.id.btn_ori_rotate) {
							m_video_config.capture.VFlip = "1";
							m_video_config.capture.HFlip = "1";
						} else {
							m_video_config.capture.VFlip = "0";
							m_video_config.capture.HFlip = "0";
						}
						m_video_config.addHead(false);
						String data = m_video_config.getCaptureXMLString();
						mCtrl.P2PSetDevConfig(524, data);
						UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
			// With one device the button is disabled. From a single window it opens the grid. From
			// the grid it returns to a single window, opens a channel -1 connection for the device
			// at mDispChSel, requests its video config and re-applies the last stored 501 reply.
			// Finally every view is zoomed out.
			case R.id.btn_flip:{
				if(mRealDevList.size()==1){
					btn_flip.setClickable(false);
					Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ipc_only_device), Toast.LENGTH_SHORT).show();
					return;
				}else{
					if(mPlayChNum == 1){
						ChangeSplitViews(mDispChSel,4);
						ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
						ll_bubble_seekbar.setVisibility(View.INVISIBLE);
					}else{
						ChangeSplitViews(mDispChSel,1);
						HomeDeviceListAdapter2.DeviceInfo device = mRealDevList.get(mDispChSel);
						DeviceManager.Device device1 = DeviceManager.getInstance().findDeviceFromUid(device.uid);
						mCtrl = new LanSettingCtrl(device.uid,-1,"","");
						m_video_config = null;
						mCtrl.P2PGetDevConfig(501,null);
						if(!device1.suppotEle_Zoom && !device1.suppotDigit_Zoom){
							isSupportEleZoom = false;
							isSupportDigitZoom = false;
							ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
							ll_bubble_seekbar.setVisibility(View.INVISIBLE);
						}else{
							ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
							ll_bubble_seekbar.setVisibility(View.INVISIBLE);
							isSupportEleZoom = true;
							isSupportDigitZoom = true;
							mHandle.postDelayed(mRun1,1000);
						}

						EventMsg.LanSettingExchangeResult r = P2pIPCRealplayActivity.result;
						if(r==null){
							return;
						}
						if(r.cmd == 501){
							synchronized (GlobalData.ltApiLocker){
								m_video_config = (NetSDK_Media_Video_Config)new NetSDK_Media_Video_Config().fromXML(result.response);
							}
							UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
						}
					}
					for (MyZoomableTextureView v_render : render_views) {
						v_render.zoomOut(false);
					}
					updateCtrlBtnState();
				}
			}
			break;
			// Stores the scale choice (fill 1, keep ratio 0) and applies it.
			case R.id.btn_scale_keep_ratio:
			case R.id.btn_scale_fill:
			{
				PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
				if (v.getId() == R.id.btn_scale_fill) {
					config.type = 1;
				}else {
					config.type = 0;
				}
				PreferencesStore.SetIpcVideoPlayMode(this, config);
				UpdatePlayScaleMode(config.type);
			}
			break;
			// The tag holds the window index set in onCreate.
			case R.id.id_get_timeout_layout0:
			{
				try {
					int id = (int) v.getTag();
					_StartPlay(mChannels.get(id));
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			break;
			// Sends the PTZ restore feature through the advanced control path and toasts the
			// result.
			case R.id.ll_ptz_defalut:
				mTalkChn.deviceHelper.ptzAdvancedControl(10000,0,"PtzRestore",new IPanelCallback() {
					@Override
					public void onComplete(boolean success, Object result) {
						if(success){
							ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
						}else{
							ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
						}
					}
				});
			break;
			case R.id.player_overlay_close_btn:
				P2pIPCRealplayActivity.this.player_overlay_layout.setVisibility(View.GONE);
				break;
		}
	}

    /**
     * Sets the window count. One window stops and hides the other slots and hides the other row.
     * Four windows clear every slot, give the slots devices from mPlayIPCChannelStart onward,
     * select window 0 and start all four, so slots past the end of the list show the no-device
     * overlay.
     */
    void ChangeSplitViews(int disp_ch_sel, int split_num) {
        mPlayChNum = split_num;
        if (split_num == 1) {
            // 单分屏
            toolbar_title.setText(mChannels.get(isSelectDev).playTitle);

            for (int i = 0; i < CHN_NUM; i++) {
                if (i != disp_ch_sel) {
                    _StopPlay(mChannels.get(i));
                    render_layout[i].setVisibility(View.GONE);
                }
            }
            if (disp_ch_sel < 2) {
                play_win_line2.setVisibility(View.GONE);
            } else {
                play_win_line1.setVisibility(View.GONE);
            }

            ChangeSelectWin(isSelectDev);
        } else {
            // 4分屏
            toolbar_title.setText(mChannels.get(isSelectDev).playTitle);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
            ll_show_ele_zoom.setVisibility(View.INVISIBLE);

            for (int i = 0; i < 4; i++) {
                PlayChannel channel = mChannels.get(i);
                channel.playTitle = "";
                channel.playUid = "";
                channel.username = "";
                channel.password = "";
                channel.play_ch = 0;
            }

            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.VISIBLE);

            int size = mRealDevList.size();
            if (size - this.mPlayIPCChannelStart >= 4) {
                int index = 0;
                for (int i = this.mPlayIPCChannelStart; i < (this.mPlayIPCChannelStart + 4); i++) {
                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                    PlayChannel channel = mChannels.get(index++);
                    try {
                        channel.playTitle = deviceInfo.title;
                        channel.playUid = deviceInfo.uid;
                        channel.initHelper();
                        channel.username = deviceInfo.username;
                        channel.password = deviceInfo.password;
                        // play_ch adds the start index to i, which already starts at it; for
                        // example, start 2 gives 4 through 7.
                        channel.play_ch = this.mPlayIPCChannelStart + i;
                    } catch (Exception e) {
                        e.printStackTrace();
                        channel.playTitle = "";
                        channel.playUid = "";
                        channel.username = "";
                        channel.password = "";
                        channel.play_ch = 0;
                    }
                }
            } else {
                int index = 0;
                for (int i = this.mPlayIPCChannelStart; i < size; i++) {
                    PlayChannel channel = mChannels.get(index++);
                    try {
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                        channel.playTitle = deviceInfo.title;
                        channel.playUid = deviceInfo.uid;
                        channel.initHelper();
                        channel.username = deviceInfo.username;
                        channel.password = deviceInfo.password;
                        channel.play_ch = this.mPlayIPCChannelStart + i;
                    } catch (Exception e) {
                        e.printStackTrace();
                        channel.playTitle = "";
                        channel.playUid = "";
                        channel.username = "";
                        channel.password = "";
                        channel.play_ch = 0;
                    }
                }
            }

            ChangeSelectWin(0);

            for (int i = 0; i < 4; i++) {
                _StartPlay(mChannels.get(i));
                render_layout[i].setVisibility(View.VISIBLE);
                mChannels.get(i).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            }
        }
        updateCtrlBtnState();
    }

    /**
     * Same slot assignment as the grid branch of ChangeSplitViews, for a page starting at channel.
     * It then restores the main title and selects window 0.
     */
    private void changePage(int channel) {
        int size = mRealDevList.size();
        for (int k = 0; k < 4; k++) {
            PlayChannel channel1 = mChannels.get(k);
            channel1.playTitle = "";
            channel1.playUid = "";
            channel1.username = "";
            channel1.password = "";
            channel1.play_ch = 0;
        }
        if (size - channel >= 4) {
            int index = 0;
            for (int i = channel; i < (channel + 4); i++) {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                PlayChannel channel1 = mChannels.get(index++);
                try {
                    channel1.playTitle = deviceInfo.title;
                    channel1.playUid = deviceInfo.uid;
                    channel1.initHelper();
                    channel1.username = deviceInfo.username;
                    channel1.password = deviceInfo.password;
                    channel1.play_ch = channel + i;
                } catch (Exception e) {
                    e.printStackTrace();
                    channel1.playTitle = "";
                    channel1.playUid = "";
                    channel1.username = "";
                    channel1.password = "";
                    channel1.play_ch = 0;
                }
            }
        } else {
            int index = 0;
            for (int i = channel; i < size; i++) {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(i);
                PlayChannel channel1 = mChannels.get(index++);
                try {
                    channel1.playTitle = deviceInfo.title;
                    channel1.playUid = deviceInfo.uid;
                    channel1.initHelper();
                    channel1.username = deviceInfo.username;
                    channel1.password = deviceInfo.password;
                    channel1.play_ch = channel + i;
                } catch (Exception e) {
                    e.printStackTrace();
                    channel1.playTitle = "";
                    channel1.playUid = "";
                    channel1.username = "";
                    channel1.password = "";
                    channel1.play_ch = 0;
                }
            }
        }

        toolbar_title.setText(mTitle);

        play_win_line1.setVisibility(View.VISIBLE);
        play_win_line2.setVisibility(View.VISIBLE);

        for (int i = 0; i < 4; i++) {
            render_layout[i].setVisibility(View.VISIBLE);
            _StartPlay(mChannels.get(i));
        }

        ChangeSelectWin(0);
        updateCtrlBtnState();
    }

    /**
     * Repaints every window plain. In single mode it returns before changing mDispChSel. Otherwise
     * the new window gets the selected colour and 2 dp of padding, which is 6 px at density 3.
     */
    void ChangeSelectWin(int new_win_sel) {
        toolbar_title.setText(mChannels.get(new_win_sel).playTitle);
        // 选中频道的标题显示
        int margin = 2;
        margin = DensityUtils.dp2px(this, margin);

        for (int i = 0; i < CHN_NUM; i++) {
            render_layout[i].setBackgroundColor(Color.rgb(240, 240, 240));
            render_layout[i].setPadding(0, 0, 0, 0);
        }
        // 单分屏，不显示选中框
        if (mPlayChNum == 1) {
            return;
        }
        mDispChSel = new_win_sel;

        render_layout[mDispChSel].setBackgroundColor(getResources().getColor(R.color.color_channel_win_selected_bg));

        render_layout[mDispChSel].setPadding(margin, margin, margin, margin);
        updateCtrlBtnState();
    }

    /**
     * Trims the device ICCID to 19 or 20 characters by prefix when the device's SIM-support flag
     * checked here is set. Otherwise, or on an exception, it returns null.
     */
    private String getIccid(DeviceManager.Device device) {
        try {
            if (device.isQuectelSimCardSupport) {
                String iccid = device.iccid;
                boolean b = RegexUtils.isMatch("^(8986)(03|11).*$", iccid);
                if (b) {
                    return iccid.substring(0, 19);
                } else {
                    return iccid.substring(0, 20);
                }
            } else {
                Log.e("P2pIPCRealplayActivity", "dev no sim type support?");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Single mode steps one device with wrap-around; for example, with three devices, moving right
     * from index 2 goes to 0. The slot gets the new device, playback restarts, and the PTZ, zoom,
     * power, flow and cloud UI follow it. Grid mode pages by four without wrapping.
     */
    void SwitchPlayNextScreen(boolean isLeft) {

        if (mPlayChNum == DEFAULT_SPLIT_NUM) {

            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);

            toolbar_title.setText(mChannels.get(0).playTitle);
            int chnBase = this.mPlayIPCChannelStart;

            int _size = mRealDevList.size();

            if (_size == 1) {
                return;
            }
            if (isLeft) {
                chnBase -= mPlayChNum;
                //左移
                if (this.mPlayIPCChannelStart == 0) {
                    this.mPlayIPCChannelStart = mRealDevList.size() - 1;
                } else {
                    this.mPlayIPCChannelStart--;
                }
            } else {
                //右移
                if (this.mPlayIPCChannelStart == _size - 1) {
                    this.mPlayIPCChannelStart = 0;
                } else {
                    this.mPlayIPCChannelStart++;
                }
                chnBase += mPlayChNum;
            }

            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(this.mPlayIPCChannelStart);
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);

            // While mIPCTotalChannelNum stays at 1, any chnBase is reset to 0 and every slot whose
            // myIndex is not 0 is stopped, so single mode plays in slot 0.
            if (chnBase < 0 || chnBase >= mIPCTotalChannelNum) {
                chnBase = 0;
            }

            for (PlayChannel channel : mChannels) {
                int visual_ch = chnBase + channel.myIndex;
                if (visual_ch < 0 || visual_ch >= mIPCTotalChannelNum || visual_ch >= (this.mPlayIPCChannelStart + mPlayChNum)) {
                    _StopPlay(channel);
                    continue;
                }
                // Both branches give the slot the new device. When the start index is 0, entry 0
                // is deviceInfo itself, so the title, uid, name and pwd fields agree with the
                // slot.
                if (this.mPlayIPCChannelStart > 0) {
                    title = deviceInfo.title;
                    uid = deviceInfo.uid;
                    name = deviceInfo.username;
                    pwd = deviceInfo.password;

                    channel.playTitle = title;
                    channel.playUid = uid;
                    channel.username = name;
                    channel.initHelper();
                    channel.password = pwd;
                    channel.play_ch = visual_ch;
                } else {
                    title = mRealDevList.get(0).title;
                    uid = mRealDevList.get(0).uid;
                    name = mRealDevList.get(0).username;
                    pwd = mRealDevList.get(0).password;

                    channel.playTitle = deviceInfo.title;
                    channel.playUid = deviceInfo.uid;
                    channel.username = deviceInfo.username;
                    channel.initHelper();
                    channel.password = deviceInfo.password;
                    channel.play_ch = visual_ch;
                }
                _StartPlay(channel);
            }

            // An offline device stops here, before the new control connection and before the flow
            // or cloud lookup.
            if (!deviceInfo.isOnline) {
                mScare = false;
                //若云台区域可见，则隐藏
                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                return;
            } else {
                if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                    initPtzView(mMainDevice.allCaps, deviceInfo.uid);
                    initScareOff(2, mMainDevice.allCaps);
                    mScare = true;
                    //检查设备支持的缩放类型
                    magnification(mMainDevice);

                    isFourScreen = false;
                    if (!mMainDevice.isPtzSupport) {//若当前设备不支持云台，则隐藏云台操作区域
                        ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    }
                }
            }

            // Opens a new channel -1 connection for the device in the uid field, then applies the
            // last stored 501 reply.
            mCtrl = new LanSettingCtrl(uid, -1, "", "");
            m_video_config = null;
            mCtrl.P2PGetDevConfig(501, null);
            if (result == null) {
                return;
            }
            if (result.cmd == 501) {
                synchronized (GlobalData.ltApiLocker) {
                    m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                }
                UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
            }

            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY)) {
                ll_power_display.setVisibility(View.VISIBLE);
                // 更新电量显示
                if (mMainDevice.electricity > 0) {
                    setPowerDisplay(mMainDevice.electricity);
                }
            } else {
                ll_power_display.setVisibility(View.GONE);
            }

            //设备是否显示流量提醒
            if (!mMainDevice.support4G && !mMainDevice.isQuectelSimCardSupport) {
                // Devices with neither 4G nor the SIM flag get the cloud card. Others get the flow
                // card and a traffic query.
                ll_flow_remind.setVisibility(View.INVISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                if (!mMainDevice.support4G) {
                    CwCloudClient.getInstance().GetCloudInfo(mMainDevice.uid, mMainDevice.password + "@" + mMainDevice.username,
                            new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                    cloudInfo = (CwCloudClient.DeviceCloudInfo) cwResponse;
                                    if (!mMainDevice.sharedByOther) {
                                        if (null != cloudInfo && !TextUtils.isEmpty(mMainDevice.allCaps) && !mMainDevice.support4G) {
                                            if (cloudInfo.cloudStatus == 0) {
                                                ll_cloud_remind.setVisibility(View.VISIBLE);
                                                requestCloud(false);
                                            } else if (cloudInfo.cloudStatus == 1) {
                                                ll_cloud_remind.setVisibility(View.VISIBLE);
                                                requestCloud(true);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    ll_cloud_remind.setVisibility(View.INVISIBLE);
                                }
                            });
                }
            } else {
                ll_flow_remind.setVisibility(View.VISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                requestTraffic(mMainDevice.iccid, pwd + "@" + name);
            }
        } else {
            //左移
            if (isLeft) {
                // Left moves back four, clamped at 0: from 6 to 2, and from 3 to 0. At 0 nothing
                // happens.
                if (mPlayIPCChannelStart != 0) {
                    if (mPlayIPCChannelStart < 4) {
                        mPlayIPCChannelStart = 0;
                        changePage(mPlayIPCChannelStart);
                    } else {
                        mPlayIPCChannelStart -= 4;
                        changePage(mPlayIPCChannelStart);
                    }
                }
            } else {
                //右移
                int size = mRealDevList.size();
                // Right moves only when more than four devices remain: with 10 devices, start 4
                // moves to 8; with 8 devices, start 4 stays.
                if (size - mPlayIPCChannelStart > 4) {
                    mPlayIPCChannelStart += 4;
                    changePage(mPlayIPCChannelStart);
                }
            }
        }
    }

    /**
     * Either zoom kind enables both flags and asks for the current zoom after one second. If the
     * device supports neither, the seek bar is hidden.
     */
    public void magnification(DeviceManager.Device device) {
        boolean isSupportEle = device.suppotEle_Zoom;
        boolean isSupportDigit = device.suppotDigit_Zoom;

        // 支持电子放大或数字放大时，延时执行 mRun1，否则隐藏气泡拖动条
        if (isSupportEle || isSupportDigit) {
            isSupportEleZoom = true;
            isSupportDigitZoom = true;
            mHandle.postDelayed(mRun1, 1000);
        } else {
            isSupportEleZoom = false;
            isSupportDigitZoom = false;
            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the layout for the new orientation and ends any talk session and wave animation
     * before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
        liveIntercom.stop();
        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The volume keys change media volume and are consumed. Back in landscape returns to portrait
     * unless an animation is running, and is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (isInFullScreen) {
                    if(!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empties rootView and re-adds the views for the chosen orientation. A one-shot layout
     * listener then reselects the window and, the first time only, binds each player to its view
     * and starts playback.
     */
    void switchScreenOrientation(boolean isInFullScreen) {
        this.isInFullScreen = isInFullScreen;
        rootView.removeAllViews();

        isFullScreenCtrlShow = isInFullScreen;
        // Wait for the new layout before selecting the window and starting playback
        final ViewTreeObserver observer = play_win.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //只调用一次
                play_win.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ChangeSelectWin(mDispChSel);

                 Log.i("P2pIPCRealplayActivity","onGlobalLayout finished");
                 if(firstTimePlay) {
                     firstTimePlay = false;
                     try {
                         // Init
                         for (int i = 0; i < CHN_NUM; i++) {
                             PlayChannel item = mChannels.get(i);
                             item.player.setTextureView(item.mRenderView);
                         }

                         if (mPlayChNum == 4) {
                             for (int i = 0; i < mPlayChNum; i++) {
                                 _StartPlay(mChannels.get(i));
                             }
                         } else {
                             _StartPlay(mChannels.get(mDispChSel));
                         }

                     } catch (Exception exception) {
                         exception.printStackTrace();
                     }
                 }

            }
        });

        // Landscape: full-screen flags, with the video filling the root and overlays for the top
        // bar, controls, talk bar, zoom column, seek bar, 3D panel and PTZ pad.
        if (isInFullScreen) {

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 获取屏幕信息
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                btn_talk_l.setVisibility(View.VISIBLE);
                showTalkPhoneState();
                // Pixel sizes converted to dp and rounded: 2400 px at density 3 gives 800.
                int screenWidthDp = (int) (screenWidth / getResources().getDisplayMetrics().density + 0.5f);
                int screenHeightDp = (int) (screenHeight / getResources().getDisplayMetrics().density + 0.5f);
                SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));
                mUserVisibility =  getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // 全屏显示
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                ToggleViewOutBound.resetView(top_bar,View.VISIBLE);
                ToggleViewOutBound.resetView(realplay_ctrl,View.VISIBLE);
                ToggleViewOutBound.resetView(llLayoutFullTalk,View.GONE);

                ToggleViewOutBound.resetView(rl_full_zoom,View.VISIBLE);

                ToggleViewOutBound.resetView(ll_3d_fullscreen,View.GONE);
                ToggleViewOutBound.resetView(ll_show_ele_zoom,View.GONE);
                if(isPtz){
                    ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.VISIBLE);
                }else {
                    ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
                }

                //把play_win控件放入constraintLayout
                ConstraintLayout.LayoutParams playWinParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(play_win, playWinParams);

                ConstraintLayout.LayoutParams toplistParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 230);
                toplistParams.topToTop = R.id.root_view;
                top_bar.setBackgroundResource(R.drawable.ipc_topbar_gradient_to_bottom);
                main_toolbar_iv_left.setImageResource(R.drawable.back_white);
                main_toolbar_iv_right.setImageResource(R.color.colorToolbarBg1);
                toolbar_title.setTextColor(getResources().getColor(R.color.white));
                rootView.addView(top_bar, toplistParams);

                ConstraintLayout.LayoutParams ctrlParams = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,320), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ctrlParams.bottomToBottom = R.id.root_view;
                ctrlParams.leftToLeft = R.id.root_view;
                ctrlParams.setMargins(screenWidthDp - 66, 0, 0, 0);
                realplay_ctrl.setBackgroundResource(R.drawable.background_black_trans_round);
                rootView.addView(realplay_ctrl, ctrlParams);

                ConstraintLayout.LayoutParams talkm_LTPParams = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(this,220), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                talkm_LTPParams.bottomToBottom = R.id.root_view;
                talkm_LTPParams.rightToRight = R.id.root_view;
                talkm_LTPParams.bottomMargin = DensityUtils.dp2px(this,4);
                talkm_LTPParams.rightMargin = DensityUtils.dp2px(this,26);
                rootView.addView(llLayoutFullTalk, talkm_LTPParams);

                if (canScale) {
                    ConstraintLayout.LayoutParams zoomParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    zoomParams.topToTop = R.id.root_view;
                    zoomParams.rightToRight = R.id.root_view;
                    zoomParams.setMargins(0, screenHeightDp+100, DensityUtils.dp2px(this,56), 0);
                    rootView.addView(rl_full_zoom, zoomParams);
                }

                ConstraintLayout.LayoutParams progressParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                progressParams.leftToRight = R.id.ptz_layout_fullscreen;
                progressParams.bottomToBottom = R.id.ll_bubble_seekbar;
                progressParams.topToBottom = R.id.top_bar;
                progressParams.setMargins(DensityUtils.dp2px(this,200), 0, DensityUtils.dp2px(this,120), 0);
                rootView.addView(ll_show_ele_zoom, progressParams);

                ConstraintLayout.LayoutParams seekbarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                seekbarParams.bottomToBottom = R.id.root_view;
                seekbarParams.leftToLeft = R.id.root_view;
                seekbarParams.setMargins(screenWidthDp, 0, 0, DensityUtils.dp2px(this,50));
                rootView.addView(ll_bubble_seekbar, seekbarParams);

                ConstraintLayout.LayoutParams threeD_fullscreenParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                threeD_fullscreenParams.bottomToBottom = R.id.root_view;
                threeD_fullscreenParams.rightToRight = R.id.root_view;
                threeD_fullscreenParams.bottomMargin = DensityUtils.dp2px(this,4);
                threeD_fullscreenParams.rightMargin = DensityUtils.dp2px(this,16);
                rootView.addView(ll_3d_fullscreen, threeD_fullscreenParams);

                ConstraintLayout.LayoutParams ptzParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ptzParams.leftToLeft = R.id.root_view;
                ptzParams.topToTop = R.id.root_view;
                ptzParams.setMargins(DensityUtils.dp2px(this,56), screenHeightDp + 50, 0, 0);
                rootView.addView(ptz_layout_fullscreen, ptzParams);

                RelativeLayout.LayoutParams waveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this,60));
                waveParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                waveParams.setMargins(0, 0, 0, DensityUtils.dp2px(this,48));
                line_wave_animation.setLayoutParams(waveParams);

        } else {//portrait

                // Portrait: restores the system UI and stacks the top bar, power bar, 16:9 video,
                // controls, seek bar, reminder cards, bottom bar and the PTZ or talk area.
                btn_talk_l.setVisibility(View.GONE);
                SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));
                getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ToggleViewOutBound.resetView(top_bar,View.VISIBLE);
                ToggleViewOutBound.resetView(realplay_ctrl,View.VISIBLE);
                ToggleViewOutBound.resetView(llLayoutFullTalk,View.GONE);

                ToggleViewOutBound.resetView(rl_full_zoom,View.GONE);
                ToggleViewOutBound.resetView(ptz_layout_fullscreen,View.GONE);
                ToggleViewOutBound.resetView(ll_show_ele_zoom,View.GONE);

                ConstraintLayout.LayoutParams toplistParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                toplistParams.topToTop = R.id.root_view;
                top_bar.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
                main_toolbar_iv_left.setImageResource(R.drawable.back_black);
                main_toolbar_iv_right.setImageResource(R.drawable.btn_full_screen_black);
                toolbar_title.setTextColor(getResources().getColor(R.color.black));
                rootView.addView(top_bar, toplistParams);

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                ConstraintLayout.LayoutParams playWinParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);

                if ((float) displayMetrics.heightPixels / (float) displayMetrics.widthPixels < 1.8 ) {
                    playWinParams.dimensionRatio = "h,16:9";
                } else {
                    playWinParams.dimensionRatio = "h,16:9";
                }
                playWinParams.topToBottom = R.id.ll_power_display;
                rootView.addView(play_win, playWinParams);

                ConstraintLayout.LayoutParams ctrlParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                ctrlParams.topToBottom = R.id.id_play_win;
                realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
                rootView.addView(realplay_ctrl, ctrlParams);

                ConstraintLayout.LayoutParams progressParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                progressParams.bottomToTop = R.id.ll_bubble_seekbar;
                ll_show_ele_zoom.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
                rootView.addView(ll_show_ele_zoom, progressParams);

                ConstraintLayout.LayoutParams seekbarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                seekbarParams.bottomToTop = R.id.id_realplay_ctrl;
                ll_bubble_seekbar.setBackgroundColor(getResources().getColor(R.color.seebar_transparent));
                rootView.addView(ll_bubble_seekbar, seekbarParams);

                ConstraintLayout.LayoutParams flowRemindParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                flowRemindParams.topToBottom = R.id.id_realplay_ctrl;
                flowRemindParams.topMargin = 3;
                flowRemindParams.leftMargin = 3;
                flowRemindParams.rightMargin = 3;
                flowRemindParams.bottomMargin = 3;
                ll_flow_remind.setBackgroundResource(R.drawable.card_bg_round_flow);
                rootView.addView(ll_flow_remind, flowRemindParams);

                ConstraintLayout.LayoutParams cloudRemindParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                cloudRemindParams.topToBottom = R.id.id_realplay_ctrl;
                cloudRemindParams.topMargin = 3;
                cloudRemindParams.leftMargin = 3;
                cloudRemindParams.rightMargin = 3;
                cloudRemindParams.bottomMargin = 3;
                ll_cloud_remind.setBackgroundResource(R.drawable.card_bg_round_cloud);
                rootView.addView(ll_cloud_remind, cloudRemindParams);

                ConstraintLayout.LayoutParams powerDisplayParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                powerDisplayParams.topToBottom = R.id.top_bar;
                ll_power_display.setBackgroundColor(getResources().getColor(R.color.black));
                rootView.addView(ll_power_display, powerDisplayParams);

                ConstraintLayout.LayoutParams bottomNavigationParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                bottomNavigationParams.bottomToBottom = R.id.root_view;
                rootView.addView(bottom_navigation_bar, bottomNavigationParams);

                // 4G devices anchor the PTZ and talk area under the flow card; others anchor it
                // under the cloud card.
                if(mMainDevice.support4G) {
                    ConstraintLayout.LayoutParams ptzAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    ptzAreaParams.topToBottom = R.id.ll_flow_remind;
                    ptzAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(center_ptz_area, ptzAreaParams);

                    ConstraintLayout.LayoutParams speechAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    speechAreaParams.topToBottom = R.id.ll_flow_remind;
                    speechAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(rlSpeech, speechAreaParams);
                    rlSpeech.setVisibility(View.GONE);
                }
                else {
                    ConstraintLayout.LayoutParams ptzAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    ptzAreaParams.topToBottom = R.id.ll_cloud_remind;
                    ptzAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(center_ptz_area, ptzAreaParams);

                    ConstraintLayout.LayoutParams speechAreaParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                    speechAreaParams.topToBottom = R.id.ll_cloud_remind;
                    speechAreaParams.bottomToTop = R.id.bottom_navigation_bar;
                    rootView.addView(rlSpeech, speechAreaParams);
                    rlSpeech.setVisibility(View.GONE);
                }

        }

        updateCtrlBtnState();
        rootView.invalidate();

    }

    /**
     * Refreshes the buttons from the displayed slot. Snap and record need a live stream and
     * storage_dir0. The icons show recording, mute and stream state. Shared devices lose PTZ,
     * playback, settings, drive-away and talk according to their permissions.
     */
    void updateCtrlBtnState() {
        int colorDisable = 0;
        int colorEnable = 0;
        if (isInFullScreen) {
            colorEnable = Color.parseColor("#33efefef");
            colorDisable = Color.parseColor("#ffffff");

            btn_snap.setColors(colorEnable,colorDisable);
            btn_record.setColors(colorEnable, colorDisable);
            btn_audio.setColors(colorEnable, colorDisable);
            btn_stream_switch.setColors(colorEnable, colorDisable);
            btn_full_screen.setColors(colorEnable,colorDisable);
            btn_flip.setColors(colorEnable,colorDisable);
            btn_talk_l.setColors(colorEnable, colorDisable);
        }else {
            colorEnable = Color.parseColor("#33efefef");
            colorDisable = Color.parseColor("#ffffff");

            btn_snap.setColors(colorEnable,colorDisable);
            btn_record.setColors(colorEnable, colorDisable);
            btn_audio.setColors(colorEnable, colorDisable);
            btn_stream_switch.setColors(colorEnable, colorDisable);
            btn_full_screen.setColors(colorEnable,colorDisable);
            btn_flip.setColors(colorEnable,colorDisable);
        }

        if (mPlayChNum == 1){
            btn_flip.setImageResource(R.drawable.split4);
            isFourScreen = false;
        }else{
            btn_flip.setImageResource(R.drawable.split1);
            isFourScreen = true;
        }

        if (mChannels.get(mDispChSel).isLivePlay && GlobalData.storage_dir0 != null) {
            btn_snap.setEnabled(true);
            btn_record.setEnabled(true);

            if (mChannels.get(mDispChSel).mRecHandle) {
                btn_record.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                btn_record.setImageResource(R.drawable.btn_rec_white);
            }
        } else {
            btn_record.setImageResource(R.drawable.btn_rec_white);
            btn_snap.setEnabled(false);
            btn_record.setEnabled(false);
        }

        if (!mChannels.get(mDispChSel).player.isMute()) {
            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
        }

        // Stream icon: 0 shows the HD icon and any other value the low-quality one; a GetPlang()
        // of 1 picks the _cn variants.
        if (mChannels.get(mDispChSel).mPlayStream == 0){
            if (ExtraFunc.GetPlang() == 1){
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_cn);
            }else{
                btn_stream_switch.setImageResource(R.drawable.btn_hd_icon_en);
            }
        }else {
            if (ExtraFunc.GetPlang() == 1){
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_cn);
            }else{
                btn_stream_switch.setImageResource(R.drawable.btn_low_icon_en);
            }
        }

        colorEnable = Color.parseColor("#33efefef");
        colorDisable = Color.parseColor("#c7c7c7");

        /*
            如果SharedByOther（分享设备）则根据权限设置
         */
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport){
            Log.d("P2pIPCRealplayActivity", "updateCtrlBtnState: 云台权限3");
            center_ptz_area.setVisibility(View.GONE);
            ll_ptz_speed.setVisibility(View.GONE);
            ll_add_prepoint.setVisibility(View.GONE);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport ){
            btn_playback.setEnabled(false);
            btn_playback.setImageResource(R.drawable.btn_playback_disable);
            btn_playback.setColors(colorEnable, Color.BLACK);
        } else {
            btn_playback.setEnabled(true);
            btn_playback.setImageResource(R.drawable.btn_playback);
            btn_playback.setColors(colorEnable, Color.BLACK);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            btn_settings.setEnabled(false);
            btn_settings.setImageResource(R.drawable.btn_settings_disable);
            btn_settings.setColors(colorEnable, Color.BLACK);

            btn_drive_away.setEnabled(false);
            btn_drive_away.setImageResource(R.drawable.btn_drive_away_disable);
            btn_drive_away.setColors(colorEnable, Color.BLACK);
        } else {
            btn_settings.setEnabled(true);
            btn_settings.setImageResource(R.drawable.btn_settings);
            if (mCheckFirmwareRsp != null && "TO_BE_UPGRADED".equals(mCheckFirmwareRsp.getStatus())) {
                btn_settings.setImageResource(R.drawable.firmware_update);
            }
            btn_settings.setColors(colorEnable, Color.BLACK);

            btn_drive_away.setEnabled(true);
            btn_drive_away.setImageResource(R.drawable.btn_drive_away);
            btn_drive_away.setColors(colorEnable, Color.BLACK);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            if (mMainDevice.voiceIntercomType == 1) {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_phone_d);
            } else {
                portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
            }
        } else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
        }
    }

    /**
     * Stops the player and closes the overlay. For two-lens devices it resets the work mode to 0.
     * It then ends any recording, cancels the wait task without its cancel event, resets the zoom
     * and talk fields and stops the SD-card flash timer. Failures are swallowed.
     */
    void _StopPlay(PlayChannel ch) {
        if (ch.player != null) {
            ch.player.stop();
        }

        Log.i("P2pIPCRealplayActivity", "Stop play of " + ch.myIndex);

        try {
            player_overlay_layout.setVisibility(View.GONE);
            player_overlay_viewpager.setCurrentItem(0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mMainDevice.supportTwolens_stitch) {
                ch.deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                });
            }

            if (ch.mRecHandle) {
                mRecIndicators[0].Hide();

                ch.player.stopRecordingContent();
                ch.mRecHandle = false;

                if (System.currentTimeMillis() - ch.mStartRecTime < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            // Disabling the signal before cancelling keeps onCancelled from posting state 1 for a
            // window that has just been stopped.
            if (ch.mWaitStreamTask != null) {
                ch.mWaitStreamTask.SetCancelSignalNotSend();
                ch.mWaitStreamTask.cancel(true);
            }
            ch.mWaitStreamTask = null;

            ch.reset();
        } catch (Exception e) {

        }
        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i("P2pIPCRealplayActivity", "Stop finish of " + ch.myIndex);
    }

    /**
     * An empty slot shows the no-device overlay. Otherwise it stops the previous stream and shows
     * offline when the list says so; if not offline, it starts the stored stream muted with a
     * WaitStreamTask of 16: state 2 after about 8 seconds and -1 about 17 seconds later, unless
     * the player becomes ready first.
     */
    void _StartPlay(PlayChannel playch) {
        Log.d("P2pIPCRealplayActivity", "_StartPlay: ");
        HomeDeviceListAdapter2.DeviceInfo sel = mRealDevList.get(mPlayIPCChannelStart);

        if (TextUtils.isEmpty(playch.playUid)) {
            _StopPlay(playch);		//stop previous

            toolbar_title.setText(sel.title);
            mShowStreamInfo[playch.myIndex].setText("无设备");
            gettimeout_layouts[playch.myIndex].setVisibility(View.VISIBLE);
            return;
        }
        toolbar_title.setText(mChannels.get(0).playTitle);

        _StopPlay(playch);		//stop previous

        Log.d("P2pIPCRealplayActivity", "Start play of " + playch.myIndex);
        if (!mRealDevList.get(playch.myIndex).isOnline) {
            mShowStreamInfo[playch.myIndex].setText(R.string.offline);
            gettimeout_layouts[playch.myIndex].setVisibility(View.VISIBLE);
        }

        //offline
        if (!sel.isOnline) {
            mShowStreamInfo[playch.myIndex].setText(R.string.offline);
            gettimeout_layouts[playch.myIndex].setVisibility(View.VISIBLE);
            return;
        }

        //start play
        try {

            gettimeout_layouts[playch.myIndex].setVisibility(View.GONE);

            LVStreamType type = LVStreamType.LV_STREAM_TYPE_MAJOR;
            // The stream choice is read for the displayed slot's uid, even when starting a
            // different slot.
            Boolean isHighStream = PreferencesStore.getVideoStream(this,mChannels.get(mDispChSel).playUid);

            if (isHighStream !=null && isHighStream ){
                type = LVStreamType.LV_STREAM_TYPE_MAJOR;
                playch.mPlayStream =0;

            }else{
                type = LVStreamType.LV_STREAM_TYPE_MINOR;
                playch.mPlayStream =1;
            }
            playch.player.reset();
            playch.player.setLiveDataSource(playch.playUid,type,3000);
            playch.player.start();
            // Every start is muted; the audio button unmutes.
            playch.player.mute(true);

            //开启超时检测任务
            playch.mWaitStreamTask = new WaitStreamTask(playch);
            playch.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 16);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        updateCtrlBtnState();
    }

   /**
    * Rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
    */
   public int dip2px(float dipValue) {
        float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * While buffering, shows the slot's last cached thumbnail as its background if that file
     * exists.
     */
    private void showPlayerBg(ImageView bgBox,PlayChannel playChannel){

        File file = VideoThumbCache.getThumbFile(playChannel.playUid);
        if (file != null && file.exists()){
            bgBox.setBackground(VideoThumbCache.getBitmapByViewSize(bgBox,file));
        }
    }

    /**
     * Message 1 hides the bubble seek bar. The bar is reset to INVISIBLE before the 400 ms hide
     * animation runs.
     *
     * Non-static inner class, so each instance holds a reference to this activity. The no-argument
     * Handler constructor binds to the looper of the thread that creates it, and throws on a
     * thread that has no looper.
     */
    private class EffectInVisiableHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //定时隐藏
                case 1:
                    ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
                    ToggleViewOutBound.hideInVisible(400, ll_bubble_seekbar, null);
                    break;
            }
        }
    }

    //定义一个类 将Video和State绑定起来
    /**
     * Posted with event 4100. disp_ch indexes mChannels, gettimeout_layouts and mShowStreamInfo.
     * The handled state values are 1, -1, 0 and 2.
     *
     * Payload of event 4100. disp_ch is the channel's myIndex. WaitStreamTask posts state 0 at
     * start, 2 halfway, -1 when the full wait runs out, and 1 when it is cancelled with the signal
     * still enabled.
     *
     * Playback state of one display window, sent to EventBus subscribers. disp_ch is the window
     * index, not the device channel.
     */
    public static class VideoState {
        public int disp_ch;
        public int state; //0-正在缓冲，1-缓冲完毕， 2-停止播放

        public VideoState(int dispCh, int state) {
            super();
            this.disp_ch = dispCh;
            this.state = state;
        }
    }

    /**
     * Start Playback Window Timeout Task
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel playChannel;
        /**
         * Cleared by SetCancelSignalNotSend. While it is true, cancelling posts state 1.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask(PlayChannel player) {
            playChannel = player;
        }

        public void SetCancelSignalNotSend() { mCancelSignalSend = false; }

        /**
         * Sleeps params[0] / 2 seconds, posts state 2, then sleeps again. Post-decrement leaves
         * delay at -1, so the second wait is params[0] + 1 seconds: with 16, that is 8 seconds and
         * then 17. Cancellation interrupts the sleep, and null is returned.
         */
        @Override
        protected String doInBackground(Integer... params) {
            int delay = params[0];
            delay /= 2;
            try {
                while ((delay--) > 0) Thread.sleep(1000);
                EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, 2)));

                delay = params[0] - delay;
                while ((delay--) > 0) Thread.sleep(1000);
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Reached only when the task was not cancelled; it posts state -1, the timeout.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            Log.d("P2pIPCRealplayActivity", "异步操作执行结束，获取流超时" + aVoid);
            EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, -1)));
        }

        @Override
        protected void onCancelled() {
            if (mCancelSignalSend)
                EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, 1)));
        }

        /**
         * Runs on the thread that started the task, before the background work, and posts state 0
         * to show the buffering view.
         */
        @Override
        protected void onPreExecute() {
            EventBus.getDefault().post(new EventMsg(4100, new VideoState(playChannel.myIndex, 0)));
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }

    /**
     * One instance per slot, registered as both the player listener and the zoomable view
     * listener.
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
                // When the player is ready, the wait task is cancelled; onCancelled then posts
                // state 1 unless that signal was suppressed.
                case STATE_READY:
                    try {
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

        /**
         * Errors post state 2, so Event restarts the slot.
         */
        @Override
        public void onError(LVPlayerError lvPlayerError) {
            VideoState message = new VideoState(mChn.myIndex, 2);
            EventMsg event = new EventMsg(4100, message);
            EventBus.getDefault().post(event);

        }

        /**
         * Posts 66563 and replaces the cached thumbnail of the displayed slot, which is not
         * necessarily this slot, with a new snapshot.
         */
        @Override
        public void onRenderedFirstFrame(int renderedFrameIndex){
            EventBus.getDefault().post(new EventMsg(66563,""));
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

        /**
         * Returns true only with four windows.
         */
        @Override
        public boolean onDoubleTap(ZoomableTextureView view, MotionEvent event)
        {
            return mPlayChNum == 4;
        }

        /**
         * Closes the overlay and selects the tapped window, setting isSelectDev. In grid mode the
         * tapped device becomes mMainDevice and drives the PTZ, power and zoom UI. In landscape it
         * toggles the controls. It then refreshes the flow or cloud card.
         */
        @Override
        public boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event)
        {
            if (player_overlay_layout.getVisibility() == View.VISIBLE) {
                //如果底部控制栏 播放全屏控制view出现
                player_overlay_layout.setVisibility(View.GONE);
            }
            boolean redraw = false;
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
                    // The device index is the start index plus the window; for example, start 4
                    // and window 2 give 6. Past the end of the list, the catch hides the PTZ and
                    // zoom controls.
                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = mRealDevList.get(mPlayIPCChannelStart + mDispChSel);
                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                    initPower(mMainDevice.allCaps);
                    if(deviceInfo.isOnline && !TextUtils.isEmpty(deviceInfo.uid)){
                        if(!TextUtils.isEmpty(mMainDevice.allCaps)){
                            initPtzView(mMainDevice.allCaps, deviceInfo.uid);//init ptz and Devhelepr
                            initScareOff(2, mMainDevice.allCaps);
                            mScare = true;
                            magnification(mMainDevice);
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
                    // In landscape, a tap that selects a different window leaves the controls as
                    // they are.
                    if (redraw) {
                        return false;
                    }
                    ToggleViewOutBound.resetView(rl_full_zoom, View.GONE);
                    ToggleViewOutBound.hideToTop(400, top_bar, null);
                    if (canScale)
                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
                    ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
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
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
            if (mMainDevice.support4G) {
                ll_flow_remind.setVisibility(View.VISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                requestTraffic(mMainDevice.iccid,pwd + "@" + name );
            }else{
                ll_flow_remind.setVisibility(View.INVISIBLE);
                ll_cloud_remind.setVisibility(View.INVISIBLE);
                if(!mMainDevice.support4G){
                    CwCloudClient.getInstance().GetCloudInfo(mMainDevice.uid, mMainDevice.password + "@" + mMainDevice.username, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse response) {
                                    cloudInfo = (CwCloudClient.DeviceCloudInfo) response;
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
        /**
         * Window index, fixed at construction. It indexes the per-window arrays and identifies the
         * slot in 4100 events.
         */
        public int myIndex;
        public ZoomableTextureView mRenderView;
        public LVLivePlayer player = null;
        public LVLiveIntercom mLiveIntercomV2;
        /**
         * True while this slot is recording. _StopPlay ends such a recording, and mStartRecTime is
         * used for the 5-second too-short check.
         */
        public boolean mRecHandle = false;
        public long mStartRecTime = 0;
        public boolean mIsTalkOpen = false;
        public boolean mIsText2SpeechOpen = false;
        /**
         * 0 means main stream and 1 means sub stream; new slots start at 1.
         */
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
        /**
         * Timeout task from the latest start. _StopPlay cancels and clears it, and the player
         * listener cancels it when the stream is ready.
         */
        WaitStreamTask mWaitStreamTask = null;
        public float scaleFactor = 1;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;
        public ImageView mIvBackgroud;
        /**
         * Created by initHelper for the slot's uid, and null until a uid has been set.
         */
        public CwPanelDeviceHelper deviceHelper = null;
        float beginScaleFactor;
        float beginScaleSpacing;
        float beginMovePosX, beginMovePosY;
        int preMoveSpacingX; //上次移动距离。
        int preMoveSpacingY;
        boolean isScaleIng = false;
        LinearLayout mBufferingTipLayout;

        /**
         * reset runs before myIndex is assigned; reset does not use myIndex.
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
         * Clears the gesture and talk fields. The device identity, player, helper and recording
         * state are kept.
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
         * Each call with a non-empty uid creates a new helper. An empty uid keeps the previous
         * one.
         */
        public void initHelper(){
            if(!TextUtils.isEmpty(playUid))
                deviceHelper = new CwPanelDeviceHelper(P2pIPCRealplayActivity.this, playUid);
         }

        /**
         * Lists every field. The PTZ zoom log lines print channels through it.
         */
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
}
