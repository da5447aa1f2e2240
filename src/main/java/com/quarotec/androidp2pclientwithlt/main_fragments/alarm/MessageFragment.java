/*
 * Shows a device's cloud alarm messages as a filterable list, newest first, and opens playback or
 * a still picture when an alarm is tapped. Event-bus messages drive it: one kind picks the first
 * device saved in shared preferences, another takes a device chosen elsewhere, and a third opens a
 * date picker. loadCloudAlarmList and getRecList then page backwards through time one hour per
 * request, adding results to mAlarmList. They chain further requests until 30 alarms are counted
 * or the cursor falls below mEndLoadTime, seven day lengths before mTodayEndTime. After each
 * response, loadFilteredList rebuilds mFilteredAlarmList, the list the adapter draws, for the
 * chosen alarm category and sorts it by time.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListActivity;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListData;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.AlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.Divider;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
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
 * Serves as click listener for the toolbar and calendar views and as refresh/load-more listener
 * for its SmartRefreshLayout. SettingsItem root clicks and pull-to-refresh do nothing here; only
 * load-more does work.
 */
public class MessageFragment extends Fragment implements View.OnClickListener, SettingsItem.OnRootClickListener, OnRefreshLoadMoreListener {
    View mView;
    Unbinder unbinder;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.tv_dev_name)
    TextView tv_dev_name;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Built over mFilteredAlarmList, which this class only clears and refills in place, never
     * reassigns, and then announces with notifyDataSetChanged.
     */
    AlarmListAdapter mAdapter;

    Typeface iconfont;
    Typeface mIconfont;

    /**
     * Every alarm fetched since the last reset, in the order the hourly queries insert them. It is
     * cleared whenever a device or date is loaded, and it is the source loadFilteredList copies
     * from.
     */
    List<AlarmListAdapter.DeviceAlarm> mAlarmList = new LinkedList<AlarmListAdapter.DeviceAlarm>();
    /**
     * Subset of mAlarmList for the current mFilterType, sorted newest first; item click positions
     * index into this list, not into mAlarmList.
     */
    LinkedList<AlarmListAdapter.DeviceAlarm> mFilteredAlarmList = new LinkedList<AlarmListAdapter.DeviceAlarm>();

    boolean mReplaySpeed = false;
    String mUsername = "";
    String mPassword = "";
    String mTitle = "";
    boolean mIsBuyCloud = false;
    boolean mIsShared = false;

    boolean mIsFirstLoad = true;

    /**
     * Id of the item chosen in the filter popup, 0 to 3, matching the FILTER_ constants at the end
     * of the class.
     */
    int mFilterType = 0;
    /**
     * Moving cursor in epoch milliseconds: set to the current time when a device is loaded, then
     * lowered by one hour on each loadCloudAlarmList call.
     */
    long mCurrentLoadTime;
    long lastItemClickTime = 0;

    //calendar
    private boolean isSelect = false;
    private long selectStartTime;
    private long selectEndTime;
    private long mCurrentZeroTime;
    /**
     * Uid sent with alarm queries and playback. For a gun-ball device it is replaced by the first
     * sub-device's uid, while mMainUid keeps the uid the device was looked up by and mGunUid holds
     * the second sub-device's uid.
     */
    private String mGid;
    private String mMainUid;
    private String mGunUid;
    private DeviceManager.Device mAlarmDevice;

    /**
     * Set in onCreateView to getTimesmorning() plus one day length minus 1000 ms; mEndLoadTime
     * lies seven day lengths before it and is the bound the hourly chain stops at.
     */
    long mTodayEndTime = 0;
    long mEndLoadTime = 0;
    boolean mFirstLoad = true;

    String mSelectStartTime;
    String mSelectEndTime;
    long mSelectTime;
    private long startTime;
    private long endTime;
    private String data;

    /**
     * Device list parsed from the JSON stored under "listStr" in the preferences file named after
     * the login open id; only its first entry is used.
     */
    private List<HomeDeviceListAdapter2.DeviceInfo> list = null;
    private int loadCount = 0;
    /**
     * Phone date captured by event 66320, with the month made 1-based; each alarm's time-zone
     * offset is computed for this date, and all three stay 0 until that event runs.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so Event receives posts for the
        // fragment's whole life, including the 66324 posts this fragment makes itself from
        // onClick.
        EventBus.getDefault().register(this);   //订阅事件
        // requireActivity() throws IllegalStateException if the fragment is not attached, so this
        // font must be loaded in onCreate or later.
        iconfont = Typeface.createFromAsset(requireActivity().getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
    }
    @BindView(R.id.ll_loading_indicator)
    LinearLayout ll_loading_indicator;

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        // Fills every @BindView field from the inflated layout; those fields are valid only
        // between here and unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        toolbar_title.setText(getString(R.string.message));
        main_toolbar_iv_right.setOnClickListener(this);
        fb_select_date.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);

        alarmListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        alarmListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        mAdapter = new AlarmListAdapter(this.getContext(), mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);
        // A second item decoration is added on top of the flexible divider above; both draw on the
        // same list.
        alarmListView.addItemDecoration(Divider.builder().color(getResources().getColor(R.color.splitter_line1)).height(0).build());

        // On tap, an alarm from a device shared by another account shows its picture, and any
        // other alarm opens VideoPlayBackActivity at the alarm's time.
        mAdapter.setOnItemClickListener(new AlarmListAdapter.ItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(int pos) {
                // pos comes from the adapter, which draws mFilteredAlarmList, so the lookup must
                // use that list rather than mAlarmList.
                AlarmListAdapter.DeviceAlarm alarm = mFilteredAlarmList.get(pos);

                if (mIsShared) {
                    // picUrl starts as "" in getRecList and is only filled by the picture query,
                    // so an alarm whose picture has not arrived yet, or has none, shows this
                    // toast.
                    if (TextUtils.isEmpty(alarm.picUrl)) {
                        Toast.makeText(getContext(), R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                    intent.putExtra("ARG_IMG_PATH", alarm.picUrl);
                    ActivityUtils.startActivity(intent);
                } else {
                    try {
                        // When GetCloudInfoFromHistory returns non-null for mGid, the cloud info
                        // is fetched with a password@username credential and passed to playback.
                        // If that fetch fails, onFail does nothing, so no playback screen opens.
                        if (CwCloudClient.getInstance().GetCloudInfoFromHistory(mGid) != null) {
                            CwCloudClient.getInstance().GetCloudInfo(mGid, mAlarmDevice.password + "@" + mAlarmDevice.username, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                    CwCloudClient.DeviceCloudInfo cloudInfo = (CwCloudClient.DeviceCloudInfo) cwResponse;
                                    Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                                    intent.putExtra("ARG_PLAY_TITLE", mTitle);
                                    intent.putExtra("ARG_SERIAL_ID", mGid);
                                    // For gun-ball devices ARG_SERIAL_ID carries the first
                                    // sub-device uid and ARG_SERIAL_ID_MAIN the uid the device was
                                    // looked up by. mGunUid is only assigned when a gun-ball
                                    // device is loaded and is not cleared afterwards.
                                    intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                                    intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                                    intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                                    intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                                    intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                                    intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                                    // alarm.alarmTime was already shifted by the device time-zone
                                    // offset in getRecList, so playback receives the adjusted
                                    // time.
                                    intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                                    intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                                    intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                                    intent.putExtra("ARG_ALARM_LIST", true);
                                    intent.putExtra("ARG_DEVICE_CLOUD_INFO", cloudInfo);
                                    ActivityUtils.startActivity(intent);
                                }

                                @Override
                                public void onFail(int i, String s) {

                                }
                            });
                        } else {
                            // Without cloud history the same extras are sent, minus
                            // ARG_DEVICE_CLOUD_INFO.
                            Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                            intent.putExtra("ARG_PLAY_TITLE", mTitle);
                            intent.putExtra("ARG_SERIAL_ID", mGid);
                            intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                            intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                            intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                            intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                            intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                            intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                            intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                            intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                            intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                            intent.putExtra("ARG_ALARM_LIST", true);
                            ActivityUtils.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception from the cloud lookup falls back to opening playback
                        // without cloud info, with the same extras as the branch above.
                        e.printStackTrace();
                        Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                        intent.putExtra("ARG_PLAY_TITLE", mTitle);
                        intent.putExtra("ARG_SERIAL_ID", mGid);
                        intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                        intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                        intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                        intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                        intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                        intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                        intent.putExtra("ARG_WANT_PLAY_TIME", alarm.alarmTime);
                        intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                        intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                        intent.putExtra("ARG_ALARM_LIST", true);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });
        // Pull-to-refresh is off; only the load-more gesture reaches this fragment, through
        // onLoadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The indicator stays visible until loadFilteredList or a no-device or NVR path hides it.
        ll_loading_indicator.setVisibility(View.VISIBLE);
        mRefreshLayout.autoRefresh(400, 250, 1, true);
        // One day length minus 1000 ms is added to getTimesmorning(), giving a mark one second
        // short of a full day after it.
        mTodayEndTime = ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000;

        // Lower bound for the query chain: the chain keeps going only while mCurrentLoadTime is at
        // or above this value.
        mEndLoadTime = mTodayEndTime - (ExtraFunction.getADayDurationInMillis() * 7);
        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
        switch (eventMsg._msg_type) {
            case 66320: {
                ll_loading_indicator.setVisibility(View.VISIBLE);
                // Clearing and resetting the cursor to now makes the next chain start fresh from
                // the present hour.
                mAlarmList.clear();
                mCurrentLoadTime = new Date().getTime();
                try {
                    SharedPreferences sp;
                    String _open_id = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
                    sp = getActivity().getSharedPreferences(_open_id, Context.MODE_PRIVATE);
                    data = sp.getString("listStr", "");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HomeDeviceListAdapter2.DeviceInfo>>() {
                    }.getType();
                    // Gson returns null for an empty string, so with nothing stored, list.get
                    // below throws NullPointerException and the catch shows the empty view
                    // instead.
                    list = gson.fromJson(data, type);
                    mGid = list.get(0).uid;
                    mMainUid = list.get(0).uid;
                    mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                    mIsShared = mAlarmDevice.sharedByOther;
                    if (mAlarmDevice.isGunBall) {
                        // Gun-ball devices carry two sub-devices: index 0 becomes mGid for queries
                        // and playback, and index 1 becomes mGunUid.
                        DeviceManager.Device.SubDevice mainDevice = mAlarmDevice.subDevicesList.get(0);
                        DeviceManager.Device.SubDevice gunDevice = mAlarmDevice.subDevicesList.get(1);

                        mGid = mainDevice.uid;
                        mGunUid = gunDevice.uid;
                    }
                    tv_dev_name.setText(list.get(0).title);
                    mTitle = list.get(0).title;

                    Calendar calendar = Calendar.getInstance();
                    mYear = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so the +1 turns the third month's value 2 into 3.
                    mMonth = calendar.get(Calendar.MONTH) + 1;
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    // true resets alreadyNum so the 30-alarm target counts from zero for this
                    // device.
                    loadCloudAlarmList(true);
                    String timeSmap = DateUtils.timeStamp2Date(mCurrentLoadTime, null);
                    tv_calendar.setText(timeSmap);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    ll_loading_indicator.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    // With no device resolved, the toolbar button that opens the device list is
                    // hidden as well.
                    main_toolbar_iv_right.setVisibility(View.GONE);
                }
            }
            break;

            case 66321: {
                loadCount = 0;
                ll_loading_indicator.setVisibility(View.VISIBLE);
                mAlarmList.clear();
                mCurrentLoadTime = new Date().getTime();
                try {
                    DevListData info = (DevListData) eventMsg._msg_body;
                    // A null body ends the handler early, after the list has been cleared and the
                    // indicator shown.
                    if (info == null) {
                        return;
                    }
                    // Both uids start as the picked gid; the gun-ball block below then moves mGid
                    // to the first sub-device.
                    mMainUid = info.getGid();
                    mGid = info.getGid();

                    mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                    mIsShared = mAlarmDevice.sharedByOther;
                    if (mAlarmDevice.isGunBall) {
                        DeviceManager.Device.SubDevice mainDevice = mAlarmDevice.subDevicesList.get(0);
                        DeviceManager.Device.SubDevice gunDevice = mAlarmDevice.subDevicesList.get(1);

                        mGid = mainDevice.uid;
                        mGunUid = gunDevice.uid;
                    }

                    String title = info.getTitle();
                    mTitle = info.getTitle();
                    tv_dev_name.setText(title);
                    // No date fields are refreshed here, so time-zone offsets keep using mYear,
                    // mMonth and mDay from the last 66320 event.
                    loadCloudAlarmList(true);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 66324:
                isSelect = true;
                LayoutInflater inflater = LayoutInflater.from(P2PApplication.getInstance());
                // Dialog content is a CalendarView scrolled horizontally with its connected-day
                // marks cleared.
                @SuppressLint("InflateParams") View custom1 = inflater.inflate(R.layout.dialog_select_date_layout, null);

                CalendarView calendarView = custom1.findViewById(R.id.calendar_view);
                calendarView.setCalendarOrientation(LinearLayoutManager.HORIZONTAL);
                calendarView.clearConnectedDays();

                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel))
                        .setCustomView(custom1)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Only the first selected date is used; an empty selection leaves
                                // the list and labels unchanged.
                                List<Calendar> calendarList = calendarView.getSelectedDates();
                                if (calendarList.size() > 0) {
                                    int _year = calendarList.get(0).get(Calendar.YEAR);
                                    int _month = calendarList.get(0).get(Calendar.MONTH) + 1;
                                    int _day = calendarList.get(0).get(Calendar.DAY_OF_MONTH);

                                    mAlarmList.clear();

                                    // This restarts the hourly chain from the current cursor, and
                                    // getRecList below adds one query spanning the whole chosen
                                    // day; both add to mAlarmList.
                                    loadCloudAlarmList(true);

                                    tv_calendar.setText(_year + "-" + _month + "-" + _day);
                                    // The returned string is parsed as seconds and multiplied by
                                    // 1000 below; for example, 1,700,000,000 s becomes
                                    // 1,700,000,000,000 ms. A non-numeric string throws
                                    // NumberFormatException here.
                                    selectStartTime = Integer.parseInt(DateUtils.date2TimeStamp(_year + "-" + _month + "-" + _day + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss"));
                                    selectEndTime = Integer.parseInt(DateUtils.date2TimeStamp(_year + "-" + _month + "-" + _day + " " + "23:59:59", "yyyy-MM-dd HH:mm:ss"));

                                    getRecList(selectStartTime * 1000, selectEndTime * 1000);

                                    // Hides the empty view until the next loadFilteredList decides
                                    // again.
                                    empty_view.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                break;
            default:
                break;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();

        unbinder = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_select_date:
            case R.id.iv_calendar:
                // Posting 66324 instead of building the dialog here routes the click through Event
                // on the main thread.
                EventBus.getDefault().post(EventMsg.NewMsg(66324, ""));
                break;
            case R.id.main_toolbar_iv_right:
                ActivityUtils.startActivity(DevListActivity.class);
                break;
            // Popup with one checkable item per filter; item ids 0 to 3 equal FILTER_ALL,
            // FILTER_MOTION, FILTER_IO and FILTER_OTHER, and the item for the current mFilterType
            // is pre-checked.
            case R.id.right_arrow:
                PopupMenu popupMenu = new PopupMenu(P2PApplication.getInstance(), v);
                Menu menu = popupMenu.getMenu();

                menu.add(0, 0, 0, R.string.all).setCheckable(true).setChecked(mFilterType == 0);
                menu.add(0, 1, 1, R.string.only_motion).setCheckable(true).setChecked(mFilterType == 1);
                menu.add(0, 2, 2, R.string.io_alarm).setCheckable(true).setChecked(mFilterType == 2);
                menu.add(0, 3, 3, R.string.other_alarm).setCheckable(true).setChecked(mFilterType == 3);

                // An exclusive checkable group makes the four items act as radio choices.
                menu.setGroupCheckable(0, true, true);
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id becomes the filter directly; re-filtering uses alarms
                        // already in mAlarmList and sends no new query.
                        mFilterType = item.getItemId();
                        Log.d("MessageFragment", "onMenuItemClick: mFilterType:" + mFilterType);
                        loadFilteredList();
                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("MessageFragment", "onAttach:mGid" + mGid);
    }

    @Override
    public void onRootClick(View view) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is disabled in onCreateView, so this only logs if it is ever reached.
        Log.i("MessageFragment", "onRefresh");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.i("MessageFragment", "onLoadMore");
        // isLoading stays true from loadCloudAlarmList until the chain stops or fails, so a
        // gesture made during a chain only logs and returns.
        if (isLoading) {
            Log.w("MessageFragment", "isLoading true, ignore");
            return;
        }
        // Another chain is considered only while the cursor is still above mEndLoadTime; otherwise
        // the load-more animation is closed.
        if ( mCurrentLoadTime > mEndLoadTime) {
            if ((list != null && list.size() < 0) && (mAlarmList != null && mAlarmList.size() > 0))
                loadCloudAlarmList(true);
            else
                mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    boolean isLoading = false;
    /**
     * Alarms counted in the current chain; compared with needNum after each response to decide
     * whether to query another hour.
     */
    int alreadyNum = 0;
    final int needNum = 30;
    /**
     * Steps the cursor back one hour and queries that window. For example, with mCurrentLoadTime
     * at 7,200,000 the query covers 3,600,000 to 7,200,000, and the cursor is left at 3,600,000
     * for the next call.
     */
    void loadCloudAlarmList(boolean isRefresh) {
        // Only a fresh chain resets the count; continuation calls from getRecList pass false so
        // counts add up across hours.
        if(isRefresh) {
            alreadyNum = 0;
        }

        // query the hour before the current load position
        endTime = mCurrentLoadTime;
        mCurrentLoadTime -= 3600000;
        startTime = mCurrentLoadTime;

        // Set before the request so onLoadMore ignores gestures until a response ends the chain.
        isLoading = true;
        getRecList(startTime, endTime);
    }

    /**
     * Queries alarms between two epoch-millisecond bounds for the current device, turns each into
     * a DeviceAlarm added to mAlarmList, and asks for pictures of alarms that carry an event id.
     * It then either continues the hourly chain or ends it. mAlarmDevice must be set by an earlier
     * device event.
     */
    public void getRecList(long beginTime, long endTime) {
        // Gun-ball devices query both sub-device uids in one call; other devices query mGid alone.
        if (mAlarmDevice.isGunBall) {
            ArrayList<String> uids = new ArrayList<>();
            uids.add(mGid);
            uids.add(mGunUid);

            CwUserClient.getInstance().QueryGunBallHistoryMsgList(beginTime, endTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    CwUserClient.CwGetAlarmListResponse resp = (CwUserClient.CwGetAlarmListResponse) cwResponse;
                    // idx is fixed before the loop, so each new alarm is inserted ahead of the
                    // ones added just before it. For example, with 5 alarms already present, items
                    // A, B, C land at positions 5 to 7 as C, B, A; the later sort restores time
                    // order.
                    int idx = mAlarmList.size();
                    ArrayList<String> eventIds = new ArrayList<String>();
                    try {
                        for (AlarmEventResp.AlarmItem each : resp.data.data)
                        {
                            AlarmListAdapter.DeviceAlarm newAlarm = new AlarmListAdapter.DeviceAlarm();
                            newAlarm.title = each.title;
                            newAlarm.ch = -1;
                            newAlarm.body = each.body;
                            newAlarm.iotId = each.iotId;
                            newAlarm.isGunball = true;
                            // Labels the channel by which sub-device raised the alarm: text when
                            // GetPlang() returns 1, otherwise CH1 or CH2. An iotId matching
                            // neither uid leaves gunballCh unset.
                            if(each.iotId.equals(mGid)) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    newAlarm.gunballCh = getString(R.string.tracking_shot_alarm);
                                } else {
                                    newAlarm.gunballCh = "CH1";
                                }
                            } else if(each.iotId.equals(mGunUid)) {
                                if (ExtraFunc.GetPlang() == 1) {
                                    newAlarm.gunballCh = getString(R.string.wode_angle_lens);
                                } else {
                                    newAlarm.gunballCh = "CH2";
                                }
                            }
                            // Inside this branch the device is gun-ball, so the gun-ball time zone
                            // applies. timeOffset is multiplied by 1000 before subtracting, so a
                            // value of 3600 moves gmtCreate back by 3,600,000 ms.
                            if (mAlarmDevice.isGunBall) {
                                long gmtCreate = each.gmtCreate;
                                long timeOffset = DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone);
                                newAlarm.alarmTime = gmtCreate - timeOffset * 1000;
                            } else {
                                long timeOffset = DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone);
                                newAlarm.alarmTime = each.gmtCreate - timeOffset * 1000;
                            }
                            // Thumbnail is a local resource URI chosen from the alarm title, not a
                            // downloaded image.
                            newAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(newAlarm.title);
                            try {
                                // extParam is a JSON string inside extData parsed with fastjson;
                                // its alarmType is mapped to the app's type codes, and a non-empty
                                // eventId is collected for the picture query.
                                AlarmEventResp.ExtParam extParam = JSON.parseObject(each.extData.extParam, AlarmEventResp.ExtParam.class);
                                newAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                newAlarm.eventId = extParam.eventId;
                                if (!TextUtils.isEmpty(extParam.eventId)) {
                                    eventIds.add(extParam.eventId);
                                }
                            } catch (Exception e) {
                                // an alarm without usable extParam is kept without event id
                            }
                            // Stays empty until a picture response matches this alarm's eventId.
                            newAlarm.picUrl = "";
                            mAlarmList.add(idx, newAlarm);
                            // eventIds grows across the loop, so each item from the first one with
                            // an event id onward sends a picture query with its own iotId and all
                            // ids gathered so far.
                            if (eventIds.size() > 0) {
                                CwUserClient.getInstance().QueryDeviceAlarmPicture(each.iotId, eventIds, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse response) {
                                        CwUserClient.CwAlarmPictureResponse picResp = (CwUserClient.CwAlarmPictureResponse) response;
                                        try {
                                            // Each returned picture goes to the first alarm in
                                            // mAlarmList with the same eventId. Alarms whose
                                            // eventId is null throw inside the inner try and are
                                            // skipped.
                                            for (CwUserClient.CwAlarmPictureResp.PictureItem each : picResp.data.pictureList) {
                                                for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                                                    try {
                                                        if (alarm.eventId.equals(each.eventId)) {
                                                            alarm.picUrl = each.picUrl;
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

                                        // Re-filtering pushes the newly attached picture URLs to
                                        // the adapter.
                                        loadFilteredList();//加载过滤后的数据
                                    }

                                    @Override
                                    public void onFail(int i, String s) {
                                        isLoading = false;
                                        mRefreshLayout.finishLoadMore();
                                        loadFilteredList();//加载过滤后的数据
                                    }
                                });
                            }
                        }
                        // Every alarm in the response counts toward needNum, whether or not it has
                        // an event id.
                        alreadyNum += resp.data.data.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("MessageFragment","catch Exception1");
                    }

                    // The list is redrawn after every hour's response, so results appear step by
                    // step while the chain runs.
                    loadFilteredList();//加载过滤后的数据
                    // For example, if each hour returns 4 alarms, the count runs 4, 8 and so on up
                    // to 32, and the eighth response ends the chain.
                    if (alreadyNum < needNum && mCurrentLoadTime >= mEndLoadTime) {
                        // 如果没获取到三十条数据并且未到一个星期的时间，继续获取
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        // isLoading is cleared only here or on failure, which is what lets the
                        // next load-more gesture start a new chain.
                        isLoading = false;
                    }
                    Log.d("MessageFragment", "find now:" + alreadyNum);
                }

                @Override
                public void onFail(int i, String s) {
                    Log.d("MessageFragment","onFail");
                    // A failed query ends the chain with no retry; the cursor has already moved
                    // back an hour, so the next chain starts below the failed window.
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            }, uids);
        } else {
            // Devices flagged isNVR get no query and show the empty view straight away.
            if(mAlarmDevice.isNVR) {
                ll_loading_indicator.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                return;
            }
            CwUserClient.getInstance().QueryDeviceAlarmList(mGid, beginTime, endTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                    CwUserClient.CwGetAlarmListResponse resp = (CwUserClient.CwGetAlarmListResponse) cwResponse;
                    // Same fixed insertion point as the gun-ball branch, so each batch is added in
                    // reverse order and the sort fixes it.
                    int idx = mAlarmList.size();
                    ArrayList<String> eventIds = new ArrayList<String>();

                    try {
                        for (AlarmEventResp.AlarmItem each : resp.data.data) {
                            AlarmListAdapter.DeviceAlarm newAlarm = new AlarmListAdapter.DeviceAlarm();
                            newAlarm.title = each.title;
                            newAlarm.ch = -1;
                            newAlarm.body = each.body;
                            newAlarm.iotId = each.iotId;
                            // Gun-ball devices took the other branch, so here timeZone supplies
                            // the offset, multiplied by 1000 as above.
                            if (mAlarmDevice.isGunBall) {
                                long gmtCreate = each.gmtCreate;
                                long timeOffset = DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone);
                                newAlarm.alarmTime = gmtCreate - timeOffset * 1000;
                            } else {
                                long timeOffset = DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone);
                                newAlarm.alarmTime = each.gmtCreate - timeOffset * 1000;
                            }
                            newAlarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(newAlarm.title);
                            try {
                                AlarmEventResp.ExtParam extParam = JSON.parseObject(each.extData.extParam, AlarmEventResp.ExtParam.class);
                                newAlarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                newAlarm.eventId = extParam.eventId;
                                if (!TextUtils.isEmpty(extParam.eventId)) {
                                    eventIds.add(extParam.eventId);
                                }
                            } catch (Exception e) {
                                // an alarm without usable extParam is kept without event id
                            }
                            newAlarm.picUrl = "";
                            mAlarmList.add(idx, newAlarm);
                        }
                        alreadyNum += resp.data.data.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("MessageFragment","catch Exception2");
                    }

                    // Unlike the gun-ball branch, one picture query is sent per response, after
                    // the loop, carrying mGid and every event id gathered from it.
                    if (eventIds.size() > 0) {
                        CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, eventIds, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                CwUserClient.CwAlarmPictureResponse picResp = (CwUserClient.CwAlarmPictureResponse) response;
                                try {
                                    for (CwUserClient.CwAlarmPictureResp.PictureItem each : picResp.data.pictureList) {
                                        for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                                            try {
                                                if (alarm.eventId.equals(each.eventId)) {
                                                    alarm.picUrl = each.picUrl;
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

                                loadFilteredList();//加载过滤后的数据
                            }

                            @Override
                            public void onFail(int i, String s) {
                                isLoading = false;
                                mRefreshLayout.finishLoadMore();
                                loadFilteredList();//加载过滤后的数据
                            }
                        });
                    }

                    // Redraws with the new alarms even while the picture query is still pending.
                    loadFilteredList();//加载过滤后的数据
                    if (alreadyNum < needNum && mCurrentLoadTime >= mEndLoadTime) {
                        // 如果没获取到三十条数据并且未到一个星期的时间，继续获取
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        isLoading = false;
                    }
                    Log.d("MessageFragment", "find now:" + alreadyNum);
                }

                @Override
                public void onFail(int i, String s) {
                    Log.d("MessageFragment","onFail");
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            });
        }
    }

    /**
     * A plain pair of a millisecond timestamp and an alarm type code, with public fields set only
     * by the constructor.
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
     * Rebuilds mFilteredAlarmList in place from mAlarmList for mFilterType, sorts it newest first
     * and tells the adapter. Called after every query response, picture response and filter
     * change.
     */
    void loadFilteredList() {
        mFilteredAlarmList.clear();
        if (mFilterType == FILTER_ALL) {
            mFilteredAlarmList.addAll(mAlarmList);
            // The loading and empty views are only updated for FILTER_ALL; under other filters
            // they keep their previous state even when the filtered list is empty.
            if (mFilteredAlarmList.size() <= 0) {
                ll_loading_indicator.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                ll_loading_indicator.setVisibility(View.GONE);
                empty_view.setVisibility(View.GONE);
            }
        } else {
            for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                // The category comes from the title text: the two literals in the first group
                // count as motion, the third as IO, and every other title as other. A null title
                // throws NullPointerException in this string switch.
                switch (alarm.title) {
                    case "移动侦测":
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

        // Descending order by alarmTime: an alarm at 200 sorts before one at 100.
        Comparator<AlarmListAdapter.DeviceAlarm> comparator = new Comparator<AlarmListAdapter.DeviceAlarm>() {
            @Override
            public int compare(AlarmListAdapter.DeviceAlarm o1, AlarmListAdapter.DeviceAlarm o2) {
                if (o1.alarmTime < o2.alarmTime) {
                    return 1;
                } else if (o1.alarmTime == o2.alarmTime) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };

        // Collections.sort is stable, so alarms with equal times keep their relative order from
        // mAlarmList.
        Collections.sort(mFilteredAlarmList, comparator);
        // A full data-set change is signalled because the list was cleared and rebuilt rather than
        // edited item by item.
        mAdapter.notifyDataSetChanged();
    }

    private final static String TAG = "MessageFragment";
    /**
     * These values equal the popup item ids built in onClick, which are stored straight into
     * mFilterType.
     */
    private final static int FILTER_ALL = 0;
    private final static int FILTER_MOTION = 1;
    private final static int FILTER_IO = 2;
    private final static int FILTER_OTHER = 3;
    private final static int FILTER_HUMAN = 4;
}
