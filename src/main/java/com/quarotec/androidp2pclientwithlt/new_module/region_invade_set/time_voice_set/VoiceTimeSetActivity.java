/*
 * Shows when the region intrusion alarm plays its audio and lets the user change the mode and up
 * to four custom time spans. initData takes the shared NetSDK_PersonDetectAlarm and the device. It
 * fills the screen only if the device has status 1 and non-empty extra capabilities; otherwise the
 * layout's defaults remain. Picked times are written at once into audioTimespan through the
 * TimeSpanRows callback, and saveData stores the checked mode as text, serialises the object and
 * sends it over P2P. enable_flag is a string here, so it is parsed when loaded and rebuilt from
 * the button index when saved.
 */
package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_voice_set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityVoiceAlarmTimeSetBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.TimeSpanRows;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Screen for choosing when the audio-play action of the region intrusion alarm is enabled
 * (enable_flag: 0 不启用，1 24小时启用，2 白天启用，3 晚上启用，4 自定义时间启用, with up to four spans).
 * It edits RegionInvadeSetActivity2.smartAnalyseResponse in place and sends it with command 829.
 */
public class VoiceTimeSetActivity extends BaseActivity<ActivityVoiceAlarmTimeSetBinding, VoiceTimeSetViewModel> {
    public static final String TAG = "VoiceTimeSetActivity";
    /**
     * Intent extra keys written by startActivity and read in initData; both sides must match.
     */
    private static final String intent_key_title = "title";
    private static final String intent_key_device = "device";
    private CommonDevice mCommonDevice;
    /**
     * Target of the save, created from the device's IoT id in initData.
     */
    private PanelDevice panelDevice;
    private NetSDK_PersonDetectAlarm smartAnalyseResponse;
    /**
     * The dialog shown while the save is in flight.
     */
    private Dialog loadingDialog;

    /**
     * Only the device and the title travel in the intent. The alarm settings come from
     * RegionInvadeSetActivity2's static field.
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
        // The same object RegionInvadeSetActivity2 holds, not a copy.
        smartAnalyseResponse = RegionInvadeSetActivity2.smartAnalyseResponse;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        mViewBinding.toolbar.toolbarTitle.setText("" + getIntent().getStringExtra(intent_key_title));
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        // Loads stored values only for a device with status 1 and non-empty extra capabilities.
        // Otherwise the buttons and rows keep what the layout declares.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            loadConfigToUI();
        }
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(v -> saveData());
        // Only rbCustom shows the time rows; every other mode hides them.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener((group, checkedId) ->
                hideCustomTimeLayout(checkedId != R.id.rbCustom));
        // Each picked time goes into the span at the same row index, as StartTime or EndTime
        // depending on the view picked.
        TimeSpanRows.bind(this, startViews(), endViews(), (row, isStart, time) -> {
            NetSDK_PersonDetectAlarm.Workday.TimeSpan span = spans().get(row);
            if (isStart) {
                span.StartTime = time;
            } else {
                span.EndTime = time;
            }
        });
    }

    private List<NetSDK_PersonDetectAlarm.Workday.TimeSpan> spans() {
        // Fetched from the shared object on every call, never cached.
        return smartAnalyseResponse.audioPlayAction.audioTimespan;
    }

    private TextView[] startViews() {
        return new TextView[]{mViewBinding.tvStartTime1, mViewBinding.tvStartTime2, mViewBinding.tvStartTime3, mViewBinding.tvStartTime4};
    }

    private TextView[] endViews() {
        return new TextView[]{mViewBinding.tvEndTime1, mViewBinding.tvEndTime2, mViewBinding.tvEndTime3, mViewBinding.tvEndTime4};
    }

    /**
     * Position equals the enable_flag code, 0 rbNoDay to 4 rbCustom. The same order is used to
     * load and to save.
     */
    private RadioButton[] modeButtons() {
        return new RadioButton[]{mViewBinding.rbNoDay, mViewBinding.rbAllDay, mViewBinding.rbDay, mViewBinding.rbLight, mViewBinding.rbCustom};
    }

    private void hideCustomTimeLayout(boolean isHide) {
        mViewBinding.llCustomTime.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void loadConfigToUI() {
        // Starts at 0 so that a missing or unparsable flag shows the disabled mode.
        int enable_flag = 0;
        try {
            // Trims before parsing, so " 4 " gives 4, custom. A value like "x", or a null flag,
            // throws; the exception is caught and 0 is kept.
            enable_flag = Integer.parseInt(smartAnalyseResponse.audioPlayAction.enable_flag.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RadioButton[] buttons = modeButtons();
        // A parsed value outside 0..4, such as 9, checks no button. The custom rows stay hidden,
        // because 9 is not 4.
        if (enable_flag >= 0 && enable_flag < buttons.length) {
            buttons[enable_flag].setChecked(true);
        }
        hideCustomTimeLayout(enable_flag != 4);
        TextView[] starts = startViews();
        TextView[] ends = endViews();
        // Fills no more rows than both the four views and the span list allow.
        for (int i = 0; i < starts.length && i < spans().size(); i++) {
            starts[i].setText(TimeSpanRows.pad(spans().get(i).StartTime));
            ends[i].setText(TimeSpanRows.pad(spans().get(i).EndTime));
        }
    }

    private void saveData() {
        // Stores the mode as decimal text, for example "4" when rbCustom is checked.
        smartAnalyseResponse.audioPlayAction.enable_flag = "" + TimeSpanRows.checkedIndex(modeButtons());
        // addHead(false) runs before toXMLString, so it takes effect before the object is
        // serialised.
        smartAnalyseResponse.addHead(false);
        String reqXml = smartAnalyseResponse.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Uses command 829, not the 828 of the tripwire screens, both here and in the p2PSendXml
        // call.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE", 829, reqXml);
        showLoading();
        try {
            // Sends the message as GB2312 bytes. The loading dialog is hidden before the result is
            // shown.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 829, (isOk, result) -> {
                hideLoading();
                if (isOk) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    // Finishes only after success, so a failed save can be retried without
                    // re-entering the screen.
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Rethrows the encoding exception as unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * The chosen mode stays in the shared object even when leaving without OK.
     */
    @Override
    protected void onPause() {
        super.onPause();
        smartAnalyseResponse.audioPlayAction.enable_flag = "" + TimeSpanRows.checkedIndex(modeButtons());
    }

    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The null and isShowing checks make this harmless when no dialog is up.
            loadingDialog.dismiss();
        }
    }
}
