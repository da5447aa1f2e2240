/*
 * Shows a notice under the phone-login title and offers two routes out. The OK button opens
 * ModifyPasswordActivity, and the phone-code link opens MobileLoginActivity. Each of these
 * finishes this screen, so back does not return to the notice; the left toolbar button simply
 * finishes it. onCreate only sets up the layout, status bar, icon-font back button and click
 * listeners; no other state is kept.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.Locale;

public class MobileLoginWarnActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "MobileLoginActivity";


	@BindView(R.id.id_toolbar_normal)   RelativeLayout toolbar_normal;
	@BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
	@BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
	@BindView(R.id.toolbar_title)       TextView toolbar_title;
	@BindView(R.id.btn_ok) StateButton btn_ok;
	@BindView(R.id.tv_login_with_phone_code)       TextView tv_login_with_phone_code;

	Typeface mIconFont;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_login_warn);
		// Must follow setContentView so the bound views exist in the inflated layout.
		ButterKnife.bind(this);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.hideFakeStatusBarView(this);

		mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

		// The country is only logged; nothing on this screen depends on it.
		Log.d("Mobile","country:" + Locale.getDefault().getCountry());

		toolbar_title.setText(R.string.phone_login);
		// icon_back renders as an arrow glyph only with the icon font applied.
		main_toolbar_iv_left.setTypeface(mIconFont);
		main_toolbar_iv_left.setText(R.string.icon_back);
		main_toolbar_iv_left.setOnClickListener(this);

		btn_ok.setOnClickListener(this);
		tv_login_with_phone_code.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.main_toolbar_iv_left:
				finish();
				break;
			case R.id.btn_ok:
				// Goes to password change and drops this notice from the back stack.
				ActivityUtils.startActivity(ModifyPasswordActivity.class);
				finish();
				break;
			case R.id.tv_login_with_phone_code:
				// Goes to the code-based phone login and closes this notice, so back from that
				// screen does not return here.
				ActivityUtils.startActivity(MobileLoginActivity.class);
				finish();
				break;
			default:
				break;
		}
	}
}
