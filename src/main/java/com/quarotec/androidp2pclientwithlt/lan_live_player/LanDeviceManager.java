/*
 * Keeps the list of cameras found on the local network and runs their login, live view, playback,
 * PTZ and upgrade status through the FunclibAgent SDK, which calls back into this singleton.
 * SearchIPCEngine replies reach OnSearchedListener, which adds or updates entries in
 * lanDeviceList, logs them in and posts a device event. startPlay and startReplay register a
 * page's channel in mStreamMap or mPlaybackMap under the device's login handle. The RealData and
 * ReplayData callbacks find that channel, build CaltaTor decode channels when a format packet
 * arrives, then feed frames to those channels and to any open Emp4Muxer recording. StatusEvent and
 * AUXResponse update device state and republish SDK results on the EventBus.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.libemp4.Emp4Muxer;
import com.caltator.CaltaTor;

import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_LANConfig;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.com.NetSDK_USER_VIDEOINFO;
import ipc.android.sdk.com.NetSDK_UploadProgress;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.SearchIPCEngine;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LanDeviceManager implements FunclibAgent.IDirectConnectCB {
    public final static String TAG = "LanDeviceManager";
    private static final LanDeviceManager ourInstance = new LanDeviceManager();
    /**
     * Monitor for lanDeviceList and tmpLanDeviceList. The search listener, StatusEvent,
     * AUXResponse, getLanDevice and the list-changing methods hold it, while findDevice,
     * findDeviceFromLanHandle and reLoginOfflineDevices iterate without it.
     */
    public final Object lanDevLocker = new Object();
    /**
     * Devices learned from search, newest first because new entries are inserted at index 0;
     * entries are matched by SerialID.
     */
    public LinkedList<DeviceManager.Device> lanDeviceList = new LinkedList<>();
    /**
     * Devices logged in through tmpLoginDevice, kept apart from the search list; StatusEvent
     * updates their loginState but posts no event for them.
     */
    public LinkedList<DeviceManager.Device> tmpLanDeviceList = new LinkedList<>();
    public boolean isSearching = false;
    public static boolean switchNext = false;
    Context mContext;
    FileOutputStream stream;
    private SearchIPCEngine searchIPCEngine;
    private FunclibAgent funclibAgent = null;
    /**
     * Live channels keyed by the device's login handle, so a second startPlay for the same device
     * replaces the earlier entry; RealData scans the values by stream handle, not by key.
     */
    Map<Long, LanDeviceRealplayerActivity.LanPlayChannel> mStreamMap = new HashMap<>();
    /**
     * Playback channels keyed by the device's login handle; ReplayData matches on each channel's
     * own lUserHandle field instead.
     */
    Map<Long, LanPlaybackActivity.PlayChannel> mPlaybackMap = new HashMap<>();
    int outcount = 0;

    /**
     * Built eagerly as the singleton; registering with the shared agent routes every login, stream
     * and status callback from the SDK to the override methods below.
     */
    private LanDeviceManager() {
        funclibAgent = FunclibAgent.getInstance();
        funclibAgent.setIDirectConnectCB(this);
        mContext = P2PApplication.getInstance(); //nothing calls init(): search results need a context
    }

    public static LanDeviceManager getInstance() {
        return ourInstance;
    }

    public void init(Context ctx) {
        mContext = ctx;
    }

    //开启搜索设备
    public void startSearch() {
        // Releases any running engine first, so at most one SearchIPCEngine is alive at a time.
        stopSearch();

        try {
            searchIPCEngine = SearchIPCEngine.newInstance(P2PApplication.getInstance());
            searchIPCEngine.setListener(OnSearchedListener);
            searchIPCEngine.startSearch();
            // Reached only when creation, listener registration and start all succeeded; after an
            // exception the flag stays false from the stopSearch call.
            isSearching = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭搜索设备
    public void stopSearch() {
        try {
            if (searchIPCEngine != null) {
                searchIPCEngine.stopSearch();
                searchIPCEngine.release();
                searchIPCEngine = null;
            }

            isSearching = false;
        } catch (Exception e) {

        }
    }

    /**
     * Asks the running search engine to change a device's network settings by broadcast, addressed
     * by serial. Without a prior startSearch it only logs a warning, and any exception is
     * swallowed.
     */
    public void setIPByBroadcast(final String SerialID, NetSDK_LANConfig lanConfig) {
        try {
            if (searchIPCEngine != null)
                searchIPCEngine.modifyIPByBroadcast(SerialID, lanConfig);
            else {
                Log.w(TAG, "You forget search first..");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Drops any existing session, then logs in using titleName as the address on port 8091 and
     * stores the new handle on the device. It returns 0 whatever the SDK returned, so the outcome
     * shows only in the handle and later StatusEvent callbacks.
     */
    private int loginDevice(DeviceManager.Device device) {
        if (device.lanUserHandle != 0) {
            funclibAgent.LogOutDev(device.lanUserHandle);
        }
        Log.d(TAG, device.titleName + " login with:" + device.username);
        device.lanUserHandle = funclibAgent.LoginDev(device.titleName, 8091, device.username, device.password);
        Log.d(TAG, "login handle:" + device.lanUserHandle);
        return 0;
    }

    /**
     * Applies the new credentials to each listed device not in state -1000, the state StatusEvent
     * sets for state code 4, and logs each of them in again.
     */
    public void reLoginOfflineDevices(String newName, String newPsw) {
        for (DeviceManager.Device device : lanDeviceList) {
            if (device.loginState == -1000)
                continue;
            device.username = newName;
            device.password = newPsw;
            Log.d(TAG, "reLoginOfflineDevices: 返回值是：" + loginDevice(device));
        }
    }

    /**
     * Ends every SDK session, then empties the search list under the lock; tmpLanDeviceList and
     * both channel maps are left as they are.
     */
    public void logoutAndClearAllDevices() {
        funclibAgent.LogoutAll();
        synchronized (lanDevLocker) {
            lanDeviceList.clear();
        }
    }

    /**
     * Rejects a device whose SerialID is already in the temporary list with -1. Otherwise it adds
     * the device, then logs in outside the lock and returns 0 whatever handle the SDK gave back.
     */
    public int tmpLoginDevice(DeviceManager.Device dev) {
        synchronized (lanDevLocker) {
            for (DeviceManager.Device device : tmpLanDeviceList) {
                if (device.SerialID.equals(dev.SerialID)) {
                    Log.w(TAG, "SerialID exist!");
                    return -1;
                }
            }
            tmpLanDeviceList.add(dev);
        }
        dev.lanUserHandle = funclibAgent.LoginDev(dev.titleName, 8091, dev.username, dev.password);
        return 0;
    }

    /**
     * Logs out with the stored handle and removes the device by equals; returns 0 in every case.
     */
    public int tmpLogoutDevice(DeviceManager.Device dev) {
        funclibAgent.LogOutDev(dev.lanUserHandle);
        synchronized (lanDevLocker) {
            tmpLanDeviceList.remove(dev);
        }
        return 0;
    }

    /**
     * Linear search by SerialID without taking lanDevLocker; an exception during iteration is
     * printed and null is returned.
     */
    public DeviceManager.Device findDevice(String SerialID) {
        DeviceManager.Device res = null;

        try {
            Iterator it = lanDeviceList.iterator();
            while (it.hasNext()) {
                DeviceManager.Device device = (DeviceManager.Device) it.next();
                if (device.SerialID.equals(SerialID)) {
                    res = device;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns the first device holding this login handle, or null; it iterates without the lock.
     */
    public DeviceManager.Device findDeviceFromLanHandle(long lanUserHandle) {
        for (DeviceManager.Device device : lanDeviceList) {
            if (device.lanUserHandle == lanUserHandle) {
                return device;
            }
        }
        return null;
    }

    /**
     * 开启实时流播放
     *
     * @param SerialID 设备序号，唯一标识
     * @param iChannel 设备通道
     * @param channel  预览页面数据类
     * @return 成功失败状态码
     */
    public int startPlay(String SerialID, int iChannel, LanDeviceRealplayerActivity.LanPlayChannel channel) {
        DeviceManager.Device currDev = findDevice(SerialID);
        if (null == currDev) {
            Log.d(TAG, "not found device in list.");
            return -1;
        }

        // Stream request with video port 554, TCP flag 1 and the requested channel, serialized in
        // native byte order into the array RealPlay takes.
        NetSDK_USER_VIDEOINFO userVideoInfo = new NetSDK_USER_VIDEOINFO();
        userVideoInfo.setnVideoPort(554);
        userVideoInfo.setbIsTcp(1);
        userVideoInfo.setnVideoChannle(iChannel);

        Log.d(TAG, "funclibAgent startPlay:" + currDev.titleName + " " + currDev.username);
        // The live stream is opened by address and credentials rather than by the login handle; a
        // 0 result means failure and nothing is registered.
        long lanRealData = funclibAgent.RealPlay(1, currDev.titleName, currDev.username,
                currDev.password, userVideoInfo.objectToByteBuffer(ByteOrder.nativeOrder()).array());
        if (lanRealData == 0) return -1;
        Log.d(TAG, "funclibAgent startPlay:" + lanRealData);
        // ptzCtrl later sends commands on lUser, and RealData finds this channel through
        // lanRealDataHandle.
        channel.lUser = currDev.lanUserHandle;
        channel.lanRealDataHandle = lanRealData;
        mStreamMap.put(currDev.lanUserHandle, channel);
        return 0;
    }

    /**
     * 停止实时流播放的所有操作，包括释放码流，解码通道，录像等
     *
     * @param channel 预览页面数据类
     * @return 成功失败状态码
     */
    public int stopPlay(LanDeviceRealplayerActivity.LanPlayChannel channel) {
        //StopRealPlay
        if (channel.lanRealDataHandle == 0) return 0;
        Log.d(TAG, "funclibAgent StopRealPlay:" + channel.lanRealDataHandle);
        funclibAgent.StopRealPlay(channel.lanRealDataHandle);

        //CaltaTor destroy play channel
        int res = 0;
        // Each decode or encode channel is destroyed only if allocated (>= 0) and then reset to
        // -1. RealData checks for -1 before feeding a decoder, so frames arriving later are only
        // logged.
        if (channel.mDecodeChn >= 0) {
            res = CaltaTor.getInstance().DestroyPlayChn(channel.mDecodeChn);

            channel.mDecodeChn = -1;
        }

        if (channel.mAudioDecodeChn >= 0) {
            res = CaltaTor.getInstance().DestroyPlayChn(channel.mAudioDecodeChn);

            channel.mAudioDecodeChn = -1;
        }

        if (channel.mAudioEncChn >= 0) {
            res = CaltaTor.destroyAudioEncChn(channel.mAudioEncChn);
            if (res != 0) Log.e(TAG, "destroyAudioEncChn fail, check here.");

            channel.mAudioEncChn = -1;
        }

        //remove from stream map
        Long lUser = Long.valueOf(0);
        // The map is keyed by login handle, so the entry is found by comparing stream handles; a
        // key of 0 counts as no match and nothing is removed.
        Iterator iter = mStreamMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Long key = (Long) entry.getKey();
            LanDeviceRealplayerActivity.LanPlayChannel val = (LanDeviceRealplayerActivity.LanPlayChannel) entry.getValue();

            if (val.lanRealDataHandle == channel.lanRealDataHandle) {
                lUser = key;
                break;
            }
        }

        if (lUser != 0) {
            mStreamMap.remove(lUser);
        }

        // Clearing the handle makes the zero check at the top return at once on any later stopPlay
        // for this channel.
        channel.lanRealDataHandle = 0;
        return 0;
    }

    /**
     * 开启回放
     *
     * @param SerialID  设备序号，唯一标识
     * @param channel   回放页面数据类
     * @param startTime 从选择的秒开始播放
     * @return 0 成功，-1 未找到设备
     */
    public int startReplay(String SerialID, LanPlaybackActivity.PlayChannel channel, long startTime) {
        DeviceManager.Device currDev = findDevice(SerialID);
        if (null == currDev) {
            Log.e(TAG, "device not found.");
            return -1;
        }

        int res = funclibAgent.ReplayStartOrSeek(currDev.lanUserHandle, startTime);
        Log.d(TAG, "replay_result:" + res);

        // The SDK result is only logged; the channel is registered whatever it returned.
        // ReplayData finds it through the channel's own lUserHandle, so the caller must set that
        // field to this device's login handle.
        mPlaybackMap.put(currDev.lanUserHandle, channel);
        return 0;
    }

    /**
     * 停止回放
     *
     * @param SerialID 设备序号，唯一标识
     * @return 0 成功，-1 未找到设备
     */
    public int stopReplay(String SerialID) {
        DeviceManager.Device currDev = findDevice(SerialID);
        if (null == currDev) {
            Log.e(TAG, "device not found.");
            return -1;
        }

        // Sends command 7 with argument 0 on the login handle, then unregisters the channel, so
        // later ReplayData for this device finds no channel and returns -1.
        funclibAgent.ReplayControl(currDev.lanUserHandle, 7L, 0L);

        mPlaybackMap.remove(currDev.lanUserHandle);
        return 0;
    }

    /**
     * 录像回放拖动进度条
     *
     * @param SerialID 设备序号，唯一标识
     * @param progress 从第progress秒开始播放
     * @return 0 成功，-1 未找到设备
     */
    public int replaySeek(String SerialID, long progress) {
        DeviceManager.Device currDev = findDevice(SerialID);
        if (null == currDev) {
            Log.e(TAG, "device not found.");
            return -1;
        }

        // Command 5 carries the target second as its argument; the channel stays registered.
        funclibAgent.ReplayControl(currDev.lanUserHandle, 5L, progress);

        return 0;
    }

    public int pausePlay(String SerialID, long currTime) {
        DeviceManager.Device currDev = findDevice(SerialID);
        if (null == currDev) {
            Log.e(TAG, "device not found.");
            return -1;
        }

        // Pause and resume send commands 1 and 2 with the current time. As with the other replay
        // controls, the SDK result is ignored and 0 is returned once the device is found.
        funclibAgent.ReplayControl(currDev.lanUserHandle, 1L, currTime);
        return 0;
    }

    public int resumePlay(String SerialID, long currTime) {
        DeviceManager.Device currDev = findDevice(SerialID);
        if (null == currDev) {
            Log.e(TAG, "device not found.");
            return -1;
        }

        funclibAgent.ReplayControl(currDev.lanUserHandle, 2L, currTime);
        return 0;
    }

    public int ptzCtrl(LanDeviceRealplayerActivity.LanPlayChannel channel, String pszPTZParam) {
        // Uses the login handle that startPlay stored in channel.lUser; the SDK result is ignored.
        funclibAgent.PTZControlEx(channel.lUser, pszPTZParam);
        return 0;
    }

    /**
     * 获取局域网设备信息
     *
     * @param strid 设备序号
     * @return 找到的设备，未找到返回null
     */
    public DeviceManager.Device getLanDevice(String strid) {
        // Same SerialID search as findDevice, but done while holding lanDevLocker.
        synchronized (lanDevLocker) {
            Iterator it = lanDeviceList.iterator();
            while (it.hasNext()) {
                DeviceManager.Device device = (DeviceManager.Device) it.next();
                if (device.SerialID.equals(strid)) {
                    return device;
                }
            }
        }

        return null;
    }

    SearchIPCEngine.OnIPCSearchedListener OnSearchedListener = new SearchIPCEngine.OnIPCSearchedListener() {
        @Override
        public void OnIPCSearched(NetSDK_IPC_ENTRY enty) {
            //local nvr not support
            if (!TextUtils.isEmpty(enty.getDeviceType())) {
                if (enty.getDeviceType().startsWith("NVS-NVR"))
                    return;
            }

            DeviceManager.Device res = null;
            // Existing entries are matched by serial number under the lock, and the lock is
            // released before the entry is updated or logged in.
            synchronized (lanDevLocker) {
                Iterator it = lanDeviceList.iterator();
                while (it.hasNext()) {
                    DeviceManager.Device device = (DeviceManager.Device) it.next();
                    if (device.SerialID.equals(enty.getIpc_sn())) {
                        res = device;
                        break;
                    }
                }
            }

            boolean bNeedNotify = true;
            if (null != res) {
                //the IP not changed, ignore current broadcast
                if (enty.getLanCfg().getIPAddress().equals(res.titleName) &&
                        enty.getLanCfg().getDhcpEnable() == res.dhcpEnable &&
                        enty.getOSD().equals(res.osdTitleName)) {
                    // A reply whose IP, DHCP flag and OSD title all match the stored device
                    // changes nothing and posts no event.
                    bNeedNotify = false;
                } else {
                    Log.i(TAG, res.titleName + " 's ip change to " + enty.getLanCfg().getIPAddress());
                    //logout and login
                    res.titleName = enty.getLanCfg().getIPAddress();
                    res.dhcpEnable = enty.getLanCfg().getDhcpEnable();
                    res.osdTitleName = enty.getOSD();
                    loginDevice(res);
                }

            } else {
                Log.d(TAG, "new IPC in lan found:" + enty.getIpc_sn());

                //add to lanDeviceList
                res = new DeviceManager.Device(true);
                res.titleName = enty.getLanCfg().getIPAddress();
                res.SerialID = enty.getIpc_sn();
                res.MacAddr = enty.getLanCfg().getMACAddress();
                res.dhcpEnable = enty.getLanCfg().getDhcpEnable();
                res.osdTitleName = enty.getOSD();
                res.uid = enty.getP2PID();

                try {//init area name
                    // mContext supplies the area label and the default credentials. If it is null,
                    // the exception is printed and the device is added without either being filled
                    // in here.
                    res.areaName = mContext.getResources().getString(R.string.local_device);

                    // Credentials come from the first account in the reply; when there is none or
                    // the name is empty, the stored default LAN user is used.
                    if (enty.getUserCfg().getCount() > 0) {
                        NetSDK_UserAccount userAccount = enty.getUserCfg().getAccounts()[0];
                        res.username = userAccount.getUserName();
                        res.password = userAccount.getPassword();
                    }

                    if (TextUtils.isEmpty(res.username)) {
                        PreferencesStore.CLanUserDefaultConfig config = PreferencesStore.GetLanUserDefaultConfig(mContext);
                        res.username = config.username;
                        res.password = config.password;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "must init this first!!!!");
                    e.printStackTrace();
                }

                synchronized (lanDevLocker) {
                    // Inserted at the front of the list, then logged in after the lock is
                    // released.
                    lanDeviceList.add(0, res);
                }

                loginDevice(res);
            }

            if (bNeedNotify) {
                //notify subscribers of the device change
                Object msg = EventMsg.NewMsg(4105, res);
                EventBus.getDefault().post(msg);
            }
        }
    };

    //---------------以下是IDirectConnectCB的回调函数-----------------

    @Override
    public int AUXResponse(long lUserHandle, int nType, String pResponse) {
        Log.d(TAG, "AUXResponse lUser:" + lUserHandle + "-nType:" + nType + "-pResponse:" + pResponse);

        // Every auxiliary response is republished under code 12289. nType is split so that cmd
        // keeps the low 24 bits and flag keeps the top byte unshifted. For example, 0x010003FC
        // gives cmd 1020 and flag 0x01000000.
        EventMsg.LanSettingExchangeResult lanSettingExchangeResult = new EventMsg.LanSettingExchangeResult();
        lanSettingExchangeResult.lUser = lUserHandle;
        lanSettingExchangeResult.cmd = (nType & (0x00FFFFFF));
        lanSettingExchangeResult.flag = (nType & (0xFF000000));
        lanSettingExchangeResult.response = pResponse;

        // For command 1020, the XML reply is parsed and its SystemConfigString is passed to
        // DeviceManager.parseCapFuns for the device with this login handle. Parse errors are
        // printed, and the event is still posted.
        if (lanSettingExchangeResult.cmd == 1020) {
            synchronized (lanDevLocker) {
                for (DeviceManager.Device dev : lanDeviceList) {
                    if (dev.lanUserHandle == lUserHandle) {
                        try {
                            NetSDK_SysControlString sysControlString = new NetSDK_SysControlString();
                            sysControlString = (NetSDK_SysControlString) sysControlString.fromXML(pResponse);

                            DeviceManager.parseCapFuns(dev, sysControlString.SystemConfigString);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        }

        //notify subscribers of the response
        Object msg = EventMsg.NewMsg(12289, lanSettingExchangeResult);
        EventBus.getDefault().post(msg);

        return 0;
    }

    @Override
    public int RealData(long realHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int frameType, int time_stamp) {
        // Live frames carry the stream handle, so the channel is found by scanning the mStreamMap
        // values; an unknown handle returns -1.
        LanDeviceRealplayerActivity.LanPlayChannel lanChannel = null;
        for (Map.Entry<Long, LanDeviceRealplayerActivity.LanPlayChannel> entry : mStreamMap.entrySet()) {
            if (entry.getValue().lanRealDataHandle == realHandle) {
                lanChannel = entry.getValue();
                break;
            }
        }

        if (null == lanChannel) {
            Log.e(TAG, "not find LanPlayChannel?");
            return -1;
        }

        //FILE_DATA_VIDEO
        if (dwDataType == 0) {
            // Video frames reach the decoder only after a format packet has created it; frames
            // before that are only logged.
            if (lanChannel.mDecodeChn != -1) {
                CaltaTor.getInstance().AddCodecData(lanChannel.mDecodeChn, frameType, pBuffer, dwBufSize, time_stamp);
            } else {
                Log.w(TAG, "RealData but video decode channel not found?");
            }

            // While recording, video timestamps are rebuilt from wall-clock gaps. For example, a
            // previous stamp of 1000 ms and a current one of 1040 ms adds 40 to mFrameTimestamp,
            // while a gap of 0 or less adds 10.
            if (lanChannel.mRecHandle != 0) {
                long stamp, timeSub;
                stamp = System.currentTimeMillis();
                timeSub = stamp - lanChannel.mPreFrameTimestamp;
                if (timeSub <= 0) timeSub = 10;  //keep the recorded timestamps increasing
                lanChannel.mFrameTimestamp += timeSub;
                lanChannel.mPreFrameTimestamp = stamp;
                Emp4Muxer.Emp4MuxerWriteVideoNALU(lanChannel.mRecHandle, frameType, pBuffer, dwBufSize, lanChannel.mFrameTimestamp);
            }
        }
        //FILE_DATA_AUDIO
        else if (dwDataType == 1) {
            if (lanChannel.mAudioDecodeChn != -1) {
                CaltaTor.getInstance().AddCodecData(lanChannel.mAudioDecodeChn, frameType, pBuffer, dwBufSize, time_stamp);
            } else {
                Log.w(TAG, "RealData but audio decode channel not found?");
            }

            if (lanChannel.mRecHandle != 0) {
                // Recorded audio is stamped with the raw current time, not with the accumulated
                // video timestamp.
                Emp4Muxer.Emp4MuxerWriteAudio(lanChannel.mRecHandle, pBuffer, dwBufSize, System.currentTimeMillis());
            }
        }
        //FILE_DATA_FORMAT 音视频编码方式不定,码流前有音视频编码码流格式
        else if (dwDataType == 2) {//连接buf成解码器参数
            // The format packet is copied into a native-order buffer and rewound so ADecoderParam
            // parses it from the start; the result is kept as mCurrPlayParam.
            ByteBuffer byteBuffer = ByteBuffer.allocate(dwBufSize);
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.put(pBuffer, 0, dwBufSize);
            ((Buffer) byteBuffer).rewind();
            ADecoderParam format = (ADecoderParam) ADecoderParam.createObjectByByteBuffer(byteBuffer);
            lanChannel.mCurrPlayParam = format;


            Log.i(TAG, "VideoParam=" + format.getVideoParam().toString());
            // Exact codec names select decoder type 0 for H264 and 1 for H265. Any other codec
            // returns -1 before an audio decoder is considered.
            if (format.getVideoParam().getCodec().equals("H264")) { //if is h.264
                Log.i(TAG, "realData: get video codec...H264");
                lanChannel.mDecodeChn = CaltaTor.getInstance().CreateVideoPlayChn(0, format.getVideoParam().getFramerate(), format.getVideoParam().getWidth(), format.getVideoParam().getHeight());
            } else if (format.getVideoParam().getCodec().equals("H265")) { //if is h.265
                Log.i(TAG, "realData: get video codec...H265");
                lanChannel.mDecodeChn = CaltaTor.getInstance().CreateVideoPlayChn(1, format.getVideoParam().getFramerate(), format.getVideoParam().getWidth(), format.getVideoParam().getHeight());
            } else {
                Log.e(TAG, "realData: not support video codec...");
                return -1;
            }

            //if the media stream has audio.
            if (format.getbHaveAudio() != 0) {
                Log.i(TAG, "AudioParam=" + format.getAudioParam().toString());

                //get audio encoding type.
                int codecId = -1;
                // Audio names map to codec ids 0xa, 0xb and 0xc. An unknown name leaves -1 and no
                // audio decoder is made, so audio frames are then only logged.
                if (format.getAudioParam().getCodec().equals("PCMU")) {
                    codecId = 0xa;
                } else if (format.getAudioParam().getCodec().equals("PCMA")) {
                    codecId = 0xb;
                } else if (format.getAudioParam().getCodec().equals("MPEG4-GENERIC")) {
                    codecId = 0xc;
                }

                if (codecId >= 0) {
                    // The sample rate is passed for both rate arguments; the channel count is 2
                    // only when the stream reports exactly 2, otherwise 1.
                    lanChannel.mAudioDecodeChn = CaltaTor.getInstance().CreateAudioPlayChn(
                            codecId, format.getAudioParam().getSamplerate(), format.getAudioParam().getSamplerate(),
                            format.getAudioParam().getChannels() == 2 ? 2 : 1);
                }
            }
        }

        return 0;
    }

    @Override
    public int StatusEvent(long lUserHandle, int nStateCode, ByteBuffer pResponse) {
        //for debug
        Log.d(TAG, "StatusEvent -lUser:" + lUserHandle + "-nStateCode:" + nStateCode);

        // State codes 2, 3 and 5 mark a change to -1001, and code 4 marks a change to -1000. Codes
        // 14, 15 and any other code leave the login state alone.
        boolean bStatusChanged = false;
        int nStatus = -1001;
        switch (nStateCode) {
            case 4: {
                bStatusChanged = true;
                nStatus = -1000;
            }
            break;
            case 2:
            case 3:
            case 5: {
                bStatusChanged = true;
            }
            break;

            case 14://success
            case 15://fail
                break;
        }

        if (bStatusChanged) {
            // The 65537 event carries whether the new state is -1000.
            EventBus.getDefault().post(EventMsg.NewMsg(65537,
                    new EventMsg.LanUpgradeOnlineResult(lUserHandle, nStatus == -1000)));
        }

        //set pDev status
        synchronized (lanDevLocker) {
            for (DeviceManager.Device device : lanDeviceList) {
                // Only entries flagged as LAN devices are updated. A matching entry gets the new
                // state and a 4105 event, and on -1000 with mobleLicense set, SystemControl 1031
                // is sent on its handle.
                if (!device.isLanDevice)
                    continue;

                if (device.lanUserHandle == lUserHandle) {
                    if (bStatusChanged) {
                        device.loginState = nStatus;

                        //notify subscribers of the login state
                        Object msg = EventMsg.NewMsg(4105, device);
                        EventBus.getDefault().post(msg);

                        //if login device success, open the moble license.
                        if (device.loginState == -1000 && device.mobleLicense) {
                            FunclibAgent.getInstance().SystemControl(lUserHandle, 1031, "");
                        }
                    }
                }
            }

            // Temporary devices get the same state change but no event and no license step.
            for (DeviceManager.Device device : tmpLanDeviceList) {
                if (device.lanUserHandle == lUserHandle) {
                    if (bStatusChanged) {
                        device.loginState = nStatus;
                    }
                }
            }
        }

        //for upgrade
        StringBuilder pResponseStr = null;
        // For upgrades, code 14 posts progress 100 and code 15 posts -1 under 65538, each followed
        // by a true or false result under 65808.
        switch (nStateCode) {
            case 14:
                pResponseStr = new StringBuilder("StatusEvent Upload success:");
                pResponseStr.append(new String(pResponse.array()));
                Log.w(TAG, pResponseStr.toString());
                EventBus.getDefault().post(EventMsg.NewMsg(65538, new EventMsg.LanUpgradeProgressResult(lUserHandle, 100)));
                EventBus.getDefault().post(EventMsg.NewMsg(65808, true));
                break;
            case 15:
                pResponseStr = new StringBuilder("StatusEvent Upload fail:");
                pResponseStr.append(new String(pResponse.array()));
                Log.w(TAG, pResponseStr.toString());
                EventBus.getDefault().post(EventMsg.NewMsg(65538, new EventMsg.LanUpgradeProgressResult(lUserHandle, -1)));
                EventBus.getDefault().post(EventMsg.NewMsg(65808, false));
                break;
            case 54: //Upload progress
                pResponseStr = new StringBuilder("StatusEvent Upload progress -pResponse:");
                pResponseStr.append(new String(pResponse.array()));
                Log.i(TAG, pResponseStr.toString());
                NetSDK_UploadProgress uploadProgress = NetSDK_UploadProgress.fromXML(pResponse.array());
                int progress = 1;
                if (null != uploadProgress) {
                    // Progress is the uploaded share in percent; for example, start 512 of
                    // filesize 2048 gives 25. An unparsable reply keeps 1, and a result of 0 or
                    // less is raised to 1, so 0 is never posted as progress.
                    progress = uploadProgress.getStart() * 100 / uploadProgress.getFilesize();
                }
                if (progress <= 0) progress = 1;
                EventBus.getDefault().post(EventMsg.NewMsg(65538, new EventMsg.LanUpgradeProgressResult(lUserHandle, progress)));
                break;
        }

        return 0;
    }

    @Override
    public int ReplayData(long lRealHandle, int dwDataType, byte[] pBuffer,
                          int dwBufSize, int frameType, int time_stamp) {
        //for debug
        Log.d(TAG, "ReplayData lRealHandle:" + lRealHandle + "-dwDataType:" + dwDataType);

        // Playback channels are matched on their lUserHandle against the handle passed in; no
        // match returns -1.
        LanPlaybackActivity.PlayChannel lanChannel = null;
        Iterator iter = mPlaybackMap.entrySet().iterator();
        while (iter.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iter.next();
            LanPlaybackActivity.PlayChannel val = (LanPlaybackActivity.PlayChannel) entry.getValue();

            if (val.lUserHandle == lRealHandle) {
                lanChannel = val;
                break;
            }
        }

        if (null == lanChannel) {
            Log.e(TAG, "not find LanReplayChannel?");
            return -1;
        }

        //FILE_DATA_VIDEO
        if (dwDataType == 0) {
            // When a video decoder exists, each frame's timestamp is posted under 4114 before the
            // frame is decoded.
            if (lanChannel.mDecodeChn != -1) {
                EventBus.getDefault().post(EventMsg.NewMsg(4114,
                        time_stamp));   //frameTimestamp

                CaltaTor.getInstance().AddCodecData(lanChannel.mDecodeChn, frameType, pBuffer, dwBufSize, time_stamp);
            } else {
                Log.w(TAG, "RealData but video decode channel not found?");
            }

            if (lanChannel.mRecHandle != 0) {   //record to mp4 file
                // Playback recording stamps both video and audio with the current wall-clock time.
                Emp4Muxer.Emp4MuxerWriteVideoNALU(lanChannel.mRecHandle, frameType, pBuffer, dwBufSize, System.currentTimeMillis());
            }
        }
        //FILE_DATA_AUDIO
        else if (dwDataType == 1) {
            if (lanChannel.mAudioDecodeChn != -1) {
                CaltaTor.getInstance().AddCodecData(lanChannel.mAudioDecodeChn, frameType, pBuffer, dwBufSize, time_stamp);
            } else {
                Log.w(TAG, "ReplayData but audio decode channel not found?");
            }

            if (lanChannel.mRecHandle != 0) {
                Log.w(TAG, "audio size:" + dwBufSize);
                Emp4Muxer.Emp4MuxerWriteAudio(lanChannel.mRecHandle, pBuffer, dwBufSize, System.currentTimeMillis());
            }
        }
        //FILE_DATA_FORMAT
        else if (dwDataType == 2) { //连接buf成解码器参数
            //--------If current channel has any decodecs,will destory it.----------
            if (lanChannel.mDecodeChn >= 0) {
                int res = CaltaTor.getInstance().DestroyPlayChn(lanChannel.mDecodeChn);
                if (res != 0) {
                    Log.i(TAG, "onStop DestroyPlayChn fail!!!");
                }

                Log.i(TAG, "onStop DestroyPlayChn " + lanChannel.mDecodeChn);
                lanChannel.mDecodeChn = -1;
            }

            if (lanChannel.mAudioDecodeChn >= 0) {
                int res = CaltaTor.getInstance().DestroyPlayChn(lanChannel.mAudioDecodeChn);
                if (res != 0) {
                    Log.e(TAG, "onStop DestroyPlayChn fail!!!");
                }

                Log.i(TAG, "onStop DestroyPlayChn " + lanChannel.mAudioDecodeChn);
                lanChannel.mAudioDecodeChn = -1;
            }
            //---------------------------------------------------------------------------------

            ByteBuffer byteBuffer = ByteBuffer.allocate(dwBufSize);
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.put(pBuffer, 0, dwBufSize);
            ((Buffer) byteBuffer).rewind();
            ADecoderParam format = (ADecoderParam) ADecoderParam.createObjectByByteBuffer(byteBuffer);
            lanChannel.format = format;

            Log.i(TAG, "VideoParam=" + format.getVideoParam().toString());
            // Unlike live view, codec names are matched with contains, so any name that includes
            // H264 or H265 is accepted; others return -1 with no decoder left open.
            if (format.getVideoParam().getCodec().contains("H264")) { //if is h.264
                Log.i(TAG, "realData: get video codec...H264");
                lanChannel.mDecodeChn = CaltaTor.getInstance().CreateVideoPlayChn(0, format.getVideoParam().getFramerate(), format.getVideoParam().getWidth(), format.getVideoParam().getHeight());
            } else if (format.getVideoParam().getCodec().contains("H265")) { //if is h.265
                Log.i(TAG, "realData: get video codec...H265");
                lanChannel.mDecodeChn = CaltaTor.getInstance().CreateVideoPlayChn(1, format.getVideoParam().getFramerate(), format.getVideoParam().getWidth(), format.getVideoParam().getHeight());
            } else {
                Log.e(TAG, "realData: not support video codec...");
                return -1;
            }

            //if the media stream has audio.
            if (format.getbHaveAudio() != 0) {
                Log.i(TAG, "AudioParam=" + format.getAudioParam().toString());

                //get audio encoding type.
                int codecId = -1;
                // Audio codec ids and the channel count follow the live-view rules, but again
                // match by substring.
                if (format.getAudioParam().getCodec().contains("PCMU")) {
                    codecId = 0xa;
                } else if (format.getAudioParam().getCodec().contains("PCMA")) {
                    codecId = 0xb;
                } else if (format.getAudioParam().getCodec().contains("MPEG4-GENERIC")) {
                    codecId = 0xc;
                }

                if (codecId >= 0) {
                    lanChannel.mAudioDecodeChn = CaltaTor.getInstance().CreateAudioPlayChn(
                            codecId, format.getAudioParam().getSamplerate(), format.getAudioParam().getSamplerate(),
                            format.getAudioParam().getChannels() == 2 ? 2 : 1);
                }
            }
        }

        return 0;
    }
}
