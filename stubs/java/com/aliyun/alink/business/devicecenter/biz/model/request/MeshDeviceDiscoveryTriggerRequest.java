// Stand-in for the unserved Aliyun IoT device center (provisioning) library: only the members this app calls.
package com.aliyun.alink.business.devicecenter.biz.model.request;

import com.aliyun.alink.linksdk.connectsdk.BaseApiRequest;

/** A cloud request of provisioning; its subclasses hold its name, version and parameters. */
public class MeshDeviceDiscoveryTriggerRequest extends BaseApiRequest {
}
