/*
 * Lets the user choose when alarm pushes are delivered for one device, then sends that choice to
 * the device. The settings live in a NetSDK_FlameAndFlumesAlarm object read from a static field of
 * PyrotechnicSetActivity2, so every edit here changes that shared object directly. initData fills
 * the radio group, and up to four custom start/end spans, from that object. The time dialogs write
 * picked times into timespanAlarmPush entries 0 to 3, and onPause copies the radio choice into
 * alarm_push. The OK button turns the whole object into XML, wraps it in a config-set message and
 * sends it over P2P through PanelDevice.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_push_set;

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
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;

public class PushTimeSetActivity extends BaseActivity<ActivityPushAlarmTimeSetBinding, PushTimeSetViewModel> {
    public static final String TAG = "PushTimeSetActivity";
    /**
     * Extra keys written by startActivity and read back in initData, so both sides must use these
     * same constants.
     */
    private static final String intent_key_device = "device";
    private static final String intent_key_title = "title";
    private CommonDevice mCommonDevice;
    private Dialog loadingDialog;
    private PanelDevice panelDevice;
    private NetSDK_FlameAndFlumesAlarm smartAnalyseResponse;

    /**
     * The device goes in as a Serializable extra because initData reads it back with
     * getSerializableExtra; the title is only shown in the toolbar.
     */
    public static void startActivity(Context context, CommonDevice commonDevice,String title) {
        Intent intent = new Intent(context, PushTimeSetActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(intent_key_title, title);
        context.startActivity(intent);
    }

    /**
     * Returns the view model class that pairs with this screen's binding in the BaseActivity
     * generics.
     */
    @Override
    protected Class<PushTimeSetViewModel> getViewModel() {
        return PushTimeSetViewModel.class;
    }

    @Override
    protected void initData() {
        // This takes the same object reference, not a copy, so changes made on this screen stay
        // visible to PyrotechnicSetActivity2 afterwards. It has to be set before this screen
        // opens, because onPause, saveData and the time callbacks all dereference it.
        smartAnalyseResponse = PyrotechnicSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        mViewBinding.idToolbarNormal.toolbarTitle.setText("" + title);
        // The device's IoT id keys the PanelDevice that saveData sends through.
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();
        // Stored settings are shown only when status is 1 and extra capabilities are non-empty;
        // otherwise the radio group keeps its layout defaults.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            loadConfigToUI(smartAnalyseResponse);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //activity退出前，存储结构体数据
        String pushType = "0";
        // Maps the checked button to an alarm_push code from 0 to 4 and only stores it, without
        // sending. Leaving with the back arrow therefore still hands the selection to the parent
        // screen. If no button is checked, the code stays "0".
        if (!mViewBinding.rbNoDay.isChecked()) {
            if (mViewBinding.rbAllDay.isChecked()) {
                pushType = "1";
            } else if (mViewBinding.rbDay.isChecked()) {
                pushType = "2";
            } else if (mViewBinding.rbLight.isChecked()) {
                pushType = "3";
            } else if (mViewBinding.rbCustom.isChecked()) {
                pushType = "4";
            }
        }
        LogUtils.dTag(PyrotechnicSetActivity2.TAG, "================>alarm_push:" + pushType);
        smartAnalyseResponse.alarm_push=pushType;
    }

    private void checkDeviceState() {

    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_push_alarm_time_set;
    }

    @Override
    protected void initListener() {
        // The back arrow closes the screen without sending; onPause still records the radio choice
        // in the shared object.
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());

        mViewBinding.btnOk.setOnClickListener(v -> {
            saveData();
        });
        // Every change first hides the custom rows, and only rbCustom shows them again, so
        // switching away from custom always collapses them.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideCustomTimeLayout(true);
                if (checkedId == R.id.rbCustom) {
                    hideCustomTimeLayout(false);
                }
            }
        });
        // Each of the eight time fields opens the same dialog preset to 00:00:00. The callback
        // zero-pads each part: hour 7, minute 5, second 30 gives "07:05:30". It shows the text and
        // stores it in the matching span, where row 1 is index 0 and row 4 is index 3.
        // timespanAlarmPush must therefore hold at least four entries, or get throws
        // IndexOutOfBoundsException.
        mViewBinding.tvStartTime1.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvStartTime1.setText(s);
                        // A start field writes only StartTime and an end field writes only
                        // EndTime, so the two halves of a span are set independently.
                        smartAnalyseResponse.timespanAlarmPush.get(0).StartTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Same pattern as the field above, for the end of the first span.
        mViewBinding.tvEndTime1.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvEndTime1.setText(s);                        smartAnalyseResponse.timespanAlarmPush.get(0).EndTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Second row, bound to timespanAlarmPush index 1.
        mViewBinding.tvStartTime2.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvStartTime2.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(1).StartTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        mViewBinding.tvEndTime2.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvEndTime2.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(1).EndTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Third row, bound to timespanAlarmPush index 2.
        mViewBinding.tvStartTime3.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvStartTime3.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(2).StartTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        mViewBinding.tvEndTime3.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvEndTime3.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(2).EndTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Fourth row, bound to timespanAlarmPush index 3, the last span this screen can edit.
        mViewBinding.tvStartTime4.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvStartTime4.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(3).StartTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        mViewBinding.tvEndTime4.setOnClickListener(v -> {
            new TimeDialog.Builder(this)
                    // 设置默认时间
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener((dialog, hour, minute, second) -> {
                        String s=""+(hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)+":"+(second<10?"0"+second:second);
                        mViewBinding.tvEndTime4.setText(s);
                        smartAnalyseResponse.timespanAlarmPush.get(3).EndTime=s;
                        dialog.dismiss();
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
    }


    /**
     * Uses the same button-to-code mapping as onPause, then serializes the full shared object,
     * including any span times changed here, and sends it.
     */
    private void saveData() {
        String pushType = "0";
        if (mViewBinding.rbNoDay.isChecked()) {
            pushType = "0";
        } else if (mViewBinding.rbAllDay.isChecked()) {
            pushType = "1";
        } else if (mViewBinding.rbDay.isChecked()) {
            pushType = "2";
        } else if (mViewBinding.rbLight.isChecked()) {
            pushType = "3";
        } else if (mViewBinding.rbCustom.isChecked()) {
            pushType = "4";
        }
        LogUtils.dTag(PyrotechnicSetActivity2.TAG, "================>alarm_push:" + pushType);
        smartAnalyseResponse.alarm_push=pushType;
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG,"====reqXml:"+reqXml);
        // The XML becomes the body of a SYSTEM_CONFIG_SET_MESSAGE for the device's channel. The
        // same 838 code is passed again to p2PSendXml below, so the two values have to change
        // together.
        String messagesBody =
                PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);
        LogUtils.dTag(TAG,"send messagesBody:"+messagesBody);
        // The loading dialog opens before the send, and the callback dismisses it on both success
        // and failure.
        showLoading();
        try {
            // The message is encoded as gb2312 bytes before sending. On success, a toast is shown
            // and the screen closes. On failure, the screen stays open with the edits kept so the
            // user can press OK again.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 838, (status, response) -> {
                hideLoading();
                if (status) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // If the gb2312 charset is unavailable, the checked exception is rethrown unchecked.
            throw new RuntimeException(e);
        }

    }

    /**
     * Each call builds a new dialog and replaces the field, so hideLoading can only close the most
     * recent one.
     */
    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    /**
     * The null check covers a hide with no earlier show; the isShowing check makes a repeated hide
     * do nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }



    /**
     * true sets GONE, so the rows take no space; false makes them VISIBLE.
     */
    private void hideCustomTimeLayout(boolean isHide) {
        mViewBinding.llCustomTime.setVisibility(isHide?View.GONE:View.VISIBLE);
    }
    /**
     * Integer.parseInt throws NumberFormatException when alarm_push is null or not numeric. A
     * number outside 0 to 4 reaches default and leaves every button unchanged. The custom rows are
     * hidden first so that only case 4 shows them, together with the stored span times.
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm smartAnalyseResponse) {
        int type=Integer.parseInt(smartAnalyseResponse.alarm_push);
        hideCustomTimeLayout(true);
        switch (type) {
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
                // Span texts are filled only in custom mode; in the other modes the rows keep
                // their layout text.
                showPushTimeView();
                break;
            default:
                break;
        }
    }

    private void showPushTimeView() {
        // 时间格式 HH:mm:ss，每段不足两位时补0
        for (int i = 0; i < smartAnalyseResponse.timespanAlarmPush.size(); i++) {
            NetSDK_FlameAndFlumesAlarm.Workday.TimeSpan timeSpan = smartAnalyseResponse.timespanAlarmPush.get(i);
            // Times are expected as colon-separated hour, minute and second after trimming.
            String[] startime_strings = timeSpan.StartTime.trim().split(":");
            String[] endtime_strings = timeSpan.EndTime.trim().split(":");

            String hour1="00";
            String minute1="00";
            String second1="00";
            String hour2="00";
            String minute2="00";
            String second2="00";
            // Parts are padded only when there are exactly three; otherwise the defaults give
            // 00:00:00. Example: "8:5:0" becomes "08:05:00", while "" or "8:05" becomes
            // "00:00:00". A part that is already two or more characters long is kept as it is.
            if (startime_strings.length == 3) {
                hour1 = (startime_strings[0].trim().length() < 2) ? ("0" + startime_strings[0].trim()) : startime_strings[0];
                minute1 = (startime_strings[1].trim().length() < 2) ? ("0" + startime_strings[1].trim()) : startime_strings[1];
                second1 = (startime_strings[2].trim().length() < 2) ? ("0" + startime_strings[2].trim()) : startime_strings[2];
            }
            if (endtime_strings.length == 3) {
                hour2 = (endtime_strings[0].trim().length() < 2) ? ("0" + endtime_strings[0].trim()) : endtime_strings[0];
                minute2 = (endtime_strings[1].trim().length() < 2) ? ("0" + endtime_strings[1].trim()) : endtime_strings[1];
                second2 = (endtime_strings[2].trim().length() < 2) ? ("0" + endtime_strings[2].trim()) : endtime_strings[2];
            }
            String s1=hour1+":"+minute1+":"+second1;
            String s2=hour2+":"+minute2+":"+second2;

            // Only indexes 0 to 3 have rows, so any later entries in the list are not shown.
            if(i==0){
                mViewBinding.tvStartTime1.setText(s1);
                mViewBinding.tvEndTime1.setText(s2);
            }else if(i==1){
                mViewBinding.tvStartTime2.setText(s1);
                mViewBinding.tvEndTime2.setText(s2);
            }else if(i==2){
                mViewBinding.tvStartTime3.setText(s1);
                mViewBinding.tvEndTime3.setText(s2);
            }else if(i==3){
                mViewBinding.tvStartTime4.setText(s1);
                mViewBinding.tvEndTime4.setText(s2);
            }
        }




    }


}
