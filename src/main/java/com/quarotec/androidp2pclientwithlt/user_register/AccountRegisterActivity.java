/*
 * Runs the account registration screen. The user types a phone number or email, a password and a
 * verification code. The user can ask for a code, after which further requests are blocked for 60
 * seconds. Registration checks the input, then calls CwUserClient.RegisterAccount, saves the
 * credentials and moves to the login screen. The click handler and a countdown Runnable share
 * mGetCodeLimitSecond, and mPwdVisible holds whether the password is shown. ButterKnife.bind must
 * run right after setContentView, before any bound field is used.
 */
package com.quarotec.androidp2pclientwithlt.user_register;

import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.new_module.util.VerifierUtil;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

/**
 * The activity is its own click listener: one onClick switch on the view id handles every tappable
 * view registered in onCreate.
 */
public class AccountRegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccountRegisterActivity";
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_captchar)
    EditText et_captchar;
    @BindView(R.id.btn_register)
    StateButton btn_register;
    @BindView(R.id.pwd_eye)
    ResizableImageView pwd_eye;
    @BindView(R.id.tv_international_or_china)
    TextView tv_international_or_china;
    @BindView(R.id.btn_get_phone_code)
    StateButton btn_get_phone_code;
    @BindView(R.id.register_phone_remind)
    LinearLayout register_phone_remind;

    /**
     * Icon font loaded once in onCreate; the back button's text is a glyph string drawn with this
     * typeface.
     */
    Typeface mIconFont;
    /**
     * Seconds left before another code request is allowed. Zero means a request may be sent; a
     * successful request sets it to 60 and a self-reposting Handler runnable counts it down.
     */
    int mGetCodeLimitSecond = 0;
    /**
     * Whether the password is shown as plain text; it starts false to match the masked default.
     */
    boolean mPwdVisible = false;

    /**
     * 用户协议隐私协议
     */
    private TextView tv_user_agreement;
    private TextView tv_privacy;
    private CheckBox cb_agreement_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_register);
        // Fills every @BindView field from the inflated layout; before this call those fields are
        // null, so it must come after setContentView and before any use of them.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The back button's label is an icon string that only renders correctly in this asset
        // font.
        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.register_account);

        // These three views carry no @BindView, so they are looked up by hand here.
        tv_user_agreement = (TextView)findViewById(R.id.tv_user_agreement);
        tv_privacy = (TextView)findViewById(R.id.tv_privacy);
        cb_agreement_privacy = (CheckBox)findViewById(R.id.cb_agreement_privacy);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_get_phone_code.setOnClickListener(this);
        pwd_eye.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        cb_agreement_privacy.setOnClickListener(this);

        // The agreement box starts unchecked, and the register path refuses to continue until the
        // user ticks it.
        cb_agreement_privacy.setChecked(false);

        et_username.setHint(R.string.login_phone_email);
        register_phone_remind.setVisibility(View.GONE);
        // If either custom-type constant equals 4, the region text is hidden. The FN case below
        // also recolors both buttons for their normal, pressed and disabled states.
        if(4==P2PDefines.APP_CUSTOM_TYPE_GW||4==P2PDefines.APP_CUSTOM_TYPE_FN){
            tv_international_or_china.setVisibility(View.GONE);
        }
        if(4==P2PDefines.APP_CUSTOM_TYPE_FN){
            btn_get_phone_code.setNormalBackgroundColor(getResources().getColor(R.color.rec_date_color));
            btn_get_phone_code.setPressedBackgroundColor(getResources().getColor(R.color.buy_cloud_btn));
            btn_get_phone_code.setUnableBackgroundColor(getResources().getColor(R.color.rec_date_color));

            btn_register.setNormalBackgroundColor(getResources().getColor(R.color.warn_color));
            btn_register.setPressedBackgroundColor(getResources().getColor(R.color.rec_date_color));
            btn_register.setUnableBackgroundColor(getResources().getColor(R.color.warn_color));
        }
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                RegexUtils.isMatch("^[0-9a-zA-Z_]{8,64}$", s.toString());
                RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", s.toString());
                RegexUtils.isMatch("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$", s.toString());
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Shows a wait dialog and submits the account, password and code. The account argument may be
     * an email, because onClick accepts either format.
     */
    public void registerAccount(final String phone, final String password, final String code)
    {
        final TipDialog dialog = WaitDialog.show(this, getString(R.string.tip_waitting));
        CwUserClient.getInstance().RegisterAccount(phone, password, code, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse data) {
                // The wait dialog is dismissed first in both outcomes, so the result tip replaces
                // it.
                dialog.doDismiss();
                // The flag and the saved account and password are written before the success tip,
                // so they are already stored when the login activity is started on dismissal.
                GlobalData.isRegisterIntent = true;
                PreferencesStoreCw.SaveOwnerLoginPhoneNumber(AccountRegisterActivity.this, phone);
                PreferencesStoreCw.SaveOwnerLoginPhonePwd(AccountRegisterActivity.this, password);
                TipDialog.show(AccountRegisterActivity.this,
                        getString(R.string.register_success),
                        TipDialog.TYPE.SUCCESS).setTipTime(2000).setTip(R.drawable.success).setOnDismissListener(new OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        // Navigation waits for the 2-second tip to close; finish() removes this
                        // screen so Back does not return to it.
                        ActivityUtils.startActivity(UsernameLoginActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onFail(int error, String msg) {
                Log.d(TAG, "fail error:" + error + ";msg:" + msg);
                dialog.doDismiss();
                // Code -1 gets the network-error text instead of the server message. Any other
                // code shows register_fail, then msg, then the code in brackets; for example,
                // error 5 with msg "exists" gives "<register_fail>exists[5]".
                if (error == -1) {
                    String str = getString(R.string.register_fail) + "[" + getString(R.string.login_network_error) + "]";
                    TipDialog.show(AccountRegisterActivity.this, str, TipDialog.TYPE.ERROR)
                            .setTipTime(2000).setTip(R.drawable.fail);
                    return;
                } else {
                    String str = getString(R.string.register_fail) + msg + "[" + error + "]";
                    TipDialog.show(AccountRegisterActivity.this, str, TipDialog.TYPE.ERROR)
                            .setTipTime(2000).setTip(R.drawable.fail);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.pwd_eye:
                // The cursor position is saved before the transformation method changes and
                // restored afterwards, so it stays at the end of the text; the eye icon is swapped
                // to match the new state.
                mPwdVisible = !mPwdVisible;
                //保存当前光标位置
                int index = et_password.length();
                if(mPwdVisible) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.eye_invisible);
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_eye.setImageResource(R.drawable.eye_visible);
                }
                //设置光标位置
                et_password.setSelection(index);
                break;
            case R.id.btn_register:
            {
                // Despite its name, this value is the username field, which may hold a phone
                // number or an email.
                final String phone = et_username.getText().toString();
                String password = et_password.getText().toString();
                final String phoneValues = et_phone.getText().toString();
                final String code = et_captchar.getText().toString();
                // The checks run in this order: empty fields, account format, password length,
                // agreement, password strength. Each failure shows a tip and returns, so only the
                // first failing rule is reported.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password))
                {
                    TipDialog.show(this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR)
                            .setTipTime(2000);
                    return;
                }

                // The account is rejected only when it passes neither the phone validator nor the
                // email validator.
                if (!VerifierUtil.validatePhoneNumber(phone) && !VerifierUtil.validateEmailNumber(phone))
                {
                    TipDialog.show(this, getString(R.string.account_must_mobile_email), TipDialog.TYPE.ERROR)
                            .setTipTime(2000);
                    return;
                }

                // Counts every character, with 8 to 64 inclusive allowed: 7 characters are
                // rejected and 64 are accepted.
                if (!(et_password.getText().length()>=8 && et_password.getText().length()<=64)){
                    TipDialog.show(this, getString(R.string.pwd_not_match), TipDialog.TYPE.ERROR)
                            .setTipTime(2000);
                    return;
                }

                // The agreement must be ticked before any network call is made.
                if (!cb_agreement_privacy.isChecked()) {
                    ToastUtils.showShort("请先勾选《隐私政策》和《用户协议》!");
                    return;
                }

                // A strong password has at least one lowercase letter, one uppercase letter and
                // one digit, contains only letters and digits, and is at least 6 characters long.
                // "Abcdefg1" registers at once. "abcdefgh" or "Abcdef_1" (the underscore fails the
                // character class) opens a confirm dialog, where OK still registers and Cancel
                // does nothing.
                boolean  strongPassword = RegexUtils.isMatch("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$", et_password.getText().toString());
                if(!strongPassword){
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.pwd_remind_weak),
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    registerAccount(phone, password, code);
                                }
                            }, getString(R.string.cancel));
                }else {
                    registerAccount(phone, password, code);
                }
            }
                break;
            case R.id.tv_user_agreement:
                // The protocol screen receives the page address and title through the ARG_URL and
                // ARG_TITLE extras.
                Intent UserProtocolIntent = new Intent(this, UserProtocolActivity.class);
                UserProtocolIntent.putExtra(
                        "ARG_URL",
                        "https://cloud.example/h5mall/protocol/userProtocol/bb636806d4c8486da5e759856cf5aa1d.html");
                UserProtocolIntent.putExtra("ARG_TITLE", getString(R.string.login_user_title));
                ActivityUtils.startActivity(UserProtocolIntent);
                break;
            case R.id.tv_privacy:
                // The privacy screen receives its page address and title the same way, through
                // ARG_URL and ARG_TITLE.
                Intent UserPrivacyProtocolIntent = new Intent(this, UserPrivacyProtocolActivity.class);
                UserPrivacyProtocolIntent.putExtra(
                        "ARG_URL",
                        "https://cloud.example/h5mall/protocol/userPrivacy/bb636806d4c8486da5e759856cf5aa1d.html");
                UserPrivacyProtocolIntent.putExtra("ARG_TITLE", getString(R.string.login_privacy_title));
                ActivityUtils.startActivity(UserPrivacyProtocolIntent);
                break;
            case R.id.btn_get_phone_code:
                // A code request only needs a non-empty account; no phone or email format check is
                // done here.
                final String phone = et_username.getText().toString();
                if(TextUtils.isEmpty(phone))
                {
                    TipDialog.show(this, getString(R.string.phonenum_email_not_null), TipDialog.TYPE.ERROR)
                            .setTipTime(2000);
                    return;
                }
                // Requests are blocked while the countdown is running.
                if(mGetCodeLimitSecond>0)
                {
                    Log.w(TAG, "get phone code time limit");
                    return;
                }
                // The server is sent the account together with the current language-and-country
                // string.
                CwUserClient.getInstance().GetRegisterCaptCha(phone, LanguageUtils.getCurrentLanguageAndCountry(), new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse data) {
                        Log.d(TAG, "success");
                        // Trace of the countdown: the first tick runs after 1 s, drops 60 to 59
                        // and shows "59s". The sixtieth tick shows "0s", and the sixty-first sees
                        // 0, re-enables the button and restores its label. The button stays
                        // enabled during the first second, but the guard above already blocks
                        // clicks because the counter is 60.
                        mGetCodeLimitSecond = 60;
                        Runnable runnable = new Runnable(){
                            @Override
                            public void run() {
                                // handler自带方法实现定时器
                                if(mGetCodeLimitSecond>0)
                                {
                                    mGetCodeLimitSecond--;
                                    // Each tick reposts itself only while the counter is positive,
                                    // so the chain ends after the tick that finds it at zero.
                                    new Handler().postDelayed(this, 1000);
                                    btn_get_phone_code.setEnabled(false);
                                    btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
                                }
                                else
                                {
                                    btn_get_phone_code.setEnabled(true);
                                    btn_get_phone_code.setText(R.string.get_code);
                                }
                            }
                        };
                        new Handler().postDelayed(runnable, 1000);

                        TipDialog.show(
                                AccountRegisterActivity.this,
                                R.string.get_code_success,
                                TipDialog.TYPE.SUCCESS
                         ).setTipTime(2000);
                         // Focus moves to the code field so the user can type the code right away.
                         et_captchar.requestFocus();
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        Log.d(TAG, "fail error:" + error + msg );
                        // On failure the counter is left at zero, so the user can ask for a code
                        // again immediately.
                        String str = getString(R.string.get_code_fail) + msg + "[" + error + "]";
                        TipDialog.show(AccountRegisterActivity.this, str, TipDialog.TYPE.ERROR)
                                 .setTipTime(2000).setTip(R.drawable.fail);
                    }
                });
                break;
        }
    }
}
