/*
 * Carries the parameters for provisioning one device as public mutable fields, alongside ssid,
 * password, linkType and protocolVersion inherited from DCConfigParams. toString renders the
 * fields as a JSON-shaped string for logging. copy builds a new instance by assigning fields one
 * by one, so the two objects share any referenced objects such as maps. Fields start as null,
 * false or zero except timeout, which starts at 60, so callers must fill in what their link type
 * needs before handing the object on.
 */
package com.aliyun.alink.business.devicecenter.config.model;

import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;

import datasource.bean.ConfigurationData;

import java.util.Map;

public class DCAlibabaConfigParams extends DCConfigParams {
    /* 阿里设备配网类 */

    /*
     * link user type
     * 链接用户类型，可选参数
     * */
    public String linkUserType = null;

    /*
     * access key id
     * */
    public String accessKeyId = null;

    /*
     * access key secret
     * */
    public String accessKeySecret = null;

    /*
     * 渠道用户ID
     * */
    public String extUserId = null;

    /*
     * encodeType
     * */
    public String encodeType = null;

    /*
     * encodeKey
     * */
    public String encodeKey = null;

    /*
     * product key
     * 产品key
     * */
    public String productKey = null;

    /*
     * device name
     * 设备名
     * */
    public String deviceName = null;

    /**
     * 产品 ID
     */
    public String productId = null;

    /**
     * 设备唯一标识id
     */
    public String id = null;

    /**
     * 设备的 iotId
     */
    public String iotId = null;

    /**
     * 设备 ID
     */
    public String deviceId = null;

    /**
     * 子设备 ID
     */
    public String subDeviceId = null;

    /*
     * 辅助配网设备的 iotId、productKey 和 deviceName
     * */
    public String regIoTId = null;
    public String regProductKey = null;
    public String regDeviceName = null;

    public String productEncryptKey = null;
    public String securityRandom = null; //Security Random
    public String bindToken = null;

    public String devType = null; // 设备类型
    public String mac = null; // MAC地址
    /**
     * Copied by reference in copy, so changes made through one instance's regionInfo object are
     * seen by the other.
     */
    public RegionInfo regionInfo = null;
    /**
     * The only field with a non-zero default; both toString and copy pass it through unchanged.
     */
    public int timeout = 60;
    public String deviceApSsid = null;
    public String productName = null;
    public String image = null;
    public String netType = null; // 设备配网类型

    public String nodeType = null;
    public String categoryKey = null;
    public String categoryName = null;
    public String categoryId = null;


    public boolean isInSide = false;

    /**
     * A raw Map with no type parameters, so keys and values are unchecked; copy hands the same map
     * to the new instance rather than duplicating it.
     */
    public Map extraInfoMap = null;   // 用户定制化参数

    public String userId = null;   // 用户ID
    public String platform = null;   // 平台
    public String icon = null;   // icon
    public String brand = null;
    public String flowId = null;
    public String timeTmp = null;
    public long time = 0L;
    public int genieProvisionModel = 0;
    public String random = null; // 随机数

    public String confirmCloud = null;
    public boolean authFlag = false;
    public String authDevice = null;

    /**
     * A primitive that defaults to 0 when never set, which toString prints as "0",
     * indistinguishable from a measured 0.
     */
    public int rssi; // 信号强度 dBm
    public ConfigurationData configurationInfo = null; // 配网配置信息

    @Override
    public String toString() {
        // Every value is wrapped in quotes whatever its type, so timeout 60 prints as
        // "timeout":"60" and a null field as "null". password, productName, image, netType,
        // nodeType and the three category fields are left out of the output.
        StringBuilder sb = new StringBuilder();
        // productKey is the only entry without a leading comma, so whichever entry is moved to the
        // front must drop its comma to keep the shape valid.
        sb.append("{");
        sb.append("\"productKey\":\"").append(productKey).append("\"");
        sb.append(",\"deviceName\":\"").append(deviceName).append("\"");
        sb.append(",\"productId\":\"").append(productId).append("\"");
        sb.append(",\"id\":\"").append(id).append("\"");
        sb.append(",\"deviceId\":\"").append(deviceId).append("\"");
        sb.append(",\"subDeviceId\":\"").append(subDeviceId).append("\"");

        sb.append(",\"userId\":\"").append(userId).append("\"");
        sb.append(",\"genieProvisionModel\":\"").append(genieProvisionModel).append("\"");

        sb.append(",\"regProductKey\":\"").append(regProductKey).append("\"");
        sb.append(",\"regDeviceName\":\"").append(regDeviceName).append("\"");

        // ssid and linkType are inherited fields; the inherited password is not printed.
        sb.append(",\"ssid\":\"").append(ssid).append("\"");
        sb.append(",\"linkType\":\"").append(linkType).append("\"");
        // Only the key's length is written: a 16-character key shows as
        // "productEncryptKeyLen":"16", and a null key as 0.
        sb.append(",\"productEncryptKeyLen\":\"").append(productEncryptKey == null ? 0 : productEncryptKey.length()).append("\"");
        sb.append(",\"securityRandom\":\"").append(securityRandom).append("\"");
        sb.append(",\"bindToken\":\"").append(bindToken).append("\"");
        sb.append(",\"regionInfo\":\"").append(regionInfo).append("\"");

        sb.append(",\"timeout\":\"").append(timeout).append("\"");
        sb.append(",\"deviceApSsid\":\"").append(deviceApSsid).append("\"");
        sb.append(",\"devType\":\"").append(devType).append("\"");
        sb.append(",\"mac\":\"").append(mac).append("\"");
        sb.append(",\"isInSide\":\"").append(isInSide).append("\"");

        sb.append(",\"protocolVersion\":\"").append(protocolVersion).append("\"");
        sb.append(",\"regIoTId\":\"").append(regIoTId).append("\"");
        sb.append(",\"iotId\":\"").append(iotId).append("\"");
        sb.append(",\"extraInfoMap\":\"").append(extraInfoMap).append("\"");
        sb.append(",\"platform\":\"").append(platform).append("\"");
        sb.append(",\"icon\":\"").append(icon).append("\"");
        sb.append(",\"brand\":\"").append(brand).append("\"");
        sb.append(",\"flowId\":\"").append(flowId).append("\"");
        sb.append(",\"timeTmp\":\"").append(timeTmp).append("\"");
        sb.append(",\"time\":\"").append(time).append("\"");

        sb.append(",\"linkUserType\":\"").append(linkUserType).append("\"");
        sb.append(",\"extUserId\":\"").append(extUserId).append("\"");
        sb.append(",\"accessKeyId\":\"").append(accessKeyId).append("\"");
        sb.append(",\"accessKeySecret\":\"").append(accessKeySecret).append("\"");
        sb.append(",\"encodeType\":\"").append(encodeType).append("\"");
        sb.append(",\"encodeKey\":\"").append(encodeKey).append("\"");

        sb.append(",\"authFlag\":\"").append(authFlag).append("\"");
        sb.append(",\"authDevice\":\"").append(authDevice).append("\"");
        sb.append(",\"random\":\"").append(random).append("\"");
        sb.append(",\"confirmCloud\":\"").append(confirmCloud).append("\"");
        sb.append(",\"rssi\":\"").append(rssi).append("\"");
        // The configurationInfo field is written under the key configResultMap, so log searches
        // must use that name.
        sb.append(",\"configResultMap\":\"").append(configurationInfo).append("\"");
        sb.append("}");

        return sb.toString();
    }


    /**
     * Shallow copy: primitives and strings are copied by value, and object fields such as
     * regionInfo, extraInfoMap and configurationInfo are shared with the original. A field added
     * to the class stays at its default in the copy until an assignment is added here.
     */
    public DCAlibabaConfigParams copy(){
        DCAlibabaConfigParams params = new DCAlibabaConfigParams();
        // ssid, password and protocolVersion come from DCConfigParams, and linkType is assigned
        // further down.
        params.ssid = ssid;
        params.password = password;
        params.protocolVersion = protocolVersion;
        params.productKey = productKey;
        params.deviceName = deviceName;
        params.productId = productId;
        params.iotId = iotId;
        params.subDeviceId = subDeviceId;
        params.regIoTId = regIoTId;
        params.id = id;
        params.regProductKey = regProductKey;
        params.regDeviceName = regDeviceName;
        params.productEncryptKey = productEncryptKey;
        params.securityRandom =securityRandom;
        params.linkType = linkType;
        params.bindToken = bindToken;
        params.regionInfo = regionInfo;
        params.timeout = timeout;
        params.deviceApSsid = deviceApSsid;
        params.devType = devType;
        params.mac = mac;
        params.isInSide = isInSide;
        params.extraInfoMap = extraInfoMap;
        params.deviceId = deviceId;
        params.userId = userId;
        params.platform = platform;
        params.icon = icon;
        params.brand = brand;
        params.flowId = flowId;
        params.timeTmp = timeTmp;
        params.genieProvisionModel = genieProvisionModel;
        params.productName = productName;
        params.image = image;
        params.netType = netType;
        params.nodeType = nodeType;
        params.categoryKey = categoryKey;
        params.categoryName = categoryName;
        params.categoryId = categoryId;
        params.linkUserType = linkUserType;
        params.extUserId = extUserId;
        params.accessKeyId = accessKeyId;
        params.accessKeySecret = accessKeySecret;
        params.encodeType = encodeType;
        params.encodeKey = encodeKey;
        params.authFlag = authFlag;
        params.authDevice = authDevice;
        params.random = random;
        params.confirmCloud = confirmCloud;
        params.rssi = rssi;
        params.configurationInfo = configurationInfo;
        return params;
    }
}
