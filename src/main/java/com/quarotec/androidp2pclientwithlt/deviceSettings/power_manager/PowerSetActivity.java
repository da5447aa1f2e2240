/*
 * Screen with a single switch that moves a device's encode mode between "3" and "0". On create it
 * registers with EventBus, binds views and, when a serial id is passed, creates a LanSettingCtrl
 * and requests config 501. The reply arrives as an event of type 12289, is parsed into mVideoCfg
 * and shown on the switch. Only after that does the switch get its listener, which writes the new
 * mode back with command 524. The 524 reply stores the config on the controller held by
 * CurrentCtrl and closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电池模式设置页面
 */

public class PowerSetActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = PowerSetActivity.class.getSimpleName();
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    private int mChannel;
    private Typeface mIconfont;
    private String uid;
    private LanSettingCtrl mSettingCtrl;
    /**
     * Stays null until a 501 reply parses; the switch listener refuses to send while it is null.
     */
    private NetSDK_Media_Video_Config mVideoCfg = null;


    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.sbEnableSuperPower)
    SwitchButton sbEnableSuperPower;

    public static void startActivity(Context from, String uuid, String playChannel){
        Intent intent = new Intent(from, PowerSetActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uuid);
        intent.putExtra(ARG_PLAY_CHANNEL, playChannel);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initData sends its request means the Event handler is already
        // subscribed when the reply is posted; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_power_manager);
        // Must run before initView, because initView uses the bound toolbar fields.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // Loaded before initView, which applies this font to both toolbar buttons.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        initView();
        initData();

        main_toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView(){
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        toolbar_title.setText(getResources().getString(R.string.battery_mode));
        main_toolbar_iv_left.setText(R.string.icon_back);
    }
    private void initData(){
        uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        // Defaults to -1 when the extra is absent.
        mChannel = getIntent().getIntExtra(ARG_PLAY_CHANNEL,-1);

        // Without a serial id, no controller is made, the spinner is never shown, and the switch
        // never gets a listener, because the listener is only attached after a 501 reply.
        if(uid != null) {
            wait_spin_view.show();
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            // 获取视频配置
            mSettingCtrl.P2PGetDevConfig(501, "");
        }
    }

    private void registerSwitchListener() {
        // The lambda ignores isChecked and reads the switch again: checked sends mode "3",
        // unchecked sends "0".
        sbEnableSuperPower.setOnCheckedChangeListener((view, isChecked) -> {
            // Covers the case where fromXML returned null. The listener is still registered then,
            // but there is no config to write into.
            if (mVideoCfg == null) {
                Toast.makeText(
                        this,
                        getString(R.string.setting_change_fail),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mVideoCfg.addHead(false);
            mVideoCfg.capture.VideoEncodeMode = sbEnableSuperPower.isChecked() ? "3" : "0";

            // Only the 524 reply hides this spinner, so if that reply never comes the spinner
            // stays on screen.
            wait_spin_view.show();
            // 设置视频采集配置
            mSettingCtrl.P2PSetDevConfig(524,
                    mVideoCfg.getCaptureXMLString());
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg){
        // All other message types are ignored. Within 12289, only commands 501 and 524 are
        // handled; any other cmd leaves the spinner as it is.
        if(msg._msg_type != 12289){
            return;
        }
        // A failed cast, parse or number conversion lands in this catch, which only prints the
        // stack trace. The spinner then stays shown, and after a 501 failure the switch gets no
        // listener.
        try {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
            if(result.cmd == 501){
                if(result.response != null) {
                    NetSDK_Media_Video_Config temp = (NetSDK_Media_Video_Config)new NetSDK_Media_Video_Config().fromXML(result.response);
                    mVideoCfg = temp;
                    if (mVideoCfg != null) {
                        loadConfigToUI(mVideoCfg);
                    }
                    /*
                     *为了防止程序初始化数据时， 导致又执行值变动事件， 这里延迟一段时间再给所有变动事件添加事件方法
                     */
                    new Handler().postDelayed(() -> registerSwitchListener(), 800);
                }
                // Hidden whenever a 501 reply arrives, even one with a null response; in that case
                // the switch stays unconfigured and unlistened.
                wait_spin_view.hide();
            }else if(result.cmd == 524){
                Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                // The config goes onto the controller stored in CurrentCtrl, not this screen's own
                // mSettingCtrl. If none is stored, the exception is caught below, and the hide and
                // finish calls are skipped.
                CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                wait_spin_view.hide();
                // Finishing triggers onDestroy, which stops mSettingCtrl.
                finish();
                Log.d(TAG, "CMD_SET_MEDIA_VIDEO_CAPTURE finish");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据视频配置，设置UI
     * @param setting
     */
    private void loadConfigToUI(NetSDK_Media_Video_Config setting) {
        if (setting == null) {
            return;
        }

        // A null or empty mode leaves the switch untouched. A non-numeric value throws
        // NumberFormatException up to the catch in Event.
        String videoEncodeMode = setting.capture.VideoEncodeMode;
        if (TextUtils.isEmpty(videoEncodeMode)) {
            return;
        }
        int mode = Integer.parseInt(videoEncodeMode);
        // Only mode 3 turns the switch on; for example, "0" or "2" shows it off. Because the
        // listener is attached 800 ms later, this setChecked does not send a 524 request.
        sbEnableSuperPower.setChecked(mode == 3);
    }
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mSettingCtrl is null when no serial id was passed, hence the check.
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
    }
}
