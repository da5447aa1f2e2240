/*
 * Shows a device's system information and drives its firmware check and upgrade over the current
 * P2P controller. onCreate fills the labels from the intent and the device record, then sends
 * command 1012 and shows the spinner. Replies arrive as EventBus messages of type 12289, and Event
 * dispatches them on each reply's cmd. A click on btn_ctrl either polls command 1098 until a newer
 * version is reported, or, once one is known, sends 1099 and polls 1012 until the reported version
 * equals it. The fields isDeviceNewFirmware, mLatestVersion, mMyVersion and mInUpgradeState carry
 * that progress between the click handlers and Event.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_OTA;
import ipc.android.sdk.com.NetSDK_SystemVersionInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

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

public class OtaActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = "OtaActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tv_device_gid)
    TextView tv_device_gid;
    @BindView(R.id.tv_device_type)
    TextView tv_device_type;
    @BindView(R.id.tv_device_version)
    TextView tv_device_version;
    @BindView(R.id.tv_device_serial)
    TextView tv_device_serial;
    @BindView(R.id.ll_serial)
    LinearLayout ll_serial;

    @BindView(R.id.tv_device_build_date)
    TextView tv_device_build_date;
    @BindView(R.id.tv_device_latest_version)
    TextView tv_device_latest_version;
    @BindView(R.id.spin_wait_upgrade)
    SpinKitView spin_wait_upgrade;
    @BindView(R.id.ll_latest_ver)
    LinearLayout ll_latest_ver;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.btn_ctrl)
    StateButton btn_ctrl;

    /**
     * onCreate reads its extras through string literals equal to ARG_GID and ARG_ISLANDEV rather
     * than through these constants.
     */
    public static final String ARG_PASSWORD = "ARG_PASSWORD";
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_ISLANDEV = "ARG_ISLANDEV";

    /**
     * Taken from the device record for non-LAN devices; when it is empty the serial row is hidden
     * instead.
     */
    private String mSerialNumber;

    Typeface mIconfont;
    NetSDK_SystemVersionInfo mVersionInfo;

    /**
     * Time in milliseconds of the previous tap on the gid label; starting at 0 makes the first tap
     * always reset count to 1.
     */
    private long currentTime=0;
    /**
     * Number of taps on the gid label in a row, each within 2000 ms of the one before.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        ButterKnife.bind(this);

        /*设置顶部状态栏*/
        StatusBarUtil.setColor(OtaActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(OtaActivity.this);

        // Registering before the null-controller check means the early finish still has a
        // registration for onDestroy to remove.
        EventBus.getDefault().register(this);


        // The icon font makes glyph strings such as icon_back render as icons on both toolbar
        // buttons.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        this.main_toolbar_iv_left.setTypeface(mIconfont);
        this.main_toolbar_iv_right.setTypeface(mIconfont);

        this.main_toolbar_iv_left.setText(R.string.icon_back);
        this.toolbar_title.setText(getString(R.string.device_sys_info));
        this.main_toolbar_iv_left.setOnClickListener(this);

        setKeepScreenOn();

        // Every request on this screen goes through this shared controller, so without one the
        // screen cannot work and closes at once.
        CurrentCtrl currentCtrl = CurrentCtrl.getInstance();
        if(currentCtrl.getCurrentCtrl() == null){
            finish();
            return;
        }
        btn_ctrl.setOnClickListener(this);
        Intent intent = getIntent();
        String gid = intent.getStringExtra("ARG_GID");
        boolean isLanDev = intent.getBooleanExtra("ARG_ISLANDEV",false);

        // LAN devices show the raw gid and hide the latest-version row, the serial row and the
        // control button, so they get no upgrade path here.
        if(isLanDev){
            this.tv_device_gid.setText(gid);
            if(P2PDefines.CwDelIdFileEnable){
                this.tv_device_gid.setOnClickListener(this);
            }

            ll_latest_ver.setVisibility(View.GONE);
            ll_serial.setVisibility(View.GONE);
            btn_ctrl.setVisibility(View.GONE);
        }else {
            // The label shows password@username from the device record found by uid; no lookup
            // happens when the gid extra is absent.
            if(gid != null){
                DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(gid);
                mSerialNumber = device.serialNum;
                this.tv_device_gid.setText(device.password+"@"+device.username);
                // The five-tap delete feature is wired up only when this flag is set.
                if(P2PDefines.CwDelIdFileEnable){
                    this.tv_device_gid.setOnClickListener(this);
                }
                if(!TextUtils.isEmpty(mSerialNumber)){
                    tv_device_serial.setText(mSerialNumber);
                }else {
                    ll_serial.setVisibility(View.GONE);
                }
            }
        }

        // request the system version
        currentCtrl.getCurrentCtrl().P2PSystemControl(1012,"");
        // The spinner stays up until the 1012 reply hides it in Event.
        wait_spin_view.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may update views directly; only message type 12289 is
     * handled, and result.cmd decides which reply class parses result.response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        switch (eventMsg._msg_type) {
            case 12289:
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)eventMsg._msg_body;

                // Reply to the check poll. A Result of "2" with an empty LatestVersion, or a
                // Result of "-1", leaves the button disabled as up to date. A Result of "2" with a
                // version stores it in mLatestVersion and arms the upgrade branch of onClick. A
                // Result of "1" only logs, so the spinner and the 1098 polling keep running.
                if(result.cmd == 1098){
                    try {
                        NetSDK_OTA.NetSDK_CheckUpdate info = (NetSDK_OTA.NetSDK_CheckUpdate) new NetSDK_OTA.NetSDK_CheckUpdate().fromXML(result.response);
                        if(info.Result.equals("2")){
                            wait_spin_view.hide();
                            if(TextUtils.isEmpty(info.LatestVersion)){
                                tv_device_latest_version.setText(R.string.version_latest);
                                btn_ctrl.setEnabled(false);
                                btn_ctrl.setText(R.string.check_new_firmware);
                            }else {
                                Toast.makeText(this,R.string.version_new_to_update,Toast.LENGTH_LONG).show();
                                mLatestVersion = info.LatestVersion;
                                tv_device_latest_version.setText(info.LatestVersion);
                                btn_ctrl.setEnabled(true);
                                btn_ctrl.setText(R.string.start_firmware_upgrade);
                                isDeviceNewFirmware = true;
                            }
                        }else if(info.Result.equals("-1")){
                            wait_spin_view.hide();
                            tv_device_latest_version.setText(R.string.version_latest);
                            btn_ctrl.setText(R.string.check_new_firmware);
                            btn_ctrl.setEnabled(false);
                        }else if(info.Result.equals("1")){
                            Log.d(TAG,"checking..");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_device_latest_version.setText(R.string.version_latest);
                        btn_ctrl.setVisibility(View.INVISIBLE);
                    }
                }else if(result.cmd == 1012){
                    // FileSystemVersion is cut at " V" and " build". For "XY V2.1 build 7", idx is
                    // 2 and idx2 is 7, which gives model "XY", version "V2.1" after trim, and
                    // build_date " build 7". If either marker is missing, indexOf returns -1,
                    // substring throws, and the catch blanks the version label.
                    mVersionInfo = (NetSDK_SystemVersionInfo) new NetSDK_SystemVersionInfo().fromXML(result.response);

                    try {
                        int idx = mVersionInfo.FileSystemVersion.indexOf(" V");
                        int idx2 = mVersionInfo.FileSystemVersion.indexOf(" build");
                        String version = mVersionInfo.FileSystemVersion.substring(idx,idx2);
                        String build_date = mVersionInfo.FileSystemVersion.substring(idx2);
                        String model = mVersionInfo.FileSystemVersion.substring(0,idx);

                        mMyVersion = version.trim();

                        // During an upgrade this reply comes from the interval poll. Only a
                        // version equal to mLatestVersion ends the upgrade and hides the spinner;
                        // any other version leaves both running for the next poll.
                        if(mInUpgradeState){
                            if(mLatestVersion.equals(mMyVersion)){
                                wait_spin_view.hide();
                                TipDialogs.showNormalInfoDialog(this,getString(R.string.tip),
                                        getString(R.string.upgrade_success));
                                mInUpgradeState = false;
                                tv_device_latest_version.setText(mMyVersion);
                                btn_ctrl.setEnabled(false);
                                btn_ctrl.setText(R.string.upgrade_success);
                            }
                        }else {
                            wait_spin_view.hide();
                        }

                        tv_device_type.setText(model);
                        tv_device_version.setText(mMyVersion);
                        tv_device_build_date.setText(build_date);
                    }catch(Exception e){
                        tv_device_version.setText("");
                        e.printStackTrace();
                    }
                }
                else if(result.cmd == 1099){
                    // Only a Result other than "0" is acted on: it reports failure and hides the
                    // spinner. A "0" changes nothing here, because progress is detected through
                    // the 1012 polling.
                    NetSDK_OTA.NetSDK_StartUpgradeOrProgress info = (NetSDK_OTA.NetSDK_StartUpgradeOrProgress) new NetSDK_OTA.NetSDK_StartUpgradeOrProgress().fromXML(result.response);
                    Log.d(TAG,"CMD_OTA_START_UPGRADE Result:"+info.Result);
                    if(!info.Result.equals("0")){
                        ToastUtils.showShort(R.string.upgrade_start_fail);
                        wait_spin_view.hide();
                    }
                } else if (result.cmd == 1024) {
                    wait_spin_view.hide();
                    ToastUtils.showShort(R.string.operation_success);
                }
                break;
        }
    }

    /**
     * Chooses the branch of the btn_ctrl click; set only by a check reply carrying a version and
     * cleared when the upgrade dialog times out.
     */
    boolean isDeviceNewFirmware = false;
    String mMyVersion = "";
    String mLatestVersion = "";
    /**
     * Set when the user confirms the upgrade and cleared only when the polled version matches
     * mLatestVersion; while true, leaving the screen needs confirmation.
     */
    boolean mInUpgradeState = false;

    /**
     * Both the back key and the toolbar back button end here, so neither can close the screen
     * mid-upgrade without the question dialog.
     */
    void OnExitSure(){
        Log.d(TAG,"OnExitSure "+ mInUpgradeState);
        if(mInUpgradeState){
            TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                    getString(R.string.upgrade_tip_exit_ipc),getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, getString(R.string.no));
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                OnExitSure();
                // Returning true consumes the key, so the default back handling cannot finish the
                // activity past OnExitSure.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ctrl:
                // With a newer version known, confirmation sets mInUpgradeState before sending
                // 1099 with the channel-mask XML. The spinner then calls onLoadingInterval to poll
                // 1012, onLoadingRemainTime to show the seconds left on the button, and
                // onLoadingTimeout when it gives up.
                if(isDeviceNewFirmware){
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                            getString(R.string.upgrade_tip),getString(R.string.begin_upgrade),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mInUpgradeState = true;
                            CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1099,
                                    makeStartUpgradeReqXml());
                            btn_ctrl.setEnabled(false);
                            btn_ctrl.setText(R.string.upgrading);
                            wait_spin_view.show(360, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                @Override
                                public void onLoadingTimeout() {
                                    btn_ctrl.setText(R.string.upgrading);
                                    // The dialog cannot be cancelled, so the button is restored
                                    // only through its OK handler. Clearing isDeviceNewFirmware
                                    // there makes the next click run a fresh check instead of a
                                    // second upgrade.
                                    TipDialogs.showNormalInfoDialog(OtaActivity.this,getString(R.string.tip),
                                            OtaActivity.this.getString(R.string.upgrade_timeout),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    btn_ctrl.setEnabled(true);
                                                    btn_ctrl.setText(R.string.check_new_firmware);
                                                    isDeviceNewFirmware = false;
                                                }
                                            }).setCanCancel(false);
                                }

                                @Override
                                public void onLoadingInterval() {
                                    // Errors from a poll are only printed, so a failed send does
                                    // not stop the timer's later polls.
                                    try {
                                        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1012,"");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadingRemainTime(final int remainTime) {
                                    btn_ctrl.setText(OtaActivity.this.getString(R.string.upgrading)+"("+remainTime+"s)");
                                }
                            });
                        }
                    }, getString(R.string.cancel));
                }else {
                    // With no newer version known, the click starts a check: it disables the
                    // button and resends 1098 on each spinner interval until a reply in Event
                    // hides the spinner or the timeout restores the button.
                    btn_ctrl.setEnabled(false);
                    btn_ctrl.setText(R.string.tip_waitting);
                    wait_spin_view.show(22,4, new LoadingSpinView.OnLoadingStatusListener() {
                        @Override
                        public void onLoadingTimeout() {
                            btn_ctrl.setEnabled(true);
                            btn_ctrl.setText(R.string.check_new_firmware);
                            TipDialogs.showNormalInfoDialog(OtaActivity.this, getString(R.string.tip),
                                    OtaActivity.this.getString(R.string.check_timeout));
                        }

                        @Override
                        public void onLoadingInterval() {
                            try {
                                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1098,"");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingRemainTime(int remainTime) {

                        }
                    });
                }
                break;
            case R.id.main_toolbar_iv_left:
                OnExitSure();
                break;
            case R.id.tv_device_gid: {
                // five taps within two seconds each open the delete dialog
                long time = new Date().getTime();

                // Taps at 0, 1500, 3000, 4400 and 5900 ms give counts 1 to 5 and open the dialog.
                // Any gap of 2000 ms or more resets the count to 1. A sixth quick tap makes the
                // count 6, so the dialog does not open again until the count is reset.
                if((time - currentTime) < 2000){
                    count++;
                }else {
                    count = 1;
                }
                currentTime = time;

                if(count == 5){
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                            getString(R.string.tip_del_p2p_id), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends 1024 with an XML request naming a fixed path on the
                                    // device. The spinner here only toasts on timeout; the 1024
                                    // reply in Event hides it.
                                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1024,
                                            makeDeleteFileReqXml("/mnt/nand/skyworth.txt"));
                                    wait_spin_view.show(10, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                        @Override
                                        public void onLoadingTimeout() {
                                            Toast.makeText(OtaActivity.this, R.string.operation_timeout, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onLoadingInterval() {

                                        }

                                        @Override
                                        public void onLoadingRemainTime(int remainTime) {

                                        }
                                    });
                                }
                            }, getString(R.string.cancel));

                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds a 32-character mask with "1" at the controller's channel index, counting from the
     * left. Channel 2 gives "001" followed by 29 zeros; a channel outside 0 to 31 gives all zeros.
     * The result is a single REQUEST_PARAM element carrying a ChannelMask attribute. Any failure
     * returns an empty string, which the caller still sends.
     */
    private String makeStartUpgradeReqXml(){
        int currentChannel = CurrentCtrl.getInstance().getCurrentCtrl().getChannel();
        String channelMask = "";

        for(int i=0;i<32;i++){
            if(i == currentChannel){
                channelMask += "1";
            }else {
                channelMask += "0";
            }
        }

        try {
            // 创建一个Document对象
            // Create Document
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.newDocument();

            Element REQUEST_PARAM = document.createElement("REQUEST_PARAM");
            document.appendChild(REQUEST_PARAM);

            REQUEST_PARAM.setAttribute("ChannelMask",channelMask);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();;
            // 设置输出结果
            transformer.setOutputProperty(OutputKeys.ENCODING,"gb2312");
            // The XML declaration is left out, so the request holds only the element itself.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));

            // The PrintWriter writes through to writer, so the StringWriter holds the full
            // serialized element.
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Same shape as makeStartUpgradeReqXml, with one FileName attribute. The transformer escapes
     * the attribute value, and any failure returns an empty string.
     */
    private String makeDeleteFileReqXml(String fileName) {
        try {
            // 创建一个Document对象
            // Create Document
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.newDocument();

            Element REQUEST_PARAM = document.createElement("REQUEST_PARAM");
            document.appendChild(REQUEST_PARAM);

            REQUEST_PARAM.setAttribute("FileName", fileName);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // 设置输出结果
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(document), new StreamResult(printWriter));

            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
