// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.notification;

/** A pushed message (not a notification): its id, title, content, app and trace. */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;
    private String appId;
    private String traceInfo;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getTraceInfo() { return traceInfo; }
    public void setTraceInfo(String traceInfo) { this.traceInfo = traceInfo; }
}
