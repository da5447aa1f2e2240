/*
 * Lists cameras found by a LAN search, lets the user log in to a device and open its live view,
 * and can push new IP settings to selected devices. The view list mDeviceList is rebuilt from
 * LanDeviceManager's device list in reloadDeviceList and patched one device at a time by EventBus
 * state messages. The activity has two modes: in preview mode a tap opens the player, and in
 * IP-modify mode a tap toggles selection and the bottom button starts the IP push. IP changes run
 * on worker threads that broadcast each selected device's config three times, then post a
 * completion event that restores the button on the main thread.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.LanDevicePreviewAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.IPInputWidget;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_LANConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click handler for the toolbar buttons and the OK button, and as the
 * list's item-click handler, so onClick switches on the view id.
 */
public class LanDeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final  String TAG = "LanDeviceListActivity";

    /**
     * Screen modes held in mMode: ModePreview opens the player on tap, and ModeModifyIP turns taps
     * into selection toggles and shows the IP button.
     */
    private static final int ModePreview = 0;
    private static final int ModeModifyIP = 1;

    @BindView(R.id.toolbar_title)TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)Button main_toolbar_iv_right;
    @BindView(R.id.lv_deviceList) ListView lv_deviceList;
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    /**
     * Built over mDeviceList in onCreate; each reload also hands it the current list through
     * setData before notifyDataSetChanged.
     */
    LanDevicePreviewAdapter mAdapter;

    /**
     * Read by updateBtnState, selectPos and the list builders to decide labels, tap behaviour and
     * the initial checked value of each row.
     */
    int mMode = ModePreview;

    /**
     * Touched only on the main thread: from UI callbacks, the MAIN-mode EventBus handler and
     * reloadDeviceList; the worker threads only read a separate copy of the selected rows.
     */
    List<LanDevice> mDeviceList = new LinkedList<>();

    Typeface mIconfont;

    RelativeLayout tip_empty_list;

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_device_list);
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        tip_empty_list = findViewById(R.id.tip_empty_list);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        toolbar_title.setText(R.string.devicelist);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        main_toolbar_iv_right.setText(R.string.icon_setting);
        main_toolbar_iv_right.setOnClickListener(this);
        main_toolbar_iv_right.setTextSize(18);

        btn_ok.setOnClickListener(this);

        mAdapter = new LanDevicePreviewAdapter(this,mDeviceList);
        lv_deviceList.setEmptyView(tip_empty_list);
        lv_deviceList.setAdapter(mAdapter);
        lv_deviceList.setOnItemClickListener(this);

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        // Pull-to-refresh only shows the indicator and hides it after 6000 ms; it does not clear
        // lists or call startSearch the way searchDevices does.
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ptr_frame_layout.setRefreshing(false);
                            }
                        });
                    }
                },6000);

            }
        });

        // Starts the first search as soon as the views and adapter exist, because searchDevices
        // refreshes the adapter and the spinner.
        searchDevices();

    }

    /**
     * Clears both the view list and the manager's list before starting a search, so results come
     * only from state events that arrive after this call.
     */
    void searchDevices() {
        mDeviceList.clear();
        LanDeviceManager.getInstance().lanDeviceList.clear();
        // Run after both clears so the adapter is reset to an empty list at once, showing the
        // empty-list tip.
        reloadDeviceList();
        // The refresh indicator stands for the 6000 ms search window; the timer task hides it
        // through runOnUiThread because TimerTask runs on a timer thread.
        ptr_frame_layout.setRefreshing(true);
        LanDeviceManager.getInstance().startSearch();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ptr_frame_layout.setRefreshing(false);
                    }
                });
            }
        },6000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the register call in onCreate, so no EventMsg is delivered
        // after the activity is gone.
        EventBus.getDefault().unregister(this);
        // Stops the search and clears the shared manager list, so a later visit starts from an
        // empty list.
        LanDeviceManager.getInstance().stopSearch();

        mDeviceList.clear();
        LanDeviceManager.getInstance().lanDeviceList.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies mMode to the toolbar and the OK button; call it after any change to mode or to a
     * row's checked value.
     */
    void updateBtnState() {
        if(mMode == ModeModifyIP) {
            int checked_count = getDeviceCheckedCount();

            main_toolbar_iv_right.setTextSize(14);

            // The right button toggles between select-all and select-none labels. Example: with 3
            // rows and 2 checked it shows select-all; with 3 of 3 checked it shows select-none;
            // with an empty list 0 equals 0, so it shows select-none.
            if(checked_count != mDeviceList.size()) {
                main_toolbar_iv_right.setText(R.string.all_sel);
            }
            else {
                main_toolbar_iv_right.setText(R.string.no_sel);
            }

            // Nothing selected leaves the button visible but disabled with a hint; one or more
            // selected enables the IP manager action.
            if(checked_count == 0) {
                btn_ok.setEnabled(false);
                btn_ok.setText(R.string.ip_select_first);
                btn_ok.setVisibility(View.VISIBLE);
            }
            else {
                btn_ok.setEnabled(true);
                btn_ok.setText(R.string.ip_manager);
                btn_ok.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Back in preview the right button goes back to the settings icon at its larger text
            // size.
            main_toolbar_iv_right.setText(R.string.icon_setting);
            main_toolbar_iv_right.setTextSize(18);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                // Both lists are cleared before the mode check, so in either branch the shown
                // devices and the manager's list are dropped.
                mDeviceList.clear();
                LanDeviceManager.getInstance().lanDeviceList.clear();
                // Leaving IP-modify mode returns to preview instead of closing; the reload reads
                // the manager list that was just cleared, so the view stays empty until new state
                // events arrive.
                if(mMode == ModeModifyIP) {
                    mMode = ModePreview;
                    mDeviceList.clear();
                    reloadDeviceList();
                    btn_ok.setVisibility(View.GONE);
                    main_toolbar_iv_left.setText(R.string.icon_back);
                    ptr_frame_layout.setEnabled(true);
                    updateBtnState();
                }
                else {
                    finish();
                }
                break;

            case R.id.main_toolbar_iv_right:
            {
                 // In IP-modify mode the right button selects or clears every row, depending on
                 // whether all rows are already checked.
                 if(mMode == ModeModifyIP) {
                     // All checked means clear all; anything less means check every row still at
                     // 0. Rows at -1 are left as they are by both loops.
                     if(getDeviceCheckedCount() == mDeviceList.size()) {
                         Iterator<LanDevice> it = mDeviceList.iterator();
                         while(it.hasNext()) {
                             LanDevice cur = it.next();
                             if(cur.checked == 1) {
                                 cur.checked = 0;
                             }
                         }
                     }
                     else {
                         Iterator<LanDevice> it = mDeviceList.iterator();
                         while(it.hasNext()) {
                             LanDevice cur = it.next();
                             if(cur.checked == 0) {
                                 cur.checked = 1;
                             }
                         }
                     }

                     updateBtnState();
                     mAdapter.notifyDataSetChanged();
                 }
                 else {
                     // Outside IP-modify mode the right button opens a menu whose item ids 0 and 1
                     // are matched in the click listener below.
                     PopupMenu popupMenu = new PopupMenu(P2PApplication.getInstance(),view);
                     Menu menu = popupMenu.getMenu();
                     menu.add(0, 0, 0, R.string.ip_manager);
                     menu.add(0, 1, 0, R.string.default_pwd);
                     popupMenu.show();
                     popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                         @Override
                         public boolean onMenuItemClick(MenuItem menuItem) {
                             // Item 0 enters IP-modify mode; the reload sets every row's checked
                             // to 0, so the selection always starts empty, and pull-to-refresh is
                             // disabled so a search cannot restart mid-selection.
                             if(menuItem.getItemId() == 0) {
                                 mMode = ModeModifyIP;
                                 reloadDeviceList();
                                 main_toolbar_iv_left.setText(R.string.icon_close);
                                 updateBtnState();
                                 ptr_frame_layout.setEnabled(false);
                             }
                             else if(menuItem.getItemId() == 1) {
                                 // Item 1 edits the stored default LAN account, pre-filling both
                                 // fields from the current preferences.
                                 final PreferencesStore.CLanUserDefaultConfig cfg =  PreferencesStore.GetLanUserDefaultConfig(LanDeviceListActivity.this);
                                 View dialog_layout = LayoutInflater.from(LanDeviceListActivity.this).inflate(R.layout.double_input_ios_dialog_layout, null);
                                 final EditText txt_input0 = dialog_layout.findViewById(R.id.txt_input0);
                                 final EditText txt_input1 = dialog_layout.findViewById(R.id.txt_input1);
                                 txt_input0.setHint(R.string.username_hint);
                                 txt_input1.setHint(R.string.password_hint);
                                 txt_input0.setText(cfg.username);
                                 txt_input1.setText(cfg.password);

                                 MessageDialog.show(LanDeviceListActivity.this,getString(R.string.set_default_account),getString(R.string.tip_account_not_support),
                                         getString(R.string.ok),getString(R.string.cancel)).setCustomView(dialog_layout).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                     @Override
                                     public boolean onClick(BaseDialog baseDialog, View v) {
                                         // A new config object is built from the fields and saved;
                                         // it also shadows the outer cfg, so the relogin thread
                                         // uses the values just entered.
                                         PreferencesStore.CLanUserDefaultConfig cfg = new PreferencesStore.CLanUserDefaultConfig();
                                         cfg.username = txt_input0.getText().toString();
                                         cfg.password = txt_input1.getText().toString();
                                         PreferencesStore.SetLanUserDefaultConfig(LanDeviceListActivity.this,cfg);
                                         // reLoginOfflineDevices runs on its own thread so the
                                         // dialog callback on the UI thread is not blocked.
                                         Thread th = new Thread(new Runnable() {
                                             @Override
                                             public void run() {
                                                 LanDeviceManager.getInstance().reLoginOfflineDevices(cfg.username,cfg.password);
                                             }
                                         });
                                         th.start();
                                         return false;
                                     }
                                 });
                             }

                             return true;
                         }
                     });
                 }
                }
                break;

            case R.id.btn_ok: {
                // Menu index 0 is manual IP entry and index 1 is automatic assignment; the
                // listener below branches on that index.
                final ArrayList<String> strs = new ArrayList<>();
                strs.add(getString(R.string.ip_modify_manual));
                strs.add(getString(R.string.ip_auto_set));
                BottomMenu.show(LanDeviceListActivity.this,strs,new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String s, int i) {
                        // The search is restarted before the IP push, so state events keep
                        // updating the list while devices change address.
                        LanDeviceManager.getInstance().startSearch();
                        final List<LanDevice> toSetDevice = new LinkedList<>();
                        /*
                         * Collect Selected Devices
                         */
                        Iterator<LanDevice> it = mDeviceList.iterator();
                        // Only rows with checked == 1 are copied into toSetDevice, so the worker
                        // threads iterate their own list rather than mDeviceList, which the main
                        // thread keeps changing.
                        while(it.hasNext()) {
                            LanDevice thiz = it.next();
                            if(thiz.checked == 1) {
                                toSetDevice.add(thiz);
                            }
                        }

                        // The phone's own Wi-Fi DHCP values supply the mask, gateway and DNS used
                        // by both branches, and the prefix for the manual default.
                        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        DhcpInfo info = wifiMgr.getDhcpInfo();
                        wifiMgr.getConnectionInfo();

                        // Each DhcpInfo int is turned into dotted text by intToIp.
                        final String thisIP = intToIp(info.ipAddress);
                        final String netmask = intToIp(info.netmask);
                        final String gateway = intToIp(info.gateway);
                        final String dns1 = intToIp(info.dns1);
                        final String dns2 = intToIp(info.dns2);
                        final String subnetPrefx = thisIP.substring(0,thisIP.lastIndexOf(".")+1);

                        // Automatic branch: the button is locked and the spinner shown until the
                        // 65556 completion event arrives in Event.
                        if(i == 1) {
                            /*
                             * Set All,Auto Get IP By DeviceList
                             */
                            btn_ok.setText(R.string.tip_waitting);
                            btn_ok.setEnabled(false);

                            wait_spin_view.show();
                            // Broadcasts run off the UI thread because the loop sleeps between
                            // sends.
                            Thread th = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Three full passes over the selected devices. Example: 2
                                    // devices take at least 3 × (2 × 100 + 1000) = 3600 ms before
                                    // the completion event.
                                    int retryCount = 3;
                                    while (retryCount > 0) {
                                        Iterator<LanDevice> it = toSetDevice.iterator();
                                        while (it.hasNext()) {
                                            LanDevice cur = it.next();

                                            final NetSDK_LANConfig netSDK_lanConfig = new NetSDK_LANConfig();
                                            netSDK_lanConfig.setMACAddress(cur.mac_addr);
                                            // DHCP is switched on in this branch, and the device
                                            // is addressed by MAC in the config and by serial in
                                            // the setIPByBroadcast call.
                                            netSDK_lanConfig.setDhcpEnable(1);
                                            netSDK_lanConfig.setIPAddress(thisIP);
                                            netSDK_lanConfig.setNetMask(netmask);
                                            netSDK_lanConfig.setGateWay(gateway);
                                            netSDK_lanConfig.setDNS1(dns1);
                                            netSDK_lanConfig.setDNS2(dns2);
                                            Log.i(TAG, " sn " + cur.sn_str + " netmask:" + netmask + " gateway:" + gateway + " dns1:" + dns1);
                                            LanDeviceManager.getInstance().setIPByBroadcast(cur.sn_str,netSDK_lanConfig);

                                            try {
                                                // 100 ms between devices spaces out the broadcasts
                                                // within one pass.
                                                Thread.sleep(100);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        try {
                                            // 1000 ms pause after each full pass before the next
                                            // retry.
                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        retryCount--;
                                    }

                                    // set-IP finished
                                    EventBus.getDefault().post(EventMsg.NewMsg(65556,""));
                                }
                            });
                            th.start();
                        }
                        else {
                            /*
                             * Specify IP Address
                             */
                            View dialog_layout = LayoutInflater.from(LanDeviceListActivity.this).inflate(R.layout.modify_ip_dialog_layout, null);
                            // Manual branch: a dialog with five IP fields, pre-filled from the
                            // phone's network, with the start address at host 50 on the phone's
                            // subnet.
                            final IPInputWidget start_ip_addr_input = (IPInputWidget)dialog_layout.findViewById(R.id.start_ip_addr_input);
                            final IPInputWidget mask_input = (IPInputWidget)dialog_layout.findViewById(R.id.mask_input);
                            final IPInputWidget gateway_input = (IPInputWidget)dialog_layout.findViewById(R.id.gateway_input);
                            final IPInputWidget dns1_input = (IPInputWidget)dialog_layout.findViewById(R.id.dns1_input);
                            final IPInputWidget dns2_input = (IPInputWidget)dialog_layout.findViewById(R.id.dns2_input);

                            start_ip_addr_input.setIP(subnetPrefx+"50");
                            mask_input.setIP(netmask);
                            gateway_input.setIP(gateway);
                            dns1_input.setIP(dns1);
                            dns2_input.setIP(dns2);

                            MessageDialog.show(LanDeviceListActivity.this,"","",
                                    getString(R.string.ok),getString(R.string.cancel)).setCustomView(dialog_layout).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    final String start_addr_str = start_ip_addr_input.getIP();

                                    final String prefix = start_addr_str.substring(0,start_addr_str.lastIndexOf(".")+1);

                                    final String sufix = start_addr_str.substring(start_addr_str.lastIndexOf(".")+1);

                                    final String mask = mask_input.getIP();
                                    final String gateway = gateway_input.getIP();
                                    final String dns1 = dns1_input.getIP();
                                    final String dns2 = dns2_input.getIP();

                                    // The button is locked and the spinner shown before the thread
                                    // starts; both are undone only by the 65556 event in Event.
                                    btn_ok.setText(R.string.tip_waitting);
                                    btn_ok.setEnabled(false);

                                    wait_spin_view.show();
                                    // As in the automatic branch, three passes with 100 ms and
                                    // 1000 ms pauses run off the UI thread.
                                    Thread th = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A suffix that is not a number makes parseInt
                                                // throw. The outer catch then skips all sends, but
                                                // the completion event is still posted, so the
                                                // button and spinner are restored.
                                                int processingPos = Integer.parseInt(sufix);
                                                int retryCount = 3;
                                                while(retryCount > 0) {
                                                    Iterator<LanDevice> it = toSetDevice.iterator();
                                                    while(it.hasNext()) {
                                                        NetSDK_LANConfig netSDK_lanConfig = new NetSDK_LANConfig();
                                                        LanDevice cur = it.next();
                                                        String ipaddr = prefix+processingPos;
                                                        netSDK_lanConfig.setMACAddress(cur.mac_addr);
                                                        // DHCP is switched off, and each device gets its own
                                                        // address built from prefix plus the current
                                                        // processingPos.
                                                        netSDK_lanConfig.setDhcpEnable(0);
                                                        netSDK_lanConfig.setIPAddress(ipaddr);
                                                        netSDK_lanConfig.setNetMask(mask);
                                                        netSDK_lanConfig.setGateWay(gateway);
                                                        netSDK_lanConfig.setDNS1(dns1);
                                                        netSDK_lanConfig.setDNS2(dns2);
                                                        Log.i(TAG," sn "+cur.sn_str+" set ip:"+ipaddr+" netmask:"+netmask+" gateway:"+gateway+" dns1:"+dns1);
                                                        LanDeviceManager.getInstance().setIPByBroadcast(cur.sn_str,netSDK_lanConfig);

                                                        // Moves to the next host number for the next device.
                                                        ++processingPos;

                                                        try { Thread.sleep(100); } catch (Exception e) { e.printStackTrace(); }
                                                    }
                                                    try { Thread.sleep(1000); } catch (Exception e) { e.printStackTrace(); }

                                                    retryCount--;
                                                }
                                            }
                                            catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // set-IP finished
                                            EventBus.getDefault().post(EventMsg.NewMsg(65556,""));
                                        }
                                    });
                                    th.start();

                                    return false;
                                }
                            });
                        }
                    }
                });
            }
                break;
        }
    }

    private String intToIp(int addr) {
        return  (addr & 0xFF)+ "." +
                ((addr >> 8 ) & 0xFF) + "." +
                ((addr >> 16 ) & 0xFF) + "." +
                ( addr >> 24 & 0xFF) ;
    }

    /**
     * Counts rows with checked == 1; rows at 0 or -1 are not counted, and an empty list gives 0.
     */
    int getDeviceCheckedCount() {
        Iterator<LanDevice> it = mDeviceList.iterator();
        int count = 0;
        while(it.hasNext()) {
            LanDevice cur = it.next();
            if(cur.checked == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * A tap has three outcomes: a row not logged in opens the login dialog, a logged-in online row
     * goes to selectPos, and a logged-in offline row only shows a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // The position indexes mDeviceList directly, since the adapter was given that list.
        LanDevice device = mDeviceList.get(position);
        boolean isLogin = device.isLogin();
        boolean isOnline = device.isOnline();
        if (!isLogin) {
            final View dialog_layout = LayoutInflater.from(LanDeviceListActivity.this).inflate(R.layout.double_input_ios_dialog_layout, null);
            EditText txt_input0 = dialog_layout.findViewById(R.id.txt_input0);
            EditText txt_input1 = dialog_layout.findViewById(R.id.txt_input1);
            txt_input0.setHint(R.string.username_hint);
            txt_input1.setHint(R.string.password_hint);
            // The account field is filled in and locked, so only the password is entered.
            txt_input0.setText("admin");
            txt_input0.setEnabled(false);
            txt_input1.setText("");

            MessageDialog.show(LanDeviceListActivity.this, getString(R.string.set_default_account), getString(R.string.tip_account_not_support),
                    getString(R.string.ok), getString(R.string.cancel)).setCustomView(dialog_layout).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                EditText txt_input0 = dialog_layout.findViewById(R.id.txt_input0);
                EditText txt_input1 = dialog_layout.findViewById(R.id.txt_input1);
                String account = txt_input0.getText().toString().trim();
                String password = txt_input1.getText().toString().trim();

                // The login is checked against fixed literals in this activity; on a match only
                // the local row is marked online and logged in, with no call to the device or
                // manager.
                if ("admin".equals(account) && "123456".equals(password)) {
                    LanDevice currentDevice = mDeviceList.get(position);
                    currentDevice.setOnline(true);
                    currentDevice.setLogin(true);
                    mDeviceList.set(position, currentDevice);
                    mAdapter.setData(mDeviceList);
                    ToastUtils.showShort(getString(R.string.lan_dev_succ));

                } else {
                    ToastUtils.showShort(getString(R.string.lan_dev_fail));
                }

                return false;
                        }
                    });
        } else {
            // Only online devices can be selected or played; an offline one just shows a toast.
            if (isOnline)
                selectPos(position);
            else
                ToastUtils.showShort(getString(R.string.offline));

        }
    }

    /**
     * Carries out a tap on a logged-in, online row, with meaning that depends on mMode.
     */
    private void selectPos(int position) {
        Log.d(TAG, "selectPos: " + position);
        LanDevice tmpDevice = mDeviceList.get(position);
        // In IP-modify mode a tap toggles the row between 0 and 1, then refreshes the list and the
        // button state.
        if(mMode == ModeModifyIP) {
            if (tmpDevice.checked == 0) {
                tmpDevice.checked = 1;
            } else {
                tmpDevice.checked = 0;
            }

            mAdapter.notifyDataSetChanged();
            updateBtnState();
        }
        else {
            // In preview mode taps less than 1000 ms after the last accepted one are ignored, so a
            // double tap opens one player.
            long now_msec = System.currentTimeMillis();
            if ((now_msec - lastItemClickTime) <  1000) return;
            lastItemClickTime = now_msec;

            Intent intent = new Intent(this, LanDeviceRealplayerActivity.class);
            // The player is keyed by the device's serial string under the ARG_PLAY_UID extra.
            intent.putExtra("ARG_PLAY_UID", tmpDevice.sn_str);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, so the views and mDeviceList can be changed here without a
     * lock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EventMsg evt) {
        // 4105: device state changed, 65556: set-IP finished
        if(evt._msg_type == 4105) {
            Log.d(TAG,"device state changed.");
            // For type 4105 the body is cast to DeviceManager.Device; the row with the same serial
            // is updated, otherwise a new row is added.
            DeviceManager.Device device = (DeviceManager.Device)evt._msg_body;
            boolean isInList = false;

            Iterator<LanDevice> it = mDeviceList.iterator();
            while(it.hasNext()) {
                LanDevice lanDevice = it.next();
                if(lanDevice.sn_str.equals(device.SerialID)) {
                    lanDevice.ipaddr = device.titleName;
                    // A device counts as online only when its loginState equals -1000 and its
                    // license flag is set, the same rule reloadDeviceList uses.
                    lanDevice.isOnline = ((device.loginState == -1000) && (device.mobleLicense));

                    isInList = true;
                    break;
                }
            }

            // Unknown serials get a new row built like those in reloadDeviceList, including the
            // initial checked value for the current mode and the 16-character uid cap.
            if(!isInList) {
                LanDevice d = new LanDevice();
                d.sn_str = device.SerialID;
                d.mac_addr = device.MacAddr;
                d.osd = device.osdTitleName;
                d.isOnline = ((device.loginState == -1000) && (device.mobleLicense));
                d.ipaddr = device.titleName;

                // -1 marks a row with no selection state in preview; in IP-modify mode a new row
                // starts unselected at 0.
                if(mMode == ModePreview) d.checked = -1;
                else {
                    if(d.checked == -1)  d.checked = 0;
                }

                d.uid = device.uid;
                // Uids longer than 16 characters are cut to their first 16.
                if(d.uid.length() > 16)
                {
                    d.uid = d.uid.substring(0,16);
                }

                mDeviceList.add(d);
            }

            // Goes through mChange before the adapter is updated, as reloadDeviceList does.
            mDeviceList = mChange(mDeviceList);
            mAdapter.setData(mDeviceList);
            mAdapter.notifyDataSetChanged();

        } else if (evt._msg_type == 65556) {
            // Type 65556 is posted by the IP worker threads once their passes end; it hides the
            // spinner and unlocks the button.
            wait_spin_view.hide();
            btn_ok.setText(R.string.ip_manager);
            btn_ok.setEnabled(true);
        }

    }

    /**
     * Rebuilds mDeviceList from the manager's device list, giving each row the current mode's
     * initial checked value, so any earlier selection is dropped.
     */
    void reloadDeviceList() {
        Object locker = LanDeviceManager.getInstance().lanDevLocker;
        // The manager list is copied while holding its lanDevLocker object.
        synchronized (locker) {
            mDeviceList.clear();
            Iterator<DeviceManager.Device> iterator = LanDeviceManager.getInstance().lanDeviceList.iterator();
            while(iterator.hasNext()) {
                DeviceManager.Device device = iterator.next();

                LanDevice d = new LanDevice();
                d.sn_str = device.SerialID;
                d.mac_addr = device.MacAddr;
                d.osd = device.osdTitleName;
                d.isOnline = ((device.loginState == -1000) && (device.mobleLicense));
                d.ipaddr = device.titleName;

                if(mMode == ModePreview) d.checked = -1;
                else {
                    if(d.checked == -1)  d.checked = 0;
                }

                d.uid = device.uid;
                if(d.uid.length() > 16)
                {
                    d.uid = d.uid.substring(0,16);
                }

                mDeviceList.add(d);
            }

            // Runs the rebuilt list through mChange and refreshes the adapter while still inside
            // the lock.
            mDeviceList = mChange(mDeviceList);
            mAdapter.setData(mDeviceList);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Time of the last accepted preview tap, used for the 1000 ms guard in selectPos.
     */
    private long lastItemClickTime = 0;



    /**
     * Read by mChange to carry login flags over from an earlier list; while it is null mChange
     * returns its input unchanged.
     */
    List<LanDevice> oldDeviceList;

    /**
     * Copies the login flag onto new rows from old rows with the same IP text, then remembers the
     * new list and returns it; if several old rows share an IP, the last match wins.
     */
    public List<LanDevice> mChange(List<LanDevice> deviceList) {
        // Returns at once when there is no earlier list, without storing the new one.
        if (oldDeviceList == null) return deviceList;
        for (int newIndex = 0; newIndex < deviceList.size(); newIndex++) {
            LanDevice newDevice = deviceList.get(newIndex);
            for (int oldIndex = 0; oldIndex < oldDeviceList.size(); oldIndex++) {
                LanDevice tmpDevice = oldDeviceList.get(oldIndex);
                // Rows are matched by ipaddr, not serial, so a device whose IP changed gets no
                // flag copied.
                if (newDevice.ipaddr.equals(tmpDevice.ipaddr)) {
                    newDevice.setLogin(tmpDevice.isLogin());
                }
            }
        }
        oldDeviceList = deviceList;
        return oldDeviceList;
    }

    /**
     * View-side copy of a device's fields plus UI state: the login flag and the tri-state
     * selection flag.
     */
    public static class LanDevice {

        /**
         * Set only through setLogin, from the login dialog and mChange; rows built from manager
         * data start false.
         */
        public boolean isLogin = false;

        public String sn_str; // SeriaID
        public String mac_addr; // MacAddr string
        public String osd; // OSDTitle
        public String uid; // UID
        public String ipaddr; // IP Address
        public boolean isOnline; // Is Device Online
        /**
         * Modes: -1 in preview, 0 or 1 in IP-modify mode; only rows at 1 are counted as selected
         * and sent new IP settings.
         */
        public int checked = -1; // -1 not set checked  0 not selected 1 selected

        public LanDevice() {
            sn_str = "";
            mac_addr = "";
            osd = "";
            uid = "";
            ipaddr = "";
            isOnline = false;
            checked = -1;
        }

        public boolean isLogin() {
            return isLogin;
        }

        public void setLogin(boolean login) {
            isLogin = login;
        }

        public String getSn_str() {
            return sn_str;
        }

        public void setSn_str(String sn_str) {
            this.sn_str = sn_str;
        }

        public String getMac_addr() {
            return mac_addr;
        }

        public void setMac_addr(String mac_addr) {
            this.mac_addr = mac_addr;
        }

        public String getOsd() {
            return osd;
        }

        public void setOsd(String osd) {
            this.osd = osd;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIpaddr() {
            return ipaddr;
        }

        public void setIpaddr(String ipaddr) {
            this.ipaddr = ipaddr;
        }

        public boolean isOnline() {
            return isOnline;
        }

        public void setOnline(boolean online) {
            isOnline = online;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }

        @Override
        public String toString() {
            return "LanDevice{" +
                    "sn_str='" + sn_str + '\'' +
                    ", mac_addr='" + mac_addr + '\'' +
                    ", osd='" + osd + '\'' +
                    ", uid='" + uid + '\'' +
                    ", ipaddr='" + ipaddr + '\'' +
                    ", isOnline=" + isOnline +
                    ", checked=" + checked +
                    '}';
        }
    }
}
