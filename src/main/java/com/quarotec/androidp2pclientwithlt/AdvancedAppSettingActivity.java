/*
 * Shows an advanced settings screen with one switch that controls UDP relay mode. onCreate binds
 * views, tints the status bar, registers with EventBus, styles the toolbar with an icon font and
 * sets the switch from the stored app config. Each toggle then saves the flag back to preferences
 * and mirrors it into GlobalData.
 */
package com.quarotec.androidp2pclientwithlt;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;

public class AdvancedAppSettingActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    private static final String TAG = "AdvancedAppSetting";

    /**
     * 顶部工具条
     */
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.sb_udp_relay)
    SwitchButton sb_udp_relay;

    Typeface mIconfont;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_app_setting);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);

        EventBus.getDefault().register(this);

        // The toolbar buttons use the icon font so that their text, such as the back icon set
        // below, renders as glyphs.
        mIconfont = Typeface.createFromAsset(getAssets(),P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.advanced_setting));

        main_toolbar_iv_left.setOnClickListener(this);
        sb_udp_relay.setOnCheckedChangeListener(this);

        PreferencesStore.CAppConfig pref_config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        sb_udp_relay.setChecked(pref_config.isUdpRelayMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the finished activity and lets it be collected.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        switch (msg._msg_type)
        {
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The config is re-read so that only the relay flag changes and every other stored setting
        // keeps its current value.
        PreferencesStore.CAppConfig pref_config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
        pref_config.isUdpRelayMode = isChecked;

        PreferencesStore.SetAppConfig(P2PApplication.getInstance(), pref_config);

        // Set after saving so that in-process code reading GlobalData sees the new mode without
        // reloading preferences.
        GlobalData.isUDPRelayModeOpen = pref_config.isUdpRelayMode;
    }
}
