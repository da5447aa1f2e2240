/*
 * Defines the int codes that name each kind of message, and the EventMsg wrapper that pairs one
 * code with an untyped body. A message is built with NewMsg or the constructor. Whoever reads it
 * has only _msg_type to tell the kind apart before casting _msg_body to the payload it expects,
 * such as one of the nested holders here. The holders are plain public-field objects with no
 * checks on their values. Codes are declared in groups rather than in numeric order, so runs of
 * neighbouring values are split across the class.
 */
package com.quarotec.androidp2pclientwithlt.eventbus;

/**
 * No two message codes declared directly in EventMsg share a value; a new code must pick an unused
 * number, since the number is the only thing that tells one message kind from another.
 */
public class EventMsg {
    /** 视频控件尺寸改变消息 **/
    public static final int VIDEO_WIN_SIZE_CHANGE = 4097;
    /**
     * Codes from 4097 to 4128 are spread over this block in no numeric order, and 4120 is declared
     * near the end of the class.
     */
    public static final int VIDEO_LAYOUT_CHANGE = 4098;
    /** 监听目录变化 **/
    public static final int WATCH_DIR_CHANGE = 4099;
    /** 播放状态改变消息 **/
    public static final int VIDEO_PLAY_STATE_CHANGE = 4100;
    /** 列表加载完成消息 **/
    public static final int LIST_LOAD_FINISHED = 4101;
    /** 播放进度更新消息 **/
    public static final int PLAYER_UPDATE_PROGRESS = 4102;
     /* 播放器更新码率 **/
    public static final int SREAMRATE_UPDATE = 4118;
    /** 修改设备名称 **/
    public static final int ACTION_CHANGE_DEV_NAME = 4103;
    /** 删除设备 **/
    public static final int ACTION_DELETE_DEVICE = 4104;
    /** 局域网设备状态改变 **/
    public static final int LAN_DEVICE_STATE_CHANGE = 4105;
    /** 云录像搜索结束 **/
    public static final int CLOUD_REC_SEARCH_END = 24580;
    /** 云录像播放器布局改变 **/
    public static final int CLOUD_PLAYER_LAYOUT_CHANGE = 24581;
    /* 云录像加载URL**/
    public static final int CLOUD_LOAD_URL = 24582;


    /* 修改P2P设备连接密码 **/
    public static final int ACTION_MODIFY_P2P_PWD = 4119;
    /* 请求重新获取回放 **/
    public static final int PLAYBACK_REQUEST_AGAIN = 4121;
    /* 回放请求文件列表 **/
    public static final int PLAYBACK_GET_REC_LIST = 4112;
    /* 回放文件列表获取完成 **/
    public static final int PLAYBACK_GET_REC_LIST_FINISHED = 4113;
    /* 回放播放改变时间 **/
    public static final int PLAYBACK_TIME_CHANGED = 4114;
    /* 回放播放拖动完成 **/
    public static final int PLAYBACK_TIMEBAR_SEEK_FINISH = 4115;
    /* 回放播放结束或者停止 **/
    public static final int PLAYBACK_END_CTRL = 4116;
    /* 回放慢速播放 **/
    public static final int PLAYBACK_SLOW_SPEED = 4128;
    /* 对讲音量大小 **/
    public static final int TALK_AMPLITUDE_UPDATE = 4117;
    /**
     * Part of the 12289 to 12309 run, whose other members, such as SETTING_SET_FAIL at 12294, are
     * declared further down.
     */
    public static final int SETTING_INIT_RESULT = 12293;

    public static final int NETWORK_AVAILABLE_CHANGE = 257;

    /**
     * Returns the message typed as Object, so a caller that needs the fields casts it back to
     * EventMsg.
     */
    public static Object NewMsg(int nMsgType, Object obMsg) {
        return new EventMsg(nMsgType, obMsg);
    }
    public int _msg_type;
    /**
     * Nothing in this class ties a code to a body type; sender and reader must agree on which
     * class goes with which code, and the constructor accepts a null body.
     */
    public Object _msg_body;
    public EventMsg(int type, Object body) {
        _msg_type = type;
        _msg_body = body;
    }

    /**
     * No constructor: result starts false and reason 0 until the sender assigns them.
     */
    public static class SuccessOrNot {
        public boolean result;
        public int reason;
    }

    // 局域网升级设备上下线事件
    public static final int LAN_UPGRADE_ON_LINE_CHANGE = 65537;
    // 局域网升级进度事件
    public static final int LAN_UPGRADE_PROGRESS_CHANGE = 65538;

    public static class LanUpgradeOnlineResult {
        public long lUser;
        public boolean isOnline;

        public LanUpgradeOnlineResult(long lUser, boolean isOnline) {
            this.lUser = lUser;
            this.isOnline = isOnline;
        }
    }

    public static class LanUpgradeProgressResult {
        public long lUser;
        public int progress;

        /**
         * progress is stored as given, with no range check in this class.
         */
        public LanUpgradeProgressResult(long lUser, int progress) {
            this.lUser = lUser;
            this.progress = progress;
        }
    }


    /*设置结果，结果中会携带cmd的类型 **/
    public static final int LAN_SETTING_EXCHANGE_RESULT = 12289;

    /** 微信登录票据 **/
    public static final int LTP2P_LOGIN_WITH_WEIXIN_CODE = 12292;
    /** 设备鉴权失败 **/
    public static final int LTP2P_AUTH_FAIL = 12296;
    /** 没有视频数据 **/
    public static final int LTP2P_DEV_NO_STREAM = 12309;
    /** 重新尝试播放 **/
    public static final int LTP2P_TRY_PLAY_AGAIN = 12304;
    /** 设置成功 **/

    public static final int SETTING_SET_SUCCESS = 12295;
    /** 设备重启 **/
    public static final int SETTING_REBOOT_RESULT = 12297;
    /** 设置失败 **/
    public static final int SETTING_SET_FAIL = 12294;
    /** 搜索设备上来的wifi **/
    public static final int SETTING_GET_WIFI_AP_RESULT = 12305;
    /** 设置设备wifi结果 **/
    public static final int SETTING_SET_WIFI_RESULT = 12306;
    /** 设备格式化SDCard **/
    public static final int SETTING_FORMAT_RESULT = 12307;
    /** 获取设备能力 **/
    public static final int SETTING_ABILITY_RESULT = 12308;

    /** Ap模式配置模式进度超时消息 **/
    public static final int TICK_TIMEOUT = 24577;
    /** AP配置结果 **/
    public static final int AP_CONFIG_RESULT = 24578;
    /** 网页加载超时 **/
    public static final int WEB_LOAD_TIMEOUT = 24579;
    /**监听wifi列表结果 **/
    public static final int DEVICE_AP_LIST_CHANG = 65794;
    /** 更新设备AP列表 **/
    public static final int UPDATE_DEVICE_AP_LIST = 65793;
    /** 设备AP连接状态**/
    public static final int DEVICE_AP_CONNECT= 65795;
    /** 声波配置发现设备 **/
    public static final int DEVICE_VOICE_CFG_FOUND= 65798;
    /** 定时打点 **/
    public static final int TIME_TICK= 65797;
    /** 声波配置幅度更新 **/
    public static final int VOICE_CFG_AMPLITUDE_UPDATE = 65796;
    /** 文本转语音已发送 **/
    public static final int TEXT_TO_SPEECH_SENDED = 28672;

    public static final int UPLOAD_FILE_FINISH = 65808;

    public static final int MSG_CODE_PRE_POINT_STATUS = 998;

    /**发送反馈邮件**/

    public static final int SEND_FEEDBACK_EMAIL = 20481;

    /** 升级结果回调 **/
    public static final int UPGRADE_CHECK_RESULT = 32768;
    /**
     * A separate code one above UPGRADE_CHECK_RESULT, so matching only 32768 does not catch it.
     */
    public static final int UPGRADE_AUTO_CHECK_RESULT = 32769;
    /**
     * 66562 and 66563 belong to the 66560 to 66564 run, whose other members are declared near the
     * end of the class.
     */
    public static final int PIN_TO_TOP_REFRESH = 66562;
    public static final int LOCAL_DATA_REFRESH = 66563;

    /**
     * All three values are set by the constructor; there is no no-argument form.
     */
    public static class AliPushMessage{
        public String nickName;
        public int aliAlarmType;
        public int channel;

        public AliPushMessage(String nickName, int aliAlarmType, int channel) {
            this.nickName = nickName;
            this.aliAlarmType = aliAlarmType;
            this.channel = channel;
        }
    }

    /*多参数传递对象**/
    public static class MultiArgument{
        /**
         * The three slots are untyped and carry no names, so sender and reader must agree on their
         * order and cast each one.
         */
        public Object arg0;
        public Object arg1;
        public Object arg2;
        public MultiArgument(Object arg0, Object arg1, Object arg2) {
            this.arg0 = arg0;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }


    /**
     * A different code from VIDEO_PLAY_STATE_CHANGE (4100); the two are not interchangeable when
     * matching on _msg_type.
     */
    public static final int VIDEO_PLAY_STATE_CHANGE1 = 65601;

    // 设备时间戳
    public static final int VIDEO_TIMESTAMP = 65555;
    /**
     * 65552 to 65557 form one run split across SIMPLAY_PLAY_TIMEOUT, SIMPLAY_PLAY_STREAM_COM, this
     * code, VIDEO_TIMESTAMP, IP_SET_FINISHED and STREAM_DATA further down.
     */
    public static final int PD_STREAM_COME = 65554;
    public static final int SIMPLAY_PLAY_TIMEOUT = 65552;
    public static final int SIMPLAY_PLAY_STREAM_COM = 65553;
    public static final int IP_SET_FINISHED = 65556;

    /**
     * No constructor: fields are assigned after creation, and until then lUser and cmd are 0, flag
     * is 0, channel is -1 and response is null.
     */
    public static class LanSettingExchangeResult{
        // 句柄ID
        public long lUser;
        // 命令
        public int cmd;
        // 成功或者失败标志，也可以是失败原因
        public int flag = 0;
        // 通道
        public int channel = -1;
        // 返回的内容
        public String response;
        /**
         * Builds a one-line dump; for example lUser 5, cmd 3, flag 0, channel -1 and response ok
         * give LanSettingExchangeResult{lUser=5, cmd=3, flag=0, channel=-1, response='ok'}, and a
         * null response prints as null inside the quotes.
         */
        public String toString() {
            return "LanSettingExchangeResult{" +
                    "lUser=" + lUser +
                    ", cmd=" + cmd +
                    ", flag=" + flag +
                    ", channel=" + channel +
                    ", response='" + response + '\'' +
                    '}';
        }
    }

    /**
     * Result holder whose string fields start as empty text rather than null, so they can be read
     * before being filled.
     */
    public static class ApConfigResult{
        /**
         * Success is 1 and each failure is a distinct negative value, while ret starts at 0, which
         * matches none of them, so an unset result is neither success nor a listed failure.
         */
        public static final int RET_FAIL_SEARCH = -1;
        public static final int RET_FAIL_LOGIN = -2;
        public static final int RET_FAIL_GET_PARAM = -3;
        public static final int RET_FAIL_SET_PARAM = -4;
        public static final int RET_SUCCESS = 1;
        // 是否成功
        public int ret = 0;
        // 该设备的AP名称
        public String apSsid = "";
        // 该设备的UID
        public String uid = "";
        // 设置的用户名
        public String username = "";
        // 设置的用户密码
        public String password = "";
    }

    /**
     * The 8193 to 8197 run is declared out of order: 8194 is LT_SINGLE_NVR_CHN_CHANGE a few
     * declarations down.
     */
    public static final int LT_REGISTER_RESULT= 8193;
    public static final int LT_DEVICE_STATE_CHANGE= 8195;
    public static final int LT_LAN_DEVICE_ADD= 8196;
    public static final int LT_BIND_RESULT= 8197;
    //局域网设备是否能绑定
    public static final int LT_LAN_DEVICE_BINDABLE_CHANGE= 36865;
    public static final int LT_SINGLE_NVR_CHN_CHANGE= 8194;
    //云端设备信息查询结果
    public static final int LT_GET_CLOUD_DEVICE_INFO_RESULT= 8240;
    //云列表单个设备或通道刷新
    public static final int LT_SINGLE_CLOUD_DEVICE_INFO_CHANGE= 8241;
    public static final int LT_UPDATE_CLOUD_LIST= 8242;
    public static final int LT_SINGLE_ALARM_MONITOR_CHANGE= 8243;
    public static final int LT_ALARM_COMMING= 8450;
    /** MP4转换结果消息 **/
    public static final int MP4_TRANSFORM_RESULT = 9252;

    /**
     * 切换到录像列表
     **/
    public static final int CHANGE_TO_REC_LIST_FRAG = 16385;
    /**
     * 切换到云录像列表
     **/
    public static final int CHANGE_TO_CLOUD_LIST_FRAG = 16386;

    /** 请求更新云录像列表 **/
    public static final int REQUEST_CLOUD_LIST_UPDATE = 16387;


    /** 获取设备列表结果 **/
    public static final int NET_GET_DEV_LIST_RESULT = 66048;
    /** 云录像播放下一个文件 **/
    public static final int CLOUD_PLAY_NEXT_FILE= 66049;
    /**
     * 393728 is the largest code in the class, and it is distinct from NET_GET_DEV_LIST_RESULT at
     * 66048.
     */
    public static final int TO_TOP_NET_GET_DEV_LIST_RESULT = 393728;
    /** 码流数据 **/
    public static final int STREAM_DATA = 65557;
    /**
     * Codes from 66305 to 66329 are scattered over the declarations that follow in no numeric
     * order, so check the whole run before adding one in this range.
     */
    public static final int DEVICE_UNBIND = 66327;
    public static final int GET_PUSH_MSG = 66337;

    /** 首页公告 **/
    public static final int GET_HOMEPAGE_NOTICE = 66329;
    public static final int G4_ACTIVACTED = 66338;
    /**
     * Together with GET_PUSH_MSG and G4_ACTIVACTED above and CHECK_PTZ, LOAD_DEV_FINISH and
     * CHECK_UPGRADE below, this fills 66336 to 66341.
     */
    public static final int DEVICE_THUMB_TMP= 66336;

    /** 分享的设备发生了变化 **/
    public static final int SHARE_DEV_CHANGE = 24592;

    /** 远程分享设备确认结果 **/
    public static final int REMOTE_ACCEPT_SHARE_DEVICE = 66310;
    public static final int ELECTRICITY_CHANGE = 66326;
    public static final int AUTO_UPDATE_DEVICE_LIST = 66309;

    public static final int NEW_SHARE_DEVICE_COME = 66308;
    /** 强制下线 **/
    public static final int LOG_OUT_RIGHT_NOW = 66307;
    /** 格式化SD卡结果返回 **/
    public static final int FORMAT_DEVICE_RESULT = 66311;
    /*加载报警消息**/
    public static final int LOAD_MESSAGE_ALARM = 66320;
    /*加载消息**/
    public static final int LOAD_MSG = 66324;
    /**
     * One above LOAD_MESSAGE_ALARM, so the two stay separate codes.
     */
    public static final int SELECT_LOAD_MESSAGE_ALARM = 66321;
    /*没有设备   **/
    public static final int NO_DEVICE = 66322;
    /*加载商城   **/
    public static final int LOAD_MALL = 66323;
    public static final int REFRESH_IOT_PRODUCTS = 66328;
    public static final int GET_IOT_PRODUCT = 66313;

    /** 获取列表 **/
    public static final int GET_LIST = 66312;
    public static final int GET_WIFI_SSID = 66325;

    public static final int REFRESH_SHARE_LIST = 66560;
    public static final int RESET_SEARCH = 66561;
    public static final int CW_GET_AP_LIST_RESPONSE = 66305;
    public static final int CW_ALARM_EVENT_COME = 66306;
    /**
     * 4120 belongs with the 4097 to 4128 run at the top of the class, and it is a different code
     * from DEVICE_THUMB_TMP at 66336.
     */
    public static final int DEVICE_THUMB_CHANGED = 4120;
    public static final int CHECK_PTZ = 66340;
    public static final int LOAD_DEV_FINISH = 66339;
    public static final int CHECK_UPGRADE = 66341;


    /**
     * 66564 is the top of the 66560 run, whose other members are REFRESH_SHARE_LIST, RESET_SEARCH,
     * PIN_TO_TOP_REFRESH and LOCAL_DATA_REFRESH.
     */
    public static final int DEV_CHANGE_TITLE_SUCCESS = 66564;
}
