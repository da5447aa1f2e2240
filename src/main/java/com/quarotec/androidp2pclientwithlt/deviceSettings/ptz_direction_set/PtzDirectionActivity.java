/*
 * Shows a pan-tilt camera's horizontal and vertical direction flags as two switches. It reads them
 * with command 1106 through mCtrl, and each toggle writes both flags back with 1103. Replies come
 * in as EventBus messages of type 12289 and are handled on the main thread in Event. Confirmed
 * menu actions send the calibration commands 1147 and 1149, and another row opens the
 * link-correction screen. In the ARG_LAN_OR_P2P == 0 path, the screen also searches external
 * storage for .bin files and streams a chosen one to the device through PanelDevice in 4096-byte
 * blocks. The search and the upload run one after another on a single-thread executor, and
 * uiHandler posts dialog changes back to the main thread.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_direction_set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set.PtzCorrectActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.new_module.util.TranscodeUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Ptz_Direction;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the back button and the upload row, and as the root-click
 * listener for the settings rows. Which rows and which controller are used depends on the intent
 * extras read in onCreate.
 */
public class PtzDirectionActivity extends BaseActivity implements View.OnClickListener,
        SettingsItem.OnRootClickListener {
    /**
     * Read from the intent only when ARG_LAN_OR_P2P is 0, so it stays null in the other branch;
     * the link-correction check below tests it for null for that reason.
     */
    private CommonDevice mCommonDevice;
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_LAN_USER = "ARG_LAN_USER";
    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";
    private static final String TAG = "PtzDirectionActivity";

    /**
     * Read from ARG_SERIAL_ID; startActivity does not put that extra, so after that launch this is
     * null.
     */
    private String mUid = "";
    /**
     * True when ARG_LAN_OR_P2P is 0 or absent; onCreate then takes the PanelDevice branch,
     * otherwise the lUser-based controller branch.
     */
    private boolean isLanDev;
    private long lUser; //局域网NVR用户值
    private boolean isGunball; //区分是否是炮筒设备

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Last direction state parsed from a 1106 reply. It is null until that reply arrives, and mRun
     * sends the query only while it is null. The switch listeners change its fields in place and
     * read both when writing.
     */
    private NetSDK_Ptz_Direction m_ptz_direction;
    /**
     * Sends the numbered system-control commands used here (1106 read, 1103 write, 1147, 1149). It
     * is built either from lUser or from the device's iot id, depending on the branch taken in
     * onCreate.
     */
    private LanSettingCtrl mCtrl;
    private ToastUtils mToast;

    Typeface mIconfont;
    SettingsItem siPtzLevel, siPtzVert, siRestoreDefaultPtz, siCheckPtz;
    private SettingsItem siLinkCorrect;//联动校正
    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.ll_mcu)
    LinearLayout ll_mcu;
    @BindView(R.id.tv_mcu)
    TextView tv_mcu;
    @BindView(R.id.llFileUpload)
    LinearLayout llFileUpload;

    /**
     * Ids passed to setOnRootClickListener and matched against the view tag in onRootClick.
     * PTZ_LEVEL and PTZ_VERT have no case there, because those rows act only through their
     * switches.
     */
    private static final int PTZ_LEVEL = 1;
    private static final int PTZ_VERT = 2;
    private static final int PTZ_CHECK = 3;
    private static final int PTZ_RESTORE_DEFAULT = 4;
    private static final int PTZ_LINK_CORRECT = 5;//联动校正

    private static EventMsg.LanSettingExchangeResult result;
    /**
     * Extra key under which startActivity stores the serializable CommonDevice.
     */
    private final static String intent_key_device = "device";

    /**
     * Device handle used for every file-upload message; it is assigned only in the ARG_LAN_OR_P2P
     * == 0 branch.
     */
    private PanelDevice panelDevice;

    /**
     * A single thread, so the file search and each upload run strictly one after another, and the
     * one-second sleeps in the upload never block the UI thread.
     */
    private ExecutorService executorService;
    /**
     * Main-thread handler created in onCreate, used to move dialog updates off the executor
     * thread; onDestroy drops its pending posts.
     */
    private Handler uiHandler;

    /**
     * Created by the first call to toSearchBinFile. realUploadFile, showLoading and hideLoading
     * use it without a null check, so they rely on a search having run first.
     */
    private IosLoadingDialog iosLoadingDialog;
    /**
     * Many fork-join worker threads in FindDirFiles add to this list at once, hence the concurrent
     * list type. It is cleared at the start of each search.
     */
    private CopyOnWriteArrayList<String> fileList = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so onRequestPermissionsResult can show the picker again after a grant.
     */
    private FilePickerDialog dialog;

    /**
     * Puts the device, the gunball flag and the LAN/P2P int into the intent. ARG_SERIAL_ID and
     * ARG_LAN_USER are not set here, so onCreate reads null and -1 for them.
     */
    public static void startActivity(Context context, CommonDevice commonDevice,
                                     boolean isGunBall, int LanOrP2P) {
        Intent intent = new Intent(context, PtzDirectionActivity.class);
        intent.putExtra(intent_key_device, commonDevice);
        intent.putExtra(ARG_GUN_BALL, isGunBall);
        intent.putExtra(ARG_LAN_OR_P2P, LanOrP2P);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptz_direction);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The toolbar buttons draw glyphs from this icon font, so the back button's text is an
        // icon string, not a label.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        llFileUpload.setOnClickListener(this);
        toolbar_title.setText(getString(R.string.ptz_direction));

        mToast = ToastUtils.getToastEmail();

        Intent intent = getIntent();
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        // Example: startActivity(..., 0) makes isLanDev true and leads to the PanelDevice setup in
        // the else branch. Any other value, such as 1, builds the controller from lUser with a
        // listener whose callbacks all ignore their results.
        isLanDev = intent.getIntExtra(ARG_LAN_OR_P2P, 0) == 0;
        isGunball = intent.getBooleanExtra(ARG_GUN_BALL, false);
        lUser = intent.getLongExtra(ARG_LAN_USER, -1);
        if (!isLanDev) {
            mCtrl = new LanSettingCtrl(lUser, new SettingChangeListener() {
                @Override
                public void OnRestoreResult(boolean succeed) {

                }

                @Override
                public void OnRebootResult(boolean succeed) {

                }

                @Override
                public void OnFormatResult(boolean succeed) {

                }

                @Override
                public void OnSyncTimeResult(boolean succeed) {

                }

                @Override
                public void OnSetAlarmLinkageResult(boolean succeed) {

                }

                @Override
                public void OnSettingInitResult(boolean succeed) {

                }

                @Override
                public void OnSetVideoCaptureResult(boolean succeed) {

                }

                @Override
                public void OnSetMotionSensitivityResult(boolean succeed) {

                }

                @Override
                public void OnSetPDSensitivityResult(boolean succeed) {

                }

                @Override
                public void OnSetWifiConfigResult(boolean succeed) {

                }

                @Override
                public void OnSetRecordModeResult(boolean succeed) {

                }

                @Override
                public void OnSetStreamQualityResult(boolean succeed) {

                }
            });
        } else {
            // Only this branch reads the device, so mCommonDevice, panelDevice, executorService
            // and uiHandler stay null in the other branch.
            mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);

            panelDevice = new PanelDevice(mCommonDevice.getIotId());

            executorService = Executors.newSingleThreadExecutor();
            uiHandler = new Handler();
            // In this branch the controller is keyed by the iot id, with -1 and two empty strings
            // for its other arguments.
            mCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), -1, "", "");

            // Reads the device properties once to decide whether to show the MCU version row. A
            // separate local PanelDevice is made for this query and hides the field of the same
            // name.
            try {
                PanelDevice panelDevice = new PanelDevice(mCommonDevice.getIotId());
                panelDevice.getProperties(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        // JSONPath walks data, then mcuversion, then value in the callback's
                        // result object; if any step is missing the result is null and the row is
                        // hidden.
                        Object versionObj = JSONPath.eval(o, "$.data.mcuversion.value");
                        if (null != versionObj) {
                            ll_mcu.setVisibility(View.VISIBLE);
                            String version = versionObj.toString();
                            tv_mcu.setText(version);
                        } else {
                            ll_mcu.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure creating the device or starting the query only hides the version row;
                // the rest of onCreate still runs.
                e.printStackTrace();
                ll_mcu.setVisibility(View.GONE);
            }

            // The firmware upload row shows only when the capability string is non-empty and
            // contains the firmware-update flag as a substring.
            if (!TextUtils.isEmpty(mCommonDevice.getExtraCapabilities()) &&
                    mCommonDevice.getExtraCapabilities().contains(AbilityConfig.FUNCTION_PTZ_FIRMWARE_UPDATE)) {
                llFileUpload.setVisibility(View.VISIBLE);
            } else {
                llFileUpload.setVisibility(View.GONE);
            }
        }
        // The spinner stays up until Event handles a 1106 reply.
        wait_spin_view.show();
        // The two direction rows use the five-argument initMine; their switches are fetched later
        // with setSwitchButton and getSwitchButton.
        siPtzLevel = new SettingsItem(this)
                .initMine(0, getString(R.string.level_horizontally), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_LEVEL);
        siPtzVert = new SettingsItem(this)
                .initMine(0, getString(R.string.vert_horizontally), "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_VERT);
        siLinkCorrect = new SettingsItem(this)
                .initMine(0, "联动校正", "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .showLeftIcon(false)
                .setTextContentSize(15)
                .setOnRootClickListener(this, PTZ_LINK_CORRECT);
        siCheckPtz = new SettingsItem(this)
                .initMine(R.drawable.jiaozhun, getString(R.string.again_calibration), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PTZ_CHECK);
        siRestoreDefaultPtz = new SettingsItem(this)
                .initMine(R.drawable.set_moren_jiaozhun, getString(R.string.restore_calibration), "", true)
                .setRootPaddingTopBottom(12, 12)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(this, PTZ_RESTORE_DEFAULT);

        // Rows appear in the order they are added: horizontal, then vertical, then link correction
        // when allowed.
        settings_group_content.addView(siPtzLevel);
        settings_group_content.addView(siPtzVert);
        /**
         * 是否支持联动校正
         */
        if(mCommonDevice != null && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())){
            String extraCapabilities = mCommonDevice.getExtraCapabilities();
            if(isGunball && extraCapabilities.contains("ptz_re_calibrat")) {
                settings_group_content.addView(siLinkCorrect);
            }
        }

        // A zero delay still defers the query to a later main-loop pass, after onCreate and the
        // layout setup have finished.
        mHandle.postDelayed(mRun, 0);
    }

    /**
     * Separate handler used only for the initial query; onDestroy clears uiHandler, not this one.
     */
    Handler mHandle = new Handler();

    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            // Once a reply has been parsed, this check stops a new query from being sent.
            if (null == m_ptz_direction) {
                // 请求云台方向
                mCtrl.P2PSystemControl(1106, "");
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.llFileUpload:
                browseBinFile();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so it can update views directly. Only message type 12289 with
     * command 1106 is acted on; any other command inside that type falls through untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                try {
                    // This local variable hides the static field of the same name.
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    switch (result.cmd) {
                        case 1106:
                            m_ptz_direction = new NetSDK_Ptz_Direction();
                            // If fromXML throws or returns null, the catch below only logs it, and
                            // the spinner stays visible.
                            m_ptz_direction = (NetSDK_Ptz_Direction) NetSDK_Ptz_Direction.fromXML(result.response);
                            // Both flags must be non-empty. "1" turns a switch on and any other
                            // value turns it off. If either flag is empty, the switches keep their
                            // defaults and get no listeners, so the user cannot change the
                            // direction.
                            if (!TextUtils.isEmpty(m_ptz_direction.level_direction) && !TextUtils.isEmpty(m_ptz_direction.vert_direction)) {
                                if (m_ptz_direction.level_direction.equals("1")) {
                                    siPtzLevel.setSwitchButton().setChecked(true);
                                } else {
                                    siPtzLevel.setSwitchButton().setChecked(false);
                                }
                                if (m_ptz_direction.vert_direction.equals("1")) {
                                    siPtzVert.setSwitchButton().setChecked(true);
                                } else {
                                    siPtzVert.setSwitchButton().setChecked(false);
                                }
                                wait_spin_view.hide();

                                // The listeners are attached only after the setChecked calls
                                // above, so loading the state from the first reply does not send a
                                // 1103 write.
                                siPtzLevel.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                        // Each toggle updates only its own flag but sends both.
                                        // For example, turning level on while vert is "0" sends
                                        // NetSDK_Ptz_Direction(1, 0) as XML. parseInt needs both
                                        // strings to be numeric.
                                        if (isChecked) {
                                            m_ptz_direction.level_direction = "1";
                                        } else {
                                            m_ptz_direction.level_direction = "0";
                                        }
                                        // 设置云台方向
                                        mCtrl.P2PSystemControl(1103,
                                                (new NetSDK_Ptz_Direction(Integer.parseInt(m_ptz_direction.level_direction),
                                                        Integer.parseInt(m_ptz_direction.vert_direction)).toXmlString()));
                                    }
                                });
                                siPtzVert.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                        if (isChecked) {
                                            m_ptz_direction.vert_direction = "1";
                                        } else {
                                            m_ptz_direction.vert_direction = "0";
                                        }
                                        // 设置云台方向
                                        mCtrl.P2PSystemControl(1103,
                                                (new NetSDK_Ptz_Direction(Integer.parseInt(m_ptz_direction.level_direction),
                                                        Integer.parseInt(m_ptz_direction.vert_direction)).toXmlString()));
                                    }
                                });
                            } else {
                                wait_spin_view.hide();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Unregistering stops EventBus from delivering replies to a destroyed activity. Clearing
     * uiHandler drops pending dialog posts, but an upload already running on the executor keeps
     * going.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        settings_group_content.removeAllViews();
        wait_spin_view.removeAllViews();
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The view tag is cast straight to int and compared with the ids given to
     * setOnRootClickListener.
     */
    @Override
    public void onRootClick(View v) {
        int id = (int) v.getTag();
        switch (id) {
            case PTZ_CHECK:
                // Command 1147 is sent only after the user confirms. The success toast follows at
                // once, without waiting for any reply.
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.whether_start_calibration), getString(R.string.ok), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 开始校准
                                mCtrl.P2PSystemControl(1147, "");
                                mToast.ToastShowNoPic(P2PApplication.getInstance(), null, getResources().getString(R.string.operation_success));
                            }
                        }, getString(R.string.cancel));
                break;
            case PTZ_RESTORE_DEFAULT:
                // Same confirm-then-send flow as above, with 1149, and the same immediate toast.
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.whether_restore_calibration), getString(R.string.ok), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 恢复默认校准
                                mCtrl.P2PSystemControl(1149, "");
                                mToast.ToastShowNoPic(P2PApplication.getInstance(), null, getResources().getString(R.string.operation_success));
                            }
                        }, getString(R.string.cancel));
                break;
            case PTZ_LINK_CORRECT:
                // Opens the link-correction screen with the same device, the isLanDev flag and
                // lUser.
                PtzCorrectActivity.startActivity(PtzDirectionActivity.this, mCommonDevice, isLanDev, lUser);
                break;
        }
    }

    /**
     * The search needs broad file access. On API 30 and above this means all-files access, checked
     * with Environment.isExternalStorageManager before asking.
     */
    private void browseBinFile() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                // The dialog explains the need first. Its confirm button requests the permission;
                // cancel closes the whole activity.
                TipDialogs.showQuestionDialog(PtzDirectionActivity.this, getString(R.string.tip),
                        getResources().getString(R.string.ptz_direction_open_premission), getString(R.string.go_authorization),
                        (dialog, which) -> {
                            XXPermissions.with(PtzDirectionActivity.this)
                                    // 申请所有文件访问权限
                                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                            LogUtils.dTag(TAG, "XXPermissions: 1 " + allGranted);
                                            // A full grant starts the search; anything less shows
                                            // a toast and closes the activity.
                                            if (allGranted) {
                                                toSearchBinFile();
                                            } else {
                                                Toast.makeText(PtzDirectionActivity.this,
                                                        getResources().getString(R.string.ptz_direction_open_premission), Toast.LENGTH_LONG).show();
                                                PtzDirectionActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                            // When the user chose not to be asked again, the
                                            // system permission page is opened instead.
                                            if (doNotAskAgain) {
                                                XXPermissions.startPermissionActivity(getApplication(), permissions);
                                            }
                                        }
                                    });
                        }, getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });
            } else {
                LogUtils.dTag(TAG, "XXPermissions: 曾经受过全 ");
                toSearchBinFile();
            }
        } else {
            LogUtils.dTag(TAG, "XXPermissions: 2 ");
            // Below API 30 the same permission name is requested through XXPermissions. A denial
            // offers the app's system details page, where the user can grant access by hand.
            XXPermissions.with(PtzDirectionActivity.this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request((permissions, allGranted) -> {
                        if (allGranted) {
                            toSearchBinFile();
                        } else {
                            TipDialogs.showQuestionDialog(PtzDirectionActivity.this, getString(R.string.tip), getResources().getString(R.string.ptz_direction_open_premission),
                                    getString(R.string.go_authorization), (dialog, which) -> {
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }, getString(R.string.cancel), (dialog, which) -> {
                                        dialog.dismiss();
                                        Toast.makeText(PtzDirectionActivity.this, getResources().getString(R.string.ptz_direction_open_premission), Toast.LENGTH_LONG).show();
                                    });
                        }
                    });
        }
    }

    /**
     * Shows a loading dialog, then on the executor walks the whole external storage tree for
     * candidate .bin files. If any are found the user picks one from a bottom menu; otherwise a
     * file picker opens.
     */
    private void toSearchBinFile() {
        LogUtils.dTag(TAG, "--->toSearchBinFile");
        // Posted through uiHandler so the dialog is created on the main thread whatever thread
        // calls this method.
        uiHandler.post(() -> {
            iosLoadingDialog = new IosLoadingDialog(PtzDirectionActivity.this);
            iosLoadingDialog.setTitle(getString(R.string.tp_loading));
            iosLoadingDialog.show();
        });
        executorService.execute(() -> {
            fileList.clear();
            // Each search creates a new ForkJoinPool. join blocks the executor thread until every
            // directory task has finished, so fileList is complete when it is read below.
            ForkJoinPool pool = new ForkJoinPool();
            FindDirFiles task = new FindDirFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
            pool.execute(task);
            task.join();
            if (fileList.size() > 0) {
                ArrayList<String> paths = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                // paths and names are built in the same order, so menu item n corresponds to
                // paths.get(n).
                for (String path : fileList) {
                    File binFile = new File(path);
                    paths.add(binFile.getAbsolutePath());
                    names.add(binFile.getName());
                }
                uiHandler.post(() -> {
                    iosLoadingDialog.hide();
                    TipDialogs.BottomMenu.show(PtzDirectionActivity.this, names, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            LogUtils.dTag(TAG, "-->onSelectedFilePath:" + paths.get(index) + ",text:" + text);
                            // The upload target is the first path, in search order, whose text
                            // contains the tapped name; the index is only logged.
                            for (int i = 0; i < paths.size(); i++) {
                                String path = paths.get(i);
                                if (path.contains(text)) {
                                    realUploadFile(path);
                                    break;
                                }
                            }
                        }
                    });
                });
            } else {
                uiHandler.post(() -> {
                    iosLoadingDialog.hide();
                    // When nothing was found, Android 13 and above first asks for the media read
                    // permissions. The picker opens only from onGranted, so a denial leaves
                    // nothing on screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        XXPermissions.with(PtzDirectionActivity.this)
                                .permission("android.permission.READ_MEDIA_AUDIO",
                                        "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        showSelectFirmwareDialog();
                                    }
                                });
                    } else {
                        showSelectFirmwareDialog();
                    }
                });
            }
        });
    }

    /**
     * For request code 112, shows the stored picker again if the first permission was granted;
     * otherwise shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (dialog != null) {
                    dialog.show();
                }
            } else {
                Toast.makeText(this, "Permission is Required for getting list of files", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a picker rooted at /sdcard that lists only .bin files and hides dot-files, then
     * uploads the first selected path.
     */
    private void showSelectFirmwareDialog() {
        LogUtils.dTag(TAG, "-->showSelectFirmwareDialog " + Thread.currentThread().getName());
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File("/sdcard");
        properties.error_dir = new File("/sdcard");
        properties.offset = new File("/sdcard");
        properties.extensions = new String[]{"bin"};
        properties.show_hidden_files = false;
        dialog = new FilePickerDialog(PtzDirectionActivity.this, properties, R.style.FileSelectDialogStyle);
        dialog.setTitle(R.string.select_firmware);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // Only the first entry of the selection is uploaded.
                String binFilePath = files[0];
                LogUtils.dTag(TAG, "-->onSelectedFilePath:" + binFilePath);
                realUploadFile(binFilePath);
            }
        });
        LogUtils.dTag(TAG, "-->show:");
        dialog.show();
    }

    /**
     * Queues the upload on the single-thread executor, so it waits behind any running search. The
     * header and body then run on that thread, where their sleeps block only it.
     */
    private void realUploadFile(String binFilePath) {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The title change is posted back to the main thread because this runnable runs on
                // the executor.
                uiHandler.post(() -> {
                    iosLoadingDialog.setTitle(getString(R.string.ptz_direction_uploading));
                    iosLoadingDialog.show();
                });
                startUploadMp3FileHeader(binFilePath, "");
            }
        });
    }

    /**
     * Sends the transfer-start message, carrying the file length and the Unicode form of desc
     * (empty from realUploadFile), built with code 104. That XML is wrapped as a
     * SYSTEM_CONTROL_MESSAGE with command 1022 for the device's channel. The send callback ignores
     * its result, and the one-second sleep gives the device time before the first data block.
     */
    private void startUploadMp3FileHeader(String binFilePath, String desc) {
        LogUtils.dTag(TAG, "startUploadMp3FileHeader desc:" + desc + ",unicode:" + TranscodeUtils.getUnicode(desc));
        File file = new File(binFilePath);
        String reqXml = NetSDK_FileTransport.getStartSendXmlBodyNewDevice(104,
                "", file.length(), TranscodeUtils.getUnicode(desc));
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1022, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes(), 1022,
                (b, o) -> {
                });
        SystemClock.sleep(1000);
        startUploadMp3FileBody(file);
    }

    /**
     * Streams the file in blocks of up to 4096 bytes, each tagged with its byte offset, sleeping
     * one second after each. It then sends a zero-length block at the final offset. Example: a
     * 10,000-byte file goes out as 4096 bytes at 0, 4096 at 4096 and 1808 at 8192, then the end
     * block at 10000, adding four one-second sleeps after the header.
     */
    private void startUploadMp3FileBody(File file) {
        try {
            File mp3File = new File(file.getAbsolutePath());
            long totalLen = mp3File.length();
            long i = 0;
            byte[] tmpBuf = new byte[4096];
            BufferedInputStream br = new BufferedInputStream(new FileInputStream(mp3File));
            Log.d(TAG, "totalLen:" + totalLen);
            while (i < totalLen) {
                int bufSize = 4096;
                int length = 0;
                // 读满一块或读到文件尾
                while (length < bufSize) {
                    int len = br.read(tmpBuf, length, bufSize - length);
                    if (len < 0) {
                        break;
                    }
                    length += len;
                }
                // A block with no bytes means the file ended before totalLen was reached, for
                // example if it shrank after its length was read; the loop stops instead of
                // sending an empty block.
                if (length == 0) {
                    break;
                }
                LogUtils.dTag(TAG, "上传数据体：起始：" + i + "--->结尾：" + (i + length));
                // The length argument tells how much of tmpBuf was filled in this round; bytes
                // after it are left over from earlier reads.
                byte[] stream = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber(), i, tmpBuf, length);
                LogUtils.dTag(TAG, "stream:" + new String(stream));
                // Each block's send result is ignored; the pace of the transfer comes only from
                // the fixed sleeps.
                PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, stream, 99999,
                        (b, o) -> {
                        });
                Log.d(TAG, "send:" + i + " len:" + length + ",thread:" + Thread.currentThread().getName());
                SystemClock.sleep(1000);
                i = i + length;
            }
            br.close();
            // 发送长度为0的数据块表示结束
            byte[] stream = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber(), i, "".getBytes(), 0);
            LogUtils.dTag(TAG, "发送结束 0 stream:" + new String(stream));
            // The end block is sent through PrivateProtocolUtil instead of PrivateProtocolUtil2,
            // without the application argument.
            PrivateProtocolUtil.p2PSendXml("", panelDevice, stream, 99999, (b, o) -> {

            });
            SystemClock.sleep(1000);
            // Success is shown only if the dialog is still open, and it means only that every
            // block was handed to the send call; no reply from the device is checked. An exception
            // anywhere above is only logged and leaves the dialog open.
            runOnUiThread(() -> {
                if (iosLoadingDialog.isShowing()) {
                    iosLoadingDialog.hide();
                    ToastTools.showSuccessTips(PtzDirectionActivity.this, getString(R.string.ptz_direction_upload_success), 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fork-join task for one directory. It records matching files and spawns one subtask for each
     * non-hidden subdirectory.
     */
    private class FindDirFiles extends RecursiveAction {
        private static final long serialVersionUID = -3974899130072210341L;
        private File path;

        public FindDirFiles(File path) {
            super();
            this.path = path;
        }

        @Override
        protected void compute() {
            List<FindDirFiles> tasks = new ArrayList<>();
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Names starting with "." are skipped for both files and directories, so
                    // hidden folders are never searched.
                    if (!file.getAbsoluteFile().getName().startsWith(".")) {
                        if (file.isDirectory()) {
                            tasks.add(new FindDirFiles(file));
                        } else if (file.getAbsoluteFile().getName().endsWith(".bin") && file.length() >= 4096) {
                            fileList.add(file.getAbsolutePath());
                        }
                    }
                }
            }
            if (tasks.size() > 0) {
                // invokeAll forks the subtasks and returns after all of them complete, so the join
                // after it returns at once and only rethrows a subtask's failure.
                for (FindDirFiles task : invokeAll(tasks)) {
                    task.join();
                }
            }
        }
    }


    /**
     * Changes the dialog only when its state differs. Like hideLoading below, it needs
     * iosLoadingDialog to have been created by toSearchBinFile.
     */
    private void showLoading() {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.hide();
        }
    }
}
