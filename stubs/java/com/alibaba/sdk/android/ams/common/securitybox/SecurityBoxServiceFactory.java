// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.ams.common.securitybox;

import java.util.UUID;

/** Gives the SecurityBoxService: one device id, made once per process. */
public class SecurityBoxServiceFactory {
    private static final String DEVICE_ID = UUID.randomUUID().toString().replace("-", "");
    private static final SecurityBoxService SERVICE = () -> DEVICE_ID;

    public static SecurityBoxService getSecurityBoxService() {
        return SERVICE;
    }
}
