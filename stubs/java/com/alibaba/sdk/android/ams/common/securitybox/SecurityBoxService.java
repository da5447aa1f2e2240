// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.ams.common.securitybox;

/** Keeps the push channel's identity of this phone. */
public interface SecurityBoxService {
    String getMpsDeviceId();
}
