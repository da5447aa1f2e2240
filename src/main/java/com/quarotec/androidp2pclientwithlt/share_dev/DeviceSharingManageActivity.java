/*
 * Lists the accounts a device is shared with, and opens the screens for adding a share or editing
 * one user's privileges. The device id comes from the ARG_GID extra into mUid. RefreshSharingUser
 * fetches the list through CwUserClient and fills userList, then loadUserList draws one row per
 * user. Refreshes run on create, on pull-to-refresh and on EventBus event 66560; the volatile
 * refreshBusy flag drops a new refresh while one is in flight. An empty list sends the user
 * straight to DeviceSharingScanActivity.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 分享管理
 * */
public class DeviceSharingManageActivity extends SettingBaseActivity implements View.OnClickListener,
        SettingsItem.OnRootClickListener {
    private final String TAG = "DeviceSharingManage";
    public static final String ARG_FRIEND_ID = "ARG_FRIEND_ID";
    public static final String ARG_USER_SCANED = "ARG_USER_SCANED";
    public static final String ARG_GID = "ARG_GID";
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_rooms_list_container)
    LinearLayout rooms_list_container;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptr_layout;
    @BindView(R.id.tv_share_people_num)
    TextView tv_share_people_num;

    @BindView(R.id.tv_new_share)
    TextView tv_new_share;

    Typeface mIconfont;

    public static final int REQ_A_FRIEND_CODE = 1200;

    private OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private ToastUtils mToast;

    /**
     * Holds only users that passed the filter in RefreshSharingUser; it is cleared at the start of
     * every refresh and handed to the scan screen.
     */
    ArrayList<SharingUser> userList = new ArrayList<>();
    String mUid = "";
    /**
     * Set true when a request starts and back to false in each callback path; volatile so writes
     * are visible across threads.
     */
    volatile boolean refreshBusy = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_rooms_list);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.privilege_share_friend_list));
        mToast = ToastUtils.getToastEmail();
        main_toolbar_iv_left.setOnClickListener(this);
        tv_new_share.setOnClickListener(this);
        ptr_layout.setEnabled(true);
        ptr_layout.setColorSchemeResources(R.color.blue_0);
        ptr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshSharingUser();
            }
        });
        Intent mIntent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the "" default.
        mUid = mIntent.getStringExtra(ARG_GID);
        // The first load runs straight from onCreate; onStart and onResume do not reload.
        RefreshSharingUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_new_share:
                // Passes the device id and the current userList, which is empty if the last load
                // found no users.
                DeviceSharingScanActivity.startActivity(this, true, mUid, userList);
                break;
        }
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so the refresh can touch views directly;
     * message types other than 66560 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 66560:
                RefreshSharingUser();
                break;
        }
    }

    void RefreshSharingUser() {
        // A call made while a request is pending is dropped, not queued.
        if (refreshBusy) return;
        refreshBusy = true;
        ptr_layout.setRefreshing(true);
        // Rows and list are cleared before the request, so after a failure the screen stays empty
        // until the next successful refresh.
        rooms_list_container.removeAllViews();
        userList.clear();

        CwUserClient.getInstance().getDeviceUserListAll(mUid, 0, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                ptr_layout.setRefreshing(false);
                Log.d(TAG, "onSuccess: cwResponse：" + cwResponse);
                CwUserClient.CwGetDevUsersResponse resp = (CwUserClient.CwGetDevUsersResponse) cwResponse;
                for (CwUserClient.CwDevUsersResp.UserItem item : resp.data.data) {
                    SharingUser su = new SharingUser();
                    su.friendOpenId = item.mFriendOpenId;
                    su.identityId = item.identityId;
                    su.friendAccountName = item.mFriendAccountName;
                    su.privileges = item.myPrivilegeList;
                    // A user is kept only if open id, identity id and account name are all
                    // non-empty; e.g. an item with an empty account name is dropped and not
                    // counted.
                    if (!TextUtils.isEmpty(su.friendOpenId) && !TextUtils.isEmpty(su.identityId)
                            && !TextUtils.isEmpty(su.friendAccountName) && su.privileges.size() >= 0) {
                        userList.add(su);
                    }
                }
                // refreshBusy is reset only after loadUserList has added the rows.
                loadUserList();
                refreshBusy = false;
            }

            @Override
            public void onFail(int error_code, String desc) {
                Log.e(TAG, "GetDeviceUserList fail!" + error_code);
                refreshBusy = false;
                ptr_layout.setRefreshing(false);
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this, getString(R.string.error), getString(R.string.fail_get_user_list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    @SuppressLint("SetTextI18n")
    void loadUserList() {
        for (SharingUser su : userList) {
            SettingsItem mItem = (new SettingsItem(this))
                    .initMine(R.drawable.head_woman, su.friendAccountName, "", true)
                    .setRootPaddingTopBottom(6, 6)
                    .setLeftIconSize(32, 32)
                    .setTextContentSize(14)
                    .setOnRootClickListener(this, su);
            rooms_list_container.addView(mItem);
        }

        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // Shows the count as text, e.g. three kept users give "3".
                tv_share_people_num.setText(userList.size() + "");
                // With no users the scan screen opens at once, so an empty share list leads
                // straight to adding a share.
                if (userList == null || userList.size() < 0 || userList.size() == 0) {
                    DeviceSharingScanActivity.startActivity(DeviceSharingManageActivity.this, true, mUid, userList);
                    refreshBusy = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRootClick(View v) {
        // Expects the clicked row's tag to be the SharingUser given with that row in loadUserList;
        // false and mUid go along to the permission screen.
        DeviceSharingPermissionActivity.startActivity(this, (SharingUser) v.getTag(), false, mUid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        // Results are only logged; no refresh happens here, as refreshes come through event 66560,
        // pull-to-refresh or onCreate.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
        }
    }

    /**
     * One shared account built from a server list item, attached to its row and handed to the
     * permission screen.
     */
    static class SharingUser implements Serializable {
        public String friendOpenId;
        public String friendAccountName;
        public String friendNickname;
        public String identityId;
        public ArrayList<CwUserClient.CwGetFriendsPrivilegeResponse.Privilege> privileges;

        @Override
        public String toString() {
            return "SharingUser{" +
                    "friendOpenId='" + friendOpenId + '\'' +
                    ", friendAccountName='" + friendAccountName + '\'' +
                    ", friendNickname='" + friendNickname + '\'' +
                    ", identityId='" + identityId + '\'' +
                    ", privileges=" + privileges +
                    '}';
        }
    }
}
