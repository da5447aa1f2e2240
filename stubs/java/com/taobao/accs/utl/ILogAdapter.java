// Stand-in for the unserved Alibaba ACCS channel library: only the members this app calls.
package com.taobao.accs.utl;

/** Where the channel's log goes. */
public interface ILogAdapter {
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
