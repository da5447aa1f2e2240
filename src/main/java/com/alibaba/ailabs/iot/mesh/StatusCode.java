/*
 * Integer status codes, all compile-time constants, for the results and progress of mesh work such
 * as provisioning, user binding, scanning and subscription setup. Every name meaning failure or
 * error is negative and every other name is zero or positive, so a sign test separates failure
 * from success or progress. Several numbers are reused under two names, so a value alone does not
 * always identify one constant.
 */
package com.alibaba.ailabs.iot.mesh;

public class StatusCode {
    /**
     * Several outcomes come as sign pairs: bind user is 4 and -4, unbind user 5 and -5, provision
     * 3 and -3, connected 2 and -2.
     */
    public static final int BIND_USER_FAILED = -4;
    public static final int BIND_USER_SUCCESS = 4;
    public static final int COMBO_PROVISION_STATUS = 20;
    public static final int CONNECTED_TO_NETWORK = 2;
    /**
     * CONNECT_STATE and OPERATION_SUCCESS are both 0, so a Java switch cannot list both as
     * separate case labels.
     */
    public static final int CONNECT_STATE = 0;
    public static final int DISCONNECTED_TO_NETWORK = -2;
    public static final int ERROR_BLUETOOTH_NOT_ENABLED = -11;
    /**
     * -71 is also ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_CANNOT_REMOVE, so a received -71 does not
     * say which of the two is meant.
     */
    public static final int ERROR_CONFIG_FROM_DEVICE = -71;
    /**
     * Subscription add and delete failures take -40 and -41, apart from the contiguous -60 to -77
     * block of subscription status errors below.
     */
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_ADD = -40;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_APP_KEY_STATUS_RFU = -77;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_DEL = -41;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_CANNOT_BIND = -72;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_CANNOT_REMOVE = -71;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_CANNOT_SET = -74;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_CANNOT_UPDATE = -70;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_FEATURE_NOT_SUPPORTED = -69;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_INSUFFICIENT_RESOURCES = -64;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_INVALID_ADDRESS = -60;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_INVALID_APPKEY_INDEX = -62;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_INVALID_MODEL = -61;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_INVALID_NETKEY_INDEX = -63;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_INVALID_PUBLISH_PARAMETERS = -66;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_KEY_INDEX_ALREADY_STORED = -65;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_NOT_A_SUBSCRIBE_MODEL = -67;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_STORAGE_FAILURE = -68;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_SUCCESS_INVALID_BINDING = -76;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_TEMPORARILY_UNABLE_TO_CHANGE_STATE = -73;
    public static final int ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_UNSPECIFIED_ERROR = -75;
    /**
     * -70 is also ERROR_CONFIG_MODEL_SUBSCRIPTION_STATUS_CANNOT_UPDATE.
     */
    public static final int ERROR_CONFIG_WIFI_CHANNEL_INFO = -70;
    public static final int ERROR_CONNECTION = -23;
    public static final int ERROR_CTL_NETWORK = -20;
    public static final int ERROR_CTL_PARAM = -21;
    public static final int ERROR_ENV = -22;
    /**
     * The provisioning errors -60 to -64 overlap the subscription status block: -60 is also
     * INVALID_ADDRESS, -61 INVALID_MODEL, -62 INVALID_APPKEY_INDEX, -63 INVALID_NETKEY_INDEX and
     * -64 INSUFFICIENT_RESOURCES.
     */
    public static final int ERROR_GENERATE_PROVISIONING_DATA_FAILED = -60;
    public static final int ERROR_ILLEGAL_ARGUMENT = -32;
    public static final int ERROR_ILLEGAL_MESSAGE_FORMAT = -14;
    public static final int ERROR_INTERNAL_ERROR = -30;
    public static final int ERROR_LOCAL_CONTROL_FAILED = -26;
    public static final int ERROR_LOCAL_TRANSLATION_NOT_SUPPORT = -27;
    /**
     * Location and Bluetooth preconditions take -9 to -11.
     */
    public static final int ERROR_LOCATION_NOT_ENABLED = -9;
    public static final int ERROR_LOCATION_NO_PERMISSION = -10;
    public static final int ERROR_NO_MESH_PROXY = -29;
    public static final int ERROR_OPERATION_TIMEOUT = -13;
    public static final int ERROR_PROVISIONING_ADD_APPKEY = -62;
    public static final int ERROR_PROVISIONING_ADD_APPKEY_TIMEOUT = -64;
    public static final int ERROR_PROVISIONING_DATA_TIMEOUT = -63;
    public static final int ERROR_PROVISIONING_WRITE_FAILED = -61;
    public static final int ERROR_SERVICE_BIND_FAILED = -24;
    public static final int ERROR_SETTINGS = -25;
    /**
     * Scene errors form their own block from -50 to -53.
     */
    public static final int ERROR_STATUS_SCENE_BIND = -53;
    public static final int ERROR_STATUS_SCENE_NOT_FOUND = -51;
    public static final int ERROR_STATUS_SCENE_REGISTER_FULL = -50;
    public static final int ERROR_STATUS_SCENE_RESERVED = -52;
    public static final int ERROR_TIMEOUT = -31;
    public static final int ERROR_WAKEUP_FAIL = -28;
    /**
     * NOT_INITIALIZED is -1 while INIT_SUCCESS is 1.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int NOT_INITIALIZED = -1;
    public static final int ON_CONNECTING = 8;
    public static final int ON_SCANNING = 7;
    public static final int OPERATE_SUCCESS = 9;
    /**
     * OPERATION_SUCCESS (0) and OPERATE_SUCCESS (9) are distinct values, so a comparison against
     * one never matches the other.
     */
    public static final int OPERATION_SUCCESS = 0;
    public static final int PARAM_ERROR = -7;
    public static final int PROVISION_COMPLETE = 3;
    public static final int PROVISION_FAILED = -3;
    public static final int REMOVE_NODE_SUCCESS = 10;
    public static final int REQUEST_ERROR = -8;
    public static final int SCAN_FAILED = -6;
    /**
     * SCAN_STOP is 6 and SCAN_FAILED -6, another sign pair; ongoing scanning reports 7 and
     * connecting 8.
     */
    public static final int SCAN_STOP = 6;
    public static final int UNBIND_USER_FAILED = -5;
    public static final int UNBIND_USER_SUCCESS = 5;
}
