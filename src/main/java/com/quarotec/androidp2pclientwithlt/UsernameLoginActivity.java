/*
 * Signs a user in first with the account service and then with the IoT platform, and opens
 * HomeActivity only after both succeed. login() checks the fields, flags a weak password in
 * GlobalData and calls CwUserClient; on success it passes the response to enterHome. enterHome is
 * static and takes the calling activity, which it finishes and whose class name goes to home. The
 * WeChat button sends an OAuth request whose code comes back over EventBus, which is why the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_login.LocalCamConnectionTipActivity;
import com.quarotec.androidp2pclientwithlt.user_login.MobileLoginActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountRegisterActivity;
import com.quarotec.androidp2pclientwithlt.user_third_login_bind.WechatBindPhoneActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import deadline.statebutton.StateButton;

/**
 * 账号密码登录页面
 * The login screen that every way out of the account leads back to: account and password, with the
 * ways on to register, SMS login, a forgotten password, the LAN mode and WeChat.
 */
public class UsernameLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Also sent as the WeChat request state, so WeChat sends it back together with the code.
	 */
	private final static String TAG = "UsernameLoginActivity";

	@BindView(R.id.id_toolbar_normal)   RelativeLayout toolbar_normal;
	@BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
	@BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
	@BindView(R.id.toolbar_title)       TextView toolbar_title;
	@BindView(R.id.et_username) EditText et_username;
	@BindView(R.id.et_password) EditText et_password;
	@BindView(R.id.btn_login) StateButton btn_login;
	@BindView(R.id.tv_register) TextView tv_register;
	@BindView(R.id.tv_forget_password) TextView tv_forget_password;
	@BindView(R.id.tv_login_with_phone) TextView tv_login_with_phone;
	@BindView(R.id.tv_local_cam) TextView tv_local_cam;
	@BindView(R.id.btn_wechat_login) Button btn_wechat_login;

	Typeface mIconFont;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_username_login);

		// Must follow setContentView, because the @BindView fields are looked up in the layout it
		// inflated and using them earlier would fail.
		ButterKnife.bind(this);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.hideFakeStatusBarView(this);

		mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

		toolbar_title.setText(R.string.account_login);
		// INVISIBLE, not GONE, so the hidden buttons keep their space in the toolbar layout.
		main_toolbar_iv_left.setVisibility(View.INVISIBLE);
		main_toolbar_iv_right.setVisibility(View.INVISIBLE);

		btn_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forget_password.setOnClickListener(this);
		tv_login_with_phone.setOnClickListener(this);
		tv_local_cam.setOnClickListener(this);
		btn_wechat_login.setOnClickListener(this);

		// The last account that logged in is filled in again.
		et_username.setText(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this));

		// The WeChat code event can only reach this screen while it is registered; onDestroy
		// unregisters so that the bus no longer holds the activity.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_register:
				// Register, password reset and LAN mode open on top and leave this screen in the
				// back stack.
				ActivityUtils.startActivity(AccountRegisterActivity.class);
				break;
			case R.id.tv_forget_password:
				ActivityUtils.startActivity(ModifyPasswordActivity.class);
				break;
			case R.id.tv_login_with_phone:
				ActivityUtils.startActivity(MobileLoginActivity.class);
				// SMS login replaces this screen instead.
				finish();
				break;
			case R.id.tv_local_cam:
				ActivityUtils.startActivity(LocalCamConnectionTipActivity.class);
				break;
			case R.id.btn_wechat_login:
				// WeChat answers through WXEntryActivity, which posts the code as event 12292.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = TAG;
				// Short-circuit: sendReq is only tried when the app is installed, and either
				// failure shows the same tip.
				if (!P2PApplication.mWxApi.isWXAppInstalled() || !P2PApplication.mWxApi.sendReq(req)) {
					TipDialog.show(this, getString(R.string.wechat_not_installed), TipDialog.TYPE.ERROR).setTipTime(2000);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The account is checked before the password, so with both empty only the account prompt shows.
	 */
	private void login()
	{
		// The account is trimmed but the password is not, so spaces typed in a password are sent
		// and make it count as weak.
		final String account = et_username.getText().toString().trim();
		final String password = et_password.getText().toString();

		if (TextUtils.isEmpty(account)) {
			TipDialog.show(this, getString(R.string.tip_input_account), TipDialog.TYPE.ERROR).setTipTime(2000);
			return;
		}

		// Emptiness is the only check that blocks login, while the strength rule below only sets a
		// flag. For example, "12345678" (digits only) or "abc12" (under 8 characters) is marked
		// weak, and "abc_1234" is not.
		if (TextUtils.isEmpty(password)) {
			TipDialog.show(this, getString(R.string.tip_input_password), TipDialog.TYPE.ERROR).setTipTime(2000);
			return;
		}

		// The same strength rule as registration; a weak password is asked to be changed at home.
		GlobalData.isPasswordWeak = !RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z]+$)(?![_]+$)[0-9_A-Za-z]{8,64}$", password);

		// Stays up across both logins and is dismissed in enterHome once the platform accepts the
		// auth code.
		WaitDialog.show(this, getString(R.string.tip_waitting));
		CwUserClient.getInstance().Login(account, password, new CwUserClient.SubscriberListener() {
			@Override
			public void onSuccess(CwUserClient.CwResponse response) {
				// Stored as soon as the account service accepts the password, even if the platform
				// login in enterHome then fails.
				PreferencesStoreCw.SaveOwnerLoginPhonePwd(UsernameLoginActivity.this, password);
				// The listener receives the general CwResponse, so the login answer is cast to
				// CwLoginResponse to reach data.authCode.
				enterHome(UsernameLoginActivity.this, (CwUserClient.CwLoginResponse) response, account);
			}

			@Override
			public void onFail(int error, String msg) {
				Log.d(TAG, "login fail error:" + error);
				// Example: msg "timeout" with error 7 shows the login_fail text followed by
				// "timeout[7]".
				String errorMsg = getString(R.string.login_fail) + msg + "[" + error + "]";
				TipDialog.show(UsernameLoginActivity.this, errorMsg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
			}
		});
	}

	/**
	 * After a login answer: signs in to the IoT platform with its auth code, keeps the tokens and
	 * the account, and opens the home screen in place of the login screen.
	 */
	public static void enterHome(final Activity activity, final CwUserClient.CwLoginResponse rsp, final String account)
	{
		// rsp.data is read at once, so a response without data throws here before any platform
		// call.
		LoginBusiness.authCodeLogin(rsp.data.authCode, new ILoginCallback() {
			@Override
			public void onLoginSuccess() {
				WaitDialog.dismiss();
				PreferencesStore.LoginConfig lig = new PreferencesStore.LoginConfig();
				lig.getAuthCode = rsp.data.authCode;
				lig.getAccessToken = rsp.data.accessToken;
				lig.getRefreshToken = rsp.data.refreshToken;
				lig.getOpenId = rsp.data.openId;
				lig.getExpiresIn = rsp.data.expiresIn;
				lig.getExpiration = rsp.data.expiration;
				// Platform tokens go to PreferencesStore. The whole response, as JSON, and the
				// account go to PreferencesStoreCw, and the account is what onCreate puts back
				// into the username field.
				PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), lig);
				PreferencesStoreCw.SaveOwnerLoginToken(activity, JSON.toJSONString(rsp));
				PreferencesStoreCw.SaveOwnerLoginPhoneNumber(activity, account);
				GlobalData.loginUserName = account;
				GlobalData.isLogout = false;
				GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;

				Intent intent = new Intent(activity, HomeActivity.class);
				// Home learns which screen logged in, for example this class's full name for a
				// password login.
				intent.putExtra("ARG_FROM", activity.getClass().getName());
				ActivityUtils.startActivity(intent);
				// Finishing the caller keeps back navigation from home from returning to the login
				// screen.
				activity.finish();
			}

			@Override
			public void onLoginFailed(int code, String msg) {
				Log.w(TAG, "authCodeLogin failed: " + code + ", " + msg);
				// The platform's code goes only to the log; the user sees its message after the
				// login_fail text.
				TipDialog.show(activity, activity.getString(R.string.login_fail) + msg, TipDialog.TYPE.ERROR).setTipTime(2000);
			}
		});
	}

	/**
	 * WeChat's answer: the code goes on to binding a phone, which then logs in.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMsg msg)
	{
		if (msg._msg_type == EventMsg.LTP2P_LOGIN_WITH_WEIXIN_CODE) {
			Intent intent = new Intent(this, WechatBindPhoneActivity.class);
			// The body is cast to String, so the event must carry the code as text.
			intent.putExtra(WechatBindPhoneActivity.ARG_WECHAT_CODE, (String) msg._msg_body);
			ActivityUtils.startActivity(intent);
		}
	}
}
