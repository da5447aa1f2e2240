/*
 * Holds the error code passed at construction and returns it unchanged; it has no setter.
 */
package com.alibaba.sdk.android.push.vip;

import com.alibaba.sdk.android.error.ErrorCode;

/**
 * 注册回包
 */
class RegisterResponse {
    private ErrorCode code;

    public RegisterResponse(ErrorCode errorCode) {
        this.code = errorCode;
    }

    public ErrorCode getCode() {
        return code;
    }

}
