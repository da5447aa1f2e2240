/*
 * Lets the user choose how a device's alarm light runs and set up to four start and end time
 * spans, then sends the result to the device. initData borrows the config object held in
 * RegionInvadeSetActivity2.smartAnalyseResponse. For an online device that reports extra
 * capabilities, it copies the stored mode and spans into the radio buttons and time labels. Time
 * picks are written straight into that shared object, and so is the chosen mode on pause, so the
 * calling screen sees them even when nothing is sent. saveData turns the object into XML, wraps it
 * as message 829, sends it over P2P through the device's PanelDevice and closes the screen on
 * success.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_light_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLightAlarmTimeSetBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.base.BaseActivity;

import java.io.UnsupportedEncodingException;

/**
 * Screen bound to ActivityLightAlarmTimeSetBinding; its view model adds no logic, so all working
 * state lives in the fields of this class.
 */
public class AlarmLightTimeSetActivity extends BaseActivity<ActivityLightAlarmTimeSetBinding,AlarmLightTimeSetViewModel> {
    /**
     * Extra keys shared by startActivity and initData; both sides must use the same string or
     * initData reads null.
     */
    private static final String intent_key_device = "device";
    private static final String intent_key_title = "title";
    /**
     * The same instance as RegionInvadeSetActivity2.smartAnalyseResponse, not a copy, so every
     * edit here changes the object the other screen holds; if that field is null, the time
     * listeners, saveData and onPause throw NullPointerException.
     */
    private NetSDK_PersonDetectAlarm smartAnalyseResponse;
    public static final String TAG = "AlarmLightTimeSetActivity";
    /**
     * Holds the latest dialog from showLoading so that the send callback can dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Builds the launch intent. The device goes in as a Serializable extra and is read back with
     * getSerializableExtra. A null title is shown as the text "null", because initData appends an
     * empty string to it.
     */
    public static void startActivity(Context mContext, CommonDevice commonDevice, String title){
        Intent intent = new Intent(mContext,AlarmLightTimeSetActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(intent_key_title, title);
        mContext.startActivity(intent);
    }
    /**
     * Tells BaseActivity which view model class to create; AlarmLightTimeSetViewModel has an empty
     * body.
     */
    @Override
    protected Class<AlarmLightTimeSetViewModel> getViewModel() {
        return AlarmLightTimeSetViewModel.class;
    }

    /**
     * Reads the shared config and the launch extras, then creates the PanelDevice that saveData
     * later sends through. The UI is filled from the config only when the device status is 1 and
     * its extra capabilities are non-empty; otherwise the radio buttons stay as the layout leaves
     * them.
     */
    @Override
    protected void initData() {
        smartAnalyseResponse = RegionInvadeSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        mViewBinding.idToolbarNormal.toolbarTitle.setText(title+"");

        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();

        if (mCommonDevice.getStatus() == 1 &&
                !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){

            loadConfigToUI(smartAnalyseResponse);

        }

    }

    /**
     * Wires the toolbar back button, the OK button, the mode radio group and eight time labels;
     * each label opens a TimeDialog and writes the pick into the matching slot of
     * timespanAlarmLed.
     */
    @Override
    protected void initListener() {

        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(v -> {
            saveData();
        });

        // The custom time block is hidden first and shown again only for rbCustom, so switching to
        // any other mode hides it. This listener also fires when loadConfigToUI checks a button in
        // code.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideCustomTimeLayout(true);
                if (checkedId == R.id.rbCustom){
                    hideCustomTimeLayout(false);
                }
            }
        });

        // Label slots are fixed: labels 1 to 4 write indexes 0 to 3, so timespanAlarmLed needs at
        // least four entries or a pick throws IndexOutOfBoundsException. The dialog always opens
        // at 00:00:00, not at the label's current time.
        mViewBinding .tvStartTime1 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            // Zero-pads each part to two digits: hour 7, minute 5, second 30 gives
                            // "07:05:30", while 12:45:09 stays as it is. The same format is
                            // repeated in the seven other listeners.
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvStartTime1.setText(timeString);
                            // Updates the shared object at once, so the change stays in it even if
                            // the user leaves without pressing OK.
                            smartAnalyseResponse.timespanAlarmLed.get(0).StartTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvEndTime1 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvEndTime1.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(0).EndTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvStartTime2 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvStartTime2.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(1).StartTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvEndTime2 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvEndTime2.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(1).EndTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvStartTime3 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvStartTime3.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(2).StartTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvEndTime3 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvEndTime3.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(2).EndTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvStartTime4 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvStartTime4.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(3).StartTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());


        mViewBinding .tvEndTime4 .setOnClickListener(v ->
                new TimeDialog.Builder(this)
                        .setHour(0)
                        .setMinute(0)
                        .setSecond(0)
                        .setListener((dialog, hour, minute, second) -> {
                            String timeString = (hour >=10? hour : "0"+hour)+":"+
                                    (minute >=10? minute: "0"+minute) +":"+
                                    (second >=10? second : "0"+second);
                            mViewBinding.tvEndTime4.setText(timeString);
                            smartAnalyseResponse.timespanAlarmLed.get(3).EndTime = timeString;
                            dialog.dismiss();
                        })
                        .setTitle(getString(R.string.area_mix_line_please_select_time))
                        .setConfirm(getString(R.string.ok))
                        .setCancel(getString(R.string.cancel))
                        .show());



    }

    /**
     * Sends the whole shared config, not just the light fields, so the time edits already stored
     * by the dialogs go out with it.
     */
    private void saveData() {
        String xmlBody = null;
        // If no radio button is checked, the mode stays "0"; the branch order matches the mode
        // numbers 0 to 4 that loadConfigToUI reads back.
        String mode = "0";  //设置模式 0无补光；1全天补光；2定时补光；3光敏补光；4警戒光源报警补光
        if(mViewBinding.rbNoDay.isChecked()){ //无补光；
            mode="0" ;
        }else if(mViewBinding.rbAllDay.isChecked()){ //全天补光；
            mode = "1";
        }else if(mViewBinding.rbDay.isChecked()){ //定时补光；
            mode = "2";
        }else if(mViewBinding.rbLight.isChecked()){ //光敏补光；
            mode = "3";
        }else if(mViewBinding.rbCustom.isChecked()){  //警戒光源报警补光；
            mode = "4";
        }

        smartAnalyseResponse.alarm_led_enable = mode;

        // addHead runs before toXMLString, so its header setting is part of the XML that is sent.
        smartAnalyseResponse.addHead(false);
        xmlBody = smartAnalyseResponse.toXMLString();
        LogUtils.dTag( TAG,"====reqXml:"+xmlBody);
        // Wraps the XML with the device channel and the config-set message name; the same 829 is
        // passed again to p2PSendXml below.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE", 829, xmlBody);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        // The loading dialog is shown before sending and closed in the callback on both outcomes;
        // on failure the screen stays open so the user can press OK again.
        showLoading();
        try {
            // The message goes out as GB2312 bytes; the callback dismisses the loading dialog
            // first, then shows a toast, and closes the screen only on success.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 829, (success, msg) -> {
                hideLoading();
                if (success){
                    Toast.makeText(AlarmLightTimeSetActivity.this,
                            getString(R.string.set_success),Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(AlarmLightTimeSetActivity.this,
                            getString(R.string.setting_change_fail),Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is thrown only if the runtime lacks GB2312; here it is
            // rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }

    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_light_alarm_time_set;
    }


    /**
     * Created in initData from the device's iotId; it is the only channel that saveData sends
     * through.
     */
    private PanelDevice panelDevice;
    /**
     * The device passed in the launch intent; it supplies the iotId, the online status, the extra
     * capabilities and the channel number.
     */
    private CommonDevice mCommonDevice;

    private void checkDeviceState() {

    }
    /**
     * Creates a new dialog on every call and overwrites the field, so hideLoading can dismiss only
     * the most recent one.
     */
    private void showLoading(){
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }
    private void hideLoading(){
        // Guarded so that a callback arriving when no dialog exists, or when it is already closed,
        // does nothing.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    /**
     * 显示、隐藏 自定义时间布局
     * @param hide
     */
    private void hideCustomTimeLayout(boolean hide){
        // Passing true uses GONE rather than INVISIBLE, so the hidden block also gives up its
        // space in the layout.
        mViewBinding.llCustomTime.setVisibility(hide? View.GONE : View.VISIBLE);
    }


    /**
     * Maps the stored mode string to a radio button. A non-numeric value throws
     * NumberFormatException, and a number outside 0 to 4 checks nothing and leaves the custom
     * block hidden.
     */
    private  void loadConfigToUI(NetSDK_PersonDetectAlarm response){


        int mode = Integer.parseInt(response.alarm_led_enable);
        // Hidden first so that only case 4 ends with the block visible; checking a button also
        // runs the radio group listener, which applies the same rule.
        hideCustomTimeLayout(true);
        switch (mode){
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
                // The spans are drawn only in custom mode; in every other mode the labels keep the
                // text the layout gives them.
                showPushTimeView();
                break;
        }

    }



    /**
     * Formats each stored span as two-digit hour, minute and second for the labels; entries past
     * the fourth are read but shown nowhere.
     */
    private void showPushTimeView() {
        for (int i = 0; i < smartAnalyseResponse.timespanAlarmLed.size(); i++) {
            NetSDK_PersonDetectAlarm.Workday.TimeSpan timeSpan = smartAnalyseResponse.timespanAlarmLed.get(i);
            String start = timeSpan.StartTime;
            String end = timeSpan.EndTime;
            // A time that does not split into exactly three parts, such as "8:30" or an empty
            // string, is shown as 00:00:00.
            String[] startAry = start.trim().split(":");
            String[] endAry = end.trim().split(":");
            String startHour = "00";
            String startMin = "00";
            String startSec = "00";
            if (startAry.length == 3) {
                startHour = startAry[0];
                // Only parts shorter than two characters are padded: "8:5:0" becomes "08:05:00",
                // and "12:30:00" is kept as it is.
                if(startHour.trim().length() < 2){
                    startHour = "0"+ startAry[0].trim();
                }
                startMin = startAry[1];
                if(startMin.trim().length() < 2){
                    startMin = "0"+ startAry[1].trim();
                }
                startSec = startAry[2];
                if(startSec.trim().length() < 2){
                    startSec = "0"+ startAry[2].trim();
                }
            }
            String endHour = "00";
            String endMin = "00";
            String endSec = "00";
            if (endAry.length == 3) {
                endHour = endAry[0];
                if(endHour.trim().length() < 2){
                    endHour = "0"+ endAry[0].trim();
                }
                endMin = endAry[1];
                if(endMin.trim().length() < 2){
                    endMin = "0"+ endAry[1].trim();
                }
                endSec = endAry[2];
                if(endSec.trim().length() < 2){
                    endSec = "0"+ endAry[2].trim();
                }
            }
            String startTime = startHour+":"+startMin+":"+startSec;
            String endTime = endHour+":"+endMin+":"+endSec;
            if (i == 0){
                mViewBinding.tvStartTime1.setText(startTime);
                mViewBinding.tvEndTime1.setText(endTime);
            }else if (i == 1){
                mViewBinding.tvStartTime2.setText(startTime);
                mViewBinding.tvEndTime2.setText(endTime);
            }else if (i == 2){
                mViewBinding.tvStartTime3.setText(startTime);
                mViewBinding.tvEndTime3.setText(endTime);
            }else if (i == 3){
                mViewBinding.tvStartTime4.setText(startTime);
                mViewBinding.tvEndTime4.setText(endTime);
            }

        }


    }


    /**
     * Copies the checked mode into the shared config every time the screen pauses, whether it
     * closes after a send or through back, so the calling screen sees the choice even though
     * nothing was sent.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Same mapping as in saveData; keep it in step with that method and with loadConfigToUI.
        String mode = "0";  //设置模式 0无补光；1全天补光；2定时补光；3光敏补光；4警戒光源报警补光
        if(mViewBinding.rbNoDay.isChecked()){ //无补光；
            mode="0" ;
        }else if(mViewBinding.rbAllDay.isChecked()){ //全天补光；
            mode = "1";
        }else if(mViewBinding.rbDay.isChecked()){ //定时补光；
            mode = "2";
        }else if(mViewBinding.rbLight.isChecked()){ //光敏补光；
            mode = "3";
        }else if(mViewBinding.rbCustom.isChecked()){  //警戒光源报警补光；
            mode = "4";
        }

        smartAnalyseResponse.alarm_led_enable = mode;

    }


}
