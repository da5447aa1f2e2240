/*
 * Shows two capture switches for a device and sends each change to it as capture XML. onCreate
 * copies the shared video config from CurrentCtrl and builds the two SettingsItem rows. It fills
 * their switches through loadConfigToUI and only then attaches the switch listeners. Each toggle
 * edits the local copy, sends it with command 524 and shows the spinner. Event hides the spinner
 * when a 524 result arrives and stores the copy back into CurrentCtrl. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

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

import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_Ptz_Direction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;

/**
 * 图像采集
 */

public class VideoAcquisitionActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "VideoAcquisitionActivity";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)        TextView toolbar_title;

    @BindView(R.id.id_settings_group_content)    LinearLayout settings_group_content;
    @BindView(R.id.wait_spin_view)               LoadingSpinView wait_spin_view;

    /**
     * Only matched in onRootClick, where every case just breaks.
     */
    private static final int VIDEO_ACQUISITION = 1;
    private SettingsItem siAcquisition;
    private SettingsItem siANightSeeFace;

    /**
     * Filled from the ARG_SERIAL_ID extra in onCreate, and becomes null if the intent lacks that
     * extra.
     */
    private String mUid = "";

    public static final  String ARG_SERIAL_ID       = "ARG_SERIAL_ID";

    /**
     * Local copy that both switches edit; CurrentCtrl only receives it after a 524 result arrives
     * in Event.
     */
    NetSDK_Media_Video_Config m_video_config;
    Typeface mIconfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_acquisition);
        // Must run before any bound field is used; it fills the @BindView fields through
        // VideoAcquisitionActivity_ViewBinding.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; Event only receives results while registered.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // Both toolbar buttons get the icon font so their text shows as glyphs; only the left one
        // gets text and a click listener here.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        main_toolbar_iv_left.setOnClickListener(this);

        toolbar_title.setText(getString(R.string.video_acquisition));

        try{
            //通过XML序列化再解析，得到当前视频配置的独立副本
            m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config()
                    .fromXML(CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString());
        }catch (Exception e){
            e.printStackTrace();
        }

        mUid = getIntent().getStringExtra(ARG_SERIAL_ID);
        mCtrl = new LanSettingCtrl(mUid,
                -1, "", "");

        siAcquisition = new SettingsItem(this)
                .initMine(0, getString(R.string.resistance_to_flash),
                        "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        siANightSeeFace = new SettingsItem(this)
                .initMine(0, getString(R.string.night_see_face),
                        "", false, true)
                .setRootPaddingTopBottom(12, 12)
                .showLeftIcon(false)
                .setLeftIconSize(28, 28)
                .setTextContentSize(15)
                .setOnRootClickListener(this, -1);

        // The first row is only added in develop mode, but it is still built and given a listener,
        // so its switch state is still loaded either way.
        if (GlobalData.developMode) {
            settings_group_content.addView(siAcquisition);
        }
        settings_group_content.addView(siANightSeeFace);


        // Shown before loading; loadConfigToUI hides it on both the normal path and the
        // empty-field path.
        wait_spin_view.show();

        loadConfigToUI();

        // Listeners are attached after loadConfigToUI, so setting the initial switch states sends
        // nothing to the device.
        siAcquisition.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                if (isChecked) {
                    m_video_config.capture.ForctAntiflicker = "1";

                } else {
                    m_video_config.capture.ForctAntiflicker = "0";
                }

                // addHead(false) is applied to the config each time before the capture XML is
                // taken and sent with command 524; the spinner then waits for the matching result
                // in Event.
                m_video_config.addHead(false);

                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
                wait_spin_view.show();
            }
        });

        // Same flow as the first switch but writes ispadvmode; both fields live in the same
        // capture object that each request serializes.
        siANightSeeFace.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked)
            {
                if (isChecked) {
                    m_video_config.capture.ispadvmode = "1";

                } else {
                    m_video_config.capture.ispadvmode = "0";
                }
                m_video_config.addHead(false);

                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
                wait_spin_view.show();
            }
        });

    }

    static private EventMsg.LanSettingExchangeResult result;
    private NetSDK_Ptz_Direction m_ptz_direction;
    private LanSettingCtrl mCtrl;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_toolbar_iv_left)
        {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only type 12289 is handled; the body is cast to LanSettingExchangeResult, and a body of
        // another type is caught below.
        if (msg._msg_type == 12289) {
            try{
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                Log.d(TAG, "Event:1111111111111111111111:" + result.cmd);

                // A 524 result ends the wait and makes the local copy the shared config, so later
                // readers of CurrentCtrl see the new values; other commands are only logged.
                if(result.cmd == 524){
                    wait_spin_view.hide();
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = m_video_config;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets each switch from its capture field: "1" checks it, and any other non-empty value
     * unchecks it, so "0" and "2" both leave it off.
     */
    void loadConfigToUI(){
        try{
            NetSDK_Media_Video_Config.Capture capture_config = m_video_config.capture;

            // A null or empty value in either field is treated as a config that never arrived: a
            // timeout toast is shown, the spinner is hidden and neither switch is touched.
            if(TextUtils.isEmpty(capture_config.ForctAntiflicker) || TextUtils.isEmpty(capture_config.ispadvmode)){
                ToastUtils.showShort(R.string.tip_get_config_timeout);
                wait_spin_view.hide();
                return;
            }

            if(capture_config.ForctAntiflicker.equals("1")){
                siAcquisition.setSwitchButton().setChecked(true);
            }else{
                siAcquisition.setSwitchButton().setChecked(false);
            }

            if(capture_config.ispadvmode.equals("1")){
                siANightSeeFace.setSwitchButton().setChecked(true);
            }else{
                siANightSeeFace.setSwitchButton().setChecked(false);
            }

            wait_spin_view.hide();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this the bus would keep delivering results to the destroyed activity.
        EventBus.getDefault().unregister(this);
        settings_group_content.removeAllViews();
    }

    @Override
    public void onRootClick(View view) {
        // The tag is cast to int, so a row whose tag is not an Integer throws here; neither branch
        // acts on the id.
        int id = (int) view.getTag();

        switch (id) {
            case VIDEO_ACQUISITION:
                break;

            default:
                break;
        }
    }

    Handler mHandle = new Handler();
}
