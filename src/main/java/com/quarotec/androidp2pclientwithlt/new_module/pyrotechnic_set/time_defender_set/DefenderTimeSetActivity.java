/*
 * Lets the user choose when one device is armed, as a preset mode or a custom week-by-hour grid,
 * and sends that choice to the device over the private P2P protocol. It works on the alarm
 * configuration object held in a static field of PyrotechnicSetActivity2. That field is a
 * reference, not a copy, so every edit made here lands in that shared object. initData fills the
 * radio group and grid from the object, saveData encodes the UI back into it and sends the XML,
 * and onPause writes the same encoding back without sending. Each day is kept in TimeSpanCfg as an
 * integer whose bit k marks hour k.
 */
package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_defender_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityDefenderAlarmTimeSetBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_light_set.AlarmLightTimeSetViewModel;
import com.quarotec.androidp2pclientwithlt.new_module.textview.WeekHourDrawView;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Screen backed by the alarm-light view model; its layout and view model come from the two
 * overrides below, and the base class calls initData and initListener.
 */
public class DefenderTimeSetActivity extends BaseActivity<ActivityDefenderAlarmTimeSetBinding, AlarmLightTimeSetViewModel> {
    /**
     * Extra keys shared by startActivity and initData; both sides must use the same strings.
     */
    private static final String intent_key_device = "device";
    private static final String intent_key_title = "title";
    private CommonDevice mCommonDevice;
    private PanelDevice panelDevice;
    private Dialog loadingDialog;
    /**
     * The same object as PyrotechnicSetActivity2.smartAnalyseResponse, so it holds the arming flag
     * and TimeSpanCfg that are edited here.
     */
    private NetSDK_FlameAndFlumesAlarm smartAnalyseResponse;

    public static final String TAG = "DefenderTimeSetActivity";

    /**
     * Puts the device and title into the intent; initData reads the device back with
     * getSerializableExtra.
     */
    public static void startActivity(Context context,CommonDevice device, String title) {
        Intent intent = new Intent(context, DefenderTimeSetActivity.class);
        intent.putExtra(intent_key_device, device);
        intent.putExtra(intent_key_title, title);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_defender_alarm_time_set;
    }

    @Override
    protected Class<AlarmLightTimeSetViewModel> getViewModel() {
        return AlarmLightTimeSetViewModel.class;
    }

    @Override
    protected void initData() {
        // Takes the shared configuration before anything else, because loadConfigToUI, saveData
        // and onPause all read or write it.
        smartAnalyseResponse = PyrotechnicSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice)getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        // Appending an empty string turns a missing title into the text "null" instead of passing
        // null.
        mViewBinding.idToolbarNormal.toolbarTitle.setText(title + "");
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();
        // The UI is filled from the configuration only when the device status is 1 and it reports
        // extra capabilities; otherwise the radio group keeps its layout defaults.
        if(mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            loadConfigToUI(smartAnalyseResponse);
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(v -> saveData());
        // Any change first hides the custom grid and its buttons, and only the custom option shows
        // them again.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener((group, checkedId) -> {
            hideCustomTimeLayout(true);
            if(checkedId == R.id.rbCustom){
                hideCustomTimeLayout(false);
            }
        });
        mViewBinding.btnAll.setOnClickListener(v -> {
            mViewBinding.timeDrawView.all();
        });
        mViewBinding.btnReverse.setOnClickListener(v -> {
            mViewBinding.timeDrawView.reverse();
        });
        mViewBinding.btnClear.setOnClickListener(v -> {
            mViewBinding.timeDrawView.clear();
        });
    }

    private void checkDeviceState() {
    }

    /**
     * Maps the checked radio button to arming_flag "0" to "4", and for the custom option also
     * packs the grid into TimeSpanCfg. It then sends the whole configuration as XML and waits for
     * the device's answer.
     */
    private void saveData() {
        String arming_flag = "0";
        if(mViewBinding.rbDisable.isChecked()){
            arming_flag = "0";
        }else if(mViewBinding.rbAllDay.isChecked()){
            arming_flag = "1";
        }else if(mViewBinding.rbDay.isChecked()){
            arming_flag = "2";
        }else if(mViewBinding.rbLight.isChecked()){
            arming_flag = "3";
        }else if(mViewBinding.rbCustom.isChecked()){
            arming_flag = "4";
            // Each cell carries a week from 0 to 6, an hour and a checked flag; cells are grouped
            // by week below.
            ArrayList<WeekHourDrawView.Ceil> ceilList = mViewBinding.timeDrawView.getDataCeilList();
            StringBuilder week0HourString = new StringBuilder();
            StringBuilder week1HourString = new StringBuilder();
            StringBuilder week2HourString = new StringBuilder();
            StringBuilder week3HourString = new StringBuilder();
            StringBuilder week4HourString = new StringBuilder();
            StringBuilder week5HourString = new StringBuilder();
            StringBuilder week6HourString = new StringBuilder();

            // Each bit is inserted at the front, so the first cell seen for a week ends up as the
            // lowest bit. With cells in hour order, hours 0 and 2 checked give a string ending in
            // 101, which is 5.
            for (int i = 0; i < ceilList.size(); i++) {
                WeekHourDrawView.Ceil ceil = ceilList.get(i);
                if(ceil.week == 0){
                    Log.e(PyrotechnicSetActivity2.TAG, "week0==" + ceil.hour);
                    week0HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 1){
                    week1HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 2){
                    week2HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 3){
                    week3HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 4){
                    week4HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 5){
                    week5HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 6){
                    week6HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }
            }
            Log.e(PyrotechnicSetActivity2.TAG, "week0HourString==" + week0HourString);
            Log.e(PyrotechnicSetActivity2.TAG, "week1HourString==" + week1HourString);
            // Grid week 6 is stored under day0 and weeks 0 to 5 under day1 to day6, the reverse of
            // the mapping that showCustomTimeView reads.
            smartAnalyseResponse.TimeSpanCfg.put("day0", getIntValue(week6HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day1", getIntValue(week0HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day2", getIntValue(week1HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day3", getIntValue(week2HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day4", getIntValue(week3HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day5", getIntValue(week4HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day6", getIntValue(week5HourString));
        }

        // Set on every path; for presets TimeSpanCfg keeps whatever values it already held.
        smartAnalyseResponse.arming_flag = arming_flag;
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Wraps the XML in a config-set message for this device's channel, using the command code
        // 838 that is also passed to p2PSendXml.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        showLoading();
        try {
            // The body is encoded as GB2312 bytes. The callback hides the loading dialog, then
            // closes the screen on success or stays open with an error toast.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 838, (success, resultData) -> {
                hideLoading();
                if (success) {
                    Toast.makeText(DefenderTimeSetActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(DefenderTimeSetActivity.this,getString(R.string.setting_change_fail),Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The checked exception from getBytes is rethrown unchecked, so a missing charset ends
            // the call with a crash, not a toast.
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks the radio button that matches arming_flag and rebuilds the grid from TimeSpanCfg.
     * Nothing is changed when the flag is empty.
     */
    private void loadConfigToUI(NetSDK_FlameAndFlumesAlarm flameAndFlumesAlarm){
        // 整体布防开关
        flameAndFlumesAlarm.Enable = "1";
        if (!TextUtils.isEmpty(flameAndFlumesAlarm.arming_flag)) {
            // A flag that is not a number makes parseInt throw; values outside 0 to 4 leave every
            // radio button as it was.
            int arming_flag = Integer.parseInt(flameAndFlumesAlarm.arming_flag);
            if (arming_flag == 0) {
                mViewBinding.rbDisable.setChecked(true);
            } else if (arming_flag == 1) {
                mViewBinding.rbAllDay.setChecked(true);
            } else if (arming_flag == 2) {
                mViewBinding.rbDay.setChecked(true);
            } else if (arming_flag == 3) {
                mViewBinding.rbLight.setChecked(true);
            } else if (arming_flag == 4) {
                mViewBinding.rbCustom.setChecked(true);
                hideCustomTimeLayout(false);
            }
            // The grid is rebuilt for every non-empty flag, not only for 4, so it already holds
            // the saved hours if the user switches to the custom option.
            showCustomTimeView();
        }
    }
    /**
     * Turns each dayN entry of TimeSpanCfg into 24 cells and hands them to the grid view. An empty
     * map leaves the grid untouched.
     */
    private void showCustomTimeView() {
        HashMap map = smartAnalyseResponse.TimeSpanCfg;
        if(map.size() > 0) {
            ArrayList<WeekHourDrawView.Ceil> dataCeilList = new ArrayList<>();
            // 7天，每天24小时
            Iterator keys = map.keySet().iterator();
            while (keys.hasNext()){
                String key = (String) keys.next();
                int value = (int) map.get(key);
                // A negative value gives 32 binary digits, and the next step keeps only the low
                // 24.
                String binaryString = Integer.toBinaryString(value);

                if (binaryString.length() > 24){
                    binaryString = binaryString.substring(binaryString.length() - 24);
                }
                // Left-pads to exactly 24 digits; for example 5 becomes twenty-one zeros followed
                // by 101.
                if (binaryString.length() < 24) {
                    int offset = 24 - binaryString.length();
                    for (int i = 0; i < offset; i ++) {
                        binaryString = "0" + binaryString;
                    }
                }
                LogUtils.dTag("gun","==>key="+key+",value="+value+",b="+binaryString);
                // Keys other than day0 to day6 add no cells.
                if(key.equals("day0")){
                    //day0 对应 week 6
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 6;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        if(b.trim().equals("1")){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }else if(key.equals(("day1"))){
                    //day1 对应 week 0
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 0;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        boolean isCheck = b.trim().equals("1");
                        Log.d("gun",binaryString + ",week=" + ceil.week +"hour=" + ceil.hour+",isCheck:"+isCheck+",binaryString.length():"+binaryString.length());
                        if(isCheck){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }else if(key.equals("day2")){
                    //day2 对应 week 1
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 1;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        if(b.trim().equals("1")){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }else if(key.equals("day3")){
                    //day3 对应 week 2
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 2;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        if(b.trim().equals("1")){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }else if(key.equals("day4")){
                    //day4 对应 week 3
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 3;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        if(b.trim().equals("1")){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }else if(key.equals("day5")){
                    //day5 对应 week 4
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 4;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        if(b.trim().equals("1")){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }else if(key.equals("day6")){
                    //day6 对应 week 5
                    for (int j = binaryString.length() - 1; j >= 0; j --){
                        String b = binaryString.charAt(j) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week = 5;
                        //倒序，零点对应二进制最低位
                        ceil.hour = binaryString.length() - 1 - j;
                        if(b.trim().equals("1")){
                            ceil.isCheck = true;
                        }else{
                            ceil.isCheck = false;
                        }
                        dataCeilList.add(ceil);
                    }
                }
            }
            // Cells go in hour order 0 to 23 inside each week, which is the order saveData expects
            // when it rebuilds the bit strings.
            mViewBinding.timeDrawView.setDataCeilList(dataCeilList);
            // Posting through the toolbar icon runs this on the UI thread 200 ms later; it reads
            // the list back from the view and sets it again.
            mViewBinding.idToolbarNormal.mainToolbarIvLeft.postDelayed(() -> {
                ArrayList<WeekHourDrawView.Ceil> ceilList = mViewBinding.timeDrawView.getDataCeilList();
                mViewBinding.timeDrawView.setDataCeilList(ceilList);
            }, 200);
        }
    }
    /**
     * Packs the UI into the shared configuration the same way saveData does, but sends nothing. So
     * leaving the screen, even by the back button, keeps the user's unsent choice in that object.
     */
    @Override
    protected void onPause() {
        super.onPause();
        String arming_flag = "0";
        if(mViewBinding.rbDisable.isChecked()){
            arming_flag = "0";
        }else if(mViewBinding.rbAllDay.isChecked()){
            arming_flag = "1";
        }else if(mViewBinding.rbDay.isChecked()){
            arming_flag = "2";
        }else if(mViewBinding.rbLight.isChecked()){
            arming_flag = "3";
        }else if(mViewBinding.rbCustom.isChecked()){
            arming_flag = "4";
            ArrayList<WeekHourDrawView.Ceil> ceilList = mViewBinding.timeDrawView.getDataCeilList();
            StringBuilder week0HourString = new StringBuilder();
            StringBuilder week1HourString = new StringBuilder();
            StringBuilder week2HourString = new StringBuilder();
            StringBuilder week3HourString = new StringBuilder();
            StringBuilder week4HourString = new StringBuilder();
            StringBuilder week5HourString = new StringBuilder();
            StringBuilder week6HourString = new StringBuilder();

            for (int i = 0; i < ceilList.size(); i++) {
                WeekHourDrawView.Ceil ceil = ceilList.get(i);
                if(ceil.week == 0){
                    Log.e(PyrotechnicSetActivity2.TAG, "week0==" + ceil.hour);
                    week0HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 1){
                    week1HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 2){
                    week2HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 3){
                    week3HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 4){
                    week4HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 5){
                    week5HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }else if(ceil.week == 6){
                    week6HourString.insert(0,ceil.isCheck ? "1" : "0" );
                }
            }
            Log.e(PyrotechnicSetActivity2.TAG, "week0HourString==" + week0HourString);
            Log.e(PyrotechnicSetActivity2.TAG, "week1HourString==" + week1HourString);
            smartAnalyseResponse.TimeSpanCfg.put("day0", getIntValue(week6HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day1", getIntValue(week0HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day2", getIntValue(week1HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day3", getIntValue(week2HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day4", getIntValue(week3HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day5", getIntValue(week4HourString));
            smartAnalyseResponse.TimeSpanCfg.put("day6", getIntValue(week5HourString));
        }

        smartAnalyseResponse.arming_flag = arming_flag;
    }

    /**
     * Parses the string as base 2; 24 digits always fit in an int. An empty builder, meaning that
     * week had no cells, yields null, which is then stored in TimeSpanCfg.
     */
    private Integer getIntValue(StringBuilder builder) {
        if(!TextUtils.isEmpty(builder)){
            Integer i = Integer.parseInt(builder.toString(), 2);
            return i;
        }
        return null;
    }

    /**
     * True hides the grid, its buttons and its tips, and false shows them. The tips row becomes
     * INVISIBLE, not GONE, so its space stays reserved.
     */
    private void hideCustomTimeLayout(boolean show) {
        mViewBinding.llCustomTime.setVisibility(show ? View.GONE : View.VISIBLE);
        mViewBinding.llButtons.setVisibility(show ? View.GONE : View.VISIBLE);
        mViewBinding.llDrawTips.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each call creates a new dialog and replaces the field, so hideLoading can only dismiss the
     * latest one.
     */
    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    /**
     * Safe to call before any showLoading and after the dialog is already closed.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
