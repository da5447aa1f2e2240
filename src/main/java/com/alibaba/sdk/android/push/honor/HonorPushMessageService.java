/*
 * Receives Honor push callbacks and passes them to ThirdPushManager. Data messages go with the
 * Honor message keyword, and refreshed tokens go with the Honor token keyword and a fixed version
 * string. Each callback runs the superclass handler first and catches any Throwable, so a failure
 * only produces a log entry.
 */
package com.alibaba.sdk.android.push.honor;

import android.text.TextUtils;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.taobao.accs.utl.ALog;

public class HonorPushMessageService extends HonorMessageService {

    private static final String TAG = "MPS:HonorPMS";

    @Override
    public void onMessageReceived(HonorPushDataMsg message) {
        super.onMessageReceived(message);
        try {
            String messageData = message.getData();
            ALog.i(TAG, "onPushMsg", "content", messageData);
            ThirdPushManager
                    .onPushMsg(this,
                            ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdMsgKeyword,
                            messageData);
        } catch (Throwable e) {
            ALog.e(TAG, "onPushMsg", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            // A null or empty token is dropped without any report, while HonorRegister reports an
            // empty string when token fetching fails.
            if (!TextUtils.isEmpty(token)) {
                ALog.i(TAG, "onToken", "token", token);
                ThirdPushManager
                        .reportToken(this,
                                ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword,
                                token,
                                "7.0.61.303");
            }
        } catch (Throwable e) {
            ALog.e(TAG, "onToken", e);
        }
    }
}
