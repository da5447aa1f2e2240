/*
 * Lets the user view and edit a camera's day/night (IR-cut) and fill-light settings and write them
 * back to the device. onCreate reads capability flags and the device id from the Intent, builds a
 * LanSettingCtrl for either a LAN or a P2P connection, registers it with CurrentCtrl and requests
 * the configuration. The reply arrives as an EventBus message in Event, which parses it into
 * mConfig and calls loadConfigToUi to set every widget. Widget listeners then edit mConfig.capture
 * directly, and Save serialises it and sends it while a DialogTimeoutChecker guards the wait.
 * Nearly every listener assumes mConfig has already been filled by that first reply.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IRCut_Ctrl;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for the toolbar back button, the more-settings row, the
 * two day/night switch buttons and Save, and it also receives SettingsItem root clicks.
 */
public class IRCutSettingIPCActivity  extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG ="IRCutSettingIPC" ;

    /**
     * Intent extra keys read in onCreate; the boolean ones default to false and decide which
     * controls are shown, enabled or locked.
     */
    public static final String ARG_LED_CTRL_SUPPORT = "ARG_LED_CTRL_SUPPORT";
    public static final String ARG_LED_DELAY_SUPPORT ="ARG_LED_DELAY_SUPPORT";
    public static final String ARG_LOW_POWER_SUPPORT ="ARG_LOW_POWER_SUPPORT";
    public static final String ARG_PILOT_POWER_LIGHT_SUPPORT ="ARG_PILOT_POWER_LIGHT_SUPPORT";
    public static final String ARG_NORMALLY_OPEN_CLOSE ="ARG_NORMALLY_OPEN_CLOSE";

    /**
     * The serial id and channel identify the device and channel the setting controller talks to.
     */
    public static final String ARG_SERIAL_ID ="ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD ="ARG_PLAY_PASSWORD";
    public static final String ARG_LAN_OR_P2P ="ARG_LAN_OR_P2P";
    public static final String ARG_LAN_USER ="ARG_LAN_USER";
    /**
     * Carries the pilot light's current state; only the value 1 is treated as on.
     */
    public static final String ARG_PILOT_POWER_LIGHT ="ARG_PILOT_POWER_LIGHT";


    /**
     * Which light hardware the device has; loadConfigToUi tests these in the order double,
     * infrared, white to decide which light-mode tiles stay selectable.
     */
    public static final String ARG_IR_LED = "ARG_IR_LED";
    public static final String ARG_WHITE_LED = "ARG_WHITE_LED";
    public static final String ARG_DOUBLE_LED = "ARG_DOUBLE_LED";

    public static final int LOW_POWER_CLOSE = 2;
    public static final int LOW_POWER_OPEN = 3;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
            Button main_toolbar_iv_right;



    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.btn_more_settings)
    RelativeLayout btn_more_settings;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Manual day/night buttons; their row is shown only when the device's mode is 3 (see
     * loadConfigToUi).
     */
    @BindView(R.id.btn_ircut_night_switch)
    StateButton btn_ircut_night_switch;
    @BindView(R.id.btn_ircut_day_switch)
    StateButton btn_ircut_day_switch;


    @BindView(R.id.le_work_mode_select)
    SjLineEdit le_work_mode_select;
    @BindView(R.id.le_ircut_sensitivity_editor)
    SjLineEdit le_ircut_sensitivity_editor;
    @BindView(R.id.le_ircut_led_mode)
    SjLineEdit le_ircut_led_mode;
    @BindView(R.id.le_ircut_led_option)
    SjLineEdit le_ircut_led_option;
    @BindView(R.id.le_ircut_openled_delay)
    SjLineEdit le_ircut_openled_delay;
    @BindView(R.id.le_light_off_sensitivity)
    SjLineEdit le_light_off_sensitivity;
    @BindView(R.id.le_ircut_start_time)
    SjLineEdit le_ircut_start_time;
    @BindView(R.id.le_ircut_end_time)
    SjLineEdit le_ircut_end_time;

    @BindView(R.id.rl_normal_setting)
    RelativeLayout rl_normal_setting;
    @BindView(R.id.ircut_manual_ctrl_layout)
    LinearLayout ircut_manual_ctrl_layout;
    @BindView(R.id.le_led_brightness_developer_model)
    LinearLayout le_led_brightness_developer_model;


    //更多设置
    @BindView(R.id.ircut_day_night_time_layout)
    LinearLayout ircut_day_night_time_layout;
    @BindView(R.id.ircut_sensitivity_layout)
    LinearLayout ircut_sensitivity_layout;
    @BindView(R.id.ircut_led_mode_layout)
    LinearLayout ircut_led_mode_layout;
    @BindView(R.id.ircut_led_delay_layout)
    LinearLayout ircut_led_delay_layout;


    /**
     * Three light-mode tiles, each marked with a select, not_select or cannot_select drawable to
     * show its state.
     */
    @BindView(R.id.rl_intelligent_double_light)
    RelativeLayout rl_intelligent_double_light;
    @BindView(R.id.iv_intelligent_double_light)
    ImageView iv_intelligent_double_light;
    @BindView(R.id.rl_infrared_mode)
    RelativeLayout rl_infrared_mode;
    @BindView(R.id.iv_infrared_mode)
    ImageView iv_infrared_mode;
    @BindView(R.id.rl_white_light_mode)
    RelativeLayout rl_white_light_mode;
    @BindView(R.id.iv_white_light_mode)
    ImageView iv_white_light_mode;
    @BindView(R.id.ll_light_normally_open)
    LinearLayout ll_light_normally_open;
    @BindView(R.id.ll_light_timing)
    LinearLayout ll_light_timing;
    @BindView(R.id.ll_light_normally_close)
    LinearLayout ll_light_normally_close;
    @BindView(R.id.ll_light_auto)
    LinearLayout ll_light_auto;
    @BindView(R.id.iv_timing)
    ImageView iv_timing;
    @BindView(R.id.iv_normally_open)
    ImageView iv_normally_open;
    @BindView(R.id.iv_normally_close)
    ImageView iv_normally_close;
    @BindView(R.id.iv_auto)
    ImageView iv_auto;
    @BindView(R.id.open_light_edit)
    TextView open_light_edit;
    @BindView(R.id.close_light_edit)
    TextView close_light_edit;
    @BindView(R.id.ll_open_light)
    LinearLayout ll_open_light;
    @BindView(R.id.ll_close_light)
    LinearLayout ll_close_light;
    @BindView(R.id.ll_timing_open_close)
    LinearLayout ll_timing_open_close;
    @BindView(R.id.ll_light)
    LinearLayout ll_light;
    @BindView(R.id.led_switch_layout)
    LinearLayout led_switch_layout;


    /**
     * Seek bars whose listeners write straight into mConfig.capture; loadConfigToUi sets their
     * positions from the loaded values using the inverse of each listener's formula.
     */
    @BindView(R.id.env_bright_seek_bar)
    SeekBar env_bright_seek_bar;
    @BindView(R.id.tvEnvBrightSeekBarValue)
    TextView tvEnvBrightSeekBarValue;
    @BindView(R.id.close_light_sense_seek_bar)
    SeekBar close_light_sense_seek_bar;
    @BindView(R.id.le_led_brightness_value_seek_bar)
    SeekBar le_led_brightness_value_seek_bar;

    @BindView(R.id.ircut_openled_delay_seek_bar)
    SeekBar ircut_openled_delay_seek_bar;

    @BindView(R.id.tvCloseLightSenseSeekBarValue)
    TextView tvCloseLightSenseSeekBarValue;
    @BindView(R.id.tvLedBrightnessValue)
    TextView tvLedBrightnessValue;
    @BindView(R.id.tvOpenledDelay)
    TextView tvOpenledDelay;


    @BindView(R.id.sb_led_switch)
    com.suke.widget.SwitchButton sb_led_switch;
    /**
     * Created in onCreate and handed to CurrentCtrl; the save and switch requests are sent through
     * CurrentCtrl.getCurrentCtrl(). Stopped in onDestroy.
     */
    private LanSettingCtrl mSettingCtrl;
    /**
     * Created on each Save press and stopped either by the 524 reply or in onDestroy.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Parsed device configuration. It stays null until the 501 reply arrives, and every listener
     * that writes mConfig.capture relies on it being set by then. Its capture section is what Save
     * sends.
     */
    NetSDK_Media_Video_Config mConfig = null;//全材料

    boolean mIsLedLightCtrlSupport = false;
    boolean mIsLedDelaySupport = false;
    /**
     * True when IrcutMode parsed to 3 the last time test_and_set_ircut_mode ran; together with the
     * selected mode it decides whether the manual day/night buttons are shown.
     */
    boolean mDeviceInManualMode = false;
    boolean mIsAdvanceVisible = false;
    boolean mIsLowPowerSupport = false;
    boolean mIsPilotPowerLight = false;
    boolean mIsIrLed = false;
    boolean mIsWhiteLed = false;
    boolean mIsDoubleLed = false;
    @BindView(R.id.sb_keep_color_on)
    SwitchButton sb_keep_color_on;

    /**
     * Pilot light state from the Intent; only 1 checks the switch, and an absent extra gives 0.
     */
    int mPilotPowerLight = -1;
    private String mUid;
    private int mChannel;
    /**
     * For the work-mode, LED-option and illumination menus, the chosen position itself is stored
     * in the configuration, so reordering these lists changes the values saved.
     */
    ArrayList<String> mWorkModeList = new ArrayList<>();
    ArrayList<String> mLedModeList = new ArrayList<>();
    ArrayList<String> mLedOptionModeList = new ArrayList<>();
    ArrayList<String> illumination_list = new ArrayList<>();
    ArrayList<String> brightness_value_list = new ArrayList<>();
    ArrayList<String> brightness_value_list1 = new ArrayList<>();
    @BindView(R.id.mode_set_layout)
    LinearLayout mode_set_layout;
    @BindView(R.id.led_brightness_mode_list_view)
    SegmentControl led_brightness_mode_list_view;
    @BindView(R.id.le_led_brightness_value)
    LinearLayout le_led_brightness_value;

    @BindView(R.id.ir_open_light_control)
    SegmentControl ir_open_light_control;//开灯延时
    @BindView(R.id.ir_close_light_control)
    SegmentControl ir_close_light_control;//关灯灵敏度
    /**
     * LAN device looked up by serial id; set only in the LAN branch of onCreate.
     */
    private DeviceManager.Device device;
    Typeface mIconfont;
    private boolean newLightModel;
    private DeviceManager.Device mDevice;
    private boolean mIsNormallyOpenClose;
    private SettingsItem siLowPower;

    /**
     * Binding, EventBus registration and the configuration request all happen here. Registration
     * comes before the request so the 501 reply can reach Event, and the spinner shown here is
     * hidden when that reply is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_ipc_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.ircut_setting));
        main_toolbar_iv_left.setOnClickListener(this);
        btn_more_settings.setOnClickListener(this);

        // The developer-mode section is visible only while the global develop flag is set.
        if (GlobalData.developMode){//增加开发者模式的高级设置
            rl_normal_setting.setVisibility(View.VISIBLE);
        }else{
            rl_normal_setting.setVisibility(View.GONE);
        }


        btn_save.setOnClickListener(this);

        // Missing boolean extras default to false and a missing channel to -1.
        Intent intent = getIntent();
        mIsLedLightCtrlSupport = intent.getBooleanExtra(ARG_LED_CTRL_SUPPORT,false);
        mIsLedDelaySupport = intent.getBooleanExtra(ARG_LED_DELAY_SUPPORT,false);
        mIsLowPowerSupport = intent.getBooleanExtra(ARG_LOW_POWER_SUPPORT, false);
        mIsPilotPowerLight = intent.getBooleanExtra(ARG_PILOT_POWER_LIGHT_SUPPORT, false);
        mIsNormallyOpenClose = intent.getBooleanExtra(ARG_NORMALLY_OPEN_CLOSE,false);
        mIsIrLed = intent.getBooleanExtra(ARG_IR_LED, false);
        mIsWhiteLed = intent.getBooleanExtra(ARG_WHITE_LED, false);
        mIsDoubleLed = intent.getBooleanExtra(ARG_DOUBLE_LED, false);
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL,-1);
        mPilotPowerLight = intent.getIntExtra(ARG_PILOT_POWER_LIGHT,0);
        // The spinner stays up until Event handles the 501 reply.
        wait_spin_view.show();
        // mLanDev is a static flag of DeviceSettingsActivity. The P2P branch builds the controller
        // from the serial id and channel with an empty user name and password. The LAN branch
        // reuses the looked-up device's handle and names the toolbar after the device.
        if (!DeviceSettingsActivity.mLanDev){//p2p的走这里
            mSettingCtrl = new LanSettingCtrl(mUid,mChannel,"","");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            mSettingCtrl.P2PGetDevConfig(501,null);
        }else{
            // The lookup result is used without a null check, so the serial id must belong to a
            // known LAN device.
            device = LanDeviceManager.getInstance().getLanDevice(mUid);
            mSettingCtrl = new LanSettingCtrl(device.lanUserHandle,false,false,false,null);
            toolbar_title.setText(device.titleName+"-"+getString(R.string.setting));
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(501,null);
        }



        // The normally-open and normally-closed tiles are made visible here only when the device
        // reports support.
        if (mIsNormallyOpenClose){
            ll_light_normally_open.setVisibility(View.VISIBLE);
            ll_light_normally_close.setVisibility(View.VISIBLE);
        }

        // The initial checked state is set before the change listener below is attached, so
        // showing the current state sends no command to the device.
        if (mIsPilotPowerLight){
            led_switch_layout.setVisibility(View.VISIBLE);
            if (mPilotPowerLight == 1){
                sb_led_switch.setChecked(true);
            }else sb_led_switch.setChecked(false);
        }
        // The position in this list is the IrcutMode value the work-mode menu writes, and
        // loadConfigToUi shows position 0 for any mode outside 0..5.
        mWorkModeList.add(getString(R.string.auto));
        mWorkModeList.add(getString(R.string.timing));
        mWorkModeList.add(getString(R.string.normally_open));
        mWorkModeList.add(getString(R.string.normally_close));
        mWorkModeList.add(getString(R.string.passive));
        mWorkModeList.add(getString(R.string.manual));

        mLedModeList.add(getString(R.string.pure_infrared));
        mLedModeList.add(getString(R.string.white_only));
        mLedModeList.add(getString(R.string.two_light));

        brightness_value_list.add("0%");
        brightness_value_list.add("10%");
        brightness_value_list.add("20%");
        brightness_value_list.add("30%");
        brightness_value_list.add("40%");
        brightness_value_list.add("50%");
        brightness_value_list.add("60%");
        brightness_value_list.add("70%");
        brightness_value_list.add("80%");
        brightness_value_list.add("90%");
        brightness_value_list.add("100%");

        brightness_value_list1.add("10%");
        brightness_value_list1.add("20%");
        brightness_value_list1.add("30%");
        brightness_value_list1.add("40%");
        brightness_value_list1.add("50%");
        brightness_value_list1.add("60%");
        brightness_value_list1.add("70%");
        brightness_value_list1.add("80%");
        brightness_value_list1.add("90%");
        brightness_value_list1.add("100%");

        // The position in this list is stored as ispadvmode; a loaded value outside 0..8 is shown
        // as the first entry.
        mLedOptionModeList.add(getString(R.string.led_img_normal));
        mLedOptionModeList.add(getString(R.string.led_img_face_exposure_prevention));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode1));
        mLedOptionModeList.add(getString(R.string.led_img_smart_face_exposure));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode2));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode3));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode4));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode5));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode6));

        // Eighteen illumination labels. The open-LED-delay menu saves the chosen position, not the
        // label, so picking 0.50 stores 7.
        illumination_list.add("0.01");
        illumination_list.add("0.05");
        illumination_list.add("0.08");
        illumination_list.add("0.10");
        illumination_list.add("0.20");
        illumination_list.add("0.30");
        illumination_list.add("0.40");
        illumination_list.add("0.50");
        illumination_list.add("0.60");
        illumination_list.add("0.70");
        illumination_list.add("0.80");
        illumination_list.add("0.90");
        illumination_list.add("1.0");
        illumination_list.add("1.1");
        illumination_list.add("1.2");
        illumination_list.add("1.3");
        illumination_list.add("1.4");
        illumination_list.add("1.5");




        // Panel helper used only by the pilot-light switch, which captures it in the listener
        // below.
        CwPanelDeviceHelper helper = new CwPanelDeviceHelper(IRCutSettingIPCActivity.this,mUid);

        // Sends 1 for on and 0 for off on each toggle. The completion callbacks ignore the result,
        // so the switch keeps its new state whatever the device answers.
        sb_led_switch.setOnCheckedChangeListener(new com.suke.widget.SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(com.suke.widget.SwitchButton view, boolean isChecked) {

                if (isChecked == true){ //照明灯开
                    helper.setLedSwitch(1, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {

                        }
                    });

                }else{ //照明灯关
                    helper.setLedSwitch(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {

                        }
                    });


                }
            }
        });





        // The normally-open tile stores IrcutMode 6, but only when the current mode is 0, 1 or 7.
        // Clicking the tile that is already selected does nothing. So does clicking any tile while
        // the mode holds another value, such as one picked from the work-mode menu. Both
        // sensitivity rows and the timing row are hidden.
        ll_light_normally_open.setOnClickListener(new View.OnClickListener() //常开
        {
            @Override
            public void onClick(View v) {
                if (mConfig.capture.IrcutMode.equals("1")||mConfig.capture.IrcutMode.equals("0")||mConfig.capture.IrcutMode.equals("7")){
                    mConfig.capture.IrcutMode = "6";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                    ll_timing_open_close.setVisibility(View.GONE);
                }

            }
        });

        // The normally-closed tile stores 7 under the same rule, accepting only 0, 1 or 6 as the
        // current mode.
        ll_light_normally_close.setOnClickListener(new View.OnClickListener() //常闭
        {
            @Override
            public void onClick(View v) {
                if (mConfig.capture.IrcutMode.equals("1")||mConfig.capture.IrcutMode.equals("0")||mConfig.capture.IrcutMode.equals("6")){
                    mConfig.capture.IrcutMode = "7";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_select);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                    ll_timing_open_close.setVisibility(View.GONE);
                }

            }
        });
        // The auto tile stores 0 when the current mode is 1, 6 or 7. It shows the open and close
        // sensitivity rows and disables the time fields, which are editable only in timing mode.
        ll_light_auto.setOnClickListener(new View.OnClickListener() {//自动
            @Override
            public void onClick(View v) {

                if (mConfig.capture.IrcutMode.equals("1")||mConfig.capture.IrcutMode.equals("6")||mConfig.capture.IrcutMode.equals("7")){
                    mConfig.capture.IrcutMode = "0";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                    open_light_edit.setEnabled(false);
                    close_light_edit.setEnabled(false);
                    ll_open_light.setVisibility(View.VISIBLE);
                    ll_close_light.setVisibility(View.VISIBLE);
                    ll_timing_open_close.setVisibility(View.GONE);
                }


            }
        });

        // Segments 0, 1 and 2 store 10, 12 and 17 as IrcutOpenLedDelay, and any other index leaves
        // the field unchanged. The brightness-sensitivity bar and the illumination menu write the
        // same field, so whichever control was touched last before Save decides it.
        ir_open_light_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index) {
                    case 0:
                        mConfig.capture.IrcutOpenLedDelay = "10";
                        break;
                    case 1:
                        mConfig.capture.IrcutOpenLedDelay = "12";
                        break;
                    case 2:
                        mConfig.capture.IrcutOpenLedDelay = "17";
                        break;
                }
            }
        });

        // Segments 0, 1 and 2 store 60, 50 and 40 as light_off_sensitivity, the same field the
        // close-light seek bar writes.
        ir_close_light_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {

                switch (index){
                    case 0:
                        mConfig.capture.light_off_sensitivity = "60";
                        break;
                    case 1:
                        mConfig.capture.light_off_sensitivity = "50";
                        break;
                    case 2:
                        mConfig.capture.light_off_sensitivity = "40";
                        break;
                }
            }
        });

        // The timing tile stores 1 when the current mode is 0, 6 or 7. It enables both time fields
        // and shows the start/end row instead of the sensitivity rows.
        ll_light_timing.setOnClickListener(new View.OnClickListener() {//定时
            @Override
            public void onClick(View v) {
                if (mConfig.capture.IrcutMode.equals("0")||mConfig.capture.IrcutMode.equals("6")||mConfig.capture.IrcutMode.equals("7")){
                    mConfig.capture.IrcutMode = "1";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                    open_light_edit.setEnabled(true);
                    close_light_edit.setEnabled(true);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                    ll_timing_open_close.setVisibility(View.VISIBLE);
                }


            }
        });


        // The picker always opens at 00:00:00 in 24-hour mode with seconds. The chosen time is
        // zero-padded, so 7, 5, 0 becomes 07:05:00, and is stored as IrcutNightStartTime.
        open_light_edit.setOnClickListener(new View.OnClickListener() {//开灯时间
            @Override
            public void onClick(View v) {
            final TimePickerDialog tpd = new TimePickerDialog();
                //这里默认时间是0，0，0，可以根据需求，将上一次时间传入。（可选）
                tpd.initialize(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        String hour_str = String.format("%02d:%02d:%02d", hourOfDay,minute,second);
                        mConfig.capture.IrcutNightStartTime = hour_str;
                        open_light_edit.setText(hour_str);
                    }

                }, 0, 0, 0, true);
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);
                tpd.show(getFragmentManager(), "TimePickerDialog");

            }
        });
        // Works like the start picker but writes IrcutNightEndTime. The le_ircut_start_time and
        // le_ircut_end_time rows write the same two fields, so both pairs of controls share
        // values.
        close_light_edit.setOnClickListener(new View.OnClickListener() {//关灯时间
            @Override
            public void onClick(View v) {
                final TimePickerDialog tpd = new TimePickerDialog();
                //这里默认时间是0，0，0，可以根据需求，将上一次时间传入。（可选）
                tpd.initialize(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        String hour_str = String.format("%02d:%02d:%02d", hourOfDay,minute,second);
                        mConfig.capture.IrcutNightEndTime = hour_str;
                        close_light_edit.setText(hour_str);
                    }

                }, 0, 0, 0, true);
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);
                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });







        //点击事件

        le_work_mode_select.initTextInput(R.string.ircut_mode).setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,mWorkModeList,new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The menu position becomes IrcutMode directly, so choosing the third
                        // entry stores 2. loadConfigToUi then reruns so every dependent row and
                        // tile reflects the new mode.
                        mConfig.capture.IrcutMode = String.valueOf(index);
                        le_work_mode_select.setContent(mWorkModeList.get(index));
                        loadConfigToUi();
                    }
                },true,IRCutSettingIPCActivity.this.getString(R.string.cancel));
            }
        });

        le_work_mode_select.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);


        // This runs before any configuration has arrived, while mConfig is still null. The
        // exception is caught inside, and mDeviceInManualMode stays false until the 524 reply
        // calls the method again.
        test_and_set_ircut_mode();

        btn_ircut_day_switch.setOnClickListener(this);
        btn_ircut_night_switch.setOnClickListener(this);

        le_ircut_sensitivity_editor.initTextInput(R.string.ircut_sensitivity);
        le_ircut_sensitivity_editor.getInputEdit().setInputType(0x00001002);
        le_ircut_sensitivity_editor.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        le_ircut_led_mode.initTextInput(R.string.ircut_led_mode).setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,mLedModeList,new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    // Positions 0 and 1 are stored as themselves and every other position as 2,
                    // matching the three entries of mLedModeList.
                    @Override
                    public void onClick(String text, int index) {
                    /**
                     #define LED_MODE_INFRARENCE	    0	//！纯红外灯
                     #define LED_MODE_WHITE_LIGHT	   1	//纯白光灯
                     #define LED_MODE_BOTH          	2  //双光灯
                     */
                        if (index == 0){
                            mConfig.capture.led_mode = String.valueOf(0);
                        }else if (index == 1){
                            mConfig.capture.led_mode = String.valueOf(1);
                        }else{
                            mConfig.capture.led_mode = String.valueOf(2);
                        }
                        le_ircut_led_mode.setContent(mLedModeList.get(index));
                    }
                },true,IRCutSettingIPCActivity.this.getString(R.string.cancel));
            }
        });
        le_ircut_led_mode.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        //双光灯
        rl_intelligent_double_light.setOnClickListener(new View.OnClickListener() { //双光灯
            @Override
            public void onClick(View v) {
                // Tile clicks write through capture_led, which Event points at the same object as
                // mConfig.capture, so the choice is part of what Save serialises.
                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                capture_led.led_mode = String.valueOf(2);
            }
        });

        // loadConfigToUi makes this tile unclickable on white-only devices.
        rl_infrared_mode.setOnClickListener(new View.OnClickListener() { //纯红外模式
            @Override
            public void onClick(View v) {
                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                capture_led.led_mode = String.valueOf(0);
            }
        });

        // loadConfigToUi makes this tile unclickable on infrared-only devices.
        rl_white_light_mode.setOnClickListener(new View.OnClickListener() { //白光灯
            @Override
            public void onClick(View v) {
                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                capture_led.led_mode = String.valueOf(1);
            }
        });


        le_ircut_led_option.initTextInput(R.string.ircut_led_option).setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,mLedOptionModeList,new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The menu position is stored as ispadvmode.
                        mConfig.capture.ispadvmode = String.valueOf(index);
                        le_ircut_led_option.setContent(mLedOptionModeList.get(index));
                    }
                },true,IRCutSettingIPCActivity.this.getString(R.string.cancel));
            }
        });
        le_ircut_led_option.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        led_brightness_mode_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The segment index itself becomes led_brightness_mode, and only index 0 hides the
                // brightness value bar.
                mConfig.capture.led_brightness_mode = String.valueOf(index);
                if (index == 0){//客户端手动
                    le_led_brightness_value.setVisibility(View.GONE);
                }else{
                    le_led_brightness_value.setVisibility(View.VISIBLE);
                }
            }
        });


        //亮度调节的拖动条：
        le_led_brightness_value_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar shows the inverse of the stored brightness: progress 30 saves 70, and
                // progress 0 saves 100. loadConfigToUi sets progress to 100 minus the stored
                // value, so both directions agree.
                tvLedBrightnessValue.setText(""+progress);
                if (progress == 0){
                    mConfig.capture.led_brightness_value = "100";
                }else
                    mConfig.capture.led_brightness_value = ""+(100-progress);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //开灯延时：
        ircut_openled_delay_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvOpenledDelay.setText(""+progress);
                    mConfig.capture.led_brightness_value = ""+progress;


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        le_ircut_openled_delay.initTextInput(R.string.ircut_openled_delay).setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,illumination_list,new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Saves the position, not the label; the first entry, 0.01, stores 0.
                        mConfig.capture.IrcutOpenLedDelay = String.valueOf(index);
                        le_ircut_openled_delay.setContent(illumination_list.get(index));
                    }
                },true,IRCutSettingIPCActivity.this.getString(R.string.cancel));
            }
        });


        le_ircut_openled_delay.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        le_light_off_sensitivity.initTextInput(R.string.light_off_sensitivity);
        le_light_off_sensitivity.getInputEdit().setInputType(0x00001002);
        le_light_off_sensitivity.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        le_ircut_start_time.initTextInput(R.string.ircut_night_start).setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog tpd = new TimePickerDialog();
                tpd.initialize(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Uses the same zero-padded format as the timing-tile pickers and feeds
                        // the same IrcutNightStartTime field.
                        String hour_str = String.format("%02d:%02d:%02d", hourOfDay,minute,second);
                        mConfig.capture.IrcutNightStartTime = hour_str;
                        le_ircut_start_time.setContent(hour_str);
                    }

                }, 0, 0, 0, true);
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);
                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });
        le_ircut_start_time.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);


        //：ircut的结束时间
        le_ircut_end_time.initTextInput(R.string.ircut_night_end).setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog tpd = new TimePickerDialog();
                tpd.initialize(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        String hour_str = String.format("%02d:%02d:%02d", hourOfDay,minute,second);
                        // Feeds IrcutNightEndTime, the field the close-light time picker also
                        // writes.
                        mConfig.capture.IrcutNightEndTime = hour_str;
                        le_ircut_end_time.setContent(hour_str);
                    }

                }, 0, 0, 0, true);
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);
                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });
        le_ircut_end_time.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        sb_keep_color_on.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stored as the string 1 or 0; loadConfigToUi treats any value other than 0 as on.
                mConfig.capture.IrcutKeepColor = ((isChecked==true)? "1":"0");
            }
        });




        //环境亮度灵敏度
        env_bright_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvEnvBrightSeekBarValue.setText(""+progress);//灵敏度
                // The bar is offset by one from the stored delay: progress 5 stores 4, and
                // loadConfigToUi sets progress to the stored delay plus 1. Progress 0 stores -1.
                mConfig.capture.IrcutOpenLedDelay = (progress-1)+"";//开灯延时:环境亮度灵敏度
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //关灯灵敏度
        close_light_sense_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCloseLightSenseSeekBarValue.setText(""+progress);
                // Progress is stored unchanged, so 45 saves 45. This field is shared with the
                // close-light segment control.
                mConfig.capture.light_off_sensitivity = ""+progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }


    /**
     * Parses IrcutMode and sets mDeviceInManualMode only for 3. If the configuration is null or
     * the mode is not a number, the exception is caught and printed, and the flag keeps its
     * previous value.
     */
    void test_and_set_ircut_mode(){
        try{
            if (3 == Integer.parseInt(mConfig.capture.IrcutMode)){
                mDeviceInManualMode = true;
            }else{
                mDeviceInManualMode = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设备配置信息，加载到UI显示上
    void loadConfigToUi(){

        // Pushes each value of mConfig.capture into the widgets and decides which sections are
        // visible. An exception from a missing or non-numeric field ends the rest of the method.
        // The block around the seek bars catches its own errors, though, so the mode rows still
        // update. The setProgress calls can fire the bar listeners, which map each position back
        // through the inverse formula, so in-range values are written back unchanged.
        try {
            NetSDK_Media_Video_Config.Capture capture = mConfig.capture;

            //工作模式
            int mode = 0;
            // An unparsable or out-of-range mode is shown as position 0. A stored 6, for example,
            // lies beyond the six-entry list, so the menu shows its first entry while the lamp
            // tiles below still show normally open.
            try {
                mode = Integer.parseInt(capture.IrcutMode);
                if (mode < 0 || mode >= mWorkModeList.size()){
                    mode = 0;
                }
                boolean yes = capture.IrcutKeepColor.equals("0")?false:true;
                sb_keep_color_on.setChecked(yes);

                int brightness = Integer.parseInt(capture.led_brightness_value);
                int delay = Integer.parseInt(capture.IrcutOpenLedDelay);
                // The sensitivity bar shows the delay plus one, so a stored 4 appears as 5.
                env_bright_seek_bar.setProgress(delay+1);
                tvEnvBrightSeekBarValue.setText(""+(delay+1));
                int sensitivity = Integer.parseInt(capture.light_off_sensitivity);
                close_light_sense_seek_bar.setProgress(sensitivity);
                tvCloseLightSenseSeekBarValue.setText(""+sensitivity);

                // The first brightness bar is inverted, so a stored 70 shows as 30, while the
                // second bar shows the raw value.
                le_led_brightness_value_seek_bar.setProgress(100-brightness);
                tvLedBrightnessValue.setText(""+(100-brightness));
                ircut_openled_delay_seek_bar.setProgress(brightness);
                tvOpenledDelay.setText(""+brightness);
            }catch (Exception e){
                e.printStackTrace();
            }
            le_work_mode_select.setContent(mWorkModeList.get(mode));

            // The manual buttons need both the selected mode at 3 and the flag from the last
            // parsed mode. Choosing 3 in the menu does not show them while the flag is false.
            if (mode == 3 && mDeviceInManualMode){
                ircut_manual_ctrl_layout.setVisibility(View.VISIBLE);
            }else{
                ircut_manual_ctrl_layout.setVisibility(View.GONE);
            }

            // Makes either the low-power brightness row or the developer brightness row visible;
            // neither is hidden again here.
            if (mIsLowPowerSupport){
                le_led_brightness_value.setVisibility(View.VISIBLE);
            }else{
                le_led_brightness_developer_model.setVisibility(View.VISIBLE);
            }


            // The sensitivity row is shown only for mode 0.
            if (mode == 0){
                ircut_sensitivity_layout.setVisibility(View.VISIBLE);
            }else{

                ircut_sensitivity_layout.setVisibility(View.GONE);
            }
            le_ircut_sensitivity_editor.setContent(capture.IrcutSensitivity);//灵敏度

            //为0是自动模式    为1是定时模式  为6是常开模式   为7是常闭模式
            int IrcutMode = Integer.parseInt(capture.IrcutMode);
            // Lamp tiles use the codes 0, 1, 6 and 7, which differ from the six menu positions,
            // and any other code hides the whole lamp section. The parse just above sits outside
            // the inner try, so a non-numeric mode ends the method there.
            if (IrcutMode == 0){
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_auto.setBackgroundResource(R.drawable.lamplight_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                open_light_edit.setEnabled(false);
                close_light_edit.setEnabled(false);
                ll_open_light.setVisibility(View.VISIBLE);
                ll_close_light.setVisibility(View.VISIBLE);
                ll_timing_open_close.setVisibility(View.GONE);
            }else if (IrcutMode == 1){//定时：
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_select);
                open_light_edit.setEnabled(true);
                close_light_edit.setEnabled(true);
                ll_timing_open_close.setVisibility(View.VISIBLE);
            }else if (IrcutMode == 6){//常开：
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                open_light_edit.setEnabled(false);
                close_light_edit.setEnabled(false);
                ll_timing_open_close.setVisibility(View.GONE);

            }else if (IrcutMode == 7){//常闭：
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_select);
                iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                open_light_edit.setEnabled(false);
                close_light_edit.setEnabled(false);
                ll_timing_open_close.setVisibility(View.GONE);
            }else{
                ll_light.setVisibility(View.GONE);
            }

            // The start/end time rows are shown only for timing mode 1.
            if (mode == 1){//1是定时模式
                ircut_day_night_time_layout.setVisibility(View.VISIBLE);
            }else{
                ircut_day_night_time_layout.setVisibility(View.GONE);
            }
            le_ircut_start_time.setContent(capture.IrcutNightStartTime);
            le_ircut_end_time.setContent(capture.IrcutNightEndTime);



            // The LED block runs only when the device supports light control or LED delay. With
            // delay support alone nothing inside changes, and the LED mode row is shown only with
            // light control.
            if (mIsLedLightCtrlSupport || mIsLedDelaySupport){

                if (mIsLedLightCtrlSupport){
                    // Both values stay 0 if their field fails to parse, and an ispadvmode outside
                    // the option list falls back to 0.
                    int led_mode = 0;
                    int ispadvmode = 0;//led选项
                    try {
                        led_mode = Integer.parseInt(capture.led_mode);

                        ispadvmode = Integer.parseInt(capture.ispadvmode);
                        if (ispadvmode < 0 || ispadvmode >= mLedOptionModeList.size()){
                            ispadvmode = 0;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The hardware flags are tested in the order double, infrared, white, and the
                    // first flag that is set wins. On double-light devices the tile matching the
                    // loaded led_mode is highlighted, but led_mode is then set to 2, so saving
                    // without touching a tile sends 2. Single-light devices lock the other two
                    // tiles and force led_mode to 0 or 1.
                    if (mIsDoubleLed){//双光灯
                        if (led_mode == 2){//双光灯
                            iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                        }else if (led_mode == 1){//白光灯
                            iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                        }else if (led_mode == 0){//红外灯
                            iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                        }
                        capture_led.led_mode = String.valueOf(2);
                    }else if (mIsIrLed){//IR灯
                        iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                        rl_intelligent_double_light.setClickable(false);
                        rl_white_light_mode.setClickable(false);
                        iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                        iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                        capture_led.led_mode = String.valueOf(0);
                    }else if (mIsWhiteLed){//白光灯
                        iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                        rl_intelligent_double_light.setClickable(false);
                        rl_infrared_mode.setClickable(false);
                        iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                        iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                        capture_led.led_mode = String.valueOf(1);
                    }else{
                        // With no hardware flag set, the loaded mode is only highlighted; nothing
                        // is forced or locked.
                        if (led_mode == 2){//双光灯
                            iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                        }else if (led_mode == 1){//白光灯
                            iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                        }else if (led_mode == 0){//红外灯
                            iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                        }
                    }

                    // Shows the option at the clamped ispadvmode position.
                    le_ircut_led_option.setContent(mLedOptionModeList.get(ispadvmode));
                }

                //灯光控制选项，只在需要灯光控制的时候显示
                if (mIsLedLightCtrlSupport){
                    ircut_led_mode_layout.setVisibility(View.VISIBLE);
                }else{
                    ircut_led_mode_layout.setVisibility(View.GONE);
                }





            }






        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering first stops further replies from reaching this activity, then the
        // controller and any pending save timeout are stopped.
        EventBus.getDefault().unregister(this);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
        if (timeoutChecker != null) {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            // Reveals the advanced rows by hiding this button and reloading the configuration into
            // the UI; the reload needs mConfig to be set.
            case R.id.btn_more_settings:{
                mIsAdvanceVisible = true;

                btn_more_settings.setVisibility(View.GONE);

                loadConfigToUi();
            }
            break;
            // Builds an IR-cut control request for night mode, or for day mode below, and sends it
            // as command 1046; Event answers the reply with a toast.
            case R.id.btn_ircut_night_switch:{
                NetSDK_IRCut_Ctrl ircut = new NetSDK_IRCut_Ctrl();

                String request = ircut.makeCtrlReqXml("NightMode");

                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1046,request);
            }
            break;
            case R.id.btn_ircut_day_switch:{
                NetSDK_IRCut_Ctrl ircut = new NetSDK_IRCut_Ctrl();
                String request = ircut.makeCtrlReqXml("DayMode");
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1046,request);
            }
            break;
            // Save starts the timeout checker, shows the spinner and a waiting label, then sends
            // the capture section as command 524. If the 524 reply arrives first, Event stops the
            // checker. Otherwise the timeout hides the spinner, restores the label and shows an
            // error dialog whose button closes the activity.
            case R.id.btn_save:{
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object tipDialog) {
                        wait_spin_view.hide();
                        btn_save.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(IRCutSettingIPCActivity.this,getString(R.string.error),getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                });
                timeoutChecker.start(6000);
                wait_spin_view.show();
                btn_save.setText(R.string.tip_waitting);
                mConfig.addHead(false);

                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(524,mConfig.getCaptureXMLString());
            }
            break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Alias of mConfig.capture, reassigned with each 501 reply; the light-mode tiles write through
     * it.
     */
    NetSDK_Media_Video_Config.Capture capture_led;
    /**
     * Runs on the main thread, so it can update views directly. Only message type 12289 is
     * handled. Its body is the controller's result, keyed by the command that was sent: 501 for
     * the read from onCreate, 524 for Save and 1046 for the day/night switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//注解方式，订阅者方法
    // ，在主线程
    public void Event(EventMsg event){
        switch (event._msg_type){
            case 12289:{
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)event._msg_body;

                if (result.cmd == 501){
                    if (result != null){
                        // Replaces mConfig with the parsed reply and fills the timing-tile time
                        // fields. It then points capture_led at the new capture object and loads
                        // everything else into the UI.
                        mConfig = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);

                        open_light_edit.setText(mConfig.capture.IrcutNightStartTime);
                        close_light_edit.setText(mConfig.capture.IrcutNightEndTime);
                        capture_led = mConfig.capture;
                        loadConfigToUi();
                        wait_spin_view.hide();
                    }
                }
                else if (result.cmd == 524){
                    // Stops the checker that Save created, before the success dialog is shown.
                    timeoutChecker.stop();

                    wait_spin_view.hide();
                    btn_save.setText(R.string.save);
                    // Refreshes the manual-mode flag from the saved mode. It then gives the shared
                    // controller its own copy of the configuration, made by serialising mConfig to
                    // XML and parsing that into a new object, so later edits here don't reach it.
                    // The success dialog closes the activity.
                    test_and_set_ircut_mode();
                    //重设一下CurrentCtrl()的NetSDK_Media_Video_Config
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = (NetSDK_Media_Video_Config)new NetSDK_Media_Video_Config().fromXML(mConfig.toXMLString());

                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.ptz_preset_set_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }else if (result.cmd == 1046){

                    // The day/night switch reply only shows a short toast; the result content is
                    // not examined.
                    Toast.makeText(this,R.string.tip_set_success,Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }



    /**
     * Required by SettingsItem.OnRootClickListener and does nothing.
     */
    @Override
    public void onRootClick(View root_view) {

    }
}
