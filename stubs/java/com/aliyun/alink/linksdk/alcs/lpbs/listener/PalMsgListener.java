// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.listener;

import com.aliyun.alink.linksdk.alcs.lpbs.data.PalRspMessage;

/** Hears the answer of a local channel request. */
public interface PalMsgListener {
    void onLoad(PalRspMessage message);
}
