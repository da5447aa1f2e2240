/*
 * Runs the screen where the user picks how to add a device: Wi-Fi, dual-band, 4G and wired camera
 * entries, three generated product rows (camera, NVR, QR scan), and a Bluetooth LE device list.
 * onCreate wires the views, registers a Bluetooth state receiver and sets up BLE. When Bluetooth
 * is on and scan permission is held, onResume starts a discovery. Found devices, list taps and
 * broadcast events all become messages for mHandler, which updates views on the main thread and
 * opens the BLE Wi-Fi setup screen for the tapped device. Camera permission results are routed by
 * isAddType, which the clicked entry sets before the request.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.smart_bind;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigParams;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.BindDevNavActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.BleBindDeviceWifiActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.BLEDevice;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.LVDevicesAdapter;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.BLEManager;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.OnDeviceSearchListener;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.util.TypeConversion;
import com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model.WifiInfoInputActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind.PrepareEquipmentActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 前置产品 向导
 */
public class ChooseProductTypeActivity extends BaseActivity
        implements View.OnClickListener, SettingsItem.OnRootClickListener {
    public static final String TAG = "ChooseProductTypeActivity";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.ll_camera_wifi)
    LinearLayout ll_camera_wifi;
    @BindView(R.id.ll_camera_double_wifi)
    LinearLayout ll_camera_double_wifi;
    @BindView(R.id.ll_camera_4G_wifi)
    LinearLayout ll_camera_4G_wifi;
    @BindView(R.id.ll_camera_cable)
    LinearLayout ll_camera_cable;

    // ===========================================================================================
    @BindView(R.id.ll_search_ble_dev)
    LinearLayout ll_search_ble_dev;
    @BindView(R.id.ll_ble_dev_list)
    LinearLayout ll_ble_dev_list;
    @BindView(R.id.iv_search_ble)
    ImageView iv_search_ble;
    @BindView(R.id.llCheckBleEnable)
    LinearLayout llCheckBleEnable;
    /**
     * Reminder dialog anchored at the top of the window while Bluetooth permission is requested or
     * Bluetooth is being opened. It is dismissed on grant, on denial, after openBluetooth is
     * called, or when BT_OPENED arrives.
     */
    private Dialog mBleDialog;

    /**
     * All message codes share one switch in mHandler, so their values must stay distinct (1 to 14
     * here).
     */
    private static final int DISCOVERY_DEVICE = 10;
    private static final int DISCOVERY_OUT_TIME = 11;
    private static final int SELECT_DEVICE = 12;  // 选中设备
    private static final int BT_OPENED = 13;  // 系统蓝牙已打开
    private static final int BT_CLOSED = 14;  // 系统蓝牙已关闭
    private static final int START_DISCOVERY = 8;
    private static final int STOP_DISCOVERY = 9;
    // 连接成功
    private static final int CONNECT_SUCCESS = 1;
    // 连接失败
    private static final int CONNECT_FAILURE = 2;
    // 断开连接成功
    private static final int DISCONNECT_SUCCESS = 3;
    // 发送数据成功
    private static final int SEND_SUCCESS = 4;
    // 发送数据失败
    private static final int SEND_FAILURE = 5;
    // 接收数据成功
    private static final int RECEIVE_SUCCESS = 6;
    // 接收数据失败
    private static final int RECEIVE_FAILURE = 7;
    private ProgressDialog progressDialog;
    /**
     * Set by the list click listener before SELECT_DEVICE is posted. The handler reads it when
     * starting BleBindDeviceWifiActivity, so it must be assigned first.
     */
    private BluetoothDevice curBluetoothDevice;
    private BLEBroadcastReceiver bleBroadcastReceiver;
    /**
     * Created in initBle. searchBtDevice clears it before each scan, and DISCOVERY_DEVICE appends
     * to it.
     */
    private LVDevicesAdapter lvDevicesAdapter;

    /**
     * Created only by the 4G and wired branches of onClick, just before the camera permission
     * request. onRequestPermissionsResult dismisses it.
     */
    private Dialog mDialogRemind; //相机权限提示对话框

    @BindView(R.id.lv_devices)
    ListView lvDevices;

    /**
     * Becomes true on the first found device and is never reset here. showBleEnableState uses it
     * to keep showing the list instead of the searching view.
     */
    private boolean isDiscoverDev;
    /**
     * Assigned in initListner. It must be set before checkBlePermission or showGrantedView runs,
     * because both pass it to XXPermissions.
     */
    private String[] LOCATION_PERMISSION;

    View view;
    /**
     * Built by banNotRemindDialog and shown from onRequestPermissionsResult when camera permission
     * is refused.
     */
    private Dialog mDialog; //权限不全对话框

    /**
     * Shared by all three camera permission requests. onRequestPermissionsResult only handles this
     * code.
     */
    private static final int CAMERA_OK_REQ_CODE = 2000;//相机权限

    private final String[] requestPermissionArray = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private List<String> deniedPermissionList = new ArrayList<>();


    Typeface mIconfont;



    private String scanCodeStr;



    private int isPress = -1; //设置标志位
    /**
     * Set by the 4G entry (1) or the wired entry (2) before a camera request. On grant, 1 opens QR
     * scanning in mode 1 and any other value, including the initial -1, opens mode 2.
     */
    private int isAddType = -1;  //1=4G  2=有线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_nav);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding has to follow setContentView, because ButterKnife looks the annotated ids up in
        // the inflated layout.
        ButterKnife.bind(this);

        // Loads the icon font so the toolbar buttons can render glyphs from string resources such
        // as icon_back.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.choose_product_type));
        main_toolbar_iv_left.setOnClickListener(this);

        ll_camera_wifi.setOnClickListener(this);
        ll_camera_double_wifi.setOnClickListener(this);
        ll_camera_4G_wifi.setOnClickListener(this);
        ll_camera_cable.setOnClickListener(this);

        llCheckBleEnable.setOnClickListener(this);

        // The product entries whose clicks arrive in onRootClick by their tag: 0 camera, 1 NVR, 2 scan.
        LinearLayout add_net_item_root = findViewById(R.id.id_add_net_item_root);
        // Array order defines each row's tag. onRootClick switches on 0, 1 and 2, so reordering
        // this array changes which screen a row opens. Index 2 also gets the QR icon instead of
        // the LAN icon.
        int[] entries = {R.string.camera, R.string.nvr, R.string.scan_qrcode_exist};
        for (int i = 0; i < entries.length; i++) {
            add_net_item_root.addView(new SettingsItem(this)
                    .initMine(i == 2 ? R.drawable.add_dev_qrcode : R.drawable.add_dev_lan, getString(entries[i]), "", true)
                    .setRootPaddingTopBottom(20, 20)
                    .setMargins(20, 20, 20, 20)
                    .setLeftIconSize(48, 48)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, i));
        }

        // Builds mDialog in advance. The denial path rebuilds it again before showing it.
        banNotRemindDialog(); //权限被拒绝提示对话框
        //特定定制版本的特定账号,隐藏wifi按钮
        String mUserName = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // For two custom builds (constant equal to 4), the Wi-Fi and dual-band entries are hidden
        // when the stored login number matches that build's account.
        if ((4 == P2PDefines.APP_CUSTOM_TYPE_FN && mUserName.equals("13800000001")) ||
                (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && mUserName.equals("13800000002")))
        {
            ll_camera_wifi.setVisibility(View.GONE);
            ll_camera_double_wifi.setVisibility(View.GONE);
        }

        // Order matters. initListner sets LOCATION_PERMISSION, which initBle's checkBlePermission
        // needs. The receiver is registered before BLE is touched, so state changes triggered from
        // here are caught.
        initListner();
        initBLEBroadcastReceiver();
        initBle();
    }

    /**
     * 初始化蓝牙
     */
    private void initBle() {
        // The adapter is attached before the support check, so the list has an adapter even when
        // BLE is unavailable.
        lvDevicesAdapter = new LVDevicesAdapter(this);
        lvDevices.setAdapter(lvDevicesAdapter);
        // Returns whether the device supports BLE. If it doesn't, only a toast is shown and the
        // visibility of the Bluetooth views is left as laid out.
        boolean isSupport = BLEManager.newInstance().initBle(getApplication());
        if (!isSupport) {
            Log.d(TAG, "该设备不支持低功耗蓝牙");
            Toast.makeText(this, getString(R.string.ble_search_dev_not_support_low_power), Toast.LENGTH_SHORT).show();
        } else {
            showBleEnableState();
            // Permission checks run here only when Bluetooth is already on. When it is off, the
            // user starts the flow by tapping llCheckBleEnable.
            if (BLEManager.newInstance().isEnable()) {
                //通过蓝牙权限检测后
                checkBlePermission();
            }
        }
    }

    private void initListner() {
        // Plays the searching animation as a GIF. The DATA strategy caches the decoded source so
        // later loads skip the resource read.
        RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).asGif().load(R.drawable.browser_preview_tmp).apply(requestOptions).into(iv_search_ble);
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BLEDevice bleDevice = (BLEDevice) lvDevicesAdapter.getItem(position);
                curBluetoothDevice = bleDevice.getBluetoothDevice();
                // A device without a BluetoothDevice only produces a toast and nothing is opened.
                if (curBluetoothDevice != null) {
                    Message msg = new Message();
                    msg.what = SELECT_DEVICE;
                    mHandler.sendMessage(msg);
                } else {
                    ToastUtils.showShort("连接蓝牙设备中...");
                }
            }
        });
        // API 31 (Android 12) added the runtime Bluetooth scan, advertise and connect permissions,
        // so they are requested alongside location only from that level.
        if (Build.VERSION.SDK_INT < 31) {
            LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
        }

    }

    /**
     * Picks one of three layouts. Bluetooth off shows only the enable prompt. Bluetooth on with
     * nothing found shows the searching view. Bluetooth on after a device has been found shows the
     * list.
     */
    private void showBleEnableState() {
        if (BLEManager.newInstance().isEnable()) {
            llCheckBleEnable.setVisibility(View.GONE);
            iv_search_ble.setVisibility(View.VISIBLE);
            if (isDiscoverDev) {
                ll_ble_dev_list.setVisibility(View.VISIBLE);
                ll_search_ble_dev.setVisibility(View.GONE);
            } else {
                ll_ble_dev_list.setVisibility(View.GONE);
                ll_search_ble_dev.setVisibility(View.VISIBLE);
            }
        } else {
            iv_search_ble.setVisibility(View.GONE);
            llCheckBleEnable.setVisibility(View.VISIBLE);
            ll_search_ble_dev.setVisibility(View.GONE);
            ll_ble_dev_list.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //避免在前台状态时，蓝牙就打开的情况
        if (BLEManager.newInstance().isEnable() && XXPermissions.isGranted(getApplication(), Manifest.permission.BLUETOOTH_SCAN)) {
            searchBtDevice();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.ll_camera_wifi:
                // Both Wi-Fi entries set config type 4. judge_frequency true with wifi_type "1"
                // marks single band; false with "2" marks dual band. The storage request in
                // permission() runs after the next screen has been started.
                GlobalData.wifi_config_type = 4;
                GlobalData.judge_frequency = true; //频率设置
                Intent intent1 = new Intent(this, WifiInfoInputActivity.class);
                intent1.putExtra("wifi_type", "1");
                ActivityUtils.startActivity(intent1);

                permission();
                break;
            case R.id.ll_camera_double_wifi:
                GlobalData.wifi_config_type = 4;
                GlobalData.judge_frequency = false;
                Intent intent2 = new Intent(this, WifiInfoInputActivity.class);
                intent2.putExtra("wifi_type", "2");
                ActivityUtils.startActivity(intent2);
                permission();
                break;
            case R.id.ll_camera_4G_wifi:
                // Recorded before requesting permission so the result callback knows which entry
                // started it.
                isAddType = 1;
                //相机相关权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //显示相机权限提示对话框
                    mDialogRemind = DialogUtils.createLoadingDialog(this, getResources().
                            getString(R.string.camera_premisson));
                    // Moves the reminder to the top of the window while the system permission
                    // prompt is open.
                    WindowManager.LayoutParams lp = mDialogRemind.getWindow().getAttributes();
                    lp.gravity = Gravity.TOP;
                    mDialogRemind.getWindow().setAttributes(lp);
                    mDialogRemind.show();

                    //请求相机权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            CAMERA_OK_REQ_CODE);
                } else {
                    // Camera permission is already held, so QR scanning opens directly in mode 1
                    // for 4G.
                    QRCodeActivity.startActivity(this, 1);
                }
                break;
            case R.id.ll_camera_cable:
                isAddType = 2;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //显示相机权限提示对话框
                    mDialogRemind = DialogUtils.createLoadingDialog(this,
                            getResources().getString(R.string.camera_premisson));
                    WindowManager.LayoutParams lp = mDialogRemind.getWindow().getAttributes();
                    lp.gravity = Gravity.TOP;
                    mDialogRemind.getWindow().setAttributes(lp);
                    mDialogRemind.show();

                    //请求相机权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            CAMERA_OK_REQ_CODE);
                } else {
                    // With permission already held, the wired entry opens the preparation screen.
                    // When permission is granted later, the callback opens QR scanning instead, in
                    // mode 2.
                    PrepareEquipmentActivity.startActivity(this, 2);
                }
                break;
            case R.id.llCheckBleEnable:
                //蓝牙未开启时，先申请权限
                if (!BLEManager.newInstance().isEnable()) {
                    showPermissionRmind();
                    checkBlePermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new dialog and overwrites mBleDialog, so later dismiss calls reach only
     * the most recent one.
     */
    private void showPermissionRmind() {
        //显示蓝牙权限提示对话框
        mBleDialog =
                DialogUtils.createLoadingDialog(ChooseProductTypeActivity.this, getResources()
                        .getString(R.string.ble_permission_remind));
        WindowManager.LayoutParams lp = mBleDialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        mBleDialog.getWindow().setAttributes(lp);
        mBleDialog.show();
    }

    /**
     * Stops discovery before handing the chosen device to the BLE Wi-Fi setup screen.
     */
    private void connectBleSuccess() {
        //关闭搜索设备
        BLEManager.newInstance().stopDiscoveryDevice();
        //跳转蓝牙端配网Activity
        BleBindDeviceWifiActivity.startActivity(this, curBluetoothDevice);
    }

    //提示蓝牙连接中对话框
    private void showBleConnectDialog() {
        // A new ProgressDialog is created on each call and replaces the field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("蓝牙连接中...");
        progressDialog.show();
    }

    private void hideBleConnectDialog() {
        // The null and isShowing checks make this a no-op when nothing is displayed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void checkBlePermission() {
        // If permissions are already held, it goes straight to showGrantedView. Otherwise it shows
        // the reminder and requests them. A grant calls showGrantedView then dismisses the
        // reminder; a denial only dismisses it.
        if (XXPermissions.isGranted(getApplication(), LOCATION_PERMISSION)) {
            showGrantedView();
        } else {
            //对话框显示
            showPermissionRmind();
            //Android 6.0 及以上动态申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //请求权限
                XXPermissions.with(ChooseProductTypeActivity.this).permission(LOCATION_PERMISSION).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Log.d(TAG, "onGranted:蓝牙权限同意");
                        showGrantedView();
                        if (mBleDialog != null) mBleDialog.dismiss();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Log.d(TAG, "onGranted:蓝牙权限拒绝");
                        if (mBleDialog != null) mBleDialog.dismiss();
                    }
                });

            }
        }
    }

    private void showGrantedView() {
        // Does nothing while Bluetooth is on, since discovery is started from onResume. When
        // Bluetooth is off it re-checks permissions: with them it asks BLEManager to open
        // Bluetooth, without them it offers to open the app settings.
        if ((BLEManager.newInstance() != null) && (!BLEManager.newInstance().isEnable())) {
            if (XXPermissions.isGranted(this, LOCATION_PERMISSION)) {
                BLEManager.newInstance().openBluetooth(this, false);
                if (mBleDialog != null) mBleDialog.dismiss();
            } else {
                //拒绝状态，弹出对话框，让用户打开授权
                showPermissionDeniedDialog(this);
            }
        }
    }

    /**
     * The positive button opens this app's settings page. The negative button only closes the
     * dialog.
     */
    private void showPermissionDeniedDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.reject_ble_permission))
                .setPositiveButton(getResources().getString(R.string.go_authorization), (dialog, which) -> {
                    openAppSettings(context);
                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                    // 用户取消蓝牙权限设置
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openAppSettings(Context context) {
        // The "package:" scheme with this app's package name targets its details page in system
        // settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void onRootClick(View view) {
        // The tag is the index passed to setOnRootClickListener in onCreate's loop: 0 camera, 1
        // NVR, 2 scan.
        int index = (int) view.getTag();
        switch (index) {
            case 0:
                // The LAN search filter is a global: 1 for cameras, 2 for NVRs. It is set before
                // BindDevNavActivity starts, which also receives the product type as
                // ARG_PRODUCT_TYPE.
                GlobalData.P2P_LAN_SEARCH_FILTER_TYPE = 1;
                Intent intent = new Intent(this, BindDevNavActivity.class);
                intent.putExtra("ARG_PRODUCT_TYPE", 0);
                ActivityUtils.startActivity(intent);
                break;
            case 1:
                GlobalData.P2P_LAN_SEARCH_FILTER_TYPE = 2;
                Intent intent1 = new Intent(this, BindDevNavActivity.class);
                intent1.putExtra("ARG_PRODUCT_TYPE", 1);
                ActivityUtils.startActivity(intent1);
                break;
            case 2:
                //相机相关权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    //请求相机权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            CAMERA_OK_REQ_CODE);
                } else {
                    // Mode -1 opens QR scanning for an already existing device. This branch
                    // requests permission without showing mDialogRemind.
                    QRCodeActivity.startActivity(this, -1);
                }
                break;

        }
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        // Only the camera request code is handled. Results for any other code fall through with no
        // effect.
        switch (requestCode) {
            case CAMERA_OK_REQ_CODE: {
                try {
                    // Only CAMERA was requested, so index 0 is its result. An empty array, which
                    // the platform delivers when a request is cancelled, counts as denial.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 已授权，进入扫码界面
                        mDialogRemind.dismiss(); //关闭对话框
                        // isAddType 1 (4G) opens mode 1. Anything else, including the wired value
                        // 2, opens mode 2.
                        if (isAddType == 1) {
                            QRCodeActivity.startActivity(this, 1);
                        } else {
                            QRCodeActivity.startActivity(this, 2);
                        }

                    } else {
                        // 被拒绝，提示去设置界面开启权限
                        mDialogRemind.dismiss(); //关闭对话框
                        // Rebuilds the denial dialog with a fresh view before showing it.
                        banNotRemindDialog();
                        mDialog.show();
                    }
                } catch (Exception e) {
                    // Any exception from dismissing or showing the dialogs is printed and
                    // swallowed, so the callback never propagates it.
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    /**
     * 权限被拒绝提示对话框
     */
    private void banNotRemindDialog() {
        // Inflated without a parent because the view becomes a Dialog's content.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission, null);
        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        TextView tvRemind = (TextView) view.findViewById(R.id.tv_remind);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvRemind.setText(getString(R.string.apply_promission));
        tvContent.setText(getString(R.string.camera_promission));
        confirm.setText(getString(R.string.go_authorization));
        cancel.setText(getString(R.string.cancel));
        mDialog = new Dialog(this);
        mDialog.setContentView(view);
        /**
         * 确定
         */
        confirm.setOnClickListener(new View.OnClickListener() {//去设置界面开启权限
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts builds the same package URI form as openAppSettings, pointing to
                // this app's details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                mDialog.dismiss();
            }
        });
        /**
         * 取消
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so only the two buttons close it.
        mDialog.setCancelable(false);
        mDialog.dismiss();
    }



    /**
     * Starts device provisioning by product key. It installs a default ProvisionConfigParams,
     * registers a DeviceInfo with a forced broadcast link type, and starts the add-device flow
     * with a listener that only logs. After 5000 ms it calls toggleProvision with the network name
     * and password literals and 60.
     */
    void StartSmartLink(String productKey)
    {
        String scanCode = productKey;
        {
            Log.d("SmartLink", "productKey:" + scanCode);
            //设置配网Config
            ProvisionConfigParams ProvisionConfig = new ProvisionConfigParams();


            // The configuration is installed before startAddDevice so the flow picks it up.
            ProvisionConfigCenter.getInstance().setProvisionConfiguration(ProvisionConfig);

            DeviceInfo mDeviceInfo=new DeviceInfo();
            mDeviceInfo.productKey=scanCode;
            mDeviceInfo.deviceName="";
            mDeviceInfo.productId="";
            mDeviceInfo.id="Hi";
            mDeviceInfo.linkType ="ForceAliLinkTypeBroadcast";
            // The device must be registered before startAddDevice, which provisions the registered
            // device.
            AddDeviceBiz.getInstance().setDevice(mDeviceInfo);
            //开始配网
            AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
                @Override
                public void onPreCheck(boolean ready, DCErrorCode errorCode) {
                    Log.d("SmartLink", "onPreCheck:" + ready);
                }

                @Override
                public void onProvisionPrepare(int type) {
                    Log.d("SmartLink", "prepareType:" + type);
                }

                @Override
                public void onProvisioning() {
                    Log.d("SmartLink", "onProvisioning:" );
                }

                @Override
                public void onProvisionStatus(ProvisionStatus provisionStatus) {
                    Log.d("SmartLink", "provisionStatus:" + provisionStatus);
                }

                @Override
                public void onProvisionedResult(boolean ready, DeviceInfo mDeviceInfo, DCErrorCode errorCode) {
                    Log.d("SmartLink", "onProvisionedResult:" + ready);
                }
            });

            // The no-argument Handler posts to the calling thread's looper. The toggle runs 5000
            // ms after startAddDevice returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("SmartLink", "Set new password");
                    AddDeviceBiz.getInstance().toggleProvision("ANJ001中文","<WIFI_PASSWORD>",60);
                }
            },5000);
        }
    }
    ///*************************************用户的权限管理*******************************************
    public void permission() {//权限同意申请
        // Requests the storage permission group. The rationale callback always asks again, a grant
        // does nothing, and a denial of any kind shows a toast.
        PermissionUtils.permission(this, "STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        Toast.makeText(ChooseProductTypeActivity.this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                })
                .request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call in onCreate.
        unregisterReceiver(bleBroadcastReceiver);
    }

    /**
     * 蓝牙搜索回调
     */
    private OnDeviceSearchListener onDeviceSearchListener = new OnDeviceSearchListener() {
        // Search results are forwarded to mHandler as messages, so list and visibility changes run
        // on the main thread whatever thread BLEManager calls back on.
        @Override
        public void onDeviceFound(BLEDevice bleDevice) {
            Log.d(TAG, "onDeviceFound: ");
            Message msg = new Message();
            msg.what = DISCOVERY_DEVICE;
            msg.obj = bleDevice;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDiscoveryOutTime() {
            // DISCOVERY_OUT_TIME has no case in mHandler's switch, so a timeout leaves the screen
            // as it is.
            Log.d(TAG, "onDeviceFound: ");
            Message msg = new Message();
            msg.what = DISCOVERY_OUT_TIME;
            mHandler.sendMessage(msg);
        }
    };

    /*
    * 主线程UI刷新
    * */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONNECT_SUCCESS:
                    // 连接成功
                    Log.d(TAG, "连接成功");
                    break;
                case START_DISCOVERY:// 开始搜索设备
                    Log.d(TAG, "开始搜索设备...");
                    break;
                case STOP_DISCOVERY:// 结束搜索设备
                    Log.d(TAG, "停止搜索设备...");
                    break;
                case CONNECT_FAILURE:
                    // 连接失败
                    Log.d(TAG, "连接失败");
                    break;
                case DISCONNECT_SUCCESS:
                    // 断开成功
                    Log.d(TAG, "断开成功");
                    break;
                case SEND_SUCCESS:
                    // 数据发送成功
                    byte[] writeBytes = (byte[]) msg.obj;
                    String writeMessage = TypeConversion.bytes2HexString(writeBytes, writeBytes.length);
                    break;
                case SEND_FAILURE:
                    // 数据发送失败
                    byte[] bytes = (byte[]) msg.obj;
                    String errorMessage = TypeConversion.bytes2HexString(bytes, bytes.length);
                    break;
                case RECEIVE_SUCCESS:
                    // 收到数据
                    byte[] tmmbTT = (byte[]) msg.obj;
                    String readMessage = TypeConversion.bytes2HexString(tmmbTT, tmmbTT.length);

                    break;
                case RECEIVE_FAILURE:
                    String disconnectMsg = (String) msg.obj;

                    break;
                case DISCOVERY_DEVICE:
                    Log.d(TAG, "已搜索到设备...");
                    // The first found device swaps the searching view for the list. isDiscoverDev
                    // keeps that choice when showBleEnableState runs again.
                    ll_ble_dev_list.setVisibility(View.VISIBLE);
                    ll_search_ble_dev.setVisibility(View.GONE);
                    //获取到搜索的设备
                    BLEDevice bleDevice = (BLEDevice) msg.obj;
                    lvDevicesAdapter.addDevice(bleDevice);
                    isDiscoverDev = true;
                    break;
                case SELECT_DEVICE:
                    // Starts the setup screen from the application context with the device stored
                    // by the list click.
                    BleBindDeviceWifiActivity.startActivity(P2PApplication.getInstance(), curBluetoothDevice);
                    Log.d(TAG, "选择设备成功...");
                    break;
                case BT_OPENED:
                    Log.d(TAG, "系统蓝牙已打开");
                    // Refreshes the views and removes the reminder. Discovery itself starts from
                    // onResume, not here.
                    showBleEnableState();
                    if (mBleDialog != null) mBleDialog.dismiss();
                    break;
                case BT_CLOSED:
                    Log.d(TAG, "系统蓝牙已关闭");
                    // With Bluetooth off, showBleEnableState hides both the list and the searching
                    // view and shows only the enable prompt.
                    showBleEnableState();
                    break;
            }
        }
    };

    /**
     * 搜索蓝牙
     */
    private void searchBtDevice() {
        // Skips searching if no BLEManager instance is available.
        if (BLEManager.newInstance() == null) return;
        // A running discovery is stopped first so only one scan is active, then the list is
        // cleared so results from the previous scan disappear.
        if (BLEManager.newInstance().isDiscovery()) {
            BLEManager.newInstance().stopDiscoveryDevice();
        }
        if (lvDevicesAdapter != null) {
            lvDevicesAdapter.clear();
        }
        // Passes the search listener and 10000 to BLEManager.
        BLEManager.newInstance().startDiscoveryDevice(onDeviceSearchListener, 10000);
    }

    /**
     * Listens for discovery start and finish and for adapter on/off changes. It is registered once
     * in onCreate and removed in onDestroy.
     */
    private void initBLEBroadcastReceiver() {
        bleBroadcastReceiver = new BLEBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //蓝牙开始搜索
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //蓝牙搜索结束
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //蓝牙开关
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bleBroadcastReceiver, intentFilter);
    }

    /**
     * Turns Bluetooth adapter broadcasts into mHandler messages so all view updates go through one
     * place.
     */
    private class BLEBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取Action
            final String action = intent.getAction();
            if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                Message msg = new Message();
                msg.what = START_DISCOVERY;
                mHandler.sendMessage(msg);
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Message msg = new Message();
                msg.what = STOP_DISCOVERY;
                mHandler.sendMessage(msg);
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0, which matches neither STATE_OFF nor STATE_ON. That
                // case, like the turning-on and turning-off states, posts nothing.
                final int blueatate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueatate == BluetoothAdapter.STATE_OFF) {  //系统蓝牙开关被关闭
                    Message msg = new Message();
                    msg.what = BT_CLOSED;
                    mHandler.sendMessage(msg);
                } else if (blueatate == BluetoothAdapter.STATE_ON) { //系统蓝牙开关被打开
                    Message msg = new Message();
                    msg.what = BT_OPENED;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
