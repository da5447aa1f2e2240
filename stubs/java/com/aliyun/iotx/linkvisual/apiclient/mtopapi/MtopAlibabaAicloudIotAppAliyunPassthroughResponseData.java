// Stand-in for the unserved LinkVisual API client class: only the members this app calls.
package com.aliyun.iotx.linkvisual.apiclient.mtopapi;

/**
 * Payload of the passthrough response: the text the cloud API answered.
 */
public class MtopAlibabaAicloudIotAppAliyunPassthroughResponseData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
