/*
 * Installs a process-wide uncaught-exception handler that writes a crash report to app-specific
 * external storage and then relaunches the app. Callers take the singleton and call init once with
 * a Context and an optional ICrashHelper. init derives the log file name and directory, puts
 * itself in front of the previous default handler, and hands the crash directory to the helper.
 * For a non-null throwable, uncaughtException shows a toast on a worker thread, gathers package
 * and Build fields into mInfo, and writes them with the stack trace chain to the log file. It then
 * finishes all activities, starts the launch intent and kills the process.
 */
package com.quarotec.androidp2pclientwithlt.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarotec.androidp2pclientwithlt.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly; the private constructor sets nothing, so every field that depends on a
     * Context waits for init.
     */
    private static CrashHandler crashHandler = new CrashHandler();
    /**
     * The handler that was installed before init; it only receives throwables that arrive as null.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    /**
     * A single worker thread, so the crash toast gets its own Looper apart from the crashing
     * thread.
     */
    private ExecutorService executors = Executors.newSingleThreadExecutor();
    private Context context;
    /**
     * hh is the 12-hour clock hour, so 14:05:09 and 02:05:09 both format as 02-05-09.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
    /**
     * Filled by collectErrorInfo and written first in every report; nothing shown clears it.
     */
    private Map<String, String> mInfo = new HashMap<>();
    /**
     * These are static so getCrashFile can build the path without the instance; they stay null
     * until init sets them.
     */
    private static String fileName;
    private static String crashDir;
    private static File crashFile;
    private ICrashHelper iCrashHelper;
    private static final String TAG = "CrashHandler";

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return crashHandler;
    }

    public void init(Context context, ICrashHelper iCrashHelper) {
        this.iCrashHelper = iCrashHelper;
        this.context = context;
        // Dots become underscores, so a package named com.example.app gives
        // crash-com_example_app.log.
        fileName = "crash-" + context.getPackageName().replace(".", "_") + ".log";
        // crashDir is only assigned when external storage is mounted; otherwise it stays null and
        // the helper receives null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            crashDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "crash";
        }
        // Saved before it is replaced, so the previous handler can still be called for null
        // throwables.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The helper gets the crash directory at init, before any crash in this process;
        // CrashNetHelper, for instance, deletes the files already there.
        if (iCrashHelper != null) {
            iCrashHelper.execute(context, new ICrashHelperCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.dTag(TAG, "crash handle success!");
                }

                @Override
                public void onFailed() {
                    LogUtils.dTag(TAG, "crash handle failed!");
                }
            }, crashDir);
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @Nullable Throwable e) {
        // Only a null throwable is forwarded to the previous handler; a real exception is handled
        // here and is not passed on.
        if (e == null) {
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            }
        } else {
            // A Toast needs a Looper, so the worker prepares one and loops while this thread goes
            // on to write the log.
            executors.execute(() -> {
                Looper.prepare();
                Toast.makeText(context, context.getResources().getString(R.string.crash_restart_remind), Toast.LENGTH_LONG).show();
                Looper.loop();
            });
            // mInfo must be filled before saveErrorInfo writes it, so these two calls keep this
            // order.
            collectErrorInfo();
            saveErrorInfo(e);
            ActivityUtils.finishAllActivities();
            // The launch intent is started before the process is killed, which brings the app back
            // up after the crash.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Builds the report as key=value lines, a begin marker with the current time, the throwable's
     * trace, the trace of each cause found by walking getCause, and an end marker.
     */
    private void saveErrorInfo(Throwable e) {
        StringBuffer sb = new StringBuffer();
        for (String key : mInfo.keySet()) {
            sb.append(key + "=" + mInfo.get(key) + "\n");
        }
        sb.append("\n------------Crash Log Begin【" + dateFormat.format(new Date()) + "】--------------\n");

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        String result = writer.toString();
        sb.append(result).append("\n------------Crash Log End--------------\n");
        // Nothing is written when storage is not mounted at crash time.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(crashDir);
            if (!dir.exists())
                dir.mkdirs();

            FileOutputStream fos = null;
            try {
                // FileOutputStream opens without append, so each crash overwrites the single log
                // file and only the latest report is kept.
                crashFile = new File(crashDir, fileName);
                fos = new FileOutputStream(crashFile);
                // The text is encoded with the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.flush();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the path whether or not the file exists, and relies on init having set fileName.
     */
    public static File getCrashFile(){
        return new File(crashDir, fileName);
    }

    /**
     * Records versionName, with a fixed fallback text when it is empty, and versionCode, then
     * every public field of Build read statically and keyed by field name. Any exception, such as
     * a field value that is null, stops the loop and keeps only the entries gathered so far.
     */
    private void collectErrorInfo() {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = TextUtils.isEmpty(packageInfo.versionName) ? "未设置版本名称" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                mInfo.put("versionName", versionName);
                mInfo.put("versionCode", versionCode);
            }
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
