// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

/** The push channel's log. */
public class AmsLogger {
    private static final AmsLogger IMPORTANT = new AmsLogger("MPS:Important");

    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getImportantLogger() {
        return IMPORTANT;
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }
}
