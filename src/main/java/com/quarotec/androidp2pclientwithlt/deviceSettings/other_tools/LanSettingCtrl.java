/*
 * Reads and writes a camera's settings over one of two transports that the constructor chooses: a
 * PanelDevice service channel addressed by device id (P2P mode), or a FunclibAgent user handle
 * (LAN mode). Three of the four constructors start a background thread that sends get requests and
 * then polls fields that Event fills as replies arrive through EventBus, reporting to
 * SettingChangeListener.OnSettingInitResult. Getters read those cached NetSDK objects, while
 * setters edit them in place, serialise them to XML and send them with a set or control command
 * whose acknowledgement later comes back through Event. In P2P mode, config and control requests
 * are wrapped by generateAJNormalConfigString and split into four Base64 parts by P2PSendXml,
 * which turns the reply back into an event. stop ends the threads, releases the channel and
 * unregisters from EventBus.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageInfo;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.PanelUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.quarotec.androidp2pclientwithlt.new_module.util.TranscodeUtils;

import ipc.android.sdk.com.NetSDK_AUDIO_PARAM_EXTEND;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_RecordConfig;
import ipc.android.sdk.com.NetSDK_RecordList;
import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_ServerConfig;
import ipc.android.sdk.com.NetSDK_Set_Mtu;
import ipc.android.sdk.com.NetSDK_Storage_Info;
import ipc.android.sdk.com.NetSDK_SyncTime;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_TemperatureHumilityAlarm;
import ipc.android.sdk.com.NetSDK_WifiApInfos;
import ipc.android.sdk.com.NetSDK_Wifi_Config;
import ipc.android.sdk.impl.FunclibAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanSettingCtrl extends SettingCtrl
{
    private static final String TAG = "LanSettingCtrl";
    /**
     * Background thread running one of the three config runnables; startGetConfigAll replaces it,
     * and stopGetCfgThread interrupts it, which makes its next sleep throw and ends its loop.
     */
    private Thread mGetCfgThread = null;
    /**
     * The three only-flags are set together by the constructors. isAllReady and the config
     * runnables test them in the order stream bit rate, Wi-Fi, storage, so when several are true
     * the first one wins and the others are ignored.
     */
    private boolean mIsSetStreamBitOnly = false; //是否只设置码率
    private boolean mIsSetWifiOnly = false;     //是否只设置wifi
    /**
     * Assigned only by the constructors that take a listener; it is called from the background
     * config threads and from Event.
     */
    private SettingChangeListener mListener = null;
    private boolean mIsStorageMngOnly = false;
    /**
     * Device record found by id in P2P mode or by LAN handle in LAN mode; when the lookup gives
     * null, the constructor only logs and skips initDeviceAbility.
     */
    public DeviceManager.Device device = null;
    /**
     * LAN handle used for every FunclibAgent call; Event drops replies whose lUser is nonzero and
     * differs from this value.
     */
    private long mUserHandle;

    /**
     * Written into Msg_channel of every request built here and into uploaded data packets; it
     * stays -1 until a constructor or setChannel sets it.
     */
    private int mChannel = -1; //通道号
    /**
     * Set true by the PanelDevice init callback on success, or directly by the first LAN
     * constructor; the wait loops poll it, and nothing here sets it back to false.
     */
    public boolean isCfgChnAuthed = false;  //配置通道是否已经认证
    /**
     * Service channel for P2P mode; createP2pChannel recreates it and stop releases it.
     */
    private PanelDevice mSettingChn; //用于配置的通道
    /**
     * Only interrupted in stop, where a null value throws inside a try and the exception is
     * swallowed.
     */
    private Thread heartbeatTid = null;
    Timer mConnectingTimer = null;
    /**
     * The device id both creates the PanelDevice and looks up the device; username and password
     * are stored as given.
     */
    private String mGid,mUsername,mPassword;

    /**
     * Feature string from the 1020 reply. A non-null value means ParseSystemConfigString has
     * already set the support flags, and the config threads wait for exactly that before deciding
     * which requests to send.
     */
    public String mSysControlString = null;
    /**
     * Parsed replies cached by Event. Each stays null until its reply arrives, and the setters
     * change these objects in place before sending them back, so a setter needs its object already
     * loaded.
     */
    public NetSDK_Media_Capability m_media_capability = null;
    public NetSDK_Media_Video_Config m_video_config = null;
    public NetSDK_AUDIO_PARAM_EXTEND m_audio_config = null;
    public NetSDK_ServerConfig mServerCfg = null;
    public NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
    public NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;
    public NetSDK_TemperatureHumilityAlarm mTemperatureHumilityAlarm = null;
    public NetSDK_Storage_Info mStorageInfo = null;
    public NetSDK_RecordConfig mRecordConfig = null;
    public NetSDK_Wifi_Config mWifiConfig = null;
    public NetSDK_WifiApInfos mWifiApInfos = null;
    /**
     * Filled by the 1120 reply that getLTCfgRunnable always requests; no readiness check looks at
     * it.
     */
    public NetSDK_Set_Mtu netSDK_set_mtu=null;

    //可燃气体报警器的配置
    public NetSDK_FlameAndFlumesAlarm netSDK_flameAndFlumesAlarm = null;
    //驱赶报警设置
    public NetSDK_ScareOff mScareOff = null;


    /**
     * True for the device-id constructors and false for the LAN-handle ones; every send method
     * branches on it.
     */
    private boolean mIsP2pTransMode = false;
    /**
     * Rebuilt by Event from 1050 replies or 66305 events and sorted by quality, highest first;
     * getWifiList hands out this same list object.
     */
    private List<WifiInfo> wifilist = new ArrayList<>();

    /**
     * Reports whether the cache holds every reply the current mode needs. Stream-only needs
     * capability and video config, Wi-Fi-only needs the Wi-Fi config and the AP list, and
     * storage-only needs storage info. Full mode first needs mSysControlString, then video config
     * and capability, plus each optional object whose support flag is set; for example, with only
     * wifiSupport and isStorageSupport true it also needs mWifiConfig, mStorageInfo and
     * mRecordConfig. The mode-specific branches return false silently, while full mode logs what
     * is missing.
     */
    @Override
    public boolean isAllReady() {
        if(mIsSetStreamBitOnly){
            if(m_media_capability != null && m_video_config != null)
                return true;
        } else if(mIsSetWifiOnly){
            if(mWifiConfig != null && mWifiApInfos != null)
                return true;
        } else if(mIsStorageMngOnly){
            if(mStorageInfo != null)
                return true;
        } else{
            if(mSysControlString == null){
                Log.i(TAG, "mSysControlString not ready");
                return false;
            }
            if(m_video_config != null && m_media_capability != null){
                if((!audioSupport || m_audio_config != null) && (!mdSupport || mMotionDetectAlarmCfg != null) &&
                        (!pdSuppport || mPersonDetectAlarmCfg != null) && (!ftpEmailSupport || mServerCfg != null) &&
                        (!tempHumilitySupport || mTemperatureHumilityAlarm != null) &&
                        (!isStorageSupport || (mStorageInfo != null && mRecordConfig != null)) &&
                        (!wifiSupport || mWifiConfig != null))
                    return true;
            }
            // Diagnostics only; these log lines never change the result.
            if(m_video_config == null)
                Log.i(TAG, "m_video_config not ready");
            if(m_audio_config == null)
                Log.i(TAG, "m_audio_config not ready");
            if(m_media_capability == null)
                Log.i(TAG, "m_media_capability not ready");
            if(mMotionDetectAlarmCfg == null)
                Log.i(TAG, "mMotionDetectAlarmCfg not ready");
            if(pdSuppport && mPersonDetectAlarmCfg == null)
                Log.i(TAG, "mPersonDetectAlarmCfg not ready");
            if(ftpEmailSupport && mServerCfg == null)
                Log.i(TAG, "mServerCfg not ready");
            if(tempHumilitySupport && mTemperatureHumilityAlarm == null)
                Log.i(TAG, "mTemperatureHumilityAlarm not ready");
            if(mStorageInfo == null)
            Log.i(TAG, "mStorageInfo not ready");
            if(wifiSupport && mWifiConfig == null)
                Log.i(TAG, "mWifiConfig not ready");
        }
        return false;
    }

    //局域网模式：循环请求配置，被中断时不回调结果
    private Runnable getCfgRunnable = new Runnable() {
        // LAN-mode loader started by startGetConfigAll. In each of up to 5 rounds it first asks
        // for the feature string (1020) if that is missing, then sends only the requests whose
        // result is still null. It pauses 100 ms after each request, or 3 s after the AP-list
        // request, so replies can reach Event. After a 500 ms wait it checks isAllReady and
        // reports true as soon as that passes; otherwise it sleeps 1 s and tries again. An
        // interrupt during a request pause returns without calling the listener, while an
        // interrupt in the 1 s pause ends the loop and reports false.
        @Override
        public void run() {
            int timeOut = 5;
            int reCount = timeOut;
            boolean msgReady = false;
            while (reCount-- > 0) {
                if (mSysControlString == null) {
                    if(0 != FunclibAgent.getInstance().SystemControl(mUserHandle, 1020, "")){
                        Log.e(TAG, "send CMD_GET_MEDIA_VIDEO_CONFIG fail!");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }

                // The need flags are recomputed every round, because the support flags they read
                // can change once the 1020 reply has been parsed between rounds.
                boolean needWifi = false, needVideo = false, needAudio = false;
                boolean needCapability = false, needServer = false, needWifiApInfos = false;
                boolean needStorage = false;

                if (mIsSetWifiOnly) {
                    needWifi = true;
                    needWifiApInfos = true;
                } else if (mIsSetStreamBitOnly) {
                    needVideo = true;
                } else if (mIsStorageMngOnly) {
                    needStorage = true;
                } else {
                    // In full mode, audio, capability and storage are requested whatever the
                    // support flags say; only Wi-Fi and the server config follow their flags here.
                    needWifi = wifiSupport;
                    needVideo = true;
                    needAudio = true;
                    needCapability = true;
                    needStorage = true;
                    if (ftpEmailSupport) {
                        needServer = true;
                    }
                }
                if (needVideo && m_video_config == null) {
                    if(0 != FunclibAgent.getInstance().GetDevConfig(mUserHandle, 501)){
                        Log.e(TAG, "send CMD_GET_MEDIA_VIDEO_CONFIG fail!");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }


                if (needAudio && m_audio_config == null) {
                    if(0 != FunclibAgent.getInstance().GetDevConfig(mUserHandle, 502)){
                        Log.e(TAG, "send CMD_GET_MEDIA_AUDIO_CONFIG fail!");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }

                if (needCapability && m_media_capability == null) {
                    if(0 !=FunclibAgent.getInstance().SystemControl(mUserHandle, 1031, "")){
                        Log.e(TAG, "send CMD_GET_MEDIA_CAPABILITY fail!");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }


                if (needWifi && mWifiConfig == null) {
                    if(0 != FunclibAgent.getInstance().GetDevConfig(mUserHandle, 306))
                    {
                        Log.e(TAG, "send CMD_GET_NETWORK_WIFI_CONFIG fail!");
                    }
                    else
                    {
                        Log.i(TAG, "send CMD_GET_NETWORK_WIFI_CONFIG success!");
                    }

                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }

                if (needWifiApInfos && mWifiApInfos == null) {
                    try {
                        if(0 != FunclibAgent.getInstance().SystemControl(mUserHandle, 1050, "")){
                            Log.e(TAG, "send CMD_GET_WIFI_AP_INFO fail!");
                        }
                        else {

                            Log.i(TAG, "send CMD_GET_WIFI_AP_INFO success!");
                        }
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        return;
                    }
                }

                if (needStorage && mStorageInfo == null) {
                    if(0 != FunclibAgent.getInstance().SystemControl(mUserHandle, 1014, "")){
                        Log.e(TAG, "send CMD_GET_STORAGE_INFO fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }

                if (needServer && mServerCfg == null) {
                    if(0 !=FunclibAgent.getInstance().GetDevConfig(mUserHandle, 400)){
                        Log.e(TAG, "send CMD_GET_SERVER_CONFIG fail!");
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }

                if (!mIsSetStreamBitOnly && !mIsSetWifiOnly && !mIsStorageMngOnly) {
                    if (mMotionDetectAlarmCfg == null) {
                        // The non-short-circuit | makes all three requests (802, 808, 811) go out
                        // in one step, and any nonzero status logs the error. The step repeats
                        // each round until the 802 reply fills mMotionDetectAlarmCfg.
                        if (0 !=FunclibAgent.getInstance().GetDevConfig(mUserHandle, 802)
                                |0 != FunclibAgent.getInstance().GetDevConfig(mUserHandle, 808)
                                |0 != FunclibAgent.getInstance().GetDevConfig(mUserHandle, 811)){
                            Log.e(TAG, "send CMD_GET_ALARM_MOTIONDETECT_CONFIG fail!");
                        }
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            return;
                        }
                    }

                    if (mRecordConfig == null) {
                        if(0 != FunclibAgent.getInstance().GetDevConfig(mUserHandle, 700)){
                            Log.e(TAG, "send CMD_GET_RECORD_CONFIG fail!");
                        }
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            return;
                        }
                    }
                }

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    return;
                }

                // Completion is judged by isAllReady, so the support flags still decide which
                // items must be present, even for requests this loop sent unconditionally.
                if (isAllReady()) {
                    Log.i(TAG, "all info ready, stop get thread.");
                    msgReady = true;
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    break;
                }
            }

            // Listener exceptions are swallowed so that the thread always ends without throwing.
            if (msgReady) {
                try {
                    mListener.OnSettingInitResult(true);
                } catch (Exception e) {
                }
            } else {
                try {
                    mListener.OnSettingInitResult(false);
                } catch (Exception e) {
                }
            }
        }
    };

    //线程2：建立通道监听，若超时，放弃建立
    private Runnable getLTCfgRunnable = new Runnable() {
        // P2P-mode loader. Phase one waits up to 1000 × 100 ms = 100 s for the PanelDevice channel
        // to authenticate. Phase two sends 1020 up to 3 times, giving each try 600 × 10 ms = 6 s
        // for mSysControlString to appear. Phase three sends every request that the mode and
        // support flags call for and polls for the replies; anything still missing is resent one
        // item at a time for up to 42 s. The listener gets false when the channel or feature
        // string never arrives, true otherwise even if some items timed out, and nothing when the
        // thread is interrupted.
        @Override
        public void run() {
            boolean msgReady = true; //为false表示线程被中断
            int timeOut = 1000;
            int reCount = timeOut;

            //检测是否已经连接
            while (reCount-- > 0) {
                Log.d(TAG,"wait config channel connect...");
                if(!isCfgChnAuthed){
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        msgReady = false;
                        break;
                    }
                }else{
                    // Once the channel is authenticated, any upload thread and the connecting
                    // timer are stopped before config traffic starts.
                    stopCreateChannel();
                    msgReady = true;
                    break;
                }
            }

            // A timeout leaves msgReady true and reports false; an interrupt leaves it false and
            // the thread ends silently.
            if(!isCfgChnAuthed){
                if(msgReady){
                    mListener.OnSettingInitResult(false);
                }
                return;
            }

            boolean isSysCtrlTimeOut = true;
            //查询设备信息是否已经收到
            timeOut = 3;
            while (timeOut-- > 0){
                //发送查询请求 CMD_GET_SYSTEMCONTROLSTRING
                P2PSystemControl(1020, null);

                int waitCount = 60 * 10;
                while (waitCount-- > 0){
                    if(mSysControlString == null){
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            msgReady = false;
                            break;
                        }
                    }else{
                        //收到设备信息
                        isSysCtrlTimeOut = false;
                        break;
                    }
                }
                // Retrying stops once the string arrives or the thread is interrupted; if all 3
                // tries time out, isSysCtrlTimeOut stays true.
                if(!isSysCtrlTimeOut || !msgReady)
                    break;

            }

            if(!msgReady)
                return;

            if(isSysCtrlTimeOut){
                Log.w(TAG, "p2p CMD_GET_SYSTEMCONTROLSTRING timeout");
                mListener.OnSettingInitResult(false);
                return;
            }

            // The needs are decided only at this point because ParseSystemConfigString has filled
            // the support flags by the time mSysControlString is non-null.
            boolean needWifi = false,needVideo = false,needAudio = false;
            boolean needCapability = false,needServer = false, needWifiApInfos = false;
            boolean needStorage = false,needMotion = false,needPerson = false, needRecord = false;
            boolean needTempHumility = false;
            if(mIsSetWifiOnly){
                needWifi = true;
                needWifiApInfos = true;
            } else if(mIsSetStreamBitOnly) {
                needVideo = true;
            } else if(mIsStorageMngOnly) {
                if (isStorageSupport) { //这里判断以及存储功能
                    needStorage = true;
                } else {
                    Log.e(TAG, "this device not support storage, but you try get config!");
                }
            } else{
                needWifi = wifiSupport;
                Log.i(TAG, "wifiSupport:"+wifiSupport);
                needVideo = true;
                needAudio = audioSupport;
                needCapability = true;
                needStorage = isStorageSupport;
                needRecord = needStorage;
                needMotion = mdSupport;
                needPerson = pdSuppport;
                needTempHumility = tempHumilitySupport;
                if (ftpEmailSupport) {
                    needServer = true;
                }
            }

            //发送获取配置信息指令
            if(needVideo) {
                P2PGetDevConfig(501, null);
            }
            if(needCapability){
                P2PSystemControl(1031, null);
            }
            if (needAudio) {
                P2PGetDevConfig(502, null);
            }
            if(needWifi){
                P2PGetDevConfig(306, null);
            }
            if(needWifiApInfos){
                P2PSystemControl(1050, null);
            }
            if (needStorage) {
                P2PSystemControl(1014, null);
            }
            if(needServer){
                P2PGetDevConfig(400, null);
            }
            if(needMotion){
                P2PGetDevConfig(802, null);
            }
            if(needPerson){
                P2PGetDevConfig(808, null);
            }
            if (needTempHumility) {
                P2PGetDevConfig(811, null);
            }
            if (needRecord) {
                P2PGetDevConfig(700, null);
            }
            // MTU is requested in every mode but has no need flag, so it never delays the result.
            P2PGetDevConfig(1120, null);//查询MTU配置


            boolean isTimeOut = true;
            int waitCount = 1000;
            // Each pass checks only the first pending item, in the fixed order video, capability,
            // audio, Wi-Fi, AP list, storage, server, motion, person, temperature, record, and
            // clears at most one flag per 10 ms pass. With all eleven pending, even instant
            // replies therefore take eleven passes of the 1000 allowed, and items that arrived
            // early are cleared in turn as the chain reaches them.
            while (waitCount-- > 0){
                if(!needVideo && !needAudio && !needCapability && !needWifi && !needWifiApInfos &&  !needStorage &&
                        !needServer && !needMotion && !needPerson && !needTempHumility && !needRecord){
                    isTimeOut= false;
                    break;
                }


                if(needVideo){
                    if(m_video_config != null) needVideo = false;
                }else if(needCapability){
                    if(m_media_capability != null) needCapability = false;
                }else if(needAudio){
                    if(m_audio_config != null) needAudio = false;
                }else if(needWifi){
                    if(mWifiConfig != null) needWifi = false;
                }else if(needWifiApInfos){
                    if(mWifiApInfos != null) needWifiApInfos = false;
                }else if(needStorage){
                    if(mStorageInfo != null) needStorage = false;
                }else if(needServer){
                    if(mServerCfg != null) needServer = false;
                }else if(needMotion){
                    if(mMotionDetectAlarmCfg != null) needMotion = false;
                }else if(needPerson){
                    if(mPersonDetectAlarmCfg != null) needPerson = false;
                }else if (needTempHumility) {
                    if (mTemperatureHumilityAlarm != null) needTempHumility = false;
                }else if (needRecord) {
                    if (mRecordConfig != null) needRecord = false;
                }

                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    msgReady = false;
                    break;
                }
            }

            if(!msgReady)
                return;

            if(!isTimeOut){
                //所有消息已经接收完毕
                mListener.OnSettingInitResult(true);
                return;
            }

            //未收到的配置逐项重发，最多42秒
            long sendCfgCmdTime = System.currentTimeMillis() + 42 * 1000;
            boolean isTimeOutFlag = true;
            // The deadline is absolute wall-clock time, 42 000 ms ahead. Each outer pass resends
            // only the first pending item and waits up to 600 × 10 ms = 6 s for it, so the
            // deadline allows about seven full waits.
            while (System.currentTimeMillis() < sendCfgCmdTime){
                if(needVideo){
                    P2PGetDevConfig(501, null);
                }else if(needCapability){
                    P2PSystemControl(1031, null);
                }else if(needAudio){
                    P2PGetDevConfig(502, null);
                }else if(needWifi){
                    P2PGetDevConfig(306, null);
                }else if(needWifiApInfos){
                    P2PSystemControl(1050, null);
                }else if(needStorage){
                    P2PSystemControl(1014, null);
                }else if(needServer){
                    P2PGetDevConfig(400, null);
                }else if(needMotion){
                    P2PGetDevConfig(802, null);
                }else if(needPerson) {
                    P2PGetDevConfig(808, null);
                }else if (needTempHumility) {
                    P2PGetDevConfig(811, null);
                }else if (needRecord) {
                    P2PGetDevConfig(700, null);
                }

                waitCount = 60 * 10;
                while (waitCount-- > 0){
                    if(needVideo){
                        if(m_video_config != null) {
                            needVideo = false;
                            break;
                        }
                    }else if(needCapability){
                        if(m_media_capability != null) {
                            needCapability = false;
                            break;
                        }
                    }else if(needAudio){
                        if(m_audio_config != null) {
                            needAudio = false;
                            break;
                        }
                    }else if(needWifi){
                        if(mWifiConfig != null) {
                            needWifi = false;
                            break;
                        }
                    }else if(needWifiApInfos){
                        if(mWifiApInfos != null) {
                            needWifiApInfos = false;
                            break;
                        }
                    }else if(needStorage){
                        if(mStorageInfo != null) {
                            needStorage = false;
                            break;
                        }
                    }else if(needServer){
                        if(mServerCfg != null) {
                            needServer = false;
                            break;
                        }
                    }else if(needMotion){
                        if(mMotionDetectAlarmCfg != null) {
                            needMotion = false;
                            break;
                        }
                    }else if(needPerson){
                        if(mPersonDetectAlarmCfg != null) {
                            needPerson = false;
                            break;
                        }
                    }else if (needTempHumility) {
                        if (mTemperatureHumilityAlarm != null) {
                            needTempHumility = false;
                            break;
                        }
                    } else if (needRecord) {
                        if (mRecordConfig != null) {
                            needRecord = false;
                            break;
                        }
                    } else {
                        // No item is pending, so clearing this flag also ends the outer resend
                        // loop.
                        isTimeOutFlag = false;
                        break;
                    }

                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        msgReady = false;
                        break;
                    }
                }

                if(!isTimeOutFlag || !msgReady)
                    break;
            }

            // An interrupt during any of the waits still returns here without a callback; both
            // completion and timeout fall through to a true result.
            if(!msgReady)
                return;

            //所有消息已经接收完毕或者接收超时，进入主控提示获取设备状态
            mListener.OnSettingInitResult(true);
        }
    };

    /**
     * P2P constructor without a listener or only-flags: it finds the device by id, registers with
     * EventBus and opens the channel, but starts no config thread, so the caches fill only as
     * replies reach Event.
     */
    public LanSettingCtrl(String gid, int channel, String username, String password){
        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = channel;
        Log.d(TAG,"LanSettingCtrl mChannel:"+mChannel);
        mUsername = username;
        mPassword = password;
        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if(device == null){
            Log.e(TAG, "device not find?");
        }else{
            initDeviceAbility();
        }

        EventBus.getDefault().register(LanSettingCtrl.this);//注册设置通道的EventBus
        createP2pChannel();

    }
    /**
     * Full P2P constructor. The mode flags and listener are stored before startGetConfigAll so
     * that getLTCfgRunnable sees them, and registration with EventBus happens before the thread
     * starts so replies to its first requests can be received.
     */
    public LanSettingCtrl(String gid, int channel, String username, String password, boolean onlySetStreamQuality, boolean onlySetWifi, boolean onlyStorageMng, SettingChangeListener listener){
        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = channel;
        Log.d(TAG,"LanSettingCtrl mChannel:"+mChannel);
        mUsername = username;
        mPassword = password;
        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if(device == null){
            Log.e(TAG, "device not find?");
        }else{
            initDeviceAbility(); //初始化设备能力
        }

        mIsSetStreamBitOnly = onlySetStreamQuality;
        mIsSetWifiOnly = onlySetWifi;
        mIsStorageMngOnly = onlyStorageMng;
        mListener = listener;

        EventBus.getDefault().register(LanSettingCtrl.this);//注册设置通道的EventBus

        createP2pChannel();
        startGetConfigAll();
    }
    //创建设置通道
    void  createP2pChannel(){
        // Releases any previous PanelDevice before creating one for mGid, so at most one channel
        // is held at a time. init completes asynchronously, and its callback only sets
        // isCfgChnAuthed on success; the config runnables poll that flag.
        if(mSettingChn != null){
            mSettingChn.uninit();
            mSettingChn = null;
        }
        //创建新通道
        mSettingChn = new PanelDevice(mGid);
        mSettingChn.init(P2PApplication.getInstance(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                Log.d(TAG,"panelDevice.init:"+b);
                if(b){
                    //打开成功
                    isCfgChnAuthed = true;
                }

            }
        });
    }

    /**
     * Interrupts the MP3 upload thread and cancels the connecting timer; each step has its own
     * try, so a failure in one still lets the other run. It is called once the channel
     * authenticates and again by stop.
     */
    void stopCreateChannel(){
        try{
            if(mUploadThread != null){
                mUploadThread.interrupt();
                mUploadThread = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if(mConnectingTimer != null){
                mConnectingTimer.cancel();
                mConnectingTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * LAN constructor without only-flags. It marks the channel authenticated straight away because
     * LAN mode uses no PanelDevice, then runs getCfgRunnable1, which therefore reports true after
     * its first 100 ms sleep and loads no configuration.
     */
    public  LanSettingCtrl(long lUser, SettingChangeListener listener){
        mIsP2pTransMode = false;
        mUserHandle = lUser;

        mListener = listener;

        device = LanDeviceManager.getInstance().findDeviceFromLanHandle(mUserHandle);
        if(device == null){
            Log.e(TAG, "device not find?");
        }else{
            initDeviceAbility(); //初始化设备能力
        }

        EventBus.getDefault().register(LanSettingCtrl.this);
        isCfgChnAuthed = true;
        mGetCfgThread = new Thread(getCfgRunnable1);
        mGetCfgThread.start();
    }

    /**
     * LAN constructor with only-flags: startGetConfigAll picks getCfgRunnable because
     * mIsP2pTransMode is false, and that thread polls the caches that Event fills.
     */
    public  LanSettingCtrl(long lUser, boolean onlySetStreamQuality, boolean onlySetWifi, boolean onlyStorageMng, SettingChangeListener listener){
        mIsP2pTransMode = false;
        mUserHandle = lUser;
        mIsSetStreamBitOnly = onlySetStreamQuality;
        mIsSetWifiOnly = onlySetWifi;
        mIsStorageMngOnly = onlyStorageMng;
        mListener = listener;

        device = LanDeviceManager.getInstance().findDeviceFromLanHandle(mUserHandle);
        if(device == null){
            Log.e(TAG, "device not find?");
        }else{
            initDeviceAbility(); //初始化设备能力
        }

        EventBus.getDefault().register(LanSettingCtrl.this);

        startGetConfigAll();
    }

    /**
     * Waits for isCfgChnAuthed in up to 2 rounds of 1000 × 100 ms, checking after each sleep, then
     * reports the flag's value to the listener. An interrupt sets msgReady false, which ends both
     * loops and suppresses the callback.
     */
    private Runnable getCfgRunnable1 = new Runnable() {
        @Override
        public void run() {
            boolean msgReady = true; //为false表示线程被中断
            int timeOut = 2;
            while (timeOut-- > 0 && msgReady){

                int waitCount = 1000;

                //--等待配置通道建立完成
                while (waitCount-- > 0){
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        msgReady = false;
                        break;
                    }
                    if(isCfgChnAuthed){
                        stopCreateChannel();
                        //--配置通道建立完成
                        break;
                    }
                }
                Log.d(TAG,"wait config channel connect...");
                if(isCfgChnAuthed){
                    break;
                }
            }
            if(msgReady){
                mListener.OnSettingInitResult(isCfgChnAuthed);
            }

        }
    };

    /**
     * Requests the device's record date list using the request XML from NetSDK_RecordList with
     * command 1021. Event has no case for 1021, so the reply is not cached here. In LAN mode a
     * nonzero status is only logged.
     */
    public void getRecDateList() {
        String requestXml;
        NetSDK_RecordList netSDK_recordList = new NetSDK_RecordList();
        requestXml = netSDK_recordList.makeDateReqXml();
        if(mIsP2pTransMode){
            P2PSystemControl(1021,requestXml);
        }else{
            long result =FunclibAgent.getInstance().SystemControl(mUserHandle, 1021,requestXml);
            if(0 != result){
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
            }
        }
    }

    /**
     * Maps the current bit rate of stream 0 or 1 onto 0–100 within the capability's min–max range:
     * quality = (current − min) × 100 / (max − min). For min 256, max 2048 and current 1152 this
     * gives 896 × 100 / 1792 = 50. It returns 50 when the cache is not ready, the stream is out of
     * range or unmatched, the result falls outside 0–100, or parsing throws, including max equal
     * to min, which divides by zero.
     */
    @Override
    public int getStreamQuality(int streamType) {
        int quality = 50;
        try {
            if (!isAllReady() || streamType < 0 || streamType > 1)
                return quality;

            //根据流找可以设置的码流大小范围
            NetSDK_Media_Capability.VideoCap cap = null;
            Iterator<NetSDK_Media_Capability.VideoCap> iterator = m_media_capability.videoCaps.iterator();
            while (iterator.hasNext()) {
                NetSDK_Media_Capability.VideoCap tmp = iterator.next();
                if (tmp.stream_type.equals(String.valueOf(streamType))) {
                    cap = tmp;
                    break;
                }
            }

            if (cap == null) {
                Log.e(TAG, "warn:this stream not found media capability!!");
                return quality;
            }

            //获取当前码率
            int currBitrate = -1;
            // This loop has no break, so if several entries share the stream number the last one
            // wins. If none matches, -1 remains, which yields a negative quality and so the 50
            // fallback.
            Iterator<NetSDK_Media_Video_Config.EncodeConfig> iterator1 = m_video_config.encode.EncodeList.iterator();
            while (iterator1.hasNext()) {
                NetSDK_Media_Video_Config.EncodeConfig tmp = iterator1.next();
                if (tmp.Stream.equals(String.valueOf(streamType))) {
                    currBitrate = Integer.valueOf(tmp.BitRate);
                }
            }

            int maxBitrate = Integer.valueOf(cap.max_bit_rate);
            int minBitrate = Integer.valueOf(cap.min_bit_rate);
            quality = (currBitrate - minBitrate) * 100 / (maxBitrate - minBitrate);
            if (quality < 0 || quality > 100)
                quality = 50;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quality;
    }

    //设置码流画质，返回设备是否支持这个画质
    @Override
    public boolean setStreamQuality(int streamType, int quality) {
        // Inverse of getStreamQuality: bit rate = min + quality × (max − min) / 100, so quality 75
        // with min 256 and max 2048 gives 256 + 134400 / 100 = 1600. It writes the rate into the
        // cached encode entry for the stream and sends the encode XML with 523. A quality outside
        // 0–100 produces a rate outside the range and returns false; when no encode entry matches,
        // nothing is sent and the result is true.
        if (!isAllReady() || streamType < 0 || streamType > 1)
            return false;

        //获取当前码流仅支持的码率
        NetSDK_Media_Capability.VideoCap cap = null;
        Iterator<NetSDK_Media_Capability.VideoCap> iterator = m_media_capability.videoCaps.iterator();
        while (iterator.hasNext()) {
            NetSDK_Media_Capability.VideoCap tmp = iterator.next();
            if (tmp.stream_type.equals(String.valueOf(streamType))) {
                cap = tmp;
                break;
            }
        }

        if (cap == null) {
            Log.e(TAG, "warn:this stream not found media capability!!");
            return false;
        }

        //获取config信息
        Iterator<NetSDK_Media_Video_Config.EncodeConfig> iterator1 = m_video_config.encode.EncodeList.iterator();
        while (iterator1.hasNext()) {
            NetSDK_Media_Video_Config.EncodeConfig currEncodeConfig = iterator1.next();
            if (currEncodeConfig.Stream.equals(String.valueOf(streamType))) {
                int maxBitrate = Integer.valueOf(cap.max_bit_rate);
                int minBitrate = Integer.valueOf(cap.min_bit_rate);

                int bitrate = minBitrate + quality * (maxBitrate - minBitrate) / 100;
                if (bitrate < minBitrate || bitrate > maxBitrate) {
                    Log.e(TAG, "set bitrate not in range??");
                    return false;
                }

                currEncodeConfig.BitRate = String.valueOf(bitrate);
                //523: CMD_SET_MEDIA_VIDEO_ENCODE
                if (mIsP2pTransMode) {
                    // The flag passed to addHead follows the transport: true in P2P mode, false in
                    // LAN mode. The P2P branch returns true before the device answers, and the 523
                    // acknowledgement reaches OnSetStreamQualityResult through Event.
                    m_video_config.addHead(true);
                    P2PSetDevConfig(523, m_video_config.getEncodeXMLString());
                } else {
                    m_video_config.addHead(false);
                    long result = FunclibAgent.getInstance().SetDevConfig(mUserHandle, 523, m_video_config.getEncodeXMLString());
                    if (0 != result) {
                        Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
                        return false;
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Parses the cached HFlip and VFlip strings; a missing config or a non-numeric value leaves
     * the VideoFlip fields at their defaults.
     */
    @Override
    public VideoFlip getVideoFlip() {
        VideoFlip flip = new VideoFlip();
        try {
            flip.hflip = Integer.valueOf(m_video_config.capture.HFlip);
            flip.vflip = Integer.valueOf(m_video_config.capture.VFlip);
        }catch (Exception e){
            e.printStackTrace();
        }
        return flip;
    }

    /**
     * Writes both flip values into the cached capture section and sends the whole section with
     * 524, so m_video_config must already be loaded. P2P mode always returns true; LAN mode
     * returns false only when FunclibAgent reports a nonzero status.
     */
    @Override
    public boolean setVideoFlip(VideoFlip flip) {

        m_video_config.capture.HFlip = String.valueOf(flip.hflip);
        m_video_config.capture.VFlip = String.valueOf(flip.vflip);
        m_video_config.addHead(false);
        
        //524: CMD_SET_MEDIA_VIDEO_CAPTURE
        if(mIsP2pTransMode){
            P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
        }else{
            long result =FunclibAgent.getInstance().SetDevConfig(mUserHandle, 524, m_video_config.getCaptureXMLString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_CAPTURE fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when the config is missing or the value does not parse.
     */
    @Override
    public int getForctAntiflicker() {
        Integer val = 0;
        try {
            val = Integer.valueOf(m_video_config.capture.ForctAntiflicker);
        }catch (Exception e){
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Uses the same 524 capture message as setVideoFlip, so the current flip values go out
     * together with the new anti-flicker value.
     */
    @Override
    public boolean setForctAntiflicker(int val) {
        m_video_config.capture.ForctAntiflicker = String.valueOf(val);
        m_video_config.addHead(false);

        if(mIsP2pTransMode){
            P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
        }else{
            long result =FunclibAgent.getInstance().SetDevConfig(mUserHandle, 524, m_video_config.getCaptureXMLString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_CAPTURE fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 when detection is disabled, the stored sensitivity otherwise, and 80 if the config
     * is missing or the value does not parse.
     */
    @Override
    public int getMotionSensitivity() {
        int quality = 80;
        try {
            if(mMotionDetectAlarmCfg.Enable.equals("0"))
                return 0;

            quality = Integer.valueOf(mMotionDetectAlarmCfg.Sensitivity);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return quality;
    }

    /**
     * A quality of 1–100 enables detection, stores it as the sensitivity, and sets a threshold
     * that falls as sensitivity rises: 90+ gives 10, 80+ gives 15, 70+ gives 20, 60+ gives 25, and
     * anything lower gives 30, so 85 yields 15. Zero, negative values or values above 100 only
     * disable detection and keep the old sensitivity. The whole cached object is sent with 822,
     * and the reply reaches OnSetMotionSensitivityResult.
     */
    @Override
    public boolean setMotionSensitivity(int quality) {
        if (quality > 0 && quality <= 100) {
            mMotionDetectAlarmCfg.Enable = "1";
            mMotionDetectAlarmCfg.Sensitivity = String.valueOf(quality);

            //根据灵敏度设置AlarmThreshold
            int AlarmThreshold = 30;
            if (quality >= 90)
                AlarmThreshold = 10;
            else if (quality >= 80)
                AlarmThreshold = 15;
            else if (quality >= 70)
                AlarmThreshold = 20;
            else if (quality >= 60)
                AlarmThreshold = 25;

            mMotionDetectAlarmCfg.AlarmThreshold = String.valueOf(AlarmThreshold);

        } else {
            mMotionDetectAlarmCfg.Enable = "0";
        }

        mMotionDetectAlarmCfg.addHead(false);

        //822: 设置移动侦测配置
        if(mIsP2pTransMode){
            P2PSetDevConfig(822, mMotionDetectAlarmCfg.toXMLString());
        }else{
            long result =FunclibAgent.getInstance().SetDevConfig(mUserHandle, 822, mMotionDetectAlarmCfg.toXMLString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * Person detection keeps no stored level here: this returns 0 when both the day and night
     * switches are off, a fixed 80 when either is on, and 0 if the config is missing.
     */
    @Override
    public int getPDSensitivity() {
        int quality = 0;
        try {
            if(mPersonDetectAlarmCfg.EnableDay.equals("0") && mPersonDetectAlarmCfg.EnableNight.equals("0"))
                return 0;

            quality = 80;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return quality;
    }

    /**
     * Any positive value turns both day and night detection on, and zero or below turns both off;
     * the value itself is not stored. The config is sent with 829.
     */
    @Override
    public boolean setPDSensitivity(int quality) {
        if (quality > 0) {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
        } else {
            mPersonDetectAlarmCfg.EnableDay = "0";
            mPersonDetectAlarmCfg.EnableNight = "0";
        }
        mPersonDetectAlarmCfg.addHead(false);

        //829: CMD_SET_ALARM_PD
        if(mIsP2pTransMode){
            P2PSetDevConfig(829, mPersonDetectAlarmCfg.toXMLString());
        }else{
            long result =FunclibAgent.getInstance().SetDevConfig(mUserHandle, 829, mPersonDetectAlarmCfg.toXMLString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_ALARM_PD fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * Converts each cached storage device into a StorageInfo. Entries with Total of 0 or below are
     * dropped, and entries whose numbers do not parse are skipped. An entry whose Free is zero,
     * negative or above Total is kept but reported as unmounted; for example, Total 1000 with Free
     * 0. mStorageInfo must already be loaded.
     */
    @Override
    public List<StorageInfo> getStorageInfo() {
        List<StorageInfo> list = new ArrayList<StorageInfo>();
        Iterator<NetSDK_Storage_Info.DeviceInfo> iterator = mStorageInfo.m_dev_list.iterator();
        while (iterator.hasNext()) {
            NetSDK_Storage_Info.DeviceInfo tmp = iterator.next();
            try {
                StorageInfo storageInfo = new StorageInfo();
                storageInfo.DevName = tmp.DevName;
                storageInfo.Mounted = !tmp.Mounted.equals("0");
                storageInfo.Total = Integer.valueOf(tmp.Total);
                storageInfo.Free = Integer.valueOf(tmp.Free);
                if (storageInfo.Total > 0) {
                    if (storageInfo.Free > storageInfo.Total || storageInfo.Free <= 0) {
                        storageInfo.Mounted = false;
                    }
                    list.add(storageInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Delegates to RecordMode, which reads the cached record config.
     */
    @Override
    public int getRecordMode() {
        return RecordMode.getRecordMode(mRecordConfig);
    }

    /**
     * Mode 0 turns local recording off, mode 1 records all day through the schedule, and mode 2
     * records on motion; any other mode changes nothing but still sends the current config. Mode 1
     * replaces the whole schedule with a single Workday whose Day field is "7" and whose span runs
     * from 00:00:00 to 23:59:59. Mode 0 leaves the schedule and motion settings untouched. The
     * acknowledgement arrives as a 720 reply and goes to OnSetRecordModeResult.
     */
    @Override
    public boolean setRecordMode(int mode) {
        if (mode == 0) { //不录像
            mRecordConfig.common.LocalEnable = "0";
        } else if (mode == 1) { //全天录像
            mRecordConfig.common.LocalEnable = "1";
            mRecordConfig.motionDetectRecord.LocalStore = "0";
            mRecordConfig.scheduleRecord.LocalStore = "1";
            mRecordConfig.scheduleRecord.EnableTimeList.clear();
            NetSDK_RecordConfig.Workday w = new NetSDK_RecordConfig.Workday();
            w.Day = "7";
            NetSDK_RecordConfig.Workday.TimeSpan timeSpan = new NetSDK_RecordConfig.Workday.TimeSpan();
            timeSpan.StartTime = "00:00:00";
            timeSpan.EndTime = "23:59:59";
            w.mTimespans.add(timeSpan);
            mRecordConfig.scheduleRecord.EnableTimeList.add(w);
        } else if (mode == 2) { //报警录像
            mRecordConfig.common.LocalEnable = "1";
            mRecordConfig.scheduleRecord.LocalStore = "0";
            mRecordConfig.motionDetectRecord.LocalStore = "1";
        }

        mRecordConfig.addHead(false);

        //720: CMD_SET_RECORD_CONFIG
        if(mIsP2pTransMode){
            P2PSetDevConfig(720, mRecordConfig.toXMLString());
        }else{
            long result =FunclibAgent.getInstance().SetDevConfig(mUserHandle, 720, mRecordConfig.toXMLString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_RECORD_CONFIG fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * NetSDK_SyncTime builds the time XML from the given locale, which is sent as control command
     * 1005; the device's reply reaches OnSyncTimeResult through Event.
     */
    @Override
    public boolean syncTime(Locale loc) {
        NetSDK_SyncTime time = new NetSDK_SyncTime(loc);
        //1005: CMD_SET_SYSTEM_TIME
        if(mIsP2pTransMode){
            P2PSystemControl(1005, time.toXmlString());
        }else{
            long result =FunclibAgent.getInstance().SystemControl(mUserHandle, 1005, time.toXmlString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_SYSTEM_TIME fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * The reboot command carries empty content. In P2P mode an empty string, unlike null, produces
     * a MESSAGE_BODY element that holds only spaces.
     */
    @Override
    public boolean rebootDevice() {
        //1007: CMD_CONFIG_REBOOT_DEVICE
        if(mIsP2pTransMode){
            P2PSystemControl(1007, "");
        }else{
            long result =FunclibAgent.getInstance().SystemControl(mUserHandle, 1007, "");
            if(0 != result){
                Log.e(TAG, "send CMD_CONFIG_REBOOT_DEVICE fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * The return value only covers sending the request; the outcome arrives later as a 1002 reply
     * passed to OnRestoreResult.
     */
    @Override
    public boolean restoreDevice(boolean retainNetwork) {
        String params = "";
        if (retainNetwork) {
            params = "<REQUEST_PARAM retain=\"network\" />";
        } else {
            params = "<REQUEST_PARAM retain=\"-\" />";
        }

        //1002: CMD_CONFIG_RESTORE
        if(mIsP2pTransMode){
            P2PSystemControl(1002, params);
        }else{
            long result =FunclibAgent.getInstance().SystemControl(mUserHandle, 1002, params);
            if(0 != result){
                Log.e(TAG, "send CMD_CONFIG_RESTORE fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns an empty string when no Wi-Fi config has been received yet.
     */
    @Override
    public String getCurrWifiSSID() {
        try {
            return mWifiConfig.ESSID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only asks for a fresh access-point list; Event's 1050 case later rebuilds wifilist and posts
     * event 12305.
     */
    @Override
    public boolean refreshWifiListRequest() {
        //1050: CMD_GET_WIFI_AP_INFO
        if(mIsP2pTransMode){
            P2PSystemControl(1050, null);
        }else{
            long result =FunclibAgent.getInstance().SystemControl(mUserHandle, 1050, "");
            if(0 != result){
                Log.e(TAG, "send CMD_GET_WIFI_AP_INFO fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list rather than a copy; Event clears and refills it in place.
     */
    @Override
    public List<WifiInfo> getWifiList() {
        return wifilist;
    }

    /**
     * Edits the cached Wi-Fi config and forces it on with DHCP. SHARED or WEPAUTO select WEP and
     * store the password as its key, and OPEN disables encryption. Every other mode, such as the
     * WPA2 label from the list, enables encryption and stores the password as the WPA key, leaving
     * EncryptType as it was received. The config is sent with 326, and the reply makes Event send
     * 1027 and post 12306.
     */
    @Override
    public boolean setWifiConfig(String authMode, String ssid, String password) {
        mWifiConfig.Enable = "1";
        mWifiConfig.DHCP = "1"; //只使用DHCP
        mWifiConfig.ESSID = ssid;

        if (authMode.equals("SHARED") || authMode.equals("WEPAUTO")){
            mWifiConfig.encrypt.Enable = "1";
            mWifiConfig.encrypt.EncryptType = "wep";
            mWifiConfig.encrypt.wep.KeyValue = password;
        } else if (authMode.equals("OPEN")) {
            mWifiConfig.encrypt.Enable = "0";
        } else {
            mWifiConfig.encrypt.Enable = "1";
            mWifiConfig.encrypt.wpa.KeyValue = password;
        }

        mWifiConfig.addHead(false);

        //326: CMD_SET_NETWORK_WIFI_CONFIG
        if(mIsP2pTransMode){
            P2PSetDevConfig(326, mWifiConfig.toXMLString());
        }else{
            Log.i(TAG,"send wifi config, ssid:" + ssid);
            long result =FunclibAgent.getInstance().SetDevConfig(mUserHandle, 326, mWifiConfig.toXMLString());
            if(0 != result){
                Log.e(TAG, "send CMD_SET_NETWORK_WIFI_CONFIG fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * storageName is inserted unescaped into the DevName attribute of the 1017 request; once the
     * device answers, Event posts completion as event 12307.
     */
    @Override
    public boolean formatStorage(String storageName) {
        final String xml = "<REQUEST_PARAM DevName=\"" + storageName + "\" />";
        //1017: CMD_STORAGE_DEVICE_FORMAT
        if(mIsP2pTransMode){
            P2PSystemControl(1017, xml);
        }else{
            long result =FunclibAgent.getInstance().SystemControl(mUserHandle, 1017, xml);
            if(0 != result){
                Log.e(TAG, "send CMD_STORAGE_DEVICE_FORMAT fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * The helpers and the config thread are stopped before the PanelDevice is released, and
     * unregistering comes last so that no further replies reach Event. The heartbeat interrupt
     * sits in a try because heartbeatTid can be null.
     */
    @Override
    public void stop() {
        stopCreateChannel();
        stopGetCfgThread();
        try {
            heartbeatTid.interrupt();
        } catch (Exception e) {
        }
        if(mSettingChn != null){
            mSettingChn.uninit();
            mSettingChn = null;
        }
        EventBus.getDefault().unregister(LanSettingCtrl.this);

    }

    /**
     * Interrupts any running loader first, so two loaders never poll the same caches; which
     * runnable runs depends only on the transport mode.
     */
    private void startGetConfigAll(){
        stopGetCfgThread();
        if(mIsP2pTransMode){
            mGetCfgThread = new Thread(getLTCfgRunnable);
        }else{
            mGetCfgThread = new Thread(getCfgRunnable);
        }
        mGetCfgThread.start();
    }

    /**
     * Interrupting makes the thread's next sleep throw, which each runnable handles by returning
     * or by ending its loop.
     */
    private void stopGetCfgThread(){
        try {
            if (mGetCfgThread != null)
                mGetCfgThread.interrupt();
            mGetCfgThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the inherited feature flags by checking whether the feature string contains each token.
     * Most flags are recomputed on every call. isOtaSupport is forced true. ioOutputNum changes
     * only when ioOutputSupport is set: the two-, three- and four-output tokens are checked in
     * that order, with 1 as the default. isStorageSupport is true unless "no_record" appears, and
     * isTpsDevice and isTpsLightTwoPwmSupport are only ever switched on. A null string throws at
     * the first check and is caught, so the flags stay as they were.
     */
    private void ParseSystemConfigString(String xmlString) {
        try {
            audioSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_AUDIO);
            wifiSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_WIRELESS_STATION);
            apSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP) || xmlString.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP_STATION_SAMETIME);
            pdSuppport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD);
            carSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_CAR);
            motoSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_MOTO);
            scooterSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE);
            bycycleSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_BICYCLE);
            activeCallSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ACTIVE_CALL);
            alarmCoverSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_COVER);
            batteryModeSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_BATTERY_MODE);
            gastankSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_GASTANK);
            pdPolygonSupport = xmlString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON);
            pd2RectCfgSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_PD_RECT_2);
            pdTrackHumanSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_HUMAN);
            pdChangeTimeTrackSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_AUTO_ZOOM);
            mdSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_MD_18X22);
            ftpEmailSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_FTPEMAIL_STORAGE);
            emailSSLSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_EMAIL_SSL);
            tempHumilitySupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_TEMP_HUMIDITY);
            ioOutputSupport = xmlString.contains(NetSDK_SysControlString.FUCTION_IO_OUTPUT_SET);
            isLedTypeSetSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_LED_TYPE);
            isLedDelaySetSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_IRCUT_LED_DELAY);
            isOtaSupport = true;//默认支持远程升级
            isRtmpSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_SUPPORT_RTMP);
            isMobleNetSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_MOBILE_NET);
            isAudioUploadSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION);
            brLightSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_LED);
            isAecSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_AEC_ENABLE);
            isPowerDisplaySupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY);
            isLowPowerSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            isPtzSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL);
            isMtuValue = xmlString.contains(NetSDK_SysControlString.FUNCTION_SET_MTU);
            isPilotPowerLightSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_PILOT_POWER_LIGHT);
            isToxicGasSupport = xmlString.contains(NetSDK_SysControlString.FUNCTION_ALARM_TOXIC_GAS);
            isAudioPlayAction = xmlString.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT);
            isPartRestore = xmlString.contains(NetSDK_SysControlString.FUNCTION_RESTORE_RETAIN_PART);
            isEleZoom = xmlString.contains(NetSDK_SysControlString.FUNCTION_ELE_ZOOM);
            isZoomTrack = xmlString.contains(NetSDK_SysControlString.FUNCTION_ZOOM_TRACK);
            isWork4gCard = xmlString.contains(NetSDK_SysControlString.FUNCTION_4G_SWITCH_2CARD);
            isIrLedPanel = xmlString.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_IR);
            isWhiteLedPanel = xmlString.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_WHITE);
            isDoubleLedPanel = xmlString.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_DOUBLE);
            isArmingBytime = xmlString.contains("alarm_arming");
            isNormallyOpenClos = xmlString.contains("ircut_ledmanualswitch");
            if (ioOutputSupport) {
                if (xmlString.contains(NetSDK_SysControlString.FUCTION_TWO_OUTPUT)){
                    ioOutputNum = 2;
                }else if (xmlString.contains(NetSDK_SysControlString.FUCTION_THREE_OUTPUT)) {
                    ioOutputNum = 3;
                }else if (xmlString.contains(NetSDK_SysControlString.FUCTION_FOUR_OUTPUT)) {
                    ioOutputNum = 4;
                }else {
                    ioOutputNum = 1;
                }
            }

            if (xmlString.contains("no_record")){
                isStorageSupport = false;
            }else {
                isStorageSupport = true;
            }

            if (xmlString.contains("TPS_DEVICE")) {
                isTpsDevice = true;
            }

            if (xmlString.contains("light_two_pwm")) {
                isTpsLightTwoPwmSupport = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every EventMsg on the thread that posted it, which for P2P replies is the
     * PanelDevice callback thread. Type 66305 rebuilds the Wi-Fi list from a CwWifiListEvent. Type
     * 12289 carries a LanSettingExchangeResult, which is accepted when its lUser is 0, as
     * P2PSendXml sets it, or equals mUserHandle, and is then dispatched by command code to fill a
     * cache or notify the listener. All other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 66305) { //wifi列表事件
            CwWifiListEvent e = (CwWifiListEvent) msg._msg_body;
            wifilist.clear();
            // Replacing mWifiApInfos with a fresh object lets the AP-list checks in isAllReady and
            // getLTCfgRunnable pass, although this path fills only wifilist; every entry here is
            // labelled WPA2.
            mWifiApInfos = new NetSDK_WifiApInfos();
            for (CwWifiListEvent.WifiItem item : e.WifiList) {
                WifiInfo info = new WifiInfo();
                info.ssid = item.WifiSsid;
                info.authMode = "WPA2";
                info.quality = item.WifiSignal;
                wifilist.add(info);
            }

            // Sorts in descending order of quality, so 40, 80, 60 becomes 80, 60, 40; equal
            // qualities keep their order because Collections.sort is stable.
            Collections.sort(wifilist,new Comparator<WifiInfo>(){//排序信号强度，从大到小
                @Override
                public int compare(WifiInfo lhs, WifiInfo rhs) {
                    if(lhs.quality<rhs.quality){
                        return 1;
                    }else if(lhs.quality==rhs.quality){
                        return 0;
                    }else{
                        return -1;
                    }
                }
            });
            EventBus.getDefault().post(EventMsg.NewMsg(12305, ""));
            return;
        }
        if (msg._msg_type != 12289) { //设置通道的应答
            return;
        }

        // The whole dispatch sits in one try, so a malformed reply or an unexpected body type is
        // only logged, and the cache it targeted keeps its previous value.
        try {
            EventMsg.LanSettingExchangeResult ret = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (ret.lUser != 0 && ret.lUser != mUserHandle)
            {
                Log.d(TAG, "recv a msg not for us.");
                return;
            }

            Log.i(TAG, "cmd: " + ret.cmd + " resp:" + ret.response);
            switch (ret.cmd) {

                case 1020: { //CMD_GET_SYSTEMCONTROLSTRING
                    try {
                        // A flag of -1 is what P2PSendXml produces for an "unsupport" reply; it is
                        // forwarded as event 12308 with -1 and not parsed.
                        if (ret.flag == -1) {
                            EventBus.getDefault().post(EventMsg.NewMsg(12308, -1));
                        } else {
                            NetSDK_SysControlString netSDK_sysControlString = new NetSDK_SysControlString();
                            netSDK_sysControlString = (NetSDK_SysControlString) netSDK_sysControlString.fromXML(ret.response);
                            // The flags are parsed before mSysControlString is assigned because
                            // the config threads treat a non-null string as the sign that the
                            // flags are ready.
                            ParseSystemConfigString(netSDK_sysControlString.SystemConfigString);
                            mSysControlString = netSDK_sysControlString.SystemConfigString;
                            EventBus.getDefault().post(EventMsg.NewMsg(12308, 0));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }

                case 1031: //CMD_GET_MEDIA_CAPABILITY
                    m_media_capability = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(ret.response);
                    break;

                case 501: //CMD_GET_MEDIA_VIDEO_CONFIG
                    // Assigned while holding GlobalData.ltApiLocker, the same lock the P2P send
                    // methods hold.
                    synchronized (GlobalData.ltApiLocker) {
                        m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(ret.response);
                    }
                    break;

                case 802: //CMD_GET_ALARM_MOTIONDETECT_CONFIG
                    mMotionDetectAlarmCfg = (NetSDK_MotionDetectAlarm) NetSDK_MotionDetectAlarm.fromXML(ret.response);
                    break;

                case 502: //CMD_GET_MEDIA_AUDIO_CONFIG
                    m_audio_config = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND().fromXML(ret.response);
                    break;

                case 808: //人形侦测配置
                    mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(ret.response);
                    break;

                case 400: //CMD_GET_SERVER_CONFIG
                    mServerCfg = (NetSDK_ServerConfig) NetSDK_ServerConfig.fromXML(ret.response);
                    break;

                case 811: //温湿度报警配置
                    mTemperatureHumilityAlarm = (NetSDK_TemperatureHumilityAlarm) NetSDK_TemperatureHumilityAlarm.fromXML(ret.response);
                    break;

                case 306: //CMD_GET_NETWORK_WIFI_CONFIG
                    mWifiConfig = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(ret.response);
                    break;

                case 326: //CMD_SET_NETWORK_WIFI_CONFIG
                    // After a Wi-Fi set is acknowledged, control command 1027 is sent on
                    // CwUserClient's executor instead of this callback thread, and event 12306 is
                    // posted.
                    CwUserClient.thread.execute(new Runnable(){
                        @Override
                        public void run() {
                            P2PSystemControl(1027, "");
                        }
                    });
                    EventBus.getDefault().post(EventMsg.NewMsg(12306, true));
                    break;

                case 1014: //CMD_GET_STORAGE_INFO
                    mStorageInfo = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(ret.response);
                    break;

                case 700: //CMD_GET_RECORD_CONFIG
                    mRecordConfig = (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML(ret.response);
                    break;

                // Rebuilds wifilist from the parsed AP list, keeping each access point's own auth
                // mode, and posts 12305 after sorting it by the same descending rule.
                case 1050: { //CMD_GET_WIFI_AP_INFO
                    wifilist.clear();
                    mWifiApInfos = NetSDK_WifiApInfos.fromXML(ret.response);
                    for (NetSDK_WifiApInfos.WifiAp item : mWifiApInfos.apList) {
                        WifiInfo info = new WifiInfo();
                        info.ssid = item.ssid;
                        info.authMode = item.authMode;
                        info.quality = item.quality;
                        wifilist.add(info);
                    }

                    //按信号强度排序，高的在上面
                    Collections.sort(wifilist, new Comparator<WifiInfo>() {
                        @Override
                        public int compare(WifiInfo lhs, WifiInfo rhs) {
                            if (lhs.quality < rhs.quality) {
                                return 1;
                            } else if (lhs.quality == rhs.quality) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    EventBus.getDefault().post(EventMsg.NewMsg(12305, ""));
                    break;
                }
                // Set and control acknowledgements report only success to the listener; the reply
                // content is not examined.
                case 720: //CMD_SET_RECORD_CONFIG
                    mListener.OnSetRecordModeResult(true);
                    break;

                case 1005: //CMD_SET_SYSTEM_TIME
                    mListener.OnSyncTimeResult(true);
                    break;

                case 1007: //CMD_CONFIG_REBOOT_DEVICE
                    mListener.OnRebootResult(true);
                    break;

                case 1002: //CMD_CONFIG_RESTORE
                    mListener.OnRestoreResult(true);
                    break;

                case 1017: //CMD_STORAGE_DEVICE_FORMAT
                    EventBus.getDefault().post(EventMsg.NewMsg(12307, true));
                    break;

                case 822: //设置移动侦测配置
                    mListener.OnSetMotionSensitivityResult(true);
                    break;

                case 523: //CMD_SET_MEDIA_VIDEO_ENCODE
                    mListener.OnSetStreamQualityResult(true);
                    break;

                case 524: //CMD_SET_MEDIA_VIDEO_CAPTURE
                    mListener.OnSetVideoCaptureResult(true);
                    break;

                case 829: //CMD_SET_ALARM_PD
                    mListener.OnSetPDSensitivityResult(true);
                    break;


                case 420: //报警联动设置
                    mListener.OnSetAlarmLinkageResult(true);
                    break;

                case 1120://获取MTU值
                    NetSDK_Set_Mtu agc = new NetSDK_Set_Mtu();
                    agc = (NetSDK_Set_Mtu) agc.fromXML(ret.response);
                    netSDK_set_mtu=agc;
                    break;

                case 816:    //flame
                    Log.d(TAG,"Event:LanSettingCtrl2：" + ret.response );
                    netSDK_flameAndFlumesAlarm = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(ret.response);
                break;


                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 向设备查询能力集，结果的消息体通过callback返回
     */
    public void getAbilityCaps(int ctrlString,final ResultCallBack callback) {
        // Sends a 1020 feature-string request on mChannel directly through mSettingChn and hands
        // the answer to callback instead of posting an event. The reply's parts msg0–msg3 are
        // decoded as GBK and joined. A reply starting with "<?xml" is parsed, and the first
        // element child of MESSAGE_BODY is serialised without an XML declaration and passed with
        // true. A missing body, a parse error or an "unsupport" reply gives false with an empty
        // string. A failed call, a reply that cannot be decoded, or any other text produces no
        // callback at all.
        String jsonBuilder = null;
        try {
            String xml = generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", 1020, null);
            byte[] buff = xml.getBytes();
            jsonBuilder = "{\n" +
                    "    \"args\":{\n";
            byte[] resultBuf = new byte[1500];
            int offset = 0;
            int sliceLen = 0;
            int totalLen = buff.length;
            //固定分4段，每段最多1500字节
            for (int index = 0; index < 4; index++) {
                // Each part holds up to 1500 bytes and the loop always runs 4 times, so a
                // 2000-byte request becomes parts of 1500, 500, 0 and 0 bytes, and at most 6000
                // bytes are carried.
                sliceLen = totalLen - offset;
                if (sliceLen > 1500) {
                    sliceLen = 1500;
                }
                System.arraycopy(buff, offset, resultBuf, 0, sliceLen);
                String b64 = Base64.encodeToString(resultBuf, 0, sliceLen, Base64.DEFAULT);
                jsonBuilder += "\"msg" + index + "\":\"" + b64 + "\",\n";
                offset += sliceLen;
            }
            jsonBuilder +=
                    "    },\n" +
                            "    \"identifier\":\"MSG_EXCHANGE\",\n" +
                            "    \"iotId\":\"" + mSettingChn.getIotId() + "\"\n" +
                            "}";
            Log.i(TAG, "jsonBuilder: " + jsonBuilder);

            mSettingChn.invokeService(jsonBuilder, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object o) {
                    Log.d(TAG, "callService(), request complete1111," + isSuccess + " resp:" + o);
                    if (isSuccess) {
                        StringBuilder res = new StringBuilder();
                        try {
                            String jsonStr = (String) o;
                            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonStr);
                            String dataStr = jsonObj.getString("data");
                            com.alibaba.fastjson.JSONObject data = JSON.parseObject(dataStr);
                            String xBase64 = data.getString("msg0");
                            String xmlStr = new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            xBase64 = data.getString("msg1");
                            xmlStr = new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            xBase64 = data.getString("msg2");
                            xmlStr = new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            xBase64 = data.getString("msg3");
                            xmlStr = new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        String xmlFiles = res.toString();
                        Log.i(TAG, mSettingChn.getIotId() + " xml :" + xmlFiles);
                        if (xmlFiles.startsWith("<?xml")) {
                            Document doc;
                            Element ve;
                            try {
                                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                try {
                                    // Rejects documents that contain a DOCTYPE declaration when
                                    // the parser supports this feature; a parser without it throws
                                    // here, and parsing then goes on without the feature.
                                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                } catch (Exception e) {
                                }
                                DocumentBuilder db = dbf.newDocumentBuilder();
                                doc = db.parse(new ByteArrayInputStream(xmlFiles.getBytes()));
                                Log.d(TAG, "onComplete: xmldata" + xmlFiles);

                                Node retNode = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
                                if (retNode == null) {
                                    Log.i(TAG, "not find msg header in xml!!");
                                }

                                ve = (Element) retNode;
                                String sGetMsgType = ve.getAttribute("Msg_type");
                                String sGetMsgCode = ve.getAttribute("Msg_code");
                                String sGetMsgFlag = ve.getAttribute("Msg_flag");
                                String sGetMsgChanel = ve.getAttribute("Msg_channel");
                                try {
                                    NodeList sysMsgBodyList = doc.getElementsByTagName("MESSAGE_BODY");
                                    if (sysMsgBodyList.getLength() > 0) {
                                        Element node = (Element) sysMsgBodyList.item(0);
                                        NodeList childList = node.getChildNodes();
                                        for (int i = 0; i < childList.getLength(); i++) {
                                            Node c = childList.item(i);
                                            if (c.getNodeType() != Node.ELEMENT_NODE) {
                                                continue;
                                            }
                                            Element ss = (Element) c;
                                            //将解析到的数据发出去
                                            StringWriter stringWriter = new StringWriter();
                                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                            PrintWriter printWriter = new PrintWriter(stringWriter);
                                            transformer.transform(new DOMSource(ss), new StreamResult(printWriter));
                                            String xmlBoby = stringWriter.toString();
                                            callback.onComplete(true,xmlBoby);
                                            break;
                                        }
                                    } else {
                                        Log.w(TAG, "msg body not found!");
                                        callback.onComplete(false,"");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onComplete(false,"");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onComplete(false,"");
                            }
                        } else if (xmlFiles.startsWith("unsupport")) {
                            callback.onComplete(false,"");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onComplete(false,"");
        }

    }

    /**
     * Convenience overload; the channel value -1 is only used if an "unsupport" reply has to be
     * turned into an event.
     */
    public static void P2PSendXml(PanelDevice device, byte[] buff){
        P2PSendXml(device,-1,buff);
    }


    /**
     * Sends one request through a PanelUtil wrapper around device and turns the reply into the
     * same 12289 EventMsg that LAN replies use, so Event handles both transports alike. The
     * request bytes travel as four Base64 parts of up to 1500 bytes each under the identifier
     * MSG_EXCHANGE, and the reply's four parts are decoded as GBK and joined. Failures are only
     * logged, so a caller waiting on a cache field simply sees no value arrive.
     */
    public static void P2PSendXml(PanelDevice device,final int channel, byte[] buff) {
        try {
            StringBuilder jsonBuilder = new StringBuilder();
            jsonBuilder.append("{\n" +
                "    \"args\":{\n");
            byte[] resultBuf = new byte[1500];
            int offset = 0;
            int sliceLen = 0;
            int totalLen = buff.length;
            //固定分4段，每段最多1500字节
            for (int index = 0; index < 4; index++){
                sliceLen = totalLen - offset;
                if(sliceLen > 1500) sliceLen = 1500;
                System.arraycopy(buff, offset, resultBuf, 0, sliceLen);
                String b64 = Base64.encodeToString(resultBuf, 0, sliceLen, Base64.DEFAULT);
                jsonBuilder.append("\"msg" + index + "\":\""+b64+"\",\n");
                offset += sliceLen;
            }
            jsonBuilder.append(
                    "    },\n" +
                    "    \"identifier\":\"MSG_EXCHANGE\",\n" +
                    "    \"iotId\":\"" + device.getIotId() + "\"\n" +
                    "}");
            Log.i(TAG, "jsonBuilder: " + jsonBuilder);
            PanelUtil panelUtil =new PanelUtil(P2PApplication.getInstance(),device.getIotId(),device);
            panelUtil.invokeService(jsonBuilder.toString(), new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object o) {
                    Log.d(TAG, "callService(), request complete," + isSuccess+" resp:"+o);
                    if(isSuccess){
                        StringBuilder res = new StringBuilder();
                        try {
                            String jsonStr = (String) o;
                            Log.d(TAG,"onComplete:jsonStr:"+jsonStr);
                            com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonStr);
                            String dataStr = jsonObj.getString("data");
                            com.alibaba.fastjson.JSONObject data = JSON.parseObject(dataStr);
                            String xBase64 =data. getString("msg0");
                            String xmlStr =new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            Log.d("dbg","dbg0:"+xmlStr);
                            xBase64 =data. getString("msg1");
                            xmlStr =new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            Log.d("dbg","dbg1:"+res.toString());
                            xBase64 =data. getString("msg2");
                            xmlStr =new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            Log.d("dbg","dbg2:"+res.toString());
                            xBase64 =data. getString("msg3");
                            xmlStr =new String(Base64.decode(xBase64, Base64.DEFAULT), "GBK");
                            res.append(xmlStr);
                            Log.d("dbg","dbg3:"+res.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        String xmlFiles = res.toString();
                        Log.i(TAG,device.getIotId() + " xml :" + xmlFiles);
                        if(xmlFiles.startsWith("<?xml")){
                            Document doc;
                            Element ve;
                            try {
                                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                try {
                                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                } catch (Exception e) {
                                }
                                DocumentBuilder db = dbf.newDocumentBuilder();
                                doc = db.parse(new ByteArrayInputStream(xmlFiles.getBytes()));
                                Log.d(TAG, "onComplete: xmldata" + xmlFiles);

                                Node retNode = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
                                if(retNode == null){
                                    Log.i(TAG,"not find msg header in xml!!");
                                }

                                ve = (Element)retNode;
                                String sGetMsgType = ve.getAttribute("Msg_type");
                                String sGetMsgCode = ve.getAttribute("Msg_code");
                                String sGetMsgFlag = ve.getAttribute("Msg_flag");
                                String sGetMsgChanel = ve.getAttribute("Msg_channel");
                                try {
                                    NodeList sysMsgBodyList = doc.getElementsByTagName("MESSAGE_BODY");
                                    if(sysMsgBodyList.getLength() > 0){
                                        Element node = (Element)sysMsgBodyList.item(0);
                                        NodeList childList = node.getChildNodes();
                                        boolean isGetContent = false;
                                        for(int i = 0; i < childList.getLength(); i++){
                                            Node c = childList.item(i);
                                            if(c.getNodeType() != Node.ELEMENT_NODE){
                                                continue;
                                            }
                                            Element ss = (Element)c;
                                            //将解析到的数据发出去
                                            StringWriter stringWriter = new StringWriter();
                                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                            PrintWriter printWriter = new PrintWriter(stringWriter);
                                            transformer.transform(new DOMSource(ss), new StreamResult(printWriter));
                                            EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                                            result.lUser = 0;
                                            // Only the low 24 bits of Msg_code are kept as the
                                            // command, so a plain code such as 501 passes through
                                            // unchanged. flag and channel keep their defaults if
                                            // their attributes do not parse.
                                            result.cmd = Integer.parseInt(sGetMsgCode) & 0xFFFFFF;
                                            try{
                                              result.flag = Integer.parseInt(sGetMsgFlag);
                                            }catch (Exception e){}
                                            try{
                                                result.channel = Integer.parseInt(sGetMsgChanel);
                                            }catch (Exception e){
                                            }
                                            result.response = stringWriter.toString();
                                            EventBus.getDefault().post(EventMsg.NewMsg(12289, result));
                                            isGetContent = true;
                                            break;
                                        }
                                        // A body without an element child still produces an event
                                        // with an empty response, so Event can react to
                                        // acknowledgements of set and control commands.
                                        if(!isGetContent){
                                            EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                                            result.lUser = 0;
                                            result.cmd = Integer.parseInt(sGetMsgCode)& 0xFFFFFF;
                                            result.response = "";
                                            try{
                                                result.channel = Integer.parseInt(sGetMsgChanel);
                                            }catch (Exception e){
                                            }
                                            EventBus.getDefault().post(EventMsg.NewMsg(12289, result));
                                        }
                                    }else{
                                        Log.w(TAG,"msg body not found!");
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(xmlFiles.startsWith("unsupport")){
                            // An "unsupport" reply is reported as command 1020 with flag -1,
                            // whatever request was sent; Event turns that into event 12308 with
                            // -1.
                            EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                            result.lUser = 0;
                            result.cmd = 1020;
                            result.flag = -1;
                            result.channel = channel;   //使用外部传入的通道号，以便接收方区分通道
                            result.response = "";
                            EventBus.getDefault().post(EventMsg.NewMsg(12289, result));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Affects only requests built after the call; it does not rebuild the channel.
     */
    public void setChannel(int channel) {
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }

    /**
     * In P2P mode the send holds GlobalData.ltApiLocker, so it never overlaps other code holding
     * that lock. In LAN mode content is ignored and the returned status is discarded.
     */
    public void P2PGetDevConfig(int cmd, String content){
        if(mIsP2pTransMode){
            Log.d("DevConfig", "send manu1:" + generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", cmd, content));
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", cmd, content).getBytes());
            }
        }else{
            FunclibAgent.getInstance().GetDevConfig(mUserHandle,cmd);
        }
    }

    /**
     * Set requests are converted with TranscodeUtils.utf8ToGb2312 to match the GB2312 encoding
     * declared in the header, whereas get and control requests are encoded with the platform
     * default through getBytes().
     */
    public void P2PSetDevConfig(int cmd, String content){
        if(mIsP2pTransMode){
            Log.d("DevConfig", "send manu:"+generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", cmd, content));
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn, TranscodeUtils.utf8ToGb2312(generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", cmd, content)));
            }
        }else{
            FunclibAgent.getInstance().SetDevConfig(mUserHandle,cmd,content);
        }
    }

    /**
     * A null content produces an empty MESSAGE_BODY in P2P mode; LAN mode passes content straight
     * to FunclibAgent and ignores the status.
     */
    public void P2PSystemControl(int cmd, String content){
        if(mIsP2pTransMode){
            Log.i(TAG, "send manu:"+generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, content));
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, content).getBytes());
            }
        }else{
            Log.d(TAG,"run:Defines.CMD_GET_PTZ_DIRECTIONcmd:" + cmd);
            FunclibAgent.getInstance().SystemControl(mUserHandle,cmd,content);
        }
    }

    /**
     * Same as P2PSystemControl except that it passes mChannel to P2PSendXml, so an "unsupport"
     * reply carries this channel; in LAN mode it sends nothing.
     */
    public void P2PSystemControl2(int cmd, String content){
        if(mIsP2pTransMode){
            Log.i(TAG, "send manu:"+generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, content));
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn, mChannel,generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", cmd, content).getBytes());
            }
        }
    }

    /**
     * Builds the request envelope: an XML declaration with GB2312 encoding, an XML_TOPSEE root, a
     * MESSAGE_HEADER holding type, code, flag 0 and channel, and a MESSAGE_BODY. For channel 0,
     * type SYSTEM_CONTROL_MESSAGE, code 1020 and a null body, the body is the empty element
     * <MESSAGE_BODY/>; a non-null body is inserted unescaped between single spaces.
     */
    public static String generateAJNormalConfigString(int channel, String messType, int msgCode, String body) {
        String result = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>" + "<XML_TOPSEE>\n"
                + "<MESSAGE_HEADER\n"
                + "Msg_type=\"" + messType + "\"\n"
                + "Msg_code=\"" + msgCode + "\"\n"
                + "Msg_flag=\"0\"\n"
                + "Msg_channel=\"" + channel + "\"" + "/>\n"
                + (body == null ? "<MESSAGE_BODY/>" : ("<MESSAGE_BODY> " + body + " </MESSAGE_BODY>\n"))
                + "</XML_TOPSEE>";

        return result;
    }

    /**
     * Empty; each constructor calls it only after the device lookup succeeds.
     */
    void initDeviceAbility(){
    }

    /**
     * Current MP3 upload thread; P2PUploadMp3File replaces it and stopCreateChannel interrupts it.
     */
    Thread mUploadThread = null;

    /**
     * In P2P mode it starts a new upload thread under GlobalData.ltApiLocker after interrupting
     * any previous one; in LAN mode FunclibAgent uploads the file directly.
     */
    public void P2PUploadMp3File(String mp3FilePath){

        if(mIsP2pTransMode){
            synchronized (GlobalData.ltApiLocker) {
                if(mUploadThread != null){
                    mUploadThread.interrupt();
                    mUploadThread = null;
                }
                mUploadThread = new Thread(new MyUploadMp3FileRunnable(mp3FilePath));
                mUploadThread.start();
            }
        }else{
            FunclibAgent.getInstance().UploadOEMMp3(mUserHandle,mp3FilePath);
        }

    }

    /**
     * Uploads one MP3 file over the P2P channel in this order: a start message (1022), a 2 s
     * pause, the data chunks, and an empty end packet. It then deletes the local file and posts
     * event 65808 with true, even if a read or send failed.
     */
    class MyUploadMp3FileRunnable implements Runnable{
        String mPath;
        public MyUploadMp3FileRunnable(String path){
            mPath = path;
        }

        @Override
        public void run() {
            // File.length returns 0 for a missing file; the existence check then posts the finish
            // event without sending anything.
            File file = new File(mPath);
            long fileSize = file.length();
            if(!file.exists()){
                EventBus.getDefault().post(EventMsg.NewMsg(65808, true));
                return;
            }

            String sendStartXml = NetSDK_FileTransport.getStartSendXmlBody(NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE, mPath, fileSize);
            P2PSystemControl(1022, sendStartXml); //开始文件传输
            try {
                Thread.sleep(1000 * 2);

                BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));

                long totalLen = fileSize;
                long currPos = 0;
                int currentRecvOrSendLen = 0;
                Log.d(TAG, "totalLen:" + totalLen);
                int dataLen = 4096;
                byte[] buf = new byte[dataLen];
                // The inner loop fills the 4096-byte buffer unless the end of the file comes
                // first, so a 10000-byte file goes out as chunks of 4096, 4096 and 1808 bytes at
                // offsets 0, 4096 and 8192, followed by an empty packet at offset 10000. A read
                // that yields 0 bytes ends the loop early if the file has shrunk.
                while (currPos < totalLen) {
                    int readPos = 0;
                    while (true) {
                        int ret = inputStream.read(buf, readPos, dataLen - readPos);
                        if (ret < 0) {
                            break;
                        }
                        readPos += ret;
                        if (readPos == dataLen)
                            break;
                    }

                    int tmpCurrLen = readPos;
                    if (tmpCurrLen == 0)
                        break;

                    currentRecvOrSendLen = tmpCurrLen;
                    byte[] xmlBuf = NetSDK_FileTransport.getSendDataXml(mChannel, currPos, buf, currentRecvOrSendLen);

                    P2PSendXml(mSettingChn, xmlBuf);
                    Log.d(TAG, "send:" + currPos + " len:" + currentRecvOrSendLen);
                    // The 100 ms pause paces the chunks; an interrupt here throws, skips the end
                    // packet, and still deletes the file and posts the finish event.
                    Thread.sleep(100);

                    currPos += currentRecvOrSendLen;
                }

                //传输完毕，发送一个空包
                byte[] xmlBuf = NetSDK_FileTransport.getSendDataXml(mChannel, currPos, buf, 0);
                P2PSendXml(mSettingChn, xmlBuf);

            } catch (Exception e) {
                e.printStackTrace();
            }

            new File(mPath).delete();  //删除本地录音文件

            EventBus.getDefault().post(EventMsg.NewMsg(65808, true));

        }

        /**
         * When a 12289 event is delivered to this runnable on the main thread, it logs the
         * response and changes no state.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(EventMsg msg) {
            if (msg._msg_type == 12289) {
                EventMsg.LanSettingExchangeResult ret = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                Log.d(TAG,"Get"+ret.response);
            }
        }
    }
}
