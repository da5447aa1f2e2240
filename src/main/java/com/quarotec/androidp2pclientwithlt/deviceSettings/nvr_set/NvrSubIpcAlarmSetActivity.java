/*
 * Lists each sub-device of a recorder whose status is 1 as a checkable row, then arms or disarms
 * motion or person alarms on the checked rows. onCreate builds the rows and one IpcItemInfo per
 * row, then starts the spinner with initParamListener. On each interval, that listener sends
 * requests through the shared LanSettingCtrl until every supported row has its capability reply
 * (1020) and its motion (802) or person (808) config. Replies come back through the EventBus
 * handler Event, which fills the matching IpcItemInfo. Deploy and removal work the same way:
 * deploy() or Removal() runs on every spinner interval and resends set-requests (822/829) until
 * the cached configs, which Event rewrites from mDeployOrRemoval, all match the target state.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The rows, mInfoList and mCtrl are built in onCreate; the spinner callbacks, the click handlers
 * and Event all read and change the same IpcItemInfo objects on the main thread.
 */
public class NvrSubIpcAlarmSetActivity extends SettingBaseActivity implements View.OnClickListener {

    private static final String TAG = "NvrSubIpcAlarmSet";

    /**
     * Intent extra key whose value is the device uid; onCreate looks the device up with it and
     * finishes at once if no device matches.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    TextView main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.root_container)
    LinearLayout root_container;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;
    @BindView(R.id.btn_cancel)
    StateButton btn_cancel;

    Typeface mIconfont;//字体库

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Nothing shown sets this to true, so OnExitSure finishes directly unless it changes.
     */
    boolean mInUpgradeState = false;

    /**
     * One controller shared by all rows; it holds a single current channel, so every request is
     * preceded by setChannel.
     */
    LanSettingCtrl mCtrl;

    /**
     * Per-row state: channel is the index into the device's subDevicesList; support starts true
     * and is cleared when the row can't be used; the two configs stay null until their replies
     * arrive.
     */
    class IpcItemInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;

        NetSDK_SysControlString mSysCtrlStr = null;
        boolean mdSupport = false;
        boolean pdSupport = false;
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
        NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

        @Override
        public String toString() {
            return "IpcItemInfo{" +
                    "channel=" + channel +
                    ", support=" + support +
                    ", isChecked=" + isChecked +
                    ", mSysCtrlStr=" + mSysCtrlStr +
                    ", mdSupport=" + mdSupport +
                    ", pdSupport=" + pdSupport +
                    ", mMotionDetectAlarmCfg=" + mMotionDetectAlarmCfg +
                    ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
                    '}';
        }
    }

    /**
     * Kept as the row view's tag so UpdateUi and mItemClickListener can get from a row view back
     * to its IpcItemInfo and status views.
     */
    class ItemViewHolder {
        IpcItemInfo info;
        SimpleDraweeView id_check_box;//复选框
        SimpleDraweeView id_status1_icon;//状态
        TextView id_status1_txt;//状态
        LinearLayout id_status2_layout;
        SimpleDraweeView id_status2_icon;//状态
        TextView id_status2_txt;//状态
    }

    /**
     * Filled in the same loop that adds rows to root_container, so it holds exactly one entry per
     * row.
     */
    LinkedList<IpcItemInfo> mInfoList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_sub_ipc_alarm_set);

        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        EventBus.getDefault().register(this);
        setKeepScreenOn();
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        //左上返回按钮
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        //设置点击事件
        main_toolbar_iv_left.setOnClickListener(this);

        main_toolbar_iv_right.setText(R.string.select_all);
        main_toolbar_iv_right.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        //获取传过来的UID
        String uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        // The uid comes from ARG_SERIAL_ID; with a null or unknown uid the activity closes before
        // any controller is made, which is why onDestroy checks mCtrl for null.
        DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(uid);
        if (device == null) {
            finish();
            return;
        }

        toolbar_title.setText(device.titleName + " "+ getString(R.string.deploy_removal));

        // The channel starts at -1; the real channel is set per request in the loading and deploy
        // loops.
        mCtrl = new LanSettingCtrl(uid, -1, "", "");
        // Only sub-devices with status 1 get a row, and the channel is the list index, so channels
        // can have gaps: statuses [1,0,1] give channels 0 and 2, titled with 1 and 3.
        for (int i = 0; i < device.subDevicesList.size(); i++) {
            if (device.subDevicesList.get(i).status != 1) {
                continue;
            }

            IpcItemInfo info = new IpcItemInfo();
            info.channel = i;
            mInfoList.add(info);

            View childView = LayoutInflater.from(this).inflate(R.layout.item_of_nvr_ipc_alarm_set, null);
            childView.setOnClickListener(mItemClickListener);

            ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.info = info;

            itemViewHolder.id_check_box = childView.findViewById(R.id.id_check_box);
            SimpleDraweeView id_thumbnail = childView.findViewById(R.id.id_thumbnail);
            TextView id_title = childView.findViewById(R.id.id_title);
            itemViewHolder.id_status1_icon = childView.findViewById(R.id.id_status1_icon);
            itemViewHolder.id_status1_txt = childView.findViewById(R.id.id_status1_txt);
            itemViewHolder.id_status2_layout = childView.findViewById(R.id.id_status2_layout);
            itemViewHolder.id_status2_icon = childView.findViewById(R.id.id_status2_icon);
            itemViewHolder.id_status2_txt = childView.findViewById(R.id.id_status2_txt);

            // The thumbnail path is built from uid and channel, e.g. uid "X" with i=2 gives
            // DCIM_THUMB_TMP + "/X.jpg_ch2.jpg"; when no such file exists, a placeholder image is
            // shown.
            String filename = ExtraFunc.DCIM_THUMB_TMP + "/" + uid + ".jpg" + "_ch" + i + ".jpg";
            File file = new File(filename);
            if (file.exists()) {
                Uri uri = Uri.parse("file://" + filename);
                id_thumbnail.setImageURI(uri);
            } else {
                id_thumbnail.setActualImageResource(R.drawable.empty_list);
            }

            // Channel numbers are shown one-based.
            id_title.setText(getString(R.string.nvr_channel_ind)+(i+1));

            // The tag is what lets UpdateUi and the click listener find this row's IpcItemInfo.
            childView.setTag(itemViewHolder);
            root_container.addView(childView);
        }

        // Starts the initial load; initParamListener sends requests and checks for completion on
        // each interval.
        wait_spin_view.show(5, 1, initParamListener);
    }

    /**
     * Time of the last pass that sent requests; a pass sends only if the clock has moved past it,
     * otherwise it only checks for completion.
     */
    long mLastGetCfgTime = 0;
    LoadingSpinView.OnLoadingStatusListener initParamListener = new LoadingSpinView.OnLoadingStatusListener() {
        @Override
        public void onLoadingInterval() {
            // Nothing is sent until the controller reports the channel as authenticated; the
            // spinner keeps calling this method until then.
            if (!mCtrl.isCfgChnAuthed) {
                return;
            }

            long now = System.currentTimeMillis();
            boolean isNeedGetCfgNow = false;
            if (now > mLastGetCfgTime) {
                isNeedGetCfgNow = true;
                mLastGetCfgTime = now;
            }
            // Stays true only if every supported row has all the data it needs, including a list
            // with no rows at all.
            boolean isAllLoadFinished = true;
            for (IpcItemInfo info : mInfoList) {
                if (!info.support) {
                    continue;
                }

                // Must come before each request so the reply carries this row's channel and Event
                // can route it.
                mCtrl.setChannel(info.channel);
                // The capability reply is asked for first; mdSupport and pdSupport stay false
                // until it arrives, so on the first pass only 1020 is sent, and 802 or 808 is sent
                // on a later pass once Event has set the flag.
                if (info.mSysCtrlStr == null) {
                    if (isNeedGetCfgNow) {
                        mCtrl.P2PSystemControl2(1020, null);
                    }
                    isAllLoadFinished = false;
                }

                if (info.mdSupport && info.mMotionDetectAlarmCfg == null) {
                    if (isNeedGetCfgNow) {
                        mCtrl.P2PGetDevConfig(802, null);
                    }
                    isAllLoadFinished = false;
                }

                if (info.pdSupport && info.mPersonDetectAlarmCfg == null) {
                    if (isNeedGetCfgNow) {
                        mCtrl.P2PGetDevConfig(808, null);
                    }
                    isAllLoadFinished = false;
                }

            }

            // Only when the loop found nothing missing is the spinner hidden and the rows drawn
            // with their real state.
            if (isAllLoadFinished) {
                wait_spin_view.hide();

                UpdateUi();
            }
        }

        @Override
        public void onLoadingTimeout() {
            for (IpcItemInfo info : mInfoList) {
                if (info.mSysCtrlStr == null ||
                        (info.mdSupport && info.mMotionDetectAlarmCfg == null) ||
                        (info.pdSupport && info.mPersonDetectAlarmCfg == null)) {
                    info.support = false;
                }
            }
            UpdateUi();
        }

        @Override
        public void onLoadingRemainTime(int seconds) {
        }
    };

    /**
     * Redraws every row from its IpcItemInfo; it is called after loading, after each reply that
     * changes a config, and on each deploy/removal interval.
     */
    void UpdateUi() {
        for (int i = 0; i < root_container.getChildCount(); i++) {
            View child = root_container.getChildAt(i);
            ItemViewHolder itemViewHolder = (ItemViewHolder) (child.getTag());
            IpcItemInfo info = itemViewHolder.info;

            // An unsupported row loses its checkbox and shows only the unsupported text.
            if (!info.support) {
                itemViewHolder.id_check_box.setVisibility(View.INVISIBLE);
                itemViewHolder.id_status1_txt.setText(R.string.deploy_unsupport);
                continue;
            }

            if (info.isChecked) {
                itemViewHolder.id_check_box.setActualImageResource(R.drawable.checked);
            } else {
                itemViewHolder.id_check_box.setActualImageResource(R.drawable.unchecked);
            }

            boolean alarmOn = false, audioOn = false;

            // The audio state is read only when the motion alarm itself is enabled; any null
            // config or field is caught here and leaves both flags false.
            try {
                if (info.mdSupport) {
                    if (!info.mMotionDetectAlarmCfg.Enable.equals("0")) {
                        alarmOn = true;

                        if (!info.mMotionDetectAlarmCfg.audioPlayAction.Enable.equals("0")) {
                            audioOn = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The person alarm counts as on only when both the day and the night flags are not
                // "0", e.g. EnableDay "1" with EnableNight "0" leaves alarmOn false.
                if (info.pdSupport) {
                    if (!info.mPersonDetectAlarmCfg.EnableDay.equals("0")  &&
                            !info.mPersonDetectAlarmCfg.EnableNight.equals("0")){
                        alarmOn = true;
                        if(!info.mPersonDetectAlarmCfg.audioPlayAction.Enable.equals("0")){
                            audioOn = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With both off, the second status line is hidden; e.g. Enable "1" with audio "0"
            // gives alarmOn true and audioOn false, so both lines show, the second with the warn
            // icon.
            if (!alarmOn && !audioOn) {
                itemViewHolder.id_status2_layout.setVisibility(View.GONE);

                itemViewHolder.id_status1_icon.setActualImageResource(R.drawable.deploy_alarm_disable);
                itemViewHolder.id_status1_txt.setText(R.string.alarm_removal);
            } else {
                itemViewHolder.id_status2_layout.setVisibility(View.VISIBLE);

                if (alarmOn) {
                    itemViewHolder.id_status1_icon.setActualImageResource(R.drawable.deploy_alarm_enable);
                    itemViewHolder.id_status1_txt.setText(R.string.deploy_alarm_open);
                } else {
                    itemViewHolder.id_status1_icon.setActualImageResource(R.drawable.deploy_alarm_warn);
                    itemViewHolder.id_status1_txt.setText(R.string.deploy_alarm_open);
                }

                if (audioOn) {
                    itemViewHolder.id_status2_icon.setActualImageResource(R.drawable.deploy_alarm_enable);
                    itemViewHolder.id_status2_txt.setText(R.string.deploy_audio_open);
                } else {
                    itemViewHolder.id_status2_icon.setActualImageResource(R.drawable.deploy_alarm_warn);
                    itemViewHolder.id_status2_txt.setText(R.string.deploy_audio_open);
                }
            }
        }
    }

    /**
     * Target value that Event writes into the cached config when an 822 or 829 reply arrives: "1"
     * while deploying, "0" while removing.
     */
    String mDeployOrRemoval = "1";

    /**
     * Runs on every spinner interval; each checked row whose cached config isn't fully on gets a
     * set-request, and isAllDone stays true only when none needed one.
     */
    void deploy() {
        boolean isAllDone = true;

        for (IpcItemInfo info : mInfoList) {
            if (!info.isChecked) {
                continue;
            }

            if (info.mdSupport) {
                if (info.mMotionDetectAlarmCfg.Enable.equals("0") ||
                        info.mMotionDetectAlarmCfg.audioPlayAction.Enable.equals("0")) {
                    isAllDone = false;

                    // The change is made on a copy made through an XML round trip, so the cached
                    // config changes only when Event sees the 822 reply; until then the next
                    // interval sends the request again.
                    NetSDK_MotionDetectAlarm alarmCfg = (NetSDK_MotionDetectAlarm) NetSDK_MotionDetectAlarm.fromXML(info.mMotionDetectAlarmCfg.toXMLString());

                    alarmCfg.Enable = "1";
                    alarmCfg.audioPlayAction.Enable = "1";
                    mCtrl.setChannel(info.channel);
                    alarmCfg.addHead(false);
                    mCtrl.P2PSetDevConfig(822, alarmCfg.toXMLString());
                }
            }

            // A person config needs day, night and audio all on; any one of them at "0" causes all
            // three to be sent as "1".
            if (info.pdSupport) {
                //判断是否所有配置都是部署总配置
                if(info.mPersonDetectAlarmCfg.EnableDay.equals("0") ||
                        info.mPersonDetectAlarmCfg.EnableNight.equals("0") ||
                        info.mPersonDetectAlarmCfg.audioPlayAction.Enable.equals("0")){
                    isAllDone = false;

                    //如果不全都是运行状态就逐个设置
                    NetSDK_PersonDetectAlarm alarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(info.mPersonDetectAlarmCfg.toXMLString());
                    Log.d(TAG, "deploy: info.mPersonDetectAlarmCfg.toXMLString()："+ info.mPersonDetectAlarmCfg.toXMLString());
                    alarmCfg.EnableDay = "1";
                    alarmCfg.EnableNight = "1";
                    alarmCfg.audioPlayAction.Enable = "1";
                    mCtrl.setChannel(info.channel);
                    alarmCfg.addHead(false);
                    mCtrl.P2PSetDevConfig(829, alarmCfg.toXMLString());
                    Log.d(TAG, "deploy: alarmCfg.toXMLString()："+ alarmCfg.toXMLString() );
                }
            }

        }

        // Reached only on a pass where every checked row already matches, e.g. after the 822 reply
        // for the last pending row; the buttons are restored and the spinner is stopped, which
        // ends the polling.
        if (isAllDone) {
            main_toolbar_iv_right.setEnabled(true);

            btn_ok.setEnabled(true);
            btn_ok.setText(R.string.deploy_alarm);

            Toast.makeText(NvrSubIpcAlarmSetActivity.this, R.string.deploy_success, Toast.LENGTH_SHORT).show();

            wait_spin_view.hide();
        }
    }

    /**
     * Mirror of deploy: sends "0" for every checked row where any flag is still "1", and finishes
     * only when a pass finds none.
     */
    void Removal() {
        boolean isAllDone = true;

        for (IpcItemInfo info : mInfoList) {
            if (!info.isChecked) {
                continue;
            }
            if (info.mdSupport) {
                if (info.mMotionDetectAlarmCfg.Enable.equals("1") ||
                        info.mMotionDetectAlarmCfg.audioPlayAction.Enable.equals("1")) {
                    isAllDone = false;

                    // As in deploy, the copy is edited and sent; the cache is set to "0" only when
                    // Event handles the reply.
                    NetSDK_MotionDetectAlarm alarmCfg = (NetSDK_MotionDetectAlarm) NetSDK_MotionDetectAlarm.fromXML(info.mMotionDetectAlarmCfg.toXMLString());

                    alarmCfg.Enable = "0";
                    alarmCfg.audioPlayAction.Enable = "0";
                    mCtrl.setChannel(info.channel);
                    alarmCfg.addHead(false);
                    mCtrl.P2PSetDevConfig(822, alarmCfg.toXMLString());
                }
            }

            if (info.pdSupport) {
                //判断是否还有配置处于部署状态
                if (info.mPersonDetectAlarmCfg.EnableDay.equals("1") ||
                        info.mPersonDetectAlarmCfg.EnableNight.equals("1") ||
                        info.mPersonDetectAlarmCfg.audioPlayAction.Enable.equals("1")){
                    isAllDone = false;

                    NetSDK_PersonDetectAlarm alarmCfg = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(info.mPersonDetectAlarmCfg.toXMLString());
                    Log.d(TAG, "Removal: info.mMotionDetectAlarmCfg.toXMLString()："+ info.mPersonDetectAlarmCfg.toXMLString());
                    alarmCfg.EnableDay = "0";
                    alarmCfg.EnableNight = "0";
                    alarmCfg.audioPlayAction.Enable = "0";
                    mCtrl.setChannel(info.channel);
                    alarmCfg.addHead(false);
                    mCtrl.P2PSetDevConfig(829, alarmCfg.toXMLString());
                    Log.d(TAG, "Removal: alarmCfg.toXMLString()："+ alarmCfg.toXMLString() );
                }
            }

        }

        // Restores the toolbar and cancel button and stops the spinner once every checked row
        // reports its alarms off.
        if (isAllDone) {
            main_toolbar_iv_right.setEnabled(true);

            btn_cancel.setEnabled(true);
            btn_cancel.setText(R.string.removal_alarm);

            Toast.makeText(NvrSubIpcAlarmSetActivity.this, R.string.removal_success, Toast.LENGTH_SHORT).show();

            wait_spin_view.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            wait_spin_view.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        // mCtrl is still null when onCreate finished early for an unknown device.
        if (mCtrl != null) {
            mCtrl.stop();
        }
    }

    void OnExitSure() {
        // With mInUpgradeState set, leaving needs a yes in the dialog; otherwise the activity
        // closes at once.
        Log.d(TAG, "OnExitSure "+mInUpgradeState);
        if (mInUpgradeState) {
            TipDialogs.showQuestionDialog(NvrSubIpcAlarmSetActivity.this, getString(R.string.tip), getString(R.string.upgrade_tip_exit),
                    getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }, getString(R.string.no));
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                OnExitSure();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left:
                OnExitSure();
                break;
            case R.id.main_toolbar_iv_right:
                // The direction of the toggle is taken from the current label: "select all" checks
                // rows, anything else unchecks them.
                String currentText = main_toolbar_iv_right.getText().toString();
                boolean setCheck = currentText.equals(getString(R.string.select_all));

                // Rows that are unsupported or still have no capability reply are left unchanged.
                for (IpcItemInfo info : mInfoList) {
                    if (!info.support) {
                        continue;
                    }
                    if (info.mSysCtrlStr == null) {
                        continue;
                    }

                    info.isChecked = setCheck;
                }

                if (setCheck) {
                    main_toolbar_iv_right.setText(R.string.deselect);
                } else {
                    main_toolbar_iv_right.setText(R.string.select_all);
                }

                UpdateUi();

                // Both action buttons are enabled only while at least one row is checked.
                btn_ok.setEnabled(isSomeItemSelected());
                btn_cancel.setEnabled(isSomeItemSelected());
                break;
            case R.id.btn_ok:
                // During the operation the select toggle and this button are disabled, so the
                // checked set can't change while requests are in flight.
                if (isSomeItemSelected()) {
                    main_toolbar_iv_right.setEnabled(false);

                    btn_ok.setEnabled(false);
                    btn_ok.setText(getString(R.string.tip_waitting));

                    // Set before the spinner starts, so the replies Event receives write "1" into
                    // the cached configs.
                    mDeployOrRemoval = "1";

                    wait_spin_view.show(22, 4, new LoadingSpinView.OnLoadingStatusListener() {
                        @Override
                        public void onLoadingInterval() {
                            // deploy() resends anything still pending and stops the spinner once
                            // all checked rows match; UpdateUi shows progress as replies arrive.
                            deploy();
                            UpdateUi();
                        }

                        @Override
                        public void onLoadingTimeout() {
                            main_toolbar_iv_right.setEnabled(true);

                            btn_ok.setEnabled(true);
                            btn_ok.setText(R.string.deploy_alarm);

                            TipDialogs.showNormalInfoDialog(NvrSubIpcAlarmSetActivity.this
                                    , getString(R.string.tip)
                                    , getString(R.string.operation_timeout));
                        }

                        @Override
                        public void onLoadingRemainTime(int seconds) {
                        }
                    });
                }
                break;
            case R.id.btn_cancel:
                if (isSomeItemSelected()) {
                    main_toolbar_iv_right.setEnabled(false);

                    btn_cancel.setEnabled(false);
                    btn_cancel.setText(getString(R.string.tip_waitting));

                    // Set before polling starts, so confirmed replies write "0" and Removal() can
                    // see the rows as done.
                    mDeployOrRemoval = "0";

                    wait_spin_view.show(22, 4, new LoadingSpinView.OnLoadingStatusListener() {
                        @Override
                        public void onLoadingInterval() {
                            Removal();
                            UpdateUi();
                        }

                        @Override
                        public void onLoadingTimeout() {
                            main_toolbar_iv_right.setEnabled(true);

                            btn_cancel.setEnabled(true);
                            btn_cancel.setText(R.string.removal_alarm);

                            TipDialogs.showNormalInfoDialog(NvrSubIpcAlarmSetActivity.this
                                    , getString(R.string.tip)
                                    , getString(R.string.operation_timeout));
                        }

                        @Override
                        public void onLoadingRemainTime(int seconds) {
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns on the first checked row; an empty list gives false.
     */
    boolean isSomeItemSelected() {
        for (IpcItemInfo info : mInfoList) {
            if (info.isChecked) {
                return true;
            }
        }
        return false;
    }

    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in onCreate leads to the row's info; unsupported rows ignore the tap.
            ItemViewHolder itemViewHolder = (ItemViewHolder) v.getTag();

            IpcItemInfo info = itemViewHolder.info;
            if (!info.support) {
                return;
            }

            // Only this row's checkbox image is changed here, not a full UpdateUi pass.
            info.isChecked = !info.isChecked;
            if (info.isChecked) {
                itemViewHolder.id_check_box.setActualImageResource(R.drawable.checked);
            } else {
                itemViewHolder.id_check_box.setActualImageResource(R.drawable.unchecked);
            }

            btn_ok.setEnabled(isSomeItemSelected());
            btn_cancel.setEnabled(isSomeItemSelected());
        }
    };

    //收到消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // Messages of this type carry a LanSettingExchangeResult; a body of another type
            // throws here and is caught by the outer try.
            case 12289:
                Log.d(TAG, "onCreate： Event: ");
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                    Log.d(TAG, "Event: result.channel:" + result.channel);
                    Log.d(TAG, "Event: info:" + result.response);

                    // Routes the reply by channel; the loop does not stop early, so the last row
                    // with that channel wins, and a channel with no row is ignored.
                    IpcItemInfo info = null;
                    for (IpcItemInfo item : mInfoList) {
                        if (item.channel == result.channel) {
                            info = item;
                        }

                        Log.d(TAG, "onCreate: info:"+item.toString());
                    }

                    if (info == null) {
                        break;
                    }

                    if (result.cmd == 1020) {
                        try {
                            // The capability string decides the mode: a motion function sets
                            // mdSupport, and either person function overrides it to person-only,
                            // so a channel that lists both is handled as person detection only.
                            NetSDK_SysControlString sysCtrl = (NetSDK_SysControlString) new NetSDK_SysControlString().fromXML(result.response);

                            // 存储功能状态
                            info.mSysCtrlStr = sysCtrl;
                            if (sysCtrl.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_MD_18X22)) {
                                info.mdSupport = true;
                            }
                            if (sysCtrl.SystemConfigString.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON)
                                    || sysCtrl.SystemConfigString.contains(NetSDK_SysControlString.FUNCTION_ALARM_PD)) {
                                info.mdSupport = false;
                                info.pdSupport = true;
                            }
                            // A channel that lists neither function, or whose reply fails to
                            // parse, is marked unsupported and is no longer polled.
                            if (!info.mdSupport && !info.pdSupport) {
                                info.support = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d(TAG, "no support:" + result.channel);
                            try {
                                info.support = false;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else if (result.cmd == 802) {
                        try {
                            // A parse failure leaves the config null, so the next loading pass
                            // asks for it again.
                            info.mMotionDetectAlarmCfg = (NetSDK_MotionDetectAlarm) NetSDK_MotionDetectAlarm.fromXML(result.response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (result.cmd == 808) {
                        try {
                            NetSDK_PersonDetectAlarm pdAlarm = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(result.response);
                            info.mPersonDetectAlarmCfg = pdAlarm;
                            Log.d(TAG, "Event: pdAlarm:"+ pdAlarm.EnableDay+"; "+pdAlarm.EnableNight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (result.cmd == 822) {
                        // The cached flags take the target value, which lets the next deploy() or
                        // Removal() pass count this row as done.
                        if (info.mdSupport) {
                            info.mMotionDetectAlarmCfg.Enable = mDeployOrRemoval;
                            info.mMotionDetectAlarmCfg.audioPlayAction.Enable = mDeployOrRemoval;

                        }

                        UpdateUi();
                    } else if (result.cmd == 829) {
                        // Same for person detection: day, night and audio all take the target
                        // value.
                        if (info.pdSupport) {
                            info.mPersonDetectAlarmCfg.EnableDay = mDeployOrRemoval;
                            info.mPersonDetectAlarmCfg.EnableNight = mDeployOrRemoval;
                            info.mPersonDetectAlarmCfg.audioPlayAction.Enable = mDeployOrRemoval;
                        }

                        UpdateUi();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
