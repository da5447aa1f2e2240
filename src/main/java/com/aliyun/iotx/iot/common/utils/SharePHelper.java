/*
 * Keeps a process-wide singleton that holds a Context and reads and writes strings in named
 * SharedPreferences files. Call init before either helper, because both dereference the stored
 * context and fail while it is unset.
 */
package com.aliyun.iotx.iot.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 提供 SharedPreferences 的读、写功能
 */
public class SharePHelper {
    private Context context;

    // 此处使用一个内部类来维护单例
    private static class InstanceHolder {
        private static SharePHelper INSTANCE = new SharePHelper();
    }

    // 获取单例
    public static SharePHelper getInstance() {
        return SharePHelper.InstanceHolder.INSTANCE;
    }

    private SharePHelper(){
    }

    private String getSPStrInfo(String SPName, int mode, String keyString) {
        SharedPreferences sharePreferences = context.getSharedPreferences(SPName, mode);
        // A missing key yields the empty string rather than null.
        return sharePreferences.getString(keyString, "");
    }

    private boolean setSPStrInfo(String SPName, int mode, String keyString, String valueStrings) {
        SharedPreferences sharePreferences = context.getSharedPreferences(SPName, mode);
        // commit writes synchronously and returns whether the values reached persistent storage.
        return sharePreferences.edit().putString(keyString, valueStrings).commit();
    }

    public void init(Context context){
        this.context = context;
    }
}
