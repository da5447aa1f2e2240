/*
 * Typed connect request that carries a group request message through the generic base constructor.
 */
package com.aliyun.alink.linksdk.tmp.connect.entity.group;

import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupReqMessage;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;

public class GroupRequest extends ConnectRequest<PalGroupReqMessage> {
    public GroupRequest(PalGroupReqMessage message) {
        super(message);
    }
}
