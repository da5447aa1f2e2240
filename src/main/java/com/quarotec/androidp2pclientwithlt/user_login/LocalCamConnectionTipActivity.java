/*
 * Shows a hint screen before the user connects to cameras on the local network. onCreate inflates
 * the layout, binds the views with ButterKnife, styles the status bar and picks the Wi-Fi hint
 * text from the custom-type constants. It then routes every click to this activity's onClick. The
 * OK button clears LanDeviceManager's state, opens LanDeviceListActivity and finishes this screen.
 * The hint text opens the system Wi-Fi settings, and the left toolbar button just finishes.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceListActivity;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

/**
 *本地连接提示的时候
 */

public class LocalCamConnectionTipActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "LocalCamConnectionTip";


	@BindView(R.id.id_toolbar_normal)   RelativeLayout toolbar_normal;
	@BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
	@BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
	@BindView(R.id.toolbar_title)       TextView toolbar_title;
	@BindView(R.id.btn_ok) StateButton btn_ok;
	@BindView(R.id.tv_go_to_wifi_setting)       TextView tv_go_to_wifi_setting;

	Typeface mIconFont;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_cam_connection_tip);
		// Binding has to follow setContentView because the views are looked up in the inflated
		// layout; before this call every @BindView field is still null.
		ButterKnife.bind(this);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.hideFakeStatusBarView(this);

		// The checks run in order, so if both constants equal 4 the KJZY text wins; when neither
		// equals 4 the generic hint is used.
		if (P2PDefines.APP_CUSTOM_TYPE_KJZY == 4) {
			tv_go_to_wifi_setting.setText(R.string.goto_wifi_tip_kj);
		} else if (P2PDefines.APP_CUSTOM_TYPE_HE == 4) {
			tv_go_to_wifi_setting.setText(R.string.goto_wifi_tip_he);
		}else {
			tv_go_to_wifi_setting.setText(R.string.goto_wifi_tip);
		}

		mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

		toolbar_title.setText(R.string.local_connection);
		// The back button's text is a glyph in the icon font, so the typeface must be set for
		// icon_back to render as an icon.
		main_toolbar_iv_left.setTypeface(mIconFont);
		main_toolbar_iv_left.setText(R.string.icon_back);
		main_toolbar_iv_left.setOnClickListener(this);



		btn_ok.setOnClickListener(this);
		tv_go_to_wifi_setting.setOnClickListener(this);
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
				// Device manager state is cleared before the list opens, and this screen then
				// finishes so pressing back from the list does not return here.
				LanDeviceManager.getInstance().logoutAndClearAllDevices();
				ActivityUtils.startActivity(new Intent(LocalCamConnectionTipActivity.this, LanDeviceListActivity.class));
				finish();
				break;
			case R.id.tv_go_to_wifi_setting:
				// This activity stays on the stack, so leaving the settings screen returns the
				// user to this hint.
				startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),0);
				break;
			default:
				break;
		}
	}
}
