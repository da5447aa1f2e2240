/*
 * Wraps a native uploader that sends a local file to an OSS bucket. The constructor configures
 * native logging, creates the native instance, registers a default listener and builds a Handler.
 * upload and setOSSUploaderCallback pass nativeHandle to the native calls and map the int result
 * through LVOSSUploaderCode.parseInt, which gives null for unknown codes. release zeroes the
 * handle before freeing it, so any later call passes 0.
 */
package com.aliyun.iotx.linkvisual.media.utils.oss;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.linkvisual.media.LVMedia;

import storage.DumpDirUtils;

public class LVOSSUploader {
    public static final String TAG = "LVOSSUploader";
    /**
     * Declared volatile so that the 0 written by release is seen by other threads that call upload
     * or setOSSUploaderCallback.
     */
    public volatile long nativeHandle;
    /**
     * Bound to the constructing thread's Looper, or to the main Looper when that thread has none;
     * the default listener's callbacks post to it.
     */
    public final Handler handler;

    public LVOSSUploader(Context context) {
        // A null context passes this check; only a non-Application context is rejected, so passing
        // an Activity throws IllegalArgumentException.
        if(context != null && !(context instanceof Application)) {
            throw new IllegalArgumentException("Context should be Application Context.");
        }
        // Copies the ALog level and the dump directory into the native layer before
        // native_new_oss_uploader creates the instance.
        LVMedia.native_set_log_level(ALog.getLevel());
        LVMedia.native_set_dump_dir(DumpDirUtils.getDumpDir(context));
        nativeHandle = native_new_oss_uploader();
        // Default listener registered at construction; each of its callbacks only posts an empty
        // Runnable to handler, so events have no visible effect until setOSSUploaderCallback
        // registers a listener that acts.
        ILVOSSUploaderListener listener = new ILVOSSUploaderListener() {
            @Override
            public void onCompletion(final String bucket, final String objectName) {
                LVOSSUploader.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // nothing is dispatched on the handler thread
                    }
                });
            }

            @Override
            public void onError(final String bucket, final String objectName, final int error, final String detail) {
                LVOSSUploader.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // nothing is dispatched on the handler thread
                    }
                });
            }

            @Override
            public void onProgress(final long uploadedOffset, final long totalSize) {
                LVOSSUploader.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // nothing is dispatched on the handler thread
                    }
                });
            }
        };
        native_set_oss_uploader_listener(nativeHandle, listener);

        // Looper.myLooper() is null on a thread without a message loop, such as a plain worker
        // thread, so the main Looper is used instead.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
    }

    /**
     * Hands the listener straight to native code for the current handle and converts the returned
     * int through parseInt.
     */
    public LVOSSUploaderCode setOSSUploaderCallback(ILVOSSUploaderListener listener) {
        return LVOSSUploaderCode.parseInt(native_set_oss_uploader_listener(nativeHandle, listener));
    }

    /**
     * Converts the native result to the enum: 0 gives LV_OSS_UPLOADER_SUCCESS, -2 gives
     * LV_OSS_UPLOADER_ERROR_INVALID_PARAMETER, and any value outside 0 to -3 gives null.
     */
    public LVOSSUploaderCode upload(String filePath, String endpoint, String bucket, String objectName) {
        return LVOSSUploaderCode.parseInt(native_upload(nativeHandle, filePath, endpoint, bucket, objectName));
    }


    public LVOSSUploaderCode release() {
        // Copies the handle to a local variable and zeroes the field first, so native_release gets
        // the old handle while other methods already see 0.
        long handle = nativeHandle;
        nativeHandle = 0L;
        return LVOSSUploaderCode.parseInt(native_release(handle));
    }

    //JNI Uploader
    native public static long native_new_oss_uploader();

    native public static int native_set_oss_uploader_listener(long handle, ILVOSSUploaderListener listener);

    native public static int native_upload(long handle, String filePath, String endpoint, String bucket, String objectName);

    native public static int native_release(long handle);
}
