/*
 * Gathers the protocol constants the SDK shares: integer command codes, mostly written as a group
 * base plus an offset, and ready-made XML payloads. SEARCH_STR is the LAN search request that
 * SearchIPCEngine broadcasts on a timer. The PTZ_CTRL strings are complete pan-tilt-zoom command
 * documents. No code runs here; every member is a compile-time constant, so a changed value
 * reaches dependent classes only when they are recompiled.
 */
package ipc.android.sdk.impl;

public class Defines {

	public static final String SEARCH_STR = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n" + "<XML_TOPSEE>\n"
			+ "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"1\" Msg_flag=\"0\"/>\n"
			+ "<MESSAGE_BODY>\t\t\n" + "</MESSAGE_BODY>\n" + "</XML_TOPSEE>\n";

	// 系统管理命令
	public static final int CMD_SYSTEM_MANAGE_BASE = 1000;
	/**
	 * Management codes are CMD_SYSTEM_MANAGE_BASE plus an offset, so CMD_CONFIG_RESTORE is 1000 +
	 * 2 = 1002. The offsets are not in numeric order, so scan the whole file before choosing a new
	 * one.
	 */
	public static final int CMD_CONFIG_RESTORE = CMD_SYSTEM_MANAGE_BASE + 2;
	public static final int CMD_SET_SYSTEM_TIME = CMD_SYSTEM_MANAGE_BASE + 5;
	public static final int CMD_CONFIG_REBOOT_DEVICE = CMD_SYSTEM_MANAGE_BASE + 7;
	public static final int CMD_GET_SYSTEM_VERSION_INFO = CMD_SYSTEM_MANAGE_BASE + 12;
	public static final int CMD_GET_STORAGE_INFO = CMD_SYSTEM_MANAGE_BASE + 14;
	public static final int CMD_STORAGE_DEVICE_FORMAT = CMD_SYSTEM_MANAGE_BASE + 17;
	public static final int CMD_RPIVACY_PROTECTION = CMD_SYSTEM_MANAGE_BASE + 18;
	public static final int CMD_GET_SYSTEMCONTROLSTRING = CMD_SYSTEM_MANAGE_BASE + 20;
	public static final int CMD_GET_RECORD_FILE_LIST = CMD_SYSTEM_MANAGE_BASE + 21;
	public static final int CMD_SNAP_JPEG_PICTURE = CMD_SYSTEM_MANAGE_BASE + 43;
	public static final int CMD_OPEN_RS232_PORT = CMD_SYSTEM_MANAGE_BASE + 35;
	public static final int CMD_CLOSE_RS232_PORT = CMD_SYSTEM_MANAGE_BASE + 36;
	public static final int CMD_4G_NETWORK_STATUS_OVERLAY = CMD_SYSTEM_MANAGE_BASE + 38;
	public static final int CMD_GET_4G_NETWORK_STATUS = CMD_SYSTEM_MANAGE_BASE + 37;
	public static final int CMD_SET_KEYFRAME = CMD_SYSTEM_MANAGE_BASE + 32;
	public static final int CMD_GET_MEDIA_CAPABILITY = CMD_SYSTEM_MANAGE_BASE + 31;
	// OTA命令
	public static final int CMD_OTA_CHECK_UPDATE = CMD_SYSTEM_MANAGE_BASE + 98;
	/**
	 * The OTA codes run from 1098 to 1100 and continue the management range rather than having a
	 * base of their own.
	 */
	public static final int CMD_OTA_START_UPGRADE = CMD_SYSTEM_MANAGE_BASE + 99;
	public static final int CMD_OTA_UPGRADE_PROGRESS = CMD_SYSTEM_MANAGE_BASE + 100;

	// 系统配置命令
	public static final int CMD_SYSTEM_CONFIG_BASE = 200;
	/**
	 * In this group each SET is its GET plus 20: time config is 202 and 222, and user config is
	 * 203 and 223.
	 */
	public static final int CMD_GET_SYSTEM_TIME_CONFIG = CMD_SYSTEM_CONFIG_BASE + 2;
	public static final int CMD_SET_SYSTEM_TIME_CONFIG = CMD_SYSTEM_CONFIG_BASE + 22;
	public static final int CMD_GET_SYSTEM_USER_CONFIG = CMD_SYSTEM_CONFIG_BASE + 3;
	public static final int CMD_SET_SYSTEM_USER_CONFIG = CMD_SYSTEM_CONFIG_BASE + 23;
	
	/**
	 * This code is 1048, in the management range even though it is declared here. It is a
	 * different code from CMD_GET_SYSTEM_TIME_CONFIG (202).
	 */
	public static final int CMD_GET_SYSTEM_TIME = CMD_SYSTEM_MANAGE_BASE + 48;
	
	public static final int CMD_GET_MTU_VALUE = CMD_SYSTEM_MANAGE_BASE + 120;
	public static final int CMD_SET_MTU_VALUE = CMD_SYSTEM_MANAGE_BASE + 121;
	
	public static final int CMD_GET_CLOUD_STORAGE = CMD_SYSTEM_MANAGE_BASE + 121;
	public static final int CMD_SET_CLOUD_STORAGE = CMD_SYSTEM_MANAGE_BASE + 122;
	
	public static final int CMD_GET_BR_LIGHT = CMD_SYSTEM_MANAGE_BASE + 123;
	public static final int CMD_SET_BR_LIGHT = CMD_SYSTEM_MANAGE_BASE + 124;
	
	
	//设置应用类型
	public static final int CMD_SET_APP_TYPE = CMD_SYSTEM_MANAGE_BASE + 125;

	
	
	
	// 3d定位命令
	public static final int CMD_SET_POSITION_3D = CMD_SYSTEM_MANAGE_BASE + 128;
	
	
	
	/**
	 * The value is 1126, between CMD_SET_APP_TYPE (1125) and CMD_SET_POSITION_3D (1128).
	 */
	public static final int CMD_GET_ZOOM_CFG = CMD_SYSTEM_MANAGE_BASE + 126;
	
 
	

	// 网络配置命令
	public static final int CMD_NETWORK_CONFIG_BASE = 300;
	/**
	 * The GET/SET pairs again differ by 20: WiFi is 306/326, LAN is 305/325 and WiFi AP is
	 * 316/336.
	 */
	public static final int CMD_GET_NETWORK_WIFI_CONFIG = CMD_NETWORK_CONFIG_BASE + 6;
	public static final int CMD_SET_NETWORK_WIFI_CONFIG = CMD_NETWORK_CONFIG_BASE + 26;
	public static final int CMD_GET_NETWORK_LAN_CONFIG = CMD_NETWORK_CONFIG_BASE + 5;
	public static final int CMD_SET_NETWORK_LAN_CONFIG = CMD_NETWORK_CONFIG_BASE + 25;
	public static final int CMD_GET_NETWORK_WIFIAP_CONFIG = CMD_NETWORK_CONFIG_BASE + 16;
	public static final int CMD_SET_NETWORK_WIFIAP_CONFIG = CMD_NETWORK_CONFIG_BASE + 36;
	/**
	 * These two are listed with the network codes but built from the management base, giving 1027
	 * and 1050.
	 */
	public static final int CMD_CONFIG_NETWORK = CMD_SYSTEM_MANAGE_BASE + 27;
	public static final int CMD_GET_WIFI_AP_INFO = CMD_SYSTEM_MANAGE_BASE + 50;

	// 报警配置命令
	public static final int CMD_ALARM_CONFIG_BASE = 800;
	/**
	 * Motion detection keeps the 20 gap (802/822). The PD pair below is 808/829, 21 apart, and the
	 * temperature pair at the end is 811/833, 22 apart.
	 */
	public static final int CMD_GET_ALARM_MOTIONDETECT_CONFIG = CMD_ALARM_CONFIG_BASE + 2;
	public static final int CMD_SET_ALARM_MOTIONDETECT_CONFIG = CMD_ALARM_CONFIG_BASE + 22;
	// PD
	public static final int CMD_GET_ALARM_PD = CMD_ALARM_CONFIG_BASE + 8;
	public static final int CMD_SET_ALARM_PD = CMD_ALARM_CONFIG_BASE + 29;

	public static final int CMD_MSG_SCARE_OFF = CMD_SYSTEM_MANAGE_BASE + 112;
	/**
	 * SearchIPCEngine broadcasts its search packets to port 3001, the same number, but it writes
	 * it as a literal instead of using this constant.
	 */
	public static final int DES_PTZ_PORT = 3001;
	public static final int CMD_IRCUT_CONTROL = CMD_SYSTEM_MANAGE_BASE + 46;

	/**
	 * GET codes fill 600–619, ending at CMD_GET_MEDIASTREAM_LAST, and SET codes start at 620.
	 */
	public static final int CMD_MEDIASTREAM_CONFIG_BASE = 600;
	public static final int CMD_GET_MEDIASTREAM_CONFIG = CMD_MEDIASTREAM_CONFIG_BASE + 0;
	public static final int CMD_GET_MEDIASTREAM_LAST = CMD_MEDIASTREAM_CONFIG_BASE + 19;
	public static final int CMD_SET_MEDIASTREAM_CONFIG = CMD_MEDIASTREAM_CONFIG_BASE + 20;
	public static final int CMD_MEDIASTREAM_CONFIG_CHANGE = CMD_MEDIASTREAM_CONFIG_BASE + 21;
	
	public static final int CMD_RECORD_CONFIG_BASE = 700;
	public static final int CMD_GET_RECORD_CONFIG = CMD_RECORD_CONFIG_BASE + 0;
	public static final int CMD_SET_RECORD_CONFIG = CMD_RECORD_CONFIG_BASE + 20;
	
	/**
	 * This range spans 400–449 (CMD_SERVER_CONFIG_LAST). GETs take 400–419 up to
	 * CMD_GET_SERVER_LAST, and SETs start at 420, each SET being its GET plus 20.
	 */
	public static final int CMD_SERVER_CONFIG_BASE = 400;
	public static final int CMD_SERVER_CONFIG_LAST = 449;
	public static final int CMD_GET_SERVER_CONFIG = CMD_SERVER_CONFIG_BASE + 0;
	public static final int CMD_GET_SERVER_FTP_CONFIG = CMD_SERVER_CONFIG_BASE + 1;
	public static final int CMD_GET_SERVER_SMTP_CONFIG = CMD_SERVER_CONFIG_BASE + 2;
	public static final int CMD_GET_SERVER_LAST = CMD_SERVER_CONFIG_BASE + 19;
	public static final int CMD_SET_SERVER_CONFIG = CMD_SERVER_CONFIG_BASE + 20;
	public static final int CMD_SET_SERVER_FTP_CONFIG = CMD_SERVER_CONFIG_BASE + 21;
	public static final int CMD_SET_SERVER_SMTP_CONFIG = CMD_SERVER_CONFIG_BASE + 22;

	/**
	 * This pair is adjacent (680/681) rather than 20 apart, and 680 falls between the platform
	 * codes 650 and 670.
	 */
	public static final int CMD_GB28181_CONFIG_BASE = 680;
	public static final int CMD_GET_GB28181_CONFIG = CMD_GB28181_CONFIG_BASE + 0;
	public static final int CMD_SET_GB28181_CONFIG = CMD_GB28181_CONFIG_BASE + 1;

	public static final int CMD_GET_PLATFORM_CONFIG = 650;
	public static final int CMD_SET_PLATFORM_CONFIG = 670;

	/**
	 * The media codes are plain literals with no base. The video and audio GETs are 501 and 502,
	 * and the SETs sit at 522–528.
	 */
	public static final int CMD_GET_MEDIA_AUDIO_CONFIG = 502;
	public static final int CMD_GET_MEDIA_VIDEO_CONFIG = 501;
	public static final int CMD_SET_MEDIA_VIDEO_ENCODE = 523;
	public static final int CMD_SET_MEDIA_VIDEO_CAPTURE = 524;
	public static final int CMD_SET_MEDIA_VIDEO_OVERLAY = 525;	
	
	
	public static final int CMD_SET_MEDIA_AUDIO_CONFIG = 522;
	public static final int CMD_SET_MEDIA_AUDIO_CAPTURE = 527;
	public static final int CMD_SET_MEDIA_AUDIO_ENCODE = 528;
	
	
	public static final int SEARCH_DURATION_SECOND = 3;

	// 云台控制命令
	public static final int CMD_SET_PTZ_DIRECTION = 1103;
	/**
	 * These PTZ codes are literals, but they fall inside the 1000+ span that the management
	 * offsets use. No offset above produces 1103, 1106 or 1147–1149.
	 */
	public static final int CMD_GET_PTZ_DIRECTION = 1106;
	
	// 裸机回零校准
	public static final int CMD_PTZ_CALIBRATION_START = 1147;
	public static final int CMD_PTZ_CALIBRATION_STOP = 1148;
	public static final int CMD_PTZ_CALIBRATION_RESTORE  = 1149;
	
	// PTZ_UP / DOWN / LEFT / RIGHT
	public static final String PTZ_CTRL_MOVE_UP_STR = "<xml><cmd>up</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";
	/**
	 * Every move string fixes panspeed and tiltspeed at 10, so moving at another speed needs a
	 * differently built string.
	 */
	public static final String PTZ_CTRL_MOVE_DOWN_STR = "<xml><cmd>down</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";
	public static final String PTZ_CTRL_MOVE_LEFT_STR = "<xml><cmd>left</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";
	public static final String PTZ_CTRL_MOVE_RIGHT_STR = "<xml><cmd>right</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>" ;

	// PTZ_UPLEFT / UPRIGHT / DOWNLEFT / DOWNRIGHT
	public static final String PTZ_CTRL_MOVE_UPLEFT_STR = "<xml><cmd>left_up</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";
	/**
	 * The diagonals use compound cmd names with the horizontal part first, for example left_up for
	 * PTZ_CTRL_MOVE_UPLEFT_STR.
	 */
	public static final String PTZ_CTRL_MOVE_UPRIGHT_STR = "<xml><cmd>right_up</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";
	public static final String PTZ_CTRL_MOVE_DOWNLEFT_STR = "<xml><cmd>left_down</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";
	public static final String PTZ_CTRL_MOVE_DOWNRIGHT_STR = "<xml><cmd>right_down</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>";

	// PTZ_STOP
	public static final String PTZ_CTRL_STOP_STR = "<xml><cmd>stop</cmd></xml>";
	
	// PTZ_ZOOM_IN / ZOOM_OUT / FOCUS_ON / FOCUS_OUT / IRIS_IN / IRIS_OUT
	public static final String PTZ_CTRL_ZOOM_IN_STR = "<xml><cmd>zoomtele</cmd></xml>";
	/**
	 * These strings carry only a cmd element. FOCUS_ON sends FocusNear, FOCUS_OUT sends FocusFar,
	 * IRIS_IN closes the iris and IRIS_OUT opens it.
	 */
	public static final String PTZ_CTRL_ZOOM_OUT_STR = "<xml><cmd>zoomwide</cmd></xml>";
	public static final String PTZ_CTRL_FOCUS_ON_STR = "<xml><cmd>FocusNearAutoOff</cmd></xml>";
	public static final String PTZ_CTRL_FOCUS_OUT_STR = "<xml><cmd>FocusFarAutoOff</cmd></xml>";
	public static final String PTZ_CTRL_IRIS_IN_STR = "<xml><cmd>IrisCloseAutoOff</cmd></xml>";
	public static final String PTZ_CTRL_IRIS_OUT_STR = "<xml><cmd>IrisOpenAutoOff</cmd></xml>";
	
	/**
	 * These are in the alarm range, at 811 and 833.
	 */
	public static final int CMD_GET_TEMP_HUMIDITY_INFO = CMD_ALARM_CONFIG_BASE + 11;
	public static final int CMD_SET_TEMP_HUMIDITY = CMD_ALARM_CONFIG_BASE + 33;

}
