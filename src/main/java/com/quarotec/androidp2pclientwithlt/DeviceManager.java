/*
 * Keeps the app's in-memory list of cloud-bound cameras, NVRs and their channels, and fills each
 * entry's feature flags and live settings from what the device reports. addDevice creates or
 * refreshes a Device and calls UpdateParams, which asks the panel helper for properties and parses
 * them into fields. Channel lists go through addCapFuns into parseCapFuns and are saved to the
 * database; loadAbilityFromDB replays them later. Lookups, inserts and removals on devicesList
 * synchronize on lt_locker, and several listeners receive EventBus posts with numeric codes when
 * abilities, monitoring mode or calibration change.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.main_fragments.AliDeviceInfo;
import com.quarotec.androidp2pclientwithlt.live_player.gun_ball.GunBallPropertiesResp;
import com.quarotec.androidp2pclientwithlt.live_player.nvr.NVRPropertiesResp;
import com.quarotec.androidp2pclientwithlt.dataStore.DBService;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;

import ipc.android.sdk.com.NetSDK_AppType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.google.gson.Gson;

/**
 * Process-wide registry reached through getInstance; the constructor only picks a storage
 * directory, so init must run before database or event work.
 */
public class DeviceManager {

    public static final String TAG = "DeviceManager";

    /**
     * Created eagerly when the class loads, so the storage-directory search in the constructor
     * runs at that moment.
     */
    private static DeviceManager ourInstance = new DeviceManager();
    Application mAppContext;
    DBService dbService = null;
    /**
     * Monitor for devicesList; the find, add, remove and prune methods hold it, and the NVR
     * time-zone code inside Device callbacks takes it through getInstance.
     */
    public final Object lt_locker = new Object();
    /**
     * Ordered list of every known Device, NVRs and NVR channels included; a newly bound or shared
     * device goes to index 0, others to the end.
     */
    public ArrayList<Device> devicesList = new ArrayList<Device>();
    /**
     * Only emptied here, by clear.
     */
    public List<CloudDevice> cloudList = new ArrayList<>();
    private List<AliDeviceInfo> aliDeviceInfoList;

    public static DeviceManager getInstance() {
        return ourInstance;
    }

    /**
     * Set by the first init call so later calls return without registering with EventBus a second
     * time.
     */
    boolean mIsInit = false;

    /**
     * Chooses the first storage root where the record folder can be created or already exists.
     * With the external root "/r" and SD paths ["/s"], "/r" is tried first, and "/s" is used only
     * if creating "/r" plus RECORD_DIR fails.
     */
    private DeviceManager() {
        try {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            List<String> subDir = SDCardUtils.getMountedSDCardPath();
            // The external root is put at the front so it is preferred over every other mounted
            // card.
            if (!subDir.contains(rootPath)) {
                subDir.add(0, rootPath);
            }

            for (String path : subDir) {
                if (FileUtils.createOrExistsDir(path + P2PDefines.RECORD_DIR)) {
                    {
                        GlobalData.storage_dir0 = path;
                        Log.i(TAG, "All files will store at " + path);
                        break;
                    }
                } else {
                    Log.i(TAG, "Create dir fail " + path + P2PDefines.RECORD_DIR);
                }
            }


            // When no directory could be created, the first candidate is used anyway; an empty
            // candidate list leaves storage_dir0 unchanged.
            if (GlobalData.storage_dir0 == null && subDir.size() > 0) {
                GlobalData.storage_dir0 = subDir.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on both paths. Registering here is what lets Event receive posts, and dbService is
     * only non-null after this call.
     */
    public int init(Application appContext) {

        if (mIsInit) {
            Log.w(TAG, "DeviceManager init before.");
            return 0;
        } else {
            EventBus.getDefault().register(this);
            mAppContext = appContext;

            Log.i(TAG, "DeviceManager init.");
            dbService = new DBService(appContext);
            mIsInit = true;

            return 0;
        }
    }

    /**
     * Empties both lists but leaves mIsInit and the database service as they are.
     */
    public void clear() {
        devicesList.clear();
        cloudList.clear();
    }
    /**
     * Packs a device's ordering numbers into one string of four fields joined by "S", writing each
     * minus sign as "M", and reads them back by position.
     */
    public static class OpenKeyStrName {
        public static final String minus_str = "M";
        public static final String spliter_str = "S";

        /**
         * Fields are room ID, commonlyUsed, inAreaIndex and devTypeIndex. With room "12",
         * commonlyUsed -1 and both indexes 0, the result is "12SM1S0S0". The getters split on "S",
         * so they find the right fields only when the room ID has no "S" in it.
         */
        public static String fromChangeRoom(Device d, String szName, String szMoveToRoomID) {
            String strLast = szMoveToRoomID;
            String strNickName = String.valueOf(d.commonlyUsed);
            String strInAreaIndex = String.valueOf(d.inAreaIndex);

            String strDevTypeIndex = String.valueOf(d.devTypeIndex);

            try {
                strLast = strLast.replace("-", "M");
                strNickName = strNickName.replace("-", "M");
                strInAreaIndex = strInAreaIndex.replace("-", "M");
                strDevTypeIndex = strDevTypeIndex.replace("-", "M");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strLast + spliter_str + strNickName + spliter_str + strInAreaIndex
                    + spliter_str + strDevTypeIndex;
        }

        /**
         * Field 1 with "M" turned back into "-": "12SM1S0S0" splits to ["12","M1","0","0"] and
         * gives -1. Too few fields or a non-number also return -1 after the stack trace is
         * printed.
         */
        public static int getCommUsedIndex(String szOpenKeyStrName) {
            try {
                String[] divs = szOpenKeyStrName.split(spliter_str);
                String commUsed = divs[1].replace("M", "-");
                return Integer.parseInt(commUsed);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return -1;
        }

        /**
         * Field 2; a missing or non-numeric field gives 0 rather than -1.
         */
        public static int getInAreaIndex(String szOpenKeyStrName) {
            try {
                String[] divs = szOpenKeyStrName.split(spliter_str);
                String inAreaIndex = divs[2].replace("M", "-");
                return Integer.parseInt(inAreaIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * Field 3; a missing or non-numeric field gives 0.
         */
        public static int getDevTypeIndex(String szOpenKeyStrName) {
            try {
                String[] divs = szOpenKeyStrName.split(spliter_str);
                String devTypeIndex = divs[3].replace("M", "-");
                return Integer.parseInt(devTypeIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }
    /**
     * Builds and splits display names of the form "title-area".
     */
    public static class DeviceName {
        /**
         * Appends "-" and the device's area, or returns the bare name when the area is empty or
         * null: name "Cam" with area "Hall" gives "Cam-Hall".
         */
        public static String fromChangeName(Device d, String name) {
            if (TextUtils.isEmpty(d.areaName))
                return name;

            return name + "-" + d.areaName;
        }

        //dev.titleName-roomName
        public static String fromChangeRoom(Device d, String newRoomName, String szTitleName) {
            // An empty or null room name gives the title with no dash; the szTitleName argument is
            // not read.
            if (newRoomName == null || newRoomName.equals("")) {
                return d.titleName;
            }

            return d.titleName + "-" + newRoomName;
        }

        /**
         * Strips only a trailing dash: "Cam-" becomes "Cam", but "Cam-Hall" comes back unchanged.
         * A null name throws inside the try, is ignored, and null is returned.
         */
        public static String getTitleName(String deviceName) {
            try {
                if (deviceName.endsWith("-")) {
                    return deviceName.substring(0, deviceName.lastIndexOf("-"));
                }
            } catch (Exception ignored) {
            }

            return deviceName;
        }

        /**
         * Takes the text between the first and second dash: "Cam-Hall" gives "Hall" and "A-B-C"
         * gives "B". No dash, a trailing dash only ("Cam-", whose trailing empty piece split
         * drops) or a null name gives "".
         */
        public static String getAreaName(String deviceName) {
            try {
                String[] divs = deviceName.split("-");
                return divs[1];
            } catch (Exception e) {

            }

            return "";
        }
    }

    /**
     * One device entry; the loginState constants below are the values stored by addDevice. Integer
     * fields set to -99 or -1 keep that value until a property of the same name is parsed by
     * UpdateParams, and the boolean capability flags are filled by parseAbilityString.
     */
    public static class Device {
        public LanSettingCtrl mCtrl;
        private String mDeviceId;
        private boolean isSuccess;
        public static final int SENDNOTICETODEV = 2;

        public static final int MOBILE_QUERY = 1;
        private EffectInVisiableHandler mtimeHandler;
        private Timer timer;

        /**
         * Starting loginState; addDevice replaces it with ONLINE or OFFLINE from the server's
         * online flag.
         */
        public static final int STATE_DEVICE_INIT = -999;
        public static final int STATE_DEVICE_ONLINE = -1000;
        public static final int STATE_DEVICE_OFFLINE = -1001;
        public int loginState = STATE_DEVICE_INIT;
        public int devStatus = -1;// 设备是否在平台在线
        public boolean isLanDevice = false;  // is LAN search device

        public int streamVideoQuality = 1;
        /**
         * Encoded as minutes east of UTC plus 720, from the TimeZone property or, when that is
         * absent, from the app's default zone; -99 means not yet set.
         */
        public int timeZone = -99;
        public int gunBallTimeZone = -99;
        public int netWorkType = -99;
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

        public int work4gCard = -99;//4G卡型号

        public boolean ptzRestore = false;//判断是否支持PTZ系列

        public int ptzCalibration = -99;//判断是否支持PTZ校准
        public int wifiQuality = -99;
        public int voiceIntercomType = -99;
        public int electricity = -1;
        public int lensCover = -1;

        public int weakLightSwitch = -1;
        public int ptzSpeed = -1;//设置PTZ速度
        public int tfStatus = -99;//TF卡存储状态
        public int trackHumanSwitch = -99;//全景 球机人形追踪开关

        public int gunballTrackMode = -99;//枪球端联动信息

        public boolean ipcOnlineUpdateSupport = false;
        public boolean alarmPushSettingSupport = false;
        public boolean nvrRebootSupport = false;
        public boolean replaySpeedSupport = false;
        public boolean multiStreamSupport = false;
        public boolean monitorModeSupport = false;

        public boolean isNVR = false;
        public boolean isGateWay = false;
        public boolean isNVRSub = false; // is sub device of NVR

        public boolean isGunBall = false;

        public boolean isAllow = false;


        public int suppotPtz = 0;
        public boolean suppotWifi = false;
        public boolean suppotAP = false;
        public boolean suppotSD = false;
        public boolean suppotMD = false;
        public boolean suppotPD = false;
        public boolean suppotPDPA = false;
        public boolean suppotPDPA2 = false;
        public boolean suppotPDTrack = false;
        public boolean suppotOTA = false;
        public boolean suppot4G = false;
        public boolean supportZoom = false;
        public boolean supportFocus = false;
        public boolean supportAf5 = false;
        public boolean supportIris = false;
        public boolean supportPtz2Direction = false;
        public boolean supportKeepOut = false;
        public boolean supportLowPower = false;
        public boolean supportPowerDisplay = false;
        public boolean suppotAudUpload = false;
        public boolean suppotLight = false;
        public boolean suppotCAR = false;
        public boolean suppotMOTO = false;
        public boolean suppotELECTRICBICYCLE = false;
        public boolean suppotBICYCLE = false;
        public boolean suppotOnlineUpdate = false;
        public boolean suppotReboot = false;
        public boolean suppotMultiStream = false;
        public boolean suppotreplay_speed = false;
        public boolean suppotScareOff = false;
        public boolean supportSpeed = false;
        public boolean supportAf4 = false;
        public boolean supportAllPtz = false;
        public boolean supportPtzConTrol = false;
        public boolean support4G = false;
        public boolean supportMonitor = false;
        public boolean suppotRBLgiht = false;
        public boolean suppot3D_PTZ = false;
        public boolean suppotEle_Zoom = false;

        public boolean deviceManufacturer = false;
        public boolean isGetDeviceAbility = false;
        public String allCaps = "";
        public String gunBallCaps;

        public boolean isInActive;
        public boolean wiper = false;
        public boolean dfog = false;
        public boolean supportAec_Enable = false;//设备分离回音消除
        public boolean supportTwolens_stitch= false;//双目拼接

        public boolean mIsMtuSupport = false;

        public int dhcpEnable = 0;
        public boolean supportScareOff = false;
        public int monitoringMode = -1;

        public String iccid = "";
        public boolean isQuectelSimCardSupport = false;

        public String SerialID = "";
        public String MacAddr = "";

        public long lanUserHandle = 0;//用于判断是否是局域网
        public String osdTitleName = "";//摄像头显示的标题
        public String titleName = "";
        public String areaName = "";
        public int commonlyUsed = -1;
        public int inAreaIndex = 0;
        public int devTypeIndex = 0;
        public String devTypeName = "";
        public boolean mobleLicense = true;


        public boolean sharedByOther = false;

        public boolean isLivePlaySupport = true;
        public boolean isPlaybackSupport = true;
        public boolean isSettingsSupport = true;
        public boolean isPtzSupport = true;
        public boolean isTalkSupport = true;

        public String shareChannels = "";
        public AliDeviceInfo thisDevServerInfo;

        /**
         * Set by parseCapFuns once a capability string has been applied; together with capFuncs it
         * lets addCapFuns skip a string it has already seen.
         */
        public boolean isCapSet = false;
        public String capFuncs = "";

        private Object prePointList ;
        public String uid;
        public String password;
        public String username;

        public CwPanelDeviceHelper helper;
        /**
         * Counts getProperties retries and is never reset, so the retry budget is shared by every
         * UpdateParams call on this Device.
         */
        private int mPanelDevInitCount = 0;

        public int channel_num = 1;
        public String channel_status = "";
        /**
         * Stays null until parseCapFuns handles this Device as an NVR or gun-ball unit; each run
         * replaces the list rather than adding to it.
         */
        public LinkedList<SubDevice> subDevicesList;

        public Object getPrePointList() {
            return prePointList;
        }

        public void setPrePointList(Object prePointList) {
            this.prePointList = prePointList;
        }

        /**
         * One channel of an NVR: uid is the channel's own Device uid, username and password hold
         * the channel's device name and product key, and status is its channel state.
         */
        public static class SubDevice implements Serializable {
            public String uid;
            public String username;
            public String password;
            public String title = "";
            public int status = 1;
            public int timeZone; //subDevice time zone
        }

        /**
         * Cloud devices are keyed by uid, which every find method compares with equals.
         */
        public Device(String uid) {
            this.uid = uid;
        }

        /**
         * Leaves uid null; only isLanDevice is set.
         */
        public Device ( boolean isLan) {
            this.isLanDevice = isLan;
        }
        LanSettingCtrl lanSettingCtrl = null;

        /**
         * Queries capabilities over the LAN control object after sending system command 1125 with
         * an app-type XML body. On failure it schedules itself again 1.5 s later through a new
         * handler, with no cap on attempts, and stops retrying only when a call succeeds.
         */
        public void getAbility () {
            lanSettingCtrl =  new LanSettingCtrl(uid, -1, "", "");
            lanSettingCtrl.P2PSystemControl(
                    1125, new NetSDK_AppType(0).toXmlString());
            lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                @Override
                public void onComplete(boolean success, Object resp) {
                    if (success) {
                        String abilityStr = (String) resp;
                        parseAbilityString(abilityStr);
                        isGetDeviceAbility = true;
                    } else {
                        isGetDeviceAbility = false;
                        // The handler's handleMessage calls getAbility again on MOBILE_QUERY,
                        // which forms the retry loop.
                        mtimeHandler = new EffectInVisiableHandler();
                        Message msg = mtimeHandler.obtainMessage(MOBILE_QUERY);
                        mtimeHandler.sendMessageDelayed(msg,1500);
                    }
                }
            });
        }
        /**
         * Maps substrings of the capability text to flags. The first blocks, and the last four,
         * reset their flag on every call. The blocks guarded by "if (!flag)" only ever turn a flag
         * on: once "ptz_zoom" has set supportZoom, a later string without it leaves supportZoom
         * true.
         */
        public void parseAbilityString(String abilityStr) {

            if (abilityStr.contains("storage_support")) {
                this.suppotSD = true;
            } else {
                this.suppotSD = false;
            }

            if (abilityStr.contains("wireless_station")) {
                this.suppotWifi = true;
            } else {
                this.suppotWifi = false;
            }

            if (abilityStr.contains("VehicleElectricbicycle")) {
                this.suppotELECTRICBICYCLE = true;
            } else {
                this.suppotELECTRICBICYCLE = false;
            }

            if (abilityStr.contains("VehicleCar")) {
                this.suppotCAR = true;
            } else {
                this.suppotCAR = false;
            }
            if (abilityStr.contains("VehicleMoto")) {
                this.suppotMOTO = true;
            } else {
                this.suppotMOTO = false;
            }
            if (abilityStr.contains("VehicleBicycle")) {
                this.suppotBICYCLE = true;
            } else {
                this.suppotBICYCLE = false;
            }

            if (abilityStr.contains("md_18x22")) {
                this.suppotMD = true;
            } else {
                this.suppotMD = false;
            }

            // AP support is always cleared here, whatever the string holds.
            this.suppotAP = false;

            if (abilityStr.contains("VideoPD")) {
                this.suppotPD = true;
            } else {
                this.suppotPD = false;
            }

            if (abilityStr.contains("pd_polygon_area")) {
                this.suppotPDPA = true;
            } else {
                this.suppotPDPA = false;
            }

            if (abilityStr.contains("pd2rectconf")) {
                this.suppotPDPA2 = true;
            } else {
                this.suppotPDPA2 = false;
            }

            if (abilityStr.contains("humantrack")) {
                this.suppotPDTrack = true;
            } else {
                this.suppotPDTrack = false;
            }

            // With no "mobile_net", a non-NVR device also gets mobleLicense true and event 8195 is
            // posted; NVRs skip both.
            if (abilityStr.contains("mobile_net")) {
                this.suppot4G = true;
            } else {
                this.suppot4G = false;
                if (!this.isNVR) {
                    this.mobleLicense = true;

                    EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                }
            }
            //ptz系列
            if (abilityStr.contains("ptz_control")) {
                // Level from the nested checks: no ptz_control gives 0; ptz_control without
                // ptz_all_ctrl gives 3; all_ctrl without zoom gives 4; zoom without focus gives 1;
                // zoom and focus without iris gives 2; all five give 3.
                if (abilityStr.contains("ptz_all_ctrl")) {
                    if (abilityStr.contains("ptz_zoom")) {
                        if (abilityStr.contains("ptz_focus")) {
                            if (abilityStr.contains("ptz_iris")) {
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
                } else {
                    this.suppotPtz = 3;
                }
            } else {
                this.suppotPtz = 0;
            }

            if (abilityStr.contains("p2p_aud_upload")) {
                this.suppotAudUpload = true;
            } else {
                this.suppotAudUpload = false;
            }


            if (abilityStr.contains("ledtype_set")) {
                this.suppotLight = true;
            } else {
                this.suppotLight = false;
            }
            // A device with "light_two_pwm" but no "ledtype_set" still ends with light support.
            if (!this.suppotLight) {
                if (abilityStr.contains("light_two_pwm")) {
                    this.suppotLight = true;
                } else {
                    this.suppotLight = false;
                }
            }
            // From here to the isPtzSupport block, each check runs only while its flag is false,
            // so these flags accumulate across calls.
            if (!this.supportTwolens_stitch){
                if (abilityStr.contains("twolens_stitch")){
                    this.supportTwolens_stitch = true;
                }else {
                    this.supportTwolens_stitch = false;
                }
            }
            if (!this.supportAf4) {
                if (abilityStr.contains("af_protocol_4")) {
                    this.supportAf4 = true;
                } else {
                    this.supportAf4 = false;
                }
            }

            if (!this.supportAllPtz) {
                if (abilityStr.contains("ptz_all_ctrl")) {
                    this.supportAllPtz = true;
                } else {
                    this.supportAllPtz = false;
                }
            }

            if (!this.supportPtzConTrol) {
                if (abilityStr.contains("ptz_control")) {
                    this.supportPtzConTrol = true;
                } else {
                    this.supportPtzConTrol = false;
                }
            }
            if (!this.supportSpeed) {
                if (abilityStr.contains("cat_manual_set_ptz_speed")) {
                    this.supportSpeed = true;
                } else {
                    this.supportSpeed = false;
                }
            }
            if (!this.supportZoom) {
                if (abilityStr.contains("ptz_zoom")) {
                    this.supportZoom = true;
                } else {
                    this.supportZoom = false;
                }
            }
            if (!this.supportFocus) {
                if (abilityStr.contains("ptz_focus")) {
                    this.supportFocus = true;
                } else {
                    this.supportFocus = false;
                }
            }
            if (!this.supportAf5) {
                if (abilityStr.contains("af_protocol_5")) {
                    this.supportAf5 = true;
                } else {
                    this.supportAf5 = false;
                }
            }
            if (!this.supportIris) {
                if (abilityStr.contains("ptz_iris")) {
                    this.supportIris = true;
                } else {
                    this.supportIris = false;
                }
            }
            if (!this.supportPtz2Direction) {
                if (abilityStr.contains("ptz_2_direction")) {
                    this.supportPtz2Direction = true;
                } else {
                    this.supportPtz2Direction = false;
                }
            }
            if (!this.supportKeepOut) {
                if (abilityStr.contains("privacy_protection")) {
                    this.supportKeepOut = true;
                } else {
                    this.supportKeepOut = false;
                }
            }
            if (!this.supportLowPower) {
                if (abilityStr.contains("low_power_support")) {
                    this.supportLowPower = true;
                } else {
                    this.supportLowPower = false;
                }
            }
            if (!this.supportPowerDisplay) {
                if (abilityStr.contains("device_power_display")) {
                    this.supportPowerDisplay = true;
                } else {
                    this.supportPowerDisplay = false;
                }
            }
            if (!this.suppotScareOff) {
                if (abilityStr.contains("scare_off")) {
                    this.suppotScareOff = true;
                } else {
                    this.suppotScareOff = false;
                }
            }
            if (!this.support4G) {
                if (abilityStr.contains("mobile_net")) {
                    this.support4G = true;
                } else {
                    this.support4G = false;
                }
            }

            if (!this.mIsMtuSupport) {
                if (abilityStr.contains("be_set_mtu")) {
                    this.mIsMtuSupport = true;
                } else {
                    this.mIsMtuSupport = false;
                }
            }
            if (!this.supportScareOff) {
                if (abilityStr.contains("scare_off")) {
                    this.supportScareOff = true;
                } else {
                    this.supportScareOff = false;
                }
            }

            // isPtzSupport starts true, so this block only acts after other code has set it false.
            if (!this.isPtzSupport) {
                if (abilityStr.contains("ptz_zoom")) {
                    this.isPtzSupport = true;
                } else {
                    this.isPtzSupport = false;
                }
            }

            if (abilityStr.contains("alarm_led")) {
                this.suppotRBLgiht = true;
            } else {
                this.suppotRBLgiht = false;
            }

            if (abilityStr.contains("positioning_3d")) {
                this.suppot3D_PTZ = true;
            } else {
                this.suppot3D_PTZ = false;
            }

            if (abilityStr.contains("ele_zoom")) {
                this.suppotEle_Zoom = true;
            } else {
                this.suppotEle_Zoom = false;
            }
            if (abilityStr.contains("aec_enable")) {
                this.supportAec_Enable = true;
            } else {
                this.supportAec_Enable = false;
            }
        }

        /**
         * Builds a fresh panel helper on every call and registers its events. NVR channels stop
         * there; other devices then request the status time and the full property set. The
         * property callback fills fields in blocks for plain cameras, NVRs and gun-ball units,
         * then always reads serial number and model.
         */
        public void UpdateParams() {
            this.helper =  new CwPanelDeviceHelper(P2PApplication.getInstance(), this.uid);
            this.helper.RegisterEvents();
            // Channels of an NVR get their settings through the parent, so they request nothing
            // further.
            if (this.isNVRSub) {
                return;
            }
            // Formats $.data.time as the offline time; a missing or non-numeric value leaves
            // devOfflineTime unchanged.
            helper.getStatus1(new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    try{
                        Object time = JSONPath.eval(o,"$.data.time");
                        long timestamp = Long.valueOf(time.toString());
                        String strtime = DateUtils.timeStamp2Date2(timestamp, null);
                        devOfflineTime = strtime;
                    }catch (Exception ignored) {
                    }
                }
            });
            // On failure the callback resubmits itself: at counts 0, 1 and 2 it retries, and at
            // count 3 it gives up, so at most three retries are made over the Device's lifetime.
            this.helper.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean result, Object device) {
                    if (!result) {
                        Log.d(TAG, "getProps(), fail try again,");
                        if ( mPanelDevInitCount > 2 ) {
                            return;
                        }
                        mPanelDevInitCount++;
                        helper.getProperties(this);
                        return;
                    }

                    try {
                        //NVR
                        if (isNVR) {
                            // The channel list goes through addCapFuns, which skips it when it
                            // matches the list already applied and otherwise rebuilds
                            // subDevicesList and saves it.
                            Object channelList = JSONPath.eval(device, "$.data.ChannelList");
                            DeviceManager.addCapFuns(Device.this, channelList.toString());

                            try{
                                Object timeZoneList = JSONPath.eval(device, "$.data.TimeZone.value");
                                if (!TextUtils.isEmpty(timeZoneList.toString())) {
                                    int timezoneTmp = Integer.parseInt(timeZoneList.toString());

                                    // Only the NVR whose uid equals this Device's uid has its
                                    // channels updated; each channel gets the same zone value,
                                    // which is also stored in devTimeZone under the channel uid.
                                    synchronized (DeviceManager.getInstance().lt_locker) {
                                        for (Device d : DeviceManager.getInstance().devicesList) {
                                            if (d.isNVR) {
                                                for (SubDevice it : d.subDevicesList) {
                                                    if (d.uid.equals(uid)) {
                                                        it.timeZone = timezoneTmp;
                                                        CwUserClientData.devTimeZone.put(it.uid, timezoneTmp);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Same encoding as timeZone: UTC+8 gives 480 minutes, so 720 +
                                    // 0 + 8 × 60 = 1200; UTC-5:30 gives 720 + (-30) + (-300) =
                                    // 390.
                                    int timezone = 12 * 60 +  TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60
                                            % 60 + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60) * 60;
                                    synchronized (DeviceManager.getInstance().lt_locker) {
                                        for (Device d : DeviceManager.getInstance().devicesList) {
                                            if (d.isNVR) {
                                                for (SubDevice it : d.subDevicesList) {
                                                    if (d.uid.equals(uid)) {
                                                        CwUserClientData.devTimeZone.put(it.uid, timezone);
                                                        it.timeZone = timezone;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                int timezone = 12 * 60 +  TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60
                                        % 60 + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60) * 60;
                                synchronized (DeviceManager.getInstance().lt_locker) {
                                    for (Device d : DeviceManager.getInstance().devicesList) {
                                        if (d.isNVR) {
                                            for (SubDevice it : d.subDevicesList) {
                                                if (d.uid.equals(uid)) {
                                                    CwUserClientData.devTimeZone.put(it.uid, timezone);
                                                    it.timeZone = timezone;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            getExtraAbility(device);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Plain cameras only. Each property sits in its own try, so a missing or
                    // non-numeric key leaves that field at its earlier value while the rest still
                    // parse.
                    if (!isNVR && !isNVRSub) {
                        try{
                            try {
                                Object quality = JSONPath.eval(device, "$.data.StreamVideoQuality.value");
                                int qualityTmp = Integer.parseInt(quality.toString());
                                streamVideoQuality = qualityTmp;
                            } catch (Exception e) {
                            }
                            try {
                                Object presetList = JSONPath.eval(device, "$.data.PresetList.value");
                                setPrePointList(presetList);
                            } catch (Exception e) {
                            }
                            // ptzRestore, wiper and dfog are only ever switched on here, never
                            // back off.
                            try {
                                Object ptzRestor = JSONPath.eval(device, "$.data.PtzRestore.value");
                                if (ptzRestor.toString().contains("PtzRestore")) {
                                    ptzRestore = true;
                                }
                            } catch (Exception e) {
                            }

                            try {
                                Object ptzMianfei = JSONPath.eval(device, "$.data.PTZAdvancefunctions.value");
                                String ptzmianfeitmp = ptzMianfei.toString();
                                if (ptzmianfeitmp.contains("Wiper")) {
                                    wiper = true;
                                }
                                if (ptzmianfeitmp.contains("Defog")) {
                                    dfog = true;
                                }
                            } catch (Exception e) {
                            }
                            try {
                                Object monitorModele = JSONPath.eval(device, "$.data.MonitoringMode.value");
                                int monitor = Integer.parseInt(monitorModele.toString());
                                monitoringMode = monitor;
                                EventBus.getDefault().post(EventMsg.NewMsg(8243, new EventMsg.MultiArgument(uid, monitoringMode, 0)));
                            } catch (Exception e) {
                            }

                            // Having an ICCID at this path alone sets isQuectelSimCardSupport and
                            // stores the ICCID for refreshIccidInfo.
                            try {
                                Object iccidObject = JSONPath.eval(device, "$.data.SIMInfo2.value.ICCID");
                                String iccidTmp = iccidObject.toString();
                                isQuectelSimCardSupport = true;
                                iccid = iccidTmp;
                            } catch (Exception e) {
                            }
                            //TF卡
                            try {
                                Object TFstor = JSONPath.eval(device, "$.data.StorageStatus.value");
                                int ptzTmp = Integer.parseInt(TFstor.toString());
                                tfStatus = ptzTmp;
                            } catch (Exception e) {
                            }

                            // A null value uses the default zone directly; an empty or non-numeric
                            // value reaches the catch, which computes the same fallback.
                            try {
                                Object timeZoneList = JSONPath.eval(device, "$.data.TimeZone.value");
                                if (timeZoneList == null) {
                                    int timeZone = 12 * 60 +  TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 % 60
                                            + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60) * 60;
                                    Device.this.timeZone = timeZone;
                                } else {
                                    int timezoneTmp = Integer.parseInt(timeZoneList.toString());
                                    timeZone = timezoneTmp;
                                }
                            } catch (Exception e) {
                                int timeZonetmp = 12 * 60 +  TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 % 60
                                        + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60) * 60;
                                timeZone = timeZonetmp;
                            }
                            // This one key is read under $.items rather than $.data.
                            try {
                                Object work4G = JSONPath.eval(device, "$.items.work4gcard.value");
                                int work4GTmp = Integer.parseInt(work4G.toString());
                                work4gCard = work4GTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //NetWorkType
                            try {
                                // NetworkType has its own inner try, so its failure does not stop
                                // pilotPowerLight from being read in the outer block.
                                try {
                                    Object networkType = JSONPath.eval(device, "$.data.NetworkType.value");
                                    int netwokTypetmp = Integer.parseInt(networkType.toString());
                                    netWorkType = netwokTypetmp;
                                } catch (Exception e) {
                                }

                                Object pilotpowerlight = JSONPath.eval(device, "$.data.pilotPowerLight.value");
                                int pilotPowerTmp = Integer.parseInt(pilotpowerlight.toString());
                                pilotPowerLight = pilotPowerTmp;
                            } catch (Exception e) {
                            }
                            //全景球机
                            try {
                                // All four values must be present and numeric; if any fails, none
                                // of the four fields is changed.
                                Object cruise_Switch = JSONPath.eval(device, "$.data.AdvancePtzState.value.CruisesSwitch");
                                Object pd_Tracking = JSONPath.eval(device, "$.data.AdvancePtzState.value.PdTracking");
                                Object area_Scanning = JSONPath.eval(device, "$.data.AdvancePtzState.value.AreaScanning");
                                Object guard_Position = JSONPath.eval(device, "$.data.AdvancePtzState.value.GuardPosition");

                                int cruise_SwitchTmp = Integer.parseInt(cruise_Switch.toString());
                                int pd_TrackingTmp = Integer.parseInt(pd_Tracking.toString());
                                int area_ScanningTmp = Integer.parseInt(area_Scanning.toString());
                                int guard_PositionTmp = Integer.parseInt(guard_Position.toString());
                                cruisesSwitch = cruise_SwitchTmp;
                                pdTracking = pd_TrackingTmp;
                                areaScanning = area_ScanningTmp;
                                guardPosition = guard_PositionTmp;
                            } catch (Exception e) {
                            }
                            //温湿度传感器
                            try {
                                // All three paths must resolve, since toString on the whole-object
                                // lookup also throws when it is missing; only TempHumidity and voc
                                // are stored.
                                Object temp_Humidity = JSONPath.eval(device, "$.data.ExternalSensorState.value");
                                Object tempHumidity = JSONPath.eval(device, "$.data.ExternalSensorState.value.TempHumidity");
                                Object voc = JSONPath.eval(device, "$.data.ExternalSensorState.value.voc");

                                String tempHumidityTmp = temp_Humidity.toString();
                                String temp = tempHumidity.toString();
                                String vocTmp = voc.toString();

                                Device.this.tempHumidity = Integer.parseInt(temp);
                                Device.this.voc = Integer.parseInt(vocTmp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //wifi信号
                            try {
                                try {
                                    Object wifiQualityObject = JSONPath.eval(device, "$.data.WifiQuality.value");
                                    int wifiTmp = Integer.parseInt(wifiQualityObject.toString());
                                    wifiQuality = wifiTmp;
                                } catch (Exception e) {
                                }
                                //对讲类型
                                Object voiceIntercomTypeObject = JSONPath.eval(device, "$.data.VoiceIntercomType.value");
                                int voiceTmp = Integer.parseInt(voiceIntercomTypeObject.toString());
                                voiceIntercomType = voiceTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //电量
                            try {
                                Object electricityObject = JSONPath.eval(device, "$.data.DevicePower.value");
                                int eleTmp = Integer.parseInt(electricityObject.toString());
                                electricity = eleTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //镜头盖
                            try {
                                Object lensCoverObject = JSONPath.eval(device, "$.data.LensCover.value");
                                int lenTmp = Integer.parseInt(lensCoverObject.toString());
                                lensCover = lenTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //微光模式
                            try {
                                Object weakLightSwitchObject = JSONPath.eval(device, "$.data.WeakLightSwitch.value");
                                int weakTmp = Integer.parseInt(weakLightSwitchObject.toString());
                                weakLightSwitch = weakTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //PTZ速度
                            try {
                                Object speedObject = JSONPath.eval(device, "$.data.PtzStepInterval.value");
                                int speedTmp = Integer.parseInt(speedObject.toString());
                                ptzSpeed = speedTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            getExtraAbility(device);
                        } catch (Exception e) {

                        }
                    }

                    // isGunBall is only set on NVR devices, so this block runs after the NVR block
                    // above for the same response.
                    if (isGunBall) {
                        //NVR
                        try {
                            // A missing list reaches the catch, which calls addCapFunsGunballNull
                            // with an empty string; unlike addCapFuns, that method does not skip
                            // empty input.
                            Object channelList = JSONPath.eval(device, "$.data.ChannelList");
                            DeviceManager.addCapFuns(Device.this, channelList.toString());
                        } catch (Exception e) {
                            DeviceManager.addCapFunsGunballNull(Device.this, "");
                        }

                        try {
                            try {
                                try {
                                    Object quality = JSONPath.eval(device, "$.data.StreamVideoQuality.value");
                                    int qualityTmp = Integer.parseInt(quality.toString());
                                    streamVideoQuality = qualityTmp;
                                } catch (Exception e) {
                                }

                                Object monitorModele = JSONPath.eval(device, "$.data.MonitoringMode.value");
                                int monitor = Integer.parseInt(monitorModele.toString());
                                monitoringMode = monitor;
                                EventBus.getDefault().post(EventMsg.NewMsg(8243, new EventMsg.MultiArgument(uid, monitoringMode, 0)));

                            } catch (Exception e) {
                            }

                            // Manufacturer and Model must resolve as well as ICCID before the
                            // ICCID is taken, although only the ICCID is kept.
                            try {
                                Object manufaturerObject = JSONPath.eval(device, "$.data.SIMInfo2.value.Manufacturer");
                                Object modelObject = JSONPath.eval(device, "$.data.SIMInfo2.value.Model");
                                Object iccidObject = JSONPath.eval(device, "$.data.SIMInfo2.value.ICCID");
                                String manufaturer = manufaturerObject.toString();
                                String model = modelObject.toString();
                                String iccidTmp = iccidObject.toString();
                                isQuectelSimCardSupport = true;
                                iccid = iccidTmp;
                            } catch (Exception e) {

                            }
                            //TF卡
                            try {
                                Object TFstor = JSONPath.eval(device, "$.data.StorageStatus.value");
                                int ptzTmp = Integer.parseInt(TFstor.toString());
                                tfStatus = ptzTmp;
                            } catch (Exception e) {
                            }

                            try {
                                Object timeZoneList = JSONPath.eval(device, "$.data.TimeZone.value");
                                if (timeZoneList == null) {
                                    int timeZone = 12 * 60 +  TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 % 60
                                            + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60) * 60;
                                    gunBallTimeZone = timeZone;
                                } else {
                                    int timezoneTmp = Integer.parseInt(timeZoneList.toString());
                                    gunBallTimeZone = timezoneTmp;
                                }
                            } catch (Exception e) {
                                int timeZonetmp = 12 * 60 +  TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 % 60
                                        + (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60) * 60;
                                gunBallTimeZone = timeZonetmp;
                            }

                            //NetWorkType
                            try {
                                try {
                                    Object networkType = JSONPath.eval(device, "$.data.NetworkType.value");
                                    int netwokTypetmp = Integer.parseInt(networkType.toString());
                                    netWorkType = netwokTypetmp;
                                } catch (Exception e) {
                                }

                                // Event 66340 is posted only after PtzCalibrationStatus parses;
                                // NetworkType has its own inner try and does not block it.
                                Object ptzCalibrationObject = JSONPath.eval(device, "$.data.PtzCalibrationStatus.value");
                                int ptzTmp = Integer.parseInt(ptzCalibrationObject.toString());
                                ptzCalibration = ptzTmp;
                                EventBus.getDefault().post(EventMsg.NewMsg(66340, ""));
                            } catch (Exception e) {
                            }
                            //枪球端设置智能追踪开关
                            try {
                                Object trackHumanSwitchObject = JSONPath.eval(device, "$.data.TrackHumanSwitch.value");
                                int trackTmp = Integer.parseInt(trackHumanSwitchObject.toString());
                                trackHumanSwitch = trackTmp;

                            } catch (Exception e) {
                            }
                            try {

                                Object ptzMianfei = JSONPath.eval(device, "$.data.PtzRestore.value");
                                if (ptzMianfei.toString().contains("PtzRestore")) {
                                    ptzRestore = true;
                                }
                            } catch (Exception e) {
                            }

                            try {

                                Object gunballTrackModeObject = JSONPath.eval(device, "$.data.gunball_track_mode.value");
                                int gunBallTrackodeTmp = Integer.parseInt(gunballTrackModeObject.toString());
                                gunballTrackMode = gunBallTrackodeTmp;

                            } catch (Exception e) {
                            }

                            //GunBall
                            try {
                                Object pilotpowerlight = JSONPath.eval(device, "$.data.pilotPowerLight.value");
                                int pilotPowerTmp = Integer.parseInt(pilotpowerlight.toString());
                                pilotPowerLight = pilotPowerTmp;
                            } catch (Exception e) {
                            }

                            //全景球机巡航
                            try {
                                Object cruise_Switch = JSONPath.eval(device, "$.data.AdvancePtzState.value.CruisesSwitch");
                                Object pd_Tracking = JSONPath.eval(device, "$.data.AdvancePtzState.value.PdTracking");
                                Object area_Scanning = JSONPath.eval(device, "$.data.AdvancePtzState.value.AreaScanning");
                                Object guard_Position = JSONPath.eval(device, "$.data.AdvancePtzState.value.GuardPosition");
                                int cruise_SwitchTmp = Integer.parseInt(cruise_Switch.toString());
                                int pd_TrackingTmp = Integer.parseInt(pd_Tracking.toString());
                                int area_ScanningTmp = Integer.parseInt(area_Scanning.toString());
                                int guard_PositionTmp = Integer.parseInt(guard_Position.toString());
                                cruisesSwitch = cruise_SwitchTmp;
                                pdTracking = pd_TrackingTmp;
                                areaScanning = area_ScanningTmp;
                                guardPosition = guard_PositionTmp;
                            } catch (Exception e) {
                            }

                            //温湿度传感器
                            try {
                                Object temp_Humidity = JSONPath.eval(device, "$.data.ExternalSensorState.value");
                                Object tempHumidity = JSONPath.eval(device, "$.data.ExternalSensorState.value.TempHumidity");
                                Object voc = JSONPath.eval(device, "$.data.ExternalSensorState.value.voc");
                                String tempHumidityTmp = temp_Humidity.toString();
                                String temp = tempHumidity.toString();
                                String vocTmp = voc.toString();
                                Device.this.tempHumidity = Integer.parseInt(temp);
                                Device.this.voc = Integer.parseInt(vocTmp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //wifi信号
                            try {
                                try {
                                    Object wifiQualityObject = JSONPath.eval(device, "$.data.WifiQuality.value");
                                    int wifiTmp = Integer.parseInt(wifiQualityObject.toString());
                                    wifiQuality = wifiTmp;
                                } catch (Exception ignored) {
                                }
                                //对讲类型
                                Object voiceIntercomTypeObject = JSONPath.eval(device, "$.data.VoiceIntercomType.value");
                                int voiceTmp = Integer.parseInt(voiceIntercomTypeObject.toString());
                                voiceIntercomType = voiceTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //电量
                            try {
                                Object electricityObject = JSONPath.eval(device, "$.data.DevicePower.value");
                                int eleTmp = Integer.parseInt(electricityObject.toString());
                                electricity = eleTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //镜头盖
                            try {
                                Object lensCoverObject = JSONPath.eval(device, "$.data.LensCover.value");
                                int lenTmp = Integer.parseInt(lensCoverObject.toString());
                                lensCover = lenTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //微光模式
                            try {
                                Object weakLightSwitchObject = JSONPath.eval(device, "$.data.WeakLightSwitch.value");
                                int weakTmp = Integer.parseInt(weakLightSwitchObject.toString());
                                weakLightSwitch = weakTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //PTZ速度
                            try {
                                Object speedObject = JSONPath.eval(device, "$.data.PtzStepInterval.value");
                                int speedTmp = Integer.parseInt(speedObject.toString());
                                ptzSpeed = speedTmp;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            getExtraAbilityGunBall(device);
                        } catch (Exception e) {
                        }
                    }

                    // A serial number equal to the device's username is cleared instead of stored.
                    try {
                        Object serialNumObj = JSONPath.eval(device, "$.data.SN.value");
                        String serialNumber = serialNumObj.toString();
                        if (serialNumber.equals(username)){
                            serialNum = "";
                        }else {
                            serialNum = serialNumber;
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        Object devModelObj = JSONPath.eval(device, "$.data.Model.value");
                        String devModeltmp = devModelObj.toString();
                        devModel = devModeltmp;
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        /**
         * For cameras and NVRs: a non-null ExtraCapabilities value is kept in allCaps and parsed,
         * and marks the ability as known.
         */
        private void getExtraAbility(Object device) {
            try {
                //camera
                Object extraCapabilities = JSONPath.eval(device, "$.data.ExtraCapabilities");
                if (extraCapabilities != null) {
                    String abilityStringtmp = extraCapabilities.toString();
                    allCaps = abilityStringtmp;
                    parseAbilityString(abilityStringtmp);
                    isGetDeviceAbility = true;

                    if (abilityStringtmp.contains("ipc_update_online")) {
                        this.ipcOnlineUpdateSupport = true;
                    }
                    if (abilityStringtmp.contains("monitor_support")) {
                        this.monitorModeSupport = true;
                    }

                    // NVRs take the three flags from the text; every other device gets alarm push
                    // and multi-stream forced on, and nvrRebootSupport is left as it was.
                    if (this.isNVR) {
                        this.alarmPushSettingSupport = abilityStringtmp.contains("alarm_push");
                        this.multiStreamSupport = abilityStringtmp.contains("multi_stream");
                        this.nvrRebootSupport = abilityStringtmp.contains("nvr_reboot");
                    } else {
                        this.alarmPushSettingSupport = true;
                        this.multiStreamSupport = true;
                    }
                    this.replaySpeedSupport = abilityStringtmp.contains("replay_speed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Gun-ball version: a capability string under 100 characters is not parsed; instead, if
         * the device is online, it asks the device directly through getAbility, or, once abilities
         * are already known and 4G is supported, checks the 4G license.
         */
        private void getExtraAbilityGunBall(Object device) {
            try {
                Object extraCapabilities = JSONPath.eval(device, "$.data.ExtraCapabilities");
                gunBallCaps = extraCapabilities.toString();
                if (extraCapabilities != null) {
                    String abilityStringtmp = extraCapabilities.toString();
                    // A string of 100 characters or more is parsed in place, as in
                    // getExtraAbility.
                    if (abilityStringtmp.length() < 100) {
                        if (loginState == STATE_DEVICE_ONLINE) {
                            if (!isGetDeviceAbility) {
                                getAbility();
                            } else {
                                if (this.suppot4G) {
                                    getG4License();
                                }
                            }
                        }
                    } else {
                        parseAbilityString(abilityStringtmp);
                        isGetDeviceAbility = true;
                    }
                    if (abilityStringtmp.contains("ipc_update_online")) {
                        this.ipcOnlineUpdateSupport = true;
                    }
                    if (abilityStringtmp.contains("monitor_support")) {
                        this.monitorModeSupport = true;
                        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                    }

                    if (this.isNVR) {
                        this.alarmPushSettingSupport = abilityStringtmp.contains("alarm_push");
                        this.multiStreamSupport = abilityStringtmp.contains("multi_stream");
                        this.nvrRebootSupport = abilityStringtmp.contains("nvr_reboot");
                    } else {
                        this.alarmPushSettingSupport = true;
                        this.multiStreamSupport = true;
                    }
                    this.replaySpeedSupport = abilityStringtmp.contains("replay_speed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Queries cloud storage info and posts event 8241 with the returned iotId on success;
         * failures are ignored.
         */
        public void UpdateCloudInfo() {
            if (this.isNVRSub) {
                return;
            }
            String doorBellIotId = uid;
            // An NVR is queried through its first channel's uid; an empty or null channel list
            // ends the call in the catch with no request.
            if (this.isNVR) {
                try {
                    SubDevice sub = this.subDevicesList.get(0);
                    doorBellIotId = sub.uid;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The listener does not store the response on the Device; only the event carries the
            // result.
            CwCloudClient.getInstance().GetCloudInfo(doorBellIotId, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    CwCloudClient.DeviceCloudInfo resp = (CwCloudClient.DeviceCloudInfo) cwResponse;
                    EventBus.getDefault().post(EventMsg.NewMsg(8241, resp.getIotId()));
                }

                @Override
                public void onFail(int i, String s) {

                }
            });
        }

        /**
         * Bound to the looper of the thread that creates it; any message other than MOBILE_QUERY
         * is ignored.
         */
        private class EffectInVisiableHandler extends Handler {
            @Override
            public void handleMessage(Message message) {
                if (Device.MOBILE_QUERY == message.what) {
                    getAbility();
                }
            }
        }


        /**
         * Skips NVR channels and an empty or null ICCID. On a response with code 200 it records in
         * g4ActivatedMap, keyed by the returned ICCID, whether the client-kind list contains
         * "Android".
         */
        public void UpdateIccidInfo(String iccid) {
            if (this.isNVRSub) {
                return;
            }
            if (TextUtils.isEmpty(iccid)) {
                return;
            }
            // The response data is parsed before the code check, so a failure payload is still
            // handed to Gson.
            CwUserClient.getInstance().requestTrafficInfo(iccid, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    CwUserClient.OwnerTrafficInfoResponse resp = (CwUserClient.OwnerTrafficInfoResponse) cwResponse;
                    CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData trafficData = new Gson().fromJson(resp.data, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                    if (resp.code == 200) {
                        if (!trafficData.getClientKinds().contains("Android")) {
                            CwUserClientData.g4ActivatedMap.put(trafficData.getIccid(),false);
                        }else {
                            CwUserClientData.g4ActivatedMap.put(trafficData.getIccid(),true);
                        }
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    Log.d(TAG, "onResponse:errorMsg" + s);
                }
            });
        }
        /**
         * Builds the query ID as password, "@", username, and sends it only when one of the two
         * custom-type constants equals 4; mobleLicense takes the first result item's allow flag
         * when success is "true".
         */
        public void getG4License(){
            mDeviceId = this.password + "@" + this.username;
            if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO || 4 == P2PDefines.APP_CUSTOM_TYPE_FN){
                CwUserClient.getInstance().G4LicenseQuery(mDeviceId, iccid, new CwUserClient.SubscriberListener() {
                    @Override
                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                        CwUserClient.OwnerG4LicenseQueryResponse resp = (CwUserClient.OwnerG4LicenseQueryResponse) cwResponse;
                        if ("true".equals(resp.success)) {
                            mobleLicense = resp.data.get(0).getAllow();
                        }
                    }
                    @Override
                    public void onFail(int i, String s) {
                    }
                });
            }
        }


        /**
         * Builds a one-line dump of the device's state; it only reads fields.
         */
        @Override
        public String toString() {
            return "Device{" +
                    "mCtrl=" + mCtrl +
                    ", mDeviceId='" + mDeviceId + '\'' +
                    ", isSuccess=" + isSuccess +
                    ", timer=" + timer +
                    ", loginState=" + loginState +
                    ", isLanDevice=" + isLanDevice +
                    ", isNVR=" + isNVR +
                    ", isNVRSub=" + isNVRSub +
                    ", isAllow=" + isAllow +
                    ", uid='" + uid + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", streamVideoQuality=" + streamVideoQuality +
                    ", netWorkType=" + netWorkType +
                    ", pilotPowerLight=" + pilotPowerLight +
                    ", cruisesSwitch=" + cruisesSwitch +
                    ", pdTracking=" + pdTracking +
                    ", areaScanning=" + areaScanning +
                    ", guardPosition=" + guardPosition +
                    ", tempHumidity=" + tempHumidity +
                    ", voc=" + voc +
                    ", serialNum='" + serialNum + '\'' +
                    ", devModel='" + devModel + '\'' +
                    ", wifiQuality=" + wifiQuality +
                    ", voiceIntercomType=" + voiceIntercomType +
                    ", electricity=" + electricity +
                    ", lensCover=" + lensCover +
                    ", weakLightSwitch=" + weakLightSwitch +
                    ", ptzSpeed=" + ptzSpeed +
                    ", tfStatus=" + tfStatus +
                    ", ipcOnlineUpdateSupport=" + ipcOnlineUpdateSupport +
                    ", alarmPushSettingSupport=" + alarmPushSettingSupport +
                    ", nvrRebootSupport=" + nvrRebootSupport +
                    ", replaySpeedSupport=" + replaySpeedSupport +
                    ", multiStreamSupport=" + multiStreamSupport +
                    ", monitorModeSupport=" + monitorModeSupport +
                    ", suppotPtz=" + suppotPtz +
                    ", suppotWifi=" + suppotWifi +
                    ", suppotAP=" + suppotAP +
                    ", suppotSD=" + suppotSD +
                    ", suppotMD=" + suppotMD +
                    ", suppotPD=" + suppotPD +
                    ", suppotPDPA=" + suppotPDPA +
                    ", suppotPDPA2=" + suppotPDPA2 +
                    ", suppotPDTrack=" + suppotPDTrack +
                    ", suppotOTA=" + suppotOTA +
                    ", suppot4G=" + suppot4G +
                    ", suppotAudUpload=" + suppotAudUpload +
                    ", suppotLight=" + suppotLight +
                    ", suppotCAR=" + suppotCAR +
                    ", suppotMOTO=" + suppotMOTO +
                    ", suppotELECTRICBICYCLE=" + suppotELECTRICBICYCLE +
                    ", suppotBICYCLE=" + suppotBICYCLE +
                    ", suppotOnlineUpdate=" + suppotOnlineUpdate +
                    ", suppotReboot=" + suppotReboot +
                    ", suppotMultiStream=" + suppotMultiStream +
                    ", suppotreplay_speed=" + suppotreplay_speed +
                    ", suppotScareOff=" + suppotScareOff +
                    ", supportMonitor=" + supportMonitor +
                    ", suppotRBLgiht=" + suppotRBLgiht +
                    ", suppot3D_PTZ=" + suppot3D_PTZ +
                    ", suppotEle_Zoom=" + suppotEle_Zoom +
                    ", deviceManufacturer=" + deviceManufacturer +
                    ", isGetDeviceAbility=" + isGetDeviceAbility +
                    ", supportAec_Enable=" + supportAec_Enable +
                    ", supportTwolens_stitch=" + supportTwolens_stitch +
                    ", mIsMtuSupport=" + mIsMtuSupport +
                    ", monitoringMode=" + monitoringMode +
                    ", iccid='" + iccid + '\'' +
                    ", isQuectelSimCardSupport=" + isQuectelSimCardSupport +
                    ", SerialID='" + SerialID + '\'' +
                    ", MacAddr='" + MacAddr + '\'' +
                    ", dhcpEnable=" + dhcpEnable +
                    ", lanUserHandle=" + lanUserHandle +
                    ", osdTitleName='" + osdTitleName + '\'' +
                    ", titleName='" + titleName + '\'' +
                    ", areaName='" + areaName + '\'' +
                    ", commonlyUsed=" + commonlyUsed +
                    ", inAreaIndex=" + inAreaIndex +
                    ", devTypeIndex=" + devTypeIndex +
                    ", devTypeName='" + devTypeName + '\'' +
                    ", mobleLicense=" + mobleLicense +
                    ", sharedByOther=" + sharedByOther +
                    ", isLivePlaySupport=" + isLivePlaySupport +
                    ", isPlaybackSupport=" + isPlaybackSupport +
                    ", isSettingsSupport=" + isSettingsSupport +
                    ", isPtzSupport=" + isPtzSupport +
                    ", isTalkSupport=" + isTalkSupport +
                    ", shareChannels='" + shareChannels + '\'' +
                    ", thisDevServerInfo=" + thisDevServerInfo +
                    ", isCapSet=" + isCapSet +
                    ", capFuncs='" + capFuncs + '\'' +
                    ", helper=" + helper +
                    ", mPanelDevInitCount=" + mPanelDevInitCount +
                    ", channel_num=" + channel_num +
                    ", channel_status='" + channel_status + '\'' +
                    ", subDevicesList=" + subDevicesList +
                    ", lanSettingCtrl=" + lanSettingCtrl +
                    '}';
        }
    }

    /**
     * Called on the main thread for each EventMsg once init has registered this singleton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 257) {
            boolean mobileLicense = (boolean) msg._msg_body;
        }
    }

    /**
     * Linear scan under the lock; returns the first Device whose uid equals the argument, or null.
     */
    public Device findDeviceFromUid(String uid) {
        synchronized (lt_locker) {

            for (Device d : devicesList) {
                if (d.uid.equals(uid)) {
                    return d;
                }
            }

            return null;

        }
    }

    /**
     * Matches by password holding the product key and username holding the device name, the same
     * pairing addDevice stores; returns null if none match.
     */
    public Device findDeviceFromAliDeviceName(String aliDeviceName, String iotDeviceId) {
        synchronized (lt_locker) {
            for (Device d : devicesList) {
                if ( d.password.equals(aliDeviceName) && d.username.equals(iotDeviceId) ) {
                    return d;
                }
            }

            return null;
        }
    }

    /**
     * NVR channels share their parent's thumbnail file with a channel suffix; other devices use
     * "<iotId>.jpg". An unknown iotId gives "".
     */
    public String getDeviceThumbName(String iotId) {
        String cameraThumbName = "";

        Device dev = findDeviceFromUid(iotId);
        if ( dev == null ) {
            return cameraThumbName;
        }

        // The channel index is the position in the parent's subDevicesList: the second channel of
        // NVR "abc" gives "abc.jpg_ch1.jpg". The break leaves only the inner loop, so every NVR is
        // scanned and a later match would replace an earlier one.
        if ( dev.isNVRSub) {
            synchronized (lt_locker) {
                for (Device d : devicesList) {
                    if (d.isNVR) {
                        int channel_id = 0;
                        for (Device.SubDevice sub : d.subDevicesList) {
                            if (sub.uid.equals(iotId)) {
                                cameraThumbName = d.uid + ".jpg" + "_ch" + channel_id + ".jpg";
                                break;
                            } else {
                                channel_id++;
                            }
                        }
                    }
                }
            }
        } else {
            cameraThumbName = iotId + ".jpg";
        }

        return cameraThumbName;
    }

    /*
    * Return null if not find
    * */
    public Device findDeviceFromLanP2pCode(String p2pCode) {
        // Returns the first device whose username occurs anywhere inside the P2P code, or null.
        synchronized (lt_locker) {
            for (Device d : devicesList) {
                if (p2pCode.contains(d.username)) {
                    return d;
                }
            }
            return null;
        }
    }

    /**
     * Creates or refreshes the Device for uid from server data and starts UpdateParams on it.
     * Nickname "Cam-Hall" gives title "Cam-Hall" and area "Hall"; an empty nickname gives title
     * "DeviceName" and area "".
     */
    public Device addDevice(String uid, String deviceNickname, String aliDeviceId, String aliDeviceName, String productKey, AliDeviceInfo dev) {

        int commUsedIndex = -1;
        int devStatus = dev.getStatus();
        String devTitleName = "";
        String areaName = "";
        String devTypeName = productKey;

        try {
            if (TextUtils.isEmpty(deviceNickname)) {
                String strCameraName = "DeviceName";
                devTitleName = strCameraName;
            } else {
                devTitleName = DeviceName.getTitleName(deviceNickname);
            }

            // Both name helpers catch their own exceptions, so the catch below is not reached and
            // commUsedIndex ends as 0.
            areaName = DeviceName.getAreaName(deviceNickname);
            commUsedIndex = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps both global counters from dropping below the values used here.
        if (GlobalData.max_in_area_index < 0) {
            GlobalData.max_in_area_index = 0;
        }

        if (commUsedIndex > GlobalData.max_in_frequently_index) {
            GlobalData.max_in_frequently_index = commUsedIndex;
        }
        //设备是否是分享的
        boolean devIsShare = false;
        // Owned 0 marks a device shared by another account.
        if (dev.getOwned() == 0) {
            //分享的设备
            devIsShare = true;
        } else {
            devIsShare = false;
        }
        //loginstatus 表示设备初始在线
        int loginstatus1 = -999;
        if (dev.isOnline()){
            loginstatus1 = Device.STATE_DEVICE_ONLINE;
        }else{
            loginstatus1 = Device.STATE_DEVICE_OFFLINE;
        }
        //首先查找deviceList中是否存在同名的device，如果存在，则在原设备上更新属性，
        // 否则是新的device则直接添加进deviceList中
        Device dev2 = findDeviceFromUid(uid);
        // For an existing uid only the listed fields change; isNVR, isNVRSub and isGunBall keep
        // the values set when the Device was first created.
        if (dev2 != null) {
            Log.i(TAG, "Only update " + uid);
            dev2.titleName = devTitleName;
            dev2.areaName = areaName;
            dev2.commonlyUsed = commUsedIndex;
            dev2.inAreaIndex = 0;
            dev2.devTypeIndex = 0;
            dev2.devTypeName = devTypeName;
            dev2.sharedByOther = devIsShare;
            dev2.username = aliDeviceId;
            dev2.password = aliDeviceName;
            dev2.thisDevServerInfo = dev;
            dev2.loginState = loginstatus1;
            dev2.devStatus = devStatus;
            // Rebuilds the panel helper and re-reads properties, so each refresh issues new
            // network requests.
            dev2.UpdateParams();

            return dev2;
        } else {
            Device d = new Device(uid);
            d.titleName = devTitleName;
            d.areaName = areaName;
            d.commonlyUsed = commUsedIndex;
            d.inAreaIndex = 0;
            d.devTypeIndex = 0;
            d.devTypeName = devTypeName;
            d.sharedByOther = devIsShare;
            d.username = aliDeviceId;
            d.password = aliDeviceName;
            d.thisDevServerInfo = dev;
            d.loginState = loginstatus1;
            d.devStatus = devStatus;
            // A device also counts as an NVR channel when its product key is one of four fixed
            // values.
            d.isNVRSub = dev.isSubDevice();

            if ( !d.isNVRSub && (d.password.equals("a1dg4gvAf6g")
                    || d.password.equals("a1hur7vhbfH")
                    || d.password.equals("a1aBl7D5zq9")
                    || d.password.equals("a1uiy15NsyD"))
            ) {
                d.isNVRSub = true;
            }

            // A node type of "GATEWAY" makes it an NVR, and two fixed product keys among NVRs make
            // it a gun-ball unit.
            d.isNVR = dev.getNodeType().equals("GATEWAY");
            if (d.isNVR && ( d.password.equals("a1X9POVIhIX") || d.password.equals("a1iHjoxkT1U") ) ) {
                d.isGunBall = true;
            }
            d.UpdateParams();

            // UpdateParams is called before the Device is in devicesList, so callbacks that search
            // the list may not find it yet.
            synchronized (lt_locker) {
                // The device just bound, whose id and name both appear in lastBindDevice, or any
                // device while lastShareDevice is set, goes to the front. Both markers are then
                // cleared, so at most one device per marker is moved forward.
                if ( (GlobalData.lastBindDevice.contains(aliDeviceId) && GlobalData.lastBindDevice.contains(aliDeviceName))
                        || GlobalData.lastShareDevice){
                    devicesList.add(0,d);
                    GlobalData.lastBindDevice = "";
                    GlobalData.lastShareDevice = false;
                }else {
                    devicesList.add(d);

                }
                return d;
            }
        }
    }

    /**
     * Drops every Device whose uid does not match an iotId in the given server list. A null list
     * throws inside the inner try for every entry, so no device is found and the whole list is
     * emptied.
     */
    public void checkAndRemoveNonExist(List<AliDeviceInfo> devices) {
        try {
            boolean isFound;

            synchronized (lt_locker) {
                Iterator<Device> it = devicesList.iterator();

                while (it.hasNext()) {
                    Device d = it.next();
                    isFound = false;

                    try {
                        // Comparing uid against getIotId keeps devices by the same key that
                        // addDevice used for them.
                        for (AliDeviceInfo pd : devices) {
                            if (d.uid .equals(pd.getIotId())) {
                                isFound = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (!isFound) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when no Device has the uid, 0 after removal. The search and the removal take the
     * lock separately.
     */
    public int removeDevice(String uid) {
        Device dev = findDeviceFromUid(uid);
        if (dev == null) {
            return -1;
        }

        synchronized (lt_locker) {
            devicesList.remove(dev);

            return 0;
        }
    }

    /**
     * Applies a stored capability string; -1 means the uid is not in devicesList yet, so the
     * string is dropped. Otherwise returns 0, whatever parseCapFuns did.
     */
    public int setCapacity(String uid, String capFuns) {
        Device dev = findDeviceFromUid(uid);
        if (dev == null) {
            return -1;
        }
        parseCapFuns(dev, capFuns);
        return 0;
    }

    /**
     * Turns a capability JSON string into channel data for NVRs and gun-ball units, or just stores
     * it for other devices. Any parse error is printed and 0 is still returned, leaving isCapSet
     * unchanged.
     */
    public static int parseCapFuns(Device dev , String str) {
        try {
            //NVR类
            if (dev.isNVR && !dev.isGunBall) {
                // Each run rebuilds channel_status and subDevicesList from scratch, so earlier
                // channels do not linger.
                NVRPropertiesResp.NVRChannelList channelList = (NVRPropertiesResp.NVRChannelList) JSON.parseObject(str, NVRPropertiesResp.NVRChannelList.class);

                dev.channel_status = "";
                dev.subDevicesList = new LinkedList<>();
                // A channel whose Device is not in devicesList yet is skipped and adds nothing to
                // channel_status or subDevicesList.
                for (NVRPropertiesResp.NVRChannelList.NVRChannelListItem item : channelList.value) {
                    Log.d(TAG,"NVR channel find:"+item.DeviceName+"item.ProductKey:"+item.ProductKey);

                    Device subDevice = DeviceManager.getInstance().findDeviceFromAliDeviceName(item.ProductKey, item.DeviceName);
                    if (subDevice == null) {
                        Log.e(TAG,"Not find deviceName:"+item.DeviceName);
                        continue;
                    }

                    if (subDevice != null) {
                        try {
                            // Channel 2 of NVR "Home" gets the title "Home[CH2]"; getAliDeviceList
                            // later shows an NVR channel only when its nickname ends in "[CH1]".
                            String channelName = String.format("%s[CH%s]", dev.titleName, item.ChannelNumber);
                            if (!channelName.equals(subDevice.titleName)) {
                                subDevice.titleName = channelName;
                                subDevice.thisDevServerInfo.setNickName(channelName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Each channel's state is appended as text: states 1, 0, 1 give "101".
                    dev.channel_status = dev.channel_status.concat(String.valueOf(item.ChannelState));

                    Device.SubDevice sub = new Device.SubDevice();
                    if (subDevice == null) {
                        sub.uid = "";
                    } else {
                        sub.uid = subDevice.uid;
                    }
                    sub.username = item.DeviceName;
                    sub.password = item.ProductKey;
                    sub.status = item.ChannelState;

                    dev.subDevicesList.add(sub);
                }

                // Counts every listed channel, skipped ones included, and uses 1 when the list is
                // empty.
                dev.channel_num = channelList.value.size();
                if (dev.channel_num <= 0) {
                    dev.channel_num = 1;
                }
                dev.isCapSet = true;
                dev.capFuncs = str;
                //EVENT_ABILITY_DONE
                EventBus.getDefault().post(EventMsg.NewMsg(8194, dev.uid));
            } else if (dev.isNVR && dev.isGunBall) {
                // Gun-ball units always have two channels; they come from the parsed list when one
                // is present, and otherwise are made up.
                GunBallPropertiesResp.GunBallChannelList channelList = (GunBallPropertiesResp.GunBallChannelList) JSON.parseObject(str, GunBallPropertiesResp.GunBallChannelList.class);
                dev.channel_status = "";
                dev.subDevicesList = new LinkedList<>();

                // With no channel list, two channels are made from the parent: both use the
                // parent's uid, and usernames are the parent's plus "001" and "002".
                if (channelList == null || channelList.value == null || channelList.value.size() == 0) {

                    // Each pass also overwrites the parent's title with the localized camera name
                    // when GetPlang() is 1, or "DeviceName" otherwise.
                    for (int i = 0; i < 2; i++) {
                        try {
                            if (ExtraFunc.GetPlang() == 1){
                                dev.titleName = P2PApplication.getInstance().getResources().getString(R.string.camera1);
                            }else {
                                String strCameraName = "DeviceName";
                                dev.titleName = strCameraName;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Device.SubDevice sub = new Device.SubDevice();
                        sub.uid = dev.uid;
                        sub.username = dev.username + "00" + (i + 1);
                        // The channel's product key comes from the device list entry whose device
                        // name equals the made-up username; the last match wins, and with none it
                        // stays null.
                        for (int k = 0; k < getInstance().getAliDeviceList().size(); k++){
                            AliDeviceInfo aliDevice = getInstance().getAliDeviceList().get(k);
                            if (aliDevice == null ){
                                continue;
                            }
                            if (aliDevice.getDeviceName().equals(sub.username)){
                                sub.password= (aliDevice.getProductKey());
                            }
                        }
                        // Made-up channels take the parent's platform status in place of a channel
                        // state.
                        sub.status = dev.devStatus;
                        dev.subDevicesList.add(sub);
                    }
                } else {
                    // As in the NVR path, a channel with no matching Device is skipped.
                    for (GunBallPropertiesResp.GunBallChannelList.GunBallChannelListItem item : channelList.value) {
                        Device subDevice = DeviceManager.getInstance().findDeviceFromAliDeviceName(item.ProductKey, item.DeviceName);
                        if (subDevice == null) {
                            continue;
                        }
                        try {
                            String channelName = "";
                            // Channel number 1 is named with the tracking-shot string and any
                            // other with the wide-angle string, in Chinese or English according to
                            // GetPlang().
                            if (item.ChannelNumber == 1) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    channelName = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot), dev.titleName, "");
                                }else {
                                    channelName = String.format(P2PApplication.getInstance().getResources().getString(R.string.tracking_shot_en), dev.titleName, "");
                                }
                            } else {
                                if (ExtraFunc.GetPlang() == 1) {
                                    channelName = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens), dev.titleName, "");
                                } else {
                                    channelName = String.format(P2PApplication.getInstance().getResources().getString(R.string.wide_angle_lens_en), dev.titleName, "");
                                }
                            }

                            if (!channelName.equals(subDevice.titleName)) {
                                subDevice.titleName = channelName;
                                subDevice.thisDevServerInfo.setNickName(channelName);
                            }

                            // The name is sent to the server for every channel on every parse,
                            // even when it did not change locally; a failure is only logged.
                            CwUserClient.getInstance().ChangeDeviceNickNameAddDev(subDevice.uid, channelName, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    Log.e(TAG, "ChangeDeviceNickName" + " onFail:" + i);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dev.channel_status = dev.channel_status.concat(String.valueOf(item.ChannelState));

                        Device.SubDevice sub = new Device.SubDevice();
                        sub.uid = subDevice.uid;
                        sub.username = item.DeviceName;
                        sub.password = item.ProductKey;
                        sub.status = item.ChannelState;

                        dev.subDevicesList.add(sub);
                    }
                }
                // Fixed at 2 whatever the list holds, so the check below never applies here.
                dev.channel_num = 2;
                if (dev.channel_num <= 0) {
                    dev.channel_num = 1;
                }
                dev.isCapSet = true;
                dev.capFuncs = str;
                EventBus.getDefault().post(EventMsg.NewMsg(8194, dev.uid));
            } else {
                dev.isCapSet = true;
                dev.capFuncs = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Skips a string equal to the one already applied, and skips empty input; otherwise parses and
     * saves under the device uid.
     */
    public static int addCapFuns(Device dev, String str) {
        if (dev.isCapSet && str.equals(dev.capFuncs)) {
            return 0;
        }
        if (str.equals("")) {
            return 0;
        }
        parseCapFuns(dev, str);
        // 保存设备能力到数据库
        DBService service = new DBService(P2PApplication.getInstance());
        // A short-lived DBService is opened and closed per call, separate from the instance
        // created in init.
        service.insertCapacity(dev.uid, str);
        service.close();

        return 0;
    }

    /**
     * Like addCapFuns but with no duplicate or empty-string check, so an empty string is parsed
     * and saved too.
     */
    public static int addCapFunsGunballNull(Device dev, String str) {
        parseCapFuns(dev, str);

        DBService service = new DBService(P2PApplication.getInstance());
        service.insertCapacity(dev.uid, str);
        service.close();
        return 0;
    }

    /**
     * Replays every saved capability row through setCapacity. Rows for uids not yet in devicesList
     * are dropped, so this only helps after the devices have been added.
     */
    public void loadAbilityFromDB() {
        DBService service = new DBService(P2PApplication.getInstance());
        ArrayList<HashMap<String, Object>> caps = new ArrayList<HashMap<String, Object>>();

        // Each row is read by its "_gid" and "_capacity" keys; a row missing either throws on
        // toString and ends the loop before close.
        service.queryCapacity(caps, "select * from lt_device_capacity", null);
        for (int i = 0; i < caps.size(); i++) {
            String uid = caps.get(i).get("_gid").toString();
            String capFuns  = caps.get(i).get("_capacity").toString();
            getInstance().setCapacity(uid, capFuns);
        }

        service.close();
    }

    /**
     * Counts every entry, NVRs and channels included, unlike getAliDeviceList.
     */
    public int getAliDeviceCount() {
        return devicesList.size();
    }
    /**
     * Returns the server records to show: NVRs are left out, NVR channels are kept only when their
     * nickname ends in "[CH1]", and the rest are sorted by nickname. The list is read without
     * taking lt_locker.
     */
    public List<AliDeviceInfo> getAliDeviceList() {
        List<AliDeviceInfo> deviceInfo = new LinkedList<>();
        for (Device e : devicesList) {
            if (e.isNVR) {
                continue;
            }

            if ( e.isNVRSub) {
                if ( TextUtils.isEmpty(e.thisDevServerInfo.getNickName()) || !e.thisDevServerInfo.getNickName().endsWith("[CH1]")) {
                    continue;
                }
            }

            deviceInfo.add(e.thisDevServerInfo);
        }

        // When the first nickname is empty the comparator returns 1 for it; a null second nickname
        // throws, is caught, and counts as equal.
        Collections.sort(deviceInfo, new Comparator<AliDeviceInfo>() {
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

        return deviceInfo;
    }

    /**
     * Linear scan by the server record's iotId; returns the record or null.
     */
    public AliDeviceInfo findAliDeviceInfo(String iotId) {
        for (Device e : devicesList) {
            if (e.thisDevServerInfo.getIotId().equals(iotId)) {
                return e.thisDevServerInfo;
            }
        }

        return null;
    }

    /**
     * Starts a cloud-info request for every device except those whose password equals one fixed
     * value; the results arrive later as events.
     */
    public void refreshCloudInfo() {
        for (Device e : devicesList) {
            if (e.password.equals("a1JhXCOT4L6")) {
                continue;
            }

            e.UpdateCloudInfo();
        }
    }
    /**
     * Same skip rule as refreshCloudInfo; each device's stored ICCID is sent, and UpdateIccidInfo
     * ignores empty ones.
     */
    public void refreshIccidInfo() {
        for (Device e : devicesList) {
            if (e.password.equals("a1JhXCOT4L6")) {
                continue;
            }
            e.UpdateIccidInfo(e.iccid);
        }
    }
}
