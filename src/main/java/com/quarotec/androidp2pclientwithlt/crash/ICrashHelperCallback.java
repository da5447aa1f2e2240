/*
 * Two-outcome callback an ICrashHelper calls to report success or failure.
 */
package com.quarotec.androidp2pclientwithlt.crash;

public interface ICrashHelperCallback {
    void onSuccess();
    void onFailed();
}
