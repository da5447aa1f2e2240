package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Where the user allows the app to start by itself. Android has no common screen for it, so
 * this opens the app's own settings page, from which the phone's launch management is reached.
 */
public class SinceTheLaunchUtils {

    public static Intent getAutostartSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
