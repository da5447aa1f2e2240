// Stand-in for the unserved Aliyun IoT Link SDK: only the members this app calls.
package com.aliyun.alink.linksdk.alcs.lpbs.data.ica.group;

import com.aliyun.alink.linksdk.alcs.data.ica.ICAAuthParams;
import com.aliyun.alink.linksdk.alcs.data.ica.ICAOptions;

/** Options and credentials of a local group request. */
public class ICAGroupOption {
    public ICAOptions icaOptions;
    public ICAAuthParams icaAuthParams;
}
