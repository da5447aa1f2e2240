// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.data.ica;

/** CoAP code and QoS type of a local (ICA) request. */
public class ICAOptions {
    public int code;
    public int type;
}
