// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.connect;

/** An answer on a connection, wrapping the channel message. */
public abstract class ConnectResponse<T> {
    protected final T response;

    public ConnectResponse(T response) {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }

    public abstract byte[] getPayload();

    public abstract String getResponseId();

    public abstract String getMessage();

    public abstract boolean isSuccess();

    public abstract int getCode();

    public abstract void setPayload(String payload);
}
