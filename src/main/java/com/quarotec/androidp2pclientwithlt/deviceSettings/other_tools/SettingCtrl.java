/*
 * Declares the common contract for device-settings controllers: public capability flags with fixed
 * defaults, and abstract operations for time sync, detection sensitivity, record mode, restore,
 * reboot, video flip, WiFi scanning and configuration, anti-flicker, stream quality and storage.
 * Refreshing the WiFi list and reading it are two separate calls, so the order
 * refreshWifiListRequest then getWifiList is left to the implementing controller and its caller.
 * No method has a body here, and every flag is set at construction and then read or written
 * directly.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageInfo;

import java.util.List;
import java.util.Locale;

/**
 * 设置控制类父类
 */

public abstract class SettingCtrl {
    /**
     * Flags are mutable public fields with no setters or checks, so any code can overwrite them.
     * Only audioSupport, wifiSupport and mdSupport start true; every other boolean starts false.
     */
    public boolean audioSupport         = true; //是否支持音频
    public boolean wifiSupport          = true; // 是否支持wifi
    public boolean apSupport            = false;// 是否支持热点
    public boolean pdSuppport           = false;// 是否支持pd
    public boolean pdPolygonSupport     = false;// 是否支持人体检测多边形
    public boolean pd2RectCfgSupport    = false;// 是否支持双雷达
    public boolean pdTrackHumanSupport  = false;// 是否支持跟踪
    public boolean pdChangeTimeTrackSupport = false;// 是否可以修改人体检测定时跟踪时间
    public boolean mdSupport            = true; // 是否支持移动侦测
    public boolean ftpEmailSupport      = false;// 是否支持FTP EAIL设置
    public boolean emailSSLSupport      = false;// 是否支持EMAIL SSL设置
    public boolean tempHumilitySupport  = false;// 是否支持温湿度显示
    public boolean ioOutputSupport      = false;// 是否支持IO输出
    /**
     * This is a count, not a flag. It starts at 0, and nothing here keeps it in step with
     * ioOutputSupport, so the two have to be changed together.
     */
    public int ioOutputNum              = 0;    // IO输出数量；
    public boolean isLedTypeSetSupport  = false;//是否支持灯的种类设置
    /**
     * isIrLedPanel, isWhiteLedPanel and isDoubleLedPanel are independent booleans; nothing in this
     * class stops more than one being true at once.
     */
    public boolean isIrLedPanel         = false;// 是否红外板
    public boolean isWhiteLedPanel      = false;// 是否白光板
    public boolean isDoubleLedPanel     = false;// 是否双光板
    public boolean isLedDelaySetSupport = false;//是否支持灯的延时设置
    public boolean isOtaSupport         = false;//是否支持OTA升级
    public boolean isRtmpSupport        = false;//是否支持rtmp直播
    public boolean isAudioUploadSupport = false;//是否支持音频上传
    public boolean isMobleNetSupport    = false;//是否支持4G
    /**
     * isStorageSupport starts false, yet getStorageInfo and formatStorage are still declared for
     * every controller.
     */
    public boolean isStorageSupport = false;    //是否支持挂接存储设备
    /**
     * The four vehicle-type flags are also independent, so one controller can report several of
     * them at the same time.
     */
    public boolean carSupport = false;          //车载监控
    public boolean motoSupport = false;         //摩托车
    public boolean scooterSupport = false;      //电动车
    public boolean bycycleSupport = false;      //脚踏车
    public boolean alarmCoverSupport = false;   //是否支持报警防遮挡
    public boolean activeCallSupport = false;   //是否支持主动呼叫
    public boolean batteryModeSupport = false;   //是否支持专业电池模式
    public boolean gastankSupport = false;      //是否支持支持油箱
    public boolean brLightSupport = false;      //是否支持刹车灯
    public boolean position3DSupport = false;      //是否支持3D定位
    public boolean isAecSupport = false;      //是否支持回音消除
    public boolean isPowerDisplaySupport = false;      //是否支持低功耗显示
    public boolean isLowPowerSupport = false;      //是否支持低功耗
    public boolean isMtuValue = false;      //是否支持修改mtu值
    public boolean isPtzSupport = false;      //是否支持ptz
    public boolean isPilotPowerLightSupport = false;      //是否支持隐藏引航电灯
    public boolean isToxicGasSupport = false;      //是否支持有毒气体检测
    /**
     * isTpsLightTwoPwmSupport is not tied to isTpsDevice; setting it alone leaves isTpsDevice
     * false.
     */
    public boolean isTpsDevice = false;      //是否胎压设备
    public boolean isTpsLightTwoPwmSupport = false;      //是否胎压设备灯是否支持两个PWM显示
    public boolean isAudioPlayAction = false;      //车载设备是否支持远程启动播放调度声音
    /**
     * isPartRestore starts false, while restoreDevice always takes its own isPartConfig argument,
     * so that argument is chosen separately from this flag.
     */
    public boolean isPartRestore = false;          //车载设备是否支持只恢复电机脱困信息
    public boolean isEleZoom = false;              //车载设备是否支持电子缩放
    public boolean isZoomTrack = false;              //车载设备是否支持跟随变倍
    public boolean isWork4gCard = false;              //车载设备是否支持双卡（支持就选电信卡工作）
    public boolean isArmingBytime = false;
    public boolean isNormallyOpenClos = false;  //常闭常开类型

    /**
     * All abstract methods are public, so a controller in another package can implement them too.
     */
    public abstract boolean isAllReady();
    /**
     * 同步当前系统时间
     * @param current
     */
    public abstract boolean syncTime(Locale current);
    /**
     * 设置PD灵敏度
     */
    public abstract boolean setPDSensitivity(int sensitivity);
    /**
     * 获取PD灵敏度
     */
    public abstract int getPDSensitivity();
    /**
     * 设置移动侦测灵敏度
     */
    public abstract boolean setMotionSensitivity(int sensitivity);
    /**
     * 获取移动侦测灵敏度
     */
    public abstract int getMotionSensitivity();

    /**
     * 设置录像模式
     */
    public abstract boolean setRecordMode(int mode);
    /**
     * 获取录像模式
     */
    public abstract int getRecordMode();

    /**
     * 恢复出厂设置
     */
    public abstract boolean restoreDevice(boolean isPartConfig);
    /**
     * 重启
     * @return
     */
    public abstract boolean rebootDevice();

    /**
     * 设置视频反转
     */
    public abstract boolean setVideoFlip(VideoFlip flip);
    /**
     * 获取视频反转
     */
    public abstract VideoFlip getVideoFlip();
    /**
     * 刷新wifi列表
     * @return
     */
    public abstract boolean refreshWifiListRequest();
    /**
     * 获取wifi列表
     */
    public abstract List<WifiInfo> getWifiList();
    /**
     * 设置wifi配置
     */
    public abstract boolean setWifiConfig(String ssid, String pass, String authmode);
    /**
     * 获取抗闪频模式
     */
    public abstract int getForctAntiflicker();
    /**
     * 设置抗闪频模式
     */
    public abstract boolean setForctAntiflicker(int mode);
    /**
     * 获取视频质量
     * @param stream
     * @return
     */
    public abstract int getStreamQuality(int stream);
    /**
     * 设置视频质量
     */
    public abstract boolean setStreamQuality(int stream, int quality);
    /**
     * 格式化
     */
    public abstract boolean formatStorage(String volume);
    /**
     * 获取储存器信息
     */
    public abstract List<StorageInfo> getStorageInfo();
    /**
     * 获取当前WiFi SSID
     */
    public abstract String getCurrWifiSSID();
    /**
     * 停止
     */
    public abstract void stop();
}
