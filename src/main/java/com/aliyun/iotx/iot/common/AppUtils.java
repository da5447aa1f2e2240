/*
 * Reads the app's package name from the given Context and logs it at debug level before returning
 * it.
 */
package com.aliyun.iotx.iot.common;

import android.content.Context;

import com.aliyun.alink.linksdk.tools.ALog;

/**
 * android 系统工具类
 */

public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        String pkg = context.getPackageName();

        ALog.d(TAG, "package name：" + pkg);

        return pkg;
    }

}
