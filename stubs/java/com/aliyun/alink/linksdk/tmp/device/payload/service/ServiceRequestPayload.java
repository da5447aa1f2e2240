// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.device.payload.service;

import java.util.Map;

/** The payload of a service call: id, version, method and parameters. */
public class ServiceRequestPayload {
    public String id;
    public String version = "1.0";
    public String method;
    public Map<String, Object> params;
}
