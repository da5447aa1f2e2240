/*
 * Assembles a query request for a local device group. The caller creates the builder with a
 * product key and group id, optionally sets access credentials, a QoS option and an earlier
 * device-list query result, then calls buildRequest. That method packs the topic, payload, group
 * membership, CoAP GET options and auth params into one group message wrapped in a ConnectRequest.
 * The builder holds this state between calls, so every setter must run before buildRequest.
 */
package com.aliyun.alink.linksdk.tmp.connect.builder;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.data.ica.ICAAuthParams;
import com.aliyun.alink.linksdk.alcs.data.ica.ICAOptions;
import com.aliyun.alink.linksdk.alcs.lpbs.data.PalDeviceInfo;
import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupInfo;
import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupReqMessage;
import com.aliyun.alink.linksdk.alcs.lpbs.data.ica.group.ICAGroupOption;
import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;
import com.aliyun.alink.linksdk.tmp.api.DeviceManager;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;
import com.aliyun.alink.linksdk.tmp.data.device.Option;
import com.aliyun.alink.linksdk.tmp.device.payload.service.ServiceRequestPayload;
import com.aliyun.alink.linksdk.tmp.device.request.localgroup.QueryLocalGroupDeviceRequest;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;

import java.util.List;

public class LocalGroupQueryRequestBuilder
        extends DefaultRequestBuilder<LocalGroupQueryRequestBuilder, ServiceRequestPayload> {
    private String groupId;
    private String productKey;
    private List<DeviceBasicData> deviceList;

    private String accessKey;
    private String accessToken;
    /**
     * Earlier query result listing the group's devices; when it is null, the built message gets a
     * group id but no device array.
     */
    private QueryLocalGroupDeviceRequest.QueryLocalGroupDeviceResData queryResData;
    /**
     * Optional QoS; when it is null, buildRequest falls back to QoS_CON.
     */
    private Option qos;

    public LocalGroupQueryRequestBuilder(String pk, String groupId) {
        this.productKey = pk;
        this.groupId = groupId;
    }

    public static LocalGroupQueryRequestBuilder create(String pk, String groupId) {
        return new LocalGroupQueryRequestBuilder(pk, groupId);
    }

    public LocalGroupQueryRequestBuilder setAuthParams(String accessKey, String accessToken) {
        this.accessKey = accessKey;
        this.accessToken = accessToken;
        return this;
    }

    public LocalGroupQueryRequestBuilder setQos(Option option) {
        this.qos = option;
        return this;
    }

    public LocalGroupQueryRequestBuilder setQueryResult(QueryLocalGroupDeviceRequest.QueryLocalGroupDeviceResData queryResData) {
        this.queryResData = queryResData;
        return this;
    }

    @Override
    public ConnectRequest buildRequest() {
        PalGroupReqMessage palGroupReqMessage = new PalGroupReqMessage();
        palGroupReqMessage.topic = buildTopic(productKey);
        // A non-empty raw payload string takes precedence over the payload object; otherwise the
        // payload object is serialized to JSON by GsonUtils.
        String sendMsg = TextUtils.isEmpty(rawPayload) ?
                GsonUtils.toJson(this.payload) :
                this.rawPayload;
        palGroupReqMessage.payload = sendMsg.getBytes();
        palGroupReqMessage.groupInfo = new PalGroupInfo();
        palGroupReqMessage.groupInfo.groupId = groupId;
        if (queryResData != null) {
            // The array is sized from totalNum and filled by index from items, so items must hold
            // at least totalNum entries. For example, totalNum 3 reads items 0, 1 and 2; a list of
            // two entries would make get throw.
            palGroupReqMessage.groupInfo.deviceArray = new PalDeviceInfo[queryResData.totalNum];
            for (int i = 0; i < queryResData.totalNum; i++) {
                QueryLocalGroupDeviceRequest.QueryLocalGroupDeviceResDataInner tmp = queryResData.items.get(i);
                // Include the device address when the device is known locally
                DeviceBasicData deviceBasicData = DeviceManager.getInstance().getDeviceBasicData(tmp.getDeviceId());
                // A device unknown to DeviceManager gets an entry with only its product key and
                // device name.
                if (deviceBasicData == null) {
                    palGroupReqMessage.groupInfo.deviceArray[i] = new PalDeviceInfo(tmp.productKey, tmp.deviceName);
                } else {
                    palGroupReqMessage.groupInfo.deviceArray[i] = new PalDeviceInfo(tmp.productKey, tmp.deviceName, deviceBasicData.getAddr());
                }
            }
        }

        ICAOptions options = new ICAOptions();
        // The group query is always sent as a CoAP GET.
        options.code = AlcsCoAPConstant.Code.GET.value;
        if (null != qos) {
            options.type = qos.getQoSLevel().getValue();
        } else {
            options.type = TmpEnum.QoSLevel.QoS_CON.getValue();
        }
        ICAAuthParams icaAuthParams = new ICAAuthParams();
        icaAuthParams.accessKey = accessKey;
        icaAuthParams.accessToken = accessToken;
        ICAGroupOption icaGroupOption = new ICAGroupOption();
        icaGroupOption.icaOptions = options;
        icaGroupOption.icaAuthParams = icaAuthParams;

        // Options and auth params travel together in the message as a single group option.
        palGroupReqMessage.palOptions = icaGroupOption;
        return new ConnectRequest<>(palGroupReqMessage);
    }
}
