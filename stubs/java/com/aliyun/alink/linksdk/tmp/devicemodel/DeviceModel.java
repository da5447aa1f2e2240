// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tmp.devicemodel;

/** The thing model (properties, services, events) of a product. */
public class DeviceModel {
}
