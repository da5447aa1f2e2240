/*
 * Shows a device's cellular modem status and lets the user switch between automatic and manual
 * choice of the two SIM operators, then sends that choice back to the device. onCreate binds the
 * views and registers on EventBus, and getIntentData reads the extras and issues the 1037 status
 * query through either a new LanSettingCtrl or the shared CurrentCtrl. It also reads the
 * work4gcard property from a PanelDevice to preselect the card tab. The 1037 reply reaches Event,
 * which parses it into cfg and fills the screen, and the switch and the two operator rows then
 * edit cfg.Manual and cfg.CurOperator. Save turns those two values into XML for command 339, and
 * the 339 reply closes the screen.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_MobileNetStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 3G/4G 设置
 */

public class MobileNetInfoNewActivity extends SettingBaseActivity implements View.OnClickListener {
    /**
     * Log tag, used only in onDestroy.
     */
    private static final String TAG = "MobileNetInfoNewActivity";
    /**
     * Created only when DeviceSettingsActivity.mLanDev is false, so it can be null; onDestroy
     * stops it when present.
     */
    private LanSettingCtrl mSettingCtrl;

    /**
     * Intent extra keys read in getIntentData; callers must put their values under exactly these
     * names.
     */
    public static final String UID              = "UID";
    public static final String CHANNEL          = "CHANNEL";
    public static final String USERNAMEMOBILE     = "USERNAMEMOBILE";
    public static final String PASSWORDMOBILE     = "PASSWORDMOBILE";
    public static final String WORK4GCARD       = "WORK4GCARD";//true：支持双卡 false：单卡
    public static final String WORK4GCARDATTRIBUTES       = "WORK4GCARDATTRIBUTES";
    Typeface mIconfont;
    private boolean mSwitchButtonFlag = false;
    /**
     * Built in onCreate around the spinner. Its timeout callback hides the spinner and shows a
     * failure dialog, and a 339 reply stops it.
     */
    private DialogTimeoutChecker timeoutChecker;

    private String uid;
    private int mChannel;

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

    @BindView(R.id.id_manufacturer)
    TextView id_manufacturer;
    @BindView(R.id.id_model)
    TextView id_model;
    @BindView(R.id.id_iccid)
    TextView id_iccid;
    @BindView(R.id.id_imei)
    TextView id_imei;
    @BindView(R.id.id_imsi)
    TextView id_imsi;
    @BindView(R.id.id_operator)
    TextView id_operator;
    @BindView(R.id.id_serv_status)
    TextView id_serv_status;
    @BindView(R.id.id_sim_status)
    TextView id_sim_status;
    @BindView(R.id.id_dial_status)
    TextView id_dial_status;
    @BindView(R.id.id_signal_level)
    TextView id_signal_level;
    @BindView(R.id.btn_save_)
    Button btn_save_;
    /**
     * Set only from a 1037 reply. The switch and row listeners change Manual and CurOperator on
     * it, and save sends those two fields, so all of them need a reply to have arrived first.
     */
    private NetSDK_MobileNetStatus cfg;
    @BindView(R.id.ll_switch_card)
    LinearLayout ll_switch_card;
    /**
     * Taken from the WORK4GCARD extra, with false as the default; false hides the card switch row.
     */
    private boolean work4gCard;
    private int work4gCardAttributes;

    @BindView(R.id.switchButton)
    SwitchButton switchButton;

    @BindView(R.id.rlTelecom1)
    RelativeLayout rlTelecom1;
    @BindView(R.id.ivTelecom)
    ImageView ivTelecom;
    @BindView(R.id.tvTelecomStatus)
    TextView tvTelecomStatus;
    @BindView(R.id.tvTelecomIccid)
    TextView tvTelecomIccid;
    @BindView(R.id.rlMobile1)
    RelativeLayout rlMobile1;
    @BindView(R.id.ivMobile)
    ImageView ivMobile;
    @BindView(R.id.tvMobileStatus)
    TextView tvMobileStatus;
    @BindView(R.id.tvMoblieIccid)
    TextView tvMoblieIccid;
    @BindView(R.id.ivTelecomSignal)
    ImageView ivTelecomSignal;
    @BindView(R.id.ivMoblieSignal)
    ImageView ivMoblieSignal;

    @BindView(R.id.ivCurrentStatus)
    ImageView ivCurrentStatus;
    @BindView(R.id.llCurrentInfo)
    LinearLayout llCurrentInfo;
    @BindView(R.id.customCardTabLayout)
    Switch4gTabsLayout customCardTabLayout;

    private String deviceId;
    private String openId;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_net_info_new);
        // Must follow setContentView, because the bindings search the layout inflated there.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1); //设置手机状态栏颜色
        StatusBarUtil.setLightMode(this);
        // Paired with the unregister in onDestroy; without this registration Event never receives
        // the 1037 and 339 replies.
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.moble_net);
        // The spinner stays up until Event handles the 1037 reply.
        wait_spin_view.show();

        main_toolbar_iv_left.setOnClickListener(this);
        btn_save_.setOnClickListener(this);
        // The details panel starts collapsed with the down arrow, matching isDisplaySimInfo =
        // true, which means the next tap expands it.
        llCurrentInfo.setVisibility(View.GONE);
        ivCurrentStatus.setBackgroundResource(R.drawable.down_icon);

        // Must run before the work4gCard check and before the helper below is built, because it
        // sets work4gCard and uid.
        getIntentData();
        if (!work4gCard) {
            ll_switch_card.setVisibility(View.GONE);
        }

        CwPanelDeviceHelper mCwPanelDeviceHelper = new CwPanelDeviceHelper(getApplicationContext(), uid);


        // On timeout the spinner is hidden and a generic change-failed dialog appears; the
        // dialog's button handler does nothing beyond dismissing it.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, now -> {
            wait_spin_view.hide();
            TipDialogs.showNormalInfoDialog(this, getString(R.string.error), getString(R.string.setting_change_fail), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        });

        // Tab 0 sends card value 0 and any other tab sends 1. The callback's result is not
        // inspected.
        customCardTabLayout.setTabSelect(tabIndex -> {

            if (tabIndex == 0){
                mCwPanelDeviceHelper.setWork4gCard(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                    }
                });
            }else {
                mCwPanelDeviceHelper.setWork4gCard(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                    }
                });
            }
        });

        // Checked means automatic (Manual "0"): both rows are disabled, and the current operator's
        // lamp shows the cannot-select image. Unchecked means manual (Manual "1"): the rows are
        // enabled and the current operator's lamp shows as selected. Only cfg and the lamps change
        // here; nothing reaches the device until save.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    rlTelecom1.setEnabled(false);
                    rlMobile1.setEnabled(false);

                    cfg.Manual = "0";
                    // A CurOperator of "0" marks the rlTelecom1 side, and any other value marks
                    // the rlMobile1 side.
                    if (cfg.CurOperator.equals("0")) {
                        ivTelecom.setBackgroundResource(R.drawable.lamplight_cannot_select);
                        ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                    }else {
                        ivMobile.setBackgroundResource(R.drawable.lamplight_cannot_select);
                        ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                    }

                }else {
                    rlTelecom1.setEnabled(true);
                    rlMobile1.setEnabled(true);

                    cfg.Manual = "1";
                    if (cfg.CurOperator.equals("0")) {
                        ivTelecom.setBackgroundResource(R.drawable.lamplight_select);
                        ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                    }else {
                        ivMobile.setBackgroundResource(R.drawable.lamplight_select);
                        ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                    }
                }
            }
        });
        // Row clicks set CurOperator to "0" for rlTelecom1 or "1" for rlMobile1 and relight the
        // lamps. The rows are disabled in automatic mode, so a click is delivered only in manual
        // mode.
        rlTelecom1.setOnClickListener(view -> {
            cfg.CurOperator = "0";
            ivTelecom.setBackgroundResource(R.drawable.lamplight_select);
            ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
        });
        rlMobile1.setOnClickListener(view -> {
            cfg.CurOperator = "1";
            ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
            ivMobile.setBackgroundResource(R.drawable.lamplight_select);
        });
        // The flag is read before it flips. For example, the first tap finds true, shows the panel
        // with the up arrow and sets the flag to false; the second tap hides the panel again.
        ivCurrentStatus.setOnClickListener(view -> {
            if (isDisplaySimInfo) {
                ivCurrentStatus.setBackgroundResource(R.drawable.up_icon);
                llCurrentInfo.setVisibility(View.VISIBLE);
            }else {
                ivCurrentStatus.setBackgroundResource(R.drawable.down_icon);
                llCurrentInfo.setVisibility(View.GONE);
            }
            isDisplaySimInfo  = !isDisplaySimInfo;
        });

    }
    private void getIntentData(){

        // openId and accessToken come from the login info saved in preferences.
        PreferencesStore.LoginConfig  config = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
        openId = config.getOpenId;
        accessToken = config.getAccessToken;

        Intent intent = getIntent();
        uid = intent.getStringExtra(UID);
        // The channel is -1 when the extra is absent.
        mChannel = intent.getIntExtra(CHANNEL, -1);
        final String userNameMobile =  intent.getStringExtra(USERNAMEMOBILE);
        final String passWorldMobile =  intent.getStringExtra(PASSWORDMOBILE);
        // Joined as password, "@", username; for example "pw" and "user" give "pw@user".
        deviceId = passWorldMobile +"@" + userNameMobile;

        work4gCard = intent.getBooleanExtra(WORK4GCARD, false);

        // 1037: query mobile network status
        if(!DeviceSettingsActivity.mLanDev) {
            // In this branch a dedicated controller is built for this uid and channel with empty
            // remaining arguments; otherwise the shared CurrentCtrl sends the query. Either way
            // Event handles the reply under cmd 1037.
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            mSettingCtrl.P2PSystemControl(1037, "");
        }else{
            CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1037, "");
        }

        // Reads the device properties separately from the 1037 query.
        PanelDevice panelDevice = new PanelDevice(uid);
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                // Reads data.work4gcard.value from the result without checking the success flag. A
                // missing value leaves the tab unchanged, 0 selects tab 0, and any other number
                // selects tab 1. The value must unbox as an Integer for the cast.
                Object work4gcard = JSONPath.eval(result, "$.data.work4gcard.value");

                if (work4gcard != null){
                    int card = (int) work4gcard;
                    if (card == 0){
                        customCardTabLayout.setCurrentIndex(0);
                    }else {
                        customCardTabLayout.setCurrentIndex(1);
                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        // Unregistering stops Event from touching views after destruction. mSettingCtrl exists
        // only when the non-mLanDev branch ran, hence the null check.
        EventBus.getDefault().unregister(this);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_:
                // The button text changes to the waiting message, and the spinner shows while
                // command 339 is pending.
                btn_save_.setText(R.string.tip_waitting);
                // Uses cfg, so a 1037 reply must already have been parsed.
                cfg.addHead(false);
                wait_spin_view.show();
                // 339: set mobile network config
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(339, makeNetworkG4CfgXml(cfg.Manual, cfg.CurOperator));
                break;
            case R.id.main_toolbar_iv_left:
                // The left toolbar button closes the screen without sending anything.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread so it can update views. Only message type 12289 is handled, and
     * within it only cmd 1037 and 339. Any exception in between is printed and the rest of the
     * handling is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // 12289: LAN setting exchange result
        if(msg._msg_type == 12289)
        {
            try {
                EventMsg.LanSettingExchangeResult param = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if(param.cmd == 1037) {
                    // Parsing replaces cfg entirely, so any unsaved switch or row edits are
                    // discarded.
                    cfg = (NetSDK_MobileNetStatus) new NetSDK_MobileNetStatus().fromXML(param.response);
                    id_manufacturer.setText(cfg.Manufacturer);
                    id_model.setText(cfg.Model);

                    if (cfg != null){

                        // IccidList must hold at least two comma-separated entries. The first
                        // keeps its first 19 characters and the second its first 20. An entry
                        // shorter than that throws, and the catch below absorbs it.
                        String[] iccidList = cfg.IccidList.split(",");
                        String iccid1 = iccidList[0].substring(0, 19);
                        String iccid2 = iccidList[1].substring(0, 20);

                        tvTelecomIccid.setText(iccid1);
                        tvMoblieIccid.setText(iccid2);



                        if(cfg.Manual.equals("0")) // Automatic
                        {
                            // Mirrors the switch listener, so the controls match the device's
                            // reported mode when the screen first fills.
                            rlTelecom1.setEnabled(false);
                            rlMobile1.setEnabled(false);
                            switchButton.setChecked(true);

                            if (cfg.CurOperator.equals("0")){
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_cannot_select);
                                ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                                // mSimType records which card is shown; any CurOperator other than
                                // "0" is treated as card 1.
                                mSimType = 0;
                                disPlaySimInfo(cfg,mSimType,iccid1,iccid2);
                            }else {
                                ivMobile.setBackgroundResource(R.drawable.lamplight_cannot_select);
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 1;
                                disPlaySimInfo(cfg,mSimType,iccid1,iccid2);
                            }
                        }else {
                            rlTelecom1.setEnabled(true);
                            rlMobile1.setEnabled(true);
                            switchButton.setChecked(false);

                            if (cfg.CurOperator.equals("0")){
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_select);
                                ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 0;
                                disPlaySimInfo(cfg,mSimType,iccid1,iccid2);
                            }else {
                                ivMobile.setBackgroundResource(R.drawable.lamplight_select);
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 1;
                                disPlaySimInfo(cfg,mSimType,iccid1,iccid2);
                            }
                        }

                        id_imei.setText(cfg.IMEI);

                        id_operator.setText(cfg.Operator);
                        // Status codes 0 to 4 map to text, and any other value is shown as its
                        // number; for example, 7 displays "7".
                        switch (cfg.nSvrStatus){
                            case 0:
                                id_serv_status.setText(getString(R.string.mbnet_serv_no));
                                break;
                            case 1:
                                id_serv_status.setText(getString(R.string.mbnet_serv_limited));
                                break;
                            case 2:
                                id_serv_status.setText(getString(R.string.mbnet_serv_available));
                                break;
                            case 3:
                                id_serv_status.setText(getString(R.string.mbnet_serv_limited_region));
                                break;
                            case 4:
                                id_serv_status.setText(getString(R.string.mbnet_serv_power_save));
                                break;
                            default:
                                id_serv_status.setText(String.valueOf(cfg.nSvrStatus));
                                break;
                        }

                        // Only a SIM status of 1 shows as normal, and any other value, including
                        // 0, shows as disabled.
                        if (cfg.nSimStatus != 1){
                            id_sim_status.setText(getString(R.string.mbnet_sim_disable));
                        }else {
                            id_sim_status.setText(getString(R.string.mbnet_sim_normal));
                        }
                        // Dial status 0 and 1 map to text, and other values are shown as numbers.
                        switch (cfg.nDialStatus){
                            case 0:
                                id_dial_status.setText(getString(R.string.mbnet_dial_no));
                                break;
                            case 1:
                                id_dial_status.setText(getString(R.string.mbnet_dialed));
                                break;
                            default:
                                id_dial_status.setText(String.valueOf(cfg.nDialStatus));
                                break;
                        }

                        id_signal_level.setText(String.valueOf(cfg.nSignalLevel));

                    }

                    // Reached only when parsing and filling the screen raise no exception.
                    wait_spin_view.hide();
                }else if(param.cmd == 339) {
                    // Any 339 reply is taken as success, and its response body is not inspected.
                    // The timeout checker is stopped so its failure dialog cannot follow, then a
                    // toast confirms the change and the screen closes.
                    wait_spin_view.hide();
                    timeoutChecker.stop();
                    Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 until the first 1037 reply sets it to 0 or 1.
     */
    private int mSimType = -1;
    /**
     * true means the next tap on ivCurrentStatus expands the details panel.
     */
    private boolean isDisplaySimInfo = true;
    /**
     * Fills the ICCID and IMSI for the chosen card, marks that card's side as connected, and picks
     * a signal icon for it while the other card's icon is set to offline. The signal level is
     * bucketed as below 50, 50–64, 65–77, 78–88, and 89 or more, giving icons one to five; for
     * example, 70 selects icon three. ImsiList needs two comma-separated entries when simType is
     * not 0.
     */
    private void disPlaySimInfo(NetSDK_MobileNetStatus cfg, int simType, String iccid1, String iccid2) {

        if (simType == 0) {

            id_iccid.setText(iccid1);

            String[] imsiList = cfg.ImsiList.split(",");
            String imsi1 = imsiList[0];

            id_imsi.setText(imsi1);

            tvTelecomStatus.setText("已连接");
            if (cfg.nSignalLevel < 50){
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_one);
            }else if (cfg.nSignalLevel >= 50 && cfg.nSignalLevel < 65){
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_two);
            }else if (cfg.nSignalLevel >= 65 && cfg.nSignalLevel < 78){
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_three);
            }else if (cfg.nSignalLevel >= 78 && cfg.nSignalLevel < 89){
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_four);
            }else {
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_five);
            }
            ivMoblieSignal.setBackgroundResource(R.drawable.g4_offline);
        }else {

            id_iccid.setText(iccid2);

            String[] imsiList = cfg.ImsiList.split(",");
            String imsi2 = imsiList[1];

            id_imsi.setText(imsi2);

            tvMobileStatus.setText("已连接");
            if (cfg.nSignalLevel < 50){
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_one);
            }else if (cfg.nSignalLevel >= 50 && cfg.nSignalLevel < 65){
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_two);
            }else if (cfg.nSignalLevel >= 65 && cfg.nSignalLevel < 78){
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_three);
            }else if (cfg.nSignalLevel >= 78 && cfg.nSignalLevel < 89){
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_four);
            }else {
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_five);
            }
            ivTelecomSignal.setBackgroundResource(R.drawable.g4_offline);
        }
    }

    /**
     * Builds one self-closing G4Config element with Manual and CurOperator attributes, inserting
     * both values verbatim. For example, ("0", "1") produces Manual="0" and CurOperator="1", each
     * on its own line. Command 339 in onClick sends this string.
     */
    private String makeNetworkG4CfgXml(String manual, String curOperator)
    {
        String xmlData = "<G4Config\n" +
                "Manual=\"" + manual + "\"\n" +
                "CurOperator=\"" + curOperator + "\"\n" +
                "/>\n";

        return xmlData;
    }
}
