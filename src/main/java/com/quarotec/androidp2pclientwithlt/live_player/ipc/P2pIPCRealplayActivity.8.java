package com.quarotec.androidp2pclientwithlt.live_player.ipc;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.HomeDeviceListAdapter2;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_ScareOff;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Live view screen for IPC devices that shows one channel or a four-way split. All button clicks
 * are routed through onClick.
 */
public class P2pIPCRealplayActivity extends BaseActivity implements View.OnClickListener, Serializable {
	/**
	 * Shared across instances; the flip handler reads it to apply a cmd 501 result.
	 */
	public static EventMsg.LanSettingExchangeResult result;

	private String builtInIccid;//内置iccid
	private List<HomeDeviceListAdapter2.DeviceInfo>  mAllDevicelist;//总设备列表
	private CheckFirmwareRsp mCheckFirmwareRsp;//固件版本信息
	private String iccid; //实际使用的iccid
	private boolean isThirdCard;//是否是第三方卡流量管理设备
	private String isThirdPlatfromType;//第三方卡的平台类型
	private String accessToken;
	private String xcxUserName;
	private String xcxPath;
	String uid = null;
	String name = null;
	String pwd = null;
	List<HomeDeviceListAdapter2.DeviceInfo> mRealDevList = new ArrayList<HomeDeviceListAdapter2.DeviceInfo>();
	@BindView(R.id.main_toolbar_iv_left)
	ResizableImageView main_toolbar_iv_left;
	@BindView(R.id.main_toolbar_iv_right)
	ResizableImageView  main_toolbar_iv_right;
	MyZoomableTextureView[] render_views;
	@BindView(R.id.btn_record)
	ImgButton btn_record;
	@BindView(R.id.btn_snap)
	ImgButton btn_snap;
	@BindView(R.id.btn_audio)
	ImgButton btn_audio;
	@BindView(R.id.btn_stream_switch)
	ImgButton btn_stream_switch;
	ImgButton	btn_ori_normal;
	ImgButton btn_ori_rotate;
	ImgButton btn_ori_h_flip;
	ImgButton btn_ori_v_flip;
	ImgButton btn_scale_keep_ratio;
	ImgButton btn_scale_fill;
	@BindView(R.id.btn_settings)
	ImgButton btn_settings;
	@BindView(R.id.btn_playback)
	ImgButton btn_playback;
	@BindView(R.id.btn_full_screen)
	ImgButton btn_full_screen;
	@BindView(R.id.btn_flip)
	ImgButton btn_flip;
	@BindView(R.id.btn_msg)
	ImgButton btn_msg;
	@BindView(R.id.btn_drive_away)
	ImgButton btn_drive_away;
	@BindView(R.id.iv_zoom_in)
	ImageView iv_zoom_in;
	@BindView(R.id.iv_zoom_out)
	ImageView iv_zoom_out;
	private LinearLayout ll_bubble_seekbar;

	RecordIndicator[] mRecIndicators;

	//云存储控件
	@BindView(R.id.ll_cloud_remind)
	FrameLayout ll_cloud_remind;

	//流量管理控件
	@BindView(R.id.ll_flow_remind)
	FrameLayout ll_flow_remind;

	@BindView(R.id.ll_ptz_defalut)
	LinearLayout ll_ptz_defalut;
	private PlayChannel mTalkChn;
	PermissionsUtil permissionsUtil;

	@BindView(R.id.player_overlay_layout)
	LinearLayout player_overlay_layout;
	@BindView(R.id.player_overlay_close_btn)
	ImageView   player_overlay_close_btn;

	private boolean isFourScreen;
	private boolean isOnline;
	private boolean isSupportDigitZoom;
	private boolean isSupportEleZoom;
	private boolean isTalkState;
	LanSettingCtrl mCtrl;
	DeviceManager.Device mMainDevice;
	NetSDK_Media_Video_Config m_video_config;
	private boolean setPtzVisible;
	List<PlayChannel> mChannels;
	boolean isInFullScreen;
	Handler mHandle;
	String mMainDeviceUid;
	/**
	 * Holds 1 or 4; the flip button switches between the two.
	 */
	int mPlayChNum;
	/**
	 * Index of the displayed channel, used with mChannels, mRecIndicators, mAllDevicelist and
	 * mRealDevList alike.
	 */
	private int mDispChSel;
	/**
	 * Channel index used for audio while four channels are shown.
	 */
	private int isSelectDev;
	private boolean isIpcVideoPlayConfig;
	Runnable mRun1;

	@Override
	public void onClick(View v) {
		// Every click first points mTalkChn at the displayed channel, so mDispChSel must be a
		// valid index into mChannels even for buttons that never use it; the PTZ restore case
		// relies on this assignment.
		mTalkChn = mChannels.get(mDispChSel);
		switch (v.getId())
		{
		case R.id.btn_record:
		{
			Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pIPCRealplayActivity.this, getResources().getString(R.string.storage_premisson));
			WindowManager.LayoutParams lp = mDialogSnap.getWindow().getAttributes();
			lp.gravity = Gravity.TOP;
			mDialogSnap.getWindow().setAttributes(lp);
			String permission[]={""};
			PermissionsUtil.PermissionsGrantedListener permissionsGrantedListener = new PermissionsUtil.PermissionsGrantedListener() {
				@Override
				public void onPermissionsRefused() {
					mDialogSnap.dismiss();
					View view = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.dialog_ban_promission,null);
					Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
					tv_remind.setText(getString(R.string.tip));
					tv_content.setText(getString(R.string.apply_permiss_storage));
					btn_confirm.setText(getString(R.string.ok));
					btn_cancel.setText(getString(R.string.cancel));
					final Dialog mDialog = new Dialog(P2pIPCRealplayActivity.this);
					mDialog.setContentView(view);
					mDialog.show();
					btn_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							ExtraFunc.intentSetPermission();
						}
					});
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					mDialog.setCancelable(false);
				}

				@Override
				public void onPermissionsAllGranted() {


				}
			};
			// Only API levels above 33 request the media image and video permissions; level 33 and
			// below request the external storage read/write pair.
			if (Build.VERSION.SDK_INT > 33) {
				permission = new String[]{
						Manifest.permission.READ_MEDIA_IMAGES,
						Manifest.permission.READ_MEDIA_VIDEO
				};
			}else {
				permission= new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}
			// Without permission the click only starts the request. onPermissionsAllGranted is
			// empty, so recording starts only on a later tap after the grant.
			if(!permissionsUtil.hasPermissions(permission)) {
				permissionsUtil.requestPermissions(permissionsGrantedListener,mDialogSnap, permission);
			}else{
				if (mChannels.get(mDispChSel).mRecHandle) {
					mRecIndicators[mDispChSel].Hide();
					mChannels.get(mDispChSel).player.stopRecordingContent();
					mChannels.get(mDispChSel).mRecHandle = false;
					// Recordings shorter than 5000 ms still stop and clear mRecHandle, but show
					// the too-short toast instead of the finished notification. Stopping 3 s after
					// the start takes this branch.
					if(System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime < 5000){
						ToastUtils.showShort(R.string.record_duration_too_short);
					}else{
						TipDialogs.NotificationMsg.show(this,
								R.drawable.logo_color,
								getString(R.string.app_name),
								getString(R.string.tip_record_finished)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {

							@Override
							public void OnClick(int which) {
							}
						});
					}
				}else {
					// The millisecond timestamp is the shared base name, so the video and its
					// thumbnail pair up as <millis>.mp4 and <millis>.jpg in their two directories.
					String name = String.valueOf(System.currentTimeMillis());
					String thumbpath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg";
					String recordpath = ExtraFunc.DCIM_VIDEO + "/" + name + ".mp4";
					try{
						// mRecHandle and the indicator change only when the player reports
						// LV_PLAYER_SUCCESS. The thumbnail is a snapshot taken just after
						// recording starts, and the media-scan broadcast is sent only when that
						// snapshot is non-null.
						if(mChannels.get(mDispChSel).player.startRecordingContent(recordpath) == LVPlayerCode.LV_PLAYER_SUCCESS){
							mChannels.get(mDispChSel).mRecHandle = true;
							mRecIndicators[mDispChSel].Show();
							Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
							if(bmp != null) {
								ExtraFunc.SaveVideo(bmp,null,thumbpath,null);
								Uri uri = Uri.fromFile(new File(recordpath));
								Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
								P2PApplication.getInstance().sendBroadcast(intent);
							}
						}else{
							Log.w("P2pIPCRealplayActivity","Fail startRecordingContent!");
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// This runs after both stopping and starting, including a failed start, so the
				// buttons reflect mRecHandle either way.
				updateCtrlBtnState();
			}
		}
			break;
		case R.id.btn_snap:
		{
			Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pIPCRealplayActivity.this, getResources().getString(R.string.storage_premisson));
			WindowManager.LayoutParams lp = mDialogSnap.getWindow().getAttributes();
			lp.gravity = Gravity.TOP;
			mDialogSnap.getWindow().setAttributes(lp);
			String[] permission={""};
			PermissionsUtil.PermissionsGrantedListener permissionsGrantedListener = new PermissionsUtil.PermissionsGrantedListener() {
				@Override
				public void onPermissionsRefused() {
					mDialogSnap.dismiss();
					View view = LayoutInflater.from(P2pIPCRealplayActivity.this).inflate(R.layout.dialog_ban_promission,null);
					Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
					Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
					TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
					tv_remind.setText(getString(R.string.tip));
					tv_content.setText(getString(R.string.apply_permiss_storage));
					btn_confirm.setText(getString(R.string.ok));
					btn_cancel.setText(getString(R.string.cancel));
					final Dialog mDialog = new Dialog(P2pIPCRealplayActivity.this);
					mDialog.setContentView(view);
					mDialog.show();
					btn_confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							ExtraFunc.intentSetPermission();
						}
					});
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
					mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					mDialog.setCancelable(false);
				}

				@Override
				public void onPermissionsAllGranted() {
				}
			};
			if (Build.VERSION.SDK_INT > 33) {
				permission = new String[]{
						Manifest.permission.READ_MEDIA_IMAGES,
						Manifest.permission.READ_MEDIA_VIDEO
				};
			}else {
				permission= new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}
			// As with recording, a missing permission only triggers the request, and the snapshot
			// needs another tap.
			if(!permissionsUtil.hasPermissions(permission)) {
				permissionsUtil.requestPermissions(permissionsGrantedListener,mDialogSnap, permission);
			}else{


				String name = String.valueOf(System.currentTimeMillis());
				String picpath = ExtraFunc.DCIM_VIDEO + "/" + name + ".jpg";
				String thumbpath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg";
				// With no render view for the displayed channel, nothing is captured and nothing
				// is shown.
				if(mChannels.get(mDispChSel).mRenderView != null) {
					Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
					if (bmp != null) {
						ExtraFunc.SaveBitmapToImage_(bmp,picpath,thumbpath,null);

						TipDialogs.NotificationMsg.show(this,
								R.drawable.logo_color,
								getString(R.string.app_name),
								getString(R.string.tip_snap_success)).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {

							@Override
							public void OnClick(int which) {
								// Tapping the notification opens the full-size image path, not the
								// thumbnail.
								Intent intent = new Intent(P2pIPCRealplayActivity.this,ImageViewerActivity.class);
								intent.putExtra("ARG_IMG_PATH",picpath);
								ActivityUtils.startActivity(intent);
							}
						});
					} else {
						Log.w("P2pIPCRealplayActivity", "snap fail!");
					}

				}
			}
		}
			break;
		case R.id.btn_audio:
			// Muting cannot be toggled during talk. The toast text stays in Chinese, as written.
			if(isTalkState){
				ToastUtils.showShort("对讲中,无法关闭!");
				return;
			}
			PlayChannel ch = null;
			// In four-way split the audio target is the channel at isSelectDev rather than
			// mDispChSel.
			if(mPlayChNum == 4){
				ch = mChannels.get(isSelectDev);
			}else{
				ch = mChannels.get(mDispChSel);
			}
			if (ch.player.isMute()){
				btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
				ch.player.mute(false);
			}else{
				btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
				ch.player.mute(true);
			}
			break;
			case R.id.iv_zoom_out:
				try {
					PlayChannel ch2 = mChannels.get(mDispChSel);
					mHandle.postDelayed(mRun1,0);
					ch2.deviceHelper.ptzControl(9,1);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.iv_zoom_in:
				try {
					PlayChannel ch2 = mChannels.get(mDispChSel);
					mHandle.postDelayed(mRun1,0);
					ch2.deviceHelper.ptzControl(8,1);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.main_toolbar_iv_left:
				// In full screen the left button goes back to portrait instead of closing the
				// activity.
				if(isInFullScreen){
					setPtzVisible = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else {
					finish();
				}
				break;
			case R.id.main_toolbar_iv_right:
				if(isInFullScreen){
				}else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			case R.id.btn_full_screen:
			{
				// Devices shared by another user are blocked unless they report settings support;
				// the orientation buttons below use the same gate.
				if ( mMainDevice.sharedByOther && mMainDevice.isSettingsSupport == false){
					Toast.makeText(this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
				}else{
					// The ^= flips isIpcVideoPlayConfig and then tests the new value: false
					// becomes true and selects mode 0, true becomes false and selects mode 1.
					// Unlike the scale buttons, this choice is not written to PreferencesStore.
					if (isIpcVideoPlayConfig^=true) {
						UpdatePlayScaleMode(0);
					}else {
						UpdatePlayScaleMode(1);
					}
				}
			}
			break;
			case R.id.btn_settings:
			{
				setPtzVisible = true;
				Intent intent = new Intent(this, DeviceSettingsActivity.class);
				intent.putExtra("ARG_LAN_OR_P2P",0);
				intent.putExtra("ARG_PLAY_TITLE",mChannels.get(mDispChSel).playTitle);
				intent.putExtra("ARG_SERIAL_ID",mChannels.get(mDispChSel).playUid);
				intent.putExtra("ARG_SERIAL_ID_MAIN",mMainDeviceUid);
				intent.putExtra("ARG_PLAY_USERNAME",
						mChannels.get(mDispChSel).username);
				intent.putExtra("ARG_PLAY_PASSWORD",
						mChannels.get(mDispChSel).password );
				intent.putExtra("ARG_PLAY_CHANNEL",
						mChannels.get(mDispChSel).play_ch);
				intent.putExtra("ARG_CHANNEL_NUM",1);
				intent.putExtra("ARG_IS_SUPPORT_PTZ",
						mMainDevice.isPtzSupport);
				intent.putExtra("ARG_IS_NVR",false);
				intent.putExtra("ARG_ABILITY_CAPS",mMainDevice.allCaps);
				intent.putExtra("ARG_FIRM_WARE",mCheckFirmwareRsp);
				ActivityUtils.startActivity(intent);
			}
			break;
			case R.id.ll_cloud_remind:
			{
				PreferencesStore.LoginConfig preferences = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
				String openId = preferences.getOpenId;
				String token  = preferences.getAccessToken;
				accessToken = token;
				// deviceId has the form password@username of the main device.
				String deviceId = mMainDevice.password + "@" + mMainDevice.username;
				String deviceName = mMainDevice.titleName;
				String finalUrl = "https://shop.example/h5mall/cloudStorage/product?openId="+openId+"&iotId="+mMainDevice.uid+"&Authorization=YOUR_CLIENT_KEY&AnjToken="+token+"&deviceId="+deviceId+"&deviceName="+deviceName+"&clientId=YOUR_CLIENT_KEY";
				Intent intent = new Intent(this, CloudStorageActivity.class);
				intent.putExtra("ARG_URL", finalUrl);
				intent.putExtra("ARG_TITLE","");
				ActivityUtils.startActivity(intent);
			}
				break;
			case R.id.ll_flow_remind:
				//判断是否是第三方卡的id
				if (isThirdCard) {
					String appid = "";
					// The appid stays empty unless one of the custom-type constants equals 4.
					if (4 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
						 appid = "YOUR_WECHAT_APP_ID_AC18PRO";
					}else if (4 == P2PDefines.APP_CUSTOM_TYPE_FN){
						appid = "YOUR_WECHAT_APP_ID_FN";
					}
					//需要跳转到第三方卡流量管理页面
					if (isThirdPlatfromType.equals("h5mall")){//公众号跳转
						CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO dataDTO = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
						dataDTO.setRedirectPath(xcxPath);
						dataDTO.setType(isThirdPlatfromType);
						ThirdPartyCardActivity.startActivity(this,dataDTO,appid,isThirdPlatfromType);
					}else {//其余的是小程序跳转。
						CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO dataDTO = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
						dataDTO.setUserName(xcxUserName);
						dataDTO.setPath(xcxPath);
						dataDTO.setType(isThirdPlatfromType);
						ThirdPartyCardActivity.startActivity(this,dataDTO,appid,isThirdPlatfromType);
					}
				}else {
					//选中的设备
					HomeDeviceListAdapter2.DeviceInfo selectDevice = mAllDevicelist.get(mDispChSel);
					// At least one of iccid and builtInIccid must be present to continue.
					if (TextUtils.isEmpty(iccid)&&TextUtils.isEmpty(builtInIccid)){//都为空
						ToastUtils.showShort(getString(R.string.iccid_empty));
						return;
					}
					// The built-in ICCID overrides iccid only while the selected device is online.
					// In every other case the existing iccid is used.
					if (selectDevice.isOnline&&!TextUtils.isEmpty(builtInIccid)){
						iccid = builtInIccid;
					}
					
					PreferencesStore.LoginConfig loginbackInfo = PreferencesStore.getLoginbackInfo(P2PApplication.getInstance());
					String accessToken = loginbackInfo.getAccessToken;
					String openId  = loginbackInfo.getOpenId;
					String realIccid;
					// ICCIDs starting 898603 or 898611 are cut to at most 19 characters and all
					// others to at most 20. For example, 89860312345678901234 becomes
					// 8986031234567890123. Math.min keeps shorter values whole instead of
					// throwing.
					if (RegexUtils.isMatch("^(8986)(03|11).*$",iccid)){//以898603或898611开头的iccid只传递前19位，其余传递前20位
						realIccid = iccid.substring(0,Math.min(19, iccid.length()));
					}else {
						realIccid = iccid.substring(0,Math.min(20, iccid.length()));
					}
					// Unlike the cloud branch, this deviceId is built from the pwd and name
					// fields, not from mMainDevice.
					String deviceId = pwd + "@" + name;
					String finalUrl = "https://shop.example/h5mall/traffic4g/info?openId="+openId+"&iccid="+realIccid+"&Authorization=YOUR_CLIENT_KEY&AnjToken="+accessToken+"&deviceId="+deviceId+"&clientId=YOUR_CLIENT_KEY";
					Intent intent = new Intent(this, FlowManageMentActivity.class);
					intent.putExtra("ARG_URL", finalUrl);
					intent.putExtra("ARG_TITLE","");
					ActivityUtils.startActivity(intent);
				}

				break;
			case R.id.btn_playback:
			{
				CwCloudClient.DeviceCloudInfo deviceCloudInfo = (CwCloudClient.DeviceCloudInfo) getIntent().getSerializableExtra("ARG_DEVICE_CLOUD_INFO");
				setPtzVisible = true;
				boolean is4GDevice = false;
				if (mMainDevice!=null&&mMainDevice.support4G){
					is4GDevice = true;
				}
				boolean isShareByOther = false;
				if (mMainDevice!=null&& mMainDevice.sharedByOther){
					isShareByOther = true;
				}

				Intent intent = new Intent(this, VideoPlayBackActivity.class);
				intent.putExtra("ARG_PLAY_TITLE",mChannels.get(mDispChSel).playTitle);
				intent.putExtra("ARG_SERIAL_ID",mChannels.get(mDispChSel).playUid);
				intent.putExtra("ARG_GUN_BALL",false);
				intent.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
				intent.putExtra("ARG_PLAY_USERNAME",
						mChannels.get(mDispChSel).username);
				intent.putExtra("ARG_PLAY_PASSWORD",
						mChannels.get(mDispChSel).password );
				intent.putExtra("ARG_G4_SUPPORT",is4GDevice);
				intent.putExtra("ARG_SHARE",isShareByOther);
				// Cloud info is forwarded only when this activity itself was started with it.
				if (deviceCloudInfo!=null){
					intent.putExtra("ARG_DEVICE_CLOUD_INFO",deviceCloudInfo);
				}
				intent.putExtra("ARG_D_FOUR_ZERO",isFourScreen);
				ActivityUtils.startActivity(intent);
			}
			break;
			case R.id.btn_msg:
			{
				setPtzVisible = true;
				Intent intent = new Intent(this, AlarmListActivity.class);
				intent.putExtra("ARG_GID",mChannels.get(mDispChSel).playUid);
				intent.putExtra("ARG_TITLE",mChannels.get(mDispChSel).playTitle);
				intent.putExtra("ARG_REPLAY_SPEED",mMainDevice.replaySpeedSupport);
				intent.putExtra("ARG_USERNAME",mChannels.get(mDispChSel).username);
				intent.putExtra("ARG_PWD",mChannels.get(mDispChSel).password);
				intent.putExtra("ARG_IS_BUY_CLOUD",false);
				intent.putExtra("ARG_IS_SHARED_BY_OTHER",false);
				ActivityUtils.startActivity(intent);
			}
			break;
			case R.id.btn_drive_away:
				// The scare-off command is sent only after the user confirms, and only while the
				// device is online.
				if(isOnline == true){
					TipDialogs.showQuestionDialog(
							P2pIPCRealplayActivity.this,
							getString(R.string.tip),
							getString(R.string.send_drive_cmd),
							getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									NetSDK_ScareOff mo = new NetSDK_ScareOff(1, 1, 1);
									mCtrl.P2PSystemControl(1112, mo.toXmlString());
									// The finished dialog appears as soon as the command is sent;
									// it does not wait for any device reply.
									TipDialogs.showNormalInfoDialog(P2pIPCRealplayActivity.this, getString(R.string.tip),
											getString(R.string.scare_finished));
								}
							},
							getString(R.string.cancel));

				}else{
					Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_stream_switch:
			{
				PlayChannel ch1 = mChannels.get(mDispChSel);
				// mPlayStream alternates between 0 and 1. The stored preference is true exactly
				// when the new stream is 0.
				if (ch1.mPlayStream == 0) {
					ch1.mPlayStream = 1;
					PreferencesStore.setVideoStream(P2pIPCRealplayActivity.this,ch1.playUid,false);
				}else {
					ch1.mPlayStream = 0;
					PreferencesStore.setVideoStream(P2pIPCRealplayActivity.this,ch1.playUid,true);
				}
				// Playback restarts on the new stream only when the channel has a deviceHelper.
				// Otherwise just the value changes.
				if (ch1.deviceHelper != null){
					_StopPlay(ch1);
					_StartPlay(ch1);
				}
				updateCtrlBtnState();
			}
			break;
			case R.id.btn_ori_normal:
			case R.id.btn_ori_rotate:
			case R.id.btn_ori_h_flip:
			case R.id.btn_ori_v_flip:
			{
				if ( mMainDevice.sharedByOther && mMainDevice.isSettingsSupport == false){
					Toast.makeText(this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
				}else {
					try {
						// H flip sets HFlip=1 and VFlip=0, V flip sets the reverse, rotate sets
						// both to 1, and normal sets both to 0. If m_video_config is still null,
						// the exception is logged and nothing is sent.
						if (v.getId() == R.id.btn_ori_h_flip) {
							m_video_config.capture.HFlip = "1";
							m_video_config.capture.VFlip = "0";
						} else if (v.getId() == R.id.btn_ori_v_flip) {
							m_video_config.capture.HFlip = "0";
							m_video_config.capture.VFlip = "1";
						} else if (v.getId() == R.id.btn_ori_rotate) {
							m_video_config.capture.VFlip = "1";
							m_video_config.capture.HFlip = "1";
						} else {
							m_video_config.capture.VFlip = "0";
							m_video_config.capture.HFlip = "0";
						}
						m_video_config.addHead(false);
						String data = m_video_config.getCaptureXMLString();
						mCtrl.P2PSetDevConfig(524, data);
						// The local flip follows the values just sent, not a device response.
						UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
			case R.id.btn_flip:{
				// With one device the flip button is disabled for the rest of this screen's life.
				if(mRealDevList.size()==1){
					btn_flip.setClickable(false);
					Toast.makeText(P2pIPCRealplayActivity.this, getString(R.string.ipc_only_device), Toast.LENGTH_SHORT).show();
					return;
				}else{
					// The layout alternates between one view and a four-way split.
					if(mPlayChNum == 1){
						ChangeSplitViews(mDispChSel,4);
						ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
						ll_bubble_seekbar.setVisibility(View.INVISIBLE);
					}else{
						ChangeSplitViews(mDispChSel,1);
						HomeDeviceListAdapter2.DeviceInfo device = mRealDevList.get(mDispChSel);
						DeviceManager.Device device1 = DeviceManager.getInstance().findDeviceFromUid(device.uid);
						// Returning to a single view rebuilds mCtrl for the selected device and
						// clears m_video_config, so the previous device's config cannot be
						// applied.
						mCtrl = new LanSettingCtrl(device.uid,-1,"","");
						m_video_config = null;
						mCtrl.P2PGetDevConfig(501,null);
						if(!device1.suppotEle_Zoom && !device1.suppotDigit_Zoom){
							isSupportEleZoom = false;
							isSupportDigitZoom = false;
							ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
							ll_bubble_seekbar.setVisibility(View.INVISIBLE);
						}else{
							ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
							ll_bubble_seekbar.setVisibility(View.INVISIBLE);
							isSupportEleZoom = true;
							isSupportDigitZoom = true;
							mHandle.postDelayed(mRun1,1000);
						}

						// This reads whatever exchange result is currently held in the static
						// field and applies it only when its cmd is 501. Returning early on null
						// skips the zoomOut reset and updateCtrlBtnState below.
						EventMsg.LanSettingExchangeResult r = P2pIPCRealplayActivity.result;
						if(r==null){
							return;
						}
						if(r.cmd == 501){
							// Parsing is done while holding GlobalData.ltApiLocker.
							synchronized (GlobalData.ltApiLocker){
								m_video_config = (NetSDK_Media_Video_Config)new NetSDK_Media_Video_Config().fromXML(result.response);
							}
							UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
						}
					}
					// Zoom is reset on every render view after the layout change.
					for (MyZoomableTextureView v_render : render_views) {
						v_render.zoomOut(false);
					}
					updateCtrlBtnState();
				}
			}
			break;
			case R.id.btn_scale_keep_ratio:
			case R.id.btn_scale_fill:
			{
				PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
				// Type 1 is fill and type 0 keeps the aspect ratio. The choice is persisted before
				// it is applied.
				if (v.getId() == R.id.btn_scale_fill) {
					config.type = 1;
				}else {
					config.type = 0;
				}
				PreferencesStore.SetIpcVideoPlayMode(this, config);
				UpdatePlayScaleMode(config.type);
			}
			break;
			case R.id.id_get_timeout_layout0:
			{
				try {
					// The view tag holds the channel index. A missing or non-Integer tag throws
					// and is only logged.
					int id = (int) v.getTag();
					_StartPlay(mChannels.get(id));
				}catch (Exception e){
					e.printStackTrace();
				}

			}
			break;
			case R.id.ll_ptz_defalut:
				// This acts on mTalkChn, set at the top of onClick to the displayed channel. The
				// callback only reports success or failure as a toast.
				mTalkChn.deviceHelper.ptzAdvancedControl(10000,0,"PtzRestore",new IPanelCallback() {
					@Override
					public void onComplete(boolean success, Object result) {
						if(success){
							ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
						}else{
							ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
						}
					}
				});
			break;
			case R.id.player_overlay_close_btn:
				P2pIPCRealplayActivity.this.player_overlay_layout.setVisibility(View.GONE);
				break;
		}
	}

}
