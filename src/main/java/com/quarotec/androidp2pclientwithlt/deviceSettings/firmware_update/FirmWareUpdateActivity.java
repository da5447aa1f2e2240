/*
 * Screen that checks one device's firmware state, lets the user confirm an upgrade, then polls
 * progress until the upgrade ends. initData reads the device from the launch Intent and requests
 * its status, which getUpgradeStatus maps onto the button, progress bar and version texts. Tapping
 * the button opens a confirmation dialog, and confirming sends the upgrade request and on success
 * starts recursiveQueryProgress. That method re-posts itself every second on a shared static
 * Handler while isUpgrading stays true. onDestroy clears that Handler's queue.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityFirmwareUpdateBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.kongzue.dialog.v3.MessageDialog;

public class FirmWareUpdateActivity extends BaseActivity<ActivityFirmwareUpdateBinding, FirmWareUpdateViewModel> {
    public static final String TAG = FirmWareUpdateActivity.class.getSimpleName();
    private static final String intent_key_firmware = "firmware";
    private static final String intent_key_device = "firmwaredevice";
    private CommonDevice mCommonDevice;
    private PanelDevice panelDevice;
    /**
     * Static, so one queue is shared by every instance of this screen, and
     * removeCallbacksAndMessages(null) cancels any pending poll whichever instance posted it.
     */
    private static final Handler scheduledHandler = new Handler();
    /**
     * Drives the polling loop: each progress reply posts the next query only while this is true,
     * so setting it false in any branch stops polling after the current reply.
     */
    private boolean isUpgrading = false;//固件是否在升级中

    private FirmWareUpdateViewModel firmWareUpdateViewModel;

    /**
     * Launch entry point; the device travels as an extra under intent_key_device and initData
     * reads it back with getSerializableExtra under the same key, so both sides must use one key.
     */
    public static void startActivity(Context context, CommonDevice device) {
        Intent intent = new Intent(context, FirmWareUpdateActivity.class);
        intent.putExtra(intent_key_device, device);
        context.startActivity(intent);
    }

    @Override
    protected Class<FirmWareUpdateViewModel> getViewModel() {
        return FirmWareUpdateViewModel.class;
    }

    @Override
    protected void initData() {
        firmWareUpdateViewModel = new FirmWareUpdateViewModel();
        mViewBinding.toolbar.toolbarTitle.setText("固件升级");
        // Must be read before checkFirmwareUpdate, which sends this device with the request.
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        checkFirmwareUpdate();
        // showLoading and hideLoading need this dialog to exist; they run only from
        // startUpdateFirmware, which is reached through the button.
        iosLoadingDialog = new IosLoadingDialog(this);
    }

    /**
     * Sets the initial screen from the check reply. UPGRADING means an upgrade is already running,
     * so the button is disabled and polling starts at once. TO_BE_UPGRADED fills in the current
     * and latest versions and the details, and shows the button. SUCCEEDED and FAILED only adjust
     * the bar and the button. Any other status leaves the layout as inflated.
     */
    private void getUpgradeStatus(CheckFirmwareRsp rsp) {
        if ("UPGRADING".equals(rsp.getStatus())) {
            mViewBinding.llUpdateNow.setEnabled(false);
            mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
            isUpgrading = true;
            recursiveQueryProgress(scheduledHandler,
                    mViewBinding.pbDownloadingProgress, mViewBinding.progressText);
        } else if ("TO_BE_UPGRADED".equals(rsp.getStatus())) {
            mViewBinding.tvFirmwareCurrentVersion.setText("" + rsp.getCurrentVersion());
            mViewBinding.tvFirmwareLatestVersion.setText("" + rsp.getFirmwareVersion());
            mViewBinding.tvUpdateDesc.setText("" + rsp.getDetails());
            mViewBinding.llUpdateNow.setVisibility(View.VISIBLE);
            mViewBinding.pbDownloadingProgress.setVisibility(View.GONE);
            mViewBinding.progressText.setText("立即升级");
        } else if ("SUCCEEDED".equals(rsp.getStatus())) {
            mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
            mViewBinding.llUpdateNow.setEnabled(false);
        } else if ("FAILED".equals(rsp.getStatus())) {
            mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
            mViewBinding.llUpdateNow.setEnabled(true);
            mViewBinding.progressText.setText("立即升级");
        }
    }

    private void checkFirmwareUpdate() {
        // The reply is moved onto the UI thread before getUpgradeStatus touches views; a failed
        // check or a null reply leaves the screen unchanged.
        CwUserClient.getInstance().checkFirmwareUpdate(mCommonDevice, (success, rsp, msg) -> {
            runOnUiThread(() -> {
                Log.d(TAG, "onFirmwareCheck: " + success + ",rsp:" + String.valueOf(rsp));
                if (success && null != rsp) {
                    getUpgradeStatus(rsp);
                }
            });
        });

    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(view -> finish());

        mViewBinding.llUpdateNow.setOnClickListener(view -> {
            showUpdateTipsDialog();
        });

    }

    /**
     * Confirmation gate before any upgrade request: only the OK button calls startUpdateFirmware,
     * and both buttons dismiss the dialog first.
     */
    private void showUpdateTipsDialog() {
        MessageDialog.show(this, getString(R.string.tip),
                getString(R.string.ipc_new_version_tip),
                getString(R.string.ok), getString(R.string.cancel))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    startUpdateFirmware();
                    return false;
                })
                .setOnCancelButtonClickListener((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    return false;
                });
    }

    /**
     * Shows the loading dialog during the confirm request and hides it in both outcomes. Success
     * marks the upgrade as running and starts polling, while failure resets isUpgrading and shows
     * the returned message in a long toast.
     */
    private void startUpdateFirmware() {
        showLoading();
        CwUserClient.getInstance().confirmFirmwareUpdate(mCommonDevice, (success, msg) -> {
            runOnUiThread(() -> {
                Log.d(TAG, "startUpdateFirmware:确认固件升级状态=" + success);
                if (success) {
                    hideLoading();
                    isUpgrading = true;
                    showDownloadFirmwareProgressDialog();
                } else {
                    hideLoading();
                    isUpgrading = false;
                    ToastUtil.showLong(getString(R.string.operation_fail) + "msg:" + msg);
                }
            });
        });
    }


    private void showDownloadFirmwareProgressDialog() {
        // Clears any poll already queued on the shared Handler, so starting here leaves one chain
        // of delayed queries rather than two running side by side.
        scheduledHandler.removeCallbacksAndMessages(null);
        mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
        recursiveQueryProgress(scheduledHandler,
                mViewBinding.pbDownloadingProgress, mViewBinding.progressText);
    }

    /**
     * One polling round, which queries progress, moves the bar and decides from the status whether
     * to keep polling. The step is applied before the status switch, so the status text wins. For
     * example, step 45 with UPGRADING first sets the downloading text, then replaces it with the
     * upgrading text, and the bar shows 45. A failed query leaves isUpgrading as it was, so an
     * upgrade already in progress keeps being polled.
     */
    private void recursiveQueryProgress(Handler scheduledHandler, ProgressBar pbProgress, TextView progressText) {
        CwUserClient.getInstance().getProgressFirmwareUpdate(mCommonDevice, (success,
                                                                              rsp,
                                                                              msg) -> {
            runOnUiThread(() -> {
                String status = "";
                //获取固件进度并赋值
                if (success && null != rsp) {
                    Integer step = rsp.getStep();
                    // Only steps strictly between 0 and 100 set the downloading text; a step of 0
                    // or 100 still moves the bar.
                    if (step > 0 && step < 100) {
                        progressText.setText(getString(R.string.static_update_firmware_downing));
                    }
                    pbProgress.setProgress(step);
                    Log.d(TAG, "recursiveQueryProgress:当前下载进度-" + step);
                    //获取是否包含进行中的固件更新
                    status = rsp.getStatus();
                    switch (status) {
                        case "UPGRADING":
                            Log.d(TAG, "recursiveQueryProgress: UPGRADING");
                            isUpgrading = true;
                            progressText.setText(R.string.static_update_firmware_upgrading);
                            mViewBinding.llUpdateNow.setEnabled(false);
                            break;
                        case "SUCCEEDED":
                            Log.d(TAG, "recursiveQueryProgress: SUCCEEDED");
                            isUpgrading = false;
                            progressText.setText(R.string.upgrade_success);
                            ToastTools.showSuccessTips(this, getString(R.string.upgrade_success), Toast.LENGTH_SHORT);
                            goHome();
                            break;
                        case "FAILED":
                            Log.d(TAG, "recursiveQueryProgress: FAILED");
                            isUpgrading = false;
                            // A FAILED status whose current version string already equals the
                            // target version is handled like SUCCEEDED and leaves the screen.
                            if (rsp.getCurrentVersion().equals(rsp.getFirmwareVersion())) {
                                progressText.setText(R.string.upgrade_success);
                                ToastTools.showSuccessTips(this, getString(R.string.upgrade_success), Toast.LENGTH_SHORT);
                                goHome();
                            } else {
                                progressText.setText(R.string.static_update_firmware_upgrade_fail);
                                ToastTools.showSuccessTips(this, getString(R.string.upgrade_fail), Toast.LENGTH_SHORT);
                                progressText.setEnabled(true);
                                progressText.setText("立即升级");
                            }
                            break;
                        case "TO_BE_UPGRADED":
                            //等待升级
                            Log.d(TAG, "recursiveQueryProgress: TO_BE_UPGRADED");
                            progressText.setText(getString(R.string.static_update_firmware_downing));
                            isUpgrading = true;
                            break;
                        default:
                            break;
                    }
                }
                // The next query is posted only after a reply is handled, so each chain has at
                // most one request out at a time, and it goes out 1000 ms later.
                if (isUpgrading) {
                    scheduledHandler.postDelayed(() ->
                            recursiveQueryProgress(scheduledHandler, pbProgress, progressText), 1000);
                }
            });
        });
    }

    /**
     * Opens the home screen and finishes this one; polling has already stopped because the caller
     * set isUpgrading to false.
     */
    private void goHome() {
        Intent intent = new Intent(FirmWareUpdateActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private IosLoadingDialog iosLoadingDialog;


    private void hideLoading() {
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    /**
     * activity销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued poll so no new progress request is posted after the screen is
        // destroyed.
        scheduledHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_firmware_update;
    }

}
