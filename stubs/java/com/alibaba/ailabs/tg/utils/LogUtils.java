// Stand-in for the unserved AliGenie IoT (BLE mesh) library: only the members this app calls.
package com.alibaba.ailabs.tg.utils;

import android.util.Log;

/** The mesh library's log. */
public class LogUtils {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
