// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins vendor push channels (Honor) to the push channel: keeps each channel's parser and token,
 * and shows a message that a vendor channel delivers as the push channel's notification
 * (CloudPushService.show: the message JSON, read by the channel's parser).
 */
public class ThirdPushManager {
    private static final String TAG = "MPS:ThirdPush";

    /** Reads the messages of one vendor channel. */
    public interface ThirdPushParser {
        String channel();

        String parseMsg(String data);
    }

    public enum ThirdPushReportKeyword {
        HONOR("honor_msg", "honor_token");

        public final String thirdMsgKeyword;
        public final String thirdTokenKeyword;

        ThirdPushReportKeyword(String msgKeyword, String tokenKeyword) {
            this.thirdMsgKeyword = msgKeyword;
            this.thirdTokenKeyword = tokenKeyword;
        }
    }

    private static final Map<String, ThirdPushParser> PARSERS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();

    public static synchronized void registerImpl(ThirdPushParser parser) {
        PARSERS.put(parser.channel(), parser);
    }

    public static synchronized void reportToken(Context context, String tokenKeyword, String token, String version) {
        Log.i(TAG, "token of " + tokenKeyword + " (" + version + "): " + token);
        TOKENS.put(tokenKeyword, token);
    }

    /** The last token reported for tokenKeyword, or null. */
    public static synchronized String getToken(String tokenKeyword) {
        return TOKENS.get(tokenKeyword);
    }

    public static void onPushMsg(Context context, String msgKeyword, String data) {
        ThirdPushParser parser;
        synchronized (ThirdPushManager.class) {
            parser = PARSERS.get(msgKeyword);
        }
        String content = parser == null ? data : parser.parseMsg(data);
        com.alibaba.sdk.android.push.CloudPushService.show(context, content);
    }
}
