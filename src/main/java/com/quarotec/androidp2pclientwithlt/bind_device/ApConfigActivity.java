/*
 * Guides the user through putting a camera onto the home Wi-Fi by way of its own access point. It
 * scans for matching access points, lets the user pick one, then runs MyCfgRunable on a background
 * thread. That thread joins the access point, finds the device with a LAN search and logs in. It
 * then writes the Wi-Fi SSID and password held in GlobalData into the device's wireless config.
 * The outcome returns to the main thread as an EventBus message. On success the phone rejoins the
 * home network and BindDevFinalActivity opens; on failure a manual scene lets the user join by
 * hand, and onStart retries when they come back. The scene, the found SSID list, the selected
 * index and the chosen SSID are shared between the receiver, the UI handlers and onStart.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.raderView.RadarView;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_SyncTime;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.com.NetSDK_Wifi_Config;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows exactly one of three scenes at a time (scan, connecting, manual connect), and btn_next
 * changes meaning with the current scene. Clicks on the list rows and the toolbar come back
 * through the two listener interfaces.
 */
public class ApConfigActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "ApConfigActivity";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.scan_ap_scene)
    RelativeLayout scan_ap_scene;
    @BindView(R.id.connecting_ap_scene)
    RelativeLayout connecting_ap_scene;
    @BindView(R.id.connect_ap_manually_scene)
    RelativeLayout connect_ap_manually_scene;

    /**
     * Created in onCreate and cancelled in onDestroy; each tick only posts an event, so the Wi-Fi
     * scan itself starts on the main thread.
     */
    Timer mScanTimer = null;
    Typeface mIconfont;

    @BindView(R.id.btn_next)
    StateButton btn_next;
    @BindView(R.id.scroll_area)
    ScrollView scroll_area;
    @BindView(R.id.id_wifi_list_container)
    LinearLayout wifi_list_container;
    @BindView(R.id.device_ap_show)
    TextView device_ap_show;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.water_radar_view)
    RadarView mRadarView;

    /**
     * Filled in discovery order by the scan receiver and never shrinks; rows in the list and
     * mSelectedIdx both index into it.
     */
    ArrayList<String> mWifiList = new ArrayList<>();
    /**
     * Defaults to 0, so the first access point found is preselected and Next can be pressed
     * without choosing.
     */
    int mSelectedIdx = 0;
    Thread mCfgThread = null;
    /**
     * Compared by reference with the three scene layouts to decide what the button, the list
     * refresh and onStart do.
     */
    RelativeLayout mCurrentScene = null;
    /**
     * Set when Next starts a config run; onStart reuses it for a retry and SwitchScene shows it in
     * the manual scene.
     */
    String mDevSSID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registered before the timer is scheduled so the first tick, 5 seconds later, already has
        // a subscriber.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.step3);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        //register wifi scan result receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.registerReceiver(mBroadcaseRecv, filter);
        // Entering the scan scene leaves Next disabled until loadWifiListToUi adds at least one
        // row.
        this.SwitchScene(scan_ap_scene);
        mScanTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts an event and the scan
        // starts in the MAIN-mode handler. The first tick fires after 5000 ms, then one every 4000
        // ms.
        mScanTimer.schedule(new TimerTask() {
            @Override
            public void run() { EventBus.getDefault().post(EventMsg.NewMsg(65793,"")); }
        },5000,4000);
        mRadarView.startSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy.");
        // Pairs with the registrations in onCreate; the receiver and EventBus subscription must
        // not outlive the activity.
        unregisterReceiver(mBroadcaseRecv);
        EventBus.getDefault().unregister(this);
        // Each block is wrapped on its own so that an exception in stopping the timer or radar
        // still lets the config thread be interrupted.
        try {
            mScanTimer.cancel();
            mScanTimer = null;
            mRadarView.stopSearch();
            mRadarView = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // mCfgThread is null if Next was never pressed, and the exception is caught here.
            // Otherwise the interrupt makes a pending Thread.sleep in run throw, which skips the
            // result post and jumps to the cleanup steps.
            mCfgThread.interrupt();
            mCfgThread = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the manual scene triggers this, which is the case when the user went to system
        // Wi-Fi settings after a failed run and came back. The same SSID is then configured again
        // on a new thread.
        if(mCurrentScene == connect_ap_manually_scene) {
            try {
                // Stops any earlier config thread before a new one is started.
                mCfgThread.interrupt();
            }catch (Exception e) {
                e.printStackTrace();
            }
            SwitchScene(connecting_ap_scene);
            wait_spin_view.show();
            mCfgThread = new Thread(new ApConfigActivity.MyCfgRunable(this, mDevSSID));
            mCfgThread.start();
        }
    }

    BroadcastReceiver mBroadcaseRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Scan results can arrive more than once per scan; only new SSIDs count as a
                // change.
                if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    boolean newAdd = false;
                    List<ScanResult> lst = XWifiManager.getInstance().getWifiList();
                    Log.i(TAG,"find wifi count:" + lst.size());
                    for (ScanResult result : lst) {
                        try {
                            // Keeps only access points whose SSID starts with the prefix; all
                            // others are ignored.
                            if (!result.SSID.startsWith("AC18")) {
                                continue;
                            }

                            // Duplicate SSIDs are skipped so each access point appears once, even
                            // across many scans.
                            if(mWifiList.contains(result.SSID)) {
                                continue;
                            }


                            mWifiList.add(result.SSID);
                            newAdd = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Posting rather than touching views here keeps the UI update in the MAIN-mode
                    // handler, which also checks the scene first.
                    if(newAdd) EventBus.getDefault().post(EventMsg.NewMsg(65794,""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds every row from mWifiList each time; the row at mSelectedIdx gets the checked icon.
     * For example, with three SSIDs and mSelectedIdx 1, only the second row is checked.
     * onRootClick reads the row index back as an Integer from the clicked view's tag.
     */
    void loadWifiListToUi() {
        wifi_list_container.removeAllViews();
        for(int i=0;i<mWifiList.size();++i) {
            SettingsItem itm = new SettingsItem(this).initMine(
                    (i == mSelectedIdx) ? R.drawable.camera_default : R.drawable.camera_default_unchecked,
                    mWifiList.get(i),"",false)
                    .enableAnimation(false)
                    .setMargins(0,14,0,14)
                    .setLeftIconSize(46,46)
                    .setTextContentSize(18)
                    .setOnRootClickListener(this,i);
            wifi_list_container.addView(itm);
        }
        // With an empty list the button stays disabled and the empty view stays visible, so Next
        // cannot index into an empty mWifiList.
        if(wifi_list_container.getChildCount() > 0)
        {
            btn_next.setText(R.string.connect);
            btn_next.setEnabled(true);
            empty_view.setVisibility(View.GONE);
            scroll_area.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One instance serves one config run for one access point SSID. Its fields hold the state the
     * polling loops in run wait on, written from the search listener and the ASYNC event handler.
     */
    public class MyCfgRunable implements Runnable {
        NetSDK_IPC_ENTRY mFountDevice = null;
        String mApSsid = "";
        Context mCtx;
        /**
         * Reset to false at the start of each search and set by Event when the matching
         * acknowledgement arrives.
         */
        boolean isWifiConfigSet = false;
        boolean isConfigNetworkSet = false;
        NetSDK_Wifi_Config mWifiConfig;
        DeviceManager.Device mWifiSetDevice;
        SearchIPCEngine mSearchEngine;

        /**
         * Field initializers run before the constructor body, so OnSearchedListener is already
         * assigned when it is passed to the engine.
         */
        public MyCfgRunable(Context ctx,String apSsid) {
            mApSsid = apSsid;
            mCtx = ctx;
            mSearchEngine = SearchIPCEngine.newInstance(ctx);
            mSearchEngine.setListener(OnSearchedListener);
        }

        SearchIPCEngine.OnIPCSearchedListener OnSearchedListener = new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY dev) {
                Log.d(TAG, "searched " + dev.getIpc_sn() + " gid:" + dev.getP2PID());
                if(dev.getLanCfg().getIPAddress().equals("0.0.0.0")) {
                    Log.w(TAG,dev.getIpc_sn() + " invalid ip");
                    return;
                }
                // The first valid device wins, and only while the phone is still joined to the
                // target access point, so a device seen from another network is not taken.
                if (mFountDevice == null){
                    if(XWifiManager.getInstance().getSSID().equals(mApSsid)) {
                        mFountDevice = dev;
                    }
                }
            }
        };

        /**
         * Delivered on an EventBus background thread. The subscription exists only between
         * register and unregister in run, so acknowledgements arrive only during a config run.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void Event(EventMsg msg) {
            try {
                switch (msg._msg_type) {
                    case 12289: // lan setting ack
                        EventMsg.LanSettingExchangeResult ret = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                        // These are the same command numbers run sends: 306 with GetDevConfig, 326
                        // with SetDevConfig and 1027 with SystemControl, so each reply unblocks
                        // the matching wait loop.
                        if (ret.cmd == 306) {
                            mWifiConfig = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(ret.response);
                        } else if (ret.cmd == 326) {
                            isWifiConfigSet = true;
                        } else if (ret.cmd == 1027) {
                            isConfigNetworkSet = true;
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Registering first means an acknowledgement cannot arrive before a subscriber exists.
            // LockWifi is balanced by UnlockWifi after the try block.
            EventBus.getDefault().register(this);
            XWifiManager.getInstance().LockWifi();
            try {
                // A do-while(false) block: each break jumps straight to the device search that
                // follows.
                do {
                    if(XWifiManager.getInstance().getSSID().equals(mApSsid) &&
                            XWifiManager.isWifiConnected(mCtx)) {
                        Log.i(TAG, "device ap had connected before!");
                        break;
                    }

                    // Up to 3 attempts; each forgets the network, reconnects, then polls once per
                    // second for 10 seconds, so this takes about 30 seconds at most.
                    int tryConnCount = 3;
                    boolean apConnected = false;
                    while (tryConnCount-- > 0) {
                        Log.d(TAG, "try connect ap: " + mApSsid);
                        XWifiManager.getInstance().forgetWifi(mApSsid);
                        if(!XWifiManager.getInstance().connectWpaNet(mApSsid,"88888888")){
                            Log.e(TAG, "connectWpaNet called fail!" + mApSsid);
                        }
                        Log.d(TAG, "Current ap:" + XWifiManager.getInstance().getSSID());
                        Log.d(TAG, "isWifiConnected " + XWifiManager.isWifiConnected(mCtx));
                        int waitTime = 10;
                        while (waitTime-- > 0){
                            Thread.sleep(1000);
                            if(XWifiManager.isWifiConnected(mCtx) &&
                               XWifiManager.getInstance().getSSID().equals(mApSsid)) {
                                Log.i(TAG, "ap had connected");
                                apConnected = true;
                                break;
                            }
                        }
                        if(apConnected) break;
                    }
                    // Control still goes on to the device search. The listener accepts no device
                    // unless the phone is on this access point, so a failed join normally ends
                    // with ret -1.
                    if (!apConnected) {
                        Log.w(TAG, "ap not connected");
                        break;
                    }
                } while (false);
                Log.w(TAG, "Target Wifi connected!!");

                // Clears what a search or login could leave behind, so the loops below only see
                // results from this run.
                mFountDevice = null;
                mWifiSetDevice = null;
                mWifiConfig = null;
                isWifiConfigSet = false;
                mWifiSetDevice = new DeviceManager.Device(true);
                EventMsg.ApConfigResult result = new EventMsg.ApConfigResult();
                result.apSsid = mApSsid;

                // Polls once per second for up to 60 seconds until the listener stores a device.
                mSearchEngine.startSearch();
                int waitTime = 60;
                while (waitTime-- > 0 ) {
                    Log.i(TAG, "wait device searched..");
                    Thread.sleep(1000);
                    if(mFountDevice != null) break;
                }
                if (mFountDevice != null) {
                    mSearchEngine.stopSearch();
                    Log.i(TAG, "Ok, find it :" + mFountDevice.getP2PID());
                    result.uid = mFountDevice.getP2PID();
                    mWifiSetDevice.titleName = mFountDevice.getLanCfg().getIPAddress();
                    // Uses the first account the device reports; if it reports none, the fixed
                    // fallback credentials are used instead.
                    if(mFountDevice.getUserCfg().getCount() > 0) {
                        NetSDK_UserAccount user = mFountDevice.getUserCfg().getAccounts()[0];
                        mWifiSetDevice.username = user.getUserName();
                        mWifiSetDevice.password = user.getPassword();
                    }
                    else {
                        mWifiSetDevice.username = "admin";
                        mWifiSetDevice.password = "123456";
                    }
                    result.username = mWifiSetDevice.username;
                    result.password = mWifiSetDevice.password;
                    Log.i(TAG, "login username:" + mWifiSetDevice.username +
                            " ip:" + mWifiSetDevice.titleName);
                    // Login completes asynchronously. The loop below polls loginState every 100
                    // ms, 200 times, so it waits about 20 seconds for the value it compares
                    // against.
                    LanDeviceManager.getInstance().tmpLoginDevice(mWifiSetDevice);
                    do {
                        waitTime = 200;
                        while (waitTime-- > 0 && mWifiSetDevice.loginState != 0xfffffc18) {
                            Log.i(TAG, "wait device login");
                            Thread.sleep(100);
                        }
                        if (mWifiSetDevice.loginState != 0xfffffc18) {
                            Log.e(TAG, "login to device timeout!!");
                            result.ret = -2;
                            break;
                        }

                        Log.i(TAG, "login to device success");
                        NetSDK_SyncTime timeSync = new NetSDK_SyncTime(Locale.getDefault());
                        // sync device time, then request the wireless config
                        FunclibAgent.getInstance().SystemControl(mWifiSetDevice.lanUserHandle,
                                1005, timeSync.toXmlString());
                        FunclibAgent.getInstance().GetDevConfig(mWifiSetDevice.lanUserHandle,
                                306);
                        // Waits up to 60 × 100 ms = 6 seconds for Event to parse the 306 reply
                        // into mWifiConfig.
                        waitTime = 60;
                        while(waitTime-- > 0 && mWifiConfig == null)
                        {
                            Thread.sleep(100);
                        }
                        if(mWifiConfig == null){
                            Log.e(TAG, "get wifi config timeout.");
                            result.ret = -3;
                            break;
                        }
                        Log.i(TAG, "get wifi config success");
                        // Keeps the rest of the config the device returned and changes only
                        // enable, DHCP, SSID, WPA type and key, taken from the values in
                        // GlobalData.
                        mWifiConfig.Enable = "1";
                        mWifiConfig.DHCP = "1";
                        mWifiConfig.ESSID = GlobalData.wificfg_wifi_ssid;
                        mWifiConfig.encrypt.EncryptType = "wpa";
                        mWifiConfig.encrypt.wpa.KeyValue = GlobalData.wificfg_wifi_password;
                        mWifiConfig.addHead(false);
                        FunclibAgent.getInstance().SetDevConfig(mWifiSetDevice.lanUserHandle,
                                326,
                                mWifiConfig.toXMLString());
                        // Waits up to 8 seconds for the 326 acknowledgement; a timeout ends the
                        // run with ret -4.
                        waitTime = 80;
                        while (waitTime-- > 0 && !isWifiConfigSet) {
                            Thread.sleep(100);
                        }
                        if (!isWifiConfigSet) {
                            Log.e(TAG, "set wifi config timeout.");
                            result.ret = -4;
                            break;
                        }
                        Log.i(TAG, "set wifi config success");
                        // ask the device to apply the new network settings
                        FunclibAgent.getInstance().SystemControl(mWifiSetDevice.lanUserHandle,
                                1027, "");
                        // Waits up to 4 seconds for the acknowledgement. A timeout is only logged
                        // and the run still counts as a success.
                        waitTime = 40;
                        while (waitTime-- > 0 && !isConfigNetworkSet) {
                            Thread.sleep(100);
                        }
                        if(!isConfigNetworkSet) {
                            Log.w(TAG, "reset network timeout");
                        }else{
                            Log.i(TAG, "reset network success!!");
                        }
                        result.ret = 1;
                    } while (false);
                } else {
                    Log.e(TAG, "Device not fount in this ap!");
                    result.ret = -1;
                }

                // The access point is forgotten in every outcome. The result carries ret 1 for
                // success, or -1 to -4 for the step that failed.
                XWifiManager.getInstance().forgetWifi(mApSsid);
                EventBus.getDefault().post(EventMsg.NewMsg(24578, result));
                // A zero handle means no login took place, so there is nothing to log out.
                if(mWifiSetDevice.lanUserHandle != 0)
                    LanDeviceManager.getInstance().tmpLogoutDevice(mWifiSetDevice);
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so the Wi-Fi lock and search engine are released whether or
            // not the run finished normally.
            XWifiManager.getInstance().UnlockWifi();
            try {
                mSearchEngine.stopSearch();
                mSearchEngine.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().unregister(this);
            Log.d(TAG,"config thread exit..");
        }
    }

    /**
     * Runs on the main thread, so the timer, the scan receiver and the config thread all reach the
     * views only through these posted events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 65793: // scan timer tick
                Log.d(TAG,"");
                XWifiManager.getInstance().startScan();
                break;
            case 65794: // new device ap found
                // Results found after leaving the scan scene are kept in mWifiList but not drawn,
                // so the list does not change under the connecting or manual scenes.
                if(mCurrentScene == scan_ap_scene) loadWifiListToUi();
                else Log.d(TAG,"not load wifi list because not in scan scene");
                break;
            case 24578: // config thread result
                wait_spin_view.hide();
                EventMsg.ApConfigResult result = (EventMsg.ApConfigResult) msg._msg_body;
                // Every failure code leads to the manual scene; from there Next opens system Wi-Fi
                // settings, and onStart retries on return.
                if(result.ret != 1) {
                    SwitchScene(connect_ap_manually_scene);
                    return;
                }
                Log.d(TAG, "config ap result signal recv.");
                // Moves the phone back to the home network that was just written to the device,
                // before the final bind step.
                XWifiManager.getInstance().connectWpaNet(GlobalData.wificfg_wifi_ssid,
                        GlobalData.wificfg_wifi_password);
                Intent intent = new Intent(this, BindDevFinalActivity.class);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_GID,result.uid);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME,result.username);
                intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD,result.password);
                ActivityUtils.startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next:
                if(mCurrentScene == scan_ap_scene) {
                    SwitchScene(connecting_ap_scene);
                    wait_spin_view.show();
                    // Next is only enabled here once the list has a row, so mSelectedIdx (default
                    // 0) points at a real entry.
                    mDevSSID = mWifiList.get(mSelectedIdx);
                    mCfgThread = new Thread(new ApConfigActivity.MyCfgRunable(this, mDevSSID));
                    mCfgThread.start();
                }
                else if(mCurrentScene == connect_ap_manually_scene) {
                    // Sends the user to system settings to join the access point by hand; onStart
                    // picks up from there.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;
        }
    }

    /**
     * Hides the other two scenes, shows s and sets the button for it. The manual scene also shows
     * mDevSSID, so that field must be set before switching there.
     */
    void SwitchScene(RelativeLayout s) {
        if(s != scan_ap_scene) scan_ap_scene.setVisibility(View.GONE);
        if(s != connecting_ap_scene) connecting_ap_scene.setVisibility(View.GONE);
        if(s != connect_ap_manually_scene) connect_ap_manually_scene.setVisibility(View.GONE);
        mCurrentScene = s;
        s.setVisibility(View.VISIBLE);
        if(mCurrentScene == scan_ap_scene) {
            btn_next.setEnabled(false);
            btn_next.setText(R.string.tip_waitting);
        }
        if(mCurrentScene == connecting_ap_scene) {
            btn_next.setEnabled(false);
            btn_next.setText(R.string.tip_waitting);
        }
        if(mCurrentScene == connect_ap_manually_scene) {
            btn_next.setEnabled(true);
            btn_next.setText(R.string.conn_it_right_now);
            device_ap_show.setText(mDevSSID);
        }
    }

    @Override
    public void onRootClick(View root) {
        // Assumes the row's tag was set to its Integer index by setOnRootClickListener in
        // loadWifiListToUi; the redraw then moves the check mark.
        Integer idx = (Integer)root.getTag();
        mSelectedIdx = idx.intValue();
        loadWifiListToUi();
    }
}
