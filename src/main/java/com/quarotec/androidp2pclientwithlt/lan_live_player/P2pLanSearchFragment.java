/*
 * Lists IP cameras and NVRs found on the local network and lets the user start binding one that
 * has not been added yet. A SearchIPCEngine reports each device to OnSearchedListener, which
 * filters it, adds it under locker to mP2PDevBindableList and posts event 8196 on a private
 * EventBus. The MAIN-thread Event handler then copies that list into mP2PDevBindableListMirror,
 * sorts the copy, refreshes the adapter and may vibrate. The adapter and item clicks use only the
 * mirror. Searching runs between onResume and onPause, and event 66561 restarts the search from
 * empty lists.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.LanDeviceListAdapter;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pLanSearchFragment extends Fragment {
    View mView;
    ListView lan_device_listview;
    RelativeLayout empty_view;
    EventBus eventBus;
    LanDeviceListAdapter mAdapter;

    public static final String TAG = "P2pLanSearchFragment";
    /**
     * Values compared with GlobalData.P2P_LAN_SEARCH_FILTER_TYPE: 0 keeps every device, 1 keeps
     * only cameras, 2 keeps only NVRs.
     */
    public static final int FILTER_TYPE_ALL = 0;
    public static final int FILTER_TYPE_IPC = 1;
    public static final int FILTER_TYPE_NVR = 2;

    /**
     * Working list filled by the search callback, newest device first; it is read and written only
     * inside locker.
     */
    List<LanDevice> mP2PDevBindableList = new ArrayList<>();
    /**
     * Copy that the adapter displays; it is rebuilt only in the MAIN-thread handler, so the list
     * view's data changes on the main thread.
     */
    List<LanDevice> mP2PDevBindableListMirror = new ArrayList<>();
    /**
     * Guards both lists so the search callback, the event handler and the click listener never
     * interleave their reads and writes.
     */
    final Object locker = new Object();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registers on the app-wide default bus so that events posted there, such as 66561, also
        // reach Event.
        EventBus.getDefault().register(this);

        mView = inflater.inflate(R.layout.fragment_p2p_lan_search, container, false);

        lan_device_listview = mView.findViewById(R.id.id_lan_device_listview);
        empty_view = mView.findViewById(R.id.empty_view);
        // The adapter is bound to the mirror list, not the working list.
        mAdapter = new LanDeviceListAdapter(getActivity(),mP2PDevBindableListMirror, listener1);
        lan_device_listview.setAdapter(mAdapter);
        lan_device_listview.setEmptyView(empty_view);
        searchIPCEngine = SearchIPCEngine.newInstance(getContext());
        // The listener is attached before onResume calls startSearch, so no early result is
        // missed.
        searchIPCEngine.setListener(OnSearchedListener);

        // A private bus, so the 8196 messages posted by the search callback reach only this
        // fragment and are delivered on the main thread.
        eventBus = new EventBus();
        eventBus.register(this);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The engine is stopped before it is released; it was created in onCreateView.
        searchIPCEngine.stopSearch();
        searchIPCEngine.release();

        LocalDeviceMgr.getInstance().stopDiscovery();

        synchronized (locker){
            // Only the working list is cleared here; the mirror goes with the view.
            mP2PDevBindableList.clear();
        }
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searching runs only while the fragment is resumed; onPause stops both the engine and
        // LocalDeviceMgr discovery.
        searchIPCEngine.startSearch();
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalDeviceMgr.getInstance().stopDiscovery();
        searchIPCEngine.stopSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int msg_id = msg._msg_type;
        switch (msg_id) {
            // 8196: a new device entered the working list, so the mirror is rebuilt from it.
            case 8196: {
                synchronized (locker){
                    mP2PDevBindableListMirror.clear();
                    mP2PDevBindableListMirror.addAll(mP2PDevBindableList);
                    // Returns 1 when both devices were added before, -1 whenever only o2 was, and
                    // 0 otherwise.
                    Collections.sort(mP2PDevBindableListMirror, new Comparator<LanDevice>() {
                        @Override
                        public int compare(LanDevice o1, LanDevice o2) {
                            if(o1.isAddedByUserBefore && o2.isAddedByUserBefore){
                                return 1;
                            }else if(o2.isAddedByUserBefore){
                                return -1;
                            }else{
                                return 0;
                            }
                        }
                    });

                    // Notified while still holding locker, after the mirror is complete and
                    // sorted.
                    mAdapter.notifyDataSetChanged();
                }

                long now = System.currentTimeMillis();
                // Vibrates at most once per 4000 ms: with devices found at 0 s, 2 s and 5 s,
                // vibration happens at 0 s and 5 s only.
                if(now - lastVibratorTime > 4000){
                    lastVibratorTime = now;
                    // A failure from the vibrator service is only printed, so it never propagates
                    // out of the event handler.
                    try{
                        Vibrator vibrator = (Vibrator) P2PApplication.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
                        long[] pattern = {100, 800};   // 停止 开启
                        // A repeat index of -1 plays the pattern once: wait 100 ms, then vibrate
                        // for 800 ms.
                        vibrator.vibrate(pattern, -1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            break;
            // 66561: full restart. The handler stops and releases the engine, stops discovery,
            // empties both lists and starts searching again.
            case 66561:
                searchIPCEngine.stopSearch();
                searchIPCEngine.release();

                LocalDeviceMgr.getInstance().stopDiscovery();

                synchronized (locker){
                    mP2PDevBindableList.clear();
                    mP2PDevBindableListMirror.clear();
                }

                searchIPCEngine.startSearch();
                // Refreshing after the clear lets the empty view show until new results arrive.
                mAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Time of the last vibration in ms; the start value of 0 lets the first device found trigger a
     * vibration.
     */
    long lastVibratorTime = 0;
    SearchIPCEngine.OnIPCSearchedListener OnSearchedListener = new SearchIPCEngine.OnIPCSearchedListener() {
        @Override
        public void OnIPCSearched(NetSDK_IPC_ENTRY info) {
            Log.d(TAG, "Search callback " + info.getP2PID());
            // Entries with no P2P id, or with an id lacking '@', are ignored.
            if (TextUtils.isEmpty(info.getP2PID())) {
                return;
            }
            if (!info.getP2PID().contains("@")) {
                return;
            }

            synchronized (locker){
                try{
                    boolean found = false;
                    // Duplicates are detected by gid against the working list, so a device
                    // reported many times is added once.
                    for (LanDevice item : mP2PDevBindableList) {
                        if (item.mGid.equals(info.getP2PID())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        LanDevice item = new LanDevice();
                        item.isAddedByUserBefore = false;
                        item.mGid = info.getP2PID();
                        item.ipAddr = info.getLanCfg().getIPAddress();
                        item.devTypeName = info.getDeviceType();

                        // A missing type becomes "Unknown", which lacks "NVS-NVR" and is therefore
                        // treated as a camera.
                        if(TextUtils.isEmpty(info.getDeviceType())){
                            item.devTypeName = "Unknown";
                        }

                        // A device rejected by the filter returns before it is stored, so it is
                        // filtered again each time it is reported.
                        if(item.devTypeName.contains("NVS-NVR")){
                            item.mDevName = getString(R.string.nvr);

                            //仅搜索IPC
                            if(GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_ALL
                                    || GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_NVR){
                                //保留该设备
                            }else{
                                return;
                            }
                        }else{
                            item.mDevName = getString(R.string.camera);

                            //仅搜索NVR
                            if(GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_ALL
                                    || GlobalData.P2P_LAN_SEARCH_FILTER_TYPE == FILTER_TYPE_IPC){
                                //保留该设备
                            }else{
                                return;
                            }
                        }
                        // Only the first account's credentials are taken; with no accounts the
                        // fields keep their empty-string defaults.
                        if(info.getUserCfg().getCount() > 0){
                            item.username = info.getUserCfg().getAccounts()[0].getUserName();
                            item.password = info.getUserCfg().getAccounts()[0].getPassword();
                        }

                        //若该P2P账号已添加,则标记为已添加
                        if(DeviceManager.getInstance().findDeviceFromLanP2pCode(item.mGid) != null){
                            item.isAddedByUserBefore = true;
                        }

                        // Inserting at index 0 keeps the newest device at the top before sorting.
                        mP2PDevBindableList.add(0, item);
                        Log.d(TAG, String.format("add gid:%s username:%s", item.mGid, item.username));
                        // Posted while locker is held. If delivery happens on this same thread,
                        // the handler's synchronized block re-enters the lock without deadlock,
                        // because Java monitors are reentrant.
                        eventBus.post(EventMsg.NewMsg(8196, null));

                    }
                }catch (Exception e){
                    // Any exception while building the entry is printed, and that device is
                    // skipped for this report.
                    e.printStackTrace();
                }
            }

        }
    };

    LanDeviceListAdapter.OnItemClick1Listener listener1 = new LanDeviceListAdapter.OnItemClick1Listener() {
        @Override
        public void OnItemClick1(int position) {
            synchronized (locker){
                try{
                    // Reads from the mirror, the list the adapter shows, so the position maps to
                    // the row the user tapped. An out-of-range position throws, and the empty
                    // catch ignores it.
                    LanDevice d = mP2PDevBindableListMirror.get(position);
                    Log.d("局域网搜索添加", "OnItemClick1:当前item的gid = " + d.mGid + ";username=" + d.username
                            +  ";mGid = " + d.mGid + ";position=" + position);
                    // A device already known to DeviceManager only shows a toast; otherwise the
                    // bind screen opens with its gid and credentials.
                    if(d.isAddedByUserBefore){
                        ToastUtils.showShort(getString(R.string.dev_added));
                    }else{
                        Intent intent = new Intent(getActivity(), BindDevFinalActivity.class);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, d.mGid);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, d.username);
                        intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, d.password);
                        ActivityUtils.startActivity(intent);
                    }
                }catch (Exception e){

                }
            }

        }
    };


    private SearchIPCEngine searchIPCEngine;

    /**
     * One discovered device. username and password default to empty strings, so the bind screen
     * gets empty values instead of null when no account was reported.
     */
    public static class LanDevice{
        public String mGid;
        public boolean isAddedByUserBefore;
        public String mDevName;
        public String ipAddr;
        public String username = "";
        public String password = "";
        public String devTypeName = "";
    }
}
