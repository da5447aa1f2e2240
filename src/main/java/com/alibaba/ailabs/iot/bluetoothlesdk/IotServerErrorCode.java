/*
 * Shared integer result codes for connection and firmware-upgrade outcomes, with 100 for success
 * and every failure numbered between 40020 and 40031.
 */
package com.alibaba.ailabs.iot.bluetoothlesdk;

/**
 * Fields declared in an interface are implicitly public static final, so callers read them as
 * constants without an instance.
 */
public interface IotServerErrorCode {
    int SUCCESS = 100;
    int UNKNOWN = 40030;
    /** 连接已丢失 */
    int LOSS_LINK = 40026;
    /** 校验固件失败 */
    int VERIFY_FIRMWARE_FAILED = 40027;
    /** 存在升级中设备 */
    int EXIST_OTA = 40028;
    /** 设备不支持升级 */
    int NOT_SUPPORT_OTA = 40029;
    /** 设备固件版本不一致 */
    int INCONSISTENT_VERSION = 40031;
    /** 当前设备不可升级 */
    int DOES_NOT_ALLOW_OTA = 40024;
    /** 下载失败 */
    int DOWNLOAD_ERROR = 40022;
    /** 下载固件的md5不一致 */
    int MD5_NOT_MATCH = 40023;
    /** 设备未连接 */
    int NOT_CONNECTED = 40020;
    /** 当前设备固件无可升级版本 */
    int NO_OTA_INFO = 40021;
    int OTA_TIMEOUT = 40025;
}
