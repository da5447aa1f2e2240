/*
 * Shows each storage device of a device as a card with a used/free pie chart, capacity text and a
 * format button, and runs the format flow. onCreate builds a LanSettingCtrl for one of two paths,
 * registers it with CurrentCtrl, sends request 1014 and at once renders whatever getStorageInfo
 * returns. Event receives messages on the main thread and parses replies whose cmd is 1014 into
 * StorageInfo entries. It then either redraws the list or, while a format is running, waits until
 * the formatted device shows a higher free ratio. The format button, the spinner callbacks and
 * Event share mInFormatState, mWorkingFormatDev and oldPercent.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Storage_Info;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 存储管理页面
 */
public class StorageListActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "StorageListActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.id_storage_list_container)
    LinearLayout storage_list_container;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Icon font loaded from assets so the toolbar buttons can render glyph strings such as
     * R.string.icon_back.
     */
    Typeface mIconfont;

    /**
     * Controller for the current device: requests, formatStorage and the parsed storage cache all
     * go through it, and onDestroy stops it.
     */
    LanSettingCtrl mSettingCtrl;

    /**
     * Intent extra keys; onCreate calls finish when ARG_LAN_OR_P2P is absent or negative.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    /**
     * Set when formatStorage succeeds and cleared on a confirmed format or on spinner timeout;
     * while it is set, a storage reply does not redraw the list unless the formatted device's free
     * ratio has risen.
     */
    private boolean mInFormatState = false;
    /**
     * Name of the device chosen with the format button; Event compares reply entries against it by
     * exact string match.
     */
    private String mWorkingFormatDev = "";

    /**
     * Free/Total ratio of the formatting device when its button was tapped, which a reply must
     * exceed to count as done. Example: 2000 of 8000 MB free gives 0.25, so a reply with 7900 of
     * 8000 (0.9875) ends the wait. Event sets it to -1 when progress 1 arrives.
     */
    private float oldPercent = 0;
    /**
     * Looked up by serial id in DeviceManager; its tfStatus drives the status label of every card,
     * and when it is null the status row is hidden.
     */
    private DeviceManager.Device mDevice;
    /**
     * LAN device found by serial id, used only on the LAN path for the controller handle and the
     * toolbar title.
     */
    private DeviceManager.Device device;



    //SD卡状态
    private static final int Storage_NONE = 0;
    /**
     * Compared with mDevice.tfStatus in loadStorageList to choose the status text and color; a
     * value matching none of these leaves the status text as the layout sets it.
     */
    private static final int Storage_OK = 1;
    private static final int Storage_UNFORMATED = 2;
    private static final int Storage_FORMATING = 3;
    private static final int Storage_FORMATED = 80;
    private static final int Storage_UNINITED = 81;
    private static final int Storage_FULL = 82;
    private static final int Storage_EXEPTION = 83;
    private static final int Storage_Mounting = 84;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_list);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered before any request is sent so Event can receive the reply to the 1014 request
        // made below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.storage_list));

        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        // Both int extras default to -1 when absent, and only lan_or_p2p is checked.
        int lan_or_p2p = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
        String serial_id = intent.getStringExtra(ARG_SERIAL_ID);
        int play_channel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);

        if(lan_or_p2p < 0){
            finish();
        }

        //LAN/P2P
        this.mDevice = DeviceManager.getInstance().findDeviceFromUid(serial_id);

        // The static mLanDev flag, not the intent extra, picks the path: when false the controller
        // is built from serial id and channel, when true from the LAN device's login handle.
        if (!DeviceSettingsActivity.mLanDev){
            mSettingCtrl = new LanSettingCtrl(serial_id, play_channel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            Log.d(TAG, "onCreate: 进来初始化存储0");
        }else{
            device = LanDeviceManager.getInstance().getLanDevice(serial_id);
            mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, null);
            toolbar_title.setText(device.titleName+"-"+getString(R.string.setting));
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
        }
        // Asks the device for storage info; Event parses replies carrying cmd 1014 and refreshes
        // the cards.
        if(mSettingCtrl != null){
            mSettingCtrl.P2PSystemControl(1014, "");
        }

        ptr_frame_layout.setColorSchemeResources(R.color.store_used_color);
        // Pull-to-refresh re-sends the same request; the indicator is stopped in Event's
        // non-format branch once a reply arrives.
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSettingCtrl.P2PSystemControl(1014, "");
            }
        });


        // Renders what the controller already holds before any reply arrives; any exception is
        // only logged and leaves the container unchanged.
        try {
            Log.d(TAG, "onCreate: 进来初始化存储1");
            List<StorageInfo> list = mSettingCtrl.getStorageInfo();
            loadStorageList(list);
            Log.d(TAG, "onCreate: 进来初始化存储2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in onCreate; without it EventBus would keep
        // delivering messages to this destroyed activity.
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        wait_spin_view.hide();
        EventBus.getDefault().unregister(this);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
    }

    /**
     * Only the back button has this listener, and it closes the page.
     */
    @Override
    public void onClick(View v) {
        int res_id = v.getId();
        switch (res_id) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it updates views. Handles three message types: storage
     * replies, a failure notice and a format progress value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289://设置存储卡
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (result.cmd == 1014) {//存储
                    try {
                        // fromXML is an instance method, so an empty object is built only to call
                        // it and its result replaces it.
                        NetSDK_Storage_Info storage_info = new NetSDK_Storage_Info();
                        storage_info = (NetSDK_Storage_Info) storage_info.fromXML(result.response);
                        Log.d(TAG, "storage_info get："+storage_info);
                        List<StorageInfo> storageList = new ArrayList<>();
                        for (NetSDK_Storage_Info.DeviceInfo info : storage_info.m_dev_list) {
                            try {
                                StorageInfo sto_info = new StorageInfo();
                                sto_info.DevName = info.DevName;
                                // A Mounted string of "0" means not mounted and any other value
                                // means mounted; a null string throws and the inner catch skips
                                // that entry.
                                sto_info.Mounted = !info.Mounted.equals("0");
                                // Integer.valueOf throws on non-numeric text; the inner catch
                                // skips only that entry and the loop goes on with the rest.
                                sto_info.Total = Integer.valueOf(info.Total);
                                sto_info.Free = Integer.valueOf(info.Free);
                                // Entries with Total of zero or less are dropped, so the list
                                // built here never reaches the division by Total in
                                // loadStorageList. An entry with Total 8000 and Free 0 is kept but
                                // shown as not mounted.
                                if (sto_info.Total > 0) {
                                    //剩余容量不在有效范围内时视为未挂载
                                    if (sto_info.Free > sto_info.Total || sto_info.Free <= 0) {
                                        sto_info.Mounted = false;
                                    }
                                    storageList.add(sto_info);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // While formatting, only the entry named mWorkingFormatDev is examined,
                        // and the list is redrawn only once its free ratio exceeds oldPercent.
                        // Otherwise the reply is dropped and the spinner's interval keeps sending
                        // new requests.
                        if (mInFormatState) {
                            for (StorageInfo sto_info : storageList) {
                                if (sto_info.DevName.equals(mWorkingFormatDev)) {
                                    if (sto_info.Mounted) {
                                        if (sto_info.Total > 0) {
                                            // Example: 7900 MB free of 8000 gives 0.9875; with
                                            // oldPercent at 0.25 this counts as a finished format.
                                            float currentFree = (float) sto_info.Free / (float) sto_info.Total;
                                            if (currentFree > oldPercent) {
                                                // Cleared first so later replies take the normal
                                                // redraw branch.
                                                mInFormatState = false;
                                                wait_spin_view.hide();
                                                loadStorageList(storageList);
                                                //更新缓存的sdk原始存储数据
                                                mSettingCtrl.mStorageInfo = storage_info;
                                                TipDialogs.showNormalInfoDialog(StorageListActivity.this,
                                                        getString(R.string.tip),
                                                        getString(R.string.format_success),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        });
                                            }
                                        }
                                    }
                                    // Stops at the first entry with the matching name; an
                                    // unmounted match or an unchanged ratio keeps the format state
                                    // for the next reply.
                                    break;
                                }
                            }
                        } else {
                            // Ends the pull-to-refresh indicator started by the swipe gesture.
                            ptr_frame_layout.setRefreshing(false);

                            try {
                                loadStorageList(storageList);
                                //更新缓存的sdk原始存储数据
                                mSettingCtrl.mStorageInfo = storage_info;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 12294://失败
                // Only shows the failure dialog; the format flag and the spinner end through the
                // success check or the timeout.
                TipDialogs.showNormalInfoDialog(this, getString(R.string.tip),
                        getString(R.string.format_fail),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case 66311://格式化状态更新
                try {
                    // The body is unboxed as an int; any other body type throws and is only
                    // logged.
                    int progress = (int) msg._msg_body;
                    // A value of 1 sets oldPercent to -1, so the next mounted reply for the
                    // formatting device passes the check whatever its ratio, because a mounted
                    // entry always has Free greater than 0.
                    if (progress == 1) {
                        oldPercent = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Rebuilds the container from scratch with one inflated card per entry. If building an entry
     * throws, only that card is skipped. Whether the empty view shows depends only on the list
     * size.
     */
    void loadStorageList(List<StorageInfo> storageList) {

        storage_list_container.removeAllViews();
        int len = storageList.size();
        for (int index = 0; index < len; index++) {
            StorageInfo sto_info = storageList.get(index);
            try {
                int total = sto_info.Total;
                // A Total of 0 throws ArithmeticException here, so that entry gets no card.
                // Example: 2000 free of 8000 gives 25.
                int percent = (sto_info.Free * 100) / total;
                // Example: 8000 total and 2000 free gives 6000 used for the pie chart.
                float used = total - sto_info.Free;

                float totalGb;
                String str4 = "";
                //Total 由 MB 换算为 G
                if (!sto_info.Mounted) {
                    str4 = getString(R.string.not_mounted);
                } else {
                    // Example: 8000 MB / 1024 = 7.8125, which the format below shows as "7.8 G".
                    totalGb = sto_info.Total / 1024f;
                    str4 = getString(R.string.sd_total) + String.format("%.1f G", totalGb);
                }

                final String str_title = getString(R.string.storage_l) + " " + sto_info.DevName;

                // Inflated with no parent, so the root's layout_ attributes are not applied before
                // addView.
                View view = LayoutInflater.from(this).inflate(R.layout.item_of_storage_list, null);
                TextView item_title = (TextView) view.findViewById(R.id.tv_title);
                PieChart item_progress = (PieChart) view.findViewById(R.id.pie_chat_usage);

                StateButton btn_format = (StateButton) view.findViewById(R.id.btn_format);
                TextView tv_sd_card_info = view.findViewById(R.id.tv_capacity);
                TextView tv_sd_status = view.findViewById(R.id.tv_sd_status);
                LinearLayout llSdCard = view.findViewById(R.id.llSdCard);

                item_title.setText(str_title);

                List<PieEntry> pieEntries = new ArrayList<>();
                // Used slice first, then free, in the same order as the colors list. With percent
                // values on, 6000 used and 2000 free show as 75% and 25%.
                pieEntries.add(new PieEntry(used, getString(R.string.sd_used)));
                pieEntries.add(new PieEntry(sto_info.Free, getString(R.string.sd_free)));
                List<Integer> colors = new ArrayList<>();
                colors.add(getResources().getColor(R.color.store_used_color));
                colors.add(getResources().getColor(R.color.store_free_color));
                PieDataSet dataSet = new PieDataSet(pieEntries, "" );
                dataSet.setColors(colors);
                dataSet.setDrawValues(true);//数值
                dataSet.setValueTextSize(14f);
                dataSet.setValueTextColor(Color.WHITE);
                PieData pie_data = new PieData(dataSet);
                pie_data.setValueFormatter(new PercentFormatter(item_progress));
                item_progress.setDrawHoleEnabled(false);
                item_progress.setRotationAngle(-90);
                item_progress.setUsePercentValues(true);
                item_progress.setData(pie_data);
                item_progress.setDrawEntryLabels(false);
                item_progress.getDescription().setEnabled(false);

                // Copied to an effectively final local for the listener; the capacity text is set
                // only when that view is tapped.
                String right_str = str4;
                tv_sd_card_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_sd_card_info.setText(right_str);
                    }
                });

                // The status comes from the device-level tfStatus, so every card shows the same
                // label.
                if(mDevice == null){
                    llSdCard.setVisibility(View.GONE);
                }else{
                    if(mDevice.tfStatus == Storage_NONE){
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_none));
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                    }else if(mDevice.tfStatus == Storage_OK){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.store_free_color));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_ok));
                    }else if(mDevice.tfStatus == Storage_UNFORMATED){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_unformated));
                    }else if(mDevice.tfStatus== Storage_FORMATING){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_formating));
                    }else if(mDevice.tfStatus == Storage_FORMATED){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_formarted));
                    }else if(mDevice.tfStatus == Storage_UNINITED){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_uninited));
                    }else if(mDevice.tfStatus == Storage_FULL){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_full));
                    }else if(mDevice.tfStatus == Storage_EXEPTION){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_status_exception));
                    }else if(mDevice.tfStatus == Storage_Mounting){
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_mounting));
                    }
                }
                // The entry rides on the button's tag, so the listener reads the entry of the
                // tapped card, not the loop variable.
                btn_format.setTag(sto_info);
                btn_format.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StorageInfo obj = (StorageInfo) v.getTag();
                        // Set before the confirm dialog; if the user cancels, mInFormatState stays
                        // false and Event ignores these values.
                        mWorkingFormatDev = obj.DevName;
                        oldPercent = ((float) obj.Free / (float) obj.Total);
                        TipDialogs.showQuestionDialog(StorageListActivity.this, getString(R.string.tip),
                                getString(R.string.format_tip),
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If formatStorage returns false, nothing is shown and the
                                        // page stays idle.
                                        if (mSettingCtrl.formatStorage(mWorkingFormatDev)) {
                                            mInFormatState = true;
                                            // The interval callback re-sends request 1014 so Event
                                            // can see the format complete. The timeout callback
                                            // clears the format state, asks once more and warns
                                            // the user.
                                            wait_spin_view.show(30, 5, new LoadingSpinView.OnLoadingStatusListener() {
                                                @Override
                                                public void onLoadingTimeout() {
                                                    mInFormatState = false;
                                                    mSettingCtrl.P2PSystemControl(1014, "");
                                                    TipDialogs.showNormalInfoDialog(StorageListActivity.this,
                                                            getString(R.string.warn),
                                                            getString(R.string.format_storage_timeout),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onLoadingInterval() {
                                                    mSettingCtrl.P2PSystemControl(1014, "");
                                                }

                                                @Override
                                                public void onLoadingRemainTime(int seconds) {

                                                }
                                            });
                                        }
                                    }
                                }, getString(R.string.cancel));
                    }
                });

                storage_list_container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shown or hidden by the list size, not by how many cards were added.
        if (storageList.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }

    }
}
