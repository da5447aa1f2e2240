/*
 * Contract for a helper that acts on a directory and reports through a callback.
 */
package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;

public interface ICrashHelper {
    void execute(Context context, ICrashHelperCallback callback, String dir);
}
