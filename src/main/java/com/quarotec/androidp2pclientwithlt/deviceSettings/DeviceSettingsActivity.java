/*
 * Builds and runs the settings screen for one camera, NVR channel or LAN device. It looks up the
 * device record and lays out SettingsItem rows under video, alarm, storage and other headings.
 * Tapping a row either opens a dedicated settings screen or runs a device command. Device commands
 * go through a LanSettingCtrl kept in a static field and registered with CurrentCtrl. Its
 * callbacks are turned into EventBus messages by settingChangeListener and handled on the main
 * thread in Event, while commands that wait for a reply show a spinner guarded by a 6-second
 * DialogTimeoutChecker. onCreate builds a provisional row list from intent flags and must run
 * before onStart creates the controller, and the 12308 message later rebuilds the list from the
 * device's reported capabilities.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_linkage.AlarmLinkageTransChnActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.alarm_push_set.IpcAlarmPushSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ap_set.APSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_set.AudioSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateViewModel;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.human_detect_set.HumanDetectSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set.IRCutSettingIPCActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set.IRCutSettingTopSeeIPCActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_nvr_set.IRCutSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set.MobileNetInfoNewActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.motion_detect_set.MotionDetectTransChnActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.mtu_set.MtuSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.osd_set.OSDSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.VideoFlip;
import com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager.PowerSetActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set.PtzDirectionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rotation_direction_set.SelectListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.rtmp_set.RtmpSettingActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageListActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.temprature_set.TempratureHumidityActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev.EquipmentTransferActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set.VideoAcquisitionActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set.VideoEncodeActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.WifiSettingActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.GunBallPropertiesResp;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.net_set.NetSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives two kinds of click: onClick handles only the toolbar back button, while onRootClick
 * receives taps on every tagged SettingsItem row and dispatches on the integer tag each row was
 * registered with.
 */
public class DeviceSettingsActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "DeviceSettingsActivity";

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call, so nothing may
     * touch them earlier in the lifecycle.
     */
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.scroll_area)
    ScrollView scroll_area;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;
    /**
     * Device descriptor built in onCreate from the looked-up record; it is handed to the screens
     * that start from a CommonDevice: PTZ direction, net set, region invasion, tripwire, fire
     * detection and firmware update.
     */
    private CommonDevice commonDevice;

    private FirmWareUpdateViewModel firmWareUpdateViewModel;

    /**
     * Red badge next to the expand arrow; ResetItems creates a new one on every call and shows it
     * only when the device record's isFirmWareUpgrade flag is set.
     */
    private ImageView imageViewRedPoint;

    /**
     * Copied from the controller by the first successful 12308 message. mPartRestore decides
     * whether the restore menu offers a partial restore, and mWork4gCard is forwarded to the
     * mobile-network screens.
     */
    private boolean mPartRestore;
    private boolean mWork4gCard;
    private int mWork4gCardAttributes;
    private boolean mArmingBytime;
    private CheckFirmwareRsp mCheckFirmwareRsp;

    /**
     * Intent extra keys read from the launching intent and written into the intents of child
     * screens. ARG_SUPPORT_PTZ maps to the string ARG_IS_SUPPORT_PTZ, so senders must use the
     * constant rather than a string spelled after its name.
     */
    public static final String ARG_IS_QUECTELSIMCARD = "ARG_IS_QUECTELSIMCARD";
    public static final String ARG_FIRM_WARE = "ARG_FIRM_WARE";
    public static final String ARG_PLAY_USERNAME_MAIN = "ARG_PLAY_USERNAME_MAIN";
    public static final String ARG_PLAY_PASSWORD_MAIN = "ARG_PLAY_PASSWORD_MAIN";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_SERIAL_ID_MAIN = "ARG_SERIAL_ID_MAIN";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";
    public static final String ARG_SUPPORT_PTZ = "ARG_IS_SUPPORT_PTZ";
    public static final String ARG_SELECT_RESULT = "ARG_SELECT_RESULT";
    public static final String ARG_ABILITY_CAPS = "ARG_ABILITY_CAPS";

    /**
     * Row tags passed to setOnRootClickListener and matched in onRootClick, so each value must be
     * distinct. lastOperationTag is compared with them to pick a success message, and the values
     * 1, 4 and 11 are also the request codes handled in onActivityResult.
     */
    private static final int STORAGE_STATE_TAG = 0;
    private static final int STORAGE_MODE_TAG = 1;
    private static final int VIDEO_DIRECTION_TAG = 3;
    private static final int VIDEO_STREAM_TAG = 2;
    private static final int VIDEO_ENCODE_TAG = 13;
    private static final int ALARM_MOTION_TAG = 4;
    private static final int ALARM_HUMAN_TAG = 11;
    private static final int ALARM_LINKAGE_TAG = 12;
    private static final int CHANGE_WIFI_TAG = 5;
    private static final int REBOOT_TAG = 6;
    private static final int RESTORE_TAG = 7;
    private static final int SYNC_TIME_TAG = 8;
    private static final int SHARE_DEVICE_TAG = 9;
    private static final int STORAGE_CLOUD_TAG = 10;
    private static final int IRCUT_TAG = 17;
    private static final int IRCUT_TPS_TAG = 23;
    private static final int AUDIO_CFG_TAG = 18;
    private static final int OTA_TAG = 19;
    private static final int RTMP_TAG = 20;
    private static final int MOBILE_NET_TAG = 21;
    private static final int TEMP_HUMILITY_TAG = 16;
    private static final int IPC_ALARM_PUSH = 22;
    private static final int AP_SETTING_TAG = 14;
    private static final int VIDEO_OSD_TAG = 15;
    /**
     * The cloud-storage row registers with -1 rather than this value, so a tap on the row body
     * matches no case and only the row's switch changes anything.
     */
    private static final int CLOUD_STORAGE_TAG = 24;
    private static final int PTZ_DIRECTION = 25;
    private static final int VIDEO_ACQUISITION = 26;
    private static final int Net_SET = 27;
    private static final int EQUIPMENT_TRANSFER = 28;
    private static final int FIRM_WARE_UPDATE_TAG = 35;
    private static final int STEP_OVER_TAG = 32;
    private static final int PYTOTECHNIC_TAG = 33;
    private static final int REGION_INVADE_TAG = 31;
    private static final int BATTERY_MODE_TAG = 34;

    /**
     * Rows created once in onCreate and added again by every ResetItems call; a row becomes
     * visible only if ResetItems adds it to settings_group_content.
     */
    SettingsItem siStorageState, siStorageMode, siVideoOsd, siChangeWifi, siChangeAp, siCloudStorage, siVideoEncode;
    SettingsItem siVideoDirection, siIRCut, siMdAlarmMotion, siPdAlarmMotion, siAlarmLinkage, siSyncTime, siRestore;
    SettingsItem siAudioSet, siVideoAcquisition, siEquipmentTransfer;
    SettingsItem siReboot, siOta, siRtmpSet, siTempHumility, siStepOverDetetion, siPyrotechnicDetetion, siAlarmPush, siBatteryMode, siRegionInvadeDetetion, siMobileNet, siPtzDirection, siNetSet,siFirmWareUpdate;


    Typeface mIconfont;
    TextView textView4;
    /**
     * Confirmation text picked in the restore menu callback and read by restore, so it has to be
     * assigned before restore is called.
     */
    String restoreStr = "";

    public static EventMsg.LanSettingExchangeResult result;
    DeviceManager.Device device;

    private String flameAndFlumesString;
    /**
     * Filled by the 0x330 branch of Event; because the field is static, it stays reachable without
     * an instance of this screen.
     */
    public static NetSDK_FlameAndFlumesAlarm mFlameAndFlumesConfig;

    /**
     * Created in onCreate before startWaitDialog runs, because stopWaitDialog calls into it;
     * onDestroy stops it and drops the reference.
     */
    DialogTimeoutChecker timeoutChecker = null;
    public static boolean mLanDev = false; // 局域网设备标识
    /**
     * Static, so it is one controller for the whole class rather than one per instance. onStart
     * creates it once per instance, and it is stopped and set to null in onDestroy or when the
     * ability query reports a failure.
     */
    public static SettingCtrl mSettingCtrl;
    LanSettingCtrl mCtrl;
    private boolean mIsCloudStorage = false;
    /**
     * Option labels whose index order matters: mRotateTypeList follows the position computed for
     * the video-direction row (0 normal, 1 horizontal, 2 vertical, 3 rotate 180), and the motion
     * and record labels are matched back to numeric device values in onActivityResult.
     */
    ArrayList<String> mRotateTypeList = new ArrayList<String>();
    ArrayList<String> mMotionDetectList = new ArrayList<String>();
    ArrayList<String> mPDetectList = new ArrayList<String>();
    ArrayList<String> mRecordModeList = new ArrayList<String>();
    /**
     * Set at the start of every onRootClick, including taps that only open another screen, and
     * read by the 12295 handler to choose the success message.
     */
    private int lastOperationTag = -1;

    private boolean isParamInit = false;     // 设置参数是否初始化

    /**
     * True between onStart and onStop; Event and OnSetWifiConfigResult drop their messages while
     * it is false.
     */
    private boolean isFront = true;

    /**
     * Value of ARG_LAN_OR_P2P: 1 selects the LAN lookup and the LAN static flag, any other value
     * the P2P device list, and -1 is the default when the extra is absent.
     */
    int mType;
    String uid = "";
    int mChannel = 0;
    int mTotalChannelNum = 1;
    boolean mIsNVR = false;      // 设备是否是NVR
    boolean mIsIpcOnlineUpdateSupport = false; //ipc 的OTA 是否支持
    boolean mIsQuectelSimCard = false; //是否支持移远4G模块

    private List<Boolean> booleanList = new ArrayList<>();

    /**
     * State of the collapsible Other group: isDown is true while it is expanded, isDoubleClick
     * records whether the hidden video-encode row has been revealed, and clickCount counts taps on
     * the Other heading.
     */
    private boolean isDoubleClick;
    private boolean isDown = false;
    private Handler mHandle = new Handler();
    private Handler mHandle1 = new Handler();

    NetSDK_Media_Video_Config m_video_config;

    /**
     * Capability flags cached from the controller by the 12308 handler. They go out as extras to
     * the alarm-push and human-detect screens, and mCar, mMoto, eBike, bycycleMotion and gasTank
     * are also read directly inside ResetItems.
     */
    private boolean isCaps = false;
    private boolean activeCall = false;
    private boolean alarmCover = false;
    private boolean pdMotion = false;
    private boolean mdMotion = false;
    private boolean bycycleMotion = false;
    private boolean batteryModel = false;
    private boolean gasTank = false;
    private boolean eBike = false;
    private boolean mCar = false;
    private boolean mMoto = false;
    private boolean mLowPower = false;
    private boolean mTempHumility = false;
    private boolean mToxicGas = false;
    private boolean isPtzSupport = false;
    private boolean mIsMtuSupport = false;

    private int position = -1;
    private int clickCount = 0;
    private String ablityCaps = "";
    /**
     * Starts true and is cleared by onPause, onStop and the first 12308 message with a zero
     * result, so capabilities are applied and the list rebuilt only when that message arrives
     * before the screen first leaves the foreground.
     */
    private boolean isOnlyGetOneAbility = true;
    private NetSDK_MotionDetectAlarm mMdAlarmCfg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView so the bound views exist; the EventBus
        // registration here is matched by the unregister call in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(DeviceSettingsActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(DeviceSettingsActivity.this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The toolbar buttons draw their glyphs from an icon font, so the text set on them is an
        // icon code from resources rather than a readable label.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        OverScrollDecoratorHelper.setUpOverScroll(scroll_area);

        // On timeout the spinner is hidden and an error dialog appears whose button closes this
        // screen. Each device command starts the checker with 6000 ms, and the 12294 and 12295
        // handlers stop it when a reply arrives.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object obj) {
                wait_spin_view.hide();
                TipDialogs.showNormalInfoDialog(DeviceSettingsActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DeviceSettingsActivity.this.finish();
                    }
                });
            }
        });
        firmWareUpdateViewModel = new FirmWareUpdateViewModel();

        // ARG_ABILITY_CAPS may be absent, leaving ablityCaps null; each later contains call on it
        // sits behind a TextUtils.isEmpty check.
        Intent intent = getIntent();
        mType = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
        uid = intent.getStringExtra(ARG_SERIAL_ID);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, 0);
        mTotalChannelNum = intent.getIntExtra(ARG_CHANNEL_NUM, 1);
        mIsNVR = intent.getBooleanExtra(ARG_IS_NVR, false);
        mIsQuectelSimCard = intent.getBooleanExtra(ARG_IS_QUECTELSIMCARD, false);
        isPtzSupport = intent.getBooleanExtra(ARG_SUPPORT_PTZ, false);
        ablityCaps = intent.getStringExtra(ARG_ABILITY_CAPS);

        // Static, so the value is visible beyond this instance until onDestroy sets it back to
        // false.
        if (mType == 1)
            mLanDev = true;
        else
            mLanDev = false;

        // The list orders below fix the index meaning used by the video-direction position and by
        // the label matching in onActivityResult.
        mRotateTypeList.add(getString(R.string.normal));
        mRotateTypeList.add(getString(R.string.flip_horizontally));
        mRotateTypeList.add(getString(R.string.flip_vertically));
        mRotateTypeList.add(getString(R.string.rotate180));

        mMotionDetectList.add(getString(R.string.off));
        mMotionDetectList.add(getString(R.string.very_low));
        mMotionDetectList.add(getString(R.string.low));
        mMotionDetectList.add(getString(R.string.middle));
        mMotionDetectList.add(getString(R.string.hight));
        mMotionDetectList.add(getString(R.string.very_hight));

        mPDetectList.add(getString(R.string.off));
        mPDetectList.add(getString(R.string.open));

        mRecordModeList.add(getString(R.string.no_record));
        mRecordModeList.add(getString(R.string.motion_record));
        mRecordModeList.add(getString(R.string.schedule_record));

        // Each row gets an icon, a label, an empty value text and a trailing flag, then padding,
        // icon size, text style and a click tag; the tag is what onRootClick later switches on.
        siVideoDirection = new SettingsItem(this).initMine(R.drawable.settings_direction,
                getString(R.string.video_direction), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_DIRECTION_TAG);

        siVideoOsd = new SettingsItem(this).initMine(R.drawable.title,
                getString(R.string.video_osd), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_OSD_TAG);


        siIRCut = new SettingsItem(this).initMine(R.drawable.light,
                getString(R.string.ircut_setting), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, IRCUT_TAG);

        siAudioSet = new SettingsItem(this).initMine(R.drawable.audio_setting,
                getString(R.string.audio_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, AUDIO_CFG_TAG);


        siAlarmLinkage = new SettingsItem(this).initMine(R.drawable.linkage,
                getString(R.string.linkage_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(20, 20)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, ALARM_LINKAGE_TAG);

        siMdAlarmMotion = new SettingsItem(this).initMine(R.drawable.setting_picture,
                getString(R.string.motion_detect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, ALARM_MOTION_TAG);

        siPdAlarmMotion = new SettingsItem(this).initMine(R.drawable.settings_motion,
                getString(R.string.human_detect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, ALARM_HUMAN_TAG);

        siRegionInvadeDetetion = new SettingsItem(this).initMine(R.drawable.settings_motion,
                getString(R.string.area_mix_line_area_invasion), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, REGION_INVADE_TAG);

        siStepOverDetetion = new SettingsItem(this).initMine(R.mipmap.ic_live_set_over_step,
                getString(R.string.area_mix_line_alarm), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(20, 20)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, STEP_OVER_TAG);

        siPyrotechnicDetetion = new SettingsItem(this).initMine(R.mipmap.fire_detetion,
                getString(R.string.firework_dete), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PYTOTECHNIC_TAG);

        siTempHumility = new SettingsItem(this).initMine(R.drawable.temp_humility,
                getString(R.string.temp_and_humility), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, TEMP_HUMILITY_TAG);

        siAlarmPush = new SettingsItem(this).initMine(R.drawable.settings_msg_human_detetion,
                getString(R.string.alarm_push), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, IPC_ALARM_PUSH);

        // 存储设置
        siStorageState = new SettingsItem(this).initMine(R.drawable.settings_storage,
                getString(R.string.status_of_storage), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, STORAGE_STATE_TAG);

        siStorageMode = new SettingsItem(this).initMine(R.drawable.settings_rec_mode,
                getString(R.string.record_mode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, STORAGE_MODE_TAG);

        // Built with an extra true argument and the tag -1; its switch, not a tap on the row,
        // drives setCloudStatus through the listener that ResetItems attaches.
        siCloudStorage = new SettingsItem(this).initMine(R.drawable.cloud_storage,
                getString(R.string.cloud_storage_switch), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, -1);

        // 网络配置
        siChangeWifi = new SettingsItem(this).initMine(R.drawable.settings_wifi,
                getString(R.string.change_wifi_connect), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, CHANGE_WIFI_TAG);

        siChangeAp = new SettingsItem(this).initMine(R.drawable.wifi_ap,
                getString(R.string.ap_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, AP_SETTING_TAG);
        // 设备管理
        siRtmpSet = new SettingsItem(this).initMine(R.drawable.settings_rtmp,
                getString(R.string.rtmp_settings), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, RTMP_TAG);

        siVideoEncode = new SettingsItem(this).initMine(R.drawable.settings_encode,
                getString(R.string.video_encode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_ENCODE_TAG);

        siSyncTime = new SettingsItem(this).initMine(R.drawable.settings_synctime,
                getString(R.string.sync_time), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, SYNC_TIME_TAG);

        siRestore = new SettingsItem(this).initMine(R.drawable.settings_recovery,
                getString(R.string.restore_cfg), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, RESTORE_TAG);

        siReboot = new SettingsItem(this).initMine(R.drawable.settings_reboot,
                getString(R.string.reboot), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, REBOOT_TAG);
        siOta = new SettingsItem(this).initMine(R.drawable.settings_sys_info,
                getString(R.string.device_sys_info), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, OTA_TAG);

        // The label is a literal string rather than a resource. A red dot is set as the right icon
        // here, while the row's visibility on expanding the Other group follows
        // device.isFirmWareUpgrade.
        siFirmWareUpdate = new SettingsItem(this).initMine(R.drawable.ota_upgrade,
                "固件升级", "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setIvRightIcon(R.drawable.shape_red_circle_point)
                .setRightIconSize(15, 10)
                .setOnRootClickListener(this, FIRM_WARE_UPDATE_TAG);

        // 移动网
        siMobileNet = new SettingsItem(this).initMine(R.drawable.signal,
                getString(R.string.moble_net), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, MOBILE_NET_TAG);


        // 转向设置
        siPtzDirection = new SettingsItem(this).initMine(R.drawable.ptz_direction,
                getString(R.string.ptz_direction), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PTZ_DIRECTION);

        // 视频采集
        siVideoAcquisition = new SettingsItem(this).initMine(R.drawable.video_acquisition,
                getString(R.string.video_acquisition), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, VIDEO_ACQUISITION);

        siNetSet = new SettingsItem(this).initMine(R.drawable.net_set,
                getString(R.string.net_set), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, Net_SET);

        // 设备转移
        siEquipmentTransfer = new SettingsItem(this).initMine(R.drawable.equipmenttransfer,
                getString(R.string.equipment_transfer_title), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, EQUIPMENT_TRANSFER);

        siBatteryMode = new SettingsItem(this).initMine(R.drawable.ic_power_mg,
                getString(R.string.battery_mode), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, BATTERY_MODE_TAG);

        // The cloud-switch query needs only uid, so it is started without waiting for the device
        // lookup below.
        queryCloudStatus(uid);

        // LAN devices are looked up by serial in LanDeviceManager and all others by uid in
        // DeviceManager. ResetItems and the click handlers read device fields, so a null record
        // closes the screen before any rows are laid out.
        if (mType == 1)
        {
            device = LanDeviceManager.getInstance().getLanDevice(uid);
        } else
        {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }

        if (device == null)
        {
            Log.d(TAG, "onCreate:====================================");
            finish();
            return;
        }

        // Maps the record onto a CommonDevice: the password goes into the product key and the
        // username into the device name, status is fixed at 1, and the zero-based channel becomes
        // one-based, so channel 0 becomes channel number 1.
        commonDevice = new CommonDevice();
        commonDevice.setProductKey(device.password);
        commonDevice.setDeviceName(device.username);
        commonDevice.setIotId(device.uid);
        commonDevice.setStatus(1);
        commonDevice.setNickName(device.titleName);
        commonDevice.setChannelNumber(mChannel + 1);
        commonDevice.setExtraCapabilities(ablityCaps);
        commonDevice.setNetworkType(device.netWorkType);
        // For a gun-ball device, subList is JSON parsed into GunBallChannelList. Each entry is
        // resolved to a device record by ProductKey and DeviceName and turned into a channel
        // CommonDevice marked as NVR, online, state 1 and node type GATEWAY, carrying the
        // sub-device's uid and channel number.
        if (device.isGunBall)
        {
            ArrayList<CommonDevice> channelDevices = new ArrayList<>();
            GunBallPropertiesResp.GunBallChannelList channelListResp = JSON.parseObject(device.subList, GunBallPropertiesResp.GunBallChannelList.class);
            for (int i = 0; i < channelListResp.value.size(); i++)
            {
                GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem item = channelListResp.value.get(i);
                DeviceManager.Device subDev = DeviceManager.getInstance().findDeviceFromAliDeviceName(item.ProductKey, item.DeviceName);
                CommonDevice channelDevice = new CommonDevice();
                channelDevice.setNvr(true);
                channelDevice.setIotId(subDev.uid);
                channelDevice.setStatus(1);
                channelDevice.setChannelNumber(subDev.channel_num);
                channelDevice.setChannelState(1);
                channelDevice.setNodeType("GATEWAY");
                channelDevices.add(channelDevice);
            }
            commonDevice.setChannelList(channelDevices);
        }

        // OTA support starts from the channel's own record. For an NVR channel launched with a
        // main serial, the main NVR record's flag replaces it, and any exception during that
        // lookup keeps the first value.
        mIsIpcOnlineUpdateSupport = device.ipcOnlineUpdateSupport;
        mIsMtuSupport = device.mIsMtuSupport;
        mWork4gCardAttributes = device.work4gCard;
        if (mIsNVR)
        {
            String mainNvrUid = intent.getStringExtra(ARG_SERIAL_ID_MAIN);
            if (!TextUtils.isEmpty(mainNvrUid))
            {
                try
                {
                    DeviceManager.Device nvr = DeviceManager.getInstance().findDeviceFromUid(mainNvrUid);
                    mIsIpcOnlineUpdateSupport = nvr.ipcOnlineUpdateSupport;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Provisional list built before capabilities are known. The first argument is
        // device.isLanDevice, audio is forced on and the other feature flags are false, so the
        // alarm group appears only for LAN devices or when ablityCaps is non-empty. The 12308
        // handler later rebuilds the list with the reported values.
        ResetItems(device.isLanDevice, false, false, true, false, false, false,
                false, false, false, false, mIsIpcOnlineUpdateSupport, false, mIsQuectelSimCard, isPtzSupport, false, false, false);

        // The spinner stays up until the 12308 handler hides it. startWaitDialog stops the checker
        // before showing the spinner, so this wait has no timeout.
        startWaitDialog();
    }

    /**
     * Rebuilds the whole list from capability flags: it empties the container, adds headings and
     * the rows each flag allows in a fixed order, collapses the Other group and attaches the click
     * listeners again. Besides its parameters it reads ablityCaps, mIsNVR, the vehicle and
     * gas-tank fields and several device fields, so device must be non-null when it is called.
     */
    void ResetItems(boolean supportNoneNvrChannel, boolean ledCtrlSupport, boolean twoPwmSupport,
                    boolean audioCfgSupport, boolean motionSupport, boolean humanSupport, boolean p2pAlarmSupport,
                    boolean tempHumilitySupport, boolean wifiSupport, boolean apSupport, boolean rtmpSupport, boolean ipcUpdate,
                    boolean isMobleNet, boolean isCloudStorage, boolean ptzSupport, boolean ptMtuValue, boolean isToxicGasSupport, boolean isBatteryModeSupport)
    {
        // Removing every view first lets the same SettingsItem instances be added again; Android
        // refuses to add a view that still has a parent.
        settings_group_content.removeAllViews();
        // 视频设置
        TextView tvVideo = new TextView(this);
        tvVideo.setText(R.string.video);
        TextView tvAlarm = new TextView(this);
        tvAlarm.setText(R.string.alarm);
        TextView tvStorage = new TextView(this);
        tvStorage.setText(R.string.rec_and_storage);
        TextView tvOther = new TextView(this);
        tvOther.setText(R.string.other);
        tvOther.setClickable(true);

        // Headings, arrow and badge are new views on each call, which is why their listeners are
        // attached again further down.
        ImageView imageViewDown = new ImageView(this);
        imageViewDown.setBackgroundResource(R.drawable.down_icon);

        imageViewRedPoint = new ImageView(this);
        imageViewRedPoint.setBackgroundResource(R.drawable.shape_red_circle_point);

        // Pixel margins converted from dp: margin26 holds 22 dp, marginSize16 holds 16 dp and
        // margin14 holds 14 dp.
        int marginSize16 = DensityUtils.dp2px(this, 16);
        int margin26 = DensityUtils.dp2px(this, 22);
        int margin14 = DensityUtils.dp2px(this, 14);

        LinearLayout.LayoutParams lpVideo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpVideo.setMargins(margin26, marginSize16 / 2, 0, margin14); // 设置控件位置的边距

        // The arrow uses raw pixels (130 by 80), is centred, and has a negative top margin of
        // twice marginSize16, which pulls it up level with the Other heading added just before it.
        LinearLayout.LayoutParams lpOther = new LinearLayout.LayoutParams(
                130,
                80);
        lpOther.gravity = Gravity.CENTER_HORIZONTAL;
        lpOther.setMargins(margin26, -marginSize16 * 2, 0, margin14);

        // A 35-pixel badge aligned right, lifted by the same negative top margin and inset 60
        // pixels from the right edge, so it sits beside the arrow.
        LinearLayout.LayoutParams lpImageRedPoint = new LinearLayout.LayoutParams(
                35,
                35);
        lpImageRedPoint.gravity = Gravity.RIGHT;

        lpImageRedPoint.setMargins(0, -marginSize16 * 2, 60, margin14);

        settings_group_content.addView(tvVideo, lpVideo);
        settings_group_content.addView(siVideoDirection);
        settings_group_content.addView(siVideoOsd);
        // The IR-cut row appears when either LED type setting or two-PWM lighting is supported.
        // With two-PWM its tag switches to IRCUT_TPS_TAG, so taps open the two-PWM screen instead.
        if (ledCtrlSupport || twoPwmSupport)
        {
            settings_group_content.addView(siIRCut);
            if (twoPwmSupport)
            {
                siIRCut.setOnRootClickListener(this, IRCUT_TPS_TAG);
            }
        }
        if (audioCfgSupport)
            settings_group_content.addView(siAudioSet);

        // 报警设置
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin26, marginSize16, 0, margin14); // 设置控件位置的边距
        // Both callers pass device.isLanDevice here, so LAN devices get just the alarm heading and
        // the human-detect row.
        if (supportNoneNvrChannel)
        {
            settings_group_content.addView(tvAlarm, lp);
            settings_group_content.addView(siPdAlarmMotion);
        } else if (motionSupport || humanSupport || p2pAlarmSupport || tempHumilitySupport || isToxicGasSupport || !TextUtils.isEmpty(ablityCaps))
        {
            // Otherwise the group appears when any alarm capability is set or ablityCaps is
            // non-empty, and ablityCaps is searched by substring. "Fire" selects only the fire
            // row. "alarm_arming" selects one detection row by priority: human or vehicle support,
            // then motion, then linkage, then temperature and humidity, plus the tripwire row for
            // "AlarmVG" or "AlarmPdVG". Any other caps give the human-detect row, and alarm push
            // closes the group. Example: caps containing "alarm_arming" and "AlarmVG" with human
            // support give region invasion, tripwire and alarm push.
            settings_group_content.addView(tvAlarm, lp);
            if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains("Fire"))
            {
                settings_group_content.addView(siPyrotechnicDetetion);
            } else if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains("alarm_arming"))
            {
                if (humanSupport || mCar || mMoto || eBike || bycycleMotion || gasTank)
                {
                    if (ablityCaps.contains("alarm_arming"))
                    {
                        settings_group_content.addView(siRegionInvadeDetetion);
                    } else
                    {
                        settings_group_content.addView(siPdAlarmMotion);
                    }
                } else if (motionSupport)
                {
                    settings_group_content.addView(siMdAlarmMotion);
                } else if (p2pAlarmSupport)
                {
                    settings_group_content.addView(siAlarmLinkage);
                } else if (tempHumilitySupport || isToxicGasSupport)
                {
                    // The temperature row also needs the device record to report voc or
                    // tempHumidity equal to 1, so a capability flag alone does not add it.
                    if (device.voc == 1 || device.tempHumidity == 1)
                    {
                        settings_group_content.addView(siTempHumility);
                    }
                }
                if (ablityCaps.contains("AlarmVG") || ablityCaps.contains("AlarmPdVG"))
                {
                    settings_group_content.addView(siStepOverDetetion);
                }
            } else
            {
                settings_group_content.addView(siPdAlarmMotion);
            }
            settings_group_content.addView(siAlarmPush);
        }

        // 录像与存储设置
        if (!mIsNVR)
        {
            // NVR channels get no storage group; other devices show storage state and record mode
            // under their own heading.
            settings_group_content.addView(tvStorage, lp);
            settings_group_content.addView(siStorageState);
            settings_group_content.addView(siStorageMode);
        }
        // 其他设置
        settings_group_content.addView(tvOther, lp);

        // The arrow is added right after the Other heading so that its negative margin places it
        // on the heading's row; the badge follows for the same reason.
        settings_group_content.addView(imageViewDown, lpOther);

        settings_group_content.addView(imageViewRedPoint, lpImageRedPoint);

        // INVISIBLE rather than GONE keeps the badge's space, so the arrow and the rows below do
        // not shift when the flag changes.
        if (device.isFirmWareUpgrade)
        {
            imageViewRedPoint.setVisibility(View.VISIBLE);
        } else
        {
            imageViewRedPoint.setVisibility(View.INVISIBLE);
        }
        // The cloud-storage switch is offered only for devices that are neither NVR channels nor
        // LAN devices.
        if (!mIsNVR)
        {
            if (!device.isLanDevice) {
                settings_group_content.addView(siCloudStorage);
            }
        }
        if (isMobleNet)
        {
            settings_group_content.addView(siMobileNet);
        }
        if (wifiSupport)
        {
            settings_group_content.addView(siChangeWifi);
        }
        if (apSupport)
            settings_group_content.addView(siChangeAp);
        // The RTMP row also appears whenever GlobalData.specialVersion1 is set, whatever the
        // device reports.
        if (rtmpSupport || GlobalData.specialVersion1)
            settings_group_content.addView(siRtmpSet);
        // Video encode is always added but starts hidden; the double tap on the Other heading
        // while the group is expanded reveals it.
        settings_group_content.addView(siVideoEncode);
        siVideoEncode.setVisibility(View.GONE);

        // The PTZ direction row depends on ablityCaps containing FUNCTION_PTZ_ALL_CTRL.
        if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains(AbilityConfig.FUNCTION_PTZ_ALL_CTRL))
        {
            settings_group_content.addView(siPtzDirection);
        }
        if (isBatteryModeSupport && !device.isLanDevice)
        {
            settings_group_content.addView(siBatteryMode);
        }
        settings_group_content.addView(siVideoAcquisition);
        // The net-set row needs both a non-NVR device and the MTU capability.
        if (!mIsNVR)
        {
            if (ptMtuValue)
            {
                settings_group_content.addView(siNetSet);
            }
        }


        settings_group_content.addView(siSyncTime);
        if (!mIsNVR)
        {
            settings_group_content.addView(siRestore);
        }
        // Transfer is offered only for devices not shared by another account, not NVR channels,
        // not gun-ball devices and not LAN devices.
        if (!device.sharedByOther && !mIsNVR && !device.isGunBall)
        {
            if (!device.isLanDevice) {
                settings_group_content.addView(siEquipmentTransfer);
            }
        }
        settings_group_content.addView(siReboot);
        settings_group_content.addView(siFirmWareUpdate);
        settings_group_content.addView(siOta);
        // Collapses the Other group right after building. setStatus also sets visibility on rows
        // that this pass did not add, which only changes their stored state.
        setStatus(View.GONE);

        // Each change of the cloud switch sends its new state to the cloud service, with no
        // capability list.
        siCloudStorage.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    setCloudStatus(uid, true, null);
                } else {
                    setCloudStatus(uid, false, null);
                }
            }
        });
        // Expanding shows the collapsible rows, re-shows the video-encode row if it was revealed,
        // then sets the firmware row from device.isFirmWareUpgrade, since setStatus has just made
        // it visible. Collapsing hides them all, and isDown flips after either branch.
        imageViewDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDown) {
                    imageViewDown.setBackgroundResource(R.drawable.down_icon);
                    setStatus(View.GONE);
                    if (isDoubleClick) {
                        if (siVideoEncode.getVisibility() == View.VISIBLE) {
                            siVideoEncode.setVisibility(View.GONE);
                        }

                    }
                } else {
                    imageViewDown.setBackgroundResource(R.drawable.up_icon);
                    setStatus(View.VISIBLE);
                    if (isDoubleClick) {
                        if (siVideoEncode.getVisibility() == View.GONE) {
                            siVideoEncode.setVisibility(View.VISIBLE);
                        }
                    }
                    if (device.isFirmWareUpgrade)
                    {
                        siFirmWareUpdate.setVisibility(View.VISIBLE);
                    } else
                    {
                        siFirmWareUpdate.setVisibility(View.GONE);
                    }
                }
                isDown = !isDown;

            }
        });

        // Counts taps on the Other heading. While the group is expanded, the tap that brings the
        // count to 2 toggles the video-encode row and resets the count. Example: expand, tap
        // twice, clickCount reaches 2, the row appears and isDoubleClick becomes true; two more
        // taps hide it again.
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (isDown) {
                    if (clickCount == 2) {

                        boolean visibility = isDoubleClick;
                        if (visibility) {
                            siVideoEncode.setVisibility(View.GONE);
                        } else
                            siVideoEncode.setVisibility(View.VISIBLE);
                        clickCount = 0;
                        isDoubleClick = !isDoubleClick;
                    }
                }
            }
        });
    }

    /**
     * Applies one visibility value to every row of the collapsible Other group; headings, the
     * video-encode row, the arrow and the badge are left alone.
     */
    private void setStatus(int hidden) {
        siReboot.setVisibility(hidden);
        siSyncTime.setVisibility(hidden);
        siRestore.setVisibility(hidden);
        siMobileNet.setVisibility(hidden);
        siChangeWifi.setVisibility(hidden);
        siChangeAp.setVisibility(hidden);
        siRtmpSet.setVisibility(hidden);
        siOta.setVisibility(hidden);
        siFirmWareUpdate.setVisibility(hidden);
        siCloudStorage.setVisibility(hidden);
        siVideoAcquisition.setVisibility(hidden);
        siPtzDirection.setVisibility(hidden);
        siNetSet.setVisibility(hidden);
        siEquipmentTransfer.setVisibility(hidden);
        siBatteryMode.setVisibility(hidden);
    }

    /**
     * Asks the cloud account service for the storage switch of serialId and sets the row's switch
     * from the reply; a failure only shows a toast. The success path casts the reply to
     * OwnerQueryCloudStatusResponse.
     */
    public void queryCloudStatus(String serialId) {
        CwUserClient.getInstance().queryCloudStorageSwitch(serialId,
                new CwUserClient.SubscriberListener() {

                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        boolean isOn = ((CwUserClient.OwnerQueryCloudStatusResponse) cwResponse).switch_On;
                        siCloudStorage.setSwitchButton().setChecked(isOn);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Toast.makeText(DeviceSettingsActivity.this,
                                getString(R.string.get_timeout), Toast.LENGTH_LONG)
                                .show();

                    }
                });

    }

    /**
     * Sends the new switch state to the cloud service. Success does nothing further, and failure
     * shows a toast while the switch stays where the user moved it.
     */
    public void setCloudStatus(String serialId, boolean isOn, ArrayList<String> capabilities) {
        CwUserClient.getInstance().setCloudStorageSwitch(serialId, isOn, capabilities,
                new CwUserClient.SubscriberListener() {

                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Toast.makeText(DeviceSettingsActivity.this,
                                getString(R.string.setting_change_fail), Toast.LENGTH_LONG)
                                .show();

                    }
                });

    }

    /**
     * Resets the static LAN flag, detaches the rows and spinner content, sets CurrentCtrl to null
     * and stops and drops the static controller, so neither refers to this screen's controller
     * afterwards. It then stops the timeout checker and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mLanDev = false;

        mRotateTypeList.clear();
        settings_group_content.removeAllViews();
        wait_spin_view.removeAllViews();
        CurrentCtrl.getInstance().setCurrentCtrl(null);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
            mSettingCtrl = null;
        }
        if (timeoutChecker != null) {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
        if (device != null) {
            device = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the settings controller only on the first start, guarded by isParamInit; later starts
     * make the existing controller current again.
     */
    @Override
    public void onStart() {
        super.onStart();
        isFront = true;
        if (isParamInit == false) {
            isParamInit = true;
            Intent intent = this.getIntent();
            int type = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
            if (type < 0)
                finish();

            String serailID = intent.getStringExtra(ARG_SERIAL_ID);

            // LAN devices with a serial use the logged-in LAN handle. Every other case builds a
            // P2P controller from serial, channel (-1 if absent), username and password. Both pass
            // settingChangeListener, which routes results back to Event, and register the
            // controller in CurrentCtrl, where the 12308 handler reads it back.
            if (type == 1 && !TextUtils.isEmpty(serailID)) {
                DeviceManager.Device lanDevice = LanDeviceManager.getInstance().getLanDevice(serailID);
                mSettingCtrl = new LanSettingCtrl(lanDevice.lanUserHandle, false, false, false, settingChangeListener);
                toolbar_title.setText(lanDevice.titleName + "-" + getString(R.string.setting));
                CurrentCtrl.getInstance().setCurrentCtrl((LanSettingCtrl) mSettingCtrl);
            } else {
                mSettingCtrl = new LanSettingCtrl(serailID,
                        intent.getIntExtra(ARG_PLAY_CHANNEL, -1),
                        intent.getStringExtra(ARG_PLAY_USERNAME),
                        intent.getStringExtra(ARG_PLAY_PASSWORD), false, false, false, settingChangeListener);
                CurrentCtrl.getInstance().setCurrentCtrl((LanSettingCtrl) mSettingCtrl);
                // The toolbar title is the launch title followed by the localized word for
                // settings, joined by a dash.
                if (mTotalChannelNum > 1) {
                    intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
                    String title = intent.getStringExtra(ARG_PLAY_TITLE);
                    toolbar_title.setText(title + "-" + getString(R.string.setting));
                } else {

                    try
                    {
                        toolbar_title.setText(intent.getStringExtra(ARG_PLAY_TITLE) + "-" + getString(R.string.setting));
                    } catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        } else if (mSettingCtrl != null) {
            // a screen opened from here registered its own controller; the hub's is current again
            CurrentCtrl.getInstance().setCurrentCtrl((LanSettingCtrl) mSettingCtrl);
        }
    }

    /**
     * Marks the screen as not in front, so Event drops messages, and stops any later ability
     * result from rebuilding the list.
     */
    @Override
    public void onStop() {
        super.onStop();
        isFront = false;
        isOnlyGetOneAbility = false;
    }

    /**
     * Pausing also ends the window in which the capability result is applied, even if the screen
     * returns to the front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnlyGetOneAbility = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    /**
     * Dispatches a row tap by its tag. Reboot, sync time and restore ask for confirmation, then
     * call the controller and show the spinner with a 6-second timeout when the call is accepted;
     * the outcome arrives later as 12294 or 12295. All other rows open a settings screen, passing
     * the device identity and credentials as extras.
     */
    @Override
    public void onRootClick(View view) {
        // Recorded before the switch so that the 12295 handler knows which command the success
        // belongs to.
        lastOperationTag = (int) view.getTag();
        switch ((int) view.getTag()) {
            case REBOOT_TAG: {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.tip_reboot_qestion),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // A false return from rebootDevice shows the error dialog, and
                                    // an exception closes the screen.
                                    if (mSettingCtrl.rebootDevice() == true) {
                                        wait_spin_view.show();
                                        // 6 * 1000 gives 6000 ms for the device to answer before
                                        // the timeout dialog appears.
                                        timeoutChecker.start(6 * 1000);
                                    } else {
                                        showSetErrDialog();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DeviceSettingsActivity.this.finish();
                                }
                            }
                        }, getString(R.string.cancel));
            }
            break;
            // Menu entries depend on mPartRestore. With it, index 0 is a partial restore and index
            // 1 a full one; without it the only entry, index 0, is a full restore. Example:
            // mPartRestore is true and the user picks the second entry, so index 1 calls
            // restore(false) with the full-restore question.
            case RESTORE_TAG: {
                ArrayList<String> arrayList = new ArrayList<>();
                if (mPartRestore)
                {
                    arrayList.add(getString(R.string.part_restore));
                    arrayList.add(getString(R.string.all_restore));
                } else
                {
                    arrayList.add(getString(R.string.all_restore));
                }

                TipDialogs.BottomMenu.show(this, arrayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (mPartRestore)
                        {
                            if (index == 0)
                            {
                                restoreStr = getString(R.string.tip_part_restore_qestion);
                                restore(true);
                            } else
                            {
                                restoreStr = getString(R.string.tip_restore_qestion);
                                restore(false);
                            }
                        } else
                        {
                            if (index == 0)
                            {
                                restoreStr = getString(R.string.tip_restore_qestion);
                                restore(false);
                            }
                        }

                    }
                });

            }
            break;
            case SYNC_TIME_TAG: {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.tip_sync_time_req),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Sends the phone's default locale to syncTime; an accepted
                                    // call waits for OnSyncTimeResult, whose 12295 message shows
                                    // the success toast.
                                    if (mSettingCtrl.syncTime(Locale.getDefault()) == true) {
                                        wait_spin_view.show();
                                        timeoutChecker.start(6 * 1000);
                                    } else {
                                        showSetErrDialog();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DeviceSettingsActivity.this.finish();
                                }
                            }
                        }, getString(R.string.cancel));
            }
            break;
            case CHANGE_WIFI_TAG: {
                // Forwards the original launch type and serial so the Wi-Fi screen resolves the
                // same device.
                Intent intent = this.getIntent();
                int type = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
                String serailID = intent.getStringExtra(ARG_SERIAL_ID);

                Intent intent1 = new Intent(DeviceSettingsActivity.this, WifiSettingActivity.class);
                intent1.putExtra(ARG_LAN_OR_P2P, type);
                intent1.putExtra(ARG_SERIAL_ID, serailID);
                ActivityUtils.startActivity(intent1);
            }
            break;
            case AP_SETTING_TAG: {
                ActivityUtils.startActivity(new Intent(DeviceSettingsActivity.this, APSettingActivity.class));
            }
            break;
            case RTMP_TAG: {
                ActivityUtils.startActivity(RtmpSettingActivity.class);
            }
            break;
            // Passes the device record's temperature-humidity and VOC flags to the temperature
            // screen.
            case TEMP_HUMILITY_TAG: {
                Intent intent = new Intent(DeviceSettingsActivity.this, TempratureHumidityActivity.class);
                intent.putExtra("ARG_TEMP_HUMIDITY", device.tempHumidity);
                intent.putExtra("ARG_VOC", device.voc);
                ActivityUtils.startActivity(intent);
            }
            break;
            // Forwards the capability flags cached by the 12308 handler; before that message
            // arrives they are all false.
            case IPC_ALARM_PUSH: {
                Intent intent = new Intent(DeviceSettingsActivity.this, IpcAlarmPushSettingActivity.class);
                intent.putExtra(ARG_SERIAL_ID, device.uid);
                intent.putExtra("ARG_SERIAL_ACTIVE_CALL", activeCall);
                intent.putExtra("ARG_SERIAL_ALARM_COVER", alarmCover);
                intent.putExtra("ARG_SERIAL_PD", pdMotion);
                intent.putExtra("ARG_SERIAL_MD", mdMotion);
                intent.putExtra("ARG_SERIAL_BY", bycycleMotion);
                intent.putExtra("ARG_SERIAL_CAR", mCar);
                intent.putExtra("ARG_SERIAL_MOTO", mMoto);
                intent.putExtra("ARG_SERIAL_EBIKE", eBike);
                intent.putExtra("ARG_SERIAL_LOW_POWER", mLowPower);
                intent.putExtra("ARG_SERIAL_TEMP_HUMILITY", mTempHumility);
                intent.putExtra("ARG_SERIAL_TOXICGAS", mToxicGas);
                ActivityUtils.startActivity(intent);
            }
            break;
            case VIDEO_DIRECTION_TAG: {

                Intent intent = new Intent(DeviceSettingsActivity.this, SelectListActivity.class);

                // Maps the controller's flip state to an index into mRotateTypeList: both flips
                // give 3 (rotate 180), vertical only 2, horizontal only 1, neither 0. Example:
                // hflip 1 and vflip 0 give position 1, flip horizontally.
                VideoFlip videoFlip = mSettingCtrl.getVideoFlip();
                if (videoFlip.hflip == 1 && videoFlip.vflip == 1) {
                    position = 3;
                } else if (videoFlip.vflip == 1 && videoFlip.hflip == 0) {
                    position = 2;
                } else if (videoFlip.hflip == 1 && videoFlip.vflip == 0) {
                    position = 1;
                } else {
                    position = 0;
                }
                // 通过Intent传递参数去
                intent.putExtra("ARG_POSITION", position);
                intent.putExtra("ARG_UID", uid);
                intent.putExtra(ARG_PLAY_USERNAME, mChannel);
                intent.putExtra("ARG_TYPE", getIntent().getIntExtra(ARG_LAN_OR_P2P, -1));
                intent.putExtra("ARG_TITLE", getString(R.string.video_direction));
                startActivity(intent);
            }
            break;
            case VIDEO_OSD_TAG: {
                Intent intent = new Intent(DeviceSettingsActivity.this, OSDSettingsActivity.class);
                intent.putExtra("ARG_UID", uid);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                intent.putExtra(ARG_PLAY_USERNAME, device.username);
                intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                ActivityUtils.startActivity(intent);
            }
            break;
            case VIDEO_ENCODE_TAG: {
                Intent intent = new Intent(DeviceSettingsActivity.this, VideoEncodeActivity.class);
                // ARG_CONSUMER_IPC is added only for P2P devices that are not NVR channels.
                if (mType != 1 && !mIsNVR) {
                    intent.putExtra("ARG_CONSUMER_IPC", true);
                }

                intent.putExtra("ARG_UID", uid);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                intent.putExtra(ARG_PLAY_USERNAME, device.username);
                intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                ActivityUtils.startActivity(intent);
                break;
            }
            case IRCUT_TAG: {
                // LAN devices open the NVR-style screen by SerialID. P2P cameras outside develop
                // mode open the IPC screen with the extra light, low-power and pilot-light flags.
                // NVR channels, and any device in develop mode, open the NVR-style screen by uid
                // with credentials.
                if (device.isLanDevice) {
                    Intent intent = new Intent(DeviceSettingsActivity.this, IRCutSettingActivity.class);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent.putExtra(ARG_SERIAL_ID, device.SerialID);
                    intent.putExtra("ARG_LED_CTRL_SUPPORT", mSettingCtrl.isLedTypeSetSupport);
                    intent.putExtra("ARG_LED_DELAY_SUPPORT", mSettingCtrl.isLedDelaySetSupport);
                    ActivityUtils.startActivity(intent);
                } else if (!mIsNVR && !GlobalData.developMode) {
                    Intent intent = new Intent(DeviceSettingsActivity.this, IRCutSettingIPCActivity.class);
                    intent.putExtra(ARG_LAN_OR_P2P, 0);
                    intent.putExtra(ARG_SERIAL_ID, device.uid);
                    intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intent.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                    intent.putExtra("ARG_LED_CTRL_SUPPORT", mSettingCtrl.isLedTypeSetSupport);
                    intent.putExtra("ARG_LED_DELAY_SUPPORT", mSettingCtrl.isLedDelaySetSupport);
                    intent.putExtra("ARG_LOW_POWER_SUPPORT", mSettingCtrl.isLowPowerSupport);
                    intent.putExtra("ARG_NORMALLY_OPEN_CLOSE", mSettingCtrl.isNormallyOpenClos);
                    intent.putExtra("ARG_IR_LED", mSettingCtrl.isIrLedPanel);
                    intent.putExtra("ARG_WHITE_LED", mSettingCtrl.isWhiteLedPanel);
                    intent.putExtra("ARG_DOUBLE_LED", mSettingCtrl.isDoubleLedPanel);
                    intent.putExtra("ARG_PILOT_POWER_LIGHT_SUPPORT", mSettingCtrl.isPilotPowerLightSupport);
                    intent.putExtra("ARG_PILOT_POWER_LIGHT", device.pilotPowerLight);
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(DeviceSettingsActivity.this, IRCutSettingActivity.class);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent.putExtra(ARG_SERIAL_ID, device.uid);
                    intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intent.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                    intent.putExtra("ARG_LED_CTRL_SUPPORT", mSettingCtrl.isLedTypeSetSupport);
                    intent.putExtra("ARG_LED_DELAY_SUPPORT", mSettingCtrl.isLedDelaySetSupport);
                    intent.putExtra("ARG_IR_LED", mSettingCtrl.isIrLedPanel);
                    intent.putExtra("ARG_WHITE_LED", mSettingCtrl.isWhiteLedPanel);
                    intent.putExtra("ARG_DOUBLE_LED", mSettingCtrl.isDoubleLedPanel);

                    ActivityUtils.startActivity(intent);
                }
                break;
            }
            case IRCUT_TPS_TAG: {
                // The two-PWM screen is opened only for NVR channels; other devices just log.
                if (mIsNVR) {
                    Intent intent = new Intent(DeviceSettingsActivity.this, IRCutSettingTopSeeIPCActivity.class);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent.putExtra(ARG_SERIAL_ID, device.uid);
                    intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                    intent.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                    ActivityUtils.startActivity(intent);
                } else {
                    Log.e(TAG, "unknow device");
                }
                break;
            }
            case AUDIO_CFG_TAG: {
                Intent intent = new Intent(DeviceSettingsActivity.this, AudioSettingActivity.class);
                intent.putExtra(ARG_SERIAL_ID, uid);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);

                intent.putExtra(ARG_PLAY_USERNAME, device.username);
                intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                ActivityUtils.startActivity(intent);
            }
            break;
            case ALARM_MOTION_TAG: {
                Intent intent = new Intent(DeviceSettingsActivity.this, MotionDetectTransChnActivity.class);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                intent.putExtra("ARG_UID", uid);
                intent.putExtra(ARG_PLAY_USERNAME, device.username);
                intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                intent.putExtra("ARG_SERIAL_STRING", ablityCaps);
                startActivity(intent);

            }
            break;
            case ALARM_HUMAN_TAG: {
                // LAN devices pass their LAN handle and booleanList. P2P devices pass credentials,
                // the cached bright-light flag, ablityCaps and the NVR flag.
                if (device.isLanDevice) {
                    Intent intent = new Intent(DeviceSettingsActivity.this, HumanDetectSettingActivity.class);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent.putExtra(ARG_SERIAL_ID, device.SerialID);
                    intent.putExtra("ARG_LAN_USER", device.lanUserHandle);
                    intent.putExtra("ARG_LAN_CAPS", (Serializable) booleanList);
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(DeviceSettingsActivity.this, HumanDetectSettingActivity.class);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent.putExtra(ARG_SERIAL_ID, device.uid);
                    intent.putExtra(ARG_PLAY_CHANNEL, mChannel);

                    intent.putExtra(ARG_PLAY_USERNAME, device.username);
                    intent.putExtra(ARG_PLAY_PASSWORD, device.password);
                    intent.putExtra("ARG_LAN_CAPS1", isCaps);
                    intent.putExtra("ARG_SERIAL_STRING", ablityCaps);
                    intent.putExtra(ARG_IS_NVR, mIsNVR);
                    ActivityUtils.startActivity(intent);
                }

            }

            break;
            case ALARM_LINKAGE_TAG: {
                ActivityUtils.startActivity(AlarmLinkageTransChnActivity.class);
            }
            break;
            case MOBILE_NET_TAG: {
                // The newer mobile-network screen is chosen when ablityCaps contains
                // FUNCTION_G4_CONFIG, and only that screen also receives the channel.
                if (!TextUtils.isEmpty(ablityCaps) && ablityCaps.contains(AbilityConfig.FUNCTION_G4_CONFIG)) {
                    Intent intent = new Intent(this, MobileNetInfoNewActivity.class);
                    intent.putExtra("USERNAMEMOBILE", device.username);
                    intent.putExtra("PASSWORDMOBILE", device.password);
                    intent.putExtra("WORK4GCARD", mWork4gCard);
                    intent.putExtra("CHANNEL", mChannel);
                    intent.putExtra("WORK4GCARDATTRIBUTES", mWork4gCardAttributes);
                    intent.putExtra("UID", uid);
                    ActivityUtils.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MobileNetInfoActivity.class);
                    intent.putExtra("USERNAMEMOBILE", device.username);
                    intent.putExtra("PASSWORDMOBILE", device.password);
                    intent.putExtra("WORK4GCARD", mWork4gCard);
                    intent.putExtra("WORK4GCARDATTRIBUTES", mWork4gCardAttributes);
                    intent.putExtra("UID", uid);
                    ActivityUtils.startActivity(intent);
                }

            }
            break;
            // The OTA screen gets the device uid and whether it is a LAN device.
            case OTA_TAG: {
                Intent intent = new Intent(DeviceSettingsActivity.this, OtaActivity.class);
                intent.putExtra("ARG_GID", device.uid);
                intent.putExtra("ARG_ISLANDEV", device.isLanDevice);
                ActivityUtils.startActivity(intent);
            }
            break;
            case STORAGE_STATE_TAG: {
                Intent intent = this.getIntent();
                int type = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
                String serailID = intent.getStringExtra(ARG_SERIAL_ID);
                Intent intent1 = new Intent(DeviceSettingsActivity.this, StorageListActivity.class);
                intent1.putExtra(ARG_LAN_OR_P2P, type);
                intent1.putExtra(ARG_SERIAL_ID, serailID);
                intent1.putExtra(ARG_PLAY_CHANNEL, mChannel);
                ActivityUtils.startActivity(intent1);

            }
            break;
            case STORAGE_MODE_TAG: {
                Intent intent = new Intent(this, RecordModeSettingActivity.class);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                intent.putExtra("ARG_UID", uid);
                ActivityUtils.startActivity(intent);
            }
            break;
            // The cloud-storage row is registered with -1, so this case does nothing.
            case CLOUD_STORAGE_TAG:
                break;
            case PTZ_DIRECTION: {
                // LAN devices go to the PTZ direction screen with their LAN handle; others start
                // it from commonDevice with the gun-ball flag.
                if (device.isLanDevice) {
                    Intent intent = new Intent(this, PtzDirectionActivity.class);
                    intent.putExtra(ARG_SERIAL_ID, uid);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    intent.putExtra("ARG_LAN_USER", device.lanUserHandle);
                    ActivityUtils.startActivity(intent);
                } else {
                    PtzDirectionActivity.startActivity(this, commonDevice, device.isGunBall, device.isLanDevice ? 1 : 0);
                }
                break;
            }
            case VIDEO_ACQUISITION: {
                Intent intent = new Intent(DeviceSettingsActivity.this, VideoAcquisitionActivity.class);
                intent.putExtra("ARG_DEV_TYPE", mType);
                intent.putExtra("ARG_UID", uid);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                intent.putExtra(ARG_SERIAL_ID, uid);
                ActivityUtils.startActivity(intent);
            }
            break;
            case Net_SET: {
                // LAN devices get the MTU screen by serial; others open the network screen from
                // commonDevice.
                if (device.isLanDevice)
                {
                    Intent intent = new Intent(this, MtuSettingActivity.class);
                    intent.putExtra(ARG_SERIAL_ID, uid);
                    intent.putExtra(ARG_LAN_OR_P2P, device.isLanDevice ? 1 : 0);
                    ActivityUtils.startActivity(intent);
                } else
                {
                    NetSetActivity.startActivity(this, commonDevice, device.isLanDevice ? 1 : 0);
                }


            }
            break;
            case EQUIPMENT_TRANSFER: {
                Intent intent = new Intent(DeviceSettingsActivity.this, EquipmentTransferActivity.class);
                intent.putExtra("ARG_UID", uid);
                // NVR and gun-ball devices forward the main device's credentials from the launch
                // intent, and other devices forward the channel credentials. Both are stored under
                // the _MAIN keys.
                if (device.isNVR || device.isGunBall)
                {
                    String username = getIntent().getStringExtra(ARG_PLAY_USERNAME_MAIN);
                    String PASSWORDMOBILE = getIntent().getStringExtra(ARG_PLAY_PASSWORD_MAIN);
                    intent.putExtra(ARG_PLAY_USERNAME_MAIN, username);
                    intent.putExtra(ARG_PLAY_PASSWORD_MAIN, PASSWORDMOBILE);
                } else
                {
                    String username = getIntent().getStringExtra(ARG_PLAY_USERNAME);
                    String PASSWORDMOBILE = getIntent().getStringExtra(ARG_PLAY_PASSWORD);
                    intent.putExtra(ARG_PLAY_USERNAME_MAIN, username);
                    intent.putExtra(ARG_PLAY_PASSWORD_MAIN, PASSWORDMOBILE);
                }
                ActivityUtils.startActivity(intent);
            }
            break;
            // These detection screens take only the CommonDevice built in onCreate.
            case REGION_INVADE_TAG:
                RegionInvadeSetActivity2.startActivity(this, commonDevice);
                break;
            case STEP_OVER_TAG:
                OverStepSetActivity2.startActivity(this, commonDevice);
                break;
            case PYTOTECHNIC_TAG:
                PyrotechnicSetActivity2.startActivity(this, commonDevice);
                break;
            // The power screen needs just the serial and channel.
            case BATTERY_MODE_TAG:
                Intent intent = new Intent(this, PowerSetActivity.class);
                intent.putExtra(ARG_SERIAL_ID, uid);
                intent.putExtra(ARG_PLAY_CHANNEL, mChannel);
                ActivityUtils.startActivity(intent);
                break;
            // Firmware update starts from commonDevice; this is the last case, so no break is
            // needed.
            case FIRM_WARE_UPDATE_TAG: {
                FirmWareUpdateActivity.startActivity(this, commonDevice);
            }
        }
    }

    /**
     * Empties Fresco's in-memory and on-disk image caches through the shared ImagePipeline.
     */
    private void clearFrescoCache() {
        ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
    }

    /**
     * Handles a choice returned by a list screen. Only result code 1 counts as a change. The label
     * in ARG_SELECT_RESULT is mapped back to a device value and sent to the controller, and
     * success shows the spinner with the 6-second timeout. Request codes 1, 4 and 11 equal
     * STORAGE_MODE_TAG, ALARM_MOTION_TAG and ALARM_HUMAN_TAG.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1) {
            Log.d(TAG, "config not change.");
            return;
        }
        int recordMode = 0;
        int sensitivity = 0;
        String result = data.getStringExtra("ARG_SELECT_RESULT");
        switch (requestCode) {
            case 1:
                // Record modes by label: no record is 0, schedule 1 and motion 2, so list index
                // and device code differ for the last two. A label matching none keeps 0.
                if (result.equals(getString(R.string.no_record))) {
                    recordMode = 0;
                } else if (result.equals(getString(R.string.motion_record))) {
                    recordMode = 2;
                } else if (result.equals(getString(R.string.schedule_record))) {
                    recordMode = 1;
                }
                if (!mSettingCtrl.setRecordMode(recordMode)) {
                    ToastUtils.showShort(R.string.setting_change_fail);
                } else {
                    wait_spin_view.show();
                    timeoutChecker.start(6 * 1000);
                }
                break;
            case 4:
                // Sensitivity by label: off is 0, very low is 50, and each step up adds 10 up to
                // very high at 90; for example middle gives 70. An unmatched label keeps 0.
                if (result.equals(getString(R.string.off))) {
                    sensitivity = 0;
                } else if (result.equals(getString(R.string.very_low))) {
                    sensitivity = 50;
                } else if (result.equals(getString(R.string.low))) {
                    sensitivity = 60;
                } else if (result.equals(getString(R.string.middle))) {
                    sensitivity = 70;
                } else if (result.equals(getString(R.string.hight))) {
                    sensitivity = 80;
                } else if (result.equals(getString(R.string.very_hight))) {
                    sensitivity = 90;
                }
                if (!mSettingCtrl.setMotionSensitivity(sensitivity)) {
                    ToastUtils.showShort(R.string.setting_change_fail);
                } else {
                    wait_spin_view.show();
                    timeoutChecker.start(6 * 1000);
                }
                break;
            case 11:
                // Human detection is a two-way choice: open sends 80, anything else sends 0.
                if (result.equals(getString(R.string.open))) {
                    sensitivity = 80;
                } else {
                    sensitivity = 0;
                }
                if (!mSettingCtrl.setPDSensitivity(sensitivity)) {
                    ToastUtils.showShort(R.string.setting_change_fail);
                } else {
                    wait_spin_view.show();
                    timeoutChecker.start(6 * 1000);
                }
                break;

        }
    }

    /**
     * Bridges controller callbacks to EventBus: each command result becomes 12294 on failure or
     * 12295 on success, and Event handles both with ThreadMode.MAIN, so UI work runs on the main
     * thread whichever thread calls back.
     */
    SettingChangeListener settingChangeListener = new SettingChangeListener() {
        @Override
        public void OnSettingInitResult(boolean b) {
            // Posts 12293 carrying true, which lets the Event handler hide the initial spinner.
            EventBus.getDefault().post(EventMsg.NewMsg(12293, true));
        }

        @Override
        public void OnSetVideoCaptureResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetRecordModeResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetMotionSensitivityResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetPDSensitivityResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnRebootResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnRestoreResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetWifiConfigResult(boolean b) {
            // Wi-Fi results are dropped while the screen is not in front, so the Wi-Fi screen's
            // own handling is not doubled by a dialog here.
            if (isFront == false) {
                return;
            }
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSyncTimeResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnFormatResult(boolean b) {

        }

        @Override
        public void OnSetAlarmLinkageResult(boolean b) {
            if (b == false) {
                EventBus.getDefault().post(EventMsg.NewMsg(12294, ""));
            } else {
                EventBus.getDefault().post(EventMsg.NewMsg(12295, ""));
            }
        }

        @Override
        public void OnSetStreamQualityResult(boolean b) {

        }
    };

    /**
     * Main-thread handler for the messages posted by settingChangeListener and other senders;
     * every message is dropped while the screen is stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (isFront == false) {
            return;
        }
        switch (msg._msg_type) {
            // The body is a Boolean: true only hides the spinner, false shows an error whose
            // button closes the screen.
            case 12293: {
                boolean param = (boolean) msg._msg_body;
                wait_spin_view.hide();
                if (param== false)
                {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.param_init_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            DeviceSettingsActivity.this.finish();
                        }
                    });
                }
                break;
            }
            // Stops the timeout before showing the error, so the timeout dialog cannot follow it.
            case 12294:
                // 显示设置失败
                wait_spin_view.hide();
                timeoutChecker.stop();
                this.showSetErrDialog();
                break;
            case 12295:
                wait_spin_view.hide();
                timeoutChecker.stop();

                // The success message depends on the last tapped row; tags not listed here just
                // hide the spinner.
                if (lastOperationTag == SYNC_TIME_TAG) {
                    ToastUtils.showShort(R.string.tip_sync_time_success);
                } else if (lastOperationTag == REBOOT_TAG) {
                    // After a reboot the dialog's button goes to HomeActivity rather than back to
                    // this screen.
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip),
                            getString(R.string.tip_reboot_success),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityUtils.startActivity(HomeActivity.class);
                                }
                            });
                } else if (lastOperationTag == RESTORE_TAG) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip),
                            getString(R.string.tip_restore_config_succ),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceSettingsActivity.this.finish();
                                }
                            });
                } else if (lastOperationTag == VIDEO_DIRECTION_TAG) {
                    ToastUtils.showShort(R.string.set_success);
                }
                break;

            case 12289:
                try {
                    // Exchange results carry a command code and raw response. For 0x330 the text
                    // is kept and parsed as XML into NetSDK_FlameAndFlumesAlarm; a parse error is
                    // logged and leaves mFlameAndFlumesConfig as it was.
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    switch (result.cmd) {
                        case 0x330:
                            flameAndFlumesString = result.response;
                            mFlameAndFlumesConfig = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(result.response);
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 12308:    //Local get setting ability result
                try {
                    int ret = (int) msg._msg_body;
                    // A nonzero result means the ability query failed: the controller is removed
                    // from CurrentCtrl, stopped and dropped, and the provisional rows stay in
                    // place.
                    if (ret != 0) {
                        CurrentCtrl.getInstance().setCurrentCtrl(null);
                        if (mSettingCtrl != null) {
                            mSettingCtrl.stop();
                            mSettingCtrl = null;
                        }
                        wait_spin_view.hide();
                        return;
                    }
                    // On success the controller is read back from CurrentCtrl, where onStart
                    // placed it. The fields are assigned before ResetItems because it reads
                    // several of them directly.
                    LanSettingCtrl ctrl = CurrentCtrl.getInstance().getCurrentCtrl();
                    if (ctrl != null) {
                        if (isOnlyGetOneAbility)
                        {
                            isCaps = ctrl.brLightSupport;
                            activeCall = ctrl.activeCallSupport;
                            alarmCover = ctrl.alarmCoverSupport;
                            pdMotion = ctrl.pdSuppport;
                            mdMotion = ctrl.mdSupport;
                            bycycleMotion = ctrl.bycycleSupport;
                            gasTank = ctrl.gastankSupport;
                            batteryModel = ctrl.batteryModeSupport;
                            mCar = ctrl.carSupport;
                            mMoto = ctrl.motoSupport;
                            eBike = ctrl.scooterSupport;
                            mLowPower = ctrl.isLowPowerSupport;
                            mTempHumility = ctrl.tempHumilitySupport;
                            mToxicGas = ctrl.isToxicGasSupport;
                            mPartRestore = ctrl.isPartRestore;
                            mWork4gCard = ctrl.isWork4gCard;
                            mArmingBytime = ctrl.isArmingBytime;
                            ResetItems(device.isLanDevice, ctrl.isLedTypeSetSupport, ctrl.isTpsLightTwoPwmSupport, ctrl.audioSupport,
                                    ctrl.mdSupport, ctrl.pdSuppport, ctrl.ftpEmailSupport, ctrl.tempHumilitySupport,
                                    ctrl.wifiSupport, ctrl.apSupport, ctrl.isRtmpSupport, mIsIpcOnlineUpdateSupport, ctrl.isMobleNetSupport,
                                    mIsCloudStorage, isPtzSupport, ctrl.isMtuValue, ctrl.isToxicGasSupport, ctrl.batteryModeSupport);
                        }

                    } else {
                        // Without a controller the listed capability flags are cleared, the list
                        // is rebuilt with every flag false, and a timeout toast is shown.
                        isCaps = false;
                        activeCall = false;
                        alarmCover = false;
                        pdMotion = false;
                        mdMotion = false;
                        bycycleMotion = false;
                        mCar = false;
                        mMoto = false;
                        eBike = false;
                        mLowPower = false;
                        mTempHumility = false;
                        mToxicGas = false;
                        mPartRestore = false;
                        mWork4gCard = false;
                        mArmingBytime = false;
                        ResetItems(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,false,false,false);
                        ToastUtils.showShort(getString(R.string.get_timeout));
                    }
                    // Both zero-result paths end here, so later 12308 messages no longer change
                    // the list.
                    isOnlyGetOneAbility = false;
                    wait_spin_view.hide();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }

    }

    /**
     * Stops any running timeout before showing the spinner, so the spinner shown here has no
     * timeout of its own.
     */
    void startWaitDialog() {
        stopWaitDialog();

        wait_spin_view.show();
    }

    /**
     * Hides the spinner and stops the timeout together, which keeps the timeout dialog from
     * appearing after the wait has ended.
     */
    void stopWaitDialog() {
        wait_spin_view.hide();
        timeoutChecker.stop();
    }

    void loadConfigName() {
    }

    void showSetErrDialog()
    {
    }

    /**
     * Asks for confirmation with restoreStr, then calls restoreDevice with restoreType, where true
     * means a partial restore. An accepted call starts the 6-second timeout and deletes cached
     * preset thumbnails on a background thread. A false return shows the error dialog, and an
     * exception closes the screen.
     */
    private void restore(boolean restoreType) {
        TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                restoreStr,
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (mSettingCtrl.restoreDevice(restoreType) == true) {
                                wait_spin_view.show();
                                timeoutChecker.start(6 * 1000);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs for i from 1 to 5, deleting uid_preset1.jpg through
                                        // uid_preset5.jpg under DCIM_THUMB_TMP, so stale preset
                                        // images are not shown after the device forgets its
                                        // presets.
                                        for (int i = 1; i < 6; i++) {
                                            String filePath = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + "_preset" + i + ".jpg";
                                            if (!TextUtils.isEmpty(filePath))
                                                FileUtils.delete(filePath);
                                        }
                                    }
                                }).start();
                            } else {
                                showSetErrDialog();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            DeviceSettingsActivity.this.finish();
                        }
                    }
                }, getString(R.string.cancel));
    }


}
