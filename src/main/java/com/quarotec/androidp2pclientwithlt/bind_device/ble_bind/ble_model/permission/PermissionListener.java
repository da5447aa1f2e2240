/*
 * Result of a permission request: either all granted, or the denied permission names.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.ble_bind.ble_model.permission;

import java.util.List;

public interface PermissionListener {

    //授权
    void  onGranted();

    //拒绝
    void onDenied(List<String> deniedPermissions);
}
