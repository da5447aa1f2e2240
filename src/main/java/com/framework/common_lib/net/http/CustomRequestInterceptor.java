package com.framework.common_lib.net.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义请求拦截器: first in the chain, the place for what every request carries. The requests
 * of this app need nothing added, so each goes on as it was built.
 */
public class CustomRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
