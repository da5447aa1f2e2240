/*
 * Starts Honor push for the app. registerBundle checks the process and device support, initializes
 * the Honor client and installs HonorParserImpl with ThirdPushManager. It then fetches the push
 * token on the main thread five seconds later. getToken reports the fetched token to
 * ThirdPushManager on a ThreadUtil executor, and reports an empty token when fetching fails. The
 * static isChannelRegister flag records the mode of the latest registration and is read by the
 * delayed task's log.
 */
package com.alibaba.sdk.android.push.honor;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.impl.HonorParserImpl;
import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.alibaba.sdk.android.push.utils.SysUtils;
import com.alibaba.sdk.android.push.utils.ThreadUtil;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.taobao.accs.utl.ALog;

import java.lang.reflect.Method;

public class HonorRegister {
    /**
     * Set at the start of every registerBundle call, before any check, so it holds the mode of the
     * most recent call even when that call returned false.
     */
    public static boolean isChannelRegister;
    private static final String TAG = "MPS:HonorRegister";

    /**
     * Normal registration passes isChannel as false, so the target-process check applies.
     */
    public static boolean register(final Application application) {
        return registerBundle(application, false);
    }

    public static boolean registerBundle(final Application application, final boolean isChannel) {
        try {
            isChannelRegister = isChannel;
            // Channel registration skips the process check. Otherwise, a process other than the
            // target returns false before the Honor client is touched.
            if (!isChannel && !SysUtils.isTargetProcess(application)) {
                ALog.e(TAG, "register is not in target process, return");
                return false;
            }
            if (checkDevice(application.getApplicationContext())) {
                HonorPushClient.getInstance().init(application.getApplicationContext(), true);
                ThirdPushManager.registerImpl(new HonorParserImpl());
                // 5s延迟注册
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ALog.i(TAG, "register begin", "isChannel", isChannelRegister);
                        getToken(application.getApplicationContext());
                    }
                }, 5 * 1000);
                // Returns true as soon as the token fetch is scheduled, before any token exists.
                // The token result arrives later through the getToken callback.
                return true;
            } else {
                ALog.e(TAG, "register checkDevice false");
            }
        } catch (Throwable e) {
            ALog.e(TAG, "register", e);
        }
        // Reached when the device lacks Honor push support, or when any Throwable interrupts
        // setup.
        return false;
    }

    private static void getToken(final Context context) {
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // An empty token sends no report at all, unlike onFailure, which reports an empty
                // string.
                if (!TextUtils.isEmpty(token)) {
                    try {
                        ThreadUtil.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                ThirdPushManager
                                        .reportToken(context,
                                                ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword,
                                                token,
                                                "7.0.61.303");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If handing the real token to the executor throws, a second execute is
                        // tried that reports an empty token instead.
                        ThreadUtil.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                ThirdPushManager
                                        .reportToken(context,
                                                ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword,
                                                "",
                                                "7.0.61.303");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errString) {
                ALog.e(TAG, "getToken failure, errorCode is: " + errCode + ", errorMsg is: " + errString);
                // The report runs on the executor even on failure, with an empty token, so a Honor
                // token report is still made.
                ThreadUtil.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ThirdPushManager
                                .reportToken(context,
                                        ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword,
                                        "",
                                        "7.0.61.303");
                    }
                });
            }
        });
    }


    private static boolean checkDevice(Context context) {
        return HonorPushClient.getInstance().checkSupportHonorPush(context);
    }

    private static boolean isHonorDevice() {
        // Compares the manufacturer case-insensitively, so "Honor" and "HONOR" both match.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    private static boolean isHonorOldDevice() {
        String emuiVersion = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // Calls SystemProperties.get(key, default) through reflection. If the class or method
            // cannot be reached, the exception is printed and emuiVersion stays empty.
            emuiVersion = (String) method.invoke(clazz, "ro.build.version.emui", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when the property is non-empty and contains MagicUI or MagicOS. An empty
        // property, or one lacking both words, gives false.
        return !TextUtils.isEmpty(emuiVersion) && (emuiVersion.contains("MagicUI") || emuiVersion.contains("MagicOS"));
    }
}
