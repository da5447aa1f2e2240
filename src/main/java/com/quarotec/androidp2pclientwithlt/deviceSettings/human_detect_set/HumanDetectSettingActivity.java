/*
 * Lets the user view and edit a camera's person and vehicle detection alarm settings: which target
 * types trigger, the detection area, sensitivity, day/night switches, audio action and a weekly
 * schedule. onCreate builds a LanSettingCtrl, registers it with CurrentCtrl and requests command
 * 808; the reply comes back through EventBus into Event, which parses it into mConfig and then
 * fills the sensitivity, switches, capability-driven rows, drawing area and schedule list. Switch
 * and seek bar listeners are attached only after that load and write straight into mConfig. Saving
 * rebuilds the type mask and area, sends mConfig as XML with command 829 under a 10-second
 * DialogTimeoutChecker, and the 829 reply closes the activity.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.human_detect_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.RealStreamPlayerFragment;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set.IPCAudioFilesManageActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordMode;
import com.quarotec.androidp2pclientwithlt.deviceSettings.record_set.RecordModeSettingActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.PDAreaView;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_PersonDetectAlarm;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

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

import ua.polohalo.zoomabletextureview.ZoomableTextureView;

/**
 * 人体检测设置
 */
public class HumanDetectSettingActivity extends SettingBaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "HumanDetectSetting";

    /**
     * Intent extra keys; onCreate and initData read LAN_OR_P2P, SERIAL_ID, LAN_CAPS1,
     * PLAY_CHANNEL, SERIAL_STRING, PLAY_USERNAME, PLAY_PASSWORD and LAN_USER, and the remaining
     * keys are not read in this class.
     */
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_LAN_USER = "ARG_LAN_USER";
    public static final String ARG_LAN_CAPS1 = "ARG_LAN_CAPS1";
    public static final String ARG_SERIAL_STRING = "ARG_SERIAL_STRING";
    public static final String ARG_LAN_CAPS = "ARG_LAN_CAPS";
    public static final String ARG_IS_NVR = "ARG_IS_NVR";
    public static final String ARG_IS_Config = "ARG_IS_Config";

    /**
     * Bits 0 to 4 of mConfig.Type as decoded by loadDetetionType, in the same order as the weights
     * 1, 2, 4, 8 and 16 that the save path adds back up: car, moto, scooter, bicycle, human.
     */
    private int value0;
    private int value1;
    private int value2;
    private int value3;
    private int value4;


    /**
     * Holds the area drawing view; its visibility follows the draw-area switch both on load and on
     * toggle.
     */
    @BindView(R.id.rl_draw_rect_area)
    RelativeLayout rl_draw_rect_area;

    /**
     * Live video surface; onCreate puts it in view mode 1 before playback starts in initData.
     */
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;//播放窗口
    /**
     * Hidden in onCreate and made visible at the end of Event; the save path reads and resets its
     * mPoints list.
     */
    @BindView(R.id.drawAreaView0)
    PDAreaView drawAreaView0;

    /**
     * Channel from ARG_PLAY_CHANNEL, default 0, passed to the controller built for non-LAN
     * devices.
     */
    private int mChannel;
    /**
     * Capability text from ARG_SERIAL_STRING; for non-LAN devices initData decides each feature by
     * substring search in it.
     */
    private String ablityCaps;
    /**
     * Either of these two zoom capabilities makes the change-time-track row visible in initData.
     */
    private boolean mEleZoom;
    private boolean mZoomTrack;
    /**
     * Kept so initData, which runs later from Event, can still read the playback credentials.
     */
    private Intent intent;
    /**
     * Player fragment looked up by id in onCreate, started in initData and stopped in onDestroy.
     */
    RealStreamPlayerFragment video_player_frag;//播放器

    /**
     * Spinner shown while the config loads and while a save waits; also handed to
     * DialogTimeoutChecker.
     */
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;//返回

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;//标题

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    Typeface mIconfont;

    /**
     * Created on each save or audio-file send; stopped when the 829 reply arrives or when the
     * activity is destroyed.
     */
    DialogTimeoutChecker timeoutChecker = null;

    /**
     * Stays null until the 808 reply parses; every listener writes into it and the save path
     * serializes it.
     */
    NetSDK_PersonDetectAlarm mConfig = null;//加载到的配置

    /**
     * Chooses polygon or rectangle handling when the area is loaded in Event and when it is saved
     * in onClick.
     */
    boolean mIsPolygonSupport = false;//是否支持多边形

    /**
     * Controller created in onCreate and registered as the CurrentCtrl, which is the object
     * actually used for the requests.
     */
    private LanSettingCtrl mSettingCtrl = null;

    @BindView(R.id.tv_enable_open)
    TextView tv_enable_open;

    @BindView(R.id.ll_audio_upload)
    LinearLayout ll_audio_upload;

    @BindView(R.id.ll_br_set)
    LinearLayout ll_br_set;

    /**
     * Mirrors mConfig.EnableDay and EnableNight, where "0" means off and any other text means on.
     */
    @BindView(R.id.sb_enable_day)
    SwitchButton sb_enable_day;
    @BindView(R.id.sb_enable_night)
    SwitchButton sb_enable_night;
    @BindView(R.id.sb_enable_br)
    SwitchButton sb_enable_br;

    /**
     * Mirror the audio action's Enable and EnableNight strings in mConfig.
     */
    @BindView(R.id.sb_enable_audio)
    SwitchButton sb_enable_audio;
    @BindView(R.id.sb_enable_audio_night)
    SwitchButton sb_enable_audio_night;
    /**
     * Opens the audio file chooser; its click listener is attached only in initData.
     */
    @BindView(R.id.btn_change_audio)
    StateButton btn_change_audio;
    @BindView(R.id.ll_audio_day_night)
    LinearLayout ll_audio_day_night;
    @BindView(R.id.tip_draw_lines)
    TextView tip_draw_lines;

    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;//检测灵敏度

    /**
     * Hides ll_audio_upload in initData when false.
     */
    boolean mIsAudioUploadSupp = false;//是否支持音频文件上传

    @BindView(R.id.btn_clear_lines)
    StateButton btn_clear_lines;//清除绘制的线条

    @BindView(R.id.sb_enable_draw_rect)
    SwitchButton sb_enable_draw_rect;

    /**
     * When false, initData hides the rect twinkle and draw human rect rows.
     */
    boolean mPd2RectCfgSupport = false;
    /**
     * When false, initData hides the track human row.
     */
    boolean mPdTrackHumanSupport = false;
    boolean mPdChangeTimeTrackSupport = false;

    @BindView(R.id.rect_twinkle_layout)
    LinearLayout rect_twinkle_layout;

    @BindView(R.id.draw_human_rect_layout)
    LinearLayout draw_human_rect_layout;

    @BindView(R.id.track_human_layout)
    LinearLayout track_human_layout;

    @BindView(R.id.change_time_track_layout)
    LinearLayout change_time_track_layout;

    @BindView(R.id.sb_enable_rect_twinkle)
    SwitchButton sb_enable_rect_twinkle;

    @BindView(R.id.sb_draw_human_rect)
    SwitchButton sb_draw_human_rect;

    @BindView(R.id.sb_track_human)
    SwitchButton sb_track_human;

    @BindView(R.id.sb_change_track)
    SwitchButton sb_change_track;

    /**
     * Range 0 to 10 set in initData; the label beside it shows progress times ten.
     */
    @BindView(R.id.md_sense_seek_bar)
    SeekBar md_sense_seek_bar;//灵敏度选择

    /**
     * Receives one SettingsItem row per schedule timespan from loadTimelist.
     */
    @BindView(R.id.id_time_frags_container)
    LinearLayout time_frags_container;

    /**
     * Tapping this header collapses or expands time_frags_container.
     */
    @BindView(R.id.flexible_time_segment)
    RelativeLayout flexible_time_segment;

    @BindView(R.id.iv_time_segment)
    ImageView iv_time_segment;

    @BindView(R.id.human_set_car)
    LinearLayout human_set_car;
    @BindView(R.id.human_set_moto)
    LinearLayout human_set_moto;
    @BindView(R.id.human_set_scooter)
    LinearLayout human_set_scooter;
    @BindView(R.id.human_set_bicycle)
    LinearLayout human_set_bicycle;
    @BindView(R.id.human_set_human)
    LinearLayout human_set_human;

    @BindView(R.id.cb_car)
    CheckBox cb_car;
    @BindView(R.id.cb_moto)
    CheckBox cb_moto;
    @BindView(R.id.cb_scooter)
    CheckBox cb_scooter;
    @BindView(R.id.cb_bycycle)
    CheckBox cb_bycycle;
    @BindView(R.id.cb_pd_detetion)
    CheckBox cb_pd_detetion;

    /**
     * Target type switches whose checked states are combined into the Type bit mask on save.
     */
    @BindView(R.id.sb_car)
    SwitchButton sb_car;
    @BindView(R.id.sb_moto)
    SwitchButton sb_moto;
    @BindView(R.id.sb_scooter)
    SwitchButton sb_scooter;
    @BindView(R.id.sb_bicycle)
    SwitchButton sb_bicycle;
    @BindView(R.id.sb_human)
    SwitchButton sb_human;

    @BindView(R.id.add_time_frag)
    StateButton add_time_frag;//添加时间段

    /**
     * Each false flag hides the matching target type row in initData.
     */
    boolean mIsCarSup = false;
    boolean mISMotoSup = false;
    boolean mIsScooterSup = false;
    boolean mIsBycycle = false;
    boolean mIsPdSup = false;

    /**
     * -1 when "everyday" is chosen in the day menu, otherwise 0 to 6 for Sunday to Saturday,
     * because it is the menu index minus one.
     */
    int mCurrSelectedDay = 0;
    /**
     * True while the schedule list is expanded; toggled by the flexible_time_segment click.
     */
    private boolean isDown = false;
    /**
     * Serial id from the intent; for a P2P gun-ball device initData replaces it with the second
     * sub-device's uid before starting playback.
     */
    String uid = "";
    private DeviceManager.Device.SubDevice subDevice1;
    private DeviceManager.Device mMainDevice;

    /**
     * When false, initData relabels the audio switch and hides the separate day/night audio row.
     */
    private boolean mIsAudioPlayAction;//是否支持日夜分别播放音频

    private DeviceManager.Device device;
    /**
     * True when ARG_LAN_OR_P2P was 0 or absent; chooses P2P or LAN playback and is also passed on
     * to the audio file chooser.
     */
    private boolean isP2p;
    private boolean isCaps;
    private boolean audio_day;
    private boolean audio_day_night;

    /**
     * Every non-empty list handed to loadTimelist is appended here and nothing in this class
     * clears it; it is the reload source when a delete leaves the container with no rows.
     */
    List<NetSDK_PersonDetectAlarm.Workday> mWorkdayList = new LinkedList<>();//本地的time frag列表

    /**
     * Order matters here: views must be bound before they are touched, and EventBus must be
     * registered before the 808 request so its reply can reach Event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humandetect_setting);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Binding has to come before any @BindView field below is used.
        ButterKnife.bind(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.human_detect);

        // Kept hidden until Event has handled a reply and drawn the loaded area.
        drawAreaView0.setVisibility(View.GONE);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_clear_lines.setOnClickListener(this);
        add_time_frag.setOnClickListener(this);
        flexible_time_segment.setOnClickListener(this);
        render_view0.setViewMode(1);

        video_player_frag = (RealStreamPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.video_player_frag);

        intent = getIntent();
        // Any nonzero value selects LAN; 0 or a missing extra selects P2P.
        isP2p = (intent.getIntExtra(ARG_LAN_OR_P2P, 0) != 0 ? false : true);
        uid = intent.getStringExtra(ARG_SERIAL_ID);
        isCaps = intent.getBooleanExtra(ARG_LAN_CAPS1, false);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, 0);
        ablityCaps = intent.getStringExtra(ARG_SERIAL_STRING);
        // Stays visible until the 808 reply hides it in Event.
        wait_spin_view.show();

        // The static mLanDev flag picks how the controller is built: from uid and channel, or from
        // the LAN device's lanUserHandle looked up by uid.
        if (!DeviceSettingsActivity.mLanDev) {
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            // The config reply does not return here; it arrives later as an EventBus message
            // handled by Event under cmd 808.
            mSettingCtrl.P2PGetDevConfig(808, null);
        } else {
            //局域网设备 调用DevManager
            device = LanDeviceManager.getInstance().getLanDevice(uid);
            mSettingCtrl = new LanSettingCtrl(device.lanUserHandle, false, false, false, null);
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(808, null);
        }
    }

    /**
     * Decodes mConfig.Type as a bit mask onto the five target switches, for example Type "17" is
     * binary 10001, so car (bit 0) and human (bit 4) are checked and the other three are off.
     */
    private void loadDetetionType() {
        // The raw Type text is kept for the audio file chooser, which receives it as
        // ARG_CONFIG_TYPE.
        mConfigType = mConfig.Type;
        Log.d(TAG, "loadDetetionType:进来加载的type值=" + mConfig.Type);
        if (mConfig != null) {
            value0 = (Integer.parseInt(mConfig.Type) >> 0) & 1;
            value1 = (Integer.parseInt(mConfig.Type) >> 1) & 1;
            value2 = (Integer.parseInt(mConfig.Type) >> 2) & 1;
            value3 = (Integer.parseInt(mConfig.Type) >> 3) & 1;
            value4 = (Integer.parseInt(mConfig.Type) >> 4) & 1;
            sb_car.setEnabled(true);
            sb_car.setChecked(value0 == 1 ? true : false);
            sb_moto.setEnabled(true);
            sb_moto.setChecked(value1 == 1 ? true : false);
            sb_scooter.setEnabled(true);
            sb_scooter.setChecked(value2 == 1 ? true : false);
            sb_bicycle.setEnabled(true);
            sb_bicycle.setChecked(value3 == 1 ? true : false);
            sb_human.setEnabled(true);
            sb_human.setChecked(value4 == 1 ? true : false);
        }
    }

    /**
     * Releases playback, the pending timeout, the loaded config and the controller, then stops
     * receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (video_player_frag != null) {
            video_player_frag.stopPlay();
        }
        if (timeoutChecker != null) {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
        if (mConfig != null) {
            mConfig = null;
        }
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
        // Without unregistering, later replies would still be delivered to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can update views directly; handles
     * message type 12289, whose body is a LanSettingExchangeResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 12289:
                EventMsg.LanSettingExchangeResult res = (EventMsg.LanSettingExchangeResult) msg._msg_body;

                switch (res.cmd) {
                    case 808:
                        // A null parse result falls through to the error dialog below, whose OK
                        // button closes the activity.
                        mConfig = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(res.response);
                        if (mConfig != null) {
                            Log.d(TAG, "Event: 11111111111111111111.");
                            wait_spin_view.hide();
                            // loadSensitivity runs before initData, so its switch updates happen
                            // before any listener is attached; loadDetetionType runs after
                            // initData has set the capability flags.
                            loadSensitivity();
                            //初始化界面
                            initData();
                            loadDetetionType();
                            // Rectangle configs are turned into four corners clockwise from the
                            // top-left, for example xPos 10, yPos 20, width 30, height 40 gives
                            // (10,20), (40,20), (40,60), (10,60).
                            List<Point> points = new ArrayList<Point>();
                            try {
                                if (mIsPolygonSupport) {
                                    tip_draw_lines.setText(R.string.tip_draw_polygon);
                                    for (NetSDK_PersonDetectAlarm.Point pt : mConfig.mPolygonPoints) {
                                        int x = Integer.parseInt(pt.x);
                                        int y = Integer.parseInt(pt.y);
                                        points.add(new Point(x, y));
                                    }
                                    // Mode 1 draws the polygon points; the listener shows a toast
                                    // when the view reports that the point limit is reached.
                                    drawAreaView0.initDraw(1, points, 10);
                                    drawAreaView0.setEventListener(new PDAreaView.PDAreaEventListener() {
                                        @Override
                                        public void onPolygonPointMaxNum() {
                                            ToastUtils.showShort(R.string.polygon_point_limit);
                                        }
                                    });
                                } else {
                                    tip_draw_lines.setText(R.string.tip_draw_rect);
                                    int x = Integer.parseInt(mConfig.xPos);
                                    int y = Integer.parseInt(mConfig.yPos);
                                    int x1 = x + Integer.parseInt(mConfig.width);
                                    int y1 = y + Integer.parseInt(mConfig.height);
                                    points.add(new Point(x, y));
                                    points.add(new Point(x1, y));
                                    points.add(new Point(x1, y1));
                                    points.add(new Point(x, y1));
                                    // Mode 0 draws the rectangle from the four corners built
                                    // above.
                                    drawAreaView0.initDraw(0, points, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadTimelist(mConfig.mWorkdays, time_frags_container);
                            // The ll_br_set row is visible only when ARG_LAN_CAPS1 was true in the
                            // intent.
                            if (isCaps) {
                                ll_br_set.setVisibility(View.VISIBLE);
                            } else {
                                ll_br_set.setVisibility(View.GONE);
                            }
                        } else {
                            TipDialogs.showNormalInfoDialog(this, getString(R.string.error),
                                    getString(R.string.tip_get_config_timeout), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                        }

                        break;

                    // Acknowledges a save sent by onClick or onActivityResult; stopping the
                    // checker first keeps its timeout dialog from appearing after success.
                    case 829: {
                        timeoutChecker.stop();
                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
                        mConfig = (NetSDK_PersonDetectAlarm) NetSDK_PersonDetectAlarm.fromXML(res.response);
                        // The activity closes right after a successful save.
                        finish();
                    }

                    break;

                    default:
                        // Returning here skips showing the drawing view below; only cmd 808, cmd
                        // 829 and message type 65554 reach that line.
                        return;
                }
                break;

            case 65554:
                break;

            default:
                return;
        }

        drawAreaView0.setVisibility(View.VISIBLE);
    }

    /**
     * 加载灵敏度
     */
    void loadSensitivity() {
        // Maps Sensitivity 0 to 10 onto seek bar progress and a label of progress times ten, for
        // example "7" gives progress 7 and "70"; values of 10 or more clamp to 10 and "100",
        // negatives change nothing, and text that fails to parse is caught.
        try {
            int sensitive = Integer.parseInt(mConfig.Sensitivity);
            if (sensitive >= 10) {
                md_sense_seek_bar.setProgress(10);
                tv_sensitivity.setText("100");
            } else if (sensitive >= 8) {
                if (sensitive == 8) {
                    md_sense_seek_bar.setProgress(8);
                    tv_sensitivity.setText("80");
                } else if (sensitive == 9) {
                    md_sense_seek_bar.setProgress(9);
                    tv_sensitivity.setText("90");
                }

            } else if (sensitive >= 6) {
                if (sensitive == 6) {
                    md_sense_seek_bar.setProgress(6);
                    tv_sensitivity.setText("60");
                } else if (sensitive == 7) {
                    md_sense_seek_bar.setProgress(7);
                    tv_sensitivity.setText("70");
                }
            } else if (sensitive >= 4) {
                if (sensitive == 4) {
                    md_sense_seek_bar.setProgress(4);
                    tv_sensitivity.setText("40");
                } else if (sensitive == 5) {
                    md_sense_seek_bar.setProgress(5);
                    tv_sensitivity.setText("50");
                }
            } else if (sensitive == 1) {
                md_sense_seek_bar.setProgress(1);
                tv_sensitivity.setText("10");
            } else if (sensitive == 2) {
                md_sense_seek_bar.setProgress(2);
                tv_sensitivity.setText("20");
            } else if (sensitive == 3) {
                md_sense_seek_bar.setProgress(3);
                tv_sensitivity.setText("30");
            } else if (sensitive == 0) {
                md_sense_seek_bar.setProgress(0);
                tv_sensitivity.setText("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置打开
        sb_enable_day.setChecked(!mConfig.EnableDay.equals("0"));
        sb_enable_night.setChecked(!mConfig.EnableNight.equals("0"));
        sb_enable_audio.setChecked(!mConfig.audioPlayAction.Enable.equals("0"));
        sb_enable_audio_night.setChecked(!mConfig.audioPlayAction.EnableNight.equals("0"));
        sb_enable_draw_rect.setChecked(mConfig.drawrect);
        // The area, its hint and the clear button follow the draw switch, the same rule
        // onCheckedChanged applies when it is toggled.
        rl_draw_rect_area.setVisibility(sb_enable_draw_rect.isChecked() ? View.VISIBLE : View.GONE);
        tip_draw_lines.setVisibility(sb_enable_draw_rect.isChecked() ? View.VISIBLE : View.GONE);
        btn_clear_lines.setVisibility(sb_enable_draw_rect.isChecked() ? View.VISIBLE : View.GONE);
        sb_enable_rect_twinkle.setChecked(mConfig.rect_twinkle_enable);
        sb_draw_human_rect.setChecked(mConfig.draw_human_enable);
        sb_track_human.setChecked(mConfig.track_human_enable);
        sb_enable_br.setChecked(mConfig.alarm_led_enable);
        sb_change_track.setChecked(mConfig.change_time_track_enable);
    }

    /**
     * Normalizes "H:M:S" to zero-padded "HH:MM:SS", for example " 8:5:0" becomes "08:05:00"; fewer
     * than three parts or a non-number returns "".
     */
    static String recombindTimeStr(String timeString) {
        String retStr;
        try {
            String[] timeArr = timeString.split(":");
            int hour = Integer.parseInt(timeArr[0].trim());
            int min = Integer.parseInt(timeArr[1].trim());
            int sec = Integer.parseInt(timeArr[2].trim());
            retStr = String.format("%02d:%02d:%02d", hour, min, sec);
            return retStr;
        } catch (Exception e) {
            e.printStackTrace();
            retStr = "";
        }
        return retStr;
    }

    /**
     * Rebuilds the schedule rows for the list: splitWorkDay first expands an everyday entry, then
     * each timespan becomes a row showing its time range and day name, and the row's delete arrow
     * removes that timespan and redraws.
     */
    void loadTimelist(List<NetSDK_PersonDetectAlarm.Workday> workdayList, LinearLayout container) {
        //清空列表待重新加载
        container.removeAllViews();
        try {
            if (workdayList.size() > 0) {
                mWorkdayList.addAll(workdayList);
                SettingsItem.OnArrowClickListener listener = new SettingsItem.OnArrowClickListener() {
                    @Override
                    public void onArrowClick(View v) {
                        try {
                            // The tag is the (day, timespan) pair given to setOnArrowClickListener
                            // when the row was built.
                            Pair<String, NetSDK_PersonDetectAlarm.Workday.TimeSpan> pair = (Pair<String, NetSDK_PersonDetectAlarm.Workday.TimeSpan>) v.getTag();
                            String day = pair.first;
                            NetSDK_PersonDetectAlarm.Workday.TimeSpan timeSpan = pair.second;
                            for (int i = 0; i < workdayList.size(); i++) {
                                String week = workdayList.get(i).Day;
                                List<NetSDK_PersonDetectAlarm.Workday.TimeSpan> timespans = workdayList.get(i).mTimespans;
                                if (week.equals(day)) {
                                    for (NetSDK_PersonDetectAlarm.Workday.TimeSpan timespan : timespans) {
                                        // Matches by object identity with the tagged timespan, so
                                        // two spans with equal times on the same day are told
                                        // apart.
                                        if (timespan == timeSpan) {
                                            //匹配删除的item
                                            Log.d(TAG, "remove timespan " + timespan.StartTime + " " + timespan.EndTime);
                                            //移除该时间段
                                            timespans.remove(timespan);
                                            // Breaking right after the removal stops the for-each
                                            // from continuing over the list it just changed, which
                                            // would throw ConcurrentModificationException.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Picks the reload source: mWorkdayList when the container holds no
                            // rows, otherwise the list this listener was built for.
                            if (time_frags_container.getChildCount() <= 0) {
                                loadTimelist(mWorkdayList, time_frags_container);
                            } else {
                                loadTimelist(workdayList, time_frags_container);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // Changes the list in place before the loop, so a day "7" entry is shown as seven
                // separate day rows.
                splitWorkDay(workdayList);
                for (int i = 0; i < workdayList.size(); i++) {
                    String week = workdayList.get(i).Day;
                    List<NetSDK_PersonDetectAlarm.Workday.TimeSpan> timespans = workdayList.get(i).mTimespans;
                    for (int j = 0; j < timespans.size(); j++) {
                        NetSDK_PersonDetectAlarm.Workday.TimeSpan timespan = timespans.get(j);
                        // RecordMode turns the Day text into the day label shown on the right of
                        // the row.
                        String dayStr = RecordMode.getDayString(this, week);
                        String timeStr = recombindTimeStr(timespan.StartTime) + " - " + recombindTimeStr(timespan.EndTime);
                        SettingsItem schedule = new SettingsItem(this)
                                .initMine(R.drawable.settings_storage,
                                        timeStr,
                                        "", true)
                                .setRootPaddingTopBottom(4, 4)
                                .setLeftIconSize(26, 26)
                                .setTextContentSize(14)
                                .setOnArrowClickListener(listener, new Pair<>(week, timespan))
                                .setLeftIcon(R.drawable.empty)
                                .setRightIconSize(68, 40)
                                .setRightText(dayStr)
                                .setRightTextGravity(Gravity.LEFT)
                                .setIvRightIcon(R.drawable.delete_red);
                        container.addView(schedule);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 星期数值格式优化
     *
     * @param workdays
     */
    static void splitWorkDay(List<NetSDK_PersonDetectAlarm.Workday> workdays) {
        // Looks only at the first entry; when its Day is "7", the whole list is replaced by days
        // "0" to "6", each holding a copy of that entry's first timespan, and any other spans are
        // dropped.
        try {
            // An empty list or a first entry with no timespans throws before clear is reached, so
            // the exception is caught and the list stays as it was.
            String week = workdays.get(0).Day;
            if (week.equals("7")) {
                //克隆该item的值，存入新的7个对象中
                NetSDK_PersonDetectAlarm.Workday.TimeSpan timespan = workdays.get(0).mTimespans.get(0);
                workdays.clear();
                for (int i = 0; i < 7; i++) {
                    NetSDK_PersonDetectAlarm.Workday workday = new NetSDK_PersonDetectAlarm.Workday();
                    workday.Day = String.valueOf(i);
                    // A new TimeSpan for each day keeps the identity-based delete in loadTimelist
                    // from affecting the other days.
                    NetSDK_PersonDetectAlarm.Workday.TimeSpan newTimeSpan = new NetSDK_PersonDetectAlarm.Workday.TimeSpan();
                    newTimeSpan.StartTime = timespan.StartTime;
                    newTimeSpan.EndTime = timespan.EndTime;
                    workday.mTimespans.add(newTimeSpan);
                    workdays.add(workday);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测时间段命中
     *
     * @param workdays
     * @param dayToCheck 0 ~ 6
     * @param startTime
     * @param endTime
     * @return
     */
    static boolean isTimespanConflict(List<NetSDK_PersonDetectAlarm.Workday> workdays, String dayToCheck,
                                      long startTime, long endTime) {
        // Compares the new range with each stored span on the same day, using the values
        // getTimeFromString returns; it reports a conflict when the start or the end falls
        // strictly inside a span or the new range covers a span, so a range that begins exactly
        // where a span ends, such as 10:00 after 8:00 to 10:00, passes.
        try {
            for (NetSDK_PersonDetectAlarm.Workday workday : workdays) {
                String week = workday.Day;
                if (week.equals(dayToCheck)) {
                    List<NetSDK_PersonDetectAlarm.Workday.TimeSpan> timespans = workday.mTimespans;
                    //在当前week下继续检查
                    for (NetSDK_PersonDetectAlarm.Workday.TimeSpan timespan : timespans) {
                        long time0 = RecordModeSettingActivity.getTimeFromString(timespan.StartTime);
                        long time1 = RecordModeSettingActivity.getTimeFromString(timespan.EndTime);
                        if (startTime > time0 && startTime < time1) {
                            return true;
                        }
                        if (endTime > time0 && endTime < time1) {
                            return true;
                        }
                        if (startTime <= time0 && endTime >= time1) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a span whose time cannot be read, ends the check and reports
            // no conflict.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加新的时间段
     *
     * @param workdays
     * @param weekToAdd
     * @param startTimeInSecond
     * @param endTimeInSecond
     */
    static void addNewTimeSpan(List<NetSDK_PersonDetectAlarm.Workday> workdays, String weekToAdd,
                               String startTimeInSecond, String endTimeInSecond) {
        // Appends to the first workday whose Day matches, otherwise adds a new workday; callers
        // pass unpadded "H:M:S" text such as "8:0:0".
        NetSDK_PersonDetectAlarm.Workday.TimeSpan newTimeSpan = new NetSDK_PersonDetectAlarm.Workday.TimeSpan();
        newTimeSpan.StartTime = startTimeInSecond;
        newTimeSpan.EndTime = endTimeInSecond;

        //先搜索已有时间段
        for (NetSDK_PersonDetectAlarm.Workday workday : workdays) {
            String week = workday.Day;
            if (week.equals(weekToAdd)) {
                workday.mTimespans.add(newTimeSpan);
                return;
            }
        }
        //没找到在添加一条
        NetSDK_PersonDetectAlarm.Workday newWorkDay = new NetSDK_PersonDetectAlarm.Workday();
        newWorkDay.Day = weekToAdd;
        newWorkDay.mTimespans.add(newTimeSpan);
        workdays.add(newWorkDay);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.main_toolbar_iv_left:
                finish();
                break;
            // Menu index 0 is "everyday" and indexes 1 to 7 are Sunday to Saturday, which the day
            // arithmetic below relies on.
            case R.id.add_time_frag:
                ArrayList<String> dayList = new ArrayList<>();
                dayList.add(getString(R.string.everyday));
                dayList.add(getString(R.string.sunday));
                dayList.add(getString(R.string.monday));
                dayList.add(getString(R.string.tuesday));
                dayList.add(getString(R.string.wednesday));
                dayList.add(getString(R.string.thursday));
                dayList.add(getString(R.string.friday));
                dayList.add(getString(R.string.saturday));
                TipDialogs.BottomMenu.show(this, dayList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String stringItem, int index) {
                        // Everyday becomes -1, and Sunday to Saturday become 0 to 6, matching the
                        // Day strings used in the config.
                        mCurrSelectedDay = index - 1;
                        TimeRangePickerDialog dialog = new TimeRangePickerDialog();
                        dialog.initialize(
                                new TimeRangePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeRangeSet(TimeRangePickerDialog view,
                                                               int startHour, int startMinute, int startSecond,
                                                               int endHour, int endMinute, int endSecond) {
                                        // Seconds since midnight, for example 8:30:15 gives 28800
                                        // + 1800 + 15 = 30615.
                                        long startTime = 60 * 60 * startHour + 60 * startMinute + startSecond;
                                        long endTime = 60 * 60 * endHour + 60 * endMinute + endSecond;
                                        Log.d(TAG, "onTimeRangeSet: starttime:" + startTime + "; endtime：" + endTime);
                                        // Everyday is rejected if the range conflicts on any of
                                        // the seven days; a single day is checked only against
                                        // that day.
                                        if (mCurrSelectedDay < 0) {
                                            for (int i = 0; i < 7; i++) {
                                                if (isTimespanConflict(mConfig.mWorkdays, String.valueOf(i),
                                                        startTime, endTime)) {
                                                    Toast.makeText(HumanDetectSettingActivity.this,
                                                            getString(R.string.time_frag_conflict),
                                                            Toast.LENGTH_SHORT)
                                                            .show();

                                                    return;
                                                }
                                            }
                                        } else {
                                            if (isTimespanConflict(mConfig.mWorkdays, String.valueOf(mCurrSelectedDay),
                                                    startTime, endTime)) {
                                                Toast.makeText(HumanDetectSettingActivity.this,
                                                        getString(R.string.time_frag_conflict),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                return;
                                            }
                                        }

                                        // The picker closes once the conflict checks pass, so the
                                        // end-before-start toast below appears with the picker
                                        // already gone.
                                        view.dismiss();
                                        if (mCurrSelectedDay < 0) {
                                            Log.d(TAG, "onTimeRangeSet: mCurrSelectedDay < 0");
                                            // For everyday, an end at or before the start is read
                                            // as crossing midnight, for example 22:0:0 to 6:0:0
                                            // adds 0:0:0 to 6:0:0 and 22:0:0 to 23:59:59 on each
                                            // day.
                                            if (endTime <= startTime) {
                                                if ((endHour >= 0) && (startHour <= 23))//时间数据合理时才添加
                                                {
                                                    //跨天，添加0~endTime和startTime~23:59:59 所有时间段
                                                    for (int i = 0; i < 7; i++) {
                                                        addNewTimeSpan(mConfig.mWorkdays, String.valueOf(i),
                                                                "0:0:0",
                                                                endHour + ":" + endMinute + ":" + endSecond);
                                                        addNewTimeSpan(mConfig.mWorkdays, String.valueOf(i),
                                                                startHour + ":" + startMinute + ":" + startSecond,
                                                                "23:59:59");
                                                    }
                                                }
                                            } else {
                                                //按正常的上报时间点
                                                for (int i = 0; i < 7; i++) {
                                                    addNewTimeSpan(mConfig.mWorkdays, String.valueOf(i),
                                                            startHour + ":" + startMinute + ":" + startSecond,
                                                            endHour + ":" + endMinute + ":" + endSecond);
                                                }
                                            }
                                        } else {
                                            Log.d(TAG, "onTimeRangeSet: mCurrSelectedDay > 0");
                                            // A single day needs the end after the start;
                                            // otherwise only a toast is shown and nothing is
                                            // added.
                                            if (endTime <= startTime) {
                                                Toast.makeText(HumanDetectSettingActivity.this,
                                                        getString(R.string.tip_end_time_large_than_start),
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                return;
                                            }
                                            // A start minute above 1 snaps the start to the top of
                                            // the hour and an end minute above 1 snaps the end to
                                            // :59:59, for example 8:30:00 to 10:15:00 is stored as
                                            // 8:0:0 to 10:59:59; minutes 0 and 1 are kept as
                                            // picked.
                                            if (startMinute > 1)//说明不是整点，将分钟和秒置为0
                                            {
                                                startMinute = startSecond = 0;//开始时间为0分0秒
                                            }
                                            if (endMinute > 1)//结束时间不是整点，则改为59分59秒
                                            {
                                                endMinute = endSecond = 59;
                                            }
                                            addNewTimeSpan(mConfig.mWorkdays, String.valueOf(mCurrSelectedDay),
                                                    startHour + ":" + startMinute + ":" + startSecond,
                                                    endHour + ":" + endMinute + ":" + endSecond);
                                        }
                                        Log.d(TAG, "current md config:" + mConfig.toXMLString());
                                        try {
                                            // Redraws the list so the added span appears at once.
                                            loadTimelist(mConfig.mWorkdays, time_frags_container);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                0, 0, 0,
                                true);
                        // The picker is shown with seconds enabled and closes itself when the
                        // activity pauses.
                        dialog.setAccentColor(getResources().getColor(R.color.green_3));
                        dialog.dismissOnPause(true);
                        dialog.enableSeconds(true);
                        dialog.show(getFragmentManager(), "TimeRangePickerDialog");
                    }
                });
                break;
            case R.id.btn_ok: {
                // Nothing loaded means there is nothing to send, so the activity closes with a
                // failure toast.
                if (mConfig == null) {
                    ToastUtils.showShort(getResources().getString(R.string.save_fail));
                    finish();
                    return;
                }
                // A Type of "-1" is sent unchanged; any other Type is rebuilt from all five
                // switches, for example car plus human gives 1 + 16 = 17, including switches whose
                // rows were hidden.
                if (!mConfig.Type.equals("-1")) {
                    //设置
                    int type = 0;
                    type = sb_car.isChecked() ? type + 1 : type;
                    type = sb_moto.isChecked() ? type + 2 : type;
                    type = sb_scooter.isChecked() ? type + 4 : type;
                    type = sb_bicycle.isChecked() ? type + 8 : type;
                    type = sb_human.isChecked() ? type + 16 : type;
                    mConfig.Type = "" + type;

                }
                if (mIsPolygonSupport) {
                    /**
                     * 验证所绘制闭区域：判断所连直线是否相交
                     */
                    if (mConfig.drawrect) {
                        // A closed area needs at least three points.
                        if (drawAreaView0.mPoints.size() < 3) {
                            TipDialogs.showNormalInfoDialog(this, getResources().getString(R.string.tip),
                                    getResources().getString(R.string.tip_more_polygon_line));
                            return;
                        } else {
                            // Builds one edge between each pair of consecutive points plus a
                            // closing edge from the first point to the last, so n points give n
                            // edges.
                            List<ExtraFunc.Line> lines = new LinkedList<ExtraFunc.Line>();
                            Point lastPoint = null;
                            for (Point pt : drawAreaView0.mPoints) {
                                if (lastPoint != null) {
                                    lines.add(new ExtraFunc.Line(pt.x, pt.y, lastPoint.x, lastPoint.y));
                                }
                                lastPoint = pt;
                            }
                            lines.add(new ExtraFunc.Line(drawAreaView0.mPoints.get(0).x,
                                    drawAreaView0.mPoints.get(0).y,
                                    lastPoint.x, lastPoint.y));
                            boolean hasIntersectionLine = false;
                            for (int i = 0; i < lines.size(); i++) {
                                for (int j = 0; j < lines.size(); j++) {
                                    ExtraFunc.Line line0 = lines.get(i);
                                    ExtraFunc.Line line1 = lines.get(j);
                                    // pre and next wrap around, so edge 0 is also next to the last
                                    // edge; neighbours share a vertex and would always report an
                                    // intersection, so with four edges edge 0 is tested only
                                    // against edge 2.
                                    int pre = i > 0 ? i - 1 : lines.size() - 1;
                                    int next = i < lines.size() - 1 ? i + 1 : 0;
                                    //同一条或者邻线不做相交检查
                                    if (i == j || next == j || pre == j) {
                                        continue;
                                    }

                                    Log.d(TAG, "check (" + line0.x1 + "," + line0.y1 + ")" + "(" + line0.x2 + "," + line0.y2 + ")" +
                                            "(" + line1.x1 + "," + line1.y1 + ")" + "(" + line1.x2 + "," + line1.y2 + ")");
                                    if (ExtraFunc.test_intersection(line0.x1, line0.y1, line0.x2, line0.y2,
                                            line1.x1, line1.y1, line1.x2, line1.y2)) {
                                        Log.d(TAG, "intersection (" + line0.x1 + "," + line0.y1 + ")" + "(" + line0.x2 + "," + line0.y2 + ")" +
                                                "(" + line1.x1 + "," + line1.y1 + ")" + "(" + line1.x2 + "," + line1.y2 + ")");
                                        hasIntersectionLine = true;
                                        break;
                                    }
                                }
                                // The inner break ends the j loop and this check ends the i loop
                                // at the first crossing found.
                                if (hasIntersectionLine) {
                                    break;
                                }
                            }
                            if (hasIntersectionLine) {
                                TipDialogs.showNormalInfoDialog(this, getResources().getString(R.string.tip),
                                        getResources().getString(R.string.tip_intersection_lines));
                                return;
                            }
                        }
                    } else {
                        //没勾选绘制区域，则使用默认的全画面区域
                        List<Point> defaultList = new LinkedList<Point>();
                        defaultList.add(new Point(0, 0));
                        defaultList.add(new Point(100, 0));
                        defaultList.add(new Point(100, 100));
                        defaultList.add(new Point(0, 100));
                        drawAreaView0.resetPoints(defaultList);
                    }

                    // The stored polygon is replaced by the view's current points converted to
                    // text.
                    mConfig.mPolygonPoints.clear();
                    for (Point pt : drawAreaView0.mPoints) {
                        NetSDK_PersonDetectAlarm.Point point = new NetSDK_PersonDetectAlarm.Point();
                        point.x = String.valueOf(pt.x);
                        point.y = String.valueOf(pt.y);
                        mConfig.mPolygonPoints.add(point);
                    }
                } else {
                    //验证是不是一个长方形
                    if (drawAreaView0.mPoints.size() == 4) {
                        //寻找最小和最大点
                        Point minPt = drawAreaView0.mPoints.get(0);
                        Point maxPt = drawAreaView0.mPoints.get(0);
                        for (int i = 1; i < drawAreaView0.mPoints.size(); i++) {
                            Point thisPt = drawAreaView0.mPoints.get(i);
                            int thisValue = thisPt.x * thisPt.x + thisPt.y * thisPt.y;
                            int minvalue = minPt.x * minPt.x + minPt.y * minPt.y;
                            int maxvalue = maxPt.x * maxPt.x + maxPt.y * maxPt.y;
                            if (thisValue < minvalue) {
                                minPt = thisPt;
                            }
                            if (thisValue > maxvalue) {
                                maxPt = thisPt;
                            }
                        }

                        mConfig.xPos = String.valueOf(minPt.x);
                        mConfig.yPos = String.valueOf(minPt.y);
                        mConfig.width = String.valueOf(maxPt.x - minPt.x);
                        mConfig.height = String.valueOf(maxPt.y - minPt.y);

                    } else {
                        // Any point count other than four stores the full 0 to 100 square.
                        mConfig.xPos = "0";
                        mConfig.yPos = "0";
                        mConfig.width = "100";
                        mConfig.height = "100";
                        Log.e(TAG, "矩形区域未做设置");
                    }
                }

                //界面更改在此
                wait_spin_view.show();
                // If no 829 reply arrives within 10000 ms the spinner is hidden, the button label
                // is restored and an error dialog is shown, while the activity stays open.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() //10秒超时
                {
                    @Override
                    public void onTimeOut(Object s) {
                        wait_spin_view.hide();
                        btn_ok.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(HumanDetectSettingActivity.this, getString(R.string.error),
                                getString(R.string.setting_change_fail),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                }).start(10000);
                // The label stays on waiting until the 829 reply or the timeout resets it.
                btn_ok.setText(R.string.tip_waitting);
                // addHead(false) is called before serializing, the same order used in
                // onActivityResult.
                mConfig.addHead(false);
                // The result is handled in Event under cmd 829, which closes the activity.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(829, mConfig.toXMLString());
                break;
            }

            // Passes the current file name, the loaded Type and isP2p under ARG_LAN_DEV; the
            // choice comes back through onActivityResult under GET_AUDIO_FILE_PATH.
            case R.id.btn_change_audio: {
                Intent intent1 = new Intent(this, IPCAudioFilesManageActivity.class);
                intent1.putExtra("ARG_LAN_DEV", isP2p);
                intent1.putExtra("ARG_SELECT_AUDIO_FILE", mConfig.audioPlayAction.FileName);
                intent1.putExtra("ARG_CONFIG_TYPE", mConfigType);
                startActivityForResult(intent1, GET_AUDIO_FILE_PATH);
            }
            break;

            case R.id.btn_clear_lines:
                // Resets the drawn area to the default 0 to 100 square.
                List<Point> defaultList = new LinkedList<Point>();
                defaultList.add(new Point(0, 0));
                defaultList.add(new Point(100, 0));
                defaultList.add(new Point(100, 100));
                defaultList.add(new Point(0, 100));
                drawAreaView0.resetPoints(defaultList);
                break;

            case R.id.flexible_time_segment:
                // Toggles the schedule list and flips the arrow icon to match.
                if (isDown) {
                    iv_time_segment.setBackgroundResource(R.drawable.down_icon);
                    time_frags_container.setVisibility(View.GONE);
                    isDown = false;
                } else {
                    iv_time_segment.setBackgroundResource(R.drawable.up_icon);
                    time_frags_container.setVisibility(View.VISIBLE);
                    isDown = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each switch writes straight into mConfig; the listener is attached only in initData, which
     * runs after mConfig has been parsed.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        int id = view.getId();

        switch (id) {

            case R.id.sb_enable_day:
                // Enable fields are stored as "1" or "0", matching how loadSensitivity reads them.
                mConfig.EnableDay = (isChecked) ? "1" : "0";
                break;

            case R.id.sb_enable_night:
                mConfig.EnableNight = (isChecked) ? "1" : "0";
                break;

            case R.id.sb_enable_audio:
                mConfig.audioPlayAction.Enable = (isChecked) ? "1" : "0";
                break;

            case R.id.sb_enable_audio_night:
                mConfig.audioPlayAction.EnableNight = (isChecked) ? "1" : "0";
                break;
            case R.id.sb_enable_draw_rect:
                // Showing or hiding the area also decides whether the save path checks the drawn
                // polygon or uses the full square.
                mConfig.drawrect = isChecked;
                rl_draw_rect_area.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                tip_draw_lines.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                btn_clear_lines.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;

            case R.id.sb_enable_rect_twinkle:
                mConfig.rect_twinkle_enable = isChecked;
                break;

            case R.id.sb_draw_human_rect:
                mConfig.draw_human_enable = isChecked;
                break;

            case R.id.sb_track_human:
                // Track human also drives the change-track switch and field to the same value.
                mConfig.track_human_enable = isChecked;

                if (mConfig.track_human_enable) {
                    sb_change_track.setChecked(true);
                } else {
                    sb_change_track.setChecked(false);
                }
                mConfig.change_time_track_enable = isChecked;
                break;

            case R.id.sb_enable_br:
                mConfig.alarm_led_enable = isChecked;
                break;

            case R.id.sb_change_track:
                mConfig.change_time_track_enable = isChecked;
                break;
            // Each target switch sets Type to only its own bit value or "0"; on save, unless Type
            // is "-1", the full mask is rebuilt from all five switches.
            case R.id.sb_car:
                mConfig.Type = sb_car.isChecked() ? "1" : "0";
                break;
            case R.id.sb_moto:
                mConfig.Type = sb_moto.isChecked() ? "2" : "0";
                break;
            case R.id.sb_scooter:
                mConfig.Type = sb_scooter.isChecked() ? "4" : "0";
                break;
            case R.id.sb_bicycle:
                mConfig.Type = sb_bicycle.isChecked() ? "8" : "0";
                break;
            case R.id.sb_human:
                mConfig.Type = sb_human.isChecked() ? "16" : "0";
                break;
            default:
                break;
        }
    }

    /**
     * Request code for the audio file chooser, checked in onActivityResult.
     */
    public static final int GET_AUDIO_FILE_PATH = 550;
    /**
     * The Type text as loaded, passed to the audio file chooser.
     */
    private String mConfigType;

    /**
     * Handles the audio file choice: stores the file name and type in the config, saves it with
     * command 829, and then sends command 1083 with a request that names the file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //可以根据多个请求代码来作相应的操作
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is accepted, which is not Activity.RESULT_OK (-1), so the chooser has
        // to return exactly 1.
        if (resultCode != 1) {
            Log.d(TAG, "resultCode != 1.");
            return;
        }
        if (requestCode == GET_AUDIO_FILE_PATH) {
            String path = data.getStringExtra("FILE_NAME");
            String type = data.getStringExtra("CONFIG_TYPE");
            Log.d(TAG, "Get path " + path);
            // An empty file name, an empty type or no current controller means nothing is sent.
            if (TextUtils.isEmpty(path) || CurrentCtrl.getInstance().getCurrentCtrl() == null || TextUtils.isEmpty(type)) {
                return;
            }
            mConfig.audioPlayAction.FileName = path;
            // The type returned by the chooser replaces the loaded Type before the save is sent.
            mConfig.Type = type;
            wait_spin_view.show();
            // Same 10-second timeout as a normal save; the 829 reply in Event stops it and closes
            // the activity.
            timeoutChecker = DialogTimeoutChecker.createChecker(HumanDetectSettingActivity.this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() //10秒超时
            {
                @Override
                public void onTimeOut(Object s) {
                    wait_spin_view.hide();
                    btn_ok.setText(R.string.save);
                    TipDialogs.showNormalInfoDialog(HumanDetectSettingActivity.this, getString(R.string.error),
                            getString(R.string.setting_change_fail),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
            }).start(10000);
            mConfig.addHead(false);
            Log.d(TAG, "onActivityResult:=" + mConfig.Type);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(829, mConfig.toXMLString());
            // Sent straight after the save, with a request built by makeAudioTextReqXml.
            CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1083, makeAudioTextReqXml(path));
        }
    }

    /**
     * Builds a single element such as <REQUEST_PARAM FileName="a.wav" PlayTimes="1"/> with no XML
     * declaration and gb2312 as the output encoding property; returns "" if building or
     * transforming fails.
     */
    private String makeAudioTextReqXml(String path) {
        String xml = "";

        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootElement);
            // The transformer escapes the path as an attribute value, so quotes or ampersands in
            // it stay well-formed.
            rootElement.setAttribute("FileName", path);
            rootElement.setAttribute("PlayTimes", "1");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty("encoding", "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            xml = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return xml;
    }



    //初始化
    private void initData()
    {

        // Sets the capability flags, hides rows for features the device lacks, starts live video
        // and attaches every listener; Event calls it only after mConfig parsed, so listeners that
        // write into mConfig always have it.
        Log.d(TAG, "initData:==========" + CurrentCtrl.getInstance().getCurrentCtrl() + ";mSettingCtrl=" + mSettingCtrl);
        // Without a controller it stops here, before any listener is attached, so the switches and
        // seek bar stay unconnected.
        if (CurrentCtrl.getInstance().getCurrentCtrl() == null || mSettingCtrl == null)
        {
            ToastUtils.showShort(getString(R.string.tip_get_config_timeout));
            return;
        }

        try {
            // Capabilities are found by substring, so a caps string containing
            // "audio_action_daynight" also satisfies the "audio_action" check; a null string
            // throws at the first contains, and the catch leaves every flag false.
            if (!DeviceSettingsActivity.mLanDev)
            {
                mIsPolygonSupport = ablityCaps.contains("pd_polygon_area");
                mIsAudioUploadSupp = ablityCaps.contains("audio_action");
                mPd2RectCfgSupport = ablityCaps.contains("pd2rectconf");
                mPdTrackHumanSupport = ablityCaps.contains("humantrack");
                mEleZoom = ablityCaps.contains("ele_zoom");
                mZoomTrack = ablityCaps.contains("zoom_track");
                mPdChangeTimeTrackSupport = ablityCaps.contains("auto_zoom");
                mIsCarSup = ablityCaps.contains("VehicleCar");
                mISMotoSup = ablityCaps.contains("VehicleMoto");
                mIsScooterSup = ablityCaps.contains("VehicleElectricbicycle");
                mIsBycycle = ablityCaps.contains("VehicleBicycle");
                mIsPdSup = ablityCaps.contains("VideoPD");
                mIsAudioPlayAction = ablityCaps.contains("audio_action_daynight");

            } else
            {
                // LAN devices take each flag from the fields of the current controller instead.
                mIsPolygonSupport = CurrentCtrl.getInstance().getCurrentCtrl().pdPolygonSupport;
                mIsAudioUploadSupp = CurrentCtrl.getInstance().getCurrentCtrl().isAudioUploadSupport;
                mPd2RectCfgSupport = CurrentCtrl.getInstance().getCurrentCtrl().pd2RectCfgSupport;
                mPdTrackHumanSupport = CurrentCtrl.getInstance().getCurrentCtrl().pdTrackHumanSupport;
                mEleZoom = CurrentCtrl.getInstance().getCurrentCtrl().isEleZoom;
                mZoomTrack = CurrentCtrl.getInstance().getCurrentCtrl().isZoomTrack;
                mPdChangeTimeTrackSupport = CurrentCtrl.getInstance().getCurrentCtrl().pdChangeTimeTrackSupport;
                mIsCarSup = CurrentCtrl.getInstance().getCurrentCtrl().carSupport;
                mISMotoSup = CurrentCtrl.getInstance().getCurrentCtrl().motoSupport;
                mIsScooterSup = CurrentCtrl.getInstance().getCurrentCtrl().scooterSupport;
                mIsBycycle = CurrentCtrl.getInstance().getCurrentCtrl().bycycleSupport;
                mIsPdSup = CurrentCtrl.getInstance().getCurrentCtrl().pdSuppport;
                mIsAudioPlayAction = CurrentCtrl.getInstance().getCurrentCtrl().isAudioPlayAction;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows are only ever hidden here, never shown again, except the change-time-track row,
        // which is shown below.
        if (!mIsAudioPlayAction) {
            tv_enable_open.setText(R.string.audio_play);
            ll_audio_day_night.setVisibility(View.GONE);
        }
        if (!mIsCarSup) {
            human_set_car.setVisibility(View.GONE);
        }
        if (!mISMotoSup) {
            human_set_moto.setVisibility(View.GONE);
        }
        if (!mIsScooterSup) {
            human_set_scooter.setVisibility(View.GONE);
        }
        if (!mIsBycycle) {
            human_set_bicycle.setVisibility(View.GONE);
        }
        if (!mIsPdSup) {
            human_set_human.setVisibility(View.GONE);
        }
        if (!mIsAudioUploadSupp) {
            ll_audio_upload.setVisibility(View.GONE);
        }
        if (!mPd2RectCfgSupport){
            rect_twinkle_layout.setVisibility(View.GONE);
            draw_human_rect_layout.setVisibility(View.GONE);
        }
        if (!mPdTrackHumanSupport){
            track_human_layout.setVisibility(View.GONE);
        }
        // This row is made visible when either zoom capability is present.
        if (mEleZoom || mZoomTrack){
            change_time_track_layout.setVisibility(View.VISIBLE);
        }

        // P2P playback uses the intent credentials; a gun-ball device plays through its second
        // sub-device's uid and any other device through its serial id.
        if (isP2p)
        {
            String serialId = intent.getStringExtra(ARG_SERIAL_ID);
            String username = intent.getStringExtra(ARG_PLAY_USERNAME);
            String pwd = intent.getStringExtra(ARG_PLAY_PASSWORD);
            int channel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);

            try {
                // If the device is not found, the exception is caught here and again in the next
                // block, so no playback starts.
                mMainDevice = DeviceManager.getInstance().findDeviceFromUid(serialId);

                //设备维护一个通道列表，第一个通道数据无效，从第二个通道起数据有效
                subDevice1 = mMainDevice.subDevicesList.get(1);
                uid = subDevice1.uid;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (mMainDevice.isGunBall) {
                    video_player_frag.startPlayP2p(uid, channel, username, pwd);
                } else {
                    video_player_frag.startPlayP2p(serialId, channel, username, pwd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
        {
            // LAN playback uses the serial id and the ARG_LAN_USER handle, default -1.
            String devid = intent.getStringExtra(ARG_SERIAL_ID);
            long lanuser = intent.getLongExtra(ARG_LAN_USER, -1);

            video_player_frag.startPlayLan(devid, lanuser);
        }

        // Progress 0 to 10 is stored as Sensitivity text and shown times ten, for example 7 stores
        // "7" and shows "70", the reverse of loadSensitivity.
        md_sense_seek_bar.setMax(10);
        md_sense_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_sensitivity.setText(progress * 10 + "");
                mConfig.Sensitivity = String.valueOf(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 添加状态变化监听器
        sb_enable_draw_rect.setOnCheckedChangeListener(this);
        // Listeners are attached only now, after loadSensitivity has already set the initial
        // switch states from the config.
        sb_enable_day.setOnCheckedChangeListener(this);
        sb_enable_night.setOnCheckedChangeListener(this);
        sb_enable_audio.setOnCheckedChangeListener(this);
        sb_enable_audio_night.setOnCheckedChangeListener(this);
        // The audio button works only after loading because its handler reads
        // mConfig.audioPlayAction.
        btn_change_audio.setOnClickListener(this);

        sb_enable_rect_twinkle.setOnCheckedChangeListener(this);
        sb_draw_human_rect.setOnCheckedChangeListener(this);
        sb_track_human.setOnCheckedChangeListener(this);
        sb_change_track.setOnCheckedChangeListener(this);
        // The target type switches are attached before loadDetetionType sets their states from the
        // loaded Type.
        sb_car.setOnCheckedChangeListener(this);
        sb_moto.setOnCheckedChangeListener(this);
        sb_scooter.setOnCheckedChangeListener(this);
        sb_bicycle.setOnCheckedChangeListener(this);
        sb_human.setOnCheckedChangeListener(this);

        sb_enable_br.setOnCheckedChangeListener(this);
    }
}
