// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tools;

import android.util.Log;

/** The SDK's log: writes to the Android log; extra arguments are appended to the message. */
public class ALog {
    public static final int LEVEL_DEBUG = 3;

    private static int level = LEVEL_DEBUG;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    private static String text(String msg, Object... more) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object o : more) {
            sb.append(' ').append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... more) {
        Log.d(tag, text(msg, more));
    }

    public static void i(String tag, String msg, Object... more) {
        Log.i(tag, text(msg, more));
    }

    public static void w(String tag, String msg, Object... more) {
        Log.w(tag, text(msg, more));
    }

    public static void e(String tag, String msg, Object... more) {
        Log.e(tag, text(msg, more));
    }
}
