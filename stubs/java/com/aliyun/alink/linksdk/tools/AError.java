// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.tools;

/** Why a device call failed: a code, a message, a detail and the answer it came with. */
public class AError {
    private int code;
    private String msg;
    private String subMsg;
    private Object originResponseObject;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public Object getOriginResponseObject() {
        return originResponseObject;
    }

    public void setOriginResponseObject(Object originResponseObject) {
        this.originResponseObject = originResponseObject;
    }

    @Override
    public String toString() {
        return "AError{code=" + code + ", msg=" + msg + ", subMsg=" + subMsg + "}";
    }
}
