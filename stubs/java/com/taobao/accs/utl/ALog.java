// Stand-in for the unserved Alibaba ACCS channel library: only the members this app calls.
package com.taobao.accs.utl;

import android.util.Log;

/** The channel's log: a message followed by key/value pairs (a Throwable is printed with its stack). */
public class ALog {
    private static String text(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object o : kv) {
            sb.append(' ').append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        return sb.toString();
    }

    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, text(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, text(msg, kv));
    }
}
