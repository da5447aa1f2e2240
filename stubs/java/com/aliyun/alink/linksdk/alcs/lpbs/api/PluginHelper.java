// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.api;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupReqMessage;
import com.aliyun.alink.linksdk.alcs.lpbs.data.group.PalGroupRspMessage;
import com.aliyun.alink.linksdk.alcs.lpbs.listener.PalMsgListener;

/**
 * Sends requests over the local (LAN) channel. No device of the group answers on the local
 * channel here, so the listener hears a failed answer (code 0) on the main looper.
 */
public class PluginHelper {
    public static boolean asyncGroupSendRequest(PalGroupReqMessage request, final PalMsgListener listener) {
        if (request == null || request.groupInfo == null) {
            return false;
        }
        final PalGroupRspMessage rsp = new PalGroupRspMessage();
        rsp.groupId = request.groupInfo.groupId;
        rsp.code = 0;
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoad(rsp));
        return true;
    }
}
