// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.channel.coap.request;

import com.google.gson.Gson;

import java.util.Map;

/** The JSON body of a provisioning CoAP request: id, version, method, params. */
public class CoapRequestPayload {
    public String id = String.valueOf(System.currentTimeMillis());
    public String version;
    public String method;
    public Map<String, Object> params;

    public class Builder {
        public Builder version(String v) {
            version = v;
            return this;
        }

        public Builder params(Map<String, Object> p) {
            params = p;
            return this;
        }

        public Builder method(String m) {
            method = m;
            return this;
        }

        public CoapRequestPayload build() {
            return CoapRequestPayload.this;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
