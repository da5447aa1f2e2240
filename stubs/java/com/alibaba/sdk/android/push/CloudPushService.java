// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

/** The phone's push channel: once registered, what the platform pushes to it arrives. */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    /** The id of this phone on the push channel ("" before register). */
    String getDeviceId();
}
