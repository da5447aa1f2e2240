// Stand-in for the unserved Aliyun IoT API client library: the cloud that its requests reach.
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The cloud, kept in memory: accounts, the devices bound to each, the devices' properties and
 * services, alarm events, shares and cloud records. It starts empty. An account is made by
 * registering, a device is added to an account by binding it, and every answer comes from what
 * earlier requests left here. Requests are answered by path and parameters, as the app sends them.
 *
 * Answers in force whatever is asked: the 4G licence query always refuses; a device's cloud
 * storage is "not bought" until {@link #setCloudStorageBought} says otherwise.
 */
public class CloudPlatform {
    public static final int OK = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int ERR_WRONG_CAPTCHA = 100101002;
    public static final int ERR_WRONG_PASSWORD = 100102002;
    public static final int ERR_ACCOUNT_TAKEN = 100102001;
    public static final int ERR_WECHAT_BOUND = 100102009;
    public static final int ERR_USER_NOT_EXIST = 100104003;
    public static final int ERR_NO_PERMISSION = 100000004;
    public static final int ERR_NO_TRAFFIC_INFO = 100105001;
    public static final int ERR_NO_G4_LICENSE = 100105002;
    public static final int ERR_DEVICE_NOT_FOUND = 100105004;
    public static final int ERR_BOUND_BY_OTHER = 2064;
    public static final int ERR_BAD_REQUEST = 400;
    public static final int ERR_UNKNOWN_PATH = 404;

    private static final CloudPlatform INSTANCE = new CloudPlatform();

    public static CloudPlatform getInstance() {
        return INSTANCE;
    }

    static class Account {
        String account;
        String password;
        String identityId;
        String openId;
        String wechatOpenId;
        boolean pushEnabled = true;
    }

    static class Device {
        /** One of the KIND_* values: what the app tells apart (see switchOnCamera). */
        String kind = KIND_IPC;
        /** "GATEWAY" for an NVR or gun-ball, else "DEVICE". */
        String nodeType = "DEVICE";
        /** Video channels: 1 for a camera, more for an NVR. */
        int channels = 1;
        /** The channel cameras of a gateway, in channel order (sub-devices, bound with it). */
        final List<Device> channelDevices = new ArrayList<>();
        /** The gateway whose channel this camera is, or null. */
        Device gateway;
        String iotId;
        String productKey;
        String deviceName;
        String nickName;
        String ownerId;
        long bindTime;
        boolean online = true;
        boolean cloudSwitch = true;
        final Set<String> sharedTo = new HashSet<>();
        final Map<String, JsonObject> privileges = new HashMap<>();
        final JsonObject properties = new JsonObject();
        final Map<String, Boolean> notices = new LinkedHashMap<>();
        final List<JsonObject> events = new ArrayList<>();
        final List<JsonObject> cloudRecords = new ArrayList<>();
        /** Step of the firmware upgrade under way, -1 when none. */
        int otaStep = -1;
        /** Switched on by switchOnCamera: answers the LAN search (CameraAir). */
        boolean switchedOn;
        /** Outcome of the last upgrade ("" before any). */
        String otaOutcome = "";
        /** The recordings on the camera's SD card, {beginSec, endSec, type}: an alarm records a minute. */
        final List<long[]> cardRecords = new ArrayList<>();
        /** Where the camera's PTZ head points: pan and tilt in steps (PTZActionControl moves it). */
        int pan, tilt;
        /** What the camera's speaker played from the phone's talk (PCM, as the intercom sends it). */
        final java.io.ByteArrayOutputStream heard = new java.io.ByteArrayOutputStream();
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Set<String> cloudBought = new HashSet<>();
    /** productKey -> {version, notes} of the newest firmware published for it. */
    private final Map<String, String[]> latestFirmware = new HashMap<>();
    private final Random random = new Random();
    private String sessionIdentity;
    private long eventSeq = 0;

    /** Sets whether the cloud storage of a device is bought. Only tests call this. */
    public static synchronized void setCloudStorageBought(String iotId, boolean bought) {
        if (bought) {
            INSTANCE.cloudBought.add(iotId);
        } else {
            INSTANCE.cloudBought.remove(iotId);
        }
    }

    /** Publishes firmware version (with its notes) for the devices of productKey. Only tests call this. */
    public static synchronized void publishFirmware(String productKey, String version, String details) {
        INSTANCE.latestFirmware.put(productKey, new String[]{version, details == null ? "" : details});
    }

    public static final String KIND_IPC = "IPC";
    public static final String KIND_D40 = "D40";
    public static final String KIND_NVR = "NVR";
    public static final String KIND_GUN_BALL = "GUNBALL";
    public static final String KIND_4G = "4G";
    /** A camera with a temperature and humidity sensor plugged in (and no picture detection). */
    public static final String KIND_SENSOR = "SENSOR";

    /** The product key that each kind of camera is sold under; the app tells gun-ball and 4G apart by it. */
    public static String productKeyOf(String kind) {
        switch (kind) {
            case KIND_D40: return "a1TestD4001";
            case KIND_NVR: return "a1TestNvr01";
            case KIND_GUN_BALL: return "a1X9POVIhIX";
            case KIND_4G: return "a1PrDco6TFi";
            default: return "a1TestCam01";
        }
    }

    /**
     * A stand-in camera of kind (KIND_*) is switched on: it is known to the platform under
     * deviceName, bound to nobody, and waits to be added. Only tests and the driver call this.
     */
    public static synchronized void switchOnCamera(String kind, String deviceName) {
        Device d = INSTANCE.findDevice(productKeyOf(kind), deviceName);
        if (d == null) {
            d = new Device();
            d.iotId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            d.productKey = productKeyOf(kind);
            d.deviceName = deviceName;
            d.nickName = "";
            // the firmware it runs (what the camera itself reports)
            JsonObject v = new JsonObject();
            v.addProperty("value", "V1.0.0");
            d.properties.add("FirmwareVersion", v);
            INSTANCE.devices.put(d.iotId, d);
            addChannels(d, KIND_NVR.equals(kind) ? 4 : KIND_GUN_BALL.equals(kind) ? 2 : 0);
        }
        d.kind = kind;
        // the alarms it reports, each pushed to its users until they turn it off
        d.notices.putIfAbsent("移动侦测", true);
        d.notices.putIfAbsent("人形侦测", true);
        boolean gateway = KIND_NVR.equals(kind) || KIND_GUN_BALL.equals(kind);
        d.nodeType = gateway ? "GATEWAY" : "DEVICE";
        d.channels = KIND_NVR.equals(kind) ? 4 : KIND_GUN_BALL.equals(kind) ? 2 : 1;
        if (KIND_NVR.equals(kind)) {
            // An NVR reports what its own settings offer (its channels are its sub-devices).
            JsonObject items = new JsonObject();
            items.addProperty("ExtraCapabilities", "alarm_push,nvr_reboot,multi_stream,ipc_update_online");
            JsonObject req = new JsonObject();
            req.add("items", items);
            INSTANCE.setProperties(d.iotId, req.toString());
            // Its channels' cameras light the night with LEDs whose type the app sets (ledtype_set in 1020).
            for (Device ch : d.channelDevices) {
                CameraFirmware.exchange(ch.iotId, ch.channels, ("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER"
                        + " Msg_type=\"FACTORY_MESSAGE\" Msg_code=\"1020\" Msg_flag=\"0\" Msg_channel=\"0\"/>"
                        + "<MESSAGE_BODY><REQUEST_PARAM Function=\"ledtype_set\"/></MESSAGE_BODY></XML_TOPSEE>").getBytes());
            }
        }
        if (KIND_IPC.equals(kind) || KIND_D40.equals(kind) || KIND_4G.equals(kind) || KIND_GUN_BALL.equals(kind) || KIND_SENSOR.equals(kind)) {
            // The camera reports what it can do in its ExtraCapabilities property: a dual-lens
            // camera its stitched picture, a 4G camera its mobile network.
            JsonObject caps = new JsonObject();
            caps.addProperty("value", "audio_support,audio_action,p2p_aud_upload,aec_enable,ptz_control,ptz_4_direction,"
                    + "storage_support,alarm_push,multi_stream,replay_speed,ipc_update_online"
                    + (KIND_D40.equals(kind) ? ",twolens_stitch" : "") + (KIND_4G.equals(kind) ? ",mobile_net" : "")
                    + (KIND_GUN_BALL.equals(kind) ? ",ptz_all_ctrl,ptz_re_calibrat" : "") + (KIND_SENSOR.equals(kind) ? ",alarm_arming" : ""));
            caps.addProperty("time", System.currentTimeMillis());
            d.properties.add("ExtraCapabilities", caps);
        }
        if (KIND_SENSOR.equals(kind)) {
            // Its firmware names the sensor's alarm and no picture detection (its whole 1020 answer);
            // it reports the sensor plugged in: temperature and humidity, no air quality (VOC).
            CameraFirmware.exchange(d.iotId, d.channels, ("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER"
                    + " Msg_type=\"FACTORY_MESSAGE\" Msg_code=\"1020\" Msg_flag=\"0\" Msg_channel=\"0\"/><MESSAGE_BODY><REQUEST_PARAM"
                    + " SystemConfigString=\"audio_support,audio_action,ptz_control,wireless_station,wifi_ap,be_set_mtu,temp_humidity\"/>"
                    + "</MESSAGE_BODY></XML_TOPSEE>").getBytes());
            JsonObject sensor = new JsonObject();
            sensor.addProperty("TempHumidity", 1);
            sensor.addProperty("voc", 0);
            JsonObject v = new JsonObject();
            v.add("value", sensor);
            v.addProperty("time", System.currentTimeMillis());
            d.properties.add("ExternalSensorState", v);
        }
        if (KIND_4G.equals(kind)) {
            // Its firmware names its mobile network among what it can do (its answer to 1020).
            CameraFirmware.exchange(d.iotId, d.channels, ("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER"
                    + " Msg_type=\"FACTORY_MESSAGE\" Msg_code=\"1020\" Msg_flag=\"0\" Msg_channel=\"0\"/>"
                    + "<MESSAGE_BODY><REQUEST_PARAM Function=\"mobile_net\"/></MESSAGE_BODY></XML_TOPSEE>").getBytes());
            // Its SIM card: an ICCID made from the device's id.
            JsonObject sim = new JsonObject();
            sim.addProperty("ICCID", "8986" + String.format("%016d", Math.abs((long) d.iotId.hashCode())));
            sim.addProperty("Manufacturer", "QUECTEL");
            sim.addProperty("Model", "EC200");
            JsonObject v = new JsonObject();
            v.add("value", sim);
            v.addProperty("time", System.currentTimeMillis());
            d.properties.add("SIMInfo2", v);
        }
        d.switchedOn = true;
        CameraAir.listen();
        CameraAir.openHotspots();
        CameraAir.advertise();
    }

    /**
     * Camera deviceName is a model that can do more: abilities (e.g. "alarm_arming,AlarmPdVG" for
     * area invasion and line crossing, "Fire" for fire detection, "rtmp", "ledtype_set") join its
     * ExtraCapabilities and the functions its firmware names (its answer to 1020); one written
     * "-name" (e.g. "-VideoPD") the model lacks.
     */
    public static synchronized void addAbilities(String deviceName, String abilities) {
        for (Device d : INSTANCE.devices.values()) {
            if (deviceName.equals(d.deviceName) && d.properties.has("ExtraCapabilities")) {
                JsonObject caps = d.properties.getAsJsonObject("ExtraCapabilities");
                caps.addProperty("value", withAbilities(caps.get("value").getAsString(), abilities));
                String head = "<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER Msg_type=\"%s\""
                        + " Msg_code=\"1020\" Msg_flag=\"0\" Msg_channel=\"0\"/><MESSAGE_BODY><REQUEST_PARAM%s/></MESSAGE_BODY></XML_TOPSEE>";
                java.util.regex.Matcher now = java.util.regex.Pattern.compile("SystemConfigString=\"([^\"]*)\"").matcher(new String(
                        CameraFirmware.exchange(d.iotId, d.channels, String.format(head, "SYSTEM_CONFIG_GET_MESSAGE", "").getBytes())));
                if (now.find()) {
                    CameraFirmware.exchange(d.iotId, d.channels, String.format(head, "FACTORY_MESSAGE",
                            " SystemConfigString=\"" + withAbilities(now.group(1), abilities) + "\"").getBytes());
                }
            }
        }
    }

    /** The comma-separated list with each of abilities joined, or left for one written "-name". */
    private static String withAbilities(String list, String abilities) {
        List<String> names = new ArrayList<>(java.util.Arrays.asList(list.split(",")));
        for (String a : abilities.split(",")) {
            if (a.startsWith("-")) {
                names.remove(a.substring(1));
            } else if (!names.contains(a)) {
                names.add(a);
            }
        }
        return String.join(",", names);
    }

    /** Where camera iotId's PTZ head points, {pan, tilt} (its picture shows it; lvmedia asks). */
    public static synchronized int[] ptzOf(String iotId) {
        Device d = INSTANCE.devices.get(iotId);
        return d == null ? new int[]{0, 0} : new int[]{d.pan, d.tilt};
    }

    /** Camera iotId plays pcm that the phone's talk sent it (lvmedia's intercom). */
    public static synchronized void hear(String iotId, byte[] pcm) {
        Device d = INSTANCE.devices.get(iotId);
        if (d != null) {
            d.heard.write(pcm, 0, pcm.length);
        }
    }

    /** All that camera iotId has played from the phone's talk. Only tests call this. */
    public static synchronized byte[] heardOf(String iotId) {
        Device d = INSTANCE.devices.get(iotId);
        return d == null ? new byte[0] : d.heard.toByteArray();
    }

    /** When cloud record fileName of camera iotId began (ms), 0 if it keeps none (lvmedia asks). */
    public static synchronized long cloudRecordBegin(String iotId, String fileName) {
        Device d = INSTANCE.devices.get(iotId);
        for (JsonObject rec : d == null ? new ArrayList<JsonObject>() : d.cloudRecords) {
            if (rec.get("fileName").getAsString().equals(fileName)) {
                return rec.get("beginTime").getAsLong();
            }
        }
        return 0;
    }

    /** The switched-on cameras, as {productKey, deviceName, kind}. */
    static synchronized List<String[]> switchedOnCameras() {
        List<String[]> cams = new ArrayList<>();
        for (Device d : INSTANCE.devices.values()) {
            if (d.switchedOn) {
                cams.add(new String[]{d.productKey, d.deviceName, d.kind});
            }
        }
        return cams;
    }

    /** The camera switched on under deviceName, as {kind, productKey, iotId, ownerId}, or null. */
    public static synchronized String[] camera(String deviceName) {
        for (Device d : INSTANCE.devices.values()) {
            if (d.deviceName.equals(deviceName)) {
                return new String[]{d.kind, d.productKey, d.iotId, d.ownerId};
            }
        }
        return null;
    }

    /** Devices on the phone's LAN, as {productKey, deviceName}: a camera that was given Wi-Fi and is online. */
    private final List<String[]> lan = new ArrayList<>();

    /** A camera of productKey/deviceName comes online on the phone's LAN. Only tests call this. */
    public static synchronized void putDeviceOnLan(String productKey, String deviceName) {
        INSTANCE.lan.add(new String[]{productKey, deviceName});
    }

    /** The devices on the phone's LAN (LocalDeviceMgr, AddDeviceBiz). */
    public synchronized List<String[]> lanDevices() {
        return new ArrayList<>(lan);
    }

    /**
     * The cameras that wait to be added (switched on, bound to nobody; not 4G or NVR, which have no
     * Wi-Fi to be given) have joined the Wi-Fi that the phone of account gave them (CameraPairing):
     * they come online on the phone's LAN and bind themselves to that account.
     */
    synchronized void camerasJoinWifi(String account) {
        Account a = accounts.get(account);
        for (Device d : devices.values()) {
            if (d.ownerId == null && !KIND_4G.equals(d.kind) && !KIND_NVR.equals(d.kind)) {
                lan.add(new String[]{d.productKey, d.deviceName});
                if (a != null) {
                    d.ownerId = a.identityId;
                    d.bindTime = System.currentTimeMillis();
                }
            }
        }
    }

    /** Makes every issued token invalid, as when they expire. */
    public static synchronized void expireTokens() {
        INSTANCE.accessTokens.clear();
        INSTANCE.refreshTokens.clear();
        INSTANCE.sessionIdentity = null;
    }

    /** Empties the platform. */
    public static synchronized void reset() {
        CloudPlatform p = INSTANCE;
        p.accounts.clear();
        p.devices.clear();
        p.captchas.clear();
        p.accessTokens.clear();
        p.refreshTokens.clear();
        p.authCodes.clear();
        p.cloudBought.clear();
        p.latestFirmware.clear();
        p.lan.clear();
        p.sessionIdentity = null;
        CameraPairing.reset();
    }

    /** The last SMS code sent to account (what the phone would have received), or null. */
    public static synchronized String lastCaptcha(String account) {
        return INSTANCE.captchas.get(account);
    }

    /** A device reports an alarm: it is kept with the device and shown to its users. */
    public synchronized String reportEvent(String iotId, int alarmType, int eventType, String picUrl) {
        Device d = devices.get(iotId);
        if (d == null) {
            return null;
        }
        JsonObject ev = new JsonObject();
        String eventId = iotId + "-" + (++eventSeq);
        long now = System.currentTimeMillis();
        ev.addProperty("eventId", eventId);
        ev.addProperty("iotId", iotId);
        ev.addProperty("alarmType", alarmType);
        ev.addProperty("eventType", eventType);
        ev.addProperty("eventTime", now);
        ev.addProperty("picUrl", picUrl == null ? "" : picUrl);
        d.events.add(ev);
        // The camera records the alarm on its card, from 5 s before to 55 s after it, and uploads
        // the clip to the cloud when its cloud storage is bought and switched on.
        d.cardRecords.add(new long[]{now / 1000 - 5, now / 1000 + 55, 2});
        uploadCloudRecord(iotId, d.deviceName + "_" + (now / 1000 - 5) + ".mp4", now - 5000, now + 55000, 60 * 64000);
        JsonObject value = new JsonObject();
        value.addProperty("AlarmType", alarmType);
        value.addProperty("EventType", eventType);
        value.addProperty("Data", alarmType == 61001 ? "call" : eventId); // a call (61001): its button was pressed
        JsonObject report = new JsonObject();
        report.addProperty("iotId", iotId);
        report.addProperty("identifier", "AlarmEvent");
        report.add("value", value);
        notifyDevice(iotId, "thing.events", report);
        return eventId;
    }

    /** Hears the alarms that the platform pushes to the phone (the push stand-in registers one). */
    public interface PushListener {
        /** event: the kept event (iotId, eventId, alarmType, eventType, eventTime, picUrl) and the device's deviceName, nickName. */
        void onAlarmPush(JsonObject event);
    }

    private final List<PushListener> pushListeners = new ArrayList<>();

    public static void addPushListener(PushListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.pushListeners.add(listener);
        }
    }

    public static void removePushListener(PushListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.pushListeners.remove(listener);
        }
    }

    /**
     * The camera switched on under deviceName reports an alarm of alarmType (the app's numbers, e.g.
     * 2 motion, 3 human): it is kept as an event and pushed to the phone when the account signed in
     * there owns the camera or has it shared, and has push on. Only tests and the driver call this.
     * Returns the event id, or null when no such camera is on.
     */
    public static String alarm(String deviceName, int alarmType) {
        String[] cam = camera(deviceName);
        String eventId = cam == null ? null : INSTANCE.reportEvent(cam[2], alarmType, 1, "");
        if (eventId == null) {
            return null;
        }
        JsonObject push;
        List<PushListener> hear;
        synchronized (INSTANCE) {
            Device d = INSTANCE.devices.get(cam[2]);
            push = d.events.get(d.events.size() - 1).deepCopy();
            push.addProperty("deviceName", d.deviceName);
            push.addProperty("nickName", d.nickName);
            Account me = INSTANCE.sessionIdentity == null ? null : INSTANCE.findById(INSTANCE.sessionIdentity);
            boolean mine = me != null && (me.identityId.equals(d.ownerId) || d.sharedTo.contains(me.identityId));
            hear = mine && me.pushEnabled ? new ArrayList<>(INSTANCE.pushListeners) : new ArrayList<>();
        }
        for (PushListener l : hear) {
            l.onAlarmPush(push);
        }
        return eventId;
    }

    /** A device uploads a recording to its cloud storage; kept only while storage is bought. */
    public synchronized boolean uploadCloudRecord(String iotId, String fileName, long beginTimeMs, long endTimeMs, long fileSize) {
        Device d = devices.get(iotId);
        if (d == null || !cloudBought.contains(iotId) || !d.cloudSwitch) {
            return false;
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("fileName", fileName);
        rec.addProperty("beginTime", beginTimeMs);
        rec.addProperty("endTime", endTimeMs);
        rec.addProperty("fileSize", fileSize);
        rec.addProperty("streamType", 0);
        rec.addProperty("recordType", 0);
        d.cloudRecords.add(rec);
        return true;
    }

    // ---- the IoT session (LoginBusiness) ----

    public synchronized boolean openSession(String authCode) {
        String id = authCode == null ? null : authCodes.remove(authCode);
        if (id == null || findById(id) == null) {
            return false;
        }
        sessionIdentity = id;
        return true;
    }

    public synchronized void closeSession() {
        sessionIdentity = null;
    }

    // ---- the device channel (PanelDevice) ----

    /** Hears what devices report (PanelDevice.subAllEvents). */
    public interface DeviceListener {
        /** method: "thing.properties", "thing.events" or "thing.status"; payload: its JSON text. */
        void onNotify(String iotId, String method, String payload);
    }

    private final List<DeviceListener> listeners = new ArrayList<>();

    public synchronized void addDeviceListener(DeviceListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeDeviceListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    private void notifyDevice(String iotId, String method, JsonObject payload) {
        String text = payload.toString();
        for (DeviceListener l : new ArrayList<>(listeners)) {
            l.onNotify(iotId, method, text);
        }
    }

    /** Whether the signed-in account takes push notices (its notice setting). */
    public synchronized boolean pushEnabled() {
        Account me = sessionIdentity == null ? null : findById(sessionIdentity);
        return me != null && me.pushEnabled;
    }

    /** Whether iotId is a device that the signed-in account owns or was shared. */
    public synchronized boolean canReach(String iotId) {
        Device d = devices.get(iotId);
        return d != null && sessionIdentity != null
                && (sessionIdentity.equals(d.ownerId) || d.sharedTo.contains(sessionIdentity));
    }

    /** A gateway's channels are cameras of their own: sub-devices "<name>001".."<name>00n". */
    private static void addChannels(Device d, int channels) {
        while (d.channelDevices.size() < channels) {
            Device ch = new Device();
            ch.iotId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            ch.productKey = CHANNEL_PRODUCT_KEY;
            ch.deviceName = d.deviceName + String.format("%03d", d.channelDevices.size() + 1);
            ch.nickName = "";
            ch.gateway = d;
            INSTANCE.devices.put(ch.iotId, ch);
            d.channelDevices.add(ch);
        }
    }

    /** The product key of a gateway's channel cameras (one the app counts as an NVR channel). */
    public static final String CHANNEL_PRODUCT_KEY = "a1dg4gvAf6g";

    /** The camera deviceName (a channel too) goes offline or comes back. Only tests call this. */
    public static synchronized void setOnline(String deviceName, boolean online) {
        for (Device d : INSTANCE.devices.values()) {
            if (d.deviceName.equals(deviceName)) {
                d.online = online;
            }
        }
    }

    /**
     * A gateway's ChannelList property, from its channels: ProductKey, DeviceName, ChannelNumber
     * (from 1), ChannelState (1 online, 2 offline) and the NVR's Protocol or the gun-ball's ChannelTitle.
     */
    private static JsonObject channelList(Device gw) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < gw.channelDevices.size(); i++) {
            Device ch = gw.channelDevices.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("ProductKey", ch.productKey);
            item.addProperty("DeviceName", ch.deviceName);
            item.addProperty("ChannelNumber", i + 1);
            item.addProperty("ChannelState", ch.online ? 1 : 2);
            if (KIND_GUN_BALL.equals(gw.kind)) {
                item.addProperty("ChannelTitle", i == 0 ? "tracking" : "wide-angle");
            } else {
                item.addProperty("Protocol", "private");
            }
            items.add(item);
        }
        JsonObject v = new JsonObject();
        v.add("value", items);
        v.addProperty("time", System.currentTimeMillis());
        return v;
    }

    /** {"code":200,"data":{"Name":{"value":..,"time":..}}} */
    public synchronized String getProperties(String iotId) {
        Device d = devices.get(iotId);
        JsonObject root = new JsonObject();
        root.addProperty("code", OK);
        JsonObject data = d.properties.deepCopy();
        if (!d.channelDevices.isEmpty()) {
            data.add("ChannelList", channelList(d));
        }
        root.add("data", data);
        return root.toString();
    }

    /** Stores the items of {"iotId":..,"items":{"Name":value}}; answers the stored values. */
    public synchronized String setProperties(String iotId, String params) {
        Device d = devices.get(iotId);
        JsonObject req = JsonParser.parseString(params).getAsJsonObject();
        JsonObject items = req.has("items") && req.get("items").isJsonObject() ? req.getAsJsonObject("items") : new JsonObject();
        long now = System.currentTimeMillis();
        JsonObject changed = new JsonObject();
        for (Map.Entry<String, JsonElement> e : items.entrySet()) {
            JsonObject v = new JsonObject();
            v.add("value", e.getValue());
            v.addProperty("time", now);
            d.properties.add(e.getKey(), v);
            changed.add(e.getKey(), v.deepCopy());
        }
        JsonObject root = new JsonObject();
        root.addProperty("code", OK);
        root.add("data", new JsonObject());
        root.add("items", changed);
        JsonObject report = new JsonObject();
        report.addProperty("iotId", iotId);
        report.add("items", changed.deepCopy());
        notifyDevice(iotId, "thing.properties", report);
        return root.toString();
    }

    /** {"RecordList":[{FileName,BeginTime,EndTime,Size,Type}]}: the card's recordings that end within BeginTime..EndTime (seconds). */
    private static JsonObject cardRecords(Device d, JsonObject args) {
        long from = args.has("BeginTime") ? args.get("BeginTime").getAsLong() : 0;
        long to = args.has("EndTime") ? args.get("EndTime").getAsLong() : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (long[] r : d.cardRecords) {
            if (r[1] >= from && r[0] <= to) {
                JsonObject rec = new JsonObject();
                rec.addProperty("FileName", d.deviceName + "_" + r[0] + ".mp4");
                rec.addProperty("BeginTime", r[0]);
                rec.addProperty("EndTime", r[1]);
                rec.addProperty("Size", (r[1] - r[0]) * 64000);
                rec.addProperty("Type", r[2]);
                list.add(rec);
            }
        }
        JsonObject data = new JsonObject();
        data.add("RecordList", list);
        return data;
    }

    /**
     * The camera's answer to the day's record distribution (1021, SearchMode 1, StartTime "yyyyMMdd HH:mm:ss"):
     * one char per minute of that day on its clock, 'B' where its card holds an alarm's recording, 'C' none.
     */
    private static byte[] cardMinutes(Device d, String asked) {
        java.util.regex.Matcher start = java.util.regex.Pattern.compile("StartTime=\"(\\d{8})").matcher(asked);
        long day = !start.find() ? 0 : java.time.LocalDate.parse(start.group(1), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        char[] minutes = new char[1440];
        java.util.Arrays.fill(minutes, 'C');
        for (long[] r : d.cardRecords) {
            for (long t = Math.max(r[0], day); t <= Math.min(r[1], day + 86399); t += 60 - (t - day) % 60) {
                minutes[(int) ((t - day) / 60)] = 'B';
            }
        }
        java.util.regex.Matcher channel = java.util.regex.Pattern.compile("Msg_channel=\"(-?\\d+)\"").matcher(asked);
        return ("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<XML_TOPSEE><MESSAGE_HEADER Msg_type=\"SYSTEM_CONTROL_MESSAGE\" Msg_code=\"1021\" Msg_flag=\"0\" Msg_channel=\""
                + (channel.find() ? channel.group(1) : "0") + "\"/><MESSAGE_BODY><RESPONSE_PARAM SearchMode=\"1\"><RECORD_DISTRIBUTE Distribute=\""
                + new String(minutes) + "\"/></RESPONSE_PARAM></MESSAGE_BODY></XML_TOPSEE>").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** {"code":200,"data":{"status":1,"time":..}}: 1 online, 3 offline. */
    public synchronized String getStatus(String iotId) {
        Device d = devices.get(iotId);
        JsonObject data = new JsonObject();
        data.addProperty("status", d.online ? 1 : 3);
        data.addProperty("time", d.bindTime);
        JsonObject root = new JsonObject();
        root.addProperty("code", OK);
        root.add("data", data);
        return root.toString();
    }

    /**
     * A service call {"iotId":..,"identifier":..,"args":{..}}. The device keeps the arguments of
     * its last call of each service as the property of that name, and answers them back.
     */
    public synchronized String invokeService(String iotId, String params) {
        Device d = devices.get(iotId);
        // Read as leniently as the SDK's fastjson does: the app's MSG_EXCHANGE call leaves a trailing
        // comma and line breaks of its Base64 inside the strings.
        JsonObject req = JsonParser.parseString(com.alibaba.fastjson.JSON.parseObject(params).toJSONString()).getAsJsonObject();
        String identifier = req.has("identifier") ? req.get("identifier").getAsString() : "";
        JsonObject args = req.has("args") && req.get("args").isJsonObject() ? req.getAsJsonObject("args") : new JsonObject();
        if ("MSG_EXCHANGE".equals(identifier)) {
            args = exchangeWithCamera(iotId, d.channels, args);
        }
        JsonObject v = new JsonObject();
        v.add("value", args.deepCopy());
        v.addProperty("time", System.currentTimeMillis());
        d.properties.add(identifier, v);
        if ("PTZActionControl".equals(identifier) && args.has("ActionType")) {
            // ActionType 0 left, 1 right, 2 up, 3 down, by Step steps; other actions (stop, zoom) keep the head where it is.
            // A gun-ball turns the head of its tracking lens, its first channel.
            int step = args.has("Step") ? args.get("Step").getAsInt() : 1;
            Device head = KIND_GUN_BALL.equals(d.kind) && !d.channelDevices.isEmpty() ? d.channelDevices.get(0) : d;
            switch (args.get("ActionType").getAsInt()) {
                case 0: head.pan -= step; break;
                case 1: head.pan += step; break;
                case 2: head.tilt -= step; break;
                case 3: head.tilt += step; break;
                default: break;
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("code", OK);
        root.addProperty("identifier", identifier);
        root.add("data", "QueryRecordList".equals(identifier) ? cardRecords(d, args) : args.deepCopy());
        return root.toString();
    }

    /**
     * MSG_EXCHANGE carries a framed XML message to the camera in up to four Base64 slices
     * (msg0..msg3); the camera's reply comes back the same way.
     */
    private static JsonObject exchangeWithCamera(String iotId, int channels, JsonObject args) {
        java.io.ByteArrayOutputStream message = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            String slice = args.has("msg" + i) ? args.get("msg" + i).getAsString() : "";
            byte[] b = java.util.Base64.getMimeDecoder().decode(slice);
            message.write(b, 0, b.length);
        }
        String asked = new String(message.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
        byte[] reply = asked.contains("Msg_code=\"1021\"") && asked.contains("SearchMode=\"1\"")
                ? cardMinutes(INSTANCE.devices.get(iotId), asked) : CameraFirmware.exchange(iotId, channels, message.toByteArray());
        JsonObject out = new JsonObject();
        for (int i = 0, offset = 0; i < 4; i++) {
            int len = Math.max(0, Math.min(1500, reply.length - offset));
            out.addProperty("msg" + i, java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(reply, offset, offset + len)));
            offset += len;
        }
        return out;
    }

    // ---- the API ----

    /** Answers one request from the state kept here. */
    public synchronized IoTResponse handle(IoTRequest request) {
        Map<String, Object> p = request.getParams();
        String path = request.getPath() == null ? "" : request.getPath();
        if ("iotAuth".equals(request.getAuthType()) && (sessionIdentity == null || findById(sessionIdentity) == null)) {
            return fail(UNAUTHORIZED, "identity session invalid");
        }
        Account me = sessionIdentity == null ? null : findById(sessionIdentity);
        switch (path) {
            // account
            case "/account/captcha/send":
                return sendCaptcha(str(p, "account"));
            case "/account/register":
                return register(str(p, "account"), str(p, "password"), str(p, "captcha"));
            case "/account/login":
                return login(str(p, "account"), str(p, "password"));
            case "/account/login/captcha":
                return loginWithCaptcha(str(p, "account"), str(p, "captcha"));
            case "/account/token/refresh":
                return refresh(str(p, "refreshToken"));
            case "/account/password/reset":
                return resetPassword(str(p, "account"), str(p, "captcha"), str(p, "password"));
            case "/account/logout":
                return logout(str(p, "accessToken"));
            case "/account/unregister":
                return unregister(me, str(p, "password"), str(p, "captcha"));
            case "/account/wechat/bindPhone":
                // Without an openId the WeChat identity is the one the code was issued for.
                return wechatBind(empty(str(p, "wechatOpenId")) ? str(p, "wechatCode") : str(p, "wechatOpenId"),
                        str(p, "account"), str(p, "captcha"), str(p, "password"));
            case "/account/query":
                return queryAccount(str(p, "account"));
            case "/account/notice/get": {
                JsonObject o = new JsonObject();
                o.addProperty("isPushEnable", me.pushEnabled);
                return ok(o);
            }
            case "/account/notice/set":
                me.pushEnabled = bool(p, "enable");
                return ok(new JsonObject());
            // binding
            case "/uc/listBindingByAccount":
                return listBinding(me, p);
            case "/awss/token/user/bind":
                return bind(me, str(p, "productKey"), str(p, "deviceName"));
            case "/uc/unbindAccountAndDev":
                return unbind(me, str(p, "iotId"));
            case "/uc/unbindByManager":
                return forceUnbind(str(p, "productKey"), list(p, "deviceNames"));
            case "/uc/setDeviceNickName":
                return setNickName(me, str(p, "iotId"), str(p, "nickName"));
            case "/uc/transferDevice":
                return transfer(me, str(p, "account"), str(p, "productKey"), str(p, "deviceName"));
            // shares
            case "/uc/shareDevices":
                return share(me, list(p, "iotIdList"), str(p, "identityId"));
            case "/uc/unbindShareDevicesByManager":
                return unshare(me, list(p, "iotIdList"), str(p, "identityId"));
            case "/uc/listDeviceUsers":
                return deviceUsers(me, str(p, "iotId"));
            case "/uc/setPrivilege":
                return setPrivilege(me, str(p, "iotId"), str(p, "identityId"), p.get("privileges"));
            case "/uc/listSharedToMe":
                return sharedToMe(me);
            // alarms
            case "/message/center/device/notice/list":
                return noticeList(me, str(p, "iotId"));
            case "/message/center/device/notice/set":
                return noticeSet(me, str(p, "iotId"), str(p, "eventId"), bool(p, "enable"));
            case "/vision/customer/event/query":
                return events(me, p);
            case "/vision/customer/picture/query":
                return pictures(me, str(p, "iotId"), list(p, "eventIds"));
            // cloud storage and records
            case "/vision/customer/cloudstorage/get":
                return cloudInfo(me, str(p, "iotId"));
            case "/vision/customer/cloudstorage/switch/get":
                return cloudSwitch(me, str(p, "iotId"), null);
            case "/vision/customer/cloudstorage/switch/set":
                return cloudSwitch(me, str(p, "iotId"), bool(p, "switchOn"));
            case "/vision/customer/record/query":
                return records(me, p);
            case "/vision/customer/monthrecord/query":
                return monthRecords(me, str(p, "iotId"), str(p, "month"));
            case "/vision/customer/vod/cloudfile/get":
                return cloudFile(me, str(p, "iotId"), str(p, "fileName"));
            // 4G
            case "/g4/license/query":
                return fail(ERR_NO_G4_LICENSE, "no 4G licence");
            case "/g4/thirdcard/active":
                return fail(ERR_NO_TRAFFIC_INFO, "card unknown to the third-party card platform");
            case "/g4/traffic/query":
                return fail(ERR_NO_TRAFFIC_INFO, "no traffic information for this card");
            // firmware
            case "/living/ota/firmware/file/get":
            case "/living/ota/progress/get":
            case "/living/ota/confirm":
                return ota(me, str(p, "iotId"), path);
            case "/living/ota/upgrade/list":
                return otaList(me);
            case "/thing/productInfo/getByAppKey":
                return products();
            default:
                return fail(ERR_UNKNOWN_PATH, "unknown api " + path);
        }
    }

    // ---- accounts ----

    private IoTResponse sendCaptcha(String account) {
        if (empty(account)) {
            return fail(ERR_BAD_REQUEST, "account is empty");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(account, code);
        return ok(new JsonObject());
    }

    private boolean captchaOk(String account, String captcha) {
        String c = captchas.get(account);
        if (c != null && c.equals(captcha)) {
            captchas.remove(account);
            return true;
        }
        return false;
    }

    private IoTResponse register(String account, String password, String captcha) {
        if (empty(account) || empty(password)) {
            return fail(ERR_BAD_REQUEST, "account or password is empty");
        }
        if (accounts.containsKey(account)) {
            return fail(ERR_ACCOUNT_TAKEN, "account already exists");
        }
        if (!captchaOk(account, captcha)) {
            return fail(ERR_WRONG_CAPTCHA, "wrong verification code");
        }
        newAccount(account, password);
        return ok(new JsonObject());
    }

    private Account newAccount(String account, String password) {
        Account a = new Account();
        a.account = account;
        a.password = password;
        a.identityId = UUID.randomUUID().toString().replace("-", "");
        a.openId = UUID.randomUUID().toString().replace("-", "");
        accounts.put(account, a);
        return a;
    }

    private IoTResponse login(String account, String password) {
        Account a = accounts.get(account);
        if (a == null) {
            return fail(ERR_USER_NOT_EXIST, "user does not exist");
        }
        if (!a.password.equals(password)) {
            return fail(ERR_WRONG_PASSWORD, "wrong password");
        }
        return ok(loginData(a));
    }

    private IoTResponse loginWithCaptcha(String account, String captcha) {
        Account a = accounts.get(account);
        if (a == null) {
            return fail(ERR_USER_NOT_EXIST, "user does not exist");
        }
        if (!captchaOk(account, captcha)) {
            return fail(ERR_WRONG_CAPTCHA, "wrong verification code");
        }
        return ok(loginData(a));
    }

    private JsonObject loginData(Account a) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String auth = UUID.randomUUID().toString();
        accessTokens.put(access, a.identityId);
        refreshTokens.put(refresh, a.identityId);
        authCodes.put(auth, a.identityId);
        // The expiresIn and expiration sent back are only reported: nothing here looks at the
        // clock, so a token lasts until expireTokens, a password reset or unregistering removes
        // it. A real token service stops taking a token once its stated lifetime has passed.
        long expiresIn = 7200;
        JsonObject o = new JsonObject();
        o.addProperty("authCode", auth);
        o.addProperty("accessToken", access);
        o.addProperty("refreshToken", refresh);
        o.addProperty("openId", a.openId);
        o.addProperty("identityId", a.identityId);
        o.addProperty("account", a.account);
        o.addProperty("expiresIn", String.valueOf(expiresIn));
        o.addProperty("expiration", String.valueOf(System.currentTimeMillis() + expiresIn * 1000));
        return o;
    }

    private IoTResponse refresh(String refreshToken) {
        String id = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        Account a = id == null ? null : findById(id);
        if (a == null) {
            return fail(UNAUTHORIZED, "refresh token invalid or expired");
        }
        return ok(loginData(a));
    }

    private IoTResponse resetPassword(String account, String captcha, String password) {
        Account a = accounts.get(account);
        if (a == null) {
            return fail(ERR_USER_NOT_EXIST, "user does not exist");
        }
        if (!captchaOk(account, captcha)) {
            return fail(ERR_WRONG_CAPTCHA, "wrong verification code");
        }
        if (empty(password)) {
            return fail(ERR_BAD_REQUEST, "password is empty");
        }
        a.password = password;
        dropTokens(a.identityId);
        return ok(new JsonObject());
    }

    private void dropTokens(String identityId) {
        accessTokens.values().removeIf(identityId::equals);
        refreshTokens.values().removeIf(identityId::equals);
        authCodes.values().removeIf(identityId::equals);
        if (identityId.equals(sessionIdentity)) {
            sessionIdentity = null;
        }
    }

    private IoTResponse logout(String accessToken) {
        String id = accessToken == null ? null : accessTokens.remove(accessToken);
        if (id == null) {
            return fail(UNAUTHORIZED, "access token invalid or expired");
        }
        return ok(new JsonObject());
    }

    private IoTResponse unregister(Account me, String password, String captcha) {
        if (!me.password.equals(password)) {
            return fail(ERR_WRONG_PASSWORD, "wrong password");
        }
        if (!captchaOk(me.account, captcha)) {
            return fail(ERR_WRONG_CAPTCHA, "wrong verification code");
        }
        devices.values().removeIf(d -> me.identityId.equals(d.ownerId));
        for (Device d : devices.values()) {
            d.sharedTo.remove(me.identityId);
        }
        accounts.remove(me.account);
        dropTokens(me.identityId);
        return ok(new JsonObject());
    }

    private IoTResponse wechatBind(String wechatOpenId, String account, String captcha, String password) {
        if (empty(wechatOpenId)) {
            return fail(ERR_BAD_REQUEST, "no WeChat identity");
        }
        for (Account other : accounts.values()) {
            if (wechatOpenId.equals(other.wechatOpenId)) {
                return fail(ERR_WECHAT_BOUND, "this WeChat is already bound");
            }
        }
        Account a = accounts.get(account);
        if (a != null && !a.password.equals(password)) {
            return fail(ERR_WRONG_PASSWORD, "wrong password");
        }
        if (!captchaOk(account, captcha)) {
            return fail(ERR_WRONG_CAPTCHA, "wrong verification code");
        }
        if (a == null) {
            a = newAccount(account, password);
        }
        a.wechatOpenId = wechatOpenId;
        return ok(loginData(a));
    }

    private IoTResponse queryAccount(String account) {
        Account a = accounts.get(account);
        if (a == null) {
            return fail(ERR_USER_NOT_EXIST, "user does not exist");
        }
        JsonObject o = new JsonObject();
        o.addProperty("identityId", a.identityId);
        o.addProperty("account", a.account);
        o.addProperty("openId", a.openId);
        return ok(o);
    }

    private Account findById(String identityId) {
        for (Account a : accounts.values()) {
            if (a.identityId.equals(identityId)) {
                return a;
            }
        }
        return null;
    }

    // ---- devices ----

    private JsonObject deviceInfo(Device d, Account me) {
        JsonObject o = new JsonObject();
        o.addProperty("iotId", d.iotId);
        o.addProperty("productKey", d.productKey);
        o.addProperty("deviceName", d.deviceName);
        o.addProperty("nickName", d.nickName);
        o.addProperty("productName", "IPC");
        o.addProperty("productModel", "IPC");
        o.addProperty("categoryKey", "IPCamera");
        o.addProperty("nodeType", d.nodeType);
        o.addProperty("status", d.online ? 1 : 3);
        o.addProperty("owned", me.identityId.equals(d.ownerId) ? 1 : 0);
        o.addProperty("identityId", d.ownerId);
        o.addProperty("bindTime", d.bindTime);
        o.addProperty("isSubDevice", d.gateway != null);
        if (d.sharedTo.contains(me.identityId) && d.privileges.containsKey(me.identityId)) {
            o.add("privileges", d.privileges.get(me.identityId).deepCopy()); // what the owner granted
        }
        return o;
    }

    private List<Device> devicesOf(Account me) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (me.identityId.equals(d.ownerId) || d.sharedTo.contains(me.identityId)) {
                list.add(d);
            }
        }
        return list;
    }

    private IoTResponse listBinding(Account me, Map<String, Object> p) {
        int pageNo = intOf(p.get("pageNo"), 1);
        int pageSize = intOf(p.get("pageSize"), 20);
        Object sub = p.get("isSubDevice");
        List<Device> all = devicesOf(me);
        if (sub instanceof Boolean) {
            all.removeIf(d -> (d.gateway != null) != (Boolean) sub);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            page.add(deviceInfo(all.get(i), me));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.add("data", page);
        return ok(o);
    }

    private Device findDevice(String productKey, String deviceName) {
        for (Device d : devices.values()) {
            if (d.productKey.equals(productKey) && d.deviceName.equals(deviceName)) {
                return d;
            }
        }
        return null;
    }

    private IoTResponse bind(Account me, String productKey, String deviceName) {
        if (empty(productKey) || empty(deviceName)) {
            return fail(ERR_BAD_REQUEST, "productKey or deviceName is empty");
        }
        Device d = findDevice(productKey, deviceName);
        if (d != null && d.ownerId != null && !d.ownerId.equals(me.identityId)) {
            return fail(ERR_BOUND_BY_OTHER, "device is bound by another account");
        }
        if (d == null) {
            d = new Device();
            d.iotId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            d.productKey = productKey;
            d.deviceName = deviceName;
            d.nickName = "";
            devices.put(d.iotId, d);
        }
        d.ownerId = me.identityId;
        d.bindTime = System.currentTimeMillis();
        for (Device ch : d.channelDevices) { // a gateway's channels are bound with it
            ch.ownerId = me.identityId;
            ch.bindTime = d.bindTime;
        }
        JsonObject o = new JsonObject();
        o.addProperty("iotId", d.iotId);
        return ok(o);
    }

    private IoTResponse unbind(Account me, String iotId) {
        Device d = devices.get(iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        if (me.identityId.equals(d.ownerId)) {
            devices.remove(iotId);
            for (Device ch : d.channelDevices) {
                devices.remove(ch.iotId);
            }
        } else if (!d.sharedTo.remove(me.identityId)) {
            return fail(ERR_NO_PERMISSION, "not your device");
        }
        return ok(new JsonObject());
    }

    private IoTResponse forceUnbind(String productKey, List<String> deviceNames) {
        for (String name : deviceNames) {
            Device d = findDevice(productKey, name);
            if (d != null) {
                devices.remove(d.iotId);
            }
        }
        return ok(new JsonObject());
    }

    private Device mine(Account me, String iotId) {
        Device d = devices.get(iotId);
        return d != null && me.identityId.equals(d.ownerId) ? d : null;
    }

    private Device reachable(Account me, String iotId) {
        Device d = devices.get(iotId);
        return d != null && (me.identityId.equals(d.ownerId) || d.sharedTo.contains(me.identityId)) ? d : null;
    }

    private IoTResponse setNickName(Account me, String iotId, String nickName) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        d.nickName = nickName == null ? "" : nickName;
        return ok(new JsonObject());
    }

    private IoTResponse transfer(Account me, String account, String productKey, String deviceName) {
        Account to = accounts.get(account);
        if (to == null) {
            return fail(ERR_USER_NOT_EXIST, "user does not exist");
        }
        Device d = findDevice(productKey, deviceName);
        if (d == null || !me.identityId.equals(d.ownerId)) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        d.ownerId = to.identityId;
        d.sharedTo.clear();
        d.privileges.clear();
        return ok(new JsonObject());
    }

    private IoTResponse share(Account me, List<String> iotIds, String identityId) {
        if (findById(identityId) == null) {
            return fail(ERR_USER_NOT_EXIST, "user does not exist");
        }
        for (String iotId : iotIds) {
            Device d = mine(me, iotId);
            if (d == null) {
                return fail(ERR_NO_PERMISSION, "not your device");
            }
        }
        for (String iotId : iotIds) {
            devices.get(iotId).sharedTo.add(identityId);
        }
        return ok(new JsonObject());
    }

    private IoTResponse unshare(Account me, List<String> iotIds, String identityId) {
        for (String iotId : iotIds) {
            Device d = mine(me, iotId);
            if (d != null) {
                d.sharedTo.remove(identityId);
                d.privileges.remove(identityId);
            }
        }
        return ok(new JsonObject());
    }

    private IoTResponse deviceUsers(Account me, String iotId) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        JsonArray arr = new JsonArray();
        for (String id : d.sharedTo) {
            Account a = findById(id);
            if (a == null) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.addProperty("identityId", a.identityId);
            u.addProperty("account", a.account);
            u.addProperty("openId", a.openId);
            u.add("privileges", d.privileges.containsKey(id) ? d.privileges.get(id).deepCopy() : new JsonObject());
            arr.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return ok(o);
    }

    private IoTResponse setPrivilege(Account me, String iotId, String identityId, Object privileges) {
        // The app sets a friend's rights before it shares the device with them.
        Device d = mine(me, iotId);
        if (d == null || findById(identityId) == null) {
            return fail(ERR_NO_PERMISSION, "no permission");
        }
        JsonElement e = new Gson().toJsonTree(privileges);
        d.privileges.put(identityId, e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
        JsonObject o = new JsonObject();
        o.addProperty("identityId", identityId);
        return ok(o);
    }

    private IoTResponse sharedToMe(Account me) {
        JsonArray arr = new JsonArray();
        for (Device d : devices.values()) {
            if (d.sharedTo.contains(me.identityId)) {
                arr.add(deviceInfo(d, me));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return ok(o);
    }

    // ---- alarms ----

    private IoTResponse noticeList(Account me, String iotId) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, Boolean> e : d.notices.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("eventId", e.getKey());
            n.addProperty("eventName", e.getKey());
            n.addProperty("noticeEnabled", e.getValue());
            arr.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return ok(o);
    }

    private IoTResponse noticeSet(Account me, String iotId, String eventId, boolean enable) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        d.notices.put(eventId, enable);
        return ok(new JsonObject());
    }

    private IoTResponse events(Account me, Map<String, Object> p) {
        List<String> ids = list(p, "iotIds");
        String one = str(p, "iotId");
        if (!empty(one)) {
            ids.add(one);
        }
        long begin = longOf(p.get("beginTime"), 0);
        long end = longOf(p.get("endTime"), Long.MAX_VALUE);
        int eventType = intOf(p.get("eventType"), -1);
        int pageSize = intOf(p.get("pageSize"), 20);
        int start = intOf(p.get("nextToken"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (Device d : devicesOf(me)) {
            if (!ids.isEmpty() && !ids.contains(d.iotId)) {
                continue;
            }
            for (JsonObject ev : d.events) {
                long t = ev.get("eventTime").getAsLong();
                if (t >= begin && t <= end && (eventType < 0 || ev.get("eventType").getAsInt() == eventType)) {
                    JsonObject copy = ev.deepCopy();
                    copy.addProperty("nickName", d.nickName);
                    found.add(copy);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("eventTime").getAsLong(), a.get("eventTime").getAsLong()));
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + pageSize; i++) {
            page.add(found.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", page);
        o.addProperty("nextToken", start + pageSize < found.size() ? String.valueOf(start + pageSize) : "");
        o.addProperty("nextValid", start + pageSize < found.size());
        return ok(o);
    }

    private IoTResponse pictures(Account me, String iotId, List<String> eventIds) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        JsonArray arr = new JsonArray();
        for (JsonObject ev : d.events) {
            if (eventIds.contains(ev.get("eventId").getAsString())) {
                JsonObject pic = new JsonObject();
                pic.addProperty("eventId", ev.get("eventId").getAsString());
                pic.addProperty("picUrl", ev.get("picUrl").getAsString());
                arr.add(pic);
            }
        }
        JsonObject o = new JsonObject();
        o.add("pictureList", arr);
        return ok(o);
    }

    // ---- cloud storage ----

    private IoTResponse cloudInfo(Account me, String iotId) {
        JsonArray arr = new JsonArray();
        for (String id : iotId == null ? new ArrayList<String>() : java.util.Arrays.asList(iotId.split(","))) {
            Device d = reachable(me, id);
            if (d == null) {
                continue;
            }
            boolean bought = cloudBought.contains(id);
            JsonObject c = new JsonObject();
            c.addProperty("iotId", id);
            c.addProperty("status", bought);
            c.addProperty("packageName", bought ? "cloud storage" : "");
            c.addProperty("packageType", bought ? "1" : "");
            c.addProperty("startTime", "");
            c.addProperty("endTime", "");
            arr.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return ok(o);
    }

    private IoTResponse cloudSwitch(Account me, String iotId, Boolean setTo) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        if (!cloudBought.contains(iotId)) {
            return fail(ERR_NO_PERMISSION, "cloud storage not bought");
        }
        if (setTo != null) {
            d.cloudSwitch = setTo;
        }
        JsonObject o = new JsonObject();
        o.addProperty("switch_On", d.cloudSwitch);
        return ok(o);
    }

    private IoTResponse records(Account me, Map<String, Object> p) {
        Device d = reachable(me, str(p, "iotId"));
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        if (!cloudBought.contains(d.iotId)) {
            return fail(ERR_NO_PERMISSION, "cloud storage not bought");
        }
        long begin = longOf(p.get("beginTime"), 0) * 1000;
        long end = longOf(p.get("endTime"), Long.MAX_VALUE / 1000) * 1000;
        JsonArray arr = new JsonArray();
        java.text.SimpleDateFormat local = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonObject rec : d.cloudRecords) {
            if (rec.get("endTime").getAsLong() >= begin && rec.get("beginTime").getAsLong() <= end) {
                JsonObject r = rec.deepCopy(); // the times as the service writes them, local "yyyy-MM-dd HH:mm:ss"
                r.addProperty("beginTime", local.format(new java.util.Date(rec.get("beginTime").getAsLong())));
                r.addProperty("endTime", local.format(new java.util.Date(rec.get("endTime").getAsLong())));
                arr.add(r);
            }
        }
        JsonObject o = new JsonObject();
        o.add("recordFileList", arr);
        o.addProperty("nextValid", false);
        return ok(o);
    }

    private IoTResponse monthRecords(Account me, String iotId, String month) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        char[] flags = new char[31];
        java.util.Arrays.fill(flags, '0');
        java.text.SimpleDateFormat ym = new java.text.SimpleDateFormat("yyyyMM");
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (JsonObject rec : d.cloudRecords) {
            c.setTimeInMillis(rec.get("beginTime").getAsLong());
            if (ym.format(c.getTime()).equals(month)) {
                flags[c.get(java.util.Calendar.DAY_OF_MONTH) - 1] = '1';
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("recordFlags", new String(flags));
        return ok(o);
    }

    private IoTResponse cloudFile(Account me, String iotId, String fileName) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        for (JsonObject rec : d.cloudRecords) {
            if (rec.get("fileName").getAsString().equals(fileName)) {
                JsonObject o = new JsonObject();
                o.addProperty("progress", 100);
                o.addProperty("url", "http://127.0.0.1:" + filePort() + "/cloud/" + iotId + "/" + fileName);
                return ok(o);
            }
        }
        return fail(ERR_DEVICE_NOT_FOUND, "file not found");
    }

    /** Serves the kept cloud files over HTTP on this machine, where cloudfile/get sends the downloads. */
    private static com.sun.net.httpserver.HttpServer files;

    private static synchronized int filePort() {
        if (files == null) {
            try {
                files = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            files.createContext("/cloud/", ex -> {
                String[] part = ex.getRequestURI().getPath().split("/"); // "", "cloud", iotId, fileName
                byte[] clip = part.length == 4 ? INSTANCE.cloudClip(part[2], part[3]) : null;
                ex.sendResponseHeaders(clip == null ? 404 : 200, clip == null ? -1 : clip.length);
                try (java.io.OutputStream out = ex.getResponseBody()) {
                    out.write(clip == null ? new byte[0] : clip);
                }
            });
            files.start();
        }
        return files.getAddress().getPort();
    }

    /** The clip the camera uploaded as cloud file fileName: its fileSize bytes, 25 frames a second, each opening with an H.264 start code. */
    private synchronized byte[] cloudClip(String iotId, String fileName) {
        Device d = devices.get(iotId);
        for (JsonObject rec : d == null ? new ArrayList<JsonObject>() : d.cloudRecords) {
            if (rec.get("fileName").getAsString().equals(fileName)) {
                byte[] clip = new byte[rec.get("fileSize").getAsInt()];
                long frames = Math.max(1, (rec.get("endTime").getAsLong() - rec.get("beginTime").getAsLong()) / 40);
                for (long f = 0; f < frames && f * clip.length / frames + 3 < clip.length; f++) {
                    clip[(int) (f * clip.length / frames) + 3] = 1; // 00 00 00 01
                }
                return clip;
            }
        }
        return null;
    }

    private String firmwareOf(Device d) {
        JsonElement v = d.properties.has("FirmwareVersion") ? d.properties.getAsJsonObject("FirmwareVersion").get("value") : null;
        return v == null ? "" : v.getAsString();
    }

    /** Device d runs firmware version from now on (and reports it). */
    private void setFirmware(Device d, String version) {
        JsonObject v = new JsonObject();
        v.addProperty("value", version);
        v.addProperty("time", System.currentTimeMillis());
        d.properties.add("FirmwareVersion", v);
        // the camera installs it (command 1099): it reports this version from now on
        CameraFirmware.exchange(d.iotId, d.channels, ("<?xml version=\"1.0\" encoding=\"GB2312\" ?><XML_TOPSEE><MESSAGE_HEADER"
                + " Msg_type=\"SYSTEM_CONTROL_MESSAGE\" Msg_code=\"1099\" Msg_flag=\"0\" Msg_channel=\"0\"/>"
                + "<MESSAGE_BODY><REQUEST_PARAM Version=\"" + version + "\"/></MESSAGE_BODY></XML_TOPSEE>").getBytes());
    }

    /** TO_BE_UPGRADED when the product has a newer firmware, UPGRADING while it is installed, else the last outcome. */
    private String otaStatus(Device d) {
        if (d.otaStep >= 0) {
            return "UPGRADING";
        }
        String[] latest = latestFirmware.get(d.productKey);
        if (latest != null && !latest[0].equals(firmwareOf(d))) {
            return "TO_BE_UPGRADED";
        }
        return d.otaOutcome;
    }

    private JsonObject otaState(Device d) {
        String[] latest = latestFirmware.get(d.productKey);
        JsonObject o = new JsonObject();
        o.addProperty("iotId", d.iotId);
        o.addProperty("status", otaStatus(d));
        o.addProperty("currentVersion", firmwareOf(d));
        o.addProperty("firmwareVersion", latest == null ? firmwareOf(d) : latest[0]);
        o.addProperty("details", latest == null ? "" : latest[1]);
        o.addProperty("step", d.otaStep < 0 ? 0 : d.otaStep);
        return o;
    }

    private IoTResponse ota(Account me, String iotId, String path) {
        Device d = reachable(me, iotId);
        if (d == null) {
            return fail(ERR_DEVICE_NOT_FOUND, "device not found");
        }
        if (path.endsWith("/confirm")) {
            if (!"TO_BE_UPGRADED".equals(otaStatus(d))) {
                return fail(ERR_BAD_REQUEST, "no firmware to upgrade to");
            }
            d.otaStep = 0;
            return ok(new JsonObject());
        }
        if (path.endsWith("/progress/get") && d.otaStep >= 0) {
            // the device installs the firmware in a few steps
            d.otaStep = Math.min(100, d.otaStep + 50);
            if (d.otaStep == 100) {
                setFirmware(d, latestFirmware.get(d.productKey)[0]);
                d.otaStep = -1;
                d.otaOutcome = "SUCCEEDED";
                JsonObject o = otaState(d);
                o.addProperty("step", 100);
                return ok(o);
            }
        }
        return ok(otaState(d));
    }

    private IoTResponse otaList(Account me) {
        JsonArray arr = new JsonArray();
        for (Device d : devicesOf(me)) {
            if ("TO_BE_UPGRADED".equals(otaStatus(d))) {
                arr.add(otaState(d));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return ok(o);
    }

    /** The product keys of the devices known to the platform. */
    private IoTResponse products() {
        Set<String> keys = new LinkedHashSet<>();
        for (Device d : devices.values()) {
            keys.add(d.productKey);
        }
        JsonArray arr = new JsonArray();
        for (String k : keys) {
            JsonObject o = new JsonObject();
            o.addProperty("productKey", k);
            o.addProperty("productName", "IPC");
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", arr);
        return ok(o);
    }

    // ---- helpers ----

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(Map<String, Object> p, String key) {
        Object o = p.get(key);
        return o == null ? null : String.valueOf(o);
    }

    private static boolean bool(Map<String, Object> p, String key) {
        Object o = p.get(key);
        return o instanceof Boolean ? (Boolean) o : "true".equals(String.valueOf(o)) || "1".equals(String.valueOf(o));
    }

    private static int intOf(Object o, int def) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longOf(Object o, long def) {
        try {
            return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> list(Map<String, Object> p, String key) {
        List<String> out = new ArrayList<>();
        Object o = p.get(key);
        if (o instanceof Collection) {
            for (Object e : (Collection<?>) o) {
                out.add(String.valueOf(e));
            }
        } else if (o instanceof Object[]) {
            for (Object e : (Object[]) o) {
                out.add(String.valueOf(e));
            }
        } else if (o != null) {
            for (String s : String.valueOf(o).split(",")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private static IoTResponse ok(JsonElement data) {
        return new Response(OK, "success", data);
    }

    private static IoTResponse fail(int code, String message) {
        return new Response(code, message, null);
    }

    private static class Response implements IoTResponse {
        final int code;
        final String message;
        final JsonElement data;

        Response(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getLocalizedMsg() {
            return message;
        }

        @Override
        public Object getData() {
            return data;
        }
    }
}
