/*
 * Stand-in for the native NetSDKJNI library behind ipc.android.sdk.impl.FunclibAgent.
 *
 * It plays one plain camera that answers on every address: LoginDev gives a handle and reports
 * the login through StatusEventCallBackJNI (event 4), GetDevConfig and SystemControl answer
 * through AuxResponseCallBackJNI with the XML of the config the camera holds (plain defaults,
 * then whatever SetDevConfig/SystemControl last set), RealPlay and ReplayStartOrSeek send a
 * stream format and small frames through RealDataCallBackJNI/ReplayDataCallBackJNI until they
 * are stopped, and upgrade/upload report progress (event 54) and success (event 14).
 * Replies go out in order from one worker thread, as a device's would over the network.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* ---------------------------------------------------------------- Java side */

static JavaVM *g_vm;
static jobject g_agent;
static jmethodID g_status_cb, g_aux_cb, g_real_cb, g_replay_cb;

static JNIEnv *attach(void)
{
    JNIEnv *env = NULL;
    if ((*g_vm)->GetEnv(g_vm, (void **)&env, JNI_VERSION_1_6) == JNI_OK)
        return env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, NULL);
    return env;
}

static jbyteArray new_bytes(JNIEnv *env, const void *data, int len)
{
    jbyteArray arr = (*env)->NewByteArray(env, len);
    if (len > 0)
        (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *)data);
    return arr;
}

static void call_status(long long handle, int event, const char *text)
{
    JNIEnv *env = attach();
    if (!g_agent)
        return;
    jbyteArray arr = new_bytes(env, text, (int)strlen(text));
    (*env)->CallIntMethod(env, g_agent, g_status_cb, (jlong)handle, (jint)event, arr);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, arr);
}

static void call_aux(long long handle, int cmd, const char *xml)
{
    JNIEnv *env = attach();
    if (!g_agent)
        return;
    jbyteArray arr = new_bytes(env, xml, (int)strlen(xml));
    (*env)->CallIntMethod(env, g_agent, g_aux_cb, (jlong)handle, (jint)cmd, arr);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, arr);
}

static void call_data(JNIEnv *env, jmethodID cb, long long handle, int type, const void *data,
                      int len, int format, int cnt)
{
    if (!g_agent)
        return;
    jbyteArray arr = new_bytes(env, data, len);
    (*env)->CallIntMethod(env, g_agent, cb, (jlong)handle, (jint)type, arr, (jint)len,
                          (jint)format, (jint)cnt);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, arr);
}

/* ---------------------------------------------------------------- the camera's config */

#define HEAD "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n"

struct config {
    int cmd;            /* the GET command that reads it */
    const char *initial;
    char *xml;          /* what the camera holds now */
};

static struct config g_configs[] = {
    {1020, HEAD "<RESPONSE_PARAM SystemConfigString=\"audio_support,ptz_control,ptz_4_direction,audio_action,"
           "wireless_station,wifi_ap,VideoPD,md_18x22,be_set_mtu,ftpemail_aj\"/>", NULL},
    {1031, HEAD "<RESPONSE_PARAM>"
           "<VideoCap CapList=\"1920x1080,H264,0,2048,512,4096,25,1,25,0,1;640x360,H264,1,512,128,1024,25,1,25,0,1\"/>"
           "<AudioCap CapList=\"G711A,1,16,8000,64,1\"/>"
           "</RESPONSE_PARAM>", NULL},
    {501, HEAD "<Video>"
          "<Capture Brightness=\"50\" Contrast=\"50\" Saturation=\"50\" Sharpness=\"50\" HFlip=\"0\" VFlip=\"0\""
          " forct_antiflicker=\"0\" IrcutMode=\"0\" IrcutKeepColor=\"0\" IrcutSensitivity=\"1\""
          " IrcutOpenLedDelay=\"0\" videoEncodeMode=\"0\" IrcutNightStartTime=\"18:00\" IrcutNightEndTime=\"06:00\""
          " led_mode=\"0\" ispadvmode=\"0\" led_brightness_mode=\"0\" led_brightness_value=\"50\" light_off_sensitivity=\"2\"/>"
          "<Encode>"
          "<EncodeConfig Stream=\"1\" Resolution=\"1920x1080\" EncodeFormat=\"H264\" BitRateControl=\"0\" Initquant=\"25\" BitRate=\"2048\" FrameRate=\"25\" BitRateQuality=\"3\"/>"
          "<EncodeConfig Stream=\"2\" Resolution=\"640x360\" EncodeFormat=\"H264\" BitRateControl=\"0\" Initquant=\"25\" BitRate=\"512\" FrameRate=\"25\" BitRateQuality=\"3\"/>"
          "</Encode>"
          "<Overlay Enable=\"1\" Transparency=\"0\">"
          "<TimeOverlay Enable=\"1\" Transparency=\"0\" PosX=\"0\" PosY=\"0\" Format=\"0\"/>"
          "<TitleOverlay Enable=\"1\" Transparency=\"0\" PosX=\"0\" PosY=\"90\" Title=\"495043616d657261\" TitleUtf8=\"495043616d657261\"/>"
          "</Overlay>"
          "</Video>", NULL},
    {502, HEAD "<Audio>"
          "<Capture Volume=\"50\" VolumePlay=\"50\" amplify=\"0\" aec_enable=\"1\" mute_ptz_turn=\"0\"/>"
          "<Encode Enable=\"1\" SampleRate=\"8000\" EncodeType=\"G711A\" BitRate=\"64\"/>"
          "<Play Volume=\"50\"/>"
          "</Audio>", NULL},
    {306, HEAD "<WIFIConfig Enable=\"0\" Version=\"2.0\" DHCP=\"1\" IPAddress=\"0.0.0.0\" Netmask=\"0.0.0.0\""
          " Gateway=\"0.0.0.0\" OperationMode=\"0\" MacAddress=\"00:11:22:33:44:56\" ChannelNumber=\"0\""
          " Region=\"0\" ESSID=\"\" BitRate=\"0\" MacMode=\"0\">"
          "<WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\">"
          "<WEPEncrypt AuthMode=\"open\" EncryptType=\"ascii\" KeyMode=\"64\" KeyValue=\"\"/>"
          "<WPAEncrypt EncryptType=\"aes\" AuthMode=\"wpa2psk\" KeyValue=\"\"/>"
          "</WirelessEncrypt>"
          "<PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"60\" MaxFail=\"3\"/>"
          "</WIFIConfig>", NULL},
    {1050, HEAD "<RESPONSE_PARAM><WifiApList>"
           "<WifiAp Ssid=\"HomeNet\" AuthMode=\"WPA2PSK\" Quality=\"90\"/>"
           "<WifiAp Ssid=\"Office\" AuthMode=\"WPAPSK\" Quality=\"60\"/>"
           "<WifiAp Ssid=\"Guest\" AuthMode=\"OPEN\" Quality=\"30\"/>"
           "</WifiApList></RESPONSE_PARAM>", NULL},
    {1014, HEAD "<RESPONSE_PARAM><DeviceInfo DevName=\"sd\" Mounted=\"1\" Total=\"30436\" Used=\"1024\" Free=\"29412\" Percent=\"3\"/></RESPONSE_PARAM>", NULL},
    {400, HEAD "<ServerConfig>"
          "<FTPList><FTPConfig Index=\"0\" ServerIP=\"\" ServerPort=\"21\" Username=\"\" Password=\"\" FilePath=\"/\" FileSize=\"0\"/></FTPList>"
          "<SMTPList ServerIP=\"\" ServerPort=\"25\" Auth=\"0\" Username=\"\" Password=\"\" EncryptPwd=\"0\" FromEmail=\"\">"
          "<SMTPConfig Index=\"0\" ToEmail=\"\" CcEmail=\"\" Subject=\"\"/></SMTPList>"
          "</ServerConfig>", NULL},
    {802, HEAD "<MotionDetectAlarm Enable=\"1\" BlockCount=\"0\" BlockConfig=\"\" Sensitivity=\"50\" AlarmThreshold=\"50\""
          " DayNightSwitch=\"0\" NightSensitivity=\"50\" NightAlarmThreshold=\"50\" NightStartTime=\"18:00:00\" NightEndTime=\"06:00:00\">"
          "<EnableTimeList><Workday Day=\"0\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>"
          "<AlarmAction><AudioPlayAction Enable=\"0\" EnableNight=\"0\" Times=\"1\" FileName=\"\" Intervel=\"10\"/></AlarmAction>"
          "</MotionDetectAlarm>", NULL},
    {808, HEAD "<VideoPD EnableDay=\"1\" EnableNight=\"1\" arming_flag=\"1\" nonMotionFilter=\"0\" Threshold=\"50\" Sensitivity=\"50\" xPos=\"0\" yPos=\"0\""
          " width=\"100\" height=\"100\" alarm_led=\"0\" cloud_storage=\"0\" Type=\"0\">"
          "<EnableTimeList><Workday Day=\"0\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>"
          "<AlarmAction drawrect=\"1\" rect_twinkle=\"0\" draw_human=\"1\" track_human=\"0\" alarm_led=\"0\" alarm_push=\"1\" auto_zoom=\"0\">"
          "<AudioPlayAction Enable=\"0\" EnableNight=\"0\" enable_flag=\"0\" Times=\"1\" FileName=\"\" Intervel=\"10\"/></AlarmAction>"
          "</VideoPD>", NULL},
    {807, HEAD "<VideoGate Enable=\"1\" arming_flag=\"0\">"
          "<Line1 Enable=\"1\" fromx=\"20\" fromy=\"50\" tox=\"80\" toy=\"50\" EnableDay=\"1\" EnableNight=\"1\" sensitivity=\"50\" type=\"16\" direction=\"0\"/>"
          "<AlarmAction drawrect=\"1\" draw_target=\"1\" track_human=\"0\" alarm_led=\"0\" alarm_push=\"1\">"
          "<AudioPlayAction Enable=\"0\" EnableNight=\"0\" enable_flag=\"0\" Times=\"1\" FileName=\"\" Intervel=\"10\"/></AlarmAction>"
          "</VideoGate>", NULL},
    {816, HEAD "<FlameAndFlumes Enable=\"1\" arming_flag=\"1\" Sensitivity=\"5\" Sensitivity_smog=\"5\" actionInterval=\"10\" snapQuality=\"Default\">"
          "<AlarmAction drawrect=\"1\" alarm_led=\"0\" alarm_push=\"1\" light_twinkle=\"0\" notify_alarmserver=\"0\">"
          "<AudioPlayAction Enable=\"0\" EnableNight=\"0\" enable_flag=\"0\" Times=\"1\" FileName=\"\" Intervel=\"10\"/></AlarmAction>"
          "</FlameAndFlumes>", NULL},
    {300, HEAD "<NetworkConfig><LANConfig MacAddress=\"00:11:22:33:44:55\" DHCP=\"1\" IPAddress=\"192.168.1.50\" Netmask=\"255.255.255.0\""
          " Gateway=\"192.168.1.1\" DNS1=\"192.168.1.1\" DNS2=\"\" MTU=\"1500\"/>"
          "<WIFIConfig Version=\"2.0\" Enable=\"0\" DHCP=\"1\" IPAddress=\"\" Netmask=\"\" Gateway=\"\" OperationMode=\"0\" MacAddress=\"\""
          " ChannelNumber=\"0\" Region=\"\" ESSID=\"\" BitRate=\"\" MacMode=\"\">"
          "<WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\"><WEPEncrypt AuthMode=\"\" KeyIndex=\"0\" EncryptType=\"\" KeyMode=\"\" KeyValue=\"\"/>"
          "<WPAEncrypt EncryptType=\"aes\" AuthMode=\"WPA2PSK\" KeyValue=\"\"/></WirelessEncrypt>"
          "<PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"60\" MaxFail=\"3\"/></WIFIConfig>"
          "<WIFIApConfig Version=\"2.0\" Enable=\"0\" IPAddress=\"\" Netmask=\"\" MacAddress=\"\" ChannelNumber=\"0\" Region=\"\" ESSID=\"\" BitRate=\"\" MacMode=\"\">"
          "<WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\"><WEPEncrypt AuthMode=\"\" KeyIndex=\"0\" EncryptType=\"\" KeyMode=\"\" KeyValue=\"\"/>"
          "<WPAEncrypt EncryptType=\"aes\" AuthMode=\"WPA2PSK\" KeyValue=\"\"/></WirelessEncrypt></WIFIApConfig>"
          "<AlarmServerConfig url=\"\" withattachment=\"0\" Username=\"\" EncryptPwd=\"\"/><ADSLConfig Enable=\"0\" Username=\"\" EncryptPwd=\"\"/>"
          "<DDNSConfig Enable=\"0\" Server=\"\" Domain=\"\" Username=\"\" EncryptPwd=\"\" FreshInterval=\"600\" DdnsTypeList=\"\"/><UPNPConfig Enable=\"0\"/>"
          "<G3Config Enable=\"0\" Type=\"0\" DialNumber=\"\" APN=\"\" Username=\"\" EncryptPwd=\"\" DialOption=\"0\" CenterNumber=\"\" SMSC=\"\"/>"
          "<PPTPConfig Enable=\"0\" Server=\"\" Username=\"\" EncryptPwd=\"\" MTU=\"1460\"/><P2PConfig Enable=\"1\" Type=\"10\" Authcode=\"\"/>"
          "</NetworkConfig>", NULL},
    {811, HEAD "<Temp_humidity temp_enable=\"0\" temp_upper_limit=\"40\" temp_lower_limit=\"0\" temp_range_lower=\"-20\""
          " temp_range_upper=\"60\" humidity_enable=\"0\" humidity_upper_limit=\"80\" humidity_lower_limit=\"20\""
          " humidity_range_lower=\"0\" humidity_range_upper=\"100\" voc_enable=\"0\" voc_good=\"0\" voc_TracePollution=\"0\""
          " voc_LightPollution=\"0\" voc_ModeratePollution=\"0\" voc_HeavyPollution=\"0\">"
          "<IOOutputAction><OutputChannelAction Enable=\"0\" PortIndex=\"0\"/></IOOutputAction>"
          "</Temp_humidity>", NULL},
    {700, HEAD "<RecordConfig>"
          "<Common LocalEnable=\"1\" StorageSequence=\"0\" RemoteEnable=\"0\" MountParam=\"\" StoragePolicy=\"0\""
          " RecordFileSize=\"64\" timelapseEnable=\"0\" recordFileKeeyDays=\"0\"/>"
          "<ScheduleRecord Stream=\"1\" FileFormat=\"0\" MediaType=\"0\" LocalStore=\"1\" RemoteStore=\"0\" JpegInterval=\"0\""
          " FtpUpload=\"0\" EmailUpload=\"0\">"
          "<EnableTimeList><Workday Day=\"0\"><TimeSpan StartTime=\"00:00:00\" EndTime=\"23:59:59\"/></Workday></EnableTimeList>"
          "</ScheduleRecord>"
          "<MotionDetectRecord Stream=\"1\" FileFormat=\"0\" MediaType=\"0\" LocalStore=\"1\" RemoteStore=\"0\" JpegInterval=\"0\""
          " FtpUpload=\"0\" EmailUpload=\"0\" PreRecordTime=\"5\" DelayTime=\"30\"/>"
          "<MotionDetectCapture Stream=\"0\" FileFormat=\"0\" MediaType=\"0\" LocalStore=\"0\" RemoteStore=\"0\" JpegInterval=\"0\""
          " FtpUpload=\"0\" EmailUpload=\"0\"/>"
          "</RecordConfig>", NULL},
    {1120, HEAD "<RESPONSE_PARAM mtu_value=\"1500\"/>", NULL},
    {1106, HEAD "<RESPONSE_PARAM level_direction=\"0\" vert_direction=\"0\"/>", NULL},
    {1037, HEAD "<Network4GStatus Manufacturer=\"Quectel\" Model=\"EC200A\" Revision=\"1.0\" IMEI=\"860000000000017\""
           " IMSI=\"460000000000017\" ICCID=\"8986000000000000017\" IccidList=\"8986000000000000017,89860000000000000018\""
           " ImsiList=\"460000000000017,460000000000018\" Operator=\"CMCC\" CurOperator=\"0\" Manual=\"0\" WorkMode=\"0\""
           " nSvrStatus=\"1\" nSimStatus=\"1\" nDialStatus=\"1\" nSignalLevel=\"4\"/>", NULL},
    {600, HEAD "<MediaStreamConfig><StreamAccess enable_rtmp=\"0\" rtmp_port=\"1935\" streamno=\"1\" rtmp_type=\"0\""
          " rtmp_server=\"\" rtmp_appname=\"\" rtmp_streamid=\"\"/></MediaStreamConfig>", NULL},
    {1012, HEAD "<RESPONSE_PARAM KernelVersion=\"3.10.14\" FileSystemVersion=\"QC-CAM V1.0.0 build 20240101\" McuVersion=\"1.0\"/>", NULL},
    {1098, HEAD "<RESPONSE_PARAM Result=\"2\" LatestVersion=\"\" ReleaseNotes=\"\"/>", NULL},
    {316, HEAD "<WIFIApConfig Enable=\"1\" Version=\"2.0\" IPAddress=\"192.168.1.1\" Netmask=\"255.255.255.0\""
          " MacAddress=\"00:11:22:33:44:57\" ChannelNumber=\"6\" Region=\"0\" ESSID=\"IPC-AP\" BitRate=\"0\" MacMode=\"0\">"
          "<WirelessEncrypt Enable=\"1\" EncryptType=\"wpa\">"
          "<WEPEncrypt AuthMode=\"open\" KeyIndex=\"0\" EncryptType=\"ascii\" KeyMode=\"64\" KeyValue=\"\"/>"
          "<WPAEncrypt EncryptType=\"aes\" AuthMode=\"wpa2psk\" KeyValue=\"12345678\"/>"
          "</WirelessEncrypt></WIFIApConfig>", NULL},
    {213, HEAD "<AudioPromptConfig startup=\"1\" ota=\"1\" network=\"1\" sdcard=\"1\"/>", NULL},
    /* the sound files it plays on an alarm (1021 with MediaType OEMMP3; its own prompt "Alarm", the description in
       UTF-16 units written low byte first) and the upload under way (1022/1023) */
    {1021, HEAD "<RESPONSE_PARAM SearchMode=\"0\" FileCount=\"1\"><RECORD_FILE FilePath=\"/opt/ch/alarm.mp3\" FileLength=\"4320\" UnicodeDesc=\"41006c00610072006d00\"/></RESPONSE_PARAM>", NULL},
    {1022, HEAD "<FileTransport/>", NULL},
    {1048, HEAD "<RESPONSE_PARAM TimeZone=\"0\" UTCTime=\"0\" Year=\"2024\" Month=\"1\" Day=\"1\" Hour=\"0\" Minute=\"0\" Second=\"0\"/>", NULL},
};

#define NCONFIGS ((int)(sizeof(g_configs) / sizeof(g_configs[0])))

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static struct config *find_config(int cmd)
{
    for (int i = 0; i < NCONFIGS; i++)
        if (g_configs[i].cmd == cmd)
            return &g_configs[i];
    return NULL;
}

static void reset_configs(void)
{
    for (int i = 0; i < NCONFIGS; i++) {
        free(g_configs[i].xml);
        g_configs[i].xml = strdup(g_configs[i].initial);
    }
}

/* The GET command whose config a SET command changes. */
static int get_cmd_for_set(int cmd)
{
    switch (cmd) {
    case 523: case 524: case 525: return 501;
    case 522: case 527: case 528: return 502;
    case 326: return 306;
    case 420: case 421: case 422: return 400;
    case 822: return 802;
    case 829: return 808;
    case 828: return 807;
    case 838: return 816;
    case 833: return 811;
    case 720: return 700;
    case 1121: return 1120;
    case 235: return 213;
    case 620: return 600;
    case 1103: return 1106;
    default:
        if (cmd >= 220 && cmd < 240) return cmd - 20;
        if (cmd >= 320 && cmd < 340) return cmd - 20;
        return 0;
    }
}

/* Skips an <?xml ...?> declaration and white space. */
static const char *skip_head(const char *s)
{
    while (*s == ' ' || *s == '\n' || *s == '\r' || *s == '\t')
        s++;
    if (strncmp(s, "<?", 2) == 0) {
        const char *e = strstr(s, "?>");
        if (e)
            s = e + 2;
    }
    while (*s == ' ' || *s == '\n' || *s == '\r' || *s == '\t')
        s++;
    return s;
}

/* Name of the element that starts at s ("<Name ..."), copied into name. */
static void element_name(const char *s, char *name, size_t size)
{
    size_t n = 0;
    if (*s == '<')
        s++;
    while (s[n] && s[n] != ' ' && s[n] != '>' && s[n] != '/' && s[n] != '\n' && s[n] != '\t' && n + 1 < size) {
        name[n] = s[n];
        n++;
    }
    name[n] = 0;
}

/* Finds the element <name ...> in xml: start at *start, one past its end at return (NULL if none). */
static const char *find_element(const char *xml, const char *name, const char **start)
{
    size_t len = strlen(name);
    const char *p = xml;
    while ((p = strchr(p, '<')) != NULL) {
        if (strncmp(p + 1, name, len) == 0 && strchr(" \t\n/>", p[1 + len])) {
            const char *gt = strchr(p, '>');
            if (!gt)
                return NULL;
            *start = p;
            if (gt[-1] == '/')
                return gt + 1;
            char close[128];
            snprintf(close, sizeof close, "</%s>", name);
            const char *e = strstr(gt, close);
            return e ? e + strlen(close) : NULL;
        }
        p++;
    }
    return NULL;
}

/*
 * Takes what a SET sent into the held config: a whole config (same root element) replaces it,
 * a part (e.g. <Encode> or <Capture> of <Video>) replaces the element of that name inside it.
 */
static void apply_set(int set_cmd, const char *payload)
{
    int get_cmd = get_cmd_for_set(set_cmd);
    struct config *c = find_config(get_cmd);
    if (!c || !payload)
        return;
    const char *body = skip_head(payload);
    if (*body != '<')
        return;
    char name[128], held_name[128];
    element_name(body, name, sizeof name);
    const char *held = skip_head(c->xml);
    element_name(held, held_name, sizeof held_name);
    if (strcmp(name, "REQUEST_PARAM") == 0 && strcmp(held_name, "RESPONSE_PARAM") == 0) {
        /* a request block sets the attributes of the response block */
        char *x = malloc(strlen(HEAD) + strlen(body) + 16);
        strcpy(x, HEAD);
        strcat(x, "<RESPONSE_PARAM");
        strcat(x, body + strlen("<REQUEST_PARAM"));
        char *close = strstr(x, "</REQUEST_PARAM>");
        if (close)
            memcpy(close, "</RESPONSE_PARAM>", strlen("</RESPONSE_PARAM>") + 1);
        free(c->xml);
        c->xml = x;
        return;
    }
    if (strcmp(name, held_name) == 0) {
        char *x = malloc(strlen(HEAD) + strlen(body) + 1);
        strcpy(x, HEAD);
        strcat(x, body);
        free(c->xml);
        c->xml = x;
        return;
    }
    const char *part_start, *part_end, *p_start;
    const char *p_end = find_element(body, name, &p_start);
    part_end = find_element(held, name, &part_start);
    if (!part_end || !p_end)
        return;
    size_t before = part_start - c->xml, mid = p_end - p_start, after = strlen(part_end);
    char *x = malloc(before + mid + after + 1);
    memcpy(x, c->xml, before);
    memcpy(x + before, p_start, mid);
    memcpy(x + before + mid, part_end, after + 1);
    free(c->xml);
    c->xml = x;
}

/* Value of attribute attr in xml, or def. */
static int attr_int(const char *xml, const char *attr, int def)
{
    char key[64];
    snprintf(key, sizeof key, "%s=\"", attr);
    const char *p = xml ? strstr(xml, key) : NULL;
    return p ? atoi(p + strlen(key)) : def;
}

/* ---------------------------------------------------------------- the reply queue */

struct reply {
    struct reply *next;
    int kind;           /* 0: AUXResponse, 1: StatusEvent */
    long long handle;
    int cmd;
    char *text;
};

static struct reply *g_head, *g_tail;
static pthread_mutex_t g_qlock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_qcond = PTHREAD_COND_INITIALIZER;
static int g_worker_started;

static void *worker(void *arg)
{
    (void)arg;
    attach();
    for (;;) {
        pthread_mutex_lock(&g_qlock);
        while (!g_head)
            pthread_cond_wait(&g_qcond, &g_qlock);
        struct reply *r = g_head;
        g_head = r->next;
        if (!g_head)
            g_tail = NULL;
        pthread_mutex_unlock(&g_qlock);
        usleep(5000);
        if (r->kind == 0)
            call_aux(r->handle, r->cmd, r->text);
        else
            call_status(r->handle, r->cmd, r->text);
        free(r->text);
        free(r);
    }
    return NULL;
}

static void post(int kind, long long handle, int cmd, const char *text)
{
    struct reply *r = calloc(1, sizeof *r);
    r->kind = kind;
    r->handle = handle;
    r->cmd = cmd;
    r->text = strdup(text ? text : "");
    pthread_mutex_lock(&g_qlock);
    if (!g_worker_started) {
        pthread_t t;
        pthread_create(&t, NULL, worker, NULL);
        pthread_detach(t);
        g_worker_started = 1;
    }
    if (g_tail)
        g_tail->next = r;
    else
        g_head = r;
    g_tail = r;
    pthread_cond_signal(&g_qcond);
    pthread_mutex_unlock(&g_qlock);
}

static void post_ack(long long handle, int cmd)
{
    post(0, handle, cmd, HEAD "<RESPONSE_PARAM Result=\"0\"/>");
}

/* ---------------------------------------------------------------- logins */

#define MAX_LOGINS 64
static long long g_logins[MAX_LOGINS];
static long long g_next_handle = 0x1000;

static int is_logged_in(long long h)
{
    for (int i = 0; i < MAX_LOGINS; i++)
        if (h != 0 && g_logins[i] == h)
            return 1;
    return 0;
}

/* ---------------------------------------------------------------- streams */

struct stream {
    long long handle;   /* the real-play handle, or the login handle of a replay */
    int replay;
    volatile int stop;
    volatile int paused;
    volatile long long position;    /* replay position in seconds */
    volatile int played;            /* replay frames sent since the start or the last seek */
    pthread_t thread;
    int used;
};

#define MAX_STREAMS 32
static struct stream g_streams[MAX_STREAMS];

/* The stream format block that RealData/ReplayData type 2 carries (ADecoderParam, 1024 bytes). */
static void make_format(unsigned char *buf)
{
    memset(buf, 0, 1024);
    int off = 0;
    memcpy(buf, "RTSP", 4);
    off = 32;
    short have_video = 1, have_audio = 1;
    memcpy(buf + off, &have_video, 2); off += 2;
    memcpy(buf + off, &have_audio, 2); off += 2;
    memcpy(buf + off, "H264", 4); off += 256;
    int v[5] = {640, 360, 24, 10, 512};     /* width, height, colour bits, frame rate, bit rate */
    memcpy(buf + off, v, sizeof v); off += sizeof v;
    off += 256;                             /* vol data */
    off += 4;                               /* vol length */
    memcpy(buf + off, "PCMA", 4); off += 256;
    int a[5] = {8000, 16, 1, 25, 64};       /* sample rate, bits, channels, frame rate, bit rate */
    memcpy(buf + off, a, sizeof a);
}

static void *stream_run(void *arg)
{
    struct stream *s = arg;
    JNIEnv *env = attach();
    jmethodID cb = s->replay ? g_replay_cb : g_real_cb;
    unsigned char format[1024];
    make_format(format);
    call_data(env, cb, s->handle, 2, format, sizeof format, 0, 0);

    /* a key frame (SPS, PPS, IDR slice) then small P slices; 160-byte G.711 audio packets */
    static const unsigned char key[] = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1e, 0, 0, 0, 1, 0x68, 0xce, 0x38, 0x80,
                                        0, 0, 0, 1, 0x65, 0x88, 0x84, 0x00, 0x33, 0xff};
    static const unsigned char slice[] = {0, 0, 0, 1, 0x41, 0x9a, 0x02, 0x04, 0x00};
    unsigned char audio[160];
    memset(audio, 0xd5, sizeof audio);
    int frame = 0;
    while (!s->stop) {
        if (s->paused) {
            usleep(20000);
            continue;
        }
        /* a replay frame's time: milliseconds into the camera's (local) day of the position */
        int ts = frame * 100;
        if (s->replay) {
            time_t at = (time_t)s->position;
            struct tm tm;
            localtime_r(&at, &tm);
            ts = ((tm.tm_hour * 60 + tm.tm_min) * 60 + tm.tm_sec) * 1000 + s->played++ * 100;
        }
        if (frame % 10 == 0)
            call_data(env, cb, s->handle, 0, key, sizeof key, 1, ts);
        else
            call_data(env, cb, s->handle, 0, slice, sizeof slice, 0, ts);
        call_data(env, cb, s->handle, 1, audio, sizeof audio, 0, ts);
        frame++;
        for (int i = 0; i < 10 && !s->stop; i++)
            usleep(10000);
    }
    return NULL;
}

static struct stream *start_stream(long long handle, int replay, long long position)
{
    pthread_mutex_lock(&g_lock);
    struct stream *s = NULL;
    for (int i = 0; i < MAX_STREAMS; i++)
        if (!g_streams[i].used) {
            s = &g_streams[i];
            break;
        }
    if (!s) {
        pthread_mutex_unlock(&g_lock);
        return NULL;
    }
    memset(s, 0, sizeof *s);
    s->used = 1;
    s->handle = handle;
    s->replay = replay;
    s->position = position;
    pthread_create(&s->thread, NULL, stream_run, s);
    pthread_mutex_unlock(&g_lock);
    return s;
}

static struct stream *find_stream(long long handle, int replay)
{
    for (int i = 0; i < MAX_STREAMS; i++)
        if (g_streams[i].used && g_streams[i].handle == handle && g_streams[i].replay == replay)
            return &g_streams[i];
    return NULL;
}

static void stop_stream(struct stream *s)
{
    if (!s)
        return;
    s->stop = 1;
    if (!pthread_equal(s->thread, pthread_self()))
        pthread_join(s->thread, NULL);
    s->used = 0;
}

/* ---------------------------------------------------------------- file transfers */

struct transfer {
    long long handle;
    char path[512];
    int sound;          /* an alarm sound: it joins the camera's sound files once sent */
};

static void add_sound_file(const char *path, long size, const char *desc);

static volatile int g_cancel_upgrade;

static void *transfer_run(void *arg)
{
    struct transfer *t = arg;
    long size = 0;
    FILE *f = fopen(t->path, "rb");
    if (f) {
        fseek(f, 0, SEEK_END);
        size = ftell(f);
        fclose(f);
    }
    if (!f) {
        post(1, t->handle, 15, "file not found");
        free(t);
        return NULL;
    }
    if (size <= 0)
        size = 1;
    char text[256];
    for (int step = 1; step <= 4; step++) {
        usleep(50000);
        if (g_cancel_upgrade) {
            post(1, t->handle, 15, "cancelled");
            free(t);
            return NULL;
        }
        snprintf(text, sizeof text, "<UploadProgress start=\"%ld\" filesize=\"%ld\"/>", size * step / 4, size);
        post(1, t->handle, 54, text);
    }
    if (t->sound) {
        const char *name = strrchr(t->path, '/');
        char path[600];
        snprintf(path, sizeof path, "/tmp/oem/mp3/%s", name ? name + 1 : t->path);
        pthread_mutex_lock(&g_lock);
        add_sound_file(path, size, "");
        pthread_mutex_unlock(&g_lock);
    }
    post(1, t->handle, 14, t->path);
    free(t);
    return NULL;
}

static int start_transfer(JNIEnv *env, jlong handle, jstring path, int sound)
{
    if (!is_logged_in(handle) || !path)
        return -1;
    struct transfer *t = calloc(1, sizeof *t);
    t->handle = handle;
    t->sound = sound;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(t->path, sizeof t->path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    g_cancel_upgrade = 0;
    pthread_t th;
    pthread_create(&th, NULL, transfer_run, t);
    pthread_detach(th);
    return 0;
}

/* ---------------------------------------------------------------- system control */

static void record_list_reply(long long handle, const char *req)
{
    int mode = attr_int(req, "SearchMode", 0);
    char *x = malloc(4096);
    if (mode == 1) {
        /* one char per minute of the day: 'A' scheduled recording, 'B' alarm, 'C' none */
        char dist[1441];
        for (int i = 0; i < 1440; i++)
            dist[i] = (i >= 480 && i < 540) ? 'A' : (i >= 720 && i < 725) ? 'B' : 'C';
        dist[1440] = 0;
        snprintf(x, 4096, HEAD "<RESPONSE_PARAM SearchMode=\"1\"><RECORD_DISTRIBUTE Distribute=\"%s\"/></RESPONSE_PARAM>", dist);
    } else if (mode == 10) {
        time_t now = time(NULL);
        time_t day = now - now % 86400;
        struct tm tm;
        gmtime_r(&day, &tm);
        char date[16];
        strftime(date, sizeof date, "%Y%m%d", &tm);
        snprintf(x, 4096, HEAD "<RESPONSE_PARAM SearchMode=\"10\" Page=\"0\" PageTotal=\"1\"><DATE UtcTime=\"%lld\" DateStr=\"%s\"/></RESPONSE_PARAM>",
                 (long long)day, date);
    } else {
        snprintf(x, 4096, HEAD "<RESPONSE_PARAM SearchMode=\"%d\"/>", mode);
    }
    post(0, handle, 1021, x);
    free(x);
}

/* Formatting empties the card: all of it is free again. */
static void format_card(void)
{
    struct config *c = find_config(1014);
    free(c->xml);
    c->xml = strdup(HEAD "<RESPONSE_PARAM><DeviceInfo DevName=\"sd\" Mounted=\"1\" Total=\"30436\" Used=\"0\" Free=\"30436\" Percent=\"0\"/></RESPONSE_PARAM>");
}

static void sound_file_control(int cmd, const char *body);

static void system_control(long long handle, int cmd, const char *payload)
{
    struct config *c;
    switch (cmd) {
    case 1002:  /* restore factory settings */
        pthread_mutex_lock(&g_lock);
        reset_configs();
        pthread_mutex_unlock(&g_lock);
        post_ack(handle, cmd);
        break;
    case 1005: {    /* set time: the clock config keeps it */
        pthread_mutex_lock(&g_lock);
        c = find_config(1048);
        if (c && payload && *skip_head(payload) == '<') {
            const char *body = skip_head(payload);
            char *x = malloc(strlen(HEAD) + strlen(body) + 1);
            strcpy(x, HEAD);
            strcat(x, body);
            free(c->xml);
            c->xml = x;
        }
        pthread_mutex_unlock(&g_lock);
        post_ack(handle, cmd);
        break;
    }
    case 1021:
        if (payload && strstr(payload, "OEMMP3")) {
            pthread_mutex_lock(&g_lock);
            char *list = strdup(find_config(1021)->xml);
            pthread_mutex_unlock(&g_lock);
            post(0, handle, cmd, list);
            free(list);
            break;
        }
        record_list_reply(handle, payload);
        break;
    case 1022: case 1023: case 1024:
        pthread_mutex_lock(&g_lock);
        sound_file_control(cmd, payload);
        pthread_mutex_unlock(&g_lock);
        post_ack(handle, cmd);
        break;
    case 1017:
        pthread_mutex_lock(&g_lock);
        format_card();
        pthread_mutex_unlock(&g_lock);
        post_ack(handle, cmd);
        break;
    default:
        if (get_cmd_for_set(cmd) && find_config(get_cmd_for_set(cmd))) {
            /* a control that sets a config (e.g. 1121 the MTU) */
            pthread_mutex_lock(&g_lock);
            apply_set(cmd, payload);
            pthread_mutex_unlock(&g_lock);
            post_ack(handle, cmd);
            break;
        }
        pthread_mutex_lock(&g_lock);
        c = find_config(cmd);
        char *x = c ? strdup(c->xml) : NULL;
        pthread_mutex_unlock(&g_lock);
        if (x) {
            post(0, handle, cmd, x);
            free(x);
        } else {
            post_ack(handle, cmd);
        }
        break;
    }
}

/* ---------------------------------------------------------------- JNI */

#define FN(name) Java_ipc_android_sdk_impl_FunclibAgent_##name

JNIEXPORT jint JNICALL FN(init)(JNIEnv *env, jobject thiz)
{
    (*env)->GetJavaVM(env, &g_vm);
    if (!g_agent)
        g_agent = (*env)->NewGlobalRef(env, thiz);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    g_status_cb = (*env)->GetMethodID(env, cls, "StatusEventCallBackJNI", "(JI[B)I");
    g_aux_cb = (*env)->GetMethodID(env, cls, "AuxResponseCallBackJNI", "(JI[B)I");
    g_real_cb = (*env)->GetMethodID(env, cls, "RealDataCallBackJNI", "(JI[BIII)I");
    g_replay_cb = (*env)->GetMethodID(env, cls, "ReplayDataCallBackJNI", "(JI[BIII)I");
    pthread_mutex_lock(&g_lock);
    if (!g_configs[0].xml)
        reset_configs();
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT void JNICALL FN(Cleanup)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    for (int i = 0; i < MAX_STREAMS; i++)
        if (g_streams[i].used)
            stop_stream(&g_streams[i]);
    memset(g_logins, 0, sizeof g_logins);
}

JNIEXPORT jlong JNICALL FN(LoginDev)(JNIEnv *env, jobject thiz, jstring ip, jint port, jstring user, jstring pass)
{
    (void)env; (void)thiz; (void)port; (void)user; (void)pass;
    if (!ip)
        return 0;
    pthread_mutex_lock(&g_lock);
    long long h = 0;
    for (int i = 0; i < MAX_LOGINS; i++)
        if (g_logins[i] == 0) {
            h = g_logins[i] = g_next_handle++;
            break;
        }
    pthread_mutex_unlock(&g_lock);
    if (h)
        post(1, h, 4, "login ok");
    return h;
}

JNIEXPORT jint JNICALL FN(LogOutDev)(JNIEnv *env, jobject thiz, jlong h)
{
    (void)env; (void)thiz;
    stop_stream(find_stream(h, 1));
    for (int i = 0; i < MAX_LOGINS; i++)
        if (g_logins[i] == h && h != 0) {
            g_logins[i] = 0;
            return 0;
        }
    return -1;
}

JNIEXPORT jint JNICALL FN(LogoutAll)(JNIEnv *env, jobject thiz)
{
    for (int i = 0; i < MAX_LOGINS; i++)
        if (g_logins[i])
            FN(LogOutDev)(env, thiz, g_logins[i]);
    return 0;
}

JNIEXPORT jlong JNICALL FN(RealPlay)(JNIEnv *env, jobject thiz, jint login, jstring ip, jstring user, jstring pass, jbyteArray info)
{
    (void)env; (void)thiz; (void)login; (void)user; (void)pass; (void)info;
    static long long next = 0x100000;
    if (!ip)
        return 0;
    pthread_mutex_lock(&g_lock);
    long long h = next++;
    pthread_mutex_unlock(&g_lock);
    return start_stream(h, 0, 0) ? h : 0;
}

JNIEXPORT jint JNICALL FN(StopRealPlay)(JNIEnv *env, jobject thiz, jlong h)
{
    (void)env; (void)thiz;
    struct stream *s = find_stream(h, 0);
    if (!s)
        return -1;
    stop_stream(s);
    return 0;
}

JNIEXPORT jint JNICALL FN(StopAllRealPlay)(JNIEnv *env, jobject thiz)
{
    (void)env; (void)thiz;
    for (int i = 0; i < MAX_STREAMS; i++)
        if (g_streams[i].used && !g_streams[i].replay)
            stop_stream(&g_streams[i]);
    return 0;
}

JNIEXPORT jint JNICALL FN(ReplayStartOrSeek)(JNIEnv *env, jobject thiz, jlong h, jlong position)
{
    (void)env; (void)thiz;
    if (!is_logged_in(h))
        return -1;
    struct stream *s = find_stream(h, 1);
    if (s) {
        s->position = position;
        s->played = 0;
        s->paused = 0;
        return 0;
    }
    return start_stream(h, 1, position) ? 0 : -1;
}

/* codes: 1 pause, 2 resume, 5 seek to value, 7 stop */
JNIEXPORT jint JNICALL FN(ReplayControl)(JNIEnv *env, jobject thiz, jlong h, jlong code, jlong value)
{
    (void)env; (void)thiz;
    struct stream *s = find_stream(h, 1);
    if (!s)
        return -1;
    switch (code) {
    case 1: s->paused = 1; break;
    case 2: s->paused = 0; break;
    case 5: s->position = value; s->played = 0; break;
    case 7: stop_stream(s); break;
    default: break;
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(GetDevConfig)(JNIEnv *env, jobject thiz, jlong h, jint cmd)
{
    (void)env; (void)thiz;
    if (!is_logged_in(h))
        return -1;
    pthread_mutex_lock(&g_lock);
    struct config *c = find_config(cmd);
    char *x = strdup(c ? c->xml : HEAD "<RESPONSE_PARAM/>");
    pthread_mutex_unlock(&g_lock);
    post(0, h, cmd, x);
    free(x);
    return 0;
}

static char *copy_payload(JNIEnv *env, jbyteArray buf)
{
    if (!buf)
        return strdup("");
    jsize n = (*env)->GetArrayLength(env, buf);
    char *s = calloc(1, n + 1);
    (*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *)s);
    return s;
}

JNIEXPORT jint JNICALL FN(SetDevConfig1)(JNIEnv *env, jobject thiz, jlong h, jint cmd, jbyteArray buf)
{
    (void)thiz;
    if (!is_logged_in(h))
        return -1;
    char *payload = copy_payload(env, buf);
    pthread_mutex_lock(&g_lock);
    apply_set(cmd, payload);
    pthread_mutex_unlock(&g_lock);
    free(payload);
    post_ack(h, cmd);
    return 0;
}

JNIEXPORT jint JNICALL FN(SystemControl1)(JNIEnv *env, jobject thiz, jlong h, jint cmd, jbyteArray buf)
{
    (void)thiz;
    if (!is_logged_in(h))
        return -1;
    char *payload = copy_payload(env, buf);
    system_control(h, cmd, payload);
    free(payload);
    return 0;
}

JNIEXPORT jint JNICALL FN(PTZControlEx)(JNIEnv *env, jobject thiz, jlong h, jstring cmd)
{
    (void)env; (void)thiz;
    return is_logged_in(h) && cmd ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(Upgrade)(JNIEnv *env, jobject thiz, jlong h, jstring path)
{
    (void)thiz;
    return start_transfer(env, h, path, 0);
}

JNIEXPORT jint JNICALL FN(UploadOEMMp3)(JNIEnv *env, jobject thiz, jlong h, jstring path)
{
    (void)thiz;
    return start_transfer(env, h, path, 1);
}

JNIEXPORT jint JNICALL FN(UploadConf)(JNIEnv *env, jobject thiz, jlong h, jstring path)
{
    (void)thiz;
    return start_transfer(env, h, path, 0);
}

JNIEXPORT jint JNICALL FN(CancelUpgrade)(JNIEnv *env, jobject thiz, jlong h)
{
    (void)env; (void)thiz; (void)h;
    g_cancel_upgrade = 1;
    return 0;
}

/* Writes the camera's config file (what the config requests would read) to the local path. */
JNIEXPORT jint JNICALL FN(DownloadFile)(JNIEnv *env, jobject thiz, jlong h, jint type, jstring remote, jstring local)
{
    (void)thiz; (void)type; (void)remote;
    if (!is_logged_in(h) || !local)
        return -1;
    const char *p = (*env)->GetStringUTFChars(env, local, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, local, p);
    if (!f)
        return -1;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < NCONFIGS; i++)
        if (g_configs[i].xml)
            fprintf(f, "%s\n", skip_head(g_configs[i].xml));
    pthread_mutex_unlock(&g_lock);
    fclose(f);
    return 0;
}

/* Copies the file arg1 to arg2: this camera's files are not encrypted. */
JNIEXPORT jint JNICALL FN(MyDecrypt)(JNIEnv *env, jobject thiz, jstring in, jstring out)
{
    (void)thiz;
    if (!in || !out)
        return -1;
    const char *a = (*env)->GetStringUTFChars(env, in, NULL);
    const char *b = (*env)->GetStringUTFChars(env, out, NULL);
    int ret = -1;
    FILE *fi = fopen(a, "rb");
    FILE *fo = fi ? fopen(b, "wb") : NULL;
    if (fi && fo) {
        char buf[4096];
        size_t n;
        while ((n = fread(buf, 1, sizeof buf, fi)) > 0)
            fwrite(buf, 1, n, fo);
        ret = 0;
    }
    if (fi) fclose(fi);
    if (fo) fclose(fo);
    (*env)->ReleaseStringUTFChars(env, in, a);
    (*env)->ReleaseStringUTFChars(env, out, b);
    return ret;
}

/* ---------------------------------------------------------------- the camera behind the cloud */

/*
 * A camera reached through the cloud (its MSG_EXCHANGE service, CloudPlatform) is handed the
 * framed message that the app sends (<XML_TOPSEE><MESSAGE_HEADER Msg_type Msg_code Msg_channel/>
 * <MESSAGE_BODY>..</MESSAGE_BODY>) and answers in the same frame: a GET with the config it holds,
 * a SET by taking the body in, a CONTROL with the config of that command or by taking its body in.
 * Each camera (by its cloud id) and each channel of an NVR holds a config set of its own.
 */
#define MAX_REMOTES 64

struct remote {
    char key[128];
    char *xml[NCONFIGS];
};

static struct remote g_remotes[MAX_REMOTES];
static int g_nremotes;

static struct remote *remote_of(const char *key)
{
    for (int i = 0; i < g_nremotes; i++)
        if (strcmp(g_remotes[i].key, key) == 0)
            return &g_remotes[i];
    struct remote *r = &g_remotes[g_nremotes < MAX_REMOTES ? g_nremotes++ : MAX_REMOTES - 1];
    snprintf(r->key, sizeof r->key, "%s", key);
    for (int i = 0; i < NCONFIGS; i++) {
        free(r->xml[i]);
        r->xml[i] = strdup(g_configs[i].initial);
    }
    return r;
}

/* Swaps the remote's configs with the held ones (twice restores them). */
static void swap_configs(struct remote *r)
{
    for (int i = 0; i < NCONFIGS; i++) {
        char *t = g_configs[i].xml;
        g_configs[i].xml = r->xml[i];
        r->xml[i] = t;
    }
}

/* Value of attribute attr in xml, copied into out ("" when missing). */
static void attr_str(const char *xml, const char *attr, char *out, size_t size)
{
    char key[64];
    snprintf(key, sizeof key, "%s=\"", attr);
    const char *p = strstr(xml, key);
    out[0] = 0;
    if (!p)
        return;
    p += strlen(key);
    size_t n = 0;
    while (p[n] && p[n] != '"' && n + 1 < size) {
        out[n] = p[n];
        n++;
    }
    out[n] = 0;
}

static void set_xml(struct config *c, const char *x)
{
    free(c->xml);
    c->xml = strdup(x);
}

/* Writes the number of sound files in the list (config 1021) into its FileCount. */
static void count_sound_files(struct config *list)
{
    int n = 0;
    for (const char *p = list->xml; (p = strstr(p, "<RECORD_FILE")) != NULL; p++)
        n++;
    char *at = strstr(list->xml, "FileCount=\"");
    if (!at)
        return;
    at += strlen("FileCount=\"");
    size_t len = strlen(list->xml) + 16;
    char *xml = malloc(len);
    snprintf(xml, len, "%.*s%d%s", (int)(at - list->xml), list->xml, n, strchr(at, '"'));
    free(list->xml);
    list->xml = xml;
}

/* Takes the sound file at path out of the list (config 1021). */
static void remove_sound_file(const char *path)
{
    struct config *list = find_config(1021);
    char key[320];
    snprintf(key, sizeof key, "FilePath=\"%s\"", path);
    char *p = strstr(list->xml, key);
    if (!p)
        return;
    while (p > list->xml && *p != '<')
        p--;
    char *e = strstr(p, "/>");
    memmove(p, e + 2, strlen(e + 2) + 1);
    count_sound_files(list);
}

/* Puts the sound file at path (size bytes, described by desc) in the list, in place of one at the same path. */
static void add_sound_file(const char *path, long size, const char *desc)
{
    struct config *list = find_config(1021);
    char x[700];
    remove_sound_file(path);
    char *end = strstr(list->xml, "</RESPONSE_PARAM>");
    snprintf(x, sizeof x, "<RECORD_FILE FilePath=\"%s\" FileLength=\"%ld\" UnicodeDesc=\"%s\"/>", path, size, desc);
    size_t n = strlen(list->xml) + strlen(x) + 1;
    char *xml = malloc(n);
    snprintf(xml, n, "%.*s%s%s", (int)(end - list->xml), list->xml, x, end);
    free(list->xml);
    list->xml = xml;
    count_sound_files(list);
}

/*
 * Sound files, with the lock held: 1022 starts an upload (<FileTransport FileName|FilePath FileSize Desc/>),
 * 1023 brings its data in order (<FileData Offset Length/>; Length 0 ends it: a whole file joins
 * the list under /tmp/oem/mp3/, in place of one of the same name), 1024 deletes (FileName).
 */
static void sound_file_control(int cmd, const char *body)
{
    struct config *up = find_config(1022);
    char name[256], path[320], desc[256], x[1024];
    if (!body)
        body = "";
    if (cmd == 1022) {
        attr_str(body, "FileName", name, sizeof name);
        if (name[0])
            snprintf(path, sizeof path, "/tmp/oem/mp3/%s", name);
        else
            attr_str(body, "FilePath", path, sizeof path);
        attr_str(body, "Desc", desc, sizeof desc);
        snprintf(x, sizeof x, HEAD "<FileTransport FilePath=\"%s\" FileSize=\"%d\" Received=\"0\" Desc=\"%s\"/>",
                 path, attr_int(body, "FileSize", 0), desc);
        set_xml(up, path[0] ? x : HEAD "<FileTransport/>");
    } else if (cmd == 1023) {
        attr_str(up->xml, "FilePath", path, sizeof path);
        attr_str(up->xml, "Desc", desc, sizeof desc);
        int size = attr_int(up->xml, "FileSize", 0), got = attr_int(up->xml, "Received", 0);
        int offset = attr_int(body, "Offset", -1), len = attr_int(body, "Length", -1);
        if (!path[0])
            return;
        if (offset != got || len < 0 || got + len > size) {
            set_xml(up, HEAD "<FileTransport/>");   /* data out of order: the upload is dropped */
        } else if (len > 0) {
            snprintf(x, sizeof x, HEAD "<FileTransport FilePath=\"%s\" FileSize=\"%d\" Received=\"%d\" Desc=\"%s\"/>", path, size, got + len, desc);
            set_xml(up, x);
        } else {
            set_xml(up, HEAD "<FileTransport/>");
            if (got != size || size <= 0)
                return;
            add_sound_file(path, size, desc);
        }
    } else if (cmd == 1024) {
        attr_str(body, "FileName", path, sizeof path);
        if (path[0])
            remove_sound_file(path);
    }
}

static char *exchange(const char *device, int channels, const char *msg)
{
    char type[64], code[32], channel[16], key[160];
    attr_str(msg, "Msg_type", type, sizeof type);
    attr_str(msg, "Msg_code", code, sizeof code);
    attr_str(msg, "Msg_channel", channel, sizeof channel);
    int cmd = atoi(code) & 0xFFFFFF;
    char *body = NULL;
    const char *b = strstr(msg, "<MESSAGE_BODY");
    const char *gt = b ? strchr(b, '>') : NULL;
    if (gt && gt[-1] != '/') {
        const char *e = strstr(gt, "</MESSAGE_BODY>");
        if (e) {
            body = strndup(gt + 1, e - gt - 1);
        }
    }
    /* a camera of one channel is the same camera on any channel number (-1 or 0) */
    snprintf(key, sizeof key, "%s/%s", device, channels > 1 ? channel : "");

    pthread_mutex_lock(&g_lock);
    if (!g_configs[0].xml)
        reset_configs();
    struct remote *r = remote_of(key);
    swap_configs(r);
    const char *answer = HEAD "<RESPONSE_PARAM Result=\"0\"/>";
    struct config *c;
    if (strcmp(type, "FACTORY_MESSAGE") == 0 && cmd == 1020 && (c = find_config(1020)) != NULL) {
        /* built as a camera of a kind: one more function named in its capability string (1020), or the whole string */
        char fn[64], all[512], x1[640];
        attr_str(body ? body : "", "Function", fn, sizeof fn);
        attr_str(body ? body : "", "SystemConfigString", all, sizeof all);
        const char *end = strstr(c->xml, "\"/>");
        if (all[0]) {
            snprintf(x1, sizeof x1, HEAD "<RESPONSE_PARAM SystemConfigString=\"%s\"/>", all);
            set_xml(c, x1);
        } else if (fn[0] && end && !strstr(c->xml, fn)) {
            size_t n = strlen(c->xml) + strlen(fn) + 2;
            char *x = malloc(n);
            snprintf(x, n, "%.*s,%s%s", (int)(end - c->xml), c->xml, fn, end);
            free(c->xml);
            c->xml = x;
        }
    } else if (strcmp(type, "SYSTEM_CONFIG_SET_MESSAGE") == 0) {
        apply_set(cmd, body);
    } else if (strcmp(type, "SYSTEM_CONFIG_GET_MESSAGE") == 0) {
        c = find_config(cmd);
        answer = c ? c->xml : HEAD "<RESPONSE_PARAM/>";
    } else if (cmd == 1002) {
        reset_configs();
    } else if (cmd == 1017) {
        format_card();
    } else if (cmd == 1099) {
        /* install firmware: the version that the cloud hands over is reported from now on */
        char version[64];
        attr_str(body ? body : "", "Version", version, sizeof version);
        c = find_config(1012);
        if (version[0] && c) {
            char x[256];
            snprintf(x, sizeof x, HEAD "<RESPONSE_PARAM KernelVersion=\"3.10.14\" FileSystemVersion=\"QC-CAM %s build 20240101\" McuVersion=\"1.0\"/>", version);
            free(c->xml);
            c->xml = strdup(x);
        } else {
            answer = HEAD "<RESPONSE_PARAM Result=\"-1\"/>";
        }
    } else if (cmd == 1037 && !strstr(find_config(1020)->xml, "mobile_net")) {
        /* a camera without a mobile network has no modem and no SIM card */
        answer = HEAD "<Network4GStatus IMEI=\"\" IMSI=\"\" ICCID=\"\" IccidList=\"\" ImsiList=\"\" nSimStatus=\"0\"/>";
    } else if (cmd == 1021) {
        if (body && strstr(body, "OEMMP3"))
            answer = find_config(1021)->xml;
    } else if (cmd >= 1022 && cmd <= 1024) {
        sound_file_control(cmd, body);
    } else if (get_cmd_for_set(cmd) && find_config(get_cmd_for_set(cmd))) {
        apply_set(cmd, body);
    } else if ((c = find_config(cmd)) != NULL) {
        answer = c->xml;
    }
    const char *a = skip_head(answer);
    size_t n = strlen(HEAD) + strlen(type) + strlen(channel) + strlen(a) + 256;
    char *x = malloc(n);
    snprintf(x, n, HEAD "<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"%s\" Msg_code=\"%d\" Msg_flag=\"0\" Msg_channel=\"%s\"/>"
             "<MESSAGE_BODY>%s</MESSAGE_BODY></XML_TOPSEE>", type, cmd, channel, a);
    swap_configs(r);
    pthread_mutex_unlock(&g_lock);
    free(body);
    return x;
}

JNIEXPORT jbyteArray JNICALL Java_com_aliyun_iot_aep_sdk_apiclient_CameraFirmware_exchange(JNIEnv *env, jclass cls, jstring device, jint channels, jbyteArray msg)
{
    (void)cls;
    const char *d = (*env)->GetStringUTFChars(env, device, NULL);
    char *m = copy_payload(env, msg);
    char *x = exchange(d, channels, m);
    (*env)->ReleaseStringUTFChars(env, device, d);
    jbyteArray out = new_bytes(env, x, (int)strlen(x));
    free(m);
    free(x);
    return out;
}
