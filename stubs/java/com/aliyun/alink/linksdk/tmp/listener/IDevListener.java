// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.listener;

import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

/** Hears the end of a device call. */
public interface IDevListener {
    void onSuccess(Object tag, Object result);

    void onFail(Object tag, ErrorInfo errorInfo);
}
