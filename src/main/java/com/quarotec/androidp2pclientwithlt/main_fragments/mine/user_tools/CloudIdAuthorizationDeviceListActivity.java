/*
 * Lists the devices found on the local network and, when one is tapped, shows a six-character code
 * derived from its serial with MD5 in a reusable dialog. reloadDeviceList fills mDeviceList, which
 * is shared with the adapter, from LanDeviceManager's device list. Event then keeps it current
 * from EventBus messages delivered on the main thread; the subscription is registered in onCreate
 * and removed in onDestroy. mMode decides what the toolbar's right button does (popup menu or
 * select-all) and whether entries carry a checked state. Bulk IP changes run on
 * CwUserClient.thread and post message 65556 when they finish, which Event uses to restore btn_ok.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.app.Dialog;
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
import com.quarotec.androidp2pclientwithlt.adapters.CloudIdAuthorizationDeviceListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.IPInputWidget;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceRealplayerActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_LANConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is itself the click listener for the toolbar's left button and btn_ok, and the item
 * listener of the ListView; the right toolbar button reaches the same onClick only through its
 * layout wiring, since no listener is set for it here.
 */
public class CloudIdAuthorizationDeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final static String TAG = "LanDeviceListActivity";

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.lv_deviceList)
    ListView lv_deviceList;

    @BindView(R.id.tip_empty_list)
    RelativeLayout tip_empty_list;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    /**
     * Not bound by ButterKnife; onItemClick looks it up inside the dialog_general view on every
     * item click.
     */
    Button btn_confirm;

    /**
     * Built once in onCreate and made non-cancelable, so it closes only through btn_confirm;
     * onItemClick refills and reshows it.
     */
    private Dialog mDialog;

    CloudIdAuthorizationDeviceListAdapter mAdapter;

    Typeface mIconfont;

    SharedPreferences sp;

    /**
     * ModePreview shows a plain list. ModeModifyIP gives every entry a checked value of 0 or 1,
     * turns the right button into select-all, turns the left button into a close that returns to
     * preview, and disables pull-to-refresh.
     */
    int mMode = ModePreview;
    private final static int ModePreview = 0;
    private final static int ModeModifyIP = 1;

    /**
     * The same list object is handed to the adapter constructor, and reloadDeviceList clears and
     * refills it in place, so the adapter sees the changes after notifyDataSetChanged.
     */
    List<LanDevice> mDeviceList = new LinkedList<>();

    /**
     * The inflated dialog_general layout, kept so onItemClick can find its TextViews and button
     * each time the dialog is shown.
     */
    View view;
    TextView tv_title;
    TextView tv_login_message;
    TextView tv_authorization;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cloud_authorization);

        //注册订阅者
        EventBus.getDefault().register(this);

        /**  修改状态栏背景色 */
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        /**  状态栏的字体颜色，是深色还是白色 */
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);
        // Loads the icon font so the toolbar buttons can render glyph strings such as icon_back
        // and icon_setting as symbols.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        toolbar_title.setText(R.string.cloud_authorization);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        mAdapter = new CloudIdAuthorizationDeviceListAdapter(this, mDeviceList);
        // Shows tip_empty_list in place of the ListView while the adapter reports no entries.
        lv_deviceList.setEmptyView(tip_empty_list);//当ListView容器为空时，设置当前显示的View

        lv_deviceList.setAdapter(mAdapter);
        lv_deviceList.setOnItemClickListener(this);

        //下拉刷新
        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture starts no search here; it only stops the spinner after 6000 ms.
                // Timer runs its task on its own thread, so setRefreshing is posted back with
                // runOnUiThread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ptr_frame_layout.setRefreshing(false);
                            }
                        });
                    }
                }, 6000);
            }
        });

        // Runs before the dialog is built; this order holds up only because item clicks, which
        // need view and mDialog, cannot arrive until onCreate has returned.
        searchDevices();

        // Inflated with a null parent because the view is placed into the Dialog rather than into
        // this activity's layout.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_general, null);
        mDialog = new Dialog(this);
        mDialog.setContentView(view);
        // A transparent window background lets the dialog layout draw its own shape without the
        // default dialog frame behind it.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCancelable(false);
    }

    /**
     * Reloads from the manager's current list first so known devices appear at once, then starts a
     * new search whose results arrive later through Event as 4105 messages. The spinner is shown
     * for a fixed 6000 ms regardless of when results arrive.
     */
    void searchDevices() {
        reloadDeviceList();
        ptr_frame_layout.setRefreshing(true);
        LanDeviceManager.getInstance().startSearch();
        //6秒后停止刷新动画
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ptr_frame_layout.setRefreshing(false);
                    }
                });
            }
        }, 6000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);

        // Stops the LAN search that searchDevices started, so discovery does not keep running
        // after the screen is gone.
        LanDeviceManager.getInstance().stopSearch();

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
     * Recomputes the toolbar and btn_ok labels from the checked count; call it after any change to
     * mMode or to a device's checked value.
     */
    void updateBtnState() {
        if (mMode == ModeModifyIP) {//修改IP模式下
            int checkCount = getDeviceCheckedCount();
            main_toolbar_iv_right.setTextSize(14);
            // With 3 devices and 2 checked the right button offers all_sel; with all 3 checked it
            // offers no_sel. An empty list counts as all checked, since 0 equals 0.
            if (checkCount != mDeviceList.size()) {
                main_toolbar_iv_right.setText(R.string.all_sel);
            } else {
                main_toolbar_iv_right.setText(R.string.no_sel);
            }

            // With nothing checked btn_ok stays visible but disabled and asks the user to select
            // first, so the IP menu cannot open with an empty selection.
            if (checkCount == 0) {
                btn_ok.setEnabled(false);
                btn_ok.setText(R.string.ip_select_first);
                btn_ok.setVisibility(View.VISIBLE);
            } else {
                btn_ok.setEnabled(true);
                btn_ok.setText(R.string.ip_manager);
                btn_ok.setVisibility(View.VISIBLE);
            }
        } else {
            // Leaving modify mode restores the settings glyph at the larger text size; btn_ok
            // visibility is handled by the caller.
            main_toolbar_iv_right.setText(R.string.icon_setting);
            main_toolbar_iv_right.setTextSize(18);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                //修改IP
                List<String> modeNameList = new ArrayList<>();
                modeNameList.add(getString(R.string.ip_modify_manual));
                modeNameList.add(getString(R.string.ip_auto_set));
                BottomMenu.show(this, modeNameList, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        //搜索所有的设备
                        LanDeviceManager.getInstance().startSearch();

                        //获取当前的选中设备
                        List<LanDevice> toSetDevice = new LinkedList<>();
                        for (LanDevice device : mDeviceList) {
                            if (device.checked == 1) {
                                toSetDevice.add(device);
                            }
                        }
                        // DhcpInfo stores each address as an int, which intToIp turns into dotted
                        // text.
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                        wifiManager.getConnectionInfo();
                        String thisIP = intToIp(dhcpInfo.ipAddress);
                        String netmask = intToIp(dhcpInfo.netmask);
                        String gateway = intToIp(dhcpInfo.gateway);
                        String dns1 = intToIp(dhcpInfo.dns1);
                        String dns2 = intToIp(dhcpInfo.dns2);
                        String thisIpPrefix = thisIP.substring(0, thisIP.lastIndexOf(".") + 1);
                        //自动设置IP
                        if (index == 1) {
                            // The button is disabled and the spinner shown until the 65556 message
                            // posted at the end of the background loop resets them in Event.
                            btn_ok.setText(R.string.tip_waitting);
                            btn_ok.setEnabled(false);
                            wait_spin_view.show();
                            CwUserClient.thread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    //重复设置3次
                                    for (int i = 3; i > 0; i--) {
                                        for (LanDevice device : toSetDevice) {
                                            NetSDK_LANConfig netSDK_lanConfig = new NetSDK_LANConfig();
                                            netSDK_lanConfig.setMACAddress(device.mac_addr);
                                            // In this path every selected device receives DHCP
                                            // flag 1 together with the phone's own address, mask,
                                            // gateway and DNS values.
                                            netSDK_lanConfig.setDhcpEnable(1);
                                            netSDK_lanConfig.setIPAddress(thisIP);
                                            netSDK_lanConfig.setNetMask(netmask);
                                            netSDK_lanConfig.setGateWay(gateway);
                                            netSDK_lanConfig.setDNS1(dns1);
                                            netSDK_lanConfig.setDNS2(dns2);
                                            Log.i(TAG, " sn " + device.sn_str + " netmask:" + netmask + " gateway:" + gateway + " dns1:" + dns1);
                                            // Devices are addressed by serial and MAC through a
                                            // broadcast rather than by their current IP, so the
                                            // request can still reach them after their address
                                            // changes.
                                            LanDeviceManager.getInstance().setIPByBroadcast(device.sn_str, netSDK_lanConfig);
                                            try {
                                                Thread.sleep(100);
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            }
                                        }
                                        //等待1000ms
                                        try {
                                            Thread.sleep(1000);
                                        } catch (Exception ee) {
                                            ee.printStackTrace();
                                        }
                                    }
                                    // Posted from the background thread; Event is subscribed with
                                    // ThreadMode.MAIN, so the UI reset it triggers runs on the
                                    // main thread.
                                    EventBus.getDefault().post(EventMsg.NewMsg(65556, ""));
                                }
                            });
                        } else {
                            //弹出对话框,手动设置IP
                            View dialogView = LayoutInflater.from(CloudIdAuthorizationDeviceListActivity.this).inflate(R.layout.modify_ip_dialog_layout, null);
                            IPInputWidget start_ip_addr_input = dialogView.findViewById(R.id.start_ip_addr_input);
                            IPInputWidget mask_input = dialogView.findViewById(R.id.mask_input);
                            IPInputWidget gateway_input = dialogView.findViewById(R.id.gateway_input);
                            IPInputWidget dns1_input = dialogView.findViewById(R.id.dns1_input);
                            IPInputWidget dns2_input = dialogView.findViewById(R.id.dns2_input);
                            // The dialog opens prefilled from the phone's current network: the
                            // start address ends in 50 on the phone's subnet, and the remaining
                            // fields copy the DHCP values.
                            start_ip_addr_input.setIP(thisIpPrefix + "50");
                            mask_input.setIP(netmask);
                            gateway_input.setIP(gateway);
                            dns1_input.setIP(dns1);
                            dns2_input.setIP(dns2);
                            MessageDialog.show(CloudIdAuthorizationDeviceListActivity.this, "", "", getString(R.string.ok), getString(R.string.cancel))
                                    .setCustomView(dialogView)//自定义内容
                                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            //获取起始IP
                                            String startIP = start_ip_addr_input.getIP();
                                            int lastPost = startIP.lastIndexOf(".") + 1;
                                            String ipPrefixStr = startIP.substring(0, lastPost);
                                            String ipNumStr = startIP.substring(lastPost);
                                            String setMask = mask_input.getIP();
                                            String setGateway = gateway_input.getIP();
                                            String setDns1 = dns1_input.getIP();
                                            String setDns2 = dns2_input.getIP();
                                            btn_ok.setText(R.string.tip_waitting);
                                            btn_ok.setEnabled(false);
                                            wait_spin_view.show();
                                            CwUserClient.thread.execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // 从IP的数字部分开始
                                                        int startNum = Integer.parseInt(ipNumStr);
                                                        //重复设置3次
                                                        for (int i = 3; i > 0; i--) {
                                                            // 每一轮都从起始IP开始分配
                                                            int ipNum = startNum;
                                                            for (LanDevice device : toSetDevice) {
                                                                String ipAddr = ipPrefixStr + ipNum;
                                                                NetSDK_LANConfig netSDK_lanConfig = new NetSDK_LANConfig();
                                                                netSDK_lanConfig.setMACAddress(device.mac_addr);
                                                                // DHCP flag 0 with an explicit address, mask,
                                                                // gateway and DNS, the opposite of the automatic
                                                                // path.
                                                                netSDK_lanConfig.setDhcpEnable(0);
                                                                netSDK_lanConfig.setIPAddress(ipAddr);
                                                                netSDK_lanConfig.setNetMask(setMask);
                                                                netSDK_lanConfig.setGateWay(setGateway);
                                                                netSDK_lanConfig.setDNS1(setDns1);
                                                                netSDK_lanConfig.setDNS2(setDns2);
                                                                ipNum++;
                                                                Log.i(TAG, " sn " + device.sn_str + " set ip:" + ipAddr + " netmask:" + netmask + " gateway:" + setGateway + " dns1:" + setDns1);
                                                                LanDeviceManager.getInstance().setIPByBroadcast(device.sn_str, netSDK_lanConfig);
                                                                try {
                                                                    Thread.sleep(100);
                                                                } catch (Exception ee) {
                                                                    ee.printStackTrace();
                                                                }
                                                            }
                                                            //等待1000ms
                                                            try {
                                                                Thread.sleep(1000);
                                                            } catch (Exception ee) {
                                                                ee.printStackTrace();
                                                            }
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Sits outside the try, so it is posted whether the
                                                    // loop finished or failed.
                                                    EventBus.getDefault().post(EventMsg.NewMsg(65556, ""));
                                                }
                                            });
                                            return false;
                                        }
                                    });

                        }
                    }
                });
                break;
            case R.id.main_toolbar_iv_left:
                //返回键
                if (mMode == ModeModifyIP) {
                    //取消修改IP模式
                    mMode = ModePreview;
                    // reloadDeviceList clears the list again and, now that the mode is
                    // ModePreview, gives each new entry checked = -1, dropping every selection.
                    mDeviceList.clear();//清空集合
                    reloadDeviceList();// 重新加载设备列表
                    btn_ok.setVisibility(View.GONE);
                    main_toolbar_iv_left.setText(R.string.icon_back);
                    // Pull-to-refresh returns here because it was disabled when modify mode was
                    // entered from the popup menu.
                    ptr_frame_layout.setEnabled(true);//下啦刷新可用
                    updateBtnState();
                } else {
                    finish();
                }
                break;
            case R.id.main_toolbar_iv_right:
                // 更多
                if (mMode == ModeModifyIP) {
                    // 全选
                    // 判断是否全选
                    if (getDeviceCheckedCount() == mDeviceList.size()) {
                        for (LanDevice device : mDeviceList) {
                            if (device.checked == 1) {
                                device.checked = 0;
                            }
                        }
                    } else {
                        for (LanDevice device : mDeviceList) {
                            if (device.checked == 0) {
                                device.checked = 1;
                            }
                        }
                    }
                    updateBtnState();
                    // The adapter is refreshed after the checked values change so the checkboxes
                    // redraw.
                    mAdapter.notifyDataSetChanged();
                } else {
                    //更多按钮被点击了
                    PopupMenu popupMenu = new PopupMenu(P2PApplication.getInstance(), v);
                    Menu menu = popupMenu.getMenu();
                    menu.add(Menu.NONE, 0, Menu.NONE, R.string.ip_manager);
                    menu.add(Menu.NONE, 1, Menu.NONE, R.string.default_pwd);
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == 0) {
                                //IP管理
                                mMode = ModeModifyIP;//修改IP
                                // Reloads after setting the mode so every entry is rebuilt with
                                // checked = 0, ready for selection.
                                reloadDeviceList();
                                main_toolbar_iv_left.setText(R.string.icon_close);
                                updateBtnState();
                                //下啦刷新禁用
                                ptr_frame_layout.setEnabled(false);
                            } else if (item.getItemId() == 1) {
                                //默认设置
                                final PreferencesStore.CLanUserDefaultConfig cfg = PreferencesStore.GetLanUserDefaultConfig(CloudIdAuthorizationDeviceListActivity.this);
                                //默认账号设置
                                View dialogView = LayoutInflater.from(CloudIdAuthorizationDeviceListActivity.this).inflate(R.layout.double_input_ios_dialog_layout, null);
                                final EditText txt_input0 = dialogView.findViewById(R.id.txt_input0);
                                final EditText txt_input1 = dialogView.findViewById(R.id.txt_input1);

                                txt_input0.setHint(R.string.username_hint);
                                txt_input1.setHint(R.string.password_hint);
                                //初始化
                                txt_input0.setText(cfg.username);
                                txt_input1.setText(cfg.password);
                                MessageDialog.show(CloudIdAuthorizationDeviceListActivity.this,
                                        getString(R.string.set_default_account), getString(R.string.tip_account_not_support), getString(R.string.ok), getString(R.string.cancel))
                                        .setCustomView(dialogView)//自定义内容
                                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                //将当前设置应用到默认用户账号里面
                                                PreferencesStore.CLanUserDefaultConfig cfg1 = new PreferencesStore.CLanUserDefaultConfig();
                                                cfg1.username = txt_input0.getText().toString();
                                                cfg1.password = txt_input1.getText().toString();
                                                PreferencesStore.SetLanUserDefaultConfig(CloudIdAuthorizationDeviceListActivity.this, cfg1);
                                                //应用账号到离线设备
                                                CwUserClient.thread.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LanDeviceManager.getInstance().reLoginOfflineDevices(cfg1.username, cfg1.password);
                                                    }
                                                });
                                                return false;
                                            }
                                        });
                            }
                            return true;
                        }
                    });
                }
                break;
        }
    }

    private String intToIp(int i) {
        return ( i & 0xFF)  + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Counts only entries with checked == 1. In preview mode every entry holds -1, so the count is
     * 0.
     */
    int getDeviceCheckedCount() {
        int count = 0;
        for (LanDevice device : mDeviceList) {
            if (device.checked == 1) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LanDevice data = mDeviceList.get(i);

        // The views are looked up again on each click inside the single dialog layout kept in
        // this.view, so the same dialog is reused for every device.
        tv_login_message = this.view.findViewById(R.id.tv_login_message);
        tv_authorization = this.view.findViewById(R.id.tv_authorization);
        btn_confirm = this.view.findViewById(R.id.btn_confirm);
        btn_confirm.setText(getString(R.string.ok));

        tv_login_message.setText(getString(R.string.authorization_vode));
        String authCode = data.sn_str;
        // The code is the MD5 hex of the serial, then "&", the global URL constant, "&" and the
        // serial again. md5Hex returns 32 lowercase hex characters.
        authCode = DigestUtils.md5Hex(authCode + "&" + GlobalData.QUAROTEC_URL + "&" + authCode);
        // Characters 10 through 15 of the hash, always six hex characters, are what the user sees.
        authCode = authCode.substring(10,16);
        tv_authorization.setText(authCode);

        mDialog.show();
        // The listener is replaced on each show; it only dismisses the dialog, which cannot be
        // cancelled any other way.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
    /**
     * In modify mode it toggles an entry between 0 and 1 and refreshes the buttons. Otherwise it
     * opens the live player for the device's serial, passed under ARG_PLAY_UID.
     */
    private void selectPos(int i) {
        Log.d(TAG, "selectPos: " + i);
        LanDevice data = mDeviceList.get(i);
        if (mMode == ModeModifyIP) {
            if (data.checked == 0) {
                data.checked = 1;
            } else {
                data.checked = 0;
            }
            mAdapter.notifyDataSetChanged();
            updateBtnState();
        } else {
            //进入视频浏览界面
            //防手抖
            long nowTime = System.currentTimeMillis();
            // Opens of the player within 1000 ms of the previous one are ignored, so a double tap
            // starts only one activity.
            if (nowTime - lastItemClickTime < 1000)
                return;
            lastItemClickTime = nowTime;
            Intent intent = new Intent(this, LanDeviceRealplayerActivity.class);
            intent.putExtra("ARG_PLAY_UID", data.sn_str);
            ActivityUtils.startActivity(intent);
        }
    }
    /**
     * Time in milliseconds of the last accepted player launch, used by the 1000 ms check in
     * selectPos; starting at 0 lets the first tap through.
     */
    private long lastItemClickTime = 0;

    /**
     * A UI-side copy of one device, rebuilt from DeviceManager.Device by reloadDeviceList and
     * Event. Only isLogin is carried over between rebuilds, through mChange.
     */
    public static class LanDevice {
        public boolean isLogin = false;
        public String sn_str = "";
        public String mac_addr = "";
        public String osd = "";
        public String uid = ""; // 用于显示
        public String ipaddr = "";
        public boolean isOnline = false;
        public int checked = -1;// 设备列表模式下无效（-1），修改IP模式下（0=未选中，1=选中）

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


    /**
     * Subscribed on the main thread so it can touch views directly. Type 4105 updates or adds a
     * device, and 65556 ends an IP-setting run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 4105) {
            Log.d(TAG, "device state changed.");
            DeviceManager.Device dd = (DeviceManager.Device) msg._msg_body;
            boolean finded = false;
            for (LanDevice device : mDeviceList) {
                // Matches on serial; only the first match is updated, then the loop stops.
                if (device.sn_str.equals(dd.SerialID)) {
                    device.ipaddr = dd.titleName;
                    // isOnline is true only when loginState is -1000 and mobleLicense is set;
                    // otherwise it is false.
                    device.isOnline = dd.loginState == -1000 && dd.mobleLicense;
                    finded = true;
                    break;
                }
            }
            if (!finded) {
                LanDevice device = new LanDevice();
                device.sn_str = dd.SerialID;
                device.mac_addr = dd.MacAddr;
                device.osd = dd.osdTitleName;
                device.isOnline = dd.loginState == -1000 && dd.mobleLicense;//设备在线并且支持解码
                device.ipaddr = dd.titleName;
                if (mMode == ModePreview) {
                    //预览模式不显示checkbox
                    device.checked = -1;
                } else {
                    // A new LanDevice always starts at -1, so in modify mode a device found during
                    // selection is added unchecked, with the value 0.
                    if (device.checked == -1) {
                        device.checked = 0;
                    }
                }
                device.uid = dd.uid;
                // The uid is cut to its first 16 characters; shorter ones are kept as they are.
                if (device.uid.length() > 16) {
                    device.uid = device.uid.substring(0, 16);
                }
                mDeviceList.add(device);
            }
            mDeviceList = mChange(mDeviceList);
            mAdapter.setData(mDeviceList);
            mAdapter.notifyDataSetChanged();
        } else if (msg._msg_type == 65556) {
            // 设置IP完成了
            wait_spin_view.hide();
            btn_ok.setText(R.string.ip_manager);
            btn_ok.setEnabled(true);
        }
    }

    void reloadDeviceList() {
        // Holds the manager's lanDevLocker while iterating lanDeviceList, so the manager's code
        // that locks the same object cannot change the list midway. Adapter notification also
        // happens inside the lock.
        synchronized (LanDeviceManager.getInstance().lanDevLocker) {
            mDeviceList.clear();
            for (DeviceManager.Device dd : LanDeviceManager.getInstance().lanDeviceList) {
                LanDevice device = new LanDevice();
                device.sn_str = dd.SerialID;
                device.mac_addr = dd.MacAddr;
                device.osd = dd.osdTitleName;
                device.isOnline = dd.loginState == -1000 && dd.mobleLicense;
                device.ipaddr = dd.titleName;
                if (mMode == ModePreview) {
                    //预览模式不显示checkbox
                    device.checked = -1;
                } else {
                    if (device.checked == -1) {
                        device.checked = 0;
                    }
                }
                device.uid = dd.uid;
                if (device.uid.length() > 16) {
                    device.uid = device.uid.substring(0, 16);
                }
                mDeviceList.add(device);
            }
            // The same list object comes back from mChange, so the adapter and mDeviceList still
            // share one list.
            mDeviceList = mChange(mDeviceList);
            mAdapter.setData(mDeviceList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list from the previous rebuild, used by mChange to carry isLogin over to entries with
     * the same ipaddr.
     */
    List<LanDevice> oldDeviceList;

    /**
     * Returns the given list unchanged while oldDeviceList is null. Otherwise each new entry takes
     * isLogin from every old entry with an equal ipaddr, so the last match wins, and the given
     * list then becomes oldDeviceList.
     */
    public List<LanDevice> mChange(List<LanDevice> deviceList) {
        if (oldDeviceList == null) {
            return deviceList;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            LanDevice deviceNew = deviceList.get(i);
            for (int j = 0; j < oldDeviceList.size(); j++) {
                LanDevice deviceOld = oldDeviceList.get(j);
                if (deviceNew.ipaddr.equals(deviceOld.ipaddr)) {
                    deviceNew.isLogin = deviceOld.isLogin;
                }
            }
        }
        oldDeviceList = deviceList;
        return deviceList;
    }
}
