/*
 * Logs a user in with a phone number and an SMS code. onCreate picks one of two layouts, binds the
 * views, hides the username-login link when CwUserLoginEnable is false, and asks for storage
 * permission if it is missing. The get-code button requests a code through
 * CwUserClient.GetRegisterCaptCha; on success it starts a 60-second countdown held in
 * mGetCodeLimitSecond, which blocks repeat requests. The login button checks both fields, calls
 * LoginWithCaptCha and passes the response to UsernameLoginActivity.enterHome. The et_password
 * field holds the received code, not a password.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

import java.util.Locale;

/**
 * 手机登录页面
 */

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "MobileLoginActivity";


	@BindView(R.id.id_toolbar_normal)   RelativeLayout toolbar_normal;
	@BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
	@BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
	@BindView(R.id.toolbar_title)       TextView toolbar_title;
	@BindView(R.id.et_phone) EditText et_phone;
	@BindView(R.id.et_password) EditText et_password;
	@BindView(R.id.tv_login_with_user) TextView tv_login_with_user;

	@BindView(R.id.btn_login) StateButton btn_login;
	@BindView(R.id.btn_get_phone_code) StateButton btn_get_phone_code;


	Typeface mIconFont;
	/**
	 * Kept as a field so the refusal dialog's callback can ask for the permission again.
	 */
	PermissionsUtil permissionsUtil  = null; //权限

	/**
	 * Seconds left before another code may be requested; 0 means allowed. It is set to 60 on a
	 * successful request and counted down by the runnable in onClick.
	 */
	int mGetCodeLimitSecond = 0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both layouts must contain every id bound below, because ButterKnife requires each one.
		if (P2PDefines.APP_CUSTOM_TYPE_FN == 4) {
			setContentView(R.layout.activity_mobile_login_hbcaihong);
		} else {
			setContentView(R.layout.activity_mobile_login);
		}

		ButterKnife.bind(this);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.hideFakeStatusBarView(this);

		mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

		Log.d("Mobile","country:" + Locale.getDefault().getCountry());

		toolbar_title.setText(R.string.phone_login);
		main_toolbar_iv_left.setTypeface(mIconFont);
		main_toolbar_iv_left.setText(R.string.icon_back);
		main_toolbar_iv_left.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_login_with_user.setOnClickListener(this);
		btn_get_phone_code.setOnClickListener(this);

		// The link to username login is hidden entirely when that login mode is disabled.
		if (!P2PDefines.CwUserLoginEnable) {
			tv_login_with_user.setVisibility(View.GONE);
		}

		permissionsUtil = new PermissionsUtil(this);
		String[] permissions = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
		// Permission is requested only when missing. The all-granted callback does nothing; a
		// refusal shows a yes/no dialog whose yes retries the request.
		if (!permissionsUtil.hasPermissions(permissions)) {
			permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
				@Override
				public void onPermissionsAllGranted() {

				}

				@Override
				public void onPermissionsRefused() {
					TipDialogs.showQuestionDialog(MobileLoginActivity.this,
							getString(R.string.tip),
							getString(R.string.tip_store_permission_refuse),
							getString(R.string.yes), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The retry passes no listener, so the result of this second
									// request is not handled here.
									permissionsUtil.requestPermissions(null, null, permissions);
								}
							},
							getString(R.string.no));

				}
			}, null, permissions);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		// Only the get-code branch assigns this.
		String countryCode = null;

		switch (view.getId()) {
			case R.id.main_toolbar_iv_left:
				finish();
				break;
			case R.id.btn_get_phone_code:
				final String phone_code = et_phone.getText().toString();
				// The country code is fixed at "zh-CN" whatever the device locale logged in
				// onCreate.
				countryCode = "zh-CN";

				// While a countdown runs, clicks return before any network request is made.
				if(mGetCodeLimitSecond > 0) {
					Log.w(TAG,"get phone code time limit");
					return;
				}

				WaitDialog.show(MobileLoginActivity.this, getString(R.string.tip_waitting));
				CwUserClient.getInstance().GetRegisterCaptCha(phone_code, countryCode, new CwUserClient.SubscriberListener() {
					@Override
					public void onSuccess(CwUserClient.CwResponse result) {
						Log.d(TAG, "success");
						// Setting 60 first makes the guard above reject clicks at once, before the
						// runnable's first tick.
						mGetCodeLimitSecond = 60;

						// counts down once per second, keeping the button disabled until it reaches zero
						Runnable getCodeRunnable = new Runnable() {
							@Override
							public void run() {
								// Worked trace: the first run at 0 ms turns 60 into 59 and shows
								// "59s". The run at 59 s turns 1 into 0 and shows "0s". The run at
								// 60 s finds 0 and re-enables the button, so it stays disabled for
								// about 60 seconds.
								if(mGetCodeLimitSecond > 0) {
									mGetCodeLimitSecond--;
									// new Handler() binds to the calling thread's Looper, so each
									// tick runs on the thread where onSuccess was delivered, which
									// must be one that may touch views.
									new Handler().postDelayed(this, 1000);
									//now set button
									btn_get_phone_code.setEnabled(false);
									btn_get_phone_code.setText(mGetCodeLimitSecond + "s");
								}else{
									btn_get_phone_code.setEnabled(true);
									btn_get_phone_code.setText(R.string.get_code);
								}
							}
						};
						// A zero delay makes the first tick disable the button right away instead
						// of one second later.
						new Handler().postDelayed(getCodeRunnable,0);

						TipDialog.show(MobileLoginActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);
						// Focus moves to the code field so the user can type the received code.
						et_password.requestFocus();
					}

					@Override
					public void onFail(int error, String msg) {
						Log.d(TAG, "fail error:" + error);

						// Example message: the get_code_fail text, then the server msg, then the
						// code in brackets, such as "[500]".
						String errorMsg = getString(R.string.get_code_fail) + msg + "[" + error +"]";
						TipDialog.show(MobileLoginActivity.this, errorMsg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);

					}
				});
				break;
			case R.id.btn_login:
				String phone = et_phone.getText().toString();
				String password = et_password.getText().toString();

				// Both fields are checked locally before a wait dialog or a network call starts.
				if (TextUtils.isEmpty(phone)) {
					TipDialog.show(this, getString(R.string.tip_input_phone), TipDialog.TYPE.ERROR).setTipTime(2000);
					return;
				}

				if (TextUtils.isEmpty(password)) {
					TipDialog.show(this, getString(R.string.tip_input_phone_code), TipDialog.TYPE.ERROR).setTipTime(2000);
					return;
				}

				WaitDialog.show(MobileLoginActivity.this, getString(R.string.tip_waitting));
				// The password argument is the SMS code entered in et_password.
				CwUserClient.getInstance().LoginWithCaptCha(phone, password, new CwUserClient.SubscriberListener() {
					@Override
					public void onSuccess(CwUserClient.CwResponse result) {
						// The cast assumes LoginWithCaptCha delivers a CwLoginResponse; the phone
						// number is passed along with it to enterHome.
						UsernameLoginActivity.enterHome(MobileLoginActivity.this, (CwUserClient.CwLoginResponse) result, phone);
					}

					@Override
					public void onFail(int error, String msg) {
						String errorMsg = getString(R.string.login_fail) + msg + "[" + error + "]";
						TipDialog.show(MobileLoginActivity.this, errorMsg, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
					}
				});
				break;
			case R.id.tv_login_with_user:
				// Switching login modes finishes this screen so back does not return to phone
				// login.
				ActivityUtils.startActivity(UsernameLoginActivity.class);
				finish();
				break;
			default:
				break;
		}
	}
}
