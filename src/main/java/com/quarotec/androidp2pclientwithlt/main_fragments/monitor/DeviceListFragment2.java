/*
 * Shows the signed-in user's devices as a searchable list on the home screen. loadDeviceInfo
 * copies DeviceManager's device list into display records in mDeviceInfoList, and the RecyclerView
 * adapter shows mFilterDeviceInfoList, which is refilled from those records using the search text.
 * EventBus messages on the main thread drive list refreshes, the rename and delete dialogs, and
 * the end of pull-to-refresh; posts made from onItemClick and from the rename callback come back
 * through the same handler. onItemClick receives a card position and an action code, and opens
 * live view, playback, alarms, sharing, settings, data-plan or cloud pages, or a popup of further
 * actions. A file watcher on the snapshot folder refreshes cached thumbnails whenever a file in
 * that folder finishes being written.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrInfoActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set.NvrSubIpcAlarmSetActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.P2pRealplayGunBallActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc.P2pIPCRealplayActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ipc_d40.P2pIPCRealplayDfourZeroActivity;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.P2pRealplayActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.popup_window.CustomPopupMenuAdapter;
import com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.LittleScaleAnimation;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xnumberkeyboard.android.OnNumberKeyboardListener;
import com.xnumberkeyboard.android.XNumberKeyboardView;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter calls back into onItemClick with the card position and an action code. Every
 * position it reports is read against mFilterDeviceInfoList, so that list and the adapter's data
 * must hold the same entries in the same order.
 */
public class DeviceListFragment2 extends Fragment implements HomeDeviceListAdapter2.OnClickListener, Serializable {
    /**
     * Hidden or shown by the data observer that the device-list-loaded event registers. It is
     * visible only when the adapter reports a full data change while holding zero items.
     */
    @BindView(R.id.tip_empty_list)
    RelativeLayout mEmptyView;
    @BindView(R.id.lv_deviceList)
    RecyclerView lv_deviceList;
    public static final String TAG = "DeviceListFragment2";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Built in onCreateView around mFilterDeviceInfoList. The list is shared rather than copied,
     * so clearing or refilling that list changes what the adapter shows at its next notify.
     */
    HomeDeviceListAdapter2 mAdapter;
    /**
     * Released and set to null in onDestroyView, so ButterKnife-bound views are not kept after the
     * view goes away.
     */
    Unbinder unbinder;
    @BindView(R.id.rl_main)
    LinearLayout rl_main;
    @BindView(R.id.btn_in_empty_add)
    StateButton btn_in_empty_add;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Root of the inflated fragment layout. It is the value onCreateView returns and the target
     * ButterKnife binds to.
     */
    private View mView = null;
    /**
     * Created in onCreate with the Activity as context. It is shown around rename requests and
     * cloud-info queries, and dismissed and set to null in onDestroyView.
     */
    ProgressDialog wait_dialog = null;
    /**
     * Only used to delete saved preset snapshot files after a camera has been unbound.
     */
    private PTZNewCtrlView ptzNewCtrlView;
    /**
     * Set only when GlobalData.storage_dir0 was non-null in onCreate, so it can be null.
     * onDestroyView checks for that before it calls stopWatching.
     */
    MFileObserver mRecObserver;
    @BindView(R.id.searchView)
    SearchView searchView;

    private long lastClickTime ;//上次点击的时间

    /**
     * Set to the action's label string just before a rename, unbind or password-change request,
     * together with last_action_param.
     */
    String last_action_name = "";//用于记录上一次操作
    /**
     * List position (boxed as an Integer) of the card the last recorded action applied to. It
     * starts as -1 before any action.
     */
    Object last_action_param = -1;//用于记录上一次操作的参数
    /**
     * Every display record from the last loadDeviceInfo run. It is the source that both search
     * filtering and updateNewData2FilterDataSet read from. A CopyOnWriteArrayList lets network
     * callbacks and the UI thread iterate and change it without ConcurrentModificationException.
     */
    CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mDeviceInfoList = new CopyOnWriteArrayList<>();
    /**
     * Records that match the current search text; it is the adapter's backing list. Each search
     * change and each updateNewData2FilterDataSet call clears it and refills it from
     * mDeviceInfoList.
     */
    CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mFilterDeviceInfoList = new CopyOnWriteArrayList<>();
    /**
     * Records with at most two channels. After every addition the whole list is serialized to
     * SharedPreferences inside loadDeviceInfo.
     */
    CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mIpcList = new CopyOnWriteArrayList<>();
    /**
     * Device uids in the order loadDeviceInfo added them. IntentP2pIPCRealplayActivity turns a uid
     * into a position through this list.
     */
    CopyOnWriteArrayList<String> iotIdAllList = new CopyOnWriteArrayList<>();
    /**
     * True between onResume and onStop.
     */
    boolean inFront = false;
    /**
     * Carries the monitor-mode result toasts back to the thread that created the fragment, since
     * the panel callback can arrive elsewhere. Its pending callbacks are removed in onDestroyView.
     */
    Handler mHandle = new Handler();
    /**
     * Time zone handed to cloud playback. buyCloudService sets it from the camera, or for an NVR
     * from its first sub-device.
     */
    private int mTimeZone;

    //用于云存储服务
    String openId = "";

    /**
     * Access token read from stored login info in onCreateView. It is put into the data-plan and
     * cloud-purchase page URLs, so those pages get the token as it stood when the view was
     * created.
     */
    String accessToken;

    /**
     * Device last looked up when opening IPC live view. Its capability string decides which player
     * activity is used.
     */
    private DeviceManager.Device mMainDevice;
    /**
     * Cleared at the start of every loadDeviceInfo run.
     */
    private CopyOnWriteArrayList<HomeDeviceListAdapter2.DeviceInfo> mDeviceG4List = new CopyOnWriteArrayList<>();
    /**
     * Name typed into the rename dialog, with the PN build prefix added. The success callback
     * reads it later to update local titles and sub-device names.
     */
    private String newDevName = "";

    /**
     * Rows of the per-device popup menu, rebuilt on each popup. The popup's click listener matches
     * a tapped row by its title against string resources, so a new row needs a matching branch
     * there.
     */
    ArrayList<CustomPopupMenuAdapter.MenuItem> popupWindowData = new ArrayList<>();

    /**
     * Last measured difference between the root view height and the visible window frame. The
     * layout listener acts only when this difference changes.
     */
    int oldDiff = 0;

    /**
     * Debounces device online/offline events. Each event removes any pending reload and schedules
     * a new one 1500 ms later.
     */
    Handler DevStateChangeHandler = new Handler();
    /**
     * Loading dialog shown while pinning a device to the top. It is closed when event 66048 or
     * 66309 arrives.
     */
    private Dialog pinToTopDialog;

    /**
     * Passed to the multi-channel player as ARG_NVR_STATUS when a channel tile is tapped.
     */
    private String chn_nvr_status;

    public DeviceListFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DeviceListFragment2.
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
     * Runs before onCreateView, so wait_dialog and ptzNewCtrlView already exist when listeners and
     * event handlers use them. When GlobalData.storage_dir0 is null, directory creation and the
     * file watcher are skipped and mRecObserver stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        if (GlobalData.storage_dir0 != null) {
            // createOrExistsDir returns true whether it created the folder or found it already
            // there. A failure is only logged, and startup continues.
            if (!FileUtils.createOrExistsDir(GlobalData.storage_dir0 + P2PDefines.APP_DIR)) {
                Log.e(TAG, "Create dir fail " + GlobalData.storage_dir0 + P2PDefines.APP_DIR);
            }

            // Temporary thumbnail folder that preset snapshot files are stored in and removed from
            // on unbind.
            if (!FileUtils.createOrExistsDir(ExtraFunc.DCIM_THUMB_TMP)) {
                Log.e(TAG, "Create dir fail " + ExtraFunc.DCIM_THUMB_TMP);
            }

            // Watches ExtraFunc.SAVE_PATH for files closed after writing, so that newly saved
            // thumbnails replace stale cached copies. stopWatching is called in onDestroyView.
            mRecObserver = new MFileObserver(ExtraFunc.SAVE_PATH);
            mRecObserver.startWatching();
        }

        // Needs the host Activity as context, which is attached by the time onCreate runs. The
        // message text is set once here and reused for every wait.
        wait_dialog = new ProgressDialog(getActivity());
        wait_dialog.setMessage(getString(R.string.tip_waitting));
        ptzNewCtrlView = new PTZNewCtrlView(getActivity());
    }

    /**
     * Shows the delete-verification dialog for the card at pos in mFilterDeviceInfoList; the
     * popup's delete row reaches it through event 4104. A random four-digit code is displayed. The
     * digits are checked only when the fourth one is typed: a match starts the unbind request, and
     * a mismatch shows the error row and keeps the digits until the user deletes them.
     */
    void showDeleteDeviceDialog(int pos) {
        // Builds a new dialog and new digit views on every call. The new dialog has not been shown
        // yet, so the isShowing check below always passes and the boxes are cleared.
        initMyView();
        String s = randomCode();
        tvDelVerification.setText(s);

        if (!alertDialog.isShowing()) {
            // Number of digits entered so far, from 0 to 4. It is reset together with the four
            // boxes each time the dialog opens.
            inputCount = 0;
            tvNumber1.setText("");
            tvNumber2.setText("");
            tvNumber3.setText("");
            tvNumber4.setText("");
            alertDialog.show();
        }
        // Keys are wired only when the filtered list has entries. pos must still be a valid index,
        // because get throws for an out-of-range position.
        if (mFilterDeviceInfoList != null && mFilterDeviceInfoList.size() > 0) {
            HomeDeviceListAdapter2.DeviceInfo device = mFilterDeviceInfoList.get(pos);
            // If the uid is no longer in DeviceManager, no keyboard listener is set on the new
            // keyboard view, so typed digits have no effect and only cancel works.
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(device.uid);
            if (dev != null) {
                numberKeyboardView.setOnNumberKeyboardListener(new OnNumberKeyboardListener() {

                    @Override
                    public void onNumberKey(int keyCode, String insert) {
                        if (keyCode == -12) {
                            //删除键
                            llVerificationCodeError.setVisibility(View.INVISIBLE);
                            // Delete clears the highest filled box and steps inputCount down. For
                            // example, with three digits entered, box 3 is cleared and inputCount
                            // becomes 2; at 0 it stays 0. Any keypress here also hides the error
                            // row.
                            if (inputCount == 4) {
                                tvNumber4.setText("");
                                inputCount--;
                            } else if (inputCount == 3) {
                                tvNumber3.setText("");
                                inputCount--;
                            } else if (inputCount == 2) {
                                tvNumber2.setText("");
                                inputCount--;
                            } else if (inputCount == 1) {
                                tvNumber1.setText("");
                                inputCount--;
                            } else {
                                inputCount = 0;
                            }
                        } else {
                            // Codes 48 to 57 are the character codes of '0' to '9'. Any other key
                            // changes nothing apart from the log line.
                            if (keyCode >= 48 && keyCode <= 57) {
                                // inputCount is raised before the box is chosen, so after the
                                // increment it names the box that receives this digit.
                                inputCount++;
                                if (inputCount == 1) {
                                    tvNumber1.setText(insert);
                                } else if (inputCount == 2) {
                                    tvNumber2.setText(insert);
                                } else if (inputCount == 3) {
                                    tvNumber3.setText(insert);
                                } else if (inputCount == 4) {
                                    // Once the fourth box is filled, the code's characters are
                                    // compared one by one with the boxes. For example, code "4071"
                                    // with entry 4, 0, 7, 1 passes all four nested checks, while
                                    // entry 4, 0, 7, 2 fails the last check and shows the error
                                    // row.
                                    tvNumber4.setText(insert);
                                    //判断是否和随机数相同
                                    String charsSequence = tvDelVerification.getText().toString();
                                    //char 转 string
                                    if (("" + charsSequence.charAt(0)).equals(tvNumber1.getText().toString()))
                                        if (("" + charsSequence.charAt(1)).equals(tvNumber2.getText().toString()))
                                            if (("" + charsSequence.charAt(2)).equals(tvNumber3.getText().toString()))
                                                if (("" + charsSequence.charAt(3)).equals(tvNumber4.getText().toString())) {
                                                    //验证通过，解绑设备
                                                    if (GlobalData.last_login_type != -1) {
                                                        // Reached only when the code matches and
                                                        // GlobalData.last_login_type is not -1. In any other
                                                        // login state a correct code changes nothing.
                                                        last_action_name = getString(R.string.unbind_dev_check_cloud);
                                                        last_action_param = pos;

                                                        // The device uid serves as the id for the unbind
                                                        // request and as the prefix of the preset snapshot
                                                        // file names.
                                                        String iotId = dev.uid;

                                                        // Shared NVRs take this branch, which also unbinds
                                                        // each sub-device after the main unbind succeeds.
                                                        // Every other device takes the else branch, which
                                                        // sends the same request one more time only if
                                                        // issuing it throws.
                                                        if (dev.sharedByOther && dev.isNVR) {
                                                            CwUserClient.getInstance().UnBindDevice1(iotId, new CwUserClient.SubscriberListener() {
                                                                @Override
                                                                public void onSuccess(CwUserClient.CwResponse response) {
                                                                    // On success: close the code dialog, drop the device
                                                                    // from DeviceManager and from the filtered list,
                                                                    // then rebuild mDeviceInfoList from DeviceManager.
                                                                    // The filtered list is not rebuilt here, so it keeps
                                                                    // the current search subset minus this device.
                                                                    alertDialog.dismiss();
                                                                    wait_dialog.hide();
                                                                    DeviceManager.getInstance().removeDevice(device.uid);
                                                                    mFilterDeviceInfoList.remove(device);
                                                                    loadDeviceInfo();
                                                                    mAdapter.notifyDataSetChanged();

                                                                    // Uses the application context, so the toast does
                                                                    // not depend on the fragment still being attached.
                                                                    Toast.makeText(P2PApplication.getInstance(), R.string.operation_success, Toast.LENGTH_SHORT).show();
                                                                    if (!dev.isNVR) {
                                                                        CwUserClient.thread.execute(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Preset snapshots are numbered 1 to 5 and named
                                                                                // <uid>_preset<i>.jpg under DCIM_THUMB_TMP. Deleting
                                                                                // them runs on CwUserClient.thread, off the main
                                                                                // thread.
                                                                                for (int i = 1; i < 6; i++) {
                                                                                    String preset_file_tmp = ExtraFunc.DCIM_THUMB_TMP + "/" + iotId + "_preset" + i + ".jpg";
                                                                                    if (!TextUtils.isEmpty(preset_file_tmp)) {
                                                                                        ptzNewCtrlView.clearPreset(preset_file_tmp);
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                    }

                                                                    //解绑子设备
                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // One unbind request per entry in
                                                                            // dev.subDevicesList, sent from a new thread. Their
                                                                            // results are ignored, so a failed sub-device unbind
                                                                            // is not reported.
                                                                            for (DeviceManager.Device.SubDevice subDevice : dev.subDevicesList) {
                                                                                CwUserClient.getInstance().UnBindDevice1(subDevice.uid, new CwUserClient.SubscriberListener() {
                                                                                    @Override
                                                                                    public void onSuccess(CwUserClient.CwResponse response) {

                                                                                    }

                                                                                    @Override
                                                                                    public void onFail(int responseCode, String msg) {

                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    }).start();

                                                                }

                                                                // On failure the code dialog stays open with the
                                                                // digits still entered, so the user can delete and
                                                                // retry or cancel.
                                                                @Override
                                                                public void onFail(int responseCode, String msg) {
                                                                    Log.d("操作失败","操作失败4");
                                                                    wait_dialog.hide();
                                                                    Toast.makeText(P2PApplication.getInstance(),
                                                                            R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        } else {
                                                            try {
                                                                // Most devices come here. The success path matches
                                                                // the shared-NVR one, except that no sub-devices are
                                                                // unbound.
                                                                CwUserClient.getInstance().UnBindDevice1(iotId, new CwUserClient.SubscriberListener() {
                                                                    @Override
                                                                    public void onSuccess(CwUserClient.CwResponse response) {
                                                                        alertDialog.dismiss();
                                                                        wait_dialog.hide();
                                                                        DeviceManager.getInstance().removeDevice(device.uid);
                                                                        mFilterDeviceInfoList.remove(device);
                                                                        loadDeviceInfo();
                                                                        mAdapter.notifyDataSetChanged();

                                                                        Toast.makeText(P2PApplication.getInstance(), R.string.operation_success, Toast.LENGTH_SHORT).show();
                                                                        // Cameras also have their saved preset snapshots
                                                                        // removed. NVRs have none, so they skip this step.
                                                                        if (!dev.isNVR) {
                                                                            CwUserClient.thread.execute(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // Loops over indices 1 to 5 on the shared executor,
                                                                                    // clearing each <uid>_preset<i>.jpg through
                                                                                    // ptzNewCtrlView.
                                                                                    for (int i = 1; i < 6; i++) {
                                                                                        String preset_file_tmp = ExtraFunc.DCIM_THUMB_TMP + "/" + iotId + "_preset" + i + ".jpg";
                                                                                        if (!TextUtils.isEmpty(preset_file_tmp)) {
                                                                                            ptzNewCtrlView.clearPreset(preset_file_tmp);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFail(int responseCode, String msg) {
                                                                        Log.d("操作失败","操作失败4");
                                                                        wait_dialog.hide();
                                                                        Toast.makeText(P2PApplication.getInstance(),
                                                                                R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                // Sends the same request again only when issuing the
                                                                // first one threw. This second path does not clear
                                                                // preset snapshots.
                                                                e.printStackTrace();
                                                                CwUserClient.getInstance().UnBindDevice1(iotId, new CwUserClient.SubscriberListener() {
                                                                    @Override
                                                                    public void onSuccess(CwUserClient.CwResponse response) {
                                                                        alertDialog.dismiss();
                                                                        wait_dialog.hide();
                                                                        DeviceManager.getInstance().removeDevice(device.uid);
                                                                        mFilterDeviceInfoList.remove(device);
                                                                        loadDeviceInfo();
                                                                        mAdapter.notifyDataSetChanged();

                                                                        Toast.makeText(P2PApplication.getInstance(), R.string.operation_success, Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void onFail(int responseCode, String msg) {
                                                                        Log.d("操作失败","操作失败5");
                                                                        wait_dialog.hide();
                                                                        Toast.makeText(P2PApplication.getInstance(),
                                                                                R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A mismatch on the last digit. The same error row
                                                    // appears for a mismatch at any earlier digit, and
                                                    // the next delete key hides it again.
                                                    llVerificationCodeError.setVisibility(View.VISIBLE);
                                                }
                                            else
                                                llVerificationCodeError.setVisibility(View.VISIBLE);
                                        else
                                            llVerificationCodeError.setVisibility(View.VISIBLE);
                                    else
                                        llVerificationCodeError.setVisibility(View.VISIBLE);
                                } else {
                                    // A digit typed after the fourth is dropped: inputCount went
                                    // to 5 and is put back to 4, so the boxes stay as they are.
                                    inputCount = 4;
                                }
                            }
                        }
                        Log.d("xtm", "keycode:" + keyCode + ",insert:" + insert);
                    }
                });
            }
            // Cancel only closes the dialog; no request is sent.
            tvCancel.setOnClickListener(v -> {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Asks for a new name and renames the card at pos in mFilterDeviceInfoList on the server; the
     * popup's rename row reaches it through event 4103. The input callback returns true after a
     * validation toast and false once the request has been sent.
     */
    void showChangeDevNameDialogDeviceList(int pos) {
        TipDialogs.InputDialog.show((AppCompatActivity) getActivity(), getString(R.string.tip),
                getString(R.string.tip_input_device_name), getString(R.string.ok), inputName -> {
            // In the PN build a fixed prefix from dev_name_pn goes before the typed text. The
            // checks below test the combined name, so the prefix counts toward the 40-character
            // limit, and empty input only fails the empty check if the prefix itself is empty.
            if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
                newDevName = getString(R.string.dev_name_pn) + inputName;
            } else {
                newDevName = inputName;
            }
            // Checks run in order: empty name, name containing a space, name longer than 40
            // characters. The first failure shows its toast and stops the rename.
            if (newDevName.equals("")) {
                Toast.makeText(getActivity(), getString(R.string.tip_input_name_first), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (newDevName.contains(" ")) {
                Toast.makeText(getActivity(), getString(R.string.tip_empty_space), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (newDevName.length() > 40) {
                Toast.makeText(getActivity(), getString(R.string.tip_device_name_too_long), Toast.LENGTH_LONG).show();
                return true;
            }
            // Any exception, such as an out-of-range pos or a device missing from DeviceManager,
            // is printed. The rename is then skipped without a message to the user.
            try {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(pos);
                DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                last_action_name = getString(R.string.rename);
                last_action_param = pos;
                wait_dialog.show();
                // Renames the top-level device on the server. Sub-devices are handled in the
                // success callback, and only after this call succeeds.
                CwUserClient.getInstance().ChangeDeviceNickNameDeviceList(dev.uid, newDevName, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        wait_dialog.hide();
                        // Updates the local title first, so the next loadDeviceInfo shows the new
                        // name without fetching the list again.
                        dev.titleName = newDevName;
                        Toast.makeText(getActivity(), getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
                        try {
                            // For plain NVRs the sub-device names change locally only, to
                            // <name>[CH<n>], with n counted from 1 in list order. Entries missing
                            // from DeviceManager are skipped but still use up a number: if the
                            // second one is missing, the third sub-device becomes name[CH3].
                            if (dev.isNVR && !dev.isGunBall) {
                                //NVR子设备名称改为 名称[CHn]
                                Iterator<DeviceManager.Device.SubDevice> iterator = dev.subDevicesList.iterator();
                                int channel = 0;
                                while (iterator.hasNext()) {
                                    DeviceManager.Device.SubDevice subDevice = iterator.next();
                                    channel++;
                                    DeviceManager.Device subDev = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                                    if (subDev == null) {
                                        Log.e(TAG, "Not find sub device uid:" + subDevice.uid);
                                        continue;
                                    }
                                    try {
                                        // For example, renaming to Garage gives Garage[CH1],
                                        // Garage[CH2] and so on for the sub-devices in order.
                                        String subName = String.format("%s[CH%s]", newDevName, Integer.valueOf(channel));
                                        // Writes only when the name differs, keeping the local
                                        // title and the server-info nickname in step.
                                        if (!subName.equals(subDev.titleName)) {
                                            subDev.titleName = subName;
                                            subDev.thisDevServerInfo.setNickName(subName);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (dev.isNVR && dev.isGunBall) {
                                //枪球子设备名称：第一个为跟踪镜头，其余为广角镜头
                                Iterator<DeviceManager.Device.SubDevice> iterator = dev.subDevicesList.iterator();
                                // For gun-ball units, the first sub-device gets the tracking_shot
                                // name format and every later one the wide_angle_lens format. Each
                                // name goes to the server in its own request, and the local
                                // sub-device titles are not changed in this branch.
                                int channel = 0;
                                while (iterator.hasNext()) {
                                    DeviceManager.Device.SubDevice subDevice = iterator.next();
                                    channel++;
                                    DeviceManager.Device subDev = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                                    if (subDev == null) {
                                        Log.e(TAG, "Not find sub device uid:" + subDevice.uid);
                                        continue;
                                    }
                                    try {
                                        // Both formats receive the new device name and an empty
                                        // string as their two arguments.
                                        String subName = channel == 1
                                                ? String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot), newDevName, "")
                                                : String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens), newDevName, "");
                                        // Failures are only logged. A gun-ball lens can therefore
                                        // keep its old server name while the main device shows the
                                        // new one.
                                        CwUserClient.getInstance().ChangeDeviceNickNameAddDev(subDev.uid, subName, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onFail(int responseCode, String msg) {
                                                Log.e(TAG, "ChangeDeviceNickName onFail:" + responseCode);
                                            }

                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse response) {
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
                        // Event 66564 goes to this fragment's own Event handler, which fetches the
                        // device list again and refreshes the adapter so the new names appear.
                        EventBus.getDefault().post(EventMsg.NewMsg(66564, ""));
                    }

                    @Override
                    public void onFail(int responseCode, String msg) {
                        // Any failure shows the tip_another_name toast, whatever response code
                        // came back.
                        wait_dialog.hide();
                        Toast.makeText(getActivity(), getString(R.string.tip_another_name), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }, getString(R.string.cancel));
    }

    /**
     * Only forwards to the base class; no result is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets up the view: marks the fragment alive, subscribes to EventBus, binds views, builds the
     * adapter on the filtered list, and installs the keyboard, search, refresh and toolbar
     * listeners. It also sets refresh_device_list_mark, so the onResume that follows fetches the
     * list, and reads the access token and open id used later in URLs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        isFragmentDestory = false;
        // Unregistered in onDestroyView, so events arrive only while the view exists. EventBus
        // throws if the same subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_device_list_fragment2, container, false);

        unbinder = ButterKnife.bind(this, mView);

        // Asks CwUserClient to check for shared devices to add automatically, with the current top
        // activity as host. Pull-to-refresh repeats this check.
        CwUserClient.getInstance();
        CwUserClient.AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());//检测自动添加设备

        // Stored icon mode picks the item layout: 1 gives small icons, any other value large ones.
        PreferencesStore.CAppConfig info = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        // The adapter receives mFilterDeviceInfoList itself, not a copy, and this fragment as its
        // click listener.
        mAdapter = new HomeDeviceListAdapter2(getActivity(), info.homePageIconMode, mFilterDeviceInfoList, this, null);
        lv_deviceList.setAdapter(mAdapter);
        lv_deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that item changes do not change its own size, so it can skip a
        // full relayout.
        lv_deviceList.setHasFixedSize(true);
        lv_deviceList.setNestedScrollingEnabled(false);
        // Keeps up to 200 off-screen item views ready, so scrolling back shows them without
        // rebinding, at the cost of memory.
        lv_deviceList.setItemViewCacheSize(200); //预先多缓存一些
        // A separate view pool, not shared with any other RecyclerView.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        lv_deviceList.setRecycledViewPool(recycledViewPool);

        // Detects the soft keyboard by comparing the root view height with the visible window
        // frame. When the difference changes and is 200 px or less, the keyboard counts as hidden
        // and the search box loses focus. For example, root 1920 and visible frame 1900 give 20:
        // hidden, so focus is cleared.
        searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                View rootView = getActivity().getWindow().getDecorView();

                if(rootView == null)
                {
                    return;
                }

                // Fills r with the part of the window not covered by system windows such as the
                // soft keyboard.
                rootView.getWindowVisibleDisplayFrame(r);

                int heightDiff = rootView.getRootView().getHeight() - r.height();

                // A gap above 200 px is taken to mean the keyboard is up. Smaller gaps, for
                // example from a status bar, count as hidden.
                boolean isKeyboardShow =heightDiff> 200;

                // The listener runs on every layout pass, so it acts only when the gap changes.
                if(heightDiff != oldDiff) {

                    if(!isKeyboardShow) {
                        searchView.clearFocus();  //键盘收起时清除焦点
                    }

                    oldDiff = heightDiff;
                }

            }
        });
        // Filters live as the text changes. Submitting does nothing beyond logging and returns
        // false, which leaves the submit to the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG,"onQueryTextSubmit: "+query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d(TAG,"onQueryTextChange: "+newText);

                // Cleared first because the adapter reads this same list. It is then refilled from
                // mDeviceInfoList in its existing order.
                mFilterDeviceInfoList.clear();//Refresh the data list

                // Empty text restores every record from the last load.
                if(TextUtils.isEmpty(newText)) {
                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(i);//从mDeviceInfoList中取出每条信息
                        mFilterDeviceInfoList.add(deviceInfo);
                    }
                    mAdapter.setData(mFilterDeviceInfoList);
                }
                else {
                    for (int i = 0; i < mDeviceInfoList.size(); i++) {
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(i);//从mDeviceInfoList中取出每条信息
                        // Case-insensitive substring match on the title using the default locale.
                        // For example, the query "door" matches "Front Door" but not "Gate".
                        if (deviceInfo.title.toLowerCase().contains(newText.toLowerCase())) {
                            mFilterDeviceInfoList.add(deviceInfo);//把查询到的数据放在新的datalist里
                        }
                    }
                    mAdapter.setData(mFilterDeviceInfoList);

                }
                // Returning true marks the change as handled by this listener.
                return  true;
            }
        });

        // Button in the empty-list view. It opens the product-type chooser, the same screen the
        // right toolbar icon opens.
        btn_in_empty_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(new Intent(getActivity(), ChooseProductTypeActivity.class));
            }
        });

        // Makes the next onResume start a list fetch with the refresh animation.
        GlobalData.refresh_device_list_mark = true;

        //用于云存储服务
        accessToken = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;

        // Pull-to-refresh repeats the shared-device check. When last_login_type is 0 it fetches
        // the list, and the spinner stops when event 66048 arrives; for any other login type the
        // spinner just stops after 3 seconds.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CwUserClient.getInstance();
                CwUserClient.AutoAddSharingDevices((AppCompatActivity) ActivityUtils.getTopActivity());//检测自动添加设备

                // Only logs which thread onRefresh runs on; the logic does not depend on it.
                if (Looper.myLooper() == Looper.getMainLooper()) {  //判断是否在主线程
                    Log.d(TAG, "Refresh in main thread");
                }
                else {
                    Log.d(TAG, "Refresh not in main thread");
                }
                if (GlobalData.last_login_type == 0) {
                    CwUserClient.getInstance().GetDevicesList(false);
                }
                else {
                    // Handler created on the thread that runs onRefresh, which must have a Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.finishRefresh(0);
                        }
                    }, 3000);
                }
            }
        });

        // Left toolbar icon: a popup menu for icon size and logout. The test menu variant is used
        // only in the FN or AC18PRO build, when the stored owner phone number equals the fixed
        // value tied to that build.
        main_toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesStore.CAppConfig info = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                PopupMenu uv_main_menu = new PopupMenu(v.getContext(), v);
                String bind_userName = PreferencesStoreCw.GetOwnerLoginPhoneNumber(getActivity());
                // Reads the stored owner phone number; an equals call on a null value would throw
                // here.
                if ((4 == P2PDefines.APP_CUSTOM_TYPE_FN && bind_userName.equals("13000000001")) || (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && bind_userName.equals("13000000002"))) {
                    uv_main_menu.getMenuInflater().inflate(R.menu.home_pop_type_select_menu_test, uv_main_menu.getMenu());
                } else {
                    uv_main_menu.getMenuInflater().inflate(R.menu.home_pop_type_select_menu, uv_main_menu.getMenu());
                }

                // Marks the current icon mode: 1 checks small icons, any other value checks large
                // icons.
                if (info.homePageIconMode == 1) {
                    uv_main_menu.getMenu().findItem(R.id.menu_little_icon_show).setChecked(true);
                } else {
                    uv_main_menu.getMenu().findItem(R.id.menu_large_icon_show).setChecked(true);
                }

                uv_main_menu.show();
                // The listener is attached after show, which is fine because menu clicks can only
                // happen later.
                uv_main_menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Large icons: set mode 0 in the stored config, reload the records,
                            // switch the adapter's item type, then save the config. Small icons
                            // below do the same with mode 1.
                            case R.id.menu_large_icon_show:
                                PreferencesStore.CAppConfig info = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                                info.homePageIconMode = 0;
                                //刷新设备列表
                                loadDeviceInfo();
                                mAdapter.setItemType(0);

                                //保存数据
                                PreferencesStore.SetAppConfig(P2PApplication.getInstance(), info);
                                break;
                            case R.id.menu_little_icon_show:
                                PreferencesStore.CAppConfig info1 = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                                info1.homePageIconMode = 1;
                                loadDeviceInfo();
                                mAdapter.setItemType(1);

                                PreferencesStore.SetAppConfig(P2PApplication.getInstance(), info1);
                                break;
                            // Logout: asks the backend to end the session (the result is only
                            // logged), resets the cloud, logout and register flags, then calls
                            // LoginBusiness.logout. Both of its outcomes dismiss the wait dialog
                            // and run logoutClearInfo, so local credentials are cleared even when
                            // the platform logout fails.
                            case R.id.menu_little_icon_logout:
                                //退出登陆
                                TipDialog wait_dialog = WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.tip_waitting));
                                // Uses the access token stored right now, not the accessToken
                                // field captured in onCreateView.
                                CwUserClient.getInstance().logout(PreferencesStore.getLoginbackInfo(getActivity()).getAccessToken, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse response) {
                                        Log.d(TAG, "onSuccess:"+"示例后台登出调用成功");
                                   }

                                    @Override
                                    public void onFail(int responseCode, String msg) {
                                        Log.d(TAG, "onSuccess:"+"示例后台登出调用失败");
                                    }
                                });

                                // These globals are reset before logout finishes, so anything
                                // reading them during logout already sees the logged-out state.
                                GlobalData.CLOUD_SWITCH_G4 = false;
                                GlobalData.isLogout = true;
                                GlobalData.isRegisterIntent = false;
                                LoginBusiness.logout(new ILogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                        wait_dialog.doDismiss();
                                        logoutClearInfo();

                                    }

                                    @Override
                                    public void onLogoutFailed(int code, String error) {
                                        wait_dialog.doDismiss();
                                        logoutClearInfo();
                                    }

                                });
                                break;
                        }
                        return true;
                    }
                });
            }
        });

        // Right toolbar icon: plays a 300 ms scale to 1.14 times its size, then opens the
        // product-type chooser once the animation ends.
        main_toolbar_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleScaleAnimation.animate(v,300, 1.14f, new LittleScaleAnimation.LittleScaleInterface() {
                    @Override
                    public void onAnimationEnd(View view) {
                        ActivityUtils.startActivity(new Intent(getActivity(), ChooseProductTypeActivity.class));
                    }
                });
            }
        });

        //用于云存储服务
        openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;

        return mView;
    }

    /**
     * Clears the owner token and the stored login record (auth code, tokens, open id and expiry),
     * sets the announcement to show again, then finishes every activity and opens the login
     * screen. Both logout callbacks call it. An exception while switching screens is printed, and
     * the network flag is reset either way.
     */
    private void logoutClearInfo() {
        //清除保存的token
        PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), "");

        // Reads and writes the config through the Activity context. The application context is
        // used only for the token and login record.
        PreferencesStore.CAppConfig configInfo = PreferencesStore.GetAppConfig(getActivity());
        configInfo.isAnouncementWillShow = true;
        PreferencesStore.SetAppConfig(getActivity(), configInfo);

        // A new LoginConfig with every field empty replaces the stored one, so later reads of the
        // open id and tokens return empty strings.
        PreferencesStore.LoginConfig lc = new PreferencesStore.LoginConfig();
        lc.getAuthCode = "";
        lc.getAccessToken = "";
        lc.getRefreshToken = "";
        lc.getOpenId = "";
        lc.getExpiresIn = "";
        lc.getExpiration = "";
        PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), lc);
        try {
            //清空所有的Activity
            ActivityUtils.finishAllActivities();
            //跳转到登陆界面
            ExtraFunction.StartDefaultLoginActivity(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the screen switch, whether or not it threw.
        GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;
    }

    /**
     * Opens IPC live view for iotId; event 66337 reaches it. An empty id, or one not in
     * iotIdAllList, does nothing. The uid's index in iotIdAllList becomes the position read from
     * mFilterDeviceInfoList and passed to the player.
     */
    private void IntentP2pIPCRealplayActivity(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            return;
        }
        if (iotIdAllList.contains(iotId)) {
            int position = iotIdAllList.indexOf(iotId);
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            // Capability strings containing FUNCTION_TWOLENS_STICH select the two-lens player; all
            // others select the standard IPC player. The extras are the same either way.
            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH)) {
                Intent intent = new Intent(getActivity(), P2pIPCRealplayDfourZeroActivity.class);
                intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                intent.putExtra("ARG_POSITION", position);
                // Passes the whole filtered list along with the position; DeviceInfo records must
                // be Serializable for this extra.
                intent.putExtra("ARG_DEVICE_LIST", mFilterDeviceInfoList);
                intent.putExtra("ARG_ECHO_CANCELLATION", deviceInfo.echoCancellation);
                intent.putExtra("ARG_DEVICE_MSG", "1");

                ActivityUtils.startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), P2pIPCRealplayActivity.class);
                intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                intent.putExtra("ARG_POSITION", position);
                intent.putExtra("ARG_DEVICE_LIST", mFilterDeviceInfoList);
                intent.putExtra("ARG_ECHO_CANCELLATION", deviceInfo.echoCancellation);
                intent.putExtra("ARG_DEVICE_MSG", "1");

                ActivityUtils.startActivity(intent);
            }
        }
    }

    /**
     * Sets the toolbar title and clears the first-usage flag the first time the view is created;
     * after that the saved config already has it false.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        toolbar_title.setText(getString(R.string.main_page));

        //将isFirstUsage设置为false
        PreferencesStore.CAppConfig info = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        if (info.isFirstUsage) {
            info.isFirstUsage = false;
            PreferencesStore.SetAppConfig(P2PApplication.getInstance(), info);
        }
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
     * Moves focus to the root layout, so the search box does not keep it. A list fetch runs when
     * refresh_device_list_mark is set, or when the stored bind-success flag is "1", which is then
     * reset to "0". For example, after a device is bound on another screen, returning here fetches
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        inFront = true;
        rl_main.setFocusable(true);
        rl_main.setFocusableInTouchMode(true);
        rl_main.requestFocus();
        // Only clears reload_device_list_mark; nothing else happens for it here.
        if (GlobalData.reload_device_list_mark) {
            GlobalData.reload_device_list_mark = false;
        }
        if (GlobalData.refresh_device_list_mark) {
            // autoRefreshAnimationOnly shows the spinner without calling onRefresh, so the fetch
            // is started by hand. The spinner stops when event 66048 arrives.
            swipeRefreshLayout.autoRefreshAnimationOnly();
            CwUserClient.getInstance().GetDevicesList(false);
            GlobalData.refresh_device_list_mark = false;
        }
        // Read on every resume. An empty value or anything other than "1" leaves the list alone.
        bind_str = PreferencesStoreCw.GetBindDevSucRefresh(getContext());
        if (!TextUtils.isEmpty(bind_str)) {
            if (bind_str.equals("1")) {
                swipeRefreshLayout.autoRefreshAnimationOnly();
                CwUserClient.getInstance().GetDevicesList(false);
                PreferencesStoreCw.SaveBindDevSucRefresh(getContext(), "0");
            }
        }
    }

    /**
     * Clears inFront; nothing else is paused here.
     */
    @Override
    public void onStop() {
        super.onStop();
        inFront = false;
    }

    /**
     * Time in ms of the last accepted card tap; onItemClick uses it to drop taps that come too
     * quickly.
     */
    long lastItemClickTime = 0;

    /**
     * Undoes onCreateView: stops the file watcher, releases bindings, dismisses and nulls the wait
     * dialog, drops pending mHandle callbacks, marks the fragment destroyed and unsubscribes from
     * EventBus. DevStateChangeHandler is not cleared here, so its pending reload checks
     * isFragmentDestory itself.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher was started in onCreate. Once it is stopped here, a later view recreation
        // does not start it again.
        if (mRecObserver != null) {
            mRecObserver.stopWatching();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (wait_dialog != null) {
            wait_dialog.dismiss();
            wait_dialog = null;
        }
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        // Read by the debounced reload scheduled for event 8195, which may fire after this point.
        isFragmentDestory = true;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * Gets every EventMsg on the main thread and switches on _msg_type; any type without a case is
     * ignored. _msg_body holds a position, a uid string or a result object depending on the type,
     * and each case casts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int msg_type = msg._msg_type;
        switch (msg_type) {
            case 4103://显示修改设备昵称dialog
                // The body is the boxed card position posted from the popup; a null or non-Integer
                // body would throw here.
                int dialog_pos = (int) msg._msg_body;
                this.showChangeDevNameDialogDeviceList(dialog_pos);
                break;
            case 4104://显示删除设备dialog
                int dlg_pos = (int) msg._msg_body;
                this.showDeleteDeviceDialog(dlg_pos);
                break;
            // Redraws the rows only when the body is a non-empty string and the filtered list is
            // not empty. The string itself is not used.
            case 8194:
                if (!TextUtils.isEmpty((String) msg._msg_body)) {
                    if (mFilterDeviceInfoList != null) {
                        if (mFilterDeviceInfoList.size() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Runs only after DeviceManager reports hasRefreshFinish. Each event cancels the
            // pending reload and schedules a new one, so a burst collapses: events at 0, 500 and
            // 1200 ms lead to one reload at about 2700 ms.
            case 8195://设备上下线，延时刷新列表
                if (DeviceManager.getInstance().hasRefreshFinish) {
                    DevStateChangeHandler.removeCallbacksAndMessages(null);
                    DevStateChangeHandler.postDelayed(() -> {
                        if (!isFragmentDestory) {
                            loadDeviceInfo();
                            updateNewData2FilterDataSet();
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 1500);
                }
                break;
            // List loaded: stop the spinner, rebuild records and the filtered list with the
            // current search text, and give it to the adapter. A failure with reason -1 shows a
            // dialog. Reason 401 clears both stored tokens, finishes all activities and opens
            // login. A pin-to-top dialog is closed as well.
            case 66048://设备列表加载完成
                swipeRefreshLayout.finishRefresh();
                // The observer reacts only to full-change notifications: it hides the empty view
                // when the adapter has items and shows it when there are none.
                mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        if(mAdapter.getItemCount() > 0){
                            mEmptyView.setVisibility(View.GONE);
                        }else{
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Order matters: records first, then the filter that reads them, then the
                // hand-over to the adapter.
                loadDeviceInfo();
                updateNewData2FilterDataSet();
                mAdapter.setData(mFilterDeviceInfoList);
                // The body must be an EventMsg.SuccessOrNot; any other type throws a
                // ClassCastException.
                EventMsg.SuccessOrNot sOn = (EventMsg.SuccessOrNot) msg._msg_body;
                if (!sOn.result && sOn.reason == -1) {
                    TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_get_device_list_fail));
                } else {
                    // A 401 result treats the login as expired: both tokens are blanked before the
                    // screen switch, so the login screen starts without stale credentials.
                    if (!sOn.result && sOn.reason == 401) {//登录失效，重新登录
                        PreferencesStoreCw.SaveLoginToken(getActivity(), "");
                        PreferencesStoreCw.SaveOwnerLoginToken(getActivity(), "");

                        ActivityUtils.finishAllActivities();
                        ExtraFunction.StartDefaultLoginActivity(getContext());
                    }
                }
                if (pinToTopDialog != null) {
                    if (pinToTopDialog.isShowing()) {
                        pinToTopDialog.dismiss();
                    }
                }
                break;

            // Stops the spinner, closes the pin dialog and redraws the rows without reloading
            // records.
            case 66309:
                swipeRefreshLayout.finishRefresh();
                if (pinToTopDialog != null) {
                    if (pinToTopDialog.isShowing()) {
                        pinToTopDialog.dismiss();
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            // The body is a device uid. An empty body returns from the whole handler; otherwise
            // the live-view lookup runs.
            case 66337:
                String iotId1 = (String) msg._msg_body;
                if (TextUtils.isEmpty(iotId1)) {
                    return;
                }
                IntentP2pIPCRealplayActivity(iotId1);
                break;
            // Starts a fetch with the animation only, passing true to GetDevicesList, and redraws
            // the current rows right away.
            case 66339:
                swipeRefreshLayout.autoRefreshAnimationOnly();
                CwUserClient.getInstance().GetDevicesList(true);
                mAdapter.notifyDataSetChanged();
                break;
            // Same fetch with true, but without redrawing the current rows first.
            case 66562:
                swipeRefreshLayout.autoRefreshAnimationOnly();
                CwUserClient.getInstance().GetDevicesList(true);
                break;
            // Only redraws the rows from the data the adapter already has.
            case 66563:
                mAdapter.notifyDataSetChanged();
                break;
            // Posted by the rename success callback: fetches the list again with false, then
            // redraws.
            case 66564:
                CwUserClient.getInstance().GetDevicesList(false);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Refills the filtered list with the same title match as the search listener, taking the query
     * from the SearchView, so a reload keeps the user's filter. mDeviceInfoList must already hold
     * fresh records. It does not notify the adapter; callers do.
     */
    private void updateNewData2FilterDataSet() {
        mFilterDeviceInfoList.clear();//Refresh data list

        // getQuery returns the current text even when the search box is not focused.
        CharSequence cs = searchView.getQuery();  //沿用SearchView中的关键字进行筛选
        if (TextUtils.isEmpty(cs)) {
            for (int i = 0; i < mDeviceInfoList.size(); i++) {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(i);//从mDeviceInfoList中取出每条信息
                mFilterDeviceInfoList.add(deviceInfo);
            }
        } else {
            for (int i = 0; i < mDeviceInfoList.size(); i++) {
                HomeDeviceListAdapter2.DeviceInfo deviceInfo = mDeviceInfoList.get(i);//从mDeviceInfoList中取出每条信息
                if (deviceInfo.title.toLowerCase().contains(cs.toString().toLowerCase())) {
                    mFilterDeviceInfoList.add(deviceInfo);//把查询到的数据放在新的datalist里
                }
            }
        }
    }

    /**
     * Handles adapter clicks by channel_num. 0 to 63 opens that channel of a multi-channel device;
     * -1 the device card; -2, 105 and 108 data-plan pages; 100 alarms; 101 sharing; 102 an action
     * popup; 103 cloud playback; 104 monitor mode; 106 the gun-ball player; 107 pin to top. Other
     * codes only update the click time.
     */
    @Override
    public void onItemClick(View v, int position, int channel_num) {
        long currentTime = System.currentTimeMillis();
        // Drops taps within 1000 ms of the last accepted one. For example, taps at 0, 400 and 1100
        // ms handle the first and third.
        if(currentTime-lastItemClickTime<1000){//点击太快不响应点击事件
            return ; }
        lastItemClickTime = currentTime;
        // A channel tile of a multi-channel device. The tapped channel is passed on, together with
        // the total channel count.
        if (channel_num >= 0 && channel_num < 64) {
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            DeviceManager.Device device = null;
            if (deviceInfo != null) {
                device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);

                // The multi-channel player is used for both NVR channels and gun-ball units;
                // ARG_GUN_BALL tells it which.
                Intent intent = new Intent(getActivity(), P2pRealplayActivity.class);
                intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
                intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                intent.putExtra("ARG_PLAY_CHANNEL", channel_num);
                intent.putExtra("ARG_TOTAL_CHANNEL", deviceInfo.channelNum);
                intent.putExtra("ARG_IS_NVR", deviceInfo.isNVR);
                intent.putExtra("ARG_NVR_STATUS", chn_nvr_status);
                intent.putExtra("ARG_GUN_BALL", device.isGunBall);
                ActivityUtils.startActivity(intent);
            } else {
                Log.d("操作失败","onItemClick:------操作失败0000--");
                ToastUtils.showShort("操作失败,请刷新后重试！");
            }
        } else if (channel_num == -1) {
            // Card tap. NVRs open the multi-channel player at channel 0. Cameras open the two-lens
            // or standard IPC player according to their capability string, with any cached cloud
            // info. A camera without a capability string gets a retry toast instead, because the
            // player type cannot be chosen.
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            if (deviceInfo != null) {
                DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                // Shortened ICCID for SIM-card devices, or null. It is added only when the device
                // supports the SIM card.
                String make_cps_iccid2 = getIccid(device);
                if (deviceInfo.isNVR) {
                    Intent intent = new Intent(getActivity(), P2pRealplayActivity.class);
                    intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
                    intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                    intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                    intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                    intent.putExtra("ARG_PLAY_CHANNEL", 0);
                    intent.putExtra("ARG_TOTAL_CHANNEL", deviceInfo.channelNum);
                    intent.putExtra("ARG_IS_NVR", deviceInfo.isNVR);
                    ActivityUtils.startActivity(intent);
                } else {
                    mMainDevice = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                    // Reads CwCloudClient's cached cloud info, if any, so the player can start
                    // without asking for it again.
                    CwCloudClient.DeviceCloudInfo temp_info = CwCloudClient.getInstance().GetCloudInfoFromHistory(deviceInfo.uid);
                    Log.d("操作失败","onItemClick:------操作失败1111--"+(mMainDevice != null ? mMainDevice.allCaps : null));
                    // Both the lookup and a non-empty capability string are required before a
                    // player is picked.
                    if ( mMainDevice != null && !TextUtils.isEmpty(mMainDevice.allCaps)) {
                        if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_TWOLENS_STICH)) {
                            Intent intent = new Intent(getActivity(), P2pIPCRealplayDfourZeroActivity.class);
                            intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                            intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                            intent.putExtra("ARG_POSITION", position);
                            intent.putExtra("ARG_DEVICE_LIST", mFilterDeviceInfoList);
                            intent.putExtra("ARG_ECHO_CANCELLATION", deviceInfo.echoCancellation);
                            intent.putExtra("ARG_DEVICE_MSG", "1");
                            //从历史数据中取出云存储信息
                            if (temp_info != null) {
                                intent.putExtra("ARG_DEVICE_CLOUD_INFO", temp_info);
                            }

                            // Sends isOnline under this key, so the value is true when the device
                            // is online.
                            intent.putExtra("ARG_DEVICE_OFFLINE", deviceInfo.isOnline);
                            //是否有4G功能
                            if (!deviceInfo.isNVR && device.isQuectelSimCardSupport) {
                                intent.putExtra("ARG_SUP4G", make_cps_iccid2);
                            }
                            ActivityUtils.startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), P2pIPCRealplayActivity.class);
                            intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                            intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                            intent.putExtra("ARG_POSITION", position);
                            intent.putExtra("ARG_DEVICE_LIST", mFilterDeviceInfoList);
                            //从历史数据中取出云存储信息
                            if (temp_info != null) {
                                intent.putExtra("ARG_DEVICE_CLOUD_INFO", temp_info);
                            }
                            intent.putExtra("ARG_ECHO_CANCELLATION", deviceInfo.echoCancellation);
                            intent.putExtra("ARG_DEVICE_MSG", "1");
                            intent.putExtra("ARG_DEVICE_OFFLINE", deviceInfo.isOnline);
                            //是否有4G功能
                            if (!deviceInfo.isNVR && device.isQuectelSimCardSupport) {
                                intent.putExtra("ARG_SUP4G", make_cps_iccid2);
                            }
                            ActivityUtils.startActivity(intent);
                        }
                    } else {
                        // Reached when the device is missing or has no capability string yet,
                        // which a list refresh can fill in.
                        ToastUtils.showShort("操作失败,请刷新后重试！");
                    }
                }
            } else {
                Log.d("操作失败","onItemClick:------操作失败22222--");
                ToastUtils.showShort("操作失败,请刷新后重试！");
            }
        } else if (channel_num == -2) {//跳转到流量管理界面
            // Data-plan page: builds the URL from the stored open id and token, the device uid and
            // the ICCID. The ICCID is cut to 19 characters when it matches ^(8986)(03|11),
            // otherwise to 20.
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            String make_cps_iccid = getIccid(device);

            PreferencesStore.LoginConfig loginConfig = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
            String accessToken = loginConfig.getAccessToken;
            String getOpenId = loginConfig.getOpenId;

            // Both values are fixed strings put into the URL as the clientId and Authorization
            // parameters.
            String clientId = "YOUR_CLIENT_ID";
            String Authorization = "YOUR_CLIENT_ID";
            // Uses the device's full iccid, not the getIccid result. For example, a 20-character
            // iccid starting 898603 becomes its first 19 characters.
            String flowManageMentUrl = "https://h5mall.example/h5mall/traffic4g/info?openId=" + getOpenId + "&iccid=" + (RegexUtils.isMatch("^(8986)(03|11).*$", make_cps_iccid) ? make_cps_iccid.substring(0, 19) : make_cps_iccid.substring(0, 20)) + "&Authorization=" + Authorization + "&AnjToken=" + accessToken + "&deviceId=" + deviceInfo.uid + "&clientId=" + clientId;

            // The page opens with an empty title; FlowManageMentActivity receives the URL through
            // ARG_URL.
            Intent intent = new Intent(getActivity(), FlowManageMentActivity.class);
            intent.putExtra("ARG_URL", flowManageMentUrl);
            intent.putExtra("ARG_TITLE", "");
            ActivityUtils.startActivity(intent);
        } else if (channel_num == 100) {
            //告警消息
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            // Alarm list: passes the uid, the replay-speed flag, the credentials, the title, and
            // the cloud and shared flags. It then clears the card's alarm badge locally and
            // redraws; nothing is sent to the server for the badge.
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);

            Intent alarm_intent = new Intent(getContext(), AlarmListActivity.class);
            alarm_intent.putExtra("ARG_GID", deviceInfo.uid);
            //是否支持变速播放
            alarm_intent.putExtra("ARG_REPLAY_SPEED", device.replaySpeedSupport);

            //传入用户名 密码 昵称
            alarm_intent.putExtra("ARG_USERNAME", deviceInfo.username);
            alarm_intent.putExtra("ARG_PWD", deviceInfo.password);
            alarm_intent.putExtra("ARG_TITLE", deviceInfo.title);
            //传入设备是否已经购买云存储
            alarm_intent.putExtra("ARG_IS_BUY_CLOUD", deviceInfo.isBuyCloudStorage);
            alarm_intent.putExtra("ARG_IS_SHARED_BY_OTHER", deviceInfo.sharedByOther);
            ActivityUtils.startActivity(alarm_intent);
            //关闭告警提示
            deviceInfo.alarmNotifyShow = false;
            mAdapter.notifyDataSetChanged();
        } else if (channel_num == 101) {
            //分享
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            // Sharing management screen, keyed only by the device uid.
            Intent share_intent = new Intent(getContext(), DeviceSharingManageActivity.class);
            share_intent.putExtra("ARG_GID", deviceInfo.uid);
            ActivityUtils.startActivity(share_intent);
        } else if (channel_num == 102) {
            //弹出popupWindow
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Action popup. Rename is always first and delete always last, with conditional rows
            // between them. The popup opens below the card, or above it when there is not enough
            // room below.
            final View popupView = inflater.inflate(R.layout.custom_popup_layout, null);
            ListView listView = (ListView) popupView.findViewById(R.id.lvPopupMenuList);
            //更新数据
            popupWindowData.clear();

            // Card the popup acts on. The click listener below reuses position to read this entry
            // again.
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.rename)));
            // If looking up the device or reading its flags throws, the remaining conditional rows
            // are skipped; rename and delete are still offered.
            try {
                DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                //部署移除：在线的NVR，非分享或有设置权限，且不是枪球
                if (deviceInfo.isNVR && deviceInfo.isOnline &&
                        ((!device.sharedByOther) || (device.sharedByOther && device.isSettingsSupport)) &&
                        !device.isGunBall) {
                    // Deploy/remove row for online plain NVRs that the user owns or may configure;
                    // the condition is described in the comment above.
                    popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.deploy_removal)));
                }
                //流量管理
                if ((!deviceInfo.isNVR) || (deviceInfo.isNVR && deviceInfo.isGunBall)) {
                    //有流量功能 就添加流量管理
                    if (device.support4G) {
                        // Data-plan row for cameras, and for gun-ball NVRs, whose device reports
                        // support4G.
                        popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.flow_recharge)));
                    }
                }
                // A Settings row requires the card online and isSettingsSupport. Cameras always
                // get it; NVRs get it only with ipcOnlineUpdateSupport, or when they are gun-ball
                // units. isFirmWareUpgrade goes in as the row's flag.
                if (deviceInfo.isOnline && device.isSettingsSupport) {
                    if (!deviceInfo.isNVR) {
                        popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(device.isFirmWareUpgrade, getString(R.string.setting)));
                    } else if (device.ipcOnlineUpdateSupport) {
                        popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(device.isFirmWareUpgrade, getString(R.string.setting)));
                    } else if (!device.ipcOnlineUpdateSupport) {
                        if (device.isGunBall) {
                            popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(device.isFirmWareUpgrade, getString(R.string.setting)));
                        }
                    }
                }
                // Cloud rows only for the user's own plain cameras, not shared devices, gun-ball
                // units or NVRs. SIM-card cameras also need GlobalData.CLOUD_SWITCH_G4; other
                // cameras need support4G to be false.
                if (!deviceInfo.sharedByOther && !device.isGunBall && !device.isNVR) {
                    // Cameras that already have cloud storage are offered renew; the else branch
                    // offers open.
                    if (deviceInfo.isBuyCloudStorage) {
                        if (deviceInfo.isQuectelSimCardSupport) {
                            if (GlobalData.CLOUD_SWITCH_G4)
                                popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.renew_cloud)));
                        } else if (!device.support4G) {
                            //普通IPC
                            popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.renew_cloud)));
                        }
                    } else {
                        // Models whose devModel contains E11 get no open-cloud row when they have
                        // no cloud storage yet.
                        if (!deviceInfo.devModel.contains("E11")) {
                            if (deviceInfo.isQuectelSimCardSupport) {
                                if (GlobalData.CLOUD_SWITCH_G4)
                                    popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.open_cloud)));
                            } else if (!device.support4G) {
                                popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.open_cloud)));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //添加删除设备按键
            popupWindowData.add(new CustomPopupMenuAdapter.MenuItem(false, getString(R.string.delete)));

            // The adapter receives popupWindowData itself, so the click listener reads the same
            // rows it shows.
            listView.setAdapter(new CustomPopupMenuAdapter(getActivity(), R.layout.custom_popup_menu_item, popupWindowData));

            // 创建PopupWindow对象，并设置大小和焦点
            final PopupWindow popupWindow = new PopupWindow(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // The popup size is WRAP_CONTENT and is measured below before showing.
            popupWindow.setContentView(popupView);

            // 测量popupView的宽度和高度
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Measured with unspecified width and height, which gives the menu's natural size
            // before it is attached.
            int popupWidth = popupView.getMeasuredWidth();
            int popupHeight = popupView.getMeasuredHeight();

            //获得屏幕高度
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            // Full display size. Only the height is compared when choosing placement.
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenHeight = size.y;
            int screenWidth = size.x;

            Rect visibleFrame = new Rect();
            // On-screen rectangle of the tapped view. Its bottom edge is the reference for
            // placement.
            v.getGlobalVisibleRect(visibleFrame);
            int itemViewHeight = visibleFrame.bottom;
            int itemViewX = visibleFrame.left;
            int itemViewWidth = visibleFrame.right;

            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            // Touches outside the popup close it, and focus lets the back key close it.
            popupWindow.setOutsideTouchable(true);
            // 获取焦点
            popupWindow.setFocusable(true);

            // 下方空间不足时显示在条目上方
            if (itemViewHeight + popupHeight > screenHeight) {
                // Placed above the card: y = card bottom − menu height − half the card height. For
                // example, screen 1920, card bottom 1800, menu 300 and card 120 px tall: 2100 >
                // 1920, so y = 1800 − 300 − 60 = 1440.
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, itemViewX, itemViewHeight - popupHeight - v.getMeasuredHeight() / 2);
            } else {
                popupWindow.showAsDropDown(v);
            }
            // position is the card position from onItemClick; position2 is the tapped menu row.
            // The row is matched by title, and the popup is dismissed after any row.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id2) {
                    //处理选中项目的点击事件
                    String selectedItem = popupWindowData.get(position2).menuTitle;
                    // Rename and delete are posted from CwUserClient.thread as events 4103 and
                    // 4104. Event runs in MAIN mode, so the dialogs still open on the main thread.
                    if (selectedItem.equals(getString(R.string.rename))) {
                        // The card position travels as the event body, so the dialog acts on
                        // whatever mFilterDeviceInfoList holds at that index when the event is
                        // handled.
                        CwUserClient.thread.execute(new Runnable() {
                            @Override
                            public void run() {
                                Object object = EventMsg.NewMsg(4103, position);
                                EventBus.getDefault().post(object);
                            }
                        });
                    } else if (selectedItem.equals(getString(R.string.delete))) {
                        try {
                            CwUserClient.thread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Object object = EventMsg.NewMsg(4104, position);
                                    EventBus.getDefault().post(object);//显示删除设备dialog
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (selectedItem.equals(getString(R.string.setting))) {
                        // Plain NVRs open NvrInfoActivity with their channel count. Everything
                        // else, gun-ball units included, opens DeviceSettingsActivity at channel
                        // 0.
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
                        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
                        Intent settings_intent = null;
                        if (deviceInfo.isNVR && !deviceInfo.isGunBall) {

                            settings_intent = new Intent(getActivity(), NvrInfoActivity.class);
                            settings_intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                            settings_intent.putExtra("ARG_CHANNEL_NUM", deviceInfo.channelNum);
                        } else {
                            settings_intent = new Intent(getActivity(), DeviceSettingsActivity.class);
                            settings_intent.putExtra("ARG_LAN_OR_P2P", 0);
                            settings_intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
                            settings_intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                            // Gun-ball units pass credentials under the _MAIN keys and
                            // gunBallCaps; other devices pass the plain keys and allCaps.
                            if (deviceInfo.isGunBall) {
                                settings_intent.putExtra("ARG_PLAY_USERNAME_MAIN", deviceInfo.username);
                                settings_intent.putExtra("ARG_PLAY_PASSWORD_MAIN", deviceInfo.password);
                                settings_intent.putExtra("ARG_ABILITY_CAPS", device.gunBallCaps);
                            } else {
                                settings_intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
                                settings_intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
                                settings_intent.putExtra("ARG_ABILITY_CAPS", device.allCaps);
                            }
                            settings_intent.putExtra("ARG_PLAY_CHANNEL", 0);

                            // Looks the device up a second time to set the SIM-card extra; the
                            // extra is left out when the device has no SIM card.
                            if (DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid).isQuectelSimCardSupport) {
                                settings_intent.putExtra("ARG_IS_QUECTELSIMCARD", true);
                            }
                        }
                        ActivityUtils.startActivity(settings_intent);
                    } else if (selectedItem.equals(getString(R.string.flow_recharge))) {
                        // Data-plan row. The server's traffic reply decides the page: isThird
                        // false opens the in-app data page with the ICCID from the reply; a
                        // third-party card of type wxMiniApp or h5mall opens
                        // ThirdPartyCardActivity. On failure, only response code 100105001 opens
                        // the in-app page.
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo4G = mFilterDeviceInfoList.get(position);
                        DeviceManager.Device device4G = DeviceManager.getInstance().findDeviceFromUid(deviceInfo4G.uid);

                        Log.d(TAG, "onItemClick: "+device4G.support4G);
                        // deviceId is the device's password and username joined by '@'. This form
                        // is sent with the traffic request and put into the page URL.
                        String deviceId = device4G.password + "@" + device4G.username;
                        //有流量功能 就开启流量管理
                        try {
                            if (device4G.support4G) {
                                {
                                    String iccid = device4G.iccid;
                                    // Kept in a field so that the failure callback can build its
                                    // URL from the ICCID sent in this request.
                                    requestTrafficInfoIccid = "";
                                    // Cut to 19 characters when the pattern matches, otherwise to
                                    // 20. An iccid shorter than the cut throws, and the empty
                                    // catch below swallows the exception without a message.
                                    if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                                        requestTrafficInfoIccid = iccid.substring(0, 19);
                                    } else {
                                        requestTrafficInfoIccid = iccid.substring(0, 20);
                                    }
                                    // Callbacks come from CwUserClient. They start activities and,
                                    // on the h5mall path, store the reply's fields in this
                                    // fragment's fields.
                                    CwUserClient.getInstance().requestTrafficInfo(requestTrafficInfoIccid, deviceId, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse response) {
                                            // The reply's JsonObject is written back to text so
                                            // that JSONPath and Gson can read it in different
                                            // shapes.
                                            JsonObject data = ((CwUserClient.OwnerTrafficInfoResponse) response).data;
                                            String dataJson = new Gson().toJson(data);
                                            //isThird为false时跳转本平台流量页，否则为第三方
                                            Object path = JSONPath.eval(dataJson, "$.isThird");
                                            // A reply without isThird opens nothing.
                                            if (path != null) {
                                                String appId = "";
                                                // Compared as text, so both a boolean false and the
                                                // string "false" take the in-app path.
                                                if ("false".equalsIgnoreCase(path.toString())) {
                                                    CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData flowDataBean = new Gson().fromJson(dataJson, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                                                    // Cuts the ICCID from the reply, not the one sent in
                                                    // the request, using the same 19/20 rule.
                                                    String iccid = RegexUtils.isMatch("^(8986)(03|11).*$", flowDataBean.getIccid()) ? flowDataBean.getIccid().substring(0, 19) : flowDataBean.getIccid().substring(0, 20);
                                                    // Builds the URL from the open id stored now and the
                                                    // access token captured when the view was created.
                                                    String url = "https://h5mall.example/h5mall/traffic4g/info?openId=" + PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId + "&iccid=" + iccid + "&Authorization=" + "YOUR_CLIENT_ID" + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=" + "YOUR_CLIENT_ID";
                                                    Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                                                    intent.putExtra("ARG_URL", url);
                                                    intent.putExtra("ARG_TITLE", "");
                                                    ActivityUtils.startActivity(intent);
                                                } else {
                                                    // A third-party reply without thirdData.type opens
                                                    // nothing; a type other than the two handled here
                                                    // does the same.
                                                    Object type = JSONPath.eval(dataJson, "$.thirdData.type");
                                                    if (type != null) {
                                                        String platformName = type.toString();
                                                        // Mini-app cards: path, user name, type and ICCID
                                                        // are read from the reply into fields before the
                                                        // card page opens.
                                                        if (platformName.equals("wxMiniApp")) {
                                                            CwUserClient.ThirdPartyCardBean.DataDTO thirdPartyBean = new Gson().fromJson(dataJson, CwUserClient.ThirdPartyCardBean.DataDTO.class);
                                                            String path2 = thirdPartyBean.getThirdData().getPath();
                                                            xcxUserName = thirdPartyBean.getThirdData().getUserName();
                                                            // Boxed Boolean. If the reply lacks isThird,
                                                            // unboxing it in the check below throws inside the
                                                            // callback.
                                                            isThirdCard = thirdPartyBean.getIsThird();
                                                            isThirdPlatfromType = thirdPartyBean.getThirdData().getType();
                                                            thirdIccid = thirdPartyBean.getIccid();
                                                            if (isThirdCard) {
                                                                // The app id depends on the build. If neither build
                                                                // constant equals 4, appId stays empty and the page
                                                                // still opens.
                                                                if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                                                                    appId = "YOUR_WX_APP_ID_AC18PRO";
                                                                } else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                                                                    appId = "YOUR_WX_APP_ID_FN";
                                                                }
                                                                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO mThirdDataDTO = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                                                                mThirdDataDTO.setUserName(xcxUserName);
                                                                mThirdDataDTO.setPath(path2);
                                                                mThirdDataDTO.setType(isThirdPlatfromType);
                                                                ThirdPartyCardActivity.startActivity(getActivity(), mThirdDataDTO, appId, isThirdPlatfromType);
                                                            }
                                                        } else if (platformName.equals("h5mall")) {
                                                            // H5 cards use a redirect path in place of the
                                                            // mini-app path and user name.
                                                            CwUserClient.ThirdPartyCardH5MallBean.DataDTO thirdPartyH5Bean = new Gson().fromJson(dataJson, CwUserClient.ThirdPartyCardH5MallBean.DataDTO.class);
                                                            String redirectPath = thirdPartyH5Bean.getThirdData().getRedirectPath();
                                                            isThirdCard = thirdPartyH5Bean.getIsThird();
                                                            isThirdPlatfromType = thirdPartyH5Bean.getThirdData().getType();
                                                            thirdIccid = thirdPartyH5Bean.getIccid();
                                                            if (isThirdCard) {
                                                                if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                                                                    appId = "YOUR_WX_APP_ID_AC18PRO";
                                                                } else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                                                                    appId = "YOUR_WX_APP_ID_FN";
                                                                }
                                                                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO mThirdDataDTO = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                                                                mThirdDataDTO.setRedirectPath(redirectPath);
                                                                mThirdDataDTO.setType(isThirdPlatfromType);
                                                                ThirdPartyCardActivity.startActivity(getActivity(), mThirdDataDTO, appId, isThirdPlatfromType);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFail(int responseCode, String msg) {
                                            // Only this response code falls back to the in-app
                                            // data page. Other failures close the popup without
                                            // any message.
                                            if (responseCode == 100105001) {
                                                {
                                                    String url = "https://h5mall.example/h5mall/traffic4g/info?openId=" + PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId + "&iccid=" + requestTrafficInfoIccid + "&Authorization=" + "YOUR_CLIENT_ID" + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=" + "YOUR_CLIENT_ID";
                                                    Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                                                    intent.putExtra("ARG_URL", url);
                                                    intent.putExtra("ARG_TITLE", "");
                                                    ActivityUtils.startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                Log.e(TAG, "dev no sim type support?");
                            }
                        } catch (Exception e) {
                        }
                    } else if (selectedItem.equals(getString(R.string.deploy_removal))) {
                        // Deploy/remove opens the NVR sub-camera alarm settings; cards that are
                        // not NVRs do nothing.
                        HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
                        if (deviceInfo.isNVR) {
                            Intent deploy_intent = new Intent(getActivity(), NvrSubIpcAlarmSetActivity.class);
                            deploy_intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
                            ActivityUtils.startActivity(deploy_intent);
                        }
                    } else if (selectedItem.equals(getString(R.string.modify_device_pwd))) {
                        // Records the action, then posts event 4119 with the card position from
                        // the worker thread.
                        last_action_name = getString(R.string.modify_device_pwd);
                        last_action_param = position;
                        try {
                            CwUserClient.thread.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Object object = EventMsg.NewMsg(4119, position);
                                    EventBus.getDefault().post(object);//显示修改密码dialog
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (selectedItem.equals(getString(R.string.open_cloud))) {
                        // Open cloud: SIM-card cameras must confirm a warning first; other cameras
                        // go straight to buyCloudService. The false flag selects the purchase
                        // path. Renew below works the same way.
                        if (deviceInfo.isQuectelSimCardSupport) {
                            TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.g4_device_cloud_tip_content), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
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
                    } else if (selectedItem.equals(getString(R.string.renew_cloud))) {
                        // Same handling as open cloud. The purchase page that opens covers both
                        // cases.
                        if (deviceInfo.isQuectelSimCardSupport) {
                            TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.warn), getString(R.string.g4_device_cloud_tip_content), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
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
                    // Runs after every branch, including rows that start asynchronous work.
                    popupWindow.dismiss();
                }
            });
        } else if (channel_num == 103) {
            // Cloud playback path: playback opens if the device has active cloud storage,
            // otherwise the purchase page or a cannot-buy notice.
            buyCloudService(position, true);
        } else if (channel_num == 104) {
            //监控模式
            HomeDeviceListAdapter2.DeviceInfo g4ipc = mFilterDeviceInfoList.get(position);
            // Helper that sends the monitoring-mode command for this camera's uid after the user
            // confirms.
            CwPanelDeviceHelper panelDeviceHelper = new CwPanelDeviceHelper(getContext(), g4ipc.uid);
            // monitorMode 0 leads to a confirm that sends mode 1; any other value, -1 included,
            // leads to a confirm that sends mode 0.
            if (g4ipc.monitorMode == 0) {//处于部署状态
                TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.send_removel_cmd), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the card's value flips (0 becomes 1, anything else becomes 0)
                        // and DeviceManager's record gets the mode that was sent.
                        panelDeviceHelper.setMonitoringMode(1, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object extra) {
                                if (success) {
                                    // Because of the flip rule, a card at -1 ends at 0 after a
                                    // successful mode-0 command.
                                    g4ipc.monitorMode = (g4ipc.monitorMode == 0) ? 1 : 0;
                                    try {
                                        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(g4ipc.uid);
                                        device.monitoringMode = 1;
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The panel callback's thread is not guaranteed, so the redraw
                                    // and toast go through mHandle.
                                    mHandle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //显示移除成功Toast
                                            mAdapter.notifyDataSetChanged();
                                            Toast.makeText(getContext(), R.string.removal_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    mHandle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("操作失败","操作失败1");
                                            Toast.makeText(getContext(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, getString(R.string.cancel));
            } else {//布防状态操作
                TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.send_deploy_cmd), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends mode 0 and reports deploy_success; otherwise the same as the
                        // branch above.
                        panelDeviceHelper.setMonitoringMode(0, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object extra) {
                                if (success) {
                                    g4ipc.monitorMode = (g4ipc.monitorMode == 0) ? 1 : 0;
                                    try {
                                        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(g4ipc.uid);
                                        device.monitoringMode = 0;
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    mHandle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //显示部署成功Toast
                                            mAdapter.notifyDataSetChanged();
                                            Toast.makeText(getContext(), R.string.deploy_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    mHandle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("操作失败","操作失败2");
                                            Toast.makeText(getContext(), R.string.operation_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, getString(R.string.cancel));
            }
        } else if (channel_num == 105) {
            //4G 流量管理
            HomeDeviceListAdapter2.DeviceInfo deviceInfo4G = mFilterDeviceInfoList.get(position);
            // SIM-card devices only. The GW build opens its own status page with just the ICCID;
            // other builds open the data-plan page with open id, token and device id. Exceptions
            // such as a too-short iccid are swallowed without a message.
            DeviceManager.Device device4G = DeviceManager.getInstance().findDeviceFromUid(deviceInfo4G.uid);

            // Same password@username form as the popup's data-plan row.
            String deviceId = device4G.password + "@" + device4G.username;
            try {
                if (device4G.isQuectelSimCardSupport) {
                    String iccid = device4G.iccid;
                    String make_cps_iccid3 = "";
                    if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                        make_cps_iccid3 = iccid.substring(0, 19);
                    } else {
                        make_cps_iccid3 = iccid.substring(0, 20);
                    }
                    String clientId = "YOUR_CLIENT_ID";
                    String Authorization = "YOUR_CLIENT_ID";
                    String getOpenId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
                    // Build check; the GW page URL carries only the shortened ICCID.
                    if(4 == P2PDefines.APP_CUSTOM_TYPE_GW)
                    {
                        String gwFlowManageMentUrl = "http://security.example/great/index.html?iccid=" + make_cps_iccid3;
                        Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                        intent.putExtra("ARG_URL", gwFlowManageMentUrl);
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);
                    } else {
                        // Combines the open id stored now with the access token captured when the
                        // view was created.
                        String flowManageMentUrl = "https://h5mall.example/h5mall/traffic4g/info?openId=" + getOpenId + "&iccid=" + make_cps_iccid3 + "&Authorization=" + Authorization + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=" + clientId;
                        Intent intent = new Intent(getContext(), FlowManageMentActivity.class);
                        intent.putExtra("ARG_URL", flowManageMentUrl);
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);
                    }
                } else {
                    // Devices without SIM-card support only get this log line.
                    Log.e(TAG, "dev no sim type support?2");
                }
            } catch (Exception e) {
            }
        } else if (channel_num == 106) {//启动枪球播放界面
            // Gun-ball player at channel 0 with ARG_SYNC true. The ICCID is added only for
            // SIM-card devices.
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            String make_cps_iccid6 = getIccid(device);
            Intent intent = new Intent(getActivity(), P2pRealplayGunBallActivity.class);
            intent.putExtra("ARG_PLAY_TITLE", deviceInfo.title);
            intent.putExtra("ARG_SERIAL_ID", deviceInfo.uid);
            intent.putExtra("ARG_PLAY_USERNAME", deviceInfo.username);
            intent.putExtra("ARG_PLAY_PASSWORD", deviceInfo.password);
            intent.putExtra("ARG_PLAY_CHANNEL", 0);
            intent.putExtra("ARG_TOTAL_CHANNEL", deviceInfo.channelNum);
            intent.putExtra("ARG_DEVICE_ISONLINE", deviceInfo.isOnline);
            intent.putExtra("ARG_IS_NVR", deviceInfo.isNVR);
            intent.putExtra("ARG_SYNC", true);
            if (deviceInfo.isQuectelSimCardSupport) {
                intent.putExtra("ARG_SUP4G", make_cps_iccid6);
            }
            // Starts through the fragment itself rather than ActivityUtils, unlike the other
            // branches.
            startActivity(intent);
        } else if (channel_num == 107) {//置顶设备
            // Loading dialog shown until event 66048 or 66309 closes it.
            pinToTopDialog = DialogUtils.createLoadingDialog(getActivity(),"置顶中...");
            pinToTopDialog.show();
            // Passes the card position; CwUserClient performs the pin.
            CwUserClient.getInstance().PinToTopDev(position);
        }else if(channel_num == 108){
            //流量充值
            HomeDeviceListAdapter2.DeviceInfo deviceInfo = mFilterDeviceInfoList.get(position);
            // Data-plan purchase page for the card, built like the -2 branch but with the
            // password@username device id.
            DeviceManager.Device device9 = DeviceManager.getInstance().findDeviceFromUid(deviceInfo.uid);
            PreferencesStore.LoginConfig loginConfig = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
            String accessToken = loginConfig.getAccessToken;
            String getOpenId = loginConfig.getOpenId;
            String clientId = "YOUR_CLIENT_ID";
            String Authorization = "YOUR_CLIENT_ID";
            // For example, an iccid matching ^(8986)(03|11) keeps 19 characters and any other
            // keeps 20; a null iccid throws here.
            String cps_iccid = RegexUtils.isMatch("^(8986)(03|11).*$", device9.iccid) ? device9.iccid.substring(0, 19) : device9.iccid.substring(0, 20);
            String deviceId = device9.password + "@" + device9.username;
            String flowBuyUrl  =  "https://h5mall.example/h5mall/traffic4g/info?openId=" + getOpenId + "&iccid=" + cps_iccid + "&Authorization=" + Authorization + "&AnjToken=" + accessToken + "&deviceId=" + deviceId + "&clientId=" + clientId;
            Intent intent = new Intent(getActivity(), FlowManageMentActivity.class);
            intent.putExtra("ARG_URL", flowBuyUrl);
            intent.putExtra("ARG_TITLE", "");
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * Finds the id used for cloud queries: the camera's own uid, or for an NVR its first
     * sub-device, with " CH1" added to the title. With can_play_back_flag true, cached info
     * decides whether playback or purchase opens; without a cache, or with the flag false, the
     * cloud info is fetched first.
     */
    public void buyCloudService(int pos, boolean can_play_back_flag) {
        // pos indexes mFilterDeviceInfoList and must be valid there.
        HomeDeviceListAdapter2.DeviceInfo temp_deviceInfo = mFilterDeviceInfoList.get(pos);
        String temp_dev_title = temp_deviceInfo.title;
        DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(temp_deviceInfo.uid);
        // NVRs take the time zone of their first sub-device, which is read before the size check
        // below.
        if (temp_deviceInfo.isNVR) {
            //NVR取第一个子设备的时区
            mTimeZone = dev.subDevicesList.get(0).timeZone;
        } else {
            // Cameras use their own time zone for playback.
            mTimeZone = dev.timeZone;
        }

        String deviceId;

        if (temp_deviceInfo.isNVR) {
            if (dev != null && dev.subDevicesList.size() > 0) {
                deviceId = dev.subDevicesList.get(0).uid;
            } else {
                // NVR with no sub-devices: a fixed id is used instead.
                deviceId = "123";
            }
            // For example, "Shop" becomes "Shop CH1" as the playback title.
            temp_dev_title += " CH1";
        } else {
            deviceId = temp_deviceInfo.uid;
        }
        String play_title = temp_dev_title;
        String clientId = "YOUR_CLIENT_ID";
        String Authorization = "YOUR_CLIENT_ID";
        // Same password@username form used by the data-plan pages. It is sent with the cloud-info
        // request and put into the purchase URL.
        String deviceId2 =  dev.password + "@" + dev.username;
        String mDeviceName = dev.titleName;
        // Purchase page URL from the open id and token captured in onCreateView, the cloud id, the
        // device id and the device's title. The parameter values are joined without encoding.
        String flowUrl = "https://h5mall.example/h5mall/cloudStorage/product?openId=" + openId +
                "&iotId=" + deviceId +
                "&Authorization=" + Authorization +
                "&AnjToken=" + accessToken +
                "&deviceId=" + deviceId2 +
                "&deviceName=" + mDeviceName +
                "&clientId=" + clientId;

        //云存储信息
        CwCloudClient.DeviceCloudInfo cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(deviceId);
        // Playback request: tries CwCloudClient's cached info first, so a repeat tap does not
        // query the server again.
        if (can_play_back_flag) {
            try {
                if (cloudInfo != null) {
                    // Status 1 opens cloud playback; any other status leads to purchase or a
                    // cannot-buy notice.
                    if (cloudInfo.getCloudStatus() == 1) {
                            Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                            intent.putExtra("ARG_PLAY_TITLE", play_title);
                            intent.putExtra("ARG_SERIAL_ID", deviceId);
                            intent.putExtra("ARG_PLAY_CHANNEL", 0);
                            intent.putExtra("ARG_TIME_ZONE", mTimeZone);
                            intent.putExtra("ARG_D_FOUR_ZERO", dev.supportTwolens_stitch);
                            intent.putExtra("ARG_REPLAY_SPEED", dev.replaySpeedSupport);
                            intent.putExtra("ARG_SHARE", dev.sharedByOther);
                            //避免再获取一次
                            intent.putExtra("ARG_DEVICE_CLOUD_INFO", cloudInfo);
                            // The cached info is handed on so that the playback screen does not
                            // fetch it again.
                            ActivityUtils.startActivity(intent);
                    } else {
                        //未开通云存储，跳转购买页面；部分设备不支持购买
                        if (!Arrays.asList(CwUserClientData.plusPk).contains(dev.password)) {
                            // Devices whose password is not in CwUserClientData.plusPk can buy, so
                            // the purchase page opens; listed devices get a cannot-buy dialog,
                            // with wording that depends on the build.
                            Intent intent = new Intent(getContext(), CloudStorageActivity.class);
                            intent.putExtra("ARG_URL", flowUrl);
                            intent.putExtra("ARG_TITLE", "");
                            ActivityUtils.startActivity(intent);
                        }else {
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
                            // Dismisses the dialog, whether or not it was showing, after the
                            // cannot-buy notice.
                            wait_dialog.dismiss();
                        }
                    }
                } else {
                    // No cache: the wait dialog is shown while the cloud info is fetched.
                    wait_dialog.show();
                    // Both ids go with the request. The reply is checked against deviceId before
                    // use.
                    CwCloudClient.getInstance().GetCloudInfo(deviceId, deviceId2, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse response) {
                            CwCloudClient.DeviceCloudInfo cloudInfo = (CwCloudClient.DeviceCloudInfo) response;
                            // Only a reply whose iotId equals deviceId is used; any other reply
                            // returns early and leaves the wait dialog showing.
                            if (!cloudInfo.getIotId().equals(deviceId)) {
                                return;
                            }
                            // Status 1 opens playback, anything else opens the purchase page. The
                            // plusPk check is not applied on this path.
                            wait_dialog.hide();
                            if (cloudInfo.getCloudStatus() == 1) {
                                    Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                                    intent.putExtra("ARG_PLAY_TITLE", play_title);
                                    intent.putExtra("ARG_SERIAL_ID", deviceId);
                                    intent.putExtra("ARG_PLAY_CHANNEL", 0);
                                    intent.putExtra("ARG_TIME_ZONE", mTimeZone);
                                    intent.putExtra("ARG_D_FOUR_ZERO", dev.supportTwolens_stitch);
                                    intent.putExtra("ARG_REPLAY_SPEED", dev.replaySpeedSupport);
                                    ActivityUtils.startActivity(intent);
                            } else {
                                    Intent intent = new Intent(getContext(), CloudStorageActivity.class);
                                    intent.putExtra("ARG_URL", flowUrl);
                                    intent.putExtra("ARG_TITLE", "");
                                    ActivityUtils.startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(int responseCode, String msg) {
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
            }catch (Exception e){
                Log.d("操作失败","操作失败3");
                ToastUtils.showShort(getString(R.string.operation_fail));
                e.printStackTrace();
            }
        }else{
            // Purchase path: always fetches fresh cloud info before deciding.
            wait_dialog.show();
            CwCloudClient.getInstance().GetCloudInfo(deviceId, deviceId2, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    CwCloudClient.DeviceCloudInfo cloudInfo = (CwCloudClient.DeviceCloudInfo) response;
                    if (!cloudInfo.getIotId().equals(deviceId)) {
                        return;
                    }
                    wait_dialog.hide();
                    // This branch is taken only when the method was called with the flag set; the
                    // purchase path always has it false.
                    if (can_play_back_flag) {
                            Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                            intent.putExtra("ARG_PLAY_TITLE", play_title);
                            intent.putExtra("ARG_SERIAL_ID", deviceId);
                            intent.putExtra("ARG_PLAY_CHANNEL", 0);
                            intent.putExtra("ARG_TIME_ZONE", mTimeZone);
                            intent.putExtra("ARG_D_FOUR_ZERO", dev.supportTwolens_stitch);
                            intent.putExtra("ARG_REPLAY_SPEED", dev.replaySpeedSupport);
                            ActivityUtils.startActivity(intent);
                    } else {
                        // Same plusPk rule as the cached path: listed devices get the cannot-buy
                        // dialog instead of the purchase page.
                        if (!Arrays.asList(CwUserClientData.plusPk).contains(dev.password)) {
                            Intent intent = new Intent(getContext(), CloudStorageActivity.class);
                            intent.putExtra("ARG_URL", flowUrl);
                            intent.putExtra("ARG_TITLE", "");
                            ActivityUtils.startActivity(intent);
                        } else {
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
                public void onFail(int responseCode, String msg) {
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
     * The delete-verification dialog; initMyView replaces it each time.
     */
    private AlertDialog alertDialog;

    /**
     * Number keyboard inside the delete dialog. Its listener is set per device in
     * showDeleteDeviceDialog.
     */
    private XNumberKeyboardView numberKeyboardView;
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvNumber3;
    private TextView tvNumber4;
    private TextView tvCancel;
    /**
     * Shows the generated code. The keyboard handler reads it back to compare with the entered
     * digits.
     */
    private TextView tvDelVerification;
    /**
     * Error row, shown on a mismatch and hidden by the next delete key.
     */
    private LinearLayout llVerificationCodeError;

    /**
     * Inflates the delete-verification layout and builds a new AlertDialog around it on every
     * call, replacing all digit views and the keyboard reference. Callers must set the code and
     * the listeners after calling it.
     */
    private void initMyView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_del_dev_custom, null);
        numberKeyboardView = (XNumberKeyboardView) v.findViewById(R.id.view_keyboard);
        tvDelVerification = (TextView) v.findViewById(R.id.tv_del_verification);
        llVerificationCodeError = (LinearLayout) v.findViewById(R.id.ll_verification_code_error);

        tvNumber1 = (TextView) v.findViewById(R.id.tvNumber1);
        tvNumber2 = (TextView) v.findViewById(R.id.tvNumber2);
        tvNumber3 = (TextView) v.findViewById(R.id.tvNumber3);
        tvNumber4 = (TextView) v.findViewById(R.id.tvNumber4);
        tvCancel = (TextView) v.findViewById(R.id.tv_cancel_dev);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);

        // create builds the dialog without showing it; showDeleteDeviceDialog shows it.
        alertDialog = builder.create();
        // Transparent window background, so only the layout's own background is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    //生成4位随机验证码
    private String randomCode() {
        // Each of the four digits is (int)(Math.random() * 10), uniform from 0 to 9. The result is
        // always four characters and can start with 0, for example "0382".
        String r = "";
        for (int i = 0; i < 4; i++) {
            r += String.valueOf((int) (Math.random() * 10));
        }
        return r;
    }

    /**
     * Digits typed into the delete dialog so far. It is kept between 0 and 4 by the keyboard
     * handler.
     */
    int inputCount = 0;

    /**
     * Shortened ICCID for SIM-card devices, otherwise null. Any exception, such as a null device,
     * a null iccid or a too-short iccid, is printed and also gives null.
     */
    private String getIccid(DeviceManager.Device device) {
        try {
            if (device.isQuectelSimCardSupport) {
                String iccid = device.iccid;
                // Matches ^(8986)(03|11) keep the first 19 characters, others the first 20. For
                // example, a 20-character value starting 898611 returns 19 characters.
                return RegexUtils.isMatch("^(8986)(03|11).*$", iccid) ? iccid.substring(0, 19) : iccid.substring(0, 20);
            }
            Log.e(TAG, "dev no sim type support?1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Watches a single folder, without its subfolders, for files closed after writing. For each
     * JPEG it refreshes Fresco's caches, and for every file it posts event 4120 with the file
     * name. onEvent runs on FileObserver's own thread, not the main thread.
     */
    private class MFileObserver extends FileObserver {
        String mWatchDir;

        public MFileObserver(String watch_dir) {
            // CLOSE_WRITE fires once a writer closes the file, so half-written images are not
            // picked up.
            super(watch_dir, FileObserver.CLOSE_WRITE);
            mWatchDir = watch_dir;
        }

        @Override
        public void onEvent(int event, String filename) {
            // A null name is skipped.
            if (filename == null) {
                return;
            }

            try {
                // Only names ending in "jpg" touch the image caches; other files still produce the
                // event.
                if (filename.endsWith("jpg")) {
                    // SAVE_PATH plus the file name, the same way loadDeviceInfo builds
                    // thumbnailPath, so the cache key matches the one the adapter loads.
                    Uri uri = Uri.parse("file://" + ExtraFunc.SAVE_PATH + filename);
                    // Evicts first so the old bitmap is no longer served, then prefetches the new
                    // file into the disk and memory caches.
                    Fresco.getImagePipeline().evictFromCache(uri);
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
                    Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(uri), null);
                }

                // Posted even for files that are not JPEGs. This fragment's Event has no case for
                // 4120.
                Object object = EventMsg.NewMsg(4120, filename);
                EventBus.getDefault().post(object);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Bind-success flag read from preferences in onResume; "1" triggers a fetch.
     */
    private String bind_str;

    /**
     * Mini-app user name from the last third-party traffic reply.
     */
    private String xcxUserName;
    /**
     * Boxed flag copied from the reply; it decides whether the third-party page opens.
     */
    private Boolean isThirdCard;
    private String isThirdPlatfromType;
    private String thirdIccid;

    /**
     * ICCID sent with the last traffic request; the failure callback reuses it in its URL.
     */
    private String requestTrafficInfoIccid;
    /**
     * Set false in onCreateView and true in onDestroyView. The delayed reload for event 8195
     * checks it.
     */
    private boolean isFragmentDestory;

    /**
     * Rebuilds mDeviceInfoList, iotIdAllList and mIpcList from DeviceManager's devicesList while
     * holding its lt_locker. NVR sub-devices are skipped. It leaves mFilterDeviceInfoList and the
     * adapter alone, so callers refresh the filter and notify afterwards.
     */
    public void loadDeviceInfo() {
        // Cleared before taking the lock, so another thread can see these lists empty until the
        // copy finishes.
        mDeviceInfoList.clear();
        mDeviceG4List.clear();
        iotIdAllList.clear();
        mIpcList.clear();
        // Code elsewhere that changes devicesList under the same lock cannot do so while this copy
        // runs.
        synchronized (DeviceManager.getInstance().lt_locker) {
            if (DeviceManager.getInstance().devicesList != null && DeviceManager.getInstance().devicesList.size() > 0) {
                for (DeviceManager.Device device : DeviceManager.getInstance().devicesList) {
                    //nvr的子设备不在列表中单独展示
                    if(device.isNVRSub){
                        continue;
                    }
                    // A new record per device, so the display list never shares record objects
                    // with an earlier load.
                    HomeDeviceListAdapter2.DeviceInfo deviceInfo = new HomeDeviceListAdapter2.DeviceInfo();
                    deviceInfo.uid = device.uid;
                    deviceInfo.isGunBall = device.isGunBall;
                    // A loginState of -1000 is what marks a device online here. The value is
                    // overwritten further down.
                    deviceInfo.isOnline = (device.loginState == -1000);
                    deviceInfo.netWorkType = device.netWorkType;
                    deviceInfo.isFirmWareUpgrade = device.isFirmWareUpgrade;
                    deviceInfo.wifiQuality = device.wifiQuality;
                    deviceInfo.serialNum = device.serialNum;
                    deviceInfo.devModel = device.devModel;
                    // The device's voice intercom type goes into the echoCancellation field that
                    // the live-view players receive.
                    deviceInfo.echoCancellation = device.voiceIntercomType;
                    //tf卡状态
                    deviceInfo.tfStatus = device.tfStatus;
                    //状态灯
                    deviceInfo.ledSwitch = device.pilotPowerLight;
                    //温湿度
                    deviceInfo.tempHumidity = device.tempHumidity;
                    //VOC
                    deviceInfo.voc = device.voc;
                    //巡航开关
                    deviceInfo.cruisesSwitch = device.cruisesSwitch;
                    //目标追踪开关
                    deviceInfo.pdTracking = device.pdTracking;
                    //区域扫描
                    deviceInfo.areaScanning = device.areaScanning;
                    //守望位置
                    deviceInfo.guardPosition = device.guardPosition;
                    //雨刷
                    deviceInfo.wiper = device.wiper;
                    deviceInfo.dfog = device.dfog;
                    deviceInfo.ptzRestore = device.ptzRestore;
                    deviceInfo.work4gCard = device.work4gCard;
                    deviceInfo.trackHumanSwitch = device.trackHumanSwitch;
                    deviceInfo.gunballTrackMode = device.gunballTrackMode;
                    deviceInfo.gunBallCaps = device.gunBallCaps;
                    //ICCID
                    deviceInfo.iccid = device.iccid;
                    //云台的手动校准
                    deviceInfo.ptzCalibration = device.ptzCalibration;
                    //离线的时间
                    deviceInfo.devOfflineTime = device.devOfflineTime;
                    deviceInfo.isActiveG4 = device.isActiveG4;
                    //枪球，nvr的子设备放置在sublist里面
                    deviceInfo.subDevicesList = device.subDevicesList;
                    // NVRs with more than 2 channels count as online from loginState alone. Every
                    // other device also needs mobleLicense, so an online camera without it shows
                    // as offline.
                    if(device.isNVR && device.channel_num>2){
                        deviceInfo.isOnline = device.loginState == -1000;
                    }else {
                        deviceInfo.isOnline = (device.loginState == -1000 && device.mobleLicense);
                    }
                    // Raw login state kept as well, alongside the online flag derived from it.
                    deviceInfo.loginState = device.loginState;
                    // Thumbnail path is SAVE_PATH + uid + ".jpg", the same key the file watcher
                    // evicts.
                    deviceInfo.thumbnailPath = ExtraFunc.SAVE_PATH + device.uid + ".jpg";
                    deviceInfo.title = device.titleName;
                    // A device without a title gets a default: unnamed_nvr for plain NVRs,
                    // unnamed_camera otherwise. The default is stored locally and sent to the
                    // server, so later loads see a name and skip this block.
                    if (TextUtils.isEmpty(deviceInfo.title)) {
                        if (device.isNVR) {
                            if (device.isGunBall) {
                                deviceInfo.title = getString(R.string.unnamed_camera);
                            } else {
                                deviceInfo.title = getString(R.string.unnamed_nvr);
                            }
                        } else {
                            deviceInfo.title = getString(R.string.unnamed_camera);
                        }
                        try {
                            // Local title and server-info nickname are set before the request, so
                            // this load already shows the default.
                            device.titleName = deviceInfo.title;
                            //更新设备昵称
                            device.thisDevServerInfo.setNickName(deviceInfo.title);
                            //请求服务器更新昵称
                            CwUserClient.getInstance().ChangeDeviceNickName(device.thisDevServerInfo.getIotId(), deviceInfo.title, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                }

                                @Override
                                public void onFail(int responseCode, String msg) {
                                    Log.e(TAG, "ChangeDeviceNickName onFail:" + responseCode);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    deviceInfo.username = device.username;
                    deviceInfo.password = device.password;
                    // Alarms are offered for everything except NVRs; sharing follows the app-wide
                    // P2PDefines flag.
                    deviceInfo.alarm_support = !device.isNVR;
                    deviceInfo.share_support = P2PDefines.isShareDeviceEnable;
                    deviceInfo.sharedByOther = device.sharedByOther;
                    // cloudStatus feeds isBuyCloudStorage, which picks renew or open in the popup.
                    deviceInfo.isBuyCloudStorage = device.cloudStatus;
                    // monitorMode is -1 when the device lacks the mode or is shared without
                    // settings rights; otherwise it copies the device's current mode.
                    if (device.monitorModeSupport) {//支持移除部署模式
                        if (device.sharedByOther && !device.isSettingsSupport) {
                            deviceInfo.monitorMode = -1;//分享设备且无设置权限
                        } else {
                            deviceInfo.monitorMode = device.monitoringMode;
                        }
                    } else {
                        deviceInfo.monitorMode = -1;//不支持移除部署模式
                    }
                    deviceInfo.isNVR = device.isNVR;
                    deviceInfo.channelNum = device.channel_num;
                    deviceInfo.ch_status = device.channel_status;
                    deviceInfo.isQuectelSimCardSupport = device.isQuectelSimCardSupport;
                    deviceInfo.supprotG4 = device.support4G;
                    // When the uid equals GlobalData.lastBindDevice and lastShareDevice is set,
                    // the record goes to the front. Its uid is also appended after this block, so
                    // it appears both first and last in iotIdAllList.
                    if (GlobalData.lastBindDevice.equals(deviceInfo.uid) && GlobalData.lastShareDevice) {
                        mDeviceInfoList.add(0, deviceInfo);
                        iotIdAllList.add(0, deviceInfo.uid);
                    }else{
                        mDeviceInfoList.add(deviceInfo);
                    }
                    // Records with at most 2 channels join mIpcList.
                    if (deviceInfo.channelNum <= 2) {
                        mIpcList.add(deviceInfo);
                        // Preferences file named by the stored open id. After logout the open id
                        // is empty, and the name is used as it stands.
                        SharedPreferences pref = getActivity().getSharedPreferences(PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // The whole list so far is serialized after each addition, so the last
                        // write holds every such record from this load.
                        String listStr = new Gson().toJson(mIpcList);
                        editor.putString("listStr", listStr);
                        // commit writes synchronously on the calling thread.
                        editor.commit();
                    }
                    // Appended for every shown device, including a pinned one that was already
                    // inserted at the front.
                    iotIdAllList.add(device.uid);
                }
            }
        }
    }
}
