/*
 * Shows the about screen: the app name, the installed version, links to the user agreement and
 * privacy pages, and an entry to the upgrade screen. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and in between a 32769 message turns on the upgrade dot.
 * In develop mode it also shows the server address the app uses. Clicks on the back button, the
 * two protocol links and the upgrade row all go to the single onClick switch.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UpgradeActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserPrivacyProtocolActivity;
import com.quarotec.androidp2pclientwithlt.protocol.UserProtocolActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.drawee.view.DraweeView;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//关于：应用名称、版本、用户协议、隐私政策、版本检查
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_app_version)
    TextView tv_app_version;
    @BindView(R.id.logoImageView)
    DraweeView logoImageView;
    @BindView(R.id.tv_user_announce)
    TextView tv_user_announce;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.btn_upgrade)
    TextView btn_upgrade;
    /**
     * Bound like the others but hidden in onCreate, so nothing listens for its clicks.
     */
    @BindView(R.id.btn_upgrade_pgy)
    StateButton btn_upgrade_pgy;
    @BindView(R.id.iv_upgrade)
    ImageView iv_upgrade;
    @BindView(R.id.tv_upgrade_info)
    TextView tv_upgrade_info;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.rl_contact)
    RelativeLayout rl_contact;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    /**
     * Row holding show_app_current_server; visible only when GlobalData.developMode is set.
     */
    @BindView(R.id.ll_app_current_server)
    LinearLayout ll_app_current_server;
    @BindView(R.id.show_app_current_server)
    TextView show_app_current_server;

    /**
     * Icon font loaded in onCreate so the toolbar buttons draw their string resources as glyphs.
     */
    Typeface mIconfont;
    /**
     * Returned by ButterKnife.bind; onDestroy unbinds it to drop the bound view references.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Paired with the unregister in onDestroy; without it this screen would keep receiving
        // events after it is gone.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Fills every @BindView field, so no bound view may be used before this line; all uses
        // below come after it.
        unbinder = ButterKnife.bind(this);

        // Typeface.createFromAsset reads the font from the APK assets each time this screen is
        // created.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.about);

        tv_app_name.setText(R.string.app_name);
        // If the package lookup fails, the version label keeps the layout's text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The label becomes the curr_version string, one space, then the package's
            // versionName.
            tv_app_version.setText(getString(R.string.curr_version) + " " + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The red dot appears only once a new version has been reported (event 32769).
        iv_upgrade.setVisibility(View.GONE);
        // The beta-channel upgrade button is not offered in this build.
        btn_upgrade_pgy.setVisibility(View.GONE);
        // The server the app talks to is shown in develop mode only.
        if (GlobalData.developMode) {
            ll_app_current_server.setVisibility(View.VISIBLE);
            show_app_current_server.setText(GlobalData.QUAROTEC_URL);
        } else {
            ll_app_current_server.setVisibility(View.GONE);
        }

        main_toolbar_iv_left.setOnClickListener(this);
        tv_user_announce.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        btn_upgrade.setOnClickListener(this);
    }

    /**
     * Runs on the main thread because it changes a view; every message type other than 32769 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        switch (eventMsg._msg_type) {
            //检测到新版本
            case 32769:
                iv_upgrade.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the register call in onCreate; unregistering an object that was never
        // registered makes EventBus log a warning.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four views given this listener in onCreate can arrive here.
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.tv_user_announce: {
                // The page address and the title go to the protocol screen as the extras ARG_URL
                // and ARG_TITLE.
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("ARG_URL", "https://cloud.example/h5mall/protocol/userProtocol/bb636806d4c8486da5e759856cf5aa1d.html");
                intent.putExtra("ARG_TITLE", getString(R.string.login_user_title));
                ActivityUtils.startActivity(intent);
                break;
            }
            case R.id.tv_privacy: {
                // Same extras as the user agreement case, with the privacy page and the privacy
                // title.
                Intent intent = new Intent(this, UserPrivacyProtocolActivity.class);
                intent.putExtra("ARG_URL", "https://cloud.example/h5mall/protocol/userPrivacy/bb636806d4c8486da5e759856cf5aa1d.html");
                intent.putExtra("ARG_TITLE", getString(R.string.login_privacy_title));
                ActivityUtils.startActivity(intent);
                break;
            }
            case R.id.btn_upgrade:
                // The upgrade screen is opened on each click, whether or not a new version has
                // been reported.
                ActivityUtils.startActivity(UpgradeActivity.class);
                break;
            default:
                break;
        }
    }
}
