/*
 * Once init has installed the singleton as the default handler, it catches uncaught exceptions for
 * the whole app. On a crash it shows a toast from a worker thread and gathers the app version and
 * Build fields into mInfo. It then clears crashDir and writes one timestamped file holding that
 * data and the stack trace, finishes all activities, restarts the launch activity and kills the
 * process. The handler that was the default when this class loaded is used only for a null
 * throwable. uncaughtException reads context and crashDir, so init must run first.
 */
package com.framework.common_lib.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.LogUtils;
import com.framework.common_lib.util.activity_util.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description 全局异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();

    /**
     * Eager singleton created when the class loads. The private constructor keeps this the only
     * instance.
     */
    private static final CrashHandler crashHandler = new CrashHandler();

    /**
     * 系统默认的UncaughtException处理类
     */
    private static final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 程序的Context对象
     */
    private Context context;

    /**
     * 用来存储设备信息和异常信息
     */
    private Map<String, String> mInfo = new HashMap<>();

    /**
     * 用于格式化日期,作为日志文件名的一部分
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");

    /**
     * 异常日志保存目录
     */
    private String crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return crashHandler;
    }

    /**
     * The toast runs on this single worker thread because the crashing thread is about to be torn
     * down. Looper.loop then keeps the worker busy, so it serves only that one task.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();

    public void init(Context context, String crashDir) {
        LogUtils.eTag(TAG, "-----------CrashHandler init---------crashDir:" + crashDir);

        this.context = context;
        this.crashDir = crashDir;

        // The handler is installed only when crashDir is non-empty and external storage is
        // mounted. Otherwise init still stores context and crashDir, but the previous default
        // handler stays in place and uncaughtException is never called.
        if (!TextUtils.isEmpty(crashDir)
                && Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File parentPath = new File(this.crashDir);
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }

            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.eTag(TAG, "-----------uncaughtException---------" + thread.getName());

        // A null throwable goes to the earlier default handler, if there was one. A non-null one
        // never reaches that handler, because the process is killed below.
        if (ex == null) {
            if (null != defaultUncaughtExceptionHandler) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        } else {
            // 提示用户应用出现问题
            executors.execute(() -> {
                // Showing a Toast needs a Looper on the calling thread. prepare creates one, and
                // loop processes its messages so the toast can appear. loop does not return.
                Looper.prepare();
                ToastUtil.showShort("哎呀~应用出现了问题！");
                Looper.loop();
            });

            // collectErrorInfo must run first, because saveErrorInfo writes out whatever mInfo
            // holds at that moment.
            collectErrorInfo();
            saveErrorInfo(ex);

            // All activities are finished before the launch intent is started, so the restarted
            // entry screen does not sit on top of the old back stack.
            ActivityUtils.finishAllActivities();

            // 启动默认主页面
            Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
            this.context.startActivity(intent);

            // 退出当前程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // This is reached only if killProcess has not already ended the process.
            System.exit(1);
        }
    }

    /**
     * 保存异常信息到文件
     */
    private void saveErrorInfo(final Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // One key=value line per collected entry, in HashMap iteration order.
        for (Map.Entry<String, String> entry : mInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        // The same timestamp, in the yyyy_MM_dd-HH_mm_ss pattern, appears in the log header and in
        // the file name.
        String time = dateFormat.format(new Date());
        sb.append("\n------------Crash Log Begin[" + time + "]--------------\n");
        sb.append(ThrowableUtils.getFullStackTrace(ex));
        sb.append("\n------------Crash Log End--------------\n");

        // Every file in crashDir is deleted before writing, so only the newest crash log stays
        // there.
        File crashFile = new File(this.crashDir);
        if (crashFile.isDirectory()) {
            File[] logFiles = crashFile.listFiles();
            for (int i = 0; i < logFiles.length; i++) {
                logFiles[i].delete();
            }
        }

        FileOutputStream fos = null;
        String fileName = "crash-" + time + ".txt";
        try {
            fos = new FileOutputStream(new File(this.crashDir, fileName));
            // getBytes uses the platform default charset.
            fos.write(sb.toString().getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close runs in finally, so the stream is closed even when the write throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收集设备参数信息
     */
    private void collectErrorInfo() {
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // An empty or missing versionName is replaced by a fixed placeholder text.
                String versionName = TextUtils.isEmpty(pi.versionName) ? "未设置版本名称" : pi.versionName;
                String versionCode = pi.versionCode + "";
                mInfo.put("versionName", versionName);
                mInfo.put("versionCode", versionCode);
            }

            // Reads the public static fields of Build by reflection, stored under their field
            // names. get(null) works because the fields are static.
            Field[] fields = Build.class.getFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    mInfo.put(field.getName(), field.get(null).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
