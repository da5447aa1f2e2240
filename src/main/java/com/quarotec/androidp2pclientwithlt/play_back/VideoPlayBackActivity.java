package com.quarotec.androidp2pclientwithlt.play_back;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient.DeviceCloudInfo;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.LTSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_cloud.LT_CloudPlaybackFragment;

/**
 * Playback of one device: a tab for the recordings on the device's SD card and a tab for its
 * cloud recordings. The fragments read what to play (ARG_SERIAL_ID, ARG_PLAY_TITLE,
 * ARG_PLAY_CHANNEL, ARG_WANT_PLAY_TIME, ...) from this activity's intent.
 * The cloud tab opens first when the caller passed the device's cloud info
 * (ARG_DEVICE_CLOUD_INFO) and it has cloud storage (status 1); a device shared by another user (ARG_SHARE) has no cloud tab.
 * While a fragment plays in landscape it sets isInFullScreen and calls updateControl, which
 * hides this screen's title bar and tabs; onViewAnimate is true while its controls slide.
 */
public class VideoPlayBackActivity extends BaseActivity implements View.OnClickListener {

    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_SHARE = "ARG_SHARE";
    public static final String ARG_DEVICE_CLOUD_INFO = "ARG_DEVICE_CLOUD_INFO";

    static final int TAB_CARD = 0;
    static final int TAB_CLOUD = 1;

    /** Set by the playing fragment when it switches to landscape full screen. */
    public boolean isInFullScreen = false;
    /** Set by the playing fragment while its full-screen controls are sliding in or out. */
    public boolean onViewAnimate = false;

    RelativeLayout toolbar_normal;
    Button main_toolbar_iv_left;
    TextView toolbar_title;
    LinearLayout ll_playback_tabs;
    TextView tab_sd_card;
    TextView tab_cloud;

    Typeface mIconfont;
    int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_back);

        toolbar_normal = findViewById(R.id.id_toolbar_normal);
        main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        toolbar_title = findViewById(R.id.toolbar_title);
        ll_playback_tabs = findViewById(R.id.ll_playback_tabs);
        tab_sd_card = findViewById(R.id.tab_sd_card);
        tab_cloud = findViewById(R.id.tab_cloud);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(ARG_PLAY_TITLE);
        toolbar_title.setText(title == null || title.isEmpty() ? getString(R.string.playback) : title);

        tab_sd_card.setOnClickListener(this);
        tab_cloud.setOnClickListener(this);

        boolean shared = intent.getBooleanExtra(ARG_SHARE, false);
        tab_cloud.setVisibility(shared ? View.GONE : View.VISIBLE);

        if (savedInstanceState == null) {
            Object cloudInfo = intent.getSerializableExtra(ARG_DEVICE_CLOUD_INFO);
            boolean hasCloud = !shared && cloudInfo instanceof DeviceCloudInfo && ((DeviceCloudInfo) cloudInfo).getCloudStatus() == 1;
            showTab(hasCloud ? TAB_CLOUD : TAB_CARD);
        } else {
            mCurrentTab = savedInstanceState.getInt("tab", TAB_CARD);
            updateTabs();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", mCurrentTab);
    }

    /**
     * Replaces the playing fragment; the old one stops its stream in its own onDestroy.
     */
    void showTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        mCurrentTab = tab;
        Fragment fragment = (tab == TAB_CLOUD) ? new LT_CloudPlaybackFragment() : new LTSDCardPlaybackD40Fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_playback_container, fragment)
                .commit();
        updateTabs();
    }

    void updateTabs() {
        tab_sd_card.setSelected(mCurrentTab == TAB_CARD);
        tab_cloud.setSelected(mCurrentTab == TAB_CLOUD);
    }

    /**
     * Called by the playing fragment: full screen hides the title bar and the tabs, portrait shows
     * them again.
     */
    public void updateControl(boolean fullScreen) {
        int visibility = fullScreen ? View.GONE : View.VISIBLE;
        toolbar_normal.setVisibility(visibility);
        ll_playback_tabs.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                onBackKey();
                break;
            case R.id.tab_sd_card:
                showTab(TAB_CARD);
                break;
            case R.id.tab_cloud:
                showTab(TAB_CLOUD);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back first returns to portrait instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInFullScreen) {
            onBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void onBackKey() {
        if (isInFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }
}
