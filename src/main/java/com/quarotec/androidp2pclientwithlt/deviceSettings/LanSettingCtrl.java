/*
 * Fetches, caches and changes a camera's settings over one of two transports: a LAN user handle
 * driven through FunclibAgent, or a panel-device channel that carries XML request envelopes split
 * into four Base64 chunks. Each constructor picks the mode, registers with EventBus and starts a
 * background runnable that either waits for the channel or requests each settings block and polls
 * until the matching field is filled. Replies posted as EventMsg type 12289, including those that
 * P2PSendXml builds from panel responses, reach Event, which parses them into the public config
 * fields or passes set acknowledgements to the SettingChangeListener. The getters and setters read
 * and edit those cached objects in place, so most of them need the fetch to have filled the fields
 * they touch first.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.ResultConfigCallback.ResultCallBack;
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
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilderFactory;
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

/**
 * Holds the state of one settings session for one device. The capability flags it reads, such as
 * wifiSupport and isStorageSupport, are inherited and are set here only by
 * ParseSystemConfigString.
 */
public class LanSettingCtrl extends SettingCtrl {

    private static final String TAG = "LanSettingCtrl";

    /**
     * LAN handle passed to every FunclibAgent call. Event also compares it with result.lUser to
     * drop replies meant for another session; the P2P constructors leave it at 0.
     */
    private long mUserHandle;

    /**
     * The single background fetch or wait thread. startGetConfigAll and stopGetCfgThread interrupt
     * the old one before they replace or clear it, so at most one runnable started by this object
     * is meant to run at a time.
     */
    private Thread mGetCfgThread = null;

    //if true only get config info of stream bitrate
    private boolean mIsSetStreamBitOnly = false;

    //if true only get wifi config and wifi list
    private boolean mIsSetWifiOnly = false;

    /**
     * Receives OnSettingInitResult from the three runnables and the OnSet... acknowledgements from
     * Event. The public P2P constructor never assigns it.
     */
    private SettingChangeListener mListener = null;
    /**
     * Third narrow-fetch mode. Both fetch runnables and isAllReady test the wifi flag or the
     * bitrate flag before this one, so when several of the flags are true, wifi wins, then
     * bitrate, then storage.
     */
    private boolean mIsStorageMngOnly = false;

    /**
     * Looked up by LAN handle or by uid, depending on the constructor. Here it only decides
     * whether initDeviceAbility runs.
     */
    public DeviceManager.Device device = null;

    /**
     * Device uid. createP2pChannel builds the PanelDevice from it.
     */
    private String mGid;
    /**
     * Written into the Msg_channel attribute of every envelope that generateAJNormalConfigString
     * builds. It stays -1 until a P2P constructor or setChannel sets it.
     */
    private int mChannel = -1;
    private String mUsername;
    private String mPassword;
    /**
     * Polled by getLTCfgRunnable and getCfgRunnable1. Only the PanelDevice init callback and the
     * public LAN constructor set it, and nothing here resets it to false.
     */
    public boolean isCfgChnAuthed = false;
    /**
     * Panel channel through which every P2P request in this class is sent. createP2pChannel
     * recreates it and stop uninitialises it.
     */
    private PanelDevice mSettingChn;

    private long hb_time_last = 0;

    /**
     * stop interrupts it inside an empty catch, so a null value there throws nothing out of stop.
     */
    private Thread heartbeatTid = null;

    /**
     * Cancelled and cleared by stopCreateChannel, which the wait loops call once the channel is
     * authenticated.
     */
    Timer mConnectingTimer = null;
    /*
     * system control string
     */
    public String mSysControlString = null;
    /*
     * media_capability
     */
    public NetSDK_Media_Capability m_media_capability = null;
    /*
     * video_config
     */
    public NetSDK_Media_Video_Config m_video_config = null;
    /*
     * audio_config
     */
    public NetSDK_AUDIO_PARAM_EXTEND m_audio_config = null;
    /*
     * server config
     */
    public NetSDK_ServerConfig mServerCfg = null;
    /*
     * motion detect alarm config
     */
    public NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
    /*
     * person detect alarm config
     */
    public NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

    /*
     * get_alarm_temp_humidity
     * */
    public NetSDK_TemperatureHumilityAlarm mTemperatureHumilityAlarm = null;

    /*
     * storage_info
     */
    public NetSDK_Storage_Info mStorageInfo = null;
    /*
     * record config
     */
    public NetSDK_RecordConfig mRecordConfig = null;


    /**
     * Filled from reply 306. setWifiConfig edits it in place and sends it back, so it must be
     * non-null before that call.
     */
    public NetSDK_Wifi_Config mWifiConfig = null;
    /**
     * Set from reply 1050, or replaced by an empty instance on event 66305. Either way, isAllReady
     * in wifi-only mode then sees it as present.
     */
    public NetSDK_WifiApInfos mWifiApInfos = null;
    /**
     * Parsed from reply 1120, which getLTCfgRunnable requests in every mode without waiting for
     * the answer.
     */
    public NetSDK_Set_Mtu netSDK_set_mtu = null;

    public NetSDK_ScareOff mScareOff = null;


    /**
     * True only for the two uid constructors. Every get, set and control method branches on it to
     * pick panel XML or FunclibAgent.
     */
    private boolean mIsP2pTransMode = false;

    /**
     * Rebuilt and sorted by signal quality on reply 1050 or event 66305. getWifiList returns this
     * same list object, so a caller holding it sees later rebuilds.
     */
    private List<WifiInfo> wifilist = new ArrayList<WifiInfo>();


    //request missing configs one by one, retry up to 5 times until all ready
    private Runnable getCfgRunnable = new Runnable() {
        // LAN fetch. Each round sends a request only for a block that is still null, waits 100 ms
        // after each (3 s after the AP scan), then asks isAllReady. It runs up to five rounds with
        // 1 s between them.
        @Override
        public void run() {
            // The post-decrement gives exactly five rounds: the test sees 5, 4, 3, 2 and 1 as
            // greater than zero, then 0 ends the loop.
            int report_conn_cnt = 5;
            // Turns false only when an interrupt hits the request phase of a round. The listener
            // then gets no callback. An interrupt during the 1 s pause breaks out with this still
            // true, so the listener hears the last readiness result.
            boolean ret = true;

            boolean b_get_suc = false;
            while (report_conn_cnt-- > 0) {
                try {

                    int getStreamCfgFlag = 0;
                    int getAudioCfgFlag = 0;
                    int getMdnCfgFlag = 0;
                    int getWifiCfgFlag = 0;
                    int getServerCfgFlag = 0;
                    int getStorageCfgFlag = 0;
                    int getWifiApCfgFlag = 0;

                    // The capability string is asked for first in every round until Event stores
                    // it, because the full-mode flags below read the support flags that its
                    // parsing sets.
                    if (mSysControlString == null) {
                        if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1020, "") != 0) {
                            Log.e(TAG, "send CMD_GET_MEDIA_VIDEO_CONFIG fail!");
                        }
                        Thread.sleep(100);
                    }

                    // Picks which blocks to ask for. Because the flags are re-read every round, a
                    // capability reply that lands between rounds changes what later rounds request
                    // in full mode.
                    if (mIsSetWifiOnly) {
                        getWifiCfgFlag = 1;
                        getStreamCfgFlag = 0;
                        getAudioCfgFlag = 0;
                        getMdnCfgFlag = 0;
                        getServerCfgFlag = 0;
                        getWifiApCfgFlag = 1;
                        getStorageCfgFlag = 0;
                    } else if (mIsSetStreamBitOnly) {
                        getWifiCfgFlag = 0;
                        getStreamCfgFlag = 1;
                        getAudioCfgFlag = 0;
                        getMdnCfgFlag = 0;
                        getWifiApCfgFlag = 0;
                        getStorageCfgFlag = 0;
                    } else if (mIsStorageMngOnly) {
                        getWifiCfgFlag = 0;
                        getStreamCfgFlag = 0;
                        getAudioCfgFlag = 0;
                        getMdnCfgFlag = 0;
                        getWifiApCfgFlag = 0;
                        getStorageCfgFlag = 1;
                    } else {
                        // Full mode. Server and wifi requests depend on the parsed support flags,
                        // while stream, audio, capability and storage are always requested here,
                        // whatever the support flags say.
                        getStreamCfgFlag = 1;
                        getAudioCfgFlag = 1;
                        getMdnCfgFlag = 1;
                        getServerCfgFlag = ftpEmailSupport ? 1 : 0;
                        getStorageCfgFlag = 1;
                        getWifiApCfgFlag = 0;
                        getWifiCfgFlag = wifiSupport ? 1 : 0;
                    }

                    // Every request has the same guard, so a retry round re-sends only the blocks
                    // whose fields are still null, and each reply fills its field through Event.
                    if (getStreamCfgFlag != 0 && m_video_config == null) {
                        if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 501) != 0) {
                            Log.e(TAG, "send CMD_GET_MEDIA_VIDEO_CONFIG fail!");
                        }

                        Thread.sleep(100);
                    }

                    if (getAudioCfgFlag != 0 && m_audio_config == null) {
                        if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 502) != 0) {
                            Log.e(TAG, "send CMD_GET_MEDIA_AUDIO_CONFIG fail!");
                        }

                        Thread.sleep(100);
                    }

                    if (getMdnCfgFlag != 0 && m_media_capability == null) {
                        if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1031, "") != 0) {
                            Log.e(TAG, "send CMD_GET_MEDIA_CAPABILITY fail!");
                        }

                        Thread.sleep(100);
                    }

                    if (getWifiCfgFlag != 0 && mWifiConfig == null) {
                        if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 306) != 0) {
                            Log.e(TAG, "send CMD_GET_NETWORK_WIFI_CONFIG fail!");
                        } else {
                            Log.i(TAG, "send CMD_GET_NETWORK_WIFI_CONFIG success!");
                        }

                        Thread.sleep(100);
                    }

                    // After the AP scan request the loop waits 3000 ms instead of the 100 ms used
                    // after the other requests.
                    if (getWifiApCfgFlag != 0 && mWifiApInfos == null) {
                        if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1050, "") != 0) {
                            Log.e(TAG, "send CMD_GET_WIFI_AP_INFO fail!");
                        } else {
                            Log.i(TAG, "send CMD_GET_WIFI_AP_INFO success!");
                        }

                        Thread.sleep(3000);
                    }

                    if (getStorageCfgFlag != 0 && mStorageInfo == null) {
                        if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1014, "") != 0) {
                            Log.e(TAG, "send CMD_GET_STORAGE_INFO fail!");
                        }

                        Thread.sleep(100);
                    }

                    if (getServerCfgFlag != 0 && mServerCfg == null) {
                        if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 400) != 0) {
                            Log.e(TAG, "send CMD_GET_SERVER_CONFIG fail!");
                        }

                        Thread.sleep(100);
                    }

                    // Motion-related and record requests go out only in full mode, because each
                    // narrow mode names its own blocks above.
                    if (!mIsSetStreamBitOnly && !mIsSetWifiOnly && !mIsStorageMngOnly) {
                        if (mMotionDetectAlarmCfg == null) {
                            long ret1 = FunclibAgent.getInstance().GetDevConfig(mUserHandle, 802);
                            long ret2 = FunclibAgent.getInstance().GetDevConfig(mUserHandle, 808);
                            long ret3 = FunclibAgent.getInstance().GetDevConfig(mUserHandle, 811);
                            // The three return codes are ORed, so the result is nonzero if any of
                            // the three sends failed. All three are sent again only while
                            // mMotionDetectAlarmCfg is null, even though replies 808 and 811 fill
                            // other fields.
                            if ((ret1 | ret2 | ret3) != 0) {
                                Log.e(TAG, "send CMD_GET_ALARM_MOTIONDETECT_CONFIG fail!");
                            }
                            Thread.sleep(100);
                        }

                        if (mRecordConfig == null) {
                            if (FunclibAgent.getInstance().GetDevConfig(mUserHandle, 700) != 0) {
                                Log.e(TAG, "send CMD_GET_RECORD_CONFIG fail!");
                            }

                            Thread.sleep(100);
                        }
                    }

                    // Gives the last replies 500 ms to arrive through Event before isAllReady
                    // judges the round.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    ret = false;
                    break;
                }

                // isAllReady applies the same mode flags, so a narrow mode ends as soon as its own
                // blocks are present.
                b_get_suc = isAllReady();
                if (b_get_suc) {
                    Log.i(TAG, "all info ready, stop get thread.");
                    break;
                }

                // A 1 s pause before the next round. An interrupt here ends the loop but keeps ret
                // true.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }

            // Reports success only when isAllReady passed in some round. Five failed rounds report
            // false.
            if (ret)
                mListener.OnSettingInitResult(b_get_suc);
        }
    };


    //获取各种配置信息（设备信息，wifi热点，移动侦测，录像设置）
    private Runnable getLTCfgRunnable = new Runnable() {
        // P2P fetch. It waits for channel authentication, gets the capability string, sends every
        // needed request at once, waits about 10 s for replies, then re-sends the missing blocks
        // one at a time for up to 42 s.
        @Override
        public void run() {

            // Set whenever a sleep is interrupted. Every exit path checks it, so an interrupted
            // run gives the listener no result.
            boolean b_wait_to_break = false;

            // A do-while(false) block, so each failure can leave with a plain break and skip the
            // later steps.
            do {
                // Polls every 100 ms, up to 1000 times, giving the channel about 100 s to
                // authenticate.
                int cnt = 1000;
                while (cnt-- > 0) {
                    Log.d(TAG, "wait config channel connect...");
                    if (isCfgChnAuthed) {
                        // Once authenticated, the connecting timer and any upload thread are
                        // stopped before configuration traffic starts.
                        stopCreateChannel();//通道连接成功停止循环连接
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        b_wait_to_break = true;
                        break;
                    }
                }
                // The timeout reports false. An interrupt instead leaves silently.
                if (!isCfgChnAuthed) {
                    if (!b_wait_to_break)
                        mListener.OnSettingInitResult(false);
                    break;
                }

                // Up to three attempts, each polling every 10 ms for up to 600 ticks (about 6 s),
                // so the capability string gets about 18 s in total.
                cnt = 3;
                //get system ctl info
                do {
                    // The string must be present before the flags are chosen, because Event parses
                    // it into the support flags that full mode reads below.
                    P2PSystemControl(1020, null);
                    int wait = 600;
                    while (wait-- > 0 && mSysControlString == null) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            b_wait_to_break = true;
                            break;
                        }
                    }
                } while (!b_wait_to_break && mSysControlString == null && --cnt > 0);
                if (b_wait_to_break)
                    break;

                // Without the capability string no support flag is known, so the run reports
                // failure instead of guessing.
                if (mSysControlString == null) {
                    Log.w(TAG, "p2p CMD_GET_SYSTEMCONTROLSTRING timeout");
                    mListener.OnSettingInitResult(false);
                    break;
                }

                // Each flag means a block is still pending. The wait loops below clear a flag once
                // its field is non-null.
                boolean getStreamCfgFlag = false;
                boolean getAudioCfgFlag = false;
                boolean getMdnCfgFlag = false;
                boolean getWifiCfgFlag = false;
                boolean getServerCfgFlag = false;
                boolean getStorageCfgFlag = false;
                boolean getWifiApCfgFlag = false;
                boolean getMdCfgFlag = false;
                boolean getPdCfgFlag = false;
                boolean getTempHumilityFlag = false;
                boolean getRecordCfgFlag = false;


                // Wifi-only mode needs both the station config and the AP list, matching what
                // isAllReady checks for this mode.
                if (mIsSetWifiOnly) {
                    getStreamCfgFlag = false;
                    getAudioCfgFlag = false;
                    getServerCfgFlag = false;
                    getWifiCfgFlag = true;
                    getStorageCfgFlag = false;
                    getRecordCfgFlag = false;
                    getMdCfgFlag = false;
                    getPdCfgFlag = false;
                    getMdnCfgFlag = false;
                    getWifiApCfgFlag = true;
                } else {
                    // Bitrate-only mode requests only the video config here. The else-if chain
                    // leaves every other flag false.
                    if (mIsSetStreamBitOnly) {
                        getStreamCfgFlag = true;
                    } else if (mIsStorageMngOnly) {
                        // Storage mode still depends on the parsed storage flag. An unsupported
                        // device gets no request at all, and the wait loop then finds nothing
                        // pending.
                        if (isStorageSupport) {
                            getStreamCfgFlag = false;
                            getAudioCfgFlag = false;
                            getServerCfgFlag = false;
                            getWifiCfgFlag = false;
                            getStorageCfgFlag = true;
                        } else {
                            Log.e(TAG, "this device not support storage, but you try get config!");
                            getStreamCfgFlag = false;
                            getAudioCfgFlag = false;
                            getServerCfgFlag = false;
                            getWifiCfgFlag = false;
                            getStorageCfgFlag = false;
                        }

                        getRecordCfgFlag = false;
                        getMdCfgFlag = false;
                        getPdCfgFlag = false;
                        getMdnCfgFlag = false;
                        getWifiApCfgFlag = false;
                    } else {
                        // Full mode mirrors the capability flags. Stream and capability are
                        // requested in both temperature branches; only the temperature flag itself
                        // depends on tempHumilitySupport.
                        getAudioCfgFlag = audioSupport;
                        getWifiCfgFlag = wifiSupport;
                        Log.i(TAG, "wifiSupport:" + wifiSupport);
                        getServerCfgFlag = ftpEmailSupport;
                        if (isStorageSupport) {
                            getStorageCfgFlag = true;
                            getRecordCfgFlag = true;
                        } else {
                            getStorageCfgFlag = false;
                            getRecordCfgFlag = false;
                        }
                        getMdCfgFlag = mdSupport;
                        getPdCfgFlag = pdSuppport;
                        if (tempHumilitySupport) {
                            getTempHumilityFlag = true;
                            getMdnCfgFlag = true;
                            getStreamCfgFlag = true;
                        } else {
                            getMdnCfgFlag = true;
                            getStreamCfgFlag = true;
                        }


                    }
                }


                // The first burst sends every needed request back to back, and the replies are
                // matched to fields asynchronously in Event.
                if (getStreamCfgFlag) {
                    P2PGetDevConfig(501, null);
                }

                if (getMdnCfgFlag) {
                    P2PSystemControl(1031, null);
                }

                if (getAudioCfgFlag) {
                    P2PGetDevConfig(502, null);
                }
                if (getWifiCfgFlag) {
                    P2PGetDevConfig(306, null);
                }
                if (getWifiApCfgFlag) {
                    P2PSystemControl(1050, null);
                }
                if (getStorageCfgFlag) {
                    P2PSystemControl(1014, null);
                }
                if (getServerCfgFlag) {
                    P2PGetDevConfig(400, null);
                }

                if (getMdCfgFlag) {
                    P2PGetDevConfig(802, null);
                }
                if (getPdCfgFlag) {
                    P2PGetDevConfig(808, null);
                }

                if (getTempHumilityFlag) {
                    P2PGetDevConfig(811, null);
                }

                if (getRecordCfgFlag)
                    P2PGetDevConfig(700, null);
                // 1120 is requested in every mode, but no flag tracks it, so readiness never waits
                // for it.
                P2PGetDevConfig(1120, null);

                // First wait: 1000 ticks of 10 ms, about 10 s. The else-if chain looks only at the
                // first pending flag on each tick. For example, with stream and capability
                // pending, a tick that sees m_video_config clears stream, and the next tick starts
                // checking capability.
                cnt = 1000;
                boolean all_ready = false;
                do {

                    if (getStreamCfgFlag) {

                        if (m_video_config != null)
                            getStreamCfgFlag = false;
                    } else if (getMdnCfgFlag) {
                        if (m_media_capability != null)
                            getMdnCfgFlag = false;
                    } else if (getAudioCfgFlag) {
                        if (m_audio_config != null)
                            getAudioCfgFlag = false;
                    } else if (getWifiCfgFlag) {
                        if (mWifiConfig != null)
                            getWifiCfgFlag = false;
                    } else if (getWifiApCfgFlag) {
                        if (mWifiApInfos != null)
                            getWifiApCfgFlag = false;
                    } else if (getStorageCfgFlag) {
                        if (mStorageInfo != null)
                            getStorageCfgFlag = false;
                    } else if (getServerCfgFlag) {
                        if (mServerCfg != null)
                            getServerCfgFlag = false;
                    } else if (getMdCfgFlag) {
                        if (mMotionDetectAlarmCfg != null)
                            getMdCfgFlag = false;
                    } else if (getPdCfgFlag) {
                        if (mPersonDetectAlarmCfg != null)
                            getPdCfgFlag = false;
                    } else if (getTempHumilityFlag) {
                        if (mTemperatureHumilityAlarm != null)
                            getTempHumilityFlag = false;
                    } else if (getRecordCfgFlag) {
                        if (mRecordConfig != null)
                            getRecordCfgFlag = false;
                    } else {
                        // Reached only once every flag is clear, which is the one way all_ready
                        // becomes true in this phase.
                        all_ready = true;
                        break;
                    }

                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        b_wait_to_break = true;
                        break;
                    }
                } while (!b_wait_to_break && --cnt > 0);
                if (b_wait_to_break)
                    break;

                // Everything arrived in the first wait, so success is reported and the retry phase
                // is skipped.
                if (all_ready) {
                    mListener.OnSettingInitResult(true);
                    break;
                }

                // Start of the retry phase, measured by wall clock.
                long tick = System.currentTimeMillis();
                while (true) {

                    // Upper bound on the whole retry phase. The test runs before each re-send.
                    if (System.currentTimeMillis() >= tick + 1000 * 42)
                        break;//42秒内不成功就放弃
                    // Re-sends only the first pending request in the same order as the checks, so
                    // missing blocks are retried one at a time.
                    if (getStreamCfgFlag) {
                        P2PGetDevConfig(501, null);
                    } else if (getMdnCfgFlag) {
                        P2PSystemControl(1031, null);
                    } else if (getAudioCfgFlag) {
                        P2PGetDevConfig(502, null);
                    } else if (getWifiCfgFlag) {
                        P2PGetDevConfig(306, null);
                    } else if (getWifiApCfgFlag) {
                        P2PSystemControl(1050, null);
                    } else if (getStorageCfgFlag) {
                        P2PSystemControl(1014, null);
                    } else if (getServerCfgFlag) {
                        P2PGetDevConfig(400, null);
                    } else if (getMdCfgFlag) {
                        P2PGetDevConfig(802, null);
                    } else if (getPdCfgFlag) {
                        P2PGetDevConfig(808, null);
                    } else if (getTempHumilityFlag) {
                        P2PGetDevConfig(811, null);
                    } else if (getRecordCfgFlag) {
                        P2PGetDevConfig(700, null);
                    }


                    // Waits up to 600 ticks of 10 ms (about 6 s) for the block just re-sent. Its
                    // arrival clears the flag and breaks out, so the outer loop moves on to the
                    // next pending block at once.
                    cnt = 600;
                    do {
                        if (getStreamCfgFlag) {
                            if (m_video_config != null) {
                                getStreamCfgFlag = false;
                                break;
                            }
                        } else if (getMdnCfgFlag) {
                            if (m_media_capability != null) {
                                getMdnCfgFlag = false;
                                break;
                            }
                        } else if (getAudioCfgFlag) {
                            if (m_audio_config != null) {
                                getAudioCfgFlag = false;
                                break;
                            }
                        } else if (getWifiCfgFlag) {
                            if (mWifiConfig != null) {
                                getWifiCfgFlag = false;
                                break;
                            }
                        } else if (getWifiApCfgFlag) {
                            if (mWifiApInfos != null) {
                                getWifiApCfgFlag = false;
                                break;
                            }
                        } else if (getStorageCfgFlag) {
                            if (mStorageInfo != null) {
                                getStorageCfgFlag = false;
                                break;
                            }
                        } else if (getServerCfgFlag) {
                            if (mServerCfg != null) {
                                getServerCfgFlag = false;
                                break;
                            }
                        } else if (getMdCfgFlag) {
                            if (mMotionDetectAlarmCfg != null) {
                                getMdCfgFlag = false;
                                break;
                            }
                        } else if (getPdCfgFlag) {
                            if (mPersonDetectAlarmCfg != null) {
                                getPdCfgFlag = false;
                                break;
                            }
                        } else if (getTempHumilityFlag) {
                            if (mTemperatureHumilityAlarm != null) {
                                getTempHumilityFlag = false;
                                break;
                            }
                        } else if (getRecordCfgFlag) {
                            if (mRecordConfig != null) {
                                getRecordCfgFlag = false;
                                break;
                            }
                        } else {
                            all_ready = true;
                            break;
                        }

                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            b_wait_to_break = true;
                            break;
                        }
                    } while (!b_wait_to_break && --cnt > 0);

                    // Leaves the retry loop on interrupt. The check after the loop then stops the
                    // runnable without a callback.
                    if (b_wait_to_break)
                        break;

                    if (all_ready)
                        break;
                }

                if (b_wait_to_break)
                    break;

                // Reached after the retry loop ends without interruption.
                mListener.OnSettingInitResult(true);
            } while (false);
        }
    };

    //wait for the config channel to be authed, then report the result
    private Runnable getCfgRunnable1 = new Runnable() {
        // Waits only for the channel, up to two rounds of 1000 polls at 100 ms each, then reports
        // whether it authenticated. No configuration is requested.
        @Override
        public void run() {
            boolean b_wait_to_break = false;
            // Two rounds of about 100 s each. The second runs only if the first ended without
            // authentication or interruption.
            int retry = 2;
            while (retry-- > 0 && !b_wait_to_break) {
                int cnt = 1000;
                // Sleeps before the first check, so even an already authenticated channel is
                // reported after about 100 ms.
                while (cnt-- > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        b_wait_to_break = true;
                        break;
                    }
                    if (isCfgChnAuthed) {
                        stopCreateChannel();
                        break;
                    }
                }
                Log.d(TAG, "wait config channel connect...");
                // The same check ends the outer retry loop once the inner loop saw authentication.
                if (isCfgChnAuthed)
                    break;
            }
            // Skipped only on interrupt, so stopGetCfgThread silences the result.
            if (!b_wait_to_break)
                mListener.OnSettingInitResult(isCfgChnAuthed);
        }
    };


    /**
     * Public LAN constructor. It marks the channel authenticated itself and starts only the wait
     * runnable, so no configuration is requested here and the listener soon hears true.
     */
    public LanSettingCtrl(long userHandle, SettingChangeListener listener) {
        mUserHandle = userHandle;
        mListener = listener;

        device = LanDeviceManager.getInstance().findDeviceFromLanHandle(userHandle);
        if (device == null) {
            Log.e(TAG, "device not find?");
        } else {
            initDeviceAbility();
        }

        // Registration comes before any thread starts, so Event is subscribed before the runnable
        // reports.
        EventBus.getDefault().register(this);
        // Set before the thread starts, so getCfgRunnable1 finds the flag true on its first poll.
        isCfgChnAuthed = true;
        mGetCfgThread = new Thread(getCfgRunnable1);
        mGetCfgThread.start();

    }

    /**
     * Narrow-mode LAN constructor. The mode flags are set before startGetConfigAll, which picks
     * getCfgRunnable because mIsP2pTransMode is still false.
     */
    LanSettingCtrl(long userHandle, boolean isSetStreamBitOnly, boolean isSetWifiOnly, boolean isStorageMngOnly, SettingChangeListener listener) {
        mUserHandle = userHandle;
        mIsSetStreamBitOnly = isSetStreamBitOnly;
        mIsSetWifiOnly = isSetWifiOnly;
        mIsStorageMngOnly = isStorageMngOnly;
        mListener = listener;

        device = LanDeviceManager.getInstance().findDeviceFromLanHandle(userHandle);
        if (device == null) {
            Log.e(TAG, "device not find?");
        } else {
            initDeviceAbility();
        }

        EventBus.getDefault().register(this);
        // Starts the LAN fetch. Its result arrives through mListener.
        startGetConfigAll();
    }


    /**
     * Public P2P constructor. It opens the panel channel but starts no fetch and sets no listener.
     * Requests can be sent once the channel authenticates.
     */
    public LanSettingCtrl(String gid, int ch, String id, String pwd) {

        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = ch;
        Log.d(TAG, "LanSettingCtrl mChannel:" + mChannel);
        mUsername = id;
        mPassword = pwd;

        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if (device == null) {
            Log.e(TAG, "device not find?");
        } else {
            initDeviceAbility();
        }

        EventBus.getDefault().register(this);
        // Authentication completes asynchronously through the init callback, which sets
        // isCfgChnAuthed.
        createP2pChannel();
    }

    /**
     * Narrow-mode P2P constructor. It opens the channel and starts getLTCfgRunnable, which waits
     * on isCfgChnAuthed before sending anything.
     */
    LanSettingCtrl(String gid, int ch, String id, String pwd, boolean isSetStreamBitOnly, boolean isSetWifiOnly,
                   boolean isStorageMngOnly, SettingChangeListener listener) {
        mIsP2pTransMode = true;
        mGid = gid;
        mChannel = ch;
        Log.d(TAG, "LanSettingCtrl mChannel:" + mChannel);
        mUsername = id;
        mPassword = pwd;

        device = DeviceManager.getInstance().findDeviceFromUid(mGid);
        if (device == null) {
            Log.e(TAG, "device not find?");
        } else {
            initDeviceAbility();
        }

        // Mode flags and listener are set before registration and before the fetch thread starts,
        // because the runnable reads them at once.
        mIsSetStreamBitOnly = isSetStreamBitOnly;
        mIsSetWifiOnly = isSetWifiOnly;
        mIsStorageMngOnly = isStorageMngOnly;
        mListener = listener;
        EventBus.getDefault().register(this);
        // The channel has to exist before startGetConfigAll, since the runnable polls the flag
        // that its init callback sets.
        createP2pChannel();
        startGetConfigAll();
    }


    /**
     * Replaces any existing channel. The old one is uninitialised first, then a new PanelDevice
     * for mGid is initialised against the application context.
     */
    void createP2pChannel() {
        if (mSettingChn != null) {
            mSettingChn.uninit();
            mSettingChn = null;
        }

        mSettingChn = new PanelDevice(mGid);
        // Only success changes state. A failed init leaves isCfgChnAuthed as it was, and the wait
        // loops time out.
        mSettingChn.init(P2PApplication.getInstance(), new IPanelCallback() {
            @Override
            public void onComplete(boolean status, Object result) {
                Log.d(TAG, "panelDevice.init:" + status);


                if (status) {
                    isCfgChnAuthed = true;
                }
            }
        });
    }

    /**
     * Interrupts any MP3 upload thread and cancels the connecting timer. Each step has its own
     * try, so a failure in the first does not skip the second.
     */
    void stopCreateChannel() {
        try {
            if (mUploadThread != null) {
                mUploadThread.interrupt();
                mUploadThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (mConnectingTimer != null) {
                mConnectingTimer.cancel();
                mConnectingTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 1021 with a date-list request body. Event has no case for 1021, so its reply ends in
     * the default branch.
     */
    public void getRecDateList() {
        String req = new NetSDK_RecordList().makeDateReqXml();
        if (mIsP2pTransMode) {
            P2PSystemControl(1021, req);
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1021, req) != 0)
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
        }
    }

    /**
     * Readiness depends on the mode. Full mode needs the capability string, video config and media
     * capability, plus each optional block whose support flag is set. For example, with
     * audioSupport false, a null m_audio_config does not block readiness.
     */
    @Override
    public boolean isAllReady() {
        // Bitrate mode needs both blocks that getStreamQuality and setStreamQuality read.
        if (mIsSetStreamBitOnly) {
            if (m_media_capability == null || m_video_config == null)
                return false;
        } else if (mIsSetWifiOnly) {
            if (mWifiConfig == null || mWifiApInfos == null)
                return false;
        } else if (mIsStorageMngOnly) {
            if (mStorageInfo == null)
                return false;
        } else {

            if (mSysControlString == null) {
                Log.i(TAG, "mSysControlString not ready");
                return false;
            }

            // Each optional block counts only when its capability flag is set. Storage support
            // requires both the storage info and the record config.
            if (m_video_config == null || m_media_capability == null || (audioSupport && m_audio_config == null) ||
                    (mdSupport && mMotionDetectAlarmCfg == null) || (pdSuppport && mPersonDetectAlarmCfg == null) || (ftpEmailSupport && mServerCfg == null)
                    || (tempHumilitySupport && mTemperatureHumilityAlarm == null) ||
                    (isStorageSupport && (mStorageInfo == null || mRecordConfig == null)) ||
                    (wifiSupport && mWifiConfig == null)) {

                // These log lines only report which fields are null. Some are printed whatever the
                // support flags say, and none of them changes the result.
                if (m_video_config == null)
                    Log.i(TAG, "m_video_config not ready");
                if (m_audio_config == null)
                    Log.i(TAG, "m_audio_config not ready");
                if (m_media_capability == null)
                    Log.i(TAG, "m_media_capability not ready");
                if (mMotionDetectAlarmCfg == null)
                    Log.i(TAG, "mMotionDetectAlarmCfg not ready");
                if (pdSuppport && mPersonDetectAlarmCfg == null)
                    Log.i(TAG, "mPersonDetectAlarmCfg not ready");
                if (ftpEmailSupport && mServerCfg == null)
                    Log.i(TAG, "mServerCfg not ready");
                if (tempHumilitySupport && mTemperatureHumilityAlarm == null)
                    Log.i(TAG, "mTemperatureHumilityAlarm not ready");
                if (mStorageInfo == null)
                    Log.i(TAG, "mStorageInfo not ready");
                if (wifiSupport && mWifiConfig == null)
                    Log.i(TAG, "mWifiConfig not ready");

                return false;
            }
        }
        return true;
    }


    /**
     * Maps the current bitrate of stream 0 or 1 to a percentage between the capability's min and
     * max bitrate. Example: min 256, max 2048 and current 1152 give (896 × 100) / 1792 = 50.
     */
    @Override
    public int getStreamQuality(int type) {
        // 50 is returned whenever a result can't be computed: not ready, bad type, no capability
        // entry, a parse failure or a value outside 0..100.
        int ret = 50;
        try {
            if (!isAllReady())
                return ret;
            // Only types 0 and 1 are accepted. They are compared as strings with stream_type and
            // Stream.
            if (type < 0 || type > 1)
                return ret;

            NetSDK_Media_Capability.VideoCap curcap = null;
            // Takes the first capability entry whose stream_type matches.
            for (NetSDK_Media_Capability.VideoCap cap : m_media_capability.videoCaps) {
                if (cap.stream_type.equals(String.valueOf(type))) {
                    curcap = cap;
                    break;
                }
            }
            if (curcap == null) {
                Log.e(TAG, "warn:this stream not found media capability!!");
                return ret;
            }

            int curBitrate = -1;
            // No break here, so if several encode entries match, the last one's bitrate wins. With
            // no match, curBitrate stays -1 and the result goes negative, then back to 50.
            for (NetSDK_Media_Video_Config.EncodeConfig encodecfg : m_video_config.encode.EncodeList) {
                if (encodecfg.Stream.equals(String.valueOf(type))) {
                    curBitrate = Integer.valueOf(encodecfg.BitRate);
                }
            }

            // These values are strings in the parsed XML. A non-numeric one throws, and the catch
            // keeps the default 50.
            int maxbitrate = Integer.valueOf(curcap.max_bit_rate);
            int minbitrate = Integer.valueOf(curcap.min_bit_rate);

            // Integer arithmetic truncates, so 1160 in the example range gives 904 × 100 / 1792 =
            // 50.
            ret = ((curBitrate - minbitrate) * 100) / (maxbitrate - minbitrate);

            // Clamps a current bitrate outside the capability range back to the default.
            if (ret < 0 || ret > 100)
                ret = 50;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Inverse of getStreamQuality: bitrate = quality × (max − min) / 100 + min. Example: quality
     * 50 with 256..2048 gives 896 + 256 = 1152, which is written into the first matching encode
     * entry and sent as 523.
     */
    @Override
    public boolean setStreamQuality(int type, int quality) {
        if (!isAllReady())
            return false;
        if (type < 0 || type > 1)
            return false;

        NetSDK_Media_Capability.VideoCap curcap = null;
        // Unlike getStreamQuality, nothing here is caught, so a non-numeric capability value
        // throws to the caller.
        for (NetSDK_Media_Capability.VideoCap cap : m_media_capability.videoCaps) {
            if (cap.stream_type.equals(String.valueOf(type))) {
                curcap = cap;
                break;
            }
        }
        if (curcap == null) {
            Log.e(TAG, "warn:this stream not found media capability!!");
            return false;
        }

        for (NetSDK_Media_Video_Config.EncodeConfig encodecfg : m_video_config.encode.EncodeList) {
            if (encodecfg.Stream.equals(String.valueOf(type))) {
                int maxbitrate = Integer.valueOf(curcap.max_bit_rate);
                int minbitrate = Integer.valueOf(curcap.min_bit_rate);
                // Quality outside 0..100 lands outside the range and is rejected. For example, 120
                // gives 2150 + 256 = 2406, which is above 2048.
                int bitrate = (((quality) * (maxbitrate - minbitrate)) / 100) + minbitrate;

                // Only this range check returns false before anything changes. After it passes,
                // the cached entry is updated before the send.
                if (bitrate < minbitrate || bitrate > maxbitrate) {
                    Log.e(TAG, "set bitrate not in range??");
                    return false;
                }
                // The cache is changed before sending, so it keeps the new value even when the LAN
                // send fails.
                encodecfg.BitRate = String.valueOf(bitrate);

                // P2P mode calls addHead(true) while every other setter here calls addHead(false).
                // What the argument changes lives in the config class.
                if (mIsP2pTransMode) {
                    m_video_config.addHead(true);
                    // The P2P send gives no status, so this path always returns true. The real
                    // outcome arrives in Event as reply 523, which calls OnSetStreamQualityResult.
                    P2PSetDevConfig(523, m_video_config.getEncodeXMLString());
                } else {
                    m_video_config.addHead(false);
                    if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 523, m_video_config.getEncodeXMLString()) != 0) {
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
     * Parses both flip values from the cached capture config. A null config or non-numeric text
     * leaves the fields of the new VideoFlip as the constructor set them.
     */
    @Override
    public VideoFlip getVideoFlip() {
        VideoFlip ret = new VideoFlip();
        try {
            ret.hflip = Integer.valueOf(m_video_config.capture.HFlip);
            ret.vflip = Integer.valueOf(m_video_config.capture.VFlip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes both flips into the cached capture config and sends its capture XML as 524.
     * m_video_config must be non-null.
     */
    @Override
    public boolean setVideoFlip(VideoFlip flip) {
        m_video_config.capture.HFlip = String.valueOf(flip.hflip);
        m_video_config.capture.VFlip = String.valueOf(flip.vflip);

        // Uses addHead(false) in both modes, unlike setStreamQuality.
        m_video_config.addHead(false);

        if (mIsP2pTransMode) {
            P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
        } else {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 524, m_video_config.getCaptureXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_CAPTURE fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the parsed anti-flicker value, or 0 when the config is missing or the text is not
     * numeric.
     */
    @Override
    public int getForctAntiflicker() {
        Integer ret = 0;
        try {
            ret = Integer.valueOf(m_video_config.capture.ForctAntiflicker);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Shares command 524 and the capture XML with setVideoFlip, so each send also carries the
     * current flip values. Reply 524 calls OnSetVideoCaptureResult.
     */
    @Override
    public boolean setForctAntiflicker(int type) {
        m_video_config.capture.ForctAntiflicker = String.valueOf(type);
        m_video_config.addHead(false);

        if (mIsP2pTransMode) {
            P2PSetDevConfig(524, m_video_config.getCaptureXMLString());
        } else {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 524, m_video_config.getCaptureXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_CAPTURE fail!");
                return false;
            }
        }

        return true;
    }


    /**
     * A disabled detector reads as 0. Otherwise the stored Sensitivity is returned, and 80 is used
     * if the config is null or the text can't be parsed.
     */
    @Override
    public int getMotionSensitivity() {
        int ret = 80;
        try {
            // Enable is tested before Sensitivity, so a disabled config reports 0 whatever
            // sensitivity it stores.
            if (mMotionDetectAlarmCfg.Enable.equals("0"))
                return 0;

            ret = Integer.valueOf(mMotionDetectAlarmCfg.Sensitivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Values 1..100 enable detection, store the sensitivity and derive AlarmThreshold. Any other
     * value, including 0, only clears Enable. The edited config is sent as 822, and reply 822
     * calls OnSetMotionSensitivityResult.
     */
    @Override
    public boolean setMotionSensitivity(int value) {

        // The bounds give the off case: 0, negatives and values above 100 all disable detection
        // and leave Sensitivity as it was.
        if (value > 0 && value <= 100) {
            mMotionDetectAlarmCfg.Enable = "1";
            mMotionDetectAlarmCfg.Sensitivity = String.valueOf(value);

            // Higher sensitivity gives a lower threshold: 95 gives 10, 85 gives 15, 75 gives 20,
            // 65 gives 25, and anything from 1 to 59 gives 30. The starting 25 is always
            // overwritten.
            int curvalue = 25;
            if (value >= 90)
                curvalue = 10;
            else if (value >= 80)
                curvalue = 15;
            else if (value >= 70)
                curvalue = 20;
            else if (value >= 60)
                curvalue = 25;
            else
                curvalue = 30;
            mMotionDetectAlarmCfg.AlarmThreshold = String.valueOf(curvalue);

        } else {
            // Disabling keeps the stored Sensitivity and AlarmThreshold, so the next
            // getMotionSensitivity returns 0 only because of this flag.
            mMotionDetectAlarmCfg.Enable = "0";
        }

        // mMotionDetectAlarmCfg must be non-null by this point, since both branches above wrote to
        // it.
        mMotionDetectAlarmCfg.addHead(false);
        if (mIsP2pTransMode) {
            P2PSetDevConfig(822, mMotionDetectAlarmCfg.toXMLString());
        } else {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 822, mMotionDetectAlarmCfg.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_MEDIA_VIDEO_ENCODE fail!");
                return false;
            }
        }
        return true;
    }

    /**
     * No level is stored for person detection. It reads as 0 when both day and night are disabled
     * and as a fixed 80 otherwise, or 0 if the config is missing.
     */
    @Override
    public int getPDSensitivity() {
        int ret = 0;
        try {
            if (mPersonDetectAlarmCfg.EnableDay.equals("0")
                    && mPersonDetectAlarmCfg.EnableNight.equals("0"))
                return 0;
            // Fixed value for any enabled state, whatever was passed to setPDSensitivity.
            ret = 80;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Any positive value enables both the day and night switches, and 0 or a negative disables
     * both. The edited config is sent as 829, and reply 829 calls OnSetPDSensitivityResult.
     */
    @Override
    public boolean setPDSensitivity(int value) {

        // Only the sign matters, so 1 and 100 produce the same config.
        if (value > 0) {
            mPersonDetectAlarmCfg.EnableDay = "1";
            mPersonDetectAlarmCfg.EnableNight = "1";
        } else {
            mPersonDetectAlarmCfg.EnableDay = "0";
            mPersonDetectAlarmCfg.EnableNight = "0";
        }

        mPersonDetectAlarmCfg.addHead(false);
        if (mIsP2pTransMode) {
            P2PSetDevConfig(829, mPersonDetectAlarmCfg.toXMLString());
        } else {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 829, mPersonDetectAlarmCfg.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_ALARM_PD fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Converts each parsed storage device into a StorageInfo. Devices with Total of zero or less
     * are skipped, and a free value outside (0, Total] marks the device unmounted. mStorageInfo
     * must be non-null because the loop is outside the try.
     */
    @Override
    public List<StorageInfo> getStorageInfo() {
        List<StorageInfo> infoList = new ArrayList<StorageInfo>();
        // The try is per entry, so one device with non-numeric sizes is dropped while the others
        // are still listed.
        for (NetSDK_Storage_Info.DeviceInfo netSdkStorage : mStorageInfo.m_dev_list) {
            try {
                StorageInfo storageInfo = new StorageInfo();
                storageInfo.DevName = netSdkStorage.DevName;
                storageInfo.Mounted = !netSdkStorage.Mounted.equals("0");
                storageInfo.Total = Integer.valueOf(netSdkStorage.Total);
                storageInfo.Free = Integer.valueOf(netSdkStorage.Free);

                // A device reporting no capacity is left out entirely rather than shown as
                // unmounted.
                if (storageInfo.Total <= 0)
                    continue;
                // Example: Total 1000 with Free 0 or Free 1200 is listed but marked unmounted, and
                // Free 300 keeps the device's own Mounted value.
                if (storageInfo.Free > storageInfo.Total || storageInfo.Free <= 0)
                    storageInfo.Mounted = false;
                infoList.add(storageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return infoList;
    }

    /**
     * The mode comes from RecordMode's reading of the cached record config, so it reflects what
     * setRecordMode last wrote, or the config fetched from the device.
     */
    @Override
    public int getRecordMode() {
        return RecordMode.getRecordMode(mRecordConfig);//通过配置文件进行判断
    }

    /**
     * Mode 0 turns local recording off, mode 1 records on a schedule covering the whole day, and
     * mode 2 records on motion only. Any other value changes nothing but still resends the current
     * config as 720. Reply 720 calls OnSetRecordModeResult.
     */
    @Override
    public boolean setRecordMode(int mode) {
        // Modes 1 and 2 re-enable local recording, so switching from 0 needs no separate call.
        if (mode == 0) {
            mRecordConfig.common.LocalEnable = "0";//关闭本地录像
        } else if (mode == 1) {
            mRecordConfig.common.LocalEnable = "1";

            mRecordConfig.motionDetectRecord.LocalStore = "0";//移动侦测报警录像TF卡录像禁用
            mRecordConfig.scheduleRecord.LocalStore = "1";//正常录像启用
            // The existing schedule is dropped and replaced by the single entry built below, so a
            // custom schedule on the device is overwritten.
            mRecordConfig.scheduleRecord.EnableTimeList.clear();


            // == 每周录像的日期设置
            NetSDK_RecordConfig.Workday workdays = new NetSDK_RecordConfig.Workday();
            // One Workday with Day "7" and one span from 00:00:00 to 23:59:59.
            workdays.Day = "7";
            NetSDK_RecordConfig.Workday.TimeSpan span = new NetSDK_RecordConfig.Workday.TimeSpan();
            span.StartTime = "00:00:00";
            span.EndTime = "23:59:59";
            workdays.mTimespans.add(span);
            mRecordConfig.scheduleRecord.EnableTimeList.add(workdays);
        } else if (mode == 2) {
            // Mode 2 leaves the schedule list as it was and only turns its LocalStore off.
            mRecordConfig.common.LocalEnable = "1";

            mRecordConfig.scheduleRecord.LocalStore = "0";//正常录像关闭

            mRecordConfig.motionDetectRecord.LocalStore = "1";//报警录像启动
        }

        // mRecordConfig must be non-null here and in the branches above.
        mRecordConfig.addHead(false);

        if (mIsP2pTransMode) {
            P2PSetDevConfig(720, mRecordConfig.toXMLString());
        } else {
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 720, mRecordConfig.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_RECORD_CONFIG fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the time-sync body from the given locale and sends it as 1005. Reply 1005 calls
     * OnSyncTimeResult. In P2P mode it returns true without knowing the outcome.
     */
    @Override
    public boolean syncTime(Locale current) {
        NetSDK_SyncTime syncTime = new NetSDK_SyncTime(current);
        if (mIsP2pTransMode) {
            P2PSystemControl(1005, syncTime.toXmlString());
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1005, syncTime.toXmlString()) != 0) {
                Log.e(TAG, "send CMD_SET_SYSTEM_TIME fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Sends 1007 with an empty body. Reply 1007 calls OnRebootResult.
     */
    @Override
    public boolean rebootDevice() {
        if (mIsP2pTransMode) {
            P2PSystemControl(1007, "");
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1007, "") != 0) {
                Log.e(TAG, "send CMD_CONFIG_REBOOT_DEVICE fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Sends 1002. With retain true the body asks to keep "network", otherwise it carries "-".
     * Reply 1002 calls OnRestoreResult.
     */
    @Override
    public boolean restoreDevice(boolean retain) {
        String req;
        // The two bodies differ only in the retain attribute value.
        if (retain) {
            req = "<REQUEST_PARAM retain=\"network\" />";
        } else {
            req = "<REQUEST_PARAM retain=\"-\" />";
        }
        if (mIsP2pTransMode) {
            P2PSystemControl(1002, req);
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1002, req) != 0) {
                Log.e(TAG, "send CMD_CONFIG_RESTORE fail!");
                return false;
            }
        }

        return true;
    }


    /**
     * Returns the ESSID from the cached wifi config, or an empty string when that config is null.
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
     * Asks for a new AP scan with 1050. The reply rebuilds wifilist and posts 12305, so callers
     * should re-read getWifiList after that event.
     */
    @Override
    public boolean refreshWifiListRequest() {
        if (mIsP2pTransMode) {
            P2PSystemControl(1050, null);
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1050, "") != 0) {
                Log.e(TAG, "send CMD_GET_WIFI_AP_INFO fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the live list field, not a copy.
     */
    @Override
    public List<WifiInfo> getWifiList() {
        return wifilist;
    }

    /**
     * Edits the cached wifi config and sends it as 326. It always enables wifi and DHCP and sets
     * the ESSID, then chooses encryption from authType. Reply 326 starts a 1027 control on
     * CwUserClient.thread and posts 12306.
     */
    @Override
    public boolean setWifiConfig(String authType, String essid, String keys) {

        // mWifiConfig must be non-null. None of these fields are checked first.
        mWifiConfig.Enable = "1";
        mWifiConfig.DHCP = "1";
        mWifiConfig.ESSID = essid;

        // SHARED and WEPAUTO select WEP and store the key in the WEP block.
        if (authType.equals("SHARED") || authType.equals("WEPAUTO")) {
            mWifiConfig.encrypt.Enable = "1";
            mWifiConfig.encrypt.EncryptType = "wep";
            mWifiConfig.encrypt.wep.KeyValue = keys;
        } else if (authType.equals("OPEN")) {
            // OPEN only turns encryption off. Stored keys and type are left as they were.
            mWifiConfig.encrypt.Enable = "0";
        } else {
            // Any other authType counts as WPA: the key goes into the WPA block, and EncryptType
            // keeps its previous value.
            mWifiConfig.encrypt.Enable = "1";
            mWifiConfig.encrypt.wpa.KeyValue = keys;
        }
        mWifiConfig.addHead(false);

        if (mIsP2pTransMode) {
            P2PSetDevConfig(326, mWifiConfig.toXMLString());
        } else {
            Log.i(TAG, "send wifi config, essid:" + essid);
            if (FunclibAgent.getInstance().SetDevConfig(mUserHandle, 326, mWifiConfig.toXMLString()) != 0) {
                Log.e(TAG, "send CMD_SET_NETWORK_WIFI_CONFIG fail!");
                return false;
            }
        }

        return true;
    }

    /**
     * Sends 1017 with the device name as the DevName attribute. Reply 1017 makes Event post 12307
     * with true.
     */
    @Override
    public boolean formatStorage(String devName) {
        String params = "<REQUEST_PARAM DevName=\"" + devName + "\" />";
        if (mIsP2pTransMode) {
            P2PSystemControl(1017, params);
        } else {
            if (FunclibAgent.getInstance().SystemControl(mUserHandle, 1017, params) != 0) {
                Log.e(TAG, "send CMD_STORAGE_DEVICE_FORMAT fail!");
                return false;
            }
        }

        return true;
    }


    /**
     * Tears the session down: channel timer and upload, then the fetch thread, heartbeat thread
     * and panel channel. EventBus unregistration comes last, so no later reply reaches Event.
     */
    @Override
    public void stop() {
        // Cancels the connecting timer and any upload before the fetch thread is interrupted.
        stopCreateChannel();
        stopGetCfgThread();
        // A null heartbeat thread throws here, and the empty catch keeps stop going.
        try {
            heartbeatTid.interrupt();
        } catch (Exception e) {
        }

        // Uninitialising the channel ends P2P traffic. Any later P2P send needs createP2pChannel
        // again.
        if (mSettingChn != null) {
            mSettingChn.uninit();
            mSettingChn = null;
        }

        // Unregistering here means replies still in flight are no longer delivered to this object.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops any running fetch, then starts the P2P or LAN fetch runnable according to the
     * transport mode.
     */
    private void startGetConfigAll() {

        stopGetCfgThread();

        // The P2P runnable waits for channel authentication first. The LAN runnable starts sending
        // at once.
        if (mIsP2pTransMode) {
            mGetCfgThread = new Thread(getLTCfgRunnable);
        } else {
            mGetCfgThread = new Thread(getCfgRunnable);
        }
        mGetCfgThread.start();
    }

    /**
     * Interrupts and forgets the current fetch thread. Each runnable treats an interrupted sleep
     * as a signal to stop, and the P2P runnables then make no listener callback.
     */
    private void stopGetCfgThread() {
        try {
            if (mGetCfgThread != null)
                mGetCfgThread.interrupt();
            mGetCfgThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void initDeviceAbility() {
    }

    /**
     * Sets the inherited capability flags by testing whether the system config string contains
     * each feature token. A null string throws on the first test, and the catch leaves every flag
     * as it was.
     */
    private void ParseSystemConfigString(String string) {

        try {
            audioSupport = string.contains(NetSDK_SysControlString.FUNCTION_AUDIO);
            wifiSupport = string.contains(NetSDK_SysControlString.FUNCTION_WIRELESS_STATION);
            apSupport = string.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP) || string.contains(NetSDK_SysControlString.FUNCTION_WIFI_AP_STATION_SAMETIME);
            pdSuppport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD);
            carSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_CAR);
            motoSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_MOTO);
            scooterSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE);
            bycycleSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_VEHICLE_BICYCLE);
            activeCallSupport = string.contains(NetSDK_SysControlString.FUNCTION_ACTIVE_CALL);
            alarmCoverSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_COVER);
            pdPolygonSupport = string.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON);
            pd2RectCfgSupport = string.contains(NetSDK_SysControlString.FUNCTION_PD_RECT_2);
            pdTrackHumanSupport = string.contains(NetSDK_SysControlString.FUNCTION_PD_TRACK_HUMAN);
            pdChangeTimeTrackSupport = string.contains(NetSDK_SysControlString.FUNCTION_AUTO_ZOOM);
            mdSupport = string.contains(NetSDK_SysControlString.FUNCTION_MD_18X22);
            ftpEmailSupport = string.contains(NetSDK_SysControlString.FUNCTION_FTPEMAIL_STORAGE);
            emailSSLSupport = string.contains(NetSDK_SysControlString.FUNCTION_EMAIL_SSL);
            tempHumilitySupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_TEMP_HUMIDITY);
            ioOutputSupport = string.contains(NetSDK_SysControlString.FUCTION_IO_OUTPUT_SET);
            isLedTypeSetSupport = string.contains(NetSDK_SysControlString.FUNCTION_LED_TYPE);
            isLedDelaySetSupport = string.contains(NetSDK_SysControlString.FUNCTION_IRCUT_LED_DELAY);
            // Set to true whatever the string contains.
            isOtaSupport = true;
            isRtmpSupport = string.contains(NetSDK_SysControlString.FUNCTION_SUPPORT_RTMP);
            isMobleNetSupport = string.contains(NetSDK_SysControlString.FUNCTION_MOBILE_NET);  //4G
            isAudioUploadSupport = string.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION); //音频上传
            brLightSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_LED); // ==光灯，红蓝报警灯
            isAecSupport = string.contains(NetSDK_SysControlString.FUNCTION_AEC_ENABLE);
            isPowerDisplaySupport = string.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY);
            isLowPowerSupport = string.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            isPtzSupport = string.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL);
            isMtuValue = string.contains(NetSDK_SysControlString.FUNCTION_SET_MTU);
            isPilotPowerLightSupport = string.contains(NetSDK_SysControlString.FUNCTION_PILOT_POWER_LIGHT);//指示灯开关
            isToxicGasSupport = string.contains(NetSDK_SysControlString.FUNCTION_ALARM_TOXIC_GAS); //有毒气体检测
            isAudioPlayAction = string.contains(NetSDK_SysControlString.FUNCTION_AUDIOPLAY_ACTION_DAYNIGHT); //日夜切换播放音频.
            isPartRestore = string.contains((NetSDK_SysControlString.FUNCTION_RESTORE_RETAIN_PART)); //部分恢复默认.
            isEleZoom = string.contains(NetSDK_SysControlString.FUNCTION_ELE_ZOOM); //电动调焦和变倍//
            isZoomTrack = string.contains(NetSDK_SysControlString.FUNCTION_ZOOM_TRACK); //跟随变倍//
            isWork4gCard = string.contains(NetSDK_SysControlString.FUNCTION_4G_SWITCH_2CARD); //4g切换2个运营商//
            isIrLedPanel = string.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_IR); //红外灯板管理//

            isWhiteLedPanel = string.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_WHITE); //白光灯板管理//
            isDoubleLedPanel = string.contains(NetSDK_SysControlString.FUNCTION_LEDPANEL_DOUBLE); //双光灯板管理//

            isArmingBytime = string.contains("alarm_arming"); //是否支持用户布防时间段功能
            isNormallyOpenClos = string.contains("ircut_ledmanualswitch"); //纯白光摄像头判断是不是常开模式

            // Output count is read only when IO output is supported. The two-output token is
            // checked first, then three, then four, and 1 is the fallback.
            if (ioOutputSupport) {
                if (string.contains(NetSDK_SysControlString.FUCTION_TWO_OUTPUT))
                    ioOutputNum = 2;
                else if (string.contains(NetSDK_SysControlString.FUCTION_THREE_OUTPUT))
                    ioOutputNum = 3;
                else if (string.contains(NetSDK_SysControlString.FUCTION_FOUR_OUTPUT))
                    ioOutputNum = 4;
                else
                    ioOutputNum = 1;
            }

            // Storage counts as supported unless the string contains "no_record", so a string with
            // no storage token still enables storage fetching.
            if (string.contains("no_record")) {
                isStorageSupport = false;
            } else {
                isStorageSupport = true;
            }

            // These two flags are only ever set to true here, so a later string without the token
            // does not clear them.
            if (string.contains("TPS_DEVICE")) {
                isTpsDevice = true;
            }
            if (string.contains("light_two_pwm")) {
                isTpsLightTwoPwmSupport = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central reply handler. POSTING mode runs it on the thread that posted, which for P2P replies
     * is the panel callback thread. Event 66305 carries a wifi list. Type 12289 carries a
     * LanSettingExchangeResult, and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void Event(EventMsg msg) {

        // A wifi list that arrives as CwWifiListEvent is turned into the same sorted wifilist as
        // reply 1050.
        if (msg._msg_type == 66305) {
            CwWifiListEvent event = (CwWifiListEvent) msg._msg_body;
            wifilist.clear();
            // An empty AP info object is stored so that wifi-only readiness sees the AP list as
            // present.
            mWifiApInfos = new NetSDK_WifiApInfos();
            for (CwWifiListEvent.WifiItem wifi : event.WifiList) {
                WifiInfo waf = new WifiInfo();
                waf.ssid = wifi.WifiSsid;
                // This source carries no auth mode, so every entry is labelled WPA2.
                waf.authMode = "WPA2";
                waf.quality = wifi.WifiSignal;
                wifilist.add(waf);
            }

            // 降序排列
            Collections.sort(wifilist, new Comparator<WifiInfo>() {
                public int compare(WifiInfo o1, WifiInfo o2) {
                    int ret = 0;

                    if (o1.quality < o2.quality)
                        ret = 1;
                    else if (o1.quality == o2.quality)
                        ret = 0;
                    else
                        ret = -1;

                    return ret;
                }
            });

            // Tells subscribers the list has been rebuilt.
            EventBus.getDefault().post(EventMsg.NewMsg(12305, ""));
            return;
        }

        // Only exchange results go past this point.
        if (msg._msg_type != 12289)
            return;

        // A wrong body type, parse error or listener exception is caught at the end, and the
        // message is dropped.
        try {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            // lUser 0 is accepted by every session. P2PSendXml always sets 0, so each registered
            // instance handles each panel reply.
            if (result.lUser != 0 && result.lUser != mUserHandle) {
                Log.d(TAG, "recv a msg not for us.");
                return;
            }
            Log.i(TAG, "cmd: " + result.cmd + " resp:" + result.response);
            // Set-command codes call the listener with true. Get-command codes parse the response
            // into the cached field that the fetch runnables and isAllReady test.
            switch (result.cmd) {
                case 523:
                    mListener.OnSetStreamQualityResult(true);

                    break;
                case 822:
                    mListener.OnSetMotionSensitivityResult(true);
                    break;
                case 829:
                    mListener.OnSetPDSensitivityResult(true);
                    break;
                case 720:
                    mListener.OnSetRecordModeResult(true);
                    break;
                case 1005:
                    mListener.OnSyncTimeResult(true);
                    break;
                case 1007:
                    mListener.OnRebootResult(true);
                    break;
                case 1002:
                    mListener.OnRestoreResult(true);
                    break;
                case 524:
                    mListener.OnSetVideoCaptureResult(true);
                    break;

                // After a wifi set is acknowledged, control 1027 is sent on CwUserClient.thread
                // rather than on the callback thread, then 12306 is posted.
                case 326:
                    CwUserClient.thread.execute(new Runnable() {
                        @Override
                        public void run() {
                            P2PSystemControl(1027, "");
                        }
                    });

                    EventBus.getDefault().post(EventMsg.NewMsg(12306, true));
                    break;

                case 420:
                    mListener.OnSetAlarmLinkageResult(true);
                    break;

                // Format completion is published as event 12307, not through the listener.
                case 1017:
                    EventBus.getDefault().post(EventMsg.NewMsg(12307, true));
                    break;

                // Capability reply. The case returns directly so that no later code runs for it.
                case 1020: {
                    try {
                        // P2PSendXml sets flag -1 for an "unsupport" answer. That is passed on as
                        // event 12308 with -1, and mSysControlString stays null.
                        if (result.flag == -1) {
                            EventBus.getDefault().post(EventMsg.NewMsg(12308, -1));
                            return;
                        }
                        NetSDK_SysControlString systemcontroval = new NetSDK_SysControlString();
                        systemcontroval = (NetSDK_SysControlString) systemcontroval.fromXML(result.response);
                        // The flags are parsed before the string is stored, so a runnable that
                        // sees mSysControlString become non-null then reads flags already updated
                        // from it.
                        ParseSystemConfigString(systemcontroval.SystemConfigString);
                        mSysControlString = systemcontroval.SystemConfigString;
                        EventBus.getDefault().post(EventMsg.NewMsg(12308, 0));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when parsing failed. No 12308 event is posted then.
                return;

                case 1014:
                    mStorageInfo = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(result.response);
                    break;
                case 400:
                    Log.d(TAG, "Event:报警联动xml：" + result.response);
                    mServerCfg = (NetSDK_ServerConfig) NetSDK_ServerConfig.fromXML(result.response);
                    break;
                case 700:
                    mRecordConfig = (NetSDK_RecordConfig) NetSDK_RecordConfig.fromXML(result.response);
                    break;
                case 501:
                    // Parsed under GlobalData.ltApiLocker, the same lock that the P2P send methods
                    // hold.
                    synchronized (GlobalData.ltApiLocker) {
                        m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                    }
                    break;
                case 1031:
                    m_media_capability = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(result.response);
                    break;
                case 502:
                    m_audio_config = (NetSDK_AUDIO_PARAM_EXTEND) new NetSDK_AUDIO_PARAM_EXTEND().fromXML(result.response);
                    break;

                case 802:
                    mMotionDetectAlarmCfg = (NetSDK_MotionDetectAlarm) NetSDK_MotionDetectAlarm.fromXML(result.response);
                    break;

                case 808:
                    mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(result.response);
                    break;
                case 306:
                    mWifiConfig = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(result.response);
                    break;
                // Rebuilds wifilist from the AP reply with each AP's own auth mode, sorts it by
                // the same descending comparator, and posts 12305.
                case 1050:
                    wifilist.clear();
                    mWifiApInfos = NetSDK_WifiApInfos.fromXML(result.response);
                    for (NetSDK_WifiApInfos.WifiAp ap : mWifiApInfos.apList) {
                        WifiInfo wa = new WifiInfo();
                        wa.ssid = ap.ssid;
                        wa.authMode = ap.authMode;
                        wa.quality = ap.quality;
                        wifilist.add(wa);
                    }

                    // 降序排列
                    Collections.sort(wifilist, new Comparator<WifiInfo>() {
                        public int compare(WifiInfo o1, WifiInfo o2) {
                            int ret = 0;

                            if (o1.quality < o2.quality)
                                ret = 1;
                            else if (o1.quality == o2.quality)
                                ret = 0;
                            else
                                ret = -1;

                            return ret;
                        }
                    });

                    EventBus.getDefault().post(EventMsg.NewMsg(12305, ""));
                    break;
                // Stored only. No readiness check waits for it.
                case 1120:
                    netSDK_set_mtu = (NetSDK_Set_Mtu) (new NetSDK_Set_Mtu().fromXML(result.response));
                    break;

                case 811:
                    mTemperatureHumilityAlarm = (NetSDK_TemperatureHumilityAlarm) NetSDK_TemperatureHumilityAlarm.fromXML(result.response);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failed parse drops the message and leaves its field null, so the fetch runnables
            // keep retrying that block.
            e.printStackTrace();
        }
    }


    /**
     * Sends a 1020 control over the panel channel and passes the first element of the reply's
     * MESSAGE_BODY, serialised without an XML declaration, to dcb. It does not go through Event,
     * so mSysControlString and the capability flags are not updated.
     */
    public void getAbilityCaps(final int cmdtype, final ResultCallBack dcb) {//获取设备能力

        try {
            // The envelope is built with mChannel and no body content.
            String xml = generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", 1020, null);

            byte[] p_json = xml.getBytes();

            StringBuilder jsonBuilder = new StringBuilder();

            jsonBuilder.append("{\n");
            jsonBuilder.append("    \"args\":{\n");

            // The payload is cut into four chunks of at most 1500 bytes, so only the first 6000
            // bytes are carried. A 3200-byte payload becomes chunks of 1500, 1500 and 200 bytes,
            // and an empty fourth chunk.
            final int BUFFER_LEN = 1500;

            byte[] buffer = new byte[BUFFER_LEN];
            int index = 0;
            // Once the bytes run out, remain is 0, so later chunks encode zero bytes and are sent
            // as empty strings.
            for (int i = 0; i < 4; i++) {
                int remain = p_json.length - index;
                int rcopy = remain > BUFFER_LEN ? BUFFER_LEN : remain;
                System.arraycopy(p_json, index, buffer, 0, rcopy);
                index += rcopy;
                // Only rcopy bytes of the reused buffer are encoded, so leftovers from an earlier
                // chunk never leak into a shorter one.
                String encodestring = Base64.encodeToString(buffer, 0, rcopy, android.util.Base64.DEFAULT);
                jsonBuilder.append("\"msg" + i + "\":\"" + encodestring + "\",\n");
            }

            jsonBuilder.append("    },\n");
            jsonBuilder.append("    \"identifier\":\"MSG_EXCHANGE\",\n");
            // The iotId of the channel addresses the MSG_EXCHANGE service call.
            jsonBuilder.append("    \"iotId\":\"" + mSettingChn.getIotId() + "\"\n");
            jsonBuilder.append("}");
            Log.i(TAG, "jsonBuilder: " + jsonBuilder.toString());

            // The reply comes back asynchronously on the panel callback. A false status makes no
            // dcb call.
            mSettingChn.invokeService(jsonBuilder.toString(), new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object response) {
                    Log.d(TAG, "callService(), request complete1111," + status + " resp:" + response);

                    // The reply's data object holds msg0 to msg3. Each is Base64-decoded as GBK
                    // and appended in order to rebuild one XML text.
                    if (status) {

                        StringBuilder builder = new StringBuilder();

                        try {

                            // Any missing chunk or a response that is not JSON ends the callback
                            // here without calling dcb.
                            JSONObject jsonObject2 = JSON.parseObject((String) response);

                            String msg0_str = JSON.parseObject(jsonObject2.getString("data")).getString("msg0");
                            builder.append(new String(android.util.Base64.decode(msg0_str, android.util.Base64.DEFAULT), "GBK"));
                            String msg_str1 = JSON.parseObject(jsonObject2.getString("data")).getString("msg1");
                            builder.append(new String(android.util.Base64.decode(msg_str1, android.util.Base64.DEFAULT), "GBK"));
                            String msg_str2 = JSON.parseObject(jsonObject2.getString("data")).getString("msg2");
                            builder.append(new String(android.util.Base64.decode(msg_str2, android.util.Base64.DEFAULT), "GBK"));
                            String msg_str3 = JSON.parseObject(jsonObject2.getString("data")).getString("msg3");
                            builder.append(new String(android.util.Base64.decode(msg_str3, android.util.Base64.DEFAULT), "GBK"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        String xml = builder.toString();

                        Log.i(TAG, mSettingChn.getIotId() + " xml :" + xml);

                        // The rebuilt text is either an XML envelope or starts with "unsupport".
                        // Any other text is ignored.
                        if (xml.startsWith("<?xml")) {

                            try {
                                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new ByteArrayInputStream(xml.getBytes()));
                                Log.d(TAG, "onComplete: xmldata" + xml);

                                // The header attributes are read and then discarded. Only the body
                                // is returned to dcb.
                                NodeList nl = doc.getElementsByTagName("MESSAGE_HEADER");

                                Node hdr = nl.item(0);

                                if (hdr == null)
                                {
                                    Log.i(TAG, "not find msg header in xml!!");
                                }

                                Element hdrele = (Element) hdr;

                                hdrele.getAttribute("Msg_type");
                                hdrele.getAttribute("Msg_code");
                                hdrele.getAttribute("Msg_flag");
                                hdrele.getAttribute("Msg_channel");

                                try {
                                    nl = doc.getElementsByTagName("MESSAGE_BODY");

                                    if(nl.getLength() > 0){
                                        Node bnl = nl.item(0);

                                        Element bele = (Element)bnl;

                                        // Text and whitespace nodes are skipped. The first element
                                        // child is serialised on its own and returned.
                                        NodeList body_eles = bele.getChildNodes();
                                        int pos =0;
                                        while(pos < body_eles.getLength())
                                        {
                                            Node n = body_eles.item(pos);
                                            if(n.getNodeType() == Node.ELEMENT_NODE)
                                            {
                                                Element ele = (Element)n;
                                                StringWriter writer = new StringWriter();
                                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                                // Leaves out the XML declaration, so dcb gets only
                                                // the element's markup.
                                                transformer.setOutputProperty("omit-xml-declaration","yes");
                                                PrintWriter pringWriter = new PrintWriter(writer);
                                                transformer.transform(new DOMSource(ele), new StreamResult(pringWriter));
                                                String body = writer.toString();
                                                // Returns right after the first element. Other
                                                // element children of the body are not delivered.
                                                dcb.onComplete(true, body);
                                                return;
                                            }
                                            pos++;
                                        }
                                    }
                                    else{
                                        Log.w(TAG, "msg body not found!");
                                        dcb.onComplete(false, "");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    dcb.onComplete(false, "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dcb.onComplete(false, "");
                            }

                        }
                        else if (xml.startsWith("unsupport")) {
                            // The device answered that it does not support the request.
                            dcb.onComplete(false, "");
                        }
                    }

                }
            });

        } catch (Exception e) {
            // A failure while building or sending reports false to dcb.
            e.printStackTrace();
            dcb.onComplete(false, "");
        }
    }

    /**
     * Uses channel -1, which is reported only in the result posted for an "unsupport" reply.
     */
    public static void P2PSendXml(PanelDevice panelDevice, byte[] json) {
        P2PSendXml(panelDevice, -1, json);
    }

    /**
     * Sends one envelope over the panel channel using the same four-chunk Base64 scheme as
     * getAbilityCaps, and turns the reply into a LanSettingExchangeResult posted as EventMsg 12289
     * so that Event can handle it.
     */
    public static void P2PSendXml(final PanelDevice panelDevice, int ch, byte[] json) {
        try {


            StringBuilder jsonBuilder = new StringBuilder();

            jsonBuilder.append("{\n");
            jsonBuilder.append("    \"args\":{\n");

            final int BUFFER_LEN = 1500;

            byte[] buffer = new byte[BUFFER_LEN];
            int index = 0;
            // Same four-chunk, 1500-byte split as getAbilityCaps, so bytes after the first 6000
            // are not sent.
            for (int i = 0; i < 4; i++) {
                int remain = json.length - index;
                int rcopy = remain > BUFFER_LEN ? BUFFER_LEN : remain;
                System.arraycopy(json, index, buffer, 0, rcopy);
                index += rcopy;
                String encodestring = Base64.encodeToString(buffer, 0, rcopy, android.util.Base64.DEFAULT);
                jsonBuilder.append("\"msg" + i + "\":\"" + encodestring + "\",\n");
            }

            jsonBuilder.append("    },\n");
            jsonBuilder.append("    \"identifier\":\"MSG_EXCHANGE\",\n");
            jsonBuilder.append("    \"iotId\":\"" + panelDevice.getIotId() + "\"\n");
            jsonBuilder.append("}");
            Log.i(TAG, "jsonBuilder: " + jsonBuilder.toString());

            // The result is posted from the callback thread, and Event runs on that same thread.
            panelDevice.invokeService(jsonBuilder.toString(), new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object response) {
                    Log.d(TAG, "callService(), request complete," + status + " resp:" + response);

                    // A failed call posts nothing, so fetch loops waiting on a field keep waiting
                    // or time out.
                    if (status) {
                        StringBuilder builder = new StringBuilder();

                        String jsonStr;
                        // A missing or malformed chunk ends the callback without posting.
                        try {
                            jsonStr = (String) response;
                            Log.d(TAG, "onComplete:jsonStr:" + jsonStr);
                            JSONObject jsonObject2 = JSON.parseObject(jsonStr);
                            String msg0_str = JSON.parseObject(jsonObject2.getString("data")).getString("msg0");

                            builder.append(new String(android.util.Base64.decode(msg0_str,android.util.Base64.DEFAULT),"GBK"));
                            Log.d("tmx","tmx0:"+builder.toString());
                            String msg_str1 = JSON.parseObject(jsonObject2.getString("data")).getString("msg1");
                            builder.append(new String(android.util.Base64.decode(msg_str1, android.util.Base64.DEFAULT),"GBK"));
                            Log.d("tmx","tmx1:"+builder.toString());
                            String msg_str2 = JSON.parseObject(jsonObject2.getString("data")).getString("msg2");
                            builder.append(new String(android.util.Base64.decode(msg_str2, android.util.Base64.DEFAULT),"GBK"));
                            Log.d("tmx","tmx2:"+builder.toString());
                            String msg_str3 = JSON.parseObject(jsonObject2.getString("data")).getString("msg3");
                            builder.append(new String(android.util.Base64.decode(msg_str3, android.util.Base64.DEFAULT),"GBK"));
                            Log.d("tmx","tmx3:"+builder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        String xml = builder.toString();

                        Log.i(TAG, panelDevice.getIotId() + " xml :" + xml);

                        // Only text starting with an XML declaration or "unsupport" produces a
                        // result. Anything else is dropped.
                        if (xml.startsWith("<?xml")) {
                            try {
                                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new ByteArrayInputStream(xml.getBytes()));
                                Log.d(TAG, "onComplete: xmldata" + xml);

                                NodeList nl = doc.getElementsByTagName("MESSAGE_HEADER");

                                Node hdr = nl.item(0);

                                if (hdr == null)
                                {
                                    Log.i(TAG, "not find msg header in xml!!");
                                }

                                Element hdrele = (Element) hdr;

                                // Code, flag and channel are kept as strings here and parsed when
                                // the result is built.
                                hdrele.getAttribute("Msg_type");
                                String pserrcsvc = hdrele.getAttribute("Msg_code");
                                String pservsvc = hdrele.getAttribute("Msg_flag");
                                String pserIfc = hdrele.getAttribute("Msg_channel");

                                try {
                                    nl = doc.getElementsByTagName("MESSAGE_BODY");

                                    if(nl.getLength() > 0){
                                        Node bnl = nl.item(0);

                                        Element bele = (Element)bnl;

                                        NodeList body_eles = bele.getChildNodes();
                                        int pos =0;
                                        while(pos < body_eles.getLength())
                                        {
                                            Node n = body_eles.item(pos);
                                            // The first element child of MESSAGE_BODY becomes
                                            // result.response, since the fromXML parsers in Event
                                            // take that element text.
                                            if(n.getNodeType() == Node.ELEMENT_NODE)
                                            {
                                                Element ele = (Element)n;
                                                StringWriter writer = new StringWriter();
                                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                                transformer.setOutputProperty("omit-xml-declaration","yes");
                                                PrintWriter pringWriter = new PrintWriter(writer);
                                                transformer.transform(new DOMSource(ele), new StreamResult(pringWriter));
                                                String body = writer.toString();

                                                // lUser 0 marks the result as coming from the panel
                                                // path, so Event's handle filter lets it through.
                                                EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                                                result.lUser = 0;

                                                // Only the low 24 bits of Msg_code are kept:
                                                // 16777717, which is 0x010001F5, becomes 501. A
                                                // non-numeric code throws, is caught by the outer
                                                // catch, and nothing is posted.
                                                result.cmd = Integer.parseInt(pserrcsvc) & 0x00FFFFFF;
                                                // Flag and channel are parsed leniently. Bad values
                                                // leave the result's own defaults.
                                                try{
                                                    result.flag = Integer.parseInt(pservsvc);
                                                }catch (Exception e){}
                                                try{
                                                    result.channel = Integer.parseInt(pserIfc);
                                                }catch (Exception e){}

                                                result.response = body;
                                                EventBus.getDefault().post(EventMsg.NewMsg(12289, result));
                                                return;
                                            }
                                            pos++;
                                        }

                                        // A body with no element child still posts a result, with
                                        // an empty response and without the flag.
                                        EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                                        result.lUser = 0;

                                        result.cmd = Integer.parseInt(pserrcsvc) & 0x00FFFFFF;

                                        result.response = "";
                                        try{
                                            result.channel = Integer.parseInt(pserIfc);
                                        }catch (Exception e){}
                                        EventBus.getDefault().post(EventMsg.NewMsg(12289, result));
                                    }
                                    else{
                                        Log.w(TAG, "msg body not found!");
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        else if (xml.startsWith("unsupport")) {
                            // An "unsupport" answer is always reported as a 1020 reply with flag
                            // -1, which Event turns into event 12308 with -1.
                            EventMsg.LanSettingExchangeResult result = new EventMsg.LanSettingExchangeResult();
                            result.lUser = 0;

                            // The command is fixed at 1020 whatever request was sent, and the
                            // channel comes from the ch argument.
                            result.cmd = 1020;
                            result.flag = -1;
                            result.channel = ch;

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
     * Changes Msg_channel for every envelope built after this call. Replies already requested are
     * unaffected.
     */
    public void setChannel(int channel) {
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }

    /**
     * Requests one config block. P2P mode sends a SYSTEM_CONFIG_GET_MESSAGE envelope; LAN mode
     * calls GetDevConfig, ignores params and drops the return code.
     */
    public void P2PGetDevConfig(int getcmd, String params) {
        if (mIsP2pTransMode) {
            // The envelope is built twice, once for this log line and once for sending.
            Log.i(TAG, "send manu1:" + generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", getcmd, params));
            // Sends are serialised on GlobalData.ltApiLocker, which also guards parsing of reply
            // 501 and the start of an upload.
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_GET_MESSAGE", getcmd, params).getBytes());
            }
        } else {
            // The return code is ignored, so LAN callers learn of a failure only because the field
            // never gets filled.
            FunclibAgent.getInstance().GetDevConfig(mUserHandle, getcmd);
        }
    }

    /**
     * Sends a set envelope. In P2P mode the text is converted to GB2312 bytes to match the
     * encoding declared in the XML header; the get and control paths send the platform's default
     * bytes instead.
     */
    public void P2PSetDevConfig(int setcmd, String params) {
        if (mIsP2pTransMode) {
            Log.d(TAG, "send manu:" + generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", setcmd, params));
            synchronized (GlobalData.ltApiLocker) {

                // The conversion covers the whole envelope, so non-ASCII text such as an SSID
                // keeps the declared encoding.
                P2PSendXml(mSettingChn, TranscodeUtils.utf8ToGb2312(generateAJNormalConfigString(mChannel, "SYSTEM_CONFIG_SET_MESSAGE", setcmd, params)));
            }
        } else {
            FunclibAgent.getInstance().SetDevConfig(mUserHandle, setcmd, params);
        }

    }

    /**
     * Sends a control command. P2P mode wraps it in a SYSTEM_CONTROL_MESSAGE envelope; LAN mode
     * passes ctlcmd and params straight to SystemControl.
     */
    public void P2PSystemControl(int ctlcmd, String params) {
        if (mIsP2pTransMode) {
            Log.i(TAG, "send manu:" + generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", ctlcmd, params));
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", ctlcmd, params).getBytes());
            }
        } else {
            Log.d(TAG, "run:Defines.CMD_GET_PTZ_DIRECTION" + "cmd:" + ctlcmd);
            // The LAN result code is discarded here. Callers that need it call FunclibAgent
            // directly, as rebootDevice does.
            FunclibAgent.getInstance().SystemControl(mUserHandle, ctlcmd, params);
        }
    }
    /**
     * P2P-only variant that passes mChannel to P2PSendXml, so an "unsupport" reply reports this
     * session's channel instead of -1. It does nothing in LAN mode.
     */
    public void P2PSystemControl2(int ctlcmd, String params) {
        if (mIsP2pTransMode) {
            Log.i(TAG, "send manu:" + generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", ctlcmd, params));
            synchronized (GlobalData.ltApiLocker) {
                P2PSendXml(mSettingChn,mChannel, generateAJNormalConfigString(mChannel, "SYSTEM_CONTROL_MESSAGE", ctlcmd, params).getBytes());
            }
        }
    }

    /**
     * Upload thread started by P2PUploadMp3File and interrupted by stopCreateChannel or by the
     * next upload.
     */
    Thread mUploadThread = null;

    /**
     * Streams an MP3 file over the panel channel. It announces the transfer with control 1022,
     * waits 2 s, sends 4096-byte blocks tagged with their offsets 100 ms apart, then sends a
     * zero-length block. It deletes the file and posts 65808 when done.
     */
    class MyUploadMp3FileRunnable implements Runnable {
        String mPath = null;
        public MyUploadMp3FileRunnable(String path) {
            mPath = path;
        }

        @Override
        public void run() {
            // length() is read before the existence check and gives 0 for a missing file. The
            // check below returns early in that case.
            File mp3file = new File(mPath);
            long totalSize = mp3file.length();

            // A missing file still posts 65808 with true, so waiters get the same completion event
            // as after a full upload.
            if (!mp3file.exists()) {
                EventBus.getDefault().post(EventMsg.NewMsg(65808, true));
                return;
            }

            // The start message carries the path and the total size read above.
            String xml = NetSDK_FileTransport.getStartSendXmlBody(NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE, mPath, totalSize);
            P2PSystemControl(1022, xml);

            try {
                // Gives the device 2 s to handle the start message before data follows. An
                // interrupt here skips the data but still deletes the file.
                Thread.sleep(2000);

                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(mp3file));

                long readedTotal = 0;
                Log.d(TAG, "totalLen:" + totalSize);
                byte[] readBuf = new byte[4096];
                // Example: a 10000-byte file is sent as blocks at offsets 0 (4096 bytes), 4096
                // (4096 bytes) and 8192 (1808 bytes), then the end block at offset 10000.
                while (readedTotal < totalSize) {
                    int len = 0;
                    // Keeps reading until the buffer is full or the stream ends, because one read
                    // can return fewer bytes than asked for.
                    do {
                        int tmp = bis.read(readBuf, len, 4096 - len);
                        if (tmp < 0) break;
                        len += tmp;
                    } while (len != 4096);

                    // Ends early if the file turns out shorter than the length read at the start.
                    if (len == 0)
                        break;

                    // The offset is readedTotal before this block is added, so offsets match byte
                    // positions in the file.
                    byte[] dataXml = NetSDK_FileTransport.getSendDataXml(mChannel, readedTotal, readBuf, len);
                    P2PSendXml(mSettingChn, dataXml);
                    Log.d(TAG, "send:" + readedTotal + " len:" + len);
                    readedTotal += len;

                    Thread.sleep(100);
                }

                // A zero-length block at the final offset ends the transfer.
                byte[] dataXml = NetSDK_FileTransport.getSendDataXml(mChannel, readedTotal, readBuf, 0);
                P2PSendXml(mSettingChn, dataXml);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The file is deleted even after an exception, so a failed upload can't be retried
            // from the same path.
            new File(mPath).delete();

            EventBus.getDefault().post(EventMsg.NewMsg(65808, true));
        }

        /**
         * Logs the response of 12289 exchange results on the main thread and ignores other types.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(EventMsg msg) {
            if (msg._msg_type != 12289)
                return;

            EventMsg.LanSettingExchangeResult lr = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            Log.d(TAG, "Get" + lr.response);
        }
    }

    /**
     * Starts an upload. P2P mode replaces any running upload thread under the API lock; LAN mode
     * hands the path to FunclibAgent.
     */
    public void P2PUploadMp3File(String path) {
        if (mIsP2pTransMode) {
            synchronized (GlobalData.ltApiLocker) {
                // A previous upload is only interrupted. It can still finish its current step, and
                // its finally-style cleanup still deletes its own file.
                if (mUploadThread != null) {
                    mUploadThread.interrupt();
                    mUploadThread = null;
                }
                mUploadThread = new Thread(new MyUploadMp3FileRunnable(path));
                mUploadThread.start();
            }
        } else {
            // The LAN path runs the upload inside FunclibAgent, so no 65808 event comes from this
            // class in that mode.
            FunclibAgent.getInstance().UploadOEMMp3(mUserHandle, path);
        }
    }

    /**
     * Builds the request envelope: an XML header declaring GB2312, a MESSAGE_HEADER with the
     * message type, command code, flag 0 and channel, and a MESSAGE_BODY holding content verbatim.
     * For example, (-1, "SYSTEM_CONTROL_MESSAGE", 1020, null) yields Msg_code="1020",
     * Msg_channel="-1" and an empty body.
     */
    public static String generateAJNormalConfigString(int ifc, String messageType, int cmd, String content) {
        StringBuilder abilitySet = new StringBuilder();

        // The declared GB2312 encoding matches the conversion in P2PSetDevConfig. The get and
        // control paths send the same declaration with default-charset bytes.
        abilitySet.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>");
        abilitySet.append("<XML_TOPSEE>\n");

        abilitySet.append("<MESSAGE_HEADER\n");
        abilitySet.append("Msg_type=\"");
        abilitySet.append(messageType);
        abilitySet.append("\"\n");
        abilitySet.append("Msg_code=\"");
        abilitySet.append(cmd);
        abilitySet.append("\"\n");
        abilitySet.append("Msg_flag=\"");
        abilitySet.append("0");
        abilitySet.append("\"\n");
        abilitySet.append("Msg_channel=\"");
        abilitySet.append(ifc);
        abilitySet.append("\"");
        abilitySet.append("/>\n");


        // A null content gives a self-closing body. Any other content, including an empty string,
        // is wrapped between spaces inside open and close tags.
        if (content == null)
            abilitySet.append("<MESSAGE_BODY/>");
        else
            abilitySet.append("<MESSAGE_BODY> " + content + " </MESSAGE_BODY>\n");
        abilitySet.append("</XML_TOPSEE>");
        return abilitySet.toString();
    }

}
