/*
 * Lets the user edit a device's recording setup (mode, stream, clip length and per-day time spans)
 * and sends the result back to the device. onCreate parses a working config from the XML of the
 * current controller's record config. It then reads the mode, duration and stream from that config
 * and fills the screen through loadModeText, loadRecordExtraSettings and loadRecStream. Menu and
 * picker callbacks change mRecConfig and the selection fields in place, and the static helpers
 * keep the schedule as a list of workday entries holding "H:M:S" start and end strings. Saving
 * writes the chosen mode's flags into mRecConfig, sends its XML and starts a timeout; the EventBus
 * handler ends the wait and, on success, puts mRecConfig back on the shared controller and closes
 * the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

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

import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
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
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;

/**
 * Serves as the click listener for the toolbar back button, the add-span button and the save
 * button, and as the root-click listener for the two SettingsItem rows, which it tells apart by
 * the tag given to setOnRootClickListener.
 */
public class RecordModeSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "RecordModeSettingAc";

    /**
     * Loaded once in onCreate from the app's assets, so the toolbar buttons can draw their icon
     * glyphs as text.
     */
    Typeface mIconfont;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.select_rec_mode)
    SettingsItem select_rec_mode;
    @BindView(R.id.select_rec_stream)
    SettingsItem select_rec_stream;
    @BindView(R.id.et_record_time)
    SjLineEdit et_record_time;
    @BindView(R.id.extend_settings)
    LinearLayout extend_settings;
    @BindView(R.id.add_time_frag)
    StateButton add_time_frag;
    @BindView(R.id.id_time_frags_container)
    LinearLayout time_frags_container;
    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.time_fragment_scroll_area)
    LinearLayout time_fragment_scroll_area;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * Created in onCreate and started by save with a 5000 ms limit. Either device reply handled in
     * Event stops it, and onDestroy stops it and sets it to null.
     */
    DialogTimeoutChecker timeoutChecker = null;
    /**
     * Stream that loadModeText hands to loadRecStream. It is set only when a mode is picked from
     * the menu, so on first load it keeps its default 0, which loadRecStream leaves unhandled.
     */
    private int mStream;
    /**
     * Per-mode streams parsed in onCreate; when the user switches mode, the matching one is copied
     * into mStream.
     */
    private int mMotionDetectRecordStream;
    private int mScheduleRecordStream;
    /**
     * Mode codes as the mode menu assigns them: 0 no recording, 2 motion detection, 1 schedule, 4
     * user-defined time spans.
     */
    int mCurrentRecMode = 0;
    /**
     * Working config that every edit on this screen changes; the shared controller gets it back
     * only on the success event.
     */
    NetSDK_RecordConfig mRecConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the @BindView fields find their views,
        // and registering with EventBus lets Event receive the device's replies.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mode_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(R.string.record_mode);

        // The last argument to setOnRootClickListener becomes the row's tag, which onRootClick
        // reads: 0 for the mode row, 1 for the stream row.
        select_rec_mode.initMine(R.drawable.settings_rec_mode,"","",true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32, 32)
                .setOnRootClickListener(this, 0)
                .setTextContentSize(16);
        select_rec_stream.initMine(R.drawable.stream_switch,"","",true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32, 32)
                .setOnRootClickListener(this, 1)
                .setTextContentSize(16);
        et_record_time.initTextInput(R.string.record_duration);
        et_record_time.getLeftTextView().setTextSize(14);
        et_record_time.getInputEdit().setTextSize(14);
        // The input is read-only, so tapping it acts as a button that opens a menu of the
        // durations allowed for the current mode.
        et_record_time.setContentEditable(false);
        et_record_time.getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> menuItemList = new ArrayList<>();
                // In motion mode the values are seconds: menu index 0..6 maps to 20, 40, 60, 120,
                // 180, 300 and 600. Picking "2 min" (index 3), for example, stores 120 and then
                // refreshes the label.
                if (mCurrentRecMode == 2) {//移动侦测
                    menuItemList.add(getString(R.string.duration_20s));
                    menuItemList.add(getString(R.string.duration_40s));
                    menuItemList.add(getString(R.string.duration_1_min));
                    menuItemList.add(getString(R.string.duration_2_min));
                    menuItemList.add(getString(R.string.duration_3_min));
                    menuItemList.add(getString(R.string.duration_5_min));
                    menuItemList.add(getString(R.string.duration_10_min));

                    TipDialogs.BottomMenu.show(RecordModeSettingActivity.this,
                            menuItemList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    switch (index) {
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
                                    loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                                }
                            });
                } else {
                    // Every other mode offers minute values: index 0..3 maps to 5, 10, 20 and 30.
                    // An index outside the switch leaves the previous duration in place.
                    menuItemList.add(getString(R.string.duration_5_min));
                    menuItemList.add(getString(R.string.duration_10_min));
                    menuItemList.add(getString(R.string.duration_20_min));
                    menuItemList.add(getString(R.string.duration_30_min));

                    TipDialogs.BottomMenu.show(RecordModeSettingActivity.this,
                            menuItemList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    switch (index) {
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

        // On timeout the spinner is hidden, the save text is restored and an error dialog is
        // shown. The dialog's button does nothing more, so the screen stays open and keeps the
        // edits.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object object) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(RecordModeSettingActivity.this,
                        getString(R.string.error),
                        getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        // The config is parsed from the shared config's XML text rather than referenced directly,
        // so the edits here apply to mRecConfig.
        mRecConfig = (NetSDK_RecordConfig) (NetSDK_RecordConfig.fromXML(CurrentCtrl.getInstance().getCurrentCtrl().mRecordConfig.toXMLString()));
        mCurrentRecMode = RecordMode.getRecordMode(mRecConfig);
        Log.d(TAG, "onCreate:mRecConfig：" + CurrentCtrl.getInstance().getCurrentCtrl().mRecordConfig.toXMLString());

        try {
            // Each branch sets a default and then parses. If the field is missing or not a number,
            // parseInt throws, the catch swallows it and the default stays: 60 seconds for motion,
            // 10 otherwise. A RecordTime of "120" gives 120.
            if (mCurrentRecMode == 2) {
                mCurrSelectedDuration = 60;
                mCurrSelectedDuration = Integer.parseInt(mRecConfig.motionDetectRecord.RecordTime);
            } else {
                mCurrSelectedDuration = 10;
                mCurrSelectedDuration = Integer.parseInt(mRecConfig.common.RecordFileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stream is read only for modes 2, 1 and 4. If parsing fails, the exception is ignored
        // and the stream field stays 0, so loadRecStream leaves the row as it was.
        try {
            if (mCurrentRecMode == 2) {
                mMotionDetectRecordStream = Integer.parseInt(mRecConfig.motionDetectRecord.Stream);
                loadRecStream(mMotionDetectRecordStream);
            } else if (mCurrentRecMode == 1 || mCurrentRecMode == 4) {
                mScheduleRecordStream = Integer.parseInt(mRecConfig.scheduleRecord.Stream);
                loadRecStream(mScheduleRecordStream);
            }
        } catch (Exception e) {
        }
        // Expanding a whole-week "7" entry into seven per-day entries happens before anything is
        // drawn or edited, so the conflict checks and the add and delete code all work on per-day
        // entries.
        splitWorkDay(mRecConfig.scheduleRecord.EnableTimeList);
        // loadModeText draws the mode row and, for mode 4, the span list; loadRecordExtraSettings
        // then shows or hides the duration field for the same mode.
        loadModeText(mCurrentRecMode);
        loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops device replies from reaching this screen. Stopping the checker keeps
        // its timeout listener from running after the screen is gone; the try covers a failure in
        // stop().
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the view updates below are made on the UI thread. Message type
     * 12295 is handled as success and 12294 as failure; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12295:
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                Toast.makeText(RecordModeSettingActivity.this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                // Only here is the shared controller's config replaced, so backing out, a failure
                // or a timeout leaves it unchanged.
                CurrentCtrl.getInstance().getCurrentCtrl().mRecordConfig = mRecConfig;
                finish();
                break;
            case 12294:
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                // On failure the screen stays open with mRecConfig as edited, so the user can
                // adjust it and save again.
                MessageDialog.show(RecordModeSettingActivity.this, getString(R.string.error),
                        getString(R.string.setting_change_fail), getResources().getString(R.string.ok));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.add_time_frag:
                // The order is every day, then Sunday to Saturday, so index - 1 gives -1 for every
                // day and 0..6 for the single days; later code treats a negative value as all
                // seven days.
                ArrayList<String> items = new ArrayList<>();
                items.add(getString(R.string.everyday));
                items.add(getString(R.string.sunday));
                items.add(getString(R.string.monday));
                items.add(getString(R.string.tuesday));
                items.add(getString(R.string.wednesday));
                items.add(getString(R.string.thursday));
                items.add(getString(R.string.friday));
                items.add(getString(R.string.saturday));

                TipDialogs.BottomMenu.show(this, items, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        mCurrSelectedDay = index - 1;   //0:everyday 1：Sunday 2:Monday 3:Tuesday...
                        TimeRangePickerDialog t = new TimeRangePickerDialog();
                        t.initialize(new TimeRangePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeRangeSet(TimeRangePickerDialog view, int startHour, int startMinute, int startSecond,
                                                       int endHour, int endMinute, int endSecond) {
                                //check time range
                                long start = startHour * 3600 + startMinute * 60 + startSecond;
                                long end = endHour * 3600 + endMinute * 60 + endSecond;

                                // Both ends are in seconds since midnight, e.g. 8:30:00 is 8*3600
                                // + 30*60 = 30600. An end equal to or before the start is rejected
                                // with a toast, and since dismiss is not reached, the picker stays
                                // open for another try.
                                if (end <= start) {
                                    Toast.makeText(RecordModeSettingActivity.this, getString(R.string.tip_end_time_large_than_start),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                //检查时间段是否重叠
                                if (mCurrSelectedDay < 0) {
                                    // For every day, all seven days are checked before anything is
                                    // added, so a span is never added to some days and refused on
                                    // others.
                                    for (int i = 0; i < 7; i++) {
                                        if (isTimespanConflict(mRecConfig.scheduleRecord.EnableTimeList, String.valueOf(i), start, end)) {
                                            Toast.makeText(RecordModeSettingActivity.this, getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                } else {
                                    if (isTimespanConflict(mRecConfig.scheduleRecord.EnableTimeList, String.valueOf(mCurrSelectedDay), start, end)) {
                                        Toast.makeText(RecordModeSettingActivity.this, getString(R.string.time_frag_conflict), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                // The picker closes only after the range and overlap checks pass.
                                view.dismiss();
                                if (mCurrSelectedDay < 0) {
                                    // The every-day span goes into each day 0..6 through
                                    // addNewTimeSpan. Times are built unpadded, e.g. "8:5:0", and
                                    // recombindTimeStr pads them only for display.
                                    for (int i = 0; i < 7; i++) {
                                        addNewTimeSpan(mRecConfig.scheduleRecord.EnableTimeList, String.valueOf(i),
                                                startHour + ":" + startMinute + ":" + startSecond,
                                                endHour + ":" + endMinute + ":" + endSecond);
                                    }
                                } else {
                                    if (startMinute > 1) {
                                        startMinute = 0;
                                        startSecond = 0;
                                    }

                                    if (endMinute > 1) {
                                        endMinute = 59;
                                        endSecond = 59;
                                    }
                                    addNewTimeSpan(mRecConfig.scheduleRecord.EnableTimeList, String.valueOf(mCurrSelectedDay),
                                            startHour + ":" + startMinute + ":" + startSecond,
                                            endHour + ":" + endMinute + ":" + endSecond);
                                }

                                Log.d(TAG, "current record config:" + mRecConfig.toXMLString());

                                try {
                                    // Redraws the rows from the updated list so the new span
                                    // appears at once.
                                    loadTimelist(mRecConfig.scheduleRecord.EnableTimeList, time_frags_container);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 0, 0, 0, true);
                        // dismissOnPause closes the picker when the activity pauses, and
                        // enableSeconds lets the seconds fields that the range check uses be
                        // chosen.
                        t.setAccentColor(getResources().getColor(R.color.green_3));
                        t.dismissOnPause(true);
                        t.enableSeconds(true);
                        t.show(getFragmentManager(), "TimeRangePickerDialog");

                    }
                });
                break;
            case R.id.btn_save:
                // The wait UI and the 5-second timeout start before the config is sent, so if no
                // reply type handled in Event arrives within that time, the timeout listener
                // restores the screen.
                wait_spin_view.show();
                timeoutChecker.start(5000L);
                btn_save.setText(R.string.tip_waitting);
                // Both common flags default to "1" and are cleared only for mode 0.
                mRecConfig.common.RemoteEnable = "1";
                mRecConfig.common.LocalEnable = "1";
                // Per mode: 0 turns off all storage; 2 stores motion clips only; 1 and 4 store
                // schedule clips only.
                if (mCurrentRecMode == 0) {
                    mRecConfig.common.RemoteEnable = "0";
                    mRecConfig.common.LocalEnable = "0";
                    mRecConfig.motionDetectRecord.RemoteStore = "0";
                    mRecConfig.motionDetectRecord.LocalStore = "0";
                    mRecConfig.scheduleRecord.RemoteStore = "0";
                    mRecConfig.scheduleRecord.LocalStore = "0";
                } else if (mCurrentRecMode == 2) {
                    mRecConfig.motionDetectRecord.RemoteStore = "1";
                    mRecConfig.motionDetectRecord.LocalStore = "1";
                    mRecConfig.scheduleRecord.RemoteStore = "0";
                    mRecConfig.scheduleRecord.LocalStore = "0";
                } else if (mCurrentRecMode == 1) {
                    mRecConfig.motionDetectRecord.RemoteStore = "0";
                    mRecConfig.motionDetectRecord.LocalStore = "0";
                    mRecConfig.scheduleRecord.RemoteStore = "1";
                    mRecConfig.scheduleRecord.LocalStore = "1";
                    // Mode 1 throws away any edited spans and sends a single Day "7" entry
                    // covering 0:0:0 to 23:59:59, the whole-week form that splitWorkDay expands on
                    // the next load. Mode 4 sends the per-day list as edited.
                    mRecConfig.scheduleRecord.EnableTimeList.clear();
                    NetSDK_RecordConfig.Workday workday = new NetSDK_RecordConfig.Workday();
                    workday.Day = "7";
                    NetSDK_RecordConfig.Workday.TimeSpan timeSpan = new NetSDK_RecordConfig.Workday.TimeSpan();
                    timeSpan.StartTime = "0:0:0";
                    timeSpan.EndTime = "23:59:59";
                    workday.mTimespans.add(timeSpan);
                    mRecConfig.scheduleRecord.EnableTimeList.add(workday);
                } else if (mCurrentRecMode == 4) {
                    mRecConfig.motionDetectRecord.RemoteStore = "0";
                    mRecConfig.motionDetectRecord.LocalStore = "0";
                    mRecConfig.scheduleRecord.RemoteStore = "1";
                    mRecConfig.scheduleRecord.LocalStore = "1";
                }
                mRecConfig.addHead(
                        false
                );
                // The duration goes to RecordTime in motion mode and to RecordFileSize in modes 1
                // and 4; mode 0 leaves both fields as loaded.
                if (mCurrentRecMode != 0) {
                    if (mCurrentRecMode == 2) {
                        mRecConfig.motionDetectRecord.RecordTime = String.valueOf(mCurrSelectedDuration);
                    } else {
                        mRecConfig.common.RecordFileSize = String.valueOf(mCurrSelectedDuration);
                    }
                }
                // Sends the serialized config through the current controller. The outcome is
                // expected as one of the EventMsg types handled in Event; if none arrives, the
                // timeout fires.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(720, mRecConfig.toXMLString());
                break;
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag was boxed by setOnRootClickListener; a view without an integer tag would make
        // this cast throw.
        int tag = (int) view.getTag();
        if (tag == 0) {//选择录像模式
            ArrayList<String> menuItemList = new ArrayList<>();
            menuItemList.add(getString(R.string.no_record));
            menuItemList.add(getString(R.string.motion_record));
            menuItemList.add(getString(R.string.schedule_record));
            menuItemList.add(getString(R.string.user_def_time_record));

            TipDialogs.BottomMenu.show(RecordModeSettingActivity.this,
                    menuItemList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // Maps menu index to mode code: 0→0, 1→2, 2→1, 3→4. Each recording
                            // mode shows the stream row and copies in that mode's stream before
                            // loadModeText draws it.
                            switch (index) {
                                case 0:
                                    mCurrentRecMode = 0;
                                    select_rec_stream.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    mCurrentRecMode = 2;
                                    select_rec_stream.setVisibility(View.VISIBLE);
                                    mStream = mMotionDetectRecordStream;
                                    break;
                                case 2:
                                    mCurrentRecMode = 1;
                                    select_rec_stream.setVisibility(View.VISIBLE);
                                    mStream = mScheduleRecordStream;
                                    break;
                                case 3:
                                    mCurrentRecMode = 4;
                                    select_rec_stream.setVisibility(View.VISIBLE);
                                    mStream = mScheduleRecordStream;
                                    break;
                            }
                            loadModeText(mCurrentRecMode);

                            // This is the same default-then-parse step as in onCreate. Switching
                            // to motion with an unparseable RecordTime, for example, leaves the
                            // duration at 60.
                            try {
                                if (mCurrentRecMode == 2) {
                                    mCurrSelectedDuration = 60;
                                    mCurrSelectedDuration = Integer.parseInt(mRecConfig.motionDetectRecord.RecordTime);
                                } else {
                                    mCurrSelectedDuration = 10;
                                    mCurrSelectedDuration = Integer.parseInt(mRecConfig.common.RecordFileSize);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadRecordExtraSettings(mCurrentRecMode, mCurrSelectedDuration);
                        }
                    });

        } else if (tag == 1) {//选择码流
            ArrayList<String> menuItemList = new ArrayList<>();
            menuItemList.add(getString(R.string.record_stream_max));
            menuItemList.add(getString(R.string.record_stream_min));

            TipDialogs.BottomMenu.show(RecordModeSettingActivity.this,
                    menuItemList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // Index 0 writes stream "1" (labelled max) and index 1 writes "2"
                            // (labelled min), each only into the section for the current mode. The
                            // label is updated in every case.
                            switch (index) {
                                case 0:
                                    if (mCurrentRecMode == 2) {
                                        mRecConfig.motionDetectRecord.Stream = "1";
                                    } else if (mCurrentRecMode == 1 || mCurrentRecMode == 4) {
                                        mRecConfig.scheduleRecord.Stream = "1";
                                    }
                                    loadRecStream(1);
                                    break;
                                case 1:
                                    if (mCurrentRecMode == 2) {
                                        mRecConfig.motionDetectRecord.Stream = "2";
                                    } else if (mCurrentRecMode == 1 || mCurrentRecMode == 4) {
                                        mRecConfig.scheduleRecord.Stream = "2";
                                    }
                                    loadRecStream(2);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * The parameter shadows the field of the same name. Mode 0 hides the whole block. Motion mode
     * labels seconds, and any value not on the list shows "1 min". Other modes accept 1, 2, 3, 5,
     * 10, 20 and 30 minutes, and any other value shows "10 min". Only the label falls back;
     * mCurrSelectedDuration is not changed, so a stored 15 shows "10 min" but is saved as 15.
     */
    void loadRecordExtraSettings(int mCurrentRecMode, int duration) {
        if (mCurrentRecMode == 0) {
            extend_settings.setVisibility(View.GONE);
            return;
        }
        extend_settings.setVisibility(View.VISIBLE);

        if (mCurrentRecMode == 2) {//移动侦测
            switch (duration) {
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
        } else {
            switch (duration) {
                case 1:
                    et_record_time.setContent(getString(R.string.duration_1_min));
                    break;
                case 2:
                    et_record_time.setContent(getString(R.string.duration_2_min));
                    break;
                case 3:
                    et_record_time.setContent(getString(R.string.duration_3_min));
                    break;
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
                default:
                    et_record_time.setContent(getString(R.string.duration_10_min));
                    break;
            }
        }
    }

    /**
     * The span area is hidden first and shown only for mode 4, after its rows are rebuilt. Mode 0
     * hides the stream row; this method never makes it visible again, which onRootClick does. It
     * ends by drawing mStream.
     */
    void loadModeText(int mode) {
        time_fragment_scroll_area.setVisibility(View.GONE);
        switch (mode) {
            case 0:
                select_rec_mode.setTextContent(getString(R.string.no_record));
                select_rec_stream.setVisibility(View.GONE);
                break;
            case 2:
                select_rec_mode.setTextContent(getString(R.string.motion_record));
                break;
            case 1:
                select_rec_mode.setTextContent(getString(R.string.schedule_record));
                break;
            case 4:
                time_fragment_scroll_area.setVisibility(View.VISIBLE);
                try {
                    loadTimelist(mRecConfig.scheduleRecord.EnableTimeList, time_frags_container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                select_rec_mode.setTextContent(getString(R.string.user_def_time_record));
                break;
        }
        loadRecStream(mStream);
    }

    /**
     * Stream 1 shows the max label and stream 2 the min label; any other value leaves the row's
     * text unchanged.
     */
    void loadRecStream(int stream) {
        switch (stream) {
            case 1:
                select_rec_stream.setTextContent(getString(R.string.record_stream));
                select_rec_stream.setRightText(getString(R.string.record_stream_max));
                break;
            case 2:
                select_rec_stream.setTextContent(getString(R.string.record_stream));
                select_rec_stream.setRightText(getString(R.string.record_stream_min));
                break;
        }
    }

    /**
     * Pads each "H:M:S" part to two digits, e.g. "8:5:0" becomes "08:05:00". If the string is
     * null, has fewer than three parts or holds a non-number, the caught exception leaves the
     * result as the initial empty string.
     */
    static String recombindTimeStr(String startTime) {
        String time = "";
        try {
            String[] st = startTime.split(":");
            time =  String.format("%02d:%02d:%02d",
                    Integer.parseInt(st[0].trim()),
                    Integer.parseInt(st[1].trim()),
                    Integer.parseInt(st[2].trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Rebuilds the container from scratch with one deletable row per span, so calling it again
     * after any change keeps the rows matching the list. An empty list leaves the container empty.
     */
    void loadTimelist(final List<NetSDK_RecordConfig.Workday> workdayList, LinearLayout container) {
        container.removeAllViews();
        try {
            if (workdayList.size() > 0) {

                // Each row's tag is a (day, span) pair. The span is matched by reference, not by
                // its times, so deleting one row removes only that object even when another row
                // has the same times. The break after remove ends the for-each, which would
                // otherwise throw ConcurrentModificationException on its next step. The list is
                // then redrawn into time_frags_container.
                SettingsItem.OnArrowClickListener onArrowClickListener = new SettingsItem.OnArrowClickListener() {
                    @Override
                    public void onArrowClick(View view) {
                        try {
                            Pair<String, NetSDK_RecordConfig.Workday.TimeSpan> param =
                                    (Pair<String, NetSDK_RecordConfig.Workday.TimeSpan>) view.getTag();
                            String targetDay = param.first;
                            NetSDK_RecordConfig.Workday.TimeSpan span = param.second;

                            String day;
                            for (int i = 0; i < workdayList.size(); i++) {
                                day = workdayList.get(i).Day;
                                List<NetSDK_RecordConfig.Workday.TimeSpan> timeSpans = workdayList.get(i).mTimespans;

                                if (day.equals(targetDay)) {
                                    for (NetSDK_RecordConfig.Workday.TimeSpan timeSpan : timeSpans) {
                                        if (timeSpan == span) {
                                            Log.d(TAG, "remove timespan " + timeSpan.StartTime + " " +timeSpan.EndTime);
                                            timeSpans.remove(timeSpan);
                                            break;
                                        }
                                    }
                                }
                            }
                            loadTimelist(workdayList, time_frags_container);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // A whole-week entry is split before rows are built, so each row belongs to one
                // day and deleting it removes the span from that day only.
                splitWorkDay(workdayList);
                String day;
                for (int i = 0; i < workdayList.size(); i++) {
                    day = workdayList.get(i).Day;
                    List<NetSDK_RecordConfig.Workday.TimeSpan> timeSpans = workdayList.get(i).mTimespans;
                    for (int j = 0; j < timeSpans.size(); j++) {
                        NetSDK_RecordConfig.Workday.TimeSpan timeSpan = timeSpans.get(j);
                        // The day name is shown as right-side text next to the delete icon, and
                        // the arrow click gets the (day, span) pair that the delete listener reads
                        // back.
                        String dayStr = RecordMode.getDayString(this, day);
                        String timeSpanStr = recombindTimeStr(timeSpan.StartTime) + " - " + recombindTimeStr(timeSpan.EndTime);
                        SettingsItem timeFragItem = new SettingsItem(this).initMine(R.drawable.settings_storage, timeSpanStr, "", true)
                                .setRootPaddingTopBottom(8, 8).setLeftIconSize(26, 26)
                                .setTextContentSize(14)
                                .setOnArrowClickListener(onArrowClickListener,
                                        new Pair<String, NetSDK_RecordConfig.Workday.TimeSpan>(day, timeSpan))
                                .setLeftIcon(R.drawable.empty).setRightIconSize(68, 40)
                                .setRightText(dayStr)
                                .setRightTextGravity(Gravity.LEFT)
                                .setIvRightIcon(R.drawable.delete_red);
                        container.addView(timeFragItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the first entry's Day is "7". That entry's first span is copied, the list is
     * cleared, and seven entries with Day "0" to "6" are added, each with its own TimeSpan holding
     * those start and end strings. An empty list makes get(0) throw; the catch leaves the list
     * unchanged.
     */
    static void splitWorkDay(List<NetSDK_RecordConfig.Workday> workdayList) {
        //将[starttime, endtime]中的一周拆开为各个工作日望组中加入
        try {
            if (workdayList.get(0).Day.equals("7")) {
                NetSDK_RecordConfig.Workday.TimeSpan workTime = workdayList.get(0).mTimespans.get(0);
                workdayList.clear();

                for (int i = 0; i < 7; i++) {
                    NetSDK_RecordConfig.Workday workday = new NetSDK_RecordConfig.Workday();
                    workday.Day = String.valueOf(i);
                    NetSDK_RecordConfig.Workday.TimeSpan timeSpan = new NetSDK_RecordConfig.Workday.TimeSpan();
                    timeSpan.StartTime = workTime.StartTime;
                    timeSpan.EndTime = workTime.EndTime;
                    workday.mTimespans.add(timeSpan);
                    workdayList.add(workday);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an overlap with any span on the same day: the new start or end falls strictly inside
     * an existing span, or the new span covers it fully. With an existing 08:00:00-10:00:00
     * (28800-36000), a new 09:00-11:00 conflicts because 32400 is inside. A new 10:00-12:00 does
     * not, because spans that only touch at an end are allowed. An exception while scanning yields
     * false.
     */
    static boolean isTimespanConflict(List<NetSDK_RecordConfig.Workday> workdayList,
                                      String day, long startTime, long endTime) {
        try {
            List<NetSDK_RecordConfig.Workday.TimeSpan> timeSpanList;
            for (NetSDK_RecordConfig.Workday workday : workdayList) {
                if (workday.Day.equals(day)) {
                    timeSpanList = workday.mTimespans;
                    for (NetSDK_RecordConfig.Workday.TimeSpan timeSpan : timeSpanList) {
                        long s = getTimeFromString(timeSpan.StartTime);
                        long e = getTimeFromString(timeSpan.EndTime);

                        if (startTime > s && startTime < e) {
                            return true;
                        } else if (endTime > s && endTime < e) {
                            return true;
                        } else if (startTime <= s && endTime >= e) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Appends the span to the first entry whose Day matches, or else creates a new entry for that
     * day at the end of the list. Start and end are stored exactly as passed.
     */
    static void addNewTimeSpan(final List<NetSDK_RecordConfig.Workday> workdayList,
                               String day, String startTime, String endTime) {
        NetSDK_RecordConfig.Workday.TimeSpan timeSpan = new NetSDK_RecordConfig.Workday.TimeSpan();
        timeSpan.StartTime = startTime;
        timeSpan.EndTime = endTime;

        for (NetSDK_RecordConfig.Workday workday : workdayList) {
            if (workday.Day.equals(day)) {
                workday.mTimespans.add(timeSpan);
                return;
            }
        }

        NetSDK_RecordConfig.Workday workday = new NetSDK_RecordConfig.Workday();
        workday.Day = day;
        workday.mTimespans.add(timeSpan);
        workdayList.add(workday);
    }

    /**
     * Converts "H:M:S" to seconds since midnight, e.g. "1:2:3" gives 3723 and "23:59:59" gives
     * 86399. Null, fewer than three parts or non-numbers return 0, which the conflict check then
     * treats as midnight.
     */
    static long getTimeFromString(String timeStr) {
        long time;
        try {
            String[] st = timeStr.split(":");
            int hour = Integer.parseInt(st[0].trim());
            int min = Integer.parseInt(st[1].trim());
            int sec = Integer.parseInt(st[2].trim());
            time = hour * 3600 + min * 60 + sec;
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Day picked in the add-span menu: -1 for every day, 0..6 for Sunday to Saturday.
     */
    int mCurrSelectedDay = 0;
    /**
     * Unit depends on the mode: seconds in motion mode, minutes otherwise. The default 10 applies
     * until onCreate reads the config.
     */
    int mCurrSelectedDuration = 10;
}
