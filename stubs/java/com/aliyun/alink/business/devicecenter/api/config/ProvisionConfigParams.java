// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.config;

/** Settings of the provisioning flow. */
public class ProvisionConfigParams {
    /** Whether the flow may go on without location permission. */
    public boolean ignoreLocationPermissionCheck;
}
