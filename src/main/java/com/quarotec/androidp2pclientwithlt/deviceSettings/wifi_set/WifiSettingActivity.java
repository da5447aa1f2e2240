/*
 * Shows the Wi-Fi networks a device reports and lets the user send the device a new Wi-Fi
 * configuration. onCreate takes the shared SettingCtrl from CurrentCtrl, asks it for the network
 * list and shows the pull-to-refresh indicator. The answer arrives later as an EventBus EventMsg,
 * and Event redraws the rows through loadWifiList, which reads the list back from the same
 * SettingCtrl. Tapping a row leads to onRootClick, which asks for confirmation or a password,
 * calls setWifiConfig, shows the spinner and starts the DialogTimeoutChecker. A later result event
 * stops that checker; otherwise its timeout callback hides the spinner and shows an error.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.WifiInfo;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import ipc.android.sdk.Util.BytesHexStrTranslate;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_Wifi_Config;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private final String TAG = "WifiSettingActivity";

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_wifi_list_container)
    LinearLayout wifi_list_container;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    /**
     * Created in onCreate and started with 6000 each time a Wi-Fi config is sent. The result
     * events and onDestroy stop it; on timeout its listener hides the spinner and shows an error
     * dialog.
     */
    DialogTimeoutChecker timeoutChecker = null;

    SettingCtrl mSettingCtrl;
    NetSDK_Wifi_Config mWifiConfig;

    Typeface mIconfont;
    /**
     * True between onStart and onStop. Only the config-applied event checks it, so the success
     * dialog and the jump to HomeActivity are skipped while the activity is stopped.
     */
    boolean isCanStartDialog = true;
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this,
                getResources().getColor(R.color.colorToolbarBg),
                1);
        StatusBarUtil.setLightMode(this);

        // Registered here and unregistered in onDestroy, so Event keeps receiving messages for the
        // whole lifetime of the activity, including while it is stopped.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.wifi_configuration));

        main_toolbar_iv_left.setOnClickListener(this);

        // Every later request, list read and config call goes through this one controller, so the
        // built rows and the tapped positions refer to the same list.
        mSettingCtrl = CurrentCtrl.getInstance().getCurrentCtrl();

        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object extraData) {
                wait_spin_view.hide();
                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

        // The extra defaults to -1 when absent, which leads to finish(); any value of 0 or above
        // is accepted.
        mType = getIntent().getIntExtra(ARG_LAN_OR_P2P, -1);
        if (mType < 0) {
            finish();
        }

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are disabled while a refresh is pending; the list-answer event enables them
                // again.
                wifi_list_container.setEnabled(false);

                try {
                    mSettingCtrl.refreshWifiListRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            mSettingCtrl.refreshWifiListRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the indicator for this first request; either the list-answer event or the
        // list-refreshed event clears it.
        ptr_frame_layout.setRefreshing(true);

        Log.d(TAG, "onCreate.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isCanStartDialog = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCanStartDialog = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy.");

        EventBus.getDefault().unregister(this);

        // stop is wrapped in try, so a failure there is only logged before the field is dropped.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Delivered on the main thread, so each case can change views and open dialogs directly;
     * message types not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type) {
            // wifi list request answered; body tells whether it succeeded
            case 12293: {
                // The body is cast to boolean, so a message of this type that carries any other
                // body type throws ClassCastException.
                boolean isSuccess = (boolean)msg._msg_body;

                ptr_frame_layout.setRefreshing(false);

                // On failure the list stays as it was, and dismissing the error dialog also closes
                // the activity.
                if (!isSuccess) {
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.get_wifi_list_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }else {
                    loadWifiList();
                }

                wifi_list_container.setEnabled(true);
            }
            break;
            // wifi list refreshed
            case 12305: {
                // This case also stops the timeout and hides the spinner, so a refresh that
                // arrives after a config request ends that wait.
                timeoutChecker.stop();
                wait_spin_view.hide();
                ptr_frame_layout.setRefreshing(false);
                loadWifiList();
            }
            break;
            // wifi config applied
            case 12306:
                Log.d(TAG, "Wifi set success!!");
                if (isCanStartDialog) {
                    wait_spin_view.hide();
                    timeoutChecker.stop();
                    loadWifiList();
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_wifi_set_config_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After a successful config the user is sent to HomeActivity and this
                            // screen closes.
                            ActivityUtils.startActivity(HomeActivity.class);
                            finish();
                        }
                    });
                }
                break;
            // wifi config failed
            case 12294: {
                wait_spin_view.hide();
                timeoutChecker.stop();
                TipDialogs.showNormalInfoDialog(
                        this,
                        getString(R.string.tip),
                        getString(R.string.tip_wifi_set_fail),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                );
            }
            break;
        }

    }

    /**
     * Rebuilds the rows from scratch; clearing first lets several events call this repeatedly
     * without duplicating rows.
     */
    void loadWifiList() {
        wifi_list_container.removeAllViews();
        List<WifiInfo> list = mSettingCtrl.getWifiList();
        for (int i = 0; i < list.size(); i++) {
            // Each entry has its own try, so an exception in one entry drops only that row.
            try {
                WifiInfo wifiInfo = list.get(i);

                // Signal icon by quality: above 85 gives wifi_sig0, above 65 gives wifi_sig1,
                // above 40 gives wifi_sig2, and anything else keeps wifi_sig3. For quality 70 the
                // first test fails and the second passes, giving wifi_sig1; quality exactly 40
                // fails all three and stays wifi_sig3.
                int resId = R.drawable.wifi_sig3;
                if (wifiInfo.quality > 85) {
                    resId = R.drawable.wifi_sig0;
                } else if (wifiInfo.quality > 65) {
                    resId = R.drawable.wifi_sig1;
                } else if (wifiInfo.quality > 40) {
                    resId = R.drawable.wifi_sig2;
                }

                // Logs each SSID next to the hex of its bytes in the platform default charset.
                Log.d(TAG, wifiInfo.ssid + ":" + BytesHexStrTranslate.bytesToHexFun1(wifiInfo.ssid.getBytes()));

                // The current network gets the check mark even if it is secured. Other networks
                // get a lock unless authMode is exactly "OPEN"; open ones keep the empty drawable.
                int resIdLeftIcon = R.drawable.empty;
                if (mSettingCtrl.getCurrWifiSSID().equals(wifiInfo.ssid)) {
                    resIdLeftIcon = R.drawable.checked;
                } else {
                    if (!wifiInfo.authMode.equals("OPEN")) {
                        resIdLeftIcon = R.drawable.wifi_lock;
                    }
                }

                // Entries with an empty or null SSID get no row, but index i still counts them, so
                // each row's index matches its position in getWifiList().
                if (!TextUtils.isEmpty(wifiInfo.ssid)) {
                    SettingsItem item = new SettingsItem(this)
                            .initMine(
                                    resIdLeftIcon,
                                    wifiInfo.ssid,
                                    "",
                                    true
                            )
                            .setRootPaddingTopBottom(14, 14)
                            .setLeftIconSize(18, 18)
                            .setTextContentSize(16)
                            .setIvRightIcon(resId)
                            .setDividerBottomColor(R.color.splitter_line1)
                            .setOnRootClickListener(this, i);

                    wifi_list_container.addView(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Visibility follows the size of the list itself, not the number of rows actually added.
        if (list.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag is read back as the index given to setOnRootClickListener in loadWifiList and
        // looked up again in getWifiList(). This assumes the list has not changed since the rows
        // were built.
        int pos = (int)view.getTag();

        try {
            WifiInfo wifiInfo = mSettingCtrl.getWifiList().get(pos);
            Log.d(TAG, "ready to set wifi:" + wifiInfo.ssid);

            List<String> list = new ArrayList<>();
            list.add(".");

            String tip = getString(R.string.tip_going_connect_to).concat(" " + wifiInfo.ssid+ ", ");

            // Open networks only need a confirmation and are sent with an empty password. Any
            // other authMode is passed through unchanged with the typed password.
            if (wifiInfo.authMode.equals("OPEN")) {
                TipDialogs.showQuestionDialog(this, getString(R.string.tip), tip + getString(R.string.tip_setwifi_confirm), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A false return from setWifiConfig closes the activity. A true return
                        // shows the spinner and starts the timeout, which a result event or the
                        // timeout listener later ends.
                        if(mSettingCtrl.setWifiConfig("OPEN", wifiInfo.ssid, "")) {
                            wait_spin_view.show();
                            timeoutChecker.start(6000);
                        }else {
                            finish();
                        }
                    }
                }, getString(R.string.cancel));
            }else {

                TipDialogs.InputDialog.show(this, getString(R.string.tip), tip + getString(R.string.tip_input_wifi_password), getString(R.string.ok), new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                    @Override
                    public boolean onClick(String input) {
                        // Accepts 1 to 32 characters. An empty or 33-character password shows a
                        // toast and returns true without sending; otherwise the request is made
                        // and false is returned.
                        if (input.length() > 32 || input.equals("")) {
                            Toast.makeText(WifiSettingActivity.this, getString(R.string.tip_wifi_password_not_empty), Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        if (mSettingCtrl.setWifiConfig(wifiInfo.authMode, wifiInfo.ssid, input)) {
                            wait_spin_view.show();
                            timeoutChecker.start(6000);
                        } else {
                            finish();
                        }
                        return false;
                    }
                }, getString(R.string.cancel));
            }

        }catch (Exception e) {
            // An out-of-range position or a failure while building the dialogs is only logged.
            e.printStackTrace();
        }
    }
}
