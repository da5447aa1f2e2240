/*
 * Shows an NVR's system info screen and sends maintenance commands to it through a LanSettingCtrl
 * addressed to channel -1. onCreate reads the serial id and channel count from the intent, looks
 * the device up in DeviceManager, publishes the control through CurrentCtrl and builds the rows.
 * The alarm push, reboot and firmware rows are added only when the device's flags allow them. A
 * Handler polls until the control reports isCfgChnAuthed, then requests version info. Row clicks
 * either open other screens or send commands after a confirm dialog, and each reply arrives as an
 * EventBus message handled on the main thread in Event, which updates rows, dialogs and the
 * spinner.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_OTA;
import ipc.android.sdk.com.NetSDK_SystemVersionInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * NVR 基本信息设置页面
 */

public class NvrInfoActivity extends SettingBaseActivity implements View.OnClickListener,
        SettingsItem.OnRootClickListener {
    /**
     * Intent extra keys. onCreate reads both, and row clicks 2 and 3 forward the same keys to the
     * next screen.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";

    private static final String TAG = NvrInfoActivity.class.getSimpleName();

    @BindView(R.id.root_container)
    LinearLayout root_container;

    // titlebar
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Icon font loaded from assets so the toolbar buttons can show glyph strings such as
     * R.string.icon_back.
     */
    Typeface mIconfont;

    /**
     * Rows added to root_container in onCreate. The alarm push, reboot and firmware rows stay null
     * unless the device supports them.
     */
    SettingsItem siDeviceModel;
    SettingsItem siNvrVersion;
    SettingsItem siNvrChannels;
    SettingsItem siAlarmPushSetting;
    SettingsItem siNvrReboot;
    SettingsItem siFirmWareUpdate;

    /**
     * Handler on the creating thread that runs mRun. onDestroy removes anything still posted.
     */
    Handler mHandle = new Handler();
    String mUid;
    /**
     * Channel count from the intent, default 1. It is shown in the channel row and passed on to
     * child screens.
     */
    int mChannelNum = 1;
    DeviceManager.Device nvrDevice = null;

    // 当前控制
    LanSettingCtrl mCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_info);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);// 浅色状态栏
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.device_sys_info));

        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        mChannelNum = intent.getIntExtra(ARG_CHANNEL_NUM, 1);
        // The device must be known to DeviceManager. Without it the screen closes before any
        // control or row exists.
        nvrDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
        if (nvrDevice == null) {
            finish();
            return;
        }

        /**
         * 当前控制，channel = -1， 操作nvr本身
         */
        mCtrl = new LanSettingCtrl(intent.getStringExtra(ARG_SERIAL_ID), -1,
                "", "");
        // Publishes mCtrl as the shared current control, so code that reads CurrentCtrl talks to
        // this NVR.
        CurrentCtrl.getInstance().setCurrentCtrl(mCtrl);

        siDeviceModel = new SettingsItem(this)
                .initMine(R.drawable.empty, getResources().getString(R.string.device_model), "", false)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(0, 0)
                .setTextContentColor(R.color.black)
                .setTextContentSize(16);
        root_container.addView(siDeviceModel);

        siNvrVersion = new SettingsItem(this);
        siNvrVersion.initMine(R.drawable.empty, getResources().getString(R.string.nvr_version), "", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(0, 0)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, 1);
        root_container.addView(siNvrVersion);

        siNvrChannels = new SettingsItem(this);
        siNvrChannels.initMine(R.drawable.empty, getResources().getString(R.string.nvr_channel),"", true)
                .setRootPaddingTopBottom(10,10)
                .setLeftIconSize(0, 0)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(this, 2);
        root_container.addView(siNvrChannels);
        // The count shown here comes from the intent extra, not from the device record.
        siNvrChannels.setRightText(String.valueOf(mChannelNum));

        // Each optional row is built only when its device flag is set, so tags 3, 4 and 5 can
        // reach onRootClick only when the matching row exists.
        if (nvrDevice.alarmPushSettingSupport) {
            siAlarmPushSetting = new SettingsItem(this)
                    .initMine(R.drawable.empty, getResources().getString(R.string.alarm_push_set), "", true)
                    .setRootPaddingTopBottom(10,10)
                    .setLeftIconSize(0, 0)
                    .setTextContentSize(16)
                    .setTextContentColor(R.color.black)
                    .setDividerBottomHeight(0)
                    .setOnRootClickListener(this, 3);
            root_container.addView(siAlarmPushSetting);
        }

        if (nvrDevice.nvrRebootSupport) {
            siNvrReboot = new SettingsItem(this)
                    .initMine(R.drawable.empty, getResources().getString(R.string.reboot),"", true)
                    .setRootPaddingTopBottom(10,10)
                    .setLeftIconSize(0, 0)
                    .setTextContentSize(16)
                    .setTextContentColor(R.color.black)
                    .setDividerBottomHeight(0)
                    .setOnRootClickListener(this, 4);
            root_container.addView(siNvrReboot);
        }

        // The firmware row always carries the red dot and the new-version text, and it appears
        // only when isFirmWareUpgrade is set.
        if (nvrDevice.isFirmWareUpgrade) {
            siFirmWareUpdate = new SettingsItem(this)
                    .initMine(R.drawable.empty, "固件升级","", true)
                    .setRootPaddingTopBottom(10,10)
                    .setLeftIconSize(0, 0)
                    .setTextContentSize(16)
                    .setTextContentColor(R.color.black)
                    .setIvRightIcon(R.drawable.shape_red_circle_point)
                    .setRightIconSize(12, 8)
                    .setDividerBottomHeight(0)
                    .setRightText("发现新版本")
                    .setRightTextColor(R.color.colorNormal)
                    .setOnRootClickListener(this, 5);
            root_container.addView(siFirmWareUpdate);
        }

        // The spinner stays up until the 1012 reply arrives in Event. The first poll runs after
        // 1000 ms.
        wait_spin_view.show();
        mHandle.postDelayed(mRun, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the channel back to -1 each time the screen starts, so the control addresses the
        // NVR itself before any command here is sent.
        mCtrl.setChannel(-1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling so mRun cannot send through mCtrl after it is stopped, then leaves the
        // event bus and stops the control.
        mHandle.removeCallbacks(mRun);
        EventBus.getDefault().unregister(this);
        if (mCtrl != null) {
            mCtrl.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left :
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 除开XML布局中的root_container，其他对象里面的子对象的点击都是通过tag传递的
     * @param v
     */
    @Override
    public void onRootClick(View v) {
        // Tag values 1 to 5 are the numbers passed to setOnRootClickListener in onCreate: version
        // check, channel list, alarm push, reboot and firmware upgrade.
        switch ((int)v.getTag()) {
            case 1 : {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.nvr_check_update),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The update check command 1098 is sent from the spinner's
                                // interval callback, not at once. If no reply hides the spinner
                                // before it times out, the user is told the version is the latest.
                                wait_spin_view.show(20, 4, new LoadingSpinView.OnLoadingStatusListener() {
                                    @Override
                                    public void onLoadingInterval() {
                                        // 确认后才去检查更新
                                        mCtrl.setChannel(-1);
                                        mCtrl.P2PSystemControl(1098, "");
                                    }

                                    @Override
                                    public void onLoadingTimeout() {
                                        Toast.makeText(NvrInfoActivity.this,
                                                R.string.latest_version,
                                                Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onLoadingRemainTime(int remainTime) {
                                    }
                                });
                            }
                        },
                        getString(R.string.cancel));
                break;
            }

            case 2 : {
                // Opens the per-channel screen with the same serial id and channel count.
                Intent intent = new Intent(this, NvrSubIpcInfoActivity.class);
                intent.putExtra(ARG_SERIAL_ID, mUid);
                intent.putExtra(ARG_CHANNEL_NUM, mChannelNum);
                ActivityUtils.startActivity(intent);
                break;
            }

            case 3: {
                Intent intent = new Intent(this, NvrAlarmPushSettingActivity.class);
                intent.putExtra(ARG_SERIAL_ID, mUid);
                intent.putExtra(ARG_CHANNEL_NUM, mChannelNum);
                ActivityUtils.startActivity(intent);
                break;
            }

            case 4 : {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                        getString(R.string.tip_reboot_qestion),
                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike the version check, the reboot command is sent right after
                                // the spinner starts. The interval callback does nothing here, and
                                // a timeout shows operation_timeout.
                                wait_spin_view.show(20, 4, new LoadingSpinView.OnLoadingStatusListener() {
                                    @Override
                                    public void onLoadingInterval() {

                                    }

                                    @Override
                                    public void onLoadingTimeout() {
                                        Toast.makeText(NvrInfoActivity.this,
                                                R.string.operation_timeout, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onLoadingRemainTime(int remainTime) {
                                    }
                                });
                                // A failure to send is only printed, and the spinner then runs on
                                // until its timeout toast.
                                try {
                                    mCtrl.setChannel(-1);
                                    mCtrl.P2PSystemControl(1007, "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        getString(R.string.cancel));
                break;
            }

            case 5: {
                // Builds the device object that the firmware screen takes: name from username,
                // product key from password, uid as IoT id, status 1, and a channel number one
                // above channel_num (channel_num 3 gives 4).
                CommonDevice commonDevice = new CommonDevice();
                commonDevice.setDeviceName(nvrDevice.username);
                commonDevice.setProductKey(nvrDevice.password);
                commonDevice.setChannelNumber(nvrDevice.channel_num + 1);
                commonDevice.setIotId(nvrDevice.uid);
                commonDevice.setStatus(1);
                FirmWareUpdateActivity.startActivity(this, commonDevice);
                break;
            }
        }
    }

    /**
     * Polls for channel auth. While isCfgChnAuthed is false it reposts itself every 2000 ms. Once
     * it is true it sends 1012 a single time and stops reposting, and the reply is handled in
     * Event.
     */
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mCtrl.isCfgChnAuthed) {
                mCtrl.P2PSystemControl(1012, "");
            } else {
                mHandle.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Receives control replies on the main thread. Only type 12289 is handled, and its body is
     * cast to LanSettingExchangeResult. Any cast or parse error is caught and printed by the outer
     * catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289 :
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                    // Replies for sub-channels are ignored. Only those for the NVR itself (channel
                    // -1) drive this screen.
                    if (result.channel != -1)
                        break;
                    // The 1012 reply is parsed as NetSDK_SystemVersionInfo. The model is the text
                    // before " V", and the version is the part from " V" up to " build", trimmed.
                    if (result.cmd == 1012) {
                        wait_spin_view.hide();
                        NetSDK_SystemVersionInfo info = (NetSDK_SystemVersionInfo)new NetSDK_SystemVersionInfo().fromXML(result.response);
                        try {
                            // Example: "ABC V1.2.3 build 45" gives version_s 3 and version_e 10,
                            // so the model is "ABC" and " V1.2.3" trims to "V1.2.3". If either
                            // marker is missing, indexOf returns -1, substring throws, and the
                            // catch shows 1.0.0 and --.
                            int version_s = info.FileSystemVersion.indexOf(" V");
                            int version_e = info.FileSystemVersion.indexOf(" build");
                            String nvr_model = info.FileSystemVersion.substring(0, version_s);
                            String version = info.FileSystemVersion.substring(version_s, version_e);
                            version = version.trim();
                            siNvrVersion.setRightText(version);
                            siDeviceModel.setRightText(nvr_model);
                        } catch (Exception e) {
                            siNvrVersion.setRightText("1.0.0");
                            siDeviceModel.setRightText("--");
                            e.printStackTrace();
                        }
                    } else if (result.cmd == 1098) {
                        // Result in the 1098 reply picks the path. "2" hides the spinner and
                        // offers the upgrade, and "-1" hides it and reports the latest version.
                        // Any other value leaves the spinner to run out to its own timeout.
                        NetSDK_OTA.NetSDK_CheckUpdate info = (NetSDK_OTA.NetSDK_CheckUpdate)new NetSDK_OTA.NetSDK_CheckUpdate().fromXML(result.response);
                        if (info.Result.equals("2")) {//[2:可更新] [-1:最新版本]
                            wait_spin_view.hide();
                            TipDialogs.showQuestionDialog(NvrInfoActivity.this, getString(R.string.tip), getString(R.string.ipc_new_version_tip),
                                    getString(R.string.upgrade),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 确认后才区更新固件
                                            mCtrl.setChannel(-1);
                                            // Confirming sends 1099 for the NVR and starts a
                                            // shorter spinner, whose timeout reports that the
                                            // upgrade did not start in time.
                                            mCtrl.P2PSystemControl(1099, "");

                                            wait_spin_view.show(10, 2, new LoadingSpinView.OnLoadingStatusListener() {
                                                @Override
                                                public void onLoadingTimeout() {
                                                    Toast.makeText(NvrInfoActivity.this,
                                                            R.string.start_upgrade_timeout, Toast.LENGTH_LONG).show();
                                                }
                                                @Override
                                                public void onLoadingInterval() {
                                                }
                                                @Override
                                                public void onLoadingRemainTime(int remainTime) {
                                                }
                                            });
                                        }
                                    },
                                    getString(R.string.cancel));
                        } else if (info.Result.equals("-1")) {
                            wait_spin_view.hide();
                            Toast.makeText(NvrInfoActivity.this, R.string.latest_version,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (result.cmd == 1099) {
                        // Any 1099 reply shows the start-upgrade success message in a dialog that
                        // cannot be cancelled, and its button closes the screen.
                        wait_spin_view.hide();
                        TipDialogs.showNormalInfoDialog(NvrInfoActivity.this, getString(R.string.tip),
                                getString(R.string.start_upgrade_success) ,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCanCancel(false);
                    } else if (result.cmd == 1007) {
                        // A 1007 reply is handled the same way: a reboot success message in a
                        // dialog that cannot be cancelled, then finish.
                        wait_spin_view.hide();
                        TipDialogs.showNormalInfoDialog(NvrInfoActivity.this,
                                getString(R.string.tip), getString(R.string.tip_reboot_success),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCanCancel(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
