/*
 * Plays back one day of a device's local recordings: it fetches the day's recording list, draws
 * recorded and alarm spans on a scalable time bar, lists alarm events, and drives an LVVodPlayer
 * over that day. Most control passes through EventBus messages handled in Event. _GetRecordList
 * posts 4112, which sends date-list and alarm-list XML requests to the PanelDevice and queries the
 * record service. The answers come back as 12289 results and through the SearchRecord callback,
 * and 4113 then starts playback at the wanted time of day. WaitStreamTask reports buffering,
 * timeout or ready as 4100, TimeBarSeekTask reports a settled seek as 4115, and a one-second Timer
 * moves the bar unless it is pressed or a seek is pending. Day boundaries come from
 * getTimesMorning and offSetTime, which both depend on timeZone, so timeZone must be set before
 * any time is computed.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.EventListResp;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.VodRecordInfo;
import com.quarotec.androidp2pclientwithlt.play_back.VodRecordResp;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.values.CircleDimen;

import ipc.android.sdk.com.NetSDK_RecordList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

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
import org.w3c.dom.NodeList;

/**
 * 本机SD卡录像回放
 *
 */
public class LTSDCardPlaybackD40Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "LTSDCardPlayback";
    /**
     * Owner login phone number from preferences; _GetRecordList uses it to look up the saved
     * decoder choice when it creates the player.
     */
    private String account;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;

    @BindView(R.id.btn_speed_up)
    LinearLayout btn_speed_up;
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;


    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.id_timebar)    // 显示进度的时间轴
    ScalableTimebarView mScalableTimebarView;

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;

    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    @BindView(R.id.tv_speed)
    TextView tv_speed;

    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;

    /**
     * Created by newGetRecListDialog, which already shows it; alarmSubscriber dismisses it through
     * hideGetRecListDialog, and picking another date replaces it with a new one.
     */
    DialogFragment wait_rec_list_dialog = null;   //获取录像列表时弹出的窗口

    public LTSDCardPlaybackD40Fragment() {
        // Required empty public constructor
    }

    /**
     * Channel number sent in every device XML request: the ARG_PLAY_CHANNEL extra for a recorder,
     * or 0 when that extra is absent or negative.
     */
    int mPlayChannel = 0; //最小为0

    /**
     * Index into mSpeedArray; the speed button steps it from 0 to 4 and wraps back to 0, and
     * _StartPlay resets it to 0 on each new start.
     */
    int mPlaySpeedIndex = 0;
    int[] mSpeedArray = {1, 2, 4, 8, 16};

    Thread mUpdateTimeThread = null;    //刷新显示时间的线程
    /**
     * Set once in onViewCreated; the elapsed-time display subtracts it from the wall clock.
     */
    long mStartPlayTime = 0L; //开始播放的时间戳，毫秒
    /**
     * Given the GMT zone in onViewCreated, so formatting an elapsed duration as a Date prints
     * plain hours, minutes and seconds: 3,725,000 ms prints 01:02:05.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Keeps the phone's default zone; formats the selected date for the label that carries the GMT
     * prefix.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Days that have recordings, filled from searchMode 10 answers; null until the first page
     * arrives and set back to null by every 4112 request.
     */
    ConnectedDays mConnectedDays;		//需要显示在日历控件上的日期
    Typeface mIconfont;

    boolean isInFullScreen = false;

    /**
     * Day being played, with a 1-based month; getTimesMorning and the XML date range both read
     * these, so any change needs a new record list request.
     */
    int mPlayYear = 0;   //当前正在播放的日期
    int mPlayMonth = 0;
    int mPlayDay = 0;
    /**
     * Time of day where playback starts when 4113 arrives; zero unless the intent carried an alarm
     * time.
     */
    int mPlayHour = 0;   //当前正在播放的时间点
    int mPlayMinute = 0;
    int mPlaySecond = 0;

    long mSeekMinTimestamp = 0;    //可seek的时间范围
    /**
     * Latest end of any known segment, in ms; SeekTobyUser ignores seeks at or past it, and 4112
     * sets it to 0 until new segments arrive.
     */
    long mSeekMaxTimestamp = 0;

    /**
     * Non-null from a time-bar seek until 4115 is handled; while it is set, the tick timer and
     * 4114 leave the bar position alone.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;
    /**
     * Scheduled in onViewCreated and cancelled in onDestroy; its task runs on the Timer thread and
     * posts the bar updates to the UI thread.
     */
    Timer mTickTimer;

    /**
     * Set when a seek has to restart playback; while it is true, the stream-timeout toast is not
     * shown.
     */
    boolean isRequestPlayAgain = false;

    /**
     * True only after a 4100 message with state 1; every other state clears it.
     */
    boolean isPlaying = false; //是否正在播放

    /**
     * Number of date-list pages answered for the current day; further pages stop once it reaches
     * 16.
     */
    int mTryGetDateListCount = 0; //获取录像日期列表的次数

    /**
     * Playback clock used when no alarm, date change or user seek chose the time. It is set from
     * the distribution string, advanced by one second per tick, and used as the start of the
     * playback range in _StartPlay.
     */
    private long modifiedTimestamp;
    /**
     * Set when the cloud event answer finds a day that is all 'C'; while set, it suppresses the
     * buffering tip and the timeout toast.
     */
    private boolean isNoRecord;

    /**
     * Only a timeout after a user seek: doInBackground sleeps params[0] seconds in 100 ms steps.
     * Both normal end and cancel post 4115, so the time bar is re-enabled when the player turns
     * ready or the time runs out, whichever comes first.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {

        /**
         * Seek target in ms from the day start; setCurrTimestamp logs it next to the current
         * position.
         */
        long mHistoryTimestamp = 0;
        long currTimestamp = -1;

        public TimeBarSeekTask(long timestamp) {
            mHistoryTimestamp = timestamp;
        }

        public void setCurrTimestamp(long time) {
            currTimestamp = time;
            Log.d(TAG, "currTimestamp:" + currTimestamp + " - mHistoryTimestamp:" + mHistoryTimestamp);
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Ten 100 ms steps per second of timeout: SeekTobyUser passes 8, giving 80 sleeps, and
            // an interrupt from cancel(true) ends the loop early.
            int times = params[0] * 10;     //超时秒数，每100ms检查一次

            while (times-- > 0) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "异步操作执行结束" + result);
            // In Event, 4115 re-enables the time bar, hides the buffering tip and clears
            // mTimeBarSeekTask.
            EventBus.getDefault().post(new EventMsg(4115, 1));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.d(TAG, "异步操作执行取消");
            EventBus.getDefault().post(new EventMsg(4115, 1));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "异步操作执行开始");
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Turns the callbacks of one player into PlayChannel flags and EventBus messages;
     * _GetRecordList creates one for each new player.
     */
    class MyVodPlayerStateListener implements ILVPlayerListener {

        LVVodPlayer mPlayer;
        PlayChannel mChn;

        public MyVodPlayerStateListener(LVVodPlayer player, PlayChannel chn) {
            mPlayer = player;
            mChn = chn;
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {

        }

        @Override
        public void onRenderedFirstFrame(int i) {
            // Applies the speed field, last set by the speed button, again on every first rendered
            // frame, so a rate chosen earlier also reaches a restarted stream.
            mPlayChn.player.setPlaybackSpeed(speed);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            Log.d(TAG, "play state= " + lvPlayerState);
            switch (lvPlayerState) {
                // A finished stream marks the channel paused and not live; SeekTobyUser then
                // restarts playback instead of seeking.
                case STATE_ENDED:
                    mChn.isLivePlay = false;
                    mChn.isPaused = true;
                    break;
                case STATE_READY:
                    // Readiness ends any touch hold, so the tick timer resumes moving the bar.
                    isPressTimeBar = false;

                    mChn.isLivePlay = true;
                    mChn.isPaused = false;

                    try {
                        // Cancelling the stream wait makes onCancelled post 4100 with state 1,
                        // which hides the buffering tip; the try covers a task that is already
                        // null.
                        mChn.mWaitStreamTask.cancel(true);//取消任务
                    } catch (Exception e) {
                    }     //确保取消
                    try {
                        // Cancelling the seek wait posts 4115 at once and re-enables the bar; the
                        // task is null when no seek is pending, hence the try.
                        mTimeBarSeekTask.cancel(true);
                    } catch (Exception e) {
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onError(LVPlayerError lvPlayerError) {
            Log.e(TAG, mChn.myIndex + " play onError = " + lvPlayerError.getMessage());
            Log.e(TAG, mChn.myIndex + " play getCode = " + lvPlayerError.getCode() + " sub:" + lvPlayerError.getSubCode());
            // Only this code and sub-code pair leads to a restart: 4100 with state -2 makes Event
            // start playback again from the bar's position.
            if ((lvPlayerError.getCode() == 8)
                    && (lvPlayerError.getSubCode() == 1100)) {
                EventBus.getDefault().post(new EventMsg(4100, -2));
            }
        }
    }

    /**
     * State of the single playback window: the player and its render view, the buffering tip,
     * recording and pause flags, login strings from the intent and the stream wait task.
     */
    public class PlayChannel {
        /**
         * Wall-clock ms when recording started; a stop within 5000 ms of it shows the too-short
         * toast.
         */
        public long mStartRecTime = 0;
        public boolean mIsRecording = false;
        /**
         * True from STATE_READY until STATE_ENDED or reset; the snapshot and record buttons stay
         * enabled only while it is set.
         */
        public boolean isLivePlay = false;
        public boolean isAudioPlay = true;
        public boolean isPaused = false;
        public String playTitle = "";
        public String playUid = "";
        public String username = "";
        public String password = "";
        public int mSpeedShowTimes = 0;
        public LVVodPlayer player = null;
        /**
         * Rebuilt on each _GetRecordList; SearchRecord calls the record service through it.
         */
        public CwPanelDeviceHelper deviceHelper = null;
        public ZoomableTextureView mRenderView;
        public int myIndex;
        /**
         * Ten-second stream wait; cancelled when the player turns ready or playback stops.
         */
        WaitStreamTask mWaitStreamTask = null;

        //视频手势缩放
        public float scaleFactor = 1.0f;
        public int moveSpacingX = 0;
        public int moveSpacingY = 0;
        public long FirstClickTime = 0;
        float beginScaleFactor; //记录一开始两点间距和当前视频显示范围放大缩小倍数
        float beginScaleSpacing; //按下两点间的距离
        float beginMovePosX; //记录一开始移动视频画面的位置
        float beginMovePosY; //记录一开始移动视频画面的位置
        boolean isScaleIng; //是否处在缩放状态
        int preMoveSpacingX;    //上一次滑动的距离
        int preMoveSpacingY;    //上一次滑动的距离

        //缓冲提示
        LinearLayout mBufferingTipLayout;

        //播放器倍率
        boolean mSpeedSet = false;
        int mSpeed = 1;


        /**
         * Calls reset, so a new channel starts with the same defaults as a stopped one.
         */
        PlayChannel(ZoomableTextureView view, int index, LinearLayout layout) {
            mRenderView = view;
            myIndex = index;
            mBufferingTipLayout = layout;
            reset();
        }

        /**
         * _StopPlay calls this after each stop; the player, helper, recording fields and login
         * strings are left as they are.
         */
        public void reset() {
            mSpeedShowTimes = 0;
            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;
            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0;
            beginMovePosX = 0;
            beginMovePosY = 0;
            isScaleIng = false;
            FirstClickTime = 0;
            isLivePlay = false;
            isAudioPlay = false;

            mSpeedSet = false;
            mSpeed = 1;
        }


    }

    /**
     * The only channel, created in onViewCreated; every handler after that assumes it exists.
     */
    PlayChannel mPlayChn;

    private boolean mDFourZero;
    private DeviceManager.Device mLtDevice;
    /**
     * Device time zone from the intent or the device list; getTimesMorning reads it as minutes
     * with 720 subtracted, and DateUtils takes it to derive offSetTime.
     */
    private int timeZone;
    /**
     * Last rate chosen with the speed button; onRenderedFirstFrame hands it to the player again.
     */
    private int speed;
    /**
     * Bar time computed by the tick on the Timer thread and read back on the UI thread; a new date
     * sets it to 0.
     */
    private long utc_timestamp;

    /**
     * Binds the views and registers for EventBus; onDestroy unregisters, so messages reach this
     * fragment from view creation until destroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_ltsdcard_playback_d40, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(LTSDCardPlaybackD40Fragment.this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved so that switching back to portrait can restore the system UI flags that were in
        // place before full screen.
        mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        icon_realplay.setTypeface(mIconfont);

        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);

        mScalableTimebarView.setOnBarScaledListener(onBarScaledListener); // 时间轴缩放的监听
        mScalableTimebarView.setOnBarMoveListener(onBarMoveListener);    //时间轴滑动，更改播放位置的监听

        permissionsUtil = new PermissionsUtil(getActivity());

        // While a finger is on the bar, isPressTimeBar stops the tick timer from moving it;
        // returning false leaves the touch to the bar's own dragging and scaling.
        mScalableTimebarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("timebar", "onTouch: down");
                        isPressTimeBar = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.d("timebar", "onTouch: cancel");
                        isPressTimeBar = false;
                        break;
                }

                return false;
            }
        });

        FrameLayout.LayoutParams lyp = null;
        lyp = new FrameLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 38), DensityUtils.dp2px(getActivity(), 38));
        lyp.gravity = Gravity.CENTER;
        // In landscape, tapping the video shows or hides the full-screen toolbars.
        render_view0.setOnClickListener(glviewClickListener);
        // One channel, index 0, drawing into render_view0.
        mPlayChn = new PlayChannel(render_view0, 0, layout_bufferingTip);  //创建第1个播放通道
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());

        tv_play_time_show.setText(R.string.playback);
        mAdapter = new PlaybackAlarmListAdapter(getActivity(), mAlarmList);
        lv_alarm_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_alarm_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);

        // The extras come from the host activity's intent, not from fragment arguments, under the
        // ARG_ keys declared at the end of the class.
        Intent intent = getActivity().getIntent();
        mPlayChn.playTitle = intent.getStringExtra(ARG_PLAY_TITLE);
        mPlayChn.playUid = intent.getStringExtra(ARG_SERIAL_ID);
        mPlayChn.username = intent.getStringExtra(ARG_PLAY_USERNAME);
        mPlayChn.password = intent.getStringExtra(ARG_PLAY_PASSWORD);
        mDFourZero = intent.getBooleanExtra(ARG_D_FOUR_ZERO, false);
        // The speed button stays hidden unless the intent allows speed change.
        if (intent.getBooleanExtra(ARG_REPLAY_SPEED, false)) {
            btn_speed_up.setVisibility(View.VISIBLE);
        }
        // A non-negative channel marks a recorder, whose alarms are then paged in searchMode 11;
        // otherwise alarms come as an IPC distribution string in searchMode 1.
        int nvrChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        if (nvrChannel < 0) {
            mPlayChannel = 0;
            isNVR = false;  //is not NVR DEVICE
        } else {
            isNVR = true;
            mPlayChannel = nvrChannel;
        }

        mStartPlayTime = System.currentTimeMillis();

        mPanelDevice = new PanelDevice(mPlayChn.playUid);
        long wantPlayTime = intent.getLongExtra(ARG_WANT_PLAY_TIME, -1);

        // A recorder's zone comes from the intent, -1 when absent; an IPC's comes from the device
        // list, and a failed lookup leaves timeZone at 0.
        if (isNVR) {
            timeZone = intent.getIntExtra(ARG_TIME_ZONE, -1);

        } else {
            try {
                mLtDevice = DeviceManager.getInstance().findDeviceFromUid(mPlayChn.playUid);
                timeZone = mLtDevice.timeZone;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
        updateCtrlBtnState();

        mCalenderSelect = Calendar.getInstance();
        // An alarm time starts playback 3 s earlier: an event at 10:00:03 gives hour 10, minute 0
        // and second 0. The calendar works in the phone's zone.
        if (wantPlayTime > 0) {   //有事件预览，根据事件时间，预览对应时间点视频
            isAlarmMsgIntent = true;
            mCalenderSelect.setTimeInMillis(wantPlayTime - 3000);
            mPlayHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            mPlayMinute = mCalenderSelect.get(Calendar.MINUTE);
            mPlaySecond = mCalenderSelect.get(Calendar.SECOND);
        } else {
            isAlarmMsgIntent = false;
            mCalenderSelect.setTime(new Date());    //默认当天日期
            mPlayHour = 0;
            mPlayMinute = 0;
            mPlaySecond = 0;
        }

        mPlayYear = mCalenderSelect.get(Calendar.YEAR);
        mPlayMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mPlayDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);

        tv_time_show.setText("GMT " + format1.format(mCalenderSelect.getTime()));
        // Day window for the bar, from the device midnight to 24 h later, both moved back by
        // offSetTime (seconds from DateUtils scaled to ms); the end stops 1 s short of the next
        // midnight.
        long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        long timeNight = timesMorning + P2PDefines.ONE_DAY_IN_MS;
        offSetTime = DateUtils.offsetPhoneAndIpc(mPlayYear, mPlayMonth, mPlayDay, timeZone) * 1000L;
        mScalableTimebarView.initTimebarLengthAndPosition(timesMorning - offSetTime, timeNight - offSetTime - 1000L, timesMorning - offSetTime);

        mIsActivityVisible = true;
        // The wait dialog is shown before the list request, so the cloud event answer has
        // something to dismiss.
        wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());
        // Creates the player and posts 4112, which starts the record queries; UpdatePlayScaleMode
        // below relies on that player existing.
        _GetRecordList(mPlayChn);

        mTickTimer = new Timer();
        // Runs every 1000 ms on the Timer thread and skips ticks without a ready player or while
        // the bar is pressed.
        mTickTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (mPlayChn.player == null) return;
                if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY) {
                    //当前不处在播放状态，则忽略时间刷新
                    return;
                }

                if (isPressTimeBar) return;

                try {
                    Calendar calendar = Calendar.getInstance();

                    // After an alarm jump, user seek or date change, the bar follows the player:
                    // day start plus position minus offSetTime. Otherwise it follows
                    // modifiedTimestamp, which each tick advances by 1000 ms.
                    if (isAlarmMsgIntent) {

                        utc_timestamp = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay) + mPlayChn.player.getCurrentPositionMs() - offSetTime;

                    } else {

                        utc_timestamp = modifiedTimestamp;

                        modifiedTimestamp = modifiedTimestamp + 1000L;
                    }

                    calendar.setTimeInMillis(utc_timestamp);

                    // View changes must run on the UI thread; the seek and state checks are made
                    // again there, as both can change between the two threads.
                    getActivity().runOnUiThread(() -> {
                        if (mTimeBarSeekTask != null) {
                            Log.d(TAG, " wait mTimeBarSeekTask finish");
                            return;
                        }

                        long timesMorning1 = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                        long timeNight1 = timesMorning1 + P2PDefines.ONE_DAY_IN_MS;
                        // Positions outside the played day are dropped rather than drawn.
                        if ((utc_timestamp >= timesMorning1 && utc_timestamp <= timeNight1) && !isPressTimeBar) {

                            if (mPlayChn.player != null) {
                                if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY) {
                                    return;
                                }

                                mScalableTimebarView.setCurrentTimeInMillisecond(utc_timestamp);
                            }

                        } else {
                            //进度超过时间范围，不会返回（即收到的进度是错误的）
                            Log.d(TAG, "ignore timestamp:" + utc_timestamp);
                        }

                    });

                    if (mTimeBarSeekTask != null)
                        mTimeBarSeekTask.setCurrTimestamp(calendar.getTimeInMillis() - getTimesMorning(mPlayYear, mPlayMonth, mPlayDay));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);


        // Player scaling is set to fit (type 0) and a freshly built config is stored;
        // UpdatePlayScaleMode dereferences the player that _GetRecordList created above.
        PreferencesStore.IpcVideoPlayConfig cfg = new PreferencesStore.IpcVideoPlayConfig();
        UpdatePlayScaleMode(0);
        PreferencesStore.SetIpcVideoPlayMode(getContext(), cfg);

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableTimebarView.scaleByPressingButton(true);
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableTimebarView.scaleByPressingButton(false);
            }
        });

        // Cycles the rate through 1, 2, 4, 8 and 16, wrapping from index 4 to 0. The label shows
        // for 2 s, and removing the pending hide first starts that delay again on quick presses.
        btn_speed_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlaySpeedIndex < (mSpeedArray.length - 1)) {
                    mPlaySpeedIndex++;
                } else {
                    mPlaySpeedIndex = 0;
                }
                speed = mSpeedArray[mPlaySpeedIndex];

                mPlayChn.player.setPlaybackSpeed(speed);
                tv_speed.setText(String.format("%dX" + getResources().getString(R.string.speed_up), speed));
                tv_speed.setVisibility(View.VISIBLE);
                try {
                    mHandler.removeCallbacks(mDelayHideSpeedViewTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.postDelayed(mDelayHideSpeedViewTask, 2000);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shuts down in order: the timer first so no tick touches the player, then stop and release
     * the player, then the wait task, the time thread and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        try {
            mTickTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            _StopPlay(mPlayChn);
            if (mPlayChn.player != null) {
                mPlayChn.player.setPlayerListener(null); // its callbacks still queued reach no one
                mPlayChn.player.release();
                mPlayChn.player = null;
            }

            if (mPlayChn.mWaitStreamTask != null) {
                mPlayChn.mWaitStreamTask.cancel(true);
            }
            mPlayChn.mWaitStreamTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mUpdateTimeThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventBus.getDefault().unregister(this);
        Log.w(TAG, "onDestroy");


    }

    /**
     * Lays the view out again for the current orientation, and if onStop saved a position,
     * restarts playback there.
     */
    @Override
    public void onStart() {
        super.onStart();


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {    //横屏
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        mIsActivityVisible = true;
        if (needRestorePlay) {
            needRestorePlay = false;
            // mRestorePosition is the player position in ms saved by onStop or by the last pause,
            // passed to _StartPlay as the seek offset.
            _StartPlay(mPlayChn, mRestorePosition);
        }

        try {
            mUpdateTimeThread.interrupt();

            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            //每500ms刷新一次已播放时长
                            Thread.sleep(500);
                            long duration = System.currentTimeMillis() - mStartPlayTime;

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_time_show.setText(format0.format(new Date(duration)));
                                }

                            });

                        }

                    } catch (Exception e) {
                        //被中断时结束线程
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onStop once a position is saved; onStart consumes it once.
     */
    boolean needRestorePlay = false;
    long mRestorePosition = 0L;

    /**
     * Saves the player position and stops the stream, marking that onStart must restart it; with
     * no player the exception comes before the mark, so nothing is restored.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Clearing this stops the date and alarm page requests that device answers would otherwise
        // trigger.
        mIsActivityVisible = false;
        PlayChannel chn = mPlayChn;

        try {
            mRestorePosition = chn.player.getCurrentPositionMs();
            needRestorePlay = true;
            chn.player.stop();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Main-thread handler for every EventBus message: 4100 play state, 4112 start list queries,
     * 4113 list done, 4114 outside position update, 4115 seek done, 12289 device XML answers;
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4100: //播放状态变化

                // The body must be an Integer state, otherwise the message is dropped: 1 playing,
                // -1 stream timeout, 0 buffering, -2 player error.
                int state = 0;
                try {
                    state = (Integer) msg._msg_body;
                } catch (Exception e) {
                    return;
                }

                Log.d(TAG, "VIDEO_PLAY_STATE_CHANGE:" + state);
                isPlaying = false;
                if ((state == 1)) {
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    isPlaying = true;
                } else if (state == -1) { //获取流超时
                    // Timeouts add up across plays and SeekTobyUser sets them back to 0; a toast
                    // shows on the sixth and then on every sixth more, unless a restart is pending
                    // or the day has no recording.
                    isTimeOutCount++;
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);

                    if (!isRequestPlayAgain && !isNoRecord && isTimeOutCount > 5) {
                        ToastUtils.showShort(R.string.tip_playback_get_stream_timeout);
                        isTimeOutCount = 0;
                    }

                } else if (state == 0) {     //正在缓冲中
                    if (!isNoRecord) {
                        mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                    }
                } else if (state == -2) {   //播放器出错,重新seek

                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    // Restart offset is the bar time minus the day start, so after an error
                    // playback resumes where the bar stands.
                    long timeStampByTimeBar = mScalableTimebarView.getCurrentTimeInMillisecond() - getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                    Log.d(TAG, "播放器出错，重新seek播放 seekTimeMs:" + timeStampByTimeBar);
                    _StartPlay(mPlayChn, timeStampByTimeBar);
                }

                updateCtrlBtnState();
                break;

            case 4115: //seek结束
                Log.d(TAG, "Seek finished.");
                // SeekTobyUser disabled the bar; this handler is where it is enabled again.
                mScalableTimebarView.setEnabled(true);
                mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                try {
                    mTimeBarSeekTask.cancel(true);
                    mTimeBarSeekTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4114: //播放时间更新
                // Positions pushed by other code are ignored while a seek is pending, so the bar
                // keeps the seek target.
                if (mTimeBarSeekTask != null) {
                    Log.d(TAG, " wait mTimeBarSeekTask finish");
                    return;
                }

                long timestamp = (long) msg._msg_body;
                long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                long timeNight = timesMorning + P2PDefines.ONE_DAY_IN_MS;
                if ((timestamp >= timesMorning && timestamp <= timeNight)) {
                    mScalableTimebarView.setCurrentTimeInMillisecond(timestamp);
                } else {
                    //进度超过时间范围，不会返回（即收到的进度是错误的）
                    Log.d(TAG, "ignore timestamp:" + timestamp);
                    return;
                }
                break;
            case 4112: //请求点播放后，需要先获取视频回放的列表
                // A new list request clears what the previous day left: marked days, the page
                // counter, the bar segments and the alarm list.
                mConnectedDays = null;
                mTryGetDateListCount = 0;
                mScalableTimebarView.setRecordDataExistTimeClipsList(new ArrayList<>());
                mAlarmList.clear();

                //连接对应的设备
                if (mPanelDevice.isInit()) {
                    // An initialised panel device gets the requests at once; otherwise init runs
                    // first and the same requests go out from its callback.
                    Log.i(TAG, "mPanelDevice Init before");
                    NetSDK_RecordList recordList = new NetSDK_RecordList();
                    // Each request uses the same wrapper, command 1021 with an XML body for
                    // mPlayChannel; answers come back as 12289 messages whose XML names the search
                    // mode.
                    String req = recordList.makeDateReqXml();

                    String normalConfigStr = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req);
                    LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStr.getBytes());

                    if (isNVR) {
                        // First recorder alarm page: no search handle yet (-1) and page 0, with
                        // both counters reset so paging starts again from zero.
                        pageNum = 0;
                        requestNum = 0;
                        String reqAlarm = makeAlarmReqXml("-1", "0");
                        String normalConfigStrAlarm = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, reqAlarm);
                        LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStrAlarm.getBytes());

                    } else {
                        pageNum = 0;
                        requestNum = 0;
                        // The IPC alarm request asks for the whole day's minute distribution in a
                        // single answer (searchMode 1).
                        String reqAlarm = makeIpcAlarmReqXml("-1");
                        String normalConfigStrAlarm = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, reqAlarm);
                        LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStrAlarm.getBytes());
                    }

                } else {
                    Log.i(TAG, "mPanelDevice Init start");
                    mPanelDevice.init(P2PApplication.getInstance(), new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            Log.d(TAG, "panelDevice.init:" + b);

                            // The date request goes out even if init reports failure; the alarm
                            // requests only on success.
                            NetSDK_RecordList recordList = new NetSDK_RecordList();
                            String req = recordList.makeDateReqXml();
                            String normalConfigStr = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req);
                            LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStr.getBytes());

                            if (b) {
                                if (isNVR) {
                                    pageNum = 0;
                                    requestNum = 0;
                                    String reqAlarm = makeAlarmReqXml("-1", "0");
                                    String normalConfigStrAlarm = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, reqAlarm);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStrAlarm.getBytes());
                                } else {
                                    pageNum = 0;
                                    requestNum = 0;
                                    String reqAlarm = makeIpcAlarmReqXml("-1");
                                    String normalConfigStrAlarm = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, reqAlarm);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStrAlarm.getBytes());
                                }
                            }
                        }
                    });
                }

                Calendar.getInstance().setTime(new Date());
                // The seek limit goes back to 0, so seeks are ignored until new segments arrive.
                mSeekMinTimestamp = 0;
                mSeekMaxTimestamp = 0;
                alarmRecList.clear();
                timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                // Query window is the whole device day in seconds: midnight to the last
                // millisecond before the next midnight, each divided by 1000 and truncated.
                timeNight = timesMorning + P2PDefines.ONE_DAY_IN_MS - 1;
                int utcTimeStart = (int) (timesMorning / 1000);
                int utcTimeEnd = (int) (timeNight / 1000);
                Log.d(TAG, "Event:beginTime:" + utcTimeStart);
                SearchRecord(utcTimeStart, utcTimeEnd);
                break;
            case 4113://获取录像列表完毕，开始播放
                Log.d(TAG, "获取播放列表结束，开始播放视频");

                // Start offset in ms from the day start: 14:30:05 gives (50400 + 1800 + 5) × 1000
                // = 52,205,000.
                int hourSec = (mPlayHour * 3600 + mPlayMinute * 60 + mPlaySecond) * 1000;
                _StartPlay(mPlayChn, hourSec);
                break;

            case 4128:
                ((Integer) msg._msg_body).intValue();
                break;

            case 12289: //设备配置交互结果
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                if (result.cmd == 1021) {
                    // Only answers to command 1021 are handled; searchMode in the parsed XML tells
                    // a date list (10), a recorder alarm page (11) and the IPC distribution (1)
                    // apart.
                    NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(result.response);

                    if (recordList.searchMode == 10) {
                        // Day starts arrive in seconds and are stored in ms; the TreeSet sorts
                        // them and drops duplicates.
                        Set<Long> daysInMonth = new TreeSet<>();

                        for (NetSDK_RecordList.RecDate date : recordList.getDateList()) {
                            Log.i(TAG, "find record date " + date.UtcTime + " " + date.DateStr);

                            daysInMonth.add(date.UtcTime * 1000L);
                        }

                        // The first page builds the marked-days set with one color for all three
                        // roles; later pages add their days to it.
                        if (mConnectedDays == null) {
                            int recDateColor = getResources().getColor(R.color.rec_date_color);
                            mConnectedDays = new ConnectedDays(daysInMonth, recDateColor, recDateColor, recDateColor);
                        } else {
                            mConnectedDays.getDays().addAll(daysInMonth);
                        }

                        if (!mIsActivityVisible) {
                            Log.d(TAG, "Activity is stop, no date request again!");
                            break;
                        }
                        mTryGetDateListCount++;

                        // Pages are requested until Page reaches PageTotal - 1 or 16 answers were
                        // counted: with PageTotal 3, pages 1 and 2 are requested, then it stops.
                        // Each request waits 300 ms.
                        if ((recordList.Page != (recordList.PageTotal - 1)) && (mTryGetDateListCount < 16)) {
                            //未完返回，由客户端重新请求下一页的日期列表
                            //延时300ms
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Log.d(TAG, "Try get next date list page!" + (recordList.Page + 1));
                                    NetSDK_RecordList nextPageReq = new NetSDK_RecordList();
                                    String req = nextPageReq.makeDateReqXml(recordList.Page + 1);
                                    String normalConfigStr = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, req);
                                    LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStr.getBytes());
                                }
                            }, 300);
                        }
                    } else if (recordList.searchMode == 11) {

                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db;
                            db = factory.newDocumentBuilder();
                            InputStream is = new ByteArrayInputStream(result.response.getBytes());
                            Document document = db.parse(is);
                            Element alarmList = document.getDocumentElement();

                            // Attributes are read from the root element; a missing count or handle
                            // makes parseInt throw, and the catch drops the whole answer.
                            String page = alarmList.getAttribute("Page");
                            String alarmCount = alarmList.getAttribute("AlarmCount");
                            String searchHandle = alarmList.getAttribute("SearchHandle");
                            int totalCount = Integer.parseInt(alarmCount);
                            int dwSearchHandle = Integer.parseInt(searchHandle);

                            // A negative handle or a zero count ends the paging; only a valid
                            // handle is sent with the next page.
                            if (dwSearchHandle < 0) {
                                Log.d(TAG, "invalid:" + dwSearchHandle);
                                break;
                            }

                            if (totalCount == 0) {
                                Log.d(TAG, "AlarmCount == 0, finish");
                                break;
                            }

                            if (!mIsActivityVisible) {
                                Log.d(TAG, "Activity is stop, no alarm request again!");
                                break;
                            }

                            requestNum++;

                            if (totalCount <= 0) {

                                if (requestNum < 60) { //请求报警记录最多60次
                                    Log.d(TAG, "Delay search alarm");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pageNum < 96) {
                                                String reqAlarm = makeAlarmReqXml(searchHandle, String.valueOf(pageNum));
                                                String normalConfigStrAlarm = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, reqAlarm);
                                                LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStrAlarm.getBytes());
                                            }
                                        }
                                    }, 500);
                                } else {
                                    Log.d(TAG, "requestNum reach limit times");
                                    break;
                                }
                                break;
                            }

                            // alarmRecList holds only this page's segments; each page is added to
                            // the bar separately below.
                            alarmRecList.clear();
                            NodeList alarmItemList = alarmList.getElementsByTagName("Item");
                            // Item times are parsed as yyyyMMdd HH:mm:ss in the phone's default
                            // zone.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                            for (int i = 0; i < alarmItemList.getLength(); i++) {
                                Element item = (Element) alarmItemList.item(i);
                                String time = item.getAttribute("Time");
                                String event = item.getAttribute("Alarm");
                                String duration = item.getAttribute("Du");
                                Date dateTime = dateFormat.parse(time);
                                String dw_he_type = "";
                                String urlImg = "res:///2131230810";

                                // Each alarm code gets its type text from CwUserClient; only some
                                // codes pick their own thumbnail, the rest keep the default one.
                                if (event.equals("md")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                    urlImg = "res:///2131231581";
                                } else if (event.equals("pd")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                    urlImg = "res:///2131231649";
                                } else if (event.equals("mr")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                    urlImg = "res:///2131231581";
                                } else if (event.equals("ipr")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                } else if (event.equals("io")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                } else if (event.equals("car")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                    urlImg = "res:///2131230977";
                                } else if (event.equals("vo")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                } else if (event.equals("th")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                } else if (event.equals("fl")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                    urlImg = "res:///2131231148";
                                } else if (event.equals("gt")) {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                    urlImg = "res:///2131231403";
                                } else {
                                    dw_he_type = CwUserClient.getNvrAlarmMsgTypeByEventType(event);
                                }

                                PlaybackAlarmListAdapter.AlarmItem alarmItemItem = new PlaybackAlarmListAdapter.AlarmItem();
                                alarmItemItem.snapshotImg = urlImg;
                                alarmItemItem.alarmType1 = dw_he_type;
                                // The item time is shifted by offSetTime, like the bar and list
                                // positions.
                                alarmItemItem.timestamp = dateTime.getTime() - offSetTime;
                                alarmItemItem.fileDuration = Integer.parseInt(duration);
                                mAlarmList.add(alarmItemItem);

                                long startTime = alarmItemItem.timestamp - offSetTime;
                                long endTime = alarmItemItem.timestamp + alarmItemItem.fileDuration * 1000 - offSetTime;
                                RecordDataExistTimeSegment seg = new RecordDataExistTimeSegment(startTime, endTime);
                                // Colored by alarm code and drawn on layer 1; cloud events in
                                // alarmSubscriber use layer 2.
                                seg.setColor(CwUserClient.getNvrEventColor(event));
                                seg.setDrawLayer(1);
                                alarmRecList.add(seg);
                            }

                            // The page count rises by one per answer, and requests stop after page
                            // 95, so at most 96 pages are asked for.
                            pageNum++;
                            // Sorted newest first before the adapter refreshes.
                            sortAlarmList();
                            mAdapter.notifyDataSetChanged();
                            mScalableTimebarView.addRecordDataExistTimeClipsList(alarmRecList);
                            if (pageNum < 96) {
                                String reqAlarm = makeAlarmReqXml(searchHandle, String.valueOf(pageNum));
                                String normalConfigStrAlarm = LanSettingCtrl.generateAJNormalConfigString(mPlayChannel, "SYSTEM_CONTROL_MESSAGE", 1021, reqAlarm);
                                LanSettingCtrl.P2PSendXml(mPanelDevice, normalConfigStrAlarm.getBytes());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (recordList.searchMode == 1){
                        Log.d(TAG, "ipc alarm resp:" + result.response);

                        try {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = factory.newDocumentBuilder();
                            InputStream is = new ByteArrayInputStream(result.response.getBytes());
                            Document document = db.parse(is);
                            Element alarmList = document.getDocumentElement();

                            // The root must repeat SearchMode 1; its first RECORD_DISTRIBUTE child
                            // carries a 1440-character string, one character per minute of the
                            // day, where 'C' marks a minute without recording.
                            String searchMode = alarmList.getAttribute("SearchMode");
                            if (searchMode.equals("1")){

                                alarmRecList.clear();
                                NodeList alarmItemList = alarmList.getElementsByTagName("RECORD_DISTRIBUTE");
                                Element item = (Element) alarmItemList.item(0);
                                distributeStr = item.getAttribute("Distribute");
                                Log.d(TAG, "Event: distributeStr---" + distributeStr);
                                // Runs of equal characters other than 'C' become beans with start
                                // and end in epoch seconds on the selected date; a string of any
                                // other length yields null and no segments.
                                alarmTimeBeans = parseTimeString(mCalenderSelect, distributeStr);
                                // Epoch seconds of the minute 30 minutes ago if that minute has
                                // recording, else 0; a non-zero result also sets isIntentTime.
                                long startTime = CurrentTimeIn1440Minutes(distributeStr);

                                if (alarmTimeBeans != null && alarmTimeBeans.size() > 0) {
                                    for (int i = 0; i < alarmTimeBeans.size(); i++) {
                                        String eventColor = String.valueOf(alarmTimeBeans.get(i).alarmType);
                                        long start = alarmTimeBeans.get(i).startMinute;
                                        long end = alarmTimeBeans.get(i).endMinute;
                                        // Beans hold seconds, the bar takes ms.
                                        long startTimeModified = start * 1000;          //秒转毫秒
                                        long endTimeModified = end * 1000;
                                        RecordDataExistTimeSegment seg = new RecordDataExistTimeSegment(startTimeModified, endTimeModified);

                                        seg.setColor(CwUserClient.getIpcEventColor(eventColor));
                                        seg.setDrawLayer(1);
                                        alarmRecList.add(seg);

                                        // Without an alarm jump, the start clock is set here, to
                                        // 30 minutes ago when that minute was recorded, else 60 s
                                        // after this segment's start, and the bar is moved to it.
                                        // Each pass overwrites it, so the last segment decides.
                                        if (!isAlarmMsgIntent) {
                                            if (isIntentTime) {
                                                modifiedTimestamp = (startTime) * 1000;
                                            } else {
                                                modifiedTimestamp = startTimeModified + 60 * 1000;
                                            }
                                        }
                                        mScalableTimebarView.setCurrentTimeInMillisecond(modifiedTimestamp);

                                        // The seek limit becomes the latest segment end.
                                        if (endTimeModified >= mSeekMaxTimestamp) {
                                            mSeekMaxTimestamp = endTimeModified;
                                        }
                                    }
                                    mScalableTimebarView.addRecordDataExistTimeClipsList(alarmRecList);
                                }

                                // An IPC also queries cloud events for the device day;
                                // alarmSubscriber merges them into this distribution string.
                                if (!isNVR) {
                                    pageNum = 0;
                                    timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                    timeNight = timesMorning + P2PDefines.ONE_DAY_IN_MS - 1;
                                    CwUserClient.getInstance().QueryEventAlarmList(mPlayChn.playUid, timesMorning, timeNight, alarmSubscriber);
                                }

                                // Playback starts right after the distribution is drawn, without
                                // waiting for the cloud events.
                                EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
    }

    /**
     * Picks a start 30 minutes before now: at 10:15 the index is 585 (09:45). If that minute is
     * not 'C', returns 09:45 on the selected date in epoch seconds and sets isIntentTime;
     * otherwise returns 0 and leaves the flag. Hour × 60 + minute is always 0 to 1439, so the
     * range check always passes.
     */
    public long CurrentTimeIn1440Minutes(String distributeStr) {
        char[] chars = distributeStr.toCharArray();
        // 获取当前时间减去30分钟
        LocalDateTime now = LocalDateTime.now().minusMinutes(30);
        // 计算当前时间前30分钟对应的分钟总数
        int currentMinutes = now.getHour() * 60 + now.getMinute();
        long startTime = 0;
        // 确保索引在有效范围内（0-1439）
        if (currentMinutes >= 0 && currentMinutes < 1440) {
            char currentChar = chars[currentMinutes];
            if (currentChar != 'C') {
                startTime = convertMinuteToTimestamp(mCalenderSelect,currentMinutes);
                Log.d(TAG,"CurrentTimeIn1440Minutes:当前时间前30分钟对应的时间戳是:"+startTime);
                isIntentTime = true;
            }
        } else {
            System.out.println("计算出的当前时间前30分钟的索引无效，请检查。");
        }
        return startTime;
    }

    /**
     * Orders mAlarmList newest first: timestamps 5000 and 9000 end as 9000 then 5000, and equal
     * times keep their order because Collections.sort is stable.
     */
    void sortAlarmList() {
        Collections.sort(mAlarmList, new Comparator<PlaybackAlarmListAdapter.AlarmItem>() {
            @Override
            public int compare(PlaybackAlarmListAdapter.AlarmItem o1, PlaybackAlarmListAdapter.AlarmItem o2) {

                if (o1.timestamp < o2.timestamp) {
                    return 1;
                } else if (o1.timestamp == o2.timestamp) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Writes each alarm's character into the minute it falls in; a null string, one not exactly
     * 1440 long, or a null list is returned unchanged.
     */
    private String modifyDistributeStrByAlarmMsg(List<PlaybackAlarmListAdapter.AlarmItem> alarmList, String distribute) {
        if (distribute != null && distribute.length() == 1440 && alarmList != null) {
            char[] chars = distribute.toCharArray();
            for (int i = 0; i < alarmList.size(); i++) {
                PlaybackAlarmListAdapter.AlarmItem item = alarmList.get(i);
                chars[getMinuteOfDayFromTimestamp(item.timestamp)] = item.scaleTimeAlarmType;
            }
            return new String(chars);
        }
        return distribute;
    }

    /**
     * Minute of the day in the phone's zone: a local time of 09:45:30 gives 585. Below API 26 it
     * returns 0, so every time maps to minute 0.
     */
    public static int getMinuteOfDayFromTimestamp(long timestamp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime dateTime = Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDateTime();
            return dateTime.getHour() * 60 + dateTime.getMinute();
        }
        return 0;
    }

    /**
     * True when every character equals the first; alarmSubscriber only merges events when it is
     * false. The string must not be empty, as charAt(0) throws on it.
     */
    private boolean parseSameString(String str) {
        char first = str.charAt(0);
        for (int i = 1; i < str.length(); i++) {
            if (str.charAt(i) != first) {
                System.out.println("不是全部相同字符");
                return false;
            }
        }
        System.out.println("全部是相同字符");
        return true;
    }

    /**
     * Asks the device service QueryRecordList for up to 512 entries between two epoch-second
     * bounds; a good answer becomes bar segments in alarmRecList and raises mSeekMaxTimestamp. A
     * failed call still posts 4113, so playback starts; a null list posts nothing.
     */
    void SearchRecord(long beginTimeSec, long endTimeSec) {
        Log.d(TAG, "Search record " + beginTimeSec + "->" + endTimeSec);
        CwInvokeServiceParams params = new CwInvokeServiceParams();
        params.setIdentifier("QueryRecordList");
        params.setIotId(mPlayChn.playUid);
        params.addArg("Type", 2);
        params.addArg("QuerySize", 512);
        params.addArg("BeginTime", beginTimeSec);
        params.addArg("EndTime", endTimeSec);
        mPlayChn.deviceHelper.invokeServicePlayBack(params.toJsonString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object data) {
                Log.d(TAG, "QueryRecordList restult: " + success + ", o --> " + data);
                if (!success) {
                    EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                    return;
                }
                List<VodRecordInfo> vodRecordList = new GsonBuilder().serializeNulls().create()
                        .fromJson(data.toString(), VodRecordResp.class).getVodRecordList();
                if (vodRecordList != null) {
                    long maxEndTimeSec = beginTimeSec;
                    long lastEndTime = 0;
                    for (VodRecordInfo info : vodRecordList) {
                        // Entries that end before the window are skipped; ones that start before
                        // it are kept whole.
                        if (info.getEndTime() < beginTimeSec) {
                            continue;
                        }
                        if (info.getEndTime() > maxEndTimeSec) {
                            maxEndTimeSec = info.getEndTime();
                        }
                        RecordDataExistTimeSegment seg = new RecordDataExistTimeSegment(info.getBeginTime() * 1000L - offSetTime,
                                info.getEndTime() * 1000L - offSetTime);
                        Log.d(TAG, "time seg: " + seg.getStartTimeInMillisecond() + "-->" + seg.getEndTimeInMillisecond());
                        // 与上一段间隔小于5秒时连接起来
                        if (Math.abs(seg.getStartTimeInMillisecond() - lastEndTime) < 5000) {
                            // Example: a previous end at 10,000 ms and a start at 13,000 ms differ
                            // by 3000, so this segment begins at 10,000 and the two draw as one
                            // span. lastEndTime starts at 0, so the first segment is never joined.
                            seg.setStartTimeInMillisecond(lastEndTime);
                        }
                        lastEndTime = seg.getEndTimeInMillisecond();
                        try {
                            // Record types 1 and 2 get the record color; any other type gets the
                            // event color.
                            if (info.getType() != 1 && info.getType() != 2) {
                                seg.setColor(getResources().getColor(R.color.colorEventIpcAll));
                            } else {
                                seg.setColor(getResources().getColor(R.color.colorRecordRed));
                            }
                            alarmRecList.add(seg);
                            if (seg.getEndTimeInMillisecond() > mSeekMaxTimestamp) {
                                mSeekMaxTimestamp = seg.getEndTimeInMillisecond();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isNVR) {
                        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                    } else {
                        Log.d(TAG, "Search record maxEndTimeSec:" + maxEndTimeSec);
                        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                    }
                } else {
                    Log.w(TAG, "requestRecordList list: null");
                }
            }
        });
    }

    int pageNum = 0;    //nvr报警分页索引
    int requestNum = 0; //nvr报警请求次数
    private boolean isVideoCenter;

    /**
     * Merges the cloud event list of an IPC day: events on recorded minutes overwrite that
     * minute's character in distributeStr, are listed newest first, and the merged string is drawn
     * again as layer 2 segments. A string of one repeated character skips the merge; if that
     * character is 'C', a dialog reports no recording. The wait dialog is dismissed at the end of
     * every success call.
     */
    CwUserClient.SubscriberListener alarmSubscriber = new CwUserClient.SubscriberListener() {
        @Override
        public void onSuccess(CwUserClient.CwResponse response) {
            if (!parseSameString(distributeStr)) {
                CwUserClient.GetEventListResponse eventListResponse = (CwUserClient.GetEventListResponse) response;
                if (eventListResponse.data.getEventList() != null && eventListResponse.data.getEventList().size() < 0
                        && eventListResponse.data.getCode() != 200) {
                    Log.d(TAG, "alarmSubscriber onSuccess: Attempt to invoke virtual method 'int java.util.ArrayList.size()' on a null object reference");
                    return;
                }
                // Event times are parsed as yyyy-MM-dd HH:mm:ss in the phone's zone; an unparsable
                // time is rethrown and ends onSuccess.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                char[] chars = distributeStr.toCharArray();
                for (EventListResp.EventListDTO dto : eventListResponse.data.getEventList()) {
                    int eventType = dto.getEventType();
                    dto.getEventDesc();
                    long time;
                    try {
                        time = dateFormat.parse(dto.getEventTime()).getTime();
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    String urlImg;
                    char alarmChar;
                    // Each event type picks a thumbnail and a distribution character; types not
                    // listed fall back to the default thumbnail and 'F'.
                    if (eventType == 1) {
                        urlImg = "res:///2131231581";
                        alarmChar = 'D';
                    } else if (eventType == 3) {
                        urlImg = "res:///2131231649";
                        alarmChar = 'F';
                    } else if (eventType == 13001) {
                        urlImg = "res:///2131231148";
                        alarmChar = 'O';
                    } else if (eventType == 8) {
                        urlImg = "res:///2131231132";
                        alarmChar = 'T';
                    } else if (eventType == 10005) {
                        urlImg = "res:///2131230977";
                        alarmChar = 'J';
                    } else if (eventType == 11023) {
                        urlImg = "res:///2131231083";
                        alarmChar = 'L';
                    } else if (eventType == 13002) {
                        urlImg = "res:///2131231403";
                        alarmChar = 'F';
                    } else {
                        urlImg = "res:///2131230810";
                        if (eventType == 11002) {
                            alarmChar = 'E';
                        } else if (eventType == 10010) {
                            alarmChar = 'I';
                        } else if (eventType == 11003) {
                            alarmChar = 'G';
                        } else if (eventType == 5) {
                            alarmChar = 'N';
                        } else {
                            alarmChar = 'F';
                        }
                    }

                    PlaybackAlarmListAdapter.AlarmItem alarmItem = new PlaybackAlarmListAdapter.AlarmItem();
                    alarmItem.scaleTimeAlarmType = alarmChar;
                    alarmItem.snapshotImg = urlImg;
                    alarmItem.alarmType1 = CwUserClient.aliPlaybackListAlarmType(getActivity(), eventType);
                    // offSetTime is removed as for device alarms, and the minute index is taken
                    // from the shifted time.
                    alarmItem.timestamp = time - offSetTime;
                    // Cloud events carry no length here, so each counts as 30 s.
                    alarmItem.fileDuration = 30;
                    int minuteOfDay = getMinuteOfDayFromTimestamp(alarmItem.timestamp);
                    // 该分钟无录像则忽略
                    if (chars[minuteOfDay] == 'C') {
                        continue;
                    }
                    // A minute keeps the last event written to it, while every event on a recorded
                    // minute still goes into the list.
                    chars[minuteOfDay] = alarmChar;
                    mAlarmList.add(alarmItem);
                }
                sortAlarmList();
                mAdapter.notifyDataSetChanged();
                // The merged string is parsed again, so each run of equal characters becomes one
                // segment.
                ArrayList<AlarmTimeBean> beans = parseTimeString(mCalenderSelect, new String(chars));
                if (beans != null && beans.size() > 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        String eventColor = String.valueOf(beans.get(i).alarmType);
                        long start = beans.get(i).startMinute;
                        long end = beans.get(i).endMinute;
                        RecordDataExistTimeSegment seg = new RecordDataExistTimeSegment(start * 1000L, end * 1000L);
                        seg.setColor(CwUserClient.getIpcEventColor(eventColor));
                        seg.setDrawLayer(2);
                        alarmRecList.add(seg);
                    }
                    mScalableTimebarView.addRecordDataExistTimeClipsList(alarmRecList);
                }
                isNoRecord = false;
            } else if (distributeStr.contains("C")) {
                TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip), getString(R.string.tip_record_not_found));
                layout_bufferingTip.setVisibility(View.GONE);
                isNoRecord = true;
            }
            hideGetRecListDialog(wait_rec_list_dialog);
        }

        @Override
        public void onFail(int code, String message) {
        }
    };

    /**
     * Builds the recorder alarm request: a REQUEST_PARAM element with SearchMode 11, the given
     * handle and page, and the played day from 00:00:00 to 23:59:59 as yyyyMMdd HH:mm:ss, where
     * month 3 and day 7 print as 03 and 07 after the four-digit year. The XML declaration is left
     * out, and any failure returns an empty string.
     */
    public String makeAlarmReqXml(String dwSearchHandle, String page) {

        String beginStr = String.format("%04d%02d%02d %s", mPlayYear, mPlayMonth, mPlayDay, "00:00:00");
        String endStr = String.format("%04d%02d%02d %s", mPlayYear, mPlayMonth, mPlayDay, "23:59:59");

        String req = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            rootElement.setAttribute("SearchMode", "11");
            rootElement.setAttribute("SearchHandle", dwSearchHandle);
            rootElement.setAttribute("StartTime", beginStr);
            rootElement.setAttribute("EndTime", endStr);
            rootElement.setAttribute("Page", page);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty("encoding", "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            StreamResult streamResult = new StreamResult(printWriter);
            transformer.transform(source, streamResult);
            req = stringWriter.toString();
            return req;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same request for an IPC, with SearchMode 1 and the page fixed at 0; its answer is the day's
     * distribution string.
     */
    public String makeIpcAlarmReqXml(String dwSearchHandle) {
        String beginStr = String.format("%04d%02d%02d %s", mPlayYear, mPlayMonth, mPlayDay, "00:00:00");
        String endStr = String.format("%04d%02d%02d %s", mPlayYear, mPlayMonth, mPlayDay, "23:59:59");
        String req = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            rootElement.setAttribute("SearchMode", "1");
            rootElement.setAttribute("SearchHandle", dwSearchHandle);
            rootElement.setAttribute("StartTime", beginStr);
            rootElement.setAttribute("EndTime", endStr);
            rootElement.setAttribute("Page", "0");
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            transformer.setOutputProperty("encoding", "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            DOMSource source = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            StreamResult streamResult = new StreamResult(printWriter);
            transformer.transform(source, streamResult);
            req = stringWriter.toString();
            return req;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Splits a 1440-character minute string into runs of equal characters and keeps the runs that
     * are not 'C', as epoch seconds on the calendar's date. A run starts one minute before its
     * first character and ends at the first different one: in 'CCDDDC…' the D run gets start
     * minute 1 and end minute 5. A run at index 0 starts at minute 0, and a run still open at the
     * end ends at minute 1438. Null or any other length returns null.
     */
    private static ArrayList<AlarmTimeBean> parseTimeString(Calendar calendar, String timeString) {

        if (Objects.isNull(timeString)) return null;

        int length = timeString.length();

        if (length != 1440) return null;

        AlarmTimeBean bean = null;

        ArrayList<AlarmTimeBean> list = new ArrayList<>();

        for (int i = 0; i < length; i++) {

            if (bean == null) {
                bean = new AlarmTimeBean();
                bean.alarmType = timeString.charAt(i);
                bean.startMinute = convertMinuteToTimestamp(calendar, i);
            } else {
                char charAt = timeString.charAt(i);
                if (bean.alarmType != charAt) {
                    bean.endMinute = convertMinuteToTimestamp(calendar, i);
                    if (isAlarm(bean.alarmType + "")) {
                        list.add(bean);
                    }
                    bean = new AlarmTimeBean();
                    bean.alarmType = charAt;
                    bean.startMinute = convertMinuteToTimestamp(calendar, i - 1);
                }

                if (i == length - 1) {
                    bean.endMinute = convertMinuteToTimestamp(calendar, i - 1);
                    if (isAlarm(bean.alarmType + "")) {
                        list.add(bean);
                    }
                }

            }

        }

        return list;
    }


    /**
     * Any character other than 'C' or 'c' counts as an alarm run.
     */
    private static boolean isAlarm(String alarmType) {
        return !TextUtils.equals("C", alarmType.trim().toUpperCase());
    }

    /*
     * 将当天的分钟数换算为对应的时间戳（秒）
     * */
    public static long convertMinuteToTimestamp(Calendar calendar, int minutes) {

        // Takes year, month and day from the calendar and places the minute index on that date in
        // the phone's zone: minute 585 becomes 09:45:00. Calendar months are 0-based, hence month
        // + 1; below API 26 it returns 0.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int hours = minutes / 60;
        int mins = minutes % 60;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return LocalDateTime
                    .of(year, month + 1, day, hours, mins)
                    .atZone(ZoneId.systemDefault())
                    .toEpochSecond();
        else {
            return 0;
        }
    }

    /**
     * Dispatches by view id to the back button and the snapshot, record, pause, mute, date and
     * scale buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_back:
                // In full screen, back only turns the screen to portrait and restores the stored
                // width and scaling; otherwise it closes the activity.
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    PreferencesStore.IpcVideoPlayConfig cfg = PreferencesStore.GetIpcVideoPlayMode(getContext());

                    PreferencesStore.IpcVideoPlayConfig portrait_cfg = new PreferencesStore.IpcVideoPlayConfig();
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    float scale = getActivity().getResources().getDisplayMetrics().density;
                    // Screen width in dp, rounded: 1080 px at density 3.0 gives 360 dp.
                    int width = (int) ((metrics.widthPixels) / scale + 0.5f);
                    LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                    if (cfg.type == 1) {
                        // Fill mode makes the video twice the screen width; fit mode uses the
                        // width plus 48 dp.
                        lyp.width = dip2px(width * 2);
                        portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                        portrait_cfg.type = 1;
                    } else {
                        lyp.width = dip2px(width + 48);
                        portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                        portrait_cfg.type = 0;
                    }
                    lyp.height = -1;
                    rl_play_in.setLayoutParams(lyp);

                    PreferencesStore.SetIpcVideoPlayMode(getContext(), portrait_cfg);
                    UpdatePlayScaleMode(portrait_cfg.type);
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.id_portrait_ctrl_btn0:
                //截图声明存储权限
                Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));

                // The loading dialog is handed to requestPermissions below, placed at the top of
                // the screen.
                WindowManager.LayoutParams layoutParams = mDialogSnap.getWindow().getAttributes();
                layoutParams.gravity = Gravity.TOP;
                mDialogSnap.getWindow().setAttributes(layoutParams);

                String[] ALL_PERMS = {""};
                // Above API 33 the media read permissions are requested, otherwise the external
                // storage ones.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    ALL_PERMS = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    ALL_PERMS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                // Without the permissions this tap only requests them; taking the snapshot needs
                // another tap once they are granted.
                if (!permissionsUtil.hasPermissions(ALL_PERMS)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            // On refusal, a custom dialog offers to open the system permission
                            // settings.
                            mDialogSnap.dismiss();

                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button confirmBtn = view.findViewById(R.id.btn_confirm);
                            Button cancelBtn = view.findViewById(R.id.btn_cancel);

                            TextView remindTV = view.findViewById(R.id.tv_remind);
                            TextView contentTV = view.findViewById(R.id.tv_content);
                            remindTV.setText(getString(R.string.tip));
                            contentTV.setText(getString(R.string.apply_permiss_storage));
                            confirmBtn.setText(getString(R.string.ok));
                            cancelBtn.setText(getString(R.string.cancel));

                            Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(view);
                            dialog.show();

                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }
                    }, mDialogSnap, ALL_PERMS);
                    break;
                }

                // Image and thumbnail are named by the current time in ms; after saving, a media
                // scanner broadcast makes the picture visible to other apps.
                long timeStamp = System.currentTimeMillis();

                String savePath = ExtraFunc.DCIM_VIDEO + "/" + timeStamp + ".jpg";
                String saveThumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timeStamp + ".jpg";

                if (mPlayChn.mRenderView != null) {
                    // A null bitmap is only logged and nothing is saved.
                    Bitmap bitmap = mPlayChn.player.snapShot();
                    if (bitmap != null) {
                        ExtraFunc.SaveBitmapToImage(bitmap, savePath, saveThumbPath);

                        Uri uri = Uri.fromFile(new File(savePath));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        getActivity().sendBroadcast(intent);

                        TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int Id) {
                                    }
                                });
                    } else {
                        Log.w(TAG, "snap fail!");
                    }
                }
                break;

            case R.id.id_portrait_ctrl_btn1:
                //录像声明存储权限
                Dialog mDialogRec = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));

                WindowManager.LayoutParams lap = mDialogRec.getWindow().getAttributes();
                lap.gravity = Gravity.TOP;
                mDialogRec.getWindow().setAttributes(lap);

                String[] ALL_PERMS1 = {""};
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    ALL_PERMS1 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    ALL_PERMS1 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                if (!permissionsUtil.hasPermissions(ALL_PERMS1)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogRec.dismiss();
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button confirmBtn = view.findViewById(R.id.btn_confirm);
                            Button cancelBtn = view.findViewById(R.id.btn_cancel);

                            TextView remindTV = view.findViewById(R.id.tv_remind);
                            TextView contentTV = view.findViewById(R.id.tv_content);
                            remindTV.setText(getString(R.string.tip));
                            contentTV.setText(getString(R.string.apply_permiss_storage));
                            confirmBtn.setText(getString(R.string.ok));
                            cancelBtn.setText(getString(R.string.cancel));

                            Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(view);
                            dialog.show();

                            confirmBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setCancelable(false);
                        }
                    }, mDialogRec, ALL_PERMS1);
                    break;
                }
                // Toggles recording; a stop within 5 s of the start also shows the too-short
                // toast.
                if (mPlayChn.mIsRecording) { //停止录像

                    RecordIndicator0.Hide();
                    mPlayChn.player.stopRecordingContent();
                    mPlayChn.mIsRecording = false;

                    if ((System.currentTimeMillis() - mPlayChn.mStartRecTime) < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    }

                    TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished))
                            .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                @Override
                                public void OnClick(int Id) {
                                }
                            });
                } else {
                    //开始录像
                    String mp4Name = String.valueOf(System.currentTimeMillis());
                    // Thumbnail and MP4 share the ms-time name; the thumbnail comes from a
                    // snapshot taken just before recording starts.
                    String recThumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + mp4Name + ".jpg";

                    Bitmap bitmap = mPlayChn.player.snapShot();
                    if (bitmap != null) {
                        ExtraFunc.SaveBitmapToImage(bitmap, null, recThumbPath);
                    }

                    String recSavePath = ExtraFunc.DCIM_VIDEO + "/" + mp4Name + ".mp4";

                    Uri uri = Uri.fromFile(new File(recSavePath));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    // The scan broadcast is sent before recording starts.
                    getActivity().sendBroadcast(intent);

                    boolean result = false;
                    try {

                        if (mPlayChn.player.startRecordingContent(recSavePath) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            result = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mPlayChn.mStartRecTime = System.currentTimeMillis();
                    if (!result) {
                        Log.e(TAG, "Open record fail..");
                    } else {
                        mPlayChn.mIsRecording = true;
                        RecordIndicator0.Show();
                    }
                }

                // Afterwards both buttons are enabled only while live and with a storage
                // directory; otherwise they are disabled and the method returns before the icon
                // update.
                if (mPlayChn.isLivePlay && GlobalData.storage_dir0 != null) {
                    portrait_ctrl_btn0.setEnabled(true);
                    portrait_ctrl_btn1.setEnabled(true);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                    portrait_ctrl_btn0.setEnabled(false);
                    portrait_ctrl_btn1.setEnabled(false);
                    return;
                }

                //更新录像控件
                if (mPlayChn.mIsRecording) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }
                break;
            case R.id.id_portrait_ctrl_btn2:

                // Pause and resume only act on a ready stream; pausing saves the position that
                // onStart would restart from.
                if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_READY) {
                    break;
                }

                if (!mPlayChn.isPaused) {
                    mRestorePosition = mPlayChn.player.getCurrentPositionMs();
                    mPlayChn.player.pause();
                    mPlayChn.isPaused = true;
                } else {
                    mPlayChn.isPaused = false;
                    mPlayChn.player.resume();
                }


                if (mPlayChn.isPaused)  //本次执行前的状态为非暂停
                {
                    portrait_ctrl_btn2.setImageResource(R.drawable.play);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }
                break;
            case R.id.id_portrait_ctrl_btn3:
                if (mPlayChn != null) {
                    // The mute choice is stored per device uid, and _StartPlay applies it again on
                    // each start.
                    if (mPlayChn.player.isMute()) {
                        mPlayChn.player.mute(false); //取消静音
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), mPlayChn.playUid, false);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
                    } else {
                        mPlayChn.player.mute(true);
                        PreferencesStore.setPlayBackVoice(P2PApplication.getInstance(), mPlayChn.playUid, true);
                        portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                }
                updateCtrlBtnState();
                break;

            case R.id.id_portrait_ctrl_btn4: //选择播放的日期
                // The date picker marks the days from mConnectedDays and preselects the current
                // date.
                View calendarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);
                CalendarView calend = calendarLayout.findViewById(R.id.calendar_view);
                calend.setCalendarOrientation(CalendarView.HORIZONTAL);

                calend.clearConnectedDays();
                if (mConnectedDays != null) {   //当前有标识的日期，如果没有，则不用添加
                    calend.addConnectedDays(mConnectedDays);
                }

                Day day = new Day(mCalenderSelect);
                calend.getSelectionManager().toggleDay(day);
                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel))
                        .setCustomView(calendarLayout)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                List<Calendar> cals = calend.getSelectedDates();
                                mCalenderSelect = cals.get(0);
                                //根据选择的日期,获取回放列表
                                if (cals.size() > 0) {
                                    Log.d(TAG, cals.get(0).toString());
                                    PlayChannel chn = mPlayChn;
                                    // A new date moves the start to midnight, stops playback and
                                    // requests the new day's list; the bar is reset to that day's
                                    // window.
                                    mPlayYear = cals.get(0).get(Calendar.YEAR);
                                    mPlayMonth = cals.get(0).get(Calendar.MONTH) + 1;
                                    mPlayDay = cals.get(0).get(Calendar.DAY_OF_MONTH);
                                    mPlayHour = 0;
                                    mPlayMinute = 0;
                                    mPlaySecond = 0;
                                    _StopPlay(chn);
                                    _GetRecordList(chn);

                                    long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                    long timeNight = timesMorning + P2PDefines.ONE_DAY_IN_MS;

                                    alarmRecList.clear();
                                    mScalableTimebarView.initTimebarLengthAndPosition(timesMorning, timeNight, timesMorning);
                                    tv_time_show.setText("GMT " + format1.format(cals.get(0).getTime()));
                                    wait_rec_list_dialog = newGetRecListDialog((AppCompatActivity) getActivity());

                                    // Alarm-intent mode makes the tick follow the player position
                                    // and makes _StartPlay start from the day start.
                                    isAlarmMsgIntent = true;
                                    utc_timestamp = 0;
                                }
                                return false;
                            }
                        });
                break;

            case R.id.id_portrait_ctrl_btn5:
                //切换视频居中/铺满显示
                if (isVideoCenter) {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                } else {
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                }
                // isVideoCenter only picks the icon; layout width and scaling follow the stored
                // config, switched between 0 and 1 in portrait only.
                isVideoCenter = !isVideoCenter;
                if (!((VideoPlayBackActivity) getActivity()).isInFullScreen) {

                    PreferencesStore.IpcVideoPlayConfig cfg = PreferencesStore.GetIpcVideoPlayMode(getActivity());

                    PreferencesStore.IpcVideoPlayConfig portrait_cfg = new PreferencesStore.IpcVideoPlayConfig();
                    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(metrics);
                    float scale = getResources().getDisplayMetrics().density;
                    int width = (int) ((metrics.widthPixels) / scale + 0.5f);
                    LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                    if (cfg.type == 0) {
                        lyp.width = dip2px(width * 2);
                        portrait_cfg.type = 1;
                    } else {
                        lyp.width = dip2px(width);
                        portrait_cfg.type = 0;
                    }
                    lyp.height = dip2px(220f);
                    rl_play_in.setLayoutParams(lyp);

                    PreferencesStore.SetIpcVideoPlayMode(getActivity(), portrait_cfg);
                    UpdatePlayScaleMode(portrait_cfg.type);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows at once and returns a non-dimming dialog 80% of the screen wide, with a white rounded
     * background and a 1 px grey border inset by half the corner radius; the caller keeps it in
     * order to dismiss it later.
     */
    public static DialogFragment newGetRecListDialog(AppCompatActivity activity) {
        // Create a new instance of CircleDialog.Builder
        CircleDialog.Builder builder = new CircleDialog.Builder();
        // Set the dimension of the dialog
        builder.setDimEnable(false);
        builder.setWidth(0.8f);
        // Set the body view of the dialog
        builder.setBodyView(R.layout.wait_get_record_list, view -> {

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(0xffffffff); //这里是背景颜色
            gradientDrawable.setCornerRadius(CircleDimen.DIALOG_RADIUS);
            gradientDrawable.setStroke(1, activity.getResources().getColor(R.color.gray_9));//设置边框
            Drawable[] drawables = new Drawable[1];
            drawables[0] = gradientDrawable;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            int margin = CircleDimen.DIALOG_RADIUS / 2;
            layerDrawable.setLayerInset(0, margin, margin, margin, margin);//设置这个可以让阴影显示出来

            view.setBackground(layerDrawable);
        });
        DialogFragment dialog = builder.create();
        dialog.show(activity.getSupportFragmentManager(), "tag");
        return dialog;
    }

    /**
     * Dismisses the dialog; exceptions, such as one from a null dialog, are logged and ignored.
     */
    public static void hideGetRecListDialog(DialogFragment wait_rec_list_dialog) {
        try {
            wait_rec_list_dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cleared in onStop; while false, no further page requests are sent.
     */
    boolean mIsActivityVisible = true;


    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.id_realplay_padding_area)    //上下栏以上播放窗口的位置
            RelativeLayout realplay_padding_area;
    @BindView(R.id.id_portrait_realplay_ctrl)    //竖屏上的按钮
            LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.rl_play_in)
    RelativeLayout rl_play_in;
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;
    @BindView(R.id.id_timebar_zoom_layout)
            LinearLayout timebar_zoom_layout;

    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.lv_alarm_list)
    RecyclerView lv_alarm_list;
    PlaybackAlarmListAdapter mAdapter;

    /**
     * Device link for the XML requests, built for playUid in onViewCreated and initialised on the
     * first 4112 if not yet ready.
     */
    PanelDevice mPanelDevice = null;
    /**
     * Alarm list shown in the RecyclerView and kept newest first; it is a linked list, so get(i)
     * walks the nodes.
     */
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();

    /**
     * Phone-to-device offset in ms from DateUtils; subtracted from device times before they are
     * drawn or listed.
     */
    private long offSetTime;

    /**
     * Stream wait of params[0] seconds: start posts 4100 state 0 (buffering), running out posts -1
     * (timeout), and cancel posts 1. The player turning ready cancels it, so a normal start ends
     * with state 1.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {

        PlayChannel mPlayChannel;

        public WaitStreamTask(PlayChannel channel) {
            mPlayChannel = channel;
        }

        @Override
        protected String doInBackground(Integer... params) {
            int times = params[0];     //超时秒数

            while (times-- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "WaitStreamTask " + "异步操作执行结束，获取流超时" + result);
            EventMsg msg = new EventMsg(4100, -1);
            EventBus.getDefault().post(msg);    //获取超时
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.d(TAG, "WaitStreamTask " + "异步操作执行取消");
            EventMsg msg = new EventMsg(4100, 1);
            EventBus.getDefault().post(msg);  //正常结束，取消获取流超时
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "WaitStreamTask " + "异步操作执行开始");

            EventMsg msg = new EventMsg(4100, 0);
            EventBus.getDefault().post(msg);    //开始缓冲
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }


    /**
     * Cancels the stream wait, whose onCancelled then posts state 1, ends any recording with the
     * short-duration toast, stops the player and resets the channel. Exceptions are swallowed, and
     * a missing player is skipped.
     */
    void _StopPlay(PlayChannel chn) {
        if (chn.mWaitStreamTask != null) {
            chn.mWaitStreamTask.cancel(true);
        }
        chn.mWaitStreamTask = null;

        try {
            if (chn.mIsRecording) {
                chn.player.stopRecordingContent();
                chn.mIsRecording = false;
                RecordIndicator0.Hide();

                if ((System.currentTimeMillis() - chn.mStartRecTime) < 5000) {
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null)
                chn.player.stop();

            chn.reset();
        } catch (Exception e) {
        }

        Log.d(TAG, "play stopped");
    }

    /**
     * Starts a 10 s stream wait, then plays one day of recording from the device. The range starts
     * at modifiedTimestamp, or at the device midnight in alarm-intent mode, and ends one day minus
     * 1 ms later; both ends are passed in seconds and seekTimeMs is the offset into the range. The
     * stored mute choice is applied first, and null leaves the player as it is. The player must
     * already exist.
     */
    void _StartPlay(PlayChannel chn, long seekTimeMs) {
        mPlaySpeedIndex = 0;
        chn.mWaitStreamTask = new WaitStreamTask(chn);
        chn.mWaitStreamTask.execute(10);//参数为超时时间

        long surplus;
        if (!isAlarmMsgIntent)
            surplus = modifiedTimestamp;
        else
            surplus = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);

        long endTime = surplus + P2PDefines.ONE_DAY_IN_MS - 1;
        Boolean isMute = PreferencesStore.getPlayBackVoice(P2PApplication.getInstance(), chn.playUid);
        if (isMute != null) {
            if (isMute) {
                chn.player.mute(true);
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_disable_icon);
            } else {
                chn.player.mute(false);
                portrait_ctrl_btn3.setImageResource(R.drawable.btn_sound_enable_icon);
            }
        }

        chn.isPaused = false;
        chn.player.reset();  //重置播放器
        chn.player.setDataSourceByLocalRecordTime(chn.playUid, (int) (surplus / 1000), (int) (endTime / 1000), seekTimeMs, 99);
        chn.player.start();
    }

    /**
     * Stops playback, builds a new device helper, creates the player once with fit scaling,
     * last-frame hold, decoder choice and listener, then posts 4112 to start the queries. On an
     * exception the error is logged and 4112 is not posted.
     */
    void _GetRecordList(PlayChannel channel) {
        try {
            _StopPlay(channel);

            channel.deviceHelper = new CwPanelDeviceHelper(P2PApplication.getInstance(), mPlayChn.playUid);

            if (channel.player == null) {
                channel.player = new LVVodPlayer(P2PApplication.getInstance());
                MyVodPlayerStateListener l = new MyVodPlayerStateListener(channel.player, channel);
                channel.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
                channel.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
                // Hardware-first decoding when the account's stored setting is on, forced software
                // decoding otherwise.
                channel.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(P2PApplication.getInstance(), account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
                channel.player.setPlayerListener(l);
                channel.player.setTextureView(channel.mRenderView);
            }

            EventBus.getDefault().post(EventMsg.NewMsg(4112, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateCtrlBtnState();
    }


    /**
     * Midnight of the date in device time, as epoch ms. The fields are read in UTC because the
     * zone is set before the time is computed, then timeZone - 720 minutes are subtracted: with
     * timeZone 1200, 480 minutes (28,800,000 ms) come off UTC midnight.
     */
    public long getTimesMorning(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeZone(timeZone);

        return calendar.getTimeInMillis() - (this.timeZone - 720) * 60 * 1000;
    }

    /**
     * 根据是否全屏设置控制按钮的颜色
     */
    void updateCtrlBtnState() {
        // Full screen gets the player color for the toolbar text and grey button text, portrait
        // gets white text, both on the same translucent background; the snapshot icon is reset
        // either way.
        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            int normal = getResources().getColor(R.color.player_ctrl_btn_color);

            fullscreen_back.setTextColor(normal);
            fullscreen_minimize.setTextColor(normal);

            int normalBg = Color.parseColor("#33efefef");

            int normalTextColor = Color.parseColor("#8A8A8A");

            portrait_ctrl_btn0.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn1.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn2.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn3.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn4.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn5.setColors(normalBg, normalTextColor);
        } else {
            int normalBg = Color.parseColor("#33efefef");

            int normalTextColor = Color.parseColor("#ffffff");

            portrait_ctrl_btn0.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn1.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn2.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn3.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn4.setColors(normalBg, normalTextColor);
            portrait_ctrl_btn5.setColors(normalBg, normalTextColor);
        }

        portrait_ctrl_btn0.setImageResource(R.drawable.btn_snap_white);
    }

    /**
     * Lays the views out again for the new orientation; any other orientation value is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//判断是横向还是竖向
        {
            switchScreenOrientation(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        }
    }

    int mUserVisibility;
    private boolean landscape; //是否横屏
    private boolean isAlarmMsgIntent; // 是否有告警信息跳转

    /**
     * Empties rootView and adds the views back in the order the mode needs, since the
     * RelativeLayout rules refer to earlier views by id. Landscape hides the system bars, fills
     * the screen with the video, puts the toolbar on top and the time bar at the bottom, and hides
     * both after 2 s. Portrait restores the saved UI flags and stacks the padding area, video,
     * controls, time bar and alarm list.
     */
    void switchScreenOrientation(boolean isLandscape) {
        ((VideoPlayBackActivity) getActivity()).isInFullScreen = isLandscape;
        rootView.removeAllViews();//清除所有布局
        isFullScreenCtrlShow = isLandscape;
        // 初始化视图透明度和位置
        ToggleViewOutBound.resetView(fullscreen_toolbar, 0);
        ToggleViewOutBound.resetView(mScalableTimebarView, 0);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;

        if (isLandscape) {// 切换为横屏全屏
            float scale = this.getResources().getDisplayMetrics().density;
            int width = (int) ((mScreenWidth) / scale + 0.5f);

            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));

            // The flags are saved just before hiding, so portrait can restore them.
            mUserVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


            RelativeLayout.LayoutParams lyp_play_win = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams constraintLayout = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
            lyp.width = dip2px(width + 48);
            lyp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_play_in.setLayoutParams(lyp);
            rootView.addView(play_win, constraintLayout);

            rootView.addView(fullscreen_toolbar);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            portrait_split_1.setVisibility(View.GONE);

            RelativeLayout.LayoutParams timebarParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            timebarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, timebarParams);

            timebar_zoom_layout.setVisibility(View.GONE);

            ((VideoPlayBackActivity) getActivity()).updateControl(true);

            // Controls hide after 2 s only if the screen is still full and a tap has not hidden
            // them already.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((VideoPlayBackActivity) getActivity()).isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                            }
                        });
                        isFullScreenCtrlShow = false;
                    }
                }

            }, 2000);


        } else {// 切换为竖屏
            ((VideoPlayBackActivity) getActivity()).updateControl(false);

            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));
            portrait_split_1.setVisibility(View.VISIBLE); //横向分割线


            RelativeLayout.LayoutParams addRealplayPaddingAreaParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(realplay_padding_area, addRealplayPaddingAreaParams);  //填充视频上面的div区域

            RelativeLayout.LayoutParams paramsPlayArea = new RelativeLayout.LayoutParams(-1, -2);
            paramsPlayArea.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);

            LinearLayout.LayoutParams lyp = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
            float scale = this.getResources().getDisplayMetrics().density;
            int width = (int) ((metrics.widthPixels) / scale + 0.5f);

            PreferencesStore.IpcVideoPlayConfig cfg = PreferencesStore.GetIpcVideoPlayMode(getActivity());

            if (!landscape || (cfg.type != 1)) {
                lyp.width = dip2px(width);
            } else {
                lyp.width = dip2px(width * 2);
            }
            lyp.height = dip2px(220f);
            rl_play_in.setLayoutParams(lyp);

            rootView.addView(play_win, paramsPlayArea); //填充视频区域

            RelativeLayout.LayoutParams portraitCtrlPlayLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            portraitCtrlPlayLayoutParams.addRule(RelativeLayout.BELOW, R.id.id_play_win);
            rootView.addView(portrait_realplay_ctrl, portraitCtrlPlayLayoutParams);  //填充控制界面的播放窗口

            RelativeLayout.LayoutParams timebarParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            timebarParams.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl);
            rootView.addView(timebar_layout, timebarParams);

            // Height 0 with BELOW and ALIGN_PARENT_BOTTOM stretches the list over the space under
            // the time bar.
            RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            listViewParams.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            listViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(lv_alarm_list, listViewParams);

            timebar_zoom_layout.setVisibility(View.VISIBLE);

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mScalableTimebarView.invalidate();
                }
            });
        }
        mScalableTimebarView.setScreenChanged();
        updateCtrlBtnState();
    }

    boolean onViewAnimate = false;
    /**
     * True while the full-screen toolbar and bar are on screen; portrait sets it false and each
     * tap in landscape flips it.
     */
    boolean isFullScreenCtrlShow = true; //如果是竖屏下固定显示

    /**
     * Acts only in full screen: slides the toolbar up and the bar down out of view, or back in,
     * over 400 ms, flagging the activity while the animation runs.
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                if (isFullScreenCtrlShow) {

                    ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                        }
                    });

                } else {

                    ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromBottom(400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            ((VideoPlayBackActivity) getActivity()).onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            ((VideoPlayBackActivity) getActivity()).onViewAnimate = false;
                        }
                    });
                }
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }
        }
    };


    /**
     * One run from parseTimeString: its character, with start and end held as epoch seconds.
     */
    static class AlarmTimeBean {
        public char alarmType;
        public long startMinute;

        public long endMinute;

        @Override
        public String toString() {
            return "AlarmTimeBean{" +
                    "alarmType=" + alarmType +
                    ", startMinute=" + startMinute +
                    ", endMinute=" + endMinute +
                    '}';
        }
    }

    /**
     * dp to px with rounding: 220 dp at density 3.0 gives 660.
     */
    public int dip2px(float dipValue) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Type 0 means fit, any other value fill; the player must exist.
     */
    private void UpdatePlayScaleMode(int type) {
        if (type == 0) {
            mPlayChn.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        } else {
            mPlayChn.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        }
    }

    ScalableTimebarView.OnBarScaledListener onBarScaledListener =  //时间轴缩放的监听
            new ScalableTimebarView.OnBarScaledListener() {
                @Override
                public void onBarScaled(long timerBarStartTimeInMillisecond, long timerBarEndTimeInMillisecond,
                                        long currentTimeInMillisecond) {
                    Log.d(TAG, "onBarScaled()");
                }

                @Override
                public void onBarScaleFinish(long timerBarStartTimeInMillisecond, long timerBarEndTimeInMillisecond,
                                             long currentTimeInMillisecond) {
                    Log.d(TAG, "onBarScaleFinish()");
                }
            };
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {
        @Override
        public void onBarMove(long timerBarStartTimeInMillisecond,
                              long timerBarEndTimeInMillisecond, long currentTimeInMillisecond) {
        }

        /**
         * TimerBarView滑动后seek到指定的时间点
         */
        @Override
        public void OnBarMoveFinish(long timerBarStartTimeInMillisecond,
                                    long timerBarEndTimeInMillisecond, long currentTimeInMillisecond) {
            // Seeks to where the user left the bar, then switches to alarm-intent mode so the tick
            // follows the player position rather than modifiedTimestamp.
            Log.d(TAG, "OnBarMoveFinish() currentTime:" + currentTimeInMillisecond);
            SeekTobyUser(currentTimeInMillisecond);

            isAlarmMsgIntent = true;
        }
    };

    private PermissionsUtil permissionsUtil;
    private int isTimeOutCount;
    /**
     * Set by touches and seeks, cleared on release, on readiness or by an ignored seek; while set,
     * the tick leaves the bar alone.
     */
    private boolean isPressTimeBar;
    /**
     * Date being played, in the phone's zone; convertMinuteToTimestamp takes its year, month and
     * day, so it must change together with mPlayYear and the others.
     */
    private Calendar mCalenderSelect;
    Handler mHandler = new Handler();
    /**
     * Segments gathered for the bar from the record search, device alarm pages and cloud events;
     * cleared by 4112, by a new date and by each device alarm answer.
     */
    List<RecordDataExistTimeSegment> alarmRecList = new ArrayList<>();

    /**
     * Hides the speed label; posted 2 s after each speed press.
     */
    Runnable mDelayHideSpeedViewTask = new Runnable() {
        @Override
        public void run() {
            tv_speed.setVisibility(View.GONE);
        }
    };

    /**
     * Moves playback to a bar time in ms. Recording stops first, and times at or past
     * mSeekMaxTimestamp are ignored. The bar stays disabled until 4115; a player that has not
     * ended seeks with an 8 s wait, an ended one is started again at the offset. The alarm list
     * then scrolls near that time.
     */
    void SeekTobyUser(long currentTimeInMillisecond) {
        isTimeOutCount = 0;
        isPressTimeBar = true;
        if (mPlayChn.mIsRecording) {    //如果用户在录像，则跳转后停止录像
            mPlayChn.player.stopRecordingContent();
            mPlayChn.mIsRecording = false;
            RecordIndicator0.Hide();
            updateCtrlBtnState();
        }

        if (currentTimeInMillisecond >= mSeekMaxTimestamp) {
            isPressTimeBar = false;
            Log.d(TAG, "seek out range, ignore");
            return;
        }

        mScalableTimebarView.setCurrentTimeInMillisecond(currentTimeInMillisecond);
        mScalableTimebarView.setEnabled(false);

        if (mPlayChn.player.getPlayerState() != LVPlayerState.STATE_ENDED) {
            long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
            // Offset from the bar's day start: a bar time one hour after timesMorning - offSetTime
            // gives 3,600,000 ms.
            long seekTimeMs = currentTimeInMillisecond - (timesMorning - offSetTime);
            Log.d(TAG, "seekTimeMs:" + seekTimeMs);

            mPlayChn.isPaused = false;


            mPlayChn.player.seekTo(seekTimeMs);
            mTimeBarSeekTask = new TimeBarSeekTask(seekTimeMs);
            mTimeBarSeekTask.execute(8);//参数为超时时间

            mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "Not playing, retry play");
            isRequestPlayAgain = true;
            long timesMorning = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
            long seekTimeMs = currentTimeInMillisecond - (timesMorning - offSetTime);
            Log.d(TAG, "seekTimeMs:" + seekTimeMs);

            _StartPlay(mPlayChn, seekTimeMs);
        }
        updateCtrlBtnState();

        // 根据时间轴滚动报警消息列表的位置
        changeAlarmMsgVisiblePosition(currentTimeInMillisecond);
    }

    /**
     * Scrolls to the item nearest in time; index 0 only sets the first gap, so the list moves only
     * when a later item is strictly nearer.
     */
    private void changeAlarmMsgVisiblePosition(long currentTimeInMillisecond) {
        if (mAlarmList != null && mAlarmList.size() > 0) {
            // 查找时间最接近的索引
            int closestIndex = -1;
            long minTimeDifference = Math.abs(mAlarmList.get(0).timestamp - currentTimeInMillisecond);
            for (int i = 1; i < mAlarmList.size(); i++) {
                long timeDifference = Math.abs(currentTimeInMillisecond - mAlarmList.get(i).timestamp);
                if (timeDifference < minTimeDifference) {
                    minTimeDifference = timeDifference;
                    closestIndex = i;
                }
            }

            // 滚动到最接近的位置
            if (closestIndex != -1 && lv_alarm_list != null) {
                lv_alarm_list.scrollToPosition(closestIndex);
            }
        }
    }

    /**
     * Action 0 jumps to the alarm's time; other actions do nothing.
     */
    PlaybackAlarmListAdapter.ItemClickListener mCloudFileItemClick = new PlaybackAlarmListAdapter.ItemClickListener() {

        @Override
        public void onItemClick(int position, int shareOrDelete) {
            try {
                PlaybackAlarmListAdapter.AlarmItem item = mAlarmList.get(position);
                switch (shareOrDelete) {
                    case 0:
                        // 告警信息跳转
                        SeekTobyUser(item.timestamp);
                        isAlarmMsgIntent = true;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    boolean isNVR = false;

    /**
     * Fragment-local flag; the layout code reads VideoPlayBackActivity.isInFullScreen instead.
     */
    public void setInFullScreen(boolean inFullScreen) {
        isInFullScreen = inFullScreen;
    }

    public boolean isInFullScreen() {
        return isInFullScreen;
    }


    /**
     * Intent extra keys that onViewCreated reads from the host activity's intent.
     */
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    /**
     * Last IPC distribution string, 1440 characters with one per minute; alarmSubscriber reads it
     * when the cloud events arrive.
     */
    private String distributeStr;
    private ArrayList<AlarmTimeBean> alarmTimeBeans;
    /**
     * Set by CurrentTimeIn1440Minutes when the minute 30 minutes ago was recorded; the start clock
     * then uses that time.
     */
    private boolean isIntentTime;
}
