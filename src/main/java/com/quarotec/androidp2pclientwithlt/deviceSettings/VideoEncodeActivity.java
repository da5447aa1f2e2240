/*
 * Lets the user view and change the video encoding of a device's main stream and sub stream, then
 * send the whole video config back to the device. onCreate parses the shared controller's video
 * config into mVideoCfg and wires the codec, resolution, framerate and bitrate-preset pickers.
 * loadConfigToUI matches each encode entry of mVideoCfg against the controller's media capability
 * list to build the menus, presets, ranges and field contents. The pickers either edit mVideoCfg
 * directly and re-render, or only change the curr_* working values. Save checks both streams
 * against their ranges, writes them into mVideoCfg, sends command 523 and starts a 10-second
 * timeout. A matching EventBus reply stores the config back into the controller and re-renders.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings;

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

import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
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
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;

public class VideoEncodeActivity extends SettingBaseActivity implements View.OnClickListener{
    private static final String TAG = "VideoEncodeActivity";

    /**
     * Intent extra key for a boolean; onCreate reads it with a default of false when the extra is
     * absent.
     */
    public final static String ARG_CONSUMER_IPC = "ARG_CONSUMER_IPC";
    /**
     * Read once in onCreate from the ARG_CONSUMER_IPC extra.
     */
    boolean mIsConsumerIpc = false;//是否是消费级ipc，消费级对码率有限制
    @BindView(R.id.main_toolbar_iv_left)
    Button   main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button   main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.le_main_codec)
    SjLineEdit le_main_codec;
    @BindView(R.id.le_main_resolution)
    SjLineEdit le_main_resolution;
    @BindView(R.id.main_stream_quality_list_view)
    SegmentControl main_stream_quality_list_view;
    @BindView(R.id.main_custom_bitrate_layout)
    LinearLayout   main_custom_bitrate_layout;
    @BindView(R.id.le_main_stream_custom_bitrate)
    SjLineEdit le_main_stream_custom_bitrate;
    @BindView(R.id.main_stream_bitrate_range)
    TextView main_stream_bitrate_range;
    @BindView(R.id.le_main_stream_framerate)
    SjLineEdit le_main_stream_framerate;
    @BindView(R.id.main_stream_framerate_range)
    TextView main_stream_framerate_range;

    @BindView(R.id.le_sub_codec)
    SjLineEdit le_sub_codec;
    @BindView(R.id.le_sub_resolution)
    SjLineEdit le_sub_resolution;
    @BindView(R.id.sub_stream_quality_list_view)
    SegmentControl sub_stream_quality_list_view;
    @BindView(R.id.sub_custom_bitrate_layout)
    LinearLayout   sub_custom_bitrate_layout;
    @BindView(R.id.le_sub_stream_custom_bitrate)
    SjLineEdit le_sub_stream_custom_bitrate;
    @BindView(R.id.sub_stream_bitrate_range)
    TextView   sub_stream_bitrate_range;
    @BindView(R.id.le_sub_stream_framerate)
    SjLineEdit le_sub_stream_framerate;
    @BindView(R.id.sub_stream_framerate_range)
    TextView   sub_stream_framerate_range;

    /**
     * Created in onCreate. Started for 10000 ms when save sends the config, and stopped by the
     * matching success event or by onDestroy. If it fires, the spinner is hidden, the save label
     * is restored and an error dialog is shown.
     */
    DialogTimeoutChecker timeoutChecker = null;

    @BindView(R.id.btn_save)
    StateButton btn_save;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.id_main_stream_settings_layout)
    LinearLayout   id_main_stream_settings_layout;
    @BindView(R.id.id_sub_stream_settings_layout)
    LinearLayout   id_sub_stream_settings_layout;

    Typeface mIconfont;
    /**
     * Codec menu entries for each stream, built from capabilities with stream_type "0" (main) and
     * "1" (sub). loadConfigToUI clears them and rebuilds them on every call.
     */
    ArrayList<String> EncodeFormatList0 = new ArrayList<String>(); //main stream
    ArrayList<String> EncodeFormatList1 = new ArrayList<String>(); //sub stream

    /**
     * Resolution menu entries. Unlike the codec lists, loadConfigToUI never clears these; it only
     * adds entries that are not already present, so they keep growing across re-renders.
     */
    ArrayList<String> ResolutionList0 = new ArrayList<String>();
    ArrayList<String> ResolutionList1 = new ArrayList<String>();

    //main stream parameters
    ArrayList<String> main_bitrate_list = new ArrayList<String>();
    /**
     * Both stay 0 until loadConfigToUI finds a main capability. Until then the save range check
     * only accepts a bitrate of 0, and the range label reads "(0 - 0)".
     */
    int main_max_bitrate = 0;
    int main_min_bitrate = 0;
    /**
     * Placeholder bounds until loadConfigToUI overwrites them from the capability. They bound both
     * the framerate menu and the save check.
     */
    int main_max_framerate = 20;
    int main_min_framerate = 1;

    //sub stream parameters
    ArrayList<String> sub_bitrate_list = new ArrayList<String>();
    int sub_max_bitrate = 0;
    int sub_min_bitrate = 0;
    int sub_max_framerate = 20;
    int sub_min_framerate = 1;

    //m_current parameters
    int curr_main_bitrate = 800;
    /**
     * Working values shown in the bitrate and framerate fields. loadConfigToUI reloads them from
     * the config, the pickers change them, and save overwrites them with the parsed field text.
     */
    int curr_main_framerate = 1;
    int curr_sub_bitrate = 800;
    int curr_sub_framerate = 1;

    /**
     * Editable copy of the device's video config. It stays null if parsing in onCreate throws.
     */
    NetSDK_Media_Video_Config mVideoCfg = null;
    /**
     * Becomes true the first time the main resolution menu replaces "3MP" with "2304X1296", and
     * nothing resets it. The menu's pick handler uses it to write "3MP" back.
     */
    private boolean isModify3MP = false;

    /**
     * When true, loadConfigToUI skips capabilities whose codec contains "265+" and rewrites
     * "H265+" config entries to "H265".
     */
    boolean mIsTpsDevice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_encode);
        // Must run after setContentView, because the @BindView fields can only be resolved once
        // the layout is inflated.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Needed for Event to receive the device reply. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The toolbar buttons show glyphs from this icon font, so their text is an icon string
        // rather than a word.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        //Config title bar
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.video_encode));
        main_toolbar_iv_left.setOnClickListener(this);

        // Read once, so the TPS filtering in loadConfigToUI uses the value from when the screen
        // opened.
        mIsTpsDevice = CurrentCtrl.getInstance().getCurrentCtrl().isTpsDevice;

        mIsConsumerIpc = getIntent().getBooleanExtra(VideoEncodeActivity.ARG_CONSUMER_IPC, false);
        if(mIsConsumerIpc) {
            Log.d(TAG, "This is consumer ipc, bitrate should limit.");
        }

        // Timeout path: undoes the waiting UI state that save sets. The dialog's click handler is
        // empty, so dismissing it does nothing else.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object custom) {
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                TipDialogs.showNormalInfoDialog(VideoEncodeActivity.this, getString(R.string.error), getString(R.string.setting_time_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });


        //========================init main stream params==============================
        le_main_codec.initTextInput(R.string.encode).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codec field is read-only; tapping it opens a menu built from
                // EncodeFormatList0.
                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Stream "1" is the main entry in mVideoCfg; the capability side calls the
                        // same stream "0". The pick edits mVideoCfg at once but reaches the device
                        // only on save.
                        NetSDK_Media_Video_Config.EncodeConfig cfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                        if(cfg != null) {
                            cfg.EncodeFormat = text;
                            Log.i(TAG, "EncodeConfig set format " + cfg.EncodeFormat);
                        }
                        else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        // Re-render, because a new codec changes which capability matches and
                        // therefore the ranges and presets.
                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
            }
        });

        le_main_resolution.initTextInput(R.string.resolution).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folds "3MP" into "2304X1296" so the menu shows one entry for both names. For
                // example, ["1920X1080","3MP","2304X1296"] becomes
                // ["1920X1080","2304X1296","2304X1296"], and the dedupe then leaves
                // ["1920X1080","2304X1296"].
                if(ResolutionList0.contains("3MP")) {
                    isModify3MP = true;
                    int idx = ResolutionList0.indexOf("3MP");
                    ResolutionList0.set(idx, "2304X1296");
                    ResolutionList0 = removeDuplicate_3(ResolutionList0);
                }

                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList0, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        NetSDK_Media_Video_Config.EncodeConfig cfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                        if(cfg != null) {
                            // Maps the merged label back. Picking "2304X1296" writes "3MP"
                            // whenever the fold above has ever happened in this activity, and
                            // otherwise writes "2304X1296". Any other label is written as it is.
                            if(text.contains("3MP")) {
                                cfg.Resolution = "3MP";
                            }
                            else if(text.contains("2304X1296")) {
                                if(isModify3MP) {
                                    cfg.Resolution = "3MP";
                                }
                                else {
                                    cfg.Resolution = "2304X1296";
                                }
                            }
                            else {
                                cfg.Resolution = text;
                            }

                            Log.i(TAG, "EncodeConfig set Resolution " + cfg.Resolution);
                        }
                        else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
            }
        });

        //=================init sub stream params========================================
        le_sub_codec.initTextInput(R.string.encode).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, EncodeFormatList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Stream "2" is the sub entry in mVideoCfg. This path does not re-log the
                        // chosen format.
                        NetSDK_Media_Video_Config.EncodeConfig cfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                        if(cfg != null) {
                            cfg.EncodeFormat = text;
                        }
                        else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.encode));
            }
        });

        le_sub_resolution.initTextInput(R.string.resolution).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sub resolution menu has no "3MP" folding, so the picked text is stored
                // exactly as listed.
                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, ResolutionList1, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        NetSDK_Media_Video_Config.EncodeConfig cfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                        if(cfg != null) {
                            cfg.Resolution = text;
                            Log.i(TAG, "EncodeConfig set Resolution " + cfg.Resolution);
                        }
                        else {
                            Log.w(TAG, "EncodeConfig not found");
                        }

                        loadConfigToUI();
                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.resolution));
            }
        });

        // The custom bitrate fields are free-text with an empty label. Save parses their text as
        // integers.
        le_main_stream_custom_bitrate.initTextInput(R.string.empty_txt);
        le_sub_stream_custom_bitrate.initTextInput(R.string.empty_txt);

        le_main_stream_framerate.initTextInput(R.string.framerate).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> framerates = new ArrayList<String>();
                // Builds one entry per allowed framerate. For example, min 1 and max 25 give "1"
                // through "25".
                for (int i = main_min_framerate; i <= main_max_framerate; i++){
                    framerates.add(String.valueOf(i));
                }

                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, framerates, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Turns the menu index back into a framerate by offsetting from the
                        // minimum: with min 1, index 4 gives 5. Only the field and the working
                        // value change; mVideoCfg is updated on save.
                        curr_main_framerate = main_min_framerate + index;
                        le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));

                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
            }
        });

        le_sub_stream_framerate.initTextInput(R.string.framerate).setContentEditable(false).getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> framerates = new ArrayList<String>();
                // Same as the main framerate menu, bounded by the sub stream's capability range.
                for (int i = sub_min_framerate; i <= sub_max_framerate; i++){
                    framerates.add(String.valueOf(i));
                }

                TipDialogs.BottomMenu.show(VideoEncodeActivity.this, framerates, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        curr_sub_framerate = sub_min_framerate + index;
                        le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));

                    }
                }, true, getString(R.string.cancel)).setTitle(getString(R.string.tip_select_framerate));
            }
        });

        main_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // The segment index points into main_bitrate_list. Index 0 holds the bitrate read
                // from the config and unlocks the field for custom entry; indices 1 to 5 are
                // presets that fill the field and lock it. If loadConfigToUI found no main
                // capability the list is empty, and get throws.
                curr_main_bitrate = Integer.parseInt(main_bitrate_list.get(index));
                le_main_stream_custom_bitrate.setContent(main_bitrate_list.get(index));

                if(index != 0) {
                    le_main_stream_custom_bitrate.setContentEditable(false);
                    le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                }
                else { //custom
                    le_main_stream_custom_bitrate.setContentEditable(true);
                    le_main_stream_custom_bitrate.resetContenColor();
                }
            }
        });

        sub_stream_quality_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Same index-to-bitrate mapping as the main stream, using sub_bitrate_list.
                curr_sub_bitrate = Integer.parseInt(sub_bitrate_list.get(index));
                le_sub_stream_custom_bitrate.setContent(sub_bitrate_list.get(index));

                if(index != 0) {
                    le_sub_stream_custom_bitrate.setContentEditable(false);
                    le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
                }
                else { //custom
                    le_sub_stream_custom_bitrate.setContentEditable(true);
                    le_sub_stream_custom_bitrate.resetContenColor();
                }
            }
        });

        // The toolbar back button and save share this activity's onClick and are told apart by
        // view id.
        btn_save.setOnClickListener(this);
        //====================init capability=============================================
        try {
            // Parses mVideoCfg from the XML of the controller's config rather than holding that
            // object itself. Until the success event assigns it back, edits are made to the parsed
            // object, not the controller's config.
            final String xmlStr = CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString();
            Log.d(TAG, "xmlStr:" + xmlStr);
            mVideoCfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(xmlStr);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "video config transfer fail!!!");
            // Second attempt only logs the source XML, for diagnosing why parsing failed.
            try {
                Log.i(TAG, "=====!" + CurrentCtrl.getInstance().getCurrentCtrl().m_video_config.toXMLString());
            }catch (Exception e2){e2.printStackTrace();}
        }

        // First render. It needs mVideoCfg and the controller's media capability.
        loadConfigToUI();
    }

    /**
     * Returns a new list holding the first occurrence of each element in original order, compared
     * with equals; the input list is left as it was. For example, [a,b,a,c,b] gives [a,b,c]. Each
     * contains call scans the output so far, so the cost grows with the square of the size.
     */
    public static ArrayList   removeDuplicate_3(ArrayList list){
        ArrayList list2 = new ArrayList(list.size());
        for (int i=0; i<list.size(); i++){
            if(!list2.contains(list.get(i))){
                list2.add(list.get(i));
            }
        }
        return list2;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        try {
            // Any exception while stopping the checker is caught and printed, so teardown goes on.
            timeoutChecker.stop();
            timeoutChecker = null;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Linear search for the first entry whose Stream equals the given string ("1" main, "2" sub).
     * Returns null if none matches.
     */
    NetSDK_Media_Video_Config.EncodeConfig findEncCfg(List<NetSDK_Media_Video_Config.EncodeConfig> list, String stream){
        for (NetSDK_Media_Video_Config.EncodeConfig cfg : list){
            if (cfg.Stream.equals(stream)){
                return cfg;
            }
        }

        return null;
    }

    /**
     * Sets BitRateQuality to the preset index matching curr_main_bitrate, or "0" (custom) if no
     * preset matches. It starts at 1 because index 0 is the configured bitrate. Save calls it
     * before overwriting curr_main_bitrate, so it reflects the last segment pick or load, not the
     * typed value. For example, with list ["2000","256","640","1024","2560","4096"] and curr 1024,
     * the quality is "3".
     */
    void setMainStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig cfg){
        cfg.BitRateQuality  = "0";
        try{
            for (int i=1; i<main_bitrate_list.size(); i++){
                if (String.valueOf(curr_main_bitrate).equals(main_bitrate_list.get(i))) {
                    cfg.BitRateQuality  = String.valueOf(i);
                    break;
                }
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sub-stream counterpart: same search over sub_bitrate_list against curr_sub_bitrate.
     */
    void setSubStreamQualityParam(NetSDK_Media_Video_Config.EncodeConfig cfg){
        cfg.BitRateQuality  = "0";
        try{
            for (int i=1; i<sub_bitrate_list.size(); i++){
                if (String.valueOf(curr_sub_bitrate).equals(sub_bitrate_list.get(i))) {
                    cfg.BitRateQuality  = String.valueOf(i);
                    break;
                }
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_toolbar_iv_left: {
                finish();
                break;
            }
            // Save: validates and applies the main stream first, then the sub stream, then sends
            // the whole config.
            case R.id.btn_save:{
                int target_main_bitrate = 0;
                int target_sub_bitrate  = 0;
                int target_main_framerate = 0;
                int target_sub_framerate  = 0;

                try {
                    // Non-numeric field text makes save return silently, with no toast.
                    target_main_bitrate = Integer.parseInt(le_main_stream_custom_bitrate.getInputString());
                    target_main_framerate = Integer.parseInt(le_main_stream_framerate.getInputString());
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                // Bounds are inclusive and come from the matched capability.
                if( target_main_bitrate < main_min_bitrate || target_main_bitrate > main_max_bitrate) {
                    le_main_stream_custom_bitrate.shake();
                    Toast.makeText(this, R.string.tip_out_of_range, Toast.LENGTH_SHORT).show();
                    return;
                }

                // An out-of-range framerate only shakes the field, with no toast. The menu itself
                // can only produce values inside the range.
                if(target_main_framerate < main_min_framerate || target_main_framerate > main_max_framerate){
                    le_main_stream_framerate.shake();
                    return;
                }

                // From here on, a return leaves the button showing the waiting label.
                btn_save.setText(R.string.tip_waitting);

                mVideoCfg.addHead(false);

                //===============================================main
                NetSDK_Media_Video_Config.EncodeConfig mainEncCfg = findEncCfg(mVideoCfg.encode.EncodeList, "1");
                // Runs before curr_main_bitrate takes the typed value; see
                // setMainStreamQualityParam.
                setMainStreamQualityParam(mainEncCfg);
                curr_main_bitrate = target_main_bitrate;
                curr_main_framerate = target_main_framerate;
                mainEncCfg.BitRate  = String.valueOf(curr_main_bitrate);
                mainEncCfg.FrameRate = String.valueOf(curr_main_framerate);
                //===================================================================sub
                try {
                    // If any sub check below returns, the main values already written stay in
                    // mVideoCfg unsent.
                    target_sub_bitrate = Integer.parseInt(le_sub_stream_custom_bitrate.getInputString());
                    target_sub_framerate = Integer.parseInt(le_sub_stream_framerate.getInputString());
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                if( target_sub_bitrate < sub_min_bitrate || target_sub_bitrate > sub_max_bitrate) {
                    le_sub_stream_custom_bitrate.shake();
                    Toast.makeText(this, R.string.tip_out_of_range, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(target_sub_framerate < sub_min_framerate || target_sub_framerate > sub_max_framerate){
                    le_sub_stream_framerate.shake();
                    return;
                }

                mVideoCfg.addHead(false);

                NetSDK_Media_Video_Config.EncodeConfig subEncCfg = findEncCfg(mVideoCfg.encode.EncodeList, "2");
                // Same ordering as the main stream: quality is computed from the previous
                // curr_sub_bitrate.
                setSubStreamQualityParam(subEncCfg);
                curr_sub_bitrate = target_sub_bitrate;
                curr_sub_framerate = target_sub_framerate;
                subEncCfg.BitRate   = String.valueOf(curr_sub_bitrate);
                subEncCfg.FrameRate = String.valueOf(curr_sub_framerate);

                // The timer starts before the send, so a reply that never arrives still ends the
                // waiting state after 10 s.
                timeoutChecker.start(10000);
                wait_spin_view.show();
                // Sends the whole config, both streams, as one XML document. The result comes back
                // asynchronously through Event.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(523, mVideoCfg.toXMLString());
                break;
            }
            default:break;
        }
    }

    /**
     * MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only type 12289 carries a LanSettingExchangeResult body, and cmd 523 matches the request
        // sent on save. A body of another type throws on the cast, and the catch swallows it.
        if(msg._msg_type == 12289) {
            try {
                final EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult)msg._msg_body;
                if (result.cmd == 523) {
                    wait_spin_view.hide();
                    timeoutChecker.stop();

                    btn_save.setText(R.string.save);
                    Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    // After this assignment the controller and this activity share one object, so
                    // later edits here change the controller's config directly.
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                    loadConfigToUI();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds every menu, preset list, range and field from mVideoCfg and the controller's media
     * capability. Handlers call it after any change to the config's codec or resolution.
     */
    void loadConfigToUI(){
        // The resolution lists are left out on purpose here; see their field comment.
        EncodeFormatList0.clear();
        EncodeFormatList1.clear();

        main_bitrate_list.clear();
        sub_bitrate_list.clear();

        NetSDK_Media_Capability.VideoCap mainStreamCap = null;
        NetSDK_Media_Capability.VideoCap subStreamCap  = null;

        NetSDK_Media_Video_Config.EncodeConfig mainEncCfg = null;
        NetSDK_Media_Video_Config.EncodeConfig subEncCfg = null;

        NetSDK_Media_Capability media_capability= CurrentCtrl.getInstance().getCurrentCtrl().m_media_capability;
        NetSDK_Media_Video_Config.Encode encode = mVideoCfg.encode;

        // One pass over all capabilities. Each capability fills the menus for its stream, then is
        // tested against every encode entry.
        for (NetSDK_Media_Capability.VideoCap cap : media_capability.videoCaps){

            // TPS devices never offer or match "265+" codecs.
            if(mIsTpsDevice && cap.codec.contains("265+")) {
                continue;
            }

            if(cap.stream_type.equals("0")) {
                if (!EncodeFormatList0.contains(cap.codec)) {
                    EncodeFormatList0.add(cap.codec);
                }

                if (!ResolutionList0.contains(cap.resolution)) {
                    ResolutionList0.add(cap.resolution);
                }
            }
            else if(cap.stream_type.equals("1")){
                if (!EncodeFormatList1.contains(cap.codec)) {
                    EncodeFormatList1.add(cap.codec);
                }

                if (!ResolutionList1.contains(cap.resolution)) {
                    ResolutionList1.add(cap.resolution);
                }
            }

            for (NetSDK_Media_Video_Config.EncodeConfig cfg : encode.EncodeList){
                try {
                    // Rewrites the entry inside mVideoCfg itself, so the plain H265 value is what
                    // the next save sends.
                    if(mIsTpsDevice && cfg.EncodeFormat.equals("H265+")) {
                        cfg.EncodeFormat = "H265";
                    }

                    //resolution parser
                    final int encStream = Integer.valueOf(cfg.Stream) - 1;

                    // "3MP" and "2304X1296" are treated as the same resolution
                    boolean isCap3MP = cap.resolution.equals("3MP");
                    boolean isCap2304X1296 = cap.resolution.equals("2304X1296");
                    // Matches when both sides name either "3MP" or "2304X1296" and the stream and
                    // codec agree, even if the two names differ.
                    if(isCap3MP || isCap2304X1296) {
                        if (cfg.Resolution.equals("3MP") || cfg.Resolution.equals("2304X1296")) {
                            if (cap.stream_type.equals(String.valueOf(encStream)) && cap.codec.equals(cfg.EncodeFormat)) {
                                if (cap.stream_type.equals("0")) {
                                    mainEncCfg = cfg;
                                    mainStreamCap = cap;
                                }
                                else if (cap.stream_type.equals("1")) {
                                    subEncCfg = cfg;
                                    subStreamCap = cap;
                                }
                            }
                        }
                    }

                    // Exact match on stream, codec and resolution. Because the loops never stop
                    // early, the last matching capability in videoCaps order wins.
                    if (cap.stream_type.equals(String.valueOf(encStream))  && (cap.codec.equals(cfg.EncodeFormat) && cap.resolution.equals(cfg.Resolution))){
                        if (cap.stream_type.equals("0")) {
                            mainEncCfg = cfg;
                            mainStreamCap = cap;
                        }
                        else if (cap.stream_type.equals("1")) {
                            subEncCfg = cfg;
                            subStreamCap = cap;
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }

        //1.==================================main stream settings generation==============================
        do {
            // mainEncCfg is always assigned together with mainStreamCap, so it is non-null past
            // this check. The hidden layout is not made visible again anywhere in this class.
            if (mainStreamCap == null) {
                Log.w(TAG, "main stream capability not found.");
                id_main_stream_settings_layout.setVisibility(View.GONE);
                break;
            }

            try {
                //config general settings
                le_main_codec.setContent(mainEncCfg.EncodeFormat);
                // Both names are shown as "2304X1296" to agree with the folded resolution menu.
                if(mainEncCfg.Resolution.equals("3MP")) {
                    le_main_resolution.setContent("2304X1296");
                }
                else if (mainEncCfg.Resolution.equals("2304X1296")) {
                    le_main_resolution.setContent("2304X1296");
                }
                else {
                    le_main_resolution.setContent(mainEncCfg.Resolution);
                }

                // Any parse failure stops the rest of this block, leaving later ranges at their
                // old values and the preset list partly filled.
                curr_main_framerate = Integer.parseInt(mainEncCfg.FrameRate);
                main_max_framerate = Integer.parseInt(mainStreamCap.max_frame_rate);
                main_min_framerate = Integer.parseInt(mainStreamCap.min_frame_rate);

                curr_main_bitrate = Integer.parseInt(mainEncCfg.BitRate);
                main_min_bitrate = Integer.parseInt(mainStreamCap.min_bit_rate);
                main_max_bitrate = Integer.parseInt(mainStreamCap.max_bit_rate);
                int default_bit_rate = Integer.parseInt(mainStreamCap.bit_rate);

                //for display;
                main_bitrate_list.add(mainEncCfg.BitRate);
                main_bitrate_list.add(String.valueOf(main_min_bitrate));
                main_bitrate_list.add(String.valueOf((main_min_bitrate + default_bit_rate) / 2));
                main_bitrate_list.add(String.valueOf(default_bit_rate));
                main_bitrate_list.add(String.valueOf((main_max_bitrate + default_bit_rate) / 2));
                main_bitrate_list.add(String.valueOf(main_max_bitrate));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }while(false);


        //2.==================================sub stream settings generation=======================
        do{
            if(subStreamCap == null) {
                Log.w(TAG, "sub stream capability not found.");
                id_sub_stream_settings_layout.setVisibility(View.GONE);
                break;
            }

            try {
                //config general settings
                le_sub_codec.setContent(subEncCfg.EncodeFormat);
                // Shown raw; the sub stream has no "3MP" folding.
                le_sub_resolution.setContent(subEncCfg.Resolution);

                curr_sub_bitrate = Integer.parseInt(subEncCfg.BitRate);
                curr_sub_framerate = Integer.parseInt(subEncCfg.FrameRate);
                sub_max_framerate =  Integer.parseInt(subStreamCap.max_frame_rate);
                sub_min_framerate =  Integer.parseInt(subStreamCap.min_frame_rate);

                sub_min_bitrate = Integer.parseInt(subStreamCap.min_bit_rate);
                sub_max_bitrate = Integer.parseInt(subStreamCap.max_bit_rate);
                int default_bit_rate = Integer.parseInt(subStreamCap.bit_rate);

                //for display;
                sub_bitrate_list.add(subEncCfg.BitRate);
                // Entries 1 and 5 are the capability's own strings rather than re-formatted
                // integers. The preset matching below compares text, so they match only if they
                // read exactly as String.valueOf of the value.
                sub_bitrate_list.add(subStreamCap.min_bit_rate);
                sub_bitrate_list.add(String.valueOf((sub_min_bitrate + default_bit_rate) / 2));
                sub_bitrate_list.add(String.valueOf(default_bit_rate));
                sub_bitrate_list.add(String.valueOf((sub_max_bitrate + default_bit_rate) / 2));
                sub_bitrate_list.add(subStreamCap.max_bit_rate);
            }catch (Exception e){
                e.printStackTrace();
            }
        }while(false);


        boolean streamQualityTabSelected = false;
        // Starts at 1 so that the configured value in slot 0 never counts as a preset. If no
        // preset matches, setSelectedIndex is not called and the segment control keeps its
        // previous selection.
        for (int i=1; i<main_bitrate_list.size(); i++){
            if(main_bitrate_list.get(i).equals(String.valueOf(curr_main_bitrate))){
                main_stream_quality_list_view.setSelectedIndex(i);
                streamQualityTabSelected = true;
                break;
            }
        }

        if(streamQualityTabSelected) {
            le_main_stream_custom_bitrate.setContentEditable(false);
            le_main_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
        }
        else {
            le_main_stream_custom_bitrate.setContentEditable(true);
            le_main_stream_custom_bitrate.resetContenColor();
        }

        // The field always shows the current value, whether or not a preset was selected.
        le_main_stream_custom_bitrate.setContent(String.valueOf(curr_main_bitrate));
        le_main_stream_framerate.setContent(String.valueOf(curr_main_framerate));
        // The range labels show "(0 - 0)" for bitrate and "(1 - 20)" for framerate when no
        // capability matched.
        main_stream_bitrate_range.setText("(" + main_min_bitrate + " - " + main_max_bitrate + ")");
        main_stream_framerate_range.setText("(" + main_min_framerate + " - " + main_max_framerate + ")");


        streamQualityTabSelected = false;
        // Same preset selection and field locking as the main stream, applied to the sub stream.
        for (int i=1; i<sub_bitrate_list.size(); i++){
            if(sub_bitrate_list.get(i).equals(String.valueOf(curr_sub_bitrate))){
                sub_stream_quality_list_view.setSelectedIndex(i);
                streamQualityTabSelected = true;
                break;
            }
        }

        if(streamQualityTabSelected) {
            le_sub_stream_custom_bitrate.setContentEditable(false);
            le_sub_stream_custom_bitrate.setContenColor(getResources().getColor(R.color.diablefont));
        }
        else {
            le_sub_stream_custom_bitrate.setContentEditable(true);
            le_sub_stream_custom_bitrate.resetContenColor();
        }

        le_sub_stream_custom_bitrate.setContent(String.valueOf(curr_sub_bitrate));
        le_sub_stream_framerate.setContent(String.valueOf(curr_sub_framerate));

        // The sub range labels follow the same fallback values as the main ones.
        sub_stream_bitrate_range.setText("(" + sub_min_bitrate + " - " + sub_max_bitrate + ")");
        sub_stream_framerate_range.setText("(" + sub_min_framerate + " - " + sub_max_framerate + ")");
    }

}
