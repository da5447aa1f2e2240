/*
 * Lets the user edit boundary lines drawn over a live video preview and sends them to the device
 * as a configuration message. It works on static state owned by OverStepSetActivity2: videoGate
 * and mLineBeans must be filled in before this screen opens. On OK, saveStep turns each line's
 * pixel points into percentages of the video view size and copies them into videoGate.lines. It
 * then serialises videoGate to XML and sends it over P2P through a PanelDevice built from the
 * device's iotId. The screen closes when the send succeeds.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityOverStepDrawBinding;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.ScreenUtils;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OverStepDrawActivity extends BaseActivity<ActivityOverStepDrawBinding, OverStepDrawViewModel> {

    private static final String intent_key_device = "device";
    public static final String TAG = OverStepDrawActivity.class.getSimpleName();
    private CommonDevice mCommonDevice;
    /**
     * The same object as OverStepSetActivity2.videoGate, not a copy, so every write here is
     * visible through that static field.
     */
    private VideoGate videoGate;
    /**
     * Built in initData from the device's iotId and used as the target of the P2P send.
     */
    private PanelDevice panelDevice;
    /**
     * Replaced on each showLoading call; hideLoading only dismisses the latest one.
     */
    private Dialog loadingDialog;

    public static void startActivity(Context context, CommonDevice device) {
        Intent intent = new Intent(context, OverStepDrawActivity.class);
        intent.putExtra(intent_key_device, device);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_over_step_draw;
    }

    @Override
    protected Class<OverStepDrawViewModel> getViewModel() {
        return OverStepDrawViewModel.class;
    }

    @Override
    protected void initListener() {
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> {
            finish();
        });
        // These edit buttons do nothing when no shared videoGate was available, and they always
        // act on line index 0.
        mViewBinding.btnAddLine.setOnClickListener(v -> {
            if (videoGate != null) {
                mViewBinding.boundaryLineView.addDefaultLine(0);
            }
        });
        mViewBinding.btnChangeDirection.setOnClickListener(v -> {
            if (videoGate != null) {
                mViewBinding.boundaryLineView.changeDirection();
            }
        });
        mViewBinding.btnDeleteBoundLine.setOnClickListener(v -> {
            if (videoGate != null) {
                mViewBinding.boundaryLineView.deleteBoundLine(0);
            }
        });
        // saveStep has no videoGate null check, unlike the edit buttons.
        mViewBinding.btnOk.setOnClickListener(v -> saveStep());
    }

    /**
     * Requires videoGate.lines to have at least as many entries as mLineBeans, or the copy loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private void saveStep() {
        List<LineBean> lineBeans = OverStepSetActivity2.mLineBeans;
        int videoGateViewWidth = videoGate.getVideoViewWidth();
        int videoGateViewHeight = videoGate.getVideoViewHeight();
        for (int i = 0; i < lineBeans.size(); i++) {
            LineBean lineBean = lineBeans.get(i);
            // Line coordinates are sent as percentages of the video view size
            int fromx = Math.round(lineBean.getStartPoint().getPointCenterX() * 1f / videoGateViewWidth * 100);
            // Multiplying by 1f forces float division. For example, y 152 in a 608-pixel-high view
            // gives 152 / 608 * 100 = 25, while integer division would give 0. Math.round then
            // gives the nearest whole percent.
            int fromy = Math.round(lineBean.getStartPoint().getPointCenterY() * 1f / videoGateViewHeight * 100);
            int tox = Math.round(lineBean.getEndPoint().getPointCenterX() * 1f / videoGateViewWidth * 100);
            int toy = Math.round(lineBean.getEndPoint().getPointCenterY() * 1f / videoGateViewHeight * 100);
            videoGate.lines[i].fromx = fromx;
            videoGate.lines[i].fromy = fromy;
            videoGate.lines[i].tox = tox;
            videoGate.lines[i].toy = toy;
            videoGate.lines[i].enableDay = lineBean.getEnableDay();
            videoGate.lines[i].enableNight = lineBean.getEnableLight();
            videoGate.lines[i].sensitivity = lineBean.getSensitivity();
            videoGate.lines[i].type = lineBean.getType();
            videoGate.lines[i].direction = lineBean.getDirection();
            // A zero arming flag saves every line disabled; any other value saves every line
            // enabled.
            if (videoGate.arming_flag == 0) {
                videoGate.lines[i].enable = 0;
            } else {
                videoGate.lines[i].enable = 1;
            }
        }
        // The two switches are written as 1 or 0 just before serialising, so the XML reflects the
        // current UI.
        videoGate.alarmAction.drawrect = mViewBinding.sbEnableDrawRect.isChecked() ? 1 : 0;
        videoGate.alarmAction.draw_target = mViewBinding.sbDrawHumanRect.isChecked() ? 1 : 0;
        String reqXml = videoGate.toXMLString();
        LogUtils.dTag(TAG, "====reqXml:" + reqXml);
        // The message targets the device's channel number; the same code 828 is also passed to
        // p2PSendXml below.
        String messagesBody = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(),
                "SYSTEM_CONFIG_SET_MESSAGE", 828, reqXml);
        LogUtils.dTag(TAG, "send messagesBody:" + messagesBody);
        showLoading();
        try {
            // The body is sent as GB2312 bytes. The callback hides the loading dialog first;
            // success closes the screen, and failure keeps it open so the user can retry.
            PrivateProtocolUtil.p2PSendXml(panelDevice, messagesBody.getBytes("gb2312"), 828, (isSuccess, respString1) -> {
                hideLoading();
                if (isSuccess) {
                    Toast.makeText(OverStepDrawActivity.this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(OverStepDrawActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is rethrown unchecked, so it surfaces as a crash instead of
            // being dropped.
            throw new RuntimeException(e);
        }
    }

    private void showLoading() {
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.qr_scan_wait));
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already dismissed.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void initData() {
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.area_mix_line_set_alarm));
        // videoGate is taken before the device is read; it stays null if OverStepSetActivity2 has
        // not set it.
        videoGate = OverStepSetActivity2.videoGate;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        // When offline, this only schedules the close, so initData keeps running; the status check
        // below stops the player setup in that case.
        checkDeviceState();
        // The player and UI are set up only for an online device with a non-empty capabilities
        // string and a shared videoGate.
        if (mCommonDevice.getStatus() == 1) {
            String extraCapabilities = mCommonDevice.getExtraCapabilities();
            if (!TextUtils.isEmpty(extraCapabilities)) {
                if (videoGate != null) {
                    initPlayer();
                    loadConfigToUI(videoGate);
                }
            }
        }
    }

    /**
     * A switch is checked only when its value is exactly 1. The line view is given the shared
     * mLineBeans list, which saveStep later reads back.
     */
    private void loadConfigToUI(VideoGate vg) {
        mViewBinding.sbEnableDrawRect.setChecked(1 == vg.alarmAction.drawrect);
        mViewBinding.sbDrawHumanRect.setChecked(1 == vg.alarmAction.draw_target);
        mViewBinding.boundaryLineView.setData(OverStepSetActivity2.mLineBeans);
        mViewBinding.boundaryLineView.showLine(0);
    }

    /**
     * For a gun-ball device the preview uses the channel at index 1, so its channel list must have
     * at least two entries. The view is sized to the full screen width at 16:9; for a 1080-pixel
     * screen, 1080 * 9 / 16 = 607 in integer math. The same LayoutParams object also sizes the
     * line view, so the drawing layer covers exactly the video area.
     */
    private void initPlayer() {
        ArrayList<CommonDevice> mDevices = new ArrayList<>();
        if (mCommonDevice.isGunBall()) {
            List<CommonDevice> channelList = mCommonDevice.getChannelList();
            mDevices.add(channelList.get(1));
        } else {
            mDevices.add(mCommonDevice);
        }
        mViewBinding.videoPlayerFrag.setCurrentDevice(this, mDevices, 0, null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewBinding.videoPlayerFrag.getLayoutParams();
        layoutParams.width = (int) ScreenUtils.getScreenWidth(this);
        layoutParams.height = (int) ScreenUtils.getScreenWidth(this) * 9 / 16;
        mViewBinding.videoPlayerFrag.setLayoutParams(layoutParams);
        mViewBinding.boundaryLineView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the offline wait dialog, then 1500 ms later on the main thread dismisses it and closes
     * the screen.
     */
    private void checkDeviceState() {
        if (mCommonDevice.getStatus() != 1) {
            WaitDialog.show(this, getString(R.string.offline));
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                WaitDialog.dismiss();
                finish();
            }, 1500);
        }
    }

    /**
     * Copies the switch states into the shared videoGate even when OK is never pressed. This
     * assumes videoGate is non-null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoGate.alarmAction.drawrect = mViewBinding.sbEnableDrawRect.isChecked() ? 1 : 0;
        videoGate.alarmAction.draw_target = mViewBinding.sbDrawHumanRect.isChecked() ? 1 : 0;
    }

    /**
     * Preview playback follows visibility: it starts in onStart and stops in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mViewBinding.videoPlayerFrag.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewBinding.videoPlayerFrag.stop();
    }
}
