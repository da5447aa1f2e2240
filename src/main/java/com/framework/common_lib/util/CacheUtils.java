package com.framework.common_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across app starts in the app's preferences: per-device view choices (mute,
 * stream quality, thumbnail path) and the talk mode of each device (phone call or push-to-talk).
 * Writes are committed at once and report whether they were stored.
 */
public class CacheUtils {

    private static final String PREFS_NAME = "common_cache";
    private static final String PHONE_CALL_STATE = "phone_call_state_";

    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean cache(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public static boolean cache(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    /**
     * The stored text, or null when none is stored.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /**
     * True when the device's talk runs as a phone call (both ways at once); false, the default,
     * for push-to-talk.
     */
    public static boolean getPhoneCallStateByIotId(String iotId) {
        return prefs().getBoolean(PHONE_CALL_STATE + iotId, false);
    }

    public static boolean cachePhoneCallStateByIotId(String iotId, boolean phoneCall) {
        return prefs().edit().putBoolean(PHONE_CALL_STATE + iotId, phoneCall).commit();
    }
}
