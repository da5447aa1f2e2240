/*
 * Implements ICrashHelper by clearing the given log directory: execute deletes the direct entries
 * of logDir and calls onSuccess when deleteFile returns true, otherwise onFailed.
 */
package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CrashNetHelper implements ICrashHelper {
    private Context context;

    @Override
    public void execute(Context context, ICrashHelperCallback callback, String logDir) {
        this.context = context;
        if (deleteFile(logDir)) callback.onSuccess();
        else callback.onFailed();
    }

    /**
     * A null or empty path, an unlistable path and an empty directory all count as success. A
     * failed delete makes the result false, but the remaining entries are still tried.
     */
    private boolean deleteFile(String dir){
        if (TextUtils.isEmpty(dir))
            return true;

        boolean flag = true;

        File crashDir = new File(dir);
        File[] files = crashDir.listFiles();

        if (files == null)
            return true;
        if (files.length == 0)
            return true;

        for (File file : files){
            boolean result = file.delete();
            if (!result)
                flag = false;
        }

        return flag;
    }
}
