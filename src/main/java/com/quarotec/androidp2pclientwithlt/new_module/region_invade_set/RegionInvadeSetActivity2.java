/*
 * Shows and edits a camera's region-intrusion alarm settings: which object types trigger it, how
 * sensitive detection is, and when arming, push, red-blue light and voice alerts are active.
 * initData reads the CommonDevice from the intent and checks its capability string, loadData picks
 * the visible rows and initialises a PanelDevice, and realLoadData fetches the config over p2p.
 * The parsed NetSDK_PersonDetectAlarm is kept in the static smartAnalyseResponse, which
 * loadConfigToUI copies into switches, seek bars and labels. Listeners then edit that shared
 * object or local mode fields, and saveDataToDevice folds the UI back into it, serialises it to
 * XML and sends it. onResume re-renders the schedule labels from the same object whenever the
 * screen comes back to the front.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityHumandetectSet2Binding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice.CustomAlarmVoiceActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.region_draw_set.RegionDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set.DefenderTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_light_set.AlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_push_set.PushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_voice_set.VoiceTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.LogUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.suke.widget.SwitchButton;
import com.xw.repo.BubbleSeekBar;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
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
 * Activity bound to activity_humandetect_set2; the ViewModel class is supplied through
 * getViewModel, while all device traffic in this class goes through PanelDevice and the protocol
 * helpers.
 */
public class RegionInvadeSetActivity2 extends BaseActivity<ActivityHumandetectSet2Binding, RegionInvadeSetViewModel> {

    public static final String TAG = "RegionInvadeSetActivity2";

    /**
     * Extra key shared by startActivity, which writes the device, and initData, which reads it
     * back as a Serializable.
     */
    private static final String intent_key_device = "device";
    private CommonDevice mCommonDevice;

    /**
     * Filled only by Event from the reply to the LAN request sent in initData; it uses the SDK's
     * own NetSDK_PersonDetectAlarm type, not the bean class held in smartAnalyseResponse.
     */
    private ipc.android.sdk.com.NetSDK_PersonDetectAlarm mConfig;


    /**
     * Entry point for other screens; the device travels as a Serializable extra, so initData
     * receives its own deserialised CommonDevice rather than the caller's instance.
     */
    public static void startActivity(Context context, CommonDevice commonDevice) {
        Intent intent = new Intent(context, RegionInvadeSetActivity2.class);
        intent.putExtra(intent_key_device, commonDevice);
        context.startActivity(intent);
    }


    @Override
    protected Class<RegionInvadeSetViewModel> getViewModel() {
        return RegionInvadeSetViewModel.class;
    }

    /**
     * Created in onActivityResult before an audio-file set is sent; setAudioFile stops it on
     * success, otherwise it fires after 10 seconds and shows the error dialog.
     */
    private DialogTimeoutChecker timeoutChecker;
    private Dialog loadingDialog;
    private boolean isSupportCustomDefenderTime;
    private boolean isSupportCustomOtherTime;
    /**
     * Legacy defence mode, used when custom schedules are unsupported: 0 day, 1 night, 2 all day,
     * matching the order of the bottom menu in initListener and the cases in showDefenceTime and
     * saveDataToDevice.
     */
    private int mDefenceTime = 2; //默认全天
    /**
     * Push mode code as written to alarm_push: 0 off, 1 all day, 2 day, 3 night, 4 custom, the
     * same order used by showPushTime and by the legacy push menu.
     */
    private int mDefencePushTime = 3; //0 关闭
    /**
     * Red-blue light code as written to alarm_led_enable: 0 off, 1 all day, 2 day, 3 night, 4
     * custom; the legacy menu has no "off" entry, so its index is shifted by one.
     */
    private int mRedBlueLightTime = 1;
    /**
     * Legacy voice-alarm mode with the same 0 day, 1 night, 2 all day encoding as mDefenceTime; it
     * decides the Enable/EnableNight pair of audioPlayAction.
     */
    private int mAudioWarningTime = 2; //语音警告 默认全天

    /**
     * Static so the schedule sub-screens and this activity work on one config object; it stays
     * null until realLoadData succeeds, and most click handlers return early while it is null.
     */
    public static NetSDK_PersonDetectAlarm smartAnalyseResponse;


    /**
     * Device arming_flag when custom defence times are supported: 0 unarmed, 1 all day, 2 day, 3
     * night, 4 custom.
     */
    private int armingFlag = 0; //自定义布防时段
    /**
     * Same 0 to 4 encoding as armingFlag, but read from audioPlayAction.enable_flag for the voice
     * alert.
     */
    private int enable_flag = 0; //自定义语音
    /**
     * Seeded from the loaded config in loadConfigToUI and replaced by the bottom-menu choice;
     * saveDataToDevice writes it back unchanged if the user never picks.
     */
    private String mAudioTimes;//语音报警次数
    private String mAudioInterval;//语音报警间隔s

    /**
     * Request code checked in onActivityResult to route the picked audio file name into
     * setAudioFile.
     */
    public static final int GET_AUDIO_FILE_PATH_REQ_CODE = 550;//获取音频文件路径


    private PanelDevice panelDevice;

    /**
     * Each holds 0 or 1 and sits at its own bit of the Type mask, so bit 0 is car and bit 8 is gas
     * tank; for example car and human on gives 1 + 16 = 17, and gas tank alone gives 256.
     */
    private int value0, value1, value2, value3, value4, value8;//类型位（0：车 1：摩托车 2：电动车 3：单车 4：人 8：加油站）

    /**
     * Set to each object's type code by loadData only when the device has both the object
     * capability and per-object sensitivity; otherwise they stay -1.
     */
    private int mGasTank = -1, mHuman = -1, mCar = -1, mMoto = -1, mBicycle = -1, mScooter = -1;

    /**
     * When true, loadData shows per-object sensitivity rows, realLoadData applies the device's
     * per-type values through getSensitivity, and saveDataToDevice sends each seek bar separately
     * instead of copying the general value.
     */
    private boolean isAiObjectSensivity = false; //如果设备支持目标灵敏度则开启新的灵敏度解析

    public static String FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT = "audio_action_daynight";


    @Override
    protected void initData() {
        // Registered before the LAN request below so its reply can reach Event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_area_invasion));
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        Log.d(TAG, "initData: " + mCommonDevice);
        // Asks for the config with command 808 over the LAN channel; Event accepts only 12289
        // messages whose result carries cmd 808 and parses them into mConfig.
        LanSettingCtrl cmd_ctrl = new LanSettingCtrl(mCommonDevice.getIotId(), mCommonDevice.getChannelNumber(), "", "");
        cmd_ctrl.P2PGetDevConfig(808, "");
        // Must run before loadData because it sets isAiObjectSensivity; for an offline device it
        // schedules finish after 1.5 s, and the status test below then skips loading.
        checkDeviceState();
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            // Both flags test the same "alarm_arming" substring, so they are always equal here;
            // when true, schedule rows open the dedicated time-set screens instead of fixed bottom
            // menus.
            isSupportCustomDefenderTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && mCommonDevice.getExtraCapabilities().contains("alarm_arming")
                    && mCommonDevice.getExtraCapabilities().contains("alarm_arming");
            isSupportCustomOtherTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && mCommonDevice.getExtraCapabilities().contains("alarm_arming");

            // Cleared because the static field can still hold the config of a device opened
            // earlier; the null guards in the click handlers then wait for the new load.
            smartAnalyseResponse = null;
            loadData();
        }
    }


    private void getSensitivity() {
        // Runs on the worker thread started by realLoadData and posts one Runnable per item to the
        // UI thread; items whose t is "4" or any code not listed below match no case and change
        // nothing.
        for (int i = 0; i < smartAnalyseResponse.mSensitivitys.size(); i++) {
            // Held in an effectively final local so each posted Runnable keeps its own item rather
            // than the loop's last one.
            NetSDK_PersonDetectAlarm.SensitivityItem sensitivityItem = smartAnalyseResponse.mSensitivitys.get(i);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The v string is parsed as the seek-bar progress and also shown as-is in the
                    // matching label; for example an item with t "1" and v "60" sets the
                    // motorcycle bar to 60.
                    switch (sensitivityItem.t) {
                        case "0":
                            mViewBinding.carSeekbar.setProgress(Integer.parseInt(sensitivityItem.v));
                            mViewBinding.tvSeekbarCar.setText(sensitivityItem.v);
                            break;
                        case "1":
                            mViewBinding.motoSeekbar.setProgress(Integer.parseInt(sensitivityItem.v));
                            mViewBinding.tvSeekbarMoto.setText(sensitivityItem.v);
                            break;
                        case "2":
                            mViewBinding.scooterSeekbar.setProgress(Integer.parseInt(sensitivityItem.v));
                            mViewBinding.tvSeekbarScooter.setText(sensitivityItem.v);
                            break;
                        case "3":
                            mViewBinding.bycycleSeekbar.setProgress(Integer.parseInt(sensitivityItem.v));
                            mViewBinding.tvSeekbarBycycle.setText(sensitivityItem.v);
                            break;
                        case "8":
                            mViewBinding.gastankSeekbar.setProgress(Integer.parseInt(sensitivityItem.v));
                            mViewBinding.tvSeekbarGastank.setText(sensitivityItem.v);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void initListener() {
        // Back arrow closes without saving; edits already written into the static config object
        // stay in memory until initData clears it on the next open.
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());


        // Called on every scroll of the container so the general sensitivity bar's bubble stays
        // aligned with its moved track.
        mViewBinding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(() -> mViewBinding.mdSenseSeekBar.correctOffsetWhenContainerOnScrolling());

        mViewBinding.llAudioTimes.setOnClickListener(v -> showDialogBottomAudioTimesChoice());

        mViewBinding.llAudioInterval.setOnClickListener(v -> {
            showDialogBottomAudioIntervalChoice();
        });

        // With custom schedules the dedicated screen is opened only once the config is loaded;
        // otherwise the menu order day, night, all day makes the chosen index equal the
        // mDefenceTime code.
        mViewBinding.llDefenceTime.setOnClickListener(v -> {
            if (isSupportCustomDefenderTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                DefenderTimeSetActivity.startActivity(this, mCommonDevice, this.getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> defenceTime = new ArrayList<>();
                defenceTime.add(getString(R.string.area_mix_line_armed_during_the_day));
                defenceTime.add(getString(R.string.area_mix_line_armed_during_the_night));
                defenceTime.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, defenceTime, (text, index) -> {
                    mDefenceTime = index;
                    mViewBinding.tvDefenceTimeChoice.setText(defenceTime.get(index));
                });
            }
        });

        // The fallback menu lists off, all day, day, night, so the chosen index is the alarm_push
        // code that saveDataToDevice sends in legacy mode.
        mViewBinding.llWarningPushSet.setOnClickListener(v -> {
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                PushTimeSetActivity.startActivity(this, mCommonDevice, this.getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> defenceTime = new ArrayList<>();
                defenceTime.add(getString(R.string.area_mix_line_disable));
                defenceTime.add(getString(R.string.area_mix_line_armed_all_day));
                defenceTime.add(getString(R.string.area_mix_line_armed_during_the_day));
                defenceTime.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, defenceTime, (text, index) -> {
                    mDefencePushTime = index;
                    mViewBinding.tvPushTimeChoice.setText(defenceTime.get(index));
                });
            }
        });

        // Schedules can only be chosen with the red-blue switch on; in the fallback menu index + 1
        // gives the device code, so picking "night" at index 2 stores 3.
        mViewBinding.llRedBlueTimeSet.setOnClickListener(v -> {
            boolean isOpen = mViewBinding.sbEnableRedBlueLight.isChecked();
            if (!isOpen) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_br_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                AlarmLightTimeSetActivity.startActivity(this, mCommonDevice, this.getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> redBlueLightTime = new ArrayList<>();
                redBlueLightTime.add(getString(R.string.area_mix_line_armed_all_day));
                redBlueLightTime.add(getString(R.string.area_mix_line_armed_during_the_day));
                redBlueLightTime.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, redBlueLightTime, (text, index) -> {
                    mRedBlueLightTime = index + 1;
                    mViewBinding.tvRedBlueTimeChoice.setText(redBlueLightTime.get(index));
                });
            }
        });

        // Same gate as the red-blue row but on the voice switch; the fallback menu index is used
        // directly as mAudioWarningTime with the 0 day, 1 night, 2 all day encoding.
        mViewBinding.llAudioTimeSet.setOnClickListener(v -> {
            boolean isOpen = mViewBinding.sbEnableAudioSet.isChecked();
            if (!isOpen) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_voice_alarm));
                return;
            }

            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                VoiceTimeSetActivity.startActivity(this, mCommonDevice, this.getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> mAudioWarningTimeChoice = new ArrayList<>();
                mAudioWarningTimeChoice.add(getString(R.string.area_mix_line_armed_during_the_day));
                mAudioWarningTimeChoice.add(getString(R.string.area_mix_line_armed_during_the_night));
                mAudioWarningTimeChoice.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, mAudioWarningTimeChoice, (text, index) -> {
                    mAudioWarningTime = index;
                    mViewBinding.tvAudioTimeChoice.setText(mAudioWarningTimeChoice.get(index));
                });
            }
        });

        mViewBinding.btnOk.setOnClickListener(v -> {
            // Only the OK button pushes the whole configuration to the device; other rows just
            // stage values in fields or in smartAnalyseResponse.
            saveDataToDevice();
        });

        mViewBinding.llAudioFileSet.setOnClickListener(v -> {
            // Both branches pass the file name currently in the loaded config; which picker opens
            // depends on ExtraFunc.GetPlang(), and only the file manager path returns through
            // onActivityResult under GET_AUDIO_FILE_PATH_REQ_CODE.
            if (smartAnalyseResponse == null) {
                return;
            }
            if ((ExtraFunc.GetPlang() == 1)) {
                // Started with the value 11 as its last argument; this path does not come back
                // through onActivityResult in this class.
                CustomAlarmVoiceActivity.startActivity(this, mCommonDevice, smartAnalyseResponse.audioPlayAction.FileName, 11);
            } else {
                Intent intent = new Intent(this, IPCAudioFilesManageActivity.class);
                intent.putExtra("ARG_SELECT_AUDIO_FILE", smartAnalyseResponse.audioPlayAction.FileName);
                intent.putExtra("device", mCommonDevice);
                startActivityForResult(intent, GET_AUDIO_FILE_PATH_REQ_CODE);
            }
        });

        mViewBinding.llDrawRectSet.setOnClickListener(v -> {
            // Region drawing is reachable only after the config has loaded, like the other rows
            // that depend on smartAnalyseResponse.
            if (smartAnalyseResponse == null) {
                return;
            }
            RegionDrawActivity.startActivity(this, mCommonDevice);
        });


        //车
        mViewBinding.sbCar.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each object switch updates its own bit and recomputes the full mask into
                // smartAnalyseResponse.Type, so the object is edited at once; these listeners
                // dereference the shared config and expect it to be loaded.
                value0 = isChecked ? 1 : 0;
                int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
                // Type is stored as decimal text; with moto and scooter on, for example, the mask
                // is 2 + 4 = 6 and Type becomes "6".
                smartAnalyseResponse.Type = "" + result;
            }
        });
        //摩托车
        mViewBinding.sbMoto.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value1 = isChecked ? 1 : 0;
                int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
                smartAnalyseResponse.Type = "" + result;
            }
        });
        //电动车
        mViewBinding.sbScooter.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value2 = isChecked ? 1 : 0;
                int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
                smartAnalyseResponse.Type = "" + result;
            }
        });
        //自行车
        mViewBinding.sbBicycle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value3 = isChecked ? 1 : 0;
                int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
                smartAnalyseResponse.Type = "" + result;
            }
        });
        //人
        mViewBinding.sbHuman.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value4 = isChecked ? 1 : 0;
                int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
                smartAnalyseResponse.Type = "" + result;
            }
        });
        //加油站
        mViewBinding.sbGastank.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Gas tank uses bit 8, not bit 5, matching the bit read back in loadConfigToUI;
                // switching it on alone yields Type "256".
                value8 = isChecked ? 1 : 0;
                int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
                smartAnalyseResponse.Type = "" + result;
            }
        });

        mViewBinding.carSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // The per-object seek bars only update their labels; their progress is read back
                // in saveDataToDevice when isAiObjectSensivity is true.
                mViewBinding.tvSeekbarCar.setText(progress + "");
            }
        });

        mViewBinding.motoSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarMoto.setText(progress + "");
            }
        });

        mViewBinding.scooterSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarScooter.setText(progress + "");
            }
        });

        mViewBinding.bycycleSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarBycycle.setText(progress + "");
            }
        });

        mViewBinding.gastankSeekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSeekbarGastank.setText(progress + "");
            }
        });
        mViewBinding.mdSenseSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // The label appends "0" to show ten times the position, so progress 7 reads "70";
                // Sensitivity keeps the raw "7", while saveDataToDevice sends progress * 10 as the
                // type-4 item.
                mViewBinding.tvSensitivitySeekBarValue.setText(progress + "0");
                smartAnalyseResponse.Sensitivity = progress + "";
            }
        });

        // Intentionally left empty: both zoom switches are read directly from their checked state
        // in saveDataToDevice.
        mViewBinding.sbEnableAutoZoom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

        mViewBinding.sbEnableHumanAutoZoom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Active only until loadConfigToUI detaches it; after the load,
                // onCheckedChangeListenerRedBlue is attached in its place.
                smartAnalyseResponse.alarm_led_enable = isChecked ? "1" : "0";
            }
        });

        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Maps the voice mode to the day and night flags; for example mode 1 with the
                // switch on yields Enable "0" and EnableNight "1", while an unknown mode returns
                // before touching the config.
                String enableDayAudio;//"0"：day_disenable  "1"：day_enable
                String enableNightAudio;//"0"：night_disenable  "1"：night_enable
                if (!isChecked) {
                    enableDayAudio = "0";
                    enableNightAudio = "0";
                } else {
                    switch (mAudioWarningTime) {
                        case 0:
                            enableDayAudio = "1";
                            enableNightAudio = "0";
                            break;
                        case 1:
                            enableDayAudio = "0";
                            enableNightAudio = "1";
                            break;
                        case 2:
                            enableDayAudio = "1";
                            enableNightAudio = "1";
                            break;
                        default:
                            return;
                    }
                }
                smartAnalyseResponse.audioPlayAction.Enable = enableDayAudio;
                smartAnalyseResponse.audioPlayAction.EnableNight = enableNightAudio;
            }
        });
    }

    /**
     * 判断设备是否支持报警语音描述功能
     */
    private boolean isSupportArmingAudioDesc() {
        // A plain substring test on the capability string; TextUtils.isEmpty makes a null or empty
        // string give false.
        String devCap = mCommonDevice.getExtraCapabilities();
        return !TextUtils.isEmpty(devCap) && devCap.contains("arming_audiodesc");
    }

    private void checkDeviceState() {
        // Calls contains on the capability string directly, so it expects getExtraCapabilities to
        // be non-null for every device reaching this screen.
        if (mCommonDevice.getExtraCapabilities().contains(AbilityConfig.FUNCTION_AI_OBJECT_SENSIVITY)) {
            Log.d(TAG, "checkDeviceState: 1");
            isAiObjectSensivity = true;
        } else {
            Log.d(TAG, "checkDeviceState: 2");
            isAiObjectSensivity = false;
        }

        // The early return skips the red-blue visibility check, since the screen is about to close
        // 1.5 s later.
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(this, getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
            return;
        } else {
            // The red-blue light row is shown only when the device lists the FUNCTION_ALARM_LED
            // capability.
            if (mCommonDevice.getExtraCapabilities().contains(NetSDK_SysControlString.FUNCTION_ALARM_LED)) {
                mViewBinding.llRedBlueLightSet.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
            }
        }
    }

    private void loadData() {
        // For each object type the same pattern applies: without the capability its switch row and
        // sensitivity row are hidden; with it the switch row shows, and its sensitivity row shows
        // only when isAiObjectSensivity is true.
        String strCapabilitys = mCommonDevice.getExtraCapabilities();
        // Person detection controls the human switch row and the general sensitivity row
        // llOldSensitivity, so without it the single sensitivity bar is hidden too.
        if (!strCapabilitys.contains(AbilityConfig.FUNCTION_ALARM_PD)) {
            mViewBinding.humanSetHuman.setVisibility(View.GONE);
            mViewBinding.llOldSensitivity.setVisibility(View.GONE);
        } else {
            mViewBinding.humanSetHuman.setVisibility(View.VISIBLE);
            mViewBinding.llOldSensitivity.setVisibility(View.VISIBLE);
            if (isAiObjectSensivity) {
                mHuman = 4;
            }
        }
        // This row is only ever made visible here, never hidden, so without the capability it
        // keeps the visibility the layout gives it.
        if (strCapabilitys.contains("nonMotionFilter")) {
            mViewBinding.humanSetNonMotionFilter.setVisibility(View.VISIBLE);
        }
        if (!strCapabilitys.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_CAR)) {
            mViewBinding.humanSetCar.setVisibility(View.GONE);
            mViewBinding.llCarSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mCar = 0;
                mViewBinding.humanSetCar.setVisibility(View.VISIBLE);
                mViewBinding.llCarSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.humanSetCar.setVisibility(View.VISIBLE);
                mViewBinding.llCarSensitivity.setVisibility(View.GONE);
            }
        }
        if (!strCapabilitys.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE)) {
            mViewBinding.humanSetScooter.setVisibility(View.GONE);
            mViewBinding.llScooterSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mScooter = 2;
                mViewBinding.humanSetScooter.setVisibility(View.VISIBLE);
                mViewBinding.llScooterSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.humanSetScooter.setVisibility(View.VISIBLE);
                mViewBinding.llScooterSensitivity.setVisibility(View.GONE);
            }
        }
        if (!strCapabilitys.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_BICYCLE)) {
            mViewBinding.humanSetBicycle.setVisibility(View.GONE);
            mViewBinding.llBycycleSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mBicycle = 3;
                mViewBinding.humanSetBicycle.setVisibility(View.VISIBLE);
                mViewBinding.llBycycleSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llBycycleSensitivity.setVisibility(View.GONE);
                mViewBinding.humanSetBicycle.setVisibility(View.VISIBLE);
            }
        }
        if (!strCapabilitys.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_MOTO)) {
            mViewBinding.humanSetMoto.setVisibility(View.GONE);
            mViewBinding.llMotoSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mMoto = 1;
                mViewBinding.humanSetMoto.setVisibility(View.VISIBLE);
                mViewBinding.llMotoSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llMotoSensitivity.setVisibility(View.GONE);
                mViewBinding.humanSetMoto.setVisibility(View.VISIBLE);
            }
        }
        if (!strCapabilitys.contains(NetSDK_SysControlString.FUNCTION_GASTANK)) {
            mViewBinding.humanSetGastank.setVisibility(View.GONE);
            mViewBinding.llGastankSensitivity.setVisibility(View.GONE);
        } else {
            if (isAiObjectSensivity) {
                mGasTank = 8;
                mViewBinding.humanSetGastank.setVisibility(View.VISIBLE);
                mViewBinding.llGastankSensitivity.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.humanSetGastank.setVisibility(View.VISIBLE);
                mViewBinding.llGastankSensitivity.setVisibility(View.GONE);
            }
        }

        // Human auto-tracking and auto-zoom each get a row only when one of their capability
        // substrings is present.
        if (strCapabilitys.contains("humantrack")) {
            mViewBinding.llHumanAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llHumanAutoZoom.setVisibility(View.GONE);
        }


        if (strCapabilitys.contains("zoom_track") || strCapabilitys.contains("ele_zoom")) {
            mViewBinding.llAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llAutoZoom.setVisibility(View.GONE);
        }


        // PanelDevice initialisation is asynchronous; success continues into realLoadData, while
        // failure shows the timeout toast and closes the screen.
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        panelDevice.init(this, (t, o) -> {
            if (t) {
                realLoadData();
            } else {
                Toast.makeText(this, getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                this.finish();
            }
        });
    }

    private void realLoadData() {
        // The spinner stays up until 500 ms after the reply callback below, whichever way the
        // request ends.
        mViewBinding.waitSpinView.show();
        // Builds a SYSTEM_CONFIG_GET_MESSAGE for this channel with command 808 and an empty body;
        // the same number tags the send below.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", 808, "");
        Log.d(TAG, "messages:" + messages);

        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), 808, (t, o) -> {
            if (t) {
                // The callback's second argument is cast to the bean type and stored in the static
                // field that every handler and saveDataToDevice then share.
                smartAnalyseResponse = (NetSDK_PersonDetectAlarm) o;
                Log.d(TAG, "realLoadData: smartAnalyseResponse------" + smartAnalyseResponse);
                loadConfigToUI(smartAnalyseResponse);
                // Per-type sensitivities are applied on a new thread, which posts each seek-bar
                // update back to the UI thread from getSensitivity.
                if (isAiObjectSensivity) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getSensitivity();
                        }
                    }).start();
                }
            } else {
                // A failed fetch leaves nothing to edit, so a timeout notice is shown for 1.5 s
                // and the screen closes.
                WaitDialog.show(this, getString(R.string.tip_get_config_timeout));
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    WaitDialog.dismiss();
                    finish();
                }, 1500);
            }
            new Handler().postDelayed(() -> mViewBinding.waitSpinView.hide(), 500);
        });
    }

    private void loadConfigToUI(NetSDK_PersonDetectAlarm response) {
        // Listeners are detached before the setChecked calls below so showing device values does
        // not run the user-toggle logic that resets modes and rewrites flags.
        mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);
        boolean enableToday = "1".equals(response.EnableDay);
        boolean enableNight = "1".equals(response.EnableNight);
        mViewBinding.sbEnableAutoZoom.setChecked(response.change_time_track_enable);

        // Integer.parseInt throws on a missing or non-numeric Sensitivity; the label again shows
        // ten times the position.
        int progress = Integer.parseInt(response.Sensitivity);
        mViewBinding.tvSensitivitySeekBarValue.setText((progress + "0"));
        mViewBinding.mdSenseSeekBar.setProgress(progress);

        mViewBinding.sbEnableHumanAutoZoom.setChecked(response.track_human_enable);
        mViewBinding.sbNonMotionFilter.setChecked(response.nonMotionFilter.equals("1"));

        // Decodes the Type mask one bit at a time; for example Type "17" gives value0 = 1 and
        // value4 = 1 with the rest 0.
        value0 = (Integer.parseInt(response.Type) >> 0) & 0x01;
        value1 = (Integer.parseInt(response.Type) >> 1) & 0x01;
        value2 = (Integer.parseInt(response.Type) >> 2) & 0x01;
        value3 = (Integer.parseInt(response.Type) >> 3) & 0x01;
        value4 = (Integer.parseInt(response.Type) >> 4) & 0x01;
        value8 = (Integer.parseInt(response.Type) >> 8) & 0x01;

        mViewBinding.sbCar.setChecked(value0 == 1);
        mViewBinding.sbMoto.setChecked(value1 == 1);
        mViewBinding.sbScooter.setChecked(value2 == 1);
        mViewBinding.sbBicycle.setChecked(value3 == 1);
        mViewBinding.sbHuman.setChecked(value4 == 1);
        mViewBinding.sbGastank.setChecked(value8 == 1);

        //人的开关始终禁用
        mViewBinding.sbHuman.setEnabled(false);
        // Because this switch cannot be toggled, value4 always keeps the bit read from the device,
        // and saveDataToDevice reads back that same checked state.
        mViewBinding.sbHuman.setAlpha(0.5f);

        // With custom defence times the label follows arming_flag; a value outside 0 to 4 leaves
        // both switch and label as they were, and showOtherPageSelectState repeats this mapping.
        if (isSupportCustomDefenderTime) {
            armingFlag = Integer.parseInt(response.arming_flag);
            if (armingFlag == 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (armingFlag == 1) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (armingFlag == 2) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (armingFlag == 3) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (armingFlag == 4) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        } else {
            // Legacy mode derives mDefenceTime from the day and night flags; for example EnableDay
            // "0" with EnableNight "1" gives mode 1 and the night label.
            if (enableToday && !enableNight) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 0;
            } else if (!enableToday && enableNight) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 1;
            } else if (enableToday && enableNight) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 2;
            } else {
                // With both flags off, mDefenceTime keeps its previous value, so with the default
                // 2 showDefenceTime writes the same all-day label again.
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }
            showDefenceTime(mDefenceTime);
        }

        /*
         * 0：disenable,全关
         * 1：day_enable, 全天
         * 2：day_enable, 白天
         * 3：day_enable, 黑夜
         * 4：自定义
         * */
        try {
            // A missing or non-numeric alarm_led_enable is treated as the feature being absent,
            // and the red-blue row is hidden.
            mRedBlueLightTime = Integer.parseInt(response.alarm_led_enable);
            showRedBlueLightTime(mRedBlueLightTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
        }
        try {
            // A push value that cannot be parsed hides the push row in the same way.
            mDefencePushTime = Integer.parseInt(response.alarm_push);
            showPushTime(mDefencePushTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llWarningPushSet.setVisibility(View.GONE);
        }

        //自定义语音布防
        if (isSupportCustomOtherTime) {
            // Uses the same 0 to 4 encoding as arming_flag; values outside that range leave the
            // voice switch and label unchanged.
            enable_flag = Integer.parseInt(response.audioPlayAction.enable_flag);
            if (enable_flag == 0) {
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (enable_flag == 1) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (enable_flag == 2) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (enable_flag == 3) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enable_flag == 4) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        } else {
            //语音布防
            boolean isOpenDayWarning = "1".equals(response.audioPlayAction.Enable);
            boolean isOpenNightWarning = "1".equals(response.audioPlayAction.EnableNight);
            // Legacy voice mode mirrors the defence logic: day only gives 0, night only gives 1,
            // both give 2, and neither turns the switch off while mAudioWarningTime keeps its
            // earlier value.
            if (isOpenDayWarning && !isOpenNightWarning) {
                mAudioWarningTime = 0;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (!isOpenDayWarning && isOpenNightWarning) {
                mAudioWarningTime = 1;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (isOpenDayWarning && isOpenNightWarning) {
                mAudioWarningTime = 2;//全天
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                mViewBinding.sbEnableAudioSet.setChecked(false);
            }
        }
        //语音次数和间隔
        mViewBinding.tvAudioTimesChoice.setText(response.audioPlayAction.Times + getString(R.string.area_mix_line_frequency));
        // Times and Intervel are shown with a unit suffix; they are plain strings, so a null value
        // shows as "null" followed by the unit.
        mViewBinding.tvAudioIntervalChoice.setText(response.audioPlayAction.Intervel + getString(R.string.second));

        //打印时间计划
        for (NetSDK_PersonDetectAlarm.Workday workday : response.mWorkdays) {
            // Only logs each workday's spans joined without a separator; for example "8:0:0" to
            // "18:0:0" logs as 08:00:00-18:00:00, and nothing in this loop changes the UI.
            String day0TimeStr = "";
            for (int j = 0; j < workday.mTimespans.size(); j++) {
                NetSDK_PersonDetectAlarm.Workday.TimeSpan timespani = workday.mTimespans.get(j);
                String tmpTimeStr = reCombineTimeStr(timespani.StartTime) + "-" + reCombineTimeStr(timespani.EndTime);
                day0TimeStr += tmpTimeStr;
            }
            LogUtils.dTag(TAG, "day:" + workday.Day + ",day0TimeStr:" + day0TimeStr);
        }

        // Seeded here so saveDataToDevice writes back the device's own values when the user never
        // opens the times or interval menus.
        mAudioTimes = response.audioPlayAction.Times;
        mAudioInterval = response.audioPlayAction.Intervel;

        //回显完毕
        new Handler().postDelayed(() -> {
            // The 800 ms delay keeps these listeners detached for a while after the programmatic
            // setChecked calls above; after that, user toggles reset the mode fields and, with
            // custom schedules, write the flags into smartAnalyseResponse.
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        }, 800);
    }

    private void showPushTime(int index) {
        // Shows the label for a push code; any value outside 0 to 4 leaves the current text
        // untouched.
        switch (index) {
            case 0:// disable 关
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_disable));
                break;
            case 1:// day_enable_night_enable 全天
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;
            case 2:// day_enable_night_disable 白天
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;
            case 3:// day_disable_night_enable 黑夜
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4://自定义
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;
            default:
                break;
        }
    }

    private void showRedBlueLightTime(int index) {
        // Unlike showPushTime this also sets the red-blue switch, checking it for every code but
        // 0; unknown codes leave both switch and label unchanged.
        switch (index) {
            case 0:// disable 关
                mViewBinding.sbEnableRedBlueLight.setChecked(false);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
                break;
            case 1:// day_enable_night_enable 全天
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;
            case 2:// day_enable_night_disable 白天
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;
            case 3:// day_disable_night_enable 黑夜
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4://自定义
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;
            default:
                break;
        }
    }

    /**
     * Only the three legacy codes are drawn; any other index leaves the label as it was.
     */
    private void showDefenceTime(int index) {
        if (index == 0) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (index == 1) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (index == 2) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        }
    }


    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRegion = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {
            // Any toggle resets the legacy defence mode to all day, so saveDataToDevice sends both
            // day and night flags until the user picks again from the menu.
            mDefenceTime = 2;
            if (!isSupportCustomDefenderTime) {
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                // In custom mode a toggle only arms all day or disarms, by writing arming_flag "1"
                // or "0", and then re-renders so the label reads all day or unarmed.
                if (smartAnalyseResponse != null) {
                    smartAnalyseResponse.arming_flag = isChecked ? "1" : "0";
                    showOtherPageSelectState(smartAnalyseResponse);
                }
            }
        }
    };

    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRedBlue = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {
            // Any toggle resets the red-blue mode to all day, code 1; with custom schedules the
            // code is written straight into alarm_led_enable.
            mRedBlueLightTime = 1;
            if (!isSupportCustomOtherTime) {
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                if (smartAnalyseResponse != null) {
                    smartAnalyseResponse.alarm_led_enable = isChecked ? "1" : "0";
                    showOtherPageSelectState(smartAnalyseResponse);
                }
            }
        }
    };

    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerAudio = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {
            // Any toggle resets the voice mode to all day; with custom schedules enable_flag
            // becomes "1" or "0" and the labels are redrawn from the config.
            mAudioWarningTime = 2;
            if (!isSupportCustomOtherTime) {
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                if (smartAnalyseResponse != null) {
                    smartAnalyseResponse.audioPlayAction.enable_flag = isChecked ? "1" : "0";
                    showOtherPageSelectState(smartAnalyseResponse);
                }
            }
        }
    };


    private void showDialogBottomAudioIntervalChoice() {
        // Interval choices run from 0 to 20 seconds in steps of 5 and are kept as text, since
        // Intervel is a string field.
        List<String> audioInterval = new ArrayList<>();
        audioInterval.add("0");
        audioInterval.add("5");
        audioInterval.add("10");
        audioInterval.add("15");
        audioInterval.add("20");
        TipDialogs.BottomMenu.show(this, audioInterval, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioInterval = "" + audioInterval.get(index);
                mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval + getString(R.string.second));
            }
        });
    }

    private void showDialogBottomAudioTimesChoice() {
        // Playback count is limited to 1, 2 or 3 and stored as text in mAudioTimes.
        List<String> audioTimes = new ArrayList<>();
        audioTimes.add("1");
        audioTimes.add("2");
        audioTimes.add("3");
        TipDialogs.BottomMenu.show(this, audioTimes, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioTimes = "" + audioTimes.get(index);
                mViewBinding.tvAudioTimesChoice.setText(mAudioTimes + getString(R.string.area_mix_line_frequency));
            }
        });
    }

    private void saveDataToDevice() {
        // Nothing is sent until the panel is initialised and a config has been loaded, so a tap on
        // OK before that is silently ignored.
        if (panelDevice == null || !panelDevice.isInit() || smartAnalyseResponse == null) {
            return;
        }

        //读取UI数据
        if (mViewBinding.sbCar.getVisibility() == View.VISIBLE) {
            value0 = mViewBinding.sbCar.isChecked() ? 1 : 0;
        }
        if (mViewBinding.sbMoto.getVisibility() == View.VISIBLE) {
            value1 = mViewBinding.sbMoto.isChecked() ? 1 : 0;
        }
        if (mViewBinding.sbScooter.getVisibility() == View.VISIBLE) {
            value2 = mViewBinding.sbScooter.isChecked() ? 1 : 0;
        }
        if (mViewBinding.sbBicycle.getVisibility() == View.VISIBLE) {
            value3 = mViewBinding.sbBicycle.isChecked() ? 1 : 0;
        }
        if (mViewBinding.sbHuman.getVisibility() == View.VISIBLE) {
            value4 = mViewBinding.sbHuman.isChecked() ? 1 : 0;
        }
        if (mViewBinding.sbGastank.getVisibility() == View.VISIBLE) {
            value8 = mViewBinding.sbGastank.isChecked() ? 1 : 0;
        }
        // Same mask as the switch listeners: for example car, bicycle and gas tank on gives 1 + 8
        // + 256 = 265, sent as "265".
        int result = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4) + (value8 << 8);
        smartAnalyseResponse.Type = (result) + "";
        smartAnalyseResponse.track_human_enable = mViewBinding.sbEnableHumanAutoZoom.isChecked();
        smartAnalyseResponse.nonMotionFilter = mViewBinding.sbNonMotionFilter.isChecked() ? "1" : "0";

        smartAnalyseResponse.change_time_track_enable = mViewBinding.sbEnableAutoZoom.isChecked();
        // The general bar is sent at ten times its position, so progress 6 becomes 60; without
        // per-object sensitivity every object type receives this same value.
        int oldMobile = mViewBinding.mdSenseSeekBar.getProgress() * 10;
        int Car = 0, Moto = 0, ElBicycle = 0, Bicycle = 0, GasTank = 0;
        if (isAiObjectSensivity) {
            Car = mViewBinding.carSeekbar.getProgress();
            Moto = mViewBinding.motoSeekbar.getProgress();
            ElBicycle = mViewBinding.scooterSeekbar.getProgress();
            Bicycle = mViewBinding.bycycleSeekbar.getProgress();
            GasTank = mViewBinding.gastankSeekbar.getProgress();
        } else {
            Car = oldMobile;
            Moto = oldMobile;
            ElBicycle = oldMobile;
            Bicycle = oldMobile;
            GasTank = oldMobile;
        }

        // The non-empty branch addresses positions 0 to 4 and 8 directly, so it relies on the
        // device's list holding at least nine items in that order.
        if (smartAnalyseResponse.mSensitivitys != null && smartAnalyseResponse.mSensitivitys.size() >= 0 && smartAnalyseResponse.mSensitivitys.size() != 0) {
            smartAnalyseResponse.mSensitivitys.get(0).v = String.valueOf(Car);
            smartAnalyseResponse.mSensitivitys.get(0).t = String.valueOf(0);

            smartAnalyseResponse.mSensitivitys.get(1).v = String.valueOf(Moto);
            smartAnalyseResponse.mSensitivitys.get(1).t = String.valueOf(1);

            smartAnalyseResponse.mSensitivitys.get(2).v = String.valueOf(ElBicycle);
            smartAnalyseResponse.mSensitivitys.get(2).t = String.valueOf(2);

            smartAnalyseResponse.mSensitivitys.get(3).v = String.valueOf(Bicycle);
            smartAnalyseResponse.mSensitivitys.get(3).t = String.valueOf(3);

            smartAnalyseResponse.mSensitivitys.get(4).t = "4";
            smartAnalyseResponse.mSensitivitys.get(4).v = oldMobile + "";

            smartAnalyseResponse.mSensitivitys.get(8).v = String.valueOf(GasTank);
            smartAnalyseResponse.mSensitivitys.get(8).t = String.valueOf(8);
        } else {
            //列表为空时逐项添加灵敏度
            NetSDK_PersonDetectAlarm.SensitivityItem response0 = new NetSDK_PersonDetectAlarm.SensitivityItem();
            response0.v = String.valueOf(Car);
            response0.t = String.valueOf(0);
            smartAnalyseResponse.mSensitivitys.add(response0);

            NetSDK_PersonDetectAlarm.SensitivityItem response1 = new NetSDK_PersonDetectAlarm.SensitivityItem();
            response1.v = String.valueOf(Moto);
            response1.t = String.valueOf(1);
            smartAnalyseResponse.mSensitivitys.add(response1);

            NetSDK_PersonDetectAlarm.SensitivityItem response2 = new NetSDK_PersonDetectAlarm.SensitivityItem();
            response2.v = String.valueOf(ElBicycle);
            response2.t = String.valueOf(2);
            smartAnalyseResponse.mSensitivitys.add(response2);

            NetSDK_PersonDetectAlarm.SensitivityItem response3 = new NetSDK_PersonDetectAlarm.SensitivityItem();
            response3.v = String.valueOf(Bicycle);
            response3.t = String.valueOf(3);
            smartAnalyseResponse.mSensitivitys.add(response3);

            NetSDK_PersonDetectAlarm.SensitivityItem response4 = new NetSDK_PersonDetectAlarm.SensitivityItem();
            response4.v = String.valueOf(oldMobile);
            response4.t = String.valueOf(4);
            smartAnalyseResponse.mSensitivitys.add(response4);

            NetSDK_PersonDetectAlarm.SensitivityItem response8 = new NetSDK_PersonDetectAlarm.SensitivityItem();
            response8.v = String.valueOf(GasTank);
            response8.t = String.valueOf(8);
            smartAnalyseResponse.mSensitivitys.add(response8);
        }

        // Sensitivity keeps the raw bar position, unlike the type-4 item above, which is ten times
        // larger.
        smartAnalyseResponse.Sensitivity = mViewBinding.mdSenseSeekBar.getProgress() + "";

        // Legacy defence mode is turned into day and night flags with the same codes used when the
        // config was loaded, and the switch off clears both.
        if (!isSupportCustomDefenderTime) {
            if (mViewBinding.sbEnableRegionInvade.isChecked()) {
                switch (mDefenceTime) {
                    case 0:// day_enable_night_disable 白天
                        smartAnalyseResponse.EnableDay = "1";
                        smartAnalyseResponse.EnableNight = "0";
                        break;
                    case 2:// day_enable_night_enable 全天
                        //    保存布防时间
                        smartAnalyseResponse.EnableDay = "1";
                        smartAnalyseResponse.EnableNight = "1";
                        break;
                    case 1:// day_disable_night_enable 黑夜
                        //    保存布防时间
                        smartAnalyseResponse.EnableDay = "0";
                        smartAnalyseResponse.EnableNight = "1";
                        break;
                }
            } else {
                smartAnalyseResponse.EnableDay = "0";
                smartAnalyseResponse.EnableNight = "0";
            }
        }

        // In legacy mode the push code is sent as picked, and the red-blue code is forced to "0"
        // whenever its switch is off.
        if (!isSupportCustomOtherTime) {
            smartAnalyseResponse.alarm_push = mDefencePushTime + "";
            if (mViewBinding.sbEnableRedBlueLight.isChecked()) {
                if (mRedBlueLightTime == 0) {
                    smartAnalyseResponse.alarm_led_enable = "0";
                } else {
                    smartAnalyseResponse.alarm_led_enable = mRedBlueLightTime + "";
                }
            } else {
                smartAnalyseResponse.alarm_led_enable = "0";
            }

            // The voice switch and mode become the Enable and EnableNight pair with the same
            // mapping as the voice switch listener in initListener.
            if (mViewBinding.sbEnableAudioSet.isChecked()) {
                switch (mAudioWarningTime) {
                    case 0:// day_enable_night_disable 白天
                        smartAnalyseResponse.audioPlayAction.Enable = "1";
                        smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                        break;
                    case 2:// day_enable_night_enable 全天
                        smartAnalyseResponse.audioPlayAction.Enable = "1";
                        smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                        break;
                    case 1:// day_disable_night_enable 黑夜
                        smartAnalyseResponse.audioPlayAction.Enable = "0";
                        smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                        break;
                }
            } else {
                smartAnalyseResponse.audioPlayAction.Enable = "0";
                smartAnalyseResponse.audioPlayAction.EnableNight = "0";
            }
        }
        //语音次数和间隔
        smartAnalyseResponse.audioPlayAction.Times = mAudioTimes;
        smartAnalyseResponse.audioPlayAction.Intervel = mAudioInterval;

        //保存总开关
        smartAnalyseResponse.Enable = "1";
        // These unconditional writes come after the defence-mode branch above, so the sent
        // EnableDay and EnableNight are both "1" whatever that branch chose.
        smartAnalyseResponse.EnableDay = "1";
        smartAnalyseResponse.EnableNight = "1";

        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Wrapped as a SYSTEM_CONFIG_SET_MESSAGE with command 829 and sent as gb2312 bytes, while
        // setAudioFile and playHasSetAudio use the platform default charset.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
        Log.d(TAG, "send messagesBody:" + messagesBody);
        showLoading();
        try {
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 829, (t, o) -> {
                hideLoading();
                if (t) {
                    // On success the in-memory device list gets the new human-tracking state, then
                    // the screen closes; on failure it stays open so the user can try again.
                    DeviceManager.getInstance().findDeviceFromUid(mCommonDevice.getIotId()).trackHumanSwitch = mViewBinding.sbEnableHumanAutoZoom.isChecked() ? 1 : 0;
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    this.finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // gb2312 is a standard Android charset, so this wrapper only turns the checked
            // exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * Normalises an "h:m:s" string to two digits per field, so "8:5:0" becomes "08:05:00"; fewer
     * than three fields or a non-numeric field is caught and yields "".
     */
    private String reCombineTimeStr(String rawTimeStr) {
        String combineStr = "";
        try {
            String[] ss = rawTimeStr.split(":");
            combineStr = String.format("%02d:%02d:%02d", Integer.parseInt(ss[0].trim()), Integer.parseInt(ss[1].trim()), Integer.parseInt(ss[2].trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return combineStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pickers in this flow report success with result code 1, not RESULT_OK, so any other
        // code, including a cancelled pick, is ignored.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if (GET_AUDIO_FILE_PATH_REQ_CODE == requestCode) {
            String audioFile = data.getStringExtra("FILE_NAME");
            try {
                mViewBinding.waitSpinView.show();
                // The spinner and the 10-second checker start before the send, so a reply that
                // never comes ends in the error dialog with the button text reset to Save.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, mViewBinding.waitSpinView, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object msg) {
                        mViewBinding.waitSpinView.hide();
                        mViewBinding.btnOk.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(RegionInvadeSetActivity2.this, getString(R.string.error), RegionInvadeSetActivity2.this.getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
                timeoutChecker.start(10 * 1000);
                // Runs inside the try, so an exception thrown while building or sending the
                // request is only logged and the checker later reports the failure.
                setAudioFile(audioFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setAudioFile(String audioFile) {
        // Sends the whole shared config with the new file name under command 829, so any edits
        // already written into smartAnalyseResponse by the switch listeners go to the device as
        // well.
        if (panelDevice.isInit()) {
            smartAnalyseResponse.addHead(false);
            smartAnalyseResponse.audioPlayAction.FileName = audioFile;
            String reqXml = smartAnalyseResponse.toXMLString();
            LogUtils.dTag(TAG, "reqXml:" + reqXml);

            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
            LogUtils.dTag(TAG, "messages:" + messages);
            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 829, (t, o) -> {
                // On failure the spinner is hidden but the checker keeps running, so the error
                // dialog still appears when the 10 seconds run out.
                if (t) {
                    timeoutChecker.stop();
                    playHasSetAudio(audioFile);
                }
                mViewBinding.waitSpinView.hide();
            });
        } else {
            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private void playHasSetAudio(String audioFile) {
        // After the file name is saved, the device is asked to play it once as a
        // SYSTEM_CONTROL_MESSAGE with command 1083; the reply is ignored.
        if (panelDevice.isInit()) {
            smartAnalyseResponse.addHead(false);
            String reqXml = makeAudioTextReqXml(audioFile);
            LogUtils.dTag(TAG, "reqXml:" + reqXml);

            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
            LogUtils.dTag(TAG, "messages:" + messages);

            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (t, o) -> {});
        } else {
            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
        }
    }

    private String makeAudioTextReqXml(String audioFileName) {
        // Builds a single REQUEST_PARAM element with FileName and PlayTimes "1" and no XML
        // declaration; any failure is logged and "" is returned.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            Element request_param = document.createElement("REQUEST_PARAM");
            document.appendChild(request_param);
            request_param.setAttribute("FileName", audioFileName); //文件名称
            request_param.setAttribute("PlayTimes", "1"); //播放次数
            TransformerFactory tff = TransformerFactory.newInstance();
            Transformer tf = tff.newTransformer();
            // Output goes to a StringWriter, so this encoding setting does not turn characters
            // into bytes here; the caller's getBytes does that.
            tf.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter out = new PrintWriter(writer);
            tf.transform(new DOMSource(document), new StreamResult(out));
            String s = writer.toString();
            return s;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void showLoading() {
        // Creates a new dialog on every call, replacing the reference; hideLoading dismisses only
        // the latest one and tolerates a call before any show.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders the custom schedule labels when returning from the sub-screens; on the first
        // resume the config is still null and this is skipped.
        if (smartAnalyseResponse != null) {
            showOtherPageSelectState(smartAnalyseResponse);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only messages of type 12289 are handled, and among those only LAN exchange results for
        // cmd 808; their XML response is parsed into mConfig.
        if (msg._msg_type == 12289) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result.cmd == 808) {
                mConfig = (ipc.android.sdk.com.NetSDK_PersonDetectAlarm) ipc.android.sdk.com.NetSDK_PersonDetectAlarm.fromXML(result.response);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initData; the static smartAnalyseResponse is
        // not cleared here but in the next initData.
        EventBus.getDefault().unregister(this);
    }

    private void showOtherPageSelectState(NetSDK_PersonDetectAlarm response) {
        // Draws only the custom-schedule state; each Integer.parseInt throws on a missing or
        // non-numeric flag, and a value outside 0 to 4 leaves its switch and label unchanged.
        if (isSupportCustomDefenderTime) {
            int armingFlag = Integer.parseInt(response.arming_flag);
            if (armingFlag == 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(false);//unarmed
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (armingFlag == 1) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (armingFlag == 2) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (armingFlag == 3) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (armingFlag == 4) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }

        if (isSupportCustomOtherTime) {
            // Red-blue, push and voice labels are redrawn together because all three depend on the
            // one isSupportCustomOtherTime flag.
            showRedBlueLightTime(Integer.parseInt(response.alarm_led_enable));
            showPushTime(Integer.parseInt(response.alarm_push));

            int enable_flag = Integer.parseInt(response.audioPlayAction.enable_flag);
            if (enable_flag == 0) {
                mViewBinding.sbEnableAudioSet.setChecked(false);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
            } else if (enable_flag == 1) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else if (enable_flag == 2) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (enable_flag == 3) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (enable_flag == 4) {
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
            }
        }
    }

    /**
     * Plain holder of a segment from (x1, y1) to (x2, y2) with public mutable fields and no checks
     * on the values.
     */
    public static class Line {
        public double x1;
        public double y1;
        public double x2;
        public double y2;

        public Line(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    @Override
    protected int getViewLayoutId() {
        // Layout whose generated binding class is the first type argument of this activity.
        return R.layout.activity_humandetect_set2;
    }
}
