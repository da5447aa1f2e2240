package com.framework.common_lib.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of throwables for crash logs.
 */
public class ThrowableUtils {

    /**
     * The stack trace as printStackTrace writes it, causes included.
     */
    public static String getFullStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
