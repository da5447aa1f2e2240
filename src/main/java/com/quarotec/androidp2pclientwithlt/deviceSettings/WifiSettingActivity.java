/*
 * Lists the Wi-Fi networks that the current SettingCtrl reports and lets the user push one of them
 * to the device as its new Wi-Fi config. onCreate asks the controller for a fresh list and shows
 * the pull-to-refresh indicator. Results come back as EventBus messages to Event on the main
 * thread, which redraws the rows through loadWifiList. Tapping a row goes to onRootClick, which
 * confirms or asks for a password, sends the config, and starts a 6-second timeout checker that
 * the later result events stop. isCanStartDialog is true only between onStart and onStop, and it
 * gates the success dialog.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.HomeActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import ipc.android.sdk.Util.BytesHexStrTranslate;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_Wifi_Config;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.WifiInfo;

public class WifiSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private final String TAG = "WifiSettingActivity";

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    /**
     * Read in onCreate as an int extra; when it is missing the default is -1 and the activity
     * finishes.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    Typeface mIconfont;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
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
     * Shared controller from the CurrentCtrl singleton. loadWifiList and onRootClick both index
     * its getWifiList(), so row positions stay valid only while that list keeps the same order.
     */
    SettingCtrl mSettingCtrl;
    NetSDK_Wifi_Config mWifiConfig;
    /**
     * Built in onCreate and started for 6000 ms after each config send. The result events stop it,
     * and so does onDestroy. If it fires, it hides the spinner and shows a timeout error.
     */
    DialogTimeoutChecker timeoutChecker = null;
    boolean isCanStartDialog = true;
    int mType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        // Must stay paired with the unregister in onDestroy, or events keep arriving at a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // The toolbar buttons use an icon font, so text such as R.string.icon_back is drawn as a
        // glyph.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.wifi_configuration));
        main_toolbar_iv_left.setOnClickListener(this);
        mSettingCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object tag) {
                wait_spin_view.hide();
                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismissing the timeout error leaves the user on this screen so they can
                        // pick a network again.
                        return;
                    }
                });
            }
        });

        // finish() only schedules closing, so the rest of onCreate still runs after it for a
        // negative value.
        mType = getIntent().getIntExtra(ARG_LAN_OR_P2P, -1);
        if (mType < 0) {
            finish();
        }

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wifi_list_container.setEnabled(false);
                /*****但刷新wifi列表时，先禁止点击item，然后开始动态刷新，就是说不能弹出一个阻塞的loading对话框**/
                try{
                    // Any exception is printed and swallowed; the indicator then stays on until a
                    // result event turns it off.
                    mSettingCtrl.refreshWifiListRequest();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try{
            mSettingCtrl.refreshWifiListRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Calling setRefreshing(true) does not invoke the OnRefreshListener, so the request above
        // is sent directly and the indicator is switched on by hand.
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

        try {
            // Wrapped in try/catch so that an exception thrown by stop() cannot escape onDestroy.
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    /**
     * Runs on the main thread, so the handler can touch views directly. Message types not listed
     * in the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // wifi list request finished, body tells whether it succeeded
            case 12293: {
                // The body must be a Boolean here, or the cast throws.
                boolean isOk = (boolean) msg._msg_body;
                ptr_frame_layout.setRefreshing(false);
                if (!isOk) {
                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error), getString(R.string.get_wifi_list_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
                } else {
                    loadWifiList();
                }
                // Re-enables the container that onRefresh disabled, on both success and failure.
                wifi_list_container.setEnabled(true);
            }
            break;

            // wifi config was set successfully
            case 12306: {
                Log.d(TAG, "Wifi set success!!");
                // While the activity is stopped, this whole branch is skipped, and the spinner and
                // checker are left as they are.
                if (isCanStartDialog) {
                    wait_spin_view.hide();
                    timeoutChecker.stop();
                    loadWifiList();
                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip), getString(R.string.tip_wifi_set_config_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming opens HomeActivity and then closes this screen.
                            ActivityUtils.startActivity(HomeActivity.class);
                            finish();
                        }
                    });
                }
            }
            break;

            // setting the wifi config failed
            case 12294: {
                wait_spin_view.hide();
                timeoutChecker.stop();
                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip), getString(R.string.tip_wifi_set_fail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }
            break;

            // waiting for data ended: stop the spinners and redraw the list
            case 12305:
                // Clears both the blocking spinner and the pull-to-refresh indicator, because
                // either one may be showing.
                timeoutChecker.stop();
                wait_spin_view.hide();
                ptr_frame_layout.setRefreshing(false);
                loadWifiList();
                break;
        }
    }

    /**
     * Rebuilds every row from scratch from mSettingCtrl.getWifiList(). Each row is given its list
     * index i, which onRootClick later reads back from the view tag to find the network.
     */
    void loadWifiList() {
        wifi_list_container.removeAllViews();

        List<WifiInfo> _list = mSettingCtrl.getWifiList();
        for (int i = 0; i < _list.size(); i++) {
            try {
                WifiInfo _info = _list.get(i);
                // Picks the signal icon from quality using strict bounds: above 85 gives
                // wifi_sig0, above 65 gives wifi_sig1, above 40 gives wifi_sig2, and anything else
                // keeps wifi_sig3. For example, 70 gives wifi_sig1 and exactly 40 gives wifi_sig3.
                int Icon = R.drawable.wifi_sig3;
                if (_info.quality > 85) {
                    Icon = R.drawable.wifi_sig0;
                } else if (_info.quality > 65) {
                    Icon = R.drawable.wifi_sig1;
                } else if (_info.quality > 40) {
                    Icon = R.drawable.wifi_sig2;
                }
                // Logs the SSID next to the hex of its bytes in the platform default charset.
                Log.d(TAG, _info.ssid + ":" + BytesHexStrTranslate.bytesToHexFun1(_info.ssid.getBytes()));
                int leftIcon = R.drawable.empty;
                // The network whose SSID equals the controller's current SSID gets the check mark
                // even if it is secured. Other networks get a lock unless authMode is exactly
                // "OPEN".
                if (mSettingCtrl.getCurrWifiSSID().equals(_info.ssid)) {
                    leftIcon = R.drawable.checked;
                } else {
                    if (!_info.authMode.equals("OPEN")) {
                        leftIcon = R.drawable.wifi_lock;
                    }
                }
                SettingsItem item = new SettingsItem(this)
                        .initMine(leftIcon, _info.ssid, "", true)
                        .setRootPaddingTopBottom(14, 14)
                        .setLeftIconSize(18, 18)
                        .setTextContentSize(16)
                        .setIvRightIcon(Icon)
                        .setDividerBottomColor(R.color.splitter_line1)
                        .setOnRootClickListener(this, i);

                wifi_list_container.addView(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The empty view follows the list size and not the number of rows actually added.
        if (_list.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRootClick(View view) {
        // The tag is the row index that loadWifiList passed in, unboxed to int.
        int pos = (int) view.getTag();

        try {
            final WifiInfo _wifi_info = mSettingCtrl.getWifiList().get(pos);
            Log.d(TAG, "ready to set wifi:" + _wifi_info.ssid);

            List<String> plist = new ArrayList<String>();
            plist.add(".");
            // For an SSID "Home", this yields the tip_going_connect_to text followed by " Home, ",
            // and the prompt text is appended to that.
            String prefix = getString(R.string.tip_going_connect_to).concat(" " + _wifi_info.ssid + ", ");
            if (_wifi_info.authMode.equals("OPEN")) {
                TipDialogs.showQuestionDialog(WifiSettingActivity.this, getString(R.string.tip), prefix + getString(R.string.tip_setwifi_confirm), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Open networks are sent with an empty password. If the call returns true,
                        // the spinner shows and the checker gets 6000 ms; if it returns false, the
                        // screen closes.
                        if (mSettingCtrl.setWifiConfig("OPEN", _wifi_info.ssid, "")) {
                            wait_spin_view.show();
                            timeoutChecker.start(6 * 1000);
                        } else {
                            finish();
                        }
                    }
                }, getString(R.string.cancel));
            } else {
                TipDialogs.InputDialog.show(WifiSettingActivity.this, getString(R.string.tip), prefix + getString(R.string.tip_input_wifi_password),
                        getString(R.string.ok), new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                            @Override
                            public boolean onClick(String inputText) {
                                // The password must be 1 to 32 characters. A 33-character entry
                                // shows the toast and returns true without calling setWifiConfig.
                                if (inputText.length() > 32 || inputText.equals("")) {
                                    Toast.makeText(WifiSettingActivity.this, getString(R.string.tip_wifi_password_not_empty), Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                // The network's own authMode is passed through, so the device is
                                // configured with the security type it reported.
                                if (mSettingCtrl.setWifiConfig(_wifi_info.authMode, _wifi_info.ssid, inputText)) {
                                    wait_spin_view.show();
                                    timeoutChecker.start(6 * 1000);
                                } else {
                                    finish();
                                }
                                // false is returned only after setWifiConfig was called, whether
                                // it succeeded or the screen is finishing.
                                return false;
                            }
                        },
                        getString(R.string.cancel));
            }
        } catch (Exception e) {
            // Errors such as a stale index into the controller's list are printed, and the tap
            // does nothing.
            e.printStackTrace();
        }
    }
}
