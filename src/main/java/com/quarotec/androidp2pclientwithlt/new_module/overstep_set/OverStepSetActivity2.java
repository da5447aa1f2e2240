/*
 * Shows and edits a device's line-crossing alarm settings. The settings are read over a
 * peer-to-peer channel as a VideoGate object and written back to the device as XML. initData takes
 * the device from the intent and checks that it is online; loadData then initializes a
 * PanelDevice, and its success callback runs realLoadData, which stores the reply in the static
 * videoGate and copies it into the screen through loadConfigToUI. Switches and bottom menus then
 * change videoGate, or local time-mode fields that saveData applies, along with the static
 * mLineBeans and mWorkdays, before sending. Picking an audio file sends the config at once and
 * then asks the device to play that file once.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set;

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
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityStepOverSet2Binding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice.CustomAlarmVoiceActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.activity.OverStepDrawActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_light_set.OverStepAlarmLightTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_push_set.OverStepPushTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_voice_set.OverStepVoiceTimeSetActivity;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.PointBean;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.suke.widget.SwitchButton;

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

/**
 * Screen state is split between instance fields, used for the non-custom time modes and the menu
 * selections, and the static videoGate and mLineBeans, which other classes in the package can
 * reach while this screen is covered.
 */
public class OverStepSetActivity2 extends BaseActivity<ActivityStepOverSet2Binding, OverStepSetViewModel> {
    public static final String TAG = OverStepSetActivity2.class.getSimpleName();
    /**
     * Extra key for the serialized CommonDevice, used both by startActivity and when the device is
     * passed on to IPCAudioFilesManageActivity.
     */
    private static final String intent_key_device = "device";
    /**
     * Carries the currently configured audio file name into the audio file manager screen.
     */
    public static final String ARG_SELECT_AUDIO_FILE_INTENT_KEY = "ARG_SELECT_AUDIO_FILE";
    /**
     * Request code that onActivityResult matches to recognise a returned audio file path.
     */
    public static final int GET_AUDIO_FILE_PATH_REQ_CODE = 550;
    public static String FUNCTION_ALARM_LED = "alarm_led";

    /**
     * Stays null until a device reply has been parsed. The click handlers that open the time pages
     * or the drawing page, pick an audio file, or save all check it first. initData sets it back
     * to null before each load.
     */
    public static VideoGate videoGate;
    /**
     * Created in loadData for the device's iot id. After its init succeeds, every request on this
     * screen is sent through it.
     */
    private PanelDevice panelDevice;
    private CommonDevice mCommonDevice;
    private DialogTimeoutChecker timeoutChecker;
    /**
     * Both flags come from the extra capability string. When set, the time rows open separate
     * pages and the state shown here is read from flags inside videoGate; when clear, bottom menus
     * set the local mode fields that saveData turns into day/night flags.
     */
    private boolean isSupportCustomDefenderTime, isSupportCustomOtherTime;
    private boolean isSupportVideoGate = false;
    private boolean isSupportVideoGateByPd = false;
    private int currentRuleIndex = 0;
    private int mCurrSelectedDay;

    //工作日
    public ArrayList<VideoGate.Workday> mWorkdays = new ArrayList<>();

    /**
     * Used only when custom defender time is unsupported. The menu lists day, night and all day in
     * that order, so the chosen index is stored directly, and saveData turns it into
     * lines[0].enableDay and enableNight.
     */
    private int mDefenceTime = 2; // 0 - 白天布防，1- 夜晚布防，2-全天
    /**
     * Uses a different scale from mDefenceTime. The push menu order (disable, all day, day, night)
     * matches it, so its index is stored unchanged.
     */
    private int mDefencePushTime = 3; // 0-禁用，1- 全天布防，2-白天布防 3-夜晚布防
    /**
     * The red-blue menu has no disable entry, so saveData stores index + 1. For example, picking
     * "during the night" (index 2) gives 3. Zero is written only when the switch is off.
     */
    private int mRedBlueLightTime = 1; // 0- 禁用， 1-全天布防，2- 白天布防，3-夜晚布防
    private int mAudioWarningTime = 2; // 0-白天布防，1- 夜晚布防，2-全天布防

    private Dialog loadingDialog;

    /**
     * value0 to value4 each hold one bit of lines[0].type: bit 0 car, bit 1 moto, bit 2 scooter,
     * bit 3 bicycle, bit 4 human, matching the switches that set them.
     */
    private int value0;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * Copy of videoGate.arming_flag taken in loadConfigToUI when custom defender time is
     * supported.
     */
    private int armingFlag = 0;
    /**
     * Copy of the audio enable_flag taken in loadConfigToUI when custom other time is supported.
     */
    private int enable_flag = 0;

    /**
     * Line endpoints in pixels of a screen-wide 16:9 view. loadLines builds one entry per
     * videoGate.lines element, and saveData writes entry k back to lines[k], so both must keep the
     * same length and order.
     */
    public static List<LineBean> mLineBeans = new ArrayList<>();

    /**
     * Kept as decimal strings because saveData runs them through Integer.parseInt. They are first
     * filled from the device reply in loadConfigToUI and later replaced by menu choices.
     */
    private String mAudioTimes;
    private String mAudioInterval;

    /**
     * Refuses to open for an NVR device whose isSupport flag is false and shows a short toast
     * instead. Any other device is passed to the screen as a serializable extra.
     */
    public static void startActivity(Context context, CommonDevice commonDevice) {
        if (commonDevice.isNVR() && !commonDevice.isSupport) {
            Toast.makeText(context, context.getResources().getString(R.string.device_not_support), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, OverStepSetActivity2.class);
        intent.putExtra(intent_key_device, commonDevice);
        context.startActivity(intent);
    }

    @Override
    protected Class<OverStepSetViewModel> getViewModel() {
        return OverStepSetViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_step_over_set2;
    }

    /**
     * Binds the toolbar, reads the device, and starts loading only for an online device (status 1)
     * that has a non-empty capability string. For an offline device, checkDeviceState has already
     * scheduled the screen to close.
     */
    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_alarm));
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);

        checkDeviceState();
        // With an empty capability string nothing is loaded, so videoGate stays null and the save
        // button only shows the failure tip.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            isSupportCustomDefenderTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())
                    && mCommonDevice.getExtraCapabilities().contains("alarm_arming")
                    && mCommonDevice.getExtraCapabilities().contains("alarm_arming");

            isSupportCustomOtherTime = !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())
                    && mCommonDevice.getExtraCapabilities().contains("alarm_arming");

            // Clearing the static state keeps a previous device's gate and lines from being shown
            // or saved before this device replies.
            videoGate = null;
            mLineBeans.clear();

            loadData();
        }

    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());
        // The sensitivity seek bar sits in a scroll container, so its offset is corrected on every
        // scroll change.
        mViewBinding.scrollContainer.getViewTreeObserver().addOnScrollChangedListener(() -> {
            mViewBinding.mdSenseSeekBar.correctOffsetWhenContainerOnScrolling();
        });
        mViewBinding.llAudioTimes.setOnClickListener(v -> {
            showDialogBottomAudioTimesChoice();
        });
        mViewBinding.llAudioInterval.setOnClickListener(v -> {
            showDialogBottomAudioIntervalChoice();
        });
        // In custom mode the row opens a separate time page once data has loaded; otherwise a
        // bottom menu picks a day, night or all-day mode.
        mViewBinding.llDefenceTime.setOnClickListener(v -> {
            if (isSupportCustomDefenderTime) { //支持自定义
                if (videoGate == null) {
                    return;
                }
                OverStepTimeSetActivity.startActivity(OverStepSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else { //选择布防时间
                final ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                // Menu index 0, 1 or 2 is stored directly as mDefenceTime, and the label is taken
                // from the same list.
                TipDialogs.BottomMenu.show(OverStepSetActivity2.this, list, (text, index) -> {
                    mDefenceTime = index;
                    mViewBinding.tvDefenceTimeChoice.setText(list.get(index));
                });
            }
        });

        // Push time follows the same split: a separate page when custom other time is supported,
        // otherwise a four-entry menu.
        mViewBinding.llWarningPushSet.setOnClickListener(v -> {
            if (isSupportCustomOtherTime) {
                if (videoGate == null) {
                    return;
                }
                OverStepPushTimeSetActivity.startActivity(OverStepSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                final ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_disable));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(OverStepSetActivity2.this, list, (text, index) -> {
                    mDefencePushTime = index;
                    mViewBinding.tvPushTimeChoice.setText(list.get(index));
                });
            }
        });
        // The red-blue time can only be changed while its switch is on; otherwise a toast asks the
        // user to enable it first.
        mViewBinding.llRedBlueTimeSet.setOnClickListener(v -> {
            if (!mViewBinding.sbEnableRedBlueLight.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_br_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (videoGate == null) {
                    return;
                }
                OverStepAlarmLightTimeSetActivity.startActivity(OverStepSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                final ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_all_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                TipDialogs.BottomMenu.show(OverStepSetActivity2.this, list, (text, index) -> {
                    mRedBlueLightTime = index + 1;
                    mViewBinding.tvRedBlueTimeChoice.setText(list.get(index));
                });
            }
        });
        // Audio time is gated the same way, by the audio switch.
        mViewBinding.llAudioTimeSet.setOnClickListener(v -> {
            if (!mViewBinding.sbEnableAudioSet.isChecked()) {
                ToastUtil.showShort(getString(R.string.area_mix_line_please_enable_voice_alarm));
                return;
            }
            if (isSupportCustomOtherTime) {
                if (videoGate == null) {
                    return;
                }
                OverStepVoiceTimeSetActivity.startActivity(OverStepSetActivity2.this, mCommonDevice, getString(R.string.area_mix_line_arming_time));
            } else {
                final ArrayList<String> list = new ArrayList<>();
                list.add(getString(R.string.area_mix_line_armed_during_the_day));
                list.add(getString(R.string.area_mix_line_armed_during_the_night));
                list.add(getString(R.string.area_mix_line_armed_all_day));
                // Index 0 day, 1 night, 2 all day is stored directly, the same scale the audio
                // switch listener and saveData read.
                TipDialogs.BottomMenu.show(OverStepSetActivity2.this, list, (text, index) -> {
                    mAudioWarningTime = index;
                    mViewBinding.tvAudioTimeChoice.setText(list.get(index));
                });
            }

        });
        // The drawing page opens only after a reply has been loaded.
        mViewBinding.llDrawRectSet.setOnClickListener(v -> {
            if (videoGate != null)
                OverStepDrawActivity.startActivity(OverStepSetActivity2.this, mCommonDevice);
        });

        // Each target-type switch sets its own bit value and then rebuilds the whole mask from all
        // five, instead of toggling one bit. The write goes straight into videoGate, so videoGate
        // must be non-null when a switch changes.
        mViewBinding.sbCar.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value0 = isChecked ? 1 : 0;
                // Example: car and human on, the rest off, gives 1 + 16 = 17.
                videoGate.lines[0].type = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbMoto.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value1 = isChecked ? 1 : 0;
                videoGate.lines[0].type = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbScooter.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value2 = isChecked ? 1 : 0;
                videoGate.lines[0].type = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbBicycle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value3 = isChecked ? 1 : 0;
                videoGate.lines[0].type = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });

        mViewBinding.sbHuman.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                value4 = isChecked ? 1 : 0;
                videoGate.lines[0].type = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);
            }
        });


        mViewBinding.sbEnableHumanAutoZoom.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Human auto-zoom is stored as 1 when on and 0 when off.
                videoGate.alarmAction.track_human = isChecked ? 1 : 0;
            }
        });

        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Turning the switch on writes 1, which is "all day" on the 0 to 4 scale that
                // showRedBlueLightTime reads; off writes 0.
                videoGate.alarmAction.alarm_led = isChecked ? 1 : 0;
            }
        });

        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Maps the current audio mode to the day/night enable pair: 0 sets day only, 1
                // night only, 2 both. Switching off clears both. saveData repeats this mapping in
                // non-custom mode.
                if (isChecked) {
                    switch (mAudioWarningTime) {
                        case 0://白天
                            videoGate.alarmAction.audioPlayAction.enable = 1;
                            videoGate.alarmAction.audioPlayAction.enableNight = 0;
                            break;
                        case 1://夜晚
                            videoGate.alarmAction.audioPlayAction.enable = 0;
                            videoGate.alarmAction.audioPlayAction.enableNight = 1;
                            break;
                        case 2://全天
                            videoGate.alarmAction.audioPlayAction.enable = 1;
                            videoGate.alarmAction.audioPlayAction.enableNight = 1;
                            break;
                    }
                } else {
                    videoGate.alarmAction.audioPlayAction.enable = 0;
                    videoGate.alarmAction.audioPlayAction.enableNight = 0;
                }
            }
        });

        mViewBinding.llAudioFileSet.setOnClickListener(v -> {
            if (videoGate != null) {
                // When ExtraFunc.GetPlang() returns 0x1, the custom alarm voice screen opens with
                // the current file name and the value 12. Otherwise the file manager opens for a
                // result, which onActivityResult picks up.
                if (ExtraFunc.GetPlang() == 0x1) {
                    CustomAlarmVoiceActivity.startActivity(OverStepSetActivity2.this, mCommonDevice,
                            videoGate.alarmAction.audioPlayAction.fileName, 12);
                } else {
                    String audio_config_path = videoGate.alarmAction.audioPlayAction.fileName;
                    Intent intent = new Intent(OverStepSetActivity2.this, IPCAudioFilesManageActivity.class);
                    intent.putExtra(OverStepSetActivity2.ARG_SELECT_AUDIO_FILE_INTENT_KEY, audio_config_path);
                    intent.putExtra(intent_key_device, mCommonDevice);
                    startActivityForResult(intent, GET_AUDIO_FILE_PATH_REQ_CODE);
                }
            }
        });

        // Saving needs a loaded videoGate; without one the user only sees the failure tip.
        mViewBinding.btnOk.setOnClickListener(v -> {
            if (videoGate != null) {
                saveData();
            } else {
                ToastTools.showWarningTips(this, getString(R.string.setting_change_fail), 0);
            }
        });
    }

    /**
     * True only when the capability string is non-empty and contains "arming_audiodesc".
     */
    private boolean isSupportArmingAudioDesc() {
        String capabilities = mCommonDevice.getExtraCapabilities();
        return !TextUtils.isEmpty(capabilities) && capabilities.contains("arming_audiodesc");

    }

    /**
     * Applies all edits to videoGate and sends it: workdays first, then line geometry and flags
     * from mLineBeans, then the switch-driven type mask, sensitivity, and the non-custom time
     * modes. Later steps overwrite earlier ones for lines[0]. Success closes the screen.
     */
    private void saveData() {
        //第一步：把工作日加回去
        videoGate.setWorkdays(mWorkdays);
        //第二步：把line加回去
        List<LineBean> lineBeans = mLineBeans;
        int videoViewWidth = videoGate.getVideoViewWidth();
        int videoViewHeight = videoGate.getVideoViewHeight();
        // k indexes videoGate.lines directly, which relies on mLineBeans having been built from
        // the same array by loadLines.
        for (int k = 0; k < lineBeans.size(); k++) {
            LineBean lineBean = lineBeans.get(k);
            //根据videoview的宽高计算百分比
            int fromx = Math.round(lineBean.getStartPoint().getPointCenterX() * 1f / videoViewWidth * 100);
            int fromy = Math.round(lineBean.getStartPoint().getPointCenterY() * 1f / videoViewHeight * 100);
            int tox = Math.round(lineBean.getEndPoint().getPointCenterX() * 1f / videoViewWidth * 100);
            int toy = Math.round(lineBean.getEndPoint().getPointCenterY() * 1f / videoViewHeight * 100);
            videoGate.lines[k].fromx = fromx;
            videoGate.lines[k].fromy = fromy;
            videoGate.lines[k].tox = tox;
            videoGate.lines[k].toy = toy;
            videoGate.lines[k].enableDay = lineBean.getEnableDay();
            videoGate.lines[k].enableNight = lineBean.getEnableLight();
            videoGate.lines[k].sensitivity = lineBean.getSensitivity();
            videoGate.lines[k].type = lineBean.getType();
            videoGate.lines[k].direction = lineBean.getDirection();
            // Any non-zero arming_flag enables every line; only 0 disables them.
            if (videoGate.arming_flag == 0) {
                videoGate.lines[k].enable = 0;
            } else {
                videoGate.lines[k].enable = 1;
            }
        }

        // A switch is read back only when its own visibility is VISIBLE; otherwise the bit set by
        // loadConfigToUI or by its listener is kept.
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
        int type = (value0 << 0) + (value1 << 1) + (value2 << 2) + (value3 << 3) + (value4 << 4);

        // Replaces the type just copied from the first LineBean with the mask built from the
        // switches.
        videoGate.lines[0].type = type;

        // The one seek bar supplies the sensitivity for every line, overwriting the per-line
        // values copied above.
        for (int i = 0; i < videoGate.lines.length; i++) {
            videoGate.lines[i].sensitivity = mViewBinding.mdSenseSeekBar.getProgress();
        }


        // Without custom defender time, the switch and mDefenceTime decide lines[0] day/night
        // enables: 0 day only, 1 night only, 2 both, switch off neither.
        if (!isSupportCustomDefenderTime) {
            if (mViewBinding.sbEnableRegionInvade.isChecked()) {
                switch (mDefenceTime) {
                    case 0://白天
                        videoGate.lines[0].enableDay = 1;
                        videoGate.lines[0].enableNight = 0;
                        break;
                    case 1://黑夜
                        videoGate.lines[0].enableDay = 0;
                        videoGate.lines[0].enableNight = 1;
                        break;
                    case 2://全天
                        videoGate.lines[0].enableDay = 1;
                        videoGate.lines[0].enableNight = 1;
                        break;
                }
            } else {
                videoGate.lines[0].enableDay = 0;
                videoGate.lines[0].enableNight = 0;
            }
        }

        LogUtils.dTag(TAG, "=============>videoGate.lines[0].enableDay:" + videoGate.lines[0].enableDay +
                ",videoGate.lines[0].enableNight:" + videoGate.lines[0].enableNight);

        // In custom other time mode, push, LED and audio flags were already set in videoGate by
        // the other pages and the switch listeners, so they are left as they are.
        if (!isSupportCustomOtherTime) {
            videoGate.alarmAction.alarm_push = mDefencePushTime;
            if (mViewBinding.sbEnableRedBlueLight.isChecked()) {
                videoGate.alarmAction.alarm_led = mRedBlueLightTime;
            } else {
                videoGate.alarmAction.alarm_led = 0;
            }

            if (mViewBinding.sbEnableAudioSet.isChecked()) {
                switch (mAudioWarningTime) {
                    case 0://白天
                        videoGate.alarmAction.audioPlayAction.enable = 1;
                        videoGate.alarmAction.audioPlayAction.enableNight = 0;
                        break;
                    case 1://黑夜
                        videoGate.alarmAction.audioPlayAction.enable = 0;
                        videoGate.alarmAction.audioPlayAction.enableNight = 1;
                        break;
                    case 2://全天
                        videoGate.alarmAction.audioPlayAction.enable = 1;
                        videoGate.alarmAction.audioPlayAction.enableNight = 1;
                        break;
                }
            } else {
                videoGate.alarmAction.audioPlayAction.enable = 0;
                videoGate.alarmAction.audioPlayAction.enableNight = 0;
            }
        }
        // Both fields must hold decimal digits, from the device reply or the menus, or parseInt
        // throws.
        videoGate.alarmAction.audioPlayAction.times = Integer.parseInt(mAudioTimes);
        videoGate.alarmAction.audioPlayAction.intervel = Integer.parseInt(mAudioInterval);

        String reqXml = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // The serialized XML is wrapped with the channel number and message code 828; the same
        // code is passed to the send call below.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 828, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messages);
        showLoading();
        try {
            // The body is encoded as gb2312, the same encoding makeAudioTextReqXml declares. The
            // callback always hides the loading dialog; success shows a toast and closes the
            // screen, and failure keeps the screen open.
            PrivateProtocolUtil.p2PSendXml(panelDevice,
                    messages.getBytes("gb2312"),
                    828, (success, data) -> {
                        hideLoading();
                        if (success) { //保存成功，返回上一页面
                            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {//失败
                            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        }

                    });
        } catch (UnsupportedEncodingException e) {
            // getBytes throws this only if the gb2312 charset is unavailable; it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }

    }

    /**
     * Writes the label for the non-custom scale (0 day, 1 night, 2 all day); any other value
     * leaves the text unchanged.
     */
    private void showDefenceTime(int defenceTimeType) {
        if (defenceTimeType == 0) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (defenceTimeType == 1) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (defenceTimeType == 2) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        }
    }

    /**
     * Offline (status other than 1): shows an offline wait dialog and closes the screen after 1.5
     * s on the main thread. Online: the red-blue light row is shown only when the capability
     * string contains FUNCTION_ALARM_LED.
     */
    private void checkDeviceState() {
        //不在线
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(OverStepSetActivity2.this, getString(R.string.offline));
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
     * Hides each target-type row whose capability token is missing, records the VG flags, then
     * initializes the PanelDevice. Data is requested only after init succeeds. An AError failure
     * shows its code and message and closes the screen; a failure with any other payload does
     * nothing.
     */
    private void loadData() {
        String capabilities = mCommonDevice.getExtraCapabilities();
        if (!capabilities.contains(AbilityConfig.FUNCTION_ALARM_PD)) {
            mViewBinding.humanSetHuman.setVisibility(View.GONE);
        }
        if (!capabilities.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_CAR)) {
            mViewBinding.humanSetCar.setVisibility(View.GONE);
        }
        if (!capabilities.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE)) {
            mViewBinding.humanSetScooter.setVisibility(View.GONE);
        }
        if (!capabilities.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_BICYCLE)) {
            mViewBinding.humanSetBicycle.setVisibility(View.GONE);
        }
        if (!capabilities.contains(AbilityConfig.FUNCTION_ALARM_VEHICLE_MOTO)) {
            mViewBinding.humanSetMoto.setVisibility(View.GONE);
        }

        isSupportVideoGate = capabilities.contains("AlarmVG");
        isSupportVideoGateByPd = capabilities.contains("AlarmPdVG");
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        panelDevice.init(this, (isSuccess, data) -> {
            if (isSuccess) {
                realLoadData();
            } else if (data instanceof AError) {
                AError error = (AError) data;
                Toast.makeText(this, getString(R.string.tip_get_config_timeout) + error.getCode() + ";msg:" + error.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });


    }

    /**
     * Sends a get request with an empty body under message code 807. The reply object is cast to
     * VideoGate and copied into the screen. On an AError failure, the error is shown for 1.5 s
     * before the screen closes. The spinner is hidden 500 ms after any reply.
     */
    private void realLoadData() {
        mViewBinding.waitSpinView.show();
        String reqXml2 = "";
        LogUtils.dTag(TAG, "reqXml:" + reqXml2);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", 807, reqXml2);
        LogUtils.dTag(TAG, "messages:" + messages);
        PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 807, (success, data) -> {
            LogUtils.dTag(TAG, "====>查询拌线报警：" + success + ",data:" + data);
            if (success) {
                try {
                    // The cast sits inside the try, so a reply of another type lands in the catch,
                    // which shows "not supported" and closes the screen.
                    videoGate = (VideoGate) data;
                    if (videoGate != null) {
                        //页面显示
                        loadConfigToUI(videoGate);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.dev_no_support), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                if (data instanceof AError) {
                    AError error = (AError) data;
                    WaitDialog.show(OverStepSetActivity2.this, getString(R.string.tip_get_config_timeout) + error.getCode() + ";msg:" + error.getMsg());
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        WaitDialog.dismiss();
                        finish();
                    }, 1500);
                }
            }
            new Handler().postDelayed(() -> {
                mViewBinding.waitSpinView.hide();
            }, 500);

        });

    }

    /**
     * Attached only after loadConfigToUI has finished. Any toggle resets the non-custom mode to
     * all day. In custom mode it instead sets arming_flag to 1 or 0 and redraws every
     * custom-driven label from videoGate.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRegion = (SwitchButton view, boolean isChecked) -> {
        mDefenceTime = 2;
        if (!isSupportCustomDefenderTime) {
            mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else {
            if (videoGate != null) {
                videoGate.arming_flag = isChecked ? 1 : 0;
                showOtherPageSelectState(videoGate);
            }
        }
    };

    /**
     * Resets the non-custom LED mode to 1 (all day). In custom mode it writes alarm_led 1 or 0 and
     * redraws.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerRedBlue = (SwitchButton view, boolean isChecked) -> {
        mRedBlueLightTime = 1;
        if (!isSupportCustomOtherTime) {
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else {
            if (videoGate != null) {
                videoGate.alarmAction.alarm_led = isChecked ? 1 : 0;
                showOtherPageSelectState(videoGate);
            }
        }
    };

    /**
     * Resets the non-custom audio mode to 2 (all day). In custom mode it writes enable_flag 1 or 0
     * and redraws.
     */
    SwitchButton.OnCheckedChangeListener onCheckedChangeListenerAudio = (SwitchButton view, boolean isChecked) -> {
        mAudioWarningTime = 2;
        if (!isSupportCustomOtherTime) {
            mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else {
            if (videoGate != null) {
                videoGate.alarmAction.audioPlayAction.enable_flag = isChecked ? 1 : 0;
                showOtherPageSelectState(videoGate);
            }
        }
    };

    /**
     * Fills the screen from a device reply: lines, sensitivity, target types, then the arming,
     * LED, push and audio state (custom flags or day/night pairs), then times and interval, then
     * workdays decoded from timeSpanCfg. The three main switches have no listener while this runs,
     * so the setChecked calls below cannot reach the listeners that reset the mode fields.
     */
    private void loadConfigToUI(VideoGate videoGate) {
        mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(null);
        mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(null);
        LogUtils.dTag(TAG, "=============>vadeoGate:" + videoGate.lines[0].sensitivity);
        //1、处理拌线数据
        loadLines(videoGate);
        // The first line drives every per-line control, so the reply must contain at least one
        // line.
        LineBean lineBean = mLineBeans.get(0);

        //拌线检测1的灵敏度
        System.out.println("===============灵敏度：" + lineBean.getSensitivity());
        //1、回填是否开启拌线报警
        int dayConfig = lineBean.getEnableDay() == 1 ? 1 : 0;
        int nightConfig = lineBean.getEnableLight() == 1 ? 1 : 0;

        int sensitivity = lineBean.getSensitivity();

        //2、拌线灵敏度
        mViewBinding.mdSenseSeekBar.setProgress(sensitivity);

        //开启人形自动变倍
        mViewBinding.sbEnableHumanAutoZoom.setChecked(videoGate.alarmAction.track_human == 1);

        //4、人形选择
        Log.d(TAG, "loadConfigToUI:拌线检测第一条线段type：" + videoGate.lines[0].type);
        // Decodes the mask bit by bit. Example: type 17 gives value0 = 1 and value4 = 1, so only
        // car and human are checked.
        value0 = (videoGate.lines[0].type >> 0) & 1;
        value1 = (videoGate.lines[0].type >> 1) & 1;
        value2 = (videoGate.lines[0].type >> 2) & 1;
        value3 = (videoGate.lines[0].type >> 3) & 1;
        value4 = (videoGate.lines[0].type >> 4) & 1;
        mViewBinding.sbCar.setChecked(value0 == 1);
        mViewBinding.sbMoto.setChecked(value1 == 1);
        mViewBinding.sbScooter.setChecked(value2 == 1);
        mViewBinding.sbBicycle.setChecked(value3 == 1);
        mViewBinding.sbHuman.setChecked(value4 == 1);

        //5、布防状态看arming_flag：0-关闭，1-全天，2-白天，3-夜晚，4-自定义
        if (isSupportCustomDefenderTime) {
            armingFlag = videoGate.arming_flag;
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
            // 0 - 白天布防，1- 夜晚布防，2-全天
            if (dayConfig != 0 && nightConfig == 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 0;
            } else if (dayConfig == 0 && nightConfig != 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 1;
            } else if (dayConfig != 0 && nightConfig != 0) {
                mViewBinding.sbEnableRegionInvade.setChecked(true);
                mDefenceTime = 2;
            } else {
                mViewBinding.sbEnableRegionInvade.setChecked(false);
                mViewBinding.tvDefenceTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            }
            showDefenceTime(mDefenceTime);
        }

        // 0- 禁用， 1-全天布防，2- 白天布防，3-夜晚布防
        mRedBlueLightTime = videoGate.alarmAction.alarm_led;
        showRedBlueLightTime(mRedBlueLightTime);

        // 0-禁用，1- 全天布防，2-白天布防 3-夜晚布防
        mDefencePushTime = videoGate.alarmAction.alarm_push;
        showPushTime(mDefencePushTime);
        // In custom mode the audio state comes from enable_flag on the same 0 to 4 scale as
        // arming_flag; otherwise from the day/night enable pair.
        if (isSupportCustomOtherTime) {
            enable_flag = videoGate.alarmAction.audioPlayAction.enable_flag;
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
            int audioDay = videoGate.alarmAction.audioPlayAction.enable == 1 ? 1 : 0;
            int audioNight = videoGate.alarmAction.audioPlayAction.enableNight == 1 ? 1 : 0;

            if (audioDay != 0 && audioNight == 0) {
                mAudioWarningTime = 0;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
            } else if (audioDay == 0 && audioNight != 0) {
                mAudioWarningTime = 1;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
            } else if (audioDay != 0 && audioNight != 0) {
                mAudioWarningTime = 2;
                mViewBinding.sbEnableAudioSet.setChecked(true);
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
            } else {
                mViewBinding.tvAudioTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
                mViewBinding.sbEnableAudioSet.setChecked(false);
            }
        }

        // Stored as strings for the menus and for parseInt in saveData.
        mAudioTimes = videoGate.alarmAction.audioPlayAction.times + "";
        mAudioInterval = videoGate.alarmAction.audioPlayAction.intervel + "";

        mViewBinding.tvAudioTimesChoice.setText(
                mAudioTimes + getString(R.string.area_mix_line_frequency));
        mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval + getString(R.string.second));
        //工作日时间处理
        int[] timeSpans = new int[7];
        for (int day = 0; day < 7; day++) {
            timeSpans[day] = videoGate.timeSpanCfg[day];
        }

        boolean allAlarmAllDay = false;
        // Ends true only if all seven days have the low 24 bits set; the first day that does not
        // breaks out with false.
        for (int day = 0; day < 7; day++) {
            if ((timeSpans[day] & 0xFFFFFF) == 0xFFFFFF) {
                allAlarmAllDay = true;
            } else {
                allAlarmAllDay = false;
                break;
            }
        }

        // When every day is fully armed, a single Workday with Day "7" and one 00:00 to 23:59 span
        // stands for the whole week.
        if (allAlarmAllDay) {
            VideoGate.Workday workday = new VideoGate.Workday();
            workday.Day = "7";//天数
            VideoGate.Workday.TimeSpan timeSpan = new VideoGate.Workday.TimeSpan();
            timeSpan.StartTime = "00:00:0";
            timeSpan.EndTime = "23:59:0";

            workday.mTimespans.add(timeSpan);
            mWorkdays.add(workday);
        } else {
            // Otherwise each day gets its own Workday, Day "0" to "6", holding either one full-day
            // span or the hour runs found in its mask.
            for (int day = 0; day < 7; day++) {
                VideoGate.Workday workday = new VideoGate.Workday();
                workday.Day = day + "";
                if ((timeSpans[day] & 0xFFFFFF) == 0xFFFFFF) {
                    VideoGate.Workday.TimeSpan timeSpan = new VideoGate.Workday.TimeSpan();
                    timeSpan.StartTime = "00:00:0";
                    timeSpan.EndTime = "23:59:0";
                    workday.mTimespans.add(timeSpan);
                } else {
                    // Groups consecutive set bits into spans. Example: bits 8 to 17 set give
                    // "8:00:0" to "17:59:0". Hours are not zero-padded here; reCombineTimeStr pads
                    // them for display.
                    int lastStartIndex = -1;
                    int lastEndIndex = -1;
                    for (int m = 0; m < 24; m++) {
                        if ((timeSpans[day] & (1 << m)) > 0) {
                            if (lastStartIndex < 0) {
                                lastStartIndex = m;
                            }
                            // A run that reaches hour 23 never meets a clear bit, so it is closed
                            // here. Example: bits 22 and 23 give "22:00:0" to "23:59:0".
                            if (m == 23) {
                                VideoGate.Workday.TimeSpan timeSpan = new VideoGate.Workday.TimeSpan();
                                timeSpan.StartTime = lastStartIndex + ":00:0";
                                timeSpan.EndTime = m + ":59:0";
                                workday.mTimespans.add(timeSpan);
                            }
                            lastEndIndex = m;
                        } else {
                            // A clear bit ends the current run, if there is one, and resets both
                            // markers.
                            if (lastStartIndex >= 0 && lastEndIndex >= 0) {
                                //重新组装
                                VideoGate.Workday.TimeSpan timeSpan = new VideoGate.Workday.TimeSpan();
                                timeSpan.StartTime = lastStartIndex + ":00:0";
                                timeSpan.EndTime = lastEndIndex + ":59:0";

                                workday.mTimespans.add(timeSpan);
                            }
                            lastStartIndex = -1;
                            lastEndIndex = -1;
                        }
                    }
                }
                mWorkdays.add(workday);
            }
        }

        // Only formats and logs each day's spans; nothing on screen is changed.
        for (VideoGate.Workday workday : mWorkdays) {
            String day0TimeStr = "";
            for (int m = 0; m < workday.mTimespans.size(); m++) {
                VideoGate.Workday.TimeSpan mTimespan = workday.mTimespans.get(m);
                day0TimeStr = day0TimeStr + reCombineTimeStr(mTimespan.StartTime) + "-" + reCombineTimeStr(mTimespan.EndTime);
            }
            LogUtils.dTag(TAG, "day:" + workday.Day + ",day0TimeStr:" + day0TimeStr);
        }

        // The listeners are put back 800 ms later, after the setChecked calls above have run.
        new Handler().postDelayed(() -> {
            mViewBinding.sbEnableRedBlueLight.setOnCheckedChangeListener(onCheckedChangeListenerRedBlue);
            mViewBinding.sbEnableRegionInvade.setOnCheckedChangeListener(onCheckedChangeListenerRegion);
            mViewBinding.sbEnableAudioSet.setOnCheckedChangeListener(onCheckedChangeListenerAudio);
        }, 800);

    }


    /**
     * Push label on the 0 disabled, 1 all day, 2 day, 3 night, 4 custom scale; other values leave
     * the text unchanged.
     */
    private void showPushTime(int contentPushTime) {
        //0-禁用，1- 全天布防，2-白天布防 3-夜晚布防
        if (contentPushTime == 0) {
            mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_disable));
        } else if (contentPushTime == 1) {
            mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else if (contentPushTime == 2) {
            mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (contentPushTime == 3) {
            mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (contentPushTime == 4) {
            mViewBinding.tvPushTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
        }
    }

    /**
     * Sets both the LED switch and its label from the 0 to 4 scale. Values outside it change
     * neither.
     */
    private void showRedBlueLightTime(int redBlueLightType) {
        //0- 禁用， 1-全天布防，2- 白天布防，3-夜晚布防 4-自定义
        if (redBlueLightType == 0) {
            mViewBinding.sbEnableRedBlueLight.setChecked(false);
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_unarmed));
        } else if (redBlueLightType == 1) {
            mViewBinding.sbEnableRedBlueLight.setChecked(true);
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_all_day));
        } else if (redBlueLightType == 2) {
            mViewBinding.sbEnableRedBlueLight.setChecked(true);
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_day));
        } else if (redBlueLightType == 3) {
            mViewBinding.sbEnableRedBlueLight.setChecked(true);
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_armed_during_the_night));
        } else if (redBlueLightType == 4) {
            mViewBinding.sbEnableRedBlueLight.setChecked(true);
            mViewBinding.tvRedBlueTimeChoice.setText(getString(R.string.area_mix_line_customized_arming));
        }
    }

    /**
     * Rebuilds mLineBeans from the device's percentage coordinates. Each point is scaled to a view
     * as wide as the screen with 16:9 height, and the view size is stored in videoGate so saveData
     * can convert back.
     */
    private void loadLines(VideoGate videoGate) {
        mLineBeans.clear();
        for (int i = 0; i < videoGate.lines.length; i++) {
            int fromx = videoGate.lines[i].fromx;
            int fromy = videoGate.lines[i].fromy;
            int tox = videoGate.lines[i].tox;
            int toy = videoGate.lines[i].toy;
            //设置videoview的宽高
            //获取屏幕的宽度
            int screenWidth = (int) ScreenUtils.getScreenWidth(this);
            // 16：9 height=width*0.5625
            int screenHeight = (int) (screenWidth * 0.5625f);

            videoGate.setVideoViewWidth(screenWidth);
            videoGate.setVideoViewHeight(screenHeight);

            //获取箭头的方向
            int direction = videoGate.lines[i].direction;
            // Example: fromx 50 and fromy 50 on a 1080-pixel screen give height int(607.5) = 607
            // and the point (540, 303); 303.75 is truncated by the int cast.
            PointBean startPoint = new PointBean(this, (int) (fromx * screenWidth / 100.0f), (int) (fromy * screenHeight / 100.0f), SmartUtil.dp2px(15));
            PointBean endPoint = new PointBean(this, (int) (tox * screenWidth / 100.0f), (int) (toy * screenHeight / 100.0f), SmartUtil.dp2px(15));
            // Each LineBean starts selected and carries the line's direction, day/night enables,
            // sensitivity and type.
            LineBean mLineBean = new LineBean(this, startPoint, endPoint, 0);
            mLineBean.setSelect(true);
            mLineBean.setDirection(direction);
            //设置是否启用拌线检测
            int enableDay = videoGate.lines[i].enableDay;
            int enableNight = videoGate.lines[i].enableNight;

            //灵敏度
            int sensitivity = videoGate.lines[i].sensitivity;

            int type = videoGate.lines[i].type;

            mLineBean.setEnableDay(enableDay);//enableDay
            mLineBean.setEnableLight(enableNight);//enableNight
            mLineBean.setSensitivity(sensitivity);//灵敏度  sensitivity
            mLineBean.setType(type);
            mLineBeans.add(mLineBean);
        }
    }

    /**
     * Zero-pads an "h:m:s" string. Example: "8:00:0" becomes "08:00:00". Any parse failure,
     * including fewer than three parts, is printed and returns an empty string.
     */
    private String reCombineTimeStr(String time) {
        String timeStr = "";
        try {
            String[] startTimes = time.split(":");
            timeStr = String.format("%02d:%02d:%02d", Integer.parseInt(startTimes[0].trim()), Integer.parseInt(startTimes[1].trim()), Integer.parseInt(startTimes[2].trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Only result code 1 with the audio request code continues. It starts a 10 s timeout that
     * hides the spinner and shows an error dialog, then sends the chosen file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        // Any other result code, such as a cancel, leaves the config untouched.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }
        if (requestCode == GET_AUDIO_FILE_PATH_REQ_CODE) {
            String file_path = data.getStringExtra("FILE_NAME");
            Log.d(TAG, "Get path " + file_path);
            try {
                mViewBinding.waitSpinView.show();
                timeoutChecker = DialogTimeoutChecker.createChecker(OverStepSetActivity2.this, mViewBinding.waitSpinView, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object object) {
                        mViewBinding.waitSpinView.hide();
                        mViewBinding.btnOk.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(OverStepSetActivity2.this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                });
                timeoutChecker.start(10 * 1000L);
                setAudioFile(file_path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the workdays and the new file name into videoGate and sends the whole config, encoded
     * as gb2312, under the same code 828 as saveData. On success it stops the timeout and plays
     * the file; the spinner is hidden either way.
     */
    private void setAudioFile(String file_path) {
        LogUtils.dTag(TAG, "videoGate:" + videoGate);
        videoGate.setWorkdays(mWorkdays);
        videoGate.alarmAction.audioPlayAction.fileName = file_path;
        String reqXml1 = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml1);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 828, reqXml1);
        LogUtils.dTag(TAG, "send messagesBody:" + messages);
        try {
            PrivateProtocolUtil.p2PSendXml(panelDevice,
                    messages.getBytes("gb2312"),
                    828, (success, data) -> {

                        // The timeout is stopped only on success; on failure it keeps running and
                        // shows its own error dialog when it fires.
                        if (success) { //保存成功后试听该音频
                            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            timeoutChecker.stop();
                            playHasSetAudio(file_path);
                        } else {//失败
                            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        }
                        mViewBinding.waitSpinView.hide();

                    });
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks the device to play the file once under message code 1083, provided the PanelDevice is
     * initialized. The reply is ignored.
     */
    private void playHasSetAudio(String file_path) {
        if (panelDevice.isInit()) {
            String reqXml = makeAudioTextReqXml(file_path);
            LogUtils.dTag(TAG, "reqXml:" + reqXml);
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
            LogUtils.dTag(TAG, "messages:" + messages);
            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (success, data) -> {

            });

        } else {
            Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a one-element request such as <REQUEST_PARAM FileName="x" PlayTimes="1"/>, with no
     * XML declaration and gb2312 declared as the output encoding. Any failure is printed and gives
     * an empty string.
     */
    private String makeAudioTextReqXml(String file_path) {
        String text = "";
        try {
            DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = df.newDocumentBuilder();
            Document document = builder.newDocument();
            Element root = document.createElement("REQUEST_PARAM");
            document.appendChild(root);
            root.setAttribute("FileName", file_path);
            root.setAttribute("PlayTimes", "1");

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));

            text = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Offers 0, 5, 10, 15 or 20 seconds; the choice is kept as the string that saveData parses.
     */
    private void showDialogBottomAudioIntervalChoice() {

        final ArrayList<String> list = new ArrayList<>();
        list.add("0");
        list.add("5");
        list.add("10");
        list.add("15");
        list.add("20");
        TipDialogs.BottomMenu.show(OverStepSetActivity2.this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                mAudioInterval = list.get(index) + "";
                mViewBinding.tvAudioIntervalChoice.setText(mAudioInterval + getString(R.string.second));
            }
        });

    }

    /**
     * Offers 1, 2 or 3 plays, stored as a string for saveData.
     */
    private void showDialogBottomAudioTimesChoice() {

        final ArrayList<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        TipDialogs.BottomMenu.show(OverStepSetActivity2.this, list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String item, int position) {
                mAudioTimes = list.get(position) + "";
                mViewBinding.tvAudioTimesChoice.setText(mAudioTimes + getString(R.string.area_mix_line_frequency));
            }
        });

    }

    /**
     * Creates a new dialog on every call and keeps only the latest in loadingDialog, which
     * hideLoading dismisses.
     */
    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(OverStepSetActivity2.this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returning from one of the time pages redraws the custom-driven switches and labels from the
     * shared videoGate, so any change made there while this screen was covered shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoGate != null) {
            showOtherPageSelectState(videoGate); //其他页面更新状态
        }
    }

    /**
     * Redraws only the parts that come from videoGate flags: arming when custom defender time is
     * supported, and LED, push and audio when custom other time is supported. The non-custom
     * labels are left as they are.
     */
    private void showOtherPageSelectState(VideoGate videoGate) {
        if (isSupportCustomDefenderTime) {
            int armingFlag = videoGate.arming_flag;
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
            //其他页面更新状态
            showRedBlueLightTime(videoGate.alarmAction.alarm_led);

            showPushTime(videoGate.alarmAction.alarm_push);

            int enable_flag = videoGate.alarmAction.audioPlayAction.enable_flag;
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
}
