/*
 * Generic envelope holding a response code, a message and a typed data payload.
 */
package com.framework.common_lib.net.response;

public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;
}
