/*
 * Adds no members of its own; all state and behaviour come from BaseApiResponse.
 */
package com.aliyun.alink.business.devicecenter.biz.model.response;

import com.aliyun.alink.linksdk.connectsdk.BaseApiResponse;

public class MeshDeviceDiscoveryTriggerResponse extends BaseApiResponse {
}
