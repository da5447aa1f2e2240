/*
 * Lets the user view and change how a device encodes its two video streams: codec, resolution,
 * bitrate preset or custom bitrate, and frame rate for the main stream and the sub stream. The
 * editable config (mVideoCfg) and the device's media capability come either from a P2P request
 * chain or from the config already held by the shared CurrentCtrl. The request chain is command
 * 501 for the config, then 1031 for the capability, with replies arriving as EventBus messages of
 * type 12289. loadConfigToUI pairs config entries with capability entries and builds the menus,
 * ranges and preset lists that the click handlers then read. Saving checks the fields, writes them
 * into mVideoCfg and sends the whole config as command 523.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.video_encode_set;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Config entries name the main stream "1" and the sub stream "2", while capability entries use
 * stream_type "0" and "1". findEncCfg takes the config numbering, and loadConfigToUI bridges the
 * two by subtracting one from the config value.
 */
public class VideoEncodeActivity extends SettingBaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoEncodeActivity";

    /**
     * Intent extra keys; onCreate reads ARG_CONSUMER_IPC, ARG_UID and ARG_PLAY_CHANNEL.
     */
    public static final String ARG_DEV_TYPE = "ARG_DEV_TYPE";
    public static final String ARG_UID = "ARG_UID";
    public static final String ARG_CONSUMER_IPC = "ARG_CONSUMER_IPC";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Loaded from assets in onCreate so the toolbar buttons can render glyph strings such as
     * R.string.icon_back.
     */
    Typeface mIconfont;

    @BindView(R.id.id_main_stream_settings_layout)
    LinearLayout id_main_stream_settings_layout;

    @BindView(R.id.le_main_codec)
    SjLineEdit le_main_codec;
    @BindView(R.id.le_main_resolution)
    SjLineEdit le_main_resolution;
    @BindView(R.id.main_stream_quality_list_view)
    SegmentControl main_stream_quality_list_view;
    @BindView(R.id.le_main_stream_custom_bitrate)
    SjLineEdit le_main_stream_custom_bitrate;
    @BindView(R.id.main_stream_bitrate_range)
    TextView main_stream_bitrate_range;
    @BindView(R.id.le_main_stream_framerate)
    SjLineEdit le_main_stream_framerate;
    @BindView(R.id.main_stream_framerate_range)
    TextView main_stream_framerate_range;

    @BindView(R.id.id_sub_stream_settings_layout)
    LinearLayout id_sub_stream_settings_layout;

    @BindView(R.id.le_sub_codec)
    SjLineEdit le_sub_codec;
    @BindView(R.id.le_sub_resolution)
    SjLineEdit le_sub_resolution;
    @BindView(R.id.sub_stream_quality_list_view)
    SegmentControl sub_stream_quality_list_view;
    @BindView(R.id.le_sub_stream_custom_bitrate)
    SjLineEdit le_sub_stream_custom_bitrate;
    @BindView(R.id.sub_stream_bitrate_range)
    TextView sub_stream_bitrate_range;
    @BindView(R.id.le_sub_stream_framerate)
    SjLineEdit le_sub_stream_framerate;
    @BindView(R.id.sub_stream_framerate_range)
    TextView sub_stream_framerate_range;
    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.main_custom_bitrate_layout)
    LinearLayout main_custom_bitrate_layout;
    @BindView(R.id.sub_custom_bitrate_layout)
    LinearLayout sub_custom_bitrate_layout;

    /**
     * Created in onCreate. Only a save arms it, for 10000 ms. A 523 reply or onDestroy stops it.
     */
    DialogTimeoutChecker timeoutChecker = null;

    // 两个编码格式的列表，用于保存设备返回的编码格式
    ArrayList<String> EncodeFormatList0 = new ArrayList<String>();
    ArrayList<String> EncodeFormatList1 = new ArrayList<String>();

    // 两个分辨率的列表，用于保存设备返回的分辨率
    ArrayList<String> ResolutionList0 = new ArrayList<String>();
    /**
     * Index 0 holds the main stream (capability stream_type "0") and index 1 the sub stream ("1").
     * The codec lists are cleared and rebuilt on every loadConfigToUI. The resolution lists are
     * never cleared, so they only gain entries that are not already present. ResolutionList0 can
     * also be swapped for a deduplicated copy by the resolution menu.
     */
    ArrayList<String> ResolutionList1 = new ArrayList<String>();

    // 当前分辨率对应的码率质量参数
    ArrayList<String> main_bitrate_list = new ArrayList<String>();

    /**
     * Selected quality segment per stream. Index 0 means custom bitrate; 1 to 5 pick the matching
     * entry of the preset list. Save writes the index into BitRateQuality as a string.
     */
    int mMainQuality=0;
    int mSubQuality=0;

    // 自定义码率和帧率的范围
    int main_max_bitrate=0;
    int main_min_bitrate = 0;
    /**
     * Starting values, used until loadConfigToUI overwrites them from the matched capability. With
     * these, the frame rate picker offers 1 through 20.
     */
    int main_max_framerate = 20;
    int main_min_framerate = 1;

    /**
     * Same six-entry layout as main_bitrate_list, built from the matched sub stream capability.
     */
    ArrayList<String> sub_bitrate_list = new ArrayList<String>();
    int sub_max_bitrate=0;
    int sub_min_bitrate = 0;
    int sub_max_framerate = 20;
    int sub_min_framerate = 1;

    /**
     * Values shown in the bitrate and frame rate fields. loadConfigToUI refreshes them from the
     * config, the pickers and quality segments update them, and save copies the checked field
     * values into them.
     */
    int curr_main_bitrate = 800;
    int curr_main_framerate = 1;
    int curr_sub_bitrate = 800;
    int curr_sub_framerate = 1;

    private int mChannel;

    NetSDK_Media_Video_Config mVideoCfg = null;
    /**
     * Read from the current controller at create time. When true, loadConfigToUI hides
     * capabilities whose codec contains "265+" and rewrites "H265+" config entries to "H265".
     */
    boolean mIsTpsDevice = false;
    boolean mIsConsumerIpc = false;
    private int allIndex;
    private String uid = "";
    /**
     * Only created when the config is fetched over P2P. onDestroy stops it when it is set.
     */
    private LanSettingCtrl mSettingCtrl = null;
    /**
     * Set once the main resolution menu has turned "3MP" into "2304X1296". Nothing in this class
     * resets it, so from then on a "2304X1296" pick is stored as "3MP".
     */
    private boolean isModify3MP;

    /**
     * Returns a new list holding the first occurrence of each element, in the original order, and
     * leaves the input untouched. Duplicates are found with contains, so equals decides and the
     * cost grows quadratically. Example: ["2304X1296", "2304X1296", "1920X1080"] becomes
     * ["2304X1296", "1920X1080"]; an empty list gives an empty list.
     */
    public static ArrayList removeDuplicate_3(ArrayList list) {
        ArrayList tempList = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            // 判断临时集合中是否包含要添加的元素
            if (!tempList.contains(list.get(i))) {
                tempList.add(list.get(i));
            }
        }
        return tempList;
    }

    /**
     * Binds the views and wires every picker and segment to the stream config entries, then loads
     * the data by one of two routes. When mLanDev is false, it shows the spinner and starts the
     * 501 request; the UI is filled later from Event. Otherwise it copies the controller's config
     * and fills the UI at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_encode);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        // Registered before any request is sent, so the 501 and 1031 replies can reach Event;
        // onDestroy unregisters it.
        EventBus.getDefault().register(VideoEncodeActivity.this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.video_encode));

        main_toolbar_iv_left.setOnClickListener(this);

        // When an extra is missing, the consumer flag falls back to false, the channel to -1 and
        // uid to null.
        mIsConsumerIpc = getIntent().getBooleanExtra(ARG_CONSUMER_IPC, false);
        uid = getIntent().getStringExtra(ARG_UID);
        mChannel = getIntent().getIntExtra(ARG_PLAY_CHANNEL, -1);
        // Read before the non-LAN branch replaces the current controller, so the flag comes from
        // the controller that was current when this screen opened.
        mIsTpsDevice = CurrentCtrl.getInstance().getCurrentCtrl().isTpsDevice;

        // The flag is only logged here.
        if (mIsConsumerIpc) {
            Log.d(TAG, "This is consumer ipc, bitrate should limit.");
        }

        // On timeout the spinner hides and the save button gets its label back, so a lost 523
        // reply does not leave the screen stuck in the waiting state.
        timeoutChecker = DialogTimeoutChecker.createChecker(VideoEncodeActivity.this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object msg) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                // The dialog's click listener does nothing, so a tap only dismisses it.
                TipDialogs.showNormalInfoDialog(VideoEncodeActivity.this,
                        getString(R.string.error),
                        getString(R.string.setting_time_out), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });


        // The codec field is read-only. A tap opens a bottom menu built from EncodeFormatList0,
        // writes the choice into the stream "1" config entry and reloads the UI. The reload
        // rematches the capability, so the ranges and presets follow the new codec.
        le_main_codec.initTextInput(R.string.encode)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                // Needs mVideoCfg to be loaded. If no entry for stream "1" exists,
                                // the choice is only logged and the reload shows the old values.
                                NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                                if (encCfg != null) {
                                    encCfg.EncodeFormat = text;
                                    Log.i(TAG, "EncodeConfig set format " + encCfg.EncodeFormat);
                                } else {
                                    Log.w(TAG, "EncodeConfig not found");
                                }
                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
                    }
                });

        le_main_resolution.initTextInput(R.string.resolution)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 菜单中将“3MP”显示为“2304X1296”
                        if(ResolutionList0.contains("3MP"))
                        {
                            // The list itself is rewritten and then replaced by a deduplicated
                            // copy. Example: ["3MP", "2304X1296"] first becomes ["2304X1296",
                            // "2304X1296"] and ends as ["2304X1296"].
                            isModify3MP = true;
                            int index3MP = ResolutionList0.indexOf("3MP");
                            ResolutionList0.set(index3MP,"2304X1296");

                            // 去除重复元素
                            ResolutionList0 = removeDuplicate_3(ResolutionList0);
                        }

                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                                if (encCfg != null) {

                                    // 针对3MP作特殊处理
                                    if (text.contains("3MP")) {
                                        encCfg.Resolution = "3MP";
                                    } else if (text.contains("2304X1296")) {

                                        // 如果当前有修改过3MP为2304X1296的，依然要保持为3MP，考虑到3MP和2304X1296实际应为同一个东西
                                        if(isModify3MP)
                                        {
                                            encCfg.Resolution = "3MP";
                                        }
                                        else
                                        {
                                            encCfg.Resolution = "2304X1296";
                                        }
                                    } else {
                                        encCfg.Resolution = text;
                                    }

                                    Log.i(TAG, "EncodeConfig set Resolution " + encCfg.Resolution);
                                } else {
                                    Log.w(TAG, "EncodeConfig not found");
                                }

                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
                    }
                });

        le_sub_codec.initTextInput(R.string.encode)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                // The sub stream uses config entry "2" and the stream_type "1"
                                // codec list.
                                NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                                if (encCfg != null) {
                                    encCfg.EncodeFormat = text;

                                } else {
                                    Log.w(TAG, "EncodeConfig not found");
                                }

                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
                    }
                });

        le_sub_resolution.initTextInput(R.string.resolution)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                NetSDK_Media_Video_Config.EncodeConfig encCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                                if (encCfg != null) {
                                    // Unlike the main stream, the sub stream resolution gets no
                                    // 3MP mapping; the picked text is stored unchanged.
                                    encCfg.Resolution = text;
                                    Log.i(TAG, "EncodeConfig set Resolution " + encCfg.Resolution);
                                } else {
                                    Log.w(TAG, "EncodeConfig not found");
                                }

                                loadConfigToUI();
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
                    }
                });

        // Both bitrate fields are free text with an empty label. Whether they can be edited is set
        // by the quality segment handlers and by loadConfigToUI.
        le_main_stream_custom_bitrate.initTextInput(R.string.empty_txt);

        le_sub_stream_custom_bitrate.initTextInput(R.string.empty_txt);

        le_main_stream_framerate.initTextInput(R.string.framerate)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lists every integer from min to max inclusive, so menu index i stands
                        // for min + i. Example: min 1 and max 25 give 25 entries, and picking "10"
                        // at index 9 yields 1 + 9 = 10.
                        ArrayList<String> samples = new ArrayList<String>();
                        for (int i = main_min_framerate; i <= main_max_framerate; i++) {
                            samples.add(String.valueOf(i));
                        }
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, samples, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                // The value is derived from the index rather than parsed from the
                                // text, which relies on samples being built in ascending order
                                // from main_min_framerate.
                                curr_main_framerate = (main_min_framerate + index);
                                le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
                    }
                });

        le_sub_stream_framerate.initTextInput(R.string.framerate)
                .setContentEditable(false)
                .getInputEdit()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> samples = new ArrayList<String>();
                        for (int i = sub_min_framerate; i <= sub_max_framerate; i++) {
                            samples.add(String.valueOf(i));
                        }
                        TipDialogs.BottomMenu.show(VideoEncodeActivity.this, samples, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                // Same index-to-value mapping as the main picker, using the sub
                                // stream bounds.
                                curr_sub_framerate = (sub_min_framerate + index);
                                le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));
                            }
                        }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
                    }
                });

        // The segment index picks from main_bitrate_list. Index 0 is the config's own bitrate and
        // leaves the field editable; indices 1 to 5 are fixed presets that lock and grey the
        // field. If no capability matched, the list is empty and get throws.
        main_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                mMainQuality = index;
                curr_main_bitrate=Integer.parseInt(main_bitrate_list.get(index));
                le_main_stream_custom_bitrate.setContent(main_bitrate_list.get(index));

                if((index!=0)){
                    le_main_stream_custom_bitrate.setContentEditable(false);
                    le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                } else {
                    le_main_stream_custom_bitrate.setContentEditable(true);
                    le_main_stream_custom_bitrate.resetContenColor();
                }
            }
        });
        // Same preset and locking rules as the main stream, using sub_bitrate_list.
        sub_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                mSubQuality = index;

                curr_sub_bitrate = Integer.parseInt(sub_bitrate_list.get(index));
                le_sub_stream_custom_bitrate.setContent(sub_bitrate_list.get(index));

                if((index!=0)){
                    le_sub_stream_custom_bitrate.setContentEditable(false);
                    le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                } else {
                    le_sub_stream_custom_bitrate.setContentEditable(true);
                    le_sub_stream_custom_bitrate.resetContenColor();
                }
            }
        });
        btn_save.setOnClickListener(this);

        // mLanDev false means the config is fetched over P2P. true means the config already held
        // by the current controller is reused: it is written to XML and parsed into a new object.
        // Edits then change only mVideoCfg until a save succeeds.
        if (!DeviceSettingsActivity.mLanDev) {
            wait_spin_view.show();
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            // Made current so the later getCurrentCtrl calls for 1031, 523 and the capability all
            // go through this controller.
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            // Command 501 requests the video config; its reply comes back through Event as message
            // type 12289.
            mSettingCtrl.P2PGetDevConfig(501, null);
        } else {
            try {
                final String xmlStr = CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString();
                Log.d(TAG, "xmlStr:" + xmlStr);
                mVideoCfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(xmlStr);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "video config transfer fail!!!");
                try {
                    Log.i(TAG, "=====!" + CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            loadConfigToUI();
        }
    }

    /**
     * Stops event delivery first, then stops the controller this screen created, if any. The
     * timeout checker is stopped inside a try, so a failure there is printed rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        if (mSettingCtrl != null) {
            mSettingCtrl.stop();
        }
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry whose Stream equals the given value ("1" main, "2" sub), or null
     * when none does.
     */
    NetSDK_Media_Video_Config.EncodeConfig findEncCfg(List<NetSDK_Media_Video_Config.EncodeConfig> encodeList, String Stream) {

        for (NetSDK_Media_Video_Config.EncodeConfig encCfg : encodeList) {
            if (encCfg.Stream.equals(Stream)) return encCfg;
        }

        return null;
    }

    /**
     * Stores the selected segment index as text; for example, index 3 becomes "3".
     */
    void setMainStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig config) {
        config.BitRateQuality=mMainQuality+"";
    }

    void setSubStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig config) {
        config.BitRateQuality=mSubQuality+"";
    }

    /**
     * Handles the save button and the back button. Save parses and range-checks the main fields,
     * writes them, and then does the same for the sub fields. A parse failure returns silently.
     * The main entry is written before the sub fields are checked, and nothing is sent unless both
     * streams pass.
     */
    @Override
    public void onClick(View view) {
        int viewID = view.getId();

        switch (viewID) {
            case R.id.btn_save:
                int intMainBitrate=0;
                int intMainFramerate=0;
                try {
                    intMainBitrate=Integer.parseInt(le_main_stream_custom_bitrate.getInputString());
                    intMainFramerate=Integer.parseInt(le_main_stream_framerate.getInputString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Bounds are inclusive and come from the matched capability. Example: with a range
                // of 256 to 4096, 5000 is rejected with a shake and a toast. A frame rate out of
                // range only shakes the field.
                if(intMainBitrate<main_min_bitrate||intMainBitrate>main_max_bitrate) {
                    le_main_stream_custom_bitrate.shake();
                    Toast.makeText(this,R.string.tip_out_of_range,Toast.LENGTH_SHORT).show();
                    return;
                }
                if(intMainFramerate<main_min_framerate||intMainFramerate>main_max_framerate) {
                    le_main_stream_framerate.shake();
                    return;
                }

                // The label is restored by the 523 reply or by the timeout callback.
                btn_save.setText(R.string.tip_waitting);

                // 在修改码流前增加头
                mVideoCfg.addHead(false);

                // 修改主码流
                NetSDK_Media_Video_Config.EncodeConfig mainCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                setMainStreamQualityParam(mainCfg);
                curr_main_bitrate = intMainBitrate;
                curr_main_framerate = intMainFramerate;

                mainCfg.BitRate = String.valueOf(intMainBitrate);
                mainCfg.FrameRate = String.valueOf(intMainFramerate);

                int intSubBitrate=0;
                int intSubFramerate=0;
                try {
                    intSubBitrate=Integer.parseInt(le_sub_stream_custom_bitrate.getInputString());
                    intSubFramerate=Integer.parseInt(le_sub_stream_framerate.getInputString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if(intSubBitrate<sub_min_bitrate||intSubBitrate>sub_max_bitrate) {
                    le_sub_stream_custom_bitrate.shake();
                    Toast.makeText(this,R.string.tip_out_of_range,Toast.LENGTH_SHORT).show();
                    return;
                }
                if(intSubFramerate<sub_min_framerate||intSubFramerate>sub_max_framerate) {
                    le_sub_stream_framerate.shake();
                    return;
                }

                // 在修改码流前增加头
                mVideoCfg.addHead(false);

                NetSDK_Media_Video_Config.EncodeConfig subCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                setSubStreamQualityParam(subCfg);
                curr_sub_bitrate = intSubBitrate;
                curr_sub_framerate = intSubFramerate;

                subCfg.BitRate = String.valueOf(intSubBitrate);
                subCfg.FrameRate = String.valueOf(intSubFramerate);

                // The timer is armed before sending, so if no reply arrives within 10000 ms the
                // timeout dialog appears.
                timeoutChecker.start(10000L);
                wait_spin_view.show();
                // Both streams go to the device in one request, as the XML of the whole config.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(523, mVideoCfg.toXMLString());
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread and reacts only to message type 12289. Over P2P it handles three
     * replies: 501 parses the config and asks for 1031, 1031 stores the capability and fills the
     * UI, and 523 confirms a save. In LAN mode only 523 is handled. Any exception from the cast or
     * the parsing is printed and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {
        switch (event._msg_type) {
            case 12289:


                EventMsg.LanSettingExchangeResult result;
                try {
                    result = (EventMsg.LanSettingExchangeResult) event._msg_body;
                    if (!DeviceSettingsActivity.mLanDev) {
                        if (result.cmd == 501) {
                            // A null response is ignored here, so the spinner shown in onCreate
                            // stays visible.
                            if (result.response == null) {
                                //请求失败
                            } else {
                                mVideoCfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                                // The capability is requested only after the config is parsed,
                                // because loadConfigToUI needs both of them.
                                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(1031, null);
                            }
                        } else if (result.cmd == 1031) {
                            if (result.response == null) {
                                //请求失败
                            } else {
                                NetSDK_Media_Capability capability = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(result.response);
                                CurrentCtrl.getInstance().getCurrentCtrl().m_media_capability = capability;
                                loadConfigToUI();
                                wait_spin_view.hide();
                            }
                        } else if (result.cmd == 523) {
                            wait_spin_view.hide();
                            timeoutChecker.stop();
                            btn_save.setText(R.string.save);
                            Toast.makeText(this, getString(R.string.modify_success),
                                    Toast.LENGTH_SHORT).show();
                            // The controller now holds mVideoCfg itself, so a later LAN-mode open
                            // starts from the saved values.
                            CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                            loadConfigToUI();
                        }
                    } else {
                        // In LAN mode the config was taken from the controller, so only the save
                        // reply needs handling.
                        if (result.cmd == 523) {
                            wait_spin_view.hide();
                            timeoutChecker.stop();
                            btn_save.setText(R.string.save);
                            Toast.makeText(this, getString(R.string.modify_success),
                                    Toast.LENGTH_SHORT).show();
                            CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                            loadConfigToUI();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Rebuilds the menus, ranges and preset lists from the controller's capability and mVideoCfg,
     * then pushes the current values into the fields. Each capability entry is compared with each
     * config entry, and a match needs the same stream, codec and resolution. Because later matches
     * overwrite earlier ones, the last matching capability decides each stream.
     */
    void loadConfigToUI() {
        NetSDK_Media_Capability capability = null;

        // 清理列表
        EncodeFormatList0.clear();
        EncodeFormatList1.clear();
        main_bitrate_list.clear();
        sub_bitrate_list.clear();

        try {
            capability = CurrentCtrl.getInstance().getCurrentCtrl().m_media_capability;
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetSDK_Media_Capability.VideoCap mainVidCap = null, subVidCap = null;
        NetSDK_Media_Video_Config.Encode encodes = null;
        try {
            encodes = mVideoCfg.encode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetSDK_Media_Video_Config.EncodeConfig mainEncCfg = null, subEncCfg = null;

        // The capability loop is outside any try, so a null capability or config throws out of
        // this method.
        for (NetSDK_Media_Capability.VideoCap vidCap : capability.videoCaps) {

            // TPS 设备跳过 H265+ 能力
            if (mIsTpsDevice && vidCap.codec.contains("265+")) continue;

            // 为动态音视频格式做处理
            if (vidCap.stream_type.equals("0")) {//主码流
                if (!EncodeFormatList0.contains(vidCap.codec)) {
                    EncodeFormatList0.add(vidCap.codec);
                }
                if (!ResolutionList0.contains(vidCap.resolution)) {
                    ResolutionList0.add(vidCap.resolution);
                }
            } else if (vidCap.stream_type.equals("1")) {
                if (!EncodeFormatList1.contains(vidCap.codec)) {
                    EncodeFormatList1.add(vidCap.codec);
                }
                if (!ResolutionList1.contains(vidCap.resolution)) {
                    ResolutionList1.add(vidCap.resolution);
                }
            }

            for (NetSDK_Media_Video_Config.EncodeConfig encCfg : encodes.EncodeList) {
                try {
                    // This changes mVideoCfg itself, so a later save sends "H265".
                    if (mIsTpsDevice && encCfg.EncodeFormat.equals("H265+"))
                        encCfg.EncodeFormat = "H265";

                    // 3MP 与 2304X1296 视为同一分辨率进行匹配
                    int iStream = Integer.valueOf(encCfg.Stream) - 1;
                   boolean isEqual2304 = vidCap.resolution.equals("3MP") || vidCap.resolution.equals("2304X1296");
                    // Either spelling on one side matches either spelling on the other. Stream and
                    // codec must still be equal.
                    if(isEqual2304)
                    {
                        if(encCfg.Resolution.equals("3MP") || encCfg.Resolution.equals("2304X1296"))
                        {
                            if((vidCap.stream_type.equals(String.valueOf(iStream))) &&
                                    (vidCap.codec.equals(encCfg.EncodeFormat)))
                            {
                                if(vidCap.stream_type.equals("0"))
                                {
                                    mainEncCfg = encCfg;
                                    mainVidCap = vidCap;
                                }
                                else if(vidCap.stream_type.equals("1"))
                                {
                                    subEncCfg = encCfg;
                                    subVidCap = vidCap;
                                }
                            }
                        }
                    }

                    // The general exact match also repeats any equal-string 3MP case already
                    // handled above, with the same result.
                    if ((vidCap.stream_type.equals(String.valueOf(iStream))) &&
                            (vidCap.codec.equals(encCfg.EncodeFormat)) &&
                            (vidCap.resolution.equals(encCfg.Resolution))) {

                        if (vidCap.stream_type.equals("0"))//主码流
                        {
                            mainEncCfg = encCfg;
                            mainVidCap = vidCap;
                        } else if (vidCap.stream_type.equals("1")) {//辅码流
                            subEncCfg = encCfg;
                            subVidCap = vidCap;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 主码流能力集
        if (mainVidCap == null) {
            Log.w(TAG, "main stream capability not found.");
            id_main_stream_settings_layout.setVisibility(View.GONE);
        } else {
            // One try covers the whole block, so the first parse failure leaves the rest of the
            // values and list entries as they were.
            try {
                le_main_codec.setContent(mainEncCfg.EncodeFormat);

                // 3MP 显示为 2304X1296
                if (mainEncCfg.Resolution.equals("3MP")) {
                    le_main_resolution.setContent("2304X1296");
                } else if (mainEncCfg.Resolution.equals("2304X1296")) {
                    le_main_resolution.setContent("2304X1296");
                } else {
                    le_main_resolution.setContent(mainEncCfg.Resolution);
                }

                curr_main_framerate = Integer.parseInt(mainEncCfg.FrameRate);

                // 动态调整码率帧率参数
                main_max_framerate = Integer.parseInt(mainVidCap.max_frame_rate);
                main_min_framerate = Integer.parseInt(mainVidCap.min_frame_rate);
                curr_main_bitrate = Integer.parseInt(mainEncCfg.BitRate);
                main_min_bitrate = Integer.parseInt(mainVidCap.min_bit_rate);
                main_max_bitrate = Integer.parseInt(mainVidCap.max_bit_rate);
                int mainVidCap_BitRate = Integer.parseInt(mainVidCap.bit_rate);

                // Six presets: the config's current bitrate, the minimum, the midpoint of the
                // minimum and the default, the default, the midpoint of the default and the
                // maximum, and the maximum. Example: min 256, default 2048 and max 4096 give
                // [current, 256, 1152, 2048, 3072, 4096].
                main_bitrate_list.add(mainEncCfg.BitRate);
                main_bitrate_list.add(String.valueOf(main_min_bitrate));
                main_bitrate_list.add(String.valueOf((main_min_bitrate+mainVidCap_BitRate)/2));
                main_bitrate_list.add(String.valueOf(mainVidCap_BitRate));
                main_bitrate_list.add(String.valueOf((main_max_bitrate+mainVidCap_BitRate)/2));
                main_bitrate_list.add(String.valueOf(main_max_bitrate));

                // Taken from the config so that the segment selected below shows the device's
                // stored choice.
                mMainQuality = Integer.parseInt(mainEncCfg.BitRateQuality);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 辅码流能力集
        if (subVidCap == null) {
            Log.w(TAG, "sub stream capability not found.");
            id_sub_stream_settings_layout.setVisibility(View.GONE);
        } else {
            try {
                le_sub_codec.setContent(subEncCfg.EncodeFormat);
                // The sub stream resolution is shown exactly as stored.
                le_sub_resolution.setContent(subEncCfg.Resolution);

                curr_sub_bitrate = Integer.parseInt(subEncCfg.BitRate);
                curr_sub_framerate = Integer.parseInt(subEncCfg.FrameRate);

                // 动态调整码率帧率参数
                sub_max_framerate = Integer.parseInt(subVidCap.max_frame_rate);
                sub_min_framerate = Integer.parseInt(subVidCap.min_frame_rate);
                sub_min_bitrate = Integer.parseInt(subVidCap.min_bit_rate);
                sub_max_bitrate = Integer.parseInt(subVidCap.max_bit_rate);
                int subVidCap_BitRate = Integer.parseInt(subVidCap.bit_rate);

                sub_bitrate_list.add(subEncCfg.BitRate);
                // The minimum and maximum go in as the capability's own strings, while the
                // midpoints use the parsed values.
                sub_bitrate_list.add(subVidCap.min_bit_rate);
                sub_bitrate_list.add(String.valueOf((sub_min_bitrate+subVidCap_BitRate)/2));
                sub_bitrate_list.add(String.valueOf(subVidCap_BitRate));
                sub_bitrate_list.add(String.valueOf((sub_max_bitrate+subVidCap_BitRate)/2));
                sub_bitrate_list.add(subVidCap.max_bit_rate);

                mSubQuality = Integer.parseInt(subEncCfg.BitRateQuality);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isCustomBitrate;

        // 主码流
        main_stream_quality_list_view.setSelectedIndex(mMainQuality);
        isCustomBitrate = (mMainQuality!=0);

        if(isCustomBitrate){
            le_main_stream_custom_bitrate.setContentEditable(false);
            le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
        } else {
            le_main_stream_custom_bitrate.setContentEditable(true);
            le_main_stream_custom_bitrate.resetContenColor();
        }
        // After a full load this is the config's bitrate, which equals preset entry 0.
        le_main_stream_custom_bitrate.setContent(String.valueOf(curr_main_bitrate));
        le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));

        // Shows the allowed range next to each field, for example "(256 - 4096)"; save checks
        // against the same values.
        main_stream_bitrate_range.setText("("+main_min_bitrate+" - "+main_max_bitrate+")");
        main_stream_framerate_range.setText("("+main_min_framerate+" - "+main_max_framerate+")");

        // 辅码流
        sub_stream_quality_list_view.setSelectedIndex(mSubQuality);
        isCustomBitrate = (mSubQuality!=0);

        if(isCustomBitrate){
            le_sub_stream_custom_bitrate.setContentEditable(false);
            le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
        } else {
            le_sub_stream_custom_bitrate.setContentEditable(true);
            le_sub_stream_custom_bitrate.resetContenColor();
        }
        le_sub_stream_custom_bitrate.setContent(String.valueOf(curr_sub_bitrate));
        le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));

        sub_stream_bitrate_range.setText("("+sub_min_bitrate+" - "+sub_max_bitrate+")");
        // Same range labels for the sub stream.
        sub_stream_framerate_range.setText("("+sub_min_framerate+" - "+sub_max_framerate+")");
    }
}
