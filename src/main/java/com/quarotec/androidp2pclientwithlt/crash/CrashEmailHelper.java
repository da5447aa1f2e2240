/*
 * Implements the ICrashHelper contract with an execute method whose body is empty, and keeps a
 * private helper that removes the files listed directly inside a directory.
 */
package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class CrashEmailHelper implements ICrashHelper {

    @Override
    public void execute(Context context, final ICrashHelperCallback callback, String logDir) {

    }

    /**
     * Returns true for a null or empty path, a path that cannot be listed, or an empty directory;
     * otherwise it tries to delete every direct entry and returns false if any single delete
     * fails.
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
