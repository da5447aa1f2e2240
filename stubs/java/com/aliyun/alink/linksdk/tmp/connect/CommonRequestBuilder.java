// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.connect;

/** Builds a request from a payload object or a raw payload text. */
public abstract class CommonRequestBuilder<Builder, Payload> {
    protected Payload payload;
    protected String rawPayload;

    @SuppressWarnings("unchecked")
    public Builder setPayload(Payload payload) {
        this.payload = payload;
        return (Builder) this;
    }

    @SuppressWarnings("unchecked")
    public Builder setRawPayload(String rawPayload) {
        this.rawPayload = rawPayload;
        return (Builder) this;
    }

    /** The topic of a local group request for productKey. */
    protected String buildTopic(String productKey) {
        return "/sys/" + productKey + "/group";
    }

    public abstract ConnectRequest buildRequest();
}
