// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.connectsdk;

/** Base of a cloud API request: subclasses hold the path, version and parameters as fields. */
public class BaseApiRequest {
}
