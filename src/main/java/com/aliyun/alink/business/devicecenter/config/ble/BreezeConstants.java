/*
 * Byte values for the Breeze provisioning exchange. They cover command types, the type bytes of
 * data items sent with a provision command, and the type bytes expected in provision responses and
 * notifications. Only constants live here, so encoders and parsers stay in step by using the same
 * names.
 */
package com.aliyun.alink.business.devicecenter.config.ble;

public class BreezeConstants {
    // =============================================================================================
    // 配网指令类型
    // =============================================================================================

    public static final byte BREEZE_PROVISION_NOTIFY_CMD_TYPE = 0x01;
    /**
     * Shares the value 0x01 with BREEZE_PROVISION_NOTIFY_CMD_TYPE, so the two cannot be told apart
     * by value alone.
     */
    public static final byte BREEZE_PROVISION_NOTIFY_CODE_TYPE = 0x01;  // 错误类型响应返回
    public static final byte BREEZE_PROVISION_NOTIFY_MSG_TYPE = 0x02;   // 提示信息类型响应返回
    public static final byte BREEZE_PROVISION_NOTIFY_SUBCODE_TYPE = 0x03; // 子错误码
    public static final byte BREEZE_PROVISION_NOTIFY_DEV_SUBERRORCODE_TYPE = 0x04;  // 设备返回的子错误码
    public static final byte BREEZE_PROVISION_NOTIFY_DEV_WIFI_INFO_TYPE = 0x06; // 返回的Wi-Fi信息
    public static final byte BREEZE_PROVISION_NOTIFY_DEV_INFO_TYPE = 0x07; // 返回当前配网的设备信息


    // Provision指令下的数据类型
    public static final byte BREEZE_PROVISION_BSSID_TYPE = 0x03;

    /**
     * 0xf1 is above the signed byte range, so the cast is required and stores -15 (0xf1 - 256).
     * Compare received bytes against this constant, not against the int literal 0xf1.
     */
    public static final byte BREEZE_PROVISION_VERSION = (byte) 0xf1;

    /**
     * Provision requests use command 0x0D, while BREEZE_PROVISION_RESPONSE_CMD_TYPE below is 0x0E.
     */
    public static final byte BREEZE_PROVISION_CMD_TYPE = 0x0D;
    public static final byte BREEZE_PROVISION_AES_RANDOM = 0x07;
    public static final byte BREEZE_PROVISION_SSID_TYPE = 0x01;
    public static final byte BREEZE_PROVISION_PWD_TYPE = 0x02;
    public static final byte BREEZE_PROVISION_BIND_TOKEN = 0x04;
    public static final byte BREEZE_PROVISION_REGION_ID = 0x05;  // 配置区域
    public static final byte BREEZE_PROVISION_REGION_MQTT_URL = 0x06;  // 配置区域 MQTT 地址
    public static final byte BREEZE_PROVISION_TYPE = 0x06;  // devType
    public static final byte BREEZE_PROVISION_TOKEN_TYPE = 0x08;  // config token
    public static final byte BREEZE_PROVISION_RESPONSE_CMD_TYPE = (byte) 0x0E;

    public static final byte BREEZE_PROVISION_RESPONSE_CODE_TYPE = 0x01;  //配网返回错误码
    public static final byte BREEZE_PROVISION_RESPONSE_MSG_TYPE = 0x02;  //配网返回错误信息
    public static final byte BREEZE_PROVISION_RESPONSE_TOKEN_TYPE = 0x03;  // 返回的token

    public static final byte BREEZE_PROVISION_NOTIFY_DEV_RUNTIME_CACHE_LOG = 0x08;


    /**
     * Declared as int, unlike the byte constants above, so it compares directly with an int error
     * code.
     */
    public static final int BREEZE_RESPONSE_NO_ERROR = 0x0;   // 没有错误出现

}
