/*
 * Resolves a gallery pick to a file path the app can open. File Uris pass straight through, and
 * content Uris are first looked up through MediaStore's DATA column. Only when that gives no
 * readable path is the content streamed into a fresh file under the cache folder. Both helpers
 * catch their own exceptions, log them and answer null, so a failed lookup or copy shows up as
 * null rather than as an exception.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册返回的Uri得到图片文件路径
 */
public class GetPathFromUriUtil {
    private static final String TAG = "GetPathFromUriUtil";

    /**
     * A file Uri gives its path. A content Uri gives the media file's path when MediaStore still
     * tells it and the file can be read; otherwise the content is copied into the app's cache
     * folder and that copy's path is returned. null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        // A stored path counts only if this process can read the file; an empty, missing or
        // unreadable one falls through to copying.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider has no such column, which is treated
                // like finding no row.
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "queryDataColumn: " + e.getMessage());
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each copy gets a new name from the current time in milliseconds.
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            // Copied in 8 KB chunks until read reports the end of the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "copyToCache: " + e.getMessage());
            return null;
        }
    }
}
