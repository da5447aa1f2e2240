/*
 * Adapts two logging interfaces to a single sink: every call ends in ALog, either directly or
 * through the two-argument overloads. The four-argument variants drop the sampling value. All but
 * e fold the throwable into the message text, while e passes it on as a separate argument.
 */
package com.aliyun.iot.push.utils;

import com.alibaba.sdk.android.ams.common.logger.LoggerListener;
import com.taobao.accs.utl.ILogAdapter;

public class PushLogAdapter implements LoggerListener, ILogAdapter{
    @Override
    public void d(String tag, String str, Throwable t, int sampling) {
        // Concatenation renders t with toString, so a null t appends the text null and no stack
        // trace is kept.
        d(tag, str + t);
    }

    @Override
    public void e(String tag, String str, Throwable t, int sampling) {
        e(tag, str, t);
    }

    @Override
    public void i(String tag, String str, Throwable t, int sampling) {
        i(tag, str + t);
    }

    @Override
    public void v(String tag, String msg) {
        // Verbose messages are logged at debug level.
        ALog.d(tag, msg);
    }

    @Override
    public void w(String tag, String str, Throwable t, int sampling) {
        w(tag, str + t);
    }

    @Override
    public void d(String tag, String msg) {
        ALog.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        ALog.e(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        ALog.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        ALog.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        ALog.e(tag, msg, t);
    }
}
