package com.alibaba.sdk.android.push.vip;

/**
 * 注册请求
 */
class RegisterRequest {
}
