// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.connect;

/** A session opened on a connection. */
public class ConnectSession {
}
