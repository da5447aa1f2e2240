/*
 * Shows live video from one LAN device and drives snapshots, MP4 recording, listening,
 * push-to-talk, stream switching and PTZ commands for it. onStart registers the activity as
 * CaltaTor's data listener, lays out the views for the current orientation and calls _StartPlay.
 * _StartPlay tears down any earlier session, asks LanDeviceManager to play and starts a
 * WaitStreamTask, which reports progress as event 4100 that Event handles on the main thread:
 * buffering, first frame, or timeout. All per-session state sits in the single LanPlayChannel
 * mPlayChn, shared by the UI handlers, the decoder callbacks and _StopPlay. onStop ends the
 * session through stopAll.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.AudioBuffer;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.AudioPlayMng;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.StreamAudioRecorder;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.PTZCtrlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.libemp4.Emp4Muxer;
import com.caltator.CaltaTor;

import ipc.android.sdk.audio.AudioSendersMng;
import ipc.android.sdk.com.NetSDK_RequestKeyFrame;
import ipc.android.sdk.com.NetSDK_SysControlString;
import ipc.android.sdk.impl.FunclibAgent;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * Implements CaltaTor.DataCBListener so decoded video, decoded PCM and encoded talk audio arrive
 * at OnYuvDataCB, OnPcmDataCB and OnAudioEncDataCB; the two decoder callbacks compare the channel
 * number against mPlayChn before acting.
 */
public class LanDeviceRealplayerActivity extends BaseActivity implements View.OnClickListener, CaltaTor.DataCBListener {
    public final static String TAG = "LanDeviceRealplayer";
    /**
     * Intent extra carrying the device uid; onCreate looks it up in LanDeviceManager and closes
     * the screen when no device matches, and the playback screen receives the same uid under the
     * same key.
     */
    public final static String ARG_PLAY_UID = "ARG_PLAY_UID";

    /**
     * Loading dialog built again on each talk-button press and handed to PermissionsUtil when the
     * microphone permission is missing.
     */
    private Dialog mDialog;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.id_play_win)
    LinearLayout play_win;

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;

    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    @BindView(R.id.btn_talk_f)
    Button btn_talk_f;
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;


    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;

    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    @BindView(R.id.ll_talk_fullscreen)
    RelativeLayout ll_talk_fullscreen;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;

    /**
     * Format for the play-time label; only the clock thread's runnables posted to the UI thread
     * use it.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;

    @BindView(R.id.id_get_timeout_layout)
    LinearLayout get_timeout_layout;

    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;

    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.ptz_ctrl_view)
    PTZCtrlView ptz_ctrl_view;

    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    /**
     * Set only by switchScreenOrientation; it decides what the back key does, whether taps on the
     * video toggle overlays, the button colours and whether the talk wave animation appears.
     */
    boolean isInFullScreen = false;
    /**
     * System UI flags captured before entering fullscreen and put back when returning to portrait.
     */
    int mUserVisibility;
    /**
     * Clock thread started in each onStart and interrupted in stopAll.
     */
    Thread mUpdateTimeThread = null;
    /**
     * Recording timeout checker; non-null only while a recording opened by the record button is
     * running, and interrupted whenever that recording closes.
     */
    Thread mRecordTimeCheckThread = null;
    long mStartPlayTime = 0;

    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    int outcount = 0;
    private Drawable[] talkUiProgressImgs = new Drawable[7];

    private int mParam;
    PermissionsUtil permissionsUtil;
    Typeface mIconfont;

    /**
     * The one play session, shared by the click and touch handlers, the CaltaTor callbacks, Event
     * and the stream wait task.
     */
    LanPlayChannel mPlayChn;
    String mUid;
    FileOutputStream stream;

    /**
     * Binds views, styles the toolbar buttons with the icon font, wires the click and talk
     * listeners, builds the play channel with its own LVLivePlayer and sets up the PTZ view;
     * playback itself starts later, in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_dev_realplay);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so status events from WaitStreamTask
        // reach Event for the whole life of the screen.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        setKeepScreenOn();

        // Initial flags; switchScreenOrientation captures them again right before each switch to
        // fullscreen.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        permissionsUtil = new PermissionsUtil(this);
        //init views
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        portrait_ctrl_talk.setTypeface(mIconfont);

        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);

        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);


        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        get_timeout_layout.setOnClickListener(this);

        // The portrait talk button and the fullscreen talk button share one touch listener, so
        // press and release behave the same in either layout.
        portrait_ctrl_talk.setOnTouchListener(talkTouchListener);
        btn_talk_f.setOnTouchListener(talkTouchListener);
        line_wave_animation.setText(getString(R.string.talking));

        //init progress bar image
        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);
        FrameLayout.LayoutParams params_playControlTip = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(LanDeviceRealplayerActivity.this, 38),
                DensityUtils.dp2px(LanDeviceRealplayerActivity.this, 38)
        );
        params_playControlTip.gravity = Gravity.CENTER;

        render_view0.setViewMode(1);

        //创建播放控制块
        LanPlayChannel PlayChn;
        // The channel keeps the render view and the buffering tip so Event, OnYuvDataCB and the
        // snapshot code reach them through mPlayChn.
        PlayChn = new LanPlayChannel(render_view0, layout_bufferingTip);
        PlayChn.livePlayer = new LVLivePlayer(getApplicationContext());

        render_view0.setListener(glviewClickListener);
        mPlayChn = PlayChn;

        mUid = getIntent().getStringExtra(ARG_PLAY_UID);
        // With no matching device the screen finishes before the PTZ view, play state or buttons
        // are set up; because finish is called inside onCreate, onStart is skipped and onDestroy
        // follows, which only needs mPlayChn and mAudioPlayer, both already created.
        DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);
        if (dev == null) {
            finish();
            return;
        }

        // The PTZ panel is hidden with INVISIBLE rather than GONE, so it keeps its space between
        // the controls and the bottom bar in portrait.
        if (dev.capFuncs.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)) {
            center_ptz_area.setVisibility(View.VISIBLE);
        } else {
            center_ptz_area.setVisibility(View.INVISIBLE);
        }

        // Each command code from the PTZ view becomes an XML command sent through LanDeviceManager
        // on the current channel; pan and tilt use a fixed speed of 10 and code 0 sends stop.
        ptz_ctrl_view.init(new PTZCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int cmd, int param) {
                mParam = param;
                Log.d(TAG, "ptz action:" + cmd);
                // Codes 1 to 4 are left, up, right and down; 11 to 16 are zoom, iris and focus
                // steps; 20 sets and 21 calls the preset given in param; any other code is
                // ignored.
                switch (cmd) {
                    case 2:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>up</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case 4:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>down</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case 1:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>left</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case 3:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>right</cmd><panspeed>10</panspeed><tiltspeed>10</tiltspeed></xml>");
                        break;
                    case 0:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>stop</cmd></xml>");
                        break;
                    case 11:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>zoomtele</cmd></xml>");
                        break;
                    case 12:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>zoomwide</cmd></xml>");
                        break;
                    case 13:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>IrisCloseAutoOff</cmd></xml>");
                        break;
                    case 14:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>IrisOpenAutoOff</cmd></xml>");
                        break;
                    case 15:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>FocusNearAutoOff</cmd></xml>");
                        break;
                    case 16:
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, "<xml><cmd>FocusFarAutoOff</cmd></xml>");
                        break;
                    case 21:
                        // For example param 5 gives
                        // <xml><cmd>callpreset</cmd><preset>5</preset></xml>.
                        String cmdString = String.format("<xml><cmd>callpreset</cmd><preset>%d</preset></xml>", param);
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, cmdString);
                        break;
                    case 20:
                        cmdString = String.format("<xml><cmd>setpreset</cmd><preset>%d</preset><flag>1</flag></xml>", param);
                        LanDeviceManager.getInstance().ptzCtrl(mPlayChn, cmdString);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPresetConfigDialogOpen() {
                View v = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = v.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);
                MessageDialog
                        .show(LanDeviceRealplayerActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
                        .setCustomView(v)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                int preset = 0;
                                // Input is trimmed before parsing; an empty or non-numeric field
                                // throws, nothing is sent and true is returned, while a valid
                                // number sends setpreset with flag 1 and returns false.
                                try {
                                    //传入预置位
                                    preset = Integer.parseInt(et_input_preset.getEditableText().toString().trim());
                                    String s = String.format("<xml><cmd>setpreset</cmd><preset>%d</preset><flag>1</flag></xml>", preset);
                                    LanDeviceManager.getInstance().ptzCtrl(mPlayChn, s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return true;
                                }
                                return false;
                            }
                        });
            }

            @Override
            public void onPresetCallDialogOpen() {
                View v = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = v.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);
                MessageDialog
                        .show(LanDeviceRealplayerActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
                        .setCustomView(v)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                int preset = 0;
                                // The text is parsed as typed, without trimming; a parse failure
                                // is only printed, and either way the text is selected again and
                                // true is returned, so another number can be typed at once.
                                try {
                                    //传入预置位
                                    preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                                    String s = String.format("<xml><cmd>callpreset</cmd><preset>%d</preset></xml>", preset);
                                    LanDeviceManager.getInstance().ptzCtrl(mPlayChn, s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                et_input_preset.selectAll();
                                return true;
                            }
                        });
            }
        }, true, true);

        // The channel's PTZ flag is set true whatever the capability check above decided for the
        // panel.
        mPlayChn.ptz_support = true;

        mStartPlayTime = System.currentTimeMillis();

        // Runs before any stream exists, so snapshot and record start disabled because isLivePlay
        // is still false.
        updateCtrlBtnState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // With the render view cleared, a late OnYuvDataCB skips rendering and the snapshot and
        // record buttons skip their screenshots.
        mPlayChn.mRenderView = null;
        mAudioPlayer.release();

        Log.w(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // From here on, CaltaTor delivers decoded video, PCM and encoded audio callbacks
        // to this activity.
        CaltaTor.getInstance().SetDataCbListener(this);

        // Lays out views for the current orientation before play starts, since the screen may
        // already be in landscape when it becomes visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        _StartPlay(mPlayChn);

        try {
            // Every 500 ms the thread posts the current time to the play-time label and, only when
            // the day of week changed, the weekday name; interrupting it makes the sleep throw,
            // the outer catch absorbs that and the loop ends.
            mUpdateTimeThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            int true_week_seq = -1;    //必须初始化为负数，这个值表示星期的真实序号，也就是手机上的星期序号
                            try {
                                while (true) {
                                    Thread.sleep(500);
                                    Calendar cal = Calendar.getInstance();
                                    int week_seq = cal.get(Calendar.DAY_OF_WEEK);//这个方法的返回值是手机上的星期序号，不能直接用作文字编号1---Sunday
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_play_time_show.setText(format0.format(Calendar.getInstance().getTime()));
                                        }
                                    });

                                    // Starting from -1 forces the weekday label to be set on the
                                    // first tick, since DAY_OF_WEEK is always 1..7.
                                    if (true_week_seq != week_seq) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_time_show.setText(ExtraFunction.getWeekDayName(P2PApplication.getInstance(), week_seq));
                                            }
                                        });
                                        true_week_seq = week_seq;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
            );

            mUpdateTimeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping playback and interrupting the clock thread each have their own try, so a failure in
     * the first still lets the second run; the PTZ view is stopped last.
     */
    void stopAll() {
        try {
            _StopPlay(mPlayChn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mUpdateTimeThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ptz_ctrl_view.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键，如果是全屏，则退出全屏
        if (keyCode == event.KEYCODE_BACK) {
            // In fullscreen the back key rotates to portrait instead of leaving, and the key is
            // consumed even while an overlay slides, so a press during the 400 ms animation does
            // nothing.
            if (isInFullScreen) {
                if (!onViewAnimate)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys change the media volume directly and are consumed here instead of going
            // to the default key handling.
            SystemInfoUtil.adjustMediaVolumeValue(LanDeviceRealplayerActivity.this, true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            SystemInfoUtil.adjustMediaVolumeValue(LanDeviceRealplayerActivity.this, false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left:
                // Both back buttons close the screen; onStop then tears the session down.
                finish();
                break;
            case R.id.fullscreen_minimize:
                // Only the requested orientation changes here; the layout is rebuilt when the new
                // configuration arrives, in onConfigurationChanged or onStart.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.main_toolbar_iv_right:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.id_portrait_ctrl_btn0: {//快照
                // One millisecond timestamp names both the picture and its thumbnail, so the two
                // files share a name in their folders.
                String timeStr = String.valueOf(System.currentTimeMillis());
                final String pic_path = ExtraFunc.DCIM_VIDEO + "/" + timeStr + ".jpg";
                final String thumbnail_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timeStr + ".jpg";

                // Needs the render view, which onDestroy clears; tapping the success notification
                // opens the saved picture in ImageViewerActivity.
                if (mPlayChn.mRenderView != null) {
                    render_view0.shotScreen(pic_path, thumbnail_path);
                    TipDialogs.NotificationMsg.show(
                            LanDeviceRealplayerActivity.this,
                            R.drawable.logo_color,
                            getString(R.string.app_name),
                            getString(R.string.tip_snap_success)
                    ).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int selectIndex) {
                            Intent intent = new Intent(LanDeviceRealplayerActivity.this,
                                    ImageViewerActivity.class);
                            intent.putExtra("ARG_IMG_PATH", pic_path);
                            ActivityUtils.startActivity(intent);
                        }
                    });
                }

                break;
            }
            case R.id.id_portrait_ctrl_btn1://录像
                // A non-zero muxer handle means a recording is running, so this press stops it,
                // hides the indicator and stops the timeout checker.
                if (mPlayChn.mRecHandle != 0) {
                    RecordIndicator0.Hide();
                    Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                    mPlayChn.mRecHandle = 0;
                    if (null != mRecordTimeCheckThread) {
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }

                    // A recording under 5000 ms only triggers a warning toast; the file is still
                    // handed to the video player below.
                    long duration = System.currentTimeMillis() - mPlayChn.mStartRecTime;
                    if (duration < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    }

                    //播放录像
                    Intent intent = new Intent(LanDeviceRealplayerActivity.this, SimpleVideoPlayer2Activity.class);
                    intent.putExtra("ARG_VIDEO_PATH", mPlayChn.mRecFilePath);
                    ActivityUtils.startActivity(intent);
                } else {


                    // Recording needs the stream parameters reported for the current session;
                    // before they arrive the press returns early, and the button state is not
                    // refreshed.
                    ADecoderParam dp = mPlayChn.mCurrPlayParam;
                    if (dp == null) {
                        Log.w(TAG, "Start record but stream format not get?");
                        return;
                    }

                    String timeStr = String.valueOf(System.currentTimeMillis());
                    final String thumbnail_path = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timeStr + ".jpg";
                    if (mPlayChn.mRenderView != null) {
                        // Only a thumbnail is captured, with a null picture path, and it shares
                        // its timestamp name with the .mp4 file.
                        render_view0.shotScreen(null, thumbnail_path);
                    }

                    String video_file_path = ExtraFunc.DCIM_VIDEO + "/" + timeStr + ".mp4";

                    // H265 maps to video codec 2; any other codec name, including an empty one,
                    // maps to 1.
                    int video_codec = 0;
                    if (dp.getVideoParam().getCodec().equals("H265")) {
                        video_codec = 2;
                    } else {
                        video_codec = 1;
                    }

                    // Audio goes into the file only when the stream reports audio and its codec is
                    // one of the three names below; G.711 variants use 320-byte frames and AAC
                    // keeps the 1024 default, while an unknown name drops audio by resetting
                    // bHaveAudio to 0.
                    int audio_codec = -1;
                    int bHaveAudio=0;
                    // Any channel count other than 2 is written as mono, so 0 and 1 both give 1.
                    int nchanels = dp.getAudioParam().getChannels() == 2 ? 2 : 1;
                    int audio_frame_bytes = 1024;
                    if (dp.getbHaveAudio() == 1) {
                        bHaveAudio=1;
                        if (dp.getAudioParam().getCodec().equals("PCMU")) {
                            audio_codec = 11;//g711
                            audio_frame_bytes = 320;
                        } else if (dp.getAudioParam().getCodec().equals("PCMA")) {
                            audio_codec = 12;//g711a
                            audio_frame_bytes = 320;
                        } else if (dp.getAudioParam().getCodec().equals("MPEG4-GENERIC")) {
                            audio_codec = 10;//aac
                            audio_frame_bytes = 1024;
                        } else {
                            Log.e(TAG, "not found audio codec type");
                            bHaveAudio = 0;
                        }
                    }

                    mPlayChn.mPreFrameTimestamp = 0;
                    mPlayChn.mFrameTimestamp = 0;
                    // The frame rate is passed twice and the last argument is 600; a returned
                    // handle of 0 means the file could not be opened.
                    mPlayChn.mRecHandle = Emp4Muxer.Emp4MuxerOpen(
                            video_file_path,
                            video_codec,
                            dp.getVideoParam().getWidth(),
                            dp.getVideoParam().getHeight(),
                            dp.getVideoParam().getFramerate(),
                            dp.getVideoParam().getFramerate(),
                            bHaveAudio,
                            audio_codec,
                            dp.getAudioParam().getSamplerate(),
                            nchanels,
                            audio_frame_bytes,
                            600
                    );
                    // Path and start time are kept on the channel so the stop branch can open the
                    // file and both it and _StopPlay can measure the recording's length.
                    mPlayChn.mRecFilePath = video_file_path;
                    mPlayChn.mStartRecTime = System.currentTimeMillis();
                    Log.d(TAG, "New record handle:" + mPlayChn.mRecHandle);

                    // On a zero handle nothing else starts, and updateCtrlBtnState keeps the idle
                    // record icon because it checks mRecHandle.
                    if (mPlayChn.mRecHandle == 0) {
                        Log.e(TAG, "Open record fail..");
                    } else {
                        //将录像进度显示到UI
                        RecordIndicator0.Show();

                        //请求关键帧
                        requestKeyFrame();

                        //创建录像检测线程
                        mRecordTimeCheckThread = new Thread(
                                new RecordTimeoutCheckRunnable(mPlayChn.mStartRecTime, 600 * 1000, new RecordTimeoutCheckRunnable.RecordTimeoutListener() {
                                    // Timeout callback from the checker, which was given the start
                                    // time and a limit of 600 * 1000 ms; the work hops to the UI
                                    // thread because it shows a toast, hides the indicator and
                                    // refreshes the buttons.
                                    @Override
                                    public void OnRecordTimeout() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                ToastUtils.showLong(R.string.record_reach_max_time);

                                                // The handle is checked again because the record
                                                // button or _StopPlay may have closed the recording
                                                // before this runnable ran.
                                                if (mPlayChn.mRecHandle != 0) {
                                                    Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                                                    mPlayChn.mRecHandle = 0;

                                                    RecordIndicator0.Hide();
                                                }

                                                updateCtrlBtnState();
                                            }
                                        });
                                    }

                                    @Override
                                    public void OnRecordTimeUpdate(long sec) {
                                        Log.d(TAG, "record seconds:" + sec);
                                    }
                                })
                        );

                        mRecordTimeCheckThread.start();
                    }
                }
                // Runs after both start and stop so the record icon follows mRecHandle.
                updateCtrlBtnState();
                break;
            case R.id.id_portrait_ctrl_btn2://音频

                // With known stream parameters the PCM player is started at the stream's sample
                // rate and channel layout on every press; a sample rate of 0 or less leaves the
                // switch without toggling anything.
                if (mPlayChn.mCurrPlayParam != null) {
                    int nEncodSampleRate0 = mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate();
                    if (nEncodSampleRate0 <= 0)
                        break;

                    int audioChannelConfig0 = mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;

                    mAudioPlayer.StartPlay(nEncodSampleRate0, audioChannelConfig0, AudioFormat.ENCODING_PCM_16BIT);
                }

                // When parameters are not known yet the flag still toggles, so listening can be
                // switched on before any audio format exists.
                mPlayChn.isAudioPlay = !mPlayChn.isAudioPlay;

                // LVLivePlayer is muted while AudioPlayMng plays the decoded PCM and unmuted when
                // that is off.
                if (mPlayChn.isAudioPlay) {
                    mPlayChn.livePlayer.mute(true);
                } else {
                    mPlayChn.livePlayer.mute(false);
                }

                updateCtrlBtnState();
                break;

            case R.id.id_portrait_ctrl_btn3://切换码流

                // Switches between stream 0 and 1 and restarts the whole session, which also
                // closes a running recording and the talk path.
                if (mPlayChn.mPlayStream == 0)
                    mPlayChn.mPlayStream = 1;
                else
                    mPlayChn.mPlayStream = 0;

                _StartPlay(mPlayChn);

                updateCtrlBtnState();

                break;

            case R.id.id_portrait_ctrl_btn10:
                // Opens device settings for this LAN device, passing 1 for ARG_LAN_OR_P2P together
                // with its serial and capability list.
                DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);

                Log.d(TAG, "run:msg3：" + device.SerialID);
                Intent intent0 = new Intent(LanDeviceRealplayerActivity.this, DeviceSettingsActivity.class);
                intent0.putExtra("ARG_LAN_OR_P2P", 1);
                intent0.putExtra("ARG_SERIAL_ID", device.SerialID);
                intent0.putExtra("ARG_ABILITY_CAPS", device.capFuncs);

                ActivityUtils.startActivity(intent0);
                break;

            case R.id.id_portrait_ctrl_btn12:
                // Opens LanPlaybackActivity for the same uid; onStop stops this live session while
                // it is in front.
                Intent intent = new Intent(LanDeviceRealplayerActivity.this, LanPlaybackActivity.class);
                intent.putExtra(ARG_PLAY_UID, mUid);
                ActivityUtils.startActivity(intent);
                break;
            // Tapping the timeout panel retries the stream; _StartPlay hides the panel again.
            case R.id.id_get_timeout_layout:
                _StartPlay(mPlayChn);
                break;
        }
    }

    /**
     * Runs on the main thread; type 4100 carries the state posted by WaitStreamTask, where 0 shows
     * the buffering tip, 1 hides it, and -1 hides it, stops play and shows the retry panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4100:
                int playStautus = (int) msg._msg_body;

                if (playStautus == 1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                } else if (playStautus == -1) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);

                    // Stopping here frees decoder channels, the recorder and the sender, so a
                    // retry from the timeout panel starts from a reset channel.
                    _StopPlay(mPlayChn);

                    get_timeout_layout.setVisibility(View.VISIBLE);
                } else if (playStautus == 0) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                }

                updateCtrlBtnState();

                break;
            // Type 4117 carries the microphone amplitude that audioDataCallback posts while talk
            // is open.
            case 4117:

                int vol = (int) msg._msg_body;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request for the stream currently playing and sends it through
     * FunclibAgent.SystemControl on the channel's lUser with command code 1032; the record button
     * calls it right after a file opens.
     */
    public void requestKeyFrame() {
        NetSDK_RequestKeyFrame r = new NetSDK_RequestKeyFrame(mPlayChn.mPlayStream);
        FunclibAgent.getInstance().SystemControl(mPlayChn.lUser, 1032, r.toXmlString());
    }

    /**
     * One player for decoded PCM, started by the audio button or the first talk press, stopped in
     * _StopPlay and released in onDestroy.
     */
    AudioPlayMng mAudioPlayer = AudioPlayMng.newInstance();

    /**
     * True while the bottom control bar slides in or out; the back key will not rotate during that
     * time.
     */
    boolean onViewAnimate = false;

    /**
     * Whether the fullscreen overlays are shown; switchScreenOrientation sets it on each layout,
     * and the 2 s timer or a tap on the video flips it.
     */
    boolean isFullScreenCtrlShow = true;

    /**
     * A tap on the video in fullscreen slides the top toolbar up, the talk panel right and the
     * controls down over 400 ms, or brings them back; in portrait taps do nothing.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInFullScreen) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                    // Only the bottom bar's animation reports progress, so onViewAnimate follows
                    // that one; the other two run over the same 400 ms.
                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl,
                            new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            }
                    );
                } else {
                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromRight(400, ll_talk_fullscreen, null);
                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl,
                            new ToggleViewOutBound.ToggleProgress() {
                                @Override
                                public void onToggleStart() {
                                    onViewAnimate = true;
                                }

                                @Override
                                public void onToggleEnd() {
                                    onViewAnimate = false;
                                }
                            }
                    );
                }

                // Flipped at once rather than when the animation ends, so a second tap during the
                // slide already picks the opposite direction.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
        }
    };

    /**
     * Push-to-talk: the first press of a session builds the encoder, sender, recorder and PCM
     * player, and every press opens talk while release closes it; all of these stay alive until
     * _StopPlay.
     */
    View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Before the first decoded frame isLivePlay is false, so presses are ignored.
            if (!mPlayChn.isLivePlay) {
                Log.d(TAG, "play not start.");
                return false;
            }
            //监听触摸事件
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "ACTION_DOWN: " + mPlayChn.mAudioEncChn);
                    //显示提示对话框
                    mDialog = DialogUtils.createLoadingDialog(LanDeviceRealplayerActivity.this, getResources().getString(R.string.record_audio_premisson));
                    WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                    lp.gravity = Gravity.TOP;
                    mDialog.getWindow().setAttributes(lp);

                    String audiopermissions[] = {Manifest.permission.RECORD_AUDIO};
                    // Without RECORD_AUDIO the press only starts the request and returns; the
                    // granted callback does nothing, so talk starts on a later press.
                    if (!permissionsUtil.hasPermissions(audiopermissions)) {
                        //如果没有权限，请求权限
                        permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                            @Override
                            public void onPermissionsAllGranted() {
                            }

                            @Override
                            public void onPermissionsRefused() {
                                //权限被拒后的处理
                                View dialog_for_permiss = LayoutInflater.from(LanDeviceRealplayerActivity.this).inflate(R.layout.dialog_ban_promission, null);
                                Button btn_confirm = dialog_for_permiss.findViewById(R.id.btn_confirm);
                                Button btn_cancel = dialog_for_permiss.findViewById(R.id.btn_cancel);
                                TextView tv_remind = dialog_for_permiss.findViewById(R.id.tv_remind);
                                TextView tv_content = dialog_for_permiss.findViewById(R.id.tv_content);
                                tv_remind.setText(getString(R.string.tip));
                                tv_content.setText(getString(R.string.apply_permiss_record));
                                btn_confirm.setText(getString(R.string.ok));
                                btn_cancel.setText(getString(R.string.cancel));

                                Dialog mDialog = new Dialog(LanDeviceRealplayerActivity.this);
                                mDialog.setContentView(dialog_for_permiss);
                                mDialog.show();

                                btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                        ExtraFunc.intentSetPermission();
                                    }
                                });

                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                    }
                                });

                                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                // Not cancelable, so it closes only through its two buttons.
                                mDialog.setCancelable(false);
                            }
                        }, mDialog, audiopermissions);
                        return false;
                    }

                    // The talk path is built only while no encoder channel exists, so after the
                    // first successful press later presses only set mIsTalkOpen.
                    if (mPlayChn.mAudioEncChn < 0) {
                        // Without stream parameters the press is consumed and talk stays closed.
                        if (mPlayChn.mCurrPlayParam == null)
                            return true;

                        int audioCodecType = -1;
                        String audio_prefix = "G711";
                        // Encoder type and the sender's prefix follow the stream's audio codec:
                        // PCMU gives 10 and G711, PCMA gives 11 and G711A, MPEG4-GENERIC gives 12
                        // and AAC; any other codec ends the press here.
                        if (mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("PCMU")) {
                            audioCodecType = 10;
                            audio_prefix = "G711";
                        } else if (mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("PCMA")) {
                            audioCodecType = 11;
                            audio_prefix = "G711A";
                        } else if (mPlayChn.mCurrPlayParam.getAudioParam().getCodec().equals("MPEG4-GENERIC")) {
                            audioCodecType = 12;
                            audio_prefix = "AAC";
                        } else {
                            audioCodecType = -1;
                        }

                        if (audioCodecType < 0) {
                            Log.e(TAG, "Audio codec not support!!");
                            return true;
                        }

                        // The encoder takes the stream's sample rate and channel count for both
                        // input and output, so microphone audio is encoded in the format the
                        // device sends, for example 8000 Hz mono in and 8000 Hz mono out.
                        mPlayChn.mAudioEncChn = CaltaTor.createAudioEncChn(
                                mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? 2 : 1,
                                mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? 2 : 1,
                                audioCodecType);

                        // A failed create only logs; mAudioEncChn stays negative, so
                        // audioDataCallback drops every buffer and the next press goes through
                        // this setup again.
                        if (mPlayChn.mAudioEncChn < 0) {
                            Log.e(TAG, "Create audio encoder fail!!!");
                        }

                        // The sender is registered under lUser with the device's title name, the
                        // fixed value 8091, its credentials and the audio format as strings;
                        // _StopPlay removes it.
                        DeviceManager.Device dev = LanDeviceManager.getInstance().findDevice(mUid);
                        AudioSendersMng.getInstance().AddSender(
                                mPlayChn.lUser,
                                dev.titleName,
                                8091,
                                dev.username,
                                dev.password,
                                audio_prefix,
                                String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getChannels()),
                                String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate()),
                                String.valueOf(mPlayChn.mCurrPlayParam.getAudioParam().getBitrate()));

                        try {
                            // Captures 16-bit PCM at the stream's rate and channel layout with
                            // 2560 as the buffer value, delivering to audioDataCallback; if
                            // starting throws, a not-supported toast appears and talk stays closed
                            // while the encoder and sender above remain.
                            StreamAudioRecorder.getInstance().start(
                                    mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(),
                                    mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    2560,
                                    audioDataCallback
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LanDeviceRealplayerActivity.this, R.string.tip_not_support_talk, Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        Log.i(TAG, "Open talk success!");

                        // Talking turns listening on as well and starts the PCM player at the
                        // stream's format; OnPcmDataCB still holds playback back while mIsTalkOpen
                        // is true.
                        mPlayChn.isAudioPlay = true;
                        if (mPlayChn.mCurrPlayParam != null) {
                            int channel = mPlayChn.mCurrPlayParam.getAudioParam().getChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                            mAudioPlayer.StartPlay(mPlayChn.mCurrPlayParam.getAudioParam().getSamplerate(), channel, AudioFormat.ENCODING_PCM_16BIT);
                        }

                        updateCtrlBtnState();
                    }

                    // Set on every press that gets this far; OnAudioEncDataCB sends encoded audio
                    // only while it is true.
                    mPlayChn.mIsTalkOpen = true;

                    // The wave animation is shown only in portrait.
                    if (!isInFullScreen) {
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.startRecord();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release or cancel closes talk; the recorder keeps running and encoding, but
                    // its output is no longer sent and received audio plays again.
                    mPlayChn.mIsTalkOpen = false;
                    line_wave_animation.stopRecord();
                    line_wave_animation.setVisibility(View.GONE);
                    break;
            }

            return false;
        }
    };

    /**
     * Feeds every microphone buffer into the encoder channel whether talk is open or not; the
     * encoded result comes back through OnAudioEncDataCB.
     */
    private StreamAudioRecorder.AudioDataCallback audioDataCallback = new StreamAudioRecorder.AudioDataCallback() {
        @Override
        public void onAudioRawDataCB(byte[] data, int nLen, long timestamp) {
            if (mPlayChn.mAudioEncChn < 0) {
                return;
            }
            CaltaTor.addPcmData(mPlayChn.mAudioEncChn, data, nLen, 1);

            // Only while talking is the buffer's amplitude posted as event 4117.
            if (mPlayChn.mIsTalkOpen) {
                int amplitude = ExtraFunc.calculateAmplitude(data, nLen);
                EventMsg msg = (EventMsg) EventMsg.NewMsg(4117, amplitude);
                EventBus.getDefault().post(msg);
            }
        }

        @Override
        public void onAudioRecordError() {
            Log.e(TAG, "onAudioRecordError happend.");
        }
    };


    /**
     * Rebuilds the root layout from scratch: every child is removed and the views this orientation
     * needs are added back with new constraints, so a view not added again is simply absent from
     * the screen.
     */
    void switchScreenOrientation(boolean isFullScreen) {
        Log.d(TAG, "switchScreenOrientation " + isFullScreen);
        isInFullScreen = isFullScreen;

        rootView.removeAllViews();

        // Overlays start visible in fullscreen; in portrait the value does not matter because taps
        // on the video check isInFullScreen first.
        isFullScreenCtrlShow = isFullScreen;

        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(portrait_realplay_ctrl, 0);
        ToggleViewOutBound.resetView(ll_talk_fullscreen, 0);

        if (isFullScreen) {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));

            // Current flags are saved just before they are replaced, so returning to portrait
            // restores whatever was in effect.
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The video fills the whole root, and the toolbar, controls and talk panel are layered
            // over it at the top, the bottom and the right edge.
            ConstraintLayout.LayoutParams params_play_win = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(play_win, params_play_win);

            ConstraintLayout.LayoutParams params_fullscreen_toolbar = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params_fullscreen_toolbar.topToTop = R.id.root_view;

            fullscreen_toolbar.setVisibility(View.VISIBLE);
            rootView.addView(fullscreen_toolbar, params_fullscreen_toolbar);

            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            ConstraintLayout.LayoutParams params_qp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params_qp.bottomToBottom = R.id.root_view;
            rootView.addView(portrait_realplay_ctrl, params_qp);

            ConstraintLayout.LayoutParams params_qt = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params_qt.rightToRight = R.id.root_view;
            params_qt.topToTop = R.id.root_view;
            params_qt.bottomToBottom = R.id.root_view;
            // The talk panel is centred vertically on the right edge with a 16 dp right margin.
            params_qt.setMargins(0, 0, DensityUtils.dp2px(LanDeviceRealplayerActivity.this, 16), 0);
            ll_talk_fullscreen.setVisibility(View.VISIBLE);
            rootView.addView(ll_talk_fullscreen, params_qt);

            // After 2000 ms the overlays hide on their own, unless they were already hidden by a
            // tap or fullscreen was left meanwhile.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToRight(400, ll_talk_fullscreen, null);
                        ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl,
                                new ToggleViewOutBound.ToggleProgress() {
                                    @Override
                                    public void onToggleStart() {
                                        onViewAnimate = true;
                                    }

                                    @Override
                                    public void onToggleEnd() {
                                        onViewAnimate = false;
                                    }
                                }
                        );
                        isFullScreenCtrlShow = false;
                    }
                }
            }, 2000);
        } else {
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));

            // Portrait restores the saved flags and clears the FLAG_FULLSCREEN set on entry.
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ConstraintLayout.LayoutParams params_toolbar_normal = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params_toolbar_normal.topToTop = R.id.root_view;
            rootView.addView(toolbar_normal, params_toolbar_normal);

            ConstraintLayout.LayoutParams params_realplay_padding_area = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params_realplay_padding_area.topToBottom = R.id.id_toolbar_normal;

            rootView.addView(realplay_padding_area, params_realplay_padding_area);

            ConstraintLayout.LayoutParams params_play_win = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            // With width MATCH_PARENT and height 0, the ratio h,16:9 makes the height follow the
            // width; for example a 1280 px wide window gives a 720 px high video.
            params_play_win.dimensionRatio = "h,16:9";
            params_play_win.topToBottom = R.id.id_toolbar_normal;
            rootView.addView(play_win, params_play_win);

            ConstraintLayout.LayoutParams params_qp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params_qp.topToBottom = R.id.id_toolbar_normal;

            ConstraintLayout.LayoutParams params_op = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The controls sit right under the video window, and the PTZ area fills the space
            // between them and the bottom navigation bar.
            params_op.topToBottom = R.id.id_play_win;
            rootView.addView(portrait_realplay_ctrl, params_op);

            portrait_realplay_ctrl.setVisibility(View.VISIBLE);
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

            ConstraintLayout.LayoutParams params_ptz = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params_ptz.topToBottom = R.id.id_portrait_realplay_ctrl;
            params_ptz.bottomToTop = R.id.bottom_navigation_bar;

            rootView.addView(center_ptz_area, params_ptz);

            ConstraintLayout.LayoutParams params_pp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            params_pp.bottomToBottom = R.id.root_view;

            rootView.addView(mBottomNavigationBar, params_pp);
        }

        updateCtrlBtnState();
    }

    /**
     * Sets button colours, enabled state and icons from isInFullScreen and mPlayChn as they are at
     * call time, so code that changes those flags calls this afterwards.
     */
    void updateCtrlBtnState() {
        if (isInFullScreen) {
            int ui_color = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(ui_color);
            fullscreen_minimize.setTextColor(ui_color);

            int bg_begin_color = Color.parseColor("#33efefef");
            int bg_end_color = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(bg_begin_color, bg_end_color);
            portrait_ctrl_btn1.setColors(bg_begin_color, bg_end_color);
            portrait_ctrl_btn2.setColors(bg_begin_color, bg_end_color);
            portrait_ctrl_btn3.setColors(bg_begin_color, bg_end_color);
        } else {
            int bg_begin_color = Color.parseColor("#33efefef");
            int bg_end_color = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(bg_begin_color, bg_end_color);
            portrait_ctrl_btn1.setColors(bg_begin_color, bg_end_color);
            portrait_ctrl_btn2.setColors(bg_begin_color, bg_end_color);
            portrait_ctrl_btn3.setColors(bg_begin_color, bg_end_color);
        }

        portrait_ctrl_btn0.setImageResource(R.drawable.btn_snap_white);
        // Snapshot and record are enabled only while frames are arriving and
        // GlobalData.storage_dir0 is set; otherwise both are disabled and the record icon is
        // forced to idle.
        if (mPlayChn.isLivePlay && GlobalData.storage_dir0 != null) {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);

            if (mPlayChn.mRecHandle != 0) {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            }
        } else {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);

            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        }

        if (mPlayChn.isAudioPlay) {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        } else {
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        }

        // Stream 0 shows the HD icon and stream 1 the low icon, with the _cn or _en image chosen
        // by whether ExtraFunc.GetPlang() returns 1.
        if (mPlayChn.mPlayStream == 0) {
            if (ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
            } else {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_en);
            }
        } else {
            if (ExtraFunc.GetPlang() == 1) {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
            } else {
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_en);
            }
        }
    }

    /**
     * 开始播放，
     *
     * @param playChn
     */
    void _StartPlay(LanPlayChannel playChn) {
        try {
            get_timeout_layout.setVisibility(View.GONE);
            // Any earlier session on the channel is torn down first, which lets this one method
            // serve start, stream switch and retry.
            _StopPlay(playChn);

            DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);
            // Plays the stream index in mPlayStream, which reset keeps, so a retry uses the last
            // chosen stream.
            LanDeviceManager.getInstance().startPlay(mUid, mPlayChn.mPlayStream, playChn);
            toolbar_title.setText(device.osdTitleName);

            // The task makes 10 one-second sleeps; the first decoded frame cancels it, otherwise
            // it reports a timeout.
            playChn.mWaitStreamTask = new WaitStreamTask(playChn);
            playChn.mWaitStreamTask.execute(10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not starting threw, since errors above are only printed.
        updateCtrlBtnState();
    }

    /**
     * Stops audio first, then the LAN stream, then frees the CaltaTor channels, the recording and
     * the wait task, and last resets the session flags; handles go back to -1 or 0 so a second
     * call skips them.
     */
    void _StopPlay(LanPlayChannel playChn) {
        Log.d(TAG, "Lan stop play:" + playChn.mDecodeChn);

        try {
            mAudioPlayer.StopPlay();

            StreamAudioRecorder.getInstance().stop();

            AudioSendersMng.getInstance().RemoveSender(playChn.lUser);

            LanDeviceManager.getInstance().stopPlay(playChn);

            // A non-zero result from DestroyPlayChn throws into the catch below, so none of the
            // later steps, reset included, run in that call.
            if (playChn.mDecodeChn >= 0) {
                int result = CaltaTor.getInstance().DestroyPlayChn(playChn.mDecodeChn);
                if (0 != result) {
                    throw new Exception();
                }

                Log.i(TAG, "onStop DestroyPlayChn " + playChn.mDecodeChn);
                playChn.mDecodeChn = -1;
            }

            if (playChn.mAudioDecodeChn >= 0) {
                int result = CaltaTor.getInstance().DestroyPlayChn(playChn.mAudioDecodeChn);
                if (0 != result) {
                    throw new Exception();
                }
                Log.i(TAG, "onStop DestroyPlayChn " + playChn.mAudioDecodeChn);
                playChn.mAudioDecodeChn = -1;
            }

            // A failed encoder destroy only logs, and the handle is dropped anyway.
            if (playChn.mAudioEncChn >= 0) {
                int result = CaltaTor.destroyAudioEncChn(playChn.mAudioEncChn);
                if (0 != result) {
                    Log.e(TAG, "destroyAudioEncChn fail, check here.");
                }
                playChn.mAudioEncChn = -1;
            }

            // A recording still open when play stops is closed here with the same short-recording
            // toast as the record button, but the player is not opened.
            if (playChn.mRecHandle != 0) {
                Emp4Muxer.Emp4MuxerClose(playChn.mRecHandle);
                playChn.mRecHandle = 0;

                RecordIndicator0.Hide();

                if (null != mRecordTimeCheckThread) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                long duration = System.currentTimeMillis() - playChn.mStartRecTime;
                if (duration < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            // Marking the task first keeps onCancelled from posting status 1, which would hide the
            // buffering tip as if a frame had arrived.
            if (playChn.mWaitStreamTask != null) {
                playChn.mWaitStreamTask.SetCancelSignalNotSend();
                playChn.mWaitStreamTask.cancel(true);
            }
            playChn.mWaitStreamTask = null;

            // reset clears session flags and zoom values but keeps mPlayStream, the render view,
            // the live player and ptz_support.
            playChn.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by CaltaTor for each decoded frame; frames from any other decoder channel are
     * ignored.
     */
    @Override
    public void OnYuvDataCB(int nDecodeChn, int nFrameType, long frame_timestamp,
                            int nWidth, int nHeight, int nFrameSize, int nFrameRate) {

        // Only the frame timestamp is written into the 16-byte buffer handed to Render, in the
        // device's native byte order.
        ByteBuffer bf = ByteBuffer.allocate(16);
        bf.order(ByteOrder.nativeOrder()); // 必须指定，否则可能会导致高低位颠倒问题
        bf.putLong(frame_timestamp);

        if (mPlayChn.mDecodeChn == nDecodeChn) {
            if (mPlayChn.mRenderView != null) {
                mPlayChn.mRenderView.Render(bf.array(), 1, nWidth, nFrameSize, nFrameRate);
            }

            // The first matching frame cancels the wait task, which then posts status 1 to hide
            // the buffering tip, and marks the channel as live.
            if (mPlayChn.mWaitStreamTask != null) {
                mPlayChn.mWaitStreamTask.cancel(true);
                mPlayChn.mWaitStreamTask = null;
            }

            if (!mPlayChn.isLivePlay)
                mPlayChn.isLivePlay = true;
        }
    }

    /**
     * Decoded PCM goes to the player only when listening is on, the channel is this session's
     * audio decoder and talk is closed, so device audio is silent while the user speaks.
     */
    @Override
    public void OnPcmDataCB(int nDecodeChn, int bit_width, byte[] pcmData, int nDataLen,
                            int nSampleRate, int nSoundTrack, int nFrameNum) {

        if (mPlayChn.isAudioPlay && mPlayChn.mAudioDecodeChn == nDecodeChn) {
            if (!mPlayChn.mIsTalkOpen) {
                // ByteBuffer.wrap shares the array without copying; nDataLen gives the valid
                // length.
                AudioBuffer ab = new AudioBuffer(ByteBuffer.wrap(pcmData), nDataLen);
                mAudioPlayer.AddPcmDataToPlay(ab);
            }
        }
    }

    /**
     * Sends each encoded talk frame to the device's sender, stamped with the current wall-clock
     * milliseconds, only while a talk button is held.
     */
    @Override
    public void OnAudioEncDataCB(int nEncChn, byte[] pAudioData, int nAudioDataLen) {
        if (mPlayChn.mIsTalkOpen) {
            AudioSendersMng.getInstance().SendAudioData(mPlayChn.lUser, pAudioData, nAudioDataLen, System.currentTimeMillis());
            Log.d(TAG, "send a audio packet.");
        }
    }

    /**
     * Timer for the first frame that reports through EventBus: onPreExecute posts 4100 with 0, a
     * full run posts -1, and a cancel posts 1 unless SetCancelSignalNotSend was called; being
     * static it holds the channel but no reference to the activity.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        LanPlayChannel mPlayChannel = null;
        /**
         * True by default so a cancel from OnYuvDataCB reports the stream as arrived; _StopPlay
         * clears it before cancelling.
         */
        boolean mCancelSignalSend = true;

        public WaitStreamTask(LanPlayChannel playChn) {
            mPlayChannel = playChn;
        }

        public void SetCancelSignalNotSend() {
            mCancelSignalSend = false;
        }

        @Override
        protected String doInBackground(Integer... sec) {
            // wait one second per count; an interrupt ends the wait early
            int remain = sec[0];
            // For example a count of 10 waits about 10 seconds; cancel(true) interrupts the sleep,
            // the method returns early, and AsyncTask then calls onCancelled instead of
            // onPostExecute.
            while (remain > 0) {
                try {
                    Thread.sleep(1000);
                    remain--;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        //after doing
        @Override
        protected void onPostExecute(String result) {
            // Reached only when every count ran out without a cancel; Event then stops play and
            // shows the retry panel.
            Log.d(TAG, "异步操作执行结束，获取流超时" + result);
            EventMsg m = new EventMsg(4100, -1);
            EventBus.getDefault().post(m);
        }

        //before executing
        @Override
        protected void onPreExecute() {
            Log.d(TAG, "异步操作执行开始");

            // Runs on the UI thread before the wait starts, so Event shows the buffering tip right
            // away.
            EventMsg m = new EventMsg(4100, 0);
            EventBus.getDefault().post(m);
        }

        //update UI
        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "异步操作执行取消");

            // This is the path a first frame triggers; a cancel from _StopPlay arrives with the
            // flag cleared and posts nothing.
            if (mCancelSignalSend) {
                EventMsg m = new EventMsg(4100, 1);
                EventBus.getDefault().post(m);
            }
        }
    }


    /**
     * Per-session state for one live stream: CaltaTor channel numbers are -1 and the muxer handle
     * 0 when absent, and reset clears the flags between sessions.
     */
    public static class LanPlayChannel {
        public LVLivePlayer livePlayer = null;

        public int mDecodeChn = -1;
        public int mAudioDecodeChn = -1;
        public int mAudioEncChn = -1;
        /**
         * Cleared in onDestroy; rendering and screenshots check it for null first.
         */
        public ZoomableTextureView mRenderView;
        /**
         * Non-zero while a recording file is open; set by the record button and cleared by it, the
         * timeout handler or _StopPlay.
         */
        public long mRecHandle = 0;
        public long mPreFrameTimestamp = 0;
        public long mFrameTimestamp = 0;
        public long mStartRecTime = 0;
        /**
         * Path of the latest recording, handed to the video player when the record button stops
         * it.
         */
        public String mRecFilePath = "";

        long lUser = 0;
        long lanRealDataHandle = 0;
        /**
         * Stream format of the session; null until known, and recording, listening setup and talk
         * all depend on it.
         */
        ADecoderParam mCurrPlayParam = null;
        LinearLayout mBufferingTipLayout;
        /**
         * True only while a talk button is held; it gates sending encoded audio and holds back PCM
         * playback.
         */
        public boolean mIsTalkOpen = false;
        /**
         * The stream button toggles it between 0 and 1, and updateCtrlBtnState shows the HD icon
         * for 0 and the low icon for 1.
         */
        public int mPlayStream = 1;  //将要播放的码流，播放主码流或子码流，默认子码流

        /**
         * Clears session flags and zoom and pan values; channel numbers and the record handle are
         * cleared by _StopPlay before this runs, and mPlayStream survives.
         */
        public void reset(){
            mCurrPlayParam = null;
            mIsTalkOpen = false;
            scaleFactor = 1;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;

            beginScaleFactor = 1;
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;

            FirstClickTime = 0;
            isLivePlay = false;
            isAudioPlay = false;
        }

        /**
         * Set by the first decoded frame; gates snapshot, record and talk.
         */
        public boolean isLivePlay = false;
        /**
         * Whether decoded PCM is played; toggled by the audio button and set by the first talk
         * press of a session.
         */
        public boolean isAudioPlay = false;
        public boolean ptz_support =true;

        public float scaleFactor = 1;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;

        public long FirstClickTime = 0;

        int preMoveSpacingX = 0;
        int preMoveSpacingY = 0;

        float beginScaleFactor = 1;
        float beginScaleSpacing = 0;
        float beginMovePosX = 0;
        float beginMovePosY = 0;
        boolean isScaleIng = false;

        WaitStreamTask mWaitStreamTask = null;

        /**
         * The view and tip layout stay with the channel for its whole life; only onDestroy clears
         * the view.
         */
        public LanPlayChannel(ZoomableTextureView view, LinearLayout layout) {
            this.mRenderView = view;
            this.mBufferingTipLayout = layout;
        }
    }
}
