/*
 * Streams the response of an http(s) URL into a file on a worker thread: it connects, rejects
 * statuses outside 2xx, copies the body in 8 KB chunks while reporting progress, then closes
 * everything and either reports the file or deletes it and reports failure. The worker thread and
 * cancelDownload share only mCanceled and mConnection. A cancel can end the loop between reads or
 * break a blocked read by disconnecting.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over http(s) on its own thread and reports through OnDownloadListener,
 * on that thread (callers switch to the UI thread themselves).
 * onDownloading reports the progress in percent (current of total = 100) when the server gives the
 * length, else the bytes received so far with a total of -1.
 * cancelDownload stops a running download; it then ends with onDownloadFailed and the partial
 * file is deleted.
 */
public class HttpsDownloadUtil {

    /**
     * Used for both the connect and the read timeout, so a read that stalls for 15 s throws and
     * the download ends as failed.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Volatile because cancelDownload writes it on the caller's thread while the worker thread
     * reads it before every chunk.
     */
    private volatile boolean mCanceled = false;
    /**
     * Published by the worker thread so cancelDownload can disconnect a read blocked in in.read,
     * and cleared once the attempt ends.
     */
    private volatile HttpURLConnection mConnection;

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(long current, long total);

        void onDownloadFailed();
    }

    /** True when the phone has a connected network. */
    public static boolean isNetSystemUsable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void download(final String url, final String savePath, final OnDownloadListener listener) {
        // Reset before the thread starts, so a cancel of an earlier download does not stop this
        // one.
        mCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(savePath);
                boolean ok = false;
                try {
                    File dir = file.getParentFile();
                    // If the folder still cannot be made, FileOutputStream throws and the download
                    // ends as failed.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    mConnection = conn;
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.connect();
                    // Integer division keeps the class: 404 gives 4 and is rejected, while 206
                    // gives 2 and is accepted.
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("http " + conn.getResponseCode());
                    }
                    // -1 when the server sends no length; the total > 0 check below then reports
                    // bytes instead.
                    long total = conn.getContentLength();
                    long received = 0;
                    int lastPercent = -1;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while (!mCanceled && (n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            received += n;
                            if (total > 0) {
                                // Example: 4096 of 8192 bytes gives 50; lastPercent keeps each
                                // percent from being reported more than once.
                                int percent = (int) (received * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    listener.onDownloading(percent, 100);
                                }
                            } else {
                                listener.onDownloading(received, -1);
                            }
                        }
                    } finally {
                        // Runs even when a read throws, for example after cancelDownload
                        // disconnects.
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    // A cancel that ends the loop without an exception still counts as failure.
                    ok = !mCanceled;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mConnection = null;
                }
                if (ok) {
                    listener.onDownloadSuccess(file);
                } else {
                    // Any failure or cancel removes the partial file before the listener hears of
                    // it.
                    file.delete();
                    listener.onDownloadFailed();
                }
            }
        }).start();
    }

    public void cancelDownload() {
        mCanceled = true;
        // Read once into a local because the worker thread may set the field to null at the same
        // time.
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }
}
