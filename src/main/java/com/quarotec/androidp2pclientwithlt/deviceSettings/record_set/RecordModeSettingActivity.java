/*
 * Lets the user view and change a camera channel's recording mode, recorded stream, clip length
 * and weekly time spans, then writes the result back to the device. On create it builds a settings
 * controller for either a P2P or a LAN connection, registers it with CurrentCtrl and asks for the
 * record configuration with command 700. The reply comes back through EventBus and is parsed into
 * mRecConfig. Menu and picker handlers then edit mRecConfig and the mode, duration and stream
 * fields in place, and the load methods redraw the views from those fields. Saving patches the
 * store flags, serializes mRecConfig and sends it with command 720, and a success event, a failure
 * event or a timeout ends the wait.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.record_set;

import android.content.DialogInterface;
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
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_RecordConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click handler for the toolbar, save and add-span buttons. It is also the
 * root-click handler for the two settings rows, which it tells apart by the tag passed to
 * setOnRootClickListener.
 */
public class RecordModeSettingActivity extends SettingBaseActivity
implements View.OnClickListener, SettingsItem.OnRootClickListener{

    private static final String TAG = "RecordModeSettingAc";
    /**
     * Icon font loaded from assets in onCreate and applied to both toolbar buttons, so their text
     * is an icon glyph rather than a word.
     */
    Typeface mIconfont;

    /**
     * Intent extra keys: ARG_UID names the device and ARG_PLAY_CHANNEL its channel, which defaults
     * to -1 when the extra is absent.
     */
    public static final String ARG_UID = "ARG_UID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.select_rec_mode)
    SettingsItem select_rec_mode;

    @BindView(R.id.select_rec_stream)
    SettingsItem select_rec_stream;

    @BindView(R.id.btn_save)
    StateButton btn_save;

    /**
     * Filled only on the LAN path, looked up from LanDeviceManager by uid.
     */
    private DeviceManager.Device device;
    /**
     * Controller that carries the 700 read and is registered as CurrentCtrl's current controller,
     * through which the 720 write is later sent; it is stopped in onDestroy.
     */
    private LanSettingCtrl mSettingCtrl;

    private int channel;
    private String uid;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * Created in onCreate, started on save and stopped by either result event; if it fires first,
     * its listener resets the button and shows a timeout dialog.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Record mode code: 0 is no recording, 1 is whole-day recording every day, 2 is motion
     * detection and 4 is user-defined time spans. The mode menu maps its rows 0 to 3 onto 0, 2, 1
     * and 4.
     */
    int mCurrentRecMode = 0;
    /**
     * Device record configuration parsed from the 700 reply. The menus, the time-span picker and
     * the save handler all edit this one object in place, and on a successful write it is handed
     * to the current controller.
     */
    NetSDK_RecordConfig mRecConfig = null;

    /**
     * Streams parsed from the reply for motion and schedule recording, where 1 is shown as the max
     * stream and 2 as the min. mStream is set only when a mode is picked from the menu, and it is
     * the value loadModeText redraws.
     */
    private int mMotionDetectRecordStream;
    private int mScheduleRecordStream;
    private int mStream;

    /**
     * Holds the duration and time-span controls; hidden when recording is off.
     */
    @BindView(R.id.extend_settings)
    LinearLayout extend_settings;

    /**
     * Read-only duration field that is changed through a bottom menu rather than typed into.
     */
    @BindView(R.id.et_record_time)
    SjLineEdit et_record_time;

    /**
     * Rows built by loadTimelist are added here; the enclosing scroll area is shown only in mode
     * 4.
     */
    @BindView(R.id.id_time_frags_container)
    LinearLayout time_frags_container;

    @BindView(R.id.add_time_frag)
    StateButton add_time_frag;

    @BindView(R.id.time_fragment_scroll_area)
    LinearLayout time_fragment_scroll_area;

    /**
     * -1 means every day, and 0 to 6 mean a single weekday in the menu order Sunday to Saturday.
     * The value is the day menu's index minus one.
     */
    int mCurrSelectedDay = 0;
    /**
     * Clip length: seconds in motion mode (20 to 600) and minutes in the other modes (5 to 30).
     */
    int mCurrSelectedDuration = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mode_setting);
        ButterKnife.bind(this);
        // Registered before the config request below, so the 12289 reply event can't arrive before
        // this activity is listening.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.record_mode);

        // The second argument of setOnRootClickListener becomes the tag that onRootClick switches
        // on: 0 for the mode row and 1 for the stream row.
        select_rec_mode.initMine(R.drawable.settings_rec_mode, "", "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32,32)
                .setOnRootClickListener(this, 0)
                .setTextContentSize(16);
        select_rec_stream.initMine(R.drawable.stream_switch, "", "", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(32,32)
                .setOnRootClickListener(this, 1)
                .setTextContentSize(16);

        et_record_time.initTextInput(R.string.record_duration);
        et_record_time.getLeftTextView().setTextSize(14);
        et_record_time.getInputEdit().setTextSize(14);
        // Content isn't typed; tapping the input opens a bottom menu of fixed durations instead.
        et_record_time.setContentEditable(false);

        et_record_time.getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> items = new ArrayList<>();
                // Motion mode offers durations in seconds and the other modes offer them in
                // minutes, so the menu and the stored value depend on the mode. For example, row 2
                // in this menu stores 60, which is shown as one minute.
                if(mCurrentRecMode == 2){
                    items.add(getString(R.string.duration_20s));
                    items.add(getString(R.string.duration_40s));
                    items.add(getString(R.string.duration_1_min));
                    items.add(getString(R.string.duration_2_min));
                    items.add(getString(R.string.duration_3_min));
                    items.add(getString(R.string.duration_5_min));
                    items.add(getString(R.string.duration_10_min));

                    TipDialogs.BottomMenu.show(RecordModeSettingActivity.this, items, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index){
                                case 0:
                                    mCurrSelectedDuration = 20;
                                    break;
                                case 1:
                                    mCurrSelectedDuration = 40;
                                    break;
                                case 2:
                                    mCurrSelectedDuration = 60;
                                    break;
                                case 3:
                                    mCurrSelectedDuration = 120;
                                    break;
                                case 4:
                                    mCurrSelectedDuration = 180;
                                    break;
                                case 5:
                                    mCurrSelectedDuration = 300;
                                    break;
                                case 6:
                                    mCurrSelectedDuration = 600;
                                    break;
                            }
                            // Only redraws the field from the new value; nothing reaches
                            // mRecConfig until save copies mCurrSelectedDuration into it.
                            loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                        }
                    });
                }else {
                    items.add(getString(R.string.duration_5_min));
                    items.add(getString(R.string.duration_10_min));
                    items.add(getString(R.string.duration_20_min));
                    items.add(getString(R.string.duration_30_min));

                    TipDialogs.BottomMenu.show(RecordModeSettingActivity.this, items, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            switch (index){
                                case 0:
                                    mCurrSelectedDuration = 5;
                                    break;
                                case 1:
                                    mCurrSelectedDuration = 10;
                                    break;
                                case 2:
                                    mCurrSelectedDuration = 20;
                                    break;
                                case 3:
                                    mCurrSelectedDuration = 30;
                                    break;
                            }
                            loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                        }
                    });
                }
            }
        });

        add_time_frag.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // On timeout only the UI is reset, and mRecConfig keeps any edits; the dialog's button
        // does nothing beyond closing it.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view,
                new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object obj) {
                        wait_spin_view.hide();
                        btn_save.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(RecordModeSettingActivity.this,
                                getString(R.string.error),
                                getString(R.string.tip_set_timeout),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                });

        uid = getIntent().getStringExtra(ARG_UID);
        channel = getIntent().getIntExtra(ARG_PLAY_CHANNEL, -1);
        // The static mLanDev flag picks the transport. When it is false, a controller is built
        // from uid and channel. When it is true, the device is looked up by uid, a controller is
        // built from its LAN user handle and the toolbar is titled with the device name.
        if(!DeviceSettingsActivity.mLanDev){
            mSettingCtrl = new LanSettingCtrl(uid, channel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            // Command 700 requests the record configuration; the reply is handled in Event under
            // type 12289.
            mSettingCtrl.P2PGetDevConfig(700, null);
        }else{
            device = LanDeviceManager.getInstance().getLanDevice(uid);
            mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, null);
            toolbar_title.setText(device.titleName + "-" + getString(R.string.setting));
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(700, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After unregistering, no further result events reach this activity while it is being torn
        // down.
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

    /**
     * Runs on the main thread so the handlers can touch views directly; it reacts to three message
     * types and ignores all others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event){
        switch (event._msg_type){
            // Write accepted: stops the timeout, restores the button, publishes the edited
            // mRecConfig as the current controller's record config and closes the screen.
            case 12295:{
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                CurrentCtrl.getInstance().getCurrentCtrl().mRecordConfig = mRecConfig;
                finish();
            }break;

            // Write rejected: performs the same reset as the success case, but the screen stays
            // open with the edited config so the user can try again.
            case 12294:{
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                MessageDialog.show(RecordModeSettingActivity.this ,
                        getString(R.string.error), getString(R.string.setting_change_fail),
                        getResources().getString(R.string.ok));
            }break;

            // Config reply: the body is cast to LanSettingExchangeResult, and only non-null
            // responses to command 700 are parsed, so replies to other commands arriving under
            // this type are ignored.
            case 12289:{
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)event._msg_body;
                if(result != null && result.cmd == 700){
                    mRecConfig = (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML(result.response);
                    mCurrentRecMode = RecordMode.getRecordMode(mRecConfig);

                    try {
                        if(mCurrentRecMode == 2){
                            // The first assignment is the fallback. If the field is missing or not
                            // a number, parseInt throws before the second assignment runs, and 60
                            // (or 10 in the other branch) remains.
                            mCurrSelectedDuration = 60;
                            mCurrSelectedDuration = Integer.parseInt(mRecConfig.motionDetectRecord.RecordTime);
                        }else {
                            mCurrSelectedDuration = 10;
                            mCurrSelectedDuration = Integer.parseInt(mRecConfig.common.RecordFileSize);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // Mode 0 has no stream, so neither field is read. A parse failure is
                        // swallowed silently and leaves the stream label as it was.
                        if(mCurrentRecMode == 2){
                            mMotionDetectRecordStream = Integer.parseInt(mRecConfig.motionDetectRecord.Stream);
                            // Until a mode is picked from the menu, mStream is 0, so the
                            // loadRecStream call inside loadModeText matches no case and leaves
                            // this label in place.
                            loadRecStream(mMotionDetectRecordStream);
                        }else if((mCurrentRecMode == 1) ||
                                (mCurrentRecMode == 4)){
                            mScheduleRecordStream = Integer.parseInt(mRecConfig.scheduleRecord.Stream);
                            loadRecStream(mScheduleRecordStream);
                        }
                    }catch (Exception e){
                    }

                    // An all-days entry is expanded into seven per-day entries before any list is
                    // drawn or checked, so conflict checks and deletions work on single day
                    // numbers.
                    splitWorkDay(mRecConfig.scheduleRecord.EnableTimeList);
                    loadModeText(mCurrentRecMode);
                    loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                }
            }break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:{
                finish();
            }break;

            // Starts the wait UI first, then rewrites mRecConfig for the chosen mode and sends it.
            // The outcome arrives as event 12295 or 12294, or as a timeout.
            case R.id.btn_save:{
                wait_spin_view.show();
                timeoutChecker.start(5000);
                btn_save.setText(R.string.tip_waitting);
                // Both enable flags default to 1, and only mode 0 turns them off again.
                mRecConfig.common.RemoteEnable = "1";
                mRecConfig.common.LocalEnable = "1";

                // Each recording mode turns on the store flags of one section, motion or schedule,
                // and clears the other. Modes 1 and 4 differ only in that mode 1 replaces the span
                // list.
                if(mCurrentRecMode == 0){
                    mRecConfig.common.RemoteEnable = "0";
                    mRecConfig.common.LocalEnable = "0";

                    mRecConfig.motionDetectRecord.RemoteStore = "0";
                    mRecConfig.motionDetectRecord.LocalStore = "0";

                    mRecConfig.scheduleRecord.RemoteStore = "0";
                    mRecConfig.scheduleRecord.LocalStore = "0";
                }else if(mCurrentRecMode == 2){
                    mRecConfig.motionDetectRecord.RemoteStore = "1";
                    mRecConfig.motionDetectRecord.LocalStore = "1";

                    mRecConfig.scheduleRecord.RemoteStore = "0";
                    mRecConfig.scheduleRecord.LocalStore = "0";
                } else if (mCurrentRecMode == 1) {
                    mRecConfig.motionDetectRecord.RemoteStore = "0";
                    mRecConfig.motionDetectRecord.LocalStore = "0";

                    mRecConfig.scheduleRecord.RemoteStore = "1";
                    mRecConfig.scheduleRecord.LocalStore = "1";

                    // Mode 1 discards any custom spans and writes one all-days entry (Day 7)
                    // covering 0:0:0 to 23:59:59.
                    mRecConfig.scheduleRecord.EnableTimeList.clear();
                    NetSDK_RecordConfig.Workday workday = new NetSDK_RecordConfig.Workday();
                    workday.Day = "7";
                    NetSDK_RecordConfig.Workday.TimeSpan span = new NetSDK_RecordConfig.Workday.TimeSpan();
                    span.StartTime = "0:0:0";
                    span.EndTime = "23:59:59";
                    workday.mTimespans.add(span);
                    mRecConfig.scheduleRecord.EnableTimeList.add(workday);
                }else if(mCurrentRecMode == 4){
                    mRecConfig.motionDetectRecord.RemoteStore = "0";
                    mRecConfig.motionDetectRecord.LocalStore = "0";

                    mRecConfig.scheduleRecord.RemoteStore = "1";
                    mRecConfig.scheduleRecord.LocalStore = "1";
                }

                mRecConfig.addHead(false);

                // The duration goes to RecordTime in seconds for motion mode and to RecordFileSize
                // in minutes otherwise; mode 0 leaves both fields untouched.
                if(mCurrentRecMode != 0) {
                    if(mCurrentRecMode == 2){
                        mRecConfig.motionDetectRecord.RecordTime = String.valueOf(mCurrSelectedDuration);
                    }else {
                        mRecConfig.common.RecordFileSize = String.valueOf(mCurrSelectedDuration);
                    }
                }
                // Sent through whichever controller CurrentCtrl currently holds, which onCreate
                // set to mSettingCtrl; command 720 carries the serialized XML.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(720, mRecConfig.toXMLString());
            }break;

            case R.id.add_time_frag:{
                // Row 0 is every day and rows 1 to 7 are Sunday to Saturday. The chosen index is
                // therefore shifted down by one, giving -1 or a day from 0 to 6.
                List<String> dayItems = new ArrayList<>();
                dayItems.add(getString(R.string.everyday));
                dayItems.add(getString(R.string.sunday));
                dayItems.add(getString(R.string.monday));
                dayItems.add(getString(R.string.tuesday));
                dayItems.add(getString(R.string.wednesday));
                dayItems.add(getString(R.string.thursday));
                dayItems.add(getString(R.string.friday));
                dayItems.add(getString(R.string.saturday));

                TipDialogs.BottomMenu.show(this, dayItems, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mCurrSelectedDay = index - 1;

                        TimeRangePickerDialog mTimeRangePickerDialog = new TimeRangePickerDialog();
                        mTimeRangePickerDialog.initialize(new TimeRangePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeRangeSet(TimeRangePickerDialog dialog, int hourStart, int minuteStart, int secondStart,
                                                       int hourEnd, int minuteEnd, int secondEnd) {
                                // Both ends become seconds since midnight; for example, 8:30:00
                                // gives 30600 and 17:00:00 gives 61200. An end equal to or before
                                // the start is rejected, and the picker stays open.
                                long fromSecond = hourStart * 3600 + minuteStart * 60 + secondStart;
                                long TillSecond = hourEnd * 3600 + minuteEnd * 60 + secondEnd;
                                if (TillSecond <= fromSecond) {
                                    Toast.makeText(RecordModeSettingActivity.this, getString(R.string.tip_end_time_large_than_start), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // For every day, all seven days are checked before anything is
                                // added, so a conflict on any one day means the span is added to
                                // none of them.
                                if (mCurrSelectedDay < 0) {/** every day */
                                    for (int i = 0; i < 7; i++) {
                                        if (isTimespanConflict(mRecConfig.scheduleRecord.EnableTimeList,
                                                String.valueOf(i), fromSecond, TillSecond)) {
                                            Toast.makeText(RecordModeSettingActivity.this, getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                } else {
                                    if (isTimespanConflict(mRecConfig.scheduleRecord.EnableTimeList,
                                            String.valueOf(mCurrSelectedDay), fromSecond, TillSecond)) {
                                        Toast.makeText(RecordModeSettingActivity.this, getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                // Dismissed only once validation passes, so a rejected range can
                                // still be corrected in the open picker.
                                dialog.dismiss();
                                if (mCurrSelectedDay < 0) {/** every day */
                                    for (int i = 0; i < 7; i++) {
                                        // Times are stored without zero padding, for example
                                        // 8:5:0; recombindTimeStr pads them only for display.
                                        addNewTimeSpan(mRecConfig.scheduleRecord.EnableTimeList,
                                                String.valueOf(i), hourStart + ":" + minuteStart + ":" + secondStart,
                                                hourEnd + ":" + minuteEnd + ":" + secondEnd);
                                    }
                                } else {
                                    // For a single day, a start minute above 1 is reset to the
                                    // start of that hour, and an end minute above 1 is moved to
                                    // the end of its hour. For example, 8:30:15 to 17:45:00 is
                                    // stored as 8:0:0 to 17:59:59.
                                    if (minuteStart > 1) // only one day
                                    {
                                        minuteStart = 0;
                                        secondStart = 0;
                                    }
                                    if (minuteEnd > 1) {
                                        minuteEnd = 59;
                                        secondEnd = 59;
                                    }


                                    addNewTimeSpan(mRecConfig.scheduleRecord.EnableTimeList,
                                            String.valueOf(mCurrSelectedDay), hourStart + ":" + minuteStart + ":" + secondStart,
                                            hourEnd + ":" + minuteEnd + ":" + secondEnd);
                                }

                                Log.d(TAG, "current record config:" + mRecConfig.toXMLString());
                                // Redraws the list from the updated config; a failure here is only
                                // printed.
                                try {
                                    loadTimelist(mRecConfig.scheduleRecord.EnableTimeList, time_frags_container);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 0, 0, true);
                        mTimeRangePickerDialog.setAccentColor(getResources().getColor(R.color.green_3));
                        mTimeRangePickerDialog.dismissOnPause(true);
                        mTimeRangePickerDialog.enableSeconds(true);
                        mTimeRangePickerDialog.show(getFragmentManager(), "TimeRangePickerDialog");
                    }
                });
            }break;
        }
    }

    @Override
    public void onRootClick(View v) {
        // The tag is the index given to setOnRootClickListener in onCreate.
        int j = (int)v.getTag();
        switch (j){
            case 0:{/** mode select */
                List<String> itemTexts = new ArrayList<>();
                itemTexts.add(getString(R.string.no_record));
                itemTexts.add(getString(R.string.motion_record));
                itemTexts.add(getString(R.string.schedule_record));
                itemTexts.add(getString(R.string.user_def_time_record));

                TipDialogs.BottomMenu.show(this, itemTexts, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Menu rows are mapped to mode codes rather than used directly: row 1
                        // (motion) becomes 2 and row 2 (schedule) becomes 1. The stream row is
                        // hidden for no recording. Otherwise mStream takes the stream already
                        // stored for the chosen kind, so loadModeText can show it.
                        switch (index){
                            case 0:{
                                mCurrentRecMode = 0;
                                select_rec_stream.setVisibility(View.GONE);
                            }break;
                            case 1:{
                                mCurrentRecMode = 2;
                                select_rec_stream.setVisibility(View.VISIBLE);
                                mStream = mMotionDetectRecordStream;
                            }break;

                            case 2:{
                                mCurrentRecMode = 1;
                                select_rec_stream.setVisibility(View.VISIBLE);
                                mStream = mScheduleRecordStream;
                            }break;

                            case 3:{
                                mCurrentRecMode = 4;
                                select_rec_stream.setVisibility(View.VISIBLE);
                                mStream = mScheduleRecordStream;
                            }break;
                        }

                        loadModeText(mCurrentRecMode);

                        // Re-reads the stored duration for the new mode, with the same fallback as
                        // the reply handler: 60 when the motion value can't be parsed and 10
                        // otherwise.
                        try {
                            if(mCurrentRecMode == 2){
                                mCurrSelectedDuration = 60;
                                mCurrSelectedDuration = Integer.parseInt(mRecConfig.motionDetectRecord.RecordTime);
                            }else {
                                mCurrSelectedDuration = 10;
                                mCurrSelectedDuration = Integer.parseInt(mRecConfig.common.RecordFileSize);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                    }
                });
            }break;

            case 1:{/** video stream to record */
                List<String> itemTexts = new ArrayList<>();
                itemTexts.add(getString(R.string.record_stream_max));
                itemTexts.add(getString(R.string.record_stream_min));

                TipDialogs.BottomMenu.show(this, itemTexts, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Writes the chosen stream into the section the current mode uses. In mode
                        // 0 nothing is written, but the label still changes.
                        switch (index){
                            case 0:{
                                if(mCurrentRecMode == 2){
                                    mRecConfig.motionDetectRecord.Stream = "1";
                                }else if((mCurrentRecMode == 1) ||
                                        (mCurrentRecMode == 4)){
                                    mRecConfig.scheduleRecord.Stream = "1";
                                }
                                loadRecStream(1);
                            }break;

                            case 1:{
                                if(mCurrentRecMode == 2){
                                    mRecConfig.motionDetectRecord.Stream = "2";
                                }else if((mCurrentRecMode == 1) ||
                                        (mCurrentRecMode == 4)){
                                    mRecConfig.scheduleRecord.Stream = "2";
                                }
                                loadRecStream(2);
                            }break;
                        }
                    }
                });
            }break;
        }
    }

    /**
     * Shows the duration field only when recording is on and picks the label for the stored value.
     * Values outside the lists fall back to 1 min in motion mode and 10 min otherwise. The
     * non-motion branch also labels 1, 2 and 3, which the duration menu doesn't offer but a device
     * reply can contain.
     */
    void loadRecordExtraSettings(int recMode, int duration){
        if(recMode == 0){
            extend_settings.setVisibility(View.GONE);
            return;
        }else {
            extend_settings.setVisibility(View.VISIBLE);
        }

        if(recMode == 2){
            switch (duration){
                case 20:
                    et_record_time.setContent(getString(R.string.duration_20s));
                    break;
                case 40:
                    et_record_time.setContent(getString(R.string.duration_40s));
                    break;
                case 60:
                    et_record_time.setContent(getString(R.string.duration_1_min));
                    break;
                case 120:
                    et_record_time.setContent(getString(R.string.duration_2_min));
                    break;
                case 180:
                    et_record_time.setContent(getString(R.string.duration_3_min));
                    break;
                case 300:
                    et_record_time.setContent(getString(R.string.duration_5_min));
                    break;
                case 600:
                    et_record_time.setContent(getString(R.string.duration_10_min));
                    break;
                default:
                    et_record_time.setContent(getString(R.string.duration_1_min));
                    break;
            }
        }else {/** schedule or user define */
            switch (duration){
                case 5:
                    et_record_time.setContent(getString(R.string.duration_5_min));
                    break;
                case 10:
                    et_record_time.setContent(getString(R.string.duration_10_min));
                    break;
                case 20:
                    et_record_time.setContent(getString(R.string.duration_20_min));
                    break;
                case 30:
                    et_record_time.setContent(getString(R.string.duration_30_min));
                    break;
                case 3:
                    et_record_time.setContent(getString(R.string.duration_3_min));
                    break;
                case 2:
                    et_record_time.setContent(getString(R.string.duration_2_min));
                    break;
                case 1:
                    et_record_time.setContent(getString(R.string.duration_1_min));
                    break;
                default:
                    et_record_time.setContent(getString(R.string.duration_10_min));
                    break;
            }
        }
    }

    /**
     * Hides the time-span list and shows it again only for mode 4, where it is rebuilt from
     * mRecConfig; for mode 0 it also hides the stream row. It finishes by drawing the stream label
     * from mStream, which changes nothing when mStream is neither 1 nor 2.
     */
    void loadModeText(int currentRecMode){
        time_fragment_scroll_area.setVisibility(View.GONE);
        switch (currentRecMode){
            case 0:{
                select_rec_mode.setTextContent(getString(R.string.no_record));
                select_rec_stream.setVisibility(View.GONE);
            }break;

            case 2:{
                select_rec_mode.setTextContent(getString(R.string.motion_record));
            }break;

            case 1:{
                select_rec_mode.setTextContent(getString(R.string.schedule_record));
            }break;

            case 4:{
                time_fragment_scroll_area.setVisibility(View.VISIBLE);
                try {
                    loadTimelist(mRecConfig.scheduleRecord.EnableTimeList, time_frags_container);
                }catch (Exception e){
                    e.printStackTrace();
                }
                select_rec_mode.setTextContent(getString(R.string.user_def_time_record));
            }break;
        }
        loadRecStream(mStream);
    }

    /**
     * Only the values 1 and 2 update the row; any other value leaves its text as it was.
     */
    void loadRecStream(int stream){
        switch (stream){
            case 1:{
                select_rec_stream.setTextContent(getString(R.string.record_stream));
                select_rec_stream.setRightText(getString(R.string.record_stream_max));
            }break;

            case 2:{
                select_rec_stream.setTextContent(getString(R.string.record_stream));
                select_rec_stream.setRightText(getString(R.string.record_stream_min));
            }break;
        }
    }

    /**
     * Pads an h:m:s string to two digits per field, so 8:5:0 becomes 08:05:00. Input that doesn't
     * split into three numbers yields an empty string.
     */
    static String recombindTimeStr(String timeStr){
        String result = "";
        try {
            String[] newSplited = timeStr.split(":");
            int h = Integer.parseInt(newSplited[0].trim());
            int m = Integer.parseInt(newSplited[1].trim());
            int s = Integer.parseInt(newSplited[2].trim());
            result = String.format("%02d:%02d:%02d", h,m,s);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rebuilds the rows from scratch on each call, one row per span per day, with each row
     * carrying its day and span as its tag. An empty list leaves the container empty. The delete
     * arrow removes the matching span and calls this method again on time_frags_container.
     */
    void loadTimelist(final List<NetSDK_RecordConfig.Workday> workdayList, final LinearLayout frags_container){
        frags_container.removeAllViews();
        try {
            if(workdayList.size() > 0){
                SettingsItem.OnArrowClickListener listener = new SettingsItem.OnArrowClickListener() {
                    @Override
                    public void onArrowClick(View v) {
                        try {
                            // The tagged span is compared by reference, so only the exact TimeSpan
                            // object that built the row is removed, even if another span has the
                            // same times.
                            Pair<String, NetSDK_RecordConfig.Workday.TimeSpan> selectItem = (Pair<String, NetSDK_RecordConfig.Workday.TimeSpan>)v.getTag();
                            String day = selectItem.first;
                            NetSDK_RecordConfig.Workday.TimeSpan span = selectItem.second;

                            for(int i = 0; i < workdayList.size(); i++){
                                String dayStr = workdayList.get(i).Day;
                                List<NetSDK_RecordConfig.Workday.TimeSpan> timeSpanList = workdayList.get(i).mTimespans;

                                if(dayStr.equals(day)){
                                    for (NetSDK_RecordConfig.Workday.TimeSpan tpa : timeSpanList){
                                        if(tpa == span){
                                            Log.d(TAG, "remove timespan " + tpa.StartTime + " " + tpa.EndTime);
                                            // Breaking right after the removal ends the for-each
                                            // loop before its iterator sees the changed list.
                                            timeSpanList.remove(tpa);
                                            break;
                                        }
                                    }
                                }
                            }
                            loadTimelist(workdayList, time_frags_container);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };

                // Expanding an all-days entry first lets each weekday show, and be deleted, as its
                // own row.
                splitWorkDay(workdayList);
                for(int i = 0; i < workdayList.size(); i++){
                    String day = workdayList.get(i).Day;
                    List<NetSDK_RecordConfig.Workday.TimeSpan> timeSpanList = workdayList.get(i).mTimespans;

                    for(int j = 0; j < timeSpanList.size(); j++){
                        NetSDK_RecordConfig.Workday.TimeSpan timespan = timeSpanList.get(j);

                        String dayTitle = RecordMode.getDayString(this, day);
                        String timeStr = recombindTimeStr(timespan.StartTime) + " - " + recombindTimeStr(timespan.EndTime);
                        SettingsItem item = new SettingsItem(this)
                                .initMine(R.drawable.settings_storage, timeStr, "", true)
                                .setRootPaddingTopBottom(8,8)
                                .setLeftIconSize(26, 26)
                                .setTextContentSize(14)
                                .setOnArrowClickListener(listener, new Pair<String, NetSDK_RecordConfig.Workday.TimeSpan>(day, timespan))
                                .setLeftIcon(R.drawable.empty)
                                .setRightIconSize(68, 40)
                                .setRightText(dayTitle)
                                .setRightTextGravity(Gravity.LEFT)
                                .setIvRightIcon(R.drawable.delete_red);

                        frags_container.addView(item);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expands a single all-days entry (Day "7") into one entry per weekday.
     */
    static void splitWorkDay(List<NetSDK_RecordConfig.Workday> workdayList){
        // Only the first entry and its first span are examined. When that entry is Day 7, the
        // whole list is cleared and refilled with Day "0" to "6", each holding a fresh copy of
        // that span, so any other entries or spans are not kept. An empty list throws on get(0),
        // which is caught and leaves the list unchanged.
        try {
            if(workdayList.get(0).Day.equals("7")){
                NetSDK_RecordConfig.Workday.TimeSpan span = workdayList.get(0).mTimespans.get(0);
                workdayList.clear();
                for (int i = 0; i < 7; i++){
                    NetSDK_RecordConfig.Workday workday = new NetSDK_RecordConfig.Workday();
                    workday.Day = String.valueOf(i);
                    NetSDK_RecordConfig.Workday.TimeSpan ts = new NetSDK_RecordConfig.Workday.TimeSpan();
                    ts.StartTime = span.StartTime;
                    ts.EndTime = span.EndTime;
                    workday.mTimespans.add(ts);
                    workdayList.add(workday);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a new range overlaps any span already stored for inDay. It overlaps if its
     * start lies strictly inside a span, its end lies strictly inside one, or it covers a span
     * entirely. Touching ends don't count: against 8:00 to 10:00 (28800 to 36000), 9:00 to 11:00
     * conflicts, while 10:00 to 12:00 starts at 36000 and passes.
     */
    static boolean isTimespanConflict(List<NetSDK_RecordConfig.Workday> workdayList, String inDay, long fromSecond, long endSecond){
        try {
            for(NetSDK_RecordConfig.Workday tmpDayConfig : workdayList){
                if(tmpDayConfig.Day.equals(inDay)){
                    /** make sure there is no time intersection */
                    for(NetSDK_RecordConfig.Workday.TimeSpan timeSpan : tmpDayConfig.mTimespans){
                        long existFromSecond = getTimeFromString(timeSpan.StartTime);
                        long existTillSecond = getTimeFromString(timeSpan.EndTime);
                        if((fromSecond > existFromSecond) && (fromSecond < existTillSecond)) {
                            return true;
                        }else if((endSecond > existFromSecond) && (endSecond < existTillSecond)){
                            return true;
                        }else if((fromSecond <= existFromSecond) && (endSecond >= existTillSecond)) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception ends the scan early and reports no conflict.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends the span to the first entry whose Day matches inDay, or adds a new entry for that
     * day at the end of the list when none exists. No ordering or overlap check is done here;
     * callers run isTimespanConflict first.
     */
    static void addNewTimeSpan(List<NetSDK_RecordConfig.Workday> workdayList, String inDay, String startSecond, String endSecond){
        NetSDK_RecordConfig.Workday.TimeSpan timeSpan = new NetSDK_RecordConfig.Workday.TimeSpan();
        timeSpan.StartTime = startSecond;
        timeSpan.EndTime = endSecond;

        for(NetSDK_RecordConfig.Workday tmpDayConfig : workdayList){
            if(tmpDayConfig.Day.equals(inDay)){
                 /** add span */
                tmpDayConfig.mTimespans.add(timeSpan);
                return;
            }
        }
        NetSDK_RecordConfig.Workday dayConfig = new NetSDK_RecordConfig.Workday();
        dayConfig.Day = inDay;
        dayConfig.mTimespans.add(timeSpan);
        workdayList.add(dayConfig);
    }

    /**
     * Converts h:m:s to seconds since midnight, so 23:59:59 gives 86399. Malformed input returns
     * 0, the same value as midnight.
     */
    public static long getTimeFromString(String inTimeString){
        try {
            String[] newSplited = inTimeString.split(":");
            int h = Integer.parseInt(newSplited[0].trim());
            int m = Integer.parseInt(newSplited[1].trim());
            int s = Integer.parseInt(newSplited[2].trim());
            return h * 3600 + m * 60 + s;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
