/*
 * Times each request around chain.proceed, which covers every later interceptor plus the network
 * exchange. It logs the milliseconds at info level and returns the response unchanged.
 */
package com.framework.common_lib.net.http;

import com.framework.common_lib.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义请求结果拦截器，打印接口请求耗时。
 */
public class CustomResponseInterceptor implements Interceptor {

    private static final String TAG = CustomResponseInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        long start = System.currentTimeMillis();
        Request originRequest = chain.request();

        Response response = chain.proceed(originRequest);

        long requestTime = System.currentTimeMillis() - start;
        LogUtils.iTag(TAG, "requestTime=" + requestTime + "ms");

        return response;
    }
}
