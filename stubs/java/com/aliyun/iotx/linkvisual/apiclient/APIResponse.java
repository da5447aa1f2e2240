// Stand-in for the unserved LinkVisual API client class: only the members this app calls.
package com.aliyun.iotx.linkvisual.apiclient;

/**
 * Outcome of one cloud API call: result code, message (plain and localized) and the data.
 */
public class APIResponse {
    private final int code;
    private final String msg;
    private final String localizedMsg;
    private final Object data;

    public APIResponse(int code, String msg, String localizedMsg, Object data) {
        this.code = code;
        this.msg = msg;
        this.localizedMsg = localizedMsg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public Object getData() {
        return data;
    }
}
