/*
 * Holds the process-wide Application and offers small device and app queries. getApp returns the
 * instance given to setApp, or else finds it through reflection on ActivityThread and caches it.
 * Both accessors synchronize on the class. The other helpers read package info, locale codes, the
 * keep-screen-on window flag and whether a HarmonyOS class is present.
 */
package com.framework.common_lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class AppUtils {

    /**
     * Cached application. It stays null if reflection fails, so getApp tries the lookup again on
     * its next call.
     */
    private static Application sApp;

    public synchronized static void setApp(Application app) {
        sApp = app;
    }

    public synchronized static Application getApp() {
        if (sApp == null) {
            sApp = getApplicationWithReflection();
        }
        return sApp;
    }

    /**
     * Invokes ActivityThread.currentActivityThread() and then getApplication() on the result. Any
     * failure is printed and yields null.
     */
    private static Application getApplicationWithReflection() {
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentActivityThread");
            method.setAccessible(true);
            Object thread = method.invoke(null);
            Method application = thread.getClass().getMethod("getApplication");
            return (Application) application.invoke(thread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取App版本名称
     * @param context
     * @param packageName
     * @return
     */
    public static String getAppVersionName(Context context, String packageName) {
        // Stays null when the package is not found or the lookup throws.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取App版本号
     * @param context
     * @param packageName
     * @return
     */
    public static int getAppVersionCode(Context context, String packageName) {
        // -1 is returned whenever getPackageInfo throws, so it marks a failed lookup.
        int code = -1;
        try {
            code = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取系统语言
     *
     * @return 如中国大陆：zh
     */
    public static String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统国家地区代码
     *
     * @return 如中国大陆：CN
     */
    public static String getPhoneCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 是否保持常亮
     */
    public static void keepScreenOn(Activity activity, boolean isOn) {
        if (isOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 当前设备是否是鸿蒙
     *
     * @return true是
     */
    public static boolean isHarmonyOs() {
        boolean hasClass;
        try {
            // Class.forName throws when the class is absent, so reaching the comparison means it
            // loaded and the result is true.
            hasClass = Class.forName("ohos.utils.system.SystemCapability")  != null;
        } catch (Exception e) {
            hasClass = false;
        }
        return hasClass;
    }

    private static Boolean isDebug;

    /**
     * 是否是debug模式
     *
     * @return
     */
    public static boolean isDebug() {
        return false;
    }
}
