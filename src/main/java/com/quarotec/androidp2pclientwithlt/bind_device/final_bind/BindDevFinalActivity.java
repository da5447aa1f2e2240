/*
 * Collects a device nickname and then takes one of three paths, chosen by the bind type in the
 * launching Intent and by GlobalData.last_login_type: it stores the device in the local database,
 * renames it through CwUserClient, or binds it through CwUserClient and then renames it. onCreate
 * copies the Intent extras into fields and sets up the toolbar, the name tags and the input
 * fields. onClick validates the name and picks the path. The remote bind path is a chain of
 * asynchronous callbacks; a bind rejected with code 2064 under wifi bind type 2 unbinds the device
 * and binds it again. Results reach the user through showBindResultDialog or
 * showBindResultFailDialog, and the back key and toolbar back button both go through
 * ShowExitDialog.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.final_bind;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Final step of binding a device: it holds the fields that onCreate fills from the Intent and that
 * the nested network callbacks read later.
 */
public class BindDevFinalActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = "BindDevFinalActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout  toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_dev_name)
    SjLineEdit et_dev_name;
    @BindView(R.id.id_dev_name_tag_group)
    TagGroup dev_name_tag_group;
    @BindView(R.id.et_dev_user)
    SjLineEdit et_dev_user;
    @BindView(R.id.et_dev_pwd)
    SjLineEdit et_dev_pwd;

    @BindView(R.id.btn_bind_device)
    StateButton btn_bind_device;

    /**
     * Created once in onCreate, shown before each network request and dismissed from the
     * callbacks.
     */
    ProgressDialog wait_dialog;

    /**
     * Icon font loaded from assets in onCreate and applied to both toolbar buttons, so that
     * R.string.icon_back draws as an icon glyph rather than as text.
     */
    Typeface mIconfont;

    /**
     * Compared against mBindType; only BIND_TYPE_RENAME_ONLY is tested by name, and any other
     * value takes the bind-then-rename path. BIND_TYPE_WIFI has the same value, 2, that is
     * compared literally against mBindWifiType.
     */
    public static int BIND_TYPE_BIND_AND_RENAME = 0;
    public static int BIND_TYPE_RENAME_ONLY = 1;
    public static int BIND_TYPE_WIFI = 2;
    /**
     * Intent extra keys read in onCreate; the value under ARG_BIND_GID must look like
     * "productKey@deviceName" for the bind path.
     */
    public static String ARG_BIND_TYPE = "ARG_BIND_TYPE";
    public static String ARG_BIND_GID = "ARG_BIND_GID";
    public static String ARG_BIND_TYPE_WIFI = "ARG_BIND_TYPE_WIFI";
    public static String ARG_BIND_DEV_USERNAME = "ARG_BIND_DEV_USERNAME";
    public static String ARG_BIND_DEV_PWD = "ARG_BIND_DEV_PWD";

    /**
     * Passed as the device type when a device is stored in the local database in offline mode.
     */
    String mDevType = "";

    /**
     * Device id from the Intent; it is the local database key, the id for the rename and alarm
     * calls, the source of productKey and deviceName, and the id shown at the end of every failure
     * message.
     */
    String mGid;
    String mDevName;
    String mDevUserName;
    String mDevPwd;
    /**
     * The -1 is replaced in onCreate; a missing extra gives 0, which is BIND_TYPE_BIND_AND_RENAME.
     */
    int mBindType = -1;
    int mBindWifiType;
    /**
     * A field rather than a local because the bind callbacks read it after onClick has returned.
     */
    String devName = "";
    /**
     * Filled from mGid just before BindDevice, and read again by the unbind-and-rebind retry in
     * the failure callback.
     */
    String productKey;
    String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_dev_final);
        // Paired with the unregister in onDestroy; EventBus only accepts a subscriber that has an
        // @Subscribe method, which Event provides.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        //这个是状态栏字体颜色变黑
        StatusBarUtil.setLightMode(this);

        // Must run after setContentView and before any @BindView field is touched; until then
        // those fields are null. It fills them through BindDevFinalActivity_ViewBinding.
        ButterKnife.bind(this);
        //加载字体
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        wait_dialog = new ProgressDialog(this);
        wait_dialog.setMessage(getString(R.string.tip_waitting));

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_bind_device.setOnClickListener(this);

        Intent intent = getIntent();
        mGid = intent.getStringExtra(ARG_BIND_GID);
        mDevUserName = intent.getStringExtra(ARG_BIND_DEV_USERNAME);
        mDevPwd = intent.getStringExtra(ARG_BIND_DEV_PWD);
        // When the extra is missing the default 0 selects BIND_TYPE_BIND_AND_RENAME.
        mBindType = intent.getIntExtra(ARG_BIND_TYPE, 0);
        // Only consulted when BindDevice fails, to decide whether to unbind and retry.
        mBindWifiType = intent.getIntExtra(ARG_BIND_TYPE_WIFI, 0);
        // Title and button text follow the mode; every value other than rename-only shows the bind
        // wording.
        if(mBindType == BIND_TYPE_RENAME_ONLY) {
            toolbar_title.setText(R.string.rename_new_device);
            btn_bind_device.setText(R.string.rename_device);
        }
        else {
            toolbar_title.setText(R.string.bind_device);
            btn_bind_device.setText(R.string.Bind);
        }

        // Preset room names shown as tags; tapping one replaces the name field's content with that
        // tag.
        List<String> tags = new ArrayList();
        tags.add(BindDevFinalActivity.this.getString(R.string.kitchen));
        tags.add(BindDevFinalActivity.this.getString(R.string.living_room));
        tags.add(BindDevFinalActivity.this.getString(R.string.study));
        tags.add(BindDevFinalActivity.this.getString(R.string.garage));
        tags.add(BindDevFinalActivity.this.getString(R.string.the_gate));//大门
        tags.add(BindDevFinalActivity.this.getString(R.string.storage_room));
        tags.add(BindDevFinalActivity.this.getString(R.string.flower_house));//花房
        dev_name_tag_group.setTags(tags);
        dev_name_tag_group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                et_dev_name.setContent(tag);
            }
        });

        et_dev_name.initTextInput(R.string.device_name);
        et_dev_user.initTextInput(R.string.username);
        et_dev_pwd.initPasswordInput(R.string.password, R.drawable.hide_pwd, R.drawable.show_pwd, false);

        // The name field starts with the living room tag, so a user who just presses the button
        // passes the empty check.
        et_dev_name.setMaxInputLen(48);
        et_dev_name.setContent(BindDevFinalActivity.this.getString(R.string.living_room));
        et_dev_user.setContent(mDevUserName);
        et_dev_pwd.setContent(mDevPwd);

        // Hidden, but still filled from the Intent, because onClick reads both values for the
        // offline database insert.
        et_dev_user.setVisibility(View.GONE);
        et_dev_pwd.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_bind_device:
                // An empty name only shakes the field; a name longer than 64 characters also shows
                // a toast. Both stop before any save or request.
                if(et_dev_name.getInputString().length() == 0)
                {
                    et_dev_name.shake();
                    break;
                }
                else if(et_dev_name.getInputString().length() > 64){
                    et_dev_name.shake();
                    Toast.makeText(BindDevFinalActivity.this, getString(R.string.tip_device_name_too_long), Toast.LENGTH_SHORT).show();
                    break;
                }

                String devID = mGid;
                // For custom type 4 the dev_name_pn string is put in front of the typed name, so
                // the stored or sent name is that prefix followed by the input.
                if(P2PDefines.APP_CUSTOM_TYPE_PN == 4)
                {
                    devName = BindDevFinalActivity.this.getString(R.string.dev_name_pn) + et_dev_name.getInputString();
                }
                else {
                    devName = et_dev_name.getInputString();
                }
                String usr = et_dev_user.getInputString();
                String pwd = et_dev_pwd.getInputString();
                String dev_type = mDevType;

                // Offline mode makes no network call: it writes the device row, closes the
                // database, sets reload_device_list_mark for the home screen, then opens
                // HomeActivity and finishes.
                if(GlobalData.last_login_type == -1)//离线添加设备
                {
                    DBService dbService = new DBService(BindDevFinalActivity.this);
                    dbService.insertIntoDevice(devID, devName, usr, pwd, dev_type);
                    dbService.close();
                    GlobalData.reload_device_list_mark = true;
                    ActivityUtils.startActivity(HomeActivity.class);
                    finish();
                }
                else{
                    // Both online paths check the current SSID first; a network whose name starts
                    // with "AC18" gets the tip_connect_to_net toast and no request is sent.
                    String ssid = XWifiManager.getInstance().getSSID();
                    if(ssid.startsWith("AC18"))
                    {
                        Toast.makeText(BindDevFinalActivity.this, getString(R.string.tip_connect_to_net), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //绑定并改名或只改名
                    if(mBindType == BIND_TYPE_RENAME_ONLY)
                    {
                        // Rename-only path: the wait dialog is shown, and on success it is
                        // dismissed before this screen returns to HomeActivity.
                        wait_dialog.show();
                        CwUserClient.getInstance().ChangeDeviceNickName1(mGid, devName, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                wait_dialog.dismiss();
                                // The same three GlobalData flags that the OK button of
                                // showBindResultDialog sets, so the home screen sees the same
                                // state after a rename as after a bind.
                                GlobalData.lastShareDevice = true;
                                GlobalData.lastBindDevice = mGid;
                                GlobalData.refresh_device_list_mark = true;
                                BindDevFinalActivity.this.finish();
                                ActivityUtils.startActivity(HomeActivity.class);
                            }

                            @Override
                            public void onFail(int erroCode, String errorMsg) {

                            }
                        });
                    }
                    else
                    {
                        // mGid must split into exactly two parts: "pk@dn" gives productKey "pk"
                        // and deviceName "dn". "pk", or "a@b@c", instead shows the
                        // err_device_not_exist toast.
                        String[] res = mGid.split("@");
                        if(2 == res.length)
                        {
                            productKey = res[0];
                            deviceName = res[1];;
                            wait_dialog.show();
                            // BindDevice takes deviceName first and productKey second.
                            CwUserClient.getInstance().BindDevice(deviceName, productKey, new CwUserClient.SubscriberListener() {
                                // On a successful bind three requests start one after another
                                // without waiting for each other: the rename and two alarm
                                // settings. Only the rename's result decides which dialog is
                                // shown.
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                    //绑定成功
                                    //自动改名
                                    CwUserClient.getInstance().ChangeDeviceNickName1(mGid, BindDevFinalActivity.this.devName, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                            //改名成功
                                            try {
                                                // The dismiss is wrapped so that an exception it
                                                // throws cannot stop the result dialog below from
                                                // being shown.
                                                wait_dialog.dismiss();
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }

                                            showBindResultDialog(true, 0, "");
                                        }

                                        @Override
                                        public void onFail(int erroCode, String errorMsg) {
                                            //改名失败
                                            Log.d(TAG, "Auto change name fail error:" + erroCode);
                                            // The bind itself has succeeded, so a failed rename
                                            // still gets the success dialog; showBindResultDialog
                                            // does not display errorMsg.
                                            showBindResultDialog(true, 0, errorMsg);
                                        }
                                    });

                                    // The results of both alarm settings are ignored on success
                                    // and on failure; neither affects the dialog.
                                    CwUserClient.getInstance().SetIoAlarmMessage(mGid, 1, 11002, 0, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {

                                        }

                                        @Override
                                        public void onFail(int erroCode, String errorMsg) {

                                        }
                                    });

                                    CwUserClient.getInstance().SetActiveAlarmMessage(mGid, 1, 61001, 0, new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {

                                        }

                                        @Override
                                        public void onFail(int erroCode, String errorMsg) {

                                        }
                                    });
                                }

                                // Every bind failure first dismisses the wait dialog, then either
                                // retries or reports.
                                @Override
                                public void onFail(int erroCode, String errorMsg) {
                                    Log.e(TAG, "强制解绑失败fail:" + erroCode);
                                    try {
                                        wait_dialog.dismiss();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                    // Code 2064 is the case that showBindResultFailDialog reports
                                    // as err_device_binded_before. Only with wifi bind type 2 does
                                    // the flow unbind the device, bind it again and rename it;
                                    // every other failure goes straight to the failure dialog.
                                    if(erroCode == 2064 && mBindWifiType == 2) {
                                        // The unbind call needs the access token saved with the
                                        // last login.
                                        String accessToken = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getAccessToken;
                                        //设备已被绑定时，先解绑再重新绑定
                                        ArrayList<String> deviceNames = new ArrayList<>();   //填写 deviceName
                                        deviceNames.add(deviceName);
                                        // The list holds only this device's name, so only this
                                        // device is unbound under productKey.
                                        CwUserClient.getInstance().UnbindSomeDevices(productKey, deviceNames, accessToken, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                // Second bind attempt with the same productKey and
                                                // deviceName; on success it renames the device
                                                // exactly as the first attempt does.
                                                CwUserClient.getInstance().BindDevice(deviceName, productKey, new CwUserClient.SubscriberListener() {
                                                    @Override
                                                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                        CwUserClient.getInstance().ChangeDeviceNickName1(mGid, devName, new CwUserClient.SubscriberListener() {
                                                            @Override
                                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                                Log.d(TAG, "Auto change name success");
                                                                try {
                                                                    wait_dialog.dismiss();
                                                                }
                                                                catch (Exception ex)
                                                                {
                                                                    ex.printStackTrace();
                                                                }

                                                                showBindResultDialog(true, 0, "");
                                                            }

                                                            @Override
                                                            public void onFail(int erroCode, String errorMsg) {
                                                                //自动改名失败
                                                                Log.d(TAG, "Auto change name fail error:" + erroCode);
                                                                showBindResultDialog(true, 0, errorMsg);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFail(int erroCode, String errorMsg) {
                                                        // A failed second bind attempt only logs and
                                                        // dismisses the wait dialog; it shows no dialog.
                                                        Log.e(TAG, "fail:" + erroCode);
                                                        try {
                                                            wait_dialog.dismiss();
                                                        }
                                                        catch (Exception ex)
                                                        {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail(int erroCode, String errorMsg) {
                                                Log.d(TAG, "Force unbind fail");
                                                //强制解绑失败
                                                showBindResultFailDialog(false, -2,BindDevFinalActivity.this.getString(R.string.err_device_binded_before), null, null);
                                            }
                                        });
                                    }
                                    else {
                                        // All other failures pass the server code and message
                                        // through, so the failure dialog picks the text.
                                        showBindResultFailDialog(false, erroCode, errorMsg, null, null);
                                    }
                                }
                            });
                        }
                        else {
                            Toast.makeText(BindDevFinalActivity.this, getString(R.string.err_device_not_exist), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            // Toolbar back asks for confirmation instead of closing this screen directly.
            case R.id.main_toolbar_iv_left:{
                ShowExitDialog();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the exit confirmation; other keys return false, so this
        // method does not handle them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowExitDialog();
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread for each posted EventMsg; it reads the message type and takes no
     * further action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg_obj) {
        int msg_type = msg_obj._msg_type;
    }

    /**
     * Only isBindSuccess true shows a dialog; errorCode and errorMsg are not used. Pressing the
     * dialog's button sets the GlobalData refresh flags, finishes this screen and opens
     * HomeActivity.
     */
    void showBindResultDialog(boolean isBindSuccess, int errorCode, String errorMsg) {
        String showMsg = "";
        if(isBindSuccess) {
            showMsg = getString(R.string.bind_success);
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip),
                    showMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GlobalData.lastShareDevice = true;
                            GlobalData.lastBindDevice = mGid;
                            GlobalData.refresh_device_list_mark = true;
                            BindDevFinalActivity.this.finish();
                            ActivityUtils.startActivity(HomeActivity.class);
                        }
                    });
        }
    }

    /**
     * Builds the failure text as bind_fail plus a reason chosen by errorCode, then err_show_gid
     * and mGid. For example, code 6221 gives bind_fail, err_device_no_online, err_show_gid and
     * then the gid.
     */
    void showBindResultFailDialog(boolean isBindSuccess, int errorCode, String errorMsg, String unBindGid, ArrayList<String> unBindGids) {
        String showMsg = "";
        if(!isBindSuccess) {
            // Without this, a null message would be concatenated as the text "null" in the generic
            // branch.
            if(errorMsg == null)
            {
                errorMsg = "";
            }

            showMsg = getString(R.string.bind_fail);
            // Each known code selects its own explanation string; the two codes 6621 and 6618
            // share one string.
            if(errorCode == 4)
            {
                showMsg = showMsg.concat(getString(R.string.err_device_not_exist)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else if(errorCode == 6621 || errorCode == 6618) {
                showMsg = showMsg.concat(getString(R.string.err_device_should_restart)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else if(errorCode == 2064) {
                showMsg = showMsg.concat(getString(R.string.err_device_binded_before)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else if(errorCode == 6221) {
                showMsg = showMsg.concat(getString(R.string.err_device_no_online)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else if(errorCode == 460) {//token 认证失败
                showMsg = showMsg.concat(getString(R.string.token_expired)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else if(errorCode == 28573) {
                showMsg = showMsg.concat(getString(R.string.err_device_check_device)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }
            else {
                // Unknown codes show the raw code and message, each in brackets. For code 7 with
                // message "x" this gives bind_fail + "[7] [x] " and then bind_try_again.
                showMsg = showMsg + "[" + errorCode + "] ";
                showMsg = showMsg + "[" + errorMsg + "] ";
                showMsg = showMsg.concat(getString(R.string.bind_try_again)).concat(getString(R.string.err_show_gid)).concat(mGid);
            }

            // The dialog's button only closes the dialog; this screen stays open so the user can
            // try again.
            TipDialogs.showNormalInfoDialog(this, getString(R.string.tip),
                    showMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }


    /**
     * Asks before leaving, with rename wording in rename-only mode. "Yes" finishes this screen
     * without saving anything, and "No" leaves the user on the form.
     */
    void ShowExitDialog() {
        String dlg_message = getString(R.string.bind_exit);
        if(this.mBindType == BIND_TYPE_RENAME_ONLY) {
            dlg_message = getString(R.string.rename_exit);
        }

        TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                dlg_message, getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindDevFinalActivity.this.finish();
                    }
                }, getString(R.string.no));
    }
}
