package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewGunBallCtrlView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Live view for a device with exactly two sub devices, played side by side: chn0 and chn1 each own
 * one LVLivePlayer. Every PTZ, preset, lens-cover, light and intercom command goes through chn0
 * and its helper.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;

    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.ll_flow_remind)
    FrameLayout ll_flow_remind;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.iv_ptz_close)
    ImageView iv_ptz_close;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
    LanSettingCtrl mCtrl;
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;
    @BindView(R.id.iv_gun_)
    ImageView iv_gun_;
    @BindView(R.id.iv_ball_)
    ImageView iv_ball_;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;

    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    private String getStatusUid;

    ImgButton btn_ori_normal;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_v_flip;
    ImgButton btn_ori_rotate;

    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;

    private LVLiveIntercom liveIntercom;
    Typeface mIconfont;
    int mUserVisibility;

    private boolean isFullTalk;
    private boolean isTalkState;
    private boolean isTouchPtzDirection;

    private Dialog mNewDialog;

    DeviceManager.Device mMainDevice;
    private DeviceManager.Device nvrDevice;
    private boolean chn_sync;
    private String password_main;

    private PlayChannel chn0;
    private PlayChannel chn1;

    private DeviceManager.Device mChannelDevice;

    private int smallPlayerWidth;
    private boolean mIsOnline;

    //flow_check
    private String iccid;
    private String account;

    /**
     * Views are bound before anything below touches them. Any start-up path that is not the
     * two-sub-device case ends in finish().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_gun_ball);
        ButterKnife.bind(this);
        // EventBus holds a reference to this activity until it is unregistered.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        setKeepScreenOn();
        // The system UI flags are saved before the fullscreen switch posted later in this method
        // changes them.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();
        // The icon font is applied before the icon strings are set, because those glyphs render
        // correctly only in this typeface.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        /* 获取权限部分 */
        permissionsUtil = new PermissionsUtil(this);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        icon_realplay.setTypeface(mIconfont);

        portrait_ctrl_talk.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn6.setOnClickListener(this);

        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);

        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);

        portrait_ctrl_btn5.setOnClickListener(this);
        player_overlay_close_btn.setOnClickListener(this);
        iv_ptz_close.setOnClickListener(this);
        iv_ptz_location.setOnClickListener(this);
        portrait_ctrl_talk.setOnClickListener(this);

        render_view0.setOnClickListener(this);
        render_view1.setOnClickListener(this);

        iv_close_ptz_full.setOnClickListener(this);
        ll_flow_remind.setOnClickListener(this);
        ll_ptz_defalut.setOnClickListener(this);
        iv_ptz_location.setOnTouchListener(m3DTouchListener);
        iv_zoom_in.setOnTouchListener(zoomInTouchListener);
        iv_zoom_out.setOnTouchListener(zoomOutTouchListener);

        permissionsUtil = new PermissionsUtil(this);
        // Seven microphone level images fill slots 0 to 6, so the array must hold at least 7
        // entries.
        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);

        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        // Slot 0 of each per-channel array belongs to chn0 (play_ch 0) and slot 1 to chn1 (play_ch
        // 1).
        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;

        iv_backgrouds[0] = ivPlayerBackgroud1;
        iv_backgrouds[1] = ivPlayerBackgroud2;

        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;

        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;

        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;

        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;

        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;


        // The tags 0 and 1 let the shared click handler tell which channel's timeout layout was
        // tapped.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);

        FrameLayout.LayoutParams FpLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this,38),DensityUtils.dp2px(this,38));
        FpLayoutParams.gravity = Gravity.CENTER;

        mFlashWarnColor = Color.parseColor("#FF0000");
        line_wave_animation.setText(getString(R.string.talking));

        Intent intent = getIntent();
        String title = intent.getStringExtra("ARG_PLAY_TITLE");
        // ARG_SERIAL_ID carries the main device uid. The uids actually played come from its sub
        // devices below.
        mMainDeviceUid = intent.getStringExtra("ARG_SERIAL_ID");

        username_main = intent.getStringExtra("ARG_PLAY_USERNAME");
        password_main = intent.getStringExtra("ARG_PLAY_PASSWORD");

        // ARG_PLAY_CHANNEL, default 0, indexes a list that must have size 2, so only 0 or 1 is
        // valid. Any other value throws IndexOutOfBoundsException at the get below.
        mPlayNVRChannelStart = intent.getIntExtra("ARG_PLAY_CHANNEL", 0);
        mNVRTotalChannelNum = intent.getIntExtra("ARG_TOTAL_CHANNEL",1);
        mIsNVR = intent.getBooleanExtra("ARG_IS_NVR",false);
        chn_sync = intent.getBooleanExtra("ARG_SYNC",false);

        mIsOnline = intent.getBooleanExtra("ARG_DEVICE_ISONLINE", false);
        iccid = intent.getStringExtra("ARG_SUP4G");

        /* 这里比较麻烦，接收到的只是主设备的ID，不是逻辑上的播放uid */

        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);

        if(mMainDevice!= null){
            // Only a device with exactly two sub devices is played. Any other count shows
            // reset_add_dev and finishes.
            if(mMainDevice.subDevicesList.size()==2){
                subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
                uid = subDevice1.uid;
                // mCtrl is bound to the sub device picked by ARG_PLAY_CHANNEL. The two players
                // below use list entries 0 and 1 regardless of that value.
                mCtrl = new LanSettingCtrl(uid,0,"","");
                toolbar_title.setText(mTitle);
                //init rotate & flip ui
                List<View> viewList = new ArrayList<>();
                List<String> titleList = new ArrayList<>();
                View view_orient = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout, null);
                View view_scale_mode = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout, null);

                viewList.add(view_orient);
                viewList.add(view_scale_mode);

                titleList.add(getString(R.string.video_orientation));
                titleList.add(getString(R.string.video_scale_mode));
                btn_ori_normal = (ImgButton) view_orient.findViewById(R.id.btn_ori_normal);
                btn_ori_h_flip = (ImgButton)view_orient.findViewById(R.id.btn_ori_h_flip);
                btn_ori_v_flip = (ImgButton)view_orient.findViewById(R.id.btn_ori_v_flip);
                btn_ori_rotate = (ImgButton)view_orient.findViewById(R.id.btn_ori_rotate);
                btn_scale_fill = (ImgButton) view_scale_mode.findViewById(R.id.btn_scale_fill);
                btn_scale_keep_ratio = (ImgButton) view_scale_mode.findViewById(R.id.btn_scale_keep_ratio);
                btn_ori_normal.setColors(color_press_bg,color_text);
                btn_ori_h_flip.setColors(color_press_bg,color_text);
                btn_ori_v_flip.setColors(color_press_bg,color_text);
                btn_ori_rotate.setColors(color_press_bg,color_text);
                btn_scale_fill.setColors(color_press_bg,color_text);
                btn_scale_keep_ratio.setColors(color_press_bg,color_text);
                btn_ori_normal.setOnClickListener(this);
                btn_ori_h_flip.setOnClickListener(this);
                btn_ori_v_flip.setOnClickListener(this);
                btn_ori_rotate.setOnClickListener(this);
                btn_scale_fill.setOnClickListener(this);
                btn_scale_keep_ratio.setOnClickListener(this);

                MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(viewList, titleList,this);
                player_overlay_viewpager.setAdapter(viewPagerAdapter);
                player_overlay_tab.setupWithViewPager(player_overlay_viewpager);
                //init rotate & flip ui end

                mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

                // 2 dp converted to pixels for the current screen density. At density 3.0 that is
                // 6 px.
                this.smallPlayerWidth = DensityUtils.dp2px(this, 2);

                account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
                // mScare simply mirrors the device's supportScareOff flag.
                if (mMainDevice.supportScareOff){
                    mScare = true;
                }else {
                    mScare = false;
                }
                if(mMainDevice == null){
                    finish();
                    return;
                }

                getStatusUid = intent.getStringExtra("ARG_SERIAL_ID");
                nvrDevice = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);
                nvrInfo = new NvrInfo();

                chn0 = new PlayChannel();
                render_view0.setOnTouchListener(mSlideTouchListener);

                // The players get the application context so they do not hold a reference to this
                // activity.
                chn0.player = new LVLivePlayer(getApplicationContext());
                PlayChannel playChannel = chn0;

                MyPlayerStateListener myPlayerStateListener = new MyPlayerStateListener(playChannel.player, playChannel);
                render_view0.setOnZoomableTextureListener(myPlayerStateListener);
                // When playback stops, the player surface is drawn black.
                chn0.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
                //设置播放器播放缓冲区大小
                chn0.player.setBufferedFrameCount(5);
                chn0.player.setPlayerListener(myPlayerStateListener);
                chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                // The decoder choice comes from the per-account preference: hardware first when
                // GetEncode is true, forced software otherwise. Both players use the same choice.
                chn0.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this,account)?LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST:LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);

                chn1 = new PlayChannel();

                render_view1.setOnTouchListener(mSlideTouchListener);

                chn1.player = new LVLivePlayer(getApplicationContext());
                MyPlayerStateListener1 myPlayerStateListener1 = new MyPlayerStateListener1(chn1.player, chn1);
                render_view1.setOnZoomableTextureListener(myPlayerStateListener1);
                chn1.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
                //设置播放器播放缓冲区大小
                chn1.player.setBufferedFrameCount(5);
                chn1.player.setPlayerListener(myPlayerStateListener1);
                chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                chn1.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this,account)?LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST:LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);

                // chn0 always plays sub device 0 and chn1 sub device 1.
                DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(0);

                /* 这里初始化 逻辑通道 */
                DeviceManager.Device subsDievice = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                chn0.playTitle = title;
                chn0.playUid = subDevice.uid;
                // With multi-stream support, stream 1 is always used. Otherwise streamVideoQuality
                // 2 selects stream 0 and any other value selects stream 1.
                if(mMainDevice.multiStreamSupport){
                    chn0.mPlayStream = 1;
                }else{
                    chn0.mPlayStream = subsDievice.streamVideoQuality==2?0:1;
                }
                // initHelper runs before any command is sent. The PTZ listener returns early while
                // chn0.deviceHelper is still null.
                chn0.initHelper();
                chn0.username = subDevice.username;
                chn0.password = subDevice.password;
                chn0.play_ch = 0;
                layout_bufferingTip0.setVisibility(View.VISIBLE);

                DeviceManager.Device.SubDevice subDevice01 = mMainDevice.subDevicesList.get(1);
                DeviceManager.Device subsDievice01 = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                chn1.playTitle = title;
                chn1.playUid = subDevice01.uid;
                if(mMainDevice.multiStreamSupport){
                    chn1.mPlayStream = 1;
                }else{
                    chn1.mPlayStream = subsDievice01.streamVideoQuality==2?0:1;
                }
                chn1.initHelper();
                chn1.username = subDevice01.username;
                chn1.password = subDevice01.password;
                chn1.play_ch = 1;
                layout_bufferingTip1.setVisibility(View.VISIBLE);

                // Both streams are started together. The toolbar then shows chn1's title, which
                // equals chn0's because both come from ARG_PLAY_TITLE.
                _StartPlay(chn0);
                _StartPlay1(chn1);
                toolbar_title.setText(chn1.playTitle);
                mStartPlayTime = System.currentTimeMillis();
                // Switches to full screen 1000 ms after playback is started.
                mHandle.postDelayed(mRunFullScreen, 1000);//设置 1S 后全屏
                try {
                    // For a 4G device, the data-plan notice is shown only when an ICCID was
                    // passed. The traffic request is sent whether or not the ICCID is empty, with
                    // password and username joined by "@". A NullPointerException here is printed
                    // and start-up continues.
                    if(mMainDevice.support4G && mMainDevice!=null) {
                        if(TextUtils.isEmpty(iccid)){
                            ll_flow_remind.setVisibility(View.INVISIBLE);
                        }else{
                            ll_flow_remind.setVisibility(View.VISIBLE);
                        }
                        requestTraffic(iccid,password_main+"@"+username_main);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                // Language code 1 selects the _zh variants of the two guide images.
                if(ExtraFunc.GetPlang() == 1){
                    iv_gun_.setBackgroundResource(R.drawable.gun_user_zh);
                    iv_ball_.setBackgroundResource(R.drawable.ball_user_zh);
                }else{
                    iv_gun_.setBackgroundResource(R.drawable.gun_user);
                    iv_ball_.setBackgroundResource(R.drawable.ball_user);
                }
                // INVISIBLE rather than GONE keeps the restore button's space in the layout when
                // the device has no PTZ restore.
                if(!mMainDevice.ptzRestore){
                    ll_ptz_defalut.setVisibility(View.INVISIBLE);
                }
                // Seek bar progress is ptzSpeed minus 1. With supportAf4 the range is 0 to 9 for
                // speeds 1 to 10; otherwise it is 0 to 4 for speeds 1 to 5. For example, speed 7
                // gives progress 6. A positive speed outside the range leaves the progress
                // unchanged, but the label still shows the raw speed. A speed of 0 or less changes
                // neither.
                if(mMainDevice.supportAf4){
                    ptz_seek_bar.setMax(9);
                    if(!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))){
                        if(mMainDevice.ptzSpeed>0&&mMainDevice.ptzSpeed!=-1){
                            if(mMainDevice.ptzSpeed==1){
                                ptz_seek_bar.setProgress(0);
                            }else if(mMainDevice.ptzSpeed==2){
                                ptz_seek_bar.setProgress(1);
                            }else if(mMainDevice.ptzSpeed==3){
                                ptz_seek_bar.setProgress(2);
                            }else if(mMainDevice.ptzSpeed==4){
                                ptz_seek_bar.setProgress(3);
                            }else if(mMainDevice.ptzSpeed==5){
                                ptz_seek_bar.setProgress(4);
                            }else if(mMainDevice.ptzSpeed==6){
                                ptz_seek_bar.setProgress(5);
                            }else if(mMainDevice.ptzSpeed==7){
                                ptz_seek_bar.setProgress(6);
                            }else if(mMainDevice.ptzSpeed==8){
                                ptz_seek_bar.setProgress(7);
                            }else if(mMainDevice.ptzSpeed==9){
                                ptz_seek_bar.setProgress(8);
                            }else if(mMainDevice.ptzSpeed==10){
                                ptz_seek_bar.setProgress(9);
                            }

                            tv_ptz_speed.setText(""+mMainDevice.ptzSpeed);
                        }
                    }

                }else{
                    ptz_seek_bar.setMax(4);
                    if(!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))){
                        if(mMainDevice.ptzSpeed>0&&mMainDevice.ptzSpeed!=-1){
                            if(mMainDevice.ptzSpeed==1){
                                ptz_seek_bar.setProgress(0);
                            }else if(mMainDevice.ptzSpeed==2){
                                ptz_seek_bar.setProgress(1);
                            }else if(mMainDevice.ptzSpeed==3){
                                ptz_seek_bar.setProgress(2);
                            }else if(mMainDevice.ptzSpeed==4){
                                ptz_seek_bar.setProgress(3);
                            }else if(mMainDevice.ptzSpeed==5){
                                ptz_seek_bar.setProgress(4);
                            }

                            tv_ptz_speed.setText(""+mMainDevice.ptzSpeed);
                        }
                    }

                }

                if(mMainDevice.supportAf4){
                    ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The label shows progress plus 1, so progress 4 displays "5".
                            tv_ptz_speed.setText(""+(seekBar.getProgress() +1));
                            switch (seekBar.getProgress()){
                                case 0:
                                    chn0.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 1;
                                        }
                                    });
                                    break;
                                case 1:
                                    chn0.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 2;
                                        }
                                    });
                                    break;
                                case 2:
                                    chn0.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 3;
                                        }
                                    });
                                    break;
                                case 3:
                                    chn0.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 4;
                                        }
                                    });
                                    break;
                                case 4:
                                    chn0.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 5;
                                        }
                                    });
                                    break;
                                case 5:
                                    chn0.deviceHelper.setPtzSpeed(6, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 6;
                                        }
                                    });
                                    break;
                                case 6:
                                    chn0.deviceHelper.setPtzSpeed(7, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 7;
                                        }
                                    });
                                    break;
                                case 7:
                                    chn0.deviceHelper.setPtzSpeed(8, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 8;
                                        }
                                    });
                                    break;
                                case 8:
                                    chn0.deviceHelper.setPtzSpeed(9, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 9;
                                        }
                                    });
                                    break;
                                case 9:
                                    chn0.deviceHelper.setPtzSpeed(10, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 10;
                                        }
                                    });
                                    break;
                            }

                        }
                    });
                }else{
                    ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            tv_ptz_speed.setText(""+(seekBar.getProgress() +1));
                            switch (seekBar.getProgress()){
                                case 0:
                                    chn0.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 1;
                                        }
                                    });
                                    break;
                                case 1:
                                    chn0.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 2;
                                        }
                                    });
                                    break;
                                case 2:
                                    chn0.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 3;
                                        }
                                    });
                                    break;
                                case 3:
                                    chn0.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 4;
                                        }
                                    });
                                    break;
                                case 4:
                                    chn0.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                        @Override
                                        public void onComplete(boolean isSuccess, Object result) {
                                            mMainDevice.ptzSpeed = 5;
                                        }
                                    });
                                    break;
                            }

                        }
                    });
                }

                int tf_status = mMainDevice.tfStatus;
                // The format prompt is shown only to the device owner, not to a device shared by
                // someone else, and only when tfStatus equals 81.
                if(!mMainDevice.sharedByOther && tf_status == 81){
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                            getString(R.string.sd_card_exception),
                            getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mNewDialog = DialogUtils.createLoadingDialog(P2pRealplayGunBallActivity.this,
                                            getString(R.string.tip_waitting));
                                    mNewDialog.show();

                                    // The dialog goes to the SD card named "sd1" through mCtrl,
                                    // which is bound to the sub device chosen by ARG_PLAY_CHANNEL.
                                    // If formatStorage returns false, only the failure toast is
                                    // shown and no timer starts.
                                    if (mCtrl.formatStorage("sd1")){
                                        // The timer ticks every 1000 ms starting at once and
                                        // decrements midTime each tick. The wait ends on the first
                                        // tick where midTime is a multiple of 60. If midTime
                                        // started at 60, the first tick makes it 59 and it reaches
                                        // 0 on the sixtieth tick, about 59 s later.
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                --midTime;
                                                if(midTime%60 == 0){
                                                    mNewDialog.dismiss();
                                                    // TimerTask runs on the Timer's own thread, so the
                                                    // toast is posted to the UI thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                    getString(R.string.format_success),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    if(timer!=null){
                                                        timer.cancel();
                                                    }
                                                }

                                            }
                                        }, 0,1000);
                                    }else {
                                        Toast.makeText(P2pRealplayGunBallActivity.this,
                                                getString(R.string.format_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, getString(R.string.no));
                }

                //ptz control
                ptz_ctrl_view.setPtzListener(new PTZNewGunBallCtrlView.OnPTZCtrlListener() {
                    @Override
                    public void onPTZAction(int code, int speed) {
                        // This guard covers only onPTZAction. The other listener callbacks below
                        // rely on their own try/catch when deviceHelper is not ready.
                        if(chn0.deviceHelper == null){
                            Log.w("P2pRealplayGunBall", "deviceHelper not init");
                            return;
                        }

                        // Every action holds GlobalData.ltApiLocker, so these commands never
                        // overlap with other code that takes the same lock. Any exception is
                        // printed and the action is dropped.
                        synchronized (GlobalData.ltApiLocker) {
                            try {
                                switch (code){
                                    // Code 0 clears isTouchPtzDirection and codes 1 to 4 set it.
                                    // Codes 34 and 35 start tracking only while it is false, so
                                    // tracking is not started during a direction press.
                                    case 0:{
                                        chn0.deviceHelper.ptzControl( 100,0);
                                        isTouchPtzDirection = false;
                                    } break;
                                    case 1:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 0,5);
                                    } break;
                                    case 2:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 2,5);
                                    } break;
                                    case 3:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 1,5);
                                    } break;
                                    case 4:{
                                        isTouchPtzDirection = true;
                                        chn0.deviceHelper.ptzControl( 3,5);
                                    } break;

                                    // mRun1 is queued with no delay on mHandle before the command
                                    // is sent, so it runs after this handler returns.
                                    case 11:{
                                        mHandle.postDelayed(mRun1,0);
                                        chn0.deviceHelper.ptzControl( 8,1);
                                    }
                                    break;
                                    case 12:{
                                        mHandle.postDelayed(mRun1,0);
                                        chn0.deviceHelper.ptzControl( 9,1);
                                    }
                                    break;

                                    case 13:{
                                        chn0.deviceHelper.ptzControl( 103,1);
                                    }
                                    break;
                                    case 14:{
                                        chn0.deviceHelper.ptzControl( 104,1);
                                    }
                                    break;
                                    case 15:{
                                        chn0.deviceHelper.ptzControl( 105,1);
                                    }
                                    break;
                                    case 16:{
                                        chn0.deviceHelper.ptzControl( 106,1);
                                    }
                                    break;

                                    case 17:
                                    {
                                        // This toggles against the cached lensCover value: 1 sends
                                        // 0, anything else sends 1. The cache and icon change only
                                        // when the callback reports success, and they change on
                                        // the UI thread.
                                        if(mMainDevice.lensCover==1){
                                            chn0.deviceHelper.setLensCover(0, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.lensCover = 0;
                                                                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }else{
                                            chn0.deviceHelper.setLensCover(1, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.lensCover = 1;
                                                                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }

                                    }
                                    break;
                                    case 18:
                                    {
                                        // This is the same toggle pattern as the lens cover, using
                                        // weakLightSwitch. The label text follows the new state: 1
                                        // shows low_power and 0 shows normal_model.
                                        if(mMainDevice.weakLightSwitch==1){
                                            chn0.deviceHelper.setWeakLightSwitch(0, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.weakLightSwitch = 0;
                                                                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                                                                ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }else{
                                            chn0.deviceHelper.setWeakLightSwitch(1, new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean b, Object o) {
                                                    if(b){
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mMainDevice.weakLightSwitch = 1;
                                                                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                                                                ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
                                                                ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }

                                    }
                                    break;

                                    // Code 20 passes the listener's speed argument through as the
                                    // value for command 101. Code 21 does the same for 102 and
                                    // reports the result with a toast.
                                    case 20:{
                                        chn0.deviceHelper.ptzControl( 101,speed);
                                    }
                                    break;
                                    case 21:{
                                        chn0.deviceHelper.ptzControl( 102,speed, new CwPanelDeviceHelper.EasyResponse() {
                                            @Override
                                            public void onResp(final boolean success, String message) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(success){
                                                            Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                    getString(R.string.ptz_preset_call_success),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                    getString(R.string.operation_fail),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    break;
                                    //打开鹰眼追踪
                                    case 22:{
                                        chn0.deviceHelper.ptzControl( 110,1);
                                    }
                                    break;
                                    //关闭鹰眼追踪
                                    case 23:{
                                        chn0.deviceHelper.ptzControl( 111,1);
                                    }
                                    break;
                                    //打开巡航
                                    case 24:{
                                        chn0.deviceHelper.ptzControl( 116,1);
                                    }
                                    break;
                                    //关闭巡航
                                    case 25:{
                                        chn0.deviceHelper.ptzControl( 117,1);
                                    }
                                    break;
                                    //左边界
                                    case 26:{
                                        chn0.deviceHelper.ptzControl( 126,1);
                                    }
                                    break;
                                    //右边界
                                    case 27:{
                                        chn0.deviceHelper.ptzControl( 127,1);
                                    }
                                    break;
                                    //打开电子围栏
                                    case 28:{
                                        chn0.deviceHelper.ptzControl( 114,1);
                                    }
                                    break;
                                    //关闭电子围栏
                                    case 29:{
                                        chn0.deviceHelper.ptzControl( 115,1);
                                    }
                                    break;
                                    //哨兵模式1-预置位1
                                    case 30:{
                                        chn0.deviceHelper.ptzControl( 118,1);
                                    }
                                    break;
                                    //哨兵模式2-持续跟踪监视
                                    case 31:{
                                        chn0.deviceHelper.ptzControl( 120,1);
                                    }
                                    break;
                                    //哨兵模式3-巡航监视
                                    case 32:{
                                        chn0.deviceHelper.ptzControl( 122,1);
                                    }
                                    break;
                                    //哨兵模式4-电子围栏监视
                                    case 33:{
                                        chn0.deviceHelper.ptzControl( 124,1);
                                    }
                                    break;

                                    // Tracking is started through the helper methods on chn0 only,
                                    // never on chn1.
                                    case 34:
                                    {
                                        if(isTouchPtzDirection == false)
                                            handleGunBallTrack(chn0);
                                    }
                                    break;
                                    case 35:
                                    {
                                        if(isTouchPtzDirection == false)
                                            handleHumanTrack(chn0);
                                    }
                                    break;
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onPresetCallDialogOpen() {

                        View v = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.preset_input_dialog_layout,null);
                        final RegionNumberEditText et_input_preset = (RegionNumberEditText)v.findViewById(R.id.et_input_preset);

                        // Preset numbers are limited to 1 to 255 by the input view. The field
                        // starts at "1" and selects all on focus, so typing replaces the default.
                        et_input_preset.setRegion(1,255);
                        et_input_preset.setText("1");
                        et_input_preset.setSelectAllOnFocus(true);

                        MessageDialog.show(P2pRealplayGunBallActivity.this
                                ,getString(R.string.ptz_preset_call_tip)
                                ,""
                                ,getString(R.string.ptz_preset_call)
                                ,getString(R.string.cancel))
                                .setCustomView(v)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try{

                                            // Unlike the set dialog, this text is parsed without
                                            // trimming, so surrounding spaces make the parse
                                            // throw. The catch absorbs that and nothing is sent.
                                            int presetNo = Integer.parseInt(et_input_preset.getEditableText().toString());

                                            chn0.deviceHelper.ptzControl( 102,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                                @Override
                                                public void onResp(final boolean success, String message) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(success){
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.ptz_preset_call_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.operation_fail),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        et_input_preset.selectAll();
                                        // The call dialog returns false on every path, including a
                                        // failed parse. The text is reselected first so the next
                                        // entry replaces it.
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onPresetCallDialogOpen(int presetNo) {
                        try{
                            chn0.deviceHelper.ptzControl( 102,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_call_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPresetCallDialogOpen(int presetNo, int speed) {
                        try{
                            chn0.deviceHelper.ptzControl( 102,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_call_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPresetConfigDialogOpen() {
                        View v = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.preset_input_dialog_layout,null);
                        final RegionNumberEditText et_input_preset = (RegionNumberEditText)v.findViewById(R.id.et_input_preset);

                        et_input_preset.setRegion(1,255);
                        et_input_preset.setText("1");
                        et_input_preset.setSelectAllOnFocus(true);

                        MessageDialog.show(P2pRealplayGunBallActivity.this
                                ,getString(R.string.ptz_preset_set_tip)
                                ,""
                                ,getString(R.string.ptz_preset_set)
                                ,getString(R.string.cancel))
                                .setCustomView(v)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try{

                                            // The text is trimmed before parsing. An empty or
                                            // non-numeric entry throws NumberFormatException,
                                            // which is caught below.
                                            final int presetNo = Integer.parseInt(et_input_preset.getEditableText().toString().trim());

                                            chn0.deviceHelper.ptzControl( 101,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                                @Override
                                                public void onResp(final boolean success, String message) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(success){
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.ptz_preset_set_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.operation_fail),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            // Only presets 1 to 6 get a preview thumbnail. The
                                            // view slot is zero-based, so preset 1 goes to slot 0
                                            // and preset 6 to slot 5. Presets 7 to 255 are sent to
                                            // the device with no thumbnail.
                                            if(presetNo <= 6){

                                                final int finalPresetNo = presetNo - 1;

                                                // The snapshot is taken from chn0 right after the
                                                // set command is sent, not after the device answers.
                                                // When snapShot returns null, the thumbnail step is
                                                // skipped and the command still stands.
                                                Bitmap bm = chn0.player.snapShot();

                                                if(bm != null){
                                                    //生成预置位预览图
                                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);

                                                    // The file name is the main device uid plus the
                                                    // preset number, for example "<uid>_preset3.jpg". A
                                                    // new thumbnail for the same preset replaces the old
                                                    // file.
                                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";
                                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                                        @Override
                                                        public void onBitMapSaved() {
                                                            // The save callback may arrive off the UI thread,
                                                            // and the preview update touches views, so it is
                                                            // posted to the UI thread. Errors there are printed
                                                            // and ignored.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        // The thumbnail is always written to the same path
                                                                        // for a given device and preset, so the cached image
                                                                        // for that file URI has to be evicted first.
                                                                        // Otherwise the preview would keep showing the old
                                                                        // picture after the file is overwritten.
                                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                                        ptz_ctrl_view.setPresetPreviewFile(finalPresetNo,dstImageFile);
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            // This handler returns true only when parsing or
                                            // sending threw, and false when the command was sent.
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onPresetConfigDialogOpen(int presetNo) {
                        try{
                            chn0.deviceHelper.ptzControl( 101,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_set_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPresetConfigDialogOpen(int presetNo, int speed) {
                        try{
                            chn0.deviceHelper.ptzControl( 101,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_preset_set_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });

                            if(presetNo <= 6){

                                final int finalPresetNo = presetNo - 1;

                                Bitmap bm = chn0.player.snapShot();

                                if(bm != null){
                                    //生成预置位预览图
                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);
                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";

                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                        @Override
                                        public void onBitMapSaved() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                        ptz_ctrl_view.setPresetPreviewFile(finalPresetNo,dstImageFile);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDeleteConfigDialogOpen() {

                        // Delete uses code 107 with the typed preset number. For presets 1 to 6 it
                        // also clears the matching preview slot, again zero-based.
                        View v = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.predelete_input_dialog_layout,null);
                        final RegionNumberEditText et_input_preset = (RegionNumberEditText)v.findViewById(R.id.et_input_preset);

                        et_input_preset.setRegion(1,255);
                        et_input_preset.setText("1");
                        et_input_preset.setSelectAllOnFocus(true);

                        MessageDialog.show(P2pRealplayGunBallActivity.this
                                ,getString(R.string.ptz_delete_set_tip)
                                ,""
                                ,getString(R.string.ptz_delete)
                                ,getString(R.string.cancel))
                                .setCustomView(v)
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try{

                                            final int presetNo = Integer.parseInt(et_input_preset.getEditableText().toString());

                                            chn0.deviceHelper.ptzControl( 107,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                                @Override
                                                public void onResp(final boolean success, String message) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(success){
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.ptz_predel_success),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                                        getString(R.string.operation_fail),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            });

                                            if(presetNo <= 6){

                                                final int finalPresetNo = presetNo - 1;

                                                Bitmap bm = chn0.player.snapShot();

                                                if(bm != null){
                                                    //生成预置位预览图
                                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);

                                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";
                                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                                        @Override
                                                        public void onBitMapSaved() {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try{
                                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                                        // Eviction runs before the slot is cleared so no
                                                                        // stale bitmap for that path stays in the image
                                                                        // cache.
                                                                        ptz_ctrl_view.delPresetPreviewFile(finalPresetNo,dstImageFile);
                                                                    }catch (Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }

                    @Override
                    public void onDeleteConfigDialogOpen(int presetNo) {
                        try{

                            chn0.deviceHelper.ptzControl( 107,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_predel_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onDeleteConfigDialogOpen(int presetNo , int speed) {
                        try{

                            chn0.deviceHelper.ptzControl( 107,presetNo, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(final boolean success, String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.ptz_predel_success),
                                                        Toast.LENGTH_SHORT).show();
                                            }else{
                                                Toast.makeText(P2pRealplayGunBallActivity.this,
                                                        getString(R.string.operation_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });

                            if(presetNo <= 6){

                                final int finalPresetNo = presetNo - 1;

                                Bitmap bm = chn0.player.snapShot();

                                if(bm != null){
                                    //生成预置位预览图
                                    final Bitmap PresetThumbBitmap = Bitmap.createScaledBitmap(bm, 200, 150, true);

                                    final String dstImageFile = ExtraFunc.DCIM_THUMB_TMP+"/"+mMainDeviceUid+"_preset"+presetNo+".jpg";
                                    ExtraFunc.SaveBitmapToImage(PresetThumbBitmap, dstImageFile, null, new ExtraFunc.SaveBitmapCb() {
                                        @Override
                                        public void onBitMapSaved() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try{
                                                        Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + dstImageFile));
                                                        ptz_ctrl_view.delPresetPreviewFile(finalPresetNo,dstImageFile);
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // The callbacks from here to onOpenGuardsScanArea send the same command codes
                    // as cases 22 to 33 of onPTZAction. Keep both places in step when a code
                    // changes. Unlike onPTZAction, they do not take the lock or check deviceHelper
                    // for null.
                    @Override
                    public void onOpenTracking() {
                        try{
                            chn0.deviceHelper.ptzControl( 110,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseTracking() {
                        try{
                            chn0.deviceHelper.ptzControl( 111,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenCruise() {
                        try{
                            chn0.deviceHelper.ptzControl( 116,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseCruise() {
                        try{
                            chn0.deviceHelper.ptzControl( 117,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSetLeftBorder() {
                        try{
                            chn0.deviceHelper.ptzControl( 126,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSetRightBorder() {
                        try{
                            chn0.deviceHelper.ptzControl( 127,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenScanArea() {
                        try{
                            chn0.deviceHelper.ptzControl( 114,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCloseScanArea() {
                        try{
                            chn0.deviceHelper.ptzControl( 115,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsPresetOne() {
                        try{
                            chn0.deviceHelper.ptzControl( 118,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsTracking() {
                        try{
                            chn0.deviceHelper.ptzControl( 120,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsCruise() {
                        try{
                            chn0.deviceHelper.ptzControl( 122,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOpenGuardsScanArea() {
                        try{
                            chn0.deviceHelper.ptzControl( 124,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Command codes 128 and 129 are sent only from these two callbacks.
                    @Override
                    public void onClearPreset() {
                        try{
                            chn0.deviceHelper.ptzControl( 128,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStopGuards() {
                        try{
                            chn0.deviceHelper.ptzControl( 129,1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                });

                //全屏ptz设置
                ptz_ctrl_view_f.setPtzListener(ptz_ctrl_view.getPtzListener());

                updateCtrlBtnState();
                // Scale mode 1 is applied after the control buttons are refreshed.
                UpdatePlayScaleMode(1);

                // The firmware check runs only for the owner's own devices, not shared ones.
                if(!mMainDevice.sharedByOther){
                    checkFirmwareUpdate();
                }
                showSetView();

                // 通话模式控制
                portrait_ctrl_talk.setOnClickListener(v -> {
                    if (rlSpeech.getVisibility() == View.VISIBLE) {
                        tv_content_switch.setText("连接设备中");
                        liveIntercom.stop();
                        rlSpeech.setVisibility(View.GONE);
                        liveTalkPhoneImgLevel = 0;
                        showOnCallState(false);
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        isTalkState = false;
                    } else {
                        isTalkState = true;
                        rlSpeech.setVisibility(View.VISIBLE);
                        btnLiveTalk.setVisibility(View.VISIBLE);
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        showTalkPhoneState();
                        initSpeech();
                        // isTalkBtnDown starts from the call mode cached for this device uid: true
                        // for call mode, false for hold-to-talk. The cache is read only when the
                        // level moves from 0 to 1.
                        if (liveTalkPhoneImgLevel == 0) {
                            liveTalkPhoneImgLevel = 1;
                            if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                                isTalkBtnDown = true;
                            } else {
                                isTalkBtnDown = false;
                            }
                        }
                        showOnCallState(liveTalkPhoneImgLevel == 1);
                    }
                });
                // The intercom is stopped before the cached mode is flipped and restarted on
                // chn0.playUid afterwards, so the new mode applies to a fresh session. Player
                // audio is unmuted whichever mode results.
                ivTalkSwitchButton.setOnClickListener(v -> {
                    tv_content_switch.setText("连接设备中");
                    liveIntercom.stop();

                    boolean state = !CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
                    boolean cacheOk = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, state);
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    chn0.player.mute(false);
                    if (state) {
                        Log.d("P2pRealplayGunBall", "onCreate:当前   通话模式");
                        isTalkBtnDown = true;
                    } else {
                        Log.d("P2pRealplayGunBall", "onCreate:当前   按住对讲");
                        isTalkBtnDown = false;
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                    }
                    // The talk UI is redrawn only if the new mode was stored. If the write fails,
                    // the UI keeps showing the old mode, but the intercom still restarts.
                    if(cacheOk){
                        /* 刷新对讲UI */
                        showTalkPhoneState();
                    }
                    /* 需要在这里重启对讲 */
                    liveIntercom.start(chn0.playUid);
                });
                iv_talk_gone.setOnClickListener(v -> {
                    tv_content_switch.setText("连接设备中");
                    liveIntercom.stop();
                    rlSpeech.setVisibility(View.GONE);
                    liveTalkPhoneImgLevel = 0;
                    showOnCallState(false);
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    isTalkState = false;
                });

                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the matching ACTION_UP to this listener.
                btnLiveTalk.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:{
                            // While the button is held, the intercom listens and the live player
                            // on chn0 is muted. Release reverses both and restores the sound icon.
                            // Other actions, such as a move, are ignored.
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                            isTalkBtnDown = true;
                            if(chn0.player!=null){
                                chn0.player.mute(true);
                                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                            }

                            VibrateUtils.vibrate(200);
                            line_wave_animation.setVisibility(View.VISIBLE);
                            line_wave_animation.setText("请讲话");
                            line_wave_animation.startRecord();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            isTalkBtnDown = false;
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                            if(chn0.player!=null){
                                chn0.player.mute(false);
                                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                            }

                            line_wave_animation.setVisibility(View.GONE);
                            line_wave_animation.stopRecord();
                            break;
                        }
                    }
                    return true;
                });
                btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hanging up always stops the intercom and hides the panel. isTalkBtnDown
                        // is cleared only when the call level was 1.
                        if(liveTalkPhoneImgLevel == 1){
                            liveTalkPhoneImgLevel = 0;
                            isTalkBtnDown = false;
                        }

                        liveIntercom.stop();
                        showOnCallState(liveTalkPhoneImgLevel == 1);
                        rlSpeech.setVisibility(View.GONE);

                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                    }
                });

                // fullscreen
                ivCloseFullTalk.setOnClickListener(v -> {
                    showFullTalkView(false);
                    liveIntercom.stop();

                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                });
                // The full-screen talk entry does nothing when mPlayChNum is 4. In landscape it
                // refuses while the full-screen talk layout is already showing, so a second
                // session is not started over the first.
                portrait_ctrl_btn5.setOnClickListener(v -> {
                    if(mPlayChNum == 4)return;
                    if(ScreenUtils.isLandscape() && llLayoutFullTalk.getVisibility() == View.VISIBLE){
                        ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                        return;
                    }
                    isFullTalk = true;
                    liveTalkPhoneImgLevel = 0;
                    // The hold state starts from the per-device cached call mode, the same way the
                    // portrait panel does.
                    if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                        isTalkBtnDown = true;
                    } else {
                        isTalkBtnDown = false;
                    }
                    showFullTalkView(true);
                    initSpeech();
                });
                // This behaves like the portrait hold-to-talk button, and also swaps the status
                // text between talking and press-to-talk.
                ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:{
                                isTalkBtnDown = true;
                                tv_content_switch.setText("对讲中");
                                liveIntercom.mute(true);
                                liveIntercom.listen(true);
                                if (chn0.player != null) {
                                    chn0.player.mute(true);
                                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                                }

                                VibrateUtils.vibrate(200);
                                line_wave_animation.setVisibility(View.VISIBLE);
                                line_wave_animation.setText("请讲话");
                                line_wave_animation.startRecord();
                                break;
                            }
                            case MotionEvent.ACTION_UP:{
                                isTalkBtnDown = false;
                                tv_content_switch.setText("按下对讲");
                                liveIntercom.mute(true);
                                liveIntercom.listen(false);
                                if (chn0.player != null) {
                                    chn0.player.mute(false);
                                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                                }

                                line_wave_animation.setVisibility(View.GONE);
                                line_wave_animation.stopRecord();
                                break;
                            }
                        }
                        return true;
                    }
                });
                // Ending the full-screen call resets the level and hold flag before the views are
                // redrawn, so showOnCallState and the layout refresh see the idle state. Only then
                // is the intercom stopped.
                ivFullTalkStartPhone.setOnClickListener(v -> {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                    showOnCallState(false);
                    showFullScreenTalkLayoutState();
                    liveIntercom.stop();
                    showFullTalkView(false);
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                });
            }else{
                // Reached when the device has a sub device count other than 2.
                Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            // Reached when no device matches the uid from ARG_SERIAL_ID.
            Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
