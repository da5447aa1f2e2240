// Stand-in for the camera behind a cloud-bound device (the firmware side of the Aliyun MSG_EXCHANGE
// service): it answers the app's XML_TOPSEE messages from the configs it keeps, like the NetSDKJNI
// stand-in (stubs/jni/NetSDKJNI/netsdk.c) does for a camera on the LAN, with the same plain defaults.
package com.aliyun.iot.aep.sdk.apiclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One camera per device: a request {"msg0".."msg3": Base64 of the GB2312 XML} is read as
 * MESSAGE_HEADER (Msg_type, Msg_code, Msg_channel) and MESSAGE_BODY; a GET answers the config the
 * camera holds, a SET takes the body into it, a control does what its code says. The answer goes
 * back the same way, under the request's code.
 */
final class CloudCamera {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
    /** What the camera can do (its 1020 system config string). */
    static final String CAPABILITIES = "audio_support,ptz_control,ptz_4_direction,audio_action,wireless_station,wifi_ap,"
            + "VideoPD,md_18x22,be_set_mtu,storage_support";
    /** GET command -> the config a camera starts with (the same as netsdk.c's). */
    private static final Map<Integer, String> DEFAULTS = new LinkedHashMap<>();

    static {
        DEFAULTS.put(1020, "<RESPONSE_PARAM SystemConfigString=\"" + CAPABILITIES + "\"/>");
        DEFAULTS.put(1031, "<RESPONSE_PARAM>"
                + "<VideoCap CapList=\"1920x1080,H264,0,2048,512,4096,25,1,25,0,1;640x360,H264,1,512,128,1024,25,1,25,0,1\"/>"
                + "<AudioCap CapList=\"G711A,1,16,8000,64,1\"/>"
                + "</RESPONSE_PARAM>");
        DEFAULTS.put(501, "<Video>"
                + "<Capture Brightness=\"50\" Contrast=\"50\" Saturation=\"50\" Sharpness=\"50\" HFlip=\"0\" VFlip=\"0\""
                + " forct_antiflicker=\"0\" IrcutMode=\"0\" IrcutKeepColor=\"0\" IrcutSensitivity=\"1\"/>"
                + "<Encode>"
                + "<EncodeConfig Stream=\"0\" Resolution=\"1920x1080\" EncodeFormat=\"H264\" BitRateControl=\"0\" Initquant=\"25\" BitRate=\"2048\" FrameRate=\"25\" BitRateQuality=\"3\"/>"
                + "<EncodeConfig Stream=\"1\" Resolution=\"640x360\" EncodeFormat=\"H264\" BitRateControl=\"0\" Initquant=\"25\" BitRate=\"512\" FrameRate=\"25\" BitRateQuality=\"3\"/>"
                + "</Encode>"
                + "<Overlay>"
                + "<TimeOverlay Enable=\"1\" Transparency=\"0\" PosX=\"0\" PosY=\"0\" Format=\"0\"/>"
                + "<TitleOverlay Enable=\"1\" Transparency=\"0\" PosX=\"0\" PosY=\"90\" Title=\"495043616d657261\" TitleUtf8=\"495043616d657261\"/>"
                + "</Overlay>"
                + "</Video>");
        DEFAULTS.put(502, "<Audio>"
                + "<Capture Volume=\"50\" VolumePlay=\"50\" amplify=\"0\" aec_enable=\"1\" mute_ptz_turn=\"0\"/>"
                + "<Encode Enable=\"1\" SampleRate=\"8000\" EncodeType=\"G711A\" BitRate=\"64\"/>"
                + "<Play Volume=\"50\"/>"
                + "</Audio>");
        DEFAULTS.put(306, "<WIFIConfig Enable=\"0\" Version=\"2.0\" DHCP=\"1\" IPAddress=\"0.0.0.0\" Netmask=\"0.0.0.0\""
                + " Gateway=\"0.0.0.0\" OperationMode=\"0\" MacAddress=\"00:11:22:33:44:56\" ChannelNumber=\"0\""
                + " Region=\"0\" ESSID=\"\" BitRate=\"0\" MacMode=\"0\">"
                + "<WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\">"
                + "<WEPEncrypt AuthMode=\"open\" EncryptType=\"ascii\" KeyMode=\"64\" KeyValue=\"\"/>"
                + "<WPAEncrypt EncryptType=\"aes\" AuthMode=\"wpa2psk\" KeyValue=\"\"/>"
                + "</WirelessEncrypt>"
                + "<PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"60\" MaxFail=\"3\"/>"
                + "</WIFIConfig>");
        DEFAULTS.put(1050, "<RESPONSE_PARAM><WifiApList>"
                + "<WifiAp Ssid=\"HomeNet\" AuthMode=\"WPA2PSK\" Quality=\"90\"/>"
                + "<WifiAp Ssid=\"Office\" AuthMode=\"WPAPSK\" Quality=\"60\"/>"
                + "<WifiAp Ssid=\"Guest\" AuthMode=\"OPEN\" Quality=\"30\"/>"
                + "</WifiApList></RESPONSE_PARAM>");
        DEFAULTS.put(1014, "<RESPONSE_PARAM><DeviceInfo DevName=\"sd\" Mounted=\"1\" Total=\"30436\" Used=\"1024\" Free=\"29412\" Percent=\"3\"/></RESPONSE_PARAM>");
        DEFAULTS.put(400, "<ServerConfig>"
                + "<FTPList><FTPConfig Index=\"0\" ServerIP=\"\" ServerPort=\"21\" Username=\"\" Password=\"\" FilePath=\"/\" FileSize=\"0\"/></FTPList>"
                + "<SMTPList ServerIP=\"\" ServerPort=\"25\" Auth=\"0\" Username=\"\" Password=\"\" EncryptPwd=\"0\" FromEmail=\"\">"
                + "<SMTPConfig Index=\"0\" ToEmail=\"\" CcEmail=\"\" Subject=\"\"/></SMTPList>"
                + "</ServerConfig>");
        DEFAULTS.put(802, "<MotionDetectAlarm Enable=\"1\" BlockCount=\"0\" BlockConfig=\"\" Sensitivity=\"50\" AlarmThreshold=\"50\""
                + " DayNightSwitch=\"0\" NightSensitivity=\"50\" NightAlarmThreshold=\"50\" NightStartTime=\"18:00:00\" NightEndTime=\"06:00:00\">"
                + "<EnableTimeList><Workday Day=\"0\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>"
                + "<AlarmAction><AudioPlayAction Enable=\"0\" EnableNight=\"0\" Times=\"1\" FileName=\"\" Intervel=\"10\"/></AlarmAction>"
                + "</MotionDetectAlarm>");
        DEFAULTS.put(808, "<VideoPD EnableDay=\"1\" EnableNight=\"1\" Threshold=\"50\" Sensitivity=\"50\" xPos=\"0\" yPos=\"0\""
                + " width=\"100\" height=\"100\" alarm_led=\"0\" cloud_storage=\"0\" Type=\"0\">"
                + "<EnableTimeList><Workday Day=\"0\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>"
                + "<AlarmAction drawrect=\"1\" rect_twinkle=\"0\" draw_human=\"1\" track_human=\"0\" alarm_led=\"0\" auto_zoom=\"0\">"
                + "<AudioPlayAction Enable=\"0\" EnableNight=\"0\" Times=\"1\" FileName=\"\" Intervel=\"10\"/></AlarmAction>"
                + "</VideoPD>");
        DEFAULTS.put(811, "<Temp_humidity temp_enable=\"0\" temp_upper_limit=\"40\" temp_lower_limit=\"0\" temp_range_lower=\"-20\""
                + " temp_range_upper=\"60\" humidity_enable=\"0\" humidity_upper_limit=\"80\" humidity_lower_limit=\"20\""
                + " humidity_range_lower=\"0\" humidity_range_upper=\"100\" voc_enable=\"0\" voc_good=\"0\" voc_TracePollution=\"0\""
                + " voc_LightPollution=\"0\" voc_ModeratePollution=\"0\" voc_HeavyPollution=\"0\">"
                + "<IOOutputAction><OutputChannelAction Enable=\"0\" PortIndex=\"0\"/></IOOutputAction>"
                + "</Temp_humidity>");
        DEFAULTS.put(700, "<RecordConfig>"
                + "<Common LocalEnable=\"1\" StorageSequence=\"0\" RemoteEnable=\"0\" MountParam=\"\" StoragePolicy=\"0\""
                + " RecordFileSize=\"64\" timelapseEnable=\"0\" recordFileKeeyDays=\"0\"/>"
                + "<ScheduleRecord Stream=\"0\" FileFormat=\"0\" MediaType=\"0\" LocalStore=\"1\" RemoteStore=\"0\" JpegInterval=\"0\""
                + " FtpUpload=\"0\" EmailUpload=\"0\">"
                + "<EnableTimeList><Workday Day=\"0\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>"
                + "</ScheduleRecord>"
                + "<MotionDetectRecord Stream=\"0\" FileFormat=\"0\" MediaType=\"0\" LocalStore=\"1\" RemoteStore=\"0\" JpegInterval=\"0\""
                + " FtpUpload=\"0\" EmailUpload=\"0\" PreRecordTime=\"5\" DelayTime=\"30\"/>"
                + "<MotionDetectCapture Stream=\"0\" FileFormat=\"0\" MediaType=\"0\" LocalStore=\"0\" RemoteStore=\"0\" JpegInterval=\"0\""
                + " FtpUpload=\"0\" EmailUpload=\"0\"/>"
                + "</RecordConfig>");
        DEFAULTS.put(1120, "<RESPONSE_PARAM mtu_value=\"1500\"/>");
        DEFAULTS.put(1012, "<RESPONSE_PARAM KernelVersion=\"3.10.14\" FileSystemVersion=\"IPC %s build 20240101\" McuVersion=\"1.0\"/>");
        DEFAULTS.put(1048, "<RESPONSE_PARAM TimeZone=\"0\" UTCTime=\"0\" Year=\"2024\" Month=\"1\" Day=\"1\" Hour=\"0\" Minute=\"0\" Second=\"0\"/>");
        DEFAULTS.put(316, "<WIFI_AP_CONFIG Enable=\"1\" Ssid=\"IPC-AP\" Password=\"12345678\" Channel=\"6\"/>");
        DEFAULTS.put(213, "<RemindVoice Enable=\"1\" Language=\"0\"/>");
    }

    private static final Map<String, CloudCamera> CAMERAS = new HashMap<>();

    /** iotId -> the configs it holds now (GET command -> XML without declaration). */
    private final Map<Integer, String> configs = new HashMap<>();
    /** The sound files on the camera's card, by path. */
    private final List<String> files = new ArrayList<>();
    /** The file being uploaded (1022) and what arrived of it. */
    private String uploading;

    private CloudCamera() {
        restore();
        files.add("/opt/ch/alarm1.mp3");
    }

    private void restore() {
        configs.clear();
        for (Map.Entry<Integer, String> e : DEFAULTS.entrySet()) {
            configs.put(e.getKey(), e.getValue());
        }
    }

    static synchronized void reset() {
        CAMERAS.clear();
    }

    /** The camera of device d answers the MSG_EXCHANGE args; answers the reply args. */
    static synchronized JsonObject exchange(CloudPlatform platform, CloudPlatform.Device d, JsonObject args) {
        CloudCamera cam = CAMERAS.get(d.iotId);
        if (cam == null) {
            cam = new CloudCamera();
            CAMERAS.put(d.iotId, cam);
        }
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            JsonElement m = args.get("msg" + i);
            if (m != null && !m.isJsonNull()) {
                xml.append(new String(Base64.getMimeDecoder().decode(m.getAsString()), GBK));
            }
        }
        String reply = cam.answer(platform, d, xml.toString());
        JsonObject out = new JsonObject();
        out.addProperty("msg0", Base64.getEncoder().encodeToString(reply.getBytes(GBK)));
        out.addProperty("msg1", "");
        out.addProperty("msg2", "");
        out.addProperty("msg3", "");
        return out;
    }

    private String answer(CloudPlatform platform, CloudPlatform.Device d, String request) {
        String header = element(request, "MESSAGE_HEADER");
        String type = attr(header, "Msg_type");
        int code = Integer.parseInt(attr(header, "Msg_code").trim()) & 0xFFFFFF;
        String channel = attr(header, "Msg_channel");
        String body = bodyOf(request);
        String answer;
        if ("SYSTEM_CONFIG_GET_MESSAGE".equals(type)) {
            answer = configs.containsKey(code) ? configs.get(code) : "<RESPONSE_PARAM/>";
        } else if ("SYSTEM_CONFIG_SET_MESSAGE".equals(type)) {
            applySet(code, body);
            answer = ack();
        } else {
            answer = control(platform, d, code, body);
        }
        return HEAD + "<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"" + type + "\" Msg_code=\"" + code
                + "\" Msg_flag=\"0\" Msg_channel=\"" + channel + "\"/><MESSAGE_BODY>" + answer
                + "</MESSAGE_BODY></XML_TOPSEE>";
    }

    private static String ack() {
        return "<RESPONSE_PARAM Result=\"0\"/>";
    }

    private String control(CloudPlatform platform, CloudPlatform.Device d, int code, String body) {
        switch (code) {
            case 1002: // restore factory settings
                restore();
                return ack();
            case 1005: // set time: the clock config keeps it
                if (body.startsWith("<")) {
                    configs.put(1048, body);
                }
                return ack();
            case 1012: // version
                return String.format(configs.get(1012), platform.firmwareOf(d));
            case 1017: // format the card: its recordings and uploaded sounds are gone
                files.retainAll(java.util.Collections.singletonList("/opt/ch/alarm1.mp3"));
                configs.put(1014, configs.get(1014).replaceAll("Used=\"\\d+\"", "Used=\"0\"")
                        .replaceAll("Percent=\"\\d+\"", "Percent=\"0\""));
                return ack();
            case 1021: { // the sound files
                StringBuilder list = new StringBuilder("<RESPONSE_PARAM>");
                for (String f : files) {
                    list.append("<RECORD_FILE FilePath=\"").append(f).append("\" FileLength=\"1024\" UnicodeDesc=\"\"/>");
                }
                return list.append("</RESPONSE_PARAM>").toString();
            }
            case 1022: { // a file upload starts
                String path = attr(body, "FilePath");
                uploading = path.isEmpty() ? "/tmp/oem/mp3/" + attr(body, "FileName") : path;
                return ack();
            }
            case 1023: // a chunk; the empty one at the end completes the file
                if (uploading != null && "0".equals(attr(body, "Length"))) {
                    files.remove(uploading);
                    files.add(uploading);
                    uploading = null;
                }
                return ack();
            case 1024: // delete a file
                files.remove(attr(body, "FileName"));
                return ack();
            case 1098: { // is there newer firmware?
                String[] latest = platform.latestFirmwareOf(d);
                String version = latest == null || latest[0].equals(platform.firmwareOf(d)) ? "" : latest[0];
                return "<RESPONSE_PARAM Result=\"2\" LatestVersion=\"" + version + "\" ReleaseNotes=\""
                        + (version.isEmpty() ? "" : latest[1]) + "\"/>";
            }
            case 1099: { // install it
                String[] latest = platform.latestFirmwareOf(d);
                if (latest == null || latest[0].equals(platform.firmwareOf(d))) {
                    return "<RESPONSE_PARAM Result=\"-1\"/>";
                }
                platform.setFirmware(d, latest[0]);
                return "<RESPONSE_PARAM Result=\"0\"/>";
            }
            default:
                return configs.containsKey(code) ? configs.get(code) : ack();
        }
    }

    /** The GET command whose config a SET command changes (as netsdk.c). */
    private static int getCmdForSet(int cmd) {
        switch (cmd) {
            case 523: case 524: case 525: return 501;
            case 522: case 527: case 528: return 502;
            case 326: return 306;
            case 420: case 421: case 422: return 400;
            case 822: return 802;
            case 829: return 808;
            case 833: return 811;
            case 720: return 700;
            case 1121: return 1120;
            case 235: return 213;
            default:
                if (cmd >= 220 && cmd < 240) return cmd - 20;
                if (cmd >= 320 && cmd < 340) return cmd - 20;
                return 0;
        }
    }

    /**
     * Takes what a SET sent into the held config: a whole config (same root element) replaces it,
     * a part (e.g. <Encode> of <Video>) replaces the element of that name inside it, a
     * REQUEST_PARAM sets the attributes of a RESPONSE_PARAM.
     */
    private void applySet(int setCmd, String body) {
        int get = getCmdForSet(setCmd);
        String held = configs.get(get);
        if (held == null || !body.startsWith("<")) {
            if (get != 0 && body.startsWith("<")) {
                configs.put(get, body);
            }
            return;
        }
        String name = nameOf(body);
        String heldName = nameOf(held);
        if (name.equals("REQUEST_PARAM") && heldName.equals("RESPONSE_PARAM")) {
            configs.put(get, body.replace("REQUEST_PARAM", "RESPONSE_PARAM"));
        } else if (name.equals(heldName)) {
            configs.put(get, body);
        } else {
            String part = element(held, name);
            if (!part.isEmpty()) {
                configs.put(get, held.replace(part, element(body, name)));
            }
        }
    }

    private static String nameOf(String xml) {
        Matcher m = Pattern.compile("<([A-Za-z_][\\w.-]*)").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** The first element <name ...> of xml, whole, or "". */
    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "(\\s[^>]*?)?(/>|>)", Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return "";
        }
        if (m.group(2).equals("/>")) {
            return xml.substring(m.start(), m.end());
        }
        int end = xml.indexOf("</" + name + ">", m.end());
        return end < 0 ? "" : xml.substring(m.start(), end + name.length() + 3);
    }

    private static String bodyOf(String request) {
        int open = request.indexOf("<MESSAGE_BODY>");
        int close = request.lastIndexOf("</MESSAGE_BODY>");
        return open < 0 || close < open ? "" : request.substring(open + "<MESSAGE_BODY>".length(), close).trim();
    }

    private static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
