/*
 * Three Log levels share one join that turns the varargs into a single message.
 */
package com.framework.common_lib.util;

import android.util.Log;

/**
 * Log lines with an explicit tag. Several contents are joined with ", "; null prints "null".
 */
public class LogUtils {

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void iTag(String tag, Object... contents) {
        Log.i(tag, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    /**
     * Example: dTag("T", 1, null, "x") logs "1, null, x". No contents give "", while a bare null
     * argument arrives as a null array and gives "null".
     */
    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(String.valueOf(contents[i]));
        }
        return sb.toString();
    }
}
