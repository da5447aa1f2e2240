/*
 * Shows and edits the permissions a device owner grants to another account for one device, in one
 * of two modes chosen by the isShareDev extra. In new-share mode every switch and every NVR
 * channel box starts on. Confirming first sets the friend's privileges, then shares the device uid
 * plus, for an NVR, its sub-device uids in batches with the identityId the server returned. In
 * modify mode the switches and boxes are filled from the passed SharingUser, and confirming writes
 * the new values to the server and back into that object; cancel-share unbinds the same uids after
 * a confirm dialog. Channels travel as a string of '1'/'0' characters, one per checkbox in display
 * order, and each success path posts event 66560 before finishing.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ReflectionUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles the back, cancel-share, modify and new-share buttons, which onCreate
 * registers with this listener.
 */
public class DeviceSharingPermissionActivity extends SettingBaseActivity implements View.OnClickListener{

    private static final String TAG = "DeviceSharingPermissionActivity";
    /**
     * Icon font loaded from assets in onCreate and applied to both toolbar buttons, so the text
     * set from R.string.icon_back shows as a glyph.
     */
    Typeface mIconfont;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    //常规分享
    @BindView(R.id.tv_share_phone_num)
    TextView tv_share_phone_num;
    @BindView(R.id.sb_play)
    SwitchButton sb_play;
    @BindView(R.id.sb_dev_set)
    SwitchButton sb_dev_set;
    @BindView(R.id.sb_play_back)
    SwitchButton sb_play_back;
    @BindView(R.id.sb_ptz)
    SwitchButton sb_ptz;
    @BindView(R.id.sb_talk)
    SwitchButton sb_talk;

    //添加新分享
    @BindView(R.id.ll_new_share_dev)
    LinearLayout ll_new_share_dev;
    @BindView(R.id.tv_new_share)
    TextView tv_new_share;

    //修改权限
    @BindView(R.id.ll_modify_permission)
    LinearLayout ll_modify_permission;
    @BindView(R.id.tv_modify_permission)
    TextView tv_modify_permission;
    @BindView(R.id.tv_cancel_share)
    TextView tv_cancel_share;

    @BindView(R.id.chn_share_container)
    LinearLayout chn_share_container;
    @BindView(R.id.chn_share_list_container)
    WrapLinearLayout chn_share_list_container;

    /**
     * Set only by the first startActivity overload, so it is null in new-share mode; the modify
     * branch of initData, the modify button and onDelSharing all dereference it.
     */
    private com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity.SharingUser shareUserInfo;
    /**
     * True selects the new-share layout and the new-share button path; false selects the modify
     * and cancel layout.
     */
    private boolean isShareDev;
    /**
     * Intent extra keys shared by both startActivity overloads and getIntentData.
     */
    public static String SHARE_USER = "share_user";
    public static String IS_SHARE_DEV = "isShareDev";
    public static String SHARE_UID = "share_uid";
    public static String SHARE_ACCOUNT = "share_account";
    public static String SHARE_OPENID = "share_openid";
    public static String SHARE_ADD_FRIEND = "share_add_friend";
    /**
     * Uid of the shared device, sent with every privilege and share call and used to look up
     * mMainDevice.
     */
    private String mUid;
    private ToastUtils mToast;
    /**
     * Resolved once in getIntentData; initData reads its NVR flags and sub-device list without a
     * null check.
     */
    private DeviceManager.Device mMainDevice;

    private String shareAccount;//分享添加好友返回的分享账户
    private String shareOpenid;//分享添加好友返回的分享openId

    private AddFriendResponse addFriendResponse;

    /**
     * Launches modify mode for an existing share; SharingUser goes in as a Serializable extra, and
     * getIntentData reads it back with getSerializableExtra.
     */
    public static void startActivity(Context context, com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity.SharingUser shareUser,boolean isShareDev,String uid){
        Intent intent = new Intent(context, DeviceSharingPermissionActivity.class);
        intent.putExtra(SHARE_USER,shareUser);
        intent.putExtra(IS_SHARE_DEV,isShareDev);
        intent.putExtra(SHARE_UID,uid);
        context.startActivity(intent);
    }

    /**
     * Launches new-share mode for a friend known by openId; no SharingUser is passed, so
     * shareUserInfo stays null.
     */
    public static void startActivity(Context context, String shareOpenid,String shareAccount,boolean isShareDev,String uid){
        Intent intent = new Intent(context, DeviceSharingPermissionActivity.class);
        intent.putExtra(SHARE_OPENID,shareOpenid);
        intent.putExtra(SHARE_ACCOUNT,shareAccount);
        intent.putExtra(IS_SHARE_DEV,isShareDev);
        intent.putExtra(SHARE_UID,uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_permission);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Paired with the unregister in onDestroy, so events stop reaching this activity once it
        // is gone.
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setOnClickListener(this);
        tv_cancel_share.setOnClickListener(this);
        tv_new_share.setOnClickListener(this);
        tv_modify_permission.setOnClickListener(this);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.promission_title));

        getIntentData();

        mToast = ToastUtils.getToastEmail();
        initData();
    }

    /**
     * Reads the launch extras and resolves the device; sb_play is forced on and locked, so live
     * play is always sent as granted.
     */
    private void getIntentData(){
        mUid = getIntent().getStringExtra(SHARE_UID);
        isShareDev = getIntent().getBooleanExtra(IS_SHARE_DEV,false);
        shareUserInfo = (com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity.SharingUser) getIntent().getSerializableExtra(SHARE_USER);

        shareAccount = getIntent().getStringExtra(SHARE_ACCOUNT);
        shareOpenid = getIntent().getStringExtra(SHARE_OPENID);

        sb_play.setChecked(true);
        sb_play.setEnabled(false);

        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
    }

    /**
     * Builds the screen for the current mode; both branches add one channel checkbox per NVR
     * sub-device, differing only in their initial state.
     */
    private void initData(){
        if(isShareDev){
            ll_modify_permission.setVisibility(View.GONE);
            ll_new_share_dev.setVisibility(View.VISIBLE);

            tv_share_phone_num.setText(shareAccount);
            sb_play.setChecked(true);
            sb_talk.setChecked(true);
            sb_ptz.setChecked(true);
            sb_dev_set.setChecked(true);
            sb_play_back.setChecked(true);

            try{
                // Sets the switch library's private checkedColor field by reflection, so the
                // locked play switch is drawn in the disabled colour; a failure is only printed.
                ReflectionUtils.setPrivateField(sb_play, "checkedColor", getResources().getColor(R.color.disable_switch_bg));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //如果是NVR设备
            if (mMainDevice.isNVR && !mMainDevice.isGunBall) {
                chn_share_container.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < mMainDevice.subDevicesList.size(); i++) {
                    View itemView = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                    CheckBox checkBox = itemView.findViewById(R.id.chbox);
                    // Labels are 1-based: an NVR with three sub-devices gets boxes "1", "2" and
                    // "3", all checked.
                    checkBox.setText(String.valueOf(i+1));
                    checkBox.setChecked(true);
                    chn_share_list_container.addView(itemView);
                }
            }

        }else {
            ll_modify_permission.setVisibility(View.VISIBLE);
            ll_new_share_dev.setVisibility(View.GONE);

            tv_share_phone_num.setText(shareUserInfo.friendAccountName);
            // Stays empty if no share_channels privilege is present; every charAt below then
            // throws and all boxes fall back to checked.
            String shareChannels = "";
            try {
                ReflectionUtils.setPrivateField(sb_play, "checkedColor", getResources().getColor(R.color.disable_switch_bg));

                // Maps each server privilege key to its switch, with "enable" meaning on and any
                // other status off; live play is skipped because it is locked on, and unknown keys
                // are ignored.
                for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : shareUserInfo.privileges) {
                    if (privilege.key.equals("video_look_back")) {
                        sb_play_back.setChecked(privilege.status.equals("enable"));
                    }else if (privilege.key.equals("device_control")){
                        sb_dev_set.setChecked(privilege.status.equals("enable"));
                    }else if (privilege.key.equals("ptz_control")){
                        sb_ptz.setChecked(privilege.status.equals("enable"));
                    }else if (privilege.key.equals("talk")){
                        sb_talk.setChecked(privilege.status.equals("enable"));
                    }else if (privilege.key.equals("share_channels")){
                        shareChannels = privilege.status;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //如果是NVR设备
            if (mMainDevice.isNVR && !mMainDevice.isGunBall) {
                chn_share_container.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < mMainDevice.subDevicesList.size(); i++) {
                    View itemView = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                    CheckBox checkBox = itemView.findViewById(R.id.chbox);
                    checkBox.setText(String.valueOf(i+1));
                    try{
                        // For example, with status "101" and four channels, boxes 1 and 3 are
                        // checked, box 2 is unchecked, and box 4 is past the string's end, so the
                        // caught exception checks it.
                        boolean shared = shareChannels.charAt(i) == '1' ? true : false;
                        checkBox.setChecked(shared);
                    }catch (Exception e){
                        checkBox.setChecked(true);
                    }
                    chn_share_list_container.addView(itemView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view.
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_cancel_share:
                onDelSharing();
                break;
            case R.id.tv_modify_permission:
                modifyFriendPrivilege(shareUserInfo);
                break;
            case R.id.tv_new_share:
                // Uses the openId from the launch intent as the friend to grant privileges to.
                shareDeviceToAccountPre(shareOpenid);
                break;
            default:
                break;
        }
    }

    /**
     * 事件接收函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        int main_type = msg._msg_type;
    }

    private void modifyFriendPrivilege(com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity.SharingUser sharingUser) {
        modifyFriendsPermission(sharingUser);
    }

    /**
     * 修改权限
     *
     */
    public void modifyFriendsPermission(final com.quarotec.androidp2pclientwithlt.share_dev.DeviceSharingManageActivity.SharingUser sharingUser) {
        String shareChannels = "";
        for (int i = 0; i < chn_share_list_container.getChildCount(); i++) {
            View itemView = chn_share_list_container.getChildAt(i);
            CheckBox checkBox = itemView.findViewById(R.id.chbox);
            shareChannels = checkBox.isChecked() ? shareChannels + "1" : shareChannels + "0";
        }
        // A final copy is needed because the anonymous listener below captures it.
        final String shareChannelsFinal = shareChannels;

        CwUserClient.getInstance().SetFriendPrivilege(sharingUser.friendOpenId, mUid, sb_play.isChecked(),sb_play_back.isChecked(),sb_dev_set.isChecked(),sb_ptz.isChecked(),sb_talk.isChecked(),shareChannels,new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                Toast.makeText(DeviceSharingPermissionActivity.this,R.string.operation_success,Toast.LENGTH_LONG).show();
                try{
                    // Writes the sent values into sharingUser's privilege list; off is stored as
                    // "false", which initData also reads as off because it only tests for
                    // "enable".
                    for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : sharingUser.privileges) {
                        if (privilege.key.equals("video_look_back")) {
                            privilege.status = sb_play_back.isChecked()?"enable":"false";
                        }else if (privilege.key.equals("device_control")){
                            privilege.status = sb_dev_set.isChecked()?"enable":"false";
                        }else if (privilege.key.equals("ptz_control")){
                            privilege.status = sb_ptz.isChecked()?"enable":"false";
                        }else if (privilege.key.equals("talk")){
                            privilege.status = sb_talk.isChecked()?"enable":"false";
                        }else if (privilege.key.equals("share_channels")){
                            privilege.status = shareChannelsFinal;

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                finish();
            }

            @Override
            public void onFail(int error_code, String msg) {
                Log.d(TAG, "SetFriendPrivilege fail");
                // The activity stays open, so the user can change the switches and retry.
                Toast.makeText(DeviceSharingPermissionActivity.this,R.string.operation_fail,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks for confirmation, then removes the share from the friend's identityId for the device
     * uid and, on any NVR, every sub-device uid. Success posts the refresh event and finishes;
     * failure does nothing visible.
     */
    private void onDelSharing(){
        TipDialogs.showQuestionDialog(this,
                getString(R.string.tip),
                getString(R.string.tip_del_sharing),
                getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{

                            ArrayList<String> uids = new ArrayList<>();

                            uids.add(mUid);

                            // Unlike initData, this check ignores isGunBall, so a gun-ball NVR
                            // still has its sub-devices unbound.
                            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mUid);
                            if (device.isNVR) {
                                for (DeviceManager.Device.SubDevice subDevice : device.subDevicesList) {
                                    uids.add(subDevice.uid);
                                }
                            }

                            CwUserClient.getInstance().UnbindShareDeviceByManager(shareUserInfo.identityId, uids, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                                    finish();
                                }

                                @Override
                                public void onFail(int error_code, String msg) {

                                }
                            });

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                getString(R.string.cancel)
        );
    }

    void shareDeviceToAccountPre(String userId) {
        shareDevSetPermisson(userId);
    }

    /**
     * 设置分享权限
     *
     * @param userId 好友Openid
     */
    public void shareDevSetPermisson(final String userId) {

        String shareChannels = "";
        for (int i = 0; i < chn_share_list_container.getChildCount(); i++) {
            View itemView = chn_share_list_container.getChildAt(i);
            CheckBox checkBox = itemView.findViewById(R.id.chbox);
            shareChannels = checkBox.isChecked() ? shareChannels + "1" : shareChannels + "0";
        }

        CwUserClient.getInstance().SetFriendPrivilege(userId, mUid, sb_play.isChecked(),sb_play_back.isChecked(),sb_dev_set.isChecked(),sb_ptz.isChecked(),sb_talk.isChecked(),shareChannels,new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.FriendPrivilegeSetResponse friendPrivilegeSetResponse = (CwUserClient.FriendPrivilegeSetResponse) response;
                if (!TextUtils.isEmpty(friendPrivilegeSetResponse.data.identityId)) {
                    //获取好友账号 进行设备分享
                    //如果是NVR设备，需要批量分享

                    ArrayList<String> uids = new ArrayList<>();

                    uids.add(mUid);

                    DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mUid);
                    if (device.isNVR) {
                        for (DeviceManager.Device.SubDevice subDevice : device.subDevicesList) {
                            uids.add(subDevice.uid);
                            // Sends at most 18 uids per call. An NVR with 40 sub-devices gives 41
                            // uids: batches of 18 (main plus 17 subs), 18, and the remaining 5
                            // after the loop. Each batch's success opens its own dialog.
                            if (uids.size() >= 18) {
                                Log.i(TAG, "==> Share device batch");
                                doShareDevice(uids, friendPrivilegeSetResponse.data.identityId);
                                uids.clear();
                            }
                        }
                        if (uids.size() > 0) {
                            Log.i(TAG, "==> Share device batch");
                            doShareDevice(uids, friendPrivilegeSetResponse.data.identityId);
                        }
                    } else {
                        doShareDevice(uids, friendPrivilegeSetResponse.data.identityId);
                    }

                } else {
                    Log.e(TAG, "Friend identityId is empty");
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.friends_identy_empty));
                }
            }

            @Override
            public void onFail(int error_code, String msg) {

                // This code is treated as an expired login: the message is shown and the login
                // screen opened, both posted to the UI thread.
                if (error_code == 100000004) {
                    try {
                        //Token过期，请重新登录
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mToast.ToastShowNoPic(DeviceSharingPermissionActivity.this, null, getResources().getString(R.string.token_expired));
                                ActivityUtils.startActivity(new Intent(DeviceSharingPermissionActivity.this, UsernameLoginActivity.class));
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Toast.makeText(DeviceSharingPermissionActivity.this,R.string.operation_fail,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shares the listed uids with the friend's identityId. Success shows an info dialog whose OK
     * posts the refresh event and finishes. Codes 2088 and 2087 both show the already-sent tip;
     * any other code shows the fail tip followed by the server message and the code.
     */
    void doShareDevice(ArrayList<String> uids, String friendId) {
        CwUserClient.getInstance().ShareDeviceTo(uids, friendId, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {

                Log.i(TAG, "Share device success");

                String tips = getString(R.string.tip_share_success);
                TipDialogs.showNormalInfoDialog(
                        DeviceSharingPermissionActivity.this,
                        getString(R.string.tip),
                        tips,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventBus.getDefault().post(EventMsg.NewMsg(66560, ""));
                                finish();
                            }
                        }
                );
            }

            @Override
            public void onFail(int error_code, String msg) {

                Log.d(TAG, "onFail:msg：" + msg);

                if (error_code == 2088) {
                    String tips = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(
                            DeviceSharingPermissionActivity.this,
                            getString(R.string.error),
                            tips
                    );
                } else if (error_code == 2087) {
                    String tips = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(
                            DeviceSharingPermissionActivity.this,
                            getString(R.string.error),
                            tips
                    );
                } else {
                    // For example, message "busy" with code 5 gives the fail tip followed by
                    // "busy[5]".
                    String tips = getString(R.string.tip_share_device_fail) + msg + "[" + error_code + "]";
                    TipDialogs.showNormalInfoDialog(
                            DeviceSharingPermissionActivity.this,
                            getString(R.string.error),
                            tips
                    );
                }
            }
        });
    }
}
