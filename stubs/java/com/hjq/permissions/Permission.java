// Stand-in for the unserved XXPermissions library (com.hjq.permissions): only the members this app calls.
package com.hjq.permissions;

public final class Permission {
    /** All-files access: a settings switch from Android 11, the storage permissions before. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}
