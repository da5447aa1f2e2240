// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.connectsdk;

/** Base of a cloud API answer: code, message and data. */
public class BaseApiResponse {
    public int code;
    public String message;
    public Object data;
}
