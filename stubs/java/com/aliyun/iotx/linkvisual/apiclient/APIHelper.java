// Stand-in for the unserved LinkVisual API client class: only the members this app calls.
package com.aliyun.iotx.linkvisual.apiclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the results of the cloud API calls that the media library makes, keyed by the uuid
 * of each request (see APIHelperListenerImpl), and keeps the last result of each request.
 */
public class APIHelper {
    private static final Map<String, APIResponse> results = new ConcurrentHashMap<>();

    public static void onFailure(String uuid, int code, String msg) {
        results.put(uuid, new APIResponse(code, msg, msg, null));
    }

    public static void onResponse(String uuid, int code, String localizedMsg, String data) {
        results.put(uuid, new APIResponse(code, localizedMsg, localizedMsg, data));
    }
}
