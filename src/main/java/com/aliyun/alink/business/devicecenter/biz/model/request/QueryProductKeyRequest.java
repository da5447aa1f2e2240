/*
 * Describes one request to the product-info queryProductKey path: method, host, path and version
 * are public mutable instance fields, and productId is set by the caller before use.
 */
package com.aliyun.alink.business.devicecenter.biz.model.request;

import com.aliyun.alink.linksdk.connectsdk.BaseApiRequest;

public class QueryProductKeyRequest extends BaseApiRequest {

    public String REQUEST_METHOD = "POST";
    public String API_HOST = "";
    public String API_PATH = "/thing/productInfo/queryProductKey";
    public String API_VERSION = "1.1.4";

    public String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
