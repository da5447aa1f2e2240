/*
 * Lets the user choose when alarm pushes are sent for a device, either as one of five mode codes
 * (0 to 4) or as custom start/end time spans, and sends that choice to the device. initData takes
 * the alarm configuration object from RegionInvadeSetActivity2's static field by reference, not as
 * a copy. Every picker edit, and the mode written in onPause, therefore changes that shared object
 * directly. loadConfigToUI and showPushTimeView fill the radio buttons and the four time rows from
 * it, while eight click listeners write picked times back into timespanAlarmPush entries 0 to 3.
 * saveData serializes the object to XML, wraps it with PrivateProtocolUtil and sends it through
 * the PanelDevice, showing a loading dialog until the callback answers.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_push_set;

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
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;

public class PushTimeSetActivity extends BaseActivity<ActivityPushAlarmTimeSetBinding, PushTimeSetViewModel> {
    /**
     * Extra keys written by startActivity and read back in initData, so both sides must keep using
     * the same strings.
     */
    private static final String intent_key_device = "device";
    private static final String intent_key_title = "title";

    public static final String TAG = "PushTimeSetActivity";
    /**
     * Handle for the device with this iotId; it is built in initData and used by saveData to send
     * the configuration.
     */
    private PanelDevice panelDevice;
    private CommonDevice mCommonDevice;
    /**
     * Same object as RegionInvadeSetActivity2.smartAnalyseResponse, so edits made here are visible
     * there. It must be non-null before the listeners, saveData or onPause run.
     */
    private NetSDK_PersonDetectAlarm smartAnalyseResponse;


    /**
     * Replaced on each showLoading call, so hideLoading only dismisses the most recently created
     * dialog.
     */
    private Dialog loadingDialog;

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_push_alarm_time_set;
    }

    @Override
    protected Class<PushTimeSetViewModel> getViewModel() {
        // The base activity is given this class to create its view model, which declares no
        // members of its own.
        return PushTimeSetViewModel.class;
    }

    @Override
    protected void initData() {
        // Only the reference is copied, so later writes to timespanAlarmPush and alarm_push update
        // the shared instance that the other screen holds.
        smartAnalyseResponse = RegionInvadeSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);

        mViewBinding.idToolbarNormal.toolbarTitle.setText("" + title);
        // The device handle comes from the serialized device's iotId, so the intent must carry a
        // CommonDevice.
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();

        // The saved config is loaded only when status is 1 and extra capabilities are non-empty.
        // Otherwise the radio group keeps whatever state the layout defines.
        if (mCommonDevice.getStatus() == 1) {
            if (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
                return;
            }
            loadConfigToUI(smartAnalyseResponse);
        }
    }

    @Override
    protected void initListener() {
        // The back icon just closes the screen; onPause still records the checked mode in the
        // shared object, but nothing is sent.
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(view -> finish());

        mViewBinding.btnOk.setOnClickListener(view -> {
            saveData();
        });

        // Any change first hides the custom block and then shows it again only for rbCustom, so
        // switching away from custom collapses the time rows.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                hideCustomTimeLayout(true);
                if (i == R.id.rbCustom) {
                    hideCustomTimeLayout(false);
                }
            }
        });


        // All eight time rows follow this pattern: a picker preset to 00:00:00 whose result goes
        // to the row's text view and to one TimeSpan field. The list index is the row number minus
        // one.
        mViewBinding.tvStartTime1.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        // Pads each part to two digits, e.g. hour 7, minute 5, second 30 gives
                        // "07:05:30"; values of 10 or more are appended unchanged.
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvStartTime1.setText(s);
                        // Writes straight into the shared object; the change reaches the device
                        // only when OK triggers saveData.
                        smartAnalyseResponse.timespanAlarmPush.get(0).StartTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime1.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvEndTime1.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(0).EndTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvStartTime2.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvStartTime2.setText(s);
                        // Row 2 edits entry 1, so timespanAlarmPush needs at least two entries for
                        // this listener.
                        smartAnalyseResponse.timespanAlarmPush.get(1).StartTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime2.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvEndTime2.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(1).EndTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });


        mViewBinding.tvStartTime3.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvStartTime3.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(2).StartTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime3.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvEndTime3.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(2).EndTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });


        mViewBinding.tvStartTime4.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvStartTime4.setText(s);
                        // Row 4 edits entry 3, so all four rows work only when timespanAlarmPush
                        // has at least four entries.
                        smartAnalyseResponse.timespanAlarmPush.get(3).StartTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

        mViewBinding.tvEndTime4.setOnClickListener(view -> {
            //时间选择器
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s = "" + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
                        mViewBinding.tvEndTime4.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(3).EndTime = s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });

    }


    /**
     * Turns the checked radio button into a mode code and stores it in the shared object. It then
     * sends the whole configuration, including any time spans already edited through the pickers.
     */
    private void saveData() {
        int alarm_push = 0;
        // Mapping: no push 0, all day 1, day 2, light 3, custom 4; with nothing checked the code
        // falls back to 0. onPause repeats this mapping, so both copies must change together.
        if (mViewBinding.rbNoDay.isChecked()) {
            alarm_push = 0;
        } else if (mViewBinding.rbAllDay.isChecked()) {
            alarm_push = 1;
        } else if (mViewBinding.rbDay.isChecked()) {
            alarm_push = 2;
        } else if (mViewBinding.rbLight.isChecked()) {
            alarm_push = 3;
        } else if (mViewBinding.rbCustom.isChecked()) {
            alarm_push = 4;
        } else {
            alarm_push = 0;
        }

        LogUtils.dTag(RegionInvadeSetActivity2.TAG, "================>alarm_push:" + alarm_push);

        // alarm_push is kept as a string, so the int becomes e.g. "4" before serialization.
        smartAnalyseResponse.alarm_push = alarm_push + "";
        smartAnalyseResponse.addHead(false);
        // The XML therefore carries the new mode together with the current time spans.
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);

        // The XML is wrapped with the device's channel number, the message name and the code 829;
        // the same code is passed again to p2PSendXml below.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        showLoading();
        try {
            // The body is sent as gb2312 bytes. The callback always hides the loading dialog
            // first. On success it shows a toast and closes the screen; on failure it shows a
            // toast and stays open so the user can try again.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 829, (isOk, result) -> {
                hideLoading();
                if (isOk) {
                    Toast.makeText(PushTimeSetActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PushTimeSetActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }

    }

    private void showLoading() {
        // A new dialog is created on every call rather than reused.
        loadingDialog = DialogUtils.createLoadingDialog(PushTimeSetActivity.this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        // The null check covers a call made before any dialog was created, and isShowing skips a
        // dialog that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void hideCustomTimeLayout(boolean isHide) {
        // GONE rather than INVISIBLE, so the hidden rows take no layout space.
        mViewBinding.llCustomTime.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the radio selection from the stored mode code. Codes outside 0 to 4 check no button and
     * leave the custom block hidden.
     */
    private void loadConfigToUI(NetSDK_PersonDetectAlarm resp) {
        // alarm_push must hold a decimal integer string; otherwise parseInt throws
        // NumberFormatException.
        int alarmPush = Integer.parseInt(resp.alarm_push);

        // Hidden first so that only case 4 ends with the time rows visible.
        hideCustomTimeLayout(true);

        switch (alarmPush) {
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
                // Custom mode also reveals the time rows and fills them from timespanAlarmPush.
                mViewBinding.rbCustom.setChecked(true);
                hideCustomTimeLayout(false);
                showPushTimeView();
                break;
        }
    }

    /**
     * Fills up to four start/end rows from timespanAlarmPush. Entries beyond index 3 are parsed
     * but match no row, so they are not shown.
     */
    private void showPushTimeView() {
        for (int i = 0; i < smartAnalyseResponse.timespanAlarmPush.size(); i++) {
            NetSDK_PersonDetectAlarm.Workday.TimeSpan timeSpan = smartAnalyseResponse.timespanAlarmPush.get(i);

            // Each time is expected as "h:m:s"; any other number of parts leaves that side at
            // "00:00:00".
            String[] split1 = timeSpan.StartTime.trim().split(":");
            String[] split2 = timeSpan.EndTime.trim().split(":");

            String hour1 = "00", minute1 = "00", second1 = "00", hour2 = "00", minute2 = "00", second2 = "00";
            if (split1.length == 3) {
                hour1 = split1[0];
                // A part shorter than two characters after trimming gets a leading zero, e.g.
                // "7:5:0" becomes "07:05:00".
                if (hour1.trim().length() < 2) {
                    hour1 = "0" + split1[0].trim();
                }
                minute1 = split1[1];
                if (minute1.trim().length() < 2) {
                    minute1 = "0" + split1[1].trim();
                }
                second1 = split1[2];
                if (second1.trim().length() < 2) {
                    second1 = "0" + split1[2].trim();
                }
            }

            if (split2.length == 3) {
                hour2 = split2[0];
                if (hour2.trim().length() < 2) {
                    hour2 = "0" + split2[0].trim();
                }

                minute2 = split2[1];
                if (minute2.trim().length() < 2) {
                    minute2 = "0" + split2[1].trim();
                }

                second2 = split2[2];
                if (second2.trim().length() < 2) {
                    second2 = "0" + split2[2].trim();
                }
            }

            // Both strings always have the "hh:mm:ss" shape that the pickers also produce.
            String s1 = hour1 + ":" + minute1 + ":" + second1;
            String s2 = hour2 + ":" + minute2 + ":" + second2;

            // The list index picks the row, matching the index each row's picker writes back to.
            if (i == 0) {
                mViewBinding.tvStartTime1.setText(s1);
                mViewBinding.tvEndTime1.setText(s2);
            } else if (i == 1) {
                mViewBinding.tvStartTime2.setText(s1);
                mViewBinding.tvEndTime2.setText(s2);
            } else if (i == 2) {
                mViewBinding.tvStartTime3.setText(s1);
                mViewBinding.tvEndTime3.setText(s2);
            } else if (i == 3) {
                mViewBinding.tvStartTime4.setText(s1);
                mViewBinding.tvEndTime4.setText(s2);
            }
        }

    }

    private void checkDeviceState() {
    }

    /**
     * Entry point for callers: it passes the device (as Serializable) and the toolbar title under
     * the keys that initData reads.
     */
    public static void startActivity(Context cxt, CommonDevice commonDevice, String title) {
        Intent intent = new Intent(cxt, PushTimeSetActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(intent_key_title, title);
        cxt.startActivity(intent);
    }

    /**
     * Stores the checked mode in the shared object whenever the screen pauses, including when the
     * user leaves without pressing OK. Nothing is sent to the device here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Same mapping as saveData, with 0 when no button is checked.
        int alarm_push = 0;
        if (mViewBinding.rbNoDay.isChecked()) {
            alarm_push = 0;
        } else if (mViewBinding.rbAllDay.isChecked()) {
            alarm_push = 1;
        } else if (mViewBinding.rbDay.isChecked()) {
            alarm_push = 2;
        } else if (mViewBinding.rbLight.isChecked()) {
            alarm_push = 3;
        } else if (mViewBinding.rbCustom.isChecked()) {
            alarm_push = 4;
        } else {
            alarm_push = 0;
        }

        LogUtils.dTag(RegionInvadeSetActivity2.TAG, "================>alarm_push:" + alarm_push);

        // Only the mode is written here; time spans were already written by the pickers as they
        // changed.
        smartAnalyseResponse.alarm_push = alarm_push + "";
    }
}
