/*
 * Shows a device's storage volumes as a list of cards, each with a used/free pie chart, a capacity
 * label, a card-status line and a format button. onCreate first draws whatever list the current
 * settings controller already holds, then sends command 1014. The reply comes back through
 * EventBus as message 12289, is parsed into StorageInfo entries and redrawn by loadStorageList.
 * Pull-to-refresh sends the same request. Formatting shares three fields between the format
 * button, the spinner callbacks and the event handler. It counts as done when a later 1014 reply
 * shows the card's free fraction above the value saved before formatting.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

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

import com.quarotec.androidp2pclientwithlt.DeviceManager;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Storage_Info;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageInfo;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;

public class StorageListActivity extends SettingBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; callers must supply the serial and a non-negative
     * lan/p2p value.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";

    private final static String TAG = "StorageListActivity";


    /**
     * The fields bound below are filled by ButterKnife.bind in onCreate, through the generated
     * StorageListActivity_ViewBinding.
     */
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Icon font loaded from assets so toolbar buttons can render glyphs from string resources such
     * as icon_back.
     */
    Typeface mIconfont;
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.id_storage_list_container)
    LinearLayout storage_list_container;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;


    @BindView(R.id.wait_spin_view)
    com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView wait_spin_view;

    /**
     * Controller shared through CurrentCtrl; it sends the 1014 requests, formats volumes and
     * caches the last parsed storage reply.
     */
    LanSettingCtrl mSettingCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_list);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(StorageListActivity.this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(StorageListActivity.this);

        // Registered here and unregistered in onDestroy; between the two, Event receives the
        // storage replies and format notices.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.storage_list));

        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra yields -1, which takes the finish branch below.
        int iLanOrP2p = intent.getIntExtra(ARG_LAN_OR_P2P, -1);
        String serial = intent.getStringExtra(ARG_SERIAL_ID);

        if(iLanOrP2p < 0) {
            finish();
        }

        // May be null for an unknown serial; loadStorageList then hides the SD status row on every
        // card.
        mDevice = DeviceManager.getInstance().findDeviceFromUid(serial);

        mSettingCtrl = CurrentCtrl.getInstance().getCurrentCtrl();

        // Without a controller the screen keeps its bare layout: no refresh listener, no list and
        // no request.
        if(mSettingCtrl == null)
            return;

        ptr_frame_layout.setColorSchemeResources(R.color.store_used_color);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 1014: request storage info
                mSettingCtrl.P2PSystemControl(1014, "");
            }
        });

        // Draws the cached list at once, then asks for fresh data; any exception here is only
        // printed, so the screen stays empty but open.
        try {
            List<StorageInfo> storageInfos = mSettingCtrl.getStorageInfo();
            loadStorageList(storageInfos);
            mSettingCtrl.P2PSystemControl(1014, "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        // Hides the spinner so its interval and timeout callbacks stop sending requests after the
        // screen is gone.
        wait_spin_view.hide();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }

    }

    /**
     * These values match the tfStatus codes compared one by one in loadStorageList.
     */
    private static final int Storage_NONE = 0x00;    /* 无SD卡*/
    private static final int Storage_OK = 0x01;      /* SD卡已格式化完成且可用 */
    private static final int Storage_UNFORMATED = 0x02;      /* SD卡未格式化 */
    private static final int Storage_FORMATING = 0x03;      /* SD卡正在格式化 */

    private static final int Storage_FORMATED = 80;
    private static final int Storage_UNINITED = 81;        /* SD卡未初始化*/
    private static final int Storage_FULL = 82;              /* SD卡满了*/
    private static final int Storage_EXEPTION = 83;        /* SD卡状态异常*/
    private static final int Storage_Mounting = 84;        /* SD卡挂载中*/

    private DeviceManager.Device mDevice = null;

    /**
     * Runs on the main thread, so it may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EventMsg msg) {
        switch (msg._msg_type) {
            case 12289: { // setting exchange result
                // The cast assumes every 12289 message carries a LanSettingExchangeResult; replies
                // to other commands are ignored.
                EventMsg.LanSettingExchangeResult lanSettingExchangeResult = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                if(lanSettingExchangeResult.cmd == 1014) {
                    try {
                        // Parses the XML reply; a parse failure is caught by the outer handler and
                        // leaves the current list as it is.
                        NetSDK_Storage_Info storage_info = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(lanSettingExchangeResult.response);
                        Log.d(TAG, "storage_info get：" + storage_info);
                        List<StorageInfo> storageInfos = new ArrayList<>();
                        for(NetSDK_Storage_Info.DeviceInfo info : storage_info.m_dev_list) {
                            // Each entry has its own try, so a non-numeric Total or Free drops
                            // only that entry.
                            try {
                                StorageInfo info_new = new StorageInfo();
                                info_new.DevName = info.DevName;
                                // Any Mounted text other than "0" counts as mounted.
                                info_new.Mounted = !info.Mounted.equals("0");
                                info_new.Total = Integer.valueOf(info.Total);
                                info_new.Free = Integer.valueOf(info.Free);

                                // Entries with no capacity are dropped, which keeps the later
                                // Free/Total divisions from dividing by zero.
                                if(info_new.Total <= 0) continue;

                                // Free above Total or not positive is treated as unusable, e.g.
                                // Total 1000 and Free 1200 shows the card as not mounted.
                                if (info_new.Free > info_new.Total || info_new.Free <= 0) {
                                    info_new.Mounted = false;
                                }

                                storageInfos.add(info_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // While a format runs, only the formatted device is checked; the list is
                        // not redrawn until it reports success.
                        if (mInFormatState) {
                            for (StorageInfo storageInfo : storageInfos) {
                                if(storageInfo.DevName.equals(mWorkingFormatDev)) {
                                    // Success test: with oldPercent 0.2 saved from Free 200 of
                                    // Total 1000, a reply of Free 990 gives 0.99 > 0.2 and ends
                                    // the format state.
                                    if (storageInfo.Mounted && storageInfo.Total > 0 && (float) storageInfo.Free / storageInfo.Total > oldPercent ) {
                                        mInFormatState = false;
                                        wait_spin_view.hide();
                                        loadStorageList(storageInfos);
                                        mSettingCtrl.mStorageInfo = storage_info;
                                        TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.tip), getString(R.string.format_success), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });
                                    }
                                    // Leaves after the formatted device is found, whether or not
                                    // it passed the test; if the name is absent, nothing happens.
                                    return;
                                }
                            }
                        } else {
                            // Normal replies stop the pull-to-refresh indicator, redraw the cards
                            // and cache the parsed reply in the controller.
                            ptr_frame_layout.setRefreshing(false);
                            try {
                                loadStorageList(storageInfos);
                                mSettingCtrl.mStorageInfo = storage_info;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            break;
            case 66311: { // format progress change
                try {
                    // The cast assumes the body is an Integer; any other type is caught and
                    // ignored.
                    int percent = (int) msg._msg_body;
                    if (percent == 1) {
                        // Resetting the baseline to -1 lets any mounted card with some free space
                        // pass the success test in the 12289 handler.
                        oldPercent = -1;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            case 12294: { // format failed
                TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.tip), getString(R.string.format_fail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Format state shared by the format button, the spinner callbacks and Event: the flag, the
     * device name to watch, and the free fraction before formatting.
     */
    private boolean mInFormatState = false;
    private String mWorkingFormatDev = "";
    private float oldPercent = 0;
    /**
     * Rebuilds every card from scratch; each entry is inside its own try, so an exception skips
     * only that card, and the empty view shows only when the list itself is empty.
     */
    void loadStorageList(List<StorageInfo> storageInfos) {
        storage_list_container.removeAllViews();
        for(int i = 0; i < storageInfos.size(); i ++) {
            final StorageInfo info = storageInfos.get(i);
            try {
                // a zero total throws here and skips the entry
                int percent = info.Free * 100 / info.Total;

                // Used and free amounts become the two pie slices; with usePercentValues the chart
                // shows shares, e.g. Total 1000 and Free 250 show 75% and 25%.
                float usedStory = info.Total - info.Free;

                final String right_str;
                if(info.Mounted == false) {
                    right_str = getString(R.string.not_mounted);
                } else {
                    // Dividing by 1024 gives the G figure, e.g. Total 30720 becomes "30.0 G";
                    // unmounted cards show the not-mounted string instead.
                    right_str =   getString(R.string.sd_total) + String.format("%.1f G",
                            info.Total / 1024.0f);
                }
                String title = getString(R.string.storage_l) + " " + info.DevName;

                View card_item = LayoutInflater.from(this).inflate(
                        R.layout.item_of_storage_list,
                        null);
                TextView tv_title = (TextView) card_item.findViewById(R.id.tv_title);
                PieChart pie_chart_usage = (PieChart) card_item.findViewById(R.id.pie_chat_usage);
                StateButton btn_format = card_item.findViewById(R.id.btn_format);
                final TextView tv_capacity = card_item.findViewById(R.id.tv_capacity);
                final TextView tv_sd_status = card_item.findViewById(R.id.tv_sd_status);
                final LinearLayout llSdCard = card_item.findViewById(R.id.llSdCard);

                tv_title.setText(title);

                List<PieEntry> yVals = new ArrayList<PieEntry>();
                yVals.add(new PieEntry(usedStory, getString(R.string.sd_used)));
                yVals.add(new PieEntry(info.Free, getString(R.string.sd_free)));

                List<Integer> colors = new ArrayList<Integer>();
                colors.add(getResources().getColor(R.color.store_used_color));
                colors.add(getResources().getColor(R.color.store_free_color));

                PieDataSet dataSet = new PieDataSet(yVals, "");
                dataSet.setColors(colors);
                dataSet.setDrawValues(true);
                dataSet.setValueTextSize(14);
                dataSet.setValueTextColor(Color.WHITE);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter(pie_chart_usage));

                pie_chart_usage.setDrawHoleEnabled(false);
                pie_chart_usage.setRotationAngle(-90);// 初始化有一个旋转角度
                pie_chart_usage.setUsePercentValues(true);// 是否显示百分比的值
                pie_chart_usage.setData(data);
                pie_chart_usage.setDrawEntryLabels(false);
                pie_chart_usage.getDescription().setEnabled(false);

                // The capacity text is filled only when the label is tapped.
                tv_capacity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         tv_capacity.setText(right_str);
                    }
                });

                // The status line reads the device's tfStatus, not the entry, so every card shows
                // the same status; codes outside the listed ones leave the text unchanged.
                if (mDevice == null){
                    llSdCard.setVisibility(View.GONE);
                }else{
                    if(mDevice.tfStatus == 0) {   // 无SD卡
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_none));
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                    } else if(mDevice.tfStatus == 1) {    // 已格式化完成
                        tv_sd_status.setTextColor(getResources().getColor(R.color.store_free_color));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_ok));
                    } else if(mDevice.tfStatus == 2) { //未格式化
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_unformated));
                    } else if(mDevice.tfStatus == 3) {  // 格式化中
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_formating));
                    } else if(mDevice.tfStatus == 80) {  // 已格式化
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_formarted));
                    } else if(mDevice.tfStatus == 81) {  // 未初始化
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_uninited));
                    } else if(mDevice.tfStatus == 82) {  // 卡已满
                        tv_sd_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_full));
                    } else if(mDevice.tfStatus == 83) {  // 卡异常
                        tv_sd_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_status_exception));
                    } else if(mDevice.tfStatus == 84) {  // 卡挂载中
                        tv_sd_status.setTextColor(getResources().getColor(R.color.black));
                        tv_sd_status.setText(getResources().getString(R.string.sd_card_mounting));
                    }

                }

                // The entry is stored as the tag so the click handler reads this card's own entry
                // rather than a loop variable.
                btn_format.setTag(info);
                btn_format.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StorageInfo info = (StorageInfo)v.getTag();

                        mWorkingFormatDev = info.DevName;
                        // Saved before the confirm dialog, so the baseline is set even if the user
                        // cancels; e.g. Free 300 of Total 1200 stores 0.25.
                        oldPercent = (float)info.Free / info.Total;

                        TipDialogs.showQuestionDialog(StorageListActivity.this, getString(R.string.tip), getString(R.string.format_tip), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Format state and the spinner start only when the controller
                                // reports that the format request went out.
                                boolean bOk = mSettingCtrl.formatStorage(mWorkingFormatDev);
                                if(bOk) {
                                    mInFormatState = true;
                                    wait_spin_view.show(30, 5, new com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView.OnLoadingStatusListener() {
                                        @Override
                                        public void onLoadingInterval() {
                                            // Each spinner interval asks for storage again, so a
                                            // 1014 reply can end the format state through Event.
                                            mSettingCtrl.P2PSystemControl(1014, "");
                                        }

                                        @Override
                                        public void onLoadingTimeout() {
                                            // On timeout the format state is cleared and one more
                                            // request is sent, so the next reply takes the normal
                                            // redraw path.
                                            mInFormatState = false;
                                            mSettingCtrl.P2PSystemControl(1014, "");
                                            TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.warn), getString(R.string.format_storage_timeout), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });

                                        }

                                        @Override
                                        public void onLoadingRemainTime(int sRemainTime) {

                                        }
                                    });
                                }
                                return;
                            }
                        }, getString(R.string.cancel));
                    }
                });

                storage_list_container.addView(card_item);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // Decided by the entry count, not by how many cards were actually added.
        if(storageInfos.size() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }

    }
}
