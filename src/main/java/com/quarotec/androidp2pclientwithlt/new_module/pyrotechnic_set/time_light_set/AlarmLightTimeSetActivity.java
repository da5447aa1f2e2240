/*
 * Edits the alarm-light schedule of a device. It does this on the same NetSDK_FlameAndFlumesAlarm
 * instance held in PyrotechnicSetActivity2's static field, so every change here is visible to that
 * screen as well. initData takes that object, plus the device and title from the intent, and fills
 * the mode radio group and up to four time spans from it. Each time picker writes its value into
 * one entry of timespanAlarmLed straight away, and onPause copies the selected mode back into the
 * object. saveData turns the object into XML, wraps it in a private-protocol message with code
 * 838, and sends it gb2312-encoded over P2P. A loading dialog stays up until the send callback
 * runs, and the screen closes on success.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_light_set;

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
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.BaseDialog;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TimeDialog;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;

public class AlarmLightTimeSetActivity extends BaseActivity<ActivityLightAlarmTimeSetBinding, AlarmLightTimeSetViewModel> {
    public static final String TAG = "AlarmLightTimeSetActivity";
    /**
     * Extra key for the device; it is read back in initData with getSerializableExtra, so the
     * device must travel as a Serializable extra.
     */
    private static final String intent_key_device = "device";

    private static final String intent_key_title = "title";
    /**
     * Launches this screen with the device and toolbar title; both are needed by initData.
     */
    public static void startActivity(Context context, CommonDevice commonDevice, String title){
        Intent intent = new Intent(context, AlarmLightTimeSetActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(intent_key_title, title);
        context.startActivity(intent);
    }
    private CommonDevice mCommonDevice;
    private PanelDevice panelDevice;
    /**
     * Refers to the same instance as PyrotechnicSetActivity2.smartAnalyseResponse, not a copy, so
     * pickers and onPause change that screen's data too.
     */
    private NetSDK_FlameAndFlumesAlarm smartAnalyseResponse;
    /**
     * Holds the dialog from the latest showLoading call; hideLoading dismisses only this one.
     */
    private Dialog loadingDialog;
    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_light_alarm_time_set;
    }

    @Override
    protected Class<AlarmLightTimeSetViewModel> getViewModel() {
        return AlarmLightTimeSetViewModel.class;
    }
    @Override
    protected void initData() {
        // Takes the reference from the static field; every handler below reads or writes through
        // it.
        smartAnalyseResponse = PyrotechnicSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        // Concatenating with an empty string shows the text "null" when no title extra was given,
        // instead of passing null to setText.
        mViewBinding.idToolbarNormal.toolbarTitle.setText(title+"");

        // Target of the P2P send in saveData, keyed by the device's IoT id.
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();
        // Config is shown only when status is 1 and extra capabilities are non-empty. Otherwise
        // the radio buttons and time texts keep their layout defaults.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            loadConfigToUI(smartAnalyseResponse);
        }

    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(v->{
            saveData();
        });
        // Every check change first hides the custom-time block and shows it again only for
        // rbCustom. Moving away from custom therefore always hides it.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                hideCustomTimeLayout(true);
                if(checkId == R.id.rbCustom){
                    hideCustomTimeLayout(false);
                }
            }
        });
        // Each of the eight time fields opens a TimeDialog preset to 00:00:00, whatever its
        // current text. The pick goes to index 0 to 3 of timespanAlarmLed, so that list must hold
        // at least as many entries as the field's span number, or get throws
        // IndexOutOfBoundsException.
        mViewBinding.tvStartTime1.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            // Each part is zero-padded to two digits; for example hour 7, minute
                            // 5, second 30 gives "07:05:30".
                            String startTimeText = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvStartTime1.setText(startTimeText);
                            // Written into the shared object at once, before OK is pressed, so
                            // leaving without saving still keeps the edited time in memory.
                            smartAnalyseResponse.timespanAlarmLed.get(0).StartTime = startTimeText;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // End time of the first span, built and stored the same way as its start time.
        mViewBinding.tvEndTime1.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String endTime = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvEndTime1.setText(endTime);
                            smartAnalyseResponse.timespanAlarmLed.get(0).EndTime = endTime;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Second span, stored at index 1.
        mViewBinding.tvStartTime2.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String startTimeText = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvStartTime2.setText(startTimeText);
                            smartAnalyseResponse.timespanAlarmLed.get(1).StartTime = startTimeText;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        mViewBinding.tvEndTime2.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String endTime = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvEndTime2.setText(endTime);
                            smartAnalyseResponse.timespanAlarmLed.get(1).EndTime = endTime;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Third span, stored at index 2.
        mViewBinding.tvStartTime3.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String startTimeText = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvStartTime3.setText(startTimeText);
                            smartAnalyseResponse.timespanAlarmLed.get(2).StartTime = startTimeText;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        mViewBinding.tvEndTime3.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String endTime = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvEndTime3.setText(endTime);
                            smartAnalyseResponse.timespanAlarmLed.get(2).EndTime = endTime;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        // Fourth span, stored at index 3; this needs timespanAlarmLed to have at least four
        // entries.
        mViewBinding.tvStartTime4.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String startTimeText = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvStartTime4.setText(startTimeText);
                            smartAnalyseResponse.timespanAlarmLed.get(3).StartTime = startTimeText;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
        mViewBinding.tvEndTime4.setOnClickListener((v)->{
            new TimeDialog.Builder(this)
                    .setHour(0)
                    .setMinute(0)
                    .setSecond(0)
                    .setListener(new TimeDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int hour, int minute,int second) {
                            String endTime = (hour<10 ? "0"+hour : hour)+":"+(minute<10? "0"+minute:minute)+":"+(second<10?"0"+second:second);
                            mViewBinding.tvEndTime4.setText(endTime);
                            smartAnalyseResponse.timespanAlarmLed.get(3).EndTime = endTime;
                            dialog.dismiss();
                        }
                    })
                    .setTitle(getString(R.string.area_mix_line_please_select_time))
                    .setConfirm(getString(R.string.ok))
                    .setCancel(getString(R.string.cancel))
                    .show();
        });
    }

    /**
     * Maps the checked radio button to the mode code the device config uses: none 0, all day 1,
     * day 2, light 3, custom 4. If no button is checked the code stays "0".
     */
    private void saveData() {
        String data = "0";
        if (mViewBinding.rbNoDay.isChecked()){
            data = "0";
        } else if(mViewBinding.rbAllDay.isChecked()){
            data = "1";
        } else if(mViewBinding.rbDay.isChecked()){
            data = "2";
        } else if(mViewBinding.rbLight.isChecked()){
            data = "3";
        } else if(mViewBinding.rbCustom.isChecked()){
            data = "4";
        }
        LogUtils.dTag(PyrotechnicSetActivity2.TAG, "================>alarm_push:"+data);
        // Set before serializing, so the XML carries the mode just chosen. The custom time spans
        // were already stored by the pickers.
        smartAnalyseResponse.alarm_led_enable = data;

        // Called before toXMLString, whose result is taken right after.
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" +reqXml);

        // Wraps the XML for the device's channel as a SYSTEM_CONFIG_SET_MESSAGE. The code 838 here
        // must match the one passed to p2PSendXml below.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE",
                838,
                reqXml);

        LogUtils.dTag(TAG, "send messagesBody:"+messagesBody);

        // Shown before sending; the send callback is what dismisses it.
        showLoading();
        try {
            // The body is encoded as gb2312 bytes. The callback hides the loading dialog first,
            // then either toasts success and closes the screen, or toasts failure and stays so the
            // user can try again.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 838, (ok, info)->{
                hideLoading();
                if(ok){
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else{
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // If the gb2312 charset is unavailable, the checked exception is rethrown unchecked.
            // Nothing is sent and the loading dialog stays up.
            throw new RuntimeException(e);
        }
    }

    private void showLoading() {
        // Creates a new dialog on every call and overwrites the field, so only the latest dialog
        // can be hidden through it.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading(){
        // The guard makes hideLoading a no-op before any showLoading call or after the dialog has
        // already closed.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    private void checkDeviceState() {
    }

    /**
     * true sets the custom-time block to GONE and false makes it VISIBLE; GONE also frees its
     * layout space.
     */
    private void hideCustomTimeLayout(boolean hide){
        mViewBinding.llCustomTime.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The parameter shadows the field of the same name, but showPushTimeView reads the field. In
     * initData both refer to the same object.
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm smartAnalyseResponse){
        // Integer.parseInt throws NumberFormatException if the stored mode is null or not an
        // integer string.
        int alarmRunMode = Integer.parseInt(smartAnalyseResponse.alarm_led_enable);
        // Hidden first so that only mode 4 reveals it. A code outside 0 to 4 leaves no button set
        // by this call and the block hidden.
        hideCustomTimeLayout(true);
        switch (alarmRunMode){
            case 0:{
                mViewBinding.rbNoDay.setChecked(true);
                break;
            }
            case 1:{
                mViewBinding.rbAllDay.setChecked(true);
                break;
            }
            case 2:{
                mViewBinding.rbDay.setChecked(true);
                break;
            }
            case 3:{
                mViewBinding.rbLight.setChecked(true);
                break;
            }
            case 4:{
                mViewBinding.rbCustom.setChecked(true);
                hideCustomTimeLayout(false);
                showPushTimeView();
                break;
            }
        }
    }
    /**
     * Copies each stored span into its text fields as zero-padded "HH:mm:ss". A value like "8:5:0"
     * shows as "08:05:00". A value that does not split into exactly three parts on ":" shows as
     * "00:00:00".
     */
    private void showPushTimeView(){
        for(int i=0; i<smartAnalyseResponse.timespanAlarmLed.size(); i++){
            NetSDK_FlameAndFlumesAlarm.Workday.TimeSpan timeSpan = smartAnalyseResponse.timespanAlarmLed.get(i);
            // StartTime and EndTime must be non-null, because trim is called on them directly.
            String[] startTime = timeSpan.StartTime.trim().split(":");
            String[] endTime = timeSpan.EndTime.trim().split(":");
            String hStart = "00",mStart="00",sStart="00",hEnd="00",mEnd="00",sEnd="00";
            if(startTime.length==3){
                hStart = startTime[0];
                // Only single-character parts get a leading zero. Parts of two or more characters
                // are kept as they were split, untrimmed.
                if(hStart.trim().length()<2){
                    hStart = "0"+startTime[0].trim();
                }
                mStart = startTime[1];
                if(mStart.trim().length()<2){
                    mStart = "0"+startTime[1].trim();
                }
                sStart = startTime[2];
                if(sStart.trim().length()<2){
                    sStart = "0"+startTime[2].trim();
                }
            }
            if(endTime.length==3){
                hEnd = endTime[0];
                if(hEnd.trim().length()<2){
                    hEnd = "0"+endTime[0].trim();
                }
                mEnd = endTime[1];
                if(mEnd.trim().length()<2){
                    mEnd = "0"+endTime[1].trim();
                }
                sEnd = endTime[2];
                if(sEnd.trim().length()<2){
                    sEnd = "0"+endTime[2].trim();
                }
            }
            String start = hStart+":"+mStart+":"+sStart;
            String end = hEnd+":"+mEnd+":"+sEnd;
            // Only the first four spans have text fields; entries from index 4 up are read but
            // never shown.
            if(i==0){
                mViewBinding.tvStartTime1.setText(start);
                mViewBinding.tvEndTime1.setText(end);
            }
            else if(i==1){
                mViewBinding.tvStartTime2.setText(start);
                mViewBinding.tvEndTime2.setText(end);
            }
            else if(i==2){
                mViewBinding.tvStartTime3.setText(start);
                mViewBinding.tvEndTime3.setText(end);
            }
            else if(i==3){
                mViewBinding.tvStartTime4.setText(start);
                mViewBinding.tvEndTime4.setText(end);
            }
        }
    }

    /**
     * Copies the current radio selection into the shared object whenever the screen pauses, so
     * PyrotechnicSetActivity2 sees the chosen mode even if OK was never pressed. It uses the same
     * 0 to 4 codes as saveData.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mViewBinding.rbNoDay.isChecked()){
            smartAnalyseResponse.alarm_led_enable ="0";
        } else if(mViewBinding.rbAllDay.isChecked()){
            smartAnalyseResponse.alarm_led_enable ="1";
        } else if(mViewBinding.rbDay.isChecked()){
            smartAnalyseResponse.alarm_led_enable ="2";
        } else if(mViewBinding.rbLight.isChecked()){
            smartAnalyseResponse.alarm_led_enable ="3";
        } else if(mViewBinding.rbCustom.isChecked()){
            smartAnalyseResponse.alarm_led_enable ="4";
        } else {
            // When no button is checked, the mode falls back to "0", the same default saveData
            // uses.
            smartAnalyseResponse.alarm_led_enable ="0";
        }
    }
}
