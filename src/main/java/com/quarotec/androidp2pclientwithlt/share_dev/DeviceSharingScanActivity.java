/*
 * Lets the user share a device with another account, either by typing the account or by scanning a
 * QR code. Both inputs go through the same checks, and the path is picked by whichever app-type
 * constant in P2PDefines equals 4: a plain phone number or email for one type, or an
 * "account;A<n>" string for the others, where the tag must match this app. An account that passes
 * and is not already in the share list from the intent is sent to CwUserClient as a friend
 * request. A good reply opens DeviceSharingPermissionActivity with the friend's id and name and
 * the device uid, then closes this screen.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.quarotec.androidp2pclientwithlt.utils.Validator;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSharingScanActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "DeviceSharingScanActivity";
    /**
     * Intent extra keys written by startActivity and read back by getIntentData; both sides must
     * use these same strings.
     */
    public static String IS_SHARE_DEV = "isShareDev";
    public static String SHARE_LIST = "share_list";
    public static String SHARE_UID = "share_uid";
    public static String SHARE_USER = "share_user";
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.qrCode)
    ResizableImageView qrCode;
    @BindView(R.id.tvShareConfirm)
    TextView tvShareConfirm;

    private Typeface mIconfont;
    private boolean isShareDev;
    /**
     * Users the device is already shared with, read only by AddFriendUi to refuse a duplicate;
     * null when the intent carried no list.
     */
    private ArrayList<DeviceSharingManageActivity.SharingUser> userList;
    private ToastUtils mToast;
    private Dialog mDialog;
    /**
     * Device uid from the intent, handed on unchanged to the permission screen.
     */
    private String mUid;
    private boolean isScanCode;
    private String scanStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_scan);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        // Registered here and unregistered in onDestroy; EventBus throws on register for a class
        // with no @Subscribe method, so the Event method below is needed for this call to succeed.
        EventBus.getDefault().register(this); //注册eventBus
        // Icon font from assets; the toolbar buttons use it so that icon strings such as icon_back
        // render as glyphs.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        qrCode.setOnClickListener(this);
        tvShareConfirm.setOnClickListener(this);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        toolbar_title.setText(getString(R.string.privilege_share_dev));
        // Runs before any click can happen, so mUid and userList are set by the time the confirm
        // or scan path reads them.
        getIntentData();
        mToast = ToastUtils.getToastEmail();

    }

    /**
     * Reads back the extras written by startActivity; the list cast is unchecked, and a missing
     * extra leaves userList null.
     */
    private void getIntentData(){
        mUid = getIntent().getStringExtra(SHARE_UID);
        isShareDev = getIntent().getBooleanExtra(IS_SHARE_DEV,false);
        userList = (ArrayList<DeviceSharingManageActivity.SharingUser>) getIntent().getSerializableExtra(SHARE_LIST);
    }



    /**
     * Launch helper that packs the share flag, device uid and current share list into the intent;
     * the list goes in as a Serializable extra, so its elements must be serializable too.
     */
    public static void startActivity(Context context, boolean isDevShare, String uid, ArrayList<DeviceSharingManageActivity.SharingUser> userList) {
        Intent intent = new Intent(context, DeviceSharingScanActivity.class);
        intent.putExtra(IS_SHARE_DEV, isDevShare);
        intent.putExtra(SHARE_LIST, userList);
        intent.putExtra(SHARE_UID, uid);
        context.startActivity(intent);
    }



    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tvShareConfirm: //确定授权
                 // The first app-type constant found equal to 4 picks the path. The phone-or-email
                 // path applies only when the typed text has no ';'; text with a ';' falls through
                 // to the tagged checks, and when none of them match, the user is told the account
                 // belongs to a different app.
                 if(4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && !etAccount.getText().toString().contains(";"))
                {
                    if(etAccount.getText().toString().equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)))
                    {
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.fail_cant_share_me));
                    }else if(Validator.isMobile(etAccount.getText().toString()) || Validator.isEmail(etAccount.getText().toString()))
                    {
                        AddFriendUi(etAccount.getText().toString());
                    }else{
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.fail_invalid_phone_num));
                    }
                }else if(4 == P2PDefines.APP_CUSTOM_TYPE_FN){
                    // This app's tag is appended to the typed text, so "abc" becomes "abc;A1" and
                    // matches tag 1 in accountAddIdentify; text that already holds a ';', such as
                    // "abc;A2", becomes "abc;A2;A1", splits into three parts and is refused.
                    accountAddIdentify(etAccount.getText().toString()+";A1",1);
                }else if(4 == P2PDefines.APP_CUSTOM_TYPE_GW){
                    accountAddIdentify(etAccount.getText().toString()+";A2",2);
                }else if(4 == P2PDefines.APP_CUSTOM_TYPE_PN){
                    accountAddIdentify(etAccount.getText().toString()+";A4",4);
                }else if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY){
                    accountAddIdentify(etAccount.getText().toString()+";A5",5);
                 }else{
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.fail_different_app));
                 }
                break;
            case R.id.qrCode:
                // Loading dialog handed to the scanner library, moved to the top of the window;
                // its text is the storage-permission string.
                mDialog = DialogUtils.createLoadingDialog(this, this.getApplicationContext().getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialog.getWindow().setAttributes(params);
                QrManager qrManager = QrManager.getInstance();
                QrConfig qrConfig = ExtraFunction.buildQrScanConfig(getString(R.string.scan_user_qrcode), getString(R.string.tip_put_qr_code_in_box), getString(R.string.tip_select_qr_image), false, false);
                qrManager.init(qrConfig,mDialog);
                // Scanned content goes through the same checks as typed input except that no tag
                // is appended, so a code for the tagged app types must already read
                // "account;A<n>".
                qrManager.startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult scanResult) {
                        isScanCode= true;
                        String str = scanResult.getContent();
                        if(4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO && !str.contains(";"))
                        {
                            if(str.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(DeviceSharingScanActivity.this)))
                            {
                                TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_cant_share_me));
                            }else if(Validator.isMobile(str) || Validator.isEmail(str))
                            {
                                AddFriendUi(str);
                            }else{
                                TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_invalid_phone_num));
                            }
                        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_FN){
                            accountAddIdentify(str,1);
                        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_GW){
                            accountAddIdentify(str,2);
                        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_PN){
                            accountAddIdentify(str,4);
                        }else if(4 == P2PDefines.APP_CUSTOM_TYPE_KJZY){
                            accountAddIdentify(str,5);
                         }else{
                            TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_different_app));
                         }
                    }

                    @Override
                    public void onOpenInputDialog(AppCompatActivity activity) {
                    }
                });
                break;
        }
    }


    /**
     * Splits "account;tag" and decides whether to share with that account, where "A"+appNumber is
     * this app's tag. Only a string that splits into exactly two parts yields a tag; "abc", "abc;"
     * and "a;b;c" all leave the tag empty and get the different-app tip.
     */
    private void accountAddIdentify(String str, int appNumber){
        String account = "";
        String identify = "";
        String[] accountAndIndentify =   str.split(";");
        if(accountAndIndentify.length == 2){
            account = accountAndIndentify[0];
            identify = accountAndIndentify[1];
        }

        if(TextUtils.isEmpty(identify)){
            TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_different_app));
            return;
        }else{
            /*
             * account存在(于账号)    identify不存在(不等于APP的标记)     分享给取到的账号
             * account存在(于账号)    identify存在(等于APP的标记)         提示不能分享给自己
             * account存在(不于账号)  identify不存在(不等于APP的标记)    提示分享失败
             * account存在(不于账号)  identify存在(等于APP的标记)        分享给取到的账号
             */
            if(account.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this))  && identify.equals("A"+appNumber)){
                TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_cant_share_me));
            }else if(account.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this))  && !identify.equals("A"+appNumber)){
                if(Validator.isMobile(account) || Validator.isEmail(account))
                {
                    AddFriendUi(account);
                }else{
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_invalid_phone_num));
                }
            }else if(!account.equals(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)) && identify.equals("A"+appNumber)){
                if(Validator.isMobile(account) || Validator.isEmail(account))
                {
                    AddFriendUi(account);
                }else{
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_invalid_phone_num));
                }
            }else{
                TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.fail_different_app));
            }
        }

        // Reached after every branch except the early return for an empty tag.
        isScanCode = false;
    }

    /**
     * Refuses an account already in userList by exact name match, otherwise sends a friend request
     * for it and reacts to the reply. A null userList or a null friendAccountName throws inside
     * the try, and the catch lets the request go ahead.
     */
    void AddFriendUi(final String text) {
        try {
            for (DeviceSharingManageActivity.SharingUser user : userList) {
                if (user.friendAccountName.equals(text)) {
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.tip), getString(R.string.friend_share_exist));
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        CwUserClient.getInstance().AutoAddFriend(text);
        CwUserClient.getInstance().setOnItemAddFriendClick(new CwUserClient.OnItemAddFriendClick() {
            @Override
            public void onItemAddFriendClick(final AddFriendResponse response) {
                String errCode = response.getCode();
                if(errCode.equals("100104003")){  //被加用户不存在
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_friend_not_exist));
                    return;
                }
                if(errCode.equals("100104005")){  //两类用户不同区域
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_not_area));
                    return;
                }
                if(errCode.equals("100104006")){  //自己身份不存在
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_yourself_identity_not_exist));
                    return;
                }
                if(errCode.equals("100104007")){ //对方身份不存在
                    TipDialogs.showNormalInfoDialog(DeviceSharingScanActivity.this, getString(R.string.error), getString(R.string.fail_friend_identity_not_exist));
                    return;
                }

                // The toast and the jump to the login screen are posted with runOnUiThread, and
                // the flag is cleared before the login screen starts.
                if (errCode.equals("100000004")) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlobalData.isRegisterIntent = false;    //不是注册双向跳转，而是单项跳转，解析双向跳转
                                mToast.ToastShowNoPic(DeviceSharingScanActivity.this, null, getResources().getString(R.string.token_expired));
                                ActivityUtils.startActivity(new Intent(DeviceSharingScanActivity.this, UsernameLoginActivity.class));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Passes the friend's open id and account name from the reply, plus the device uid
                // from the intent, to the permission screen, then finishes this one.
                DeviceSharingPermissionActivity.startActivity(DeviceSharingScanActivity.this,  response.getData().friendOpenId, response.getData().friendAccountName,true,mUid);
                finish();
            }
        });
    }
    /**
     * Gets each EventMsg posted on the default bus on the main thread; it reads the type and does
     * nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        int nNotificationCode = msg._msg_type;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
