/*
 * Lets the user choose when a device's voice alarm plays and sends that schedule to the device.
 * The alarm configuration is taken by reference from the static field of PyrotechnicSetActivity2,
 * so radio choices and picked times change that shared object in place rather than a copy.
 * initData fills the radio group, and up to four custom time spans, from that object. Each time
 * picker writes its chosen time straight into one span. saveData turns the checked radio into
 * enable_flag, serializes the object to XML and sends it over P2P, closing the screen only when
 * the send succeeds. onPause also writes the flag back, so the choice reaches the shared object
 * even when nothing is sent.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_voice_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityVoiceAlarmTimeSetBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.base.BaseActivity;

import java.io.UnsupportedEncodingException;

/**
 * Screen bound to the voice alarm time layout; its view model class adds no behaviour of its own.
 */
public class VoiceTimeSetActivity extends BaseActivity<ActivityVoiceAlarmTimeSetBinding, VoiceTimeSetViewModel> {
    public static final String TAG = "VoiceTimeSetActivity";

    /**
     * Extra key written by startActivity and read back in initData for the toolbar title.
     */
    private static final String intent_key_title = "title";

    /**
     * Extra key for the CommonDevice; startActivity stores it with putExtra and initData reads it
     * with getSerializableExtra.
     */
    private static final String intent_key_device = "device";

    private CommonDevice mCommonDevice;

    /**
     * P2P handle built from the device's iot id in initData; saveData sends the configuration
     * through it.
     */
    private PanelDevice panelDevice;
    // 保存服务器返回的配置
    private NetSDK_FlameAndFlumesAlarm smartAnalyseResponse;

    /**
     * Launch helper; callers should start this screen through it so both extras are present under
     * the keys initData expects.
     */
    public static void startActivity(Context context, CommonDevice commonDevice, String title) {
        Intent intent = new Intent(context, VoiceTimeSetActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(intent_key_title, title);
        context.startActivity(intent);
    }

    @Override
    protected Class<VoiceTimeSetViewModel> getViewModel() {
        return VoiceTimeSetViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_voice_alarm_time_set;
    }

    @Override
    protected void initData() {
        // Only the reference is copied, so every edit made on this screen is visible through
        // PyrotechnicSetActivity2.smartAnalyseResponse, and that field must be set before this
        // screen opens.
        smartAnalyseResponse = PyrotechnicSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        mViewBinding.toolbar.toolbarTitle.setText(title + "");
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();
        // The saved configuration is shown only when the device status is 1 and it reports extra
        // capabilities; otherwise the radios keep their layout defaults.
        if (mCommonDevice.getStatus() == 1) {
            String extraCapabilities = mCommonDevice.getExtraCapabilities();
            if (!TextUtils.isEmpty(extraCapabilities)) {
                loadConfigToUI(smartAnalyseResponse);
            }
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(v -> saveData());
        // Every change first hides the custom time rows, then shows them again only when the
        // custom option is the one checked.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideCustomTimeLayout(true);
                if (checkedId == R.id.rbCustom) {
                    hideCustomTimeLayout(false);
                }
            }
        });
        //  调整时间
        mViewBinding.tvStartTime1.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    // Each part below 10 gets a leading zero, so hour 7, minute 30, second 5
                    // becomes "07:30:05", the same format showPushTimeView produces.
                    String startTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvStartTime1.setText(startTime);
                    // Row 1 maps to span index 0, and rows 2 to 4 map to indexes 1 to 3, so each
                    // picker needs the span list to hold at least as many entries as its row
                    // number.
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(0).StartTime = startTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        // Same as the start picker, but it sets EndTime of span 0.
        mViewBinding.tvEndTime1.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String endTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvEndTime1.setText(endTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(0).EndTime = endTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        // Second row: the same pattern, writing span index 1.
        mViewBinding.tvStartTime2.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String startTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvStartTime2.setText(startTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(1).StartTime = startTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        mViewBinding.tvEndTime2.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String endTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvEndTime2.setText(endTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(1).EndTime = endTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        // Third row: the same pattern, writing span index 2.
        mViewBinding.tvStartTime3.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String startTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvStartTime3.setText(startTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(2).StartTime = startTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        mViewBinding.tvEndTime3.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String endTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvEndTime3.setText(endTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(2).EndTime = endTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        // Fourth row: the same pattern, writing span index 3.
        mViewBinding.tvStartTime4.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String startTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvStartTime4.setText(startTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(3).StartTime = startTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
        mViewBinding.tvEndTime4.setOnClickListener(v -> new TimeDialog.Builder(this)
                .setHour(0)
                .setMinute(0)
                .setSecond(0)
                .setListener((dialog, hour, minute, second) -> {
                    String endTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                    mViewBinding.tvEndTime4.setText(endTime);
                    smartAnalyseResponse.audioPlayAction.audioTimespan.get(3).EndTime = endTime;
                    dialog.dismiss();
                })
                .setTitle(getString(R.string.area_mix_line_please_select_time))
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .show());
    }

    private void checkDeviceState() {

    }

    /**
     * Builds the request from the shared configuration, which already holds any times picked, and
     * sends it to the device. The only value taken from the screen here is the enable flag.
     */
    private void saveData() {
        // The radios are checked in order, and the first one checked wins; if none is checked the
        // flag stays "0".
        String enable_flag = "0"; // 0 为不启用，1为  24小时启用，2为白天启用，3晚上启用，4自定义时间启用
        if (mViewBinding.rbNoDay.isChecked()) {
            enable_flag = "0";
        } else if (mViewBinding.rbAllDay.isChecked()) {
            enable_flag = "1";
        } else if (mViewBinding.rbDay.isChecked()) {
            enable_flag = "2";
        } else if (mViewBinding.rbLight.isChecked()) {
            enable_flag = "3";
        } else if (mViewBinding.rbCustom.isChecked()) {
            enable_flag = "4";
        }
        smartAnalyseResponse.audioPlayAction.enable_flag = enable_flag;
        smartAnalyseResponse.addHead(false);
        // The XML is produced after the flag is set, so it carries the radio choice together with
        // the span times written by the pickers.
        String s = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + s);
        // The same message type goes into the protocol body and into the send call, so both places
        // must be kept equal.
        int messageType = 0x346;
        // Wraps the XML in a private protocol config message for the device's channel, using the
        // command name "SYSTEM_CONFIG_SET_MESSAGE".
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE",
                messageType,
                s);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        // 调用P2P接口 发送设置命令
        showLoading();
        try {
            // The message body is sent as GB2312 bytes, not as the platform default charset.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), messageType, (isSuccess, code) -> {
                hideLoading();
                if (isSuccess) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    // The screen closes only on success; on failure it stays open with the edits
                    // kept, so the user can try again.
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked, so a runtime without GB2312
            // would stop here with a crash instead of a toast.
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the most recent loading dialog so hideLoading can dismiss it.
     */
    private Dialog loadingDialog;

    private void showLoading() {
        // A new dialog is created on every call and replaces the previous reference.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        // Guards against hideLoading running before any dialog was created or after it was already
        // dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void hideCustomTimeLayout(boolean isHide) {
        // GONE removes the custom rows from the layout entirely, while VISIBLE shows them again.
        mViewBinding.llCustomTime.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Reflects a stored configuration in the radios. The argument is the same object as the field.
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm smartAnalyseResponse) {
        // The stored flag must be a numeric string; a number outside 0 to 4 leaves no radio
        // checked and the custom rows hidden.
        int enable_flag = Integer.parseInt(smartAnalyseResponse.audioPlayAction.enable_flag); // 0 为不启用，1为  24小时启用，2为白天启用，3晚上启用，4自定义时间启用
        hideCustomTimeLayout(true);
        switch (enable_flag) {
            case 0:
                mViewBinding.rbNoDay.setChecked(true);
                break;
            case 1:
                mViewBinding.rbAllDay.setChecked(true);
                break;
            case 2:
                mViewBinding.rbDay.setChecked(true);

                break;
            case 3:
                mViewBinding.rbLight.setChecked(true);
                break;
            case 4:
                mViewBinding.rbCustom.setChecked(true);
                // The rows are shown explicitly and filled, instead of relying only on the radio
                // listener.
                hideCustomTimeLayout(false);
                showPushTimeView();
                break;
        }
    }

    /**
     * Copies every stored span into the time rows, normalising each part to two digits.
     */
    private void showPushTimeView() {
        for (int i = 0; i < smartAnalyseResponse.audioPlayAction.audioTimespan.size(); i++) {
            NetSDK_FlameAndFlumesAlarm.Workday.TimeSpan timeSpan = smartAnalyseResponse.audioPlayAction.audioTimespan.get(i);
            // The text is split on colons after trimming; "8:5:0" becomes "08:05:00", and anything
            // that does not split into three parts is shown as "00:00:00".
            String[] split = timeSpan.StartTime.trim().split(":");
            String[] split1 = timeSpan.EndTime.trim().split(":");
            String hour = "00", minute = "00", second = "00";
            String endHour = "00", endMinute = "00", endSecond = "00";
            if (split.length == 3) {
                hour = split[0];
                // Only single-character parts are padded; longer parts are kept exactly as stored.
                if (hour.trim().length() < 2) {
                    hour = "0" + split[0].trim();
                }
                minute = split[1];
                if (minute.trim().length() < 2) {
                    minute = "0" + split[1].trim();
                }
                second = split[2];
                if (second.trim().length() < 2) {
                    second = "0" + split[2].trim();
                }

            }
            if (split1.length == 3) {
                endHour = split1[0];
                if (endHour.trim().length() < 2) {
                    endHour = "0" + split1[0].trim();
                }
                endMinute = split1[1];
                if (endMinute.trim().length() < 2) {
                    endMinute = "0" + split1[1].trim();
                }
                endSecond = split1[2];
                if (endSecond.trim().length() < 2) {
                    endSecond = "0" + split1[2].trim();
                }
            }
            String time = hour + ":" + minute + ":" + second;
            String endTime = endHour + ":" + endMinute + ":" + endSecond;
            // There are only four rows, so spans past index 3 are read but never displayed.
            if (i == 0) {
                mViewBinding.tvStartTime1.setText(time);
                mViewBinding.tvEndTime1.setText(endTime);
            } else if (i == 1) {
                mViewBinding.tvStartTime2.setText(time);
                mViewBinding.tvEndTime2.setText(endTime);
            } else if (i == 2) {
                mViewBinding.tvStartTime3.setText(time);
                mViewBinding.tvEndTime3.setText(endTime);
            } else if (i == 3) {
                mViewBinding.tvStartTime4.setText(time);
                mViewBinding.tvEndTime4.setText(endTime);
            }
        }

    }

    /**
     * Runs each time the screen loses focus, including when it closes after a successful save.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String enable_flag = "0"; // 0 为不启用，1为  24小时启用，2为白天启用，3晚上启用，4自定义时间启用
        if (mViewBinding.rbNoDay.isChecked()) {
            enable_flag = "0";
        } else if (mViewBinding.rbAllDay.isChecked()) {
            enable_flag = "1";
        } else if (mViewBinding.rbDay.isChecked()) {
            enable_flag = "2";
        } else if (mViewBinding.rbLight.isChecked()) {
            enable_flag = "3";
        } else if (mViewBinding.rbCustom.isChecked()) {
            enable_flag = "4";
        }
        // Keeps the shared configuration in step with the radios even when the user leaves without
        // saving.
        smartAnalyseResponse.audioPlayAction.enable_flag = enable_flag;
    }
}
