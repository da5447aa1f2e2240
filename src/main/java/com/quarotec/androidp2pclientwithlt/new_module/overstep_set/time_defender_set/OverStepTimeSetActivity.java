/*
 * Edits a video gate's arming schedule: one of five arming modes and, for the custom mode, a
 * per-hour grid for each of seven days. initData takes the VideoGate held statically by
 * OverStepSetActivity2, so every change made here changes that same shared object. It also fills
 * the radio group and the WeekHourDrawView from the gate's arming_flag and timeSpanCfg. saveData
 * reads the UI back into the gate, turns it into XML and wraps it in a private protocol message
 * with code 828. It then sends the message to the device over P2P and finishes the screen on
 * success. onPause repeats the UI-to-gate step but sends nothing.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityDefenderAlarmTimeSetBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.textview.WeekHourDrawView;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class OverStepTimeSetActivity extends BaseActivity<ActivityDefenderAlarmTimeSetBinding, OverStepTimeSetViewModel> {
    public static final String TAG = OverStepTimeSetActivity.class.getSimpleName();
    private Dialog loadingDialog;
    private static final String intent_key_title = "title";
    private static final String intent_key_device = "device";
    /**
     * Created in initData from the device's iotId; it is the target of the P2P send in saveData.
     */
    private PanelDevice panelDevice;
    /**
     * Same instance as OverStepSetActivity2.videoGate, not a copy, so loadConfigToUI, saveData and
     * onPause all write through to the object that screen holds.
     */
    private VideoGate videoGate;
    private CommonDevice mCommonDevice;


    /**
     * Launches this screen; initData reads the device back with getSerializableExtra and shows the
     * title in the toolbar.
     */
    public static void startActivity(Context mContext, CommonDevice device, String title) {
        Intent intent = new Intent(mContext, OverStepTimeSetActivity.class);
        intent.putExtra(intent_key_device, device);
        intent.putExtra(intent_key_title, title);
        mContext.startActivity(intent);
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_defender_alarm_time_set;
    }

    @Override
    protected Class<OverStepTimeSetViewModel> getViewModel() {
        return OverStepTimeSetViewModel.class;
    }

    @Override
    protected void initData() {
        // OverStepSetActivity2 must have set its videoGate before this screen opens, because
        // saveData, onPause and loadConfigToUI dereference it.
        videoGate = OverStepSetActivity2.videoGate;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        String title = getIntent().getStringExtra(intent_key_title);
        // String concatenation turns a null title into the text "null" instead of an empty
        // toolbar.
        mViewBinding.idToolbarNormal.toolbarTitle.setText("" + title);
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        checkDeviceState();
        // The UI is filled from the stored config only when status is 1 and the device reports
        // extra capabilities; otherwise the radio group and grid keep their layout defaults.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            loadConfigToUI(videoGate);
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(view -> {
            this.finish();
        });

        mViewBinding.btnOk.setOnClickListener(view -> {
            saveData();
        });

        // Every change first hides the custom-time rows, then shows them again only when the
        // custom option is checked; INVISIBLE keeps their space in the layout.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                hideCustomTimeLayout(true);
                if (checkedId == R.id.rbCustom) {
                    hideCustomTimeLayout(false);
                }
            }
        });

        // The three grid buttons change only the view; nothing reaches videoGate until saveData or
        // onPause reads the grid back.
        mViewBinding.btnAll.setOnClickListener(view -> {
            mViewBinding.timeDrawView.all();
        });

        mViewBinding.btnReverse.setOnClickListener(view -> {
            mViewBinding.timeDrawView.reverse();
        });

        mViewBinding.btnClear.setOnClickListener(view -> {
            mViewBinding.timeDrawView.clear();
        });

    }

    private void hideCustomTimeLayout(boolean isHide) {
        mViewBinding.llCustomTime.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        mViewBinding.llButtons.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        mViewBinding.llDrawTips.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
    }

    private void checkDeviceState() {
    }


    private void loadConfigToUI(VideoGate gate) {
        // Loading the config forces Enable to 1 on the shared gate, so any later save sends it
        // enabled.
        gate.Enable = 1;
        if (TextUtils.isEmpty(gate.arming_flag + "")) {
            return;
        }
        // arming_flag 0 to 4 checks rbDisable, rbAllDay, rbDay, rbLight and rbCustom in turn; any
        // other value leaves the radio group untouched.
        if (gate.arming_flag == 0) {
            mViewBinding.rbDisable.setChecked(true);
        } else if (gate.arming_flag == 1) {
            mViewBinding.rbAllDay.setChecked(true);
        } else if (gate.arming_flag == 2) {
            mViewBinding.rbDay.setChecked(true);
        } else if (gate.arming_flag == 3) {
            mViewBinding.rbLight.setChecked(true);
        } else if (gate.arming_flag == 4) {
            // Custom also reveals the grid rows directly, without depending on the radio listener
            // firing.
            mViewBinding.rbCustom.setChecked(true);
            hideCustomTimeLayout(false);
        }
        // The grid is filled from timeSpanCfg whatever the flag, so switching to custom later
        // shows the stored hours.
        showCustomTimeView();

    }

    private void saveData() {
        // Radio buttons map back to the same 0 to 4 codes used in loadConfigToUI; with none
        // checked the flag stays 0.
        int armingFlagString = 0;
        if (mViewBinding.rbDisable.isChecked()) {
            armingFlagString = 0;
        } else if (mViewBinding.rbAllDay.isChecked()) {
            armingFlagString = 1;
        } else if (mViewBinding.rbDay.isChecked()) {
            armingFlagString = 2;
        } else if (mViewBinding.rbLight.isChecked()) {
            armingFlagString = 3;
        } else if (mViewBinding.rbCustom.isChecked()) {
            armingFlagString = 4;
        }

        // Only the custom mode rewrites timeSpanCfg; other modes send whatever bitmaps the gate
        // already holds.
        if (armingFlagString == 4) {

            ArrayList<WeekHourDrawView.Ceil> ceils = mViewBinding.timeDrawView.getDataCeilList();
            StringBuilder week0HourSB = new StringBuilder();
            StringBuilder week1HourSB = new StringBuilder();
            StringBuilder week2HourSB = new StringBuilder();
            StringBuilder week3HourSB = new StringBuilder();
            StringBuilder week4HourSB = new StringBuilder();
            StringBuilder week5HourSB = new StringBuilder();
            StringBuilder week6HourSB = new StringBuilder();
            // Each ceil's bit is prepended to its day's string, so within one day the first ceil
            // in list order becomes the least significant bit. Example: three week-0 ceils
            // checked, unchecked, checked build "1", "01", "101", parsed as 5, matching
            // showCustomTimeView where bit 0 is hour 0.
            for (int i = 0; i < ceils.size(); i++) {
                WeekHourDrawView.Ceil ceil = ceils.get(i);
                if (ceil.week == 0) {
                    Log.e(RegionInvadeSetActivity2.TAG, "week0==" + (ceil.hour));

                    week0HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 1) {
                    week1HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 2) {
                    week2HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 3) {
                    week3HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 4) {
                    week4HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 5) {
                    week5HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 6) {
                    week6HourSB.insert(0, ceil.isCheck ? "1" : "0");
                }
            }
            Log.e(RegionInvadeSetActivity2.TAG, "week0HourString==" + week0HourSB);

            // Array slot is (week + 1) mod 7: week 6 goes to slot 0 and weeks 0 to 5 fill slots 1
            // to 6, the inverse of the day-key mapping in showCustomTimeView.
            videoGate.timeSpanCfg[0] = getIntValue(week6HourSB);
            videoGate.timeSpanCfg[1] = getIntValue(week0HourSB);
            videoGate.timeSpanCfg[2] = getIntValue(week1HourSB);
            videoGate.timeSpanCfg[3] = getIntValue(week2HourSB);
            videoGate.timeSpanCfg[4] = getIntValue(week3HourSB);
            videoGate.timeSpanCfg[5] = getIntValue(week4HourSB);
            videoGate.timeSpanCfg[6] = getIntValue(week5HourSB);

        }
        LogUtils.dTag(OverStepSetActivity2.TAG, "===============>armingFlagString:" + armingFlagString);
        videoGate.arming_flag = armingFlagString;
        String XMLcontent = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + XMLcontent);
        //Step2: 将XMl字符串拼接成P2P协议发送出去
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE", 828, XMLcontent);

        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        //Step3: 调用接口发送此XML
        showLoading();
        // The message goes out as GB2312 bytes with the same code 828 used in its header. The
        // callback hides the loading dialog in both outcomes, and on failure the screen stays open
        // so the user can try again.
        try {
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 828,
                    (isSuccess, result) -> {
                        hideLoading();
                        // Finishing here leads to onPause, which writes the same values into
                        // videoGate once more.
                        if (isSuccess) {
                            //设置成功
                            Toast.makeText(OverStepTimeSetActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            OverStepTimeSetActivity.this.finish();
                        } else {
                            Toast.makeText(OverStepTimeSetActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // If the platform lacks GB2312, the checked exception becomes an unchecked one and
            // nothing is sent.
            throw new RuntimeException(e);
        }
    }

    private void showLoading() {
        // Each call builds a new dialog and replaces the field, so hideLoading can dismiss only
        // the latest one.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        // The null and isShowing checks make a second dismiss, or one before any dialog exists, a
        // no-op.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void showCustomTimeView() {
//时间位图
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
//写入七个key
        for (int i = 0; i < videoGate.timeSpanCfg.length; i++) {
            // Keys day0, day1 and on follow array order, and LinkedHashMap iterates in that
            // insertion order, so days are handled slot by slot.
            map.put("day" + i, videoGate.timeSpanCfg[i]);
        }

        //设置引导按钮-绘制控件
        if (map.size() > 0) {
            ArrayList<WeekHourDrawView.Ceil> ceils = new ArrayList<>();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Integer value = map.get(key);
                // toBinaryString gives the unsigned bits without leading zeros, so a negative
                // value yields 32 characters.
                String binaryString = Integer.toBinaryString(value);//当前的布防时间二进制字符串
                // Keeping the low 24 characters and left-padding with zeros fixes each day at
                // exactly 24 hours; for example 5 becomes twenty-one zeros followed by 101.
                if (binaryString.length() > 24) {//从 后面 截取 24位
                    binaryString = binaryString.substring(binaryString.length() - 24);
                }
                if (binaryString.length() < 24) {
                    int append = 24 - binaryString.length();
                    for (int i = 0; i < append; i++) {//在前面补0
                        binaryString = "0" + binaryString;
                    }
                }
                LogUtils.dTag("gun", "==>key=" + key + ",value=" + value + ",b=" + binaryString);
                // Each key maps to a grid week: day0 to week 6 and dayN to week N-1 for N from 1
                // to 6; any key past day6 adds no ceils.
                if (key.equals("day0")) {//周六
                    // Walking from the last character back gives hour = 23 - i, so the least
                    // significant bit is hour 0; for 5 only hours 0 and 2 are checked. Each day
                    // adds 24 ceils in rising hour order.
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 6;
                        ceil.hour = binaryString.length() - 1 - i;
                        if (c.trim().equals("1")) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                } else if (key.equals("day1")) {//周日
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";

                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 0;
                        ceil.hour = binaryString.length() - 1 - i;
                        boolean isCheck = c.trim().equals("1");
                        Log.d("gun", binaryString + ",week=" + ceil.week + "hour=" + ceil.hour + ",isCheck:" + isCheck + ",binaryString.length():" + binaryString.length());
                        if (isCheck) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                } else if (key.equals("day2")) {//周一
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 1;
                        ceil.hour = binaryString.length() - 1 - i;
                        if (c.trim().equals("1")) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                } else if (key.equals("day3")) {//周二
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 2;
                        ceil.hour = binaryString.length() - 1 - i;
                        if (c.trim().equals("1")) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                } else if (key.equals("day4")) {//周三
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 3;
                        ceil.hour = binaryString.length() - 1 - i;
                        if (c.trim().equals("1")) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                } else if (key.equals("day5")) {//周四
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 4;
                        ceil.hour = binaryString.length() - 1 - i;
                        if (c.trim().equals("1")) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                } else if (key.equals("day6")) {//周五
                    for (int i = binaryString.length() - 1; i >= 0; i--) {
                        String c = binaryString.charAt(i) + "";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null, null);
                        ceil.week = 5;
                        ceil.hour = binaryString.length() - 1 - i;
                        if (c.trim().equals("1")) {
                            ceil.isCheck = true;
                        } else {
                            ceil.isCheck = false;
                        }
                        ceils.add(ceil);
                    }
                }
            }
            // Seven days give 168 ceils, handed to the grid in one call.
            mViewBinding.timeDrawView.setDataCeilList(ceils);

            // 200 ms later the list is read back from the grid and set on it again; the runnable
            // is posted through the toolbar back button's view.
            mViewBinding.idToolbarNormal.mainToolbarIvLeft.postDelayed(() -> {
                ArrayList<WeekHourDrawView.Ceil> dataCeilList = mViewBinding.timeDrawView.getDataCeilList();
                mViewBinding.timeDrawView.setDataCeilList(dataCeilList);
            }, 200);
        }

    }

    /**
     * Runs on every pause, including the one after finish() on a successful save, and only writes
     * the current UI into the shared videoGate; nothing is sent to the device here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        int armingFlagString = 0;
        if (mViewBinding.rbDisable.isChecked()) {
            armingFlagString = 0;
        } else if (mViewBinding.rbAllDay.isChecked()) {
            armingFlagString = 1;
        } else if (mViewBinding.rbDay.isChecked()) {
            armingFlagString = 2;
        } else if (mViewBinding.rbLight.isChecked()) {
            armingFlagString = 3;
        } else if (mViewBinding.rbCustom.isChecked()) {
            armingFlagString = 4;
        }

        // Same day-string building and slot mapping as saveData, so grid edits stay in the shared
        // gate after leaving the screen without saving.
        if (armingFlagString == 4) {

            ArrayList<WeekHourDrawView.Ceil> ceils = mViewBinding.timeDrawView.getDataCeilList();
            StringBuilder week0HourSB = new StringBuilder();
            StringBuilder week1HourSB = new StringBuilder();
            StringBuilder week2HourSB = new StringBuilder();
            StringBuilder week3HourSB = new StringBuilder();
            StringBuilder week4HourSB = new StringBuilder();
            StringBuilder week5HourSB = new StringBuilder();
            StringBuilder week6HourSB = new StringBuilder();
            for (int i = 0; i < ceils.size(); i++) {
                WeekHourDrawView.Ceil ceil = ceils.get(i);
                if (ceil.week == 0) {
                    Log.e(RegionInvadeSetActivity2.TAG, "week0==" + (ceil.hour));

                    week0HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 1) {
                    week1HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 2) {
                    week2HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 3) {
                    week3HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 4) {
                    week4HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 5) {
                    week5HourSB.insert(0, ceil.isCheck ? "1" : "0");
                } else if (ceil.week == 6) {
                    week6HourSB.insert(0, ceil.isCheck ? "1" : "0");
                }
            }
            Log.e(RegionInvadeSetActivity2.TAG, "week0HourString==" + week0HourSB);

            videoGate.timeSpanCfg[0] = getIntValue(week6HourSB);
            videoGate.timeSpanCfg[1] = getIntValue(week0HourSB);
            videoGate.timeSpanCfg[2] = getIntValue(week1HourSB);
            videoGate.timeSpanCfg[3] = getIntValue(week2HourSB);
            videoGate.timeSpanCfg[4] = getIntValue(week3HourSB);
            videoGate.timeSpanCfg[5] = getIntValue(week4HourSB);
            videoGate.timeSpanCfg[6] = getIntValue(week5HourSB);

        }
        LogUtils.dTag(OverStepSetActivity2.TAG, "===============>armingFlagString:" + armingFlagString);
        // Written even when no option is checked, which resets arming_flag to 0.
        videoGate.arming_flag = armingFlagString;
    }

    /**
     * Parses a day's bit string as base 2; an empty builder, meaning no ceils for that day, yields
     * null rather than 0. A 24-digit string always fits in an int.
     */
    private Integer getIntValue(StringBuilder week0HourSB) {
        if (!TextUtils.isEmpty(week0HourSB)) {
            return Integer.parseInt(week0HourSB.toString(), 2);
        } else {
            return null;
        }
    }

}
