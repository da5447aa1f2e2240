/*
 * Supplies Retrofit service instances that share one lazily built OkHttpClient. getHttpInterface
 * builds a new Retrofit for each call from the given base URL, an RxJava 3 call adapter and a Gson
 * converter. getOkHttp creates the shared client on first use with 12-second timeouts and three
 * application interceptors.
 */
package com.framework.common_lib.net.http;

import android.util.Log;

import com.framework.common_lib.util.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description Retrofit构造工厂
 */
public class RetrofitFactory {
    /**
     * volatile is required for the double-checked locking below, so other threads see a fully
     * built client rather than a half-initialised reference.
     */
    public static volatile OkHttpClient okHttpClient;

    /**
     * 获取okhttpClient
     * 全局只创建一个 OkHttpClient
     */
    public static OkHttpClient getOkHttp() {
        if (okHttpClient == null) {
            //双重检查加锁
            synchronized (OkHttpClient.class) {
                // Second check inside the lock: if two threads both pass the first check, only the
                // first one to enter builds the client, and the second returns it.
                if (okHttpClient == null) {
                    // 日志显示级别
                    HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
                    // 新建log拦截器
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("okhttp", message));
                    // Full body logging only in debug builds. Otherwise the interceptor is still
                    // added but logs nothing.
                    if (AppUtils.isDebug()) {
                        loggingInterceptor.setLevel(level);
                    } else {
                        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    }

                    // Interceptors run in the order added, so the time measured by
                    // CustomResponseInterceptor includes the logging interceptor's work and the
                    // network call.
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(12, TimeUnit.SECONDS)//设置连接超时时间
                            .readTimeout(12, TimeUnit.SECONDS)//设置读取超时时间
                            .writeTimeout(12, TimeUnit.SECONDS)//设置写的超时时间
                            //添加自定义请求拦截器
                            .addInterceptor(new CustomRequestInterceptor())
                            //打印接口请求耗时log
                            .addInterceptor(new CustomResponseInterceptor())
                            //打印接口请求信息log
                            .addInterceptor(loggingInterceptor)
                            .build();
                }
            }

        }
        return okHttpClient;
    }

    /**
     * 创建接口服务实例
     */
    public static <T> T getHttpInterface(String baseUrl, Class<T> clazz) {

        T http = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttp())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                //支持Gson解析
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(clazz);
        return http;
    }


}
