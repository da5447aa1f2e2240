/*
 * Holds shared keys, event-bus tags, request and result codes, message codes and page or tracking
 * identifiers for the device binding and provisioning screens. Everything is a public static final
 * constant with no behaviour, so senders and receivers agree only by using the same constant; a
 * changed value must match on both sides.
 */
package com.aliyun.alink.business.devicecenter.config.genie.smartconfig.constants;

public class DeviceCommonConstants {

    /**
     * 盒子绑定相关常量
     */
    public static final String VALUE_BOX_BIND                     = "bind";
    public static final String VALUE_BOX_UNBIND                   = "unbind";
    public static final String KEY_BOX_BIND                       = "bind_key";

    public static final String KEY_DISPLAY_INVITE_STATUS          = "displayInviteStatus";  // 是否展示邀请状态页面标识的key

    /**
     * GMA 固件升级事件
     */
    public static final String EVENT_BUS_TAG_GMA_UPGRADE = "EVENT_BUS_TAG_GMA_UPGRADE";

    /**
     * 接收扫描grand事件
     */
    public static final String EVENT_BUS_TAG_GRAND = "EVENT_BUS_TAG_GRAND";

    /**
     * 控制设备绑定界面隐藏
     */
    public static final String EVENT_BUS_TAG_HIDEEN = "EVENT_BUS_TAG_HIDEEN";
    // 蓝牙 BLE 标签
    public static final String EVENT_BUS_TAG_BT_BLE = "EVENT_BUS_TAG_BT_BLE";

    /**
     * Its value differs from the BT_CONNECTED flag further down, so passing one where the other is
     * expected matches nothing.
     */
    public static final String EVENT_BUS_TAG_BT_CONNECTED = "EVENT_BUS_TAG_BT_CONNECTED";

    /**
     * 绑定（uuid）标签
     */
    public static final String EVENT_BUS_TAG_BIND_UUID = "EVENT_BUS_TAG_BIND_UUID";
    public static final String EVENT_BUS_TAG_UNBIND_UUID = "EVENT_BUS_TAG_UNBIND_UUID";
    // 绑定失败标签
    public static final String EVENT_BUS_TAG_BIND_FAILED = "EVENT_BUS_TAG_BIND_FAILED";
    // 升级对话框使用的标签
    public static final String EVENT_BUS_TAG_UPDATE_DIALOG= "EVENT_BUS_TAG_UPDATE_DIALOG";
    // 升级页面 取消 使用的标签
    public static final String EVENT_BUS_TAG_UPDATE_CANCEL= "event_bus_tag_update_cancel";
    // 设备信息相关 key
    public static final String KEY_DEVICE_ID     = "uuid";
    /**
     * These keys sit alongside KEY_DEVICE_ID, whose stored key is uuid rather than a name matching
     * the constant.
     */
    public static final String KEY_DEVICE_NICK_NAME = "device_nick_name";
    public static final String KEY_DEVICE_ADDRESS = "device_address";
    public static final String KEY_DEVICE_SETTING_ENABLE = "device_setting_enable";
    public static final String KEY_DEVICE_POS = "device_pos";
    //地址页面（收货地址）
    public static final int REQUEST_CODE_UPDATE_ADDRESS = 101;
    /**
     * 101 is the request code and 102 the result code for the address page, so a returning result
     * is recognised by checking both. 405 on the next line is a separate result code.
     */
    public static final int RESULT_CODE_UPDATE_ADDRESS = 102;
    public static final int RESULT_CODE_ADDRESS_STATUS = 405;
    public static final String KEY_SAVE_ADDRESS = "savedAddress";

    // 引导页常量
    public static final int GUIDE_PAGE_INDEX_TIP = 1;         // 提示绑定页
    /**
     * Guide page indices count from 1 (TIP) through 3 (SUCCESS), not from 0.
     */
    public static final int GUIDE_PAGE_INDEX_PROGRESS = 2;    // 绑定中页面
    public static final int GUIDE_PAGE_INDEX_SUCCESS = 3;     // 绑定成功页面

    public static final String KEY_MESSAGE_GROUP = "groupId";

    // 不支持 FM 时的错误码
    public static final int DEVICE_NO_SUPPORT_FM_ERROR_CODE = -2;
    public static final String DEVICE_NO_SUPPORT_FM_ERROR_MSG = "does not support FM";


    /**
     * The values are mixed-case skipURL and redirectURL, and string lookups are case sensitive, so
     * use these constants rather than retyping the keys.
     */
    public static final String SKIPURL = "skipURL";
    public static final String REDIRECTURL = "redirectURL";

    // 蓝牙设备标记状态（是否已连接蓝牙）
    public static final String BT_CONNECTED = "BT_CONNECTED";

    public static final String TYPE_TTS_UPDATE = "tts_update";

    public static final String BOX_PROVISION_KEY_IS_ALIPAY_MODE = "isAlipayMode";  // 是否是支付宝配网流程

    // AP拒绝
    public static final int WHAT_AP_REJECT                      = 0x00000201;
    // 密码错误
    public static final int WHAT_ERROR_PASSWORD                 = 0x00000200;
    // 发送成功
    public static final int WHAT_ERROR_SEND_SUCCESS             = 0x00000203;
    // 配网超时
    public static final int WHAT_ERROR_ZCONFIG_TIMEOUT          = 0x00000204;
    // 扫描失败
    public static final int WHAT_SCAN_FAILED                    = 0x00000205;
    // 未找到网络
    public static final int WHAT_NETWORK_NOT_FOUND              = 0x00000206;
    // DHCP 失败
    public static final int WHAT_DHCP_START_FAILED              = 0x00000207;
    // DHCP 超时
    public static final int WHAT_DHCP_TIMEOUT                   = 0x00000208;
    // 网关连接超时
    public static final int WHAT_GW_CONN_TIMEOUT                = 0x00000209;
    // 网关鉴权失败
    public static final int WHAT_GW_AUTH_FAILED                 = 0x0000020A;
    // 配网完成
    public static final int WHAT_DEVICE_CONNECT_SUCCESS         = 0x0000020B;

    /**
     * SPM holds the same string as WIFI_CONNECTING_PAGE below, so a comparison against either one
     * also matches the other.
     */
    public static final String SPM_KEY                          = "spm";
    public static final String SPM                              = "a21156.8769764";

    /**
     * Identifiers from here down come in two styles: dotted values like these and readable Page_
     * names such as DEVICE_WIFI_CONNECTING_PAGE.
     */
    public static final String CHOOSE_PROVISION_DEVICE_PAGE     = "a21156.12568841";

    public static final String WIFI_TIP_PAGE                    = "a21156.8769761";

     public static final String WIFI_INPUT_PAGE                  = "a21156.8769763";

     public static final String WIFI_CONNECTING_PAGE             = "a21156.8769764";

     public static final  String WIFI_FAILED_PAGE                = "a21156.8769765";

     public static final String WIFI_DEVICE_CONNECTING_PAGE     = "a21156.11414215";

     /**
      * Page_device_wifi_3_working and PAGE_WIFI_3_WORKING's value Page_wifi_3_working differ only
      * by the device_ segment, so mixing up the constants still yields a valid-looking id.
      */
     public static final String DEVICE_WIFI_CONNECTING_PAGE     = "Page_device_wifi_3_working";

    public static final String WIFI_CHECK_PAGE                  = "a21156.12568825";

    public static final String PAGE_WIFI_3_WORKING               = "Page_wifi_3_working";
    public static final String PAGE_IOT_BLE_CONNECTING          = "Page_IOT_BLE_connecting";
    /**
     * Unlike the line above, this value is all upper case, and string comparisons are case
     * sensitive.
     */
    public static final String PAGE_IOT_COMBO_BLE_CONNECTING    = "PAGE_IOT_COMBO_BLE_CONNECTING";

    public static final String SPM_IOT_BLE_CONNECTING          = "a21156.13329819";
    public static final String SPM_IOT_COMBO_BLE_CONNECTING    = "a21156.13329820";

     /**
      * These failure codes are strings equal to their own constant names, so a received code can
      * be matched against them with equals.
      */
     public static final String FAIL_BIZ_DEVICE_ALREADY_BINDED = "FAIL_BIZ_DEVICE_ALREADY_BINDED";

    public static final String FAIL_BIZ_DEVICE_NETWORK_RECONFIG_FAILED = "FAIL_BIZ_DEVICE_NETWORK_RECONFIG_FAILED";


}
