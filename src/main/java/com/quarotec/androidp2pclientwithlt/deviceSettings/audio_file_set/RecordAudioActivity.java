/*
 * Lets the user hold the mic button to record an MP3 clip of up to eight seconds, then asks
 * whether to upload it to the current device. A long press on ivMic configures recordManager and
 * starts both it and the chronometer. The touch listener catches the finger lifting, stops
 * recording and opens the confirm dialog. The recorder's state listener stores the finished file's
 * path in fileName, which the dialog's OK handler uploads through CurrentCtrl before closing.
 * isStart and isPause track the recorder so that doPlay and doStop keep the button label in step,
 * and onResume and onStop both call doStop.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.permission.AndPermission;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

import java.io.File;
import java.util.Locale;

/**
 * 按下录音，放开停止。
 */
public class RecordAudioActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private static final String TAG = "RecordAudioActivity";

    @BindView(R.id.btRecord)
    Button btRecord;
    @BindView(R.id.btStop)
    Button btStop;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.ivMic)
    Button ivMic;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    /**
     * Loaded from assets in initAudioView so that the back button's text renders as an icon glyph.
     */
    Typeface mIconfont;

    /**
     * isStart is true while the recorder runs and isPause is true after a pause; doStop clears
     * both, and doPlay chooses start, pause or resume from them.
     */
    private boolean isStart = false;
    private boolean isPause = false;
    private Chronometer timer;
    /**
     * Set by the long press so that lifting the finger ends the recording; cleared when the
     * eight-second limit fires.
     */
    private boolean isUP;
    /**
     * Absolute path of the last recorded file, written by the STOP state callback and read by the
     * dialog's OK handler; while it is null or empty, OK does nothing.
     */
    private String fileName;
    private String recordFile;
    final RecordManager recordManager = RecordManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        ButterKnife.bind(this);
        initAudioView();
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flags and the button label whenever the activity returns, then re-registers
        // the listeners on recordManager.
        doStop();
        initRecordEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Halts any recording when the activity is no longer visible.
        doStop();
    }

    private void initAudioView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.user_audio));
        main_toolbar_iv_left.setOnClickListener(this);

        line_wave_animation.setText(getString(R.string.talking));
        timer = findViewById(R.id.timer);
        // 录音最长 8 秒，到时自动停止
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Chronometer text has the form "MM:SS", and the part after the colon is the
                // seconds, so "00:08" gives 8 and triggers the stop.
                int time = Integer.parseInt(chronometer.getText().toString().split(":")[1]);
                if (time >= 8) {
                    ToastUtils.showShort(getString(R.string.record_time_eight));
                    // Stopping the ticks makes this branch run once per recording.
                    timer.stop();
                    doStop();
                    showRecordAudioDialog();
                    // Clearing isUP keeps the later finger lift from stopping and prompting a
                    // second time.
                    isUP = false;
                }
            }
        });
        ivMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap only shows a hint, because recording needs a long press.
                ToastUtils.showShort(getString(R.string.press_time_short));
            }
        });
        ivMic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                line_wave_animation.startRecord();
                ToastUtils.showShort(getString(R.string.start_record));
                // initRecord sets the directory and format; the calls after it set 16000 Hz and
                // 8-bit PCM, so those settings are in place before doPlay starts the recorder.
                initRecord();
                recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
                recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
                recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
                // Resetting the base makes the chronometer count from 00:00 for this clip, so the
                // eight-second check measures only this recording.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                doPlay();
                isUP = true;
                // Returning true consumes the long click, so the tap hint from onClick is not
                // shown as well.
                return true;
            }
        });
        ivMic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // isUP is set by the long press; while it is false, lifting the finger
                        // does nothing.
                        if (isUP) {
                            line_wave_animation.stopRecord();
                            timer.stop();
                            timer.setBase(SystemClock.elapsedRealtime());
                            doStop();
                            initRecordEvent();
                            showRecordAudioDialog();
                        }
                    default:
                        break;
                }
                // Returning false leaves the event to the button, so its own click and long-click
                // detection still run.
                return false;
            }
        });
    }

    private void showRecordAudioDialog() {
        TipDialogs.showQuestionDialog(RecordAudioActivity.this,
                getString(R.string.tip),
                getString(R.string.tip_set_record_audio),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Nothing has been recorded yet, so the dialog closes without
                            // uploading.
                            if (TextUtils.isEmpty(fileName)) {
                                return;
                            }
                            // On success it shows a toast and closes the activity; any exception
                            // is printed, and the activity stays open.
                            CurrentCtrl.getInstance().getCurrentCtrl().P2PUploadMp3File(fileName);
                            Toast.makeText(RecordAudioActivity.this, getString(R.string.ptz_preset_set_success),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        catch (Exception ie){
                            ie.printStackTrace();
                        }
                    }
                },
                getString(R.string.cancel));
    }

    private void initRecord() {
        // For an external files dir of /X, the recorder root below becomes
        // /X/RecordFile/Record/com.zlw.main/.
        recordFile = getExternalFilesDir(null).getAbsolutePath() + File.separator + "RecordFile/";
        recordManager.init(P2PApplication.getInstance(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        String rootPath = String.format(Locale.getDefault(), "%sRecord/com.zlw.main/", recordFile);
        recordManager.changeRecordDir(rootPath);

        initRecordEvent();
    }


    private void initRecordEvent() {

        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state, File file) {
                Log.d(TAG, "onStateChange:" + state.name());
                switch (state) {
                    case STOP:
                        // The STOP state carries the finished file, and its path becomes what the
                        // dialog uploads.
                        fileName = file.getAbsolutePath();
                        ExtraFunc.SaveBitmapToImage(null, file.getAbsolutePath(), file.getAbsolutePath(),null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                Logger.i(TAG,"onError %s", error);
            }
        });

        // This handler is empty; the file path comes from the state listener instead.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
            }
        });
    }

    /**
     * Receives every touch on btRecord and btStop through the binding class.
     */
    @OnTouch({R.id.btRecord, R.id.btStop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Resets the label and flags so that the next doPlay calls start instead of resume.
     */
    private void doStop() {
        recordManager.stop();
        btRecord.setText(getString(R.string.start_));
        isPause = false;
        isStart = false;
    }

    /**
     * Trace: with isStart true it pauses; otherwise isPause selects resume, else start. After
     * doStop both flags are false, so a long press always starts a new recording.
     */
    private void doPlay() {
        if (isStart) {
            recordManager.pause();
            btRecord.setText(getString(R.string.start_));
            isPause = true;
            isStart = false;
        } else {
            if (isPause) {
                recordManager.resume();
            } else {
                recordManager.start();
            }
            btRecord.setText(getString(R.string.pause_));
            isStart = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar's back icon closes the screen.
        if(v.getId() == R.id.main_toolbar_iv_left){
            finish();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
