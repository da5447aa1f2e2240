/*
 * Holds the state of one device or channel as a Serializable bean, mostly plain getters and
 * setters over fields that other code fills in. A few readers derive their result rather than just
 * returning a field. The five permission checks return true whenever owned is 1 and otherwise fall
 * back to their stored flags. isGunBall compares productKey with TYPE_GUN_BALL, and
 * getPrePointList and getSubDevice turn null into "[]" and false. Mute state and stream quality
 * are mirrored into CacheUtils under keys built from iotId, so iotId must be set before those
 * accessors are used for the values to reach the cache, and channels nest as further CommonDevice
 * objects in channelList.
 */
package com.quarotec.androidp2pclientwithlt.new_module.bean;

import android.text.TextUtils;

import com.framework.common_lib.util.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable covers the nested channelList too, since its elements are CommonDevice; whether
 * prePointList serializes depends on the object stored in it, because it is typed only as Object.
 */
public class CommonDevice implements Serializable {
    /**
     * Item view type codes 0 to 4. setItemViewType stores one of them, and inside this class
     * itemViewType is read only by toString.
     */
    public static final int VIEW_TYPE_IPC_BIG = 0;
    public static final int VIEW_TYPE_IPC_SMALL = 1;
    public static final int VIEW_TYPE_NVR = 2;
    public static final int VIEW_TYPE_GUN_BALL_SMALL = 3;
    public static final int VIEW_TYPE_GUN_BALL_BIG = 4;
    public static final String TYPE_NVR = "GATEWAY";
    /**
     * isGunBall matches productKey against this exact string.
     */
    public static final String TYPE_GUN_BALL = "a1X9POVIhIX";
    /**
     * Key for the per-device cache entries. The mute and quality accessors touch the cache only
     * when this is non-empty, so the order in which iotId and those values are set matters.
     */
    private String iotId;
    private int itemViewType;
    private String nickName;
    private int status;
    private String netType;
    private int networkType;//1:4g   0:wifi
    private int wifiQuality;
    /**
     * Every ...Support() getter compares this with 1, and the value 1 turns on all five
     * permissions regardless of their flags.
     */
    private int owned;
    private String productKey;
    private String deviceName;
    private String iccId;
    private String nodeType;// IPC(普通IPC)、NVR（网关）、DIRECT_NVR(直连NVR)、DIRECT_IPC(直连IPC)、VIDEO_GUARD（视频守护盒）
    private String thingType;  //两者根据实际情况组合判断设备类型NVR\IPC\电子围栏
    /**
     * Typed as Object so any parsed shape can be stored. getPrePointList hands back the string
     * "[]" instead of null when nothing was set.
     */
    private Object prePointList;
    private String gmtModified;
    private int ptzStatus;

    /**
     * Same text as the literal prefix that getStreamVideoQuality and setStreamVideoQuality use to
     * build their cache keys, e.g. iotId "x" gives key "hd_x".
     */
    public static final String PREFIX_HD_SP = "hd_";
    private String cloudType;
    private String cloudEndTime;
    private int isOpenHumanTrack;//1:开启追踪，0关闭 枪球
    private int gunballTrackMode;//0人形，1人智侦测
    private boolean isFold;
    /**
     * Child channels, each itself a CommonDevice. Nothing here creates the list, so it is null
     * until setChannelList runs, and getChannelList returns this same list object.
     */
    private ArrayList<CommonDevice> channelList;
    private int channelCount;
    private int channelNumber;
    private int channelState;
    private String extraCapabilities;//{"capabilities":["pan_tilt","on_off","infrared_led","talk","night_vision","auto_track"]}
    private int pilotPowerLight;//0->关，1->开
    /**
     * The default of 1 is what callers see only while iotId is empty. Once iotId is set,
     * getStreamVideoQuality replaces the field with the cached value.
     */
    private int streamVideoQuality = 1;//画质 1流畅 2高清
    private String flameAndFlumesStr;//烟雾、火焰信息
    private int devicePower;//设备电量
    /**
     * Starts at -1, outside the commented 0/1 values, until setLensCover stores a real value.
     */
    private int lensCover = -1;//遮罩模式 0关 1开
    private int weakLightSwitch;//微光开关（低光切换） 0关 1开 2自动
    private int cruisesSwitch;//巡航模式 不巡航-0 转圈巡航-1（云台）  扫描门窗巡航-2（两枪）  定时扫描门窗巡航-3（两枪）
    private int storageStatus;//存储卡状态 0无卡；1:内卡插入，2:外卡插入
    private int voiceIntercomType;//语音对讲类型 0：主模式； 1：戒备模式 枪球
    /**
     * As with streamVideoQuality, this field default matters only while iotId is empty. Otherwise
     * getIsMute overwrites it from the cache.
     */
    private int isMute = 1;// 0：打开，  1：关闭
    private Boolean subDevice;
    /**
     * Starts at -1, outside the commented 0/1 values, until setMonitoringMode runs.
     */
    private int monitoringMode = -1;//0实时监控 1定时监控
    private String deviceSN;
    private String deviceModel;
    private String deviceId;//设备本地id
    private boolean isNvr;//是否是nvr设备
    /**
     * Starts as an empty string, so getmSelectedPath returns null only if null is set explicitly.
     */
    private String mSelectedPath = "";
    /**
     * Public, and also exposed through isSupport and setSupport; both paths reach the same field.
     */
    public boolean isSupport = true;
    private String mainDeviceIotId;
    private boolean isGunBallSubDevice;//是否是枪球子设备


    /**
     * Starts at -1, meaning no value has been set yet, as distinct from the commented 1 and 0.
     */
    private int workG4CardSwitch = -1;// 是否有4G卡 1有 0 没有
    private boolean isEnableCloud;
    private boolean isSupportCloud;//是否可以添加云卡
    private boolean is4GDevice = false;//iot平台的4G设备标志

    /**
     * Stored permission answers for a device that is not owned. Live play defaults to true and the
     * other four to false, and each matching getter ignores its flag when owned is 1.
     */
    private boolean isLivePlaySupport = true;
    private boolean isPlaybackSupport = false;
    private boolean isSettingsSupport = false;
    private boolean isPtzSupport = false;
    private boolean isTalkSupport = false;
    private String shareChannels = "";

    public static final String share_channels = "share_channels";
    public static final String video_preview = "video_preview";
    public static final String video_look_back = "video_look_back";
    public static final String device_control = "device_control";
    public static final String talk = "talk";
    public static final String ptz_control = "ptz_control";


    public String getmSelectedPath() {
        return mSelectedPath;
    }

    public void setmSelectedPath(String mSelectedPath) {
        this.mSelectedPath = mSelectedPath;
    }


    public String getFlameAndFlumesStr() {
        return flameAndFlumesStr;
    }

    public void setFlameAndFlumesStr(String flameAndFlumesStr) {
        this.flameAndFlumesStr = flameAndFlumesStr;
    }

    public String getMainDeviceIotId() {
        return mainDeviceIotId;
    }

    public void setMainDeviceIotId(String mainDeviceIotId) {
        this.mainDeviceIotId = mainDeviceIotId;
    }

    public boolean isGunBallSubDevice() {
        return isGunBallSubDevice;
    }

    public void setGunBallSubDevice(boolean gunBallSubDevice) {
        isGunBallSubDevice = gunBallSubDevice;
    }

    public int getWorkG4CardSwitch() {
        return workG4CardSwitch;
    }

    public void setWorkG4CardSwitch(int workG4CardSwitch) {
        this.workG4CardSwitch = workG4CardSwitch;
    }

    public String getCloudType() {
        return cloudType;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public String getCloudEndTime() {
        return cloudEndTime;
    }

    public void setCloudEndTime(String cloudEndTime) {
        this.cloudEndTime = cloudEndTime;
    }

    /**
     * Calls equals on the constant, so a null productKey gives false rather than an exception. The
     * match is exact and case-sensitive.
     */
    public boolean isGunBall() {
        return TYPE_GUN_BALL.equals(getProductKey());
    }


    public boolean isEnableCloud() {
        return isEnableCloud;
    }

    public void setEnableCloud(boolean enableCloud) {
        isEnableCloud = enableCloud;
    }


    public boolean isSupportCloud() {
        return isSupportCloud;
    }

    public void setSupportCloud(boolean supportCloud) {
        isSupportCloud = supportCloud;
    }

    public boolean isIs4GDevice() {
        return is4GDevice;
    }

    public void setIs4GDevice(boolean is4GDevice) {
        this.is4GDevice = is4GDevice;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    /**
     * Ownership wins here. With owned 1 and the flag false, the result is still true; with owned
     * 0, the stored flag is returned, which defaults to true for live play.
     */
    public boolean isLivePlaySupport() {
        if (getOwned() == 1) {
            return true;
        }
        return isLivePlaySupport;
    }

    public void setLivePlaySupport(boolean livePlaySupport) {
        isLivePlaySupport = livePlaySupport;
    }

    /**
     * Same owned == 1 override as isLivePlaySupport. For a non-owner the result stays false until
     * setPlaybackSupport(true) is called.
     */
    public boolean isPlaybackSupport() {
        if (getOwned() == 1) {
            return true;
        }
        return isPlaybackSupport;
    }

    public void setPlaybackSupport(boolean playbackSupport) {
        isPlaybackSupport = playbackSupport;
    }

    /**
     * Same owned == 1 override. Otherwise this returns the settings flag, which defaults to false.
     */
    public boolean isSettingsSupport() {
        if (getOwned() == 1) {
            return true;
        }
        return isSettingsSupport;
    }

    public void setSettingsSupport(boolean settingsSupport) {
        isSettingsSupport = settingsSupport;
    }

    /**
     * Same owned == 1 override. Otherwise this returns the PTZ flag, which defaults to false.
     */
    public boolean isPtzSupport() {
        if (getOwned() == 1) {
            return true;
        }
        return isPtzSupport;
    }

    public void setPtzSupport(boolean ptzSupport) {
        isPtzSupport = ptzSupport;
    }

    /**
     * Same owned == 1 override. Otherwise this returns the talk flag, which defaults to false.
     */
    public boolean isTalkSupport() {
        if (getOwned() == 1) {
            return true;
        }
        return isTalkSupport;
    }

    public void setTalkSupport(boolean talkSupport) {
        isTalkSupport = talkSupport;
    }

    public String getShareChannels() {
        return shareChannels;
    }

    public void setShareChannels(String shareChannels) {
        this.shareChannels = shareChannels;
    }

    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    /**
     * When nothing was stored, returns the two-character string "[]" instead of null. Callers
     * therefore get either whatever object was set or that string, and must handle both types.
     */
    public Object getPrePointList() {
        if(prePointList==null){
            return "[]";
        }
        return prePointList;
    }

    public void setPrePointList(Object prePointList) {
        this.prePointList = prePointList;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    /**
     * Reads the same field as isOpenHumanTrack(); the two names are interchangeable and both
     * return the int value, not a boolean.
     */
    public int getIsOpenHumanTrack() {
        return isOpenHumanTrack;
    }

    public int getPtzStatus() {
        return ptzStatus;
    }

    public void setPtzStatus(int ptzStatus) {
        this.ptzStatus = ptzStatus;
    }

    public int isOpenHumanTrack() {
        return isOpenHumanTrack;
    }

    public void setOpenHumanTrack(int openHumanTrack) {
        isOpenHumanTrack = openHumanTrack;
    }

    public int getGunballTrackMode() {
        return gunballTrackMode;
    }

    public void setGunballTrackMode(int gunballTrackMode) {
        this.gunballTrackMode = gunballTrackMode;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getWifiQuality() {
        return wifiQuality;
    }

    public void setWifiQuality(int wifiQuality) {
        this.wifiQuality = wifiQuality;
    }

    /**
     * 1 is the value the permission getters treat as full access.
     */
    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    /**
     * There is no matching getter; the stored value shows up only in toString output.
     */
    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * Maps an unset (null) subDevice to false, so this getter never returns null. toString reads
     * the field directly, so it can still print null.
     */
    public Boolean getSubDevice() {
        if (subDevice == null) {
            return false;
        }
        return subDevice;
    }

    public void setSubDevice(Boolean subDevice) {
        this.subDevice = subDevice;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getChannelState() {
        return channelState;
    }

    public void setChannelState(int channelState) {
        this.channelState = channelState;
    }

    public ArrayList<CommonDevice> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<CommonDevice> channelList) {
        this.channelList = channelList;
    }

    public String getExtraCapabilities() {
        return extraCapabilities;
    }

    public void setExtraCapabilities(String extraCapabilities) {
        this.extraCapabilities = extraCapabilities;
    }

    public int getPilotPowerLight() {
        return pilotPowerLight;
    }

    public void setPilotPowerLight(int pilotPowerLight) {
        this.pilotPowerLight = pilotPowerLight;
    }

    /**
     * When iotId is non-empty, reads the int cached under "mute_" + iotId, passing 1 as the
     * fallback, and stores it back into the field before returning it. For example, after
     * setIsMute(0) with iotId "x", getIsMute on any instance with iotId "x" reads the same key
     * "mute_x". With an empty or null iotId only the field is returned.
     */
    public int getIsMute() {
        if (!TextUtils.isEmpty(iotId)) {
            isMute = CacheUtils.getInt("mute_" + iotId, 1);
        }
        return isMute;
    }

    /**
     * Writes the cache entry first and then the field. If iotId is still empty, only the field
     * changes, and once iotId is later set, getIsMute takes its value from the cache instead of
     * this field.
     */
    public void setIsMute(int isMute) {
        if (!TextUtils.isEmpty(iotId)) {
            CacheUtils.cache("mute_" + iotId, isMute);
        }
        this.isMute = isMute;
    }

    /**
     * Same read-through pattern as getIsMute, under key "hd_" + iotId with 1 passed as the
     * fallback. The field keeps its last value when iotId is empty.
     */
    public int getStreamVideoQuality() {
        if (!TextUtils.isEmpty(iotId)) {
            streamVideoQuality = CacheUtils.getInt("hd_" + iotId, 1);
        }
        return streamVideoQuality;
    }

    /**
     * Caches under "hd_" + iotId only when iotId is non-empty, then updates the field. If iotId is
     * set afterwards, the cache takes over on the next read.
     */
    public void setStreamVideoQuality(int streamVideoQuality) {
        if (!TextUtils.isEmpty(iotId)) {
            CacheUtils.cache("hd_" + iotId, streamVideoQuality);
        }
        this.streamVideoQuality = streamVideoQuality;
    }

    public int getStorageStatus() {
        return storageStatus;
    }

    public void setStorageStatus(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    public int getCruisesSwitch() {
        return cruisesSwitch;
    }

    public void setCruisesSwitch(int cruisesSwitch) {
        this.cruisesSwitch = cruisesSwitch;
    }

    public int getVoiceIntercomType() {
        return voiceIntercomType;
    }

    public void setVoiceIntercomType(int voiceIntercomType) {
        this.voiceIntercomType = voiceIntercomType;
    }

    public int getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(int devicePower) {
        this.devicePower = devicePower;
    }

    public int getLensCover() {
        return lensCover;
    }

    public void setLensCover(int lensCover) {
        this.lensCover = lensCover;
    }

    public int getWeakLightSwitch() {
        return weakLightSwitch;
    }

    public void setWeakLightSwitch(int weakLightSwitch) {
        this.weakLightSwitch = weakLightSwitch;
    }

    public int getPtzStepInterval() {
        return ptzStepInterval;
    }

    public void setPtzStepInterval(int ptzStepInterval) {
        this.ptzStepInterval = ptzStepInterval;
    }

    private int ptzStepInterval;//云台步距 0无 1小 2中 3大

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMonitoringMode() {
        return monitoringMode;
    }

    public void setMonitoringMode(int monitoringMode) {
        this.monitoringMode = monitoringMode;
    }

    /**
     * Returns only the flag stored by setNvr; it does not inspect nodeType, thingType or TYPE_NVR.
     */
    public boolean isNVR() {
        return isNvr;
    }

    public void setNvr(boolean nvr) {
        isNvr = nvr;
    }

    /**
     * channelList is appended through its own toString, so each child device is printed in full
     * inside its parent's text. The cached mute and quality values, the permission flags and most
     * status fields are left out.
     */
    @Override
    public String toString() {
        return "CommonDevice{" +
                "iotId='" + iotId + "'" +
                "itemViewType='" + itemViewType + '\'' +
                ", nickName='" + nickName + '\'' +
                ", status=" + status +
                ", netType='" + netType + '\'' +
                ", networkType='" + networkType + '\'' +
                ", owned=" + owned +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", nodeType='" + nodeType + '\'' +
                ", thingType='" + thingType + '\'' +
                ", subDevice=" + subDevice +
                ", monitoringMode=" + monitoringMode +
                ", isNVR=" + isNVR() +
                ", channelCount=" + channelCount +
                ", channelNumber=" + channelNumber +
                ", channelState=" + channelState +
                ", channelList=" + channelList +
                ", extraCapabilities='" + extraCapabilities + '\'' +
                '}';
    }

    /**
     * Maps a numeric status code to Chinese text: 0 means not activated, 1 online, 3 offline and 8
     * disabled. Any other code, such as 2, keeps the initial "unknown status" text. The method
     * reads its argument rather than the status field, so pass getStatus() to describe this
     * device.
     */
    public String getStatusString(int status) {
        String statusString = "未知状态";
        switch (status) {
            case 0:
                statusString = "未激活";
                break;
            case 1:
                statusString = "在线";
                break;
            case 3:
                statusString = "离线";
                break;
            case 8:
                statusString = "禁用";
                break;
        }
        return statusString;
    }

    /**
     * Same text as the literal prefix that getIsMute and setIsMute use for their cache keys, e.g.
     * iotId "x" gives key "mute_x".
     */
    public static final String PREFIX_MUTE_SP = "mute_";

}
