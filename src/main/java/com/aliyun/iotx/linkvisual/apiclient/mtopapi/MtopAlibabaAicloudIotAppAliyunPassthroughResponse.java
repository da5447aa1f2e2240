/*
 * Holds the reply of the passthrough MTOP call; the overridden getData returns it typed as the
 * passthrough data class instead of BaseOutDo's generic data.
 */
package com.aliyun.iotx.linkvisual.apiclient.mtopapi;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaAicloudIotAppAliyunPassthroughResponse extends BaseOutDo {

    private MtopAlibabaAicloudIotAppAliyunPassthroughResponseData data;

    @Override
    public MtopAlibabaAicloudIotAppAliyunPassthroughResponseData getData() {
        return this.data;
    }

    public void setData(MtopAlibabaAicloudIotAppAliyunPassthroughResponseData data) {
        this.data = data;
    }
}
