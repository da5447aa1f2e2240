// Stand-in for the unserved Alibaba Cloud REST reporting library: only the members this app calls.
package com.alibaba.sdk.android.tbrest.utils;

import android.util.Log;

/** Writes to the Android log. */
public class LogUtil {
    public static void e(String msg, Throwable t) {
        Log.e("tbrest", msg, t);
    }
}
