/*
 * Sends group requests through PluginHelper, pairing each send with a new listener that routes the
 * asynchronous reply to the given callback. The group id and access info are stored at
 * construction but are not read by send.
 */
package com.aliyun.alink.linksdk.tmp.connect.group;

import com.aliyun.alink.linksdk.alcs.lpbs.api.PluginHelper;
import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupReqMessage;
import com.aliyun.alink.linksdk.tmp.connect.ConnectCallback;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;
import com.aliyun.alink.linksdk.tmp.connect.entity.group.GroupMsgListener;
import com.aliyun.alink.linksdk.tmp.data.auth.AccessInfo;

public class GroupConnector implements GroupRequestSender {
    protected AccessInfo accessInfo;
    private static final String TAG = "[Tmp]GroupConnect";
    protected String groupId;


    public GroupConnector(String groupId, AccessInfo accessInfo) {
        this.accessInfo = accessInfo;
        this.groupId = groupId;
    }

    @Override
    public boolean send(ConnectRequest request, ConnectCallback callback) {
        // The request must wrap a group request message; any other type makes this cast throw.
        PalGroupReqMessage palGroupReqMessage = (PalGroupReqMessage) request.getRequest();
        return PluginHelper.asyncGroupSendRequest(palGroupReqMessage, new GroupMsgListener(callback, request));
    }
}
