// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.config;

/** Settings of a thing model device. */
public class DeviceConfig {
}
