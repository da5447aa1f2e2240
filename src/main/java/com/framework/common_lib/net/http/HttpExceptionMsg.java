/*
 * Maps a request failure to a short message by testing its type from most to least specific, and
 * the first match wins.
 */
package com.framework.common_lib.net.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into a message for the user.
 */
public class HttpExceptionMsg {

    public static String exceptionHandler(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return "Request timed out";
        }
        // Both are IOException subclasses, so they must be tested before the general IOException
        // branch below.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "Network unavailable";
        }
        if (throwable instanceof HttpException) {
            return "Server error (" + ((HttpException) throwable).code() + ")";
        }
        if (throwable instanceof IOException) {
            return "Network error";
        }
        // A null throwable, or one without a message, ends as "Unknown error".
        String msg = throwable == null ? null : throwable.getMessage();
        return msg == null ? "Unknown error" : msg;
    }
}
