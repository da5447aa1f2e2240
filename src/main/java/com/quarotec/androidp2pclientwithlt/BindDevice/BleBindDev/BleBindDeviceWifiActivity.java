/*
 * Collects a Wi-Fi SSID and password on screen and sends them, with a short code and the signed-in
 * account, over a BLE connection to a device that was picked before this activity opened. The
 * device answers with text messages. Each answer moves a four-row progress display forward or
 * marks it failed. When the device reports an id, the id is split into a product key and a device
 * name and bound through CwUserClient. If the server says the device is already bound, it is
 * unbound and bound again. On success the activity opens BindDevFinalActivity and closes. BLE
 * callbacks come back through mHandler or runOnUiThread, so the shared fields curConnState and
 * isConnectSuccess are written there and read by IntentNext on the UI thread.
 */
package com.quarotec.androidp2pclientwithlt.BindDevice.BleBindDev;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.MediaPlayer;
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

import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.BLEManager;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.ble.OnBleConnectListener;
import com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.util.TypeConversion;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.Tools.NetWorkSpeedActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.ProgressCircularIndeterminate;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi step of BLE binding. It handles clicks for the back button, the next button and the
 * Wi-Fi detection row.
 */
public class BleBindDeviceWifiActivity extends BaseActivity implements View.OnClickListener {

    private static final String BLEMANAGER = "blemanager";
    private static final String BLUETOOTHDEV = "bluetoothdev";
    public static final String TAG = "BleBindDeviceWifiActivity";
    public static final String ARG_BIND_GID = "ARG_BIND_GID";
    /**
     * Codes for messages that onBleConnectListener posts to mHandler. Only the connect,
     * disconnect, send and receive-failure codes are ever posted here.
     */
    public static final int CONNECT_SUCCESS = 1;
    private static final int CONNECT_FAILURE = 2;
    private static final int DISCONNECT_SUCCESS = 3;
    private static final int SEND_SUCCESS = 4;
    private static final int SEND_FAILURE = 5;
    private static final int RECEIVE_SUCCESS = 6;
    private static final int RECEIVE_FAILURE = 7;
    private static final int START_DISCOVERY = 8;
    private static final int STOP_DISCOVERY = 9;
    private static final int DISCOVERY_DEVICE = 10;
    private static final int DISCOVERY_OUT_TIME = 11;
    private static final int SELECT_DEVICE = 12;

    private static final int BT_OPENED = 13;
    private static final int BT_CLOSED = 14;

    /**
     * Device handed over by startActivity as a Parcelable extra. It is read in initBleGetIntent
     * and passed straight to BLEManager.connectBleDevice.
     */
    private BluetoothDevice blueToothDev;

    /**
     * These three UUIDs are passed together to connectBleDevice and pick the GATT service and the
     * characteristics used for reading and writing.
     */
    public static final String SERVICE_UUID = "00001800-0000-1000-8000-00805f9b34fb";
    public static final String READ_UUID = "0000fec8-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID = "0000fec7-0000-1000-8000-00805f9b34fb";

    /**
     * Created in initBleGetIntent. IntentNext appends the key:value; fields to it before sending.
     */
    private StringBuilder infoBuilder;

    private Dialog mDialog;

    private List<String> mPermissionList = new ArrayList<>();

    private String account;

    /**
     * Guard so that onConnectSuccess posts CONNECT_SUCCESS at most once for the lifetime of the
     * activity.
     */
    private boolean isConnectSuccess;

    private String wifi_type = null;
    /**
     * Last four digits of the current Unix time in seconds, sent as the C: field of the payload.
     */
    private String wificfg_wifi_code;
    /**
     * True after a CONNECT_SUCCESS message and false after a connect failure or disconnect.
     * IntentNext only writes to BLE while it is true.
     */
    private boolean curConnState;

    private Handler deylayHandler;
    /**
     * Payload bytes followed by one extra zero byte; see IntentNext.
     */
    private byte[] mWifiBytes;

    /**
     * Id text taken from the device's "p2p ok" reply, in the form productKey@deviceName. It is
     * also shown in error dialogs and passed to BindDevFinalActivity.
     */
    private String mGid;
    /**
     * productKey and deviceName are the two halves of mGid. The bind, unbind and rebind calls use
     * them as arguments.
     */
    private String productKey;
    private String deviceName;

    Typeface mIconfont;
    MediaPlayer mAudioPlayer;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_wifi_ssid)
    SjLineEdit et_wifi_ssid;

    @BindView(R.id.et_wifi_password)
    SjLineEdit et_wifi_password;

    @BindView(R.id.btn_next)
    StateButton btn_next;

    @BindView(R.id.ll_step0)
    LinearLayout ll_step0;

    @BindView(R.id.ll_step1)
    LinearLayout ll_step1;

    @BindView(R.id.ll_step2)
    LinearLayout ll_step2;

    @BindView(R.id.ll_step3)
    LinearLayout ll_step3;

    @BindView(R.id.tv_step0)
    TextView tv_step0;

    @BindView(R.id.tv_step1)
    TextView tv_step1;

    @BindView(R.id.tv_step2)
    TextView tv_step2;

    @BindView(R.id.tv_step3)
    TextView tv_step3;

    @BindView(R.id.step0_busy_indi)
    ProgressCircularIndeterminate step0_busy_indi;

    @BindView(R.id.step1_busy_indi)
    ProgressCircularIndeterminate step1_busy_indi;

    @BindView(R.id.step2_busy_indi)
    ProgressCircularIndeterminate step2_busy_indi;

    @BindView(R.id.step3_busy_indi)
    ProgressCircularIndeterminate step3_busy_indi;

    @BindView(R.id.step0_finish_indi)
    ResizableImageView step0_finish_indi;

    @BindView(R.id.step1_finish_indi)
    ResizableImageView step1_finish_indi;

    @BindView(R.id.step2_finish_indi)
    ResizableImageView step2_finish_indi;

    @BindView(R.id.step3_finish_indi)
    ResizableImageView step3_finish_indi;

    @BindView(R.id.ll_wifi_detetion)
    LinearLayout ll_wifi_detetion;

    @BindView(R.id.ll_connect_wifi)
    LinearLayout ll_connect_wifi;

    @BindView(R.id.ll_ble_con_dev)
    LinearLayout ll_ble_con_dev;

    @BindView(R.id.tip_connect_route)
    TextView tip_connect_route;

    /**
     * Created while the activity is being constructed, so it runs on the main thread. BLE
     * callbacks post here so that curConnState changes on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_DISCOVERY:
                    break;
                case STOP_DISCOVERY:
                    break;
                case DISCOVERY_DEVICE:
                    break;
                case DISCOVERY_OUT_TIME:
                    break;
                // Both onConnectSuccess (once) and onServiceDiscoverySucceed (every time) post
                // this code. Connecting therefore also stops any BLE scan still running.
                case CONNECT_SUCCESS:
                    Log.d(TAG, "连接成功111111111111");
                    curConnState = true;
                    BLEManager.newInstance().stopDiscoveryDevice();
                    break;
                case CONNECT_FAILURE:
                    Log.d(TAG, "连接失败");
                    curConnState = false;
                    break;
                case DISCONNECT_SUCCESS:
                    Log.d(TAG, "断开成功");
                    curConnState = false;
                    break;
                case SEND_SUCCESS:
                    byte[] getDate = (byte[]) msg.obj;
                    // the sent data carries the wifi password, so only its length is logged
                    Log.d(TAG, "handleMessage:发送成功：" + getDate.length);
                    break;
                case SEND_FAILURE:
                    byte[] getDate1 = (byte[]) msg.obj;
                    Log.d(TAG, "handleMessage:发送失败：" + getDate1.length);
                    break;
                case RECEIVE_SUCCESS:
                    byte[] getDate2 = (byte[]) msg.obj;
                    // Received bytes are logged as hex, so binary replies stay readable in the
                    // log.
                    String bytes2HexString = TypeConversion.bytes2HexString(getDate2, getDate2.length);
                    Log.d(TAG, "handleMessage:接收成功：" + getDate2.length + "--> " + bytes2HexString);
                    break;
                case RECEIVE_FAILURE:
                    String message = (String) msg.obj;
                    Log.d(TAG, "handleMessage:接收失败：" + message);
                    break;
                case SELECT_DEVICE:
                    break;
                case BT_OPENED:
                    Log.d(TAG, "系统蓝牙已打开");
                    break;
                case BT_CLOSED:
                    Log.d(TAG, "系统蓝牙已关闭");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context. The device is stored under
     * BLUETOOTHDEV, the key initBleGetIntent reads.
     */
    public static void startActivity(Context activity, BluetoothDevice blueToothDev) {
        Intent bluetoothIntent = new Intent(activity, BleBindDeviceWifiActivity.class);
        bluetoothIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bluetoothIntent.putExtra(BLUETOOTHDEV, blueToothDev);
        activity.startActivity(bluetoothIntent);
    }

    /**
     * Turns BLE connection events into mHandler messages. Received data is the exception: it goes
     * to handleBleDeviceState through runOnUiThread.
     */
    private OnBleConnectListener onBleConnectListener = new OnBleConnectListener() {
        @Override
        public void onConnectSuccess(BluetoothGatt gatt, BluetoothDevice device, int status) {
            // Repeated success callbacks after the first are dropped, because isConnectSuccess is
            // never reset here.
            if (!isConnectSuccess) {
                Message msg = new Message();
                msg.what = CONNECT_SUCCESS;
                mHandler.sendMessage(msg);
                isConnectSuccess = true;
            }
        }

        @Override
        public void onConnecting(BluetoothGatt gatt, BluetoothDevice device) {

        }

        @Override
        public void onConnectFailure(BluetoothGatt gatt, BluetoothDevice device, String errorMsg, int errorCode) {
            Message msg = new Message();
            msg.what = CONNECT_FAILURE;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDisConnecting(BluetoothGatt gatt, BluetoothDevice device) {

        }

        @Override
        public void onDisConnectSuccess(BluetoothGatt gatt, BluetoothDevice device, int status) {
            Message msg = new Message();
            msg.what = DISCONNECT_SUCCESS;
            msg.obj = status;
            mHandler.sendMessage(msg);
        }

        // Service discovery counts as a connection, so the same CONNECT_SUCCESS code is posted
        // without the once-only guard.
        @Override
        public void onServiceDiscoverySucceed(BluetoothGatt gatt, BluetoothDevice device, int status) {
            Message msg = new Message();
            msg.what = CONNECT_SUCCESS;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onServiceDiscoveryFailed(BluetoothGatt gatt, BluetoothDevice device, String errorMsg) {
            Message msg = new Message();
            msg.what = CONNECT_FAILURE;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onReadRssi(BluetoothGatt gatt, int rssi, int status) {

        }

        @Override
        public void onMTUSetSuccess(String s, int mtu) {

        }

        @Override
        public void onMTUSetFailure(String s) {

        }

        @Override
        public void onReceiveMessage(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] message) {
            // Decodes the reply with the platform default charset. handleBleDeviceState matches on
            // substrings of this text.
            String receiveResult = new String(message, 0, message.length);
            Log.d(TAG, "receiveResult:"+receiveResult);
            // Progress views are changed here, and Android requires view changes on the UI thread,
            // so the work is moved there.
            runOnUiThread(() -> handleBleDeviceState(receiveResult));
        }

        @Override
        public void onReceiveError(String errorMsg) {
            Message msg = new Message();
            msg.what = RECEIVE_FAILURE;
            mHandler.sendMessage(msg);
        }

        // Only the payload length is logged on success or failure, because the data holds the
        // password.
        @Override
        public void onWriteSuccess(BluetoothGatt gatt, BluetoothDevice device, byte[] sendData) {
            Message msg = new Message();
            msg.what = SEND_SUCCESS;
            msg.obj = sendData;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onWriteFailure(BluetoothGatt gatt, BluetoothDevice device, byte[] sendData, String errorMsg) {
            Message msg = new Message();
            msg.what = SEND_FAILURE;
            msg.obj = sendData;
            mHandler.sendMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initBleGetIntent. initView binds the views and creates
        // permissionsUtil, which onStart needs right after onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_info_input_ble);
        initView();
        initBleGetIntent();
    }

    private void initBleGetIntent() {
        blueToothDev = getIntent().getParcelableExtra(BLUETOOTHDEV);
        // The connection starts as soon as the screen opens, with 15000 passed as the timeout
        // argument. The result arrives later through onBleConnectListener.
        BLEManager.newInstance().connectBleDevice(this, blueToothDev, 15000, SERVICE_UUID, READ_UUID, WRITE_UUID, onBleConnectListener);

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        // Example: 1700001234 seconds gives the text "1700001234", and its last four characters
        // give "1234".
        String wifiCfgTime = String.valueOf(System.currentTimeMillis()/1000);
        try {
            wificfg_wifi_code = wifiCfgTime.substring(wifiCfgTime.length()-4) ;
        }catch (Exception e){
            e.printStackTrace();
            // A fixed fallback code is used if the substring throws.
            wificfg_wifi_code = "9527";
        }

        infoBuilder = new StringBuilder();
    }

    private void initView() {
        int color = getResources().getColor(R.color.colorToolbarBg);
        StatusBarUtil.setColor(this, color, 1);
        StatusBarUtil.setLightMode(this);
        // Every @BindView field is null until this bind, so no bound view can be touched earlier.
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.input_wifi_info);
        et_wifi_ssid.initTextInput(
                R.drawable.wifi_input,
                R.drawable.toggle,
                v -> {
                    //打开wifi列表
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    ActivityUtils.startActivity(intent);
                }
        );
        et_wifi_ssid.getLeftTextView().setTypeface(mIconfont);
        et_wifi_ssid.getLeftTextView().setTextSize(26.f);
        et_wifi_ssid.getLeftTextView().setTextColor(getResources().getColor(R.color.black));

        // The limits are 30 characters for the SSID and 63 for the password.
        et_wifi_ssid.setMaxInputLen(30);
        et_wifi_ssid.setContentHint(R.string.hint_wifi_ssid, -1);//wifi名称

        et_wifi_password.initPasswordInput1(
                R.drawable.wifi_password,
                R.drawable.hide_pwd,
                R.drawable.show_pwd,
                true
        );

        et_wifi_password.setMaxInputLen(63);
        et_wifi_password.setContentHint(R.string.hint_wifi_pwd, -1);// wifi 密码

        // Created here because onStart, which runs after onCreate, calls requestPermissions on it.
        permissionsUtil = new PermissionsUtil(this);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_wifi_detetion.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLEManager.newInstance().disConnectDevice();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new top-aligned loading dialog is built on every start and given to PermissionsUtil
        // while fine location is requested. Fine location is needed before the SSID can be read.
        mDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.location_premisson));
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.gravity = Gravity.TOP;
        mDialog.getWindow().setAttributes(params);
        String[] neededPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
            @Override
            public void onPermissionsRefused() {
                // On refusal the user is only warned if the SSID field is still empty. A typed
                // SSID is kept.
                if (TextUtils.isEmpty(et_wifi_ssid.getInputString())) {
                    ToastUtils.showShort(R.string.tip_get_ssid_auto);
                }
            }

            @Override
            public void onPermissionsAllGranted() {
                setWifiSSID();
            }


        }, mDialog, neededPermissions);

        // Prefills the password from GlobalData each time the activity becomes visible.
        et_wifi_password.setContent(GlobalData.wificfg_wifi_password);
    }

    void setWifiSSID() {
        boolean wifiConnected = XWifiManager.isWifiConnected(this);
        // The old click handler is cleared first, so the tip only opens settings in the GPS case
        // below.
        tip_connect_route.setOnClickListener(null);
        if (wifiConnected) { //获取当前wifi名称

            XWifiManager.getInstance().isWifi5Ghz();
            String wifiSSID = XWifiManager.getInstance().getSSID();

            // An empty SSID while Wi-Fi is connected is treated as missing location access. The
            // code then checks whether the GPS provider is enabled.
            if (TextUtils.isEmpty(wifiSSID)) {
                //需要打开定位权限
                //检查打开位置功能
                LocationManager manager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                // The tip only becomes a link to location settings if some activity on the device
                // can handle that settings intent.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    //没有打开GPS功能
                    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        tip_connect_route.setText(R.string.open_gps_to_get_ssid);
                        tip_connect_route.setVisibility(View.VISIBLE);
                        tip_connect_route.setOnClickListener(new View.OnClickListener() { //点击打开GPS
                            @Override
                            public void onClick(View v) {
                                // Opens location settings with request code 1.
                                startActivityForResult(intent, 1);
                            }
                        });

                        if (!mPositionOpenRequest) {

                            mPositionOpenRequest = true;
                        }
                    }
                }
            } else {
                // Fills the SSID field from the connected network, replacing any text in it.
                et_wifi_ssid.setContent(wifiSSID); //获取wifi名称
            }

        } else {
            // Without a Wi-Fi connection, only the tip asking the user to join Wi-Fi is shown.
            tip_connect_route.setText(R.string.connect_to_wifi_first);
            tip_connect_route.setVisibility(View.VISIBLE);
        }
    }

    boolean mPositionOpenRequest = false;
    PermissionsUtil permissionsUtil = null;

    @Override
    protected void onResume() {
        super.onResume();

        String typeName = XWifiManager.GetNetworkType(this); //获取当前网络类型
        // The tip is only shown, never hidden, here. Once visible it stays until other code hides
        // it.
        if (!typeName.equals("WIFI")) {
            tip_connect_route.setVisibility(View.VISIBLE);
            tip_connect_route.setText(R.string.connect_to_wifi_first);
        }
    }

    private void IntentNext() {

        // Shows step 0 as busy and then as done after one second. Step 1, sending data, is then
        // shown as busy.
        ll_step0.setVisibility(View.VISIBLE);
        step0_busy_indi.setVisibility(View.VISIBLE);
        step0_finish_indi.setVisibility(View.INVISIBLE); //连接成功的图标
        tv_step0.setText(getString(R.string.ble_search_connecting_dev));

        // The one-second sleep blocks the calling thread, which is the UI thread when called from
        // onClick.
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
        // Builds the payload in the form S:ssid;P:password;C:code;U:account;I:A0; for example
        // S:Home;P:12345678;C:1234;U:<account>;I:A0;
        infoBuilder.append("S:")
                .append(et_wifi_ssid.getInputString())
                .append(";");
        infoBuilder.append("P:")
                .append(et_wifi_password.getInputString())
                .append(";");
        infoBuilder.append("C:")
                .append(wificfg_wifi_code)
                .append(";");
        infoBuilder.append("U:")
                .append(account)
                .append(";");
        infoBuilder.append("I:")
                .append("A0")
                .append(";");
        // The copy leaves the last element of mWifiBytes at zero, so the text sent ends with a NUL
        // character.
        byte[] bytes = infoBuilder.toString().getBytes();
        mWifiBytes = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, mWifiBytes, 0, bytes.length);

        // Nothing is sent until mHandler has recorded a connection. Otherwise the user is asked to
        // connect the device and the progress rows stay as set above.
        if (curConnState) {
            Log.d(TAG, "IntentNext:1 ");
            if (TextUtils.isEmpty(infoBuilder)) {
                Toast.makeText(this, getString(R.string.ble_search_send_data_null), Toast.LENGTH_SHORT).show();
            } else {
                if (BLEManager.newInstance() != null) {
                    // The bytes are turned back into a String with the default charset, trailing
                    // zero included, and BLEManager writes it to the device.
                    BLEManager.newInstance().sendMessage(new String(mWifiBytes));
                }
            }

        } else {
            Log.d(TAG, "IntentNext:2 ");
            Toast.makeText(this, getString(R.string.ble_search_please_connect_current_dev), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches the device's reply by substring, in this order: "recv ok" advances to step 2, "p2p
     * ok" carries the id and starts binding, "config invaild" and "password error" mark step 1
     * failed, and "connect fail" shows an error tip. Other text is ignored.
     */
    private void handleBleDeviceState(String receiveResult) {
        if (TextUtils.isEmpty(receiveResult)) {
            return;
        }

        // The device confirmed the Wi-Fi data, so step 1 is done and step 2, network setup, is
        // shown as busy.
        if (receiveResult.contains("recv ok")) {
            step1_busy_indi.setVisibility(View.INVISIBLE);
            step1_finish_indi.setVisibility(View.VISIBLE);
            tv_step1.setText(getString(R.string.ble_search_trans_data_success));

            ll_step2.setVisibility(View.VISIBLE);
            step2_busy_indi.setVisibility(View.VISIBLE);
            step2_finish_indi.setVisibility(View.INVISIBLE);
            tv_step2.setText(getString(R.string.ble_search_setting_network));
        } else if (receiveResult.contains("p2p ok")) {
            // Example: "p2p ok;pk@dev" splits into ["p2p ok", "pk@dev"]. String.split drops
            // trailing empty parts, so "p2p ok;pk@dev;" also gives two parts, while a reply with
            // no id gives one part and is ignored.
            String[] array = receiveResult.split(";");

            if (array.length == 2) {
                mGid = array[1];
                step2_busy_indi.setVisibility(View.INVISIBLE);
                step2_finish_indi.setVisibility(View.VISIBLE);
                tv_step2.setText(getString(R.string.ble_search_setting_network_success));

                ll_step3.setVisibility(View.VISIBLE);
                step3_busy_indi.setVisibility(View.VISIBLE);
                step3_finish_indi.setVisibility(View.INVISIBLE);
                tv_step3.setText(getString(R.string.ble_search_binding_dev));

                // With mGid "pk@dev", gids is ["pk", "dev"]. An id without '@' only shows a toast,
                // and step 3 stays busy.
                String[] gids = mGid.split("@");
                if (gids.length < 2) {
                    Toast.makeText(this, "invalid id", Toast.LENGTH_SHORT).show();
                    return;
                }
                // productKey and deviceName are kept in fields because the nested unbind and
                // rebind callbacks use them again.
                productKey = gids[0];
                deviceName = gids[1];

                //connect to cw server
                CwUserClient.getInstance().BindDevice(deviceName, productKey, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        // StartFinalBindPage sets a waiting text, but the setText below runs right
                        // after and replaces it with the success text until the page changes.
                        StartFinalBindPage();

                        step3_busy_indi.setVisibility(View.INVISIBLE);
                        step3_finish_indi.setVisibility(View.VISIBLE);
                        tv_step3.setText(getString(R.string.ble_search_binding_dev_success));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Error code 2064 starts an unbind of this one device with the stored
                        // access token, followed by a second bind. Any other code goes straight to
                        // the failure dialog.
                        if (errorCode == 2064) {
                            Log.d(TAG, "Auto unbind device");
                            //user binded, unbind it and rebind again.
                            //get login info
                            String access_token = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;
                            ArrayList<String> deviceName_array = new ArrayList<>();
                            deviceName_array.add(deviceName);
                            CwUserClient.getInstance().UnbindSomeDevices(productKey, deviceName_array, access_token, new CwUserClient.SubscriberListener() {
                                // Only after the unbind succeeds is BindDevice called a second
                                // time. Its success path is the same as the first bind's.
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    //unbind success, try bind again
                                    CwUserClient.getInstance().BindDevice(deviceName, productKey, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse response) {
                                            StartFinalBindPage();
                                            step3_busy_indi.setVisibility(View.INVISIBLE);
                                            step3_finish_indi.setVisibility(View.VISIBLE);
                                            tv_step3.setText(getString(R.string.ble_search_binding_dev_success));
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {
                                            Log.d(TAG, "Bind2 fail:" + errorCode);
                                            showBindResultDialog(false, errorCode, errorMsg);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    Log.d(TAG, "Force unbind fail:" + errorMsg);
                                    // A failed unbind is reported with code -2, which
                                    // showBindResultDialog does not map. The dialog therefore
                                    // shows "[-2] [<already-bound text>]" followed by the
                                    // try-again text.
                                    showBindResultDialog(false, -2, getString(R.string.err_device_binded_before));
                                }

                            });
                        } else {
                            //2064 = U_DEVICE_WAS_BINDED
                            //4 = U_DEVICE_NOT_EXIST
                            Log.e(TAG, "fail1:" + errorCode);
                            // Codes such as 4 are passed on unchanged, and showBindResultDialog
                            // picks the message for them.
                            showBindResultDialog(false, errorCode, errorMsg);
                        }
                    }
                });
            }


        } else if (receiveResult.contains("config invaild")) {
            //配置错误
            String errorInfo = getString(R.string.config_info_error);
            // For "config invaild" and "password error", the step 1 icon becomes a red failure
            // image and the reason replaces the step text. Steps 2 and 3 are not shown.
            step1_busy_indi.setVisibility(View.INVISIBLE);
            step1_finish_indi.setImageResource(R.drawable.fail_red);
            step1_finish_indi.setVisibility(View.VISIBLE);
            tv_step1.setText(errorInfo);
        } else if (receiveResult.contains("password error")) {
            //密码错误
            String errorInfo = getString(R.string.wifi_pwd_error);
            step1_busy_indi.setVisibility(View.INVISIBLE);
            step1_finish_indi.setImageResource(R.drawable.fail_red);
            step1_finish_indi.setVisibility(View.VISIBLE);
            tv_step1.setText(errorInfo);
        } else if (receiveResult.contains("connect fail")) {
            //not looked up wifi
            showErrorDialog(getString(R.string.wifi_connect_failed));
        }
    }

    /**
     * Marks step 3 done and, one second later, records the new device in GlobalData and opens the
     * naming page.
     */
    void StartFinalBindPage() {
        step3_busy_indi.setVisibility(View.INVISIBLE);
        step3_finish_indi.setVisibility(View.VISIBLE);
        tv_step3.setText(R.string.bind_wait_bind_succ);

        // new Handler() binds to the calling thread's looper. Bind callbacks that call this method
        // must therefore run on a thread with a looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These GlobalData values are set before the next page starts, for code that later
                // reloads the device list.
                GlobalData.refresh_device_list_mark = true;
                GlobalData.lastBindDevice = mGid;

                Intent intent = new Intent(BleBindDeviceWifiActivity.this, BindDevFinalActivity.class); //设备命名页面
                intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, mGid);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "");
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "");
                // Tells BindDevFinalActivity to only rename the device. Username and password are
                // passed as empty strings.
                intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE, BindDevFinalActivity.BIND_TYPE_RENAME_ONLY);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_TYPE_WIFI, BindDevFinalActivity.BIND_TYPE_WIFI);
                ActivityUtils.startActivity(intent);
                // Closes this activity, so back navigation from the naming page skips this screen.
                // onDestroy then disconnects BLE.
                finish();
            }
        }, 1000);
    }

    private void showStep0() {
    }

    private void showStep1() {
    }

    private void showStep2() {
    }

    private void showStep3() {
    }

    /**
     * Prefixing an empty string turns a null info into the text "null" instead of passing null on.
     */
    private void showErrorDialog(String info) {
        TipDialog.show(this, "" + info, TipDialog.TYPE.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Switches from the BLE device layout to the Wi-Fi connect layout before the
                // checks below, even when a check then stops the send.
                ll_connect_wifi.setVisibility(View.VISIBLE);
                ll_ble_con_dev.setVisibility(View.GONE);

                //检查wifi 是否打开了
                String typeName = XWifiManager.GetNetworkType(this); // 获取当前网络类型
                // The network type must be the exact text "WIFI". Otherwise only a toast is shown.
                if (!typeName.equals("WIFI") ) {
                    //检查没有打开WIFI,直接提示打开;
                    Log.d(TAG, "Must open wifi tip here!");
                    ToastUtils.showShort(R.string.connect_to_wifi_first);
                } else if (et_wifi_password.getInputString().isEmpty()) {
                    // An empty password counts as an open network and is sent without a length
                    // check.
                    IntentNext();
                } else if (!et_wifi_password.getInputString().isEmpty()) {
                    // A non-empty password needs at least 8 characters. Shorter ones shake the
                    // field and show a hint instead of sending.
                    if (et_wifi_password.getInputString().isEmpty() || et_wifi_password.getInputString().length() < 8) {
                        et_wifi_password.shake();
                        ToastUtils.showShort(R.string.tip_input_wifi_pwd);
                    } else {
                        IntentNext();
                    }
                }
                break;
            case R.id.ll_wifi_detetion:
                // Passes the current SSID text to NetWorkSpeedActivity under the key "wifiName".
                Intent response_intent = new Intent(this, NetWorkSpeedActivity.class);
                response_intent.putExtra("wifiName", et_wifi_ssid.getInputString());
                ActivityUtils.startActivity(response_intent);
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * Only failures are handled. A call with suc true does nothing.
     */
    void showBindResultDialog(boolean suc, int errorCode, String errorMsg) {
        if (!suc) {

            // A null message becomes empty, so the fallback branch shows "[]" rather than
            // "[null]".
            if (errorMsg == null) {
                errorMsg = "";
            }
            String errInfo = "";

            step3_busy_indi.setVisibility(View.INVISIBLE);
            step3_finish_indi.setImageResource(R.drawable.fail_red);
            step3_finish_indi.setVisibility(View.VISIBLE);
            tv_step3.setText(R.string.bind_wait_bind_fail);

            errInfo = getString(R.string.bind_fail);

            // Known codes map to a fixed reason followed by the id: 4, 6618 or 6621, 2064 and 6221
            // each get their own message. Example: code 4 gives bind_fail + err_device_not_exist +
            // err_show_gid + mGid.
            if (errorCode == 4) {
                errInfo = errInfo.concat(getString(R.string.err_device_not_exist)).concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if ((errorCode == 6621) || (errorCode == 6618)) {
                errInfo = errInfo.concat(getString(R.string.err_device_should_restart)).concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if (errorCode == 2064) {
                errInfo = errInfo.concat(getString(R.string.err_device_binded_before)).concat(getString(R.string.err_show_gid)).concat(mGid);
            } else if (errorCode == 6221) {
                errInfo = errInfo.concat(getString(R.string.err_device_no_online)).concat(getString(R.string.err_show_gid)).concat(mGid);
            } else {
                // Unknown codes show the raw values. Code 500 with message "x" gives bind_fail +
                // "[500] [x] " + bind_try_again + err_show_gid + mGid.
                errInfo = errInfo + "[" + errorCode + "] ";
                errInfo = errInfo + "[" + errorMsg + "] ";
                errInfo = errInfo.concat(getString(R.string.bind_try_again)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            // The dialog's click listener does nothing, and step 3 keeps the failure icon after it
            // is dismissed.
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), errInfo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

    }
}
