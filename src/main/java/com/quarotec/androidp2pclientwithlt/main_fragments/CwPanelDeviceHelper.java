/*
 * Wraps one PanelDevice bound to a single iotId: it listens for messages the device pushes, copies
 * parsed values into the matching DeviceManager.Device record, and sends property writes and
 * service calls back to the device. Pushed messages are routed by the suffix of their method name,
 * read field by field with fastjson JSONPath, and can trigger EventBus posts or a floating window.
 * A shared main-thread handler delays the general refresh post by 3 seconds and collapses repeated
 * requests into one. Every outgoing call first initialises the panel if it is not yet initialised.
 * Property writes build their JSON body with the inner SetPropertyParams, and PTZ actions build
 * CwInvokeServiceParams and go through invokeService, which retries failed calls under one counter
 * that both invoke paths share.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.framework.common_lib.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one device's panel connection. RegisterEvents starts the push listener, and the other
 * public methods read, write or invoke services on the same panelDevice.
 */
public class CwPanelDeviceHelper implements Serializable {
    private final static String TAG = "PanelDeviceHelper";
    private final Context context;
    private final String iotId;
    /**
     * Created in the constructor but not initialised there. getStatus1, getProperties,
     * setProperties and both invoke paths call init on demand, and later calls reuse the
     * initialised instance.
     */
    private final PanelDevice panelDevice;
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Only builds the PanelDevice for iotId. No network work starts until RegisterEvents or one of
     * the request methods is called.
     */
    public CwPanelDeviceHelper(Context context, String iotId) {
        this.iotId = iotId;
        this.panelDevice = new PanelDevice(iotId);
        this.context = context;
    }

    /**
     * Subscribes to every push from the panel. Each push carries the sender's deviceName, a method
     * name and the payload, which is used as a JSON string (it is cast to String when passed to
     * the floating window). Messages from a deviceName that DeviceManager does not know are
     * dropped. The second callback receives the subscription result and ignores it.
     */
    public void RegisterEvents() {
        panelDevice.subAllEvents((deviceName, method, property) -> {
                // The lookup uses the deviceName from the push, not this helper's iotId, so one
                // listener can update whichever known device sent the message.
                DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(deviceName);
                if (device == null) {
                    return;
                }
                stringBuilder.delete(0,stringBuilder.length());
                // set when a change needs the device info UI to refresh
                boolean isChanged = false;
                // This outer try covers the events and status branches. A parse failure there is
                // printed, and the debounce check below still runs with whatever isChanged holds
                // at that point.
                try {
                    // Dispatch goes by method suffix: "events", "properties" or "status". A method
                    // ending in "notify" is accepted but does nothing, and any other method only
                    // reaches the debounce check.
                    if (method.endsWith("events")) {
                        //告警通知
                        Object AlarmTypeObj = JSONPath.eval(property, "$.identifier");
                        if (AlarmTypeObj != null) {
                            // Values are compared through toString, so a JSON number and a JSON
                            // string with the same text both match.
                            if (AlarmTypeObj.toString().equals("AlarmEvent")) {
                                Object AlarmType = JSONPath.eval(property, "$.value.AlarmType");
                                Object Data = JSONPath.eval(property, "$.value.Data");
                                if (AlarmType != null && Data != null) {
                                    // The floating window opens only when AlarmType is "61001" and
                                    // Data is "call". Any other AlarmEvent is ignored.
                                    if (AlarmType.toString().equals("61001")) {
                                        if (Data.toString().equals("call")) {
                                            // Window creation is posted to the context's main
                                            // looper because the push callback may run on another
                                            // thread. The whole raw payload string is handed to
                                            // the window.
                                            new Handler(context.getMainLooper()).post(() -> FloatWindowManagerNew.createWindow(P2PApplication.getInstance(), (String) property, 1));
                                        }
                                    }
                                }
                            } else if (AlarmTypeObj.toString().equals("WifiList")) {
                                // The value subtree is re-parsed by fastjson into CwWifiListEvent,
                                // and the result is posted on EventBus with code 66305.
                                Object wifiList = JSONPath.eval(property, "$.value");
                                if (wifiList != null) {
                                    CwWifiListEvent cwWifiListEvent=JSON.parseObject(wifiList.toString(),CwWifiListEvent.class);
                                    EventBus.getDefault().post(EventMsg.NewMsg(66305, cwWifiListEvent));
                                }
                            }
                        }
                    } else if (method.endsWith("properties")) {
                        // The inner try makes the property fields all-or-prefix. If one value
                        // fails, for example parseInt on a non-numeric StorageStatus, the fields
                        // read before it stay written and every later field in this message is
                        // skipped without logging.
                        try {
                            Object m4gCardManufacturer = JSONPath.eval(property, "$.items.SIMInfo2.value.Manufacturer");//QUECTEL:4g卡厂家
                            if (m4gCardManufacturer != null) {
                                m4gCardManufacturer.toString();
                            }
                            Object m4gCardModel = JSONPath.eval(property, "$.items.SIMInfo2.value.Model");//4gCard型号
                            if (m4gCardModel != null) {
                                m4gCardModel.toString();
                            }
                            // Finding an ICCID sets isQuectelSimCardSupport to true. Nothing in
                            // this handler sets it back to false.
                            Object ICCIDObj = JSONPath.eval(property, "$.items.SIMInfo2.value.ICCID");
                            if (ICCIDObj != null) {
                                String ICCID = ICCIDObj.toString();
                                device.isQuectelSimCardSupport = true;
                                device.iccid = ICCID;
                            }
                            // Each numeric field is parsed with Integer.parseInt on the text form,
                            // so a value such as "2" or 2 becomes 2, while "2.0" throws and ends
                            // the property block.
                            Object StorageStatus = JSONPath.eval(property, "$.items.StorageStatus.value");
                            if (StorageStatus != null) {
                                device.tfStatus = Integer.parseInt(StorageStatus.toString());
                            }
                            Object NetworkType = JSONPath.eval(property, "$.items.NetworkType.value");
                            if (NetworkType != null) {
                                device.netWorkType = Integer.parseInt(NetworkType.toString());
                            }
                            // Paths mix the "$.items" and "$.data" roots. A field is found only
                            // when the message places it under the root used here, so
                            // TrackHumanSwitch must arrive under data.
                            Object trackHumanSwitch = JSONPath.eval(property, "$.data.TrackHumanSwitch.value");//追找人
                            if (trackHumanSwitch != null) {
                                device.trackHumanSwitch = Integer.parseInt(trackHumanSwitch.toString());
                            }
                            Object presetList = JSONPath.eval(property, "$.items.PresetList.value");//预置点列表
                            // The string form of the new list is compared with the stored one, so
                            // an identical list is not written again.
                            if (presetList != null && !presetList.toString().equals(device.getPrePointList().toString())) {
                                if (!TextUtils.isEmpty(deviceName)) {
                                    //比较
                                    Object rawObj1 = device.getPrePointList();
                                    Object rawObj = presetList;
                                    boolean isModify = false;
                                    // The null checks repeat the test above in a longer form.
                                    // isModify ends true exactly when the string forms differ, and
                                    // the raw JSONPath object is then stored as the new list.
                                    if (rawObj != null || rawObj1 != null) {
                                        if (rawObj != null && rawObj1 != null) {
                                            isModify = !TextUtils.equals(rawObj.toString(),rawObj1.toString());
                                        } else if (rawObj == null && rawObj1 != null) {
                                            isModify = true;
                                        } else if (rawObj != null && rawObj1 == null) {
                                            isModify = true;
                                        }
                                    }
                                    if (isModify) {
                                        device.setPrePointList(presetList);
                                    }
                                }
                            }
                            Object gunballTrackMode = JSONPath.eval(property, "$.data.gunball_track_mode.value");//枪球双联
                            if (gunballTrackMode != null) {
                                device.gunballTrackMode = Integer.parseInt(gunballTrackMode.toString());
                            }
                            // The parsed value is assigned unconditionally, so the comparison that
                            // follows never finds a difference.
                            Object work4gCard = JSONPath.eval(property, "$.items.work4gcard.value");//4g卡工作模式
                            if (work4gCard != null) {
                                int work4g = Integer.parseInt(work4gCard.toString());
                                device.work4gCard = work4g;
                                if (device.work4gCard != work4g) {
                                    device.work4gCard = work4g;
                                }
                            }
                            Object PtzRestore = JSONPath.eval(property, "$.data.PtzRestore.value");//一键还原
                            if (PtzRestore != null) {
                                PtzRestore.toString().contains("PtzRestore");
                            }
                            // Capabilities are detected by substring and only ever switched on.
                            // For example, a value of "Wiper,Defog" sets wiper and dfog and leaves
                            // ptzRestore as it was.
                            Object PTZAdvancefunctions = JSONPath.eval(property, "$.data.PTZAdvancefunctions.value");
                            if (PTZAdvancefunctions != null) {
                                String advanceStr = PTZAdvancefunctions.toString();
                                if (advanceStr.contains("Wiper")) {
                                    device.wiper = true;
                                }
                                if (advanceStr.contains("Defog")) {
                                    device.dfog = true;
                                }
                                if (advanceStr.contains("PtzRestore")) {
                                    device.ptzRestore = true;
                                }
                            }
                            Object pilotPowerLight = JSONPath.eval(property, "$.items.pilotPowerLight.value");//指示灯
                            if (pilotPowerLight != null) {
                                int light = Integer.parseInt(pilotPowerLight.toString());
                                device.pilotPowerLight = light;
                            }
                            // These four AdvancePtzState keys match the field names of PtzBean,
                            // which setPtz sends back under the same property.
                            Object CruisesSwitch = JSONPath.eval(property, "$.items.AdvancePtzState.value.CruisesSwitch");//巡航开关
                            if (CruisesSwitch != null) {
                                int cruises = Integer.parseInt(CruisesSwitch.toString());
                                device.cruisesSwitch = cruises;
                            }

                            Object PdTracking = JSONPath.eval(property, "$.items.AdvancePtzState.value.PdTracking");
                            if (PdTracking != null) {
                                int PdTra = Integer.parseInt(PdTracking.toString());
                                device.pdTracking = PdTra;
                            }
                            Object AreaScanning = JSONPath.eval(property, "$.items.AdvancePtzState.value.AreaScanning");//区域扫描
                            if (AreaScanning != null) {
                                int AreaScan = Integer.parseInt(AreaScanning.toString());
                                device.areaScanning = AreaScan;
                            }
                            Object GuardPosition = JSONPath.eval(property, "$.items.AdvancePtzState.value.GuardPosition");//守望位置
                            if (GuardPosition != null) {
                                int Guard = Integer.parseInt(GuardPosition.toString());
                                device.guardPosition = Guard;
                            }
                            Object ExternalSensorState = JSONPath.eval(property, "$.items.ExternalSensorState.value");//外置设备
                            // TempHumidity is read under items, while voc below is read under
                            // data.
                            Object TempHumidity = JSONPath.eval(property, "$.items.ExternalSensorState.value.TempHumidity");//外置设备，温湿度传感器
                            if (TempHumidity != null) {
                                device.tempHumidity = Integer.parseInt(TempHumidity.toString());
                            }

                            Object voc = JSONPath.eval(property, "$.data.ExternalSensorState.value.voc");//外置设备，voc
                            if (voc != null) {
                                device.voc = Integer.parseInt(voc.toString());
                            }
                            // Only wifiQuality, voiceIntercomType, lensCover, weakLightSwitch,
                            // ptzSpeed, devModel and the login status set isChanged, and only when
                            // the value actually changes. The other fields update the device
                            // without requesting a refresh.
                            Object wifiQuality = JSONPath.eval(property, "$.items.WifiQuality.value");//wifi信号
                            if (wifiQuality != null) {
                                int wq = Integer.parseInt(wifiQuality.toString());
                                if (device.wifiQuality != wq) {
                                    device.wifiQuality = wq;
                                    isChanged = true;
                                }
                            }
                            Object voiceintercomtype = JSONPath.eval(property, "$.items.VoiceIntercomType.value");//语音对讲类型
                            if (voiceintercomtype != null) {
                                int inercomValue = Integer.parseInt(voiceintercomtype.toString());
                                if (device.voiceIntercomType != inercomValue) {
                                    device.voiceIntercomType = inercomValue;
                                    isChanged = true;
                                }

                            }
                            // Whenever DevicePower is present, message 66326 is posted at once,
                            // even if the value is unchanged, and it bypasses the 3-second
                            // debounce.
                            Object DevicePower = JSONPath.eval(property, "$.items.DevicePower.value");//电量
                            if (DevicePower != null) {
                                int l = Integer.parseInt(DevicePower.toString());
                                device.electricity = l;
                                EventBus.getDefault().post(EventMsg.NewMsg(66326, ""));
                            }
                            // Message 66340 is posted on every PtzCalibrationStatus, with the same
                            // immediacy as the power message.
                            Object PtzCalibrationStatus = JSONPath.eval(property, "$.items.PtzCalibrationStatus.value");
                            if (PtzCalibrationStatus != null) {
                                int l = Integer.parseInt(PtzCalibrationStatus.toString());
                                device.ptzCalibration = l;
                                EventBus.getDefault().post(EventMsg.NewMsg(66340, ""));
                            }

                            Object lensCover = JSONPath.eval(property, "$.items.LensCover.value");//镜头盖
                            if (lensCover != null) {
                                int l = Integer.parseInt(lensCover.toString());
                                if (device.lensCover != l) {
                                    device.lensCover = l;
                                    isChanged = true;
                                }
                            }

                            Object weakLight = JSONPath.eval(property, "$.items.WeakLightSwitch.value");//微光
                            if (weakLight != null) {
                                int weak = Integer.parseInt(weakLight.toString());
                                if (device.weakLightSwitch != weak) {
                                    device.weakLightSwitch = weak;
                                    isChanged = true;
                                }
                            }

                            // The device reports PtzStepInterval, which is stored as ptzSpeed.
                            // setPtzSpeed writes this same key.
                            Object step = JSONPath.eval(property, "$.items.PtzStepInterval.value");//云台速度
                            if (step != null) {
                                int st = Integer.parseInt(step.toString());
                                if (device.ptzSpeed != st) {
                                    device.ptzSpeed = st;
                                    isChanged = true;
                                }
                            }

                            Object model = JSONPath.eval(property, "$.items.Model.value");//设备详细型号
                            if (model != null) {
                                String dM = model.toString();
                                // TextUtils.equals treats two nulls as equal, so a first model
                                // string is recorded even when devModel starts out null.
                                if (!TextUtils.equals(device.devModel, dM)) {
                                    device.devModel = dM;
                                    isChanged = true;
                                }
                            }
                            // The whole ExtraCapabilities subtree is kept as its string form for
                            // later parsing elsewhere.
                            Object extraCapabilities = JSONPath.eval(property, "$.data.ExtraCapabilities");//枪球能力集
                            if (extraCapabilities != null) {
                                device.gunBallCaps = extraCapabilities.toString();
                            }
                        } catch (Exception e) {
                        }

                    } else if (method.endsWith("status")) {
                        // A raw status of 1 is stored as -1000 and any other value as -1001.
                        // isChanged is set whenever the stored loginState differs from the raw
                        // status number.
                        Object obj = JSONPath.eval(property, "$.status.value");
                        if (obj != null) {
                            int status = Integer.parseInt(obj.toString());
                            if (status == 1) {
                                if (device.loginState != status) {
                                    device.loginState = -1000;//1为在线
                                    isChanged = true;
                                }
                            } else {
                                if (device.loginState != status) {
                                    device.loginState = -1001;
                                    isChanged = true;
                                }
                            }
                        }
                    } else if (method.endsWith("notify")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Debounce: any refresh still pending on this handler is cancelled and a new one
                // is scheduled. A burst of changes therefore yields a single 8195 post, 3000 ms
                // after the last change.
                if(isChanged){
                    // Passing null removes every callback and message queued on this handler, not
                    // just the refresh.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(()->{
                        EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                    },3000);
                }
        }, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {

            }
        });
    }

    /**
     * This field is initialised when the object is constructed, so it already exists before any
     * push can reach the listener above. It is bound to the main looper, so the delayed EventBus
     * post runs on the UI thread.
     */
    Handler handler=new Handler(Looper.getMainLooper());
    /**
     * This is the lazy-init pattern shared by the request methods. If the panel is ready the call
     * goes straight through. Otherwise init runs first, and a failed init reports its own flag and
     * response to the caller's callback without making the request.
     */
    public void getStatus1(final IPanelCallback callback) {
        if (panelDevice.isInit()) {
            panelDevice.getStatus(callback);
        } else {
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object response) {
                    if (b) {
                        panelDevice.getStatus(callback);
                    } else {
                        callback.onComplete(b, response);
                    }

                }
            });
        }
    }

    /**
     * Reads all properties with the same lazy-init pattern. The callback receives the panel's raw
     * result.
     */
    public void getProperties(final IPanelCallback callback) {
        if (panelDevice.isInit()) {
            panelDevice.getProperties(callback);
        } else {
            this.panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object response) {
                    if (b) {
                        panelDevice.getProperties(callback);
                    } else {
                        callback.onComplete(b, response);
                    }

                }
            });
        }
    }

    /**
     * params is the JSON built by SetPropertyParams.toJsonString. The setters below all end here,
     * so they share its lazy init and failure reporting.
     */
    public void setProperties(final String params, final IPanelCallback callback) {
        if (panelDevice.isInit()) {
            panelDevice.setProperties(params, callback);
        } else {
            this.panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object response) {
                    if (b) {
                        panelDevice.setProperties(params, callback);
                    } else {
                        callback.onComplete(b, response);
                    }

                }
            });
        }
    }
/**************************************servics Constants***********************************************************/

    /**
     * 请求(云台停止转动)
     **/
    public static final int PTZ_ACTION_STOP = 100;
    /**
     * 预置点/巡航点设置
     */
    public static final int PTZ_ACTION_PRESET_SET = 101;
    /**
     * 预置点/巡航点调用
     */
    public static final int PTZ_ACTION_PRESET_CALL = 102;
    /**
     * 视频光圈/调焦/调节
     */
    public static final int PTZ_ACTION_IRIS_IN = 103;
    /**
     * Like every PTZ_ACTION_* constant here, this value is sent unchanged as the ActionType
     * argument of PTZActionControl by ptzControl or ptzAdvancedControl. The values are not
     * contiguous (0–4, 8, 9 and 100–129).
     */
    public static final int PTZ_ACTION_IRIS_OUT = 104;
    /**
     * 光学变倍/调节
     */
    public static final int PTZ_ACTION_ZOOM_IN = 8;
    public static final int PTZ_ACTION_ZOOM_OUT = 9;
    public static final int PTZ_ACTION_FOCUS_IN = 105;
    public static final int PTZ_ACTION_FOCUS_OUT = 106;

    /**
     * 预置点/巡航点清除
     */
    public static final int PTZ_ACTION_PRESET_DEL = 107;
    /**
     * 水平上下左右摇动
     */
    public static final int PTZ_ACTION_LEFT = 0;
    public static final int PTZ_ACTION_RIGHT = 1;
    public static final int PTZ_ACTION_UP = 2;
    public static final int PTZ_ACTION_DOWN = 3;
    /**
     * 3D功能
     **/
    public static final int PTZ_ACTION_3D = 4;


    /**
     * 追人开启
     */
    public static final int PTZ_ACTION_HUMANTRACEON = 110;
    /**
     * 追人关闭
     */
    public static final int PTZ_ACTION_HUMANTRACEOFF = 111;

    /**
     * 自动扫描开启
     */
    public static final int PTZ_ACTION_AUTOSCANON = 112;
    /**
     * 自动扫描关闭
     */
    public static final int PTZ_ACTION_AUTOSCANOFF = 113;
    /**
     * 区域扫描开启
     */
    public static final int PTZ_ACTION_AREASCANON = 114;
    /**
     * 区域扫描关闭
     */
    public static final int PTZ_ACTION_AREASCANOFF = 115;

    /**
     * 巡航开启
     */
    public static final int PTZ_ACTION_CURISEON = 116;
    /**
     * 巡航关闭
     */
    public static final int PTZ_ACTION_CURISEOFF = 117;
    /**
     * 定点守望开
     */
    public static final int PTZ_ACTION_GUARDPRESETONEON = 118;
    /**
     * 定点守望关
     */
    public static final int PTZ_ACTION_GUARDPRESETONEOFF = 119;
    /**
     * 警迹追踪开
     */
    public static final int PTZ_ACTION_GUARDTRACEON = 120;
    /**
     * 警迹追踪关
     */
    public static final int PTZ_ACTION_GUARDTRACEOFF = 121;
    /**
     * 自定义巡航开
     */
    public static final int PTZ_ACTION_GUARDCURISEON = 122;
    /**
     * 自定义巡航关
     */
    public static final int PTZ_ACTION_GUARDCURISEOFF = 123;
    /**
     * 区域扫描开
     */
    public static final int PTZ_ACTION_GUARDAREASCANON = 124;
    /**
     * 区域扫描关
     */
    public static final int PTZ_ACTION_GUARDAREASCANOFF = 125;

    /**
     * 设置左边界
     */
    public static final int PTZ_ACTION_LEFTMARGIN = 126;
    /**
     * 设置右边界
     */
    public static final int PTZ_ACTION_RIGHTMARGIN = 127;

    /**
     * 清除所有预置点/巡航设置
     */
    public static final int PTZ_ACTION_CLEARALLPRESET = 128;

    /**
     * 停止所有守望传值停止
     */
    public static final int PTZ_ACTION_STOP_GUARDS = 129;


    /**
     * A reduced callback for ptzControl, which always passes an empty desc and only signals
     * success or failure.
     */
    public interface EasyResponse {
        void onResp(boolean succeed, String desc);
    }

    /**
     * One retry counter is shared by invokeService and invokeServicePlayBack. It is only ever
     * increased in this class, so retries used by earlier calls reduce what later calls get.
     */
    private int mPanelDevInitCount = 0;
    /**
     * A failure is retried while the counter is at most 5. From a count of 0, that allows six
     * retries, so the seventh failed attempt is reported.
     */
    private int INIT_COUNT_MAX = 5;

    /**
     * invokeServices
     *
     * @param param
     * @param callback1
     */
    public void invokeService(final String param, final IPanelCallback callback1) {
        // Failure handling depends on the response. An AError with any code other than 6205 is
        // reported at once. Code 6205, or a failure that is not an AError, is retried immediately
        // with no delay until the shared counter passes the limit. Success is always forwarded
        // unchanged.
        realGetProperties(param, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object response) {
                if (!b) {
                    //连接失败时重试
                    if (response instanceof AError) {
                        AError error = (AError) response;
                        LogUtils.iTag("PanelDeviceHelper", "callService(), request complete," + b + " resp:" + response + ",deviceName:" + ",error:" + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                        // The empty branch makes code 6205 fall through to the retry logic below.
                        if (error.getCode() == 6205) {
                        } else {
                            callback1.onComplete(false, error);
                            return;
                        }

                    }
                    if (mPanelDevInitCount > INIT_COUNT_MAX) {
                        callback1.onComplete(b, response);//重试完成
                        return;
                    }
                    mPanelDevInitCount = mPanelDevInitCount + 1;
                    Log.d(TAG, "重试次数增加" + mPanelDevInitCount);
                    // The retry re-enters the whole method with the same callback, so the init
                    // check runs again on each attempt.
                    invokeService(param, callback1);
                } else {
                    callback1.onComplete(b, response);
                }
            }
        });
    }

    /**
     * Calls the panel's invokeService after a lazy init. An init failure reaches callback1 with
     * init's own flag and response.
     */
    private void realGetProperties(final String param, final IPanelCallback callback1) {
        if (panelDevice.isInit()) {
            panelDevice.invokeService(param, callback1);
        } else {
            this.panelDevice.init(context, (b, response) -> {
                if (b) {
                    panelDevice.invokeService(param, callback1);
                } else {
                    callback1.onComplete(b, response);
                }
            });
        }
    }

    /**
     * 回放时候的invokeServices
     *
     * @param param
     * @param callback
     */
    public void invokeServicePlayBack(String param, final IPanelCallback callback) {
        // This variant for playback also retries on code 20056 and waits 1500 ms before each
        // retry. On failure it always reports false, and on success it always reports true.
        realGetPropertiesPlayBack(param, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object response) {
                Log.d("invokeServicePlayBack", "invokeServicePlayBack:---------" + b);
                if (!b) {
                    //连接失败时重试
                    if (response instanceof AError) {
                        AError error = (AError) response;
                        Log.d("invokeServicePlayBack", "callService(), request complete," + b + " resp:" + response + ",deviceName:" + ",error:" + error.getMsg() + "," + error.getCode() + "," + error.getOriginResponseObject());
                        if (error.getCode() == 20056 || error.getCode() == 6205) {
                        } else {
                            callback.onComplete(false, response);
                            return;
                        }

                    }
                    if (mPanelDevInitCount > INIT_COUNT_MAX) {
                        callback.onComplete(false, response);//重试完成
                        return;
                    }
                    mPanelDevInitCount = mPanelDevInitCount + 1;
                    Log.d("invokeServicePlayBack", "重试次数增加" + mPanelDevInitCount);
                    // The no-argument Handler binds to the looper of the thread running this
                    // callback, so that thread must have a Looper or construction throws.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            invokeServicePlayBack(param, callback);
                        }
                    }, 1500);
                } else {
                    callback.onComplete(true, response);
                }
            }
        });
    }

    /**
     * Same lazy-init-then-invoke logic as realGetProperties. It is used only by the playback path.
     */
    private void realGetPropertiesPlayBack(final String param, final IPanelCallback callback1) {
        if (panelDevice.isInit()) {
            panelDevice.invokeService(param, callback1);
        } else {
            this.panelDevice.init(context, (b, response) -> {
                if (b) {
                    panelDevice.invokeService(param, callback1);
                } else {
                    callback1.onComplete(b, response);
                }
            });
        }
    }


    /**
     * A fire-and-forget PTZ command: the outcome is dropped because no listener is given.
     */
    public void ptzControl(int actionType, int step) {
        ptzControl(actionType, step, null);
    }

    /**
     * Sends PTZActionControl with the ActionType and Step arguments through the retrying
     * invokeService. The listener is optional and receives only the final success flag with an
     * empty description.
     */
    public void ptzControl(int actionType, int step, final EasyResponse respListener) {
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType", actionType);
        params.addArg("Step", step);
        invokeService(params.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object response) {
                if (!b) {
                    AError error = (AError) response;
                }
                if (respListener != null) {
                    respListener.onResp(b, "");
                }
            }
        });
    }

    /**
     * Same service as ptzControl with an extra Name argument. The caller's callback gets the raw
     * result after retries.
     */
    public void ptzAdvancedControl(int actionType, int step, String name, IPanelCallback callback) {
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("PTZActionControl");
        params.setIotId(iotId);
        params.addArg("ActionType", actionType);
        params.addArg("Step", step);
        params.addArg("Name", name);
        invokeService(params.toJsonString(), callback);
    }

    /**
     * Gson turns the bean's field names into keys, giving a body like
     * {"items":{"AdvancePtzState":{"CruisesSwitch":1,"PdTracking":0,"AreaScanning":0,"GuardPosition":0}},"iotId":...}.
     * Zero fields are included. The keys match the fields the push handler reads.
     */
    public void setPtz(PtzBean ptzBean, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        // toJsonTree returns a JsonElement, so the JsonElement overload of addItem is chosen.
        params.addItem("AdvancePtzState", new GsonBuilder().create().toJsonTree(ptzBean));
        setProperties(params.toJsonString(), callback);
    }

    /**
     * The order of addItem and setIotId does not matter for the body. "items" is inserted in the
     * SetPropertyParams constructor, so it always comes before iotId.
     */
    public void setLensCover(int value, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("LensCover", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * The device reports this key back under the data root, not items, in the push handler.
     */
    public void setHumanTrack(int value, IPanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("TrackHumanSwitch", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * Writes gunball_track_mode, which the push handler reads back under data into
     * gunballTrackMode.
     */
    public void setGunballTrack(int value, IPanelCallback callback){
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("gunball_track_mode", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置微光
     *
     * @param value
     * @param callback
     */
    public void setWeakLightSwitch(int value, IPanelCallback callback) {
        // The push handler reads WeakLightSwitch back under items and flags a refresh when it
        // changes.
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("WeakLightSwitch", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }
    /**
     * 设置码流等级
     * @param value
     * @param callback
     */
    public void setStreamVideoQuality(int value, IPanelCallback callback){
        // StreamVideoQuality is written here but not read by the push handler.
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("StreamVideoQuality", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }
    /**
     * 设置监控模式
     *
     * @param value
     * @param callback
     */
    public void setMonitoringMode(int value, IPanelCallback callback) {
        // MonitoringMode is not read by the push handler, so a change is not mirrored into the
        // device record here.
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("MonitoringMode", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置云台速度
     */
    public void setPtzSpeed(int value, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("PtzStepInterval", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置告警频率
     */
    public void setPushTime(int value, IPanelCallback callback) {
        // Writes AlarmFreq as a plain integer. setAlarmPushSettings and seIpcPushSetting write the
        // same key as an array and as an object.
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("AlarmFreq", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置指示灯
     */
    public void setLedSwitch(int value, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        // The push handler reads pilotPowerLight back into device.pilotPowerLight.
        params.addItem("pilotPowerLight", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    public void setStreamWorkMode(int value, IPanelCallback callback) {
        // Sends StreamWorkMode as an int item through the shared setProperties path.
        SetPropertyParams params = new SetPropertyParams();
        params.addItem("StreamWorkMode", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置4g卡工作模式
     *
     * @param value    4g卡工作模式
     * @param callback
     */
    public void setWork4gCard(int value, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        // The key is lower case "work4gcard", the same spelling the push handler reads.
        params.addItem("work4gcard", value);
        params.setIotId(iotId);
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置告警频率
     *
     * @param alarmFreqBeans
     */
    public void setAlarmPushSettings(LinkedList<AlarmFreqBean> alarmFreqBeans, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        // The list becomes a JSON array of {"channel":n,"frequency":n} objects under AlarmFreq. An
        // empty list sends [].
        params.addItem("AlarmFreq", new GsonBuilder().create().toJsonTree(alarmFreqBeans));
        setProperties(params.toJsonString(), callback);
    }

    public void seIpcPushSetting(IpcAlarmFreqBean ipcAlarmFreqBean, IPanelCallback callback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        // The bean is sent as a single object, {"frequency":n}, under AlarmFreq.
        params.addItem("AlarmFreq", new GsonBuilder().create().toJsonTree(ipcAlarmFreqBean));
        setProperties(params.toJsonString(), callback);
    }

    /**
     * 设置预置点名称
     */
    public void setPtzPresetPreviewProperty(String[] presetPreview, IPanelCallback iPanelCallback) {
        SetPropertyParams params = new SetPropertyParams();
        params.setIotId(iotId);
        // The names are sent as a JSON array of strings under PtzPresetPreview.
        params.addItem("PtzPresetPreview", new GsonBuilder().create().toJsonTree(presetPreview));
        setProperties(params.toJsonString(), iPanelCallback);
    }


    /**
     * The capitalised field names are deliberate because Gson uses them as JSON keys. Renaming a
     * field changes the key that setPtz sends.
     */
    public static class PtzBean {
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
     * Serialised by Gson as {"frequency":n}, with 0 as the default.
     */
    public static class IpcAlarmFreqBean {
        private int frequency = 0;//上报频率

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }
    }

    /**
     * Each instance becomes one {"channel":n,"frequency":n} entry of the AlarmFreq array.
     */
    public static class AlarmFreqBean {
        private int channel = 0;//通道号
        private int frequency = 0;//上报频率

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
     * Builds a property-set body of the form {"items":{...},"iotId":"..."}. It is a non-static
     * inner class, so it is created through a helper instance. addItem writes to itemsObject,
     * which setItems detaches from rootObject, so items added after setItems do not appear in
     * toJsonString.
     */
    public class SetPropertyParams {
        private static final String ITEMS = "items";
        private JsonObject rootObject = new JsonObject();
        private JsonObject itemsObject = new JsonObject();

        public SetPropertyParams() {
            // Linking the items object here means later addItem calls show up in rootObject
            // without further steps.
            rootObject.add(ITEMS, itemsObject);
        }

        /**
         * 设置iotId
         *
         * @param iotId
         */
        public void setIotId(String iotId) {
            // Calling setIotId again replaces the earlier value, because JsonObject keeps one
            // value per key.
            rootObject.addProperty("iotId", iotId);
        }

        /**
         * 获取参数个数
         *
         * @return
         */
        public int getParamsSize() {
            if (itemsObject == null) {
                return 0;
            }
            // Counts the keys in the current items object, so a key added twice counts once.
            return itemsObject.size();
        }

        /**
         * 设置items对象
         *
         * @param object 对象
         * @param clazz  对象类型
         * @param <T>
         */
        public <T> void setItems(T object, Class<?> clazz) {
            // Replaces the whole items entry with the serialised object. A null object stores JSON
            // null, so the body becomes "items":null.
            if (rootObject.has(ITEMS)) {
                rootObject.remove(ITEMS);
            }
            if (object != null) {
                JsonElement je = new Gson().toJsonTree(object, clazz);
                rootObject.add(ITEMS, je);
            } else {
                rootObject.add(ITEMS, null);
            }
        }

        /**
         * 增加对象
         *
         * @param key    领域模型标识符
         * @param object
         */
        public void addItem(String key, JsonObject object) {
            // Adding a key that already exists replaces its earlier value.
            itemsObject.add(key, object);
        }

        /**
         * 增加对象
         *
         * @param key    领域模型标识符
         * @param object 对象
         * @param clazz  对象类型
         * @param <T>
         */
        public <T> void addItem(String key, T object, Class<?> clazz) {
            // A null object is stored as JSON null under the key, and the key is still sent.
            if (object != null) {
                JsonElement je = new Gson().toJsonTree(object, clazz);
                itemsObject.add(key, je);
            } else {
                itemsObject.add(key, null);
            }
        }

        /**
         * 生成RRPC请求json
         *
         * @return
         */
        public String toJsonString() {
            // Produces compact JSON from the current tree. It can be called repeatedly and
            // reflects every change made so far.
            return rootObject.toString();
        }

        /**
         * 增加JsonElement
         *
         * @param key   领域模型标识符
         * @param value JSON元素
         */
        public void addItem(String key, JsonElement value) {
            // Used by the setters that pass Gson trees, such as setPtz and setAlarmPushSettings.
            itemsObject.add(key, value);
        }

        /**
         * 增加short类型
         *
         * @param key   领域模型标识符
         * @param value short类型
         */
        public void addItem(String key, short value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加int类型
         *
         * @param key   领域模型标识符
         * @param value int类型
         */
        public void addItem(String key, int value) {
            // Each primitive overload adds a JSON number or boolean. Java overload resolution
            // picks the overload from the argument's static type.
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加long类型
         *
         * @param key   领域模型标识符
         * @param value long类型
         */
        public void addItem(String key, long value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加float类型
         *
         * @param key   领域模型标识符
         * @param value float类型
         */
        public void addItem(String key, float value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加double类型
         *
         * @param key   领域模型标识符
         * @param value double类型
         */
        public void addItem(String key, double value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加boolean类型
         *
         * @param key   领域模型标识符
         * @param value boolean类型
         */
        public void addItem(String key, boolean value) {
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加String类型
         *
         * @param key   领域模型标识符
         * @param value String类型
         */
        public void addItem(String key, String value) {
            // A null String is stored as JSON null.
            itemsObject.addProperty(key, value);
        }

        /**
         * 增加char类型
         *
         * @param key   领域模型标识符
         * @param value char类型
         */
        public void addItem(String key, char value) {
            // A char is stored as a one-character JSON string, not as a number.
            itemsObject.addProperty(key, value);
        }
    }
}
