/*
 * Provides a screen for editing a camera channel's day/night (IR-cut) and supplementary-light
 * settings. It holds one working NetSDK_Media_Video_Config. That config is either copied from the
 * current controller's cached video config or, when the LAN flag is not 1, fetched asynchronously
 * with command 501. Every picker and switch writes straight into mConfig.capture, and
 * loadConfigToUi redraws the layouts from it. Save validates the numeric fields, sends the capture
 * XML with command 524 under a 6-second timeout, and waits for the EventBus reply. On success the
 * edited config is copied back into the controller's cache.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_nvr_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IRCut_Ctrl;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_Media_Video_Config.Capture;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so device replies reach Event
 * only while the screen exists. It is also the single click listener for the toolbar back button,
 * the day/night switch buttons, the more-settings row and save.
 */
public class IRCutSettingActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "IRCutSettingActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.rl_normal_setting)
    RelativeLayout rl_normal_setting;
    @BindView(R.id.le_work_mode_select)
    SjLineEdit le_work_mode_select;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.btn_ircut_day_switch)
    StateButton btn_ircut_day_switch;
    @BindView(R.id.btn_ircut_night_switch)
    StateButton btn_ircut_night_switch;
    @BindView(R.id.le_ircut_sensitivity_editor)
    SjLineEdit le_ircut_sensitivity_editor;
    @BindView(R.id.ircut_manual_ctrl_layout)
    LinearLayout ircut_manual_ctrl_layout;
    @BindView(R.id.ircut_sensitivity_layout)
    LinearLayout ircut_sensitivity_layout;

    @BindView(R.id.ircut_day_night_time_layout)
    LinearLayout ircut_day_night_time_layout;
    @BindView(R.id.btn_more_settings)
    RelativeLayout btn_more_settings;

    @BindView(R.id.le_ircut_end_time)
    SjLineEdit le_ircut_end_time;
    @BindView(R.id.le_ircut_start_time)
    SjLineEdit le_ircut_start_time;
    @BindView(R.id.sb_keep_color_on)
    SwitchButton sb_keep_color_on;

    @BindView(R.id.le_ircut_openled_delay)
    SjLineEdit le_ircut_openled_delay;


    @BindView(R.id.led_brightness_mode_list_view)
    SegmentControl led_brightness_mode_list_view;
    @BindView(R.id.le_led_brightness_value)
    SjLineEdit le_led_brightness_value;
    @BindView(R.id.le_ircut_led_mode)
    SjLineEdit le_ircut_led_mode;
    @BindView(R.id.ircut_led_mode_layout)
    LinearLayout ircut_led_mode_layout;
    @BindView(R.id.iv_intelligent_double_light)
    ImageView iv_intelligent_double_light;
    @BindView(R.id.iv_white_light_mode)
    ImageView iv_white_light_mode;
    @BindView(R.id.iv_infrared_mode)
    ImageView iv_infrared_mode;
    @BindView(R.id.rl_intelligent_double_light)
    RelativeLayout rl_intelligent_double_light;
    @BindView(R.id.rl_infrared_mode)
    RelativeLayout rl_infrared_mode;
    @BindView(R.id.rl_white_light_mode)
    RelativeLayout rl_white_light_mode;
    @BindView(R.id.le_ircut_led_option)
    SjLineEdit le_ircut_led_option;
    @BindView(R.id.le_light_off_sensitivity)
    SjLineEdit le_light_off_sensitivity;
    @BindView(R.id.ircut_led_delay_layout)
    LinearLayout ircut_led_delay_layout;

    /**
     * Icon font loaded from assets in onCreate and applied to both toolbar buttons, so their text
     * renders as glyphs.
     */
    Typeface mIconfont;
    /**
     * Created on each save and started for 6000 ms. It is stopped by the 524 reply or in
     * onDestroy, and stays null until the first save.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Intent extra keys; onCreate reads the serial id, channel, LAN flag and the five LED
     * support/type flags from this group.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_LAN_USER = "ARG_LAN_USER";
    public static final String ARG_LED_CTRL_SUPPORT = "ARG_LED_CTRL_SUPPORT";
    public static final String ARG_LED_DELAY_SUPPORT = "ARG_LED_DELAY_SUPPORT";

    public static final String ARG_IR_LED = "ARG_IR_LED";
    public static final String ARG_WHITE_LED = "ARG_WHITE_LED";
    public static final String ARG_DOUBLE_LED = "ARG_DOUBLE_LED";

    /**
     * LED hardware type flags from the intent. loadConfigToUi checks them in the order double, IR,
     * white; IR-only and white-only lock the other two light rows.
     */
    private boolean mIsIrLed = false;
    private boolean mIsWhiteLed = false;
    private boolean mIsDoubleLed = false;

    private DeviceManager.Device device;
    private String mUid;
    private int mChannel;
    private int mLan;

    /**
     * Same object as mConfig.capture, reassigned whenever mConfig is loaded, so the three
     * light-row click handlers edit the working config directly.
     */
    private Capture capture_led;
    /**
     * Working copy that every editor mutates. It is a fresh object parsed from XML, so edits leave
     * the controller's cached config untouched until a 524 reply copies it back.
     */
    NetSDK_Media_Video_Config mConfig = null;
    boolean mIsLedLightCtrlSupport = false;
    boolean mIsLedDelaySupport = false;
    /**
     * True only when the device's stored IrcutMode is 3, as checked by test_and_set_ircut_mode. It
     * gates the manual day/night buttons, so choosing manual in the menu does not show them until
     * a save is confirmed.
     */
    boolean mDeviceInManualMode = false;
    boolean mIsAdvanceVisible = false;
    /**
     * Menu label lists. For work mode, brightness and open-LED delay, the list index is the value
     * stored in the config; the LED option list is remapped on selection.
     */
    ArrayList<String> mWorkModeList = new ArrayList<>();
    ArrayList<String> mLedModeList = new ArrayList<>();
    ArrayList<String> mLedOptionModeList = new ArrayList<>();
    ArrayList<String> illumination_list = new ArrayList<>();
    ArrayList<String> brightness_value_list = new ArrayList<>();

    /**
     * Per-screen controller, created only on the non-LAN path and stopped in onDestroy.
     */
    private LanSettingCtrl mSettingCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_setting);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered before any request is sent, so a 501 reply arriving early still reaches
        // Event.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText((R.string.icon_back));
        toolbar_title.setText(getString(R.string.ircut_setting));

        main_toolbar_iv_left.setOnClickListener(this);
        btn_more_settings.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // The normal-setting row is shown only in develop mode.
        if (GlobalData.developMode) {
            rl_normal_setting.setVisibility(View.VISIBLE);
        } else {
            rl_normal_setting.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        mIsLedLightCtrlSupport = intent.getBooleanExtra(ARG_LED_CTRL_SUPPORT, false);
        mIsLedDelaySupport = intent.getBooleanExtra(ARG_LED_DELAY_SUPPORT, false);

        mIsIrLed = intent.getBooleanExtra(ARG_IR_LED, false);
        mIsWhiteLed = intent.getBooleanExtra(ARG_WHITE_LED, false);
        mIsDoubleLed = intent.getBooleanExtra(ARG_DOUBLE_LED, false);


        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        // A missing channel or LAN flag defaults to -1, and a LAN flag other than 1 takes the
        // remote-fetch path at the end of onCreate.
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        mLan = intent.getIntExtra(ARG_LAN_OR_P2P, -1);

        // Order matters: index 0 auto, 1 timing, 2 passive, 3 manual matches the IrcutMode value
        // and the visibility checks in loadConfigToUi.
        mWorkModeList.add(getString(R.string.auto));
        mWorkModeList.add(getString(R.string.timing));
        mWorkModeList.add(getString(R.string.passive));
        mWorkModeList.add(getString(R.string.manual));

        mLedModeList.add(getString(R.string.pure_infrared));
        mLedModeList.add(getString(R.string.white_only));
        mLedModeList.add(getString(R.string.two_light));

        // Eleven steps; the chosen position times ten becomes led_brightness_value, e.g. position
        // 7 stores "70".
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


        // Eight labels. Selection positions 0 to 2 are stored as-is and positions 3 to 7 are
        // stored one higher, so ispadvmode 3 is never written from this menu.
        mLedOptionModeList.add(getString(R.string.led_img_normal));
        mLedOptionModeList.add(getString(R.string.led_img_face_exposure_prevention));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode1));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode2));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode3));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode4));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode5));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode6));

        //电流输出延时时间
        illumination_list.add("0.01");
        // Eighteen entries; the chosen index, not the text, is stored in IrcutOpenLedDelay, e.g.
        // picking "0.10" stores "3".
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

        // The field is read-only and tapping it opens a bottom menu. The chosen index becomes
        // IrcutMode and loadConfigToUi then switches which sub-layouts are visible.
        le_work_mode_select.initTextInput(R.string.ircut_mode).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingActivity.this, mWorkModeList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String title, int position) {
                        mConfig.capture.IrcutMode = String.valueOf(position);
                        le_work_mode_select.setContent(mWorkModeList.get(position));
                        loadConfigToUi();
                    }
                }, true, getString(R.string.cancel));
            }
        });
        le_work_mode_select.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Reads IrcutMode to set the manual flag. Any exception, including mConfig not being
        // loaded yet, is caught and the flag keeps its current value.
        test_and_set_ircut_mode();

        btn_ircut_day_switch.setOnClickListener(this);
        btn_ircut_night_switch.setOnClickListener(this);

        le_ircut_sensitivity_editor.initTextInput(R.string.ircut_sensitivity);
        // Numeric keyboard with sign allowed; the range 0 to 100 is enforced only when saving.
        le_ircut_sensitivity_editor.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        le_ircut_sensitivity_editor.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Maps menu position to led_mode: 0 for pure infrared, 1 for white only, and any other
        // position to 2 for two-light.
        le_ircut_led_mode.initTextInput(R.string.ircut_led_mode).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingActivity.this, mLedModeList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String title, int position) {
                        if (position == 0) {
                            mConfig.capture.led_mode = String.valueOf(0);
                        } else if (position == 1) {
                            mConfig.capture.led_mode = String.valueOf(1);
                        } else {
                            mConfig.capture.led_mode = String.valueOf(2);
                        }

                        le_ircut_led_mode.setContent(mLedModeList.get(position));
                    }
                }, true, getString(R.string.cancel));

            }
        });

        le_ircut_led_mode.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The three light rows act as a radio group. Each click marks its own icon selected,
        // clears the other two, and writes led_mode 2, 0 or 1 through capture_led.
        rl_intelligent_double_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                capture_led.led_mode = String.valueOf(2);
            }
        });

        rl_infrared_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                capture_led.led_mode = String.valueOf(0);
            }
        });

        rl_white_light_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                capture_led.led_mode = String.valueOf(1);
            }
        });

        le_ircut_led_option.initTextInput(R.string.ircut_led_option).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingActivity.this, mLedOptionModeList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String title, int position) {
                        Capture config = mConfig.capture;


                        le_ircut_led_option.setContent(mLedOptionModeList.get(position));

                        // Skips value 3. For example, position 3 stores "4" and position 7 stores
                        // "8".
                        if (position > 2) {
                            config.ispadvmode = String.valueOf(position + 1);
                        } else {
                            config.ispadvmode = String.valueOf(position);
                        }

                    }
                }, true, getString(R.string.cancel));

            }
        });


        le_ircut_led_option.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Segment 0 hides the brightness value field and any other segment shows it. The segment
        // index is stored as led_brightness_mode.
        led_brightness_mode_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override public void onSegmentControlClick(int index) {
                mConfig.capture.led_brightness_mode = String.valueOf(index);
                if (index == 0) {
                    le_led_brightness_value.setVisibility(View.GONE);
                } else {
                    le_led_brightness_value.setVisibility(View.VISIBLE);
                }
            }
        });

        le_led_brightness_value.initTextInput(R.string.led_brightness_).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingActivity.this, brightness_value_list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String title, int position) {
                        mConfig.capture.led_brightness_value = String.valueOf(position*10);
                        le_led_brightness_value.setContent(brightness_value_list.get(position));
                    }
                }, true, getString(R.string.cancel));
            }
        });
        le_led_brightness_value.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_ircut_openled_delay.initTextInput(R.string.ircut_openled_delay).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(IRCutSettingActivity.this, illumination_list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String title, int position) {
                        mConfig.capture.IrcutOpenLedDelay = String.valueOf(position);
                        le_ircut_openled_delay.setContent(illumination_list.get(position));
                    }
                }, true, getString(R.string.cancel));
            }
        });
        le_ircut_openled_delay.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        le_light_off_sensitivity.initTextInput(R.string.light_off_sensitivity);
        le_light_off_sensitivity.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        le_light_off_sensitivity.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Time picker opened at 00:00:00 with seconds enabled and 24-hour mode. The picked time is
        // formatted as HH:mm:ss, e.g. 18:05:00, and stored as the night start time.
        le_ircut_start_time.initTextInput(R.string.ircut_night_start).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = new com.wdullaer.materialdatetimepicker.time.TimePickerDialog();
                tpd.initialize(new com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
                        String str = String.format("%02d:%02d:%02d", hourOfDay, minute, second);
                        mConfig.capture.IrcutNightStartTime = str;
                        le_ircut_start_time.setContent(str);
                    }
                }, 0, 0, 0, true);
                // Dismissing on pause keeps the dialog from outliving the activity's foreground
                // state.
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);
                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });

        le_ircut_start_time.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Same picker as the start time, but the result goes to IrcutNightEndTime.
        le_ircut_end_time.initTextInput(R.string.ircut_night_end).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = new com.wdullaer.materialdatetimepicker.time.TimePickerDialog();
                tpd.initialize(new com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
                        String str = String.format("%02d:%02d:%02d", hourOfDay, minute, second);
                        mConfig.capture.IrcutNightEndTime = str;
                        le_ircut_end_time.setContent(str);
                    }
                }, 0, 0, 0, true);
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);
                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });

        le_ircut_end_time.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        sb_keep_color_on.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The config stores the switch as "1" or "0"; loadConfigToUi treats any value
                // other than "0" as on.
                mConfig.capture.IrcutKeepColor = isChecked ? "1" : "0";
            }
        });

        // Remote path: the new controller becomes the process-wide current one so later saves and
        // switch commands use it. The UI fills in only when the 501 reply arrives in Event, and
        // mConfig stays null until then.
        if (mLan != 1) {
            mSettingCtrl = new LanSettingCtrl(mUid, mChannel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            mSettingCtrl.P2PGetDevConfig(501, null);
            return;
        }

        try {
            NetSDK_Media_Video_Config tmp = new NetSDK_Media_Video_Config();
            // Serialising the cached config and parsing it again gives an independent copy, so
            // abandoned edits never touch the cache.
            mConfig = (NetSDK_Media_Video_Config) tmp.fromXML(CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString());
            // Without a parsed config or capture section there is nothing to edit, so the screen
            // closes.
            if (null == mConfig) {
                finish();
                return;
            }

            if (null == mConfig.capture) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Keeps the light-row alias pointing at the same capture object as mConfig.
        capture_led = mConfig.capture;

        loadConfigToUi();
    }


    /**
     * Sets the manual flag from the stored mode: "3" gives true and any other number gives false.
     * Non-numeric or missing values are caught and logged, and the flag is left unchanged.
     */
    void test_and_set_ircut_mode() {
        try {
            int mode = Integer.parseInt(mConfig.capture.IrcutMode);
            if (3 == mode) {
                mDeviceInManualMode = true;
            } else {
                mDeviceInManualMode = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws all fields from mConfig.capture and shows only the sub-layouts relevant to the
     * current mode and LED support. mConfig must be non-null here. Non-numeric IrcutMode throws,
     * because that parse is not guarded.
     */
    void loadConfigToUi() {
        Capture config = mConfig.capture;

        int mode_index = Integer.parseInt(config.IrcutMode);
        // An out-of-range mode such as 7 or -1 falls back to index 0, the auto mode.
        if (mode_index < 0 || mode_index >= mWorkModeList.size()) {
            mode_index = 0;
        }

        sb_keep_color_on.setChecked(!config.IrcutKeepColor.equals("0"));
        le_work_mode_select.setContent(mWorkModeList.get(mode_index));
        // Manual day/night buttons need both the selected mode and the device-confirmed mode to be
        // manual.
        if (mode_index == 3 && mDeviceInManualMode) {
            ircut_manual_ctrl_layout.setVisibility(View.VISIBLE);
        } else {
            ircut_manual_ctrl_layout.setVisibility(View.GONE);
        }


        if (mode_index == 0) {
            ircut_sensitivity_layout.setVisibility(View.VISIBLE);
        } else {
            ircut_sensitivity_layout.setVisibility(View.GONE);
        }

        le_ircut_sensitivity_editor.setContent(config.IrcutSensitivity);

        if (mode_index == 1) {
            ircut_day_night_time_layout.setVisibility(View.VISIBLE);
        } else {
            ircut_day_night_time_layout.setVisibility(View.GONE);
        }

        le_ircut_start_time.setContent(config.IrcutNightStartTime);
        le_ircut_end_time.setContent(config.IrcutNightEndTime);
        // The LED section, including showing its two layouts, runs only when at least one LED
        // feature was advertised through the intent.
        if (mIsLedLightCtrlSupport || mIsLedDelaySupport) {

            if (mIsLedLightCtrlSupport) {
                int led_mode = 0;
                int ispadvmode = 0;
                // A parse failure keeps the zero defaults. Because both parses share one try, a
                // bad led_mode also leaves ispadvmode at 0.
                try {
                    led_mode = Integer.parseInt(config.led_mode);
                    ispadvmode = Integer.parseInt(config.ispadvmode);
                    // Keeps the list lookup below in bounds; for example 9 becomes 0.
                    if (ispadvmode < 0 || ispadvmode >= mLedOptionModeList.size()) {
                        ispadvmode = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A double-LED device shows the stored mode. IR-only and white-only devices force
                // their own icon and disable the other two rows whatever led_mode says. With no
                // type flag the stored mode is shown as for double.
                if (mIsDoubleLed) {
                    if (led_mode == 2) {
                        iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                    } else if (led_mode == 1) {
                        iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                    } else if (led_mode == 0) {
                        iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    }
                } else if (mIsIrLed) {
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    rl_intelligent_double_light.setEnabled(false);
                    rl_white_light_mode.setEnabled(false);

                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                } else if (mIsWhiteLed) {
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                    rl_intelligent_double_light.setEnabled(false);
                    rl_infrared_mode.setEnabled(false);

                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                } else if (led_mode == 2) {
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                } else if (led_mode == 1) {
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                } else if (led_mode == 0) {
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                }

                le_ircut_led_option.setContent(mLedOptionModeList.get(ispadvmode));
            }



            if (mIsLedDelaySupport) {
                int led_brightness_mode = 0;
                int led_brightness_value = 0;
                int IrcutOpenLedDelay = 0;
                int light_off_sensitivity = 0;
                // All four values share one try, so the first unparsable one leaves it and all
                // later ones at 0.
                try {
                    led_brightness_mode = Integer.parseInt(config.led_brightness_mode);
                    led_brightness_value = Integer.parseInt(config.led_brightness_value);
                    IrcutOpenLedDelay = Integer.parseInt(config.IrcutOpenLedDelay);
                    light_off_sensitivity = Integer.parseInt(config.light_off_sensitivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                led_brightness_mode_list_view.setSelectedIndex(led_brightness_mode);
                le_led_brightness_value.setContent(String.valueOf(led_brightness_value) + "%");
                if (led_brightness_mode == 0) {
                    le_led_brightness_value.setVisibility(View.GONE);
                } else {
                    le_led_brightness_value.setVisibility(View.VISIBLE);
                }

                le_light_off_sensitivity.setContent(String.valueOf(light_off_sensitivity));

                // The stored delay is a list index; for example 3 shows "0.10". Zero or any
                // out-of-range index shows the first entry, "0.01".
                if (IrcutOpenLedDelay > 0 && IrcutOpenLedDelay < illumination_list.size()) {
                    le_ircut_openled_delay.setContent(illumination_list.get(IrcutOpenLedDelay));
                } else {
                    le_ircut_openled_delay.setContent(illumination_list.get(0));
                }
            }

            if (mIsLedLightCtrlSupport) {
                ircut_led_mode_layout.setVisibility(View.VISIBLE);
            } else {
                ircut_led_mode_layout.setVisibility(View.GONE);
            }

            if (mIsLedDelaySupport) {
                ircut_led_delay_layout.setVisibility(View.VISIBLE);
            } else {
                ircut_led_delay_layout.setVisibility(View.GONE);
            }


        }

    }



    @Override
    protected void onDestroy() {
        // The EventBus registration and the remote controller end with the screen. timeoutChecker
        // is stopped inside a try because it is null when no save was made.
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_ircut_day_switch: {
                // Day and night buttons send command 1046 with a control XML naming the mode. The
                // result is reported through Event as a toast, and mConfig is not changed.
                NetSDK_IRCut_Ctrl ctrl = new NetSDK_IRCut_Ctrl();
                String xml = ctrl.makeCtrlReqXml("DayMode");
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1046, xml);
            }
            break;
            case R.id.btn_ircut_night_switch: {
                NetSDK_IRCut_Ctrl ctrl = new NetSDK_IRCut_Ctrl();
                String xml = ctrl.makeCtrlReqXml("NightMode");
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1046, xml);
            }
            break;
            case R.id.btn_more_settings:
                // Re-renders the settings after the more-settings row hides itself.
                mIsAdvanceVisible = true;
                btn_more_settings.setVisibility(View.GONE);
                loadConfigToUi();
                break;
            case R.id.btn_save:

                // Validates in order: sensitivity (auto mode only), brightness value (non-zero
                // brightness mode only) and light-off sensitivity (delay support only). The first
                // failure shakes its field, shows an error toast, and breaks out without sending
                // anything.
                Capture config = mConfig.capture;
                // Unguarded parse: a non-numeric IrcutMode throws here.
                if (0 == Integer.parseInt(config.IrcutMode)) {
                    int IrcutSensitivity = 0;
                    boolean valide_input = true;
                    try {
                        String tmp = le_ircut_sensitivity_editor.getInputString();
                        IrcutSensitivity = Integer.parseInt(tmp);
                        // Accepted range is 0 to 100 inclusive; "101", "-5" or empty text all
                        // fail.
                        if (IrcutSensitivity < 0 || IrcutSensitivity > 100) {
                            valide_input = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        valide_input = false;
                    }

                    if (!valide_input) {
                        le_ircut_sensitivity_editor.shake();
                        ToastUtils.showShort(R.string.value_error);
                        break;
                    }
                    config.IrcutSensitivity = String.valueOf(IrcutSensitivity);
                }

                if (mIsLedDelaySupport) {

                    int led_brightness_mode = 0;
                    try {
                        led_brightness_mode = Integer.parseInt(config.led_brightness_mode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (led_brightness_mode != 0) {
                        boolean valide_input = true;
                        String input_str = le_led_brightness_value.getInputString();
                        // The field shows values like "70%", so the percent sign is stripped
                        // before parsing; "70%" becomes 70.
                        input_str = input_str.replaceAll("%", "");
                        int input_int = 0;
                        try {
                            input_int = Integer.parseInt(input_str);
                            if (input_int < 0 || input_int > 100) {
                                valide_input = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            valide_input = false;
                        }

                        if (!valide_input) {
                            le_led_brightness_value.shake();
                            ToastUtils.showShort(R.string.value_error);
                            break;
                        }
                        config.led_brightness_value = String.valueOf(input_int);
                    }

                    boolean light_off_sensitivity_input_vaild = true;
                    int light_off_sensitivity_int = 0;
                    try {
                        String tmp = le_light_off_sensitivity.getInputString();
                        light_off_sensitivity_int = Integer.parseInt(tmp);
                        if (light_off_sensitivity_int < 0 || light_off_sensitivity_int > 100) {
                            light_off_sensitivity_input_vaild = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        light_off_sensitivity_input_vaild = false;
                    }

                    if (!light_off_sensitivity_input_vaild) {
                        le_light_off_sensitivity.shake();
                        ToastUtils.showShort(R.string.value_error);
                        break;
                    }
                    config.light_off_sensitivity = String.valueOf(light_off_sensitivity_int);
                }
                // Runs for every mode and stores the editor's raw text. In auto mode it repeats
                // the validated value; in other modes the unvalidated text is sent.
                config.IrcutSensitivity = le_ircut_sensitivity_editor.getInputString();


                // If no 524 reply comes within 6 seconds, the spinner is removed, the button label
                // restored, and an error dialog closes the screen when acknowledged.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object userdata) {
                        wait_spin_view.hide();
                        btn_save.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(IRCutSettingActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
                timeoutChecker.start(1000 * 6);
                wait_spin_view.show();
                btn_save.setText(R.string.tip_waitting);
                // Header is set before building the capture XML; only the capture section is sent,
                // with command 524.
                mConfig.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(524, mConfig.getCaptureXMLString());
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Runs on the main thread, so it can touch views directly. Only message type 12289 is handled,
     * and its body is cast to a settings exchange result keyed by cmd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            case 12289: {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) event._msg_body;
                if (501 == result.cmd) {
                    if (result != null) {
                        NetSDK_Media_Video_Config tmp = new NetSDK_Media_Video_Config();
                        // Reply to the 501 request made in onCreate. A null parse keeps the old
                        // mConfig, which may still be null, and leaves the UI as it is.
                        mConfig = (NetSDK_Media_Video_Config) tmp.fromXML(result.response);

                        if (null != mConfig) {
                            capture_led = mConfig.capture;
                            loadConfigToUi();
                        }
                    }
                } else if (524 == result.cmd) {
                    // Save confirmed, so the timeout is cancelled before it can close the screen.
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_save.setText(R.string.save);
                    // Manual mode is re-read only here, after the device accepted the mode, so
                    // manual controls appear only for a confirmed manual setting.
                    test_and_set_ircut_mode();
                    loadConfigToUi();
                    NetSDK_Media_Video_Config tmp = new NetSDK_Media_Video_Config();
                    // Stores a fresh XML copy back into the controller's cache, so the next screen
                    // opened on the LAN path starts from the saved values without sharing this
                    // activity's object.
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = (NetSDK_Media_Video_Config) tmp.fromXML(mConfig.toXMLString());
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.two_light_switch), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                } else if (1046 == result.cmd) {
                    // Reply to a day/night switch command; only a success toast is shown.
                    Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }


}
