/*
 * Shows a device's capture flags as switches and writes each change back to the device. onCreate
 * reads the device id and channel from the Intent, makes sure CurrentCtrl holds a control object,
 * and requests config 501 while a spinner shows. The reply reaches Event on the main thread
 * through EventBus, is parsed into m_video_config, and loadConfigToUI copies its two flags onto
 * the switches. Each switch change edits that shared object and sends its capture XML as config
 * 524. The 524 reply hides the spinner and hands the object to the current control.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.video_acquisition_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_Ptz_Direction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频采集设置
 */
public class VideoAcquisitionActivity extends BaseActivity implements
        View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "VideoAcquisitionActivity";

    /**
     * Intent extra keys read in onCreate: the serial id as a String, and the device type and play
     * channel as ints that default to -1 when absent.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_DEV_TYPE = "ARG_DEV_TYPE";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.id_settings_group_content)
    LinearLayout settings_group_content;

    /**
     * Icon font loaded from assets, so that the toolbar buttons' text, such as R.string.icon_back,
     * draws as an icon glyph.
     */
    Typeface mIconfont;

    private String mUid = "";
    private int mType;
    private int mChannel;
    /**
     * mCtrl is always built in onCreate with channel -1 and is only stopped in onDestroy.
     * mSettingCtrl exists only when DeviceSettingsActivity.mLanDev is false, and is then the
     * control that CurrentCtrl returns.
     */
    private LanSettingCtrl mCtrl, mSettingCtrl;

    private static final int VIDEO_ACQUISITION = 1;
    private SettingsItem siAcquisition;
    private SettingsItem siANightSeeFace;
    /**
     * Stays null until the first 501 reply is parsed; both switch listeners write into this same
     * object before sending it.
     */
    NetSDK_Media_Video_Config m_video_config;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    SettingsItem siPtzLevel, siPtzVert;
    private NetSDK_Ptz_Direction m_ptz_direction;

    Handler mHandle = new Handler();

    private static EventMsg.LanSettingExchangeResult result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_acquisition);
        ButterKnife.bind(this);
        // Registered before the 501 request below so that its reply can reach Event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.video_acquisition));

        Intent intent = getIntent();
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        mCtrl = new LanSettingCtrl(mUid, -1, "", "");
        mType = intent.getIntExtra(ARG_DEV_TYPE, -1);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);

        // For a LAN device the control already set on CurrentCtrl is reused. Otherwise a new one
        // for this uid and channel becomes current, because the listeners and Event always go
        // through CurrentCtrl.
        if(!DeviceSettingsActivity.mLanDev) {
            mSettingCtrl = new LanSettingCtrl(mUid, mChannel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);

            mSettingCtrl.P2PGetDevConfig(501, null);
        }
        else {
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(501, null);
        }

        siAcquisition = new SettingsItem(this)
                .initMine(0,
                        getString(R.string.resistance_to_flash), "" , false, true)
                .setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        siANightSeeFace = new SettingsItem(this)
                .initMine(0,
                        getString(R.string.night_see_face), "" , false, true)
                .setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        // The flash-resistance item is built and filled in every case but is added to the layout
        // only in develop mode; the night item is always shown.
        if(GlobalData.developMode)
            settings_group_content.addView(siAcquisition);
        settings_group_content.addView(siANightSeeFace);

        // Stays visible until loadConfigToUI hides it, once a 501 reply has been shown or found
        // empty.
        wait_spin_view.show();

        // Checked writes "1" and unchecked writes "0" into capture.ForctAntiflicker, then the
        // whole capture XML is sent as config 524. The spinner stays up until Event sees the 524
        // reply.
        siAcquisition.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    m_video_config.capture.ForctAntiflicker = "1";
                }
                else {
                    m_video_config.capture.ForctAntiflicker = "0";
                }

                m_video_config.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(524,
                        m_video_config.getCaptureXMLString());

                wait_spin_view.show();
            }
        });
        // Same flow as the listener above, but this switch drives capture.ispadvmode.
        siANightSeeFace.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    m_video_config.capture.ispadvmode = "1";
                }
                else {
                    m_video_config.capture.ispadvmode = "0";
                }

                m_video_config.addHead(false);
                CurrentCtrl.getInstance().getCurrentCtrl()
                        .P2PSetDevConfig(524,
                                m_video_config.getCaptureXMLString());

                wait_spin_view.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the left toolbar button, which shows the back icon, is handled; it closes the
        // screen.
        if(v.getId() == R.id.main_toolbar_iv_left) {
            this.finish();
        }
    }

    /**
     * Acts only on message type 12289, whose body must be a LanSettingExchangeResult; other
     * command numbers are ignored. Any cast or parse exception is caught and printed, leaving the
     * screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult rsp = (EventMsg.LanSettingExchangeResult)msg._msg_body;

                    if(rsp.cmd == 501) {
                        // Builds a new config object from the reply XML, replacing any earlier
                        // one, then shows it.
                        m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(rsp.response);
                        Log.d(TAG, "Event:osd配置信息------------》" + rsp.response);
                        loadConfigToUI();
                    } else if(rsp.cmd == 524) {
                        // A 524 reply ends the wait started by a switch change and stores the
                        // edited config in the current control's m_video_config field.
                        wait_spin_view.hide();

                        CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = m_video_config;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A flag equal to "1" checks its switch, and any other non-empty value unchecks it. If either
     * flag is null or empty, a timeout tip is shown instead and no switch changes. Any exception,
     * such as one from a null config, is printed and leaves the spinner showing.
     */
    void loadConfigToUI() {
        // 加载数据到UI
        try {
            NetSDK_Media_Video_Config.Capture capture = m_video_config.capture;
            if(TextUtils.isEmpty(capture.ForctAntiflicker) ||
                    TextUtils.isEmpty(capture.ispadvmode)) {
                ToastUtils.showShort(R.string.tip_get_config_timeout);

                wait_spin_view.hide();
                return;
            }
            if(capture.ForctAntiflicker.equals("1")) {
                siAcquisition.setSwitchButton().setChecked(true);
            } else {
                siAcquisition.setSwitchButton().setChecked(false);
            }
            if(capture.ispadvmode.equals("1")) {
                siANightSeeFace.setSwitchButton().setChecked(true);
            } else {
                siANightSeeFace.setSwitchButton().setChecked(false);
            }

            wait_spin_view.hide();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered first so that no further replies reach this screen. Each control created in
        // onCreate is then stopped, and the settings items are removed from the layout.
        EventBus.getDefault().unregister(this);
        if (mCtrl != null) {
            mCtrl.stop();
        }
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
        settings_group_content.removeAllViews();
    }

    @Override
    public void onRootClick(View v) {
        // The clicked view's tag must be an Integer, since it is unboxed to int here; only
        // VIDEO_ACQUISITION is matched.
        int typeFlag = (int) v.getTag();
        switch (typeFlag) {
            case VIDEO_ACQUISITION:

                break;
        }
    }
}
