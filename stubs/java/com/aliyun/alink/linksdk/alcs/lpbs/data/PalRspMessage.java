// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.data;

/** An answer of the local channel: code 1 is success. */
public class PalRspMessage {
    public int code;
    public byte[] payload;
}
