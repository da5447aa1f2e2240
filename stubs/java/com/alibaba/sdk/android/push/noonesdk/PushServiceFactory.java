// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/** Starts the push channel of the app and hands out its service. */
public class PushServiceFactory {
    private static CloudPushService service;

    /** Once per process; a new process (application) starts its own channel. */
    public static synchronized void init(Context context) {
        if (service == null || !service.isOf(context.getApplicationContext())) {
            service = new CloudPushService(context.getApplicationContext());
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
