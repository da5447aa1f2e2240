/*
 * Shows and edits a device's network settings: IP mode, address, mask, gateway, DNS and MTU. On
 * start it reads the device from the intent and hides the IP rows unless the device is wired or
 * WiFi and not an NVR. It closes itself after 1.5 s when the device reports no extra capabilities.
 * It then fetches a NetworkConfig through a PanelDevice and separately asks a LanSettingCtrl for
 * the MTU, whose reply comes back as an EventBus message. Row edits, allowed only in develop mode,
 * change just the in-memory networkConfig and the labels. Saving checks the MTU, sends it and then
 * the whole config, and after a successful reply restarts the device network and returns to
 * HomeActivity.
 */
package com.quarotec.androidp2pclientwithlt.new_module.net_set;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityNetSetBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetworkConfig;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.VerifierUtil;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.WaitDialog;

import ipc.android.sdk.com.NetSDK_Set_Mtu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 网络设置
 */

public class NetSetActivity extends BaseActivity<ActivityNetSetBinding, NetSetViewModel> {

    public static final String TAG = "NetSetActivity";
    /**
     * Intent extra key for the device; initData casts getSerializableExtra back to CommonDevice,
     * so whatever startActivity puts here must come back as that type.
     */
    private static final String intent_key_device = "device";

    /**
     * Both labels are resolved once, when the class loads, from the application context, so a
     * later locale change in the same process does not update them. refreshUi maps DHCP "0" to
     * DHCP_NO_AUTO and any other value to DHCP_AUTO.
     */
    private static final String DHCP_NO_AUTO = AppUtils.getApp().getString(R.string.dhcp_no_auto); // 手动配置
    private static final String DHCP_AUTO = AppUtils.getApp().getString(R.string.dhcp_auto); // 自动配置
    /**
     * Int extra; a value of 0, which is also the default when the extra is missing, makes isLanDev
     * true.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";

    /**
     * Launch helper; the only place in this code that fills both extras that initData reads.
     */
    public static void startActivity(Context context, CommonDevice commonDevice, int lanOrP2p) {
        Intent intent = new Intent(context, NetSetActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(ARG_LAN_OR_P2P, lanOrP2p);
        context.startActivity(intent);
    }

    /**
     * Device being configured, set in initData before any other method reads it; every request
     * uses its IoT id and channel number.
     */
    private CommonDevice mCommonDevice;

    @Override
    protected Class<NetSetViewModel> getViewModel() {
        return NetSetViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_net_set;
    }

    /**
     * Last config read from the device; it stays null until realLoadData succeeds. The edit
     * dialogs write into it, and saveData refuses to send the config while it is null.
     */
    private NetworkConfig networkConfig;

    /**
     * True when ARG_LAN_OR_P2P was 0 or absent; loadMtuValue picks how to build mCtrl from it.
     */
    private boolean isLanDev;
    /**
     * Controller used for the MTU get (1120) and set (1121); stopped in onDestroy.
     */
    private LanSettingCtrl mCtrl;

    @Override
    protected void initData() {
        // Needed for Event to receive the MTU reply; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mViewBinding.idToolbarNormal.toolbarTitle.setText(getString(R.string.net_set));
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        isLanDev = (getIntent().getIntExtra(ARG_LAN_OR_P2P, 0) == 0);
        // These steps read mCommonDevice, so it must be set first. loadData and loadMtuValue still
        // run even when checkDeviceState has scheduled finish().
        showDefaultView();
        checkDeviceState();
        loadData();
        loadMtuValue();
    }

    // 有线、wifi才有配置，zigBee等无线设备没有
    private void showDefaultView() {
        // NVR有线、wifi也没有配置
        if (mCommonDevice.getNetworkType() != 0 &&
                mCommonDevice.getNetworkType() != 1 ||
                mCommonDevice.isNVR()) {

            // The condition groups as (type != 0 && type != 1) || isNVR, because && binds tighter
            // than ||. For example, type 2 hides the rows, type 0 on an NVR hides them, and type 1
            // on a non-NVR shows them.
            mViewBinding.llIpConfigMode.setVisibility(View.GONE);
            mViewBinding.llIpAddress.setVisibility(View.GONE);
            mViewBinding.llMask.setVisibility(View.GONE);
            mViewBinding.llGateway.setVisibility(View.GONE);
            mViewBinding.llDns1.setVisibility(View.GONE);
            mViewBinding.llDns2.setVisibility(View.GONE);
        } else {
            mViewBinding.llIpConfigMode.setVisibility(View.VISIBLE);
            mViewBinding.llIpAddress.setVisibility(View.VISIBLE);
            mViewBinding.llMask.setVisibility(View.VISIBLE);
            mViewBinding.llGateway.setVisibility(View.VISIBLE);
            mViewBinding.llDns1.setVisibility(View.VISIBLE);
            mViewBinding.llDns2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty capability string shows the not-supported text and posts finish() to the
     * main looper after 1500 ms. initData keeps going meanwhile.
     */
    private void checkDeviceState() {
        // 如果设备离线(我们拿不到能力集)则提示：设备不支持
        if (TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            WaitDialog.show(this, getString(R.string.device_not_support));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                // 延迟关闭当前页面
                WaitDialog.dismiss();
                finish();
            }, 1500);
        }
    }

    /**
     * Created in loadData and reused by the get, set and restart requests, so they all go through
     * the same device object.
     */
    private PanelDevice panelDevice;

    private void loadData() {
        mViewBinding.waitSpinView.show();
        // When it is already initialized, the load starts at once. Otherwise init runs
        // asynchronously, and a failed init shows a timeout toast and closes the page without
        // loading.
        panelDevice = new PanelDevice(mCommonDevice.getIotId());
        if (panelDevice.isInit()) {
            realLoadData();
        } else {
            panelDevice.init(this, (success, response) -> {
                if (!success) {
                    ToastUtil.showShort(getString(R.string.get_timeout));
                    finish();
                } else {
                    realLoadData();
                }
            });
        }
    }

    private void realLoadData() {
        // The get request has an empty body. The command 300 is passed both into the message and
        // to p2PSendXml, and the two must match.
        String reqXml = "";
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_GET_MESSAGE", 300, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        // On success the response is cast to NetworkConfig. The spinner is hidden on both
        // outcomes, and on failure networkConfig stays null.
        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), 300, (success, response) -> {
            if (success) {
                networkConfig = (NetworkConfig) response;
                refreshUi(networkConfig);
            }
            mViewBinding.waitSpinView.hide();
        });
    }

    private void refreshUi(NetworkConfig config) {
        // Any exception, such as a missing sub-config or a null DHCP value in the parsed reply,
        // stops filling the remaining labels; the earlier labels keep their new text.
        try {
            if (mCommonDevice.getNetworkType() == 0) {
                // 以有线为主
                mViewBinding.tvIpConfigMode.setText(config.lanConfig.DHCP.equals("0") ? DHCP_NO_AUTO : DHCP_AUTO);
                // The "" + value form turns a null field into the visible text "null" rather than
                // throwing.
                mViewBinding.tvIpAddress.setText("" + config.lanConfig.IPAddress);
                mViewBinding.tvMask.setText("" + config.lanConfig.Netmask);
                mViewBinding.tvGateway.setText("" + config.lanConfig.Gateway);
            } else if (mCommonDevice.getNetworkType() == 1) {
                // 以WiFi为主
                mViewBinding.tvIpConfigMode.setText(config.wifiConfig.DHCP.equals("0") ? DHCP_NO_AUTO : DHCP_AUTO);
                mViewBinding.tvIpAddress.setText("" + config.wifiConfig.IPAddress);
                mViewBinding.tvMask.setText("" + config.wifiConfig.Netmask);
                mViewBinding.tvGateway.setText("" + config.wifiConfig.Gateway);
            }
            // DNS and MTU are always read from lanConfig, even for a WiFi device (type 1).
            mViewBinding.tvDns1.setText("" + config.lanConfig.DNS1);
            mViewBinding.tvDns2.setText("" + config.lanConfig.DNS2);
            String mtu = config.lanConfig.MTU;
            // This value can be replaced later when the 1120 reply arrives in Event.
            mViewBinding.etMtuValue.setText("" + mtu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a 1120 reply is parsed in Event; mRun checks it to decide whether to ask again.
     */
    private NetSDK_Set_Mtu m_mtu_set;

    public void loadMtuValue() {
        // When the flag is false, the device is looked up in LanDeviceManager by IoT id and the
        // controller is built on its lanUserHandle. Its listener callbacks are all empty, because
        // results arrive through EventBus instead.
        if (isLanDev == false) {
            DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mCommonDevice.getIotId());
            mCtrl = new LanSettingCtrl(device.lanUserHandle, new SettingChangeListener() {
                @Override
                public void OnRebootResult(boolean sucessFlag) {

                }

                @Override
                public void OnRestoreResult(boolean sucessFlag) {

                }

                @Override
                public void OnFormatResult(boolean sucessFlag) {

                }

                @Override
                public void OnSetStreamQualityResult(boolean successFlag) {

                }

                @Override
                public void OnSetRecordModeResult(boolean sucessFlag) {

                }

                @Override
                public void OnSetMotionSensitivityResult(boolean sucessFlag) {

                }

                @Override
                public void OnSetPDSensitivityResult(boolean sucessFlag) {

                }

                @Override
                public void OnSetVideoCaptureResult(boolean sucessFlag) {

                }

                @Override
                public void OnSetWifiConfigResult(boolean sucessFlag) {

                }

                @Override
                public void OnSetAlarmLinkageResult(boolean sucessFlag) {

                }

                @Override
                public void OnSettingInitResult(boolean sucessFlag) {

                }

                @Override
                public void OnSyncTimeResult(boolean sucessFlag) {

                }
            });
        } else {
            // When the flag is true, the controller is built from the IoT id with -1 and empty
            // strings.
            mCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), -1, "", "");
        }

        // The first MTU request goes through whatever controller CurrentCtrl holds. mRun is then
        // posted with no delay and sends 1120 through mCtrl, unless a reply has already been
        // parsed.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1120, "");
        mHandle.postDelayed(mRun, 0);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    Handler mHandle = new Handler();
    private boolean isPause = true;
    /**
     * One-shot extra MTU request; it is posted once from loadMtuValue and does not repost itself.
     */
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (m_mtu_set == null) {
                mCtrl.P2PSystemControl(1120, "");
            }
        }
    };

    @Override
    protected void initListener() {
        // Back arrow just closes the page; unsaved edits are dropped.
        mViewBinding.idToolbarNormal.mainToolbarIvLeft.setOnClickListener(v -> finish());

        // ip配置
        mViewBinding.llIpConfigMode.setOnClickListener(v -> {
            // Outside develop mode the row ignores clicks; the same gate starts every edit row
            // below.
            if (!GlobalData.developMode) {
                return;
            }
            List<CharSequence> charSequenceList = new ArrayList<>();
            charSequenceList.add(DHCP_NO_AUTO);
            charSequenceList.add(DHCP_AUTO);
            // Menu index 0 is written as DHCP "0" (manual) and index 1 as "1" (auto), so the list
            // order above must match refreshUi's mapping. The label changes even when
            // networkConfig is null.
            BottomMenu.show(NetSetActivity.this, charSequenceList, (text, index) -> {
                mViewBinding.tvIpConfigMode.setText(text + "");
                if (networkConfig != null) {
                    if (mCommonDevice.getNetworkType() == 0) {
                        // 以有线为主
                        networkConfig.lanConfig.DHCP = index + "";
                    } else if (mCommonDevice.getNetworkType() == 1) {
                        // 以WiFi为主
                        networkConfig.wifiConfig.DHCP = index + "";
                    }
                }
            });
        });

        // ip地址配置
        mViewBinding.llIpAddress.setOnClickListener(v -> {
            if (!GlobalData.developMode) {
                return;
            }
            // When the config is loaded and the active interface has DHCP "1", the click does
            // nothing. When networkConfig is null, the dialog still opens with an empty field and
            // an edit only changes the label.
            if (mCommonDevice.getNetworkType() == 0 &&
                    networkConfig != null && networkConfig.lanConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else if (mCommonDevice.getNetworkType() == 1 &&
                    networkConfig != null && networkConfig.wifiConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else {
                InputDialog inputDialog = InputDialog.show(NetSetActivity.this, getString(R.string.ip_addr_config_title),
                        null, getString(R.string.ok), getString(R.string.cancel));
                if (networkConfig != null) {
                    if (mCommonDevice.getNetworkType() == 0) {
                        // 以有线为主
                        inputDialog.setInputText(networkConfig.lanConfig.IPAddress);
                    } else if (mCommonDevice.getNetworkType() == 1) {
                        // 以WiFi为主
                        inputDialog.setInputText(networkConfig.wifiConfig.IPAddress);
                    }
                }
                // Empty input and input that VerifierUtil.isIPAddr rejects each show a toast and
                // change nothing. Valid input updates the label and the field of the interface
                // chosen by network type.
                inputDialog.setOnOkButtonClickListener((baseDialog, v1, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtil.showShort(getString(R.string.input_cant_empty));
                    } else {
                        if (VerifierUtil.isIPAddr(inputStr)) {
                            mViewBinding.tvIpAddress.setText(inputStr + "");
                            if (networkConfig != null) {
                                if (mCommonDevice.getNetworkType() == 0) {
                                    // 以有线为主
                                    networkConfig.lanConfig.IPAddress = inputStr + "";
                                } else if (mCommonDevice.getNetworkType() == 1) {
                                    // 以WiFi为主
                                    networkConfig.wifiConfig.IPAddress = inputStr + "";
                                }
                            }
                        } else {
                            ToastUtil.showShort(getString(R.string.input_content_error));
                        }
                    }

                    return false;
                });
            }
        });

        // 子网掩码配置
        mViewBinding.llMask.setOnClickListener(v -> {
            if (!GlobalData.developMode) {
                return;
            }
            // Same DHCP gate, prefill and validation as the address row, applied to Netmask.
            if (mCommonDevice.getNetworkType() == 0 &&
                    networkConfig != null && networkConfig.lanConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else if (mCommonDevice.getNetworkType() == 1 &&
                    networkConfig != null && networkConfig.wifiConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else {
                InputDialog inputDialog = InputDialog.show(NetSetActivity.this, getString(R.string.net_mask_config_title),
                        null, getString(R.string.ok), getString(R.string.cancel));
                if (networkConfig != null) {
                    if (mCommonDevice.getNetworkType() == 0) {
                        // 以有线为主
                        inputDialog.setInputText(networkConfig.lanConfig.Netmask);
                    } else if (mCommonDevice.getNetworkType() == 1) {
                        // 以WiFi为主
                        inputDialog.setInputText(networkConfig.wifiConfig.Netmask);
                    }
                }
                inputDialog.setOnOkButtonClickListener((baseDialog, v1, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtil.showShort(getString(R.string.input_cant_empty));
                    } else {
                        if (VerifierUtil.isIPAddr(inputStr)) {
                            mViewBinding.tvMask.setText(inputStr + "");
                            if (networkConfig != null) {
                                if (mCommonDevice.getNetworkType() == 0) {
                                    // 以有线为主
                                    networkConfig.lanConfig.Netmask = inputStr + "";
                                } else if (mCommonDevice.getNetworkType() == 1) {
                                    // 以WiFi为主
                                    networkConfig.wifiConfig.Netmask = inputStr + "";
                                }
                            }
                        } else {
                            ToastUtil.showShort(getString(R.string.input_content_error));
                        }
                    }

                    return false;
                });
            }
        });

        // 网关配置
        mViewBinding.llGateway.setOnClickListener(v -> {
            if (!GlobalData.developMode) {
                return;
            }
            // Same DHCP gate, prefill and validation as the address row, applied to Gateway.
            if (mCommonDevice.getNetworkType() == 0 &&
                    networkConfig != null && networkConfig.lanConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else if (mCommonDevice.getNetworkType() == 1 &&
                    networkConfig != null && networkConfig.wifiConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else {
                InputDialog inputDialog = InputDialog.show(NetSetActivity.this, getString(R.string.gateway_config_title),
                        null, getString(R.string.ok), getString(R.string.cancel));
                if (networkConfig != null) {
                    if (mCommonDevice.getNetworkType() == 0) {
                        // 以有线为主
                        inputDialog.setInputText(networkConfig.lanConfig.Gateway);
                    } else if (mCommonDevice.getNetworkType() == 1) {
                        // 以WiFi为主
                        inputDialog.setInputText(networkConfig.wifiConfig.Gateway);
                    }
                }
                inputDialog.setOnOkButtonClickListener((baseDialog, v1, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtil.showShort(getString(R.string.input_cant_empty));
                    } else {
                        if (VerifierUtil.isIPAddr(inputStr)) {
                            mViewBinding.tvGateway.setText(inputStr + "");
                            if (networkConfig != null) {
                                if (mCommonDevice.getNetworkType() == 0) {
                                    // 以有线为主
                                    networkConfig.lanConfig.Gateway = inputStr + "";
                                } else if (mCommonDevice.getNetworkType() == 1) {
                                    // 以WiFi为主
                                    networkConfig.wifiConfig.Gateway = inputStr + "";
                                }
                            }
                        } else {
                            ToastUtil.showShort(getString(R.string.input_content_error));
                        }
                    }

                    return false;
                });
            }
        });

        // DNS1配置
        mViewBinding.llDns1.setOnClickListener(v -> {
            if (!GlobalData.developMode) {
                return;
            }
            // The DHCP gate follows the active interface, but the value is read from and written
            // to lanConfig.DNS1 only, matching refreshUi.
            if (mCommonDevice.getNetworkType() == 0 &&
                    networkConfig != null && networkConfig.lanConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else if (mCommonDevice.getNetworkType() == 1 &&
                    networkConfig != null && networkConfig.wifiConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else {
                InputDialog inputDialog = InputDialog.show(NetSetActivity.this, getString(R.string.dns1_config_title),
                        null, getString(R.string.ok), getString(R.string.cancel));
                if (networkConfig != null) {
                    inputDialog.setInputText(networkConfig.lanConfig.DNS1);
                }
                inputDialog.setOnOkButtonClickListener((baseDialog, v1, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtil.showShort(getString(R.string.input_cant_empty));
                    } else {
                        if (VerifierUtil.isIPAddr(inputStr)) {
                            mViewBinding.tvDns1.setText(inputStr + "");
                            if (networkConfig != null) {
                                networkConfig.lanConfig.DNS1 = inputStr + "";
                            }
                        } else {
                            ToastUtil.showShort(getString(R.string.input_content_error));
                        }
                    }

                    return false;
                });
            }
        });

        // DNS2配置
        mViewBinding.llDns2.setOnClickListener(v -> {
            if (!GlobalData.developMode) {
                return;
            }
            // Same as DNS1, using lanConfig.DNS2.
            if (mCommonDevice.getNetworkType() == 0 &&
                    networkConfig != null && networkConfig.lanConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else if (mCommonDevice.getNetworkType() == 1 &&
                    networkConfig != null && networkConfig.wifiConfig.DHCP.equals("1")) {
                // 自动时不能对IP地址修改
            } else {
                InputDialog inputDialog = InputDialog.show(NetSetActivity.this, getString(R.string.dns2_config_title),
                        null, getString(R.string.ok), getString(R.string.cancel));
                if (networkConfig != null) {
                    inputDialog.setInputText(networkConfig.lanConfig.DNS2);
                }
                inputDialog.setOnOkButtonClickListener((baseDialog, v1, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtil.showShort(getString(R.string.input_cant_empty));
                    } else {
                        if (VerifierUtil.isIPAddr(inputStr)) {
                            mViewBinding.tvDns2.setText(inputStr + "");
                            if (networkConfig != null) {
                                networkConfig.lanConfig.DNS2 = inputStr + "";
                            }
                        } else {
                            ToastUtil.showShort(getString(R.string.input_content_error));
                        }
                    }

                    return false;
                });
            }
        });

        // Save reads the MTU field and the current networkConfig, including any row edits made
        // since loading.
        mViewBinding.btnOk.setOnClickListener(v -> {
            saveData();
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from calling Event on a destroyed page. Clearing uiHandler
        // drops a pending delayed restart from saveData, and stopping mCtrl ends the MTU
        // controller.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
        if (mCtrl != null) {
            mCtrl.stop();
        }
    }

    /**
     * Runs on the main thread, so it may touch views directly. Only type 12289 messages whose body
     * is a LanSettingExchangeResult for command 1120 are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    if (result.cmd == 1120) {
                        // m_mtu_set is assigned before the empty check, so mRun will not ask again
                        // even when the parsed value is empty.
                        m_mtu_set = (NetSDK_Set_Mtu) new NetSDK_Set_Mtu().fromXML(result.response);

                        if (TextUtils.isEmpty(m_mtu_set.MtuValue)) {
                            Toast.makeText(this, getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                        } else {
                            mViewBinding.etMtuValue.setText(String.valueOf(m_mtu_set.MtuValue));
                        }
                    }
                } catch (Exception e) {
                    // A body of another type or unparsable XML ends up here and is only printed.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Order: check the MTU, send it, then send the full config; the network restart waits for the
     * config reply.
     */
    private void saveData() {
        int mtu;
        try {
            // Non-numeric or empty text gets the same out-of-range toast as a bad number.
            mtu = Integer.parseInt(mViewBinding.etMtuValue.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.tip_out_of_range), Toast.LENGTH_SHORT).show();
            return;
        }
        // The inclusive range 1400..1500 applies: 1400 and 1500 pass, while 1399 and 1501 are
        // rejected.
        if (mtu < 1400 || mtu > 1500) {
            Toast.makeText(this, getString(R.string.tip_out_of_range), Toast.LENGTH_SHORT).show();
            return;
        }

        NetSDK_Set_Mtu set = new NetSDK_Set_Mtu(mtu);
        // The MTU goes out through mCtrl as command 1121 before the config check, so it is sent
        // even when networkConfig is null. No reply is waited for here.
        mCtrl.P2PSystemControl(1121, set.toXmlString());
        //配置modify
        if (networkConfig == null) {
            ToastUtil.showShort(getString(R.string.setting_time_out));
            return;
        }
        // Copies the MTU into lanConfig so the full config carries the same value as command 1121.
        networkConfig.lanConfig.MTU = "" + mtu;
        String reqXml = networkConfig.toXMLString();
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        // The set request uses command 320, both in the message and in p2PSendXml.
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 320, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        mViewBinding.waitSpinView.show();
        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), 320, (success, response) -> {
            // Any earlier pending callback is cleared, so repeated saves keep only the latest.
            // After 3000 ms a success starts the network restart, and the spinner is hidden on
            // both outcomes.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(() -> {
                if (success) {
                    LogUtils.dTag(TAG, "----------》Thread:" + Thread.currentThread().getName());
                    restartDeviceNetwork();
                }
                mViewBinding.waitSpinView.hide();
            }, 3000);
        });
    }

    /**
     * Posts the delayed step after a save; bound to the main looper like mHandle and cleared in
     * onDestroy.
     */
    private Handler uiHandler = new Handler();

    // 使修改的网络设置生效
    private void restartDeviceNetwork() {
        // The restart request has an empty body and uses command 1027. On success it toasts, opens
        // HomeActivity and closes this page; on failure nothing happens and the page stays open.
        String reqXml = "";
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1027, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), 1027, (success, response) -> {
            if (success) {
                Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
