package com.quarotec.androidp2pclientwithlt.live_player.nvr;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_ScareOff;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.util.List;

/**
 * 实时预览 p2p 功能页面
 */
public class P2pRealplayActivity extends BaseActivity implements View.OnClickListener {

    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_play_win)                     //播放窗口
    RelativeLayout play_win;
    @BindView(R.id.iv_switch_up_down)
    ImageView iv_switch_up_down;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;

    LanSettingCtrl mCtrl;                           //远程控制接口类

    boolean mIsNVR;                                 //是否为NVR标志
    NetSDK_Media_Video_Config m_video_config;
    DeviceManager.Device mMainDevice;
    ZoomableTextureView[] render_views;
    LinearLayout root_container;
    private Dialog mDialog;
    /**
     * NVR设备的登陆账号和密码，普通ipc没有
     */
    private String username_main;
    private String password_main;
    private String uid;
    private boolean isD40, isOnvif;
    /**
     * While true, the mute button refuses to toggle.
     */
    private boolean isTalkState;
    private CwCloudClient.DeviceCloudInfo cloudInfo;
    private NetSDK_SysControlString nvrCaps;
    //录制中显示红点
    RecordIndicator[] mRecIndicators;
    List<PlayChannel> mChannels;
    /**
     * Interrupted and cleared whenever a recording stops.
     */
    Thread mRecordTimeCheckThread;
    String mTitle;
    String mMainDeviceUid;
    int mPlayChNum;
    /**
     * Index into mChannels and mRecIndicators for the channel on screen.
     */
    int mDispChSel = 0;     //当前显示通道
    /**
     * Offset added to mDispChSel to get the device's channel number.
     */
    int mPlayNVRChannelStart;
    int mNVRTotalChannelNum;
    PermissionsUtil permissionsUtil;
    String mDeployOrRemoval;
    boolean alarmOpen;
    /**
     * Only flipped by btn5 when isD40 is false.
     */
    private boolean isIpcVideoPlayConfig;
    /**
     * Time of the last NVR list open, used for the 800 ms guard.
     */
    private long lastClickTime;

    /**
     * One handler serves every button on the screen. Most cases act on mChannels.get(mDispChSel),
     * so mDispChSel must index an existing channel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_portrait_ctrl_btn0: { //竖屏模式下抓拍

                // The loading dialog is handed to the permission request and dismissed when
                // permission is refused. It is placed at the top of the window.
                Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
                Window window = mDialogSnap.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);
                // Level 33 itself takes the storage branch; only levels above 33 ask for
                // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
                String[] needPermissions = new String[]{""};
                if (Build.VERSION.SDK_INT > 33) {
                    needPermissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    needPermissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                // When a permission is missing, the click ends after the request. The granted
                // callback is empty, so the snapshot is only taken on a later tap.
                if (!permissionsUtil.hasPermissions(needPermissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                            tv_remind.setText(P2pRealplayActivity.this.getString(R.string.tip));
                            tv_content.setText(P2pRealplayActivity.this.getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(P2pRealplayActivity.this.getString(R.string.ok));
                            btn_cancel.setText(P2pRealplayActivity.this.getString(R.string.cancel));
                            Dialog permissionDialog = new Dialog(P2pRealplayActivity.this);
                            permissionDialog.setContentView(view);
                            permissionDialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                }
                            });
                            // Not cancelable, so only the two buttons close this dialog.
                            permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            permissionDialog.setCancelable(false);
                        }
                    }, mDialogSnap, needPermissions);
                    return;
                }
                // Image and thumbnail share one millisecond timestamp. Two snaps in the same
                // millisecond would share file names.
                long curTime = System.currentTimeMillis();
                String pic_name = ExtraFunc.DCIM_VIDEO + "/" + curTime + ".jpg";
                String thumb_name = ExtraFunc.DCIM_VIDEO_THUMB + "/" + curTime + ".jpg";
                // The check is on the render view, but the frame comes from the player. A null
                // render view makes the tap do nothing.
                if (mChannels.get(mDispChSel).mRenderView != null) {
                    Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
                    if (bmp != null) {
                        ExtraFunc.SaveBitmapToImage(bmp, pic_name, thumb_name);

                        // Tells the media scanner about the new file so it appears in galleries.
                        Uri file = Uri.fromFile(new File(pic_name));
                        Intent videoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
                        sendBroadcast(videoIntent);

                        TipDialogs.NotificationMsg.show(
                                this,
                                R.drawable.logo_color,
                                getString(R.string.app_name),
                                getString(R.string.tip_snap_success)
                        ).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int currentid) {
                                Intent intent = new Intent(P2pRealplayActivity.this, ImageViewerActivity.class);
                                // pic_name is captured, so the notification always opens this
                                // snap.
                                intent.putExtra("ARG_IMG_PATH", pic_name);
                                ActivityUtils.startActivity(intent);
                            }
                        });
                    } else {
                        Log.w("P2pRealplayActivity", "snap fail!");
                    }
                }
            }
            break;

            case R.id.id_portrait_ctrl_btn1: { //竖屏模式下录像

                Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
                Window window = mDialogSnap.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);
                String[] needPermissions = new String[]{""};
                // Same split as the snapshot button: only levels above 33 use the media
                // permissions.
                if (Build.VERSION.SDK_INT > 33) {
                    needPermissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    needPermissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }
                // As with the snapshot, granting permission does not start recording; the user
                // must tap again.
                if (!permissionsUtil.hasPermissions(needPermissions)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        @Override
                        public void onPermissionsAllGranted() {

                        }

                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap.dismiss();
                            View view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                            TextView tv_remind = (TextView) view.findViewById(R.id.tv_remind);
                            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                            tv_remind.setText(P2pRealplayActivity.this.getString(R.string.tip));
                            tv_content.setText(P2pRealplayActivity.this.getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(P2pRealplayActivity.this.getString(R.string.ok));
                            btn_cancel.setText(P2pRealplayActivity.this.getString(R.string.cancel));
                            Dialog permissionDialog = new Dialog(P2pRealplayActivity.this);
                            permissionDialog.setContentView(view);
                            permissionDialog.show();
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                }
                            });
                            permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            permissionDialog.setCancelable(false);
                        }
                    }, mDialogSnap, needPermissions);
                    return;
                }


                // mRecHandle doubles as the recording flag. When it is true this tap stops the
                // recording, otherwise it starts one.
                if (mChannels.get(mDispChSel).mRecHandle) {
                    mRecIndicators[mDispChSel].Hide();

                    mChannels.get(mDispChSel).player.stopRecordingContent();
                    mChannels.get(mDispChSel).mRecHandle = false;

                    // One thread field serves all channels, so stopping any channel's recording
                    // interrupts it and clears it.
                    if (mRecordTimeCheckThread != null) {
                        mRecordTimeCheckThread.interrupt();
                        mRecordTimeCheckThread = null;
                    }

                    // Recordings shorter than 5000 ms only get a toast, for example 4200 ms. This
                    // branch does not touch the file.
                    long interval = System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime;
                    if (interval < 5000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg.show(
                                this,
                                R.drawable.logo_color,
                                getString(R.string.app_name),
                                getString(R.string.tip_record_finished)
                        ).setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                            @Override
                            public void OnClick(int currentid) {
                            }
                        });
                    }
                } else {
                    // One millisecond timestamp names both the thumbnail and the video, so they
                    // share a base name in two folders.
                    String name = String.valueOf(System.currentTimeMillis());
                    String thumb_name = ExtraFunc.DCIM_VIDEO_THUMB + "/" + name + ".jpg";
                    String video_name = ExtraFunc.DCIM_VIDEO + "/" + name + ".mp4";

                    try {
                        // The flag and indicator are set only on LV_PLAYER_SUCCESS. Any other code
                        // or an exception leaves the channel not recording.
                        if (mChannels.get(mDispChSel).player.startRecordingContent(video_name) == LVPlayerCode.LV_PLAYER_SUCCESS) {
                            mChannels.get(mDispChSel).mRecHandle = true;
                            mRecIndicators[mDispChSel].Show();

                            // The thumbnail comes from a frame taken just after recording starts.
                            // The media scan of the video is sent only when that frame is not
                            // null.
                            Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();
                            if (bmp != null){
                                // The full-size path is null; only the thumbnail path is given.
                                ExtraFunc.SaveBitmapToImage(bmp, null, thumb_name);

                                Uri file = Uri.fromFile(new File(video_name));
                                Intent videoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
                                sendBroadcast(videoIntent);
                            }

                        } else {
                            Log.w("P2pRealplayActivity", "Fail startRecordingContent!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Runs after both start and stop, but not after the early permission return.
                updateCtrlBtnState();
            }
            break;

            case R.id.id_portrait_ctrl_btn2: { //竖屏模式下开关声音,对讲的时候不允许切换
                // While talking, the mute state is locked. The message text is fixed in the code.
                if (isTalkState) {
                    ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }
                PlayChannel mCh = mChannels.get(mDispChSel);
                if (mCh.player.isMute()) {
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                    mCh.player.mute(false);
                } else {
                    portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    mCh.player.mute(true);
                }
            }
            break;

            case R.id.id_portrait_ctrl_btn3: { //竖屏模式下切换码流
                PlayChannel channel = mChannels.get(mDispChSel);
                // Toggles between stream 0 and 1. The stored preference is true for stream 0 and
                // false for stream 1.
                if (channel.mPlayStream == 0) {
                    channel.mPlayStream = 1;
                    PreferencesStore.setVideoStream(this, channel.playUid, false);
                } else {
                    channel.mPlayStream = 0;
                    PreferencesStore.setVideoStream(this, channel.playUid, true);
                }
                // With no deviceHelper, only the field and the stored preference change, and
                // playback is not restarted.
                if (channel.deviceHelper != null) {
                    // Stream 0 sends quality 2, stream 1 sends quality 1.
                    int quality = (channel.mPlayStream == 0) ? 2 : 1;
                    if (mIsNVR) {
                        // NVRs with multi-stream support and all IPCs restart playback, so the new
                        // mPlayStream takes effect. Stop must come before start.
                        if (mMainDevice.multiStreamSupport) {  //NVR双码流支持
                            Log.d("P2pRealplayActivity", "NVR multi stream is support!");
                            _StopPlay(channel);
                            _StartPlay(channel);
                        } else {
                            // Other NVRs ask the device to change quality in place. Only a true
                            // result produces a toast, and a false one is only logged.
                            channel.deviceHelper.setStreamVideoQuality(quality, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean b, Object o) {

                                    try {
                                        Log.d("P2pRealplayActivity", "b: " + b + ", o --> " + o);
                                        if (b) {
                                            // The toast is posted with runOnUiThread so it works
                                            // whichever thread calls onComplete.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(P2pRealplayActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {//IPC双码流支持
                        _StopPlay(channel);
                        _StartPlay(channel);
                    }
                }

                updateCtrlBtnState();
            }
            break;

            case R.id.main_toolbar_iv_left: { //返回
                finish();
            }
            break;

            case R.id.main_toolbar_iv_right: { //切换到横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            }
            break;

            case R.id.id_portrait_ctrl_btn4: { //竖屏模式下切换分屏
                // Any count other than 1 returns to single view. Only 1 goes to four.
                if (mPlayChNum == 1)
                    ChangeSplitViews(mDispChSel, 4);
                else
                    ChangeSplitViews(mDispChSel, 1);

                // Zoom is reset on every render view after the layout changes.
                for (ZoomableTextureView view : render_views) {
                    view.zoomOut(false);
                }

                updateCtrlBtnState();
            }
            break;

            case R.id.id_portrait_ctrl_btn5://切换显示方式
                if (isD40) {
                    PreferencesStore.IpcVideoPlayConfig mPlayConfig = PreferencesStore.GetIpcVideoPlayMode(this);
                    PreferencesStore.IpcVideoPlayConfig mPlayConfigNew = new PreferencesStore.IpcVideoPlayConfig();
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    float scale = getResources().getDisplayMetrics().density;
                    // Screen width in dp, rounded. For example, 1080 px at density 3.0 gives 360.
                    int width = (int) (dm.widthPixels / scale + 0.5f);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) play_win.getLayoutParams();
                    // In the four-way split the window stays one screen wide and only the scale
                    // mode flips. In single view, fill mode makes the window twice the screen
                    // width, for example 720 dp.
                    if (mPlayChNum == 4) {
                        params.width = dip2px(width);
                        if (mPlayConfig.type == 0) {
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                            mPlayConfigNew.type = 1;
                        } else {
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                            mPlayConfigNew.type = 0;
                        }
                    } else {
                        if (mPlayConfig.type == 0) {
                            params.width = dip2px(width * 2);
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                            mPlayConfigNew.type = 1;
                        } else {
                            params.width = dip2px(width);
                            portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                            mPlayConfigNew.type = 0;
                        }
                    }
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    play_win.setLayoutParams(params);
                    PreferencesStore.SetIpcVideoPlayMode(this, mPlayConfigNew);
                    UpdatePlayScaleMode(mPlayConfigNew.type);

                    // Leaves the switch so the in-memory toggle below does not also run for isD40.
                    break;
                }
                // Without isD40 the mode is kept only in this field and not stored. True applies
                // mode 0, false applies mode 1, and the icon shows the mode just applied.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    UpdatePlayScaleMode(0);
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_center);
                } else {
                    UpdatePlayScaleMode(1);
                    portrait_ctrl_btn5.setImageResource(R.drawable.video_fill);
                }

                break;

            case R.id.id_portrait_ctrl_btn10://设备设置
                // ONVIF devices only get a toast.
                if(!isOnvif) {
                    // Absolute NVR channel is the first played channel plus the displayed slot.
                    // For example, start 4 and slot 2 give channel 6.
                    int dispch = mPlayNVRChannelStart + mDispChSel;
                    Intent intent = new Intent(this, DeviceSettingsActivity.class);

                    intent.putExtra("ARG_LAN_OR_P2P", 0);
                    intent.putExtra("ARG_PLAY_TITLE", mChannels.get(mDispChSel).playTitle);
                    intent.putExtra("ARG_SERIAL_ID", mChannels.get(mDispChSel).playUid);
                    intent.putExtra("ARG_SERIAL_ID_MAIN", mMainDeviceUid);
                    intent.putExtra("ARG_PLAY_USERNAME", mChannels.get(mDispChSel).username);
                    intent.putExtra("ARG_PLAY_PASSWORD", mChannels.get(mDispChSel).password);
                    intent.putExtra("ARG_PLAY_USERNAME_MAIN", username_main);
                    intent.putExtra("ARG_PLAY_PASSWORD_MAIN", password_main);
                    intent.putExtra("ARG_PLAY_CHANNEL", dispch);
                    intent.putExtra("ARG_CHANNEL_NUM", mNVRTotalChannelNum);
                    intent.putExtra("ARG_IS_NVR", mIsNVR);
                    // nvrCaps is dereferenced here, so it must be set before this button can be
                    // pressed.
                    intent.putExtra("ARG_ABILITY_CAPS", nvrCaps.SystemConfigString);
                    ActivityUtils.startActivity(intent);
                }else {
                    ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                }
                break;
            case R.id.id_portrait_ctrl_btn12://云录像
                if (mMainDevice.isNVR) {

                    int dispch = mPlayNVRChannelStart + mDispChSel;
                    // A channel outside subDevicesList does nothing, with no message.
                    if (dispch >= 0 && dispch < mMainDevice.subDevicesList.size()) {
                        DeviceManager.Device.SubDevice subDevice = mMainDevice.subDevicesList.get(dispch);
                        // Integer lookup; it is passed on as is, null included.
                        Integer timeZone = CwUserClientData.devTimeZone.get(subDevice.uid);

                        // Stores into the field that the non-NVR branch also sends.
                        cloudInfo = CwCloudClient.getInstance().GetCloudInfoFromHistory(subDevice.uid);
                        if (isD40) {
                            Intent i = new Intent(this,VideoPlayBackActivity.class);
                            i.putExtra("ARG_PLAY_TITLE", mTitle);
                            i.putExtra("ARG_SERIAL_ID", subDevice.uid);
                            i.putExtra("ARG_GUN_BALL", false);
                            i.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                            i.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                            i.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                            i.putExtra("ARG_PLAY_CHANNEL", dispch);
                            i.putExtra("ARG_D_FOUR_ZERO", isD40);
                            i.putExtra("ARG_ISNVR", true);
                            i.putExtra("ARG_DEVICE_CLOUD_INFO", (cloudInfo != null) ? cloudInfo : null);
                            i.putExtra("ARG_TIME_ZONE",timeZone);
                            ActivityUtils.startActivity(i);
                        } else {
                            Intent i = new Intent(this,VideoPlayBackActivity.class);
                            i.putExtra("ARG_PLAY_TITLE", mTitle);
                            i.putExtra("ARG_GUN_BALL", false);
                            i.putExtra("ARG_SERIAL_ID", subDevice.uid);
                            i.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                            i.putExtra("ARG_PLAY_USERNAME", subDevice.username);
                            i.putExtra("ARG_PLAY_PASSWORD", subDevice.password);
                            i.putExtra("ARG_PLAY_CHANNEL", dispch);
                            i.putExtra("ARG_D_FOUR_ZERO", isD40);
                            i.putExtra("ARG_ISNVR", true);
                            i.putExtra("ARG_DEVICE_CLOUD_INFO", (cloudInfo != null) ? cloudInfo : null);
                            i.putExtra("ARG_TIME_ZONE",timeZone);
                            ActivityUtils.startActivity(i);
                        }
                    }
                } else {
                    // This branch does not refresh cloudInfo. It sends whatever the field holds,
                    // which is null until an NVR lookup has set it.
                    Intent i = new Intent(this, VideoPlayBackActivity.class);
                    i.putExtra("ARG_PLAY_TITLE", mChannels.get(mDispChSel).playTitle);
                    i.putExtra("ARG_SERIAL_ID", mChannels.get(mDispChSel).playUid);
                    i.putExtra("ARG_GUN_BALL", false);
                    i.putExtra("ARG_REPLAY_SPEED", mMainDevice.replaySpeedSupport);
                    i.putExtra("ARG_PLAY_USERNAME", mChannels.get(mDispChSel).username);
                    i.putExtra("ARG_PLAY_PASSWORD", mChannels.get(mDispChSel).password);
                    i.putExtra("ARG_DEVICE_CLOUD_INFO", (cloudInfo != null) ? cloudInfo : null);
                    ActivityUtils.startActivity(i);
                }
                break;
            case R.id.id_portrait_ctrl_btn14://驱赶报警

                // ONVIF devices cannot take this command.
                if (isOnvif) {
                    ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                    return;
                }
                TipDialogs.showQuestionDialog(
                        P2pRealplayActivity.this,
                        getString(R.string.tip),
                        getString(R.string.send_drive_cmd),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int btnid) {
                                // The finished dialog is shown right after the command is sent,
                                // without waiting for any reply.
                                NetSDK_ScareOff scareOff = new NetSDK_ScareOff(1, 1, 1);
                                mCtrl.P2PSystemControl(1112, scareOff.toXmlString());
                                TipDialogs.showNormalInfoDialog(
                                        P2pRealplayActivity.this,
                                        getString(R.string.tip),
                                        getString(R.string.scare_finished));
                            }
                        },
                        getString(R.string.cancel)
                );
                break;
            case R.id.id_portrait_ctrl_btn15://异常报警

                if (isOnvif) {
                    ToastUtils.showShort(getResources().getString(R.string.device_not_support_third));
                    return;
                }
                // alarmOpen is this screen's own view of the armed state. It flips on confirm,
                // whatever the device answers.
                if (alarmOpen) {
                    TipDialogs.showQuestionDialog(
                            P2pRealplayActivity.this,
                            getString(R.string.tip),
                            getString(R.string.send_removel_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int btnid) {
                                    // Set before reMoval runs.
                                    mDeployOrRemoval = "0";
                                    reMoval();
                                    alarmOpen = false;
                                    updateUI(2, null);
                                }
                            },
                            getString(R.string.cancel)
                    );
                } else {
                    TipDialogs.showQuestionDialog(
                            P2pRealplayActivity.this,
                            getString(R.string.tip),
                            getString(R.string.send_deploy_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dlg, int btnid) {
                                    // Set before dePloy runs.
                                    mDeployOrRemoval = "1";
                                    dePloy();
                                    alarmOpen = true;
                                    updateUI(2, null);
                                }
                            },
                            getString(R.string.cancel)
                    );
                }
                break;


            case R.id.btn_ori_normal:
            case R.id.btn_ori_h_flip:
            case R.id.btn_ori_v_flip:
            case R.id.btn_ori_rotate: {
                try {
                    // Horizontal flip sets H1 V0, vertical sets H0 V1, rotate sets both to 1 (a
                    // 180° turn), and normal sets both to 0.
                    if (v.getId() == R.id.btn_ori_h_flip) {
                        m_video_config.capture.HFlip = "1";
                        m_video_config.capture.VFlip = "0";
                    } else if (v.getId() == R.id.btn_ori_v_flip) {
                        m_video_config.capture.HFlip = "0";
                        m_video_config.capture.VFlip = "1";
                    } else if (v.getId() == R.id.btn_ori_rotate) {
                        m_video_config.capture.HFlip = "1";
                        m_video_config.capture.VFlip = "1";
                    } else {
                        m_video_config.capture.HFlip = "0";
                        m_video_config.capture.VFlip = "0";
                    }
                    // addHead(false) is called before the capture XML is built and sent.
                    m_video_config.addHead(false);
                    mCtrl.P2PSetDevConfig(524, m_video_config.getCaptureXMLString());

                    // The local view is flipped from the strings just set, and any value other
                    // than "0" counts as on. An exception, for example a null m_video_config,
                    // skips both the send and the local update.
                    UpdateVideoFlip(!(m_video_config.capture.HFlip.equals("0")), !(m_video_config.capture.VFlip.equals("0")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;


            // Fill is stored as type 1 and then applied.
            case R.id.btn_scale_fill: {
                PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
                config.type = 1;
                PreferencesStore.SetIpcVideoPlayMode(this, config);
                UpdatePlayScaleMode(config.type);
            }
            break;
            // Keep ratio is stored as type 0 and then applied.
            case R.id.btn_scale_keep_ratio: {
                PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
                config.type = 0;
                PreferencesStore.SetIpcVideoPlayMode(this, config);
                UpdatePlayScaleMode(config.type);
            }
            break;
            case R.id.fullscreen_minimize: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
            break;
            case R.id.fullscreen_back: {
                finish();
            }
            break;
            case R.id.id_get_timeout_layout0://播放窗口的tag
            case R.id.id_get_timeout_layout1:
            case R.id.id_get_timeout_layout2:
            case R.id.id_get_timeout_layout3: {
                try {
                    // The tag must hold the channel index as an Integer. A missing or bad tag, or
                    // an index outside mChannels, is caught and ignored.
                    int channel = (Integer) v.getTag();
                    _StartPlay(mChannels.get(channel));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.iv_switch_up_down://显示NVR列表
                long currenttime = System.currentTimeMillis();
                // Taps within 800 ms of the last opened list are ignored. lastClickTime changes
                // only when the dialog actually opens.
                if (currenttime - lastClickTime > 800) {

                    View view = LayoutInflater.from(P2pRealplayActivity.this).inflate(R.layout.dialog_nvr_list, null);

                    View viewShadow = view.findViewById(R.id.viewShadow);
                    // root_container and mDialog are replaced on every open, before getAllNvr is
                    // called.
                    root_container = (LinearLayout) view.findViewById(R.id.root_container);
                    mDialog = new Dialog(this);
                    mDialog.setContentView(view);
                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mDialog.show();
                    viewShadow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    getAllNvr();
                    lastClickTime = currenttime;
                }


                break;

            case R.id.player_overlay_close_btn://关闭弹窗
                player_overlay_layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

}
