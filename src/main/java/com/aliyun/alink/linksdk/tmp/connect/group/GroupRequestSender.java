/*
 * Single-method contract through which a group request is handed off together with a callback.
 */
package com.aliyun.alink.linksdk.tmp.connect.group;

import com.aliyun.alink.linksdk.tmp.connect.ConnectCallback;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;

public interface GroupRequestSender {

    /**
     * 发起分组请求
     *
     * @return true如果请求发送成功，false失败
     */
    boolean send(ConnectRequest connectRequest, ConnectCallback callback);

}
