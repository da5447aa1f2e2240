/*
 * Asks for all-files storage access through XXPermissions. A grant needs no follow-up. A denial
 * the user marked as permanent sends them to the permission settings page for the app, where it
 * can still be granted by hand.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {

    public static void dynamicReadPermission(Context context) {
        XXPermissions.with(context)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(context, permissions);
                        }
                    }
                });

    }

}
