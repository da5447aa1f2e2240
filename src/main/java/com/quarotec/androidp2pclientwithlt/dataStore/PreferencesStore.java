/*
 * Stores the app's settings in Android SharedPreferences, with a separate named file for each
 * group of values: auto-login details, alarm options, playback switches, device capability
 * strings, authorization tokens and others. Most groups follow the same pattern. A small holder
 * class pairs key-name constants with public value fields. A Set method copies every field into
 * one editor and calls apply(), and a Get method builds a new holder whose fields fall back to
 * fixed defaults when a key is absent. Other methods take a key from the caller and store one
 * boolean or string under it, so many devices or channels can share one file. Every call opens its
 * file again through the Context, so nothing is cached in this class.
 */
package com.quarotec.androidp2pclientwithlt.dataStore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PreferencesStore {

    /**
     * Each of these constants is used as a SharedPreferences file name, so each settings group
     * lives in its own file and keys in different groups never collide.
     */
    final public static String AppConfigName = "AppConfig"; //APP信息
    final public static String LanUserCfgName = "LanUserCfg";//局域网默认密码
    final public static String AlarmConfigName = "AlarmConfig";
    final public static String AutoLoginInfoName = "AutoLoginInfo";
    final public static String IpcVideoPlayCfg = "IpcVideoPlayCfg";
    final public static String StreamType = "StreamType";
    final public static String SaveIccidStatus = "SaveIccidStatus";
    final public static String PhoneCallState = "PhoneCallState";
    final public static String VoiceSwitch = "VoiceSwitch";
    /**
     * Upgrade names the preferences file and AppUpgrade names the single boolean key inside it;
     * the pair is used only by setAppUpgrade and getAppUpgrade.
     */
    final public static String Upgrade = "Upgrade";
    final public static String AppUpgrade = "AppUpgrade";
    final public static String AppLoginInfo = "AppLoginInfo";
    final public static String InitApp = "InitApp";
    final public static String AreaInfo = "AreaInfo";

    /**
     * Writes the upgrade flag with apply(), which updates the in-memory copy at once and writes to
     * disk in the background, so the constant 0 returned here reports nothing about the write.
     */
    public static int setAppUpgrade(Context context,boolean upgrade){
        //实例化SharedPreferences对象

        SharedPreferences mySharePreferences =context.getSharedPreferences(Upgrade,
                Activity.MODE_PRIVATE);

        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePreferences.edit();

        //用putBoolean的方法保存数据
        editor.putBoolean(AppUpgrade,upgrade);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }
    public static boolean getAppUpgrade(Context context){
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(Upgrade,
                Activity.MODE_PRIVATE);
        // Until setAppUpgrade has run at least once, the key is absent and the flag reads as
        // false.
        boolean upgrade = mySharePerferences.getBoolean(AppUpgrade,false);
        return upgrade;
    }

    /**
     * Holds the values kept in the AutoLoginInfo file; each *Key constant is the entry name that
     * SetAutoLoginInfo writes and GetAutoLoginInfo reads.
     */
    public static class CAutoLoginInfo {
        public static final String isAutoLogKey = "isAutoLog";
        public boolean isAutoLog;
        public static final String logTypeKey = "logType";
        public int logType = 0; //0:local log;1:phone log;2:QR code log
        public String lastuser;
        public static final String userNameKey = "username";
        public String username;
        public static final String passwordKey = "password";
        public String password;
    }

    /**
     * Replaces all four auto-login entries in one editor, so a single apply() stores them
     * together; passing null for userName or pwd stores a null string for that key.
     */
    public static int SetAutoLoginInfo(Context context, boolean autoLog, int logType, String userName, String pwd) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AutoLoginInfoName,
                Activity.MODE_PRIVATE);

        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();

        //保存数据
        editor.putBoolean(CAutoLoginInfo.isAutoLogKey, autoLog);
        editor.putInt(CAutoLoginInfo.logTypeKey, logType);
        editor.putString(CAutoLoginInfo.userNameKey, userName);
        editor.putString(CAutoLoginInfo.passwordKey, pwd);
        //提交数据存入到xml文件中
        editor.apply();

        return 0;
    }

    /**
     * Reads a fresh snapshot of the auto-login entries; a first run yields auto-login off, logType
     * 0 and empty strings for the name and password.
     */
    public static CAutoLoginInfo GetAutoLoginInfo(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AutoLoginInfoName,
                Activity.MODE_PRIVATE);
        CAutoLoginInfo autoLoginInfo = new CAutoLoginInfo();
        autoLoginInfo.isAutoLog = mySharePerferences.getBoolean(CAutoLoginInfo.isAutoLogKey, false);
        autoLoginInfo.logType = mySharePerferences.getInt(CAutoLoginInfo.logTypeKey, 0);
        // The empty-string defaults mean callers never receive null for a username or password
        // that was never saved.
        autoLoginInfo.username = mySharePerferences.getString(CAutoLoginInfo.userNameKey, "");
        autoLoginInfo.password = mySharePerferences.getString(CAutoLoginInfo.passwordKey, "");

        return autoLoginInfo;
    }

    /**
     * The ALARM_DURATION_* constants are durations in seconds, for example ALARM_DURATION_5M is 5
     * × 60 = 300; GetAlarmConfig uses two of them as defaults.
     */
    public static class CAlarmConfig {
        public static final int ALARM_DURATION_30S = 30;
        public static final int ALARM_DURATION_1M = 60;
        public static final int ALARM_DURATION_2M = 120;
        public static final int ALARM_DURATION_5M = 300;
        public static final int ALARM_DURATION_10M = 600;
        public static final int ALARM_DURATION_20M = 1200;
        public static final int ALARM_DURATION_30M = 1800;
        public static final int ALARM_DURATION_1H = 3600;
        public static final int ALARM_DURATION_2H = 7200;
        /**
         * These key constants have package access, so only classes in this package can address the
         * alarm entries by name.
         */
        static final String enableKey = "enable";
        public boolean enable;
        static final String soundKey = "sound";
        public boolean sound;
        static final String vibratorKey = "vibrator";
        public boolean vibrator;
        static final String popupKey = "popup";
        public boolean popup;
        static final String alarmDurationKey = "alarmDuration";
        public int alarmDuration; //接收到精彩瞬间告警后持续次时长时没有再次收到告警信息,则关闭告警,单位:秒
        static final String wakeupDurationKey = "wakeupDuration";
        /**
         * A holder built directly starts at 60 seconds, but GetAlarmConfig uses ALARM_DURATION_5M
         * (300) when the key was never saved, so the two starting values differ.
         */
        public int wakeupDuration = 60;  //告警唤醒时长:从退到后台开始计时,超过这个时间未接收到告警信息,则关闭长连接,单位:秒
        static final String auxChnKey = "auxChn";
        public boolean auxChnEnable;
    }

    /**
     * Writes all seven alarm fields in one editor, so a holder with a field left unset overwrites
     * the stored value with that field's Java default.
     */
    public static int SetAlarmConfig(Context context, CAlarmConfig alarmConfig) {
        SharedPreferences mySharePerferences = context.getSharedPreferences(AlarmConfigName,
                Activity.MODE_PRIVATE);

        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();

        //保存数据
        editor.putBoolean(CAlarmConfig.enableKey, alarmConfig.enable);
        editor.putBoolean(CAlarmConfig.soundKey, alarmConfig.sound);
        editor.putBoolean(CAlarmConfig.vibratorKey, alarmConfig.vibrator);
        editor.putBoolean(CAlarmConfig.popupKey, alarmConfig.popup);
        editor.putInt(CAlarmConfig.alarmDurationKey, alarmConfig.alarmDuration);
        editor.putInt(CAlarmConfig.wakeupDurationKey, alarmConfig.wakeupDuration);
        editor.putBoolean(CAlarmConfig.auxChnKey, alarmConfig.auxChnEnable);
        //提交数据存入到xml文件中
        editor.apply();

        return 0;
    }

    public static CAlarmConfig GetAlarmConfig(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AlarmConfigName,
                Activity.MODE_PRIVATE);
        CAlarmConfig alarmConfig = new CAlarmConfig();
        // Defaults for an unsaved file: alarms enabled, popup on, sound and vibration off, alarm
        // duration 30 s and wake-up duration 300 s.
        alarmConfig.enable = mySharePerferences.getBoolean(CAlarmConfig.enableKey, true);
        alarmConfig.sound = mySharePerferences.getBoolean(CAlarmConfig.soundKey, false);
        alarmConfig.vibrator = mySharePerferences.getBoolean(CAlarmConfig.vibratorKey, false);
        alarmConfig.popup = mySharePerferences.getBoolean(CAlarmConfig.popupKey, true);
        alarmConfig.alarmDuration = mySharePerferences.getInt(CAlarmConfig.alarmDurationKey, CAlarmConfig.ALARM_DURATION_30S);
        alarmConfig.wakeupDuration = mySharePerferences.getInt(CAlarmConfig.wakeupDurationKey, CAlarmConfig.ALARM_DURATION_5M);
        // The auxiliary-channel default comes from GlobalData.isAuxChnSupport at the moment of the
        // read, so an unsaved value follows whatever that global holds then.
        alarmConfig.auxChnEnable = mySharePerferences.getBoolean(CAlarmConfig.auxChnKey, GlobalData.isAuxChnSupport);

        return alarmConfig;
    }

    /**
     * The field initializers apply only to holders built directly; GetAppConfig replaces every
     * field with either the stored value or its own default.
     */
    public static class CAppConfig {
        public static final String isFirstUsageKey = "isFirstUsage";
        public boolean isFirstUsage = false;
        public static final String isAnouncementWillShowKey = "isAnouncementWillShow";
        public boolean isAnouncementWillShow = false;
        public static final String homePageIconModeKey = "homePageIconMode";
        public int homePageIconMode = 0; //0: 图标模式 1：列表模式
        public static final String LastCheckUpgradeTimeKey = "lastCheckUpgradeTime";
        public long lastCheckUpgradeTime = 0;
        public static final String isUdpRelayModeKey = "isUdpRelayMode";
        public boolean isUdpRelayMode = false;//0: 专家模式（局域网打洞）和 模式 1：普通模式
        public static final String weChatAppIdKey = "weChatAppId";
        public String weChatAppId = "";
    }

    public static CAppConfig GetAppConfig(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AppConfigName,
                Activity.MODE_PRIVATE);
        CAppConfig appConfig = new CAppConfig();
        // Unlike the field initializers (false), the read defaults for first usage and the
        // announcement are true, so a fresh install reports a first run that shows the
        // announcement.
        appConfig.isFirstUsage = mySharePerferences.getBoolean(CAppConfig.isFirstUsageKey, true);
        appConfig.isAnouncementWillShow = mySharePerferences.getBoolean(CAppConfig.isAnouncementWillShowKey, true);
        appConfig.homePageIconMode = mySharePerferences.getInt(CAppConfig.homePageIconModeKey, 0);
        // Stored with putLong/getLong, so the time keeps its full 64-bit value; 0 means no check
        // has been recorded.
        appConfig.lastCheckUpgradeTime = mySharePerferences.getLong(CAppConfig.LastCheckUpgradeTimeKey, 0);
        appConfig.isUdpRelayMode = mySharePerferences.getBoolean(CAppConfig.isUdpRelayModeKey, false);
        appConfig.weChatAppId = mySharePerferences.getString(CAppConfig.weChatAppIdKey, "");

        return appConfig;
    }

    /**
     * Writes all six fields together, so callers usually get the current config, change one field
     * and pass the whole holder back to keep the other values.
     */
    public static int SetAppConfig(Context context, CAppConfig appConfig) {
        SharedPreferences mySharePerferences = context.getSharedPreferences(AppConfigName,
                Activity.MODE_PRIVATE);

        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();

        //保存数据
        editor.putBoolean(CAppConfig.isFirstUsageKey, appConfig.isFirstUsage);
        editor.putBoolean(CAppConfig.isAnouncementWillShowKey, appConfig.isAnouncementWillShow);
        editor.putInt(CAppConfig.homePageIconModeKey, appConfig.homePageIconMode);
        editor.putLong(CAppConfig.LastCheckUpgradeTimeKey, appConfig.lastCheckUpgradeTime);
        editor.putBoolean(CAppConfig.isUdpRelayModeKey, appConfig.isUdpRelayMode);
        editor.putString(CAppConfig.weChatAppIdKey, appConfig.weChatAppId);
        //提交数据存入到xml文件中
        editor.apply();

        return 0;
    }

    /**
     * @function: 局域网直连默认用户名密码
     */
    public static class CLanUserDefaultConfig {
        public static final String usernameKey = "username";
        public String username;
        public static final String passwordKey = "password";
        public String password;
    }

    /**
     * Returns the default user name and password for direct LAN connections; the "username" and
     * "password" keys also appear in the auto-login holder but live in a different file.
     */
    public static CLanUserDefaultConfig GetLanUserDefaultConfig(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(LanUserCfgName,
                Activity.MODE_PRIVATE);

        CLanUserDefaultConfig defaultCfg = new CLanUserDefaultConfig();
        // When nothing has been saved, built-in default credentials are returned, so this method
        // never returns empty values on a first run.
        defaultCfg.username = mySharePerferences.getString(CLanUserDefaultConfig.usernameKey, "admin");
        defaultCfg.password = mySharePerferences.getString(CLanUserDefaultConfig.passwordKey, "123456");

        return defaultCfg;
    }

    /**
     * Overwrites both entries at once; a null field stores null, and the next read then returns
     * null for that key, not the built-in default.
     */
    public static int SetLanUserDefaultConfig(Context context, CLanUserDefaultConfig cfg) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(LanUserCfgName,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();

        editor.putString(CLanUserDefaultConfig.usernameKey, cfg.username);
        editor.putString(CLanUserDefaultConfig.passwordKey, cfg.password);

        editor.apply();

        return 0;
    }

    /**
     * @function: ipc视频流播放类型配置
     */
    static public class IpcVideoPlayConfig {
        /**
         * A single integer key: 0 means live video and 1 means playback, as noted on the field.
         */
        public static final String typeKey = "type";
        public int type = 0; //0: 实时视频 1：回放视频
    }

    /**
     * Stores only the type field; the rest of the holder is not persisted.
     */
    public static int SetIpcVideoPlayMode(Context context, IpcVideoPlayConfig videoPlayCfg) {
        SharedPreferences mySharePerferences = context.getSharedPreferences(IpcVideoPlayCfg,
                Activity.MODE_PRIVATE);

        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();

        //用putInt的方法保存数据
        editor.putInt(IpcVideoPlayConfig.typeKey, videoPlayCfg.type);

        //提交数据存入到xml文件中
        editor.apply();

        return 0;
    }

    public static IpcVideoPlayConfig GetIpcVideoPlayMode(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(IpcVideoPlayCfg,
                Activity.MODE_PRIVATE);
        IpcVideoPlayConfig videoPlayCfg = new IpcVideoPlayConfig();
        // An unsaved type reads as 0 (live video).
        videoPlayCfg.type = mySharePerferences.getInt(IpcVideoPlayConfig.typeKey, 0);

        return videoPlayCfg;
    }

    static public class videoPlayStreamCfg {
        public static final String typeStreamKey = "steamType";
        public int streamType;
    }

    /**
     * @function: mst实时视频流播放类型配置，true为子码流，false为主码流
     */
    public static int setVideoStream(Context context, String key, boolean video) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(StreamType,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean(key, video);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }

    /**
     * The key is chosen by the caller, so each stream has its own entry in the StreamType file; an
     * unsaved key reads as false (main stream), and the boxed result is never null.
     */
    public static Boolean getVideoStream(Context context, String key) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(StreamType,
                Activity.MODE_PRIVATE);
        Boolean video = mySharePerferences.getBoolean(key, false);
        return video;
    }
    /**
     * Keeps one call-state flag for each caller-supplied key in the PhoneCallState file; there is
     * no removal, so a flag stays until it is overwritten.
     */
    public static int setPhoneCallState(Context context, String key, boolean isCall) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(PhoneCallState,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean(key, isCall);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }
    public static boolean getPhoneCallState(Context context, String key) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(PhoneCallState,
                Activity.MODE_PRIVATE);
        // Keys that were never written read as false, meaning no call is in progress.
        boolean isCall = mySharePerferences.getBoolean(key, false);
        return isCall;
    }
    /**
     * Keeps one playback-audio switch for each caller-supplied key in the VoiceSwitch file.
     */
    public static int setPlayBackVoice(Context context, String key, boolean voice) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(VoiceSwitch,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean(key, voice);
        //提交数据存入到xml文件中
        editor.apply();
        return 0;
    }
    public static Boolean getPlayBackVoice(Context context, String key) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(VoiceSwitch,
                Activity.MODE_PRIVATE);
        // Unsaved keys read as false (audio off); the boxed result is never null.
        Boolean voice = mySharePerferences.getBoolean(key, false);
        return voice;
    }

    //保存是否支持各种云台功能，用于设置界面显示哪些控件
    public static void setCaps(Context context, String key, String sup, String right, String cap1, String cap2) {
        // Each device key maps to four entries in the CapsNvr file: the key itself holds sup,
        // key+"sup" is always set to "1", key+"night" holds cap1 and key+"day" holds cap2.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CapsNvr", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, sup);
        editor.putString(key + "sup", "1");
        editor.putString(key + "night", cap1);
        editor.putString(key + "day", cap2);
        editor.apply();
    }
    public static List<String> getCaps(Context context, String key) {
        List<String> caps = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("CapsNvr", Context.MODE_PRIVATE);
        // All four entries use "" as their fallback, so a device that was never saved reads as
        // four empty strings, not nulls.
        String sup = sharedPreferences.getString(key, "");
        String check = sharedPreferences.getString(key + "sup", "");
        String cap1 = sharedPreferences.getString(key + "night", "");
        String cap2 = sharedPreferences.getString(key + "day", "");
        if (!TextUtils.isEmpty(sup)&&!TextUtils.isEmpty(check)&&!TextUtils.isEmpty(cap1)&&!TextUtils.isEmpty(cap2)){
            return null;
        }else {
            caps.add(sup);
            caps.add(check);
            caps.add(cap1);
            caps.add(cap2);
            return caps;
        }
    }

    //保存远程获取设备静音/开关提示音的状态
    public static void setNvrStatus(Context context, String key, String s) {
        // Stores one status string for each caller-supplied key in the nvrStatus file; the last
        // write for a key wins.
        SharedPreferences sharedPreferences = context.getSharedPreferences("nvrStatus", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, s);
        editor.apply();
    }
    public static String getNvrStatus(Context context, String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("nvrStatus", Context.MODE_PRIVATE);
        // Returns "" when no status has been stored for this key.
        String s = sharedPreferences.getString(key, "");

        return s;
    }

    //保存,修改远程获取设置界面默认显示的控件
    public static void setDev(Context context, LanSettingCtrl lanSettingCtrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("devSet", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // The whole LanSettingCtrl object is serialized to JSON with Gson and kept under the
        // single key "ctrl", so each call replaces the previous object.
        editor.putString("ctrl", gson.toJson(lanSettingCtrl));
        editor.apply();
    }
    public static LanSettingCtrl LanSettingCtrl(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("devSet", Context.MODE_PRIVATE);
        // Reads back the JSON written by setDev; "" is the fallback when nothing has been stored.
        String s = sharedPreferences.getString("ctrl", "");

        if (s != "") {
            Gson gson = new Gson();
            // Gson rebuilds the object from the stored JSON, so the fields of LanSettingCtrl must
            // still match the saved JSON for values to be restored.
            LanSettingCtrl lanSettingCtrl = gson.fromJson(s, LanSettingCtrl.class);
            return lanSettingCtrl;
        } else {
            return null;
        }
    }

    /**
     * 保存用户授权信息
     */
    public static class LoginConfig {
        /**
         * The constants are the entry names in the AppLoginInfo file, and each matching get* field
         * holds its value as a string, including the expiry values.
         */
        public static final String authCode = "authCode";
        public String getAuthCode = "";
        public static final String accessToken = "accessToken";
        public String getAccessToken = "";
        public static final String refreshToken = "refreshToken";
        public String getRefreshToken = "";
        public static final String openId = "openId";
        public String getOpenId = "";
        public static final String expiresIn = "expiresIn";
        public String getExpiresIn = "";
        public static final String expiration = "expiration";
        public String getExpiration = "";
    }
    /*
     * 保存用户授权信息
     * */
    public static void setLoginbackInfo(Context context, LoginConfig alipayToken) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AppLoginInfo,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        // All six token values are written in one editor and committed by the single apply() that
        // follows.
        editor.putString(LoginConfig.authCode,alipayToken.getAuthCode);
        editor.putString(LoginConfig.accessToken,alipayToken.getAccessToken);
        editor.putString(LoginConfig.refreshToken,alipayToken.getRefreshToken);
        editor.putString(LoginConfig.openId,alipayToken.getOpenId);
        editor.putString(LoginConfig.expiresIn,alipayToken.getExpiresIn);
        editor.putString(LoginConfig.expiration,alipayToken.getExpiration);
        //提交数据存入到xml文件中
        editor.apply();
    }
    /*
     * 获取保存的用户授权信息
     * */
    public static LoginConfig getLoginbackInfo(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AppLoginInfo,
                Activity.MODE_PRIVATE);
        // A new holder is filled on every call, and any missing entry reads as "".
        LoginConfig loginInfo=new LoginConfig();
        loginInfo.getAuthCode= mySharePerferences.getString(LoginConfig.authCode,"");
        loginInfo.getAccessToken= mySharePerferences.getString(LoginConfig.accessToken,"");
        loginInfo.getRefreshToken= mySharePerferences.getString(LoginConfig.refreshToken,"");
        loginInfo.getOpenId= mySharePerferences.getString(LoginConfig.openId,"");
        loginInfo.getExpiresIn= mySharePerferences.getString(LoginConfig.expiresIn,"");
        loginInfo.getExpiration= mySharePerferences.getString(LoginConfig.expiration,"");
        return loginInfo;
    }

    /**
     * 保存地区信息
     */
    public static class AreaInfoConfig {
        public static final String area = "areaInfo";
        public String getArea = "";
    }
    /*
     * 保存地区
     * */
    public static void setArea(Context context, AreaInfoConfig alipayToken) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AreaInfo,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        // Only getArea is persisted, under the single key "areaInfo" in the AreaInfo file.
        editor.putString(AreaInfoConfig.area,alipayToken.getArea);
        //提交数据存入到xml文件中
        editor.apply();
    }
    /*
     * 获取保存的地区
     * */
    public static AreaInfoConfig getArea(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(AreaInfo,
                Activity.MODE_PRIVATE);
        AreaInfoConfig alipayToken=new AreaInfoConfig();
        // Returns "" in getArea when no area has been saved.
        alipayToken.getArea= mySharePerferences.getString(AreaInfoConfig.area,"");
        return alipayToken;
    }

    /**
     * 保存是否初始化应用状态
     */
    public static void setInitApp(Context context, String appInit) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(InitApp,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putString的方法保存数据
        editor.putString("application_init", appInit);
        //提交数据存入到xml文件中
        editor.apply();
    }

    /*
     * 获取保存状态
     * */
    public static String getInitApp(Context context) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(InitApp,
                Activity.MODE_PRIVATE);
        // Returns "" until setInitApp has stored a value under "application_init".
        String initApp = mySharePerferences.getString("application_init","");
        return initApp;
    }
    /*
     * 保存状态
     * */
    public static void saveThirdPartyCard(Context context, String key, boolean b) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(SaveIccidStatus,
                Activity.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharePerferences.edit();
        //用putBoolean的方法保存数据
        editor.putBoolean(key, b);
        //提交数据存入到xml文件中
        editor.apply();
    }
    /*
     * 获取保存状态
     * */
    public static boolean getThirdPartyCard(Context context, String key) {
        //实例化SharedPreferences对象
        SharedPreferences mySharePerferences = context.getSharedPreferences(SaveIccidStatus,
                Activity.MODE_PRIVATE);
        // One flag per caller-supplied key in the SaveIccidStatus file; keys that were never
        // written read as false.
        boolean b = mySharePerferences.getBoolean(key,false);
        return b;
    }
}
