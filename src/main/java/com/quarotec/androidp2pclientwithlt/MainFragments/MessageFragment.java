/*
 * Shows one device's cloud alarm events in a load-more list, fetching them backwards in time in
 * 4-hour windows through CwUserClient. The device comes from EventBus messages handled in Event:
 * one takes the first device saved in preferences, one takes a DevListData chosen on another
 * screen, and one opens a date picker. Each then starts loadCloudAlarmList. getRecList's callbacks
 * add items to mAlarmList, ask for preview pictures by event id, and call loadFilteredList. That
 * method rebuilds mFilteredAlarmList, the list the adapter shares, for the chosen filter and sorts
 * it newest first. Window requests keep chaining until needNum items arrive or the time passes
 * mEndLoadTime, and isLoading guards against overlapping runs.
 */
package com.quarotec.androidp2pclientwithlt.MainFragments;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListActivity;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListData;
import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.adapters.AlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.adapters.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.Divider;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for taps on the toolbar, date and filter controls, for settings-row clicks, and for the
 * refresh layout's refresh and load-more gestures.
 */
public class MessageFragment extends Fragment implements
        View.OnClickListener,
        SettingsItem.OnRootClickListener,
        OnRefreshLoadMoreListener
{
    private static final String TAG = "MessageFragment";

    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;

    @BindView(R.id.tv_dev_name)
    TextView tv_dev_name;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;

    @BindView(R.id.tv_calendar)
    TextView tv_calendar;

    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;

    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;

    Unbinder unbinder;

    View mView;

    @BindView(R.id.ll_loading_indicator)
    LinearLayout ll_loading_indicator;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    private long mCurrentZeroTime;

    AlarmListAdapter mAdapter;
    /**
     * Holds every alarm fetched since the last reset, across all windows. Items are only added or
     * cleared here, never filtered out.
     */
    List<AlarmListAdapter.DeviceAlarm> mAlarmList = new LinkedList<>();

    /**
     * Backing list handed to AlarmListAdapter in onCreateView. It must be changed in place with
     * clear and addAll, because a new list object would not reach the adapter.
     */
    LinkedList<AlarmListAdapter.DeviceAlarm> mFilteredAlarmList = new LinkedList<>();
    boolean mReplaySpeed = false;
    String mUsername = "";
    String mPassword = "";
    String mTitle = "";
    boolean mIsBuyCloud = false;
    boolean mIsShared = false;
    boolean mIsFirstLoad = true;

    /**
     * These values double as the popup menu item ids in onClick, so a menu item's getItemId can be
     * stored straight into mFilterType.
     */
    private final static int FILTER_ALL = 0;
    private final static int FILTER_MOTION = 1;
    private final static int FILTER_IO = 2;
    private final static int FILTER_OTHER = 3;
    private final static int FILTER_HUMAN = 4;
    int mFilterType = FILTER_ALL;


    Typeface iconfont;
    Typeface mIconfont;
    /**
     * Upper bound in milliseconds of the next window to fetch. loadCloudAlarmList moves it 4 hours
     * earlier on every call.
     */
    long mCurrentLoadTime;
    long lastItemClickTime = 0;
    /**
     * Set in onCreateView. mTodayEndTime is today's morning base plus one day minus 1000 ms, and
     * mEndLoadTime is seven days before that. Loading stops once mCurrentLoadTime falls below
     * mEndLoadTime.
     */
    long mTodayEndTime = 0;
    long mEndLoadTime = 0;
    boolean mFirstLoad = true;


    /**
     * Uid used in alarm queries. For a gun-ball device it is replaced by the first sub-device's
     * uid, while mMainUid keeps the parent uid and mGunUid holds the second sub-device's uid.
     */
    private String mGid;

    private String data;
    private List<HomeDeviceListAdapter2.DeviceInfo> list = null;
    private String mGunUid;
    private String mMainUid;
    private DeviceManager.Device mAlarmDevice;
    private int loadCount = 0;
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    /**
     * True from the start of a window request until the chain ends or fails. onLoadMore ignores
     * gestures while it is set.
     */
    boolean isLoading = false;
    /**
     * Target number of items for one load-more run. alreadyNum counts raw items received since the
     * last loadCloudAlarmList(true), before any filtering.
     */
    final int needNum = 30;
    int alreadyNum = 0;


    public MessageFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives EventMsg posts
        // for its whole lifetime, including those it posts itself from onClick.
        EventBus.getDefault().register(this);
        // requireNonNull throws if the fragment is not yet attached to an activity when onCreate
        // runs.
        iconfont = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(),
                P2PDefines.ALIBABA_ICON_FONT_PATH);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        // Binds every @BindView field to mView. onDestroyView releases the binding, and the view
        // fields must not be used after that.
        unbinder = ButterKnife.bind(this, mView);


        toolbar_title.setText(getString(R.string.message));
        main_toolbar_iv_right.setOnClickListener(this);
        fb_select_date.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        alarmListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets mFilteredAlarmList itself, so loadFilteredList only has to change its
        // contents and call notifyDataSetChanged.
        mAdapter = new AlarmListAdapter(getContext(), mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);
        alarmListView.addItemDecoration(Divider.builder()
                .color(getResources().getColor(R.color.splitter_line1))
                .height(0)
                .build());
        mAdapter.setOnItemClickListener(new AlarmListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the filtered, sorted list the adapter shows, not
                // mAlarmList.
                AlarmListAdapter.DeviceAlarm da = mFilteredAlarmList.get(position);
                if (mIsShared) {
                    // In shared mode only the preview picture can be shown, so an item whose
                    // picture URL has not arrived yet gets a toast and nothing opens.
                    if (TextUtils.isEmpty(da.picUrl)) {
                        Toast.makeText(getContext(), R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                    intent.putExtra("ARG_IMG_PATH", da.picUrl);
                    ActivityUtils.startActivity(intent);
                } else {
                    try {
                        // Without cached cloud info, playback opens at once with cloud state -1.
                        // Otherwise the cloud info is fetched asynchronously and its status is
                        // passed to the playback screen.
                        if (CwCloudClient.getInstance().GetCloudInfoFromHistory(mGid) == null) {
                            Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                            intent.putExtra("ARG_PLAY_TITLE", mTitle);
                            intent.putExtra("ARG_SERIAL_ID", mGid);
                            intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                            intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                            intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                            intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                            intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                            intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                            intent.putExtra("ARG_WANT_PLAY_TIME", da.alarmTime);
                            intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                            intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                            intent.putExtra("ARG_ALARM_LIST", true);
                            intent.putExtra("ARG_DEVICE_CLOUD_STATE", -1);
                            ActivityUtils.startActivity(intent);
                        } else {
                            // Playback opens only in onSuccess. onFail is empty, so a failed cloud
                            // lookup leaves the tap with no effect.
                            CwCloudClient.getInstance().GetCloudInfo(mGid, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                    CwCloudClient.DeviceCloudInfo cloudInfo = (CwCloudClient.DeviceCloudInfo) cwResponse;
                                    Intent intent = new Intent(getContext(), VideoPlayBackActivity.class);
                                    intent.putExtra("ARG_PLAY_TITLE", mTitle);
                                    intent.putExtra("ARG_SERIAL_ID", mGid);
                                    intent.putExtra("ARG_SERIAL_ID_GUN", mGunUid);
                                    intent.putExtra("ARG_SERIAL_ID_MAIN", mMainUid);
                                    intent.putExtra("ARG_GUN_BALL", mAlarmDevice.isGunBall);
                                    intent.putExtra("ARG_REPLAY_SPEED", mReplaySpeed);
                                    intent.putExtra("ARG_PLAY_USERNAME", mUsername);
                                    intent.putExtra("ARG_PLAY_PASSWORD", mPassword);
                                    intent.putExtra("ARG_WANT_PLAY_TIME", da.alarmTime);
                                    intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                                    intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                                    intent.putExtra("ARG_ALARM_LIST", true);
                                    // Here the only difference from the other two launches is the
                                    // real cloud status in place of -1.
                                    intent.putExtra("ARG_DEVICE_CLOUD_STATE", cloudInfo.getCloudStatus());
                                    ActivityUtils.startActivity(intent);

                                }

                                @Override
                                public void onFail(int i, String s) {

                                }
                            });


                        }
                    } catch (Exception e) {
                        // Any exception thrown in the cloud branch falls back to the same launch
                        // as the no-history case, with cloud state -1.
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
                        intent.putExtra("ARG_WANT_PLAY_TIME", da.alarmTime);
                        intent.putExtra("ARG_SHARE", mAlarmDevice.sharedByOther);
                        intent.putExtra("ARG_G4_SUPPORT", mAlarmDevice.support4G);
                        intent.putExtra("ARG_ALARM_LIST", true);
                        intent.putExtra("ARG_DEVICE_CLOUD_STATE", -1);
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });

        // The pull-down gesture is off, so users can only trigger the load-more callback.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        ll_loading_indicator.setVisibility(View.VISIBLE);
        // onRefresh only logs, so this call fetches nothing. Data loading begins in the EventBus
        // handlers.
        mRefreshLayout.autoRefresh(400, 250, 1.0f, true);
        // Example: with morning base M and day length D, mTodayEndTime = M + D - 1000.
        // mEndLoadTime is then that value minus 7D, the limit checked by onLoadMore and by the
        // chain in getRecList.
        mTodayEndTime = ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000;
        mEndLoadTime = mTodayEndTime - ExtraFunction.getADayDurationInMillis() * 7;

        return mView;
    }

    /**
     * Delivered on the main thread because every branch changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg)
    {
        switch (msg._msg_type)
        {
            case 66320: {
                ll_loading_indicator.setVisibility(View.VISIBLE);
                // Clears old results and restarts from the current time, so the first window
                // covers the last 4 hours.
                mAlarmList.clear();
                mCurrentLoadTime = new Date().getTime();
                try {


                    // Reads the device list saved as JSON in the preferences file named after the
                    // login openId, then uses its first entry.
                    String openId = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance()).getOpenId;
                    SharedPreferences sp = getActivity().getSharedPreferences(openId, Context.MODE_PRIVATE);
                    data = sp.getString("listStr", "");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<HomeDeviceListAdapter2.DeviceInfo>>() {
                    }.getType();
                    // Gson yields null for an empty string, so an empty saved list makes list.get
                    // throw NullPointerException. The catch below then shows the empty view and
                    // hides the device-picker button.
                    list = gson.fromJson(data, listType);

                    mGid = list.get(0).uid;
                    mMainUid = mGid;
                    mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                    // Gun-ball devices need at least two sub-devices. Alarms for both uids are
                    // fetched together in getRecList.
                    if (mAlarmDevice.isGunBall) {
                        DeviceManager.Device.SubDevice subDevice = mAlarmDevice.subDevicesList.get(0);
                        DeviceManager.Device.SubDevice gunDevice = mAlarmDevice.subDevicesList.get(1);
                        mGid = subDevice.uid;
                        mGunUid = gunDevice.uid;
                    }

                    tv_dev_name.setText(list.get(0).title);
                    mTitle = list.get(0).title;

                    Calendar calendar = Calendar.getInstance();
                    mYear = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, hence the +1. These three fields are passed to
                    // DateUtils.offsetPhoneAndIpc for every alarm time.
                    mMonth = calendar.get(Calendar.MONTH) + 1;
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    loadCloudAlarmList(true);
                    // loadCloudAlarmList has already moved mCurrentLoadTime back 4 hours, so the
                    // label is formatted from the start of the first window.
                    String titleStr = DateUtils.timeStamp2Date(mCurrentLoadTime, null);

                    tv_calendar.setText(titleStr);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    ll_loading_indicator.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                    main_toolbar_iv_right.setVisibility(View.GONE);
                }
                }
                break;
            case 66321: {
                // Handles a device picked from the device list. It resets the same state as the
                // branch above and applies the same gun-ball uid mapping, but leaves the date
                // label unchanged.
                loadCount = 0;
                ll_loading_indicator.setVisibility(View.VISIBLE);
                mAlarmList.clear();
                mCurrentLoadTime = new Date().getTime();
                try {
                    DevListData deviceInfo = (DevListData) msg._msg_body;
                    if (deviceInfo == null) {
                        // A missing body returns before any request is made, so the loading
                        // indicator shown above stays visible.
                        return;
                    }
                    mGid = deviceInfo.getGid();
                    mMainUid = mGid;
                    mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                    if (mAlarmDevice.isGunBall) {
                        DeviceManager.Device.SubDevice subDevice = mAlarmDevice.subDevicesList.get(0);
                        DeviceManager.Device.SubDevice gunDevice = mAlarmDevice.subDevicesList.get(1);
                        mGid = subDevice.uid;
                        mGunUid = gunDevice.uid;
                    }

                    String deviceName = deviceInfo.getTitle();
                    mTitle = deviceInfo.getTitle();
                    tv_dev_name.setText(deviceName);
                    loadCloudAlarmList(true);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
                }
            case 66324:{
                isSelect = true;
                View view1 = LayoutInflater.from(P2PApplication.getInstance()).inflate(R.layout.dialog_select_date_layout, null);
                // The calendar view is built from a new layout each time, so no earlier selection
                // carries over.
                CalendarView calend = view1.findViewById(R.id.calendar_view);
                calend.setCalendarOrientation(OrientationHelper.HORIZONTAL);
                calend.clearConnectedDays();

                MessageDialog.show((AppCompatActivity) getActivity(), getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel)).setCustomView(view1)
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Only the first selected date is used. Pressing OK with nothing
                                // selected only returns from the handler.
                                List<Calendar> ll = calend.getSelectedDates();
                                if (ll.size() > 0){
                                    int year = ll.get(0).get(Calendar.YEAR);
                                    int month = ll.get(0).get(Calendar.MONTH) + 1;
                                    int day = ll.get(0).get(Calendar.DAY_OF_MONTH);

                                    mAlarmList.clear();
                                    // Starts a fresh window load from mCurrentLoadTime, then also
                                    // asks for the whole selected day through getRecList below.
                                    // Both results are added to mAlarmList.
                                    loadCloudAlarmList(true);

                                    tv_calendar.setText(year + "-" + month + "-" + day);

                                    // The date strings are built without zero padding and parsed
                                    // with the given pattern. The returned value is read as whole
                                    // seconds.
                                    String selectStartTimeStamp = DateUtils.date2TimeStamp(year + "-" + month + "-" + day + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                                    String selectEndTimeStamp = DateUtils.date2TimeStamp(year + "-" + month + "-" + day + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                                    selectStartTime = Integer.parseInt(selectStartTimeStamp);
                                    selectEndTime = Integer.parseInt(selectEndTimeStamp);
                                    // Seconds become milliseconds with a long multiply, so the
                                    // product cannot overflow int.
                                    getRecList(selectStartTime * 1000L, selectEndTime * 1000L);
                                    empty_view.setVisibility(View.GONE);
                                }



                                return false;
                            }
                        });


            }break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears loadCount whenever the fragment's visibility hint changes.
        loadCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * startTime and endTime hold the current window's bounds in milliseconds. selectStartTime and
     * selectEndTime hold the picked day's bounds in seconds.
     */
    private long startTime,endTime;
    String mSelectStartTime,mSelectEndTime;
    long mSelectTime;
    private boolean isSelect;
    private long selectStartTime,selectEndTime;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings when the view goes away. The fragment itself may live on
        // and still receive events.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onRootClick(View view)
    {

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_toolbar_iv_right:
                // Opens the device list. The device picked there comes back as message 66321 in
                // Event.
                ActivityUtils.startActivity(DevListActivity.class);
                break;
            case R.id.right_arrow: {
                PopupMenu popupMenu = new PopupMenu(P2PApplication.getInstance(), v);
                Menu menu = popupMenu.getMenu();
                // Each item is checked to match the current mFilterType, so the menu opens showing
                // the active filter.
                menu.add(0, FILTER_ALL, 0, R.string.all).setCheckable(true).setChecked(mFilterType == FILTER_ALL);
                menu.add(0, FILTER_MOTION, 1, R.string.only_motion).setCheckable(true).setChecked(mFilterType == FILTER_MOTION);
                menu.add(0, FILTER_IO, 2, R.string.io_alarm).setCheckable(true).setChecked(mFilterType == FILTER_IO);
                menu.add(0, FILTER_OTHER, 3, R.string.other_alarm).setCheckable(true).setChecked(mFilterType == FILTER_OTHER);
                // Makes the group exclusive, so only one filter shows as checked.
                menu.setGroupCheckable(0, true, true);
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item id is one of the FILTER_ constants. The list is re-filtered
                        // from mAlarmList with no new network request.
                        mFilterType = item.getItemId();
                        Log.d(TAG, "onMenuItemClick: mFilterType:" + mFilterType);
                        loadFilteredList();
                        return true;
                    }
                });

            } break;
            case R.id.fb_select_date:
            case R.id.iv_calendar:
                // The date dialog is opened through EventBus, and this fragment's own Event
                // handler receives the message as case 66324.
                EventBus.getDefault().post(EventMsg.NewMsg(66324, ""));
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Log.i(TAG, "onRefresh");

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Log.i(TAG, "onLoadMore");
            // Prevents a second chain of window requests from starting while one is still running.
            if (isLoading) {
                Log.w(TAG, "isLoading true, ignore");
                return;
            }
        // Keeps loading while the next window still starts after the seven-day limit. Passing true
        // resets alreadyNum, so each gesture gathers up to needNum new items.
        if (mCurrentLoadTime > mEndLoadTime) {
            loadCloudAlarmList(true);

        } else {
            mRefreshLayout.finishLoadMore();
        }
    }



    // Loads the next 4-hour window going back from mCurrentLoadTime.
    void loadCloudAlarmList(boolean resetCount)
    {
        // true starts a new count for a user-started load. false is used when getRecList chains to
        // the next window, so the count keeps growing.
        if (resetCount) {
            alreadyNum = 0;
        }

        endTime = mCurrentLoadTime;
        // 4 * 60 * 60 * 1000 is 14,400,000 ms, which fits in an int before being subtracted from
        // the long.
        startTime = mCurrentLoadTime - 4 * 60 * 60 * 1000;
        // Windows tile backwards without gaps: starting at T, the first call covers [T-4h, T] and
        // the next covers [T-8h, T-4h].
        mCurrentLoadTime = startTime;

        isLoading = true;
        getRecList(startTime ,endTime);
    }

    /**
     * s and e are millisecond bounds. The branch is chosen by the gun-ball flag of the device set
     * by the last Event.
     */
    public void getRecList(long s,long e){
        if (mAlarmDevice.isGunBall) {
            ArrayList<String> serialList = new ArrayList<>();
            // Both sub-device uids go in one request, so a single response mixes alarms from the
            // two lenses.
            serialList.add(mGid);
            serialList.add(mGunUid);
            CwUserClient.getInstance().QueryDeviceAlarmList1(s ,
                    e,
                    new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse0) {
                            CwUserClient.CwGetAlarmListResponse cwResponse = (CwUserClient.CwGetAlarmListResponse) cwResponse0;
                            // Every item in this batch is inserted at the list's old size, so the
                            // batch ends up in reverse order. loadFilteredList sorts by time, so
                            // the order here does not matter.
                            int pos = mAlarmList.size();
                            ArrayList<String> eventIdList = new ArrayList<>();
                            try {
                                for (AlarmEventResp.AlarmItem it:cwResponse.data.data) {
                                    AlarmListAdapter.DeviceAlarm da = new AlarmListAdapter.DeviceAlarm();
                                    da.title = it.title;
                                    da.ch = -1;
                                    da.body = it.body;
                                    da.iotId = it.iotId;
                                    da.isGunball = true;
                                    // The lens label comes from which uid raised the alarm. When
                                    // ExtraFunc.GetPlang() is 1 it uses localized strings,
                                    // otherwise the plain channel names.
                                    if (it.iotId.equals(mGid)) {
                                        if (ExtraFunc.GetPlang() == 1) {
                                            da.gunballCh = getString(R.string.tracking_shot_alarm);
                                        } else {
                                            da.gunballCh = "CH1";
                                        }
                                    } else if (it.iotId.equals(mGunUid)) {
                                        if (ExtraFunc.GetPlang() == 1) {
                                            da.gunballCh = getString(R.string.wode_angle_lens);
                                        } else {
                                            da.gunballCh = "CH2";
                                        }
                                    }
                                    if (!mAlarmDevice.isGunBall) {
                                        // gmtCreate is moved by the phone-to-device offset, given
                                        // in seconds and turned into milliseconds. Example: an
                                        // offset of 3600 subtracts 3,600,000 ms.
                                        da.alarmTime = it.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;
                                    } else {
                                        da.alarmTime = it.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;
                                    }
                                    // The thumbnail is a local resource chosen from the alarm
                                    // title, not a downloaded image.
                                    da.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(da.title);
                                    try {
                                        // If extParam fails to parse, the exception is swallowed
                                        // and the item stays in the list without alarmType or
                                        // eventId.
                                        AlarmEventResp.ExtParam p = JSON.parseObject(it.extData.extParam, AlarmEventResp.ExtParam.class);
                                        da.alarmType = CwUserClient.AliAlarmTypeToApp(p.alarmType);
                                        da.eventId = p.eventId;

                                        if (!TextUtils.isEmpty(p.eventId)) {
                                            eventIdList.add(p.eventId);

                                        }
                                    } catch (Exception ex) {
                                    }
                                    da.picUrl = "";
                                    mAlarmList.add(pos, da);
                                    // Runs inside the item loop once any event id exists. Each
                                    // request sends every id gathered so far, together with the
                                    // current item's iotId.
                                    if (eventIdList.size() > 0) {
                                        CwUserClient.getInstance().QueryDeviceAlarmPicture(it.iotId, eventIdList, new CwUserClient.SubscriberListener() {
                                            @Override
                                            public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                                CwUserClient.CwAlarmPictureResponse res = (CwUserClient.CwAlarmPictureResponse) cwResponse;

                                                try {
                                                    for (CwUserClient.CwAlarmPictureResp.PictureItem pit : res.data.pictureList
                                                    ) {

                                                        // Attaches the picture to the first alarm with the
                                                        // same eventId. Alarms without an eventId throw in
                                                        // equals, and the inner catch skips them.
                                                        for (AlarmListAdapter.DeviceAlarm d : mAlarmList
                                                        ) {
                                                            try {
                                                                if (d.eventId.equals(pit.eventId)) {
                                                                    d.picUrl = pit.picUrl;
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
                                                // Re-filters so the adapter shows the newly attached
                                                // picture URLs.
                                                loadFilteredList();
                                            }

                                            @Override
                                            public void onFail(int errCode, String errMsg) {
                                                // A failed picture request also clears isLoading and
                                                // ends the load-more animation, even if the window
                                                // chain is still running.
                                                isLoading = false;
                                                mRefreshLayout.finishLoadMore();
                                                loadFilteredList();
                                            }
                                        });
                                    }
                                }
                                // Counts raw items from the server, whatever the active filter.
                                alreadyNum += cwResponse.data.data.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG, "catch Exception1");
                            }
                            loadFilteredList();
                            // Stops once enough items have arrived or the windows have passed the
                            // seven-day limit. Example: with needNum 30 and windows returning 12,
                            // 10 and 9, the total reaches 31 on the third window and loading
                            // stops.
                            if (alreadyNum >= needNum || mCurrentLoadTime < mEndLoadTime) {

                                mRefreshLayout.finishLoadMore();
                                isLoading = false;
                                Log.d(TAG, "find now:" + alreadyNum);

                            }else {
                                // Fetches the next earlier window without resetting alreadyNum.
                                // Each step happens only after the previous window's response
                                // arrives.
                                loadCloudAlarmList(false);
                                Log.d(TAG, "find now:" + alreadyNum);
                            }

                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            Log.d(TAG, "onFail");
                            // A failed window ends the chain. Items already added stay in the
                            // list.
                            isLoading = false;
                            mRefreshLayout.finishLoadMore();

                        }
                    },
                    serialList
            );

        }else {

            // No alarm query is made for NVR devices, and only the empty view is shown.
            if (mAlarmDevice.isNVR){
                ll_loading_indicator.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                return;
            }

            // Queries the single device by mGid alone, unlike the two-uid request above.
            CwUserClient.getInstance().QueryDeviceAlarmList(mGid,
                    s ,
                    e,
                    new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse cwResponse0) {
                            CwUserClient.CwGetAlarmListResponse cwResponse = (CwUserClient.CwGetAlarmListResponse) cwResponse0;
                            int pos = mAlarmList.size();
                            ArrayList<String> eventIdList = new ArrayList<>();
                            try {
                                for (AlarmEventResp.AlarmItem it:cwResponse.data.data) {
                                    AlarmListAdapter.DeviceAlarm da = new AlarmListAdapter.DeviceAlarm();
                                    da.title = it.title;
                                    da.ch = -1;
                                    da.body = it.body;
                                    da.iotId = it.iotId;
                                    if (!mAlarmDevice.isGunBall) {
                                        da.alarmTime = it.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.timeZone) * 1000L;
                                    } else {
                                        da.alarmTime = it.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear, mMonth, mDay, mAlarmDevice.gunBallTimeZone) * 1000L;
                                    }
                                    da.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(da.title);
                                    try {
                                        AlarmEventResp.ExtParam p = JSON.parseObject(it.extData.extParam, AlarmEventResp.ExtParam.class);
                                        da.alarmType = CwUserClient.AliAlarmTypeToApp(p.alarmType);
                                        da.eventId = p.eventId;
                                        if (!TextUtils.isEmpty(p.eventId)) {
                                            eventIdList.add(p.eventId);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    da.picUrl = "";
                                    mAlarmList.add(pos, da);
                                }
                                alreadyNum += cwResponse.data.data.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG, "catch Exception2");
                            }
                            // Here a single picture request follows the loop and carries every
                            // event id in this window.
                            if (eventIdList.size() > 0) {
                                CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, eventIdList, new CwUserClient.SubscriberListener() {
                                    @Override
                                    public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                        CwUserClient.CwAlarmPictureResponse res = (CwUserClient.CwAlarmPictureResponse) cwResponse;

                                        try {
                                            for (CwUserClient.CwAlarmPictureResp.PictureItem pit : res.data.pictureList
                                            ) {

                                                for (AlarmListAdapter.DeviceAlarm d : mAlarmList
                                                ) {
                                                    try {
                                                        if (d.eventId.equals(pit.eventId)) {
                                                            d.picUrl = pit.picUrl;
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
                                    public void onFail(int errCode, String errMsg) {
                                        isLoading = false;
                                        mRefreshLayout.finishLoadMore();
                                        loadFilteredList();
                                    }
                                });
                            }
                            loadFilteredList();
                            // Uses the same stop rule as the gun-ball branch.
                            if (alreadyNum >= needNum || mCurrentLoadTime < mEndLoadTime) {

                                mRefreshLayout.finishLoadMore();
                                isLoading = false;
                                Log.d(TAG, "find now:" + alreadyNum);

                            }else {
                                loadCloudAlarmList(false);
                                Log.d(TAG, "find now:" + alreadyNum);
                            }

                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            Log.d(TAG, "onFail");
                            isLoading = false;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                    );
        }
    }

    void loadFilteredList()
    {
        // The filtered list is rebuilt from scratch on every call, so it is always derived from
        // mAlarmList and mFilterType.
        mFilteredAlarmList.clear();
        if (mFilterType == FILTER_ALL) {
            mFilteredAlarmList.addAll(mAlarmList);
            // The empty view and loading indicator change only in the all-alarms case. With
            // another filter they are left as they were.
            if (mFilteredAlarmList.size()<=0){
                ll_loading_indicator.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            }else {
                ll_loading_indicator.setVisibility(View.GONE);
                empty_view.setVisibility(View.GONE);
            }
        } else {
            for (AlarmListAdapter.DeviceAlarm da : mAlarmList) {
                // Human and motion detection both count as motion alarms
                switch (da.title) {
                    case "\u4eba\u5f62\u4fa6\u6d4b":
                    case "\u79fb\u52a8\u4fa6\u6d4b":
                        if (mFilterType == FILTER_MOTION) {
                            mFilteredAlarmList.add(da);
                        }
                        break;
                    // The IO title maps to FILTER_IO. Any other title falls to FILTER_OTHER.
                    case "IO\u544a\u8b66":
                        if (mFilterType == FILTER_IO) {
                            mFilteredAlarmList.add(da);
                        }
                        break;
                    default:
                        if (mFilterType == FILTER_OTHER) {
                            mFilteredAlarmList.add(da);
                        }
                }
            }
        }

        // Orders by alarmTime descending, so the newest alarm comes first. Example: times 2000 and
        // 1000 compare as -1, putting 2000 first. Comparing instead of subtracting keeps the long
        // difference from being cut down to an int.
        Comparator comp = new Comparator<AlarmListAdapter.DeviceAlarm>() {
            @Override
            public int compare(AlarmListAdapter.DeviceAlarm o1, AlarmListAdapter.DeviceAlarm o2) {
                if (o1.alarmTime < o2.alarmTime) {
                    return 1;
                } else if (o1.alarmTime == o2.alarmTime) {
                    return 0;
                }
                return -1;
            }
        };
        Collections.sort(mFilteredAlarmList, comp);
        // Called after every rebuild because the adapter is reading this same list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Logs mGid, which is still null until an Event handler has picked a device.
        Log.d(TAG, "onAttach:mGid" + mGid);
    }

    static class AlarmEventFrag {
        public long timestamp;
        public int nAlarmType;

        public AlarmEventFrag(long timestamp, int nAlarmType) {
            this.timestamp = timestamp;
            this.nAlarmType = nAlarmType;
        }
    }
}
