// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.config;

/** Holds the settings that the next provisioning uses. */
public class ProvisionConfigCenter {
    private static final ProvisionConfigCenter INSTANCE = new ProvisionConfigCenter();

    private ProvisionConfigParams params = new ProvisionConfigParams();

    public static ProvisionConfigCenter getInstance() {
        return INSTANCE;
    }

    public void setProvisionConfiguration(ProvisionConfigParams params) {
        this.params = params == null ? new ProvisionConfigParams() : params;
    }

    public boolean ignoreLocationPermissionCheck() {
        return params.ignoreLocationPermissionCheck;
    }
}
