/*
 * Shows and edits one device channel's motion-detection alarm settings: sensitivity, day and night
 * alarm audio, recording, snapshot capture with FTP or email upload, and the weekly time spans
 * when detection is active. onCreate asks the current LanSettingCtrl for two configurations
 * (commands 802 and 700). The replies come back as EventBus messages on the main thread, are
 * parsed into mMdAlarmCfg and mRecordCfg, and then drive loadSensitivity and loadTimelist. Most
 * edits change those objects and send them back whole as XML (822 for motion detection, 720 for
 * recording), with a spinner and a 5000 ms timeout running until success, failure or timeout.
 * Time-span edits stay local until Save is pressed.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.motion_detect_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_RecordConfig;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Listens for clicks on buttons and for SwitchButton toggles itself, so onClick and
 * onCheckedChanged tell sources apart by view id.
 */
public class MotionDetectTransChnActivity extends SettingBaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener{
    private static final String TAG = "MotionDetectTrans";
    /**
     * Created in onCreate only once a current controller exists; started with 5000 before every
     * set request and stopped when a success or failure event arrives. onDestroy sets it to null.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Set from the capability string. The day/night audio row stays visible only when this flag
     * and audio_day_night are both true.
     */
    private boolean audio_day;
    private boolean audio_day_night;

    /**
     * Intent extra keys used by callers; onCreate reads the serial string, channel, UID, user name
     * and password.
     */
    public static final String ARG_SERIAL_STRING = "ARG_SERIAL_STRING";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_UID = "ARG_UID";
    private String uid = "";
    public static final String ARG_PLAY_USERNAME =  "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD =  "ARG_PLAY_PASSWORD";
    public static final String ARG_SERIAL_ID =  "ARG_SERIAL_ID";
    public static final String ARG_SWITCH_G4 =  "ARG_SWITCH_G4";

    // 选择报警音频文件的请求码
    public static final int GET_AUDIO_FILE_PATH = 550;

    //活动传来的参数
    private String userName;
    private String passWord;
    private String devStringCaps;


    private LanSettingCtrl mSettingCtrl = null;
    /**
     * Read from ARG_PLAY_CHANNEL, with -1 as the default when the extra is absent, and passed to a
     * newly created LanSettingCtrl.
     */
    private int mChannel = -1;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.ll_md_audio_day_night)
    LinearLayout ll_md_audio_day_night;

    @BindView(R.id.md_sense_list_view)
    SegmentControl md_sense_list_view;
    @BindView(R.id.sb_enable_audio)
    SwitchButton sb_enable_audio;
    @BindView(R.id.sb_enable_audio_night)
    SwitchButton sb_enable_audio_night;
    @BindView(R.id.sb_record)
    SwitchButton sb_record;
    @BindView(R.id.sb_capture_img)
    SwitchButton sb_capture_img;
    @BindView(R.id.id_time_frags_container)
    LinearLayout time_frags_container;
    @BindView(R.id.add_time_frag)
    StateButton add_time_frag;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.ll_audio_upload)
    LinearLayout ll_audio_upload;
    @BindView(R.id.btn_change_audio)
    StateButton btn_change_audio;
    @BindView(R.id.ftp_setting_layout)
    LinearLayout ftp_setting_layout;
    @BindView(R.id.sb_send_img_by_ftp)
    SwitchButton sb_send_img_by_ftp;
    @BindView(R.id.email_setting_layout)
    LinearLayout email_setting_layout;
    @BindView(R.id.sb_send_img_by_email)
    SwitchButton sb_send_img_by_email;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Both stay null until the matching 802 or 700 reply is parsed in Event. Handlers that
     * dereference them assume the replies have already arrived.
     */
    NetSDK_MotionDetectAlarm  mMdAlarmCfg = null;
    NetSDK_RecordConfig mRecordCfg = null;

    Typeface mIconfont;

    /**
     * Holds -1 for "every day" and 0 to 6 for Sunday to Saturday, derived from the bottom-menu
     * index minus one.
     */
    int mCurrSelectedDay = 0;


    /**
     * Not read anywhere in this class.
     */
    private DeviceManager.Device mDev;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_detect_trans_chn);


        // Binding must run before any @BindView field is touched below.
        ButterKnife.bind(this);

        // Registered before the config requests are sent, so their replies reach Event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        final int backGroundColorRes = R.color.colorToolbarBg;
        StatusBarUtil.setColor(this, getResources().getColor(backGroundColorRes), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        main_toolbar_iv_left.setOnClickListener(this);

        toolbar_title.setText(R.string.motion_detect);

        Intent intent;
        intent = getIntent();
        devStringCaps = intent.getStringExtra(ARG_SERIAL_STRING);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        uid = intent.getStringExtra(ARG_UID);
        userName = intent.getStringExtra(ARG_PLAY_USERNAME);
        passWord = intent.getStringExtra(ARG_PLAY_PASSWORD);

        // When mLanDev is false, this screen builds its own controller and publishes it as the
        // current one, and onDestroy stops it. Otherwise the controller already in CurrentCtrl is
        // reused and left running.
        if(!DeviceSettingsActivity.mLanDev)
        {
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, userName, passWord);
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);

            // 获取移动侦测配置和录像配置
            mSettingCtrl.P2PGetDevConfig(802, null);
            // Two separate requests, each answered by its own 12289 event, so the two
            // configurations arrive independently and in no fixed order.
            mSettingCtrl.P2PGetDevConfig(700, null);



        }
        else
        {
            // 获取移动侦测配置和录像配置
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(802, null);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(700, null);
        }

        // Plain substring checks on the capability string passed in ARG_SERIAL_STRING.
        audio_day = devStringCaps.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION);
        audio_day_night = devStringCaps.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT);

        if(audio_day == false || audio_day_night == false)
        {
            ll_md_audio_day_night.setVisibility(View.GONE);
        }

        // If no controller is available, only a toast is shown and the rest of setup (timeout
        // checker, listeners) is skipped.
        if(CurrentCtrl.getInstance().getCurrentCtrl() == null)
        {
            ToastUtils.showShort(getString(R.string.tip_get_config_timeout));
            return;
        }

        /**超时检测器*/
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener()
        {
            @Override
            public void onTimeOut(Object obj)
            {
                // Runs when no success or failure event arrived in time: restores the Save label
                // and reports the timeout.
                wait_spin_view.hide();
                btn_save.setText(R.string.save);

                TipDialogs.showNormalInfoDialog(MotionDetectTransChnActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        });

        // Choosing a segment both changes the in-memory config and sends it to the device
        // immediately, without waiting for Save.
        md_sense_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                try
                {
                    // Enabled by default, so every index except 0 turns detection on; index 0 only
                    // clears Enable and keeps the old sensitivity values.
                    mMdAlarmCfg.Enable = "1";
                    // 设置移动侦测灵敏
                    switch(index)
                    {
                        case 0: //禁用
                            mMdAlarmCfg.Enable = "0";
                            break;

                        case 1: //最低
                            // Higher levels pair a higher Sensitivity with a lower AlarmThreshold,
                            // going from 50/30 at index 1 to 90/10 at index 5.
                            mMdAlarmCfg.Sensitivity = "50";
                            mMdAlarmCfg.AlarmThreshold = "30";
                            break;

                        case 2: //低
                            mMdAlarmCfg.Sensitivity = "60";
                            mMdAlarmCfg.AlarmThreshold = "25";
                            break;

                        case 3: //中
                            mMdAlarmCfg.Sensitivity = "70";
                            mMdAlarmCfg.AlarmThreshold = "20";
                            break;

                        case 4: //高
                            mMdAlarmCfg.Sensitivity = "80";
                            mMdAlarmCfg.AlarmThreshold = "15";
                            break;

                        case 5: //最高
                            mMdAlarmCfg.Sensitivity = "90";
                            mMdAlarmCfg.AlarmThreshold = "10";
                            break;
                    }

                    /**显示设置等待视图并启动超时定时器*/
                    wait_spin_view.show();
                    timeoutChecker.start(5000);

                    // addHead(false) is called before every serialization in this class, just
                    // before toXMLString.
                    mMdAlarmCfg.addHead(false);
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(822, mMdAlarmCfg.toXMLString());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });



        sb_record.setOnCheckedChangeListener(this);
        sb_enable_audio.setOnCheckedChangeListener(this);
        sb_enable_audio_night.setOnCheckedChangeListener(this);
        btn_change_audio.setOnClickListener(this);
        sb_capture_img.setOnCheckedChangeListener(this);
        // The FTP and email rows, and their toggle listeners, are only wired up when the
        // controller reports support; otherwise those switches stay hidden and do nothing.
        if(CurrentCtrl.getInstance().getCurrentCtrl().ftpEmailSupport == true)
        {
            ftp_setting_layout.setVisibility(View.VISIBLE);
            email_setting_layout.setVisibility(View.VISIBLE);
            sb_send_img_by_ftp.setOnCheckedChangeListener(this);
            sb_send_img_by_email.setOnCheckedChangeListener(this);
        }

        if(CurrentCtrl.getInstance().getCurrentCtrl().isAudioUploadSupport== false)
        {
            ll_audio_upload.setVisibility(View.GONE);
        }



        add_time_frag.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops only the controller this screen created; a shared controller from CurrentCtrl is
        // left to its owner.
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }

        if(timeoutChecker != null)
        {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly. It handles three message types:
     * config fetched (12289), set failed (12294) and set succeeded (12295).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg)
    {
        switch(msg._msg_type)
        {
            case 12289: // 获取配置的结果
            {

                try
                {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                    // The reply's cmd tells which configuration came back; the same result type
                    // carries both.
                    if(result.cmd == 802)
                    {
                        mMdAlarmCfg = (NetSDK_MotionDetectAlarm)NetSDK_MotionDetectAlarm.fromXML(result.response);
                    }
                    else if(result.cmd == 700)
                    {
                        mRecordCfg = (NetSDK_RecordConfig)NetSDK_RecordConfig.fromXML(result.response);
                    }

                    // 加载数据
                    loadSensitivity();
                    loadTimelist(mMdAlarmCfg.mWorkdays, time_frags_container);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }

            case 12294: // 设置失败
            {


                // Set failed: stop the spinner and timer, restore the Save label, and redraw the
                // controls from the configurations held in memory.
                wait_spin_view.hide();
                timeoutChecker.stop();
                btn_save.setText(R.string.save);

                MessageDialog.show(this, getString(R.string.error), getString(R.string.setting_change_fail), getResources().getString(R.string.ok));

                loadSensitivity();

                break;
            }

            case 12295: // 设置成功
            {


                wait_spin_view.hide();
                timeoutChecker.stop();
                btn_save.setText(R.string.save);

                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();

                // 更新全局配置
                CurrentCtrl.getInstance().getCurrentCtrl().mMotionDetectAlarmCfg = mMdAlarmCfg;
                CurrentCtrl.getInstance().getCurrentCtrl().mRecordConfig = mRecordCfg;

                // 代表已经修改完成
                loadSensitivity();
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // 左toolbar按钮
            case R.id.main_toolbar_iv_left:
            {
                finish();
                break;
            }
            case R.id.add_time_frag:
            {
                // Menu order matters: the index picked here minus one becomes mCurrSelectedDay, so
                // "every day" at index 0 maps to -1 and Sunday at index 1 maps to 0.
                ArrayList<String> days = new ArrayList<String>();
                days.add(getString(R.string.everyday));
                days.add(getString(R.string.sunday));
                days.add(getString(R.string.monday));
                days.add(getString(R.string.tuesday));
                days.add(getString(R.string.wednesday));
                days.add(getString(R.string.thursday));
                days.add(getString(R.string.friday));
                days.add(getString(R.string.saturday));

                TipDialogs.BottomMenu.show(this, days, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {

                        mCurrSelectedDay = index - 1; //每天为-1 星期日为0，星期一为1等。

                        TimeRangePickerDialog dialog = new TimeRangePickerDialog();
                        dialog.initialize(new TimeRangePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeRangeSet(TimeRangePickerDialog view, int startHour, int startMinute, int startSecond, int endHour, int endMinute, int endSecond) {

                                // Converts both ends to seconds of the day, for example 8:30:15
                                // gives 8*3600+30*60+15 = 30615. An end equal to or before the
                                // start is rejected.
                                long start = startHour * 3600 + startMinute * 60 + startSecond;
                                long end = endHour * 3600 + endMinute * 60 + endSecond;
                                if(end <= start)
                                {
                                    Toast.makeText(MotionDetectTransChnActivity.this, MotionDetectTransChnActivity.this.getString(R.string.tip_end_time_large_than_start), Toast.LENGTH_SHORT).show();
                                    return;
                                }


                                // 对所选时间段或星期段，判断是否与既存的冲突。
                                if(mCurrSelectedDay < 0) //设置每天生效
                                {
                                    // For "every day", all seven days are checked before anything
                                    // is added, so the span is either added to every day or to
                                    // none.
                                    for(int i=0; i<7; i++)
                                    {
                                        if(isTimespanConflict(mMdAlarmCfg.mWorkdays, String.valueOf(i), start, end))
                                        {
                                            Toast.makeText(MotionDetectTransChnActivity.this, MotionDetectTransChnActivity.this.getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                                else
                                {
                                    if(isTimespanConflict(mMdAlarmCfg.mWorkdays, String.valueOf(mCurrSelectedDay), start, end))
                                    {
                                        Toast.makeText(MotionDetectTransChnActivity.this, MotionDetectTransChnActivity.this.getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                // The picker is dismissed only after validation passes; on an
                                // error it stays open so the user can adjust the range.
                                dialog.dismiss();

                                if(mCurrSelectedDay < 0) //设置每天生效
                                {
                                    for(int i=0; i<7; i++)
                                    {
                                        // Times are stored without zero padding, for example
                                        // "8:5:0"; recombindTimeStr pads them only for display.
                                        addNewTimeSpan(mMdAlarmCfg.mWorkdays, String.valueOf(i), startHour+":"+startMinute+":"+startSecond, endHour+":"+endMinute+":"+endSecond);
                                    }
                                }
                                else
                                {
                                    // For a single day, a start of 8:30:15 becomes 8:0:0 and an
                                    // end of 17:45:10 becomes 17:59:59. Minutes of 0 or 1 pass
                                    // through unchanged.
                                    if(startMinute > 1)
                                    {
                                        startMinute = 0;
                                        startSecond = 0;
                                    }
                                    if(endMinute > 1)
                                    {
                                        endMinute = 59;
                                        endSecond = 59;
                                    }

                                    addNewTimeSpan(mMdAlarmCfg.mWorkdays, String.valueOf(mCurrSelectedDay), startHour+":"+startMinute+":"+startSecond, endHour+":"+endMinute+":"+endSecond);
                                }

                                Log.d(TAG, "current md config:" + mMdAlarmCfg.toXMLString());

                                try
                                {
                                    // Only the on-screen list is rebuilt here; the new span
                                    // reaches the device when Save sends the whole
                                    // motion-detection config.
                                    loadTimelist(mMdAlarmCfg.mWorkdays, time_frags_container);
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }, 0, 0, 0, true);

                        dialog.setAccentColor(getResources().getColor(R.color.green_3));
                        dialog.dismissOnPause(true);
                        dialog.enableSeconds(true);
                        dialog.show(getFragmentManager(), "TimeRangePickerDialog");
                    }
                }, true, getString(R.string.cancel));

                break;
            }

            case R.id.btn_save:
            {
                /**显示设置等待视图并启动超时定时器*/
                wait_spin_view.show();
                timeoutChecker.start(5000);
                btn_save.setText(R.string.tip_waitting);


                mMdAlarmCfg.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(822, mMdAlarmCfg.toXMLString());
                break;
            }

            case R.id.btn_change_audio:
            {
                Intent audio_file_select_intent = new Intent(this, IPCAudioFilesManageActivity.class);
                // Passes the current alarm file name so the picker can preselect it; the choice
                // comes back through onActivityResult with GET_AUDIO_FILE_PATH.
                audio_file_select_intent.putExtra("ARG_SELECT_AUDIO_FILE", mMdAlarmCfg.audioPlayAction.FileName);
                startActivityForResult(audio_file_select_intent, GET_AUDIO_FILE_PATH);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch(view.getId())
        {
            case R.id.sb_record:
            {
                // Switch state is stored as the string "1" when on and "0" when off.
                mRecordCfg.motionDetectRecord.LocalStore = isChecked==false? "0":"1";
                break;
            }
            case R.id.sb_enable_audio:
            {
                mMdAlarmCfg.audioPlayAction.Enable = isChecked==false? "0":"1";
                // 激活TurnRound定时器
                /**显示设置等待视图并启动超时定时器*/
                wait_spin_view.show();
                timeoutChecker.start(5000);

                mMdAlarmCfg.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(822, mMdAlarmCfg.toXMLString());
                return;
            }
            case R.id.sb_enable_audio_night:
            {
                mMdAlarmCfg.audioPlayAction.EnableNight = isChecked==false? "0":"1";
                // 激活TurnRound定时器
                /**显示设置等待视图并启动超时定时器*/
                wait_spin_view.show();
                timeoutChecker.start(5000);

                mMdAlarmCfg.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(822, mMdAlarmCfg.toXMLString());
                return;
            }
            case R.id.sb_send_img_by_ftp:
            {
                mRecordCfg.motionCaptureCfg.FtpUpload = isChecked==false? "0":"1";
                break;
            }
            case R.id.sb_send_img_by_email:
            {
                mRecordCfg.motionCaptureCfg.EmailUpload = isChecked==false? "0":"1";
                break;
            }
            case R.id.sb_capture_img:
            {
                mRecordCfg.motionCaptureCfg.LocalStore = isChecked==false? "0":"1";
                break;
            }
            default:
            {
                // Unknown views skip the send below, so no request goes out for them.
                return;
            }
        }

        // 激活超时定时器
        /**显示设置等待视图并启动超时定时器*/
        wait_spin_view.show();
        timeoutChecker.start(5000);

        mRecordCfg.addHead(false);
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(720, mRecordCfg.toXMLString());
    }

    /**
     * Maps the device's numeric sensitivity back to a segment index, then syncs every switch from
     * the two configurations. Needs both mMdAlarmCfg and mRecordCfg to be set.
     */
    void loadSensitivity()
    {
        try
        {
            // Example: Sensitivity "75" is at least 70 but below 80, so index 3 is selected. A
            // disabled alarm forces 0 and index 0 whatever the stored value. A negative value
            // matches no branch, so the selection is left as it was.
            int sense = Integer.parseInt(mMdAlarmCfg.Sensitivity);
            if(mMdAlarmCfg.Enable.equals("0"))
            {
                sense = 0;
            }
            if(sense >= 90)
            {
                md_sense_list_view.setSelectedIndex(5);
            }
            else if(sense >= 80)
            {
                md_sense_list_view.setSelectedIndex(4);
            }
            else if(sense >= 70)
            {
                md_sense_list_view.setSelectedIndex(3);
            }
            else if(sense >= 60)
            {
                md_sense_list_view.setSelectedIndex(2);
            }
            else if(sense > 0)
            {
                md_sense_list_view.setSelectedIndex(1);
            }
            else if(sense == 0)
            {
                md_sense_list_view.setSelectedIndex(0);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // 根据输入对开关值进行赋值
        sb_enable_audio.setChecked(!mMdAlarmCfg.audioPlayAction.Enable.equals("0"));
        sb_enable_audio_night.setChecked(!mMdAlarmCfg.audioPlayAction.EnableNight.equals("0"));
        sb_record.setChecked(!mRecordCfg.motionDetectRecord.LocalStore.equals("0"));
        sb_capture_img.setChecked(!mRecordCfg.motionCaptureCfg.LocalStore.equals("0"));

        sb_send_img_by_ftp.setChecked(!mRecordCfg.motionCaptureCfg.FtpUpload.equals("0"));
        sb_send_img_by_email.setChecked(!mRecordCfg.motionCaptureCfg.EmailUpload.equals("0"));

    }


    /**
     * Normalizes an "h:m:s" string to "hh:mm:ss", for example "8:5:0" becomes "08:05:00". Input
     * with fewer than three parts or a non-number throws inside the try, and an empty string is
     * returned.
     */
    static String recombindTimeStr(String timeStr)
    {
        String output = "";
        try
        {
            String [] hms = timeStr.split(":");
            output = String.format("%02d:%02d:%02d", Integer.parseInt(hms[0].trim()), Integer.parseInt(hms[1].trim()), Integer.parseInt(hms[2].trim()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Rebuilds the container from scratch with one row per time span, labeled with the day name
     * and a delete icon. Deleting a row mutates workdayList in place and calls this method again.
     */
    void loadTimelist(final List<NetSDK_MotionDetectAlarm.Workday> workdayList, final LinearLayout displayContiner)
    {
        displayContiner.removeAllViews();

        try {
            if(workdayList.size() > 0)
            {
                SettingsItem.OnArrowClickListener onArrowClickListener = new SettingsItem.OnArrowClickListener()
                {
                    @Override
                    public void onArrowClick(View v) {
                        try
                        {
                            // Each row's tag holds its day string and the exact TimeSpan object,
                            // so deletion can find the span by reference.
                            Pair<String, NetSDK_MotionDetectAlarm.Workday.TimeSpan> timeSpanInfo = (Pair < String, NetSDK_MotionDetectAlarm.Workday.TimeSpan>) v.getTag();
                            String dayString = timeSpanInfo.first;
                            NetSDK_MotionDetectAlarm.Workday.TimeSpan timespan = timeSpanInfo.second;

                            for(int i=0; i<workdayList.size(); i++)
                            {
                                String date = workdayList.get(i).Day;
                                List<NetSDK_MotionDetectAlarm.Workday.TimeSpan> timeSpans = workdayList.get(i).mTimespans;
                                if(date.equals(dayString) == false)
                                {
                                    continue;
                                }

                                for(NetSDK_MotionDetectAlarm.Workday.TimeSpan tsp : timeSpans)
                                {
                                    // Matches by identity, so only the object behind this row is
                                    // removed, even if another span has the same times. The break
                                    // right after remove leaves the loop before the iterator
                                    // advances again.
                                    if(tsp == timespan)
                                    {
                                        Log.d(TAG, "remove timespan " + tsp.StartTime+" "+tsp.EndTime);
                                        timeSpans.remove(tsp);
                                        break;
                                    }
                                }
                            }

                            // Redraws into time_frags_container, not into the displayContiner
                            // parameter; callers in this class pass that same container.
                            loadTimelist(workdayList, time_frags_container);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };



                // Expands a leading "7" entry into seven separate days before drawing, so every
                // row belongs to a specific day from 0 to 6.
                splitWorkDay(workdayList);

                for(int i=0; i<workdayList.size(); i++)
                {
                    String dayString = workdayList.get(i).Day;
                    List<NetSDK_MotionDetectAlarm.Workday.TimeSpan> timeSpans = workdayList.get(i).mTimespans;
                    for(int j=0; j<timeSpans.size(); j++)
                    {
                        NetSDK_MotionDetectAlarm.Workday.TimeSpan timespan =timeSpans.get(j);

                        String dayName = RecordMode.getDayString(this, dayString);

                        String show_tf_str = recombindTimeStr(timespan.StartTime);
                        show_tf_str += " - ";
                        show_tf_str += recombindTimeStr(timespan.EndTime);

                        SettingsItem siTimeFrag = new SettingsItem(this);

                        displayContiner.addView(siTimeFrag.initMine(R.drawable.empty, show_tf_str, "", true).setRootPaddingTopBottom(4, 4).setLeftIconSize(26, 26).setTextContentSize(14).setOnArrowClickListener(onArrowClickListener, new Pair<String, NetSDK_MotionDetectAlarm.Workday.TimeSpan>(dayString, timespan)).setRightIconSize(68, 40).setRightText(dayName).setRightTextGravity(Gravity.LEFT).setIvRightIcon(R.drawable.delete_red));
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the whole list when its first entry has Day "7". Each of the days "0" to "6" gets
     * its own copy of that entry's first time span; any further spans and entries are dropped.
     * Other lists are left unchanged, and an empty list throws inside the try, which is caught.
     */
    static void splitWorkDay(List<NetSDK_MotionDetectAlarm.Workday> workdayList)
    {
        try
        {
            String dayStr = workdayList.get(0).Day;
            if(dayStr.equals("7")) // 如果当天是7（全天）,生成7个对应的day
            {
                NetSDK_MotionDetectAlarm.Workday.TimeSpan firstTimeSpan = workdayList.get(0).mTimespans.get(0);
                workdayList.clear();
                for(int i=0; i<7; i++)
                {
                    NetSDK_MotionDetectAlarm.Workday workday = new NetSDK_MotionDetectAlarm.Workday();
                    workday.Day = String.valueOf(i);  //0 ~ 6;
                    NetSDK_MotionDetectAlarm.Workday.TimeSpan timeSpan = new NetSDK_MotionDetectAlarm.Workday.TimeSpan();
                    timeSpan.StartTime = firstTimeSpan.StartTime;
                    timeSpan.EndTime = firstTimeSpan.EndTime;

                    workday.mTimespans.add(timeSpan);

                    workdayList.add(workday);
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether [start, end] overlaps any span already stored for the given day: the new
     * start or end falls strictly inside a span, or the new range covers a span entirely. Because
     * the first two tests are strict, a new range that only touches an existing boundary is not a
     * conflict. Days with no entry yield false, and so does any exception, which is caught.
     */
    static boolean isTimespanConflict(List<NetSDK_MotionDetectAlarm.Workday> workDayList, String date, long start, long end)
    {
        try
        {
            for(NetSDK_MotionDetectAlarm.Workday workday : workDayList)
            {
                String d = workday.Day;
                if(d.equals(date) == false)
                {
                    continue;
                }

                for(NetSDK_MotionDetectAlarm.Workday.TimeSpan timeSpan : workday.mTimespans)
                {
                    // Stored span times are converted with
                    // RecordModeSettingActivity.getTimeFromString and compared against the values
                    // computed in the picker callback.
                    long span_start = RecordModeSettingActivity.getTimeFromString(timeSpan.StartTime);
                    long span_end = RecordModeSettingActivity.getTimeFromString(timeSpan.EndTime);

                    if(start > span_start && start < span_end)
                    {
                        return true;
                    }
                    if(end > span_start && end < span_end)
                    {
                        return true;
                    }
                    if(start <= span_start && end >= span_end)
                    {
                        return true; //新加的timespan包含了原有的timespan
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends the span to the first entry whose Day equals date, or creates a new entry for that
     * day when none matches. No overlap check is done here; callers run isTimespanConflict first.
     */
    static void addNewTimeSpan(List<NetSDK_MotionDetectAlarm.Workday> workDayList, String date, String start, String end)
    {
        NetSDK_MotionDetectAlarm.Workday.TimeSpan timeSpan = new NetSDK_MotionDetectAlarm.Workday.TimeSpan();

        timeSpan.StartTime = start;
        timeSpan.EndTime = end;

        boolean isExist = false;
        for(NetSDK_MotionDetectAlarm.Workday workday : workDayList)
        {
            String d = workday.Day;
            if(d.equals(date) == false)
            {
                continue;
            }
            else
            {
                isExist = true;
                workday.mTimespans.add(timeSpan);
                break;
            }
        }

        //新增
        if(isExist == false)
        {
            NetSDK_MotionDetectAlarm.Workday workday = new NetSDK_MotionDetectAlarm.Workday();
            workday.Day = date;
            workday.mTimespans.add(timeSpan);

            workDayList.add(workday);
        }
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult requestCode:"+requestCode+"-resultCode:"+resultCode);

        // Only result code 1 from the audio file picker is accepted; anything else, including a
        // cancel, is ignored.
        if(resultCode != 1)
        {
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if(requestCode == GET_AUDIO_FILE_PATH)
        {
            String fileName = data.getStringExtra("FILE_NAME");
            Log.d(TAG, "Get path "+fileName);
            // The new file name is written into the config and sent right away with 822, followed
            // by a separate 1083 system-control request built from the same name.
            mMdAlarmCfg.audioPlayAction.FileName = fileName;

            try
            {
                wait_spin_view.show();
                // A single timeout covers both requests that follow.
                timeoutChecker.start(5000);

                mMdAlarmCfg.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(822, mMdAlarmCfg.toXMLString());

                //设置报警文本
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1083, makeAudioTextReqXml(fileName));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a single empty element, REQUEST_PARAM, with FileName set to the given name and
     * PlayTimes set to "1", serialized without an XML declaration. Returns an empty string if
     * building or transforming fails.
     */
    private String makeAudioTextReqXml(String fileName)
    {
        String xml = "";
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("FileName", fileName);
            root.setAttribute("PlayTimes", "1");


            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Sets the encoding property to gb2312. Output goes to a StringWriter, so this setting
            // affects no bytes here, and with the declaration omitted it is not written into the
            // text either.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter xmlString = new StringWriter();
            PrintWriter xmlWriter = new PrintWriter(xmlString);

            transformer.transform(new DOMSource(doc), new StreamResult(xmlWriter));
            xml = xmlString.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return xml;
    }
}
