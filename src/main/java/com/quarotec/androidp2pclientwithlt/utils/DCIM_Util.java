package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.os.Environment;

import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the pictures taken from live video are kept: the snapshots of the live view and the
 * pictures of PTZ preset points (one folder per device, one file per preset, "<preset>.jpg").
 * All lie under the app's own DCIM folder, which needs no storage permission. Folders are not
 * created here; callers create them.
 */
public class DCIM_Util {

    private static final String LIVE_SCREEN_SHOT_DIR = "LiveScreenShot";
    private static final String PRE_POINT_DIR = "PrePoint";

    private static String dcimRoot() {
        Context context = P2PApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DCIM);
        }
        return dir.getAbsolutePath();
    }

    public static String getLiveScreenShotPathDir() {
        return dcimRoot() + File.separator + LIVE_SCREEN_SHOT_DIR;
    }

    /**
     * A new snapshot file for the device: "<iotId>_<yyyyMMddHHmmssSSS>.jpg" in the snapshot
     * folder.
     */
    public static String getNowLiveScreenShotPicFilePath(String iotId) {
        String now = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return getLiveScreenShotPathDir() + File.separator + iotId + "_" + now + ".jpg";
    }

    public static String getPrePointPicPathDir(String iotId) {
        return dcimRoot() + File.separator + PRE_POINT_DIR + File.separator + iotId;
    }

    /**
     * The picture of one preset point; taking it again replaces the file.
     */
    public static String getNowPrePointPicFilePath(String iotId, int prePointValue) {
        return getPrePointPicPathDir(iotId) + File.separator + prePointValue + ".jpg";
    }
}
