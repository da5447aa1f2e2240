/*
 * Lets the user pick one of five alarm-push modes, and for the custom mode up to four start/end
 * time spans, then sends that choice to a device. initData takes the config object from the static
 * PyrotechnicSetActivity2.smartAnalyseResponse, so every edit here changes the object the parent
 * screen holds. It reads the device from the launch Intent and fills the radio group and time
 * fields from the config. Each time picker writes its value straight into the matching span as
 * soon as it is chosen. On OK, saveData maps the checked radio button to a code "0" to "4",
 * serializes the config to XML, wraps it with PrivateProtocolUtil and sends it over P2P through
 * the PanelDevice. onPause writes only the mode code back, without sending.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_notify_alarserver_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityPushAlarmTimeSetBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.BaseDialog;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;

public class NotifyAlarmServerSetActivity extends BaseActivity<ActivityPushAlarmTimeSetBinding, NotifyAlarmServerSetViewModel> {
    public static final String TAG = "NotifyAlarmServerSetActivity";
    /**
     * Extra keys shared by startActivity, which writes them, and initData, which reads them back.
     */
    private static final String intent_key_title = "title";
    private static final String intent_key_device = "device";

    private CommonDevice mCommonDevice;
    private Dialog loadingDialog;
    /**
     * Same instance as PyrotechnicSetActivity2.smartAnalyseResponse, not a copy, so the picker
     * handlers and onPause change the parent's object directly.
     */
    private NetSDK_FlameAndFlumesAlarm smartAnalyseResponse;
    /**
     * Built in initData from the device's iotId; saveData sends through it.
     */
    private PanelDevice panelDevice;

    /**
     * initData reads the device back with getSerializableExtra, so whatever is stored under
     * intent_key_device must arrive as a Serializable CommonDevice.
     */
    public static void startActivity(Context context, CommonDevice device, String title) {
        Intent intent = new Intent(context, NotifyAlarmServerSetActivity.class);
        intent.putExtra(intent_key_device, device);
        intent.putExtra(intent_key_title, title);
        context.startActivity(intent);
    }

    @Override
    protected Class<NotifyAlarmServerSetViewModel> getViewModel() {
        return NotifyAlarmServerSetViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_push_alarm_time_set;
    }

    @Override
    protected void initData() {
        // The parent must set this static field before opening this screen, since saveData,
        // onPause and every time picker dereference it.
        smartAnalyseResponse = PyrotechnicSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        // String concatenation shows the text "null" if the Intent carried no title.
        mViewBinding.idToolbarNormal.toolbarTitle.setText("" + title);
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();

        //load data
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            loadConfigToUI(smartAnalyseResponse);
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(view -> saveData());
        // The custom-time layout is always hidden first and then shown again only when rbCustom is
        // the newly checked button, so leaving custom mode hides the spans.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideCustomTimeLayout(true);
                if (checkedId == R.id.rbCustom) {
                    hideCustomTimeLayout(false);
                }

            }
        });

        // Every picker opens at 00:00:00 rather than at the time already shown; the eight handlers
        // differ only in which TextView and which span index and field they update.
        mViewBinding.tvStartTime1.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            // Each part is zero-padded to two digits, e.g. hour 7, minute 5,
                            // second 30 gives "07:05:30", the same HH:mm:ss form that
                            // showPushTimeView produces when loading.
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvStartTime1.setText(time);
                            // The change lands in span 0 at once, before OK is pressed; the list
                            // must hold at least one span or get(0) throws
                            // IndexOutOfBoundsException.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(0).StartTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime1.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvEndTime1.setText(time);
                            // Span 0 end time; a start later than the end is not checked here.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(0).EndTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvStartTime2.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvStartTime2.setText(time);
                            // Span 1 start time; needs at least two spans in the list.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(1).StartTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime2.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvEndTime2.setText(time);
                            // Span 1 end time.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(1).EndTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvStartTime3.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvStartTime3.setText(time);
                            // Span 2 start time; needs at least three spans in the list.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(2).StartTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime3.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvEndTime3.setText(time);
                            // Span 2 end time.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(2).EndTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvStartTime4.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvStartTime4.setText(time);
                            // Span 3 start time; needs at least four spans in the list.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(3).StartTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime4.setOnClickListener(view -> {
            new TimeDialog.Builder(this)
                    // Set the default time
                    .setHour(0).setMinute(0).setSecond(0)
                    // Monitor clicks
                    .setListener(new TimeDialog.OnListener() {

                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                            String time = "" + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                            mViewBinding.tvEndTime4.setText(time);
                            // Span 3 end time.
                            smartAnalyseResponse.timespanNotifyAlarmServer.get(3).EndTime = time;
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
    }

    /**
     * Builds and sends the whole config; the spans were already updated by the pickers, so only
     * the mode code is set here before serializing.
     */
    private void saveData() {
        // Stays "0" if no radio button is checked, the same code rbNoDay gives.
        String alarm_push = "0";

        if (mViewBinding.rbNoDay.isChecked()) {
            alarm_push = "0";
        } else {
            if (mViewBinding.rbAllDay.isChecked()) {
                alarm_push = "1";
            } else if (mViewBinding.rbDay.isChecked()) {
                alarm_push = "2";
            } else if (mViewBinding.rbLight.isChecked()) {
                alarm_push = "3";
            } else if (mViewBinding.rbCustom.isChecked()) {
                alarm_push = "4";
            }
        }

        LogUtils.dTag(PyrotechnicSetActivity2.TAG, "================>alarm_push:" + alarm_push);
        // Custom spans are sent even when the mode is not "4", since they are never cleared.
        smartAnalyseResponse.alarm_push = alarm_push;
        smartAnalyseResponse.addHead(false);

        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // The same 838 code is passed again to p2PSendXml below, so the two calls must agree on
        // it.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        // The dialog is shown before sending and dismissed in the callback, whichever way the send
        // ends.
        showLoading();
        try {
            // The message is encoded as GB2312 bytes; on success the screen closes, and on failure
            // it stays open with a toast so the user can retry.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 838, (isSuccess, obj) -> {
                hideLoading();
                if (isSuccess) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Rethrows as unchecked, so a platform without GB2312 would crash here instead of
            // showing a failure toast.
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in loadingDialog for
     * hideLoading to dismiss.
     */
    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        // The null check covers a call to hideLoading before any showLoading.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void checkDeviceState() {

    }

    /**
     * True sets GONE, so the hidden layout takes no space; false sets VISIBLE.
     */
    private void hideCustomTimeLayout(boolean isHide) {
        mViewBinding.llCustomTime.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Selects the radio button for the stored mode code; only code 4 shows the custom layout and
     * fills the span times.
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm response) {
        // parseInt throws NumberFormatException if alarm_push is null or not an integer.
        int alarm_push = Integer.parseInt(response.alarm_push);
        // Hidden first so that codes 0 to 3, and any code outside 0 to 4, leave it hidden; a code
        // outside that range also checks no button.
        hideCustomTimeLayout(true);
        switch (alarm_push) {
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
                hideCustomTimeLayout(false);
                showPushTimeView();
                break;
        }
    }

    /**
     * Shows the custom spans; only indexes 0 to 3 have TextViews, so extra spans are skipped and
     * missing ones leave their fields unchanged.
     */
    private void showPushTimeView() {
        for (int index = 0; index < smartAnalyseResponse.timespanNotifyAlarmServer.size(); index++) {
            NetSDK_FlameAndFlumesAlarm.Workday.TimeSpan timespan = smartAnalyseResponse.timespanNotifyAlarmServer.get(index);
            String startTime = "";
            String endTime = "";
            String startTimeHour = "00";
            String startTimeMinute = "00";
            String startTimeSecond = "00";
            String endTimeHour = "00";
            String endTimeMinute = "00";
            String endTimeSecond = "00";
            // StartTime and EndTime must be non-null, since trim() is called on them.
            String[] startTimeStr = timespan.StartTime.trim().split(":");
            String[] EndTimeStr = timespan.EndTime.trim().split(":");
            // Only a value that splits into exactly three colon-separated parts is used; anything
            // else shows as 00:00:00.
            if (startTimeStr.length == 3) {
                startTimeHour = startTimeStr[0];
                // A one-character part is trimmed and given a leading zero, e.g. "8:5:0" becomes
                // "08:05:00"; a part that is already two or more characters long after trimming is
                // kept as it is, spaces included.
                if (startTimeHour.trim().length() < 2) {
                    startTimeHour = "0" + startTimeStr[0].trim();
                }
                startTimeMinute = startTimeStr[1];
                if (startTimeMinute.trim().length() < 2) {
                    startTimeMinute = "0" + startTimeStr[1].trim();
                }
                startTimeSecond = startTimeStr[2];
                if (startTimeSecond.trim().length() < 2) {
                    startTimeSecond = "0" + startTimeStr[2].trim();
                }
            }

            // End time is parsed and padded by the same rules as start time.
            if (EndTimeStr.length == 3) {
                endTimeHour = EndTimeStr[0];
                if (endTimeHour.trim().length() < 2) {
                    endTimeHour = "0" + EndTimeStr[0].trim();
                }
                endTimeMinute = EndTimeStr[1];
                if (endTimeMinute.trim().length() < 2) {
                    endTimeMinute = "0" + EndTimeStr[1].trim();
                }
                endTimeSecond = EndTimeStr[2];
                if (endTimeSecond.trim().length() < 2) {
                    endTimeSecond = "0" + EndTimeStr[2].trim();
                }
            }
            startTime = startTimeHour + ":" + startTimeMinute + ":" + startTimeSecond;
            endTime = endTimeHour + ":" + endTimeMinute + ":" + endTimeSecond;
            // Maps the list position to one of the four fixed rows of start and end fields.
            if (index == 0) {
                mViewBinding.tvStartTime1.setText(startTime);
                mViewBinding.tvEndTime1.setText(endTime);
            } else if (index == 1) {
                mViewBinding.tvStartTime2.setText(startTime);
                mViewBinding.tvEndTime2.setText(endTime);
            } else if (index == 2) {
                mViewBinding.tvStartTime3.setText(startTime);
                mViewBinding.tvEndTime3.setText(endTime);
            } else if (index == 3) {
                mViewBinding.tvStartTime4.setText(startTime);
                mViewBinding.tvEndTime4.setText(endTime);
            }


        }
    }

    /**
     * Writes the checked mode into the shared config when the screen leaves the foreground,
     * without sending it, so the parent sees the last choice even if OK was never pressed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String alarm_push = "0";

        // Same mapping as in saveData, with "0" when nothing is checked; the two copies must be
        // kept in step.
        if (mViewBinding.rbNoDay.isChecked()) {
            alarm_push = "0";
        } else {
            if (mViewBinding.rbAllDay.isChecked()) {
                alarm_push = "1";
            } else if (mViewBinding.rbDay.isChecked()) {
                alarm_push = "2";
            } else if (mViewBinding.rbLight.isChecked()) {
                alarm_push = "3";
            } else if (mViewBinding.rbCustom.isChecked()) {
                alarm_push = "4";
            }
        }

        LogUtils.dTag(PyrotechnicSetActivity2.TAG, "================>alarm_push:" + alarm_push);
        smartAnalyseResponse.alarm_push = alarm_push;
    }
}
