// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.connect;

import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

/** Hears the answer to a request on a connection. */
public interface ConnectCallback {
    void onResponse(ConnectRequest request, ConnectResponse response);

    void onFailure(ConnectRequest request, ErrorInfo error);
}
