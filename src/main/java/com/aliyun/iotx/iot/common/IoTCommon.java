/*
 * Loads the native iotcommon library when the class initialises and exposes a lazily created
 * singleton that forwards setup and log-level calls to native code. Call init first, because it
 * hands the Context to SharePHelper before native setup gets it with the app key.
 */
package com.aliyun.iotx.iot.common;

import android.content.Context;

import com.aliyun.iotx.iot.common.utils.SharePHelper;

/**
 * android 常用安卓系统工具类
 */

public class IoTCommon {

    static {
        // A missing library makes class initialisation fail, so no member here can be used.
        System.loadLibrary("iotcommon");
    }


    private IoTCommon(){
    }

    // 此处使用一个内部类来维护单例
    private static class InstanceHolder {
        private static IoTCommon INSTANCE = new IoTCommon();
    }

    // 获取单例
    public static IoTCommon getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化相关参数
     */
    public void init(Context context, String appKey){
        SharePHelper.getInstance().init(context);
        native_init(context, appKey);
    }

    /**
     * 设置日志级别
     */
    public void setLogLevel(int level){
        native_set_log_level(level);
    }

    native public void native_init(Context context, String appkey);
    native public static void native_set_log_level(int level);
}
