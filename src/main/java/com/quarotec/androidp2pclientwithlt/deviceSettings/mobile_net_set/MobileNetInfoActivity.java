/*
 * Shows a device's mobile-network status and lets the user choose the working 4G card or open a
 * data-traffic page. onCreate binds views and registers with EventBus before it sends
 * system-control request 1037. The reply comes back as an EventMsg that Event parses from XML into
 * NetSDK_MobileNetStatus; Event then fills the text views, stops the refresh spinner and enables
 * the save button when an ICCID is present. Pulling to refresh sends the same request again. The
 * save button reads the displayed ICCID, trims it, and opens a web page chosen by P2PDefines
 * custom-type constants. Card tabs write the choice through CwPanelDeviceHelper, and getIntentData
 * reads the current card from the device's properties to preselect a tab.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.quarotec.androidp2pclientwithlt.web_view.HelpPageWebViewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MobileNetStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileNetInfoActivity extends SettingBaseActivity implements View.OnClickListener {


    private static final String TAG = "MobileNetInfoActivity";
    Typeface mIconfont;

    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.btn_save) StateButton btn_save;

    @BindView(R.id.id_manufacturer)TextView id_manufacturer;
    @BindView(R.id.id_model)TextView id_model;
    @BindView(R.id.id_iccid)TextView id_iccid;
    @BindView(R.id.id_imei)TextView id_imei;
    @BindView(R.id.id_imsi)TextView id_imsi;
    @BindView(R.id.id_operator)TextView id_operator;
    @BindView(R.id.id_serv_status)TextView id_serv_status;
    @BindView(R.id.id_sim_status)TextView id_sim_status;
    @BindView(R.id.id_dial_status)TextView id_dial_status;
    @BindView(R.id.id_signal_level) TextView id_signal_level;

    @BindView(R.id.ptr_frame_layout) SwipeRefreshLayout ptr_frame_layout;
    @BindView(R.id.ll_switch_card)
    LinearLayout ll_switch_card;

    /**
     * Keys for the Intent extras read in getIntentData.
     */
    public static final String UID = "UID";
    public static final String USERNAMEMOBILE = "USERNAMEMOBILE";
    public static final String PASSWORDMOBILE = "PASSWORDMOBILE";
    public static final String WORK4GCARDATTRIBUTES = "WORK4GCARDATTRIBUTES";
    public  static final String WORK4GCARD = "WORK4GCARD";

    @BindView(R.id.customCardTabLayout)Switch4gTabsLayout customCardTabLayout;

    /**
     * openId and accessToken come from the stored login info; deviceId is built from two extras.
     * All three are sent on the save-button URL.
     */
    private String openId;
    private String accessToken;
    private String deviceId;

    private int work4gCardAttributes;

    /**
     * Set from the WORK4GCARD extra, which defaults to false when absent; when false the
     * card-switch tabs are hidden.
     */
    private boolean work4gCard;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mobile_net_info);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered before the first request is sent, so Event is subscribed when the 1037 reply
        // is posted. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        /*
         *初始化 顶部标题栏
         */
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.moble_net);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);


        getIntentData();
        // Needs getIntentData to run first, because that method sets work4gCard.
        if(!work4gCard){
            ll_switch_card.setVisibility(View.GONE);
        }
        // Tied to this device's uid; the tab listener below captures it to write the card choice.
        CwPanelDeviceHelper helper = new CwPanelDeviceHelper(getApplicationContext(), uid);

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);

        // A pull-to-refresh sends the request again and disables save, which stays off until a
        // reply carrying an ICCID enables it.
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /*主动向设备请求 移动网络信息*/
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1037, "");
                btn_save.setEnabled(false);
            }
        });

        // First request on screen open. The spinner shows and save stays disabled until Event
        // handles the reply.
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1037, "");
        ptr_frame_layout.setRefreshing(true);
        btn_save.setEnabled(false);


        // Tab position 0 selects card 0, and any other position selects card 1.
        customCardTabLayout.setTabSelect(new Switch4gTabsLayout.ITabSelect() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0){
                   helper.setWork4gCard(0, new IPanelCallback() {
                       @Override
                       public void onComplete(boolean success, Object result) {

                       }
                   });
                }else {
                   helper.setWork4gCard(1, new IPanelCallback() {
                       @Override
                       public void onComplete(boolean success, Object result) {

                       }
                   });
                }
            }
        });
    }

    /**
     * Reads the login info and the Intent extras, then asks the device for its properties without
     * waiting for the answer. deviceId joins the PASSWORDMOBILE and USERNAMEMOBILE extras with
     * '@', so "A" and "B" give "A@B", and missing extras give "null@null".
     */
    private void getIntentData() {

        PreferencesStore.LoginConfig loginbackInfo = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
        openId = loginbackInfo.getOpenId;
        accessToken = loginbackInfo.getAccessToken;

        Intent intent = getIntent();
        uid = intent.getStringExtra(UID);
        String username = intent.getStringExtra(USERNAMEMOBILE);
        String deviceType = intent.getStringExtra(PASSWORDMOBILE);
        deviceId = deviceType + "@"+username;
        work4gCard = intent.getBooleanExtra(MobileNetInfoActivity.WORK4GCARD,false);

        PanelDevice device = new PanelDevice(uid);
        device.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object status) {
                // Reads data.work4gcard.value from the property result. When that path is missing
                // the value is null and no tab is changed.
                Object value = JSONPath.eval(status, "$.data.work4gcard.value");
                if (value != null){
                    // The cast unboxes an Integer, so a value of any other type throws
                    // ClassCastException. A value of 0 selects tab 0, and any other number, for
                    // example 2, selects tab 1.
                    int cardSelect = (int) value;
                    if (cardSelect == 0){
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
        Log.d(TAG,"onDestroy.");
        // Matches the registration in onCreate, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back button closes the screen. The save button opens a traffic page for the ICCID
     * currently displayed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                try {

                    // This text was already trimmed by Event, and applying the same cut again
                    // leaves it unchanged.
                    String iccids = id_iccid.getText().toString();

                    String replace = "";
                    // An ICCID starting with 8986 followed by 03 or 11 is cut to 19 characters,
                    // any other to 20.
                    boolean matches = RegexUtils.isMatch("^(8986)(03|11).*$",iccids);
                    if (matches){
                        // Math.min keeps substring in range. A 20-character ICCID starting
                        // "898603" gives 19 characters, a 22-character one of another prefix gives
                        // 20, and a 5-character string stays 5 characters.
                        replace = iccids.substring(0, Math.min(19, iccids.length()));
                    }else {
                        replace = iccids.substring(0, Math.min(20, iccids.length()));
                    }

                    /*跳转到网络管理页面*/
                if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO || 4 == P2PDefines.APP_CUSTOM_TYPE_FN){


                     // The query carries openId, the trimmed ICCID, the access token and deviceId,
                     // and the page opens in HelpPageWebViewActivity with an empty title.
                     String url = "https://mall.example/h5mall/traffic4g/info?openId=" + openId
                             + "&iccid=" + replace
                             + "&Authorization=YOUR_CLIENT_ID"
                             + "&AnjToken=" + accessToken
                             + "&deviceId=" + deviceId
                             + "&clientId=YOUR_CLIENT_ID";

                     /*跳转到流量管理界面*/
                     Intent intent = new Intent(MobileNetInfoActivity.this, HelpPageWebViewActivity.class);
                     intent.putExtra("ARG_URL", url);
                     intent.putExtra("ARG_TITLE","");
                     ActivityUtils.startActivity(intent);
                }else if(4 == P2PDefines.APP_CUSTOM_TYPE_GW) {
                    /*跳转到网络管理页面*/
                    String url = "http://flow.example/index.html?iccid=" + replace;

                    /*跳转到流量管理界面*/
                    Intent intent = new Intent(MobileNetInfoActivity.this, FlowManageMentActivity.class);
                    // This branch passes only the trimmed ICCID in the URL and opens
                    // FlowManageMentActivity instead.
                    intent.putExtra("ARG_URL", url);
                    intent.putExtra("ARG_TITLE","");
                    ActivityUtils.startActivity(intent);

                }
                }catch (Exception e){
                    // Any exception while reading the text or starting the activity is only
                    // printed, and no page opens.
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Runs on the main thread because it writes to views. It handles only message type 12289 whose
     * body reports command 1037 and ignores all other messages.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if(msg._msg_type == 12289) {
            try {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (result.cmd == 1037){
                    NetSDK_MobileNetStatus mNetStatus = new NetSDK_MobileNetStatus();
                    // fromXML parses the reply text, and its result is cast back to
                    // NetSDK_MobileNetStatus; a different type throws and lands in the catch
                    // below.
                    mNetStatus = (NetSDK_MobileNetStatus) mNetStatus.fromXML(result.response);

                    /*厂商*/
                    id_manufacturer.setText(mNetStatus.Manufacturer);
                    /*型号*/
                    id_model.setText(mNetStatus.Model);
                    /*ICCID*/
                    String replace = "";
                    // A null ICCID is treated as empty so the regex and substring below cannot
                    // throw. Trimming follows the same 19/20 rule the save button uses.
                    String iccids = mNetStatus.ICCID == null ? "" : mNetStatus.ICCID;
                    boolean matches = RegexUtils.isMatch("^(8986)(03|11).*$", iccids);
                    if (matches) {
                        replace = iccids.substring(0, Math.min(19, iccids.length()));
                    } else {
                        replace = iccids.substring(0, Math.min(20, iccids.length()));
                    }

                    id_iccid.setText(replace);
                    /*IMEI*/
                    id_imei.setText(mNetStatus.IMEI);
                    /*IMSI*/
                    id_imsi.setText(mNetStatus.IMSI);
                    /*移动运营商*/
                    id_operator.setText(mNetStatus.Operator);
                    /*服务状态*/
                    switch (mNetStatus.nSvrStatus){
                        // Codes 0 to 4 map to text resources, and any other code is shown as its
                        // number, so status 7 displays "7".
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
                            id_serv_status.setText(String.valueOf(mNetStatus.nSvrStatus));
                            break;
                    }
                    /*SIM状态*/
                    if(mNetStatus.nSimStatus != 1){
                        // Only the value 1 counts as a normal SIM, and every other value is shown
                        // as disabled.
                        id_sim_status.setText(getString(R.string.mbnet_sim_disable));
                    }else{
                        id_sim_status.setText(getString(R.string.mbnet_sim_normal));
                    }
                    /*拨号状态*/
                    switch (mNetStatus.nDialStatus){
                        // Codes 0 and 1 map to text, and any other dial code is shown as its
                        // number.
                        case 0:
                            id_dial_status.setText(getString(R.string.mbnet_dial_no));
                            break;
                        case 1:
                            id_dial_status.setText(getString(R.string.mbnet_dialed));
                            break;
                        default:
                            id_dial_status.setText(String.valueOf(mNetStatus.nDialStatus));
                            break;
                    }
                    /*信号强度*/
                    id_signal_level.setText(String.valueOf(mNetStatus.nSignalLevel));

                    // The spinner stops only when a 1037 reply gets this far; if an exception is
                    // thrown earlier, the spinner keeps refreshing.
                    ptr_frame_layout.setRefreshing(false);

                    if (!TextUtils.isEmpty(mNetStatus.ICCID)){
                        // Save stays disabled when ICCID is null or empty, so the traffic page is
                        // opened only with an ICCID.
                        btn_save.setEnabled(true);
                    }
                }
            } catch (Exception e) {
                // A cast or parse failure is only printed, and the views keep their earlier
                // values.
                e.printStackTrace();
            }
        }
    }






}
