// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.connect;

import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

/** Hands the answer of one request to its callback. */
public class ResponseDispatcher {
    protected final ConnectCallback callback;
    protected final ConnectRequest request;

    public ResponseDispatcher(ConnectCallback callback, ConnectRequest request) {
        this.callback = callback;
        this.request = request;
    }

    public void dispatchResponse(ConnectRequest request, ConnectResponse response) {
        if (callback != null) {
            callback.onResponse(request, response);
        }
    }

    public void dispatchError(ConnectRequest request, ErrorInfo error) {
        if (callback != null) {
            callback.onFailure(request, error);
        }
    }
}
