// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.data.auth;

/** Credentials for the local channel. */
public class AccessInfo {
    public String accessKey;
    public String accessToken;
}
