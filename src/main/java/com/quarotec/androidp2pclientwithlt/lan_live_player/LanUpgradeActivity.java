/*
 * Finds IP cameras on the local network, logs into each one and pushes a user-chosen .bin firmware
 * file to the devices the user has checked. searchDevices fills device_list from a LAN search
 * engine and, in parallel, scans external storage for candidate firmware files, then shows both
 * after a fixed delay. btn_select first picks a firmware path and then starts the upgrade on
 * checked devices. From then on, EventBus messages on the main thread update each device's online
 * flag and upgrade progress. A second search engine watches for upgraded devices reappearing with
 * a changed version, and the activity returns to its idle state once no device is still upgrading.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.UpgradeDeviceListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogConfigs;
import com.developer.filepicker.model.DialogProperties;
import com.developer.filepicker.view.FilePickerDialog;
import com.hjq.permissions.XXPermissions;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the two toolbar buttons and btn_select, and as the item
 * listener for the device rows, so the onClick and onItemClick switches hold the screen's
 * controls.
 */
public class LanUpgradeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "LanUpgradeActivity";

    /**
     * Loaded from assets in onCreate and applied to both toolbar buttons, so their string
     * resources render as icon glyphs.
     */
    Typeface mIconfont;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.tip_text)
    TextView tip_text;
    @BindView(R.id.device_list)
    ListView device_listview;
    @BindView(R.id.btn_select)
    StateButton btn_select;
    /**
     * Wraps device_list itself, so changing the list and then calling notifyDataSetChanged
     * refreshes the rows. It is attached to the ListView only when the first discovery round ends.
     */
    UpgradeDeviceListAdapter mAdaptor;

    /**
     * Holds one entry per serial number. The discovery callback adds entries, and clicks, events
     * and background threads change them in place; nothing here removes them.
     */
    List<LanUpgradeDevice> device_list = new LinkedList<>();
    /**
     * Empty until a firmware file is picked. btn_select starts an upgrade only when this names an
     * existing file. It is cleared once progress events show no device still upgrading.
     */
    String mUpgrdeFirmwarePath = "";
    /**
     * Candidate firmware paths found by the storage scan, sorted by modification time when a
     * discovery round ends and offered in the bottom menu.
     */
    List<String> availableFirmwarePathList = new LinkedList<>();
    /**
     * Set when at least one checked device has been sent the upgrade. While it is set, row taps
     * are ignored and leaving the screen asks for confirmation.
     */
    boolean isInUpgradeState = false;
    /**
     * Created only when an upgrade starts and used to spot upgraded devices coming back. onDestroy
     * stops it.
     */
    SearchIPCEngine mCheckUpradeProcEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_upgrade);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Views must be bound before any of them is touched below, and registering with EventBus
        // lets Event receive online and progress messages.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        PermissionUtils.dynamicReadPermission(LanUpgradeActivity.this);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setText(R.string.icon_answer1);
        main_toolbar_iv_right.setOnClickListener(this);
        toolbar_title.setText(R.string.upgrade_firmware);
        // The adapter keeps a reference to the same list object, so clearing the list afterwards
        // also empties what the adapter shows.
        mAdaptor = new UpgradeDeviceListAdapter(this, device_list);
        device_list.clear();
        availableFirmwarePathList.clear();

        // Pull-to-refresh reruns the same timed discovery round that onCreate starts.
        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchDevices();
            }
        });

        searchDevices();
        btn_select.setText(R.string.select_firmware);
        btn_select.setOnClickListener(this);

        RelativeLayout empty_view = findViewById(R.id.empty_view);
        // The empty view is what the user sees until the adapter is attached and at least one
        // device has been found.
        device_listview.setEmptyView(empty_view);
    }

    /**
     * Filled by ButterKnife.bind in onCreate like the fields above, before onCreate first uses it.
     */
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;


    /**
     * Runs one timed discovery round. It starts a LAN search and a background firmware file scan
     * together, and after 6000 ms it stops both and publishes the results on the UI thread. The
     * refresh spinner stays on until then.
     */
    void searchDevices() {
        ptr_frame_layout.setRefreshing(true);
        SearchIPCEngine engine = SearchIPCEngine.newInstance(this);
        engine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY info) {
                // Serials are compared case-insensitively, so repeated replies or a refresh never
                // add a second entry. Existing entries keep their login handle and state.
                boolean isFound = false;
                for (LanUpgradeDevice it : device_list) {
                    if (it.sn_str.equalsIgnoreCase(info.getIpc_sn())) {
                        isFound = true;
                        break;
                    }
                }
                if (isFound)
                    return;

                LanUpgradeDevice device = new LanUpgradeDevice();
                device.ipaddr = info.getLanCfg().getIPAddress();
                device.sn_str = info.getIpc_sn();
                device.oldFirmwareVer = info.getVERSION();
                device.firmwareShowStr = ParseFirmwareShortName(device.oldFirmwareVer);
                // The first account the device reports supplies the login credentials.
                if (info.getUserCfg().getCount() > 0) {
                    NetSDK_UserAccount account = info.getUserCfg().getAccounts()[0];
                    device.username = account.getUserName();
                    device.password = account.getPassword();
                }

                // Falls back to the stored default LAN account when the device reported no account
                // or an empty user name.
                if (TextUtils.isEmpty(device.username)) {
                    PreferencesStore.CLanUserDefaultConfig defaultCfg = PreferencesStore.GetLanUserDefaultConfig(LanUpgradeActivity.this);
                    device.username = defaultCfg.username;
                    device.password = defaultCfg.password;
                }
                Log.d(TAG, device.sn_str + " set username:" + device.username);
                device_list.add(device);

                // Logs in right away from the search callback. The returned handle, stored in
                // lUser, is the key that the online and progress events and the upgrade call use
                // to find this device.
                device.lUser = FunclibAgent.getInstance().LoginDev(device.ipaddr, 8091, device.username, device.password);
            }
        });

        // Scans the external storage root for .bin files off the UI thread and appends matches
        // straight into availableFirmwarePathList.
        Thread searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    searchFile(availableFirmwarePathList, ".bin", Environment.getExternalStorageDirectory().getAbsolutePath());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        searchThread.start();

        engine.startSearch();
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ends the round: interrupts the scan thread, then stops and releases this round's
                // search engine.
                searchThread.interrupt();
                engine.stopSearch();
                engine.release();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and item listener are attached here rather than in onCreate,
                        // so the list shows nothing until the first round finishes.
                        device_listview.setAdapter(mAdaptor);
                        mAdaptor.notifyDataSetChanged();
                        device_listview.setOnItemClickListener(LanUpgradeActivity.this);
                        ptr_frame_layout.setRefreshing(false);
                        // Sorts oldest first. For example, paths modified at 2000 and 1000 give a
                        // difference of 1000 > 0, so the method returns 1 and the older file comes
                        // first. Returning the sign avoids casting a long difference to int.
                        Collections.sort(availableFirmwarePathList, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                long compare = (FileUtils.getFileLastModified(o1) - FileUtils.getFileLastModified(o2));
                                if (compare > 0)
                                    return 1;
                                else if (compare == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }
                        });

                    }
                });
            }
        };
        // A one-shot delay of 6000 ms, after which the task above runs once.
        timer.schedule(task, 6000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the upgrade-check engine before unregistering. If no upgrade was ever started, the
        // resulting exception is caught inside stopCheckUpgradeSearchEngine.
        stopCheckUpgradeSearchEngine();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During an upgrade, the back key opens a yes/no question and is consumed by returning
            // true; only "yes" finishes. Otherwise the activity finishes at once.
            if (isInUpgradeState) {
                TipDialogs.showQuestionDialog(this,
                        getString(R.string.tip),
                        getString(R.string.tip_exit_upgrade),
                        getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                finish();
                            }
                        },
                        getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Choosing "no" only closes the dialog, and the activity stays
                                // open.
                                ;
                            }
                        });

                return true;
            } else {
                finish();
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left: {
                // Same confirmation rule as the back key in onKeyDown.
                if (isInUpgradeState) {
                    TipDialogs.showQuestionDialog(this,
                            getString(R.string.tip),
                            getString(R.string.tip_exit_upgrade),
                            getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    finish();
                                }
                            },
                            getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    ;
                                }
                            });
                } else {
                    finish();
                }
            }
            break;
            case R.id.main_toolbar_iv_right: {
                // Right toolbar button: edits the default LAN account, with both fields prefilled
                // from the stored values.
                PreferencesStore.CLanUserDefaultConfig defaultCfg = PreferencesStore.GetLanUserDefaultConfig(this);
                View customView = LayoutInflater.from(LanUpgradeActivity.this).inflate(R.layout.double_input_ios_dialog_layout, null);
                EditText txt_input0 = customView.findViewById(R.id.txt_input0);
                EditText txt_input1 = customView.findViewById(R.id.txt_input1);
                txt_input0.setHint(R.string.username_hint);
                txt_input1.setHint(R.string.password_hint);
                txt_input0.setText(defaultCfg.username);
                txt_input1.setText(defaultCfg.password);
                TipDialogs.InputDialog.show(this, getString(R.string.set_default_account),
                        getString(R.string.tip_account_not_support),
                        getString(R.string.ok), new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                            @Override
                            public boolean onClick(String inputString) {
                                // The new account is read from the two fields of the custom view,
                                // saved as the default, and then used to log in again to offline
                                // devices.
                                PreferencesStore.CLanUserDefaultConfig cfg = new PreferencesStore.CLanUserDefaultConfig();
                                cfg.username = txt_input0.getText().toString();
                                cfg.password = txt_input1.getText().toString();
                                PreferencesStore.SetLanUserDefaultConfig(LanUpgradeActivity.this, cfg);

                                // Runs off the UI thread because login calls block. Each device
                                // that is not online has its old handle logged out if it is
                                // non-zero, gets the new credentials and logs in again. Online
                                // devices are left alone.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (LanUpgradeDevice item : device_list) {
                                            if (item.isOnline == false) {
                                                if (item.lUser != 0)
                                                    FunclibAgent.getInstance().LogOutDev(item.lUser);
                                                item.username = cfg.username;
                                                item.password = cfg.password;
                                                item.lUser = FunclibAgent.getInstance().LoginDev(item.ipaddr, 8091, item.username, item.password);
                                            }
                                        }
                                    }
                                }).start();

                                return false;
                            }
                        }, getString(R.string.cancel)).setCustomView(customView);

            }
            break;
            // This button has two roles: if the chosen path exists it upgrades the checked
            // devices, otherwise it lets the user choose a firmware file.
            case R.id.btn_select: {
                Log.d(TAG, availableFirmwarePathList.toString());
                if (FileUtils.isFileExists(mUpgrdeFirmwarePath)) {
                    for (LanUpgradeDevice item : device_list) {
                        if (item.checked) {
                            // A result of 0 sets progress to 1, so the row shows the device as
                            // upgrading before any progress event arrives. The upgrade state is
                            // set for every checked device, whatever the result.
                            int upgradeResult = FunclibAgent.getInstance().Upgrade(item.lUser, mUpgrdeFirmwarePath);
                            Log.d(TAG, item.ipaddr + " upgradeResult:" + upgradeResult);
                            if (upgradeResult == 0) {
                                item.upgradeProgress = 1;
                            }

                            isInUpgradeState = true;
                        }
                    }
                    // If no device was checked, the state flag stays false, so a toast is shown
                    // and nothing else changes.
                    if (isInUpgradeState == false) {
                        ToastUtils.showShort(R.string.check_upgrade_device);
                        return;
                    }


                    // Refresh and the button are disabled so the device list and firmware path
                    // cannot change while devices upgrade.
                    ptr_frame_layout.setEnabled(false);
                    btn_select.setEnabled(false);
                    btn_select.setText(R.string.tip_waitting);

                    mAdaptor.notifyDataSetChanged();

                    // Starts watching the LAN for devices that come back after upgrading.
                    startCheckUpgradeSearchEngine();
                } else {
                    // Menu entry 0 opens the file browser, and entry i maps to path i-1. For
                    // example, tapping index 2 picks the second scanned path.
                    if (availableFirmwarePathList.size() > 0) {
                        ArrayList<String> item_list = new ArrayList<>();
                        item_list.add(getString(R.string.explore_files));
                        for (String item : availableFirmwarePathList) {
                            item_list.add(new File(item).getName());
                        }
                        TipDialogs.BottomMenu.show(this, item_list, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                if (index == 0) {
                                    showSelectFirmwareDialog();
                                } else {
                                    mUpgrdeFirmwarePath = availableFirmwarePathList.get(index - 1);
                                    tip_text.setText(mUpgrdeFirmwarePath);
                                    btn_select.setText(R.string.upgrade_start);
                                }
                            }
                        });
                    } else {
                        showSelectFirmwareDialog();
                    }
                }
            }
            break;
        }
    }

    /**
     * If storage read permission is missing, shows a notice at the top of the screen that a
     * background thread dismisses after 5000 ms. The picker below opens in either case.
     */
    private void showSelectFirmwareDialog() {
        if (!XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
            WindowManager.LayoutParams params = mDialogSnap.getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            mDialogSnap.getWindow().setAttributes(params);
            mDialogSnap.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        mDialogSnap.dismiss();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
        }

        // Single-file selection limited to the "bin" extension, with /sdcard as the root, the
        // fallback directory and the starting directory.
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        String rootpath = "/sdcard";
        properties.root = new File(rootpath);
        properties.error_dir = new File(rootpath);
        properties.offset = new File(rootpath);
        properties.extensions = new String[]{"bin"};
        FilePickerDialog dialog = new FilePickerDialog(LanUpgradeActivity.this, properties, R.style.DialogStyle);
        dialog.setTitle(R.string.select_firmware);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files2) {
                // In single-selection mode the first path is the chosen file. Picking one switches
                // btn_select to its start-upgrade role.
                LanUpgradeActivity.this.mUpgrdeFirmwarePath = files2[0];
                tip_text.setText(mUpgrdeFirmwarePath);
                btn_select.setText(R.string.upgrade_start);

            }
        });
        dialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (isInUpgradeState) {
                return;
            }

            LanUpgradeDevice it = device_list.get(position);
            if (it.isOnline == false) {
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_input_account));
                return;
            }

            it.checked = !it.checked;
            mAdaptor.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 65537: {
                // Finds the device by login handle and sets its online flag. A device at progress
                // 100 that reports in is moved to 102, the value the check engine waits for.
                EventMsg.LanUpgradeOnlineResult result = (EventMsg.LanUpgradeOnlineResult) msg._msg_body;
                for (LanUpgradeDevice it : device_list) {
                    if (it.lUser == result.lUser) {
                        it.isOnline = result.isOnline;

                        if (it.upgradeProgress == 100) {
                            it.upgradeProgress = 102;
                        }
                        break;
                    }
                }
                mAdaptor.notifyDataSetChanged();
            }
            break;

            case 65538: {
                // Stores the new progress for the matching device, then checks every device. Any
                // value other than 101, -1 or 0 counts as still upgrading. For example, devices at
                // 101 and 55 keep the screen locked, while 101 and -1 unlock it.
                EventMsg.LanUpgradeProgressResult result = (EventMsg.LanUpgradeProgressResult) msg._msg_body;
                boolean isInUpgrading = false;
                for (LanUpgradeDevice it : device_list) {
                    if (it.lUser == result.lUser) {
                        it.upgradeProgress = result.progress;
                        Log.d(TAG, it.ipaddr + " get status:" + it.upgradeProgress);
                    }

                    if (it.upgradeProgress != 101 && it.upgradeProgress != -1 && it.upgradeProgress != 0) {
                        Log.d(TAG, it.ipaddr + " is still upgrading " + it.upgradeProgress);
                        isInUpgrading = true;
                    }
                }

                // Returns to the idle state: the button goes back to selecting firmware, the path
                // and tip are cleared, all rows are unchecked, and refresh works again.
                if (!isInUpgrading) {
                    Log.d(TAG, "No device in upgrading");
                    btn_select.setEnabled(true);
                    btn_select.setText(R.string.select_firmware);
                    mUpgrdeFirmwarePath = null;
                    tip_text.setText("");
                    for (LanUpgradeDevice item : device_list) {
                        item.checked = false;
                    }
                    isInUpgradeState = false;
                    ptr_frame_layout.setEnabled(true);
                } else {
                    Log.d(TAG, "Some device in upgrading");
                }
                mAdaptor.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Watches for devices at progress 102. If the reported version differs from the stored one, it
     * saves the new version and posts progress 101; if it matches, it posts -1. Posting through
     * EventBus lets Event do the bookkeeping on the main thread.
     */
    void startCheckUpgradeSearchEngine() {
        mCheckUpradeProcEngine = SearchIPCEngine.newInstance(this);
        mCheckUpradeProcEngine.setListener(new SearchIPCEngine.OnIPCSearchedListener() {
            @Override
            public void OnIPCSearched(NetSDK_IPC_ENTRY info) {
                for (LanUpgradeDevice it : device_list) {
                    if (it.sn_str.equalsIgnoreCase(info.getIpc_sn())) {
                        if (it.upgradeProgress == 102) {
                            if (!info.getVERSION().equalsIgnoreCase(it.oldFirmwareVer)) {
                                it.oldFirmwareVer = info.getVERSION();
                                it.firmwareShowStr = ParseFirmwareShortName(it.oldFirmwareVer);
                                EventBus.getDefault().post(EventMsg.NewMsg(65538, new EventMsg.LanUpgradeProgressResult(it.lUser, 101)));
                            } else {
                                EventBus.getDefault().post(EventMsg.NewMsg(65538, new EventMsg.LanUpgradeProgressResult(it.lUser, -1)));
                            }
                        }
                        break;
                    }
                }
            }
        });

        mCheckUpradeProcEngine.startSearch();

    }

    void stopCheckUpgradeSearchEngine() {
        // Each call is wrapped in a try block, so a missing engine cannot crash onDestroy.
        try {
            mCheckUpradeProcEngine.stopSearch();
            mCheckUpradeProcEngine.release();
            mCheckUpradeProcEngine = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Per-device row state shared by the adapter, click handlers, event handlers and background
     * threads. Progress starts at 0 and becomes 1 after an accepted upgrade call. After that it
     * takes event values, with 102 after coming back online at 100, and 101 or -1 after the
     * version check.
     */
    public static class LanUpgradeDevice {
        public long lUser = 0;
        public String ipaddr = "";
        public String sn_str = "";
        public String username = "";
        public String password = "";
        public boolean isOnline = false;
        public boolean checked = false;
        public int upgradeProgress = 0;
        public String firmwareShowStr = "";
        public String oldFirmwareVer = "";
    }

    /**
     * Keeps the text before the first "_" plus the tail starting at "build". For example,
     * "AB_12_build7" gives "AB build7". A version with no "_" yields "", and a null version
     * throws, which is caught, also yielding "".
     */
    public String ParseFirmwareShortName(String oldFirmwareVer) {
        String shortName = "";
        try {
            int dot = oldFirmwareVer.indexOf("_");
            if (dot >= 0) {
                shortName += oldFirmwareVer.substring(0, dot);
                dot = oldFirmwareVer.indexOf("build");
                if (dot >= 0) {
                    shortName += " " + oldFirmwareVer.substring(dot);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return shortName;

    }


    /**
     * Depth-first scan that returns early on an empty extension or path, or on an unreadable
     * directory. Directories are entered only when they can be listed. A file matches when its
     * name ends with the extension, compared case-insensitively, and it is larger than 100 * 1024
     * = 102400 bytes.
     */
    private void searchFile(List<String> result, final String fileExt, String path) {
        if (TextUtils.isEmpty(fileExt) || TextUtils.isEmpty(path)) {
            return;
        }
        Log.d(TAG, "search fileExt:" + fileExt + " path:" + path);
        File[] files = null;
        try {
            files = new File(path).listFiles();
        } catch (Exception ex) {
            return;
        }

        if (files == null) {
            return;
        }

        try {
            for (File f : files) {
                if (f.isDirectory() && f.listFiles() != null) {
                    //递归
                    searchFile(result, fileExt, f.getPath());
                } else {
                    if (f.isFile() && f.getName().toLowerCase().endsWith(fileExt.toLowerCase()) && FileUtils.getFileLength(f.getAbsolutePath()) > (100 * 1024)) {
                        // Checks for the path in availableFirmwarePathList, the same list passed
                        // in as result from searchDevices, so refreshes do not add a path twice.
                        if (!availableFirmwarePathList.contains(f.getAbsolutePath())) {
                            result.add(f.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An exception here stops the scan of this directory's remaining entries, but paths
            // already added are kept.
            ex.printStackTrace();
        }
    }
}
