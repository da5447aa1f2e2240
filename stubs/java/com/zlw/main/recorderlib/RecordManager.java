// Stand-in for the unserved RecorderLib (com.zlw.main.recorderlib): only the members this app calls.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.content.Context;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One recorder for the app: start, pause, resume and stop a recording into the record folder. */
public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private final RecordHelper helper = new RecordHelper();
    private RecordConfig config = new RecordConfig();
    private Context context;
    private String recordPath;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * showLog is ignored here, while the library's init also uses it to turn its own debug logging
     * on or off.
     */
    public void init(Application application, boolean showLog) {
        context = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String dir) {
        config.setRecordDir(dir);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        helper.setRecordResultListener(listener);
    }

    /** Starts a new recording named by the time, e.g. record_20240101_12_30_05.wav. */
    public void start() {
        String dir = config.getRecordDir();
        if (dir == null || dir.isEmpty()) {
            dir = context != null ? context.getCacheDir().getAbsolutePath() : ".";
        }
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date());
        recordPath = dir + name + config.getFormat().getExtension();
        helper.start(recordPath, config);
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public void stop() {
        helper.stop();
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }

    /** The file of the last recording started, or null before the first. */
    public String getRecordRealPath() {
        return recordPath;
    }
}
