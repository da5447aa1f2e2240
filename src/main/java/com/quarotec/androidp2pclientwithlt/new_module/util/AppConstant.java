package com.quarotec.androidp2pclientwithlt.new_module.util;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.io.File;

/**
 * Fixed places of the new modules.
 */
public class AppConstant {

    /**
     * Folder of the alarm voice files made on the phone (recordings, text-to-speech), in the
     * app's own external files folder (internal files when there is no external storage).
     */
    public static final String AUDIO_FILE_SAVE_PATH = audioDir();

    private static String audioDir() {
        Context context = P2PApplication.getInstance();
        if (context == null) {
            return "audio";
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "audio").getAbsolutePath();
    }
}
