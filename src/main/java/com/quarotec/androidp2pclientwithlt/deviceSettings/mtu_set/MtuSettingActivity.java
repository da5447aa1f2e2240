/*
 * Shows and edits a device's MTU value. On creation it binds views, registers for EventBus
 * messages, builds a LanSettingCtrl based on the launch intent, shows a spinner and sends command
 * 1120 to read the current value. The reply reaches Event on the main thread, where its XML is
 * parsed into m_mtu_set and the number fills the text field. Pressing OK checks the entered number
 * against 1400–1500 and sends it back as XML with command 1121. onDestroy unregisters from
 * EventBus and stops the controller.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mtu_set;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Set_Mtu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MtuSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MtuSettingActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.et_mtu_value)
    EditText et_mtu_value;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    Typeface mIconfont;

    /**
     * Device serial id from the ARG_SERIAL_ID extra, either looked up in LanDeviceManager or
     * passed directly to LanSettingCtrl.
     */
    private String mUid;
    /**
     * True when the ARG_LAN_OR_P2P extra is 0 or missing, since a missing extra reads as 0.
     */
    private boolean isLanDev;
    private LanSettingCtrl mCtrl;

    /**
     * Stays null until a 1120 reply is parsed, and that is what keeps mRun from sending another
     * request.
     */
    private NetSDK_Set_Mtu m_mtu_set;
    private int mtu_value;

    /**
     * Intent extra keys that callers use to pass the serial id and the connection mode (an int) to
     * this activity.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";


    /**
     * Main-thread handler for mRun, which is posted once with no delay and never reposts itself,
     * so at most one extra 1120 request goes out through mCtrl.
     */
    Handler mHandle = new Handler();
    // Requests the MTU again while no response has been received yet
    Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (null == m_mtu_set) {
                mCtrl.P2PSystemControl(1120, "");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtu_set);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);

        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_ok.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.net_set));

        mUid = getIntent().getStringExtra(ARG_SERIAL_ID);
        // With a missing extra the mode is 0, isLanDev is true, and the else branch below builds
        // the controller from mUid alone.
        isLanDev = getIntent().getIntExtra(ARG_LAN_OR_P2P, 0) == 0;

        wait_spin_view.show();
        if (!isLanDev) {
            // Any nonzero mode looks the device up and builds the controller from its
            // lanUserHandle. Every listener callback is empty, so this activity reacts only to
            // replies handed to Event.
            DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);
            mCtrl = new LanSettingCtrl(dev.lanUserHandle, new SettingChangeListener() {
                @Override
                public void OnSetAlarmLinkageResult(boolean ret) {

                }

                @Override
                public void OnSetMotionSensitivityResult(boolean ret) {

                }

                @Override
                public void OnSetPDSensitivityResult(boolean ret) {

                }

                @Override
                public void OnSetRecordModeResult(boolean ret) {

                }

                @Override
                public void OnSetVideoCaptureResult(boolean ret) {

                }

                @Override
                public void OnSetStreamQualityResult(boolean ret) {

                }

                @Override
                public void OnSyncTimeResult(boolean ret) {

                }

                @Override
                public void OnSetWifiConfigResult(boolean ret) {

                }

                @Override
                public void OnRebootResult(boolean ret) {

                }

                @Override
                public void OnFormatResult(boolean ret) {

                }

                @Override
                public void OnRestoreResult(boolean ret) {

                }

                @Override
                public void OnSettingInitResult(boolean ret) {

                }
            });
        } else {
            mCtrl = new LanSettingCtrl(mUid, -1, "", "");
        }

        // The first read goes through the controller held by CurrentCtrl, not mCtrl. mRun then
        // repeats it on mCtrl on the next looper pass if m_mtu_set is still null.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1120, "");
        mHandle.postDelayed(mRun, 0);

    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no further replies reach Event while the controller is being
        // stopped.
        EventBus.getDefault().unregister(this);
        if (mCtrl != null) {
            mCtrl.stop();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only message type 12289 carrying a result for command 1120 is handled. A body of another
        // class throws ClassCastException, which the catch below logs and ignores.
        if (msg._msg_type == 12289) {
            try {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (result.cmd == 1120) {

                    wait_spin_view.hide();
                    m_mtu_set = new NetSDK_Set_Mtu();
                    // m_mtu_set is set here even when the value turns out empty, which stops mRun
                    // from re-requesting.
                    m_mtu_set = (NetSDK_Set_Mtu) NetSDK_Set_Mtu.fromXML(result.response);

                    // An empty or null MtuValue is reported as a config timeout, and the field
                    // keeps whatever text it had.
                    if (TextUtils.isEmpty(m_mtu_set.MtuValue)) {
                        Toast.makeText(this, getString(R.string.tip_get_config_timeout), Toast.LENGTH_SHORT).show();
                        wait_spin_view.hide();
                        return;
                    }
                    et_mtu_value.setText(String.valueOf(m_mtu_set.MtuValue));

                    wait_spin_view.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                this.finish();
                break;

            case R.id.btn_ok:
                try {
                    // Empty or non-numeric text fails here and gets the same out-of-range message
                    // as a number outside the limits.
                    mtu_value = Integer.parseInt(et_mtu_value.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, getString(R.string.tip_out_of_range), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both bounds are inclusive: 1400 and 1500 are accepted, while 1399 or 1501 are
                // rejected and nothing is sent.
                if (mtu_value < 1400 || mtu_value > 1500) {
                    Toast.makeText(this, getString(R.string.tip_out_of_range), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The success toast appears before the 1121 command goes out and does not wait for
                // any reply from the device.
                Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                mCtrl.P2PSystemControl(1121, new NetSDK_Set_Mtu(mtu_value).toXmlString());
                break;
        }
    }
}
