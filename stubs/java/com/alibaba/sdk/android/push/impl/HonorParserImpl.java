// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.impl;

import com.alibaba.sdk.android.push.register.ThirdPushManager;

/** Reads messages that come through the Honor push channel: their data is the message JSON. */
public class HonorParserImpl implements ThirdPushManager.ThirdPushParser {
    @Override
    public String channel() {
        return ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdMsgKeyword;
    }

    @Override
    public String parseMsg(String data) {
        return data;
    }
}
