/*
 * Shows one device's cloud-stored alarm events in a filterable list, newest first, and opens
 * playback or a snapshot when an entry is tapped. onCreate reads the device identifiers from the
 * launching Intent, binds the adapter to mFilteredAlarmList and starts loadCloudAlarmList. That
 * method walks backwards from now in four-hour windows, chaining requests until 30 alarms are
 * gathered or the seven-day limit is passed. Picking a day in the date picker instead fetches that
 * day with loadAlarmMsgList, 100 messages per request. Each successful fetch adds DeviceAlarm
 * objects to mAlarmList, asks for snapshot URLs when any event ids were found, and calls
 * loadFilteredList, which rebuilds the shared filtered list from mFilterType, sorts it and
 * refreshes the adapter and empty view.
 */
package com.quarotec.androidp2pclientwithlt;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventRespNew;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.adapters.AlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.ext.Divider;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;

/**
 * Acts as its own click listener for the toolbar, filter and calendar controls and as the
 * load-more listener of the refresh layout; the list state lives in fields that the asynchronous
 * request callbacks read and change.
 */
public class AlarmListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private final String TAG = AlarmListActivity.class.getSimpleName();

    /**
     * Intent extra keys read once in onCreate; callers must use these exact names, and a missing
     * string extra leaves its field null, except mGid and mTitle, which fall back to the empty
     * string.
     */
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PWD = "ARG_PWD";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_IS_BUY_CLOUD = "ARG_IS_BUY_CLOUD";
    public static final String ARG_IS_SHARED_BY_OTHER = "ARG_IS_SHARED_BY_OTHER";
    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.main_toolbar_iv_right_ll)
    LinearLayout main_toolbar_iv_right_ll;
    @BindView(R.id.right_arrow)
    ResizableImageView right_arrow;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.ll_loading_indicator)
    LinearLayout ll_loading_indicator;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;

    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;

    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;

    /**
     * Device record looked up by the Intent's gid; its timeZone, gunBallTimeZone, isGunBall,
     * sharedByOther and support4G are read while loading and when launching playback, so every
     * such path assumes the lookup found a device.
     */
    private DeviceManager.Device mAlarmDevice;


    /**
     * Every alarm fetched so far; it is never given to the adapter and serves only as the source
     * that loadFilteredList copies from.
     */
    List<AlarmListAdapter.DeviceAlarm> mAlarmList = new LinkedList<>();
    /**
     * The exact list instance handed to AlarmListAdapter, so it is cleared and refilled in place
     * rather than replaced; item-click positions index into this list.
     */
    LinkedList<AlarmListAdapter.DeviceAlarm> mFilteredAlarmList = new LinkedList<>();
    AlarmListAdapter mAdapter;
    String mGid = "";
    boolean mReplaySpeed = false;
    String mUsername = "";
    String mPassword = "";
    String mTitle = "";
    boolean mIsBuyCloud = false;
    boolean mIsShared = false;
    Typeface mIconfont;
    /**
     * Cleared by the first loadFilteredList call, which is what hides the loading indicator made
     * visible in onCreate.
     */
    boolean mIsFirstLoad = true;
    /**
     * Holds one of the FILTER_ constants; popup menu item ids 0 to 3 are assigned straight into
     * it, so FILTER_HUMAN is never chosen from the menu and human-type alarms are listed under the
     * motion filter instead.
     */
    int mFilterType = 0;
    private static final int FILTER_ALL = 0;
    private static final int FILTER_MOTION = 1;
    private static final int FILTER_IO = 2;
    private static final int FILTER_OTHER = 3;
    private static final int FILTER_HUMAN = 4;
    long lastItemClickTime = 0;
    /**
     * Upper bound of the next cloud window; each loadCloudAlarmList call moves it four hours
     * earlier before the request returns.
     */
    long mCurrentLoadTime;
    /**
     * End of today, per the arithmetic one day length minus one second after the value from
     * getTimesmorning.
     */
    long mTodayEndTime = 0;
    /**
     * Oldest point the window walk may pass: mTodayEndTime minus seven day lengths.
     */
    long mEndLoadTime = 0;
    private long startTime;

    private long endTime;

    private long selectEndTime;
    private long mselectEndLoadTime;

    /**
     * Bounds of the day picked in the date picker, as parsed from date2TimeStamp; loadAlarmMsgList
     * multiplies both by 1000 before sending.
     */
    private long selectStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_alarm_list);
        // ButterKnife fills the @BindView fields here, so no view field may be touched before this
        // call.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so Event only receives bus messages while
        // the activity exists.
        EventBus.getDefault().register(this);

        // The toolbar buttons draw their text with the icon font loaded from assets, which is why
        // the back button's text is a glyph string resource.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        this.main_toolbar_iv_left.setTypeface(mIconfont);
        this.main_toolbar_iv_right.setTypeface(mIconfont);
        this.main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.alarm_list);

        this.ll_loading_indicator.setVisibility(View.VISIBLE);

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        fb_select_date.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);


        alarmListView.setLayoutManager(new LinearLayoutManager(this));

        // The gid is normalized to the empty string so the device lookups and uid comparisons
        // below get a non-null key.
        mGid = getIntent().getStringExtra(ARG_GID);
        if (mGid == null) mGid = "";
        mReplaySpeed = getIntent().getBooleanExtra(ARG_REPLAY_SPEED, false);
        mUsername = getIntent().getStringExtra(ARG_USERNAME);
        mPassword = getIntent().getStringExtra(ARG_PWD);
        mTitle = getIntent().getStringExtra(ARG_TITLE);
        mIsBuyCloud = getIntent().getBooleanExtra(ARG_IS_BUY_CLOUD, false);
        mIsShared = getIntent().getBooleanExtra(ARG_IS_SHARED_BY_OTHER, false);
        mIsGunBall = getIntent().getBooleanExtra(ARG_GUN_BALL, false);

        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; mYear, mMonth and mDay stay fixed at the
        // opening day and are passed to every offsetPhoneAndIpc call.
        mMonth = today.get(Calendar.MONTH) + 1;// 0，1，2...
        mDay = today.get(Calendar.DAY_OF_MONTH);

        mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
        // mMainUid keeps the original gid even when the gun-ball branch below replaces mGid, and
        // it travels to playback as ARG_SERIAL_ID_MAIN.
        mMainUid = mGid;
        // For a gun-ball device the first sub-device becomes mGid, the lens queried and played
        // back, and the second becomes mGunUid; this needs at least two entries in subDevicesList.
        if (mIsGunBall) {
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mGid);
            DeviceManager.Device.SubDevice mainDevice = device.subDevicesList.get(0);
            DeviceManager.Device.SubDevice gunDevice = device.subDevicesList.get(1);
            mGunUid = gunDevice.uid;
            mGid = mainDevice.uid;
        }

        if (mTitle != null) {
            toolbar_title.setText(mTitle + " " + getString(R.string.alarm_list));
        } else {
            mTitle = "";
        }

        // The adapter keeps this filtered list reference; alarms reach it only through
        // loadFilteredList.
        mAdapter = new AlarmListAdapter(this, mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);

        // 设置分割线
        alarmListView.addItemDecoration(Divider.builder().color(getResources().getColor(R.color.splitter_line1)).height(0).build());

        // Tapping a row either shows the snapshot for a device shared by another account or opens
        // playback at that alarm's time.
        mAdapter.setOnItemClickListener(new AlarmListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position refers to mFilteredAlarmList, the list the adapter was built with,
                // not mAlarmList.
                AlarmListAdapter.DeviceAlarm alarmItem = mFilteredAlarmList.get(position);
                // Shared devices never go to playback; an empty picUrl, which holds until a
                // picture query fills it, shows a toast instead of the viewer.
                if (mIsShared) {
                    if (TextUtils.isEmpty(alarmItem.picUrl)) {
                        Toast.makeText(AlarmListActivity.this, R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(AlarmListActivity.this, ImageViewerActivity.class);
                        intent.putExtra("ARG_IMG_PATH", alarmItem.picUrl);
                        ActivityUtils.startActivity(intent);
                    }
                } else {
                    //查询云存储信息，有记录时带上云存储状态跳转回看
                    try {
                        // Only when cloud info exists in history is a fresh GetCloudInfo request
                        // made, so its cloud status can travel with the playback Intent; otherwise
                        // the status is sent as -1.
                        if (CwCloudClient.getInstance().GetCloudInfoFromHistory(mGid) != null) {
                            CwCloudClient.getInstance().GetCloudInfo(mGid, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse resp) {
                                    CwCloudClient.DeviceCloudInfo deviceCloudInfo = (CwCloudClient.DeviceCloudInfo) resp;
                                    Intent intent = new Intent(AlarmListActivity.this, VideoPlayBackActivity.class);
                                    intent.putExtra("ARG_PLAY_TITLE", mTitle);
                                    intent.putExtra("ARG_SERIAL_ID", mGid);
                                    intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                                    intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                                    intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                                    intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                                    intent.putExtra("ARG_WANT_PLAY_TIME", alarmItem.alarmTime);
                                    intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                                    intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                                    intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                                    intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                                    intent.putExtra("ARG_ALARM_LIST", true);
                                    // The status comes from the fresh reply rather than from the
                                    // history entry.
                                    intent.putExtra("ARG_DEVICE_CLOUD_STATE", deviceCloudInfo.getCloudStatus());
                                    ActivityUtils.startActivity(intent);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                }
                            });
                        } else {
                            Intent intent = new Intent(AlarmListActivity.this, VideoPlayBackActivity.class);
                            intent.putExtra("ARG_PLAY_TITLE", mTitle);
                            intent.putExtra("ARG_SERIAL_ID", mGid);
                            intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                            intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                            intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                            intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                            intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                            intent.putExtra("ARG_WANT_PLAY_TIME", alarmItem.alarmTime);
                            intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                            intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                            intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                            intent.putExtra("ARG_ALARM_LIST", true);
                            // -1 marks the cloud state as unknown, the same value sent when the
                            // lookup throws.
                            intent.putExtra("ARG_DEVICE_CLOUD_STATE", -1);
                            ActivityUtils.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the cloud lookup still opens playback, with the same
                        // extras as the no-history branch.
                        Intent intent = new Intent(AlarmListActivity.this, VideoPlayBackActivity.class);
                        intent.putExtra("ARG_PLAY_TITLE", mTitle);
                        intent.putExtra("ARG_SERIAL_ID", mGid);
                        intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                        intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                        intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                        intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                        intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                        intent.putExtra("ARG_WANT_PLAY_TIME", alarmItem.alarmTime);
                        intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                        intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                        intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                        intent.putExtra("ARG_ALARM_LIST", true);
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", -1);
                        ActivityUtils.startActivity(intent);
                    }

                }
            }
        });

        // Pull-to-refresh is turned off, so only load-more reaches this activity, through
        // onLoadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.autoRefresh(400, 250, 1.0f, true);

        // The cloud walk starts at the current moment; loadCloudAlarmList moves this value
        // backwards.
        mCurrentLoadTime = new Date().getTime();
        mTodayEndTime = ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000L;//今天23点59分59秒
        // The walk stops once its window start falls before the last second of the day seven days
        // back.
        mEndLoadTime = mTodayEndTime - ExtraFunction.getADayDurationInMillis() * 7L;//一个星期前
        // Passing true resets alreadyNum, so this first chain counts toward a fresh target of 30.
        loadCloudAlarmList(true);
        // The date label starts at today, formatted by timeStamp2Date with a null pattern.
        String time1 = DateUtils.timeStamp2Date(mCurrentLoadTime, null);
        tv_calendar.setText(time1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        int nType = msg._msg_type;
        switch (nType) {
            case 8450: {
                int lastLoginType = GlobalData.last_login_type;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        Log.i(TAG, "onRefresh");
    }

    /**
     * Set while a chain of cloud-window requests is running, so onLoadMore does not start a second
     * chain.
     */
    boolean isLoading = false;
    /**
     * Alarms gathered in the current chain; reset only when loadCloudAlarmList is called with
     * true.
     */
    int alreadyNum = 0;
    /**
     * Number of alarms one chain tries to gather before it stops.
     */
    final int needNum = 30;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.i(TAG, "onLoadMore");
        // Selected-day mode pages by offset: while nextToken is non-zero the offset grows by
        // maxMsgNum, e.g. 0, 100, 200, and the next page is asked for with the same day bounds.
        if (isSelectDate) {
            if (nextToken != 0) {
                msgOffsetNum += maxMsgNum;
                loadAlarmMsgList(msgOffsetNum, maxMsgNum, selectStartTime, selectEndTime);
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        } else {
            if (isLoading) return;
            // A new chain starts only while the walk has not passed the seven-day limit; otherwise
            // the footer is just closed.
            if (mCurrentLoadTime > mEndLoadTime) {
                loadCloudAlarmList(true);
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }

    }

    /**
     * Requests one four-hour window ending at mCurrentLoadTime, and from the success callback
     * calls itself with false until alreadyNum reaches needNum or the window start goes past
     * mEndLoadTime; true starts a fresh count.
     */
    void loadCloudAlarmList(boolean isCurrentTime) {
        Log.i(TAG, "loadCloudAlarmList at time point时区:" + mAlarmDevice.gunBallTimeZone);
        if (isCurrentTime) {
            alreadyNum = 0;
        }
        long endMsgTime = mCurrentLoadTime;
        // 4 * 1 * 60 * 60 * 1000 = 14,400,000 ms, four hours; e.g. a walk starting at 12:00 asks
        // for 08:00 to 12:00, then 04:00 to 08:00, and so on.
        long startMsgTime = endMsgTime - 4 * 1 * 60 * 60 * 1000;//每次加载的告警时间间隔

        // The window moves before the reply arrives, so the next call, chained or from onLoadMore,
        // continues where this one ends without overlap.
        mCurrentLoadTime = startMsgTime;
        isLoading = true;
        if (mIsGunBall) {
            // Gun-ball alarms are queried for both lenses in one request, main uid first.
            ArrayList<String> iotIdArray = new ArrayList<>();
            iotIdArray.add(mGid);
            iotIdArray.add(mGunUid);

            CwUserClient.getInstance().QueryDeviceAlarmList1(startMsgTime, endMsgTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse resp) {
                    CwUserClient.CwGetAlarmListResponse alarmListResp = (CwUserClient.CwGetAlarmListResponse) resp;
                    // All items of this reply are inserted at this fixed index, which keeps them
                    // after older batches but reverses them among themselves; display order is
                    // unaffected because loadFilteredList sorts by time.
                    int startIndex = mAlarmList.size();
                    ArrayList<String> eventIdList = new ArrayList<>();
                    try {
                        for (AlarmEventResp.AlarmItem item : alarmListResp.data.data) {
                            AlarmListAdapter.DeviceAlarm deviceAlarm = new AlarmListAdapter.DeviceAlarm();
                            deviceAlarm.title = item.title;
                            deviceAlarm.ch = -1;
                            deviceAlarm.body = item.body;
                            deviceAlarm.iotId = item.iotId;
                            deviceAlarm.isGunball = true;
                            // The channel label depends on which lens raised the alarm: a
                            // localized name when GetPlang returns 1, otherwise CH1 for the main
                            // lens and CH2 for the gun lens; an iotId matching neither leaves
                            // gunballCh unset.
                            if (item.iotId.equals(mGid)) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    deviceAlarm.gunballCh = getString(R.string.tracking_shot_alarm);
                                } else {
                                    deviceAlarm.gunballCh = "CH1";
                                }

                            } else if (item.iotId.equals(mGunUid)) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    deviceAlarm.gunballCh = getString(R.string.wode_angle_lens);
                                } else {
                                    deviceAlarm.gunballCh = "CH2";
                                }
                            }

                            if (!mAlarmDevice.isGunBall) {
                                // The phone-to-camera offset is multiplied by 1000 and subtracted;
                                // e.g. an offset of 3600 moves alarmTime back by 3,600,000. The
                                // gun-ball time zone is used when the device record is a gun-ball.
                                deviceAlarm.alarmTime = item.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;
                            } else {
                                deviceAlarm.alarmTime = item.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;
                            }
                            // The thumbnail is a local resource URI chosen from the alarm title.
                            deviceAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(deviceAlarm.title);
                            // extParam is a JSON string inside extData; if it is missing or
                            // malformed the exception is swallowed and alarmType and eventId keep
                            // their defaults, so that alarm joins no picture request.
                            try {
                                AlarmEventResp.ExtParam extParam = JSON.parseObject(item.extData.extParam, AlarmEventResp.ExtParam.class);
                                deviceAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                deviceAlarm.eventId = extParam.eventId;
                                if (!TextUtils.isEmpty(extParam.eventId)) {
                                    eventIdList.add(extParam.eventId);
                                }
                            } catch (Exception e) {

                            }

                            // Starts empty and is filled later by a picture callback when its
                            // eventId gets a URL.
                            deviceAlarm.picUrl = "";

                            mAlarmList.add(startIndex, deviceAlarm);
                            Log.d(TAG, "add alarm:" + deviceAlarm.alarmTime);

                            // This runs inside the item loop, so each request carries the current
                            // item's iotId together with every event id collected so far in this
                            // reply.
                            if (eventIdList.size() > 0) {
                                CwUserClient.getInstance().QueryDeviceAlarmPicture(item.iotId, eventIdList, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse resp) {
                                        CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse) resp;
                                        try {
                                            // Each returned picture goes to the first alarm in
                                            // mAlarmList with the same eventId; alarms whose
                                            // eventId is null throw inside the inner try and are
                                            // passed over.
                                            for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmPictureResponse.data.pictureList) {
                                                for (AlarmListAdapter.DeviceAlarm i : mAlarmList) {
                                                    try {
                                                        if (i.eventId.equals(item.eventId)) {
                                                            i.picUrl = item.picUrl;
                                                            break;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Rebuilt again so the newly attached picture URLs reach
                                        // the adapter.
                                        loadFilteredList();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        isLoading = false;
                                        mRefreshLayout.finishLoadMore();
                                        loadFilteredList();
                                    }
                                });
                            }
                        }
                        // Counted after the loop, so if any item throws, the whole reply is left
                        // out of alreadyNum even though its earlier items were already added.
                        alreadyNum += alarmListResp.data.data.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadFilteredList();
                    // Example: with 12 alarms after the first window and the walk still inside the
                    // limit, another window is requested; at 30 or more, or once past
                    // mEndLoadTime, the footer closes and isLoading clears.
                    if (alreadyNum < needNum && mCurrentLoadTime >= mEndLoadTime) {//已加载数量小于需要数量
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        isLoading = false;
                    }
                    Log.d(TAG, "find now:" + alreadyNum);

                }

                @Override
                public void onFail(int code, String msg) {
                    Log.d(TAG, "onFail");
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            }, iotIdArray);
        } else {
            // The single-device path mirrors the gun-ball one, except that no channel label is set
            // and the picture request is sent once, after the loop, with mGid and all event ids of
            // the reply.
            CwUserClient.getInstance().QueryDeviceAlarmList(mGid, startMsgTime, endMsgTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse resp) {
                    CwUserClient.CwGetAlarmListResponse alarmListResp = (CwUserClient.CwGetAlarmListResponse) resp;
                    Log.d(TAG, "onSuccess:resp.toString:"+alarmListResp);
                    int startIndex = mAlarmList.size();
                    ArrayList<String> eventIdList = new ArrayList<>();
                    try {
                        for (AlarmEventResp.AlarmItem item : alarmListResp.data.data) {
                            AlarmListAdapter.DeviceAlarm deviceAlarm = new AlarmListAdapter.DeviceAlarm();
                            deviceAlarm.title = item.title;
                            deviceAlarm.ch = -1;
                            deviceAlarm.body = item.body;
                            deviceAlarm.iotId = item.iotId;
                            if (!mAlarmDevice.isGunBall) {
                                deviceAlarm.alarmTime = item.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;
                            } else {
                                deviceAlarm.alarmTime = item.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;
                            }
                            deviceAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(deviceAlarm.title);
                            try {
                                AlarmEventResp.ExtParam extParam = JSON.parseObject(item.extData.extParam, AlarmEventResp.ExtParam.class);
                                deviceAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                deviceAlarm.eventId = extParam.eventId;
                                if (!TextUtils.isEmpty(extParam.eventId)) {
                                    eventIdList.add(extParam.eventId);
                                }
                            } catch (Exception e) {

                            }

                            deviceAlarm.picUrl = "";

                            mAlarmList.add(startIndex, deviceAlarm);
                            Log.d(TAG, "add alarm:" + deviceAlarm.alarmTime);
                        }
                        // Same counting rule as the gun-ball path: a throw inside the loop leaves
                        // this reply uncounted.
                        alreadyNum += alarmListResp.data.data.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (eventIdList.size() > 0) {
                        CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, eventIdList, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse resp) {
                                CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse) resp;
                                try {
                                    for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmPictureResponse.data.pictureList) {
                                        for (AlarmListAdapter.DeviceAlarm i : mAlarmList) {
                                            try {
                                                if (i.eventId.equals(item.eventId)) {
                                                    i.picUrl = item.picUrl;
                                                    break;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadFilteredList();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                isLoading = false;
                                mRefreshLayout.finishLoadMore();
                                loadFilteredList();
                            }
                        });

                    }
                    loadFilteredList();
                    // The same stop rule as the gun-ball path decides whether another four-hour
                    // window follows.
                    if (alreadyNum < needNum && mCurrentLoadTime >= mEndLoadTime) {//已加载数量小于需要数量
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        isLoading = false;
                    }
                    Log.d(TAG, "find now:" + alreadyNum);
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.d(TAG, "onFail");
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            });
        }

    }

    private boolean mIsGunBall;
    private long mCurrentZeroTime;
    /**
     * uid of the second sub-device of a gun-ball; it stays null for other devices and is still
     * sent as ARG_SERIAL_ID_GUN.
     */
    private String mGunUid;
    private String mMainUid;
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    String mSelectStartTime;
    String mSelectEndTime;
    long mSelectTime;
    /**
     * Offset into the selected day's messages, stepped by maxMsgNum in onLoadMore.
     */
    private int msgOffsetNum = 0;
    /**
     * Page size for selected-day requests.
     */
    private int maxMsgNum = 100;

    /**
     * Rebuilds mFilteredAlarmList from mAlarmList using mFilterType, sorts it newest first and
     * refreshes the adapter, the empty view and, on the first call, the loading indicator; it may
     * be called repeatedly, since it starts by clearing the list.
     */
    void loadFilteredList() {
        mFilteredAlarmList.clear();
        if (mFilterType == FILTER_ALL) {
            mFilteredAlarmList.addAll(mAlarmList);
        } else {
            for (AlarmListAdapter.DeviceAlarm item : mAlarmList) {
                int nItemAlarmType = -1;
                // Types come only from exact title matches; an unmatched title keeps -1 and lands
                // in the other-alarms branch.
                switch (item.title) {
                    case "移动侦测":
                        nItemAlarmType = FILTER_MOTION;
                        break;
                    case "IO告警":
                        nItemAlarmType = FILTER_IO;
                        break;
                    case "主动呼叫":
                        nItemAlarmType = FILTER_HUMAN;
                        break;
                    case "人形侦测":
                        nItemAlarmType = FILTER_HUMAN;
                        break;
                }
                // Motion and human alarms both appear under the motion filter.
                if (nItemAlarmType == FILTER_MOTION || nItemAlarmType == FILTER_HUMAN || nItemAlarmType == FILTER_OTHER) {
                    if (mFilterType == FILTER_MOTION) mFilteredAlarmList.add(item);
                } else if (nItemAlarmType == FILTER_IO) {
                    if (mFilterType == FILTER_IO) mFilteredAlarmList.add(item);
                } else {
                    if (mFilterType == FILTER_OTHER) mFilteredAlarmList.add(item);
                }
            }
        }
        // Descending by alarmTime: alarms at 200 and 100 sort as 200 then 100, and equal times
        // compare as 0.
        Comparator<AlarmListAdapter.DeviceAlarm> comparetor = new Comparator<AlarmListAdapter.DeviceAlarm>() {
            @Override
            public int compare(AlarmListAdapter.DeviceAlarm o1, AlarmListAdapter.DeviceAlarm o2) {
                if (o1.alarmTime < o2.alarmTime)
                    return 1;
                else if (o1.alarmTime == o2.alarmTime)
                    return 0;
                else
                    return -1;
            }
        };
        Collections.sort(mFilteredAlarmList, comparetor);
        mAdapter.notifyDataSetChanged();
        // The empty view tracks the filtered list, so a filter that matches nothing shows it even
        // when alarms are loaded.
        if (mFilteredAlarmList.size() == 0)
            empty_view.setVisibility(View.VISIBLE);
        else empty_view.setVisibility(View.GONE);
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            ll_loading_indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_select_date:
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_date_layout, null);

                CalendarView calend = (CalendarView) dialogView.findViewById(R.id.calendar_view);
                calend.setCalendarOrientation(0);
                calend.clearConnectedDays();


                MessageDialog.show(this, getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel))
                        .setCustomView(dialogView).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        //如果需要获取选择的日期请查看如下代码
                        List<Calendar> selectedDates = calend.getSelectedDates();
                        if (selectedDates.size() > 0) {
                            Calendar calendar = selectedDates.get(0);
                            Log.d("AlarmListActivity", calendar.toString());
                            int syear = selectedDates.get(0).get(Calendar.YEAR);
                            int month = selectedDates.get(0).get(Calendar.MONTH);
                            int day = selectedDates.get(0).get(Calendar.DATE);

                        }

                        return true;
                    }
                });


                break;

            // Opens a date picker set to today; picking a day switches the list to that day's
            // messages.
            case R.id.iv_calendar:

                Calendar cal = Calendar.getInstance();
                int syear = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);


                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Earlier alarms are dropped so only the chosen day is listed.
                        mAlarmList.clear();
                        mFirstLoad = false;

                        // DatePicker months are zero-based, so 1 is added; e.g. month 0 is shown
                        // as 1.
                        tv_calendar.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

                        // The day bounds are built as 00:00:00 and 23:59:59 of the picked date,
                        // converted by date2TimeStamp and parsed as int.
                        selectStartTime = Integer.parseInt(DateUtils.date2TimeStamp(year + "-" + (month + 1) + "-" + dayOfMonth + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                        selectEndTime = Integer.parseInt(DateUtils.date2TimeStamp(year + "-" + (month + 1) + "-" + dayOfMonth + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
                        // Uses the current msgOffsetNum and a page of maxMsgNum.
                        loadAlarmMsgList(msgOffsetNum, maxMsgNum, selectStartTime, selectEndTime);

                    }
                }, syear, month, day);
                dialog.show();

                break;


            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.right_arrow:
            case R.id.main_toolbar_iv_right: {
                // Both the arrow and the right toolbar button open the same filter menu, with the
                // current filter checked.
                PopupMenu popupMenu = new PopupMenu(P2PApplication.getInstance(), v);
                //获取Menu对象
                Menu menu = popupMenu.getMenu();
                menu.add(0, 0, 0, R.string.all).setCheckable(true).setChecked(mFilterType == FILTER_ALL);
                menu.add(0, 1, 1, R.string.only_motion).setCheckable(true).setChecked(mFilterType == FILTER_MOTION);
                menu.add(0, 2, 2, R.string.io_alarm).setCheckable(true).setChecked(mFilterType == FILTER_IO);
                menu.add(0, 3, 3, R.string.other_alarm).setCheckable(true).setChecked(mFilterType == FILTER_OTHER);
                // Group 0 is made exclusive, so only one entry shows as checked.
                menu.setGroupCheckable(0, true, true);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id equals the FILTER_ constant, so the choice is applied by
                        // rebuilding from alarms already loaded, with no new request.
                        mFilterType = item.getItemId();
                        Log.d(TAG, "onMenuItemClick: mFilterType:" + mFilterType);

                        loadFilteredList();
                        return true;
                    }

                });
                break;
            }
        }

    }


    /**
     * Fetches one page of alarms for mGid between two times in seconds, converting them to
     * milliseconds for the request, adds them to mAlarmList, asks for their pictures and rebuilds
     * the filtered list.
     */
    private void loadAlarmMsgList(int msgOffset, int maxMsgNum, long startTime, long endTime) {

        CwUserClient.getInstance().QueryDeviceAlarmListNew(mGid, msgOffset, maxMsgNum, startTime * 1000, endTime * 1000, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse resp) {
                CwUserClient.CwGetAlarmListResponse1 alarmListResp = (CwUserClient.CwGetAlarmListResponse1) resp;
                // nextToken is kept for onLoadMore; 0 marks the last page.
                nextToken = alarmListResp.data.getNextToken();//获取返回列表下页是否存在

                LogUtils.d(TAG, "onSuccess:第一次选择日历加载：" + alarmListResp.data);

                // As in the cloud walk, every item of the page goes in at this index and the later
                // sort orders them.
                int startIndex = mAlarmList.size();

                ArrayList<String> eventIdList = new ArrayList<>();
                try {
                    for (AlarmEventRespNew.DataDTO item : alarmListResp.data.getData()) {
                        AlarmListAdapter.DeviceAlarm deviceAlarm = new AlarmListAdapter.DeviceAlarm();

                        deviceAlarm.title = item.getTitle();
                        deviceAlarm.ch = -1;
                        deviceAlarm.body = item.getBody();
                        deviceAlarm.iotId = item.getIotId();


                        if (!mAlarmDevice.isGunBall) {
                            deviceAlarm.alarmTime = item.getGmtCreate() - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;

                        } else {
                            deviceAlarm.alarmTime = item.getGmtCreate() - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;
                        }
                        deviceAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(deviceAlarm.title);

                        try {
                            // A missing or malformed extParam is swallowed, leaving that alarm
                            // without an eventId or picture.
                            AlarmEventRespNew.ExtParam extParam = JSON.parseObject(item.getExtData().getExtParam(), AlarmEventRespNew.ExtParam.class);
                            deviceAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                            deviceAlarm.eventId = extParam.eventId;
                            if (!TextUtils.isEmpty(extParam.eventId)) {
                                eventIdList.add(extParam.eventId);
                            }
                        } catch (Exception e) {

                        }

                        deviceAlarm.picUrl = "";

                        mAlarmList.add(startIndex, deviceAlarm);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // One picture request covers the whole page, matched back to alarms by eventId.
                if (eventIdList.size() > 0) {
                    CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, eventIdList, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse resp) {
                            CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse) resp;
                            try {
                                for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmPictureResponse.data.pictureList) {
                                    for (AlarmListAdapter.DeviceAlarm i : mAlarmList) {
                                        try {
                                            if (i.eventId.equals(item.eventId)) {
                                                i.picUrl = item.picUrl;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadFilteredList();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            mRefreshLayout.finishLoadMore();
                        }
                    });

                }
                // Rebuilt at once so the page appears before any pictures arrive.
                loadFilteredList();

            }

            @Override
            public void onFail(int code, String msg) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * 报警事件碎片，包含开始时间以及报警类型
     */
    static class AlarmEventFrag {
        public long timestamp;
        public int nAlarmType;

        public AlarmEventFrag(long timestamp, int nAlarmType) {
            this.timestamp = timestamp;
            this.nAlarmType = nAlarmType;
        }
    }

    /**
     * 首次加载标志
     */
    boolean mFirstLoad = true;
    /**
     * Starts at -1 before any page loads, so it is not mistaken for the last-page value 0.
     */
    private int nextToken = -1;//初始token，0为最后一页
    private boolean isSelectDate;


}
