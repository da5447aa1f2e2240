/*
 * Settings screen for a device's flame and smoke detection. It reads a CommonDevice from the
 * launching Intent and closes itself if the device is offline. Otherwise it opens a PanelDevice
 * channel, fetches the current configuration as a NetSDK_FlameAndFlumesAlarm, and shows it in
 * switches, seek bars and text rows. That object is kept in the static smartAnalyseResponse, which
 * the schedule and region sub-screens launched from here also work on; listeners write edits into
 * it in place, and onResume redraws from it when a sub-screen returns. Whether a schedule row
 * opens a sub-screen or a bottom-menu picker depends on the "alarm_arming" capability token. The
 * OK button serialises the object to XML and sends it back with code 838, while choosing an audio
 * file sends a set request and then a play request.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set;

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
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPyrotechnicSetBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic.CustomAlarmPyrotechnicActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.region_draw_set.RegionDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_defender_set.DefenderTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_light_set.AlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_push_set.PushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_voice_set.VoiceTimeSetActivity;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PyrotechnicSetActivity2 extends BaseActivity<ActivityPyrotechnicSetBinding, PyrotechnicSetViewModel> {
    public static final String TAG = PyrotechnicSetActivity2.class.getSimpleName();
    /**
     * Request code for IPCAudioFilesManageActivity; onActivityResult only acts on a result that
     * carries this code together with resultCode 1.
     */
    public static final int GET_AUDIO_FILE_PATH_REQ_CODE = 550;
    //设备传过来的参数
    private static final String intent_key_device = "device";
    /**
     * Device read from the Intent in initData. Later code assumes it is non-null and reads its
     * status, capability string, channel number and IoT id.
     */
    private CommonDevice mCommonDevice;
    /**
     * Static, so the schedule and region sub-screens launched from here read and edit the same
     * object. initData clears it before loading. Several click handlers return early while it is
     * still null, which means nothing opens until the device has replied.
     */
    public static NetSDK_FlameAndFlumesAlarm smartAnalyseResponse = null;
    //与设备通信用的panelDevice
    private PanelDevice panelDevice;
    //防区时间
    private int mDefenceTime = 2;
    // 是否支持自定义防护时间
    private boolean isSupportCustomDefenderTime = false;
    /**
     * Becomes true only when the capability string contains "alarm_arming". The push, light and
     * voice rows then open sub-screens instead of menus, and saveDataToDevice leaves alarm_push
     * and alarm_led_enable as those screens and the switches set them.
     */
    private boolean isSupportCustomOtherTime = false;
    //推送时间
    private int mDefencePushTime = 3;
    //红蓝灯时间
    private int mRedBlueLightTime = 1;
    //声音时间
    private int mAudioWarningTime = 2;
    //声音播放次数
    private String mAudioTimes;
    //声音播放间隔
    private String mAudioInterval;
    /**
     * Last voice schedule code parsed from audioPlayAction.enable_flag. It follows the same 0 to 4
     * labels as arming_flag: unarmed, all day, day, night, custom.
     */
    private int enable_flag = 0;
    public static String FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT = "audio_action_daynight";

    /**
     * Puts the device under the same "device" key that initData reads back with
     * getSerializableExtra.
     */
    public static void startActivity(Context context, CommonDevice data) {
        Intent intent = new Intent(context, PyrotechnicSetActivity2.class);
        intent.putExtra(intent_key_device, data);
        context.startActivity(intent);
    }

    @Override
    protected Class<PyrotechnicSetViewModel> getViewModel() {
        return PyrotechnicSetViewModel.class;
    }

    /**
     * initData reads the device first, then checkDeviceState either schedules the close for an
     * offline device or sets the light row's visibility.
     */
    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.firework_dete));
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        //首先检查设备状态
        checkDeviceState();
        // An offline device, or one with an empty capability string, stops here. Neither flag is
        // computed and loadData is not called, so no PanelDevice is opened.
        if (mCommonDevice.getStatus() != 1 || TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            return;
        }
        //是否支持自定义防护时间
        isSupportCustomDefenderTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) && (mCommonDevice.getExtraCapabilities().contains("alarm_arming") && mCommonDevice.getExtraCapabilities().contains("alarm_arming"));
        // Both support flags come out equal: each is true exactly when the capability string
        // contains "alarm_arming". For example "humantrack,alarm_arming" gives true and
        // "humantrack" gives false.
        isSupportCustomOtherTime = (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) || !mCommonDevice.getExtraCapabilities().contains("alarm_arming")) ? false : true;
        // Drops any result left from an earlier visit, so handlers that check for null wait for
        // this device's reply.
        smartAnalyseResponse = null;
        loadData();
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(view -> finish());
        // Keeps the floating bubbles of both seek bars lined up with their thumbs while the scroll
        // container moves.
        mViewBinding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(() -> {
            mViewBinding.mdSenseSeekBar.correctOffsetWhenContainerOnScrolling();
            mViewBinding.mdSenseSeekBarSmoke.correctOffsetWhenContainerOnScrolling();
        });

        mViewBinding.llAudioTimes.setOnClickListener(view -> showDialogBottomAudioTimesChoice());
        mViewBinding.llAudioInterval.setOnClickListener(view -> showDialogBottomAudioIntervalChoice());
        //防区时间设置
        mViewBinding.llDefenceTime.setOnClickListener(view -> {
            // With alarm_arming, the schedule is edited on DefenderTimeSetActivity through the
            // shared static object. Without it, a three-item menu stores index 0 for day, 1 for
            // night and 2 for all day in mDefenceTime.
            if (isSupportCustomDefenderTime) {
                // Stays inert until the configuration has been received.
                if (smartAnalyseResponse == null) {
                    return;
                }
                DefenderTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, list, (text, index) -> {
                    mDefenceTime = index;
                    mViewBinding.tvDefenceTimeChoice.setText(list.get(index));
                });
            }
        });
        //警号推送
        mViewBinding.llWarningPushSet.setOnClickListener(view -> {
            // Without alarm_arming, the menu index is used as the push code directly: 0 disabled,
            // 1 all day, 2 day, 3 night. These match showPushTime's labels, and saveDataToDevice
            // writes the value to alarm_push.
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                PushTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_disable));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, list, (text, index) -> {
                    mDefencePushTime = index;
                    mViewBinding.tvPushTimeChoice.setText(list.get(index));
                });
            }
        });
        //红蓝灯时间设置
        mViewBinding.llRedBlueTimeSet.setOnClickListener(view -> {
            // The light schedule row only reacts while the light switch is on; otherwise it shows
            // a hint and returns.
            if (!mViewBinding.sbEnableRedBlueLight.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_br_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                AlarmLightTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_all_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(this, list, (text, index) -> {
                    // The light menu has no "off" entry, so the index is shifted by one to match
                    // showRedBlueLightTime's codes. Picking the first item, all day at index 0,
                    // stores 1; picking night at index 2 stores 3.
                    mRedBlueLightTime = (index + 1);
                    mViewBinding.tvRedBlueTimeChoice.setText(list.get(index));
                });
            }
        });
        //声音告警时间设置
        mViewBinding.llAudioTimeSet.setOnClickListener(view -> {
            if (!mViewBinding.sbEnableAudioSet.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_voice_alarm));
                return;
            }
            // With alarm_arming the voice schedule lives on VoiceTimeSetActivity. Otherwise the
            // menu index (0 day, 1 night, 2 all day) goes into mAudioWarningTime.
            if (isSupportCustomOtherTime) {
                if (smartAnalyseResponse == null) {
                    return;
                }
                VoiceTimeSetActivity.startActivity(this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                List<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                TipDialogs.BottomMenu.show(this, list, (text, index) -> {
                    // mAudioWarningTime is read only by the first sbEnableAudioSet listener below,
                    // which maps it onto the Enable and EnableNight pair.
                    mAudioWarningTime = index;
                    mViewBinding.tvAudioTimeChoice.setText(list.get(index));
                });
            }
        });

        mViewBinding.btnOk.setOnClickListener(view -> {
            saveDataToDevice();
        });

        mViewBinding.llAudioFileSet.setOnClickListener(view -> {
            if (smartAnalyseResponse != null) {
                // A GetPlang() value of 1 opens the custom voice screen, passing the current file
                // name and 13. Any other value opens the file list, whose result is handled in
                // onActivityResult.
                if (ExtraFunc.GetPlang() == 1) {//自定义语音
                    CustomAlarmPyrotechnicActivity.startActivity(this, mCommonDevice, smartAnalyseResponse.audioPlayAction.FileName, 13);
                } else {
                    Intent intent = new Intent(this, IPCAudioFilesManageActivity.class);
                    intent.putExtra("ARG_SELECT_AUDIO_FILE", smartAnalyseResponse.audioPlayAction.FileName);
                    intent.putExtra("device", mCommonDevice);
                    startActivityForResult(intent, GET_AUDIO_FILE_PATH_REQ_CODE);
                }
            }
        });

        mViewBinding.llDrawRectSet.setOnClickListener(view -> {
            // Region drawing also waits until the configuration is loaded, because
            // RegionDrawActivity works on the same shared object.
            if (smartAnalyseResponse == null) {
                return;
            }
            Log.d("split", "device:" + mCommonDevice);
            RegionDrawActivity.startActivity(this, mCommonDevice);
        });

        // Copies the progress into Sensitivity as a string while the user drags. It requires
        // smartAnalyseResponse to be loaded already.
        mViewBinding.mdSenseSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSensitivitySeekBarValue.setText(progress + "");
                smartAnalyseResponse.Sensitivity = progress + "";
            }
        });

        // Same as the flame seek bar, but writes Sensitivity_smog.
        mViewBinding.mdSenseSeekBarSmoke.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                mViewBinding.tvSensitivitySeekBarValueSmoke.setText(progress + "");
                smartAnalyseResponse.Sensitivity_smog = progress + "";
            }
        });

        // Writes "1" or "0" into alarm_led_enable. loadConfigToUI detaches this listener and later
        // attaches onCheckedChangeListenerRedBlue in its place, so it only applies before the
        // configuration is shown.
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                smartAnalyseResponse.alarm_led_enable = isChecked ? "1" : "0";
            }
        });

        // Converts the voice switch into the Enable and EnableNight pair using mAudioWarningTime.
        // Code 0 gives 1/0, 1 gives 0/1, 2 gives 1/1, and turning the switch off gives 0/0. Like
        // the light listener, it is replaced once loadConfigToUI runs.
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    switch (mAudioWarningTime) {
                        case 0:
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                            break;
                        case 1:
                            smartAnalyseResponse.audioPlayAction.Enable = "0";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                        case 2:
                            smartAnalyseResponse.audioPlayAction.Enable = "1";
                            smartAnalyseResponse.audioPlayAction.EnableNight = "1";
                            break;
                    }
                } else {
                    smartAnalyseResponse.audioPlayAction.Enable = "0";
                    smartAnalyseResponse.audioPlayAction.EnableNight = "0";
                }
            }
        });
    }

    //是否支持录制声音描述
    private boolean isSupportArmingAudioDesc() {
        String supportedFuction = mCommonDevice.getExtraCapabilities();
        return TextUtils.isEmpty(supportedFuction) ? false : supportedFuction.contains("arming_audiodesc");
    }

    //检查设备在线情况
    private void checkDeviceState() {
        // An offline device gets a notice and the screen closes 1.5 s later on the main looper.
        // For an online device, the red and blue light row is shown only when the capability
        // string contains the FUNCTION_ALARM_LED token.
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(this, getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
        } else {
            if (mCommonDevice.getExtraCapabilities().contains(NetSDK_SysControlString.FUNCTION_ALARM_LED)) {
                mViewBinding.llRedBlueLightSet.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created anew for each audio file change in setly_audioRecorder. It is stopped only when
     * setAudioFile gets a successful reply.
     */
    private DialogTimeoutChecker timeoutChecker;
    /**
     * Shows the two tracking rows according to their capability tokens, then opens a PanelDevice
     * for the device's IoT id. A successful init goes on to realLoadData; a failed one shows a
     * timeout toast and closes the screen.
     */
    private void loadData() {
        String capabilitylist = mCommonDevice.getExtraCapabilities();
        if (capabilitylist.contains("humantrack")) {
            mViewBinding.llHumanAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llHumanAutoZoom.setVisibility(View.GONE);
        }
        if (capabilitylist.contains("zoom_track") || capabilitylist.contains("ele_zoom")) {
            mViewBinding.llAutoZoom.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llAutoZoom.setVisibility(View.GONE);
        }
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        panelDevice.init(this, (status, data) -> {
            if (status) {
                realLoadData();
            } else {
                Toast.makeText(this, getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    //连接成功后加载参数
    private void realLoadData() {
        // Sends a GET request with code 816 and an empty body on the device's channel. On success
        // the reply is cast to NetSDK_FlameAndFlumesAlarm, stored as the shared object and drawn
        // into the views.
        mViewBinding.waitSpinView.show();
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_GET_MESSAGE",
                816, "");
        LogUtils.dTag(TAG, "messages:" + messages);

        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), 816, (status, data) -> {
            if (status) {
                smartAnalyseResponse = (NetSDK_FlameAndFlumesAlarm) data;
                loadConfigToUI(smartAnalyseResponse);
            } else {
                // No configuration means nothing can be edited, so a timeout notice is shown and
                // the screen closes 1.5 s later.
                WaitDialog.show(this, getString(R.string.tip_get_config_timeout));
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    WaitDialog.dismiss();
                    finish();
                }, 1500);
            }
            // The spinner hides half a second after either outcome.
            new Handler().postDelayed(() -> mViewBinding.waitSpinView.hide(), 500);
        });
    }

    /**
     * Attached only at the end of loadConfigToUI, so the setChecked calls made while filling the
     * views do not run it. With alarm_arming, toggling writes arming_flag "1" or "0" and redraws
     * from the object; for example, switching on shows the all-day label because code 1 maps to
     * it. Without alarm_arming, only the label is reset to all day.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRegion = (v, checked) -> {
        mDefenceTime = 2;
        if (!isSupportCustomDefenderTime) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else {
            if (smartAnalyseResponse != null) {
                smartAnalyseResponse.arming_flag = (checked ? "1" : "0");
                showOtherPageSelectState(smartAnalyseResponse);
            }
        }
    };
    /**
     * Same pattern for the light. Switching on writes alarm_led_enable "1", which redraws as all
     * day; switching off writes "0", which redraws as unarmed. mRedBlueLightTime is reset to 1
     * either way.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRedBlue = (v, checked) -> {
        mRedBlueLightTime = 1;
        if (!isSupportCustomOtherTime) {
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else {
            if (smartAnalyseResponse != null) {
                smartAnalyseResponse.alarm_led_enable = (checked ? "1" : "0");
                showOtherPageSelectState(smartAnalyseResponse);
            }
        }
    };
    /**
     * Same pattern for the voice alarm, writing audioPlayAction.enable_flag. mAudioWarningTime is
     * reset to 2, the all-day index.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerAudio = (v, checked) -> {
        mAudioWarningTime = 2;
        if (!isSupportCustomOtherTime) {
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else {
            if (smartAnalyseResponse != null) {
                smartAnalyseResponse.audioPlayAction.enable_flag = (checked ? "1" : "0");
                showOtherPageSelectState(smartAnalyseResponse);
            }
        }
    };

    /**
     * Removes the three switch listeners first, so the setChecked calls below neither write back
     * into the object nor reset the schedule fields. They are reattached after the 800 ms delay at
     * the end.
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm smartAnalyseResponse) {
        mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);
        //灵敏度
        if (!TextUtils.isEmpty(smartAnalyseResponse.Sensitivity)) {
            // The label gets a trailing "0" while the bar gets the raw value: Sensitivity "5"
            // shows "50" and sets progress 5. A non-numeric value throws NumberFormatException
            // here.
            int sensitivity = Integer.parseInt(smartAnalyseResponse.Sensitivity);
            mViewBinding.tvSensitivitySeekBarValue.setText(sensitivity + "0");
            mViewBinding.mdSenseSeekBar.setProgress(sensitivity);
        }
        //烟雾灵敏度
        if (!TextUtils.isEmpty(smartAnalyseResponse.Sensitivity_smog)) {
            int sensitivitySmog = Integer.parseInt(smartAnalyseResponse.Sensitivity_smog);
            mViewBinding.tvSensitivitySeekBarValueSmoke.setText(sensitivitySmog + "0");
            mViewBinding.mdSenseSeekBarSmoke.setProgress(sensitivitySmog);
        }
        //防区时间开关
        if (isSupportCustomDefenderTime) {
            // Arming codes 0 to 4 select unarmed, all day, day, night and custom. Any other value
            // leaves the switch and label as they were, though the field still keeps the parsed
            // number.
            armingFlag = Integer.parseInt(smartAnalyseResponse.arming_flag);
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
        }
        //红蓝灯时间
        try {
            // If alarm_led_enable cannot be parsed, for example when it is null or empty, the
            // light row is hidden instead of shown with a wrong state.
            mRedBlueLightTime = Integer.parseInt(smartAnalyseResponse.alarm_led_enable);
            showRedBlueLightTime(mRedBlueLightTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llRedBlueLightSet.setVisibility(View.GONE);
        }
        //推送时间
        try {
            // An unparsable alarm_push hides the push row in the same way.
            mDefencePushTime = Integer.parseInt(smartAnalyseResponse.alarm_push);
            showPushTime(mDefencePushTime);
        } catch (Exception e) {
            e.printStackTrace();
            mViewBinding.llWarningPushSet.setVisibility(View.GONE);
        }

        //报警时间段
        if (isSupportCustomOtherTime) {
            // With alarm_arming, the voice schedule comes from enable_flag using the same 0 to 4
            // codes as arming_flag. This one is not guarded by a try.
            enable_flag = Integer.parseInt(smartAnalyseResponse.audioPlayAction.enable_flag);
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
            //声音是否启用是单独的字段记录
            boolean daytimeEnable = "1".equals(smartAnalyseResponse.audioPlayAction.Enable);
            // Without alarm_arming, the schedule is rebuilt from the two flags. Enable 1 with
            // EnableNight 0 gives day (0), 0/1 gives night (1), and 1/1 gives all day (2). 0/0
            // leaves mAudioWarningTime unchanged, shows all day and turns the switch off.
            boolean nightEnable = "1".equals(smartAnalyseResponse.audioPlayAction.EnableNight);
            if (daytimeEnable && !nightEnable) {
                mAudioWarningTime = 0;//白天
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (!daytimeEnable && nightEnable) {
                mAudioWarningTime = 1;//夜间
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (daytimeEnable && nightEnable) {
                mAudioWarningTime = 2;//全天
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {//默认全天，灰色
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                mViewBinding.sbEnableAudioSet.setChecked(false);
            }
        }

        //声音
        mViewBinding.tvAudioTimesChoice.setText(smartAnalyseResponse.audioPlayAction.Times + getString(R.string.area_mix_line_frequency));
        mViewBinding.tvAudioIntervalChoice.setText(smartAnalyseResponse.audioPlayAction.Intervel + getString(R.string.second));
        // Each workday's spans are only normalised for the debug log, with no separator between
        // spans. For example, spans 8:0:0-12:0:0 and 13:0:0-18:0:0 log as
        // "08:00:00-12:00:0013:00:00-18:00:00".
        for (NetSDK_FlameAndFlumesAlarm.Workday workday : smartAnalyseResponse.mWorkdays) {
            String day0TimeStr = "";
            for (int i = 0; i < workday.mTimespans.size(); i++) {
                NetSDK_FlameAndFlumesAlarm.Workday.TimeSpan timespan = workday.mTimespans.get(i);
                day0TimeStr = day0TimeStr + reCombineTimeStr(timespan.StartTime) + "-" + reCombineTimeStr(timespan.EndTime);
            }
            LogUtils.dTag(TAG, "day:" + workday.Day + ",day0TimeStr:" + day0TimeStr);
        }

        // These are copied so the picker dialogs can replace them and saveDataToDevice can write
        // them back. Without this copy, saving before picking would write null into Times and
        // Intervel.
        mAudioTimes = smartAnalyseResponse.audioPlayAction.Times;
        mAudioInterval = smartAnalyseResponse.audioPlayAction.Intervel;
        // 延迟后再重新挂上开关监听
        new Handler().postDelayed(() -> {
            // The 800 ms delay keeps the setChecked calls above from reaching the real listeners.
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        }, 800);

    }

    // 报警推送
    private void showPushTime(int pushTime) {
        // Codes 0 to 4 map to disabled, all day, day, night and custom. Any other value leaves the
        // label untouched.
        switch (pushTime) {
            case 0:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_disable));
                break;
            case 1:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;
            case 2:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;
            case 3:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4:
                mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;
        }
    }

    //红蓝灯
    private void showRedBlueLightTime(int redBlueLightTime) {
        // Uses the same 0 to 4 codes as push, except that 0 reads as unarmed and turns the switch
        // off, while 1 to 4 turn it on. Unknown values change nothing.
        switch (redBlueLightTime) {
            case 0:
                mViewBinding.sbEnableRedBlueLight.setChecked(false);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
                break;
            case 1:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                break;
            case 2:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
                break;
            case 3:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
                break;
            case 4:
                mViewBinding.sbEnableRedBlueLight.setChecked(true);
                mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
                break;
        }
    }

    //防区时间
    private void showDefenceTime(int defenceType) {
        if (defenceType == 0) {//0：白天 1：夜间 2:全天
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (defenceType == 1) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (defenceType == 2) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        }
    }

    //音频间隔
    private void showDialogBottomAudioIntervalChoice() {
        // Interval choices are in seconds. The picked string is kept in mAudioInterval and reaches
        // the device only when saved.
        List<String> list = new ArrayList<>();
        list.add("0");
        list.add("5");
        list.add("10");
        list.add("15");
        list.add("20");
        TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioInterval = list.get(index) + "";
                mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval + PyrotechnicSetActivity2.this.getString(R.string.second));
            }
        });
    }

    //音频次数
    private void showDialogBottomAudioTimesChoice() {
        // Play counts of 1 to 3 are kept as strings in mAudioTimes and written to
        // audioPlayAction.Times on save.
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        TipDialogs.BottomMenu.show(this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioTimes = list.get(index) + "";
                mViewBinding.tvAudioTimesChoice.setText(mAudioTimes + PyrotechnicSetActivity2.this.getString(R.string.area_mix_line_frequency));
            }
        });
    }

    /*点击确定 将参数发送回设备*/
    private void saveDataToDevice() {
        // Does nothing until the panel is initialised and the configuration has loaded. The seek
        // bars are read again here, so the saved values match what is on screen even if no drag
        // callback ran.
        if (panelDevice == null || !panelDevice.isInit()) {
            return;
        }
        if (smartAnalyseResponse == null) {
            return;
        }
        smartAnalyseResponse.Sensitivity = mViewBinding.mdSenseSeekBar.getProgress() + "";
        smartAnalyseResponse.Sensitivity_smog = mViewBinding.mdSenseSeekBarSmoke.getProgress() + "";
        // On devices without alarm_arming, the menu picks are copied into the object. For example,
        // the light switch on with mRedBlueLightTime 2 writes "2", and the switch off always
        // writes "0". With alarm_arming, these fields stay as the sub-screens and switch listeners
        // left them.
        if (!isSupportCustomOtherTime) {
            smartAnalyseResponse.alarm_push = mDefencePushTime + "";
            if (mViewBinding.sbEnableRedBlueLight.isChecked()) {
                smartAnalyseResponse.alarm_led_enable = mRedBlueLightTime + "";
            } else {
                smartAnalyseResponse.alarm_led_enable = "0";

            }
        }
        smartAnalyseResponse.audioPlayAction.Times = mAudioTimes;
        smartAnalyseResponse.audioPlayAction.Intervel = mAudioInterval;
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // The whole configuration XML is wrapped as a SET message with code 838 on the device's
        // channel and encoded as GB2312 for sending.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE",
                838, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messages);
        try {
            showLoading();
            // On success the screen closes. On failure it stays open with the edits intact, so the
            // user can press OK again.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes("gb2312"), 838, (status, data) -> {
                hideLoading();
                if (status) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is rethrown unchecked, which ends the click handler with a
            // crash.
            throw new RuntimeException(e);
        }
    }

    //重新整理一下时间，从08:0:1整理成08:00:01
    private String reCombineTimeStr(String timeTemp) {
        // Pads hours, minutes and seconds to two digits; "8: 0:1" becomes "08:00:01". Input with
        // fewer than three parts, non-numeric parts or null input prints the stack trace and
        // returns an empty string.
        String result = "";
        try {
            String[] split = timeTemp.split((":"));
            result = String.format("%02d:%02d:%02d", Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim()), Integer.parseInt(split[2].trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Created on each save in showLoading. hideLoading dismisses it only when it exists and is
     * showing.
     */
    private Dialog loadingDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);

        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }

        if (requestCode == GET_AUDIO_FILE_PATH_REQ_CODE) {
            String path = data.getStringExtra("FILE_NAME");
            Log.d(TAG, "Get path " + path);
            setly_audioRecorder(path);
        }
    }

    /**
     * Runs when timeoutChecker expires before a successful reply to the audio file change. It
     * hides the spinner, resets the OK button text and shows an error dialog whose click handler
     * is empty.
     */
    DialogTimeoutChecker.OnTimeOutListener onTimeOutListener = (code) -> {
        mViewBinding.waitSpinView.hide();
        mViewBinding.btnOk.setText(R.string.save);
        TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    };


    /**
     * The 10 s timeout starts before sending, so the error dialog still appears if setAudioFile
     * never gets a successful reply. Exceptions here are only printed.
     */
    private void setly_audioRecorder(String audioPath){
        try {
            mViewBinding.waitSpinView.show();
            timeoutChecker = DialogTimeoutChecker.createChecker(this, mViewBinding.waitSpinView, onTimeOutListener);
            timeoutChecker.start(10000);
            setAudioFile(audioPath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Writes the chosen file name into the shared object and sends the whole configuration with
     * code 838. On success, the timeout is stopped and the file is played once on the device. A
     * failed reply only hides the spinner, so the still-running timeout reports the error later.
     */
    private void setAudioFile(String path){
        if (panelDevice.isInit() ) {
            smartAnalyseResponse.addHead(false);
            smartAnalyseResponse.audioPlayAction.FileName = (path);
            String reqXml = smartAnalyseResponse.toXMLString();
            LogUtils.dTag(TAG, "reqXml:" + reqXml);
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                    mCommonDevice.getChannelNumber(),
                    "SYSTEM_CONFIG_SET_MESSAGE",
                    838, reqXml);
            LogUtils.dTag(TAG, "messages:" + messages);
            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 838, (status, data) -> {
                if (status) {
                    timeoutChecker.stop();
                    playHasSetAudio(path);

                }
                mViewBinding.waitSpinView.hide();
            });
        } else {
            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
        }
    }

    //播放已设置的音频
    private void playHasSetAudio(String path) {
        // Sends a control message with code 1083 whose body comes from makeAudioTextReqXml. The
        // reply callback is empty, so a failed play is not reported.
        if (panelDevice.isInit()) {
            smartAnalyseResponse.addHead(false);
            String reqXml = makeAudioTextReqXml(path);
            LogUtils.dTag(TAG, "reqXml:" + reqXml);
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                    mCommonDevice.getChannelNumber(),
                    "SYSTEM_CONTROL_MESSAGE",
                    1083, reqXml);
            LogUtils.dTag(TAG, "messages:" + messages);
            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (status, data) -> {

            });
        } else {
            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one REQUEST_PARAM element with FileName and PlayTimes "1" as attributes, declaring
     * GB2312 and omitting the XML declaration. A path of a.wav gives roughly <REQUEST_PARAM
     * FileName="a.wav" PlayTimes="1"/>. Any failure returns an empty string.
     */
    private String makeAudioTextReqXml(String path) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = db.newDocument();
            Element root_REQUEST_PARAM = document.createElement("REQUEST_PARAM");
            document.appendChild(root_REQUEST_PARAM);
            root_REQUEST_PARAM.setAttribute("FileName", path);
            root_REQUEST_PARAM.setAttribute("PlayTimes", "1");
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));
            return stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void showLoading() {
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
        if (smartAnalyseResponse != null) {
            showOtherPageSelectState(smartAnalyseResponse);
        }
    }

    /**
     * Set from arming_flag in loadConfigToUI. showOtherPageSelectState declares its own local
     * variable of the same name.
     */
    private int armingFlag = 0;
    /**
     * Called from onResume and from the three switch listeners. Unlike loadConfigToUI, it parses
     * alarm_led_enable and alarm_push without a try, so both must hold numbers whenever
     * alarm_arming is supported.
     */
    private void showOtherPageSelectState(NetSDK_FlameAndFlumesAlarm smartAnalyseResponse) {
        //防区时间开关
        if (isSupportCustomDefenderTime) {
            int armingFlag = Integer.parseInt(smartAnalyseResponse.arming_flag);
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
        }
        if (isSupportCustomOtherTime) {
            //红蓝灯时间
            showRedBlueLightTime(Integer.parseInt(smartAnalyseResponse.alarm_led_enable));
            //推送时间
            showPushTime(Integer.parseInt(smartAnalyseResponse.alarm_push));
            int enable_flag = Integer.parseInt(smartAnalyseResponse.audioPlayAction.enable_flag);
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
     * Plain holder for the two end points of a segment. The class stores the coordinates and does
     * no geometry itself.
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
        return R.layout.activity_pyrotechnic_set;
    }

}
