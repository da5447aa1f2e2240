// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.data.ica;

/** The credentials of a local (ICA) request. */
public class ICAAuthParams {
    public String accessKey;
    public String accessToken;
}
