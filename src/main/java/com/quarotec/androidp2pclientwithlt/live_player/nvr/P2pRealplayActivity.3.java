package com.quarotec.androidp2pclientwithlt.live_player.nvr;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Live view for a single-channel device or for four channels of an NVR, with split views,
 * orientation and scaling panels, and half-screen and full-screen talk.
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed number of render slots; every per-slot array and the player loop below use indices 0
     * to 3.
     */
    private static int CHN_NUM = 4;
    private DeviceManager.Device mChannelDevice;
    LanSettingCtrl mCtrl;
    private String uid;
    private String password_main;
    int mUserVisibility;
    private boolean mGunBall;
    /**
     * Split count passed to ChangeSplitViews at startup, so one channel is shown first.
     */
    static int DEFAULT_SPLIT_NUM = 1;
    private String account;   // 登录手机号用于区分是否硬解

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;
    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;
    private DeviceManager.Device allNvrDevice;
    private String allNvrUid;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    private String chn_nvr_status;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    private String getStatusUid;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    private boolean isFullTalk;
    private boolean isTalkState;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    @BindView(R.id.ivPlayerBackgroud3)
    ImageView ivPlayerBackgroud3;
    @BindView(R.id.ivPlayerBackgroud4)
    ImageView ivPlayerBackgroud4;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.iv_switch_up_down)
    ImageView iv_switch_up_down;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    private LVLiveIntercom liveIntercom;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    Typeface mIconfont;
    DeviceManager.Device mMainDevice;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    private DeviceManager.Device nvrDevice;
    @BindView(R.id.nvr_all_dev)
    LinearLayout nvr_all_dev;
    @BindView(R.id.player_channel_win_layout0)
    RelativeLayout player_channel_win0;
    @BindView(R.id.player_channel_win_layout1)
    RelativeLayout player_channel_win1;
    @BindView(R.id.player_channel_win_layout2)
    RelativeLayout player_channel_win2;
    @BindView(R.id.player_channel_win_layout3)
    RelativeLayout player_channel_win3;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;
    DeviceManager.Device.SubDevice subDevice1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_realplay);
        ButterKnife.bind(this);
        // Registered before the early finish() paths below, so the activity is already registered
        // even when it closes during onCreate.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);  // StatusBarUtil是第三方库
        StatusBarUtil.setLightMode(this);  // 亮色模式
        StatusBarUtil.hideFakeStatusBarView(this);  // 隐藏顶部导航条
        setKeepScreenOn(); // 保持常亮
        // Read before anything below changes the window, so it holds the starting system UI flags.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();  // 当前活动窗口的可见性
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);  // 本地字体
        permissionsUtil = new PermissionsUtil(this);  // 权限申请工具类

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

        main_toolbar_iv_left.setOnClickListener(this);   //竖屏下左侧返回键
        main_toolbar_iv_right.setOnClickListener(this);  //竖屏下右侧全屏
        fullscreen_back.setOnClickListener(this);        //横屏下左侧返回键
        fullscreen_minimize.setOnClickListener(this);    //横屏下右侧退出全屏
        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);

        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);
        get_timeout_layout2.setOnClickListener(this);
        get_timeout_layout3.setOnClickListener(this);

        nvr_all_dev.setOnClickListener(this);
        iv_switch_up_down.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);
        player_overlay_close_btn.setOnClickListener(this);

        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);  //对讲时根据声音大小变化的图标
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        render_layout[0] = player_channel_win0;
        render_layout[1] = player_channel_win1;
        render_layout[2] = player_channel_win2;
        render_layout[3] = player_channel_win3;

        buffering_tips[0] = layout_bufferingTip0;  //"正在加载..."提示框
        buffering_tips[1] = layout_bufferingTip1;
        buffering_tips[2] = layout_bufferingTip2;
        buffering_tips[3] = layout_bufferingTip3;

        iv_backgrouds[0] = ivPlayerBackgroud1;  //视频未加载时的背景图
        iv_backgrouds[1] = ivPlayerBackgroud2;
        iv_backgrouds[2] = ivPlayerBackgroud3;
        iv_backgrouds[3] = ivPlayerBackgroud4;

        gettimeout_layouts[0] = get_timeout_layout0;  //重新加载按钮
        gettimeout_layouts[1] = get_timeout_layout1;
        gettimeout_layouts[2] = get_timeout_layout2;
        gettimeout_layouts[3] = get_timeout_layout3;

        mShowStreamInfo[0] = tv_show_stream_info0;  //码流信息
        mShowStreamInfo[1] = tv_show_stream_info1;
        mShowStreamInfo[2] = tv_show_stream_info2;
        mShowStreamInfo[3] = tv_show_stream_info3;

        mShowSpeedLayouts[0] = show_speed_layout0;  //码率信息的布局
        mShowSpeedLayouts[1] = show_speed_layout1;
        mShowSpeedLayouts[2] = show_speed_layout2;
        mShowSpeedLayouts[3] = show_speed_layout3;

        mShowSpeedTvList[0] = tv_show_speed0;  //码率信息
        mShowSpeedTvList[1] = tv_show_speed1;
        mShowSpeedTvList[2] = tv_show_speed2;
        mShowSpeedTvList[3] = tv_show_speed3;

        mRecIndicators[0] = RecordIndicator0;  //手动录像指示灯和提示文字
        mRecIndicators[1] = RecordIndicator1;
        mRecIndicators[2] = RecordIndicator2;
        mRecIndicators[3] = RecordIndicator3;

        // The tag is the slot index the reload click uses to pick the channel to reload.
        get_timeout_layout0.setTag(0);  //点击重新加载按钮时会加载对应的通道
        get_timeout_layout1.setTag(1);
        get_timeout_layout2.setTag(2);
        get_timeout_layout3.setTag(3);

        final FrameLayout.LayoutParams layoutParamsTalking = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(this,38), DensityUtils.dp2px(this,38));
        layoutParamsTalking.gravity = Gravity.CENTER;  // 居中

        mFlashWarnColor = Color.parseColor("#FF0000");  // 当前红色
        render_views[0] = render_view0;  //视频窗口
        render_views[1] = render_view1;
        render_views[2] = render_view2;
        render_views[3] = render_view3;

        line_wave_animation.setText(getString(R.string.talking)); // 对讲时显示的文字
        Intent intent = getIntent();
        final String title = intent.getStringExtra("ARG_PLAY_TITLE");
        mMainDeviceUid = intent.getStringExtra("ARG_SERIAL_ID");
        username_main = intent.getStringExtra("ARG_PLAY_USERNAME");
        password_main = intent.getStringExtra("ARG_PLAY_PASSWORD");
        // Defaults: channel 0 when no start channel is given, and a total of 1 channel.
        mPlayNVRChannelStart = intent.getIntExtra("ARG_PLAY_CHANNEL", 0);
        mNVRTotalChannelNum = intent.getIntExtra("ARG_TOTAL_CHANNEL", 1);
        mIsNVR = intent.getBooleanExtra("ARG_IS_NVR", false);
        chn_nvr_status = intent.getStringExtra("ARG_NVR_STATUS");
        mGunBall = intent.getBooleanExtra("ARG_GUN_BALL", false);
        // With an empty ARG_SERIAL_ID the lookup is skipped, mMainDevice stays null and uid stays
        // null; the null check further down then closes the activity.
        if(!TextUtils.isEmpty(mMainDeviceUid)) {
            mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);// 找到主设备（单通道设备）或NVR(或DVR)设备
            // ARG_PLAY_CHANNEL must be a valid index into subDevicesList; this get has no try, so
            // an out-of-range start throws out of onCreate. Even a single-channel device needs at
            // least one sub-device, because uid is taken from it.
            if (mMainDevice != null && mMainDevice.subDevicesList.size() > 0) {
                // uid names the starting sub-device, not the main device; mCtrl and mChannelDevice
                // are built from it, while the non-NVR branch plays mMainDeviceUid in slot 0.
                subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
                uid = subDevice1.uid;
            } else {
                // No device record or no sub-devices: tell the user to re-add the device and
                // close.
                Toast.makeText(this, getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);  // 获得当前登录手机的账号

        mCtrl = new LanSettingCtrl(uid, mPlayNVRChannelStart, "", "");

        mHandle.postDelayed(mRun, 500);
        toolbar_title.setText(mTitle);

        // add viewpager
        List<View> viewList = new ArrayList<>();//页卡
        List<String> title_viewpage = new ArrayList<>();

        View v2 = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.video_orientation_layout, null);
        View v3 = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.video_scale_mode_layout, null);
        viewList.add(v2);
        viewList.add(v3);

        title_viewpage.add(getString(R.string.video_orientation));
        title_viewpage.add(getString(R.string.video_scale_mode));

        btn_ori_normal = (ImgButton) v2.findViewById(R.id.btn_ori_normal);
        btn_ori_h_flip = (ImgButton) v2.findViewById(R.id.btn_ori_h_flip);
        btn_ori_v_flip = (ImgButton) v2.findViewById(R.id.btn_ori_v_flip);
        btn_ori_rotate = (ImgButton) v2.findViewById(R.id.btn_ori_rotate);
        btn_scale_fill = (ImgButton) v3.findViewById(R.id.btn_scale_fill);
        btn_scale_keep_ratio = (ImgButton) v3.findViewById(R.id.btn_scale_keep_ratio);

        btn_ori_normal.setColors(color_press_bg,color_text);
        btn_ori_h_flip.setColors(color_press_bg,color_text);
        btn_ori_v_flip.setColors(color_press_bg,color_text);
        btn_ori_rotate.setColors(color_press_bg,color_text);
        btn_scale_fill.setColors(color_press_bg,color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);

        btn_ori_normal.setOnClickListener(this);
        btn_ori_h_flip.setOnClickListener(this);
        btn_ori_v_flip.setOnClickListener(this);
        btn_ori_rotate.setOnClickListener(this);
        btn_scale_fill.setOnClickListener(this);
        btn_scale_keep_ratio.setOnClickListener(this);
        //创建适配器
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList,title_viewpage,this);
        //viewpager加载adapter
        player_overlay_viewpager.setAdapter(adapter);
        //TabLayout加载viewpager
        player_overlay_tab.setupWithViewPager(player_overlay_viewpager);

        mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        // The alarm button is shown disabled when either capability is missing; both must be
        // present to skip this.
        if (mMainDevice != null && (!mMainDevice.allCaps.contains(NetSDK_SysControlString.FUCTION_PD_POLYGON) || !mMainDevice.allCaps
                .contains(NetSDK_SysControlString.FUNCTION_ALARM_PD))) {
            // 不支持多边形
            portrait_ctrl_btn15.setVisibility(View.VISIBLE);
            portrait_ctrl_btn15.setImageResource(R.drawable.deploy_alarm_disable);
            portrait_ctrl_btn15.setBottomText(R.string.deploy_alarm);
        }
        // allNvrUid and getStatusUid read the same extra as mMainDeviceUid, so allNvrDevice and
        // nvrDevice resolve to the same record as mMainDevice.
        allNvrUid = getIntent().getStringExtra("ARG_SERIAL_ID");  //allNvrUid等于mMainDeviceUid
        allNvrDevice = DeviceManager.getInstance().findDeviceFromUid(allNvrUid);
        if (allNvrDevice == null) {
            finish();
            return;
        }
        // Reached with a null mMainDevice only when ARG_SERIAL_ID was empty, since a failed lookup
        // already returned above.
        if (mMainDevice == null) {
            finish();
            return;
        }
        getStatusUid = intent.getStringExtra("ARG_SERIAL_ID");  //getStatusUid等于mMainDeviceUid
        DeviceManager.Device nvr_device = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);
        nvrDevice = nvr_device;

        nvrInfo = new NvrInfo();

        // Four players are always built, one per render slot, whatever the device type or
        // mNVRTotalChannelNum. Each slot gets its own listener bound to its own player and
        // channel, so callbacks can tell slots apart.
        for (int i = 0; i < CHN_NUM; i++) {
            PlayChannel play_channel = new PlayChannel(render_views[i], i, buffering_tips[i], iv_backgrouds[i]);
            render_views[i].setOnTouchListener(mSlideTouchListener);
            play_channel.player = new LVLivePlayer(getApplicationContext());  //播放器
            MyPlayerStateListener listener = new MyPlayerStateListener(play_channel.player, play_channel);
            play_channel.mRenderView.setOnZoomableTextureListener(listener);
            play_channel.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);  // 播放器的画面每次丢失后始终为黑屏(而不是最后一帧画面)
            play_channel.player.setBufferedFrameCount(5);
            play_channel.player.setPlayerListener(listener);  //设置监听状态的回掉
            play_channel.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);// 填充
            // The decoder choice is stored per login account, which is why account is read before
            // this loop; all four players get the same strategy.
            final boolean encode = PreferencesStoreCw.GetEncode(this, account);
            play_channel.player.setDecoderStrategy(encode ?
                    LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST :   // 硬解优先
                    LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);  // 强制软解
            mChannels.add(play_channel);
        }
        showSetView();
        // A single-channel device fills only slot 0 with channel 0; slots 1 to 3 keep their
        // players but get no uid or credentials.
        if(!mIsNVR) {  // 当前不是NVR
            try {
                PlayChannel play_channel = mChannels.get(0);  // mChannels中存放了render_view，播放器，播放控制相关变量
                play_channel.playTitle = title;
                play_channel.playUid = mMainDeviceUid;
                play_channel.initHelper();
                play_channel.username = username_main;
                play_channel.password = password_main;
                play_channel.play_ch = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{ // 当前通道是NVR
            // Slot i plays sub-device mPlayNVRChannelStart + i; with start 4 the four slots show
            // sub-devices 4, 5, 6 and 7. If the list is shorter, get throws, the catch below
            // blanks that slot, and the remaining slots are still tried.
            for (int i = 0; i < CHN_NUM; i++) {
                PlayChannel play_channel = mChannels.get(i);
                try {
                    DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(mPlayNVRChannelStart + i);
                    DeviceManager.Device channelDevice = DeviceManager.getInstance().findDeviceFromUid(subDevice.uid);
                    // Only status 1 is treated as online; any other value leaves the slot blank
                    // with empty title, uid, credentials and channel 0.
                    if (subDevice.status == 1) {
                        play_channel.playTitle = title;
                        play_channel.playUid = subDevice.uid;
                        // Stream choice: multi-stream devices always get stream 1; otherwise a
                        // channel with streamVideoQuality 2 gets stream 0 and every other value
                        // gets stream 1. channelDevice is only read in the else branch, so a
                        // missing record fails only there and lands in the catch.
                        if(mMainDevice.multiStreamSupport) {  // 开启了多码流功能
                            play_channel.mPlayStream = 1;
                        }else{ //不支持多码流
                            if (channelDevice.streamVideoQuality == 2) {
                                play_channel.mPlayStream = 0;  //使用流畅码流
                            } else {
                                play_channel.mPlayStream = 1;
                            }
                        }
                        play_channel.initHelper();
                        play_channel.username = subDevice.username;
                        play_channel.password = subDevice.password;
                        play_channel.play_ch = mPlayNVRChannelStart + i;
                    } else {  //通道不在线
                        play_channel.playTitle = "";
                        play_channel.playUid = "";
                        play_channel.username = "";
                        play_channel.password = "";
                        play_channel.play_ch = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    play_channel.playTitle = "";
                    play_channel.playUid = "";
                    play_channel.username = "";
                    play_channel.password = "";
                    play_channel.play_ch = 0;
                }
            }
        }

        mTitle = title;
        // With one channel in total the split button has nothing to switch, so it is hidden.
        if (mNVRTotalChannelNum == 1) {  // 总通道数1
            portrait_ctrl_btn4.setVisibility(View.GONE);
        }
        // Recorded after all channels are set up, just before the full-screen runnable is posted
        // one second later.
        mStartPlayTime = System.currentTimeMillis();  // 开始播放时的系统时间
        mHandle.postDelayed(mRunFullScreen, 1000);
        updateCtrlBtnState();

        // Starts the layout on the selected channel with DEFAULT_SPLIT_NUM views.
        ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);   // 刷新展示的视频流
        // 竖屏模式下对讲
        portrait_ctrl_talk.setOnClickListener(v -> {
            tv_content_switch.setText("连接设备中");
            // rlSpeech visibility is the only toggle state here: visible means half-screen talk is
            // open and this tap closes it; anything else opens it.
            int visibility = rlSpeech.getVisibility();
            if(visibility == View.VISIBLE){
                liveIntercom.stop();
                rlSpeech.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.VISIBLE);
                liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
                showOnCallState(liveTalkPhoneImgLevel == 1);
                //更改状态，停止对讲
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                isTalkState = false;
            }else {
                isTalkState = true;
                //半屏对讲按钮出现
                rlSpeech.setVisibility(View.VISIBLE);
                btnLiveTalk.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.GONE);
                //更改声音按钮图标
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();  //加载对讲的图标
                initSpeech();
                // 开启对话模式
                if (liveTalkPhoneImgLevel == 0) {
                    liveTalkPhoneImgLevel = 1;
                    boolean isChecked = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
                    if (isChecked) {
                        isTalkBtnDown = true;   // 对讲中
                    }else{
                        isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
                    }
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);  //通话模式
            }
        });

        // 切换通话模式和按住说话
        ivTalkSwitchButton.setOnClickListener(v -> {
            tv_content_switch.setText("连接设备中");
            // The intercom is stopped first and started again at the end of this handler, so it
            // picks up the newly cached mode for the selected channel.
            liveIntercom.stop();
            final Boolean phoneCallStateByIotId = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
            // getPhoneCallStateByIotId returns a Boolean; it must not be null here or the negation
            // throws on unboxing. The flipped value is written back so the next tap flips it
            // again.
            final boolean b = !phoneCallStateByIotId;
            boolean isCachePhoneCallState = CacheUtils.cachePhoneCallStateByIotId(mChannels.get(mDispChSel).playUid,b);
            // 从按住说话切换到对话
            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            // Switching modes always turns the device's sound back on, in case a held talk button
            // had muted it.
            mChannels.get(mDispChSel).player.mute(false);  // 声音使能(对方的声音)
            if (b) {
                Log.d("P2pRealplayActivity", "onCreate:当前   通话模式");
                isTalkBtnDown = true;  // 对讲中
            } else {
                Log.d("P2pRealplayActivity", "onCreate:当前   按住对讲");
                isTalkBtnDown = false; // 设置对讲模式为"按住说话"
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
            // The talk icons are only redrawn when the cache write reports success.
            if(isCachePhoneCallState) {
                showTalkPhoneState();
            }
            liveIntercom.start(mChannels.get(mDispChSel).playUid);      //开始对讲功能
        });

        //半屏下点击"X"关闭对讲
        iv_talk_gone.setOnClickListener(v -> {
            tv_content_switch.setText("连接设备中");
            liveIntercom.stop();
            rlSpeech.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
            showOnCallState(liveTalkPhoneImgLevel == 1);
            //更改状态，停止对讲
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
            isTalkState = false;
        });

        // 半屏模式下按住对讲
        btnLiveTalk.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: //按下
                    liveIntercom.mute(true); // 关闭麦克风(我的声音)
                    liveIntercom.listen(true); // 承若监听(对方的声音)
                    isTalkBtnDown = true;  // 对讲中
                    // The player null check guards the mute and the sound icon only; the intercom
                    // calls above still run.
                    if (mChannels.get(mDispChSel).player != null) {
                        mChannels.get(mDispChSel).player.mute(true);  // 关闭声音使能(对方的声音)
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                    //按住说话切换成对讲
                    VibrateUtils.vibrate(200L);     //手机震动200毫秒
                    line_wave_animation.setVisibility(View.VISIBLE);
                    line_wave_animation.setText("请讲话");
                    line_wave_animation.startRecord();
                    break;
                case MotionEvent.ACTION_UP: //弹起
                    isTalkBtnDown = false;     // 设置对讲模式为"非对讲"false
                    liveIntercom.mute(true);   // 关闭麦克风(我的声音)
                    liveIntercom.listen(false);// 不承若监听(对方的声音)
                    if (mChannels.get(mDispChSel).player != null) {
                        mChannels.get(mDispChSel).player.mute(false);
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    }
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    break;
            }
            // Returning true consumes the gesture; without consuming ACTION_DOWN the view would
            // not receive the later ACTION_UP.
            return true;
        });

        // 半屏模式下拨打电话
        btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up from level 1 resets it to 0 and clears the talk flag; at level 0 the
                // intercom is still stopped and the panel hidden.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
                }

                liveIntercom.stop();
                showOnCallState(liveTalkPhoneImgLevel == 1);
                rlSpeech.setVisibility(View.GONE);

                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
        });

        // 全屏模式 关闭对讲
        ivCloseFullTalk.setOnClickListener(v -> {
            showFullTalkView(false);
            liveIntercom.stop();
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });

        // 全屏模式下开启对讲
        btn_talk_l.setOnClickListener(v -> {
            // With four views on screen there is no single selected channel to talk to, so
            // full-screen talk is refused.
            if (mPlayChNum == 4) {  //4路视频，不支持对讲
                return;
            }
            // 被遮挡时提示
            if (ScreenUtils.isLandscape()) {
                if(llLayoutFullTalk.getVisibility() == View.VISIBLE){
                    ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                    return;
                }
            }

            isFullTalk = true;
            // Unlike the portrait toggle, full-screen talk always starts at level 0, and
            // isTalkBtnDown comes straight from the cached call state.
            liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
            boolean isChecked = CacheUtils.getPhoneCallStateByIotId(mChannels.get(mDispChSel).playUid);
            if (isChecked) {
                isTalkBtnDown = true;   // 对讲中
            }else{
                isTalkBtnDown = false;  // 设置对讲模式为"按住说话"
            }

            showFullTalkView(true);
            initSpeech();
        });

        // 全屏模式下按住对讲
        ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //按下

                        isTalkBtnDown = true;   // 对讲中
                        tv_content_switch.setText("对讲中");
                        liveIntercom.mute(true);   // 关闭麦克风 (我的声音)
                        liveIntercom.listen(true); // 承若监听(对方的声音)
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(true);  // 关闭 声音使能(对方的声音)
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                        }
                        VibrateUtils.vibrate(200L);     //手机震动200毫秒
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.setText("请讲话");
                        line_wave_animation.startRecord();
                        break;
                    case MotionEvent.ACTION_UP: //弹起

                        isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
                        tv_content_switch.setText("按下对讲");

                        liveIntercom.mute(true);   // 关闭麦克风 (我的声音)
                        liveIntercom.listen(false);// 不承若监听(对方的声音)
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(false);  // 开启能声音使能(对方的声音)
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        }
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        break;
                }
                // Consuming every event keeps DOWN and UP paired for this button, as in the
                // half-screen handler.
                return true;
            }
        });

        // 全屏模式下拨打电话
        ivFullTalkStartPhone.setOnClickListener(v -> {
            // Full-screen hang-up resets level and talk flag before stopping the intercom and
            // closing the talk layout.
            liveTalkPhoneImgLevel = 0;   //先默认电话不接，后续可通过ivTalkSwitchButton来切换
            isTalkBtnDown = false;  // 设置对讲模式为"非对讲"
            showOnCallState(liveTalkPhoneImgLevel == 1);
            showFullScreenTalkLayoutState();
            liveIntercom.stop();
            showFullTalkView(false);    //关闭全屏时的对讲布局
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });

    }

}
