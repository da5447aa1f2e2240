// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.log;

import android.util.Log;

/** The provisioning log. */
public class ALog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
