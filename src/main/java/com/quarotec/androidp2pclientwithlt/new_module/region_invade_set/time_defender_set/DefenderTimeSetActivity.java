/*
 * Edits the arming schedule of one device channel. A radio group picks a mode from 0 to 4, and the
 * custom mode lets the user mark hours in a week-by-hour WeekHourDrawView grid. The configuration
 * object is not loaded here but taken from the static
 * RegionInvadeSetActivity2.smartAnalyseResponse, so every edit lands in the same instance that
 * screen holds. initData fills the radio group and grid from that object. The OK button runs
 * saveData, which encodes the grid into per-day 24-bit masks, serializes the object to XML, sends
 * it over P2P as message 829 and closes on success; onPause writes the same encoding back without
 * sending.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set;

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
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_light_set.AlarmLightTimeSetViewModel;
import com.quarotec.androidp2pclientwithlt.new_module.textview.WeekHourDrawView;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DefenderTimeSetActivity extends BaseActivity<ActivityDefenderAlarmTimeSetBinding, AlarmLightTimeSetViewModel> {
    public static final String TAG= DefenderTimeSetActivity.class.getSimpleName();

    /**
     * Extra keys shared by startActivity and initData; the device travels as a Serializable extra
     * and the title as a plain string.
     */
    private static final String intent_key_device = "device";
    private static final String intent_key_title = "title";

    /**
     * Device read from the intent in initData; it supplies the IoT id for panelDevice, the status
     * and capabilities checked before loading, and the channel number placed in the outgoing
     * message.
     */
    private CommonDevice mCommonDevice;
    /**
     * P2P handle built from the device's IoT id in initData; saveData sends the configuration XML
     * through it.
     */
    private PanelDevice panelDevice;


    /**
     * Same instance as RegionInvadeSetActivity2.smartAnalyseResponse, not a copy; its arming_flag
     * and TimeSpanCfg are read to fill the UI and overwritten by saveData and onPause.
     */
    private NetSDK_PersonDetectAlarm smartAnalyseResponse;

    /**
     * The device must be serializable, since initData reads it back with getSerializableExtra, and
     * the title is shown in the toolbar.
     */
    public static void startActivity(Context context, CommonDevice device, String title) {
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
        // Read from the other screen's static field, so RegionInvadeSetActivity2 must have set it
        // before this screen starts.
        this.smartAnalyseResponse = RegionInvadeSetActivity2.smartAnalyseResponse;

        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);

        String title = getIntent().getStringExtra(intent_key_title);
        // Concatenating with an empty string turns a missing title into the text "null" instead of
        // passing null to setText.
        mViewBinding.idToolbarNormal.toolbarTitle.setText("" + title);

        panelDevice = new PanelDevice(mCommonDevice.getIotId());

        checkDeviceState();
        // Stored settings are shown only for a device with status 1 and non-empty extra
        // capabilities; otherwise the controls keep their layout defaults.
        if (mCommonDevice.getStatus() == 1) {
            if (!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
                loadConfigToUI(this.smartAnalyseResponse);
            }
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());

        // Hides the custom section on every change and shows it again only for the custom option,
        // so picking any other mode collapses it.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener((group, checkedId) -> {
            hideCustomTimeLayout(true);

            if (checkedId == R.id.rbCustom) {
                hideCustomTimeLayout(false);

            }
        });


        // All, reverse and clear act on the grid alone; nothing is stored until saveData or
        // onPause reads the grid.
        mViewBinding.btnAll.setOnClickListener(v -> {
            mViewBinding.timeDrawView.all();
        });

        mViewBinding.btnReverse.setOnClickListener(v -> {
            mViewBinding.timeDrawView.reverse();
        });

        mViewBinding.btnClear.setOnClickListener(v -> {
            mViewBinding.timeDrawView.clear();
        });

        mViewBinding.btnOk.setOnClickListener(v -> {

            saveData();

        });
    }

    /**
     * Maps the checked option to arming_flag: disable 0, all day 1, day 2, light 3, custom 4. Only
     * custom rewrites TimeSpanCfg; the other modes send whatever masks are already stored. It then
     * sets the flag, serializes with addHead(false), wraps the XML and sends it; the callback
     * hides the loading dialog and finishes only on success.
     */
    private void saveData() {
        // Starts at 0, so when no option is checked the disabled flag is sent.
        String arming_flag="0";
        if (mViewBinding.rbDisable.isChecked()) {
            arming_flag="0";
        }else{
            if (mViewBinding.rbAllDay.isChecked()) {
                arming_flag="1";
            }else if (mViewBinding.rbDay.isChecked()) {
                arming_flag="2";
            }else if (mViewBinding.rbLight.isChecked()) {
                arming_flag="3";
            }else if (mViewBinding.rbCustom.isChecked()) {
                arming_flag="4";

                ArrayList<WeekHourDrawView.Ceil> dataCeilList = mViewBinding.timeDrawView.getDataCeilList();

                final StringBuilder week0HourString = new StringBuilder();
                final StringBuilder week1HourString = new StringBuilder();
                final StringBuilder week2HourString = new StringBuilder();
                final StringBuilder week3HourString = new StringBuilder();
                final StringBuilder week4HourString = new StringBuilder();

                final StringBuilder week5HourString = new StringBuilder();
                final StringBuilder week6HourString = new StringBuilder();
                // Each cell is prepended to its week's string, so the first cell met for a week
                // ends up as the rightmost, lowest bit; with cells listed from hour 0 upward,
                // hours 0 and 2 checked out of 24 give "000000000000000000000101", which is 5.
                for (int i = 0; i < dataCeilList.size(); i++) {
                    WeekHourDrawView.Ceil ceil = dataCeilList.get(i);
                    // Cells whose week is outside 0 to 6 are skipped.
                    if (ceil.week == 0) {
                        Log.e(RegionInvadeSetActivity2.TAG, "week0==" + ceil.hour);
                        week0HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 1) {
                        week1HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 2) {
                        week2HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 3) {
                        week3HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 4) {
                        week4HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 5) {
                        week5HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 6) {
                        week6HourString.insert(0, ceil.isCheck ? "1" : "0");
                    }
                }

                Log.e(RegionInvadeSetActivity2.TAG, "week0HourString==" + week0HourString);
                Log.e(RegionInvadeSetActivity2.TAG, "week1HourString==" + week1HourString);

                // device key "dayN" maps to draw view week N-1, "day0" to week 6
                smartAnalyseResponse.TimeSpanCfg.put("day0",getIntValue(week6HourString));
                // A week with no cells gives an empty builder, so getIntValue stores null under
                // that key.
                smartAnalyseResponse.TimeSpanCfg.put("day1",getIntValue(week0HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day2",getIntValue(week1HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day3",getIntValue(week2HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day4",getIntValue(week3HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day5",getIntValue(week4HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day6",getIntValue(week5HourString));



            }
        }


        smartAnalyseResponse.arming_flag = arming_flag;
        // Serialization runs after the flag and masks are written, so the XML carries this
        // screen's choices.
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Wraps the XML for this device channel as a SYSTEM_CONFIG_SET_MESSAGE with code 829;
        // p2PSendXml below receives the same code.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
        LogUtils.dTag(TAG, "send " + "messagesBody:" + messagesBody);

        // Shown before sending and hidden only inside the send callback.
        showLoading();
        try {
            // getBytes with a charset name declares UnsupportedEncodingException, which the catch
            // below rethrows unchecked.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 829, (taskSuccess, jsonValue) -> {
                hideLoading();

                if (taskSuccess) {
                    Toast.makeText(DefenderTimeSetActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();

                    // Finishing only on success leaves the screen open to try again after a failed
                    // send.
                    finish();
                } else {
                    Toast.makeText(DefenderTimeSetActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaced on each showLoading call, so hideLoading can dismiss only the most recent dialog.
     */
    private Dialog loadingDialog;

    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already dismissed.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    }


    /**
     * Tips switch to INVISIBLE rather than GONE, so they keep their space while the grid and
     * buttons collapse.
     */
    private void hideCustomTimeLayout(boolean isHide) {
        mViewBinding.llCustomTime.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mViewBinding.llButtons.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mViewBinding.llDrawTips.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadConfigToUI(NetSDK_PersonDetectAlarm config) {
        // Marks the shared configuration enabled whenever the screen loads it, so the next save
        // sends Enable as 1.
        config.Enable="1";

        // An empty flag leaves the radio buttons and grid untouched; a non-numeric flag throws
        // NumberFormatException from parseInt.
        if (!TextUtils.isEmpty(config.arming_flag)) {
            int flag = Integer.parseInt(config.arming_flag);
            if (flag == 0) {
                mViewBinding.rbDisable.setChecked(true);
            } else if (flag == 1) {
                mViewBinding.rbAllDay.setChecked(true);
            } else if (flag == 2) {
                mViewBinding.rbDay.setChecked(true);
            } else if (flag == 3) {
                mViewBinding.rbLight.setChecked(true);
            } else if (flag == 4){
                mViewBinding.rbCustom.setChecked(true);
                hideCustomTimeLayout(false);
            }

            // The grid is filled for any non-empty flag, so switching to custom later shows the
            // stored hours; it reads the field rather than the config parameter, which are the
            // same object when called from initData.
            showCustomTimeView();
        }


    }

    /**
     * Decodes TimeSpanCfg into one cell per hour for each known key and hands the list to the
     * grid; an empty map leaves the grid unchanged. Keys arrive in HashMap order, so the list is
     * grouped by key in no fixed week order, and keys other than day0 to day6 add no cells.
     */
    private void showCustomTimeView() {

        HashMap<String, Integer> map = smartAnalyseResponse.TimeSpanCfg;
        if (map.size()>0) {

            ArrayList<WeekHourDrawView.Ceil> ceilList2 = new ArrayList<>();

            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int value=map.get(key);

                // 24-bit hour mask, lowest bit is hour 0
                String binaryString=Integer.toBinaryString(value);
                // Values wider than 24 bits, including negatives whose binary form has 32
                // characters, keep only their low 24 bits; shorter strings are left-padded with
                // zeros.
                if(binaryString.length()>24){
                    binaryString=binaryString.substring(binaryString.length()-24);
                }
                if(binaryString.length()<24){
                    int len=24-binaryString.length();
                    for (int i = 0; i < len; i++) {
                        binaryString="0"+binaryString;
                    }
                }

                LogUtils.dTag("gun", "==>key="+key
                        +",value="+value
                        +",b="+binaryString);

                if (key.equals("day0")) {
                    // Walks from the rightmost character, so i=23 gives hour 0; the value 5 pads
                    // to "...0101" and checks hours 0 and 2 of week 6.
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=6;
                        ceil.hour=binaryString.length()-1-i;
                        if(s.trim().equals("1")){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }

                        ceilList2.add(ceil);
                    }
                } else if (key.equals("day1")) {
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=0;
                        ceil.hour=binaryString.length()-1-i;

                        boolean b = s.trim().equals("1");

                        Log.d("gun", binaryString
                        +",week=" + ceil.week
                        +"hour=" + ceil.hour
                                +",isCheck:"+b
                                +",binaryString.length():"+binaryString.length());
                        if(b){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }

                        ceilList2.add(ceil);
                    }
                } else if (key.equals("day2")) {
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=1;
                        ceil.hour=binaryString.length()-1-i;
                        if(s.trim().equals("1")){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }

                        ceilList2.add(ceil);
                    }
                } else if (key.equals("day3")) {
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=2;
                        ceil.hour=binaryString.length()-1-i;
                        if(s.trim().equals("1")){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }
                        ceilList2.add(ceil);
                    }
                } else if (key.equals("day4")) {
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=3;
                        ceil.hour=binaryString.length()-1-i;
                        if(s.trim().equals("1")){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }
                        ceilList2.add(ceil);
                    }
                } else if (key.equals("day5")) {
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=4;
                        ceil.hour=binaryString.length()-1-i;
                        if(s.trim().equals("1")){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }
                        ceilList2.add(ceil);
                    }
                } else if (key.equals("day6")) {
                    for (int i = binaryString.length()-1; i >=0; i--) {
                        String s=binaryString.charAt(i)+"";
                        WeekHourDrawView.Ceil ceil = new WeekHourDrawView.Ceil(null,null);
                        ceil.week=5;
                        ceil.hour=binaryString.length()-1-i;
                        if(s.trim().equals("1")){
                            ceil.isCheck=true;
                        }else{
                            ceil.isCheck=false;
                        }
                        ceilList2.add(ceil);
                    }
                }
            }


            // Replaces the grid's cells with the decoded list.
            mViewBinding.timeDrawView.setDataCeilList(ceilList2);

            // Posted through the back icon view, so 200 ms later it runs on the main thread and
            // sets the grid's current list on it again.
            mViewBinding.idToolbarNormal.mainToolbarIvLeft.postDelayed(() -> {

                ArrayList<WeekHourDrawView.Ceil> dataCeilList = mViewBinding.timeDrawView.getDataCeilList();
                mViewBinding.timeDrawView.setDataCeilList(dataCeilList);
            }, 200);
        }


    }








    private void checkDeviceState() {
    }


    /**
     * Writes the same flag and custom masks into the shared object as saveData but sends nothing,
     * so RegionInvadeSetActivity2 keeps this screen's unsent choices in its static configuration.
     * Because finish pauses the activity, this also runs after a successful save and rewrites the
     * same values.
     */
    @Override
    protected void onPause() {
        super.onPause();

        String arming_flag="0";
        if (mViewBinding.rbDisable.isChecked()) {
            arming_flag="0";
        }else{
            if (mViewBinding.rbAllDay.isChecked()) {
                arming_flag="1";
            }else if (mViewBinding.rbDay.isChecked()) {
                arming_flag="2";
            }else if (mViewBinding.rbLight.isChecked()) {
                arming_flag="3";
            }else if (mViewBinding.rbCustom.isChecked()) {
                arming_flag="4";

                ArrayList<WeekHourDrawView.Ceil> dataCeilList = mViewBinding.timeDrawView.getDataCeilList();

                final StringBuilder week0HourString = new StringBuilder();
                final StringBuilder week1HourString = new StringBuilder();
                final StringBuilder week2HourString = new StringBuilder();
                final StringBuilder week3HourString = new StringBuilder();
                final StringBuilder week4HourString = new StringBuilder();

                final StringBuilder week5HourString = new StringBuilder();
                final StringBuilder week6HourString = new StringBuilder();
                // Same prepend encoding as saveData: the first cell met for each week becomes bit
                // 0.
                for (int i = 0; i < dataCeilList.size(); i++) {
                    WeekHourDrawView.Ceil ceil = dataCeilList.get(i);
                    if (ceil.week == 0) {
                        Log.e(RegionInvadeSetActivity2.TAG, "week0==" + ceil.hour);
                        week0HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 1) {
                        week1HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 2) {
                        week2HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 3) {
                        week3HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 4) {
                        week4HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 5) {
                        week5HourString.insert(0, ceil.isCheck ? "1" : "0");
                    } else if (ceil.week == 6) {
                        week6HourString.insert(0, ceil.isCheck ? "1" : "0");
                    }
                }

                Log.e(RegionInvadeSetActivity2.TAG, "week0HourString==" + week0HourString);
                Log.e(RegionInvadeSetActivity2.TAG, "week1HourString==" + week1HourString);

                smartAnalyseResponse.TimeSpanCfg.put("day0",getIntValue(week6HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day1",getIntValue(week0HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day2",getIntValue(week1HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day3",getIntValue(week2HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day4",getIntValue(week3HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day5",getIntValue(week4HourString));
                smartAnalyseResponse.TimeSpanCfg.put("day6",getIntValue(week5HourString));



            }
        }


        // Set for every mode, including 0 when no option is checked; modes other than custom leave
        // the stored masks unchanged.
        smartAnalyseResponse.arming_flag = arming_flag;
    }

    /**
     * Parses the string as base 2, for example "000000000000000000000101" gives 5; an empty
     * builder gives null rather than 0, and 24 digits reach at most 16777215, well within int
     * range.
     */
    private Integer getIntValue(StringBuilder builder) {
        Integer integerValue=null;
        if (!TextUtils.isEmpty(builder)) {
            integerValue=Integer.parseInt(builder.toString(),2);
        }
        return integerValue;
    }
}
