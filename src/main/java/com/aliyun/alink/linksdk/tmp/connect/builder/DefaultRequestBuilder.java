/*
 * Base builder that keeps the common builder's state and returns null from buildRequest, leaving
 * real request assembly to subclasses.
 */
package com.aliyun.alink.linksdk.tmp.connect.builder;

import com.aliyun.alink.linksdk.tmp.connect.CommonRequestBuilder;
import com.aliyun.alink.linksdk.tmp.connect.ConnectRequest;

public class DefaultRequestBuilder<Builder, Payload> extends CommonRequestBuilder<Builder, Payload> {
    @Override
    public ConnectRequest buildRequest() {
        return null;
    }
}
