// Stand-in for the unserved XXPermissions library (com.hjq.permissions): only the members this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called when some of the permissions are granted; all is true when every one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called when some are refused; never is true when the system will not ask again for them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
