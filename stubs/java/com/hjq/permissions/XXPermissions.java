// Stand-in for the unserved XXPermissions library (com.hjq.permissions): only the members this app calls.
// Answers from the platform's permission state and asks through the activity's result registry.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (!this.permissions.contains(p)) {
                this.permissions.add(p);
            }
        }
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // This stub counts a permission as granted below the SDK level that brought it; the
        // library instead checks READ_EXTERNAL_STORAGE for READ_MEDIA_* and whether notifications
        // are enabled for POST_NOTIFICATIONS.
        if (Build.VERSION.SDK_INT < sinceSdk(permission)) {
            return true; // the system has no such permission yet: nothing to grant
        }
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) { // an app-op the user switches on in the settings
            return context.getSystemService(android.app.AppOpsManager.class).checkOpNoThrow(android.app.AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    android.os.Process.myUid(), context.getPackageName()) == android.app.AppOpsManager.MODE_ALLOWED;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The SDK level that brought the permission, for those newer than Android 6. */
    private static int sinceSdk(String permission) {
        if (permission.startsWith("android.permission.BLUETOOTH_")
                && !permission.equals("android.permission.BLUETOOTH_ADMIN")) {
            return Build.VERSION_CODES.S;
        }
        if (permission.startsWith("android.permission.READ_MEDIA_")
                || permission.equals("android.permission.POST_NOTIFICATIONS")) {
            return Build.VERSION_CODES.TIRAMISU;
        }
        return Build.VERSION_CODES.M;
    }

    private static boolean needsSettingsPage(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public void request(OnPermissionCallback callback) {
        boolean missing = !isGranted(context, permissions.toArray(new String[0]));
        // When an Activity that is not a ComponentActivity lacks permissions, this stub starts the
        // system request and reports the state at once, before the user answers, while the library
        // reports only after the answer.
        if (!missing || !(context instanceof ComponentActivity)) {
            if (missing && context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, runtimePermissions(), 0);
            }
            report(callback);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        boolean settingsPage = false;
        for (String p : permissions) {
            settingsPage |= needsSettingsPage(p) && !isGranted(context, p);
        }
        if (!settingsPage) {
            requestRuntime(activity, callback);
            return;
        }
        // All-files access is switched on in a settings page; the runtime ones are asked after it.
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    requestRuntime(activity, callback);
                });
        launcher[0].launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    private void requestRuntime(ComponentActivity activity, OnPermissionCallback callback) {
        String[] runtime = runtimePermissions();
        if (runtime.length == 0) {
            report(callback);
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + sNextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    report(callback);
                });
        launcher[0].launch(runtime);
    }

    /** The not yet granted permissions that the system dialog asks for. */
    private String[] runtimePermissions() {
        List<String> runtime = new ArrayList<>();
        for (String p : permissions) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p) && !needsSettingsPage(p)) {
                runtime.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else if (!needsSettingsPage(p) && !isGranted(context, p)) {
                runtime.add(p);
            }
        }
        return runtime.toArray(new String[0]);
    }

    private void report(OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (isGranted(context, p) ? granted : denied).add(p);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = context instanceof Activity;
            for (String p : denied) {
                never &= !needsSettingsPage(p)
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p);
            }
            callback.onDenied(denied, never);
        }
    }

    /** Opens the settings page where the user can grant the permissions by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        boolean allFiles = permissions != null && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Intent intent = new Intent(allFiles ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
