/*
 * Sends the switch-AP CoAP request, which gives a device on its soft AP the target WiFi
 * credentials, the bind token and an optional region. Each run reads and writes fields of the
 * shared SoftAPConfigStrategy. It replaces getDeviceInfoRequest and deviceInfoCoapMessageId, so
 * only the newest request stays outstanding, and responses go to a SwitchApResponseHandler built
 * with this task. A run that finds provisioning stopped or WiFi recovery needed cancels the
 * request and the task instead of sending.
 */
package com.aliyun.alink.business.devicecenter.provision.other;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.ProtocolVersion;
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;
import com.aliyun.alink.business.devicecenter.api.config.ProvisionConfigCenter;
import com.aliyun.alink.business.devicecenter.channel.coap.CoAPClient;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.config.phoneap.AlinkAESHelper;
import com.aliyun.alink.business.devicecenter.log.ALog;
import com.aliyun.alink.business.devicecenter.provision.other.softap.SoftAPConfigStrategy;
import com.aliyun.alink.business.devicecenter.utils.MapUtils;
import com.aliyun.alink.business.devicecenter.utils.PermissionCheckerUtils;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;

import java.util.Map;

public class SwitchApRequestTask implements Runnable {
    public final SoftAPConfigStrategy strategy;

    public SwitchApRequestTask(SoftAPConfigStrategy softAPConfigStrategy) {
        this.strategy = softAPConfigStrategy;
    }

    @Override
    public void run() {
        // The password is encrypted with AES-128-CBC using mRandom and securityAesKey before any
        // state check, and an empty or null password is sent as an empty string.
        String encryptedPassword = TextUtils.isEmpty(this.strategy.mConfigParams.password) ? "" : AlinkAESHelper.encrypt128CBC(this.strategy.mConfigParams.password, this.strategy.mRandom, this.strategy.securityAesKey);
        if (this.strategy.provisionHasStopped.get()) {
            this.strategy.cancelRequest(this.strategy.getDeviceInfoRequest, this.strategy.deviceInfoCoapMessageId);
            this.strategy.cancelTask();
        } else if (this.strategy.mCurrentWiFiState != NetworkInfo.State.CONNECTED) {
            ALog.d(SoftAPConfigStrategy.TAG, "WiFi disconnected, ignore send.");
        } else if (this.strategy.needRecoverWifi() && !ProvisionConfigCenter.getInstance().ignoreLocationPermissionCheck() && PermissionCheckerUtils.hasLocationAccess(this.strategy.mContext)) {
            this.strategy.isSendingConnectInfo.set(false);
            this.strategy.cancelRequest(this.strategy.getDeviceInfoRequest, this.strategy.deviceInfoCoapMessageId);
            this.strategy.cancelTask();
        } else {
            RegionInfo regionInfo = this.strategy.mConfigParams.regionInfo;
            // region type "1": full MQTT url, "0": short region id
            String regionType = null;
            String regionContent = null;
            // mqttUrl takes priority over shortRegionId. A negative shortRegionId leaves both
            // values null, so regionType and regionContent are either both null or both set.
            if (regionInfo != null) {
                if (!TextUtils.isEmpty(regionInfo.mqttUrl)) {
                    ALog.d(SoftAPConfigStrategy.TAG, "provision with full url " + regionInfo.mqttUrl);
                    regionContent = regionInfo.mqttUrl;
                    regionType = "1";
                } else {
                    ALog.d(SoftAPConfigStrategy.TAG, "provision with region id: " + regionInfo.shortRegionId);
                    if (regionInfo.shortRegionId > -1) {
                        regionContent = String.valueOf(regionInfo.shortRegionId);
                        regionType = "0";
                    }
                }
            }
            if (regionType == null) {
                ALog.d(SoftAPConfigStrategy.TAG, "provision with no region info.");
            }
            // tokenType is "1" when sendAppToken2DeviceAB is false and "0" when true. security
            // carries the NO_PRODUCT version string only when the protocol version equals it and
            // is null otherwise. addKVNoN is used for the values that can be null.
            Map build = new MapUtils(2).addKV("ssid", this.strategy.mConfigParams.ssid).addKV("passwd", encryptedPassword).addKV("random", this.strategy.mRandom).addKVNoN("bssid", this.strategy.configWifiBssid).addKVNoN("security", ProtocolVersion.NO_PRODUCT.getVersion().equals(this.strategy.mConfigParams.protocolVersion) ? ProtocolVersion.NO_PRODUCT.getVersion() : null).addKV("token", this.strategy.mConfigParams.bindToken).addKV("tokenType", String.valueOf(!this.strategy.sendAppToken2DeviceAB.get() ? 1 : 0)).addKVNoN("regionType", regionType).addKVNoN("regionContent", regionContent).build();
            String payload = new CoapRequestPayload().new Builder().version(this.strategy.mConfigParams.protocolVersion).params(build).method("awss.device.softap.switchap").build().toString();
            // The earlier request is cancelled under its stored message id before the field is
            // overwritten, since the old id is lost once the new one is stored.
            this.strategy.cancelRequest(this.strategy.getDeviceInfoRequest, this.strategy.deviceInfoCoapMessageId);
            // A non-confirmable GET with the multicast flag set, sent to the broadcast address on
            // CoAP port 5683.
            this.strategy.getDeviceInfoRequest = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.NON);
            this.strategy.getDeviceInfoRequest.setPayload(payload);
            this.strategy.getDeviceInfoRequest.setMulticast(1);
            String uri = this.strategy.getBroadcastIp() + ":5683/sys/awss/device/softap/switchap";
            this.strategy.getDeviceInfoRequest.setURI(uri);
            ALog.d(SoftAPConfigStrategy.TAG, "coap uri=" + uri);
            // The returned message id is stored so that a later run finding provisioning stopped
            // can cancel this request.
            this.strategy.deviceInfoCoapMessageId = CoAPClient.getInstance().sendRequest(this.strategy.getDeviceInfoRequest, new SwitchApResponseHandler(this));
        }
    }
}
