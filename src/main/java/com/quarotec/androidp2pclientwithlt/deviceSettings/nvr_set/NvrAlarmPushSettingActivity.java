/*
 * Lets the user view and change how often alarm push notifications are sent for one device, found
 * by UID. It handles NVRs, which get one switch per channel, and single cameras. onCreate reads
 * the UID and channel count from the Intent, builds the interval choices and the channel rows,
 * then loads the device properties through CwPanelDeviceHelper and fills the master switch,
 * channel switches and interval label on the UI thread. onRootClick stores a picked interval in
 * mSeconds. The save button turns the master switch, the channel switches and mSeconds into
 * per-channel frequencies (NVR) or one frequency (camera) and sends them back, where 0 seconds
 * means push off.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NvrAlarmPushSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "NvrInfoActivity";
    /**
     * Intent extra keys: callers pass the device UID as a String and the NVR channel count as an
     * int.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";

    Typeface mIconfont;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.sb_all_switch)
    SwitchButton sb_all_switch;
    @BindView(R.id.root_container)
    LinearLayout root_container;

    @BindView(R.id.select_freq_time)
    SettingsItem select_freq_time;

    @BindView(R.id.sub_ipc_container_splitter)
    LinearLayout sub_ipc_container_splitter;
    @BindView(R.id.sub_ipc_container)
    LinearLayout sub_ipc_container;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    /**
     * Used both to find the device in DeviceManager and to build every CwPanelDeviceHelper for
     * loading and saving.
     */
    String mUid;
    /**
     * Defaults to 1 when the extra is absent; it decides how many channel rows are inflated and
     * how many beans are saved.
     */
    int mChannelNum = 1;

    /**
     * Maps an interval in seconds to its display label; LinkedHashMap keeps insertion order, so a
     * menu index in onRootClick maps back to the key at the same position.
     */
    Map<Integer, String> mMinuteNameMap = new LinkedHashMap<>();
    /**
     * Interval in seconds that is saved for every enabled channel; 0 means no interval has been
     * chosen yet.
     */
    int mSeconds = 0;

    /**
     * Its isNVR flag chooses between the per-channel path and the single-frequency path in both
     * load and save.
     */
    DeviceManager.Device mMainDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nvr_alarm_push_setting);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.alarm_push_set));
        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        Intent intent = getIntent();
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        mChannelNum = intent.getIntExtra(ARG_CHANNEL_NUM, 1);

        // An unknown UID closes the activity at once, before any later step dereferences
        // mMainDevice.
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
        if (null == mMainDevice) {
            finish();
            return;
        }

        // Keys are seconds, so 300 is the five-minute entry; the order of these puts is the order
        // shown in the bottom menu.
        mMinuteNameMap.put(60, getString(R.string.minute_1));
        mMinuteNameMap.put(120, getString(R.string.minute_2));
        mMinuteNameMap.put(300, getString(R.string.minute_5));
        mMinuteNameMap.put(600, getString(R.string.minute_10));
        mMinuteNameMap.put(1200, getString(R.string.minute_20));
        mMinuteNameMap.put(1800, getString(R.string.minute_30));
        mMinuteNameMap.put(3600, getString(R.string.hour_1));
        mMinuteNameMap.put(7200, getString(R.string.hour_2));

        // Toggling the master switch shows or hides the channel list and the interval row;
        // enabling it while mSeconds is still 0 sets 300, so saving right after sends 300 rather
        // than 0 for checked channels.
        sb_all_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                sub_ipc_container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                root_container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (NvrAlarmPushSettingActivity.this.mSeconds == 0) {
                    NvrAlarmPushSettingActivity.this.mSeconds = 300;
                }
            }
        });

        // The tag 1 passed with the listener is the value onRootClick switches on to open the
        // interval menu.
        select_freq_time.initMine(R.drawable.empty, getString(R.string.alarm_freq), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setRootPaddingLeftRight(5, 15)
                .setLeftIconSize(0, 0)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 1);

        // Placeholder text, replaced once the property load finishes.
        select_freq_time.setRightText("60");

        // Each row is tagged with its 0-based channel index and titled with the 1-based number, so
        // index 0 shows as channel 1; its child position in sub_ipc_container equals the channel
        // index, which load and save both rely on. Rows start checked.
        if (mMainDevice.isNVR) {
            for (int i = 0; i < mChannelNum; i++) {
                LayoutInflater li = LayoutInflater.from(this);
                View v = li.inflate(R.layout.item_title_switch_, null);

                TextView tv_title = (TextView)v.findViewById(R.id.tv_title);
                SwitchButton sb_switch = (SwitchButton) v.findViewById(R.id.sb_switch);
                tv_title.setText(getString(R.string.nvr_channel_ind) + String.valueOf(i + 1));
                sb_switch.setChecked(true);

                v.setTag(i);
                sub_ipc_container.addView(v);
            }
        } else {
            // Cameras have no channel list, so the splitter above it is hidden too.
            sub_ipc_container_splitter.setVisibility(View.GONE);
        }

        // The spinner stays visible until the property callback hides it.
        wait_spin_view.show();

        CwPanelDeviceHelper cwPanelDeviceHelper = new CwPanelDeviceHelper(this, mUid);
        // The callback may arrive off the main thread, so every view change below goes through
        // runOnUiThread.
        cwPanelDeviceHelper.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                if (b) {
                    try {
                        // Extracts AlarmFreq.value from the property result: for an NVR an array
                        // of channel/frequency entries, for a camera an object with a frequency
                        // field.
                        final Object AlarmFreqJson = JSONPath.eval(o, "$.data.AlarmFreq.value");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean freqFindInMap = false;
                                boolean enabledPush = false;
                                int freqSeconds = 0;

                                try {
                                    // A channel's switch is on when its frequency is positive,
                                    // push is on if any channel is, and the interval shown is the
                                    // last positive frequency in array order. Example: [{channel
                                    // 0, freq 0}, {channel 1, freq 600}] turns channel 0 off and
                                    // channel 1 on, with enabledPush true and freqSeconds 600.
                                    if (mMainDevice.isNVR) {
                                        String AlarmFreqJsonStr = AlarmFreqJson.toString();
                                        Log.d(TAG, "AlarmFreqJson:" + AlarmFreqJsonStr);

                                        List<CwPanelDeviceHelper.AlarmFreqBean> alarmInfoList = JSON.parseArray(AlarmFreqJsonStr, CwPanelDeviceHelper.AlarmFreqBean.class);
                                        for (CwPanelDeviceHelper.AlarmFreqBean bean : alarmInfoList) {
                                            // The per-entry catch skips an entry whose channel has
                                            // no matching row without affecting the other entries.
                                            try {
                                                SwitchButton sb_switch = (SwitchButton) NvrAlarmPushSettingActivity.this.sub_ipc_container.getChildAt(bean.getChannel()).findViewById(R.id.sb_switch);
                                                sb_switch.setChecked(bean.getFrequency() > 0);
                                                enabledPush = enabledPush || bean.getFrequency() > 0;

                                                if (bean.getFrequency() > 0)
                                                    freqSeconds = bean.getFrequency();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Log.d(TAG, "AlarmFreqJson:" + AlarmFreqJson.toString());

                                        try {
                                            // A negative frequency is clamped to 0, and push
                                            // counts as enabled only for a positive value.
                                            freqSeconds = Integer.parseInt(JSONPath.eval(AlarmFreqJson, "$.frequency").toString());
                                            if (freqSeconds < 0)
                                                freqSeconds = 0;

                                            enabledPush = freqSeconds > 0;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // mSeconds takes the loaded value even when it is 0. The label
                                // comes from an exact key match, so 600 shows the ten-minute
                                // label; any value not in the map, 0 included, shows the
                                // five-minute label while mSeconds keeps the raw value.
                                mSeconds = freqSeconds;
                                for (Map.Entry<Integer, String> entry : mMinuteNameMap.entrySet()) {
                                    if (entry.getKey() == freqSeconds) {
                                        select_freq_time.setRightText(entry.getValue());
                                        freqFindInMap = true;
                                        break;
                                    }
                                }

                                if (!freqFindInMap)
                                    select_freq_time.setRightText(getString(R.string.minute_5));

                                // The two containers' visibility is set directly here as well as
                                // through the master switch.
                                sb_all_switch.setChecked(enabledPush);
                                sub_ipc_container.setVisibility(enabledPush ? View.VISIBLE : View.GONE);
                                root_container.setVisibility(enabledPush ? View.VISIBLE : View.GONE);

                                wait_spin_view.hide();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the spinner is hidden and a non-cancellable dialog closes the
                    // activity when dismissed, so the screen cannot stay open with unloaded
                    // values.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wait_spin_view.hide();
                            TipDialogs.showNormalInfoDialog(NvrAlarmPushSettingActivity.this, getString(R.string.tip), getString(R.string.tip_get_config_timeout), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCanCancel(false);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_ok:
                // The button is disabled and shows waiting text until the save callback restores
                // it, which blocks repeated saves.
                wait_spin_view.show();
                btn_ok.setEnabled(false);
                btn_ok.setText(R.string.tip_waitting);

                if (mMainDevice.isNVR) {
                    // Each channel's frequency is mSeconds only when both the master switch and
                    // that channel's row are on; otherwise it is 0. Example: master on, mSeconds
                    // 300, rows [on, off] gives [(0, 300), (1, 0)].
                    LinkedList<CwPanelDeviceHelper.AlarmFreqBean> alarmInfoList = new LinkedList<>();

                    for (int i = 0; i < mChannelNum; i++) {
                        try {
                            CwPanelDeviceHelper.AlarmFreqBean bean = new CwPanelDeviceHelper.AlarmFreqBean();
                            bean.setChannel(i);

                            if (sb_all_switch.isChecked()) {
                                SwitchButton sb_switch = (SwitchButton) sub_ipc_container.getChildAt(i).findViewById(R.id.sb_switch);
                                if (sb_switch.isChecked())
                                    bean.setFrequency(mSeconds);
                                else
                                    bean.setFrequency(0);
                            } else {
                                bean.setFrequency(0);
                            }

                            alarmInfoList.add(bean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    CwPanelDeviceHelper cwPanelDeviceHelper = new CwPanelDeviceHelper(this, mUid);
                    // On completion, whatever b holds, the spinner is hidden, the button is
                    // restored, and a non-cancellable dialog closes the activity.
                    cwPanelDeviceHelper.setAlarmPushSettings(alarmInfoList, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            Log.d(TAG, "setAlarmPushSettings finished.");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wait_spin_view.hide();
                                    btn_ok.setText(R.string.save);
                                    btn_ok.setEnabled(true);
                                    TipDialogs.showNormalInfoDialog(NvrAlarmPushSettingActivity.this, getString(R.string.tip), getString(R.string.save_success), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCanCancel(false);
                                }
                            });
                        }
                    });
                } else {
                    CwPanelDeviceHelper cwPanelDeviceHelper = new CwPanelDeviceHelper(this, mUid);
                    // A camera gets one frequency: mSeconds when the master switch is on,
                    // otherwise 0.
                    int second = 0;
                    if (sb_all_switch.isChecked())
                        second = mSeconds;
                    CwPanelDeviceHelper.IpcAlarmFreqBean freqBean = new CwPanelDeviceHelper.IpcAlarmFreqBean();
                    freqBean.setFrequency(second);
                    // Completion is handled the same way as in the NVR branch; b is only logged.
                    cwPanelDeviceHelper.seIpcPushSetting(freqBean, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            Log.d(TAG, "seIpcPushSetting finished. b:" + b);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wait_spin_view.hide();
                                    btn_ok.setText(R.string.save);
                                    btn_ok.setEnabled(true);
                                    TipDialogs.showNormalInfoDialog(NvrAlarmPushSettingActivity.this, getString(R.string.tip), getString(R.string.save_success), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setCanCancel(false);
                                }
                            });
                        }
                    }) ;
                }
                break;
        }
    }

    @Override
    public void onRootClick(View v) {
        // The tag is the ID given with setOnRootClickListener in onCreate; only item 1 is handled.
        int itemID = (int) v.getTag();

        switch (itemID) {
            case 1:
                // The labels are listed in map order, so menu index i is the i-th key; for example
                // index 2 maps back to 300 seconds.
                ArrayList<String> minuteNameArray = new ArrayList<String>();
                minuteNameArray.addAll(mMinuteNameMap.values());
                TipDialogs.BottomMenu.show(this, minuteNameArray, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        Integer selectedValue = Integer.parseInt(mMinuteNameMap.keySet().toArray()[index].toString());
                        select_freq_time.setRightText(text);
                        mSeconds = selectedValue;
                    }
                });
                break;
        }
    }
}
