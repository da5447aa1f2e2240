/*
 * Shows a device's alarm messages in a filterable, newest-first list, and opens playback or a
 * preview picture when an entry is tapped. In the default mode, loadCloudAlarmList walks backwards
 * from now in one-hour windows. It adds each result to mAlarmList and chains further requests
 * until at least 30 alarms are counted, the seven-day floor is passed, or a request fails.
 * Load-more starts another chain while the floor is not reached. After a day is picked, load-more
 * pages that day through loadAlarmMsgList, 100 messages at a time, until a response returns a zero
 * token. Every result feeds loadFilteredList, which refills mFilteredAlarmList (the list object
 * the adapter holds) from mAlarmList and sorts it, while preview pictures arrive in a second
 * request keyed by event id and are patched into existing entries.
 */
package com.quarotec.androidp2pclientwithlt.live_player.alarm_msg;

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
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.AlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.Divider;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventRespNew;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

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

/**
 * Acts as the click listener for the back button, filter arrow and calendar views, and as the
 * refresh/load-more listener. Pull-down refresh is disabled in onCreate, so only onLoadMore drives
 * loading.
 */
public class AlarmListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Intent extra keys read in onCreate. ARG_GID names the device uid looked up in DeviceManager,
     * and ARG_GUN_BALL selects the two-lens path; ARG_GUN_BALL is also reused as the key passed on
     * to the playback screen.
     */
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PWD = "ARG_PWD";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_IS_BUY_CLOUD = "ARG_IS_BUY_CLOUD";
    public static final String ARG_IS_SHARED_BY_OTHER = "ARG_IS_SHARED_BY_OTHER";
    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";

    /**
     * Filter modes for loadFilteredList. The values double as the popup menu item ids, so the id
     * of a chosen item is stored directly into mFilterType.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_MOTION = 1;
    private static final int FILTER_IO = 2;
    private static final int FILTER_OTHER = 3;
    private static final int FILTER_HUMAN = 4;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.ll_loading_indicator)
    LinearLayout ll_loading_indicator;
    @BindView(R.id.right_arrow)
    ResizableImageView right_arrow;
    @BindView(R.id.main_toolbar_iv_right_ll)
    LinearLayout main_toolbar_iv_right_ll;
    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;

    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;


    /**
     * Built over mFilteredAlarmList and keeps that list object, so the filtered list is refilled
     * in place rather than replaced.
     */
    AlarmListAdapter mAdapter;
    /**
     * Every alarm fetched so far, unsorted and unfiltered. Each batch is inserted at the old end,
     * picking a day clears it, and picture responses set picUrl on its entries.
     */
    List<AlarmListAdapter.DeviceAlarm> mAlarmList = new LinkedList<AlarmListAdapter.DeviceAlarm>();
    /**
     * Visible subset of mAlarmList, cleared and refilled by loadFilteredList on each change and
     * sorted newest first.
     */
    LinkedList<AlarmListAdapter.DeviceAlarm> mFilteredAlarmList = new LinkedList<>();
    /**
     * Uid used for alarm queries and playback. For a gun-ball device, onCreate replaces it with
     * the first sub-device uid, while mMainUid keeps the uid from the intent.
     */
    String mGid = "";

    /**
     * Bounds of the picked day in seconds, set by the date picker handler; loadAlarmMsgList
     * multiplies them by 1000 before sending.
     */
    private long selectEndTime,selectStartTime;
    boolean mReplaySpeed = false;

    String mUsername = "";
    String mPassword = "";
    String mTitle = "";
    boolean mIsBuyCloud = false;
    boolean mIsShared = false;
    private final String TAG = "AlarmListActivity";
    private String mMainUid;
    private String mGunUid;
    private boolean mIsGunBall;

    /**
     * Cleared by the first loadFilteredList call, which is the only call that hides the loading
     * indicator shown in onCreate.
     */
    boolean mIsFirstLoad = true;

    Typeface mIconfont;

    /**
     * Current filter. It starts at FILTER_ALL and is later set from the id of the tapped popup
     * menu item.
     */
    int mFilterType = FILTER_ALL;
    long lastItemClickTime = 0;
    /**
     * Cursor in epoch milliseconds for hour-window loading. It starts at now, and each
     * loadCloudAlarmList call moves it one hour back, so it marks the start of the last window
     * queried.
     */
    long mCurrentLoadTime;
    private long mCurrentZeroTime;
    long mTodayEndTime = 0;
    /**
     * Lower bound for hour-window loading, seven days before today's last second; chains continue
     * only while the cursor is at or above it.
     */
    long mEndLoadTime = 0;
    boolean mFirstLoad = true;
    /**
     * Today's date with a 1-based month, captured once in onCreate. It is passed to
     * DateUtils.offsetPhoneAndIpc for every alarm, whatever day the alarm is from.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    private long startTime;
    private long endTime;
    /**
     * Offset paging state for picked-day mode. The offset grows by maxMsgNum (100) per load-more,
     * and nextToken comes from each response: its initial -1 lets the first load-more go ahead,
     * and 0 stops further pages.
     */
    private int msgOffsetNum = 0;
    private int maxMsgNum = 100;
    private int nextToken = -1;
    /**
     * Set once a day is picked in the date picker. From then on, onLoadMore pages that day instead
     * of walking back hour by hour.
     */
    private boolean isSelectDate;
    long mSelectTime;
    String mSelectStartTime;
    String mSelectEndTime;
    /**
     * Device record for the intent uid. Its time zone fields, gun-ball flag, credentials, share
     * and 4G flags are read for each alarm and when playback intents are built.
     */
    private DeviceManager.Device mAlarmDevice;

    /**
     * Binds views, reads the intent, resolves gun-ball sub-devices and wires the adapter and its
     * item clicks, then starts the first hour-window load. The EventBus registration here is
     * paired with the unregistration in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_alarm_list);

        ButterKnife.bind(this);
        // EventBus registration requires this class to have a @Subscribe method, which Event
        // supplies.
        EventBus.getDefault().register(this);
        // The icon font makes the toolbar buttons render glyphs from string resources such as
        // icon_back.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.alarm_list);

        // Stays visible until the first loadFilteredList call hides it.
        ll_loading_indicator.setVisibility(View.VISIBLE);


        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        fb_select_date.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);

        alarmListView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).build();
        alarmListView.addItemDecoration(divider);

        // A missing uid becomes an empty string, so mGid is never null when the device is looked
        // up and alarm uids are compared.
        mGid = getIntent().getStringExtra(ARG_GID);
        if (mGid == null)
            mGid = "";
        mReplaySpeed = getIntent().getBooleanExtra(ARG_REPLAY_SPEED, false);
        // Username, password and title are null when absent; only the title gets a default below.
        mUsername = getIntent().getStringExtra(ARG_USERNAME);
        mPassword = getIntent().getStringExtra(ARG_PWD);
        mTitle = getIntent().getStringExtra(ARG_TITLE);
        mIsBuyCloud = getIntent().getBooleanExtra(ARG_IS_BUY_CLOUD, false);
        mIsShared = getIntent().getBooleanExtra(ARG_IS_SHARED_BY_OTHER, false);
        mIsGunBall = getIntent().getBooleanExtra(ARG_GUN_BALL, false);

        //获取今天的年月日
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1 to give a 1-based month.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
        mMainUid = mGid;
        // A gun-ball record must hold at least two sub-devices, or the get calls throw. The first
        // becomes mGid, the uid queried and played back, and the second becomes mGunUid, the
        // companion lens.
        if (mIsGunBall) {
            DeviceManager.Device alarm_device = DeviceManager.getInstance().findDeviceFromUid(mGid);
            DeviceManager.Device.SubDevice subDevice = alarm_device.subDevicesList.get(0);
            mGunUid = alarm_device.subDevicesList.get(1).uid;
            mGid = subDevice.uid;
        }
        // With a title, the toolbar reads the title followed by the alarm list label. Without one,
        // the default title set earlier stays, and mTitle becomes empty for the playback intents.
        if (mTitle != null)
            toolbar_title.setText(mTitle + " " + getString(R.string.alarm_list));
        else
            mTitle = "";
        mAdapter = new AlarmListAdapter(AlarmListActivity.this, mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);
        alarmListView.addItemDecoration(Divider.builder()
                .color(getResources().getColor(R.color.splitter_line1))
                .height(0)
                .build());
        // Taps resolve against mFilteredAlarmList, the same list the adapter shows, so the
        // position matches the entry on screen.
        mAdapter.setOnItemClickListener(new AlarmListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AlarmListAdapter.DeviceAlarm deviceAlarm = mFilteredAlarmList.get(position);
                // A device shared by another user only gets the alarm's preview picture. A toast
                // appears when no picture URL has been filled in for that alarm.
                if (mIsShared) {
                    if (TextUtils.isEmpty(deviceAlarm.picUrl)) {
                        Toast.makeText(AlarmListActivity.this, R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(AlarmListActivity.this, ImageViewerActivity.class);
                    intent.putExtra("ARG_IMG_PATH", deviceAlarm.picUrl);
                    ActivityUtils.startActivity(intent);
                } else {
                    try {
                        // When the cloud client has a history entry for this uid, fresh cloud info
                        // is requested first and handed to playback, with credentials sent as
                        // password@username. If that request fails, nothing opens.
                        if (CwCloudClient.getInstance().GetCloudInfoFromHistory(mGid) != null) {
                            CwCloudClient.getInstance().GetCloudInfo(mGid, mAlarmDevice.password + "@" + mAlarmDevice.username, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    // The response is cast to DeviceCloudInfo and put into the
                                    // intent, so playback receives the cloud details along with
                                    // the alarm.
                                    CwCloudClient.DeviceCloudInfo deviceCloudInfo = (CwCloudClient.DeviceCloudInfo) response;
                                    Intent intent = new Intent(AlarmListActivity.this, VideoPlayBackActivity.class);

                                    intent.putExtra("ARG_PLAY_TITLE", mTitle);
                                    intent.putExtra("ARG_SERIAL_ID", mGid);
                                    intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                                    intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                                    intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                                    intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                                    // Passes the alarm time after the time zone shift as the
                                    // wanted play time.
                                    intent.putExtra("ARG_WANT_PLAY_TIME", deviceAlarm.alarmTime);
                                    intent.putExtra("ARG_DEVICE_CLOUD_INFO", deviceCloudInfo);
                                    intent.putExtra(ARG_GUN_BALL, mAlarmDevice.isGunBall);
                                    // ARG_SERIAL_ID carries mGid, which for gun-ball devices is
                                    // the first sub-device uid; this extra carries the uid the
                                    // screen was opened with.
                                    intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                                    intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                                    intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                                    intent.putExtra("ARG_ALARM_LIST", true);
                                    ActivityUtils.startActivity(intent);
                                }

                                @Override
                                public void onFail(int error_code, String msg) {

                                }
                            });
                        }else {
                            // With no history entry, playback opens at once with the same extras
                            // except the cloud info.
                            Intent intent = new Intent(AlarmListActivity.this, VideoPlayBackActivity.class);

                            intent.putExtra("ARG_PLAY_TITLE", mTitle);
                            intent.putExtra("ARG_SERIAL_ID", mGid);
                            intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                            intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                            intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                            intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                            intent.putExtra(ARG_GUN_BALL, mAlarmDevice.isGunBall);
                            intent.putExtra("ARG_WANT_PLAY_TIME", deviceAlarm.alarmTime);
                            intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                            intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                            intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                            intent.putExtra("ARG_ALARM_LIST", true);
                            ActivityUtils.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(AlarmListActivity.this, VideoPlayBackActivity.class);
                        intent.putExtra("ARG_PLAY_TITLE", mTitle);
                        intent.putExtra("ARG_SERIAL_ID", mGid);
                        intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                        intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                        intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                        intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                        intent.putExtra(ARG_GUN_BALL, mAlarmDevice.isGunBall);
                        intent.putExtra("ARG_WANT_PLAY_TIME", deviceAlarm.alarmTime);
                        intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                        intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                        intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                        intent.putExtra("ARG_ALARM_LIST", true);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });


        //关闭下拉刷新，只保留上拉加载
        mRefreshLayout.setEnableRefresh(false);
        // Load-more callbacks go to onLoadMore. Pull-down refresh was just disabled, so onRefresh
        // only logs.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Runs the refresh header animation after a 400 ms delay for 250 ms. The final true asks
        // SmartRefreshLayout for the animation only.
        mRefreshLayout.autoRefresh(400,250,1F,true);

        //初始化起始拉取时间到当前时间
        mCurrentLoadTime = new Date().getTime();
        //终止时间调为今日的最后一秒
        mTodayEndTime = ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000L;
        //告警最多拉取七天
        mEndLoadTime = mTodayEndTime - ExtraFunction.getADayDurationInMillis() * 7L;
        // Passing true resets the batch counter before the first window. Example: opened at 10:20,
        // the first request covers 09:20 to 10:20, and the chain goes on hour by hour until 30
        // alarms are counted.
        loadCloudAlarmList(true);

        // Shows today's date on the calendar label; the null format leaves the pattern choice to
        // DateUtils.
        String s = DateUtils.timeStamp2Date(System.currentTimeMillis(), null);
        tv_calendar.setText(s);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Unregistering here stops the bus from holding and calling this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives EventBus messages on the main thread. Having this subscriber is what lets the
     * registration in onCreate succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg Event) {
        if (Event._msg_type == 8450) {
            int last_login_type = GlobalData.last_login_type;
        }
    }


    /**
     * Only logs: refresh is disabled in onCreate, and the autoRefresh call asks for the animation
     * only.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.i(TAG, "onRefresh");
    }

    /**
     * True while an hour-window chain is in flight, so onLoadMore ignores requests and two chains
     * never move the cursor at once. It is cleared when a chain stops, an alarm request fails, or
     * a picture request fails.
     */
    boolean isLoading = false;

    /**
     * Works in two modes. After a day was picked, each call requests the next 100-message page of
     * that day unless the last response gave a zero token, and closes the spinner at once rather
     * than on response. Otherwise, it starts a new hour-window chain while the cursor is still
     * above the seven-day floor, or just closes the spinner.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isSelectDate){
            if(nextToken != 0){
                // The offset advances before the request: the first page used 0, so the next uses
                // 100, then 200.
                msgOffsetNum += maxMsgNum;
                loadAlarmMsgList(msgOffsetNum, maxMsgNum,selectStartTime,selectEndTime);
                mRefreshLayout.finishLoadMore();
            }else {
                mRefreshLayout.finishLoadMore();
            }
        } else {
            if (isLoading)
                return;
            //需要上啦加载
            //只需要7天的，超过7天，拉取截止
            if (mCurrentLoadTime > mEndLoadTime) {//没有7天
                loadCloudAlarmList(true);
            } else {//超过七天，停止拉取
                mRefreshLayout.finishLoadMore();
            }
        }

    }

    /**
     * Alarms counted in the current chain. A chain keeps requesting earlier hours until alreadyNum
     * reaches needNum (30), and only a call with isReset true sets it back to zero.
     */
    int alreadyNum = 0;
    final int needNum = 30;

    /**
     * 每次拉取一小时的，循环
     */
    void loadCloudAlarmList(boolean isReset) {
        if (isReset)
            alreadyNum = 0;
        // endTime is the cursor before the shift and startTime is the cursor after it, so
        // consecutive windows share one boundary millisecond.
        long startTime = mCurrentLoadTime;
        long endTime = startTime;
        mCurrentLoadTime -= 1000 * 60 * 60;//向前推一小时
        startTime = mCurrentLoadTime;

        isLoading = true;
        // Gun-ball devices use one query that covers both lens uids; other devices query by mGid
        // alone.
        if (mIsGunBall) {
            ArrayList<String> iotIds = new ArrayList<>();
            iotIds.add(mGid);
            iotIds.add(mGunUid);

            CwUserClient.getInstance().QueryGunBallHistoryMsgList(startTime, endTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    CwUserClient.CwGetAlarmListResponse alarmListResponse = (CwUserClient.CwGetAlarmListResponse) cwResponse;
                    // pre_size is the list length before this batch. Each item is inserted at that
                    // index, so the batch ends up at the tail in reverse order, and the sort in
                    // loadFilteredList removes that effect from the display.
                    int pre_size = mAlarmList.size();
                    // Collects the batch's event ids for the picture request. It is a new list,
                    // separate from the uid list passed to the query above.
                    ArrayList<String> iotIds = new ArrayList<>();
                    try {
                        for (AlarmEventResp.AlarmItem alarmItem : alarmListResponse.data.data
                        ) {
                            AlarmListAdapter.DeviceAlarm deviceAlarm = new AlarmListAdapter.DeviceAlarm();
                            deviceAlarm.title = alarmItem.title;
                            deviceAlarm.ch = -1;
                            deviceAlarm.body = alarmItem.body;
                            deviceAlarm.iotId = alarmItem.iotId;
                            deviceAlarm.isGunball = true;
                            // Labels the lens by the uid that raised the alarm: mGid gets the
                            // first label and mGunUid the second. GetPlang() equal to 1 selects
                            // localized strings, otherwise CH1/CH2 is used, and an alarm from
                            // neither uid gets no label.
                            if (alarmItem.iotId.equals(mGid)) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    deviceAlarm.gunballCh = getString(R.string.tracking_shot_alarm);
                                } else {
                                    deviceAlarm.gunballCh = "CH1";
                                }
                            } else if (alarmItem.iotId.equals(mGunUid)) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    deviceAlarm.gunballCh = getString(R.string.wode_angle_lens);
                                } else {
                                    deviceAlarm.gunballCh = "CH2";
                                }
                            }


                            // gmtCreate is shifted by the phone-to-device offset, scaled by 1000
                            // to milliseconds; an offset of 3600 moves the time back by 3,600,000
                            // ms. The gun-ball time zone field is used when the device record is
                            // flagged as gun-ball.
                            if (!mAlarmDevice.isGunBall) {
                                deviceAlarm.alarmTime = alarmItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;

                            } else {
                                deviceAlarm.alarmTime = alarmItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;

                            }
                            deviceAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(deviceAlarm.title);

                            // extParam is a JSON string inside the item. If it is missing or does
                            // not parse, the alarm keeps its default type, gets no event id, and
                            // so can never receive a picture.
                            try {
                                AlarmEventResp.ExtParam extParam = JSON.parseObject(alarmItem.extData.extParam, AlarmEventResp.ExtParam.class);
                                int alarmType = extParam.alarmType;
                                deviceAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(alarmType);
                                deviceAlarm.eventId = extParam.eventId;
                                if (!TextUtils.isEmpty(deviceAlarm.eventId))
                                    iotIds.add(deviceAlarm.eventId);
                            } catch (Exception e) {

                            }
                            // picUrl starts empty and is filled only if a later picture response
                            // matches this alarm's event id.
                            deviceAlarm.picUrl = "";
                            mAlarmList.add(pre_size, deviceAlarm);

                            Log.d(TAG, "add alarm:" + deviceAlarm.alarmTime);

                            // In this branch, the picture request is sent inside the item loop,
                            // addressed to the item's own uid and carrying the event ids gathered
                            // so far. Three items with event ids lead to three requests holding
                            // one, two and three ids.
                            if (iotIds.size() > 0) {  //有预览图
                                CwUserClient.getInstance()
                                        .QueryDeviceAlarmPicture(alarmItem.iotId, iotIds, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse) cwResponse;
                                                try {
                                                    // Each picture goes to the first alarm in mAlarmList
                                                    // with the same event id. Alarms without an event id
                                                    // throw on equals and are skipped by the inner
                                                    // catch.
                                                    for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmPictureResponse.data.pictureList
                                                    ) {
                                                        for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList
                                                        ) {
                                                            try {
                                                                if (alarm.eventId.equals(item.eventId)) {
                                                                    alarm.picUrl = item.picUrl;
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
                                                // Rebuilds the visible list so the newly set picture
                                                // URLs show.
                                                loadFilteredList();
                                            }

                                            @Override
                                            public void onFail(int error_code, String msg) {
                                                // A picture failure also closes the spinner and
                                                // clears isLoading, even while the hour chain is
                                                // still requesting earlier windows.
                                                isLoading = false;
                                                mRefreshLayout.finishLoadMore();
                                                loadFilteredList();
                                            }
                                        });
                            }

                        }
                        // The batch is counted only when the whole loop completes. An exception
                        // partway through skips this count, although the alarms already inserted
                        // stay in the list.
                        alreadyNum += alarmListResponse.data.data.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //不足needNum条且未超过七天时继续向前拉取
                    loadFilteredList();
                    // The check uses the cursor after it was moved, so the next window may start
                    // up to an hour below the floor. When the chain stops, the spinner closes and
                    // isLoading is cleared, so the next load-more is accepted.
                    if ((alreadyNum < needNum) && (mCurrentLoadTime >= mEndLoadTime)) {
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        isLoading = false;
                    }
                    Log.d(TAG, "find now:" + alreadyNum);
                }

                @Override
                public void onFail(int error_code, String msg) {
                    Log.d(TAG, "onFail");
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            }, iotIds);

        } else {
            // For other devices the flow matches the gun-ball branch, but alarms get no lens label
            // and the picture request is sent once per batch, after the loop, for mGid.
            Log.d(TAG, "loadCloudAlarmList:上啦加载startTime=" + "----" + startTime+",endTime="+endTime);

            //拉取一小时的告警
            CwUserClient.getInstance()
                    .QueryDeviceAlarmList(mGid, startTime, endTime, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                            CwUserClient.CwGetAlarmListResponse alarmListResponse = (CwUserClient.CwGetAlarmListResponse) cwResponse;
                            int pre_size = mAlarmList.size();
                            ArrayList<String> iotIds = new ArrayList<>();
                            try {
                                for (AlarmEventResp.AlarmItem alarmItem : alarmListResponse.data.data
                                ) {
                                    AlarmListAdapter.DeviceAlarm deviceAlarm = new AlarmListAdapter.DeviceAlarm();
                                    deviceAlarm.title = alarmItem.title;
                                    deviceAlarm.ch = -1;
                                    deviceAlarm.body = alarmItem.body;
                                    deviceAlarm.iotId = alarmItem.iotId;
                                    if (!mAlarmDevice.isGunBall) {
                                        deviceAlarm.alarmTime = alarmItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;

                                    } else {
                                        deviceAlarm.alarmTime = alarmItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;

                                    }

                                    deviceAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(deviceAlarm.title);

                                    try {
                                        AlarmEventResp.ExtParam extParam = JSON.parseObject(alarmItem.extData.extParam, AlarmEventResp.ExtParam.class);
                                        int alarmType = extParam.alarmType;
                                        deviceAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(alarmType);
                                        deviceAlarm.eventId = extParam.eventId;
                                        if (!TextUtils.isEmpty(deviceAlarm.eventId))
                                            iotIds.add(deviceAlarm.eventId);
                                    } catch (Exception e) {

                                    }

                                    deviceAlarm.picUrl = "";
                                    mAlarmList.add(pre_size, deviceAlarm);

                                    Log.d(TAG, "add alarm:" + deviceAlarm.alarmTime);

                                }
                                alreadyNum += alarmListResponse.data.data.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The picture request is asynchronous, so the rebuild below runs first
                            // and the pictures appear on a later rebuild.
                            if (iotIds.size() > 0) {  //有预览图
                                CwUserClient.getInstance()
                                        .QueryDeviceAlarmPicture(mGid, iotIds, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse) cwResponse;
                                                try {
                                                    for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmPictureResponse.data.pictureList
                                                    ) {
                                                        for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList
                                                        ) {
                                                            try {
                                                                if (alarm.eventId.equals(item.eventId)) {
                                                                    alarm.picUrl = item.picUrl;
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
                                            public void onFail(int error_code, String msg) {
                                                isLoading = false;
                                                mRefreshLayout.finishLoadMore();
                                                loadFilteredList();
                                            }
                                        });
                            }

                            //不足needNum条且未超过七天时继续向前拉取
                            loadFilteredList();
                            if ((alreadyNum < needNum) && (mCurrentLoadTime >= mEndLoadTime)) {
                                loadCloudAlarmList(false);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                isLoading = false;
                            }
                            Log.d(TAG, "find now:" + alreadyNum);
                        }

                        @Override
                        public void onFail(int error_code, String msg) {
                            Log.d(TAG, "onFail");
                            isLoading = false;
                            mRefreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    /**
     * Refills mFilteredAlarmList from mAlarmList in place, keeping the adapter's list reference,
     * then sorts it newest first, refreshes the adapter and toggles the empty view. It runs after
     * batches, after picture matches and on filter changes.
     */
    void loadFilteredList() {
        mFilteredAlarmList.clear();
        if (mFilterType == FILTER_ALL) {
            mFilteredAlarmList.addAll(mAlarmList);
        } else {
            for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList
            ) {
                // Matching uses the exact title string. The first three titles count as motion,
                // the next one as IO, and any other title goes to the default case. Titles must be
                // non-null, because a switch on a null string throws.
                switch (alarm.title) {
                    case "移动侦测":
                    case "主动呼叫":
                    case "人形侦测":
                        if (mFilterType == FILTER_MOTION) {
                            mFilteredAlarmList.add(alarm);
                        }
                        break;

                    case "IO告警":
                        if (mFilterType == FILTER_IO) {
                            mFilteredAlarmList.add(alarm);
                        }
                        break;

                    default:
                        if (mFilterType == FILTER_OTHER) {
                            mFilteredAlarmList.add(alarm);
                        }
                        break;
                }
            }
        }

        // Sorts by alarmTime in descending order: alarms at 200 and 100 come out with 200 first.
        // Equal times keep their relative order, since Collections.sort is stable.
        Comparator<AlarmListAdapter.DeviceAlarm> comparator = new Comparator<AlarmListAdapter.DeviceAlarm>() {
            @Override
            public int compare(AlarmListAdapter.DeviceAlarm alarm, AlarmListAdapter.DeviceAlarm t1) {
                if (alarm.alarmTime < t1.alarmTime)
                    return 1;
                else if (alarm.alarmTime == t1.alarmTime)
                    return 0;
                else
                    return -1;
            }
        };
        //排序
        Collections.sort(mFilteredAlarmList, comparator);
        // A full data-set notification is used because filtering and sorting can change every
        // position.
        mAdapter.notifyDataSetChanged();

        if (mFilteredAlarmList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }

        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            ll_loading_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id to go back, show the filter popup, or open one of the two date
     * dialogs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();

                break;
            case R.id.right_arrow:
            case R.id.main_toolbar_iv_right:
                // Menu item ids are the FILTER_ constants, and each item starts checked only if it
                // matches the current filter.
                PopupMenu popup = new PopupMenu(P2PApplication.getInstance(), view);
                Menu menu = popup.getMenu();
                MenuItem all_alarm_type = menu.add(0, FILTER_ALL, 0, R.string.all);
                all_alarm_type.setCheckable(true);
                all_alarm_type.setChecked(mFilterType == FILTER_ALL);

                MenuItem motion_alarm_type = menu.add(0, FILTER_MOTION, 1, R.string.only_motion);
                motion_alarm_type.setCheckable(true);
                motion_alarm_type.setChecked(mFilterType == FILTER_MOTION);


                MenuItem io_alarm_type = menu.add(0, FILTER_IO, 2, R.string.io_alarm);
                io_alarm_type.setCheckable(true);
                io_alarm_type.setChecked(mFilterType == FILTER_IO);


                MenuItem other_alarm_type = menu.add(0, FILTER_OTHER, 3, R.string.other_alarm);
                other_alarm_type.setCheckable(true);
                other_alarm_type.setChecked(mFilterType == FILTER_OTHER);

                // Makes group 0 exclusive, so the items act as radio choices.
                menu.setGroupCheckable(0, true, true);
                popup.show();

                // The listener is attached after show but before any tap can arrive. The chosen id
                // becomes mFilterType, and the visible list is rebuilt from the alarms already
                // loaded, without a new request.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        mFilterType = menuItem.getItemId();
                        Log.d(TAG, "onMenuItemClick: mFilterType:" + mFilterType);
                        loadFilteredList();
                        return true;
                    }
                });
                break;
            case R.id.fb_select_date:
                // Shows a horizontal calendar inside a message dialog; the OK handler reads and
                // logs the first selected day.
                View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_select_date_layout, null);
                CalendarView calend = view1.findViewById(R.id.calendar_view);
                calend.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);
                calend.clearConnectedDays();
                MessageDialog.show(this, getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel))
                        .setCustomView(view1)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        List<Calendar> selectedDates = calend.getSelectedDates();
                        if (selectedDates.size()>0){
                            Log.d(TAG, selectedDates.get(0).toString());
                            int year = selectedDates.get(0).get(Calendar.YEAR);
                            int month = selectedDates.get(0).get(Calendar.MONTH);
                            int day = selectedDates.get(0).get(Calendar.DAY_OF_MONTH);
                        }
                        return true;
                    }
                });

                break;
            // Opens the platform date picker preset to today. Picking a day switches the screen to
            // paged loading for that day.
            case R.id.iv_calendar:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // 创建一个日期选择对话框
                DatePickerDialog datePickerDialog = new DatePickerDialog(AlarmListActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // 处理用户选择的日期
                        // year: 选择的年份
                        // month: 选择的月份（从0开始，0代表一月，11代表十二月）
                        // dayOfMonth: 选择的日子（1-31）
                        mAlarmList.clear();
                        mFirstLoad = false;
                        // With mAlarmList cleared and this flag set, every later load-more goes to
                        // loadAlarmMsgList for the picked day.
                        isSelectDate = true;
                        // The month is shifted to 1-based for the label and the timestamp strings;
                        // picker month 2 becomes 3.
                        String msg = year + "-" + (month + 1) + "-" + dayOfMonth;
                        tv_calendar.setText(msg);
                        // Midnight and 23:59:59 of the picked day are converted by DateUtils to a
                        // numeric string and parsed as an int, so the value must fit the int
                        // range. loadAlarmMsgList treats these values as seconds.
                        selectStartTime = Integer.parseInt(DateUtils.date2TimeStamp(year + "-" + (month + 1) + "-" + dayOfMonth + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                        selectEndTime = Integer.parseInt(DateUtils.date2TimeStamp(year + "-" + (month + 1) + "-" + dayOfMonth + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
                        loadAlarmMsgList(msgOffsetNum, maxMsgNum,selectStartTime, selectEndTime);
                    }
                }, year, month, day);
                // 显示对话框
                datePickerDialog.show();


                break;
        }
    }



    /**
     * Requests one page of alarms between start and end (in seconds, sent as milliseconds) at the
     * given offset, and stores the next token for onLoadMore. It converts each item as the
     * hour-window path does and requests preview pictures for the page. Unlike loadCloudAlarmList,
     * it never touches isLoading, the cursor or the batch counter.
     */
    private void loadAlarmMsgList(int offSet,int maxNum,long start, long end) {
            CwUserClient.getInstance()
                    .QueryDeviceAlarmListNew(mGid,offSet,maxNum, start*1000, end*1000,  new CwUserClient.SubscriberListener() {

                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                            CwUserClient.CwGetAlarmListResponse1 alarmListResponse = (CwUserClient.CwGetAlarmListResponse1) cwResponse;
                            // A zero token makes onLoadMore stop requesting pages in date mode.
                            nextToken = alarmListResponse.data.getNextToken();
                            Log.d(TAG, "loadAlarmMsgList onSuccess:"+alarmListResponse.data.getNextToken());

                            int pre_size = mAlarmList.size();
                            ArrayList<String> iotIds = new ArrayList<>();
                            try {
                                for (AlarmEventRespNew.DataDTO alarmItem : alarmListResponse.data.getData()
                                ) {
                                    AlarmListAdapter.DeviceAlarm deviceAlarm = new AlarmListAdapter.DeviceAlarm();
                                    deviceAlarm.title = alarmItem.getTitle();
                                    deviceAlarm.ch = -1;
                                    deviceAlarm.body = alarmItem.getBody();
                                    deviceAlarm.iotId = alarmItem.getIotId();
                                    if (!mAlarmDevice.isGunBall) {
                                        deviceAlarm.alarmTime = alarmItem.getGmtCreate() - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;

                                    } else {
                                        deviceAlarm.alarmTime = alarmItem.getGmtCreate() - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;

                                    }
                                    deviceAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(deviceAlarm.title);

                                    try {
                                        AlarmEventRespNew.ExtParam extParam = JSON.parseObject(alarmItem.getExtData().getExtParam(), AlarmEventRespNew.ExtParam.class);
                                        int alarmType=extParam.alarmType;
                                        deviceAlarm.alarmType= CwUserClient.AliAlarmTypeToApp(alarmType);
                                        deviceAlarm.eventId = extParam.eventId;
                                        if (!TextUtils.isEmpty(deviceAlarm.eventId))
                                            iotIds.add(deviceAlarm.eventId);
                                    } catch (Exception e) {

                                    }

                                    deviceAlarm.picUrl = "";
                                    mAlarmList.add(pre_size, deviceAlarm);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (iotIds.size() > 0) {  //有预览图
                                CwUserClient.getInstance()
                                        .QueryDeviceAlarmPicture(mGid, iotIds, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                CwUserClient.CwAlarmPictureResponse alarmPictureResponse = (CwUserClient.CwAlarmPictureResponse) cwResponse;
                                                try {
                                                    for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmPictureResponse.data.pictureList
                                                    ) {
                                                        for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList
                                                        ) {
                                                            try {
                                                                if (alarm.eventId.equals(item.eventId)) {
                                                                    alarm.picUrl = item.picUrl;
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
                                            public void onFail(int error_code, String msg) {
                                                // On picture failure only the spinner is closed; the
                                                // list was already rebuilt by the call that follows
                                                // the request.
                                                mRefreshLayout.finishLoadMore();
                                            }
                                        });
                            }
                            loadFilteredList();
                        }
                        @Override
                        public void onFail(int error_code, String msg) {
                            mRefreshLayout.finishLoadMore();
                        }
                    });
    }

    /**
     * 获取今日开始的毫秒时间
     */
    public static long  getTodaystartTime(){
        // Returns today's midnight in the default time zone as epoch milliseconds, by setting
        // hour, minute and second to zero on a Calendar for now.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.HOUR_OF_DAY, 00);

        todayStart.set(Calendar.MINUTE, 0);

        todayStart.set(Calendar.SECOND, 0);



        Date tomorrowEnd = todayStart.getTime();

        long tomorrowEndMillis = tomorrowEnd.getTime();
        return tomorrowEndMillis;

    }


    /**
     * 获取今日结束的毫秒时间
     */
    public static long  getTodayEndTime(){
        // Uses the same steps with 23:59:59, giving the last second of the current day as epoch
        // milliseconds.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        todayStart.set(Calendar.HOUR_OF_DAY, 23);

        todayStart.set(Calendar.MINUTE, 59);

        todayStart.set(Calendar.SECOND, 59);



        Date tomorrowEnd = todayStart.getTime();

        long tomorrowEndMillis = tomorrowEnd.getTime();
        return tomorrowEndMillis;

    }


    /**
     * Plain holder that pairs an alarm timestamp with an alarm type code, both set once through
     * the constructor.
     */
    static class AlarmEventFrag {
        public long timestamp;
        public int nAlarmType;

        public AlarmEventFrag(long timestamp, int nAlarmType) {
            this.timestamp = timestamp;
            this.nAlarmType = nAlarmType;
        }
    }
}
