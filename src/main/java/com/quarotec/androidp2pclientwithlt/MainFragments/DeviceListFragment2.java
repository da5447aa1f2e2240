/*
 * Shows the account's devices as a scrollable home list and routes every tap on a row to the
 * matching screen: live view, playback, cloud purchase, settings, sharing, rename or delete.
 * loadDeviceInfo rebuilds the row list from DeviceManager's devices, and the adapter reads that
 * same list instance, so a rebuild followed by notifyDataSetChanged repaints everything.
 * Device-list results, cloud status and monitoring-mode changes arrive as EventBus messages that
 * Event handles on the main thread. Registration happens in onCreateView and unregistration in
 * onDestroyView, so the handler only runs while the view exists. A file observer on the thumbnail
 * folder refreshes Fresco's caches whenever a picture finishes writing.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.BindDevice.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc_d40.P2pIPCRealplayDfourZeroActivity;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.P2pRealplayActivity;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.adapters.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSharingManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrSubIpcAlarmSetActivity;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.LittleScaleAnimation;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.xnumberkeyboard.android.OnNumberKeyboardListener;
import com.xnumberkeyboard.android.XNumberKeyboardView;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home-page device list fragment. It implements the adapter's click listener, so every tap on a
 * row or on one of its sub-areas arrives in onItemClick together with the row position and a type
 * code.
 */
public class DeviceListFragment2 extends Fragment implements HomeDeviceListAdapter2.OnClickListener, Serializable {

    /**
     * Bundle keys that newInstance uses to store its two arguments and that onCreate uses to read
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * ButterKnife injects these views in onCreateView and releases them in onDestroyView. They are
     * only valid between those two calls.
     */
    @BindView(R.id.lv_deviceList)
    RecyclerView lv_deviceList;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;//title_or_bar
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;//title_or_bar
    /**
     * The pull-to-refresh container. Its spinner is switched on by onResume and by message 66309.
     * It is switched off when a device-list result (66048) arrives, or after three seconds for
     * login types other than 0.
     */
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;
    /**
     * Placeholder shown in place of the list. The adapter observer registered when a list result
     * arrives toggles it from the adapter's item count.
     */
    @BindView(R.id.tip_empty_list)
    RelativeLayout mEmptyView;
    @BindView(R.id.btn_in_empty_add)
    StateButton btn_in_empty_add;

    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;//left bar

    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;//add dev

    public static final String TAG = "DeviceListFragment2";
    Unbinder unbinder;
    /**
     * Set to true on every view creation. The first 8195 message after that triggers one
     * cloud-info refresh and then clears the flag.
     */
    private boolean isFirstLoad;
    /**
     * Counts pull-to-refreshes while the login type is 0. Cloud info is only refreshed on the
     * first two pulls, and onStop resets the count. Example: on the third pull in one visible
     * session, limitCloud becomes 3 and refreshCloudInfo is skipped.
     */
    private int limitCloud = 0;

    private String mParam1;
    private String mParam2;
    /**
     * Created only when GlobalData.storage_dir0 is known. onDestroyView stops it inside a try, so
     * the case where it was never created is absorbed there.
     */
    MFileObserver mRecObserver;
    private View mView = null;
    private String bind_str;
    /**
     * Overwritten with the channel status of each device as loadDeviceInfo walks the list. After a
     * rebuild it holds the status of the last device processed, and it is passed with channel
     * taps.
     */
    private String chn_nvr_status;
    /**
     * Set by buyCloudService from the device, or from the first sub device of an NVR, before the
     * playback screen is opened.
     */
    private int mTimeZone;
    /**
     * Created in onCreate with the activity context. It is shown around cloud and rename requests,
     * then dismissed and set to null in onDestroyView.
     */
    ProgressDialog wait_dialog = null;
    /**
     * These two fields record the name and row position of the last menu action started (rename,
     * delete or password change).
     */
    String last_action_name = "";
    Object last_action_param = -1;
    /**
     * Built over mDeviceInfoList itself, so clearing and refilling that list and then calling
     * notifyDataSetChanged is how rows are updated.
     */
    HomeDeviceListAdapter2 mAdapter;
    /**
     * Row data. Adapter positions index this list directly. The copy-on-write list lets the
     * background runnables in Event iterate it while the main thread rebuilds it.
     */
    CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mDeviceInfoList = new CopyOnWriteArrayList<>();
    /**
     * Rows with at most two channels. Each time one is added, the whole list is re-serialized to
     * shared preferences.
     */
    CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mIpcList = new CopyOnWriteArrayList<>();
    /**
     * Product keys fetched by getAllProduct. buyCloudService looks up a device's password field
     * here to decide whether the purchase page may open.
     */
    CopyOnWriteArrayList<String> iotsList = new CopyOnWriteArrayList<>();//可以买云的设备
    /**
     * Device uids collected alongside the rows during loadDeviceInfo. IntentP2pIPCRealplayActivity
     * uses the index of a uid here as the row position.
     */
    CopyOnWriteArrayList<String> iotIdAllList = new CopyOnWriteArrayList<>();
    /**
     * True between onResume and onStop.
     */
    boolean inFront = false;

    /**
     * Bound to the looper of the thread that constructs the fragment. Monitoring-mode callbacks
     * post their UI work here, and onDestroyView removes anything still pending.
     */
    Handler mHandle = new Handler();

    /**
     * Last device looked up for a live-view launch. Its capFuncs decide which player activity
     * opens.
     */
    private DeviceManager.Device mMainDevice;
    /**
     * Read from stored login info at the end of onCreateView and embedded in the cloud purchase
     * URL.
     */
    String openId = "";

    /**
     * Emptied on each rebuild in loadDeviceInfo.
     */
    private CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mDeviceG4List = new CopyOnWriteArrayList<>();

    /**
     * Stored access token, read once in onCreateView and placed in the mall URLs built for
     * recharge and cloud pages.
     */
    String accessToken;

    /**
     * Used only to clear saved PTZ preset pictures after a camera is unbound.
     */
    private PTZNewCtrlView ptzNewCtrlView;

    public DeviceListFragment2() {
        // Required empty public constructor
    }

    /**
     * Standard fragment factory. The two strings travel in the arguments bundle, so they survive
     * the fragment being recreated by the system.
     */
    public static DeviceListFragment2 newInstance(String param1, String param2) {
        DeviceListFragment2 fragment = new DeviceListFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prepares storage and the long-lived helpers. Runs before onCreateView, so wait_dialog and
     * ptzNewCtrlView exist by the time any click or event handler uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate:");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Without a storage root, no directories are made and no observer is started, so
        // thumbnails are not cache-refreshed on write.
        if (GlobalData.storage_dir0 != null) {
            if (!FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.APP_DIR)) {
                Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.APP_DIR);
            }

            if (!FileUtils.createOrExistsDir(ExtraFunc.DCIM_THUMB_TMP)) {
                Log.e(TAG, "Create dir fail " + ExtraFunc.DCIM_THUMB_TMP);
            }
            // Watches SAVE_PATH, the folder loadDeviceInfo points thumbnails at. The observer only
            // reacts to CLOSE_WRITE, so a picture is reloaded after it has been fully written.
            mRecObserver = new MFileObserver(ExtraFunc.SAVE_PATH);//Create instance
            mRecObserver.startWatching();
        }

        // ProgressDialog needs an activity context, which is available here because onCreate runs
        // after the fragment is attached.
        wait_dialog = new ProgressDialog(getActivity());
        wait_dialog.setMessage(getString(R.string.tip_waitting));
        ptzNewCtrlView = new PTZNewCtrlView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with unregister in onDestroyView, so each created view is registered exactly once
        // and a recreated view does not double-register.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_device_list_fragment2, container, false);

        unbinder = ButterKnife.bind(this, mView);

        // getInstance is called first so the client singleton exists before its static sharing
        // helper runs against the top activity.
        CwUserClient.getInstance();
        CwUserClient.AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());
        // Arms the one-time cloud refresh performed by the first 8195 message.
        isFirstLoad = true;   //fist load data

        // Fills iotsList asynchronously. Until the answer arrives, purchase checks see an empty
        // list and fall to the "cannot buy" dialog.
        getAllProduct();

        PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        // homePageIconMode picks the row layout: 1 for small icons, anything else for large ones.
        mAdapter = new HomeDeviceListAdapter2(getActivity(), appConfig.homePageIconMode, mDeviceInfoList, this, null);
        lv_deviceList.setAdapter(mAdapter);
        lv_deviceList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        lv_deviceList.setHasFixedSize(true);
        lv_deviceList.setNestedScrollingEnabled(false);
        // Keeps up to 200 off-screen rows bound so scrolling back does not rebind them. The
        // recycled-view pool is private to this list.
        lv_deviceList.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        lv_deviceList.setRecycledViewPool(pool);
        //This device list is empty
        btn_in_empty_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(new Intent(getActivity(), ChooseProductTypeActivity.class));
            }
        });

        // After binding, set refresh marker to true
        GlobalData.refresh_device_list_mark = true;
        // Cached once per view creation. The URLs built later use this value even if the stored
        // token changes meanwhile.
        accessToken = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;
        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        // A pull re-adds shared devices and then, for login type 0, requests the device list. The
        // spinner stops when the 66048 result is handled.
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CwUserClient.getInstance();
                CwUserClient.AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());
                // Only logs which thread delivered the refresh callback.
                if (Looper.myLooper() == Looper.getMainLooper()) { // runs in main thread
                    Log.d(TAG, "Refresh in main thread");
                } else {
                    Log.d(TAG, "Refresh not in main thread");
                }
                // For any other login type, no list request is made. A Handler on the current
                // looper just stops the spinner after 3000 ms.
                if (GlobalData.last_login_type == 0) {
                    limitCloud++;
                    GlobalData.isRefresh_iccid_status = true;
                    CwUserClient.getInstance().GetDevicesList();
                    // Example: pulls one and two refresh cloud info as well; pull three only
                    // re-fetches the list until onStop resets the counter.
                    if (limitCloud <= 2)
                        DeviceManager.getInstance().refreshCloudInfo();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ptr_frame_layout.setRefreshing(false);
                        }
                    }, 3000);
                }
            }
        });
        // The left toolbar icon opens a popup menu for choosing the row icon size and for logging
        // out.
        main_toolbar_iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Read fresh on every click so the check mark matches the last saved mode.
                PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());

                //Create instance of popupmenu class, Add view binding widget
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                String userName = PreferencesStoreCw.GetOwnerLoginPhoneNumber(getActivity());
                // The test menu is used only when the matching custom-type flag equals 4 and the
                // stored owner phone number equals the fixed value paired with that flag. Every
                // other combination gets the normal menu.
                if ((4 == P2PDefines.APP_CUSTOM_TYPE_FN && userName.equals("10000000001")) ||
                        (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && userName.equals("10000000002"))) {
                    //Inflate the menu resource file, Replace the popupmenu menu display content
                    popupMenu.getMenuInflater().inflate(R.menu.home_pop_type_select_menu_test, popupMenu.getMenu());
                } else {
                    //Inflate the menu resource file, Replace the popupmenu menu display content
                    popupMenu.getMenuInflater().inflate(R.menu.home_pop_type_select_menu, popupMenu.getMenu());
                }

                // Mode 1 checks the small-icon item. Any other stored value checks the large-icon
                // item.
                if (appConfig.homePageIconMode == 1) {
                    popupMenu.getMenu().findItem(R.id.menu_little_icon_show).setChecked(true);
                } else {
                    popupMenu.getMenu().findItem(R.id.menu_large_icon_show).setChecked(true);
                }

                // show popupmenu
                popupMenu.show();
                // Popupmenu menu for clicked
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            // Each icon choice rebuilds the rows, switches the adapter's item
                            // type, and then persists the mode so the next adapter creation starts
                            // in it.
                            case R.id.menu_large_icon_show: {
                                PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                                appConfig.homePageIconMode = 0;
                                loadDeviceInfo();
                                mAdapter.setItemType(0);
                                PreferencesStore.SetAppConfig(P2PApplication.getInstance(), appConfig);
                                break;
                            }
                            case R.id.menu_little_icon_show: {
                                PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                                appConfig.homePageIconMode = 1;
                                loadDeviceInfo();
                                mAdapter.setItemType(1);
                                PreferencesStore.SetAppConfig(P2PApplication.getInstance(), appConfig);
                                break;
                            }
                            // Logout starts the server logout and the SDK logout together. The
                            // global flags below are reset at once, without waiting for either
                            // answer.
                            case R.id.menu_little_icon_logout: {
                                // The wait dialog stays up until the server logout answers, and
                                // both of its outcomes dismiss it.
                                final TipDialog dialog = WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.tip_waitting));

                                /* ---------Logout from the current account------- */
                                String accessToken = PreferencesStore.getLoginbackInfo(DeviceListFragment2.this.getActivity()).getAccessToken;

                                // The server logout uses the token read from stored login info at
                                // click time, not the field cached in onCreateView.
                                CwUserClient.getInstance().logout(accessToken, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                        PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), ""); //Save an empty token so the app does not log in automatically next time

                                        /*Show the announcement pop-up window */
                                        PreferencesStore.CAppConfig appconfig = PreferencesStore.GetAppConfig(getActivity());
                                        // Sets the stored flag that shows the announcement again
                                        // on the next start.
                                        appconfig.isAnouncementWillShow = true;
                                        PreferencesStore.SetAppConfig(getActivity(), appconfig);

                                        //Clear data
                                        PreferencesStore.LoginConfig loginConfig = new PreferencesStore.LoginConfig();
                                        // All six stored login fields are overwritten with empty
                                        // strings, so nothing from the old session can be reused.
                                        loginConfig.getAuthCode = "";
                                        loginConfig.getAccessToken = "";
                                        loginConfig.getRefreshToken = "";
                                        loginConfig.getOpenId = "";
                                        loginConfig.getExpiresIn = "";
                                        loginConfig.getExpiration = "";
                                        PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), loginConfig);

                                        // Navigation is wrapped in a try so that a failure there
                                        // still lets the two global flags below be reset.
                                        dialog.doDismiss();
                                        try {
                                            ActivityUtils.finishAllActivities();
                                            ExtraFunction.StartDefaultLoginActivity(DeviceListFragment2.this.getActivity());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;
                                        HomeDeviceListAdapter2.isClickExpand = false;
                                    }
                                    @Override
                                    public void onFail(int error, String msg) {
                                        // On failure the stored token and login info are left as
                                        // they are, but the user is still sent to the login
                                        // screen.
                                        dialog.doDismiss();
                                        try {
                                            ActivityUtils.finishAllActivities();
                                            ExtraFunction.StartDefaultLoginActivity(DeviceListFragment2.this.getActivity());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                /* ---------Log out of the Aliyun account------- */
                                GlobalData.CLOUD_SWITCH_G4 = false;
                                // These flags are cleared synchronously, before any logout
                                // callback runs.
                                GlobalData.isLogout = true;
                                GlobalData.isRegisterIntent = false;
                                // The SDK logout result is ignored in both directions.
                                LoginBusiness.logout(new ILogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                    }

                                    @Override
                                    public void onLogoutFailed(int code, String error) {
                                    }
                                });

                                break;
                            }
                        }
                        // Returning true marks every menu selection as handled.
                        return true;
                    }
                });
            }
        });

        main_toolbar_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right icon scales to 1.14 times its size over 300 ms. The product-type
                // picker opens only when the animation ends.
                LittleScaleAnimation.animate(view, 300, 1.14f, new LittleScaleAnimation.LittleScaleInterface() {
                    @Override
                    public void onAnimationEnd(View view) {
                        ActivityUtils.startActivity(new Intent(getActivity(), ChooseProductTypeActivity.class));
                    }
                });
            }
        });
        // Needed by buyCloudService to build the purchase URL.
        openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
        return mView;
    }

    /**
     * Opens live view for a uid received by event. The uid's index in iotIdAllList is used
     * directly as the row position in mDeviceInfoList and passed as ARG_POSITION. An unknown uid
     * does nothing.
     */
    private void IntentP2pIPCRealplayActivity(String iotId) {

        if (iotIdAllList.contains(iotId)) {
            int index = iotIdAllList.indexOf(iotId);
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(index);
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(device.uid);
            // The FUNCTION_TWOLENS_STICH capability selects P2pIPCRealplayDfourZeroActivity.
            // Devices without it get P2pIPCRealplayActivity with the same extras.
            boolean support_two = mMainDevice.capFuncs.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH);
            if (support_two) {
                Intent intent = new Intent(getActivity(), P2pIPCRealplayDfourZeroActivity.class);
                intent.putExtra("ARG_PLAY_USERNAME", device.username);
                intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                intent.putExtra("ARG_POSITION", index);
                // The whole row list is sent together with the position, so the player receives
                // every device's row data.
                intent.putExtra("ARG_DEVICE_LIST", mDeviceInfoList);
                intent.putExtra("ARG_ECHO_CANCELLATION", device.echoCancellation);
                intent.putExtra("ARG_DEVICE_MSG", "1");
                ActivityUtils.startActivity(intent);

            } else {
                Intent intent = new Intent(getActivity(), P2pIPCRealplayActivity.class);
                intent.putExtra("ARG_PLAY_USERNAME", device.username);
                intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                intent.putExtra("ARG_POSITION", index);
                intent.putExtra("ARG_DEVICE_LIST", mDeviceInfoList);
                intent.putExtra("ARG_ECHO_CANCELLATION", device.echoCancellation);
                intent.putExtra("ARG_DEVICE_MSG", "1");
                ActivityUtils.startActivity(intent);
            }
        }
    }

    /**
     * Sets the title and clears the first-usage flag. The flag is written only once, on the first
     * run that finds it true.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        toolbar_title.setText(getString(R.string.main_page));

        // Manage entry
        PreferencesStore.CAppConfig appConfig = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        if (appConfig.isFirstUsage == true) {
            appConfig.isFirstUsage = false;
            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), appConfig);
        }

    }

    /**
     * Only issues the request. The result comes back asynchronously as message 66048, which stops
     * the spinner and rebuilds the rows.
     */
    void refreshDeviceList() {
        CwUserClient.getInstance().GetDevicesList();
    }

    /**
     * Decides on each return to the foreground whether the list must be refetched.
     */
    @Override
    public void onResume() {
        super.onResume();
        inFront = true;
        // The reload marker is only reset here, and nothing else happens for it.
        if (GlobalData.reload_device_list_mark) {
            GlobalData.reload_device_list_mark = false;
        }
        // Set by onCreateView and elsewhere in the app. The refresh runs once and then the marker
        // is cleared.
        if (GlobalData.refresh_device_list_mark) {
            ptr_frame_layout.setRefreshing(true);
            refreshDeviceList();
            GlobalData.refresh_device_list_mark = false;
        }
        // A stored "1" means a device was just bound. It triggers one refresh and is written back
        // as "0", so it fires only once.
        bind_str = PreferencesStoreCw.GetBindDevSucRefresh(getContext());
        // isEmpty guards against a null value before equals is called.
        if (!TextUtils.isEmpty(bind_str) && bind_str.equals("1")) {
            ptr_frame_layout.setRefreshing(true);
            refreshDeviceList();
            PreferencesStoreCw.SaveBindDevSucRefresh(getContext(), "0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resetting limitCloud gives the next visible session two fresh pull refreshes that also
     * refresh cloud info.
     */
    @Override
    public void onStop() {
        super.onStop();
        inFront = false;
        limitCloud = 0;
    }

    /**
     * Teardown order: stop the file observer, release the bound views, close the dialog, drop
     * pending handler posts, unregister from EventBus, and empty the product keys that
     * getAllProduct refills on the next view creation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Wrapped in a try because mRecObserver is null when no storage root was set in
            // onCreate.
            mRecObserver.stopWatching();
        } catch (Exception e) {

        }
        // After unbinding, the injected view fields must not be touched until the next
        // onCreateView binds them again.
        unbinder.unbind();
        unbinder = null;
        try {
            wait_dialog.dismiss();
            wait_dialog = null;
            if (mHandle != null) {
                // Passing null removes every pending callback and message, including queued
                // monitoring-mode toasts.
                mHandle.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on, Event receives no messages, so events posted while the view is gone are
        // not seen by this fragment.
        EventBus.getDefault().unregister(this);

        iotsList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * EventBus delivers on the main thread, so adapter and view calls in every case are made on
     * the UI thread. The message type chooses the branch, and _msg_body carries that case's
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // The body is a device uid. A background thread copies channel count and status from
            // DeviceManager into the matching row. isBuyCloudStorage is only changed when cloud
            // history exists, where status 1 means bought.
            case 8194: {// refresh channel and cloud state of one device
                try {
                    String uid = (String) msg._msg_body;
                    CwUserClient.thread.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (HomeDeviceListAdapter2.DeviceInfo devInfo : mDeviceInfoList) {
                                if (!devInfo.uid.equals(uid)) continue;
                                DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(uid);
                                devInfo.channelNum = dev.channel_num;
                                devInfo.ch_status = dev.channel_status;


                                // A null history entry leaves the row's cloud flag untouched,
                                // rather than resetting it.
                                CwCloudClient.DeviceCloudInfo devCloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(uid);
                                if (devCloudInfo != null)
                                    devInfo.isBuyCloudStorage = (devCloudInfo.getCloudStatus() == 1) ? true : false;
                                break;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "LT_SINGLE_NVR_CHN_CHANGE");
                mAdapter.notifyDataSetChanged();
                break;
            }

            // The body is a cloud serial. Because the cloud knows an NVR by its first channel's
            // uid, the loop maps that serial back to the main device uid before updating the row.
            case 8241: {// cloud service status change
                try {
                    CwUserClient.thread.execute(new Runnable() {
                        @Override
                        public void run() {
                            String string_id = (String) msg._msg_body;
                            CwCloudClient.DeviceCloudInfo devCloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(string_id);
                            String main_uid = "";
                            // Example: an NVR with uid N whose first sub device is C receives
                            // message "C". The loop sets main_uid to N, and row N gets the cloud
                            // flag.
                            for (DeviceManager.Device item : DeviceManager.getInstance().devicesList) {
                                String cloud_serial = "";
                                // Sub-device entries are skipped. An NVR with an empty sub list
                                // throws inside the inner try and keeps an empty serial, so it
                                // never matches.
                                if (item.isNVRSub == true) continue;
                                if (item.isNVR == true) {
                                    try {
                                        cloud_serial = item.subDevicesList.get(0).uid;
                                    } catch (Exception e) {
                                    }
                                } else {
                                    cloud_serial = item.uid;
                                }
                                if (cloud_serial.equals(string_id)) {
                                    main_uid = item.uid;
                                    break;
                                }
                            }
                            for (HomeDeviceListAdapter2.DeviceInfo devInfo : mDeviceInfoList) {
                                if (!devInfo.uid.equals(main_uid)) continue;

                                // Status 1 marks the row as bought. Any other status clears the
                                // flag.
                                if (devCloudInfo.getCloudStatus() == 1) {
                                    devInfo.isBuyCloudStorage = true;
                                } else {
                                    devInfo.isBuyCloudStorage = false;
                                }
                                break;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This refresh belongs to case 8241 and runs on the main thread right after the
            // background work is scheduled.
            mAdapter.notifyDataSetChanged();
            break;

            case 8243: {// monitoring mode change
                try {
                    // The body is a MultiArgument: arg0 is the uid and arg1 the new mode as an
                    // Integer. A wrong type throws and is caught below.
                    EventMsg.MultiArgument ma = (EventMsg.MultiArgument) (msg._msg_body);
                    String string_id = (String) ma.arg0;

                    int countingMode = (Integer) ma.arg1;

                    for (HomeDeviceListAdapter2.DeviceInfo item : mDeviceInfoList) {
                        if (!item.uid.equals(string_id)) continue;
                        if (!item.sharedByOther)//shared devices keep their mode
                            item.monitorMode = countingMode;
                        break;
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // The body is a uid. An empty uid ends the handler without opening anything.
            case 66337: {// open live view of the given device
                String uid = (String) msg._msg_body;
                if (TextUtils.isEmpty(uid)) return;

                IntentP2pIPCRealplayActivity(uid);
                break;
            }

            // Rebuilds rows from DeviceManager. Only the first 8195 after a view creation also
            // refreshes cloud info.
            case 8195: {
                try {
                    loadDeviceInfo();
                    mAdapter.notifyDataSetChanged();
                    if (isFirstLoad) {
                        DeviceManager.getInstance().refreshCloudInfo();//Refresh cloud
                        isFirstLoad = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Shows the spinner and requests the list. The answer comes back as 66048.
            case 66309: {
                ptr_frame_layout.setRefreshing(true);
                refreshDeviceList();
                break;
            }
            // Device-list result. The spinner stops, and an observer is added that shows the empty
            // placeholder whenever the adapter reports zero items after a change.
            case 66048: {// device list result
                ptr_frame_layout.setRefreshing(false);
                mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        if (mAdapter.getItemCount() > 0) {
                            mEmptyView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The body is a SuccessOrNot. Failure reason -1 shows a dialog and then still
                // rebuilds from the current devices.
                EventMsg.SuccessOrNot successOrNot = (EventMsg.SuccessOrNot) msg._msg_body;
                try {
                    if (successOrNot.result == false && successOrNot.reason == -1) {
                        TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_get_device_list_fail));
                    } else if (successOrNot.result == false && successOrNot.reason == 401) {
                        // Reason 401 clears the stored token and sends the user to login. The
                        // break leaves the switch, so no rebuild happens on that path.
                        try {
                            PreferencesStoreCw.SaveOwnerLoginToken(getActivity(), ""); //Save an empty token so the app does not log in automatically next time
                            ActivityUtils.finishAllActivities();
                            ExtraFunction.StartDefaultLoginActivity(getContext());
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on success and on failures other than 401, so the rows always reflect
                // whatever DeviceManager holds now.
                loadDeviceInfo();
                mAdapter.notifyDataSetChanged();
                break;
            }
            // Requests a new list and repaints the current rows at once. The fresh data arrives
            // later as 66048.
            case 66339:
                CwUserClient.getInstance().GetDevicesList();
                mAdapter.notifyDataSetChanged();
                break;
            // 4103 and 4104 are posted by the row settings menu with the row position as the body,
            // so the dialogs open on the main thread.
            case 4103:
                showChangeDevNameDialogDeviceList((Integer) msg._msg_body);
                break;
            case 4104:
                showDeleteDeviceDialog((Integer) msg._msg_body);
                break;

            default:
                break;
        }
    }


    /**
     * Time of the last accepted row tap. Taps less than 1000 ms after it are ignored.
     */
    long lastItemClickTime = 0;

    /**
     * Digits currently typed into the delete-confirmation boxes, from 0 to 4.
     */
    int inputCount = 0;

    /**
     * Routes row taps by type: 0 to 63 are channel indices, -1 is the main picture, -2 is traffic
     * management, and 100 to 106 are row hint and button areas. Any other type does nothing.
     */
    @Override
    public void onItemClick(View view, int position, int type) {


        long curTime = System.currentTimeMillis();
        // Example: accepted taps at 5000 ms; a tap at 5600 ms is dropped; a tap at 6100 ms is
        // accepted. A dropped tap does not move the reference time.
        if (curTime - lastItemClickTime < 1000) return;
        lastItemClickTime = curTime;

        // The type value itself becomes ARG_PLAY_CHANNEL. ARG_TOTAL_CHANNEL lets the player know
        // how many channels the device has.
        if ((type >= 0) && (type < 64)) { // Jump to live video of the clicked channel
            // The position indexes mDeviceInfoList, so it must still match the adapter's rows at
            // tap time.
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
            Intent intent = new Intent(getActivity(), P2pRealplayActivity.class);
            intent.putExtra("ARG_PLAY_TITLE", device.title);
            intent.putExtra("ARG_SERIAL_ID", device.uid);
            intent.putExtra("ARG_PLAY_USERNAME", device.username);
            intent.putExtra("ARG_PLAY_PASSWORD", device.password);
            intent.putExtra("ARG_PLAY_CHANNEL", type);
            intent.putExtra("ARG_TOTAL_CHANNEL", device.channelNum);
            intent.putExtra("ARG_IS_NVR", device.isNVR);
            // chn_nvr_status is whatever loadDeviceInfo last stored in that field.
            intent.putExtra("ARG_NVR_STATUS", chn_nvr_status);
            intent.putExtra("ARG_GUN_BALL", dev.isGunBall);
            ActivityUtils.startActivity(intent);
        } else if (type == -1) { // Play main window
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
            // Null for devices without SIM support. It is only added to the intent when SIM
            // support is set.
            String iccid = getIccid(dev);

            // An NVR main picture always opens the multi-channel player at channel 0.
            if (device.isNVR) {
                Intent intent = new Intent(getActivity(), P2pRealplayActivity.class);
                intent.putExtra("ARG_PLAY_TITLE", device.title);
                intent.putExtra("ARG_SERIAL_ID", device.uid);
                intent.putExtra("ARG_PLAY_USERNAME", device.username);
                intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                intent.putExtra("ARG_PLAY_CHANNEL", 0);
                intent.putExtra("ARG_TOTAL_CHANNEL", device.channelNum);
                intent.putExtra("ARG_IS_NVR", device.isNVR);
                ActivityUtils.startActivity(intent);
            } else {

                mMainDevice = DeviceManager.getInstance().findDeviceFromUid(device.uid);
                try {
                    // A device with no cloud history gives null here, and getCloudStatus then
                    // throws. The catch below relaunches the same player with cloud state -1 and
                    // no cloud-info extra.
                    CwCloudClient.DeviceCloudInfo devCloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(device.uid);
                    // The same stitch-capability test as in IntentP2pIPCRealplayActivity chooses
                    // between the two IPC players.
                    boolean support_two = mMainDevice.capFuncs.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH);
                    if (support_two) {
                        Intent intent = new Intent(getActivity(), P2pIPCRealplayDfourZeroActivity.class);
                        intent.putExtra("ARG_PLAY_USERNAME", device.username);
                        intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                        intent.putExtra("ARG_POSITION", position);
                        intent.putExtra("ARG_DEVICE_LIST", mDeviceInfoList);
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", devCloudInfo.getCloudStatus());
                        intent.putExtra("ARG_DEVICE_CLOUD_INFO", devCloudInfo);
                        intent.putExtra("ARG_ECHO_CANCELLATION", device.echoCancellation);
                        intent.putExtra("ARG_DEVICE_MSG", "1");
                        // wireless dev not online
                        intent.putExtra("ARG_DEVICE_OFFLINE", device.isOnline);
                        // The !device.isNVR test always holds inside this branch. The ICCID extra
                        // is added only for SIM-capable devices.
                        if (!device.isNVR && dev.isQuectelSimCardSupport) {
                            intent.putExtra("ARG_SUP4G", iccid);
                        }
                        ActivityUtils.startActivity(intent);

                    } else {
                        Intent intent = new Intent(getActivity(), P2pIPCRealplayActivity.class);
                        intent.putExtra("ARG_PLAY_USERNAME", device.username);
                        intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                        intent.putExtra("ARG_POSITION", position);
                        intent.putExtra("ARG_DEVICE_LIST", mDeviceInfoList);
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", devCloudInfo.getCloudStatus());
                        intent.putExtra("ARG_DEVICE_CLOUD_INFO", devCloudInfo);
                        intent.putExtra("ARG_ECHO_CANCELLATION", device.echoCancellation);
                        intent.putExtra("ARG_DEVICE_MSG", "1");
                        // wireless dev not online
                        intent.putExtra("ARG_DEVICE_OFFLINE", device.isOnline);
                        if (!device.isNVR && dev.isQuectelSimCardSupport) {
                            intent.putExtra("ARG_SUP4G", iccid);
                        }
                        ActivityUtils.startActivity(intent);
                    }


                } catch (Exception e) {
                    // Fallback launch used when the cloud lookup throws. It sends every extra
                    // except the cloud info and reports cloud state -1.
                    e.printStackTrace();
                    boolean support_two = mMainDevice.capFuncs.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH);
                    if (support_two) {
                        Intent intent = new Intent(getActivity(), P2pIPCRealplayDfourZeroActivity.class);
                        intent.putExtra("ARG_PLAY_USERNAME", device.username);
                        intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                        intent.putExtra("ARG_POSITION", position);
                        intent.putExtra("ARG_DEVICE_LIST", mDeviceInfoList);
                        intent.putExtra("ARG_ECHO_CANCELLATION", device.echoCancellation);
                        intent.putExtra("ARG_DEVICE_MSG", "1");
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", -1);
                        intent.putExtra("ARG_DEVICE_OFFLINE", device.isOnline);
                        if (!device.isNVR && dev.isQuectelSimCardSupport) {
                            intent.putExtra("ARG_SUP4G", iccid);
                        }
                        ActivityUtils.startActivity(intent);

                    } else {
                        Intent intent = new Intent(getActivity(), P2pIPCRealplayActivity.class);
                        intent.putExtra("ARG_PLAY_USERNAME", device.username);
                        intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                        intent.putExtra("ARG_POSITION", position);
                        intent.putExtra("ARG_DEVICE_LIST", mDeviceInfoList);
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", -1);
                        intent.putExtra("ARG_ECHO_CANCELLATION", device.echoCancellation);
                        intent.putExtra("ARG_DEVICE_MSG", "1");
                        intent.putExtra("ARG_DEVICE_OFFLINE", device.isOnline);
                        if (!device.isNVR && dev.isQuectelSimCardSupport) {
                            intent.putExtra("ARG_SUP4G", iccid);
                        }
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        } else if (type == -2) { // Traffic package management
            // Traffic page for the tapped row. Its URL carries the row's uid as deviceId, unlike
            // the recharge paths, which use password@username.
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            // getIccid returns the already-shortened ICCID, or null when SIM support is off or
            // shortening fails.
            String iccid = getIccid(dev);

            String userAccessToken = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;
            String openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
            String url;
            //ICCIDs starting with 898603 or 898611 keep 19 characters, all others 20
            if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                // This second cut needs an ICCID of at least 19 or 20 characters. Example: a
                // 20-character value starting 898611 becomes its first 19 characters.
                iccid = iccid.substring(0, 19);
            } else {
                iccid = iccid.substring(0, 20);
            }
            // The query carries the open id, the shortened ICCID, the stored access token and the
            // row uid.
            url = "https://mall.example/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid +
                    "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + userAccessToken + "&deviceId=" + deviceInfo.uid + "&clientId=YOUR_CLIENT_ID";
            Intent intent = new Intent(getActivity(), FlowManageMentActivity.class);
            intent.putExtra("ARG_URL", url);
            intent.putExtra("ARG_TITLE", "");
            ActivityUtils.startActivity(intent);

        } else if (type == 100) { //Alarm hint layer click

            // Alarm-hint area. Opens the alarm list with the device's credentials, replay speed,
            // cloud and sharing flags.
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);

            Intent intent = new Intent(getContext(), AlarmListActivity.class);
            intent.putExtra("ARG_GID", device.uid);
            intent.putExtra("ARG_REPLAY_SPEED", dev.replaySpeedSupport);
            intent.putExtra("ARG_USERNAME", device.username);
            intent.putExtra("ARG_PWD", device.password);

            intent.putExtra("ARG_TITLE", device.title);
            intent.putExtra("ARG_IS_BUY_CLOUD", device.isBuyCloudStorage);
            intent.putExtra("ARG_IS_SHARED_BY_OTHER", device.sharedByOther);
            ActivityUtils.startActivity(intent);
            // Clearing the flag after launching hides the alarm hint on that row at the next
            // repaint.
            device.alarmNotifyShow = false;
            mAdapter.notifyDataSetChanged();
        } else if (type == 101) { //Sharing management layer clicks

            // Opens sharing management for this row's uid only.
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            Intent intent = new Intent(getContext(), DeviceSharingManageActivity.class);
            intent.putExtra("ARG_GID", device.uid);
            ActivityUtils.startActivity(intent);
        } else if (type == 102) { //Settings management layer click
            // Builds the row's settings popup at run time. Items are matched later by their title
            // text, so each added title must be a distinct string.
            Context wrapper = view.getContext();
            // The themed wrapper applies popupMenuStyle to the popup.
            wrapper = new ContextThemeWrapper(wrapper, R.style.popupMenuStyle);
            final PopupMenu popupMenu = new PopupMenu(wrapper, view);
            Menu menu = popupMenu.getMenu();

            // Captured here and reused by the open-cloud and renew-cloud handlers below.
            HomeDeviceListAdapter2.DeviceInfo devInfo = mDeviceInfoList.get(position);

            // Rename is always first. Delete is added after the try, so both appear even if the
            // device lookup fails.
            menu.add(getString(R.string.rename));
            try {
                DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(devInfo.uid);

                // Deploy/removal appears only for online NVRs that are not gun-ball, and that are
                // either owned or shared with settings rights.
                if (devInfo.isNVR && devInfo.isOnline && ((!dev.sharedByOther) || (dev.isSettingsSupport)) && (!dev.isGunBall)) {
                    menu.add(getString(R.string.deploy_removal));
                }

                // Recharge appears for plain cameras and gun-ball NVRs that are owned and report
                // SIM support.
                if (!devInfo.isNVR || (devInfo.isNVR && devInfo.isGunBall)) {
                    if ((!devInfo.sharedByOther) && (dev.isQuectelSimCardSupport)) {
                        menu.add(getString(R.string.flow_recharge));
                    }
                }

                // Settings need an online, settings-capable device. An NVR additionally needs
                // either online-update support or the gun-ball flag.
                if (devInfo.isOnline && dev.isSettingsSupport) {
                    if (!devInfo.isNVR) {
                        menu.add(getString(R.string.setting));
                    } else if (dev.ipcOnlineUpdateSupport == true) {
                        menu.add(getString(R.string.setting));
                    } else if (dev.isGunBall == true) {
                        menu.add(getString(R.string.setting));
                    }
                }

                {
                    // The cloud item is only for owned, single-lens, non-NVR devices. A bought
                    // device gets "renew", an unbought one gets "open". SIM devices need
                    // CLOUD_SWITCH_G4, and others must not report 4G support.
                    if (!devInfo.sharedByOther) {
                        if (!dev.isGunBall && !dev.isNVR) {
                            if (devInfo.isBuyCloudStorage) {
                                if (devInfo.isQuectelSimCardSupport) {
                                    if (GlobalData.CLOUD_SWITCH_G4) {
                                        // The resource-id overload stores the resolved string as
                                        // the title, so the getString comparison in the click
                                        // handler matches it.
                                        menu.add(R.string.renew_cloud);
                                    }
                                } else {
                                    if (!dev.support4G) {
                                        menu.add(R.string.renew_cloud);
                                    }
                                }
                            } else {
                                // Models whose name contains "E11" never get the open-cloud item.
                                if (!devInfo.devModel.contains("E11")) {
                                    if (devInfo.isQuectelSimCardSupport) {
                                        if (GlobalData.CLOUD_SWITCH_G4) {
                                            menu.add(R.string.open_cloud);
                                        }
                                    }else{
                                        if (!dev.support4G) {
                                            menu.add(R.string.open_cloud);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Delete is always the last item.
            menu.add(getString(R.string.delete));

            //注册菜单项点击事件监听器
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                // Dispatches by comparing the clicked title with the localized strings. A title
                // added above that has no branch here does nothing.
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String menuTitle;
                    menuTitle = item.getTitle().toString();
                    if (menuTitle.equals(getString(R.string.rename))) {
                        //show name dialog
                        CwUserClient.thread.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Posting from a worker thread hands the rename dialog to Event,
                                // which EventBus runs on the main thread with the position as the
                                // body.
                                Object msg = EventMsg.NewMsg(4103, position);
                                EventBus.getDefault().post(msg);
                            }
                        });
                    } else if (menuTitle.equals(getString(R.string.move_to_top))) {
                        // no action
                    } else if (menuTitle.equals(getString(R.string.delete))) {   //delete

                        // Delete takes the same route as rename, as message 4104 carrying the row
                        // position.
                        try {
                            CwUserClient.thread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Object msg = EventMsg.NewMsg(4104, position);
                                    EventBus.getDefault().post(msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (menuTitle.equals(getString(R.string.setting))) {  //setting
                        HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
                        DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
                        // Multi-channel NVRs go to the NVR info page. Gun-ball devices and plain
                        // cameras go to device settings.
                        if (device.isNVR && (!device.isGunBall)) {

                            Intent intent = new Intent(getActivity(), NvrInfoActivity.class);
                            intent.putExtra("ARG_SERIAL_ID", device.uid);
                            intent.putExtra("ARG_CHANNEL_NUM", device.channelNum);
                            ActivityUtils.startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), DeviceSettingsActivity.class);
                            intent.putExtra("ARG_LAN_OR_P2P", 0);
                            intent.putExtra("ARG_PLAY_TITLE", device.title);
                            intent.putExtra("ARG_SERIAL_ID", device.uid);
                            // Gun-ball devices send their credentials under the _MAIN keys and
                            // send gunBallCaps as capabilities. Other devices send capFuncs.
                            if (device.isGunBall) {
                                intent.putExtra("ARG_PLAY_USERNAME_MAIN", device.username);
                                intent.putExtra("ARG_PLAY_PASSWORD_MAIN", device.password);
                                intent.putExtra("ARG_ABILITY_CAPS", dev.gunBallCaps);
                            } else {
                                intent.putExtra("ARG_PLAY_USERNAME", device.username);
                                intent.putExtra("ARG_PLAY_PASSWORD", device.password);
                                intent.putExtra("ARG_ABILITY_CAPS", dev.capFuncs);
                            }
                            intent.putExtra("ARG_PLAY_CHANNEL", 0);
                            // The flag is looked up again from DeviceManager. It is only sent when
                            // true.
                            if (DeviceManager.getInstance().findDeviceFromUid(device.uid).isQuectelSimCardSupport) {
                                intent.putExtra("ARG_IS_QUECTELSIMCARD", true);
                            }
                            ActivityUtils.startActivity(intent);
                        }

                    } else if (menuTitle.equals(getString(R.string.flow_recharge))) { // Jump traffic recharge page
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
                        DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                        // Recharge pages identify the device as password@username.
                        String deviceId = dev.password + "@" + dev.username;

                        // after login,jump to  url
                        try {
                            // The whole recharge path is inside a try whose catch is empty. A
                            // too-short ICCID makes the item do nothing.
                            if (dev.isQuectelSimCardSupport) {
                                String iccid = dev.iccid;
                                String url;
                                //ICCIDs starting with 898603 or 898611 keep 19 characters, all others 20
                                if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                                    iccid = iccid.substring(0, 19);
                                } else {
                                    iccid = iccid.substring(0, 20);
                                }
                                String openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
                                // When the GW custom flag equals 4, a SIM page is opened with only
                                // the ICCID. Otherwise the mall URL is opened with the open id,
                                // the cached token and the device id.
                                if (4 == P2PDefines.APP_CUSTOM_TYPE_GW) {
                                    url = "http://sim.example/index.html?iccid=" + iccid;
                                    Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                                    intent.putExtra("ARG_URL", url);
                                    intent.putExtra("ARG_TITLE", "");
                                    ActivityUtils.startActivity(intent);
                                } else {
                                    url = "https://mall.example/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid +
                                            "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";
                                    Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                                    intent.putExtra("ARG_URL", url);
                                    intent.putExtra("ARG_TITLE", "");
                                    ActivityUtils.startActivity(intent);
                                }
                            } else {
                                Log.e(TAG, "dev no sim type support?");
                            }
                        } catch (Exception e) {
                        }
                    } else if (menuTitle.equals(getString(R.string.deploy_removal))) {//部署和移除
                        // Deploy/removal opens the per-channel alarm setting page. It only acts
                        // for NVR rows.
                        HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);

                        if (device.isNVR) {
                            Intent intent = new Intent(getActivity(), NvrSubIpcAlarmSetActivity.class);
                            intent.putExtra("ARG_SERIAL_ID", device.uid);
                            ActivityUtils.startActivity(intent);
                        }
                    } else if (menuTitle.equals(getString(R.string.modify_device_pwd))) {
                        // Records the action and posts 4119 with the row position through the same
                        // worker-thread route as rename and delete.
                        last_action_name = getString(R.string.modify_device_pwd);
                        last_action_param = position;

                        try {
                            CwUserClient.thread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Object msg = EventMsg.NewMsg(4119, position);
                                    EventBus.getDefault().post(msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (menuTitle.equals(getString(R.string.open_cloud))) {
                        // SIM devices first show a warning dialog, and the purchase page opens
                        // only after OK. Other devices go straight to buyCloudService.
                        if (devInfo.isQuectelSimCardSupport) {
                            TipDialogs.showQuestionDialog((AppCompatActivity) (DeviceListFragment2.this.getActivity()),
                                    getString(R.string.warn), getString(R.string.g4_device_cloud_tip_content), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                buyCloudService(position, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, getString(R.string.cancel));
                        } else {
                            try {
                                // false selects the purchase path of buyCloudService, which always
                                // fetches fresh cloud status first.
                                buyCloudService(position, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (menuTitle.equals(getString(R.string.renew_cloud))) {
                        // Renewing follows exactly the open-cloud flow, including the warning for
                        // SIM devices.
                        if (devInfo.isQuectelSimCardSupport) {
                            TipDialogs.showQuestionDialog((AppCompatActivity) (DeviceListFragment2.this.getActivity()),
                                    getString(R.string.warn), getString(R.string.g4_device_cloud_tip_content), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                buyCloudService(position, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, getString(R.string.cancel));
                        } else {
                            try {
                                buyCloudService(position, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Every click counts as handled, whether or not a branch matched.
                    return true;
                }
            });
            //Display pop-up menu
            popupMenu.show();
        } else if (type == 103) {//buy cloud
            // Cloud button on the row. true means playback when the cloud is active, otherwise the
            // purchase page.
            buyCloudService(position, true);
        } else if (type == 104) { //Deploy removal
            // Deploy toggle. Mode 0 becomes 1 and any other value becomes 0. The row and the
            // DeviceManager device are updated before the request is sent.
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            CwPanelDeviceHelper helperPanel = new CwPanelDeviceHelper(getContext(), device.uid);
            device.monitorMode = (device.monitorMode == 0) ? 1 : 0;

            try {
                DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
                // The DeviceManager copy is updated too, so a later loadDeviceInfo keeps the new
                // mode. A missing device is caught and logged.
                dev.monitoringMode = device.monitorMode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copied into a local so the callback toasts based on the mode that was requested.
            int monitorMode = device.monitorMode;
            // The panel callback may arrive off the UI thread, so both outcomes post to mHandle.
            // On failure only a toast is shown.
            helperPanel.setMonitoringMode(monitorMode, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object object) {
                    Log.d(TAG, "setMonitoringMode finished.");
                    if (success) {
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                                // Example: a row in mode 1 is tapped, the request sends 0, and
                                // success shows the deploy toast. A request for 1 shows the
                                // removal toast.
                                if (monitorMode == 0) {
                                    Toast.makeText(DeviceListFragment2.this.getContext(), R.string.deploy_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DeviceListFragment2.this.getContext(), R.string.removal_success, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } else {
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DeviceListFragment2.this.getContext(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else if (type == 105) {
            // Same recharge routing as the settings-menu item, reached directly from a row button.
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
            String deviceId = dev.password + "@" + dev.username;

            // after login,jump to  url
            try {
                if (dev.isQuectelSimCardSupport) {
                    String iccid = dev.iccid;
                    String url;
                    //ICCIDs starting with 898603 or 898611 keep 19 characters, all others 20
                    if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                        iccid = iccid.substring(0, 19);
                    } else {
                        iccid = iccid.substring(0, 20);
                    }

                    String openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
                    if (4 == P2PDefines.APP_CUSTOM_TYPE_GW) {
                        url = "http://sim.example/index.html?iccid=" + iccid;
                        Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                        intent.putExtra("ARG_URL", url);
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);
                    } else {
                        url = "https://mall.example/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid +
                                "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";
                        Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                        intent.putExtra("ARG_URL", url);
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);
                    }
                } else {
                    Log.e(TAG, "dev no sim type support?2");
                }
            } catch (Exception e) {
            }
        } else if (type == 106) {
            // Gun-ball player at channel 0 with ARG_SYNC set. The ICCID is added only when the row
            // reports SIM support.
            HomeDeviceListAdapter2.DeviceInfo device = mDeviceInfoList.get(position);
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
            String iccid = getIccid(dev);
            Intent intent = new Intent(getActivity(), P2pRealplayGunBallActivity.class);
            intent.putExtra("ARG_PLAY_TITLE", device.title);
            intent.putExtra("ARG_SERIAL_ID", device.uid);
            intent.putExtra("ARG_PLAY_USERNAME", device.username);
            intent.putExtra("ARG_PLAY_PASSWORD", device.password);
            intent.putExtra("ARG_PLAY_CHANNEL", 0);
            intent.putExtra("ARG_TOTAL_CHANNEL", device.channelNum);
            intent.putExtra("ARG_DEVICE_ISONLINE", device.isOnline);
            intent.putExtra("ARG_IS_NVR", device.isNVR);
            intent.putExtra("ARG_SYNC", true);

            if (device.isQuectelSimCardSupport) {
                intent.putExtra("ARG_SUP4G", iccid);
            }
            // Uses the fragment's own startActivity, not ActivityUtils.
            startActivity(intent);

        }
    }

    /**
     * Works out the cloud serial, the title and the time zone for the row. With
     * calling_func_replay true, cached status 1 goes straight to playback, other cached statuses
     * go to purchase or a refusal, and no cache triggers a fetch. With false, it always fetches
     * first and then opens purchase or shows a refusal.
     */
    public void buyCloudService(int position, boolean calling_func_replay) {
        // The position must be a valid row index, and the device must be found in DeviceManager,
        // since it is dereferenced at once.
        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(position);
        String title = deviceInfo.title;
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
        // An NVR takes its time zone from its first sub device, so it needs at least one sub
        // device here.
        if (deviceInfo.isNVR) {
            mTimeZone = device.subDevicesList.get(0).timeZone;
        } else {
            mTimeZone = device.timeZone;
        }
        String serialId;

        //the cloud identifies an NVR by the serial of its first channel
        if (deviceInfo.isNVR) {
            // The cloud serial of an NVR is its first channel's uid. A fixed fallback is used when
            // the sub list is empty.
            if (device != null && device.subDevicesList.size() > 0) {
                serialId = device.subDevicesList.get(0).uid;
            } else {
                serialId = "123";
            }
            // add the channel tag to the title
            if (deviceInfo.isNVR) {
                // Example: an NVR titled "Garage" is shown in playback as "Garage CH1".
                title += " CH1";
            }
        } else {
            serialId = deviceInfo.uid;

            if (device != null) {
                boolean isQuectelSimCardSupport = device.isQuectelSimCardSupport;

            }
        }
        // Effectively-final copy of the title for the listener classes below.
        String finalTitle = title;
        // password@username identifies the device on the purchase page.
        String deviceId = device.password + "@" + device.username;
        String deviceName = device.titleName;
        // The purchase URL carries the open id, the cloud serial as iotId, the cached token, the
        // device id and the device name.
        String url = "https://mall.example/h5mall/cloudStorage/product?openId=" + openId + "&iotId=" + serialId +
                "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&deviceName=" + deviceName + "&clientId=YOUR_CLIENT_ID";
        // Cached status from cloud history. Null means the status was never fetched.
        CwCloudClient.DeviceCloudInfo cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(serialId);
        if (calling_func_replay) {//Funtion: Playback video
            try {

                if (cloudInfo != null) {
                    // Status 1 opens cloud playback with the serial, time zone, capability, replay
                    // speed and sharing flags.
                    if (cloudInfo.getCloudStatus() == 1) {  //Play back video with cloud video
                        Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                        intent.putExtra("ARG_PLAY_TITLE", finalTitle);
                        intent.putExtra("ARG_SERIAL_ID", serialId);
                        intent.putExtra("ARG_PLAY_CHANNEL", 0);
                        intent.putExtra("ARG_TIME_ZONE", mTimeZone);
                        intent.putExtra("ARG_D_FOUR_ZERO", device.supportTwolens_stitch ? true : false);
                        intent.putExtra("ARG_REPLAY_SPEED", device.replaySpeedSupport);
                        intent.putExtra("ARG_SHARE", device.sharedByOther);
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", 1);
                        ActivityUtils.startActivity(intent);
                    } else { //Open the cloud page
                        // The device's password field is looked up among the fetched product keys.
                        // Only a match opens the purchase page.
                        if (iotsList.contains(device.password)) {//If you can enable cloud services
                            Intent intent = new Intent(getContext(), CloudStorageActivity.class);
                            intent.putExtra("ARG_URL", url);
                            intent.putExtra("ARG_TITLE", "");
                            ActivityUtils.startActivity(intent);
                        } else {
                            //pop up that cannot be purchased online
                            if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                                // When the AC18PRO custom flag equals 4, a different refusal text
                                // is shown. Both dialogs close without further action.
                                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            } else {
                                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_dev_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            }
                            wait_dialog.dismiss();
                        }
                    }
                } else {
                    // No cached status, so the status is fetched while the wait dialog is shown.
                    wait_dialog.show();
                    // The answer is matched against this serial so that a reply for another device
                    // is not acted on.
                    String iotId = serialId;
                    CwCloudClient.getInstance().GetCloudInfo(serialId, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                            CwCloudClient.DeviceCloudInfo devCloudInfo = (CwCloudClient.DeviceCloudInfo) cwResponse;
                            //ignore answers for another device
                            if (!devCloudInfo.getIotId().equals(iotId)) return;
                            // The dialog is hidden only after the answer is confirmed to be for
                            // this device.
                            wait_dialog.hide();
                            // On a fresh fetch, status 1 opens playback. Any other status opens
                            // the purchase page without the product-key check used for cached
                            // data.
                            if (devCloudInfo.getCloudStatus() == 1) {  //Cloud active: play back
                                Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                                intent.putExtra("ARG_PLAY_TITLE", finalTitle);
                                intent.putExtra("ARG_SERIAL_ID", serialId);
                                intent.putExtra("ARG_PLAY_CHANNEL", 0);
                                intent.putExtra("ARG_TIME_ZONE", mTimeZone);
                                intent.putExtra("ARG_D_FOUR_ZERO", device.supportTwolens_stitch);
                                intent.putExtra("ARG_REPLAY_SPEED", device.replaySpeedSupport);

                                ActivityUtils.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), CloudStorageActivity.class);
                                intent.putExtra("ARG_URL", url);
                                intent.putExtra("ARG_TITLE", "");
                                ActivityUtils.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(int error, String msg) {
                            // Any fetch failure shows the same refusal dialogs used when the
                            // device cannot buy cloud service.
                            wait_dialog.hide();
                            if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            } else {
                                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_dev_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // An exception anywhere on the playback path becomes a short failure toast.
                ToastUtils.showShort(getString(R.string.operation_fail));
                e.printStackTrace();
            }
        } else {//Buy Cloud
            // The purchase path ignores the cache and always asks the server, so the decision uses
            // current status.
            wait_dialog.show();
            String iotId = serialId;
            CwCloudClient.getInstance().GetCloudInfo(serialId, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    CwCloudClient.DeviceCloudInfo devCloudInfo = (CwCloudClient.DeviceCloudInfo) cwResponse;

                    //ignore answers for another device
                    if (!devCloudInfo.getIotId().equals(iotId)) return;

                    // Reached only for an answer about this device. The purchase decision below
                    // depends on iotsList, not on the fetched status.
                    wait_dialog.hide();
                    if (calling_func_replay) {
                        Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                        intent.putExtra("ARG_PLAY_TITLE", finalTitle);
                        intent.putExtra("ARG_SERIAL_ID", serialId);
                        intent.putExtra("ARG_PLAY_CHANNEL", 0);
                        intent.putExtra("ARG_TIME_ZONE", mTimeZone);
                        intent.putExtra("ARG_D_FOUR_ZERO", device.supportTwolens_stitch);
                        intent.putExtra("ARG_REPLAY_SPEED", device.replaySpeedSupport);
                        ActivityUtils.startActivity(intent);
                    } else {

                        // The same product-key check as the cached path decides between the
                        // purchase page and a refusal dialog.
                        if (iotsList.contains(device.password)) {//If you can enable cloud services
                            Intent intent = new Intent(getContext(), CloudStorageActivity.class);
                            intent.putExtra("ARG_URL", url);
                            intent.putExtra("ARG_TITLE", "");
                            ActivityUtils.startActivity(intent);
                        } else {
                            //pop up that cannot be purchased online
                            if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            } else {
                                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_dev_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFail(int error, String msg) {
                    // A failed status request hides the dialog and shows the refusal text that
                    // fits the build flag.
                    wait_dialog.hide();
                    if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                        TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    } else {
                        TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.tip_dev_can_not_buy_cloud), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Appends every product key from the answer to iotsList. It does not clear first, and
     * onDestroyView empties the list before the next view creation calls this again. Failures
     * leave the list unchanged.
     */
    void getAllProduct() {
        CwUserClient.getInstance().getIotProduct(new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                CwUserClient.OwnerAllProductResponse ownerAllProductResponse = (CwUserClient.OwnerAllProductResponse) cwResponse;
                // Reads data from the cast response. A response of another type would throw inside
                // the listener.
                for (int i = 0; i < ownerAllProductResponse.data.size(); i++) {
                    iotsList.add(ownerAllProductResponse.data.get(i).getProductKey());
                }
            }

            @Override
            public void onFail(int error, String msg) {

            }
        });
    }

    /**
     * Rebuilds all rows from DeviceManager. The four lists are emptied first, so callers must call
     * notifyDataSetChanged afterwards to repaint.
     */
    public void loadDeviceInfo() {
        mDeviceInfoList.clear();
        mDeviceG4List.clear();
        iotIdAllList.clear();
        mIpcList.clear();

        // Holding DeviceManager's lock keeps devicesList from changing while it is walked.
        synchronized (DeviceManager.getInstance().lt_locker) {
            // The outer loop makes a single pass over the device list.
            for (int index = 0; index < 1; ++index) {
                for (DeviceManager.Device dev : DeviceManager.getInstance().devicesList) {
                    // Sub devices of an NVR get no row of their own. They appear as channels of
                    // their parent.
                    if (dev.isNVRSub) continue;

                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = new HomeDeviceListAdapter2.DeviceInfo();
                    deviceInfo.uid = dev.uid;
                    deviceInfo.isGunBall = dev.isGunBall;
                    // A login state of -1000 is what this code treats as logged in. This first
                    // value is replaced a few lines below.
                    deviceInfo.isOnline = (dev.loginState == -1000);
                    deviceInfo.netWorkType = dev.netWorkType;
                    deviceInfo.wifiQuality = dev.wifiQuality;
                    deviceInfo.serialNum = dev.serialNum;
                    deviceInfo.devModel = dev.devModel;
                    deviceInfo.echoCancellation = dev.voiceIntercomType;
                    deviceInfo.tfStatus = dev.tfStatus;
                    deviceInfo.ledSwitch = dev.pilotPowerLight;
                    deviceInfo.tempHumidity = dev.tempHumidity;
                    deviceInfo.voc = dev.voc;
                    //New functions
                    deviceInfo.cruisesSwitch = dev.cruisesSwitch;
                    deviceInfo.pdTracking = dev.pdTracking;
                    deviceInfo.areaScanning = dev.areaScanning;
                    deviceInfo.guardPosition = dev.guardPosition;
                    deviceInfo.wiper = dev.wiper;
                    deviceInfo.dfog = dev.dfog;
                    deviceInfo.ptzRestore = dev.ptzRestore;
                    deviceInfo.work4gCard = dev.work4gCard;

                    deviceInfo.trackHumanSwitch = dev.trackHumanSwitch;   //Track a person
                    deviceInfo.gunballTrackMode = dev.gunballTrackMode;   //Tracking mode

                    deviceInfo.gunBallCaps = dev.gunBallCaps;
                    deviceInfo.iccid = dev.iccid;
                    deviceInfo.ptzCalibration = dev.ptzCalibration;
                    deviceInfo.devOfflineTime = dev.devOfflineTime;

                    // The serial used for the cloud status lookup, which differs for NVRs.
                    String cloud_serial = "";
                    // NVRs with more than two channels count as online from login state alone and
                    // are looked up in the cloud by their first channel. Example: an NVR with
                    // channel_num 2 takes the else branch and uses its own uid and the licence
                    // check.
                    if (dev.isNVR && (dev.channel_num > 2)) {  //NVR: online state only depends on the login state
                        deviceInfo.isOnline = (dev.loginState == -1000);
                        cloud_serial = dev.subDevicesList.get(0).uid;
                    } else {
                        // Other devices also need mobleLicense to be true before they are shown as
                        // online.
                        deviceInfo.isOnline = ((dev.loginState == -1000) && (dev.mobleLicense)); //other devices also need the mobile license
                        cloud_serial = dev.uid;
                    }

                    deviceInfo.loginState = dev.loginState;

                    // The thumbnail path points into SAVE_PATH, the folder MFileObserver watches,
                    // so a rewritten picture is reloaded into these rows.
                    deviceInfo.thumbnailPath = ExtraFunc.SAVE_PATH + dev.uid + ".jpg";

                    // A device without a title gets a default one chosen by type. That default is
                    // also written back locally and sent to the server.
                    deviceInfo.title = dev.titleName;
  /* ------------ If device does not have title, create it  ------------ */
                    if (TextUtils.isEmpty(deviceInfo.title)) {
                        // Gun-ball NVRs are named as cameras, other NVRs as NVRs, and everything
                        // else as cameras.
                        if (dev.isNVR) {
                            if (dev.isGunBall) {
                                deviceInfo.title = getString(R.string.unnamed_camera);
                            } else {
                                deviceInfo.title = getString(R.string.unnamed_nvr);
                            }
                        } else {
                            deviceInfo.title = getString(R.string.unnamed_camera);
                        }


  /* ------------ Update cloud device title to server  ------------ */
                        try {
                            // The local name and server info are updated before the request, so
                            // the default holds even if the server call fails, which is only
                            // logged.
                            dev.titleName = deviceInfo.title;
                            dev.thisDevServerInfo.setNickName(deviceInfo.title);
                            CwUserClient.getInstance().ChangeDeviceNickName(dev.thisDevServerInfo.getIotId(), deviceInfo.title, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                }

                                @Override
                                public void onFail(int error, String msg) {
                                    Log.e(TAG, "ChangeDeviceNickName onFail:" + error);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    deviceInfo.username = dev.username;
                    deviceInfo.password = dev.password;
                    // NVR rows never offer the alarm option.
                    deviceInfo.alarm_support = (!dev.isNVR);//nvr unsupport fortific
                    // Sharing availability comes from a global build flag, not from the device.
                    deviceInfo.share_support = (P2PDefines.isShareDeviceEnable);
                    deviceInfo.sharedByOther = dev.sharedByOther;

                    // Missing history or any status other than 1 shows the device as not bought.
                    CwCloudClient.DeviceCloudInfo devCloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(cloud_serial);
                    if (devCloudInfo != null && devCloudInfo.getCloudStatus() == 1) {
                        deviceInfo.isBuyCloudStorage = true;
                    } else {
                        deviceInfo.isBuyCloudStorage = false;
                    }

                    // -1 means no mode is shown. That applies to devices without monitor-mode
                    // support and to shared devices without settings rights. All others show their
                    // stored mode.
                    if (dev.monitorModeSupport == true) {
                        if ((dev.sharedByOther == true) && (dev.isSettingsSupport == false)) {
                            deviceInfo.monitorMode = -1;
                        } else {
                            deviceInfo.monitorMode = dev.monitoringMode;
                        }
                    } else {
                        deviceInfo.monitorMode = -1;
                    }

                    deviceInfo.isNVR = dev.isNVR;
                    deviceInfo.channelNum = dev.channel_num;
                    deviceInfo.ch_status = dev.channel_status;
                    deviceInfo.isQuectelSimCardSupport = dev.isQuectelSimCardSupport;
                    // Overwritten for each device, so after the loop it holds the last device's
                    // channel status.
                    chn_nvr_status = deviceInfo.ch_status;
                    // The per-device status is saved only when both the status and the uid are
                    // non-empty.
                    if ((!TextUtils.isEmpty(deviceInfo.ch_status)) && (!TextUtils.isEmpty(deviceInfo.uid))) {
                        PreferencesStore.setNvrStatus(getContext(), deviceInfo.uid, deviceInfo.ch_status);
                    }
                    // the last bound device goes to the top
                    if (GlobalData.lastBindDevice.equals(deviceInfo.uid)) {
                        // For the last bound device, its uid also goes to index 0 of iotIdAllList,
                        // in addition to the append at the end of the loop.
                        mDeviceInfoList.add(0, deviceInfo);
                        iotIdAllList.add(0, deviceInfo.uid);
                    } else {
                        mDeviceInfoList.add(deviceInfo);
                    }

                    // Rows with at most two channels are collected, and the whole collection is
                    // saved as JSON each time one is added. The stored value after the loop
                    // therefore holds all of them.
                    if (deviceInfo.channelNum <= 2) {
                        mIpcList.add(deviceInfo);

                        String bb = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
                        // The preference file is named after the open id, so each account keeps
                        // its own "listStr". This needs an attached activity.
                        SharedPreferences db = getActivity().getSharedPreferences(bb, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = db.edit();
                        editor.putString("listStr", new Gson().toJson(mIpcList));
                        // commit writes synchronously on the calling thread, once per qualifying
                        // device.
                        editor.commit();
                    }

                    // Every row's uid is appended here, including the last bound device's.
                    iotIdAllList.add(dev.uid);
                }
            }
        }
    }

/* -------------- START: DELETE DEVICES USING CUSTOM DIALOG  -------------- */

    private AlertDialog alertDialog; //Custom delete dialog
    /**
     * Views of the delete-confirmation dialog. initMyView reassigns them on every call, so they
     * always refer to the most recently built dialog.
     */
    private XNumberKeyboardView numberKeyboardView; //number keyboard
    private TextView tvDelVerification; //Verification code
    private LinearLayout llVerificationCodeError; //Error hint
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvNumber3;
    private TextView tvNumber4;
    private TextView tvCancel;

    /**
     * Builds a four-digit code as a string, so leading zeros survive, for example "0473".
     */
    private String randomCode() {
        String str = "";
        for (int i = 0; i < 4; i++) {
            // Math.random() is below 1, so times 10 and truncated it gives one digit from 0 to 9.
            str += (int) (Math.random() * 10);
        }
        return str;
    }

    /**
     * Inflates a fresh layout and dialog on every call. The dialog window's background is made
     * transparent so only the custom layout shows.
     */
    private void initMyView() {
        View myView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_del_dev_custom, null);
        numberKeyboardView = myView.findViewById(R.id.view_keyboard);
        tvDelVerification = myView.findViewById(R.id.tv_del_verification);
        llVerificationCodeError = myView.findViewById(R.id.ll_verification_code_error);
        tvNumber1 = myView.findViewById(R.id.tvNumber1);
        tvNumber2 = myView.findViewById(R.id.tvNumber2);
        tvNumber3 = myView.findViewById(R.id.tvNumber3);
        tvNumber4 = myView.findViewById(R.id.tvNumber4);
        tvCancel = myView.findViewById(R.id.tv_cancel_dev);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(myView);
        alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        //去掉边距
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    /**
     * Shows the delete confirmation for a row. The user must type the displayed four-digit code on
     * the number keyboard, and the fourth digit triggers the check and, on a match, the unbind
     * request.
     */
    void showDeleteDeviceDialog(int dev_pos) {
        // A new dialog is built each time, so the isShowing test below is always false and the
        // boxes are always reset.
        initMyView();
        // A fresh code is drawn for each dialog.
        String vCode = randomCode();
        tvDelVerification.setText(vCode);
        if (!alertDialog.isShowing()) {
            inputCount = 0;
            tvNumber1.setText("");
            tvNumber2.setText("");
            tvNumber3.setText("");
            tvNumber4.setText("");
            alertDialog.show();
        }

        // Row and device are captured now. The listener acts on them even if the list is rebuilt
        // while the dialog is open.
        HomeDeviceListAdapter2.DeviceInfo devInfo = mDeviceInfoList.get(dev_pos);
        DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(devInfo.uid);

        numberKeyboardView.setOnNumberKeyboardListener(new OnNumberKeyboardListener() {
            @Override
            public void onNumberKey(int keyCode, String insert) {
                String content;
                // Key code -12 clears the most recent digit box, steps the counter down by one,
                // and hides the error hint.
                if (keyCode == -12) {
                    llVerificationCodeError.setVisibility(View.INVISIBLE);
                    if (inputCount == 4) {
                        tvNumber4.setText("");
                        inputCount = 3;
                    } else if (inputCount == 3) {
                        tvNumber3.setText("");
                        inputCount = 2;
                    } else if (inputCount == 2) {
                        tvNumber2.setText("");
                        inputCount = 1;
                    } else if (inputCount == 1) {
                        tvNumber1.setText("");
                        inputCount = 0;
                    } else {
                        inputCount = 0;
                    }
                } else if ((keyCode >= 48) && (keyCode <= 57)) {
                    // Codes 48 to 57 are the character codes of the digits 0 to 9. The counter
                    // advances first, and then the digit is placed in the box it now points to.
                    inputCount++;
                    if (inputCount == 1) {
                        tvNumber1.setText(insert);
                    } else if (inputCount == 2) {
                        tvNumber2.setText(insert);
                    } else if (inputCount == 3) {
                        tvNumber3.setText(insert);
                    } else if (inputCount == 4) {
                        tvNumber4.setText(insert);
                        content = tvDelVerification.getText().toString();
                        // Each typed box is compared with the matching character of the displayed
                        // code. Example: code "0473" accepts only 0, 4, 7, 3 typed in that order.
                        if (("" + content.charAt(0)).equals(tvNumber1.getText().toString()) && ("" + content.charAt(1)).equals(tvNumber2.getText().toString()) &&
                                ("" + content.charAt(2)).equals(tvNumber3.getText().toString()) && ("" + content.charAt(3)).equals(tvNumber4.getText().toString())) {


                            // With login type -1, a correct code does nothing and the dialog stays
                            // open.
                            if (GlobalData.last_login_type != -1) {
                                last_action_name = getString(R.string.unbind_dev_check_cloud);
                                last_action_param = dev_pos;

                                String iotId = dev.uid;
                                try {
                                    // On success, the dialog closes, the device leaves
                                    // DeviceManager and the rows, the list is rebuilt and
                                    // repainted, and a toast confirms.
                                    CwUserClient.getInstance().UnBindDevice1(iotId, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                            alertDialog.dismiss();
                                            wait_dialog.hide();
                                            // Removing from DeviceManager before loadDeviceInfo
                                            // keeps the rebuild from bringing the device back.
                                            DeviceManager.getInstance().removeDevice(devInfo.uid);
                                            mDeviceInfoList.remove(devInfo);//delete the UI immediately
                                            loadDeviceInfo();
                                            mAdapter.notifyDataSetChanged();

                                            Toast.makeText(P2PApplication.getInstance(), R.string.operation_success, Toast.LENGTH_SHORT).show();

                                            // Only non-NVR devices have their saved PTZ preset
                                            // pictures cleared, on a worker thread.
                                            if (!dev.isNVR) {
                                                CwUserClient.thread.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        for (int i = 1; i < 6; ++i) {
                                                            // Example: uid X gives X_preset1.jpg to
                                                            // X_preset5.jpg in the thumbnail temp folder. The
                                                            // loop runs i from 1 to 5.
                                                            String picPath = ExtraFunc.DCIM_THUMB_TMP + "/" + iotId + "_preset" + i + ".jpg";

                                                            if (!TextUtils.isEmpty(picPath)) {
                                                                ptzNewCtrlView.clearPreset(picPath);
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFail(int error, String msg) {
                                            wait_dialog.hide();
                                            Toast.makeText(P2PApplication.getInstance(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (Exception e) {
                                    // If issuing the request throws, the same unbind is attempted
                                    // once more, without preset cleanup on success.
                                    e.printStackTrace();

                                    CwUserClient.getInstance().UnBindDevice1(iotId, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                            alertDialog.dismiss();
                                            wait_dialog.hide();
                                            DeviceManager.getInstance().removeDevice(devInfo.uid);
                                            mDeviceInfoList.remove(devInfo);//delete the UI immediately
                                            loadDeviceInfo();
                                            mAdapter.notifyDataSetChanged();
                                            Toast.makeText(P2PApplication.getInstance(), R.string.operation_success, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFail(int error, String msg) {
                                            wait_dialog.hide();
                                            Toast.makeText(P2PApplication.getInstance(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } else {
                            // On a mismatch the counter stays at 4. The next digit would make it
                            // 5, so the branch below puts it back to 4 and further digits are
                            // ignored until -12 clears a box.
                            llVerificationCodeError.setVisibility(View.VISIBLE);
                        }
                    } else {
                        inputCount = 4;
                    }
                }
                Log.d("xtm", "keycode:" + keyCode + ",insert:" + insert);
            }
        });

        // Cancel only closes the dialog. No request is made.
        tvCancel.setOnClickListener(view -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

    }

/* -------------- END: DELETE DEVICES USING CUSTOM DIALOG  -------------- */

    private String newDevName = "";

    /**
     * Asks for a new name and validates it. It then renames the device on the server and, on
     * success, updates local names and the names of any sub channels.
     */
    void showChangeDevNameDialogDeviceList(final int dev_pos) {
        TipDialogs.InputDialog.show((AppCompatActivity) getActivity(),
                getString(R.string.tip), getString(R.string.tip_input_device_name), getString(R.string.ok),
                new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                    @Override
                    public boolean onClick(final String inputText) {

                        // When the PN custom flag equals 4, a fixed prefix resource is put before
                        // the typed text. All checks below apply to the prefixed name.
                        if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
                            newDevName = getString(R.string.dev_name_pn) + inputText;
                        } else {
                            newDevName = inputText;
                        }
                        if (newDevName.equals("")) {
                            Toast.makeText(getActivity(), getString(R.string.tip_input_name_first), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // Any space anywhere in the name rejects it.
                        if (newDevName.contains(" ")) {
                            Toast.makeText(getActivity(), getString(R.string.tip_empty_space), Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // The limit counts the prefix too. Example: a 41-character name is
                        // rejected, while 40 characters passes.
                        if (newDevName.length() > 40) {
                            Toast.makeText(getActivity(), getString(R.string.tip_device_name_too_long), Toast.LENGTH_LONG).show();
                            return true;
                        }

                        try {
                            // The row position captured when the menu was built is used, so the
                            // row at that index receives the new name.
                            HomeDeviceListAdapter2.DeviceInfo devInfo = mDeviceInfoList.get(dev_pos);
                            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(devInfo.uid);
                            last_action_name = getString(R.string.rename);
                            last_action_param = dev_pos;
                            wait_dialog.show();
                            // The server request uses the device's stored iot id. The wait dialog
                            // stays up until the answer arrives.
                            CwUserClient.getInstance().ChangeDeviceNickNameDeviceList(dev.thisDevServerInfo.getIotId(), newDevName, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                    wait_dialog.hide();
                                    // The local title changes only after the server accepts the
                                    // name.
                                    dev.titleName = newDevName;
                                    Toast.makeText(getActivity(), getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
                                    try {
                                        // Sub channels of a plain NVR are renamed locally only.
                                        // Example: "Yard" gives "Yard[CH1]", "Yard[CH2]" and so
                                        // on. Sub entries not found in DeviceManager are skipped.
                                        if (dev.isNVR && (!dev.isGunBall)) { //update channel names of the nvr
                                            int channel = 0;

                                            for (DeviceManager.Device.SubDevice subDevice : dev.subDevicesList) {
                                                channel++;
                                                DeviceManager.Device subDev = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                                                if (subDev == null) {
                                                    Log.e(TAG, "Not find sub device uid:" + subDevice.uid);
                                                    continue;
                                                }

                                                try {
                                                    // The channel counter starts at 1 for the first sub
                                                    // device and counts every listed sub device,
                                                    // including skipped ones.
                                                    String sub_name = String.format("%s[CH%s]", newDevName, channel);
                                                    if (!sub_name.equals(subDev.titleName)) {
                                                        subDev.titleName = sub_name;
                                                        subDev.thisDevServerInfo.setNickName(sub_name);

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (dev.isNVR && dev.isGunBall) {
                                            // Gun-ball sub devices get their names from two format
                                            // resources and are renamed on the server one by one.
                                            // Their local titleName is not changed here.
                                            int channel = 0;
                                            for (DeviceManager.Device.SubDevice subDevice : dev.subDevicesList) {
                                                ++channel;
                                                DeviceManager.Device subDev = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                                                if (subDev == null) {
                                                    Log.e(TAG, "Not find sub device uid:" + subDevice.uid);
                                                    continue;
                                                }

                                                try {
                                                    String sub_name;
                                                    // The first sub device uses the tracking_shot
                                                    // format. Every later one uses wide_angle_lens.
                                                    if (channel == 1) {
                                                        sub_name = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot), newDevName, "");
                                                    } else {
                                                        sub_name = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens), newDevName, "");
                                                    }

                                                    CwUserClient.getInstance().ChangeDeviceNickNameAddDev(subDev.uid, sub_name, new CwUserClient.SubscriberListener() {
                                                        @Override
                                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                        }

                                                        @Override
                                                        public void onFail(int error, String msg) {
                                                            Log.e(TAG, "ChangeDeviceNickName onFail:" + error);
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The rebuild shows the new title and any renamed channels at
                                    // once.
                                    loadDeviceInfo();
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(int error, String msg) {
                                    // Any server failure is reported with the text suggesting
                                    // another name.
                                    wait_dialog.hide();
                                    Toast.makeText(getActivity(), getString(R.string.tip_another_name), Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returned after the request is issued, including when issuing it threw.
                        return false;
                    }
                }, getString(R.string.cancel));
    }

    /**
     * Returns the device's ICCID cut to 19 or 20 characters, or null when SIM support is off. Also
     * returns null when the cut fails, for example with a null ICCID or a shorter one, because the
     * exception is caught.
     */
    private String getIccid(DeviceManager.Device dev) {
        try {
            String iccid = null;
            // Only SIM-capable devices have an ICCID read. Others log and fall through with null.
            if (dev.isQuectelSimCardSupport) {
                iccid = dev.iccid;
                //ICCIDs starting with 898603 or 898611 keep 19 characters, all others 20
                if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                    // Example: a 20-character ICCID starting 898603 returns its first 19
                    // characters. Any other 20-character ICCID is returned whole.
                    iccid = iccid.substring(0, 19);
                } else {
                    iccid = iccid.substring(0, 20);
                }
            } else {
                Log.e(TAG, "dev no sim type support?1");
            }

            // Reached only when no exception occurred. The final return null covers the exception
            // path.
            return iccid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * File observer on the thumbnail folder. It reloads changed pictures into Fresco and announces
     * every finished write on EventBus.
     */
    private class MFileObserver extends FileObserver {
        String mWatchDir;

        public MFileObserver(String path) {
            // Only CLOSE_WRITE events are requested, so a file being written is not reported until
            // its writer closes it.
            super(path, FileObserver.CLOSE_WRITE);
            mWatchDir = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // Events can arrive without a name. These are ignored.
            if (path == null) return;

            //refresh cached thumbnails
            try {

                // For names ending in jpg, the old image is evicted and the new one prefetched
                // into both the disk and bitmap caches, so rows using the same file URI show it.
                if (path.endsWith("jpg")) {
                    Uri uri = Uri.parse("file://" + ExtraFunc.SAVE_PATH + path);
                    Fresco.getImagePipeline().evictFromCache(uri);
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(uri), null);
                }
                // Every finished write, JPEG or not, is posted as message 4120 with the file name
                // as the body. The post comes from FileObserver's own thread, so EventBus decides
                // where subscribers run.
                Object msg = EventMsg.NewMsg(4120, path);
                EventBus.getDefault().post(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
