// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.connect;

/** A request on a connection, wrapping the channel message. */
public class ConnectRequest<T> {
    private final T request;

    public ConnectRequest(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }
}
