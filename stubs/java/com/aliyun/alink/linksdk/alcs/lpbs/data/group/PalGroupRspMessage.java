// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.data.group;

import com.aliyun.alink.linksdk.alcs.lpbs.data.PalRspMessage;

/** The answer of a local group. */
public class PalGroupRspMessage extends PalRspMessage {
    public String groupId;
}
