/*
 * Lets a user who arrived with WeChat credentials attach a phone number or email account to them:
 * first a verification code is requested, then account, code and password are sent together.
 * onCreate reads the WeChat code and openid from the launching Intent, wires the click handlers
 * and registers with EventBus. onClick then dispatches by view id to the code request, the bind
 * request, the back button or the password-visibility toggle. Both network calls go through the
 * shared CwUserClient instance, with a listener whose onSuccess or onFail updates this screen. A
 * successful bind stores the account and password, opens HomeActivity and closes this screen,
 * while mGetCodeLimitSecond, shared by the code request and its countdown, blocks repeat code
 * requests.
 */
package com.quarotec.androidp2pclientwithlt.user_third_login_bind;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.util.VerifierUtil;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.quarotec.androidp2pclientwithlt.utils.Validator;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatBindPhoneActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "WechatBindPhoneActivity";
    /**
     * These are Intent extra keys the launching screen fills. onCreate reads both, and a missing
     * extra leaves the matching field null, which is passed as is to the bind request.
     */
    public static final String ARG_WECHAT_CODE = "ARG_WECHAT_CODE";
    public static final String ARG_WECHAT_OPENID = "ARG_WECHAT_OPENID";

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;

    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.et_phone_code) EditText et_phone_code;
    @BindView(R.id.btn_get_phone_code) StateButton btn_get_phone_code;
    @BindView(R.id.btn_ok) StateButton btn_ok;
    @BindView(R.id.pwd_eye) ResizableImageView pwd_eye;

    private String language;
    /**
     * Loaded from assets in onCreate so the toolbar buttons can draw icon glyphs given as string
     * resources.
     */
    Typeface mIconfont;

    /**
     * Tracks the eye toggle's state. It starts false, matching a password field whose text is
     * masked.
     */
    boolean mPwdVisible = false;
    String mWechatCode;
    String mWechatOpenId;

    /**
     * Seconds left before another verification code may be requested; 0 means a request is
     * allowed. A successful request sets it to 60, and a self-reposting Runnable counts it down.
     */
    int mGetCodeLimitSecond = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_bind_phone);
        // Binding has to follow setContentView because it looks up the annotated views in the
        // inflated layout, and every view access below depends on it.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(WechatBindPhoneActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(WechatBindPhoneActivity.this);

        // Paired with unregister in onDestroy. EventBus refuses to register a class that has no
        // @Subscribe method, and Event below supplies one.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.wecht_bind_phone);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        pwd_eye.setOnClickListener(this);
        // All three callbacks are empty, so typing a password triggers nothing beyond the edit
        // itself.
        et_password.addTextChangedListener(new TextWatcher() {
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
        // Read once at creation and used only when the bind request is sent.
        Intent intent = getIntent();
        mWechatCode = intent.getStringExtra(ARG_WECHAT_CODE);
        mWechatOpenId = intent.getStringExtra(ARG_WECHAT_OPENID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v){
        // Each branch is keyed to a view id whose click listener was set to this activity in
        // onCreate.
        switch (v.getId()){
            case R.id.btn_get_phone_code:
                //手机号码不能为空
                String phone;
                phone = et_phone.getText().toString();
                // Only emptiness is checked before a code is requested; the phone or email format
                // is checked only on submit.
                if(TextUtils.isEmpty(phone)){
                    TipDialog.show(WechatBindPhoneActivity.this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                // A click during the countdown is dropped with just a log line, so no second
                // request is sent.
                if(mGetCodeLimitSecond > 0){
                    Log.w(TAG, "get phone code time limit");
                    return;
                }

                WaitDialog.show(WechatBindPhoneActivity.this, getString(R.string.tip_waitting));
                // Requests a code for the entered account and passes the current language and
                // country along with it.
                CwUserClient.getInstance().GetRegisterCaptCha(phone, LanguageUtils.getCurrentLanguageAndCountry(), new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse response) {
                        Log.d(TAG, "success");
                        // Setting the limit here, and not when the request is sent, means a failed
                        // request can be retried at once.
                        mGetCodeLimitSecond = 60;
                        // Countdown once per second before another code can be requested
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Trace: the first run comes after a delay of 0 and turns 60 into
                                // 59, showing "59s". At 1 it turns the count to 0, shows "0s" and
                                // reposts once more. That last run takes the else branch and
                                // re-enables the button with its usual label, so the button stays
                                // disabled for about 60 seconds.
                                if (mGetCodeLimitSecond > 0) {
                                    mGetCodeLimitSecond --;

                                    Handler handler = new Handler();
                                    // Reposting the same Runnable one second later drives the
                                    // countdown, and the reposting stops only once the count
                                    // reaches 0.
                                    handler.postDelayed(this, 1000);

                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond+"s");
                                } else {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 0);
                        TipDialog.show(WechatBindPhoneActivity.this,R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        // Moves the cursor to the code field so the user can type the code that
                        // was just sent.
                        et_phone_code.requestFocus();
                    }

                    @Override
                    public void onFail(int error, String message) {
                        Log.d(TAG, "fail error:" + error);
                        // Each known code maps to its own message. This branch and the final
                        // fallback also append the numeric code in brackets.
                        if (error == 11204){
                            String errString = WechatBindPhoneActivity.this.getString(R.string.get_code_fail_too_much) + "[" + error + "]" ;
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if(error == 100101001){
                            String errString = WechatBindPhoneActivity.this.getString(R.string.tip_wrong_auth_code);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 100101002){//验证码错误
                            String errString = WechatBindPhoneActivity.this.getString(R.string.register_err_wrong_captchar1);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 100101003){
                            String errString = WechatBindPhoneActivity.this.getString(R.string.message_limit);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else{
                            String errString = WechatBindPhoneActivity.this.getString(R.string.get_code_fail) + "[" + error + "]" ;
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }
                    }
                });
                break;

            // Submit handler: it checks the account, password and code in that order, then sends
            // all of them with the WeChat code and openid.
            case R.id.btn_ok:
                //手机号码不能为空
                String number;
                number = et_phone.getText().toString();
                if(TextUtils.isEmpty(number)){
                    TipDialog.show(WechatBindPhoneActivity.this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }
                String password;
                password = et_password.getText().toString();
                // An empty password stops the submit before any request is made.
                if (TextUtils.isEmpty(password)) {
                    TipDialog.show(WechatBindPhoneActivity.this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR).setTipTime(2000);
                    break;
                }
                String phoneCode;
                phoneCode = et_phone_code.getText().toString();
                // An empty verification code also stops the submit, showing a prompt to enter the
                // code.
                if(TextUtils.isEmpty(phoneCode))
                {
                    String errString = getString(R.string.tip_input_phone_code);
                    TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000);
                    break;
                }
                // The account passes if either the phone validator or the email validator accepts
                // it.
                if (!VerifierUtil.validatePhoneNumber(number) &&
                        !VerifierUtil.validateEmailNumber(number)) {
                    String errString = getString(R.string.account_must_mobile_email);
                    TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000);
                    return;
                }

                //第一步密码验证
                boolean isStrong = RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", password); // 强度密码
                // The pattern accepts 8 to 64 characters taken from digits, ASCII letters and
                // underscore, and rejects strings made only of digits, only of letters or only of
                // underscores. For example "abcd1234" passes, "abcdefgh" fails, and "1234567"
                // fails on length. The result only sets the shared GlobalData.isPasswordWeak flag
                // and never stops the bind request.
                if (!isStrong)
                {
                    GlobalData.isPasswordWeak = true;
                } else {
                    GlobalData.isPasswordWeak = false;
                }

                WaitDialog.show(WechatBindPhoneActivity.this, getString(R.string.tip_waitting));
                // Sends the WeChat code and openid, the account, the verification code and the
                // password in one call.
                CwUserClient.getInstance().wechatBindPhone(mWechatCode, mWechatOpenId, number, phoneCode, password,new CwUserClient.SubscriberListener(){

                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        // Reads the account field again to pick the phone or the mail wording for
                        // the success tip.
                        if (Validator.isMobile(et_phone.getText().toString())){
                            TipDialog.show(WechatBindPhoneActivity.this, R.string.wecht_bind_phone_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        }else{
                            TipDialog.show(WechatBindPhoneActivity.this, R.string.wecht_bind_mail_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
                        }

                        Handler handler = new Handler();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(WechatBindPhoneActivity.this, HomeActivity.class);
                                // Puts this class's name in the Intent under the "ARG_FROM" key.
                                i.putExtra("ARG_FROM", WechatBindPhoneActivity.class.getName());

                                // Stores the account and password as the fields hold them when
                                // this Runnable runs, after the delay.
                                PreferencesStoreCw.SaveOwnerLoginPhoneNumber(WechatBindPhoneActivity.this, et_phone.getText().toString());
                                PreferencesStoreCw.SaveOwnerLoginPhonePwd(WechatBindPhoneActivity.this, et_password.getText().toString());

                                // Clears the shared network-unavailable flag before HomeActivity
                                // starts.
                                GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;
                                ActivityUtils.startActivity(i);

                                // Finishing after the start removes this screen from the back
                                // stack, so going back from HomeActivity does not return here.
                                WechatBindPhoneActivity.this.finish();
                            }
                        };

                        // The 2200 ms delay lets the 2000 ms success tip finish before the screen
                        // changes.
                        handler.postDelayed(runnable, 2200);
                    }

                    @Override
                    public void onFail(int error, String message) {
                        // Each listed code maps to a fixed message shown with the fail icon. The
                        // branches further down build their messages from the account type, the
                        // code or the server's message.
                        if (error == 100102008) {
                            String errString = getString(R.string.third_account_not_exist);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 100102009) {
                            String errString = getString(R.string.not_repeat_bind);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 100102010) {
                            String errString = getString(R.string.get_vx_account_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 100102011) {
                            String errString = getString(R.string.get_vx_account_token_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 401){
                            String errString = getString(R.string.unauthorized_operation);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 405){
                            String errString = getString(R.string.call_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 500){
                            String errString = getString(R.string.system_exception);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
                        }else if (error == 100101002) {//验证码错误
                            String errString = getString(R.string.register_fail) + getString(R.string.register_err_wrong_captchar1);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000);
                        }else if (error == 100102002){
                            // The message starts with phone or mail wording, chosen from the
                            // account field at callback time, followed by the password-error text.
                            String errString = (Validator.isMobile(et_phone.getText().toString()) ? getString(R.string.wecht_bind_phone_fail) : getString(R.string.wecht_bind_mail_fail)) + getString(R.string.cancellation_fail_pwd_error);
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000);
                        }else if (error == -1){
                            String errString = (getString(R.string.wecht_bind_phone_fail)) + error + "[" + getString(R.string.network_error) + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000);
                        }else{
                            // Fallback: it joins the failure text, the numeric code and the
                            // server's message in brackets.
                            String errString = (Validator.isMobile(et_phone.getText().toString()) ? getString(R.string.wecht_bind_phone_fail) : getString(R.string.wecht_bind_mail_fail)) + error + "[" + message + "]";
                            TipDialog.show(WechatBindPhoneActivity.this, errString, TipDialog.TYPE.ERROR).setTipTime(2000);
                        }
                    }
                });
                break;
            case R.id.main_toolbar_iv_left:
                // Closing the screen skips any bind; nothing is stored.
                finish();
                break;
            case R.id.pwd_eye:
                mPwdVisible = !mPwdVisible;
                // The length is taken before the transformation changes so that setSelection below
                // can put the cursor back at the end, since swapping the transformation method can
                // move it.
                int length = et_password.length();
                if (mPwdVisible){
                    Log.d(TAG, "show pwd");
                    //如果选中，显示密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_invisible);
                }else{
                    //否则隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.register_eye_visible);
                }
                et_password.setSelection(length);
        }
    }

    /**
     * Runs on the main thread for each EventMsg posted while registered. It only reads the message
     * type and does nothing else with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int msgType = msg._msg_type;
    }
}
