/*
 * Shows the cloud device list held by DeviceManager in a ListView, with pull-to-refresh and an
 * empty-list tip. The fragment registers on EventBus in onCreate and unregisters in onDestroy. Its
 * main-thread handler starts or stops the refresh spinner on message types 16386, 16387 and 8242.
 * Type 8242 also redraws the list from the shared cloudList. The shared GlobalData fields
 * refresh_cloud_list_mark and last_login_type decide on resume and on events whether the spinner
 * is shown; a last_login_type of -1 suppresses it. Adapter button callbacks look up a gid in
 * DeviceManager, and the preview button opens VideoPlayBackActivity.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.adapters.CloudDeviceListAdapter;
import com.blankj.utilcode.util.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudStorageListFragment extends Fragment implements CloudDeviceListAdapter.OnItemClickListener {
    private static final String TAG = "CloudStorageList";

    View mView;
    TextView toolbar_title;
    ListView cloud_device_list;
    SwipeRefreshLayout ptr_frame_layout;
    RelativeLayout tip_empty_list;
    TextView empty_txt;

    CloudDeviceListAdapter mAdapter;
    /**
     * Stays true until the first 16386 or 8242 event, so the 16386 branch acts at most once.
     */
    boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The flag is a one-shot request: it is cleared before the login check, so a pending
        // request is consumed even when last_login_type is -1 and no spinner is shown.
        if (GlobalData.refresh_cloud_list_mark) {
            GlobalData.refresh_cloud_list_mark = false;
            if (GlobalData.last_login_type != -1) {
                Log.d(TAG, "refresh cloud list start");
                ptr_frame_layout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cloud_storage_list, container, false);
        toolbar_title = mView.findViewById(R.id.toolbar_title);
        cloud_device_list = mView.findViewById(R.id.cloud_device_list);
        ptr_frame_layout = mView.findViewById(R.id.ptr_frame_layout);
        tip_empty_list = mView.findViewById(R.id.tip_empty_list);
        empty_txt = mView.findViewById(R.id.empty_txt);

        toolbar_title.setText(R.string.cloud_device_list);

        // The adapter is given DeviceManager's shared cloudList, and the 8242 handler relies on
        // notifyDataSetChanged to show later changes to that list.
        mAdapter = new CloudDeviceListAdapter(getContext(), DeviceManager.getInstance().cloudList, this);
        cloud_device_list.setAdapter(mAdapter);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);

        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When last_login_type is -1, the swipe does not set the spinner again here.
                if (GlobalData.last_login_type != -1)
                    ptr_frame_layout.setRefreshing(true);
            }
        });
    }

    /**
     * ThreadMode.MAIN is needed because every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // First 16386 only: when logged in, the spinner starts; otherwise, for example with
            // last_login_type -1, the tip shows the login text and swipe is disabled so the list
            // cannot be pulled.
            case 16386:
                if (firstLoad) {
                    firstLoad = false;
                    if (GlobalData.last_login_type != -1) {
                        ptr_frame_layout.setRefreshing(true);

                    } else {
                        tip_empty_list.setVisibility(View.VISIBLE);
                        empty_txt.setText(R.string.cloud_login_tip);
                        ptr_frame_layout.setEnabled(false);
                    }
                }
                break;
            // Ends any refresh, redraws from cloudList and shows the tip only when that list is
            // empty, e.g. size 0 gives VISIBLE. Clearing firstLoad means a later 16386 no longer
            // acts.
            case 8242:
                firstLoad = false;
                ptr_frame_layout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                if (DeviceManager.getInstance().cloudList.size() > 0) {
                    tip_empty_list.setVisibility(View.GONE);
                } else {
                    tip_empty_list.setVisibility(View.VISIBLE);
                }
                break;
            // Unlike 16386, this restarts the spinner on every event while logged in, with no
            // first-load limit.
            case 16387:
                if (GlobalData.last_login_type != -1) {
                    ptr_frame_layout.setRefreshing(true);

                }
                break;

            default:
                break;
        }
    }

    /**
     * Stops the spinner on both outcomes but redraws the list only on success.
     */
    CwUserClient.SubscriberListener mGetCloudInfoListener = new CwUserClient.SubscriberListener() {
        @Override
        public void onSuccess(CwUserClient.CwResponse response) {
            ptr_frame_layout.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(int errorNo, String errorMsg) {
            ptr_frame_layout.setRefreshing(false);
        }
    };

    @Override
    public void OnOrderBtnClick(String gid) {
        Log.d(TAG, gid + " order click.");
        // The gid is matched against DeviceManager's devices; an unknown gid is logged and ends
        // the call.
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
        if (device == null) {
            Log.e(TAG, "!! not find device of " + gid);
            return;
        } else {
            Log.d(TAG, "Order iotId:" + gid);
        }
    }

    @Override
    public void OnPreviewBtnClick(String gid) {
        Log.d(TAG, gid + " preview click.");
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
        // An unknown gid logs an error and opens nothing.
        if (device == null) {
            Log.e(TAG, "!! not find device of " + gid);
            return;
        }

        Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
        // The title and gid travel as the extras ARG_TITLE and ARG_GID to the playback screen.
        intent.putExtra("ARG_TITLE", device.titleName);
        intent.putExtra("ARG_GID", gid);

        ActivityUtils.startActivity(intent);
    }

}
