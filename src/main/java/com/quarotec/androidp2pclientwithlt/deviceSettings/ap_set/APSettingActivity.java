/*
 * Reads a device's access-point configuration over the current P2P control, lets the user switch
 * it on or off and edit the SSID and password, and writes it back. onCreate sends a get request
 * with command 316 and starts a six-second timeout. Event matches the reply by its cmd, parses the
 * XML into mWifiApConfig and fills the form. The OK button checks the input, starts a fresh
 * timeout, edits that same mWifiApConfig and sends it with command 336; the 336 reply stops the
 * spinner and shows a toast. The timeout checker and the parsed config are shared by the click
 * handler and the event handler.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ap_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_WIFIApConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class APSettingActivity extends SettingBaseActivity implements View.OnClickListener {
    public static final String TAG = "APSettingActivity";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.sb_enable)
    SwitchButton sb_enable;
    @BindView(R.id.id_input_group)
    LinearLayout input_group;
    @BindView(R.id.le_ssid)
    SjLineEdit le_ssid;
    @BindView(R.id.le_pwd)
    SjLineEdit le_pwd;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Replaced with a new checker on each save; stopped by the reply handler and again in
     * onDestroy.
     */
    DialogTimeoutChecker timeoutChecker = null;
    Typeface mIconfont;
    /**
     * Holds the config parsed from the 316 reply and stays null until that reply arrives. The save
     * path edits and resends this same object, so any field that onClick does not set keeps the
     * device's value.
     */
    NetSDK_WIFIApConfig mWifiApConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apsetting);
        // Registered before the get request at the end of onCreate goes out, so its reply can
        // reach Event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding fills the @BindView fields through the generated binding class, so none of those
        // fields may be used before this line.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.ap_settings);

        main_toolbar_iv_left.setOnClickListener(this);

        btn_ok.setOnClickListener(this);

        le_ssid.initTextInput(R.string.icon_wifi);
        le_ssid.getLeftTextView().setTypeface(mIconfont);
        le_ssid.getLeftTextView().setTextSize(26);
        le_ssid.getLeftTextView().setTextColor(getResources().getColor(R.color.icon_color1));
        // The SSID is capped at 32 characters and the password at 64 below; saving also needs at
        // least 8 password characters when the AP is enabled.
        le_ssid.setMaxInputLen(32) ;

        le_pwd.initTextInput(R.string.icon_password);
        le_pwd.getLeftTextView().setTypeface(mIconfont);
        le_pwd.getLeftTextView().setTextSize(26);
        le_pwd.getLeftTextView().setTextColor(getResources().getColor(R.color.icon_color1));
        le_pwd.setMaxInputLen(64) ;

        // If no 316 reply arrives within 6000 ms, the spinner is hidden and an error dialog is
        // shown. Its button closes the screen, because there is no config to edit.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object source) {
                wait_spin_view.hide();
                btn_ok.setText(R.string.save);
                TipDialogs.showNormalInfoDialog
                        (APSettingActivity.this, getString(R.string.error),
                                getString(R.string.tip_get_config_timeout),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                });
            }
        });
        timeoutChecker.start(6000);
        wait_spin_view.show();
        btn_ok.setText(R.string.tip_waitting);
        // The reply comes back as an EventMsg whose cmd is 316, and Event handles it.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(316,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Any exception from stopping the checker is printed and swallowed, so teardown carries
        // on.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_ok:
                // Input is checked only when the AP is being enabled; turning it off sends the
                // config without checking the SSID or password. For example, with the switch on
                // and a 7-character password, the field shakes, an error dialog opens and nothing
                // is sent.
                if(sb_enable.isChecked()) {
                    if (le_ssid.getInputString().length() == 0) {
                        le_ssid.shake();
                        return;
                    }
                    if (le_pwd.getInputString().length() < 8) {
                        le_pwd.shake();
                        TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.tip_wifi_pwd_err),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        return;
                    }
                }
                // The new checker replaces the field. On timeout its dialog only closes itself and
                // leaves the user on this screen, so they can try again.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object source) {
                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog
                                (APSettingActivity.this, getString(R.string.error),
                                        getString(R.string.setting_change_fail),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        });
                    }
                });
                timeoutChecker.start(6000);
                wait_spin_view.show();
                btn_ok.setText(R.string.tip_waitting);

                // The parsed config is changed in place. Enable is sent as "1" or "0", which
                // matches how Event reads it, and the encryption is always set to "wpa" with the
                // password as its key, even when the AP is being turned off.
                mWifiApConfig.addHead(false);
                mWifiApConfig.Enable = (sb_enable.isChecked()?"1":"0");
                mWifiApConfig.ESSID = le_ssid.getInputString();
                mWifiApConfig.encrypt.EncryptType = "wpa";
                mWifiApConfig.encrypt.wpa.KeyValue = le_pwd.getInputString();
                // The XML carries the Wi-Fi key, so only the SSID is logged
                Log.i(TAG,"send: ESSID="+mWifiApConfig.ESSID);
                // Sends the XML with command 336. Success is shown only when a 336 reply reaches
                // Event; otherwise the checker fires after 6000 ms.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(336,mWifiApConfig.toXMLString());
                break;
        }
    }

    /**
     * Runs on the main thread so it can change views directly. Only type 12289 messages are
     * handled, and of those only replies whose cmd is 316 (the read) or 336 (the write).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event){
        switch (event._msg_type){
            case 12289:
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)event._msg_body;

                if (result.cmd == 316){
                    // Stopping the timeout first means it cannot show its error dialog after the
                    // reply has arrived.
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_ok.setText(R.string.ok);
                    try {
                        // If parsing or the cast throws, the catch leaves mWifiApConfig as it was,
                        // which on the first load is still null.
                        mWifiApConfig = (NetSDK_WIFIApConfig)(new NetSDK_WIFIApConfig().fromXML(result.response));
                        // Any Enable value other than "0" counts as on; for example "1" turns the
                        // switch on.
                        sb_enable.setChecked(!mWifiApConfig.Enable.equals("0"));
                        // The listener is attached only after this first setChecked, so the input
                        // group's visibility is set here by hand to match the switch.
                        input_group.setVisibility(sb_enable.isChecked()?View.VISIBLE:View.GONE);
                        sb_enable.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                Log.d(TAG,"onCheckedChanged:"+isChecked);
                                int vis = isChecked?View.VISIBLE:View.GONE ;
                                if(input_group.getVisibility()!=vis)
                                    input_group.setVisibility(vis);
                            }
                        });
                        // Only the SSID is filled in from the device; the password field is left
                        // empty for the user to type.
                        le_ssid.setContent(mWifiApConfig.ESSID);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Handles the parse failure above: with no config to edit, the dialog's button
                    // closes the activity.
                    if (mWifiApConfig == null){
                        Log.e(TAG,"错误: parse xml fail!!");
                        TipDialogs.showNormalInfoDialog
                                (APSettingActivity.this, getString(R.string.error),
                                        getString(R.string.tip_get_config_timeout),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        });
                    }
                }else if (result.cmd == 336){
                    // The write is confirmed, so the timeout is stopped, the button restored and a
                    // short success toast shown; the form keeps what the user entered.
                    timeoutChecker.stop();
                    wait_spin_view.hide();
                    btn_ok.setText(R.string.ok);
                    Toast.makeText(APSettingActivity.this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
