/*
 * Activity that reads the current Wi-Fi signal strength on demand and shows it as a dBm value, a
 * strength label, an optional warning and a rotating dial image. onCreate inflates the layout,
 * binds views, then runs getData (reads the "wifiName" extra into mSsid) and initView (wires click
 * listeners and toolbar text). Pressing the check button calls checkWifiState, which stores the
 * RSSI in the static PERCENT field. onClick then reads PERCENT back and hands its absolute value
 * to ivRotate. The left toolbar button finishes the activity.
 */
package com.quarotec.androidp2pclientwithlt.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;

public class NetWorkSpeedActivity extends Activity  implements View.OnClickListener{
    @BindView(R.id.id_toolbar_normal)               RelativeLayout  toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)            Button          main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)           Button          main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)                   TextView        toolbar_title;


    @BindView(R.id.tv_current_display)              TextView        tv_current_display;
    @BindView(R.id.tv_display_db)                   TextView        tv_display_db;
    @BindView(R.id.tv_warn)                         TextView        tv_warn;
    @BindView(R.id.btn_detetion)                    Button          btn_detetion;
    @BindView(R.id.tv_show_net_speed)               TextView        tv_show_net_speed;
    @BindView(R.id.iv_index)                        ImageView       iv_index;

    Typeface mIconfont;

    private String mSsid;
    private String mWifiPsw;

    /**
     * Static, so it keeps the last stored RSSI across instances of this activity; it is 0 until
     * checkWifiState has read a value while connected, and it is not reset when Wi-Fi is off.
     */
    private static float PERCENT ;
    private boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the annotated ids up in
        // the window's views.
        setContentView(R.layout.activity_net_work_speed);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);
        // The back button's text is set to R.string.icon_back in initView, so it is drawn with
        // this asset font.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        ButterKnife.bind(this);
        getData();
        initView();

    }

    private void getData() {
        Intent intent = getIntent();
        if (intent == null){
            finish();
        }
        String wifiName = intent.getStringExtra("wifiName");
        // finish() only requests closing, so execution continues and mSsid is assigned whatever
        // the extra held.
        if (TextUtils.isEmpty(wifiName)){
            finish();
        }
        mSsid = wifiName;


    }

    private void initView() {
        btn_detetion.setOnClickListener(this);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.wifi_detetion));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_detetion :
                // checkWifiState runs synchronously and re-enables the button at its end, so this
                // disabled state and label last only for that call.
                btn_detetion.setEnabled(false);
                btn_detetion.setText(getResources().getText(R.string.detetion_testing));
                checkWifiState();

                // Zero means no reading has been stored yet, so the dial is not animated.
                if (PERCENT == 0){
                    return;
                }
                // RSSI is negative, e.g. -65 dBm becomes 65, which ivRotate turns into 117
                // degrees.
                double abs = Math.abs(PERCENT);
                ivRotate(abs);
                break;
            case R.id.main_toolbar_iv_left :
                finish();
                break;
        }
    }

    public boolean isWifiConnect() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Reports only the Wi-Fi network's connection state, not whether another network type is
        // up.
        return wifiInfo.isConnected();
    }


    public void checkWifiState() {
        if (isWifiConnect()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // RSSI in dBm, normally negative; the same value is shown in the label and stored in
            // PERCENT.
            int i = wifiInfo.getRssi();
            tv_display_db.setText("(" + i + "db)");
            PERCENT = i;
            // Every bound is strict, so exactly -50, -70, -80, values at or below -100 and values
            // of 0 or above match no band and leave the previous label and warning visibility
            // unchanged.
            if(i >-50 && i < 0){
                //最强
                tv_current_display.setText(getString(R.string.detetion_current_strongest));
                tv_warn.setVisibility(View.GONE);
            }else if (i >-70 && i < -50){
                //较强
                tv_current_display.setText(getString(R.string.detetion_current_strong));
                tv_warn.setVisibility(View.GONE);
            }else if (i > -80 && i < -70){
                //较弱
                tv_current_display.setText(getString(R.string.detetion_current_litte_weak));
                tv_warn.setVisibility(View.VISIBLE);
            }else if (i > -100 && i < -80){
                //微弱
                tv_current_display.setText(getString(R.string.detetion_current_weak));
                tv_warn.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showShort(getString(R.string.detetion_no_wifi));
        }

        // Runs whether or not Wi-Fi was connected, restoring the button that onClick disabled.
        btn_detetion.setEnabled(true);
        btn_detetion.setText(getResources().getText(R.string.detetion_start));
    }


    /**
     * Maps a 0–100 magnitude to a 0–180 degree sweep: values above 100 are clamped, then e.g. 72
     * gives 0.72 * 180 = 129.6 degrees. Each call starts again from 0 degrees, pivots at 74.8% of
     * the image width and half its height, and setFillAfter keeps the final angle after the 1.5 s
     * animation.
     */
    private void ivRotate(double percent) {
        if (percent > 100) {
            percent = 100;
        }
        // The int cast drops any fraction before dividing, so 65.9 would give 0.65.
        float value = (int) percent / 100.0f;
        RotateAnimation r = new RotateAnimation(0.0f, value * 180, Animation.RELATIVE_TO_SELF, 0.748f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(1500);
        r.setFillAfter(true);
        iv_index.startAnimation(r);
    }
}
