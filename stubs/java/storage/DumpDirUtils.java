// Stand-in for the unserved LinkVisual media SDK helper: only the members this app calls.
package storage;

import android.content.Context;

import java.io.File;

public class DumpDirUtils {

    /**
     * The folder where the media library may write its dump files (an "lvdump" folder in the
     * app's files folder, made if missing); "" without a context.
     */
    public static String getDumpDir(Context context) {
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "lvdump");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
