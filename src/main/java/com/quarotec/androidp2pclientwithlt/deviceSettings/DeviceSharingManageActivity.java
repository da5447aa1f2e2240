/*
 * Shows which accounts one device (uid from the ARG_GID extra) is shared with, and lets the owner
 * add, re-permission or revoke those shares through CwUserClient. onCreate reads the uid and calls
 * RefreshSharingUser, which fills userList and hands it to loadUserList to draw one row per
 * account; tapping a row leads to modifyFriendPrivilege or onDelSharing. Adding starts at the
 * bottom button: a QR scan or typed id passes through accountAddIdentify and AddFriendUi, then
 * shareDeviceToAccountPre sets privileges and doShareDevice shares the device and, for NVRs, its
 * sub-devices. userList, mUid, refreshBusy and the wait spinner are shared by these paths.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.WrapLinearLayout;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ReflectionUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.quarotec.androidp2pclientwithlt.utils.Validator;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the toolbar back button and the bottom share button, and as
 * the row listener for every SettingsItem that loadUserList creates.
 */
public class DeviceSharingManageActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    private final String TAG = "DeviceSharingManage";

    private OkHttpClient.Builder builder = new OkHttpClient.Builder();

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_rooms_list_container)
    LinearLayout rooms_list_container;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    @BindView(R.id.empty_tip)
    TextView empty_tip;

    @BindView(R.id.empty_pic)
    ResizableImageView empty_pic;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptr_layout;

    @BindView(R.id.btn_bottom)
    StateButton btn_bottom;

    /**
     * Icon font loaded in onCreate and applied to both toolbar buttons, so their text (such as
     * R.string.icon_back) is drawn in that font.
     */
    Typeface mIconfont;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * Obtained once in onCreate and used for the token-expired notice in the add-friend and
     * privilege-save callbacks.
     */
    private ToastUtils mToast;

    /**
     * Accounts currently shown in the list. RefreshSharingUser rebuilds it from the server,
     * onDelSharing removes an entry after a successful unbind, and AddFriendUi checks it by
     * account name to reject duplicates.
     */
    List<SharingUser> userList = new ArrayList<>();
    /**
     * Loading dialog created on each share-button tap and handed to QrManager together with the
     * scan config.
     */
    private Dialog mDialog;

    /**
     * One account the device is shared with, filled from a server user item in RefreshSharingUser.
     * onDelSharing unbinds by identityId, modifyFriendPrivilege sends friendOpenId, and privileges
     * holds the per-key statuses that modifyFriendPrivilege reads and updates.
     */
    static class SharingUser {
        public String friendOpenId;
        public String friendAccountName;
        public String friendNickname;
        public String identityId;
        /**
         * Each entry has a key such as video_look_back or share_channels and a status string;
         * switch keys use "enable" for on, while share_channels holds one '1' or '0' per NVR
         * channel.
         */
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

    String mCurrAddUser = "";

    public static final String ARG_USER_SCANED = "ARG_USER_SCANED";
    /**
     * Intent extra holding the device uid; onCreate copies it into mUid, which every list, share,
     * privilege and unbind request here sends.
     */
    public static final String ARG_GID = "ARG_GID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_rooms_list);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout, and every later step in onCreate touches those fields.
        ButterKnife.bind(this);

        // 修改状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered here and unregistered in onDestroy, so Event receives refresh messages only
        // between those two calls.
        EventBus.getDefault().register(this);

        // The toolbar buttons show icon glyphs, so the font is loaded before their text is set.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.device_share));
        empty_tip.setText(R.string.no_sharing);

        mToast = ToastUtils.getToastEmail();

        main_toolbar_iv_left.setOnClickListener(this);

        btn_bottom.setVisibility(View.VISIBLE);
        btn_bottom.setText(R.string.share_to_friend);
        btn_bottom.setOnClickListener(this);

        // Pull-to-refresh reruns RefreshSharingUser; a pull while a request is in flight is
        // dropped by the refreshBusy check there.
        ptr_layout.setEnabled(true);
        ptr_layout.setColorSchemeResources(R.color.blue_0);
        ptr_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshSharingUser();
            }
        });

        // Kept hidden until the first response decides whether the list is empty.
        empty_view.setVisibility(View.GONE);
        // mUid must be set before the RefreshSharingUser call below, since the list request uses
        // it.
        mUid = getIntent().getStringExtra(ARG_GID);
        empty_pic.setImageResource(R.drawable.share_to_other);

        RefreshSharingUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the back button and the bottom share button are wired to
        // this listener in onCreate.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.btn_bottom:
                // 分享给好友
                mDialog = DialogUtils.createLoadingDialog(this, getApplicationContext().getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.gravity = Gravity.TOP;
                mDialog.getWindow().setAttributes(p);     //设置生效

                // Builds a scan config from the title and hint texts plus two flags, then starts
                // the scanner; a decoded code arrives in onScanSuccess, and the scanner's
                // manual-entry option calls onOpenInputDialog.
                QrManager.getInstance()
                        .init(ExtraFunction.buildQrScanConfig( getString(R.string.scan_user_qrcode),  getString(R.string.tip_put_qr_code_in_box), getString(R.string.tip_select_qr_image), true,false), mDialog)
                        .startScan(this, new QrManager.OnScanResultCallback() {
                                    @Override
                                    public void onScanSuccess(ScanResult result) {
                                        /**
                                         * 返回参数result对象，具体见ScanResult.java
                                         */
                                        String scanContent = result.getContent();
                                        // When the AC18PRO custom-type constant equals 4 and the
                                        // scan has no ';', the whole content is taken as an
                                        // account name; any other case goes to the per-app branch
                                        // below.
                                        if (P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 4 && !scanContent.contains(";")) {
                                            // Scanning the owner's own login account is refused
                                            // before any network call.
                                            if (scanContent.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(DeviceSharingManageActivity.this))) {
                                                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                                                        getString(R.string.tip),
                                                        getString(R.string.fail_cant_share_me));
                                                return;
                                            }

                                            // 此处应判断是否为手机号格式并添加好友
                                            if (Validator.isMobile(scanContent) || Validator.isEmail(scanContent)) {
                                                AddFriendUi(scanContent);
                                            } else {
                                                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                                                        getString(R.string.error),
                                                        getString(R.string.fail_invalid_phone_num));
                                            }
                                        } else {
                                            // The first APP_CUSTOM_TYPE constant found equal to 4
                                            // picks the type number that accountAddIdentify
                                            // matches against the "A" tag; e.g. the GW branch
                                            // passes 2, so only a tag of "A2" counts as this app.
                                            if (P2PDefines.APP_CUSTOM_TYPE_FN == 4) {
                                                accountAddIdentify(scanContent, 1);
                                            } else if (P2PDefines.APP_CUSTOM_TYPE_GW == 4) {
                                                accountAddIdentify(scanContent, 2);
                                            } else if (P2PDefines.APP_CUSTOM_TYPE_XDZHSH == 4) {
                                                accountAddIdentify(scanContent, 3);
                                            } else if (P2PDefines.APP_CUSTOM_TYPE_PN == 4) {
                                                accountAddIdentify(scanContent, 4);
                                            } else if (P2PDefines.APP_CUSTOM_TYPE_KJZY == 4) {
                                                accountAddIdentify(scanContent, 5);
                                            } else if (P2PDefines.APP_CUSTOM_TYPE_HE == 4) {
                                                accountAddIdentify(scanContent, 7);
                                            } else {
                                                // No matching custom type leaves nothing to match
                                                // the tag against, so the user sees the
                                                // different-app message and nothing is added.
                                                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                                                        getString(R.string.tip),
                                                        getString(R.string.fail_different_app));
                                                return;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onOpenInputDialog(AppCompatActivity activity) {
                                        // Manual entry: the typed text gets the same self-check
                                        // and phone-or-email check as a plain scan, but never goes
                                        // through accountAddIdentify.
                                        TipDialogs.InputDialog.show(  activity,
                                                getString(R.string.tip),
                                                getString(R.string.tip_input_user_id),
                                                getString(R.string.ok),
                                                new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(String text) {
                                                        // Empty input only shows a toast and leaves the
                                                        // scanner activity open.
                                                        if (TextUtils.isEmpty(text)) {
                                                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.tip_input_user_id_first);
                                                        } else {
                                                            if (text.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(DeviceSharingManageActivity.this))) {
                                                                // Closes the scanner activity before showing the
                                                                // self-share tip on this activity.
                                                                activity.finish();
                                                                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                                                                        getString(R.string.tip),
                                                                        getString(R.string.fail_cant_share_me));
                                                                return false;
                                                            }

                                                            // 此处应判断是否为手机号格式并添加好友
                                                            if (Validator.isMobile(text) || Validator.isEmail(text)) {
                                                                AddFriendUi(text);
                                                            } else {
                                                                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                                                                        getString(R.string.error),
                                                                        getString(R.string.fail_invalid_phone_num));
                                                            }

                                                            // The scanner closes whether the entry was valid or
                                                            // not; for a valid entry AddFriendUi has already
                                                            // sent its request.
                                                            activity.finish();
                                                            return false;

                                                        }
                                                        return false;
                                                    }
                                                },
                                                getString(R.string.cancel));
                                    }
                                }
                        );
                break;

            default:
                break;
        }
    }

    /**
     * 账号密钥填写
     *
     * @param scanContent
     * @param type
     */
    private void accountAddIdentify(String scanContent, int type) {
        String contest = "";
        String accountIdentault = "";
        String[] split = scanContent.split(";");
        if (split.length == 2) {
            contest = split[0];
            accountIdentault = split[1];
        }
        if (TextUtils.isEmpty(accountIdentault)) {
            TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                    getString(R.string.tip),
                    getString(R.string.fail_different_app));
            return;
        }
        //取到账号、密钥
        if (contest.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && accountIdentault.equals("A" + type)) {
            TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                    getString(R.string.tip),
                    getString(R.string.fail_cant_share_me));
            return;
        } else if (contest.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && !accountIdentault.equals("A" + type)) {
            // 此处应判断是否为手机号格式并添加好友
            if (Validator.isMobile(contest) || Validator.isEmail(contest)) {
                AddFriendUi(contest);
            } else {
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                        getString(R.string.error),
                        getString(R.string.fail_invalid_phone_num));
            }
        } else if (!contest.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && accountIdentault.equals("A" + type)) {
            // 此处应判断是否为手机号格式或邮箱格式并添加好友
            if (Validator.isMobile(contest) || Validator.isEmail(contest)) {
                AddFriendUi(contest);
            } else {
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                        getString(R.string.error),
                        getString(R.string.fail_invalid_phone_num));
            }
        } else {
            // Reached when the account is not the owner's and the tag differs, e.g. type 2 with
            // "abc;A3".
            TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                    getString(R.string.tip),
                    getString(R.string.fail_different_app));
        }
    }

    /**
     * Rejects accounts already in userList, then asks the server to add the friend and, on a
     * usable reply, opens the privilege dialog through shareDeviceToAccountPre. Called from the
     * scan, manual-entry and accountAddIdentify paths.
     */
    void AddFriendUi(String user) {

        // 已在分享列表中则直接提示
        try {
            for (SharingUser friends : userList) {
                // Matching is exact string equality on friendAccountName as returned by the last
                // list request.
                if (friends.friendAccountName.equals(user)) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.tip),
                            getString(R.string.friend_share_exist));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown here and hidden by each error branch below; on the success path it stays up until
        // the privilege dialog's OK or cancel handlers hide it.
        wait_spin_view.show();

        // The request is sent first and the listener is set right after; the reply is delivered
        // through that listener.
        CwUserClient.getInstance().AutoAddFriend(user);
        CwUserClient.getInstance().setOnItemAddFriendClick(new CwUserClient.OnItemAddFriendClick() {
            @Override
            public void onItemAddFriendClick(AddFriendResponse addFriendResponse) {
                // 100104003:用户不存在
                // 100104005:不允许被访问
                // 100104006:扫码后自己的端智云身份不存在
                // 100104007:扫码后好友的端智云身份不存在
                String code = addFriendResponse.getCode();
                // Each of these four codes shows its own message, hides the spinner and returns
                // without opening the privilege dialog.
                if (code.equals("100104003")) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_friend_not_exist));
                    wait_spin_view.hide();
                    return;
                } else if (code.equals("100104005")) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_not_area));
                    wait_spin_view.hide();
                    return;
                } else if (code.equals("100104006")) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_yourself_identity_not_exist));
                    wait_spin_view.hide();
                    return;
                } else if (code.equals("100104007")) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                            getString(R.string.error),
                            getString(R.string.fail_friend_identity_not_exist));
                    wait_spin_view.hide();
                    return;
                } else if (code.equals("100000004")) {
                    // token exception
                    try {
                        // Token-expired reply: resets GlobalData.isRegisterIntent, shows the
                        // expiry notice and opens the username login screen, all posted to the UI
                        // thread with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlobalData.isRegisterIntent = false;
                                mToast.ToastShowNoPic(DeviceSharingManageActivity.this, null, getResources().getString(R.string.token_expired));
                                wait_spin_view.hide();
                                ActivityUtils.startActivity(new Intent(DeviceSharingManageActivity.this, UsernameLoginActivity.class));
                            }
                        });
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }

                // Codes not returned above reach this point, and the friend's open id from the
                // response data becomes the target of the privilege dialog.
                AddFriendResponse.Data data = (AddFriendResponse.Data) addFriendResponse.getData();
                shareDeviceToAccountPre(data.friendOpenId);
            }
        });
    }

    /**
     * EventBus delivers on the main thread, so the view changes in RefreshSharingUser run on the
     * UI thread. Only message type 66310 triggers a refresh; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 66310) {
            RefreshSharingUser();
        }
    }

    /**
     * Set while a list request is in flight and cleared in both callbacks, so a pull or event
     * arriving meanwhile returns early instead of starting a second request that would append to
     * userList again.
     */
    volatile boolean refreshBusy = false;

    /**
     * Device uid for this screen, from the ARG_GID extra; empty until onCreate sets it.
     */
    String mUid = "";

    /**
     * Fetches the device's sharing users and redraws the list. Rows and userList are cleared
     * before the request, so the list is blank while loading and stays blank after a failure.
     */
    void RefreshSharingUser() {

        if (refreshBusy) {
            return;
        }
        refreshBusy = true;

        ptr_layout.setRefreshing(true);

        rooms_list_container.removeAllViews();
        userList.clear();

        CwUserClient.getInstance().GetDeviceUserList(mUid, 0, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                ptr_layout.setRefreshing(false);
                // A reply whose success field is the string "false" shows the empty view and
                // leaves userList empty.
                if (response.success.equals("false")) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_pic.setImageResource(R.drawable.share_to_other);
                } else {
                    // Any other reply is treated as a user list, and each item is copied into a
                    // SharingUser.
                    CwUserClient.CwGetDevUsersResponse r = (CwUserClient.CwGetDevUsersResponse) response;
                    for (CwUserClient.CwDevUsersResp.UserItem item : r.data.data) {
                        SharingUser user = new SharingUser();
                        user.friendOpenId = item.mFriendOpenId;
                        user.identityId = item.identityId;
                        user.friendAccountName = item.mFriendAccountName;
                        user.privileges = item.myPrivilegeList;

                        // Items missing an open id, identity id or account name are skipped, since
                        // delete needs identityId, privilege edits send friendOpenId and the row
                        // shows the account name.
                        if (TextUtils.isEmpty(user.friendOpenId)
                                || TextUtils.isEmpty(user.identityId)
                                || TextUtils.isEmpty(user.friendAccountName)
                                || user.privileges.size() < 0) {
                            continue;
                        }

                        userList.add(user);
                    }
                    // Also runs when nothing was kept, and then shows the empty view.
                    loadUserList();
                }
                // Cleared after either reply branch so the next refresh can run.
                refreshBusy = false;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.e(TAG, "GetDeviceUserList fail!" + errorCode);
                refreshBusy = false;
                ptr_layout.setRefreshing(false);
                // The failure dialog's button listener has an empty body; the list stays cleared
                // until the next refresh.
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this,
                        getString(R.string.error),
                        getString(R.string.fail_get_user_list),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
            }
        });
    }

    /**
     * Shows the privilege dialog for a new share to friendUserId, and on OK saves the privileges
     * and then shares the device. Reached after a successful add in AddFriendUi and from
     * onActivityResult.
     */
    void shareDeviceToAccountPre(String friendUserId) {

        View dlgContent = LayoutInflater.from(this).inflate(R.layout.dialog_select_privilege, null);
        SwitchButton sb1Enable0 = dlgContent.findViewById(R.id.sb_enable0);
        SwitchButton sb1Enable1 = dlgContent.findViewById(R.id.sb_enable1);
        SwitchButton sb1Enable2 = dlgContent.findViewById(R.id.sb_enable2);
        SwitchButton sb1Enable3 = dlgContent.findViewById(R.id.sb_enable3);
        SwitchButton sb1Enable4 = dlgContent.findViewById(R.id.sb_enable4);

        // The first switch is forced on and disabled, so every share sends that privilege as
        // granted; its checked colour is replaced through reflection on the private checkedColor
        // field to look greyed out, and a reflection failure is only logged.
        sb1Enable0.setChecked(true);
        sb1Enable0.setEnabled(false);
        try {
            ReflectionUtils.setPrivateField(sb1Enable0, "checkedColor", getResources().getColor(R.color.disable_switch_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout chn_share_container = dlgContent.findViewById(R.id.chn_share_container);
        WrapLinearLayout chn_share_list_container = dlgContent.findViewById(R.id.chn_share_list_container);

        DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(mUid);
        // Channel checkboxes appear only for an NVR without isGunBall; the do/while(false) block
        // gives a break that skips that setup.
        do {
            if (!dev.isNVR || dev.isGunBall) {
                break;
            }

            chn_share_container.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);

            // One checkbox per sub-device, labelled from 1 and checked by default; position i in
            // the container is channel i+1.
            for (int i = 0; i < dev.subDevicesList.size(); i++) {
                View item = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                ((CheckBox) item.findViewById(R.id.chbox)).setText(String.valueOf(i + 1));
                ((CheckBox) item.findViewById(R.id.chbox)).setChecked(true);
                chn_share_list_container.addView(item);
            }
        } while (false);

        MessageDialog.show(DeviceSharingManageActivity.this, getString(R.string.privilege_select), getString(R.string.empty_txt), getString(R.string.ok), getString(R.string.cancel))
                .setCustomView(dlgContent)
                .setCancelable(false)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        wait_spin_view.show();

                        // Encodes the channel boxes as one character per channel in container
                        // order, '1' checked and '0' not; e.g. four channels with the third
                        // unchecked give "1101". With no channel boxes the string stays empty.
                        String chnStatus = "";
                        for (int i = 0; i < chn_share_list_container.getChildCount(); i++) {
                            if (((CheckBox) chn_share_list_container.getChildAt(i).findViewById(R.id.chbox)).isChecked()) {
                                chnStatus += "1";
                            } else {
                                chnStatus += "0";
                            }
                        }

                        // Sends the friend id, the device uid, the five switch states in layout
                        // order and the channel string. The device is shared only after this
                        // succeeds and returns an identityId.
                        CwUserClient.getInstance().SetFriendPrivilege(friendUserId,mUid,sb1Enable0.isChecked(),sb1Enable1.isChecked(),sb1Enable2.isChecked(),sb1Enable3.isChecked(),sb1Enable4.isChecked(),chnStatus,new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                wait_spin_view.hide();
                                // The reply's data.identityId is the friend's identity that the
                                // share requests below target.
                                CwUserClient.FriendPrivilegeSetResponse setResp =(CwUserClient.FriendPrivilegeSetResponse) response;
                                // An empty identityId stops here with a toast and nothing is
                                // shared.
                                if (!TextUtils.isEmpty(setResp.data.identityId)) {
                                    ArrayList<String> shareList = new ArrayList<>();
                                    // The main uid always goes first; for an NVR each sub-device
                                    // uid follows, sent in batches of at most 18 entries.
                                    shareList.add(mUid);

                                    DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(mUid);
                                    // Only isNVR is checked here, so sub-devices of an isGunBall
                                    // NVR are shared too, although its dialog showed no channel
                                    // boxes.
                                    if (dev.isNVR) {
                                        for (DeviceManager.Device.SubDevice sub : dev.subDevicesList) {
                                            shareList.add(sub.uid);
                                            // When the list reaches 18 it is sent and cleared.
                                            // Example with 40 sub-devices: the first batch is the
                                            // main uid plus 17 subs, the second holds the next 18,
                                            // and the check after the loop sends the last 5.
                                            if (shareList.size() >= 18) {
                                                Log.i(TAG, "==> Share device batch");
                                                // Each batch is a separate doShareDevice call, so
                                                // each one shows its own result dialog.
                                                doShareDevice(shareList, setResp.data.identityId);
                                                shareList.clear();
                                            }
                                        }
                                        if (shareList.size() > 0) {
                                            Log.i(TAG, "==> Share device batch");
                                            doShareDevice(shareList, setResp.data.identityId);
                                        }
                                    } else {
                                        doShareDevice(shareList, setResp.data.identityId);
                                    }
                                } else {
                                    Log.e(TAG, "Friend identityId is empty");
                                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.friends_identy_empty));
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                wait_spin_view.hide();
                                // A token-expired code sends the user to the login screen; any
                                // other failure shows a generic toast and nothing is shared.
                                if (errorCode == 100000004) {
                                    // token exception
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mToast.ToastShowNoPic(DeviceSharingManageActivity.this, null, getResources().getString(R.string.token_expired));
                                                wait_spin_view.hide();
                                                ActivityUtils.startActivity(new Intent(DeviceSharingManageActivity.this, UsernameLoginActivity.class));
                                            }
                                        });
                                    } catch (Exception exc) {
                                        exc.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(DeviceSharingManageActivity.this,R.string.operation_fail,Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        return false;
                    }
                }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // Cancelling ends the add flow; the spinner left up by AddFriendUi is hidden here.
                wait_spin_view.hide();
                return false;
            }
        });
    }

    /**
     * Shares the given uids with the friend identity in one request. On success a tip is shown;
     * the list is not refreshed here.
     */
    void doShareDevice(ArrayList<String> shareList, String identityId) {
        wait_spin_view.show();
        CwUserClient.getInstance().ShareDeviceTo(shareList, identityId, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                Log.i(TAG, "Share device success");
                wait_spin_view.hide();
                String msg = getString(R.string.tip_share_success);
                TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this, getString(R.string.tip), msg);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.d(TAG, "onFail:msg：" + errorMsg);
                wait_spin_view.hide();
                // Codes 2088 and 2087 both show the tip_share_device_sended message; other codes
                // append the server message and the code in brackets to the failure text, e.g.
                // message "x" with code 12 adds "x[12]".
                if (errorCode == 2088) {
                    String msg = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this, getString(R.string.error), msg);
                } else if (errorCode == 2087) {
                    String msg = getString(R.string.tip_share_device_sended);
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this, getString(R.string.error), msg);
                } else {
                    String msg = getString(R.string.tip_share_device_fail) + errorMsg + "[" + errorCode + "]";
                    TipDialogs.showNormalInfoDialog(DeviceSharingManageActivity.this, getString(R.string.error), msg);
                }
            }
        });
    }

    /**
     * Only appends rows and sets the empty view; callers clear rooms_list_container first, as
     * RefreshSharingUser and the delete success handler do.
     */
    void loadUserList() {
        if (userList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }

        for (SharingUser friend : userList) {
            // Each row is registered with this activity and its SharingUser; onRootClick reads
            // that user back from the row's tag.
            rooms_list_container.addView(
                    new SettingsItem(this)
                            .initMine(R.drawable.head, friend.friendAccountName,"",true)
                            .setRootPaddingTopBottom(10, 10)
                            .setLeftIconSize(48, 48)
                            .setTextContentSize(14)
                            .setOnRootClickListener(this, friend));
        }
    }

    /**
     * Opens a two-item menu whose indices match the switch below: 0 edits privileges, 1 deletes
     * the share.
     */
    @Override
    public void onRootClick(View item) {

        // The tag must be the SharingUser attached in loadUserList; the cast fails for any other
        // tag.
        final SharingUser info = (SharingUser) item.getTag();

        ArrayList<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.change_privilege));
        itemList.add(getString(R.string.delete));

        TipDialogs.BottomMenu.show(this, itemList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                switch (index) {
                    case 0:
                        modifyFriendPrivilege(info);
                        break;

                    case 1:
                        onDelSharing(info);
                        break;
                }
            }
        });
    }

    /**
     * Asks for confirmation, then unbinds the friend's identity from the device and, for an NVR,
     * from each sub-device in a single request.
     */
    private void onDelSharing(final SharingUser currDelItem) {
        TipDialogs.showQuestionDialog(DeviceSharingManageActivity.this,
                getString(R.string.tip),
                getString(R.string.tip_del_sharing),
                getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // An exception anywhere in this block is only logged.
                        try {
                            // once remove them all subdevices of gateway.
                            ArrayList<String> delList = new ArrayList<>();
                            delList.add(mUid);
                            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(mUid);
                            if (dev.isNVR) {
                                for (DeviceManager.Device.SubDevice sub : dev.subDevicesList) {
                                    delList.add(sub.uid);
                                }
                            }

                            // On success the entry is removed locally and the list redrawn without
                            // another server request; on failure only the spinner is hidden and
                            // the row stays.
                            wait_spin_view.show();
                            CwUserClient.getInstance().UnbindShareDeviceByManager(
                                    currDelItem.identityId,
                                    delList,
                                    new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse response) {
                                            wait_spin_view.hide();
                                            userList.remove(currDelItem);
                                            rooms_list_container.removeAllViews();
                                            loadUserList();
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errorMsg) {
                                            wait_spin_view.hide();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                getString(R.string.cancel));
    }

    /**
     * Prefills the privilege dialog from the cached privileges of sharingUser and, on OK, sends
     * the new settings and copies them back into that cache.
     */
    private void modifyFriendPrivilege(SharingUser sharingUser) {

        View dlgContent = LayoutInflater.from(this).inflate(R.layout.dialog_select_privilege, null);
        SwitchButton sb1Enable0 = dlgContent.findViewById(R.id.sb_enable0);
        SwitchButton sb1Enable1 = dlgContent.findViewById(R.id.sb_enable1);
        SwitchButton sb1Enable2 = dlgContent.findViewById(R.id.sb_enable2);
        SwitchButton sb1Enable3 = dlgContent.findViewById(R.id.sb_enable3);
        SwitchButton sb1Enable4 = dlgContent.findViewById(R.id.sb_enable4);

        // Same locked first switch as the add dialog; it is always sent as checked.
        sb1Enable0.setChecked(true);
        sb1Enable0.setEnabled(false);

        String chn_all_status = "";

        try {
            ReflectionUtils.setPrivateField(sb1Enable0, "checkedColor", getResources().getColor(R.color.disable_switch_bg));

            // Each known key turns its switch on only when the status is "enable"; share_channels
            // keeps its raw per-channel string. Keys not present leave those switches unchanged.
            for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : sharingUser.privileges) {
                if (privilege.key.equals("video_look_back")) {
                    sb1Enable1.setChecked(privilege.status.equals("enable"));
                } else if (privilege.key.equals("device_control")) {
                    sb1Enable2.setChecked(privilege.status.equals("enable"));
                } else if (privilege.key.equals("ptz_control")) {
                    sb1Enable3.setChecked(privilege.status.equals("enable"));
                } else if (privilege.key.equals("talk")) {
                    sb1Enable4.setChecked(privilege.status.equals("enable"));
                } else if (privilege.key.equals("share_channels")) {
                    chn_all_status = privilege.status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout chn_share_container = dlgContent.findViewById(R.id.chn_share_container);
        WrapLinearLayout chn_share_list_container = dlgContent.findViewById(R.id.chn_share_list_container);

        // Channel boxes follow the same isNVR and isGunBall rule as the add dialog.
        DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(mUid);
        do {
            if (!dev.isNVR || dev.isGunBall) {
                break;
            }

            chn_share_container.setVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(this);

            for (int i = 0; i < dev.subDevicesList.size(); i++) {
                View item = inflater.inflate(R.layout.item_of_nvr_channel, chn_share_list_container, false);
                ((CheckBox) item.findViewById(R.id.chbox)).setText(String.valueOf(i + 1));
                // Channel i uses character i of the stored string; a short or empty string throws
                // and the box falls back to checked. Example: stored "10" with three channels
                // gives checked, unchecked, checked.
                try {
                    ((CheckBox) item.findViewById(R.id.chbox)).setChecked(chn_all_status.charAt(i) == '1');
                } catch (Exception e) {
                    ((CheckBox) item.findViewById(R.id.chbox)).setChecked(true);
                }

                chn_share_list_container.addView(item);
            }
        } while (false);

        MessageDialog.show(this, getString(R.string.change_privilege), getString(R.string.empty_txt), getString(R.string.ok), getString(R.string.cancel))
                .setCustomView(dlgContent)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        wait_spin_view.show();

                        String shareChannels = "";
                        for (int i = 0; i < chn_share_list_container.getChildCount(); i++) {
                            if (((CheckBox) chn_share_list_container.getChildAt(i).findViewById(R.id.chbox)).isChecked()) {
                                shareChannels += "1";
                            } else {
                                shareChannels += "0";
                            }
                        }

                        // A final copy is needed because shareChannels is reassigned in the loop,
                        // and the anonymous callback can only capture effectively final locals.
                        final String shareChannels_f = shareChannels;

                        // Sends friendOpenId as the friend id, together with the device uid, the
                        // five switch states and the channel string.
                        CwUserClient.getInstance().SetFriendPrivilege(sharingUser.friendOpenId,mUid,sb1Enable0.isChecked(),sb1Enable1.isChecked(),sb1Enable2.isChecked(),sb1Enable3.isChecked(),sb1Enable4.isChecked(),shareChannels,new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                wait_spin_view.hide();
                                Toast.makeText(DeviceSharingManageActivity.this,R.string.operation_success,Toast.LENGTH_LONG).show();
                                // Only keys already in the cached list are updated; switches are
                                // written back as "enable" or "false", which the prefill reads as
                                // on and off, so reopening the dialog shows the new values without
                                // a refresh.
                                try {
                                    for (CwUserClient.CwGetFriendsPrivilegeResponse.Privilege privilege : sharingUser.privileges) {
                                        if (privilege.key.equals("video_look_back")) {
                                            privilege.status = sb1Enable1.isChecked() ? "enable" : "false";
                                        } else if (privilege.key.equals("device_control")) {
                                            privilege.status = sb1Enable2.isChecked() ? "enable" : "false";
                                        } else if (privilege.key.equals("ptz_control")) {
                                            privilege.status = sb1Enable3.isChecked() ? "enable" : "false";
                                        } else if (privilege.key.equals("talk")) {
                                            privilege.status = sb1Enable4.isChecked() ? "enable" : "false";
                                        } else if (privilege.key.equals("share_channels")) {
                                            privilege.status = shareChannels_f;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                wait_spin_view.hide();
                                Log.d(TAG, "SetFriendPrivilege fail");
                                // On failure the cache keeps its old values, so the next edit
                                // still shows the previous privileges.
                                Toast.makeText(DeviceSharingManageActivity.this,R.string.operation_fail,Toast.LENGTH_LONG).show();
                            }
                        });

                        return false;
                    }
                });
    }

    /**
     * Extra key and request code read by onActivityResult to start a share with a returned friend
     * id.
     */
    public static final String ARG_FRIEND_ID = "ARG_FRIEND_ID";
    public static final int REQ_A_FRIEND_CODE = 1200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult requestCode:" + requestCode + "-resultCode:" + resultCode);
        // Only result code 1 continues; RESULT_OK (-1) and RESULT_CANCELED (0) are both ignored.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }
        switch (requestCode) {
            case REQ_A_FRIEND_CODE:
                // The returned friend id goes straight to the privilege dialog, skipping the
                // add-friend request and the duplicate check.
                String friendId = data.getStringExtra(ARG_FRIEND_ID);
                Log.d(TAG, "Select friendId:" + friendId);
                shareDeviceToAccountPre(friendId);
                break;

            default:
                break;
        }
    }
}
