/*
 * Wraps the panel device for one iotId: it turns the device's pushed alarm events, property
 * reports and online-status changes into fields on the matching DeviceManager.Device and into
 * EventBus posts, and it sends property writes and PTZActionControl service calls back to the
 * device. RegisterEvents subscribes a listener that looks the device record up by iotId, pulls
 * values out of each payload with fastjson JSONPath, stores them, and posts one refresh message
 * when a tracked field changed. Outgoing requests pass through getStatus1, getProperties,
 * setProperties or invokeService, which initialise the PanelDevice on first use and forward the
 * request only after that succeeds. The property setters build their payload with the inner
 * SetPropertyParams class, an items object plus the iotId, serialized with Gson.
 */
package com.quarotec.androidp2pclientwithlt;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

public class CwPanelDeviceHelper implements Serializable {
    /**
     * One PanelDevice is created per helper in the constructor and is not initialised there; the
     * first request through one of the init-checking wrappers below initialises it.
     */
    private final PanelDevice panelDevice;
    private final Context context;
    private final String iotId;	//激活后返回的设备iotId，用于唯一标识一个设备
    private static final String TAG = "PanelDeviceHelper";
    /**
     * Reused across notifications and emptied at the start of each onNotify, so nothing carries
     * over from one payload to the next.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    public CwPanelDeviceHelper(Context context, String iotId) {
        this.iotId = iotId;
        this.panelDevice = new PanelDevice(iotId);
        this.context = context;
    }

    /**
     * Subscribes to all of the device's events; the completion callback passed second is empty, so
     * the outcome of the subscription itself is not reported to anyone.
     */
    public void RegisterEvents() {
        panelDevice.subAllEvents(new IPanelEventCallback() {
            // Runs for every pushed message; the iotId parameter shadows the field, so the device
            // record is looked up by the id that came with the message.
            @Override
            public void onNotify(String iotId, String identifier, Object value) {
                final DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(iotId);
                // Messages for devices that DeviceManager does not know are dropped before any
                // parsing or posting.
                if (device == null)
                {
                    return;
                }
                stringBuilder.delete(0, stringBuilder.length());
                // isUpdate collects whether any tracked field changed, so that a single refresh
                // message is posted after all parsing instead of one per field.
                boolean isUpdate = false;
                boolean hasNotify =false;
                try {
                    // The branch is chosen by the suffix of the identifier: "events" for alarms
                    // and Wi-Fi scans, "properties" for property reports, "status" for online
                    // state; a "notify" suffix matches but does nothing.
                    if (identifier.endsWith("events")) {
                        Object AlarmMsg = JSONPath.eval(value, "$.identifier");
                        Object AlarmType = JSONPath.eval(value, "$.value.AlarmType");
                        Object Data = JSONPath.eval(value, "$.value.Data");
                        // If the payload has no identifier, AlarmMsg is null and this toString
                        // throws; the outer catch then ends handling, so no window is opened and
                        // no refresh is posted.
                        if(AlarmMsg.toString().equals("AlarmEvent"))
                        {
                            // A window is opened only when both AlarmType and Data match; any
                            // other AlarmEvent is ignored.
                            if(AlarmType.toString().equals("61001")
                                    && Data.toString().equals("call")
                                    ){
                                // A Handler on the context's main looper moves window creation
                                // onto the UI thread, because this callback may arrive on a
                                // different thread.
                                Handler handler=new Handler(context.getMainLooper());
                                handler.post(() ->{
                                            FloatWindowManagerNew.createWindow(P2PApplication.getInstance(),(String)value,1);
                                        }
                                );
                            }
                        }
                        else if(AlarmMsg.toString().equals("WifiList"))
                        {

                            // Wi-Fi list parsing has its own catch, so a malformed list is logged
                            // without reaching the outer handler.
                            try
                            {
                                Object wifiInfos = JSONPath.eval(value, "$.value");
                                // The $.value node is turned back into text and parsed by fastjson
                                // into CwWifiListEvent, which is then posted on EventBus under its
                                // own message code.
                                CwWifiListEvent cwWifiListEvent = JSON.parseObject(wifiInfos.toString(),CwWifiListEvent.class);
                                EventBus.getDefault().post(EventMsg.NewMsg(66305,cwWifiListEvent));

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                    } else if (identifier.endsWith("properties")) {
                        //SIMInfo2	object	"CwSIMInfo{ICCID=, Manufacturer=, Model=}"
                        try {
                            // Every property block below has its own try, so a missing key or a
                            // value that cannot be parsed skips only that field and the later
                            // fields are still read.
                            Object Manufacturer = JSONPath.eval(value, "$.items.SIMInfo2.value.Manufacturer");
                            Object Model = JSONPath.eval(value, "$.items.SIMInfo2.value.Model");
                            Object ICCID = JSONPath.eval(value, "$.items.SIMInfo2.value.ICCID");
                            String s1 = Manufacturer.toString();
                            String s2 = Model.toString();
                            String s3 = ICCID.toString();
                            // The SIM-support flag and ICCID are set only when Manufacturer, Model
                            // and ICCID are all present, since any null among them throws before
                            // these assignments.
                            device.isQuectelSimCardSupport = true;
                            device.iccid = s3;
                        } catch (Exception ex) {
                        }
                        String s3;
                        try {
                            Object StorageStatus = JSONPath.eval(value, "$.items.StorageStatus.value");
                            s3 = StorageStatus.toString();
                            // Integer.parseInt throws on non-numeric text such as "1.5", which
                            // leaves tfStatus at its previous value.
                            int sd = Integer.parseInt(s3);
                            device.tfStatus = sd;
                        } catch (Exception ex) {
                        }

                        try {
                            Object NetworkType = JSONPath.eval(value, "$.items.NetworkType.value");
                            s3 = NetworkType.toString();
                            device.netWorkType = Integer.parseInt(s3);

                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }

                        try {
                            // TrackHumanSwitch, gunball_track_mode, PtzRestore,
                            // PTZAdvancefunctions and ExtraCapabilities are read from under
                            // $.data, while the other properties are read from under $.items.
                            Object TrackHumanSwitch = JSONPath.eval(value, "$.data.TrackHumanSwitch.value");
                            s3 = TrackHumanSwitch.toString();
                            device.trackHumanSwitch = Integer.parseInt(s3);

                        } catch (Exception ex) {
                        }

                        try {
                            Object PresetList = JSONPath.eval(value, "$.items.PresetList.value");
                            if (PresetList != null) {
                                // The preset list is replaced only when its text differs from the
                                // stored one and iotId is non-empty; for example, stored "[1]" and
                                // incoming "[1,2]" differ, so the new list is stored. If
                                // getPrePointList() returns null, this comparison throws and the
                                // catch leaves the list unchanged.
                                if (!PresetList.toString().equals(device.getPrePointList().toString()) && !TextUtils.isEmpty(iotId)) {
                                    Object preset = device.getPrePointList();
                                    if (PresetList == null && preset == null) {
                                        return;
                                    }
                                    // With both sides non-null this reduces to the same text
                                    // comparison, so the list is set whenever the check above
                                    // passed.
                                    if ((PresetList != null && preset != null) ? !TextUtils.equals(PresetList.toString(), preset.toString())
                                            : (PresetList == null && preset != null) || (PresetList != null && preset == null)) {
                                        device.setPrePointList(PresetList);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            Object GunballTrackMode = JSONPath.eval(value, "$.data.gunball_track_mode.value");
                            s3 = GunballTrackMode.toString();
                            device.gunballTrackMode = Integer.parseInt(s3);
                        } catch (Exception ex) {
                        }

                        try {
                            Object work4gcard = JSONPath.eval(value, "$.items.work4gcard.value");
                            s3 = work4gcard.toString();
                            int work = Integer.parseInt(s3);
                            device.work4gCard = work;
                            if (device.work4gCard != work) {
                                device.work4gCard = work;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            Object restore = JSONPath.eval(value, "$.data.PtzRestore.value");
                            // The restore capability is detected by substring match on the value's
                            // text; this block only ever sets the flag to true and never clears
                            // it.
                            if (restore.toString().contains("PtzRestore")) {
                                device.ptzRestore = true;
                            }
                        } catch (Exception ex) {
                        }
                        try {
                            Object advance = JSONPath.eval(value, "$.data.PTZAdvancefunctions.value");
                            // Wiper and Defog are checked independently, so a value containing
                            // both words raises both flags; as with the restore flag, these flags
                            // are only ever raised here.
                            if (advance.toString().contains("Wiper")) {
                                device.wiper = true;
                            }
                            if (advance.toString().contains("Defog")) {
                                device.dfog = true;
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            Object pilotPowerLight = JSONPath.eval(value, "$.items.pilotPowerLight.value");
                            s3 = pilotPowerLight.toString();
                            device.pilotPowerLight = Integer.parseInt(s3);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            String PTZAdvancefunctions;
                            // All four AdvancePtzState values are parsed before any of them is
                            // stored, so if one is missing or not numeric, none of the four device
                            // fields change.
                            Object CruisesSwitch = JSONPath.eval(value, "$.items.AdvancePtzState.value.CruisesSwitch");
                            Object PdTracking = JSONPath.eval(value, "$.items.AdvancePtzState.value.PdTracking");
                            Object AreaScanning = JSONPath.eval(value, "$.items.AdvancePtzState.value.AreaScanning");
                            Object GuardPosition = JSONPath.eval(value, "$.items.AdvancePtzState.value.GuardPosition");
                            PTZAdvancefunctions = CruisesSwitch.toString();
                            final int cruisesSwitch = Integer.parseInt(PTZAdvancefunctions);

                            PTZAdvancefunctions = PdTracking.toString();
                            final int pdTracking = Integer.parseInt(PTZAdvancefunctions);

                            PTZAdvancefunctions = AreaScanning.toString();
                            final int areaScanning = Integer.parseInt(PTZAdvancefunctions);

                            PTZAdvancefunctions = GuardPosition.toString();
                            final int getguardPosition = Integer.parseInt(PTZAdvancefunctions);
                            device.cruisesSwitch = cruisesSwitch;
                            device.pdTracking = pdTracking;
                            device.areaScanning = areaScanning;
                            device.guardPosition = getguardPosition;
                        } catch (Exception ex) {
                        }

                        try {
                            // A top-level CruisesSwitch report is read after AdvancePtzState, so
                            // when a payload carries both, this value is the one kept in
                            // cruisesSwitch.
                            Object PTZAdvancefunctions = JSONPath.eval(value, "$.items.CruisesSwitch.value");
                            s3 = PTZAdvancefunctions.toString();
                            int CruisesSwitch = Integer.parseInt(s3);
                            device.cruisesSwitch = CruisesSwitch;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            Object ExternalSensorState = JSONPath.eval(value, "$.items.ExternalSensorState.value");
                            // TempHumidity is read from under $.items and voc from under $.data;
                            // both must parse before either device field is written.
                            Object TempHumidity = JSONPath.eval(value, "$.items.ExternalSensorState.value.TempHumidity");
                            Object Voc = JSONPath.eval(value, "$.data.ExternalSensorState.value.voc");
                            int TempHumidity2 = Integer.parseInt(TempHumidity.toString());
                            int Voc2 = Integer.parseInt(Voc.toString());

                            device.tempHumidity = TempHumidity2;
                            device.voc = Voc2;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                        // The same int is reused for both WifiQuality and VoiceIntercomType; it
                        // only holds the parsed value until the comparison.
                        int tempWifiQuality;

                        try
                        {
                            Object wifiQuality = JSONPath.eval(value, "$.items.WifiQuality.value");
                            s3 = wifiQuality.toString();
                            tempWifiQuality = Integer.parseInt(s3);
                            // Only WifiQuality, VoiceIntercomType, LensCover, WeakLightSwitch,
                            // PtzStepInterval and Model raise isUpdate in this branch, and only
                            // when the new value differs from the stored one; the other properties
                            // are stored silently.
                            if (device.wifiQuality != tempWifiQuality) {
                                device.wifiQuality = tempWifiQuality;
                                isUpdate = true;
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                        try
                        {
                            Object voiceIntercomType = JSONPath.eval(value, "$.items.VoiceIntercomType.value");
                            s3 = voiceIntercomType.toString();
                            tempWifiQuality = Integer.parseInt(s3);
                            if (device.voiceIntercomType != tempWifiQuality) {
                                device.voiceIntercomType = tempWifiQuality;
                                isUpdate = true;
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                        {
                            try
                            {
                                Object DevicePower = JSONPath.eval(value, "$.items.DevicePower.value");

                                int devC = Integer.parseInt(DevicePower.toString());
                                device.electricity = devC;
                                // The power level posts its own message right away, on every
                                // report that parses, even when the value did not change.
                                EventBus.getDefault().post(EventMsg.NewMsg(66326, ""));
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }



                        try
                        {
                            Object PtzCalibrationStatus = JSONPath.eval(value, "$.items.PtzCalibrationStatus.value");
                            int devC = Integer.parseInt(PtzCalibrationStatus.toString());
                            device.ptzCalibration = devC;
                            // Calibration status also posts its own message on each report that
                            // parses, separately from the shared refresh at the end.
                            EventBus.getDefault().post(EventMsg.NewMsg(66340, ""));
                        }
                        catch (Exception e)
                        {
                        }

                        try
                        {
                            Object LensCover = JSONPath.eval(value, "$.items.LensCover.value");
                            int tempS =Integer.parseInt(LensCover.toString());
                            if(device.lensCover != tempS)
                            {
                                device.lensCover = tempS;
                                isUpdate = true;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                        try
                        {
                            Object WeakLightSwitch = JSONPath.eval(value, "$.items.WeakLightSwitch.value");
                            int tempS =Integer.parseInt(WeakLightSwitch.toString());
                            if(device.weakLightSwitch != tempS)
                            {
                                device.weakLightSwitch = tempS;
                                isUpdate = true;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                        try
                        {
                            Object PtzStepInterval = JSONPath.eval(value, "$.items.PtzStepInterval.value");
                            int tempS =Integer.parseInt(PtzStepInterval.toString());
                            if(device.ptzSpeed != tempS)
                            {
                                device.ptzSpeed = tempS;
                                isUpdate = true;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            Object devModel = JSONPath.eval(value, "$.items.Model.value");
                            String tempS = devModel.toString();
                            // TextUtils.equals treats two nulls as equal, so a stored null model
                            // is replaced by any string the device reports.
                            if(!TextUtils.equals(device.devModel, tempS))
                            {
                                device.devModel = tempS;
                                isUpdate = true;
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }



                        try
                        {
                            Object extraCapabilities = JSONPath.eval(value, "$.data.ExtraCapabilities");
                            if(extraCapabilities!=null)
                            {
                                // When ExtraCapabilities is absent, the stored capability text
                                // keeps its old value rather than being cleared.
                                device.gunBallCaps=extraCapabilities.toString();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    } else if (identifier.endsWith("status")) {
                        try {
                            // Status 1 is stored as -1000 and any other status is stored as -1001.
                            // When the stored state already equals the reported number, the method
                            // returns early, which also skips the refresh post at the end.
                            Object status = JSONPath.eval(value, "$.status.value");
                            int s = Integer.parseInt(status.toString());
                            if(s ==1)
                            {
                                if(device.loginState == s)
                                {
                                    return;
                                }

                                device.loginState = -1000;

                            }
                            else
                            {
                                if(device.loginState == s)
                                {
                                    return;
                                }
                                device.loginState = -1001;
                            }
                            // Reached only when the stored state was replaced, so a status change
                            // always triggers the refresh post.
                            isUpdate = true;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    } else if (identifier.endsWith("notify")) {

                    }
                }catch (Exception e)
                {
                    // Catches failures outside the per-field try blocks, mainly a null identifier
                    // or type in an events payload; the refresh post below still runs with
                    // whatever isUpdate holds.
                    e.printStackTrace();
                }

                if(isUpdate)
                {
                    // A single refresh message covers every field that changed in this payload.
                    EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                }
            }
        }, new IPanelCallback() {
            // Subscription completion is ignored; any failure to subscribe is not surfaced.
            @Override
            public void onComplete(boolean status, Object result) {

            }
        });
    }



    /**
     * Calls getStatus directly when the device is initialised; otherwise it initialises first and
     * calls getStatus only on success. On init failure the caller's callback gets init's own
     * status and result, so it sees a failure without any request having been sent.
     */
    public void getStatus1(final IPanelCallback callback) {
        // 初始化后才能使用能力
        if (panelDevice.isInit()) {
            panelDevice.getStatus(callback);
        }
        else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object result) {
                    if (status) {
                        panelDevice.getStatus(callback);
                    }else{
                        callback.onComplete(status,result);
                    }
                }
            });
        }
    }


    /**
     * Same lazy-initialisation pattern as getStatus1, applied to reading all properties.
     */
    public void getProperties(final IPanelCallback callback) {
        // 初始化后才能使用能力
        if (panelDevice.isInit()) {
            panelDevice.getProperties(callback);
        }
        else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object result) {
                    if (status) {
                        panelDevice.getProperties(callback);
                    }else{
                        callback.onComplete(status,result);
                    }
                }
            });
        }
    }

    /**
     * Every property setter in this class ends here, so each of them triggers initialisation the
     * first time it is used, in the same way as getStatus1.
     */
    public void setProperties(final String params, final IPanelCallback callback) {
        // 初始化后才能使用能力
        if (panelDevice.isInit()) {
            panelDevice.setProperties(params, callback);
        }
        else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object result) {
                    if (status) {
                        panelDevice.setProperties(params, callback);
                    }else{
                        callback.onComplete(status,result);
                    }
                }
            });
        }
    }

/*----自定义服务 调用-----*/

    public void invokeService(final String params, final IPanelCallback callback){
        // 初始化后才能使用能力
        if(panelDevice.isInit()){
            // Custom service calls, including all PTZ commands, go out here once the device is
            // initialised.
            panelDevice.invokeService(params, callback);
        }else{
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean status, Object result) {
                    if (status) {
                        panelDevice.invokeService(params, callback);
                    }else{
                        callback.onComplete(status,result);
                    }
                }
            });
        }
    }


    /******
     *     PTZ 镜头上下左右 点动控制
     */
    public static final int PTZ_ACTION_LEFT = 0; 	//PTZActionControl
    /**
     * These action codes are sent as ActionType in PTZActionControl, and the second argument of
     * ptzControl is sent as Step.
     */
    public static final int PTZ_ACTION_RIGHT = 1; 	//PTZActionControl
    public static final int PTZ_ACTION_UP = 2; 	//PTZActionControl
    public static final int PTZ_ACTION_DOWN = 3; 	//PTZActionControl
    public static final int PTZ_ACTION_3D = 4;
    public static final int PTZ_ACTION_ZOOM_IN = 8;
    public static final int PTZ_ACTION_ZOOM_OUT = 9;
    public static final int PTZ_ACTION_FOCUS_IN = 105;
    public static final int PTZ_ACTION_FOCUS_OUT = 106;
    public static final int PTZ_ACTION_IRIS_IN = 103;
    public static final int PTZ_ACTION_IRIS_OUT = 104;
    /**
     * Pass this as the action to end a movement started by one of the directional, zoom, focus or
     * iris actions.
     */
    public static final int PTZ_ACTION_STOP = 100;


    /**
     * The preset actions are meant for ptzAdvancedControl, which adds the Name argument that
     * ptzControl leaves out.
     */
    public static final int PTZ_ACTION_PRESET_SET = 101;

    public static final int PTZ_ACTION_PRESET_CALL = 102;


    public static final int PTZ_ACTION_PRESET_DEL = 107;

    /**
     * The ON/OFF codes come in adjacent pairs, for example 110 and 111, each pair switching one
     * tracking, scanning, cruise or guard mode on and off.
     */
    public static final int PTZ_ACTION_HUMANTRACEON = 110;
    public static final int PTZ_ACTION_HUMANTRACEOFF = 111;

    public static final int PTZ_ACTION_AUTOSCANON = 112;
    public static final int PTZ_ACTION_AUTOSCANOFF = 113;
    public static final int PTZ_ACTION_AREASCANON = 114;
    public static final int PTZ_ACTION_AREASCANOFF = 115;
    public static final int PTZ_ACTION_CURISEON = 116;
    public static final int PTZ_ACTION_CURISEOFF = 117;
    public static final int PTZ_ACTION_GUARDPRESETONEON = 118;
    public static final int PTZ_ACTION_GUARDPRESETONEOFF = 119;



    public static final int PTZ_ACTION_GUARDTRACEON = 120;
    public static final int PTZ_ACTION_GUARDTRACEOFF = 121;
    public static final int PTZ_ACTION_GUARDCURISEON = 122;
    public static final int PTZ_ACTION_GUARDCURISEOFF = 123;
    public static final int PTZ_ACTION_GUARDAREASCANON = 124;
    public static final int PTZ_ACTION_GUARDAREASCANOFF = 125;
    public static final int PTZ_ACTION_LEFTMARGIN = 126;
    public static final int PTZ_ACTION_RIGHTMARGIN = 127;

    public static final int PTZ_ACTION_CLEARALLPRESET = 128; 	//清除所有预置位

    public static final int PTZ_ACTION_STOP_GUARDS = 129; 	//所有守望任务停止
    /**
     * Convenience overload for callers that don't need a result; a null listener is accepted by
     * the overload it calls.
     */
    public void ptzControl(final int action, final int direction) {
        ptzControl(action, direction,null);
    }
    /**
     * Gets only the success flag; the value string is always empty, because ptzControl does not
     * pass on failure details.
     */
    public interface EasyResponse{
        void onResp(boolean result,String value);
    }

    /**
     * Builds a PTZActionControl service call with ActionType and Step and sends it through
     * invokeService. For example, ptzControl(PTZ_ACTION_LEFT, 1, l) sends ActionType 0 with Step
     * 1, and l then gets onResp(success, "").
     */
    public void ptzControl(final int action, final int direction,final EasyResponse respListener) {
        final CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");

        params.setIotId(iotId);
        params.addArg("ActionType", action);
        params.addArg("Step", direction);
        invokeService(params.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                if(!success){
                    AError error= (AError) o;
                }
                // The listener is optional, so the null check lets fire-and-forget calls skip it.
                if(respListener!=null){
                    respListener.onResp(success,"");
                }
            }
        });
    }


    /**
     * Same service as ptzControl plus a Name argument. The raw IPanelCallback is passed straight
     * through, so the caller gets the panel result object, including error details on failure.
     */
    public void ptzAdvancedControl(final int action, final int direction,final String namePre,final IPanelCallback callback){
        final CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");

        params.setIotId(iotId);
        params.addArg("ActionType",action);
        params.addArg("Step",direction);
        params.addArg("Name",namePre);
        invokeService(params.toJsonString(),callback);


    }


    /**
     * An inner non-static class, so it needs a helper instance to construct; the setters below
     * create it from instance methods. The constructor attaches itemsObject under "items" first,
     * so addItem writes go straight into the root.
     */
    public class SetPropertyParams {
        private static final String ITEMS = "items";
        private JsonObject rootObject = new JsonObject();
        private JsonObject itemsObject = new JsonObject();
        private static final String IOTID = "iotId";

        public SetPropertyParams() {
            this.rootObject.add(ITEMS, this.itemsObject);
        }
        public void setIotId(final String iotId){
            rootObject.addProperty(IOTID,iotId);
        }

        /**
         * itemsObject is set at construction and never reassigned, so this returns the number of
         * distinct keys added; adding the same key again replaces its value and counts once.
         */
        public int getParamsSize() {
            if (itemsObject == null) {
                return 0;
            }
            return itemsObject.size();
        }

        /**
         * Replaces the whole items node with a Gson tree of t, serialized as clazz, or with JSON
         * null when t is null. After this, addItem still writes to the original itemsObject, which
         * is no longer attached to the root, so those later items do not appear in toJsonString.
         */
        public <T> void setItems(T t, Class<?> clazz) {
            if (this.rootObject.has(ITEMS)) {
                this.rootObject.remove(ITEMS);
            }
            if (t != null) {
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(t, clazz);

                this.rootObject.add(ITEMS, element);
            } else {
                this.rootObject.add(ITEMS, null);
            }
        }

        public void addItem(String key, JsonObject json) {
                this.itemsObject.add(key, json);
        }

        /**
         * Serializes t as clazz with Gson; a null t stores JSON null under the key, so the key is
         * sent with a null value rather than left out.
         */
        public <T> void addItem(String key, T t, Class<?> clazz) {
            if (t != null) {
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(t, clazz);

                this.itemsObject.add(key, element);
            } else {
                this.itemsObject.add(key, null);
            }
        }

        /**
         * Keys keep their insertion order, items first and then iotId; for example, one int item
         * gives {"items":{"LensCover":1},"iotId":"<id>"}.
         */
        public String toJsonString() {
            return this.rootObject.toString();
        }

        public void addItem(String key, JsonElement jsonElement) {
            this.itemsObject.add(key, jsonElement);
        }

        public void addItem(String key, short v) {
            this.itemsObject.addProperty(key, Short.valueOf(v));
        }

        public void addItem(String key, int v) {
            this.itemsObject.addProperty(key, Integer.valueOf(v));
        }

        public void addItem(String key, long v) {
            this.itemsObject.addProperty(key, Long.valueOf(v));
        }

        public void addItem(String key, float v) {
            this.itemsObject.addProperty(key, Float.valueOf(v));
        }

        public void addItem(String key, double v) {
            this.itemsObject.addProperty(key, Double.valueOf(v));
        }

        public void addItem(String key, boolean v) {
            this.itemsObject.addProperty(key, Boolean.valueOf(v));
        }

        public void addItem(String key, String v) {
            this.itemsObject.addProperty(key, v);
        }

        /**
         * Gson writes a char property as a one-character JSON string, not as a number.
         */
        public void addItem(String key, char v) {
            this.itemsObject.addProperty(key, Character.valueOf(v));
        }
    }



    public static class AlarmFreqBean {
        private int channel = 0;
        private int frequency = 0;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Each single-value setter follows this shape: one int item, the iotId, then setProperties,
     * which initialises the device first if needed.
     */
    public void setLensCover(int lensCover,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("LensCover",lensCover);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    public void setHumanTrack(int trace,final IPanelCallback iPanelCallback)
    {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("TrackHumanSwitch",trace);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);

    }

    public void setGunballTrack(int trace,final IPanelCallback iPanelCallback)
    {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("gunball_track_mode",trace);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);

    }

    public void setWeakLightSwitch(int weakLightSwitch,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("WeakLightSwitch",weakLightSwitch);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    public void setStreamVideoQuality(int streamVideoQuality,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("StreamVideoQuality",streamVideoQuality);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    public void setMonitoringMode(int monitoringMode,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("MonitoringMode",monitoringMode);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }


    public void setPtzSpeed(int ptzStepInterval,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("PtzStepInterval",ptzStepInterval);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }


    /**
     * Sends AlarmFreq as a plain number; setAlarmPushSettings and seIpcPushSetting send the same
     * key as an array and as an object.
     */
    public void setPushTime(int alarmFreq,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("AlarmFreq",alarmFreq);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    public void setLedSwitch(int pilotPowerLight,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("pilotPowerLight",pilotPowerLight);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    public void setStreamWorkMode(int streamWorkMode,final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("StreamWorkMode",streamWorkMode);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    public void setWork4gCard(int work4gCard, final IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("work4gcard",work4gCard);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), iPanelCallback);
    }

    /**
     * Gson turns the list into an array of objects with channel and frequency fields; for example,
     * one bean with channel 0 and frequency 30 becomes "AlarmFreq":[{"channel":0,"frequency":30}].
     * An empty list sends an empty array.
     */
    public void setAlarmPushSettings(final LinkedList<AlarmFreqBean> alarmFreqs, final IPanelCallback iPanelCallback) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        JsonElement alarmFreqFramesJa = gson.toJsonTree(alarmFreqs);
        params.addItem("AlarmFreq", alarmFreqFramesJa);
        setProperties(params.toJsonString(),iPanelCallback);
    }

    /**
     * Gson uses these capitalised field names as the JSON keys, which match the AdvancePtzState
     * keys that RegisterEvents reads back.
     */
    public static class PtzBean
    {
        private int CruisesSwitch;
        private int PdTracking;
        private int AreaScanning;
        private int GuardPosition;

        public int getCruisesSwitch() {
            return CruisesSwitch;
        }

        public void setCruisesSwitch(int cruisesSwitch) {
            CruisesSwitch = cruisesSwitch;
        }

        public int getPdTracking() {
            return PdTracking;
        }

        public void setPdTracking(int pdTracking) {
            PdTracking = pdTracking;
        }

        public int getAreaScanning() {
            return AreaScanning;
        }

        public void setAreaScanning(int areaScanning) {
            AreaScanning = areaScanning;
        }

        public int getGuardPosition() {
            return GuardPosition;
        }

        public void setGuardPosition(int guardPosition) {
            GuardPosition = guardPosition;
        }
    }

    /**
     * A single frequency with no channel, sent as an object by seIpcPushSetting, unlike the
     * per-channel list used by setAlarmPushSettings.
     */
    public static class IpcAlarmFreqBean {
        private int frequency = 0;

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }


    /**
     * Writes all four advanced PTZ switches at once as the AdvancePtzState object; any fields left
     * unset go out as 0.
     */
    public void setPtz(PtzBean ptz, final IPanelCallback iPanelCallback) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        JsonElement jsonObject = gson.toJsonTree(ptz);
        params.addItem("AdvancePtzState", jsonObject);
        setProperties(params.toJsonString(),iPanelCallback);
    }

    /**
     * Sends AlarmFreq as a single object such as {"frequency":30}.
     */
    public void seIpcPushSetting(IpcAlarmFreqBean ipcAlarmFreqBean,final IPanelCallback iPanelCallback) {
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        JsonElement jsonObject = gson.toJsonTree(ipcAlarmFreqBean);
        params.addItem("AlarmFreq", jsonObject);
        setProperties(params.toJsonString(),iPanelCallback);
    }

    public void setPtzPresetPreviewProperty(String[] array,final IPanelCallback iPanelCallback) {
        //[0] 预置位索引值
        //[1] 预置位名称
        //[2] 枪位置
        CwPanelDeviceHelper.SetPropertyParams params = new CwPanelDeviceHelper.SetPropertyParams();
        params.setIotId(iotId);
        Gson gson = new GsonBuilder().create();
        // The array is sent as a JSON array of strings in the index order described above; a null
        // element becomes JSON null in that position.
        JsonElement array1 = gson.toJsonTree(array);
        params.addItem("PtzPresetPreview", array1);
        setProperties(params.toJsonString(),iPanelCallback);
    }

}
