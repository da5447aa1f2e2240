package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateViewModel;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.GetFirmWareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.GetProgressFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventRespNew;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.play_back.EventListResp;
import com.quarotec.androidp2pclientwithlt.share_dev.AddFriendResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's client of its cloud: the account (login, SMS code, register, password, token, logout,
 * unregister, WeChat binding) and the account's devices, shares, alarms and cloud storage. Every
 * call is one request by path through the IoT api client; the listener hears the answer on the
 * main looper, onSuccess with the parsed response or onFail with the cloud's error code and
 * message (-1 when the request did not get through).
 */
public class CwUserClient {
    private static final String TAG = "CwUserClient";

    private static final CwUserClient ourInstance = new CwUserClient();

    /** The api client all requests go through. */
    public static IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();

    /** Background work of the callers (e.g. deleting a device's files after unbinding). */
    public static final ExecutorService thread = Executors.newCachedThreadPool();

    private OnItemAddFriendClick mOnItemAddFriendClick;

    public static CwUserClient getInstance() {
        return ourInstance;
    }

    /** Base of every answer handed to a SubscriberListener; success is "true" or "false". */
    public static class CwResponse {
        public String success = "true";
    }

    public interface SubscriberListener {
        void onSuccess(CwResponse response);

        void onFail(int errorCode, String msg);
    }

    /** Sends path with params; the answer's data is parsed into type and handed to listener. */
    private <T extends CwResponse> void request(String path, String authType, Map<String, Object> params,
                                                final Class<T> type, final SubscriberListener listener) {
        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath(path)
                .setApiVersion("1.0.0")
                .setAuthType(authType)
                .setParams(params)
                .build();
        ioTAPIClient.send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest req, Exception e) {
                Log.e(TAG, req.getPath() + " failed: " + e.getMessage());
                if (listener != null) {
                    listener.onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onResponse(IoTRequest req, IoTResponse response) {
                if (listener == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    listener.onFail(response.getCode(), response.getMessage());
                    return;
                }
                String json = "{\"data\":" + (response.getData() == null ? "null" : response.getData().toString()) + "}";
                T result = new Gson().fromJson(json, type);
                listener.onSuccess(result);
            }
        });
    }

    private void account(String path, Map<String, Object> params, Class<? extends CwResponse> type, SubscriberListener listener) {
        request(path, null, params, type, listener);
    }

    private void iot(String path, Map<String, Object> params, Class<? extends CwResponse> type, SubscriberListener listener) {
        request(path, "iotAuth", params, type, listener);
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new ArrayMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** An answer that carries nothing but its success. */
    public static class CwEmptyResponse extends CwResponse {
        public JsonObject data;
    }

    // ------------------------------------------------------------------ account

    public static class CwLoginResponse extends CwResponse {
        public LoginData data;

        public static class LoginData {
            public String authCode;
            public String accessToken;
            public String refreshToken;
            public String openId;
            public String identityId;
            public String account;
            public String expiresIn;
            public String expiration;
        }
    }

    /** Log in with account (phone, mail or user name) and password; answers CwLoginResponse. */
    public void Login(String account, String password, SubscriberListener listener) {
        account("/account/login", params("account", account, "password", password), CwLoginResponse.class, listener);
    }

    /** Log in with the SMS code sent by GetRegisterCaptCha; answers CwLoginResponse. */
    public void LoginWithCaptCha(String account, String captcha, SubscriberListener listener) {
        account("/account/login/captcha", params("account", account, "captcha", captcha), CwLoginResponse.class, listener);
    }

    /** Sends an SMS code for registering or logging in. */
    public void GetRegisterCaptCha(String account, String language, SubscriberListener listener) {
        account("/account/captcha/send", params("account", account, "language", language, "scene", "register"), CwEmptyResponse.class, listener);
    }

    /** Sends an SMS code for resetting the password. */
    public void GetModifyCaptCha(String account, String language, SubscriberListener listener) {
        account("/account/captcha/send", params("account", account, "language", language, "scene", "modify"), CwEmptyResponse.class, listener);
    }

    /** Sends an SMS code for deleting the account. */
    public void GetUnRegisterCaptCha(String account, String language, SubscriberListener listener) {
        account("/account/captcha/send", params("account", account, "language", language, "scene", "unregister"), CwEmptyResponse.class, listener);
    }

    public void RegisterAccount(String account, String password, String captcha, SubscriberListener listener) {
        account("/account/register", params("account", account, "password", password, "captcha", captcha), CwEmptyResponse.class, listener);
    }

    /** Resets the password of account with the SMS code; every token of the account ends. */
    public void modifyPwd(String account, String captcha, String password, SubscriberListener listener) {
        account("/account/password/reset", params("account", account, "captcha", captcha, "password", password), CwEmptyResponse.class, listener);
    }

    /** Gets new tokens for refreshToken; answers CwLoginResponse. */
    public void RefreshTokenOnly(String refreshToken, SubscriberListener listener) {
        account("/account/token/refresh", params("refreshToken", refreshToken), CwLoginResponse.class, listener);
    }

    /** Refreshes the tokens of a stored login and opens the IoT session with them. */
    public void RefreshToken(CwLoginResponse login, final SubscriberListener listener) {
        RefreshTokenOnly(login.data.refreshToken, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                final CwLoginResponse rsp = (CwLoginResponse) response;
                com.aliyun.iot.aep.sdk.login.LoginBusiness.authCodeLogin(rsp.data.authCode, new com.aliyun.iot.aep.sdk.login.ILoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        listener.onSuccess(rsp);
                    }

                    @Override
                    public void onLoginFailed(int code, String error) {
                        listener.onFail(code, error);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    /** Re-reads the account's device list once the session is open. */
    public void getToken() {
        GetDevicesList(false);
    }

    public void logout(String accessToken, SubscriberListener listener) {
        account("/account/logout", params("accessToken", accessToken), CwEmptyResponse.class, listener);
    }

    /** Deletes the signed-in account with its password and an SMS code from GetUnRegisterCaptCha. */
    public void UnRegisterAccount(String password, String captcha, SubscriberListener listener) {
        iot("/account/unregister", params("password", password, "captcha", captcha), CwEmptyResponse.class, listener);
    }

    /** Binds a phone (new or existing account) to a WeChat login; answers CwLoginResponse. */
    public void wechatBindPhone(String wechatCode, String wechatOpenId, String account, String captcha, String password, SubscriberListener listener) {
        account("/account/wechat/bindPhone", params("wechatCode", wechatCode, "wechatOpenId", wechatOpenId, "account", account,
                "captcha", captcha, "password", password), CwLoginResponse.class, listener);
    }

    public static class CwGetUserNoticeSettings extends CwResponse {
        public boolean isPushEnable;
    }

    public void GetUserNoticeSettings(final SubscriberListener listener) {
        iot("/account/notice/get", params(), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                CwGetUserNoticeSettings res = new CwGetUserNoticeSettings();
                JsonObject data = ((CwEmptyResponse) response).data;
                res.isPushEnable = data != null && data.has("isPushEnable") && data.get("isPushEnable").getAsBoolean();
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    public void SetUserNoticeSettings(boolean enable, SubscriberListener listener) {
        iot("/account/notice/set", params("enable", enable), CwEmptyResponse.class, listener);
    }

    // ------------------------------------------------------------------ devices

    /**
     * Reads the account's devices and puts them into DeviceManager, then posts
     * NET_GET_DEV_LIST_RESULT with the result (reason 401 when the login has expired). With
     * refreshCloud the cached cloud storage state of each device is dropped too.
     */
    public void GetDevicesList(final boolean refreshCloud) {
        new ListBindingDeviceRequest().request(ListBindingDeviceRequest.TOTAL_DEVICE, new ListBindingDeviceRequest.Callback() {
            @Override
            public boolean isPointToMainThread() {
                return true;
            }

            @Override
            public void onSuccess(List<AliDeviceInfo> deviceList) {
                DeviceManager dm = DeviceManager.getInstance();
                dm.checkAndRemoveNonExist(deviceList);
                AtomicInteger getProFinishState = new AtomicInteger(deviceList.size());
                for (AliDeviceInfo info : deviceList) {
                    if (refreshCloud) {
                        CwCloudClient.getInstance().MayNeedUpdate(info.getIotId());
                    }
                    dm.addDevice(info.getIotId(), info.getNickName(), info.getDeviceName(), info.getProductKey(),
                            info.getProductName(), info, getProFinishState);
                }
                dm.hasRefreshFinish = true;
                postListResult(true, 200);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Log.w(TAG, "GetDevicesList failed: " + errorCode + " " + errorMsg);
                postListResult(false, errorCode == 401 ? 401 : -1);
            }
        });
    }

    public void GetDevicesList() {
        GetDevicesList(false);
    }

    private static void postListResult(boolean result, int reason) {
        EventMsg.SuccessOrNot sOn = new EventMsg.SuccessOrNot();
        sOn.result = result;
        sOn.reason = reason;
        EventBus.getDefault().post(EventMsg.NewMsg(EventMsg.NET_GET_DEV_LIST_RESULT, sOn));
    }

    public static class OwnerBindDeviceResponse extends CwResponse {
        public BindData data;

        public static class BindData {
            public String iotId;
        }

        /** The iotId the device got. */
        public String getId() {
            return data == null ? null : data.iotId;
        }
    }

    /** Binds the device productKey/deviceName to the account; answers OwnerBindDeviceResponse. Code 2064: bound by another account. */
    public void BindDevice(String deviceName, String productKey, SubscriberListener listener) {
        iot("/awss/token/user/bind", params("productKey", productKey, "deviceName", deviceName), OwnerBindDeviceResponse.class, listener);
    }

    /** Binding of a 4G camera from its label: the same binding. */
    public void G4ReverseBindDevice(String deviceName, String productKey, SubscriberListener listener) {
        BindDevice(deviceName, productKey, listener);
    }

    /** Tells whether a bind attempt of productKey@deviceName succeeded; only logged. */
    public void bindNotify(String device, boolean success, SubscriberListener listener) {
        Log.i(TAG, "bind " + device + (success ? " succeeded" : " failed"));
        if (listener != null) {
            listener.onSuccess(new CwResponse());
        }
    }

    public void UnBindDevice1(String iotId, SubscriberListener listener) {
        iot("/uc/unbindAccountAndDev", params("iotId", iotId), CwEmptyResponse.class, listener);
    }

    /** Frees devices of productKey from whatever account holds them, so they can be bound again. */
    public void UnbindSomeDevices(String productKey, ArrayList<String> deviceNames, String accessToken, SubscriberListener listener) {
        iot("/uc/unbindByManager", params("productKey", productKey, "deviceNames", deviceNames, "accessToken", accessToken), CwEmptyResponse.class, listener);
    }

    public void ChangeDeviceNickName(String iotId, String nickName, SubscriberListener listener) {
        iot("/uc/setDeviceNickName", params("iotId", iotId, "nickName", nickName), CwEmptyResponse.class, listener);
    }

    /**
     * Renames a device as the add-device screens know it: by iotId, deviceName or
     * productKey@deviceName. The account's devices tell its iotId.
     */
    public void ChangeDeviceNickName1(final String device, final String nickName, final SubscriberListener listener) {
        new ListBindingDeviceRequest().request(ListBindingDeviceRequest.TOTAL_DEVICE, new ListBindingDeviceRequest.Callback() {
            @Override
            public boolean isPointToMainThread() {
                return true;
            }

            @Override
            public void onSuccess(List<AliDeviceInfo> deviceList) {
                String iotId = device;
                for (AliDeviceInfo info : deviceList) {
                    if (device.equals(info.getIotId()) || device.equals(info.getDeviceName())
                            || device.equals(info.getProductKey() + "@" + info.getDeviceName())) {
                        iotId = info.getIotId();
                    }
                }
                ChangeDeviceNickName(iotId, nickName, listener);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public void ChangeDeviceNickNameAddDev(String iotId, String nickName, SubscriberListener listener) {
        ChangeDeviceNickName(iotId, nickName, listener);
    }

    public void ChangeDeviceNickNameDeviceList(String iotId, String nickName, SubscriberListener listener) {
        ChangeDeviceNickName(iotId, nickName, listener);
    }

    /** Moves the device at position of the shown list to the top and refreshes the list. */
    public void PinToTopDev(int position) {
        DeviceManager dm = DeviceManager.getInstance();
        synchronized (dm.lt_locker) {
            if (position > 0 && position < dm.devicesList.size()) {
                dm.devicesList.add(0, dm.devicesList.remove(position));
            }
        }
        EventBus.getDefault().post(EventMsg.NewMsg(66309, ""));
    }

    public static class EquipmentTransferBean extends CwResponse {
        public int code = 200;
        public String message = "success";
    }

    /** Gives the device productKey@deviceName to account. */
    public void devEquipmentTransfer(String account, String device, SubscriberListener listener) {
        String[] pkDn = device.split("@", 2);
        iot("/uc/transferDevice", params("account", account, "productKey", pkDn[0], "deviceName", pkDn.length > 1 ? pkDn[1] : ""),
                EquipmentTransferBean.class, listener);
    }

    public void devEquipmentTransferV2(String account, String device, SubscriberListener listener) {
        devEquipmentTransfer(account, device, listener);
    }

    // ------------------------------------------------------------------ shares

    public static class CwGetFriendsPrivilegeResponse extends CwResponse {
        public static class Privilege {
            public String key;
            public String status;
        }
    }

    public static class CwDevUsersResp {
        public ArrayList<UserItem> data;

        public static class UserItem {
            public String identityId;
            public String mFriendAccountName;
            public String mFriendOpenId;
            public ArrayList<CwGetFriendsPrivilegeResponse.Privilege> myPrivilegeList = new ArrayList<>();
        }
    }

    public static class CwGetDevUsersResponse extends CwResponse {
        public CwDevUsersResp data;
    }

    /** The accounts the device is shared with, each with its privileges. */
    public void GetDeviceUserList(String iotId, int pageNo, final SubscriberListener listener) {
        iot("/uc/listDeviceUsers", params("iotId", iotId, "pageNo", pageNo), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                CwGetDevUsersResponse res = new CwGetDevUsersResponse();
                res.data = new CwDevUsersResp();
                res.data.data = new ArrayList<>();
                JsonObject data = ((CwEmptyResponse) response).data;
                for (com.google.gson.JsonElement e : data.getAsJsonArray("data")) {
                    JsonObject u = e.getAsJsonObject();
                    CwDevUsersResp.UserItem item = new CwDevUsersResp.UserItem();
                    item.identityId = u.get("identityId").getAsString();
                    item.mFriendAccountName = u.get("account").getAsString();
                    item.mFriendOpenId = u.get("identityId").getAsString();
                    for (Map.Entry<String, com.google.gson.JsonElement> p : u.getAsJsonObject("privileges").entrySet()) {
                        CwGetFriendsPrivilegeResponse.Privilege privilege = new CwGetFriendsPrivilegeResponse.Privilege();
                        privilege.key = p.getKey();
                        privilege.status = p.getValue().getAsString();
                        item.myPrivilegeList.add(privilege);
                    }
                    res.data.data.add(item);
                }
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    public void getDeviceUserListAll(String iotId, int pageNo, SubscriberListener listener) {
        GetDeviceUserList(iotId, pageNo, listener);
    }

    public static class FriendPrivilegeSetResponse extends CwResponse {
        public FriendData data;

        public static class FriendData {
            public String identityId;
        }
    }

    /** Sets what the friend may do with the device: live view, playback, settings, PTZ, talk. */
    public void SetFriendPrivilege(String friendIdentityId, String iotId, boolean play, boolean playBack, boolean devSet,
                                   boolean ptz, boolean talk, String extra, SubscriberListener listener) {
        Map<String, Object> privileges = new ArrayMap<>();
        // Stored under the keys the sharing screens read back: "enable" or "false", and the
        // channel string ("1" per shared channel) under share_channels.
        privileges.put("video_preview", play ? "enable" : "false");
        privileges.put("video_look_back", playBack ? "enable" : "false");
        privileges.put("device_control", devSet ? "enable" : "false");
        privileges.put("ptz_control", ptz ? "enable" : "false");
        privileges.put("talk", talk ? "enable" : "false");
        privileges.put("share_channels", extra == null ? "" : extra);
        iot("/uc/setPrivilege", params("iotId", iotId, "identityId", friendIdentityId, "privileges", privileges, "extra", extra),
                FriendPrivilegeSetResponse.class, listener);
    }

    public void ShareDeviceTo(ArrayList<String> iotIds, String identityId, SubscriberListener listener) {
        iot("/uc/shareDevices", params("iotIdList", iotIds, "identityId", identityId), CwEmptyResponse.class, listener);
    }

    public void UnbindShareDeviceByManager(String identityId, ArrayList<String> iotIds, SubscriberListener listener) {
        iot("/uc/unbindShareDevicesByManager", params("iotIdList", iotIds, "identityId", identityId), CwEmptyResponse.class, listener);
    }

    /** Told the result of AutoAddFriend. */
    public interface OnItemAddFriendClick {
        void onItemAddFriendClick(AddFriendResponse response);
    }

    public void setOnItemAddFriendClick(OnItemAddFriendClick listener) {
        mOnItemAddFriendClick = listener;
    }

    /** Looks the account up; the OnItemAddFriendClick listener hears whether it exists. */
    public void AutoAddFriend(String account) {
        iot("/account/query", params("account", account), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                JsonObject data = ((CwEmptyResponse) response).data;
                AddFriendResponse.Data friend = new AddFriendResponse.Data();
                friend.friendOpenId = data.get("identityId").getAsString();
                friend.friendAccountName = account;
                report(new AddFriendResponse(true, "200", friend));
            }

            @Override
            public void onFail(int errorCode, String msg) {
                report(new AddFriendResponse(false, String.valueOf(errorCode), null));
            }

            private void report(AddFriendResponse r) {
                if (mOnItemAddFriendClick != null) {
                    mOnItemAddFriendClick.onItemAddFriendClick(r);
                }
            }
        });
    }

    /** Takes in the devices other accounts shared with this one: the device list is read again. */
    public static void AutoAddSharingDevices(AppCompatActivity activity) {
        getInstance().GetDevicesList(false);
    }

    // ------------------------------------------------------------------ alarms

    public static class CwAlarmPictureResp {
        public ArrayList<PictureItem> pictureList = new ArrayList<>();

        public static class PictureItem {
            public String eventId;
            public String picUrl;
        }
    }

    public static class CwAlarmPictureResponse extends CwResponse {
        public CwAlarmPictureResp data;
    }

    public void QueryDeviceAlarmPicture(String iotId, ArrayList<String> eventIds, SubscriberListener listener) {
        iot("/vision/customer/picture/query", params("iotId", iotId, "eventIds", eventIds), CwAlarmPictureResponse.class, listener);
    }

    /** A page of alarm events: data.data, and data.getNextToken() for the next page ("" when none). */
    public static class CwGetAlarmListResponse extends CwResponse {
        public AlarmList data;
    }

    /** A page of the paged alarm query (QueryDeviceAlarmListNew); data.getNextToken() is 0 on the last page. */
    public static class CwGetAlarmListResponse1 extends CwResponse {
        public AlarmEventRespNew data;
    }

    public static class AlarmList extends AlarmEventResp {
        public String nextToken;

        public String getNextToken() {
            return nextToken;
        }
    }

    private void queryEvents(Map<String, Object> p, final Class<? extends CwResponse> type, final SubscriberListener listener) {
        iot("/vision/customer/event/query", p, CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                JsonObject data = ((CwEmptyResponse) response).data;
                AlarmList list = new AlarmList();
                list.data = new ArrayList<>();
                list.nextToken = data.get("nextToken").getAsString();
                for (com.google.gson.JsonElement e : data.getAsJsonArray("data")) {
                    JsonObject ev = e.getAsJsonObject();
                    AlarmEventResp.AlarmItem item = new AlarmEventResp.AlarmItem();
                    item.iotId = ev.get("iotId").getAsString();
                    item.gmtCreate = ev.get("eventTime").getAsLong();
                    item.title = ev.get("nickName").getAsString();
                    item.body = String.valueOf(ev.get("alarmType").getAsInt());
                    item.extData = new AlarmEventResp.AlarmItem.ExtData();
                    item.extData.iotId = item.iotId;
                    item.extData.nickName = item.title;
                    AlarmEventResp.ExtParam extParam = new AlarmEventResp.ExtParam();
                    extParam.alarmType = ev.get("alarmType").getAsInt();
                    extParam.eventType = ev.get("eventType").getAsInt();
                    extParam.eventId = ev.get("eventId").getAsString();
                    extParam.eventTimeUtc = item.gmtCreate;
                    item.extData.extParam = new Gson().toJson(extParam);
                    list.data.add(item);
                }
                try {
                    CwResponse res = type.newInstance();
                    type.getField("data").set(res, list);
                    listener.onSuccess(res);
                } catch (ReflectiveOperationException ex) {
                    listener.onFail(-1, ex.getMessage());
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    /** Events of one device between two times (ms). */
    public void QueryDeviceAlarmList(String iotId, long beginTime, long endTime, SubscriberListener listener) {
        queryEvents(params("iotId", iotId, "beginTime", beginTime, "endTime", endTime, "pageSize", 100), CwGetAlarmListResponse.class, listener);
    }

    /** Events of the listed devices (all devices when empty) between two times (ms). */
    public void QueryDeviceAlarmList1(long beginTime, long endTime, SubscriberListener listener, ArrayList<String> iotIds) {
        queryEvents(params("iotIds", iotIds, "beginTime", beginTime, "endTime", endTime, "pageSize", 100), CwGetAlarmListResponse1.class, listener);
    }

    public void QueryGunBallHistoryMsgList(long beginTime, long endTime, SubscriberListener listener, ArrayList<String> iotIds) {
        queryEvents(params("iotIds", iotIds, "beginTime", beginTime, "endTime", endTime, "pageSize", 100), CwGetAlarmListResponse.class, listener);
    }

    /**
     * One page of a device's events between two times (ms): at most maxNum events, skipping the
     * first offset ones. Answers a CwGetAlarmListResponse1.
     */
    public void QueryDeviceAlarmListNew(String iotId, int offset, int maxNum, long beginTime, long endTime, SubscriberListener listener) {
        queryEvents(params("iotId", iotId, "nextToken", offset, "beginTime", beginTime, "endTime", endTime, "pageSize", maxNum),
                CwGetAlarmListResponse.class, new SubscriberListener() {
                    @Override
                    public void onSuccess(CwResponse response) {
                        AlarmList list = ((CwGetAlarmListResponse) response).data;
                        AlarmEventRespNew page = new AlarmEventRespNew();
                        int next = 0;
                        try {
                            if (!TextUtils.isEmpty(list.nextToken)) {
                                next = Integer.parseInt(list.nextToken);
                            }
                        } catch (NumberFormatException e) {
                            next = 0;
                        }
                        page.setNextToken(next);
                        List<AlarmEventRespNew.DataDTO> items = new ArrayList<>();
                        for (AlarmEventResp.AlarmItem item : list.data) {
                            AlarmEventRespNew.DataDTO d = new AlarmEventRespNew.DataDTO();
                            d.setTitle(item.title);
                            d.setBody(item.body);
                            d.setIotId(item.iotId);
                            d.setGmtCreate(item.gmtCreate);
                            AlarmEventRespNew.DataDTO.ExtDataDTO ext = new AlarmEventRespNew.DataDTO.ExtDataDTO();
                            ext.setExtParam(item.extData == null ? null : item.extData.extParam);
                            d.setExtData(ext);
                            items.add(d);
                        }
                        page.setData(items);
                        CwGetAlarmListResponse1 res = new CwGetAlarmListResponse1();
                        res.data = page;
                        listener.onSuccess(res);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        listener.onFail(errorCode, msg);
                    }
                });
    }

    public static class CwGetAlarmNoticeListResponse extends CwResponse {
        public NoticeList data;

        public static class NoticeList extends ArrayList<CwAlarmNoticeListItem> {
        }

        public static class CwAlarmNoticeListItem {
            public String eventName;
            public String eventId;
            public boolean noticeEnabled;
        }
    }

    public void GetDeviceNoticeList(String iotId, final SubscriberListener listener) {
        iot("/message/center/device/notice/list", params("iotId", iotId), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                CwGetAlarmNoticeListResponse res = new CwGetAlarmNoticeListResponse();
                res.data = new Gson().fromJson(((CwEmptyResponse) response).data.get("data"), CwGetAlarmNoticeListResponse.NoticeList.class);
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    public void SetDeviceNotice(String iotId, String eventId, boolean enable, SubscriberListener listener) {
        iot("/message/center/device/notice/set", params("iotId", iotId, "eventId", eventId, "enable", enable), CwEmptyResponse.class, listener);
    }

    /** Switches push of the device's I/O alarm (eventType) on or off. */
    public void SetIoAlarmMessage(String iotId, int enable, int eventType, int level, SubscriberListener listener) {
        SetDeviceNotice(iotId, String.valueOf(eventType), enable == 1, listener);
    }

    /** Switches push of the device's active-call alarm (eventType) on or off. */
    public void SetActiveAlarmMessage(String iotId, int enable, int eventType, int level, SubscriberListener listener) {
        SetDeviceNotice(iotId, String.valueOf(eventType), enable == 1, listener);
    }

    // ------------------------------------------------------------------ cloud storage, 4G

    public static class CwCloudDeviceInfo4AliResponse extends CwResponse {
        public ArrayList<CloudItem> data;

        public static class CloudItem {
            public String iotId;
            public boolean status;
            public String packageName;
            public String packageType;
            public String startTime;
            public String endTime;
        }
    }

    public void GetCloudDeviceInfo4Ali(String iotId, String identityId, final SubscriberListener listener) {
        iot("/vision/customer/cloudstorage/get", params("iotId", iotId, "identityId", identityId), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                CwCloudDeviceInfo4AliResponse res = new CwCloudDeviceInfo4AliResponse();
                res.data = new Gson().fromJson(((CwEmptyResponse) response).data.get("data"),
                        new com.google.gson.reflect.TypeToken<ArrayList<CwCloudDeviceInfo4AliResponse.CloudItem>>() { }.getType());
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    public static class OwnerQueryCloudStatusResponse extends CwResponse {
        public boolean switch_On;
    }

    private void cloudSwitch(String path, Map<String, Object> p, final SubscriberListener listener) {
        iot(path, p, CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                OwnerQueryCloudStatusResponse res = new OwnerQueryCloudStatusResponse();
                res.switch_On = ((CwEmptyResponse) response).data.get("switch_On").getAsBoolean();
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    public void queryCloudStorageSwitch(String iotId, SubscriberListener listener) {
        cloudSwitch("/vision/customer/cloudstorage/switch/get", params("iotId", iotId), listener);
    }

    public void setCloudStorageSwitch(String iotId, boolean on, ArrayList<String> capabilities, SubscriberListener listener) {
        cloudSwitch("/vision/customer/cloudstorage/switch/set", params("iotId", iotId, "switchOn", on, "capabilities", capabilities), listener);
    }

    public static class OwnerG4LicenseQueryResponse extends CwResponse {
        public List<G4License> data;

        public static class G4License {
            public boolean allow;

            public boolean getAllow() {
                return allow;
            }
        }
    }

    /** Whether the 4G card iccid of the device holds a licence. */
    public void G4LicenseQuery(String iotId, String iccid, SubscriberListener listener) {
        iot("/g4/license/query", params("iotId", iotId, "iccid", iccid), OwnerG4LicenseQueryResponse.class, listener);
    }

    public static class OwnerTrafficInfoResponse extends CwResponse {
        public int code = 200;
        public JsonObject data;

        public static class OwnerTrafficInfoData {
            private String iccid;
            private String mainIccid;
            private int onlineMonitoringTime;
            private String clientKinds;
            private String provider;
            private int almostExpired;
            private String expiryDate;
            private int expiryDateVisible;
            private String surplusFlow;
            private int surplusVisible;
            private String totalFlow;
            private String unusedPackage;
            private boolean third;
            private String status;

            public String getIccid() { return iccid; }
            public String getMainIccid() { return mainIccid; }
            public int getOnlineMonitoringTime() { return onlineMonitoringTime; }
            public String getClientKinds() { return clientKinds; }
            public String getProvider() { return provider; }
            public int getAlmostExpired() { return almostExpired; }
            public String getExpiryDate() { return expiryDate; }
            public int getExpiryDateVisible() { return expiryDateVisible; }
            public String getSurplusFlow() { return surplusFlow; }
            public int getSurplusVisible() { return surplusVisible; }
            public String getTotalFlow() { return totalFlow; }
            public String getUnusedPackage() { return unusedPackage; }
            public boolean isThird() { return third; }
            public String getStatus() { return status; }
        }
    }

    /** The data plan of the 4G card iccid in the device deviceId. */
    public void requestTrafficInfo(String iccid, String deviceId, SubscriberListener listener) {
        iot("/g4/traffic/query", params("iccid", iccid, "deviceId", deviceId), OwnerTrafficInfoResponse.class, listener);
    }

    public void requestTrafficInfo(String iccid, SubscriberListener listener) {
        requestTrafficInfo(iccid, "", listener);
    }

    public static class OwnerQueryUserBindingDevResponse extends CwResponse {
        public DataDTO data;

        public DataDTO getData() {
            return data;
        }

        public static class DataDTO {
            public ArrayList<String> deviceIds = new ArrayList<>();
            public ArrayList<String> types = new ArrayList<>();

            public ArrayList<String> getDeviceIds() { return deviceIds; }
            public ArrayList<String> getTypes() { return types; }
        }
    }

    /** The deviceNames and product keys of the account's bound devices. */
    public void queryUserBindingDev(final SubscriberListener listener) {
        new ListBindingDeviceRequest().request(ListBindingDeviceRequest.TOTAL_DEVICE, new ListBindingDeviceRequest.Callback() {
            @Override
            public boolean isPointToMainThread() {
                return true;
            }

            @Override
            public void onSuccess(List<AliDeviceInfo> deviceList) {
                OwnerQueryUserBindingDevResponse res = new OwnerQueryUserBindingDevResponse();
                res.data = new OwnerQueryUserBindingDevResponse.DataDTO();
                for (AliDeviceInfo info : deviceList) {
                    res.data.deviceIds.add(info.getDeviceName());
                    res.data.types.add(info.getProductKey());
                }
                listener.onSuccess(res);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }
        });
    }


    /** The first of the items of a 4G card on the third-party card platform. */
    public static class OwnerThirdCardInfoRsp {
        private List<BodyDTO> body;

        public List<BodyDTO> getBody() {
            return body;
        }

        public static class BodyDTO {
            private String iccid;
            /** 5: no usable data plan; any other status: active. */
            private Integer status;
            private String packageEndTime;
            /** Remaining data of the plan (negative when used up). */
            private Double packageTraffic;

            public String getIccid() { return iccid; }
            public Integer getStatus() { return status; }
            public String getPackageEndTime() { return packageEndTime; }
            public Double getPackageTraffic() { return packageTraffic; }
        }
    }

    /** Told the answer of thirdPartyFirstActive: the body JSON and "successed", or why it failed. */
    public interface ThirdPartyCardListener {
        void onSuccess(boolean finish, int code, String response, String msg);

        void onFail(boolean finish, int code, String errorMsg, String moreMsg);
    }

    /**
     * Asks the third-party card platform about the 4G card mainIccid (and activates it on first
     * use). On success the listener gets the OwnerThirdCardInfoRsp JSON and "successed"; when the
     * platform does not know the card, onFail with code -1.
     */
    public void thirdPartyFirstActive(String mainIccid, final ThirdPartyCardListener listener) {
        iot("/g4/thirdcard/active", params("iccid", mainIccid), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                listener.onSuccess(true, 200, String.valueOf(((CwEmptyResponse) response).data), "successed");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(true, -1, msg, String.valueOf(errorCode));
            }
        });
    }

    /** A 4G card of the third-party platform that is topped up in a WeChat mini program. */
    public static class ThirdPartyCardBean {
        public static class DataDTO {
            private String iccid;
            private String mainIccid;
            private String provider;
            private boolean isThird;
            private ThirdDataDTO thirdData;

            public String getIccid() { return iccid; }
            public String getMainIccid() { return mainIccid; }
            public String getProvider() { return provider; }
            public boolean getIsThird() { return isThird; }
            public ThirdDataDTO getThirdData() { return thirdData; }

            /** Where the mini program is: its user name and path, and the platform type. */
            public static class ThirdDataDTO implements java.io.Serializable {
                private String userName;
                private String path;
                private String type;

                public String getUserName() { return userName; }
                public void setUserName(String userName) { this.userName = userName; }
                public String getPath() { return path; }
                public void setPath(String path) { this.path = path; }
                public String getType() { return type; }
                public void setType(String type) { this.type = type; }
            }
        }
    }

    /** A 4G card of the third-party platform that is topped up on a web page ("h5mall"). */
    public static class ThirdPartyCardH5MallBean {
        public static class DataDTO {
            private String iccid;
            private String mainIccid;
            private String provider;
            private boolean isThird;
            private ThirdDataDTO thirdData;

            public String getIccid() { return iccid; }
            public String getMainIccid() { return mainIccid; }
            public String getProvider() { return provider; }
            public boolean getIsThird() { return isThird; }
            public ThirdDataDTO getThirdData() { return thirdData; }

            /** The page to open and the platform type. */
            public static class ThirdDataDTO implements java.io.Serializable {
                private String redirectPath;
                private String type;

                public String getRedirectPath() { return redirectPath; }
                public void setRedirectPath(String redirectPath) { this.redirectPath = redirectPath; }
                public String getType() { return type; }
                public void setType(String type) { this.type = type; }
            }
        }
    }

    /** Told the ICCID read from a 4G device: third argument "success" when it was read. */
    public interface IQueryG4DevIccid {
        void onLoginSuccess(boolean result, DeviceManager.Device device, String status);

        void onLoginFailed(int errorCode, String desc);
    }

    /** Reads the ICCID of the SIM card in device (property SIMInfo2) into device.iccid. */
    public void queryG4DevIccid(final PanelDevice panelDevice, final DeviceManager.Device device, final IQueryG4DevIccid listener) {
        final IPanelCallback read = new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {
                Object iccid = success ? JSONPath.eval(String.valueOf(result), "$.data.SIMInfo2.value.ICCID") : null;
                if (iccid != null && !TextUtils.isEmpty(iccid.toString())) {
                    device.iccid = iccid.toString();
                    listener.onLoginSuccess(true, device, "success");
                } else {
                    listener.onLoginFailed(-1, String.valueOf(result));
                }
            }
        };
        if (panelDevice.isInit()) {
            panelDevice.getProperties(read);
        } else {
            panelDevice.init(null, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if (success) {
                        panelDevice.getProperties(read);
                    } else {
                        listener.onLoginFailed(-1, String.valueOf(result));
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ firmware

    /** Told the firmware state of the account's devices. */
    public interface IGetFirmwareUpdate {
        void onGetFirmwareUpdate(boolean result, GetFirmWareRsp data, String msg);
    }

    /** The devices of the account that have a firmware upgrade waiting. */
    public void getFirmWareUpgrade(final IGetFirmwareUpdate listener) {
        iot("/living/ota/upgrade/list", params(), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                listener.onGetFirmwareUpdate(true, new Gson().fromJson(((CwEmptyResponse) response).data, GetFirmWareRsp.class), "");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onGetFirmwareUpdate(false, null, msg);
            }
        });
    }

    private static Map<String, Object> otaParams(CommonDevice device) {
        return params("iotId", device.getIotId(), "productKey", device.getProductKey(), "deviceName", device.getDeviceName());
    }

    /** The firmware state of the device: its version, the newest version and the upgrade status. */
    public void checkFirmwareUpdate(CommonDevice device, final FirmWareUpdateViewModel.IFirmwareCheckCallBack callBack) {
        iot("/living/ota/firmware/file/get", otaParams(device), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                callBack.onFirmwareCheck(true, new Gson().fromJson(((CwEmptyResponse) response).data, CheckFirmwareRsp.class), "");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                callBack.onFirmwareCheck(false, null, msg);
            }
        });
    }

    /** Starts the upgrade of the device to the newest firmware. */
    public void confirmFirmwareUpdate(CommonDevice device, final FirmWareUpdateViewModel.IConfirmFirmwareUpdate callBack) {
        iot("/living/ota/confirm", otaParams(device), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                callBack.onConfirmFirmwareUpdate(true, "");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                callBack.onConfirmFirmwareUpdate(false, msg);
            }
        });
    }

    /** How far the upgrade of the device has come (step 0..100) and its status. */
    public void getProgressFirmwareUpdate(CommonDevice device, final FirmWareUpdateViewModel.IGetProgressFirmwareUpdate callBack) {
        iot("/living/ota/progress/get", otaParams(device), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                callBack.onGetProgressFirmwareUpdate(true, new Gson().fromJson(((CwEmptyResponse) response).data, GetProgressFirmwareRsp.class), "");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                callBack.onGetProgressFirmwareUpdate(false, null, msg);
            }
        });
    }

    // ------------------------------------------------------------------ products, calls

    public static class OwnerAllProductResponse extends CwResponse {
        public ArrayList<ProductItem> data;

        public static class ProductItem {
            private String productKey;
            private String productName;

            public String getProductKey() { return productKey; }
            public String getProductName() { return productName; }
        }
    }

    /** The products of the platform (each product key the app's devices can have). */
    public void getIotProduct(final SubscriberListener listener) {
        iot("/thing/productInfo/getByAppKey", params(), CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                OwnerAllProductResponse res = new OwnerAllProductResponse();
                res.data = new Gson().fromJson(((CwEmptyResponse) response).data.get("data"),
                        new com.google.gson.reflect.TypeToken<ArrayList<OwnerAllProductResponse.ProductItem>>() { }.getType());
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    /** A call pushed by a device whose call button was pressed (the push's JSON). */
    public static class OwnerActiveCallResponse {
        private String iotId;

        public String getIotId() { return iotId; }
        public void setIotId(String iotId) { this.iotId = iotId; }
    }

    /** A call pushed while the app was not running: the notice text and the calling device. */
    public static class OwnerActiveCallOffLineResponse {
        private String content;
        private Ext ext;

        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public Ext getExt() { return ext; }
        public void setExt(Ext ext) { this.ext = ext; }

        public static class Ext {
            private String iotId;

            public String getIotId() { return iotId; }
            public void setIotId(String iotId) { this.iotId = iotId; }
        }
    }

    // ------------------------------------------------------------------ event types

    /** The events of a device in a time span, as the playback screen lists them. */
    public static class GetEventListResponse extends CwResponse {
        public EventListResp data;
    }

    /** All events of the device iotId between beginTime and endTime (ms); answers GetEventListResponse. */
    public void QueryEventAlarmList(String iotId, long beginTime, long endTime, final SubscriberListener listener) {
        iot("/vision/customer/event/query", params("iotId", iotId, "beginTime", beginTime, "endTime", endTime, "pageSize", 1440),
                CwEmptyResponse.class, new SubscriberListener() {
            @Override
            public void onSuccess(CwResponse response) {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                EventListResp list = new EventListResp();
                list.code = 200;
                list.eventList = new ArrayList<>();
                for (com.google.gson.JsonElement e : ((CwEmptyResponse) response).data.getAsJsonArray("data")) {
                    JsonObject ev = e.getAsJsonObject();
                    EventListResp.EventListDTO dto = new EventListResp.EventListDTO();
                    dto.eventType = ev.get("eventType").getAsInt();
                    dto.eventDesc = String.valueOf(ev.get("alarmType").getAsInt());
                    dto.eventTime = format.format(new java.util.Date(ev.get("eventTime").getAsLong()));
                    list.eventList.add(dto);
                }
                GetEventListResponse res = new GetEventListResponse();
                res.data = list;
                listener.onSuccess(res);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                listener.onFail(errorCode, msg);
            }
        });
    }

    /** The name shown in the playback alarm list for an event type of the cloud. */
    public static String aliPlaybackListAlarmType(Context context, int eventType) {
        switch (eventType) {
            case 1:
                return context.getString(R.string.motion_detect);
            case 3:
                return context.getString(R.string.human_detect);
            case 10005:
                return context.getString(R.string.push_car);
            case 13001:
            case 13002:
                return context.getString(R.string.io_alarm);
            default:
                return context.getString(R.string.other_alarm);
        }
    }

    /** The name shown for an NVR record's alarm code (md, pd, mr, ipr, io, car, vo, th, fl, gt). */
    public static String getNvrAlarmMsgTypeByEventType(String event) {
        Context context = P2PApplication.getInstance();
        switch (event) {
            case "md":
            case "mr":
                return context.getString(R.string.motion_detect);
            case "pd":
                return context.getString(R.string.human_detect);
            case "car":
                return context.getString(R.string.push_car);
            case "io":
                return context.getString(R.string.io_alarm);
            default:
                return context.getString(R.string.other_alarm);
        }
    }

    /** The time bar colour of an NVR record's alarm code. */
    public static int getNvrEventColor(String event) {
        switch (event) {
            case "md":
            case "mr":
                return 0xFFF5A623;
            case "pd":
                return 0xFF4A90E2;
            case "car":
                return 0xFF7ED321;
            case "io":
                return 0xFFD0021B;
            default:
                return 0xFFAC7B86;
        }
    }

    /**
     * The time bar colour of a minute of an IPC's record distribution: its letter (C plain
     * record, D motion, F human, J car, O and T alarms in, L sound, E/G/I/N other alarms).
     */
    public static int getIpcEventColor(String letter) {
        switch (letter) {
            case "C":
                return 0xFF3BB4F2;
            case "D":
                return 0xFFF5A623;
            case "F":
                return 0xFF4A90E2;
            case "J":
                return 0xFF7ED321;
            case "O":
            case "T":
                return 0xFFD0021B;
            default:
                return 0xFFAC7B86;
        }
    }

    /** The app's alarm type of an Aliyun alarm type; types the app does not know stay as they are. */
    public static int AliAlarmTypeToApp(int aliAlarmType) {
        return aliAlarmType;
    }
}
