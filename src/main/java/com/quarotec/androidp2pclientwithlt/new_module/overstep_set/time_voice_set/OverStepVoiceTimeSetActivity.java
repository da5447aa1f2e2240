/*
 * Shows when the tripwire alarm's audio is enabled, with up to four custom time spans, lets the
 * user edit them, and uploads the result. initData binds to the shared VideoGate and the device
 * from the intent, then loadConfigToUI checks the button for audioPlayAction.enable_flag and fills
 * the start and end rows from audioTimespan. A change of radio button toggles the custom rows, and
 * each picked time is written at once into the span at the same row. On OK, saveData copies the
 * checked mode into enable_flag and sends the whole VideoGate as a config-set message over P2P,
 * closing the screen only on success.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_voice_set;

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
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.TimeSpanRows;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Edits when the tripwire alarm plays its audio (audioPlayAction.enable_flag: 0 disabled,
 * 1 all day, 2 day, 3 night, 4 custom with up to four time spans) in the shared
 * OverStepSetActivity2.videoGate, and sends the whole VideoGate to the device (command 828) on OK.
 */
public class OverStepVoiceTimeSetActivity extends BaseActivity<ActivityVoiceAlarmTimeSetBinding, OverStepVoiceTimeSetViewModel> {
    public static final String TAG = OverStepVoiceTimeSetActivity.class.getSimpleName();
    /**
     * Extra keys written by startActivity and read back in initData.
     */
    private static final String intent_key_title = "title";
    private static final String intent_key_device = "device";
    private CommonDevice mCommonDevice;
    /**
     * Target of every send, created once in initData from the device's IoT id.
     */
    private PanelDevice panelDevice;
    private VideoGate videoGate;
    /**
     * The dialog shown while a send is in flight; hideLoading closes it when the reply arrives.
     */
    private Dialog loadingDialog;

    /**
     * The VideoGate is not put in the intent. This screen reads it from OverStepSetActivity2's
     * static field instead.
     */
    public static void startActivity(Context context, CommonDevice device, String title) {
        Intent intent = new Intent(context, OverStepVoiceTimeSetActivity.class);
        intent.putExtra(intent_key_device, device);
        intent.putExtra(intent_key_title, title);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_voice_alarm_time_set;
    }

    @Override
    protected Class<OverStepVoiceTimeSetViewModel> getViewModel() {
        return OverStepVoiceTimeSetViewModel.class;
    }

    @Override
    protected void initData() {
        // The same object as OverStepSetActivity2.videoGate: that screen shows the edits on resume.
        videoGate = OverStepSetActivity2.videoGate;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        mViewBinding.toolbar.toolbarTitle.setText("" + getIntent().getStringExtra(intent_key_title));
        // Uses the device from the intent; its IoT id addresses the upload in saveData.
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        loadConfigToUI();
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.btnOk.setOnClickListener(v -> saveData());
        // Checking any button other than rbCustom hides the time rows, since only custom mode uses
        // them.
        mViewBinding.rgTimeSelectType.setOnCheckedChangeListener((group, checkedId) ->
                hideCustomTimeLayout(checkedId != R.id.rbCustom));
        // The callback maps a picked time to audioTimespan by row index and sets StartTime or
        // EndTime depending on which view was picked.
        TimeSpanRows.bind(this, startViews(), endViews(), (row, isStart, time) -> {
            VideoGate.Workday.TimeSpan span = spans().get(row);
            if (isStart) {
                span.StartTime = time;
            } else {
                span.EndTime = time;
            }
        });
    }

    private List<VideoGate.Workday.TimeSpan> spans() {
        // Read from the shared object on every call rather than cached.
        return videoGate.alarmAction.audioPlayAction.audioTimespan;
    }

    private TextView[] startViews() {
        return new TextView[]{mViewBinding.tvStartTime1, mViewBinding.tvStartTime2, mViewBinding.tvStartTime3, mViewBinding.tvStartTime4};
    }

    private TextView[] endViews() {
        return new TextView[]{mViewBinding.tvEndTime1, mViewBinding.tvEndTime2, mViewBinding.tvEndTime3, mViewBinding.tvEndTime4};
    }

    /**
     * Array position equals the enable_flag code, 0 for rbNoDay through 4 for rbCustom.
     * loadConfigToUI indexes into it and saveData reads back the checked position.
     */
    private RadioButton[] modeButtons() {
        return new RadioButton[]{mViewBinding.rbNoDay, mViewBinding.rbAllDay, mViewBinding.rbDay, mViewBinding.rbLight, mViewBinding.rbCustom};
    }

    private void hideCustomTimeLayout(boolean isHide) {
        mViewBinding.llCustomTime.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private void loadConfigToUI() {
        int type = videoGate.alarmAction.audioPlayAction.enable_flag;
        RadioButton[] buttons = modeButtons();
        // A flag outside 0..4, such as 5, checks no button here. The custom rows are then hidden,
        // because 5 is not 4.
        if (type >= 0 && type < buttons.length) {
            buttons[type].setChecked(true);
        }
        hideCustomTimeLayout(type != 4);
        TextView[] starts = startViews();
        TextView[] ends = endViews();
        // Bounded by both the four views and the list size. Three spans fill rows 1 to 3, and row
        // 4 keeps its layout text.
        for (int i = 0; i < starts.length && i < spans().size(); i++) {
            starts[i].setText(TimeSpanRows.pad(spans().get(i).StartTime));
            ends[i].setText(TimeSpanRows.pad(spans().get(i).EndTime));
        }
    }

    private void saveData() {
        // Sets enable_flag from the checked button before toXMLString, so the XML carries the
        // current selection.
        videoGate.alarmAction.audioPlayAction.enable_flag = TimeSpanRows.checkedIndex(modeButtons());
        String reqXml = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // Builds a system config-set message for the device's channel with command 828, which must
        // match the number given to p2PSendXml.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE", 828, reqXml);
        showLoading();
        try {
            // Encodes the message as GB2312 bytes before sending. The callback first hides the
            // loading dialog, then toasts the result.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 828, (isSuccess, result) -> {
                hideLoading();
                if (isSuccess) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    // Leaves only on success; after a failure the user can press OK again.
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Turns the checked encoding exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * The chosen mode is kept in the shared VideoGate even when leaving without OK, as on the
     * other time screens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoGate.alarmAction.audioPlayAction.enable_flag = TimeSpanRows.checkedIndex(modeButtons());
    }

    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    private void hideLoading() {
        // Guarded, so a call when no dialog is showing does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
