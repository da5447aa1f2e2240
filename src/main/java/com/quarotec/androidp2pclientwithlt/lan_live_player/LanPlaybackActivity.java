/*
 * Plays back one LAN camera's recordings for one chosen day. It asks the device for that day's
 * record segments, draws them on a scalable timebar and replays from local midnight, with seek,
 * pause, snapshot, MP4 recording, audio toggle and portrait/fullscreen layouts. Control runs
 * through EventBus messages handled in Event: _StartPlay posts 4112, which sends command 1021 to
 * the device. The reply arrives as 12289 and posts 4113, which starts a stream-wait timer and the
 * replay. Decoded video and PCM come back through the CaltaTor callbacks, which cancel that timer
 * and mark the channel live. All playback state sits in the single PlayChannel mPlayChn and the
 * mPlay* date fields, shared by the dialogs, timebar listeners and event handler.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.AudioBuffer;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.AudioPlayMng;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.other.ADecoderParam;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.LTSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.libemp4.Emp4Muxer;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;
import com.caltator.CaltaTor;

import ipc.android.sdk.com.NetSDK_RecordList;
import ipc.android.sdk.impl.FunclibAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * Handles clicks for the toolbar and the five control buttons itself. It receives decoded frames
 * and PCM from CaltaTor once onStart registers it as the data listener.
 */
public class LanPlaybackActivity extends BaseActivity implements View.OnClickListener , CaltaTor.DataCBListener {
    /**
     * Intent extra carrying the device uid; onCreate finishes the activity when LanDeviceManager
     * has no device for it.
     */
    public static final String ARG_PLAY_UID = "ARG_PLAY_UID";

    private static final String TAG = "LanPlaybackActivity";
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_play_win)
    ConstraintLayout play_win;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;
    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;
    @BindView(R.id.id_play_time_show)
    TextView tv_play_time_show;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    @BindView (R.id.id_timebar)
    ScalableTimebarView mScalableTimebarView;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    /**
     * Flips on every btn4 press and decides whether pausePlay or resumePlay is called next.
     */
    private boolean isPause;
    /**
     * Stop time in ms from the last finished timebar drag; it stays 0 until the bar has been
     * dragged once, and is passed to pausePlay and resumePlay.
     */
    private long moveCurrentTime;

    /**
     * Built from the device's LAN user handle; its OnSettingInitResult callback triggers the
     * record-date query that fills the calendar marks.
     */
    private LanSettingCtrl mSettingCtrl;
    String mUid;
    /**
     * Wait dialog shown while the record list is fetched; hidden on 4113 or when the 1021 request
     * fails, and recreated whenever a new day is picked.
     */
    DialogFragment wait_rec_list_dialog = null;


    /**
     * 定时更新录像时长显示
     */
    Thread mUpdateTimeThread = null;

    Typeface mIconfont;
    /**
     * System UI flags saved before fullscreen is entered, so portrait mode can put them back.
     */
    int mUserVisibility;

    /**
     * Per-window playback state. Decoder ids use -1 for none and the recorder handle uses 0 for
     * none. reset clears the format, the view-transform fields and both flags, but leaves the
     * decoder ids, recorder handle, user handle and wait task, which _StopPlay clears itself
     * before calling reset.
     */
    public class PlayChannel {
        public int mDecodeChn = -1;
        public int mAudioDecodeChn = -1;

        /**
         * Native MP4 muxer handle. Non-zero means a recording is open; the stop button, seek,
         * timeout and _StopPlay all test it before closing the muxer.
         */
        public long mRecHandle = 0;
        /**
         * Wall-clock ms when recording opened; drives the 5 s minimum-length toast and the timeout
         * thread's start point.
         */
        public long mStartRecTime = 0;
        public String mRecFilePath = "";
        public boolean isLivePlay = false;
        public boolean isAudioPlay = false;
        /**
         * LAN session handle copied from the device in _StartPlay; the 1021 request is sent on it
         * and 12289 results for any other handle are ignored.
         */
        long lUserHandle = -1;
        /**
         * Stream parameters; recording refuses to start while this is null, and the audio toggle
         * only starts the player when it is set.
         */
        public ADecoderParam format = null;
        /**
         * Timer that reports a stream timeout; cancelled by the first matching video frame or by
         * _StopPlay.
         */
        WaitStreamTask mWaitStreamTask = null;

        public float scaleFactor = 1.f;             // 视图中心点缩放系数
        public int moveSpacingX = 0;                // 视图中心点x坐标
        public int moveSpacingY = 0;                // 视图中心点y坐标
        int preMoveSpacingX = 0;                    // 用于计算移动的中间参数
        int preMoveSpacingY = 0;                    // 用于计算移动的中间参数
        float beginScaleFactor = 1.f;               // 开始缩放时保存中心缩放系数的中间变量
        float beginScaleSpacing = 0.f;              // 开始缩放时保存中心缩放系数x坐标的中间变量
        float beginMovePosX = 0.f;                  // 点击点的初始x坐标
        float beginMovePosY = 0.f;                  // 点击点的初始y坐标
        boolean isScaleIng = false;                 // 正在双指缩放
        public long FirstClickTime = 0;             // 第一次点击视频画面的时间

        public int myIndex;
        public ZoomableTextureView mRenderView;
        LinearLayout mBufferingTipLayout;

        /**
         * Calling reset here puts the flags and transform fields into the same state a stopped
         * channel has.
         */
        PlayChannel(ZoomableTextureView _render, int index, LinearLayout bufferingTipLayout) {
            mRenderView = _render;
            myIndex = index;
            mBufferingTipLayout = bufferingTipLayout;

            reset();
        }

        public void reset() {
            format = null;

            scaleFactor = 1.f;             // 视图中心点缩放系数
            moveSpacingX = 0;                // 视图中心点x坐标
            moveSpacingY = 0;                // 视图中心点y坐标
            preMoveSpacingX = 0;             // 用于计算移动的中间参数
            preMoveSpacingY = 0;             // 用于计算移动的中间参数
            beginScaleFactor = 1.f;        // 开始缩放时保存中心缩放系数的中间变量
            beginScaleSpacing = 0.f;       // 开始缩放时保存中心缩放系数x坐标的中间变量
            beginMovePosX = 0.f;           // 点击点的初始x坐标
            beginMovePosY = 0.f;           // 点击点的初始y坐标
            isScaleIng = false;          // 正在双指缩放
            FirstClickTime = 0;             // 第一次点击视频画面的时间

            isLivePlay = false;
            isAudioPlay = false;
        }
    }

    /**
     * The only play channel; every handler and callback reads and writes this one instance.
     */
    PlayChannel mPlayChn;
    /**
     * Formats the selected day for the date label under the timebar.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_playback);
        // Binding must happen before any @BindView field is touched below.
        ButterKnife.bind(this);

        // register event bus first
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this, getResources().getColor (R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        setKeepScreenOn();

        // Saved once here as well, so portrait layout has flags to restore even if fullscreen was
        // never entered.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

        // Icon font glyphs are set as button text, so the typeface must be applied before the icon
        // strings.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);

        main_toolbar_iv_left.setText (R.string.icon_back);
        main_toolbar_iv_right.setText (R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText (R.string.icon_exit_fullscreen);
        main_toolbar_iv_left.setOnClickListener (this);
        main_toolbar_iv_right.setOnClickListener (this);
        fullscreen_back.setOnClickListener (this);
        fullscreen_minimize.setOnClickListener (this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);

        mScalableTimebarView.setOnBarScaledListener(onBarScaledListener);
        mScalableTimebarView.setOnBarMoveListener(onBarMoveListener);

        /**
         * 初始化播放窗口
         */
        FrameLayout.LayoutParams glp = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 38),
                DensityUtils.dp2px(this, 38));
        glp.gravity = Gravity.CENTER;

        // Taps on the video toggle the fullscreen toolbar and timebar; in portrait the listener
        // does nothing.
        render_view0.setListener(glviewClickListener);
        // Index 0 and the shared buffering tip layout; 4100 messages show or hide that tip through
        // this channel.
        mPlayChn = new PlayChannel(render_view0, 0, layout_bufferingTip);

        /* 显示时间 */
        tv_play_time_show.setText(R.string.playback);

        mUid = getIntent().getStringExtra(ARG_PLAY_UID);
        DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);
        // Without a device there is no user handle, so the activity closes before any playback or
        // settings setup.
        if (device == null) {
            finish();
            return;
        }

        mStartPlayTime = System.currentTimeMillis();
        // GMT makes an elapsed duration in ms format directly as HH:mm:ss; for example 75,000 ms
        // becomes 00:01:15, with no local offset added.
        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        updateCtrlBtnState();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        mPlayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the month is stored 1-based here and every later
        // Calendar.set subtracts 1 again.
        mPlayMonth = calendar.get(Calendar.MONTH) + 1;
        mPlayDay = calendar.get(Calendar.DAY_OF_MONTH);
        tv_time_show.setText("GMT "+format1.format(calendar.getTime()));

        long begin = getTimesMorning(mPlayYear,mPlayMonth,mPlayDay);
        long end = begin + P2PDefines.ONE_DAY_IN_MS;
        // The timebar spans local midnight to midnight plus one day, with the pointer starting at
        // midnight.
        mScalableTimebarView.initTimebarLengthAndPosition(begin, end, begin);

        // The dialog is shown before _StartPlay posts 4112, so it covers the whole record-list
        // request.
        wait_rec_list_dialog = LTSDCardPlaybackD40Fragment.newGetRecListDialog(this);

        // Starts the chain: stop, take the user handle, set the title and post 4112 to request the
        // day's segments.
        _StartPlay(mPlayChn);

        // Created after playback starts; its init callback asks for the dates that have
        // recordings.
        mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, settingChangeListener);

        btn_zoom_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true zooms the timebar in, false (below) zooms it out.
                mScalableTimebarView.scaleByPressingButton(true);
            }
        });

        btn_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScalableTimebarView.scaleByPressingButton(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            // Stops replay, frees decoders and closes any open recording before the audio player
            // is released; the catch keeps destruction going if either throws.
            _StopPlay(mPlayChn);
            mAudioPlayer.release();
        }catch (Exception e){

            e.printStackTrace();
        }

        try{
            // Interrupting wakes the sleep in the update loop, whose catch returns; the try also
            // absorbs a null thread.
            mUpdateTimeThread.interrupt();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Matches the register in onCreate so no Event call reaches a destroyed activity.
        EventBus.getDefault().unregister(this);

        Log.w(TAG, "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-registered on every start so CaltaTor delivers frames and PCM to this instance.
        CaltaTor.getInstance().SetDataCbListener(this);


        // Applies the layout for whatever orientation the activity starts or returns in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation (true);
        } else {
            switchScreenOrientation (false);
        }

        try {
            // The loop refreshes the played-time label every 500 ms from mStartRecTime while a
            // recording is open and blanks it otherwise; UI work is posted with runOnUiThread.
            mUpdateTimeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        while (true){
                            Thread.sleep(500);

                            if (mPlayChn.mRecHandle != 0) {
                                // Elapsed recording time in ms, later formatted with the GMT-based
                                // format0 as a duration.
                                final long updateTime = (System.currentTimeMillis() - mPlayChn.mStartRecTime);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_play_time_show.setText (format0.format(new Date(updateTime)));
                                    }
                                });
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_play_time_show.setText ("");
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        // An interrupt during sleep lands here and ends the thread.
                        return;
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onStop() {
        super.onStop();


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // Result of a LAN setting exchange, matched to this channel's user handle before use.
            case 12289: // 局域网设置交互结果
                EventMsg.LanSettingExchangeResult lanSettingExchangeResult = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if(lanSettingExchangeResult.lUser != mPlayChn.lUserHandle)
                    break;
                // Command 1021 is the record query; the XML reply is parsed into a record list.
                if(lanSettingExchangeResult.cmd == 1021){ // 录像查询
                    NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(lanSettingExchangeResult.response);
                    // Mode 1 lists the segments of the requested day as start and end minutes
                    // since midnight.
                    if(recordList.searchMode == 1){ // 当天的录像段
                        for(NetSDK_RecordList.Record record: recordList.getRecordList()){
                            Log.d(TAG, "find record item type:"+record.recType+"-startMinute:"+record.startMinute+"-endMinute:"+record.endMinute);
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, mPlayYear);
                            cal.set(Calendar.MONTH, mPlayMonth - 1);
                            cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                            // Minutes are split into hour and minute on the selected day; for
                            // example startMinute 545 gives 9:05 local time.
                            cal.set(Calendar.HOUR_OF_DAY,  record.startMinute/60);
                            cal.set(Calendar.MINUTE,  record.startMinute%60);
                            cal.set(Calendar.SECOND, 0);
                            long startTimeMs = cal.getTimeInMillis();
                            if(startTimeMs < mSeekMinTimestamp)
                                mSeekMinTimestamp = startTimeMs;

                            cal.set(Calendar.YEAR, mPlayYear);
                            cal.set(Calendar.MONTH, mPlayMonth - 1);
                            cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                            cal.set(Calendar.HOUR_OF_DAY,  record.endMinute/60);
                            cal.set(Calendar.MINUTE,  record.endMinute%60);
                            cal.set(Calendar.SECOND, 0);
                            long endTimeMs = cal.getTimeInMillis();
                            // Keeps the latest segment end; OnBarMoveFinish ignores seeks at or
                            // beyond it.
                            if(endTimeMs > mSeekMaxTimestamp)
                                mSeekMaxTimestamp = endTimeMs;
                            RecordDataExistTimeSegment mRecordData = new RecordDataExistTimeSegment(startTimeMs, endTimeMs);
                            // Type 0 segments are drawn red, any other type green.
                            if(record.recType == 0){
                                mRecordData.setColor(getResources().getColor(R.color.colorRecordRed));
                            }else {
                                mRecordData.setColor(getResources().getColor(R.color.colorRecordGreen));
                            }
                            recordDataList.add(mRecordData);
                        }
                        // Posting 4113 hands the collected segments to the timebar and starts
                        // replay.
                        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
                    }
                    else if(recordList.searchMode == 10){ // 有录像的日期
                        // get the utc timestamp
                        Set<Long> days = new TreeSet<>();
                        // Mode 10 lists dates with recordings; UtcTime is in seconds and is stored
                        // in ms, and the TreeSet drops duplicates.
                        for(NetSDK_RecordList.RecDate date:recordList.getDateList()){
                            Log.i(TAG, "find record date "+date.UtcTime + " "+date.DateStr);
                            days.add(date.UtcTime*1000L);
                        }
                        // saveDays keeps every date found so far; 4112 clears mConnectedDays but
                        // not this set, so marks survive a day change.
                        saveDays.addAll(days);
                        // Builds the calendar marks once, then merges later dates into the
                        // existing set.
                        if(mConnectedDays == null){
                            int color1 = getResources().getColor(R.color.rec_date_color);
                            mConnectedDays = new ConnectedDays(days, color1, color1, color1);
                        }
                        else{
                            mConnectedDays.getDays().addAll(days);
                        }
                    }
                }
                break;

            // Stream state: 0 shows the buffering tip, 1 hides it, and -1 (wait timeout) hides it
            // and stops playback.
            case 4100: // 流到达状态
                int result1 = (int)msg._msg_body;
                if(result1 == 1){
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                }
                else if(result1 == -1){
                    mPlayChn.mBufferingTipLayout.setVisibility(View.GONE);
                    _StopPlay(mPlayChn);
                }else if(result1==0){
                    mPlayChn.mBufferingTipLayout.setVisibility(View.VISIBLE);
                }

                updateCtrlBtnState();
                break;

            // Clears the previous day's marks, seek bounds and segments, then asks the device for
            // the selected day's record list.
            case 4112: { // 请求录像列表
                mConnectedDays = null;
                Calendar.getInstance().setTime(new Date());
                mSeekMinTimestamp = 0;
                mSeekMaxTimestamp = 0;
                recordDataList.clear();
                Calendar reqCal = Calendar.getInstance();
                reqCal.set(Calendar.YEAR, mPlayYear);
                reqCal.set(Calendar.MONTH, mPlayMonth - 1);
                reqCal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                reqCal.set(Calendar.HOUR_OF_DAY, 0);
                reqCal.set(Calendar.MINUTE, 0);
                reqCal.set(Calendar.SECOND, 0);
                // The request covers the selected day, keyed by its local midnight in ms.
                String reqXml = new NetSDK_RecordList().makeDistributeReqXml(reqCal.getTimeInMillis(), Locale.getDefault());
                int ret = FunclibAgent.getInstance().SystemControl(mPlayChn.lUserHandle, 1021, reqXml);
                // Non-zero means the request was not sent; the wait dialog is closed since no
                // 12289 reply will follow.
                if (ret != 0) {
                    Log.e(TAG, "Get record list fail. error code:" + ret);
                    LTSDCardPlaybackD40Fragment.hideGetRecListDialog(wait_rec_list_dialog);
                    break;
                }
                Log.i(TAG, "Get record list success!!");
                break;
            }

            // The segments are handed to the timebar even when empty, so an old day's segments are
            // cleared.
            case 4113: // 录像列表已返回
                LTSDCardPlaybackD40Fragment.hideGetRecListDialog(wait_rec_list_dialog);
                mScalableTimebarView.setRecordDataExistTimeClipsList(recordDataList);
                // No segments means nothing to replay: a tip is shown and the method returns
                // before any stream is requested.
                if (recordDataList.size() == 0) {
                    Log.d (TAG, "未发现视频数据");
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_record_not_found));
                    return;
                }
                mPlayChn.mWaitStreamTask = new WaitStreamTask(mPlayChn);
                // Gives the stream 10 seconds; if no frame arrives the task posts 4100 with -1.
                mPlayChn.mWaitStreamTask.execute(10);


                Calendar cal =Calendar.getInstance();
                cal.set(Calendar.YEAR, mPlayYear);
                cal.set(Calendar.MONTH, mPlayMonth - 1);
                cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                // Replay starts at the selected day's local midnight, passed in seconds.
                long startTimeS = cal.getTimeInMillis()/1000;
                LanDeviceManager.getInstance().startReplay(mUid, mPlayChn, startTimeS);
                break;
            // Current replay position, added to local midnight as a ms offset; for example
            // 30,600,000 places the pointer at 08:30.
            case 4114: // 当前回放时间
                int currReplayTime = (int)msg._msg_body;

                // While a seek is pending the timebar is left alone and the value only goes to the
                // seek task, which ends once the position is close to the target.
                if(mTimeBarSeekTask != null){
                    Log.d(TAG, " wait mTimeBarSeekTask finish");
                    mTimeBarSeekTask.setCurrTimestamp(currReplayTime);
                }
                else{
                    long startMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                    mScalableTimebarView.setCurrentTimeInMillisecond(startMs + currReplayTime);
                }
                break;
            // Seek wait finished or timed out: the timebar is enabled again and the task reference
            // dropped.
            case 4115: // 拖动定位结束
                Log.d(TAG, "Seek finished.");

                mScalableTimebarView.setEnabled(true);

                try {
                    // cancel on a finished task has no effect; the catch covers a null task.
                    mTimeBarSeekTask.cancel(true);
                    mTimeBarSeekTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fullscreen_minimize:
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.main_toolbar_iv_right:
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            // Snapshot: the full image and thumbnail share one ms timestamp as their file name.
            case R.id.id_portrait_ctrl_btn0:
                long nowTime = System.currentTimeMillis ();
                String jpgPath = ExtraFunc.DCIM_VIDEO + "/" + nowTime + ".jpg";
                String thumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + nowTime + ".jpg";

                if (mPlayChn.mRenderView != null) {
                    render_view0.shotScreen(jpgPath, thumbPath);
                    TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success));
                }


                break;

            case R.id.id_portrait_ctrl_btn1:

                // A non-zero handle means this press stops recording: hide the indicator, close
                // the muxer and stop the timeout thread.
                if (mPlayChn.mRecHandle != 0) {
                    RecordIndicator0.Hide();
                    Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                    mPlayChn.mRecHandle = 0;
                    if(mRecordTimeCheckThread != null){
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }
                    // Recordings under 5 seconds only get a toast; the file is still closed the
                    // same way.
                    if(System.currentTimeMillis() - mPlayChn.mStartRecTime < 5 * 1000){
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    }

                    TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                        @Override
                        public void OnClick(int btnIndex) {

                        }
                    });
                }
                else{
                    ADecoderParam param = mPlayChn.format;
                    // Without stream parameters the muxer cannot be configured, so recording does
                    // not start.
                    if(param == null){
                        Log.w(TAG, "Start record but stream format not get?");
                        return;
                    }
                    String nowTimeStr = String.valueOf(System.currentTimeMillis());
                    String snapPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + nowTimeStr + ".jpg";

                    // Thumbnail only (null full path), named with the same timestamp as the MP4
                    // file.
                    render_view0.shotScreen(null, snapPath);



                    String recFilePath = ExtraFunc.DCIM_VIDEO  + "/" + nowTimeStr + ".mp4";

                    // Video type 2 for an H265 codec string, 1 for anything else; the frame rate
                    // fills both rate arguments.
                    int mVideoType = param.getVideoParam().getCodec().contains("H265")?2:1;
                    int mWidth = param.getVideoParam().getWidth();
                    int mHeight = param.getVideoParam().getHeight();
                    int mVideoRate = param.getVideoParam().getFramerate();
                    int mFrameRate = param.getVideoParam().getFramerate();
                    int mHaveAudio = 0;
                    int mAudioType = -1;
                    int mAudioSampleRate = param.getAudioParam().getSamplerate();
                    // Any channel count other than 2 is written as mono.
                    int mAudioChannel = param.getAudioParam().getChannels() == 2 ? 2 : 1;
                    int mAudioSampleLen = 1024;
                    int mLastMuxerTime = 600;

                    // Audio is included only for PCMU (11, 320 samples), PCMA (12, 320) or
                    // MPEG4-GENERIC (10, 1024); any other codec records video only.
                    if (param.getbHaveAudio() == 1) {
                        mHaveAudio = 1;
                        if (param.getAudioParam().getCodec().contains("PCMU")) {
                            mAudioType = 11;
                            mAudioSampleLen = 320;
                        } else if (param.getAudioParam().getCodec().contains("PCMA")) {
                            mAudioType = 12;
                            mAudioSampleLen = 320;
                        }else if (param.getAudioParam().getCodec().contains("MPEG4-GENERIC")) {
                            mAudioType = 10;
                            mAudioSampleLen = 1024;
                        } else {
                            Log.e(TAG, "not found audio codec type");
                            mHaveAudio = 0;
                        }
                    }

                    mPlayChn.mRecHandle = Emp4Muxer.Emp4MuxerOpen(recFilePath, mVideoType, mWidth, mHeight, mVideoRate, mFrameRate, mHaveAudio, mAudioType, mAudioSampleRate, mAudioChannel, mAudioSampleLen, mLastMuxerTime);
                    mPlayChn.mStartRecTime = System.currentTimeMillis();
                    Log.d(TAG, "New record handle:" + mPlayChn.mRecHandle);
                    // A zero handle means open failed; the indicator and timeout thread are not
                    // started, and the button keeps the idle icon.
                    if(mPlayChn.mRecHandle == 0){
                        Log.e(TAG, "Open record fail..");
                    }
                    else{
                        RecordIndicator0.Show();

                        // The checker starts from mStartRecTime and fires after
                        // RECORD_TIMEOUT_THRESHOLD, i.e. 10 minutes.
                        mRecordTimeCheckThread = new Thread(new RecordTimeoutCheckRunnable(mPlayChn.mStartRecTime, RECORD_TIMEOUT_THRESHOLD, new RecordTimeoutCheckRunnable.RecordTimeoutListener() {
                            @Override
                            public void OnRecordTimeout() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread; the handle is checked again
                                        // because the user may have stopped recording first.
                                        ToastUtils.showLong(R.string.record_reach_max_time);
                                        if(mPlayChn.mRecHandle != 0){
                                            Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                                            mPlayChn.mRecHandle = 0;
                                            RecordIndicator0.Hide();
                                        }

                                        updateCtrlBtnState();
                                    }
                                });
                            }

                            @Override
                            public void OnRecordTimeUpdate(long recordTime) {
                                Log.d(TAG, "record seconds:" + recordTime);
                            }
                        }));
                        mRecordTimeCheckThread.start();
                    }
                }

                updateCtrlBtnState();
                break;

            case R.id.id_portrait_ctrl_btn2:
                // Flips the flag that gates OnPcmDataCB; when the format is known the player is
                // started with its sample rate and a stereo or mono layout.
                mPlayChn.isAudioPlay = !mPlayChn.isAudioPlay;
                if(mPlayChn.format != null){
                    int iChannelCount = AudioFormat.CHANNEL_OUT_STEREO;
                    if(mPlayChn.format.getAudioParam().getChannels() != 2)
                        iChannelCount = AudioFormat.CHANNEL_OUT_MONO;
                    mAudioPlayer.StartPlay(mPlayChn.format.getAudioParam().getSamplerate(),iChannelCount, AudioFormat.ENCODING_PCM_16BIT);
                }
                updateCtrlBtnState();

                break;

            // Date picker: the calendar is marked with the days that have recordings before the
            // dialog is shown.
            case R.id.id_portrait_ctrl_btn3:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        View dialogView = LayoutInflater.from(LanPlaybackActivity.this)
                                .inflate(R.layout.dialog_select_date_layout, null);

                        final CalendarView calendarView =
                                dialogView.findViewById(R.id.calendar_view);


                        calendarView.setCalendarOrientation(0);


                        calendarView.clearConnectedDays();
                        if(mConnectedDays != null)
                            calendarView.addConnectedDays(mConnectedDays);




                        com.kongzue.dialog.v3.MessageDialog messageDialog = MessageDialog.show(LanPlaybackActivity.this, getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel));
                        messageDialog.setCustomView(dialogView);
                        messageDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                List<Calendar> resultList = calendarView.getSelectedDates();
                                // Only the first selected date is used; with none selected nothing
                                // changes.
                                if (resultList.size() > 0) {
                                    Log.d(TAG, resultList.get(0).toString());
                                    PlayChannel _chl = mPlayChn;
                                    mPlayYear = resultList.get(0).get(Calendar.YEAR);
                                    mPlayMonth = resultList.get(0).get(Calendar.MONTH) + 1;
                                    mPlayDay = resultList.get(0).get(Calendar.DAY_OF_MONTH);
                                    // Stop then start for the new day; _StartPlay posts 4112,
                                    // which fetches that day's segments.
                                    _StopPlay(_chl);
                                    _StartPlay(_chl);
                                    long begin = getTimesMorning(mPlayYear,mPlayMonth,mPlayDay);
                                    long end = begin + P2PDefines.ONE_DAY_IN_MS;
                                    recordDataList.clear();
                                    // Clears segments and resets the timebar to the new day's 24
                                    // hour span, with the pointer at its midnight.
                                    mScalableTimebarView.initTimebarLengthAndPosition(begin, end, begin);


                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_time_show.setText("GMT "+format1.format(resultList.get(0).getTime()));
                                            // A new wait dialog for the new request, later hidden
                                            // by 4113 or a failed send.
                                            wait_rec_list_dialog = LTSDCardPlaybackD40Fragment.newGetRecListDialog(LanPlaybackActivity.this);
                                        }
                                    });

                                    // 4112 has just set mConnectedDays to null, so it is rebuilt
                                    // from saveDays to keep earlier date marks.
                                    if(mConnectedDays == null) {
                                        int color1 = getResources().getColor(R.color.rec_date_color);
                                        mConnectedDays = new ConnectedDays(saveDays, color1, color1, color1);
                                    }
                                    else{
                                        mConnectedDays.getDays().addAll(saveDays);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }).start();
                break;

            case R.id.id_portrait_ctrl_btn4:
                // Pause and resume both pass the last drag time to the device manager; the icon
                // and label then show the opposite action.
                if (!isPause) {
                    isPause = true;
                    LanDeviceManager.getInstance().pausePlay(mUid, moveCurrentTime);
                    portrait_ctrl_btn4.setImageResource(R.drawable.play);
                    portrait_ctrl_btn4.setBottomText(R.string.btn_continue);
                } else {
                    isPause = false;
                    LanDeviceManager.getInstance().resumePlay(mUid, moveCurrentTime);
                    portrait_ctrl_btn4.setImageResource(R.drawable.pause);
                    portrait_ctrl_btn4.setBottomText(R.string.btn_pause);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current resource orientation decides the layout; other orientation values leave it
        // unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation (true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation (false);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back first returns to portrait and is consumed. While the controls
        // animate the press is still consumed but does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            /* 如果是全屏状态，则先退出全屏 */
            if (isInFullScreen) {
                if(!onViewAnimate)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys change media volume directly and are consumed.
            SystemInfoUtil.adjustMediaVolumeValue(this, true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            SystemInfoUtil.adjustMediaVolumeValue(this, false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the whole screen: every child of rootView is removed and re-added in the order and
     * with the layout params of the chosen mode. isInFullScreen and isFullScreenCtrlShow are set
     * first because the tap listener and back key read them.
     */
    void switchScreenOrientation (boolean _is_full_screen) {
        Log.d(TAG, "switchScreenOrientation " + _is_full_screen);

        isInFullScreen = _is_full_screen;

        rootView.removeAllViews ();
        /* 全屏模式时，初始化时同时显示全屏控件 */
        isFullScreenCtrlShow = _is_full_screen;
        // Any earlier hide animation is undone so both bars start visible in either mode.
        ToggleViewOutBound.resetView (fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView (mScalableTimebarView, View.VISIBLE);

        if (_is_full_screen) {
            //设置全屏时导航栏为黑色
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.black));

            // Flags are saved just before fullscreen flags replace them; portrait mode restores
            // this value.
            mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);


            // The video window fills the screen, the gradient toolbar overlays it, and the timebar
            // is pinned to the bottom without its zoom buttons.
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, clp);
            rootView.addView(play_win, rlp);

            rootView.addView (fullscreen_toolbar);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            portrait_split_1.setVisibility (View.GONE);



            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, rlp);
            timebar_zoom_layout.setVisibility(View.GONE);

            // After 2 seconds the bars slide away, but only if the screen is still fullscreen with
            // controls showing; a tap in between changes that flag and stops the auto-hide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInFullScreen && isFullScreenCtrlShow) {
                        ToggleViewOutBound.hideToTop (400, fullscreen_toolbar, null);
                        ToggleViewOutBound.hideToBottom (400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                            @Override
                            public void onToggleStart() {
                                onViewAnimate = true;
                            }

                            @Override
                            public void onToggleEnd() {
                                onViewAnimate = false;
                            }
                        });
                        isFullScreenCtrlShow = !isFullScreenCtrlShow;
                    }
                }
            }, 2000);
        } else {
            //恢复导航栏颜色
            SystemInfoUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.white));

            // Restores the flags saved on entering fullscreen, or those captured in onCreate.
            getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
             getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.black));

            portrait_split_1.setVisibility (View.VISIBLE);

            rootView.addView(toolbar_normal);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, R.id.id_toolbar_normal);
            rootView.addView(realplay_padding_area, rlp);

            // Width matches parent and height follows a 16:9 ratio; for example a 1080 px wide
            // window gets a height of about 607 px.
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            clp.dimensionRatio = "h,16:9";
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, clp);
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);
            // Vertical stack: toolbar, padding area, video window, control row, then the timebar
            // with its zoom buttons.
            rootView.addView(play_win, rlp);

            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, R.id.id_play_win);
            rootView.addView(portrait_realplay_ctrl, rlp);

            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl);
            rootView.addView(timebar_layout, rlp);
            timebar_zoom_layout.setVisibility(View.VISIBLE);
        }

        // Tells the timebar its size changed, then button colours are reapplied for the new mode.
        mScalableTimebarView.setScreenChanged();
        updateCtrlBtnState();

    }

    /**
     * Sets button colours for the current mode, then icons and enabled state from the channel's
     * live, recording and audio flags.
     */
    void updateCtrlBtnState() {
        if (isInFullScreen) {
            int tint_clr = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(tint_clr);
            fullscreen_minimize.setTextColor(tint_clr);

            int normal = Color.parseColor("#33efefef");
            int disable = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(normal, disable);
            portrait_ctrl_btn1.setColors(normal, disable);
            portrait_ctrl_btn2.setColors(normal, disable);
            portrait_ctrl_btn3.setColors(normal, disable);
            portrait_ctrl_btn4.setColors(normal, disable);



        } else {
            int normal = Color.parseColor("#33efefef");
            int disable = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(normal, disable);
            portrait_ctrl_btn1.setColors(normal, disable);
            portrait_ctrl_btn2.setColors(normal, disable);
            portrait_ctrl_btn3.setColors(normal, disable);
            portrait_ctrl_btn4.setColors(normal, disable);
        }

        portrait_ctrl_btn0.setImageResource(R.drawable.btn_snap_white);

        // Snapshot and record need a live frame and a storage directory; otherwise both buttons
        // are disabled and show the idle record icon.
        if (!mPlayChn.isLivePlay || GlobalData.storage_dir0 == null) {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            portrait_ctrl_btn0.setEnabled(false);
            portrait_ctrl_btn1.setEnabled(false);
        } else {
            portrait_ctrl_btn0.setEnabled(true);
            portrait_ctrl_btn1.setEnabled(true);

            if (mPlayChn.mRecHandle != 0)
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
            else
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
        }

        // The sound icon follows isAudioPlay only; it does not check whether the player is
        // running.
        if (mPlayChn.isAudioPlay)
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        else
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);

    }




    /**
     * Plays the PCM queued by OnPcmDataCB; stopped in _StopPlay and released in onDestroy.
     */
    AudioPlayMng mAudioPlayer = AudioPlayMng.newInstance();

    /**
     * Static, so it holds only the channel and reports back through EventBus instead of touching
     * the activity.
     */
    private static class WaitStreamTask extends AsyncTask<Integer, String, String> {
        PlayChannel mPlayChannel;

        public WaitStreamTask (PlayChannel _ch) {
            super();
            mPlayChannel = _ch;
        }

        @Override
        protected void onPreExecute () {
            // 任务启动，可以在这里显示一个对话框，这里简单处理
            Log.d("LanPlaybackActivity", "异步操作执行开始");

            // Shows the buffering tip as soon as the wait begins.
            EventMsg msg = new EventMsg(4100, 0);
            EventBus.getDefault().post(msg);

        }

        @Override
        protected String doInBackground(Integer... params) {
            // 可以进行耗时操作
            int iCountDown = params[0];		// 10秒倒计时
            // Sleeps params[0] seconds in one-second steps; execute(10) waits about 10 s, and the
            // interrupt from cancel(true) ends it early.
            while (iCountDown -- > 0) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progresses) {

        }

        @Override
        protected void onPostExecute(String result) {
            // 执行完毕，更新UI
            Log.d("LanPlaybackActivity", "异步操作执行结束，获取流超时" + result);
            // Reached only when no frame cancelled the task in time, so -1 stops playback.
            EventMsg msg = new EventMsg(4100, -1);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            Log.d("LanPlaybackActivity", "异步操作执行取消");
            // Cancelled by the first frame or by _StopPlay; either way 1 hides the buffering tip.
            EventMsg msg = new EventMsg(4100, 1);
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Waits for the replay position to arrive near the seek target, then posts 4115 to re-enable
     * the timebar.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {
        /**
         * Seek target in ms from the day's local midnight.
         */
        long mHistoryTimestamp;
        /**
         * Last reported position from 4114; -1 until the first report after the seek.
         */
        long currTimestamp = -1;
        public TimeBarSeekTask (long mHistoryTimestamp) {
            super();
            this.mHistoryTimestamp = mHistoryTimestamp;
        }

        public void setCurrTimestamp(long currTimestamp) {
            this.currTimestamp = currTimestamp;
            Log.d("LanPlaybackActivity", "currTimestamp:"+currTimestamp+" - mHistoryTimestamp:"+mHistoryTimestamp);
        }

        @Override
        protected void onPreExecute () {
            // 任务启动，可以在这里显示一个对话框，这里简单处理
            Log.d("LanPlaybackActivity", "异步操作执行开始");
        }

        @Override
        protected String doInBackground(Integer... params) {
            // 可以进行耗时操作
            int iCountDown = params[0] * 10;		// 每秒检查一次，共 params[0]*10 次
            while (iCountDown -- > 0) {
                try {
                    // Exits as soon as a report lies within 10 s of the target; for example target
                    // 30,600,000 and report 30,595,000 differ by 5,000 ms.
                    if(currTimestamp > 0 && Math.abs(mHistoryTimestamp-currTimestamp) < 10000){
                        Log.i(TAG, "time change large, exit wait task.");
                        return null;
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progresses) {

        }

        @Override
        protected void onPostExecute(String result) {
            // 执行完毕，更新UI
            Log.d("LanPlaybackActivity", "异步操作执行结束" + result);
            // Finishing and being cancelled both post 4115, so the timebar is always enabled
            // again.
            EventMsg msg = new EventMsg(4115, 1);
            EventBus.getDefault().post(msg);
        }

        @Override
        protected void onCancelled() {
            Log.d("LanPlaybackActivity", "异步操作执行取消");
            EventMsg msg = new EventMsg(4115, 1);
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void OnYuvDataCB(int err, int width, long stamp, int lenth, int datatype, int offset, int rotation) {
        Log.d("LanPlaybackActivity", "OnYuvDataCB "+offset+" "+rotation);
        // The timestamp fills the first 8 bytes of a 16-byte native-order buffer handed to Render.
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putLong(stamp);
        if(mPlayChn.mDecodeChn == err){
            if(mPlayChn.mRenderView != null){
                mPlayChn.mRenderView.Render(buffer.array(), 1, lenth, offset, rotation);
            }

            // The first matching frame cancels the wait task, whose onCancelled posts 4100 with 1
            // to hide the buffering tip.
            if(mPlayChn.mWaitStreamTask != null){
                mPlayChn.mWaitStreamTask.cancel(true);
                mPlayChn.mWaitStreamTask = null;
            }

            // Marks the stream live, which updateCtrlBtnState uses to enable snapshot and record.
            if(!mPlayChn.isLivePlay){
                mPlayChn.isLivePlay = true;
            }
        }
    }

    @Override
    public void OnAudioEncDataCB(int err, byte[] data, int datalen) {

    }

    @Override
    public void OnPcmDataCB(int err, int samplerate, byte[] data, int datalen, int width, int stamp, int buftype) {
        // PCM is queued only while sound is on and only for the audio decoder channel.
        if(mPlayChn.isAudioPlay && mPlayChn.mAudioDecodeChn == err)
            mAudioPlayer.AddPcmDataToPlay(new AudioBuffer(ByteBuffer.wrap(data), datalen));
    }


    /**
     * 播放控制相关变量
     */
    boolean isInFullScreen = false;         // 是否是全屏
    /**
     * Flipped by taps and the auto-hide, and reset by switchScreenOrientation.
     */
    boolean isFullScreenCtrlShow = true;    // 是否显示全屏控制界面


    /**
     * 10 min × 60 s × 1000 ms = 600,000 ms maximum recording length.
     */
    private static final int RECORD_TIMEOUT_THRESHOLD = 10 * 60 * 1000;
    Thread mRecordTimeCheckThread = null;


    /**
     * Tears down in order: stop replay and audio, destroy the video then audio decoder, close any
     * recording, cancel the wait task, reset the channel. A non-zero DestroyPlayChn throws into
     * the empty catch, so the steps after it do not run in that call.
     */
    void _StopPlay (PlayChannel _ch) {
        if (_ch == null)
            return;

        try {
            LanDeviceManager.getInstance().stopReplay(mUid);

            mAudioPlayer.StopPlay ();

            // Only a non-negative id is destroyed, then set to -1 so a second stop skips it.
            if (_ch.mDecodeChn >= 0) {
                int iRet = CaltaTor.getInstance().DestroyPlayChn(_ch.mDecodeChn);
                if (iRet != 0) {
                    throw new Exception();
                }
                Log.e(TAG,"onStop DestroyPlayChn " + _ch.mDecodeChn);
                _ch.mDecodeChn = -1;
            }

            if (_ch.mAudioDecodeChn >= 0) {
                int iRet = CaltaTor.getInstance().DestroyPlayChn(_ch.mAudioDecodeChn);
                if (iRet != 0) {
                    throw new Exception();
                }
                Log.e(TAG,"onStop DestroyPlayChn " + _ch.mAudioDecodeChn);
                _ch.mAudioDecodeChn = -1;
            }

            // Closing here also covers a recording left open when a new day is chosen or the
            // activity is destroyed.
            if(_ch.mRecHandle!=0){
                Emp4Muxer.Emp4MuxerClose(_ch.mRecHandle);
                _ch.mRecHandle = 0;
                RecordIndicator0.Hide();

                if(mRecordTimeCheckThread != null){
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }

                if(System.currentTimeMillis() - _ch.mStartRecTime < 5 * 1000){
                    ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            // cancel(true) on a running task fires onCancelled, which posts 4100 with 1.
            if (_ch.mWaitStreamTask != null)
                _ch.mWaitStreamTask.cancel (true);
            _ch.mWaitStreamTask = null;
            _ch.reset ();
        } catch (Exception e) {
        }
    }

    /**
     * Only the init result is handled; all other setting results are ignored.
     */
    SettingChangeListener settingChangeListener = new SettingChangeListener() {
        @Override
        public void OnSyncTimeResult(boolean result) {

        }

        @Override
        public void OnSetStreamQualityResult(boolean result) {

        }

        @Override
        public void OnSetMotionSensitivityResult(boolean result) {

        }

        @Override
        public void OnSetPDSensitivityResult(boolean result) {

        }

        @Override
        public void OnSetAlarmLinkageResult(boolean result) {

        }

        @Override
        public void OnSetVideoCaptureResult(boolean result) {

        }

        @Override
        public void OnSetWifiConfigResult(boolean result) {

        }

        @Override
        public void OnSetRecordModeResult(boolean result) {

        }

        @Override
        public void OnRebootResult(boolean result) {

        }

        @Override
        public void OnFormatResult(boolean result) {

        }

        @Override
        public void OnRestoreResult(boolean result) {

        }

        @Override
        public void OnSettingInitResult(boolean result) {
            Log.i(TAG, "setting handle init:"+result);
            // Once the settings handle is ready, the dates with recordings are requested; they
            // arrive as a 12289 mode 10 reply.
            mSettingCtrl.getRecDateList();
        }
    };


    /**
     开始播放
     1. 停止当前播放并清空播放窗口数据
     2. 记录设备句柄并显示设备名称
     3. 发送录像列表请求
     */
    void _StartPlay (PlayChannel _ch) {
        if (_ch == null)
            return;

        try {
            // Stops first so decoders, recording and timers from the previous day are released
            // before the new request.
            _StopPlay (_ch);

            DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(mUid);
            // The handle is read fresh from the device manager on each start.
            _ch.lUserHandle = device.lanUserHandle;
            Log.e(TAG, "plaback start!! lUserHandle:" + _ch.lUserHandle);
            toolbar_title.setText(device.osdTitleName);
            // 4112 is handled on the main thread in Event, which sends the 1021 record query.
            EventBus.getDefault().post(EventMsg.NewMsg(4112, "1"));
        } catch (Exception e) {
            e.printStackTrace ();
        }

        updateCtrlBtnState();
    }

    /**
     * 界面控制
     */
    private View.OnClickListener glviewClickListener = new View.OnClickListener () {
        @Override
        public void onClick(View v) {
            // Only fullscreen taps do anything: they slide the toolbar up and the timebar down, or
            // bring them back, and flip the flag.
            if (isInFullScreen) {
                if (isFullScreenCtrlShow) {
                    ToggleViewOutBound.hideToTop (400, fullscreen_toolbar, null);
                    ToggleViewOutBound.hideToBottom (400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;
                        }
                    });
                } else {
                    ToggleViewOutBound.showFromTop (400, fullscreen_toolbar, null);
                    ToggleViewOutBound.showFromBottom (400, mScalableTimebarView, new ToggleViewOutBound.ToggleProgress() {
                        @Override
                        public void onToggleStart() {
                            onViewAnimate = true;
                        }

                        @Override
                        public void onToggleEnd() {
                            onViewAnimate = false;
                        }
                    });
                }
                // The flag flips when the animation starts, not when it ends.
                isFullScreenCtrlShow = !isFullScreenCtrlShow;
            }


        }
    };
    /**
     * Set to GMT in onCreate so elapsed recording time formats as a duration.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");

    /**
     * Segments for the selected day; filled by 12289 mode 1 and cleared by 4112 and by a day
     * change.
     */
    List<RecordDataExistTimeSegment> recordDataList = new ArrayList<>();
    int mTotalSearchCnt = 0;
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;
    /**
     * Seek bounds from the segments, reset to 0 by 4112; the max bound rejects seeks past the last
     * recording.
     */
    long mSeekMinTimestamp = 0;
    long mSeekMaxTimestamp = 0;
    /**
     * Non-null while a seek is pending; 4114 routes positions to it and 4115 clears it.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;
    /**
     * Calendar marks for days with recordings; rebuilt from saveDays after a day change.
     */
    ConnectedDays mConnectedDays;
    /**
     * Every recording date found since the activity opened, in ms.
     */
    private Set<Long> saveDays = new TreeSet<>();
    long mStartPlayTime = 0;
    /**
     * True while the fullscreen bars animate; the back key skips the orientation change meanwhile.
     */
    boolean onViewAnimate = false;
    /**
     * Local midnight in ms for a 1-based month; month 1 maps to Calendar's 0, and hour, minute,
     * second and ms are zeroed.
     */
    public static long getTimesMorning(int year,int month,int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set (Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Only the end of a drag acts. It stops any recording and sound, then seeks when the target is
     * before the last recording end.
     */
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {
        @Override
        public void onBarMove(long startTimeInMillisecond, long pointerTimeInMillisecond, long stopTimeInMillisecond) {
            Log.d(TAG, "onBarMove()");
        }

        @Override
        public void OnBarMoveFinish(long startTimeInMillisecond, long pointerTimeInMillisecond, long stopTimeInMillisecond) {
            // Kept for pause and resume.
            moveCurrentTime = stopTimeInMillisecond;
            Log.d(TAG, "OnBarMoveFinish()");

            // A seek always closes an open recording so it does not span the jump.
            if(mPlayChn.mRecHandle!=0){
                Emp4Muxer.Emp4MuxerClose(mPlayChn.mRecHandle);
                mPlayChn.mRecHandle = 0;
                RecordIndicator0.Hide();

                updateCtrlBtnState();
            }

            // Sound is switched off on seek, so the user has to turn it on again.
            if (mPlayChn.isAudioPlay) {
                mPlayChn.isAudioPlay = false;
                updateCtrlBtnState();
            }


            // Targets at or after the latest segment end are ignored; the stop above still
            // applies.
            if(stopTimeInMillisecond >= mSeekMaxTimestamp){
                Log.d(TAG, "seek out range, ignore");
                return;
            }
            else{
                mScalableTimebarView.setCurrentTimeInMillisecond(stopTimeInMillisecond);
                // The bar stays disabled until 4115, so no second seek starts while one is
                // pending.
                mScalableTimebarView.setEnabled(false);

                long startMs = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                // The target is converted to ms from midnight, the same scale as the 4114
                // positions it is compared with.
                mTimeBarSeekTask = new TimeBarSeekTask(stopTimeInMillisecond - startMs);
                mTimeBarSeekTask.execute(10);
                // The device is sent the absolute target in seconds.
                long seekTo = stopTimeInMillisecond/1000;
                Log.d(TAG, "seek to:"+seekTo);
                LanDeviceManager.getInstance().replaySeek(mUid, seekTo);
            }
        }
    };

    /**
     * Scale events are only logged; zooming does not change playback.
     */
    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {
        @Override
        public void onBarScaled(long startPointerTimeInMillisecond, long stopPointerTimeInMillisecond, long pointerTimeInMillisecond) {
            Log.d (TAG, "onBarScaled()");

        }

        @Override
        public void onBarScaleFinish(long startPointerTimeInMillisecond, long stopPointerTimeInMillisecond, long pointerTimeInMillisecond) {
            Log.d (TAG, "onBarScaleFinish()");
        }
    };



}
