/*
 * Defines a message that pairs an integer type code with an untyped body, plus the catalogue of
 * type codes and a few small payload classes carried in that body. A sender builds a message with
 * NewMsg, and a receiver switches on _msg_type and then casts _msg_body to whatever that type
 * carries, such as a Boolean, one of the nested result classes or a MultiArgument. Codes are plain
 * ints, most of them a prefix shifted left by 12 bits plus an offset, and no two codes below share
 * a value.
 */
package com.quarotec.androidp2pclientwithlt;

public class EventMsg {
    /**
     * Protected, so code outside this package and its subclasses makes messages only through
     * NewMsg; both fields are assigned as given, with no check on either.
     */
    protected EventMsg(int msgtype, Object msgbody) {
        _msg_type = msgtype;
        _msg_body = msgbody;
    }

    /**
     * Only wraps the constructor; the body is stored by reference, so a caller that changes the
     * body object after posting changes what receivers see.
     */
    public static EventMsg NewMsg(int msgtype, Object msgbody){
        return new EventMsg(msgtype, msgbody);
    }

    /**
     * The initializer value is always replaced, because the constructor body runs after field
     * initializers, so every built message carries the type that was passed in.
     */
    public int _msg_type = VIDEO_LAYOUT_CHANGE;
    /**
     * Untyped payload that may be null; each receiver must know which class goes with which type
     * code and cast to it.
     */
    public Object _msg_body = null;

    /**
     * A prefix shifted by 12 bits picks a band of 4096 values; (1<<8)+1 is 257, below every band
     * code, while VIDEO_LAYOUT_CHANGE is 4096+2 = 4098.
     */
    public final static int NETWORK_AVAILABLE_CHANGE = (1<<8)+1;
    public final static int VIDEO_LAYOUT_CHANGE = (1<<12)+2;
    public final static int VIDEO_WIN_SIZE_CHANGE = (1<<12)+1;
    public final static int VIDEO_PLAY_STATE_CHANGE = (1<<12)+4;
    public final static int LIST_LOAD_FINISHED = (1<<12)+5;
    public final static int PLAYER_UPDATE_PROGRESS = (1<<12)+6;
    public final static int WATCH_DIR_CHANGE = (1<<12)+3;
    public final static int LAN_DEVICE_STATE_CHANGE = (1<<12)+9;
    public final static int ACTION_DELETE_DEVICE = (1<<12)+8;
    public final static int ACTION_CHANGE_DEV_NAME = (1<<12)+7;
    public final static int ACTION_MODIFY_P2P_PWD = (1<<12)+23;
    public final static int PLAYBACK_GET_REC_LIST = (1<<12)+16;
    public final static int PLAYBACK_GET_REC_LIST_FINISHED = (1<<12)+17;
    public final static int PLAYBACK_TIME_CHANGED = (1<<12)+18;
    public final static int PLAYBACK_TIMEBAR_SEEK_FINISH = (1<<12)+19;
    public final static int PLAYBACK_END_CTRL = (1<<12)+20;
    public final static int TALK_AMPLITUDE_UPDATE = (1<<12)+21;
    public final static int SREAMRATE_UPDATE = (1<<12)+22;
    public final static int PLAYBACK_REQUEST_AGAIN = (1<<12)+25;
    public final static int DEVICE_THUMB_CHANGED = (1<<12)+24;
    public final static int PLAYBACK_SLOW_SPEED = (1<<12)+32;

    /**
     * Band 3<<12 starts at 12288, so this code is 12288+4 = 12292, hex 0x3004; offsets within a
     * band are out of order and leave gaps, so any new code must be checked against every other
     * code in its band.
     */
    public final static int LTP2P_LOGIN_WITH_WEIXIN_CODE = (3<<12) + 4;
    public final static int LTP2P_AUTH_FAIL = (3<<12) + 8;
    public final static int LTP2P_TRY_PLAY_AGAIN = (3<<12) + 16;
    public final static int LTP2P_DEV_NO_STREAM = (3<<12) + 21;

    public final static int LAN_SETTING_EXCHANGE_RESULT = (3<<12) + 1;
    public final static int SETTING_INIT_RESULT = (3<<12) + 5;
    public final static int SETTING_SET_FAIL = (3<<12) + 6;
    public final static int SETTING_SET_SUCCESS = (3<<12) + 7;
    public final static int SETTING_REBOOT_RESULT = (3<<12) + 9;
    public final static int SETTING_GET_WIFI_AP_RESULT = (3<<12) + 17;
    public final static int SETTING_SET_WIFI_RESULT = (3<<12) + 18;
    public final static int SETTING_FORMAT_RESULT = (3<<12) + 19;
    public final static int SETTING_ABILITY_RESULT = (3<<12) + 20;


    /**
     * With no offset this is exactly 7<<12 = 28672, the base of its band.
     */
    public final static int TEXT_TO_SPEECH_SENDED = 7<<12;

    public final static int UPGRADE_CHECK_RESULT = 8<<12;
    public final static int UPGRADE_AUTO_CHECK_RESULT = (8<<12)+1;
    /**
     * 16<<12 equals 1<<16, which is 65536, so these two codes are 0x10001 and 0x10002 and fall in
     * the same range as the hex codes below; their low parts differ from all of them.
     */
    public final static int LAN_UPGRADE_ON_LINE_CHANGE = (16<<12) + 1;
    public final static int LAN_UPGRADE_PROGRESS_CHANGE = (16<<12) + 2;
    /**
     * From here on, the codes written in hex sit in the 0x10000 range and are kept unique by hand,
     * not by a formula.
     */
    public final static int REMOTE_ACCEPT_SHARE_DEVICE = 0x10306;
    public final static int FORMAT_DEVICE_RESULT = 0x10307;
    public final static int GET_HOMEPAGE_NOTICE = 0x10319;
    public final static int REFRESH_IOT_PRODUCTS = 0x10318;
    public final static int DEVICE_UNBIND = 0x10317;
    public final static int ELECTRICITY_CHANGE = 0x10316;
    public final static int GET_WIFI_SSID = 0x10315;
    public final static int LOAD_MSG = 0x10314;
    public final static int LOAD_MALL = 0x10313;
    public final static int NO_DEVICE = 0x10312;
    public final static int SELECT_LOAD_MESSAGE_ALARM = 0x10311;
    public final static int LOAD_MESSAGE_ALARM = 0x10310;
    public final static int CLOUD_PLAY_NEXT_FILE = 0x10201;
    public final static int LOG_OUT_RIGHT_NOW = 0x10303;
    public final static int CW_ALARM_EVENT_COME = 0x10302;
    public final static int NEW_SHARE_DEVICE_COME = 0x10304;
    public final static int AUTO_UPDATE_DEVICE_LIST = 0x10305;
    public final static int NET_GET_DEV_LIST_RESULT = 0x10200;
    public final static int GET_LIST = 0x10308;
    public final static int GET_IOT_PRODUCT = 0x10309;
    public final static int LT_LAN_DEVICE_BINDABLE_CHANGE = (9<<12) + 1;
    public final static int SHARE_DEV_CHANGE = (6<<12)+16;
    public final static int TICK_TIMEOUT = (6<<12)+1;
    public final static int WEB_LOAD_TIMEOUT = (6<<12)+3;

    public final static int CLOUD_REC_SEARCH_END = (6<<12)+4;
    public final static int CLOUD_PLAYER_LAYOUT_CHANGE = (6<<12)+5;
    public final static int CLOUD_LOAD_URL = (6<<12)+6;
    public final static int AP_CONFIG_RESULT = (6<<12)+2;


    public final static int CHANGE_TO_REC_LIST_FRAG = (4<<12) + 1;
    public final static int CHANGE_TO_CLOUD_LIST_FRAG = (4<<12) + 2;
    public final static int REQUEST_CLOUD_LIST_UPDATE = (4<<12) + 3;



    public final static int UPDATE_DEVICE_AP_LIST = 0x10101;
    public final static int DEVICE_AP_LIST_CHANG = 0x10102;
    public final static int DEVICE_AP_CONNECT = 0x10103;
    public final static int TIME_TICK = 0x10105;
    public final static int VOICE_CFG_AMPLITUDE_UPDATE = 0x10104;
    public final static int DEVICE_VOICE_CFG_FOUND = 0x10106;
    public final static int UPLOAD_FILE_FINISH = 0x10110;

    public final static int SIMPLAY_PLAY_TIMEOUT = 0x10010;
    public final static int SIMPLAY_PLAY_STREAM_COM = 0x10011;
    public final static int PD_STREAM_COME = 0x10012;
    public final static int VIDEO_TIMESTAMP = 0x10013;
    public final static int STREAM_DATA = 0x10015;

    /**
     * (1<<16)+20 is 65556, hex 0x10014, which lies between VIDEO_TIMESTAMP 0x10013 and STREAM_DATA
     * 0x10015 without clashing.
     */
    public final static int IP_SET_FINISHED = (1<<16) + 20;

    public final static int SEND_FEEDBACK_EMAIL = (5<<12) + 1;


    /**
     * A plain decimal code, 998, below every shifted code, the lowest of which is 257.
     */
    public final static int MSG_CODE_PRE_POINT_STATUS = 998;

    /**
     * 0x2424 is 9252, inside the 2<<12 band (8192 to 12287) but clear of every LT_ code there,
     * whose offsets give 8193 to 8197, 8240 to 8243 and 8450.
     */
    public final static int MP4_TRANSFORM_RESULT = 0x2424;

    public final static int LT_REGISTER_RESULT = (2<<12)+1;
    public final static int LT_SINGLE_NVR_CHN_CHANGE = (2<<12)+2;
    public final static int LT_DEVICE_STATE_CHANGE = (2<<12)+3;
    public final static int LT_BIND_RESULT = (2<<12)+5;
    public final static int LT_LAN_DEVICE_ADD = (2<<12)+4;
    /**
     * The offset 258 is larger than 255, so this code is 8192+258 = 8450, hex 0x2102.
     */
    public final static int LT_ALARM_COMMING = (2<<12)+258;

    public final static int LT_GET_CLOUD_DEVICE_INFO_RESULT = (2<<12)+48;
    public final static int LT_SINGLE_CLOUD_DEVICE_INFO_CHANGE = (2<<12)+49;
    public final static int LT_UPDATE_CLOUD_LIST = (2<<12)+50;
    public final static int LT_SINGLE_ALARM_MONITOR_CHANGE = (2<<12)+51;
    public final static int DEVICE_THUMB_TMP = 0x10320;

    public final static int CHECK_UPGRADE = 0x10325;
    public final static int CHECK_PTZ = 0x10324;
    public final static int LOAD_DEV_FINISH = 0x10323;

    public final static int G4_ACTIVACTED = 0x10322;
    public final static int GET_PUSH_MSG = 0x10321;
    public final static int CW_GET_AP_LIST_RESPONSE = 0x10301;


    /**
     * Holds a user handle, a command code and a text response; flag starts at 0 and channel at -1
     * until a sender sets them.
     */
    public static class LanSettingExchangeResult{
        public long lUser;
        public int cmd;
        public String response;
        public int flag = 0;
        public int channel = -1;
    }

    /**
     * A success flag and an int reason, left at false and 0 when not set.
     */
    public static class SuccessOrNot{
        public boolean result;
        public int reason;
    }

    public static class LanUpgradeOnlineResult{
        /**
         * Both fields are set by the only constructor, so the false default is never what a built
         * instance holds.
         */
        public LanUpgradeOnlineResult(long lUser, boolean isOnline){
            this.lUser = lUser;
            this.isOnline = isOnline;
        }
        public long lUser;
        public boolean isOnline = false;
    }

    public static class LanUpgradeProgressResult{
        /**
         * The progress is stored as given, with no range check.
         */
        public LanUpgradeProgressResult(long lUser, int progress){
            this.lUser = lUser;
            this.progress = progress;
        }
        public long lUser;
        public int progress = 0;
    }

    public static class AliPushMessage {
        public AliPushMessage(String deviceID, int alarmType, int channel){
            // The deviceID argument is stored in nickName, not in a field of its own, so readers
            // find the device id there.
            nickName = deviceID;
            aliAlarmType = alarmType;
            this.channel = channel;
        }
        public String nickName;
        public int aliAlarmType;
        public int channel = -1;
    }

    /**
     * Carries up to three untyped values in one body; unused slots are passed as null, and each
     * receiver casts by position.
     */
    public static class MultiArgument{
        public Object arg0,
        arg1,
        arg2;

        public MultiArgument(Object a0, Object a1, Object a2){
            arg0 = a0;
            arg1 = a1;
            arg2 = a2;
        }
    }

    public static class ApConfigResult{
        public static final int RET_SUCCESS = 1;
        public static final int RET_FAIL_SEARCH = -1;
        public static final int RET_FAIL_LOGIN = -2;
        public static final int RET_FAIL_GET_PARAM = -3;
        public static final int RET_FAIL_SET_PARAM = -4;

        /**
         * ret holds one of the RET_ codes; its initial 0 matches none of them, so a result never
         * filled in counts as neither success nor a known failure.
         */
        public int ret = 0;
        /**
         * The strings start empty, not null, so readers can call methods on them before they are
         * set.
         */
        public String apSsid = "";
        public String uid = "";
        public String username = "";
        public String password = "";
    }
}
