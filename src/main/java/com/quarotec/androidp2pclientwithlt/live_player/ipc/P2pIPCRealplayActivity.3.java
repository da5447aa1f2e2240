package com.quarotec.androidp2pclientwithlt.live_player.ipc;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.MarqueeTextView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {
	/**
	 * Split count used for the first layout in onCreate.
	 */
	static int DEFAULT_SPLIT_NUM = 1;
	/**
	 * This is static, so it holds the uid of the most recently created instance's main device.
	 */
	public static String devIotId;
	@BindView(R.id.RecordIndicator0)
	RecordIndicator RecordIndicator0;
	@BindView(R.id.RecordIndicator1)
	RecordIndicator RecordIndicator1;
	@BindView(R.id.RecordIndicator2)
	RecordIndicator RecordIndicator2;
	@BindView(R.id.RecordIndicator3)
	RecordIndicator RecordIndicator3;
	private String account;
	int allDevicePosition;
	@BindView(R.id.btnLiveTalk)
	ImageView btnLiveTalk;
	@BindView(R.id.btnLiveTalkPhone)
	ImageView btnLiveTalkPhone;
	@BindView(R.id.btn_3d_f)
	Button btn_3d_f;
	@BindView(R.id.btn_audio)
	ImgButton btn_audio;
	@BindView(R.id.btn_drive_away)
	ImgButton btn_drive_away;
	@BindView(R.id.btn_flip)
	ImgButton btn_flip;
	@BindView(R.id.btn_full_screen)
	ImgButton btn_full_screen;
	@BindView(R.id.btn_msg)
	ImgButton btn_msg;
	ImgButton btn_ori_h_flip;
	ImgButton btn_ori_normal;
	ImgButton btn_ori_rotate;
	ImgButton btn_ori_v_flip;
	@BindView(R.id.btn_playback)
	ImgButton btn_playback;
	@BindView(R.id.btn_record)
	ImgButton btn_record;
	ImgButton btn_scale_fill;
	ImgButton btn_scale_keep_ratio;
	@BindView(R.id.btn_settings)
	ImgButton btn_settings;
	@BindView(R.id.btn_snap)
	ImgButton btn_snap;
	@BindView(R.id.btn_stream_switch)
	ImgButton btn_stream_switch;
	@BindView(R.id.btn_talk_l)
	ImgButton btn_talk_l;
	private BubbleSeekBar bubble_seek_bar;
	@BindView(R.id.center_ptz_area)
	RelativeLayout center_ptz_area;
	private CwCloudClient.DeviceCloudInfo cloudInfo;
	@BindView(R.id.id_get_timeout_layout0)
	LinearLayout get_timeout_layout0;
	@BindView(R.id.id_get_timeout_layout1)
	LinearLayout get_timeout_layout1;
	@BindView(R.id.id_get_timeout_layout2)
	LinearLayout get_timeout_layout2;
	@BindView(R.id.id_get_timeout_layout3)
	LinearLayout get_timeout_layout3;
	private boolean is3dOperation;
	private boolean isFullTalk;
	private boolean isOnline;
	private boolean isPosition3d;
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
	@BindView(R.id.iv_add_prepiont)
	ImageView iv_add_prepiont;
	@BindView(R.id.iv_talk_gone)
	ImageView iv_talk_gone;
	@BindView(R.id.iv_zoom_in)
	ImageView iv_zoom_in;
	@BindView(R.id.iv_zoom_out)
	ImageView iv_zoom_out;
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
	@BindView(R.id.ll_3d_fullscreen)
	RelativeLayout ll_3d_fullscreen;
	private LinearLayout ll_bubble_seekbar;
	@BindView(R.id.ll_cloud_remind)
	FrameLayout ll_cloud_remind;
	@BindView(R.id.ll_flow_remind)
	FrameLayout ll_flow_remind;
	@BindView(R.id.ll_function)
	LinearLayout ll_function;
	String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_p2p_ipc_realplay);
		ButterKnife.bind(this);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.hideFakeStatusBarView(this);
		setKeepScreenOn();
		mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

		permissionsUtil = new PermissionsUtil(this);
		tv_due_to = (MarqueeTextView) findViewById(R.id.tv_due_to);
		ll_bubble_seekbar = (LinearLayout) findViewById(R.id.ll_bubble_seekbar);
		bubble_seek_bar = (BubbleSeekBar) findViewById(R.id.bubble_seek_bar);


		account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
		// these accounts get a reduced set of controls
		if ((P2PDefines.APP_CUSTOM_TYPE_FN == 4 && account.equals("10000000001")) ||
		(P2PDefines.APP_CUSTOM_TYPE_AC18PRO == 4 && account.equals("10000000002"))) {
			// The PTZ area is made INVISIBLE rather than GONE, so it keeps its space in the layout
			// while the other controls collapse.
			btn_msg.setVisibility(View.GONE);
			btn_drive_away.setVisibility(View.GONE);
			btn_playback.setVisibility(View.GONE);
			btn_settings.setVisibility(View.GONE);
			ll_function.setVisibility(View.GONE);
			center_ptz_area.setVisibility(View.INVISIBLE);
			ll_cloud_remind.setVisibility(View.GONE);
		}
		main_toolbar_iv_left.setOnClickListener(this);
		main_toolbar_iv_right.setOnClickListener(this);
		btn_snap.setOnClickListener(this);
		btn_record.setOnClickListener(this);
		btn_audio.setOnClickListener(this);
		btn_stream_switch.setOnClickListener(this);
		btn_full_screen.setOnClickListener(this);
		btn_flip.setOnClickListener(this);
		btn_settings.setOnClickListener(this);
		btn_playback.setOnClickListener(this);
		btn_drive_away.setOnClickListener(this);
		btn_msg.setOnClickListener(this);

		get_timeout_layout0.setOnClickListener(this);
		btn_talk_l.setOnClickListener(this);
		ll_flow_remind.setOnClickListener(this);
		iv_add_prepiont.setOnClickListener(this);
		ll_ptz_defalut.setOnClickListener(this);
		portrait_ctrl_talk.setOnClickListener(this);
		btn_3d_f.setOnTouchListener(ThreeDtouchListener);
		ivTalkSwitchButton.setOnClickListener(this);

		btn_3d_f.setOnTouchListener(ThreeDtouchListener);
		iv_zoom_in.setOnTouchListener(zoomInTouchListener);
		iv_zoom_out.setOnTouchListener(zoomOutTouchListener);
		iv_talk_gone.setOnClickListener(this);
		tvFullTalkTips.setOnClickListener(this);



		mtimeHandler =  new EffectInVisiableHandler();
		ll_cloud_remind.setOnClickListener(this);



		// Index i in every per-window array (render, buffering, background, timeout, stream info,
		// speed, record indicator) refers to the same window, 0 to 3.
		render_layout[0] = player_channel_win0;
		render_layout[1] = player_channel_win1;
		render_layout[2] = player_channel_win2;
		render_layout[3] = player_channel_win3;

		buffering_tips[0] = layout_bufferingTip0;
		buffering_tips[1] = layout_bufferingTip1;
		buffering_tips[2] = layout_bufferingTip2;
		buffering_tips[3] = layout_bufferingTip3;

		iv_backgrouds[0] = ivPlayerBackgroud1;
		iv_backgrouds[1] = ivPlayerBackgroud2;
		iv_backgrouds[2] = ivPlayerBackgroud3;
		iv_backgrouds[3] = ivPlayerBackgroud4;
		gettimeout_layouts[0] = get_timeout_layout0;
		gettimeout_layouts[1] = get_timeout_layout1;
		gettimeout_layouts[2] = get_timeout_layout2;
		gettimeout_layouts[3] = get_timeout_layout3;
		mShowStreamInfo[0] = tv_show_stream_info0;
		mShowStreamInfo[1] = tv_show_stream_info1;
		mShowStreamInfo[2] = tv_show_stream_info2;
		mShowStreamInfo[3] = tv_show_stream_info3;
		mShowSpeedLayouts[0] = show_speed_layout0;
		mShowSpeedLayouts[1] = show_speed_layout1;
		mShowSpeedLayouts[2] = show_speed_layout2;
		mShowSpeedLayouts[3] = show_speed_layout3;
		mShowSpeedTvList[0] = tv_show_speed0;
		mShowSpeedTvList[1] = tv_show_speed1;
		mShowSpeedTvList[2] = tv_show_speed2;
		mShowSpeedTvList[3] = tv_show_speed3;
		mRecIndicators[0] = RecordIndicator0;
		mRecIndicators[1] = RecordIndicator1;
		mRecIndicators[2] = RecordIndicator2;
		mRecIndicators[3] = RecordIndicator3;

		// The tags carry each timeout layout's window index, 0 to 3, matching the order of the
		// view arrays filled above.
		get_timeout_layout0.setTag(0);
		get_timeout_layout1.setTag(1);
		get_timeout_layout2.setTag(2);
		get_timeout_layout3.setTag(3);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				(int) DensityUtils.dp2px(this, 38),
				(int) DensityUtils.dp2px(this, 38));
		param.gravity = Gravity.CENTER;

		mFlashWarnColor = Color.parseColor("#FF0000");

		render_views[0] = render_view0;
		render_views[1] = render_view1;
		render_views[2] = render_view2;
		render_views[3] = render_view3;

		Intent intent = getIntent();

		mAllDevicelist = (List<HomeDeviceListAdapter2.DeviceInfo>) intent.getSerializableExtra("ARG_DEVICE_LIST");
		allDevicePosition = intent.getIntExtra("ARG_POSITION", 0);
		iccid = intent.getStringExtra("ARG_SUP4G");
		isOnline = intent.getBooleanExtra("ARG_DEVICE_OFFLINE", false);


		// ARG_DEVICE_LIST must be present and ARG_POSITION must be a valid index into it, or this
		// lookup throws before the activity is usable.
		HomeDeviceListAdapter2.DeviceInfo main_dev = mAllDevicelist.get(allDevicePosition);

		name = main_dev.username;
		pwd = main_dev.password;
		mTitle = main_dev.title;
		mMainDeviceUid = main_dev.uid;

		mRealDevList.clear();
		for(int i=0;i<mAllDevicelist.size();i++){
			HomeDeviceListAdapter2.DeviceInfo device = mAllDevicelist.get(i);
			if(!device.isNVR){
				mRealDevList.add(device);
			}
		}
		// This matches by reference, so main_dev must be the same object that went into
		// mRealDevList. If the main device is an NVR it is never in that list, and
		// mPlayIPCChannelStart keeps its old value.
		for(int i=0;i<mRealDevList.size();i++){
			if(main_dev == mRealDevList.get(i)){
				mPlayIPCChannelStart = i;
			}
		}

		devIotId = mMainDeviceUid;

		mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);




		toolbar_title.setText(mTitle);


		List<View> viewList = new ArrayList<>();
		List<String> titleList = new ArrayList<>();
		View view1 = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout, null);
		viewList.add(view1);
		viewList.add(view2);
		titleList.add(getString(R.string.video_orientation));
		titleList.add(getString(R.string.video_scale_mode));

		btn_ori_normal  = (ImgButton) view1.findViewById(R.id.btn_ori_normal);
		btn_ori_h_flip  = (ImgButton) view1.findViewById(R.id.btn_ori_h_flip);
		btn_ori_v_flip = (ImgButton) view1.findViewById(R.id.btn_ori_v_flip);
		btn_ori_rotate = (ImgButton) view1.findViewById(R.id.btn_ori_rotate);
		btn_scale_fill = (ImgButton) view2.findViewById(R.id.btn_scale_fill);
		btn_scale_keep_ratio = (ImgButton) view2.findViewById(R.id.btn_scale_keep_ratio);

		btn_ori_normal.setColors(color_press_bg, color_text);
		btn_ori_h_flip.setColors(color_press_bg, color_text);
		btn_ori_v_flip.setColors(color_press_bg, color_text);
		btn_ori_rotate.setColors(color_press_bg, color_text);
		btn_scale_fill.setColors(color_press_bg, color_text);
		btn_scale_keep_ratio.setColors(color_press_bg, color_text);


		btn_ori_normal.setOnClickListener(this);
		btn_ori_h_flip.setOnClickListener(this);
		btn_ori_v_flip.setOnClickListener(this);
		btn_ori_rotate.setOnClickListener(this);
		btn_scale_fill.setOnClickListener(this);
		btn_scale_keep_ratio.setOnClickListener(this);


		MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList, titleList, this);
		player_overlay_viewpager.setAdapter(adapter);
		player_overlay_tab.setupWithViewPager(player_overlay_viewpager);
		player_overlay_close_btn.setOnClickListener(this);

		// Everything after this point dereferences mMainDevice, so a uid the DeviceManager does
		// not know closes the activity here. Views set up above are simply discarded.
		if (mMainDevice == null) {
			finish();
			return;
		}

		if (mMainDevice != null) {

			ptz_ctrl_view.setWiper(mMainDevice.wiper);
			ptz_ctrl_view.setDfog(mMainDevice.dfog);

		}

		if (mMainDevice != null && !TextUtils.isEmpty(mMainDevice.allCaps)) {
			// Traffic is requested only for a 4G device with reported caps and a non-empty ICCID
			// from the intent.
			if (mMainDevice.support4G && !TextUtils.isEmpty(iccid)) {
				ll_flow_remind.setVisibility(View.VISIBLE);

				requestTraffic(iccid, pwd + "@" + name);
			}

		}

		// Both this call and requestTraffic pass credentials as password@username. The cloud
		// banner appears only for an owned, capable, non-4G device whose cloudStatus is 0 or 1.
		// Other statuses leave the banner as it is, and a failed request hides it while keeping
		// its space.
		CwCloudClient.getInstance().GetCloudInfo(mMainDeviceUid, mMainDevice.password + "@" + mMainDevice.username, new CwUserClient.SubscriberListener() {
			@Override
			public void onSuccess(CwUserClient.CwResponse data) {
				cloudInfo = (CwCloudClient.DeviceCloudInfo) data;
				if (!mMainDevice.sharedByOther && cloudInfo != null && !TextUtils.isEmpty(mMainDevice.allCaps) && !mMainDevice.support4G) {
					if (cloudInfo.cloudStatus == 0) {
						ll_cloud_remind.setVisibility(View.VISIBLE);
						requestCloud(false);
					} else if (cloudInfo.cloudStatus == 1) {
						ll_cloud_remind.setVisibility(View.VISIBLE);
						requestCloud(true);
					}
				}
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				ll_cloud_remind.setVisibility(View.INVISIBLE);
			}
		});



		if (!main_dev.isNVR) {
			try {
				if (mMainDevice.suppot3D_PTZ) {
					isPosition3d = true;
				}
			}catch (NullPointerException e){
				e.printStackTrace();
			}

		}

		// magnification runs only for an online, non-NVR device. A null inside it is logged and
		// ignored.
		if (main_dev.isOnline && !main_dev.isNVR) {
			try {
				magnification(mMainDevice);
			}catch (NullPointerException e){
				e.printStackTrace();
			}

		}
		bubble_seek_bar.setOnDataCallback(new BubbleSeekBar.OnDataCallback() {
			@Override
			public void callback(String amplification) {
				if(TextUtils.isEmpty(amplification)){
					ll_show_ele_zoom.setVisibility(View.INVISIBLE);
				}else {
					// The callback's string must be an integer. An empty string hides the zoom
					// label and sends nothing to the device. Any other value is sent with the same
					// code 8 that the zoom-in button sends, but with the slider value in place of
					// 1.
					mAmplification = Integer.valueOf(amplification);
					PlayChannel chn_ptz = mChannels.get(isSelectDev);

					try {
						chn_ptz.deviceHelper.ptzControl(8, mAmplification);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ll_show_ele_zoom.setVisibility(View.VISIBLE);
					// Worked example of the zoom label: "10" gives 1 + 0 × 0.25 = 1.0X, "13" gives
					// 1.75, which rounds to 1.8X, and "14" gives 2.0X. Each step above 10 adds a
					// quarter, and the result is rounded to one decimal place.
					tv_show_ele_zoom.setText((Math.round(( 1+(Float.parseFloat(amplification)-10)*0.25)*10))/(float)10 + "X");
				}
			}
		});


		mCtrl = new LanSettingCtrl(mMainDeviceUid,0,"","");





		if(!mMainDevice.ptzRestore){
			ll_ptz_defalut.setVisibility(View.INVISIBLE);
		}

		// The speed row is visible only for a PTZ device with a positive ptzSpeed and without
		// supportSpeed. The branches below can hide it again but never show it.
		if (mMainDevice.isPtzSupport && mMainDevice.ptzSpeed > 0) {
			if (mMainDevice.supportSpeed) {
				ll_ptz_speed.setVisibility(View.GONE);
			} else {
				Log.d("P2pIPCRealplayActivity", "updateCtrlBtnState: 云台权限1");

				ll_ptz_speed.setVisibility(View.VISIBLE);
			}
		} else {
			ll_ptz_speed.setVisibility(View.GONE);
		}

		// Speed n is shown at progress n - 1. With supportAf4 the bar runs 0..9, for speeds 1..10;
		// otherwise it runs 0..4, for speeds 1..5. A speed above the range leaves the bar position
		// untouched but still prints the number.
		if(mMainDevice.supportAf4) {
			ptz_seek_bar.setMax(9);
			if (!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))) {
					if(mMainDevice.ptzSpeed <= 0 || mMainDevice.ptzSpeed == -1) {
						ll_ptz_speed.setVisibility(View.GONE);
					}else {
						if (mMainDevice.ptzSpeed ==1){
							ptz_seek_bar.setProgress(0);
						}else  if (mMainDevice.ptzSpeed ==2){
							ptz_seek_bar.setProgress(1);
						}else  if (mMainDevice.ptzSpeed ==3){
							ptz_seek_bar.setProgress(2);
						}else  if (mMainDevice.ptzSpeed ==4){
							ptz_seek_bar.setProgress(3);
						}else  if (mMainDevice.ptzSpeed ==5){
							ptz_seek_bar.setProgress(4);
						}else  if (mMainDevice.ptzSpeed ==6){
							ptz_seek_bar.setProgress(5);
						}else  if (mMainDevice.ptzSpeed ==7){
							ptz_seek_bar.setProgress(6);
						}else  if (mMainDevice.ptzSpeed ==8){
							ptz_seek_bar.setProgress(7);
						}else  if (mMainDevice.ptzSpeed ==9){
							ptz_seek_bar.setProgress(8);
						}else  if (mMainDevice.ptzSpeed ==10){
							ptz_seek_bar.setProgress(9);
						}
						tv_ptz_speed.setText("" + mMainDevice.ptzSpeed);
					}

			}else {
				ll_ptz_speed.setVisibility(View.GONE);
			}

		}else {
			ptz_seek_bar.setMax(4);
			if(!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))){

					if(mMainDevice.ptzSpeed <= 0 || mMainDevice.ptzSpeed == -1) {
						ll_ptz_speed.setVisibility(View.GONE);
					}else {
						if (mMainDevice.ptzSpeed ==1){
							ptz_seek_bar.setProgress(0);
						}else  if (mMainDevice.ptzSpeed ==2){
							ptz_seek_bar.setProgress(1);
						}else  if (mMainDevice.ptzSpeed ==3){
							ptz_seek_bar.setProgress(2);
						}else  if (mMainDevice.ptzSpeed ==4){
							ptz_seek_bar.setProgress(3);
						}else  if (mMainDevice.ptzSpeed ==5){
							ptz_seek_bar.setProgress(4);
						}
						tv_ptz_speed.setText("" + mMainDevice.ptzSpeed);
					}

			}else {
				ll_ptz_speed.setVisibility(View.GONE);
			}
		}



		play_win.setBackgroundColor(Color.rgb(240, 240, 240));

		// mChannels is read only after resetChanels(). The first channel gets its title and uid
		// before initHelper(), and its credentials after.
		resetChanels();

		try {
			PlayChannel chn = mChannels.get(mDispChSel);
			chn.playTitle = mTitle;
			chn.playUid = mMainDeviceUid;
			chn.initHelper();
			chn.username = name;
			chn.password = pwd;
			chn.play_ch = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}



		ptz_ctrl_view.setPtzListener(new PTZNewCtrlView.OnPTZCtrlListener() {
			@Override
			public void onPTZAction(int operation_id, int param) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);

				// Only this entry point checks deviceHelper. The other callbacks below rely on
				// their try/catch, and the wiper, defog, cruise, margin and scan callbacks have
				// none.
				if (chn_ptz.deviceHelper == null) {
					Log.w("P2pIPCRealplayActivity", "deviceHelper not init");
					return;
				}

				switch (operation_id) {
					// Code 100 with 0 is also what the zoom buttons send on release.
					case 0:
						try {
							chn_ptz.deviceHelper.ptzControl(100, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							chn_ptz.deviceHelper.ptzControl(0, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							chn_ptz.deviceHelper.ptzControl(2, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							chn_ptz.deviceHelper.ptzControl(1, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 4:
						try {
							chn_ptz.deviceHelper.ptzControl(3, 5);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// The layout changes are posted to the main looper, while the device command
					// below is sent at once from the calling thread. onViewAnimate is true only
					// while the bottom control bar is sliding away.
					case 7:
						try {
							isShowFull = true;
							is3dOperation = true;
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable(){
								public void run(){
									try {

										ToggleViewOutBound.resetView(ll_3d_fullscreen, 0);
										ToggleViewOutBound.hideToBottom(400, ll_bubble_seekbar, null);

										// The top bar and zoom strip are hidden only when they can
										// be on screen: the top bar in full screen, the zoom strip
										// when canScale is set.
										if (isInFullScreen) {
											ToggleViewOutBound.hideToTop(400, top_bar, null);
										}
										if (canScale) {
											ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);
										}
										ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
												ToggleViewOutBound.showFromBottom(400, ll_3d_fullscreen, null);

										ToggleViewOutBound.hideToBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
											@Override
											public void onToggleStart() {
												onViewAnimate = true;
											}

											@Override
											public void onToggleEnd() {

												onViewAnimate = false;
											}
										});
									}catch (Exception e){
										e.printStackTrace();
									}
								}
							});
							chn_ptz.deviceHelper.ptzControl(4, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case 13:
						try {
							chn_ptz.deviceHelper.ptzControl(103, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 14:
						try {
							chn_ptz.deviceHelper.ptzControl(104, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 15:
						try {
							chn_ptz.deviceHelper.ptzControl(105, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 16:
						try {
							chn_ptz.deviceHelper.ptzControl(106, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// The lens cover is toggled from the cached state: 1 sends 0, anything else
					// sends 1. The cached value and the icon change only on a successful reply,
					// and only on the UI thread.
					case 17:
						try {
							if (mMainDevice.lensCover == 1) {
								chn_ptz.deviceHelper.setLensCover(0, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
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
							} else {
								chn_ptz.deviceHelper.setLensCover(1, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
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
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Same toggle rule as the lens cover. Switching to 1 also shows
					// ll_power_display, and switching to 0 hides it.
					case 18:
						try {
							if (mMainDevice.weakLightSwitch == 1) {
								chn_ptz.deviceHelper.setWeakLightSwitch(0, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mMainDevice.weakLightSwitch = 0;
													ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
													ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
													ll_power_display.setVisibility(View.GONE);
													ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
												}
											});
										}
									}
								});
							} else {
								chn_ptz.deviceHelper.setWeakLightSwitch(1, new IPanelCallback() {
									@Override
									public void onComplete(boolean success, Object result) {
										if (success) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mMainDevice.weakLightSwitch = 1;
													ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
													ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
													ll_power_display.setVisibility(View.VISIBLE);
													ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
												}
											});
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Code 101 with param is the same request the preset-set dialog sends, and 102
					// in case 21 is the preset-call one. Only case 21 reports the result to the
					// user.
					case 20:
						try {
							chn_ptz.deviceHelper.ptzControl(101, param);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 21:
						try {
							chn_ptz.deviceHelper.ptzControl(102, param, new CwPanelDeviceHelper.EasyResponse() {
								@Override
								public void onResp(boolean success, String payload) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (success) {
												Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 22:
						try {
							chn_ptz.deviceHelper.ptzControl(110, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 23:
						try {
							chn_ptz.deviceHelper.ptzControl(111, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 24:
						try {
							chn_ptz.deviceHelper.ptzControl(116, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 25:
						try {
							chn_ptz.deviceHelper.ptzControl(117, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 26:
						try {
							chn_ptz.deviceHelper.ptzControl(126, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Cases 22 to 33 send the same codes as the named callbacks further down. For
					// example, 22 and onOpenTracking both send 110 with 1, and 33 and
					// onOpenGuardsScanArea both send 124 with 1. A change to one should be made to
					// its twin.
					case 27:
						try {
							chn_ptz.deviceHelper.ptzControl(127, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 28:
						try {
							chn_ptz.deviceHelper.ptzControl(114, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 29:
						try {
							chn_ptz.deviceHelper.ptzControl(115, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 30:
						try {
							chn_ptz.deviceHelper.ptzControl(118, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 31:
						try {
							chn_ptz.deviceHelper.ptzControl(120, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 32:
						try {
							chn_ptz.deviceHelper.ptzControl(122, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 33:
						try {
							chn_ptz.deviceHelper.ptzControl(124, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						return;
				}
			}

			public void onPresetCallDialogOpen() {
				View preset = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
				RegionNumberEditText et_input_preset = (RegionNumberEditText) preset.findViewById(R.id.et_input_preset);

				// Preset numbers are limited to 1..255, with "1" preselected so that typing
				// replaces it.
				et_input_preset.setRegion(1, 255);
				et_input_preset.setText("1");
				et_input_preset.setSelectAllOnFocus(true);

				MessageDialog.show(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
						.setCustomView(preset)
						.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
							@Override
							public boolean onClick(BaseDialog baseDialog, View v) {
								try {

									int preset_no = Integer.parseInt(et_input_preset.getEditableText().toString());
									PlayChannel chn_ptz = mChannels.get(isSelectDev);
									chn_ptz.deviceHelper.ptzControl(102, preset_no, new CwPanelDeviceHelper.EasyResponse() {
										@Override
										public void onResp(boolean success, String payload) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (success) {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
								et_input_preset.selectAll();
								return false;
							}
						});
			}

			// The argument is sent as the preset number with code 102, as the dialog version does.
			public void onPresetCallDialogOpen(int ptz_speed) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(102, ptz_speed, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Only presetno goes to the device; the call is the same code 102 as the dialog.
			public void onPresetCallDialogOpen(int presetno, int ptz_speed) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(102, presetno, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}


			public void onPresetConfigDialogOpen() {
				View preset = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
				RegionNumberEditText et_input_preset = (RegionNumberEditText) preset.findViewById(R.id.et_input_preset);

				et_input_preset.setRegion(1, 255);
				et_input_preset.setText("1");
				et_input_preset.setSelectAllOnFocus(true);

				MessageDialog.show(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
						.setCustomView(preset)
						.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
							@Override
							public boolean onClick(BaseDialog baseDialog, View v) {

								try {
									final int preset_no = Integer.parseInt(et_input_preset.getEditableText().toString().trim());

									final PlayChannel chn_ptz = mChannels.get(isSelectDev);
									chn_ptz.deviceHelper.ptzControl(101, preset_no, new CwPanelDeviceHelper.EasyResponse() {
										@Override
										public void onResp(boolean success, String payload) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (success) {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									});
									// Only presets 1 to 6 get a preview image. The snapshot is
									// taken as soon as the request is sent, without waiting for
									// onResp, so it shows the view at the moment of the click.
									// Preset n is saved as <uid>_preset<n>.jpg and fills slot n -
									// 1, so preset 1 goes to slot 0.
									if (preset_no <= 6) {
										Bitmap bitmap = chn_ptz.player.snapShot();
										if (bitmap != null) {
											final int presetNo = preset_no - 1;
											bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
											final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset_no + ".jpg";
											ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
												@Override
												public void onBitMapSaved() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															try {
																// The thumbnail is rewritten under the same file
																// name each time. Evicting its URI from Fresco's
																// cache makes the view load the new image rather
																// than the cached old one.
																Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));
																ptz_ctrl_view.setPresetPreviewFile(presetNo, thumb_path);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});

												}
											});

										}
									}
								} catch (Exception e) {
									// Input that is empty or not a number, or any failure while
									// sending, ends here and returns true. The normal path returns
									// false.
									e.printStackTrace();
									return true;
								}
								return false;
							}
						});
			}


			// The argument is sent as the preset number with code 101. This overload saves no
			// thumbnail.
			public void onPresetConfigDialogOpen(int ptz_speed) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(101, ptz_speed, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Same request as the dialog's OK path, including the preview for presets 1 to 6.
			public void onPresetConfigDialogOpen(final int p_no, final int ptz_speed) {
				try {
					final PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(101, p_no, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
					if (p_no <= 6) {
						Bitmap bitmap = chn_ptz.player.snapShot();
						if (bitmap != null) {
							final int presetNo = p_no - 1;
							bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
							final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + p_no + ".jpg";
							ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
								@Override
								public void onBitMapSaved() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));
												ptz_ctrl_view.setPresetPreviewFile(presetNo, thumb_path);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});

								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void onDeleteConfigDialogOpen() {
				View preset = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.predelete_input_dialog_layout, null);
				RegionNumberEditText et_input_preset = (RegionNumberEditText) preset.findViewById(R.id.et_input_preset);

				et_input_preset.setRegion(1, 255);
				et_input_preset.setText("1");
				et_input_preset.setSelectAllOnFocus(true);
				MessageDialog.show(P2pIPCRealplayActivity.this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete), getString(R.string.cancel))
						.setCustomView(preset)
						.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
							@Override
							public boolean onClick(BaseDialog baseDialog, View v) {
								try {
									final int preset_no = Integer.parseInt(et_input_preset.getEditableText().toString());
									final PlayChannel chn_ptz = mChannels.get(isSelectDev);
									chn_ptz.deviceHelper.ptzControl(107, preset_no, new CwPanelDeviceHelper.EasyResponse() {
										@Override
										public void onResp(boolean success, String payload) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (success) {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
													}
												}
											});
										}
									});

									// Deleting a preset still captures and saves a fresh snapshot
									// under the preset's file name before clearing slot n - 1
									// through delPresetPreviewFile.
									if (preset_no <= 6) {
										Bitmap bitmap = chn_ptz.player.snapShot();
										if (bitmap != null) {
											final int presetNo = preset_no - 1;
											bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
											final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset_no + ".jpg";
											ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
												@Override
												public void onBitMapSaved() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															try {
																Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));

																ptz_ctrl_view.delPresetPreviewFile(presetNo, thumb_path);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});

												}
											});

										}
									}

								} catch (Exception e) {
									e.printStackTrace();
									return true;
								}
								return false;
							}
						});
			}

			@Override
			public void onDeleteConfigDialogOpen(int p_no) {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(107, p_no, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDeleteConfigDialogOpen(int p_no, int ptz_speed) {
				try {
					final PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(107, p_no, new CwPanelDeviceHelper.EasyResponse() {
						@Override
						public void onResp(boolean success, String payload) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (success) {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});

					if (p_no <= 6) {
						Bitmap bitmap = chn_ptz.player.snapShot();
						if (bitmap != null) {
							final int presetNo = p_no - 1;
							bitmap = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
							final String thumb_path = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + p_no + ".jpg";
							ExtraFunc.SaveBitmapToImage(bitmap, thumb_path, null, new ExtraFunc.SaveBitmapCb() {
								@Override
								public void onBitMapSaved() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + thumb_path));
												ptz_ctrl_view.delPresetPreviewFile(presetNo, thumb_path);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});
								}
							});

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenTracking() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(110, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// These pass the device's reply straight to the caller's callback. Every one of them
			// uses code 10000 with 0, and only the text command differs.
			@Override
			public void onOpenWiper(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "Wiper", callback);
			}

			@Override
			public void onOpenDfog(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "Defog", callback);
			}

			@Override
			public void startXunhang(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "CruiseOn", callback);
			}

			@Override
			public void stopXunhang(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "CruiseOff", callback);
			}

			@Override
			public void setLeftBround(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "LeftMargin", callback);
			}

			@Override
			public void setRightBround(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "RightMargin", callback);
			}

			@Override
			public void startScan(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "AutoScanOn", callback);
			}

			@Override
			public void stopScan(IPanelCallback callback) {
				PlayChannel chn_ptz = mChannels.get(isSelectDev);
				chn_ptz.deviceHelper.ptzAdvancedControl(10000, 0, "AutoScanOff", callback);
			}

			@Override
			public void onCloseTracking() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(111, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenCruise() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(116, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCloseCruise() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(117, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSetLeftBorder() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(126, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSetRightBorder() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(127, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenScanArea() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(114, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCloseScanArea() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(115, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsPresetOne() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(118, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsTracking() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(120, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsCruise() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(122, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOpenGuardsScanArea() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(124, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onClearPreset() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(128, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStopGuards() {
				try {
					PlayChannel chn_ptz = mChannels.get(isSelectDev);
					chn_ptz.deviceHelper.ptzControl(129, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The frame comes from the selected channel (isSelectDev), not from mDispChSel.
			@Override
			public void snapShot(String path) {
				mChannels.get(isSelectDev).player.snapShotToFile(path);
			}
		});
		Log.d("aj", "initView:scene1_btn_zoom_in111" + ptz_ctrl_view.scene1_btn_zoom_in.isEnabled() +
		",clickAble:" + ptz_ctrl_view.scene1_btn_zoom_in.isClickable() + ",view:" + ptz_ctrl_view.scene1_btn_zoom_in);
		// Returning true from ACTION_DOWN keeps the rest of the gesture coming to this listener.
		// That is how the UP or CANCEL stop command (100, 0) is sent when the finger lifts.
		ptz_ctrl_view.setOnTouchZoomInListener((v, event) -> {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							PlayChannel chn_ptz = mChannels.get(isSelectDev);
							Log.d("aj", "onCreate: MotionEvent.ACTION_DOWN==============>" + chn_ptz);
							chn_ptz.deviceHelper.ptzControl(8, 1);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL: {
							PlayChannel chn_ptz2 = mChannels.get(isSelectDev);
							Log.d("aj", "onCreate: MotionEvent.ACTION_UP==============>" + chn_ptz2);
							chn_ptz2.deviceHelper.ptzControl(100, 0);
							break;
						}
					}
					return true;
				}
		);
		ptz_ctrl_view.setOnTouchZoomOutListener((v, event) -> {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							PlayChannel chn_ptz = mChannels.get(isSelectDev);
							chn_ptz.deviceHelper.ptzControl(9, 1);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL: {
							PlayChannel chn_ptz2 = mChannels.get(isSelectDev);
							chn_ptz2.deviceHelper.ptzControl(100, 0);
							break;
						}
					}
					return true;
				}
		);

		// The full-screen PTZ view shares this same listener, so both views send identical
		// commands to the selected channel.
		ptz_ctrl_view_f.setPtzListener(ptz_ctrl_view.getPtzListener());




		UpdatePlayScaleMode(1);

		// Both branches build the PTZ view the same way. Only the first argument of initScareOff
		// differs: 2 when caps are set and non-empty, 1 otherwise.
		if (mMainDevice.isCapSet && !TextUtils.isEmpty(mMainDevice.allCaps)) {
			initPtzView(mMainDevice.allCaps, mMainDeviceUid);

			initScareOff(2, mMainDevice.allCaps);
		} else {
			initPtzView(mMainDevice.allCaps, mMainDeviceUid);

			initScareOff(1, mMainDevice.allCaps);
		}




		// The first run of mRun comes one second after creation.
		mHandle.postDelayed(mRun, 1000);
		ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);




		mCtrl.P2PSystemControl(1037,"");

		// This channel is captured once, here, so the speed slider always talks to the channel
		// shown at start (mDispChSel). It does not follow isSelectDev the way the PTZ callbacks
		// do.
		final PlayChannel chn_ptz = mChannels.get(mDispChSel);
		if (mMainDevice.supportAf4){
			ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					// The label is always progress + 1, and the same number goes to setPtzSpeed.
					// For example, progress 3 shows "4" and sends 4. mMainDevice.ptzSpeed changes
					// only inside the callback, after the device replies.
					tv_ptz_speed.setText("" + (seekBar.getProgress() + 1));
					switch (seekBar.getProgress()) {
						case 0:
							chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 1;
								}
							});
							break;
						case 1:
							chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 2;
								}
							});
							break;
						case 2:
							chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 3;
								}
							});
							break;
						case 3:
							chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 4;
								}
							});
							break;
						case 4:
							chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 5;
								}
							});
							break;
						case 5:
							chn_ptz.deviceHelper.setPtzSpeed(6, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 6;
								}
							});
							break;
						case 6:
							chn_ptz.deviceHelper.setPtzSpeed(7, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 7;
								}
							});
							break;
						case 7:
							chn_ptz.deviceHelper.setPtzSpeed(8, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 8;
								}
							});
							break;
						case 8:
							chn_ptz.deviceHelper.setPtzSpeed(9, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 9;
								}
							});
							break;
						case 9:
							chn_ptz.deviceHelper.setPtzSpeed(10, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 10;
								}
							});
							break;
					}
				}

			});
		}else {
			ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					tv_ptz_speed.setText("" + (seekBar.getProgress() + 1));
					switch (seekBar.getProgress()) {
						case 0:
							chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 1;
								}
							});
							break;
						case 1:
							chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 2;
								}
							});
							break;
						case 2:
							chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 3;
								}
							});
							break;
						case 3:
							chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 4;
								}
							});
							break;
						case 4:
							chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
								@Override
								public void onComplete(boolean success, Object result) {
									mMainDevice.ptzSpeed = 5;
								}
							});
							break;
					}
				}

			});
		}
		int tfStatus = mMainDevice.tfStatus;

		// An owned device whose tfStatus is 81 gets an offer to format "sd1". Shared devices never
		// see it.
		if (!mMainDevice.sharedByOther && tfStatus == 81) {
			TipDialogs.showQuestionDialog(this,getString(R.string.tip), getString(R.string.sd_card_exception), getString(R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mNewDialog = DialogUtils.createLoadingDialog(P2pIPCRealplayActivity.this, getString(R.string.tip_waitting));
					mNewDialog.show();

					if (mCtrl.formatStorage("sd1")) {

						// The task runs every 1000 ms from the start and decrements midTime. On
						// the first tick where midTime is a multiple of 60, it closes the loading
						// dialog, shows the success toast and cancels itself.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
							midTime--;
								if (midTime%60==0){
									mNewDialog.dismiss();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.format_success), Toast.LENGTH_SHORT).show();
										}
									});
									if (timer != null){
										timer.cancel();
									}
								}

							}
						}, 0, 1000);
					} else {
						Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.format_fail), Toast.LENGTH_SHORT).show();
					}
				}
			}, getString(R.string.no));
		}

		if(!mMainDevice.sharedByOther){
			checkFirmwareUpdate();
		}

		// This replaces the activity listener set on portrait_ctrl_talk earlier, so onClick(this)
		// never receives this view. The same holds for ivTalkSwitchButton, iv_talk_gone and
		// btn_talk_l below.
		portrait_ctrl_talk.setOnClickListener(v -> {
			tv_content_switch.setText("连接设备中");
			int visible = rlSpeech.getVisibility();
			if (visible == View.VISIBLE) {
				liveIntercom.stop();
				rlSpeech.setVisibility(View.GONE);
				center_ptz_area.setVisibility(View.VISIBLE);
				liveTalkPhoneImgLevel = 0;
				showOnCallState(!true);
				line_wave_animation.setVisibility(View.GONE);
				line_wave_animation.stopRecord();
				isTalkState = false;
			} else {
				isTalkState = true;
				rlSpeech.setVisibility(View.VISIBLE);
				center_ptz_area.setVisibility(View.GONE);
				btnLiveTalk.setVisibility(View.VISIBLE);
				btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
				showTalkPhoneState();
				initSpeech();
				// The first open of the panel (level 0 to 1) loads the push-to-talk or call mode
				// cached for this device's uid into isTalkBtnDown. Later opens keep the current
				// value.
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

		// This flips the cached call mode for the device, unmutes the player and restarts the
		// intercom on the displayed channel. The intercom restart happens whether or not the cache
		// write succeeded; only the mode icons depend on it.
		ivTalkSwitchButton.setOnClickListener(v -> {
			tv_content_switch.setText("连接设备中");
			liveIntercom.stop();
			boolean phoneCallState = !CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
			boolean result = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, phoneCallState);
			btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
			mChannels.get(mDispChSel).player.mute(false);
			if (phoneCallState) {
				Log.d("P2pIPCRealplayActivity", "onCreate:当前   通话模式");

				isTalkBtnDown = true;
			} else {
				Log.d("P2pIPCRealplayActivity", "onCreate:当前   按住对讲");

				isTalkBtnDown = false;
					line_wave_animation.setVisibility(View.GONE);
					line_wave_animation.stopRecord();
			}
			if (result) {
				showTalkPhoneState();
			}

			this.liveIntercom.start(mChannels.get(mDispChSel).playUid);


		});

		

		iv_talk_gone.setOnClickListener(v -> {
			tv_content_switch.setText("连接设备中");
			liveIntercom.stop();

			rlSpeech.setVisibility(View.GONE);
			center_ptz_area.setVisibility(View.VISIBLE);
			liveTalkPhoneImgLevel = 0;
			showOnCallState(!true);
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
			isTalkState = false;
		});
		// While the button is held, the intercom listens and the player is muted, with the audio
		// icon switched to match. Releasing reverses both. Returning true is what delivers
		// ACTION_UP to this listener.
		btnLiveTalk.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					liveIntercom.mute(true);
					liveIntercom.listen(true);
					isTalkBtnDown = true;
					if (mChannels.get(mDispChSel).player != null) {
						mChannels.get(mDispChSel).player.mute(true);
						btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
					}
					VibrateUtils.vibrate(200);
					line_wave_animation.setVisibility(View.VISIBLE);
					line_wave_animation.setText("请讲话");
					line_wave_animation.startRecord();


					break;
				case MotionEvent.ACTION_UP:

					isTalkBtnDown = false;
					liveIntercom.mute(true);
					liveIntercom.listen(false);
					if (mChannels.get(mDispChSel).player != null) {
						mChannels.get(mDispChSel).player.mute(false);
						btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
					}
					line_wave_animation.setVisibility(View.GONE);
					line_wave_animation.stopRecord();
					break;
			}
			return true;
		});
		btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (liveTalkPhoneImgLevel == 1) {
					liveTalkPhoneImgLevel = 0;
					isTalkBtnDown = false;
				}
				liveIntercom.stop();
				showOnCallState((liveTalkPhoneImgLevel == 1) ? true : false);
				rlSpeech.setVisibility(View.GONE);
				center_ptz_area.setVisibility(View.VISIBLE);
				line_wave_animation.setVisibility(View.GONE);
				line_wave_animation.stopRecord();
			}
		});
		this.ivCloseFullTalk.setOnClickListener(v -> {
			showFullTalkView(false);
			liveIntercom.stop();
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
		});


		// This does nothing in 4-way split. In landscape it refuses to start while the full-screen
		// talk panel is already showing.
		btn_talk_l.setOnClickListener(view -> {
			if (mPlayChNum == 4) {
				return;
			}
			if (ScreenUtils.isLandscape()&&View.VISIBLE==llLayoutFullTalk.getVisibility()){
				ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
				return;
			}
			isFullTalk = true;
			liveTalkPhoneImgLevel = 0;
			if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
				isTalkBtnDown = true;
			} else {
				isTalkBtnDown = false;
			}
			showFullTalkView(true);
			initSpeech();
		});


		// Same hold-to-talk rule as btnLiveTalk, with the status text switching between talking
		// and idle.
		ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						isTalkBtnDown = true;


						tv_content_switch.setText("对讲中");
						liveIntercom.mute(true);
						liveIntercom.listen(true);
						if (mChannels.get(mDispChSel).player != null) {
							mChannels.get(mDispChSel).player.mute(true);
							btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
						}
						VibrateUtils.vibrate(200);
						line_wave_animation.setVisibility(View.VISIBLE);
						line_wave_animation.setText("请讲话");
						line_wave_animation.startRecord();

						break;
					case MotionEvent.ACTION_UP:
						isTalkBtnDown = false;
						tv_content_switch.setText("按下对讲");

						liveIntercom.mute(true);
						liveIntercom.listen(false);
						if (mChannels.get(mDispChSel).player != null) {
							mChannels.get(mDispChSel).player.mute(false);
							btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
						}
						line_wave_animation.setVisibility(View.GONE);
						line_wave_animation.stopRecord();

						break;
				}
				return true;
			}
		});
		ivFullTalkStartPhone.setOnClickListener(v -> {
			liveTalkPhoneImgLevel = 0;
			isTalkBtnDown = false;
			showOnCallState(!true);
			showFullScreenTalkLayoutState();
			liveIntercom.stop();
			showFullTalkView(false);
			line_wave_animation.setVisibility(View.GONE);
			line_wave_animation.stopRecord();
		});
	}

}
