/*
 * Lets the user pick, synthesize or record an alarm voice, copy it onto a camera device and make
 * it the sound played by an alarm rule. On start the device's OEMMP3 file list is requested twice:
 * through the LAN control, whose reply arrives as an EventBus event and fills the file rows, and,
 * once the panel device initializes, through the panel channel, whose parsed reply selects the
 * spinner entry and records the device upload path. An upload runs on a single-thread executor: it
 * sends a header (command 1022), then 4096-byte data packets and an empty end packet, deletes the
 * local file, re-queries the list and writes the upload path into the alarm configuration. The
 * fields currentFilePath, mAudioDesc, mLocalAudioPath and mSelectedPath carry state between these
 * steps.
 */
package com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityCustomAlarmVoiceBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.NetSDK_FileTransport;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AudioFileResponse;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_FlameAndFlumesAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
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
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

import io.github.krtkush.lineartimer.LinearTimer;

import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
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
 * Screen for choosing an alarm voice; it is the row click listener for the device file rows built
 * in loadUserList, whose tags hold the clicked file entry.
 */
public class CustomAlarmVoiceActivity extends BaseActivity<ActivityCustomAlarmVoiceBinding, CustomAlarmVoiceViewModel> implements SettingsItem.OnRootClickListener {

    public static final String TAG = CustomAlarmVoiceActivity.class.getSimpleName();

    /**
     * Device path written into the alarm configuration when the user resets to the default voice;
     * no upload happens for it.
     */
    private static String DEFAULT_VOICE_DEVICE_PATH = "/opt/ch/attention.mp3";
    /**
     * File list entries whose path contains any of these three strings become currentFilePath, the
     * target path for the next upload; CUSTOM_VOICE_DEVICE_PATH1 is the fallback when the list
     * held none of them.
     */
    private static String CUSTOM_VOICE_DEVICE_PATH = "/mnt/nand/upload.mp3";
    private static String CUSTOM_VOICE_DEVICE_PATH1 = "/tmp/oem/mp3/upload.mp3";
    private static String CUSTOM_VOICE_DEVICE_PATH2 = "/tmp/oem/mp3/tts.mp3";
    /**
     * Description sent to the device with every recorded upload, in place of the spinner text used
     * for synthesized uploads.
     */
    private static final String RECORD_VOICE_DESC = "录制的提示音";
    //区域入侵报警
    public static final int TYPE_REGION = 11;
    //超出范围报警
    public static final int TYPE_OVER_STEP = 12;
    //明火烟雾报警
    public static final int TYPE_PYROTECHNIC = 13;
    //语音类型
    private static final int TYPE_TEXT_2_VOICE = 0x000;
    /**
     * Together with TYPE_TEXT_2_VOICE these are the tab ids passed to switchTabsLayout; they are
     * compared with each other only, not with the alarm type constants above.
     */
    private static final int TYPE_RECORD_VOICE = 0x001;
    private CommonDevice mCommonDevice;
    public static final String ARG_LAN_DEV = "ARG_LAN_DEV";
    /**
     * LAN control bound to this device and a zero-based channel; it is also registered in
     * CurrentCtrl so that Event can re-send the file list request through it.
     */
    private LanSettingCtrl mSettingCtrl;
    private String[] tipsStringArray;
    /**
     * Index of the last spinner entry, which stands for custom text: selecting it shows the input
     * field and makes text2Voice read the typed text instead of the array entry.
     */
    private int mCustomIndex;
    boolean isRecording = false;
    /**
     * Shared recorder instance; initRecord configures it and getRecordRealPath gives the file that
     * the listen and upload buttons use on the record tab.
     */
    final RecordManager recordManager = RecordManager.getInstance();
    public static final String ARG_SELECT_AUDIO_FILE = "ARG_SELECT_AUDIO_FILE";
    private int mSelectedIndex = 0;
    /**
     * Description sent with the next upload; set by the spinner, by text2Voice to the text
     * actually synthesized, and by showUploadAudio to RECORD_VOICE_DESC when the record tab is
     * visible.
     */
    private String mAudioDesc;
    /**
     * Path of the file last handed to playVoice; showUploadAudio uploads this file after playback
     * ends.
     */
    private String mLocalAudioPath = "";
    /**
     * Device path of the currently chosen alarm file, first taken from the intent; rows whose path
     * equals it get the selected icon and reFreshUi uses it to find the matching description.
     */
    private String mSelectedPath;
    private String mSelectedPathOld = "";
    /**
     * Device files shown as rows, rebuilt from each file list event; only paths starting with
     * "/opt/ch/" are added.
     */
    List<LTDeviceSharedUserListModel.DUserItem> mFilesList = new ArrayList<LTDeviceSharedUserListModel.DUserItem>();
    /**
     * Stays null unless the device is online with extra capabilities; every panel-channel send,
     * and setAudioFile's guard, depend on it.
     */
    private PanelDevice panelDevice;
    private TipDialog tipDialog;
    /**
     * File list request body kept so Event can repeat the same query after a delete or an upload
     * result.
     */
    private String mReqFileXml;
    /**
     * Single thread, so uploads run one after another and their blocking sleeps stay off the UI
     * thread; it is created in realLoadData, after the panel device initializes.
     */
    private ExecutorService executorService;
    private IosLoadingDialog iosLoadingDialog;
    /**
     * Device path an upload is written to and then set as the alarm file; filled from file list
     * replies and defaulted to CUSTOM_VOICE_DEVICE_PATH1 when still empty at upload time.
     */
    private String currentFilePath;
    private AudioFileResponse audioFileResponse;
    /**
     * Progress bar for the 8-second recording limit; its duration matches the check in the
     * chronometer tick listener.
     */
    private LinearTimer linearTimer;

    // --- 以下为区域入侵报警，超出范围报警配置红外声音报警参数 ---
    private NetSDK_PersonDetectAlarm mConfig = null;
    // --- 以下为明火烟雾报警配置红外声音报警参数 ---
    private NetSDK_FlameAndFlumesAlarm mFlameAndFlumesConfig;
    /**
     * Alarm rule being edited, from the intent; setAudioFile has branches for TYPE_REGION and
     * TYPE_OVER_STEP.
     */
    private int mActionType;

    /**
     * The extras written here are read back in initData; mActionType picks which alarm
     * configuration setAudioFile changes.
     */
    public static void startActivity(Context context, CommonDevice device, String selectedFile, int mActionType) {
        Intent intent = new Intent(context, CustomAlarmVoiceActivity.class);
        intent.putExtra(ARG_SELECT_AUDIO_FILE, selectedFile);
        intent.putExtra("device", device);
        intent.putExtra("custom_alarm_time_intent_key", mActionType);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_custom_alarm_voice;
    }

    @Override
    protected Class<CustomAlarmVoiceViewModel> getViewModel() {
        return CustomAlarmVoiceViewModel.class;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        mSelectedPath = getIntent().getStringExtra(ARG_SELECT_AUDIO_FILE);
        tipsStringArray = getResources().getStringArray(R.array.spinner_string);
        // The custom-text entry is the last one, so for an array of 5 entries mCustomIndex is 4.
        mCustomIndex = tipsStringArray.length - 1;
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra("device");
        // The channel number is reduced by one here and in the data packets, while the
        // panel-channel messages use it unchanged.
        mSettingCtrl = new LanSettingCtrl(mCommonDevice.getIotId(), mCommonDevice.getChannelNumber() - 1, "", "");
        CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
        mActionType = getIntent().getIntExtra("custom_alarm_time_intent_key", 0);
        mViewBinding.toolbar.toolbarTitle.setText("设置报警语音");
        switchTabsLayout(TYPE_TEXT_2_VOICE);
        // realLoadData, which creates the executor and the TTS engine, runs only after the panel
        // device reports successful initialization; if it never does, upload buttons have no
        // executor to run on.
        if (mCommonDevice.getStatus() == 1 && !TextUtils.isEmpty(mCommonDevice.getExtraCapabilities())) {
            panelDevice = new PanelDevice(mCommonDevice.getIotId());
            panelDevice.init(this, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b) realLoadData();
                }
            });
        }
        // 8000 ms matches the 8-second cap that the chronometer listener enforces.
        linearTimer = new LinearTimer.Builder()
                .linearTimerView(mViewBinding.linearTimer)
                .duration(8000)
                .build();

        iosLoadingDialog = new IosLoadingDialog(this);
        iosLoadingDialog.setCancelable(false);
        tipDialog = WaitDialog.build(this);
        tipDialog.show();
        // The same request body is kept in mReqFileXml for later re-queries from Event.
        mReqFileXml = makeOEMMP3FilesReqXml();
        mSettingCtrl.P2PSystemControl(1021, mReqFileXml);
    }

    @Override
    protected void initListener() {
        // Wires the tabs, the spinner, press-and-hold recording, playback, reset and upload
        // buttons; the second reset and upload buttons just forward clicks to the first ones.
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener((v) -> finish());
        mViewBinding.clText2Voice.setOnClickListener((v) -> {
            //文字转语音
            switchTabsLayout(TYPE_TEXT_2_VOICE);
        });
        mViewBinding.clRecordVoice.setOnClickListener((v) -> {
            //录制语音
            switchTabsLayout(TYPE_RECORD_VOICE);
        });

        mViewBinding.spinnerVoiceList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //语音文字输入或者选择状态
                mSelectedIndex = position;
                mViewBinding.llShowInputText.setVisibility(View.INVISIBLE);
                // The input field is hidden for every position first and shown again only for the
                // custom entry, which also raises the soft keyboard.
                if (position == mCustomIndex) {
                    mViewBinding.llShowInputText.setVisibility(View.VISIBLE);
                    showSoftInputFromWindow(mViewBinding.etInputVoiceText);
                }
                mAudioDesc = tipsStringArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //录制语音相关监听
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

        mViewBinding.timer.setOnChronometerTickListener(chronometer -> {
            String temp = chronometer.getText().toString();
            //录音达到8s则结束录制
            final int seconds = Integer.parseInt(temp.split(":")[1]);
            if (seconds >= 8) {
                ToastUtils.showShort(getString(R.string.record_time_eight));
                stopCountDown();
            }
        });

        // Previews the spinner or typed text: text2Voice with isPlay true synthesizes and plays
        // it, and the end of playback offers to upload it.
        mViewBinding.btnListen.setOnClickListener((v) -> {
            text2Voice(mSelectedIndex, true);
        });

        mViewBinding.btnListen1.setOnClickListener((v) -> {
            // Plays the recorder's output file; playVoice shows a warning instead when nothing has
            // been recorded.
            playVoice(recordManager.getRecordRealPath());
        });

        mViewBinding.llReset.setOnClickListener(v -> {
            // Goes straight to setting the default device file; the progress dialog is hidden by
            // setAudioFile's reply callback.
            resetDefaultVoice();
        });

        mViewBinding.llReset1.setOnClickListener(v -> {
            mViewBinding.llReset.performClick();
        });

        mViewBinding.btnUpload.setOnClickListener((v) -> {
            // The visible tab decides the source: the synthesis tab synthesizes and uploads
            // without playing, the record tab uploads the recorder's file.
            if (mViewBinding.llLayoutText2Voice.getVisibility() == View.VISIBLE) {
                //调用文字转语音工具播放并上传至设备
                text2Voice(mSelectedIndex, false);
            } else {
                //语音文件地址
                String pcm_path = recordManager.getRecordRealPath();
                if (FileUtils.isFileExists(pcm_path)) {
                    // MyRun is queued on the single-thread executor because the upload sleeps
                    // between packets.
                    executorService.execute(new MyRun(pcm_path, RECORD_VOICE_DESC));
                } else {
                    //操作失败提示
                    ToastTools.showWarningTips(this, "请先录制声音！", 0);
                }
            }
        });

        mViewBinding.btnUpload1.setOnClickListener((v) -> {
            mViewBinding.btnUpload.performClick();
        });
    }

    private void resetDefaultVoice() {
        showProgressDialog();
        setAudioFile(DEFAULT_VOICE_DEVICE_PATH, true);
    }

    /**
     * Remembers the path for showUploadAudio and plays it; playHandler then shows or hides the
     * progress dialog and, on what 1, asks whether to upload.
     */
    private void playVoice(String pcm_path) {
        mLocalAudioPath = pcm_path;
        if (FileUtils.isFileExists(mLocalAudioPath)) {
            MediaUtil.build().startMediaMusic(this.getApplication(), mLocalAudioPath, playHandler);
        } else {
            //操作失败提示
            ToastTools.showWarningTips(this, "请先录制声音！", 0);
        }
    }

    /**
     * Upload task run on the executor: checks the file, shows the progress dialog on the UI
     * thread, then sends the header and body from the worker thread.
     */
    private class MyRun implements Runnable {
        private String pcm_path;
        private String desc;

        public MyRun(String pcm_path, String desc) {
            this.pcm_path = pcm_path;
            this.desc = desc;
        }

        @Override
        public void run() {
            File audioFile = new File(pcm_path);
            // A missing file ends the task with a toast; the progress dialog is hidden in case an
            // earlier step showed it.
            if (!audioFile.exists()) {
                runOnUiThread(() -> {
                    Toast.makeText(CustomAlarmVoiceActivity.this, "上传失败，文件不存在！", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                });
                return;
            }

            runOnUiThread(() -> {
                //显示加载框
                showProgressDialog();
            });
            //首先发送报头请求，然后开始发送音频文件内容
            startUploadMp3FileHeader(audioFile, desc);
        }
    }

    /**
     * Synthesizes the chosen text into tts.mp3 under AUDIO_FILE_SAVE_PATH, replacing any earlier
     * result, then either plays it (isPlay true) or queues its upload with the text as
     * description.
     */
    private void text2Voice(int positionIndex, boolean isPlay) {
        String file = AppConstant.AUDIO_FILE_SAVE_PATH + File.separator + "tts.mp3";
        String speaker;
        boolean isMan = mViewBinding.rbBoyVoice.isChecked();
        // The "boy voice" radio button chooses between the two speaker names passed to the
        // synthesizer.
        if (isMan) {
            speaker = "xiaoyu";
        } else {
            speaker = "xiaoyan";
        }
        String inputStr;
        // Custom text is trimmed and must not be empty; otherwise a warning is shown and nothing
        // is synthesized.
        if (positionIndex == mCustomIndex) {
            inputStr = mViewBinding.etInputVoiceText.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                //操作失败提示
                ToastTools.showWarningTips(this, "请输入语音文字！", 0);
                return;
            }
        } else {
            inputStr = this.getResources().getStringArray(R.array.spinner_string)[positionIndex];
        }
        // The upload description is the exact text synthesized, so the device stores the typed
        // words for custom entries.
        mAudioDesc = inputStr;
        LogUtils.dTag(TAG, "tts file savePath:" + file + ",speaker:" + speaker + ",inputStr:" + inputStr);

        //显示加载框
        showProgressDialog();
        // SynthesizerToFile returning false is only logged; a true return means the result arrives
        // later in onSynthesizerComplete.
        if (!OnlineText2Voice.getInstance().SynthesizerToFile(inputStr, speaker, file, new OnlineText2Voice.SynthesizerProgress() {
            @Override
            public void onSynthesizerComplete(boolean isFail, String filePath) {
                if (!isFail) {
                    File mp3File = new File(filePath);
                    // Playback or upload proceeds only when the result file exists and is not
                    // empty.
                    if (mp3File.exists() && mp3File.length() > 0) {
                        //将合成成功的音频生成结果进行播放
                        runOnUiThread(() -> {
                            //隐藏加载框
                            hideProgressDialog();
                            if (isPlay) {
                                playVoice(filePath);
                            } else {
                                //执行上传
                                executorService.execute(new MyRun(filePath, mAudioDesc));
                            }
                        });
                    }
                } else {
                    Log.w(TAG, "onSynthesizerComplete fail!");
                    // A failed synthesis deletes whatever partial file was written before the
                    // failure toast.
                    new File(filePath).delete();
                    runOnUiThread(() -> {
                        //隐藏加载框
                        hideProgressDialog();
                        Toast.makeText(CustomAlarmVoiceActivity.this, R.string.tts_fail, Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onSynthesizerProgress(int progress) {

            }
        })) Log.e(TAG, "OnlineText2Voice fail!");
    }

    /**
     * Receives playback states sent for playVoice: what 0 shows the progress dialog, 1 hides it
     * and asks whether to upload, 2 hides it and reports an error.
     */
    Handler playHandler = new Handler(msg -> {
        switch (msg.what) {
            case 0: {
                //显示加载框
                showProgressDialog();
                break;
            }
            case 1: {
                //隐藏加载框
                hideProgressDialog();
                //播放完成询问是否上传
                showUploadAudio();
                break;
            }
            case 2: {
                hideProgressDialog();
                Toast.makeText(this, "播放出错！", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
        return false;
    });

    /**
     * Asks after a preview whether to use the file; on confirm it uploads mLocalAudioPath,
     * silently doing nothing if that path is empty or the file is gone.
     */
    private void showUploadAudio() {
        TipDialogs.showQuestionDialog(this,
                getString(R.string.tip),
                getString(R.string.tip_set_record_audio),
                getString(R.string.ok),
                (dialogInterface, which) -> {
                    try {
                        if (TextUtils.isEmpty(mLocalAudioPath)
                                || !FileUtils.isFileExists(mLocalAudioPath)) return;
                        LogUtils.dTag(TAG, "audio file:" + mLocalAudioPath);
                        // On the record tab the description becomes RECORD_VOICE_DESC; on the
                        // synthesis tab it keeps the text set by text2Voice.
                        if (mViewBinding.llLayoutRecordVoice.getVisibility() == View.VISIBLE) {
                            mAudioDesc = RECORD_VOICE_DESC;
                        }
                        executorService.execute(new MyRun(mLocalAudioPath, mAudioDesc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, getString(R.string.cancel)
        );
    }


    /**
     * Ends a recording from either button release or the 8-second tick; the linear timer is
     * paused, not reset, so its bar shows how far the recording got.
     */
    private void stopCountDown() {
        mViewBinding.timer.stop();
        recordManager.stop();
        isRecording = false;
        mViewBinding.ivTalk.setPressed(false);
        if (linearTimer != null) {
            try {
                linearTimer.pauseTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a fresh recording: pending playHandler messages are dropped, any recording still
     * running is stopped, and the chronometer base is set to now so it counts from 00:00.
     */
    private void startCountDown() {
        mViewBinding.timer.setText("00:00");
        playHandler.removeCallbacksAndMessages(null);
        try {
            linearTimer.resetTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recordManager.stop();
        mViewBinding.timer.stop();
        mViewBinding.timer.setBase(SystemClock.elapsedRealtime());
        mViewBinding.timer.start();
        recordManager.start();
        isRecording = true;
        mViewBinding.ivTalk.setPressed(true);
        try {
            linearTimer.startTimer();
        } catch (Exception e) {

        }
    }

    /**
     * 切换Tab
     *
     * @param type 类型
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
                checkPermissionRecord();
                break;
            default:
                break;
        }

    }

    /**
     * APP 以及系统录音权限
     */
    private void checkPermissionRecord() {
        // When the permission is already held the recorder is configured directly; otherwise it is
        // requested, and a refusal offers the app's system settings page.
        boolean isRecordAudio = PermissionTool.checkAppPermission(CustomAlarmVoiceActivity.this, Manifest.permission.RECORD_AUDIO, getPackageName());
        if (!isRecordAudio) {
            XXPermissions.with(CustomAlarmVoiceActivity.this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request((permissions, all) -> {
                        if (all) {
                            initRecord();
                        } else {
                            TipDialogs.showQuestionDialog(this, "温馨提示", "需要录音权限！", "去开启", (dialogInterface, which) -> {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }, "取消", (dialogInterface, which) -> {
                                dialogInterface.dismiss();
                                ToastUtil.showShort("需要录音权限！");
                            });
                        }
                    });
        } else {
            initRecord();
        }
    }

    /**
     * Configures the recorder for MP3 files in the app's external cache directory at 16000 Hz with
     * 8-bit PCM encoding; recordings stay there until an upload deletes them.
     */
    private void initRecord() {
        recordManager.init(AppUtils.getApp(), true);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        String recordDir = this.getExternalCacheDir().getAbsolutePath() + File.separator;
        LogUtils.dTag(TAG, "recordDir:" + recordDir);
        recordManager.changeRecordDir(recordDir);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager rm = recordManager;
        rm.changeRecordConfig(rm.getRecordConfig().setSampleRate(16000));
        RecordManager rm1 = recordManager;
        rm1.changeRecordConfig(rm1.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_8BIT));
    }

    private void checkPerm() {
        // On Android 11 and later file access is checked with isExternalStorageManager; refusing
        // the prompt or a failed grant closes the screen. On earlier versions the same permission
        // is requested through XXPermissions and a refusal only points to the settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                TipDialogs.showQuestionDialog(this, "温馨提示", "需要开启文件访问权限！", "去开启", (dialogInterface, which) -> {
                            XXPermissions.with(this)
                                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            LogUtils.dTag(TAG, "XXPermissions:" + all);
                                            if (all) {
                                                //创建存放音频文件的目录
                                                File fileDir = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                                                // mkdir creates a single directory level, so the
                                                // parent of AUDIO_FILE_SAVE_PATH must already exist
                                                // for text2Voice's output path to be usable.
                                                if (!fileDir.exists()) fileDir.mkdir();
                                            } else {
                                                Toast.makeText(CustomAlarmVoiceActivity.this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                                CustomAlarmVoiceActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean all) {
                                            if (all) {
                                                XXPermissions.startPermissionActivity(CustomAlarmVoiceActivity.this.getApplication(), permissions);
                                            }
                                        }
                                    });
                        }, "取消",
                        (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                            CustomAlarmVoiceActivity.this.finish();
                        }
                );
            } else {
                //创建存放音频文件的目录
                File fileDir = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                if (!fileDir.exists()) fileDir.mkdir();
            }

        } else {
            XXPermissions.with(this)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request((permissions, all) -> {
                        if (all) {
                            //创建存放音频文件的目录
                            File fileDir = new File(AppConstant.AUDIO_FILE_SAVE_PATH);
                            if (!fileDir.exists()) fileDir.mkdir();
                        } else {
                            TipDialogs.showQuestionDialog(this, "温馨提示", "此次操作需要文件访问权限！", "去开启", (dialogInterface, which) -> {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }, "取消",
                                    (dialogInterface, which) -> {
                                        dialogInterface.dismiss();
                                        Toast.makeText(this, "需要开启文件访问权限！", Toast.LENGTH_LONG).show();
                                    }
                            );
                        }
                    });
        }
    }

    /**
     * Runs once the panel device is initialized: starts the TTS engine, creates the upload
     * executor, schedules the file permission check 200 ms later and queries the device file list
     * over the panel channel.
     */
    private void realLoadData() {
        //初始化tts引擎
        OnlineText2Voice.getInstance().initEngine(this);

        executorService = Executors.newSingleThreadExecutor();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPerm();
            }
        }, 200);

        String reqXml = makeOEMMP3FilesReqXml();
        LogUtils.dTag(TAG, "reqXml1:" + reqXml);
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONTROL_MESSAGE",
                1021,
                reqXml);
        LogUtils.dTag(TAG, "messages:" + "5" + messages + ";通道号------=" + mCommonDevice.getChannelNumber());
        PrivateProtocolUtil2.p2PSendXml(this.getApplication(),
                "audio_query",
                panelDevice,
                messages.getBytes(),
                1021, (b, o) -> {
                    // A successful reply is cast to AudioFileResponse and passed to reFreshUi; a
                    // failed one leaves the spinner at its default selection.
                    if (b) {
                        try {
                            audioFileResponse = (AudioFileResponse) o;
                            reFreshUi(audioFileResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Scans the reply for a custom upload path and for the description of the entry matching
     * mSelectedPath, then selects the spinner entry whose encoded title equals that description;
     * with no match the custom-text entry stays selected.
     */
    private void reFreshUi(AudioFileResponse audioFileResponse) {
        //解析录音文件，是否有设置上传文件记录
        List<AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO> recordList
                = audioFileResponse.getXmlTopsee().getMessageBody().getResponseParam().getRecordFile();
        String[] tabs = getResources().getStringArray(R.array.spinner_string);
        // Starts from the custom-text title, so without a matching entry index stays at
        // tabs.length - 1.
        String alarmVoiceDesc = tabs[tabs.length - 1];
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); i++) {
                AudioFileResponse.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO.RECORDFILEDTO item = recordList.get(i);
                if (item != null) {
                    String path = item.getFilePath();
                    if (!TextUtils.isEmpty(path)
                            && (path.contains(CUSTOM_VOICE_DEVICE_PATH1)
                            || path.contains(CUSTOM_VOICE_DEVICE_PATH)
                            || path.contains(CUSTOM_VOICE_DEVICE_PATH2))) {
                        // The last matching entry wins when several custom paths are listed.
                        currentFilePath = path;
                    }
                    String tempAlarmVoiceDesc = item.getUnicodeDesc();
                    if (!TextUtils.isEmpty(tempAlarmVoiceDesc)) {
                        // An entry matches when its path equals mSelectedPath, or when both paths
                        // contain "upload" or "tts", so any custom upload counts as the selected
                        // one.
                        if (mSelectedPath.equals(path)
                                || ((mSelectedPath.contains("upload") || mSelectedPath.contains("tts")) && (path.contains("upload") || path.contains("tts")))) {
                            alarmVoiceDesc = TranscodeUtils.parseUnicodeToStr(tempAlarmVoiceDesc);
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.dTag(PrivateProtocolUtil.TAG, "alarmVoiceDesc:" + alarmVoiceDesc);
        int index = tabs.length - 1;
        // The description is encoded and cut at offset 6 before being compared with the encoded
        // spinner titles in the loop below.
        String encodeDesc = TranscodeUtils.encodeTitle(alarmVoiceDesc).substring(6);
        LogUtils.dTag(PrivateProtocolUtil.TAG, "找到：" + encodeDesc + "=========>" + encodeDesc.equals(TranscodeUtils.encodeTitle("水深危险,注意安全")));
        for (int i = 0; i < tabs.length; i++) {
            String ele = TranscodeUtils.encodeTitle(tabs[i]);
            LogUtils.dTag(PrivateProtocolUtil.TAG, "遍历：" + ele + "-----------" + encodeDesc + "---比较：" + ele.equals(encodeDesc));
            if (encodeDesc.equals(ele)) {
                index = i;
                break;
            }
        }

        mViewBinding.spinnerVoiceList.setSelection(index);
    }

    /**
     * Builds the file list request: a single REQUEST_PARAM element with search mode 0, SCHEDULE
     * record mode, OEMMP3 media type, stream 0 and page 0, serialized as gb2312 without an XML
     * declaration; returns an empty string if building fails.
     */
    private String makeOEMMP3FilesReqXml() {
        Document mMessageBody;
        Element paramElement;
        DocumentBuilderFactory docFac;
        DocumentBuilder docBuilder;
        try {
            docFac = DocumentBuilderFactory.newInstance();
            docBuilder = docFac.newDocumentBuilder();
            mMessageBody = docBuilder.newDocument();
            paramElement = mMessageBody.createElement("REQUEST_PARAM");
            mMessageBody.appendChild(paramElement);
            paramElement.setAttribute("SearchMode", String.valueOf(0));
            paramElement.setAttribute("RecordMode", "SCHEDULE");
            paramElement.setAttribute("MediaType", "OEMMP3");
            paramElement.setAttribute("StreamIndex", String.valueOf(0));
            paramElement.setAttribute("Page", String.valueOf(0));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(mMessageBody), new StreamResult(printWriter));
            return stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Both dialog helpers check isShowing first, so repeated show or hide calls from different
     * steps are harmless.
     */
    private void hideProgressDialog() {
        if (iosLoadingDialog.isShowing()) iosLoadingDialog.dismiss();
    }

    private void showProgressDialog() {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    /**
     * Runs on the executor thread: announces the upload with the file length, target path and
     * Unicode description as command 1022, waits one second without reading the reply, then
     * streams the body.
     */
    private void startUploadMp3FileHeader(File filePath, String desc) {
        LogUtils.dTag(TAG, "startUploadMp3FileHeader desc:" + desc + ",unicode:" + TranscodeUtils.getUnicode(desc) + "；上传自定义语音路径=" + currentFilePath);
        // With no custom path found in any file list reply, the upload goes to
        // CUSTOM_VOICE_DEVICE_PATH1.
        if (TextUtils.isEmpty(currentFilePath)) currentFilePath = CUSTOM_VOICE_DEVICE_PATH1;//默认
        File file = new File(filePath.getAbsolutePath());
        long totalLen = file.length();
        //设备网盘中存储的路径和文件名，如：/mnt/nand/upload.mp3
        String reqXml = NetSDK_FileTransport.getStartSendXmlBodyNewDevice(
                NetSDK_FileTransport.UPLOAD_OEM_MP3_FILE_TYPE,
                currentFilePath,
                totalLen,
                TranscodeUtils.getUnicode(desc)
        );
        LogUtils.dTag(TAG, "reqXml1111:" + reqXml);
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONTROL_MESSAGE",
                1022,
                reqXml);
        LogUtils.dTag(TAG, "messages:" + "4" + messages);
        PrivateProtocolUtil.p2PSendXml("",
                panelDevice,
                messages.getBytes(),
                1022, (b, o) -> {
                });

        SystemClock.sleep(1000);
        startUploadMp3FileBody(file);

    }

    /**
     * Streams the file in 4096-byte packets, each carrying its start offset, then a zero-length
     * packet at the final offset. A 10000-byte file sends 0–4096, 4096–8192 and 8192–10000 (1808
     * bytes), then an end packet at offset 10000.
     */
    private void startUploadMp3FileBody(File file) {
        try {
            File audioFile = new File(file.getAbsolutePath());
            long totalLen = audioFile.length();
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(audioFile));
            long startPos = 0;
            byte[] buff = new byte[4096];
            Log.d(TAG, "totalLen:" + totalLen);
            while (startPos < totalLen) {
                int readLen = 0;
                //一次读取最大长度的文件内容
                do {
                    int len = bis.read(buff, readLen, 4096 - readLen);
                    if (len < 0) break;
                    readLen += len;
                } while (readLen != 4096);

                // A zero-length read means the file shrank below its announced length; the loop
                // stops and the end packet carries the offset actually reached.
                if (readLen == 0) break;

                LogUtils.dTag(TAG, "上传数据体：起始：" + startPos + "--->结尾：" + (startPos + readLen));

                byte[] dataXml = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber() - 1, startPos, buff, readLen);
                LogUtils.dTag(TAG, "stream:" + new String(dataXml));
                PrivateProtocolUtil2.p2PSendXml(this.getApplication(),
                        "",
                        panelDevice,
                        dataXml,
                        99999, (b, o) -> {
                        });
                Log.d(TAG, "send:" + startPos + " len:" + readLen + ",thread:" + Thread.currentThread().getName());
                startPos += readLen;
                // Each packet is followed by a 1.5-second pause before the next one is sent.
                SystemClock.sleep(1500);
            }
            //发送结束
            byte[] endDataXml = NetSDK_FileTransport.getSendDataXml(mCommonDevice.getChannelNumber() - 1, startPos, "".getBytes(), 0);
            LogUtils.dTag(TAG, "发送结束 0 stream:" + new String(endDataXml));
            PrivateProtocolUtil.p2PSendXml("",
                    panelDevice,
                    endDataXml,
                    99999, (b, o) -> {
                    });
            SystemClock.sleep(1000);
            try {
                // The local file is deleted after sending, so the listen button afterwards reports
                // that nothing has been recorded.
                audioFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                hideProgressDialog();
                // Back on the UI thread the list is queried again; its reply triggers setting the
                // uploaded path as the alarm file.
                reQueryAudioListAndSetNewPath();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes newPath into the chosen alarm configuration and sends it; on success the file is
     * played once on the device. Needs an initialized panel device, and the static configuration
     * objects of RegionInvadeSetActivity2 or OverStepSetActivity2 must already be filled.
     */
    private void setAudioFile(String newPath, boolean isLast) {
        if (panelDevice != null && panelDevice.isInit()) {
            if (mActionType == CustomAlarmVoiceActivity.TYPE_REGION) {
                // --- 区域入侵报警配置报警声音 ---
                RegionInvadeSetActivity2.smartAnalyseResponse.addHead(false);
                RegionInvadeSetActivity2.smartAnalyseResponse.audioPlayAction.FileName = newPath;
                String reqXml = RegionInvadeSetActivity2.smartAnalyseResponse.toXMLString();
                String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                        mCommonDevice.getChannelNumber(),
                        "SYSTEM_CONFIG_SET_MESSAGE",
                        829,
                        reqXml);
                LogUtils.dTag(TAG, "messages:" + "3" + messages);
                PrivateProtocolUtil2.p2PSendXml(this.getApplication(),
                        "",
                        panelDevice,
                        messages.getBytes(),
                        829, (b, o) -> {
                            if (b) {
                                ToastTools.showSuccessTips(CustomAlarmVoiceActivity.this, "设置成功", 0);
                                playHasSetAudio(newPath);
                                if (!isLast) {
                                    mViewBinding.idRoomsListContainer.removeAllViews();
                                    for (LTDeviceSharedUserListModel.DUserItem obj : mFilesList) {
                                        if (obj.devno.startsWith("/opt")) {
                                            int imgResId = obj.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                                            if (!(obj.devno.endsWith("upload") && obj.devno.endsWith("tts")))
                                                mViewBinding.idRoomsListContainer
                                                        .addView(new SettingsItem(CustomAlarmVoiceActivity.this)
                                                                .initMine(R.drawable.audio_file, obj.userid, "", true)
                                                                .setRootPaddingTopBottom(5, 5)
                                                                .setLeftIconSize(24, 24)
                                                                .setTextContentSize(12)
                                                                .setIvRightIcon(imgResId)
                                                                .setRightIconSize(32, 24)
                                                                .setOnRootClickListener(CustomAlarmVoiceActivity.this, obj));
                                        }
                                    }
                                }
                            }
                            // For region alarms the reply closes this screen whether or not the
                            // set succeeded.
                            hideProgressDialog();
                            CustomAlarmVoiceActivity.this.finish();
                        });
            } else if (mActionType == CustomAlarmVoiceActivity.TYPE_OVER_STEP) {
                // --- 以下为超出范围报警配置红外声音报警参数 --------
                LogUtils.dTag(TAG, "videoGate:" + OverStepSetActivity2.videoGate);
                // The over-step configuration is a static object shared with OverStepSetActivity2;
                // this branch keeps the screen open after the reply.
                OverStepSetActivity2.videoGate.alarmAction.audioPlayAction.fileName = newPath;
                String reqXml = OverStepSetActivity2.videoGate.toXMLString();
                LogUtils.dTag(TAG, "====reqXml:" + reqXml);
                String messageBody = PrivateProtocolUtil.generateAJNormalConfigString(
                        mCommonDevice.getChannelNumber(),
                        "SYSTEM_CONFIG_SET_MESSAGE",
                        828,
                        reqXml);
                LogUtils.dTag(TAG, "send messagesBody:" + messageBody);
                try {
                    PrivateProtocolUtil2.p2PSendXml(this.getApplication(),
                            "",
                            panelDevice,
                            messageBody.getBytes("gb2312"),
                            828, (b, o) -> {
                                if (b) {
                                    Toast.makeText(CustomAlarmVoiceActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                                    playHasSetAudio(newPath);
                                }
                                hideProgressDialog();
                            });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            } 
        } else {
            Toast.makeText(this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called after an upload: refreshes the file list so reFreshUi updates currentFilePath and the
     * spinner, then sets that path as the alarm file.
     */
    private void reQueryAudioListAndSetNewPath() {
        String reqXml = makeOEMMP3FilesReqXml();
        LogUtils.dTag(TAG, "reqXml:" + reqXml);
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(
                mCommonDevice.getChannelNumber(),
                "SYSTEM_CONTROL_MESSAGE",
                1021,
                reqXml);
        LogUtils.dTag(TAG, "messages:" + "2" + messages);
        PrivateProtocolUtil2.p2PSendXml(this.getApplication(),
                "audio_query",
                panelDevice,
                messages.getBytes(),
                1021, (b, o) -> {
                    if (b) {
                        audioFileResponse = (AudioFileResponse) o;
                        reFreshUi(audioFileResponse);
                        setAudioFile(currentFilePath, true);
                    }
                });
    }

    /**
     * Asks the device to play the given file once (command 1083) and ignores the reply; callers
     * reach it only after panelDevice was found non-null.
     */
    private void playHasSetAudio(String filePath) {
        if (panelDevice.isInit()) {
            String reqXml = makeAudioTextReqXml(filePath);
            LogUtils.dTag(TAG, "reqXml:" + reqXml);
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(
                    mCommonDevice.getChannelNumber(),
                    "SYSTEM_CONTROL_MESSAGE",
                    1083,
                    reqXml);
            LogUtils.dTag(TAG, "messages:" + "1" + messages);
            PrivateProtocolUtil.p2PSendXml(
                    panelDevice,
                    messages.getBytes(),
                    1083, (b, o) -> {
                    });
        } else {
            Toast.makeText(this, "设置超时，请重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the play request: REQUEST_PARAM with the file name and a play count of 1, serialized
     * as gb2312 without a declaration; an empty string on failure.
     */
    private String makeAudioTextReqXml(String path) {
        Document mMessageBody;
        Element paramElement;
        DocumentBuilderFactory docFac;
        DocumentBuilder docBuilder;
        try {
            docFac = DocumentBuilderFactory.newInstance();
            docBuilder = docFac.newDocumentBuilder();
            mMessageBody = docBuilder.newDocument();
            paramElement = mMessageBody.createElement("REQUEST_PARAM");
            mMessageBody.appendChild(paramElement);
            paramElement.setAttribute("FileName", path);
            paramElement.setAttribute("PlayTimes", String.valueOf(1));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(mMessageBody), new StreamResult(printWriter));
            return stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Main-thread handler used for the delayed permission check; onDestroy clears it so the check
     * cannot run after the screen is gone.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private String makeDelFileReqXml(String path) {
        Document mMessageBody;
        Element paramElement;
        DocumentBuilderFactory docFac;
        DocumentBuilder docBuilder;
        try {
            docFac = DocumentBuilderFactory.newInstance();
            docBuilder = docFac.newDocumentBuilder();
            mMessageBody = docBuilder.newDocument();
            paramElement = mMessageBody.createElement("REQUEST_PARAM");
            mMessageBody.appendChild(paramElement);
            paramElement.setAttribute("FileName", path);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(mMessageBody), new StreamResult(printWriter));
            return stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                EventMsg.LanSettingExchangeResult m_res =
                        (EventMsg.LanSettingExchangeResult) msg._msg_body;

                if (m_res.cmd == 1021) {

                    Log.d(TAG, "rec files resp:" + m_res.response);

                    tipDialog.doDismiss();
                    if (TextUtils.isEmpty(m_res.response)) {
                        ToastUtils.showShort(getString(R.string.get_timeout));
                        finish();
                        return;
                    }
                    try {
                        NetSDK_RecordList mBean = NetSDK_RecordList.fromXML(m_res.response);
                        if (mBean.searchMode == 0) {
                            mFilesList.clear();
                            for (NetSDK_Record_File_List.FileInfo file : mBean.getRecordFileList()) {
                                LTDeviceSharedUserListModel.DUserItem obj = new LTDeviceSharedUserListModel.DUserItem();
                                obj.devno = file.FilePath;
                                obj.desc = file.UnicodeDesc;
                                Log.d(TAG, "Event:获取到的自定义语音路径============" + file.FilePath);
                                // currentFilePath is updated from every listed path, including
                                // entries that the "/opt/ch/" filter below keeps out of the rows.
                                if (file.FilePath.contains(CUSTOM_VOICE_DEVICE_PATH1)
                                        || file.FilePath.contains(CUSTOM_VOICE_DEVICE_PATH)
                                        || file.FilePath.contains(CUSTOM_VOICE_DEVICE_PATH2))
                                    currentFilePath = file.FilePath;
                                if (file.FilePath.startsWith("/opt/ch/")) {
                                    // Entries without a description are labelled "Audio.mp3";
                                    // others show their decoded Unicode description.
                                    if (file.UnicodeDesc == null) {
                                        obj.userid = "Audio.mp3";
                                    } else {
                                        obj.userid = TranscodeUtils.parseUnicodeToStr(file.UnicodeDesc);
                                    }
                                    mFilesList.add(obj);
                                }
                            }

                            loadUserList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (m_res.cmd == 1022) {
                    Log.d(TAG, "File start send ok");
                } else if (m_res.cmd == 1024) {
                    Log.d(TAG, "File delete ok");
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1021, mReqFileXml);
                }
                break;
            case 65808:
                try {
                    // A false body reports a failed upload; the list is re-queried in either case.
                    if (!(boolean) msg._msg_body) {
                        Toast.makeText(this, R.string.tts_upload_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1021, mReqFileXml);
                break;
        }
    }

    /**
     * Rebuilds one row per "/opt" entry; the row matching mSelectedPath gets the selected icon,
     * and each row is tagged with its entry for onRootClick.
     */
    void loadUserList() {
        mViewBinding.idRoomsListContainer.removeAllViews();
        for (LTDeviceSharedUserListModel.DUserItem obj : mFilesList) {
            if (obj.devno.startsWith("/opt")) {
                int imgResId;
                if (obj.devno.equals(mSelectedPath)) imgResId = R.drawable.select;
                else {
                    imgResId = obj.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                }
                if (!(obj.devno.endsWith("upload") && obj.devno.endsWith("tts")))
                    mViewBinding.idRoomsListContainer
                            .addView(new SettingsItem(CustomAlarmVoiceActivity.this)
                                    .initMine(R.drawable.audio_file, obj.userid, "", true)
                                    .setRootPaddingTopBottom(5, 5)
                                    .setLeftIconSize(24, 24)
                                    .setTextContentSize(12)
                                    .setIvRightIcon(imgResId)
                                    .setRightIconSize(32, 24)
                                    .setOnRootClickListener(this, obj));
            }
        }
    }

    @Override
    public void onRootClick(View v) {
        try {

            switch (v.getId()) {
                default:
                    LTDeviceSharedUserListModel.DUserItem obj =
                            (LTDeviceSharedUserListModel.DUserItem) v.getTag();

                    Log.d(TAG, "onRootClick: ------>" + obj.devno);

                    setAudioFile(obj.devno, true);
                    mSelectedPath = obj.devno;
                    mViewBinding.idRoomsListContainer.removeAllViews();
                    for (LTDeviceSharedUserListModel.DUserItem item : mFilesList) {
                        if (item.devno.startsWith("/opt")) {

                            int imgResId;
                            if (item.devno.equals(obj.devno)) imgResId = R.drawable.select;
                            else {
                                imgResId = item.devno.startsWith("/opt") ? R.drawable.empty : R.drawable.delete_red;
                            }
                            if (!(item.devno.endsWith("upload") && item.devno.endsWith("tts")))
                                mViewBinding.idRoomsListContainer
                                        .addView(new SettingsItem(CustomAlarmVoiceActivity.this)
                                                .initMine(R.drawable.audio_file, item.userid, "", true)
                                                .setRootPaddingTopBottom(5, 5)
                                                .setLeftIconSize(24, 24)
                                                .setTextContentSize(12)
                                                .setIvRightIcon(imgResId)
                                                .setRightIconSize(32, 24)
                                                .setOnRootClickListener(this, item));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
