/*
 * Wraps a group reply for the connect layer. Its accessors return fixed defaults, so callers get
 * an empty payload, a null id and message, and code 0.
 */
package com.aliyun.alink.linksdk.tmp.connect.entity.group;

import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupRspMessage;
import com.aliyun.alink.linksdk.tmp.connect.ConnectResponse;

public class GroupResponse extends ConnectResponse<PalGroupRspMessage> {

    public GroupResponse(PalGroupRspMessage source) {
        super(source);
    }

    @Override
    public byte[] getPayload() {
        return new byte[0];
    }

    @Override
    public String getResponseId() {
        return null;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        // Reports failure for every instance, whatever the wrapped reply says.
        return false;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public void setPayload(String payload) {
    }
}
