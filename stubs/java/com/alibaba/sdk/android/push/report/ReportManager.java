// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.report;

import android.util.Log;

/** Reports push channel failures; here they go to the log. */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void reportErrorInit(String errorCode, String errorMsg, String deviceId) {
        Log.w("MPS:Report", "init error " + errorCode + " " + errorMsg + " device " + deviceId);
    }
}
