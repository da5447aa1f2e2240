/*
 * Keeps the app's in-memory registry of cameras, NVRs and their channels, and fills each entry
 * from server device records, an asynchronous panel-device property query and capability strings.
 * addDevice creates or refreshes a Device from an AliDeviceInfo and calls UpdateParams. Its
 * property callback parses capabilities, channel lists and status values into the Device's public
 * fields, decrements a counter shared across one refresh, and starts GetProService when a
 * successful response sees that counter at zero. Channel-list strings go through addCapFuns and
 * parseCapFuns, which build sub-device entries and store the raw string in a capacity table that
 * loadAbilityFromDB replays later. The find methods, addDevice, removeDevice and
 * checkAndRemoveNonExist synchronize on lt_locker, and changes are announced on the default
 * EventBus with codes such as 8194 and 8195.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudDevice;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.GunBallPropertiesResp;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.NVRPropertiesResp;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.NvrMainPropertyBean;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.quarotec.androidp2pclientwithlt.services.GetProService;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.framework.common_lib.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManager {
    public static final String TAG = "DeviceManager";
    /**
     * Created eagerly, so the constructor's storage scan runs when DeviceManager is first loaded,
     * before init is called; getInstance always returns this one object.
     */
    private static DeviceManager ourInstance = new DeviceManager();
    /**
     * Panel helpers keyed by device uid, shared by every Device. UpdateParams only reads from it;
     * a helper it has to create is kept on that Device and is not put into this map.
     */
    private static HashMap<String, CwPanelDeviceHelper> commonDeviceHashMap = new HashMap<>();

    public static DeviceManager getInstance() {
        return ourInstance;
    }

    /**
     * Chooses GlobalData.storage_dir0, the root that holds P2PDefines.RECORD_DIR. If the primary
     * storage path is not among the mounted SD paths, it is put at index 0, so it is tried before
     * any removable card. The first path whose record directory exists or can be created wins.
     */
    private DeviceManager() {
        try {
            // verify SDCard
            String primary_storage_sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

            List<String> sdcard_path_list = SDCardUtils.getMountedSDCardPath();
            if (!sdcard_path_list.contains(primary_storage_sdcard))
                sdcard_path_list.add(0, primary_storage_sdcard);

            for (String path : sdcard_path_list) {
                boolean success = FileUtils.createOrExistsDir(path + P2PDefines.RECORD_DIR);
                if (success) {
                    GlobalData.storage_dir0 = path;
                    Log.i(TAG, "All files will store at " + path);
                    break;
                } else {
                    Log.i(TAG, "Create dir fail " + path + P2PDefines.RECORD_DIR);
                }
            }

            // When no candidate could hold the record directory and storage_dir0 is still null,
            // the first candidate is used anyway so later path building has a root; with an empty
            // candidate list it stays null.
            if (GlobalData.storage_dir0 == null && sdcard_path_list.size() > 0)
                GlobalData.storage_dir0 = sdcard_path_list.get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Application handed to init; null until init has run.
     */
    Application mAppContext;

    /**
     * Repeated calls only log a warning, so EventBus registration and DBService creation happen
     * once per process; every path returns 0.
     */
    public int init(Application app) {
        if (mIsInit) {
            Log.w(TAG, "DeviceManager init before.");
            return 0;
        }

        // The default EventBus throws when the registered object has no @Subscribe method or is
        // registered twice; Event below supplies the method and mIsInit blocks the second
        // registration.
        EventBus.getDefault().register(this);

        mAppContext = app;

        Log.i(TAG, "DeviceManager init.");

        dbService = new DBService(app);
        mIsInit = true;

        return 0;
    }

    /**
     * Empties the device and cloud lists without taking lt_locker; the helper map and any Device
     * objects held elsewhere are left untouched.
     */
    public void clear() {
        devicesList.clear();
        cloudList.clear();
    }

    DBService dbService = null;

    /**
     * Set only by init, so it flips once and never goes back.
     */
    boolean mIsInit = false;

    public boolean hasRefreshFinish = false;

    /**
     * Monitor for devicesList, taken by the find methods, getDeviceThumbName, addDevice,
     * removeDevice, checkAndRemoveNonExist and the NVR time-zone update in UpdateParams; it is
     * public so other classes can hold it while walking the list.
     */
    public final Object lt_locker = new Object();

    /**
     * Order is display order: addDevice appends new devices, a just-bound or just-shared device
     * goes to index 0, and a refreshed entry keeps its place.
     */
    public ArrayList<Device> devicesList = new ArrayList<>();
    public List<CloudDevice> cloudList = new ArrayList<>();

    /**
     * One entry per server device record, NVR channels included (they carry isNVRSub). Most status
     * ints start at -99 or -1 and are only overwritten when the property response contains the
     * matching key, so those defaults mean the value has not been reported.
     */
    public static class Device {
        public static final int MOBILE_QUERY = 1;
        /**
         * Login-state sentinels, kept negative and separate from devStatus, which addDevice copies
         * from the server record.
         */
        public static final int STATE_DEVICE_OFFLINE = -1001;
        public static final int STATE_DEVICE_ONLINE = -1000;
        public static final int STATE_DEVICE_INIT = -999;
        /**
         * A channel of an NVR or gun-ball device. parseCapFuns stores the channel's device name in
         * username and its product key in password, the same pairing findDeviceFromAliDeviceName
         * uses for Device; uid is the matching top-level Device's uid, or empty for an
         * unregistered NVR channel.
         */
        public static class SubDevice implements Serializable {
            public String uid;
            public String username;
            public String password;
            public String title = "";
            public int timeZone;
            public int channelNumber = 0;
            public int status = 1;
        }

        public AliDeviceInfo thisDevServerInfo;

        /**
         * For a Device, username holds the device name and password the product key. addDevice
         * fills them from key_str and mainpsw_str, findDeviceFromAliDeviceName compares password
         * with a product key, and getG4License joins them as password@username.
         */
        public String uid;
        public String username;
        public String password;

        /**
         * Rebuilt from scratch by every parseCapFuns call on an NVR or gun-ball device and null
         * until the first one; the NVR time-zone loop in UpdateParams iterates it.
         */
        public LinkedList<SubDevice> subDevicesList;

        /**
         * Unlike subDevicesList, parseCapFuns appends to this list without clearing it first;
         * queryNvrChannelListStatus clears it once it has matched channel states.
         */
        public ArrayList<SubDevice> mSubChannelList = new ArrayList<>();

        public CwPanelDeviceHelper helper;

        public LanSettingCtrl mCtrl;
        
        /**
         * Set by getG4License to password@username just before the license query.
         */
        private String mDeviceId;
        private Object prePointList;
        private String channelListJson;
        private Object channelListObj;

        public Object getPrePointList() {
            return prePointList;
        }

        public void setPrePointList(Object prePointList) {
            this.prePointList = prePointList;
        }

        public ArrayList<DeviceManager.Device.SubDevice> getChannelList() {
            return mSubChannelList;
        }

        public void setChannelList(ArrayList<SubDevice> subChannelList) {
            this.mSubChannelList = subChannelList;
        }

        public String getChannelListJson() {
            return channelListJson;
        }

        public void setChannelListJson(String channelListJson) {
            this.channelListJson = channelListJson;
        }

        /**
         * addDevice sets ONLINE or OFFLINE from the server record; getExtraAbility starts its own
         * ability fetch only while ONLINE, and UpdateParams asks for the last-online time only
         * while OFFLINE.
         */
        public int loginState = STATE_DEVICE_INIT;
        public int devStatus = -1;
        public boolean isLanDevice = false;
        public boolean isNVR = false;
        public boolean isGateWay = false;
        public boolean isNVRSub = false;
        public boolean isGunBall = false;
        public boolean isAllow = false;
        public int streamVideoQuality = 1;
        /**
         * -99 means unset. Otherwise it holds the property TimeZone value, or the phone's UTC
         * offset in minutes plus 720 when that value is absent. For example, UTC+8 gives 480 + 720
         * = 1200, and UTC-3:30 gives -210 + 720 = 510.
         */
        public int timeZone = -99;
        /**
         * Same encoding as timeZone, filled only by the gun-ball branch of UpdateParams.
         */
        public int gunBallTimeZone = -99;
        public int netWorkType = -99;
        public boolean isActiveG4 = true;
        public boolean isFirmWareUpgrade = false;
        public String devOfflineTime = "";
        public int devOnlineStatus = -99;
        public int pilotPowerLight = -99;

        public int cruisesSwitch = -99;
        public int pdTracking = -99;
        public int areaScanning = -99;
        public int guardPosition = -99;

        public int tempHumidity = -99;
        public int voc = -99;
        public String serialNum = "";
        public String devModel = "";
        public int work4gCard = -99;
        public boolean ptzRestore = false;
        public boolean cloudStatus = false;
        public int ptzCalibration = -99;

        public boolean wiper;
        public boolean dfog;

        /**
         * wifi的信号连接质量
         */
        public int wifiQuality = -99;

        /**
         * 声音对讲类型
         */
        public int voiceIntercomType = -99;

        /**
         * 电量
         */
        public int electricity = -1;
        /**
         * 镜头遮挡状态
         */
        public int lensCover = -1;
        /**
         * 弱光开关状态
         */
        public int weakLightSwitch = -1;
        /**
         * 云台速度
         */
        public int ptzSpeed = -1;
        /**
         * TF卡 状态
         */
        public int tfStatus = -99;
        /**
         * 枪球智能跟踪开关
         */
        public int trackHumanSwitch = -99;

        /**
         * 监控模式
         */
        public int monitoringMode = -1;

        /**
         * 枪球跟踪模式
         */
        public int gunballTrackMode = -99;

        /**
         * Only ever switched to true, by the ipc_update_online check in getExtraAbility and
         * getExtraAbilityGunBall.
         */
        public boolean ipcOnlineUpdateSupport = false; // 单独在线升级
        public boolean alarmPushSettingSupport = false;
        public boolean nvrRebootSupport = false;
        public boolean replaySpeedSupport = false;
        public boolean multiStreamSupport = false;

        public boolean monitorModeSupport = false;   //支持监控模式

        /**
         * parseAbilityString sets 0 when ptz_control is absent and 1 to 4 from the zoom, focus and
         * iris tokens; see the mapping there.
         */
        public int suppotPtz = 0;      //云台支持类型，0为不支持
        public boolean suppotWifi = false;    //是否支持Wifi
        public boolean suppotAP = false;      //是否支持接入点
        public boolean suppotSD = false;       //是否支持存储
        public boolean suppotMD = false;       //是否支持移动侦测
        public boolean suppotPD = false;       //是否支持PD
        public boolean suppotPDPA = false;       //是否支持PD区域设置功能
        public boolean suppotPDPA2 = false;       //是否支持新PD区域设置功能
        public boolean suppotPDTrack = false;       //是否支持PD跟踪功能
        public boolean suppotOTA = false;       //是否支持远程升级功能
        public boolean supportZoom = false;       //是否支持变倍功能（是否有变倍键）
        public boolean supportFocus = false;       //是否支持聚焦功能（是否有聚焦键）

        public boolean supportAf5 = false;  //是否支持af协议5位
        public boolean supportAf5_ptz_cruise = false;   //是否支持巡航设置功能
        public boolean supportAf5_ptz_ab_scan = false;   //是否支持ab扫描设置功能
        public boolean supportIris = false;       //是否支持光圈功能，是否有光圈键
        public boolean supportPtz2Direction = false;   //是否支持云台2个方向调整能力
        public boolean supportKeepOut = false;   //是否支持隐私遮挡功能
        public boolean supportLowPower = false;   //是否支持低功耗功能
        public boolean supportPowerDisplay = false;   //是否支持设备供电显示功能
        public boolean suppotAudUpload = false;   //是否支持音频上传
        public boolean suppotLight = false;         //是否支持灯光设置
        public boolean suppotCAR = false;         //是否支持汽车设置
        public boolean suppotMOTO = false;         //是否支持摩托车设置
        public boolean suppotELECTRICBICYCLE = false;         //是否支持电动车设置
        public boolean suppotBICYCLE = false;         //是否支持自行车设置
        public boolean suppotOnlineUpdate = false; // 支持在线升级
        public boolean suppotReboot = false; // 支持重启

        public boolean suppotMultiStream = false; // 是多码流

        public boolean suppotreplay_speed = false; // 回放速度

        public boolean suppotScareOff = false; // 吓跑

        public boolean supportSpeed = false; // 支持手动设置云台速度

        public boolean supportAf4 = false; // 是否支持af4协议

        public boolean supportAllPtz = false; // 是否支持af 所有云台控制

        public boolean supportPtzConTrol = false; //是否支持AF云台控制

        /**
         * 是否支持4G功能
         */
        public boolean support4G = false;
        public boolean supportMonitor = false;

        /**
         * 是否支持报警灯开关
         */
        public boolean suppotRBLgiht = false;

        /**
         * 是否支持3D定位
         */
        public boolean suppot3D_PTZ = false;
        /**
         * 是否支持电子变倍
         */
        public boolean suppotEle_Zoom = false;
        /**
         * 是否支持数字变倍
         */
        public boolean suppotDigit_Zoom = false;

        public boolean deviceManufacturer = false;

        /**
         * True once an ability string has been parsed, from properties or from getAbility.
         * getExtraAbility skips its own fetch while this is true, and a failed getAbility sets it
         * back to false.
         */
        public boolean isGetDeviceAbility = false;
        /**
         * Ability string kept for gun-ball devices; other devices keep theirs in allCaps, which
         * queryNvrChannelListStatus checks for support_channellist.
         */
        public String gunBallCaps;
        public String allCaps = "";

        public  boolean supportAec_Enable = false;

        public  boolean supportTwolens_stitch = false;

        /**
         * 是否支持mtu设置功能
         */
        public boolean mIsMtuSupport = false;

        public boolean supportScareOff = false;  //吓跑

        /**
         * Recreated on each failed getAbility; its only job is to run getAbility again after a
         * delay.
         */
        private EffectInVisiableHandler mtimeHandler;

        public ArrayList<CommonDevice> channelList = new ArrayList<>();


        /**
         * The no-argument Handler binds to the Looper of the constructing thread, which is the
         * thread running the failing getAbilityCaps callback, so the retry runs on that thread.
         */
        private class EffectInVisiableHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MOBILE_QUERY) {
                    getAbility();    //获取  设备能力
                }
            }
        }

        /**
         * Asks the device for its ability string through a fresh LanSettingCtrl and hands the
         * result to parseAbilityString; nothing happens while uid is empty. On failure it
         * schedules itself again 1.5 s later through EffectInVisiableHandler, and does so again
         * each time the query fails.
         */
        public void getAbility() {
            Log.d("操作失败", uid + ";getExtraAbility能力及5555555=: ");
            if (!TextUtils.isEmpty(uid)) {
                lanSettingCtrl = new LanSettingCtrl(uid, -1, "", "");
                lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                    @Override
                    public void onComplete(boolean result, Object obj) {
                        Log.d("操作失败", uid + ";onComplete:=======" + (String) obj);
                        // The callback result is cast to String, so a successful reply must
                        // deliver the ability string itself.
                        if (result) {   //获取  设备能力 成功
                            // Gun-ball devices keep the string in gunBallCaps and others in
                            // allCaps, but both feed the same parser and set the same flags.
                            if (isGunBall) {
                                gunBallCaps = (String) obj;
                                parseAbilityString(gunBallCaps);
                            } else {
                                allCaps = (String) obj;
                                parseAbilityString(allCaps);
                            }
                            isGetDeviceAbility = true;
                        } else {
                            isGetDeviceAbility = false;
                            // MOBILE_QUERY is the message code EffectInVisiableHandler reacts to;
                            // the 1500 ms delay spaces out the retries.
                            mtimeHandler = new EffectInVisiableHandler();
                            Message msg = mtimeHandler.obtainMessage(MOBILE_QUERY);
                            mtimeHandler.sendMessageDelayed(msg, 1500);
                        }
                    }
                });
            }
        }

        /**
         * Sets capability flags by plain substring search, so a token matches anywhere, even
         * inside a longer token. Some flags are recomputed on every call and can go from true to
         * false. The blocks guarded by "== false" only switch a flag on, so once true it stays
         * true across later calls. An empty or null string changes nothing.
         */
        public void parseAbilityString(String allCaps){
        if (!TextUtils.isEmpty(allCaps) ) {
            if (allCaps.contains("storage_support")) {
                this.suppotSD = true;
            } else {
                this.suppotSD = false;
            }

            if (allCaps.contains("wireless_station")) {
                this.suppotWifi = true;
            } else {
                this.suppotWifi = false;
            }

            if (allCaps.contains("VehicleElectricbicycle")) {
                this.suppotELECTRICBICYCLE = true;
            } else {
                this.suppotELECTRICBICYCLE = false;
            }

            if (allCaps.contains("VehicleCar")) {
                this.suppotCAR = true;
            } else {
                this.suppotCAR = false;
            }

            if (allCaps.contains("VehicleMoto")) {
                this.suppotMOTO = true;
            } else {
                this.suppotMOTO = false;
            }

            if (allCaps.contains("VehicleBicycle")) {
                this.suppotBICYCLE = true;
            } else {
                this.suppotBICYCLE = false;
            }

            if (allCaps.contains("md_18x22")) {
                this.suppotMD = true;
            } else {
                this.suppotMD = false;
            }

            // suppotAP is forced false on every non-empty parse, whatever the string holds.
            this.suppotAP = false;

            if (allCaps.contains("VideoPD")) {
                this.suppotPD = true;
            } else {
                this.suppotPD = false;
            }

            if (allCaps.contains("pd_polygon_area")) {
                this.suppotPDPA = true;
            } else {
                this.suppotPDPA = false;
            }

            if (allCaps.contains("pd2rectconf")) {
                this.suppotPDPA2 = true;
            } else {
                this.suppotPDPA2 = false;
            }

            if (allCaps.contains("humantrack")) {
                this.suppotPDTrack = true;
            } else {
                this.suppotPDTrack = false;
            }
            // Without mobile_net, support4G is cleared even when addDevice set it from the product
            // key, and non-NVR devices also get mobleLicense set back to true.
            if (allCaps.contains("mobile_net")) {
                this.support4G = true;
            } else {
                this.support4G  = false;
                if(!this.isNVR){
                    this.mobleLicense = true;
                }
            }

            // Maps PTZ tokens to suppotPtz. No ptz_control gives 0, and ptz_control without
            // ptz_all_ctrl gives 3. With ptz_all_ctrl, no ptz_zoom gives 4, zoom without ptz_focus
            // gives 1, zoom and focus without ptz_iris gives 2, and all five tokens give 3.
            // Example: "ptz_control,ptz_all_ctrl,ptz_zoom" yields 1.
            if (allCaps.contains("ptz_control")) {
                if(allCaps.contains("ptz_all_ctrl")) {
                    if (allCaps.contains("ptz_zoom")) {
                        if (allCaps.contains("ptz_focus")) {
                            if (allCaps.contains("ptz_iris")) {
                                this.suppotPtz = 3;
                            } else {
                                this.suppotPtz = 2;
                            }
                        } else {
                            this.suppotPtz = 1;
                        }
                    } else {
                        this.suppotPtz = 4;
                    }
                }else{
                    this.suppotPtz = 3;
                }
            } else {
                this.suppotPtz = 0;
            }

            if (allCaps.contains("p2p_aud_upload")) {
                this.suppotAudUpload = true;
            } else {
               this.suppotAudUpload = false;
            }

            if(allCaps.contains("ledtype_set")) {
                this.suppotLight = true;
            }else{
                this.suppotLight = false;
            }

            // Either ledtype_set or light_two_pwm turns suppotLight on; the second test only runs
            // when the first failed.
            if(this.suppotLight == false){
                if (allCaps.contains("light_two_pwm")) {
                    this.suppotLight = true;
                } else {
                    this.suppotLight = false;
                }
            }

            // From here most flags latch: each block runs only while its flag is false, so a
            // later, shorter ability string cannot clear a capability found earlier.
            if(this.supportTwolens_stitch == false){
                if (allCaps.contains("twolens_stitch")) {
                    this.supportTwolens_stitch = true;
                } else {
                    this.supportTwolens_stitch = false;
                }
            }

            if(this.supportAf4 == false){
                if(allCaps.contains("af_protocol_4")) {
                    this.supportAf4 = true;
                }else{
                    this.supportAf4 = false;
                }
            }

            if(this.supportAllPtz == false){
                if(allCaps.contains("ptz_all_ctrl")) {
                    this.supportAllPtz = true;
                }else{
                    this.supportAllPtz = false;
                }
            }

            if(this.supportPtzConTrol == false){
                if(allCaps.contains("ptz_control")) {
                    this.supportPtzConTrol = true;
                }else{
                    this.supportPtzConTrol = false;
                }
            }

            if(this.supportSpeed == false){
                if(allCaps.contains("cat_manual_set_ptz_speed")) {
                    this.supportSpeed = true;
                }else{
                    this.supportSpeed = false;
                }
            }

            if(this.supportZoom == false){
                if(allCaps.contains("ptz_zoom")) {
                    this.supportZoom = true;
                }else{
                    this.supportZoom = false;
                }
            }

            if(this.supportFocus == false){
                if(allCaps.contains("ptz_focus")) {
                    this.supportFocus = true;
                }else{
                    this.supportFocus = false;
                }
            }

            if(this.supportAf5 == false){
                if(allCaps.contains("af_protocol_5")) {
                    this.supportAf5 = true;
                }else{
                    this.supportAf5 = false;
                }
            }

            if(this.supportAf5_ptz_cruise == false){
                if(allCaps.contains("ptz_cruise")) {
                    this.supportAf5_ptz_cruise = true;
                }else{
                    this.supportAf5_ptz_cruise = false;
                }
            }

            if(this.supportAf5_ptz_ab_scan == false){
                if(allCaps.contains("ptz_ab_scan")) {
                    this.supportAf5_ptz_ab_scan = true;
                }else{
                    this.supportAf5_ptz_ab_scan = false;
                }
            }

            if(this.supportIris == false){
                if(allCaps.contains("ptz_iris")) {
                    this.supportIris = true;
                }else{
                    this.supportIris = false;
                }
            }

            if(this.supportPtz2Direction == false){
                if(allCaps.contains("ptz_2_direction")) {
                    this.supportPtz2Direction = true;
                }else{
                    this.supportPtz2Direction = false;
                }
            }

            if(this.supportKeepOut == false){
                if(allCaps.contains("privacy_protection")) {
                    this.supportKeepOut = true;
                }else{
                    this.supportKeepOut = false;
                }
            }

            if(this.supportLowPower == false){
                if(allCaps.contains("low_power_support")) {
                    this.supportLowPower = true;
                }else{
                    this.supportLowPower = false;
                }
            }

            if(this.supportPowerDisplay == false){
                if(allCaps.contains("device_power_display")) {
                    this.supportPowerDisplay = true;
                }else{
                    this.supportPowerDisplay = false;
                }
            }

            if(this.suppotScareOff == false){
                if(allCaps.contains("scare_off")) {
                    this.suppotScareOff = true;
                }else{
                    this.suppotScareOff = false;
                }
            }

            if(this.mIsMtuSupport == false){
                if(allCaps.contains("be_set_mtu")) {
                    this.mIsMtuSupport = true;
                }else{
                    this.mIsMtuSupport = false;
                }
            }

            // scare_off sets both suppotScareOff and supportScareOff, so callers may read either
            // one.
            if(this.supportScareOff == false){
                if(allCaps.contains("scare_off")) {
                    this.supportScareOff = true;
                }else{
                    this.supportScareOff = false;
                }
            }


            // isPtzSupport starts true, so this block only matters after other code has set it
            // false; ptz_zoom then switches it back on.
            if(this.isPtzSupport == false){
                if(allCaps.contains("ptz_zoom")) {
                    this.isPtzSupport = true;
                }else{
                    this.isPtzSupport = false;
                }
            }

            // These last five flags are recomputed on every call and follow the current string,
            // unlike the latched ones above.
            if(allCaps.contains("alarm_led")){
                this.suppotRBLgiht = true;
            }else{
                this.suppotRBLgiht = false;
            }

            if(allCaps.contains("positioning_3d")){
                this.suppot3D_PTZ = true;
            }else{
                this.suppot3D_PTZ = false;
            }

            if(allCaps.contains("ele_zoom")){
                this.suppotEle_Zoom = true;
            }else{
                this.suppotEle_Zoom = false;
            }

            if(allCaps.contains("ptz_only_digit_zoom")){
                this.suppotDigit_Zoom = true;
            }else{
                this.suppotDigit_Zoom = false;
            }

            if(allCaps.contains("aec_enable")){
                this.supportAec_Enable = true;
            }else{
                this.supportAec_Enable = false;
            }

        }


            return;
        }

        /**
         * Reads $.data.ExtraCapabilities from a property response. A string shorter than 100
         * characters is treated as incomplete, and an online device without abilities then asks
         * the device itself through getAbility. A longer string is parsed directly into allCaps. A
         * missing node or any exception also falls back to getAbility.
         */
        private void getExtraAbility(Object obj) {
            try {
                Object settings = JSONPath.eval(obj, "$.data.ExtraCapabilities");
                if (settings != null) {
                    if (settings.toString().length() < 100) {
                        // 能力串过短时，在线设备再单独获取设备能力
                        if (loginState == STATE_DEVICE_ONLINE && !isGetDeviceAbility) {
                            Log.d("操作失败", uid + ";getExtraAbility能力及=: " + settings);
                            getAbility();   //获取  设备能力
                        }
                    } else {
                        allCaps = settings.toString();

                        parseAbilityString(allCaps);

                        isGetDeviceAbility = true;
                    }
                    // Latches: a later response without ipc_update_online leaves the flag true.
                    if (settings.toString().contains("ipc_update_online")) {
                        ipcOnlineUpdateSupport = true;
                    }

                    // NVRs advertise push, multi-stream and reboot support in the string. Every
                    // non-NVR device is assumed to support alarm push and multi-stream, and
                    // nvrRebootSupport is left as it was.
                    if (isNVR) {
                        alarmPushSettingSupport = settings.toString().contains("alarm_push");
                        multiStreamSupport = settings.toString().contains("multi_stream");
                        nvrRebootSupport = settings.toString().contains("nvr_reboot");
                    } else {
                        alarmPushSettingSupport = true;
                        multiStreamSupport = true;
                    }

                    replaySpeedSupport = settings.toString().contains("replay_speed");
                } else {
                    Log.d("操作失败", uid + ";getExtraAbility能力及1=: " + settings);
                    getAbility();   //获取  设备能力
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("操作失败", uid + ";getExtraAbility能力及2=: " + uid);
                getAbility();   //获取  设备能力
            }
        }

        /**
         * Gun-ball variant, acting only while online. In the short-string case it queries the 4G
         * license when abilities are already known and support4G is set, and asks for abilities
         * otherwise. A full string goes to gunBallCaps. Unlike getExtraAbility, an exception here
         * is only logged and not retried.
         */
        private void getExtraAbilityGunBall(Object obj) {
            try {
                Object settings = JSONPath.eval(obj, "$.data.ExtraCapabilities");
                if (settings != null) {
                    if (settings.toString().length() < 100) {
                        if (loginState == STATE_DEVICE_ONLINE) {
                            if(isGetDeviceAbility){
                                if(support4G) {
                                    getG4License();
                                }
                            }else {
                                getAbility();
                            }
                        }
                    } else {
                        gunBallCaps = settings.toString();

                        parseAbilityString(gunBallCaps);

                        isGetDeviceAbility = true;
                    }
                    if (settings.toString().contains("ipc_update_online")) {
                        ipcOnlineUpdateSupport = true;
                    }

                    if (isNVR) {
                        alarmPushSettingSupport = settings.toString().contains("alarm_push");
                        multiStreamSupport = settings.toString().contains("multi_stream");
                        nvrRebootSupport = settings.toString().contains("nvr_reboot");
                    } else {
                        alarmPushSettingSupport = true;
                        multiStreamSupport = true;
                    }

                    replaySpeedSupport = settings.toString().contains("replay_speed");
                } else {
                    getAbility();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Filled from SIMInfo2.ICCID in the properties and sent with the license query in
         * getG4License.
         */
        public String iccid = "";
        /**
         * Set true whenever an ICCID is found in the properties; nothing here sets it back to
         * false.
         */
        public boolean isQuectelSimCardSupport = false;
        public String SerialID = "";
        public String MacAddr = "";
        public int dhcpEnable = 0;
        public long lanUserHandle = 0L;
        public String osdTitleName = "";
        public String titleName = "";
        public String areaName = "";
        /**
         * -1 until addDevice parses the camera name, then 0; OpenKeyStrName encodes it with its
         * minus sign replaced.
         */
        public int commonlyUsed = -1;
        public int inAreaIndex = 0;
        public int devTypeIndex = 0;
        public String devTypeName = "";
        public boolean sharedByOther = false;
        public boolean isLivePlaySupport = true;
        public boolean isPlaybackSupport = true;
        public boolean isSettingsSupport = true;
        public boolean isPtzPermissonSupport = true;
        public boolean isTalkSupport = true;
        public boolean isPtzSupport = true;
        public String shareChannels = "";
        /**
         * Channel count: the list size for an NVR and 2 for a gun-ball device.
         */
        public int channel_num = 1;
        /**
         * One ChannelState per channel concatenated in list order; states 1, 0 and 1 give "101".
         */
        public String channel_status = "";
        /**
         * Holds the ChannelNumber of the last channel parsed; queryNvrChannelListStatus sends it
         * plus one.
         */
        public int ChannelNumber = 1;
        public String nvrProtocol = "";
        public String subList = "";

        /**
         * Replaced with a new controller every time getAbility runs.
         */
        LanSettingCtrl lanSettingCtrl = null;

        /**
         * Refreshes this device from the panel SDK. It looks up or creates the CwPanelDeviceHelper
         * and registers its events. Except for NVR channels, it then fetches the last-online time
         * for offline devices and all properties. The property callback decrements
         * getProFinishState once per response, and a successful response that leaves it at zero
         * starts GetProService. Everything here is asynchronous, so the fields change after this
         * method returns.
         */
        public void UpdateParams(AtomicInteger getProFinishState) {
            helper = commonDeviceHashMap.get(uid);
            if (helper == null) {
                helper = new CwPanelDeviceHelper(P2PApplication.getInstance(), uid);
                Log.d(TAG, "UpdateParams: 内存中没有，重新创建！");
            }
            // Registration repeats on every call, also for a helper taken from the map.
            helper.RegisterEvents();

            // NVR channels return before any query, so they never decrement getProFinishState.
            if(isNVRSub){
                return;
            }

            // Offline devices also get their last-online timestamp from $.data.time, formatted by
            // DateUtils into devOfflineTime; a reply without it leaves the old text.
            if (loginState == STATE_DEVICE_OFFLINE) {
                helper.getStatus1(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object o) {
                        //提取  设备离线 上次 在线 时间
                        Object obj = JSONPath.eval(o, "$.data.time");
                        if (obj != null) {
                            devOfflineTime = DateUtils.timeStamp2Date2(Long.valueOf(obj.toString()), null);
                        }
                    }
                });
            }

            // The properties response drives everything below; the same callback object is passed
            // again for retries.
            helper.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object objs) {
                    // Decremented before the success check, so every failed attempt and every
                    // retry is counted too.
                    getProFinishState.decrementAndGet();
                    if (b == false) {
                        Log.d(TAG, "getProps(), fail try again,");
                        // 获取失败时重试
                        if (mPanelDevInitCount > 2)
                            return;
                            mPanelDevInitCount += 1;
                            helper.getProperties(this);
                        return;
                    }

                    try {
                        // NVR branch: the channel list is applied first, then the NVR's TimeZone
                        // is copied to its channels.
                        if (isNVR) {
                            getExtraAbility(objs);
                            channelListObj = JSONPath.eval(objs, "$.data.ChannelList");
                            if (channelListObj != null) {
                                // The ChannelList JSON goes through addCapFuns, which rebuilds
                                // subDevicesList; this has to come before the time-zone loop
                                // below, which walks that list.
                                addCapFuns(Device.this, channelListObj.toString());
                                Log.d("onvif", "onComplete:--------onvif===========" + channelListObj.toString());
                                try {
                                    // A missing TimeZone leaves obj null, so toString throws and
                                    // the catch below applies the phone's offset instead.
                                    Object obj = JSONPath.eval(objs, "$.data.TimeZone.value");
                                    if (!TextUtils.isEmpty(obj.toString())) {
                                        int timeZoneTemp = Integer.parseInt(obj.toString());
                                        // Holds lt_locker while walking devicesList. Only the NVR
                                        // whose uid equals this device's uid has its channels
                                        // updated, both on each SubDevice and in
                                        // CwUserClientData.devTimeZone keyed by channel uid.
                                        synchronized (DeviceManager.getInstance().lt_locker) {
                                            for (Device gd : DeviceManager.getInstance().devicesList) {
                                                if (gd.isNVR) {
                                                    for (SubDevice lDev : gd.subDevicesList) {
                                                        if (gd.uid.equals(uid)) {
                                                            lDev.timeZone = timeZoneTemp;
                                                            CwUserClientData.devTimeZone.put(lDev.uid, timeZoneTemp);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty TimeZone value falls back to the phone's offset
                                        // in minutes plus 720; for UTC+5:30, offsetmin is 330, h
                                        // is 17, and h2 is 17 * 60 + 30 = 1050.
                                        TimeZone timeZone = TimeZone.getDefault();
                                        int offsettime = timeZone.getOffset(System.currentTimeMillis());
                                        int offsetmin = offsettime / 1000 / 60;
                                        int tempresult = offsetmin % 60;
                                        int h = offsetmin / 60 + 12;
                                        int h2 = h * 60 + tempresult;
                                        synchronized (DeviceManager.getInstance().lt_locker) {
                                            for (Device gd : DeviceManager.getInstance().devicesList) {
                                                if (gd.isNVR) {
                                                    for (SubDevice lDev : gd.subDevicesList) {
                                                        if (gd.uid.equals(uid)) {
                                                            CwUserClientData.devTimeZone.put(lDev.uid, h2);
                                                            lDev.timeZone = h2;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    TimeZone timeZone = TimeZone.getDefault();
                                    int offsettime = timeZone.getOffset(System.currentTimeMillis());
                                    int offsetmin = offsettime / 1000 / 60;
                                    int tempresult = offsetmin % 60;
                                    int h = offsetmin / 60 + 12;
                                    int h2 = h * 60 + tempresult;
                                    synchronized (DeviceManager.getInstance().lt_locker) {
                                        for (Device gd : DeviceManager.getInstance().devicesList) {
                                            if (gd.isNVR) {
                                                for (SubDevice lDev : gd.subDevicesList) {
                                                    if (gd.uid.equals(uid)) {
                                                        CwUserClientData.devTimeZone.put(lDev.uid, h2);
                                                        lDev.timeZone = h2;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Latches: monitorModeSupport is only ever set true here.
                    Object obj = JSONPath.eval(objs, "$.data.ExtraCapabilities");
                        if (obj != null) {
                            if (obj.toString().contains("monitor_support")){
                                monitorModeSupport = true;
                            }
                        }

                    // Plain cameras only: NVRs and NVR channels skip the single-device properties.
                    // Each value is applied only when its key is present, and Integer.parseInt
                    // needs it to be a plain integer.
                    if (!isNVR && !isNVRSub) {
                        obj = JSONPath.eval(objs, "$.data.StreamVideoQuality.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            streamVideoQuality = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.PresetList.value");
                        if (obj != null) {
                            setPrePointList(obj);
                        }

                        obj = JSONPath.eval(objs, "$.data.PTZAdvancefunctions.value");
                        if (obj != null) {
                            String s = obj.toString();
                            // These flags only switch on, so a later response without Wiper, Defog
                            // or PtzRestore leaves them true.
                            if (s.contains("Wiper")) {
                                wiper = true;
                            }
                            if (s.contains("Defog")) {
                                dfog = true;
                            }
                            if (s.contains("PtzRestore")) {
                                ptzRestore = true;
                            }
                        }

                        obj = JSONPath.eval(objs, "$.data.MonitoringMode.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            monitoringMode = temp;
                        }


                        //提取 ICCID
                        obj = JSONPath.eval(objs, "$.data.SIMInfo2.value.ICCID");
                        if (obj != null) {
                            String temp_iccid = obj.toString();
                            isQuectelSimCardSupport = true;
                            iccid = temp_iccid;
                            Log.d("品ing", "onComplete:获取到的设备iccid=  " + iccid);
                        }


                        //提取 TF卡 状态
                        obj = JSONPath.eval(objs, "$.data.StorageStatus.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            tfStatus = temp;
                        }

                        //提取 设备TimeZone
                        try {
                            obj = JSONPath.eval(objs, "$.data.TimeZone.value");
                            if (obj == null) {
                                TimeZone timeZone = TimeZone.getDefault();
                                int offsettime = timeZone.getOffset(System.currentTimeMillis());
                                int offsetmin = offsettime / 1000 / 60;
                                int tempresult = offsetmin % 60;
                                int h = offsetmin / 60 + 12;
                                int h2 = h * 60 + tempresult;
                                Device.this.timeZone = h2;
                            } else {
                                int temp = Integer.parseInt(obj.toString());
                                timeZone = temp;
                            }
                        } catch (Exception e) {
                            TimeZone timeZone = TimeZone.getDefault();
                            int offsettime = timeZone.getOffset(System.currentTimeMillis());
                            int offsetmin = offsettime / 1000 / 60;
                            int tempresult = offsetmin % 60;
                            int h = offsetmin / 60 + 12;
                            int h2 = h * 60 + tempresult;
                            Device.this.timeZone = h2;
                        }


                        //提取 4G Card 状态
                        obj = JSONPath.eval(objs, "$.items.work4gcard.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            work4gCard = temp;
                        }

                        //提取 当前网络类型
                        obj = JSONPath.eval(objs, "$.data.NetworkType.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            netWorkType = temp;
                            EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));//刷新
                        }

                        //提取 灯光指示灯状态
                        obj = JSONPath.eval(objs, "$.data.pilotPowerLight.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            pilotPowerLight = temp;
                        }


                        //提取 巡航设置
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.CruisesSwitch");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            cruisesSwitch = temp;
                        }

                        //提取 跟踪设置
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.PdTracking");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            pdTracking = temp;
                        }

                        //提取 区域扫描
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.AreaScanning");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            areaScanning = temp;
                        }

                        //提取 守望位置
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.GuardPosition");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            guardPosition = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.ExternalSensorState.value");
                        if (obj != null) {
                            String s = obj.toString();
                        }
                        obj = JSONPath.eval(objs, "$.data.ExternalSensorState.value.TempHumidity");
                        if (obj != null) {
                            String temp = obj.toString();
                            int t = Integer.parseInt(temp);
                            tempHumidity = t;

                        }
                        obj = JSONPath.eval(objs, "$.data.ExternalSensorState.value.voc");
                        if (obj != null) {
                            String temp = obj.toString();
                            int v = Integer.parseInt(temp);
                            voc = v;
                        }

                        //提取 wifi信号质量
                        obj = JSONPath.eval(objs, "$.data.WifiQuality.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            wifiQuality = temp;
                        }


                        //提取 声音对讲类型
                        obj = JSONPath.eval(objs, "$.data.VoiceIntercomType.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            voiceIntercomType = temp;
                        }


                        //提取 DevicePower（电量） LensCover（镜头遮挡状态） WeakLightSwitch（弱光状态） PtzStepInterval（步进间隔）
                        obj = JSONPath.eval(objs, "$.data.DevicePower.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            electricity = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.LensCover.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            lensCover = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.WeakLightSwitch.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            weakLightSwitch = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.PtzStepInterval.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            ptzSpeed = temp;
                        }

                        // Plain cameras parse their ability string last; see getExtraAbility for
                        // the short-string and failure paths.
                        getExtraAbility(objs);
                    }

                    // In addDevice, isGunBall is only set for GATEWAY nodes, so gun-ball devices
                    // run the NVR branch above and then this one, and their ChannelList is applied
                    // through addCapFuns in both.
                    if (isGunBall) {
                        Object settings = JSONPath.eval(objs, "$.data.ChannelList");
                        if (settings != null) {
                            addCapFuns(Device.this, settings.toString());
                        }else{
                            // Without a ChannelList, addCapFunsGunballNull gets an empty string;
                            // parseCapFuns returns at once for empty input, so only an empty
                            // capacity row is stored.
                            addCapFunsGunballNull(Device.this, "");
                        }

                        obj = JSONPath.eval(objs, "$.data.MonitoringMode.value");
                         if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            monitoringMode = temp;
                         }

                        //视频质量ab流
                        obj = JSONPath.eval(objs, "$.data.StreamVideoQuality.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            streamVideoQuality = temp;
                        }

                        //枪球制造商
                        obj = JSONPath.eval(objs, "$.data.SIMInfo2.value.Manufacturer");
                        if (obj != null) {
                            String temp_Manufacturer = obj.toString();
                        }

                        //枪球型号
                        obj = JSONPath.eval(objs, "$.data.SIMInfo2.value.Model");
                        if (obj != null) {
                            String temp_gunball_Model = obj.toString();
                        }

                        //提取 ICCID
                        obj = JSONPath.eval(objs, "$.data.SIMInfo2.value.ICCID");
                        if (obj != null) {
                            String temp_iccid = obj.toString();
                            isQuectelSimCardSupport = true;
                            iccid = temp_iccid;
                        }

                        //提取 TF卡 状态
                        obj = JSONPath.eval(objs, "$.data.StorageStatus.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            tfStatus = temp;
                        }

                        //提取 设备TimeZone
                        try {
                            // Gun-ball devices keep their zone in gunBallTimeZone with the same
                            // encoding as timeZone; timeZone itself is not touched in this branch.
                            obj = JSONPath.eval(objs, "$.data.TimeZone.value");
                            if (obj == null) {

                                TimeZone timeZone = TimeZone.getDefault();
                                int offsettime = timeZone.getOffset(System.currentTimeMillis());
                                int offsetmin = offsettime / 1000 / 60;
                                int tempresult = offsetmin % 60;
                                int h = offsetmin / 60 + 12;
                                int h2 = h * 60 + tempresult;
                                gunBallTimeZone = h2;

                            } else {
                                int temp = Integer.parseInt(obj.toString());
                                gunBallTimeZone = temp;

                            }
                        } catch (Exception e) {
                            TimeZone timeZone = TimeZone.getDefault();
                            int offsettime = timeZone.getOffset(System.currentTimeMillis());
                            int offsetmin = offsettime / 1000 / 60;
                            int tempresult = offsetmin % 60;
                            int h = offsetmin / 60 + 12;
                            int h2 = h * 60 + tempresult;
                            gunBallTimeZone = h2;

                        }

                        //提取 当前网络类型
                        obj = JSONPath.eval(objs, "$.data.NetworkType.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            netWorkType = temp;
                            EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                        }

                        //枪球校准
                        obj = JSONPath.eval(objs, "$.data.PtzCalibrationStatus.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            ptzCalibration = temp;

                            EventBus.getDefault().post(EventMsg.NewMsg(66340, ""));
                        }

                        //枪球正在追踪
                        obj = JSONPath.eval(objs, "$.data.TrackHumanSwitch.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            trackHumanSwitch = temp;
                        }

                        //枪球跟踪模式
                        obj = JSONPath.eval(objs, "$.data.gunball_track_mode.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            gunballTrackMode = temp;
                        }

                        //提取 云台高级功能
                        obj = JSONPath.eval(objs, "$.data.PTZAdvancefunctions.value");
                        if (obj != null) {
                            String s = obj.toString();
                            // Only PtzRestore is read for gun-ball devices; wiper and dfog keep
                            // their values.
                            if (s.contains("PtzRestore")) {
                                ptzRestore = true;
                            }
                        }

                        //提取 灯光指示灯状态
                        obj = JSONPath.eval(objs, "$.data.pilotPowerLight.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            pilotPowerLight = temp;
                        }

                        //提取 巡航设置
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.CruisesSwitch");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            cruisesSwitch = temp;
                        }

                        //提取 跟踪设置
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.PdTracking");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            pdTracking = temp;
                        }

                        //提取 区域扫描
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.AreaScanning");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            areaScanning = temp;
                        }

                        //提取 守望位置
                        obj = JSONPath.eval(objs, "$.data.AdvancePtzState.value.GuardPosition");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            guardPosition = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.ExternalSensorState.value");
                        if (obj != null) {
                            String s = obj.toString();
                        }
                        obj = JSONPath.eval(objs, "$.data.ExternalSensorState.value.TempHumidity");
                        if (obj != null) {
                            String temp = obj.toString();
                            int t = Integer.parseInt(temp);
                            tempHumidity = t;

                        }
                        obj = JSONPath.eval(objs, "$.data.ExternalSensorState.value.voc");
                        if (obj != null) {
                            String temp = obj.toString();
                            int v = Integer.parseInt(temp);
                            voc = v;
                        }

                        //提取 wifi信号质量
                        obj = JSONPath.eval(objs, "$.data.WifiQuality.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            wifiQuality = temp;
                        }


                        //提取 声音对讲类型
                        obj = JSONPath.eval(objs, "$.data.VoiceIntercomType.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            voiceIntercomType = temp;
                        }

                        //提取 DevicePower（电量） LensCover（镜头遮挡状态） WeakLightSwitch（弱光状态） PtzStepInterval（步进间隔）
                        obj = JSONPath.eval(objs, "$.data.DevicePower.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            electricity = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.LensCover.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            lensCover = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.WeakLightSwitch.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            weakLightSwitch = temp;
                        }

                        obj = JSONPath.eval(objs, "$.data.PtzStepInterval.value");
                        if (obj != null) {
                            int temp = Integer.parseInt(obj.toString());
                            ptzSpeed = temp;
                        }

                        // The gun-ball ability pass runs after all property fields are set.
                        getExtraAbilityGunBall(objs);

                    }

                    //提取 SN
                    obj = JSONPath.eval(objs, "$.data.SN.value");
                    if (obj != null) {
                        String temp = obj.toString();
                        if (temp.equals(username)) {
                            serialNum = "";
                        } else {
                            serialNum = temp;
                        }
                    }

                    //提取 Model
                    obj = JSONPath.eval(objs, "$.data.Model.value");
                    if (obj != null) {
                        String temp = obj.toString();
                        devModel = temp;
                    }

                    // Only a successful response reaches this check. When it sees zero, it starts
                    // GetProService; from Android 8.0 on this uses startForegroundService, since
                    // background service starts are restricted there.
                    int pFS = getProFinishState.get();
                    Log.d("GETPROPRETY", "onComplete: getProFinishState= "+pFS);
                    if (pFS == 0 ){
                        Log.d("GETPROPRETY", "onComplete: getProFinishState= "+"获取完成");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            P2PApplication.getInstance().getApplicationContext()
                                .startForegroundService(new Intent(P2PApplication.getInstance()
                                .getApplicationContext(), GetProService.class));
                        } else {
                            P2PApplication.getInstance().getApplicationContext()
                                .startService(new Intent(P2PApplication.getInstance()
                                .getApplicationContext(), GetProService.class));
                        }
                    }

                    // Posted after every successful response, whether or not the counter reached
                    // zero.
                    EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                }

            }) ;
        }
        

        /**
         * Set by parseCapFuns once a capability string has been applied; addCapFuns uses it to
         * skip re-parsing an unchanged string.
         */
        public boolean isCapSet = false;

        /**
         * Last capability string passed to parseCapFuns.
         */
        public String capFuncs = "";

        private int mPanelDevInitCount = 0;  // 获取设备属性重试计数

        public Device(String uid) {
            this.uid = uid;
        }

        /**
         * Leaves uid null; findDeviceFromUid and checkAndRemoveNonExist call gd.uid.equals, so
         * such a Device needs a uid before it enters devicesList.
         */
        public Device(boolean isLan) {
            isLanDevice = isLan;
        }

        /**
         * Reads the cloud storage state into cloudStatus. An NVR asks with its first channel's uid
         * and returns early when it has no channels yet; NVR channels are skipped entirely.
         */
        public void UpdateCloudInfo() {
            if(isNVRSub){
                return;
            }

            String target_dev = uid;

            if(isNVR){
                try {
                    target_dev = subDevicesList.get(0).uid;
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
            }

            // Identifies the device as productKey@deviceName from the server record; only a cloud
            // status of exactly 1 counts as active.
            CwCloudClient.getInstance().GetCloudInfo(target_dev, thisDevServerInfo.getProductKey() + "@" + thisDevServerInfo.getDeviceName(), new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    CwCloudClient.DeviceCloudInfo cloudInfo = (CwCloudClient.DeviceCloudInfo)response;
                    if (cloudInfo.getCloudStatus() == 1) {
                        cloudStatus = true;
                    } else {
                        cloudStatus = false;
                    }
                }

                // A failed query leaves cloudStatus at its previous value.
                @Override
                public void onFail(int errorCode, String errorMessage) {

                }
            });
        }

        /**
         * Starts true, and parseAbilityString sets it back to true for non-NVR devices without
         * mobile_net; only a successful license query can make it false.
         */
        public  boolean  mobleLicense = true ;

        /**
         * Asks the server for this device's 4G license, keyed by product key @ device name plus
         * the ICCID; it runs only when one of the two custom-type constants equals 4.
         */
        public void getG4License() {
            mDeviceId = password +"@"+username;
            if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO || 4 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                CwUserClient.getInstance().G4LicenseQuery(mDeviceId, iccid,
                        new CwUserClient.SubscriberListener() {

                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                CwUserClient.OwnerG4LicenseQueryResponse listResponse = (CwUserClient.OwnerG4LicenseQueryResponse)response;
                                if("true".equals(listResponse.success)){
                                        // Only the first entry of the reply decides the flag; a
                                        // reply whose success field is not the string "true"
                                        // leaves it unchanged.
                                        mobleLicense = listResponse.data.get(0).getAllow();

                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage) {

                            }
                        });
            }
        }


        /**
         * Asks an NVR over P2P for the live state of each channel and rebuilds channel_status from
         * the reply. Only top-level NVRs whose allCaps contains support_channellist are asked;
         * every other device returns at once.
         */
        private void queryNvrChannelListStatus(PanelDevice dev, Device gd) {
            if (gd == null) return;

            if (!gd.isNVR) return;

            if (gd.isNVRSub) return;

            if (TextUtils.isEmpty(gd.allCaps) || !gd.allCaps.contains("support_channellist")) {
                return;
            }

            String channelListJson = gd.getChannelListJson();
            // The request carries ChannelNumber + 1, message type SYSTEM_CONTROL_MESSAGE with
            // command 1196, and, as payload, the channel-list JSON that parseCapFuns saved.
            String logReqDataJson = PrivateProtocolUtil.generateAJNormalConfigString(gd.ChannelNumber + 1, "SYSTEM_CONTROL_MESSAGE",
                    1196,
                    channelListJson);

            PrivateProtocolUtil2.p2PSendXml(AppUtils.getApp(), "", dev, logReqDataJson.getBytes(), 1196, (result, data1) -> {
                if (result == true && data1!=null) {
                    // The reply's $.ChannelList is read through Gson as a list of ValueDTO
                    // entries.
                    Object settings = JSONPath.eval(data1, "$.ChannelList");
                    if (TextUtils.isEmpty(data1.toString())) {
                        return;
                    }
                    Type valuesType = new TypeToken<List<NvrMainPropertyBean.DataDTO.ChannelListDTO.ValueDTO>>() {
                    }.getType();
                    List<NvrMainPropertyBean.DataDTO.ChannelListDTO.ValueDTO> result1 = new Gson().fromJson(settings.toString(), valuesType);

                    // A stored channel matches a reply entry only when product key, device name
                    // and channel number all agree and the stored name and key are non-empty. Each
                    // match appends that entry's state, so the result follows stored-channel
                    // order.
                    if (gd != null && gd.getChannelList() != null && gd.getChannelList().size() > 0) {
                        StringBuilder bb = new StringBuilder();
                        for (SubDevice sub : gd.getChannelList()) {
                            if (result1 != null && result1.size() > 0) {
                                for (NvrMainPropertyBean.DataDTO.ChannelListDTO.ValueDTO value : result1) {
                                    if (!TextUtils.isEmpty(sub.password) && !TextUtils.isEmpty(sub.username) && sub.password.equals(value.getProductKey()) && sub.username.equals(value.getDeviceName()) && (sub.channelNumber == value.getChannelNumber())) {
                                        bb.append(value.getChannelState().toString());
                                    }
                                }
                            }
                        }
                        // Replaces the state string built by parseCapFuns and asks listeners to
                        // refresh with 8195.
                        gd.channel_status = bb.toString();

                        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));

                        // Because parseCapFuns appends to mSubChannelList, clearing it here keeps
                        // the next parse from stacking new channels onto ones already matched.
                        if (gd.mSubChannelList != null && gd.mSubChannelList.size() > 0) {
                            gd.mSubChannelList.clear();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread for every EventMsg; only type 257 is looked at, with its body cast
     * to boolean. It also gives init's EventBus.register the subscriber method it needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 257:
                boolean result = (boolean) msg._msg_body;
                break;
        }
    }


    /**
     * Linear scan under lt_locker; returns the first Device with that uid, or null.
     */
    public Device findDeviceFromUid(String uid) {
        synchronized (lt_locker) {
            for (Device gd : devicesList) {
                if (gd.uid.equals(uid)) {
                    return gd;
                }
            }
        }

        return null;
    }

    /**
     * Matches the product key against password and the device name against username; returns the
     * first match, or null.
     */
    public Device findDeviceFromAliDeviceName(String productKey, String deviceName) {
        synchronized (lt_locker) {
            for (Device gd : devicesList) {
                if (gd.password.equals(productKey) && gd.username.equals(deviceName)) {
                    return gd;
                }
            }
        }

        return null;
    }

    /**
     * Builds a thumbnail file name: uid + ".jpg" normally, or, for an NVR channel, the NVR's uid +
     * ".jpg_ch" + index + ".jpg", where index is the channel's position in subDevicesList. The
     * second channel of NVR "n1" gives "n1.jpg_ch1.jpg". An unknown uid, or a channel found in no
     * NVR, gives "".
     */
    public String getDeviceThumbName(String uid){
        String filename = "";

        final Device device = findDeviceFromUid(uid);
        if (device == null)
            return "";

        if (device.isNVRSub == true) {
            synchronized (lt_locker) {
                for (Device gd : devicesList) {
                    if (gd.isNVR == true) {
                        int i = 0;
                        for (Device.SubDevice subDevice : gd.subDevicesList) {
                            if (subDevice.uid.equals(uid)) {
                                filename = gd.uid + ".jpg_ch" + i + ".jpg";
                                // break only leaves the channel loop; later NVRs are still
                                // scanned, and a later match would overwrite filename.
                                break;
                            }
                            i++;
                        }
                    }
                }
            }

        } else
            filename = uid + ".jpg";

        return filename;
    }

    /**
     * Matches when the P2P code contains a device's username anywhere and returns the first such
     * device in list order; a device with an empty username matches any code.
     */
    public Device findDeviceFromLanP2pCode(String p2pCode) {
        synchronized (lt_locker) {
            for (Device gd : devicesList) {
                if (p2pCode.contains(gd.username)) {
                    return gd;
                }
            }
        }

        return null;
    }


    /**
     * Creates or refreshes a Device from a server record. Title and area come from cameraName,
     * sharing from owned, and login state from online. An existing entry is updated in place; a
     * new one is classified as NVR, NVR channel, gun-ball or 4G by node type and product key. Both
     * paths call UpdateParams, which decrements getProFinishState asynchronously.
     */
    public Device addDevice(String uid, String cameraName, String key_str, String mainpsw_str, String devTypeName, AliDeviceInfo thisDevServerInfo,AtomicInteger getProFinishState) {

        String titleName = "";
        String areaName = "";

        int commonlyUsed = -1;

        int devStatus = thisDevServerInfo.getStatus();

        try {
            // "Door-Garage" gives title "Door-Garage" and area "Garage". "Door-" gives title
            // "Door" and area "", because split drops the trailing empty piece. An empty or null
            // name takes the unnamed title, localized when GetPlang returns 1, and area "".
            // commonlyUsed stays -1 only if this block throws.
            if (TextUtils.isEmpty(cameraName) == false) {
                titleName = DeviceName.getTitleName(cameraName);
            } else {
                if (ExtraFunc.GetPlang() == 1)
                    titleName = P2PApplication.getInstance().getString(R.string.unnamed_camera);
                else
                    titleName = "DeviceName";

            }
            areaName = DeviceName.getAreaName(cameraName);
            commonlyUsed = 0;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // A negative area maximum is raised to 0, matching the inAreaIndex of 0 every device gets
        // below.
        if (GlobalData.max_in_area_index < 0)
            GlobalData.max_in_area_index = 0;

        // commonlyUsed is at most 0 here, so this only lifts a negative maximum to 0.
        if (commonlyUsed > GlobalData.max_in_frequently_index)
            GlobalData.max_in_frequently_index = commonlyUsed;

        boolean sharedByOther = false;
        // An owned value of 0 marks a device shared with this user by another account.
        if (thisDevServerInfo.getOwned() == 0) {
            sharedByOther = true;
        }

        int loginState;
        if (thisDevServerInfo.isOnline() == true) {
            loginState = Device.STATE_DEVICE_ONLINE;
        }
        else {
            loginState = Device.STATE_DEVICE_OFFLINE;
        }
        // An existing uid is refreshed in place and keeps its list position and its NVR, channel,
        // gun-ball and 4G flags; only the fields below change before UpdateParams runs again.
        Device gd = findDeviceFromUid(uid);
        if (gd != null) {
            Log.i(TAG, "Only update " + uid);
            gd.titleName = titleName;
            gd.areaName = areaName;
            gd.commonlyUsed = commonlyUsed;
            gd.inAreaIndex = 0;
            gd.devTypeIndex = 0;
            gd.devTypeName = devTypeName;
            gd.sharedByOther = sharedByOther;
            gd.username = key_str;
            gd.password = mainpsw_str;
            gd.thisDevServerInfo = thisDevServerInfo;
            gd.loginState = loginState;
            gd.devStatus = devStatus;
            gd.UpdateParams(getProFinishState);

            return gd;
        }



        gd = new Device(uid);

        gd.titleName = titleName;
        gd.areaName = areaName;
        gd.commonlyUsed = commonlyUsed;
        gd.inAreaIndex = 0;
        gd.devTypeIndex = 0;
        gd.devTypeName = devTypeName;
        gd.sharedByOther = sharedByOther;
        gd.username = key_str;
        gd.password = mainpsw_str;
        gd.thisDevServerInfo = thisDevServerInfo;
        gd.loginState = loginState;
        gd.devStatus = devStatus;

        // A Device is an NVR channel when the server marks it as a sub device, or when it is not
        // one but its product key is one of four listed values.
        gd.isNVRSub = thisDevServerInfo.isSubDevice();
        if (gd.isNVRSub == false) {
            if(gd.password.equals("a1dg4gvAf6g") || gd.password.equals("a1hur7vhbfH") || gd.password.equals("a1aBl7D5zq9")|| gd.password.equals("a1uiy15NsyD")) {
                gd.isNVRSub = true;
            }
        }
        // Only GATEWAY nodes are NVRs. Among them, four product keys mark gun-ball devices. For
        // other nodes, four keys set support4G, which parseAbilityString may later clear.
        gd.isNVR = thisDevServerInfo.getNodeType().equals("GATEWAY");
        if (gd.isNVR) {
            if (gd.password.equals("a1X9POVIhIX") || gd.password.equals("a1iHjoxkT1U") || gd.password.equals("a1eaJ9qDlN7") || gd.password.equals("a1KyBFG5RTO")) {
                gd.isGunBall = true;
            }
        } else {
            if (gd.password.equals("a1PrDco6TFi") || gd.password.equals("a1zwLXJK5uW") || gd.password.equals("a1eaJ9qDlN7") || gd.password.equals("a1iHjoxkT1U")) {
                gd.support4G = true;
            }

        }

        // UpdateParams runs before the device is added to devicesList below, so a list lookup made
        // before that add does not find it.
        gd.UpdateParams(getProFinishState);
        // 云服务状态
        if (!gd.isNVR || !gd.isGunBall) {
            gd.UpdateCloudInfo();
        }

        synchronized (lt_locker) {
            // A device just bound, where lastBindDevice contains both its device name and product
            // key, goes to the top of the list. So does the first device added after a share. Both
            // markers are then reset, so only one device is promoted.
            if((GlobalData.lastBindDevice.contains(key_str) && GlobalData.lastBindDevice.contains(mainpsw_str)) || GlobalData.lastShareDevice){
                devicesList.add(0,gd);

                GlobalData.lastBindDevice = "";
                GlobalData.lastShareDevice = false;
            }else {
                devicesList.add(gd);
            }
        }
        Log.d("置顶设备", "addDevice:添加设备++++++++++++++");

        return gd;
    }

    /**
     * Drops every Device whose uid is not the iotId of some record in result. Removal goes through
     * the iterator, so the list can change mid-loop without a ConcurrentModificationException. An
     * exception is logged and ends the sweep where it happened.
     */
    public void checkAndRemoveNonExist(List<AliDeviceInfo> result) {
        try {
            synchronized (lt_locker) {
                Iterator<Device> iterator = devicesList.iterator();
                while (iterator.hasNext()) {
                    Device gd = iterator.next();
                    boolean find = false;
                    for (AliDeviceInfo info : result) {
                        if (gd.uid.equals(info.getIotId())) {
                            find = true;
                            break;
                        }
                    }

                    if (find == false)
                        iterator.remove();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies a channel-list string to a device and stores it in the capacity table under the
     * device's uid. For non-gun-ball devices, an empty string is ignored, and so is a string equal
     * to allCaps once isCapSet is true; gun-ball strings always pass. Returns 0 on every path.
     */
    public static int addCapFuns(Device gd, String caps) {
        if (!gd.isGunBall) {   //非枪球
            if (gd.isCapSet == true && caps.equals(gd.allCaps)) {
                return 0;
            }
            if (caps.equals("")) {
                return 0;
            }
        }

        parseCapFuns(gd, caps);
        // Opens and closes a fresh DBService for each call, since this static method cannot use
        // the manager's dbService field.
        DBService dbService = new DBService(P2PApplication.getInstance());

        dbService.insertCapacity(gd.uid, caps);
        dbService.close();

        return 0;
    }

    /**
     * Same as addCapFuns without the skip checks; with an empty string, parseCapFuns returns at
     * once and only the table row is written.
     */
    public static int addCapFunsGunballNull(Device gd, String caps) {
        parseCapFuns(gd, caps);
        DBService dbService = new DBService(P2PApplication.getInstance());

        dbService.insertCapacity(gd.uid, caps);
        dbService.close();

        return 0;
    }

    /**
     * Returns -1 when the uid is unknown and 0 after removing the device.
     */
    public int removeDevice(String uid) {
        Device gd = findDeviceFromUid(uid);
        if (gd == null)
            return -1;

        synchronized (lt_locker) {
            try {
                devicesList.remove(gd);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Applies stored capabilities without writing to the database; returns -1 when no device has
     * that uid.
     */
    public int setCapacity(String uid, String capFuncs) {
        Device gd = findDeviceFromUid(uid);
        if (gd == null)
            return -1;

        parseCapFuns(gd, capFuncs);

        return 0;
    }

    /**
     * Builds channel entries from a channel-list JSON string. NVRs parse an NVRChannelList into
     * SubDevice entries and rename each registered channel "title[CHn]". Gun-ball devices parse a
     * GunBallChannelList, or make two default channels when it holds none, and name channels as
     * tracking or wide-angle lens. Other devices just record the string. A null device or empty
     * string returns 0 with no change.
     */
    public static int parseCapFuns(Device gd, String capFuncs) {
        if (gd != null) {
            if (TextUtils.isEmpty(capFuncs))
                return 0;

            if (gd.isNVR == true && gd.isGunBall == false) {
                // fastjson parses the string into the channel list. channel_status and
                // subDevicesList are reset, but mSubChannelList is appended to.
                NVRPropertiesResp.NVRChannelList list = JSON.parseObject(capFuncs, NVRPropertiesResp.NVRChannelList.class);

                gd.channel_status = "";
                gd.subDevicesList = new LinkedList<>();

                if (list != null && list.value != null && list.value.size() > 0) {
                    for (NVRPropertiesResp.NVRChannelList.NVRChannelListItem s : list.value) {
                        Log.d(TAG, "NVR channel find:" + s.ChannelState);
                        Device cd = DeviceManager.getInstance().findDeviceFromAliDeviceName(s.ProductKey, s.DeviceName);
                        // Channels with states 1 and 0 produce channel_status "10"; ChannelNumber
                        // and nvrProtocol end up holding the last channel's values.
                        gd.channel_status = gd.channel_status.concat(String.valueOf(s.ChannelState));
                        gd.ChannelNumber = s.ChannelNumber;
                        gd.nvrProtocol = s.Protocol;
                        Device.SubDevice sd = new Device.SubDevice();
                        if (cd == null) {
                            sd.uid = "";
                        } else
                            sd.uid = cd.uid;

                        sd.username = s.DeviceName;
                        sd.password = s.ProductKey;
                        sd.status = s.ChannelState;
                        sd.channelNumber = s.ChannelNumber;
                        gd.subDevicesList.add(sd);

                        gd.mSubChannelList.add(sd);
                        // Set inside the loop to the full list size, so every pass writes the same
                        // value.
                        gd.channel_num = list.value.size();
                        if (gd.channel_num <= 0) {
                            gd.channel_num = 1;
                        }
                        gd.isCapSet = true;
                        gd.capFuncs = capFuncs;

                        // Posted once per channel, each carrying the NVR's uid.
                        EventBus.getDefault().post(EventMsg.NewMsg(8194, gd.uid));

                        if (cd == null) {
                            Log.e(TAG, "Not find deviceName:" + s.DeviceName);
                        } else {
                            if (cd != null) {
                                // A registered channel is renamed locally to the NVR title plus
                                // its channel number, such as "Garage[CH2]"; getAliDeviceList
                                // later keeps only channels whose nickname ends with "[CH1]".
                                String title = String.format("%s[CH%s]", gd.titleName, s.ChannelNumber);
                                if (!TextUtils.isEmpty(title) && !title.equals(cd.titleName)) {
                                    cd.titleName = title;
                                    cd.thisDevServerInfo.setNickName(title);
                                }
                            }
                        }


                    }
                }
                // Points the channel list at mSubChannelList and saves the raw JSON, both of which
                // queryNvrChannelListStatus reads right after.
                gd.setChannelList(gd.mSubChannelList);
                gd.setChannelListJson(capFuncs);
                // A new PanelDevice for the NVR uid carries the channel-status request.
                PanelDevice panelDevice = new PanelDevice(gd.uid);
                gd.queryNvrChannelListStatus(panelDevice, gd);

            } else if (gd.isNVR == true && gd.isGunBall == true) {
                // Gun-ball list; subList keeps the raw string.
                GunBallPropertiesResp.GunBallChannelList list = JSON.parseObject(capFuncs, GunBallPropertiesResp.GunBallChannelList.class);

                gd.channel_status = "";
                gd.subDevicesList = new LinkedList<>();
                gd.subList = capFuncs;

                // With no channels in the string, two default channels are made, named base +
                // "001" and base + "002". A registered device with exactly that name supplies the
                // product key and uid; otherwise the channel keeps the gun-ball's own uid and no
                // key. Each pass also overwrites gd.titleName with the default camera title.
                if (list == null || list.value == null || list.value.size() == 0) {

                    for (int j = 0; j < 2; j++) {
                        if (ExtraFunc.GetPlang() == 1)
                            gd.titleName = P2PApplication.getInstance().getResources().getString(R.string.camera1);
                        else
                            gd.titleName = "DeviceName";

                        Device.SubDevice sd = new Device.SubDevice();
                        sd.uid = gd.uid;

                        sd.username = gd.username + "00" + (j + 1);
                        for (int i = 0; i < DeviceManager.getInstance().devicesList.size(); i++) {
                            DeviceManager.Device TTDevice = DeviceManager.getInstance().devicesList.get(i);
                            if (TTDevice!= null && !TextUtils.isEmpty(TTDevice.username)) {
                                if (TTDevice.username.equals(sd.username)) {
                                    sd.password = TTDevice.password;
                                    sd.uid = TTDevice.uid;
                                }
                            }
                        }
                        sd.status = gd.devStatus;
                        gd.subDevicesList.add(sd);
                    }
                } else {
                    // Every entry adds its state to channel_status, but only channels registered
                    // as devices get a SubDevice.
                    for (GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem s : list.value) {
                        Device cd = DeviceManager.getInstance().findDeviceFromAliDeviceName(s.ProductKey, s.DeviceName);
                        gd.channel_status = gd.channel_status.concat(String.valueOf(s.ChannelState));

                        if (cd == null) {
                            continue;
                        }

                        try {
                            String title = "";
                            // Channel 1 is titled as the tracking lens and any other number as the
                            // wide-angle lens. The localized format is used when GetPlang returns
                            // 1, and it is filled with the gun-ball title and an empty string.
                            if (s.ChannelNumber == 1) {
                                if (ExtraFunc.GetPlang() == 1)
                                    title = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot), gd.titleName, "");
                                else
                                    title = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot_en), gd.titleName, "");
                            } else {
                                if (ExtraFunc.GetPlang() == 1)
                                    title = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens), gd.titleName, "");
                                else
                                    title = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens_en), gd.titleName, "");
                            }

                            if (!title.equals(cd.titleName)) {
                                cd.titleName = title;
                                cd.thisDevServerInfo.setNickName(title);
                            }

                            // The nickname is sent to the server on every parse, even when it is
                            // unchanged locally; failures are only logged.
                            CwUserClient.getInstance().ChangeDeviceNickNameAddDev(cd.uid, title, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {

                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage) {
                                    Log.e(TAG, "ChangeDeviceNickName onFail:" + errorCode);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Device.SubDevice sd = new Device.SubDevice();
                        sd.uid = cd.uid;

                        sd.username = s.DeviceName;
                        sd.password = s.ProductKey;
                        sd.status = s.ChannelState;
                        gd.subDevicesList.add(sd);
                    }
                }
                // A gun-ball device always reports two channels, whatever the list held.
                gd.channel_num = 2;
                gd.isCapSet = true;
                gd.capFuncs = capFuncs;

                EventBus.getDefault().post(EventMsg.NewMsg(8194, gd.uid));

            } else {
                // Other devices keep the string as is, and no channels are built.
                gd.isCapSet = true;
                gd.capFuncs = capFuncs;
            }


        }

        return 0;
    }

    /**
     * Replays every stored capacity row into the matching device through setCapacity; rows whose
     * uid is not in devicesList are skipped by setCapacity's -1. Logs the elapsed time and how
     * many times it has run.
     */
    public void loadAbilityFromDB() {

        long l1, l2;
        l1 = System.currentTimeMillis();
        DBService dbService = new DBService(P2PApplication.getInstance());

        ArrayList<HashMap<String, Object>> capList = new ArrayList<>();

        dbService.queryCapacity(capList, "select * from lt_device_capacity", null);
        for (int i = 0; i < capList.size(); i++) {
            String uid = capList.get(i).get("_gid").toString();
            String capFuncs = capList.get(i).get("_capacity").toString();
            getInstance().setCapacity(uid, capFuncs);
        }
        dbService.close();

        l2 = System.currentTimeMillis();
        loadDb = loadDb + 1;
        Log.d(TAG, "loadAbilityFromDB: ====>" + loadDb + ",thread:" + Thread.currentThread().getName() + ",耗时：" + (l2 - l1));
    }

    static int loadDb = 0;


    /**
     * Counts every entry, NVR channels included, without taking lt_locker.
     */
    public int getAliDeviceCount() {
        return devicesList.size();
    }


    /**
     * Collects the server records to list. NVRs are left out, and an NVR channel is kept only when
     * its nickname ends with "[CH1]", the name parseCapFuns gives the first channel. The result is
     * sorted by nickname.
     */
    public List<AliDeviceInfo> getAliDeviceList() {
        List<AliDeviceInfo> arrayList = new LinkedList<>();

        for (Device gd : devicesList) {
            if (gd.isNVR == false) {
                if (gd.isNVRSub == false || (gd.isNVRSub == true && !TextUtils.isEmpty(gd.thisDevServerInfo.getNickName())
                        && gd.thisDevServerInfo.getNickName().endsWith("[CH1]"))) {
                    arrayList.add(gd.thisDevServerInfo);
                }
            }
        }

        // Orders by nickname. An empty or null first nickname returns 1, which pushes it later; an
        // exception, such as a null second nickname, is logged and the pair is treated as equal.
        Collections.sort(arrayList, new Comparator<AliDeviceInfo>() {
            @Override
            public int compare(AliDeviceInfo o1, AliDeviceInfo o2) {
                try {
                    if (TextUtils.isEmpty(o1.getNickName())) {
                        return 1;
                    }
                    return o1.getNickName().compareTo(o2.getNickName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        return arrayList;
    }

    /**
     * Returns the first record whose iotId matches, or null; no lt_locker is taken.
     */
    public AliDeviceInfo findAliDeviceInfo(String iotId) {
        for (Device gd : devicesList) {
            if (gd.thisDevServerInfo.getIotId().equals(iotId))
                return gd.thisDevServerInfo;
        }

        return null;
    }


    /**
     * Packs a user open id and three device indexes into one string, using "S" as separator and
     * "M" in place of minus signs, and unpacks each field again.
     */
    public static class OpenKeyStrName {
        public static final String spliter_str = "S";

        public static final String minus_str = "M";

        /**
         * openId "ab-1" with commonlyUsed -1, inAreaIndex 0 and devTypeIndex 2 gives
         * "abM1SM1S0S2". roomName is not used. An open id that contains "S" shifts the fields the
         * getters read back.
         */
        public static String fromChangeRoom(Device gd, String roomName, String openId) {
            String common = String.valueOf(gd.commonlyUsed);
            String area = String.valueOf(gd.inAreaIndex);
            String room = String.valueOf(gd.devTypeIndex);
            try {
                openId = openId.replace("-", minus_str);
                common = common.replace("-", minus_str);
                area = area.replace("-", minus_str);

                room = room.replace("-", minus_str);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String str = openId + spliter_str + common + spliter_str + area + spliter_str + room;

            return str;
        }

        /**
         * Splits on "S" and decodes field 1; the example above gives -1. Any failure returns -1.
         */
        public static int getCommUsedIndex(String openId) {
            try {
                String[] array = openId.split(spliter_str);
                return Integer.parseInt(array[1].replace(minus_str, "-"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }

        /**
         * Decodes field 2 the same way; any failure returns 0.
         */
        public static int getInAreaIndex(String openId) {
            try {
                String[] array = openId.split(spliter_str);
                return Integer.parseInt(array[2].replace(minus_str, "-"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * Decodes field 3; any failure returns 0.
         */
        public static int getDevTypeIndex(String openId) {
            try {
                String[] array = openId.split(spliter_str);
                return Integer.parseInt(array[3].replace(minus_str, "-"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    /**
     * Composes and splits display names of the form "title-area".
     */
    public static class DeviceName {
        /**
         * Appends "-area" only when the device has an area; "Door" with area "Garage" gives
         * "Door-Garage".
         */
        public static String fromChangeName(Device gd, String name) {
            String Name = "";
            if (TextUtils.isEmpty(gd.areaName)) {
                Name = name;
            } else {
                Name = name + "-" + gd.areaName;
            }

            return Name;
        }

        /**
         * Same pattern with the room name; a null or empty room gives the title alone, and
         * deviceName is not used.
         */
        public static String fromChangeRoom(Device gd, String roomName, String deviceName) {
            String Name = "";
            if (roomName == null || roomName.equals("")) {
                Name = gd.titleName;
            } else {
                Name = gd.titleName + "-" + roomName;
            }

            return Name;
        }

        /**
         * Strips only a trailing "-", so "Door-" becomes "Door"; other names pass unchanged, and
         * null comes back as null because the exception is swallowed.
         */
        public static String getTitleName(String Name) {
            String titleName = Name;
            try {
                if (titleName.endsWith("-") == true)
                    titleName = titleName.substring(0, titleName.lastIndexOf('-'));
            } catch (Exception ex) {
            }

            return titleName;
        }

        /**
         * Returns the text between the first and second "-", so "Door-Garage-2" gives "Garage"; a
         * name with no second piece, or a null name, gives "".
         */
        public static String getAreaName(String Name) {
            try {
                String[] array = Name.split("-");
                return array[1];
            } catch (Exception e) {
                return "";
            }
        }
    }
}
