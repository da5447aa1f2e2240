// Stand-in for the unserved RecorderLib (com.zlw.main.recorderlib): only the members this app calls.
package com.zlw.main.recorderlib.utils;

import android.util.Log;

/** Logs a formatted message. */
public class Logger {
    public static void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }
}
