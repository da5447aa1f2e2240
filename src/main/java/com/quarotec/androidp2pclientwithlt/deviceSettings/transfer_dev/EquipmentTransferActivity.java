/*
 * Runs a three-panel screen that hands a device over to another account: btn_next_transfer moves
 * from the reminder panel to account entry, and a successful friend request moves on to the
 * confirm panel. The target account is typed in or scanned from a QR code, compared with the
 * owner's login number, then sent to CwUserClient.AutoAddFriend. On confirm, a password_ value
 * listed in CwUserClientData.plusPk or zlNewPk starts the chain devEquipTransferV2, killP2p,
 * unbindDev, where each step begins in the previous step's callback. Any other value uses
 * devEquipTransfer alone. A successful transfer opens HomeActivity and posts event 66339 on
 * EventBus.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.transfer_dev;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class EquipmentTransferActivity extends SettingBaseActivity implements View.OnClickListener {
    private final static String TAG = EquipmentTransferActivity.class.getSimpleName();
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    /**
     * Loaded in onCreate from the asset path in P2PDefines, so the toolbar buttons can render
     * glyph strings such as R.string.icon_back.
     */
    Typeface mIconfont;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ll_start_transfer)
    LinearLayout ll_start_transfer;
    @BindView(R.id.ll_start_transfer_last)
    LinearLayout ll_start_transfer_last;
    @BindView(R.id.ll_start_transfer_remind)
    LinearLayout ll_start_transfer_remind;
    @BindView(R.id.btn_next_transfer)
    StateButton btn_next_transfer;
    @BindView(R.id.btn_start_transfer)
    StateButton btn_start_transfer;
    @BindView(R.id.btn_start_transfer_last)
    StateButton btn_start_transfer_last;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.qr_code)
    ResizableImageView qr_code;

    /**
     * Built in initData from the uid extra.
     */
    private PanelDevice panelDevice;
    private ToastUtils mToast;//吐司，友情消息提示器
    /**
     * mNewDialog belongs to the devEquipTransfer path. mNewDialogV2 is created in onClick before
     * devEquipTransferV2 and dismissed by whichever callback ends that chain.
     */
    private Dialog mNewDialog,mNewDialogV2;
    /**
     * Intent extra keys read in initData. The password and username values are joined as password_
     * + "@" + username_ for both transfer requests, and uid names the device for killP2p and
     * unbindDev.
     */
    public static final String ARG_PLAY_USERNAME_MAIN = "ARG_PLAY_USERNAME_MAIN";
    public static final String ARG_PLAY_PASSWORD_MAIN = "ARG_PLAY_PASSWORD_MAIN";
    public static final String ARG_UID = "ARG_UID";
    private String username_;
    private String password_;
    private String uid;

    /**
     * The owner's login number with ";A4" appended, set in onCreate.
     */
    private String currentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_transfer);
        // Must follow setContentView, because the binding looks each id up in the window's decor
        // view and throws when a required view is absent.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        toolbar_title.setText(getString(R.string.equipment_transfer_title));
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_next_transfer.setOnClickListener(this);
        btn_start_transfer.setOnClickListener(this);
        btn_start_transfer_last.setOnClickListener(this);
        qr_code.setOnClickListener(this);
        currentAccount = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this)+";A4";

        mToast = ToastUtils.getToastEmail();
        // initData runs last, so username_, password_ and uid stay null until onCreate returns;
        // the click handlers depend on them.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        username_ = intent.getStringExtra(ARG_PLAY_USERNAME_MAIN);
        password_ = intent.getStringExtra(ARG_PLAY_PASSWORD_MAIN);
        uid = intent.getStringExtra(ARG_UID);
        panelDevice = new PanelDevice(uid);
    }

    private void initView() {

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. The three LinearLayouts act as steps, and exactly one
        // is set VISIBLE by each panel-switching branch.
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_next_transfer:
                ll_start_transfer_remind.setVisibility(View.GONE);
                ll_start_transfer.setVisibility(View.VISIBLE);
                ll_start_transfer_last.setVisibility(View.GONE);
                break;
            case R.id.btn_start_transfer:
                String s = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
                // An exact string compare with no trimming, so input with a trailing space does
                // not match the owner's number and goes on to AutoAddFriend.
                if (etAccount.getText().toString().equals(s)){
                    TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.error), "不能转移给自己!");
                    return;
                }
                // The result of this request is delivered to the listener registered on the
                // CwUserClient singleton just below.
                CwUserClient.getInstance().AutoAddFriend(etAccount.getText().toString());
                CwUserClient.getInstance().setOnItemAddFriendClick(new CwUserClient.OnItemAddFriendClick() {
                    @Override
                    public void onItemAddFriendClick(AddFriendResponse response) {
                        if (response.getSuccess()){
                            // The empty-field check is reached only after a successful friend
                            // response.
                            if (TextUtils.isEmpty(etAccount.getText().toString())) {
                                TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.error), getString(R.string.tip_input_user_id_first));
                                return;
                            }
                            // The panel switch is posted through runOnUiThread rather than done
                            // directly inside the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ll_start_transfer_remind.setVisibility(View.GONE);
                                    ll_start_transfer.setVisibility(View.GONE);
                                    ll_start_transfer_last.setVisibility(View.VISIBLE);
                                }
                            });
                        }else {
                            // Any unsuccessful friend response shows the friend-not-exist message,
                            // and the panels stay unchanged.
                            TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.error), getString(R.string.fail_friend_not_exist));
                        }
                    }
                });


                break;
            case R.id.btn_start_transfer_last:
                // Arrays.asList(...).contains compares with equals. A password_ found in neither
                // plusPk nor zlNewPk, including null, falls through to devEquipTransfer. The two
                // matching branches behave the same: show mNewDialogV2, then call
                // devEquipTransferV2.
                if (Arrays.asList(CwUserClientData.plusPk).contains(password_)){
                    //初始化
                    mNewDialogV2 = DialogUtils.createLoadingDialog(EquipmentTransferActivity.this, getString(R.string.equipment_transfer_loading));
                    mNewDialogV2.show(); //显示
                    devEquipTransferV2();
                } else if (Arrays.asList(CwUserClientData.zlNewPk).contains(password_)){
                    mNewDialogV2 = DialogUtils.createLoadingDialog(EquipmentTransferActivity.this, getString(R.string.equipment_transfer_loading));
                    mNewDialogV2.show();//显示
                    devEquipTransferV2();
                }else {
                    devEquipTransfer();
                }
                break;
            case R.id.qr_code:
                // Opens the QR scanner with a config holding the title and hint strings. The
                // callback below fills etAccount from the scan or from a manual input dialog.
                QrManager.getInstance().init(ExtraFunction.buildQrScanConfig(getString(R.string.scan_user_qrcode),
                        getString(R.string.tip_put_qr_code_in_box), getString(R.string.tip_select_qr_image), false, false)
                        , null).startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult result) {
                        if (result != null && result.getContent() != null){
                            String content = result.getContent();
                            String s;
                            // Keeps only the text before the first ';'. For example, "user01;A4"
                            // becomes "user01", while content with no ';' is used whole.
                            if (content.contains(";")) {
                                int i = content.indexOf(";");
                                s = content.substring(0, i);
                            }else {
                                s=content;
                            }
                            etAccount.setText(s);
                        }

                    }
                    @Override
                    public void onOpenInputDialog(final AppCompatActivity activity) {
                        TipDialogs.InputDialog.show(activity, getString(R.string.tip), getString(R.string.tip_input_user_id), getString(R.string.ok), new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                            @Override
                            public boolean onClick(String text) {
                                // Empty manual input shows a short toast and leaves etAccount
                                // unchanged.
                                if (TextUtils.isEmpty(text)) {
                                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.tip_input_user_id_first);
                                    return false;
                                }

                                etAccount.setText(text);
                                return false;
                            }
                        }, getString(R.string.cancel));
                    }
                });

                break;
        }
    }

    /*设备转移s*/
    private void devEquipTransfer() {
        //初始化
        mNewDialog = DialogUtils.createLoadingDialog(EquipmentTransferActivity.this, getString(R.string.equipment_transfer_loading));
        mNewDialog.show(); //显示
        String accountInput = etAccount.getText().toString();
        CwUserClient.getInstance().devEquipmentTransfer(accountInput, password_+"@"+username_, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.EquipmentTransferBean message = (CwUserClient.EquipmentTransferBean) response;
                Log.d("设备转移测试", "onSuccess: 旧设备转移="+message);
                // Counts as done only when the response message equals "successed" and the code is
                // 200. Only then is the dialog dismissed and the result shown.
                if (message.message.equals("successed") && message.code == 200) {
                    mNewDialog.dismiss();
                    TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.warn), getString(R.string.equipment_transfer_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets GlobalData.lastShareDevice before returning to HomeActivity.
                            // The V2 chain does not set this flag.
                            GlobalData.lastShareDevice = true;
                            Intent mIntent = new Intent(EquipmentTransferActivity.this, HomeActivity.class);
                            startActivity(mIntent);
                            EventBus.getDefault().post(EventMsg.NewMsg(66339, ""));
                            finish();
                        }
                    }).setCanCancel(false);//回调监听事件,不让其可以强制关闭
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onSuccess: 旧设备转移失败=" + code + ";msg=" + msg);
                mNewDialog.dismiss();
                // Code 100105004 also finishes this screen and returns to HomeActivity with event
                // 66339. Every other code only shows the toast and keeps the screen open.
                if (code == 100105004){
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                    finish();
                    Intent mIntent = new Intent(EquipmentTransferActivity.this, HomeActivity.class);

                    startActivity(mIntent);
                    EventBus.getDefault().post(EventMsg.NewMsg(66339, ""));
                }else {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                }
            }
        });
    }

    /**
     * Relies on onClick having already shown mNewDialogV2. A "successed"/200 response moves on to
     * killP2p(uid), and the dialog stays up until unbindDev reports back.
     */
    private void devEquipTransferV2() {
        CwUserClient.getInstance().devEquipmentTransferV2(etAccount.getText().toString(), password_+"@"+username_, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.EquipmentTransferBean message = (CwUserClient.EquipmentTransferBean) response;
                if (message.message.equals("successed") && message.code == 200) {
                    killP2p(uid);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                mNewDialogV2.dismiss();
                // Both branches show the same toast: the failure text with the server message in
                // brackets.
                if (code == 100105004){
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                }else {
                    com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + "[" + msg + "]");
                }
            }
        });
    }

    /**
     * Final step of the V2 chain. Both callbacks dismiss mNewDialogV2, so this must only run after
     * onClick has created that dialog.
     */
    private void unbindDev() {
        CwUserClient.getInstance().UnBindDevice1(uid, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                mNewDialogV2.dismiss();
                TipDialogs.showNormalInfoDialog(EquipmentTransferActivity.this, getString(R.string.warn), getString(R.string.equipment_transfer_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mIntent = new Intent(EquipmentTransferActivity.this, HomeActivity.class);
                        startActivity(mIntent);
                        EventBus.getDefault().post(EventMsg.NewMsg(66339, ""));
                        finish();
                    }
                }).setCanCancel(false);//回调监听事件,不让其可以强制关闭
            }

            @Override
            public void onFail(int code, String msg) {
                mNewDialogV2.dismiss();
                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.equipment_transfer_fail) + ":[" + msg + "]");
            }
        });
    }

    // Sends a debug command that stops the device's p2p_server, then unbinds the device
    public void killP2p(String iotId) {
        // The command is packed as a "debugcmd" service call with a single "cmd" argument. It is
        // serialized to JSON and invoked through CwPanelDeviceHelper for the given iotId.
        CwInvokeServiceParams mCwInvokeServiceParams = new CwInvokeServiceParams();
        mCwInvokeServiceParams.setIdentifier("debugcmd");
        mCwInvokeServiceParams.setIotId(iotId);
        mCwInvokeServiceParams.addArg("cmd", "killall p2p_server");
        CwPanelDeviceHelper cwPanelDeviceHelper = new CwPanelDeviceHelper(this, iotId);
        cwPanelDeviceHelper.invokeService(mCwInvokeServiceParams.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean bIsSuccess, Object objValue) {
                if (!bIsSuccess) {
                    Log.d(TAG, "killP2p:调试命令发送失败![]");
                } else {
                    Log.d("equip", "结束P2P进程onSuccess");
                    Log.d(TAG, "killP2p:调试命令发送成功");
                }
                // Runs whether or not the command succeeded, so a failed command is only logged
                // and unbinding still proceeds.
                unbindDev();
            }
        });
    }
    /*设备转移e*/
    private String etAccountString() {
        String s="";
        if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
            s=etAccount.getText().toString();
        } else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
            s=etAccount.getText().toString()+";A1";
        } else if (4 == P2PDefines.APP_CUSTOM_TYPE_PN) {
            s=etAccount.getText().toString()+";A4";
        }
        return s;
    }
}
