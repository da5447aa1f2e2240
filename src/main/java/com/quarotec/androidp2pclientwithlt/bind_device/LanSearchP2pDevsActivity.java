/*
 * Hosts the LAN device search screen. onCreate styles the status bar and toolbar, binds the
 * toolbar views through ButterKnife, and adds a P2pLanSearchFragment to the container only on
 * first creation. Toolbar clicks go to onClick, which either closes the screen or posts a
 * RESET_SEARCH event on the default EventBus. The activity keeps no reference to the fragment; the
 * event is the only link between them.
 */
package com.quarotec.androidp2pclientwithlt.bind_device;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.P2pLanSearchFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a device found on the LAN. The search and the list are P2pLanSearchFragment's (it keeps
 * to GlobalData.P2P_LAN_SEARCH_FILTER_TYPE and opens BindDevFinalActivity for a chosen device);
 * the toolbar's right button starts the search over (EventMsg.RESET_SEARCH).
 */
public class LanSearchP2pDevsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LanSearchP2pDevsActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    Typeface mIconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_search_p2p_devs);
        // The status bar takes the toolbar background colour, and setLightMode is applied after it
        // so that both settings take effect together.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // bind must come after setContentView, because the binding looks up the toolbar views in
        // the window's decor view; the field uses below depend on it.
        ButterKnife.bind(this);

        // The font is loaded from the app assets, and both toolbar buttons render their icon_back
        // and icon_refresh string resources in it.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_refresh);
        toolbar_title.setText(R.string.add_lan_device);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);

        // Added once; on re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_lan_search_container, new P2pLanSearchFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Both toolbar buttons share this listener, so the view id tells them apart; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.main_toolbar_iv_right:
                // 重新搜索
                EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.RESET_SEARCH, null));
                break;
            default:
                break;
        }
    }
}
