/*
 * Collects a Wi-Fi SSID and password from the user, sends them to a Bluetooth LE device, and then
 * binds that device to the logged-in account through CwUserClient. onCreate shows a loading dialog
 * and connects to the BluetoothDevice passed in the launching Intent. BLE callbacks are turned
 * into Handler messages, or into UI-thread runnables for received data. Pressing next builds a
 * semicolon-separated credential string and writes it to the device. The device's text replies
 * then drive four on-screen steps (connect, transfer, network setup, bind), and a "p2p ok" reply
 * carries the id used for the cloud bind, after which the final bind page opens.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.Tools.NetWorkSpeedActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.BLEManager;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.OnBleConnectListener;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.util.TypeConversion;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;

import deadline.statebutton.StateButton;

import java.util.ArrayList;

/**
 * A single onClick dispatches on view id for the back button, the next button and the Wi-Fi
 * detection row.
 */
public class BleBindDeviceWifiActivity extends BaseActivity implements View.OnClickListener {

    public final static String TAG = "BleBindDeviceWifiActivity";


    public static final String ARG_BIND_GID = "ARG_BIND_GID";

    //region 1. bind view
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.ri_judge_frequency) ResizableImageView ri_judge_frequency;
    @BindView(R.id.tv_judge_frequency) TextView tv_judge_frequency;
    @BindView(R.id.wait_spin_view) LoadingSpinView wait_spin_view;
    @BindView(R.id.ll_wifi_detetion) LinearLayout ll_wifi_detetion;

    @BindView(R.id.et_wifi_ssid) SjLineEdit et_wifi_ssid;
    @BindView(R.id.et_wifi_password) SjLineEdit et_wifi_password;
    @BindView(R.id.btn_next) StateButton btn_next;
    @BindView(R.id.tip_connect_route) TextView tip_connect_route;

    @BindView(R.id.ll_step0) LinearLayout ll_step0;
    @BindView(R.id.ll_step1) LinearLayout ll_step1;
    @BindView(R.id.ll_step2) LinearLayout ll_step2;
    @BindView(R.id.ll_step3) LinearLayout ll_step3;
    @BindView(R.id.ll_ble_con_dev) LinearLayout ll_ble_con_dev;

    @BindView(R.id.tv_step0) TextView tv_step0;
    @BindView(R.id.tv_step1) TextView tv_step1;
    @BindView(R.id.tv_step2) TextView tv_step2;
    @BindView(R.id.tv_step3) TextView tv_step3;

    @BindView(R.id.step0_busy_indi) ProgressCircularIndeterminate step0_busy_indi;
    @BindView(R.id.step1_busy_indi) ProgressCircularIndeterminate step1_busy_indi;
    @BindView(R.id.step2_busy_indi) ProgressCircularIndeterminate step2_busy_indi;
    @BindView(R.id.step3_busy_indi) ProgressCircularIndeterminate step3_busy_indi;

    @BindView(R.id.step0_finish_indi) ResizableImageView step0_finish_indi;
    @BindView(R.id.step1_finish_indi) ResizableImageView step1_finish_indi;
    @BindView(R.id.step2_finish_indi) ResizableImageView step2_finish_indi;
    @BindView(R.id.step3_finish_indi) ResizableImageView step3_finish_indi;

    @BindView(R.id.ll_connect_wifi)
    LinearLayout ll_connect_wifi;


    /**
     * Icon font loaded from assets in initView; the toolbar buttons show glyphs from it as text,
     * so their text must be set after setTypeface.
     */
    Typeface mIconfont; //对应字体

    //endregion

    private String mGid;

    PermissionsUtil permissionsUtil = null;  //申请权限工具类

    private Dialog mDialog;

    /**
     * Read in initBleGetIntent and sent to the device as the "U:" field.
     */
    private String account;//登录的帐号
    /**
     * Four-character code derived from the clock in initBleGetIntent and sent as the "C:" field.
     */
    private String wificfg_wifi_code;

    //region ble

    private String deviceName,productKey;
    private final static String BLEMANAGER = "blemanager";
    private static final String BLUETOOTHDEV = "bluetoothdev";

    /**
     * Passed to connectBleDevice as the service, read and write UUIDs. Each uses the Bluetooth
     * base UUID with a 16-bit short value in the first group.
     */
    public static final String SERVICE_UUID = "00001800-0000-1000-8000-00805f9b34fb";
    public static final String READ_UUID = "0000fec8-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID = "0000fec7-0000-1000-8000-00805f9b34fb";

    private static final int SELECT_DEVICE = 12;
    private static final int DISCOVERY_DEVICE = 10;

    private static final int STOP_DISCOVERY = 9;
    private static final int START_DISCOVERY = 8;
    private static final int DISCOVERY_OUT_TIME = 11;

    private static final int BT_OPENED = 13;
    private static final int BT_CLOSED = 14;

    private Dialog pinToTopDialog; // 悬浮dialog
    /**
     * Lets only the first onConnectSuccess callback post a message. Nothing in this class sets it
     * back to false.
     */
    private boolean isConnectSuccess; // 是否连接成功
    private BluetoothDevice blueToothDev;
    public static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_FAILURE = 2;
    private static final int DISCONNECT_SUCCESS = 3;
    private static final int SEND_SUCCESS = 4;
    private static final int SEND_FAILURE = 5;
    private static final int RECEIVE_SUCCESS = 6;
    private static final int RECEIVE_FAILURE = 7;

    /**
     * Set true on CONNECT_SUCCESS and false on failure or disconnect; IntentNext only writes to
     * the device while it is true.
     */
    private boolean curConnState;
    private StringBuilder infoBuilder;  // wifi信息
    /**
     * Credential string as bytes plus one trailing zero byte, built in IntentNext.
     */
    private byte[] mWifiBytes;
    /**
     * Consecutive connect failures; reset to 0 on any CONNECT_SUCCESS and used to cap reconnect
     * attempts.
     */
    private int isFailureCount = 0;
    //endregion


    //region handler
    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {

        // The no-arg Handler binds to the Looper of the thread that creates it, which is the main
        // thread because field initializers run while the activity is constructed. BLE callbacks
        // post here so that dialogs and toasts are touched only on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BT_OPENED:
                    Log.d(TAG, "系统蓝牙已打开");
                    break;
                case BT_CLOSED:
                    Log.d(TAG, "系统蓝牙已关闭");
                    break;
                // Arrives both from onConnectSuccess (arg1 is 0) and from
                // onServiceDiscoverySucceed (arg1 is 1). The toast is shown only for the first, so
                // a normal connect shows one toast. Scanning is stopped and the loading dialog
                // dismissed in both cases.
                case CONNECT_SUCCESS:
                    // 连接成功，停止扫描
                    isFailureCount = 0;
                    curConnState = true;
                    BLEManager.newInstance().stopDiscoveryDevice();
                    pinToTopDialog.dismiss();
                    if (msg.arg1 != 1) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setBgColor(getResources().getColor(R.color.white)).show("连接设备成功");
                    }

                    break;
                // Each failure reconnects through initBleGetIntent while fewer than 20 have piled
                // up. For example, after 19 failures the 19th still retries, and the 20th
                // dismisses the dialog and shows the failure toast without retrying. A success in
                // between resets the count.
                case CONNECT_FAILURE:
                    Log.d(TAG, "连接失败");
                    curConnState = false;
                    isFailureCount += 1;
                    if(isFailureCount < 20){
                        initBleGetIntent();
                    }else{
                        pinToTopDialog.dismiss();
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setBgColor(getResources().getColor(R.color.white)).show("连接设备失败");
                    }
                    break;
                case DISCONNECT_SUCCESS:
                    Log.d(TAG, "断开成功");
                    curConnState = false;
                    break;
                // SEND_SUCCESS and SEND_FAILURE carry the written bytes in obj, and both only log
                // them as hex.
                case SEND_SUCCESS:
                    byte[] sendBytes = (byte[]) msg.obj;
                    Log.d(TAG, "handleMessage:发送成功：" + TypeConversion.bytes2HexString(sendBytes, sendBytes.length));
                    break;
                case SEND_FAILURE:
                    byte[] send_bytes = (byte[]) msg.obj;
                    Log.d(TAG, "handleMessage:发送失败：" + TypeConversion.bytes2HexString(send_bytes, send_bytes.length));
                   break;
                // Only logs; replies that change the UI go through handleBleDeviceState instead.
                case RECEIVE_SUCCESS:
                    byte[] receiveBytes = (byte[]) msg.obj;
                    String receiveBytesString = TypeConversion.bytes2HexString(receiveBytes,receiveBytes.length);
                    Log.d(TAG, "handleMessage:接收成功："+receiveBytes.length+"--> "+receiveBytesString);
                    break;
                case RECEIVE_FAILURE:
                    String error = (String) msg.obj;
                    Log.d(TAG, "handleMessage:接收失败：" + error);
                    break;
            }
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pinToTopDialog must be created before initBleGetIntent starts connecting, because the
        // CONNECT_SUCCESS and CONNECT_FAILURE handlers call dismiss on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info_input_ble);

        initView();
        pinToTopDialog = DialogUtils.createLoadingDialog(this,"连接设备中...");
        pinToTopDialog.show();

        initBleGetIntent();
    }

    /**
     * Runs once from onCreate and again on every retry after a connect failure. Each run re-reads
     * the device extra, reconnects with 15000L and the three UUIDs, reloads the account,
     * recomputes the code and replaces infoBuilder with an empty one. With no device extra it does
     * nothing, and the loading dialog stays up.
     */
    private void initBleGetIntent(){
        Intent intent = getIntent();
        blueToothDev = (BluetoothDevice) intent.getParcelableExtra(BLUETOOTHDEV);
        Log.d(TAG, "initBleGetIntent: 当前蓝牙设备对象="+blueToothDev);
        if (blueToothDev != null) {
            BLEManager.newInstance().connectBleDevice(this, blueToothDev, 15000L, SERVICE_UUID, READ_UUID, WRITE_UUID, onBleConnectListener);

            // 返回当前登录的帐号
            this.account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

            // Epoch seconds as a decimal string; the code is its last four digits, so a value
            // ending in "...4821" yields "4821". substring throws only for strings shorter than
            // four characters, and then "9527" is used.
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            try {
                this.wificfg_wifi_code = currentTime.substring(currentTime.length() - 4);
            }catch (Exception e){
                e.printStackTrace();
                wificfg_wifi_code = "9527";
            }
            infoBuilder = new StringBuilder();
        }
    }

    /**
     * 连接状态监听器
     */
    private OnBleConnectListener onBleConnectListener = new OnBleConnectListener() {
        // Every callback either posts a message to mHandler or does nothing. Only onReceiveMessage
        // bypasses the Handler and goes through runOnUiThread.
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, BluetoothDevice device, int status) {
            if (!isConnectSuccess) {
                Log.d(TAG, "onConnectSuccess:蓝牙连接成功1");
                // 如果连接成功，发送连接成功消息，
                Message message = new Message();
                message.what = CONNECT_SUCCESS;
                mHandler.sendMessage(message);
                isConnectSuccess = true;
            }

        }

        @Override
        public void onConnectFailure(BluetoothGatt gatt, BluetoothDevice device, String exception, int status) {

            Message message = new Message();
            message.what = CONNECT_FAILURE;
            mHandler.sendMessage(message);
        }

        @Override
        public void onDisConnectSuccess(BluetoothGatt gatt, BluetoothDevice device, int status) {
            Message message = new Message();
            message.what = DISCONNECT_SUCCESS;
            message.obj = status;
            mHandler.sendMessage(message);
        }

        @Override
        public void onConnecting(BluetoothGatt gatt, BluetoothDevice device) {
        }

        @Override
        public void onDisConnecting(BluetoothGatt gatt, BluetoothDevice device) {
        }

        @Override
        public void onServiceDiscoverySucceed(BluetoothGatt gatt, BluetoothDevice device, int status) {
            // Service discovery also counts as connected. arg1 = 1 tells the handler to skip the
            // success toast, so the user does not see it twice.
            Log.d(TAG, "onConnectSuccess:蓝牙连接成功2");

            // 如果连接成功，发送连接成功消息，
            Message message = new Message();
            message.what = CONNECT_SUCCESS;
            message.arg1 = 1;
            mHandler.sendMessage(message);

        }

        @Override
        public void onServiceDiscoveryFailed(BluetoothGatt gatt, BluetoothDevice device, String exception) {
            Message message = new Message();
            message.what = CONNECT_FAILURE;
            mHandler.sendMessage(message);
        }

        @Override
        public void onReadRssi(BluetoothGatt gatt, int rssi, int status) {
        }

        @Override
        public void onMTUSetSuccess(String successMTU, int newMtu) {
        }

        @Override
        public void onMTUSetFailure(String failureMTU) {
        }


        @Override
        public void onReceiveMessage(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] reckMsg) {
            // Decodes the reply bytes with the platform default charset. The result is handed to
            // the UI thread because handleBleDeviceState changes views.
            String receiveResult = new String(reckMsg, 0, reckMsg.length);
            Log.d(TAG, "receiveResult:" + receiveResult);

            runOnUiThread(() -> handleBleDeviceState(receiveResult));
        }

        @Override
        public void onReceiveError(String exception) {
            Message message = new Message();
            message.what = RECEIVE_FAILURE;
            mHandler.sendMessage(message);
        }

        @Override
        public void onWriteSuccess(BluetoothGatt gatt, BluetoothDevice device, byte[] data) {
            Message message = new Message();
            message.what = SEND_SUCCESS;
            message.obj = data;
            mHandler.sendMessage(message);
        }

        @Override
        public void onWriteFailure(BluetoothGatt gatt, BluetoothDevice device, byte[] data, String exception) {
            Message message = new Message();
            message.what = SEND_FAILURE;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    };

    private void initView(){
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.input_wifi_info);

        // Tapping the SSID field's toggle icon opens the system Wi-Fi settings, so the user can
        // pick a network there.
        et_wifi_ssid.initTextInput(R.drawable.wifi_input, R.drawable.toggle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                ActivityUtils.startActivity(wifiSettingsIntent);
            }
        });

        et_wifi_ssid.getLeftTextView().setTypeface(mIconfont);
        et_wifi_ssid.getLeftTextView().setTextSize(26);
        et_wifi_ssid.getLeftTextView().setTextColor(getResources().getColor(R.color.black));

        // The SSID is capped at 30 characters and the password at 63; 63 is the WPA passphrase
        // maximum, and IntentNext's caller enforces the minimum of 8.
        et_wifi_ssid.setMaxInputLen(30);
        et_wifi_ssid.setContentHint(R.string.hint_wifi_ssid,-1);



        et_wifi_password.initPasswordInput1(R.drawable.wifi_password, R.drawable.hide_pwd, R.drawable.show_pwd,true);
        et_wifi_password.setMaxInputLen(63);
        et_wifi_password.setContentHint(R.string.hint_wifi_pwd,-1);

        permissionsUtil = new PermissionsUtil(this);


        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_wifi_detetion.setOnClickListener(this);

    }



    /**
     * Static launcher that callers use to pass the device under the BLUETOOTHDEV key, which
     * initBleGetIntent reads back. FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity
     * Context.
     */
    public static void startActivity(Context context,BluetoothDevice blueToothDev){
        Intent intent = new Intent(context,BleBindDeviceWifiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BLUETOOTHDEV,blueToothDev);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the BLE link when the screen goes away, so the device is not left connected.
        BLEManager.newInstance().disConnectDevice();
    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, so a new top-aligned dialog is built and
        // fine location permission is requested each time. Android needs that permission before it
        // reports the current SSID. The dialog is handed to PermissionsUtil together with the
        // permission list.
        super.onStart();
        mDialog = com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils.createLoadingDialog
                (this,getResources().getString(R.string.location_premisson)
                );

        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.TOP;
        mDialog.getWindow().setAttributes(p);

        // 申请定位权限，用于获取wifi名称
        String[] required_permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
            @Override
            public void onPermissionsRefused() {
                // On refusal, a hint appears only if the SSID field is still empty.
                if(TextUtils.isEmpty(et_wifi_ssid.getInputString()))
                    ToastUtils.showShort(R.string.tip_get_ssid_auto);
            }

            @Override
            public void onPermissionsAllGranted() {
                // 获得授权后，判断Wifi是否在线，在线获取ssid
                setWifiSSID();
            }
        }, mDialog, required_permissions);

        // Prefills the password from the value kept in GlobalData on each start.
        et_wifi_password.setContent(GlobalData.wificfg_wifi_password);

    }


    boolean mPositionOpenRequest = false; // 是否已经请求过打开定位
    /**
     * Fills the SSID field from the current Wi-Fi connection. If Wi-Fi is connected but no SSID
     * comes back and GPS is off, it shows a tappable tip that opens location settings. If Wi-Fi is
     * not connected, it only shows the "connect to Wi-Fi first" tip.
     */
    void setWifiSSID() {
        // 1. 判断wifi是否连接可用
        boolean isConnected = XWifiManager.isWifiConnected(this);

        // Clears any click handler left from an earlier run, so the tip is only tappable when this
        // pass sets it again below.
        tip_connect_route.setOnClickListener(null);

        if(isConnected){
            // wifi连接可用时，检测当前网络是2.4还是5
            XWifiManager.getInstance().isWifi5Ghz();

            // 获取当前wifi SSID
            String ssid = XWifiManager.getInstance().getSSID();

            if(TextUtils.isEmpty(ssid)){
                // ssid为空且定位服务未开启时，给出提示，点击提示跳转到位置服务设置
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // An empty SSID with location on leaves the field and tip unchanged. Only the
                // GPS-off case gets the settings prompt.
                boolean locationStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if(!locationStatus){

                    // 打开位置服务
                    final Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is offered only if some activity can handle the intent.
                    // When the user returns, onStart runs again and re-requests permission, which
                    // leads back here if it is granted.
                    if(intent.resolveActivity(getPackageManager())!=null){
                        tip_connect_route.setText(R.string.open_gps_to_get_ssid);
                        tip_connect_route.setVisibility(View.VISIBLE);

                        tip_connect_route.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(intent,1);
                            }
                        });

                        if(!mPositionOpenRequest){
                            mPositionOpenRequest = true;
                        }
                    }
                }
            }else {
                et_wifi_ssid.setContent(ssid);
            }
        }else{
            tip_connect_route.setText(R.string.connect_to_wifi_first);
            tip_connect_route.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        // Only shows the tip when the network type is not "WIFI". It never hides it, so a tip set
        // earlier stays visible.
        super.onResume();
        // 非WIFI环境下，显示提示
        if (!XWifiManager.GetNetworkType(this).equals("WIFI")){
            tip_connect_route.setVisibility(View.VISIBLE);
            tip_connect_route.setText(R.string.connect_to_wifi_first);
        }
    }

    /**
     * Marks step 0 (device connected) as finished and step 1 (data transfer) as busy. It then
     * builds the credential payload and writes it over BLE, but only if curConnState is true;
     * otherwise it shows a toast asking the user to connect the device.
     */
    private void IntentNext() {
        ll_step0.setVisibility(View.VISIBLE);
        step0_busy_indi.setVisibility(View.VISIBLE);
        step0_finish_indi.setVisibility(View.INVISIBLE);
        tv_step0.setText(getString(R.string.ble_search_connecting_dev));
        try {
            Thread.sleep(1000);
            step0_busy_indi.setVisibility(View.INVISIBLE);
            step0_finish_indi.setVisibility(View.VISIBLE);
            tv_step0.setText(R.string.ble_search_connected_dev_suc);
            ll_step1.setVisibility(View.VISIBLE);
            step1_busy_indi.setVisibility(View.VISIBLE);
            step1_finish_indi.setVisibility(View.INVISIBLE);
            tv_step1.setText(getString(R.string.ble_search_trans_data));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // Payload format, with example values SSID "Home", password "12345678", code "4821" and
        // account "acct": S:Home;P:12345678;C:4821;U:acct;I:A0; The fields are appended to
        // whatever infoBuilder already holds.
        infoBuilder.append("S:");
        infoBuilder.append(et_wifi_ssid.getInputString()).append(";");
        infoBuilder.append("P:");
        infoBuilder.append(et_wifi_password.getInputString()).append(";");
        infoBuilder.append("C:");
        infoBuilder.append(wificfg_wifi_code).append(";");
        infoBuilder.append("U:");//user
        infoBuilder.append(account).append(";");
        infoBuilder.append("I:");  //info
        infoBuilder.append("A0").append(";");

        // 末尾多留一个0字节
        byte[] infoBytes = infoBuilder.toString().getBytes();
        // The array is one byte longer than the text, and Java zero-fills new arrays, so the last
        // byte stays 0. Converting it back with new String keeps that zero as a trailing '\0'
        // character in the sent message.
        mWifiBytes = new byte[infoBytes.length + 1];
        System.arraycopy(infoBytes, 0, mWifiBytes, 0, infoBytes.length);

        if (curConnState){
            Log.d(TAG, "IntentNext:1");
            if (TextUtils.isEmpty(infoBuilder)) {
                Toast.makeText(this, getString(R.string.ble_search_send_data_null), Toast.LENGTH_SHORT).show();
            } else {
                if (BLEManager.newInstance() != null) {
                    BLEManager.newInstance().sendMessage(new String(mWifiBytes));
                }
            }
        } else {
            Log.d(TAG, "IntentNext:2");
            Toast.makeText(this, getString(R.string.ble_search_please_connect_current_dev), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles a text reply from the device on the UI thread. The checks are substring matches
     * tried in order, so a reply containing several keywords takes only the first branch that
     * matches. Empty replies and replies matching none of the keywords change nothing.
     */
    private void handleBleDeviceState(String receiveResult) {
        if (TextUtils.isEmpty(receiveResult)){
            return;
        }

        // Transfer acknowledged: finish step 1 and start step 2 (network setup).
        if (receiveResult.contains("recv ok")){
            step1_busy_indi.setVisibility(View.INVISIBLE);
            step1_finish_indi.setVisibility(View.VISIBLE);
            tv_step1.setText(getString(R.string.ble_search_trans_data_success));
            ll_step2.setVisibility(View.VISIBLE);
            step2_busy_indi.setVisibility(View.VISIBLE);
            step2_finish_indi.setVisibility(View.INVISIBLE);
            tv_step2.setText(getString(R.string.ble_search_setting_network));
        }else if(receiveResult.contains("p2p ok")){
            // Expects exactly one ';', for example "p2p ok;pk@dn" splits into ["p2p ok", "pk@dn"].
            // Any other count of parts leaves the steps untouched, and mGid is not set.
            String[] infos = receiveResult.split(";");
            if (infos.length == 2){
                // 取出GID
                mGid = infos[1];
                step2_busy_indi.setVisibility(View.INVISIBLE);
                step2_finish_indi.setVisibility(View.VISIBLE);
                tv_step2.setText(getString(R.string.ble_search_setting_network_success));
                ll_step3.setVisibility(View.VISIBLE);
                step3_busy_indi.setVisibility(View.VISIBLE);
                step3_finish_indi.setVisibility(View.INVISIBLE);
                tv_step3.setText(getString(R.string.ble_search_binding_dev));
                // 1.2 校验GID的有效性
                String[] ids = mGid.split("@");
                if (ids.length < 2) {
                    Toast.makeText(BleBindDeviceWifiActivity.this, "invalid id", Toast.LENGTH_SHORT).show();
                    return;
                }

                productKey = ids[0];
                deviceName = ids[1];
                // On success, StartFinalBindPage runs first and its step-3 text is then
                // overwritten with the binding-success string, which is what stays on screen.
                CwUserClient.getInstance().BindDevice(deviceName,productKey, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        StartFinalBindPage();

                        step3_busy_indi.setVisibility(View.INVISIBLE);
                        step3_finish_indi.setVisibility(View.VISIBLE);
                        tv_step3.setText(getString(R.string.ble_search_binding_dev_success));

                    }

                    @Override
                    public void onFail(int code, String detail) {
                        // 绑定失败且错误码为2064时，自动解绑后重新绑定
                        if (code == 2064) {

                            Log.d(TAG, "Auto unbind device");
                            String token = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;

                            ArrayList<String> dnList = new ArrayList<>();
                            dnList.add(deviceName);

                            CwUserClient.getInstance().UnbindSomeDevices(productKey, dnList, token, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    CwUserClient.getInstance().BindDevice(deviceName,productKey, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse response) {
                                            StartFinalBindPage();

                                            step3_busy_indi.setVisibility(View.INVISIBLE);
                                            step3_finish_indi.setVisibility(View.VISIBLE);
                                            tv_step3.setText(getString(R.string.ble_search_binding_dev_success));
                                        }

                                        @Override
                                        public void onFail(int code, String detail) {
                                            Log.d(TAG, "Bind2 fail:" + code);
                                            showBindResultDialog(false, code, detail);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(int code, String detail) {
                                    Log.d(TAG, "Force unbind fail:" + detail);
                                    // -2 matches none of the special codes in
                                    // showBindResultDialog, so the dialog uses the generic "[code]
                                    // [detail]" form with the already-bound text as detail.
                                    showBindResultDialog(false, -2, getString(R.string.err_device_binded_before));
                                }
                            });

                        } else {
                            Log.e(TAG, "fail1:" + code);
                            showBindResultDialog(false, code, detail);
                        }
                    }
                });
            }
        }else if(receiveResult.contains("config invaild")){
            String errMsg = getString(R.string.config_info_error);
            step1_busy_indi.setVisibility(View.INVISIBLE);
            step1_finish_indi.setImageResource(R.drawable.fail_red);
            step1_finish_indi.setVisibility(View.VISIBLE);
            tv_step1.setText(errMsg);
            // Codes 1, 2 and 3 make bleShowBindResultDialog show the given detail text as the
            // dialog message.
            bleShowBindResultDialog(false,1,"WIFI连接失败");
        }else if(receiveResult.contains("password error")){
            String errMsg = getString(R.string.wifi_pwd_error);
            step1_busy_indi.setVisibility(View.INVISIBLE);
            step1_finish_indi.setImageResource(R.drawable.fail_red);
            step1_finish_indi.setVisibility(View.VISIBLE);
            tv_step1.setText(errMsg);
            bleShowBindResultDialog(false,2,"WIFI密码错误");
        }else if(receiveResult.contains("connect fail")){
            getString(R.string.wifi_connect_failed);
            bleShowBindResultDialog(false,3,"设备连接断开");
        }
    }

    private void showStep0(){
    }

    private void showStep1(){
    }

    private void showStep2(){
    }

    private void showStep3(){

    }


    /*<启动绑定结果页面>*/
    void StartFinalBindPage() {
        // Marks step 3 as done right away. After 1000 ms it opens BindDevFinalActivity in
        // rename-only Wi-Fi mode with mGid and empty credentials, then finishes this screen.
        step3_busy_indi.setVisibility(View.INVISIBLE);
        step3_finish_indi.setVisibility(View.VISIBLE);
        tv_step3.setText(R.string.bind_wait_bind_succ);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设备绑定成功，返回首页时，刷新首页列表
                Intent intent = new Intent(BleBindDeviceWifiActivity.this,BindDevFinalActivity.class);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_GID,mGid);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME,"");
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD,"");
                intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE,BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE_WIFI, BindDevFinalActivity.BIND_TYPE_WIFI);

                // Flags the home device list for refresh and records mGid as the last bound device
                // before the final page starts.
                GlobalData.refresh_device_list_mark = true;

                GlobalData.lastBindDevice = mGid;

                ActivityUtils.startActivity(intent);

                finish();
            }
        },1000);
    }

    private void showErrorDialog(String errString){
        // The "" + prefix turns a null errString into the text "null" instead of passing null to
        // TipDialog.
        TipDialog.show(this, "" + errString, TipDialog.TYPE.ERROR);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_wifi_detetion:
                Intent intent = new Intent(this, NetWorkSpeedActivity.class);
                intent.putExtra("wifiName", et_wifi_ssid.getInputString());
                ActivityUtils.startActivity(intent);
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next:
                // 非wifi网络，不允许进行下一步，主要是检测当前wifi
                if (!XWifiManager.GetNetworkType(this).equals("WIFI")){
                    Log.d(TAG, "Must open wifi tip here!");
                    ToastUtils.showShort(R.string.connect_to_wifi_first);
                    return;
                }

                // 密码可以为空
                if (TextUtils.isEmpty(et_wifi_password.getInputString().toString())){
                    ll_connect_wifi.setVisibility(View.VISIBLE);
                    ll_ble_con_dev.setVisibility(View.GONE);
                    IntentNext();
                }else {
                    // 密码有效性检查
                    if (TextUtils.isEmpty(et_wifi_password.getInputString().toString()) || et_wifi_password.getInputString().toString().length() < 8){
                        // 输入框抖动提示输入有误
                        et_wifi_password.shake();
                        ToastUtils.showShort(R.string.tip_input_wifi_pwd);
                    }else {

                        ll_connect_wifi.setVisibility(View.VISIBLE);
                        ll_ble_con_dev.setVisibility(View.GONE);
                        IntentNext();
                    }
                }
                break;
        }
    }

    /**
     * Shows a dialog only when success is false. For codes 1 to 3 the message is the detail text,
     * and any other code gives an empty message. Pressing OK finishes the activity.
     */
    void bleShowBindResultDialog(boolean success, int errCode, String detail){
        // 失败的时候才需要提示
        if(!success){
            String msg = "";
            if(detail == null)
                detail = "";

            if(errCode == 1){
                msg = msg.concat(detail);
            }else if(errCode == 2){
                msg = msg.concat(detail);
            }else if(errCode == 3){
                msg = msg.concat(detail);
            }
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }
    }
    /**
     * Shows a dialog only when success is false. It marks step 3 failed and builds a message from
     * bind_fail, a code-specific reason and the GID. Unlike bleShowBindResultDialog, closing the
     * dialog leaves the activity open.
     */
    void showBindResultDialog(boolean success, int errCode, String detail) {
        // 失败的时候才需要提示
        if(!success){
            if(detail == null)
                detail = "";
            step3_busy_indi.setVisibility(View.INVISIBLE);
            step3_finish_indi.setImageResource(R.drawable.fail_red);
            step3_finish_indi.setVisibility(View.VISIBLE);
            tv_step3.setText(R.string.bind_wait_bind_fail);
            // 错误码4表示设备不存在
            String msg = getString(R.string.bind_fail);
            // Codes with a known meaning get a fixed reason string: 4, 6621/6618, 2064 and 6221,
            // each followed by the GID.
            if(errCode == 4){
                msg = msg.concat(getString(R.string.err_device_not_exist))
                        .concat(getString(R.string.err_show_gid)).concat(mGid);
            }else if (errCode == 6621 || errCode == 6618) {
                msg = msg.concat(getString(R.string.err_device_should_restart))
                        .concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if (errCode == 2064) {
                msg = msg.concat(getString(R.string.err_device_binded_before))
                        .concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if (errCode == 6221) {
                msg = msg.concat(getString(R.string.err_device_no_online))
                        .concat(getString(R.string.err_show_gid)).concat(mGid);
            } else {
                // Any other code shows the raw values. For example, code 500 with detail "x" gives
                // bind_fail + "[500] [x] " + bind_try_again + err_show_gid + mGid.
                msg = msg + "[" + errCode + "] ";
                msg = msg + "[" + detail + "] ";
                msg = msg.concat(getString(R.string.bind_try_again)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }

            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            });
        }
    }
}
