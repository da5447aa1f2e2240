// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.data.group;

import com.aliyun.alink.linksdk.alcs.lpbs.data.PalDeviceInfo;

/** A local group: its id and devices. */
public class PalGroupInfo {
    public String groupId;
    public PalDeviceInfo[] deviceArray;
}
