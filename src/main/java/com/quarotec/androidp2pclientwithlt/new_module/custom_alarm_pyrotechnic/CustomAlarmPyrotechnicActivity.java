/*
 * Lets the user pick, synthesize or record an alarm voice prompt, upload it to a remote device
 * over a peer-to-peer channel, and make it the sound an alarm rule plays. On start it asks for the
 * device's audio file list and a device config through LanSettingCtrl, whose replies come back as
 * EventBus messages handled in Event. Once the PanelDevice finishes init, it sends the same list
 * query through PrivateProtocolUtil2 and uses the answer to preselect the spinner. Text becomes an
 * MP3 through the online synthesizer, or speech is recorded through RecordManager; MyRun then
 * uploads the file on a single-thread executor as a header, 4096-byte chunks and a zero-length
 * closing chunk, pausing one second after each. setAudioFile writes the chosen device path into a
 * settings object held statically by PyrotechnicSetActivity2 or OverStepSetActivity2, sends it
 * back, and asks the device to play the file.
 */
package com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_pyrotechnic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmPyrotechnicBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog;
import com.quarotec.androidp2pclientwithlt.new_module.util.AppConstant;
import com.quarotec.androidp2pclientwithlt.new_module.util.MediaUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PermissionTool;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.new_module.util.TranscodeUtils;
import com.quarotec.androidp2pclientwithlt.share_dev.LTDeviceSharedUserListModel;
import com.quarotec.txt2voicesynthesizer.OnlineText2Voice;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import io.github.krtkush.lineartimer.LinearTimer;

import ipc.android.sdk.com.NetSDK_RecordList;
import ipc.android.sdk.com.NetSDK_Record_File_List;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 定制自定义语音提示的Activity
 */
public class CustomAlarmPyrotechnicActivity extends BaseActivity<ActivityCustomAlarmPyrotechnicBinding, CustomAlarmPyrotechnicViewModel> implements SettingsItem.OnRootClickListener {

    /**
     * Log tag used by this screen's LogUtils and Log calls.
     */
    public static final String TAG = CustomAlarmPyrotechnicActivity.class.getSimpleName();
    public static final String ARG_LAN_DEV = "ARG_LAN_DEV";

    /**
     * Tab id that switchTabsLayout maps to the recording panel; it also triggers the microphone
     * permission check and recorder setup.
     */
    private static final int TYPE_RECORD_VOICE = 1;//使用录音

    /**
     * Tab id for the text-to-speech panel, which initData shows first; the two tab ids only need
     * to differ.
     */
    private static final int TYPE_TEXT_2_VOICE = 0;
    public static final String ARG_SELECT_AUDIO_FILE = "ARG_SELECT_AUDIO_FILE";
    /**
     * Spinner texts from R.array.spinner_string; the last entry is the free-text option, and the
     * others are spoken as they stand.
     */
    private String[] tipsStringArray;
    /**
     * Index of the last spinner entry, so with five entries it is 4; choosing it shows the text
     * box, and text2Voice reads the typed text instead of the array.
     */
    private int mCustomIndex;
    /**
     * Wait dialog shown in initData and dismissed only when the first 1021 reply reaches Event.
     */
    private TipDialog tipDialog;
    /**
     * File-list request built once in initData and resent after a 1024 reply and after an
     * upload-result event, so the list redraws.
     */
    private String mReqFileXml;

    private CommonDevice mCommonDevice;//当前正在配置的设备
    /**
     * Sends config and control requests for the device's iotId; the replies are delivered
     * asynchronously as EventMsg type 12289.
     */
    private LanSettingCtrl mCtrl;

    /**
     * The extra keys here must match the ones initData reads; initData calls methods on the
     * "device" extra straight away, so the caller must pass a non-null CommonDevice.
     */
    public static void startActivity(Context activity, CommonDevice deviceInfo, String selectedFile, int actionType) {
        Intent it = new Intent(activity, CustomAlarmPyrotechnicActivity.class);
        it.putExtra(ARG_SELECT_AUDIO_FILE, selectedFile);
        it.putExtra("device", deviceInfo);
        it.putExtra("custom_alarm_time_intent_key", actionType);
        activity.startActivity(it);
    }
    /**
     * Device path of the sound currently set, as passed by the caller; reFreshUi matches it
     * against the device list and loadUserList marks its row as selected.
     */
    private String mSelectedPath;
    //动作类型:区域，越界，火焰与烟火
    public static final int TYPE_REGION = 11;
    /**
     * Action type handled by the line-crossing branch of setAudioFile; with any value other than
     * 12 or 13, setAudioFile sends nothing.
     */
    public static final int TYPE_OVER_STEP = 12;
    /**
     * Action type handled by the PyrotechnicSetActivity2 branch of setAudioFile, which sends
     * command 838.
     */
    public static final int TYPE_PYROTECHNIC = 13;

    /**
     * Created in initData only when the device status is 1 and it has extra capabilities;
     * setAudioFile and playHasSetAudio check isInit before they send anything through it.
     */
    private PanelDevice panelDevice;
    /**
     * Device-side path that resetDefaultVoice sets as the alarm sound.
     */
    private static String DEFAULT_VOICE_DEVICE_PATH = "/opt/ch/attention.mp3";//默认提示音
    /**
     * Target path named in the upload header, so each upload replaces the same file on the device.
     */
    private static String CUSTOM_VOICE_DEVICE_PATH = "/mnt/nand/upload.mp3";//上次设置的语音
    private static String CUSTOM_VOICE_DEVICE_PATH1 = "/tmp/oem/mp3/tts.mp3";//上次设置的语音

    /**
     * Chooses which settings object setAudioFile updates; it is read from the intent and defaults
     * to 0.
     */
    private int mActionType;//动作类型:越界，火焰与烟火
    private static final String RECORD_VOICE_DESC = "录制的提示音";

    /**
     * Spinner position last chosen; text2Voice gets it to decide between preset text and typed
     * text.
     */
    private int mSelectedIndex = 0;
    /**
     * Last file played locally; after playback ends, showUploadAudio offers to upload this file.
     */
    private String mLocalAudioPath = "";
    private String mSelectedPathOld = "";

    private IosLoadingDialog iosLoadingDialog;//加载弹框

    @Override
    protected Class<CustomAlarmPyrotechnicViewModel> getViewModel() {
        // Class the base activity uses to obtain this screen's ViewModel.
        return CustomAlarmPyrotechnicViewModel.class;
    }

    @Override
    protected void initData() {
        // Registered before any request is sent so that the replies from mCtrl, delivered as
        // EventMsg, reach Event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSelectedPath = getIntent().getStringExtra(ARG_SELECT_AUDIO_FILE);
        tipsStringArray = getResources().getStringArray(R.array.spinner_string);
        // Marks the last spinner entry as the custom-text choice.
        mCustomIndex = tipsStringArray.length - 1;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra("device");
        mCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), -1, "", "");
        // Runs mRun1 right away; it asks for config 816 only while none has been received, and
        // Event stores the reply for onRootClick.
        mHandle.postDelayed(mRun1, 0);
        // The key is the same one startActivity writes; 0 is used when it is absent.
        mActionType = getIntent().getIntExtra("custom_alarm_time_intent_key", 0);
        mViewBinding.toolbar.toolbarTitle.setText("设置报警语音");
        // Opens on the text-to-speech tab, which does not need the microphone.
        switchTabsLayout(TYPE_TEXT_2_VOICE);
        // Only here is the peer-to-peer panel set up; when this check fails, realLoadData, which
        // starts the speech engine and creates executorService, is not called from initData.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            panelDevice = new PanelDevice(mCommonDevice.getIotId());
            panelDevice.init(CustomAlarmPyrotechnicActivity.this, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    //初始化完成
                    if (b) {
                        // Loading begins only after a successful init, because realLoadData sends
                        // its query through panelDevice.
                        realLoadData();
                    }
                }
            });
        }
        // 录音进度条，最长8秒
        linearTimer = new LinearTimer.Builder()
                .linearTimerView(mViewBinding.linearTimer)
                .duration(8000)
                .build();
        // Not cancelable, so the user cannot dismiss it while a synthesis or upload is still
        // running.
        iosLoadingDialog = new IosLoadingDialog(this);
        iosLoadingDialog.setCancelable(false);
        // Blocks the screen until the file list arrives; Event closes the screen if that reply is
        // empty.
        tipDialog = WaitDialog.build(this);
        tipDialog.show();
        mReqFileXml = makeOEMMP3FilesReqXml();
        // Asks for the device's audio file list; Event handles the reply under command 1021 and
        // fills mFilesList.
        mCtrl.P2PSystemControl(1021, mReqFileXml);
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow in the toolbar closes the screen.
                finish();
            }
        });

        mViewBinding.clText2Voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabsLayout(TYPE_TEXT_2_VOICE);
            }
        });
        mViewBinding.clRecordVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTabsLayout(TYPE_RECORD_VOICE);
            }
        });

        mViewBinding.spinnerVoiceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept for text2Voice, which runs when the listen or upload button is pressed.
                mSelectedIndex = position;

                // The text box is hidden for preset entries and shown only for the last one.
                mViewBinding.llShowInputText.setVisibility(View.INVISIBLE);
                if (position == mCustomIndex) {//最后一项是手动输入
                    mViewBinding.llShowInputText.setVisibility(View.VISIBLE);
                    // Focuses the text box and opens the soft keyboard so the user can type at
                    // once.
                    showSoftInputFromWindow(mViewBinding.etInputVoiceText);
                }
                // Uses the entry's label as the description for now; text2Voice replaces it with
                // the text that is actually spoken.
                mAudioDesc = tipsStringArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Press-and-hold recording: a press starts it and lifting the finger stops it; returning
        // true consumes the touch so that ACTION_UP is delivered.
        mViewBinding.ivTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startCountDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopCountDown();
                        break;
                }
                return true;
            }
        });
        mViewBinding.timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The chronometer shows "mm:ss", so arr[1] holds the seconds; for "00:08" mSec is
                // 8, the 8-second limit, and recording stops with a toast.
                String bab =chronometer.getText().toString();
                String[] arr =bab.split(":");
                int mSec = Integer.parseInt(arr[1]);
                if (mSec>=8){
                    ToastUtils.showShort(getString(R.string.record_time_eight));
                    stopCountDown();
                }
            }
        });
        mViewBinding.btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Synthesizes the current text and, once that finishes, plays it locally instead
                // of uploading it.
                text2Voice(mSelectedIndex, true);
            }
        });
        mViewBinding.btnListen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the last recording; playVoice warns when no recorded file exists yet.
                playVoice(recordManager.getRecordRealPath());
            }
        });
        mViewBinding.llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the device back to its built-in default sound through setAudioFile.
                resetDefaultVoice();
            }
        });
        mViewBinding.llReset1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second reset button, one per tab, that reuses the first one's handler.
                mViewBinding.llReset.performClick();
            }
        });
        /*
         * @Description 开始上传录制的或者文字转语音的音频
         */
        mViewBinding.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible tab decides the source: the text tab synthesizes and then uploads,
                // and the record tab uploads the existing recording.
                if (mViewBinding.llLayoutText2Voice.getVisibility() == View.VISIBLE){
                    text2Voice(mSelectedIndex, false);
                }else {
                    String recordAudio = recordManager.getRecordRealPath();
                    if (FileUtils.isFileExists(recordAudio)){
                        // Uploads run on the single-thread executor made in realLoadData, so two
                        // uploads never overlap.
                        executorService.execute(new MyRun(recordAudio, RECORD_VOICE_DESC));
                    }else {
                        ToastTools.showWarningTips(CustomAlarmPyrotechnicActivity.this,"请先录制声音！",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        mViewBinding.btnUpload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second upload button that reuses the first one's handler.
                mViewBinding.btnUpload.performClick();
            }
        });


    }
    /**
     * @Description 重置，用回原来的的声音
     */
    private void resetDefaultVoice() {
        // The dialog shown here is hidden by setAudioFile's reply callback, or stays up if
        // setAudioFile sends nothing.
        showProgressDialog();
        // Points the alarm rule at the built-in sound path; nothing is uploaded.
        setAudioFile(DEFAULT_VOICE_DEVICE_PATH);
    }

    private void playVoice(String recordAudio) {
        // Remembered so that showUploadAudio, reached when playback ends, knows which file to
        // upload.
        mLocalAudioPath = recordAudio;
        if (FileUtils.isFileExists(mLocalAudioPath)) {
            // MediaUtil reports through playHandler: 0 shows the progress dialog, 1 (finished)
            // hides it and asks whether to upload, 2 hides it and shows an error.
            MediaUtil.build().startMediaMusic(getApplication(), mLocalAudioPath, playHandler);
        } else {
            ToastTools.showWarningTips(CustomAlarmPyrotechnicActivity.this,"请先录制声音！",Toast.LENGTH_SHORT);
        }
    }

    /**
     * @Description 文字转语音
     */
    private void text2Voice(int selectedIndex, boolean isListen) {
        // Fixed file name, so each synthesis overwrites the one before it.
        String savePath = AppConstant.AUDIO_FILE_SAVE_PATH + File.separator + "tts.mp3";
        String speaker = "";
        // The voice radio button picks one of the two speaker names passed to the synthesizer.
        if (mViewBinding.rbBoyVoice.isChecked()) {
            speaker = "xiaoyu";
        } else {
            speaker = "xiaoyan";
        }
        String inputStr = "";
        String[] itemArray = getResources().getStringArray(R.array.spinner_string);
        // The custom entry uses the trimmed text from the text box and stops with a warning when
        // it is empty; other entries speak the array text.
        if (selectedIndex == mCustomIndex) {
            inputStr = mViewBinding.etInputVoiceText.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                ToastTools.showWarningTips(CustomAlarmPyrotechnicActivity.this,"请输入语音文字！",Toast.LENGTH_SHORT);
                return;
            }
        } else {
            inputStr = itemArray[selectedIndex];
        }
        // The spoken text becomes the description that goes up with the upload header.
        mAudioDesc = inputStr;
        LogUtils.dTag(TAG, "tts file savePath:" + savePath + ",speaker:" + speaker + ",inputStr:" + inputStr);
        showProgressDialog();

        // SynthesizerToFile returns false when it cannot start; otherwise the result comes later
        // through onSynthesizerComplete, which moves UI work onto the main thread.
        boolean hasError = !OnlineText2Voice.getInstance().SynthesizerToFile(inputStr, speaker, savePath, new OnlineText2Voice.SynthesizerProgress() {
            @Override
            public void onSynthesizerComplete(boolean isFail, String tts_file_path) {
                if (!isFail) {
                    File ttsFile = new File(tts_file_path);
                    // A missing or empty output file is neither played nor uploaded.
                    if (ttsFile.exists() && ttsFile.length() > 0) {
                        runOnUiThread(()->{
                            hideProgressDialog();
                            if (isListen) {
                                playVoice(tts_file_path);
                            } else {
                                // Upload runs off the main thread because MyRun sleeps between the
                                // messages it sends.
                                executorService.execute(new MyRun(tts_file_path, mAudioDesc));
                            }
                        });
                    }
                } else {
                    Log.w(TAG, "onSynthesizerComplete fail!");
                    // A failed synthesis may leave a partial file, which is deleted so it cannot
                    // be played or uploaded later.
                    File file = new File(tts_file_path);
                    if (file.exists()) {
                        file.delete();
                    }
                    runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(CustomAlarmPyrotechnicActivity.this, R.string.tts_fail, Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onSynthesizerProgress(int i) {

            }
        });

        if (hasError) {
            // Only logged; the callback shows failures that happen after the synthesis has
            // started.
            Log.e(TAG, "OnlineText2Voice fail!");
        }
    }


    /**
     * Confirmation dialog raised when local playback ends; on OK it uploads mLocalAudioPath when
     * that file exists.
     */
    private void showUploadAudio() {
        TipDialogs.showQuestionDialog(this, getString(R.string.tip), getString(R.string.tip_set_record_audio), getString(R.string.ok), (dialog, which) -> {
            try {
                if (!TextUtils.isEmpty(mLocalAudioPath) && FileUtils.isFileExists(mLocalAudioPath)) {
                    LogUtils.dTag(TAG, "audio file:" + mLocalAudioPath);
                    // A recording has no typed text, so the record tab uploads it with the fixed
                    // recording description.
                    if (mViewBinding.llLayoutRecordVoice.getVisibility() == View.VISIBLE){
                        mAudioDesc = RECORD_VOICE_DESC;
                    }
                    // Same executor as the upload button, so this upload waits behind any one
                    // already running.
                    executorService.execute(new MyRun(mLocalAudioPath, mAudioDesc));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        },getString(R.string.cancel));
    }

    /**
     * Description sent in the upload header; set by spinner choice, synthesis or the record tab,
     * in that order of use.
     */
    private String mAudioDesc;

    private void stopCountDown() {
        // Stops the on-screen clock before the recorder so the tick listener does not call stop
        // again.
        mViewBinding.timer.stop();
        recordManager.stop();
        isRecording = false;
        mViewBinding.ivTalk.setPressed(false);
        // The progress bar may not have started yet, so pausing it is guarded and any exception is
        // only logged.
        if (linearTimer != null) {
            try {
                linearTimer.pauseTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startCountDown() {
        // Resets the clock text at once, before the chronometer's first tick.
        mViewBinding.timer.setText("00:00");
        // Drops pending playback messages so a playback that ends now cannot open the upload
        // dialog during recording.
        playHandler.removeCallbacksAndMessages(null);
        try {
            linearTimer.resetTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops any earlier recording first so that start always begins a new file.
        recordManager.stop();
        mViewBinding.timer.stop();
        // A base of now makes the chronometer count from 00:00, which the 8-second check relies
        // on.
        mViewBinding.timer.setBase(SystemClock.elapsedRealtime());
        mViewBinding.timer.start();
        recordManager.start();
        isRecording = true;
        mViewBinding.ivTalk.setPressed(true);
        try {
            // Starts the 8-second progress bar built in initData; failures here are ignored.
            linearTimer.startTimer();
        } catch (Exception e) {
        }
    }

    /**
     * Created in realLoadData; runs MyRun uploads one at a time.
     */
    private ExecutorService executorService;
    /**
     * Message codes come from MediaUtil playback; returning false lets the default handling
     * continue.
     */
    Handler playHandler = new Handler(message -> {
        switch (message.what) {
            case 0:
                showProgressDialog();
                break;
            case 1:
                hideProgressDialog();
                showUploadAudio();
                break;
            case 2:
                hideProgressDialog();
                Toast.makeText(CustomAlarmPyrotechnicActivity.this, "播放出错！", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    });

    /**
     * Hides both panels and greys both underlines, then shows and highlights only the chosen tab;
     * an unknown type leaves both hidden.
     */
    private void switchTabsLayout(int type) {
        mViewBinding.llLayoutRecordVoice.setVisibility(View.GONE);
        mViewBinding.llLayoutText2Voice.setVisibility(View.GONE);
        mViewBinding.viewBottomLineText2Voice.setBackgroundColor(getResources().getColor(R.color.gray_11));
        mViewBinding.viewBottomLineRecord.setBackgroundColor(getResources().getColor(R.color.gray_11));
        switch (type) {
            case TYPE_TEXT_2_VOICE:
                mViewBinding.llLayoutText2Voice.setVisibility(View.VISIBLE);
                mViewBinding.viewBottomLineText2Voice.setBackgroundColor(getResources().getColor(R.color.title_text_color));
                break;
            case TYPE_RECORD_VOICE:
                mViewBinding.llLayoutRecordVoice.setVisibility(View.VISIBLE);
                mViewBinding.viewBottomLineRecord.setBackgroundColor(getResources().getColor(R.color.title_text_color));
                // Checked on each switch to the record tab, so the recorder is set up before the
                // user can press the talk button.
                checkPermissionRecord();
                break;
        }
    }

    /**
     * Sets up the recorder right away when permission exists; otherwise asks first, and a refusal
     * offers to open the app's system settings.
     */
    private void checkPermissionRecord() {
        if (!PermissionTool.checkAppPermission(this, Manifest.permission.RECORD_AUDIO, getPackageName())) {
            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .request((permissions, all) -> {
                        if (all) {
                            // Sets up the recorder only once permission has been given.
                            initRecord();
                        } else {
                            TipDialogs.showQuestionDialog(this, "温馨提示", "需要录音权限！", "去开启", (dialog, which) -> {
                                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                settingIntent.setData(uri);
                                startActivity(settingIntent);
                            }, "取消", (dialog, which) -> {
                                dialog.dismiss();
                                ToastUtil.showShort("需要录音权限！");
                            });
                        }
                    });
        }else {
            initRecord();
        }
    }

    private void initRecord() {
        // Must run before recordManager.start in startCountDown, which needs the format, folder
        // and sample rate set here.
        recordManager.init(AppUtils.getApp(), true);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        // Recordings go into the app's external cache folder.
        String recordDir = getExternalCacheDir().getAbsolutePath() + File.separator;
        LogUtils.dTag(TAG, "recordDir:" + recordDir);
        recordManager.changeRecordDir(recordDir);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        //获取录音配置
        RecordConfig recordConfig = recordManager.getRecordConfig();
        //设置采样率
        recordConfig.setSampleRate(16000);
        //再次设置录音配置
        recordManager.changeRecordConfig(recordConfig);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(3));
    }

    /**
     * Makes sure the folder used for synthesized files exists; on Android 11 and later this needs
     * all-files access, and refusing it closes the screen.
     */
    private void checkPerm(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // mkdir creates only the last folder, so the parent of AUDIO_FILE_SAVE_PATH must
                // already exist.
                File dirFile = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
            } else {
                TipDialogs.showQuestionDialog(this, "温馨提示", "需要开启文件访问权限！", "去开启", (dialog, which) -> {
                    XXPermissions.with(CustomAlarmPyrotechnicActivity.this)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    LogUtils.dTag(TAG, "XXPermissions:" + all);
                                    if (all) {//所有申请到的权限都授予了
                                        File dirFile = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                                        if (!dirFile.exists()) {
                                            dirFile.mkdir();
                                        }
                                    } else {//部分权限未正常授予(也就是有的授予了，有的权限拒绝了)
                                        Toast.makeText(CustomAlarmPyrotechnicActivity.this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                        // Without file access the synthesized files cannot be
                                        // saved, so the screen closes.
                                        CustomAlarmPyrotechnicActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        //用户拒绝申请此权限，并选择了“不再提醒”，打开授权设置页面让用户手动授权
                                        XXPermissions.startPermissionActivity(getApplication(), permissions);
                                    }
                                }
                            });

                },"取消",(dialog,which)->{
                    dialog.dismiss();
                    finish();
                });
            }
        } else {
            // Below Android 11 the same permission is requested through XXPermissions, and a
            // refusal offers the app's system settings.
            XXPermissions.with(this)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request((permissions, all) -> {
                        if (all) {
                            File dirFile = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                            if (!dirFile.exists()) {
                                dirFile.mkdir();
                            }
                        } else {
                            TipDialogs.showQuestionDialog(this, "温馨提示", "此次操作需要文件访问权限！", "去开启", (dialog, which) -> {
                                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                settingIntent.setData(uri);
                                startActivity(settingIntent);
                            }, "取消", (dialog, which) -> {
                                dialog.dismiss();
                                Toast.makeText(this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                            });
                        }
                    });
        }
    }


    /**
     * Starts the speech engine, creates a new upload executor, schedules the storage check, and
     * sends the file-list query through panelDevice; the reply goes to reFreshUi.
     */
    private void realLoadData() {
        OnlineText2Voice.getInstance().initEngine(this);
        executorService = Executors.newSingleThreadExecutor();
        // Drops an earlier pending check so repeated calls do not stack permission prompts.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPerm();
            }
        }, 200);
        //获取音频列表
        String mp3ReqXml = makeOEMMP3FilesReqXml();
        LogUtils.dTag(TAG, "reqXml1:" + mp3ReqXml);
        // Wraps the request XML in a 1021 control message for the device's channel.
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1021, mp3ReqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        PrivateProtocolUtil2.p2PSendXml(getApplication(), "audio_query", panelDevice, messages.getBytes(), 1021, (isSendSuc, responseObject) -> {
            if (isSendSuc) {
                try {
                    // The reply is kept for startUploadMp3FileBody, which later searches it for
                    // the uploaded file's path.
                    audioFileResponse = (AudioFileResponse) responseObject;
                    reFreshUi(audioFileResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private LinearTimer linearTimer;
    boolean isRecording = false;
    // 录音管理类
    final RecordManager recordManager = RecordManager.getInstance();
    Handler handler = new Handler();
    private AudioFileResponse audioFileResponse;

    /**
     * Finds the description of the sound now set on the device and selects the matching spinner
     * entry; when nothing matches it selects the last (custom) entry.
     */
    private void reFreshUi(AudioFileResponse audioFileResponse) {
        List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO> recordfileDTOList = audioFileResponse.getXmlTopsee().getMessageBody().getResponseParam().getRecordFile();
        String[] array = getResources().getStringArray(R.array.spinner_string);
        String alarmVoiceDesc = array[array.length - 1];//默认自定义
        if (recordfileDTOList != null) {
            for (int i = 0; i < recordfileDTOList.size(); i++) {
                AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO item = recordfileDTOList.get(i);
                String voicePath = item.getFilePath();
                String voiceDesc = item.getUnicodeDesc();
                // Exact path match, or any two paths that both contain "upload" or "tts": for
                // example "/mnt/nand/upload.mp3" matches "/tmp/oem/mp3/tts.mp3", because uploads
                // and synthesized files are treated as the same slot.
                if (mSelectedPath.equals(voicePath) || ((mSelectedPath.contains("upload") || mSelectedPath.contains("tts")) && (voicePath.contains("upload") || voicePath.contains("tts")))) {
                    alarmVoiceDesc = TranscodeUtils.parseUnicodeToStr(voiceDesc);
                    break;
                }
            }
        }
        LogUtils.dTag(PrivateProtocolUtil.TAG, "alarmVoiceDesc:" + alarmVoiceDesc);
        // The device description is encoded and its first six characters dropped, so it can be
        // compared with the encoded spinner entries below.
        alarmVoiceDesc = TranscodeUtils.encodeTitle(alarmVoiceDesc);
        alarmVoiceDesc = alarmVoiceDesc.substring(6);
        LogUtils.dTag(PrivateProtocolUtil.TAG, "找到：" + alarmVoiceDesc + "=========>" + alarmVoiceDesc.equals(TranscodeUtils.encodeTitle("水深危险,注意安全")));
        int defaultIndex = array.length - 1;
        for (int i = 0; i < array.length; i++) {
            String item = TranscodeUtils.encodeTitle(array[i]);
            LogUtils.dTag(PrivateProtocolUtil.TAG, "遍历：" + item + "-----------" + alarmVoiceDesc + "---比较：" + item.equals(alarmVoiceDesc));
            if (alarmVoiceDesc.equals(item)) {
                defaultIndex = i;
                break;
            }
        }
        // Selecting the entry also fires onItemSelected, which updates mSelectedIndex and shows
        // the text box when the custom entry is chosen.
        mViewBinding.spinnerVoiceList.setSelection(defaultIndex);
    }


    /**
     * Builds a single empty REQUEST_PARAM element with the search attributes, serialized with no
     * XML declaration and with gb2312 as the declared encoding; it returns "" when building fails.
     */
    private String makeOEMMP3FilesReqXml() {
        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            //通过文档构建器创建一个新文档
            doc = db.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            // With SearchMode 0, Event fills the file list from the reply; other modes are ignored
            // there.
            root.setAttribute("SearchMode", String.valueOf(0));
            root.setAttribute("RecordMode", "SCHEDULE");
            root.setAttribute("MediaType", "OEMMP3");
            root.setAttribute("StreamIndex", "0");
            root.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");//设置编码格式
            // Leaves out the declaration so only the bare element goes into the protocol message.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");//设置了以后就是直接输出xml，没有前面多的声明
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(printWriter));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected int getViewLayoutId() {
        // Layout whose views the data binding exposes as mViewBinding.
        return R.layout.activity_custom_alarm_pyrotechnic;
    }

    private void hideProgressDialog() {
        // Safe to call when the dialog is already hidden, so every path can call it.
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Does nothing if the dialog is already showing, so nested steps do not show it twice.
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    /**
     * Runs on the executor thread: it sends the 1022 start message (file type, target path, byte
     * length, Unicode description), ignores the reply, waits one second, then streams the body.
     */
    private void startUploadMp3FileHeader(File tts_file_path, String desc) {
        LogUtils.dTag(TAG, "startUploadMp3FileHeader desc:" + desc + ",unicode:" + TranscodeUtils.getUnicode(desc));
        File from = new File(tts_file_path.getAbsolutePath());
        long fileLen = from.length();
        String xml = NetSDK_FileTransport.getStartSendXmlBodyNewDevice(NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE, CUSTOM_VOICE_DEVICE_PATH, fileLen, TranscodeUtils.getUnicode(desc));
        LogUtils.dTag(TAG, "reqXml1111:" + xml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1022, xml);
        LogUtils.dTag(TAG, "messages:" + messages);
        PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes(), 1022, (isSendSuc, responseObject) -> {
        });
        // Gives the device time to get ready before data arrives; this blocks only the executor
        // thread.
        SystemClock.sleep(1000);
        startUploadMp3FileBody(from);
    }


    /**
     * 开始上传MP3音频体
     *
     * @param file
     */
    private void startUploadMp3FileBody(File file) {
        try {
            File from = new File(file.getAbsolutePath());
            long fileLen = from.length();
            BufferedInputStream reader = new BufferedInputStream(new FileInputStream(from));
            long totalLen = fileLen;
            int nPos = 0;
            Log.d(TAG, "totalLen:" + totalLen);

            byte[] pDataBuf = new byte[4096];


            long dwOffset = 0;
            while (dwOffset < totalLen) {

                nPos = 0;
                // A single read may return fewer bytes than asked for, so reads go on until the
                // buffer is full or the end of the file (-1).
                do {
                    int readlen = reader.read(pDataBuf, nPos, pDataBuf.length - nPos);

                    if (readlen < 0)
                        break;

                    nPos += readlen;
                } while (nPos != 4096);

                // No bytes left means the file ended exactly on a chunk boundary.
                if (nPos == 0)
                    break;

                LogUtils.dTag(TAG, "上传数据体：起始：" + dwOffset + "--->结尾：" + (dwOffset + nPos));
                // The device's channel number is 1-based and this message takes a 0-based index.
                byte[] xml = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber() - 1, dwOffset, pDataBuf, nPos);
                LogUtils.dTag(TAG, "stream:" + new String(xml));
                PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, xml, 99999, (isSendSuc, responseObject) -> {
                });
                Log.d(TAG, "send:" + dwOffset + " len:" + nPos + ",thread:" + Thread.currentThread().getName());
                dwOffset += nPos;
                // One-second pause after each chunk, so a 10000-byte file takes at least four
                // seconds including the closing chunk.
                SystemClock.sleep(1000);
            }

            // 发送长度为0的数据块，表示传输结束
            byte[] xml = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber() - 1, dwOffset, "".getBytes(), 0);
            LogUtils.dTag(TAG, "发送结束 0 stream:" + new String(xml));
            PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, xml, 99999, (isSendSuc, responseObject) -> {
            });
            SystemClock.sleep(1000);
            try {
                // The local copy is deleted once sent; for a synthesized file the next synthesis
                // creates it again.
                from.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Queries the device's file list again.
            realLoadData();
            // Uses whatever list audioFileResponse holds at this moment and sets the first path
            // containing "upload" as the alarm sound.
            List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO> recordfileDTOList = audioFileResponse.getXmlTopsee().getMessageBody().getResponseParam().getRecordFile();
            for (int i = 0; i < recordfileDTOList.size(); i++) {
                AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO item = recordfileDTOList.get(i);
                String voicePath = item.getFilePath();
                if (voicePath.contains("upload")) {
                    hideProgressDialog();
                    setAudioFile(voicePath);
                    break;
                }
            }
        } catch (Exception e) {
            // Any read, send or parse error ends the upload here and is only logged.
            e.printStackTrace();
        }
    }


    /**
     * 将指定音频设置为报警语音
     */
    private void setAudioFile(String filePath) {
        if (panelDevice.isInit()) {
            if (mActionType == TYPE_PYROTECHNIC) {//烟火
                // Must be called before toXMLString, because that object's XML is what gets sent.
                PyrotechnicSetActivity2.smartAnalyseResponse.addHead(false);
                // Changes the shared object that PyrotechnicSetActivity2 holds, so that screen
                // sees the new file name as well.
                PyrotechnicSetActivity2.smartAnalyseResponse.audioPlayAction.FileName = filePath;
                String xmlReq = PyrotechnicSetActivity2.smartAnalyseResponse.toXMLString();
                String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 838, xmlReq);
                Log.d(TAG, "messages:" + messages);
                PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes(), 838, (isSendSuc, responseObject) -> {
                    if (isSendSuc) {
                        ToastTools.showSuccessTips(CustomAlarmPyrotechnicActivity.this, "设置成功",Toast.LENGTH_SHORT);
                        //播放选中音频
                        playHasSetAudio(filePath);
                        mViewBinding.idRoomsListContainer.removeAllViews();
                        // Redraws the list with only /opt paths; every row gets the empty icon,
                        // since no row here is compared with the new path.
                        for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
                            if (!item.devno.startsWith("/opt"))
                                continue;
                            int icon = item.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                            if (item.devno.endsWith("upload") && item.devno.endsWith("tts"))
                                continue;
                            mViewBinding.idRoomsListContainer.addView(new SettingsItem(CustomAlarmPyrotechnicActivity.this)
                                    .initMine(R.drawable.audio_file, item.userid, "", true)
                                    .setRootPaddingTopBottom(5, 5)
                                    .setLeftIconSize(24, 24)
                                    .setTextContentSize(12)
                                    .setIvRightIcon(icon)
                                    .setRightIconSize(32, 24)
                                    .setOnRootClickListener(CustomAlarmPyrotechnicActivity.this, item)
                            );
                        }
                    }
                    // Hidden whether or not the send worked, so the dialog never stays up after a
                    // reply.
                    CustomAlarmPyrotechnicActivity.this.hideProgressDialog();
                });

            } else if (mActionType == TYPE_OVER_STEP) {//越界
                LogUtils.dTag(TAG, "videoGate:" + OverStepSetActivity2.videoGate);
                // Writes the path into the static object that OverStepSetActivity2 holds before it
                // is serialized.
                OverStepSetActivity2.videoGate.alarmAction.audioPlayAction.fileName = filePath;
                String xmlString = OverStepSetActivity2.videoGate.toXMLString();
                LogUtils.dTag(TAG, "====reqXml:" + xmlString);
                String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONFIG_SET_MESSAGE", 828, xmlString);
                LogUtils.dTag(TAG, "send messagesBody:" + messages);
                try {
                    // The message is encoded in gb2312, as the request XML declares.
                    PrivateProtocolUtil2.p2PSendXml(getApplication(), "", panelDevice, messages.getBytes("gb2312"), 828, (isSendSuc, responseObject) -> {
                        if (isSendSuc) {
                            Toast.makeText(CustomAlarmPyrotechnicActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                            //播放选中音频
                            playHasSetAudio(filePath);
                        }
                        hideProgressDialog();
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Hides the dialog when encoding fails, because no reply callback will run.
                    hideProgressDialog();
                }

            }
        } else {
            //没有在p2p通道中
            Toast.makeText(CustomAlarmPyrotechnicActivity.this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 让设备播放指定音频
     */
    private void playHasSetAudio(String filePath) {
        // Asks the device to play the file once through command 1083 and ignores the reply.
        if (panelDevice.isInit()) {
            String reqXml = makeAudioTextReqXml(filePath);
            LogUtils.dTag(TAG, "reqXml:" + reqXml);
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.getChannelNumber(), "SYSTEM_CONTROL_MESSAGE", 1083, reqXml);
            LogUtils.dTag(TAG, "messages:" + messages);
            PrivateProtocolUtil.p2PSendXml(panelDevice, messages.getBytes(), 1083, (isSendSuc, responseObject) -> {
            });
        } else {
            //没有在p2p通道中
            Toast.makeText(CustomAlarmPyrotechnicActivity.this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a REQUEST_PARAM element with the file name and PlayTimes="1", serialized with no
     * declaration; it returns "" when building fails.
     */
    private String makeAudioTextReqXml(String filePath) {
        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            //通过文档构建器创建一个新文档
            doc = db.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("FileName", filePath);
            root.setAttribute("PlayTimes", "1");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");//设置编码格式
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");//设置了以后就是直接输出xml，没有前面多的声明
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(printWriter));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Removes pending callbacks on both handlers so that mRun1, checkPerm and playback
        // messages do not run after the screen is gone.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in initData; without it, Event would still receive messages
        // after destroy.
        EventBus.getDefault().unregister(this);
        if (mFlameAndFlumesConfig != null) {
            mFlameAndFlumesConfig = null;
        }
    }

    /**
     * Main-thread handler that runs the initial config request.
     */
    private Handler mHandle = new Handler();
    /**
     * Asks for config 816 only while none is stored; Event stores the reply in
     * mFlameAndFlumesConfig.
     */
    Runnable mRun1 = new Runnable() {

        @Override
        public void run() {
            if (mFlameAndFlumesConfig == null) {
                mCtrl.P2PGetDevConfig(816, "");
            }
        }

    };

    /**
     * Rows for the device file list, rebuilt by Event from each 1021 reply; only paths under
     * /opt/ch/ are added.
     */
    List<LTDeviceSharedUserListModel.DUserItem> mFilesList = new ArrayList<>();

    /**
     * Builds a REQUEST_PARAM element with only FileName; Event answers a 1024 reply by asking for
     * the list again.
     */
    private String makeDelFileReqXml(String fileName) {
        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            //通过文档构建器创建一个新文档
            doc = db.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("FileName", fileName);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");//设置编码格式
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");//设置了以后就是直接输出xml，没有前面多的声明
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(printWriter));
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the main thread, so it can update views; type 12289 carries replies from mCtrl keyed
     * by command, and 65808 carries an upload result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg evt) {
        switch (evt._msg_type) {
            case 12289: {//局域网设置交换结果
                EventMsg.LanSettingExchangeResult d = (EventMsg.LanSettingExchangeResult) evt._msg_body;
                if (d.cmd == 816) {
                    // Stores the parsed config that onRootClick changes and sends back as 838.
                    mFlameAndFlumesConfig = (NetSDK_FlameAndFlumesAlarm) NetSDK_FlameAndFlumesAlarm.fromXML(d.response);
                } else if (d.cmd == 1021) {
                    // The first list reply ends the wait dialog; an empty reply counts as a
                    // timeout and closes the screen.
                    tipDialog.doDismiss();
                    if (TextUtils.isEmpty(d.response)) {
                        ToastUtils.showShort(getString(R.string.get_timeout));
                        finish();
                        return;
                    }
                    try {
                        NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(d.response);
                        // Only search mode 0 replies rebuild the list; the old rows are cleared
                        // first so nothing appears twice.
                        if (recordList.searchMode == 0) {
                            mFilesList.clear();
                            for (NetSDK_Record_File_List.FileInfo t : recordList.getRecordFileList()) {
                                LTDeviceSharedUserListModel.DUserItem item = new LTDeviceSharedUserListModel.DUserItem();
                                item.devno = t.FilePath;
                                item.desc = t.UnicodeDesc;
                                Log.d(TAG, "Event:UnicodeDesc：" + t.UnicodeDesc);
                                // Keeps only files under /opt/ch/; an entry with no description is
                                // labelled "Audio.mp3", otherwise its Unicode description is
                                // decoded for the label.
                                if (t.FilePath.startsWith("/opt/ch/")) {
                                    if (t.UnicodeDesc == null) {
                                        item.userid = "Audio.mp3";
                                    } else
                                        item.userid = TranscodeUtils.parseUnicodeToStr(t.UnicodeDesc);
                                    mFilesList.add(item);
                                }
                            }
                            // Redraws the rows from the new list.
                            loadUserList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (d.cmd == 1022) {

                    // The reply to the upload header is only logged; the body is sent after a
                    // fixed delay, not after this reply.
                    Log.d(TAG, "File start send ok");
                } else if (d.cmd == 1024) {
                    Log.d(TAG, "File delete ok");
                    // After a delete, asks for the list again so the rows show what is on the
                    // device.
                    mCtrl.P2PSystemControl(1021, mReqFileXml);
                }
            }
            break;
            // Shows a toast when the result is false, then asks for the list again in either case;
            // a body that is not a boolean is logged and the list is still requested.
            case 65808: {//上传TTS音频文件结果
                try {
                    boolean result = (boolean) evt._msg_body;
                    if (!result) {
                        Toast.makeText(CustomAlarmPyrotechnicActivity.this, R.string.tts_upload_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCtrl.P2PSystemControl(1021, mReqFileXml);
            }
            break;
        }
    }

    /**
     * Config received for command 816; it stays null until that reply arrives, and onDestroy drops
     * it.
     */
    private NetSDK_FlameAndFlumesAlarm mFlameAndFlumesConfig;

    /**
     * Adds one row for each stored /opt file; the row whose path equals mSelectedPath gets the
     * select icon.
     */
    void loadUserList() {
        mViewBinding.idRoomsListContainer.removeAllViews();
        for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
            if (!item.devno.startsWith("/opt"))
                continue;
            // The rows are already limited to /opt paths, so any row that is not selected gets the
            // empty icon.
            int icon = item.devno.equals(mSelectedPath) ? R.drawable.select : item.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
            if (item.devno.endsWith("upload") && item.devno.endsWith("tts"))
                continue;
            mViewBinding.idRoomsListContainer.addView(new SettingsItem(this)
                    .initMine(R.drawable.audio_file, item.userid, "", true)
                    .setRootPaddingTopBottom(5, 5)
                    .setLeftIconSize(24, 24)
                    .setTextContentSize(12)
                    .setIvRightIcon(icon)
                    .setRightIconSize(32, 24)
                    .setOnRootClickListener(this, item)
            );
        }
    }

    @Override
    public void onRootClick(View rootView) {
        try {
            // The row's DUserItem is read back from the view's tag.
            LTDeviceSharedUserListModel.DUserItem item = (LTDeviceSharedUserListModel.DUserItem) rootView.getTag();
            // If no 816 config has arrived yet this line throws inside the try, so nothing is
            // sent.
            mFlameAndFlumesConfig.audioPlayAction.FileName = item.devno;
            mFlameAndFlumesConfig.addHead(false);
            mCtrl.P2PSetDevConfig(838, mFlameAndFlumesConfig.toXMLString());
            mCtrl.P2PSystemControl(1083, makeAudioTextReqXml(item.devno));
            mViewBinding.idRoomsListContainer.removeAllViews();
            for (LTDeviceSharedUserListModel.DUserItem temp : mFilesList) {
                if (!temp.devno.startsWith("/opt"))
                    continue;
                // The selection is now compared with the path just written into the config, not
                // with mSelectedPath.
                int icon = temp.devno.equals(mFlameAndFlumesConfig.audioPlayAction.FileName) ? R.drawable.select : temp.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                if (temp.devno.endsWith("upload") && temp.devno.endsWith("tts"))
                    continue;
                mViewBinding.idRoomsListContainer.addView(new SettingsItem(this)
                        .initMine(R.drawable.audio_file, temp.userid, "", true)
                        .setRootPaddingTopBottom(5, 5)
                        .setLeftIconSize(24, 24)
                        .setTextContentSize(12)
                        .setIvRightIcon(icon)
                        .setRightIconSize(32, 24)
                        .setOnRootClickListener(this, temp)
                );
            }
        } catch (Exception e) {
            // Any error here is only logged, and the list is left as it was drawn.
            e.printStackTrace();
        }
    }

    /**
     * Upload job for the executor: it checks that the file exists, shows the progress dialog, then
     * sends header and body one after another on this same worker thread.
     */
    private class MyRun implements Runnable {
        /**
         * Local path of the MP3 to upload.
         */
        private String pcm_path;

        /**
         * Text sent as the Unicode description in the upload header.
         */
        private String desc;

        public MyRun(String pcm_path, String desc) {
            // Both values are fixed when the job is created, so later changes to mAudioDesc do not
            // affect a queued upload.
            this.pcm_path = pcm_path;
            this.desc = desc;
        }

        @Override
        public void run() {
            // A missing file shows a toast and hides the dialog on the main thread, and the job
            // stops.
            File file = new File(pcm_path);
            if (!file.exists()) {
                runOnUiThread(() -> {
                    Toast.makeText(CustomAlarmPyrotechnicActivity.this, "上传失败，文件不存在！", Toast.LENGTH_SHORT).show();
                    CustomAlarmPyrotechnicActivity.this.hideProgressDialog();
                });
                return;
            }
            // The dialog is shown on the main thread while this worker thread goes on to send.
            runOnUiThread(() -> CustomAlarmPyrotechnicActivity.this.showProgressDialog());
            // 开始上传音频文件
            startUploadMp3FileHeader(file, desc);

        }
    }

}
