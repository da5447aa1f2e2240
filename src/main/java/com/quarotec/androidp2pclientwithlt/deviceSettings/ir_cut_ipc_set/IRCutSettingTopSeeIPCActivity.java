/*
 * Shows and edits the LED mode of the current device's video capture configuration, then saves it
 * to the device. onCreate takes a separate copy of the controller's shared video config, fills the
 * LED menu and shows the current value through loadConfigToUi. Picking a menu entry changes only
 * the copy. Pressing save starts a timeout, sends the copy's capture XML with command 524, and
 * waits. The EventBus handler `Event` either gets the matching reply, or the timeout fires and
 * shows an error.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the toolbar back button, the more-settings row and the save button through
 * the single onClick below.
 */
public class IRCutSettingTopSeeIPCActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = "IRCutSettingTopSeeIPC";
    public final static String ARG_SERIAL_ID =  "ARG_SERIAL_ID";
    //连接方法本地还是服务器
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    //连接用户名
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    //连接密码
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    //连接通道
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * Icon font loaded from assets, so the toolbar buttons can show icon glyphs set as text.
     */
    Typeface mIconfont = null;
    /**
     * Stays null until save is pressed; the save handler and the reply handler both use it.
     */
    DialogTimeoutChecker timeoutChecker = null;


//基础设定
    @BindView(R.id.rl_normal_setting)
    RelativeLayout rl_normal_setting;
    //工作模式adv_set_layout
    @BindView(R.id.le_work_mode_select)
    SjLineEdit le_work_mode_select;
    //保持彩色画面
    @BindView(R.id.sb_keep_color_on)
    SwitchButton sb_keep_color_on;

    //日夜切换灵敏度调整
    @BindView(R.id.ircut_sensitivity_layout)
    LinearLayout ircut_sensitivity_layout;
    //灵敏度设置项
    @BindView(R.id.le_ircut_sensitivity_editor)
    SjLineEdit le_ircut_sensitivity_editor;
    //日夜切换时间设置
    @BindView(R.id.ircut_day_night_time_layout)
    LinearLayout ircut_day_night_time_layout;
    //日切夜
    @BindView(R.id.le_ircut_start_time)
    SjLineEdit le_ircut_start_time;
    //夜切日
    @BindView(R.id.le_ircut_end_time)
    SjLineEdit le_ircut_end_time;
    //LED模式
    @BindView(R.id.ircut_led_mode_layout)
    LinearLayout ircut_led_mode_layout;
    //LED延时关DELAY
    @BindView(R.id.ircut_led_delay_layout)
    LinearLayout ircut_led_delay_layout;
    //手动切换
    @BindView(R.id.ircut_manual_ctrl_layout)
    LinearLayout ircut_manual_ctrl_layout;
    @BindView(R.id.btn_ircut_day_switch)
    StateButton btn_ircut_day_switch;
    @BindView(R.id.btn_ircut_night_switch)
    StateButton btn_ircut_night_switch;
    @BindView(R.id.le_ircut_led_mode)
    SjLineEdit le_ircut_led_mode;
    @BindView(R.id.le_ircut_led_option)
    SjLineEdit le_ircut_led_option;
    //带SLIDE
    @BindView(R.id.led_brightness_mode_list_view)
    SegmentControl led_brightness_mode_list_view;
    //亮度值
    @BindView(R.id.le_led_brightness_value)
    SjLineEdit le_led_brightness_value;
    //延时长
    @BindView(R.id.le_ircut_openled_delay)
    SjLineEdit le_ircut_openled_delay;
    //关灯灵敏度
    @BindView(R.id.le_light_off_sensitivity)
    SjLineEdit le_light_off_sensitivity;


    /**
     * Working copy edited by this screen. It is written back to the shared controller only after
     * the device answers command 524.
     */
    NetSDK_Media_Video_Config mConfig = null;

    @BindView(R.id.btn_more_settings)
    RelativeLayout btn_more_settings;
    boolean mIsAdvanceVisible = false;


    ArrayList<String> mWorkModeList = new ArrayList<String>();
    /**
     * Entry order has to match the led_mode values: index 0, 1 and 2 stand for "0", "1" and "2".
     * The menu handler and loadConfigToUi both depend on this.
     */
    ArrayList<String> mLedModeList = new ArrayList<String>();
    ArrayList<String> mLedOptionModeList = new ArrayList<String>();
    ArrayList<String> illumination_list = new ArrayList<String>();
    ArrayList<String> brightness_value_list = new ArrayList<String>();


    /**
     * Order matters here. Views must be bound before they are used, and mLedModeList must be
     * filled before loadConfigToUi indexes into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registered before any early finish(), so the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.ircut_setting));

        main_toolbar_iv_left.setOnClickListener(this);
        btn_more_settings.setOnClickListener(this);

        // Only the LED mode row stays visible. The basic settings block and the LED option row are
        // hidden.
        rl_normal_setting.setVisibility(View.GONE);
        ircut_led_mode_layout.setVisibility(View.VISIBLE);
        le_ircut_led_option.setVisibility(View.GONE);

        btn_save.setOnClickListener(this);

        try{
            // Building a new object from the shared config's XML gives an independent copy, so
            // edits here cannot change the shared config before a save succeeds.
            mConfig = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString());
            // Without a capture section there is nothing to edit, so the screen closes at once.
            if(null == mConfig || null == mConfig.capture)
            {
                finish();
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        //LED模式设置
        //LedMode
        mLedModeList.add(getString(R.string.pure_infrared));
        // Appended in led_mode order. For example, "1" selects the second entry.
        mLedModeList.add(getString(R.string.white_only));
        mLedModeList.add(getString(R.string.two_light));
        //发布LED信息
        le_ircut_led_mode.initTextInput(R.string.ircut_led_mode)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bottom menu lists mLedModeList. The callback gets the chosen text
                        // and its index.
                        TipDialogs.BottomMenu.show(IRCutSettingTopSeeIPCActivity.this,
                                mLedModeList,
                                new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                                    @Override
                                    public void onClick(String text, int index) {
                                        // Maps the tapped index to the led_mode string: index 1
                                        // stores "1" and shows mLedModeList.get(1).
                                        switch (index)
                                        {
                                            case 0:
                                            {
                                                mConfig.capture.led_mode = String.valueOf(0);
                                            }
                                            break;
                                            case 1:
                                            {
                                                mConfig.capture.led_mode = String.valueOf(1);
                                            }
                                            break;
                                            // default falls through into case 2, so any index
                                            // other than 0 or 1 stores "2".
                                            default:
                                            case 2:
                                            {
                                                mConfig.capture.led_mode = String.valueOf(2);
                                            }
                                            break;
                                        }
                                        // Updates the label straight away, while the value itself
                                        // is only sent when save is pressed.
                                        le_ircut_led_mode.setContent(mLedModeList.get(index));
                                    }
                                }, true, IRCutSettingTopSeeIPCActivity.this.getString(R.string.cancel));
                    }
                });
        le_ircut_led_mode.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Fills the row from the copied config once the menu list exists.
        loadConfigToUi();
    }

    /**
     * Shows the working copy's led_mode as a menu label. It runs at start-up and again after a
     * successful save.
     */
    void loadConfigToUi()
    {
        try{
            //LED模式调整
            {
                int led_mode = 0;
                try
                {
                    // A null or non-numeric led_mode throws here and leaves led_mode at 0, so the
                    // first entry is shown.
                    led_mode = Integer.parseInt(mConfig.capture.led_mode);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Values outside 1 and 2 fall back to entry 0. For example, "5" shows the first
                // entry and "2" shows the third.
                if(led_mode == 2)
                    le_ircut_led_mode.setContent(mLedModeList.get(2));
                else if(led_mode == 1)
                    le_ircut_led_mode.setContent(mLedModeList.get(1));
                else
                    le_ircut_led_mode.setContent(mLedModeList.get(0));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Unregisters from EventBus and stops any running timeout, so no event or timeout callback
     * reaches a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        // If save was never pressed, timeoutChecker is null, and the exception from stop() is
        // caught and printed here.
        try{
            timeoutChecker.stop();
            timeoutChecker = null;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_more_settings:
            {

            }
            break;
            case R.id.btn_save:
            {
                // A new checker is created on every save press, and it drives wait_spin_view while
                // the request is pending.
                timeoutChecker = DialogTimeoutChecker.createChecker(IRCutSettingTopSeeIPCActivity.this, wait_spin_view,
                        new DialogTimeoutChecker.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(Object tag) {
                                // On timeout the screen returns the spinner and button label to
                                // their idle state. Confirming the error dialog then closes the
                                // screen.
                                wait_spin_view.hide();
                                btn_save.setText(R.string.save);
                                TipDialogs.showNormalInfoDialog(IRCutSettingTopSeeIPCActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        });
                // Starts the countdown before the request goes out, so a reply that never arrives
                // still ends in the timeout dialog.
                timeoutChecker.start(6000);
                wait_spin_view.show();
                // The button shows the waiting label until either the reply or the timeout resets
                // it.
                btn_save.setText(R.string.tip_waitting);

                mConfig.addHead(false);
                // Sends the capture part of the working copy with command 524. The reply is
                // matched on the same number in Event.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(524, mConfig.getCaptureXMLString());
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread, so it can touch views directly. Only message type 12289 is handled;
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type){
            case 12289: {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                // A reply to the save sent in onClick. It stops the timeout first, so the timeout
                // dialog cannot appear after success.
                if(result.cmd == 524) {
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_save.setText(R.string.save);

                    loadConfigToUi();
                    // The shared controller's m_video_config is replaced by a fresh XML copy of
                    // the saved config, so later edits here do not reach it.
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(mConfig.toXMLString());
                    // Closing the confirmation dialog also closes the screen.
                    TipDialogs.showNormalInfoDialog(IRCutSettingTopSeeIPCActivity.this, getString(R.string.tip), getString(R.string.two_light_switch), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IRCutSettingTopSeeIPCActivity.this.finish();
                        }
                    });
                } else if(result.cmd == 1046) {
                    // Command 1046 only shows a success toast. The timeout and spinner are left
                    // unchanged.
                    Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
}
