/*
 * Shows a person-center settings screen with two rows. One opens the password change screen with
 * the logged-in phone number. The other runs account unregistration, which starts with one
 * confirmation dialog, or two when HomeDeviceListAdapter2.isBuyCloud is set. It then shows a
 * custom dialog where the user asks for a verification code sent to the stored login phone and
 * submits password plus code through CwUserClient. mGetCodeLimitSecond is the shared cooldown
 * between code requests; a Handler task that reschedules itself counts it down. After a successful
 * unregistration the device caches and the saved token are cleared, and the app goes to the login
 * screen with every other activity finished.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UsernameLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.utils.LanguageUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import deadline.statebutton.StateButton;

/**
 * Handles toolbar clicks through onClick and settings row clicks through onRootClick; rows are
 * told apart by an int id rather than a view id.
 */
public class UserSettingsListActivity extends BaseActivity implements View.OnClickListener,
		SettingsItem.OnRootClickListener {

	private static final String TAG = "UserSettingsList";


	@BindView(R.id.toolbar_title)
	TextView toolbar_title;

	@BindView(R.id.main_toolbar_iv_left)
	Button main_toolbar_iv_left;

	@BindView(R.id.main_toolbar_iv_right)
	Button main_toolbar_iv_right;

	@BindView(R.id.wait_spin_view)
	LoadingSpinView wait_spin_view;


	@BindView(R.id.id_add_item_root)
	LinearLayout add_item_root;



	/**
	 * Icon font loaded from assets in onCreate and applied to both toolbar buttons.
	 */
	Typeface mIconfont;

	/**
	 * Seconds left before another verification code may be requested; 0 means a request is
	 * allowed. It is set to 60 after a successful request and shared by both unregister branches,
	 * so a countdown from one dialog also blocks the other.
	 */
	int mGetCodeLimitSecond = 0;
	/**
	 * Login phone number read in onCreate and sent as the target of each unregister verification
	 * code request.
	 */
	private String account;
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tools_list);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);

		ButterKnife.bind(this);

		// Both toolbar buttons take the icon font so that icon strings such as R.string.icon_back
		// are drawn with it.
		mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
		main_toolbar_iv_left.setTypeface(mIconfont);
		main_toolbar_iv_right.setTypeface(mIconfont);


		main_toolbar_iv_left.setText(R.string.icon_back);

		toolbar_title.setText(getString(R.string.person_center));

		// Only the left button gets a listener, so onClick only ever sees main_toolbar_iv_left
		// from this screen.
		main_toolbar_iv_left.setOnClickListener(this);


		// The ids 1 and 2 passed to setOnRootClickListener are what onRootClick switches on; a new
		// row needs an unused id and a matching case there.
		SettingsItem settingsItem = new SettingsItem(this)
				.initMine(R.drawable.settings_feedback,
				getResources(). getString(R.string.modify_pwd),
						"", true)
				.setRootPaddingTopBottom(10, 10)
				.setLeftIconSize(26, 26)
				.setTextContentSize(16)
				.setTextContentColor(R.color.black)
				.setDividerBottomHeight(0)
				.setOnRootClickListener(this, 1);

		add_item_root.addView(settingsItem);
		SettingsItem settingsItem_3 = new SettingsItem(this).initMine(R.drawable.settings_pwd, getResources().getString(R.string.unregister_account), "", true).setRootPaddingTopBottom(10, 10).setLeftIconSize(26, 26).setTextContentSize(16).setTextContentColor(R.color.black).setDividerBottomHeight(0).setOnRootClickListener(this, 2);
		add_item_root.addView(settingsItem_3);

		// Read once per creation and reused for every code request made from this screen.
		account= PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// The back icon closes this screen; any other id reaches default and does nothing.
			case R.id.main_toolbar_iv_left:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRootClick(View v) {
		// The tag is unboxed to int, so a row whose tag is null or not an Integer throws here.
		// Case 1 opens password change and case 2 starts unregistration.
		int id = (int) v.getTag();

		switch (id) {
			case 1:
				Intent intent=new Intent(this,ModifyPasswordActivity.class);
				// Sends GlobalData.loginUserPhone, not the account value read from preferences in
				// onCreate.
				intent.putExtra("ARG_MOBILE_PHONE", GlobalData.loginUserPhone);
				ActivityUtils.startActivity(intent);
				break;
			case 2:
				String openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;

				// First confirmation; only its ok button continues, while the cancel label ends
				// the flow with no further step.
				TipDialogs.showQuestionDialog(this, this.getString(R.string.warn),
						this.getString(R.string.tip_unregister_account), this.getString(R.string.ok), (dialog, which) -> {
							if (HomeDeviceListAdapter2.isBuyCloud) {
								// accounts with a cloud subscription get an extra confirmation first
								TipDialogs.showQuestionDialog(this, this.getString(R.string.warn),
										this.getString(R.string.tip_cancellation_account), this.getString(R.string.ok), (dialog1, which1) -> {
											// The dialog is built from dialog_unregister_account,
											// and its fields are then looked up on that inflated
											// view, not on the activity layout.
											AlertDialog.Builder builder = new AlertDialog.Builder(UserSettingsListActivity.this);
											View alert = LayoutInflater.from(UserSettingsListActivity.this).inflate(R.layout.dialog_unregister_account, null);
											builder.setView(alert);
											builder.show();
											EditText et_pwd = (EditText) alert.findViewById(R.id.et_account_ungister_pwd);
											EditText et_code = (EditText) alert.findViewById(R.id.et_ungister_code);
											StateButton btn_get_ungister_code = (StateButton) alert.findViewById(R.id.btn_get_ungister_code);
											TextView view = (TextView) alert.findViewById(R.id.tv_dialog_ok);
											//设置点击事件
											btn_get_ungister_code.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {


													et_code.getText().toString();
													// Requests made during the cooldown are dropped with
													// a warning log. This check also covers the first
													// second after success, before the first tick
													// disables the button.
													if (mGetCodeLimitSecond > 0) {
														Log.w(TAG, "get phone code time limit");
														return;
													}

													WaitDialog.show(UserSettingsListActivity.this, UserSettingsListActivity.this.getString(R.string.tip_waitting));
													CwUserClient.getInstance().GetUnRegisterCaptCha(account, LanguageUtils.getCurrentLanguageAndCountry(), new CwUserClient.SubscriberListener() {
														@Override
														public void onSuccess(CwUserClient.CwResponse entity) {
															Log.d(TAG, "success");
															// Starting at 60, each tick one second apart
															// decrements the count and shows it: after the first
															// second the button reads "59s", and after sixty
															// seconds it reads "0s". The tick that finds 0
															// re-enables the button and restores its label,
															// about 61 seconds after success.
															mGetCodeLimitSecond = 60;
															// The runnable reposts itself every second while the
															// count is positive; nothing cancels it when the
															// dialog closes.
															new Handler().postDelayed(new Runnable() {
																public void run() {
																	if (mGetCodeLimitSecond > 0) {
																		mGetCodeLimitSecond--;
																		new Handler().postDelayed(this, 1000);
																		btn_get_ungister_code.setEnabled(false);
																		btn_get_ungister_code.setText(mGetCodeLimitSecond + "s");
																	} else {
																		btn_get_ungister_code.setEnabled(true);
																		btn_get_ungister_code.setText(R.string.get_code);
																	}
																}
															}, 1000);


															// The success tip stays for 2000 ms, and focus then
															// moves to the code field for entry.
															TipDialog.show(UserSettingsListActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);

															et_code.requestFocus();
														}

														@Override
														public void onFail(int errorno, String msg) {
															Log.d(TAG, "fail error:" + errorno);
															// The failure text is the localized prefix, then the
															// server message, then the error number in brackets;
															// for example, msg "busy" and errorno 5 give prefix
															// + "busy[5]".
															String info = getString(R.string.get_code_fail) + msg + "[" + errorno + "]";
															TipDialog.show(UserSettingsListActivity.this, info, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
														}
													});
												}
											});
											view.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// The spinner is shown before validation, so each
													// path below, including empty input, hides it again.
													wait_spin_view.show();


													// Both password and code must be non-empty;
													// otherwise no request is sent and a short toast is
													// shown.
													if (!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
														CwUserClient.getInstance().UnRegisterAccount(et_pwd.getText().toString(), et_code.getText().toString(), new CwUserClient.SubscriberListener() {
															@Override
															public void onSuccess(CwUserClient.CwResponse entity) {

																wait_spin_view.hide();
																// setCanCancel(false) means the user can only leave
																// this dialog through its button, which runs the
																// logout steps below.
																TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this,
																		UserSettingsListActivity.this.getString(R.string.warn),
																		UserSettingsListActivity.this.getString(R.string.operation_success), (dialog2, which2) -> {
																			// DeviceManager is cleared while holding its
																			// lt_locker, so the clear does not interleave with
																			// other blocks synchronized on that lock.
																			synchronized (DeviceManager.getInstance().lt_locker) {
																				DeviceManager.getInstance().clear();
																			}
																			LanDeviceManager.getInstance().lanDeviceList.clear();
																			// The stored login token is overwritten with an
																			// empty string.
																			PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");

																			GlobalData.isRegisterIntent = false;

																			// The login screen is started before
																			// finishAllActivitiesExceptNewest, so it is the
																			// newest activity and the one that remains, while
																			// this screen and the rest of the stack are
																			// finished.
																			ActivityUtils.startActivity(UsernameLoginActivity.class);
																			ActivityUtils.finishAllActivitiesExceptNewest();

																		}).setCanCancel(false);

															}

															@Override
															public void onFail(int errorno, String msg) {
																wait_spin_view.hide();
																// Same text layout as the code failure: localized
																// prefix, server message, then error number in
																// brackets.
																String info = getString(R.string.cancellation_account_fail) + msg + "[" + errorno + "]";
																TipDialog.show(UserSettingsListActivity.this, info, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
															}
														});
													} else {
														wait_spin_view.hide();
														ToastUtils.showShort(UserSettingsListActivity.this.getString(R.string.pwd_code_not_null));
													}
												}
											});
										}, getString(R.string.cancel));
							} else {
								// Without a cloud subscription the unregister dialog opens
								// straight after the first confirmation. The steps match the cloud
								// branch, apart from the language argument of the code request and
								// the failure text for error -1.
								AlertDialog.Builder builder = new AlertDialog.Builder(UserSettingsListActivity.this);
								View alert = LayoutInflater.from(UserSettingsListActivity.this).inflate(R.layout.dialog_unregister_account, null);
								builder.setView(alert);
								builder.show();
								EditText et_pwd = (EditText) alert.findViewById(R.id.et_account_ungister_pwd);
								EditText et_code = (EditText) alert.findViewById(R.id.et_ungister_code);
								StateButton btn_get_ungister_code = (StateButton) alert.findViewById(R.id.btn_get_ungister_code);
								TextView view = (TextView) alert.findViewById(R.id.tv_dialog_ok);
								//设置点击事件
								btn_get_ungister_code.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {


										et_code.getText().toString();
										// Same shared cooldown check as the cloud branch, so a
										// countdown started in either dialog blocks both.
										if (mGetCodeLimitSecond > 0) {
											Log.w(TAG, "get phone code time limit");
											return;
										}

										WaitDialog.show(UserSettingsListActivity.this, UserSettingsListActivity.this.getString(R.string.tip_waitting));
										// Sends the language field as the language argument, where
										// the cloud branch computes it with
										// LanguageUtils.getCurrentLanguageAndCountry().
										CwUserClient.getInstance().GetUnRegisterCaptCha(account, language, new CwUserClient.SubscriberListener() {
											@Override
											public void onSuccess(CwUserClient.CwResponse entity) {
												Log.d(TAG, "success");
												mGetCodeLimitSecond = 60;
												new Handler().postDelayed(new Runnable() {
													public void run() {
														if (mGetCodeLimitSecond > 0) {
															mGetCodeLimitSecond--;
															new Handler().postDelayed(this, 1000);
															btn_get_ungister_code.setEnabled(false);
															btn_get_ungister_code.setText(mGetCodeLimitSecond + "s");
														} else {
															btn_get_ungister_code.setEnabled(true);
															btn_get_ungister_code.setText(R.string.get_code);
														}
													}
												}, 1000);


												TipDialog.show(UserSettingsListActivity.this, R.string.get_code_success, TipDialog.TYPE.SUCCESS).setTipTime(2000);

												et_code.requestFocus();
											}

											@Override
											public void onFail(int errorno, String msg) {
												Log.d(TAG, "fail error:" + errorno);
												String info = getString(R.string.get_code_fail) + msg + "[" + errorno + "]";
												TipDialog.show(UserSettingsListActivity.this, info, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
											}
										});
									}
								});
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										wait_spin_view.show();


										if (!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_code.getText())) {
											CwUserClient.getInstance().UnRegisterAccount(et_pwd.getText().toString(), et_code.getText().toString(), new CwUserClient.SubscriberListener() {
												@Override
												public void onSuccess(CwUserClient.CwResponse entity) {

													wait_spin_view.hide();
													TipDialogs.showNormalInfoDialog(UserSettingsListActivity.this,
															UserSettingsListActivity.this.getString(R.string.warn),
															UserSettingsListActivity.this.getString(R.string.operation_success), (dialog1, which1) -> {
																// The logout steps are the same as in the cloud
																// branch: device lists cleared under lock, token
																// emptied, then the login screen becomes the only
																// activity left.
																synchronized (DeviceManager.getInstance().lt_locker) {
																	DeviceManager.getInstance().clear();
																}
																LanDeviceManager.getInstance().lanDeviceList.clear();
																PreferencesStoreCw.SaveOwnerLoginToken(UserSettingsListActivity.this, "");

																GlobalData.isRegisterIntent = false;

																ActivityUtils.startActivity(UsernameLoginActivity.class);
																 ActivityUtils.finishAllActivitiesExceptNewest();

															}).setCanCancel(false);

												}

												@Override
												public void onFail(int errorno, String msg) {

													wait_spin_view.hide();

													// Error number -1 is shown as the localized network
													// error text instead of the raw message and number.
													if (errorno == -1) {
														String info = getString(R.string.cancellation_account_fail) + "[" + getString(R.string.login_network_error) + "]";
														TipDialog.show(UserSettingsListActivity.this, info, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
													} else {
														String info = getString(R.string.cancellation_account_fail) + msg + "[" + errorno + "]";
														TipDialog.show(UserSettingsListActivity.this, info, TipDialog.TYPE.ERROR).setTipTime(2000).setTip(R.drawable.fail);
													}
												}
											});
										} else {
											// This hides the spinner shown at the start of the
											// click, because the request is never sent.
											wait_spin_view.hide();
											ToastUtils.showShort(UserSettingsListActivity.this.getString(R.string.pwd_code_not_null));
										}
									}
								});
							}
						}, getString(R.string.cancel));


				break;
			default:
				break;
		}
	}
}
