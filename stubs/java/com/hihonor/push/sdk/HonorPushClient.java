// Stand-in for the unserved Honor push SDK: only the members this app calls.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The client of the Honor push service, an app of Honor phones. Where that app is not installed
 * push is not supported and no token can be had.
 */
public class HonorPushClient {
    /** The package of the Honor push service. */
    public static final String SERVICE_PACKAGE = "com.hihonor.android.pushagent";
    public static final int ERROR_NOT_SUPPORTED = 8001002;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void init(Context context, boolean autoInitToken) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null || !checkSupportHonorPush(context)) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "honor push service not available");
            return;
        }
        callback.onFailure(ERROR_NOT_SUPPORTED, "honor push service did not answer");
    }
}
