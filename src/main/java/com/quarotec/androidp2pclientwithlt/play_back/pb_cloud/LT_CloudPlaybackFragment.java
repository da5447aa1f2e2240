/*
 * Plays back one device's cloud-stored recordings for one day. On view creation it reads the
 * device id, channel and optional start time from the host activity's intent. It then queries the
 * cloud record list page by page and turns each record into a list item and a coloured time-bar
 * segment. Results reach the main thread as EventBus messages whose integer types chain the steps:
 * search done, segments loaded and playback started, position ticks, advance to the next file, and
 * seek done. A one-second timer and a short background task keep the time bar in step with the
 * player while seeking. The fragment also takes snapshots, records the stream locally, downloads a
 * converted cloud file, switches to another date and rebuilds its layout between portrait and
 * fullscreen landscape.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.CloudFilesListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.SimpleVideoPlayer2Activity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.LTSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.HttpsDownloadUtil;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.ljfxyj2008.scaletimebar.RecordDataExistTimeSegment;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Assumes its host activity is a VideoPlayBackActivity: many methods cast getActivity() to it to
 * read or set isInFullScreen and onViewAnimate. Implementing OnClickListener lets the fullscreen
 * buttons and the five portrait control buttons share one onClick switch.
 */
public class LT_CloudPlaybackFragment extends Fragment implements View.OnClickListener {
    /**
     * Root container that switchScreenOrientation empties and refills with the play window,
     * controls, time bar and file list for each orientation.
     */
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    private final static String TAG = "LT_CloudPlayback";

    /**
     * Intent extra keys, read from the host activity's intent rather than from fragment arguments.
     * The serial id becomes mGid, a channel of 0 or more marks an NVR device, and the time zone
     * extra is used only in that case.
     */
    public final static String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public final static String ARG_TITLE = "ARG_TITLE";
    public final static String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public final static String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public final static String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";
    public final static String ARG_GID = "ARG_GID";

    /**
     * format0 is switched to GMT in onViewCreated, format1 gives the day label shown above the
     * time bar, and format2 builds the six-digit year-month string sent to the month record query.
     */
    SimpleDateFormat format0 = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMM");
    /**
     * Waiting dialog for the record list. It is recreated on each date change and hidden when the
     * list ends in playback, an empty result or a failed search.
     */
    DialogFragment wait_rec_list_dialog = null;
    /**
     * Epoch milliseconds to start at. When positive, it picks both the day to search and the hour,
     * minute and second that message 4113 seeks to.
     */
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";


    /**
     * True when the channel extra is 0 or more; decides whether timeZone comes from the intent or
     * from the DeviceManager entry.
     */
    private boolean isNVR;
    private long offSetTime;
    @BindView(R.id.id_play_win)
    ConstraintLayout play_win;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.layout_bufferingTip)
    LinearLayout layout_bufferingTip;
    @BindView(R.id.player_channel_win_layout)
    RelativeLayout player_channel_win0;
    @BindView(R.id.id_realplay_padding_area)
    RelativeLayout realplay_padding_area;
    @BindView(R.id.id_portrait_split_1)
    LinearLayout portrait_split_1;
    @BindView(R.id.id_portrait_split_2)
    LinearLayout portrait_split_2;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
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
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.btn_zoom_in)
    LinearLayout btn_zoom_in;
    @BindView(R.id.btn_zoom_out)
    LinearLayout btn_zoom_out;
    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;
    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;
    @BindView(R.id.id_timebar)
    ScalableTimebarView mScalableTimebarView;
    @BindView(R.id.id_time_show)
    TextView tv_time_show;
    @BindView(R.id.lv_cloud_files)
    RecyclerView lv_cloud_files;

    /**
     * Days that have recordings, accumulated from month queries and marked in the date picker. It
     * stays null until the first month query succeeds.
     */
    ConnectedDays mConnectedDays;

    CloudFilesListAdapter mAdapter;
    /**
     * Record now loaded in the player. The tick timer adds its begin time to the player position
     * to get wall-clock time, and onStart reloads it.
     */
    private CloudRecordInfo curRecordInfo = null;

    private EventBus mEventBus;
    private LVVodPlayer mPlayer = null;
    private boolean isPaused = false;
    private int timeZone;

    String mGid = "";
    long mStartPlayTime = 0;
    boolean readyGet = false;
    /**
     * Guards recordDataList while addTimeFrags appends to it.
     */
    final Object mTimeFragLocker = new Object();

    /**
     * These lists run in parallel after a search. mCloudFiles feeds the adapter, tmpRecList holds
     * the same records as TimeFrags for the date store, and recordDataList holds time-bar
     * segments. Playback code uses one index, mCurrPlayPosition, into both mCloudFiles and the
     * stored record list, so both must stay sorted by start time with one entry per record.
     */
    List<CloudFilesListAdapter.CloudFileItem> mCloudFiles = new LinkedList<>();
    List<TimeFrag> tmpRecList = new LinkedList<>();
    List<RecordDataExistTimeSegment> recordDataList = new LinkedList<>();
    @BindView(R.id.icon_realplay)
    ImageView icon_realplay;
    /**
     * Non-null from a time-bar or list seek until message 4115. While it is set, tick updates go
     * to the task instead of moving the time bar.
     */
    TimeBarSeekTask mTimeBarSeekTask = null;
    private Calendar mCalenderSelect;
    boolean finishWhenTransEnd = false;
    /**
     * Selected day (month 1-based, as getTimesMorning expects) and the time of day to seek to when
     * the list arrives. A date change resets the time to midnight.
     */
    int mPlayYear = 0;
    int mPlayMonth = 0;
    int mPlayDay = 0;
    int mPlayHour = 0, mPlayMinute = 0, mPlaySecond = 0;

    long mSeekMinTimestamp = 0;
    /**
     * Latest segment end seen by addTimeFrags; OnBarMoveFinish drops drags at or beyond it.
     */
    long mSeekMaxTimestamp = 0;

    /**
     * True from playAtTime until message 4115, so a file that ends mid-seek does not trigger the
     * advance to the next file.
     */
    boolean mIsSeeking = false;
    private String account;
    private DeviceManager.Device mLtDevice;
    boolean isAudioPlay = true;
    Timer mTickTimer;
    /**
     * Index of the playing record in both mCloudFiles and the stored record list; it wraps to 0
     * after the last file.
     */
    int mCurrPlayPosition = 0;

    int mUserVisibility;


    /**
     * Adapter callback. Action 0 plays the item at its start time, matching by file name so an
     * overlapping record is not chosen instead. Action 1 asks for confirmation before downloading,
     * and other actions do nothing. A bad position throws, and the catch logs it.
     */
    CloudFilesListAdapter.ItemClickListener mCloudFileItemClick = new CloudFilesListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int action) {
            Log.d(TAG, "onItemClick " + position + " " + action);
            try {
                CloudFilesListAdapter.CloudFileItem item = mCloudFiles.get(position);

                if(action==0) {
                    playAtTime(item.timestamp,item.fileName);

                }
                else if(action==1) {
                    Log.i(TAG, "download file:" + item.fileName);

                    // Converts bytes to megabytes for the prompt, e.g. 5,242,880 / 1,048,576 =
                    // 5.00 MB, printed with two decimals.
                    float fsm = (float) item.fileSize;
                    fsm /= (1024 * 1024);
                    String msg = getString(R.string.cloud_file_download_sure) + getString(R.string.file_size) + String.format("%.2f", fsm) + "MB";
                    TipDialogs.showQuestionDialog((AppCompatActivity) getActivity(), getString(R.string.tip), msg, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Kept in a field because CloudFileTransformRun fetches the thumbnail
                            // from it after the cloud file is converted.
                            thumbUrl = item.snapshotImg;
                            ShowDownloadDialog(item.fileName);
                        }
                    }, getString(R.string.cancel));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public WebView webViewCloud;
    String thumbUrl = "";
    private int offSetPhoneAndIpc;
    Typeface mIconfont;

    String mFileName = "";
    /**
     * Schedules CloudFileTransformRun polls; the dialog's button removes any pending poll through
     * this handler.
     */
    Handler mReqHandle = new Handler();

    /**
     * One instance shared with CloudFileTransformRun, so the download dialog's button can stop the
     * video download in progress.
     */
    HttpsDownloadUtil downloadUtil = new HttpsDownloadUtil();
    boolean downloadResult = false;
    /**
     * Set while playback is stopped on purpose (download dialog, onStop) so that STATE_ENDED does
     * not start the next file; cleared in onStart.
     */
    boolean mPausePlay = false;
    /**
     * Offset in milliseconds into the chosen file. It is set when a record is clipped at the day
     * start, or when message 4113 finds the target time inside a record.
     */
    long needSeekTimeInMillis = 0;
    private PermissionsUtil permissionsUtil;
    /**
     * Whether the fullscreen toolbar and time bar are showing; a tap on the video and the 2 s
     * auto-hide both flip it.
     */
    boolean isFullScreenCtrlShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lt__cloud_playback, container, false);
        // Views must be bound before registering, because the subscriber touches them. The
        // registration is undone in onDestroyView.
        ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the decor's UI flags so leaving fullscreen can restore them.
        mUserVisibility =  getActivity().getWindow().getDecorView().getSystemUiVisibility();
        mIconfont = Typeface.createFromAsset(getActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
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

        mScalableTimebarView.setOnBarScaledListener(onBarScaledListener);
        mScalableTimebarView.setOnBarMoveListener(onBarMoveListener);

        permissionsUtil = new PermissionsUtil(getActivity());
        Intent intent = getActivity().getIntent();
        mGid = intent.getStringExtra(ARG_SERIAL_ID);
        intent.getStringExtra(ARG_TITLE);
        // A missing channel extra gives -1, which marks a non-NVR device.
        int channel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        if (channel < 0) {
            isNVR = false;
        } else {
            isNVR = true;
        }
        mStartPlayTime = System.currentTimeMillis();
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance());
        // NVR devices take the zone from the intent (-1 if absent). Other devices are looked up by
        // mGid; if that fails, the exception is logged and timeZone keeps 0. The zone feeds
        // DateUtils.offsetPhoneAndIpc when the search window is aligned.
        if (isNVR)
            timeZone = intent.getIntExtra(ARG_TIME_ZONE, -1);
        else {
            try {
                mLtDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                timeZone = mLtDevice.timeZone;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Taps on the video only matter in fullscreen. They slide the toolbar up and the time bar
        // down out of view, or back in, over 400 ms, and set the activity's onViewAnimate flag
        // while the time-bar slide runs. The shown flag flips at tap time, not when the animation
        // ends.
        render_view0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
                    if(isFullScreenCtrlShow) {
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
                    }
                    else {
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
        });
        RelativeLayout.LayoutParams rlp0 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp0.leftMargin = 0;
        rlp0.topMargin = 0;
        rlp0.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // Makes format0 print times as UTC.
        format0.setTimeZone(TimeZone.getTimeZone("GMT0:00"));

        mStartPlayTime = System.currentTimeMillis();
        // tmpRecList is cleared before the first search because searchCloudRec does not clear it
        // and results are appended.
        readyGet = true;
        tmpRecList.clear();

        mCalenderSelect = Calendar.getInstance();
        // Example: a value at 14:05:30 local time sets the hour, minute and second to 14, 5 and 30
        // and selects that value's day. Without the extra, the day is today and the time stays
        // 00:00:00.
        long timeWantPlay = intent.getLongExtra(ARG_WANT_PLAY_TIME, -1);
        if (timeWantPlay > 0) {
            mCalenderSelect.setTimeInMillis(timeWantPlay);
            mPlayHour = mCalenderSelect.get(Calendar.HOUR_OF_DAY);
            mPlayMinute = mCalenderSelect.get(Calendar.MINUTE);
            mPlaySecond = mCalenderSelect.get(Calendar.SECOND);
            Log.d(TAG, "want play mPlayHour:" + mPlayHour + mPlayMinute + mPlaySecond);
        } else
            mCalenderSelect.setTime(new Date());

        mPlayYear = mCalenderSelect.get(Calendar.YEAR);
        mPlayMonth = mCalenderSelect.get(Calendar.MONTH) + 1;
        mPlayDay = mCalenderSelect.get(Calendar.DAY_OF_MONTH);
        // The time bar spans one local day, from midnight to midnight plus 86,400,000 ms. The
        // cursor sits at midnight until playback reports a position.
        long beginInMillis = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        long endInMillis = beginInMillis + 86400 * 1000L;
        //Set currTimeInMillis = begin Init
        mScalableTimebarView.initTimebarLengthAndPosition(beginInMillis, endInMillis, beginInMillis);

        // Runs once a second on the Timer's thread, starting at once. Wall-clock time is player
        // position plus record begin, posted as message 4114 for the main thread; e.g. begin
        // 10:00:00 and position 90,000 ms give 10:01:30. If a seek is pending, the same time minus
        // local midnight goes to the task. Nothing happens before a record is chosen or once
        // mPlayer is null.
        mTickTimer = new Timer();
        mTickTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    if(mPlayer==null||curRecordInfo==null) return;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mPlayer.getCurrentPositionMs() + curRecordInfo.getBeginTime());
                    EventBus.getDefault().post(EventMsg.NewMsg(4114, calendar.getTimeInMillis()));

                    if(mTimeBarSeekTask!=null) {
                        //Set current pos to timebarTaskSchudule
                        long beginInMillisNow = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                        long timeTohisFile = calendar.getTimeInMillis() - beginInMillisNow;
                        mTimeBarSeekTask.setCurrTimestamp(timeTohisFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);

        // These buttons step the time bar's zoom in and out.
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

        // The adapter holds mCloudFiles itself, so changes to that list show only after
        // notifyDataSetChanged.
        mAdapter = new CloudFilesListAdapter(getActivity(), mCloudFiles);
        lv_cloud_files.setLayoutManager(new LinearLayoutManager(getActivity()));
        lv_cloud_files.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mCloudFileItemClick);

        // The player keeps the last frame when stopped. Decoding is hardware-first when the
        // account's saved preference says so, otherwise forced software. The listener reacts to
        // the ready, ended and buffering states.
        mPlayer = new LVVodPlayer(P2PApplication.getInstance());
        MyPlayerStateListener listener = new MyPlayerStateListener(mPlayer);
        mPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT);
        mPlayer.setDecoderStrategy(PreferencesStoreCw.GetEncode(P2PApplication.getInstance(), account) ?
                LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        mPlayer.setPlayerListener(listener);
        mPlayer.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);

        //LV:ZoomableTextureView：can zoom
        mPlayer.setTextureView(render_view0);


        // Built here and again on each date change; the list handlers hide whichever instance is
        // current.
        wait_rec_list_dialog = LTSDCardPlaybackD40Fragment.newGetRecListDialog((AppCompatActivity) getActivity());
        wait_rec_list_dialog.setCancelable(false);

        // Starts the paged record query for the selected day; its outcome comes back as message
        // 24580.
        searchCloudRec(mPlayYear, mPlayMonth, mPlayDay);

        // Redraws the time bar after every layout pass, such as after an orientation rebuild.
        play_win.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "play_win OnGlobalLayout");
                mScalableTimebarView.invalidate();
            }
        });

        // Queries which days have recordings in the current month and the month before. Setting
        // day 1 before stepping back stops a 31st from rolling into the wrong month. January steps
        // to December (month index 11) of the previous year.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        searchDate(format2.format(c.getTimeInMillis()));

        if (c.get(Calendar.MONTH) > 0)
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, 1);
        else
            c.set(c.get(Calendar.YEAR) - 1, 11, 1);
        searchDate(format2.format(c.getTimeInMillis()));
    }

    /**
     * Unregisters from EventBus and stops the tick timer; if the timer is already null, the
     * exception is caught.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        try {
            mTickTimer.cancel();
            mTickTimer.purge();
            mTickTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and marks the stop as deliberate, so the ended state does not advance. The
     * dialog's button, labelled with the cancel string, drops pending polls and the running
     * download. The file name goes to mFileName for CloudFileTransformRun, and the first poll is
     * posted once the dialog is attached.
     */
    void ShowDownloadDialog(String fileName) {
        this.mPausePlay = true;
        tryStopPlay();

        this.mFileName = fileName;

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_down_cloud_file_layout, null);

        CloudFileTransformRun transformRun = new CloudFileTransformRun(v);
        MessageDialog dlg = MessageDialog.show((AppCompatActivity) getActivity(),
                getString(R.string.cloud_file_download), "", getString(R.string.cancel))
                .setCustomView(v)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            mReqHandle.removeCallbacks(transformRun);
                            downloadUtil.cancelDownload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .setCancelable(false);

        transformRun.setDialog(dlg);
        mReqHandle.post(transformRun);
    }

    /**
     * Rebuilds the layout for the current orientation, then restarts the current record from its
     * beginning. Before any record is chosen, curRecordInfo is null, the call throws, and the
     * catch leaves the player idle until message 4113 starts playback.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else {
            switchScreenOrientation(false);
        }

        try {
            mPausePlay = false;
            mPlayer.reset();
            mPlayer.setDataSourceByCloudRecordFileName(mGid, curRecordInfo.getFileName(), 0);
            mPlayer.start();
            isPaused = false;
            updateCtrlBtnState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping here also ends any local recording through tryStopPlay; mPausePlay keeps the ended
     * state from starting the next file.
     */
    @Override
    public void onStop() {
        super.onStop();
        mPausePlay = true;
        tryStopPlay();
    }

    /**
     * Releases the player and nulls it, which makes the tick timer and the next-file handler
     * return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        tryStopPlay();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns local midnight of the given day in epoch milliseconds. Month is 1-based, so month 3
     * becomes Calendar.MONTH 2. All four time fields are cleared, so the result is exact to the
     * millisecond.
     */
    public static long getTimesMorning(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Turns the day into a window in epoch seconds: from local midnight B to B + 86,399 inclusive.
     * Leftover milliseconds vanish in the division by 1000. It empties the file list and the seek
     * offset, then requests page 0; callers clear tmpRecList beforehand.
     */
    void searchCloudRec(int year, int month, int day) {
        Calendar begin_time1 = Calendar.getInstance();
        begin_time1.set(Calendar.YEAR, year);
        begin_time1.set(Calendar.MONTH, month - 1);
        begin_time1.set(Calendar.DAY_OF_MONTH, day);

        begin_time1.set(Calendar.HOUR_OF_DAY, 0);
        begin_time1.set(Calendar.MINUTE, 0);
        begin_time1.set(Calendar.SECOND, 0);
        tv_time_show.setText("GMT " + format1.format(begin_time1.getTime()));

        int begin = (int) (begin_time1.getTimeInMillis() / 1000);
        int end = (int) (begin + 24 * 3600L - 1);

        needSeekTimeInMillis = 0;
        mCloudFiles.clear();

        searchCloudRecInternal(begin,end,0);
    }

    /**
     * Requests one page of up to 500 records with snapshot URLs. The window starts 1,800 s (30
     * minutes) before begin, so a record that started before midnight and runs across it is
     * returned; the loop below trims such records. A failed request or non-200 code posts 24580
     * with -1. A page with more data behind it requests page + 1, and the last page posts 24580
     * with 0. A null data payload returns without posting anything.
     */
    void searchCloudRecInternal(int begin,int end,int page )
    {
        Map<String, Object> body = new ArrayMap<>();
        body.put("iotId", mGid);
        body.put("beginTime", begin - 30 * 60);
        body.put("endTime", end);
        body.put("pageStart", page);
        body.put("pageSize", 500);
        body.put("needSnapshot", true);

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/vision/customer/record/query")
                .setApiVersion("2.1.3")
                .setAuthType("iotAuth")
                .setParams(body)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                EventBus.getDefault().post(EventMsg.NewMsg(24580, -1));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "requestCloudRecordList() onResponse. code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());
                if (200 != ioTResponse.getCode()) {
                    String message = ioTResponse.getMessage();
                    String localizedMsg = ioTResponse.getLocalizedMsg();
                    Log.d(TAG, "requestCloudRecordList() code: " + ioTResponse.getCode() + ", message: " + message + ", localizedMsg: " + localizedMsg
                            + ", data: " + ioTResponse.getData());

                    EventBus.getDefault().post(EventMsg.NewMsg(24580, -1));
                    return;
                }

                Object object = ioTResponse.getData();
                if (object == null) {
                    return;
                }

                String jsonString = object.toString();
                Gson gson = new GsonBuilder().registerTypeAdapter(CloudRecordInfo.class, new CloudRecordInfo.LocalDeserializer())
                        .serializeNulls()
                        .create();
                CloudRecordResp resp = gson.fromJson(jsonString, CloudRecordResp.class);

                Calendar beginCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();

                // Window edges in milliseconds, shifted by DateUtils.offsetPhoneAndIpc for the
                // selected day and the device time zone, so they compare with the record times.
                long beginInMillsAligned = (long) (begin) * 1000;
                beginInMillsAligned -= DateUtils.offsetPhoneAndIpc(mPlayYear, mPlayMonth, mPlayDay, timeZone);
                long endInMillsAligned = (long) (end) * 1000;
                endInMillsAligned -= DateUtils.offsetPhoneAndIpc(mPlayYear, mPlayMonth, mPlayDay, timeZone);


                long beginInMillis = 0, endInMillis = 0;
                // Trims each record to the window. The end is capped at the window end, and
                // records ending at or before the window start are skipped. A record that began
                // earlier is moved to the window start, and the cut-off length is saved as
                // needSeekTimeInMillis. Example: window start S and record S - 600,000 to S +
                // 300,000 give begin S, duration 300,000 ms and a seek of 600,000 ms.
                for (CloudRecordInfo rec : resp.getRecordList()) {
                    beginInMillis = rec.getBeginTime();
                    if (rec.getEndTime() > endInMillsAligned) {
                        endInMillis = endInMillsAligned;
                    } else {
                        endInMillis = rec.getEndTime();
                    }
                    if (endInMillis <= beginInMillsAligned)
                        continue;

                    if (beginInMillis < beginInMillsAligned) {
                        needSeekTimeInMillis = beginInMillsAligned - beginInMillis;
                        beginInMillis = beginInMillsAligned;
                    }

                    beginCal.setTimeInMillis(beginInMillis);
                    endCal.setTimeInMillis(endInMillis);

                    // Stores the trimmed start and end as local hour, minute and second;
                    // addTimeFrags rebuilds absolute times from them on the selected day.
                    tmpRecList.add(new TimeFrag(beginCal.get(Calendar.HOUR_OF_DAY), beginCal.get(Calendar.MINUTE), beginCal.get(Calendar.SECOND),
                            endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND), rec));


                    // List item for the same trimmed record. Its timestamp is the trimmed start,
                    // used both for sorting and for playAtTime.
                    CloudFilesListAdapter.CloudFileItem item = new CloudFilesListAdapter.CloudFileItem();
                    item.snapshotImg = rec.getSnapshotUrl();
                    item.timestamp = beginInMillis;
                    item.isPlaying = false;
                    item.fileDuration = endInMillis - beginInMillis;
                    item.fileSize = rec.getFileSize();
                    item.fileName = rec.getFileName();
                    mCloudFiles.add(item);
                }
                // Pages are fetched one after another by recursion from the callback; only the
                // last page signals completion.
                if (!resp.isNextValid())
                    EventBus.getDefault().post(EventMsg.NewMsg(24580, 0));
                else {
                    searchCloudRecInternal(begin,end,page+1);
                }
            }
        });
    }


    /**
     * Rebuilds each fragment's start and end on the selected day from its hour, minute and second,
     * raises mSeekMaxTimestamp and adds a coloured segment. Record type 1 is drawn red on layer 1;
     * every other type is drawn green on layer 0. If reading the colour resources throws, the
     * segment is still added, without a colour.
     */
    void addTimeFrags(List<TimeFrag> list) {
        synchronized (mTimeFragLocker) {

            for (TimeFrag tf : list) {
                //Calculate b and e
                long b = 0, e = 0;
                {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, mPlayYear);
                    cal.set(Calendar.MONTH, mPlayMonth - 1);
                    cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                    //Calculate the host times on user's phone
                    cal.set(Calendar.HOUR_OF_DAY, tf.hour);
                    cal.set(Calendar.MINUTE, tf.minute);
                    cal.set(Calendar.SECOND, tf.second);
                    b = cal.getTimeInMillis();
                    if(b<mSeekMinTimestamp) {
                        mSeekMinTimestamp = b;
                    }
                }
                {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, mPlayYear);
                    cal.set(Calendar.MONTH, mPlayMonth - 1);
                    cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                    //Calculate the host times on user's phone
                    cal.set(Calendar.HOUR_OF_DAY, tf.hour2);
                    cal.set(Calendar.MINUTE, tf.minute2);
                    cal.set(Calendar.SECOND, tf.second2);
                    e = cal.getTimeInMillis();
                    if(e>mSeekMaxTimestamp) {
                        mSeekMaxTimestamp = e;
                    }
                }
                RecordDataExistTimeSegment r = new RecordDataExistTimeSegment(b, e);
                try{
                    if(tf.info.getRecordType()==1)
                    {
                        r.setDrawLayer(1);
                        r.setColor(getResources().getColor(R.color.colorRecordRed));
                    }
                    else
                    {
                        r.setDrawLayer(0);
                        r.setColor(getResources().getColor(R.color.colorRecordGreen));
                    }
                }catch (Exception e1){e1.printStackTrace();}

                recordDataList.add(r);
            }
        }
    }

    /**
     * Appends the fragments' segments, hands the whole list to the time bar and posts 4113, which
     * picks the file to play.
     */
    void loadTimeFrags(List<TimeFrag> list) {
        addTimeFrags(list);
        mScalableTimebarView.setRecordDataExistTimeClipsList(recordDataList);
        EventBus.getDefault().post(EventMsg.NewMsg(4113, 1));
    }

    /**
     * Delivered on the main thread. Message 4113 starts playback from the stored list, 4114 moves
     * the time-bar cursor, 24580 ends a record search, 66049 moves to the next file and 4115 ends
     * a seek.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 4113:
                {
                    // Reads the list that 24580 saved for the day. An empty or missing list means
                    // nothing to play, so the wait dialog closes and a not-found tip appears.
                    LTCloudSearchDateStore.DataStore data = LTCloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
                    if (data == null || data.mRecordList.size() == 0) {
                        Log.d(TAG, "未发现视频数据");
                        LTSDCardPlaybackD40Fragment.hideGetRecListDialog(wait_rec_list_dialog);
                        TipDialogs.showNormalInfoDialog((AppCompatActivity) getActivity(), getString(R.string.tip),
                                getString(R.string.tip_record_not_found));
                        return;
                    }
                    tryStopPlay();
                    mCurrPlayPosition = 0;
                    //find jump time point
                    {
                        // Finds the record holding the target time: the first one whose end lies
                        // after the target while the target is later than the previous record's
                        // end. The seek offset is target minus that record's begin. Example:
                        // records 09:50-10:00 and 10:03-10:20 with target 10:05:00 pick the
                        // second, seek 120,000 ms. If none matches, position 0 plays with the
                        // offset left by the search.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, mPlayYear);
                        cal.set(Calendar.MONTH, mPlayMonth - 1);
                        cal.set(Calendar.DAY_OF_MONTH, mPlayDay);
                        //Calculate the host times on user's phone
                        cal.set(Calendar.HOUR_OF_DAY, mPlayHour);
                        cal.set(Calendar.MINUTE, mPlayMinute);
                        cal.set(Calendar.SECOND, mPlaySecond);

                        long jumpSeekTime = cal.getTimeInMillis();
                        Log.i(TAG, "jumpSeekTime:" + jumpSeekTime);

                        int i = 0;
                        long last_e = 0;
                        for (TimeFrag tf : data.mRecordList) {
                            //打算跳转的时间在当前录像记录之间
                            if (jumpSeekTime > last_e && jumpSeekTime < tf.info.getEndTime()) {
                                Log.i(TAG, "Find jump file:" + tf.info.getFileName());
                                //Include offset
                                needSeekTimeInMillis = jumpSeekTime - tf.info.getBeginTime();
                                break;
                            }
                            last_e = tf.info.getEndTime();
                            i++;
                        }
                        Log.i(TAG, "playPosition:" + i);
                        if (i < data.mRecordList.size())
                            mCurrPlayPosition = i;
                    }


                    TimeFrag timeFrag = data.mRecordList.get(mCurrPlayPosition);
                    curRecordInfo = timeFrag.info;
                    // Relies on mCloudFiles and the stored list sharing indexes, since 24580
                    // sorted both by start time.
                    mCloudFiles.get(mCurrPlayPosition).isPlaying = true;
                    mAdapter.notifyDataSetChanged();
                    lv_cloud_files.scrollToPosition(mCurrPlayPosition);
                    Log.i(TAG, "Start play " + timeFrag.info.getFileName() + " " + curRecordInfo.getBeginTime());
                    //Try to seek needSeekTimeInMillis,
                    mPlayer.reset();
                    mPlayer.setDataSourceByCloudRecordFileName(mGid, timeFrag.info.getFileName(), needSeekTimeInMillis);
                    mPlayer.start();
                    isPaused = false;

                    LTSDCardPlaybackD40Fragment.hideGetRecListDialog(wait_rec_list_dialog);
                    updateCtrlBtnState();
                }
                break;
            case 4114:

                // While a seek task runs, the cursor stays where the user put it; otherwise it
                // follows the tick timer's time.
                if (mTimeBarSeekTask != null) {
                    Log.d(TAG, " wait mTimeBarSeekTask finish");
                    return;
                } else {
                    long millis = (long) msg._msg_body;
                    mScalableTimebarView.setCurrentTimeInMillisecond(millis);
                }
                break;

            case 24580:
                int result = (int) msg._msg_body;
                // Result 0 means every page arrived. Both lists are sorted by start time so their
                // indexes line up, and the list is refreshed. The fragments are saved in
                // LTCloudSearchDateStore for the day, read back and drawn, which posts 4113. Any
                // other result closes the wait dialog and shows a timeout toast. A comparison that
                // throws counts as greater.
                if (result == 0) {
                    Collections.sort(mCloudFiles, new Comparator<CloudFilesListAdapter.CloudFileItem>() {
                        @Override
                        public int compare(CloudFilesListAdapter.CloudFileItem cloudFileItem, CloudFilesListAdapter.CloudFileItem t1) {
                            try {
                                if (cloudFileItem.timestamp > t1.timestamp) return 1;
                                else if (cloudFileItem.timestamp < t1.timestamp) return -1;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 1;
                            }
                            return 0;
                        }
                    });
                    Collections.sort(tmpRecList, new Comparator<TimeFrag>() {
                        @Override
                        public int compare(TimeFrag t0, TimeFrag t1) {
                            try {
                                if (t0.info.getBeginTime() > t1.info.getBeginTime()) return 1;
                                else if (t0.info.getBeginTime() < t1.info.getBeginTime()) return -1;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 1;
                            }
                            return 0;
                        }
                    });

                    for (TimeFrag tf : tmpRecList) {
                        Log.d(TAG, String.format(Locale.getDefault(), "resp %d:%d:%d--%d:%d:%d",
                                tf.hour, tf.minute, tf.second,
                                tf.hour2, tf.minute2, tf.second2));
                    }

                    mAdapter.notifyDataSetChanged();

                    LTCloudSearchDateStore.getInstance().updateHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, tmpRecList);

                    LTCloudSearchDateStore.DataStore s = LTCloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
                    if (s != null) {
                        loadTimeFrags(s.mRecordList);
                    }

                } else {
                    Log.d(TAG, "timeout search");

                    LTSDCardPlaybackD40Fragment.hideGetRecListDialog(wait_rec_list_dialog);
                    ToastUtils.showShort(R.string.get_timeout);
                }

                break;
            // After a record ends, plays the next one from its start, wrapping from the last to
            // the first, and scrolls the list to it. It returns early once the player is released
            // or the day has no records.
            case 66049:
                Log.d(TAG, "准备播放下一段录像");
                try {
                    if (mPlayer == null) return;

                    LTCloudSearchDateStore.DataStore s = LTCloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);

                    if (s == null || s.mRecordList.size() == 0) {
                        Log.d(TAG, "未发现视频数据");
                        return;
                    }


                    // The previous item loses its playing mark before the index moves, so only one
                    // row shows as playing.
                    mCloudFiles.get(mCurrPlayPosition).isPlaying = false;

                    if (mCurrPlayPosition == s.mRecordList.size() - 1)
                        mCurrPlayPosition = 0;
                    else
                        mCurrPlayPosition++;

                    TimeFrag timeFrag = s.mRecordList.get(mCurrPlayPosition);
                    curRecordInfo = timeFrag.info;
                    mCloudFiles.get(mCurrPlayPosition).isPlaying = true;

                    mAdapter.notifyDataSetChanged();

                    lv_cloud_files.smoothScrollToPosition(mCurrPlayPosition);

                    mPlayer.reset();
                    mPlayer.setDataSourceByCloudRecordFileName(mGid, curRecordInfo.getFileName(), 0);
                    mPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Ends a seek after the wait task finishes or is cancelled. The time bar accepts drags
            // again, and the task reference is dropped so ticks move the cursor again.
            case 4115:
                Log.d(TAG, "Seek finished.");
                mIsSeeking = false;
                mScalableTimebarView.setEnabled(true);
                try {
                    if (mTimeBarSeekTask != null)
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

    /**
     * Stops the player if present and ends any local recording; ToggleRecord returns at once when
     * nothing is being recorded.
     */
    void tryStopPlay() {
        try {
            if (mPlayer != null)
                mPlayer.stop();

            ToggleRecord(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_back:
                if (((VideoPlayBackActivity) getActivity()).isInFullScreen)
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    getActivity().finish();
                break;

            case R.id.fullscreen_minimize:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            // Snapshot. Devices above API 33 need the media read permissions; older ones need
            // external storage read and write. With permission, the current frame is saved as a
            // quality-100 JPEG and a 320x240 quality-60 thumbnail under the same timestamp name,
            // and a notice appears. Without it, permission is requested. A grant does nothing
            // more, so the snapshot waits for the next tap; a refusal shows a dialog that can open
            // the permission settings.
            case R.id.id_portrait_ctrl_btn0:
                Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                loadingDialog.getWindow().setAttributes(params);
                String[] permisstion = {""};
                if (Build.VERSION.SDK_INT>33) {
                    permisstion = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permisstion = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                if (permissionsUtil.hasPermissions(permisstion)) {
                    // With no storage directory the snapshot is skipped.
                    if (GlobalData.storage_dir0 == null)
                        break;
                    try {
                        if (mPlayer != null) {
                            Bitmap bitmap = mPlayer.snapShot();
                            long timeStamp = System.currentTimeMillis();
                            String pictureName = ExtraFunc.DCIM_VIDEO + "/" + timeStamp + ".jpg";
                            String thumbName = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timeStamp + ".jpg";
                            try {
                                File file = new File(pictureName);
                                FileOutputStream out = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();

                                Bitmap b = ThumbnailUtils.extractThumbnail(bitmap, 320, 240);
                                File thumb_file1 = new File(thumbName);
                                FileOutputStream thumb_out1 = new FileOutputStream(thumb_file1);
                                b.compress(Bitmap.CompressFormat.JPEG, 60, thumb_out1);
                                b.recycle();
                                thumb_out1.flush();
                                thumb_out1.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            bitmap.recycle();
                            TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color,
                                    getString(R.string.app_name), getString(R.string.tip_snap_success)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                @Override
                                public void OnClick(int dialogID) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            loadingDialog.dismiss();
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
                            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
                            TextView tip = (TextView) view.findViewById(R.id.tv_remind);
                            TextView content = (TextView) view.findViewById(R.id.tv_content);
                            tip.setText(getString(R.string.tip));
                            content.setText(getString(R.string.apply_permiss_storage));
                            confirm.setText(getString(R.string.ok));
                            cancel.setText(getString(R.string.cancel));
                            Dialog banPromissionDialog = new Dialog(getActivity());
                            banPromissionDialog.setContentView(view);
                            banPromissionDialog.show();
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    banPromissionDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    banPromissionDialog.dismiss();
                                }
                            });
                            banPromissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            banPromissionDialog.setCancelable(false);
                        }
                    }, loadingDialog, permisstion);
                }
                break;
            // Record toggle with the same permission handling as the snapshot button; with
            // permission it flips local recording of the playing stream.
            case R.id.id_portrait_ctrl_btn1:
                Dialog loadingDialog1 = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
                WindowManager.LayoutParams params1 = loadingDialog1.getWindow().getAttributes();
                params1.gravity = Gravity.TOP;
                loadingDialog1.getWindow().setAttributes(params1);
                String[] permisstion1 = {""};

                if (Build.VERSION.SDK_INT>33) {
                    permisstion1 = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    permisstion1 = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }

                if (permissionsUtil.hasPermissions(permisstion1))
                    ToggleRecord(!isRecording);
                else {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            loadingDialog1.dismiss();
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                            Button confirm = (Button) view.findViewById(R.id.btn_confirm);
                            Button cancel = (Button) view.findViewById(R.id.btn_cancel);
                            TextView tip = (TextView) view.findViewById(R.id.tv_remind);
                            TextView content = (TextView) view.findViewById(R.id.tv_content);
                            tip.setText(getString(R.string.tip));
                            content.setText(getString(R.string.apply_permiss_storage));
                            confirm.setText(getString(R.string.ok));
                            cancel.setText(getString(R.string.cancel));
                            Dialog banPromissionDialog = new Dialog(getActivity());
                            banPromissionDialog.setContentView(view);
                            banPromissionDialog.show();
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    banPromissionDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    banPromissionDialog.dismiss();
                                }
                            });
                            banPromissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            banPromissionDialog.setCancelable(false);
                        }
                    }, loadingDialog1, permisstion1);
                }
                break;
            // Pause and resume act only when the player is ready. The icon and label then show the
            // action the next tap will take.
            case R.id.id_portrait_ctrl_btn2:
                if (mPlayer.getPlayerState() != LVPlayerState.STATE_READY)
                    break;

                if (!isPaused) {
                    mPlayer.pause();
                    isPaused = true;
                } else {
                    isPaused = false;
                    mPlayer.resume();
                }

                if (isPaused) {
                    portrait_ctrl_btn2.setImageResource(R.drawable.play_cloud);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_continue);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.pause_cloud);
                    portrait_ctrl_btn2.setBottomText(R.string.btn_pause);
                }
                break;
            // Calls mute with the opposite of isAudioPlay, then flips the flag; the icon follows
            // the new value.
            case R.id.id_portrait_ctrl_btn3:
                try {
                    if (isAudioPlay)
                        mPlayer.mute(false);
                    else
                        mPlayer.mute(true);

                    isAudioPlay = !isAudioPlay;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isAudioPlay)
                    portrait_ctrl_btn3.setImageResource(R.drawable.sound_enable_icon);
                else
                    portrait_ctrl_btn3.setImageResource(R.drawable.sound_disable_icon);
                break;

            // Date picker with recorded days marked and the current day preselected. On OK with a
            // selection, playback stops, the target time resets to midnight, and the time bar is
            // reset to the new day. A new wait dialog and search follow. Without a selection
            // nothing changes.
            case R.id.id_portrait_ctrl_btn4:
                View dateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_date_layout, null);

                CalendarView calendarView = (CalendarView) dateView.findViewById(R.id.calendar_view);
                calendarView.setCalendarOrientation(0);
                calendarView.clearConnectedDays();

                if (mConnectedDays != null) {
                    calendarView.addConnectedDays(mConnectedDays);
                }

                Day d = new Day(mCalenderSelect);
                calendarView.getSelectionManager().toggleDay(d);

                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date), "",
                        getString(R.string.ok), getString(R.string.cancel))
                        .setCustomView(dateView)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {

                                List<Calendar> selectedDays = calendarView.getSelectedDates();
                                if (selectedDays.size() > 0) {
                                    mCalenderSelect = selectedDays.get(0);
                                    Log.d(TAG, selectedDays.get(0).toString());
                                    tryStopPlay();
                                    mPlayHour = 0;
                                    mPlayMinute = 0;
                                    mPlaySecond = 0;
                                    mPlayYear = selectedDays.get(0).get(Calendar.YEAR);
                                    mPlayMonth = selectedDays.get(0).get(Calendar.MONTH) + 1;
                                    mPlayDay = selectedDays.get(0).get(Calendar.DAY_OF_MONTH);

                                    //Set currTimeInMillis = begin Init
                                    long beginInMillis = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
                                    long endInMillis = beginInMillis + 86400 * 1000L;


                                    // Both lists must be emptied here, because the search appends
                                    // to tmpRecList and addTimeFrags appends to recordDataList.
                                    tmpRecList.clear();
                                    recordDataList.clear();

                                    mScalableTimebarView.initTimebarLengthAndPosition(beginInMillis, endInMillis, beginInMillis);
                                    wait_rec_list_dialog = LTSDCardPlaybackD40Fragment.newGetRecListDialog((AppCompatActivity) getActivity());
                                    wait_rec_list_dialog.setCancelable(false);

                                    searchCloudRec(mPlayYear, mPlayMonth, mPlayDay);
                                }
                                return false;
                            }
                        });
                break;
        }
    }

    /**
     * Waits in the background for the play position to reach a seek target. Being static, it holds
     * only the target and an EventBus, not the fragment. A normal end and a cancellation both post
     * 4115, so the time bar is re-enabled either way.
     */
    private static class TimeBarSeekTask extends AsyncTask<Integer, String, String> {
        long mHistoryTimestamp;
        /**
         * Stays -1 until the tick timer reports a position. Both this and the target are
         * milliseconds since local midnight.
         */
        long currTimestamp = -1;
        EventBus mEventBus;
        public TimeBarSeekTask(long time, EventBus eventBus) {
            mHistoryTimestamp = time;
            mEventBus = eventBus;
        }

        public void setCurrTimestamp(long time) {
            currTimestamp = time;
            Log.d(TAG, "currTimestamp:" + currTimestamp + " - mHistoryTimestamp:" + mHistoryTimestamp);
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Runs params[0] × 10 rounds of 100 ms, so execute(4) waits up to 40 rounds, about 4
            // s. It leaves early once a reported position is within 10,000 ms of the target; e.g.
            // target 36,000,000 and position 36,004,000 differ by 4,000. An interrupt from cancel
            // ends the loop through the catch.
            int loopCount = params[0] * 10;
            while (loopCount > 0) {
                loopCount--;
                try {
                    // Keep waiting until the play position comes close to the target time
                    if (currTimestamp <= 0 || Math.abs(mHistoryTimestamp - currTimestamp) >= 10000) {
                        Thread.sleep(100);
                    } else {
                        Log.i(TAG, "time change large, exit wait task.");
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "异步操作执行结束" + result);
            mEventBus.post(new EventMsg(4115, 1));
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "异步操作执行取消");
            mEventBus.post(new EventMsg(4115, 1));
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "异步操作执行开始");
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Start and end of one trimmed record as local time of day on the selected date, plus the
     * record it came from.
     */
    static class TimeFrag {
        public TimeFrag(int h0, int m0, int s0, int h1, int m1, int s1, CloudRecordInfo i) {
            hour = h0;
            minute = m0;
            second = s0;
            hour2 = h1;
            minute2 = m1;
            second2 = s1;
            info = i;
        }

        public int hour;
        public int minute;
        public int second;
        public int hour2;
        public int minute2;
        public int second2;
        public CloudRecordInfo info;
    }

    /**
     * Whether the player is writing the stream to a local file; ToggleRecord flips it.
     */
    boolean isRecording = false;

    /**
     * Maps player states to UI and events. Ready hides the buffering tip and cancels any seek
     * task, which leads to 4115. Ended posts 66049 unless a seek or a deliberate stop is under
     * way. Buffering shows the tip. Exceptions from a missing view or a null task are ignored.
     */
    class MyPlayerStateListener implements ILVPlayerListener {
        LVVodPlayer mPlayer;

        public MyPlayerStateListener(LVVodPlayer player) {
            mPlayer = player;
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            Log.d(TAG, "play state= " + state);
            switch (state) {
                case STATE_READY:
                    try {
                        layout_bufferingTip.setVisibility(View.INVISIBLE);
                    }
                    catch (Exception e){}

                    try {
                        // Cancelling the wait task ends the seek as soon as the player is ready;
                        // with no task the exception is swallowed.
                        mTimeBarSeekTask.cancel(true);
                    }
                    catch (Exception e){}
                    isPaused = false;

                    break;
                case STATE_ENDED:
                    //Play next file(next file can be play after search)
                    if(!mIsSeeking&&!mPausePlay)
                    {
                        EventBus.getDefault().post(new EventMsg(66049,0));
                    }
                    isPaused = true;
                    break;
                case STATE_BUFFERING:
                    try {
                        layout_bufferingTip.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {}
                    break;
            }
        }

        @Override
        public void onError(LVPlayerError error) {
        }

        @Override
        public void onRenderedFirstFrame(int firstFrameCostMs) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        @Override
        public void onSeiInfoUpdate(byte[] seiContent, int seiContentLength, long currentPts) {
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiContent, int seiContentLength, long currentPts) {
        }
    }

    /**
     * Polls the cloud service until the file is converted, then downloads it. Each run sends one
     * query. A network failure or progress below 100 schedules another run after 4,000 ms; a
     * non-200 code shows a failure text and stops polling. At 100, the thumbnail and video are
     * saved under DCIM paths sharing one timestamp. On success, the dialog's button becomes a view
     * action that opens the saved file.
     */
    class CloudFileTransformRun implements Runnable {
        MessageDialog mDialog;
        View mDialogView;
        TextView mTipView;
        ProgressBar mProgressBar;

        public CloudFileTransformRun(View dialogView) {
            mDialogView = dialogView;
            mTipView = (TextView) dialogView.findViewById(R.id.tv_tip_text);
            mProgressBar = (ProgressBar) dialogView.findViewById(R.id.pb_progress);
            mTipView.setText(R.string.cloud_transform);
            mProgressBar.setProgress(0);
        }

        public void setDialog(MessageDialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void run() {
            Map<String, Object> body = new ArrayMap<>();
            body.put("iotId", mGid);
            body.put("fileName", mFileName);

            IoTRequest request = new IoTRequestBuilder()
                    .setScheme(Scheme.HTTPS)
                    .setPath("/vision/customer/vod/cloudfile/get")
                    .setApiVersion("2.1.0")
                    .setAuthType("iotAuth")
                    .setParams(body)
                    .build();

            new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    // Retry the query later
                    mReqHandle.postDelayed(CloudFileTransformRun.this, 4000);
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    Log.d(TAG, "cloudfile get onResponse. code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());
                    if (200 != ioTResponse.getCode()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.setProgress(0);
                                mTipView.setText(R.string.cloud_transform_fail);
                            }
                        });
                        return;
                    }

                    if (ioTResponse.getData() == null) {
                        return;
                    }

                    // Progress comes from the data's progress field. If it is missing or not a
                    // number, the exception is caught and no further poll is scheduled.
                    Object progressObj = JSONPath.eval(ioTResponse.getData().toString(), "$.progress");
                    try {
                        int progress = Integer.parseInt(progressObj.toString());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "transfer progress:" + progress);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.setProgress(progress);
                                    }
                                });
                            }
                        });

                        if (progress == 100) {
                            // Transform finished, download the thumbnail and the video file
                            Object urlObj = JSONPath.eval(ioTResponse.getData().toString(), "$.url");
                            long timeStamp = System.currentTimeMillis();
                            String videoSavePath = ExtraFunc.DCIM_VIDEO + "/" + timeStamp + ".cloud.mp4";
                            String thumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timeStamp + ".cloud.jpg";
                            // The thumbnail comes from the snapshot URL saved when the download
                            // was confirmed; its result is only logged.
                            new HttpsDownloadUtil().download(thumbUrl, thumbPath, new HttpsDownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    Log.i(TAG, "Video thumbnail download success.");
                                }

                                @Override
                                public void onDownloadFailed() {
                                }

                                @Override
                                public void onDownloading(long current, long total) {
                                }
                            });

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressBar.setProgress(0);
                                    mTipView.setText(R.string.cloud_download_file);
                                }
                            });

                            Log.d(TAG, "onResponse:云存储下载地址： " + urlObj.toString() + "---videoSavePath:" + videoSavePath);
                            // Uses the shared downloadUtil, so the dialog's button can cancel this
                            // transfer.
                            downloadUtil.download(urlObj.toString(), videoSavePath, new HttpsDownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    Log.d(TAG, "onDownloadSuccess.");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            downloadResult = true;
                                            mProgressBar.setProgress(100);
                                            mTipView.setText(R.string.cloud_download_success);
                                            // The same dialog button is repurposed to open the
                                            // saved file in SimpleVideoPlayer2Activity.
                                            mDialog.setOkButton(getString(R.string.cloud_file_view), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Log.d(TAG, "view todo");
                                                    Intent intent = new Intent(getActivity(), SimpleVideoPlayer2Activity.class);
                                                    intent.putExtra("ARG_VIDEO_PATH", videoSavePath);
                                                    ActivityUtils.startActivity(intent);
                                                    return false;
                                                }
                                            });
                                            // After success the dialog may be dismissed normally.
                                            mDialog.setCancelable(true);
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(long current, long total) {
                                    Log.d(TAG, "download progress:" + current);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                mProgressBar.setProgress((int) current);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Log.d(TAG, "onDownloadFailed.");
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTipView.setText(R.string.cloud_download_fail);
                                        }
                                    });
                                }
                            });
                        } else {
                            mReqHandle.postDelayed(CloudFileTransformRun.this, 4000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * When a drag ends, a time at or past the last segment end is ignored; otherwise playback
     * jumps there, matching by time only.
     */
    ScalableTimebarView.OnBarMoveListener onBarMoveListener = new ScalableTimebarView.OnBarMoveListener() {


        @Override
        public void OnBarMoveFinish(long mBarStartMs, long mBarEndMs, long mBarCurrentMS) {
            Log.d(TAG, "OnBarMoveFinish()");

            //Ignore seeks at or past the last recorded time point
            if(mBarCurrentMS>=mSeekMaxTimestamp) {
                Log.d(TAG, "seek out range, ignore");
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mBarCurrentMS);
            Log.d(TAG, "OnBarMoveFinish seek to:" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
            playAtTime(mBarCurrentMS,null);
        }

        @Override
        public void onBarMove(long mBarStartMs, long mBarEndMs, long mBarCurrentMS) {
        }
    };

    /**
     * Scale events are only logged.
     */
    ScalableTimebarView.OnBarScaledListener onBarScaledListener = new ScalableTimebarView.OnBarScaledListener() {


        @Override
        public void onBarScaled(long oldBarLengthMs, long mBarEndMs, long newBarLengthMs) {
            Log.d(TAG, "onBarScaled()");
        }

        @Override
        public void onBarScaleFinish(long oldBarLengthMs, long mBarEndMs, long newBarLengthMs) {
            Log.d(TAG, "onBarScaleFinish()");
        }
    };

    /**
     * Rebuilds the screen by removing every child of rootView and adding back the views the
     * orientation needs. In fullscreen, the play window fills the root with the toolbar on top and
     * the time bar at the bottom without zoom buttons. The file list is left out there, and the
     * controls hide after 2,000 ms if still shown. In portrait, the padding area, a 16:9 play
     * window, the control bar, the time bar and the file list stack down the screen, each placed
     * BELOW the one before it by id.
     */
    void switchScreenOrientation(boolean needFullScreen) {
        ((VideoPlayBackActivity) getActivity()).isInFullScreen = needFullScreen;
        rootView.removeAllViews();

        // Controls count as shown in fullscreen, and both animated views are put back in place and
        // made visible in either mode.
        isFullScreenCtrlShow = needFullScreen;
        ToggleViewOutBound.resetView(fullscreen_toolbar, View.VISIBLE);
        ToggleViewOutBound.resetView(mScalableTimebarView, View.VISIBLE);

        if (needFullScreen) {
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black));
            // Saves the current flags before overriding them, so portrait can restore them.
            mUserVisibility =  getActivity().getWindow().getDecorView().getSystemUiVisibility();
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams toolbar_layout = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams winLp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // player_channel_win0 is detached and re-added so that it takes the new layout params.
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, winLp);

            rootView.addView(play_win, toolbar_layout);
            rootView.addView(fullscreen_toolbar);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));

            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));
            portrait_split_1.setVisibility(View.GONE);
            portrait_split_2.setVisibility(View.GONE);

            RelativeLayout.LayoutParams timebarLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timebarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, timebarLp);
            timebar_zoom_layout.setVisibility(View.GONE);
            ((VideoPlayBackActivity) getActivity()).updateControl(true);

            // Auto-hides after 2,000 ms; skipped if the user already hid the controls or left
            // fullscreen.
            Handler mHandler = new Handler();
            Runnable task4 = new Runnable() {
                public void run() {
                    if(((VideoPlayBackActivity) getActivity()).isInFullScreen) {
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
                            isFullScreenCtrlShow = false;
                        }
                    }
                }
            };
            mHandler.postDelayed(task4, 2000);
        } else {
            ((VideoPlayBackActivity) getActivity()).updateControl(false);
            SystemInfoUtil.setNavigationBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.white));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mUserVisibility);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portrait_realplay_ctrl.setBackgroundColor(getResources().getColor(R.color.colorToolbarBg));
            portrait_split_1.setVisibility(View.VISIBLE);
            portrait_split_2.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams padding_lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            rootView.addView(realplay_padding_area, padding_lp);

            ConstraintLayout.LayoutParams winLp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);

            // Height follows width at 16:9, e.g. 1080 px wide gives 607.5 px high.
            winLp.dimensionRatio = "h,16:9";
            play_win.removeAllViews();
            play_win.addView(player_channel_win0, winLp);

            RelativeLayout.LayoutParams toolbar_layout = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            toolbar_layout.addRule(RelativeLayout.BELOW, R.id.id_realplay_padding_area);

            rootView.addView(play_win, toolbar_layout);
            RelativeLayout.LayoutParams ctrlLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ctrlLp.addRule(RelativeLayout.BELOW, R.id.id_play_win);
            rootView.addView(portrait_realplay_ctrl, ctrlLp);


            RelativeLayout.LayoutParams timebarLp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timebarLp.addRule(RelativeLayout.BELOW, R.id.id_portrait_realplay_ctrl);
            rootView.addView(timebar_layout, timebarLp);
            timebar_zoom_layout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams fileListLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            fileListLp.addRule(RelativeLayout.BELOW, R.id.timebar_layout);
            fileListLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The list takes the height between the time bar and the bottom of the root.
            rootView.addView(lv_cloud_files, fileListLp);
        }

        // Tells the time bar its size changed and refreshes the button colours.
        mScalableTimebarView.setScreenChanged();
        updateCtrlBtnState();
    }

    /**
     * Called only when the activity handles orientation changes itself; the view is then rebuilt
     * in place by switchScreenOrientation. Orientations other than landscape and portrait change
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //这里去管理横竖屏切换的处理逻辑...
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
        }
    }

    /**
     * In fullscreen, the toolbar text takes the player button colour; the snapshot icon is reset
     * in both modes.
     */
    void updateCtrlBtnState() {
        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            //update ctrl button color
            int color = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(color);
            fullscreen_minimize.setTextColor(color);
        }
        portrait_ctrl_btn0.setImageResource(R.drawable.capture_icon);
    }

    /**
     * @param abCloudFileTime moment to start playing at
     * @param fileName file to match at that moment, or null to match by time only
     */
    void playAtTime(long abCloudFileTime,String fileName) {
        // Scans the stored list in order, counting the records before the match. A record matches
        // when the time falls in its [begin, end) span and, if a name is given, the names are
        // equal. If the time lies before a record's begin, that next record is taken. Example:
        // records 09:00-09:30 and 10:00-10:30 and a drag to 09:45 pick the second, and its offset
        // of -15 min is clamped to 0. No match leaves playback untouched.
        boolean find = false;
        LTCloudSearchDateStore.DataStore data = LTCloudSearchDateStore.getInstance().getHistory(mGid, mPlayYear, mPlayMonth, mPlayDay, false);
        if (data == null) {
            Log.w(TAG, "No store file list found.");
            return;
        }
        //play custom file(including some abCloudFileTime)
        int i = 0;
        CloudRecordInfo fileInfo = null;
        for (TimeFrag tf : data.mRecordList) {
            if (abCloudFileTime >= tf.info.getBeginTime() && abCloudFileTime < tf.info.getEndTime()) {
                //找出同时段的文件
                if(fileName!=null)
                {
                    //采用文件名对比
                    if (tf.info.getFileName().equals(fileName)) {
                        find = true;
                        fileInfo = tf.info;
                        break;
                    }
                }
                else {
                    //采用时间点对比
                    find = true;
                    fileInfo = tf.info;
                    break;
                }
            }
            else if (tf.info.getBeginTime() > abCloudFileTime) {
                //对应时间点找到文件列表中的下一个
                find = true;
                fileInfo = tf.info;
                break;
            }
            i++;
        }

        if (!find) {
            return;
        }

        // From here a seek is in progress: ended states do not advance until 4115, and the time
        // bar is locked.
        mIsSeeking = true;
        tryStopPlay();
        curRecordInfo = fileInfo;

        // Jumps of more than 30 rows scroll instantly; shorter ones animate.
        int delta = Math.abs(i - mCurrPlayPosition);
        mCloudFiles.get(mCurrPlayPosition).isPlaying = false;
        mCurrPlayPosition = i;
        mCloudFiles.get(mCurrPlayPosition).isPlaying = true;
        mAdapter.notifyDataSetChanged();
        if (delta > 30)//Diff file count large 30
            lv_cloud_files.scrollToPosition(mCurrPlayPosition);
        else
            lv_cloud_files.smoothScrollToPosition(mCurrPlayPosition);

        // Offset into the file, e.g. time 10:05:00 in a record beginning 10:00:00 gives 300,000
        // ms.
        long abCloudFileTimeInMills = abCloudFileTime - curRecordInfo.getBeginTime();
        if (abCloudFileTimeInMills < 0) {
            abCloudFileTimeInMills = 0;
        }

        Log.i(TAG, "Start play " + curRecordInfo.getFileName() + " seek:" + abCloudFileTimeInMills + " getBeginTime" + curRecordInfo.getBeginTime());
        mPlayer.setDataSourceByCloudRecordFileName(mGid, curRecordInfo.getFileName(), abCloudFileTimeInMills);
        mPlayer.start();
        isPaused = false;
        updateCtrlBtnState();

        //Set TimeBar time
        mScalableTimebarView.setCurrentTimeInMillisecond(abCloudFileTime);
        //Disable TimeBar Drag
        mScalableTimebarView.setEnabled(false);

        // The wait task works in milliseconds since midnight, the same base the tick timer
        // reports; execute(4) allows about 4 s.
        long beginInMillis = getTimesMorning(mPlayYear, mPlayMonth, mPlayDay);
        long currTime = abCloudFileTime - beginInMillis;
        mTimeBarSeekTask = new TimeBarSeekTask(currTime ,EventBus.getDefault());
        mTimeBarSeekTask.execute(4);

    }

    /**
     * Starts or stops writing the playing stream to a local MP4. It returns false and changes
     * nothing when there is no storage directory or the state already matches. Starting saves a
     * snapshot as the thumbnail, named by the same timestamp, and sends a media scan broadcast for
     * the video path. Stopping ends the file and shows a notice. The record button icon follows
     * the new state.
     */
    boolean ToggleRecord(boolean startRecord) {
        if (GlobalData.storage_dir0 == null) {
            Log.e(TAG, "No record dir!");
            return false;
        }
        if (startRecord == isRecording) {
            Log.w(TAG, "Record state not change.");
            return false;
        }

        if (!isRecording) {
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String thumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + timeStamp + ".jpg";
            String filepath = ExtraFunc.DCIM_VIDEO + "/" + timeStamp + ".mp4";
            ExtraFunc.SaveBitmapToImage(mPlayer.snapShot(), null, thumbPath);

            // 文件保存至DCIM/video/
            File file = new File(filepath);
            Uri contentUri = Uri.fromFile(file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            getActivity().sendBroadcast(mediaScanIntent);

            try {
                mPlayer.startRecordingContent(filepath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RecordIndicator0.Show();
        } else {
            mPlayer.stopRecordingContent();
            RecordIndicator0.Hide();
            TipDialogs.NotificationMsg.show(getActivity(), R.drawable.logo_color,
                    getString(R.string.app_name), getString(R.string.tip_record_finished)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                @Override
                public void OnClick(int dialogID) {
                }
            });
        }
        isRecording = !isRecording;

        if (GlobalData.storage_dir0 != null) {
            portrait_ctrl_btn1.setEnabled(true);
            if (isRecording) {
                portrait_ctrl_btn1.setImageResource(R.drawable.record_ing_icon);
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            }

        } else {
            portrait_ctrl_btn1.setImageResource(R.drawable.record_icon);
            portrait_ctrl_btn1.setEnabled(false);
        }
        return true;
    }

    /**
     * Marks the recorded days of one month. The reply's recordFlags string holds one character per
     * day, and '1' at index i means day i + 1. Index 4, for example, becomes monthstr followed by
     * 05 00:00:00, parsed as local midnight. New days merge into mConnectedDays through a sorted
     * set, so the two month queries and repeats add no duplicates. Failures and non-200 replies
     * are ignored.
     */
    void searchDate(final String monthstr) {
        Log.d(TAG, "searchDate:" + monthstr);
        Map<String, Object> body = new ArrayMap<>();
        body.put("iotId", mGid);
        body.put("month", monthstr);

        IoTRequest request = new IoTRequestBuilder()
                .setScheme(Scheme.HTTPS)
                .setPath("/vision/customer/monthrecord/query")
                .setApiVersion("2.0.0")
                .setAuthType("iotAuth")
                .setParams(body)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                Log.d(TAG, "searchDate() onResponse. code: " + ioTResponse.getCode() + ", data: " + ioTResponse.getData());

                if (200 != ioTResponse.getCode()) {
                    return;
                }

                if (ioTResponse.getData() == null) {
                    return;
                }

                String jsonString = ioTResponse.getData().toString();
                String recordFlag = JSONPath.eval(jsonString, "$.recordFlags").toString();
                jsonString = recordFlag;
                Date date = null;
                DateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                Set<Long> dates = new TreeSet<Long>();
                for (int i = 0; i < jsonString.length(); i++) {
                    if (jsonString.charAt(i) == '1') {
                        try {
                            String dstr = String.format("%s%02d 00:00:00", monthstr, i + 1);
                            date = df.parse(dstr);
                            dates.add(date.getTime());
                            Log.i(TAG, "find record date "+date.getTime() + " "+dstr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                int color = getResources().getColor(R.color.rec_date_color);
                if(mConnectedDays==null) {
                    mConnectedDays = new ConnectedDays(dates,color,color,color);
                }
                else{
                    dates.addAll(mConnectedDays.getDays());
                    mConnectedDays.setDays(dates);
                }
            }
        });
    }

}
