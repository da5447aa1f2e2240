// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.data.group;

import com.aliyun.alink.linksdk.alcs.lpbs.data.ica.group.ICAGroupOption;

/** A request to a local group: topic, payload, the group and the options. */
public class PalGroupReqMessage {
    public String topic;
    public byte[] payload;
    public PalGroupInfo groupInfo;
    public ICAGroupOption palOptions;
}
