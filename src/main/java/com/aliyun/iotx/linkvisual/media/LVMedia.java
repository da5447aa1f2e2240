/*
 * Process-wide media entry point: loading the class loads three native libraries, getInstance
 * lazily builds one shared object that owns a background HandlerThread and a Handler on its
 * looper, and instance wrappers turn native integer results into LVPlayerCode values. The other
 * static natives set the log level, dump directory and network type and return native results
 * unchanged.
 */
package com.aliyun.iotx.linkvisual.media;

import android.os.Handler;
import android.os.HandlerThread;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.utils.ILVLogCallback;

public class LVMedia {

    public static final String TAG = "linksdk_lv_media";

    static {
        // Runs once when the class is first initialized, so the libraries are loaded before any
        // native method below can be called.
        System.loadLibrary("lvmedia");
        System.loadLibrary("iotapiclient");
        System.loadLibrary("iotcommon");
    }

    public static LVMedia instance;
    public HandlerThread handlerThread;
    public Handler handler;

    public static synchronized LVMedia getInstance() {
        if (null == instance) {
            instance = new LVMedia();
        }
        return instance;
    }

    public LVMedia() {
        ALog.i(TAG, "Global Media New.");
        // start must come before getLooper, which waits until the thread has prepared its looper;
        // the Handler then posts work to that thread.
        handlerThread = new HandlerThread("LVMedia");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public native static int native_set_log_callback(ILVLogCallback callback);
    public LVPlayerCode setLogCallback(ILVLogCallback callback) {
        return LVPlayerCode.parseInt(native_set_log_callback(callback));
    }

    public native static void native_set_log_level(int level);

    public static native int native_set_dump_dir(String path);

    public native static void native_set_network_type(String type);

    public native static int native_pre_connect_by_iotid(String iotId, int streamType);
    public LVPlayerCode preConnectByIotId(String iotId, LVStreamType streamType) {
        // The stream type crosses into native code as its integer value.
        return LVPlayerCode.parseInt(native_pre_connect_by_iotid(iotId, streamType.getValue()));
    }
}
