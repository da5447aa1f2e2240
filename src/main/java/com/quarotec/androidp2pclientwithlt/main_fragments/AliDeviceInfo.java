package com.quarotec.androidp2pclientwithlt.main_fragments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One device bound to the account, as the cloud's /uc/listBindingByAccount lists it (parsed with
 * Gson in ListBindingDeviceRequest).
 * status: 0 not active, 1 online, 3 offline, 8 disabled. owned: 1 the account's own device, 0 a
 * device shared by another account. nodeType "GATEWAY" marks an NVR.
 */
public class AliDeviceInfo implements Serializable {
    private String iotId;
    private String productKey;
    private String productModel;
    private String productName;
    private String deviceName;
    private String nickName;
    private int status;
    private int owned;
    private String nodeType;
    private long gmtModified;
    @SerializedName("isSubDevice")
    private boolean subDevice;
    /** On a device shared with the account: what the owner granted (video_look_back, device_control, talk: "enable" or not; share_channels). */
    private java.util.Map<String, String> privileges;

    public java.util.Map<String, String> getPrivileges() {
        return privileges;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return productName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return status == 1;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    /** Time of the last change of the binding, in ms. */
    public long getGmtModified() {
        return gmtModified;
    }

    public boolean isSubDevice() {
        return subDevice;
    }

    public void setSubDevice(boolean subDevice) {
        this.subDevice = subDevice;
    }
}
