// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.coap;

/** A CoAP request of the local channel: code, type, URI, payload, multicast or not. */
public class AlcsCoAPRequest {
    private final AlcsCoAPConstant.Code code;
    private final AlcsCoAPConstant.Type type;
    private String uri;
    private String payload;
    private int multicast;

    public AlcsCoAPRequest(AlcsCoAPConstant.Code code, AlcsCoAPConstant.Type type) {
        this.code = code;
        this.type = type;
    }

    public AlcsCoAPConstant.Code getCode() { return code; }
    public AlcsCoAPConstant.Type getType() { return type; }
    public String getURI() { return uri; }
    public void setURI(String uri) { this.uri = uri; }
    public String getPayload() { return payload; }
    public void setPayload(String payload) { this.payload = payload; }
    public int getMulticast() { return multicast; }
    public void setMulticast(int multicast) { this.multicast = multicast; }
}
