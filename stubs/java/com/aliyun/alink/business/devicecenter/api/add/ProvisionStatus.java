// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/** A step of provisioning reported on the way. */
public class ProvisionStatus {
    public final int code;
    public final String message;

    public ProvisionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ProvisionStatus{code=" + code + ", message=" + message + "}";
    }
}
