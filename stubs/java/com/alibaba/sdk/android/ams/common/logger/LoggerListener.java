// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.ams.common.logger;

/** Where the push channel's log goes. */
public interface LoggerListener {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable t, int sampling);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable t, int sampling);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable t, int sampling);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);

    void e(String tag, String msg, Throwable t, int sampling);
}
