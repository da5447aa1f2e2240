/*
 * Lets a user set a new account password using a verification code sent for the entered phone
 * value. Taps on the toolbar back button, the get-code button and the OK button all reach onClick.
 * Get-code asks CwUserClient for a code and starts a 60-second countdown kept in
 * mGetCodeLimitSecond. OK validates the three inputs before modifyPwd sends them. After a
 * successful change the device lists and the saved login token are cleared and the app returns to
 * UsernameLoginActivity. When the screen is opened from a weak-password check, both back paths
 * call ExtraFunction.StartDefaultLoginActivity instead of simply closing.
 */
package com.quarotec.androidp2pclientwithlt.user_modify_pwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ModifyPasswordActivity";
    /**
     * Intent extra keys. ARG_FROM_WEEK_PWD is read in onCreate into mIsFromWeakPwdCheck and
     * defaults to false when absent.
     */
    public static final String ARG_MOBILE_PHONE = "ARG_MOBILE_PHONE";
    public static final String ARG_FROM_WEEK_PWD = "ARG_FROM_WEEK_PWD";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;

    @BindView(R.id.btn_get_phone_code)
    StateButton btn_get_phone_code;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    /**
     * Icon font loaded from assets, so toolbar button text such as icon_back is drawn as a glyph.
     */
    Typeface mIconfont;

    /**
     * Seconds left before another code request is allowed; 0 means allowed. It is set to 60 after
     * a successful request and counted down on the main thread by the runnable in onClick.
     */
    int mGetCodeLimitSecond = 0;
    /**
     * When true, back navigation goes to the default login screen instead of just closing this
     * one.
     */
    boolean mIsFromWeakPwdCheck = false;
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Binding must follow setContentView, because the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        // Registration is undone in onDestroy. EventBus rejects registering a class that has no
        // @Subscribe method, so the Event method below is what lets this call succeed.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(),
                P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.modify_pwd);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        Intent intent = getIntent();
        intent.getStringExtra(ARG_MOBILE_PHONE);
        mIsFromWeakPwdCheck = intent.getBooleanExtra(ARG_FROM_WEEK_PWD, false);

        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When the custom-type constant equals 4, both buttons get alternate normal, pressed and
        // disabled background colours; any other value keeps the layout's colours.
        if(4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
            btn_get_phone_code.setNormalBackgroundColor(getResources().getColor(R.color.rec_date_color));
            btn_get_phone_code.setPressedBackgroundColor(getResources().getColor(R.color.buy_cloud_btn));
            btn_get_phone_code.setUnableBackgroundColor(getResources().getColor(R.color.rec_date_color));

            btn_ok.setNormalBackgroundColor(getResources().getColor(R.color.warn_color));
            btn_ok.setPressedBackgroundColor(getResources().getColor(R.color.rec_date_color));
            btn_ok.setUnableBackgroundColor(getResources().getColor(R.color.warn_color));
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is intercepted. With the weak-password flag set, it opens the default
        // login screen and returns false without calling the superclass, so this activity's usual
        // Back handling is skipped; otherwise the superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mIsFromWeakPwdCheck) {
                ExtraFunction.StartDefaultLoginActivity(ModifyPasswordActivity.this);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends the change request while a wait dialog is showing; the callbacks then show a success
     * or error tip. Inputs are not checked here, so callers validate them first, as the OK branch
     * of onClick does.
     */
    public void modifyPwd(String mobile, String code, String password){
        WaitDialog.show(this, getString(R.string.tip_waitting));

        CwUserClient.getInstance().modifyPwd(mobile, code, password, new CwUserClient.SubscriberListener() {

            @Override
            public void onSuccess(CwUserClient.CwResponse data) {
                GlobalData.isRegisterIntent = false;
                TipDialog.show(ModifyPasswordActivity.this, R.string.tip_modify_pwd_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                // The 3000 ms delay is longer than the 2000 ms success tip, so the user sees the
                // tip before the screen changes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        /*1:清空设备列表
                         * 2.清空局域网设备列表
                         * 3.清空登录令牌
                         */
                        synchronized (DeviceManager.getInstance().lt_locker) {
                            // Cleared inside lt_locker, so the clear does not interleave with
                            // other code that synchronizes on the same lock.
                            DeviceManager.getInstance().clear();
                        }
                        LanDeviceManager.getInstance().lanDeviceList.clear();

                        PreferencesStoreCw.SaveOwnerLoginToken(ModifyPasswordActivity.this, "");

                        //发送消息
                        EventBus.getDefault().post(EventMsg.NewMsg(66307, 0));
                        // Starting the login screen first makes it the newest activity, so the
                        // next call finishes every other one, this screen included.
                        ActivityUtils.startActivity(UsernameLoginActivity.class);

                        ActivityUtils.finishAllActivitiesExceptNewest();
                    }
                }, 3000);
            }

            @Override
            public void onFail(int errcode, String error) {
                /**
                 * -1-网络错误
                 */

                String getCodeFailMsg = getString(R.string.tip_modify_pwd_fail);
                // Error code -1 adds the network-error text in brackets. Any other code appends
                // the server message and then the code: error "x" with code 1001 gives the fail
                // text followed by x[1001].
                if(errcode == -1){
                    getCodeFailMsg  += "[" + getString(R.string.login_network_error) + "]";
                    TipDialog.show(ModifyPasswordActivity.this, getCodeFailMsg, TipDialog.TYPE.ERROR).setTipTime(3000);
                }else{
                    getCodeFailMsg  += error;
                    getCodeFailMsg  += "[" + errcode + "]";
                    TipDialog.show(ModifyPasswordActivity.this, getCodeFailMsg, TipDialog.TYPE.ERROR).setTipTime(3000);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                if (mIsFromWeakPwdCheck) {
                    ExtraFunction.StartDefaultLoginActivity(ModifyPasswordActivity.this);
                } else {
                    finish();
                }
                break;
            case R.id.btn_get_phone_code:
                String phone = et_phone.getText().toString();

                // While the countdown runs, another tap only logs a warning, so no new request is
                // sent until the 60 seconds have passed.
                if(mGetCodeLimitSecond > 0){
                    Log.w(TAG, "get phone code time limit");
                    return;
                }

                // An empty field stops here with a 2-second error tip and sends no request.
                if(TextUtils.isEmpty(phone)){
                    TipDialog tipdialog = TipDialog.show(ModifyPasswordActivity.this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR);
                    tipdialog.setTipTime(2000);
                    return;
                }

                TipDialog getCodeDialog = WaitDialog.show(this, getString(R.string.tip_waitting));
                // The current language and country are sent together with the entered phone value.
                CwUserClient.getInstance().GetModifyCaptCha(phone, LanguageUtils.getCurrentLanguageAndCountry(),new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse data) {
                        //发送验证码成功后，显示倒计时
                        mGetCodeLimitSecond = 60;
                        // Each run decrements the count and reschedules itself one second later
                        // while the count is positive. Trace: starting at 60, the first run shows
                        // 59s and disables the button; the run that starts at 1 shows 0s; the next
                        // run finds 0, re-enables the button and restores the get_code text, about
                        // 60 seconds after the request.
                        Runnable countDownRunnable = new Runnable() {
                            public void run() {
                                if(mGetCodeLimitSecond > 0) {
                                    --mGetCodeLimitSecond;
                                    new Handler().postDelayed(this, 1000);
                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText("" + mGetCodeLimitSecond +"s");
                                }else{
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };
                        // A zero delay runs the first tick on the next pass of the main looper, so
                        // the button is disabled almost at once.
                        new Handler().postDelayed(countDownRunnable, 0);

                        TipDialog.show(ModifyPasswordActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        et_phone_code.requestFocus();
                    }

                    @Override
                    public void onFail(int errcode, String error) {
                        getCodeDialog.doDismiss();

                        // The message is the get-code fail text, then the server message, then the
                        // code in brackets.
                        String getCodeFailMsg = getString(R.string.get_code_fail);
                        getCodeFailMsg += error;
                        getCodeFailMsg += "[" + errcode + "]";

                        TipDialog.show(ModifyPasswordActivity.this, getCodeFailMsg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                    }
                });
                break;
            case R.id.btn_ok:
                 // Values are captured as finals so the weak-password dialog's listener sends
                 // exactly what was entered at tap time.
                 final String mobile = et_phone.getText().toString();
                 final String code = et_phone_code.getText().toString();
                 final String password = et_new_pwd.getText().toString();

                 if(TextUtils.isEmpty(et_phone.getText())){
                     TipDialog.show(ModifyPasswordActivity.this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                     return;
                 }
                 // Only a minimum of 6 characters is enforced: 12345 is rejected, while 1234567
                 // passes on to the server.
                 if (TextUtils.isEmpty(et_phone_code.getText()) || et_phone_code.getText().length() < 6) {
                     TipDialog.show(ModifyPasswordActivity.this, getString(R.string.capter_code_must_six), TipDialog.TYPE.ERROR).setTipTime(2000);
                     return;
                 }
                 if(TextUtils.isEmpty(et_new_pwd.getText())){
                     TipDialog.show(ModifyPasswordActivity.this, getString(R.string.pwd_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                     return;
                 }
                 // The length must be 8 to 64 characters inclusive, so 7 or 65 characters is
                 // rejected.
                 if(et_new_pwd.getText().length() < 8 || et_new_pwd.getText().length() > 64){
                     TipDialog.show(ModifyPasswordActivity.this, getString(R.string.pwd_not_match), TipDialog.TYPE.ERROR).setTipTime(2000);
                     return;
                 }
                 // A length-valid password that lacks a lowercase letter, an uppercase letter or a
                 // digit, or that holds any other character, only gets a warning; the question
                 // dialog lets the user confirm and send it anyway. For example, Abcd1234 goes
                 // straight to modifyPwd, while abcd1234 brings up the dialog.
                 if (!RegexUtils.isMatch("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$", et_new_pwd.getText().toString())) {
                     //新密码太简单
                     TipDialogs.showQuestionDialog(ModifyPasswordActivity.this,
                             getString(R.string.tip),
                             getString(R.string.pwd_remind_weak),
                             getString(R.string.ok),
                             new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     // Only the confirm button's listener sends the request; the
                                     // cancel button is given no listener here.
                                     modifyPwd(mobile, code, password);
                                 }
                             },getString(R.string.cancel));
                     return;
                 }
                 modifyPwd(mobile, code, password);
                break;
            default:
                break;
        }
    }

    // Called when an EventMsg is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event){
        switch (event._msg_type){

            default:
                break;
        }
    }
}
