/*
 * Runs as a foreground IntentService that refreshes 4G card state and firmware-upgrade flags on
 * the shared DeviceManager device objects. Each intent runs getG4State and then
 * getFirmWareUpgrade; both hand requests to CwUserClient and act in its callbacks. For a device
 * with a Quectel SIM, the traffic info either gives a verdict directly from its client kinds or,
 * for an aiot99 card, leads to a second lookup in getThirdCardInfo. Each verdict is written to
 * device.isActiveG4 and to devActiveMap. Event 8195 is posted after each handled traffic response.
 */
package com.quarotec.androidp2pclientwithlt.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.GetFirmWareRsp;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GetProService extends IntentService {
    public static final String TAG = "GetProService";
    /**
     * Activation verdict per card ICCID: 1 when isActiveG4 was set false, 2 when set true. A later
     * response for the same ICCID overwrites the value, and the map lives only as long as this
     * service instance.
     */
    private HashMap<String, Integer> devActiveMap = new HashMap<>();

    public GetProService() {
        super("getPro");
    }

    public GetProService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 a notification must name an existing channel, so the channel is created
        // before the foreground notification is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "service_channel_id";
            String channelName = "My Service Channel";
            NotificationChannel chan;
            chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            Notification notification = notificationBuilder.setContentTitle("AC18Pro Service")
                    .setContentText("AC18Pro Service is running")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();

            // startForeground runs in onCreate, so the service is already in the foreground before
            // any intent is handled; both branches use notification id 1.
            startForeground(1, notification);
        } else {
            // Old standard notification
            startForeground(1, new Notification());
        }
        Log.d(TAG, "onCreate:服务启动");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time; getG4State always starts
        // before getFirmWareUpgrade.
        getG4State();
        getFirmWareUpgrade();
    }

    // 获取4G卡状态
    private void getG4State() {
        ArrayList<DeviceManager.Device> devicesList = DeviceManager.getInstance().devicesList;
        if (devicesList != null) {
            for (int i = 0; i < devicesList.size(); i++) {
                final DeviceManager.Device device = devicesList.get(i);
                // Devices that only support 4G are still queried, but the traffic lookup below
                // runs only for devices with Quectel SIM support.
                if (device.support4G || device.isQuectelSimCardSupport) {
                    PanelDevice panelDevice = new PanelDevice(device.uid);
                    CwUserClient.getInstance().queryG4DevIccid(panelDevice, device, new CwUserClient.IQueryG4DevIccid() {
                        @Override
                        public void onLoginSuccess(boolean result, DeviceManager.Device devices, String iccid) {
                            if (result && devices != null) {
                                // The third callback argument must be the literal "success"; any
                                // other value, a false result or a null device ends the chain for
                                // this device.
                                if (iccid.equals("success") && devices.isQuectelSimCardSupport) {
                                    // 获取iccid信息
                                    CwUserClient.getInstance().requestTrafficInfo(
                                            devices.iccid,
                                            devices.password + "@" + devices.username,
                                            new CwUserClient.SubscriberListener() {
                                                @Override
                                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                    CwUserClient.OwnerTrafficInfoResponse resp = (CwUserClient.OwnerTrafficInfoResponse) cwResponse;
                                                    JsonObject data = resp.data;
                                                    // The data object is turned back into JSON text so
                                                    // JSONPath can read isThird and Gson can map the
                                                    // same text onto OwnerTrafficInfoData.
                                                    String json = new Gson().toJson(data);
                                                    Object eval = JSONPath.eval(json, "$.isThird");
                                                    if (eval != null) {
                                                        String isThird = eval.toString();
                                                        Log.d(TAG, "onSuccess:iccid=" + devices.iccid);
                                                        // Only an isThird of "false", in any letter case,
                                                        // goes on; a missing key (eval null) or "true"
                                                        // leaves the device untouched and posts no event.
                                                        if ("false".equalsIgnoreCase(isThird)) {
                                                            CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData ownerTrafficInfoData = new Gson().fromJson(json, CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData.class);
                                                            String provider = ownerTrafficInfoData.getProvider();
                                                            String mainIccid = ownerTrafficInfoData.getMainIccid();
                                                            // The third-party route needs provider exactly
                                                            // "aiot99" and a non-empty main ICCID; every other
                                                            // card is judged from whether its client kinds
                                                            // contain "Android".
                                                            if (provider.equals("aiot99") && !TextUtils.isEmpty(mainIccid)) {
                                                                // 获取三方卡信息
                                                                Log.d(TAG, "onSuccess:========iccid11=" + ownerTrafficInfoData.getMainIccid());
                                                                getThirdCardInfo(ownerTrafficInfoData, devices);
                                                            } else {
                                                                // 国内卡 判断是否含有安卓流量系统
                                                                if (!ownerTrafficInfoData.getClientKinds().contains("Android")) {
                                                                    // 无安卓流量系统 流量未激活
                                                                    devices.isActiveG4 = false;
                                                                    devActiveMap.put(devices.iccid, 1);
                                                                } else {
                                                                    devices.isActiveG4 = true;
                                                                    devActiveMap.put(devices.iccid, 2);
                                                                }
                                                            }
                                                            // Posted in both branches; on the third-party branch
                                                            // it follows the getThirdCardInfo call, which sets
                                                            // isActiveG4 only in its own callback.
                                                            EventBus.getDefault().post(EventMsg.NewMsg(8195, ""));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFail(int error_code, String desc) {

                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onLoginFailed(int error_code, String desc) {
                        }
                    });
                }
            }
        }
    }


    // 获取固件升级信息
    private void getFirmWareUpgrade() {
        // Marks each device with an upgrade waiting: its menu entry and settings row show it.
        CwUserClient.getInstance().getFirmWareUpgrade(new CwUserClient.IGetFirmwareUpdate() {
            @Override
            public void onGetFirmwareUpdate(boolean result, GetFirmWareRsp data, String iccid) {
                // Flags are only ever set to true here; a device with no item in the response
                // keeps its current value, and items whose iotId matches no known device are
                // skipped.
                if (result && data != null && data.getData() != null) {
                    for (GetFirmWareRsp.Item item : data.getData()) {
                        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(item.getIotId());
                        if (device != null) {
                            device.isFirmWareUpgrade = true;
                        }
                    }
                }
            }
        });
    }


    /**
     * Looks up the activation state of the main ICCID, but stores the verdict on the device passed
     * in, under that device's own ICCID rather than the main one.
     */
    private void getThirdCardInfo(CwUserClient.OwnerTrafficInfoResponse.OwnerTrafficInfoData ownerTrafficInfoData, DeviceManager.Device devices) {
        CwUserClient.getInstance().thirdPartyFirstActive(ownerTrafficInfoData.getMainIccid(), new CwUserClient.ThirdPartyCardListener() {
            @Override
            public void onSuccess(boolean result, int code, String iccid, String iccid1) {
                if (result && code == 200) {
                    // The fourth argument must read "successed"; the third holds the JSON body,
                    // which Gson parses, and only its first body entry is read.
                    if (iccid1.equals("successed")) {
                        CwUserClient.OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = new Gson().fromJson(iccid, CwUserClient.OwnerThirdCardInfoRsp.class);
                        CwUserClient.OwnerThirdCardInfoRsp.BodyDTO bodyDTO = (CwUserClient.OwnerThirdCardInfoRsp.BodyDTO) ownerThirdCardInfoRsp.getBody().get(0);
                        int status = bodyDTO.getStatus();
                        // Status 5 gives the inactive verdict (map value 1); every other status
                        // counts as active (map value 2).
                        if (status == 5) {
                            // 三方卡为非激活
                            devices.isActiveG4 = false;
                            devActiveMap.put(devices.iccid, 1);
                        } else {
                            // 三方卡为激活 是否缺流量
                            devices.isActiveG4 = true;
                            devActiveMap.put(devices.iccid, 2);
                        }
                    }
                }
            }

            @Override
            public void onFail(boolean result, int code, String desc, String msg) {

            }
        });
    }

}
