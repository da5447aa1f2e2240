// Stand-in for the unserved Alibaba Cloud mobile push library: only the members this app calls.
package com.alibaba.sdk.android.push.common.global;

import com.alibaba.sdk.android.error.ErrorCode;

/** The push channel's result codes. */
public class PushErrorCode {
    public static final ErrorCode SUCCESS = new ErrorCode("10000", "success");
}
