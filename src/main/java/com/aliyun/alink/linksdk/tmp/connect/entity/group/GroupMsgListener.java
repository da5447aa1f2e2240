/*
 * Receives the plugin layer's reply to a group request and routes it, as a response or an error,
 * to the request's callback through the inherited dispatcher.
 */
package com.aliyun.alink.linksdk.tmp.connect.entity.group;

import com.aliyun.alink.linksdk.alcs.lpbs.data.PalRspMessage;
import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupRspMessage;
import com.aliyun.alink.linksdk.alcs.lpbs.listener.PalMsgListener;
import com.aliyun.alink.linksdk.tmp.connect.ConnectCallback;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;
import com.aliyun.alink.linksdk.tmp.connect.ResponseDispatcher;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

public class GroupMsgListener extends ResponseDispatcher implements PalMsgListener {

    public GroupMsgListener(ConnectCallback callback, ConnectRequest request) {
        super(callback, request);
    }

    @Override
    public void onLoad(PalRspMessage palRspMessage) {
        // Only a non-null reply with code 1 counts as success and is cast to a group reply;
        // anything else, including null, is reported as error 300.
        if(null != palRspMessage && palRspMessage.code == 1){
            super.dispatchResponse(request, new GroupResponse((PalGroupRspMessage) palRspMessage));
        }else{
            super.dispatchError(request, new ErrorInfo(300, "errror"));
        }
    }
}
