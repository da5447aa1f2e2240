/*
 * Lists one row per NVR channel, reads each channel's firmware version over the current LAN
 * control, lets the user pick outdated cameras of one model, then checks for and runs a firmware
 * upgrade on them. onCreate builds the rows and sends a version query per channel. Replies arrive
 * through Event on the main thread, which parses them and attaches an IpcItemInfo to each row as
 * its user object. onRootClick and the button handler read and change that per-row state. Once the
 * upgrade request is sent, mInUpgradeState switches Event from filling rows to marking finished
 * ones until every checked row reports the new version.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_OTA;
import ipc.android.sdk.com.NetSDK_SystemVersionInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NvrSubIpcInfoActivity extends SettingBaseActivity  implements View.OnClickListener,SettingsItem.OnRootClickListener{

    private static final String TAG = "NvrSubIpcInfoActivity";
    /**
     * Intent extra keys read in onCreate: the device uid, used to find the device, and the number
     * of channel rows to build, default 1.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";

    /**
     * Upper bound of every channel loop here; each loop reads root_container child i for i below
     * this count.
     */
    int mChannelNum = 1;
    /**
     * Control object shared with other screens through CurrentCtrl; every command here is preceded
     * by setChannel, and replies come back tagged with result.channel.
     */
    LanSettingCtrl mCtrl ;
    Typeface mIconfont;
    /**
     * Set when the upgrade request is sent and cleared when all checked rows report
     * mLatestVersion; while set, version replies mark rows finished instead of filling them in,
     * and leaving asks for confirmation.
     */
    boolean mInUpgradeState = false;
    /**
     * LatestVersion from the check-update reply that offered a new version; each polled version
     * string is compared to it to decide that a row is done.
     */
    String mLatestVersion;
    /**
     * Per-row state kept as the SettingsItem user object. A row without one has not yet returned a
     * parseable version, and every loop over the rows skips it.
     */
    class IpcItemInfo{
        public String build_time;
        public String version;
        public String file_sys_ver;
        public String product_type;
        public boolean isChecked = false;       // 是否被选中升级
        public boolean latest_ver = false;      // 是否为最新版本
    }

    @BindView(R.id.id_toolbar_normal) RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left) Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right) Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    /**
     * Holds the channel rows in channel order, so getChildAt(channel) finds the row for a reply.
     */
    @BindView(R.id.root_container) LinearLayout root_container;
    @BindView(R.id.btn_ok) StateButton btn_ok;
    /**
     * Drives the polling: its listener's onLoadingInterval resends queries and onLoadingTimeout
     * restores the button.
     */
    @BindView(R.id.wait_spin_view) LoadingSpinView wait_spin_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_sub_ipc_info);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered before any command is sent so that no version reply is missed; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);

        setKeepScreenOn();

        // init toolbar
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.nvr_channel_upgrade);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // init channel list
        Intent intent = getIntent();
        String uid = intent.getStringExtra(ARG_SERIAL_ID);
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
        // Without a known device there are no sub-devices to list, so the screen closes and the
        // rest of setup is skipped.
        if (device == null){
            finish();
            return;
        }
        mChannelNum = intent.getIntExtra(ARG_CHANNEL_NUM, 1);
        mCtrl = CurrentCtrl.getInstance().getCurrentCtrl();
        String channelInd = getString(R.string.nvr_channel_ind);
        for (int i = 0; i < mChannelNum; ++i){
            // Rows are added only for channels that have a sub-device entry. The sub-text shows
            // offline for any status other than 1, plus a blank second line that the parsed
            // version fills in later.
            if (i < device.subDevicesList.size()) {
                DeviceManager.Device.SubDevice subDevice = device.subDevicesList.get(i);
                SettingsItem settingsItem = new SettingsItem(this);
                // i is passed as the click index; onRootClick reads the clicked view's tag as the
                // row index.
                settingsItem.initMine(R.drawable.camera_default, channelInd + String.valueOf(i + 1), "", true)
                        .setRootPaddingTopBottom(12, 12)
                        .setLeftIconSize(42, 42)
                        .setTextContentSize(15)
                        .setTextContentColor(R.color.black)
                        .setSubTextContent((subDevice.status != 1 ? getString(R.string.offline) : "-") + "\n ")
                        .setIvRightIcon(R.drawable.empty)
                        .setRightIconSize(24, 24)
                        .setOnRootClickListener(this, i);
                root_container.addView(settingsItem);
            }
        }

        // 检查软件版本
        for (int i = 0; i < mChannelNum; ++i){
            mCtrl.setChannel(i);
            mCtrl.P2PSystemControl(1012, "");   // CMD_GET_SYSTEM_VERSION_INFO
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Any exception from hiding the spinner is only printed, so unregistering from EventBus
        // still happens.
        try {
            wait_spin_view.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by the toolbar back button and the hardware back key. During an upgrade it finishes
     * only if the user answers yes; otherwise it finishes at once.
     */
    void OnExitSure(){
        Log.d(TAG, "OnExitSure " + mInUpgradeState);
        if (mInUpgradeState){
            TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                    getString(R.string.upgrade_tip_exit),
                    getString(R.string.yes),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    },
                    getString(R.string.no));
        }else{
            finish();
        }
    }

    // 监听back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode) {
            // Back is consumed so that the confirmation in OnExitSure is not bypassed.
            case KeyEvent.KEYCODE_BACK:
                OnExitSure();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
                OnExitSure();
                break;
            case R.id.btn_ok:
            {
                // 选出版本最旧的选中通道
                String version = "";
                // Picks the checked row with the oldest version. Example: checked rows V1.2.3 on
                // channel 0 and V1.1.9 on channel 2 first take V1.2.3, then
                // versionSmaller("V1.1.9", "V1.2.3") is true, so channel 2 wins. Equal versions
                // keep the earlier channel. channel stays -1 when nothing is checked.
                int channel = -1;
                for (int i = 0; i < mChannelNum; ++i){
                    SettingsItem settingsItem = (SettingsItem)root_container.getChildAt(i);
                    IpcItemInfo itemInfo = (IpcItemInfo) settingsItem.getUser();
                    if (itemInfo != null && itemInfo.isChecked){
                        if (TextUtils.isEmpty(version) || versionSmaller(itemInfo.version, version)){
                            version = itemInfo.version;
                            channel = i;
                            Log.d(TAG, "oldVer:" + version);
                        }
                    }
                }

                // The check-update query goes to the oldest selected channel and is resent on each
                // spinner interval until a reply hides the spinner or the timeout restores the
                // button.
                if (channel != -1){
                    mCtrl.setChannel(channel);
                    btn_ok.setEnabled(false);
                    btn_ok.setText(getString(R.string.ipc_checking_update));
                    wait_spin_view.show(22, 4, new LoadingSpinView.OnLoadingStatusListener() {
                        @Override
                        public void onLoadingInterval() {
                            mCtrl.P2PSystemControl(1098, "");   // CMD_OTA_CHECK_UPDATE
                        }

                        @Override
                        public void onLoadingTimeout() {
                            btn_ok.setEnabled(true);
                            btn_ok.setText(R.string.check_new_firmware);
                            TipDialogs.showNormalInfoDialog(NvrSubIpcInfoActivity.this, getString(R.string.tip), getString(R.string.check_timeout));
                        }

                        @Override
                        public void onLoadingRemainTime(int times) {

                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onRootClick(View v) {
        // The tag is the row index given to setOnRootClickListener in onCreate.
        int tag = (int)v.getTag();
        SettingsItem settingsItem = (SettingsItem)root_container.getChildAt(tag);
        IpcItemInfo user = (IpcItemInfo)settingsItem.getUser();
        if (user == null)
            return;

        // Rows already at the latest version cannot be selected.
        if (user.latest_ver)
            return;

        user.isChecked = !user.isChecked;
        // Checking a row also checks every row with the same product_type and unchecks outdated
        // rows of other types. Unchecking affects only the clicked row.
        if (user.isChecked){
            settingsItem.setIvRightIcon(R.drawable.checked);
            // 非最新版本 ：  不同机型  不选中， 相同机型 选中
            for (int i = 0; i < mChannelNum; ++i){
                SettingsItem settingsItem1 = (SettingsItem)root_container.getChildAt(i);
                IpcItemInfo itemInfo = (IpcItemInfo)settingsItem1.getUser();
                if (itemInfo != null) {
                    if (itemInfo.product_type.equals(user.product_type)) {
                        itemInfo.isChecked = true;
                        settingsItem1.setIvRightIcon(R.drawable.checked);
                    } else {
                        if (!itemInfo.latest_ver) {
                            itemInfo.isChecked = false;
                            settingsItem1.setIvRightIcon(R.drawable.unchecked);
                        }
                    }
                }
            }

        }else {
            settingsItem.setIvRightIcon(R.drawable.unchecked);
        }

        // 检查是否要使能更新按钮
        boolean can_enable = false;
        for (int i = 0; i < mChannelNum; ++i) {
            SettingsItem settingsItem1 = (SettingsItem) root_container.getChildAt(i);
            IpcItemInfo itemInfo = (IpcItemInfo) settingsItem1.getUser();
            if (itemInfo != null) {
                    if (itemInfo.isChecked) {
                        can_enable = true;
                        break;
                    }
            }
        }
        btn_ok.setEnabled(can_enable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        // Only messages of this type carry a LanSettingExchangeResult; other types are ignored.
        if (msg._msg_type == 12289){
            EventMsg.LanSettingExchangeResult result;
            NetSDK_SystemVersionInfo version;
            // A body that fails to cast or parse ends handling here without touching any row.
            try {
                result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (result.cmd == 1098){   // CMD_OTA_CHECK_UPDATE
                    Log.d(TAG, "CMD_OTA_CHECK_UPDATE resp:" + result.response + " channel:" + result.channel);
                    NetSDK_OTA.NetSDK_CheckUpdate checkUpdate = new NetSDK_OTA.NetSDK_CheckUpdate();
                    checkUpdate = (NetSDK_OTA.NetSDK_CheckUpdate) checkUpdate.fromXML(result.response);
                    if (checkUpdate.Result.equals("2")){
                        // 有新版本
                        wait_spin_view.hide();
                        // Kept so that version polls during the upgrade can tell when each row has
                        // reached it.
                        mLatestVersion = checkUpdate.LatestVersion;
                        TipDialogs.showQuestionDialog(NvrSubIpcInfoActivity.this, getString(R.string.tip),
                                getString(R.string.ipc_new_version_tip),
                                getString(R.string.upgrade),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The start request is sent with channel 0 set. Which
                                        // cameras upgrade is carried by the ChannelMask built from
                                        // the checked rows that are not yet at the latest version.
                                        mCtrl.setChannel(0);
                                        mCtrl.P2PSystemControl(1099, makeStartUpgradeReqXml());
                                        // Set before any poll reply can arrive, so those replies
                                        // take the upgrade branch below.
                                        mInUpgradeState = true;
                                        btn_ok.setEnabled(false);
                                        btn_ok.setText(R.string.upgrading);
                                        // During the upgrade, each interval re-queries the version
                                        // of every checked row, and the button shows the remaining
                                        // seconds.
                                        wait_spin_view.show(600, 10, new LoadingSpinView.OnLoadingStatusListener() {
                                            @Override
                                            public void onLoadingInterval() {
                                                for (int i = 0; i < mChannelNum; ++i){
                                                    SettingsItem settingsItem = (SettingsItem)root_container.getChildAt(i);
                                                    IpcItemInfo user = (IpcItemInfo)settingsItem.getUser();
                                                    if (user != null){
                                                        if (user.isChecked){
                                                            mCtrl.setChannel(i);
                                                            mCtrl.P2PSystemControl(1012, "");
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onLoadingTimeout() {
                                                btn_ok.setText(R.string.upgrading);
                                                // The dialog cannot be cancelled, so the user must
                                                // acknowledge; that clears the selection and
                                                // re-enables the button through RestoreToReadyState.
                                                TipDialogs.showNormalInfoDialog(NvrSubIpcInfoActivity.this,
                                                        getString(R.string.tip),
                                                        getString(R.string.upgrade_timeout), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                RestoreToReadyState();
                                                            }
                                                        }).setCanCancel(false);
                                            }

                                            @Override
                                            public void onLoadingRemainTime(int remainTime) {
                                                btn_ok.setText(getString(R.string.upgrading) + "(" + remainTime + "s)");
                                            }
                                        });
                                    }
                                },
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the upgrade clears the selection and
                                        // re-enables the button.
                                        RestoreToReadyState();
                                    }
                                }).setCanCancel(false);


                    }else if (checkUpdate.Result.equals("-1")){ // no newer version
                        wait_spin_view.hide();
                        btn_ok.setText(R.string.check_new_firmware);
                        // On acknowledgement every checked row is marked latest, unchecked and
                        // shown with an empty icon, so it can no longer be selected.
                        TipDialogs.showNormalInfoDialog(NvrSubIpcInfoActivity.this, getString(R.string.tip), getString(R.string.ipc_new_version_tip1),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        for (int i = 0; i < mChannelNum; ++i){
                                            SettingsItem settingsItem = (SettingsItem)root_container.getChildAt(i);
                                            IpcItemInfo user = (IpcItemInfo)settingsItem.getUser();
                                            if (user != null && user.isChecked){
                                                user.isChecked = false;
                                                user.latest_ver = true;
                                                settingsItem.setSubTextContent(user.product_type + "\n" + getString(R.string.ipc_new_version_tip1));
                                                settingsItem.setIvRightIcon(R.drawable.empty);
                                            }
                                        }
                                    }
                                }).setCanCancel(false);
                    }
                    // Any other Result value leaves the spinner running, so the next interval asks
                    // again.
                    return;
                }
                if (result.cmd != 1012)   // CMD_GET_SYSTEM_VERSION_INFO
                    return;
                Log.d(TAG, "CMD_GET_SYSTEM_VERSION_INFO resp:" + result.response + " channel:" + result.channel);
                version = new NetSDK_SystemVersionInfo();
                // Only version replies get past this point; version is always assigned when the
                // parsing block below runs.
                version = (NetSDK_SystemVersionInfo) version.fromXML(result.response);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            try {
                // FileSystemVersion is split as "<product> V<version> build <time>". For "CAM
                // V1.2.3 build 77", " V" is at 3 and " build" at 10, giving product "CAM", ver
                // "V1.2.3" and build time "77". A missing marker makes substring throw and lands
                // in the catch below.
                int ind_ver_1 = version.FileSystemVersion.indexOf(" V");
                int ind_ver_2 = version.FileSystemVersion.indexOf(" build");
                String product_type = version.FileSystemVersion.substring(0, ind_ver_1);
                String ver = version.FileSystemVersion.substring(ind_ver_1, ind_ver_2).trim();
                String build_time = version.FileSystemVersion.substring(ind_ver_2).replace("build", "").trim();
                SettingsItem settingsItem = (SettingsItem) root_container.getChildAt(result.channel);
                // While upgrading, a reply only marks a checked row finished once its version
                // equals mLatestVersion.
                if (mInUpgradeState){
                    IpcItemInfo user = (IpcItemInfo)settingsItem.getUser();
                    if (user == null)
                        return;
                    if (user.isChecked && ver.equals(mLatestVersion)) {
                        settingsItem.setSubTextContent(user.product_type + "\n" + getString(R.string.latest_version));
                        settingsItem.setIvRightIcon(R.drawable.empty);
                        user.latest_ver = true;
                    }
                    // 全部升级完成了吗？
                    boolean allUpgraded = true;
                    // The upgrade is complete when no checked row still lacks latest_ver.
                    for (int i = 0; i < mChannelNum; ++i){
                        SettingsItem settingsItem1 = (SettingsItem)root_container.getChildAt(i);
                        IpcItemInfo itemInfo = (IpcItemInfo)settingsItem1.getUser();
                        if (itemInfo != null){
                            if (itemInfo.isChecked && !itemInfo.latest_ver)
                                allUpgraded = false;
                        }
                    }
                    if (allUpgraded) {
                        wait_spin_view.hide();
                        mInUpgradeState = false;
                        TipDialogs.showNormalInfoDialog(NvrSubIpcInfoActivity.this, getString(R.string.tip), getString(R.string.ipc_upgrade_success),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        btn_ok.setEnabled(true);
                                        btn_ok.setText(R.string.check_new_firmware);
                                    }
                                }).setCanCancel(false);
                    }

                    return;
                }
                // Outside an upgrade only the first parseable reply fills a row; later replies for
                // the same channel leave its stored version unchanged.
                IpcItemInfo old_user_info = (IpcItemInfo)settingsItem.getUser();
                if (old_user_info == null){
                    old_user_info = new IpcItemInfo();
                    old_user_info.isChecked = false;
                    old_user_info.file_sys_ver = version.FileSystemVersion;
                    old_user_info.product_type = product_type;
                    old_user_info.version = ver;
                    settingsItem.setSubTextContent(old_user_info.product_type + "\n" + ver + " build " + build_time);
                    settingsItem.setUser(old_user_info);
                    settingsItem.setIvRightIcon(R.drawable.unchecked);
                }
            }catch (Exception e){
                try {
                    // 版本字符串格式无法解析
                    if (!mInUpgradeState && !TextUtils.isEmpty(version.FileSystemVersion)) {
                        SettingsItem settingsItem = (SettingsItem) root_container.getChildAt(result.channel);
                        settingsItem.setSubTextContent(getString(R.string.device_not_support) + "\n ");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Unchecks every row that has info and re-enables the button for a new check; latest_ver flags
     * are kept.
     */
    void RestoreToReadyState(){
        for (int i = 0; i < mChannelNum; ++i){
            SettingsItem settingsItem1 = (SettingsItem)root_container.getChildAt(i);
            IpcItemInfo itemInfo = (IpcItemInfo)settingsItem1.getUser();
            if (itemInfo != null){
                itemInfo.isChecked = false;
                settingsItem1.setIvRightIcon(R.drawable.unchecked);
            }
        }
        btn_ok.setEnabled(true);
        btn_ok.setText(R.string.check_new_firmware);
    }

    /**
     * Builds one mask character per channel in channel order: '1' for a checked row not yet at the
     * latest version, otherwise '0'. The mask is wrapped as the ChannelMask attribute of a
     * REQUEST_PARAM root, so three channels with only channel 1 selected give ChannelMask "010".
     * Any XML failure returns an empty string.
     */
    private String makeStartUpgradeReqXml(){
        String channel_mask = "";
        for (int i = 0; i < mChannelNum; ++i) {
            SettingsItem settingsItem = (SettingsItem) root_container.getChildAt(i);
            IpcItemInfo item = (IpcItemInfo) settingsItem.getUser();
            if (item != null && item.isChecked && !item.latest_ver) {
                channel_mask += "1";
            } else {
                channel_mask += "0";
            }
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.newDocument();

            Element rootNode = document.createElement("REQUEST_PARAM");
            document.appendChild(rootNode);
            rootNode.setAttribute("ChannelMask",channel_mask);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            // With the declaration omitted, the string starts directly with the REQUEST_PARAM
            // element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter stringFormat = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(document), new StreamResult(stringFormat));

            return stringWriter.toString();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true when v2 is older than v1. After removing "V", it compares the dot-separated
     * numeric parts left to right over v2's parts: "V1.2.10" against "V1.2.9" reaches 10 > 9 and
     * returns false. Equal versions return false. If v1 has fewer parts or a part is not numeric,
     * the exception path returns true.
     */
    boolean versionSmaller(String v2, String v1){
        Log.d(TAG, "v2:" + v2 + " v1:" + v1);
        try {
            v2 = v2.replace("V", "");
            v1 = v1.replace("V", "");
            String[] v2_1 = v2.split("\\.");
            String[] v1_1 = v1.split("\\.");
            for (int i = 0; i < v2_1.length; ++i) {
                int sub = Integer.compare(Integer.parseInt(v2_1[i]), Integer.parseInt(v1_1[i]));
                if (sub < 0)
                    return true;
                if (sub > 0)
                    return false;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }
}
