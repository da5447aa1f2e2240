package com.framework.common_lib.util.activity_util;

import android.app.ActivityManager;
import android.content.Context;

import com.framework.common_lib.util.AppUtils;

import java.util.List;

/**
 * Activities of the whole app.
 */
public class ActivityUtils {

    /**
     * Finishes every activity of the app by closing all of its tasks.
     */
    public static void finishAllActivities() {
        ActivityManager am = (ActivityManager) AppUtils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }
}
