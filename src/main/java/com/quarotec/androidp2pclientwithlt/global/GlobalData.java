/*
 * Process-wide static state shared across screens: login and session flags, Wi-Fi setup values,
 * refresh markers, and constants for the ways a device can be added. Fields are plain statics with
 * no synchronization. ltApiLocker is provided as an object that callers can lock on. PRESETURL is
 * computed when the class is first loaded.
 */
package com.quarotec.androidp2pclientwithlt.global;

import java.io.File;
import java.util.LinkedList;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

public class GlobalData {
    public static boolean isActiveCalling = false;
    public static boolean isNetSDKInit = false;
    public static boolean isInitApp = false;
    /**
     * Evaluated when the class loads. It needs the P2PApplication instance to exist, and
     * getExternalFilesDir to return a non-null directory, which Android does not return when
     * shared storage is unavailable.
     */
    public static String PRESETURL = P2PApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator;
    /**
     * Only a shared lock object; nothing in this class synchronizes on it.
     */
    public static final Object ltApiLocker = new Object();

    public static boolean isLogout = false;
    public static boolean CURRENT_NET_WORK_UNAVAILABLE = false;
    public static boolean isAgreementOk = false;
    public static boolean CLOUD_SWITCH_G4 = false;
    public static boolean IS_INTERNATIONAL_OR_CHINA = false;
    public static boolean initIotCountry = false;

    public static boolean isInitAliSdk = false;

    public static boolean isPasswordWeak = false;

    //是否为判断为中国用户或者国际用户
    public static boolean DistinguishBetween = false;

    // 控制各国家服务器自带刷新iccid状态之后，如果再点击扫码绑定设备，就刷新ICCID状态变量改为false表示不再刷新
    public static boolean isRefresh_iccid_status = true;
    public static boolean isRegisterIntent = false;

    // 模块宏定义
    //AP模式配置  1 声波配置 2 局域网添加 3 扫描二维码配置
    public static final int AP_CONFIG_T = 0;  //ap模式
    public static final int SOUND_CONFIG_T = 1;  //声波配置
    public static final int LAN_ADD_T = 2;    //局域网添加
    public static final int SCAN_QRCODE_T = 3;   //扫描二维码
    public static final int DEV_SCAN_QRCODE_T = 4; // 从设备端扫描二维码
    public static final int SCAN_QRCODE_BIND_ACCOUNT = 5; // 二维码绑定

    /*******************************全局数据**************************************************/
    public static String QUAROTEC_URL = "www.camvendor.example";

    public static String announceHtmlDir = "";

    /**
     * Values 0 to 3, with the meanings listed in the comment on this line.
     */
    public static int last_login_type = 0;    // 0OPTION_LOGIN 1OPTION_REG, 2OPTION_REDIRECT_ACCOUNT, 3OPTION_WECHAT_LOGIN
    public static String loginUserName = "";
    public static String loginUserPhone = "";

    public static boolean reload_device_list_mark = false;   //退出再次刷新设备列表标志(添加设备，设备状态有变化)
    public static boolean refresh_device_list_mark = false;   //刷新设备列表标志(添加设备，设备状态有变化)
    public static boolean refresh_cloud_list_mark = false;   //刷新云设备列表标志(添加设备，设备状态有变化)
    public static boolean refresh_iccid_status = false;    //送了流量刷新iccid状态
    public static String lastBindDevice = "";

    public static boolean lastShareDevice = false;

    public static final String IS_FIRST_START = "is_first_start";

    public static int max_in_area_index;
    public static int max_in_frequently_index;

    // CloudClientRymg 是否需要更新头像图片
    public static boolean user_header_img_change_mark = false;
    public static String user_header_img_url = null;
    //wifi配置方式的类型
    public static int wifi_config_type = 0;  //默认soundwave 1 快速配置 0 声波配置

    //连接路由器的信息
    public static String wificfg_wifi_ssid = "";
    public static String wificfg_wifi_password = "";
    public static String wificfg_wifi_code = "";

    /* 需要排除的设备列表(本地需要上传的报警和录像，但是不需要显示) ，每个通道使用一项'gid-channel'表示 */
    public static LinkedList<String> except_devices = new LinkedList<>();
    public static boolean judge_frequency = false;

    public static boolean developMode = false;


    /*********************************RymgUI******************************************************/
    public static String current_pay_cloud_gid = "";


    /****************************文件路径*****************************************************/
    public static String storage_dir0 = null;


    /*****************************UDP relay 模式标志*******************************/
    public static boolean isUDPRelayModeOpen = false;

    public static boolean isAuxChnSupport = false;
    public static boolean specialVersion1 = false;

    public static int P2P_LAN_SEARCH_FILTER_TYPE = 0;

    /**
     * HelpPageWebViewActivity reads this flag and sets it to false, so it clears the WebView cache
     * only on the first help page load in the process.
     */
    public static boolean isHelpPageFirstLoad = true;


    public static String WECHAT_PAY_ID = "";//微信支付的APPID
    public static String WECHAT_APP_SECRET = "";//微信支付的APPSECRET

    //微信登录时返回的值
    public static String loginAuthCode = "";
    /**
     * Values returned by the WeChat login; all start empty.
     */
    public static String loginAccessToken = "";
    public static String loginRefreshToken = "";
    public static String loginOpenId = "";
    public static String loginExpiresin = "";
    public static String loginExpiration = "";


}
