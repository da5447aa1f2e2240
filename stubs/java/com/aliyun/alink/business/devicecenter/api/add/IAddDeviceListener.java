// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/** Hears the steps of AddDeviceBiz.startAddDevice, in order. */
public interface IAddDeviceListener {
    void onPreCheck(boolean ready, DCErrorCode errorCode);

    /** type 1: the Wi-Fi name and password are needed (AddDeviceBiz.toggleProvision). */
    void onProvisionPrepare(int type);

    void onProvisioning();

    void onProvisionStatus(ProvisionStatus provisionStatus);

    void onProvisionedResult(boolean success, DeviceInfo deviceInfo, DCErrorCode errorCode);
}
